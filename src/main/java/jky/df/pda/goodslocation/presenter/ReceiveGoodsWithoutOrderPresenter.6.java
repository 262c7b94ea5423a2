package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.CheckGoodsBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    /**
     * Box scans and goods checks both add into simpleAdapter's data. The newest or updated goods
     * is always moved to index 0.
     */
    private ReceiveGoodsModel model;
    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    private String ownerId;
    private String vedioStartTime;
    /**
     * 商品是否已存在
     */
    private boolean isExist = false;
    private ReceiveGoods mGoods;
    private Set<String> skuIdSet;
    /**
     * boxIdList and boxNoList grow together, one pair per distinct upper-cased box number.
     */
    private List<String> boxIdList;
    private List<String> boxNoList;
    private String unitAssist;
    private List<CheckGoodsBean.DataBean> goodsList;
    private int scanType;
    /**
     * 判断输入框内容是否是辅助条码
     */
    private boolean assistBarcode;

    private void addBoxGoods(List<ReceiveBoxBean> checkBoxGoodsBeans, String barcode) {
        List<ReceiveGoods> goodsResponseList = new ArrayList<>();
        // skuIdSet is a shared field, so it is cleared to hold only this response's skus.
        skuIdSet.clear();
        // 获取所有的商品id
        for (ReceiveBoxBean bean : checkBoxGoodsBeans) {
            skuIdSet.add(bean.getSkuId());
        }
        // One ReceiveGoods is built per distinct sku. Several rows of the same sku collapse into
        // it, adding batches, serials and counts.
        for (String skuId : skuIdSet) {
            ReceiveGoods goods = new ReceiveGoods();
            goods.setSkuId(skuId);
            goodsResponseList.add(goods);
        }
        for (ReceiveGoods goods : goodsResponseList) {
            for (ReceiveBoxBean bean : checkBoxGoodsBeans) {
                if (goods.getSkuId().equals(bean.getSkuId())) {
                    goods.setSkuId(bean.getSkuId());
                    goods.setGoodsName(bean.getGoodsName());
                    goods.setGoodsNo(bean.getGoodsNo());
                    goods.setImgUrl(bean.getImgUrl());
                    goods.setSkuBarcode(bean.getSkuBarcode());
                    goods.setSkuName(bean.getSkuName());
                    goods.setMainBarcode(bean.getMainBarcode());
                    goods.setIsBatchManagement(bean.getIsBatch());
                    goods.setIsSerailManagement(bean.getIsSn());
                    goods.setUnit(bean.getUnit());
                    goods.setIsPeriodManage(bean.getIsPeriodManage());
                    goods.setShelfLife(bean.getShelfLife());
                    goods.setShelfLiftUnit(bean.getShelfLifeUnit());
                    goods.setSkuAssBarcode(bean.getSkuAssBarcode());
                    goods.setGoodsId(bean.getGoodsId());
                    // Box numbers are stored upper-cased and only once. An id is added to
                    // boxIdList in the same step, so the two lists stay index-aligned. Only the
                    // first row reaching here adds its box id.
                    if (!TextUtils.isEmpty(barcode) && !boxNoList.contains(barcode.toUpperCase())) {
                        boxNoList.add(barcode.toUpperCase());
                        boxIdList.add(bean.getBoxId());
                    }
                    if (!TextUtils.isEmpty(bean.getImgUrl())) {
                        goods.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));
                    }
                    if (bean.getIsBatch() == 1) {
                        List<ReceiveGoods.BatchInfoBean> tmpList;
                        if (goods.getBatchList() == null) {
                            tmpList = new ArrayList<>();
                        } else {
                            tmpList = goods.getBatchList();
                        }
                        ReceiveGoods.BatchInfoBean tmpBean = new ReceiveGoods.BatchInfoBean(bean.getBatchId(), bean.getBatchNo(), bean.getProductDate(),
                                bean.getExpireDate(), NumberUtil.parseDouble(bean.getBoxCount()) + "", bean.getShelfLife(), bean.getShelfLifeUnit());
                        List<String> batchSnList = null;
                        if (1 == bean.getIsSn() && !CollectionUtil.isEmpty(bean.getSnInoutList())) {
                            batchSnList = boxSnsToList(bean.getSnInoutList());
                        }
                        tmpBean.setBatchSnList(batchSnList);
                        tmpList.add(tmpBean);
                        goods.setBatchList(tmpList);
                    } else if (bean.getIsSn() == 1) {
                        List<String> snList = new ArrayList<>();
                        if (goods.getSnList() != null) {
                            snList.addAll(Arrays.asList(goods.getSnList()));
                        }
                        if (bean.getSnInoutList() != null) {
                            for (BoxBean.SnBean snBean : bean.getSnInoutList()) {
                                snList.add(snBean.getSn());
                            }
                            // The serial array is replaced only when the row carries serials.
                            // Otherwise any earlier array is kept.
                            goods.setSnList(snList.toArray(new String[0]));
                        }
                    }
                    // After the loop, mGoods points at the last goods matched.
                    mGoods = goods;
                    goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(),
                            NumberUtil.parseDouble(bean.getBoxCount())));
                }
            }
        }
        // New goods are inserted at the top in the set's iteration order. The assist unit
        // conversion runs only after they are in the adapter data.
        simpleAdapter.getData().addAll(0, goodsResponseList);
        for (ReceiveGoods goods : goodsResponseList) {
            assistUnitConvert(goods, true);
        }
        refreshGoodsAmount();
        getView().getLayoutBtn().setVisibility(View.VISIBLE);
        Util.playSuccess();
    }

    /**
     * 将校验返回的商品信息组装成商品，已在列表中则累加，否则加入列表
     */
    private void initGoods(CheckGoodsBean.DataBean.GoodsDtoBean checkGoodsBean, String scanCode) {
        ReceiveGoods goods = new ReceiveGoods();
        goods.setSkuId(checkGoodsBean.getSkuId());
        goods.setGoodsName(checkGoodsBean.getGoodsName());
        goods.setGoodsNo(checkGoodsBean.getGoodsNo());
        goods.setImgUrl(checkGoodsBean.getImgUrl());
        goods.setSkuBarcode(StringUtil.val(checkGoodsBean.getSkuBarcode()));
        goods.setSkuName(checkGoodsBean.getSkuName());
        goods.setMainBarcode(checkGoodsBean.getMainBarcode());
        goods.setIsBatchManagement(NumberUtil.parseInt(checkGoodsBean.getIsBatchManagement()));
        goods.setIsSerailManagement(NumberUtil.parseInt(checkGoodsBean.getIsSerailManagement()));
        goods.setUnit(checkGoodsBean.getUnitName());
        goods.setIsPeriodManage(checkGoodsBean.getIsPeriodManage());
        goods.setShelfLife(checkGoodsBean.getShelfLife());
        goods.setShelfLiftUnit(checkGoodsBean.getShelfLiftUnit());
        goods.setSkuAssBarcode(checkGoodsBean.getSkuAssBarcode());
        goods.setGoodsId(checkGoodsBean.getGoodsId());
        goods.setImg(GsonUtil.fromJson(checkGoodsBean.getImgUrl(), ImageBean.class));
        // mGoods is set before the existence check, so it holds the new object even when the sku
        // is already listed.
        mGoods = goods;
        goods.setBatchList(null);
        goods.setSnList(null);
        List<String> assBarcodeList = new ArrayList<>();
        if (goods.getSkuAssBarcode() != null) {
            String assStr = goods.getSkuAssBarcode().toUpperCase();
            String[] assBarcodes = assStr.split(",");
            assBarcodeList.addAll(Arrays.asList(assBarcodes));
            // A non-empty sku barcode is replaced by the first assist barcode. An empty one stays
            // empty.
            if (!TextUtils.isEmpty(goods.getSkuBarcode())) {
                goods.setSkuBarcode(assBarcodeList.get(0));
            }
            // The first comma-separated entry is always dropped. Only the remaining entries count
            // as assist barcodes for the check below.
            assBarcodeList.remove(0);
        }
        // scanCode must be non-null. This flag is only ever set to true here, never cleared.
        if (assBarcodeList.contains(scanCode.toUpperCase())) {
            assistBarcode = true;
        }
        if (!TextUtils.isEmpty(goods.getImgUrl())) {
            goods.setImg(GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class));
        }
        // An already listed sku is handed to verifyGoods and the method returns. addGoods runs
        // only for new skus.
        if (simpleAdapter.getData().size() > 0) {
            for (ReceiveGoods oldGoods : simpleAdapter.getData()) {
                if (oldGoods.getSkuId().equals(goods.getSkuId())) {
                    isExist = true;
                    if (verifyGoods(oldGoods, scanCode)) {
                        assistUnitConvert(oldGoods, false);
                        if (simpleAdapter.getData().size() == 1) {
                            getView().getLayoutBtn().setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                }
            }
        }
        String goodsBarcode;
        // Scanning the main barcode of a goods that has a sku barcode records the sku barcode
        // instead.
        if (scanCode.equalsIgnoreCase(goods.getMainBarcode()) && !TextUtils.isEmpty(goods.getSkuBarcode())) {
            goodsBarcode = goods.getSkuBarcode();
        } else {
            goodsBarcode = scanCode;
        }
        addGoods(goodsBarcode, goods);
    }

    private List<String> boxSnsToList(List<BoxBean.SnBean> snBeanList) {
        List<String> snList = new ArrayList<>();
        for (BoxBean.SnBean bean : snBeanList) {
            snList.add(bean.getSn());
        }
        return snList;
    }

    private void setBoxNo(List<ReceiveBoxBean> checkBoxGoodsBeans, String barcode) {
        List<ReceiveBoxBean> resultList = new ArrayList<>();
        List<ReceiveGoods> goodsList = simpleAdapter.getData();
        ReceiveBoxBean boxBeanTmp = null;
        ReceiveGoods goodsTmp = null;
        for (ReceiveBoxBean box : checkBoxGoodsBeans) {
            boxBeanTmp = null;
            for (ReceiveGoods goods : goodsList) {
                if (box.getSkuId().equals(goods.getSkuId())) {
                    // The new total is computed before the batch or serial merge and assigned
                    // after it. Example: a picked count of 3 plus a box count of 2 gives 5.
                    double pickCount = DoubleUtil.doubleAdd(goods.getPickedCount(), NumberUtil.parseDouble(box.getBoxCount()));
                    if (1 == goods.getIsBatchManagement()) {// 批次
                        List<ReceiveGoods.BatchInfoBean> tmpList;
                        if (goods.getBatchList() == null) {
                            tmpList = new ArrayList<>();
                        } else {
                            tmpList = goods.getBatchList();
                        }
                        List<String> boxBatchSnList = null;
                        if (1 == goods.getIsSerailManagement() && !CollectionUtil.isEmpty(box.getSnInoutList())) {//箱内条码 有序列
                            boxBatchSnList = boxSnsToList(box.getSnInoutList());
                        }
                        boolean hasFind = false;
                        for (ReceiveGoods.BatchInfoBean batch : tmpList) {
                            // Batches are matched by batch number. A match adds the box count to
                            // the string amount and appends the box serials. Otherwise a new batch
                            // is created.
                            if (batch.getBatchNo().equals(box.getBatchNo())) {
                                hasFind = true;
                                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()),
                                        NumberUtil.parseDouble(box.getBoxCount())) + "");
                                if (!CollectionUtil.isEmpty(boxBatchSnList)) {
                                    List<String> batchSnList;
                                    if (batch.getBatchSnList() == null) {
                                        batchSnList = new ArrayList<>();
                                    } else {
                                        batchSnList = batch.getBatchSnList();
                                    }
                                    batchSnList.addAll(boxBatchSnList);
                                    batch.setBatchSnList(batchSnList);
                                }
                                break;
                            }
                        }
                        if (!hasFind) {
                            ReceiveGoods.BatchInfoBean batch = new ReceiveGoods.BatchInfoBean(box.getBatchId(), box.getBatchNo(), box.getProductDate(),
                                    box.getExpireDate(), NumberUtil.parseDouble(box.getBoxCount()) + "", box.getShelfLife(), box.getShelfLifeUnit());
                            if (!CollectionUtil.isEmpty(boxBatchSnList)) {
                                batch.setBatchSnList(boxBatchSnList);
                            }
                            tmpList.add(batch);
                            goods.setBatchList(tmpList);
                        }
                    } else if (1 == goods.getIsSerailManagement()) {// 序列
                        if (box.getSnInoutList() != null) {
                            List<String> snList = new ArrayList<>();
                            if (goods.getSnList() != null) {
                                snList.addAll(Arrays.asList(goods.getSnList()));
                            }
                            for (BoxBean.SnBean snBean : box.getSnInoutList()) {
                                snList.add(snBean.getSn());
                            }
                            goods.setSnList(snList.toArray(new String[0]));
                        }
                    }
                    goods.setPickedCount(pickCount);
                    boxBeanTmp = box;
                    goodsTmp = goods;
                }
                // Runs for every list entry, not only the matching one. The contains check keeps
                // one entry per box number. When the list is empty it never runs, and addBoxGoods
                // records the box instead.
                if (!TextUtils.isEmpty(barcode) && !boxNoList.contains(barcode.toUpperCase())) {
                    boxNoList.add(barcode.toUpperCase());
                    boxIdList.add(box.getBoxId());
                }
            }
            if (boxBeanTmp == null) {
                resultList.add(box);
            }
        }
        // Rows for skus not yet listed go to addBoxGoods. In that case goodsTmp is neither moved
        // to the top nor converted here.
        if (resultList.size() > 0) {
            addBoxGoods(resultList, barcode);
        } else if (goodsTmp != null) {
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(goodsTmp);
                simpleAdapter.getData().add(0, goodsTmp);
                getView().getList().smoothScrollToPosition(0);
            }
            assistUnitConvert(goodsTmp, false);
        }
    }

    /**
     * 查询商品详情，补全商品的效期、辅助条码和单位信息后加入列表
     */
    private void getGoodsMoreInfo(String ids, List<ReceiveGoods> goodsResponseList) {
        getView().showProgress(true);
        model.getGoodsDetail(ids, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                // The response can arrive after the view is detached, so every callback returns
                // early when there is no view.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> list = response.getResult().getData();
                // Detail results are merged by skuId into the goods passed in. Goods with no
                // matching detail are still added, unchanged.
                if (list != null && list.size() > 0) {
                    for (ReceiveGoods goodsResponse : goodsResponseList) {
                        for (ReceiveGoods goods : list) {
                            if (goodsResponse.getSkuId().equals(goods.getSkuId())) {
                                goodsResponse.setIsPeriodManage(goods.getIsPeriodManage());
                                goodsResponse.setShelfLife(goods.getShelfLife());
                                goodsResponse.setShelfLiftUnit(goods.getShelfLiftUnit());
                                goodsResponse.setSkuAssBarcode(Util.assistBarcodeListToStr(goods));
                                goodsResponse.setErpSkuUnitInfo(goods.getUnitList());
                                List<ReceiveGoods.UnitInfo> unitInfoList = new ArrayList<>();
                                for (ErpSkuUnitInfo unitInfo : goods.getUnitList()) {
                                    ReceiveGoods.UnitInfo tmp = new ReceiveGoods.UnitInfo(unitInfo.getUnitId(), unitInfo.getUnitName(), unitInfo.getCountRate());
                                    unitInfoList.add(tmp);
                                }
                                goodsResponse.setUnitinfo(unitInfoList);
                                break;
                            }
                        }
                    }
                    // Only a non-empty detail list adds goods. An empty one is treated like a
                    // failure.
                    packageGoodsAddToList(goodsResponseList);
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }
                if(!TextUtils.isEmpty(errMsg)){
                    PrintUtil.toastMakeText(errMsg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    private void packageGoodsAddToList(List<ReceiveGoods> goodsList) {
        for (ReceiveGoods goodsResponse : goodsList) {
            boolean hasExist = false;
            ReceiveGoods oldGoods = null;
            for (ReceiveGoods info : simpleAdapter.getData()) {
                if (goodsResponse.getSkuId().equals(info.getSkuId())) {
                    hasExist = true;
                    oldGoods = info;
                    break;
                }
            }
            if (!hasExist) {
                // A new batch or serial goods starts at zero, so its count comes only from batch
                // or serial entries.
                if (goodsResponse.getIsBatchManagement() == 1 || goodsResponse.getIsSerailManagement() == 1) {
                    goodsResponse.setPickedCount(0.0);
                }

                simpleAdapter.getData().add(0, goodsResponse);
                // The assist unit text and the recommended position are only computed when
                // something was picked.
                if (goodsResponse.getPickedCount() > 0) {
                    unitAssist = UnitAssistShowUtil.calcUnitShow(goodsResponse.getErpSkuUnitInfo(), BigDecimal.valueOf(goodsResponse.getPickedCount()), goodsResponse.getUnit());
                    goodsResponse.setUnitAssistShow(unitAssist);
                    getRecommendPosition(goodsResponse);
                }
            } else {
                // For a listed plain goods, the incoming count is converted from its own unit into
                // the listed goods' unit before adding. A listed batch or serial goods is only
                // moved to the top and keeps its count.
                if (1 != goodsResponse.getIsBatchManagement() && 1 != goodsResponse.getIsSerailManagement()) {
                    double pmPickNum = goodsResponse.getPickedCount();
                    String goodsUnit = goodsResponse.getUnit();
                    // Conversion uses the unit list of the goods already in the list, not the
                    // incoming one.
                    List<ErpSkuUnitInfo> erpSkuUnitInfoList = oldGoods.getErpSkuUnitInfo();
                    List<AssistBarcodeConvertBean.UnitListBean> unitinfoList = new ArrayList<>();
                    AssistBarcodeConvertBean barcodeConvertBean = new AssistBarcodeConvertBean();
                    for (ErpSkuUnitInfo unitInfo : erpSkuUnitInfoList) {
                        unitinfoList.add(new AssistBarcodeConvertBean.UnitListBean(unitInfo.getUnitName(), unitInfo.getCountRate() + "", unitInfo.getpBaseUnit(), unitInfo.getSkuId()));
                    }
                    barcodeConvertBean.setSkuId(oldGoods.getSkuId());
                    barcodeConvertBean.setUnitList(unitinfoList);
                    pmPickNum = BarcodeUtil.countConvert(barcodeConvertBean, goodsUnit, oldGoods.getUnit(), pmPickNum);
                    oldGoods.setPickedCount(DoubleUtil.doubleAdd(oldGoods.getPickedCount(), pmPickNum));
                    unitAssist = UnitAssistShowUtil.calcUnitShow(oldGoods.getErpSkuUnitInfo(), BigDecimal.valueOf(oldGoods.getPickedCount()), oldGoods.getUnit());
                    oldGoods.setUnitAssistShow(unitAssist);
                    getRecommendPosition(oldGoods);
                }
                simpleAdapter.getData().remove(oldGoods);
                simpleAdapter.getData().add(0, oldGoods);
            }
        }

        // The button layout is shown once goods exist.
        if (getView().getLayoutBtn().getVisibility() == View.GONE) {
            getView().getLayoutBtn().setVisibility(View.VISIBLE);
        }
        simpleAdapter.notifyDataSetChanged();
        refreshGoodsAmount();
        getView().getList().smoothScrollToPosition(0);
        Util.playSuccess();
    }

    private void verifyBoxNo(final String boxNo, final String scanCode) {
        getView().showProgress(true);
        // When no owner is chosen, the cached member id is used.
        String memberId = ownerId;
        if (memberId == null) {
            memberId = DFCacheHelper.getMemberId();
        }
        model.getBoxGoodsInfos(boxNo, memberId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    // When scanType is 2, a failed or empty box lookup is shown as an error.
                    // Otherwise the scanned code is passed on to getVerifyPosition.
                    if (scanType == 2) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    } else {
                        getVerifyPosition(scanCode);
                    }
                    return;
                }
                List<ReceiveBoxBean> checkBoxGoodsBeans = response.getResult().getData();
                if (CollectionUtil.isEmpty(checkBoxGoodsBeans)) {
                    if (scanType == 2) {
                        ToastUtil.toastFail(Util.getString(R.string.location_goods_no_find), response.getResult().getContextId(), response.getSubCode());
                    } else {
                        getVerifyPosition(scanCode);
                    }
                    return;
                }

                List<ReceiveGoods> checkGoodsBeans = simpleAdapter.getData();
                // If any serial in the box is already in a listed goods' snList (ignoring case),
                // the whole box is rejected and nothing is merged. Serials held only in batch
                // lists are not checked here.
                for (ReceiveBoxBean boxBean : checkBoxGoodsBeans) {
                    for (ReceiveGoods erpSkuInfo : checkGoodsBeans) {
                        if (erpSkuInfo.getSnList() != null && boxBean.getSnInoutList() != null) {
                            for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                if (StringUtil.containsIgnoreCase(erpSkuInfo.getSnList(), snBean.getSn())) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                    return;
                                }
                            }
                        }
                    }
                }

                // The start time is taken only once, from the context id of the first box response
                // that passes the checks.
                if (TextUtils.isEmpty(vedioStartTime)) {
                    vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                }
                setBoxNo(checkBoxGoodsBeans, boxNo);

            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                PrintUtil.toastMakeText(errMsg);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }
}
