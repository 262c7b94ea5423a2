/*
 * Shows goods rows for a stock swap as read-only cards: the display settings decide which goods
 * fields appear, and each row lists its batches in a nested SwapStockBatchAdapter. The only click
 * action opens the goods image in ShowImageActivity, so no count can be edited through these
 * adapters.
 */
package jky.df.pda.goodslocation.movestock.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;

public class SwapStockAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    private static final String IS_BATCH = "1";
    /**
     * Display settings fetched once in the constructor and applied to every row.
     */
    private final GoodsAttrSetResult mConfig;

    public SwapStockAdapter(final List<GoodsBean> data) {
        super(R.layout.location_item_swap_stock, data);
        mConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsBean item) {
        helper.setVisible(R.id.name, mConfig.isShowName());
        helper.setVisible(R.id.goodsNo, mConfig.isShowNo());
        helper.setVisible(R.id.spec, mConfig.isShowSpec());
        helper.setVisible(R.id.unit, mConfig.isShowUnit());
        helper.setVisible(R.id.barcode, mConfig.isShowBarcode());
        helper.setVisible(R.id.image, mConfig.isShowImage());
        // 主条码
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mConfig.isShowMainBarcode());
        // The image is loaded and made clickable only when the settings show images.
        if (mConfig.isShowImage()) {
            ImageUtil.setImage(((ImageView) helper.getView(R.id.image)), ImageBeanUtil.getUrl(item.getImgUrl()));
            helper.getView(R.id.image).setOnClickListener(view -> {
                final ImageBean imgUrl = item.getImgUrl();
                ShowImageActivity.startActivity(view.getContext(), imgUrl);
            });
        }
        helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.goodsNo, ContextHolder.getString(R.string.location_goods_code_tag) + StringUtil.val(item.getGoodsNo()));
        helper.setText(R.id.spec, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSpecName()));
        helper.setText(R.id.unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setText(R.id.barcode, Util.getString(R.string.location_goods_barcode) + BarcodeUtil.baseBarcode(item.getBarcode()));
        // The send count is shown in the base unit with no storage-unit conversion.
        helper.setText(R.id.sendCount, CountUtil.countToStr(item.getSendCount()));
        //批次
        final List<BatchBean> batchInfoList = item.getBatchInfoList();
        // Batch-managed goods (isBatch "1") always get the batch section, even when the list is
        // null or empty, while other goods get it only when the list has entries; e.g. non-batch
        // goods with two batch rows still show the list.
        if (IS_BATCH.equals(item.getIsBatch())) {
            helper.setVisible(R.id.divider, true);
            helper.setVisible(R.id.batches, true);
            initBatch(helper, item, batchInfoList);
        } else if (batchInfoList != null && batchInfoList.size() > 0) {
            helper.setVisible(R.id.divider, true);
            helper.setVisible(R.id.batches, true);
            initBatch(helper, item, batchInfoList);
        } else {
            helper.setVisible(R.id.divider, false);
            helper.setVisible(R.id.batches, false);
        }
    }

    /**
     * A new nested adapter is created on each bind; the isBatch flag decides whether its rows show
     * the lock box.
     */
    private void initBatch(final BaseViewHolder helper, final GoodsBean item, final List<BatchBean> batchInfoList) {
        final RecyclerView view = helper.getView(R.id.batches);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(helper.itemView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        view.setLayoutManager(layoutManager);
        final SwapStockBatchAdapter batchAdapter = new SwapStockBatchAdapter(batchInfoList, IS_BATCH.equals(item.getIsBatch()));
        view.setAdapter(batchAdapter);
    }
}
