package jky.df.pda.goodslocation.presenter;
import android.content.Intent;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.ReceiveBoxListActivity;
import jky.df.pda.goodslocation.bean.BoxAsReceiveBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveAndBoxingGoodsView;

/**
 * Presenter for receiving and boxing goods against an inbound order. It also listens for scans and
 * load-more requests.
 */
public class ReceiveAndBoxingGoodsPresenter extends BasePresenter<ReceiveAndBoxingGoodsView> implements ScanEditText.OnScanListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private boolean isStoreAccurate;
    private List<BoxAsReceiveBean> mBoxGoodsList;
    private ReceiveGoodsModel model;
    private String notAllowedReceiveType;
    private StockInOrderBean orderBean;
    private String orderSource;
    private String ownerId;
    private Set<String> skuidSet;
    private boolean toRefreshData;
    private List<ErpSkuUnitInfo> unitInfos;
    private boolean zeroWeightOrVolumeReceivable;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> goodsFinishBoxedList;

    /**
     * 查询订单查询辅助单位条码换算
     */
    private void getOrderAssistBarcodeConvert(final List<HasReceiveGoods> hasReceiveGoodsList, final StockInOrderBean orderBean) {

        // Builds a comma-separated list of the distinct non-empty sku barcodes from the first
        // received-goods entry only. The list passed in must hold at least one entry.
        StringBuilder skuBarcodeBuilder = new StringBuilder();

        for (HasReceiveGoods.GoodsListBean goodsListBean : hasReceiveGoodsList.get(0).getGoodsList()) {
            if(TextUtils.isEmpty(goodsListBean.getSkuBarcode())){
                continue;
            }
            if (!skuBarcodeBuilder.toString().contains(goodsListBean.getSkuBarcode())) {
                if (TextUtils.isEmpty(skuBarcodeBuilder.toString())) {
                    skuBarcodeBuilder.append(goodsListBean.getSkuBarcode());
                } else {
                    skuBarcodeBuilder.append(",").append(goodsListBean.getSkuBarcode());
                }
            }
        }

        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(skuBarcodeBuilder.toString(),
        new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view may have been detached before the response arrives.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList = response.getResult().getData();

                    startAssistBarcodeConvert(hasReceiveGoodsList, orderBean, assistBarcodeConvertBeanList, response);

                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    // A failed lookup closes the screen only on the first load. On refresh the
                    // screen stays open.
                    if (!toRefreshData) {
                        getView().getActivity().finish();
                    }
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (getView() == null) {
                    return;
                }

                if (message != null) {
                    PrintUtil.toastMakeText(message);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Subtracts already received quantities, then boxed quantities, from each order line. It drops
     * the lines that are finished, then either opens the box list when nothing is left or looks up
     * the assist units of the remaining lines.
     */
    private void startAssistBarcodeConvert(List<HasReceiveGoods> hasReceiveGoodsList, StockInOrderBean orderBean,
                                           List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList, DFResponse<List<AssistBarcodeConvertBean>> response){
        List<AssistBarcodeConvertBean> mAssistBarcodeConvertTemp = new ArrayList<>();
        List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViewsBeanList = orderBean.getStockInDetailView();
        // This local list shadows the field of the same name. The field is only replaced once the
        // unit lookup completes.
        List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
        StringBuilder skuIds = new StringBuilder();

        boolean flag;

        Map<String,HasReceiveGoods.GoodsListBean> goodsListBeanMap = new HashMap<>(16);

        for(HasReceiveGoods.GoodsListBean goodsListBean:hasReceiveGoodsList.get(0).getGoodsList()){
            // The key is skuId followed by relDetailid, with no separator. The lookup below must
            // build it the same way from skuId and inDetailId. If two goods share a key, the later
            // one overwrites the earlier.
            goodsListBeanMap.put(goodsListBean.getSkuId()+goodsListBean.getRelDetailid(),goodsListBean);
        }

        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : stockInDetailViewsBeanList) {
            flag = false;
            // Cleared for each line so the conversion sees only the entry matched for this line.
            mAssistBarcodeConvertTemp.clear();
            HasReceiveGoods.GoodsListBean goodsListBean = goodsListBeanMap.get(stockInDetailViewsBean.getSkuId()+stockInDetailViewsBean.getInDetailId());
            if (goodsListBean != null) {
                for (AssistBarcodeConvertBean assistBarcodeConvertBean : assistBarcodeConvertBeanList) {
                    if (goodsListBean.getSkuId().equals(assistBarcodeConvertBean.getSkuId())) {
                        mAssistBarcodeConvertTemp.add(assistBarcodeConvertBean);
                        double countRate = BarcodeUtil.getAssistCodeSerialConvert(mAssistBarcodeConvertTemp, stockInDetailViewsBean.getUnitName(),1);
                        // Received quantity converted by the rate for the line's unit. For
                        // example, 2 received at a rate of 12 gives 24. With 30 outstanding, 6
                        // remain; with 24 or fewer outstanding, or an empty count, the line is
                        // treated as fully received.
                        double count = DoubleUtil.mul(NumberUtil.parseDouble(goodsListBean.getHadReceiveCount()), countRate);
                        if (!TextUtils.isEmpty(stockInDetailViewsBean.getUninnerCount()) && NumberUtil.parseFloat(stockInDetailViewsBean.getUninnerCount()) > count) {
                            stockInDetailViewsBean.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount()), count) + "");
                        } else {
                            emptGoods.add(stockInDetailViewsBean);
                        }
                        // Only the first conversion entry whose skuId matches is used for this
                        // line.
                        break;
                    }
                }
                // any already received goods needs its assist units looked up
                flag = true;
            }
            // Lines with received goods have their sku queued for the unit lookup. The others show
            // their own assist unit text as is.
            if (flag) {
                if (!skuIds.toString().contains(stockInDetailViewsBean.getSkuId())) {
                    if (TextUtils.isEmpty(skuIds.toString())) {
                        skuIds.append(stockInDetailViewsBean.getSkuId());
                    } else {
                        skuIds.append(",").append(stockInDetailViewsBean.getSkuId());
                    }
                }
            } else {
                stockInDetailViewsBean.setUnitAssistShow(stockInDetailViewsBean.getAssistUnit());
            }
        }

        //收完商品
        if (emptGoods.size() > 0) {
            // This removes from the order bean's own detail list, so orderBean itself loses the
            // fully received lines.
            stockInDetailViewsBeanList.removeAll(emptGoods);
        }

        // Nothing left to receive: on the first load the screen closes, and on refresh the order
        // is reported finished.
        if (stockInDetailViewsBeanList.size() == 0) {
            if(!toRefreshData){
                PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
                Util.playFail();
                getView().getActivity().finish();
            }else {
                orderIsFinished(response);
            }
            return;
        }

        if (!CollectionUtil.isEmpty(mBoxGoodsList)) {

            List<StockInOrderBean.StockInDetailViewsBean> boxedEmptGoods = new ArrayList<>();
            // This JSON snapshot is taken after received quantities are subtracted but before
            // boxed quantities are. If every line turns out fully boxed, initOrderGoods is rebuilt
            // from it, so the lines come back with their pre-box counts.
            String data = GsonUtil.gsonString(stockInDetailViewsBeanList);

            Map<String,BoxAsReceiveBean> boxAsReceiveBeanMap = new HashMap<>(16);
            for(BoxAsReceiveBean boxAsReceiveBean:mBoxGoodsList){
                // Box entries are keyed by bill detail id and matched against each line's
                // inDetailId. A later entry with the same id replaces the earlier one.
                boxAsReceiveBeanMap.put(boxAsReceiveBean.getBillDetailId(), boxAsReceiveBean);
            }

            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : stockInDetailViewsBeanList) {

                BoxAsReceiveBean boxAsReceiveBean = boxAsReceiveBeanMap.get(stockInDetailViewsBean.getInDetailId());
                if (boxAsReceiveBean != null) {
                    // Boxed amounts reduce the outstanding count. For example, 10 outstanding with
                    // 4 boxed leaves 6. With 10 or more boxed, the line moves to the boxed-out
                    // lists instead.
                    if (!TextUtils.isEmpty(stockInDetailViewsBean.getUninnerCount()) && NumberUtil.parseFloat(stockInDetailViewsBean.getUninnerCount()) > boxAsReceiveBean.getGoodsAmount()) {
                        stockInDetailViewsBean.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount()), boxAsReceiveBean.getGoodsAmount()) + "");
                    } else {
                        if (!boxedEmptGoods.contains(stockInDetailViewsBean)) {
                            boxedEmptGoods.add(stockInDetailViewsBean);
                            if (!goodsFinishBoxedList.contains(stockInDetailViewsBean)) {
                                goodsFinishBoxedList.add(stockInDetailViewsBean);
                            }
                        }
                    }
                    // Copies the skuId onto the box entry, so the box list later serialised into
                    // the intent carries it.
                    boxAsReceiveBean.setSkuId(stockInDetailViewsBean.getSkuId());
                }
            }

            //收完并装完箱的商品
            if (boxedEmptGoods.size() > 0) {
                stockInDetailViewsBeanList.removeAll(boxedEmptGoods);
                // Fully boxed lines also count as empty goods for what is handed on below.
                emptGoods.addAll(boxedEmptGoods);
            }

            if (stockInDetailViewsBeanList.size() == 0) {
                initOrderGoods = GsonUtil.jsonToList(data, StockInOrderBean.StockInDetailViewsBean.class);
                Intent intent = new Intent(getView().getActivity(), ReceiveBoxListActivity.class);
                // For sources other than ERP and WMS, including a null source, the box list is
                // opened with type 3 and the related data id. For ERP and WMS it uses type 1 and
                // the inbound number.
                int relType = !"ERP".equals(orderSource) && !"WMS".equals(orderSource) ? 3 : 1;
                String relNo = !"ERP".equals(orderSource) && !"WMS".equals(orderSource) ? orderBean.getRelDataId() : orderBean.getInNo();
                intent.putExtra("relType", relType);
                intent.putExtra("relNo", relNo);
                intent.putExtra("notCompletely", false);
                intent.putExtra("warehouseId", orderBean.getInWarehouseId());
                intent.putExtra("isStoreAccurate", isStoreAccurate);
                intent.putExtra("commitBean", GsonUtil.gsonString(getReceiveCommitBean()));
                intent.putExtra("mBoxGoodsList", GsonUtil.gsonString(mBoxGoodsList));
                intent.putExtra("zeroWeightOrVolumeReceivable", zeroWeightOrVolumeReceivable);
                intent.putExtra("notAllowedReceiveType", notAllowedReceiveType);
                intent.putExtra("ownerId", TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId);
                // Request code 3. The current screen finishes right after starting the box list.
                getView().getActivity().startActivityForResult(intent, 3);
                getView().getActivity().finish();
                return;
            }
        }

        assistUnitListConvert(skuIds.toString(), stockInDetailViewsBeanList,emptGoods);
    }

    /**
     * Fetches the unit lists for the given skus. It sets the unit display, the base unit and the
     * unit conversion bean on each remaining line, then stores the lists and reloads settings.
     */
    private void assistUnitListConvert(String skuIds, final List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViewsBeanList,
                                       final List<StockInOrderBean.StockInDetailViewsBean> emptGoods){
        // Cleared first so a failed request leaves no unit data from an earlier lookup.
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuIds,
        new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // Rebuilt on each successful response, so it holds only the skus returned this
                    // time.
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();
                    if (unitInfos != null && unitInfos.size() > 0) {
                        for (ErpSkuUnitInfo erpSkuUnitInfo : unitInfos) {
                            skuidSet.add(erpSkuUnitInfo.getSkuId());
                        }
                        Map<String, List<ErpSkuUnitInfo>> skuIdUnitInfoMap = new HashMap<>(skuidSet.size());
                        for (String skuId : skuidSet) {
                            skuIdUnitInfoMap.put(skuId, new ArrayList<>());
                        }

                        for (ErpSkuUnitInfo erpSkuUnitInfo : unitInfos) {
                            List<ErpSkuUnitInfo> unitInfoTemp = skuIdUnitInfoMap.get(erpSkuUnitInfo.getSkuId());
                            if(unitInfoTemp != null){
                                unitInfoTemp.add(erpSkuUnitInfo);
                            }
                        }

                        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : stockInDetailViewsBeanList) {
                            List<ErpSkuUnitInfo> unitInfoTemp = skuIdUnitInfoMap.get(stockInDetailViewsBean.getSkuId());
                            if (unitInfoTemp != null && unitInfoTemp.size() > 0) {
                                // new BigDecimal requires the outstanding count to be a numeric
                                // string; an empty or non-numeric value throws
                                // NumberFormatException.
                                stockInDetailViewsBean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(unitInfoTemp,
                                        new BigDecimal(stockInDetailViewsBean.getUninnerCount()),
                                        stockInDetailViewsBean.getUnitName()));
                                AssistBarcodeConvertBean assistBarcodeConvertBean = new AssistBarcodeConvertBean();
                                List<AssistBarcodeConvertBean.UnitListBean> unitListBeans = new ArrayList<>();
                                for (ErpSkuUnitInfo erpSkuUnitInfo : unitInfoTemp) {
                                    unitListBeans.add(new AssistBarcodeConvertBean.UnitListBean(erpSkuUnitInfo.getUnitName(), erpSkuUnitInfo.getCountRate() + "",
                                            erpSkuUnitInfo.getpBaseUnit(), erpSkuUnitInfo.getSkuId()));
                                    // The base unit is the one whose pBaseUnit equals the
                                    // common_one string resource.
                                    if (Util.getString(R.string.common_one).equals(erpSkuUnitInfo.getpBaseUnit())) {
                                        stockInDetailViewsBean.setBaseUnit(erpSkuUnitInfo.getUnitName());
                                    }
                                }
                                assistBarcodeConvertBean.setSkuId(stockInDetailViewsBean.getSkuId());
                                assistBarcodeConvertBean.setUnitList(unitListBeans);
                                stockInDetailViewsBean.setUnitBean(assistBarcodeConvertBean);
                            }
                        }
                    }

                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // The presenter fields are assigned only here, once the unit request finishes.
                // They take the lists exactly as computed before the request.
                initOrderGoods = stockInDetailViewsBeanList;
                // Qualified with this because the parameter shadows the field.
                ReceiveAndBoxingGoodsPresenter.this.emptGoods = emptGoods;
                getSetting(false);
            }
        });
    }

    /**
     * 查询WMS订单
     */
    private void getWmsOrderInfo() {
        getView().showProgress(true);
        model.getWmsOrderInfo(orderBean.getAsnId(), "1",
        new DFHttpCallBack<DFResponse<List<StockInOrderBean.StockInDetailViewsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean.StockInDetailViewsBean>> response) {
                if (getView() == null) {
                    return;
                }

                if (response.getCode() != 200) {

                    if(!toRefreshData){
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        getView().getActivity().finish();
                    }else {
                        orderIsFinished(response);
                    }

                } else {
                    List<StockInOrderBean.StockInDetailViewsBean> data = response.getResult().getData();
                    // A null detail list is treated the same as an order that was not found.
                    if (data != null) {
                        orderBean.setStockInDetailViews(data);
                        getBoxBusinessRelListInfo(orderBean, false, false);
                    } else {
                        if(!toRefreshData){
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, response));
                            getView().getActivity().finish();
                        }else {
                            orderIsFinished(response);
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);

                if (getView() == null) {
                    return;
                }

                if (!TextUtils.isEmpty(message)) {
                    PrintUtil.toastMakeText(message);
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

    /**
     * 处理wms订单并且存在箱关系数据
     */
    private void dealBoxDataByWms(List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViewsBeanList, List<BoxAsReceiveBean> loadBoxGoodsList) {
        // Prepares WMS order lines: it splits barcodes, drops fully received lines, and merges
        // batch lines per sku. It then subtracts boxed amounts before opening the box list or
        // looking up units.
        Set<String> skuIds = new HashSet<>();
        List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
        List<StockInOrderBean.StockInDetailViewsBean> tempList = new ArrayList<>();
        String data;
        for (StockInOrderBean.StockInDetailViewsBean bean : stockInDetailViewsBeanList) {
            if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                // A comma-separated barcode is split: the first part stays as the main barcode,
                // and the rest become the assist barcodes. For example, "A,B,C" keeps "A" and
                // passes [B, C] on.
                if(bean.getSkuBarcode().split(",").length>1){
                    tempList.clear();
                    tempList.addAll(Arrays.asList(bean.getSkuBarcode().split(",")));
                    bean.setSkuBarcode(tempList.get(0));
                    tempList.remove(0);
                    bean.setSkuAssBarcode(StringUtil.listToString(tempList));
                }
            }
            // Copies the WMS detail id into inDetailId, because box entries are matched by
            // inDetailId.
            bean.setInDetailId(bean.getStockinDetailId());
            // An empty, zero or negative outstanding count means the line is already received.
            if (TextUtils.isEmpty(bean.getUninnerCount()) || NumberUtil.parseFloat(bean.getUninnerCount()) <= 0) {
                emptGoods.add(bean);
            }
        }

        //收完商品
        if (emptGoods.size() > 0) {
            stockInDetailViewsBeanList.removeAll(emptGoods);
        }
        // On this path the toast and failure sound play even on refresh. Only finishing the
        // activity depends on toRefreshData.
        if (stockInDetailViewsBeanList.size() == 0) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
            Util.playFail();
            if(!toRefreshData){
                getView().getActivity().finish();
            }
            return;
        }
        // Batch-managed lines that have a batch number are merged per sku. The first line of each
        // sku is kept, and it receives the batch info of every line of that sku. The others are
        // dropped. The kept line retains only its own outstanding count.
        List<StockInOrderBean.StockInDetailViewsBean> batchGoods = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : stockInDetailViewsBeanList) {
            if (!TextUtils.isEmpty(bean.getBatchNo()) && "1".equals(bean.getIsBatch())) {
                batchGoods.add(bean);
            }
        }
        if (batchGoods.size() > 0) {
            stockInDetailViewsBeanList.removeAll(batchGoods);
            for (StockInOrderBean.StockInDetailViewsBean bean : batchGoods) {
                skuIds.add(bean.getSkuId());
            }
            for (String skuId : skuIds) {
                StockInOrderBean.StockInDetailViewsBean oldGoods = null;
                List<ReceiveGoods.BatchInfoBean> list = new ArrayList<>();
                for (StockInOrderBean.StockInDetailViewsBean bean : batchGoods) {
                    if (skuId.equals(bean.getSkuId())) {
                        if (oldGoods == null) {
                            oldGoods = bean;
                        }
                        ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(bean.getBatchNo(), bean.getProductDate(),
                                bean.getExpireDate(), bean.getBatchId(), "0");
                        list.add(batchInfoBean);
                        oldGoods.setBatchList(list);
                    }
                }
                if (oldGoods != null) {
                    // Merged lines are appended after the non-batch lines, in the iteration order
                    // of the HashSet.
                    stockInDetailViewsBeanList.add(oldGoods);
                }
            }
        }
        // Snapshot taken after the batch merge but before boxed amounts are subtracted. It is used
        // to restore initOrderGoods with those counts when every line ends up boxed.
        data = GsonUtil.gsonString(stockInDetailViewsBeanList);

        if (!CollectionUtil.isEmpty(loadBoxGoodsList)) {
            List<StockInOrderBean.StockInDetailViewsBean> boxedEmptGoods = new ArrayList<>();
            Map<String, BoxAsReceiveBean> boxAsReceiveBeanMap = new HashMap<>(16);
            for (BoxAsReceiveBean boxAsReceiveBean : loadBoxGoodsList) {
                boxAsReceiveBeanMap.put(boxAsReceiveBean.getBillDetailId(), boxAsReceiveBean);
            }

            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : stockInDetailViewsBeanList) {
                BoxAsReceiveBean boxAsReceiveBean = boxAsReceiveBeanMap.get(stockInDetailViewsBean.getInDetailId());
                if(boxAsReceiveBean != null){
                    // No empty check is needed here, since empty counts were already removed
                    // above.
                    if (NumberUtil.parseFloat(stockInDetailViewsBean.getUninnerCount()) > boxAsReceiveBean.getGoodsAmount()) {
                        stockInDetailViewsBean.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount()), boxAsReceiveBean.getGoodsAmount()) + "");
                    } else {
                        if (!boxedEmptGoods.contains(stockInDetailViewsBean)) {
                            boxedEmptGoods.add(stockInDetailViewsBean);
                            if (!goodsFinishBoxedList.contains(stockInDetailViewsBean)) {
                                goodsFinishBoxedList.add(stockInDetailViewsBean);
                            }
                        }
                    }
                    boxAsReceiveBean.setSkuId(stockInDetailViewsBean.getSkuId());
                }
            }

            //收完并装完箱的商品
            if (boxedEmptGoods.size() > 0) {
                stockInDetailViewsBeanList.removeAll(boxedEmptGoods);
                emptGoods.addAll(boxedEmptGoods);
            }
        }

        // Unlike the ERP path, sku ids are not de-duplicated here. Lines without a skuId are
        // skipped.
        StringBuilder skuIdBuilder = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean bean : stockInDetailViewsBeanList) {
            if(!TextUtils.isEmpty(bean.getSkuId())){
                if (TextUtils.isEmpty(skuIdBuilder.toString())) {
                    skuIdBuilder.append(bean.getSkuId());
                } else {
                    skuIdBuilder.append(",").append(bean.getSkuId());
                }
            }
        }
        if (loadBoxGoodsList.size() > 0 && stockInDetailViewsBeanList.size() == 0) {
            initOrderGoods = GsonUtil.jsonToList(data, StockInOrderBean.StockInDetailViewsBean.class);
            Intent intent = new Intent(getView().getActivity(), ReceiveBoxListActivity.class);
            int relType = !"ERP".equals(orderSource) && !"WMS".equals(orderSource) ? 3 : 1;
            String relNo = !"ERP".equals(orderSource) && !"WMS".equals(orderSource) ? orderBean.getRelDataId() : orderBean.getInNo();
            intent.putExtra("relType", relType);
            intent.putExtra("relNo", relNo);
            intent.putExtra("notCompletely", false);
            intent.putExtra("warehouseId", orderBean.getInWarehouseId());
            intent.putExtra("isStoreAccurate", isStoreAccurate);
            intent.putExtra("commitBean", GsonUtil.gsonString(getReceiveCommitBean()));
            intent.putExtra("mBoxGoodsList", GsonUtil.gsonString(mBoxGoodsList));
            intent.putExtra("zeroWeightOrVolumeReceivable", zeroWeightOrVolumeReceivable);
            intent.putExtra("notAllowedReceiveType", notAllowedReceiveType);
            intent.putExtra("ownerId", TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId);
            getView().getActivity().startActivityForResult(intent, 3);
            getView().getActivity().finish();
            return;
        }
        assistUnitListConvert(skuIdBuilder.toString(), stockInDetailViewsBeanList,emptGoods);
    }
}
