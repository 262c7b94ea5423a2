/*
 * Builds a picker for year, month, day, hour and minute, once, at construction. The range runs
 * from fifteen years back up to the moment of construction, and the picker starts at the given
 * time or at now. The picker's callback looks up mOnDateSelectedListener only when a time is
 * chosen, so the listener may be set at any time before the selection. The chosen milliseconds are
 * passed on together with the text made by getDateToString.
 */
package df.jky.pda.common.dialog;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;

import df.jky.pda.dialog.R;
import df.jky.pda.router.util.ContextHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间选择弹窗
 */
public class TimePickDialog {
    /**
     * Fragment tag used when the picker is shown.
     */
    private static final String ALL = "all";
    private static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm";
    private TimePickerDialog mDialogAll;
    /**
     * 显示默认date # currentTime
     */
    private long mInitMills = 0;
    /**
     * 回调 onSelected: mills / dateStr
     */
    private OnDateSelectedListener mOnDateSelectedListener;

    /**
     * @param initMills 默认选取的时间，小于等于0时为当前时间
     */
    public TimePickDialog(long initMills) {
        if (initMills > 0) {
            mInitMills = initMills;
        }
        initTimePickDialog();
    }

    private void initTimePickDialog() {
        // Both bounds are read from the clock here, so the upper limit stays at construction time
        // even if the dialog is shown later. The lower bound subtracts 15 × 365 days,
        // 473,040,000,000 ms. It is computed as a long (15L) so it does not overflow int, and leap
        // days are not counted. With no listener set, a selection is dropped.
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder()
                .setCallBack((TimePickerDialog timePickerView, long millseconds) -> {
                    if (mOnDateSelectedListener != null) {
                        mOnDateSelectedListener.onSelected(millseconds, getDateToString(millseconds));
                    }
                })
                //设置取消按钮文字
                .setCancelStringId(ContextHolder.getString(R.string.common_cancel))
                //设置确定按钮文字
                .setSureStringId(ContextHolder.getString(R.string.common_confirm))
                //设置头部标题
                .setTitleStringId(ContextHolder.getString(R.string.common_choose_date))
                //设置年月日时分的显示
                .setYearText(ContextHolder.getString(R.string.common_year))
                .setMonthText(ContextHolder.getString(R.string.common_month))
                .setDayText(ContextHolder.getString(R.string.common_day))
                .setHourText(ContextHolder.getString(R.string.common_hour))
                .setMinuteText(ContextHolder.getString(R.string.common_min))
                .setCyclic(false)
                //最小时间
                .setMinMillseconds(System.currentTimeMillis() - (15L * 365 * 24 * 60 * 60 * 1000))
                //最大时间和当前初始显示时间
                .setMaxMillseconds(System.currentTimeMillis());
        // mInitMills stays 0 unless a positive time was given, so this branch falls back to the
        // current time.
        if (mInitMills <= 0) {
            builder.setCurrentMillseconds(System.currentTimeMillis());
        } else {
            builder.setCurrentMillseconds(mInitMills);
        }
        builder//主题色调整
                .setThemeColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.base_theme_color))
                //显示类型
                .setType(Type.ALL)
                //滚轮字体颜色
                .setWheelItemTextNormalColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.timetimepicker_default_text_color))
                //选中的字体颜色
                .setWheelItemTextSelectorColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.timepicker_toolbar_bg))
                //字体大小
                .setWheelItemTextSize(12);
        // The built picker is kept and reused by every show call.
        mDialogAll = builder.build();
    }

    /**
     * 显示时间选择弹窗，FragmentActivity
     */
    public void show(FragmentActivity activity) {
        mDialogAll.show(activity.getSupportFragmentManager(), ALL);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.mOnDateSelectedListener = onDateSelectedListener;
    }

    /**
     * 将毫秒转换为日期字符串
     */
    public static String getDateToString(long mills) {
        // Makes a new formatter in the default locale on every call. Seconds and milliseconds are
        // dropped, so times within the same minute give the same text.
        return new SimpleDateFormat(DATE_FORMAT_STR, Locale.getDefault()).format(new Date(mills));
    }

    /**
     * 选取日期事件监听
     */
    public interface OnDateSelectedListener {
        void onSelected(long mills, String dateStr);
    }
}
