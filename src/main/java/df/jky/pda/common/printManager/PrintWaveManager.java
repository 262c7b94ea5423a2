/*
 * Drives printing of logistics slips and invoices for one wave, or for a batch of orders when the
 * document type is changed, choosing between a Bluetooth printer, a PC print service and the
 * server print path. The constructor reads the cached printer settings and the repeat-print rules
 * and registers on EventBus. setPrintType and setDocumentType should be called before
 * getWaveLogisticOrder, which then runs the chain: fetch and sort rows, attach interface IDs,
 * group, reserve missing logistics numbers, check earlier prints, run the repeat-print dialogs,
 * then start printing on the thread pool. Print results come back as EventBus messages that
 * onMainEventBus turns into toasts and listener calls, and close() must be called to unregister.
 */
package df.jky.pda.common.printManager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.R;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.OrderlistPostorderBean;
import df.jky.pda.common.bean.PrintCheckBean;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.bean.PrintLogsticBean;
import df.jky.pda.common.bean.PrintShopBean;
import df.jky.pda.common.bean.PrintWaveBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.PrintRepeatLogBean;
import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.common.cache.BluetoothSetCache;
import df.jky.pda.common.cache.PrintLogisticsSetCache;
import df.jky.pda.common.cache.PrintTypeCache;
import df.jky.pda.common.cpclprint.RemotePrintManager;
import df.jky.pda.common.cpclprint.bean.BluetoothPrintSetBean;
import df.jky.pda.common.cpclprint.bean.PrintLogisticsSetBean;
import df.jky.pda.common.printManager.bean.HaseSetBean;
import df.jky.pda.common.printManager.bean.PrintByPcBean;
import df.jky.pda.common.printManager.bean.WaveLogisticOrderBean;
import df.jky.pda.common.printManager.model.PrintModel;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述 ：面单管理类
 * 包名 ： df.jky.pda.common.printManager
 */
public class PrintWaveManager {

    /**
     * Sub-code on a non-200 reservation response that still lets printing go ahead through
     * printCheck.
     */
    private static final String INDOOR_DISTRIBUTION = "0051810024";
    private static final String ORDER = "order";
    /**
     * Print type codes: printType holds "1", "2" or both joined as "1,2", and the server checks
     * and repeat logs receive these codes.
     */
    public static final String PRINT_TYPE_LOGISTIC = "1";
    private static final String PRINT_TYPE_SENDER = "2";
    /**
     * Reservation results with error code "1" or "3" are not counted as failures, even when
     * isSuccess is false.
     */
    private static final String ERROR_CODE_1 = "1";
    private static final String ERROR_CODE_3 = "3";
    private static final String WAVE = "wave";
    /**
     * One-shot guard so that only the first print_success or print_failue event of a round shows a
     * toast; getWaveLogisticOrder resets it for each new round.
     */
    private boolean isHint;
    private final Activity activity;
    private final PrintModel printModel;
    private final BluetoothPrintSetBean bluetoothPrintSetBean;
    private final String waveId;
    private final String waveNo;
    /**
     * Replaced on every fetch and sorted by row number; each row's printingMethod is "1" for the
     * server or PC path and "2" once a Bluetooth print has claimed it.
     */
    private List<WaveLogisticOrderBean> waveLogisticOrderList = new ArrayList<>();
    /**
     * Logistics companies, loaded from the local cache or the network, that setInterfaceId matches
     * to rows by logistic name.
     */
    private List<LogisticDetailBean> logisticList = new ArrayList<>();
    /**
     * Order IDs that have no logistics number yet; when this list is not empty and logistics slips
     * are requested, a reservation runs before printing.
     */
    private final List<String> reservasiList = new ArrayList<>();
    /**
     * Scratch list, cleared and refilled with a single shop for each shop group in printInvoice.
     */
    private final List<PrintShopBean> printShopIdList = new ArrayList<>();
    /**
     * Scratch list cleared in logisticsGroup; printInvoice serializes its current contents into
     * each request.
     */
    private final List<PrintLogsticBean> printLogsticList = new ArrayList<>();
    /**
     * Shared scratch list of order IDs, refilled for each group by printInvoice and printByRowNo.
     */
    private final List<String> orderList = new ArrayList<>();
    /**
     * Rows that carry a logistic ID, collected with HashSet equality; printByRowNo merges requests
     * according to how many entries it holds.
     */
    private final Set<WaveLogisticOrderBean> logsticSet = new HashSet<>();
    /**
     * One entry per fetched row, each with a rising tempId and the row's shop ID; printInvoice
     * walks it to build the per-shop requests.
     */
    private final Set<HaseSetBean> shopSet = new HashSet<>();
    /**
     * Per-order results of the last reservation call.
     */
    private List<OrderlistPostorderBean> logisticNoList = new ArrayList<>();
    /**
     * Created only when Bluetooth is open and a device address is selected; judgePrintType and
     * judgePrintInvoiceType test the same conditions before they use it.
     */
    private RemotePrintManager printManager;
    private final PrintLogisticsSetBean printLogisticsSetBean;
    private final PrintByPcManager printByPcManager;
    /**
     * Printer IP passed with every PrintUtil request.
     */
    private String printAddress = "";
    private final PrintTypeSetBean printTypeSetBean;
    //打印类型
    private String printType;
    /**
     * Chinese label for logistics-only, invoices-only or both; printType is derived from it, and
     * heartBeatTest switches on it directly.
     */
    private String pdaPrintType;
    // 物流单重复打印验证配置
    private final String repeatPrinting;
    private final String validationType;
    private final String validationPwd;
    // 打印的类型
    private String documentType = WAVE;
    // 单据id
    private String documentTypeIds = "";
    /**
     * Invoice repeat-print rules, read the same way as the logistics ones above.
     */
    private final String repeatPrintingInvoice;
    private final String validationTypeInvoice;
    private final String validationPwdInvoice;
    /**
     * 打印成功监听
     */
    private OnPrintListener onPrintListener;

    /**
     * The Bluetooth manager and the company list are prepared here only for Bluetooth logistics
     * printing, because only judgePrintType and judgePrintInvoiceType use them.
     */
    public PrintWaveManager(Activity activity, String waveId, String waveNo) {
        this.activity = activity;
        this.waveId = waveId;
        this.waveNo = waveNo;
        // Registering here means close() must be called later, or this object stays subscribed to
        // every broadcast print event.
        EventBus.getDefault().register(this);
        printModel = new PrintModel();
        printLogisticsSetBean = PrintLogisticsSetCache.getPrintLogisticsSet();
        bluetoothPrintSetBean = BluetoothSetCache.getPrint();
        printTypeSetBean = PrintTypeCache.getPrint();
        // 蓝牙连接
        if (bluetoothPrintSetBean.isOpen() && !TextUtils.isEmpty(bluetoothPrintSetBean.getSelectedBDAddress())) {
            // 本地打印初始化
            printManager = new RemotePrintManager(activity);
            // Interface IDs are needed only to pick which rows the Bluetooth printer takes over in
            // judgePrintType, so the company list is loaded only when that option is on.
            if (printLogisticsSetBean.isLogisticsOrder()) {
                //获取物流信息
                getLogisticList();
            }
        }
        // 获取物流单重复打印验证配置
        repeatPrinting = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_B_REPEAT_VLD);
        validationType = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_REPEAT_VLD_TYPE);
        validationPwd = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_REPEAT_VLD_PWD);
        // 获取发货单重复打印验证配置
        repeatPrintingInvoice = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_ORDER_BREPEATVLD);
        validationTypeInvoice = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_ORDER_REPEATVLDTYPE);
        validationPwdInvoice = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_ORDER_REPEATVLDPWD);
        //打印机初始化
        printByPcManager = new PrintByPcManager(activity);

    }

    /**
     * 设置打印机的IP
     */
    public void setPrintAddress(String printAddress) {
        this.printAddress = printAddress;
    }

    /**
     * 设置单据类型及单据ID
     */
    public void setDocumentType(String documentType, String documentTypeIds) {
        // documentTypeIds is expected to be a JSON-style ID array string such as the "[id]" form
        // that orderListPostOrder builds for waves.
        this.documentType = documentType;
        this.documentTypeIds = documentTypeIds;
    }

    /**
     * 设置成功监听
     */
    public void setOnPrintListener(OnPrintListener onPrintListener) {
        this.onPrintListener = onPrintListener;
    }

    /**
     * 设置打印类型
     * * 仅物流单
     * * 仅发货单
     * * 物流单与发货单
     */
    public void setPrintType(String pdaPrintType) {
        // Call this before getWaveLogisticOrder, because logisticsGroup, printCheck and
        // heartBeatTest all branch on these two fields.
        this.pdaPrintType = pdaPrintType;
        getPrintType();
    }

    /**
     * 根据打印类型返回
     * 1:物流单
     * 2:发货单
     * 1,2:都选
     */
    private void getPrintType() {
        // A null pdaPrintType makes this String switch throw; an unknown label leaves printType at
        // its previous value.
        switch (pdaPrintType) {
            case "仅物流单":
                printType = PRINT_TYPE_LOGISTIC;
                break;
            case "仅发货单":
                printType = PRINT_TYPE_SENDER;
                break;
            case "物流单与发货单":
                // Both types give the string "1,2", which printCheck treats as the combined case
                // through its final else.
                printType = PRINT_TYPE_LOGISTIC + "," + PRINT_TYPE_SENDER;
                break;
            default:
                break;
        }
    }

    /**
     * @description 获取波次物流单
     */
    public void getWaveLogisticOrder() {
        // Reset so that the first print result of this new round shows its toast again.
        isHint = false;
        // The server receives flag "0" for a wave and "1" for any other document type.
        String documentTypeFlag = "wave".equals(documentType) ? "0" : "1";
        printModel.getWaveLogisticOrder(waveId, documentTypeFlag, new DFHttpCallBack<DFResponse<List<WaveLogisticOrderBean>>>(activity) {
            @Override
            public void onSuccess(DFResponse<List<WaveLogisticOrderBean>> response) {
                waveLogisticOrderList = response.getResult().getData();
                if (CollectionUtil.isEmpty(waveLogisticOrderList)) {
                    ToastUtil.toastFail(Util.getString(R.string.common_logistic_not_exist), response.getResult().getContextId());
                } else {
                    for (WaveLogisticOrderBean bean : waveLogisticOrderList) {
                        // Every row starts on the server or PC path; judgePrintType later switches
                        // the Bluetooth-handled rows to "2".
                        bean.setPrintingMethod("1");
                    }
                    // Works only when logisticList has already loaded; if the network fetch
                    // finishes later, its callback runs setInterfaceId again, so either order of
                    // arrival fills the IDs.
                    setInterfaceId();
                    //按行号排序
                    Collections.sort(waveLogisticOrderList, (o1, o2) -> o1.getRowNo() - o2.getRowNo());
                    // Grouping then continues into the reservation or directly into the
                    // print-status check.
                    logisticsGroup();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }
        });

    }

    /**
     * PC打印物流单
     */
    private void printByPc() {
        // Hands the whole wave to the PC print service under class "post"; printInvoiceByPc does
        // the same under "invoice".
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillIds(waveId);
        printByPcBean.setBillNos(waveNo);
        printByPcBean.setClassName("post");
        printByPcBean.setBillType(WAVE);
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    /**
     * PC打印发货单
     */
    private void printInvoiceByPc() {
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillIds(waveId);
        printByPcBean.setBillNos(waveNo);
        printByPcBean.setClassName("invoice");
        printByPcBean.setBillType(WAVE);
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    /**
     * @description 获取物流信息
     */
    private void getLogisticList() {
        // Cached as a JSON list under this key; an empty string means nothing is cached.
        String logisticAll = DFCacheHelper.getString("LOGISTICS_COMPANY_LIST", "");
        if (!TextUtils.isEmpty(logisticAll)) {
            // 存在就解析并赋值
            this.logisticList = GsonUtil.jsonToList(logisticAll, LogisticDetailBean.class);
        }
        // 缓存中已有数据则不再请求
        if (!CollectionUtil.isEmpty(logisticList)) {
            // A non-empty cached list is used as is, with no refresh from the network.
            return;
        }
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(activity) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                // Only a 200 response replaces the list; other codes leave the previous list in
                // place.
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                    if (CollectionUtil.isEmpty(logisticList)) {
                        return;
                    }
                    // If the wave rows have not arrived yet, this loops over an empty list and
                    // changes nothing.
                    setInterfaceId();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }


    /**
     * @description 设置物流interfaceId
     */
    private void setInterfaceId() {
        // Matches companies to rows by logistic name, then prefers an interface flagged isDefault
        // == 1 (the last flagged one wins, because the loop does not break). Without a default it
        // uses the first interface, or the company's own fields when there is none. For example,
        // interfaces [A(0), B(1)] give B, and [A(0), C(0)] give A.
        if (!CollectionUtil.isEmpty(logisticList)) {
            for (LogisticDetailBean logisticDetailBean : logisticList) {
                for (WaveLogisticOrderBean waveLogisticOrderBean : waveLogisticOrderList) {
                    if (logisticDetailBean.getLogisticName().equals(waveLogisticOrderBean.getLogisticName())) {
                        boolean isDefault = false;
                        for (LogisticDetailBean.LogisticInterfaceInfosBean infoBean : logisticDetailBean.getLogisticInterfaceInfos()) {
                            if (infoBean.getIsDefault() == 1) {
                                isDefault = true;
                                waveLogisticOrderBean.setInterfaceName(infoBean.getInterfaceName());
                                waveLogisticOrderBean.setInterfaceId(infoBean.getInterfaceId());
                            }
                        }
                        if (!isDefault) {
                            if (CollectionUtil.isEmpty(logisticDetailBean.getLogisticInterfaceInfos())) {
                                waveLogisticOrderBean.setInterfaceName(logisticDetailBean.getInterfaceName());
                                waveLogisticOrderBean.setInterfaceId(logisticDetailBean.getInterfaceId());
                            } else {
                                waveLogisticOrderBean.setInterfaceName(logisticDetailBean.getLogisticInterfaceInfos().get(0).getInterfaceName());
                                waveLogisticOrderBean.setInterfaceId(logisticDetailBean.getLogisticInterfaceInfos().get(0).getInterfaceId());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @description 分组
     */
    private void logisticsGroup() {
        // Only reservasiList is rebuilt here; logsticSet and shopSet are added to.
        reservasiList.clear();
        //分组
        int pageNum = 0;
        for (WaveLogisticOrderBean waveLogisticOrderBean : waveLogisticOrderList) {
            if (!TextUtils.isEmpty(waveLogisticOrderBean.getLogisticId())) {
                logsticSet.add(waveLogisticOrderBean);
            }
            HaseSetBean setBean = new HaseSetBean();
            // The counter gives each row its own tempId: 0, 1, 2 and so on, in sorted row order.
            setBean.setTempId(pageNum++);
            setBean.setShopId(waveLogisticOrderBean.getShopId());
            shopSet.add(setBean);
            // A row with an empty logistics number needs a reservation before its slip can be
            // printed.
            if (TextUtils.isEmpty(waveLogisticOrderBean.getLogisticNo())) {
                reservasiList.add(waveLogisticOrderBean.getOrderId());
            }
        }
        printShopIdList.clear();
        printLogsticList.clear();
        //判断是否需要预约
        boolean isAppoin = ("仅物流单".equals(pdaPrintType) || "物流单与发货单".equals(pdaPrintType)) && !CollectionUtil.isEmpty(reservasiList);
        if (isAppoin) {
            orderListPostOrder();
        } else {
            printCheck();
        }
    }

    // 订单预约
    private void orderListPostOrder() {
        // A wave is sent as a one-element array string such as "[123]"; orders use the IDs set
        // through setDocumentType.
        if (WAVE.equals(documentType)) {
            documentTypeIds = "[" + waveId + "]";
        }
        CommonModel.orderListPostOrder(documentTypeIds, documentType, new DFHttpCallBack<DFResponse<List<OrderlistPostorderBean>>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<List<OrderlistPostorderBean>> response) {
                if (response.getCode() == 200) {
                    logisticNoList = response.getResult().getData();
                    // An empty result ends the flow silently, so nothing is printed.
                    if (CollectionUtil.isEmpty(logisticNoList)) {
                        return;
                    }
                    boolean isFlag = true;
                    String msg = "";
                    //检查是否都预约成功
                    for (OrderlistPostorderBean ordeBean : logisticNoList) {
                        // The first order that failed with a code other than "1" or "3" stops the
                        // scan, and its message goes into the failure toast; for example,
                        // {false,"3"} passes but {false,"2"} blocks printing.
                        if (!ordeBean.isIsSuccess() && !ERROR_CODE_1.equals(ordeBean.getErrorCode()) && !ERROR_CODE_3.equals(ordeBean.getErrorCode())) {
                            isFlag = false;
                            msg = ordeBean.getMessage();
                            break;
                        }
                    }
                    if (isFlag) {
                        printCheck();
                    } else {
                        ToastUtil.toastFail(ResponseUtil.error(Util.getString(R.string.common_appointment_failure) + "(" + msg + ")", response));
                    }
                } else if (INDOOR_DISTRIBUTION.equals(response.getSubCode())) {
                    // 该子错误码下继续打印
                    printCheck();
                } else {
                    // Any other failure shows the server message and stops the flow.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                // Reservation transport errors only show a toast, and printing does not continue.
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    // 获取打印状态
    private void printCheck() {
        // The status check always sends the wave ID, even when documentType is "order".
        CommonModel.printCheck("[" + waveId + "]", documentType, printType, new DFHttpCallBack<DFResponse<PrintCheckBean>>(activity) {
            @Override
            public void onSuccess(DFResponse<PrintCheckBean> response) {
                if (response.getCode() == 200) {
                    PrintCheckBean printCheckBean = response.getResult().getData();
                    // A missing status body stops the flow without a message.
                    if (printCheckBean == null) {
                        return;
                    }
                    //未返回打印状态时按未打印处理
                    if (printCheckBean.getIsPrintExpress() == null) {
                        // A missing status counts as not yet printed, so the branches below see
                        // only "0" or server values.
                        printCheckBean.setIsPrintExpress("0");
                    }

                    if (printCheckBean.getIsPrintOrder() == null) {
                        printCheckBean.setIsPrintOrder("0");
                    }

                    // 判断打印 物流单 || 发货单
                    if ("1".equals(printType)) {
                        // 物流单是否重复打印 判断本地配置
                        if ("1".equals(printCheckBean.getIsPrintExpress())) {
                            // The logistics slip was printed before, so the repeat-print rules
                            // decide whether printing may continue.
                            checkLogisticsPrint();
                        } else {
                            //直接打印
                            startPrint();
                        }
                    }
                    // 发货单
                    else if ("2".equals(printType)) {
                        // The same check for an invoice that was printed before.
                        if ("1".equals(printCheckBean.getIsPrintOrder())) {
                            checkInvoicePrint();
                        } else {
                            //直接打印
                            startPrint();
                        }
                    } else {
                        // Combined case: both printed leads to the combined check, neither printed
                        // prints at once, and in a mixed state only the type already printed is
                        // checked (for example, express "1" with order "0" runs only
                        // checkLogisticsPrint).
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
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
                super.onError(msg);
            }
        });
    }

    // 记录重复打印日志
    private void printRepeatLog() {
        // 获取数据并进行json组装
        PrintRepeatLogBean printRepeatLogBean = new PrintRepeatLogBean();
        // The bill type is fixed as "wave", with the wave ID as the only bill.
        printRepeatLogBean.setBillType("wave");
        printRepeatLogBean.setBillIdList(Collections.singletonList(waveId));
        // The combined type is logged as two calls, one for each type code; the callbacks ignore
        // their results.
        if ("1,2".equals(printType)) {
            CommonModel.printRepeatLog(GsonUtil.gsonString(printRepeatLogBean), "1", new DFHttpCallBack<DFResponse<String>>(activity) {
                @Override
                public void onSuccess(DFResponse<String> response) {
                }
            });
            CommonModel.printRepeatLog(GsonUtil.gsonString(printRepeatLogBean), "2", new DFHttpCallBack<DFResponse<String>>(activity) {
                @Override
                public void onSuccess(DFResponse<String> response) {
                }
            });
        } else {
            CommonModel.printRepeatLog(GsonUtil.gsonString(printRepeatLogBean), printType, new DFHttpCallBack<DFResponse<String>>(activity) {
                @Override
                public void onSuccess(DFResponse<String> response) {
                }
            });
        }
    }

    //****************************************物流单重复打印验证**********************************
    private void checkLogisticsPrint() {
        // 后台允许
        if ("1".equals(repeatPrinting)) {
            // With the check on and type "Pwd", a correct password either moves on to the invoice
            // check (type "2") or logs the repeat and prints.
            if ("Pwd".equals(validationType)) {
                DialogUtil.checkTextDialog(activity, Util.getString(R.string.common_password_verification_logistics), Util.getString(R.string.common_enter_password), validationPwd, () -> {
                    // 判断是否同时需要打印发货单
                    if ("2".equals(printType)) {
                        checkInvoicePrint();
                    } else {
                        // 记录重复打印日志
                        printRepeatLog();
                        // 打印
                        startPrint();
                    }
                });
            } else {
                // The check is on but not by password, so the repeat print is refused and nothing
                // prints.
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_printing));
            }
        } else {
            // With the check off, the user only confirms, and the print runs without a repeat log.
            DialogUtil.confirm(activity, Util.getString(R.string.common_repeat_printing_tips), view -> {
                //直接打印
                startPrint();
            });
        }
    }

    //****************************************发货单重复打印验证**********************************
    private void checkInvoicePrint() {
        // 后台允许
        if ("1".equals(repeatPrintingInvoice)) {
            if ("Pwd".equals(validationTypeInvoice)) {
                // A correct password logs the repeat for the current printType and prints
                // everything that pdaPrintType names.
                DialogUtil.checkTextDialog(activity, Util.getString(R.string.common_password_verification_invoice), Util.getString(R.string.common_enter_password), validationPwdInvoice, () -> {
                    // 记录重复打印日志
                    printRepeatLog();
                    // 打印
                    startPrint();
                });
            } else {
                // Refused with no print when the invoice check is on but does not use a password.
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_printing_invoice));
            }
        } else {
            // With the invoice check off, a confirm dialog prints directly and writes no repeat
            // log.
            DialogUtil.confirm(activity, Util.getString(R.string.common_repeat_printing_tips), view -> {
                //直接打印
                startPrint();
            });
        }
    }

    /**
     * 物流单+发货单重复验证
     */
    private void checkLogisticsAndInvoicePrint() {
        // 后台允许
        if ("1".equals(repeatPrinting)) {
            if ("Pwd".equals(validationType)) {
                // After the password, a printType without "2" is narrowed to logistics only;
                // otherwise the invoice rules decide next.
                DialogUtil.checkTextDialog(activity, Util.getString(R.string.common_password_verification_logistics), Util.getString(R.string.common_enter_password), validationPwd, () -> {
                    // 判断是否同时需要打印发货单
                    if (!printType.contains("2")) {
                        printType = "1";
                        pdaPrintType = "仅物流单";
                        // 记录重复打印日志
                        printRepeatLog();
                        // 打印
                        startPrint();
                    } else {
                        checkInvoicePrint();
                    }
                });
            } else {
                // A refused logistics repeat narrows this manager to invoices only; the narrowed
                // printType and pdaPrintType stay in effect until setPrintType is called again.
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_printing));
                printType = "2";
                pdaPrintType = "仅发货单";
                checkInvoicePrint();
            }
        } else {
            // With the logistics check off, only the invoice rules are applied before printing
            // both.
            checkInvoicePrint();
        }
    }

    /**
     * 开始打印
     */
    private void startPrint() {
        // 蓝牙浮层未开启 && 已经选择了PC打印 && PC打印没有连接上
        if (!bluetoothPrintSetBean.isOpen() && printTypeSetBean.isPrintByPc()
                && TextUtils.isEmpty(PrintServiceCache.getPrintService().getSn())) {
            // PC printing is chosen but no service SN is cached, so the user is sent to the PC
            // settings screen through the implicit action "<package>.set_pc", and no print
            // happens.
            ToastUtil.toastFail(R.string.common_choose_print_device);
            Intent intent = new Intent();
            intent.setAction(activity.getPackageName() + ".set_pc");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivity(intent);
        } else {
            //检验是否开始服务
            heartBeatTest();
        }
    }

    /**
     * 连接物流打印机
     */
    private void heartBeatTest() {
        //判断打印类型是否为空
        if (TextUtils.isEmpty(pdaPrintType)) {
            // Guards the switch below, which needs a label.
            ToastUtil.toastFail(R.string.common_print_type_cannot_empty);
            return;
        }
        //判断发货单是否启用
        if (pdaPrintType.contains("发货单") && !PrintUtil.printAlive) {
            // The flag is set before connecting so that repeated calls do not open a second
            // connection; close() clears it.
            PrintUtil.printAlive = true;
            //打开打印服务连接
            new PrintUtil().startPrintConnet();
        }
        // The print work runs on the thread pool, and its results return through EventBus to
        // onMainEventBus on the main thread.
        Runnable runnable = () -> {
            switch (pdaPrintType) {
                case "仅物流单":
                    printLogistic();
                    break;
                case "仅发货单":
                    printInvoice();
                    break;
                case "物流单与发货单":
                    // In the combined case both runs happen one after the other in this same task.
                    printLogistic();
                    printInvoice();
                    break;
                default:
                    break;
            }
        };
        ThreadPoolUtil.getInstance().execute(runnable);
    }

    /**
     * @param isPrintOk 是否为最后一次请求，是则发送打印结果通知
     *                  该请求只适合按照物流分组和按照店铺分组
     */
    private void printRequest(int orderType, String logisticsId, String pringType, String shopid, int type, String id, boolean isPrintOk) {
        // Builds the request through PrintUtil and parses the returned JSON; an unparseable reply
        // counts as failure. Only the call marked isPrintOk posts a result and plays a sound, so a
        // group of calls reports once.
        PrintConnectBean printConnectBean = GsonUtil.gsonToBean(PrintUtil.printRequest(orderType, waveId, id, logisticsId, pringType, shopid, type, printAddress), PrintConnectBean.class);
        if (printConnectBean != null) {
            if (printConnectBean.getCode() == 200) {
                if (isPrintOk) {
                    EventBus.getDefault().post(new EventMsg("print_success", null));
                    Util.playSuccess();
                }
            } else {
                if (isPrintOk) {
                    EventBus.getDefault().post(new EventMsg("print_failue", null));
                    Util.playFail();
                }
            }
        } else {
            if (isPrintOk) {
                EventBus.getDefault().post(new EventMsg("print_failue", null));
                Util.playFail();
            }
        }
    }

    /**
     * 批量提交打印请求
     */
    private void printRequest(List<PrintWaveBean> printWaveBeans) {
        // Reports every batch, but plays a sound only on failure.
        PrintConnectBean printConnectBean = GsonUtil.gsonToBean(PrintUtil.printList(printWaveBeans, printAddress), PrintConnectBean.class);
        if (printConnectBean != null) {
            if (printConnectBean.getCode() == 200) {
                EventBus.getDefault().post(new EventMsg("print_success", null));
            } else {
                EventBus.getDefault().post(new EventMsg("print_failue", null));
                Util.playFail();
            }
        } else {
            EventBus.getDefault().post(new EventMsg("print_failue", null));
            Util.playFail();
        }
    }

    /**
     * 打印物流单
     */
    private void printLogistic() {
        //判断打印方式
        judgePrintType();
        // 如果设置的是pc打印
        if (printTypeSetBean.isPrintByPc()) {
            // judgePrintType runs first so that rows it sends over Bluetooth are set to "2" and
            // left out of the row-by-row requests; the PC path sends the whole wave instead.
            printByPc();
        } else {
            printByRowNo();
        }
    }

    /**
     * 按照物流公司和平台分组打印物流单
     */
    private void printByPlatType() {
        int printCount = 0;//用于记录打印次数
        boolean isHint = false;
        for (WaveLogisticOrderBean waveLogisticOrderBean : logsticSet) {
            //跟新个收集器
            orderList.clear();
            printLogsticList.clear();
            //单个list每次重新置空一次
            printLogsticList.add(new PrintLogsticBean(waveLogisticOrderBean.getLogisticId()));
            for (WaveLogisticOrderBean orderBean : waveLogisticOrderList) {
                // 只有选择按照物流打印的才会去处理 并且物流公司和平台一样的才打印
                if ("1".equals(orderBean.getPrintingMethod()) &&
                        (waveLogisticOrderBean.getLogisticId() + waveLogisticOrderBean.getOnlinePlatTypeCode()).equals(orderBean.getLogisticId() + orderBean.getOnlinePlatTypeCode())) {
                    orderList.add(orderBean.getOrderId());
                }
            }
            if (CollectionUtil.isEmpty(orderList)) {
                continue;
            }
            printCount++;
            //判断是否为最后一次打印
            if (printCount == shopSet.size()) {
                isHint = true;
            }
            int orderType = "order".equals(documentType) ? 1 : 0;
            printRequest(orderType, GsonUtil.gsonString(printLogsticList), waveLogisticOrderBean.getOnlinePlatTypeCode(), "", 1, GsonUtil.gsonString(orderList), isHint);
        }
    }

    /**
     * 按照面单信息（根据后台返回的顺序）打印物流单
     */
    private void printByRowNo() {
        // Builds one request per row still marked "1", each with that row's order and logistic ID,
        // orderType 0 and type 1.
        List<PrintWaveBean> printWaveBeans = new ArrayList<>();
        for (WaveLogisticOrderBean waveLogisticOrderBean : waveLogisticOrderList) {
            // 只有选择按照面单打印的才会去处理
            if ("1".equals(waveLogisticOrderBean.getPrintingMethod())) {
                List<String> orderIdList = new ArrayList<>();
                List<PrintLogsticBean> logsticBeanList = new ArrayList<>();
                orderIdList.add(waveLogisticOrderBean.getOrderId());
                logsticBeanList.add(new PrintLogsticBean(waveLogisticOrderBean.getLogisticId()));
                PrintWaveBean printWaveBean = new PrintWaveBean();
                printWaveBean.setPrintLogsticList(GsonUtil.gsonString(logsticBeanList));
                printWaveBean.setOnlinePlatTypeCode(waveLogisticOrderBean.getOnlinePlatTypeCode());
                printWaveBean.setId(orderIdList);
                printWaveBean.setOrderType(0);
                printWaveBean.setShopid("");
                printWaveBean.setType(1);
                printWaveBean.setLogisticId(waveLogisticOrderBean.getLogisticId());
                //封装数据
                printWaveBeans.add(printWaveBean);
            }
        }
        //没有需要打印的单据不做操作
        if (CollectionUtil.isEmpty(printWaveBeans)) {
            // Empty when Bluetooth took every row, or when there were no rows.
            return;
        }
        // 开辟数据收集器
        List<PrintWaveBean> printWaveBeansFormart = new ArrayList<>();
        // With a single logistics company, one request carries every pending order; for example,
        // rows A, B and C become one bean with IDs [A, B, C] and the logistic ID of A.
        // printWaveBeansFormart stays empty, so the unmerged list, which now holds only that bean,
        // is sent.
        if (!CollectionUtil.isEmpty(logsticSet) && logsticSet.size() == 1) {
            // 有物流公司只有一个就把所有的订单统计给这个物流公司
            orderList.clear();
            for (WaveLogisticOrderBean waveLogisticOrderBean : waveLogisticOrderList) {
                if ("1".equals(waveLogisticOrderBean.getPrintingMethod())) {
                    orderList.add(waveLogisticOrderBean.getOrderId());
                }
            }
            PrintWaveBean printWaveBean = printWaveBeans.get(0);
            printWaveBean.setId(orderList);
            printWaveBeans.clear();
            printWaveBeans.add(printWaveBean);
        } else if (!CollectionUtil.isEmpty(logsticSet) && logsticSet.size() > 1) {
            // 有多个物流公司，相邻的相同物流方式进行合并
            for (int i = 0; i < printWaveBeans.size(); i++) {
                PrintWaveBean printWaveBean = printWaveBeans.get(i);
                if (CollectionUtil.isEmpty(printWaveBeansFormart)) {
                    printWaveBeansFormart.add(printWaveBean);
                } else {
                    PrintWaveBean parmart = printWaveBeansFormart.get(printWaveBeansFormart.size() - 1);
                    // 平台类型 + logisticId一样进行合并
                    if (!TextUtils.isEmpty(parmart.getOnlinePlatTypeCode()) && parmart.getOnlinePlatTypeCode().equals(printWaveBean.getOnlinePlatTypeCode()) &&
                            !TextUtils.isEmpty(parmart.getLogisticId()) && parmart.getLogisticId().equals(printWaveBean.getLogisticId())) {
                        // Adds the IDs into the earlier bean's own mutable list, created per row
                        // above.
                        parmart.getId().addAll(printWaveBean.getId());
                    } else {
                        printWaveBeansFormart.add(printWaveBean);
                    }
                }
            }
        }
        //提前加到线程池中进行分发数据
        ThreadPoolUtil.getInstance().execute(() -> {
            if (!CollectionUtil.isEmpty(printWaveBeansFormart)) {
                // 合并打印
                printRequest(printWaveBeansFormart);
            } else {
                // 不合并（原样打印）
                printRequest(printWaveBeans);
            }
        });
    }

    /**
     * 打印发货单
     */
    private void printInvoice() {
        // Groups by shop entry; an entry with an empty shop ID matches no orders but is still
        // counted and sent.
        int printCount = 0;
        boolean isHint = false;
        //按照店铺进行分组
        for (HaseSetBean haseSetBean : shopSet) {
            //清理后的参数集合
            orderList.clear();
            printShopIdList.clear();
            printShopIdList.add(new PrintShopBean(haseSetBean.getShopId()));
            for (WaveLogisticOrderBean waveLogisticOrderBean : waveLogisticOrderList) {
                //进行数据遍历
                if (!TextUtils.isEmpty(haseSetBean.getShopId()) && haseSetBean.getShopId().equals(waveLogisticOrderBean.getShopId())) {
                    orderList.add(waveLogisticOrderBean.getOrderId());
                }
            }
            // 记录是否到达最后一条店铺
            printCount++;
            // Only the last shop entry's request carries isPrintOk, so a single result event is
            // posted.
            if (printCount == shopSet.size()) {
                isHint = true;
            }
            // 进行蓝牙打印发货单
            if (judgePrintInvoiceType(GsonUtil.gsonString(orderList))) {
                continue;
            }
            //检查是否是PC打印
            if (printTypeSetBean.isPrintByPc()) {
                printInvoiceByPc();
                return;
            }
            //按店铺进行归类
            printRequest(1, GsonUtil.gsonString(printLogsticList), null, GsonUtil.gsonString(printShopIdList), 2, GsonUtil.gsonString(orderList), isHint);
        }
    }

    /**
     * --------------判断走那种打印----------
     */
    private void judgePrintType() {
        // These conditions include the ones under which the constructor creates printManager, so
        // printManager is not null inside this block.
        if (bluetoothPrintSetBean.isOpen() && !TextUtils.isEmpty(bluetoothPrintSetBean.getSelectedBDAddress()) && printLogisticsSetBean.isLogisticsOrder()) {
            // Rows whose interface ID equals "548" are sent to the Bluetooth printer and set to
            // "2" so that the server path skips them.
            if (printLogisticsSetBean.isCn()) {
                List<WaveLogisticOrderBean> waveLogisticOrderBeans = new ArrayList<>();
                for (WaveLogisticOrderBean waveLogisticOrderBean : waveLogisticOrderList) {
                    if ("548".equals(waveLogisticOrderBean.getInterfaceId())) {
                        waveLogisticOrderBeans.add(waveLogisticOrderBean);
                        //标记自己打印的单据
                        waveLogisticOrderBean.setPrintingMethod("2");
                    }
                }
                if (!CollectionUtil.isEmpty(waveLogisticOrderBeans)) {
                    List<String> orderIdList = new ArrayList<>();
                    for (WaveLogisticOrderBean bean : waveLogisticOrderBeans) {
                        orderIdList.add(bean.getOrderId());
                    }
                    //判断打印类型
                    int orderType = ORDER.equals(documentType) ? 1 : 0;
                    printManager.doPrint(GsonUtil.gsonString(orderIdList), orderType + "");
                }
            }
            // Runs independently of the block above, so both sets of rows can print over Bluetooth
            // in one call.
            if (printLogisticsSetBean.isPdd()) {
                List<WaveLogisticOrderBean> waveLogisticOrderBeans = new ArrayList<>();
                for (WaveLogisticOrderBean waveLogisticOrderBean : waveLogisticOrderList) {
                    if ("566".equals(waveLogisticOrderBean.getInterfaceId())) {
                        waveLogisticOrderBeans.add(waveLogisticOrderBean);
                        //标记自己打印的单据
                        waveLogisticOrderBean.setPrintingMethod("2");
                    }
                }
                if (!CollectionUtil.isEmpty(waveLogisticOrderBeans)) {
                    List<String> orderIdList = new ArrayList<>();
                    for (WaveLogisticOrderBean bean : waveLogisticOrderBeans) {
                        orderIdList.add(bean.getOrderId());
                    }
                    int orderType = ORDER.equals(documentType) ? 1 : 0;
                    printManager.doPrint(GsonUtil.gsonString(orderIdList), orderType + "");
                }
            }
        }
    }

    /**
     * --------蓝牙打印发货单----------
     *
     * @param orderIds 订单ID json
     */
    private boolean judgePrintInvoiceType(String orderIds) {
        if (bluetoothPrintSetBean.isOpen() && !TextUtils.isEmpty(bluetoothPrintSetBean.getSelectedBDAddress())) {
            // Returns the Bluetooth manager's answer; without Bluetooth it returns false, so
            // printInvoice uses the server or PC path.
            return printManager.doPrintInvoice(orderIds, "1", waveId);
        }
        return false;
    }

    /**
     * Runs on the main thread, so toasts and listener calls are safe to make from the pool
     * threads' posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            switch (bean.getAction()) {
                case "print_success":
                    // The listener fires on every success event, while the toast appears only once
                    // per round because of isHint.
                    if (onPrintListener != null) {
                        onPrintListener.onSuccess();
                    }
                    if (!isHint) {
                        ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                        isHint = true;
                    }
                    break;
                case "print_failue":
                    if (!isHint) {
                        ToastUtil.toastFail(Util.getString(R.string.common_print_service_failed));
                        isHint = true;
                    }
                    break;
                case "get_print_ip_success":
                    //获取打印的访问ip成功后
                    heartBeatTest();
                    break;
                case "print_connect_failue":
                    // PrintUtil.isConnect limits the connection-failure toast to a single showing
                    // until it is set again elsewhere.
                    if (PrintUtil.isConnect) {
                        ToastUtil.toastFail(Util.getString(R.string.common_connection_print_service_failed));
                        PrintUtil.isConnect = false;
                    }
                    break;
                default:
                    break;
            }
            // Every handled event also clears all sticky EventBus events.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * @description 管理器关闭
     */
    public void close() {
        // Unregisters, and clears printAlive so that a later heartBeatTest opens the print
        // connection again.
        EventBus.getDefault().unregister(this);
        //关闭打印服务
        PrintUtil.printAlive = false;
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Called on the main thread for each print_success event that this manager receives.
     */
    public interface OnPrintListener {
        /**
         * onSuccess()
         * 监听发送数据打印成功
         */
        void onSuccess();
    }
}
