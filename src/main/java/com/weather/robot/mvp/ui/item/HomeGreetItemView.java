package com.weather.robot.mvp.ui.item;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quatatec.ailaidian.R;
import com.quatatec.service.robot.listen.TipsOnclickCallBack;

import java.util.Calendar;

/**
 * The home greeting: a greeting for the time of day, checked again every POLL_INTERVAL ms while
 * polling.
 */
public class HomeGreetItemView extends FrameLayout {

    public static final long POLL_INTERVAL = 60000;

    private final TextView greetView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean polling;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            preload(getContext());
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    public HomeGreetItemView(Context context, TipsOnclickCallBack callback) {
        this(context, (AttributeSet) null);
    }

    public HomeGreetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        greetView = new TextView(context);
        addView(greetView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public boolean isPolling() {
        return polling;
    }

    /** Shows the greeting of the current hour: morning 5-11, noon 11-13, afternoon 13-18, evening after. */
    public void preload(Context context) {
        String[] greetings = context.getResources().getStringArray(R.array.robot_greetings);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int index = hour >= 5 && hour < 11 ? 0 : hour >= 11 && hour < 13 ? 1 : hour >= 13 && hour < 18 ? 2 : 3;
        greetView.setText(greetings[index]);
    }

    public void startPolling() {
        polling = true;
        handler.postDelayed(refresh, POLL_INTERVAL);
    }

    public void stopPolling() {
        polling = false;
        handler.removeCallbacks(refresh);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPolling();
        super.onDetachedFromWindow();
    }
}
