// Stand-in for the jzxiang pickerview TimePickerDialog: a dialog fragment with a title bar
// (cancel, title, sure) and one NumberPicker wheel per field (year, month, day, hour, minute),
// kept inside the min/max range; "sure" hands the picked time to the callback.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private Builder config = new Builder();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar selected = Calendar.getInstance();

    public TimePickerDialog() {
    }

    private static TimePickerDialog newInstance(Builder builder) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.config = builder;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildContent(dialog));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    private LinearLayout buildContent(final Dialog dialog) {
        android.content.Context context = requireActivity();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setBackgroundColor(config.themeColor);
        TextView cancel = barText(context, config.cancelString, pad);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = barText(context, config.titleString, pad);
        title.setGravity(Gravity.CENTER);
        TextView sure = barText(context, config.sureString, pad);
        sure.setOnClickListener(v -> {
            if (config.callBack != null) {
                config.callBack.onDateSet(TimePickerDialog.this, selected.getTimeInMillis());
            }
            dismiss();
        });
        toolbar.addView(cancel);
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        toolbar.addView(sure);
        root.addView(toolbar);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        wheelRow.setPadding(0, pad, 0, pad);
        String[] units = {config.yearText, config.monthText, config.dayText, config.hourText, config.minuteText};
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker only takes a text colour and size from Android 10, so on older devices
            // the wheels keep the platform look. Even then, every item gets the selected colour,
            // and the normal colour only reaches the unit labels; the library's own wheel colours
            // the selected and other items apart on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextColor(config.wheelItemTextSelectorColor);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.wheelItemTextSize, context.getResources().getDisplayMetrics()));
            }
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView unit = new TextView(context);
            unit.setText(units[i]);
            unit.setTextColor(config.wheelItemTextNormalColor);
            unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.wheelItemTextSize);
            wheelRow.addView(unit);
        }
        root.addView(wheelRow);

        selected.setTimeInMillis(clamp(config.currentMillseconds));
        refreshWheels();
        return root;
    }

    private static TextView barText(android.content.Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Reads the wheels into the picked time, fits the day to the month and the time to the range. */
    private void onWheelChanged() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, wheels[0].getValue());
        c.set(Calendar.MONTH, wheels[1].getValue() - 1);
        int day = Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, wheels[3].getValue());
        c.set(Calendar.MINUTE, wheels[4].getValue());
        selected.setTimeInMillis(clamp(c.getTimeInMillis()));
        refreshWheels();
    }

    private long clamp(long millis) {
        long min = config.minMillseconds > 0 ? config.minMillseconds : Long.MIN_VALUE;
        long max = config.maxMillseconds > 0 ? config.maxMillseconds : Long.MAX_VALUE;
        return Math.max(min, Math.min(max, millis));
    }

    /** Sets each wheel's range from the fields above it and the min/max, then its value. */
    private void refreshWheels() {
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(config.minMillseconds > 0 ? config.minMillseconds : selected.getTimeInMillis() - 100L * 365 * 24 * 3600 * 1000);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(config.maxMillseconds > 0 ? config.maxMillseconds : selected.getTimeInMillis() + 100L * 365 * 24 * 3600 * 1000);
        boolean atMin = true;
        boolean atMax = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int low = atMin ? min.get(field) + offset : selected.getActualMinimum(field) + offset;
            int high = atMax ? max.get(field) + offset : selected.getActualMaximum(field) + offset;
            int value = selected.get(field) + offset;
            NumberPicker wheel = wheels[i];
            wheel.setMinValue(low);
            wheel.setMaxValue(high);
            wheel.setValue(value);
            wheel.setWrapSelectorWheel(config.cyclic);
            atMin = atMin && value == low;
            atMax = atMax && value == high;
        }
    }

    public static class Builder {
        private OnDateSetListener callBack;
        private String cancelString = "Cancel";
        private String sureString = "Sure";
        private String titleString = "";
        private String yearText = "";
        private String monthText = "";
        private String dayText = "";
        private String hourText = "";
        private String minuteText = "";
        private boolean cyclic = true;
        private long minMillseconds;
        private long maxMillseconds;
        private long currentMillseconds = System.currentTimeMillis();
        private int themeColor = Color.parseColor("#E60012");
        private Type type = Type.ALL;
        private int wheelItemTextNormalColor = Color.GRAY;
        private int wheelItemTextSelectorColor = Color.BLACK;
        private int wheelItemTextSize = 12;

        public Builder setCallBack(OnDateSetListener listener) {
            this.callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String left) {
            this.cancelString = left;
            return this;
        }

        public Builder setSureStringId(String right) {
            this.sureString = right;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.titleString = title;
            return this;
        }

        public Builder setYearText(String year) {
            this.yearText = year;
            return this;
        }

        public Builder setMonthText(String month) {
            this.monthText = month;
            return this;
        }

        public Builder setDayText(String day) {
            this.dayText = day;
            return this;
        }

        public Builder setHourText(String hour) {
            this.hourText = hour;
            return this;
        }

        public Builder setMinuteText(String minute) {
            this.minuteText = minute;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            this.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            this.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            this.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        /**
         * The type is stored but never read, so all five wheels always show; in the library it
         * chooses which wheels appear.
         */
        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            this.wheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            this.wheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            this.wheelItemTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return newInstance(this);
        }
    }
}
