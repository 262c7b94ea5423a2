/*
 * Shows the receive-by-order list and sends a scanned or tapped order to the matching receiving
 * screen. The list holds either inbound orders or delivery notice orders, chosen by the cached
 * receive setting. init() loads the settings, sets up the owner selector, builds one of two
 * adapters and wires the scanner. Scans, owner changes, pull-to-refresh and load-more all lead
 * into three loaders: the paged list of own orders, the unpaged WMS list for another owner, and
 * the paged delivery list. They share search state in mBarcode, wmsInNo, logisticNos, ownerId and
 * the page counters. A single match is wrapped in a Bundle and routed, after a warehouse lookup
 * when the order's warehouse differs from the current store.
 */
package jky.df.pda.goodslocation.presenter;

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
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SpannableUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.InStorageOrdersView;

/**
 * 到货单，按单收货入库
 */
public class InStoragePresenter extends BasePresenter<InStorageOrdersView> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * 设置Code
     */
    private static final int REQUEST_CODE_SET = 200;
    /**
     * 收货列表--》收货页面再返回刷新
     */
    private static final int REQUEST_CODE_RECEIVE_GOODS = 1;
    /**
     * 业务处理Model类
     */
    private ReceiveGoodsModel model;
    /**
     * 入库单数据列表
     */
    private final List<StockInOrderBean> orderList = new ArrayList<>();
    /**
     * 到货单数据列表
     */
    private final List<DeliveryOrderBean> deliveryOrderList = new ArrayList<>();
    /**
     * 收货弹框
     */
    private HeadPopupWindow popupWindow;
    /**
     * 条码
     */
    private String mBarcode;
    /**
     * WMS入库单号
     */
    private String wmsInNo;
    /**
     * 物流单号
     */
    private String logisticNos;
    /**
     * 入库单 适配器
     */
    private BaseQuickAdapter<StockInOrderBean, BaseViewHolder> simpleAdapter;
    /**
     * 到货单 适配器
     */
    private BaseQuickAdapter<DeliveryOrderBean, BaseViewHolder> deliveryOrderAdapter;
    /**
     * 收货的货主Id
     */
    private String ownerId;

    /**
     * Owner picked in the owner popup; ownerLayout presets it to the entry whose id equals the
     * logged-in member id, and it stays null when the owner selector is not shown.
     */
    private UserOwnerBean ownerBean;

    /**
     * All owners from OwnerUtil; filled only when OwnerUtil.getAllOwnerString() is non-empty, so
     * it stays null otherwise.
     */
    private List<UserOwnerBean> ownerList;

    /**
     * Zero-based page of the own-order list; onLoadMoreRequested increments it, refresh and owner
     * change reset it to 0, and a failed page request steps it back by one.
     */
    private int pageNo;

    /**
     * Zero-based page of the delivery order list; load-more increments it, and a scan, refresh or
     * owner change resets it to 0.
     */
    private int deliveryOrderPageNo = 0;

    /**
     * Warehouses returned by the last lookup in verifyDifferentWarehouseGoActivity; its onComplete
     * reads the first entry to choose the receiving route.
     */
    private List<WareHouseBean> wareHouseBeanList;

    /**
     * Receive settings read from the cache under "RECEIVE_PRINT". The receive type decides whether
     * the screen runs in delivery-order mode, and the show flags decide which row fields are
     * visible. It is reloaded when the settings screen returns RESULT_OK.
     */
    private ReceivePrintBean settingBean;

    /**
     * Blocking dialog used only by the paged own-order loader; onPause also dismisses it so it
     * does not stay on screen after the activity leaves the foreground.
     */
    private WaitDialog waitDialog;

    /**
     * inStatus value that getOrderInfo treats as already fully received, answering with the
     * received-all toast instead of opening the order.
     */
    private final String orderFinish = "3";

    /**
     * Must run after the view is attached, because every step reads views through getView().
     * Delivery-order mode means the receive type equals the fixed escaped constant and the device
     * is not WdgjPro; that same test is repeated in every handler below.
     */
    @Override
    public void init() {
        // Created first because the list loaders started below call it immediately.
        model = new ReceiveGoodsModel();
        // 获取设置信息
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        // Created before any loader, because getAllInStorageOrders shows it as soon as it starts.
        waitDialog = new WaitDialog(getView().getActivity());
        // Runs before the first load so ownerBean and the owner name are set before any
        // owner-dependent request; ownerId itself starts null, so the first load always asks for
        // the logged-in member's own orders.
        ownerLayout();
        // Delivery-order mode loads delivery notices and uses the delivery adapter; any other
        // receive type, or a WdgjPro device, loads inbound orders.
        if ("\u5230\u8d27\u5355".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjPro()) {
            // 加载 到货单 数据
            getAllInStogetDeliveryOrders(deliveryOrderPageNo);
            // The scan hint asks for an order number, because a scan in this mode searches
            // delivery orders by that text.
            getView().getScanEdit().setHint(Util.getString(R.string.common_scan_order_number));
            // 初始化 到货单 适配器
            initDeliveryOrderAdapter();
        } else {
            // 加载列表数据
            getAllInStorageOrders(pageNo);
            // The adapter is built right after the request starts; the request's callbacks, which
            // touch the adapter, run when the response arrives.
            initAdapter();
        }

        // Tapping the owner area opens the owner list; ownerLayout makes that area visible only
        // when there is more than one owner.
        getView().getLayoutOwner().setOnClickListener(view -> showOwnerPopWindow());

        // 获取焦点
        getView().getScanEdit().requestFocus();
        // 扫描完成后自动执行查询
        getView().getScanEdit().setOnScanListener(result -> {
            // Empty scans are ignored. A non-empty scan is first passed through InterceptUtil with
            // the tag of the chosen logistic view, which may rewrite the scanned text.
            if (!TextUtils.isEmpty(result)) {
                // 按单收货入库单主动请求拦截下
                result = InterceptUtil.interceptInOrder(getView().getChooseLogisticView().getTag(), result);
                // Stored before the edit box is cleared because every loader reads the search text
                // from mBarcode, not from the view.
                mBarcode = result;
                getView().getScanEdit().setText("");
                if ("\u5230\u8d27\u5355".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjPro()) {
                    // A scan always searches from the first page so its hits replace the current
                    // list.
                    deliveryOrderPageNo = 0;
                    getAllInStogetDeliveryOrders(deliveryOrderPageNo);
                } else {
                    // With no other owner selected, the scan is treated as an order number and
                    // looked up in detail; for another owner it becomes the first key of the WMS
                    // fallback search.
                    if (ownerId == null) {
                        getOrderInfo(null, result);
                    } else {
                        getWmsInStorageOrders();
                    }
                }
            }
            // Returns false from the scan listener for every scan, empty or not.
            return false;
        });
        // On WdgjPro devices this hint replaces any hint set earlier, and delivery-order mode is
        // never used there.
        if (PdaTypeUtil.isWdgjPro()) {
            getView().getScanEdit().setHint(HintUtil.hint(true, Hint.STORAGE, Hint.ASSOCIATED, Hint.GOODS));
        }
        // The chosen logistic view's tag is what the scan listener passes to InterceptUtil.
        getView().getChooseLogisticView().setOnClickListener(view -> ChooseLogisticUtil.chooseLogistic(getView().getChooseLogisticView()));
    }

    /**
     * Opens the owner list anchored to the owner name view and sized to its width; choosing an
     * owner resets the search and reloads the list for that owner.
     */
    private void showOwnerPopWindow() {
        DialogUtil.ownerPopupNew(
                ownerList,
                getView().getTvOwnerName(),
                getView().getTvOwnerName().getWidth(),
                result -> {
                    this.ownerBean = result;
                    // The barcode is dropped so the reload lists every order of the new owner
                    // rather than repeating the last search.
                    mBarcode = null;
                    if ("\u5230\u8d27\u5355".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjPro()) {
                        if (deliveryOrderAdapter != null) {
                            // Old rows are cleared at once so the previous owner's orders do not
                            // stay visible while the new request runs.
                            deliveryOrderAdapter.getData().clear();
                            deliveryOrderAdapter.notifyDataSetChanged();
                        }
                        // Choosing the logged-in member means own orders, shown by a null ownerId;
                        // the delivery loader then sends the member id itself.
                        if (ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                            ownerId = null;
                        } else {
                            // Appending an empty string turns the id into the String that ownerId
                            // holds.
                            ownerId = ownerBean.getId() + "";
                        }
                        deliveryOrderPageNo = 0;
                        getAllInStogetDeliveryOrders(deliveryOrderPageNo);
                    } else {
                        if (simpleAdapter != null) {
                            simpleAdapter.getData().clear();
                            simpleAdapter.notifyDataSetChanged();
                        }
                        // Another owner's orders come from the WMS list, which is loaded in one
                        // request with no paging; own orders use the paged list starting at page
                        // 0.
                        if (!ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                            ownerId = ownerBean.getId() + "";
                            getWmsInStorageOrders();
                        } else {
                            ownerId = null;
                            pageNo = 0;
                            getAllInStorageOrders(pageNo);
                        }
                    }
                    // The label changes in the same callback that starts the reload.
                    getView().getTvOwnerName().setText(ownerBean.getName());
                });
    }

    /**
     * 入库单 适配器
     */
    private void initAdapter() {
        // Builds the inbound-order adapter. Each row's visibility follows settingBean's show
        // flags. A long related number is cut to one line with a clickable more link.
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean, BaseViewHolder>(R.layout.location_item_order) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean item) {
                helper.setText(R.id.tv_order_no, item.getInNo());
                // Status "1" shows the waiting-for-inbound text; any other status shows the
                // partly-received text.
                helper.setText(R.id.tv_order_status, Util.getString("1".equals(item.getInStatus()) ? R.string.location_receive_wait_instorage : R.string.location_receive_part_instorage));
                helper.setText(R.id.tv_order_num, CountUtil.countToStr(Double.valueOf(item.getSkuCount())));
                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(Double.valueOf(item.getGoodsCount())));
                // The type name is preferred; when it is empty the type message is shown instead.
                helper.setText(R.id.tv_in_type, TextUtils.isEmpty(item.getInTypeName()) ? item.getInTypeMsg() : item.getInTypeName());
                // 供应商名称为空时显示 providerName
                helper.setText(R.id.tv_supply, TextUtils.isEmpty(item.getVendName()) ? item.getProviderName() : item.getVendName());
                helper.setText(R.id.tv_in_reason, Util.getString(R.string.common_storage_reason) + (TextUtils.isEmpty(item.getInReason()) ? "" : item.getInReason()));
                // getDate formats a numeric timestamp and leaves any other text as it came.
                helper.setText(R.id.tv_creat_date, Util.getString(R.string.location_receive_apply_time) + (TextUtils.isEmpty(item.getApplyDate()) ? "" : getDate(item.getApplyDate())));
                // The reason row is visible only for inType "104" with a non-empty reason.
                helper.setVisible(R.id.tv_in_reason, "104".equals(item.getInType()) && !TextUtils.isEmpty(item.getInReason()));
                helper.setText(R.id.tv_memo, !TextUtils.isEmpty(item.getMemo()) ? item.getMemo() : "");
                helper.setVisible(R.id.tv_memo, !TextUtils.isEmpty(item.getMemo()));
                helper.setVisible(R.id.tv_memo_tag, !TextUtils.isEmpty(item.getMemo()));
                // The supplier row needs a vendor or provider name and the show-company setting;
                // the label and the value are shown or hidden together.
                helper.setVisible(R.id.tv_supply, (!TextUtils.isEmpty(item.getVendName()) || !TextUtils.isEmpty(item.getProviderName())) && settingBean.isShowCorrespondingCompany());
                helper.setVisible(R.id.tv_supply_tag, (!TextUtils.isEmpty(item.getVendName()) || !TextUtils.isEmpty(item.getProviderName())) && settingBean.isShowCorrespondingCompany());
                helper.setText(R.id.tv_supply_tag, Util.getString(R.string.location_suppliers));
                helper.setVisible(R.id.tv_in_type, settingBean.isShowInstorageType());
                helper.setVisible(R.id.tv_in_type_tag, settingBean.isShowInstorageType());
                helper.setVisible(R.id.tv_creat_date, settingBean.isShowApplyTime());
                // Related number row needs both the show-related-number setting and a non-empty
                // related id.
                helper.setVisible(R.id.tv_rel_no, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getRelDataId()));
                helper.setVisible(R.id.tv_rel_no_tag, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getRelDataId()));

                // A view holder can be recycled for another order, so the full text is written
                // first and any truncation is decided only after layout.
                final TextView tvRelNo = helper.getView(R.id.tv_rel_no);
                helper.setText(R.id.tv_rel_no, StringUtil.val(item.getRelDataId()));
                // Line counts are only known after layout, so the check waits for the next
                // pre-draw pass.
                tvRelNo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself at once so the check runs only once per bind
                        // and not on every frame.
                        tvRelNo.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lineCount = tvRelNo.getLineCount(); //获取行数此时可以获取到内容的行数
                        // A single-line number is left as it is. A longer one gets its full id
                        // saved in the tag for the click handler, and its text is replaced by the
                        // first line, cut short, plus the more link.
                        if (lineCount > 1) {
                            tvRelNo.setTag(item.getRelDataId());
                            String approveNo = getMaxLineStr(tvRelNo, 1);

                            TextViewUrlSpan urlSpan = new TextViewUrlSpan();
                            CharSequence spanStr = SpannableUtil.buildDetailSpan(approveNo, " " + Util.getString(R.string.common_detail_more), urlSpan);
                            tvRelNo.setText(spanStr);
                            tvRelNo.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        // Returning false cancels this draw pass, so the view is drawn again with
                        // the shortened text.
                        return false;
                    }
                });

            }

            // Joins the text of the first maxLine layout lines, then removes as many trailing
            // characters as the literal suffix has (8). Example: a first line of 20 characters
            // keeps 12, leaving room for the more link.
            private String getMaxLineStr(TextView tv, int maxLine) {
                Layout layout = tv.getLayout();
                String str = tv.getText().toString();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < maxLine; i++) {
                    int lineStart = layout.getLineStart(i);
                    int lineEnd = layout.getLineEnd(i);

                    sb.append(str, lineStart, lineEnd);
                }
                CharSequence charSequence = sb.subSequence(0, sb.length() - " 查看详情...".length());
                return charSequence + "";
            }

            // The click reads the full related id from the view's tag, which onPreDraw set only
            // when the text was shortened, and shows it in a dialog; the adapter's context is cast
            // to Activity for that dialog.
            class TextViewUrlSpan extends ClickableSpan {
                @Override
                public void onClick(View widget) {
                    String id = widget.getTag().toString();
                    DialogUtil.exception((Activity) mContext, Util.getString(R.string.common_rel_no_tag), id, id, null);

                }
            }

        };

        // A tap on a goods image opens the full-size viewer with the string stored under
        // router_image_tag on that view.
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // 点击商品图片查看大图
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        // Both adapters share this RecyclerView, and each call of initAdapter sets a new layout
        // manager.
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        // The spacing decoration is added only once, because this method and
        // initDeliveryOrderAdapter can both run again after a settings change.
        if (getView().getList().getItemDecorationCount() <= 0) {
            getView().getList().addItemDecoration(ItemDecorationUtil.spaceBottom());
        }
        simpleAdapter.openLoadAnimation();
        getView().getList().setAdapter(simpleAdapter);
        // orderList is handed over as the row list; the loaders later clear orderList and then
        // call addData or notifyDataSetChanged on the adapter.
        simpleAdapter.setNewData(orderList);
        // The presenter itself handles refresh and load-more; whichever adapter was set up last
        // gets these callbacks.
        getView().getRefreshView().setOnRefreshListener(this);
        simpleAdapter.setOnLoadMoreListener(this, getView().getList());
        // OnClickUtils.isFirstClick ignores rapid repeat taps so one order is not opened twice.
        simpleAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 快速点击不响应
            if (OnClickUtils.isFirstClick()) {
                // The bounds check covers a tap that arrives after the list was cleared or
                // replaced.
                if (orderList.size() > position) {
                    StockInOrderBean orderInfo = orderList.get(position);
                    // Own orders with an order number go through dealErpOrder; any order under
                    // another owner goes through dealWmsOrderInfo. An own order with an empty
                    // number does nothing.
                    if (!TextUtils.isEmpty(orderInfo.getInNo()) && ownerId == null) {
                        dealErpOrder(orderInfo);
                    } else if (ownerId != null) {
                        dealWmsOrderInfo(orderInfo);
                    }
                }
            }
        });
    }

    /**
     * Parses the text as a millisecond timestamp and formats it with TimeUtil. When parsing gives
     * 0 (the default passed in), the text is returned as it came, so "abc" stays "abc" and "0"
     * stays "0".
     */
    private String getDate(String gmtModify) {
        long date = NumberUtil.parseLong(gmtModify, 0L);
        if (date == 0) {
            return gmtModify;
        }
        return TimeUtil.stampToDateHour(date);
    }

    /**
     * 到货单 适配器
     */
    private void initDeliveryOrderAdapter() {
        // Builds the delivery order adapter on the same row layout. The reason and memo rows are
        // always hidden, and the notice's inbound number fills the related-number row.
        deliveryOrderAdapter = new BaseQuickAdapter<DeliveryOrderBean, BaseViewHolder>(R.layout.location_item_order) {
            @Override
            protected void convert(final BaseViewHolder helper, final DeliveryOrderBean item) {
                helper.setText(R.id.tv_order_no, item.getNoticeNo());
                helper.setText(R.id.tv_order_status, item.getNoticeStatusMsg());
                helper.setText(R.id.tv_order_num, CountUtil.countToStr(item.getSkuCount()));
                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getGoodsCount()));
                helper.setText(R.id.tv_in_type, item.getInTypeName());
                helper.setText(R.id.tv_supply, item.getVendorName());
                // The notice date is written as received, with no timestamp parsing, after the
                // arrival-time label.
                helper.setText(R.id.tv_creat_date, Util.getString(R.string.common_arrival_time) + item.getNoticeDate());
                helper.setVisible(R.id.tv_in_reason, false);
                helper.setVisible(R.id.tv_memo, false);
                helper.setVisible(R.id.tv_memo_tag, false);
                // Supplier row needs a vendor name and the show-company setting.
                helper.setVisible(R.id.tv_supply, !TextUtils.isEmpty(item.getVendorName()) && settingBean.isShowCorrespondingCompany());
                helper.setVisible(R.id.tv_supply_tag, !TextUtils.isEmpty(item.getVendorName()) && settingBean.isShowCorrespondingCompany());
                helper.setText(R.id.tv_supply_tag, Util.getString(R.string.location_suppliers));
                helper.setVisible(R.id.tv_in_type, settingBean.isShowInstorageType());
                helper.setVisible(R.id.tv_in_type_tag, settingBean.isShowInstorageType());
                helper.setVisible(R.id.tv_creat_date, settingBean.isShowApplyTime());
                // The related-number row uses the inbound number of the notice and the same
                // setting as the inbound-order rows.
                helper.setVisible(R.id.tv_rel_no, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getStockinNo()));
                helper.setVisible(R.id.tv_rel_no_tag, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getStockinNo()));

                final TextView tvRelNo = helper.getView(R.id.tv_rel_no);
                helper.setText(R.id.tv_rel_no, StringUtil.val(item.getStockinNo()));
                // Same one-time truncation as the inbound-order adapter, but keyed on the notice's
                // inbound number.
                tvRelNo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tvRelNo.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lineCount = tvRelNo.getLineCount(); //获取行数此时可以获取到内容的行数
                        if (lineCount > 1) {
                            tvRelNo.setTag(item.getStockinNo());
                            String approveNo = getMaxLineStr(tvRelNo, 1);

                            TextViewUrlSpan urlSpan = new TextViewUrlSpan();
                            CharSequence spanStr = SpannableUtil.buildDetailSpan(approveNo, " " + Util.getString(R.string.common_detail_more), urlSpan);
                            tvRelNo.setText(spanStr);
                            tvRelNo.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        return false;
                    }
                });

            }

            // Same line-joining and suffix trim as the helper in initAdapter, copying through
            // substring.
            private String getMaxLineStr(TextView tv, int maxLine) {
                Layout layout = tv.getLayout();
                String str = tv.getText().toString();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < maxLine; i++) {
                    int lineStart = layout.getLineStart(i);
                    int lineEnd = layout.getLineEnd(i);

                    sb.append(str.substring(lineStart, lineEnd));
                }
                CharSequence charSequence = sb.subSequence(0, sb.length() - " 查看详情...".length());
                return charSequence + "";
            }

            // Shows the full inbound number stored in the tag when the more link is tapped.
            class TextViewUrlSpan extends ClickableSpan {
                @Override
                public void onClick(View widget) {
                    String id = widget.getTag().toString();
                    DialogUtil.exception((Activity) mContext, Util.getString(R.string.common_rel_no_tag), id, id, null);

                }
            }

        };

        deliveryOrderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // 点击商品图片查看大图
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        if (getView().getList().getItemDecorationCount() <= 0) {
            getView().getList().addItemDecoration(ItemDecorationUtil.spaceBottom());
        }
        deliveryOrderAdapter.openLoadAnimation();
        getView().getList().setAdapter(deliveryOrderAdapter);
        // deliveryOrderList is the row list; the delivery loader clears it and adds to the
        // adapter.
        deliveryOrderAdapter.setNewData(deliveryOrderList);
        getView().getRefreshView().setOnRefreshListener(this);
        deliveryOrderAdapter.setOnLoadMoreListener(this, getView().getList());
        // A tapped notice is opened through delDeliveryOrder, which chooses between quality-check
        // and normal receiving.
        deliveryOrderAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 快速点击不响应
            if (OnClickUtils.isFirstClick()) {
                delDeliveryOrder(deliveryOrderList.get(position));
            }
        });
    }

    /**
     * Shows the owner selector only when more than one owner is cached. With zero or one owner the
     * layout is left as it is and ownerBean stays null.
     */
    private void ownerLayout() {
        if (!TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
            ownerList = OwnerUtil.getAllOwner();
            if (ownerList.size() > 1) {
                getView().getLayoutOwner().setVisibility(View.VISIBLE);
                // 默认设置自己为当前货主
                for (UserOwnerBean ownerBean : ownerList) {
                    // Entries with a null id are skipped; the first entry matching the member id
                    // becomes the default owner and its name is shown.
                    if (ownerBean.getId() != null && ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                        this.ownerBean = ownerBean;
                        getView().getTvOwnerName().setText(this.ownerBean.getName());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 显示 收货类型选择 弹框
     */
    public void showPopView() {
        // The popup is built once and reused, so its items reflect the warehouse category type at
        // the moment of the first tap.
        if (popupWindow == null) {
            final List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_receive_goods_by_order));
            list.add(getString(R.string.common_receive_goods_without_order));
            // The purchase-order option is left out when the warehouse category type is "1", which
            // shifts the items after it up by one.
            if (!"1".equals(DFCacheHelper.getWarehouseCategoryType())) {
                // 仓库类型不为 1 时显示按采购单收货
                list.add(getString(R.string.common_receive_goods_by_purchase));
            }
            list.add(getString(R.string.common_consolidated_receipt));
            list.add(Util.getString(R.string.common_local_setting));
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener((position) -> {
                // Index 1 is always the receive-without-order option. The other items are matched
                // by their text because their indexes move when the purchase option is missing.
                // Index 0 matches no branch, so this screen stays open.
                if (position == 1) {
                    ARouter.getInstance().build("/goods/receivegoods_withoutorder").navigation();
                } else {
                    if (list.get(position).equals(getString(R.string.common_receive_goods_by_purchase))) {
                        // 采购单
                        if (!BooleanCache.getBoolean("STARTING_RECEIVE_BY_PURCHASE", false)) {
                            DialogUtil.tip(getView().getActivity(), Util.getString(R.string.common_receive_by_purchase_promote), null, dialog -> {
                                ARouter.getInstance().build("/goods/receivegoods_by_purchase").navigation();
                            });
                        } else {
                            ARouter.getInstance().build("/goods/receivegoods_by_purchase").navigation();
                        }
                    } else if (list.get(position).equals(getString(R.string.common_local_setting))) {
                        // Started for a result with REQUEST_CODE_SET so onActivityResult can
                        // reload settings and, when the receive type changed, switch lists.
                        getView().getActivity().startActivityForResult(new Intent(getView().getActivity(), ReceiveGoodsSetActivity.class), REQUEST_CODE_SET);
                    } else if (list.get(position).equals(getString(R.string.common_consolidated_receipt))) {
                        ARouter.getInstance().build("/goods/consolidated_receipt").navigation();
                    }
                }
            });
        }
        popupWindow.show(getView().getMenueitem());
    }

    /**
     * 通过条码得到入库单信息
     *
     * @param page 订单页码
     */
    private void getAllInStorageOrders(final int page) {
        // Page request for own orders filtered by mBarcode. The extra query arguments are passed
        // as empty strings. onComplete always stops the dialog and the refresh spinner.
        waitDialog.show();
        model.getOrders(page, mBarcode, "", "", "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> result) {
                // The callback can arrive after the activity is gone; every handler bails out
                // then.
                if (getView() == null) {
                    return;
                }
                // 接口未访问成功
                if (result.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    return;
                }
                // 设置空数据视图
                if (simpleAdapter.getEmptyView() == null) {
                    simpleAdapter.setEmptyView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
                }
                List<StockInOrderBean> orderBean = result.getResult().getData();
                // verifyErpOrders decides between opening a single order, appending a page, or
                // reporting no data.
                verifyErpOrders(orderBean, page, result);
            }

            @Override
            public void onError(String info) {
                super.onError(info);
                // Activity 已释放
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(info)) {
                    PrintUtil.toastMakeText(info);
                }
                Util.playFail();
                // A failed load-more puts the counter back. Example: load-more raised pageNo to 3
                // and page 3 failed, so pageNo becomes 2 and the next load-more asks for page 3
                // again.
                if (page > 0) {
                    pageNo = page - 1;
                    simpleAdapter.loadMoreFail();
                }
                // After an error the next request is not filtered by the old scan.
                mBarcode = null;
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
                // Stops the pull-to-refresh spinner whether the request succeeded or failed.
                getView().getRefreshView().setRefreshing(false);
            }
        });

    }

    // 验证列表数据
    private void verifyErpOrders(List<StockInOrderBean> orderBean, int page, DFResponse result) {
        // 有数据
        if (orderBean != null && orderBean.size() > 0) {
            // A scanned search with exactly one hit skips the list: getOrderInfo loads its detail
            // and opens receiving, and mBarcode stays set for the serial-number check there.
            if (!TextUtils.isEmpty(mBarcode) && orderBean.size() == 1) {
                getOrderInfo(orderBean.get(0), null);
                return;
            }

            // Page 0 replaces the list; later pages append to it.
            if (page == 0) {
                // 清空列表数据
                orderList.clear();
            }
            simpleAdapter.addData(orderBean);
            // The server's page size is taken as 10. A full page keeps load-more enabled; fewer
            // rows, say 7, means this was the last page.
            if (orderBean.size() != 10) {
                simpleAdapter.loadMoreEnd();
            } else {
                simpleAdapter.loadMoreComplete();
            }
            Util.playSuccess();
        } else {
            // Empty results are reported three ways: a scanned search found nothing, a later page
            // ran past the end, or there are no orders at all; only the last case clears the list.
            if (mBarcode != null) {
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, result));
            } else if (orderList.size() > 0 && page != 0) {
                // 加载更多
                PrintUtil.toastMakeText(Util.getString(R.string.location_load_all));
            } else {
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_data_none, result));
                orderList.clear();
                simpleAdapter.notifyDataSetChanged();
            }
            Util.playFail();
            // Load-more is closed on every empty result, and the scan filter is dropped.
            simpleAdapter.loadMoreEnd();
            mBarcode = null;
        }
    }

    /**
     * 一次性加载所有的入库单
     */
    private void getWmsInStorageOrders() {
        // Loads another owner's orders in one request, with no paging. On an empty result it
        // retries the same text as each search key in turn. Example: scanning "X" tries X as
        // barcode, then as WMS inbound number, then as logistic number, and only then reports not
        // found.
        getView().showProgress(true);
        model.getWmsOrders(ownerId, mBarcode, wmsInNo, logisticNos, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity()) {
            // True once this callback has started a follow-up request, so its own onComplete keeps
            // the search keys that the follow-up needs.
            private boolean retried;

            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> result) {
                if (getView() == null) {
                    return;
                }
                // 接口未访问成功
                if (result.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    return;
                }
                // 设置空数据视图
                if (simpleAdapter.getEmptyView() == null) {
                    simpleAdapter.setEmptyView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
                }
                List<StockInOrderBean> orderBean = result.getResult().getData();

                // The fallback moves the text along one key at a time: mBarcode to wmsInNo, then
                // to logisticNos, clearing the earlier key each time so each request is filtered
                // by one key.
                if (orderBean == null || orderBean.size() <= 0) {
                    Util.playFail();
                    if (mBarcode != null) {
                        wmsInNo = mBarcode;
                        mBarcode = null;
                        retried = true;
                        getWmsInStorageOrders();
                        return;
                    }
                    if (!TextUtils.isEmpty(wmsInNo)) {
                        logisticNos = wmsInNo;
                        wmsInNo = null;
                        retried = true;
                        getWmsInStorageOrders();
                        return;
                    }

                    // Only when the last key, the logistic number, also failed is it a not-found
                    // search; with no key at all it is an owner with no orders, and the list is
                    // cleared.
                    if (!TextUtils.isEmpty(logisticNos)) {
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, result));
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_data_none, result));
                        orderList.clear();
                        simpleAdapter.notifyDataSetChanged();
                    }

                    logisticNos = null;
                } else {
                    // True when any search key is set, meaning the request came from a scan rather
                    // than a plain list load.
                    boolean oneOrder = !(TextUtils.isEmpty(mBarcode) && TextUtils.isEmpty(wmsInNo) && TextUtils.isEmpty(logisticNos));
                    // A search with exactly one hit opens the order directly instead of listing
                    // it.
                    if (oneOrder && orderBean.size() == 1) {
                        logisticNos = null;
                        dealWmsOrderInfo(orderBean.get(0));
                        return;
                    }
                    // The WMS list is loaded whole each time, so the old rows are dropped before
                    // the new ones are added.
                    orderList.clear();
                    simpleAdapter.addData(orderBean);
                    Util.playSuccess();
                }
            }

            @Override
            public void onError(String info) {
                super.onError(info);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(info)) {
                    PrintUtil.toastMakeText(info);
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
                // Load-more is closed after every WMS request, because this list has no further
                // pages.
                simpleAdapter.loadMoreEnd();
                getView().getRefreshView().setRefreshing(false);
                // The search keys are cleared once a lookup ends without a further fallback
                // request, so the next refresh or scan starts from the plain list.
                if (!retried) {
                    mBarcode = null;
                    wmsInNo = null;
                    logisticNos = null;
                }
            }
        });
    }

    /**
     * 获取入库单详情
     */
    private void getOrderInfo(final StockInOrderBean orderInfo, String orderNo) {
        // Gets order detail either for a tapped or matched order (orderInfo) or for raw scanned
        // text (orderNo). It then opens a single order, shows several as a list, or falls back to
        // the paged list search.
        getView().showProgress(true);
        if (orderInfo != null) {
            // A given order always wins over the orderNo argument.
            orderNo = orderInfo.getInNo();
        }
        model.getOrderInfo(orderNo, "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> result) {
                // Activity 已释放
                if (getView() == null) {
                    return;
                }
                // 回车单号查询失败，回到列表
                if (result.getCode() == 500 && !TextUtils.isEmpty(mBarcode)) {
                    // 不存在，直接提示
                    if ("0050320004".equals(result.getSubCode()) || "0050610009".equals(result.getSubCode())) {
                        ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                        mBarcode = null;
                        return;
                    }
                    // 返回到列表
                    getAllInStorageOrders(0);
                    return;
                }
                // 接口未访问成功
                if (result.getCode() != 200) {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                    mBarcode = null;
                    return;
                }
                // 返回数据为空且有扫描条码时，回到列表查询
                if (CollectionUtil.isEmpty(result.getResult().getData()) && !TextUtils.isEmpty(mBarcode)) {
                    getAllInStorageOrders(0);
                    return;
                } else if (CollectionUtil.isEmpty(result.getResult().getData())) {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                    mBarcode = null;
                    return;
                }
                // Only the first returned order's status is checked; when it equals orderFinish
                // nothing opens.
                if (orderFinish.equals(result.getResult().getData().get(0).getInStatus())) {
                    mBarcode = null;
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_received_all, result));
                } else if (result.getResult().getData().size() == 1) {
                    StockInOrderBean stockInOrder = result.getResult().getData().get(0);
                    // 原单需换序列号且有扫描条码时，带上指定序列号
                    boolean flag = orderInfo != null && orderInfo.getSwapSerialNo() == 1 && !TextUtils.isEmpty(mBarcode);
                    if (flag) {
                        stockInOrder.setAppointedSerialNo(mBarcode);
                    }
                    dealErpOrder(stockInOrder);

                } else {
                    List<StockInOrderBean> data = result.getResult().getData();
                    // Before showing several orders, a missing type name is looked up from the
                    // type code, and a missing apply date is filled from the creation timestamp so
                    // getDate can format it.
                    for (StockInOrderBean bean : data) {
                        if (TextUtils.isEmpty(bean.getInTypeName()) && !TextUtils.isEmpty(bean.getInType())) {
                            bean.setInTypeName(ReceiveGoodsUtil.getInstance().getTypeValue(bean.getInType()).getName());
                        }
                        if (TextUtils.isEmpty(bean.getApplyDate())) {
                            bean.setApplyDate(String.valueOf(bean.getGmtCreate()));
                        }
                    }
                    // Shown as page 0, so the matches replace the current list.
                    verifyErpOrders(data, 0, result);
                }
                // Reached after every handled outcome of this branch, so the next scan starts
                // fresh.
                mBarcode = null;
            }

            @Override
            public void onError(String info) {
                super.onError(info);
                // Activity 已释放
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(info)) {
                    PrintUtil.toastMakeText(info);
                }
                Util.playFail();
                mBarcode = null;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Activity 已释放
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * 处理内部单入库信息
     */
    private void dealErpOrder(StockInOrderBean orderBean) {
        // The order goes into the Bundle with its detail views set to null.
        orderBean.setStockInDetailViews(null);
        Bundle bundle = new Bundle();
        // The source tag, ownerId and the order are the extras every receiving route gets from
        // this presenter.
        bundle.putString("source", "ERP");
        bundle.putString("ownerId", ownerId);
        bundle.putParcelable("InStorageOrder", orderBean);
        // 自己的入库单,质检单走ERP接口
        if (ownerId == null && orderBean.getIsQcTestingNo() == 1) {
            // 入库工作台和收货入库的仓库不同
            if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
                verifyDifferentWarehouseGoActivity(bundle, orderBean, true);
            } else {
                // 质检收货
                ARouter.getInstance().build("/goods/receivegoods/qualitycheck").with(bundle)
                        .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
            }
        } else {
            // 入库工作台和收货入库的仓库不同
            if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
                verifyDifferentWarehouseGoActivity(bundle, orderBean, false);
            } else {
                // 普通入库单
                ARouter.getInstance().build("/goods/receivegoods").with(bundle)
                        .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
            }
        }
    }

    /**
     * 处理外部异地仓入库信息
     */
    private void dealWmsOrderInfo(final StockInOrderBean orderBean) {
        // Provider id and name are copied into the vendor fields, so the receiving screen finds
        // the supplier where it finds it for other orders.
        orderBean.setVendId(StringUtil.val(orderBean.getProviderId()));
        orderBean.setVendName(StringUtil.val(orderBean.getProviderName()));
        Bundle bundle = new Bundle();
        bundle.putString("ownerId", ownerId);
        orderBean.setStockInDetailViews(null);
        bundle.putParcelable("InStorageOrder", orderBean);
        bundle.putString("source", "WMS");
        // 入库工作台和收货入库的仓库不同
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
            verifyDifferentWarehouseGoActivity(bundle, orderBean, false);
        } else {
            // 非自己的入库单,自己的仓库,按单收货
            ARouter.getInstance().build("/goods/receivegoods").with(bundle)
                    .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
        }
    }

    /**
     * 到货单列表查询
     *
     * @param page 页码
     */
    private void getAllInStogetDeliveryOrders(final int page) {
        // Delivery notices are requested by page and scan text. When ownerId is null the member id
        // is sent as the owner, so own and other-owner lists use the same request.
        getView().showProgress(true);
        model.getDeliveryOrders(page, mBarcode,
                ownerId == null ? DFCacheHelper.getMemberId() : ownerId,
                new DFHttpCallBack<DFResponse<List<DeliveryOrderBean>>>
                        (getView().getActivity()) {
                    // Set only when a plain list page returned rows. onComplete then keeps
                    // load-more open; searches and empty pages close it.
                    private boolean hasMore;

                    @Override
                    public void onSuccess(DFResponse<List<DeliveryOrderBean>> result) {
                        if (getView() == null) {
                            return;
                        }
                        // 接口未访问成功
                        if (result.getCode() != 200) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(result));
                            return;
                        }
                        // 设置空数据视图
                        if (deliveryOrderAdapter.getEmptyView() == null) {
                            deliveryOrderAdapter.setEmptyView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
                        }
                        List<DeliveryOrderBean> data = result.getResult().getData();
                        if (data == null || data.size() <= 0) {
                            // An empty answer is reported three ways: a later page ran past the
                            // end, a scanned number found nothing, or there are no notices, which
                            // also clears the list.
                            if (deliveryOrderList.size() > 0 && page != 0) {
                                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_load_all, result));
                            } else if (!TextUtils.isEmpty(mBarcode)) {
                                PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.common_no_arrival_order), result));
                            } else {
                                PrintUtil.toastMakeText(ResponseUtil.errorNoData(result));
                                deliveryOrderList.clear();
                                deliveryOrderAdapter.notifyDataSetChanged();
                            }
                            Util.playFail();
                        } else {
                            // 根据单号搜索结果只有一条的时候直接进入收货页面
                            if (mBarcode != null) {
                                Util.playSuccess();
                                if (data.size() == 1) {
                                    delDeliveryOrder(data.get(0));
                                } else {
                                    deliveryOrderList.clear();
                                    deliveryOrderAdapter.addData(data);
                                }
                            } else {
                                // 第一页要去清除原来的数据
                                if (page == 0) {
                                    // Page 0 replaces the list; later pages append to it.
                                    deliveryOrderList.clear();
                                }
                                deliveryOrderAdapter.addData(data);
                                hasMore = true;
                                Util.playSuccess();
                            }
                        }
                    }

                    @Override
                    public void onError(String info) {
                        super.onError(info);
                        if (getView() == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(info)) {
                            PrintUtil.toastMakeText(info);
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
                        if (hasMore) {
                            deliveryOrderAdapter.loadMoreComplete();
                        } else {
                            deliveryOrderAdapter.loadMoreEnd();
                        }
                        // The scan filter is dropped after every delivery request, whatever the
                        // outcome.
                        mBarcode = null;
                    }
                });
    }

    /**
     * 到货单，处理信息
     */
    private void delDeliveryOrder(DeliveryOrderBean deliveryOrderBean) {
        // Turns a delivery notice into a minimal inbound-order bean: the notice number goes in as
        // the related id, plus warehouse, quality-check flag, owner and inbound type, which is all
        // the receiving screens get.
        StockInOrderBean bean = new StockInOrderBean();
        bean.setRelDataId(deliveryOrderBean.getNoticeNo());
        bean.setInWarehouseId(deliveryOrderBean.getWarehouseId());
        bean.setIsQcTestingNo(deliveryOrderBean.getIsQcTestingNo());
        bean.setOwnerId(deliveryOrderBean.getOwnerId());
        bean.setInType(deliveryOrderBean.getInType());
        Bundle bundle = new Bundle();
        bundle.putString("ownerId", ownerId);
        // The DELIVERY source tag and the notice number in relDataId are what tell this bean apart
        // from a real inbound order.
        bundle.putString("source", "DELIVERY");
        bean.setStockInDetailViews(null);
        bundle.putParcelable("InStorageOrder", bean);
        // 质检单
        if (bean.getIsQcTestingNo() == 1) {
            // 入库工作台和收货入库的仓库不同
            if (!bean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
                verifyDifferentWarehouseGoActivity(bundle, bean, true);
            } else {
                // 质检收货
                ARouter.getInstance().build("/goods/receivegoods/qualitycheck").with(bundle)
                        .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
            }
        } else {
            // 入库工作台和收货入库的仓库不同
            if (!bean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
                verifyDifferentWarehouseGoActivity(bundle, bean, false);
            } else {
                // 普通入库单
                ARouter.getInstance().build("/goods/receivegoods").with(bundle)
                        .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the blocking dialog when the screen goes to the background.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        mBarcode = null;
        wmsInNo = null;
        logisticNos = null;
        if ("\u5230\u8d27\u5355".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjPro()) {
            deliveryOrderPageNo = 0;
            getAllInStogetDeliveryOrders(deliveryOrderPageNo);
        } else {
            // The own-order list is emptied and reloaded from page 0; the other-owner WMS list is
            // replaced wholesale by its loader.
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

    @Override
    public void onLoadMoreRequested() {
        if ("\u5230\u8d27\u5355".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjPro()) {
            deliveryOrderPageNo++;
            getAllInStogetDeliveryOrders(deliveryOrderPageNo);
        } else {
            if (ownerId == null) {
                pageNo++;
                getAllInStorageOrders(pageNo);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 收货Activity返回刷新
        if (resultCode == Activity.RESULT_FIRST_USER) {
            onRefresh();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SET) {
            // The old receive type and a JSON snapshot of the old settings are taken before
            // reloading, so the two can be compared afterwards.
            String printSetting = settingBean.getReceiveType();
            String beanStr = GsonUtil.gsonString(settingBean);
            settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
            // On WdgjPro devices the list mode never switches; rows are only redrawn when the
            // serialized settings differ.
            if (PdaTypeUtil.isWdgjPro()) {
                if (!beanStr.equals(GsonUtil.gsonString(settingBean))) {
                    if ("\u5230\u8d27\u5355".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjPro()) {
                        deliveryOrderAdapter.notifyDataSetChanged();
                    } else {
                        simpleAdapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            // 收货方式不一样
            if (!TextUtils.isEmpty(settingBean.getReceiveType()) && !settingBean.getReceiveType().equals(printSetting)) {
                if (!"\u5230\u8d27\u5355".equals(settingBean.getReceiveType())) {
                    getView().getScanEdit().setHint(Util.getString(R.string.location_instorage_orders_scan_tag));
                    // 重新加载数据
                    pageNo = 0;
                    if (ownerId == null) {
                        getAllInStorageOrders(0);
                    } else {
                        getWmsInStorageOrders();
                    }
                    // The adapter is built right after the request starts; the callbacks that use
                    // it run when the response arrives.
                    initAdapter();
                } else {
                    deliveryOrderPageNo = 0;
                    getView().getScanEdit().setHint(Util.getString(R.string.common_scan_order_number));
                    getAllInStogetDeliveryOrders(deliveryOrderPageNo);
                    initDeliveryOrderAdapter();
                }
            } else {
                // With the same receive type, only the show flags can change what rows display, so
                // a JSON difference leads to a redraw without a reload.
                String beanStrChange = GsonUtil.gsonString(settingBean);
                if (!beanStr.equals(beanStrChange)) {
                    if ("\u5230\u8d27\u5355".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjPro()) {
                        deliveryOrderAdapter.notifyDataSetChanged();
                    } else {
                        simpleAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy, LabelCacheHelper is given a fixed escaped label as the receive-goods model.
        LabelCacheHelper.setReceiveGoodsModel("\u6309\u5355\u6536\u8d27");
    }

    /**
     * 验证入库单所在仓库，是否为当前仓库
     */
    private void verifyDifferentWarehouseGoActivity(final Bundle bundle, final StockInOrderBean orderBean, final boolean receiveByQualitycheck) {
        // Looks up the order's warehouse with needWorkWarehouse set to "1". The first warehouse
        // returned chooses between the /sv/ routes and the /goods/ routes, each with a
        // quality-check and a normal screen.
        Map<String, String> map = new HashMap<>(16);
        map.put("ids", orderBean.getInWarehouseId());
        map.put("needWorkWarehouse", "1");
        getView().showProgress(true);
        DFHttp.get(R.string.common_store_listbycondition, map, new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> result) {
                // A non-200 answer shows the error and leaves wareHouseBeanList as it was before
                // this call.
                if (result.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    return;
                }
                wareHouseBeanList = result.getResult().getData();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // With no warehouse known, onComplete hides the progress and opens nothing.
                if (wareHouseBeanList == null || wareHouseBeanList.size() <= 0) {
                    return;
                }
                WareHouseBean wareHouseBean = wareHouseBeanList.get(0);
                // The warehouse category type goes into the Bundle for whichever route is chosen.
                bundle.putString("warehouseCategoryType", wareHouseBean.getWarehouseCategoryType());
                // A warehouse whose isPositonStock is 0 uses the /sv/ screens. Example: a
                // quality-check order in such a warehouse opens /sv/receivegoods/qualitycheck, and
                // a normal one opens /sv/instorage_order_detail.
                if (wareHouseBean.getIsPositonStock() == 0) {
                    // 非仓位库存跳转非仓位收货页面
                    if (receiveByQualitycheck) {
                        ARouter.getInstance().build("/sv/receivegoods/qualitycheck").with(bundle)
                                .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
                    } else {
                        ARouter.getInstance().build("/sv/instorage_order_detail").with(bundle)
                                .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
                    }
                } else {
                    // Any other isPositonStock value uses the same /goods/ routes as an order in
                    // the current store.
                    if (receiveByQualitycheck) {
                        ARouter.getInstance().build("/goods/receivegoods/qualitycheck").with(bundle)
                                .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
                    } else {
                        ARouter.getInstance().build("/goods/receivegoods").with(bundle)
                                .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
                    }
                }
            }

            @Override
            public void onError(String info) {
                super.onError(info);
                // Errors show their message, and loadFail is called on the view only while it
                // still exists.
                PrintUtil.toastMakeText(info);
                if (getView() != null) {
                    getView().loadFail();
                }
            }
        });
    }
}
