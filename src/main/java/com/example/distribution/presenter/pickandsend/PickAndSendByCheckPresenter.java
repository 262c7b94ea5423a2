/*
 * Runs a screen that checks an outbound order by scanning label codes or serial numbers, then
 * confirms, suspends or splits that order on the server. The first scan loads an order through
 * getOrderInfo. Later scans go to dealGoodNo, which marks a matching label or asks for a serial to
 * bind; refreshGoods then raises the picked count, reports the label's arrival and confirms
 * automatically once checkAmount equals totalAmount. A scan that matches no label is looked up as
 * a new order, and closeCurrentOrLoad first confirms or parks the open order before dealData shows
 * the new one. mOrder, orderNo and mGoodsList hold the open order and resetData clears them, while
 * requestIds stops an identical request from being sent again while it is still running.
 */
package com.example.distribution.presenter.pickandsend;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.pickandsend.PickAndSendActivity;
import com.example.distribution.activity.pickandsend.PickAndSendSetActivity;
import com.example.distribution.activity.pickandsend.PickAndSendSnCheckOutActivity;
import com.example.distribution.bean.OrderBean;
import com.example.distribution.bean.PickAndSendCheckErrorBean;
import com.example.distribution.bean.PickAndSendCheckGoodsBean;
import com.example.distribution.bean.PickAndSendLabelSnBean;
import com.example.distribution.bean.PickAndSendSettingBean;
import com.example.distribution.cache.PickAndSendSettingCache;
import com.example.distribution.dialog.InvoiceDialog;
import com.example.distribution.model.PickAndSendModel;
import com.example.distribution.view.PickAndSendByCheckView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.OrderLogisticBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.refundcheck.bean.LogOrderBean;
import df.jky.pda.common.refundcheck.mp.RefundCheckPresenter;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InventoryShortageDataToStr;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.bean.AddrAndLogsticBean;
import jky.df.pda.goodslocation.dialogs.AddrAndLogsticUpdateDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bound to PickAndSendByCheckView through BasePresenter. getView() is checked for null at the
 * start of most network callbacks before they touch any views.
 */
public class PickAndSendByCheckPresenter extends BasePresenter<PickAndSendByCheckView> {
    private PickAndSendModel model;
    /**
     * Goods lines of the open order. A scanned item is moved to index 0, and setAdapterViewData
     * highlights that row.
     */
    private List<PickAndSendCheckGoodsBean.GoodsListBean> mGoodsList = new ArrayList<>();// 货品信息
    /**
     * Null means no order is open. The scan listener uses this to choose between loading an order
     * and matching the scan against the open order's labels.
     */
    private String orderNo = null;// 订单号
    /**
     * Last scanned text. loadData reads it to mark the label that caused the order to load.
     */
    private String mBarcode;// 编码
    private PickAndSendCheckGoodsBean mOrder;// 订单信息

    /**
     * Sum of sellCount over mGoodsList, recomputed by reCaculateData.
     */
    private double totalAmount;// 订单货品总数
    /**
     * Sum of pickedCount over mGoodsList. A value above 0 means a check is in progress, which
     * changes how scans, back presses and order switches are handled.
     */
    private double checkAmount;// 复选总和
    /**
     * Keys, as MD5 values of request payloads, for requests still in flight. Each request adds its
     * key before sending and removes it in onComplete or onError, so the same payload cannot be
     * sent twice at once.
     */
    private Set<String> requestIds;
    /**
     * 库存关闭
     */
    private boolean stockManagerClose = false;
    /**
     * Platform code from the first logistic record of the loaded order; it is handed to
     * printCheckUtil before printing.
     */
    private String platformCode = null;
    /**
     * Request code used with PickAndSendSnCheckOutActivity and matched in onActivityResult.
     */
    private static final int REQUEST_SERIAL_CHECK_OUT = 2;
    private static final String ORDER = "order";
    private static final String ONE = "1";
    /**
     * Print order type, read from the settings in onResume and passed to every print call.
     */
    private String orderType;
    /**
     * Holds one entry for the loaded order. setResponseData refills it, and InvoiceDialog is given
     * this list.
     */
    private List<OrderBean> orderBeanList;
    private InvoiceDialog invoiceDialog;
    private boolean printAuto;//是否自动打印
    private String printOpp;//打印时机
    private PickAndSendSettingBean settingBean;
    private PrintCheckUtil printCheckUtil;
    private PrintOrderBean printOrderBean;
    private EditTextDialog editTextDialog;
    /**
     * Together with needToScanLabel, remembers which goods line and label are waiting for a serial
     * from the bind dialog. dealGoodNo or loadData sets the pair, and dealScanedSn reads it.
     */
    private PickAndSendCheckGoodsBean.GoodsListBean needToScanSnGoods;
    private PickAndSendCheckGoodsBean.LabelCodeAndSnBean needToScanLabel;
    private BaseQuickAdapter<PickAndSendCheckGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    /**
     * Read once when the presenter is created, so display config changes take effect only for a
     * new presenter.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();

    @Override
    public void init() {
        model = new PickAndSendModel();
        requestIds = new HashSet<>();
        getView().getLayoutProgress().setVisibility(View.GONE);
        getView().getScanEdit().setHint(HintUtil.hint(new Hint[]{Hint.SENDER, Hint.LOGISTIC, Hint.ASSOCIATED}));
        // Each non-empty scan is saved to mBarcode, then routed: with no order open it fetches an
        // order, otherwise it is matched against the open order's labels. The input is cleared
        // after either path.
        getView().getScanEdit().setOnScanListener(barcode -> {
            if (!TextUtils.isEmpty(barcode)) {
                mBarcode = barcode;
                if (orderNo == null) {
                    getOrderInfo(barcode);
                } else {
                    dealGoodNo(barcode);
                }
                getView().getScanEdit().setText("");
            }
            return false;
        });
        initAdapter();
        simpleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only the thumbnail click is handled. Its tag holds the large image URL that
                // setAdapterViewData stored.
                if (id == R.id.iv_image_small) {
                    String large = (String) view.getTag(R.id.router_image_tag);
                    ShowImageActivity.startActivity(getView().getActivity(), large);
                }
            }
        });
        LinearLayoutManager mManager = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
        getView().getList().setLayoutManager(mManager);
        getView().getList().setAdapter(simpleAdapter);
        // Registered here and unregistered in onDestroy. onMainEventBus receives print service
        // results while the screen exists.
        EventBus.getDefault().register(this);
        // The toolbar back button and the hardware back key both go through processBack, so
        // leaving mid-check always asks for confirmation.
        getView().getActivity().getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processBack();
            }
        });

        orderBeanList = new ArrayList<>();
        // The dialog is given the same list instance that setResponseData refills each time an
        // order loads.
        invoiceDialog = new InvoiceDialog(getView().getActivity(), orderBeanList);
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        addButtonView();
        // Replaces the hint set earlier in init, so the prompt for an SN or label is the one
        // shown.
        getView().getScanEdit().setHint(Util.getString(R.string.dis_scan_sn_or_label_tag));
        // Hidden until dealData shows an order; resetData hides it again.
        getView().getLayoutContent().setVisibility(View.GONE);
        initLabelSnScanDialog();
        getView().getBtnConfirm().setOnClickListener(this);
        getView().getOrderNoView().setOnClickListener(this);
    }

    /**
     * 右侧添加更多按钮
     **/
    private void addButtonView() {
        // The menu holds one item, so any item click opens the local settings screen.
        List<String> item = new ArrayList<>();
        item.add(Util.getString(R.string.common_local_setting));
        final HeadPopupWindow popupWindow = new HeadPopupWindow(item);
        popupWindow.initPope();
        //显示popuWindow
        getView().addRightButton(R.mipmap.common_ic_menu, popupWindow::show);
        popupWindow.setOnItemClicklistener(position ->
                getView().getActivity().startActivity(new Intent(getView().getActivity(), PickAndSendSetActivity.class)));
    }

    /****
     * 重写Activity的onResume方法
     ****/
    @Override
    public void onResume() {
        super.onResume();
        // Settings are read again on every resume, so changes made in PickAndSendSetActivity apply
        // when the user comes back to this screen.
        settingBean = PickAndSendSettingCache.getPickAndSendSetting();
        orderType = settingBean.getPrintOrderType();
        printAuto = settingBean.isAutoPrint();
        printOpp = settingBean.getPrintOpp();
        // When the cached mode equals the literal compared here, this screen closes and
        // PickAndSendActivity opens instead.
        if (settingBean.getPickAndSendMode().equals("匹配发货单货品")) {
            getView().getActivity().finish();
            getView().getActivity().startActivity(new Intent(getView().getActivity(), PickAndSendActivity.class));
        }
    }

    private void setGoodsInfoShowSetting(BaseViewHolder holder) {
        // Called after the row is filled, so these six views follow the global goods display
        // config whatever their content.
        holder.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        holder.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        holder.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        holder.setVisible(R.id.tv_unit, mGoodsConfig.isShowUnit());
        holder.setVisible(R.id.tv_barcode, mGoodsConfig.isShowBarcode());
        holder.setVisible(R.id.iv_image_small, mGoodsConfig.isShowImage());
    }

    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<PickAndSendCheckGoodsBean.GoodsListBean, BaseViewHolder>(R.layout.dis_item_pick_and_send_goods) {

            @Override
            protected void convert(final BaseViewHolder holder, final PickAndSendCheckGoodsBean.GoodsListBean item) {
                setAdapterViewData(holder, item);
                TextView tvSerialIuput = holder.getView(R.id.tv_serial_iuput);
                // Each bind sets the click again with the current item, so recycled rows open the
                // serial screen for the right goods line.
                tvSerialIuput.setOnClickListener(v -> jumpSerialInput(item));
            }
        };
    }

    private void setAdapterViewData(BaseViewHolder holder, final PickAndSendCheckGoodsBean.GoodsListBean item) {
        // Shown after the picked count, for example "2" and "/ 5" for two picked of five sold.
        holder.setText(R.id.tv_goods_amount, "/ " + CountUtil.countToStr(item.getSellCount()));
        holder.setText(R.id.edt_picked, CountUtil.countToStr(item.getPickedCount()));
        holder.setText(R.id.tv_goods_name, StringUtil.val(item.getGoodsName()));
        holder.setText(R.id.tv_spec_goods, Util.getString(R.string.dis_specs) + StringUtil.val(item.getSkuName()));
        holder.setText(R.id.tv_unit, Util.getString(R.string.dis_company) + StringUtil.val(item.getUnit()));
        CopyTextView tv_barcode = (CopyTextView) holder.getView(R.id.tv_barcode);
        tv_barcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        holder.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + StringUtil.val(item.getGoodsNo()));
        ImageView iv_image_small = (ImageView) holder.getView(R.id.iv_image_small);
        ImageUtil.setImage(iv_image_small, ImageBeanUtil.getUrl(item.getImg()));
        iv_image_small.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        holder.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        // The assist unit shows only when there is text for it and stockManagerClose is false.
        holder.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !stockManagerClose);
        // The serial entry shows only for serial-tracked goods, where isSn is "1".
        holder.setVisible(R.id.tv_serial_iuput, "1".equals(item.getIsSn()));
        holder.setVisible(R.id.ll_batch, false);
        holder.setVisible(R.id.tv_position_name, !TextUtils.isEmpty(item.getPositionName()));
        holder.setText(R.id.tv_position_name, String.format(Util.getString(R.string.common_location), StringUtil.val(item.getPositionName())));
        holder.setText(R.id.tv_goods_number, item.getGoodsSeq() == 0 ? "" : String.valueOf(item.getGoodsSeq()));
        holder.setVisible(R.id.tv_goods_number, false);
        holder.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        holder.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        holder.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        holder.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
        setGoodsInfoShowSetting(holder);
        GoodsAttrShowUtil.mainBarcode(holder, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
        holder.addOnClickListener(R.id.iv_image_small);
        // Green once the line is fully picked, for example 3 of 3 or more; red while it is short,
        // for example 2 of 3.
        if (item.getPickedCount() >= item.getSellCount()) {
            holder.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
        } else {
            holder.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_red_circle);
        }
        TextView tvBatchDetail = holder.getView(R.id.tv_batch_detail);
        // Uses mOrder's owner id; rows exist only while an order is loaded, which keeps mOrder
        // set.
        tvBatchDetail.setOnClickListener(v ->
                BatchDetailUtil.showBatchDetail(getView().getActivity(), item.getBatchNo(), item.getSkuId(), mOrder.getOwnerId()));
        // The row at index 0 gets the orange background; refreshGoods and onActivityResult move
        // the last touched line there.
        int pos = holder.getAdapterPosition();
        //排在首位的货品高亮显示
        holder.setBackgroundRes(R.id.layoutGoods, 0 == pos ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
    }


    /**
     * 填充订单信息
     */
    private void setResponseData(DFResponse<PickAndSendCheckGoodsBean> result) {
        // A response without data leaves the current order and header unchanged.
        if (result.getResult().getData() == null) {
            return;
        }
        mOrder = result.getResult().getData();
        orderNo = mOrder.getOrderNo();
        getView().getOrderNoView().setText(orderNo);
        getView().getOrderLogsticNoView().setText(StringUtil.val(mOrder.getLogisticNo()));
        getView().getLayoutOrderLogstic().setVisibility(TextUtils.isEmpty(mOrder.getLogisticNo()) ? View.GONE : View.VISIBLE);

        // Cleared first so the invoice dialog lists only the current order, built from its header
        // fields.
        orderBeanList.clear();
        OrderBean orderBean = new OrderBean(
                mOrder.getOrderNo(),
                mOrder.getWarehouseName(),
                mOrder.getOwnerName(),
                mOrder.getShopName(),
                mOrder.getLogisticName(),
                mOrder.getLogisticNo(),
                mOrder.getBuyerName(),
                mOrder.getPhone(),
                mOrder.getAddress());
        orderBeanList.add(orderBean);
    }

    /**
     * 重新计算数据
     */
    private boolean reCaculateData() {
        // Both sums are rebuilt from scratch. For example, lines with sell 2 and 3 and picked 1
        // and 2 give "3/5", a ratio of 0.6, progress 60, and a return of false.
        checkAmount = 0;
        totalAmount = 0;

        for (PickAndSendCheckGoodsBean.GoodsListBean bean : mGoodsList) {
            checkAmount += bean.getPickedCount();
            totalAmount += bean.getSellCount();
        }
        getView().setCheckedCount(CountUtil.countToStr(checkAmount) + "/" + CountUtil.countToStr(totalAmount));
        //计算百分比
        double result = checkAmount / totalAmount;
        setProgressBar(Math.round((float) result * 100));
        // True when the picked sum equals the sold sum as DoubleUtil.e judges it; checkAndComfirm
        // relies on this to confirm automatically.
        return DoubleUtil.e(checkAmount, totalAmount);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within OnClickUtils' window are ignored, and that includes the
        // performClick from a quick code.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.bt_confirm) {
            // Without an open order or goods lines, the confirm button does nothing.
            if (mOrder == null || CollectionUtil.isEmpty(mGoodsList)) {
                return;
            }
            // Confirming with nothing scanned is refused with a prompt.
            if (checkAmount == 0) {
                ToastUtil.toastFail(Util.getString(R.string.dis_scan_sn_or_label_first_promote));
                return;
            }
            // A partly checked order opens the suspend-or-split dialog with no next order to load;
            // a fully checked one is confirmed without splitting.
            if (!DoubleUtil.e(checkAmount, totalAmount)) {
                showPendingOrSplittingDialog(null);
            } else {
                //完成验货
                confirmOrder(1, 1, 0, null);
            }
        } else if (id == R.id.tv_order_no) {
            // Tapping the order number shows the invoice dialog only after an order has filled
            // orderBeanList.
            if (!CollectionUtil.isEmpty(orderBeanList)) {
                invoiceDialog.setNewData(orderBeanList);
                invoiceDialog.show();
            }
        }
    }

    /**
     * @param isRefundDetect
     * @param isCheckExpire：检查是否过期
     * @param isSplitOrder
     * @param orderResponse：订单信息
     */
    private void confirmOrder(int isRefundDetect, int isCheckExpire, final int isSplitOrder,
                              final DFResponse<PickAndSendCheckGoodsBean> orderResponse) {
        // isRefundDetect goes into the request body, while isSplitOrder and isCheckExpire are sent
        // as separate strings. When orderResponse is not null, it is the next order to show once
        // this one is closed.
        if (mOrder == null) {
            return;
        }
        // Scanning is blocked while the submit runs; onComplete enables the input again and gives
        // it focus.
        getView().getScanEdit().setEnabled(false);
        // The key is the MD5 of the body's JSON, so an identical submit made while the first is
        // still in flight stops here.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(getPostPara(isRefundDetect)));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        // The body is built again from the same state for sending; the split and expiry flags
        // travel outside it.
        Map<String, Object> map = getPostPara(isRefundDetect);
        model.confirmOrder(map, "" + isSplitOrder, "" + isCheckExpire, new DFHttpCallBack<DFResponse<PickAndSendCheckErrorBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<PickAndSendCheckErrorBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // Success without a refund record means the check was accepted. A refund
                    // record instead opens the refund tips, which may submit again.
                    if (response.getResult().getData() == null || response.getResult().getData().getTradeRefundDTO() == null) {
                        //完成验货
                        DFSpeeckUtil.speeck(Util.getString(R.string.dis_inspection_completed));
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_inspection_completed));
                        if (printAuto && "验货完成".equals(printOpp)) {
                            // A split confirm can return the newly created pack. Its order id,
                            // order numbers and logistic number then replace those in
                            // printOrderBean, so printing targets the pack.
                            if (isSplitOrder == 1 && response.getResult().getData() != null) {
                                PickAndSendCheckErrorBean.OrderPackBean orderPack = response.getResult().getData().getOrderPack();
                                if (orderPack != null) {
                                    printOrderBean.setOrderId(orderPack.getOrderId());
                                    printOrderBean.setBillNo(orderPack.getOrderNos());
                                    printOrderBean.setLogisticNo(orderPack.getLogisticNo());
                                }
                            }

                            //打印物流和发票
                            printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                        }
                        // An approval flow flag of "0" plays the fail sound and shows the server
                        // message, but the check still counts as done and the reset below still
                        // runs.
                        if (response.getResult().getData() != null && "0".equals(response.getResult().getData().getApproveFlowSuccess())) {
                            //有审批单
                            Util.playFail();
                            DialogUtil.tip(getView().getActivity(), ResponseUtil.error(response.getResult().getData().getApproveFlowMsg(), response));
                        }
                        // Both branches reset. With a pending next order, the reset runs before
                        // dealData, so the new order starts from zero counts.
                        if (orderResponse != null) {
                            resetData();
                            dealData(orderResponse);
                        } else {
                            resetData();
                        }

                    } else {
                        // The single refund record is wrapped in a list for RefundCheckUtil, and
                        // the split flag and pending order are kept for any resubmit.
                        RefundOrderBean refundOrderBean = response.getResult().getData().getTradeRefundDTO();
                        List<RefundOrderBean> list = new ArrayList<>();
                        list.add(refundOrderBean);
                        showRefundTips(list, isSplitOrder, orderResponse);
                    }
                } else {
                    if (response.getResult().getData() != null) {
                        // A stock shortage opens its own dialog and returns before the generic
                        // failure toast.
                        if (response.getResult().getData().getLackStockResult() != null) {
                            DialogUtil.inventoryShortageException(getView().getActivity(), InventoryShortageDataToStr.dataToStr(response.getResult().getData().getLackStockResult(), 1), null, null, true);
                            return;
                        } else if (response.getSubCode().equals("0059310027")) {
                            if (!CollectionUtil.isEmpty(response.getResult().getData().getExpireOrderNos())) {
                                DialogUtil.exception(getView().getActivity(), Util.toStringList(response.getResult().getData().getExpireOrderNos()), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmOrder(0, 0, isSplitOrder, orderResponse);
                                    }
                                });
                                return;
                            }
                        }
                    }
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                    if (response.getResult().getData() != null) {
                        // When the server reports the pack as already inspected, the local check
                        // is dropped so the next scan loads a fresh order.
                        if (response.getResult().getData().getOrderPack() != null && response.getResult().getData().getOrderPack().isHasInspected()) {
                            if (mGoodsList.size() > 0) {
                                //重置数据
                                resetData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                getView().getScanEdit().setEnabled(true);
                getView().getScanEdit().requestFocus();
                // Releasing the key here lets the same payload be submitted again after this
                // request ends.
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * 挂起
     */
    private void suspend(final DFResponse<PickAndSendCheckGoodsBean> orderResponse) {
        // Sends only the label codes marked scanned on lines with a positive picked count. The MD5
        // of that list's JSON serves as the in-flight key.
        List<String> params = new ArrayList<>();
        for (PickAndSendCheckGoodsBean.GoodsListBean bean : mGoodsList) {
            if (bean.getPickedCount() > 0) {
                List<PickAndSendCheckGoodsBean.LabelCodeAndSnBean> labels = bean.getLabelCodeList();
                for (PickAndSendCheckGoodsBean.LabelCodeAndSnBean labelBean : labels) {
                    if (labelBean.isScaned()) {
                        params.add(labelBean.getLabelCode());
                    }
                }
            }
        }
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(params));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        model.suspend(StringUtil.listToString(params), null, new DFHttpCallBack<DFResponse<PickAndSendCheckErrorBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<PickAndSendCheckErrorBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    //挂单成功
                    DFSpeeckUtil.speeck(Util.getString(R.string.dis_suspend_success));
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_suspend_success));
                    // The suspended order is cleared first, then the pending next order, if any,
                    // is loaded.
                    resetData();
                    if (orderResponse != null) {
                        dealData(orderResponse);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /****
     * 显示退款退货单提示
     ****/
    private void showRefundTips(List<RefundOrderBean> datas, final int isSplitOrder,
                                final DFResponse<PickAndSendCheckGoodsBean> orderResponse) {
        RefundCheckUtil.showRefundTips(getView().getActivity(), datas, false, new RefundCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean isAllOk) {
                // When the operator accepts all refund records, the order is submitted again with
                // refund detection off and the expiry check on, keeping the same split flag and
                // pending order.
                if (isAllOk != null && isAllOk) {
                    confirmOrder(0, 1, isSplitOrder, orderResponse);
                } else {
                    // Otherwise the text from getErrorMessage() is parsed into LogOrderBean
                    // entries. The first entry's message gets a fixed prefix before
                    // RefundCheckPresenter records it, and then the open order is dropped.
                    List<LogOrderBean> logList = GsonUtil.jsonToList(getErrorMessage(), LogOrderBean.class);
                    if (!CollectionUtil.isEmpty(logList)) {
                        logList.get(0).setExcpMsg("出库验货检测到订单异常：" + logList.get(0).getExcpMsg());
                        RefundCheckPresenter.recordLog(logList);
                    }
                    resetData();
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /****
     * 组装提交参数
     ****/
    private Map<String, Object> getPostPara(int isRefundDetect) {
        // mOrder must be non-null here; confirmOrder returns early when it is null. Only lines
        // with pickedCount above 0 are sent, each with its scanned label codes and its label and
        // SN pairs.
        Map<String, Object> params = new ArrayMap<>();
        params.put("orderId", mOrder.getOrderId());
        params.put("ownerId", mOrder.getOwnerId());
        params.put("orderNo", mOrder.getOrderNo());
        List<Map<String, Object>> detailList = new ArrayList<>();
        for (PickAndSendCheckGoodsBean.GoodsListBean bean : mGoodsList) {
            if (bean.getPickedCount() > 0) {
                Map<String, Object> detailMap = new ArrayMap<>();
                detailMap.put("detailPriId", bean.getId());
                detailMap.put("detailId", bean.getDetailId());
                detailMap.put("skuId", bean.getSkuId());
                // The count is sent as CountUtil's string form, not as a number.
                detailMap.put("skuCount", CountUtil.countToStr(bean.getPickedCount()));
                // This is null when the line has no labels, while snList below is an empty list in
                // that case.
                detailMap.put("labelCodeList", getScanedLabelList(bean));
                detailMap.put("snList", getScanedLabelSnList(bean));
                detailList.add(detailMap);
            }
        }
        params.put("detailList", detailList);
        //退款退货单检测：0不开启，1开启
        params.put("isRefundDetect", String.valueOf(isRefundDetect));
        return params;
    }

    /****
     * 处理扫描的标签码或SN码
     ****/
    private void dealGoodNo(String code) {
        // Scans the open order's lines and their labels in list order; lines without labels are
        // skipped.
        if (!CollectionUtil.isEmpty(mGoodsList)) {
            for (PickAndSendCheckGoodsBean.GoodsListBean bean : mGoodsList) {
                List<PickAndSendCheckGoodsBean.LabelCodeAndSnBean> array = bean.getLabelCodeList();
                if (CollectionUtil.isEmpty(array)) {
                    continue;
                }
                for (PickAndSendCheckGoodsBean.LabelCodeAndSnBean labelBean : array) {
                    // Matches either the label's SN or its code, ignoring case. The first match
                    // ends handling of the scan, whatever the outcome.
                    if (code.equalsIgnoreCase(labelBean.getLabelSn()) || code.equalsIgnoreCase(labelBean.getLabelCode())) {
                        if (labelBean.isScaned()) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_repeated_label_or_sn_prompt));
                            return;
                        }

                        // A line already at its sold count refuses more labels even if unscanned
                        // labels remain, for example sell 2 with three labels.
                        if (bean.getPickedCount() >= bean.getSellCount()) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_goods_pickedcount_nomore_totalcount));
                            return;
                        }
                        // For a serial-tracked line whose label has no SN yet, the label is not
                        // marked here. The bind dialog opens, and dealScanedSn finishes the scan
                        // once the serial is verified.
                        if ("1".equals(bean.getIsSn()) && TextUtils.isEmpty(labelBean.getLabelSn())) {
                            needToScanSnGoods = bean;
                            needToScanLabel = labelBean;
                            editTextDialog.show();
                        } else {
                            labelBean.setScaned(true);
                            refreshGoods(bean, labelBean);
                        }
                        return;
                    }
                }
            }
        }

        // Quick codes apply only when they are enabled and something is already checked. They are
        // tested after label matching, so a label equal to a quick code still counts as a label.
        if (settingBean.isShowQuickCode() && checkAmount > 0) {
            if (code.equalsIgnoreCase(settingBean.getConfirmToCompleteCode())) {
                // Runs the same path as tapping confirm, so a partly checked order still opens the
                // suspend-or-split dialog.
                getView().getBtnConfirm().performClick();
                return;
            }
            if (code.equalsIgnoreCase(settingBean.getSplitDocumentCode())) {
                // Splits the current order directly with refund detection and the expiry check on,
                // without asking.
                confirmOrder(1, 1, 1, null);
                return;
            }
            if (code.equalsIgnoreCase(settingBean.getPendingOrderCode())) {
                suspend(null);
                return;
            }
        }

        // Any other code, or a quick code while nothing is checked, is looked up as an order;
        // closeCurrentOrLoad may then close the open one.
        getOrderInfo(code);
    }

    /**
     * 刷新
     */
    private void refreshGoods(PickAndSendCheckGoodsBean.GoodsListBean goods, PickAndSendCheckGoodsBean.LabelCodeAndSnBean labelCodeAndSnBean) {
        // Adds one to the picked count and moves the line to the top, where it is highlighted and
        // scrolled into view.
        goods.setPickedCount(goods.getPickedCount() + 1);
        mGoodsList.remove(goods);
        mGoodsList.add(0, goods);
        getView().getList().smoothScrollToPosition(0);
        // Runs before the adapter refresh. When the totals now match, confirmOrder starts at once
        // with no next order.
        checkAndComfirm();
        simpleAdapter.notifyDataSetChanged();
        // Arrival is reported with the label code even when the scan matched the SN.
        updateGoodsArrival(labelCodeAndSnBean.getLabelCode());
    }

    /**
     * 标签码同步到货
     */
    private void updateGoodsArrival(String labelOrSn) {
        // The key is the MD5 of the single label code, so a second report for the same label while
        // the first is in flight is dropped.
        final String pdaRequestId = MD5Util.getMd5Value(labelOrSn);
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        model.updateLabelArrival(labelOrSn, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_update_arrival_success));
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * 自动验货逻辑
     */
    private void checkAndComfirm() {
        // Recalculates the totals and confirms without splitting as soon as every sold unit is
        // picked.
        boolean e = reCaculateData();
        if (e) {
            confirmOrder(1, 1, 0, null);
        }
    }

    /**
     * With a check in progress, the current order is closed before the scanned one is loaded: confirmed when
     * fully checked, else suspended or split. With none, the scanned order is loaded at once.
     */
    private void closeCurrentOrLoad(DFResponse<PickAndSendCheckGoodsBean> response) {
        // A checkAmount above 0 means the open order has progress that must be confirmed, split or
        // suspended first. The loaded response is passed along and shown only after that succeeds.
        if (checkAmount > 0) {
            if (DoubleUtil.e(checkAmount, totalAmount)) {
                confirmOrder(1, 1, 0, response);
            } else {
                showPendingOrSplittingDialog(response);
            }
        } else {
            dealData(response);
        }
    }

    /****
     * 是否挂起或拆单对话框
     ****/
    private void showPendingOrSplittingDialog(final DFResponse<PickAndSendCheckGoodsBean> orderResponse) {
        // Any type other than PENDING is treated as a split, which confirms the checked part.
        DialogUtil.pendingOrSplittingDialog(getView().getActivity(), orderNo, pendingOrSplittingType -> {
            if (pendingOrSplittingType.equals("PENDING")) {
                suspend(orderResponse);
            } else {
                confirmOrder(1, 1, 1, orderResponse);
            }
        });
    }

    /****
     * 根据扫描码获取订单信息
     ****/
    private void getOrderInfo(String param) {
        // The progress shown here is hidden in onComplete, which does not call the super method.
        getView().showProgress(true);
        model.getOrderInfo(param, new DFHttpCallBack<DFResponse<PickAndSendCheckGoodsBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<PickAndSendCheckGoodsBean> response) {
                if (getView() == null) {
                    return;
                }
                // The print flags are refreshed from settingBean, which onResume loaded.
                printAuto = settingBean.isAutoPrint();
                printOpp = settingBean.getPrintOpp();
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    stockManagerClose = false;
                    getView().getLayoutProgress().setVisibility(View.VISIBLE);
                    // An order with no goods is refused with a toast and the current order stays
                    // open, although the progress layout has already been shown.
                    if (response.getResult().getData().getGoodsList().isEmpty()) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_no_data), response.getResult().getContextId());
                        return;
                    }
                    // A change to the address or logistics interrupts the load with a prompt;
                    // closeCurrentOrLoad runs only if the operator chooses to continue.
                    if (response.getResult().getData().getOrderInfoUpdateResponse() != null) {
                        AddrAndLogsticBean orderInfoUpdateResponse = response.getResult().getData().getOrderInfoUpdateResponse();
                        //判断物流商或收件信息是否有变更
                        if (orderInfoUpdateResponse.isAddressAndLogisticUpdate() || orderInfoUpdateResponse.isLogisticUpdate()) {
                            showAddrOrLogsticUpdatePromote(orderInfoUpdateResponse, response);
                            Util.playFail();
                            return;
                        }
                    }
                    closeCurrentOrLoad(response);
                } else {
                    // A 500 while a check is running is reported as an unknown label or SN, since
                    // unmatched scans end up here. With nothing checked, the full exception dialog
                    // is shown instead.
                    if (response.getCode() == 500) {
                        if (checkAmount > 0) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_label_or_sn_not_exist_error));
                        } else {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", ResponseUtil.error(response));
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        Util.playFail();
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
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Makes the response the open order. setResponseData fills the header and invoice list, the
     * logistic lookup may print at start, printOrderBean is rebuilt for later prints, and loadData
     * prepares the rows.
     */
    private void dealData(DFResponse<PickAndSendCheckGoodsBean> response) {
        if (response.getResult().getData() == null) {
            return;
        }
        getView().getLayoutContent().setVisibility(View.VISIBLE);
        mGoodsList = response.getResult().getData().getGoodsList();
        mOrder = response.getResult().getData();
        setResponseData(response);
        Util.playSuccess();
        getListorderLogistic(mOrder.getOrderId());
        // The bean carries the ORDER type and the current orderType. confirmOrder may later
        // replace its ids with a split pack's.
        printOrderBean = new PrintOrderBean(mOrder.getOrderId(), mOrder.getShopId(), mOrder.getLogisticId(), mOrder.getLogisticNo(),
                null, ORDER, orderType, null, mOrder.getOrderNo());
        printOrderBean.setLogisticName(StringUtil.val(mOrder.getLogisticName()));
        loadData();
    }

    /****
     * 加载数据
     ****/
    private void loadData() {
        // Parses each line's image JSON, marks the label that matches the scan that opened the
        // order, optionally fills the counts, then shows the rows and totals.
        boolean needScanSn = false;
        for (PickAndSendCheckGoodsBean.GoodsListBean bean : mGoodsList) {
            bean.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));
        }

        for (PickAndSendCheckGoodsBean.GoodsListBean bean : mGoodsList) {
            bean.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));
            List<PickAndSendCheckGoodsBean.LabelCodeAndSnBean> array = bean.getLabelCodeList();
            if (CollectionUtil.isEmpty(array)) {
                continue;
            }

            for (PickAndSendCheckGoodsBean.LabelCodeAndSnBean labelBean : array) {
                // On each line, only the label matching mBarcode is handled and the loop breaks
                // after it; lines without a match keep their counts from the response.
                if (!StringUtil.val(mBarcode).equalsIgnoreCase(labelBean.getLabelSn()) && !StringUtil.val(mBarcode).equalsIgnoreCase(labelBean.getLabelCode())) {
                    continue;
                }
                if ("1".equals(bean.getIsSn()) && TextUtils.isEmpty(labelBean.getLabelSn())) {
                    needScanSn = true;
                    needToScanSnGoods = bean;
                    needToScanLabel = labelBean;
                } else {
                    labelBean.setScaned(true);
                    // Sets the count to 1 instead of adding to it, because the line was just
                    // loaded.
                    bean.setPickedCount(1);
                }
                break;
            }
        }
        // Filling mode sets every non-serial line to its sold count and marks its unscanned
        // labels. For example, sold 3 with labels A, B and C where A was scanned gives picked 3,
        // and arrival is sent for B and C.
        if (settingBean.isPickedFillingCount()) {
            List<String> labelList = new ArrayList<>();
            for (PickAndSendCheckGoodsBean.GoodsListBean bean : mGoodsList) {
                //取货数量，取销售数量,不是按sn出库的商品
                if (!"1".equals(bean.getIsSn())) {
                    bean.setPickedCount(bean.getSellCount());
                    List<PickAndSendCheckGoodsBean.LabelCodeAndSnBean> array = bean.getLabelCodeList();
                    if (CollectionUtil.isEmpty(array)) {
                        continue;
                    }
                    for (PickAndSendCheckGoodsBean.LabelCodeAndSnBean labelBean : array) {
                        if (!labelBean.isScaned()) {
                            //将扫过标记为true
                            labelBean.setScaned(true);
                            //获取所有面单码
                            labelList.add(labelBean.getLabelCode());
                        }
                    }
                }
            }
            if (!CollectionUtil.isEmpty(labelList)) {
                //批量标记标签已到货
                updateBatchLabelsArrival(StringUtil.listToString(labelList));
            }
        }
        // The rows and totals are shown before the SN dialog opens, so the operator sees the order
        // behind it.
        simpleAdapter.setNewData(mGoodsList);
        reCaculateData();
        if (needScanSn) {
            editTextDialog.show();
        }
    }

    /**
     * The bind dialog accepts at most 30 characters, and only its buttons can close it.
     */
    private void initLabelSnScanDialog() {
        editTextDialog = new EditTextDialog(getView().getActivity());
        editTextDialog.setMaxLength(30);
        editTextDialog.setTitleText(Util.getString(R.string.dis_binding_sn));
        editTextDialog.setHint(Util.getString(R.string.dis_scan_sn_to_binding_label));
        editTextDialog.setCancelText(Util.getString(R.string.dis_cancel));
        editTextDialog.setCanceledOnTouchOutside(false);
        editTextDialog.setCancelable(false);
        editTextDialog.setSubmitOnclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sn = editTextDialog.getEdittext();
                // Empty input is ignored and the dialog stays open.
                if (TextUtils.isEmpty(sn)) {
                    return;
                }
                //判断这是否扫过一样的sn
                List<PickAndSendCheckGoodsBean.GoodsListBean> goodsList = mGoodsList;
                for (PickAndSendCheckGoodsBean.GoodsListBean bean : goodsList) {
                    //找到扫描该商品的所有sn
                    List<PickAndSendCheckGoodsBean.LabelCodeAndSnBean> array = bean.getLabelCodeList();
                    if (CollectionUtil.isEmpty(array)) {
                        continue;
                    }
                    for (PickAndSendCheckGoodsBean.LabelCodeAndSnBean labelBean : array) {
                        // An SN already bound to any label in this order is refused before any
                        // server call.
                        if (sn.equalsIgnoreCase(labelBean.getLabelSn())) {
                            ToastUtil.toastFail(labelBean.getLabelSn() + Util.getString(R.string.dis_scan_sn_is_binded));
                            return;
                        }
                    }
                }
                //输入的sn
                verifySeiz(sn);
            }
        });
        editTextDialog.setIgnoreOnclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextDialog.cancel();
                editTextDialog.getEditTextView().setText("");
            }
        });
    }

    /****
     * 校验序列号
     ****/
    private void verifySeiz(final String serialNo) {
        // The verify call takes a list, so the single serial is wrapped in a one-element list.
        List<String> serialNos = new ArrayList<>();
        serialNos.add(serialNo);
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialNos, mOrder.getOwnerId(), mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> stringDFResponse) {
                if (getView() == null) {
                    return;
                }
                if (stringDFResponse.getCode() != 200) {
                    ToastUtil.toastFail(stringDFResponse.getMsg(), stringDFResponse.getResult().getContextId(), stringDFResponse.getSubCode());
                    return;
                }
                List<SerizDetailBean> seiz = stringDFResponse.getResult().getData();
                // Only the first returned record is used; an empty result does nothing and leaves
                // the dialog open.
                if (!CollectionUtil.isEmpty(seiz)) {
                    //分配商品..
                    dealScanedSn(seiz.get(0));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // The input is cleared whether the check passed or failed, so the next serial
                // starts blank.
                editTextDialog.getEditTextView().setText("");
            }
        });
    }

    /****
     * 处理扫描到的SN
     ****/
    private void dealScanedSn(SerizDetailBean serizDetailBean) {
        // The residual quantity must parse to exactly 1; a value of 0, for example, is reported as
        // not in stock.
        if (NumberUtil.parseFloat(serizDetailBean.getResidualQuantity()) != 1) {
            ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + serizDetailBean.getSerialNo() + Util.getString(R.string.dis_scan_sn_not_in_library));
            return;
        }
        if (serizDetailBean.getLockedStatus() == 1) {
            ToastUtil.toastFail(serizDetailBean.getSerialNo() + Util.getString(R.string.common_serial_prohibited_out_of_stock));
            return;
        }
        // needToScanSnGoods must already be set by dealGoodNo or loadData; a serial of another SKU
        // is refused.
        if (!serizDetailBean.getSkuId().equals(needToScanSnGoods.getSkuId())) {
            ToastUtil.toastFail(Util.getString(R.string.dis_scan_sn_belong_another_goods));
            return;
        }
        if (!serizDetailBean.getWarehouseId().equals(mOrder.getWarehouseId())) {
            ToastUtil.toastFail(serizDetailBean.getSerialNo() + Util.getString(R.string.dis_scan_sn_not_in_warehouse));
            return;
        }

        // Only after every check passes is the dialog closed and the serial bound and marked, then
        // the same refresh as a label scan runs.
        editTextDialog.cancel();
        needToScanLabel.setLabelSn(serizDetailBean.getSerialNo());
        needToScanLabel.setScaned(true);
        refreshGoods(needToScanSnGoods, needToScanLabel);
    }


    /***
     * 填充实际取货数量时扫标
     */
    private void updateBatchLabelsArrival(String labelCodes) {
        // The key is the MD5 of the joined label string, so the same batch is not sent twice at
        // once.
        final String pdaRequestId = MD5Util.getMd5Value(labelCodes);
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        model.updateBatchLabelArrival(labelCodes, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_update_arrival_success));
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                requestIds.remove(pdaRequestId);
            }
        });
    }

    private void getListorderLogistic(String packOrOrderId) {
        // The single id is wrapped in square brackets, which sends it as a one-element list.
        CommonModel.getListorderLogistic("[" + packOrOrderId + "]", new DFHttpCallBack<DFResponse<List<OrderLogisticBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OrderLogisticBean>> response) {
                if (response.getCode() == 200) {
                    if (CollectionUtil.isEmpty(response.getResult().getData())) {
                        // An empty result is sent through onError, which shows the no-data message
                        // as a toast.
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        // Only the first record's platform code is kept, and printCheckUtil
                        // receives it before any print.
                        platformCode = response.getResult().getData().get(0).getPlatformCode();
                        printCheckUtil.setPlatformCode(platformCode);
                        // Printing at load time happens here, after the platform code is known.
                        // Printing at completion happens in confirmOrder.
                        if (printAuto && printOpp.equals("开始验货")) {
                            //打印物流和发票
                            printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                PrintUtil.toastMakeText(errorMsg);
            }
        });
    }

    /****
     * 显示收件信息或物流商变更对话框
     ****/
    private void showAddrOrLogsticUpdatePromote(AddrAndLogsticBean addrAndLogsticBean, final DFResponse<PickAndSendCheckGoodsBean> response) {
        // The title is set after show().
        AddrAndLogsticUpdateDialog dialog = new AddrAndLogsticUpdateDialog(getView().getActivity());
        dialog.setAddrOrLogsticUpdateData(addrAndLogsticBean);
        dialog.show();
        dialog.setTitle(Util.getString(R.string.location_addr_or_logstic_change_promote));
        // Continue proceeds as a normal load. Cancel drops the open order through resetData,
        // including any checked progress.
        dialog.setSubmitOnclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //继续
                closeCurrentOrLoad(response);
                dialog.dismiss();
            }
        });
        dialog.setCancelOnclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                resetData();
                dialog.dismiss();
            }
        });
    }

    private void setProgressBar(int i) {
        // Takes a percentage from reCaculateData, for example 60 for 3 of 5.
        getView().getPbProgress().setProgress(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to processBack, so the activity never handles it by
        // default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重置数据
     */
    private void resetData() {
        // Clears the open order so the next scan loads an order again; reCaculateData then yields
        // sums of 0.
        mOrder = null;
        orderNo = null;
        mGoodsList.clear();
        simpleAdapter.notifyDataSetChanged();
        reCaculateData();
        // Shows "0/0", because totalAmount was just recomputed from the empty list.
        getView().setCheckedCount("0/" + CountUtil.countToStr(totalAmount));
        getView().getLayoutProgress().setVisibility(View.GONE);
        getView().getLayoutContent().setVisibility(View.GONE);
    }

    private void processBack() {
        // Leaving asks for confirmation only when something is checked; otherwise the screen
        // closes at once.
        if (checkAmount > 0) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_cancle_outbound_inspection_prompt),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getView().getActivity().finish();
                        }
                    });
        } else {
            getView().getActivity().finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            // Handles print results from the print service; unknown actions are ignored.
            switch (bean.getAction()) {
                case "print_failue":
                    PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                    break;
                case "get_print_ip_success":
                    // Once the printer address arrives, the print is retried with the current
                    // printOrderBean and orderType.
                    printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                    break;
                case "print_connect_failue":
                    // Shown once per lost connection; setting isConnect to false suppresses
                    // repeats until it is set true again.
                    if (PrintUtil.isConnect) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_connection_print_service_failed));
                        PrintUtil.isConnect = false;
                    }
                    break;
                case "print_success":
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                    break;
            }
            // Sticky events are cleared after every non-null event, whatever its action.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are processed; a cancelled serial screen leaves the counts unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SERIAL_CHECK_OUT:
                    // mGoods is set by jumpSerialInput before the serial screen opens.
                    if (!CollectionUtil.isEmpty(mGoodsList) && mGoods != null) {
                        List<String> needSerialNoList = data.getStringArrayListExtra("snList");
                        if (needSerialNoList == null) {
                            needSerialNoList = new ArrayList<>();
                        }

                        // The returned list replaces the count. For example, three SNs returned
                        // give pickedCount 3, whatever the count was before.
                        mGoods.setPickedCount(needSerialNoList.size());
                        //按返回的SN重新标记已扫描的标签
                        if (!CollectionUtil.isEmpty(mGoods.getLabelCodeList())) {
                            for (PickAndSendCheckGoodsBean.LabelCodeAndSnBean bean : mGoods.getLabelCodeList()) {
                                // Every label is first unmarked, then marked again only if its SN
                                // appears in the returned list, ignoring case.
                                bean.setScaned(false);
                                if (StringUtil.containsIgnoreCase(needSerialNoList, StringUtil.val(bean.getLabelSn()))) {
                                    bean.setScaned(true);
                                }
                            }
                        }
                        //自动验货逻辑
                        checkAndComfirm();
                        // The line is moved to the top after the auto-confirm check, as in
                        // refreshGoods.
                        mGoodsList.remove(mGoods);
                        mGoodsList.add(0, mGoods);
                        getView().getList().smoothScrollToPosition(0);
                        simpleAdapter.notifyDataSetChanged();

                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns off the print-alive flag and clears sticky events so they cannot reach a later
        // screen.
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        // Writes this literal mode value into LabelCacheHelper when the screen is destroyed.
        LabelCacheHelper.setPickAndSendlModel("匹配即采即发货品");
    }

    /**
     * The goods line whose serial check-out screen is open. jumpSerialInput writes it and
     * onActivityResult reads it.
     */
    private PickAndSendCheckGoodsBean.GoodsListBean mGoods;

    private void jumpSerialInput(PickAndSendCheckGoodsBean.GoodsListBean item) {
        // Lines without labels do not open the serial screen.
        if (CollectionUtil.isEmpty(item.getLabelCodeList())) {
            return;
        }
        mGoods = item;
        ArrayList<String> scanSerialNoList = new ArrayList<>();
        ArrayList<String> serialNoList = new ArrayList<>();

        for (PickAndSendCheckGoodsBean.LabelCodeAndSnBean bean : item.getLabelCodeList()) {
            // Missing SNs become empty strings through StringUtil.val, so the count passed equals
            // the number of labels, not the number of bound SNs.
            serialNoList.add(StringUtil.val(bean.getLabelSn()));
            if (bean.isScaned()) {
                scanSerialNoList.add(StringUtil.val(bean.getLabelSn()));
            }
        }

        // Sends the goods id, the label count, the scanned SNs and all SNs; the result comes back
        // to onActivityResult under REQUEST_SERIAL_CHECK_OUT.
        PickAndSendSnCheckOutActivity.start(getView().getActivity(), item.getGoodsId(), serialNoList.size(), scanSerialNoList, serialNoList, REQUEST_SERIAL_CHECK_OUT);
    }

    /**
     * 得到需要到货的标签码(等同于该商品扫描的标签码)
     */
    private List<String> getScanedLabelList(PickAndSendCheckGoodsBean.GoodsListBean goodsList) {
        // Returns null when the line has no labels; otherwise it returns the codes of the scanned
        // labels, which may be an empty list.
        if (CollectionUtil.isEmpty(goodsList.getLabelCodeList())) {
            return null;
        }
        List<String> arrivalLabelList = new ArrayList<>();
        for (PickAndSendCheckGoodsBean.LabelCodeAndSnBean bean : goodsList.getLabelCodeList()) {
            if (bean.isScaned()) {
                arrivalLabelList.add(bean.getLabelCode());
            }
        }
        return arrivalLabelList;
    }

    /**
     * 得到需要到货SN(等同于扫描的SN)
     */
    private List<PickAndSendLabelSnBean> getScanedLabelSnList(PickAndSendCheckGoodsBean.GoodsListBean goodsList) {
        // Always returns a list, empty when the line has no labels, with one SN and code pair per
        // scanned label.
        List<PickAndSendLabelSnBean> arrivalSnList = new ArrayList<>();
        if (CollectionUtil.isEmpty(goodsList.getLabelCodeList())) {
            return arrivalSnList;
        }
        for (PickAndSendCheckGoodsBean.LabelCodeAndSnBean bean : goodsList.getLabelCodeList()) {
            if (bean.isScaned()) {
                arrivalSnList.add(new PickAndSendLabelSnBean(bean.getLabelSn(), bean.getLabelCode()));
            }
        }
        return arrivalSnList;
    }
}
