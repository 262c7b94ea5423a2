/*
 * Picks a production or expiration date for a batch and derives the other date from the batch's
 * shelf life. showDataDialog opens a platform date picker at today's date. The set listener
 * formats the choice as yyyy-MM-dd and rejects it unless it lies strictly before the stored
 * expiration date (production mode) or strictly after the stored production date (expiration
 * mode). It then writes the choice into the BatchRequestBean and, when shelf life and unit are
 * both set, overwrites the other date through getAnotherDate. The same bean is then passed to
 * OnChooseDateListener.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.DatePicker;

import df.jky.pda.common.addbatch.bean.BatchRequestBean;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateDialog {

    private final Activity activity;
    private final BatchRequestBean batchBean;
    private final OnChooseDateListener onChooseDateListener;
    /**
     * A value of 1 means the picked date is the production date; any other value treats it as the
     * expiration date.
     */
    private final int dateSetType;
    /**
     * Only read on the forward month/year path, where it moves the result to the last day of the
     * preceding month.
     */
    private final boolean periodCalculationByMonth;
    private static final String HOUR_UNIT = "hour";
    private static final String DAY_UNIT = "day";
    private static final String WEEK_UNIT = "week";
    private static final String MONTH_UNIT = "month";
    private static final String YEAR_UNIT = "year";
    private static final int DAY_HOUR = 24;
    private static final int TEN = 10;
    /**
     * Localized unit labels. getAnotherDate accepts a unit that matches either these labels or the
     * English constants above.
     */
    private final String day = ContextHolder.getString(R.string.common_day);
    private final String week = ContextHolder.getString(R.string.common_week);
    private final String month = ContextHolder.getString(R.string.common_month);
    private final String year = ContextHolder.getString(R.string.common_year);
    private final String hour = ContextHolder.getString(R.string.common_hour);
    private final DateFormat df_2 ;


    public DateDialog(Activity activity, int dateSetType, BatchRequestBean batchBean, boolean periodCalculationByMonth, OnChooseDateListener onChooseDateListener) {
        this.activity = activity;
        this.dateSetType = dateSetType;
        this.batchBean = batchBean;
        this.onChooseDateListener = onChooseDateListener;
        this.periodCalculationByMonth = periodCalculationByMonth;
        this.df_2 = new SimpleDateFormat("yyyy-MM-dd");
    }

    public void showDataDialog(){
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(activity, dateSetListener,mYear, mMonth, mDay);
        dialog.show();
    }


    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            int monthDiff = monthOfYear+1;
            // Calendar months are zero-based, hence the +1 above. Padding to two digits keeps the
            // yyyy-MM-dd shape: month index 2 becomes 3 and then "03".
            String month = monthDiff < TEN ?"0"+monthDiff : ""+monthDiff;
            String day = dayOfMonth < TEN ?"0"+dayOfMonth : ""+dayOfMonth;
            String date = year+"-"+month+"-"+day;
            String shelfLife = batchBean.getShelfLife();
            String shelfLifeUnit = batchBean.getShelfLifeUnit();

            try {
                if (dateSetType == 1) {
                    if (!TextUtils.isEmpty(batchBean.getExpirationDate())
                            && df_2.parse(date).getTime() >= df_2.parse(batchBean.getExpirationDate()).getTime()) {
                        ToastUtil.toastFail(ContextHolder.getString(R.string.common_date_more_limit));
                        return;
                    }
                    // The bean is written before getAnotherDate runs. A ParseException there
                    // leaves the picked date set, but the listener is not called.
                    batchBean.setProductionDate(date);
                    if ( !TextUtils.isEmpty(shelfLife) && !TextUtils.isEmpty(shelfLifeUnit)){
                        // Overwrites the expiration date, so the check above was made against the
                        // value being replaced.
                        batchBean.setExpirationDate(getAnotherDate(date,1,batchBean.getShelfLife(),batchBean.getShelfLifeUnit()));
                    }
                } else {
                    if (!TextUtils.isEmpty(batchBean.getProductionDate())
                            && df_2.parse(date).getTime() <= df_2.parse(batchBean.getProductionDate()).getTime()) {
                        ToastUtil.toastFail(ContextHolder.getString(R.string.common_date_more_limit));
                        return;
                    }
                    batchBean.setExpirationDate(date);
                    if ( !TextUtils.isEmpty(shelfLife) && !TextUtils.isEmpty(shelfLifeUnit)) {
                        batchBean.setProductionDate( getAnotherDate(date,2,batchBean.getShelfLife(),batchBean.getShelfLifeUnit()));
                    }
                }
                // Reached only when validation passed. The listener receives the same bean
                // instance that was just modified.
                onChooseDateListener.onChooseDate(batchBean);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 根据保存期 计算生产日期/有效期
     * @param date 选择的日期
     * @param type 1 选择的生产日期 2选择的有效期
     * @param shelfLife 保质期
     * @param shelfLiftUnit 保质期单位
     * @return 生产日期/有效期
     */
    private String getAnotherDate(String date, int type, String shelfLife, String shelfLiftUnit) throws ParseException {

        // For non-month units, this offset in milliseconds is added to or subtracted from the
        // picked date. Day units subtract one so the start day counts: 10 days moves 9 days ahead,
        // and 2 weeks moves 13 days. Month and year units return earlier through Calendar
        // arithmetic.
        long time = 0;
        boolean isYear = false;
        // The cast truncates a decimal shelf life, so 2.9 days counts as 2.
        long s = (long) NumberUtil.parseDouble(shelfLife);
        if (year.equals(shelfLiftUnit) || YEAR_UNIT.equals(shelfLiftUnit)){
            isYear = true;
        }
        // 判断保质期的单位
        if (day.equals(shelfLiftUnit) || DAY_UNIT.equals(shelfLiftUnit)){
            // 计算加减的日期
            time = (s - 1) *3600*24*1000;
        } else if (week.equals(shelfLiftUnit)|| WEEK_UNIT.equals(shelfLiftUnit)){
            // 计算加减的日期
            time = (s*7 - 1) *3600*24*1000;
        } else if (month.equals(shelfLiftUnit)|| MONTH_UNIT.equals(shelfLiftUnit)){
            // 计算加减的日期
            time = s*30 *3600*24*1000;
        } else if(!isYear) {
            // Hours round up to whole days, with no minus-one. 25 hours gives 25 / 24 + 1 = 2
            // days, and 48 hours gives exactly 2 days.
            if (hour.equals(shelfLiftUnit) || HOUR_UNIT.equals(shelfLiftUnit)) {
                // 计算加减的日期
                if (s % DAY_HOUR > 0) {
                    s = s / DAY_HOUR + 1;
                } else {
                    s = s / DAY_HOUR;
                }
                time = s *3600*24*1000;
            } else {
                // 未知单位时保质期数值直接作为毫秒数
                time = s;
            }
        } else {
            // 计算加减的日期
            time = s*365 *3600*24*1000;
        }
        // 保质期单位是否为月/年
        boolean addFlag = month.equals(shelfLiftUnit) || MONTH_UNIT.equals(shelfLiftUnit)
                || year.equals(shelfLiftUnit) || YEAR_UNIT.equals(shelfLiftUnit);

        // Type 1 projects forward from a production date; any other type projects backward from an
        // expiration date.
        if (type == 1){
            // 按月/年计算
            if (addFlag) {
                // The month count is truncated from the shelf life text, and years become months,
                // so 2 years steps 24 months.
                int shelfLifeMonth = (int) Float.parseFloat(shelfLife);
                if (isYear){
                    shelfLifeMonth *= 12;
                }
                // stepMonth gives the date n months later minus one day, so 6 months from the 10th
                // lands on the 9th.
                Date dueDate = stepMonth(df_2.parse(date),shelfLifeMonth);
                // When the picked date is the last day of its month, the result becomes the
                // second-to-last day of the month that dueDate falls in. This holds whatever day
                // the month clamping produced.
                if (isMonthLastDay(df_2.parse(date))){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dueDate);
                    calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    calendar.add(Calendar.DAY_OF_MONTH,-1);
                    return df_2.format(calendar.getTime());
                } else if (periodCalculationByMonth){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dueDate);
                    // Day 0 rolls the lenient Calendar back to the last day of the previous month.
                    calendar.set(Calendar.DAY_OF_MONTH,0);
                    return df_2.format(calendar.getTime());
                } else {
                    return df_2.format(dueDate.getTime());
                }
            } else {
                time = df_2.parse(date).getTime() + time;
            }
        } else {
            // 按月/年计算
            if (addFlag) {
                int shelfLifeMonth = (int) Float.parseFloat(shelfLife);
                if (isYear){
                    shelfLifeMonth *= 12;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(df_2.parse(date));
                // Backward mirror of stepMonth: n months earlier plus one day, so 6 months before
                // the 9th gives the 10th.
                calendar.add(Calendar.MONTH, -shelfLifeMonth);
                calendar.add(Calendar.DAY_OF_MONTH,1);
                return df_2.format(calendar.getTime());
            } else {
                time = df_2.parse(date).getTime() - time;
            }

        }
        // Shared exit for day, week, hour and unrecognized units. The millisecond result is
        // formatted back to yyyy-MM-dd in the default time zone.
        return df_2.format(new Date(time));
    }
    // 判断日期是否是某月的最后一天
    private boolean isMonthLastDay(Date dateStr) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateStr);
        return calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // 获得指定日期n个月后的前一天
    private Date stepMonth(Date sourceDate, int month) {
        Calendar cale = Calendar.getInstance();
        cale.setTime(sourceDate);
        cale.add(Calendar.MONTH, month); // 往后推n个月
        cale.add(Calendar.DAY_OF_MONTH, -1); // 再减一天
        // Calendar.add clamps to the target month's length before the day is subtracted, so the
        // result can fall earlier than a plain day-of-month match.
        return cale.getTime();
    }


    public interface OnChooseDateListener{
        void onChooseDate(BatchRequestBean batchBean);
    }


}
