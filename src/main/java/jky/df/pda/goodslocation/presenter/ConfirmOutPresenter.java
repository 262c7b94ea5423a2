/*
 * Drives a warehouse confirm-shipment screen: a scanned code is looked up on the server, the found
 * order is shown as the only row of a list, and confirming it posts it back and bumps a running
 * count of shipped orders. Scanning, lookup and confirmation are chained through callbacks, with
 * settings and allowed scan types reloaded on each resume. A refund-specific server reply opens a
 * refund prompt whose approval resends the confirmation with refund detection turned off. The
 * shipped count and last input type are stored when the screen is destroyed and restored in init.
 */
package jky.df.pda.goodslocation.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.refundcheck.bean.LogOrderBean;
import df.jky.pda.common.refundcheck.mp.RefundCheckPresenter;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.ConfirmOutSettingActivity;
import jky.df.pda.goodslocation.bean.ConfirmOutEnableOrderTypeBean;
import jky.df.pda.goodslocation.bean.ConfirmOutOrderBean;
import jky.df.pda.goodslocation.bean.invoiceinformation.ConfirmOutOrderTypeCache;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationBean;
import jky.df.pda.goodslocation.cache.ConfirmOutOrderSettingBean;
import jky.df.pda.goodslocation.cache.ConfirmOutOrderSettingCache;
import jky.df.pda.goodslocation.model.ConfirmOutMode;
import jky.df.pda.goodslocation.view.ConfirmOutOrdersView;

public class ConfirmOutPresenter extends BasePresenter<ConfirmOutOrdersView> {

    /**
     * Keys sent to the server as the enabled scan types and compared with an order's input type to
     * choose how it is labelled.
     */
    private static final String ORDERNO = "orderNo";
    private static final String LOGISTICNO = "logisticNo";
    private static final String PACKNO = "packNo";

    /**
     * Input type sent with each lookup: restored from cache in init, defaulting to ORDERNO, then
     * replaced by whatever type the server reports for the last found order, and cached again in
     * onDestroy.
     */
    private String inputType;
    // 返回该子码时附带退款订单列表，需先提示退款订单
    private static final String EXCEPTIONCODE = "0059210015";

    /**
     * Holds the order awaiting confirmation; scanning is refused while it is non-empty, and
     * confirmOut always sends element 0.
     */
    private BaseQuickAdapter<ConfirmOutOrderBean, BaseViewHolder> simpleAdapter;
    /**
     * Scan-type entries reloaded on every resume; their checked flags decide both the scan hint
     * and enableOrderTypeBean.
     */
    private List<InvoiceInformationBean> orderTypeBeanList;
    /**
     * Built in setScanEditHint from the checked scan types and serialized into every lookup; it is
     * only replaced when at least one type is checked, so otherwise it keeps the previous value.
     */
    private ConfirmOutEnableOrderTypeBean enableOrderTypeBean;
    /**
     * Running count of confirmed orders, e.g. restored as 5, shown as 6 after one success, and
     * saved as 6 on destroy unless the return-clear setting stores 0.
     */
    private int outOrderNum;
    /**
     * Loaded in onResume, so auto-confirm and the save in onDestroy rely on onResume having run
     * first.
     */
    private ConfirmOutOrderSettingBean settingBean;

    @Override
    public void init() {
        // Each row shows a label plus a number chosen by getOrderType, so pack and logistic scans
        // display the pack number.
        simpleAdapter = new BaseQuickAdapter<ConfirmOutOrderBean, BaseViewHolder>(R.layout.location_item_confirm_out_order) {
            @Override
            protected void convert(final BaseViewHolder helper, final ConfirmOutOrderBean item) {
                helper.setText(R.id.tv_order_no, getOrderType(item));
            }
        };

        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        getView().getList().addItemDecoration(ItemDecorationUtil.spaceBottom());
        simpleAdapter.openLoadAnimation();
        getView().getList().setAdapter(simpleAdapter);

        getView().getScanEdit().requestFocus();
        // Empty scans are ignored; the field is cleared before the check so a rejected scan does
        // not stay in the box.
        getView().getScanEdit().setOnScanListener(code -> {
            if (!TextUtils.isEmpty(code)) {
                getView().getScanEdit().setText("");
                // Only one order may be pending: a second scan while a row is shown raises an
                // error instead of looking it up.
                if (!CollectionUtil.isEmpty(simpleAdapter.getData())) {
                    String info = getString(R.string.location_out_current_order_first);
                    ExceptionUtil.showException(getView().getActivity(), "CONFIRM_OUT", info);
                    return false;
                }
                searchOrder(code);
            }
            return false;
        });

        getView().addRightButton(R.mipmap.common_ic_set_blank, view -> {
            getView().getActivity().startActivity(new Intent(getView().getActivity(), ConfirmOutSettingActivity.class));
        });

        getView().getClearView().setOnClickListener(v -> {
            // Clearing resets only the in-memory count and its label; the stored value changes
            // only in onDestroy.
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_clear_outed_order_number),
                    view -> {
                        outOrderNum = 0;
                        getView().getOutOrderCountView().setText("" + outOrderNum);
                    });
        });

        outOrderNum = SPUtil.getConfirmOutOrderNumbers();
        getView().getOutOrderCountView().setText("" + outOrderNum);

        inputType = ConfirmOutOrderTypeCache.getLastConfirmOutOrderType();
        if (TextUtils.isEmpty(inputType)) {
            inputType = ORDERNO;
        }

        getView().getConfirmBtn().setOnClickListener(view -> {
            // A manual confirm always starts with refund detection on (1).
            confirmOut(1);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings and scan types are reread here rather than in init, so changes made on the
        // settings screen apply when the user comes back.
        settingBean = ConfirmOutOrderSettingCache.getSettingBean();
        orderTypeBeanList = ConfirmOutOrderTypeCache.getConfirmOutOrderTypes();
        setScanEditHint();
    }

    private void searchOrder(final String barcode) {
        getView().showProgress(true);
        // The lookup sends the barcode, the current input type and the JSON of the enabled scan
        // types; the progress spinner is hidden in onComplete.
        ConfirmOutMode.searchOrder(barcode, inputType, GsonUtil.gsonString(enableOrderTypeBean), new DFHttpCallBack<DFResponse<ConfirmOutOrderBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ConfirmOutOrderBean> response) {
                // Any non-200 code is shown as an error and nothing is added to the list.
                if (response.getCode() != 200) {
                    onError(ResponseUtil.error(response));
                    return;
                }

                ConfirmOutOrderBean data = response.getResult().getData();
                if (data == null) {
                    // A 200 response with no data counts as "order not found", reported on screen
                    // and also spoken when speech is enabled.
                    onError(ResponseUtil.error(R.string.location_locate_order_error, response));
                    if (TtsSetCache.getOpenSpeech()) {
                        DFSpeeckUtil.speeck(Util.getString(R.string.location_no_such_document));
                    }
                    return;
                }
                // The server's input type replaces the local one, so the next scan and the cached
                // value follow the last order found.
                inputType = data.getInputType();

                simpleAdapter.addData(data);
                // With auto-confirm on, the found order is sent for confirmation at once;
                // otherwise the confirm button is shown and the success sound played.
                if (settingBean.isAutoConfirm()) {
                    confirmOut(1);
                } else {
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                    Util.playSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                ExceptionUtil.showException(getView().getActivity(), "CONFIRM_OUT", msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
            }
        });
    }

    /**
     * isRefundDetect is written as a string onto the pending order before it is serialized: 1 on
     * the first attempt, 0 when resending after the user accepts the refund prompt.
     */
    private void confirmOut(int isRefundDetect) {
        if (simpleAdapter == null || CollectionUtil.isEmpty(simpleAdapter.getData())) {
            return;
        }
        ConfirmOutOrderBean resetBean = simpleAdapter.getData().get(0);
        resetBean.setIsRefundDetect(isRefundDetect + "");
        getView().showProgress(true);
        ConfirmOutMode.confirmOut(GsonUtil.gsonString(simpleAdapter.getData().get(0)), new DFHttpCallBack<DFResponse<ConfirmOutOrderBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ConfirmOutOrderBean> response) {
                if (response.getCode() != 200) {
                    // The refund prompt is shown only when the sub-code matches and the reply
                    // carries a non-empty refund list; every other failure is reported as a normal
                    // error and the order stays pending.
                    if (EXCEPTIONCODE.equals(response.getSubCode())
                            && response.getResult().getData() != null
                            && !CollectionUtil.isEmpty(response.getResult().getData().getTradeRefundList())) {
                        List<RefundOrderBean> refundOrderBeans = response.getResult().getData().getTradeRefundList();
                        // The refund list is copied into a fresh ArrayList before it is handed to
                        // the prompt.
                        List<RefundOrderBean> orderBeanList = new ArrayList<>(refundOrderBeans);
                        showRefundTips(orderBeanList);
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                } else {
                    ConfirmOutOrderBean data = response.getResult().getData();
                    // A 200 reply may still reject the order: status 7 or missing data is
                    // accepted; status 15 is accepted unless it is a pre-sale order whose pay
                    // status is not 9; any other status is reported through getOrderStatusStr and
                    // the order stays pending.
                    if (data != null && data.getOrderStatus() != 7) {
                        if (data.getOrderStatus() != 15) {
                            onError(ResponseUtil.error(getOrderStatusStr(data), response));
                            return;
                        } else if (data.getPreSaleFlag() == 1 && data.getPayStatus() != 9) {//预售
                            onError(ResponseUtil.error(R.string.location_documents_not_paid, response));
                            DFSpeeckUtil.speeck(Util.getString(R.string.location_documents_not_paid));
                            return;
                        }
                    }
                    // On success the count rises, the list is emptied and the button hidden, so
                    // the next scan is allowed.
                    outOrderNum += 1;
                    getView().getOutOrderCountView().setText("" + outOrderNum);
                    ToastUtil.toastSuccess(Util.getString(R.string.location_confirm_out_success));
                    simpleAdapter.getData().clear();
                    simpleAdapter.notifyDataSetChanged();
                    getView().getConfirmBtn().setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {
                ExceptionUtil.showException(getView().getActivity(), "CONFIRM_OUT", msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
            }
        });
    }

    /**
     * The prompt hands back a Boolean; null or false means the user did not go ahead, true resends
     * the confirmation with refund detection off.
     */
    private void showRefundTips(List<RefundOrderBean> orderBeanList) {
        RefundCheckUtil.showRefundTips(getView().getActivity(), orderBeanList, false, new RefundCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean defaultOrderNo) {
                if (defaultOrderNo == null || !defaultOrderNo) {
                    // When declined, the callback's error message is parsed as a JSON list of log
                    // entries; the first entry gets a fixed prefix on its message and the whole
                    // list is recorded, while the order stays pending.
                    List<LogOrderBean> logOrderBeans = GsonUtil.jsonToList(getErrorMessage(), LogOrderBean.class);
                    if (!CollectionUtil.isEmpty(logOrderBeans)) {
                        logOrderBeans.get(0).setExcpMsg("出库确认检测到订单异常：" + logOrderBeans.get(0).getExcpMsg());
                        RefundCheckPresenter.recordLog(logOrderBeans);
                    }
                    return;
                }
                confirmOut(0);
            }

            @Override
            public void onFail(String msg) {
                ExceptionUtil.showException(getView().getActivity(), "CONFIRM_OUT", msg);
            }
        });
    }

    private void setScanEditHint() {
        // Collects the server keys for every checked type while the Hint list drives the input
        // box's hint text.
        List<String> orderTypeList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(orderTypeBeanList)) {
            List<Hint> inputTypeList = new ArrayList<>();
            for (InvoiceInformationBean orderTypeBean : orderTypeBeanList) {
                switch (orderTypeBean.getGroupTag()) {
                    case "关联单号":
                        if (orderTypeBean.isCheck()) {
                            inputTypeList.add(Hint.ASSOCIATED);
                            // Only this case checks for an existing ORDERNO before adding it.
                            if (!orderTypeList.contains(ORDERNO)) {
                                orderTypeList.add(ORDERNO);
                            }
                        }
                        break;
                    case "发货单号":
                        if (orderTypeBean.isCheck()) {
                            inputTypeList.add(Hint.SENDER);
                            orderTypeList.add(ORDERNO);
                        }
                        break;
                    case "物流单号":
                        if (orderTypeBean.isCheck()) {
                            inputTypeList.add(Hint.LOGISTIC);
                            orderTypeList.add(LOGISTICNO);
                        }
                        break;
                    case "包裹号":
                        if (orderTypeBean.isCheck()) {
                            inputTypeList.add(Hint.PACK);
                            orderTypeList.add(PACKNO);
                        }
                        break;
                }
            }
            // The hint is updated only when scan types exist; an empty or null list leaves the
            // current hint unchanged.
            getView().getScanEdit().setHint(HintUtil.hint(false, inputTypeList));
        }
        if (!CollectionUtil.isEmpty(orderTypeList)) {
            enableOrderTypeBean = new ConfirmOutEnableOrderTypeBean(orderTypeList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The return-clear setting decides whether the next visit starts from zero or from the
        // current count.
        if (settingBean.isReturnClear()) {
            SPUtil.setConfirmOutOrderNumbers(0);
        } else {
            SPUtil.setConfirmOutOrderNumbers(outOrderNum);
        }
        ConfirmOutOrderTypeCache.putLastConfirmOutOrderType(inputType);
    }

    /**
     * Case-insensitive match: an input type of "PackNo" or "logisticno" shows the pack number; any
     * other value, null included, shows the order number.
     */
    private String getOrderType(ConfirmOutOrderBean order) {
        return (PACKNO.equalsIgnoreCase(order.getInputType())
                || LOGISTICNO.equalsIgnoreCase(order.getInputType()))
                ? Util.getString(R.string.util_packer_no) + ":" + order.getPackNo()
                : Util.getString(R.string.util_sender_no) + ":" + order.getOrderNo();
    }

    /**
     * Turns a rejected status into its message; statuses 0, 1 and 3 to 6 have their own text, and
     * any other value, 2 included, falls through to the cancelled-document message.
     */
    private String getOrderStatusStr(ConfirmOutOrderBean order) {
        switch (order.getOrderStatus()) {
            case 0:
                return Util.getString(R.string.location_document_to_be_worked_limit);
            case 1:
                return Util.getString(R.string.location_documents_to_be_dispatched_limit);
            case 3:
                return Util.getString(R.string.location_documents_to_be_inspected_limit);
            case 4:
                return Util.getString(R.string.location_documents_to_be_packed_limit);
            case 5:
                return Util.getString(R.string.location_documents_to_be_weighed_limit);
            case 6:
                return Util.getString(R.string.location_documents_to_be_distributed_limit);
            default:
                return Util.getString(R.string.location_document_cancelled);
        }
    }

}
