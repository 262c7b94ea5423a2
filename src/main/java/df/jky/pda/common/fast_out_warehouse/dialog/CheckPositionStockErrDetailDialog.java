/*
 * Shows a centred dialog that lists stock entries, one row per CheckGoodsPositionStockBean, with
 * name, spec, goods number, barcode, batch, picked count and lack count. A row with a batch number
 * shows a link that opens batch tracking for that SKU under the cached member id. The back key and
 * outside touches do not close it; only the OK button does. The constructor calls setData right
 * after super(context), and setData uses recyclerView, which only onCreate assigns, so this order
 * relies on onCreate having already run inside super(context).
 */
package df.jky.pda.common.fast_out_warehouse.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.R;
import df.jky.pda.common.fast_out_warehouse.bean.CheckGoodsPositionStockBean;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.MaxHeightRecyclerView;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.List;

public class CheckPositionStockErrDetailDialog extends BaseDialog {

    private MaxHeightRecyclerView recyclerView;
    /**
     * Kept so the batch-tracking call in each row can open from this Activity.
     */
    private final  Activity activity;

    public CheckPositionStockErrDetailDialog(final Activity context, final List<CheckGoodsPositionStockBean> data) {
        super(context);
        // Both flags off means the dialog closes only through the OK listener set in onCreate.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        activity = context;
        setData(data);
    }

    @Override
    protected void onCreate() {
        // Wrap-content size on both axes; the list's height limit comes from
        // MaxHeightRecyclerView.
        setContentView(R.layout.common_dialog_check_position_stock_err,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);


        recyclerView = (MaxHeightRecyclerView) findViewById(R.id.recycleview);
        findViewById(R.id.ok).setOnClickListener(view -> dismiss());
    }

    private void setData(final List<CheckGoodsPositionStockBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Read once per setData call and captured by every row's click handler, so every row uses
        // the same member id.
        final String ownerId = DFCacheHelper.getMemberId();
        recyclerView.setLayoutManager(layoutManager);
        BaseQuickAdapter<CheckGoodsPositionStockBean, BaseViewHolder> adapter = new BaseQuickAdapter<CheckGoodsPositionStockBean, BaseViewHolder>(R.layout.common_dialog_item_check_position_stock_err, list) {
            @Override
            protected void convert(final BaseViewHolder helper, final CheckGoodsPositionStockBean item) {
                helper.setText(R.id.goodsName, StringUtil.val(item.getGoodsName()));
                // Each label is a localized prefix joined to the value; the counts below are
                // formatted by CountUtil.countToStr.
                helper.setText(R.id.skuName, Util.getString(R.string.common_goods_spec) + StringUtil.val(item.getSkuName()));
                helper.setText(R.id.goodsNo, Util.getString(R.string.common_goods_no1) + StringUtil.val(item.getGoodsNo()));
                helper.setText(R.id.skuBarcode, Util.getString(R.string.common_goods_barcode) + StringUtil.val(item.getSkuBarcode()));
                helper.setText(R.id.batchNo,Util.getString(R.string.common_goods_batch) +  StringUtil.val(item.getBatchNo()));
                helper.setText(R.id.splitCount, Util.getString(R.string.common_fast_out_pick_count) + CountUtil.countToStr(item.getSplitCount()));
                helper.setText(R.id.lackCount, Util.getString(R.string.common_fast_out_lack_count) + CountUtil.countToStr(item.getLackCount()));

                // TextUtils.isEmpty treats null and "" alike, so rows without a batch number hide
                // the tracking link.
                helper.setVisible(R.id.tv_batch_detail, !TextUtils.isEmpty(item.getBatchNo()));
                // The listener is set again on every bind because rows are recycled, so the click
                // always tracks the item bound at that moment.
                helper.getView(R.id.tv_batch_detail).setOnClickListener(view ->{
                    //批次跟踪
                    BatchDetailUtil.showBatchDetail(activity, item.getBatchNo(), item.getSkuId(), ownerId);
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }
}
