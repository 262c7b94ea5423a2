package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.OrderLogisticBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.RecommondMaterial;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.presenter.helper.DealBarCodeHelper;
import jky.df.pda.goodslocation.util.GoodsNotCheckUtil;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {
    private String orderId;
    private String originalGoodsListStr;
    private GoodsNotCheckUtil goodsNotCheckUtil;
    private String goodsNotCheckGoodTypes;
    private boolean isContainSerizGoods;
    private boolean isContainBatchGoods;
    private boolean isContainGift;
    private boolean pickCountAddByScan;
    private boolean notFillingInSerialSetting;
    private boolean notFillingInSerial;
    private boolean unExistSeriaUnCheckOut;
    private boolean stockManagerClose;
    private DealBarCodeHelper<OutStoreGoodsBean.GoodsListBean> dealCode;
    private boolean firstScanBarcode;
    private String printOpp;
    private OutStoreGoodsBean mOrder;
    private PrintBean settingBean;
    private String notCheckType;
    private RecommondMaterial recommondMaterial;
    private List<OutStoreGoodsBean.GoodsListBean> materialGoodsList;
    private PrintCheckUtil printCheckUtil;
    private PrintOrderBean printOrderBean;
    private String platformCode;

    private String orderType;

    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private List<OutStoreGoodsBean.GoodsListBean> autoFinishHideGoodsList;
    private boolean printAuto;

    private void loadData() {
        // This takes a JSON snapshot of the list before check-free filtering, auto-filled counts
        // and the serial-number handling below change it.
        originalGoodsListStr = GsonUtil.gsonString(mGoodsList);
        // 免验货处理
        for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
            if (goodsBean.getSkuBarcode() == null) {
                goodsBean.setSkuBarcode("");
            }
            if (!TextUtils.isEmpty(goodsBean.getCheckCount())) {
                goodsBean.setPickedCount(NumberUtil.parseDouble(goodsBean.getCheckCount()));
            }

            if (goodsBean.getSnList() != null) {
                goodsBean.setSnAndSn2List(goodsBean.getSnList());
                goodsBean.setSerialList(getSn2List(goodsBean.getSnList(), false));
            }

            // Serial-number goods never take the check-free path, whatever the configured goods
            // types, because their serials still have to be scanned.
            if (!TextUtils.isEmpty(goodsNotCheckGoodTypes) && !"1".equals(goodsBean.getIsSn())) {
                boolean isNotDealBarCode = goodsNotCheckUtil.matchGoodsNotCheck(goodsBean.getGoodsAttr(), goodsBean.getIsGift(),
                        notCheckType);
                if (isNotDealBarCode) {
                    if (goodsBean.getSellCount() > 0) {// 单货多单 免验货时需要将实物数量带入已扫码中
                        goodsBean.setPickedCount(goodsBean.getSellCount());
                    }
                    autoFinishHideGoodsList.add(goodsBean);
                }
            }

        }
        // 过滤免验货商品。为防止将SKU存在多个货品，在获取后进行操作
        if (autoFinishHideGoodsList.size() > 0) {
            // 过滤了后，需要判断。如若都是免验货，则不用过滤。无需要扫码。而且有数量
            // 都是免验货交给控制单品数量。其它交给过滤。
            if (autoFinishHideGoodsList.size() == mGoodsList.size()) {
                autoFinishHideGoodsList.clear();
            } else {
                // Check-free items are only removed from the visible list when notCheckType
                // contains "2". Otherwise they stay in place with their picked count already set.
                if (notCheckType.contains("2")) {
                    mGoodsList.removeAll(autoFinishHideGoodsList);
                } else {
                    autoFinishHideGoodsList.clear();
                }
            }
        }
        // 自动填写数量。扫描后无需进行操作的用例。
        if (settingBean.isFillingCount()) {// 已经开启自动填写数量
            // 为了确保只有在首次打开时才自动填单。来记录一个是否第一次打开
            if (!pickCountAddByScan && !firstScanBarcode) {
                for (OutStoreGoodsBean.GoodsListBean mGoods : mGoodsList) {
                    if (!"1".equals(mGoods.getIsSn()) && !"1".equals(mGoods.getIsMaterial())) {
                        mGoods.setPickedCount(mGoods.getSellCount());
                    }
                }
            }
        }
        // 特殊处理不需要录入序列号的情况
        notFillingInSerial = false;
        // Each non-empty limit can only turn the flag off, and an empty limit means no
        // restriction. Matching is a plain substring test on the configured string, not a split
        // list.
        if (notFillingInSerialSetting && mOrder != null) {// 开启了免录序列号条件下才进行筛选单据
            notFillingInSerial = true;// 先将标记设为true。随后再看是否适合这种用例
            // 设置看是否进行免序列号筛选，判断单据
            String limitForOwner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OWNER);
            String limitForWare = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_WARE);
            String limitForType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OUTTYPE);
            String limitForFlag = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_ORDERFLAG);
            String limitForShop = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_SHOP);

            if (!TextUtils.isEmpty(limitForOwner)) {
                if (!limitForOwner.contains(StringUtil.val(mOrder.getOwnerId()))) {
                    notFillingInSerial = false;
                }
            }
            if (!TextUtils.isEmpty(limitForWare)) {
                if (!limitForWare.contains(StringUtil.val(mOrder.getWarehouseId()))) {
                    notFillingInSerial = false;
                }
            }
            if (!TextUtils.isEmpty(limitForType)) {
                if (!limitForType.contains(StringUtil.val(mOrder.getOrderType()))) {
                    notFillingInSerial = false;
                }
            }
            if (!TextUtils.isEmpty(limitForFlag)) {
                if (!limitForFlag.contains(StringUtil.val(mOrder.getFlagIds()))) {
                    notFillingInSerial = false;
                }
            }
            if (!TextUtils.isEmpty(limitForShop)) {
                if (!limitForShop.contains(StringUtil.val(mOrder.getShopId()))) {
                    notFillingInSerial = false;
                }
            }
        }


        // The barcode helper receives the result of the filter above. It is recomputed from false
        // on every load.
        dealCode.setMustFillingInSerial(notFillingInSerial);
        getFlagsMapping();
    }

    private void assistUnitListConvert(String skuIds) {
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                // The unit rows are grouped by skuId so each goods row can look up all of its
                // conversions in one step.
                Set<String> ids = new HashSet<>();
                List<ErpSkuUnitInfo> list = response.getResult().getData();
                if (list != null && list.size() > 0) {
                    for (ErpSkuUnitInfo info : list) {
                        ids.add(info.getSkuId());
                    }
                    // 填充辅助单位map
                    Map<String, List<ErpSkuUnitInfo>> assistUnitMap = new HashMap<>(ids.size());
                    for (String skuId : ids) {
                        assistUnitMap.put(skuId, new ArrayList<ErpSkuUnitInfo>());
                    }
                    for (ErpSkuUnitInfo info : list) {
                        List<ErpSkuUnitInfo> infos = assistUnitMap.get(info.getSkuId());
                        if (infos != null) {
                            infos.add(info);
                        }
                    }
                    // 填充辅助单位展示
                    for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {// 根据辅助单位转换情况计算出要展示的辅助单位数量
                        List<ErpSkuUnitInfo> infos = assistUnitMap.get(goods.getSkuId());
                        // A SKU with no returned units passes null infos. The display is computed
                        // from the full sellCount of the row.
                        goods.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(infos, BigDecimal.valueOf(goods.getSellCount()), goods.getUnit()));
                    }
                }

            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(errorStr);
            }

            @Override
            public void onComplete() {
                // onComplete follows both success and error, so loadData runs even when the unit
                // lookup fails. In that case the assist-unit display is simply left unset.
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                loadData();
            }
        });
    }

    private void batchListGoodsToGoods() {
        List<OutStoreGoodsBean.GoodsListBean> containBatchGoodsList = new ArrayList<>();// 将已经在多个批次中的商品数据存储到这里面
        for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
            if (TextUtils.isEmpty(goods.getSkuBarcode())) {
                goods.setSkuBarcode("");// 先确保数据没问题
            }
            goods.setImg(GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class));

            if ("1".equals(goods.getIsSn())) {//判断其中是否带有需要录入序列号的商品
                isContainSerizGoods = true;
            }
            if ("0".equals(goods.getSkuId())) {
                // 如果商品的SKUID是0。表示商品的库存模式为无SKU
                stockManagerClose = true;
            }
            if (goods.getIsGift() == 1) {// 出库任务中存在赠品的情况
                isContainGift = true;
            }
            if ("1".equals(goods.getIsBatch())) {
                isContainBatchGoods = true;
            }
            if (goods.getBatchList() != null) {
                if (goods.getBatchList().size() == 1) {// 单批次商品逻辑
                    goods.setBatchNo(goods.getBatchList().get(0).getBatchNo());
                    goods.setBatchId(goods.getBatchList().get(0).getBatchId());
                    goods.setPositionId(goods.getBatchList().get(0).getPositionId());
                    if (!TextUtils.isEmpty(goods.getBatchList().get(0).getPositionName())) {
                        // The position text reads like "(A01)x5": the position name followed by
                        // the batch count.
                        goods.setPositionName("(" + goods.getBatchList().get(0).getPositionName() + ")x" +
                                CountUtil.countToStr(goods.getBatchList().get(0).getBatchCount()));
                    }
                    // 单批次商品已有验货数量时，转为已拣数量并清空checkCount
                    if (!TextUtils.isEmpty(goods.getCheckCount())) {
                        goods.setPickedCount(NumberUtil.parseDouble(goods.getCheckCount()));
                        goods.setCheckCount(null);
                    }
                } else if (goods.getBatchList().size() > 1) {// 多批次商品逻辑
                    // checkCount is cleared before cloning so the batch clones carry no total
                    // count. Otherwise loadData would overwrite each clone's per-batch picked
                    // count with it.
                    goods.setCheckCount(null);
                    containBatchGoodsList.add(goods);
                }
            }
        }
        // 将已经在多个批次里面的商品拆分，然后列出。
        if (containBatchGoodsList.size() > 0) {
            // Multi-batch rows are taken out first and replaced by one clone per batch. Any
            // remaining row with the same skuId is moved to the end, after the batch rows.
            mGoodsList.removeAll(containBatchGoodsList);
            for (OutStoreGoodsBean.GoodsListBean goods : containBatchGoodsList) {
                OutStoreGoodsBean.GoodsListBean originalGoods = null;
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {// 获取已经存在该skuId的原商品对象。从已经处理好的列表中获取。
                    if (bean.getSkuId().equals(containBatchGoodsList.get(0).getSkuId())) {
                        originalGoods = bean;
                        break;
                    }
                }
                if (originalGoods != null) {
                    mGoodsList.remove(originalGoods);
                }
                List<OutStoreGoodsBean.GoodsListBean> batchList = new ArrayList<>();
                for (OutStoreGoodsBean.GoodsListBean.BatchListBean batchListBean : goods.getBatchList()) {
                    OutStoreGoodsBean.GoodsListBean clone = goods.clone();
                    clone.setBatchNo(batchListBean.getBatchNo());
                    clone.setBatchId(batchListBean.getBatchId());
                    clone.setPositionId(batchListBean.getPositionId());
                    if (!TextUtils.isEmpty(batchListBean.getPositionName())) {
                        clone.setPositionName("("+ batchListBean.getPositionName()+")x"+ CountUtil.countToStr(batchListBean.getBatchCount()));
                    }
                    // Each clone's sellCount is its own batch quantity, so the batch rows add up
                    // to the split row's total.
                    clone.setSellCount(NumberUtil.parseDouble(batchListBean.getBatchCount()));
                    clone.setUnitAssistShow(batchListBean.getUnitAssistShow());///批次列表匹配辅助单位的显示
                    if (!TextUtils.isEmpty(batchListBean.getCheckCount())) {
                        clone.setPickedCount(NumberUtil.parseDouble(batchListBean.getCheckCount()));
                    }
                    batchList.add(clone);
                }
                OutStoreGoodsBean.GoodsListBean[] defaultBatch = batchList.toArray(new OutStoreGoodsBean.GoodsListBean[0]);
                // Batches are ordered by batch number as strings, so "10" sorts before "9".
                Arrays.sort(defaultBatch, new BatchNoComparator());
                batchList.clear();
                batchList.addAll(Arrays.asList(defaultBatch));

                //处理默认地批次商品
                OutStoreGoodsBean.GoodsListBean defaultGoodsBatch = null;

                for (OutStoreGoodsBean.GoodsListBean bean : batchList) {
                    if (TextUtils.isEmpty(bean.getBatchNo())) {
                        defaultGoodsBatch = bean;
                        break;
                    }
                }
                // The batch with no batch number is moved to the end, after all numbered batches.
                if (defaultGoodsBatch != null) {
                    batchList.remove(defaultGoodsBatch);
                    batchList.add(defaultGoodsBatch);
                }

                //批次商品中存在赠品的情况
                if (batchList.get(0).getIsGift() == 1 && !TextUtils.isEmpty(batchList.get(0).getGiftCount())) {// 商品的批次列表中存在赠品的情况
                    batchAndGiftGoodsDeal(batchList);
                }

                mGoodsList.addAll(batchList);
                if (originalGoods != null) {
                    mGoodsList.add(originalGoods);
                }
            }
        }

    }

    /**
     * 批次商品中存在赠品的情况
     * @param batchList  传进来的参数目前就是第0个为赠品的集合
     */
    private void batchAndGiftGoodsDeal(List<OutStoreGoodsBean.GoodsListBean> batchList) {
        // The gift quantity is consumed batch by batch in list order. Example: giftCount 5 with
        // batches of 3 and 4. The first batch becomes all gift ("3.0", because a double is
        // concatenated). The second is split into a 2-unit gift clone and a 2-unit normal row, and
        // any later batch becomes normal.
        double giftDeal = NumberUtil.parseDouble(batchList.get(0).getGiftCount());
        OutStoreGoodsBean.GoodsListBean newBatch = null;
        for (OutStoreGoodsBean.GoodsListBean bean : batchList) {
            if (giftDeal >= bean.getSellCount()) {
                giftDeal = DoubleUtil.sub(giftDeal, bean.getSellCount());
                bean.setGiftCount(bean.getSellCount()+"");//数据填充。设置此条商品全部为赠品
            } else if (giftDeal > 0) {
                newBatch = bean.clone();
                bean.setGiftCount("0");
                bean.setIsGift(0);
                bean.setSellCount(DoubleUtil.sub(bean.getSellCount(), giftDeal));
                newBatch.setGiftCount(giftDeal + "");
                newBatch.setSellCount(giftDeal);

                // Once a batch has been split, the rest is zero, so at most one extra row is ever
                // created.
                giftDeal = 0;
            } else {
                //数据填充。设置此条商品全部为正常出库商品
                bean.setIsGift(0);
                bean.setGiftCount("0");
            }
        }
        if (newBatch != null) {
            //此时需要将拆分的赠品放到集合中
            batchList.add(newBatch);

        }
    }

    private void giftGoodsDeal() {
        List<OutStoreGoodsBean.GoodsListBean> giftList = new ArrayList<>();
        StringBuilder skuIds = new StringBuilder();
        for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
            if (goods.getIsGift() == 1 && !TextUtils.isEmpty(goods.getGiftCount())) {
                // Rows selling more than their gift count are split into a normal row and a gift
                // clone. Example: sellCount 10 with giftCount 3 gives a normal row of 7 and a gift
                // row of 3. Rows whose gift count covers the whole quantity are left unchanged.
                if (goods.getSellCount() > NumberUtil.parseDouble(goods.getGiftCount())) {
                    double gift = NumberUtil.parseDouble(goods.getGiftCount());
                    OutStoreGoodsBean.GoodsListBean newObj = goods.clone();
                    goods.setSellCount(DoubleUtil.sub(goods.getSellCount(), gift));
                    goods.setIsGift(0);
                    goods.setGiftCount("0");
                    newObj.setSellCount(gift);
                    newObj.setGiftCount(gift + "");
                    giftList.add(newObj);
                }
            }
            // This builds a comma-separated skuId list with no leading comma. Gift clones are
            // appended afterwards, but they share skuIds already in the list.
            if (TextUtils.isEmpty(skuIds.toString())) {
                skuIds.append(goods.getSkuId());
            } else {
                skuIds.append(",");
                skuIds.append(goods.getSkuId());
            }
        }
        if (giftList.size() > 0) {
            mGoodsList.addAll(giftList);
        }
        // The unit lookup ends in loadData. Gift splitting therefore has to finish before it, so
        // that each split row gets its own unit display.
        assistUnitListConvert(skuIds.toString());
    }

    private void materialBeanToGoodsBean() {
        materialGoodsList = new ArrayList<>();
        for (RecommondMaterial.MaterialBean material : recommondMaterial.getPackMaterialList()) {
            OutStoreGoodsBean.GoodsListBean beanMaterial = new OutStoreGoodsBean.GoodsListBean();
            beanMaterial.setIsMaterial("1");// 设置为耗材商品
            beanMaterial.setGoodsName(material.getGoodsName());
            beanMaterial.setSkuName(material.getSkuName());
            beanMaterial.setUnit(material.getUnitName());
            beanMaterial.setSkuId(material.getSkuId());
            beanMaterial.setOrderId(this.orderId);
            beanMaterial.setGoodsNo(material.getGoodsNo());
            beanMaterial.setSkuBarcode(material.getSkuBarcode());
            // Materials start with their recommended count as already picked. loadData's auto-fill
            // skips them by isMaterial.
            beanMaterial.setPickedCount(NumberUtil.parseDouble(material.getSkuCount()));
            beanMaterial.setOwnerId(material.getOwnerId());
            beanMaterial.setGoodsAttr("4");
            materialGoodsList.add(beanMaterial);
        }
    }

    /**
     * 校验是否启用该订单序列号逻辑
     */
    private void verifyOrderSerialCheckEnable() {
        // The flag starts from the setting and can only be switched off here. Each non-empty list
        // is split on commas and matched item by item.
        if (this.unExistSeriaUnCheckOut) {// 配置开启
            String limitForOwner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OWNER);
            String limitForType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTTYPE);
            String limitForShop = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTSHOP);
            String limitForLogistic = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTLOGISTIC);
            if (!TextUtils.isEmpty(limitForOwner)) {
                if (!Arrays.asList(limitForOwner.split(",")).contains(mOrder.getOwnerId())) {
                    this.unExistSeriaUnCheckOut = false;
                }
            }
            if (!TextUtils.isEmpty(limitForType)) {
                if (!Arrays.asList(limitForType.split(",")).contains(mOrder.getOrderType())) {
                    this.unExistSeriaUnCheckOut = false;
                }
            }
            if (!TextUtils.isEmpty(limitForShop)) {
                if (!TextUtils.isEmpty(mOrder.getShopId())) {// 筛选出有店铺名称的单据
                    if (!Arrays.asList(limitForShop.split(",")).contains(mOrder.getShopId())) {
                        this.unExistSeriaUnCheckOut = false;
                    }
                }
                // An order without a shop passes only if the shop list contains "none".
                if (TextUtils.isEmpty(mOrder.getShopId())) {// 筛选出没有店铺的单据
                    if (!Arrays.asList(limitForShop.split(",")).contains("none")) {
                        this.unExistSeriaUnCheckOut = false;
                    }
                }

            }
            if (!TextUtils.isEmpty(limitForLogistic)) {
                if (!Arrays.asList(limitForLogistic.split(",")).contains(mOrder.getLogisticId())) {
                    this.unExistSeriaUnCheckOut = false;
                }
            }
        }
    }

    /* 物流公司映射 */

    private void getListorderLogistic(final String packOrOrderId, final boolean isRefreshDataOnly) {
        // The single id is wrapped in brackets to send it as a one-element list.
        CommonModel.getListorderLogistic("[" + packOrOrderId + "]", new DFHttpCallBack<DFResponse<List<OrderLogisticBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OrderLogisticBean>> response) {
                if (response.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        // 取第一条映射结果的平台码
                        platformCode = response.getResult().getData().get(0).getPlatformCode();
                        printCheckUtil.setPlatformCode(platformCode);
                        // 此处获取了后续打印使用的平台码后，及时打印一次面单
                        if (!isRefreshDataOnly) {
                            if (printAuto) {
                                if (printOpp.equals("定位单据") || printOpp.equals("开始验货")) {
                                    printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                                }
                            }
                        }
                    } else {
                        // An empty mapping result is reported through the same toast as a request
                        // error.
                        onError(ResponseUtil.errorNoData(response));
                    }
                }
            }
            @Override
            public void onError(String error) {
                super.onError(error);
                PrintUtil.toastMakeText(error);
            }
        });
    }

    /**
     * 按批次号排序批次商品。
     */
    private static class BatchNoComparator implements Comparator<OutStoreGoodsBean.GoodsListBean> {
        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean o1, OutStoreGoodsBean.GoodsListBean o2) {
            return o1.getBatchNo().compareTo(o2.getBatchNo());
        }
    }
}
