package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * Presenter for multi-line outbound inspection. It matches scanned serials, box codes and packing
 * materials against the order's goods lines, and updates their picked counts in place.
 */
public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {
    private OutStoreGoodsBean mOrder;                     //订单信息
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private OutStoreCheckModel model;
    private String orderId;
    private String scanBarcode;
    private int index;                                  //当前扫描item
    private String judgeSerialType;
    private boolean unExistSeriaUnCheckOut;
    private Set<String> goodsSet;     //存放纸箱对应的商品skuId,用来判断商品id重复问题
    private List<String> serialList;
    private PrintBean settingBean;
    private List<BoxBean> boxMaterialList;

    /**
     * Validates a scanned box's contents against the order and merges entries that share a skuId.
     * Returns null when the scan is rejected; most rejection paths show a message first. Clears
     * goodsSet and boxMaterialList, so results from an earlier box do not survive.
     */
    private List<BoxBean> checkBoxGoods(List<BoxBean> list) {
        goodsSet.clear();
        boxMaterialList.clear();
        // Key is skuId plus batch number, the same key the order lines use below, so box serials
        // and order lines of one sku and batch land together.
        Map<String,List<SerialAndSerial2Bean>> boxSkuSerialMap = new HashMap<>();
        boolean isHasPositionId = false;
        for (BoxBean bean : list) {
            goodsSet.add(bean.getSkuId());
            if(CollectionUtil.isEmpty(bean.getSnInoutList()) || bean.getIsSn() != 1) {
                continue;
            }
            for (BoxBean.SnBean snBean : bean.getSnInoutList()) {
                List<SerialAndSerial2Bean> boxSerialList = boxSkuSerialMap.get(snBean.getSkuId()+StringUtil.val(snBean.getBatchNo()));
                if(boxSerialList==null){
                    boxSerialList = new ArrayList<>();
                }
                boxSerialList.add(new SerialAndSerial2Bean(snBean.getSkuId(),snBean.getSn(),snBean.getSn2(),snBean.getBatchNo(),snBean.getPositionsId()));
                boxSkuSerialMap.put(snBean.getSkuId()+StringUtil.val(snBean.getBatchNo()),boxSerialList);
                // Overwritten for every serial entry, so only the last serial entry in the box
                // decides whether the position checks below run.
                if(NumberUtil.parseDouble(snBean.getPositionsId())>0){ //判断是否有positions
                    isHasPositionId = true;
                }else {
                    isHasPositionId = false;
                }
            }
        }
        if(isHasPositionId){
            Set<String> batchNoAndSkuSet = new HashSet<>();
            for(OutStoreGoodsBean.GoodsListBean bean : mGoodsList){
                batchNoAndSkuSet.add(bean.getSkuId()+StringUtil.val(bean.getBatchNo()));
            }
            // When the box holds more sku+batch keys than the order has, at least one box serial
            // belongs to a batch the order does not carry. Switching batch by box code is refused
            // when serials carry positions.
            if(batchNoAndSkuSet.size()<boxSkuSerialMap.size()){
                ToastUtil.toastFail("PDA唯一码关联货位暂不支持扫描箱码换批次！");
                return null;
            }
        }

        for (BoxBean bean : list) {
            boolean isContain = false;
            List<SerialAndSerial2Bean> arrayList = null;
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (bean.getSkuId().equals(goodsListBean.getSkuId())) {
                    isContain = true;
                }
                if(bean.getSnInoutList() != null && bean.getIsSn() == 1) {
                    for (BoxBean.SnBean snBean : bean.getSnInoutList()) {
                        // Every serial in the box is checked against every order line, so a serial
                        // already scanned on any line rejects the whole box.
                        if(goodsListBean.getSerialList() != null && isSnRepeat(goodsListBean, snBean.getSn())) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                    snBean.getSn() + Util.getString(R.string.common_add_sn_sn_scaned));
                            return null;
                        }
                        // With this setting on and type "2" selected, a serial reported as
                        // available is treated as not stocked out and blocks the box.
                        if(unExistSeriaUnCheckOut && judgeSerialType.contains("2") && snBean.getIsAvailable() > 0){
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                    Util.getString(R.string.common_add_serial_serial_no) + snBean.getSn()+Util.getString(R.string.common_add_serial_serial_out));
                            return null;
                        }
                    }
                }
                // Without positions the loop keeps scanning all order lines only to set isContain
                // and run the serial checks above.
                if(!isHasPositionId){ //不在判断了
                    continue;
                }
                // Only the first order line whose sku+batch key has box serials is
                // position-checked, because of the break below.
                arrayList = boxSkuSerialMap.get(goodsListBean.getSkuId()+StringUtil.val(goodsListBean.getBatchNo()));
                if(CollectionUtil.isEmpty(arrayList)){
                    continue;
                }
                for(BoxBean.SnBean snBean : bean.getSnInoutList()) {
                    int serialPositionIsOk = serialPositionIsOk(goodsListBean, snBean.getPositionsId(), snBean.getBatchNo());
                    // 1 aborts without a message here; 2 means the serial's position differs from
                    // the line's position.
                    if(serialPositionIsOk == 1){
                        return null;
                    }
                    if(serialPositionIsOk == 2){
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！",snBean.getSerialNo()));
                        return null;
                    }
                }
                break;
            }
            // A sku absent from the order is kept only if it is a packing material. Any other
            // unknown sku discards the materials collected so far and ends the check, after the
            // quick-code lookup.
            if (!isContain) {
                if(bean.getIsMaterial() == 1){
                    boxMaterialList.add(bean);
                    continue;
                }
                boxMaterialList.clear();
                //判断是否为外挂码
                if (verifyBarcodeIsQuickCode(scanBarcode))
                    return null;
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                        Util.getString(R.string.location_post_trade_goods_no_find));
                return  null;
            }
            // Position mode needs the box's sku+batch to exist among the order lines; otherwise it
            // is the same batch-switch refusal as above.
            if(isHasPositionId && arrayList == null){
                ToastUtil.toastFail("PDA唯一码关联货位暂不支持扫描箱码换批次！");
                return null;
            }
        }
        if(isHasPositionId){
            for(OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                List<SerialAndSerial2Bean> boxSerialList = boxSkuSerialMap.get(bean.getSkuId()+StringUtil.val(bean.getBatchNo()));
                if(boxSerialList == null){
                    continue;
                }
                if(!CollectionUtil.isEmpty(bean.getSnAndSn2List())) {
                    // Appends the line's already scanned serials so isAllSerialOk judges the old
                    // and new serials together.
                    boxSerialList.addAll(bean.getSnAndSn2List());
                }
                boolean serialOk = isAllSerialOk(boxSerialList, bean);
                if(!serialOk){
                    return null;
                }
            }
        }

        List<BoxBean> boxBeanList = new ArrayList<>();
        // Collapses entries of one skuId into the first one found by adding up box counts. This
        // changes that BoxBean in the caller's list. Counts "2" and "3" leave the first with
        // "5.0", since a double is turned into a string.
        for (String skuId : goodsSet) {
            BoxBean first = null;
            for (BoxBean boxBean : list) {
                if (skuId.equals(boxBean.getSkuId())) {
                    if (first == null) {
                        first = boxBean;
                    }
                    if(!first.equals(boxBean)){
                        double count = NumberUtil.parseDouble(first.getBoxCount());
                        double b = NumberUtil.parseDouble(boxBean.getBoxCount());
                        double sum = DoubleUtil.doubleAdd(count, b);
                        first.setBoxCount(""+sum);
                    }
                }
            }
            boxBeanList.add(first);
        }

        // The remaining quantity is sell count minus picked count on matching non-material lines,
        // e.g. sell 10, picked 7 leaves 3. A box count of 4 is then rejected.
        double realPickCount = 0;
        for (BoxBean bean : boxBeanList) {
            if(bean.getIsMaterial() != 1) {
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    if (bean.getSkuId().equals(goodsListBean.getSkuId()) && !"1".equals(goodsListBean.getIsMaterial())) {
                        realPickCount = DoubleUtil.doubleAdd(realPickCount, DoubleUtil.sub(goodsListBean.getSellCount(), goodsListBean.getPickedCount()));
                    }
                }
                double boxCount = NumberUtil.parseDouble(bean.getBoxCount());
                if (realPickCount < boxCount) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                            Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                    return null;
                }
            }
        }
        return boxBeanList;
    }

    /**
     * 验证唯一码
     * @param code 扫描的条码
     */
    private void verifySeiz(final String code) {
        List<String> snList = new ArrayList<>();
        final String barcode = InterceptUtil.interceptSnBarcode(code);
        if (TextUtils.isEmpty(barcode)) {
            isBatchNoOrMaterial(barcode);
            return;
        }
        snList.add(barcode);
        final OutStoreGoodsBean bean = mOrder;
        if (bean == null) {
            return;
        }
        getView().showProgress(true);
        // The serial is verified on the server within the order's owner and warehouse. The
        // callback re-checks the view because the screen may be gone when it returns.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snList, bean.getOwnerId(), bean.getWarehouseId(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> result) {
                if (getView() == null)
                    return;
                // 200 with data goes to serial matching. 200 without data, or 500, falls back to
                // batch/material handling. Any other code only shows the server message.
                if (result.getCode() == 200) {
                    List<SerizDetailBean> data = result.getResult().getData();
                    if (!CollectionUtil.isEmpty(data)) {
                        verifySerialIsExist(data, barcode);
                    } else {
                        isBatchNoOrMaterial(barcode);
                    }
                } else if (result.getCode() == 500) {       //验证是不是杂项
                    isBatchNoOrMaterial(barcode);
                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                }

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
                // Hides progress only while the view is still attached.
                if (getView() == null)
                    return;
                getView().showProgress(false);
            }
        });
    }

    /**
     * 验证唯一码信息是否存在于商品列表信息中
     *
     * @param serizDetailBeans 根据唯一码查询到的详细信息
     */
    private void verifySerialIsExist(List<SerizDetailBean> serizDetailBeans, String barcode) {
        if (!CollectionUtil.isEmpty(serizDetailBeans)) {
            SerizDetailBean bean = serizDetailBeans.get(0);
            // With this setting on and type "2" selected, a residual quantity other than 1 means
            // the serial is not in stock for outbound.
            if(unExistSeriaUnCheckOut && judgeSerialType.contains("2") && NumberUtil.parseFloat(bean.getResidualQuantity()) != 1){
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                        Util.getString(R.string.common_add_serial_serial_no) + bean.getSerialNo()+Util.getString(R.string.common_add_serial_serial_out));
                return;
            }
            if (bean.getLockedStatus() == 1) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                        bean.getSerialNo() + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                return;
            }
            for (int i = 0; i < mGoodsList.size(); i++) {
                OutStoreGoodsBean.GoodsListBean temp = mGoodsList.get(i);
                if (!TextUtils.isEmpty(temp.getSkuId()) && temp.getSkuId().equals(bean.getSkuId()) && mOrder.getWarehouseId().equals(bean.getWarehouseId())) {
                    // Lines needing both serial and batch go through the combined serial/batch
                    // check instead of the steps below.
                    if ("1".equals(temp.getIsSn()) && "1".equals(temp.getIsBatch())) {
                        singleVerifySnAndBatch(bean);
                        return;
                    }
                    List<String> selectSerialList = temp.getSerialList();
                    List<String> currentSnList = temp.getCurrentSnList();
                    // Case-insensitive match on the scanned text, the serial and the second
                    // serial, so one serial scanned by any of its codes counts once.
                    boolean exists = StringUtil.containsIgnoreCase(selectSerialList, barcode) ||
                            StringUtil.containsIgnoreCase(selectSerialList, bean.getSerialNo()) ||
                            StringUtil.containsIgnoreCase(selectSerialList, bean.getSerialNo2());
                    if (exists) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                Util.getString(R.string.location_goods_serial_exist));
                        return;
                    }

                    if (temp.getSellCount() == temp.getPickedCount()) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                Util.getString(R.string.location_goods_picked_complete));
                        return;
                    }
                    // Passes no batch number; only the position is compared for a single serial
                    // scan.
                    int serialPositionIsOk = serialPositionIsOk(temp, bean.getPositionsId(), null);
                    if(serialPositionIsOk == 1){
                        return;
                    }
                    if(serialPositionIsOk == 2){
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！",bean.getSerialNo()));
                        return;
                    }
                    if (selectSerialList == null || selectSerialList.size() == 0)
                        selectSerialList = new ArrayList<>();
                    if (currentSnList == null || selectSerialList.size() == 0)
                        currentSnList = new ArrayList<>();
                    List<SerialAndSerial2Bean> snAndSn2List = temp.getSnAndSn2List() == null ? new ArrayList<>() : temp.getSnAndSn2List();
                    // One scan adds exactly 1 to the picked count. The barcode is recorded in both
                    // the full and the current serial lists, and index marks the row to refresh.
                    temp.setLastDeal(true);
                    temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
                    selectSerialList.add(barcode);
                    currentSnList.add(barcode);
                    SerialAndSerial2Bean serialAndSerial = new SerialAndSerial2Bean(bean.getSerialNo(), bean.getSerialNo2(), bean.getBatchNo());
                    snAndSn2List.add(serialAndSerial);
                    temp.setSerialList(selectSerialList);
                    temp.setSnAndSn2List(snAndSn2List);
                    temp.setCurrentPickedCount(temp.getPickedCount());
                    temp.setCurrentSnList(currentSnList);
                    index = i;
                    temp.setScanBarcoded(true);
                    refreshData(true);
                    return;
                }
            }
        }
        isBatchNoOrMaterial(barcode);
    }

    private void verifyMaterials(final String barcode) {
        final OutStoreGoodsBean bean = mOrder;
        if (bean == null) {
            return;
        }
        model.getGoodsDetail(barcode, bean.getWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> result) {
                if (getView() == null)
                    return;
                if (result.getCode() == 200) {
                    List<ReceiveGoods> receiveGoodsList = result.getResult().getData();
                    if (receiveGoodsList != null && receiveGoodsList.size() > 0) {
                        ReceiveGoods temp = receiveGoodsList.get(0);
                        if (temp.getGoodsAttr() == 4) { //修复杂项
                            // A package material is expanded with true as the second argument;
                            // non-material packages below pass false.
                            if (temp.getIsPackageInfo() == 1) {
                                getPackageSkuDetail(temp.getGoodsId(), true, null);
                            } else {            //普通杂项
                                List<OutStoreGoodsBean.GoodsListBean> pmList = new ArrayList<>();
                                // An existing material line for the same sku gets 1 more picked,
                                // and the scan ends there. No new line is added.
                                for (OutStoreGoodsBean.GoodsListBean fixPackMaterialBean : mGoodsList) {
                                    if ("1".equals(fixPackMaterialBean.getIsMaterial())) {
                                        if (fixPackMaterialBean.getSkuId().equals(temp.getSkuId())) {
                                            fixPackMaterialBean.setPickedCount(DoubleUtil.doubleAdd(fixPackMaterialBean.getPickedCount(), 1));
                                            fixPackMaterialBean.setScanBarcoded(true);
                                            simpleAdapter.notifyItemChanged(mGoodsList.indexOf(fixPackMaterialBean));
                                            Util.playSuccess();
                                            checkPmStock(fixPackMaterialBean);
                                            return;
                                        } else {
                                            pmList.add(fixPackMaterialBean);
                                        }
                                    }
                                }
                                // With both register and replace enabled, the scanned material
                                // replaces all other material lines instead of being added beside
                                // them.
                                if (settingBean.isRegisterMaterials() && settingBean.isReplaceMaterials()) {
                                    if (pmList.size() > 0) {
                                        mGoodsList.removeAll(pmList);
                                    }
                                }
                                Util.playSuccess();
                                final OutStoreGoodsBean.GoodsListBean fixPackMaterialBean = new OutStoreGoodsBean.GoodsListBean();
                                fixPackMaterialBean.setIsMaterial("1");
                                fixPackMaterialBean.setGoodsName(temp.getGoodsName());
                                fixPackMaterialBean.setSkuName(temp.getSkuName());
                                fixPackMaterialBean.setUnit(temp.getUnitName());
                                fixPackMaterialBean.setSkuId(temp.getSkuId());
                                fixPackMaterialBean.setOrderId(orderId);
                                fixPackMaterialBean.setGoodsNo(temp.getGoodsNo());
                                fixPackMaterialBean.setMainBarcode(temp.getMainBarcode());
                                // Only the first of a comma-separated barcode list is kept.
                                fixPackMaterialBean.setSkuBarcode(TextUtils.isEmpty(temp.getSkuBarcode()) ? "" : temp.getSkuBarcode().split(",")[0]);
                                fixPackMaterialBean.setPickedCount(1);
                                fixPackMaterialBean.setOwnerId(temp.getOwnerId());
                                fixPackMaterialBean.setIsPackageInfo(0);
                                fixPackMaterialBean.setGoodsId(temp.getGoodsId());
                                // New material lines go to the top of the list and start at a
                                // picked count of 1. The list scrolls to show them.
                                mGoodsList.add(0, fixPackMaterialBean);
                                index = mGoodsList.size() - 1;
                                fixPackMaterialBean.setScanBarcoded(true);
                                simpleAdapter.notifyDataSetChanged();
                                getView().getList().smoothScrollToPosition(0);
                                checkPmStock(fixPackMaterialBean);
                            }
                            return;
                        } else if (temp.getIsPackageInfo() == 1) {
                            getPackageSkuDetail(temp.getGoodsId(), false, null);
                            return;
                        }
                    }
                }
                //判断是否为外挂码
                if (verifyBarcodeIsQuickCode(barcode))
                    return;
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                        Util.getString(R.string.location_post_trade_goods_no_find));
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // The failure toast and sound play only while the view is attached; empty messages
                // show no toast.
                if (getView() == null)
                    return;
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null)
                    return;
                getView().showProgress(false);
            }
        });
    }
}
