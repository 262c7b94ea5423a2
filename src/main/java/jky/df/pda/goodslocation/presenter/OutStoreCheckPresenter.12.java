package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationBean;
import jky.df.pda.goodslocation.cache.OutStockBarcodeTypeCache;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * Presenter for outbound checking. It turns scanned box, unique-code and packaging-material
 * barcodes into picked counts on the order's goods lines, and it stops with an error at the first
 * rule a scan breaks.
 */
public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {


    private PrintBean settingBean;
    private String orderId;
    private boolean unExistSeriaUnCheckOut;
    private OutStoreCheckModel model;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private OutStoreGoodsBean mOrder;
    /**
     * Position of the row last changed by a unique-code scan.
     */
    private int index;
    //是否含有序列化商品
    private boolean isContainSerizGoods;
    /**
     * SNs gathered from scanned boxes. checkBoxBatchGoods adds to this list but never clears it,
     * so it still holds whatever earlier calls left in it.
     */
    private List<String> boxSnList;
    private String judgeSerialType;

    private List<String> serialList;
    private List<InvoiceInformationBean> scanedCodeTypeList;
    /**
     * Set again on every box check. It is true when a box quantity would push a line past its sell
     * count, or when a box entry matches no order line.
     */
    private boolean boxCountMoreThanGoodsCount;

    /**
     * Checks a scanned box against the order. If any SKU in the box has no matching line, the
     * whole box is dropped and the barcode is retried as a unique code or as a batch/material
     * code.
     */
    private void checkBoxBatchGoods(String barcode, List<BoxBean> boxBeanList, String snScanedTime) {
        // Reset here because the field still holds the result of the previous box.
        boxCountMoreThanGoodsCount = false;

        // Batch boxes are keyed by skuId followed by batch number, other boxes by skuId alone, so
        // each batch of one SKU is its own entry. A later box with the same key replaces the
        // earlier one.
        HashMap<String, BoxBean> boxBeanMap = new HashMap<>(16);
        Set<String> boxSkuIdSet = new HashSet<>();
        for (BoxBean boxBean : boxBeanList) {
            // Material boxes and boxes with a count of zero or less are left out entirely.
            if (boxBean.getIsMaterial()!=1) {
                if (NumberUtil.parseDouble(boxBean.getBoxCount())>0) {
                    boxSkuIdSet.add(boxBean.getSkuId());
                    if (boxBean.getIsBatch()==1) {
                        boxBeanMap.put(boxBean.getSkuId()+StringUtil.val(boxBean.getBatchNo()), boxBean);
                    }else {
                        boxBeanMap.put(boxBean.getSkuId(), boxBean);
                    }
                }
            }

        }

        Iterator<String> iterator = boxSkuIdSet.iterator();
        while (iterator.hasNext()) {
            String skuId = iterator.next();
            boolean isBatchGoods = false;
            boolean isSuccess = false;
            // Material order lines are never matched against box contents.
            for (OutStoreGoodsBean.GoodsListBean stockCache : mGoodsList) {
                if("1".equals(stockCache.getIsMaterial())){
                    continue;
                }
                if (skuId.equals(stockCache.getSkuId())) {
                    if ("1".equals(stockCache.getIsBatch())) {
                        isBatchGoods=true;
                        // Batch lines look up the box by their own batch number. Lines of the same
                        // SKU whose batch is not in the box are skipped.
                        BoxBean bean = boxBeanMap.get(skuId+StringUtil.val(stockCache.getBatchNo()));
                        if(bean==null){
                            continue;
                        }else {
                            isSuccess = true;
                            // Example: box count 5, picked 3, sell count 6 gives 8 > 6, so the box
                            // needs confirmation before it is added.
                            if (NumberUtil.parseDouble(bean.getBoxCount()) + stockCache.getPickedCount() > stockCache.getSellCount()) {
                                boxCountMoreThanGoodsCount = true;
                            }
                            // Matched entries are removed, so any entry left at the end is a box
                            // line the order does not cover.
                            boxBeanMap.remove(skuId+StringUtil.val(stockCache.getBatchNo()));
                        }
                    } else {
                        if ("1".equals(stockCache.getIsSn())) {//序列号
                            isSuccess = true;
                            for (BoxBean.SnBean snBean : boxBeanMap.get(skuId).getSnInoutList()) {
                                if (!CollectionUtil.isEmpty(stockCache.getSerialList())) {
                                    // Duplicates are checked only once the line already holds
                                    // serials.
                                    if (isSnRepeat(stockCache, snBean.getSn())) {
                                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", snBean.getSn() + Util.getString(R.string.common_add_sn_sn_scaned));
                                        return;
                                    }
                                }
                                boxSnList.add(snBean.getSn());
                            }

                            // The size counts every SN held in boxSnList, including those from
                            // earlier SKUs in this box.
                            if (((double) boxSnList.size()) + stockCache.getPickedCount() > stockCache.getSellCount()) {
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                                return;
                            }

                        } else {
                            BoxBean bean = boxBeanMap.get(skuId);
                            if (bean != null && NumberUtil.parseDouble(bean.getBoxCount()) + stockCache.getPickedCount() > stockCache.getSellCount()) {
                                boxCountMoreThanGoodsCount = true;
                            }
                        }
                        boxBeanMap.remove(skuId);
                        isSuccess = true;
                    }

                }
            }
            // The SKU matched a non-batch line, so move on to the next SKU.
            if(!isBatchGoods && isSuccess){
                continue;
            }

            // No order line has this SKU, so the box is abandoned and the raw barcode is tried
            // another way.
            if(!isBatchGoods && !isSuccess) {
                if (isContainSerizGoods) {
                    //判断是否是唯一码
                    verifySeiz(barcode);
                    return;
                } else {
                    //判断是批次或者辅材
                    isBatchNoOrMaterial(barcode);
                    return;
                }
            }

            // The SKU is a batch item, but none of its box batches matched an order line.
            if (isBatchGoods && !isSuccess){
                if (isContainSerizGoods) {
                    //判断是否是唯一码
                    verifySeiz(barcode);
                    return;
                } else {
                    //判断是批次或者辅材
                    isBatchNoOrMaterial(barcode);
                    return;
                }
            }

        }

        // Leftover box entries count as over-quantity.
        if (boxBeanMap.size() > 0) {
            boxCountMoreThanGoodsCount = true;
        }
        // Boxes with serials go through serial validation. Otherwise the box is added directly, or
        // after a confirmation when it is over-quantity.
        if (!CollectionUtil.isEmpty(boxSnList)) {
            validSnList(barcode, boxSnList, boxBeanList, true, snScanedTime);
        } else {
            //填加数据
            if (boxCountMoreThanGoodsCount) {
                // Cancelling leaves the order unchanged and only shows the failure toast.
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_unpacking_or_not_promote), Util.getString(R.string.location_ok),
                        v -> addBoxBatchGoods(barcode, boxBeanList, snScanedTime),
                        Util.getString(R.string.location_cancle), v -> ToastUtil.toastFail(Util.getString(R.string.location_box_count_more_error)));
            } else {
                addBoxBatchGoods(barcode, boxBeanList, snScanedTime);
            }

        }

    }


    /**
     * 验证唯一码
     */
    private void verifySeiz(final String code) {
        List<String> systemNoList = new ArrayList<>();
        // If no system number can be cut from the code, or unique codes are not allowed for this
        // scan, the code is checked as a batch or material instead.
        String systemNo = InterceptUtil.interceptSnBarcode(code);
        if (!TextUtils.isEmpty(systemNo) && OutStockBarcodeTypeCache.codeCanScanByType("唯一码", scanedCodeTypeList)) {
            systemNoList.add(systemNo);
        } else {
            isBatchNoOrMaterial(systemNo);
            return;
        }

        // The order is read once, so the null check and the request use the same one.
        OutStoreGoodsBean mOrder = this.mOrder;
        if (mOrder==null)return;
        getView().showProgress(true);
        // 校验序列号发送网络请求
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(systemNoList, mOrder.getOwnerId(), mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> dfResult) {
                // The view may already be detached when the response arrives.
                if(null==getView()){
                    return;
                }
                if (dfResult.getCode() != 200) {
                    // Code 500 means the serial does not exist, so the code falls back to the
                    // batch/material check instead of raising an error.
                    if(dfResult.getCode()==500){// 序列码不存在
                        isBatchNoOrMaterial(systemNo);
                        return;
                    }
                    ToastUtil.toastFail(dfResult.getMsg(),dfResult.getResult().getContextId(),dfResult.getSubCode());
                    return;
                }
                List<SerizDetailBean> list = dfResult.getResult().getData();
                if (CollectionUtil.isEmpty(list)) {
                    isBatchNoOrMaterial(systemNo);
                    return;
                }
                // The scan time is derived from the response contextId and later stored as the
                // serial's entry time.
                verifySerialIsExist(list, systemNo, TimeUtil.contextIdToTime(dfResult.getResult().getContextId()));
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if(null==getView()) return;
                getView().showProgress(false);
            }
        });
    }


    /**
     * Applies a verified unique code to the first SN order line that accepts it. If no line
     * accepts it, the code is checked as a batch or material.
     */
    private void verifySerialIsExist(List<SerizDetailBean> list, String systemNo, String snScanedTime) {
        if (!CollectionUtil.isEmpty(list)) {
            // Only the first result is used.
            SerizDetailBean bean = list.get(0);
            // With both flags set, a serial whose residual quantity is not 1 cannot go out. With
            // no SKU it is treated as an unknown code; otherwise it is reported as already
            // shipped.
            if (unExistSeriaUnCheckOut && judgeSerialType.contains("2")) {//可以出库的状态
                if (NumberUtil.parseFloat(bean.getResidualQuantity()) != 1) {//剩余数量不为1
                    if (TextUtils.isEmpty(bean.getSkuId()) || NumberUtil.parseDouble(bean.getSkuId()) == 0) {//sku为空（都不存在
                        isBatchNoOrMaterial(systemNo);
                    } else {//sku不为空 不存在 （已出库
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.common_add_serial_serial_no) + bean.getSerialNo() + Util.getString(R.string.common_add_serial_serial_out));
                    }
                    return;
                }
            }

            // A locked status of 1 blocks the serial from outbound.
            if (bean.getLockedStatus() == 1) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", bean.getSerialNo() + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                return;
            }

            for (int i = 0; i < mGoodsList.size(); i++) {
                OutStoreGoodsBean.GoodsListBean temp = mGoodsList.get(i);

                // The line must have the same SKU, and its warehouse must match the order or the
                // serial must have no warehouse. Only the first such line is tried.
                if("1".equals(temp.getIsSn()) && StringUtil.val(temp.getSkuId()).equals(bean.getSkuId()) && (mOrder.getWarehouseId().equals(bean.getWarehouseId()) || TextUtils.isEmpty(bean.getWarehouseId()))) {
                    // Lines that are both batch and SN are handled by singleVerifySnAndBatch.
                    if("1".equals(temp.getIsSn()) &&"1".equals(temp.getIsBatch())){//批次+sn
                        singleVerifySnAndBatch(bean, snScanedTime);
                        return;
                    }
                    List<String> sSerialList = temp.getSerialList();
                    List<String> model = temp.getCurrentSnList();

                    // A match on the scanned code, serialNo or serialNo2, ignoring case, counts as
                    // already scanned.
                    boolean isSerial = StringUtil.containsIgnoreCase(sSerialList,systemNo) || StringUtil.containsIgnoreCase(sSerialList,bean.getSerialNo()) || StringUtil.containsIgnoreCase(sSerialList,bean.getSerialNo2());
                    if(isSerial){
                        ExceptionUtil.showException(getView().getActivity(),"OUTBOUND_EXAMINE",Util.getString(R.string.location_goods_serial_exist));
                        return;
                    }

                    // Uses exact equality: a line whose picked count equals its sell count is
                    // complete.
                    if(temp.getSellCount() == temp.getPickedCount()){
                        ExceptionUtil.showException(getView().getActivity(),"OUTBOUND_EXAMINE",Util.getString(R.string.location_goods_picked_complete));
                        return;
                    }

                    // Status 1 returns here without a message; status 2 means the location does
                    // not match.
                    int status = serialPositionIsOk(temp,bean.getPositionsId(),null);
                    if(status==1){
                        return;
                    }else if(status == 2){
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", bean.getSerialNo()));
                        return;
                    }

                    if(sSerialList == null || sSerialList.size() == 0){
                        sSerialList = new ArrayList<>();
                    }
                    if(model == null || sSerialList.size() == 0){
                        model = new ArrayList<>();
                    }

                    List<SerialAndSerial2Bean> snAndSnList;
                    if(temp.getSnAndSn2List() ==null){
                        snAndSnList = new ArrayList<>();
                    }else {
                        snAndSnList = temp.getSnAndSn2List();
                    }
                    temp.setLastDeal(true);
                    // Each unique code adds exactly one to the picked count.
                    temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
                    sSerialList.add(systemNo);
                    model.add(systemNo);
                    SerialAndSerial2Bean bean1 = new SerialAndSerial2Bean(bean.getSkuId(), bean.getSerialNo(),
                            bean.getSerialNo2(), bean.getBatchNo(), bean.getPositionsId());
                    bean1.setEntryTime(snScanedTime);
                    snAndSnList.add(bean1);
                    temp.setSerialList(sSerialList);
                    temp.setSnAndSn2List(snAndSnList);
                    // The current picked count mirrors the line's total picked count.
                    temp.setCurrentPickedCount(temp.getPickedCount());
                    temp.setCurrentSnList(model);
                    index=i;
                    temp.setScanBarcoded(true);
                    refreshData(true);
                    return;
                }
            }
        }
        // No order line accepted the serial.
        isBatchNoOrMaterial(systemNo);
    }


    /**
     * Handles a code as packaging material when that scan type is allowed. Otherwise it is checked
     * as a trace-source code, or reported as not found.
     */
    private void verifyMaterials(final String systemNo) {
        if (null==mOrder)return;
        if (OutStockBarcodeTypeCache.codeCanScanByType("包材", scanedCodeTypeList)) {
            model.getGoodsDetail(systemNo, mOrder.getWarehouseId(), "1", new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<ReceiveGoods>> dfResult) {
                    if (null==getView())return;
                    if (dfResult.getCode() != 200) {
                        if (verifyBarcodeIsQuickCode(systemNo))return;
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                        return;
                    }
                    List<ReceiveGoods> list = dfResult.getResult().getData();
                    if (list != null && list.size() > 0) {
                        //选取订单中的货品
                        //如果选取不到，则可以选择三方/自营
                        ReceiveGoods goods = null;
                        for (ReceiveGoods receiveGoods : list) {
                            // Prefers goods of the order's owner, then the first self-operated
                            // item (ownerType 0). If neither is found, the scan fails.
                            if (receiveGoods.getOwnerId().equals(mOrder.getOwnerId())) {
                                goods = receiveGoods;
                                break;
                            }
                        }
                        if (goods == null) {
                            for (ReceiveGoods temp : list) {
                                if (temp.getOwnerType() == 0) {//是否选择自营，选择了则取自营货品
                                    goods = temp;
                                    break;
                                }
                            }
                        }

                        if (goods == null) {
                            ToastUtil.toastFail(ResponseUtil.error(R.string.common_material_owner_error, dfResult));
                            return;
                        }
                        // 如果选择包材发送搜索请求
                        if (goods.getGoodsAttr() == 4) {
                            // Package goods go to the package lookup instead of adding a material
                            // line.
                            if (goods.getIsPackageInfo() == 1) {
                                //套装搜索
                                getPackageSkuDetail(goods.getGoodsId(), true, null );
                                return;
                            }
                            List<OutStoreGoodsBean.GoodsListBean> noMaterials = new ArrayList<>();
                            // An existing material line with the same SKU gets one more pick.
                            // Other material lines are collected in case they are replaced.
                            for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                                if ("1".equals(temp.getIsMaterial())) {
                                    if (temp.getSkuId().equals(goods.getSkuId())) {
                                        //进行验货
                                        temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(),1));
                                        temp.setScanBarcoded(true);
                                        simpleAdapter.notifyItemChanged(mGoodsList.indexOf(temp));
                                        Util.playSuccess();
                                        //绑定包材商品视窗
                                        checkPmStock(temp);
                                        return;
                                    }else {
                                        noMaterials.add(temp);
                                    }
                                }
                            }

                            // With both settings on, the newly scanned material replaces the other
                            // material lines.
                            if(settingBean.isRegisterMaterials() && settingBean.isReplaceMaterials() && noMaterials.size()>0){
                                mGoodsList.removeAll(noMaterials);
                            }

                            Util.playSuccess();
                            OutStoreGoodsBean.GoodsListBean materialGood = new OutStoreGoodsBean.GoodsListBean();
                            materialGood.setIsMaterial("1");
                            materialGood.setGoodsName(goods.getGoodsName());
                            materialGood.setSkuName(goods.getSkuName());
                            materialGood.setUnit(goods.getUnitName());
                            materialGood.setSkuId(goods.getSkuId());
                            materialGood.setOrderId(orderId);
                            materialGood.setGoodsNo(goods.getGoodsNo());
                            materialGood.setMainBarcode(goods.getMainBarcode());
                            // Only the first of the comma-separated SKU barcodes is kept.
                            materialGood.setSkuBarcode(TextUtils.isEmpty(goods.getSkuBarcode()) ? "" : goods.getSkuBarcode().split(",")[0]);
                            materialGood.setPickedCount(1);
                            materialGood.setOwnerId(goods.getOwnerId());
                            materialGood.setIsPackageInfo(0);
                            materialGood.setGoodsId(goods.getGoodsId());
                            // The new material line goes to the top, and the list scrolls to
                            // position 0.
                            mGoodsList.add(0, materialGood);
                            index = mGoodsList.size() - 1;
                            materialGood.setScanBarcoded(true);
                            simpleAdapter.notifyDataSetChanged();
                            getView().getList().smoothScrollToPosition(0);

                            //绑定包材商品视窗
                            checkPmStock(materialGood);
                        } else {
                            //从订单列表中选取套装
                            //1.套装（显示提示框
                            //2.单品
                            if (goods.getIsPackageInfo() == 1) {
                                getPackageSkuDetail(goods.getGoodsId(), false, null);
                            } else {
                                if (verifyBarcodeIsQuickCode(systemNo))return;
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                            }
                        }
                    } else {
                        if (verifyBarcodeIsQuickCode(systemNo))return;
                        // Items already shipped may be traced only when the flag is off and
                        // trace-source codes are enabled.
                        if (unExistSeriaUnCheckOut || !GrayScaleCache.isTraceSourceCode()) {//不能拿出已出库的商品
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                        } else {
                            checkSerialNo(systemNo);
                        }

                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if(null==getView())return;
                    if (!TextUtils.isEmpty(msg)) {
                        PrintUtil.toastMakeText(msg);
                    }
                    Util.playFail();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (null==getView())return;
                    getView().showProgress(false);
                }
            });
        }else if (!unExistSeriaUnCheckOut && GrayScaleCache.isTraceSourceCode() && OutStockBarcodeTypeCache.codeCanScanByType("唯一码", scanedCodeTypeList)) {
            //进行溯源码的校验
            checkSerialNo(systemNo);
        } else {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
        }
    }

}
