/*
 * Prints logistics labels, invoices, receipts, package box marks and box lists from a handheld
 * activity. Each job goes to a Bluetooth remote printer, a PC print service, or an HTTP print
 * request built by PrintUtil. Settings are read from caches in the constructor, while the
 * print-type setting is re-read on several print paths. For labels and invoices the path runs from
 * printLogisticsAndInvoice through an optional logistics-number request, a server print check and
 * repeat-print dialogs, then startPrint, printRequest and print. These steps share the
 * printOrderBean and printType fields instead of parameters, so each run must store its bean
 * before later steps read it. HTTP print jobs run on the shared thread pool and report through
 * EventBus messages and sounds.
 */
package df.jky.pda.common.util;

import android.content.Intent;
import android.text.TextUtils;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.R;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.OrderlistPostorderBean;
import df.jky.pda.common.bean.PrintCheckBean;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.bean.PrintLogsticBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.PrintShopBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.PrintRepeatLogBean;
import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.common.cache.BluetoothSetCache;
import df.jky.pda.common.cache.PrintLogisticsSetCache;
import df.jky.pda.common.cache.PrintTypeCache;
import df.jky.pda.common.cpclprint.RemotePrintManager;
import df.jky.pda.common.cpclprint.bean.BluetoothPrintSetBean;
import df.jky.pda.common.cpclprint.bean.PrintLogisticsSetBean;
import df.jky.pda.common.printManager.PrintByPcManager;
import df.jky.pda.common.printManager.bean.PrintByPcBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrintCheckUtil {

    /**
     * STR_3 is the code RemotePrintManager.doPrint gets for a pack bill and STR_1 the code for
     * other bills; STR_1 also marks a logistics label inside print.
     */
    private static final String STR_3 = "3";
    private static final String STR_1 = "1";
    private static final String PACK = "pack";
    private static final String ORDER = "order";
    private static final String WAVE = "wave";

    /**
     * The two pack codes go to PrintUtil.printPackBoxMark for a box mark and a box list; the two
     * PRINT_TYPE codes are server print types that printType holds alone or joined as "1,2".
     */
    private static final String PRINT_PACK_BOX = "9";
    public static final String PRINT_PACK_LIST = "8";
    public static final String PRINT_TYPE_LOGISTIC = "1";
    private static final String PRINT_TYPE_ORDER = "2";

    /**
     * Logistics companies with their interface entries, loaded by getLogisticList and searched by
     * getLogistic; it stays empty until a load completes.
     */
    private List<LogisticDetailBean> logisticList;

    /**
     * Built only when initData finds Bluetooth open with a selected address or a matching member
     * name, otherwise null; the Bluetooth branches test the open flag and a non-empty address
     * first, which implies it was built.
     */
    private RemotePrintManager printManager;

    private BluetoothPrintSetBean bluetoothPrintSetBean;

    private PrintLogisticsSetBean printLogisticsSetBean;
    private final PrintByPcManager printByPcManager;

    /**
     * A "1" in repeatPrinting blocks a label reprint unless validationType is "Pwd", in which case
     * validationPwd must be entered in a dialog.
     */
    private String repeatPrinting;//重复打印
    private String validationType;//验证方式
    private String validationPwd;//验证密码

    /**
     * The same rules for invoices, read by checkInvoicePrint.
     */
    private String repeatPrintingInvoice;//重复打印（发货单）
    private String validationTypeInvoice;//验证方式（发货单）
    private String validationPwdInvoice;//验证密码（发货单）

    /**
     * Code for the current run, "1", "2" or "1,2", set by getPrintType and read by the check, log
     * and dialog steps.
     */
    private String printType;//打印标识
    private final BaseActivity activity;
    private PrintOrderBean printOrderBean;
    private String platformCode;
    private PrintTypeSetBean printTypeSetBean;

    /**
     * Replaced by the server list on each successful logistics-number request.
     */
    private List<OrderlistPostorderBean> logisticNoList = new ArrayList<>();

    /**
     * initData runs before the PC print manager is built, so cached settings and the optional
     * Bluetooth manager are ready once the constructor returns.
     */
    public PrintCheckUtil(BaseActivity activity) {
        logisticList = new ArrayList<>();
        this.activity = activity;
        initData();
        printByPcManager = new PrintByPcManager(activity);
    }

    /**
     * Takes a snapshot of the user configuration, so later changes to those settings only reach a
     * new instance.
     */
    private void initData() {
        repeatPrinting = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_B_REPEAT_VLD);
        validationType = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_REPEAT_VLD_TYPE);
        validationPwd = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_REPEAT_VLD_PWD);
        repeatPrintingInvoice = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_ORDER_BREPEATVLD);
        validationTypeInvoice = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_ORDER_REPEATVLDTYPE);
        validationPwdInvoice = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_ORDER_REPEATVLDPWD);

        // Read once here; print later tests isLogisticsOrder, isCn and isPdd on this snapshot.
        printLogisticsSetBean = PrintLogisticsSetCache.getPrintLogisticsSet();

        bluetoothPrintSetBean = BluetoothSetCache.getPrint();
        // Bluetooth is prepared when it is switched on and either a device address is selected or
        // the member name is contained in the fixed string; the logistics list is loaded only when
        // logistics printing over Bluetooth is also enabled.
        if (bluetoothPrintSetBean.isOpen() && ("202260".contains(DFCacheHelper.getMemberName()) || !TextUtils.isEmpty(bluetoothPrintSetBean.getSelectedBDAddress()))) {
            if (printLogisticsSetBean.isLogisticsOrder()) {
                getLogisticList();
            }
            printManager = new RemotePrintManager(activity);
        }
    }

    /**
     * Stored for the HTTP print request built in print; it stays null until set.
     */
    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    /**
     * Labels alone or with invoices first make sure a logistics number exists, while invoices
     * alone go straight to the server print check. Any other orderType does nothing.
     */
    public void printLogisticsAndInvoice(PrintOrderBean printOrderBean, String orderType) {
        if ("仅物流单".equals(orderType) || "物流单与发货单".equals(orderType)) {
            checkLogisticNo(printOrderBean, orderType);
        } else if ("仅发货单".equals(orderType)) {
            validatePrintCheck(printOrderBean, orderType, true);
        }
    }

    /**
     * Maps a display label to a code. Any other string leaves printType unchanged, including a
     * code such as "1,2" passed back in by checkLogisticNo. A null orderType throws from the
     * string switch.
     */
    private void getPrintType(String orderType) {
        switch (orderType) {
            case "仅物流单":
                printType = PRINT_TYPE_LOGISTIC;
                break;
            case "仅发货单":
                printType = PRINT_TYPE_ORDER;
                break;
            case "物流单与发货单":
                printType = "1,2";
                break;
        }
    }

    /**
     * 物流打印单号校验
     */
    public void checkLogisticNo(PrintOrderBean printOrderBean, String orderType) {
        // printType set here is then passed as the orderType of validatePrintCheck, where
        // getPrintType keeps it because a code matches no label.
        getPrintType(orderType);
        // Without a logistics number the order is first sent to get one, and that path prints
        // directly without the server repeat-print check.
        if (TextUtils.isEmpty(printOrderBean.getLogisticNo())) {
            orderListPostOrder(printOrderBean);
        } else {
            validatePrintCheck(printOrderBean, printType, true);
        }
    }

    /**
     * Asks for a logistics number for one order, sending its id in brackets as a one-element list.
     * Printing starts only if every entry succeeded or failed with error code "1" or "3". The
     * progress indicator shown here is hidden in onComplete.
     */
    public void orderListPostOrder(PrintOrderBean printOrderBean) {
        this.printOrderBean = printOrderBean;
        activity.showProgress(true);
        CommonModel.orderListPostOrder("[" + printOrderBean.getOrderId() + "]", ORDER, new DFHttpCallBack<DFResponse<List<OrderlistPostorderBean>>>(activity) {
            @Override
            public void onSuccess(DFResponse<List<OrderlistPostorderBean>> dfResponse) {
                if (dfResponse.getCode() == 200) {
                    logisticNoList = dfResponse.getResult().getData();
                    // An empty or missing result list ends silently, with no print and no message.
                    if (CollectionUtil.isEmpty(logisticNoList)) return;
                    boolean isSuccess = true;
                    String error = "";
                    for (OrderlistPostorderBean bean : logisticNoList) {
                        // Stops at the first entry that failed with another code and puts its
                        // message into the failure toast.
                        if (!bean.isIsSuccess() && !"1".equals(bean.getErrorCode()) && !"3".equals(bean.getErrorCode())) {
                            isSuccess = false;
                            error = bean.getMessage();
                            break;
                        }
                    }
                    if (isSuccess) {
                        startPrint();
                    } else {
                        ToastUtil.toastFail(ResponseUtil.error(Util.getString(R.string.common_appointment_failure) + "(" + error + ")", dfResponse));
                    }
                } else {
                    ToastUtil.toastFail(ResponseUtil.error(dfResponse));
                }
            }

            @Override
            public void onError(String errorInfo) {
                PrintUtil.toastMakeText(errorInfo);
                super.onError(errorInfo);
            }

            @Override
            public void onComplete() {
                activity.showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * 打印校验
     */
    public void validatePrintCheck(PrintOrderBean printOrderBean, String orderType, boolean isJudge) {
        // With isJudge false, the server check and repeat dialogs are skipped and printing starts
        // at once.
        getPrintType(orderType);
        this.printOrderBean = printOrderBean;
        if (!isJudge) {
            startPrint();
            return;
        }
        // Bill ids follow the bill type: an order id or pack id is wrapped in brackets as a
        // one-element list, while a wave sends its order id field as stored and keeps the bill
        // type "order". For example, an order with id 15 is checked as "[15]".
        String billIds;
        String billType = ORDER;
        if (ORDER.equals(printOrderBean.getPrintOrderType())) {
            billIds = "[" + printOrderBean.getOrderId() + "]";
            billType = printOrderBean.getPrintOrderType();
        } else if (WAVE.equals(printOrderBean.getPrintOrderType())) {
            billIds = printOrderBean.getOrderId();
        } else {
            billIds = "[" + printOrderBean.getPackId() + "]";
            billType = printOrderBean.getPrintOrderType();
        }
        // A null data object ends the flow without printing, and a non-200 code is not handled in
        // onSuccess.
        CommonModel.printCheck(billIds, billType, printType, new DFHttpCallBack<DFResponse<PrintCheckBean>>(activity) {
            @Override
            public void onSuccess(DFResponse<PrintCheckBean> response) {
                if (response.getCode() == 200) {
                    PrintCheckBean printCheckBean = response.getResult().getData();
                    if (printCheckBean == null) return;
                    // For a label alone, a "1" flag leads to the repeat check and any other value
                    // prints at once.
                    if (PRINT_TYPE_LOGISTIC.equals(printType)) {//单打印物流单
                        if ("1".equals(printCheckBean.getIsPrintExpress())) {
                            checkLogisticsPrint();
                        } else {
                            startPrint();
                        }
                    } else if (PRINT_TYPE_ORDER.equals(printType)) {//单打印发货单
                        if ("1".equals(printCheckBean.getIsPrintOrder())) {
                            checkInvoicePrint();
                        } else {
                            startPrint();
                        }
                    } else {//2个都打印的情况
                        // When both are requested, two "1" flags run the combined check and two
                        // "0" flags print at once. A mixed pair runs only the check for the
                        // flagged document. A pair with values other than "0" and "1", such as two
                        // nulls, reaches the mixed branch and may run no check.
                        if ("1".equals(printCheckBean.getIsPrintExpress()) && "1".equals(printCheckBean.getIsPrintOrder())) {
                            checkLogisticsAndInvoicePrint();
                        } else if ("0".equals(printCheckBean.getIsPrintExpress()) && "0".equals(printCheckBean.getIsPrintOrder())) {
                            startPrint();
                        } else {
                            if ("1".equals(printCheckBean.getIsPrintOrder())) {
                                checkInvoicePrint();
                            }
                            if ("1".equals(printCheckBean.getIsPrintExpress())) {
                                checkLogisticsPrint();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String errorInfo) {
                PrintUtil.toastMakeText(errorInfo);
                super.onError(errorInfo);
            }
        });
    }

    // 打印记录
    private void printRepeatLog() {
        // Logs a confirmed reprint. An order or pack keeps its own bill type, while a wave is
        // logged as "order"; each sends its id as a one-element list. For "1,2", two log calls go
        // out, one per print type, and all responses are ignored.
        PrintRepeatLogBean repeatLogBean = new PrintRepeatLogBean();
        String billType = ORDER;
        if (ORDER.equals(printOrderBean.getPrintOrderType())) {
            billType = printOrderBean.getPrintOrderType();
            repeatLogBean.setBillIdList(Collections.singletonList(printOrderBean.getOrderId()));
        } else if (WAVE.equals(printOrderBean.getPrintOrderType())) {
            repeatLogBean.setBillIdList(Collections.singletonList(printOrderBean.getOrderId()));
        } else {
            billType = printOrderBean.getPrintOrderType();
            // A pack sends its single pack id as a one-element list, like an order or wave.
            List<String> idList = Collections.singletonList(printOrderBean.getPackId());
            repeatLogBean.setBillIdList(idList);
        }
        repeatLogBean.setBillType(billType);
        if ("1,2".equals(printType)) {
            CommonModel.printRepeatLog(GsonUtil.gsonString(repeatLogBean), PrintCheckUtil.STR_1, new DFHttpCallBack<DFResponse<String>>(activity) {
                @Override
                public void onSuccess(DFResponse<String> dfResponse) {
                }
            });
            CommonModel.printRepeatLog(GsonUtil.gsonString(repeatLogBean), PRINT_TYPE_ORDER, new DFHttpCallBack<DFResponse<String>>(activity) {
                @Override
                public void onSuccess(DFResponse<String> dfResponse) {
                }
            });
        } else {
            CommonModel.printRepeatLog(GsonUtil.gsonString(repeatLogBean), printType, new DFHttpCallBack<DFResponse<String>>(activity) {
                @Override
                public void onSuccess(DFResponse<String> dfResponse) {
                }
            });
        }
    }

    /**
     * 物流单重复打印
     */
    private void checkLogisticsPrint() {
        // With blocking on and password mode, a correct password goes on to the invoice check when
        // printType is the invoice code alone, otherwise it logs the reprint and prints. With
        // blocking on in any other mode the reprint is refused with a toast. With blocking off the
        // user only confirms, and no log is written.
        if ("1".equals(repeatPrinting)) {
            if ("Pwd".equals(validationType)) {
                DialogUtil.checkTextDialog(activity, Util.getString(R.string.common_password_verification_logistics), Util.getString(R.string.common_enter_password), validationPwd, () -> {
                    if (PRINT_TYPE_ORDER.equals(printType)) {
                        checkInvoicePrint();
                    } else {
                        printRepeatLog();
                        startPrint();
                    }
                });
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_printing));
            }
        } else {
            DialogUtil.confirm(activity, Util.getString(R.string.common_repeat_printing_tips), v -> startPrint());
        }
    }

    /**
     * Mirrors checkLogisticsPrint with the invoice settings and messages; its password path always
     * logs the reprint before printing.
     */
    private void checkInvoicePrint() {
        if ("1".equals(repeatPrintingInvoice)) {
            if ("Pwd".equals(validationTypeInvoice)) {
                DialogUtil.checkTextDialog(activity, Util.getString(R.string.common_password_verification_invoice), Util.getString(R.string.common_enter_password), validationPwdInvoice, () -> {
                    printRepeatLog();
                    startPrint();
                });
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_printing_invoice));
            }
        } else {
            DialogUtil.confirm(activity, Util.getString(R.string.common_repeat_printing_tips), v -> startPrint());
        }
    }

    /**
     * A correct label password goes on to the invoice check when invoices also use password mode.
     * Otherwise the order type becomes labels only, so printRequest skips the invoice. If label
     * reprints are blocked without a password, the order type becomes invoices only and the
     * invoice check decides. With label blocking off, only the invoice check runs. These changes
     * are written into the caller's bean and stay on it.
     */
    private void checkLogisticsAndInvoicePrint() {
        if ("1".equals(repeatPrinting)) {
            if ("Pwd".equals(validationType)) {
                DialogUtil.checkTextDialog(activity, Util.getString(R.string.common_password_verification_logistics), Util.getString(R.string.common_enter_password), validationPwd, () -> {
                    if (printType.contains(PRINT_TYPE_ORDER) && "Pwd".equals(validationTypeInvoice)) {
                        checkInvoicePrint();//既要打印发货单，又要验证密码
                    } else {
                        printOrderBean.setOrderType("仅物流单");//物流单验证重复打印/只打印物流单
                        printRepeatLog();
                        startPrint();
                    }
                });
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_printing));
                printOrderBean.setOrderType("仅发货单");//发货单验证重复打印/只打印发货单
                checkInvoicePrint();
            }
        } else {
            checkInvoicePrint();//发货单验证重复打印
        }
    }

    /**
     * 打印 - 打印心跳校验
     */
    private void startPrint() {
        // Re-reads the print-type setting. It stops when PC printing is chosen, Bluetooth is off
        // and no PC print service serial is stored.
        printTypeSetBean = PrintTypeCache.getPrint();
        if (!bluetoothPrintSetBean.isOpen() && printTypeSetBean.isPrintByPc() && TextUtils.isEmpty(PrintServiceCache.getPrintService().getSn())) {
            ToastUtil.toastFail(R.string.common_choose_print_device);
            // Opens the PC printer setup screen through an implicit intent whose action is the
            // package name plus ".set_pc", except when the current activity's class name contains
            // SetPcActivity.
            if (!TextUtils.isEmpty(activity.getLocalClassName()) && !activity.getLocalClassName().contains("SetPcActivity")) {
                Intent intent = new Intent();
                intent.setAction(activity.getPackageName() + ".set_pc");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                activity.startActivity(intent);
            }
            return;
        }
        heartbeatTest();
    }

    /**
     * PrintUtil.printAlive is a static flag, so the connection is started only when it is false
     * and it is set true first; the print request follows either way.
     */
    private void heartbeatTest() {
        if (!PrintUtil.printAlive) {
            PrintUtil.printAlive = true;
            new PrintUtil().startPrintConnet();
        }
        printRequest();
    }

    /**
     * Switches on the bean's order type label, not printType, so a label changed by
     * checkLogisticsAndInvoicePrint decides what is printed. An empty shop id is replaced with the
     * fixed default, and each list holds one entry serialized to JSON.
     */
    private void printRequest() {
        List<PrintShopBean> shopBeanList = new ArrayList<>();
        List<PrintLogsticBean> logsticBeanList = new ArrayList<>();
        if (TextUtils.isEmpty(printOrderBean.getShopId())) {
            printOrderBean.setShopId("10000");
        }
        shopBeanList.add(new PrintShopBean(printOrderBean.getShopId()));
        logsticBeanList.add(new PrintLogsticBean(printOrderBean.getLogisticId()));
        switch (printOrderBean.getOrderType()) {
            case "仅物流单"://打印物流单
                print(null, STR_1, GsonUtil.gsonString(logsticBeanList));
                break;
            case "仅发货单"://打印发货单
                // A Bluetooth invoice print ends here when doPrintInvoice returns true; on false
                // the PC service or the HTTP request is used instead.
                if (bluetoothPrintSetBean.isOpen() && !TextUtils.isEmpty(bluetoothPrintSetBean.getSelectedBDAddress())) {
                    List<String> orderIds = new ArrayList<>();
                    orderIds.add(printOrderBean.getOrderId());
                    if (printManager.doPrintInvoice(GsonUtil.gsonString(orderIds), "1", "")) {
                        return;
                    }
                }
                if (printTypeSetBean.isPrintByPc()) {
                    printInvoiceByPc();
                } else {
                    print(GsonUtil.gsonString(shopBeanList), PRINT_TYPE_ORDER, GsonUtil.gsonString(logsticBeanList));
                }
                break;
            case "物流单与发货单"://打印物流单和发货单
                // The label is sent first; if the Bluetooth invoice print then returns true, the
                // method returns without a PC or HTTP invoice.
                print(null, STR_1, GsonUtil.gsonString(logsticBeanList));
                if (bluetoothPrintSetBean.isOpen() && !TextUtils.isEmpty(bluetoothPrintSetBean.getSelectedBDAddress())) {
                    List<String> orderIds = new ArrayList<>();
                    orderIds.add(printOrderBean.getOrderId());
                    if (printManager.doPrintInvoice(GsonUtil.gsonString(orderIds), STR_1, "")) {
                        return;
                    }
                }
                if (printTypeSetBean.isPrintByPc()) {
                    printInvoiceByPc();
                } else {
                    print(GsonUtil.gsonString(shopBeanList), PRINT_TYPE_ORDER, GsonUtil.gsonString(logsticBeanList));
                }
                break;
            default:
                ToastUtil.toastFail(Util.getString(R.string.common_print_type) + printOrderBean.getOrderType() + Util.getString(R.string.common_does_not_exist));
                break;
        }
    }

    /**
     * Sends a label job to the PC service: order and wave bills use the order id, any other bill
     * type the pack id.
     */
    private void printByPc() {
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillNos(printOrderBean.getBillNo());
        printByPcBean.setClassName("post");
        if (ORDER.equals(printOrderBean.getPrintOrderType()) || WAVE.equals(printOrderBean.getPrintOrderType())) {
            printByPcBean.setBillIds(printOrderBean.getOrderId());
        } else {
            printByPcBean.setBillIds(printOrderBean.getPackId());
        }
        printByPcBean.setBillType(printOrderBean.getPrintOrderType());
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    /**
     * Invoices always go to the PC service as bill type "order", keyed by order id, whatever the
     * bean's bill type.
     */
    private void printInvoiceByPc() {
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillIds(printOrderBean.getOrderId());
        printByPcBean.setBillNos(printOrderBean.getBillNo());
        printByPcBean.setClassName("invoice");
        printByPcBean.setBillType(ORDER);
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    /**
     * Sends a logistics handover sheet through the PC manager. The print-type setting is loaded
     * here only if no earlier call loaded it, and the setup screen opens when PC mode has no
     * service serial. An open Bluetooth setting refuses the job with a toast. The bean's upload
     * attachments travel in a one-element context list.
     */
    public void printLogisticsHandoverOrderByPc(PrintOrderBean printOrderBean) {
        if (printTypeSetBean == null) {
            printTypeSetBean = PrintTypeCache.getPrint();
        }
        if (printTypeSetBean.isPrintByPc() && (TextUtils.isEmpty(PrintServiceCache.getPrintService().getSn()))) {
            ToastUtil.toastFail(R.string.common_choose_print_device);
            Intent intent = new Intent();
            intent.setAction(activity.getPackageName() + ".set_pc");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivity(intent);
            return;
        }
        if (bluetoothPrintSetBean.isOpen()) {
            ToastUtil.toastFail("请使用移动端远程打印来打印物流交接单！");
            return;
        }
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillIds(printOrderBean.getOrderId());
        printByPcBean.setBillNos(printOrderBean.getBillNo());
        printByPcBean.setBillType(WAVE);
        printByPcBean.setClassName("handover");

        PrintByPcBean.PrintContext printContext = new PrintByPcBean.PrintContext();
        List<PrintByPcBean.Context> printByPcContext = new ArrayList<>();
        PrintByPcBean.Context printByContext = new PrintByPcBean.Context();
        printByContext.setUploadAttachments(printOrderBean.getUploadAttachments());
        printByPcContext.add(printByContext);
        printContext.setContext(printByPcContext);
        printByPcBean.setPrint_param(printContext);
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    /**
     * type is a print-type code, and shopid is null for labels. Labels try Bluetooth and then the
     * PC service; anything not handled goes to an HTTP print request on the thread pool.
     */
    private void print(String shopid, String type, String logsticstr) {
        if (STR_1.equals(type)) {//打印物流单
            // getLogistic fills in the order's interface id before it is compared. Only the two
            // interface ids tested here print over Bluetooth; any other falls through to the PC or
            // HTTP path.
            if (bluetoothPrintSetBean.isOpen() && !TextUtils.isEmpty(bluetoothPrintSetBean.getSelectedBDAddress()) && printLogisticsSetBean.isLogisticsOrder()) {
                getLogistic();
                if (printLogisticsSetBean.isCn() && "548".equals(printOrderBean.getInterfaceId())) {//菜鸟
                    List<String> orderIds = new ArrayList<>();
                    orderIds.add(printOrderBean.getOrderId());
                    // The order id goes in a one-element JSON list, with code "3" for pack bills
                    // and "1" for all others.
                    if (PACK.equals(printOrderBean.getPrintOrderType())) {
                        printManager.doPrint(GsonUtil.gsonString(orderIds), STR_3);
                    } else {
                        printManager.doPrint(GsonUtil.gsonString(orderIds), STR_1);
                    }
                    return;
                } else if (printLogisticsSetBean.isPdd() && "566".equals(printOrderBean.getInterfaceId())) {//拼多多
                    List<String> orderIds = new ArrayList<>();
                    orderIds.add(printOrderBean.getOrderId());
                    if (PACK.equals(printOrderBean.getPrintOrderType())) {
                        printManager.doPrint(GsonUtil.gsonString(orderIds), STR_3);
                    } else {
                        printManager.doPrint(GsonUtil.gsonString(orderIds), STR_1);
                    }
                    return;
                }
            }
            if (printTypeSetBean.isPrintByPc()) {
                printByPc();
                return;
            }
        }

        // The HTTP order type starts as pack (3) with the pack id. It becomes order (1) with the
        // order id for an invoice or when the pack id is empty, and 0 for a wave label. For
        // example, a wave label with pack id P1 starts at 3, becomes 0 and still sends P1.
        Runnable runnable = () -> {
            int orderType = 3;
            String id = printOrderBean.getPackId();
            if (PRINT_TYPE_ORDER.equals(type) || TextUtils.isEmpty(printOrderBean.getPackId())) {
                orderType = 1;
                id = printOrderBean.getOrderId();
            }
            if (WAVE.equals(printOrderBean.getPrintOrderType()) && STR_1.equals(type)) orderType = 0;
            // type is parsed to an int, and the request runs on the pool thread, off the caller's
            // thread.
            String json = PrintUtil.printRequest(orderType, printOrderBean.getWaveId(), id, logsticstr, platformCode, shopid, NumberUtil.parseInt(type), "");
            PrintConnectBean bean = GsonUtil.gsonToBean(json, PrintConnectBean.class);
            // A null bean from the parse counts as failure, as does any code other than 200.
            if (bean != null) {
                if (bean.getCode() == 200) {
                    // Listeners are told through an EventBus message with no payload, and a sound
                    // plays for success or failure.
                    EventBus.getDefault().post(new EventMsg("print_success", null));
                    Util.playSuccess();
                } else {
                    EventBus.getDefault().post(new EventMsg("print_failue", null));
                    Util.playFail();
                }
            } else {
                EventBus.getDefault().post(new EventMsg("print_failue", null));
                Util.playFail();
            }
        };
        ThreadPoolUtil.getInstance().execute(runnable);
    }

    //收货凭证打印
    public void printReceipt(String id) {
        // Receipts try Bluetooth first and move on when doPrintReceipt returns false. The
        // print-type setting is read below, before the pool task that reads the same field.
        if (bluetoothPrintSetBean.isOpen() && !TextUtils.isEmpty(bluetoothPrintSetBean.getSelectedBDAddress())) {
            if (printManager.doPrintReceipt(id)) return;
        }

        printTypeSetBean = PrintTypeCache.getPrint();
        if (printTypeSetBean.isPrintByPc() && TextUtils.isEmpty(PrintServiceCache.getPrintService().getSn())) {
            ToastUtil.toastFail(R.string.common_choose_print_device);
            Intent intent = new Intent();
            intent.setAction(activity.getPackageName() + ".set_pc");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivity(intent);
            return;
        }

        // Starts the print connection in the same way heartbeatTest does.
        if (!PrintUtil.printAlive) {
            PrintUtil.printAlive = true;
            new PrintUtil().startPrintConnet();
        }

        Runnable runnable = () -> doPrintReceipt(id);
        ThreadPoolUtil.getInstance().execute(runnable);
    }

    /**
     * Runs on a pool thread. In PC mode the receipt goes to the PC service; otherwise an HTTP
     * receipt request is sent, and its reply code picks the toast and sound.
     */
    private void doPrintReceipt(String id) {
        if (printTypeSetBean.isPrintByPc()) {
            printReceiptByPc(id);
            return;
        }
        String json = PrintUtil.printReceipt(id);
        PrintConnectBean bean = GsonUtil.gsonToBean(json, PrintConnectBean.class);
        if (bean != null) {
            if (bean.getCode() == 200) {
                ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
            } else {
                PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                Util.playFail();
            }
        } else {
            PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
            Util.playFail();
        }
    }

    /**
     * Receipts go to the PC service as bill type "orderPack" with class name "receive".
     */
    private void printReceiptByPc(String receiveId) {
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillIds(receiveId);
        printByPcBean.setBillType("orderPack");
        printByPcBean.setClassName("receive");
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    /**
     * 箱单 - 包裹箱唛/清单打印
     *
     * @param orderType 打印类型：包裹箱唛、包裹清单或包裹箱唛清单
     */

    public void printPackBoxAndList(PrintOrderBean printOrderBean, String orderType) {
        // Bluetooth takes the whole job when doPrintPackageList returns true. Otherwise the
        // setting is reloaded, and PC mode with no service serial stops the job; the setup screen
        // opens only when the bean's order type is empty. The combined type prints a box mark and
        // then a list as two jobs, and an unknown type prints nothing.
        if (bluetoothPrintSetBean.isOpen() && !TextUtils.isEmpty(bluetoothPrintSetBean.getSelectedBDAddress())) {
            if (printManager.doPrintPackageList(printOrderBean.getPackId(), orderType)) return;
        }

        printTypeSetBean = PrintTypeCache.getPrint();
        if (printTypeSetBean.isPrintByPc() && TextUtils.isEmpty(PrintServiceCache.getPrintService().getSn())) {
            if (TextUtils.isEmpty(printOrderBean.getOrderType())) {
                ToastUtil.toastFail(R.string.common_choose_print_device);
                Intent intent = new Intent();
                intent.setAction(activity.getPackageName() + ".set_pc");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                activity.startActivity(intent);
            }
            return;
        }
        if ("包裹箱唛清单".equalsIgnoreCase(orderType)) {//箱唛清单确认并打印
            printPackBox(printOrderBean, "包裹箱唛");
            printPackBox(printOrderBean, "包裹清单");
        } else if ("包裹箱唛".equalsIgnoreCase(orderType)) {//箱唛确认并打印
            printPackBox(printOrderBean, "包裹箱唛");
        } else if ("包裹清单".equalsIgnoreCase(orderType)) {//清单确认并打印
            printPackBox(printOrderBean, "包裹清单");
        }
    }

    /**
     * Stores the bean for the pool task and sends the job to the PC service or to the HTTP
     * box-mark request, using code "9" for a box mark and "8" for a list.
     */
    private void printPackBox(PrintOrderBean printOrderBean, String orderType) {
        this.printOrderBean = printOrderBean;
        // Only a null shop id is replaced here, while printRequest also replaces an empty one.
        if (printOrderBean.getShopId() == null) printOrderBean.setShopId("10000");
        if (printTypeSetBean.isPrintByPc()) {
            printPackByPc(printOrderBean, orderType);
        } else {
            switch (orderType) {
                case "包裹箱唛"://箱唛确认并打印
                    printPackBox(printOrderBean.getShopId(), PRINT_PACK_BOX);
                    break;
                case "包裹清单"://清单确认并打印
                    printPackBox(printOrderBean.getShopId(), PRINT_PACK_LIST);
                    break;
                default:
                    ToastUtil.toastFail(Util.getString(R.string.common_print_type) + printOrderBean.getOrderType() + Util.getString(R.string.common_does_not_exist));
                    break;
            }
        }
    }

    /**
     * The task reads the printOrderBean field when it runs, so it uses whichever bean the field
     * holds at that moment; the reply is handled as in print.
     */
    private void printPackBox(String shopid, String type) {
        Runnable runnable = () -> {
            String json = PrintUtil.printPackBoxMark(printOrderBean.getPackId(), type, shopid);
            PrintConnectBean bean = GsonUtil.gsonToBean(json, PrintConnectBean.class);
            if (bean != null) {
                if (bean.getCode() == 200) {
                    EventBus.getDefault().post(new EventMsg("print_success", null));
                    Util.playSuccess();
                } else {
                    EventBus.getDefault().post(new EventMsg("print_failue", null));
                    Util.playFail();
                }
            } else {
                EventBus.getDefault().post(new EventMsg("print_failue", null));
                Util.playFail();
            }
        };
        ThreadPoolUtil.getInstance().execute(runnable);
    }

    /**
     * Box marks map to class "shipping" and lists to "boxlist"; any other type leaves the class
     * name unset.
     */
    private void printPackByPc(PrintOrderBean printOrderBean, String orderType) {
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillIds(printOrderBean.getPackId());
        switch (orderType) {
            case "包裹箱唛"://箱唛确认并打印
                printByPcBean.setClassName("shipping");
                break;
            case "包裹清单"://清单确认并打印
                printByPcBean.setClassName("boxlist");
                break;
        }
        printByPcBean.setBillType("orderPack");
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    /**
     * Returns the remote manager's result when Bluetooth is set up under the same condition as
     * initData, and false without calling it otherwise.
     */
    public boolean printPacking(String id, int orderType) {
        if (bluetoothPrintSetBean.isOpen() && ("202260".contains(DFCacheHelper.getMemberName())
                || !TextUtils.isEmpty(bluetoothPrintSetBean.getSelectedBDAddress()))) {
            return printManager.doPrintPacking(id, orderType);
        }
        return false;
    }

    /**
     * Uses the cached company list when the stored JSON gives a non-empty list, otherwise asks the
     * server. The request is asynchronous, so a label printed before it finishes finds no company
     * and keeps the bean's interface id.
     */
    private void getLogisticList() {
        String json = DFCacheHelper.getString("LOGISTICS_COMPANY_LIST", "");
        if (!TextUtils.isEmpty(json)) {
            logisticList = GsonUtil.jsonToList(json, LogisticDetailBean.class);
        }
        if (!CollectionUtil.isEmpty(logisticList)) return;
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(activity) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                }
            }

            @Override
            public void onError(String errorInfo) {
                super.onError(errorInfo);
                ToastUtil.toastFailNoSpeak(errorInfo);
            }
        });
    }

    /**
     * For each company matching the order by name or id, sets the bean's interface id. A default
     * interface wins, the last one if several are marked default. Without a default, the first
     * interface is used, or the company's own interface id when it has none. Later matches
     * overwrite earlier ones.
     */
    private void getLogistic() {
        if (CollectionUtil.isEmpty(logisticList)) return;
        for (LogisticDetailBean bean : logisticList) {
            if (bean.getLogisticName().equals(printOrderBean.getLogisticName())
                    || bean.getId().equals(printOrderBean.getLogisticId())) {
                boolean isDefaultInterface = false;

                List<LogisticDetailBean.LogisticInterfaceInfosBean> interfaceInfosBeans = bean.getLogisticInterfaceInfos();
                // A null interface list is treated as empty, so the loop finds no default and the
                // fallback below applies.
                if (interfaceInfosBeans == null) interfaceInfosBeans = Collections.emptyList();
                for (LogisticDetailBean.LogisticInterfaceInfosBean infosBean : interfaceInfosBeans) {
                    if (infosBean.getIsDefault() == 1) {
                        isDefaultInterface = true;
                        printOrderBean.setInterfaceId(infosBean.getInterfaceId());
                    }
                }
                if (!isDefaultInterface) {
                    if (CollectionUtil.isEmpty(bean.getLogisticInterfaceInfos())) {
                        printOrderBean.setInterfaceId(bean.getInterfaceId());
                    } else {
                        printOrderBean.setInterfaceId(bean.getLogisticInterfaceInfos().get(0).getInterfaceId());
                    }
                }
            }
        }
    }

    /**
     * printManager is null when Bluetooth was not set up at construction, and then nothing
     * happens.
     */
    public void receiptBtCheck() {
        if (printManager != null) printManager.receiptBtCheck();
    }
}
