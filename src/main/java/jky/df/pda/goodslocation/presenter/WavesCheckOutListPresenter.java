/*
 * Drives a paged list of picking waves for checkout and opens a wave's detail screen from a scan
 * or a row tap. init must run first, because it creates simpleAdapter and loads page 0; onRefresh,
 * onLoadMoreRequested and the error rollback then share pageNo to decide which page getAllWaveList
 * asks WavesCheckOutModel for. getWaveDetail fetches one wave and either builds the navigation
 * Bundle itself or, when storage-unit selection is allowed, hands off to getGoodsInfosBySkuIds,
 * which adds unit data and builds the same Bundle. Both routes open /goods/WaveCheckGoodsDetails,
 * and a RESULT_FIRST_USER return reloads the list from page 0.
 */
package jky.df.pda.goodslocation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.CancelOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.WaveBean;
import jky.df.pda.goodslocation.bean.WaveDetailBean;
import jky.df.pda.goodslocation.dialogs.ShowCancelWaveOrderDialog;
import jky.df.pda.goodslocation.model.WavesCheckOutModel;
import jky.df.pda.goodslocation.view.InStorageOrdersView;

/**
 * 类描述：describe 波次拣货出库列表界面
 */
public class WavesCheckOutListPresenter extends BasePresenter<InStorageOrdersView> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Passed to every navigation call, but onActivityResult checks only resultCode, so this value
     * does not decide whether the list refreshes.
     */
    private static final int REQUEST_CODE_DETAIL = 0x0001;
    private BaseQuickAdapter<WaveBean, BaseViewHolder> simpleAdapter;
    /**
     * Zero-based page index. onRefresh resets it to 0, onLoadMoreRequested raises it before each
     * request, and a failed later page rolls it back by one.
     */
    private int pageNo = 0;
    /**
     * Used only to detect the last page: a response of exactly 10 rows keeps load-more open and
     * any other size ends it. It is not sent to getWaveList, so the comparison holds only if the
     * server also pages by 10.
     */
    private final int pageSize = 10;
    /**
     * 是否允许选择存储单位去拣货
     */
    private boolean allowSelectStorageUnit;

    @Override
    public void init() {
        // Both conditions must hold: the multi-unit storage config must equal "1" and the store
        // must be accurate. The flag is only ever set to true here, so it keeps that value for the
        // presenter's lifetime.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))
                && DFCacheHelper.isStoreAccurate()) {
            allowSelectStorageUnit = true;
        }

        // Binds one WaveBean per row. Every visibility is set on each bind because recycled row
        // views keep whatever state the previous item left.
        simpleAdapter = new BaseQuickAdapter<WaveBean, BaseViewHolder>(R.layout.location_item_wave_pick) {
            @Override
            protected void convert(final BaseViewHolder helper, final WaveBean item) {
                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getGoodsAmount()));
                // Appending "" makes the int a CharSequence, so BaseViewHolder calls its text
                // overload rather than the overload that reads an int as a string resource id.
                helper.setText(R.id.tv_order_num, item.getOrderAmount() + "");
                helper.setText(R.id.tv_logistics, item.getLogisticName());
                helper.setText(R.id.tv_create_time, item.getCreateTime());
                helper.setText(R.id.tv_wave_code, item.getWaveNo());
                helper.setText(R.id.tv_goods_type, Util.getString(R.string.location_types_of_goods) + item.getGoodsKinds());
                // getWaveStatus returns null for status codes outside 0 to 4, so those rows get no
                // status text.
                helper.setText(R.id.tv_wave_type, getWaveStatus(item.getWaveStatus()));
                helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_green));
                // The logistics label and its value are hidden together when the name is empty, so
                // no bare label is left on the row.
                helper.setVisible(R.id.tv_logistics, !TextUtils.isEmpty(item.getLogisticName()));
                helper.setVisible(R.id.logistics, !TextUtils.isEmpty(item.getLogisticName()));
                // Only waveType 0 shows the multi icon; any other value shows the single icon.
                if (item.getWaveType() == 0) {
                    helper.setVisible(R.id.iv_wave_state_many, true);
                    helper.setVisible(R.id.iv_wave_state_single, false);
                } else {//单挑
                    helper.setVisible(R.id.iv_wave_state_many, false);
                    helper.setVisible(R.id.iv_wave_state_single, true);
                }
            }

        };
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        getView().getList().addItemDecoration(ItemDecorationUtil.spaceBottom());
        simpleAdapter.openLoadAnimation();
        getView().getList().setAdapter(simpleAdapter);
        getView().getRefreshView().setOnRefreshListener(this);//刷新
        simpleAdapter.setOnLoadMoreListener(this, getView().getList());//加载更多
        getView().getScanEdit().requestFocus();//编辑框获取焦点
        // The field is cleared before the lookup so the next scan does not append to the previous
        // code. Empty scans are ignored.
        getView().getScanEdit().setOnScanListener(barcde -> {
            if (!TextUtils.isEmpty(barcde)) {
                getView().getScanEdit().setText("");
                getWaveDetail(barcde);
            }
            return false;
        });
        // Loads the first page as soon as the list and listeners are set up.
        getAllWaveList(pageNo);
        simpleAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Resetting the adapter with its own empty data and returning stops the position
            // lookup below from indexing an empty list.
            if (simpleAdapter.getData().isEmpty()) {
                simpleAdapter.setNewData(simpleAdapter.getData());
                return;
            }
            // Tapping a row uses the same detail path as scanning that wave number.
            String waveNo = simpleAdapter.getData().get(position).getWaveNo();
            if (!TextUtils.isEmpty(waveNo)) {
                getWaveDetail(waveNo);
            }

        });

    }

    //加载波次单数据
    private void getAllWaveList(final int pageNo) {
        getView().showProgress(true);
        WavesCheckOutModel.getWaveList(pageNo, new DFHttpCallBack<DFResponse<List<WaveBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WaveBean>> result) {
                // The response can arrive after the view has been detached, so nothing is touched
                // once getView() is null.
                if (getView() == null) {
                    return;
                }
                // The empty-data view is inflated lazily on the first successful response and
                // reused afterwards.
                if (simpleAdapter.getEmptyView() == null) {
                    simpleAdapter.setEmptyView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
                }

                if (result.getCode() == 200) {
                    List<WaveBean> data = result.getResult().getData();
                    Util.playSuccess();

                    // Page 0 replaces the whole list and warns when nothing came back. Later pages
                    // are appended, and a null page is skipped.
                    if (pageNo == 0) {
                        if (data == null || data.isEmpty()) {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_data_none, result));
                        }
                        simpleAdapter.setNewData(data);
                    } else {
                        if (data != null) {
                            simpleAdapter.addData(data);
                        }
                    }
                    // Example: a page of 10 calls loadMoreComplete, so the next scroll asks for
                    // another page; a page of 7 calls loadMoreEnd. A null page falls to
                    // loadMoreComplete.
                    if (data != null && data.size() != pageSize) {
                        simpleAdapter.loadMoreEnd();
                    } else {
                        simpleAdapter.loadMoreComplete();
                    }

                } else {
                    // For any code other than 200 only the server's error is shown; the adapter
                    // data is left unchanged.
                    ToastUtil.toastFail(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
                // Undoes the increment from onLoadMoreRequested so the next load-more retries the
                // same page. Example: page 3 fails, pageNo drops to 2, and the retry asks for 3
                // again. A failure on page 0 changes nothing.
                if (pageNo > 0) {
                    WavesCheckOutListPresenter.this.pageNo = pageNo - 1;
                    simpleAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                // Hides the progress shown at the start of the request, on both success and error.
                getView().showProgress(false);
            }
        });
    }

    //加载波次单详情数据
    private void getWaveDetail(final String batchNo) {
        getView().showProgress(true);
        // batchNo is either the scanned code or the tapped row's wave number.
        WavesCheckOutModel.getWaveDetail(batchNo, new DFHttpCallBack<DFResponse<WaveDetailBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<WaveDetailBean> result) {
                if (getView() == null) {
                    return;
                }
                // The navigation path needs both code 200 and a non-null detail. Other responses
                // fall through to the order-number message or the plain error below.
                if (result.getCode() == 200 && result.getResult().getData() != null) {
                    final WaveDetailBean bean = result.getResult().getData();
                    if (!CollectionUtil.isEmpty(bean.getGoods())) {
                        // Leaves early so that navigation happens in getGoodsInfosBySkuIds's
                        // onComplete, after unit data has been fetched for the goods.
                        if (allowSelectStorageUnit) {
                            getGoodsInfosBySkuIds(bean, result.getResult().getContextId());
                            return;
                        }
                        final List<WaveDetailBean.Order> orders = bean.getOrders();
                        final List<WaveDetailBean.DataBean> list = bean.getGoods();

                        if (!CollectionUtil.isEmpty(list)) {
                            for (WaveDetailBean.DataBean item : list) {
                                if (!CollectionUtil.isEmpty(item.getBatchList())) {
                                    // Each item's batch list is stored as a JSON string before the
                                    // list goes into the Bundle.
                                    item.setBatchListStr(GsonUtil.gsonString(item.getBatchList()));
                                }
                            }
                            // The start time of the check is derived from the response's contextId
                            // and passed on as checkStartTime.
                            String vedioStartTime = TimeUtil.contextIdToTime(result.getResult().getContextId());
                            Util.playSuccess();
                            Bundle bundle = new Bundle();
                            List<String> orderIdList = new ArrayList<>();
                            for (WaveDetailBean.Order order : orders) {
                                orderIdList.add(order.getOrderId());
                            }
                            List<CancelOrderBean> cancelOrderBean = bean.getReminds();
                            // When reminds are present, navigation waits until the user submits
                            // the cancelled-order dialog. Otherwise the same Bundle is built and
                            // sent immediately.
                            if (!CollectionUtil.isEmpty(cancelOrderBean)) {
                                new ShowCancelWaveOrderDialog(cancelOrderBean, getView().getActivity(), new ShowCancelWaveOrderDialog.OnSubmitClickListener() {
                                    @Override
                                    public void onSubmit() {
                                        // The cast requires the goods list and the id list to be
                                        // ArrayList instances at runtime; another List type would
                                        // throw ClassCastException.
                                        bundle.putParcelableArrayList("waveDetail", (ArrayList<? extends Parcelable>) list);
                                        bundle.putStringArrayList("orderId", (ArrayList<String>) orderIdList);
                                        // Only wave type 2 carries a collectNo, taken from the
                                        // first goods item's print batch; every other type sends
                                        // an empty string.
                                        bundle.putString("collectNo", bean.getType() == 2 ? bean.getGoods().get(0).getPrintBatch() : "");
                                        // Owner and warehouse come from the first order, so the
                                        // orders list must contain at least one entry.
                                        bundle.putString("ownerId", orders.get(0).getOwnerId());
                                        bundle.putString("warehouseId", orders.get(0).getWarehouseId());
                                        // Prefers the wave's trade total and falls back to the
                                        // order count when the wave object is absent. Example: no
                                        // wave and 5 orders gives orderSize 5.
                                        bundle.putInt("orderSize", bean.getWave() != null ? bean.getWave().getTradeTotal() : orders.size());
                                        bundle.putString("checkStartTime", vedioStartTime);
                                        // The detail screen's result comes back through
                                        // onActivityResult.
                                        ARouter.getInstance().build("/goods/WaveCheckGoodsDetails").withBundle("waveBundle", bundle)
                                                .navigation(getView().getActivity(), REQUEST_CODE_DETAIL);
                                    }
                                }).show();
                            } else {
                                bundle.putParcelableArrayList("waveDetail", (ArrayList<? extends Parcelable>) list);
                                bundle.putStringArrayList("orderId", (ArrayList<String>) orderIdList);
                                bundle.putString("collectNo", bean.getType() == 2 ? bean.getGoods().get(0).getPrintBatch() : "");
                                bundle.putString("ownerId", orders.get(0).getOwnerId());
                                bundle.putString("warehouseId", orders.get(0).getWarehouseId());
                                bundle.putInt("orderSize", bean.getWave() != null ? bean.getWave().getTradeTotal() : orders.size());
                                bundle.putString("checkStartTime", vedioStartTime);
                                ARouter.getInstance().build("/goods/WaveCheckGoodsDetails").withBundle("waveBundle", bundle)
                                        .navigation(getView().getActivity(), REQUEST_CODE_DETAIL);
                            }
                        }
                    } else {
                        // Reached when the wave has no goods, which tells the user that the
                        // scanned goods do not belong to the wave.
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unbelong_to_wave));
                    }

                } else if (result.getResult().getData() != null && result.getResult().getData().getOrderNoList() != null && result.getResult().getData().getOrderNoList().size() > 0) {
                    List<String> orderNoList = result.getResult().getData().getOrderNoList();
                    if (orderNoList.size() == 1) {
                        ToastUtil.toastFail(orderNoList.get(0) + ResponseUtil.error(result));
                    } else {
                        ToastUtil.toastFail(orderNoList.get(0) + Util.getString(R.string.common_as_so) + ResponseUtil.error(result));
                    }
                } else {

                    // Server messages longer than 100 characters go through toastFailNoSpeak;
                    // shorter ones use toastFail.
                    if (result.getMsg().length() > 100) {
                        ToastUtil.toastFailNoSpeak(ResponseUtil.error(result));
                    } else {
                        ToastUtil.toastFail(ResponseUtil.error(result));
                    }
                }

            }

            @Override
            public void onError(String error) {
                // The base handling runs first, and the view guard comes after it, so it runs even
                // when the view is gone.
                super.onError(error);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error)) {
                    PrintUtil.toastMakeText(error);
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
     * Builds a message of quoted, comma-separated row numbers and navigates to the detail screen
     * on confirm. Example: rowNos [3, 7] produces "3","7".
     */
    private void showExcptionDialog(final WaveDetailBean bean, final String vedioStartTime) {
        StringBuilder builder = new StringBuilder();
        for (int i : bean.getRowNos()) {
            // An empty builder marks the first number, which is written without a leading comma.
            if (TextUtils.isEmpty(builder.toString())) {
                builder.append("\"");
                builder.append(i);
                builder.append("\"");
            } else {
                builder.append(",");
                builder.append("\"");
                builder.append(i);
                builder.append("\"");
            }

        }
        // The full message is the row-number prefix text, then the quoted list, then the removal
        // text.
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_wave_order_rowno) + builder.toString() + Util.getString(R.string.location_have_been_removed), view -> {
            Util.playSuccess();
            Bundle bundle = new Bundle();
            List<String> orderIdList = new ArrayList<>();
            for (WaveDetailBean.Order order : bean.getOrders()) {
                orderIdList.add(order.getOrderId());
            }
            bundle.putParcelableArrayList("waveDetail", (ArrayList<? extends Parcelable>) bean.getGoods());
            bundle.putStringArrayList("orderId", (ArrayList<String>) orderIdList);
            bundle.putString("ownerId", bean.getOrders().get(0).getOwnerId());
            bundle.putString("warehouseId", bean.getOrders().get(0).getWarehouseId());
            // On this path orderSize comes directly from the wave's trade total, with no fallback
            // to the order count, and no collectNo is added.
            bundle.putInt("orderSize", bean.getWave().getTradeTotal());
            bundle.putString("checkStartTime", vedioStartTime);
            ARouter.getInstance().build("/goods/WaveCheckGoodsDetails").withBundle("waveBundle", bundle)
                    .navigation(getView().getActivity(), REQUEST_CODE_DETAIL);
        });
    }

    /**
     * describe 构造出库需要商品数据
     */
    private void getGoodsInfosBySkuIds(final WaveDetailBean bean, final String contextId) {
        // The set removes duplicate SKUs. Example: three goods lines over two distinct SKUs
        // request two ids.
        Set<String> skuIds = new HashSet<>(16);
        for (WaveDetailBean.DataBean goods : bean.getGoods()) {
            skuIds.add(goods.getSkuId());
        }
        getView().showProgress(true);
        // The SKU ids are joined into one string for a single lookup that returns the unit data.
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (WaveDetailBean.DataBean goods : bean.getGoods()) {
                    // Matching ignores case and checks every returned bean, so if several beans
                    // match a goods line, the last match sets its unit JSON.
                    for (AssistBarcodeAndUnitCountRateBean rateBean : erpGoodsBeanList) {
                        if (goods.getSkuId().equalsIgnoreCase(rateBean.getSkuId())) {
                            goods.setUnitListJson(GsonUtil.gsonString(rateBean.getUnitList()));
                        }
                    }
                    //暂时用存储单位默认基础单位
                    goods.setStorageUnit(goods.getUnit());
                }
            }

            @Override
            public void onFail(String msg) {
                // This failure path only hides progress and reports the message; no Bundle is
                // built here.
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                // Navigation is built here rather than in onSuccess. The goods carry whatever unit
                // JSON and storage unit onSuccess set, if it ran.
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);

                // From here on the Bundle is built as in getWaveDetail: same keys, the same
                // reminds dialog gate, and the same first-order and first-goods lookups.
                final List<WaveDetailBean.Order> orders = bean.getOrders();

                final List<WaveDetailBean.DataBean> list = bean.getGoods();

                if (!CollectionUtil.isEmpty(list)) {
                    for (WaveDetailBean.DataBean item : list) {
                        if (!CollectionUtil.isEmpty(item.getBatchList())) {
                            item.setBatchListStr(GsonUtil.gsonString(item.getBatchList()));
                        }
                    }

                    // contextId is passed in from the detail response because the callback no
                    // longer has access to that response.
                    String vedioStartTime = TimeUtil.contextIdToTime(contextId);
                    Bundle bundle = new Bundle();
                    List<String> orderIdList = new ArrayList<>();
                    for (WaveDetailBean.Order order : orders) {
                        orderIdList.add(order.getOrderId());
                    }
                    List<CancelOrderBean> cancelOrderBean = bean.getReminds();
                    if (!CollectionUtil.isEmpty(cancelOrderBean)) {
                        // The lambda is the dialog's submit listener; the Bundle is filled and the
                        // screen opened only when the user submits.
                        new ShowCancelWaveOrderDialog(cancelOrderBean, getView().getActivity(), () -> {
                            bundle.putParcelableArrayList("waveDetail", (ArrayList<? extends Parcelable>) list);
                            bundle.putStringArrayList("orderId", (ArrayList<String>) orderIdList);
                            bundle.putString("collectNo", bean.getType() == 2 ? bean.getGoods().get(0).getPrintBatch() : "");
                            bundle.putString("ownerId", orders.get(0).getOwnerId());
                            bundle.putString("warehouseId", orders.get(0).getWarehouseId());
                            bundle.putInt("orderSize", bean.getWave() != null ? bean.getWave().getTradeTotal() : orders.size());
                            bundle.putString("checkStartTime", vedioStartTime);
                            ARouter.getInstance().build("/goods/WaveCheckGoodsDetails").withBundle("waveBundle", bundle)
                                    .navigation(getView().getActivity(), REQUEST_CODE_DETAIL);
                        }).show();
                    } else {
                        bundle.putParcelableArrayList("waveDetail", (ArrayList<? extends Parcelable>) list);
                        bundle.putStringArrayList("orderId", (ArrayList<String>) orderIdList);
                        bundle.putString("collectNo", bean.getType() == 2 ? bean.getGoods().get(0).getPrintBatch() : "");
                        bundle.putString("ownerId", orders.get(0).getOwnerId());
                        bundle.putString("warehouseId", orders.get(0).getWarehouseId());
                        bundle.putInt("orderSize", bean.getWave() != null ? bean.getWave().getTradeTotal() : orders.size());
                        bundle.putString("checkStartTime", vedioStartTime);
                        ARouter.getInstance().build("/goods/WaveCheckGoodsDetails").withBundle("waveBundle", bundle)
                                .navigation(getView().getActivity(), REQUEST_CODE_DETAIL);
                    }
                } else {
                    // If no goods are left, the user gets the same "not in this wave" message as
                    // in getWaveDetail.
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unbelong_to_wave));
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets to page 0 and clears the adapter before the request, so the response replaces the
        // list rather than appending to it.
        pageNo = 0;
        simpleAdapter.getData().clear();
        simpleAdapter.notifyDataSetChanged();
        getAllWaveList(pageNo);
        // The swipe indicator is stopped immediately; the loading state is shown through
        // showProgress until the request completes.
        getView().getRefreshView().setRefreshing(false);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; getAllWaveList's onError rolls it back if this page
        // fails.
        pageNo += 1;
        getAllWaveList(pageNo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_FIRST_USER return triggers a full reload from page 0, whatever the request
        // code.
        if (resultCode == Activity.RESULT_FIRST_USER) {//重新拉取列表数据（静默）
            onRefresh();
        }
    }

    /**
     * Maps the wave status codes 0 to 4 to their labels; any other code returns null.
     */
    private String getWaveStatus(int status) {
        switch (status) {
            case 0:
                return Util.getString(R.string.location_picking_);
            case 1:
                return Util.getString(R.string.location_goods_to_be_picked_up);
            case 2:
                return Util.getString(R.string.location_picked);
            case 3:
                return Util.getString(R.string.location_sorting);
            case 4:
                return Util.getString(R.string.location_sorted);
            default:
                return null;
        }
    }
}
