package lib.app.base.view.floatball;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.app.core.ui.window.SystemFloatWindow;
import com.velrerel.call.service.PhoneCallService;
import com.velrerel.call.view.activity.PhoneCallActivity;
import com.velrerel.call.view.widget.BallFloatView;

import app.call.core.util.ActivityStack;
import shared.call.common.config.GlobalState;

/**
 * The float ball of a running call (dialer mode), shown when the user leaves the in-call screen:
 * it counts the call time of the current call and reopens the in-call screen on a tap. It goes
 * away by itself when the call ends.
 */
public class FloatBallManager {
    private static FloatBallManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SystemFloatWindow window;
    private BallFloatView ballView;
    private int callingTime;
    private boolean hidden;

    public static synchronized FloatBallManager getInstance() {
        if (instance == null) {
            instance = new FloatBallManager();
        }
        return instance;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Call call = GlobalState.currentCall;
            if (call == null || call.getState() == Call.STATE_DISCONNECTED) {
                removeFloatBall();
                return;
            }
            if (call.getState() == Call.STATE_ACTIVE) {
                callingTime++;
            }
            ballView.setCallTime(callingTime > 0 ? formatTime(callingTime) : "");
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Shows the ball; callingTime is the seconds the call has already run (0 if not connected).
     */
    public void showFloatBall(final Context context, int callingTime) {
        removeFloatBall();
        this.callingTime = callingTime;
        ballView = new BallFloatView(context);
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCallScreen(context);
            }
        });
        window = new SystemFloatWindow(context);
        WindowManager.LayoutParams lp = window.getLayoutParams();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        window.setLayoutParams(lp);
        window.setContentView(ballView);
        window.show();
        hidden = false;
        handler.post(tick);
    }

    public void removeFloatBall() {
        handler.removeCallbacks(tick);
        if (window != null) {
            window.dismiss();
        }
        window = null;
        ballView = null;
        hidden = false;
    }

    public void setFloatBallVisible(boolean visible) {
        if (ballView == null) {
            return;
        }
        ballView.setVisibility(visible ? View.VISIBLE : View.GONE);
        hidden = !visible;
    }

    /**
     * A ball is on screen and visible.
     */
    public boolean isFloatBallShowing() {
        return window != null && !hidden;
    }

    /**
     * A ball exists, visible or hidden, so it has to be removed once the in-call screen is back.
     */
    public boolean needsFloatBall() {
        return window != null;
    }

    /**
     * A ball exists but is hidden.
     */
    public boolean isFloatBallBlocked() {
        return window != null && hidden;
    }

    private void openCallScreen(Context context) {
        Intent intent = new Intent(context, PhoneCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Call call = GlobalState.currentCall;
        // A live in-call screen is only brought back; a closed one is rebuilt for the current call.
        if (!ActivityStack.getInstance().contains(PhoneCallActivity.class) && call != null
                && call.getDetails() != null && call.getDetails().getHandle() != null) {
            boolean out = call.getState() == Call.STATE_DIALING || call.getState() == Call.STATE_CONNECTING;
            intent.putExtra(Intent.EXTRA_PHONE_NUMBER, call.getDetails().getHandle().getSchemeSpecificPart());
            intent.putExtra(Intent.EXTRA_MIME_TYPES, out ? PhoneCallService.CallType.CALL_OUT : PhoneCallService.CallType.CALL_IN);
            intent.putExtra("callingTime", callingTime);
            intent.putExtra("fromType", "FloatBallManager");
        }
        context.startActivity(intent);
    }

    private static String formatTime(int seconds) {
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return hour > 0 ? String.format("%02d:%02d:%02d", hour, minute, second)
                : String.format("%02d:%02d", minute, second);
    }
}
