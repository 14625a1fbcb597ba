package app.call.common.ui.dialog.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.VideoInfoBean;

import java.util.List;

import app.call.core.manager.cache.VideoCacheManager;
import app.main.common.ui.dialog.BaseDialog;
import app.shared.core.config.store.AppConfig;

/**
 * The new user's guide, a full-screen overlay with one step at a time:
 * - showDialog / showListGuide (home): pick one of the first videos of the home list; a pick is
 *   reported as ClickListener.onItemClick(TYPE_LIST_ITEM, position in VideoCacheManager's hot list,
 *   key 100);
 * - showGuide() (player): "set as call show", reported as OnGuideClickListener.onContinueClick;
 * - showGuide(RESULT_SUCCESS / RESULT_FAIL) (player): the result of setting it; after a failure
 *   "try again" is reported as OnGuideClickListener.onClick(TYPE_SET_AGAIN).
 * "跳过" closes the guide for good (guide marked shown).
 */
public class GuideDialog extends BaseDialog {

    public static final int TYPE_SKIP = 107;
    public static final int TYPE_LIST_ITEM = 108;
    public static final int TYPE_SET_AGAIN = 109;
    public static final int RESULT_FAIL = 0;
    public static final int RESULT_SUCCESS = 1;
    private static final int LIST_SIZE = 3;

    public interface ClickListener {
        void onClick(int type);

        void onItemClick(int type, int pos);
    }

    public interface OnGuideClickListener {
        default void onClick(int type) {
        }

        default void onSelect(int type, int level) {
        }

        default void onContinueClick() {
        }
    }

    private ClickListener clickListener;
    private OnGuideClickListener guideClickListener;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout listView;
    private TextView buttonView;

    public GuideDialog(Context context) {
        super(context);
        setCancelable(false);
        create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        titleView = findViewById(R.id.tv_guide_title);
        contentView = findViewById(R.id.tv_guide_content);
        listView = findViewById(R.id.ll_guide_list);
        buttonView = findViewById(R.id.tv_guide_button);
        findViewById(R.id.tv_guide_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.setGuideShown(true);
                if (clickListener != null) {
                    clickListener.onClick(TYPE_SKIP);
                }
                dismiss();
            }
        });
    }

    public void setOnClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setOnClickListener(OnGuideClickListener listener) {
        guideClickListener = listener;
    }

    /**
     * The home step; the videos follow with showListGuide once the home list has loaded.
     */
    public void showDialog() {
        step("欢迎使用来电秀", "挑一个喜欢的视频，设为你的来电秀吧", null, null);
        show();
        showListGuide();
    }

    /**
     * Lists the first videos of the home list, while the home step is showing.
     */
    public void showListGuide() {
        if (!isShowing() || buttonView.getVisibility() == View.VISIBLE) {
            return;
        }
        listView.removeAllViews();
        List<VideoInfoBean> videos = VideoCacheManager.getInstance().getVideos(100);
        contentView.setText(videos == null || videos.isEmpty() ? "正在加载视频…" : "挑一个喜欢的视频，设为你的来电秀吧");
        for (int i = 0; videos != null && i < videos.size() && i < LIST_SIZE; i++) {
            final int pos = i;
            TextView item = new TextView(getContext());
            item.setText((i + 1) + ". " + videos.get(i).getTitle());
            item.setTextColor(0xFFFFFFFF);
            item.setTextSize(16);
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (clickListener != null) {
                        clickListener.onItemClick(TYPE_LIST_ITEM, pos);
                    }
                }
            });
            listView.addView(item);
        }
    }

    /**
     * The player step: set the video on screen as call show.
     */
    public void showGuide() {
        step("设为来电秀", "点击下方按钮，来电时就会全屏播放这个视频", "设为来电秀", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.setGuideShown(true);
                dismiss();
                if (guideClickListener != null) {
                    guideClickListener.onContinueClick();
                }
            }
        });
        show();
    }

    /**
     * The result step after setting the call show: RESULT_SUCCESS ends the guide, RESULT_FAIL offers
     * another try.
     */
    public void showGuide(int result) {
        if (result == RESULT_SUCCESS) {
            step("设置成功", "来电时会全屏播放这个视频", "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfig.setGuideFinished(true);
                    dismiss();
                }
            });
        } else {
            step("设置失败", "还差一步：打开需要的权限后再试一次", "再试一次", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (guideClickListener != null) {
                        guideClickListener.onClick(TYPE_SET_AGAIN);
                    }
                }
            });
        }
        show();
    }

    private void step(String title, String content, String button, View.OnClickListener onButton) {
        titleView.setText(title);
        contentView.setText(content);
        listView.removeAllViews();
        buttonView.setVisibility(button == null ? View.GONE : View.VISIBLE);
        buttonView.setText(button);
        buttonView.setOnClickListener(onButton);
    }
}
