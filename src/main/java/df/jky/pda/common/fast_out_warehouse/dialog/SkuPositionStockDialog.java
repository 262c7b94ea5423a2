/*
 * Shows a popup listing where a goods item can be taken from: each position, its batch number and
 * its available quantity. The constructor merges the position lists of every stock entry into one
 * list and binds it to a RecyclerView adapter. That means onCreate must already have set the
 * layout and found recyclerView when setData runs from the constructor. Batch columns and the
 * batch-detail link appear only for batch-managed goods, and tapping the link opens the batch
 * details through BatchDetailUtil.
 */
package df.jky.pda.common.fast_out_warehouse.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.R;
import df.jky.pda.common.fast_out_warehouse.bean.FastOutGoodsBean;
import df.jky.pda.common.fast_out_warehouse.bean.SkuStockBean;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品可用库存弹窗
 */
public class SkuPositionStockDialog extends BaseDialog {
    private final FastOutGoodsBean goodsBean;
    private MaxHeightRecyclerView recyclerView;
    /**
     * True when the goods bean's batch flag equals 1. It is fixed for the life of the dialog and
     * is read by both the header and each row.
     */
    private final boolean isBatchGoods;
    /**
     * Kept so that row click handlers can pass the activity to BatchDetailUtil.
     */
    private final Activity activity;

    public SkuPositionStockDialog(Activity context, final FastOutGoodsBean goodsBean, List<SkuStockBean> stockList) {
        super(context);
        activity = context;
        this.goodsBean = goodsBean;
        isBatchGoods = goodsBean.getIsBatch() == 1;

        setData(stockList);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.common_dialog_sku_position_stock, -2, -2);
        setGravity(Gravity.CENTER);

        recyclerView = (MaxHeightRecyclerView) findViewById(R.id.recycleview);

        findViewById(R.id.ok).setOnClickListener(v -> dismiss());
    }

    private void setData(List<SkuStockBean> stockList) {
        List<SkuStockBean.SkuStockPositionBean> skuStockPositionBeans = new ArrayList<>();
        for (SkuStockBean bean : stockList) {
            // Entries with a null position list add nothing, so the table can end up with no rows.
            if (bean.getStockPositionList() != null) {
                skuStockPositionBeans.addAll(bean.getStockPositionList());
            }
        }

        // INVISIBLE rather than GONE keeps the batch header's space in the layout when it is
        // hidden.
        findViewById(R.id.batchNoHeader).setVisibility(isBatchGoods ? View.VISIBLE : View.INVISIBLE);

        TextView goodsNoTv = (TextView) findViewById(R.id.goodsNo);
        TextView goodsNameTv = (TextView) findViewById(R.id.goodsName);
        TextView goodsSpecTv = (TextView) findViewById(R.id.goodsSpec);
        TextView goodsBarcodeTv = (TextView) findViewById(R.id.barcode);
        goodsNoTv.setText(Util.getString(R.string.common_goods_no1) + goodsBean.getGoodsNo());
        goodsNameTv.setText(Util.getString(R.string.common_goods_name1) + goodsBean.getGoodsName());
        goodsSpecTv.setText(Util.getString(R.string.common_specs) + goodsBean.getSkuName());
        goodsBarcodeTv.setText(Util.getString(R.string.common_goods_barcode) + goodsBean.getSkuBarcode());

        // The skuId comes from the first entry and is used for every row's batch lookup, so
        // stockList must hold at least one entry.
        String skuId = stockList.get(0).getSkuId();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        BaseQuickAdapter<SkuStockBean.SkuStockPositionBean, BaseViewHolder> adapter
                = new BaseQuickAdapter<SkuStockBean.SkuStockPositionBean, BaseViewHolder>(R.layout.common_dialog_item_sku_position, skuStockPositionBeans) {
            @Override
            protected void convert(BaseViewHolder helper, SkuStockBean.SkuStockPositionBean item) {
                helper.setText(R.id.positionName, StringUtil.val(item.getPositionsName()));
                // Rows without a batch number show the literal text "default".
                helper.setText(R.id.batchNo, TextUtils.isEmpty(item.getBatchNo()) ? "default" : item.getBatchNo());
                helper.setText(R.id.tvAvailStock, CountUtil.countToStr(item.getAvailable()));
                helper.setVisible(R.id.batchNo, isBatchGoods);
                // The detail link needs a real batch number, so rows showing "default" hide it,
                // although the click listener is still attached on every row.
                helper.setVisible(R.id.tv_batch_detail, isBatchGoods && !TextUtils.isEmpty(item.getBatchNo()));
                helper.getView(R.id.tv_batch_detail).setOnClickListener(view -> BatchDetailUtil.showBatchDetail(activity, item.getBatchNo(), skuId, item.getOwnerId()));
            }
        };

        recyclerView.setAdapter(adapter);
    }

}
