package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsWithoutOrderView;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter for receiving goods without an order. It merges scanned items and boxes into one list
 * with one row per sku, and the latest change is placed at the top.
 */
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView>
        implements ScanEditText.OnScanListener {
    private ReceiveGoods mGoods;
    private List<CheckGoodsBean.DataBean> goodsList;
    ReceiveGoodsModel model;
    private String ownerId;
    BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    private String unitAssist;
    private String vedioStartTime;
    private boolean assistBarcode = false;
    private boolean isExist = false;
    private final Set<String> skuIdSet = new HashSet<>();
    private final List<String> boxNoList = new ArrayList<>();
    private final List<String> boxIdList = new ArrayList<>();

    //执行添加商品操作
    private void getGoodsMoreInfo(final String goodsId, final List<ReceiveGoods> goods) {
        getView().showProgress(true);
        model.getGoodsDetail(goodsId, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> t) {
                // The view may have detached while the request was in flight.
                if (getView() == null) {
                    return;
                }
                // Any code other than 200 aborts and plays the failure sound.
                if (t.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(t));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> result = t.getResult().getData();
                if (result != null && result.size() > 0) {
                    // Details are matched by skuId. Only the first match is applied, and goods
                    // without a match keep their current fields.
                    for (ReceiveGoods good : goods) {
                        for (ReceiveGoods re : result) {
                            if (good.getSkuId().equals(re.getSkuId())) {
                                good.setIsPeriodManage(re.getIsPeriodManage());
                                good.setShelfLife(re.getShelfLife());
                                good.setShelfLiftUnit(re.getShelfLiftUnit());
                                good.setSkuAssBarcode(Util.assistBarcodeListToStr(re));
                                good.setErpSkuUnitInfo(re.getUnitList());
                                List<ReceiveGoods.UnitInfo> unitInfoList = new ArrayList<>();
                                // The unit list is rebuilt from the response and replaces any
                                // earlier one.
                                for (ErpSkuUnitInfo unitList : re.getUnitList()) {
                                    ReceiveGoods.UnitInfo unitInfo = new ReceiveGoods.UnitInfo(unitList.getUnitId(), unitList.getUnitName(), unitList.getCountRate());
                                    unitInfoList.add(unitInfo);
                                }
                                good.setUnitinfo(unitInfoList);
                                break;
                            }
                        }
                    }
                    // Rows are added only when the detail lookup returned at least one entry.
                    packageGoodsAddToList(goods);
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(t));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 商品list封装完成后添加至RecyclerView
     */
    private void packageGoodsAddToList(List<ReceiveGoods> goods) {
        for (ReceiveGoods p : goods) {
            ReceiveGoods goodsExist = null;
            for (ReceiveGoods temp : simpleAdapter.getData()) {
                if (p.getSkuId().equals(temp.getSkuId())) {
                    goodsExist = temp;
                    break;
                }
            }
            if (goodsExist == null) {
                // A new batch- or serial-managed row starts at zero. The scanned count is not used
                // for it.
                if (p.getIsBatchManagement() == 1 || p.getIsSerailManagement() == 1) {
                    p.setPickedCount(0d);
                }
                // The assist-unit text and the recommended position are computed only for a
                // positive count.
                if (p.getPickedCount() > 0) {
                    unitAssist = UnitAssistShowUtil.calcUnitShow(p.getErpSkuUnitInfo(), BigDecimal.valueOf(p.getPickedCount()), p.getUnit());
                    p.setUnitAssistShow(unitAssist);
                    getRecommendPosition(p);
                }
                simpleAdapter.getData().add(0, p);
            } else {
                // For a plain sku that is already listed, the scanned count is converted from the
                // new unit into the unit of the existing row before it is added. Batch- or
                // serial-managed rows only move to the top.
                if (p.getIsBatchManagement() != 1 && p.getIsSerailManagement() != 1) {
                    String currentUnitName = p.getUnit();
                    String toUnitName = goodsExist.getUnit();
                    List<ErpSkuUnitInfo> unitList = goodsExist.getErpSkuUnitInfo();
                    List<AssistBarcodeConvertBean.UnitListBean> unitListBeans = new ArrayList<>();
                    AssistBarcodeConvertBean assistBarcodeConvertBean = new AssistBarcodeConvertBean();
                    for (ErpSkuUnitInfo unitInfo : unitList) {
                        AssistBarcodeConvertBean.UnitListBean unitInfoBean = new AssistBarcodeConvertBean.UnitListBean(unitInfo.getUnitName(), unitInfo.getCountRate() + "", unitInfo.getpBaseUnit(), unitInfo.getSkuId());
                        unitListBeans.add(unitInfoBean);
                    }
                    assistBarcodeConvertBean.setSkuId(goodsExist.getSkuId());
                    assistBarcodeConvertBean.setUnitList(unitListBeans);
                    double convertCount = BarcodeUtil.countConvert(assistBarcodeConvertBean, currentUnitName, toUnitName, p.getPickedCount());
                    goodsExist.setPickedCount(DoubleUtil.doubleAdd(goodsExist.getPickedCount(),convertCount));
                    unitAssist = UnitAssistShowUtil.calcUnitShow(goodsExist.getErpSkuUnitInfo(), BigDecimal.valueOf(goodsExist.getPickedCount()), goodsExist.getUnit());
                    goodsExist.setUnitAssistShow(unitAssist);
                    getRecommendPosition(goodsExist);
                }
                // The row is moved to the top whether or not its count changed.
                simpleAdapter.getData().remove(goodsExist);
                simpleAdapter.getData().add(0, goodsExist);
            }
        }

        // The action buttons appear once the list has rows.
        if (getView().getLayoutBtn().getVisibility() == View.GONE) {
            getView().getLayoutBtn().setVisibility(View.VISIBLE);
        }

        simpleAdapter.notifyDataSetChanged();

        // Totals are refreshed after the adapter is notified, so they reflect the merged rows.
        refreshGoodsAmount();
        getView().getList().smoothScrollToPosition(0);
        Util.playSuccess();
    }

    //箱码处理
    private void verifyBoxNo(final String boxNo) {
        getView().showProgress(true);
        // A null ownerId falls back to the cached member id. An empty string is passed through as
        // it is.
        String wmsAreaId = ownerId;
        if (wmsAreaId == null) {
            wmsAreaId = DFCacheHelper.getMemberId();
        }
        model.getBoxGoodsInfos(boxNo, wmsAreaId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> t) {
                if (getView() == null) return;

                if (t.getCode() == 200) {
                    List<ReceiveBoxBean> data = t.getResult().getData();
                    if (!CollectionUtil.isEmpty(data)) {
                        List<ReceiveGoods> goods = simpleAdapter.getData();
                        for (ReceiveBoxBean receiveBoxBean : data) {
                            for (ReceiveGoods good : goods) {
                                // A box is rejected as a whole if any of its serial numbers
                                // already appears, ignoring case, in the serial list of any row on
                                // screen. The early return skips the start-time capture and all
                                // merging, but onComplete still hides the progress bar.
                                if (good.getSnList() != null && receiveBoxBean.getSnInoutList() != null) {
                                    for (BoxBean.SnBean boxSnBean : receiveBoxBean.getSnInoutList()) {
                                        if (StringUtil.containsIgnoreCase(good.getSnList(), boxSnBean.getSn())) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // The start time is taken once, from the context id of the first box that
                        // is accepted, and kept for later scans.
                        if (TextUtils.isEmpty(vedioStartTime)) {
                            vedioStartTime = TimeUtil.contextIdToTime(t.getResult().getContextId());
                        }
                        setBoxNo(data, boxNo);
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_receive_goods_not_found, t));
                        Util.playFail();
                    }
                } else {
                    ToastUtil.toastFail(t.getMsg(), t.getResult().getContextId(), t.getSubCode());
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
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });
    }

    /**
     * 给箱码商品设置list
     */
    private void setBoxNo(List<ReceiveBoxBean> goods, String boxNo) {
        List<ReceiveGoods> r1 = simpleAdapter.getData();
        List<ReceiveBoxBean> temp = new ArrayList<>();
        ReceiveBoxBean tempRe = null;
        ReceiveGoods changeGood = null;
        for (ReceiveBoxBean g : goods) {
            tempRe = null;
            for (ReceiveGoods g1 : r1) {
                // There is no break after a match, so every row with this skuId is updated.
                // totalCount is taken before the batch and serial merges, and it is written back
                // at the end.
                if (g.getSkuId().equals(g1.getSkuId())) {
                    double totalCount = DoubleUtil.doubleAdd(g1.getPickedCount(), NumberUtil.parseDouble(g.getBoxCount()));
                    changeGood = g1;
                    tempRe = g;
                    if (1 == g1.getIsBatchManagement()) {//批量管理批次
                        // The existing batch list is reused when present, so entries are added to
                        // the row's own list.
                        List<ReceiveGoods.BatchInfoBean> tempBeanList;
                        if (g1.getBatchList() == null) {
                            tempBeanList = new ArrayList<>();
                        } else {
                            tempBeanList = g1.getBatchList();
                        }

                        List<String> sns = null;
                        // Serial numbers are taken per batch only when the sku is serial-managed
                        // and the box lists any.
                        if (1 == g1.getIsSerailManagement() && !CollectionUtil.isEmpty(g.getSnInoutList())) {
                            sns = boxSnsToList(g.getSnInoutList());
                        }

                        boolean isFind = false;
                        for (ReceiveGoods.BatchInfoBean bean : tempBeanList) {
                            // Batches merge on an exact, case-sensitive batch number match. On a
                            // match the box count is added to the batch amount and the box serial
                            // numbers are appended to that batch.
                            if (bean.getBatchNo().equals(g.getBatchNo())) {
                                isFind = true;
                                bean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), NumberUtil.parseDouble(g.getBoxCount())));
                                if (!CollectionUtil.isEmpty(sns)) {
                                    List<String> tempList;
                                    if (bean.getBatchSnList() == null) {
                                        tempList = new ArrayList<>();
                                    } else {
                                        tempList = bean.getBatchSnList();
                                    }
                                    tempList.addAll(sns);
                                    bean.setBatchSnList(tempList);
                                }
                                break;
                            }
                        }
                        if (!isFind) {
                            ReceiveGoods.BatchInfoBean bean = new ReceiveGoods.BatchInfoBean(g.getBatchId(), g.getBatchNo(), g.getProductDate(), g.getExpireDate(), NumberUtil.parseDouble(g.getBoxCount()) + "",
                                    g.getShelfLife(), g.getShelfLifeUnit());
                            if (!CollectionUtil.isEmpty(sns)) {
                                bean.setBatchSnList(sns);
                            }
                            tempBeanList.add(bean);
                            g1.setBatchList(tempBeanList);
                        }
                    } else if (1 == g1.getIsSerailManagement() && g.getSnInoutList() != null) {
                        // For a serial-only sku, the box serial numbers are appended after the
                        // existing ones in a new array.
                        List<String> strings =new ArrayList<>();
                        if (g1.getSnList()!=null){
                            strings.addAll(Arrays.asList(g1.getSnList()));
                        }
                        for (BoxBean.SnBean snBean:g.getSnInoutList()){
                            strings.add(snBean.getSn());
                        }
                        g1.setSnList(strings.toArray(new String[0]));
                    }
                    changeGood.setPickedCount(totalCount);
                }
                // The box number is stored upper-cased, and only the first time it is seen, so
                // boxNoList and boxIdList stay the same length and index-aligned. This runs inside
                // the row loop, so with an empty list nothing is recorded here; addBoxGoods
                // records the box instead.
                if (!TextUtils.isEmpty(boxNo) && !boxNoList.contains(boxNo.toUpperCase())) {
                    boxNoList.add(boxNo.toUpperCase());
                    boxIdList.add(g.getBoxId());
                }
            }
            // Records that matched no row are collected for addBoxGoods.
            if (tempRe == null) {
                temp.add(g);
            }
        }

        // When any record in the box has no row yet, only addBoxGoods runs. Rows that were updated
        // in place above are then not moved to the top or passed to assistUnitConvert here.
        if (temp.size() > 0) {
            //库存里没有的箱码商品
            addBoxGoods(temp, boxNo);
        } else if (changeGood != null) {
            // Moving to the top is skipped when the list has a single row. changeGood is the last
            // matched row.
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(changeGood);
                simpleAdapter.getData().add(0, changeGood);
                getView().getList().smoothScrollToPosition(0);
            }
            assistUnitConvert(changeGood, false);
        }
    }

    //箱码序列号转为字符串列表
    private List<String> boxSnsToList(List<BoxBean.SnBean> goods) {
        List<String> batchSnArray = new ArrayList<>();
        for (BoxBean.SnBean batchInfoBeanNo : goods) {
            batchSnArray.add(batchInfoBeanNo.getSn());
        }
        return batchSnArray;
    }

    //初始化 基础信息
    private void initGoods(CheckGoodsBean.DataBean.GoodsDtoBean p, String barcode) {
        ReceiveGoods mGoods = new ReceiveGoods();
        mGoods.setSkuId(p.getSkuId());
        mGoods.setGoodsName(p.getGoodsName());
        mGoods.setGoodsNo(p.getGoodsNo());
        mGoods.setImgUrl(p.getImgUrl());
        mGoods.setSkuBarcode(p.getSkuBarcode());
        mGoods.setSkuName(p.getSkuName());
        mGoods.setMainBarcode(p.getMainBarcode());
        mGoods.setIsBatchManagement(NumberUtil.parseInt(p.getIsBatchManagement()));
        mGoods.setIsSerailManagement(NumberUtil.parseInt(p.getIsSerailManagement()));
        mGoods.setUnit(p.getUnitName());
        mGoods.setIsPeriodManage(p.getIsPeriodManage());
        mGoods.setShelfLife(p.getShelfLife());
        mGoods.setShelfLiftUnit(p.getShelfLiftUnit());
        mGoods.setSkuAssBarcode(p.getSkuAssBarcode());
        mGoods.setGoodsId(p.getGoodsId());
        ImageBean setImg = GsonUtil.fromJson(p.getImgUrl(), ImageBean.class);
        mGoods.setImg(setImg);
        //初始化
        this.mGoods = mGoods;
        // Batch and serial lists are cleared so that a fresh scan starts empty.
        mGoods.setBatchList(null);
        mGoods.setSnList(null);

        //判断是否辅助条码
        List<String> barcodeList = new ArrayList<>();
        // The first entry of the comma-separated list takes over as the sku barcode when one is
        // already set. The remaining entries are assist barcodes, compared upper-cased against the
        // scanned code.
        if (mGoods.getSkuAssBarcode() != null) {
            barcodeList.addAll(Arrays.asList(mGoods.getSkuAssBarcode().toUpperCase().split(",")));
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                mGoods.setSkuBarcode(barcodeList.get(0));
            }
            barcodeList.remove(0);
        }
        if (barcodeList.contains(barcode.toUpperCase())) {
            // This method only ever sets the flag to true.
            assistBarcode = true;
        }
        if (!TextUtils.isEmpty(mGoods.getImgUrl())) {
            mGoods.setImg(GsonUtil.fromJson(mGoods.getImgUrl(), ImageBean.class));
        }
        //判断商品是否已扫过
        if (simpleAdapter.getData().size() > 0) {
            for (ReceiveGoods re : simpleAdapter.getData()) {
                if (re.getSkuId().equals(mGoods.getSkuId())) {
                    isExist = true;
                    if (verifyGoods(re, barcode)) {
                        assistUnitConvert(re, false);
                        // The button layout is shown when this is the only row.
                        if (simpleAdapter.getData().size() == 1) {
                            getView().getLayoutBtn().setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                }
            }
        }
        String actualBarcode;
        // Scanning the main barcode records the sku barcode instead, when the sku has one.
        if (barcode.equalsIgnoreCase(mGoods.getMainBarcode()) && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            actualBarcode = mGoods.getSkuBarcode();
        } else {
            actualBarcode = barcode;
        }
        addGoods(actualBarcode, mGoods);
    }

    //对箱码商品注入条码  排序在第一行
    private void addBoxGoods(List<ReceiveBoxBean> densityList, String boxNo) {
        List<ReceiveGoods> receiveGoods = new ArrayList<>();
        // The HashSet merges records that share a skuId into one row. The new rows follow the
        // set's iteration order, not the order of the response.
        skuIdSet.clear();
        for (ReceiveBoxBean boxBean : densityList) {
            skuIdSet.add(boxBean.getSkuId());
        }
        for (String skuId : skuIdSet) {
            ReceiveGoods receiveGoodsTemp = new ReceiveGoods();
            receiveGoodsTemp.setSkuId(skuId);
            receiveGoods.add(receiveGoodsTemp);
        }
        // Each record for the same sku adds its own batch entry, with no merge by batch number.
        // Its serial numbers are appended and its box count is added to the picked count.
        // Descriptive fields end up taken from the last matching record.
        for (ReceiveGoods good : receiveGoods) {
            for (ReceiveBoxBean p : densityList) {
                if (good.getSkuId().equals(p.getSkuId())) {
                    good.setSkuId(p.getSkuId());
                    good.setGoodsName(p.getGoodsName());
                    good.setGoodsNo(p.getGoodsNo());
                    good.setImgUrl(p.getImgUrl());
                    good.setSkuBarcode(p.getSkuBarcode());
                    good.setSkuName(p.getSkuName());
                    good.setMainBarcode(p.getMainBarcode());
                    good.setIsBatchManagement(p.getIsBatch());
                    good.setIsSerailManagement(p.getIsSn());
                    good.setUnit(p.getUnit());
                    good.setIsPeriodManage(p.getIsPeriodManage());
                    good.setShelfLife(p.getShelfLife());
                    good.setShelfLiftUnit(p.getShelfLifeUnit());
                    good.setSkuAssBarcode(p.getSkuAssBarcode());
                    good.setGoodsId(p.getGoodsId());
                    if (!TextUtils.isEmpty(boxNo) && !boxNoList.contains(boxNo.toUpperCase())) {
                        boxNoList.add(boxNo.toUpperCase());
                        boxIdList.add(p.getBoxId());
                    }
                    if (!TextUtils.isEmpty(p.getImgUrl())) {
                        ImageBean setImg = GsonUtil.fromJson(p.getImgUrl(), ImageBean.class);
                        good.setImg(setImg);
                    }
                    if (p.getIsBatch() == 1) {
                        List<ReceiveGoods.BatchInfoBean> tempBeanList;
                        if (good.getBatchList() == null) {
                            tempBeanList = new ArrayList<>();
                        } else {
                            tempBeanList = good.getBatchList();
                        }
                        ReceiveGoods.BatchInfoBean bean = new ReceiveGoods.BatchInfoBean(p.getBatchId(), p.getBatchNo(), p.getProductDate(), p.getExpireDate(), NumberUtil.parseDouble(p.getBoxCount()) + "", p.getShelfLife(), p.getShelfLifeUnit());
                        List<String> sns = null;
                        if (1 == p.getIsSn() && !CollectionUtil.isEmpty(p.getSnInoutList())) {
                            sns = boxSnsToList(p.getSnInoutList());
                        }
                        bean.setBatchSnList(sns);
                        tempBeanList.add(bean);
                        good.setBatchList(tempBeanList);
                    } else if (p.getIsSn() == 1) {//序列号商品带出扫箱码数量
                        List<String> strings =new ArrayList<>();
                        if (good.getSnList()!=null){
                            strings.addAll(Arrays.asList(good.getSnList()));
                        }
                        if (p.getSnInoutList()!=null){
                            for (BoxBean.SnBean snBean:p.getSnInoutList()){
                                strings.add(snBean.getSn());
                            }
                            // The serial array is replaced only when the record carries a serial
                            // list.
                            good.setSnList(strings.toArray(new String[0]));
                        }
                    }
                    // After the loops, the field holds the last row that was filled.
                    mGoods = good;
                    good.setPickedCount(DoubleUtil.doubleAdd(good.getPickedCount(),NumberUtil.parseDouble(p.getBoxCount())));
                }
            }
        }
        // New box rows are inserted together at the top before the unit conversion runs on each of
        // them.
        simpleAdapter.getData().addAll(0, receiveGoods);
        simpleAdapter.notifyDataSetChanged();

        for (ReceiveGoods goods : receiveGoods) {
            assistUnitConvert(goods, true);
        }
        refreshGoodsAmount();
        getView().getLayoutBtn().setVisibility(View.VISIBLE);
        Util.playSuccess();
    }

}
