package app.callshow.common.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quatatec.ailaidian.R;
import com.velrerel.call.view.widget.SetCallshowView;

import app.main.common.ui.dialog.BaseDialog;

/**
 * Asks where a video goes: every call or chosen contacts (then whether the video's sound becomes
 * the ringtone), or only the ringtone. The listener gets (1 everyone | 2 chosen contacts, ring
 * choice): 1 or 3 use the video sound, 2 or 4 keep the system ringtone, 5 ringtone only.
 */
public class SetCallShowDialog extends BaseDialog {

    public View peopleLayout;
    public SetCallshowView ringView;
    public int peopleType;
    public SetCallShowListener listener;

    public SetCallShowDialog(Context context) {
        super(context);
    }

    public void setOnSetCallShowListener(SetCallShowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_call_show);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        peopleLayout = findViewById(R.id.ll_set_people);
        ringView = findViewById(R.id.set_ring_view);
        findViewById(R.id.iv_set_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_set_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askRing(1);
            }
        });
        findViewById(R.id.tv_set_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askRing(2);
            }
        });
        findViewById(R.id.tv_only_ring).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(1, 5);
            }
        });
        ringView.setOnClickListener(new SetCallshowView.OnCallshowClickListener() {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onKeepSystemRingClick() {
                select(peopleType, peopleType == 1 ? 2 : 4);
            }

            @Override
            public void onUseVideoRingClick() {
                select(peopleType, peopleType == 1 ? 1 : 3);
            }
        });
    }

    @Override
    public void show() {
        // The ring view unbinds its buttons when the dialog closes: bind them again on a later opening.
        if (ringView != null) {
            ringView.bindViews();
        }
        super.show();
        // Every opening starts at the first question.
        peopleLayout.setVisibility(View.VISIBLE);
        ringView.setVisibility(View.GONE);
    }

    private void askRing(int peopleType) {
        this.peopleType = peopleType;
        peopleLayout.setVisibility(View.GONE);
        ringView.setVisibility(View.VISIBLE);
    }

    private void select(int peopleType, int ringType) {
        dismiss();
        if (listener != null) {
            listener.onSelected(peopleType, ringType);
        }
    }

    public interface SetCallShowListener {
        void onSelected(int peopleType, int ringType);
    }
}
