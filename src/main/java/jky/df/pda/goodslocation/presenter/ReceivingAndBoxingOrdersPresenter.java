/*
 * Drives the list screen from which inbound orders are picked for receiving and boxing. The cached
 * setting's order mode picks one of two lists: arrival notices, or stock-in orders. Stock-in
 * orders come from a paged ERP query when no owner is chosen, and from a single WMS query for a
 * chosen owner. Scans, pull-to-refresh, load-more and owner choice all go back through these
 * loaders, which share mBarcode, the page counters and the wmsInNo/logisticNos search keys. A
 * chosen or uniquely matched order is packed into a Bundle and routed to the receive-and-boxing
 * screen, with a warehouse lookup first when the order belongs to another store.
 */
package jky.df.pda.goodslocation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.DeliveryOrderBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.receiveandboxingsetting.ReceiveAndBoxingSettingActivity;
import df.jky.pda.common.receiveandboxingsetting.util.ReceiveBoxingSetCacheUtil;
import df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo;
import df.jky.pda.common.util.ChooseLogisticUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.InStorageOrdersView;

/**
 * Presenter for InStorageOrdersView and the listener for both pull-to-refresh and load-more;
 * whichever adapter is built registers this object, so onRefresh and onLoadMoreRequested branch on
 * the order mode again.
 */
public class ReceivingAndBoxingOrdersPresenter extends BasePresenter<InStorageOrdersView> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Zero-based page index for the ERP stock-in list; onLoadMoreRequested increments it before
     * the request, and a failed load-more rolls it back.
     */
    private int pageNo;
    /**
     * Owner last picked in the popup; ownerLayout seeds it with the entry whose id equals the
     * cached member id.
     */
    private UserOwnerBean ownerBean;
    /**
     * Owners offered in the popup; stays null when OwnerUtil returns an empty owner string.
     */
    private List<UserOwnerBean> ownerList;
    /**
     * Null means no specific owner, which selects the ERP path for stock-in orders and the member
     * id for arrival notices; a non-null value routes stock-in queries to the WMS path.
     */
    private String ownerId;
    /**
     * Sent in every bundle to the receive screen; it is only assigned when a specific owner is
     * picked.
     */
    private String ownerName;
    /**
     * Built by initAdapter in stock-in mode only, so it may be null while arrival-notice mode is
     * active.
     */
    private BaseQuickAdapter<StockInOrderBean, BaseViewHolder> simpleAdapter;
    /**
     * Built by initDeliveryOrderAdapter in arrival-notice mode only, so it may be null in stock-in
     * mode.
     */
    private BaseQuickAdapter<DeliveryOrderBean, BaseViewHolder> deliveryOrderAdapter;
    /**
     * Rows of the stock-in list; cleared for page 0 and on refresh, and indexed by the item click
     * position.
     */
    private final List<StockInOrderBean> orderList = new ArrayList<>();
    /**
     * Rows of the arrival-notice list; the item click reads it by position.
     */
    private final List<DeliveryOrderBean> deliveryOrderList = new ArrayList<>();
    /**
     * Scanned code after InterceptUtil trims it; while non-null the loaders treat their reply as a
     * search result, and the list loaders' onComplete sets it back to null.
     */
    private String mBarcode;
    /**
     * Issues the order, detail and arrival-notice requests.
     */
    private ReceiveGoodsModel model;
    /**
     * Result of the warehouse lookup; set to null before each lookup and read in its onComplete.
     */
    private List<WareHouseBean> wareHouseBeanList;
    /**
     * Blocking dialog used only by the paged ERP loader and dismissed in onPause.
     */
    private WaitDialog waitDialog;
    /**
     * Header menu popup, built lazily on the first showPopView.
     */
    private HeadPopupWindow popupWindow;
    /**
     * Receive-and-boxing settings read from cache; its order mode decides which list and adapter
     * are active, and it is reloaded when the settings screen returns RESULT_OK.
     */
    private ReceiveAndBoxingSetVo settingBean;
    /**
     * Zero-based page index for arrival notices, incremented before each load-more request.
     */
    private int deliveryOrderPageNo = 0;

    /**
     * Request code for the receive screen; any RESULT_FIRST_USER result refreshes the list,
     * whatever the request code.
     */
    private static final int REQUEST_CODE_RECEIVE_GOODS = 1;
    /**
     * Request code for the settings screen; with RESULT_OK it triggers reloading the settings and
     * possibly switching modes.
     */
    private static final int REQUEST_CODE_SET = 200;
    /**
     * Second search key for the WMS query: when a scanned barcode finds nothing, the barcode is
     * moved here and the query runs again.
     */
    private String wmsInNo;//WMS入库单号
    /**
     * Third search key: when a wmsInNo search finds nothing, the same value is moved here and
     * queried again.
     */
    private String logisticNos;//物流单号,wmsInNo和logisticNos之间的切换

    //收货单已完成的状态
    private final String orderFinish = "3";

    /**
     * Must run first: it creates the model, settings, wait dialog and the active adapter that
     * every other method uses. It then starts the first load and wires the owner row, the scanner
     * and the logistics picker.
     */
    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        settingBean = ReceiveBoxingSetCacheUtil.getVo();
        waitDialog = new WaitDialog(getView().getActivity());
        ownerLayout();
        //判断是否到货单
        if ("到货单".equals(settingBean.getOrderMode()) && !PdaTypeUtil.isWdgjPro()) {
            getAllInStogetDeliveryOrders(deliveryOrderPageNo);
            getView().getScanEdit().setHint(Util.getString(R.string.common_scan_order_number));
            initDeliveryOrderAdapter();
        } else {
            getAllInStorageOrders(pageNo);
            initAdapter();
        }

        //选择货主弹窗
        getView().getLayoutOwner().setOnClickListener(v -> showOwnerPopWindow());

        getView().getScanEdit().requestFocus();
        // Scan handler: empty scans are ignored, and the field is cleared so the next scan starts
        // fresh.
        getView().getScanEdit().setOnScanListener(scan -> {
            if (!TextUtils.isEmpty(scan)) {
                // The logistics view's tag is passed along with the scan so the interceptor can
                // shape the order number for the chosen logistics company.
                mBarcode = InterceptUtil.interceptInOrder(getView().getChooseLogisticView().getTag(), scan);
                getView().getScanEdit().setText("");
                if ("到货单".equals(settingBean.getOrderMode()) && !PdaTypeUtil.isWdgjPro()) {
                    getAllInStogetDeliveryOrders(deliveryOrderPageNo);
                } else {
                    // With no owner, a scan first asks for order details by that number;
                    // getOrderInfo falls back to the paged search when that finds nothing. With an
                    // owner, the WMS query runs with mBarcode as its first key.
                    if (ownerId == null) {
                        getOrderInfo(mBarcode);
                    } else {
                        getWmsInStorageOrders();
                    }
                }
            }
            return false;
        });

        // isWdgjPro overrides the hint set in the branch above, and that branch never shows the
        // arrival-notice list in this case.
        if (PdaTypeUtil.isWdgjPro()) {
            getView().getScanEdit().setHint(HintUtil.hint(true, Hint.STORAGE, Hint.ASSOCIATED, Hint.GOODS));
        }

        //打开选择物流单位弹框
        getView().getChooseLogisticView().setOnClickListener(v -> ChooseLogisticUtil.chooseLogistic(getView().getChooseLogisticView()));
    }

    /**
     * 选择货主
     */
    private void showOwnerPopWindow() {
        // An owner choice drops any pending scan, empties the visible list and reloads from the
        // first page for the new owner.
        DialogUtil.ownerPopupNew(ownerList, getView().getTvOwnerName(), getView().getTvOwnerName().getWidth(), ownerBean -> {
            this.ownerBean = ownerBean;
            mBarcode = null;

            if ("到货单".equals(settingBean.getOrderMode()) && !PdaTypeUtil.isWdgjPro()) {
                if (deliveryOrderAdapter != null) {
                    deliveryOrderAdapter.getData().clear();
                    deliveryOrderAdapter.notifyDataSetChanged();
                }
                // Picking the entry whose id equals the member id means all orders, so ownerId is
                // reset to null rather than set.
                if (this.ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                    ownerId = null;
                } else {
                    ownerId = this.ownerBean.getId() + "";
                    ownerName = this.ownerBean.getName();
                }
                deliveryOrderPageNo = 0;
                getAllInStogetDeliveryOrders(deliveryOrderPageNo);
            } else {
                if (simpleAdapter != null) {
                    simpleAdapter.getData().clear();
                    simpleAdapter.notifyDataSetChanged();
                }
                if (!this.ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                    //指定货主
                    ownerId = this.ownerBean.getId() + "";
                    ownerName = this.ownerBean.getName();
                    getWmsInStorageOrders();
                } else {
                    //全部
                    ownerId = null;
                    pageNo = 0;
                    getAllInStorageOrders(pageNo);
                }
            }
            getView().getTvOwnerName().setText(this.ownerBean.getName());
        });
    }

    /**
     * Builds the stock-in adapter over orderList, attaches it to the shared RecyclerView and wires
     * refresh, load-more and item clicks; it runs again when the settings switch back to stock-in
     * mode.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean, BaseViewHolder>(
                R.layout.location_item_order) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean item) {
                // Status label: "1" shows waiting for storage and any other status shows partly
                // stored. Counts are parsed with Double.valueOf before CountUtil formats them, so
                // a non-numeric count throws here. The reason line shows only when the in-type is
                // "104" and a reason exists.
                helper.setText(R.id.tv_order_no, item.getInNo())
                        .setText(R.id.tv_order_status, Util.getString("1".equals(item.getInStatus()) ? R.string.location_receive_wait_instorage : R.string.location_receive_part_instorage))
                        .setText(R.id.tv_order_num, CountUtil.countToStr(Double.valueOf(item.getSkuCount())))
                        .setText(R.id.tv_goods_num, CountUtil.countToStr(Double.valueOf(item.getGoodsCount())))
                        .setText(R.id.tv_in_type, TextUtils.isEmpty(item.getInTypeName()) ? item.getInTypeMsg() : item.getInTypeName())
                        .setText(R.id.tv_supply, TextUtils.isEmpty(item.getVendName()) ? item.getProviderName() : item.getVendName())
                        .setText(R.id.tv_in_reason, Util.getString(R.string.common_storage_reason) + (TextUtils.isEmpty(item.getInReason()) ? "" : item.getInReason()))
                        .setText(R.id.tv_creat_date, Util.getString(R.string.location_receive_apply_time) + (TextUtils.isEmpty(item.getApplyDate()) ? "" : getDate(item.getApplyDate())))
                        .setVisible(R.id.tv_in_reason, "104".equals(item.getInType()) && !TextUtils.isEmpty(item.getInReason()))
                        .setText(R.id.tv_memo, (!TextUtils.isEmpty(item.getMemo()) ? item.getMemo() : ""))
                        .setVisible(R.id.tv_memo, !TextUtils.isEmpty(item.getMemo()))
                        .setVisible(R.id.tv_memo_tag, !TextUtils.isEmpty(item.getMemo()))
                        .setVisible(R.id.tv_supply, !(TextUtils.isEmpty(item.getVendName()) && TextUtils.isEmpty(item.getProviderName())))
                        .setVisible(R.id.tv_supply_tag, !(TextUtils.isEmpty(item.getVendName()) && TextUtils.isEmpty(item.getProviderName())))
                        .setText(R.id.tv_supply_tag, Util.getString(R.string.location_suppliers));
            }
        };

        // Taps on the image child open a full-screen viewer with the URL kept in the view's
        // router_image_tag.
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });

        getView().getList().setLayoutManager(new LinearLayoutManager
                (getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        // The decoration is added only once because both adapter builders share this RecyclerView
        // and can each run more than once.
        if (getView().getList().getItemDecorationCount() <= 0) {
            getView().getList().addItemDecoration(ItemDecorationUtil.spaceBottom());
        }
        simpleAdapter.openLoadAnimation();
        getView().getList().setAdapter(simpleAdapter);
        simpleAdapter.setNewData(orderList);

        //下拉刷新
        getView().getRefreshView().setOnRefreshListener(this);
        // Load-more calls onLoadMoreRequested, which requests the next ERP page only when no owner
        // is selected.
        simpleAdapter.setOnLoadMoreListener(this, getView().getList());

        //单击收货单
        simpleAdapter.setOnItemClickListener((adapter, view, i) -> {
            // isFirstClick debounces repeat taps, and the size check guards against a click
            // landing after the list was cleared.
            if (OnClickUtils.isFirstClick() && orderList.size() > i) {
                StockInOrderBean bean = orderList.get(i);
                // An ERP order is opened only with no owner selected and a non-empty inNo; with an
                // owner the WMS handler is used; with no owner and an empty inNo the tap does
                // nothing.
                if (!TextUtils.isEmpty(bean.getInNo()) && ownerId == null) {
                    //ERP自己的单
                    dealErpOrder(bean);
                } else {
                    //货主
                    if (ownerId != null) {
                        dealWmsOrderInfo(bean);
                    }
                }
            }
        });
    }

    /**
     * Formats apply dates that arrive as epoch-millisecond strings; when parsing gives 0, such as
     * for an already formatted text, the original string is returned unchanged.
     */
    private String getDate(String orderDate) {
        long timeStamp = NumberUtil.parseLong(orderDate, 0);
        if (timeStamp == 0) {
            return orderDate;
        }
        return TimeUtil.stampToDateHour(timeStamp);
    }

    /**
     * Builds the arrival-notice adapter on the same row layout, hiding the reason and memo lines
     * that notices do not fill. It then wires the shared list exactly as initAdapter does.
     */
    private void initDeliveryOrderAdapter() {
        deliveryOrderAdapter = new BaseQuickAdapter<DeliveryOrderBean, BaseViewHolder>(
                R.layout.location_item_order) {
            @Override
            protected void convert(final BaseViewHolder helper, final DeliveryOrderBean item) {
                helper.setText(R.id.tv_order_no, item.getNoticeNo())
                        .setText(R.id.tv_order_status, item.getNoticeStatusMsg())
                        .setText(R.id.tv_order_num, CountUtil.countToStr(item.getSkuCount()))
                        .setText(R.id.tv_goods_num, CountUtil.countToStr(item.getGoodsCount()))
                        .setText(R.id.tv_in_type, item.getInTypeName())
                        .setText(R.id.tv_supply, item.getVendorName())
                        .setText(R.id.tv_creat_date, Util.getString(R.string.common_arrival_time) + item.getNoticeDate())
                        .setVisible(R.id.tv_in_reason, false)
                        .setVisible(R.id.tv_memo, false)
                        .setVisible(R.id.tv_memo_tag, false)
                        .setVisible(R.id.tv_supply, !TextUtils.isEmpty(item.getVendorName()))
                        .setVisible(R.id.tv_supply_tag, !TextUtils.isEmpty(item.getVendorName()))
                        .setText(R.id.tv_supply_tag, Util.getString(R.string.location_suppliers));
            }
        };

        deliveryOrderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });

        getView().getList().setLayoutManager(new LinearLayoutManager
                (getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        if (getView().getList().getItemDecorationCount() <= 0) {
            getView().getList().addItemDecoration(ItemDecorationUtil.spaceBottom());
        }
        deliveryOrderAdapter.openLoadAnimation();
        getView().getList().setAdapter(deliveryOrderAdapter);
        deliveryOrderAdapter.setNewData(deliveryOrderList);

        //下拉刷新
        getView().getRefreshView().setOnRefreshListener(this);
        deliveryOrderAdapter.setOnLoadMoreListener(this, getView().getList());

        //单击到货单
        deliveryOrderAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Debounce only; unlike the stock-in click there is no position check before reading
            // deliveryOrderList.
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            delDeliveryOrder(deliveryOrderList.get(i));
        });
    }

    /**
     * Shows the owner selector only when more than one owner is configured, and preselects the
     * entry for the current member id so the label matches the initial all-orders view.
     */
    private void ownerLayout() {
        if (TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
            return;
        }
        ownerList = OwnerUtil.getAllOwner();
        if (ownerList.size() > 1) {
            getView().getLayoutOwner().setVisibility(View.VISIBLE);
            for (UserOwnerBean bean : ownerList) {
                if (bean.getId() != null && bean.getId().equals(DFCacheHelper.getMemberId())) {
                    this.ownerBean = bean;
                    getView().getTvOwnerName().setText(ownerBean.getName());
                    break;
                }
            }
        }
    }

    /**
     * Builds the header menu once with a single local-settings entry. Any item click opens the
     * settings screen for result under REQUEST_CODE_SET.
     */
    public void showPopView() {
        if (popupWindow == null) {
            List<String> typelist = new ArrayList<>();
            typelist.add(Util.getString(R.string.common_local_setting));
            popupWindow = new HeadPopupWindow(typelist);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                //点击本地设置
                getView().getActivity().startActivityForResult(new Intent(getView().getActivity(), ReceiveAndBoxingSettingActivity.class), REQUEST_CODE_SET);
            });
        }
        popupWindow.show(getView().getMenueitem());
    }

    /**
     * 获取ERP订单收货单
     */
    private void getAllInStorageOrders(final int page) {
        waitDialog.show();
        model.getOrders(page, mBarcode, "", "", "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // The empty-data view is inflated once and reused for later loads.
                    if (simpleAdapter.getEmptyView() == null) {
                        simpleAdapter.setEmptyView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
                    }
                    final List<StockInOrderBean> orderBean = response.getResult().getData();
                    verifyErpOrders(orderBean, page, response);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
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
                // Undo the increment made by load-more: requesting page 3 sets pageNo to 3, a
                // failure puts it back to 2, and the next load-more asks for page 3 again.
                if (page > 0) {
                    pageNo = page - 1;
                    simpleAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                getView().getRefreshView().setRefreshing(false);
                mBarcode = null;
            }
        });
    }

    /**
     * Applies an ERP page to the list. A pending scan with exactly one hit is resolved through
     * getOrderInfo instead of being listed. Otherwise rows are appended, after clearing for page
     * 0, and a short page ends paging. An empty reply picks its message from the mode it was in.
     */
    private void verifyErpOrders(List<StockInOrderBean> orderBean, int page, DFResponse<?> response) {
        if (orderBean != null && orderBean.size() > 0) {
            if (!TextUtils.isEmpty(mBarcode) && orderBean.size() == 1) {
                getOrderInfo(orderBean.get(0).getInNo());
            } else {
                if (page == 0) {
                    orderList.clear();
                }
                simpleAdapter.addData(orderBean);
                // Pages hold 10 rows: 7 rows means no more pages, so load-more ends; exactly 10
                // rows keeps load-more enabled for another request.
                if (orderBean.size() != 10) {
                    simpleAdapter.loadMoreEnd();
                } else {
                    simpleAdapter.loadMoreComplete();
                }
                Util.playSuccess();
            }
        } else {
            // Empty search: report not found and drop the barcode. Empty later page: tell the user
            // everything is loaded. Empty first page: clear the list and report no data.
            if (mBarcode != null) {
                mBarcode = null;
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, response));
            } else {
                if (orderList.size() > 0 && page != 0) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_load_all));
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_data_none, response));
                    orderList.clear();
                    simpleAdapter.notifyDataSetChanged();
                }
            }
            Util.playFail();
            simpleAdapter.loadMoreEnd();
        }
    }

    /**
     * 获取货主(WMS)收货单
     */
    private void getWmsInStorageOrders() {
        getView().showProgress(true);
        model.getWmsOrders(ownerId, mBarcode, wmsInNo, logisticNos, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    if (simpleAdapter.getEmptyView() == null) {
                        simpleAdapter.setEmptyView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
                    }
                    List<StockInOrderBean> orderBean = response.getResult().getData();
                    if (orderBean != null && orderBean.size() > 0) {
                        // Any of the three keys being set counts as a search, so a single hit
                        // opens the receive screen directly instead of listing it.
                        boolean isSearchByBarCode = !(TextUtils.isEmpty(mBarcode) && TextUtils.isEmpty(wmsInNo) && TextUtils.isEmpty(logisticNos));
                        if (isSearchByBarCode && orderBean.size() == 1) {
                            //只有一行数据的时候条码直接进入收货动作
                            logisticNos = null;
                            dealWmsOrderInfo(orderBean.get(0));
                        } else {
                            orderList.clear();
                            simpleAdapter.addData(orderBean);
                            Util.playSuccess();
                        }
                    } else {
                        // An empty reply retries with the next key: the barcode moves into
                        // wmsInNo, or a failed wmsInNo moves into logisticNos. The earlier key is
                        // cleared each time before the new request is built.
                        Util.playFail();
                        if (mBarcode != null) {
                            //条码找不到的时候用wmsInNo搜索一次
                            wmsInNo = mBarcode;
                            mBarcode = null;
                            getWmsInStorageOrders();
                        } else if (!TextUtils.isEmpty(wmsInNo)) {
                            logisticNos = wmsInNo;
                            wmsInNo = null;
                            getWmsInStorageOrders();
                        } else if (!TextUtils.isEmpty(logisticNos)) {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, response));
                        } else {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_data_none, response));
                            orderList.clear();
                            simpleAdapter.notifyDataSetChanged();
                        }
                        logisticNos = null;
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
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
                // The WMS list is never paged, so load-more is ended after every reply.
                simpleAdapter.loadMoreEnd();
                getView().getRefreshView().setRefreshing(false);
                mBarcode = null;
                logisticNos = null;
            }
        });
    }

    /**
     * 获取订单详情
     *
     * @param orderNo 单号
     */
    private void getOrderInfo(final String orderNo) {
        getView().showProgress(true);
        model.getOrderInfo(orderNo, "1", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) {
                    return;
                }

                // A 500 reply during a scan is handled apart: the sub-code "0050320004" only shows
                // the failure and drops the barcode; any other sub-code retries as a page-0 search
                // with the barcode still set.
                if (response.getCode() == 500 && !TextUtils.isEmpty(mBarcode)) {
                    if ("0050320004".equals(response.getSubCode())) {
                        //提示失败,不再按条码查询
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        mBarcode = null;
                    } else {
                        getAllInStorageOrders(0);
                    }
                    return;
                }

                if (response.getCode() != 200) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    mBarcode = null;
                    return;
                }

                // No detail for a scanned number: search the paged list by the barcode instead.
                if (CollectionUtil.isEmpty(response.getResult().getData())
                        && !TextUtils.isEmpty(mBarcode)) {
                    getAllInStorageOrders(0);
                    return;
                }
                if (CollectionUtil.isEmpty(response.getResult().getData())) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                // Clearing the barcode here makes verifyErpOrders below treat the rows as a plain
                // page-0 list, so a single row cannot trigger getOrderInfo again.
                mBarcode = null;
                // Only the first row's status is checked; the value "3" held in orderFinish stops
                // the flow with an already-received message.
                if (orderFinish.equals(response.getResult().getData().get(0).getInStatus())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_received_all, response));
                    return;
                }

                //单个订单,直接进入收货
                if (response.getResult().getData().size() == 1) {
                    dealErpOrder(response.getResult().getData().get(0));
                    return;
                }

                //多个订单.列表显示
                List<StockInOrderBean> data = response.getResult().getData();
                // Detail rows may lack a type name and apply date, so they are filled from the
                // in-type lookup and from gmtCreate before listing.
                for (StockInOrderBean bean : data) {
                    if (TextUtils.isEmpty(bean.getInTypeName()) && !TextUtils.isEmpty(bean.getInType())) {
                        bean.setInTypeName(ReceiveGoodsUtil.getInstance().getTypeValue(bean.getInType()).getName());
                    }
                    if ((TextUtils.isEmpty(bean.getApplyDate()))) {
                        bean.setApplyDate(TimeUtil.stampToDateHour((long) bean.getGmtCreate()));
                    }
                }

                verifyErpOrders(data, 0, response);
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
     * Opens an ERP stock-in order. The bean is sent without its detail views, and orders with
     * isQcTestingNo equal to 1 are refused with a toast. An order from another warehouse first
     * goes through the warehouse lookup; otherwise the cached isStoreAccurate flag is used.
     */
    private void dealErpOrder(StockInOrderBean orderBean) {
        orderBean.setStockInDetailViews(null);
        Bundle bundle = new Bundle();
        bundle.putString("source", "ERP");
        bundle.putString("ownerId", ownerId);
        bundle.putString("ownerName", ownerName);
        bundle.putParcelable("InStorageOrder", orderBean);
        if (orderBean.getIsQcTestingNo() == 1) {
            ToastUtil.toastFail("暂不支持引用质检申请单收货装箱！");
        } else {
            //判断是否是同一个仓库
            if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
                verifyDifferentWarehouseGoActivity(bundle, orderBean);
            } else {
                bundle.putBoolean("isStoreAccurate", DFCacheHelper.isStoreAccurate());
                ARouter.getInstance().build("/goods/receive_and_boxing_goods")
                        .with(bundle)
                        .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
            }
        }
    }

    /**
     * 处理仓库的收货单
     *
     * @param orderBean
     */
    private void dealWmsOrderInfo(final StockInOrderBean orderBean) {
        orderBean.setVendId(StringUtil.val(orderBean.getProviderId()));
        orderBean.setVendName(StringUtil.val(orderBean.getProviderName()));
        Bundle bundle = new Bundle();
        bundle.putString("ownerId", ownerId);
        bundle.putString("ownerName", ownerName);
        orderBean.setStockInDetailViews(null);
        bundle.putParcelable("InStorageOrder", orderBean);
        bundle.putString("source", "WMS");

        //判断是否是同一个仓库
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
            verifyDifferentWarehouseGoActivity(bundle, orderBean);
        } else {
            bundle.putBoolean("isStoreAccurate", DFCacheHelper.isStoreAccurate());
            ARouter.getInstance().build("/goods/receive_and_boxing_goods")
                    .with(bundle)
                    .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
        }
    }

    /**
     * 获取预到货通知列表
     */
    private void getAllInStogetDeliveryOrders(final int page) {
        getView().showProgress(true);
        model.getDeliveryOrders(page, mBarcode, ownerId == null ? DFCacheHelper.getMemberId() : ownerId, new DFHttpCallBack<DFResponse<List<DeliveryOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<DeliveryOrderBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    if (deliveryOrderAdapter.getEmptyView() == null) {
                        deliveryOrderAdapter.setEmptyView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
                    }
                    List<DeliveryOrderBean> orderBean = response.getResult().getData();
                    if (orderBean != null && orderBean.size() > 0) {
                        // During a scan, a single hit opens the receive screen at once and several
                        // hits replace the list; without a scan the page is appended, after
                        // clearing for page 0.
                        if (mBarcode != null) {
                            Util.playSuccess();
                            //单个订单,直接进入收货
                            if (orderBean.size() == 1) {
                                delDeliveryOrder(orderBean.get(0));
                            } else {
                                deliveryOrderList.clear();
                                deliveryOrderAdapter.addData(orderBean);
                            }
                        } else {
                            if (page == 0) {
                                deliveryOrderList.clear();
                            }
                            deliveryOrderAdapter.addData(orderBean);
                            Util.playSuccess();
                        }
                    } else {
                        // Empty later page: everything is loaded. Empty scan: no arrival notice
                        // was found. Empty first page: clear the list and report no data.
                        if (deliveryOrderList.size() > 0 && page != 0) {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_load_all, response));
                        } else {
                            if (!TextUtils.isEmpty(mBarcode)) {
                                PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.common_no_arrival_order), response));
                            } else {
                                PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                                deliveryOrderList.clear();
                                deliveryOrderAdapter.notifyDataSetChanged();
                            }
                        }
                        Util.playFail();
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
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
                getView().getRefreshView().setRefreshing(false);
                deliveryOrderAdapter.loadMoreEnd();
                mBarcode = null;
            }
        });
    }

    /**
     * 处理到货单
     */
    private void delDeliveryOrder(DeliveryOrderBean deliveryOrderBean) {
        StockInOrderBean bean = new StockInOrderBean();
        bean.setRelDataId(deliveryOrderBean.getNoticeNo());
        bean.setInWarehouseId(deliveryOrderBean.getWarehouseId());
        bean.setIsQcTestingNo(deliveryOrderBean.getIsQcTestingNo());
        bean.setOwnerId(deliveryOrderBean.getOwnerId());
        bean.setInType(deliveryOrderBean.getInType());

        Bundle bundle = new Bundle();
        bundle.putString("ownerId", ownerId);
        bundle.putString("ownerName", ownerName);
        bundle.putString("source", "DELIVERY");
        bean.setStockInDetailViews(null);
        bundle.putParcelable("InStorageOrder", bean);
        if (deliveryOrderBean.getIsQcTestingNo() == 1) {
            ToastUtil.toastFail("暂不支持引用质检申请单收货装箱！");
        } else {
            //判断是否是同一个仓库
            if (!bean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
                verifyDifferentWarehouseGoActivity(bundle, bean);
            } else {
                bundle.putBoolean("isStoreAccurate", DFCacheHelper.isStoreAccurate());
                ARouter.getInstance().build("/goods/receive_and_boxing_goods")
                        .with(bundle)
                        .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
            }
        }
    }

    /**
     * Closes the wait dialog so it is not left showing while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * Drops all three search keys, then reloads from the start. Arrival notices reset their page
     * to 0. ERP clears the list at once and reloads page 0. WMS simply runs its single query
     * again.
     */
    @Override
    public void onRefresh() {
        mBarcode = null;
        wmsInNo = null;
        logisticNos = null;
        if ("到货单".equals(settingBean.getOrderMode()) && !PdaTypeUtil.isWdgjPro()) {
            deliveryOrderPageNo = 0;
            getAllInStogetDeliveryOrders(deliveryOrderPageNo);
        } else {
            if (ownerId == null) {
                pageNo = 0;
                orderList.clear();
                simpleAdapter.notifyDataSetChanged();
                getAllInStorageOrders(pageNo);
            } else {
                getWmsInStorageOrders();
            }
        }
    }

    /**
     * Pre-increments the page so the request asks for the next page. With an owner selected
     * nothing is requested, because WMS results are unpaged and load-more was already ended.
     */
    @Override
    public void onLoadMoreRequested() {
        if ("到货单".equals(settingBean.getOrderMode()) && !PdaTypeUtil.isWdgjPro()) {
            getAllInStogetDeliveryOrders(++deliveryOrderPageNo);
        } else {
            if (ownerId == null) {
                getAllInStorageOrders(++pageNo);
            }
        }
    }

    /**
     * RESULT_FIRST_USER from any launched screen refreshes the list. A RESULT_OK from settings
     * reloads the cached settings and switches list mode when the order mode changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_FIRST_USER) {//返回刷新页面
            onRefresh();
        }
        // Only an accepted settings screen reloads the setting.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SET) {
            // The old mode is kept so a change can be detected after the settings are reloaded.
            String tempOrderMode = settingBean.getOrderMode();

            settingBean = ReceiveBoxingSetCacheUtil.getVo();

            // isWdgjPro always uses the stock-in list, so only the reloaded settings matter here.
            if (PdaTypeUtil.isWdgjPro()) {
                return;
            }

            // An empty or unchanged mode leaves the current list and adapter alone.
            if (!TextUtils.isEmpty(settingBean.getOrderMode()) && !settingBean.getOrderMode().equals(tempOrderMode)) {
                if (!"到货单".equals(settingBean.getOrderMode())) {
                    getView().getScanEdit().setHint(HintUtil.hint(true, Hint.STORAGE, Hint.ASSOCIATED, Hint.GOODS));
                    pageNo = 0;
                    if (ownerId == null) {
                        getAllInStorageOrders(pageNo);
                    } else {
                        getWmsInStorageOrders();
                    }
                    // The adapter is rebuilt after the request is issued; the request's callbacks
                    // read the adapter field only when they run, so they use the rebuilt adapter.
                    initAdapter();
                } else {
                    deliveryOrderPageNo = 0;
                    getView().getScanEdit().setHint(Util.getString(R.string.common_scan_order_number));
                    getAllInStogetDeliveryOrders(deliveryOrderPageNo);
                    initDeliveryOrderAdapter();
                }
            }
        }
    }

    /**
     * Resets the cached receive-goods mode to the by-order value so the next session does not
     * reuse the last choice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //清空上次选择的收货模式
        LabelCacheHelper.setReceiveGoodsModel("按单收货");
    }

    /**
     * 单据的仓库不是当前仓库时,查询该仓库信息后再跳转
     */
    private void verifyDifferentWarehouseGoActivity(final Bundle bundle, final StockInOrderBean orderBean) {
        Map<String, String> map = new HashMap<>(16);
        map.put("ids", orderBean.getInWarehouseId());
        map.put("needWorkWarehouse", "1");
        wareHouseBeanList = null;
        getView().showProgress(true);
        DFHttp.get(R.string.common_store_listbycondition, map, new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                if (response.getCode() == 200) {
                    wareHouseBeanList = response.getResult().getData();
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // Navigation happens only when the lookup filled the list. The list is a field and
                // is cleared before each lookup.
                if (wareHouseBeanList != null && wareHouseBeanList.size() > 0) {
                    WareHouseBean wareHouseBean = wareHouseBeanList.get(0);
                    // For a foreign warehouse, the positioned-stock flag of the first returned
                    // warehouse replaces the cached isStoreAccurate value that the same-store
                    // paths use.
                    bundle.putBoolean("isStoreAccurate", wareHouseBean.getIsPositonStock() == 1);
                    ARouter
                            .getInstance()
                            .build("/goods/receive_and_boxing_goods")
                            .with(bundle)
                            .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                if (getView() != null) {
                    getView().loadFail();
                }
            }
        });

    }
}
