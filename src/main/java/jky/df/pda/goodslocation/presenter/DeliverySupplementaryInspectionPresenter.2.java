package jky.df.pda.goodslocation.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.DeliverySupplementaryInspectionSettingActivity;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean.GoodsBoxBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean.GoodsListBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class DeliverySupplementaryInspectionPresenter extends BasePresenter<OutStoreCheckView> {
    private OutStoreCheckModel model;
    private BaseQuickAdapter<GoodsListBean, BaseViewHolder> simpleAdapter;
    private List<GoodsListBean> mGoodsList;
    private String orderNo;
    private String orderId;
    private String ownerId;
    private int index;
    private OutStoreGoodsBean mOrder;
    private boolean imageModel = false;
    private PrintBean settingBean;
    private final GoodsAttrSetResult mGoodsConfig;
    private boolean stockManagerClose;
    private boolean firstScanBarcode;
    private TextView edtPicked;
    private boolean allowSelectStorageUnit;

    private void setAdapterViewData(BaseViewHolder helper, final GoodsListBean item) {
        // Counts are stored in the base unit. When a storage unit may be chosen, the total and
        // picked figures are converted to it for display only.
        helper.setText(R.id.tv_goods_amount, "/ " + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getSellCount())) : CountUtil.countToStr(item.getSellCount())));
        helper.setText(R.id.edt_picked, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPickedCount())) : CountUtil.countToStr(item.getPickedCount()));
        // With stock management closed, the same three text views show trade number, trade spec
        // and trade name instead of the goods fields.
        if (!stockManagerClose) {
            //商品名稱或者别名
            helper.setText(R.id.tv_goods_name, getShowedGoodsName(item));
            //规格
            helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSkuName()));
            //商品单位
            helper.setText(R.id.tv_unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        } else {
            //貨號
            helper.setText(R.id.tv_goods_name, Util.getString(R.string.location_trade_no) + StringUtil.val(item.getTradeGoodsNO()));
            //規格
            helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_trade_spec) + StringUtil.val(item.getTradeSpec()));
            //貿易品名
            helper.setText(R.id.tv_unit, Util.getString(R.string.location_trade_name) + StringUtil.val(item.getTradeName()));
        }
        //条码
        CopyTextView barcode = helper.getView(R.id.tv_barcode);
        barcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        //批次号
        helper.setText(R.id.tv_batchno, Util.getString(R.string.location_goods_batch_tag) + StringUtil.val(item.getBatchNo()));
        //商品编码
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.location_goods_code_tag) + StringUtil.val(item.getGoodsNo()));
        //商品图片
        ImageView ivHead = helper.getView(R.id.iv_image_small);
        ImageUtil.setImage(ivHead, ImageBeanUtil.getUrl(item.getImg()));
        // The tag carries the large image URL for the click on the small image registered below.
        ivHead.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        //副单位
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        // The assist unit is hidden when it is empty or stock management is closed.
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !stockManagerClose);
        //单图模式
        helper.setVisible(R.id.iv_image, imageModel);
        //小图模式
        helper.setVisible(R.id.iv_image_small, !imageModel);
        //录入序列号按钮小图模式
        helper.setVisible(R.id.tv_serial_iuput, !imageModel && "1".equals(item.getIsSn()));
        //录入序列号按钮单图模式
        helper.setVisible(R.id.tv_bigmode_serial_iuput, imageModel && "1".equals(item.getIsSn()));
        //批次
        helper.setVisible(R.id.ll_batch, !TextUtils.isEmpty(item.getBatchNo()) || "1".equals(item.getIsBatch()));
        //货品的仓位
        helper.setVisible(R.id.tv_position_name, !TextUtils.isEmpty(item.getPositionName()));
        helper.setText(R.id.tv_position_name, String.format(Util.getString(R.string.common_location), StringUtil.val(item.getPositionName())));
        //货品的序号
        helper.setText(R.id.tv_goods_number, item.getGoodsSeq() == 0 ? "" : String.valueOf(item.getGoodsSeq()));
        helper.setVisible(R.id.tv_goods_number, settingBean.isShowGoodsNumber());
        //批准文号
        helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        //生产厂家
        helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
        setGoodsInfoShowSetting(helper);
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
        helper.addOnClickListener(R.id.iv_image_small);
        //包材货品显示领用数量
        if ("1".equals(item.getIsMaterial())) {
            helper.setVisible(R.id.tv_goods_amount, false);
            helper.setText(R.id.tv_amount_tag, Util.getString(R.string.location_material_count));
            // Material rows always use the green background and hide the order total, since they
            // record a usage count.
            helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
        } else {
            helper.setVisible(R.id.tv_goods_amount, true);
            helper.setText(R.id.tv_amount_tag, Util.getString(R.string.location_checked_or_tobe_check_count_tag));
        }
        // This field is overwritten on every bind, so it holds the view of whichever row was bound
        // last.
        edtPicked = helper.getView(R.id.edt_picked);
        if (!"1".equals(item.getIsMaterial())) {
            // The state colour applies to non-material items only. Green means the order quantity
            // is reached. Gray means the row has a barcode, scan-first mode is on and it has not
            // been scanned yet. Red covers every other case.
            if (item.getPickedCount() >= item.getSellCount()) {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
            } else if (!TextUtils.isEmpty(item.getSkuBarcode())
                    && firstScanBarcode
                    && !item.isScanBarcoded()) {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_btn_gray);
            } else {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_red_circle);
            }
        }
        TextView tvBatchDetail = helper.getView(R.id.tv_batch_detail);
        tvBatchDetail.setOnClickListener(v ->
                BatchDetailUtil.showBatchDetail(getView().getActivity(),
                        item.getBatchNo(), item.getSkuId(), mOrder.getOwnerId()));
        //第一行用橙色背景
        helper.setBackgroundRes(R.id.layoutGoods, helper.getAdapterPosition() == 0 ?
                R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        if (mGoodsConfig.isShowUnit()) {
            //可选多个单位时显示单位选择，否则显示固定单位
            helper.setVisible(R.id.tv_unit, !(allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1 && !stockManagerClose));
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1 && !stockManagerClose);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
            TextView tvSelectUnit = helper.getView(R.id.tv_select_unit);
            // The position is read when the click happens, not at bind time, so it stays correct
            // after rows move.
            helper.getView(R.id.ll_unit).setOnClickListener(v -> {
                showGoodsUnitPopWindow(item, tvSelectUnit, helper.getAdapterPosition());
            });
        }
    }

    /**
     * Any name source other than the two recognised values falls back to the goods name. So does
     * the name-type setting being off.
     */
    private String getShowedGoodsName(GoodsListBean item) {
        if (!settingBean.isShowGoodsNameType()) {
            return StringUtil.val(item.getGoodsName());
        }
        if ("货品别名".equals(settingBean.getGoodsNameSource())) {
            return StringUtil.val(item.getGoodsAlias());
        } else if ("货品英文名称".equals(settingBean.getGoodsNameSource())) {
            return StringUtil.val(item.getGoodsNameEn());
        } else {
            return StringUtil.val(item.getGoodsName());
        }
    }

    private void showDialog(final GoodsListBean item) {
        String countToStr = CountUtil.countToStr(item.getPickedCount());
        double preSetValue;
        // When nothing has been picked yet, the dialog starts from the full order quantity rather
        // than 0.
        if (TextUtils.isEmpty(countToStr) || countToStr.equals(getString(R.string.common_zero))) {
            preSetValue = item.getSellCount();
        } else {
            preSetValue = item.getPickedCount();
        }
        final double rawPreSetValue = preSetValue;
        if (allowSelectStorageUnit) {
            preSetValue = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), preSetValue);
        }
        final double finalPreSetValue = preSetValue;
        double rawMaxSellCount;
        double tempMaxSellCount;
        if ("1".equals(item.getIsMaterial())) {
            // Material items are not capped by the order quantity, so the dialog gets a
            // practically unlimited maximum.
            rawMaxSellCount = Integer.MAX_VALUE;
            tempMaxSellCount = rawMaxSellCount;
        } else {
            rawMaxSellCount = item.getSellCount();
            tempMaxSellCount = rawMaxSellCount;
            if (allowSelectStorageUnit) {
                tempMaxSellCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), tempMaxSellCount);
            }
        }
        final double finalMaxSellCount = tempMaxSellCount;
        final double finalRawMaxSellCount = rawMaxSellCount;
        DialogUtil.setCount(getView().getActivity(), finalPreSetValue, finalMaxSellCount, 0d, "", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount), count -> {
            // The dialog works in the selected storage unit, but the item stores base-unit counts.
            // Entries equal to the shown preset or the shown maximum map straight back to their
            // raw values, so the round trip adds no conversion rounding.
            if (allowSelectStorageUnit) {
                //输入的是所选单位的数量，转换为标准单位
                if (count == finalPreSetValue) {
                    //跟默认输入值相同
                    count = rawPreSetValue;
                } else if (count == finalMaxSellCount) {
                    //跟默认最大值相同
                    count = finalRawMaxSellCount;
                } else {
                    // Counts of a whole number, or any count when the preset was 0, are converted
                    // from the chosen unit back to the base unit in one step. A fractional entry
                    // instead converts only the difference from the preset and adds it to the
                    // unconverted preset. This keeps the stored figure exact when the preset
                    // itself was rounded. For example, if 1 box is 12 pieces and 6 pieces show as
                    // 0.5 boxes, entering 1.5 adds 1 box, giving 6 + 12 = 18 pieces.
                    if (finalPreSetValue == 0 || NumberUtil.isInteger(count)) {
                        count = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), count);
                    } else {
                        //非整数时，用原始数量加上输入差值的换算结果
                        double diff = DoubleUtil.sub(count, finalPreSetValue);
                        diff = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), diff);
                        count = DoubleUtil.doubleAdd(rawPreSetValue, diff);
                    }
                }
            }
            // This check runs on the base-unit count. Material items have no upper bound here.
            if (count > item.getSellCount() && !"1".equals(item.getIsMaterial())) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
            } else {
                double totalBoxCountL = 0;
                if (!CollectionUtil.isEmpty(item.getGoodsBoxInfos())) {
                    for (GoodsBoxBean bb : item.getGoodsBoxInfos()) {
                        totalBoxCountL += bb.getSkuCount();
                    }
                    // The picked count may not drop below the total already packed into boxes.
                    // Rejecting it leaves the item unchanged.
                    if (count < totalBoxCountL) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_fill_in_box_count_promote));
                        return;
                    }
                }
                item.setPickedCount(count);
                index = mGoodsList.indexOf(item);
                refreshData(true);
                // Material items get a stock check only after the new count has been stored and
                // the list refreshed.
                if ("1".equals(item.getIsMaterial())) {
                    checkPmStock(item);
                }
            }
        });
    }

    private void showGoodsUnitPopWindow(final GoodsListBean item, final View view, final int goodsPosition) {
        DialogUtil.popupNew(item.getUnitList(), view, position -> {
            //更新单位
            String unit = item.getUnitList().get(position).getUnitName();
            // Choosing the unit already in use does nothing. Only a real change rebinds the row
            // and recalculates.
            if (!StringUtil.val(item.getStorageUnit()).equals(unit)) {
                item.setStorageUnit(unit);
                simpleAdapter.notifyItemChanged(goodsPosition);
                reCaculateData();
            }
        });
    }

    private HeadPopupWindow popupWindow;

    public void showPopView(View parentView) {
        // The popup is built once and reused on every later call.
        if (popupWindow == null) {
            List<String> itemTexts = new ArrayList<>();
            itemTexts.add(Util.getString(R.string.location_checkgoods_local_setting));
            popupWindow = new HeadPopupWindow(itemTexts);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(pos -> {
                switch (pos) {
                    case 0:
                        final Intent intent = new Intent(getView().getActivity(),
                                DeliverySupplementaryInspectionSettingActivity.class);
                        getView().getActivity().startActivity(intent);
                        break;
                }
            });
        }
        popupWindow.show(parentView);
    }

    private void setResponseData(DFResponse<OutStoreGoodsBean> response) {
        getView().setOrderNo(orderNo);
        mOrder = response.getResult().getData();
        // When the response has no data, the previous order id and owner id are kept.
        if (mOrder != null) {
            //接口返回订单号
            orderId = mOrder.getOrderId();
            //接口返回货主
            ownerId = mOrder.getOwnerId();
        }
    }

    //货品条码查询
    private void getBarcodeAllGoods(final String barcode) {
        getView().showProgress(true);
        // mOrder must already be loaded here, because its warehouse id is read before the request
        // is sent.
        model.getGoodsDetail(barcode, mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                // The view may be detached, or the order cleared, by the time the response
                // arrives.
                if (getView() == null || mOrder == null) {
                    return;
                }
                // A non-200 reply means the barcode is not a goods code, so it is tried as a batch
                // number. Only the first row whose batch matches (ignoring case) and that still
                // has quantity outstanding gains 1 base unit per scan.
                if (response.getCode() != 200) {
                    //不是商品码，则用批次号查询
                    for (GoodsListBean item : mGoodsList) {
                        if (!TextUtils.isEmpty(item.getBatchNo())
                                && item.getSellCount() > item.getPickedCount()
                                && item.getBatchNo().equalsIgnoreCase(barcode)) {
                            //该商品已经获取到数据了,扫描一次加一次
                            item.setPickedCount(DoubleUtil.doubleAdd(item.getPickedCount(), 1));
                            index = mGoodsList.indexOf(item);
                            item.setScanBarcoded(true);
                            refreshData(true);
                            return;
                        }
                    }
                    // With no rows there is no box-number list to check against.
                    if (mGoodsList.size() == 0) {
                        return;
                    }
                    //判断是否是箱唛条码
                    List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
                    // The barcode is upper-cased before lookup, so this list is matched in upper
                    // case. The list is taken from the first row only.
                    if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                        Util.playFail();
                    } else {
                        verifyBoxNo(barcode);
                    }
                } else {
                    List<ReceiveGoods> data = response.getResult().getData();
                    if (data != null && data.size() > 0) {
                        List<ReceiveGoods> showingData = new ArrayList<>();
                        /**
                         * 多条商品获取逻辑：
                         * 货主是主账号，取货主类型为0的商品
                         * 货主非主账号，取指定货主商品
                         */
                        for (ReceiveGoods goods : data) {
                            // If the order owner is the current member, only owner type 0 goods
                            // are offered. Otherwise only goods with a non-zero owner type
                            // belonging to the order's owner are offered.
                            if (mOrder.getOwnerId().equals(DFCacheHelper.getMemberId())) {
                                //主账号
                                if (goods.getOwnerType() == 0) {
                                    showingData.add(goods);
                                }
                            } else {
                                //非主账号
                                if (goods.getOwnerType() != 0
                                        && goods.getOwnerId().equals(mOrder.getOwnerId())) {
                                    showingData.add(goods);
                                }
                            }
                        }
                        // All returned goods belong to other owners, so none can be offered for
                        // selection.
                        if (CollectionUtil.isEmpty(showingData)) {
                            ToastUtil.toastFail("发货单货主对应的货品不存在！", response.getContextId());
                        } else {
                            barcodeMoreGoodsToSelect(barcode, showingData);
                        }
                    } else {
                        //不是商品码，则用批次号查询
                        for (GoodsListBean item : mGoodsList) {
                            if (!TextUtils.isEmpty(item.getBatchNo())
                                    && item.getSellCount() > item.getPickedCount()
                                    && item.getBatchNo().equalsIgnoreCase(barcode)) {
                                //该商品已经获取到数据了,扫描一次加一次
                                item.setPickedCount(DoubleUtil.doubleAdd(item.getPickedCount(), 1));
                                index = mGoodsList.indexOf(item);
                                item.setScanBarcoded(true);
                                refreshData(true);
                                return;
                            }
                        }
                        if (mGoodsList.size() == 0) {
                            return;
                        }
                        //判断是否是箱唛条码
                        List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
                        if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                            Util.playFail();
                        } else {
                            verifyBoxNo(barcode);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // The error path also reports and plays the failure sound only while the view is
                // attached.
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // Progress is hidden on completion for both success and error.
                getView().showProgress(false);
            }
        });
    }
}
