/*
 * Sends a print job from the handheld to a PC print service and recovers when that service cannot
 * be reached. sendPrintMessage puts the cached device's sn on the job, throttles "post" and
 * "invoice" jobs using timestamps kept in preferences, serializes the job to JSON and passes it to
 * PrintModel. When the reply shows the service is unregistered or unmatched,
 * chooseNewPdaPrintService fetches the device list and shows a dialog. It caches the device the
 * user picks and calls sendPrintMessage again with the same job. mDevicesBean holds the device in
 * use between these steps.
 */
package df.jky.pda.common.printManager;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.print.PrintByPcResponseBean;
import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.common.printManager.bean.PrintByPcBean;
import df.jky.pda.common.printManager.dialog.ChoosePdaPrintServiceDialog;
import df.jky.pda.common.printManager.model.PrintModel;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrintByPcManager {
    private final Activity activity;
    /**
     * Device the current job goes to; reloaded from PrintServiceCache at the start of every send
     * and overwritten when the user picks a device in the dialog.
     */
    private DevicesBean mDevicesBean;


    public PrintByPcManager(final Activity activity) {
        this.activity = activity;
    }

    // 发送打印消息
    public void sendPrintMessage(final PrintByPcBean printByPcBean) {
        // Reading the cache on every call is what lets a retry use a device just chosen in the
        // dialog, since the choice is cached before the resend.
        mDevicesBean = PrintServiceCache.getPrintService();
        printByPcBean.setSn(mDevicesBean.getSn());

        // A second post job within 5 seconds of the stored stamp is refused. Example: stamp
        // 1000000, now 1004200 gives 4200 / 1000 = 4 by integer division, which is below 5 and
        // refused; at 1005000 the result is 5, so the job goes ahead.
        if ("post".equals(printByPcBean.getClassName())) {
            String waveLastPrintTime = DFCacheHelper.getString("WAVE_PRINT_TIME", "");
            if (!TextUtils.isEmpty(waveLastPrintTime)) {
                long last = Long.parseLong(waveLastPrintTime);
                long now = System.currentTimeMillis();
                if ((now - last) / 1000 < 5) {
                    ToastUtil.toastFail(R.string.common_is_in_printing);
                    return;
                } else {
                    // Only an accepted job moves the stamp, so repeated refused taps do not
                    // lengthen the wait.
                    DFCacheHelper.setPrefString("WAVE_PRINT_TIME", now + "");
                }
            } else {
                // With no stamp stored, the job is accepted and starts a new window.
                DFCacheHelper.setPrefString("WAVE_PRINT_TIME", System.currentTimeMillis() + "");
            }
        }

        // Same 5-second window as post, kept under its own key so post and invoice jobs do not
        // block each other.
        if ("invoice".equals(printByPcBean.getClassName())) {
            String invoiceLastPrintTime = DFCacheHelper.getString("INVOICE_PRINT_TIME", "");
            if (!TextUtils.isEmpty(invoiceLastPrintTime)) {
                long last = Long.parseLong(invoiceLastPrintTime);
                long now = System.currentTimeMillis();
                if ((now - last) / 1000 < 5) {
                    ToastUtil.toastFail(R.string.common_is_in_printing);
                    return;
                } else {
                    DFCacheHelper.setPrefString("INVOICE_PRINT_TIME", now + "");
                }
            } else {
                DFCacheHelper.setPrefString("INVOICE_PRINT_TIME", System.currentTimeMillis() + "");
            }
        }

        String printString = GsonUtil.gsonString(printByPcBean);
        String billNos = printByPcBean.getBillNos();
        PrintModel.sendPrintMessage(printString, billNos, mDevicesBean, new DFHttpCallBack<DFResponse<PrintByPcResponseBean>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<PrintByPcResponseBean> response) {
                // Both stamps are cleared once any reply arrives, so the next job of either kind,
                // including the retry after choosing a device, is not held back by the window.
                DFCacheHelper.setPrefString("WAVE_PRINT_TIME", "");
                DFCacheHelper.setPrefString("INVOICE_PRINT_TIME", "");
                // Success needs two codes of 200: the outer response code and the code inside the
                // returned PrintByPcResponseBean.
                if (response.getCode() == 200) {
                    PrintByPcResponseBean printByPcResponseBean = response.getResult().getData();
                    // A missing or non-200 inner result is treated as an unregistered service:
                    // fail sound, toast, then the device picker.
                    if (printByPcResponseBean == null || printByPcResponseBean.getCode() != 200) {
                        Util.playFail();
                        DFToast.toast(ResponseUtil.error(R.string.common_print_service_unregistered_please_check, response));
                        chooseNewPdaPrintService(printByPcBean);
                    } else {
                        if (!TextUtils.isEmpty(printByPcResponseBean.getMsg())) {
                            // The print_success event is posted only when msg is exactly
                            // "success"; any other non-empty message does nothing.
                            if ("success".equals(printByPcResponseBean.getMsg())) {
                                EventBus.getDefault().post(new EventMsg("print_success", null));
                            }
                        }
                    }
                } else if (response.getCode() == 0 && printByPcErrMsg.equals(response.getMsg())) {
                    Util.playFail();
                    DFToast.toast(ResponseUtil.error(R.string.common_print_service_unregistered_please_check, response));
                    chooseNewPdaPrintService(printByPcBean);
                } else {
                    // Any other outer code is routed to onError so the message is shown.
                    onError(ResponseUtil.error(response));
                }
            }

            // Field of the anonymous callback, shared by onSuccess and onError.
            private final String printByPcErrMsg = "设备未连接或未匹配到websocket路由";

            @Override
            public void onError(String msg) {
                DFCacheHelper.setPrefString("WAVE_PRINT_TIME", "");
                // contains is used rather than equals because the error text may wrap the server
                // message; that part is swapped for another message before the toast.
                if (msg.contains(printByPcErrMsg)) {
                    msg = msg.replace(printByPcErrMsg, "服务未在PC端启动或无法获取到打印机");
                }
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    // 选择打印机, 然后再次打印
    private void chooseNewPdaPrintService(final PrintByPcBean printByPcBean) {
        // Fetches the PC devices; an empty or null list ends with a toast and no dialog.
        PrintModel.getPcSocketDevices(new DFHttpCallBack<DFResponse<List<DevicesBean>>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<List<DevicesBean>> response) {
                if (response.isSuccess()) {
                    List<DevicesBean> devicesBeans = response.getResult().getData();
                    if (devicesBeans == null || devicesBeans.size() == 0) {
                        ToastUtil.toastFail(Util.getString(R.string.common_print_service_confirmation));
                        return;
                    }
                    // A dialog cannot be shown on a finishing activity, so the user is asked to
                    // try again instead.
                    if (activity.isFinishing()) {
                        DFToast.toast(Util.getString(R.string.common_printing_failed_try_again));
                        return;
                    }
                    ChoosePdaPrintServiceDialog choosePdaPrintServiceDialog = new ChoosePdaPrintServiceDialog(activity, devicesBeans, new ChoosePdaPrintServiceDialog.OnChooseSubmitListener() {
                        @Override
                        public void onCancel() {
                            // Cancelling drops the cached service instead of keeping the one that
                            // just failed.
                            PrintServiceCache.clearPrintService();
                        }

                        @Override
                        public void onSubmit(Dialog dialog, DevicesBean selectDevice) {
                            dialog.dismiss();
                            // The choice is stored in the field and the cache before resending;
                            // sendPrintMessage re-reads the cache, so caching is what carries the
                            // choice into the retry.
                            PrintByPcManager.this.mDevicesBean = selectDevice;
                            PrintServiceCache.putPrintService(mDevicesBean);
                            sendPrintMessage(printByPcBean);
                        }
                    });
                    choosePdaPrintServiceDialog.show();
                } else {
                    // A non-success reply is shown through onError with a fail sound.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }
}
