/*
 * In-call numeric keypad that inflates its layout, binds its views with ButterKnife and shows
 * twelve keys in a three-column grid. Each key tap appends the character to numberBuilder and
 * shows the whole number in the read-only field. It then plays a click, posts an EventDialState
 * carrying the character, stores the number in the shared DialStateManager and vibrates briefly.
 * The exit button posts EventDialPadState(false), and DialpadKeyListener limits hardware-key input
 * to digits, '*' and '#'.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.DialerKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrerel.call.adapter.DialsPadAdapter;
import com.velrerel.call.data.bean.ItemMeBean;
import com.velrerel.call.data.event.EventDialPadState;
import com.velrerel.call.data.event.EventDialState;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.core.common.call.DialStateManager;
import app.call.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialsPad extends LinearLayout {
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.btn_exitdialpad)
    public ImageView btnExitdialpad;
    @BindView(R.id.tv_dialpad_number)
    public EditText tvDialpadNumber;

    public Context context;
    public DialsPadAdapter adapter;
    /**
     * Key models in grid order; with three columns, positions 0–11 form the rows 1 2 3, 4 5 6, 7 8
     * 9, * 0 #.
     */
    public List<ItemMeBean> items = new ArrayList<>();
    public DialStateManager dialState;
    public Unbinder unbinder;
    public DialpadKeyListener keyListener;
    public StringBuilder numberBuilder;
    public Vibrator vibrator;

    public DialsPad(Context context) {
        this(context, null);
    }

    public DialsPad(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialsPad(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // The layout must be inflated into this view before initViews, because ButterKnife.bind
        // looks the bound views up among this view's children.
        LayoutInflater.from(context).inflate(R.layout.view_dialspad, this);
        dialState = DialStateManager.getInstance();
        initKeyItems();
        initViews();
    }

    private void initKeyItems() {
        numberBuilder = new StringBuilder();
        items.clear();
        items.add(createItem("1", R.drawable.icon_1));
        items.add(createItem("2", R.drawable.icon_2));
        items.add(createItem("3", R.drawable.icon_3));

        items.add(createItem("4", R.drawable.icon_4));
        items.add(createItem("5", R.drawable.icon_5));
        items.add(createItem("6", R.drawable.icon_6));

        items.add(createItem("7", R.drawable.icon_7));
        items.add(createItem("8", R.drawable.icon_8));
        items.add(createItem("9", R.drawable.icon_9));

        items.add(createItem("*", R.drawable.icon_starkey));
        items.add(createItem("0", R.drawable.icon_0));
        items.add(createItem("#", R.drawable.icon_poundsign));

    }

    private void initViews() {
        unbinder = ButterKnife.bind(this);
        recyclerView.setLayoutManager(new GridLayoutManager(BaseApp.getContext(), 3));
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        adapter = new DialsPadAdapter(R.layout.rv_item_dialpad, items, new DialsPadAdapter.DialPadNumberListener() {
            @Override
            public void onNumberClick(String number) {
                // Each key label is one character, so chars[0] below is the pressed key and the
                // builder grows by one per tap.
                numberBuilder.append(number);
                tvDialpadNumber.setText(numberBuilder.toString());
                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                char[] chars = number.toCharArray();
                // Posted on the default EventBus with code 30 and the pressed character, e.g.
                // tapping 5 posts (30, true, '5').
                EventBus.getDefault().post(new EventDialState(30, true, chars[0]));
                Logger.debug("devTest", "拨号盘按键：" + chars[0]);
                // Stored on every tap so appendStoredNumber can read the number back.
                dialState.setNumber(numberBuilder.toString());
                //震动
                if (vibrator == null && context != null) {
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                }
                // Pattern {0, 20} with repeat -1 means no delay, 20 ms of vibration, played once.
                vibrator.vibrate(new long[]{
                        0, 20}, -1);
            }
        });
        recyclerView.setAdapter(adapter);
        keyListener = new DialpadKeyListener();
        // Hardware keys reaching the field go through DialpadKeyListener, which accepts only 0–9,
        // '#' and '*'.
        tvDialpadNumber.setKeyListener(keyListener);
        tvDialpadNumber.setLongClickable(false);
        // The field is not focusable and long-click is off, so it only displays the number and
        // digits come from the grid.
        tvDialpadNumber.setFocusable(false);
        tvDialpadNumber.setFocusableInTouchMode(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvDialpadNumber.setElegantTextHeight(false);
        }
    }

    @OnClick(R.id.btn_exitdialpad)
    public void onViewClicked() {
        EventBus.getDefault().post(new EventDialPadState(false));
    }

    /**
     * Appends the stored number to what numberBuilder already holds; when the stored number is
     * null or empty nothing changes. On a fresh builder the field then shows exactly the stored
     * number.
     */
    public void appendStoredNumber() {
        if (!TextUtils.isEmpty(dialState.getNumber())) {
            numberBuilder.append(dialState.getNumber());
            tvDialpadNumber.setText(numberBuilder.toString());
        }
    }

    private ItemMeBean createItem(String dialName, int iconId) {
        ItemMeBean item = new ItemMeBean();
        item.setCount(dialName);
        item.setImgResId(iconId);
        return item;
    }


    /**
     * Dialer key listener restricted to the twelve keypad characters, used for key events
     * delivered to the number field.
     */
    public class DialpadKeyListener extends DialerKeyListener {


        @Override
        public char[] getAcceptedChars() {
            return acceptedChars;
        }

        @Override
        public boolean backspace(View view, Editable content, int keyCode, KeyEvent event) {
            // Returning false leaves delete keys unhandled here, so this listener itself never
            // removes characters.
            return false;
        }

        @Override
        public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
            char match = (char) lookup(event, content);
            // Only the first press is handled; auto-repeated presses fall through to false.
            // super.onKeyDown inserts an accepted character into content.
            if (event.getRepeatCount() == 0) {
                if (super.onKeyDown(view, content, keyCode, event)) {
                    ok(getAcceptedChars(), match);
                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
            super.onKeyUp(view, content, keyCode, event);

            char match = (char) lookup(event, content);
            // Key-up is reported as handled exactly when the looked-up character is one of the
            // accepted ones.
            if (ok(getAcceptedChars(), match)) {
                return true;
            }

            return false;
        }

        public final char[] acceptedChars = new char[]{
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '#', '*'};

        private char getKeyChar(KeyEvent event) {
            int meta = event.getMetaState();
            char c = event.getNumber();
            // The event's own number is used unless Shift or Alt is held or the key has no number;
            // then getMatch picks the accepted character the key produces under that meta state,
            // keeping the number if none matches.
            if ((meta & (KeyEvent.META_SHIFT_ON | KeyEvent.META_ALT_ON)) != 0
                    || c == 0) {
                char match = event.getMatch(getAcceptedChars(), meta);
                if (match != 0) c = match;
            }

            return c;
        }

        public boolean isAcceptableKey(KeyEvent event) {
            char c = getKeyChar(event);

            return (event.getRepeatCount() == 0 &&
                    c != 0 && ok(getAcceptedChars(), c));
        }

        public boolean isValidKey(KeyEvent event) {
            if (event == null) {
                return true;
            }
            char num = getKeyChar(event);
            return ok(getAcceptedChars(), num);
        }
    }


}
