package com.example.distribution.presenter.wave;

import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.ConfirmByGoodsAdapter;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.view.WavePickByGoodsView;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Presenter for picking a wave by goods. It also serves as the click listener for its view.
 */
public class WavePickByGoodsPresenter extends BasePresenter<WavePickByGoodsView> implements View.OnClickListener {

    /**
     * Source-only marker with no members. It is dropped at compile time and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface WavePickType {
    }

    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    private WaveDetailListBean data;
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
    private BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder> batchAdapter;
    /**
     * 按栏确认时使用的商品明细适配器
     */
    private ConfirmByGoodsAdapter byGoodsAdapter;
    private List<WaveDetailListBean> waveDetailList;
    private List<WaveGoodDetailBean> waveGoodsDetailList;
    private boolean isHideGoodsInfo;
    private boolean allowSelectStorageUnit;
    private double convert;
    private boolean isSameGoods;

    private WaveBean dataBean;
    /**
     * 拣货设置
     */
    private PickSetBean pickSetBean;

    /**
     * 连续扫码时拣货数量是否累加
     */
    private boolean pickCountAddByScan;
    /**
     * 是否需求商品位置确认
     */
    private boolean isNeedConfirmation;

    /**
     * Non-static inner adapter. Each bind reads the presenter's current pickSetBean, dataBean,
     * allowSelectStorageUnit, isSameGoods and isNeedConfirmation. pickSetBean and dataBean are
     * dereferenced directly, so they must be non-null before any row is bound.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean, BaseViewHolder> {

        /**
         * 商品信息展示规则配置内容
         */
        private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();

        RecyclerViewAdapter(List<NewWaveGoodsBean.GoodsListBean> list) {
            super(R.layout.dis_item_picking, list);
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, final NewWaveGoodsBean.GoodsListBean goodsListBean) {
            //商品图片
            baseViewHolder.setVisible(R.id.iv_goods_pic, config.isShowImage());

            //商品名称
            baseViewHolder.setVisible(R.id.tv_goods_name, config.isShowName());

            //商品编码
            baseViewHolder.setVisible(R.id.tv_goods_no, config.isShowNo());

            //商品规格
            baseViewHolder.setVisible(R.id.tv_rule, config.isShowSpec());

            //单位
            baseViewHolder.setVisible(R.id.tv_company, config.isShowUnit());

            //条码
            CopyTextView tvGoodsBarcode = (CopyTextView) baseViewHolder.getView(R.id.tv_goods_barcode);
            // INVISIBLE keeps the barcode's space in the layout, unlike GONE.
            if (!config.isShowBarcode()) {
                tvGoodsBarcode.setVisibility(View.INVISIBLE);
            }
            GoodsAttrShowUtil.mainBarcode(baseViewHolder, goodsListBean.getMainBarcode(), config.isShowMainBarcode());

            final ImageView imageView = baseViewHolder.getView(R.id.iv_goods_pic);
            if (goodsListBean.isSelected()) {
                baseViewHolder.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
            } else {
                baseViewHolder.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
            }
            ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(goodsListBean.getImgUrl()));
            // The preview opens with the raw image URL, while the thumbnail uses the URL returned
            // by ImageBeanUtil.
            imageView.setOnClickListener(view -> ShowImageActivity.startActivity(WavePickByGoodsPresenter.this.getView().getActivity(), goodsListBean.getImgUrl()));

            baseViewHolder.setText(R.id.tv_goods_name, goodsListBean.getGoodsName());
            baseViewHolder.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(goodsListBean.getGoodsNo()));
            baseViewHolder.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (goodsListBean.getSpecNo() == null ? "" : goodsListBean.getSpecNo()));
            baseViewHolder.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (goodsListBean.getUnit() == null ? "" : goodsListBean.getUnit()));
            ((CopyTextView) baseViewHolder.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(goodsListBean.getSkuBarcode()));

            // With unit selection allowed, the needed quantity is converted into the selected
            // unit, using the goods' unit list, before formatting.
            baseViewHolder.setText(R.id.tv_all_num, " / " + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodsListBean.getNeedPick())) : CountUtil.countToStr(goodsListBean.getNeedPick())));
            baseViewHolder.setText(R.id.assistUnit, StringUtil.assistUnit(goodsListBean.getUnitAssistShow()));
            baseViewHolder.setText(R.id.tv_goods_serial_number, Util.getText(goodsListBean.getGoodsSeq()));

            // A pick count of zero leaves the field empty rather than showing 0. Other counts get
            // the same unit conversion as the needed count when unit selection is allowed.
            baseViewHolder.setText(R.id.et_goods_num, goodsListBean.getPickCount() != 0 ? (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodsListBean.getPickCount())) : CountUtil.countToStr(goodsListBean.getPickCount())) : "");

            // The shortage button shows only when this setting is not "1" and the wave status is
            // not 2.
            boolean showMark = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_WAVEPICK_MARK_OUT_OF_STOCK));
            // 缺货标记符合条件时显示
            boolean isShowTvShortage = !showMark && dataBean.getWaveStatus() != 2;
            baseViewHolder.setVisible(R.id.tv_shortage, isShowTvShortage);

            baseViewHolder.setVisible(R.id.layout_position_name, true);
            baseViewHolder.setVisible(R.id.line1, true);
            baseViewHolder.setVisible(R.id.line2, true);
            // 这里显示库存
            if (pickSetBean.getShowStock() == 1 || (pickSetBean.isShowWaveGoodsDetail() && pickSetBean.isShowWaveQuantity())) {
                baseViewHolder.setVisible(R.id.tv_stock_by_goods, true);
                // Stock uses the same unit conversion as the needed and picked counts, so all
                // three figures on a row are in one unit.
                baseViewHolder.setText(R.id.tv_stock_by_goods, Util.getString(R.string.dis_quantity_in_stock) + "：" + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodsListBean.getStock())) : CountUtil.countToStr(goodsListBean.getStock())));
            } else {
                baseViewHolder.setVisible(R.id.tv_stock_by_goods, false);
            }

            // The SN flag needs both the gray-scale switch and isSn equal to "1". A null isSn
            // fails the check here, before it is set to "0" below.
            if (GrayScaleCache.isStockPositionSnWhite() && "1".equals(goodsListBean.getIsSn())) {
                baseViewHolder.setVisible(R.id.snBatchFlag, true);
            } else {
                baseViewHolder.setVisible(R.id.snBatchFlag, false);
            }
            baseViewHolder.setVisible(R.id.dis_tv_on_location, true);
            baseViewHolder.setText(R.id.dis_tv_on_location, "：" + goodsListBean.getPositionName());
            RecyclerView recyclerView = baseViewHolder.getView(R.id.recycleview);
            RecyclerView recyclerViewTab = baseViewHolder.getView(R.id.recycleview_tab);
            baseViewHolder.addOnClickListener(R.id.tv_shortage);
            baseViewHolder.addOnClickListener(R.id.tvSwitchPosition);
            baseViewHolder.addOnClickListener(R.id.tv_picked_need);
            //  SN批次标志点击事件
            baseViewHolder.addOnClickListener(R.id.snBatchFlag);
            // The plain unit text and the unit selector are mutually exclusive. The selector
            // appears only when selection is allowed and the goods has more than one unit.
            if (config.isShowUnit()) {
                baseViewHolder.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(goodsListBean.getUnitList()) || goodsListBean.getUnitList().size() == 1);
                baseViewHolder.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(goodsListBean.getUnitList()) && goodsListBean.getUnitList().size() > 1);
                baseViewHolder.setText(R.id.tv_select_unit, StringUtil.val(goodsListBean.getSelectUnit()));
            }
            baseViewHolder.addOnClickListener(R.id.ll_unit);
            //适配拣货商品详情    实际拣货数量大于等于应拣数量时背景为绿色，反之为红色
            waveDetailList = goodsListBean.getWaveDetailList();
            waveGoodsDetailList = goodsListBean.getWaveGoodDetailDTOList();
            // Green when the picked count reaches the needed count, e.g. 5 of 5; 4 of 5 is red.
            // The gray backgrounds set further down run later and replace this color.
            if (goodsListBean.getPickCount() >= goodsListBean.getNeedPick()) {
                baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
            } else {
                baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
            }
            baseViewHolder.setVisible(R.id.tv_goods_serial_number, pickSetBean.isShowSerial() || (pickSetBean.isShowWaveGoodsDetail() && pickSetBean.isShowWaveNumber()));
            // Null flags are written back to the bean as "0", so anything reading isBatch or isSn
            // after the first bind sees a non-null value.
            if (goodsListBean.getIsBatch() == null) {
                goodsListBean.setIsBatch("0");
            }
            if (goodsListBean.getIsSn() == null) {
                goodsListBean.setIsSn("0");
            }
            // Only the row number of the last detail entry is tested. At 50 or more, or with no
            // details at all, the detail block is hidden unless the pick style is 文字分布.
            if ((CollectionUtil.isEmpty(waveDetailList) || waveDetailList.get(waveDetailList.size() - 1).getRowNo() >= 50) && !"文字分布".equals(pickSetBean.getPickStyle())) {
                baseViewHolder.setVisible(R.id.rl_layout, false);
            } else if (pickSetBean.isHideGoodsInfo() && "byGoods".equals(pickSetBean.getWavePickMode())) {
                // 按商品拣货隐藏商品详情
                baseViewHolder.setVisible(R.id.rl_layout, false);
            } else if ((isSameGoods && "边拣边分".equals(pickSetBean.getWavePickStyleSame())) || (!isSameGoods && "边拣边分".equals(pickSetBean.getWavePickStytle())) || "按栏确认".equals(pickSetBean.getPickSubmit())) {
                baseViewHolder.setVisible(R.id.rl_layout, true);

                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                    // 按栏确认时展示商品明细列表
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewTab.setVisibility(View.GONE);
                    initByGoodsAdapter(recyclerView, goodsListBean);
                    byGoodsAdapter.setNewData(waveGoodsDetailList);
                } else if ("文字分布".equals(pickSetBean.getPickStyle()) || goodsList.size() > 100) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewTab.setVisibility(View.GONE);
                    initAdapter(recyclerView, goodsListBean);
                    adapter.setNewData(waveDetailList);
                } else {
                    recyclerViewTab.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // Old child views are cleared first so that rebinding a reused holder does not
                    // add a second set of tabs.
                    recyclerViewTab.removeAllViews();
                    setRecycleView(recyclerViewTab, waveDetailList, goodsListBean);
                }
            } else {
                baseViewHolder.setVisible(R.id.rl_layout, false);
            }
            if (pickSetBean.isHideGoodsInfo() && "byGoods".equals(pickSetBean.getWavePickMode())) {
                baseViewHolder.setVisible(R.id.batch_recycleview, false);
                baseViewHolder.setVisible(R.id.text, false);
            } else {
                final RecyclerView batchRecyclerView = baseViewHolder.getView(R.id.batch_recycleview);
                setBatchAdapter(batchRecyclerView, goodsListBean);
                // Batch rows are shown only when batch info exists and the submit mode is not
                // 按栏确认. The adapter still receives the list either way.
                if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList()) && !"按栏确认".equals(pickSetBean.getPickSubmit())) {
                    baseViewHolder.setVisible(R.id.text, true);
                    baseViewHolder.setVisible(R.id.batch_recycleview, true);
                } else {
                    baseViewHolder.setVisible(R.id.text, false);
                    baseViewHolder.setVisible(R.id.batch_recycleview, false);
                }
                batchAdapter.setNewData(goodsListBean.getBatchInfoList());
            }
            //判断切换位置按钮是否需要显示
            if (pickSetBean.isSwitchPosition()) {
                baseViewHolder.setVisible(R.id.tvSwitchPosition, true);
            } else {
                baseViewHolder.setVisible(R.id.tvSwitchPosition, false);
            }
            if (pickSetBean.isSimplifiedDisplay() && pickSetBean.isHideGoodsInfo() && "byGoods".equals(pickSetBean.getWavePickMode())) {
                baseViewHolder.setVisible(R.id.layout_goods, false);
            } else {
                baseViewHolder.setVisible(R.id.layout_goods, true);
            }

            // 拣货区域(背景高亮)
            if (pickSetBean.isSimplifiedDisplay() && pickSetBean.isAddBackgroundColor() && goodsListBean.isOnClick()) {
                baseViewHolder.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item_select);
            } else {
                baseViewHolder.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
            }

            // 判断是否位置确认
            if (isNeedConfirmation && !goodsListBean.isConfirmPosition()) {
                baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                return;
            }

            // 连续扫码累加开启且应拣数量不满足 extraByCount 时，按钮置灰
            boolean isExtraByCount = pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(goodsListBean.getNeedPick());
            if (isExtraByCount) {
                baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
            }
            // 确认商品， 直接置灰！
            if (goodsListBean.isConfirmGoods()) {
                baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
            }

            // 波次状态不为2、没有批次信息且为按货确认时，拣货数量可点击
            boolean isCameraPick = "按货确认".equals(pickSetBean.getPickSubmit());
            // Only a null batch list enables the click. An empty list still grays the field.
            if (dataBean.getWaveStatus() != 2 && goodsListBean.getBatchInfoList() == null && isCameraPick) {
                baseViewHolder.addOnClickListener(R.id.et_goods_num);
            } else {
                baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
            }

            // 是否显示"已拣/需拣"
            if (pickSetBean.isShowWaveGoodsDetail() && pickSetBean.isShowPickedNeed() && !isExtraByCount) {
                baseViewHolder.setText(R.id.tv_picked_need, "【" + Util.getString(R.string.dis_picked_need) + "】");
                baseViewHolder.setVisible(R.id.tv_picked_need, true);
            } else {
                baseViewHolder.setVisible(R.id.tv_picked_need, false);
            }
        }

    }
}
