/*
 * Drives the receiving screen's order list in one of two modes chosen from the cached receive
 * settings: stock-in orders, or arrival notices when the receive type is "到货单" and isWdgjNormal is
 * false. Stock-in orders come from a paged ERP query when no other owner is selected, or from a
 * WMS query with a three-step scan fallback when one is. Scans, owner choices, pull-to-refresh and
 * load-more all feed the same loaders, which share mBarcode, the page counters and the backing
 * lists as mutable state. A single matching order opens its receiving screen directly, and an
 * order stored in another warehouse first goes through a warehouse lookup that picks the route.
 * Results from those screens and from the settings screen come back through onActivityResult.
 */
package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.InStorageOrdersView;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.DeliveryOrderBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.receivegoodssetting.ReceiveGoodsSetActivity;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBeanCache;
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
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SpannableUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 入库单Presenter
 */
public class InStoragePresenter extends BasePresenter<InStorageOrdersView>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * 详情
     */
    private static final int REQUEST_CODE_DETAIL = 1;
    /**
     * 本地设置
     */
    private static final int REQUEST_CODE_SET = 200;
    /**
     * 数据
     */
    private final List<StockInOrderBean> orderList = new ArrayList<>();
    /**
     * Backing list for the arrival-notice adapter; like orderList it is cleared directly and
     * indexed by adapter position, so the code treats it as the adapter's own data.
     */
    private final List<DeliveryOrderBean> deliveryOrderList = new ArrayList<>();
    /**
     * Zero-based ERP page index: onLoadMoreRequested adds one, a failed page load steps it back by
     * one, and refresh or switching to the member's own orders resets it to 0. Only used while
     * ownerId is null.
     */
    private int pageNo;
    /**
     * Zero-based arrival-notice page index; reset to 0 before every scan, owner change and
     * refresh, so those always query from the first page.
     */
    private int deliveryOrderPageNo = 0;
    /**
     * View
     */
    private BaseQuickAdapter<StockInOrderBean, BaseViewHolder> simpleAdapter;
    /**
     * Built only in arrival-notice mode; the arrival-notice callbacks dereference it, so
     * initDeliveryOrderAdapter must have run before any response is handled.
     */
    private BaseQuickAdapter<DeliveryOrderBean, BaseViewHolder> deliveryOrderAdapter;
    /**
     * Receive settings read from the "RECEIVE_PRINT" cache entry; its receive type selects the
     * list mode and its show flags decide which rows convert makes visible. Reloaded when the
     * settings screen returns OK.
     */
    private ReceivePrintBean settingBean;
    /**
     * Created on the first showPopView call and reused afterwards, so its menu entries are fixed
     * at that time.
     */
    private HeadPopupWindow popupWindow;
    /**
     * Model
     */
    private ReceiveGoodsModel model;
    /**
     * 扫描的条码
     */
    private String mBarcode;
    /**
     * Third filter step of the WMS lookup: filled only from wmsInNo when the second step finds
     * nothing, and set back to null when a WMS request completes or finds a single order.
     */
    private String logisticNos;
    /**
     * Owner picked in the popup; ownerLayout preselects the one whose id matches the member id.
     */
    private UserOwnerBean ownerBean;
    /**
     * Owner choices from OwnerUtil; stays null when OwnerUtil returns an empty owner string.
     */
    private List<UserOwnerBean> ownerList;
    /**
     * Null means the member's own orders, served by the paged ERP query; any other owner's id, as
     * a string, switches stock-in mode to the WMS query and is sent as the owner in arrival-notice
     * queries, which otherwise get the member id.
     */
    private String ownerId;
    /**
     * Second filter step of the WMS lookup, taken from a scanned barcode that matched nothing in
     * the first step; cleared by onRefresh or when moved on to logisticNos.
     */
    private String wmsInNo;

    /**
     * Shown only by the ERP list load; the other loaders use the view's showProgress instead.
     * Dismissed on completion and in onPause.
     */
    private WaitDialog waitDialog;
    /**
     * Result of the latest warehouse lookup in verifyDifferentWarehouseGoActivity, reset to null
     * before each lookup so navigation never uses an earlier warehouse.
     */
    private List<WareHouseBean> wareHouseBeanList;

    /**
     * Sets up the screen once: loads settings and owners, starts the first list request and builds
     * the matching adapter, then wires the scan field, owner selector and logistics picker. The
     * first request is sent before the adapter is built, so its callback relies on the adapter
     * existing by the time the response is handled.
     */
    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        waitDialog = new WaitDialog(getView().getActivity());
        ownerLayout();
        // Stock-in mode unless the receive type is exactly "到货单"; isWdgjNormal forces stock-in
        // mode whatever the setting says. The same test picks the mode throughout the presenter.
        if (!"到货单".equals(settingBean.getReceiveType()) || PdaTypeUtil.isWdgjNormal()) {
            // ownerLayout sets ownerBean but leaves ownerId null and pageNo is still 0, so this
            // loads the member's first ERP page with no barcode filter.
            getAllInStorageOrders(pageNo);
            initAdapter();
        } else {
            getAllInStogetDeliveryOrders(deliveryOrderPageNo);
            // In arrival-notice mode the scan field asks for an order number instead.
            getView().getScanEdit().setHint(Util.getString(R.string.common_scan_order_number));
            initDeliveryOrderAdapter();
        }
        getView().getLayoutOwner().setOnClickListener(v -> showOwnerPopWindow());
        // 获取焦点
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                // The logistics view's tag goes to InterceptUtil along with the raw scan, and the
                // returned value becomes mBarcode for whichever query follows.
                mBarcode = InterceptUtil.interceptInOrder(getView().getChooseLogisticView().getTag(), s);
                // The field is emptied at once so the next scan starts fresh, while mBarcode keeps
                // the value for the asynchronous callbacks.
                getView().getScanEdit().setText("");
                if (!"到货单".equals(settingBean.getReceiveType()) || PdaTypeUtil.isWdgjNormal()) {
                    // With no other owner the scan is first looked up as an order number in
                    // getOrderInfo; with one, it starts the WMS fallback chain at its first step.
                    if (ownerId == null) {
                        getOrderInfo(null, mBarcode);
                    } else {
                        getWmsInStorageOrders();
                    }
                } else {
                    // A scan in arrival-notice mode restarts paging at 0 and uses mBarcode as the
                    // query filter; that request's onComplete clears mBarcode again.
                    deliveryOrderPageNo = 0;
                    getAllInStogetDeliveryOrders(deliveryOrderPageNo);
                }
            }
            // The scan listener returns false in every case.
            return false;
        });
        if (PdaTypeUtil.isWdgjNormal()) {
            // isWdgjNormal replaces the hint with a combined storage, associated and goods hint.
            getView().getScanEdit().setHint(HintUtil.hint(true, Hint.STORAGE, Hint.ASSOCIATED, Hint.GOODS));
        }
        // Tapping the logistics view opens ChooseLogisticUtil's picker on it; the scan handler
        // reads this view's tag on each scan.
        getView().getChooseLogisticView().setOnClickListener(v -> ChooseLogisticUtil.chooseLogistic(getView().getChooseLogisticView()));
    }

    /**
     * Owner popup callback: any pick drops the pending barcode, empties the visible list and
     * reloads. Choosing the member's own owner sets ownerId to null; any other owner stores its id
     * as a string.
     */
    private void showOwnerPopWindow() {
        DialogUtil.ownerPopupNew(ownerList, getView().getTvOwnerName(), getView().getTvOwnerName().getWidth(), (ownerBean -> {
            this.ownerBean = ownerBean;
            mBarcode = null;
            if (!"到货单".equals(settingBean.getReceiveType()) || PdaTypeUtil.isWdgjNormal()) {
                if (simpleAdapter != null) {
                    // Cleared through the adapter's data so the old owner's rows disappear before
                    // the new request returns.
                    simpleAdapter.getData().clear();
                    simpleAdapter.notifyDataSetChanged();
                }
                // Another owner's stock-in orders come only from the WMS query, which is not
                // paged; the member's own orders restart the ERP list at page 0.
                if (!this.ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                    ownerId = this.ownerBean.getId() + "";
                    getWmsInStorageOrders();
                } else {
                    ownerId = null;
                    pageNo = 0;
                    getAllInStorageOrders(0);
                }
            } else {
                if (deliveryOrderAdapter != null) {
                    deliveryOrderAdapter.getData().clear();
                    deliveryOrderAdapter.notifyDataSetChanged();
                }
                // In arrival-notice mode both branches reload the same query from page 0; only the
                // owner sent with it changes.
                if (this.ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                    ownerId = null;
                } else {
                    ownerId = this.ownerBean.getId() + "";
                }
                deliveryOrderPageNo = 0;
                getAllInStogetDeliveryOrders(deliveryOrderPageNo);
            }
            // The label shows the picked owner's name once the reload has been started.
            getView().getTvOwnerName().setText(this.ownerBean.getName());
        }));
    }

    /**
     * Builds the stock-in list adapter and binds it to the RecyclerView; it runs from init and
     * again when the settings switch back to stock-in mode, so the same RecyclerView can receive
     * it more than once.
     */
    private void initAdapter() {
        // 新版ERP适配器
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean, BaseViewHolder>(R.layout.sv_item_order) {

            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean item) {
                helper.setText(R.id.tv_order_no, item.getInNo());
                // Only status "1" maps to the to-do label; every other value, including null,
                // shows the in-progress label.
                helper.setText(R.id.tv_order_status, "1".equals(item.getInStatus()) ? mContext.getString(R.string.sv_instore_to_do) : mContext.getString(R.string.sv_instore_doing));
                // Counts are expected as numeric strings: Double.valueOf parses them before
                // CountUtil formats them.
                helper.setText(R.id.tv_order_num, CountUtil.countToStr(Double.valueOf(item.getSkuCount())));
                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(Double.valueOf(item.getGoodsCount())));
                // Type falls back from name to message and supplier from vendor name to provider
                // name, since either field of each pair may be the filled one.
                helper.setText(R.id.tv_in_type, TextUtils.isEmpty(item.getInTypeName()) ? item.getInTypeMsg() : item.getInTypeName());
                helper.setText(R.id.tv_supply, TextUtils.isEmpty(item.getVendName()) ? item.getProviderName() : item.getVendName());
                helper.setText(R.id.tv_in_reason, Util.getString(R.string.common_storage_reason) +
                        (TextUtils.isEmpty(item.getInReason()) ? "" : item.getInReason()));
                // With no owner selected applyDate is read as epoch milliseconds and formatted by
                // getDate; with an owner it is shown as the raw string, or nothing when empty.
                helper.setText(R.id.tv_creat_date, ContextHolder.getString(R.string.sv_in_storage_create_time) +
                        (TextUtils.isEmpty(ownerId) ? getDate(item.getApplyDate()) : TextUtils.isEmpty(item.getApplyDate()) ? "" : item.getApplyDate()));
                // The reason line appears only for in type "104" with a non-empty reason.
                helper.setVisible(R.id.tv_in_reason, "104".equals(item.getInType()) && !TextUtils.isEmpty(item.getInReason()));
                helper.setText(R.id.tv_memo, !TextUtils.isEmpty(item.getMemo()) ? item.getMemo() : "");
                helper.setVisible(R.id.tv_memo, !TextUtils.isEmpty(item.getMemo()));
                helper.setVisible(R.id.tv_memo_tag, !TextUtils.isEmpty(item.getMemo()));
                // 新版增加供应商
                helper.setVisible(R.id.tv_supply, !TextUtils.isEmpty(item.getVendName()) || !TextUtils.isEmpty(item.getProviderName()));
                // Supplier text and tag show when either the vendor or the provider name is
                // present, matching the fallback used for the text.
                helper.setVisible(R.id.tv_supply_tag, !TextUtils.isEmpty(item.getVendName()) || !TextUtils.isEmpty(item.getProviderName()));
                helper.setText(R.id.tv_supply_tag, Util.getString(R.string.sv_receive_goods_suplier));
                // The remaining rows follow the settings flags, which is why a settings change
                // only needs notifyDataSetChanged to take effect.
                helper.setVisible(R.id.tv_in_type, settingBean.isShowInstorageType());
                helper.setVisible(R.id.tv_in_type_tag, settingBean.isShowInstorageType());
                helper.setVisible(R.id.tv_creat_date, settingBean.isShowApplyTime());
                // The related number also needs a non-empty relDataId to be shown.
                helper.setVisible(R.id.tv_rel_no, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getRelDataId()));
                helper.setVisible(R.id.tv_rel_no_tag, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getRelDataId()));
                TextView tvRelNo = helper.getView(R.id.tv_rel_no);
                helper.setText(R.id.tv_rel_no, StringUtil.val(item.getRelDataId()));
                // The line count is known only after layout, so the check runs in a one-shot
                // pre-draw listener that unregisters itself first. Each bind of a recycled row
                // registers a new listener on the reused view.
                tvRelNo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ViewTreeObserver observer = tvRelNo.getViewTreeObserver();
                        observer.removeOnPreDrawListener(this);
                        // Example: a related number that wraps onto two lines gets its full value
                        // stored in the tag, is cut to its first line minus 8 characters, and gets
                        // a clickable " " plus more-detail suffix; a one-line number is left as
                        // set.
                        int lines = tvRelNo.getLineCount();
                        if (lines > 1) {
                            tvRelNo.setTag(item.getRelDataId());
                            String strMore = getMaxLineStr(tvRelNo, 1);
                            TextViewUrlSpan textViewUrlSpan = new TextViewUrlSpan();
                            // The span's click handler reads the full number back from the view
                            // tag, not from the truncated text.
                            CharSequence span = SpannableUtil.buildDetailSpan(strMore, " " + Util.getString(R.string.common_detail_more), textViewUrlSpan);
                            tvRelNo.setText(span);
                            // LinkMovementMethod is needed for taps on the ClickableSpan to reach
                            // its onClick.
                            tvRelNo.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        // Returning false cancels the current draw pass, so a row with a long
                        // number is not drawn once untruncated before the span is set.
                        return false;
                    }
                });
            }

            // Joins the text of the first lines of the layout and drops its last 8 characters to
            // leave room for the suffix. Example: a first line of 20 characters keeps its first
            // 12.
            private String getMaxLineStr(TextView tv, int lines) {
                Layout layout =  tv.getLayout();
                String originText = tv.getText().toString();
                StringBuilder maxLineStr = new StringBuilder();
                for(int maxLine =0;maxLine < lines;maxLine++){
                    int lineStart = layout.getLineStart(maxLine);
                    int lineEnd = layout.getLineEnd(maxLine);
                    String lineStr = originText.substring(lineStart, lineEnd);
                    maxLineStr.append(lineStr);
                }
                return maxLineStr.substring(0,maxLineStr.length()-8) + "";
            }

            // Opens an exception-style dialog showing the full related number, which comes from
            // the tag set when the text was truncated.
            class TextViewUrlSpan extends ClickableSpan {
                @Override
                public void onClick(@NonNull View widget) {
                    String content = widget.getTag().toString();
                    DialogUtil.exception((Activity) mContext, Util.getString(R.string.common_rel_no_tag), content, content, null);
                }
            }
        };
        // Only taps on an iv_goods_image child react, opening the image whose path is stored on
        // that view under router_image_tag.
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        // Decoration is added only when the list has none, so rebuilding the adapter after a
        // settings change does not stack extra bottom spacing.
        if (getView().getList().getItemDecorationCount() <= 0) {
            getView().getList().addItemDecoration(ItemDecorationUtil.spaceBottom());
        }
        simpleAdapter.openLoadAnimation();
        getView().getList().setAdapter(simpleAdapter);
        // orderList is given to setNewData; elsewhere it is cleared directly and read by adapter
        // position, so the code treats it as the adapter's backing list.
        simpleAdapter.setNewData(orderList);
        // The presenter itself handles pull-to-refresh and load-more; both read the current mode
        // and owner to pick the query.
        getView().getRefreshView().setOnRefreshListener(this);
        simpleAdapter.setOnLoadMoreListener(this, getView().getList());
        simpleAdapter.setOnItemClickListener((adapter, view, position) -> {
            // isFirstClick drops rapid repeat taps so one order is not opened twice.
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            if (orderList.size() < position) {
                return;
            }
            StockInOrderBean bean = orderList.get(position);
            // Without an owner a row needs an order number to open the ERP flow; with an owner
            // every row goes to the WMS flow; an ERP row with no number does nothing.
            if (!TextUtils.isEmpty(bean.getInNo()) && ownerId == null) {
                dealErpOrder(bean);
            } else if (ownerId != null) {
                dealWmsOrderInfo(bean);
            }
        });
    }

    /**
     * Same setup as initAdapter for arrival notices; both bind to the same RecyclerView and
     * refresh view, so whichever was built last owns the list and its listeners.
     */
    private void initDeliveryOrderAdapter() {
        // 到货单适配器
        deliveryOrderAdapter = new BaseQuickAdapter<DeliveryOrderBean, BaseViewHolder>(R.layout.sv_item_order) {

            @Override
            protected void convert(final BaseViewHolder helper, final DeliveryOrderBean item) {
                // Arrival-notice rows reuse the stock-in row layout: the notice number and status
                // message fill the order slots, the arrival time the date slot, and the reason and
                // memo rows stay hidden.
                helper.setText(R.id.tv_order_no, item.getNoticeNo());
                helper.setText(R.id.tv_order_status, item.getNoticeStatusMsg());
                helper.setText(R.id.tv_order_num, CountUtil.countToStr(item.getSkuCount()));
                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getGoodsCount()));
                helper.setText(R.id.tv_in_type, item.getInTypeName());
                helper.setText(R.id.tv_supply, item.getVendorName());
                helper.setText(R.id.tv_creat_date, Util.getString(R.string.common_arrival_time) + item.getNoticeDate());
                helper.setVisible(R.id.tv_in_reason, false);
                helper.setVisible(R.id.tv_memo, false);
                helper.setVisible(R.id.tv_memo_tag, false);
                // 新版增加供应商
                helper.setVisible(R.id.tv_supply, !TextUtils.isEmpty(item.getVendorName()) && settingBean.isShowCorrespondingCompany());
                helper.setVisible(R.id.tv_supply_tag, !TextUtils.isEmpty(item.getVendorName()) && settingBean.isShowCorrespondingCompany());
                helper.setText(R.id.tv_supply_tag, Util.getString(R.string.sv_receive_goods_suplier));
                helper.setVisible(R.id.tv_in_type, settingBean.isShowInstorageType());
                helper.setVisible(R.id.tv_in_type_tag, settingBean.isShowInstorageType());
                helper.setVisible(R.id.tv_creat_date, settingBean.isShowApplyTime());
                // The stock-in number plays the related-number role here, with the same one-line
                // truncation and detail dialog as in initAdapter.
                helper.setVisible(R.id.tv_rel_no, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getStockinNo()));
                helper.setVisible(R.id.tv_rel_no_tag, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getStockinNo()));
                TextView tvRelNo = helper.getView(R.id.tv_rel_no);
                helper.setText(R.id.tv_rel_no, StringUtil.val(item.getStockinNo()));
                tvRelNo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ViewTreeObserver observer = tvRelNo.getViewTreeObserver();
                        observer.removeOnPreDrawListener(this);
                        int lines = tvRelNo.getLineCount();
                        if (lines > 1) {
                            tvRelNo.setTag(item.getStockinNo());
                            String strMore = getMaxLineStr(tvRelNo, 1);
                            TextViewUrlSpan textViewUrlSpan = new TextViewUrlSpan();
                            CharSequence span = SpannableUtil.buildDetailSpan(strMore, " " + Util.getString(R.string.common_detail_more), textViewUrlSpan);
                            tvRelNo.setText(span);
                            tvRelNo.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        return false;
                    }
                });
            }

            // Same as the stock-in adapter: first layout line minus its last 8 characters.
            private String getMaxLineStr(TextView tv, int lines) {
                Layout layout =  tv.getLayout();
                String originText = tv.getText().toString();
                StringBuilder maxLineStr = new StringBuilder();
                for(int maxLine =0;maxLine < lines;maxLine++){
                    int lineStart = layout.getLineStart(maxLine);
                    int lineEnd = layout.getLineEnd(maxLine);
                    String lineStr = originText.substring(lineStart, lineEnd);
                    maxLineStr.append(lineStr);
                }
                return maxLineStr.substring(0,maxLineStr.length()-8) + "";
            }

            class TextViewUrlSpan extends ClickableSpan {
                @Override
                public void onClick(@NonNull View widget) {
                    String content = widget.getTag().toString();
                    DialogUtil.exception((Activity) mContext, Util.getString(R.string.common_rel_no_tag), content, content, null);
                }
            }
        };
        deliveryOrderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        if (getView().getList().getItemDecorationCount() <= 0) {
            getView().getList().addItemDecoration(ItemDecorationUtil.spaceBottom());
        }
        deliveryOrderAdapter.openLoadAnimation();
        getView().getList().setAdapter(deliveryOrderAdapter);
        deliveryOrderAdapter.setNewData(deliveryOrderList);
        getView().getRefreshView().setOnRefreshListener(this);
        deliveryOrderAdapter.setOnLoadMoreListener(this, getView().getList());
        // Every tap past the debounce opens the tapped notice; there is no owner or order-number
        // check as in the stock-in list.
        deliveryOrderAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            DeliveryOrderBean bean = deliveryOrderList.get(position);
            delDeliveryOrder(bean);
        });
    }

    /**
     * 货主list
     */
    private void ownerLayout() {
        // The selector is shown only when OwnerUtil has an owner string and more than one owner;
        // with one owner or none it keeps its layout visibility and ownerId stays null.
        if (!TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
            ownerList = OwnerUtil.getAllOwner();
            if (ownerList.size() > 1) {
                getView().getLayoutOwner().setVisibility(View.VISIBLE);
                for (UserOwnerBean bean : ownerList) {
                    // Preselects the member's own owner; ownerId is not set here, so the first
                    // load still uses the member's ERP orders.
                    if (bean.getId() != null && bean.getId().equals(DFCacheHelper.getMemberId())) {
                        ownerBean = bean;
                        getView().getTvOwnerName().setText(ownerBean.getName());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device's default time zone; for
     * example 0 ms gives 1970-01-01 00:00:00 when that zone is UTC.
     */
    private String getDate(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(NumberUtil.parseLong(time));
        return format.format(date);
    }

    /**
     * Builds the header menu once and shows it at menuView. Position 1 is always
     * receive-without-order; the rest are matched by label because the purchase entry is left out
     * when the warehouse category type is "1", which shifts the later positions.
     */
    public void showPopView(final View menuView) {
        if (popupWindow == null) {
            final List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_receive_goods_by_order));
            list.add(getString(R.string.common_receive_goods_without_order));
            if (!"1".equals(DFCacheHelper.getWarehouseCategoryType())) {
                list.add(getString(R.string.common_receive_goods_by_purchase));
            }
            list.add(getString(R.string.common_consolidated_receipt));
            list.add(Util.getString(R.string.common_local_setting));
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                // Position 0, receive by order, matches none of the branches, so tapping it does
                // nothing.
                if (position == 1) {
                    ARouter.getInstance().build("/sv/receivegoods_withoutorder").navigation();
                } else if (list.get(position).equals(getString(R.string.common_receive_goods_by_purchase))) {
                    // The purchase screen opens directly once the STARTING_RECEIVE_BY_PURCHASE
                    // flag is set; otherwise a tip is shown first and its confirm callback opens
                    // the screen.
                    if (BooleanCache.getBoolean("STARTING_RECEIVE_BY_PURCHASE", false)) {
                        ARouter.getInstance().build("/sv/receivegoods_by_purchase").navigation();
                    } else {
                        DialogUtil.tip(getView().getActivity(), Util.getString(R.string.common_receive_by_purchase_promote), null, dialog -> ARouter.getInstance().build("/sv/receivegoods_by_purchase").navigation());
                    }
                } else if (list.get(position).equals(getString(R.string.common_local_setting))) {
                    // The settings result returns with REQUEST_CODE_SET and is handled in
                    // onActivityResult.
                    getView().getActivity().startActivityForResult(new Intent(getView().getActivity(), ReceiveGoodsSetActivity.class), REQUEST_CODE_SET);
                } else if (list.get(position).equals(getString(R.string.common_consolidated_receipt))) {
                    ARouter.getInstance().build("/sv/consolidated_receipt").navigation();
                }
            });
        }
        popupWindow.show(menuView);
    }

    /**
     * Loads one ERP page of stock-in orders, filtered by mBarcode when a scan is pending, and
     * hands the result to addErpOrderBean. A wait dialog covers the request, and pull-to-refresh
     * is stopped when it completes.
     */
    private void getAllInStorageOrders(final int page) {
        waitDialog.show();
        model.getOrders(page, mBarcode, "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (null == getView()) {
                    return;
                }
                if (response.getCode() == 200) {
                    // The empty-view layout is inflated on the first successful response only and
                    // kept afterwards.
                    if (simpleAdapter.getEmptyView() == null) {
                        simpleAdapter.setEmptyView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
                    }
                    List<StockInOrderBean> orderBean = response.getResult().getData();
                    addErpOrderBean(orderBean, page, response);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == getView()) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
                // A failed load-more rolls pageNo back so the next load-more asks for the same
                // page again: page 3 fails, pageNo becomes 2, and the next request is page 3
                // again. A failed page 0 needs no rollback.
                if (page > 0) {
                    pageNo = page - 1;
                    simpleAdapter.loadMoreFail();
                }
                // Dropping the barcode on error means a later load-more or refresh is not filtered
                // by the failed scan.
                mBarcode = null;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (null == getView()) {
                    return;
                }
                // Runs whether the request succeeded or failed, so both the dialog and the refresh
                // spinner always close.
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                getView().getRefreshView().setRefreshing(false);
            }
        });
    }

    /**
     * Merges one ERP result into the list or, for a scan with exactly one hit, opens it. A full
     * page is 10 orders and any other count ends load-more: page 0 returns 10 and load-more stays
     * on; page 1 returns 4, they are appended and load-more ends.
     */
    private void addErpOrderBean(List<StockInOrderBean> orderBean, int pageNo, DFResponse<List<StockInOrderBean>> response) {
        if (null != orderBean && orderBean.size() > 0) {
            // mBarcode is left set here so getOrderInfo can attach it as the serial number when
            // the order's swap flag asks for that.
            if (!TextUtils.isEmpty(mBarcode) && orderBean.size() == 1) {
                StockInOrderBean bean = orderBean.get(0);
                getOrderInfo(bean, null);
            } else {
                // Only page 0 replaces the list; later pages append.
                if (pageNo == 0) {
                    orderList.clear();
                }
                simpleAdapter.addData(orderBean);
                if (orderBean.size() != 10) {
                    simpleAdapter.loadMoreEnd();
                } else {
                    simpleAdapter.loadMoreComplete();
                }
                Util.playSuccess();
            }
        } else {
            // Empty result: the message depends on why it is empty, a scan with no match, the end
            // of a list already showing orders, or an empty first page, and only the last case
            // clears the list.
            if (mBarcode != null) {
                // 扫码动作加载无数据提示
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
            } else if (orderList.size() > 0 && pageNo != 0) {
                // 有数据且非第一页加载无数据提示
                PrintUtil.toastMakeText(R.string.sv_in_storage_load_all_order);
            } else {
                // 首页加载无数据
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_in_storage_load_all_order, response));
                // 清空列表
                orderList.clear();
                // Redraws the now-empty list so rows from the earlier load are removed.
                simpleAdapter.notifyDataSetChanged();
            }
            // Every empty result ends load-more and drops the barcode, so the next refresh or scan
            // starts unfiltered.
            Util.playFail();
            simpleAdapter.loadMoreEnd();
            mBarcode = null;
        }
    }

    /**
     * Looks up another owner's stock-in orders through WMS, trying a scan in up to three roles:
     * first as mBarcode, then as wmsInNo, then as logisticNos. Example: scanning X with no match
     * sends X as barcode, retries with wmsInNo X, then with logisticNos X, and only the third
     * empty answer shows a message and clears the list.
     */
    private void getWmsInStorageOrders() {
        getView().showProgress(true);
        model.getWmsOrders(ownerId, mBarcode, wmsInNo, logisticNos, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (null == getView()) {
                    return;
                }
                if (response.getCode() == 200) {
                    if (simpleAdapter.getEmptyView() == null) {
                        simpleAdapter.setEmptyView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
                    }
                    List<StockInOrderBean> orderBean = response.getResult().getData();
                    if (orderBean != null && orderBean.size() > 0) {
                        // A filtered lookup with exactly one hit opens it; an unfiltered lookup,
                        // or several hits, replaces the whole list, since WMS results are not
                        // paged.
                        boolean isBarcodeOrder = !TextUtils.isEmpty(mBarcode) || !TextUtils.isEmpty(wmsInNo) || !TextUtils.isEmpty(logisticNos);
                        if (isBarcodeOrder && orderBean.size() == 1) {
                            logisticNos = null;
                            dealWmsOrderInfo(orderBean.get(0));
                        } else {
                            orderList.clear();
                            simpleAdapter.addData(orderBean);
                            Util.playSuccess();
                        }
                    } else {
                        Util.playFail();
                        if (mBarcode != null) {
                            // Each retry moves the value one step along and empties the field it
                            // came from; the chain ends when none of the three fields is left to
                            // move.
                            wmsInNo = mBarcode;
                            mBarcode = null;
                            getWmsInStorageOrders();
                        } else if (!TextUtils.isEmpty(wmsInNo)) {
                            logisticNos = wmsInNo;
                            wmsInNo = null;
                            getWmsInStorageOrders();
                        } else {
                            // logisticNos picks the message: the no-order text while it is still
                            // set, the order-not-exist text otherwise.
                            if (!TextUtils.isEmpty(logisticNos)) {
                                PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
                            } else {
                                PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_order_not_exist, response));
                            }
                            orderList.clear();
                            simpleAdapter.notifyDataSetChanged();
                            logisticNos = null;
                        }
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == getView()) {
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
                if (null == getView()) {
                    return;
                }
                // Completion ends load-more for the WMS list and clears logisticNos; a retry
                // started in onSuccess evaluated its arguments when it was issued.
                getView().showProgress(false);
                simpleAdapter.loadMoreEnd();
                getView().getRefreshView().setRefreshing(false);
                logisticNos = null;
            }
        });
    }

    /**
     * Looks up a single stock-in order by number, either from an order picked out of a list search
     * or from a raw scanned value. Depending on the answer it opens the order, lists several
     * matches, falls back to the paged list search with the scan as filter, or reports an error.
     */
    private void getOrderInfo(final StockInOrderBean order, final String no) {
        getView().showProgress(true);
        String orderNo = order != null ? order.getInNo() : no;
        model.getOrderInfo(orderNo, "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (null == getView()) {
                    return;
                }
                // A 500 answer for a scan falls back to the list search unless the sub-code is one
                // of the two listed here, which are reported with their context id instead.
                if (response.getCode() == 500 && !TextUtils.isEmpty(mBarcode)) {
                    // 如果条码不为空，且code==500
                    if (!"0050320004".equals(response.getSubCode()) && !"0050610009".equals(response.getSubCode())) {
                        getAllInStorageOrders(0);
                    } else {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        mBarcode = null;
                    }
                } else if (response.getCode() == 200) {
                    // An empty answer for a scan also falls back to the list search; without a
                    // scan it is reported.
                    if (CollectionUtil.isEmpty(response.getResult().getData()) && !TextUtils.isEmpty(mBarcode)) {
                        getAllInStorageOrders(0);
                    } else if (CollectionUtil.isEmpty(response.getResult().getData())) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        mBarcode = null;
                    } else if ("3".equals(response.getResult().getData().get(0).getInStatus())) {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.sv_instore_order_received);
                        mBarcode = null;
                    } else {
                        if (response.getResult().getData().size() == 1) {
                            StockInOrderBean bean = response.getResult().getData().get(0);
                            // 指定序列号为扫描的条码
                            if (null != order && order.getSwapSerialNo() == 1 && !TextUtils.isEmpty(mBarcode)) {
                                bean.setAppointedSerialNo(mBarcode);
                            }
                            dealErpOrder(bean);
                        } else {
                            List<StockInOrderBean> orderBean = response.getResult().getData();
                            for (StockInOrderBean bean : orderBean) {
                                // Several matches are shown as a list: a missing type name is
                                // looked up from the type code, and a missing applyDate is filled
                                // from gmtCreate as a number string so convert can format it as
                                // epoch milliseconds.
                                if (TextUtils.isEmpty(bean.getInTypeName()) && !TextUtils.isEmpty(bean.getInType())) {
                                    bean.setInTypeName(ReceiveGoodsUtil.getInstance().getTypeValue(bean.getInType()).getName());
                                }
                                if (TextUtils.isEmpty(bean.getApplyDate())) {
                                    bean.setApplyDate(String.valueOf(bean.getGmtCreate()));
                                }
                            }
                            // Passed as page 0 so the list is replaced; mBarcode is still set
                            // here, but with more than one order addErpOrderBean lists them rather
                            // than opening one.
                            addErpOrderBean(orderBean, 0, response);
                        }
                        // Cleared only after the order has been opened or listed, since
                        // dealErpOrder and addErpOrderBean run while mBarcode is still set.
                        mBarcode = null;
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    mBarcode = null;
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == getView()) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
                mBarcode = null;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (null == getView()) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * 进入ERP入库单详情(新入库)
     */
    private void dealErpOrder(StockInOrderBean orderBean) {
        // The passed bean itself is changed: its detail views are nulled before it is put into the
        // bundle. The source tag "ERP" and ownerId travel with it.
        orderBean.setStockInDetailViews(null);
        Bundle bundle = new Bundle();
        bundle.putString("source", "ERP");
        bundle.putString("ownerId", ownerId);
        bundle.putParcelable("InStorageOrder", orderBean);
        // isQcTestingNo 1 routes to the quality-check screen and anything else to the order detail
        // screen; an order from another warehouse goes through the warehouse lookup first,
        // carrying the same choice.
        if (orderBean.getIsQcTestingNo() == 1) {
            if (!DFCacheHelper.getStore().equals(orderBean.getInWarehouseId())) {
                // 仓库与当前仓库不一致，验证仓库类型以做相应跳转
                verifyDifferentWarehouseGoActivity(bundle,orderBean,true);
            } else {
                ARouter.getInstance().build("/sv/receivegoods/qualitycheck").with(bundle)
                        .navigation(getView().getActivity(), 1);
            }
        } else {
            if (!DFCacheHelper.getStore().equals(orderBean.getInWarehouseId())) {
                // 仓库与当前仓库不一致，验证仓库类型以做相应跳转
                verifyDifferentWarehouseGoActivity(bundle,orderBean,false);
            } else {
                // Request code 1 is used for every detail screen; a RESULT_FIRST_USER coming back
                // from it refreshes the list in onActivityResult.
                ARouter.getInstance().build("/sv/instorage_order_detail").with(bundle).navigation(getView().getActivity(), 1);
            }
        }
    }

    /**
     * 进入WMS入库单详情(新入库)
     * @param orderBean
     */
    private void dealWmsOrderInfo(final StockInOrderBean orderBean) {
        // Provider id and name are copied into the vendor fields before the bean is bundled with
        // source "WMS".
        orderBean.setVendId(StringUtil.val(orderBean.getProviderId()));
        orderBean.setVendName(StringUtil.val(orderBean.getProviderName()));
        Bundle bundle = new Bundle();
        bundle.putString("ownerId", ownerId);
        orderBean.setStockInDetailViews(null);
        bundle.putParcelable("InStorageOrder", orderBean);
        bundle.putString("source", "WMS");
        // Only the warehouse comparison picks the route here; WMS orders have no quality-check
        // branch.
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
            // 仓库与当前仓库不一致，验证仓库类型以做相应跳转
            verifyDifferentWarehouseGoActivity(bundle,orderBean,false);
        } else {
            ARouter.getInstance().build("/sv/instorage_order_detail").with(bundle).navigation(getView().getActivity(), 1);
        }
    }

    /**
     * Loads one page of arrival notices for ownerId, or for the member when no owner is selected,
     * filtered by mBarcode. There is no fixed page size: load-more continues after every non-empty
     * unfiltered page and ends once a page comes back empty.
     */
    private void getAllInStogetDeliveryOrders(final int pageNo) {
        getView().showProgress(true);
        model.getDeliveryOrders(pageNo, mBarcode, ownerId == null ? DFCacheHelper.getMemberId() : ownerId,
                new DFHttpCallBack<DFResponse<List<DeliveryOrderBean>>>(getView().getActivity()) {
                    // Per-request flag, false unless this response added a non-empty unfiltered
                    // page; onComplete uses it to choose loadMoreComplete or loadMoreEnd, so
                    // errors and scan results end load-more.
                    private boolean hasMore;

                    @Override
                    public void onSuccess(DFResponse<List<DeliveryOrderBean>> response) {
                        if (null == getView()) {
                            return;
                        }
                        if (response.getCode() == 200) {
                            if (deliveryOrderAdapter.getEmptyView() == null) {
                                deliveryOrderAdapter.setEmptyView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
                            }
                            List<DeliveryOrderBean> orderBean = response.getResult().getData();
                            if (null != orderBean && orderBean.size() > 0) {
                                // A scan with one match opens it at once; several matches replace
                                // the list.
                                if (mBarcode != null) {
                                    Util.playSuccess();
                                    int size = orderBean.size();
                                    if (size == 1) {
                                        delDeliveryOrder(orderBean.get(0));
                                    } else {
                                        deliveryOrderList.clear();
                                        deliveryOrderAdapter.addData(orderBean);
                                    }
                                } else {
                                    if (pageNo == 0) {
                                        deliveryOrderList.clear();
                                    }
                                    deliveryOrderAdapter.addData(orderBean);
                                    hasMore = true;
                                    Util.playSuccess();
                                }
                            } else {
                                // Message choice: the end of a list already showing notices, no
                                // notice for the scan, or no data at all; only the last case
                                // clears the list.
                                if (deliveryOrderList.size() > 0 && pageNo != 0) {
                                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_load_all, response));
                                } else if (!TextUtils.isEmpty(mBarcode)) {
                                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.common_no_arrival_order, response));
                                } else {
                                    PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                                    // 清空列表
                                    deliveryOrderList.clear();
                                    deliveryOrderAdapter.notifyDataSetChanged();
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
                        if (null == getView()) {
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
                        if (null == getView()) {
                            return;
                        }
                        getView().showProgress(false);
                        getView().getRefreshView().setRefreshing(false);
                        if (hasMore) {
                            deliveryOrderAdapter.loadMoreComplete();
                        } else {
                            deliveryOrderAdapter.loadMoreEnd();
                        }
                        // The barcode filter applies to this one request only and is dropped on
                        // completion, success or not.
                        mBarcode = null;
                    }
                });
    }

    /**
     * Converts an arrival notice into a StockInOrderBean carrying only the notice number as
     * relDataId, the warehouse, the quality-check flag, the owner and the in type, bundled with
     * source "DELIVERY".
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
        bundle.putString("source", "DELIVERY");
        bean.setStockInDetailViews(null);
        bundle.putParcelable("InStorageOrder", bean);
        // Same routing as dealErpOrder: quality-check flag 1 picks the quality-check screen, and a
        // different warehouse goes through the warehouse lookup first.
        if (bean.getIsQcTestingNo() != 1) {
            if (!bean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
                // 仓库与当前仓库不一致，验证仓库类型以做相应跳转
                verifyDifferentWarehouseGoActivity(bundle,bean,false);
            } else {
                ARouter.getInstance().build("/sv/instorage_order_detail").with(bundle).navigation(getView().getActivity(), 1);
            }
        } else {
            if (!bean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
                // 仓库与当前仓库不一致，验证仓库类型以做相应跳转
                verifyDifferentWarehouseGoActivity(bundle,bean,true);
            } else {
                ARouter.getInstance().build("/sv/receivegoods/qualitycheck").with(bundle).navigation(getView().getActivity(), 1);
            }
        }
    }

    /**
     * Pull-to-refresh clears all scan and WMS filters, then reloads the current mode from page 0;
     * the WMS query reloads whole.
     */
    @Override
    public void onRefresh() {
        mBarcode = null;
        wmsInNo = null;
        logisticNos = null;
        if (!"到货单".equals(settingBean.getReceiveType()) || PdaTypeUtil.isWdgjNormal()) {
            if (ownerId == null) {
                pageNo = 0;
                // Cleared and redrawn before the request so the list is empty while page 0 loads.
                orderList.clear();
                simpleAdapter.notifyDataSetChanged();
                getAllInStorageOrders(pageNo);
            } else {
                getWmsInStorageOrders();
            }
        } else {
            deliveryOrderPageNo = 0;
            getAllInStogetDeliveryOrders(0);
        }
    }

    /**
     * Load-more only pages the ERP and arrival-notice lists; with an owner selected in stock-in
     * mode nothing is requested.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!"到货单".equals(settingBean.getReceiveType()) || PdaTypeUtil.isWdgjNormal()) {
            if (ownerId == null) {
                // Incremented before the request; getAllInStorageOrders steps it back if the
                // request fails.
                pageNo += 1;
                getAllInStorageOrders(pageNo);
            }
        } else {
            deliveryOrderPageNo += 1;
            getAllInStogetDeliveryOrders(deliveryOrderPageNo);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning RESULT_FIRST_USER triggers a full refresh, whatever its request
        // code.
        if (resultCode == Activity.RESULT_FIRST_USER) {
            onRefresh();
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SET:
                    // 本地设置回调
                    String type = settingBean.getReceiveType();
                    String settingToString = GsonUtil.gsonString(settingBean);
                    settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
                    // Under isWdgjNormal the list mode never changes, so only a change in the
                    // settings JSON matters; the inner test is always true here, so the stock-in
                    // adapter is the one rebound.
                    if (PdaTypeUtil.isWdgjNormal()) {
                        if (!settingToString.equals(GsonUtil.gsonString(settingBean))) {
                            if (!"到货单".equals(settingBean.getReceiveType()) || PdaTypeUtil.isWdgjNormal()) {
                                simpleAdapter.notifyDataSetChanged();
                            } else {
                                deliveryOrderAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // Outside isWdgjNormal a new non-empty receive type switches modes: paging
                        // restarts, the hint changes, the first page is requested and the adapter
                        // for the new mode replaces the current one. Example: switching to "到货单"
                        // resets deliveryOrderPageNo to 0 and builds the arrival-notice adapter.
                        if (!TextUtils.isEmpty(settingBean.getReceiveType()) && !settingBean.getReceiveType().equals(type)) {
                            if (!"到货单".equals(settingBean.getReceiveType())) {
                                pageNo = 0;
                                getView().getScanEdit().setHint(Util.getString(R.string.sv_instorage_hint));
                                if (ownerId == null) {
                                    getAllInStorageOrders(pageNo);
                                } else {
                                    getWmsInStorageOrders();
                                }
                                initAdapter();
                            } else {
                                deliveryOrderPageNo = 0;
                                getView().getScanEdit().setHint(Util.getString(R.string.common_scan_order_number));
                                getAllInStogetDeliveryOrders(deliveryOrderPageNo);
                                initDeliveryOrderAdapter();
                            }
                        } else {
                            // Same mode with different settings only rebinds the current adapter;
                            // identical settings do nothing.
                            if (!settingToString.equals(GsonUtil.gsonString(settingBean))) {
                                if (!"到货单".equals(settingBean.getReceiveType()) || PdaTypeUtil.isWdgjNormal()) {
                                    simpleAdapter.notifyDataSetChanged();
                                } else {
                                    deliveryOrderAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // The wait dialog is dismissed so it is not left on screen while the activity is paused.
        super.onPause();
        if (null != waitDialog) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes the fixed value "按单收货" to the label cache as this screen is destroyed.
        LabelCacheHelper.setReceiveGoodsModel("按单收货");
    }

    /**
     * 查询订单所在仓库的信息，放入仓库类型后，
     * 按该仓库是否货位库存跳转对应的收货界面
     * @param bundle
     * @param orderBean
     * @param receiveByQualitycheck
     */
    private void verifyDifferentWarehouseGoActivity(final Bundle bundle, final StockInOrderBean orderBean,final boolean receiveByQualitycheck){
            // Looks up the order's warehouse by id, then routes from onComplete: positional-stock
            // warehouses, isPositonStock 1, go to the /goods screens and the rest to the /sv
            // screens, each split by receiveByQualitycheck. The warehouse category type is added
            // to the bundle before navigating.
            Map<String, String> map = new HashMap<>(16);
            map.put("ids", orderBean.getInWarehouseId());
            map.put("needWorkWarehouse", "1");
            // Cleared before the request so a failed or non-200 lookup leaves nothing to route
            // with.
            wareHouseBeanList = null;
            getView().showProgress(true);
            DFHttp.get(R.string.common_store_listbycondition, map, new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                    // A non-200 answer only shows a toast; wareHouseBeanList stays null, so
                    // onComplete opens no screen.
                    if (response.getCode() != 200) {
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                    } else {
                        wareHouseBeanList = response.getResult().getData();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (null != getView()) {
                        getView().showProgress(false);
                        // Navigation happens in onComplete and uses the list this lookup stored
                        // in wareHouseBeanList. With no stored warehouse, nothing opens.
                        if (wareHouseBeanList != null && wareHouseBeanList.size() > 0) {
                            // Only the first returned warehouse is used.
                            WareHouseBean warehouse = wareHouseBeanList.get(0);
                            // 存放仓库类型
                            bundle.putString("warehouseCategoryType",warehouse.getWarehouseCategoryType());
                            // Example: isPositonStock 1 with a quality-check order opens
                            // /goods/receivegoods/qualitycheck; 0 with a plain order opens
                            // /sv/instorage_order_detail, the same screen used for same-warehouse
                            // orders.
                            if (warehouse.getIsPositonStock() == 1) {
                                if(receiveByQualitycheck) {
                                    ARouter.getInstance().build("/goods/receivegoods/qualitycheck").with(bundle)
                                            .navigation(getView().getActivity(), 1);
                                }else{
                                    ARouter.getInstance().build("/goods/receivegoods").with(bundle)
                                            .navigation(getView().getActivity(), 1);
                                }
                            } else {
                                if(receiveByQualitycheck){
                                    ARouter.getInstance().build("/sv/receivegoods/qualitycheck").with(bundle)
                                            .navigation(getView().getActivity(), 1);
                                }else{
                                    ARouter.getInstance().build("/sv/instorage_order_detail").with(bundle).navigation(getView().getActivity(), 1);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    // Errors show the message and call loadFail on the view if it still exists.
                    PrintUtil.toastMakeText(msg);
                    if (getView() != null) {
                        getView().loadFail();
                    }
                }
            });
    }

}
