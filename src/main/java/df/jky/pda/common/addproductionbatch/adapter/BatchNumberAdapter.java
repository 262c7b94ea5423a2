/*
 * Binds each BatchRequestBean in the production batch list to one row: batch number,
 * batch-internal number, dates, quantities, shelf life, unit and the supplier name shared by all
 * rows. The row buttons are registered as child clicks, so the adapter's child-click listener
 * handles delete, date picking, quantity entry, unit choice and batch selection. Typing in the
 * three editable fields is reported through OnTextChangeListener as the row position, the new text
 * and the field's view id, which the receiver uses to update the matching bean. The date,
 * shelf-life and unit rows appear only when isPeriodManage is 1.
 */
package df.jky.pda.common.addproductionbatch.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.addbatch.bean.BatchRequestBean;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * 生产批号adapter
 */
public class BatchNumberAdapter extends BaseQuickAdapter<BatchRequestBean, BaseViewHolder> {

    /**
     * Display labels for the shelf-life units, resolved once when the adapter is built.
     */
    private final String day2 = Util.getString(R.string.common_day2); // 日
    private final String week = Util.getString(R.string.common_week); // 周
    private final String month = Util.getString(R.string.common_month); // 月
    private final String year = Util.getString(R.string.common_year); // 年
    /**
     * Unit codes stored in the beans; getShelfLifeUnit matches them without regard to case.
     */
    private static final String DAY_UNIT = "day"; // 日 单位
    private static final String WEEK_UNIT = "week"; // 周 单位
    private static final String MONTH_UNIT = "month"; // 月 单位
    private static final String YEAR_UNIT = "year"; // 年 单位
    /**
     * The same supplier name is shown on every row.
     */
    private final String vendName;
    /**
     * Only the value 1 shows the period fields; any other value hides them.
     */
    private final int isPeriodManage;
    private OnTextChangeListener textChangeListener;

    public BatchNumberAdapter(List<BatchRequestBean> list, String vendName, int isPeriodManage) {
        super(R.layout.common_item_production_batch, list);
        this.vendName = vendName;
        this.isPeriodManage = isPeriodManage;
    }

    @Override
    protected void convert(BaseViewHolder helper, BatchRequestBean item) {
        // These views raise the adapter's item-child click events rather than handling the click
        // here.
        helper.addOnClickListener(R.id.btn_delete);
        helper.addOnClickListener(R.id.btn_production_date);
        helper.addOnClickListener(R.id.btn_date_of_expiry);
        helper.addOnClickListener(R.id.tv_receive_num);
        helper.addOnClickListener(R.id.tv_reject_num);
        helper.addOnClickListener(R.id.ll_shelf_life_unit);
        helper.addOnClickListener(R.id.iv_select_batch);

        helper.setVisible(R.id.ll_batch_date, isPeriodManage == 1);
        helper.setVisible(R.id.ll_expiration_date, isPeriodManage == 1);
        helper.setVisible(R.id.ll_shelf_life, isPeriodManage == 1);
        helper.setVisible(R.id.ll_shelf_life_unit, isPeriodManage == 1);

        helper.setText(R.id.et_production_batch, item.getBatchNumber()); // 批内编号
        helper.setText(R.id.edt_batch_no, item.getBatchNo()); // 批号
        // Stored dates are timestamps and are shown formatted by TimeUtil.stampToDate.
        helper.setText(R.id.tv_production_date, TimeUtil.stampToDate(item.getProductionDate())); // 生产日期
        helper.setText(R.id.tv_date_of_expiry, TimeUtil.stampToDate(item.getExpirationDate())); // 过期日期
        // The quantity goes through Double.valueOf and then CountUtil.countToStr for display.
        helper.setText(R.id.tv_receive_num, CountUtil.countToStr(Double.valueOf(item.getQuantityReceived()))); // 收货数
        helper.setText(R.id.tv_reject_num, CountUtil.countToStr(Double.valueOf(item.getRejectedQuantity()))); // 拒收数
        helper.setText(R.id.edt_shelf_life, CountUtil.countToStr(item.getShelfLife())); // 保质期
        // The stored unit code is turned into its display label before being shown.
        helper.setText(R.id.tv_shelf_life_unit, getShelfLifeUnit(item.getShelfLifeUnit())); // 保质期 单位
        helper.setText(R.id.tv_supplier, vendName);

        EditText etBatch = helper.getView(R.id.et_production_batch);
        // Each bind replaces the watcher left by the previous bind, so a recycled EditText keeps
        // only one.
        setWatcher(etBatch, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is reported too, so a cleared field clears the receiver's value.
                // textChangeListener is not null-checked, so it must be set before the user types.
                // The position is read when the text changes, not when the row was bound. It
                // can be RecyclerView.NO_POSITION (-1) if the row is no longer attached.
                textChangeListener.onTextChanged(helper.getAdapterPosition(), s.toString(), R.id.et_production_batch);
            }
        });

        // Same reporting as the batch-number field, tagged with edt_batch_no so the receiver can
        // tell the two text fields apart.
        EditText editBatchNo = helper.getView(R.id.edt_batch_no);
        setWatcher(editBatchNo, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textChangeListener.onTextChanged(helper.getAdapterPosition(), s.toString(), R.id.edt_batch_no);
            }

        });

        // Shelf-life text is passed on as typed; the receiver has to parse it.
        EditText edtShelf = helper.getView(R.id.edt_shelf_life);
        setWatcher(edtShelf, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textChangeListener.onTextChanged(helper.getAdapterPosition(), s.toString(), R.id.edt_shelf_life);
            }
        });
    }

    /**
     * The watcher is kept in the EditText's own tag under the et_production_batch key, used here
     * only as a tag key. Each EditText has its own tag storage, so the three fields reuse the key
     * without clashing. Removing the old watcher before adding the new one keeps a recycled row
     * from reporting edits to positions it showed earlier.
     */
    private void setWatcher(EditText editText, TextWatcher watcher) {
        Object old = editText.getTag(R.id.et_production_batch);
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
        editText.addTextChangedListener(watcher);
        // Stored after adding so the next bind of this view can find and remove it.
        editText.setTag(R.id.et_production_batch, watcher);
    }

    /**
     * For example "WEEK" or "week" gives the week label. A null or unknown code matches none of
     * the four, because equalsIgnoreCase returns false for null, and goes to StringUtil.val.
     */
    private String getShelfLifeUnit(String shelfLiftUnit) {
        if (DAY_UNIT.equalsIgnoreCase(shelfLiftUnit)) {
            return day2;
        } else if (WEEK_UNIT.equalsIgnoreCase(shelfLiftUnit)) {
            return week;
        } else if (MONTH_UNIT.equalsIgnoreCase(shelfLiftUnit)) {
            return month;
        } else if (YEAR_UNIT.equalsIgnoreCase(shelfLiftUnit)) {
            return year;
        } else {
            return StringUtil.val(shelfLiftUnit);
        }
    }

    /**
     * Has to be called before any row can be edited, since the watchers call the listener without
     * a null check.
     */
    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * viewId is one of et_production_batch, edt_batch_no or edt_shelf_life.
     */
    public interface OnTextChangeListener {
        void onTextChanged(int position, String text, int viewId);
    }

}
