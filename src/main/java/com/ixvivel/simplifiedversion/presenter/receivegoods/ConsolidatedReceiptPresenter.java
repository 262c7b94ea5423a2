/*
 * Runs a consolidated-receipt scan screen, where several stock-in orders or "到货单" delivery orders
 * are scanned into one list and then received together. The saved receive settings pick the mode
 * at init, and again when the settings screen returns, and only that mode's adapter is built. Each
 * scan goes to a request chosen by mode, and by whether the selected owner is the logged-in member
 * (ERP lookup) or another owner (WMS lookup). Results are de-duplicated against the list and, once
 * the list has rows, must share the first row's warehouse and type keys. Confirm packs the first
 * row and a comma-joined list of every scanned number into a bundle and routes to a receipt
 * screen, with a warehouse lookup first when the order's warehouse is not the current store.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ConsolidatedReceiptView;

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
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.SwipeMenuLayout;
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
 * 合并收货
 */
public class ConsolidatedReceiptPresenter extends BasePresenter<ConsolidatedReceiptView> {

    /**
     * Request code passed when the WMS path or the different-warehouse lookup opens a receipt
     * screen; onActivityResult here acts only on REQUEST_CODE_SET, so results under this code fall
     * through to the base class.
     */
    private static final int REQUEST_CODE_DETAIL = 1;
    /**
     * Request code for the local settings screen; a RESULT_OK reply under it makes
     * onActivityResult reload settingBean and possibly switch between the stock-in and
     * delivery-order lists.
     */
    private static final int REQUEST_CODE_SET = 200;
    private ReceiveGoodsModel model;
    private HeadPopupWindow popupWindow;
    /**
     * Order number taken from the latest scan after InterceptUtil processing; the lookup methods
     * read it, and it is set to null on an owner switch and when the WMS or delivery-order request
     * completes.
     */
    private String mBarcode;
    /**
     * Stock-in list adapter; it is built only in stock-in mode (at init or after a settings
     * switch), so every use outside its own setup checks it for null or runs only in that mode.
     */
    private BaseQuickAdapter<StockInOrderBean, BaseViewHolder> simpleAdapter;
    /**
     * 入库单——上架完成
     */
    private final String orderFinish = "3";
    /**
     * Backing list of scanned stock-in orders, handed to simpleAdapter through setNewData, so
     * adapter inserts and removals change this same list; new scans are inserted at index 0, so
     * the newest batch sits first.
     */
    private final List<StockInOrderBean> orderList = new ArrayList<>();
    /**
     * Backing list of scanned delivery orders, shared with deliveryOrderAdapter the same way
     * orderList is shared with simpleAdapter.
     */
    private final List<DeliveryOrderBean> deliveryOrderList = new ArrayList<>();
    private BaseQuickAdapter<DeliveryOrderBean, BaseViewHolder> deliveryOrderAdapter;
    /**
     * Receive settings loaded from the "RECEIVE_PRINT" cache; its receive type picks the mode, and
     * its show flags decide which row fields are visible in both adapters.
     */
    private ReceivePrintBean settingBean;
    /**
     * Created at init and only dismissed in onPause here; request progress is shown through the
     * view's showProgress instead.
     */
    private WaitDialog waitDialog;
    /**
     * Result holder for the warehouse lookup in verifyDifferentWarehouseGoActivity, filled in
     * onSuccess and read in onComplete.
     */
    private List<WareHouseBean> wareHouseBeanList;

    /* 货主 */
    private UserOwnerBean ownerBean;

    /* 货主列表 */
    private List<UserOwnerBean> ownerList;

    /**
     * Order matters: settingBean must be loaded and ownerLayout must set ownerBean before the scan
     * listener, the owner popup or the click handler runs, since all of them read both.
     */
    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        // Reads the saved receive settings; every later mode test in this class compares its
        // receive type with "到货单".
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        waitDialog = new WaitDialog(getView().getActivity());
        // Picks ownerBean from the cached owner list, or builds one from the member id when there
        // is no owner list.
        ownerLayout();

        // Delivery-order mode needs the "到货单" receive type and a non-isWdgjNormal device; any
        // other combination falls to stock-in mode, and the same test is repeated wherever the
        // mode matters.
        if ("到货单".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjNormal()) {
            getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_delivery_orders_count_tag), 0));
            getView().getScanEdit().setHint(Util.getString(R.string.common_delivery_orders_scan_tag));
            initDeliveryOrderAdapter();
        } else {
            initAdapter();
            getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_instorage_orders_count_tag), 0));
        }
        // The owner selector opens the popup even when the layout is hidden; ownerLayout makes it
        // visible only when more than one owner is cached.
        getView().getLayoutOwner().setOnClickListener((v) -> showOwnerPopWindow());
        getView().getScanEdit().requestFocus();
        // Scan handler: empty scans are ignored; otherwise the code is turned into mBarcode, the
        // field is cleared for the next scan, and one lookup request is fired for the current mode
        // and owner.
        getView().getScanEdit().setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                // The tag of the logistic chooser view goes to InterceptUtil together with the raw
                // scan, and the returned value is the order number every lookup uses.
                mBarcode = InterceptUtil.interceptInOrder(getView().getChooseLogisticView().getTag(), s);
                getView().getScanEdit().setText("");
                if ("到货单".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjNormal()) {
                    //到货单
                    getAllInStogetDeliveryOrders();
                } else {
                    //入库单
                    if (ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                        // ERP path: taken when the selected owner's id equals the logged-in member
                        // id, and looks the code up among the member's own stock-in orders.
                        getOrderInfo(mBarcode);
                    } else {
                        // WMS path for any other owner; the request sends the owner id with
                        // mBarcode.
                        getWmsInStorageOrders();
                    }
                }
            }
            return false;
        });
        // Overrides the hint set above; in isWdgjNormal mode the screen is always in stock-in
        // mode, because the mode test requires the opposite.
        if (PdaTypeUtil.isWdgjNormal()){
            getView().getScanEdit().setHint(HintUtil.hint(true, Hint.STORAGE, Hint.ASSOCIATED, Hint.GOODS));
        }

        // Both clicks land in onClick below, which tells them apart by view id.
        getView().getTvClear().setOnClickListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        // The logistic choice made here is read back through the view's tag on each scan.
        getView().getChooseLogisticView().setOnClickListener(v -> ChooseLogisticUtil.chooseLogistic(getView().getChooseLogisticView()));
    }

    /**
     * 展示货主选择窗口
     */
    private void showOwnerPopWindow() {
        // The lambda parameter shadows the ownerBean field, so the field changes only through the
        // explicit this.ownerBean assignments below, after any confirmation.
        DialogUtil.ownerPopupNew(ownerList, getView().getTvOwnerName(), getView().getTvOwnerName().getWidth(), ownerBean -> {
            // Only the adapter of the current mode is checked; if it has not been built, choosing
            // an owner changes nothing.
            if ("到货单".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjNormal()) {
                // 到货单
                if (deliveryOrderAdapter != null) {
                    if (deliveryOrderAdapter.getData().size() > 0) {
                        // Switching owner wipes the scanned list, so the user is asked first only
                        // when rows exist; with an empty list the switch happens at once.
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_switch_owner_tip), view -> {
                            this.ownerBean = ownerBean;
                            // Drops the last scanned code so nothing from the old owner is reused.
                            mBarcode = null;
                            getView().getTvOwnerName().setText(this.ownerBean.getName());
                            // Empties the list, hides confirm and resets the scanned count to zero
                            // for the current mode.
                            clearData();
                        });
                    } else {
                        this.ownerBean = ownerBean;
                        mBarcode = null;
                        getView().getTvOwnerName().setText(this.ownerBean.getName());
                        clearData();
                    }
                }
            } else {
                // 入库单
                if (simpleAdapter != null) {
                    // Same confirm-then-switch rule as the delivery branch, applied to the
                    // stock-in list.
                    if (simpleAdapter.getData().size() > 0) {
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_switch_owner_tip), view -> {
                            this.ownerBean = ownerBean;
                            mBarcode = null;
                            getView().getTvOwnerName().setText(this.ownerBean.getName());
                            clearData();
                        });
                    } else {
                        this.ownerBean = ownerBean;
                        mBarcode = null;
                        getView().getTvOwnerName().setText(this.ownerBean.getName());
                        clearData();
                    }
                }
            }
        });
    }

    /**
     * 初始化入库单列表适配器
     */
    private void initAdapter() {
        // Builds the stock-in row adapter on the shared merge-order layout and binds it to
        // orderList; it can be called again after a settings switch, which replaces the
        // RecyclerView adapter.
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean, BaseViewHolder>(R.layout.sv_item_merge_order) {

            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean item) {
                helper.setText(R.id.tv_order_no, item.getInNo());
                // Status "1" shows the to-do label; any other status shows the in-progress label.
                helper.setText(R.id.tv_order_status, "1".equals(item.getInStatus()) ? mContext.getString(R.string.sv_instore_to_do) : mContext.getString(R.string.sv_instore_doing));
                helper.setText(R.id.tv_order_num, CountUtil.countToStr(Double.valueOf(item.getSkuCount())));
                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(Double.valueOf(item.getGoodsCount())));
                // Falls back to the type message when the type name is empty; the supplier line
                // below falls back from vendor name to provider name the same way.
                helper.setText(R.id.tv_in_type, TextUtils.isEmpty(item.getInTypeName()) ? item.getInTypeMsg() : item.getInTypeName());
                helper.setText(R.id.tv_supply, TextUtils.isEmpty(item.getVendName()) ? item.getProviderName() : item.getVendName());
                helper.setText(R.id.tv_in_reason, Util.getString(R.string.common_storage_reason) + (TextUtils.isEmpty(item.getInReason()) ? "" : item.getInReason()));
                // Apply date is a millisecond string formatted by getDate; getOrderInfo fills it
                // from gmtCreate when the server leaves it empty.
                helper.setText(R.id.tv_creat_date, ContextHolder.getString(R.string.sv_in_storage_create_time) + (TextUtils.isEmpty(item.getApplyDate()) ? "" : getDate(item.getApplyDate())));
                // The reason line shows only for in-type "104" with a non-empty reason, whatever
                // the text set just above.
                helper.setVisible(R.id.tv_in_reason, "104".equals(item.getInType()) && !TextUtils.isEmpty(item.getInReason()));
                helper.setText(R.id.tv_memo, !TextUtils.isEmpty(item.getMemo()) ? item.getMemo() : "");
                helper.setVisible(R.id.tv_memo, !TextUtils.isEmpty(item.getMemo()));
                helper.setVisible(R.id.tv_memo_tag, !TextUtils.isEmpty(item.getMemo()));
                // Supplier and its tag need both a name to show and the corresponding-company
                // setting on.
                helper.setVisible(R.id.tv_supply, (!TextUtils.isEmpty(item.getVendName()) || !TextUtils.isEmpty(item.getProviderName())) && settingBean.isShowCorrespondingCompany());
                helper.setVisible(R.id.tv_supply_tag, (!TextUtils.isEmpty(item.getVendName()) || !TextUtils.isEmpty(item.getProviderName())) && settingBean.isShowCorrespondingCompany());
                helper.setText(R.id.tv_supply_tag, Util.getString(R.string.sv_receive_goods_suplier));

                // Swipe-to-delete: the menu is closed, then the row is removed from orderList at
                // its current adapter position, not the position it had when bound, so later
                // inserts at index 0 do not shift the wrong row out.
                SwipeMenuLayout view = helper.getView(R.id.swipe);
                LinearLayout deleteLayout = helper.getView(R.id.btn_layout_remove);
                deleteLayout.setOnClickListener(v -> {
                    view.smoothClose();
                    orderList.remove(helper.getAdapterPosition());
                    notifyDataSetChanged();
                    getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_instorage_orders_count_tag), getData().size()));
                    // With the list empty the confirm button is hidden, which keeps onClick from
                    // reading the first row of an empty list.
                    if (getData().size() == 0) {
                        getView().getConfirmBtn().setVisibility(View.GONE);
                    }
                });

                // Type, create date and related number visibility follow the settings flags; the
                // related number also needs a non-empty related id.
                helper.setVisible(R.id.tv_in_type, settingBean.isShowInstorageType());
                helper.setVisible(R.id.tv_in_type_tag, settingBean.isShowInstorageType());
                helper.setVisible(R.id.tv_creat_date, settingBean.isShowApplyTime());
                helper.setVisible(R.id.tv_rel_no, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getRelDataId()));
                helper.setVisible(R.id.tv_rel_no_tag, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getRelDataId()));
                TextView tvRelNo = helper.getView(R.id.tv_rel_no);
                helper.setText(R.id.tv_rel_no, StringUtil.val(item.getRelDataId()));
                // The line count is only known after layout, so the check runs in a pre-draw
                // listener registered at each bind.
                tvRelNo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so it handles a single draw pass per
                        // registration.
                        tvRelNo.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Only a related id that wraps past one line is shortened; a one-line id
                        // keeps its plain text.
                        if (tvRelNo.getLineCount() > 1) {
                            // The full related id is stored in the tag so the click span can show
                            // it after the visible text has been cut.
                            tvRelNo.setTag(item.getRelDataId());
                            String maxLineStr = getMaxLineStr(tvRelNo, 1);
                            TextViewUrlSpan viewProduceSpan = new TextViewUrlSpan();
                            // Builds the first line cut short plus " " and the more-detail label,
                            // with the span attached to the label.
                            CharSequence stringBuilder = SpannableUtil.buildDetailSpan(maxLineStr, " " + Util.getString(R.string.common_detail_more), viewProduceSpan);
                            tvRelNo.setText(stringBuilder);
                            // LinkMovementMethod is what lets the ClickableSpan receive taps on a
                            // TextView.
                            tvRelNo.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        // Returning false cancels this draw pass, so the frame that follows lays
                        // out the text just set.
                        return false;
                    }
                });
            }

            // Joins the text of the first lineIndex laid-out lines, then drops the last eight
            // characters to leave room for the more-detail label; for a first line of 20
            // characters, 12 remain.
            private String getMaxLineStr(TextView view, int lineIndex) {
                Layout layout = view.getLayout();
                String mText = view.getText().toString();
                int mStart;
                int mEnd;
                StringBuilder lineTxt = new StringBuilder();
                for (int index = 0; index < lineIndex; index++) {
                    mStart = layout.getLineStart(index);
                    mEnd = layout.getLineEnd(index);
                    lineTxt.append(mText, mStart, mEnd);
                }
                //最后一行预留 查看更多 空间
                lineTxt = new StringBuilder(lineTxt.subSequence(0, lineTxt.length() - 8));
                return "" + lineTxt;
            }

            // Tap on the more-detail label: reads the full related id from the tag set in
            // onPreDraw and shows it in a dialog titled with the related-number label.
            class TextViewUrlSpan extends ClickableSpan {
                @Override
                public void onClick(View widget) {
                    String orderNo = widget.getTag().toString();
                    DialogUtil.exception((Activity) mContext, Util.getString(R.string.common_rel_no_tag), orderNo, orderNo, null);
                }

            }
        };

        // Tapping a goods image opens it in ShowImageActivity, using the URL stored in the view's
        // router_image_tag.
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });

        // Vertical list; this runs on every adapter build, on the same RecyclerView.
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        // Adds the bottom spacing only once, since this method and initDeliveryOrderAdapter can
        // both run again on the same RecyclerView after a settings switch.
        if (getView().getList().getItemDecorationCount() <= 0) {
            getView().getList().addItemDecoration(ItemDecorationUtil.spaceBottom());
        }
        getView().getList().setAdapter(simpleAdapter);
        // Hands orderList itself to the adapter, which is why the count labels elsewhere can read
        // orderList.size() after addData.
        simpleAdapter.setNewData(orderList);
    }

    /**
     * 初始化到货单列表适配器
     */
    private void initDeliveryOrderAdapter() {
        // Delivery-order counterpart of initAdapter on the same row layout: notice number and
        // status message replace the stock-in fields, and the create-date line shows the arrival
        // time.
        deliveryOrderAdapter = new BaseQuickAdapter<DeliveryOrderBean, BaseViewHolder>(R.layout.sv_item_merge_order) {

            @Override
            protected void convert(final BaseViewHolder helper, final DeliveryOrderBean item) {
                helper.setText(R.id.tv_order_no, item.getNoticeNo());
                // The status text comes straight from the order's status message, not from a code
                // mapped here.
                helper.setText(R.id.tv_order_status, item.getNoticeStatusMsg());
                helper.setText(R.id.tv_order_num, CountUtil.countToStr(item.getSkuCount()));
                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getGoodsCount()));
                helper.setText(R.id.tv_in_type, item.getInTypeName());
                helper.setText(R.id.tv_supply, item.getVendorName());
                // Arrival time is printed as received, without going through getDate.
                helper.setText(R.id.tv_creat_date, Util.getString(R.string.common_arrival_time) + item.getNoticeDate());
                // Reason and memo lines are always hidden for delivery orders.
                helper.setVisible(R.id.tv_in_reason, false);
                helper.setVisible(R.id.tv_memo, false);
                helper.setVisible(R.id.tv_memo_tag, false);
                // Supplier shows only for a non-empty vendor name with the corresponding-company
                // setting on.
                helper.setVisible(R.id.tv_supply, !TextUtils.isEmpty(item.getVendorName()) && settingBean.isShowCorrespondingCompany());
                helper.setVisible(R.id.tv_supply_tag, !TextUtils.isEmpty(item.getVendorName()) && settingBean.isShowCorrespondingCompany());
                helper.setText(R.id.tv_supply_tag, Util.getString(R.string.sv_receive_goods_suplier));

                SwipeMenuLayout view = helper.getView(R.id.swipe);
                LinearLayout deleteLayout = helper.getView(R.id.btn_layout_remove);
                deleteLayout.setOnClickListener(v -> {
                    view.smoothClose();
                    // Removes from deliveryOrderList at the row's current position, then refreshes
                    // the delivery count and hides confirm when nothing is left.
                    deliveryOrderList.remove(helper.getAdapterPosition());
                    notifyDataSetChanged();
                    getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_delivery_orders_count_tag), getData().size()));
                    if (getData().size() == 0) {
                        getView().getConfirmBtn().setVisibility(View.GONE);
                    }
                });

                helper.setVisible(R.id.tv_in_type, settingBean.isShowInstorageType());
                helper.setVisible(R.id.tv_in_type_tag, settingBean.isShowInstorageType());
                helper.setVisible(R.id.tv_creat_date, settingBean.isShowApplyTime());
                // The related-number line shows the linked stock-in number here, with the same
                // wrap-and-shorten handling as the stock-in list.
                helper.setVisible(R.id.tv_rel_no, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getStockinNo()));
                helper.setVisible(R.id.tv_rel_no_tag, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getStockinNo()));
                TextView tvRelNo = helper.getView(R.id.tv_rel_no);
                helper.setText(R.id.tv_rel_no, StringUtil.val(item.getStockinNo()));
                tvRelNo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tvRelNo.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (tvRelNo.getLineCount() > 1) {
                            tvRelNo.setTag(item.getStockinNo());
                            String maxLineStr = getMaxLineStr(tvRelNo, 1);
                            TextViewUrlSpan viewProduceSpan = new TextViewUrlSpan();
                            CharSequence stringBuilder = SpannableUtil.buildDetailSpan(maxLineStr, " " + Util.getString(R.string.common_detail_more), viewProduceSpan);
                            tvRelNo.setText(stringBuilder);
                            tvRelNo.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        return false;
                    }
                });
            }

            // Same first-line-minus-eight-characters helper as in initAdapter, kept per adapter
            // class.
            private String getMaxLineStr(TextView view, int lineIndex) {
                Layout layout = view.getLayout();
                String mText = view.getText().toString();
                int mStart;
                int mEnd;
                StringBuilder lineTxt = new StringBuilder();
                for (int index = 0; index < lineIndex; index++) {
                    mStart = layout.getLineStart(index);
                    mEnd = layout.getLineEnd(index);
                    lineTxt.append(mText, mStart, mEnd);
                }
                //最后一行预留 查看更多 空间
                lineTxt = new StringBuilder(lineTxt.subSequence(0, lineTxt.length() - 8));
                return "" + lineTxt;
            }

            // Shows the full stock-in number stored in the tag when the more-detail label is
            // tapped.
            class TextViewUrlSpan extends ClickableSpan {
                @Override
                public void onClick(View widget) {
                    String orderNo = widget.getTag().toString();
                    DialogUtil.exception((Activity) mContext, Util.getString(R.string.common_rel_no_tag), orderNo, orderNo, null);
                }

            }
        };

        deliveryOrderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });

        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        if (getView().getList().getItemDecorationCount() <= 0) {
            getView().getList().addItemDecoration(ItemDecorationUtil.spaceBottom());
        }
        getView().getList().setAdapter(deliveryOrderAdapter);
        // Binds deliveryOrderList itself, so clearing or removing through the adapter empties the
        // shared list.
        deliveryOrderAdapter.setNewData(deliveryOrderList);
    }

    /**
     * Selects the working owner. With a cached owner list it shows the selector for more than one
     * owner and matches the saved id; without one it builds an owner from the member id and name,
     * so scans take the ERP path.
     */
    private void ownerLayout() {
        if (!TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
            ownerList = OwnerUtil.getAllOwner();
            // Restores the owner saved in onDestroy, or defaults to the member id. If no listed
            // owner has that id, the first listed owner is taken.
            String ownerId = DFCacheHelper.getString("CONSOLIDATED_RECEIPT_OWNER", DFCacheHelper.getMemberId());
            // A single owner leaves the selector layout in whatever visibility the view gave it.
            if (ownerList.size() > 1) {
                getView().getLayoutOwner().setVisibility(View.VISIBLE);
            }
            for (UserOwnerBean bean : ownerList) {
                if (bean.getId() != null && bean.getId().equals(ownerId)) {
                    ownerBean = bean;
                    getView().getTvOwnerName().setText(ownerBean.getName());
                    break;
                }
            }
            // Used when no cached owner matches the saved id, for example an owner no longer in
            // the list.
            if (ownerBean == null && !CollectionUtil.isEmpty(ownerList)) {
                ownerBean = ownerList.get(0);
                getView().getTvOwnerName().setText(ownerBean.getName());
            }
        } else {
            // The built owner's id equals the member id, so the scan handler and confirm take the
            // ERP branch.
            ownerBean = new UserOwnerBean();
            ownerBean.setId(DFCacheHelper.getMemberId());
            ownerBean.setName(DFCacheHelper.getMemberName());
        }

    }

    /**
     * 时间戳格式化
     *
     * @param time 时间戳
     * @return format yyyy-MM-dd HH:mm:ss
     */
    private String getDate(String time) {
        // The string is read as epoch milliseconds and formatted in the device's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(NumberUtil.parseLong(time)));
    }

    /**
     * Handles the clear and confirm buttons registered in init.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_clear) {
            // The same mode test as init and the scan handler use.
            if ("到货单".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjNormal()) {
                // Clearing asks for confirmation only when the current list has rows; an empty
                // list makes the tap do nothing.
                if (deliveryOrderAdapter != null && deliveryOrderAdapter.getData().size() > 0) {
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_reset_tip), view -> clearData());
                }
            } else {
                if (simpleAdapter != null && simpleAdapter.getData().size() > 0) {
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_reset_tip), view -> clearData());
                }
            }
        } else if (id == R.id.bt_confirm) {
            // Confirm is visible only after rows were added, so the first row exists here; it is
            // the first order of the newest scan batch, because adds go to index 0.
            if ("到货单".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjNormal()) {
                delDeliveryOrder(deliveryOrderList.get(0));
            } else {
                // Same owner test as the scan handler: the member's own orders go the ERP way,
                // others the WMS way.
                if (ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                    dealErpOrder(orderList.get(0));
                } else {
                    dealWmsOrderInfo(orderList.get(0));
                }
            }
        }
    }

    /**
     * 清空数据
     */
    private void clearData() {
        // getData returns the list handed over by setNewData, so clearing it also empties
        // orderList or deliveryOrderList; both adapters are cleared because a settings switch can
        // leave both built.
        if (simpleAdapter != null) {
            simpleAdapter.getData().clear();
            simpleAdapter.notifyDataSetChanged();
        }
        if (deliveryOrderAdapter != null) {
            deliveryOrderAdapter.getData().clear();
            deliveryOrderAdapter.notifyDataSetChanged();
        }
        // Confirm stays hidden until the next successful scan adds rows.
        getView().getConfirmBtn().setVisibility(View.GONE);
        if ("到货单".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjNormal()) {
            getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_delivery_orders_count_tag), 0));
        } else {
            getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_instorage_orders_count_tag), 0));
        }
    }

    /**
     * Header menu for switching receive screens, built on the first call and reused after that.
     */
    public void showPopView(View view) {
        if (popupWindow == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_receive_goods_by_order));
            list.add(getString(R.string.common_receive_goods_without_order));
            // The purchase entry is left out for warehouse category type "1", which shifts the
            // positions of the entries after it.
            if (!"1".equals(DFCacheHelper.getWarehouseCategoryType())) {
                list.add(getString(R.string.common_receive_goods_by_purchase));
            }
            list.add(getString(R.string.common_consolidated_receipt));
            list.add(Util.getString(R.string.common_local_setting));
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            // Positions 0 and 1 are fixed; later entries are matched by text because their
            // positions depend on the purchase entry. The consolidated-receipt entry has no branch
            // and does nothing.
            popupWindow.setOnItemClicklistener(position -> {
                if (position == 0) {
                    ARouter.getInstance().build("/sv/instorage_orders").navigation();
                } else if (position == 1) {
                    ARouter.getInstance().build("/sv/receivegoods_withoutorder").navigation();
                } else if (list.get(position).equals(getString(R.string.common_receive_goods_by_purchase))) {
                    // Goes straight to purchase receiving once the saved flag is set; otherwise a
                    // tip dialog is shown first and navigation happens from its callback.
                    if (BooleanCache.getBoolean("STARTING_RECEIVE_BY_PURCHASE", false)) {
                        ARouter.getInstance().build("/sv/receivegoods_by_purchase").navigation();
                    } else {
                        DialogUtil.tip(getView().getActivity(), Util.getString(R.string.common_receive_by_purchase_promote), null, dialog -> ARouter.getInstance().build("/sv/receivegoods_by_purchase").navigation());
                    }
                } else if (list.get(position).equals(getString(R.string.common_local_setting))) {
                    // Opens settings for a result; onActivityResult reloads settingBean when it
                    // returns RESULT_OK under REQUEST_CODE_SET.
                    getView().getActivity().startActivityForResult(new Intent(getView().getActivity(), ReceiveGoodsSetActivity.class), REQUEST_CODE_SET);
                }
            });
        }
        popupWindow.show(view);
    }

    /**
     * 此方法返回的是仓配类订单信息
     */
    private void getWmsInStorageOrders() {

        // Progress is turned off in onComplete whatever the outcome.
        getView().showProgress(true);
        // Queries orders for the selected owner and the scanned code, with empty strings for the
        // other two arguments.
        model.getWmsOrders(ownerBean.getId(), "", mBarcode, "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                // The screen may be gone by the time the response arrives; every callback here
                // stops when the view is null.
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                List<StockInOrderBean> data = response.getResult().getData();
                if (CollectionUtil.isEmpty(data)) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_instore_no_order), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                // Cross-checks apply only when the list already has rows; on an empty list every
                // returned order is added, finished or not, and fixes the reference keys for later
                // scans.
                if (orderList.size() > 0) {
                    List<StockInOrderBean> finishList = new ArrayList<>();
                    List<StockInOrderBean> repeatList = new ArrayList<>();
                    boolean isMatch = true;
                    // Reference keys come from the first row: owner, in-warehouse, apply-warehouse
                    // and in-type, compared as strings after StringUtil.val.
                    String ownerID = StringUtil.val(orderList.get(0).getOwnerId());
                    String inWarehouseId = StringUtil.val(orderList.get(0).getInWarehouseId());
                    String applyWarehouseId = StringUtil.val(orderList.get(0).getApplyWarehouseId());
                    String typeId = StringUtil.val(orderList.get(0).getInType());
                    // Each order is first tested for a duplicate order number, then for finished
                    // status "3"; only the rest must match all four keys.
                    for (StockInOrderBean item : data) {
                        boolean isRepeat = false;
                        for (StockInOrderBean cacheItem : orderList) {
                            if (cacheItem.getInNo().equals(item.getInNo())) {
                                repeatList.add(item);
                                isRepeat = true;
                                break;
                            }
                        }
                        if (isRepeat) {
                            // 与本地重复
                            continue;
                        }
                        if (orderFinish.equals(item.getInStatus())) {
                            // 订单已完成
                            finishList.add(item);
                            continue;
                        }
                        // One mismatching order aborts the whole scan, so none of the returned
                        // orders are added.
                        if (!(ownerID.equals(StringUtil.val(item.getOwnerId())))
                                || !(inWarehouseId.equals(StringUtil.val(item.getInWarehouseId())))
                                || !(applyWarehouseId.equals(StringUtil.val(item.getApplyWarehouseId())))
                                || !(typeId.equals(StringUtil.val(item.getInType())))) {
                            isMatch = false;
                            break;
                        }
                    }
                    // Shows the mixed-orders limit dialog and leaves the list unchanged.
                    if (!isMatch) {
                        DialogUtil.tip(getView().getActivity(), Util.getString(R.string.common_consolidated_receipt_order_scanned_limit),
                                Util.getString(R.string.sv_dialog_release_ok), null);
                        return;
                    }

                    // Finished orders are removed before the empty check and duplicates after it,
                    // so the finished toast appears only when every returned order was finished; a
                    // list holding A with a reply of A plus a finished B leaves A, no toast, then
                    // nothing once A is removed.
                    if (finishList.size() > 0) {
                        data.removeAll(finishList);
                    }
                    if (data.size() == 0) {
                        ToastUtil.toastFail(Util.getString(R.string.common_instorage_is_finished));
                        return;
                    }
                    // If every order was already listed, data ends empty and the scan ends
                    // silently with no sound.
                    if (repeatList.size() > 0) {
                        data.removeAll(repeatList);
                    }
                }
                if (data.size() > 0) {
                    Util.playSuccess();
                    // Inserts at the top of the shared list, then reads orderList.size() for the
                    // count because the adapter and orderList are the same list.
                    simpleAdapter.addData(0, data);
                    getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_instorage_orders_count_tag), orderList.size()));
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String toastMessage) {
                super.onError(toastMessage);
                if (getView() == null)
                    return;

                if (!TextUtils.isEmpty(toastMessage))
                    PrintUtil.toastMakeText(toastMessage);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
                // Cleared only after the request ends, so the next scan sets a fresh code.
                mBarcode = null;
            }
        });
    }

    /**
     * 此方法只返回当前货主下的订单信息
     *
     * @param code 扫描得到的单号
     */
    private void getOrderInfo(final String code) {
        // ERP lookup of the scanned code among the logged-in member's stock-in orders, with the
        // same filtering as the WMS path minus the owner key.
        getView().showProgress(true);
        model.getOrderInfo(code, "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null)
                    return;
                if (response.getCode() != 200) {
                    // A failed code shows the server message with its context id and sub-code,
                    // without the fail sound used by the other lookups.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                List<StockInOrderBean> data = response.getResult().getData();
                if (CollectionUtil.isEmpty(data)) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_instore_no_order), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                if (orderList.size() > 0) {
                    List<StockInOrderBean> finishList = new ArrayList<>();
                    List<StockInOrderBean> repeatList = new ArrayList<>();
                    boolean isMatch = true;
                    // Reference keys are in-warehouse, apply-warehouse and in-type only; owner is
                    // not compared on this path.
                    String inWarehouseId = StringUtil.val(orderList.get(0).getInWarehouseId());
                    String applyWarehouseId = StringUtil.val(orderList.get(0).getApplyWarehouseId());
                    String typeId = StringUtil.val(orderList.get(0).getInType());
                    for (StockInOrderBean item : data) {

                        boolean isRepeat = false;
                        for (StockInOrderBean cacheItem : orderList) {
                            if (cacheItem.getInNo().equals(item.getInNo())) {
                                repeatList.add(item);
                                isRepeat = true;
                                break;
                            }
                        }
                        if (isRepeat) {
                            // 与本地重复
                            continue;
                        }
                        if (orderFinish.equals(item.getInStatus())) {
                            // 订单已完成
                            finishList.add(item);
                            continue;
                        }
                        if (!(inWarehouseId.equals(StringUtil.val(item.getInWarehouseId())))
                                || !(applyWarehouseId.equals(StringUtil.val(item.getApplyWarehouseId())))
                                || !(typeId.equals(StringUtil.val(item.getInType())))) {
                            isMatch = false;
                            break;
                        }
                    }
                    if (!isMatch) {
                        DialogUtil.tip(getView().getActivity(), Util.getString(R.string.common_consolidated_receipt_order_scanned_limit),
                                Util.getString(R.string.sv_dialog_release_ok), null);
                        return;
                    }

                    if (finishList.size() > 0) {
                        data.removeAll(finishList);
                    }
                    if (data.size() == 0) {
                        ToastUtil.toastFail(Util.getString(R.string.common_instorage_is_finished));
                        return;
                    }
                    if (repeatList.size() > 0) {
                        data.removeAll(repeatList);
                    }
                }
                if (data.size() > 0) {
                    // Missing apply dates are filled from gmtCreate as a string, which the row's
                    // getDate then formats as epoch milliseconds.
                    for (StockInOrderBean item : data)
                        if (TextUtils.isEmpty(item.getApplyDate())) {
                            item.setApplyDate(String.valueOf(item.getGmtCreate()));
                        }
                    Util.playSuccess();
                    simpleAdapter.addData(0, data);
                    getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_instorage_orders_count_tag), orderList.size()));
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(String toastMessage) {
                super.onError(toastMessage);
                if (getView() == null)
                    return;

                if (!TextUtils.isEmpty(toastMessage))
                    PrintUtil.toastMakeText(toastMessage);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null)
                    return;
                // Unlike the WMS and delivery lookups, this completion leaves mBarcode as it is;
                // the next scan overwrites it.
                getView().showProgress(false);
            }
        });
    }

    /**
     * Sends the ERP batch to a receipt screen: the first row travels as the parcelable and every
     * listed order number travels in orderNoListStr, choosing the quality-check route when the
     * first row is flagged for it.
     */
    private void dealErpOrder(StockInOrderBean orderBean) {

        // Joins order numbers in list order, newest first; rows B then A give "B,A", and a single
        // row gives just its number.
        String orderNoStr = null;
        for (StockInOrderBean bean : orderList) {
            if (TextUtils.isEmpty(orderNoStr)) {
                orderNoStr = bean.getInNo();
            } else {
                orderNoStr += "," + bean.getInNo();
            }
        }

        // The detail list on the first row is set to null before it is parceled into the bundle.
        orderBean.setStockInDetailViews(null);
        Bundle bundle = new Bundle();
        bundle.putString("source", "ERP");
        bundle.putString("ownerId", ownerBean.getId());
        bundle.putParcelable("InStorageOrder", orderBean);
        bundle.putString("orderNoListStr", orderNoStr);

        // Quality-check flag 1 sends the batch to the quality-check receipt route; any other value
        // uses the plain route.
        if (orderBean.getIsQcTestingNo() == 1) {
            // An order in another warehouse than the current store goes through the warehouse
            // lookup, which picks the route itself and clears the list.
            if (!DFCacheHelper.getStore().equals(orderBean.getInWarehouseId())) {
                verifyDifferentWarehouseGoActivity(bundle, orderBean, true);
                return;
            }

            // Direct navigation passes no request code, then the list is cleared at once.
            ARouter.getInstance().build("/sv/consolidate_receipt_goods/qualitycheck").with(bundle).navigation(getView().getActivity());
            clearData();
        } else {
            if (!DFCacheHelper.getStore().equals(orderBean.getInWarehouseId())) {
                verifyDifferentWarehouseGoActivity(bundle, orderBean, false);
                return;
            }
            ARouter.getInstance().build("/sv/consolidate_receipt_goods").with(bundle).navigation(getView().getActivity());
            clearData();
        }
    }

    /**
     * 货主非自己
     *
     * @param orderBean 入库单
     */
    private void dealWmsOrderInfo(final StockInOrderBean orderBean) {
        // Joins the ASN ids of all rows, newest first, for the receipt screen; this path sends ASN
        // ids where the ERP path sends order numbers.
        String asnIds = null;
        for (StockInOrderBean bean : orderList) {
            if (TextUtils.isEmpty(asnIds)) {
                asnIds = bean.getAsnId();
            } else {
                asnIds += "," + bean.getAsnId();
            }
        }

        // Copies provider id and name into the vendor fields of the first row before it is
        // parceled; StringUtil.val wraps each value.
        orderBean.setVendId(StringUtil.val(orderBean.getProviderId()));
        orderBean.setVendName(StringUtil.val(orderBean.getProviderName()));

        final Bundle bundle = new Bundle();
        bundle.putString("ownerId", ownerBean.getId());
        orderBean.setStockInDetailViews(null);
        bundle.putParcelable("InStorageOrder", orderBean);
        bundle.putString("source", "WMS");
        bundle.putString("orderNoListStr", asnIds);

        // Only the plain receipt route is used for WMS orders; a different warehouse still goes
        // through the lookup first.
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
            verifyDifferentWarehouseGoActivity(bundle, orderBean, false);
            return;
        }

        // Opens the receipt screen with REQUEST_CODE_DETAIL, then clears the list.
        ARouter.getInstance().build("/sv/consolidate_receipt_goods").with(bundle).navigation(getView().getActivity(), REQUEST_CODE_DETAIL);
        clearData();
    }

    /**
     * 合并收货——获取到货单列表
     */
    private void getAllInStogetDeliveryOrders() {
        // Fetches delivery orders matching the scanned code for the selected owner and adds them
        // under the delivery-order rules.
        getView().showProgress(true);
        model.getDeliveryOrders(0, mBarcode, ownerBean.getId(), new DFHttpCallBack<DFResponse<List<DeliveryOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<DeliveryOrderBean>> response) {
                if (getView() == null)
                    return;
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                List<DeliveryOrderBean> data = response.getResult().getData();
                if (CollectionUtil.isEmpty(data)) {
                    ToastUtil.toastFail(Util.getString(R.string.common_no_arrival_order), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                // Checks only when rows already exist; on an empty list every returned delivery
                // order is added and its keys become the reference.
                if (deliveryOrderList.size() > 0) {
                    List<DeliveryOrderBean> repeatList = new ArrayList<>();
                    boolean isMatch = true;
                    String ownerID = StringUtil.val(deliveryOrderList.get(0).getOwnerId());
                    String inWarehouseId = StringUtil.val(deliveryOrderList.get(0).getWarehouseId());
                    String typeId = StringUtil.val(deliveryOrderList.get(0).getInType());
                    // Delivery orders already on the list are skipped; the rest are only checked
                    // for owner, warehouse and type. Finished orders are not filtered.
                    for (DeliveryOrderBean item : data) {
                        boolean isRepeat = false;
                        for (DeliveryOrderBean cacheItem : deliveryOrderList) {
                            // Duplicates are found by notice number, with the listed number passed
                            // through StringUtil.val before comparing.
                            if (StringUtil.val(cacheItem.getNoticeNo()).equals(item.getNoticeNo())) {
                                repeatList.add(item);
                                isRepeat = true;
                                break;
                            }
                        }
                        if (isRepeat) {
                            // 与本地重复
                            continue;
                        }
                        if (!(ownerID.equals(StringUtil.val(item.getOwnerId())))
                                || !(inWarehouseId.equals(StringUtil.val(item.getWarehouseId())))
                                || !(typeId.equals(StringUtil.val(item.getInType())))) {
                            isMatch = false;
                            break;
                        }
                    }
                    // A single mismatch aborts the scan with the delivery-order limit dialog and
                    // adds nothing.
                    if (!isMatch) {
                        DialogUtil.tip(getView().getActivity(), Util.getString(R.string.common_consolidated_delivery_order_scanned_limit),
                                Util.getString(R.string.sv_dialog_release_ok), null);
                        return;
                    }
                    if (repeatList.size() > 0) {
                        data.removeAll(repeatList);
                    }
                    // All returned orders already listed: the scan ends with no message and no
                    // sound.
                    if (data.size() == 0) {
                        return;
                    }
                }
                // Inserts at the top of deliveryOrderList, so the delivery count read next
                // includes the new rows.
                Util.playSuccess();
                deliveryOrderAdapter.addData(0, data);
                getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_delivery_orders_count_tag), deliveryOrderList.size()));
                getView().getConfirmBtn().setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String toastMessage) {
                super.onError(toastMessage);
                if (getView() == null)
                    return;

                if (!TextUtils.isEmpty(toastMessage))
                    PrintUtil.toastMakeText(toastMessage);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null)
                    return;
                getView().showProgress(false);
                mBarcode = null;
            }
        });
    }

    /**
     * Sends the delivery batch to a receipt screen. The first delivery order is turned into a
     * stock-in bean carrying its notice number as the related id, and all notice numbers go in
     * orderNoListStr.
     */
    private void delDeliveryOrder(DeliveryOrderBean deliveryOrderBean) {
        String orderNoStr = null;
        for (DeliveryOrderBean bean : deliveryOrderList) {
            if (TextUtils.isEmpty(orderNoStr)) {
                orderNoStr = bean.getNoticeNo();
            } else {
                orderNoStr += "," + bean.getNoticeNo();
            }
        }
        // Only notice number, warehouse, quality-check flag, owner and in-type are copied; the
        // receipt screen gets no other delivery fields through this bean.
        StockInOrderBean orderBean = new StockInOrderBean();
        orderBean.setRelDataId(deliveryOrderBean.getNoticeNo());
        orderBean.setInWarehouseId(deliveryOrderBean.getWarehouseId());
        orderBean.setIsQcTestingNo(deliveryOrderBean.getIsQcTestingNo());
        orderBean.setOwnerId(deliveryOrderBean.getOwnerId());
        orderBean.setInType(deliveryOrderBean.getInType());

        final Bundle bundle = new Bundle();
        bundle.putString("ownerId", ownerBean.getId());
        bundle.putString("source", "DELIVERY");
        orderBean.setStockInDetailViews(null);
        bundle.putParcelable("InStorageOrder", orderBean);
        bundle.putString("orderNoListStr", orderNoStr);

        // Flag values other than 1 take the plain route, 1 takes quality check; either way a
        // different warehouse goes through the lookup first.
        if (orderBean.getIsQcTestingNo() != 1) {
            if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
                verifyDifferentWarehouseGoActivity(bundle, orderBean, false);
                return;
            }
            ARouter.getInstance().build("/sv/consolidate_receipt_goods").with(bundle).navigation(getView().getActivity());
            clearData();
        } else {
            if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
                verifyDifferentWarehouseGoActivity(bundle, orderBean, true);
                return;
            }
            ARouter.getInstance().build("/sv/consolidate_receipt_goods/qualitycheck").with(bundle).navigation(getView().getActivity());
            clearData();
        }
    }


    /**
     * Handles the settings result: it snapshots the old receive type and the JSON of the old
     * settings, reloads them, then switches mode or refreshes rows depending on what changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SET) {
                // The old type and a JSON snapshot are taken before reloading, since settingBean
                // is replaced on the next line.
                String receiveType = settingBean.getReceiveType();
                String json = GsonUtil.gsonString(settingBean);
                settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
                // On isWdgjNormal devices the mode never changes; any settings change only
                // refreshes rows, and inside this branch the mode test always picks the stock-in
                // adapter.
                if (PdaTypeUtil.isWdgjNormal()){
                   // Comparing JSON strings of the old and new settings detects a change in any
                   // setting field.
                   if (!json.equals(GsonUtil.gsonString(settingBean))) {
                        if ("到货单".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjNormal()) {
                            deliveryOrderAdapter.notifyDataSetChanged();
                        } else {
                            simpleAdapter.notifyDataSetChanged();
                        }
                   }
                   return;
                }

                // A changed, non-empty receive type rebuilds the matching adapter, resets the scan
                // hint and clears both lists, since rows of the old kind cannot be mixed with the
                // new mode.
                if (!TextUtils.isEmpty(settingBean.getReceiveType()) && !settingBean.getReceiveType().equals(receiveType)) {
                    if (!"到货单".equals(settingBean.getReceiveType())) {
                        getView().getScanEdit().setHint(Util.getString(R.string.common_instorage_orders_scan_tag2));
                        // Rebuilding swaps the RecyclerView adapter; the item decoration is not
                        // added twice because of the count check inside.
                        initAdapter();
                        clearData();
                    } else {
                        getView().getScanEdit().setHint(Util.getString(R.string.common_delivery_orders_scan_tag));
                        initDeliveryOrderAdapter();
                        clearData();
                    }
                } else {
                    // Same receive type but other changed settings: the current adapter is
                    // refreshed so visibility flags bound in convert take effect.
                    if (!json.equals(GsonUtil.gsonString(settingBean))) {
                        if ("到货单".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjNormal()) {
                            deliveryOrderAdapter.notifyDataSetChanged();
                        } else {
                            simpleAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Dismisses the wait dialog when the screen is paused so it is not left showing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != waitDialog) {
            waitDialog.dismiss();
        }
    }

    /**
     * Records the receive mode name for labels and saves the owner id that ownerLayout reads back
     * under the same key.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LabelCacheHelper.setReceiveGoodsModel("合并收货");
        if (ownerBean != null)
            DFCacheHelper.setPrefString("CONSOLIDATED_RECEIPT_OWNER", ownerBean.getId());
    }

    /**
     * 异仓二次验证
     *
     * @param bundle                  数据包
     * @param orderBean               入库单
     * @param receiveGoodsByQualitycheck true:需要质检 false:不用质检
     */
    private void verifyDifferentWarehouseGoActivity(final Bundle bundle, final StockInOrderBean orderBean, boolean receiveGoodsByQualitycheck) {
        // Looks up the order's warehouse by id, asking for work-warehouse data, to decide between
        // the goods and sv receipt routes.
        Map<String, String> params = new HashMap<>(16);
        params.put("ids", orderBean.getInWarehouseId());
        params.put("needWorkWarehouse", "1");
        // Reset before the request so a failed lookup finds null instead of the previous order's
        // warehouses.
        wareHouseBeanList = null;
        getView().showProgress(true);
        DFHttp.get(R.string.common_store_listbycondition, params, new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                // Stored only on code 200; onComplete reads it to pick the route.
                wareHouseBeanList = response.getResult().getData();
            }

            @Override
            public void onComplete() {
                // Any outcome that leaves no warehouse list, or an empty one, falls to the sv
                // routes.
                super.onComplete();
                if (getView() != null) {
                    getView().showProgress(false);
                    WareHouseBean bean = null;
                    if (null != wareHouseBeanList && wareHouseBeanList.size() > 0) {
                        bean = wareHouseBeanList.get(0);
                    }

                    // A first warehouse with isPositonStock 1 uses the goods-module receipt
                    // routes; otherwise the sv-module routes are used, each with
                    // REQUEST_CODE_DETAIL.
                    if (bean != null && bean.getIsPositonStock() == 1) {
                        if (receiveGoodsByQualitycheck) {
                            ARouter.getInstance().build("/goods/consolidate_receipt_goods/qualitycheck").with(bundle).navigation(getView().getActivity(), REQUEST_CODE_DETAIL);
                        } else {
                            ARouter.getInstance().build("/goods/consolidate_receipt_goods").with(bundle).navigation(getView().getActivity(), REQUEST_CODE_DETAIL);
                        }
                    } else {
                        if (receiveGoodsByQualitycheck) {
                            ARouter.getInstance().build("/sv/consolidate_receipt_goods/qualitycheck").with(bundle).navigation(getView().getActivity(), REQUEST_CODE_DETAIL);
                        } else {
                            ARouter.getInstance().build("/sv/consolidate_receipt_goods").with(bundle).navigation(getView().getActivity(), REQUEST_CODE_DETAIL);
                        }
                    }
                    // The list is cleared after navigating, as the same-warehouse paths do.
                    clearData();
                }
            }

            // Errors show the message and tell the view the load failed.
            @Override
            public void onError(String toastMessage) {
                super.onError(toastMessage);
                PrintUtil.toastMakeText(toastMessage);
                if (getView() != null) {
                    getView().loadFail();
                }
            }
        });
    }
}
