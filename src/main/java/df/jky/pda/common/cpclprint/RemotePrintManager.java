/*
 * Turns print data from the server into output on a Bluetooth printer for a handheld device.
 * doPrint asks CloudPrintingModel for finished printer commands, base64 and gzip encoded, and
 * writes the decoded bytes straight to PrinterHelper. The other entry points (doPrintInvoice,
 * doPrintReceipt, doPrintSummarySheet, doPrintPackageList, doPrintPacking) each pick an enabled
 * template by print type, fetch structured document data through getPrintBluetoothDetails, and
 * pass it to doBluetoothPrinting, which chooses one of four renderers by paper type. The renderers
 * share instance fields (fontSize, lineSpacing, weight, isShowFields, printHeight, rows) that are
 * set per document just before it is drawn, so an instance renders one document at a time. A
 * boolean result tells the caller whether a template took the request; doPrintSummarySheet can
 * instead hand the job to a PC print service.
 */
package df.jky.pda.common.cpclprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.print_sdk.enums.ALIGN_MODE;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cpcl.PrinterHelper;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.R;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.PrintUpdateBean;
import df.jky.pda.common.bean.print.BtPrintInvoiceBean;
import df.jky.pda.common.cache.BluetoothSetCache;
import df.jky.pda.common.cache.LocalPrinterTemplateSetCache;
import df.jky.pda.common.cache.PrintTypeCache;
import df.jky.pda.common.cache.TemplateSetCache;
import df.jky.pda.common.cpclprint.activity.BtActivity;
import df.jky.pda.common.cpclprint.base64.Encrypt;
import df.jky.pda.common.cpclprint.bean.BluetoothPrintSetBean;
import df.jky.pda.common.cpclprint.bean.CloudPrintDetailsBean;
import df.jky.pda.common.cpclprint.bean.TemplateSetBean;
import df.jky.pda.common.cpclprint.model.CloudPrintingModel;
import df.jky.pda.common.printManager.PrintByPcManager;
import df.jky.pda.common.printManager.bean.PrintByPcBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.KawadaPrintUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 云端打印
 */

public class RemotePrintManager {
    /**
     * Serves as the context for the cloud-print callback, the KawadaPrintUtil instance, the PC
     * print manager and the Intent that opens the PC printer picker.
     */
    private final Activity activity;
    private final BluetoothPrintSetBean bluetoothPrintSetBean;
    /**
     * Templates per print type. They are loaded in the constructor only when Bluetooth printing is
     * switched on; otherwise the list stays null and is checked with CollectionUtil.isEmpty before
     * any loop over it.
     */
    private List<TemplateSetBean> templateSetBeanList;
    /**
     * Shared Gson with HTML escaping turned off, so characters such as <, > and & in the
     * print-update JSON are written as they are instead of as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Magnification for the current document, overwritten from each BtPrintInvoiceBean in
     * doBluetoothPrinting. A value of 1 takes the plain font "8" path in the renderers; any other
     * value goes through SetMag with font "3".
     */
    private int fontSize = 1;
    /**
     * Line-spacing factor for the current document, also set per document. The renderers multiply
     * the 34-unit line height by it and use it in the page-height formulas.
     */
    private int lineSpacing = 1;
    /**
     * Compared against DataBean.getType(). "single" is a title, separator or label/value row,
     * "double" is a group of barcode, QR and text items, and "list" is a table with header items
     * and value rows.
     */
    private static final String TYPE_DOUBLE = "double";
    private static final String TYPE_SINGLE = "single";
    private static final String TYPE_LIST = "list";
    /**
     * Matched against TemplateSetBean.getPrintType() to choose the template that serves each entry
     * point.
     */
    private static final String TYPE_INVOICE = "发货单";
    private static final String TYPE_RECEIPT = "收货单";
    private static final String TYPE_PACKING = "装箱";
    private static final String TYPE_SUMMARY_SHEET = "汇总单";
    private static final String TYPE_PACKAGE = "包裹";
    /**
     * A single-type row whose label equals this is drawn as a horizontal separator instead of as
     * text.
     */
    private static final String LABEL_LINE = "分割线";
    /**
     * Full-width colon. It lies outside the range that stringLength doubles, so it counts as one
     * column.
     */
    private static final String COLON = "：";
    /**
     * Text separator used by kawadaPrint, which prints it as a text line.
     */
    private static final String line_58 = "-----------------------------";
    private static final String lineBreak = "\n";
    /**
     * Created on the first PC print and reused for later ones.
     */
    private PrintByPcManager printByPcManager = null;
    /**
     * Recomputed for each document in doBluetoothPrinting from the paper type and fontSize;
     * getRows reads it to wrap text.
     */
    int weight = 50;//每一行所占字符长度（中文每个字符按两个计）
    /**
     * Copied from the template in getPrintBluetoothDetails before rendering. When false, labels
     * and table headers are left out and the page-height estimate loses its margin rows.
     */
    private boolean isShowFields = true;
    /**
     * Reset to zero and filled by getPrintRows at the start of each 80, 58 or custom-width render,
     * then turned into the page height.
     */
    int printHeight = 0;//打印的总行数
    /**
     * Scratch value that the renderers write just before moving y; it holds the wrapped row count
     * of the text just drawn.
     */
    int rows = 1;//一段文字应该占用的行数
    /**
     * Maps long column titles to short ones for table headers. It is filled lazily by the first
     * doPrint* call that needs it and applied in formatTitle.
     */
    private final HashMap<String, String> printStrMap = new HashMap<>();

    /**
     * Reads the Bluetooth print settings once, so settings changed after construction are not seen
     * by this instance. Templates come from LocalPrinterTemplateSetCache when the member name is
     * contained in the literal "202260" and the device type is "1"; otherwise they come from
     * TemplateSetCache.
     */
    public RemotePrintManager(Activity activity) {
        this.activity = activity;
        bluetoothPrintSetBean = BluetoothSetCache.getPrint();
        // With Bluetooth printing off, no templates are loaded and templateSetBeanList stays null.
        if (bluetoothPrintSetBean.isOpen()) {
            // The test runs the other way round from a prefix check: it is true when the member
            // name is a substring of "202260", for example "2022" or the whole "202260".
            if ("202260".contains(DFCacheHelper.getMemberName()) && "1".equals(bluetoothPrintSetBean.getDeviceType())) {
                templateSetBeanList = LocalPrinterTemplateSetCache.getTemplateSet();
            } else {
                templateSetBeanList = TemplateSetCache.getTemplateSet();
            }
        }
    }

    /**
     * Server-rendered path: the server returns printer commands for each order, and these are
     * decoded and written with no local layout. orderIds and typeId go to the server unchanged,
     * together with the configured device name.
     */
    public void doPrint(String orderIds, String typeId) {
        PrintUtil.toastMakeText("打印中，请稍后...");
        UserEventManager.getInstance().saveUserAction(UserAction.PRINT_BY_BL);
        // This callback is bound to the activity, while getPrintBluetoothDetails passes a null
        // context.
        CloudPrintingModel.cloudPrinting(orderIds, typeId, bluetoothPrintSetBean.getBtDeviceName(), new DFHttpCallBack<DFResponse<List<CloudPrintDetailsBean>>>(activity) {
            @Override
            public void onSuccess(DFResponse<List<CloudPrintDetailsBean>> t) {
                // Non-200 codes are dropped without a message; only transport errors reach
                // onError.
                if (t.getCode() == 200) {
                    List<CloudPrintDetailsBean> cloudPrintDetailsBeanList = t.getResult().getData();
                    // An empty or missing data list ends the call without a toast.
                    if (CollectionUtil.isEmpty(cloudPrintDetailsBeanList)) return;
                    boolean isError = false;
                    for (CloudPrintDetailsBean det : cloudPrintDetailsBeanList) {
                        if (CollectionUtil.isEmpty(det.getPrintData())) {
                            continue;
                        }
                        for (CloudPrintDetailsBean.PrintDataBean beanDetail : det.getPrintData()) {
                            // Each entry is handled on its own: an unsuccessful entry toasts its
                            // server message and the loop goes on to the next one.
                            if (beanDetail.getIsSuccess() == 1) {
                                byte[] data = null;
                                String cmdEncoding = beanDetail.getCmdEncoding();
                                // Only the "gzip" encoding is decoded. Any other encoding leaves
                                // data null and the entry is skipped. A base64 failure also gives
                                // null, which gunzip returns unchanged as null.
                                if ("gzip".equals(cmdEncoding)) {
                                    byte[] bytes = base64Decoding(beanDetail.getCmdContent());
                                    data = gunzip(bytes);
                                }
                                // Empty output, such as a gzip stream that inflates to zero bytes,
                                // is skipped instead of written.
                                if (data != null && data.length > 0) {
                                    try {
                                        PrinterHelper.WriteData(data);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A write failure does not stop the loop. The remaining
                                        // entries are still tried, and one combined toast follows.
                                        isError = true;
                                    }
                                }
                            } else {
                                //不成功
                                ToastUtil.toastFail(beanDetail.getMessage());
                            }
                        }
                    }
                    // Shown once after all entries, however many writes failed.
                    if (isError) {
                        ToastUtil.toastFail(R.string.common_print_fail_check_connect);
                    }
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.toastFail(message);
            }
        });
    }


    /**
     * Returns true when an enabled invoice template exists, whether it printed or only showed the
     * missing-template toast. Returns false so the caller can try another print path. A non-empty
     * waveId makes the later print update report a wave instead of orders.
     */
    public boolean doPrintInvoice(String ids, String typeId, String waveId) {
        //发货单
        if (printStrMap.size() == 0) {
            // The abbreviation map has to be filled before formatTitle runs during rendering.
            setPrintStrMap();
        }
        if (!CollectionUtil.isEmpty(templateSetBeanList)) {
            for (TemplateSetBean templateSetBean : templateSetBeanList) {
                // The first enabled invoice template wins; later ones are not checked.
                if (TYPE_INVOICE.equals(templateSetBean.getPrintType()) && templateSetBean.isPrint()) {
                    // A template with no id is reported and still counts as handled, so the caller
                    // does not fall back.
                    if (templateSetBean.getTemplateId() == null) {
                        ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_invoice_settings));
                        return true;
                    }
                    // ids is passed unchanged; when there is no wave it is later parsed with
                    // GsonUtil.jsonToList as a list of strings for the print update. printTypeId
                    // "1" is what triggers that update.
                    getPrintBluetoothDetails(ids, templateSetBean, typeId, "1", waveId);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean doPrintReceipt(String orderNo) {
        //收货单
        if (printStrMap.size() == 0) {
            setPrintStrMap();
        }
        if (!CollectionUtil.isEmpty(templateSetBeanList)) {
            for (TemplateSetBean templateSetBean : templateSetBeanList) {
                if (TYPE_RECEIPT.equals(templateSetBean.getPrintType()) && templateSetBean.isPrint()) {
                    if (templateSetBean.getTemplateId() == null) {
                        ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_receipt_settings));
                        return true;
                    }
                    // The order number is wrapped in square brackets. printTypeId "2" is not
                    // followed by a print update in getPrintBluetoothDetails.
                    getPrintBluetoothDetails("[" + orderNo + "]", templateSetBean, "", "2", "");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * typeId "0" chooses the picking template id; any other value chooses the sort-first id. The
     * chosen id is written into the cached template's templateId, so the shared bean keeps the
     * last choice. Without an enabled summary template, the request may go to PC printing instead.
     */
    public boolean doPrintSummarySheet(String orderId, String typeId, String logisticsCompany) {
        //汇总单
        if (printStrMap.size() == 0) {
            setPrintStrMap();
        }
        if (!CollectionUtil.isEmpty(templateSetBeanList)) {
            for (TemplateSetBean templateSetBean : templateSetBeanList) {
                if (TYPE_SUMMARY_SHEET.equals(templateSetBean.getPrintType()) && templateSetBean.isPrint()) {
                    if ("0".equals(typeId)) {
                        if (templateSetBean.getTemplatePickingId() == null) {
                            ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_summary_sheet_settings));
                            return true;
                        }
                        // For example, typeId "0" with templatePickingId 12 sets templateId to 12
                        // just before the request reads it.
                        templateSetBean.setTemplateId(templateSetBean.getTemplatePickingId());
                    } else {
                        if (templateSetBean.getTemplateSortFirstId() == null) {
                            ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_summary_sheet_settings));
                            return true;
                        }
                        templateSetBean.setTemplateId(templateSetBean.getTemplateSortFirstId());
                    }
                    // logisticsCompany is sent as the request's typeId. printTypeId "3" later
                    // produces a print update of type "3".
                    getPrintBluetoothDetails(orderId, templateSetBean, logisticsCompany, "3", "");
                    return true;
                }
            }
        }
        //通过PC端打印
        if (PrintTypeCache.getPrint().isPrintByPc()) {
            // An empty serial number means no PC print device has been chosen yet, so the picker
            // screen opens instead of a job being sent. Both branches return true.
            if (TextUtils.isEmpty(PrintServiceCache.getPrintService().getSn())) {
                ToastUtil.toastFail(R.string.common_choose_print_device);
                //打开pc端打印选择页
                Intent intent = new Intent();
                // The implicit action is the app's package name plus ".set_pc". Android resolves
                // it only to an activity whose intent filter declares this action and the default
                // category.
                intent.setAction(activity.getPackageName() + ".set_pc");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                activity.startActivity(intent);
            } else {
                //发送pc端打印
                printByPc(orderId, typeId, logisticsCompany);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a PrintByPcBean and sends it through the reused PrintByPcManager. typeId "0" selects
     * class "summaryBJBF" and any other value "summaryXJHF"; logisticsCompany "0" marks the ids as
     * a wave, any other value as orders.
     */
    private void printByPc(String orderId, String typeId, String logisticsCompany) {
        if (printByPcManager == null) {
            printByPcManager = new PrintByPcManager(activity);
        }
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillIds(orderId);
        if ("0".equals(typeId)) {
            printByPcBean.setClassName("summaryBJBF");

        } else {
            printByPcBean.setClassName("summaryXJHF");
        }
        if ("0".equals(logisticsCompany)) {
            printByPcBean.setBillType("wave");

        } else {
            printByPcBean.setBillType("order");
        }
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    /**
     * printName decides whether box marks, the package list or both are printed. All of them use
     * printTypeId "4", with typeId "0" for the box mark and "1" for the list. A printName that
     * matches none of the three still returns true without printing.
     */
    public boolean doPrintPackageList(String orderNo, String printName) {
        //包裹清单、包裹箱唛清单
        if (printStrMap.size() == 0) {
            setPrintStrMap();
        }
        if (!CollectionUtil.isEmpty(templateSetBeanList)) {
            for (TemplateSetBean templateSetBean : templateSetBeanList) {
                if (TYPE_PACKAGE.equals(templateSetBean.getPrintType()) && templateSetBean.isPrint()) {
                    // The combined name requests the box mark first, then points the same template
                    // bean at the list id and requests again. If the box-mark id is missing, the
                    // list is not tried either.
                    if ("包裹箱唛清单".equalsIgnoreCase(printName)) {
                        //包裹箱唛
                        templateSetBean.setTemplateId(templateSetBean.getTemplatePackageBoxMarkId());
                        // The id is set first and then checked, so a missing box-mark id leaves
                        // templateId null on the cached bean.
                        if (templateSetBean.getTemplateId() == null) {
                            ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_package_box_settings));
                            return true;
                        }
                        getPrintBluetoothDetails("[" + orderNo + "]", templateSetBean, "0", "4", "");
                        //包裹清单
                        templateSetBean.setTemplateId(templateSetBean.getTemplatePackageListId());
                        if (templateSetBean.getTemplateId() == null) {
                            ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_package_list_settings));
                            return true;
                        }
                        getPrintBluetoothDetails("[" + orderNo + "]", templateSetBean, "1", "4", "");
                    } else if ("包裹箱唛".equalsIgnoreCase(printName)) {
                        //包裹箱唛
                        templateSetBean.setTemplateId(templateSetBean.getTemplatePackageBoxMarkId());
                        if (templateSetBean.getTemplateId() == null) {
                            ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_package_box_settings));
                            return true;
                        }
                        getPrintBluetoothDetails("[" + orderNo + "]", templateSetBean, "0", "4", "");
                    } else if ("包裹清单".equalsIgnoreCase(printName)) {
                        //包裹清单
                        templateSetBean.setTemplateId(templateSetBean.getTemplatePackageListId());
                        if (templateSetBean.getTemplateId() == null) {
                            ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_package_list_settings));
                            return true;
                        }
                        getPrintBluetoothDetails("[" + orderNo + "]", templateSetBean, "1", "4", "");
                    }
                    // Reached once a package template is found, whether or not printName matched.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * disposableIsHave 6 prints the box mark and 7 prints the list, both with printTypeId "5". Any
     * other value returns true with nothing printed.
     */
    public boolean doPrintPacking(String packNo, int disposableIsHave) {//打印-装箱
        if (printStrMap.size() == 0) {
            setPrintStrMap();
        }
        if (!CollectionUtil.isEmpty(templateSetBeanList)) {
            for (TemplateSetBean templateSetBean : templateSetBeanList) {
                if (TYPE_PACKING.equals(templateSetBean.getPrintType()) && templateSetBean.isPrint()) {
                    // As with packages, the id is stored on the shared template bean before it is
                    // checked.
                    if (6 == disposableIsHave) {
                        //装箱箱唛
                        templateSetBean.setTemplateId(templateSetBean.getTemplatePackingBoxMarkId());
                        if (templateSetBean.getTemplateId() == null) {
                            ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_package_box_settings));
                            return true;
                        }
                        getPrintBluetoothDetails(packNo, templateSetBean, "0", "5", "");
                    } else if (7 == disposableIsHave) {
                        //装箱清单
                        templateSetBean.setTemplateId(templateSetBean.getTemplatePackingListId());
                        if (templateSetBean.getTemplateId() == null) {
                            ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_package_list_settings));
                            return true;
                        }
                        getPrintBluetoothDetails(packNo, templateSetBean, "1", "5", "");
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Readiness check before receiving. With an enabled receipt template it warns when the
     * template id is missing, still starts the connection check, and returns true.
     */
    public boolean receiptBtCheck() { //收货-蓝牙检测
        if (!CollectionUtil.isEmpty(templateSetBeanList)) {
            for (TemplateSetBean templateSetBean : templateSetBeanList) {
                if (TYPE_RECEIPT.equals(templateSetBean.getPrintType()) && templateSetBean.isPrint()) {
                    if (templateSetBean.getTemplateId() == null) {
                        ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_receipt_settings));
                    }
                    // Runs in the background, so this method returns before the check result is
                    // known.
                    bluetoothPrintCheck();
                    return true;

                }
            }
        }
        return false;
    }

    /**
     * Runs the classic-Bluetooth connection test on ThreadPoolUtil's pool and toasts a hint only
     * when the configured address is not connected. Nothing is shown when it is connected.
     */
    public void bluetoothPrintCheck() {//蓝牙检测
        ThreadPoolUtil.getInstance().execute(() -> {
            if (!BtActivity.isConnectClassicBt(bluetoothPrintSetBean.getSelectedBDAddress())) {
                ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_check));
            }
        });
    }

    /**
     * Fetches structured document data for the template and renders it locally. printTypeId "1"
     * and "3" are followed by a print-status update. A non-empty waveDocCode sends that one code
     * as billType "wave"; otherwise orderIds is parsed as a JSON list of strings and sent as
     * "order".
     */
    private void getPrintBluetoothDetails(String orderIds, TemplateSetBean templateSetBean, String typeId, String printTypeId, String waveDocCode) {
        PrintUtil.toastMakeText("蓝牙打印中，请稍等...");
        // The template id is read here, when the call is made. A caller that changes templateId
        // afterwards, as the package flow does, does not affect this request.
        CommonModel.getPrintBluetoothDetails(orderIds, templateSetBean.getTemplateId(), typeId, printTypeId, new DFHttpCallBack<DFResponse<List<BtPrintInvoiceBean>>>((Context) null) {
            @Override
            public void onSuccess(DFResponse<List<BtPrintInvoiceBean>> t) {
                if (t.getCode() == 200) {
                    List<BtPrintInvoiceBean> printInvoiceBeanList = t.getResult().getData();
                    // Set before doBluetoothPrinting because each of the four renderers reads
                    // isShowFields.
                    RemotePrintManager.this.isShowFields = templateSetBean.isShowFields();
                    doBluetoothPrinting(printInvoiceBeanList);
                    // The update is sent as soon as doBluetoothPrinting returns and does not
                    // depend on the result of PrinterHelper.Print.
                    if ("1".equals(printTypeId) || "3".equals(printTypeId)) {
                        List<String> orderIdList = new ArrayList<>();
                        PrintUpdateBean printUpdateBean = new PrintUpdateBean();
                        // Wave bills are reported by the wave code alone, not by the order ids
                        // that were printed.
                        if (!TextUtils.isEmpty(waveDocCode)) {
                            printUpdateBean.setBillType("wave");
                            orderIdList.add(waveDocCode);
                        } else {
                            printUpdateBean.setBillType("order");
                            orderIdList = GsonUtil.jsonToList(orderIds, String.class);
                        }
                        // Invoice requests are reported as print type "2" and summary requests as
                        // "3".
                        if ("1".equals(printTypeId)) {
                            printUpdateBean.setPrintType("2");
                        } else {
                            printUpdateBean.setPrintType("3");
                        }
                        printUpdateBean.setBillIdList(orderIdList);
                        printUpdateBean.setOperator(DFCacheHelper.getRealName());
                        printUpdateBean.setUserId(DFCacheHelper.getUserId());
                        // The update is serialized with the non-escaping GSON instance and sent as
                        // a JSON string.
                        printUpdate(GSON.toJson(printUpdateBean));
                    }
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.toastFail(message);
            }
        });
    }

    /**
     * Renders the returned documents in order. For each one it loads fontSize and lineSpacing,
     * sets weight, then dispatches: "80" goes to print80Size, "58" to kawadaPrint or print58Size,
     * and anything else to print with the document's own width. The index lets only the first
     * document report success or failure.
     */
    private void doBluetoothPrinting(List<BtPrintInvoiceBean> printDetailsBeans) {
        if (!CollectionUtil.isEmpty(printDetailsBeans)) {
            for (int i = 0; i < printDetailsBeans.size(); i++) {
                BtPrintInvoiceBean printDetailsBean = printDetailsBeans.get(i);
                // These fields must be set before the renderer runs, because getRows and the
                // height formulas read them.
                this.fontSize = printDetailsBean.getFontSize();
                this.lineSpacing = printDetailsBean.getLineSpacing();
                // For 58 documents the width base is 32: fontSize 1 gives 32 / 1 + 1 = 33 and
                // fontSize 2 gives 16 + 2 = 18. The test size + size > 0 just checks for a
                // positive size, and zero or less falls back to 32.
                if ("58".equals(printDetailsBean.getType())) {
                    int size = this.fontSize;
                    if (size + size > 0) {
                        this.weight = 32 / size + size;
                    } else {
                        this.weight = 32;
                    }
                } else {
                    int size = this.fontSize;
                    if (size + size > 0) {
                        // Built from the fixed base of 50, so each non-58 document gets the same
                        // width: fontSize 1 gives 50 / 1 + 1 = 51 and fontSize 2 gives 27. A
                        // fontSize of zero or less leaves weight unchanged.
                        this.weight = 50 / size + size;
                    }
                }
                // Paper type is compared as a string, so any value other than "80" or "58" takes
                // the custom-width path.
                if ("80".equals(printDetailsBean.getType())) {
                    print80Size(printDetailsBean, i);
                } else if ("58".equals(printDetailsBean.getType())) {
                    // Same member-name test as the constructor. Matching members print 58
                    // documents through KawadaPrintUtil's SDK instead of PrinterHelper.
                    if ("202260".contains(DFCacheHelper.getMemberName())) {
                        kawadaPrint(printDetailsBean, i);
                    } else {
                        //58 打印
                        print58Size(printDetailsBean, i);
                    }
                } else {
                    // selfWidth is multiplied by 7 inside print to give the page width.
                    print(printDetailsBean, i, printDetailsBean.getSelfWidth());
                }
            }
            // Posted once after the loop whenever the list was non-empty, even if some documents
            // failed. An empty or missing list posts nothing.
            EventBus.getDefault().post(new EventMsg("print_success", null));
        }
    }

    /**
     * Renders one document through the com.example.print_sdk printer taken from a new
     * KawadaPrintUtil. Unlike the PrinterHelper renderers, it computes no page height and tracks
     * no y; each line of text is sent with a trailing newline. Errors are only logged, with no
     * toast and no connection check.
     */
    private void kawadaPrint(BtPrintInvoiceBean printDetailsBean, int i) {
        KawadaPrintUtil printUtil = new KawadaPrintUtil(activity);
        com.example.print_sdk.PrintUtil print = printUtil.getPrint();
        List<BtPrintInvoiceBean.DataBean> dataBeanList = printDetailsBean.getData();
        if (dataBeanList == null || dataBeanList.size() == 0) {
            return;
        }
        try {
            // Alignment is set per element because each branch leaves its own: titles restore
            // centre, field rows switch to left, and barcode items reset to centre.
            print.printAlignment(ALIGN_MODE.ALIGN_CENTER);
            for (BtPrintInvoiceBean.DataBean detailsBean : dataBeanList) {
                if (TYPE_SINGLE.equals(detailsBean.getType())) {
                    // Titles are printed bold and centred, and bold is switched off right after so
                    // that later rows print normally.
                    if ("标题".equals(detailsBean.getLabel())) {
                        String content = Util.getText(String.valueOf(detailsBean.getValue()));
                        print.printAlignment(ALIGN_MODE.ALIGN_CENTER);
                        print.printTextBold(true);
                        print.printText(content + "\n");
                        print.printTextBold(false);
                        print.printAlignment(ALIGN_MODE.ALIGN_CENTER);
                    } else if (LABEL_LINE.equals(detailsBean.getLabel())) {
                        print.printText(line_58 + "\n");
                    } else {
                        print.printAlignment(ALIGN_MODE.ALIGN_LEFT);
                        String content;
                        // With fields shown, the label and full-width colon come before the value.
                        // NumberUtil.removeZero is applied to the value in both cases.
                        if (isShowFields) {
                            content = detailsBean.getLabel() + COLON + NumberUtil.removeZero(Util.getText(String.valueOf(detailsBean.getValue())));
                        } else {
                            content = Util.getText(NumberUtil.removeZero(String.valueOf(detailsBean.getValue())));
                        }
                        if (!TextUtils.isEmpty(content)) {
                            print.printText(content + "\n");
                        }
                    }
                } else if (TYPE_DOUBLE.equals(detailsBean.getType())) {
                    //条形码
                    for (BtPrintInvoiceBean.DataBean.Item entity : detailsBean.getItems()) {
                        print.printAlignment(ALIGN_MODE.ALIGN_CENTER);
                        if ("bar_shape_code".equals(entity.getName())) {
                            // The barcode value is taken from the item that follows the marker in
                            // the list, not from the marker item itself.
                            String codeStr = Util.getText(detailsBean.getItems().get(detailsBean.getItems().indexOf(entity) + 1).getValue());
                            print.printBarcode(codeStr, 50, 200);
                            //二维码
                        } else if ("qr_code".equals(entity.getName())) {
                            // The QR content also comes from the following item, and the same text
                            // is printed under the code.
                            BtPrintInvoiceBean.DataBean.Item qrEntity = detailsBean.getItems().get(detailsBean.getItems().indexOf(entity) + 1);
                            print.printQR2(500, 50, 200, ALIGN_MODE.ALIGN_CENTER, Util.getText(qrEntity.getValue()));
                            print.printText(Util.getText(qrEntity.getValue()) + "\n");
                        }
                    }
                } else if (TYPE_LIST.equals(detailsBean.getType())) {
                    int size = detailsBean.getItems().size();
                    // Table columns share 38 half-width columns; 4 items give titleWidth 38 / 4 =
                    // 9.
                    int titleWidth = 38 / size;
                    if (isShowFields) {
                        String titleStr = formatTitle(titleWidth, detailsBean.getItems());
                        print.printText(titleStr + "\n");
                    }
                    List<List<BtPrintInvoiceBean.DataBean.Item>> itemList = detailsBean.getValues();
                    if (!CollectionUtil.isEmpty(itemList)) {
                        for (List<BtPrintInvoiceBean.DataBean.Item> listBeans : itemList) {
                            // The column count is passed as size, and getPrintGoodsText uses it to
                            // cap each cell.
                            String goodsStr = getGoodsStr4(size, listBeans, titleWidth);
                            print.printText(goodsStr + "\n");
                        }
                    }
                }
            }
            print.printLine(3);
            print.printGoToNextMark();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports print status to the server. Only failures are shown, through the toast without
     * speech; success shows nothing. The callback uses the application-wide context from
     * ContextHolder.
     */
    private static void printUpdate(String paramsString) {
        CommonModel.printUpdate(paramsString, new DFHttpCallBack<DFResponse<Object>>(ContextHolder.getContext()) {
            @Override
            public void onSuccess(DFResponse<Object> dfResponse) {
                if (dfResponse.getCode() != 200) {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(dfResponse));
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                ToastUtil.toastFailNoSpeak(message);
            }
        });
    }

    /**
     * Lays out an 80-size document with PrinterHelper. It estimates the page height with
     * getPrintRows, sets a print area of that height, draws each element at a running y
     * coordinate, then prints. Only the first document (i == 0) shows the success toast or starts
     * the connection check.
     */
    private void print80Size(BtPrintInvoiceBean printDetailsBean, int i) {
        //80 打印
        List<BtPrintInvoiceBean.DataBean> dataBeanList = printDetailsBean.getData();
        if (dataBeanList == null || dataBeanList.size() == 0) {
            return;
        }
        try {
            int y = 0;
            // printHeight is an instance field shared across documents, so it has to be cleared
            // before getPrintRows adds to it.
            printHeight = 0;
            // Fills printHeight as a side effect; it returns nothing.
            getPrintRows(dataBeanList);
            String printPageHeight = "700";
            // With no counted rows, the default height "700" is kept.
            if (printHeight != 0) {
                // Two margin rows are added, then five are removed when fields are hidden: 10
                // counted rows become 12, or 7 without fields.
                printHeight += 2;
                if (!isShowFields) {
                    printHeight -= 5;
                }
                // Base formula, used when no branch below matches: 12 rows at lineSpacing 1 give
                // 12 * 40 * 1 = 480.
                printPageHeight = String.valueOf(printHeight * 40 * lineSpacing);
                if (fontSize == lineSpacing) {
                    printPageHeight = String.valueOf(printHeight * 40 * lineSpacing);
                } else if (fontSize == 2 && lineSpacing == 1) {
                    // Magnified text at single spacing uses 48 per row, so 12 rows give 576. Font
                    // 1 at double spacing uses 38 * 2, so 12 rows give 912.
                    printPageHeight = String.valueOf(printHeight * 48);
                } else if (fontSize == 1 && lineSpacing == 2) {
                    printPageHeight = String.valueOf(printHeight * 38 * lineSpacing);
                }
            }
            // Called before any drawing, with the page height computed above as its fourth
            // argument.
            PrinterHelper.printAreaSize("0", "400", "400", printPageHeight, "1");
            PrinterHelper.Align(PrinterHelper.CENTER);
            // One text line is 34 units times lineSpacing, so spacing 2 gives 68 per row.
            int h = 34 * lineSpacing;
            for (BtPrintInvoiceBean.DataBean detailsBean : dataBeanList) {
                if (TYPE_SINGLE.equals(detailsBean.getType())) {
                    //单列打印
                    if ("标题".equals(detailsBean.getLabel())) {
                        String content = Util.getText(String.valueOf(detailsBean.getValue()));
                        //标题加粗
                        if (fontSize == 1) {
                            // At fontSize 1 the title uses font "8" at a fixed y of 5 instead of
                            // the running y. Other sizes use font "3" magnified by fontSize, then
                            // reset magnification to 1 so later text is not enlarged.
                            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", 0 + "", 5 + "", content);
                        } else {
                            PrinterHelper.SetMag("" + fontSize, "" + fontSize);
                            PrinterHelper.Text(PrinterHelper.TEXT, "3", "0", 0 + "", y + "", content);
                            PrinterHelper.SetMag("1", "1");
                        }
                        // Titles reserve two line heights whatever their length.
                        y += 2 * h;
                    } else if (LABEL_LINE.equals(detailsBean.getLabel())) {
                        // The separator sits one line below the previous content and is followed
                        // by 30 more units of gap.
                        y += h;
                        PrinterHelper.Line("0", y + "", "530", y + "", "1");
                        y += 30;
                    } else {
                        PrinterHelper.Align(PrinterHelper.LEFT);
                        String content;
                        // Label and value are joined before wrapping, so getRows counts the label
                        // as well.
                        if (isShowFields) {
                            content = detailsBean.getLabel() + COLON + Util.getText(NumberUtil.removeZero(String.valueOf(detailsBean.getValue())));
                        } else {
                            content = Util.getText(NumberUtil.removeZero(String.valueOf(detailsBean.getValue())));
                        }
                        if (!TextUtils.isEmpty(content)) {
                            // rows * h moves y past the wrapped text: with weight 51, a string 120
                            // columns wide needs 3 rows, so y grows by 3 * 34 at spacing 1.
                            rows = getRows(content);
                            if (fontSize == 1) {
                                PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", 0 + "", y + "", content);
                            } else {
                                PrinterHelper.SetMag("" + fontSize, "" + fontSize);
                                PrinterHelper.Text(PrinterHelper.TEXT, "3", "0", 0 + "", y + "", content);
                                PrinterHelper.SetMag("1", "1");
                            }
                            y += rows * h;
                        }
                    }
                } else if (TYPE_DOUBLE.equals(detailsBean.getType())) {
                    //条形码
                    for (BtPrintInvoiceBean.DataBean.Item entity : detailsBean.getItems()) {
                        PrinterHelper.Align(PrinterHelper.CENTER);
                        // The marker's own value is used when present, otherwise the second item
                        // of the group. A group with a single empty marker prints no barcode, but
                        // y still advances.
                        if ("bar_shape_code".equals(entity.getName())) {
                            y += h;
                            if (!TextUtils.isEmpty(entity.getValue())) {
                                PrinterHelper.Barcode(PrinterHelper.BARCODE, "128", "2", "1", "50", "0", y + "", false, "7", "0", "5", Util.getText(entity.getValue()));
                            } else {
                                if (detailsBean.getItems().size() > 1) {
                                    BtPrintInvoiceBean.DataBean.Item value = detailsBean.getItems().get(1);
                                    PrinterHelper.Barcode(PrinterHelper.BARCODE, "128", "2", "1", "50", "0", y + "", false, "7", "0", "5", Util.getText(value.getValue()));
                                }
                            }
                            //二维码
                        } else if ("qr_code".equals(entity.getName())) {
                            // A QR code takes one line before it and three lines after it; its
                            // content follows the same fallback to the second item as the barcode.
                            y += h;
                            String url = "";
                            if (!TextUtils.isEmpty(entity.getValue())) {
                                url = entity.getValue();
                            } else {
                                if (detailsBean.getItems().size() > 1) {
                                    BtPrintInvoiceBean.DataBean.Item value = detailsBean.getItems().get(1);
                                    url = value.getValue();
                                }
                            }
                            PrinterHelper.PrintQR(PrinterHelper.BARCODE, "0", y + "", "4", "6", Util.getText(url));
                            y += 3 * h;
                        } else {
                            PrinterHelper.Align(PrinterHelper.CENTER);
                            // Plain text items in a double group are cut by getPrint80Text.
                            // Magnified text gets 15 extra units above it so the taller glyphs do
                            // not overlap the previous line.
                            if (fontSize == 1) {
                                y += h;
                                PrinterHelper.Text(PrinterHelper.TEXT, "8", 0 + "", 0 + "", y + "", getPrint80Text(StringUtil.val(String.valueOf(entity.getValue()))));
                            } else {
                                y += h;
                                y += 15;
                                PrinterHelper.SetMag("" + fontSize, "" + fontSize);
                                PrinterHelper.Text(PrinterHelper.TEXT, "3", 0 + "", 0 + "", y + "", getPrint80Text(StringUtil.val(String.valueOf(entity.getValue()))));
                                PrinterHelper.SetMag("1", "1");
                            }
                            y += h;
                        }
                    }
                } else if (TYPE_LIST.equals(detailsBean.getType())) {
                    //表格
                    int size = detailsBean.getItems().size();
                    // The 80 table divides 50 columns among the items; 5 items give 10 each.
                    int titleWidth = 50 / size;
                    // The header is drawn at the current y. When fields are shown, each value row
                    // first moves down one line, so the first data row lands below the header.
                    if (isShowFields) {
                        String titleStr = formatTitle(titleWidth, detailsBean.getItems());
                        PrinterHelper.Text(PrinterHelper.TEXT, "8", 0 + "", 0 + "", y + "", titleStr);
                    }
                    List<List<BtPrintInvoiceBean.DataBean.Item>> itemList = detailsBean.getValues();
                    if (!CollectionUtil.isEmpty(itemList)) {
                        for (List<BtPrintInvoiceBean.DataBean.Item> listBeans : itemList) {
                            if (isShowFields) {
                                y += h;
                            }
                            String goodsStr = getGoodsStr4(size, listBeans, titleWidth);
                            PrinterHelper.Text(PrinterHelper.TEXT, "8", 0 + "", 0 + "", y + "", goodsStr);//表格商品
                        }
                    }
                    // Fixed 30-unit gap after each table.
                    y += 30;
                }
            }
            // Form() is issued only for label paper, between the layout and Print().
            if (!TextUtils.isEmpty(printDetailsBean.getPaperType()) && printDetailsBean.getPaperType().equals("label")) {
                //如果是标签纸
                PrinterHelper.Form();
            }
            // A positive state counts as success. Zero or a negative state, like an exception,
            // leads to the connection check for the first document.
            int state = PrinterHelper.Print();
            if (i == 0) {
                if (state > 0) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_bluetooth_printing_is_successful));
                } else {
                    bluetoothReconnect();
                }
            }
        } catch (Exception e) {
            // Exceptions from later documents are swallowed without any message.
            if (i == 0) {
                bluetoothReconnect();
            }
        }
    }

    /**
     * Runs off the calling thread. It shows one failure message if the configured address is still
     * connected and a different hint if it is not.
     */
    private void bluetoothReconnect() {
        ThreadPoolUtil.getInstance().execute(() -> {
            if (BtActivity.isConnectClassicBt(bluetoothPrintSetBean.getSelectedBDAddress())) {
                ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_failed));
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_failed_hint));
            }
        });
    }

    /**
     * Estimates how many text lines a document will use. The count is added to printHeight rather
     * than returned, so callers reset printHeight first. Single rows count their wrapped value
     * without the label, barcodes count 3 lines, QR codes 4, other double items 1, and tables one
     * header line plus one line per value row.
     */
    private void getPrintRows(List<BtPrintInvoiceBean.DataBean> dataBeanList) {
        for (BtPrintInvoiceBean.DataBean detailsBean : dataBeanList) {

            if (TYPE_SINGLE.equals(detailsBean.getType())) {
                //单列打印
                int singleRow = getRows(String.valueOf(detailsBean.getValue()));
                printHeight += singleRow;
            } else if (TYPE_DOUBLE.equals(detailsBean.getType())) {
                //条形码
                for (BtPrintInvoiceBean.DataBean.Item entity : detailsBean.getItems()) {
                    // Barcode and QR heights are fixed line counts, whatever the encoded content.
                    if ("bar_shape_code".equals(entity.getName())) {
                        printHeight += 3;
                    } else if ("qr_code".equals(entity.getName())) {
                        printHeight += 4;
                    } else {
                        printHeight += 1;
                    }
                }
            } else if (TYPE_LIST.equals(detailsBean.getType())) {
                //表格
                printHeight += 1;
                // A missing or empty values list adds only the header line.
                List<List<BtPrintInvoiceBean.DataBean.Item>> itemList = detailsBean.getValues();
                if (!CollectionUtil.isEmpty(itemList)) {
                    printHeight += itemList.size();
                }
            }
        }
    }

    /**
     * Rounds the string's width up to whole lines of weight columns; empty or null text counts as
     * one line. For example, with weight 33 a string 66 columns wide gives 2 rows and one 67
     * columns wide gives 3.
     */
    private int getRows(String content) {
        if (TextUtils.isEmpty(content)) {
            return 1;
        } else {
            // Width uses stringLength, so each CJK ideograph counts as two columns.
            int dif = stringLength(content) % weight;//是否换行余数
            int rows = stringLength(content) / weight;//占用的行数
            if (dif == 0) {
                return rows;
            } else {
                return rows + 1;
            }
        }
    }

    /**
     * Same flow as print80Size for 58 paper, with page width 410, a 34-per-row height estimate and
     * 38-column tables.
     */
    private void print58Size(BtPrintInvoiceBean printDetailsBean, int i) {
        //58 打印
        List<BtPrintInvoiceBean.DataBean> dataBeanList = printDetailsBean.getData();
        if (dataBeanList == null || dataBeanList.size() == 0) {
            return;
        }
        try {
            int y = 0;
            printHeight = 0;
            getPrintRows(dataBeanList);
            String printPageHeight = "700";
            if (printHeight != 0) {
                // Five margin rows are added, and the same five are removed when fields are
                // hidden, so hidden fields leave the counted rows unchanged.
                printHeight += 5;
                if (!isShowFields) {
                    printHeight -= 5;
                }
                // When fontSize equals lineSpacing the height is rows * 34 * lineSpacing, so 10
                // counted rows at 1/1 become 15 * 34 = 510. Magnified text at single spacing uses
                // 43 per row, and font 1 at double spacing uses 50 per row; any other combination
                // keeps "700".
                if (fontSize == lineSpacing) {
                    printPageHeight = String.valueOf(printHeight * 34 * lineSpacing);
                } else if (fontSize == 2 && lineSpacing == 1) {
                    printPageHeight = String.valueOf(printHeight * 43);
                } else if (fontSize == 1 && lineSpacing == 2) {
                    printPageHeight = String.valueOf(printHeight * 50);
                }
            }
            PrinterHelper.printAreaSize("0", "400", "400", printPageHeight, "1");
            // The page width is fixed here, while print derives it from the document's own width.
            PrinterHelper.PageWidth("410");
            PrinterHelper.Align(PrinterHelper.CENTER);
            int h = 34 * lineSpacing;
            for (BtPrintInvoiceBean.DataBean detailsBean : dataBeanList) {
                if (TYPE_SINGLE.equals(detailsBean.getType())) {
                    //单列打印
                    if ("标题".equals(detailsBean.getLabel())) {
                        String content = Util.getText(String.valueOf(detailsBean.getValue()));
                        // Unlike the 80 layout, the title height here follows its wrapped row
                        // count, plus 10 units.
                        rows = getRows(content);
                        //标题加粗
                        if (fontSize == 1) {
                            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", 0 + "", y + "", content);
                        } else {
                            PrinterHelper.SetMag("" + fontSize, "" + fontSize);
                            PrinterHelper.Text(PrinterHelper.TEXT, "3", "0", 0 + "", y + "", content);
                            PrinterHelper.SetMag("1", "1");
                        }
                        y += rows * h;
                        y += 10;
                    } else if (LABEL_LINE.equals(detailsBean.getLabel())) {
                        // The separator has 30 units above and 15 below, and it spans x 0 to 420.
                        y += 30;
                        PrinterHelper.Line("0", y + "", "420", y + "", "1");
                        y += 15;
                    } else {
                        PrinterHelper.Align(PrinterHelper.LEFT);
                        String content;
                        if (isShowFields) {
                            content = detailsBean.getLabel() + COLON + NumberUtil.removeZero(Util.getText(String.valueOf(detailsBean.getValue())));
                        } else {
                            content = Util.getText(NumberUtil.removeZero(String.valueOf(detailsBean.getValue())));
                        }
                        if (!TextUtils.isEmpty(content)) {
                            rows = getRows(content);
                            if (fontSize == 1) {
                                PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", 0 + "", y + "", content);
                            } else {
                                PrinterHelper.SetMag("" + fontSize, "" + fontSize);
                                PrinterHelper.Text(PrinterHelper.TEXT, "3", "0", 0 + "", y + "", content);
                                PrinterHelper.SetMag("1", "1");
                            }
                            y += rows * h;
                        }
                    }
                } else if (TYPE_DOUBLE.equals(detailsBean.getType())) {
                    //条形码
                    for (BtPrintInvoiceBean.DataBean.Item entity : detailsBean.getItems()) {
                        PrinterHelper.Align(PrinterHelper.CENTER);
                        if ("bar_shape_code".equals(entity.getName())) {
                            y += h;
                            if (!TextUtils.isEmpty(entity.getValue())) {
                                PrinterHelper.Barcode(PrinterHelper.BARCODE, "128", "2", "1", "50", "0", y + "", false, "7", "0", "5", Util.getText(entity.getValue()));
                            } else {
                                if (detailsBean.getItems().size() > 1) {
                                    BtPrintInvoiceBean.DataBean.Item value = detailsBean.getItems().get(1);
                                    PrinterHelper.Barcode(PrinterHelper.BARCODE, "128", "2", "1", "50", "0", y + "", false, "7", "0", "5", Util.getText(value.getValue()));
                                }
                            }
                            // The 58 and custom layouts add a line after the barcode, which the 80
                            // layout does not.
                            y += h;
                            //二维码
                        } else if ("qr_code".equals(entity.getName())) {
                            y += h;
                            String url;
                            if (!TextUtils.isEmpty(entity.getValue())) {
                                url = entity.getValue();
                            } else {
                                if (detailsBean.getItems().size() > 1) {
                                    BtPrintInvoiceBean.DataBean.Item value = detailsBean.getItems().get(1);
                                    url = value.getValue();
                                } else {
                                    url = "";
                                }
                            }
                            PrinterHelper.PrintQR(PrinterHelper.BARCODE, "0", y + "", "4", "6", Util.getText(url));
                            y += 3 * h;
                        } else {
                            PrinterHelper.Align(PrinterHelper.CENTER);
                            if (fontSize == 1) {
                                y += h;
                                PrinterHelper.Text(PrinterHelper.TEXT, "8", 0 + "", 0 + "", y + "", getPrint80Text(StringUtil.val(String.valueOf(entity.getValue()))));
                            } else {
                                y += h;
                                y += 15;
                                PrinterHelper.SetMag("" + fontSize, "" + fontSize);
                                PrinterHelper.Text(PrinterHelper.TEXT, "3", 0 + "", 0 + "", y + "", getPrint80Text(StringUtil.val(String.valueOf(entity.getValue()))));
                                PrinterHelper.SetMag("1", "1");
                            }
                            y += h;
                        }
                    }
                } else if (TYPE_LIST.equals(detailsBean.getType())) {
                    //表格
                    int size = detailsBean.getItems().size();
                    // 38 columns are shared; 3 items give 12 each.
                    int titleWidth = 38 / size;
                    if (isShowFields) {
                        // The header moves down one line before it is drawn, so it does not
                        // overlap the element above it.
                        y += h;
                        String titleStr = formatTitle(titleWidth, detailsBean.getItems());
                        PrinterHelper.Text(PrinterHelper.TEXT, "8", 0 + "", 0 + "", y + "", titleStr);
                    }
                    List<List<BtPrintInvoiceBean.DataBean.Item>> itemList = detailsBean.getValues();
                    if (!CollectionUtil.isEmpty(itemList)) {
                        for (List<BtPrintInvoiceBean.DataBean.Item> listBeans : itemList) {
                            if (isShowFields) {
                                // A fixed 34 is used here instead of h, so table rows ignore
                                // lineSpacing.
                                y += 34;//行高
                            }
                            String goodsStr = getGoodsStr4(size, listBeans, titleWidth);
                            PrinterHelper.Text(PrinterHelper.TEXT, "8", 0 + "", 0 + "", y + "", goodsStr);//表格商品
                        }
                    }
                    y += 30;
                }
            }
            if (!TextUtils.isEmpty(printDetailsBean.getPaperType()) && printDetailsBean.getPaperType().equals("label")) {//如果是标签纸
                PrinterHelper.Form();
            }
            // The result toast and connection check follow the same first-document rule as
            // print80Size.
            int state = PrinterHelper.Print();
            if (i == 0) {
                if (state > 0) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_bluetooth_printing_is_successful));
                } else {
                    bluetoothReconnect();
                }
            }
        } catch (Exception e) {
            if (i == 0) {
                bluetoothReconnect();
            }
        }
    }

    /**
     * Layout for documents whose type is neither 80 nor 58. It matches print58Size except that the
     * page width is pageWidth * 7; for example, selfWidth 60 gives 420.
     */
    private void print(BtPrintInvoiceBean printDetailsBean, int i, int pageWidth) {
        List<BtPrintInvoiceBean.DataBean> dataBeanList = printDetailsBean.getData();
        if (dataBeanList == null || dataBeanList.size() == 0) {
            return;
        }
        try {
            int y = 0;
            printHeight = 0;
            // printHeight is cleared and recounted for each document here as well.
            getPrintRows(dataBeanList);
            String printPageHeight = "700";
            if (printHeight != 0) {
                printHeight += 5;
                if (!isShowFields) {
                    printHeight -= 5;
                }
                if (fontSize == lineSpacing) {
                    printPageHeight = String.valueOf(printHeight * 34 * lineSpacing);
                } else if (fontSize == 2 && lineSpacing == 1) {
                    printPageHeight = String.valueOf(printHeight * 43);
                } else if (fontSize == 1 && lineSpacing == 2) {
                    printPageHeight = String.valueOf(printHeight * 50);
                }
            }
            PrinterHelper.printAreaSize("0", "400", "400", printPageHeight, "1");
            PrinterHelper.PageWidth("" + pageWidth * 7);
            PrinterHelper.Align(PrinterHelper.CENTER);
            // Line height scales with lineSpacing, except for table rows, which use a fixed 34.
            int h = 34 * lineSpacing;
            for (BtPrintInvoiceBean.DataBean detailsBean : dataBeanList) {
                if (TYPE_SINGLE.equals(detailsBean.getType())) {
                    //单列打印
                    if ("标题".equals(detailsBean.getLabel())) {
                        String content = Util.getText(String.valueOf(detailsBean.getValue()));
                        rows = getRows(content);
                        //标题加粗
                        if (fontSize == 1) {
                            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", 0 + "", y + "", content);
                        } else {
                            PrinterHelper.SetMag("" + fontSize, "" + fontSize);
                            PrinterHelper.Text(PrinterHelper.TEXT, "3", "0", 0 + "", y + "", content);
                            PrinterHelper.SetMag("1", "1");
                        }
                        y += rows * h;
                        y += 10;
                    } else if (LABEL_LINE.equals(detailsBean.getLabel())) {
                        y += 30;
                        PrinterHelper.Line("0", y + "", "420", y + "", "1");
                        y += 15;
                    } else {
                        PrinterHelper.Align(PrinterHelper.LEFT);
                        String content;
                        if (isShowFields) {
                            content = detailsBean.getLabel() + COLON + NumberUtil.removeZero(Util.getText(String.valueOf(detailsBean.getValue())));
                        } else {
                            content = Util.getText(NumberUtil.removeZero(String.valueOf(detailsBean.getValue())));
                        }
                        if (!TextUtils.isEmpty(content)) {
                            rows = getRows(content);
                            if (fontSize == 1) {
                                PrinterHelper.Text(PrinterHelper.TEXT, "8", 0 + "", 0 + "", y + "", content);
                            } else {
                                PrinterHelper.SetMag("" + fontSize, "" + fontSize);
                                PrinterHelper.Text(PrinterHelper.TEXT, "3", "0", 0 + "", y + "", content);
                                PrinterHelper.SetMag("1", "1");
                            }
                            y += rows * h;
                        }
                    }
                } else if (TYPE_DOUBLE.equals(detailsBean.getType())) {
                    //条形码
                    for (BtPrintInvoiceBean.DataBean.Item entity : detailsBean.getItems()) {
                        PrinterHelper.Align(PrinterHelper.CENTER);
                        if ("bar_shape_code".equals(entity.getName())) {
                            y += h;
                            if (!TextUtils.isEmpty(entity.getValue())) {
                                PrinterHelper.Barcode(PrinterHelper.BARCODE, "128", "2", "1", "50", "0", y + "", false, "7", "0", "5", Util.getText(entity.getValue()));
                            } else {
                                if (detailsBean.getItems().size() > 1) {
                                    BtPrintInvoiceBean.DataBean.Item value = detailsBean.getItems().get(1);
                                    PrinterHelper.Barcode(PrinterHelper.BARCODE, "128", "2", "1", "50", "0", y + "", false, "7", "0", "5", Util.getText(value.getValue()));
                                }
                            }
                            y += h;
                            //二维码
                        } else if ("qr_code".equals(entity.getName())) {
                            y += h;
                            String url;
                            if (!TextUtils.isEmpty(entity.getValue())) {
                                url = entity.getValue();
                            } else {
                                if (detailsBean.getItems().size() > 1) {
                                    BtPrintInvoiceBean.DataBean.Item value = detailsBean.getItems().get(1);
                                    url = value.getValue();
                                } else {
                                    url = "";
                                }
                            }
                            PrinterHelper.PrintQR(PrinterHelper.BARCODE, "0", y + "", "4", "6", Util.getText(url));
                            y += 3 * h;
                        } else {
                            PrinterHelper.Align(PrinterHelper.CENTER);
                            if (fontSize == 1) {
                                y += h;
                                PrinterHelper.Text(PrinterHelper.TEXT, "8", 0 + "", 0 + "", y + "", getPrint80Text(StringUtil.val(String.valueOf(entity.getValue()))));
                            } else {
                                y += h;
                                y += 15;
                                PrinterHelper.SetMag("" + fontSize, "" + fontSize);
                                PrinterHelper.Text(PrinterHelper.TEXT, "3", 0 + "", 0 + "", y + "", getPrint80Text(StringUtil.val(String.valueOf(entity.getValue()))));
                                PrinterHelper.SetMag("1", "1");
                            }
                            y += h;
                        }
                    }
                } else if (TYPE_LIST.equals(detailsBean.getType())) {
                    //表格
                    int size = detailsBean.getItems().size();
                    int titleWidth = 38 / size;
                    if (isShowFields) {
                        y += h;
                        String titleStr = formatTitle(titleWidth, detailsBean.getItems());
                        PrinterHelper.Text(PrinterHelper.TEXT, "8", 0 + "", 0 + "", y + "", titleStr);
                    }
                    List<List<BtPrintInvoiceBean.DataBean.Item>> itemList = detailsBean.getValues();
                    if (!CollectionUtil.isEmpty(itemList)) {
                        for (List<BtPrintInvoiceBean.DataBean.Item> listBeans : itemList) {
                            if (isShowFields) {
                                y += 34;//行高
                            }
                            String goodsStr = getGoodsStr4(size, listBeans, titleWidth);
                            PrinterHelper.Text(PrinterHelper.TEXT, "8", 0 + "", 0 + "", y + "", goodsStr);//表格商品
                        }
                    }
                    // Each table is followed by the same fixed 30-unit gap as in the other
                    // layouts.
                    y += 30;
                }
            }
            if (!TextUtils.isEmpty(printDetailsBean.getPaperType()) && printDetailsBean.getPaperType().equals("label")) {//如果是标签纸
                PrinterHelper.Form();
            }
            int state = PrinterHelper.Print();
            if (i == 0) {
                if (state > 0) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_bluetooth_printing_is_successful));
                } else {
                    bluetoothReconnect();
                }
            }
        } catch (Exception e) {
            if (i == 0) {
                bluetoothReconnect();
            }
        }
    }

    /**
     * Used for the text items of double groups; Util.getText runs first, and text is kept to its
     * first 18 characters once the input is longer than 18.
     */
    private String getPrint80Text(String content) {
        String text = Util.getText(content);
        if (!TextUtils.isEmpty(text)) {
            if (content.length() > 18) {
                text = text.substring(0, 18);
            }
        }
        return text;
    }

    /**
     * Caps a table cell at a limit measured with stringLength. getGoodsStr4 passes the column
     * count as the first argument, so 4 columns allow 14, 3 allow 16, 2 allow 24, 1 allows 44, and
     * any other count allows 12.
     */
    private String getPrintGoodsText(int titleWidth, String content) {
        String text = Util.getText(content);
        int textLength = stringLength(text);
        int weight;
        if (titleWidth == 4) {
            weight = 14;
        } else if (titleWidth == 3) {
            weight = 16;
        } else if (titleWidth == 2) {
            weight = 24;
        } else if (titleWidth == 1) {
            weight = 44;
        } else {
            weight = 12;
        }
        // Example: with 3 columns, a name 20 columns wide exceeds 16, so
        // StringUtil.substringByByte cuts it with a limit of 15.
        if (!TextUtils.isEmpty(text)) {
            if (textLength > weight) {
                text = StringUtil.substringByByte(text, weight - 1);
            }
        }
        return text;
    }

    /**
     * Builds padding. Negative widths become zero, so a cell wider than its column gets no padding
     * and the next cell follows straight after it.
     */
    private String addblank(int size) {
        StringBuilder builder = new StringBuilder();
        if (size < 0) size = 0;
        for (int i = 0; i < size; i++) {
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Builds the header line. Labels are first replaced in place with their short forms from
     * printStrMap, so the item objects keep the short labels afterwards. Every label except the
     * last is padded to titleWidth. Example: with titleWidth 9, "名称" gets three spaces from
     * getString (width 7), then two blanks.
     */
    private String formatTitle(int titleWidth, List<BtPrintInvoiceBean.DataBean.Item> titleList) {
        //处理表头
        for (BtPrintInvoiceBean.DataBean.Item entity : titleList) {
            for (String key : printStrMap.keySet()) {
                if (key.equals(entity.getLabel())) {
                    entity.setLabel(printStrMap.get(key));
                }
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < titleList.size(); i++) {
            BtPrintInvoiceBean.DataBean.Item entity = titleList.get(i);
            // Every label is padded to at least five characters before its width is measured.
            stringBuilder.append(getString(NumberUtil.removeZero(entity.getLabel())));
            if (i != titleList.size() - 1) {
                // The last column gets no trailing padding, so the line ends right after its text.
                int titleLength = titleWidth - stringLength(getString(NumberUtil.removeZero(entity.getLabel())));
                stringBuilder.append(addblank(titleLength));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Builds one table row the same way formatTitle builds the header, from each item's value.
     * Zeros are removed, the value is padded to five with getString and capped by
     * getPrintGoodsText, and every cell except the last is padded to titleWidth.
     */
    private String getGoodsStr4(int size, List<BtPrintInvoiceBean.DataBean.Item> listBeans, int titleWidth) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < listBeans.size(); i++) {
            String itemStr = getPrintGoodsText(size, getString(NumberUtil.removeZero(Util.getText(listBeans.get(i).getValue()))));
            stringBuilder.append(Util.getText(itemStr));
            if (i != listBeans.size() - 1) {
                // The cap from getPrintGoodsText can leave a cell narrower than titleWidth, and
                // the padding fills the difference.
                int listwidth = titleWidth - stringLength(itemStr);
                stringBuilder.append(addblank(listwidth));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Approximates printed width: each ideograph in U+4E00 to U+9FA5 counts as two columns and
     * every other character as one. For example, "货品A" becomes "SHSHA", length 5. A null argument
     * throws NullPointerException.
     */
    private int stringLength(String str) {
        str = str.replaceAll("[\\u4e00-\\u9fa5]", "SH");
        return str.length();
    }

    /**
     * Left-justifies to at least five characters; longer strings pass through unchanged. For
     * example, "ab" gains three trailing spaces, and null becomes "null" plus one space.
     */
    private String getString(String strInput) {
        String formatStr = "%1$-5s";
        return String.format(formatStr, strInput);
    }

    /**
     * Returns null after logging any decoding error; doPrint then passes it to gunzip, which
     * yields nothing to print.
     */
    public static byte[] base64Decoding(String data) {
        try {
            return Encrypt.decryptBASE64(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inflates a whole gzip payload in memory. Null or empty input and any IOException give null.
     * The three streams are closed in finally, after the return value has been built.
     */
    public static byte[] gunzip(byte[] compressed) {
        if (compressed == null || compressed.length == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = null;
        GZIPInputStream ungzip = null;
        try {
            in = new ByteArrayInputStream(compressed);
            ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int offset = -1;
            // read returns -1 at the end of the stream. Each chunk is copied with its actual
            // length because the last read can be shorter than the 1024-byte buffer.
            while ((offset = ungzip.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The gzip stream is closed before the byte stream it reads from.
            closeQuietly(ungzip);
            closeQuietly(in);
            closeQuietly(out);
        }
        return null;
    }

    /**
     * Closes the stream and ignores any exception, so cleanup in a finally block cannot replace
     * the method's result or the exception already in flight.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shortens common column titles for narrow table headers; both "唯一码（辅助数量）" and "实发数量" map to
     * "数量".
     */
    private void setPrintStrMap() {
        printStrMap.put("实发数量", "数量");
        printStrMap.put("折后单价", "折后价");
        printStrMap.put("零售价", "售价");
        printStrMap.put("货品编号", "编号");
        printStrMap.put("货品名称", "名称");
        printStrMap.put("货品类别", "类别");
        printStrMap.put("货品品牌", "品牌");
        printStrMap.put("优惠金额", "优惠");
        printStrMap.put("生产日期", "生产");
        printStrMap.put("过期日期", "过期");
        printStrMap.put("JITPO单号", "JITPO");
        printStrMap.put("是否赠品", "赠品");
        printStrMap.put("最小外包装数", "包装数");
        printStrMap.put("唯一码（辅助数量）", "数量");
        printStrMap.put("组合装明细", "组合装");
    }

    /**
     * Static layout test that uses no instance state. It draws lines at y 0, 34, 68 and onward
     * with magnification 1, 2 and 3 and spacing set through SetSp, then prints; exceptions are
     * only logged.
     */
    public static void printTest() {
        try {
            PrinterHelper.printAreaSize("0", "400", "400", "700", "1");
            PrinterHelper.PageWidth("410");
            PrinterHelper.Align(PrinterHelper.CENTER);

            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", 0 + "", "行间距测试");
            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", 34 + "", "abcdeabcdeabcdeabcdeabcdeabcde");

            PrinterHelper.SetMag("2", "2");
            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", 68 + "", "行间距测试行间距测试");
            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", 102 + "", "abcdeabcdeabcdeabcdeabcdeabcde");

            PrinterHelper.SetMag("1", "1");
            PrinterHelper.SetSp("2");
            PrinterHelper.SetMag("3", "3");
            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", 170 + "", "行间距测试行间距测试");
            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", 204 + "", "abcdeabcdeabcdeabcdeabcdeabcde");

            PrinterHelper.SetMag("1", "1");
            PrinterHelper.SetSp("3");
            PrinterHelper.SetMag("1", "1");
            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", 306 + "", "行间距测试");
            PrinterHelper.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
