/*
 * Runs a chain of pre-shipping checks over the refund-check results for a batch of orders. It
 * shows a confirm dialog for each kind of problem found and reports the operator's final choice
 * through a RefundCallBack. When both lists have entries, the abnormal orders go first through the
 * closed, shipped, refunded, check-failed, unpaid, address-changed, trade-address-changed,
 * same-name and logistics-restricted steps, and the refund list is checked last. Each step filters
 * the abnormal list by type: with no match it calls the next step, otherwise its dialog's continue
 * handler logs the orders through RefundCheckPresenter and calls the next step. The stop handler
 * ends the run with onSuccess(false) and the serialized logOrders as the error message, and
 * logOrders is filled only by getAllAbnormalTitle, so that must run before a stop for the message
 * to hold entries.
 */
package df.jky.pda.common.refundcheck;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.refundcheck.bean.LogOrderBean;
import df.jky.pda.common.refundcheck.dialog.AddrChangeDialog;
import df.jky.pda.common.refundcheck.mp.RefundCheckPresenter;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Nothing here resets isRefundAllOk, isAbnormalAllOk or hasPlayFail, and logOrders only grows, so
 * a second startCheck on the same instance starts from whatever state the first run left.
 */
class OrderRefundProcessor {

    /**
     * These codes are compared with each process entry's abnormalWhereType. The chain visits them
     * in the order 12, 2, 1, 14, 18, 4, 15, 16, 19, not in numeric order.
     */
    private static final int ABNORMAL_TYPE_ORDER_REFUND = 1;

    private static final int ABNORMAL_TYPE_ORDER_SHIPPED = 2;

    private static final int ABNORMAL_TYPE_ADDR_CHANGED = 4;

    private static final int ABNORMAL_TYPE_ORDER_CLOSED = 12;

    private static final int ABNORMAL_TYPE_CHECK_FAIL = 14;

    private static final int ABNORMAL_TYPE_TRADE_ADDR_CHANGED = 15;

    private static final int ABNORMAL_TYPE_SAME_NAME_ORDER = 16;

    private static final int ABNORMAL_TYPE_LOGISTICS_RESTRICTIONS = 19;

    private static final int ABNORMAL_TYPE_UNPAID_ORDER = 18;

    /**
     * Set true only by startCheck, when mAbnormalList is empty, and never cleared.
     */
    private boolean isAbnormalAllOk;

    /**
     * Set true by startCheck when mRefundList is empty. checkIsNeedCheckRefundOrder reads it at
     * the end of the abnormal chain to decide whether the refund list still has to be checked.
     */
    private boolean isRefundAllOk;

    /**
     * Gets the outcome of a run: onSuccess(true) once the last dialog is continued or nothing
     * needs showing, onSuccess(false) after setErrorMessage when a dialog is stopped, or onRetry
     * from the check-fail retry button.
     */
    private final RefundCallBack<Boolean> mCallBack;

    private final List<RefundOrderBean> mRefundList;

    /**
     * getAbnormalOrderBeans matches only entries with isAbnormal == 1, so other entries pass
     * through every abnormal step without a dialog.
     */
    private final List<RefundOrderBean> mAbnormalList;

    /**
     * Chooses, in every dialog, between the wave and row wording built by waveContent and the
     * order-number list built by orderContent.
     */
    private final boolean isWave;

    /**
     * Read only by showOrderCheckFail. It adds a retry button in both modes and, outside wave
     * mode, adds each order's message to the text.
     */
    private final boolean showRetryIfCheckFail;

    private final Activity mActivity;

    /**
     * Latches on the first playFail call, so the failure sound plays at most once per instance
     * however many dialogs follow.
     */
    private boolean hasPlayFail;

    /**
     * Filled only by getAllAbnormalTitle and serialized as the error message when the operator
     * stops. recordLog and recordLogWithMsg send their entries elsewhere and never add to it.
     */
    private final List<LogOrderBean> logOrders = new ArrayList<>();

    OrderRefundProcessor(Activity activity, RefundCallBack<Boolean> callBack, List<RefundOrderBean> refundList,
                         List<RefundOrderBean> abnormalList, boolean isWave, boolean showRetryIfCheckFail) {
        this.mActivity = activity;
        this.mCallBack = callBack;
        this.mRefundList = refundList;
        this.mAbnormalList = abnormalList;
        this.isWave = isWave;
        this.showRetryIfCheckFail = showRetryIfCheckFail;
    }

    /**
     * An empty list counts as already passed. With both lists non-empty the abnormal chain runs
     * first and hands over to checkRefundOrder at its end. With only the abnormal list pending,
     * the chain's end sees isRefundAllOk and succeeds. With only refunds pending, the abnormal
     * chain is skipped.
     */
    void startCheck() {
        if (mRefundList.size() == 0) {
            isRefundAllOk = true;
        }
        if (mAbnormalList.size() == 0) {
            isAbnormalAllOk = true;
        }
        if (isRefundAllOk && isAbnormalAllOk) {
            mCallBack.onSuccess(true);
        } else if (isRefundAllOk) {
            checkAbnormalOrder(mAbnormalList);
        } else if (isAbnormalAllOk) {
            checkRefundOrder(mRefundList);
        } else {
            checkAbnormalOrder(mAbnormalList);
        }
    }

    // ② 发货前退款
    private void checkRefundOrder(final List<RefundOrderBean> refundOrderBeans) {
        // Splits the refund results. A failed lookup (isSuccess false) goes to checkFailOrders, a
        // successful one flagged isRefund == 1 goes to checkRefundOrders, and any other successful
        // entry is dropped. For example, entries (failed), (ok, refund 1) and (ok, refund 0) give
        // one failure and one refund: the failure dialog shows first, then the refund dialog.
        List<RefundOrderBean> checkRefundOrders = new ArrayList<>();
        List<RefundOrderBean> checkFailOrders = new ArrayList<>();
        for (RefundOrderBean refundOrderBean : refundOrderBeans) {
            if (!refundOrderBean.isSuccess()) {
                checkFailOrders.add(refundOrderBean);
            } else {
                if (refundOrderBean.getIsRefund() == 1) {
                    checkRefundOrders.add(refundOrderBean);
                }
            }
        }
        if (checkFailOrders.size() > 0) {
            showCallRefundErrorDialog(checkFailOrders, checkRefundOrders);
        } else {
            if (checkRefundOrders.size() == 0) {
                mCallBack.onSuccess(true);
            } else {
                showOrderRefundDialog(checkRefundOrders);
            }
        }
    }

    // ② 发货前退款
    private void showCallRefundErrorDialog(final List<RefundOrderBean> checkFailOrders, final List<RefundOrderBean> checkRefundOrders) {
        String title = getString(R.string.common_check_fail_title);
        String subtitle;
        String content;
        if (isWave) {
            subtitle = getString(R.string.common_order_in_wave_check_fail_title);
            content = waveContent(checkFailOrders);
        } else {
            subtitle = getString(R.string.common_order_check_fail_title);
            content = orderContent(checkFailOrders);
        }
        // If refund orders are still pending when the operator continues, the failure dialog goes
        // straight to the refund dialog. The failed orders are logged only on the path where no
        // refund orders remain.
        playFail();
        DialogUtil.confirm(mActivity, title, subtitle + content, false,
                v -> {
                    if (checkRefundOrders.size() == 0) {
                        recordLog(checkFailOrders, title);
                        mCallBack.onSuccess(true);
                    } else {
                        showOrderRefundDialog(checkRefundOrders);
                    }
                },
                v -> {
                    // The error message is set before onSuccess(false), so it is already in place
                    // when the false result is delivered.
                    mCallBack.setErrorMessage(GsonUtil.gsonString(logOrders));
                    mCallBack.onSuccess(false);
                });
    }

    private void checkAbnormalOrder(final List<RefundOrderBean> refundOrderBeans) {
        // This is the first abnormal step. Every later step filters the same full list again, so
        // an order with several abnormal types can appear in several dialogs.
        List<RefundOrderBean> checkCloseOrders = getAbnormalOrderBeans(refundOrderBeans, ABNORMAL_TYPE_ORDER_CLOSED);
        if (checkCloseOrders.size() > 0) {
            showOrderClosed(refundOrderBeans, checkCloseOrders);
        } else {
            checkOrderDelivered(refundOrderBeans);
        }
    }

    // ③ 订单已关闭
    private void showOrderClosed(final List<RefundOrderBean> refundOrderBeans, final List<RefundOrderBean> checkCloseOrders) {
        String title = getString(R.string.common_check_has_closed);
        String subtitle;
        String content;
        if (isWave) {
            subtitle = getString(R.string.common_order_in_wave_check_has_closed);
            content = waveContent(checkCloseOrders);
        } else {
            subtitle = getString(R.string.common_order_check_has_closed);
            content = orderContent(checkCloseOrders);
        }
        // Continuing logs the closed orders under this dialog's title and moves on to the shipped
        // check. The other handler ends the run.
        playFail();
        DialogUtil.confirm(mActivity, title, subtitle + content, false,
                v -> {
                    recordLog(checkCloseOrders, title);
                    checkOrderDelivered(refundOrderBeans);
                },
                v -> {
                    mCallBack.setErrorMessage(GsonUtil.gsonString(logOrders));
                    mCallBack.onSuccess(false);
                });
    }

    // ④ 订单已发货
    private void checkOrderDelivered(final List<RefundOrderBean> refundOrderBeans) {
        // With no shipped orders, control goes on to the refunded-after-shipping check.
        List<RefundOrderBean> checkDeliveredOrders = getAbnormalOrderBeans(refundOrderBeans, ABNORMAL_TYPE_ORDER_SHIPPED);
        if (checkDeliveredOrders.size() > 0) {
            showOrderDelivered(refundOrderBeans, checkDeliveredOrders);
        } else {
            checkOrderRefund(refundOrderBeans);
        }
    }

    // ④ 订单已发货
    private void showOrderDelivered(final List<RefundOrderBean> refundOrderBeans, final List<RefundOrderBean> checkDeliveredOrders) {
        String title = getString(R.string.common_check_has_delivered);
        String subtitle;
        String content;
        if (isWave) {
            subtitle = getString(R.string.common_order_in_wave_check_has_delivered);
            content = waveContent(checkDeliveredOrders);
        } else {
            subtitle = getString(R.string.common_order_check_has_delivered);
            content = orderContent(checkDeliveredOrders);
        }
        playFail();
        DialogUtil.confirm(mActivity, title, subtitle + content, false,
                v -> {
                    // Continuing logs the shipped orders and moves on to the
                    // refunded-after-shipping check.
                    recordLog(checkDeliveredOrders, title);
                    checkOrderRefund(refundOrderBeans);
                },
                v -> {
                    mCallBack.setErrorMessage(GsonUtil.gsonString(logOrders));
                    mCallBack.onSuccess(false);
                });
    }

    //⑤ 发货后退款
    private void checkOrderRefund(final List<RefundOrderBean> refundOrderBeans) {
        // With no match, control goes on to the check-failed step.
        List<RefundOrderBean> checkRefundOrders = getAbnormalOrderBeans(refundOrderBeans, ABNORMAL_TYPE_ORDER_REFUND);
        if (checkRefundOrders.size() > 0) {
            showOrderRefund(refundOrderBeans, checkRefundOrders);
        } else {
            checkOrderCheckFail(refundOrderBeans);
        }
    }

    //⑤ 发货后退款
    private void showOrderRefund(final List<RefundOrderBean> refundOrderBeans, final List<RefundOrderBean> checkRefundOrders) {
        String title = getString(R.string.common_check_has_refund);
        String subtitle;
        String content;
        if (isWave) {
            subtitle = getString(R.string.common_order_in_wave_check_has_refund);
            content = waveContent(checkRefundOrders);
        } else {
            subtitle = getString(R.string.common_order_check_has_refund);
            content = orderContent(checkRefundOrders);
        }
        playFail();
        DialogUtil.confirm(mActivity, title, subtitle + content, false,
                v -> {
                    // Continuing logs these refunded orders and moves on to the check-failed step.
                    recordLog(checkRefundOrders, title);
                    checkOrderCheckFail(refundOrderBeans);
                },
                v -> {
                    mCallBack.setErrorMessage(GsonUtil.gsonString(logOrders));
                    mCallBack.onSuccess(false);
                });
    }

    // ⑥ 查验暂缺
    private void checkOrderCheckFail(final List<RefundOrderBean> refundOrderBeans) {
        // With no match, control goes on to the unpaid step.
        List<RefundOrderBean> checkFailOrders = getAbnormalOrderBeans(refundOrderBeans, ABNORMAL_TYPE_CHECK_FAIL);
        if (checkFailOrders.size() > 0) {
            showOrderCheckFail(refundOrderBeans, checkFailOrders);
        } else {
            checkUnpaidOrder(refundOrderBeans);
        }
    }

    // ⑥ 查验暂缺
    private void showOrderCheckFail(final List<RefundOrderBean> refundOrderBeans, final List<RefundOrderBean> checkFailOrders) {
        String title = getString(R.string.common_check_fail_title);
        String subtitle;
        String content;
        if (isWave) {
            subtitle = getString(R.string.common_order_in_wave_check_fail_title);
            content = waveContent(checkFailOrders);
        } else {
            subtitle = getString(R.string.common_order_check_fail_title);
            // Only the order-number form can carry each order's check-fail message; the wave
            // wording ignores the flag.
            if (showRetryIfCheckFail) {
                content = orderContentWithMessage(checkFailOrders);
            } else {
                content = orderContent(checkFailOrders);
            }
        }
        playFail();
        // With retry enabled the dialog has three buttons. The one labelled 重新检测 hands control
        // back through onRetry without logging or calling onSuccess, the 是 button continues
        // exactly as the two-button form does, and the last handler stops the run.
        if (showRetryIfCheckFail) {
            DialogUtil.confirm(mActivity, title, subtitle + content,
                    false, "重新检测",
                    v -> mCallBack.onRetry(),
                    "是", v -> {
                        recordLog(checkFailOrders, title);
                        checkUnpaidOrder(refundOrderBeans);
                    },
                    v -> {
                        mCallBack.setErrorMessage(GsonUtil.gsonString(logOrders));
                        mCallBack.onSuccess(false);
                    });
        } else {
            DialogUtil.confirm(mActivity, title, subtitle + content, false,
                    v -> {
                        recordLog(checkFailOrders, title);
                        checkUnpaidOrder(refundOrderBeans);
                    },
                    v -> {
                        mCallBack.setErrorMessage(GsonUtil.gsonString(logOrders));
                        mCallBack.onSuccess(false);
                    });
        }
    }

    // ⑦ 未支付
    private void checkUnpaidOrder(final List<RefundOrderBean> refundOrderBeans) {
        // With no unpaid orders, control goes on to the address-change step.
        List<RefundOrderBean> unpaidOrders = getAbnormalOrderBeans(refundOrderBeans, ABNORMAL_TYPE_UNPAID_ORDER);
        if (unpaidOrders.size() > 0) {
            showUnpaidOrder(refundOrderBeans, unpaidOrders);
        } else {
            checkOrderAddrChange(refundOrderBeans);
        }
    }

    // ⑦ 未支付
    private void showUnpaidOrder(final List<RefundOrderBean> refundOrderBeans, final List<RefundOrderBean> unpaidOrders) {
        String title = getString(R.string.common_check_unpaid_order);
        String subtitle;
        String content;
        if (isWave) {
            subtitle = getString(R.string.common_order_in_wave_check_unpaid_title);
            content = waveContent(unpaidOrders);
        } else {
            subtitle = getString(R.string.common_order_check_unpaid_title);
            content = orderContent(unpaidOrders);
        }
        playFail();
        DialogUtil.confirm(mActivity, title, subtitle + content, false,
                v -> {
                    // Continuing logs the unpaid orders and moves on to the address-change step.
                    recordLog(unpaidOrders, title);
                    checkOrderAddrChange(refundOrderBeans);
                },
                v -> {
                    mCallBack.setErrorMessage(GsonUtil.gsonString(logOrders));
                    mCallBack.onSuccess(false);
                });
    }

    // ⑧ 地址变更
    private void checkOrderAddrChange(final List<RefundOrderBean> refundOrderBeans) {
        // With no match, control goes on to the trade-address step.
        List<RefundOrderBean> checkAddrChangeOrders = getAbnormalOrderBeans(refundOrderBeans, ABNORMAL_TYPE_ADDR_CHANGED);
        if (checkAddrChangeOrders.size() > 0) {
            showAddrChange(refundOrderBeans, checkAddrChangeOrders);
        } else {
            checkTradeAddrChange(refundOrderBeans);
        }
    }

    // ⑧ 地址变更
    private void showAddrChange(final List<RefundOrderBean> refundOrderBeans, final List<RefundOrderBean> addrChangeOrderBeans) {
        // Works through addrChangeOrderBeans as a queue by recursion. Each call removes the head
        // and shows one dialog for it, and that dialog's submit handler calls back in. An empty
        // queue moves on to the trade-address step.
        if (addrChangeOrderBeans.size() == 0) {
            checkTradeAddrChange(refundOrderBeans);
            return;
        }
        RefundOrderBean currentOrder = addrChangeOrderBeans.remove(0);
        // Uses the first process entry, of any type, that carries both the original and the new
        // receiver. An order with no such entry gets no dialog and no log, and the call after the
        // loop moves on to the next order.
        for (RefundOrderBean.AbnormalTypeProcessListBean abnormalTypeProcessListBean : currentOrder.getAbnormalTypeProcessList()) {
            if (abnormalTypeProcessListBean.getSrcReceiver() != null
                    && abnormalTypeProcessListBean.getNewReceiver() != null) {
                RefundOrderBean.AbnormalTypeProcessListBean.ReceiveAddrBean srcAddBean =
                        abnormalTypeProcessListBean.getSrcReceiver();
                RefundOrderBean.AbnormalTypeProcessListBean.ReceiveAddrBean synchronAddBean =
                        abnormalTypeProcessListBean.getNewReceiver();
                playFail();
                final AddrChangeDialog dialog = new AddrChangeDialog(mActivity);
                dialog.setCanceledOnTouchOutside(false);
                final String title = getString(R.string.common_addr_changed);
                if (isWave) {
                    dialog.setSubTitle(String.format(getString(R.string.common_order_in_wave_addr_change_title_format),
                            currentOrder.getWaveNo(), currentOrder.getWaveRowNo()));
                } else {
                    dialog.setSubTitle(String.format(getString(R.string.common_order_addr_change_title_format),
                            currentOrder.getOrderNo()));
                }
                // The original receiver goes in the raw slot and the new receiver in the platform
                // slot, each as name, tab, mobile, newline, address.
                dialog.setRaw(srcAddBean.getReceiverName() + "\t" + srcAddBean.getMobile() + "\n" + srcAddBean.getAddress());
                dialog.setPlatform(synchronAddBean.getReceiverName() + "\t" + synchronAddBean.getMobile() + "\n" + synchronAddBean.getAddress());
                // A ticked check box applies the decision to every order still queued: the current
                // order goes back at the head, all are logged together, and clearing the queue
                // makes the recursive call fall through to checkTradeAddrChange. Unticked, only
                // the current order is logged and the next order gets its own dialog. For example,
                // with queue A, B, C, ticking on A logs A, B and C at once, while not ticking
                // shows B next.
                dialog.setOnSubmitListener(v -> {
                    if (dialog.isChecked()) {
                        addrChangeOrderBeans.add(0, currentOrder);
                        recordLog(addrChangeOrderBeans, title);
                        addrChangeOrderBeans.clear();
                    } else {
                        recordLog(Collections.singletonList(currentOrder), title);
                    }
                    dialog.dismiss();
                    showAddrChange(refundOrderBeans, addrChangeOrderBeans);
                });
                // The cast types the lambda as a View.OnClickListener, selecting that form of
                // setOnCancelListener. Cancelling stops the run with onSuccess(false).
                dialog.setOnCancelListener((View.OnClickListener) v -> {
                    mCallBack.setErrorMessage(GsonUtil.gsonString(logOrders));
                    mCallBack.onSuccess(false);
                    dialog.dismiss();
                });
                dialog.show();
                // Returning after a single dialog makes the rest of the queue wait until the
                // operator answers.
                return;
            }
        }
        showAddrChange(refundOrderBeans, addrChangeOrderBeans);
    }

    // ⑨ 收货地址变更
    private void checkTradeAddrChange(final List<RefundOrderBean> refundOrderBeans) {
        // With no match, control goes on to the same-name step.
        List<RefundOrderBean> tradeAddrChangeOrders = getAbnormalOrderBeans(refundOrderBeans, ABNORMAL_TYPE_TRADE_ADDR_CHANGED);
        if (tradeAddrChangeOrders.size() > 0) {
            showTradeAddrChange(refundOrderBeans, tradeAddrChangeOrders);
        } else {
            checkSameNameOrder(refundOrderBeans);
        }
    }

    // ⑨ 收货地址变更
    private void showTradeAddrChange(List<RefundOrderBean> refundOrderBeans, final List<RefundOrderBean> tradeAddrChangeOrderBeans) {
        // Uses the same queue-by-recursion as showAddrChange but needs only the new receiver. The
        // raw address row is hidden, and the first entry of any type that has a new receiver is
        // shown.
        if (tradeAddrChangeOrderBeans.size() == 0) {
            checkSameNameOrder(refundOrderBeans);
            return;
        }
        RefundOrderBean currentOrder = tradeAddrChangeOrderBeans.remove(0);
        for (RefundOrderBean.AbnormalTypeProcessListBean abnormalTypeProcessListBean : currentOrder.getAbnormalTypeProcessList()) {
            if (abnormalTypeProcessListBean.getNewReceiver() != null) {
                RefundOrderBean.AbnormalTypeProcessListBean.ReceiveAddrBean synchronAddBean =
                        abnormalTypeProcessListBean.getNewReceiver();
                playFail();
                final AddrChangeDialog dialog = new AddrChangeDialog(mActivity);
                dialog.setCanceledOnTouchOutside(false);
                final String title = getString(R.string.common_trade_addr_changed);
                if (isWave) {
                    dialog.setSubTitle(String.format(getString(R.string.common_order_in_wave_trade_addr_change_title_format),
                            currentOrder.getWaveNo(), currentOrder.getWaveRowNo()));
                } else {
                    dialog.setSubTitle(String.format(getString(R.string.common_order_trade_addr_change_title_format),
                            currentOrder.getOrderNo()));
                }
                dialog.setTitle(title);
                dialog.hideRawAddr();
                dialog.setPlatform(synchronAddBean.getReceiverName() + "\t" + synchronAddBean.getMobile() + "\n" + synchronAddBean.getAddress());
                dialog.setOnSubmitListener(v -> {
                    if (dialog.isChecked()) {
                        // Ticking logs the current order and all queued ones together, then
                        // empties the queue so the next call moves on to the same-name step.
                        tradeAddrChangeOrderBeans.add(0, currentOrder);
                        recordLog(tradeAddrChangeOrderBeans, title);
                        tradeAddrChangeOrderBeans.clear();
                    } else {
                        recordLog(Collections.singletonList(currentOrder), title);
                    }
                    dialog.dismiss();
                    showTradeAddrChange(refundOrderBeans, tradeAddrChangeOrderBeans);
                });
                dialog.setOnCancelListener((View.OnClickListener) v -> {
                    mCallBack.setErrorMessage(GsonUtil.gsonString(logOrders));
                    mCallBack.onSuccess(false);
                    dialog.dismiss();
                });
                dialog.show();
                return;
            }
        }
        showTradeAddrChange(refundOrderBeans, tradeAddrChangeOrderBeans);
    }

    // ⑩ 同名订单
    private void checkSameNameOrder(List<RefundOrderBean> refundOrderBeans) {
        // With no match, control goes on to the logistics-restriction step.
        List<RefundOrderBean> checkAddrChangeOrders = getAbnormalOrderBeans(refundOrderBeans, ABNORMAL_TYPE_SAME_NAME_ORDER);
        if (checkAddrChangeOrders.size() > 0) {
            showSameNameOrder(refundOrderBeans, checkAddrChangeOrders);
        } else {
            checkLogisticsRestrictions(refundOrderBeans);
        }
    }

    /**
     * Collects orders flagged isAbnormal == 1 that have a process entry of abnormalType. An order
     * is added once per matching entry, so two entries of the same type list it twice. A null
     * isAbnormal is skipped, but a flagged order needs a non-null process list or the for-each
     * throws NullPointerException. The result is a new list, so the address steps can consume it
     * without touching the input.
     */
    private List<RefundOrderBean> getAbnormalOrderBeans(final List<RefundOrderBean> refundOrderBeans, final int abnormalType) {
        List<RefundOrderBean> checkOrderBeans = new ArrayList<>();
        for (RefundOrderBean refundOrderBean : refundOrderBeans) {
            if (refundOrderBean.getIsAbnormal() != null
                    && refundOrderBean.getIsAbnormal() == 1) {
                for (RefundOrderBean.AbnormalTypeProcessListBean abnormalTypeProcessListBean : refundOrderBean.getAbnormalTypeProcessList()) {
                    if (abnormalTypeProcessListBean.getAbnormalWhereType() == abnormalType) {
                        checkOrderBeans.add(refundOrderBean);
                    }
                }
            }
        }
        return checkOrderBeans;
    }

    // ⑩ 同名订单
    private void showSameNameOrder(final List<RefundOrderBean> refundOrderBeans, final List<RefundOrderBean> checkSameNameOrders) {
        String title = getString(R.string.common_title_has_same_name_order);
        String subtitle;
        String content;
        if (isWave) {
            subtitle = getString(R.string.common_subtitle_wave_has_same_name_order);
            content = waveContent(checkSameNameOrders);
        } else {
            subtitle = getString(R.string.common_subtitle_order_has_same_name_order);
            content = orderContent(checkSameNameOrders);
        }
        playFail();
        DialogUtil.confirm(mActivity, title, subtitle + content, false,
                v -> {
                    // Continuing logs the same-name orders and moves on to the
                    // logistics-restriction step.
                    recordLog(checkSameNameOrders, title);
                    checkLogisticsRestrictions(refundOrderBeans);
                },
                v -> {
                    mCallBack.setErrorMessage(GsonUtil.gsonString(logOrders));
                    mCallBack.onSuccess(false);
                });
    }

    // ⑪ 含物流限制
    private void checkLogisticsRestrictions(final List<RefundOrderBean> refundOrderBeans) {
        // This is the last abnormal step. However it finishes without a stop, control goes to
        // checkIsNeedCheckRefundOrder.
        List<RefundOrderBean> logisticRestrictions = getAbnormalOrderBeans(refundOrderBeans, ABNORMAL_TYPE_LOGISTICS_RESTRICTIONS);
        if (logisticRestrictions.size() > 0) {
            showLogisticRestriction(refundOrderBeans, logisticRestrictions);
        } else {
            checkIsNeedCheckRefundOrder();
        }
    }

    // ⑪ 含物流限制
    private void showLogisticRestriction(final List<RefundOrderBean> refundOrderBeans, final List<RefundOrderBean> logisticRestrictions) {
        String title = getString(R.string.common_contain_logistic_restriction);
        String subtitle;
        String content;
        if (isWave) {
            subtitle = getString(R.string.common_subtitle_wave_contain_logistic_restriction);
            content = waveContent(logisticRestrictions);
        } else {
            subtitle = getString(R.string.common_subtitle_order_contain_logistic_restriction);
            content = orderContent(logisticRestrictions);
        }
        playFail();
        DialogUtil.confirm(mActivity, title, subtitle + content, false,
                v -> {
                    // Unlike the other steps, the log remark here may carry the server message;
                    // see recordLogWithMsg.
                    recordLogWithMsg(logisticRestrictions, title);
                    checkIsNeedCheckRefundOrder();
                },
                v -> {
                    mCallBack.setErrorMessage(GsonUtil.gsonString(logOrders));
                    mCallBack.onSuccess(false);
                });
    }

    /**
     * Joins the abnormal chain to the refund check. Refunds still pending from startCheck are
     * checked now; otherwise the run succeeds.
     */
    private void checkIsNeedCheckRefundOrder() {
        if (isRefundAllOk) {
            mCallBack.onSuccess(true);
        } else {
            checkRefundOrder(mRefundList);
        }
    }

    // ② 发货前退款
    private void showOrderRefundDialog(final List<RefundOrderBean> checkRefundOrders) {
        // This is the final dialog of a run. Continuing logs the refunded orders and reports
        // onSuccess(true).
        String title = getString(R.string.common_check_has_refund);
        String subtitle;
        String content;
        if (isWave) {
            subtitle = getString(R.string.common_order_in_wave_check_has_refund);
            content = waveContent(checkRefundOrders);
        } else {
            subtitle = getString(R.string.common_order_check_has_refund);
            content = orderContent(checkRefundOrders);
        }
        playFail();
        DialogUtil.confirm(mActivity, title, subtitle + content, false,
                v -> {
                    recordLog(checkRefundOrders, title);
                    mCallBack.onSuccess(true);
                },
                v -> {
                    mCallBack.setErrorMessage(GsonUtil.gsonString(logOrders));
                    mCallBack.onSuccess(false);
                });
    }

    /**
     * Builds one line per order in the form orderNo(message); for example, order 1001 with message
     * M gives 1001(M) and a newline. The message comes from getMessageByType for the check-fail
     * type and is empty when absent.
     */
    private String orderContentWithMessage(List<RefundOrderBean> checkFailOrders) {
        StringBuilder stringBuilder = new StringBuilder("\n");
        for (RefundOrderBean orderBody : checkFailOrders) {
            stringBuilder.append(orderBody.getOrderNo());
            stringBuilder.append("(");
            stringBuilder.append(getMessageByType(orderBody, ABNORMAL_TYPE_CHECK_FAIL));
            stringBuilder.append(")");
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the message of the first entry of the given type. The search stops there even when
     * that message is null, giving an empty string rather than a later entry's message.
     */
    private String getMessageByType(RefundOrderBean orderBean, int type) {
        String content = "";
        List<RefundOrderBean.AbnormalTypeProcessListBean> abnormalTypeProcessListBeans = orderBean.getAbnormalTypeProcessList();
        if (abnormalTypeProcessListBeans != null && abnormalTypeProcessListBeans.size() > 0) {
            for (RefundOrderBean.AbnormalTypeProcessListBean listBean : abnormalTypeProcessListBeans) {
                if (listBean.getAbnormalWhereType() == type) {
                    String str = listBean.getMessage();
                    if (str != null) {
                        content = str;
                    }
                    break;
                }
            }
        }
        return content;
    }

    /**
     * The leading newline separates the list from the subtitle it is appended to, and each order
     * number then takes its own line.
     */
    private String orderContent(List<RefundOrderBean> checkFailOrders) {
        StringBuilder stringBuilder = new StringBuilder("\n");
        for (RefundOrderBean orderBody : checkFailOrders) {
            stringBuilder.append(orderBody.getOrderNo());
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Groups rows by wave: one line per distinct wave number, listing that wave's row numbers in
     * quotes, separated by commas. The HashSet leaves the order of the wave lines unspecified. For
     * example, rows (W1,3), (W2,1) and (W1,5) give a line for W1 with "3","5" and a line for W2
     * with "1".
     */
    private String waveContent(List<RefundOrderBean> checkFailOrderBeans) {
        StringBuilder stringBuilder = new StringBuilder("\n");
        Set<String> waveNos = new HashSet<>();
        for (RefundOrderBean orderBean : checkFailOrderBeans) {
            waveNos.add(orderBean.getWaveNo());
        }
        for (String waveNo : waveNos) {
            stringBuilder.append(getString(R.string.common_wave_no));
            stringBuilder.append("\"");
            stringBuilder.append(waveNo);
            stringBuilder.append("\"");
            stringBuilder.append(getString(R.string.common_wave_row_no));
            for (RefundOrderBean orderBean : checkFailOrderBeans) {
                // only the rows belonging to this wave
                if (!TextUtils.equals(waveNo, orderBean.getWaveNo())) {
                    continue;
                }
                stringBuilder.append("\"");
                stringBuilder.append(orderBean.getWaveRowNo());
                stringBuilder.append("\"");
                stringBuilder.append(",");
            }
            // Each wave has at least one row, since its number came from those rows, so the
            // character removed is always the trailing comma. The length test always passes
            // because the builder starts with a newline.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            stringBuilder.append(getString(R.string.common_order));
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Called before every dialog, but Util.playFail runs only on the first call.
     */
    private void playFail() {
        if (hasPlayFail) {
            return;
        }
        hasPlayFail = true;
        Util.playFail();
    }

    /**
     * Every order in the batch shares one remark built from the dialog title, and the batch goes
     * to the static RefundCheckPresenter.recordLog. logOrders is not touched, so the error message
     * sent on a later stop does not include these entries.
     */
    private void recordLog(final List<RefundOrderBean> refundOrderBeans, final String title) {
        String remarks = String.format(getString(R.string.common_refund_excp_format), title);
        List<LogOrderBean> logOrderBeans = new ArrayList<>();
        for (RefundOrderBean refundOrderBean : refundOrderBeans) {
            logOrderBeans.add(new LogOrderBean(refundOrderBean.getOrderNo(), refundOrderBean.getOrderId(), remarks));
        }
        RefundCheckPresenter.recordLog(logOrderBeans);
    }

    /**
     * The message comes from the first order's first process entry, whatever its type, and is used
     * in the remark of every order in the batch. The get(0) call needs a non-empty list, which
     * holds because showLogisticRestriction runs only when matches exist. An empty or null message
     * falls back to the plain remark format.
     */
    private void recordLogWithMsg(final List<RefundOrderBean> refundOrderBeans, final String title) {
        String msg = "";
        List<RefundOrderBean.AbnormalTypeProcessListBean> abnormalTypeProcessListBeans =
                refundOrderBeans.get(0).getAbnormalTypeProcessList();
        if (abnormalTypeProcessListBeans != null && abnormalTypeProcessListBeans.size() > 0) {
            msg = abnormalTypeProcessListBeans.get(0).getMessage();
        }
        String remarks = "";
        if (!TextUtils.isEmpty(msg)) {
            remarks = String.format(getString(R.string.common_refund_excp_with_msg_format), title, msg);
        } else {
            remarks = String.format(getString(R.string.common_refund_excp_format), title);
        }
        List<LogOrderBean> logOrderBeans = new ArrayList<>();
        for (RefundOrderBean refundOrderBean : refundOrderBeans) {
            logOrderBeans.add(new LogOrderBean(refundOrderBean.getOrderNo(), refundOrderBean.getOrderId(), remarks));
        }
        RefundCheckPresenter.recordLog(logOrderBeans);
    }

    /**
     * Adds one LogOrderBean per order to logOrders, the list serialized when the operator stops. A
     * flagged order (isAbnormal == 1) gets its abnormal titles joined with 、; for example, entries
     * of types 12 then 2 give the closed title, 、, then the delivered title, while types 14, 15
     * and 19 add no title. An order with isAbnormal set but not 1 gets an empty remark, and one
     * with isAbnormal null is labelled check-failed or refunded according to isSuccess. Entries
     * accumulate across calls.
     */
    public void getAllAbnormalTitle(List<RefundOrderBean> allRefundOrderList) {
        if (CollectionUtil.isEmpty(allRefundOrderList)) {
            return;
        }
        String title = "";
        for (RefundOrderBean refundOrderBean : allRefundOrderList) {
            if (refundOrderBean.getIsAbnormal() != null) {
                StringBuilder sb = new StringBuilder();
                if (refundOrderBean.getIsAbnormal() == 1) {
                    for (RefundOrderBean.AbnormalTypeProcessListBean abnormalTypeProcessListBean :
                            refundOrderBean.getAbnormalTypeProcessList()) {
                        // The separator goes in whenever text is already present, before the
                        // entry's type is tested.
                        if (!TextUtils.isEmpty(sb.toString())) {
                            sb.append("、");
                        }
                        if (abnormalTypeProcessListBean.getAbnormalWhereType() == ABNORMAL_TYPE_ORDER_CLOSED) {
                            sb.append(getString(R.string.common_check_has_closed));
                        } else if (abnormalTypeProcessListBean.getAbnormalWhereType() == ABNORMAL_TYPE_ORDER_SHIPPED) {
                            sb.append(getString(R.string.common_check_has_delivered));
                        } else if (abnormalTypeProcessListBean.getAbnormalWhereType() == ABNORMAL_TYPE_ORDER_REFUND) {
                            sb.append(getString(R.string.common_check_has_refund));
                        } else if (abnormalTypeProcessListBean.getAbnormalWhereType() == ABNORMAL_TYPE_UNPAID_ORDER) {
                            sb.append(getString(R.string.common_check_unpaid_order));
                        } else if (abnormalTypeProcessListBean.getAbnormalWhereType() == ABNORMAL_TYPE_ADDR_CHANGED) {
                            sb.append(getString(R.string.common_addr_changed));
                        } else if (abnormalTypeProcessListBean.getAbnormalWhereType() == ABNORMAL_TYPE_SAME_NAME_ORDER) {
                            sb.append(getString(R.string.common_title_has_same_name_order));
                        }
                    }
                }
                logOrders.add(new LogOrderBean(refundOrderBean.getOrderNo(), refundOrderBean.getOrderId(), sb.toString()));
            } else if (!refundOrderBean.isSuccess()) {
                title = getString(R.string.common_check_fail_title);
                logOrders.add(new LogOrderBean(refundOrderBean.getOrderNo(), refundOrderBean.getOrderId(), title));
            } else {
                title = getString(R.string.common_check_has_refund);
                logOrders.add(new LogOrderBean(refundOrderBean.getOrderNo(), refundOrderBean.getOrderId(), title));
            }
        }
    }

    /**
     * All titles, subtitles and log remark formats are resolved against mActivity's resources
     * through this helper.
     */
    private String getString(int id) {
        return mActivity.getString(id);
    }

}
