package app.call.core.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.quatatec.ailaidian.R;

import java.util.Calendar;

import app.main.common.ui.dialog.BaseDialog;

/**
 * Picks a birth year (1950 up to this year) for the profile; confirm hands it on as text.
 */
public class BirthPickerDialog extends BaseDialog {

    public static final int FIRST_YEAR = 1950;
    public static final int DEFAULT_YEAR = 1995;

    public final OnYearSelectedListener listener;
    public NumberPicker yearPicker;

    public BirthPickerDialog(Context context, OnYearSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_birth_picker);
        yearPicker = findViewById(R.id.np_year);
        yearPicker.setMinValue(FIRST_YEAR);
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        yearPicker.setValue(DEFAULT_YEAR);
        yearPicker.setWrapSelectorWheel(false);
        findViewById(R.id.btn_birth_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_birth_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onYearSelected(String.valueOf(yearPicker.getValue()));
                }
            }
        });
    }

    public interface OnYearSelectedListener {
        void onYearSelected(String year);
    }
}
