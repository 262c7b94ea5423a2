package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Receives whole boxes against a stock-in order. It checks each sku's box total against the open
 * quantity, then spreads the box over the order lines.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener{

    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private String fixedVal;
    private StockInOrderBean orderBean;
    private String percentVal;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();//订单中收货列表数据用于判断箱码商品是否已经扫过过
    private boolean moreCountVerify = false;//是否允许收货数量大于待收货数量

    /**
     * 上架货物条码验证  收货数量 验证
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode)  {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onComplete() {
                // Callbacks can arrive after the view is detached, so every callback returns early
                // without a view.
                if(getView()==null)
                    return;
                getView().showProgress(false);
            }

            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> result) {
                if(getView()==null)
                    return;
                if(result.getCode()==200&&result.getResult().getData()!=null) {
                    List<AssistBarcodeConvertBean> skuList = result.getResult().getData();
                    List<AssistBarcodeConvertBean> goodsAssistCodeList = new ArrayList<>();
                    List<StockInOrderBean.StockInDetailViewsBean> boxGoods = new ArrayList<>();
                    StringBuilder skuName = new StringBuilder();
                    Map<String, AssistBarcodeConvertBean> skuMap = new HashMap<>();
                    // A later bean with the same skuId replaces the earlier one.
                    for (AssistBarcodeConvertBean ass : skuList) {
                        skuMap.put(ass.getSkuId(), ass);
                    }
                    boolean isBoxMoreNum = false;

                    Set<String> skuSet = new HashSet<>();
                    for(ReceiveBoxBean goodsBarcodeBean:boxBeanList){
                        skuSet.add(goodsBarcodeBean.getSkuId());
                    }
                    Iterator<String> iterator=skuSet.iterator();
                    while(iterator.hasNext()) {
                        double curCount = 0;
                        String skuId=iterator.next();
                        for(ReceiveBoxBean goodsBarcodeBean:boxBeanList){
                            if(skuId.equals(goodsBarcodeBean.getSkuId())) {
                                // Box entries with the same sku are summed before the check.
                                // Counts of 3 and 2 give 5.
                                curCount= DoubleUtil.doubleAdd(curCount, NumberUtil.parseDouble(goodsBarcodeBean.getBoxCount()));
                            }
                        }
                        double skuPicked = 0;
                        double skuUninner = 0;
                        double doubleVal = 0;
                        double doubleValInner = 0;
                        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : initOrderGoods) {
                            if (skuId.equals(stockInDetailViewsBean.getSkuId())) {
                                // When the sku is missing from the convert result, quantities are
                                // used unconverted.
                                double covert = 1;
                                AssistBarcodeConvertBean assistBarcodeConvertBean = skuMap.get(stockInDetailViewsBean.getSkuId());
                                if (assistBarcodeConvertBean != null) {
                                    // The shared list is cleared and refilled so the conversion
                                    // sees only this sku's bean. After the loop it holds the last
                                    // sku's bean, which updateData clears before use.
                                    goodsAssistCodeList.clear();
                                    goodsAssistCodeList.add(assistBarcodeConvertBean);
                                    covert = BarcodeUtil.getAssistCodeSerialConvert(goodsAssistCodeList, stockInDetailViewsBean.getUnitName(), 1);
                                    if(stockInDetailViewsBean.getUnitBean()==null){
                                        // The unit bean is set only once and is not replaced on
                                        // later scans.
                                        stockInDetailViewsBean.setUnitBean(goodsAssistCodeList.get(0));
                                    }
                                    if (!BarcodeUtil.goodsUnitIsExsited(stockInDetailViewsBean.getUnitName(), assistBarcodeConvertBean.getUnitList())) {
                                        if (!TextUtils.isEmpty(skuName.toString())) {
                                            skuName.append(",");
                                        }
                                        skuName.append("货品【").append(stockInDetailViewsBean.getGoodsName()).append("】【").append(StringUtil.val(stockInDetailViewsBean.getSkuName())).append("】的单位【").append(stockInDetailViewsBean.getUnitName()).append("】");
                                    }
                                }
                                doubleVal = DoubleUtil.doubleAdd(doubleVal, DoubleUtil.mul(covert, stockInDetailViewsBean.getPickedCount()));
                                doubleValInner = DoubleUtil.doubleAdd(doubleValInner, DoubleUtil.mul(covert, NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount())));
                                skuUninner = DoubleUtil.doubleAdd(skuUninner, DoubleUtil.mul(covert, NumberUtil.parseDouble(stockInDetailViewsBean.getSkuCount())));
                                // fixedVal is added once per matching order line, not once per
                                // sku. Two lines with fixedVal 5 give 10 for the limit check.
                                skuPicked = DoubleUtil.doubleAdd(skuPicked, NumberUtil.parseDouble(ConsolidateReceiptGoodsPresenter.this.fixedVal));
                            }
                        }
                        // skuName is never reset between skus. The first sku with a unit missing
                        // from the convert result stops the whole box before anything is updated.
                        if (!TextUtils.isEmpty(skuName.toString())) {
                            skuName.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(getView().getActivity(), skuName.toString(), getString(R.string.common_confirm), 3, null);
                            return;
                        }

                        double alreadyVal = DoubleUtil.doubleAdd(doubleVal, curCount);
                        // The box quantity is compared with the open quantity. Picked 8 plus box 5
                        // against uninner 10 gives 13, which goes into the checks below.
                        if (alreadyVal > doubleValInner) {
                            // An in-type limit blocks over-receipt even when moreCountVerify
                            // allows it.
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            }
                            if(!moreCountVerify) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            }else{
                                if(Util.verifyCountIsMore(percentVal, skuPicked + "", skuUninner + "", alreadyVal + "", doubleValInner + "")){
                                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                                    return;
                                }
                                isBoxMoreNum=true;
                            }
                        }
                    }
                    // The dialog is shown only after every sku passed its checks. One sku over its
                    // open quantity is enough to show it for the whole box.
                    if (isBoxMoreNum) {
                        showBoxCountMoreDialog(boxBeanList, skuList, barcode);
                    } else {
                        updateData(boxBeanList, skuList, barcode, boxGoods, goodsAssistCodeList);
                    }
                }else{
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                }
            }

            @Override
            public void onError(String errmsg) {
                // The base handling runs even when the view is gone.
                super.onError(errmsg);
                if(getView()==null)
                    return;
                if (errmsg != null) {
                    PrintUtil.toastMakeText(errmsg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Joins the non-empty barcodes with commas. The duplicate test is a substring match on the
     * joined text, and an empty list gives an empty string.
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> boxBeanList) {
        StringBuilder skuBarcodeString = new StringBuilder();
        for (ReceiveBoxBean receiveBoxBean : boxBeanList) {
            if (!TextUtils.isEmpty(receiveBoxBean.getSkuBarcode())) {
                if (TextUtils.isEmpty(skuBarcodeString.toString())) {
                    skuBarcodeString.append(receiveBoxBean.getSkuBarcode());
                } else {
                    if (!skuBarcodeString.toString().contains(receiveBoxBean.getSkuBarcode())) {
                        skuBarcodeString.append(",").append(receiveBoxBean.getSkuBarcode());
                    }
                }
            }
        }
        return skuBarcodeString.toString();
    }
    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> skuList, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoods, List<AssistBarcodeConvertBean> goodsAssistCodeList) {
        Map<String, AssistBarcodeConvertBean> skuMap = new HashMap<>();
        for (AssistBarcodeConvertBean ass : skuList) {
            skuMap.put(ass.getSkuId(), ass);
        }
        String mBatchNo = null;
        StockInOrderBean.StockInDetailViewsBean mGoods = null;

        for (ReceiveBoxBean goodsBarcode : boxBeanList) {
            double barcodeCount = NumberUtil.parseDouble(goodsBarcode.getBoxCount());
            double serialCount=barcodeCount;//收货数量(序列号数量)
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : initOrderGoods) {
                if (goodsBarcode.getSkuId().equalsIgnoreCase(stockInDetailViewsBean.getSkuId())) {
                    AssistBarcodeConvertBean assistBarcodeConvertBean = skuMap.get(goodsBarcode.getSkuId());
                    if (assistBarcodeConvertBean != null) {
                        goodsAssistCodeList.clear();
                        goodsAssistCodeList.add(assistBarcodeConvertBean);
                        double covert = BarcodeUtil.getAssistCodeSerialConvert(goodsAssistCodeList, stockInDetailViewsBean.getUnitName(), 1);
                        // This reads the box count again, so after a partial fill on an earlier
                        // line it converts only the remainder. Without a convert bean, serialCount
                        // keeps the first parsed count.
                        serialCount = DoubleUtil.mul(covert, NumberUtil.parseDouble(goodsBarcode.getBoxCount()));
                    }

                    //一物一码货品没有已收货数量，则已收货数量按0计算
                    double pickedCount = "1".equalsIgnoreCase(stockInDetailViewsBean.getIsSerial()) &&
                            (stockInDetailViewsBean.getSnList()==null||stockInDetailViewsBean.getSnList().length==0)
                            &&!"1".equals(stockInDetailViewsBean.getIsBatch())?0:stockInDetailViewsBean.getPickedCount();
                    double addVal = NumberUtil.doubleAdd(pickedCount, serialCount);//增加后的数量
                    double uninner = NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount());
                    //待收货=已收货
                    if(pickedCount==uninner){
                        continue;
                    }
                    if (addVal <= uninner) {
                        if (!boxGoods.contains(stockInDetailViewsBean)) {
                            boxGoods.add(stockInDetailViewsBean);
                        }
                        stockInDetailViewsBean.setPickedCount(addVal);
                        // A zero count marks this box entry as fully used, and the break stops it
                        // from going to further lines.
                        goodsBarcode.setBoxCount("0");
                        if("1".equals(stockInDetailViewsBean.getIsSerial())&&"1".equals(stockInDetailViewsBean.getIsBatch()))
                            addBoxBatchAndSn(stockInDetailViewsBean, goodsBarcode, serialCount);
                        else if ("1".equals(stockInDetailViewsBean.getIsBatch())) {
                            addBoxBatch(stockInDetailViewsBean, goodsBarcode, serialCount);
                            // This keeps the batch of the last batch line filled. mGoods likewise
                            // keeps the last line touched, for the refresh and recommendation.
                            mBatchNo = StringUtil.val(goodsBarcode.getBatchNo());
                        } else if ("1".equals(stockInDetailViewsBean.getIsSerial())) {
                            addBoxSnList(stockInDetailViewsBean, goodsBarcode);
                        }
                        mGoods = stockInDetailViewsBean;
                        break;
                    } else {
                        double subCount = DoubleUtil.sub(uninner, pickedCount);//实际增加的数量
                        double result2 = subCount;
                        double covert1 = 1;
                        if (assistBarcodeConvertBean != null) {
                            covert1 = BarcodeUtil.getAssistCodeSerialConvert(goodsAssistCodeList, stockInDetailViewsBean.getUnitName(), 2);
                            result2 = DoubleUtil.mul(covert1, subCount);
                        }
                        if (!boxGoods.contains(stockInDetailViewsBean)) {
                            boxGoods.add(stockInDetailViewsBean);
                        }
                        stockInDetailViewsBean.setPickedCount(uninner);
                        double barcodeBoxCount = NumberUtil.parseDouble(goodsBarcode.getBoxCount());//箱内数量
                        List<BoxBean.SnBean> snInoutList=new ArrayList<>();
                        //若是一物一码，则分配序列到商品，若序列量大于参数数量(则只分配点数量。不足部分分到其他商品)；
                        if (!CollectionUtil.isEmpty(goodsBarcode.getSnInoutList())) {
                            // Serials from index (int) result2 onward are moved off the box entry,
                            // so the add calls below see only the first result2 serials for this
                            // line. With 8 serials and result2 = 4, indexes 4 to 7 are set aside
                            // and later put back as the box's list.
                            for (int i = ((int) result2); i < goodsBarcode.getSnInoutList().size(); i++) {
                                snInoutList.add(goodsBarcode.getSnInoutList().get(i));
                            }
                            if(snInoutList.size()>0)
                                goodsBarcode.getSnInoutList().removeAll(snInoutList);
                            //更新已收货数量
                            double mCovert;
                            if (assistBarcodeConvertBean != null) {
                                mCovert = BarcodeUtil.getAssistCodeSerialConvert(goodsAssistCodeList, stockInDetailViewsBean.getUnitName(), 1);
                            } else {
                                mCovert = 1;
                            }
                            // Picked count is recomputed from the truncated serial count and
                            // overrides the earlier setPickedCount(uninner). With result2 2.5 and
                            // mCovert 1, only 2 serials are taken and picked becomes 2 plus the
                            // old picked count.
                            result2=(int) result2;
                            stockInDetailViewsBean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(mCovert, result2), pickedCount));
                        }
                        if("1".equals(stockInDetailViewsBean.getIsSerial())&&"1".equals(stockInDetailViewsBean.getIsBatch()))
                            addBoxBatchAndSn(stockInDetailViewsBean, goodsBarcode, subCount);
                       else if ("1".equals(stockInDetailViewsBean.getIsBatch())) {
                            addBoxBatch(stockInDetailViewsBean, goodsBarcode, subCount);
                            mBatchNo = StringUtil.val(goodsBarcode.getBatchNo());
                        } else if ("1".equals(stockInDetailViewsBean.getIsSerial())) {
                            addBoxSnList(stockInDetailViewsBean, goodsBarcode);
                        }
                        // Result2 is subtracted from the box count here, so it is in box units
                        // while subCount is in line units. With uninner 10, picked 6, box 8 and
                        // both converts 1, subCount is 4, the line becomes 10 and 4 stay on the
                        // box for the next matching line.
                        goodsBarcode.setBoxCount(DoubleUtil.sub(barcodeBoxCount, result2)+"");
                        if(snInoutList.size()>0){
                            // This runs after the add calls, so the leftover serials go back on
                            // the box only once this line has taken its share.
                            goodsBarcode.setSnInoutList(snInoutList);
                        }
                        mGoods = stockInDetailViewsBean;
                    }
                }
            }
        }
        refreshBoxGoods(boxBeanList, skuList, barcode, boxGoods, mBatchNo, mGoods);
    }
    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> skuList, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoods, String mBatchNo, StockInOrderBean.StockInDetailViewsBean mGoods) {
        if (!TextUtils.isEmpty(barcode)) {
            // The order's own lists are appended to when present. Otherwise new ones are created
            // and set on the order.
            List<String> boxNoList = orderBean.getBoxNoList() == null ? new ArrayList<>() : orderBean.getBoxNoList();
            List<String> boxIdList = orderBean.getBoxIdList() == null ? new ArrayList<>() : orderBean.getBoxIdList();
            boxNoList.add(barcode.toUpperCase());
            // This needs a non-empty boxBeanList, because only the first entry's box id is
            // recorded.
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }
        // Nothing is refreshed when no line received any quantity.
        if (mGoods != null) {
            for (StockInOrderBean.StockInDetailViewsBean data : boxGoods) {
                // Lines already shown are skipped so the adapter gets no duplicates.
                if (simpleAdapter.getData().contains(data) || CollectionUtil.isEmpty(allGoodsLists)) {
                    continue;
                }
                List<StockInOrderBean.StockInDetailViewsBean> goods = null;
                for (List<StockInOrderBean.StockInDetailViewsBean> allGoods : allGoodsLists) {
                    for (AssistBarcodeConvertBean ass : skuList) {
                        if (ass.getSkuId().equals(data.getSkuId())) {
                            goods = allGoods;
                            break;
                        }
                    }
                    if (goods != null) {
                        break;
                    }
                }
                if (goods != null) {
                    goods.remove(data);
                    simpleAdapter.addData(data);
                }
            }
            refreshData(mGoods);
            getRecommendPosition(mGoods, true, mBatchNo);
        }
    }
}
