package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.WeightUnitUtil;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.RecommondMaterial;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.util.GoodsNotCheckUtil;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {

    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    // region 界面配置变量
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private boolean isRegisterWeight;  // 自动登记重量
    private PrintOrderBean printOrderBean;
    private boolean isShowInvoiceInfo;  // 是否显示发票信息
    private OutStoreGoodsBean mOrder;
    private String originalGoodsListStr; // GoodsList的原始json
    private boolean isAddPack; // 是否显示添加包材按钮
    private String orderId;
    private boolean isShowMaterials;  // 是否显示推荐包材信息
    private List<OutStoreGoodsBean.GoodsListBean> autoFinishHideGoodsList; // 自动完成的隐藏数据列表
    private boolean isContainGift;  // 是否包含赠品
    private boolean pickCountAddByScan;
    private boolean stockManagerClose;  // 判断库存管理是否关闭
    private boolean isContainSerizGoods;
    private boolean firstScanBarcode;
    private boolean weightFlag;
    private boolean firstGoInActivity;  // 第一次进入当前界面
    private String orderNo = null;
    private String orderType;
    private PrintBean settingBean;
    // endregion
    // region 不自动完成处理变量
    private String notCheckType;  // 不自动完成种类
    private String goodsNotCheckGoodTypes; // 不自动完成商品类型
    private GoodsNotCheckUtil goodsNotCheckUtil;
    // endregion
    private RecommondMaterial recommondMaterial;
    private boolean allowSelectStorageUnit; // 是否查询大包装单位
    private String vedioStartTime;  // 视频开始时间
    private List<OutStoreGoodsBean.GoodsListBean> materialGoodsList;

    /**
     * 处理获取到的订单数据
     */
    private void dealData(String number, boolean isShowDialog, DFResponse<OutStoreGoodsBean> response) {
        // Cleared before the early return so hidden rows from a previous order never carry over to
        // the next one.
        autoFinishHideGoodsList.clear();
        if (response.getResult().getData() == null) {
            return;
        }

        vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());

        mGoodsList = response.getResult().getData().getGoodsList();
        if (settingBean.isShowGoodsNumber()) {
            // Sorting happens before batch expansion. Rows built from multi-batch goods are
            // appended at the end and are not part of this order.
            Collections.sort(mGoodsList, new ComparatorSort());
        }

        // Falls back to getBatchList when getBatchInfoList is null.
        batchList = response.getResult().getData().getBatchInfoList();
        if (batchList == null) {
            if (response.getResult().getData().getBatchList() != null) {
                batchList = response.getResult().getData().getBatchList();
            }
        }
        // region 批次列表处理
        batchListGoodsToGoods();
        // endregion

        // region 包材处理
        if (isShowMaterials  && recommondMaterial != null) {
            if (recommondMaterial.getRecommendSuccess() == 1) {
                //推荐成功
                materialBeanToGoodsBean();
            }
            if (isShowMaterials && "引用推荐包材登记".equals(settingBean.getMaterialsApply())) {
                if (recommondMaterial != null && materialGoodsList != null) {
                    // Guards against appending the material rows a second time when they are
                    // already in the list.
                    if (!mGoodsList.containsAll(materialGoodsList)) {
                        mGoodsList.addAll(materialGoodsList);
                    }
                }
            }
        }
        // endregion

        // 单个订单信息
        orderNo = number;
        // This result decides whether loadData fills in picked counts without scanning.
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("5", response.getResult().getData().getOwnerId(), response.getResult().getData().getWarehouseId());

        mOrder = response.getResult().getData();
        setResponseData(response);
        if (!stockManagerClose) {
            getView().getScanEdit().setHint(Util.getString(R.string.location_scan_goods_box_barcode));
        }
        Util.playSuccess();
        setOrderTag(response.getResult().getData());

        // 显示界面控件
        getView().getButtonLayout().setVisibility(View.VISIBLE);
        getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
        getListorderLogistic(mOrder.getOrderId(), isShowDialog);
        printOrderBean = new PrintOrderBean(mOrder.getOrderId(), mOrder.getShopId(), mOrder.getLogisticId(),
                mOrder.getLogisticNo(), null, "order", orderType,
                null, mOrder.getOrderNo());
        printOrderBean.setLogisticName(StringUtil.val(mOrder.getLogisticName()));
        // 如果必须序列号复核
        verifyOrderSerialCheckEnable();
        // 是否显示发票信息
        setInvoiceInfoShow();
        if (isRegisterWeight && settingBean.getWeightType().equals("自动称重")) {
            weightFlag = true;
            getBlueBlanceWeight();
        } else if (settingBean.getWeightType().equals("引用预估重量") && !TextUtils.isEmpty(mOrder.getEstimateWeight())) {
            // The estimate must be a numeric string, because Double.parseDouble throws otherwise.
            // It is converted for display into the configured weight unit.
            String val = WeightUnitUtil.gramWeightShowStr(Double.parseDouble(mOrder.getEstimateWeight()), settingBean.getWeightUnit());
            getView().getViewPackageWeight().setText(CountUtil.countToStr(val));
        }
        // 首次进入时设置辅助信息区域的显示
        if (firstGoInActivity) {
            if (isRegisterWeight || isShowInvoiceInfo || isShowMaterials) {
                getView().getAssistInfoHideView().setVisibility(View.VISIBLE);
            }
            getView().getAssistInfoShowView().setVisibility(View.GONE);
        }
        firstGoInActivity = false;
        // 包含赠品时先拆分赠品
        if (isContainGift) {
            giftGoodsDeal();
        } else {
            loadData();
        }

        // 相机常驻Osd
        if (!TextUtils.isEmpty(mOrder.getLogisticNo())) {
            setCameraOsd(mOrder.getLogisticNo());
        }
    }

    private void loadData() {
        List<OutStoreGoodsBean.GoodsListBean> tempList = new ArrayList<>();
        boolean isCheckCountHasCountFlg = false;
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (bean.getSkuBarcode() == null) {
                bean.setSkuBarcode("");
            }
            // A positive checkCount seeds the picked count and triggers a refresh of the
            // assist-unit text after the loop.
            if (CountUtil.countToDouble(bean.getCheckCount()) > 0) {
                bean.setPickedCount(NumberUtil.parseDouble(bean.getCheckCount()));
                isCheckCountHasCountFlg = true;
            }
            // 构造串号复核所需要的数据
            if (bean.getSnList() != null) {
                bean.setSnAndSn2List(bean.getSnList());
                List<String> listSerial = getSn2List(bean.getSnList(), false);
                bean.setSerialList(listSerial);

            }
            if (NumberUtil.parseDouble(bean.getCheckCount()) > 0) {
                if (NumberUtil.parseDouble(bean.getCheckCount()) == bean.getSellCount()) {
                    // A fully checked row goes to tempList and is removed from the visible list
                    // below.
                    tempList.add(bean);
                } else if (NumberUtil.parseDouble(bean.getCheckCount()) < bean.getSellCount()) {
                    // A partly checked row keeps only the amount still to check. pickedCount holds
                    // the checked count set above, so with sell 5 and checked 2 the row becomes
                    // sell 3 with picked 0.
                    bean.setSellCount(DoubleUtil.sub(bean.getSellCount(), bean.getPickedCount()));
                    bean.setPickedCount(0);
                }
            }
            // Auto-finish applies to non-serial rows that are already fully checked and match the
            // not-check configuration. Their picked count is filled to the sell count.
            if (!TextUtils.isEmpty(goodsNotCheckGoodTypes) && // 不自动完成的类型不为空
                    !"1".equals(bean.getIsSn()) && // 串号商品需要扫描不做处理
                    tempList.contains(bean) && // 在已复核的列表中
                    goodsNotCheckUtil.matchGoodsNotCheck(bean.getGoodsAttr(), bean.getIsGift(), notCheckType)) { // 符合不自动完成配置
                // 默认填满数量
                if (bean.getSellCount() > 0) {
                    bean.setPickedCount(bean.getSellCount());
                }
                autoFinishHideGoodsList.add(bean);
            }
        }
        if (tempList.size() > 0) {
            mGoodsList.removeAll(tempList);
        }
        // The JSON snapshot is taken after fully checked rows are removed, but before auto-finish
        // hiding and count filling change the list.
        originalGoodsListStr = GsonUtil.gsonString(mGoodsList);

        // Builds a comma-separated SKU list such as "11,12" from the rows left after removal.
        // loadFlg false only refreshes the adapter.
        if (isCheckCountHasCountFlg) {
            StringBuilder skuStrBld = new StringBuilder();
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (TextUtils.isEmpty(skuStrBld.toString())) {
                    skuStrBld.append(bean.getSkuId());
                } else {
                    skuStrBld.append(",");
                    skuStrBld.append(bean.getSkuId());
                }
            }
            assistUnitListConvert(skuStrBld.toString(), false);
        }

        // 处理自动完成
        if (autoFinishHideGoodsList.size() > 0) {
            // If every remaining row would be hidden, none are hidden, so the list never ends up
            // empty this way.
            if (autoFinishHideGoodsList.size() == mGoodsList.size()) {
                autoFinishHideGoodsList.clear();
            } else {
                // 隐藏列表
                if (notCheckType.contains("2")) {
                    mGoodsList.removeAll(autoFinishHideGoodsList);
                } else {
                    autoFinishHideGoodsList.clear();
                }
            }
        }

        // 填充数量
        if (settingBean.isFillingCount() && !pickCountAddByScan && !firstScanBarcode) {
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (!"1".equals(bean.getIsSn())    // 不是串号商品
                        && !"1".equals(bean.getIsMaterial()))/*不是推荐包材*/ {
                    bean.setPickedCount(bean.getSellCount());
                }
            }
        }

        //查询大包装单位
        if (!allowSelectStorageUnit) {
            simpleAdapter.setNewData(mGoodsList);
            reCaculateData();
        } else {
            Set<String> set = new HashSet<>(16);
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                set.add(bean.getSkuId());
            }
            getGoodsInfosBySkuIds(StringUtil.listToString(set));
        }

    }

    private void assistUnitListConvert(String skuStr, final boolean loadFlg) {
        CommonModel.getAssistUnitListConvert(skuStr, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                // The view may be gone by the time the response arrives, so every callback checks
                // it first.
                if (getView() == null) {
                    return;
                }

                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }

                Set<String> skuSet = new HashSet<>();
                List<ErpSkuUnitInfo> unitInfoList = response.getResult().getData();

                if (unitInfoList != null && unitInfoList.size() > 0) {
                    for (ErpSkuUnitInfo erpSkuUnitInfo : unitInfoList) {
                        skuSet.add(erpSkuUnitInfo.getSkuId());
                    }
                    // Groups the unit entries by SKU id so each row gets all units of its SKU.
                    Map<String, List<ErpSkuUnitInfo>> map = new HashMap<>(skuSet.size());
                    for (String s : skuSet) {
                        map.put(s, new ArrayList<ErpSkuUnitInfo>());
                    }
                    for (ErpSkuUnitInfo erpSkuUnitInfo : unitInfoList) {
                        List<ErpSkuUnitInfo> unitInfos = map.get(erpSkuUnitInfo.getSkuId());
                        if (unitInfos != null) {
                            unitInfos.add(erpSkuUnitInfo);
                        }
                    }
                    for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                        bean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(map.get(bean.getSkuId()), BigDecimal.valueOf(bean.getSellCount()), bean.getUnit()));
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }

                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }

                getView().showProgress(false);

                // loadData resumes here in onComplete, not in onSuccess, so the gift path reaches
                // it without depending on the unit lookup succeeding.
                if (loadFlg) {
                    loadData();
                } else {
                    simpleAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Besides expanding batches, this sets isContainSerizGoods, stockManagerClose and
     * isContainGift. This method only ever sets them to true.
     */
    private void batchListGoodsToGoods() {
        List<OutStoreGoodsBean.GoodsListBean> batchList = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (TextUtils.isEmpty(bean.getSkuBarcode())) {
                bean.setSkuBarcode("");
            }
            bean.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));
            if ("1".equals(bean.getIsSn())) {
                isContainSerizGoods = true;
            }
            if ("0".equals(bean.getSkuId())) {
                stockManagerClose = true;
            }
            if (bean.getIsGift() == 1) {
                isContainGift = true;
            }
            if (bean.getBatchList() != null) {
                // A single batch is copied onto the row itself. Position names show as "(A01)x3",
                // meaning position and batch count.
                if (bean.getBatchList().size() == 1) {
                    bean.setBatchNo(bean.getBatchList().get(0).getBatchNo());
                    bean.setBatchId(bean.getBatchList().get(0).getBatchId());
                    bean.setPositionId(bean.getBatchList().get(0).getPositionId());
                    if (!TextUtils.isEmpty(bean.getBatchList().get(0).getPositionName())) {
                        bean.setPositionName("(" + bean.getBatchList().get(0).getPositionName() + ")x" + CountUtil.countToStr((bean.getBatchList().get(0).getBatchCount())));
                    }

                    // 带批次的问题
                    if (!TextUtils.isEmpty(bean.getCheckCount())) {
                        bean.setPickedCount(NumberUtil.parseDouble(bean.getCheckCount()));
                        bean.setCheckCount(bean.getBatchList().get(0).getCheckCount());
                    }
                } else if (bean.getBatchList().size() > 1) {
                    batchList.add(bean);
                }
            }
        }
        if (batchList.size() > 0) {
            mGoodsList.removeAll(batchList);
            for (OutStoreGoodsBean.GoodsListBean batchList1 : batchList) {
                OutStoreGoodsBean.GoodsListBean tempNoBatchGoods = null;
                for (OutStoreGoodsBean.GoodsListBean gt : mGoodsList) {
                    if (gt.getSkuId().equals(batchList.get(0).getSkuId())) {
                        tempNoBatchGoods = gt;
                        break;
                    }
                }
                if (tempNoBatchGoods != null) {
                    mGoodsList.remove(tempNoBatchGoods);
                }
                List<OutStoreGoodsBean.GoodsListBean> tempGoodsList = new ArrayList<>();

                for (OutStoreGoodsBean.GoodsListBean.BatchListBean batchInfoBean : batchList1.getBatchList()) {
                    OutStoreGoodsBean.GoodsListBean tempGoods = batchList1.clone();
                    tempGoods.setBatchNo(batchInfoBean.getBatchNo());
                    tempGoods.setBatchId(batchInfoBean.getBatchId());
                    tempGoods.setPositionId(batchInfoBean.getPositionId());
                    if (!TextUtils.isEmpty(batchInfoBean.getPositionName())) {
                        tempGoods.setPositionName("(" + batchInfoBean.getPositionName() + ")x" + CountUtil.countToStr(batchInfoBean.getBatchCount()));
                    }

                    // Each clone sells only its batch's count, so the clones together cover the
                    // original row.
                    tempGoods.setSellCount(NumberUtil.parseDouble(batchInfoBean.getBatchCount()));
                    tempGoods.setUnitAssistShow(batchInfoBean.getUnitAssistShow());
                    // 带批次的问题
                    if (!TextUtils.isEmpty(batchInfoBean.getCheckCount())) {
                        tempGoods.setPickedCount(NumberUtil.parseDouble(batchInfoBean.getCheckCount()));
                    }
                    tempGoods.setCheckCount(batchInfoBean.getCheckCount());
                    tempGoodsList.add(tempGoods);
                }
                OutStoreGoodsBean.GoodsListBean[] tempGoodsArray = tempGoodsList.toArray(new OutStoreGoodsBean.GoodsListBean[0]);
                // BatchNoComparator compares strings, so "10" sorts before "9".
                Arrays.sort(tempGoodsArray, new BatchNoComparator());
                tempGoodsList.clear();
                tempGoodsList.addAll(Arrays.asList(tempGoodsArray));
                OutStoreGoodsBean.GoodsListBean batchNoEmptyGoods = null;
                for (OutStoreGoodsBean.GoodsListBean temp : tempGoodsList) {
                    if (TextUtils.isEmpty(temp.getBatchNo())) {
                        batchNoEmptyGoods = temp;
                        break;
                    }
                }
                // The first row with an empty batch number is moved to the end of its group.
                if (batchNoEmptyGoods != null) {
                    tempGoodsList.remove(batchNoEmptyGoods);
                    tempGoodsList.add(batchNoEmptyGoods);
                }

                //商品同时出现赠品以及批次       赠品赋值
                if (tempGoodsList.get(0).getIsGift() == 1 && !TextUtils.isEmpty(tempGoodsList.get(0).getGiftCount())) {
                    batchAndGiftGoodsDeal(tempGoodsList);
                }

                // The expanded rows go to the end of the list, followed by the matching non-batch
                // row that was taken out above.
                mGoodsList.addAll(tempGoodsList);
                if (tempNoBatchGoods != null) {
                    mGoodsList.add(tempNoBatchGoods);
                }
            }
        }
    }

    /**
     * Spreads the gift count over the batch rows in their sorted order. With gift 5 and batches of
     * 3 and 4, the first batch is all gift and gets giftCount "3.0". The second is split into a
     * non-gift row of 2 and a gift clone of 2. At most one clone is made, and it is appended after
     * all batch rows. Rows after the gift count runs out become non-gift.
     */
    private void batchAndGiftGoodsDeal(List<OutStoreGoodsBean.GoodsListBean> tempGoodsList) {
        double giftCount = NumberUtil.parseDouble(tempGoodsList.get(0).getGiftCount());
        OutStoreGoodsBean.GoodsListBean giftGoods = null;
        for (OutStoreGoodsBean.GoodsListBean listBean : tempGoodsList) {
            if (giftCount >= listBean.getSellCount()) {
                giftCount = DoubleUtil.sub(giftCount, listBean.getSellCount());
                //整批设置为赠品
                listBean.setGiftCount(listBean.getSellCount() + "");
            } else {
                //批次拆分
                if (giftCount > 0) {
                    giftGoods = listBean.clone();
                    listBean.setGiftCount("0");
                    listBean.setIsGift(0);
                    listBean.setSellCount(DoubleUtil.sub(listBean.getSellCount(), giftCount));
                    //拆分批次数量
                    giftGoods.setGiftCount(giftCount + "");
                    giftGoods.setSellCount(giftCount);
                    giftCount = 0;
                } else {
                    listBean.setIsGift(0);
                    listBean.setGiftCount("0");
                }
            }
        }

        if (giftGoods != null) {
            tempGoodsList.add(giftGoods);
        }
    }

    private static class BatchNoComparator implements Comparator<OutStoreGoodsBean.GoodsListBean> {
        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean tempA, OutStoreGoodsBean.GoodsListBean tempB) {
            return tempA.getBatchNo().compareTo(tempB.getBatchNo());
        }
    }

    /**
     * 按商品序号排序
     */
    public static class ComparatorSort implements Comparator<OutStoreGoodsBean.GoodsListBean> {
        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean lhs, OutStoreGoodsBean.GoodsListBean rhs) {
            // Sorts ascending by goodsSeq. Equal values keep their relative order because
            // Collections.sort is stable.
            if (lhs.getGoodsSeq() > rhs.getGoodsSeq()) {
                return 1;
            } else if (lhs.getGoodsSeq() < rhs.getGoodsSeq()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Splits a gift row when sellCount exceeds giftCount. With sell 5 and gift 2, the row keeps 3
     * as a non-gift and a gift clone of 2 is appended. When sellCount is not larger, the row stays
     * one whole gift row.
     */
    private void giftGoodsDeal() {
        List<OutStoreGoodsBean.GoodsListBean> tempListBeans = new ArrayList<>();
        StringBuilder skuStrBld = new StringBuilder();
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            // 赠品数量小于销售数量时拆分出赠品
            if (bean.getIsGift() == 1 && !TextUtils.isEmpty(bean.getGiftCount())) {
                if (bean.getSellCount() > NumberUtil.parseDouble(bean.getGiftCount())) {
                    double temp = NumberUtil.parseDouble(bean.getGiftCount());
                    OutStoreGoodsBean.GoodsListBean tempOutGoodsList = bean.clone();
                    bean.setSellCount(DoubleUtil.sub(bean.getSellCount(), temp));
                    bean.setIsGift(0);
                    bean.setGiftCount("0");
                    tempOutGoodsList.setSellCount(temp);
                    tempOutGoodsList.setGiftCount(temp + "");
                    tempListBeans.add(tempOutGoodsList);
                }
            }

            // The SKU list is built from the rows before gift clones are added. The clones share
            // their SKU, so none is missed.
            if (TextUtils.isEmpty(skuStrBld.toString())) {
                skuStrBld.append(bean.getSkuId());
            } else {
                skuStrBld.append(",");
                skuStrBld.append(bean.getSkuId());
            }
        }
        if (tempListBeans.size() > 0) {
            mGoodsList.addAll(tempListBeans);
        }
        // loadFlg true makes onComplete run loadData. loadData itself calls this with false, so
        // the two never call each other in a loop.
        assistUnitListConvert(skuStrBld.toString(), true);
    }

    /**
     * Each recommended material becomes a row with isMaterial "1" and goodsAttr "4". Its picked
     * count comes from skuCount, and sellCount is not set.
     */
    private void materialBeanToGoodsBean() {
        materialGoodsList = new ArrayList<>();
        for (RecommondMaterial.MaterialBean material : recommondMaterial.getPackMaterialList()) {
            OutStoreGoodsBean.GoodsListBean bean = new OutStoreGoodsBean.GoodsListBean();
            bean.setIsMaterial("1");
            bean.setGoodsName(material.getGoodsName());
            bean.setSkuName(material.getSkuName());
            bean.setUnit(material.getUnitName());
            bean.setSkuId(material.getSkuId());
            bean.setOrderId(orderId);
            bean.setGoodsNo(material.getGoodsNo());
            bean.setSkuBarcode(material.getSkuBarcode());
            bean.setPickedCount(NumberUtil.parseDouble(material.getSkuCount()));
            bean.setOwnerId(material.getOwnerId());
            bean.setGoodsAttr("4");
            materialGoodsList.add(bean);
        }
    }
}
