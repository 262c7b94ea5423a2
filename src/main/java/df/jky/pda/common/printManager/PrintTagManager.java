/*
 * Drives label printing for the handheld app. It shows dialogs for picking label kinds and copy
 * counts, then routes each job to one of three paths. The first is Bluetooth template printing,
 * which fetches rendered details from the server and draws them as CPCL commands through
 * PrinterHelper. The second is server-side PC printing through PrintByPcManager, and the third is
 * the local print service through PrintUtil on a thread pool. The three default entries in
 * labelBeans are shared by every dialog call and keep the counts chosen earlier. The rendering
 * methods write fontSize and isShowFields and read them back. The dialog methods hand the user's
 * choices to startPrint, and startPrint passes each chosen label to heartBeatTest, which picks the
 * path.
 */
package df.jky.pda.common.printManager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cpcl.PrinterHelper;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.R;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.bean.PrintLabelBean;
import df.jky.pda.common.bean.print.BtPrintDetailsBean;
import df.jky.pda.common.bean.print.CheckGoodsCache;
import df.jky.pda.common.bean.print.CheckGoodsSetBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.bean.print.PrintLogBean;
import df.jky.pda.common.bean.print.PrintPositionBean;
import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.common.cache.BluetoothSetCache;
import df.jky.pda.common.cache.PrintTypeCache;
import df.jky.pda.common.cache.TemplateSetCache;
import df.jky.pda.common.cpclprint.activity.BtActivity;
import df.jky.pda.common.cpclprint.bean.BluetoothPrintSetBean;
import df.jky.pda.common.cpclprint.bean.TemplateSetBean;
import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.common.printManager.bean.PrintByPcBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 开单打印管理
 * 注意：PrintTagManager中如果使用checkGoodsSetBean，则对应的checkGoodsSetBean.isPrint()=true
 */
public class PrintTagManager {

    /**
     * Holds exactly three entries, added by initPrintLabel in the order location, barcode, tag
     * label. The dialog methods fetch them by index 0, 1 and 2, so that order must not change. The
     * entries live as long as this manager, so counts and choose flags carry over between dialogs.
     */
    private final List<PrintLabelBean> labelBeans = new ArrayList<>();//标签弹窗数组

    /**
     * Read once at construction. Its switches gate scanPrint and scanBoxPrint only; receiptPrint
     * and the dialogs ignore it.
     */
    private final CheckGoodsSetBean checkGoodsSetBean;
    /**
     * When open, the constructor loads templates. printByPcCheck also reads it to skip the device
     * check, and bluetoothReconnect takes the printer address from it.
     */
    private final BluetoothPrintSetBean bluetoothPrintSetBean;
    /**
     * Stays null unless Bluetooth printing was open at construction. blueToothPrintCheck then
     * returns false, so jobs fall through to PC or local printing.
     */
    private List<TemplateSetBean> templateSetBeanList;
    private final PrintByPcManager printByPcManager;
    /**
     * Key into StringCache. startPrint saves the dialog choices under it, and the two-argument
     * constructor reads them back. When it is empty nothing is saved or restored.
     */
    private String printSource;//复打来源
    private final PrintTypeSetBean printTypeSetBean;
    private final Activity activity;
    /**
     * Whether a row prints as "label：value" or value only. doPrintTag and the order callback set
     * it from the template. print40Size forces it to false for narrow labels, and that persists
     * for the rest of the same doPrintTag call.
     */
    private boolean isShowFields = true;
    /**
     * Assigned per detail bean in doPrintTag. fontSize picks the text magnification, the vertical
     * step and the truncation length in getPrint80Text. getPrintDetailsByOrder does not set it, so
     * that path uses whatever value an earlier print left, or 1.
     */
    private int fontSize = 1, lineSpacing = 1;

    /**
     * Fallback copy count, used whenever a computed count is not positive and for single location
     * prints.
     */
    private static final int DEFAULT_COUNT = 1;
    private static final String COLON = "：";
    /**
     * Row label that the renderers draw as a horizontal divider line instead of text.
     */
    private static final String LABEL_LINE = "分割线";

    /**
     * Builds the three default entries before reading the caches. Templates are loaded only if
     * Bluetooth printing is open at this moment, and reopening Bluetooth later does not reload
     * them.
     */
    public PrintTagManager(Activity activity) {
        initPrintLabel();
        checkGoodsSetBean = CheckGoodsCache.getPrint();
        bluetoothPrintSetBean = BluetoothSetCache.getPrint();
        if (bluetoothPrintSetBean.isOpen()) {
            templateSetBeanList = TemplateSetCache.getTemplateSet();
        }
        printByPcManager = new PrintByPcManager(activity);
        printTypeSetBean = PrintTypeCache.getPrint();
        this.activity = activity;
    }

    /**
     * Restores only the choose flags saved for this printSource. Counts keep their default of 1,
     * because the count set on each saved entry is never copied across.
     */
    public PrintTagManager(Activity activity, String printSource) {
        this(activity);
        this.printSource = printSource;
        if (!TextUtils.isEmpty(printSource)) {
            String str = StringCache.get(printSource);
            if (!TextUtils.isEmpty(str)) {
                List<PrintLabelBean> mLabelBeans = GsonUtil.jsonToList(str, PrintLabelBean.class);
                for (PrintLabelBean labelBean : mLabelBeans) {
                    labelBean.setPrintCount(DEFAULT_COUNT);
                    for (PrintLabelBean mLabelBean : labelBeans) {
                        // Saved entries are matched to defaults by print type, not by position.
                        // Each saved entry updates at most one default, since the loop breaks
                        // after the first match.
                        if (labelBean.getPrintType() == mLabelBean.getPrintType()) {
                            mLabelBean.setChoose(labelBean.isChoose());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * All three entries start chosen, with one copy and an empty print code. The dialog methods
     * fill in the print code before showing them.
     */
    private void initPrintLabel() {
        //打印三种标签
        PrintLabelBean printLocationLabel = new PrintLabelBean(true, "打印货位标签，打印数量", DEFAULT_COUNT, LOCATION, "");
        PrintLabelBean printBarcodeLabel = new PrintLabelBean(true, "打印普通条码，打印数量", DEFAULT_COUNT, BARCODE, "");
        PrintLabelBean printSkuLabel = new PrintLabelBean(true, "打印吊牌标签，打印数量", DEFAULT_COUNT, LABEL, "");
        labelBeans.add(printLocationLabel);
        labelBeans.add(printBarcodeLabel);
        labelBeans.add(printSkuLabel);
    }

    /**
     * 通过服务器打印pc/pda端标签数据
     */
    private void printByPc(String orderId, String orderNo, String billType, String tempType, PrintByPcBean.PrintContext context) {
        // Builds one server print request. tempType comes from getPrintType ("label", "barcode" or
        // "position"). billType is "receive", "sku" or "invoice" at the call sites, and context
        // carries per-SKU lines when there is no order id.
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillIds(orderId);
        printByPcBean.setBillNos(orderNo);
        printByPcBean.setClassName(tempType);
        printByPcBean.setBillType(billType);
        printByPcBean.setPrint_param(context);
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    /**
     * Same request plus goods count and fit flag. It is called only from the invoice branch of the
     * list heartBeatTest.
     */
    private void printByPc(String orderId, String orderNo, String billType, String tempType, String inv_order_good_count, String inv_order_is_fit, PrintByPcBean.PrintContext context) {
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillIds(orderId);
        printByPcBean.setBillNos(orderNo);
        printByPcBean.setClassName(tempType);
        printByPcBean.setBillType(billType);
        printByPcBean.setPrint_param(context);
        printByPcBean.setGoodCount(inv_order_good_count);
        printByPcBean.setIsFit(inv_order_is_fit);
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    /**
     * 货位打印后，根据加载完成的货位，属性执行对应的，显示弹窗数量
     *
     * @param position          货位数据
     * @param printBarcodeLabel 普通条码数据
     */
    public void printGoodsDialog(PrintPositionBean position, PrintBarCodeBean printBarcodeLabel) {
        // Cannot be empty after construction. The check just guards the index lookups below.
        if (CollectionUtil.isEmpty(labelBeans)) {
            return;
        }

        // Returns without a dialog when neither a position nor a barcode is given.
        if (position == null && printBarcodeLabel == null) {
            return;
        }

        List<PrintLabelBean> choosePrintLabelBeans = new ArrayList<>();//弹框打印数量可选数据

        // With a position, the offered labels depend on whether stock is tracked accurately.
        // Inaccurate stock offers only the location label, accurate stock offers all three.
        if (position != null) {
            //货位存在，需要根据商品的库存计算

            if (!DFCacheHelper.isStoreAccurate()) {
                //不精准库存,只显示货位标签
                choosePrintLabelBeans.add(labelBeans.get(0));
            } else {
                choosePrintLabelBeans.addAll(labelBeans);
            }

            // These are the shared default objects, so every value set in this loop stays on
            // labelBeans for later calls.
            for (PrintLabelBean labelBean : choosePrintLabelBeans) {
                if (labelBean.getPrintType() != LOCATION) {
                    //普通条码，吊牌数据，需要根据库存，计算打印数量
                    labelBean.setPrintCode(GsonUtil.gsonString(printBarcodeLabel));
                    // The count comes from the position's stock, rounded up by getPrintCount. For
                    // example, stock "2.3" gives 3 copies. Stock 0 gives 0, which the next check
                    // raises to DEFAULT_COUNT, so at least one copy is always proposed.
                    int stockNumber = getPrintCount(NumberUtil.parseDouble(position.getStock()));
                    if (stockNumber <= 0) {
                        stockNumber = DEFAULT_COUNT;
                    }
                    labelBean.setPrintCount(stockNumber);
                    if (printBarcodeLabel != null) {
                        labelBean.setFunctionName(printBarcodeLabel.getFunctionName());
                        labelBean.setOrderNo(printBarcodeLabel.getOrderNo());
                    }
                } else {
                    // For the location label, the print code is the bare position id rather than
                    // JSON. startPrint relies on this and skips JSON syncing for LOCATION entries.
                    labelBean.setPrintCode(position.getPositionId());

                    if (printBarcodeLabel != null) {
                        //用于蓝牙吊牌打印
                        labelBean.setId(printBarcodeLabel.getId());
                        // The barcode's id and position id are kept on the location entry.
                        // startPrint copies them into the bean used by the Bluetooth location
                        // template path.
                        labelBean.setPositionsId(printBarcodeLabel.getPositionsId());
                    }
                }
            }
        } else {
            //货位为空，普通条码和吊牌存在,需要显示对应的弹窗
            choosePrintLabelBeans.add(labelBeans.get(1));
            // No position, so printBarcodeLabel is non-null here because of the earlier return.
            // Only the barcode and tag entries are offered, and their count is taken unrounded
            // from the barcode data.
            choosePrintLabelBeans.add(labelBeans.get(2));
            for (PrintLabelBean labelBean : choosePrintLabelBeans) {
                labelBean.setPrintCode(GsonUtil.gsonString(printBarcodeLabel));//服务器需要的格式
                labelBean.setPrintCount(printBarcodeLabel.getPrintCount());//打印数量存在，进行赋值
                labelBean.setFunctionName(printBarcodeLabel.getFunctionName());
                labelBean.setOrderNo(printBarcodeLabel.getOrderNo());
            }
        }
        // The dialog gets the shared entries, and startPrint is called back with the user's
        // choice.
        DialogUtil.showPrintLabel(activity, choosePrintLabelBeans, this::startPrint);
    }

    /**
     * 根据货位标签类型，显示货位弹窗
     */
    public void printLocationDialog(PrintPositionBean position, PrintBarCodeBean printBarCode) {
        // position is dereferenced in both branches below without a null check, so callers must
        // pass one.
        if (CollectionUtil.isEmpty(labelBeans)) {
            return;
        }

        List<PrintLabelBean> choosePrintLabelBeans = new ArrayList<>();//弹框打印数量可选数据
        // Unlike printGoodsDialog, this method offers all three labels whenever barcode data
        // exists, with no check of stock accuracy.
        if (printBarCode != null) {
            //条码数据存在，需要根据商品的可用库存计算
            choosePrintLabelBeans.addAll(labelBeans);
            for (PrintLabelBean labelBean : choosePrintLabelBeans) {
                if (labelBean.getPrintType() == LOCATION) {
                    // The location entry gets the position id as its print code, plus the
                    // barcode's ids for the Bluetooth path.
                    labelBean.setPrintCode(position.getPositionId());
                    labelBean.setId(printBarCode.getId());
                    labelBean.setPositionsId(printBarCode.getPositionsId());
                } else {
                    //普通条码，吊牌数据，需要根据库存，计算打印数量
                    labelBean.setPrintCode(GsonUtil.gsonString(printBarCode));
                    // Same rounding as printGoodsDialog: stock "4.0" gives 4, and stock 0 falls
                    // back to 1.
                    int stockNumber = getPrintCount(NumberUtil.parseDouble(position.getStock()));
                    if (stockNumber <= 0) {
                        stockNumber = DEFAULT_COUNT;
                    }
                    labelBean.setPrintCount(stockNumber);
                }
            }
        } else {
            //条码数据为空，只显示货位标签弹窗
            labelBeans.get(0).setPrintCode(position.getPositionId());
            // Without barcode data, only the location entry is offered, reset to one copy.
            labelBeans.get(0).setPrintCount(DEFAULT_COUNT);
            choosePrintLabelBeans.add(labelBeans.get(0));
        }
        DialogUtil.showPrintLabel(activity, choosePrintLabelBeans, this::startPrint);
    }


    /**
     * 获取打印数量
     */
    public static int getPrintCount(double count) {
        // Rounds up to a whole copy count. Negative input gives 1 and zero stays 0. Examples: 3.0
        // gives 3, and 3.2 gives 4 because 3.2 is greater than the truncated 3.
        if (count < 0) {
            return 1;
        }
        int printCount = (int) count;
        return count > printCount ? printCount + 1 : printCount;
    }


    /**
     * 根据箱码打印标签(普通条码和吊牌)
     */

    public void printBoxDialog(PrintBarCodeBean printLabel, double count) {
        // Box codes offer only the barcode and tag entries. Both get the same JSON print code and
        // differ only in print type.
        if (CollectionUtil.isEmpty(labelBeans)) {
            return;
        }

        List<PrintLabelBean> choosePrintLabelBeans = new ArrayList<>();//弹框打印数量可选数据
        choosePrintLabelBeans.add(labelBeans.get(1));
        choosePrintLabelBeans.add(labelBeans.get(2));

        for (PrintLabelBean labelBean : choosePrintLabelBeans) {
            //普通条码和吊牌是相同的数据，只是类型不同
            labelBean.setPrintCode(GsonUtil.gsonString(printLabel));//服务器需要的格式
            // The box quantity is rounded up: 2.5 gives 3 copies.
            labelBean.setPrintCount(getPrintCount(count));
        }

        DialogUtil.showPrintLabel(activity, choosePrintLabelBeans, this::startPrint);
    }


    /**
     * 开启打印标签
     */
    private void startPrint(List<PrintLabelBean> choosePrintLabelBeans) {
        //根据标签源保存用户选中的标签
        if (!TextUtils.isEmpty(printSource)) {
            // The whole chosen list, including unchecked entries, is stored as JSON. The
            // two-argument constructor reads back each entry's choose flag from it.
            StringCache.put(printSource, GsonUtil.gsonString(choosePrintLabelBeans));
        }

        //同步数据
        for (PrintLabelBean labelBean : choosePrintLabelBeans) {
            // The count and start/end numbers from the dialog entry are written into the JSON
            // print code, so the bean rebuilt below carries them. Location entries are skipped
            // because their print code is a plain id.
            if (LOCATION != labelBean.getPrintType()) {
                PrintBarCodeBean bean = GsonUtil.gsonToBean(labelBean.getPrintCode(), PrintBarCodeBean.class);
                if (bean != null) {
                    bean.setPrintCount(labelBean.getPrintCount());
                    bean.setStartNumber(labelBean.getStartNumber());
                    bean.setEndNumber(labelBean.getEndNumber());
                    labelBean.setPrintCode(GsonUtil.gsonString(bean));
                }
            }
        }

        // When a PC device is missing, nothing is printed and the counts are not written back to
        // labelBeans.
        if (!printByPcCheck()) {
            for (PrintLabelBean labelBean : choosePrintLabelBeans) {
                // Only checked entries are printed, but the count write-back below runs for every
                // entry.
                if (labelBean.isChoose()) {
                    //标签选中，才需要加入打印队列
                    PrintBarCodeBean bean = new PrintBarCodeBean();
                    // A location bean is rebuilt from the plain position id. The id and Bluetooth
                    // position id are attached for getPrintDetailsByLocation, which swaps them in.
                    if (labelBean.getPrintType() == LOCATION) {
                        //货位数据需要根据id获取标签详情
                        bean.setPositionsId(labelBean.getPrintCode());

                        //用于蓝牙吊牌打印
                        bean.setId(labelBean.getId());
                        bean.setPositionsIdByBlueTooth(labelBean.getPositionsId());
                    } else {
                        // For other types, the bean is parsed from the JSON synced above, so it
                        // already holds the dialog count.
                        bean = GsonUtil.gsonToBean(labelBean.getPrintCode(), PrintBarCodeBean.class);
                    }
                    if (bean != null) {
                        // heartBeatTest caps the count at 1000 and picks the print path.
                        heartBeatTest(bean, labelBean.getPrintType(), labelBean.getPrintCount());
                    }
                }

                //改变原来的数据
                for (PrintLabelBean mLabelBean : labelBeans) {
                    if (labelBean.getPrintType() == mLabelBean.getPrintType()) {
                        mLabelBean.setPrintCount(labelBean.getPrintCount());
                    }
                }
            }
        }
    }

    /**
     * 通过pc打印权限，打印失败，需要选择打印机设备
     */
    private boolean printByPcCheck() {
        // The check applies only when PC printing is on and Bluetooth is off. A true result means
        // a device is missing, and callers abort the job.
        if (printTypeSetBean.isPrintByPc() && !bluetoothPrintSetBean.isOpen()) {
            //通过pc打印，还需要配置打印机设备，如果设备未配置，弹框提示
            DevicesBean devicesBean = PrintServiceCache.getPrintService();
            // A device counts as configured only when both its serial and its device type are
            // non-empty.
            if (TextUtils.isEmpty(devicesBean.getSn()) || TextUtils.isEmpty(devicesBean.getDeviceType())) {
                ToastUtil.toastFail(R.string.common_choose_print_device);
                //跳转打印设备选择列表
                if (!TextUtils.isEmpty(activity.getLocalClassName())
                        && !activity.getLocalClassName().contains("CheckGoodsActivity")) {
                    // Opens the device picker through an implicit intent whose action is the
                    // package name plus ".set_pc". This is skipped when the current activity's
                    // class name contains "CheckGoodsActivity", but true is still returned.
                    Intent intent = new Intent();
                    intent.setAction(activity.getPackageName() + ".set_pc");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    activity.startActivity(intent);
                }
                // The job is aborted even when the settings screen was opened, so the user must
                // print again after choosing a device.
                return true;
            }
        }
        return false;
    }

    /**
     * 扫码打印
     */
    public void scanPrint(List<PrintBarCodeBean> labelDatas, List<PrintBarCodeBean> printBarCodeDatas, String positionId) {
        // The master print switch must be on. Each label kind below also has its own switch and
        // needs non-empty data.
        if (checkGoodsSetBean.isPrint()) {

            // The device check runs once, before any of the three kinds, so a missing PC device
            // stops all of them.
            if (printByPcCheck()) {
                return;
            }

            //打印标签
            if (checkGoodsSetBean.isPrintTagLabel()) {
                if (!CollectionUtil.isEmpty(labelDatas)) {
                    // Tag labels go through the list path of heartBeatTest, which keeps each
                    // bean's own count.
                    printLabel(labelDatas);
                }
            }

            //打印普通条码
            if (checkGoodsSetBean.isPrintBarCode()) {
                if (!CollectionUtil.isEmpty(printBarCodeDatas)) {
                    printBarCode(printBarCodeDatas);
                }
            }

            //打印条码类型为位置的货位标签
            if (checkGoodsSetBean.isPrintLocation()) {
                if (!TextUtils.isEmpty(positionId)) {
                    // The location label is built from the id alone and always prints
                    // DEFAULT_COUNT copies.
                    PrintBarCodeBean bean = new PrintBarCodeBean();
                    bean.setPositionsId(positionId);
                    printLocation(bean);
                }
            }
        }
    }

    /**
     * 扫码箱码打印
     */
    public void scanBoxPrint(String printCode, String skuId, int printCount) {
        // One bean carrying only the SKU id is shared by both calls below. Each call sets its
        // print count again, to the same capped printCount.
        PrintBarCodeBean bean = new PrintBarCodeBean();
        bean.setSkuId(skuId);//与普通条码一致

        if (checkGoodsSetBean.isPrint()) {

            if (printByPcCheck()) {
                return;
            }

            //打印标签
            if (checkGoodsSetBean.isPrintTagLabel()) {
                if (!TextUtils.isEmpty(printCode)) {
                    // printCode is only tested for emptiness. The bean sent holds the SKU id, not
                    // the box code.
                    heartBeatTest(bean, LABEL, printCount);
                }
            }

            //打印普通条码
            if (checkGoodsSetBean.isPrintBarCode()) {
                if (!TextUtils.isEmpty(skuId)) {
                    // The barcode print depends on skuId being non-empty, independently of
                    // printCode.
                    heartBeatTest(bean, BARCODE, printCount);
                }
            }
        }
    }


    /**
     * 函数名称:receiptPrint(收货开单)
     * 功能描述:标签或条码是否为空需要判断
     * 开单开关的选择需要在外部进行决择
     */
    public void receiptPrint(List<PrintBarCodeBean> labelDatas, List<PrintBarCodeBean> printBarCodeDatas) {
        //打印标签
        if (!CollectionUtil.isEmpty(labelDatas)) {
            // Unlike scanPrint, no switches or PC device check are applied here, so the caller
            // decides whether receipt printing is enabled.
            heartBeatTest(labelDatas, LABEL);
        }
        //打印普通条码
        if (!CollectionUtil.isEmpty(printBarCodeDatas)) {
            heartBeatTest(printBarCodeDatas, BARCODE);
        }
    }

    /**
     * 打印SKU标签管理
     */
    private void printLabel(List<PrintBarCodeBean> lists) {
        // Prints SKU tag labels through the list path, keeping each bean's own count.
        heartBeatTest(lists, LABEL);
    }

    /**
     * 蓝牙打印校验
     */
    private boolean blueToothPrintCheck(List<PrintBarCodeBean> lists, int printType) {
        // Returns true once a Bluetooth template request has been sent, and the caller then stops.
        // Without templates, or with no enabled matching template, it returns false and the job
        // goes to PC or local printing.
        if (!CollectionUtil.isEmpty(templateSetBeanList)) {
            if (printType == LABEL) {
                for (TemplateSetBean templateSetBean : templateSetBeanList) {
                    // The first template whose type text matches, is enabled and has a template id
                    // wins. Later matches are ignored.
                    if ("吊牌标签".equals(templateSetBean.getPrintType())) {
                        if (templateSetBean.isPrint() && templateSetBean.getTemplateId() != null) {
                            getPrintDetails(lists, templateSetBean);
                            return true;
                        }
                    }
                }
            } else if (printType == BARCODE) {
                for (TemplateSetBean templateSetBean : templateSetBeanList) {
                    if ("普通条码".equals(templateSetBean.getPrintType())) {
                        if (templateSetBean.isPrint() && templateSetBean.getTemplateId() != null) {
                            getPrintDetails(lists, templateSetBean);
                            return true;
                        }
                    }
                }
            } else if (printType == LOCATION) {
                // Location labels go to Bluetooth only when stock is tracked accurately. Otherwise
                // false lets them fall through to the other paths.
                if (!DFCacheHelper.isStoreAccurate()) {
                    return false;
                }
                for (TemplateSetBean templateSetBean : templateSetBeanList) {
                    if ("货位标签".equals(templateSetBean.getPrintType())) {
                        if (templateSetBean.isPrint() && templateSetBean.getTemplateId() != null) {
                            // Location templates use a separate request that swaps in the
                            // Bluetooth position id.
                            getPrintDetailsByLocation(lists, templateSetBean);
                            return true;
                        }
                    }
                }
            }
        }
        // Also reached when the print type is none of the three known values.
        return false;
    }

    /**
     * 打印商品信息
     */
    private void printBarCode(List<PrintBarCodeBean> lists) {
        // Prints barcode labels through the list path, keeping each bean's own count.
        heartBeatTest(lists, BARCODE);
    }

    /**
     * 打印货位标签
     */
    private void printLocation(PrintBarCodeBean lists) {
        // A location label prints one copy through the single-bean path.
        heartBeatTest(lists, LOCATION, DEFAULT_COUNT);
    }


    /**
     * 打印 扫码打印-打印sku信息方法
     */
    public void heartBeatTest(PrintBarCodeBean printBarcodeData, int printType, int printCount) {
        // Wraps the single bean in a list for the Bluetooth check, which expects a list.
        List<PrintBarCodeBean> list = new ArrayList<>();
        // Caps the count at 1000: 1500 becomes 1000, while 0 or negative values pass unchanged.
        // The cap is written into the caller's bean.
        int count = printCount > 1000 ? 1000 : printCount;
        printBarcodeData.setPrintCount(count);
        list.add(printBarcodeData);

        // Bluetooth takes priority over PC printing when a matching template exists.
        if (blueToothPrintCheck(list, printType)) {
            return;
        }

        // PC printing prints by order ("receive") when the bean has an order id. Otherwise it
        // sends one SKU line with the capped count as a "sku" job.
        if (printTypeSetBean.isPrintByPc()) {
            String orderId = printBarcodeData.getOrderId();
            if (!TextUtils.isEmpty(orderId)) {
                printByPc(orderId, printBarcodeData.getOrderNo(), "receive", getPrintType(printType), null);
            } else {
                PrintByPcBean.PrintContext printContext = new PrintByPcBean.PrintContext();
                List<PrintByPcBean.Context> contextList = new ArrayList<>();
                PrintByPcBean.Context context = new PrintByPcBean.Context();
                context.setSkuId(printBarcodeData.getSkuId());
                context.setPositionsId(printBarcodeData.getPositionsId());
                context.setBatchNo(printBarcodeData.getBatchNo());
                context.setPrintCount(count);
                contextList.add(context);
                printContext.setContext(contextList);
                printByPc("", "", "sku", getPrintType(printType), printContext);
            }
            // The PC path never touches the local print service.
            return;
        }

        //心跳检测
        if (!PrintUtil.printAlive) {
            // The shared flag is set before the connection starts, so later calls skip starting
            // another one while it stays true.
            PrintUtil.printAlive = true;
            PrintUtil printUtil = new PrintUtil();
            printUtil.startPrintConnet();
        }

        // The local print request runs off the calling thread. printLabel reports the result by
        // toast from that worker.
        ThreadPoolUtil.getInstance().execute(() -> printLabel(printBarcodeData, printType, count));
    }

    /**
     * 打印 收货和收货完成后打印的打印商品信息方法
     */
    private void heartBeatTest(List<PrintBarCodeBean> lists, int printType) {

        // Unlike the single-bean version, no 1000 cap is applied here except inside the Bluetooth
        // requests, so PC and local jobs send the counts as given.
        if (blueToothPrintCheck(lists, printType)) {
            return;
        }

        if (printTypeSetBean.isPrintByPc()) {
            // The first bean alone decides between order and SKU printing, and its function name
            // decides the invoice case for the whole list. The list must be non-empty, and every
            // caller checks that.
            PrintBarCodeBean barCodeBean = lists.get(0);
            String orderId = barCodeBean.getOrderId();
            if (!TextUtils.isEmpty(orderId)) {
                // When the function name matches this string resource, each bean becomes its own
                // "invoice" request with its own order. Otherwise one "receive" request uses only
                // the first bean's order id.
                if (Util.getString(R.string.common_goods_post_order_check).equals(barCodeBean.getFunctionName())) {
                    for (PrintBarCodeBean bean : lists) {
                        // The fit flag is turned into text by string concatenation before sending.
                        printByPc(bean.getOrderId(), bean.getOrderNo(), "invoice", getPrintType(printType), bean.getGoodCount(), bean.getIsFit() + "", null);
                    }
                } else {
                    printByPc(orderId, barCodeBean.getOrderNo(), "receive", getPrintType(printType), null);
                }
            } else {
                // Without an order id, each bean becomes one SKU line with its own count, all in a
                // single request.
                PrintByPcBean.PrintContext printContext = new PrintByPcBean.PrintContext();
                List<PrintByPcBean.Context> contextList = new ArrayList<>();
                for (PrintBarCodeBean bean : lists) {
                    PrintByPcBean.Context context = new PrintByPcBean.Context();
                    context.setSkuId(bean.getSkuId());
                    context.setPositionsId(bean.getPositionsId());
                    context.setBatchNo(bean.getBatchNo());
                    context.setPrintCount(bean.getPrintCount());
                    contextList.add(context);
                }
                printContext.setContext(contextList);
                printByPc("", "", "sku", getPrintType(printType), printContext);
            }
            return;
        }

        //心跳检测
        if (!PrintUtil.printAlive) {
            PrintUtil.printAlive = true;
            PrintUtil printUtil = new PrintUtil();
            printUtil.startPrintConnet();
        }
        // Runs the local print on the pool thread after the connection start above.
        ThreadPoolUtil.getInstance().execute(() -> printLabels(lists, printType));
    }

    /**
     * Passes 1 as the shared count. Per-bean counts travel inside the beans themselves.
     */
    private void printLabels(List<PrintBarCodeBean> lists, int printType) {
        String responseStr = PrintUtil.printLabel(lists, printType, 1);
        PrintConnectBean printResult = GsonUtil.gsonToBean(responseStr, PrintConnectBean.class);
        if (printResult != null) {
            // Only code 200 counts as success. A null parse or any other code gives the failure
            // toast and sound.
            if (printResult.getCode() == 200) {
                ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));

                //Sku打印记录保存
                if ("收货".equals(lists.get(0).getFunctionName())) {

                    // The print log is saved only when the first bean's function name is the
                    // receiving value, with one log line per bean.
                    List<PrintLogBean> beans = new ArrayList<>();
                    for (PrintBarCodeBean bean : lists) {
                        beans.add(new PrintLogBean(bean.getGoodsNo(), bean.getSkuName(), bean.getPrintCount(), bean.getOrderNo()));
                    }

                    List<String> printCode = new ArrayList<>();
                    // The log tag type is "0" for barcode prints and "1" for any other print type.
                    if (printType == BARCODE) {
                        printCode.add("0");
                    } else {
                        printCode.add("1");
                    }
                    //记录保存
                    receiptPrintLogSave(beans, lists.get(0).getFunctionPrintType(), GsonUtil.gsonString(printCode));
                }
            } else {
                // Failure feedback combines a toast with a failure sound.
                PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                Util.playFail();
            }

        } else {
            PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
            Util.playFail();
        }
    }

    /**
     * Sends one bean with an explicit copy count, already capped at 1000 by the caller.
     */
    private void printLabel(final PrintBarCodeBean printBarcodeData, int printType, int printCount) {
        List<PrintBarCodeBean> list = new ArrayList<>();
        list.add(printBarcodeData);

        String responseStr = PrintUtil.printLabel(list, printType, printCount);
        PrintConnectBean printResult = GsonUtil.gsonToBean(responseStr, PrintConnectBean.class);
        if (printResult != null) {
            if (printResult.getCode() == 200) {
                ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));

                //Sku打印记录保存
                if ("收货".equals(printBarcodeData.getFunctionName())) {

                    List<PrintLogBean> beans = new ArrayList<>();
                    // Only the single bean is logged, with its stored count.
                    beans.add(new PrintLogBean(printBarcodeData.getGoodsNo(), printBarcodeData.getSkuName(),
                            printBarcodeData.getPrintCount(), printBarcodeData.getOrderNo()));
                    List<String> printCode = new ArrayList<>();
                    if (printType == BARCODE) {
                        printCode.add("0");
                    } else {
                        printCode.add("1");
                    }
                    //记录保存
                    receiptPrintLogSave(beans, printBarcodeData.getFunctionPrintType(), GsonUtil.gsonString(printCode));
                }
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
     * 函数名称:收货-获取打印模板对应的详签详细信息
     * 功能描述:收货-获取打印模板对应的详签详细信息
     */
    private void getPrintDetails(List<PrintBarCodeBean> goodsList, TemplateSetBean templateSetBean) {

        // Caps every bean at 1000 copies before the request. This changes the caller's beans in
        // place.
        for (PrintBarCodeBean barCodeBean : goodsList) {
            if (barCodeBean.getPrintCount() > 1000) {
                barCodeBean.setPrintCount(1000);
            }
        }
        // This toast appears as soon as the request is sent, before any printing happens.
        ToastUtil.toastSuccess(Util.getString(R.string.common_in_bt_printing));
        CommonModel.getPrintTagDetails(goodsList, templateSetBean.getTemplateId(), "0", new DFHttpCallBack<DFResponse<List<BtPrintDetailsBean>>>(activity) {
            @Override
            public void onSuccess(DFResponse<List<BtPrintDetailsBean>> response) {
                // Only code 200 with non-empty data prints. Other codes and empty data end
                // silently, with no toast.
                if (response.getCode() == 200) {
                    List<BtPrintDetailsBean> data = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(data)) {
                        // Printing runs in the HTTP callback, and each returned detail bean
                        // becomes one label job.
                        doPrintTag(data, templateSetBean.isShowFields());
                        //Sku打印记录保存
                        if ("收货".equals(goodsList.get(0).getFunctionName())) {

                            List<PrintLogBean> beans = new ArrayList<>();
                            for (PrintBarCodeBean barCodeBean : goodsList) {
                                beans.add(new PrintLogBean(barCodeBean.getGoodsNo(), barCodeBean.getSkuName(),
                                        barCodeBean.getPrintCount(), barCodeBean.getOrderNo()));
                            }
                            List<String> printCode = new ArrayList<>();
                            // On the Bluetooth path, the log tag type is always "0", whichever
                            // label type was printed.
                            printCode.add("0");
                            //记录保存
                            receiptPrintLogSave(beans, goodsList.get(0).getFunctionPrintType(), GsonUtil.gsonString(printCode));
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFail(msg);
            }
        });
    }

    /**
     * 函数名称:货位打印-获取打印模板对应的详签详细信息
     * 功能描述:货位打印-获取打印模板对应的详签详细信息
     */
    private void getPrintDetailsByLocation(List<PrintBarCodeBean> goodsList, TemplateSetBean
            templateSetBean) {


        // Caps counts at 1000 and overwrites positionsId with the Bluetooth position id set in
        // startPrint. The request then carries that value instead.
        for (PrintBarCodeBean barCodeBean : goodsList) {
            if (barCodeBean.getPrintCount() > 1000) {
                barCodeBean.setPrintCount(1000);
            }
            //将货位id转换成可提供的打印的货位id
            barCodeBean.setPositionsId(barCodeBean.getPositionsIdByBlueTooth());
        }
        ToastUtil.toastSuccess(Util.getString(R.string.common_in_bt_printing));
        // The location path saves no print log.
        CommonModel.getPrintTagByLocation(goodsList, templateSetBean.getTemplateId(), new DFHttpCallBack<DFResponse<List<BtPrintDetailsBean>>>(activity) {
            @Override
            public void onSuccess(DFResponse<List<BtPrintDetailsBean>> response) {
                if (response.getCode() == 200) {
                    List<BtPrintDetailsBean> data = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(data)) {
                        doPrintTag(data, templateSetBean.isShowFields());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFail(msg);
            }
        });

    }


    /**
     * 执行打印发送指令
     */
    public void doPrintTag(List<BtPrintDetailsBean> printDetailsBeans, boolean isShowFields) {
        // The template's field-name setting applies to every bean in this call, unless print40Size
        // turns it off along the way.
        this.isShowFields = isShowFields;
        for (int i = 0; i < printDetailsBeans.size(); i++) {
            BtPrintDetailsBean printDataBean = printDetailsBeans.get(i);
            //字号大小为1时一行最多19个字符，字号大小为2时一行最多9个字符
            this.fontSize = printDataBean.getFontSize();
            // lineSpacing is recorded for each bean. fontSize is reset from each bean, so the size
            // can differ from one label to the next.
            this.lineSpacing = printDataBean.getLineSpacing();

            if ("40".equals(printDataBean.getType())) {
                // The standard 40 size uses the shared renderer with width 40 and height 30, which
                // gives 240 dots of height and 280 of page width.
                print40Size(printDataBean, printDataBean.getPrintCount(), i, 40, 30);
            } else if ("80".equals(printDataBean.getType())) {
                print80Size(printDataBean, printDataBean.getPrintCount(), i);
            } else if ("110".equals(printDataBean.getType())) {
                print110Size(printDataBean, printDataBean.getPrintCount(), i);
            } else if ("0".equals(printDataBean.getType())) {//自定义标签
                // Custom labels, type "0", reuse the 40 renderer with the template's own width and
                // height. Types other than these four are skipped. Only index 0 reports success or
                // failure to the user.
                print40Size(printDataBean, printDataBean.getPrintCount(), i, printDataBean.getSelfWidth(), printDataBean.getSelfHeight());
            }
        }
    }

    /**
     * 函数名称:开单-获取打印模板对应的详签详细信息
     * 功能描述:开单-获取打印模板对应的详签详细信息
     */
    private void getPrintDetailsByOrder(List<PrintBarCodeBean> goodsList, TemplateSetBean templateSetBean) {
        // Caps each count at 1000, like the other Bluetooth requests.
        for (PrintBarCodeBean barCodeBean : goodsList) {
            if (barCodeBean.getPrintCount() > 1000) {
                barCodeBean.setPrintCount(1000);
            }
        }
        ToastUtil.toastSuccess(Util.getString(R.string.common_in_bt_printing));
        List<String> skuIdList = new ArrayList<>();
        String orderId = "";
        for (PrintBarCodeBean barCodeBean : goodsList) {
            skuIdList.add(barCodeBean.getSkuId());
            // Only the last bean's order id is kept and sent as the single order.
            orderId = barCodeBean.getOrderId();
        }

        List<String> orderIds = new ArrayList<>();
        orderIds.add(orderId);
        CommonModel.getPrintTagDetails(skuIdList, templateSetBean.getTemplateId(), "0", orderIds, new DFHttpCallBack<DFResponse<List<BtPrintDetailsBean>>>(activity) {
            @Override
            public void onSuccess(DFResponse<List<BtPrintDetailsBean>> response) {
                if (response.getCode() == 200) {
                    List<BtPrintDetailsBean> data = response.getResult().getData();
                    // Sets the field-name flag but leaves fontSize as it was before.
                    isShowFields = templateSetBean.isShowFields();
                    if (!CollectionUtil.isEmpty(data)) {
                        for (int i = 0; i < data.size(); i++) {
                            BtPrintDetailsBean printDataBean = data.get(i);
                            // Every returned detail prints with the first bean's count, whatever
                            // the other beans hold.
                            int printCount = goodsList.get(0).getPrintCount();
                            if ("40".equals(printDataBean.getType())) {
                                print40Size(printDataBean, printCount, i, 40, 30);
                            } else if ("80".equals(printDataBean.getType())) {
                                print80Size(printDataBean, printCount, i);
                            } else if ("110".equals(printDataBean.getType())) {
                                print110Size(printDataBean, printCount, i);
                            } else if ("0".equals(printDataBean.getType())) {//自定义标签
                                print40Size(printDataBean, printCount, i, printDataBean.getSelfWidth(), printDataBean.getSelfHeight());
                            }
                            //Sku打印记录保存
                            if ("收货".equals(goodsList.get(0).getFunctionName())) {

                                // This runs inside the per-detail loop, so one log request is sent
                                // for each returned detail bean.
                                List<PrintLogBean> beans = new ArrayList<>();
                                for (PrintBarCodeBean barCodeBean : goodsList) {
                                    beans.add(new PrintLogBean(barCodeBean.getGoodsNo(), barCodeBean.getSkuName(),
                                            barCodeBean.getPrintCount(), barCodeBean.getOrderNo()));
                                }
                                List<String> printCode = new ArrayList<>();
                                printCode.add("0");
                                //记录保存
                                receiptPrintLogSave(beans, goodsList.get(0).getFunctionPrintType(), GsonUtil.gsonString(printCode));
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFail(msg);
            }
        });
    }

    /**
     * 函数名称:80MM的标签- 8字体
     */
    private void print80Size(BtPrintDetailsBean btPrintDetailsBean, int printCount, int printCurPosition) {
        // Empty data returns with no output and no toast.
        List<BtPrintDetailsBean.DataBean> data = btPrintDetailsBean.getData();

        if (data == null || data.size() == 0) {
            return;
        }

        try {
            //80*50尺寸
            int curPosition = 0;
            // Starts a CPCL page 480 dots high, printed printCount times. The last two arguments
            // are the height and the copy count.
            PrinterHelper.printAreaSize("0", "200", "200", "480", printCount + "");
            PrinterHelper.Align(PrinterHelper.CENTER);
            for (BtPrintDetailsBean.DataBean bean : data) {
                if (TYPE_SINGLE.equals(bean.getType())) {
                    if ("标题".equals(bean.getLabel())) {
                        // The title is always drawn at y 5, whatever curPosition is. curPosition
                        // still advances 35 for font 1 or 50 for larger fonts, plus 10 more below,
                        // so a font-1 title reserves 45 dots.
                        if (fontSize == 1) {
                            curPosition += 25;
                            curPosition += 10;
                            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", "5",
                                    getPrint80Text(bean.getValue()));
                        } else {
                            curPosition += 25;
                            curPosition += 10;
                            curPosition += 15;
                            // The magnification is reset to 1 right after the text, so later rows
                            // are not enlarged.
                            PrinterHelper.SetMag(fontSize + "", fontSize + "");
                            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", "5",
                                    getPrint80Text(bean.getValue()));
                            PrinterHelper.SetMag("1", "1");
                        }
                        curPosition += 10;

                    } else if (LABEL_LINE.equals(bean.getLabel())) {
                        // A divider moves down 35 and draws a horizontal line to x 530 at the new
                        // y.
                        curPosition += 35;
                        PrinterHelper.Line("", curPosition + "", "530", curPosition + "", "1");

                    } else {
                        // Ordinary rows move down 35 for font 1 or 50 for larger fonts and are
                        // drawn left-aligned at x 30. The truncation in getPrint80Text covers only
                        // the value, so the label prefix adds to the 19 or 9 characters.
                        curPosition += 25;
                        PrinterHelper.Align(PrinterHelper.LEFT);
                        String text = isShowFields ? bean.getLabel() + COLON + getPrint80Text(bean.getValue()) : getPrint80Text(bean.getValue());
                        if (fontSize == 1) {
                            curPosition += 10;
                            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "30", curPosition + "", text);
                        } else {
                            curPosition += 10;
                            curPosition += 15;
                            PrinterHelper.SetMag(fontSize + "", fontSize + "");
                            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "30", curPosition + "", text);
                            PrinterHelper.SetMag("1", "1");
                        }

                    }
                } else if (TYPE_DOUBLE.equals(bean.getType())) {
                    //打印条码
                    List<BtPrintDetailsBean.DataBean.ItemsBean> items = bean.getItems();
                    // The encoded value is chosen first from bar_code, sku_barcode, cargo_space or
                    // position_name, whichever item comes first.
                    String printBarValue = null;

                    for (BtPrintDetailsBean.DataBean.ItemsBean itemsBean : items) {
                        if ("bar_code".equals(itemsBean.getName()) || "sku_barcode".equals(itemsBean.getName()) ||
                                "cargo_space".equals(itemsBean.getName()) || "position_name".equals(itemsBean.getName())) {
                            printBarValue = itemsBean.getValue();
                            break;
                        }
                    }

                    // The fallback is the first of goods_no or auxiliary_barcode found. An empty
                    // auxiliary barcode still ends the search, leaving the value null.
                    if (printBarValue == null) {
                        for (BtPrintDetailsBean.DataBean.ItemsBean itemsBean : items) {
                            if ("goods_no".equals(itemsBean.getName())) {
                                printBarValue = itemsBean.getValue();
                                break;
                            }
                            if ("auxiliary_barcode".equals(itemsBean.getName())) {
                                //辅助条码不为空，取辅助条码
                                if (!TextUtils.isEmpty(itemsBean.getValue())) {
                                    printBarValue = itemsBean.getValue();
                                }
                                break;
                            }
                        }
                    }

                    // Items are drawn in order. Barcode and QR items encode the chosen value, not
                    // their own item value.
                    for (BtPrintDetailsBean.DataBean.ItemsBean itemsBean : items) {
                        PrinterHelper.Align(PrinterHelper.CENTER);
                        if ("bar_shape_code".equals(itemsBean.getName())) {
                            curPosition += 35;
                            // Code 128 barcode at the current y. The step is 35 before it and 70
                            // after, so one barcode takes 105 dots.
                            PrinterHelper.Barcode(PrinterHelper.BARCODE, "128",
                                    "1", "1", "50", "0",
                                    curPosition + "", false, "7", "0", "5", Util.getText(printBarValue));
                            curPosition += 70;
                            continue;
                        } else if ("qr_code".equals(itemsBean.getName())) {
                            curPosition += 35;
                            // A QR code takes 35 above and 105 below, 140 dots in total.
                            PrinterHelper.PrintQR(PrinterHelper.BARCODE, "0", curPosition + "", "4", "6", Util.getText(printBarValue));
                            curPosition += 105;
                            continue;
                        } else if ("cargo_space".equals(itemsBean.getName())) {
                            // cargo_space and position_name print a barcode at the current y
                            // without moving first, then fall through to the 35-dot step at the
                            // end of the loop.
                            PrinterHelper.Barcode(PrinterHelper.BARCODE, "128",
                                    "1", "1", "50", "0",
                                    curPosition + "", false, "7", "0", "5", Util.getText(printBarValue));
                        } else if ("position_name".equals(itemsBean.getName())) {
                            PrinterHelper.Barcode(PrinterHelper.BARCODE, "128",
                                    "1", "1", "50", "0",
                                    curPosition + "", false, "7", "0", "5", Util.getText(printBarValue));
                        } else {
                            PrinterHelper.Align(PrinterHelper.CENTER);
                            if (fontSize == 1) {
                                curPosition += 25;
                                curPosition += 10;
                                // Any other item is centred text, with the same 35 or 50 step as
                                // text rows.
                                PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "30", curPosition + "", Util.getText(itemsBean.getValue()));
                            } else {
                                curPosition += 25;
                                curPosition += 10;
                                curPosition += 15;
                                PrinterHelper.SetMag(fontSize + "", fontSize + "");
                                PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "30", curPosition + "", Util.getText(itemsBean.getValue()));
                                PrinterHelper.SetMag("1", "1");

                            }
                            continue;
                        }
                        // Reached only by the cargo_space and position_name branches. The other
                        // branches continue past it.
                        curPosition += 35;
                    }

                }
            }

            // The form-feed command is added only for label paper. Other paper types print without
            // aligning to the next label.
            if (!TextUtils.isEmpty(btPrintDetailsBean.getPaperType()) && btPrintDetailsBean.getPaperType().equals("label")) {
                PrinterHelper.Form();
            }
            // A positive return counts as success. Zero or negative goes to the reconnect hint
            // below.
            int printResult = PrinterHelper.Print();

            // Only the first detail bean reports the result. Later ones stay silent even when they
            // fail.
            if (printCurPosition != 0) {
                return;
            }

            if (printResult > 0) {
                ToastUtil.toastSuccess(Util.getString(R.string.common_bluetooth_printing_is_successful));
            } else {
                bluetoothReconnect();
            }


        } catch (Exception e) {
            // An exception while drawing is reported like a failed print, and again only for the
            // first bean.
            if (printCurPosition != 0) {
                return;
            }
            bluetoothReconnect();
        }
    }

    /**
     * Draws each data row as a label box and a value box, each 50 dots high. The page height is 80
     * dots per row and one copy is printed.
     */
    private void printBoxTest(BtPrintDetailsBean btPrintDetailsBean, int printCount, int printCurPosition) {
        List<BtPrintDetailsBean.DataBean> data = btPrintDetailsBean.getData();

        if (data == null || data.size() == 0) {
            return;
        }

        try {
            int curPosition = 0;
            PrinterHelper.printAreaSize("0", "200", "200", String.valueOf(data.size() * 80), "1");
            PrinterHelper.Align(PrinterHelper.LEFT);
            PrinterHelper.PageWidth(String.valueOf(400));

            for (int i = 0; i < data.size(); i++) {
                BtPrintDetailsBean.DataBean bean = btPrintDetailsBean.getData().get(i);
                // The row y is the index times 50: the third row, index 2, starts at 100.
                curPosition = i * 50;
                PrinterHelper.Box(String.valueOf(0), String.valueOf(curPosition), String.valueOf(150), String.valueOf(50), "2");
                PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", String.valueOf(10), String.valueOf(curPosition + 10), bean.getLabel());
                PrinterHelper.Box(String.valueOf(150), String.valueOf(curPosition), String.valueOf(400), String.valueOf(50), "2");
                PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", String.valueOf(160), String.valueOf(curPosition + 10), bean.getValue());
            }
            // After the loop curPosition holds the last row's y, so one extra empty row of boxes
            // is drawn 50 dots below it.
            PrinterHelper.Box(String.valueOf(0), String.valueOf(curPosition + 50), String.valueOf(150), String.valueOf(50), "2");
            PrinterHelper.Box(String.valueOf(150), String.valueOf(curPosition + 50), String.valueOf(400), String.valueOf(50), "2");

            PrinterHelper.Print();
            // The result of this second print call decides the toast.
            int printResult = PrinterHelper.Print();

            if (printCurPosition != 0) {
                return;
            }

            if (printResult > 0) {
                ToastUtil.toastSuccess(Util.getString(R.string.common_bluetooth_printing_is_successful));
            } else {
                bluetoothReconnect();
            }
        } catch (Exception e) {
            if (printCurPosition != 0) {
                return;
            }
            bluetoothReconnect();
        }
    }

    /**
     * Shared renderer for 40 mm and custom labels. The sizes are in millimetres, and the printer
     * scale is 8 dots per millimetre for height and 7 units per character for width.
     */
    private void print40Size(BtPrintDetailsBean btPrintDetailsBean, int printCount, int printCurPosition
            , int selfWidth, int selfHeight) {
        List<BtPrintDetailsBean.DataBean> data = btPrintDetailsBean.getData();

        if (data == null || data.size() == 0) {
            return;
        }

        try {
            //自定义标签的高度 * 8
            int labelHeight = selfHeight * 8;
            // When the member name equals this fixed value, the height is set to 240 whatever the
            // template says. For a standard 40x30 label that is the same height anyway.
            if ("168808".equals(DFCacheHelper.getMemberName())) {
                labelHeight = 240;
            }

            // Widths of 40 or less turn off field names. This covers every standard 40 label, and
            // the field stays false for the remaining beans in the same doPrintTag call.
            if (selfWidth <= 40) {//宽度太小，不显示标签标题
                isShowFields = false;
            }

            //自定义标签宽度 = 单个字符的宽度7 * 标签宽度
            PrinterHelper.PageWidth(selfWidth * 7 + "");
            //自定义标签大小，单位为 mm * 8
            PrinterHelper.printAreaSize("0", "200", "50", labelHeight + "", printCount + "");
            PrinterHelper.Align(PrinterHelper.CENTER);
            int curPosition = 0;
            // The first single row prints at y 0. Each later single row first moves down 35 for
            // font 1 or 50 for larger fonts.
            boolean isTitle = true;
            for (BtPrintDetailsBean.DataBean bean : data) {
                if (TYPE_SINGLE.equals(bean.getType())) {
                    if (isTitle) {
                        isTitle = false;
                    } else {
                        if (fontSize == 1) {
                            curPosition += 35;
                        } else {
                            curPosition += 35;
                            curPosition += 15;
                        }

                    }

                    String text = Util.getText(bean.getValue());
                    // The title is drawn at the current y, with font 3 when magnified, then moves
                    // 10 further.
                    if ("标题".equals(bean.getLabel())) {

                        text = Util.getText(bean.getValue() + "");
                        if (fontSize == 1) {
                            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", curPosition + "", text);
                        } else {
                            PrinterHelper.SetMag(fontSize + "", fontSize + "");
                            PrinterHelper.Text(PrinterHelper.TEXT, "3", "0", "0", curPosition + "", text);
                            PrinterHelper.SetMag("1", "1");
                        }
                        curPosition += 10;
                    } else if (LABEL_LINE.equals(bean.getLabel())) {
                        // The divider is drawn at the current y without moving first, so it sits
                        // on the line of the previous row.
                        PrinterHelper.Line(0 + "", curPosition + "", "530", curPosition + "", "1");

                    } else {
                        // With field names on, rows are left-aligned as "label：value". Otherwise
                        // the bare value is centred. Values here are not truncated.
                        if (isShowFields) {
                            PrinterHelper.Align(PrinterHelper.LEFT);
                            text = bean.getLabel() + COLON + text;
                        } else {
                            PrinterHelper.Align(PrinterHelper.CENTER);
                        }
                        if (fontSize == 1) {
                            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", curPosition + "", text);
                        } else {
                            PrinterHelper.SetMag(fontSize + "", fontSize + "");
                            PrinterHelper.Text(PrinterHelper.TEXT, "3", "0", "0", curPosition + "", text);
                            PrinterHelper.SetMag("1", "1");
                        }
                    }
                } else if (TYPE_DOUBLE.equals(bean.getType())) {
                    //打印条码
                    List<BtPrintDetailsBean.DataBean.ItemsBean> items = bean.getItems();
                    // The value used for barcode and QR items is chosen the same way as in
                    // print80Size.
                    String printBarValue = null;

                    for (BtPrintDetailsBean.DataBean.ItemsBean itemsBean : items) {
                        if ("bar_code".equals(itemsBean.getName()) || "sku_barcode".equals(itemsBean.getName()) ||
                                "cargo_space".equals(itemsBean.getName()) || "position_name".equals(itemsBean.getName())) {
                            printBarValue = itemsBean.getValue();
                            break;
                        }
                    }

                    if (printBarValue == null) {
                        for (BtPrintDetailsBean.DataBean.ItemsBean itemsBean : items) {
                            if ("goods_no".equals(itemsBean.getName())) {
                                printBarValue = itemsBean.getValue();
                                break;
                            }
                            if ("auxiliary_barcode".equals(itemsBean.getName())) {
                                //辅助条码不为空，取辅助条码
                                if (!TextUtils.isEmpty(itemsBean.getValue())) {
                                    printBarValue = itemsBean.getValue();
                                }
                                break;
                            }
                        }
                    }

                    // The vertical steps differ from print80Size. A barcode moves 35, then 35 more
                    // at the end, and a QR code moves 140. A font-1 text item moves 35 plus 35,
                    // while larger text moves 50 and skips the final step.
                    for (BtPrintDetailsBean.DataBean.ItemsBean itemsBean : items) {
                        PrinterHelper.Align(PrinterHelper.CENTER);
                        if ("bar_shape_code".equals(itemsBean.getName())) {
                            curPosition += 35;
                            PrinterHelper.Barcode(PrinterHelper.BARCODE, "128",
                                    "1", "1", "50", "0",
                                    curPosition + "", false, "7", "0", "5", Util.getText(printBarValue));
                        } else if ("qr_code".equals(itemsBean.getName())) {
                            curPosition += 35;
                            PrinterHelper.PrintQR(PrinterHelper.BARCODE, "0", curPosition + "", "4", "6", Util.getText(printBarValue));
                            curPosition += 105;
                            continue;
                        } else if ("cargo_space".equals(itemsBean.getName())) {
                            PrinterHelper.Barcode(PrinterHelper.BARCODE, "128",
                                    "1", "1", "50", "0",
                                    curPosition + "", false, "7", "0", "5", Util.getText(printBarValue));
                        } else if ("position_name".equals(itemsBean.getName())) {
                            PrinterHelper.Barcode(PrinterHelper.BARCODE, "128",
                                    "1", "1", "50", "0",
                                    curPosition + "", false, "7", "0", "5", Util.getText(printBarValue));
                        } else {
                            PrinterHelper.Align(PrinterHelper.CENTER);
                            if (fontSize == 1) {
                                curPosition += 35;
                                PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", curPosition + "", Util.getText(itemsBean.getValue()));
                            } else {
                                curPosition += 35;
                                curPosition += 15;
                                PrinterHelper.SetMag(fontSize + "", fontSize + "");
                                PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", curPosition + "", Util.getText(itemsBean.getValue()));
                                PrinterHelper.SetMag("1", "1");
                                continue;
                            }
                        }
                        // Reached by barcode, cargo_space, position_name and font-1 text items.
                        curPosition += 35;
                    }
                }
            }

            // The form feed is sent only for label paper, as in the other renderers.
            if (!TextUtils.isEmpty(btPrintDetailsBean.getPaperType()) && btPrintDetailsBean.getPaperType().equals("label")) {
                PrinterHelper.Form();
            }
            int printResult = PrinterHelper.Print();

            // Only the first detail bean reports success or failure.
            if (printCurPosition != 0) {
                return;
            }

            if (printResult > 0) {
                ToastUtil.toastSuccess(Util.getString(R.string.common_bluetooth_printing_is_successful));
            } else {
                bluetoothReconnect();
            }

        } catch (Exception e) {
            if (printCurPosition != 0) {
                return;
            }
            bluetoothReconnect();
        }
    }


    /**
     * 函数名称:110MM的标签- 8字体
     */
    private void print110Size(BtPrintDetailsBean btPrintDetailsBean, int printCount, int printCurPosition) {
        // Fixed 400-dot page. This renderer never magnifies text, although getPrint80Text still
        // truncates by fontSize.
        List<BtPrintDetailsBean.DataBean> data = btPrintDetailsBean.getData();
        int curPosition;

        if (data == null || data.size() == 0) {
            return;
        }

        try {
            curPosition = 0;
            PrinterHelper.printAreaSize("0", "200", "200", "400", printCount + "");
            PrinterHelper.Align(PrinterHelper.CENTER);
            for (BtPrintDetailsBean.DataBean bean : data) {
                if (TYPE_SINGLE.equals(bean.getType())) {
                    if ("标题".equals(bean.getLabel())) {
                        // The title goes at y 5 and reserves only 10 dots.
                        PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "0", "5", getPrint80Text(bean.getValue()));
                        curPosition += 10;
                    } else if (LABEL_LINE.equals(bean.getLabel())) {
                        curPosition += 35;
                        PrinterHelper.Line("", curPosition + "", "530", curPosition + "", "1");

                    } else {
                        // Ordinary rows step 35 and are drawn left-aligned at x 30, prefixed with
                        // the label when field names are on.
                        curPosition += 35;
                        PrinterHelper.Align(PrinterHelper.LEFT);
                        String text = isShowFields ? bean.getLabel() + COLON + getPrint80Text(bean.getValue()) : getPrint80Text(bean.getValue());
                        PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "30", curPosition + "", text);
                    }
                } else if (TYPE_DOUBLE.equals(bean.getType())) {
                    List<BtPrintDetailsBean.DataBean.ItemsBean> items = bean.getItems();

                    //打印条码
                    for (BtPrintDetailsBean.DataBean.ItemsBean itemsBean : items) {
                        PrinterHelper.Align(PrinterHelper.CENTER);
                        // Here the barcode encodes the item's own value and passes true for the
                        // barcode's flag argument, unlike the 40 and 80 renderers. bar_code items
                        // are not drawn at all.
                        if ("bar_shape_code".equals(itemsBean.getName()) || "sku_barcode".equals(itemsBean.getName())) {
                            curPosition += 35;
                            PrinterHelper.Barcode(PrinterHelper.BARCODE, "128",
                                    "1", "1", "50", "0",
                                    curPosition + "", true, "7", "0", "5", Util.getText(itemsBean.getValue()));
                        } else if (!"bar_code".equals(itemsBean.getName())) {
                            // Every other item becomes centred text, 35 dots below the previous
                            // one.
                            curPosition += 35;
                            PrinterHelper.Align(PrinterHelper.CENTER);
                            PrinterHelper.Text(PrinterHelper.TEXT, "8", "0", "30", curPosition + "", getPrint80Text(itemsBean.getValue()));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(btPrintDetailsBean.getPaperType()) && btPrintDetailsBean.getPaperType().equals("label")) {
                PrinterHelper.Form();
            }
            int printResult = PrinterHelper.Print();

            // Only the first detail bean reports the result.
            if (printCurPosition != 0) {
                return;
            }

            if (printResult > 0) {
                ToastUtil.toastSuccess(Util.getString(R.string.common_bluetooth_printing_is_successful));
            } else {
                bluetoothReconnect();
            }


        } catch (Exception e) {
            if (printCurPosition != 0) {
                return;
            }

            bluetoothReconnect();
        }
    }

    /**
     * 蓝牙打印失败提示
     */
    private void bluetoothReconnect() {
        //根据蓝牙连接状态提示打印失败原因
        ThreadPoolUtil.getInstance().execute(() -> {
            // The connection check runs on the pool thread. A connected printer gets the plain
            // failure text, and a disconnected one gets the hint text.
            boolean isConnect = BtActivity.isConnectClassicBt(bluetoothPrintSetBean.getSelectedBDAddress());
            if (isConnect) {
                ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_failed));
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_bluetooth_printing_failed_hint));
            }
        });
    }

    /**
     * 根据字体大小限制打印字数
     */
    private String getPrint80Text(String value) {
        // Truncates to what fits on one line: 19 characters at font 1 and 9 at font 2. For
        // example, a 25-character value at font 1 keeps its first 19. Other font sizes are not
        // truncated.
        if (!TextUtils.isEmpty(value)) {
            if (fontSize == 1) {// 超过19个字，截取前19个字符
                if (value.length() > 19) {
                    value = value.substring(0, 19);
                }
            } else if (fontSize == 2) {// 超过9个字，截取前9个字符
                if (value.length() > 9) {
                    value = value.substring(0, 9);
                }
            }
        }
        // Null or empty values are passed through unchanged to Util.getText.
        return Util.getText(value);
    }

    //收货Sku打印记录保存
    private void receiptPrintLogSave(List<PrintLogBean> list, String printType, String tagTypes) {
        // Sends the receiving print log. The response is ignored because the success handler is
        // empty.
        CommonModel.receiptPrintLogSave(list, printType, tagTypes, new DFHttpCallBack<DFResponse<Object>>(activity) {
            @Override
            public void onSuccess(DFResponse<Object> response) {

            }
        });
    }

    //标签类型，1-吊牌标签，2-普通条码，3-货位标签
    private String getPrintType(int printType) {
        // Maps the type codes to the server template names. An unknown code gives an empty name.
        String tempType;
        switch (printType) {
            case LABEL:
                tempType = "label";
                break;
            case BARCODE:
                tempType = "barcode";
                break;
            case LOCATION:
                tempType = "position";
                break;
            default:
                tempType = "";
        }
        return tempType;
    }

    private static final String TYPE_HANG_TAG = "吊牌标签";
    private static final String TYPE_BARCODE = "普通条码";
    private static final String TYPE_LOCATION = "货位标签";
    /**
     * Row kinds in the detail data. A single row is one label/value pair, and a double row is a
     * group of items that may include barcode or QR codes.
     */
    private static final String TYPE_SINGLE = "single";
    private static final String TYPE_DOUBLE = "double";
    /**
     * Print type codes stored in PrintLabelBean and in the JSON cached under printSource. Restored
     * choices are matched on these values, so they must stay stable.
     */
    private static final int LABEL = 1;
    private static final int BARCODE = 2;
    private static final int LOCATION = 3;

}
