/*
 * Shows the incoming-call answer controls in one of three layouts and reports the user's choice
 * through OnAnswerListener. The constructor inflates answer_btn_view and binds its children with
 * ButterKnife. setAnswerType then shows a tap layout with two buttons, a vertical slider or a
 * horizontal slider, and wires the slider callbacks so a release toward one end calls onReject and
 * toward the other calls onAccept. The icon setters, the apply methods and
 * updateIcons/refreshIcons swap the built-in hang-up and answer drawables for custom bitmaps or
 * images, dimming custom ones to 0.6 alpha and keeping rejectBitmap, acceptBitmap and defaultIcons
 * in step. After the view is detached, onDetachedFromWindow unbinds and the bound view fields are
 * null.
 */
package com.velrerel.call.view.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.Constants;
import app.shared.core.config.store.AppConfig;
import app.call.core.util.BitmapLoader;
import app.call.core.util.PermissionUtil;
import app.call.core.util.image.ImageLoader;

import java.io.File;

public class AnswerBtnView extends RelativeLayout {

    /**
     * Tap-to-reject button of the common layout; setRejectIcon, applyRejectBitmap and
     * setAnswerType replace its background with a custom bitmap.
     */
    @BindView(R.id.btn_reject)
    public Button mBtnReject;
    /**
     * Lottie accept button of the common layout; its asset folder and image delegate decide which
     * frames the looping animation draws.
     */
    @BindView(R.id.btn_accept)
    public LottieAnimationView mBtnAccept;
    @BindView(R.id.answer_type_common)
    public LinearLayout mAnswerTypeCommon;
    /**
     * Looping hint animation above the horizontal slider; it is hidden while the press animation
     * plays and shown again on reset.
     */
    @BindView(R.id.left_right_animation)
    public LottieAnimationView mLeftRightAnimation;
    /**
     * One-shot animation played when the horizontal slider is pressed; it hides itself when it
     * ends.
     */
    @BindView(R.id.answer_opera)
    public LottieAnimationView mAnswerOpera;
    @BindView(R.id.slider_view)
    public CallSliderView mSliderView;
    @BindView(R.id.answer_type_leftright)
    public RelativeLayout mAnswerTypeLeftright;
    @BindView(R.id.top_bottom_animation)
    public LottieAnimationView mTopBottomAnimation;
    @BindView(R.id.answer_opera_vertical)
    public LottieAnimationView mAnswerOperaVertical;
    @BindView(R.id.slider_view_vertical)
    public CallSliderVerticalView mSliderViewVertical;
    @BindView(R.id.answer_type_topbottom)
    public RelativeLayout mAnswerTypeTopbottom;
    /**
     * Side icons of the slider layouts. Custom icons rest at 0.6 alpha and go to full opacity as
     * the thumb moves toward them.
     */
    @BindView(R.id.reject_btn_leftright)
    public ImageView rejectBtnLeftright;
    @BindView(R.id.accept_btn_leftright)
    public ImageView acceptBtnLeftright;
    @BindView(R.id.reject_btn_topbottom)
    public ImageView rejectBtnTopbottom;
    @BindView(R.id.accept_btn_topbottom)
    public ImageView acceptBtnTopbottom;
    public Context context;
    /**
     * Last custom reject bitmap applied, null after resetIcons. setAnswerType reapplies it to
     * mBtnReject, and refreshIcons prefers it over the bitmaps it reads from disk.
     */
    public Bitmap rejectBitmap;
    public Bitmap acceptBitmap;
    // true while the built-in hang-up/answer icons are shown
    public boolean defaultIcons = true;

    public AnswerBtnView(Context context) {
        this(context, null);

    }

    public AnswerBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the layout is inflated and bound before any setter can
     * run.
     */
    public AnswerBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //初始化view
        inflateLayout();
    }

    private void inflateLayout() {
        // attachToRoot is true, so the layout's children become children of this RelativeLayout,
        // which is the tree ButterKnife searches next.
        LayoutInflater.from(context).inflate(R.layout.answer_btn_view, this, true);
        bindViews();
    }

    /**
     * Returned by ButterKnife.bind and held so onDetachedFromWindow can clear the bindings.
     */
    public Unbinder unbinder;

    private void bindViews() {
        // 绑定View实例，完成findViewById操作
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Restores the built-in look: the stock reject background, accept frames from the images asset
     * folder with no delegate, and the hand-up and answer icons at full opacity. It also clears
     * both stored bitmaps, so refreshIcons will take the freshly loaded files next time.
     */
    public void resetIcons() {
        if (mBtnReject != null) {
            mBtnReject.setBackgroundResource(R.drawable.call_reject_callview);
        }
        // Without a delegate, Lottie loads its frames from the asset folder set on the next line.
        mBtnAccept.setImageAssetDelegate(null);
        mBtnAccept.setImageAssetsFolder("images");
        rejectBitmap = null;
        acceptBitmap = null;
        rejectBtnLeftright.setImageResource(R.drawable.hand_up_icon);
        acceptBtnLeftright.setImageResource(R.drawable.answer_icon);
        rejectBtnTopbottom.setImageResource(R.drawable.hand_up_icon);
        acceptBtnTopbottom.setImageResource(R.drawable.answer_icon);
        rejectBtnLeftright.setAlpha(1f);
        acceptBtnLeftright.setAlpha(1f);
        rejectBtnTopbottom.setAlpha(1f);
        acceptBtnTopbottom.setAlpha(1f);
        defaultIcons = true;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After unbinding, the bound view fields stay null; nothing in this class binds them again
        // if the view is reattached.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Receives the user's decision from whichever layout is visible: a tap in the common layout or
     * a slider release in the other two.
     */
    public interface OnAnswerListener {
        void onReject();

        void onAccept();
    }

    public AnswerBtnView.OnAnswerListener listener;

    /**
     * Handles taps on the common layout's two buttons; the binding routes both through a
     * debouncing listener. If no listener has been set, taps do nothing.
     */
    @OnClick({R.id.btn_accept, R.id.btn_reject})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_accept:
                if (listener != null) {
                    listener.onAccept();
                }
                break;
            case R.id.btn_reject:
                if (listener != null) {
                    listener.onReject();
                }
                break;
        }

    }

    /**
     * Switches the accept animation to frames that BitmapLoader reads from CALL_BTN_DIR plus the
     * configured call-button id plus -ringup. The given bitmap goes on both slider accept icons at
     * 0.6 alpha. The delegate builds that path each time Lottie asks for an asset, so it follows
     * later changes to the configured id.
     */
    public void setAcceptIcon(Bitmap bitmap) {
        if (mBtnAccept != null)
            mBtnAccept.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    Bitmap bitmap = BitmapLoader.loadBitmap(Constants.CALL_BTN_DIR + AppConfig.getCallBtnId() + "-ringup");
                    return bitmap;
                }
            });
        acceptBitmap = bitmap;
        acceptBtnLeftright.setImageBitmap(bitmap);
        acceptBtnTopbottom.setImageBitmap(bitmap);
        acceptBtnLeftright.setAlpha(0.6f);
        acceptBtnTopbottom.setAlpha(0.6f);
        defaultIcons = false;
    }

    /**
     * This overload takes OnAnswerListener, so it only stores the answer listener and leaves
     * View's own setOnClickListener(View.OnClickListener) untouched.
     */
    public void setOnClickListener(OnAnswerListener listener) {
        this.listener = listener;
    }

    /**
     * Reject-side counterpart of setAcceptIcon. The bitmap becomes the tap button's background and
     * both slider reject icons, dimmed to 0.6, and defaultIcons becomes false.
     */
    public void setRejectIcon(Bitmap bitmap) {
        if (mBtnReject != null) mBtnReject.setBackground(new BitmapDrawable(getResources(), bitmap));
        rejectBitmap = bitmap;
        rejectBtnLeftright.setImageBitmap(bitmap);
        rejectBtnTopbottom.setImageBitmap(bitmap);
        rejectBtnLeftright.setAlpha(0.6f);
        rejectBtnTopbottom.setAlpha(0.6f);
        defaultIcons = false;
    }

    /**
     * Forwards the setting to both sliders, whichever layout is visible, so the hidden slider
     * stays in step.
     */
    public void setScrollEnable(boolean isEnable) {
        mSliderView.setScrollEnable(isEnable);
        mSliderViewVertical.setScrollEnable(isEnable);
    }

    /**
     * Shows and starts one layout. An empty answerType falls back to AppConfig. default_answer or
     * a value that is still empty gives the tap layout, answer_type_1 the vertical slider and
     * answer_type_2 the horizontal slider. isCanClick only affects the two tap buttons. Calling
     * this again installs a new slider listener.
     */
    public void setAnswerType(String answerType, boolean isCanClick) {
        if (TextUtils.isEmpty(answerType)) {
            answerType = AppConfig.getAnswerType();
        }
        if (rejectBitmap != null) {
            // Reapplies a custom reject bitmap that may have been set before this call.
            mBtnReject.setBackground(new BitmapDrawable(getResources(), rejectBitmap));
        }
        if ("default_answer".equals(answerType) || TextUtils.isEmpty(answerType)) {
            // A configured call-button id selects the image_0 asset folder; otherwise the stock
            // images folder is used.
            if (!TextUtils.isEmpty(AppConfig.getCallBtnId())) {
                mBtnAccept.setImageAssetsFolder("image_0");
            } else {
                mBtnAccept.setImageAssetsFolder("images");
            }
            mBtnAccept.playAnimation();
            mBtnAccept.loop(true);
            mAnswerTypeCommon.setVisibility(View.VISIBLE);
            mAnswerTypeLeftright.setVisibility(View.GONE);
            mAnswerTypeTopbottom.setVisibility(View.GONE);
            mBtnAccept.setClickable(isCanClick);
            mBtnReject.setClickable(isCanClick);
        } else {
            // All three layouts are hidden first so that at most one ends up visible; any value
            // other than the two slider types leaves none shown.
            mAnswerTypeCommon.setVisibility(View.GONE);
            mAnswerTypeTopbottom.setVisibility(View.GONE);
            mAnswerTypeLeftright.setVisibility(View.GONE);
            if ("answer_type_1".equals(answerType)) {
                mAnswerTypeTopbottom.setVisibility(View.VISIBLE);
                mTopBottomAnimation.playAnimation();
                mTopBottomAnimation.loop(true);
                // Vertical slider: a release upward rejects and a release downward accepts.
                mSliderViewVertical.setSliderListener(new CallSliderVerticalView.VerticalCallSliderListener() {
                    @Override
                    public void onReleaseUp() {
                        if (listener != null) {
                            listener.onReject();
                        }
                    }

                    @Override
                    public void onMoveStart() {
                        // Hides the press animation as soon as the thumb starts moving.
                        if (mAnswerOperaVertical != null && mAnswerOperaVertical.getVisibility() == View.VISIBLE) {
                            mAnswerOperaVertical.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onReset() {
                        // Back to idle: the looping hint is visible and the press animation is
                        // hidden.
                        mTopBottomAnimation.setVisibility(View.VISIBLE);
                        mAnswerOperaVertical.setVisibility(View.GONE);
                    }

                    @Override
                    public void onReleaseDown() {
                        if (listener != null) {
                            listener.onAccept();
                        }

                    }

                    @Override
                    public void onPress() {
                        // Plays the press animation once in place of the looping hint.
                        mAnswerOperaVertical.setVisibility(View.VISIBLE);
                        mAnswerOperaVertical.playAnimation();
                        // Old listeners are removed before adding a new one, so repeated presses
                        // do not stack end handlers.
                        mAnswerOperaVertical.removeAllAnimatorListeners();
                        mAnswerOperaVertical.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mAnswerOperaVertical.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        mTopBottomAnimation.setVisibility(View.GONE);

                    }

                    @Override
                    public void onMoveUp() {
                        // Raises the reject icon to full opacity while the thumb heads toward it.
                        rejectBtnTopbottom.setAlpha(1f);
                    }

                    @Override
                    public void onMoveDown() {
                        acceptBtnTopbottom.setAlpha(1f);
                    }

                    @Override
                    public void onReturnToCenter() {
                        // Only custom icons are dimmed back. Default icons stay at full opacity,
                        // as resetIcons and the apply methods leave them.
                        if (!defaultIcons) {
                            rejectBtnTopbottom.setAlpha(0.6f);
                            acceptBtnTopbottom.setAlpha(0.6f);
                        }
                    }
                });
            } else if ("answer_type_2".equals(answerType)) {

                mAnswerTypeLeftright.setVisibility(View.VISIBLE);
                mLeftRightAnimation.playAnimation();
                mLeftRightAnimation.loop(true);
                // Horizontal slider: the same flow as the vertical one, with a release to the left
                // rejecting and a release to the right accepting.
                mSliderView.setSliderListener(new CallSliderView.CallSliderListener() {
                    @Override
                    public void onReleaseLeft() {
                        if (listener != null) {
                            listener.onReject();
                        }
                    }

                    @Override
                    public void onReleaseRight() {
                        if (listener != null) {
                            listener.onAccept();
                        }
                    }

                    @Override
                    public void onReset() {
                        mLeftRightAnimation.setVisibility(View.VISIBLE);
                        mAnswerOpera.setVisibility(View.GONE);

                    }

                    @Override
                    public void onPress() {
                        mAnswerOpera.setVisibility(View.VISIBLE);
                        mAnswerOpera.playAnimation();
                        mAnswerOpera.removeAllAnimatorListeners();
                        mAnswerOpera.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mAnswerOpera.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        mLeftRightAnimation.setVisibility(View.GONE);
                    }

                    @Override
                    public void onMoveStart() {
                        if (mAnswerOpera != null && mAnswerOpera.getVisibility() == View.VISIBLE) {
                            mAnswerOpera.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onMoveLeft() {
                        rejectBtnLeftright.setAlpha(1f);
                    }

                    @Override
                    public void onMoveRight() {
                        acceptBtnLeftright.setAlpha(1f);
                    }

                    @Override
                    public void onReturnToCenter() {
                        if (!defaultIcons) {
                            rejectBtnLeftright.setAlpha(0.6f);
                            acceptBtnLeftright.setAlpha(0.6f);
                        }
                    }
                });
            }
        }
    }

    /**
     * The tap button background and rejectBitmap always take the bitmap. A non-empty iconName
     * other than the literal defualt also puts it on both slider reject icons at 0.6 alpha. Any
     * other name restores the built-in hand-up drawable at full opacity.
     */
    public void applyRejectBitmap(Bitmap bitmap, String iconName) {
        if (mBtnReject != null) mBtnReject.setBackground(new BitmapDrawable(getResources(), bitmap));
        rejectBitmap = bitmap;
        if (!TextUtils.isEmpty(iconName) && !"defualt".equals(iconName)) {
            rejectBtnLeftright.setImageBitmap(bitmap);
            rejectBtnTopbottom.setImageBitmap(bitmap);
            rejectBtnLeftright.setAlpha(0.6f);
            rejectBtnTopbottom.setAlpha(0.6f);
            // defaultIcons is shared by both sides, so whichever icon call runs last decides
            // whether onReturnToCenter dims the slider icons.
            defaultIcons = false;
        } else {
            rejectBtnLeftright.setImageResource(R.drawable.hand_up_icon);
            rejectBtnTopbottom.setImageResource(R.drawable.hand_up_icon);
            rejectBtnLeftright.setAlpha(1f);
            rejectBtnTopbottom.setAlpha(1f);
            defaultIcons = true;
        }
    }

    /**
     * URL form of applyRejectBitmap. ImageLoader loads imgUrl into the tap button and, under the
     * same name check, into both slider reject icons. rejectBitmap is not updated, so
     * setAnswerType and refreshIcons do not reapply this image.
     */
    public void applyRejectImage(String imgUrl, String iconName) {
        ImageLoader.loadIntoView(BaseApp.getContext(), imgUrl, mBtnReject);
        if (!TextUtils.isEmpty(iconName) && !"defualt".equals(iconName)) {
            ImageLoader.loadIntoView(BaseApp.getContext(), imgUrl, (View) rejectBtnLeftright);
            ImageLoader.loadIntoView(BaseApp.getContext(), imgUrl, (View) rejectBtnTopbottom);
            rejectBtnLeftright.setAlpha(0.6f);
            rejectBtnTopbottom.setAlpha(0.6f);
            defaultIcons = false;
        } else {
            rejectBtnLeftright.setImageResource(R.drawable.hand_up_icon);
            rejectBtnTopbottom.setImageResource(R.drawable.hand_up_icon);
            rejectBtnLeftright.setAlpha(1f);
            rejectBtnTopbottom.setAlpha(1f);
            defaultIcons = true;
        }

    }


    /**
     * Passes the bitmap to the accept animation through updateBitmap under imgFolder, then updates
     * the slider accept icons using the same name check as applyRejectBitmap.
     */
    public void applyAcceptBitmap(String imgFolder, Bitmap bitmap, String iconName) {
        if (mBtnAccept != null) mBtnAccept.updateBitmap(imgFolder, bitmap);
        acceptBitmap = bitmap;

        if (!TextUtils.isEmpty(iconName) && !"defualt".equals(iconName)) {
            acceptBtnLeftright.setImageBitmap(bitmap);
            acceptBtnTopbottom.setImageBitmap(bitmap);
            acceptBtnLeftright.setAlpha(0.6f);
            acceptBtnTopbottom.setAlpha(0.6f);
            defaultIcons = false;
        } else {
            acceptBtnLeftright.setImageResource(R.drawable.answer_icon);
            acceptBtnTopbottom.setImageResource(R.drawable.answer_icon);
            acceptBtnLeftright.setAlpha(1f);
            acceptBtnTopbottom.setAlpha(1f);
            defaultIcons = true;
        }
    }

    /**
     * Name-checked form of setAcceptIcon: the delegate is installed and acceptBitmap is stored
     * either way, but only a real icon name puts the bitmap on the slider icons.
     */
    public void applyAcceptIcon(Bitmap bitmap, String iconName) {
        if (mBtnAccept != null)
            mBtnAccept.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    Bitmap bitmap = BitmapLoader.loadBitmap(Constants.CALL_BTN_DIR + AppConfig.getCallBtnId() + "-ringup");
                    return bitmap;
                }
            });
        acceptBitmap = bitmap;
        if (!TextUtils.isEmpty(iconName) && !"defualt".equals(iconName)) {
            acceptBtnLeftright.setImageBitmap(bitmap);
            acceptBtnTopbottom.setImageBitmap(bitmap);
            acceptBtnLeftright.setAlpha(0.6f);
            acceptBtnTopbottom.setAlpha(0.6f);
            defaultIcons = false;
        } else {
            acceptBtnLeftright.setImageResource(R.drawable.answer_icon);
            acceptBtnTopbottom.setImageResource(R.drawable.answer_icon);
            acceptBtnLeftright.setAlpha(1f);
            acceptBtnTopbottom.setAlpha(1f);
            defaultIcons = true;
        }
    }

    /**
     * URL form for the accept side. acceptBitmap is not updated.
     */
    public void applyAcceptImage(String imgUrl, String iconName) {
        ImageLoader.loadIntoView(BaseApp.getContext(), imgUrl, (View) mBtnAccept);
        if (!TextUtils.isEmpty(iconName) && !"defualt".equals(iconName)) {
            ImageLoader.loadIntoView(BaseApp.getContext(), imgUrl, (View) acceptBtnLeftright);
            ImageLoader.loadIntoView(BaseApp.getContext(), imgUrl, (View) acceptBtnTopbottom);
            acceptBtnLeftright.setAlpha(0.6f);
            acceptBtnTopbottom.setAlpha(0.6f);
            defaultIcons = false;
        } else {
            acceptBtnLeftright.setImageResource(R.drawable.answer_icon);
            acceptBtnTopbottom.setImageResource(R.drawable.answer_icon);
            acceptBtnLeftright.setAlpha(1f);
            acceptBtnTopbottom.setAlpha(1f);
            defaultIcons = true;
        }

    }

    /**
     * Loads custom icons from disk only when a call-button id is set, is not defualt and storage
     * read permission is granted. For example, id 7 loads CALL_BTN_DIR + 7-ringoff as the reject
     * icon and CALL_BTN_DIR + 7-ringup as the accept icon. If any condition fails, or the -ringup
     * file is missing, the view falls back to resetIcons.
     */
    public void updateIcons() {
        if (!TextUtils.isEmpty(AppConfig.getCallBtnId()) && PermissionUtil.hasPermissions(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})
                && !"defualt".equals(AppConfig.getCallBtnId())) {
            File upFile = new File(Constants.CALL_BTN_DIR + AppConfig.getCallBtnId() + "-ringup");
            // Only the -ringup file is checked for existence before both files are loaded.
            if (!upFile.exists()) {
                resetIcons();
                return;
            }
            Bitmap offBitmap = BitmapLoader.loadBitmap(Constants.CALL_BTN_DIR + AppConfig.getCallBtnId() + "-ringoff");
            Bitmap upBitmap = BitmapLoader.loadBitmap(Constants.CALL_BTN_DIR + AppConfig.getCallBtnId() + "-ringup");
            setRejectIcon(offBitmap);
            setAcceptIcon(upBitmap);
        } else {
            resetIcons();
        }
    }

    /**
     * Applies the same checks and fallback as updateIcons. When both stored bitmaps are present,
     * they are applied instead of the freshly loaded ones.
     */
    public void refreshIcons() {
        if (!TextUtils.isEmpty(AppConfig.getCallBtnId()) && PermissionUtil.hasPermissions(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})
                && !"defualt".equals(AppConfig.getCallBtnId())) {
            File upFile = new File(Constants.CALL_BTN_DIR + AppConfig.getCallBtnId() + "-ringup");
            if (!upFile.exists()) {
                resetIcons();
                return;
            }
            Bitmap offBitmap = BitmapLoader.loadBitmap(Constants.CALL_BTN_DIR + AppConfig.getCallBtnId() + "-ringoff");
            Bitmap upBitmap = BitmapLoader.loadBitmap(Constants.CALL_BTN_DIR + AppConfig.getCallBtnId() + "-ringup");
            // prefer the bitmaps already applied to this view
            if (rejectBitmap != null && acceptBitmap != null) {
                setRejectIcon(rejectBitmap);
                setAcceptIcon(acceptBitmap);
            } else {
                setRejectIcon(offBitmap);
                setAcceptIcon(upBitmap);
            }

        } else {
            resetIcons();
        }
    }
}
