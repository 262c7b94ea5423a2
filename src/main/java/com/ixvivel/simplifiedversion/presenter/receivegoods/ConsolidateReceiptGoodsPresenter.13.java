package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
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

// Receiving goods for consolidated receipts: converting assist barcodes, loading WMS and
// delivery order details, and checking the warehouse before receiving.
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private List<ErpSkuUnitInfo> unitInfos;
    /**
     * Must be initialised before assistUnitListConvert runs, because that method calls clear() on
     * it.
     */
    private Set<String> skuidSet;//去重用
    /**
     * When false, an empty or failed load closes the screen. When true, the screen stays and
     * orderIsFinished or the previous list is used instead.
     */
    private boolean toRefreshData;
    /**
     * The list shown before a refresh. It is reused with zeroed counts when the refresh finds
     * nothing left to receive.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    private StockInOrderBean orderBean;
    private String orderNoListStr;
    ReceiveGoodsModel model;

    private void startAssistBarcodeConvert(List<HasReceiveGoods> beans, List<StockInOrderBean.StockInDetailViewsBean> orderGoods, List<AssistBarcodeConvertBean> assistBeans) {
        List<AssistBarcodeConvertBean> currentAssistBeans = new ArrayList<>();
        List<StockInOrderBean.StockInDetailViewsBean> emptyGoods = new ArrayList<>();
        StringBuilder skuStr = new StringBuilder();
        Map<String, HasReceiveGoods.GoodsListBean> receiveGoodsBeanMap = new HashMap<>(16);
        // Only the first entry of beans is read, so beans must hold at least one element; get(0)
        // throws on an empty list.
        for (HasReceiveGoods.GoodsListBean b : beans.get(0).getGoodsList()) {
            // The key joins skuId and relDetailid. The lookup below joins skuId and inDetailId in
            // the same way, so a row matches only when its inDetailId equals the received record's
            // relDetailid.
            receiveGoodsBeanMap.put(b.getSkuId() + b.getRelDetailid(), b);
        }
        for (StockInOrderBean.StockInDetailViewsBean order : orderGoods) {
            // Cleared for each order so the conversion below sees only the assist barcode that
            // matches this order's SKU.
            currentAssistBeans.clear();//先移除
            boolean equalSku = false;
            HasReceiveGoods.GoodsListBean specify = receiveGoodsBeanMap.get(order.getSkuId() + order.getInDetailId());
            if (specify != null) {
                // already received goods count as handled, even without a matching assist barcode
                equalSku = true;
                for (AssistBarcodeConvertBean b : assistBeans) {
                    if (specify.getSkuId().equals(b.getSkuId())) {
                        currentAssistBeans.add(b);
                        // This is the factor for one assist-barcode unit in this order's unit.
                        // Only the first matching assist barcode is used, because of the break
                        // below.
                        double transerCount = BarcodeUtil.getAssistCodeSerialConvert(currentAssistBeans, order.getUnitName(), 1);
                        // Received quantity in the order's unit. For example, 2 received at a
                        // factor of 12 gives 24.
                        double ransportNum = DoubleUtil.mul(NumberUtil.parseDouble(specify.getHadReceiveCount()), transerCount);
                        // An empty outstanding count, or one not above the converted received
                        // quantity, means the row is finished. With 24 converted, an outstanding
                        // 24 drops the row and 30 leaves 6.
                        if (TextUtils.isEmpty(order.getUninnerCount()) || NumberUtil.parseFloat(order.getUninnerCount()) <= ransportNum) {
                            //移除请空的订单
                            emptyGoods.add(order);
                        } else {
                            // The result is stored as a double's text, such as "6.0". BigDecimal
                            // accepts this later in assistUnitListConvert.
                            order.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(order.getUninnerCount()), ransportNum) + "");//还没收完的赋值
                        }
                        break;
                    }
                }
            }
            if (equalSku) {
                // Each SKU goes into the request list once, even when several rows share it.
                if (skuStr.toString().contains(order.getSkuId())) {
                    continue;
                } else {
                    if (TextUtils.isEmpty(skuStr.toString())) {
                        skuStr.append(order.getSkuId());
                    } else {
                        skuStr.append(",");
                        skuStr.append(order.getSkuId());
                    }
                }
            } else {
                // Rows with no received record get the raw assist unit and no conversion request.
                order.setUnitAssistShow(order.getAssistUnit());
            }

        }
        if (emptyGoods.size() > 0) {
            //部分已经收完的商品移除
            orderGoods.removeAll(emptyGoods);
        }
        // Every row is already received. On first load the screen closes. On refresh the previous
        // list stays visible with its counts set to "0".
        if (orderGoods.size() == 0) {
            if (!toRefreshData) {
                PrintUtil.toastMakeText(Util.getString(R.string.sv_instorge_order_received_wait_qc));
                Util.playFail();
                getView().getActivity().finish();
            } else {
                if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
                    for (StockInOrderBean.StockInDetailViewsBean b : oldOrderGoods) {
                        b.setUninnerCount("0");//订单已经显示完，列表中不已经删除，所以刷新这里先清空
                    }
                    initOrderGoods = oldOrderGoods;
                    simpleAdapter.setNewData(initOrderGoods);
                }
            }
        } else {
            // The finished rows travel with the request and are stored as emptGoods once it
            // completes.
            assistUnitListConvert(skuStr.toString(), orderGoods, emptyGoods);
        }
    }

    /**
     * 列表辅助单位换
     *
     * @param skuIds
     * @param orderGoods
     * @param emptyGoods
     */
    private void assistUnitListConvert(String skuIds, final List<StockInOrderBean.StockInDetailViewsBean> orderGoods, final List<StockInOrderBean.StockInDetailViewsBean> emptyGoods) {
        // Reset so a failed request does not leave the previous SKU's units in place.
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                // The screen may have closed while the request was running. Each callback checks
                // for this before touching the view.
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    // skuidSet must already exist here. It is reused between requests, so it is
                    // emptied first.
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();
                    //设置辅助单位显示
                    if (unitInfos != null && unitInfos.size() > 0) {
                        for (ErpSkuUnitInfo unitInfo : unitInfos) {
                            skuidSet.add(unitInfo.getSkuId());
                        }
                        //转成列表
                        Map<String, List<ErpSkuUnitInfo>> unitMap = new HashMap<>(skuidSet.size());
                        for (String key : skuidSet) {
                            List<ErpSkuUnitInfo> unitInfoList = new ArrayList<>();
                            unitMap.put(key, unitInfoList);
                        }
                        for (ErpSkuUnitInfo unitInfo : unitInfos) {
                            List<ErpSkuUnitInfo> infoList = unitMap.get(unitInfo.getSkuId());
                            if (infoList != null) {
                                infoList.add(unitInfo);
                            }
                        }
                        for (StockInOrderBean.StockInDetailViewsBean order : orderGoods) {
                            List<ErpSkuUnitInfo> infoList = unitMap.get(order.getSkuId());
                            if (infoList != null && infoList.size() > 0) {
                                // uninnerCount must be a numeric string here; new BigDecimal
                                // throws on empty or non-numeric text.
                                order.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(infoList, new BigDecimal(order.getUninnerCount()), order.getUnitName()));
                            }
                        }
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    //有可能异常或者是当前商品不在此仓库信息
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
                // The lists are committed and the warehouse check starts only from here, not from
                // onSuccess.
                initOrderGoods = orderGoods;
                emptGoods = emptyGoods;
                getSetting(false);
            }
        });
    }

    /**
     * 获取wms的订单信息
     */
    private void getWmsOrderInfo() {
        getView().showProgress(true);
        // orderNoListStr is a comma-separated list of order numbers, sent as a JSON array.
        List<String> orderNoList = Arrays.asList(orderNoListStr.split(","));
        model.getWmsOrderListInfo(GsonUtil.gsonString(orderNoList), new DFHttpCallBack<DFResponse<List<StockInOrderBean.StockInDetailViewsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean.StockInDetailViewsBean>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    List<StockInOrderBean.StockInDetailViewsBean> orderGoods = response.getResult().getData();
                    // Null data means no order was found. On first load the screen closes; on
                    // refresh orderIsFinished takes over.
                    if (orderGoods != null) {
                        verifyWmsOrderDetail(orderGoods, response);
                    } else {
                        if (!toRefreshData) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(response);
                        }
                    }
                } else {
                    if (!toRefreshData) {
                        // This reads response.getResult() on a non-200 code as well, so a result
                        // object is expected there.
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());//警告
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(e)) {
                    PrintUtil.toastMakeText(e);
                }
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
     * 批次商品处理
     *
     * @param orderGoods
     */
    private void verifyWmsOrderDetail(List<StockInOrderBean.StockInDetailViewsBean> orderGoods, DFResponse<List<StockInOrderBean.StockInDetailViewsBean>> response) {
        Set<String> batchSkuIds = new HashSet<>();//过滤批次用
        List<StockInOrderBean.StockInDetailViewsBean> filterDataList = new ArrayList<>();
        //条形码处理,条形码被拆分为多个
        List<String> barcodeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean order : orderGoods) {
            //条形码逗号断开，第一个作为条形码，其他的作为辅助码
            if (!TextUtils.isEmpty(order.getSkuBarcode()) && order.getSkuBarcode().split(",").length > 1) {
                barcodeList.clear();
                barcodeList.addAll(Arrays.asList(order.getSkuBarcode().split(",")));
                order.setSkuBarcode(barcodeList.get(0));
                barcodeList.remove(0);
                order.setSkuAssBarcode(StringUtil.listToString(barcodeList));
            }
            //订单明细ID字段名称改成一样
            order.setInDetailId(order.getStockinDetailId());
            //删除收完商品
            if (!(TextUtils.isEmpty(order.getUninnerCount())) && !(NumberUtil.parseFloat(order.getUninnerCount()) <= 0)) {
                //NO-op
            } else {
                filterDataList.add(order);
            }

        }
        if (filterDataList.size() > 0) {
            orderGoods.removeAll(filterDataList);
        }
        //判断是否全部收完,需要移除订单
        if (orderGoods.size() == 0) {
            PrintUtil.toastMakeText(Util.getString(R.string.sv_instorge_order_received_wait_qc));
            Util.playFail();
            if (!toRefreshData) {
                getView().getActivity().finish();
            } else {
                orderIsFinished(response);
            }
            return;
        }
        //需要移除批次
        List<StockInOrderBean.StockInDetailViewsBean> batchList = new ArrayList<>();//批次
        for (StockInOrderBean.StockInDetailViewsBean p : orderGoods) {
            // A row counts as batch-managed only when it has a batch number and isBatch is "1".
            if (!TextUtils.isEmpty(p.getBatchNo()) && "1".equals(p.getIsBatch())) {
                batchList.add(p);
            }
        }
        //移除批次
        if (batchList.size() > 0) {
            orderGoods.removeAll(batchList);
            for (StockInOrderBean.StockInDetailViewsBean b : batchList) {
                batchSkuIds.add(b.getSkuId());
            }
            //处理批次
            for (String batch : batchSkuIds) {
                StockInOrderBean.StockInDetailViewsBean merged = null;
                //添加批次
                List<ReceiveGoods.BatchInfoBean> infos = new ArrayList<>();
                for (StockInOrderBean.StockInDetailViewsBean p : batchList) {
                    if (batch.equals(p.getSkuId())) {
                        // The first row of a SKU becomes the merged row and collects every batch
                        // of that SKU. Its other fields, counts included, come from that first
                        // row. For example, two rows of SKU S with batches B1 and B2 become one
                        // row with a batch list [B1, B2].
                        if (merged == null) {
                            merged = p;
                        }
                        ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(p.getBatchNo(), p.getProductDate(), p.getExpireDate(), p.getBatchId(), "0");
                        infos.add(batchInfoBean);
                        merged.setBatchList(infos);
                    }
                }
                //合并后的批次商品加回列表
                if (merged != null) {
                    // Merged batch rows are appended after the non-batch rows, so the list order
                    // changes.
                    orderGoods.add(merged);
                }
            }
        }

        StringBuilder skuIds = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean p : orderGoods) {
            // Rows without a SKU id are left out of the unit request but stay in the list.
            if (TextUtils.isEmpty(p.getSkuId())) {
                continue;
            }
            if (TextUtils.isEmpty(skuIds.toString())) {
                skuIds.append(p.getSkuId());
            } else {
                skuIds.append(",");
                skuIds.append(p.getSkuId());
            }
        }
        // The rows dropped as finished are handed on as the finished list.
        assistUnitListConvert(skuIds.toString(), orderGoods, filterDataList);
    }

    /**
     * 销售订单信息
     */
    private void getDeliveryOrderInfo() {
        //这个接口多单专用接口
        getView().showProgress(true);
        List<String> orderNoList = Arrays.asList(orderNoListStr.split(","));
        model.getDeliveryOrderListInfo(GsonUtil.gsonString(orderNoList), new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    List<StockInOrderBean> orderBeanList = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(orderBeanList)) {
                        // The first order supplies orderBean, whose warehouse getSetting compares
                        // with the current store.
                        orderBean = orderBeanList.get(0);
                        //区分未收完和已收完的商品
                        List<StockInOrderBean.StockInDetailViewsBean> batchGoods = new ArrayList<>();
                        List<StockInOrderBean.StockInDetailViewsBean> normalGoods = new ArrayList<>();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (StockInOrderBean p : orderBeanList) {
                            if (CollectionUtil.isEmpty(p.getStockInDetailView())) {
                                continue;
                            }
                            for (StockInOrderBean.StockInDetailViewsBean s : p.getStockInDetailView()) {
                                // Rows still outstanding go to batchGoods; finished rows go to
                                // normalGoods.
                                if (NumberUtil.parseDouble(s.getUninnerCount()) > 0) {//过滤已经收完的
                                    if (TextUtils.isEmpty(stringBuilder.toString())) {
                                        stringBuilder.append(s.getSkuId());
                                    } else {
                                        stringBuilder.append(",");
                                        stringBuilder.append(s.getSkuId());
                                    }
                                    // The count to receive starts at the outstanding quantity.
                                    s.setSkuCount(s.getUninnerCount());
                                    // Every row gets the first order's relDataId as
                                    // goodsIdentifyId, while relDataId comes from the row's own
                                    // order.
                                    s.setGoodsIdentifyId(orderBeanList.get(0).getRelDataId());
                                    s.setRelDataId(p.getRelDataId());
                                    s.setVendId(p.getVendId());
                                    s.setVendName(p.getVendName());
                                    s.setInNo(p.getInNo());
                                    s.setInId(p.getInId());
                                    s.setSource(p.getSource());
                                    if (!CollectionUtil.isEmpty(s.getBatchList())) {
                                        for (ReceiveGoods.BatchInfoBean batchInfoBean : s.getBatchList()) {
                                            // The remaining quantity of each batch starts at its
                                            // full quantity.
                                            batchInfoBean.setResidueQuantity(NumberUtil.parseDouble(batchInfoBean.getQuantity()));
                                        }
                                    }
                                    batchGoods.add(s);
                                } else {
                                    normalGoods.add(s);//过滤已经收完的
                                }
                            }
                        }
                        // When every row is already received, no unit request is made and nothing
                        // further happens here.
                        if (!TextUtils.isEmpty(stringBuilder.toString())) {
                            assistUnitListConvert(stringBuilder.toString(), batchGoods, normalGoods);
                        }
                    } else {
                        if (!toRefreshData) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(response);
                        }
                    }
                } else {
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(e)) {
                    PrintUtil.toastMakeText(e);
                }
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
     * 设置
     *
     * @param wareHouseSet 是否跳过仓库判断
     */
    private void getSetting(boolean wareHouseSet) {
        // An empty list is a failure. On first load the screen closes; on refresh it stays.
        if (initOrderGoods == null || initOrderGoods.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
            return;
        }
        // orderBean and its warehouse id must be set before this runs. Passing true skips the
        // warehouse comparison and the dialog.
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) && !wareHouseSet) {
            showWarehouseDifferentDialog();
            return;
        }
        getWmsReceiveByWithoutOrderSetting();
    }

}
