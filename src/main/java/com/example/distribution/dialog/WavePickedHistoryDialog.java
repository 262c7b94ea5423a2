/*
 * Shows a centered dialog with the picked history of a wave as three levels of nested lists. The
 * outer list has one card per location, and each card builds a RecyclerViewAdapter for that
 * location's goods. Each goods row in turn builds a four-column grid of row numbers with their
 * counts and a list of batches. Which goods attributes appear depends on the goods-attribute
 * config, read once in onCreate. setData works only after onCreate, because the outer adapter and
 * the config are created there.
 */
package com.example.distribution.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.WaveDetailListBean;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;

import java.util.List;

public class WavePickedHistoryDialog extends BaseDialog {


    private RecyclerView recyclerview;


    /**
     * Outer adapter with one item per location; it is built in setAdapter and refilled by setData.
     */
    private BaseQuickAdapter<NewWaveGoodsBean, BaseViewHolder> simpleAdapter;
    /**
     * Holds only the goods adapter of the location card bound most recently, because each bind
     * replaces it.
     */
    private RecyclerViewAdapter activityAdapter;

    /**
     * adapter, batchAdapter and waveDetailList are shared by every goods row and hold whatever the
     * last bound row set; each is used only inside that row's convert call.
     */
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
    private BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder> batchAdapter;

    private List<WaveDetailListBean> waveDetailList;

    private GoodsAttrSetResult config;

    public WavePickedHistoryDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_wave_history_list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        TextView tvClose = (TextView) findViewById(R.id.tv_close);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // Read before setAdapter so the goods rows can consult it when they bind.
        config = GoodsAttrSetManager.getInstance().getAllConfig();
        tvClose.setOnClickListener(v -> dismiss());
        setAdapter();
    }

    private void setAdapter() {
        simpleAdapter = new BaseQuickAdapter<NewWaveGoodsBean, BaseViewHolder>(R.layout.dis_item_wave_picked_history_position_list) {
            @Override
            protected void convert(final BaseViewHolder helper, final NewWaveGoodsBean item) {


                helper.setText(R.id.tv_position, Util.getString(R.string.dis_location) + StringUtil.val(item.getPositionsName()));


                RecyclerView goodsList = helper.getView(R.id.goodsList);
                goodsList.setLayoutManager(new SnappingLinearLayoutManager(WavePickedHistoryDialog.this.getContext(), LinearLayoutManager.VERTICAL, false));
                // A new adapter is built on each bind, so a recycled card shows the goods of the
                // location it is now bound to.
                activityAdapter = new RecyclerViewAdapter(item.getGoodsList());
                goodsList.setAdapter(activityAdapter);

            }
        };

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(ItemDecorationUtil.spaceBottom());
        recyclerview.setAdapter(simpleAdapter);
    }

    public void setData(List<NewWaveGoodsBean> datas) {
        simpleAdapter.getData().clear();
        simpleAdapter.setNewData(datas);
    }


    //商品对应的 已捡数量 Detail
    private class RecyclerViewAdapter extends BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean, BaseViewHolder> {

        RecyclerViewAdapter(List<NewWaveGoodsBean.GoodsListBean> datas) {
            super(R.layout.dis_item_wave_history_goods, datas);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final NewWaveGoodsBean.GoodsListBean item) {


            CopyTextView goodsName = (CopyTextView) helper.getView(R.id.tv_goods_barcode);
            helper.setVisible(R.id.tv_goods_name, config.isShowName());
            helper.setVisible(R.id.tv_goods_no, config.isShowNo());
            helper.setVisible(R.id.tv_rule, config.isShowSpec());


            // The barcode view is hidden when the config turns barcodes off; the main barcode is
            // handled by GoodsAttrShowUtil under its own flag.
            if (!config.isShowBarcode()) {
                goodsName.setVisibility(View.GONE);
            }

            GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

            helper.setText(R.id.tv_goods_name, item.getGoodsName());
            helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(item.getGoodsNo()));
            // A null spec name prints as an empty string after the label rather than as the word
            // null.
            helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSkuName() == null ? "" : item.getSkuName()));
            helper.setText(R.id.tv_need_num, Util.getString(R.string.dis_goods_number) + CountUtil.countToStr(item.getNeedPick()));
            CopyTextView goodsBarcode = (CopyTextView) helper.getView(R.id.tv_goods_barcode);
            goodsBarcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));

            RecyclerView recyclerView = helper.getView(R.id.recycleview);
            // waveDetailList must be set before initAdapter, whose adapter constructor reads this
            // field; the setNewData call that follows passes the same list again.
            waveDetailList = item.getWaveDetailList();
            recyclerView.setVisibility(View.VISIBLE);
            initAdapter(recyclerView);
            adapter.setNewData(waveDetailList);


            RecyclerView secRecyclerView = helper.getView(R.id.batch_recycleview);
            // setBatchAdapter must run before batchAdapter.setNewData below, so that call reaches
            // this row's adapter and not an earlier row's.
            setBatchAdapter(secRecyclerView, item);

            // The batch label and batch list are hidden when the goods has no batches and shown
            // otherwise.
            if (CollectionUtil.isEmpty(item.getBatchInfoList())) {
                helper.setVisible(R.id.text, false);
                helper.setVisible(R.id.batch_recycleview, false);
            } else {
                helper.setVisible(R.id.text, true);
                helper.setVisible(R.id.batch_recycleview, true);
            }
            batchAdapter.setNewData(item.getBatchInfoList());
        }
    }

    private void setBatchAdapter(RecyclerView recyclerView, NewWaveGoodsBean.GoodsListBean item) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.batchAdapter = new BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder>(R.layout.dis_item_goods_batch, item.getBatchInfoList()) {
            @Override
            protected void convert(BaseViewHolder helper, final NewWaveGoodsBean.GoodsListBean.BatchInfoListBean item) {
                helper.setText(R.id.tv_batch, item.getBatchNo());
                helper.setText(R.id.tv_all_num, CountUtil.countToStr(item.getBatchAmount()));
            }
        };
        recyclerView.setAdapter(batchAdapter);
    }

    private void initAdapter(RecyclerView recyclerView) {
        // Vertical scrolling is turned off so the grid does not scroll inside the outer list; with
        // four per line, ten row numbers take three lines.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new BaseQuickAdapter<WaveDetailListBean, BaseViewHolder>(R.layout.dis_item_history_goods_layout, waveDetailList) {
            @Override
            protected void convert(BaseViewHolder helper, WaveDetailListBean item) {
                // Appending an empty string turns the numeric row number into text for setText.
                helper.setText(R.id.tv_row_no, item.getRowNo() + "");

                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getNeedPick()));
            }
        };
        recyclerView.setAdapter(adapter);
    }
}
