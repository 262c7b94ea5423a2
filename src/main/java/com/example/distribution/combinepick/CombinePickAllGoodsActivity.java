/*
 * Shows every goods line of the selected bills before picking starts, along with summary totals
 * and the local-setting menu. init decodes the bill list passed in the intent, wires the views and
 * requests the goods layout. On success, setData fills the header and hands the goods list to
 * RecyclerViewAdapter. For each goods row, that adapter builds two nested lists, one for per-order
 * pick counts and one for batches. The confirm button forwards the intent's position list to the
 * by-position picking screen and closes this screen.
 */
package com.example.distribution.combinepick;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityCombinePickAllGoodsBinding;
import com.example.distribution.bean.wave.WaveAllGoodsBean;
import com.example.distribution.combinepick.bean.PickPositionBean;
import com.example.distribution.combinepick.bean.StartPickBean;
import com.example.distribution.combinepick.model.CombinePickModel;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.Collections;
import java.util.List;

/**
 * description: 汇总拣货
 */

public class CombinePickAllGoodsActivity extends BaseViewBindingActivity<DisActivityCombinePickAllGoodsBinding> implements View.OnClickListener {

    /**
     * Request code passed when this screen launches the by-position picking screen.
     */
    private static final int REQ_CODE = 99;
    private RecyclerViewAdapter activityAdapter;
    /**
     * Row-level adapter for the nested order list; it is recreated on each bind, so the field
     * holds only the adapter of the row bound most recently.
     */
    private BaseQuickAdapter<WaveAllGoodsBean.GoodsListBean.WaveOrderInfoListBean, BaseViewHolder> adapter;

    private List<WaveAllGoodsBean.GoodsListBean> goodsList;
    /**
     * Order list of the row being bound, overwritten on each bind before it is handed to the new
     * nested adapter.
     */
    private List<WaveAllGoodsBean.GoodsListBean.WaveOrderInfoListBean> waveDetailList;

    /**
     * Like adapter, recreated per row bind; only the most recent row's batch adapter is kept here.
     */
    private BaseQuickAdapter<WaveAllGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder> batchAdapter;


    @Override
    public void init() {
        addRightButton(R.mipmap.common_ic_menu, view -> {
            DialogUtil.popupWindow(Collections.singletonList(getString(R.string.common_local_setting)), view, position -> {
                Intent intent = new Intent(CombinePickAllGoodsActivity.this, CombinePickSetActivity.class);
                intent.putExtra(CombinePickSetActivity.EXTRA_SHOW_COMBINE_TYPE, false);
                startActivity(intent);
            });
        });
        setTitleText(R.string.common_goods_layout_title);
        // The bill list arrives as a JSON array of StartPickBean; searchType defaults to 0 when
        // the extra is absent.
        String billListRequestStr = getIntent().getStringExtra("billListRequestStr");
        int searchType = getIntent().getIntExtra("searchType", 0);
        // With no bill list the method returns before initView, so the screen stays empty, with no
        // adapter and no click handlers.
        if (TextUtils.isEmpty(billListRequestStr)) {
            return;
        }
        List<StartPickBean> data = GsonUtil.jsonToList(billListRequestStr, StartPickBean.class);
        //初始化视图
        initView();
        //获取所有商品集合
        getAllGoodsLayout(data, searchType);

    }

    /**
     * 初始化视图
     */
    private void initView() {
        viewBinding.btConfirm.setOnClickListener(this);
        viewBinding.ivShow.setOnClickListener(this);
        viewBinding.ivHide.setOnClickListener(this);
        SnappingLinearLayoutManager snappingLinearLayoutManager = new SnappingLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        viewBinding.disRecycleview.setLayoutManager(snappingLinearLayoutManager);
        // goodsList is still unset here; the adapter's data is replaced later by setNewData in
        // setData.
        activityAdapter = new RecyclerViewAdapter(goodsList);
        viewBinding.disRecycleview.setAdapter(activityAdapter);
    }

    //网络请求
    private void getAllGoodsLayout(List<StartPickBean> data, int searchType) {
        CombinePickModel.getAllGoodsLayout(data, searchType, new DFHttpCallBack<DFResponse<WaveAllGoodsBean>>(this) {
            @Override
            public void onSuccess(DFResponse<WaveAllGoodsBean> response) {
                // A 200 response with null data or an empty goods list gives a no-data toast. Any
                // other code is routed through onError, which plays the fail sound and shows the
                // message.
                if (response.getCode() == 200) {
                    WaveAllGoodsBean waveBean = response.getResult().getData();
                    if (waveBean != null && !CollectionUtil.isEmpty(waveBean.getGoodsList())) {
                        setData(waveBean);
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_no_data), response.getContextId(), response.getSubCode());
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                DFToast.toast(error);
            }
        });

    }

    /**
     * 给视图赋值
     */
    private void setData(WaveAllGoodsBean waveBean) {
        viewBinding.tvOrderNum.setText(Util.getString(R.string.dis_order_num_tag) + waveBean.getOrderCount());
        // previewType 0 is labelled as a wave bill; any other value is labelled as an invoice.
        viewBinding.tvOrderType.setText(Util.getString(R.string.dis_order_type_tag) + Util.getString(waveBean.getPreviewType() == 0 ? R.string.dis_wave_bill : R.string.dis_invoice));
        viewBinding.tvGoodsType.setText(Util.getString(R.string.dis_types_of_goods) + waveBean.getGoodsKinds());
        viewBinding.tvGoodsNum.setText(Util.getString(R.string.dis_num_of_goods) + CountUtil.countToStr(waveBean.getGoodsTotal()));
        viewBinding.tvLogisticsCompany.setText(StringUtil.val(waveBean.getLogisticName()));
        viewBinding.tvPassage.setText(StringUtil.val(waveBean.getChannelNames()));
        viewBinding.btConfirm.setVisibility(View.VISIBLE);
        // The start button shows the same formatted goods total as the header line above.
        viewBinding.btConfirm.setText(String.format(Util.getString(R.string.dis_start_picking_tag), CountUtil.countToStr(waveBean.getGoodsTotal())));
        viewBinding.disRecycleview.setVisibility(View.VISIBLE);
        // The response list becomes the activity's goodsList, so the adapter and the field point
        // to the same list.
        goodsList = waveBean.getGoodsList();
        activityAdapter.setNewData(goodsList);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_confirm) {
            // The position list comes from the intent, not the server response. If it is empty,
            // the screen just finishes without starting picking or setting RESULT_OK.
            List<PickPositionBean> positionBeanList = GsonUtil.jsonToList(getIntent().getStringExtra("positionBeans"), PickPositionBean.class);
            if (!CollectionUtil.isEmpty(positionBeanList)) {
                CombinePickByPositionActivity.start(getActivity(), positionBeanList, REQ_CODE);
                // RESULT_OK is set only after the by-position screen has been launched, so the
                // caller can tell that picking started.
                setResult(RESULT_OK);
            }
            finish();
        } else if (view.getId() == R.id.iv_show) {
            // Show and hide swap which icon is visible and toggle the goods, logistics and channel
            // rows together.
            viewBinding.llGoods.setVisibility(View.VISIBLE);
            viewBinding.llLogisticsCompany.setVisibility(View.VISIBLE);
            viewBinding.liPassage.setVisibility(View.VISIBLE);
            viewBinding.ivHide.setVisibility(View.VISIBLE);
            viewBinding.ivShow.setVisibility(View.GONE);
        } else if (view.getId() == R.id.iv_hide) {
            viewBinding.llGoods.setVisibility(View.GONE);
            viewBinding.llLogisticsCompany.setVisibility(View.GONE);
            viewBinding.liPassage.setVisibility(View.GONE);
            viewBinding.ivHide.setVisibility(View.GONE);
            viewBinding.ivShow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds one goods card per GoodsListBean, with visibility driven by the goods attribute
     * settings and two nested lists for order counts and batches.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<WaveAllGoodsBean.GoodsListBean, BaseViewHolder> {

        /**
         * Read once when the adapter is built and reused for every row.
         */
        private final GoodsAttrSetResult config;

        RecyclerViewAdapter(List<WaveAllGoodsBean.GoodsListBean> data) {
            super(R.layout.dis_item_wave_goods_layout, data);
            config = GoodsAttrSetManager.getInstance().getAllConfig();
        }

        @Override
        protected void convert(BaseViewHolder helper, final WaveAllGoodsBean.GoodsListBean item) {
            helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
            helper.setVisible(R.id.tv_goods_name, config.isShowName());
            helper.setVisible(R.id.tv_goods_no, config.isShowNo());
            helper.setVisible(R.id.tv_rule, config.isShowSpec());
            helper.setVisible(R.id.tv_company, config.isShowUnit());
            CopyTextView textView = helper.getView(R.id.tv_goods_barcode);
            // The barcode is made INVISIBLE rather than GONE, so its space stays in the layout;
            // config is fixed per adapter, so every row gets the same visibility.
            if (!config.isShowBarcode()) {
                textView.setVisibility(View.INVISIBLE);
            }
            GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());
            ImageView imageView = helper.getView(R.id.iv_goods_pic);
            ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImgUrl()));
            // Tapping the image opens the raw image URL in the full-screen viewer, while the
            // thumbnail uses the URL resolved by ImageBeanUtil.
            imageView.setOnClickListener(v -> ShowImageActivity.startActivity(CombinePickAllGoodsActivity.this, item.getImgUrl()));
            helper.setText(R.id.tv_goods_name, item.getGoodsName());
            helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(item.getGoodsNo()));
            helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSkuName() == null ? "" : item.getSkuName()));
            helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (item.getUnit() == null ? "" : item.getUnit()));
            helper.setText(R.id.tv_need_num, Util.getString(R.string.dis_goods_number) + CountUtil.countToStr(Double.valueOf(item.getPickNum())));
            helper.setText(R.id.tv_position, Util.getString(R.string.dis_location) + StringUtil.val(item.getPositionsName()));
            CopyTextView tvGoodsBarcode = helper.getView(R.id.tv_goods_barcode);
            tvGoodsBarcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
            RecyclerView recyclerView = helper.getView(R.id.recycleview);
            waveDetailList = item.getWaveOrderInfoList();

            // The position line is hidden when the positions name is empty after StringUtil.val,
            // so rows without a location show no bare label.
            helper.setVisible(R.id.tv_position, !TextUtils.isEmpty(StringUtil.val(item.getPositionsName())));
            helper.setVisible(R.id.tv_distribution, true);
            recyclerView.setVisibility(View.VISIBLE);
            // Each bind gives the nested list a new layout manager and adapter, and then loads
            // this row's order list.
            initAdapter(recyclerView);
            adapter.setNewData(waveDetailList);
            RecyclerView batchRecyclerView = helper.getView(R.id.batch_recycleview);
            setBatchAdapter(batchRecyclerView, item);
            //批次信息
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

    /**
     * Builds a vertical list of batch number and batch amount for one goods row and stores its
     * adapter in batchAdapter.
     */
    private void setBatchAdapter(RecyclerView batchRecyclerView, final WaveAllGoodsBean.GoodsListBean item) {
        batchRecyclerView.setLayoutManager(new LinearLayoutManager(CombinePickAllGoodsActivity.this));
        batchAdapter = new BaseQuickAdapter<WaveAllGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder>(R.layout.dis_item_goods_batch, item.getBatchInfoList()) {
            @Override
            protected void convert(BaseViewHolder helper, final WaveAllGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean) {
                helper.setText(R.id.tv_batch, batchInfoListBean.getBatchNo());
                helper.setText(R.id.tv_all_num, CountUtil.countToStr(Double.valueOf(batchInfoListBean.getBatchAmount())));
            }
        };
        batchRecyclerView.setAdapter(batchAdapter);
    }


    private void initAdapter(RecyclerView recyclerView) {
        // The order counts are laid out four per row, and vertical scrolling is turned off so that
        // drags go to the outer goods list instead of the nested grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts from waveDetailList, which convert has just set to the current row's
        // orders.
        adapter = new BaseQuickAdapter<WaveAllGoodsBean.GoodsListBean.WaveOrderInfoListBean, BaseViewHolder>(R.layout.dis_item_text_list, waveDetailList) {
            @Override
            protected void convert(BaseViewHolder helper, WaveAllGoodsBean.GoodsListBean.WaveOrderInfoListBean bean) {
                // Appending an empty string turns the row number into text before it is passed to
                // setText.
                helper.setText(R.id.tv_row_no, bean.getRowNo() + "");
                // The count is shown with a leading asterisk, so a pick count of 3 reads "*3".
                helper.setText(R.id.tv_goods_num, "*" + bean.getPickCount());
            }
        };
        recyclerView.setAdapter(adapter);
    }

}
