package jky.df.pda.goodslocation.presenter;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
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

public class ReceiveAndBoxingGoodsPresenter extends BasePresenter<ReceiveAndBoxingGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ReceiveGoodsModel model;
    private StockInOrderBean orderBean;

    private boolean toRefreshData;
    private String orderSource;
    private boolean isStoreAccurate;
    private boolean notCompletely;
    private String vedioStartTime;
    private boolean zeroWeightOrVolumeReceivable;
    private String notAllowedReceiveType;
    private String ownerId;

    /**
     * Distinct box numbers from the last box query.
     */
    private List<String> existedBoxList;//已装盒的箱号
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();//点收数据源
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();//点收为空的数据
    private List<BoxAsReceiveBean> mBoxGoodsList;
    private List<StockInOrderBean.StockInDetailViewsBean> boxFinishGoodsList;
    /**
     * Lines whose uncounted quantity was fully covered by boxes, gathered without duplicates
     * across both flows.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> goodsFinishBoxedList;

    /**
     * Loads the order by number. A failure on the first load closes the screen; during a refresh
     * it is reported through orderIsFinished instead.
     */
    private void getOrderInfo(String orderNo) {
        getView().showProgress(true);
        model.getOrderInfo(orderNo, "1", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> result) {
                if (getView() == null) {
                    return;
                }
                if (result.getCode() != 200) {
                    if (!toRefreshData) {
                        ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(result);
                    }
                    return;
                }

                dealErpOrder(result);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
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
                getView().showProgress(false);
            }
        });
    }

    /**
     * Only the first order in the result is used; an empty list leaves orderBean unchanged. A
     * blank inNo stops the flow without any message.
     */
    private void dealErpOrder(DFResponse<List<StockInOrderBean>> result) {
        if (!CollectionUtil.isEmpty(result.getResult().getData())) {
            orderBean = result.getResult().getData().get(0);
        }
        if (orderBean != null) {
            if (!TextUtils.isEmpty(orderBean.getInNo())) {
                getBoxBusinessRelListInfo(orderBean, false, false);
            }
        } else {
            if (!toRefreshData) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, result));
                getView().getActivity().finish();
            } else {
                orderIsFinished(result);
            }
        }
    }

    /**
     * ERP flow: asks which goods have already been received. If any have, barcode conversion takes
     * over; otherwise the remaining detail lines go to erpOrderIn.
     */
    private void getHasReceiveGoods(final StockInOrderBean orderBean, final List<BoxAsReceiveBean> boxGoodsList) {
        final WaitDialog waitDialog = new WaitDialog(getView().getActivity());
        waitDialog.show();
        // Captured before the request so the callback works on the same list the order bean holds.
        final List<StockInOrderBean.StockInDetailViewsBean> orderGoods = orderBean.getStockInDetailView();
        model.getHasReceiveGoods(orderBean.getInId(), new DFHttpCallBack<DFResponse<List<HasReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<HasReceiveGoods>> result) {
                if (getView() == null) {
                    return;
                }
                if (result.getCode() != 200) {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                    if (!toRefreshData) {
                        getView().getActivity().finish();
                    }
                    return;
                }
                List<HasReceiveGoods> hasReceiveGoodsList = result.getResult().getData();
                if (hasReceiveGoodsList != null && hasReceiveGoodsList.size() > 0) {
                    getOrderAssistBarcodeConvert(hasReceiveGoodsList, orderBean);
                } else {
                    // No receipts and no detail lines means the order has already been fully
                    // received and is waiting for quality check.
                    if (orderGoods.size() == 0) {
                        if (!toRefreshData) {
                            PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
                            Util.playFail();
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(result);
                        }
                        return;
                    }
                    erpOrderIn(orderGoods, boxGoodsList);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Loads the box records linked to this order and, unless onlyQueryBox is set, continues into
     * the receiving flow for the order source. With onlyQueryBox it opens the box list screen
     * instead, and afterBoxing then decides between deducting picked goods and closing.
     */
    private void getBoxBusinessRelListInfo(final StockInOrderBean orderBean, final boolean onlyQueryBox, final boolean afterBoxing) {
        final WaitDialog waitDialog = new WaitDialog(getView().getActivity());
        waitDialog.show();
        // ERP and WMS orders are looked up by inNo with rel type common_one; any other source is
        // looked up by relDataId with rel type "3". The box list screen receives the same pair as
        // relType 1 or 3.
        String relNo = "";
        String rel_Type = "";
        if ("ERP".equals(orderSource)) {
            relNo = orderBean.getInNo();
            rel_Type = Util.getString(R.string.common_one);
        } else if ("WMS".equals(orderSource)) {
            relNo = orderBean.getInNo();
            rel_Type = Util.getString(R.string.common_one);
        } else {
            relNo = orderBean.getRelDataId();
            rel_Type = "3";
        }
        // An empty ownerId falls back to the cached member id, here and in every intent sent to
        // the box list screen.
        model.getBoxBusinessRelListInfo(relNo, rel_Type, TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId, new DFHttpCallBack<DFResponse<List<BoxAsReceiveBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<BoxAsReceiveBean>> result) {
                if (getView() == null) {
                    return;
                }
                if (result.getCode() != 200) {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                    return;
                }
                List<BoxAsReceiveBean> boxGoodsList = result.getResult().getData();
                mBoxGoodsList = boxGoodsList;

                if (!CollectionUtil.isEmpty(boxGoodsList)) {

                    // Counts distinct box numbers across all detail records. A box holding several
                    // lines is counted once, so the box count shown can be lower than the number
                    // of records.
                    Set<String> boxSet = new HashSet<>(16);
                    for (BoxAsReceiveBean data : boxGoodsList) {
                        if (!CollectionUtil.isEmpty(data.getBoxList())) {
                            for (BoxAsReceiveBean.BoxInfoBean boxInfoBean : data.getBoxList()) {
                                boxSet.add(boxInfoBean.getBoxNo());
                            }
                        }
                    }

                    if (boxSet.size() > 0) {
                        getView().getLayoutBoxing().setVisibility(View.VISIBLE);
                        getView().getBoxingCountTxt().setText(Util.getString(R.string.common_out_check_set_type_packing_list) + "：" + boxSet.size());
                    }
                    // existedBoxList is replaced only when records came back.
                    existedBoxList = new ArrayList<>(boxSet);
                    updateBoxGoods(orderBean);
                } else {
                    existedBoxList.clear();
                }

                if (!onlyQueryBox) {
                    // The receiving start time is taken from this response's contextId, so it
                    // reflects when box data was fetched, not when the order was loaded.
                    vedioStartTime = TimeUtil.contextIdToTime(result.getResult().getContextId());
                    if ("ERP".equals(orderSource)) {
                        getHasReceiveGoods(orderBean, boxGoodsList);
                    } else if ("WMS".equals(orderSource)) {
                        dealBoxDataByWms(orderBean.getStockInDetailView(), boxGoodsList);
                    } else {

                        dealBoxDataByDelivery(orderBean, boxGoodsList);
                    }
                } else {
                    Intent intentBox = new Intent(getView().getActivity(), ReceiveBoxListActivity.class);
                    int type =  "ERP".equals(orderSource) || "WMS".equals(orderSource)? 1 : 3;
                    String relDataId = "ERP".equals(orderSource) || "WMS".equals(orderSource) ? orderBean.getInNo() : orderBean.getRelDataId();
                    intentBox.putExtra("relType", type);
                    intentBox.putExtra("relNo", relDataId);
                    intentBox.putExtra("notCompletely", notCompletely);
                    intentBox.putExtra("warehouseId", orderBean.getInWarehouseId());
                    intentBox.putExtra("isStoreAccurate" , isStoreAccurate);
                    intentBox.putExtra("commitBean", GsonUtil.gsonString(getReceiveCommitBean()));
                    intentBox.putExtra("mBoxGoodsList", GsonUtil.gsonString(mBoxGoodsList));//已装盒的列表
                    intentBox.putExtra("zeroWeightOrVolumeReceivable" , zeroWeightOrVolumeReceivable);
                    intentBox.putExtra("notAllowedReceiveType" , notAllowedReceiveType);
                    intentBox.putExtra("ownerId" , TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId);
                    // Request code 3 is used for every launch of the box list screen, so the
                    // result arrives under 3 whatever path opened it.
                    getView().getActivity().startActivityForResult(intentBox, 3);

                    if (afterBoxing) {//装盒成功后
                        vedioStartTime = TimeUtil.contextIdToTime(result.getResult().getContextId());

                        // A partial receipt stays on this screen and deducts what was picked; a
                        // complete one closes it.
                        if (notCompletely) {
                            deductionGoodsPicked();
                        }
                        if (!notCompletely) {
                            getView().getActivity().finish();
                        }
                    }
                }


            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The dialog is not dismissed once the activity is finishing, which happens when
                // the success branch has just called finish().
                if (getView() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Copies the certified flag from each order line onto its box record. ERP and WMS lines match
     * on inDetailId; other sources match on noticeDetailId. Lines already removed as fully boxed
     * are included through boxFinishGoodsList and goodsFinishBoxedList so their box records are
     * still updated. Needs mBoxGoodsList and both lists to be non-null.
     */
    private void updateBoxGoods(StockInOrderBean orderBean){
        Map<String , BoxAsReceiveBean> boxDetailMap = new HashMap<>(16);
        for (BoxAsReceiveBean boxAsReceiveBean : mBoxGoodsList) {
            boxDetailMap.put(boxAsReceiveBean.getBillDetailId(), boxAsReceiveBean);
        }
        List<StockInOrderBean.StockInDetailViewsBean> orderGoodsList = new ArrayList<>();
        orderGoodsList.addAll(orderBean.getStockInDetailView());
        if (boxFinishGoodsList.size() > 0){
            orderGoodsList.addAll(boxFinishGoodsList);
        }
        if (goodsFinishBoxedList.size() > 0){
            orderGoodsList.addAll(goodsFinishBoxedList);
        }
        for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : orderGoodsList) {
            BoxAsReceiveBean boxAsReceiveBean = null;
            if ("ERP".equals(orderSource) || "WMS".equals(orderSource)) {
                boxAsReceiveBean = boxDetailMap.get(stockInDetailView.getInDetailId());
                if (boxAsReceiveBean != null) {
                    boxAsReceiveBean.setIsCertified(stockInDetailView.getIsCertified());
                }
            } else {
                boxAsReceiveBean = boxDetailMap.get(stockInDetailView.getNoticeDetailId());
                if (boxAsReceiveBean != null) {
                    boxAsReceiveBean.setIsCertified(stockInDetailView.getIsCertified());
                }
            }
        }
    }

    /**
     * Delivery-note flow: keeps lines with an uncounted quantity above zero, deducts quantities
     * already boxed, then converts assist units for the remaining SKUs.
     */
    private void dealBoxDataByDelivery(final StockInOrderBean orderBean, final List<BoxAsReceiveBean> boxGoodsList) {
        List<StockInOrderBean.StockInDetailViewsBean> orderGoods = orderBean.getStockInDetailView();
        List<StockInOrderBean.StockInDetailViewsBean> overGoods = new ArrayList<>();
        final StringBuilder assistSkuIds = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean orderGood : orderGoods) {
            // A line counts as open only when uninnerCount parses above zero; its skuCount is
            // overwritten with that quantity and its identify id set to the note's relDataId.
            if (NumberUtil.parseDouble(orderGood.getUninnerCount()) > 0) {
                if (TextUtils.isEmpty(assistSkuIds.toString())) {
                    assistSkuIds.append(orderGood.getSkuId());
                } else {
                    assistSkuIds.append(",");
                    assistSkuIds.append(orderGood.getSkuId());
                }

                orderGood.setSkuCount(orderGood.getUninnerCount());
                orderGood.setGoodsIdentifyId(orderBean.getRelDataId());
            } else {
                overGoods.add(orderGood);
            }
        }
        if (overGoods.size() > 0) {
            // This removes lines from the order bean's own detail list, not from a copy.
            orderGoods.removeAll(overGoods);
        }

        // Snapshot taken before box deductions, so initOrderGoods below gets the counts as they
        // were before boxing was subtracted.
        final String orderGoodsStr = GsonUtil.gsonString(orderGoods);

        //盒验相关
        if (!CollectionUtil.isEmpty(boxGoodsList)) {
            // This local list shadows the field of the same name; only goodsFinishBoxedList
            // outlives the call.
            List<StockInOrderBean.StockInDetailViewsBean> boxFinishGoodsList = new ArrayList<>();
            Map<String, BoxAsReceiveBean> boxDetailMap = new HashMap<>(16);
            for (BoxAsReceiveBean boxAsReceiveBean : boxGoodsList) {
                boxDetailMap.put(boxAsReceiveBean.getBillDetailId(), boxAsReceiveBean);
            }
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : orderGoods) {
                BoxAsReceiveBean boxAsReceiveBean = boxDetailMap.get(stockInDetailView.getNoticeDetailId());
                if (boxAsReceiveBean != null) {
                    // A line is fully boxed when its uncounted quantity is at most the boxed
                    // amount, e.g. 4 uncounted with 4 boxed. Otherwise the boxed amount is
                    // subtracted: 10 uncounted with 4 boxed leaves "6.0".
                    if (NumberUtil.parseFloat(stockInDetailView.getUninnerCount()) <= boxAsReceiveBean.getGoodsAmount()) {//说明盒验完
                        if (!boxFinishGoodsList.contains(stockInDetailView)) {
                            boxFinishGoodsList.add(stockInDetailView);
                            if (!goodsFinishBoxedList.contains(stockInDetailView)) {//去重
                                goodsFinishBoxedList.add(stockInDetailView);
                            }
                        }
                    } else {//说明没盒验完
                        stockInDetailView.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(stockInDetailView.getUninnerCount()), boxAsReceiveBean.getGoodsAmount()) + "");
                    }
                    // Gives the box record its SKU id so later steps can match boxes by SKU.
                    boxAsReceiveBean.setSkuId(stockInDetailView.getSkuId());
                }
            }

            if (boxFinishGoodsList.size() > 0) {
                orderGoods.removeAll(boxFinishGoodsList);

                // Fully boxed lines join overGoods, which is passed on with the lines that had
                // nothing uncounted.
                overGoods.addAll(boxFinishGoodsList);
            }
        }

        //单据数据源 跳转初始点收没有 且箱号所有的都盒验过了  则直接跳装盒页面
        if (boxGoodsList.size() > 0 && orderGoods.size() == 0) {
            initOrderGoods = GsonUtil.jsonToList(orderGoodsStr, StockInOrderBean.StockInDetailViewsBean.class);
            Intent intentBox = new Intent(getView().getActivity(), ReceiveBoxListActivity.class);
            int type = "ERP".equals(orderSource) || "WMS".equals(orderSource) ? 1 : 3;
            String relDataId = "ERP".equals(orderSource) || "WMS".equals(orderSource) ? orderBean.getInNo() : orderBean.getRelDataId();
            intentBox.putExtra("relType", type);
            intentBox.putExtra("relNo", relDataId);
            intentBox.putExtra("notCompletely", false);
            intentBox.putExtra("warehouseId", orderBean.getInWarehouseId());
            intentBox.putExtra("isStoreAccurate" , isStoreAccurate);
            intentBox.putExtra("commitBean", GsonUtil.gsonString(getReceiveCommitBean()));
            intentBox.putExtra("mBoxGoodsList", GsonUtil.gsonString(mBoxGoodsList));//已装盒的列表
            intentBox.putExtra("zeroWeightOrVolumeReceivable" , zeroWeightOrVolumeReceivable);
            intentBox.putExtra("notAllowedReceiveType" , notAllowedReceiveType);
            intentBox.putExtra("ownerId" , TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId);
            getView().getActivity().startActivityForResult(intentBox, 3);

            getView().getActivity().finish();//关闭该界面
            return;
        }

        // assistSkuIds was built before box deduction, so it can still contain SKUs of lines just
        // removed as fully boxed. When no line had an uncounted quantity nothing follows here.
        if (!TextUtils.isEmpty(assistSkuIds.toString())) {
            assistUnitListConvert(assistSkuIds.toString(), orderGoods, overGoods);
        }
    }

    /**
     * ERP flow after nothing has been received yet: deducts boxed amounts, then converts assist
     * units or goes straight to settings.
     */
    private void erpOrderIn(final List<StockInOrderBean.StockInDetailViewsBean> orderGoods, final List<BoxAsReceiveBean> boxGoodsList) {
        List<StockInOrderBean.StockInDetailViewsBean> overGoods = new ArrayList<>();

        final String orderGoodsStr = GsonUtil.gsonString(orderGoods);
        //盒验相关
        if (!CollectionUtil.isEmpty(boxGoodsList)) {
            Map<String, BoxAsReceiveBean> boxDetailMap = new HashMap<>(16);
            for (BoxAsReceiveBean boxAsReceiveBean : boxGoodsList) {
                boxDetailMap.put(boxAsReceiveBean.getBillDetailId(), boxAsReceiveBean);
            }
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : orderGoods) {
                BoxAsReceiveBean boxAsReceiveBean = boxDetailMap.get(stockInDetailView.getInDetailId());
                if (boxAsReceiveBean != null) {
                    // Unlike the delivery flow, an empty uninnerCount counts as fully boxed when
                    // the line has a box record.
                    if (!TextUtils.isEmpty(stockInDetailView.getUninnerCount()) && !(NumberUtil.parseFloat(stockInDetailView.getUninnerCount()) <= boxAsReceiveBean.getGoodsAmount())) {
                        stockInDetailView.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(stockInDetailView.getUninnerCount()), boxAsReceiveBean.getGoodsAmount()) + "");
                    } else if (!overGoods.contains(stockInDetailView)) {
                        overGoods.add(stockInDetailView);
                        if (!goodsFinishBoxedList.contains(stockInDetailView)) {//去重
                            goodsFinishBoxedList.add(stockInDetailView);
                        }
                    }
                    boxAsReceiveBean.setSkuId(stockInDetailView.getSkuId());
                }
            }

            if (overGoods.size() > 0) {
                orderGoods.removeAll(overGoods);
            }
        }

        //单据数据源 跳转初始点收没有 且箱号所有的都盒验过了  则直接跳装盒页面
        if (boxGoodsList.size() > 0 && orderGoods.size() == 0) {
            initOrderGoods = GsonUtil.jsonToList(orderGoodsStr, StockInOrderBean.StockInDetailViewsBean.class);
            Intent intentBox = new Intent(getView().getActivity(), ReceiveBoxListActivity.class);
            int type = "ERP".equals(orderSource) || "WMS".equals(orderSource) ? 1 : 3;
            String relDataId = "ERP".equals(orderSource) || "WMS".equals(orderSource) ? orderBean.getInNo() : orderBean.getRelDataId();
            intentBox.putExtra("relType", type);
            intentBox.putExtra("relNo", relDataId);
            intentBox.putExtra("notCompletely", false);
            intentBox.putExtra("warehouseId", orderBean.getInWarehouseId());
            intentBox.putExtra("isStoreAccurate" , isStoreAccurate);
            intentBox.putExtra("commitBean", GsonUtil.gsonString(getReceiveCommitBean()));
            intentBox.putExtra("mBoxGoodsList", GsonUtil.gsonString(mBoxGoodsList));//已装盒的列表
            intentBox.putExtra("zeroWeightOrVolumeReceivable" , zeroWeightOrVolumeReceivable);
            intentBox.putExtra("notAllowedReceiveType" , notAllowedReceiveType);
            intentBox.putExtra("ownerId" , TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId);
            getView().getActivity().startActivityForResult(intentBox, 3);
            getView().getActivity().finish();//关闭该界面
            return;
        }

        // Only lines with both an inner count and an uncounted quantity above zero need
        // assist-unit conversion; the rest show their own assist unit.
        final StringBuilder assistUnitSkuIds = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean orderGood : orderGoods) {
            if (!TextUtils.isEmpty(orderGood.getInnerCount()) && NumberUtil.parseDouble(orderGood.getInnerCount()) > 0
                    && NumberUtil.parseDouble(orderGood.getUninnerCount()) > 0) {
                if (TextUtils.isEmpty(assistUnitSkuIds.toString())) {
                    assistUnitSkuIds.append(orderGood.getSkuId());
                } else {
                    assistUnitSkuIds.append(",");
                    assistUnitSkuIds.append(orderGood.getSkuId());
                }
            } else {
                orderGood.setUnitAssistShow(orderGood.getAssistUnit());//没有辅助数量的，赋值本数量
            }
        }

        if (!CollectionUtil.isEmpty(boxGoodsList)) {
            for (BoxAsReceiveBean boxAsReceiveBean : boxGoodsList) {
                // Box SKUs are added so their assist units are fetched too. The check is a
                // substring test on the joined string, so an id that occurs inside an id already
                // listed is not appended again.
                if (!assistUnitSkuIds.toString().contains(boxAsReceiveBean.getSkuId())) {//都没有上面SKU集合中就没有查辅助单位
                    if (!TextUtils.isEmpty(assistUnitSkuIds.toString())) {
                        assistUnitSkuIds.append(",");
                    }
                    assistUnitSkuIds.append(boxAsReceiveBean.getSkuId());
                }
            }
        }

        // With no SKU ids to convert, the remaining lines become the receiving source and the
        // finished ones the empty-receipt list without any further request.
        if (!TextUtils.isEmpty(assistUnitSkuIds.toString())) {
            assistUnitListConvert(assistUnitSkuIds.toString(), orderGoods, overGoods);
        } else {
            initOrderGoods = orderGoods;
            emptGoods = overGoods;
            getSetting(false);
        }
    }
}
