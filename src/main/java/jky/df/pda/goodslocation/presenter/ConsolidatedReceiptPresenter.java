/*
 * Drives a merge-receipt screen where scans build up a list of inbound orders that share owner,
 * warehouse and in type, and then one receiving flow opens for all of them. init reads the cached
 * receive settings and picks a mode: delivery orders when the receive type is "到货单" on a
 * non-WdgjPro build, otherwise stock-in orders. Stock-in scans use an ERP lookup when the selected
 * owner id equals the member id, and a WMS lookup otherwise. Each request checks its results
 * against the first listed order and prepends the new ones to orderList or deliveryOrderList,
 * which the adapters show directly. Confirm joins the listed order numbers, uses the first entry
 * as the template, and routes by QC flag and, for another warehouse, by a warehouse lookup; the
 * chosen owner is saved on destroy and restored by ownerLayout.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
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
import jky.df.pda.goodslocation.view.ConsolidatedReceiptView;

/**
 * 合并收货
 */
public class ConsolidatedReceiptPresenter extends BasePresenter<ConsolidatedReceiptView> {

    /**
     * Built on the first showPopView call and reused afterwards, so its entries reflect the
     * warehouse category at that first call.
     */
    private HeadPopupWindow popupWindow;
    /**
     * Issues the stock-in and delivery-order requests; init must run before any scan or confirm,
     * since every lookup goes through it.
     */
    private ReceiveGoodsModel model;
    /**
     * Written by the onSuccess of verifyDifferentWarehouseGoActivity and read in its onComplete to
     * pick the route from the first warehouse.
     */
    private List<WareHouseBean> wareHouseBeanList;
    /**
     * Receive settings cached under "RECEIVE_PRINT"; its receive type selects delivery-order mode
     * and its show flags decide which row fields are visible. Reloaded in onActivityResult when
     * the settings screen returns.
     */
    private ReceivePrintBean settingBean;
    /**
     * Passed to the settings screen and matched again in onActivityResult to recognise its reply.
     */
    private static final int REQUEST_CODE_SET = 200;
    /**
     * Created in init and dismissed in onPause.
     */
    private WaitDialog waitDialog;
    /**
     * 选中的货主
     */
    private UserOwnerBean ownerBean;
    /**
     * 用户货主列表
     */
    private List<UserOwnerBean> ownerList;
    /**
     * Backing list of simpleAdapter, bound through setNewData, so addData, remove and clear
     * through the adapter act on this list. New scans go to index 0, so get(0) is the first order
     * of the newest batch and serves as the reference for filtering and as the confirm template.
     */
    private final List<StockInOrderBean> orderList = new ArrayList<>();
    /**
     * Plays the same role as orderList for deliveryOrderAdapter in delivery-order mode.
     */
    private final List<DeliveryOrderBean> deliveryOrderList = new ArrayList<>();
    /**
     * Code from the last scan after InterceptUtil processing; the WMS and delivery-order requests
     * read it, and it is reset to null when they complete or when the owner changes.
     */
    private String mBarcode;
    /**
     * Only the adapter for the mode chosen in init is built there; the other stays null until
     * onActivityResult switches mode, which is why clear and owner change check for null.
     */
    private BaseQuickAdapter<StockInOrderBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<DeliveryOrderBean, BaseViewHolder> deliveryOrderAdapter;
    /**
     * In-status value that the code's own comment marks as finished; orders in this state are
     * dropped from later scans.
     */
    private final String orderFinish = "3";

    @Override
    public void init() {
        // Steps run in this order: model and settings first, then ownerLayout so ownerBean is set
        // before scan handling reads its id, then the adapter and count text for the mode.
        model = new ReceiveGoodsModel();
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        waitDialog = new WaitDialog(getView().getActivity());
        ownerLayout();
        // Delivery-order mode needs both a "到货单" receive type and a non-WdgjPro build; the same
        // two-part test recurs throughout, so every branch agrees on which list is active.
        if ("到货单".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjPro()) {
            getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_delivery_orders_count_tag), 0));
            getView().getScanEdit().setHint(Util.getString(R.string.common_delivery_orders_scan_tag));
            initDeliveryOrderAdapter();
        } else {
            initAdapter();
            getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_instorage_orders_count_tag), 0));
        }
        getView().getLayoutOwner().setOnClickListener(v -> showOwnerPopWindow());
        getView().getScanEdit().requestFocus();
        // Each non-empty scan is routed by mode: the delivery-order lookup, or for stock-in orders
        // the ERP lookup when the owner id equals the member id and the WMS lookup, filtered by
        // owner, otherwise.
        getView().getScanEdit().setOnScanListener(barcode -> {
            if (!TextUtils.isEmpty(barcode)) {
                mBarcode = InterceptUtil.interceptInOrder(getView().getChooseLogisticView().getTag(), barcode);
                // The input is emptied right after the code is read, so the next scan starts
                // blank.
                getView().getScanEdit().setText("");
                if ("到货单".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjPro()) {
                    getAllInStogetDeliveryOrders();
                } else {
                    if (ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                        // The ERP request receives the code as an argument instead of reading
                        // mBarcode.
                        getOrderInfo(mBarcode);
                    } else {
                        getWmsInStorageOrders();
                    }
                }
            }
            return false;
        });

        // On WdgjPro builds the hint set above is replaced by one that names both storage and
        // associated codes.
        if (PdaTypeUtil.isWdgjPro()) {
            getView().getScanEdit().setHint(HintUtil.hint(true, new Hint[]{Hint.STORAGE, Hint.ASSOCIATED}));
        }
        // Clear and confirm are both handled in onClick.
        getView().getTvClear().setOnClickListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        getView().getChooseLogisticView().setOnClickListener(v -> ChooseLogisticUtil.chooseLogistic(getView().getChooseLogisticView()));

    }

    private void showOwnerPopWindow() {
        // A pick whose name equals the shown owner name, ignoring case, changes nothing. Otherwise
        // the owner switches at once when the active list is empty, or only after a confirm dialog
        // when orders are listed, because clearData drops them; cancelling keeps both the old
        // owner and the list.
        DialogUtil.ownerPopupNew(ownerList, getView().getTvOwnerName(), getView().getTvOwnerName().getWidth(), model -> {
            // The lambda parameter model is the picked owner and hides the field of the same name
            // inside this block.
            if (!model.getName().equalsIgnoreCase(getView().getTvOwnerName().getText().toString())) {
                if ("到货单".equals(settingBean.getReceiveType())  && !PdaTypeUtil.isWdgjPro()) {
                    // Returns without switching when the adapter for the current mode was never
                    // built.
                    if (deliveryOrderAdapter == null) {
                        return;
                    }
                    if (deliveryOrderAdapter.getData().size() > 0) {
                        //提示
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_owner_change_promote), v -> {
                            ownerBean = model;
                            // Drops any pending scan code that belonged to the old owner.
                            mBarcode = null;
                            getView().getTvOwnerName().setText(ownerBean.getName());
                            clearData();
                        });

                    } else {
                        ownerBean = model;
                        mBarcode = null;
                        getView().getTvOwnerName().setText(ownerBean.getName());
                        clearData();
                    }

                } else {
                    // Stock-in mode repeats the same switch flow against simpleAdapter.
                    if (simpleAdapter == null) {
                        return;
                    }
                    if (simpleAdapter.getData().size() > 0) {
                        //提示
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_owner_change_promote), v -> {
                            ownerBean = model;
                            mBarcode = null;
                            getView().getTvOwnerName().setText(ownerBean.getName());
                            clearData();
                        });

                    } else {
                        ownerBean = model;
                        mBarcode = null;
                        getView().getTvOwnerName().setText(ownerBean.getName());
                        clearData();
                    }
                }
            }
        });
    }

    private void initAdapter() {
        // Builds the stock-in row adapter over orderList; it runs in init and again in
        // onActivityResult when the mode switches back, each time replacing the RecyclerView's
        // adapter.
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean, BaseViewHolder>(R.layout.location_item_merge_order) {
            @Override
            protected void convert(BaseViewHolder helper, final StockInOrderBean item) {
                helper.setText(R.id.tv_order_no, item.getInNo());
                // In-status "1" shows the waiting text; any other status shows the partly stored
                // text.
                helper.setText(R.id.tv_order_status, Util.getString("1".equals(item.getInStatus()) ?
                        R.string.location_receive_wait_instorage : R.string.location_receive_part_instorage));
                // Sku and goods counts are parsed with Double.valueOf and then formatted by
                // CountUtil.
                helper.setText(R.id.tv_order_num, CountUtil.countToStr(Double.valueOf(item.getSkuCount())));
                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(Double.valueOf(item.getGoodsCount())));
                helper.setText(R.id.tv_in_type, ReceiveGoodsUtil.getInstance().getTypeValue(item.getInType()).getName());
                // Prefers vendName and falls back to providerName, the same either-or test that
                // decides the supplier row's visibility below.
                helper.setText(R.id.tv_supply, TextUtils.isEmpty(item.getVendName()) ? item.getProviderName() : item.getVendName());

                //入库原因
                helper.setText(R.id.tv_in_reason, Util.getString(R.string.common_storage_reason) +
                        (TextUtils.isEmpty(item.getInReason()) ? "" : item.getInReason()));


                helper.setText(R.id.tv_creat_date, Util.getString(R.string.location_receive_apply_time)
                        + (TextUtils.isEmpty(item.getApplyDate()) ? "" : getDate(item.getApplyDate())));
                // The reason row appears only for in type "104" with a non-empty reason.
                helper.setVisible(R.id.tv_in_reason, "104".equals(item.getInType()) && !TextUtils.isEmpty(item.getInReason()));

                helper.setText(R.id.tv_memo, !TextUtils.isEmpty(item.getMemo()) ? item.getMemo() : "");
                helper.setVisible(R.id.tv_memo, !TextUtils.isEmpty(item.getMemo()));
                helper.setVisible(R.id.tv_memo_tag, !TextUtils.isEmpty(item.getMemo()));

                // Supplier label and value show only when a vend or provider name exists and the
                // settings enable the corresponding company.
                helper.setVisible(R.id.tv_supply, (!TextUtils.isEmpty(item.getVendName()) || !TextUtils.isEmpty(item.getProviderName())) &&
                        settingBean.isShowCorrespondingCompany());
                helper.setVisible(R.id.tv_supply_tag, (!TextUtils.isEmpty(item.getVendName()) || !TextUtils.isEmpty(item.getProviderName())) &&
                        settingBean.isShowCorrespondingCompany());
                helper.setText(R.id.tv_supply_tag, Util.getString(R.string.location_suppliers));
                final SwipeMenuLayout view = helper.getView(R.id.swipe);
                LinearLayout btnLayout = helper.getView(R.id.btn_layout_remove);
                // Swipe remove closes the menu, deletes the row from orderList at its current
                // adapter position, refreshes, and updates the count from getData(), the same
                // list. Confirm hides once nothing is left, so onClick only reads get(0) while at
                // least one order is listed.
                btnLayout.setOnClickListener(v -> {
                    view.smoothClose();
                    orderList.remove(helper.getAdapterPosition());
                    notifyDataSetChanged();
                    getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_instorage_orders_count_tag), getData().size()));
                    if (getData().size() == 0) {
                        getView().getConfirmBtn().setVisibility(View.GONE);
                    }
                });

                // In-type and apply-time rows follow their settings flags.
                helper.setVisible(R.id.tv_in_type, settingBean.isShowInstorageType());
                helper.setVisible(R.id.tv_in_type_tag, settingBean.isShowInstorageType());

                helper.setVisible(R.id.tv_creat_date, settingBean.isShowApplyTime());
                // The rel no row shows only when enabled in settings and the order has a rel data
                // id.
                helper.setVisible(R.id.tv_rel_no, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getRelDataId()));
                helper.setVisible(R.id.tv_rel_no_tag, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getRelDataId()));
                final TextView tvRelNo = helper.getView(R.id.tv_rel_no);
                helper.setText(R.id.tv_rel_no, StringUtil.val(item.getRelDataId()));
                // Runs once after layout, when the line count is known; the listener removes
                // itself first so the rewritten text does not trigger it again. If the id wraps
                // past one line, the full id goes into the view tag, the text is cut to its first
                // line, and a clickable "more" span is appended; tapping it shows the full id.
                tvRelNo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tvRelNo.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lineCount = tvRelNo.getLineCount();
                        if (lineCount > 1) {
                            tvRelNo.setTag(item.getRelDataId());
                            String maxLineStr = getMaxLineStr(tvRelNo, 1);
                            TextViewUrlSpan span = new TextViewUrlSpan();
                            CharSequence viewStr = SpannableUtil.buildDetailSpan(maxLineStr, " " + Util.getString(R.string.common_detail_more), span);
                            tvRelNo.setText(viewStr);
                            tvRelNo.setMovementMethod(LinkMovementMethod.getInstance());

                        }
                        // Returning false cancels this draw pass so the view draws again with its
                        // updated text; it returns false even when the text was left as it was.
                        return false;
                    }
                });
            }

            // Collects the text of the first maxLine lines from the view's Layout and drops the
            // last 8 characters; with maxLine 1 and a 20-character first line the result is its
            // first 12 characters. The Layout only exists after measurement, hence the call from
            // onPreDraw.
            private String getMaxLineStr(TextView view, int maxLine) {
                Layout layout = view.getLayout();
                String str = view.getText().toString();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < maxLine; i++) {
                    int line_start = layout.getLineStart(i);
                    int line_end = layout.getLineEnd(i);
                    builder.append(str, line_start, line_end);
                }
                str = builder.subSequence(0, builder.length() - 8).toString();
                return str;
            }

            // Target of the "more" span; it reads the full id from the tag set in onPreDraw, not
            // from the cut text, and shows it in a DialogUtil.exception dialog using the adapter's
            // context.
            class TextViewUrlSpan extends ClickableSpan {
                @Override
                public void onClick(View widget) {
                    String relDataId = widget.getTag().toString();
                    DialogUtil.exception((Activity) mContext, Util.getString(R.string.common_rel_no_tag), relDataId, relDataId, null);
                }
            }
        };
        // Tapping a row's goods image opens the full image, using the path kept in the view's
        // router_image_tag.
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        // The decoration is added only once, because initAdapter and initDeliveryOrderAdapter can
        // each run several times on the same RecyclerView.
        if (getView().getList().getItemDecorationCount() <= 0) {
            getView().getList().addItemDecoration(ItemDecorationUtil.spaceBottom());
        }
        getView().getList().setAdapter(simpleAdapter);
        // Binds orderList itself as the adapter data, so later addData, remove and clear calls act
        // on this shared list.
        simpleAdapter.setNewData(orderList);

    }

    /**
     * 时间戳转日期
     */
    private String getDate(String time) {
        // Parses with 0 as the fallback; a value that fails to parse, or is 0, comes back
        // unchanged, so "abc" stays "abc", while a numeric stamp is formatted by
        // TimeUtil.stampToDateHour.
        long stamp = NumberUtil.parseLong(time, 0);
        if (stamp == 0) {
            return time;
        }
        return TimeUtil.stampToDateHour(stamp);
    }

    private void initDeliveryOrderAdapter() {
        // Builds the delivery-order row adapter over deliveryOrderList with the same row layout;
        // reason and memo rows are always hidden, the rel no row shows the stock-in number, and
        // the date row shows the notice date after the arrival-time label.
        deliveryOrderAdapter = new BaseQuickAdapter<DeliveryOrderBean, BaseViewHolder>(R.layout.location_item_merge_order) {
            @Override
            protected void convert(BaseViewHolder helper, final DeliveryOrderBean item) {
                helper.setText(R.id.tv_order_no, item.getNoticeNo());
                helper.setText(R.id.tv_order_status, item.getNoticeStatusMsg());
                // Counts are passed straight to CountUtil, without the string parsing used for
                // stock-in rows.
                helper.setText(R.id.tv_order_num, CountUtil.countToStr(item.getSkuCount()));
                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getGoodsCount()));
                helper.setText(R.id.tv_in_type, item.getInTypeName());
                helper.setText(R.id.tv_supply, item.getVendorName());
                // The notice date is appended as it comes, without getDate conversion.
                helper.setText(R.id.tv_creat_date, Util.getString(R.string.common_arrival_time) + item.getNoticeDate());
                helper.setVisible(R.id.tv_in_reason, false);
                helper.setVisible(R.id.tv_memo, false);
                helper.setVisible(R.id.tv_memo_tag, false);
                // Supplier rows depend only on vendorName here, plus the corresponding-company
                // setting.
                helper.setVisible(R.id.tv_supply, !TextUtils.isEmpty(item.getVendorName()) && settingBean.isShowCorrespondingCompany());
                helper.setVisible(R.id.tv_supply_tag, !TextUtils.isEmpty(item.getVendorName()) && settingBean.isShowCorrespondingCompany());
                helper.setText(R.id.tv_supply_tag, Util.getString(R.string.location_suppliers));
                final SwipeMenuLayout view = helper.getView(R.id.swipe);
                LinearLayout btnLayout = helper.getView(R.id.btn_layout_remove);
                btnLayout.setOnClickListener(v -> {
                    view.smoothClose();
                    // Same remove flow as the stock-in rows, applied to deliveryOrderList with the
                    // delivery count text.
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
                helper.setVisible(R.id.tv_rel_no, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getStockinNo()));
                helper.setVisible(R.id.tv_rel_no_tag, settingBean.isShowRelNo() && !TextUtils.isEmpty(item.getStockinNo()));
                final TextView tvRelNo = helper.getView(R.id.tv_rel_no);
                helper.setText(R.id.tv_rel_no, StringUtil.val(item.getStockinNo()));
                // Same one-time truncation as in initAdapter, keyed on the stock-in number instead
                // of the rel data id.
                tvRelNo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tvRelNo.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lineCount = tvRelNo.getLineCount();
                        if (lineCount > 1) {
                            tvRelNo.setTag(item.getStockinNo());
                            String maxLineStr = getMaxLineStr(tvRelNo, 1);
                            TextViewUrlSpan span = new TextViewUrlSpan();
                            CharSequence viewStr = SpannableUtil.buildDetailSpan(maxLineStr, " " + Util.getString(R.string.common_detail_more), span);
                            tvRelNo.setText(viewStr);
                            tvRelNo.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        return false;
                    }
                });
            }

            // Same as the stock-in adapter's helper: the first maxLine lines minus their last 8
            // characters.
            private String getMaxLineStr(TextView view, int maxLine) {
                Layout layout = view.getLayout();
                String str = view.getText().toString();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < maxLine; i++) {
                    int line_start = layout.getLineStart(i);
                    int line_end = layout.getLineEnd(i);
                    builder.append(str, line_start, line_end);
                }
                str = builder.subSequence(0, builder.length() - 8).toString();
                return str;
            }

            class TextViewUrlSpan extends ClickableSpan {
                @Override
                public void onClick(View widget) {
                    String relDataId = widget.getTag().toString();
                    DialogUtil.exception((Activity) mContext, Util.getString(R.string.common_rel_no_tag), relDataId, relDataId, null);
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
        getView().getList().setAdapter(deliveryOrderAdapter);
        // Binds deliveryOrderList itself, so clearData and the scan handler act on this list
        // through the adapter.
        deliveryOrderAdapter.setNewData(deliveryOrderList);
    }

    /**
     * 货主显示
     */
    private void ownerLayout() {
        //获取货主
        if (!TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
            // With cached owner data, loads the owners and looks for the id saved under
            // "CONSOLIDATED_RECEIPT_OWNER" by onDestroy, defaulting to the member id when nothing
            // is saved.
            ownerList = OwnerUtil.getAllOwner();
            String ownerId = DFCacheHelper.getString("CONSOLIDATED_RECEIPT_OWNER", DFCacheHelper.getMemberId());
            // The owner picker row becomes visible only when there is more than one owner to
            // choose from.
            if (ownerList.size() > 1) {
                getView().getLayoutOwner().setVisibility(View.VISIBLE);
            }
            for (UserOwnerBean ownerViewsBean : ownerList) {
                // Owners with a null id are skipped before the comparison.
                if (ownerViewsBean.getId() != null) {
                    if (ownerViewsBean.getId().equals(ownerId)) {
                        //显示当前货主
                        ownerBean = ownerViewsBean;
                        getView().getTvOwnerName().setText(ownerBean.getName());
                        break;
                    }
                }

            }
            // Falls back to the first owner when the saved id matches none in the list.
            if (ownerBean == null && !CollectionUtil.isEmpty(ownerList)) {
                ownerBean = ownerList.get(0);
                getView().getTvOwnerName().setText(ownerBean.getName());
            }
        } else {
            // Without cached owners the member becomes the owner, so stock-in scans then take the
            // ERP path, since the owner id equals the member id.
            ownerBean = new UserOwnerBean();
            ownerBean.setId(DFCacheHelper.getMemberId());
            ownerBean.setName(DFCacheHelper.getMemberName());
        }
    }

    @Override
    public void onClick(View v) {
        // Clear asks for confirmation, and only when the active list has rows. Confirm hands the
        // first listed order to the mode's handler: delivery orders, the ERP path when the owner
        // is the member, otherwise the WMS path.
        int id = v.getId();
        if (id == R.id.tv_clear) {
            if ("到货单".equals(settingBean.getReceiveType())  && !PdaTypeUtil.isWdgjPro()) {
                if (deliveryOrderAdapter == null) {
                    return;
                }
                if (deliveryOrderAdapter.getData().size() > 0) {
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_move_reset_promote), v1 -> clearData());
                }
            } else {
                if (simpleAdapter == null) {
                    return;
                }
                if (simpleAdapter.getData().size() > 0) {
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_move_reset_promote), v1 -> clearData());
                }
            }
        } else if (id == R.id.bt_confirm) {
            if ("到货单".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjPro()) {
                // The confirm button becomes visible only after orders are added and is hidden
                // whenever a list empties, which keeps get(0) on a non-empty list.
                delDeliveryOrder(deliveryOrderList.get(0));
            } else {
                if (ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                    dealErpOrder(orderList.get(0));
                } else {
                    dealWmsOrderInfo(orderList.get(0));
                }
            }
        }
    }

    private void clearData() {
        // Empties the data of both adapters, which are orderList and deliveryOrderList, then hides
        // confirm and resets the count text of the active mode to 0. Every navigation to the
        // receiving screen ends with this, so the screen shows an empty list on return.
        if (simpleAdapter != null) {
            simpleAdapter.getData().clear();
            simpleAdapter.notifyDataSetChanged();
        }
        if (deliveryOrderAdapter != null) {
            deliveryOrderAdapter.getData().clear();
            deliveryOrderAdapter.notifyDataSetChanged();
        }
        getView().getConfirmBtn().setVisibility(View.GONE);
        if ("到货单".equals(settingBean.getReceiveType())  && !PdaTypeUtil.isWdgjPro()) {
            getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_delivery_orders_count_tag), 0));
        } else {
            getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_instorage_orders_count_tag), 0));
        }
    }

    public void showPopView() {
        if (popupWindow == null) {
            // Entries in order: by order, without order, by purchase (left out when the warehouse
            // category type is "1"), consolidated receipt, local settings. Since the purchase
            // entry may be missing, only the first two are matched by index and the rest by text;
            // the consolidated receipt entry, this screen, matches no branch.
            List<String> dateList = new ArrayList<>();
            dateList.add(getString(R.string.common_receive_goods_by_order));
            dateList.add(getString(R.string.common_receive_goods_without_order));
            if (!"1".equals(DFCacheHelper.getWarehouseCategoryType())) {
                dateList.add(getString(R.string.common_receive_goods_by_purchase));
            }
            dateList.add(getString(R.string.common_consolidated_receipt));
            dateList.add(Util.getString(R.string.location_checkgoods_local_setting));


            popupWindow = new HeadPopupWindow(dateList);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                if (position == 0) {
                    ARouter.getInstance().build("/goods/instorage_orders").navigation();
                } else if (position == 1) {
                    ARouter.getInstance().build("/goods/receivegoods_withoutorder").navigation();
                } else if (dateList.get(position).equals(getString(R.string.common_receive_goods_by_purchase))) {
                    // With "STARTING_RECEIVE_BY_PURCHASE" unset or false, a tip dialog comes first
                    // and its confirm navigates; when true the route opens directly.
                    if (BooleanCache.getBoolean("STARTING_RECEIVE_BY_PURCHASE", false)) {
                        ARouter.getInstance().build("/goods/receivegoods_by_purchase").navigation();
                    } else {
                        DialogUtil.tip(getView().getActivity(), Util.getString(R.string.common_receive_by_purchase_promote), null, dialog ->
                                ARouter.getInstance().build("/goods/receivegoods_by_purchase").navigation());
                    }
                } else if (dateList.get(position).equals(Util.getString(R.string.location_checkgoods_local_setting))) {
                    // Opens the settings screen for a result; its reply arrives in
                    // onActivityResult under REQUEST_CODE_SET.
                    getView().getActivity().startActivityForResult(new Intent(getView().getActivity(), ReceiveGoodsSetActivity.class), REQUEST_CODE_SET);
                }

            });
        }

        popupWindow.show(getView().getMenueitem());
    }


    private void getWmsInStorageOrders() {
        // Queries WMS stock-in orders for the selected owner and mBarcode. With orders already
        // listed, each result is set aside when its in number is listed, collected when finished,
        // and otherwise must match the first listed order on owner, in warehouse, apply warehouse
        // and in type; a single mismatch rejects the whole scan with a tip. The remaining new
        // orders are prepended.
        getView().showProgress(true);
        model.getWmsOrders(ownerBean.getId(), "", mBarcode, "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                // The view may be gone when the reply arrives, so each callback checks before
                // touching it.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                List<StockInOrderBean> data = response.getResult().getData();
                if (CollectionUtil.isEmpty(data)) {
                    ToastUtil.toastFail(Util.getString(R.string.location_inorder_no_find), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                // The first scan into an empty list is added without any of this filtering.
                if (orderList.size() > 0) {
                    List<StockInOrderBean> list = new ArrayList<>();
                    List<StockInOrderBean> hasBeanList = new ArrayList<>();
                    String ownerId = StringUtil.val(orderList.get(0).getOwnerId());
                    String inWarehouseId = StringUtil.val(orderList.get(0).getInWarehouseId());
                    String applyWarehouseId = StringUtil.val(orderList.get(0).getApplyWarehouseId());
                    String inType = StringUtil.val(orderList.get(0).getInType());
                    boolean parameter = true;
                    // With [A] listed and a reply of [A, B finished, C of another owner], A is a
                    // duplicate, B is set aside as finished and C breaks the loop, so the tip
                    // shows and nothing is added.
                    for (StockInOrderBean bean : data) {
                        boolean hasNo = false;
                        for (StockInOrderBean bean2 : orderList) {
                            if (bean2.getInNo().equals(bean.getInNo())) {
                                hasBeanList.add(bean);
                                hasNo = true;
                                break;
                            }
                        }
                        if (hasNo) {
                            continue;
                        }
                        // Finished orders skip the compatibility test because they are removed
                        // from the reply anyway.
                        if (orderFinish.equals(bean.getInStatus())) {
                            //入库状态为已完成
                            list.add(bean);
                        } else {
                            if (!ownerId.equals(StringUtil.val(bean.getOwnerId())) || !inWarehouseId.equals(StringUtil.val(bean.getInWarehouseId())) ||
                                    !applyWarehouseId.equals(StringUtil.val(bean.getApplyWarehouseId())) || !inType.equals(StringUtil.val(bean.getInType()))) {
                                parameter = false;
                                break;
                            }
                        }
                    }
                    if (!parameter) {
                        DialogUtil.tip(getView().getActivity(), Util.getString(R.string.common_consolidated_receipt_order_scanned_limit), Util.getString(R.string.location_ok), null);
                        return;
                    }
                    if (list.size() > 0) {
                        data.removeAll(list);
                    }
                    // This check runs after finished orders are removed but before duplicates are:
                    // a reply of [A] with A already listed passes here, then empties below, and
                    // the scan ends with no sound or message.
                    if (data.size() == 0) {
                        ToastUtil.toastFail(Util.getString(R.string.common_instorage_is_finished));
                        return;
                    }
                    if (hasBeanList.size() > 0) {
                        data.removeAll(hasBeanList);
                    }

                }
                if (data.size() > 0) {
                    Util.playSuccess();
                    // Inserts at the front, so orderList.get(0) becomes the first order of this
                    // batch; the count reads orderList.size() because that is the adapter's list.
                    simpleAdapter.addData(0, data);
                    getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_instorage_orders_count_tag), orderList.size()));
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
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
                // Cleared after success and failure alike, once the request completes.
                mBarcode = null;
            }
        });
    }

    /**
     * ERP 获取入库单
     */
    private void getOrderInfo(final String keyword) {
        // ERP lookup by the scanned keyword; filtering matches the WMS version except that owner
        // is not compared, and orders missing an apply date get one before they are added.
        // mBarcode is not reset here.
        getView().showProgress(true);

        model.getOrderInfo(keyword, "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    // On a non-200 reply the server message goes to the toast; no failure sound
                    // plays in this branch.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                List<StockInOrderBean> data = response.getResult().getData();
                if (CollectionUtil.isEmpty(data)) {
                    ToastUtil.toastFail(Util.getString(R.string.location_inorder_no_find), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                if (orderList.size() > 0) {
                    List<StockInOrderBean> list = new ArrayList<>();
                    List<StockInOrderBean> hasBeanList = new ArrayList<>();
                    String inWarehouseId = StringUtil.val(orderList.get(0).getInWarehouseId());
                    String applyWarehouseId = StringUtil.val(orderList.get(0).getApplyWarehouseId());
                    String inType = StringUtil.val(orderList.get(0).getInType());
                    boolean parameter = true;
                    for (StockInOrderBean bean : data) {
                        boolean hasNo = false;
                        for (StockInOrderBean bean2 : orderList) {
                            if (bean2.getInNo().equals(bean.getInNo())) {
                                hasBeanList.add(bean);
                                hasNo = true;
                                break;
                            }
                        }
                        if (hasNo) {
                            continue;
                        }
                        if (orderFinish.equals(bean.getInStatus())) {
                            //入库状态为已完成
                            list.add(bean);
                        } else {
                            // Compatibility covers in warehouse, apply warehouse and in type only;
                            // owner is not compared on this path.
                            if (!inWarehouseId.equals(StringUtil.val(bean.getInWarehouseId())) || !applyWarehouseId.equals(StringUtil.val(bean.getApplyWarehouseId())) ||
                                    !inType.equals(StringUtil.val(bean.getInType()))) {
                                parameter = false;
                                break;
                            }

                        }
                    }
                    if (!parameter) {
                        DialogUtil.tip(getView().getActivity(), Util.getString(R.string.common_consolidated_receipt_order_scanned_limit), Util.getString(R.string.location_ok), null);
                        return;
                    }
                    if (list.size() > 0) {
                        data.removeAll(list);
                    }
                    if (data.size() == 0) {
                        ToastUtil.toastFail(Util.getString(R.string.common_instorage_is_finished));
                        return;
                    }
                    if (hasBeanList.size() > 0) {
                        data.removeAll(hasBeanList);
                    }
                }
                if (data.size() > 0) {
                    for (StockInOrderBean stockInOrderBean : data) {
                        // Orders without an apply date take their creation time as a string, so
                        // the row's getDate formats it as a stamp.
                        if (TextUtils.isEmpty(stockInOrderBean.getApplyDate())) {
                            stockInOrderBean.setApplyDate(String.valueOf(stockInOrderBean.getGmtCreate()));
                        }
                    }
                    Util.playSuccess();
                    simpleAdapter.addData(0, data);
                    getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_instorage_orders_count_tag), orderList.size()));
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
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
     * 获取到货单
     */
    private void getAllInStogetDeliveryOrders() {
        // Delivery-order lookup for mBarcode under the selected owner; the reply is handled like
        // the stock-in scans except for the checks described below.
        getView().showProgress(true);
        model.getDeliveryOrders(0, mBarcode, ownerBean.getId(), new DFHttpCallBack<DFResponse<List<DeliveryOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<DeliveryOrderBean>> response) {
                if (getView() == null) {
                    return;
                }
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
                // Delivery orders already listed are set aside; the rest are checked against the
                // first listed one on owner, warehouse and in-type. A single mismatch rejects the
                // whole scan. There is no status filter here.
                if (deliveryOrderList.size() > 0) {
                    List<DeliveryOrderBean> hasBeanList = new ArrayList<>();
                    String ownerId = StringUtil.val(deliveryOrderList.get(0).getOwnerId());
                    String warehouseId = StringUtil.val(deliveryOrderList.get(0).getWarehouseId());
                    String inType = StringUtil.val(deliveryOrderList.get(0).getInType());
                    boolean parameter = true;
                    for (DeliveryOrderBean bean : data) {
                        boolean hasNo = false;
                        for (DeliveryOrderBean bean2 : deliveryOrderList) {
                            // The listed notice number goes through StringUtil.val before being
                            // compared with the reply's number.
                            if (StringUtil.val(bean2.getNoticeNo()).equals(bean.getNoticeNo())) {
                                hasBeanList.add(bean);
                                hasNo = true;
                                break;
                            }
                        }
                        if (hasNo) {
                            continue;
                        }
                        if (ownerId.equals(StringUtil.val(bean.getOwnerId())) && warehouseId.equals(StringUtil.val(bean.getWarehouseId())) && inType.equals(StringUtil.val(bean.getInType()))) {

                        } else {
                            parameter = false;
                            break;
                        }
                    }

                    if (!parameter) {
                        DialogUtil.tip(getView().getActivity(), Util.getString(R.string.common_consolidated_delivery_order_scanned_limit), Util.getString(R.string.location_ok), null);
                        return;
                    }
                    if (hasBeanList.size() > 0) {
                        data.removeAll(hasBeanList);
                    }
                    // A reply made up only of already-listed orders ends here with no sound or
                    // message.
                    if (data.size() == 0) {
                        return;
                    }
                }
                Util.playSuccess();
                deliveryOrderAdapter.addData(0, data);
                // The count reads deliveryOrderList, which addData has just filled through the
                // adapter.
                getView().getTvScanedOrderCount().setText(String.format(Util.getString(R.string.common_scaned_delivery_orders_count_tag), deliveryOrderList.size()));
                getView().getConfirmBtn().setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String error) {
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
                // The scan code is cleared once the request completes, whatever the outcome.
                mBarcode = null;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wait dialog is dismissed whenever the screen pauses.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SET) {
                // The old receive type and a JSON snapshot of the whole settings bean are kept, so
                // any change can be detected after reloading from the cache.
                String oldReceiveType = settingBean.getReceiveType();

                String oldSettingBeanStr = GsonUtil.gsonString(settingBean);
                settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");


                // On WdgjPro builds the mode never switches; a change in any setting only
                // refreshes the rows.
                if (PdaTypeUtil.isWdgjPro()) {
                    if (!oldSettingBeanStr.equals(GsonUtil.gsonString(settingBean))) {
                        if ("到货单".equals(settingBean.getReceiveType())  && !PdaTypeUtil.isWdgjPro()) {
                            deliveryOrderAdapter.notifyDataSetChanged();
                        } else {
                            simpleAdapter.notifyDataSetChanged();
                        }
                    }
                    return;
                }

                // Elsewhere, a changed, non-empty receive type rebuilds the matching adapter,
                // swaps the hint and clears both lists, so orders of the old kind are dropped;
                // with the same type, rows are only refreshed when some other setting differs.
                if (!TextUtils.isEmpty(settingBean.getReceiveType()) && !settingBean.getReceiveType().equals(oldReceiveType)) {
                    if (!"到货单".equals(settingBean.getReceiveType())) {
                        getView().getScanEdit().setHint(Util.getString(R.string.common_instorage_orders_scan_tag2));
                        initAdapter();
                        clearData();
                    } else {
                        getView().getScanEdit().setHint(Util.getString(R.string.common_delivery_orders_scan_tag));
                        initDeliveryOrderAdapter();
                        clearData();
                    }

                } else {
                    if (!oldSettingBeanStr.equals(GsonUtil.gsonString(settingBean))) {
                        if ("到货单".equals(settingBean.getReceiveType()) && !PdaTypeUtil.isWdgjPro()) {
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
     * 处理ERP入库单
     */
    private void dealErpOrder(StockInOrderBean bean) {
        // Joins all listed in numbers in list order, so "A" and "B" become "A,B"; the first order
        // passed in serves as the "InStorageOrder" template.
        String orders = null;
        for (StockInOrderBean stockInOrderBean : orderList) {
            if (TextUtils.isEmpty(orders)) {
                orders = stockInOrderBean.getInNo();
            } else {
                orders += "," + stockInOrderBean.getInNo();
            }
        }

        // The template is the listed object itself, so its detail views are cleared on it before
        // it is parceled into the bundle.
        bean.setStockInDetailViews(null);
        Bundle bundle = new Bundle();
        bundle.putString("source", "ERP");
        bundle.putString("ownerId", ownerBean.getId());
        bundle.putParcelable("InStorageOrder", bean);
        bundle.putString("orderNoListStr", orders);

        // isQcTestingNo 1 selects the quality-check route. An in warehouse other than the current
        // store goes through the warehouse lookup first, which clears the list when it finishes.
        if (bean.getIsQcTestingNo() == 1) {
            if (!bean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
                verifyDifferentWarehouseGoActivity(bundle, bean, true);
            } else {
                ARouter.getInstance().build("/goods/consolidate_receipt_goods/qualitycheck").with(bundle).navigation(getView().getActivity());
                clearData();
            }
        } else {
            if (!bean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
                verifyDifferentWarehouseGoActivity(bundle, bean, false);
            } else {
                ARouter.getInstance().build("/goods/consolidate_receipt_goods").with(bundle).navigation(getView().getActivity());
                // Same-warehouse navigation clears the list right away.
                clearData();
            }
        }

    }

    /**
     * @describe 处理WMS入库单
     */
    private void dealWmsOrderInfo(final StockInOrderBean bean) {
        // Joins asn ids rather than in numbers, for example "X,Y" for two listed orders.
        String orders = null;
        for (StockInOrderBean stockInOrderBean : orderList) {
            if (TextUtils.isEmpty(orders)) {
                orders = stockInOrderBean.getAsnId();
            } else {
                orders += "," + stockInOrderBean.getAsnId();
            }
        }
        // Provider id and name are copied into the vend fields of the template before it is
        // parceled.
        bean.setVendId(StringUtil.val(bean.getProviderId()));
        bean.setVendName(StringUtil.val(bean.getProviderName()));

        Bundle bundle = new Bundle();
        bundle.putString("ownerId", ownerBean.getId());
        bean.setStockInDetailViews(null);
        bundle.putParcelable("InStorageOrder", bean);
        bundle.putString("source", "WMS");
        bundle.putString("orderNoListStr", orders);

        // The WMS path has no quality-check route; only the warehouse comparison decides between
        // the lookup and direct navigation.
        if (!bean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
            verifyDifferentWarehouseGoActivity(bundle, bean, false);
        } else {
            ARouter.getInstance().build("/goods/consolidate_receipt_goods").with(bundle).navigation(getView().getActivity());
            clearData();
        }
    }

    /**
     * 到货单
     */
    private void delDeliveryOrder(DeliveryOrderBean deliveryOrderBean) {
        // Joins every listed notice number, comma-separated in list order.
        String orders = null;
        for (DeliveryOrderBean bean : deliveryOrderList) {
            if (TextUtils.isEmpty(orders)) {
                orders = bean.getNoticeNo();
            } else {
                orders += "," + bean.getNoticeNo();
            }
        }

        // Builds a StockInOrderBean from the first delivery order, carrying its notice number as
        // rel data id along with warehouse, QC flag, owner and in type, so it can travel the same
        // routes as an ERP order with source "DELIVERY".
        StockInOrderBean orderBean = new StockInOrderBean();
        orderBean.setRelDataId(deliveryOrderBean.getNoticeNo());
        orderBean.setInWarehouseId(deliveryOrderBean.getWarehouseId());
        orderBean.setIsQcTestingNo(deliveryOrderBean.getIsQcTestingNo());
        orderBean.setOwnerId(deliveryOrderBean.getOwnerId());
        orderBean.setInType(deliveryOrderBean.getInType());

        Bundle bundle = new Bundle();
        bundle.putString("ownerId", ownerBean.getId());
        bundle.putString("source", "DELIVERY");
        orderBean.setStockInDetailViews(null);
        bundle.putParcelable("InStorageOrder", orderBean);
        bundle.putString("orderNoListStr", orders);

        // Routing matches dealErpOrder: the QC flag picks the quality-check route, and another
        // warehouse goes through the lookup first.
        if (orderBean.getIsQcTestingNo() == 1) {
            if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
                verifyDifferentWarehouseGoActivity(bundle, orderBean, true);
            } else {
                ARouter.getInstance().build("/goods/consolidate_receipt_goods/qualitycheck").with(bundle).navigation(getView().getActivity());
                clearData();
            }
        } else {
            if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
                verifyDifferentWarehouseGoActivity(bundle, orderBean, false);
            } else {
                ARouter.getInstance().build("/goods/consolidate_receipt_goods").with(bundle).navigation(getView().getActivity());
                clearData();
            }
        }
    }

    /**
     * 判断收货仓和当前仓库不同则去收货
     */
    private void verifyDifferentWarehouseGoActivity(final Bundle bundle, final StockInOrderBean bean, final boolean isQcTestingNoTab) {
        // Looks up the order's in warehouse with needWorkWarehouse "1". The route is chosen in
        // onComplete from the list stored by onSuccess: a first warehouse with isPositonStock 0
        // leads to the "/sv" routes, otherwise, including an empty list, to the "/goods" routes,
        // and the QC flag picks the quality-check variant. clearData runs after navigating.
        Map<String, String> map = new HashMap<>(16);
        map.put("ids", bean.getInWarehouseId());
        map.put("needWorkWarehouse", "1");
        getView().showProgress(true);
        DFHttp.get(R.string.common_store_listbycondition, map, new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }

                // Stored in the field rather than used here, because the route is chosen in
                // onComplete.
                wareHouseBeanList = response.getResult().getData();

            }

            @Override
            public void onComplete() {
                super.onComplete();

                if (getView() != null) {
                    getView().showProgress(false);
                    WareHouseBean warehouseBean = null;
                    if (!CollectionUtil.isEmpty(wareHouseBeanList)) {
                        warehouseBean = wareHouseBeanList.get(0);
                    }
                    // For example, a first warehouse with isPositonStock 0 and isQcTestingNoTab
                    // true opens "/sv/consolidate_receipt_goods/qualitycheck".
                    if (warehouseBean != null && warehouseBean.getIsPositonStock() == 0) {
                        if (isQcTestingNoTab) {
                            ARouter.getInstance().build("/sv/consolidate_receipt_goods/qualitycheck").with(bundle).navigation(getView().getActivity());
                        } else {
                            ARouter.getInstance().build("/sv/consolidate_receipt_goods").with(bundle).navigation(getView().getActivity());
                        }

                    } else {
                        if (isQcTestingNoTab) {
                            ARouter.getInstance().build("/goods/consolidate_receipt_goods/qualitycheck").with(bundle).navigation(getView().getActivity());
                        } else {
                            ARouter.getInstance().build("/goods/consolidate_receipt_goods").with(bundle).navigation(getView().getActivity());
                        }
                    }
                    clearData();
                }

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // The error text is always toasted; loadFail is called only while the view is
                // still attached.
                PrintUtil.toastMakeText(error);
                if (getView() != null) {
                    getView().loadFail();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Saves the selected owner id under the key ownerLayout reads next time, and sets the
        // label cache's receive goods model to the same text as the class comment.
        super.onDestroy();
        LabelCacheHelper.setReceiveGoodsModel("合并收货");
        if (ownerBean != null) {
            DFCacheHelper.setPrefString("CONSOLIDATED_RECEIPT_OWNER", ownerBean.getId());
        }
    }
}
