/*
 * A centered read-only dialog that shows the details of one batch, with a close button that
 * dismisses it. setBatchNo fills the batch number line. setBatchDetail fills the creation date,
 * expiration date, shelf life, batch number and remarks from a BatchDetailBean. Each line is built
 * as a localized label prefix followed by the value.
 */
package df.jky.pda.common.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.bean.BatchDetailBean;
import df.jky.pda.common.util.DateToTextUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.ContextHolder;

public class BatchDetailDialog extends BaseDialog {
    private TextView tvBatchNo, tvCreateTime, tvMaturityTime, tvShelfLife, tvProductionBatch, tvRemarksBatch;

    public BatchDetailDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_batch_detail, WRAP_CONTENT, WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        tvBatchNo = (TextView) findViewById(R.id.tv_batch_no);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        tvMaturityTime = (TextView) findViewById(R.id.tv_maturity_time);
        tvShelfLife = (TextView) findViewById(R.id.tv_shelf_life);
        tvProductionBatch = (TextView) findViewById(R.id.tv_production_batch);
        tvRemarksBatch = (TextView) findViewById(R.id.tv_remarks_batch);
        TextView btnClose = (TextView) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void setBatchNo(String batchNo) {
        // If the view is not bound yet, or batchNo is null, the call is ignored and any earlier
        // text stays.
        if (tvBatchNo != null) {
            if (batchNo != null) {
                tvBatchNo.setText(ContextHolder.getString(R.string.common_batch_no_tag) + batchNo);
            }
        }
    }

    /**
     * Unlike setBatchNo, this does not check for null: detailBean must be non-null and onCreate
     * must already have run.
     */
    public void setBatchDetail(BatchDetailBean detailBean) {
        tvCreateTime.setText(ContextHolder.getString(R.string.common_batch_create_date_tag)
                + TimeUtil.stampToDate(detailBean.getProductionDate()));
        tvMaturityTime.setText(ContextHolder.getString(R.string.common_qc_reg_expire_date)
                + TimeUtil.stampToDate(detailBean.getExpirationDate()));
        // The shelf life shows the value, a space, and then the unit text that DateToTextUtil
        // derives from the unit field.
        tvShelfLife.setText(ContextHolder.getString(R.string.common_shelf_life)
                + StringUtil.val(detailBean.getShelfLife()) + " " + DateToTextUtil.getDateText(detailBean.getShelfLiftUnit()));
        tvProductionBatch.setText(ContextHolder.getString(R.string.common_batch_number_tag)
                + StringUtil.val(detailBean.getBatchNumber()));
        // The non-greedy "<.*?>" strips each tag on its own, so "<b>fragile</b> box" becomes
        // "fragile box". A greedy pattern would delete everything between the first "<" and the
        // last ">".
        tvRemarksBatch.setText(ContextHolder.getString(R.string.dialog_batch_remarks)
                + StringUtil.val(detailBean.getMemo()).replaceAll("<.*?>", ""));
    }
}
