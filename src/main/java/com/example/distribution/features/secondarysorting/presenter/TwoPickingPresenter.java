/*
 * Runs a PDA second-sorting screen. A scanned logistics or order number is resolved to a wave, and
 * the wave's position rows (locationList) are shown as a grid. Each later goods barcode or serial
 * scan moves units on a goods line from sellCount to pickCount, updates the progress bar and saves
 * the state through TwoPickCacheHelper; completed orders can then trigger printing, refund checks,
 * automatic outbound inspection (finishOrder) and the end-of-sorting call. When waveType is "1" or
 * "0", a receive-sorting path is used instead: the server reports progress after each scan, and in
 * type "1" the collection space has to be confirmed by scanning it. Most methods share state
 * through fields, and getWaveDetail must set waveId, billNo and locationList before initPrint, the
 * cache helper and the adapter use them.
 */
package com.example.distribution.features.secondarysorting.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.TwoPickAdapter;
import com.example.distribution.bean.TwoPickingGetWaveNoBean;
import com.example.distribution.bean.wave.ReceiveSortingBean;
import com.example.distribution.bean.wave.SortingInspectionBean;
import com.example.distribution.bean.wave.WaveDetailBean;
import com.example.distribution.bean.wave.WavePickOkBean;
import com.example.distribution.bean.wave.WaveSorting;
import com.example.distribution.dialog.BluetoothCarDialog;
import com.example.distribution.dialog.ScanPrintAddressDialog;
import com.example.distribution.features.secondarysorting.activity.SortingDetailsActivity;
import com.example.distribution.features.secondarysorting.activity.TwoTimesSortingSetActivity;
import com.example.distribution.features.secondarysorting.bean.GoodsDetailsBean;
import com.example.distribution.features.secondarysorting.bean.PickGoodsStatusBean;
import com.example.distribution.features.secondarysorting.bean.TwoPickCacheBean;
import com.example.distribution.features.secondarysorting.util.TwoPickCacheHelper;
import com.example.distribution.model.wave.TwoPickingModel;
import com.example.distribution.util.TwoPickingBloothCarUtil;
import com.example.distribution.view.TwoPickingView;
import com.nbicc.canblue.service.CANBlueAPI;

import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.PrintBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.cache.PrintCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.printManager.PrintPresenter;
import df.jky.pda.common.printManager.PrintWaveManager;
import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.DividerItemDecoration;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TwoPickingPresenter extends BasePresenter<TwoPickingView> {

    /**
     * Cache key that onActivityResult passes to searchGoodsBarcode after a goods selection, so
     * that sortingByOrder saves the line's main barcode instead of the scanned code.
     */
    private static final String MAIN_BARCODE = "main";
    /**
     * ORDER and WAVE are the two printType values and the document types handed to
     * PrintWaveManager.setDocumentType.
     */
    private static final String ORDER = "order";
    private static final String WAVE = "wave";
    private PrintBean printBean;
    private TextView tvLocation;
    private WaitDialog waitDialog;
    /**
     * One entry per sorting position; each holds goods lines whose sellCount is what is still to
     * sort and whose pickCount is what has been sorted. Each detail load replaces the list, and it
     * can come from the cache instead of the server.
     */
    private List<WaveDetailBean> locationList;
    /**
     * Wave number taken from the "DATA_BEAN" intent extra; onResume loads it when no rows are
     * loaded yet.
     */
    private String waveNo;
    private List<WaveDetailBean.GoodsListBean> selectGoodsList;
    private PickSetBean pickSetBean;
    /**
     * Row matched by the latest scan; hang-up, the operation cache and setNum all read it, so it
     * must be set before any of them runs.
     */
    private WaveDetailBean goodsDetailsbean;
    /**
     * Set once endSorting succeeds; after that getOrderDeatil treats the next scan as a new wave
     * lookup instead of a goods barcode.
     */
    private boolean isPickOk = false;
    /**
     * Set by initDetail the first time a count is shown; the end-sorting menu closes the screen
     * directly while it is still false.
     */
    private boolean isHasGoods = false;
    /**
     * Total units of the wave (sellCount plus pickCount in getWaveDetail). automaticInspection
     * sets it to -1 after calling endSorting itself, so the comparison with a non-negative waveNum
     * no longer matches.
     */
    private double allGoodsNum = 0;
    /**
     * Units picked so far, recomputed as the sum of every line's pickCount; when it equals
     * allGoodsNum, sorting ends.
     */
    private double waveNum = 0;
    /**
     * Row number of the last matched position; the adapter uses it to highlight the pane.
     */
    private int rowNo;
    /**
     * Barcode of the last match in searchGoodsBarcode, reused by setNum when the light car reports
     * a pick.
     */
    private String scanSearchKey;
    private Activity activity;
    private TwoPickAdapter mAdapter;
    /**
     * Filled by the end-sorting menu with entries of the form "<rowNo><position text>" for rows
     * that still have units left.
     */
    private List<String> notPickList; //未整单分拣行号
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Light-car helper, created only by initBluetooth; every use is guarded against null.
     */
    private TwoPickingBloothCarUtil bloothCar;
    private static final int REQUEST_CODE_ENABLE_BT = 13;
    public BluetoothCarDialog bluetoothDialog;
    /**
     * When true, sortingByOrder only lights the car and leaves the counts untouched; setNum
     * applies them when the car reports back.
     */
    private boolean bloothCarPick = false;
    private String bluetoothAddr;
    /**
     * Chosen by getSetting from the print-time setting and overwritten by getWaveDetail from the
     * bill type of the first row.
     */
    private String printType;
    /**
     * Bill type for printing; onResume and doPrintWave reset it from printBean.
     */
    private String orderType;
    /**
     * The wave number that was looked up; it is cleared before each detail request and set again
     * on success.
     */
    private String billNo;
    /**
     * Wave id or print batch of the loaded wave; it is the key for every TwoPickCacheHelper call.
     */
    private String waveId;
    private String waveType;
    /**
     * Order ids that still have units left; endSorting sends them and hashes them into its request
     * id.
     */
    private List<String> notOrderList;
    /**
     * When true, getOrderList skips the main-barcode selection and searches directly.
     */
    private boolean isAutoMatchMainBarcode = false;
    private ScanPrintAddressDialog addressDialog;
    private String printAddress = "";
    private PrintWaveManager printWaveManager;
    /**
     * Enabled by getSetting; automaticSorting then pre-picks lines on a fresh wave load.
     */
    private boolean automaticPicking = false;
    private String automaticSortingType;
    /**
     * taskId and groupType are sent by the receive-sorting requests; taskId comes from the first
     * receive row.
     */
    private String taskId, groupType = "";
    /**
     * Derived from the detail response contextId and sent with endSorting.
     */
    private String allocateStartTimeStr;
    private PrintCheckUtil printCheckUtil;
    /**
     * Holds the "success" and "fail" counts that getBuilder puts at the top of the error dialog.
     */
    private final Map<String, String> dataMap = new HashMap<>();
    /**
     * Holds only the order most recently completed by automaticInspection; endSorting sends it for
     * the refund check when isTheLastOne is set.
     */
    private final List<String> orderIds = new ArrayList<>();
    /**
     * Order ids of a print-batch wave, serialized as the document list when printType is ORDER.
     */
    private List<String> batchOrderIdList;
    /**
     * When true, finishOrder keeps the unPickedList entries that endSorting collected instead of
     * clearing them.
     */
    private boolean isEndPicking = false;
    /**
     * Per-order error entries shown by tipErrorMsg; endSorting and finishOrder add to it.
     */
    private List<WavePickOkBean> unPickedList;
    private final TwoPickCacheHelper twoPickCacheHelper = new TwoPickCacheHelper();
    private final TwoPickingModel pickingModel = new TwoPickingModel();
    private String ownerId;
    private boolean isHasSnGoods;
    /**
     * MD5 hashes of the serialized order-id lists of in-flight endSorting and finishOrder
     * requests. A repeated call with the same list is dropped until the first request removes its
     * hash on error or completion.
     */
    private Set<String> requestIds;
    /**
     * Set by automaticInspection when the last row completes, so that endSorting runs the refund
     * check on orderIds; endSorting clears it again.
     */
    private boolean isTheLastOne;
    /**
     * Collection space returned by the last receive scan. While it is set and not confirmed, type
     * "1" blocks pausing and scanning other goods.
     */
    private String currentCollectionSpace;
    /**
     * False in type "1" after each receive scan until the collection space is scanned;
     * receiveWaveSearch sets it back to true.
     */
    private boolean confirmCollectionSpace = true;
    /**
     * Null on the first lookup; afterwards it holds the queryType of the first result of the
     * previous lookup.
     */
    private Integer queryType;

    @Override
    public void init() {
        // Only sets the hint and the scan listener; the listener reads waveType later, when a scan
        // arrives, so running before the intent is read is harmless.
        initView();
        // Snapshot of the pick settings; onResume compares it with the cache to detect changes
        // made in the settings screen.
        pickSetBean = PickSetCache.getPickSetBean();
        activity = getView().getActivity();
        notPickList = new ArrayList<>();
        locationList = new ArrayList<>();
        selectGoodsList = new ArrayList<>();
        notOrderList = new ArrayList<>();
        unPickedList = new ArrayList<>();
        batchOrderIdList = new ArrayList<>();
        requestIds = new HashSet<>();
        printBean = PrintCache.getPrint();
        orderType = printBean.getTwoPickBillType();

        waitDialog = new WaitDialog(getView().getActivity());
        waveNo = getView().getActivity().getIntent().getStringExtra("DATA_BEAN");
        waveType = getView().getActivity().getIntent().getStringExtra("DATA_TYPE");
        // Type "1" sends groupType "1" with receive requests and starts with the collection space
        // unconfirmed.
        if ("1".equals(waveType)) {
            groupType = "1";
            confirmCollectionSpace = false;
        }

        // The listener matches the clicked item by its text, so the order in which items are added
        // only changes how they are displayed.
        final List<String> pop = new ArrayList<>();
        if (!"1".equals(waveType) && !"0".equals(waveType)) {
            pop.add(Util.getString(R.string.dis_local_configuration));
        }
        pop.add(getString(R.string.common_hang_up));
        if ("1".equals(waveType) || "0".equals(waveType)) {
            pop.add(Util.getString(R.string.dis_pause_sorting));
        } else {
            pop.add(Util.getString(R.string.dis_end_sorting));
        }
        if (!"1".equals(waveType) && !"0".equals(waveType) && printBean.isTwoPickSetBtn()) {
            pop.add(Util.getString(R.string.dis_print_document));
        }
        getView().addRightButton(R.mipmap.common_ic_menu, v -> DialogUtil.popupWindow(pop, v, index ->
                headPopupWindowSetListener(pop.get(index))));


        addressDialog = new ScanPrintAddressDialog(getView().getActivity());
        // The submit handler looks for a PC print service whose sn equals the scanned address and
        // caches it when found.
        addressDialog.setSubmitOnclicklistener(v -> {
            printAddress = addressDialog.getEdittext();
            if (TextUtils.isEmpty(printAddress)) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_printer_service_addr));
                return;
            }
            addressDialog.dismiss();
            PrintPresenter.getPcSocketDevices(getView().getActivity(), new CallBack<List<DevicesBean>>() {
                // Kept per request so that onComplete knows whether the device list held the
                // scanned address.
                private boolean matchPrintService = false;

                @Override
                public void onSuccess(List<DevicesBean> devicesBeans) {
                    if (devicesBeans != null && devicesBeans.size() > 0) {
                        for (DevicesBean bean : devicesBeans) {
                            if (printAddress.equals(bean.getSn())) {
                                matchPrintService = true;
                                PrintServiceCache.putPrintService(bean);
                                break;
                            }
                        }
                    }
                }

                // Runs after success or failure: without a match, the raw address is given to
                // printWaveManager, and printing starts either way.
                @Override
                public void onComplete() {
                    if (!matchPrintService) {
                        printWaveManager.setPrintAddress(printAddress);
                    }
                    doPrintWave();
                }
            });
        });
        getView().getTvReset().setOnClickListener(this);
        getView().getTvSortingDetails().setOnClickListener(this);
        // doBack returns true when it has opened the end-sorting confirmation, so the activity is
        // finished here only on false.
        getView().getActivity().getBack().setOnClickListener(v -> {
            if (!doBack()) {
                getView().getActivity().finish();
            }
        });
        // Must follow the printBean load, because the print-time branch reads printBean.
        getSetting();
        printCheckUtil = new PrintCheckUtil(getView().getActivity());

    }

    private void getSetting() {
        // Auto-match is on only when the enable flag is "1" and the match setting contains
        // "sorting".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("sorting");
        }
        // "一单一次" selects per-order printing; any other value prints per wave until getWaveDetail
        // chooses from the bill type.
        if ("一单一次".equals(printBean.getTwoPickPrintTime())) {
            printType = ORDER;
        } else {
            printType = WAVE;
        }

        // Automatic picking needs both the not-check flag "1" and a not-check type containing "6";
        // the goods-attribute types are read for automaticSorting.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))) {
            if (UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE).contains("6")) {
                automaticPicking = true;
                automaticSortingType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }
        }
    }

    private void initPrint() {
        // Built on every detail load with that load's waveId and billNo, so it has to run after
        // getWaveDetail has set them.
        printWaveManager = new PrintWaveManager(getView().getActivity(), waveId, billNo);
        // Printing starts right away only for the "开始分拣" and "定位波次" print times; the other times
        // print from updateGoods, setNum or endSorting.
        if (printBean.isTwoPickSetBtn() && ("开始分拣".equals(printBean.getTwoPickPrintTime()) || "定位波次".equals(printBean.getTwoPickPrintTime()))) {
            startPrintWave();
        }
    }

    private void startPrintWave() {
        // In "扫码打印" mode the address dialog is shown first, and its submit handler calls
        // doPrintWave after the device lookup.
        if ("扫码打印".equals(printBean.getWavePrintMode())) {
            addressDialog.show();
        } else {
            doPrintWave();
        }
    }

    private void doPrintWave() {
        // Per-order mode prints each row that is fully sorted. Otherwise the whole batch is
        // printed (order ids) or the whole wave (waveId), depending on printType.
        if (printBean.isTwoPickSetBtn() && "一单一次".equals(printBean.getTwoPickPrintTime())) {
            printByOrder();
        } else {
            if (ORDER.equals(printType)) {
                printWaveManager.setDocumentType(ORDER, GsonUtil.gsonString(batchOrderIdList));
            } else {
                printWaveManager.setDocumentType(WAVE, waveId);
            }
            printWaveManager.setPrintType(orderType);
            printWaveManager.getWaveLogisticOrder();
            // Restores the configured bill type after printing the wave.
            orderType = printBean.getTwoPickBillType();
        }
    }

    private void doPrintOrder(WaveDetailBean bean) {
        // Builds a single-order print request with document type ORDER and the current bill
        // number.
        PrintOrderBean orderBean = new PrintOrderBean(bean.getOrderId(), bean.getShopId(), bean.getLogisticId(),
                bean.getLogisticNo(), null, ORDER, orderType, null, billNo);
        printCheckUtil.printLogisticsAndInvoice(orderBean, orderType);
    }

    //菜单点击事件
    private void headPopupWindowSetListener(String title) {
        // Opens the local settings screen; onResume detects the changes when the user comes back.
        if (Util.getString(R.string.dis_local_configuration).equals(title)) {
            Intent intent = new Intent(activity, TwoTimesSortingSetActivity.class);
            intent.putExtra("DATA_TYPE", waveType);
            activity.startActivity(intent);
        } else if (Util.getString(R.string.dis_end_sorting).equals(title)) {
            // Rebuilds both lists from the current counts so the dialog lists only rows with units
            // left.
            notPickList.clear();
            notOrderList.clear();
            for (WaveDetailBean goodsBean : locationList) {
                // Sums sellCount over the row's lines; the zero check gives the same result as a
                // plain sum, for example 1 and 3 give 4.
                double sellCount = 0;
                for (WaveDetailBean.GoodsListBean bean : goodsBean.getGoodsList()) {
                    if (sellCount == 0) {
                        sellCount = bean.getSellCount();
                    } else {
                        sellCount = sellCount + bean.getSellCount();
                    }
                }
                if (sellCount > 0) {
                    notPickList.add(goodsBean.getRowNo() + Util.getString(R.string.dis_position));
                    notOrderList.add(goodsBean.getOrderId());
                }
            }
            // When everything is picked and nothing was ever scanned the screen just closes;
            // otherwise the wave is ended without confirmation.
            if (DoubleUtil.e(waveNum, allGoodsNum)) {
                if (!isHasGoods) {
                    getView().getActivity().finish();
                } else {
                    endSorting(false);
                }
            } else {
                // Joins the JSON array text without quotes and brackets, for example ["3X","7X"]
                // becomes 3X,7X. Above 50 rows only the first three are named.
                String gsonStr;
                if (notPickList.size() > 50) {
                    List<String> pickList = notPickList.subList(0, 3);
                    gsonStr = GsonUtil.gsonString(pickList).replace("\"", "").replace("[", "")
                            .replace("]", "") + Util.getString(R.string.dis_uncompleted_tips);
                } else {
                    gsonStr = GsonUtil.gsonString(notPickList).replace("\"", "").replace("[", "")
                            .replace("]", "") + Util.getString(R.string.dis_uncompleted_tips);
                }
                DialogUtil.confirm(getView().getActivity(), gsonStr, v -> endSorting(false));
            }

        } else if (Util.getString(R.string.dis_print_document).equals(title)) {
            // Printing needs a loaded wave.
            if (CollectionUtil.isEmpty(locationList)) {
                ToastUtil.toastFail(Util.getString(R.string.dis_no_wave_number));
                return;
            }
            startPrintWave();
        } else if (Util.getString(R.string.dis_pause_sorting).equals(title)) {
            pauseSortTask();
        } else if (getString(R.string.common_hang_up).equals(title)) {
            // In the receive modes hang-up behaves like pause.
            if ("1".equals(waveType) || "0".equals(waveType)) {
                pauseSortTask();
            } else {
                DialogUtil.confirm(getView().getActivity(), getString(R.string.dis_two_time_sort_suspend_tip),
                        v -> {
                            // Hang-up needs a loaded wave and a matched row, because the cache
                            // saves that row and its count.
                            if (waveId == null || CollectionUtil.isEmpty(locationList) || goodsDetailsbean == null) {
                                Util.playFail();
                                DFToast.toast(R.string.dis_two_time_sort_suspend_fail_tip);
                                return;
                            }
                            String pickNum = "";
                            // Reads the count that initDetail last put on the number panel, so the
                            // restored panel shows the same number.
                            View view = getView().getLayoutLocaionNum().findViewById(R.id.tv_goods_num);
                            if (view instanceof TextView) {
                                pickNum = ((TextView) view).getText().toString();
                            }

                            String location = "" + goodsDetailsbean.getRowNo();
                            String searchKey = getView().getTvScanBarcode().getText().toString();

                            // Saves the current state under waveId before resultPosition clears
                            // the screen; loading the same wave again restores it in
                            // getWaveDetail.
                            twoPickCacheHelper.handUpOperateData(waveId, goodsDetailsbean,
                                    NumberUtil.parseDouble(pickNum), location, searchKey,
                                    rowNo, locationList);
                            resultPosition();
                        });

            }
        }
    }

    private void pauseSortTask() {
        // In type "1" the screen cannot close while a collection space from the last scan is still
        // waiting to be confirmed.
        if ("1".equals(waveType) && !confirmCollectionSpace && !TextUtils.isEmpty(currentCollectionSpace)) {
            ToastUtil.toastFail(R.string.dis_scan_goods_collection_space);
            return;
        }
        getView().getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Print settings are read again because they may have changed while another screen was
        // open.
        printBean = PrintCache.getPrint();
        orderType = printBean.getTwoPickBillType();
        // A change of pane size or display style makes the saved layout stale, so the cache for
        // this wave is dropped and the screen is reset.
        if (pickSetBean.getTwoPaneSize() != PickSetCache.getPickSetBean().getTwoPaneSize()
                || !StringUtil.equals(pickSetBean.getTwoPickStyle(), PickSetCache.getPickSetBean().getTwoPickStyle())) {
            if (waveId != null) {
                twoPickCacheHelper.clearOperateData(waveId);
            }
            resultPosition();
        }

        // Compared against the old snapshot before it is replaced below; after a reset the list is
        // empty and initWindowStyle returns early.
        if (pickSetBean != null && !StringUtil.equals(pickSetBean.getTwoPickStyle(), PickSetCache.getPickSetBean().getTwoPickStyle())) {
            initWindowStyle();
        }
        pickSetBean = PickSetCache.getPickSetBean();
        // Loads the intent's wave only when no rows are present, for example on first start or
        // after the reset above emptied locationList.
        if (!TextUtils.isEmpty(waveNo) && CollectionUtil.isEmpty(locationList)) {
            getWaveDetail(waveNo);
        }
    }

    /**
     * Removes duplicate goods lines by main barcode plus barcode, keeping the first line for each
     * key; lines with keys A1, A1 and A2 give two entries. The result follows the HashSet's
     * iteration order, and the empty placeholder bean is always replaced because each key comes
     * from the list.
     */
    private static List<WaveDetailBean.GoodsListBean> getMainGoodsList(List<WaveDetailBean.GoodsListBean> list) {
        Set<String> idSet = new HashSet<>();
        for (WaveDetailBean.GoodsListBean bean : list) {
            idSet.add(bean.getMainBarcode() + bean.getBarcode());
        }
        List<WaveDetailBean.GoodsListBean> mainGoodsList = new ArrayList<>();
        for (String id : idSet) {
            WaveDetailBean.GoodsListBean goodsListBean = new WaveDetailBean.GoodsListBean();
            for (WaveDetailBean.GoodsListBean bean : list) {
                if (id.equals(bean.getMainBarcode() + bean.getBarcode())) {
                    goodsListBean = bean;
                    break;
                }
            }
            mainGoodsList.add(goodsListBean);
        }
        return mainGoodsList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns off every light and closes the print connection before the cache helper is
        // released.
        PrintUtil.printAlive = false;
        if (bloothCar != null) {
            bloothCar.turnOffAll(false);
        }
        if (printWaveManager != null) {
            printWaveManager.close();
        }
        twoPickCacheHelper.release();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Reset asks for confirmation, then drops the saved state for this wave and clears the
        // screen.
        if (vId == R.id.tv_reset) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_sorting_reset_tips),
                    v13 -> {
                        if (waveId != null) {
                            twoPickCacheHelper.clearOperateData(waveId);
                        }
                        resultPosition();
                    });

        } else if (vId == R.id.tvSortingDetails) {
            // The details screen gets the rows, the highlighted row, the pane size and the current
            // barcode, serialized to JSON in one extra.
            Intent intent = new Intent(getView().getActivity(), SortingDetailsActivity.class);
            String searchKey = getView().getTvScanBarcode().getText().toString();
            intent.putExtra("DATA_BEAN", GsonUtil.gsonString(new GoodsDetailsBean(locationList, rowNo, pickSetBean.getPaneSize(), searchKey)));
            getView().getActivity().startActivity(intent);
        }
    }

    private void resultPosition() {
        // The success sound plays even when there is nothing to clear.
        Util.playSuccess();
        if (locationList == null || locationList.isEmpty()) {
            return;
        }
        // Clears the lists in place, resets the panels, the counters and the progress, and hands
        // the emptied list to the adapter.
        locationList.clear();
        selectGoodsList.clear();
        getView().getEtgoodsCode().setHint(Util.getString(R.string.dis_sorting_scanning_tips));
        getView().getEtgoodsCode().requestFocus();
        getView().getLayoutLocaionNum().removeAllViews();
        getView().getLayoutLocaionNum().setVisibility(View.GONE);
        getView().getLayoutWindow().setVisibility(View.GONE);
        getView().getlayoutbottom().setVisibility(View.GONE);
        getView().getTvWavecode().setText("");
        getView().getTvPickTotal().setText("0 / 0");
        getView().getTvScanBarcode().setText("");
        setProgressBar(0);
        allGoodsNum = 0;
        waveNum = 0;
        getView().getRecyclerView().removeAllViews();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged(locationList, 0, "", pickSetBean.getTwoPaneSize());
        }
        if (bloothCar != null) {
            bloothCar.turnOffAll(true);
        }
        // The receive modes have no scan-driven wave lookup, so their task is fetched again at
        // once.
        if ("1".equals(waveType) || "0".equals(waveType)) {
            getReceiveWaveDetail();
        }
        // A reset also drops any pending collection space; type "1" starts unconfirmed again.
        currentCollectionSpace = "";
        if ("1".equals(waveType)) {
            confirmCollectionSpace = false;
        }
    }

    private void initWindowStyle() {
        if (locationList == null || locationList.isEmpty()) {
            return;
        }
        // "窗格显示" shows the grid, but only once an adapter is attached; any other style shows the
        // single-position number panel.
        if (!TextUtils.isEmpty(pickSetBean.getTwoPickStyle()) && "窗格显示".equalsIgnoreCase(pickSetBean.getTwoPickStyle())) {
            getView().getLayoutLocaionNum().setVisibility(View.GONE);
            if (getView().getRecyclerView().getAdapter() != null) {
                getView().getLayoutWindow().setVisibility(View.VISIBLE);
            }
        } else {
            getView().getLayoutLocaionNum().setVisibility(View.VISIBLE);
            getView().getLayoutWindow().setVisibility(View.GONE);
        }

    }


    private void initView() {
        getView().getEtgoodsCode().setHint(Util.getString(R.string.dis_sorting_scanning_tips));
        // Clears the field and routes the scan: the receive modes search the loaded task, the
        // others look up a wave or goods.
        getView().getEtgoodsCode().setOnScanListener(s -> {
            InputMethodUtil.hideInput(getView().getEtgoodsCode());
            getView().getEtgoodsCode().setText("");
            if ("1".equals(waveType) || "0".equals(waveType)) {
                receiveWaveSearch(s);
            } else {
                getOrderDeatil(s);
            }
            return false;
        });
    }

    private void receiveWaveSearch(String code) {
        // A scan equal (ignoring case) to the pending collection space confirms it: the location
        // text turns green and the next scan expects goods.
        if (!confirmCollectionSpace
                && !TextUtils.isEmpty(currentCollectionSpace)
                && currentCollectionSpace.equalsIgnoreCase(code)) {
            Util.playSuccess();
            confirmCollectionSpace = true;
            currentCollectionSpace = "";
            getView().getEtgoodsCode().setHint(Util.getString(R.string.dis_scan_goods_barcode));
            if (tvLocation != null) {
                tvLocation.setTextColor(ContextCompat.getColor(getView().getActivity(), R.color.common_color_green));
            }
            return;
        }

        // Sorts the first goods line whose barcode matches according to BarcodeUtil.matchIntercept
        // and leaves both loops.
        boolean mode = false;
        for (WaveDetailBean bean : locationList) {
            for (WaveDetailBean.GoodsListBean listBean : bean.getGoodsList()) {
                if (BarcodeUtil.matchIntercept(listBean.getBarcode(), code) != 0) {
                    scanSorting(listBean);
                    mode = true;
                    break;
                }
            }
            if (mode) {
                break;
            }
        }
        // A code that matches no barcode is checked as a serial number only when the task has
        // serial-number goods.
        if (!mode) {
            if (isHasSnGoods) {
                getSelectsn(code);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn));
            }
        }
    }

    private void endSorting(boolean isHangUp) {
        // Lights are turned off before the request whatever its result.
        if (bloothCar != null) {
            bloothCar.turnOffAll(true);
        }
        // The wave code shown on screen identifies the wave to end; when it is empty the activity
        // is asked to finish, and the method still goes on.
        String tvWave = getView().getTvWavecode().getText().toString();
        if (TextUtils.isEmpty(tvWave)) {
            getView().getActivity().finish();
        }
        String isCulling;
        // The culling setting is sent as "1" or "0".
        if (printBean.isCulling()) {
            isCulling = "1";
        } else {
            isCulling = "0";
        }
        notOrderList.clear();
        // Recomputes the orders that still have units left; for a complete wave the list is empty
        // and the request id is the hash of "[]".
        for (WaveDetailBean goodsBean : locationList) {
            double sellCount = 0;
            for (WaveDetailBean.GoodsListBean bean : goodsBean.getGoodsList()) {
                sellCount += bean.getSellCount();
            }
            if (sellCount > 0) {
                notOrderList.add(goodsBean.getOrderId());
            }
        }
        // The request id depends only on the remaining order ids, so a second end request for the
        // same set is dropped while the first is in flight.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(notOrderList));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);

        pickingModel.endSorting(tvWave, isCulling, GsonUtil.gsonString(notOrderList), allocateStartTimeStr,
                new DFHttpCallBack<DFResponse<WaveSorting>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<WaveSorting> response) {
                        getView().showProgress(false);
                        // Success drops the saved state, since the wave cannot be resumed anymore.
                        if (response.getCode() == 200) {
                            twoPickCacheHelper.clearOperateData(waveId);
                            // A hang-up from the back key only needs the wave ended, then the
                            // screen closes.
                            if (isHangUp) {
                                ToastUtil.toastSuccess(Util.getString(R.string.dis_sorting_success));
                                getView().getActivity().finish();
                                return;
                            }
                            // Marks the wave finished so the next scan is treated as a new wave
                            // lookup.
                            isPickOk = true;
                            unPickedList.clear();
                            notOrderList.clear();
                            List<String> orderIds = new ArrayList<>();
                            List<String> autoInspection = new ArrayList<>();
                            // Splits rows by autoOut: "2" rows are candidates for inspection here,
                            // and "0" rows get an error entry below.
                            for (WaveDetailBean bean : locationList) {
                                if ("2".equals(bean.getAutoOut())) {
                                    orderIds.add(bean.getOrderId());
                                }
                                if ("0".equals(bean.getAutoOut())) {
                                    autoInspection.add(bean.getOrderId());
                                }
                            }
                            // The last order was completed by automaticInspection, so only that
                            // order (the field orderIds) goes to the refund check.
                            if (isTheLastOne) {  //发货单全部分拣完
                                isTheLastOne = false;
                                checkRefund(TwoPickingPresenter.this.orderIds);
                            } else {
                                // A row with autoOut "2" becomes a candidate when at least one of
                                // its lines has sellCount 0.
                                if (!CollectionUtil.isEmpty(orderIds)) {
                                    List<String> data = new ArrayList<>();
                                    for (WaveDetailBean bean : locationList) {
                                        for (String id : orderIds) {
                                            if (bean.getOrderId().equals(id)) {
                                                for (WaveDetailBean.GoodsListBean bean1 : bean.getGoodsList()) {
                                                    if (bean1.getSellCount() == 0) {
                                                        data.add(bean.getOrderId());
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        WavePickOkBean okBean;
                                        // A row with any line still to sort gets one "not fully
                                        // sorted" entry.
                                        for (WaveDetailBean.GoodsListBean bean1 : bean.getGoodsList()) {
                                            if (bean1.getSellCount() == 0) {
                                                continue;
                                            }
                                            okBean = new WavePickOkBean();
                                            okBean.setRowNo(bean.getRowNo());
                                            okBean.setErrorMsg("发货单未完全分拣");
                                            okBean.setOrderNo(bean.getOrderNo());
                                            okBean.setOrderId(bean.getOrderId());
                                            unPickedList.add(okBean);
                                            break;
                                        }

                                        // For autoOut "0" rows: with an empty unPickedList an
                                        // entry is added directly. Otherwise one is added at the
                                        // first existing entry with a different order id, and none
                                        // is added when every entry has this row's order id.
                                        for (String id : autoInspection) {
                                            if (id.equals(bean.getOrderId())) {  //没有开启自动验货
                                                if (!CollectionUtil.isEmpty(unPickedList)) {
                                                    for (int i = 0; i < unPickedList.size(); i++) {
                                                        if (unPickedList.get(i).getOrderId().equals(id)) {
                                                            continue;
                                                        } else {
                                                            okBean = new WavePickOkBean();
                                                            okBean.setRowNo(bean.getRowNo());
                                                            okBean.setErrorMsg("发货单未开启自动验货");
                                                            okBean.setOrderNo(bean.getOrderNo());
                                                            okBean.setOrderId(bean.getOrderId());
                                                            unPickedList.add(okBean);
                                                            break;
                                                        }
                                                    }
                                                    break;
                                                } else {
                                                    okBean = new WavePickOkBean();
                                                    okBean.setRowNo(bean.getRowNo());
                                                    okBean.setErrorMsg("发货单未开启自动验货");
                                                    okBean.setOrderNo(bean.getOrderNo());
                                                    okBean.setOrderId(bean.getOrderId());
                                                    unPickedList.add(okBean);
                                                    break;
                                                }

                                            }
                                        }
                                    }
                                    // With candidates, the refund check leads to finishOrder, and
                                    // isEndPicking keeps the entries collected above. Without any,
                                    // the error dialog shows zero successes and all collected
                                    // entries as failures.
                                    if (!CollectionUtil.isEmpty(data)) {
                                        isEndPicking = true;
                                        checkRefund(data);
                                    } else {
                                        dataMap.put("success", "0");
                                        dataMap.put("fail", unPickedList.size() + "");
                                        tipErrorMsg(response.getResult().getContextId());
                                    }
                                }
                            }
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_sorting_success));
                            getView().getEtgoodsCode().requestFocus();
                            getView().getEtgoodsCode().setHint(Util.getString(R.string.dis_sorting_scanning_tips));
                            // The "分拣完成" print time prints here, once the wave has been ended.
                            if (printBean.isTwoPickSetBtn() && "分拣完成".equals(printBean.getTwoPickPrintTime())) {
                                startPrintWave();
                            }
                        } else {
                            // On a business error the hash is removed so the same request can be
                            // sent again.
                            ExceptionUtil.showException(getView().getActivity(), "TWICE_PICK", ResponseUtil.error(response));
                            requestIds.remove(pdaRequestId);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        getView().showProgress(false);
                        PrintUtil.toastMakeText(msg);
                        // Network errors also free the request id so a retry is possible.
                        requestIds.remove(pdaRequestId);
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        // getView can be null here when the screen was closed before the response
                        // came back.
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                        requestIds.remove(pdaRequestId);
                        super.onComplete();
                    }
                });
    }

    private void tipErrorMsg(String contextId) {
        // Sorted by row so the message lists positions in ascending order.
        Collections.sort(unPickedList, (bean1, bean2) -> bean1.getRowNo() - bean2.getRowNo());
        StringBuilder dig = getBuilder(dataMap);
        StringBuilder errorMes = new StringBuilder();
        List<String> orders = new ArrayList<>();
        for (WavePickOkBean bean : unPickedList) {
            // Each failure becomes a line of the form "[rowNo] orderNo：errorMsg".
            errorMes.append("[").append(bean.getRowNo()).append("] ").append(bean.getOrderNo()).append("：").append(bean.getErrorMsg()).append("\n");
            orders.add(0, bean.getOrderNo());
        }
        dig.append(errorMes).append("\n").append("错误码：").append(contextId);

        // Order numbers are deduplicated through a HashSet and joined with commas, without quotes
        // or brackets, for the copyable part of the dialog.
        Set<String> data = new HashSet<>(orders);
        DialogUtil.exception(activity, Util.getString(R.string.dialog_exception_tip_title), dig.toString(),
                GsonUtil.toJson(data).replace("[", "").replace("]", "").replace("\"", ""), null);
    }

    private StringBuilder getBuilder(Map<String, String> dataMap) {
        // A key missing from dataMap appends "null" to the text.
        return new StringBuilder()
                .append("自动出库验货：")
                .append("成功").append(dataMap.get("success")).append("单,失败").append(dataMap.get("fail")).append("单！")
                .append("\n");
    }

    private void initDetail(WaveDetailBean bean, double goodsNum, String location, String searchKey) {
        // A new number panel is inflated on each call; callers remove the previous one first so
        // only one is shown.
        isHasGoods = true;
        View view = getView().getActivity().getLayoutInflater().inflate(R.layout.dis_sorting_number, null);

        tvLocation = view.findViewById(R.id.tv_location);
        TextView tvGoodsNum = view.findViewById(R.id.tv_goods_num);
        TextView tvUnit = view.findViewById(R.id.tv_goods_unit);
        TextView tvCom = view.findViewById(R.id.tvNumber);

        tvLocation.setText(location);
        // Orange marks a position that has not been confirmed; receiveWaveSearch turns it green
        // when the collection space is scanned.
        tvLocation.setTextColor(ContextCompat.getColor(getView().getActivity(), R.color.common_color_orange));

        // Type "1" announces a collection position and hides the number label; the other types
        // announce a sorting position.
        if ("1".equals(waveType)) {
            DFSpeeckUtil.speeck(location + "集货位");
            tvCom.setVisibility(View.GONE);
        } else {
            DFSpeeckUtil.speeck(location + Util.getString(R.string.dis_position));
        }

        // In "逐件扫描" mode each scan is one unit, so the count is neither shown nor spoken.
        if ("逐件扫描".equals(pickSetBean.getTwoScanType())) {
            tvGoodsNum.setVisibility(View.GONE);
            tvUnit.setVisibility(View.GONE);
        } else {
            tvGoodsNum.setVisibility(View.VISIBLE);
            tvUnit.setVisibility(View.VISIBLE); //单位
            tvGoodsNum.setText(CountUtil.countToStr(goodsNum));
            DFSpeeckUtil.speeck(CountUtil.countToStr(goodsNum) + " " + Util.getString(R.string.dis_individual));
        }

        getView().getTvSendSumber().setText(bean.getOrderNo());
        getView().getTvScanBarcode().setText(searchKey);
        getView().getLayoutLocaionNum().addView(view);
    }

    private void getOrderList(List<WaveDetailBean> detailBeanList, String searchKey) {
        selectGoodsList.clear();
        // Unless auto-match is on, lines whose main barcode equals the scan are collected; when
        // more than one distinct goods matches, the user chooses in SelectGoodsActivity and
        // onActivityResult continues the search.
        if (!isAutoMatchMainBarcode) {
            for (WaveDetailBean bean : detailBeanList) {
                for (WaveDetailBean.GoodsListBean goodsBean : bean.getGoodsList()) {
                    if (searchKey.equalsIgnoreCase(goodsBean.getMainBarcode())) {
                        selectGoodsList.add(goodsBean);
                    }
                }
            }

            selectGoodsList = getMainGoodsList(selectGoodsList);
            if (selectGoodsList.size() > 1) {
                SelectGoodsActivity.start(getView().getActivity(), selectGoodsList);
                return;
            }
        }
        // One match or none goes straight to the barcode search, which also matches main barcode
        // and skuId.
        updateGoods(searchGoodsBarcode(searchKey, ""));
    }

    private void updateGoods(PickGoodsStatusBean map) {
        // A null status means the serial-number lookup has taken over and reports its own result.
        if (map == null) {
            return;
        }
        boolean isSorting = map.isContain();
        boolean isSortingEnd = map.isOk();
        // Nothing matched; the grid is refreshed without highlighting a barcode.
        if (!isSorting) {
            ToastUtil.toastFail(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn));
            mAdapter.notifyDataSetChanged(locationList, rowNo, "", pickSetBean.getTwoPaneSize());
            return;
        }
        // Per-order printing is checked after every matched scan, and printByOrder skips rows
        // already printed.
        if (printBean.isTwoPickSetBtn() && "一单一次".equals(printBean.getTwoPickPrintTime())) {
            startPrintWave();
        }
        // isOk is true when every matching line has nothing left, which includes the case where
        // this scan took the last unit.
        if (isSortingEnd) {
            ToastUtil.toastFail(Util.getString(R.string.dis_goods_sorting_completed));
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged(locationList, rowNo, "", pickSetBean.getTwoPaneSize());
            }
        } else {
            Util.playSuccess();
        }
    }

    private PickGoodsStatusBean searchGoodsBarcode(String barcode, String cacheKey) {
        boolean isSorting = false;
        // The panel is rebuilt by initDetail when a line is sorted.
        getView().getLayoutLocaionNum().removeAllViews();
        showEnd:
        for (WaveDetailBean goodsBean : locationList) {
            boolean isSort = false;
            for (WaveDetailBean.GoodsListBean bean : goodsBean.getGoodsList()) {
                if (TextUtils.isEmpty(bean.getBarcode())) {
                    continue;
                }
                // The barcode field can hold several comma-separated codes; both sides are
                // upper-cased, so "abc,DEF" matches the scan "def".
                List<String> codes = Arrays.asList(bean.getBarcode().toUpperCase().split(","));
                if (codes.contains(barcode.toUpperCase()) ||
                        barcode.equalsIgnoreCase(bean.getMainBarcode()) ||
                        barcode.equalsIgnoreCase(bean.getSkuId())) {
                    // The position and key are recorded even when the line has nothing left, so
                    // the highlight moves to it.
                    rowNo = goodsBean.getRowNo();
                    scanSearchKey = barcode;
                    goodsDetailsbean = goodsBean;
                    if (bean.getSellCount() > 0) {
                        isSort = true;
                    }
                    // In every mode except "批量分拣", the first matching line with units left is
                    // sorted and the search stops. "批量分拣" goes on through all matching lines.
                    if (!"批量分拣".equals(pickSetBean.getTwoScanType())) {
                        if (bean.getSellCount() > 0) {
                            isSorting = true;
                            sortingByOrder(bean, barcode, cacheKey);
                            goodsBean.setSorting(isSort);
                            break showEnd;
                        }
                    }

                    // A matching line with sellCount 0 also reaches here; sortingByOrder then
                    // changes nothing because 0 is below goodsNum, which is at least 1.
                    isSorting = true;
                    sortingByOrder(bean, barcode, cacheKey);
                }
            }
            // Marks each row as still open for this barcode or not, for the adapter.
            goodsBean.setSorting(isSort);
        }

        // Completed orders are inspected first; the wave is then ended when every unit is picked.
        automaticInspection();
        if (DoubleUtil.e(waveNum, allGoodsNum)) {
            endSorting(false);
        }

        // No line matched, so the code may be a serial number; that lookup is asynchronous.
        if (!isSorting && isHasSnGoods) {
            getSelectsn(barcode);
            return null;
        }

        // Second pass: the result stays true only if no matching line has units left.
        boolean isSortingEnd = true;
        end:
        for (WaveDetailBean goodsBean : locationList) {
            for (WaveDetailBean.GoodsListBean bean : goodsBean.getGoodsList()) {
                if (!isSortingEnd) {
                    break end;
                }
                if (TextUtils.isEmpty(bean.getBarcode())) {
                    continue;
                }
                final List<String> codes = Arrays.asList(bean.getBarcode().toUpperCase().split(","));
                if (codes.contains(barcode.toUpperCase()) ||
                        barcode.equalsIgnoreCase(bean.getMainBarcode()) ||
                        barcode.equalsIgnoreCase(bean.getSkuId())) {
                    if (bean.getSellCount() > 0) {
                        isSortingEnd = false;
                        break;
                    }
                }
            }
        }

        PickGoodsStatusBean pickStatusBean = new PickGoodsStatusBean();
        pickStatusBean.setContain(isSorting);
        pickStatusBean.setOk(isSortingEnd);
        return pickStatusBean;
    }

    private void sortingByOrder(WaveDetailBean.GoodsListBean bean, String barcode, String cacheKey) {
        double goodsNum;
        // "逐单扫描" and "批量分拣" take the line's whole remaining count in one scan; every other mode
        // takes one unit. For example sellCount 3 gives goodsNum 3, leaving sell 0 and pick 3.
        if ("逐单扫描".equals(pickSetBean.getTwoScanType()) || "批量分拣".equals(pickSetBean.getTwoScanType())) {
            goodsNum = bean.getSellCount() == 0 ? 1 : bean.getSellCount();
        } else {
            goodsNum = 1;
        }

        if (bean.getSellCount() >= goodsNum) {
            // With the light car the counts are applied later by setNum.
            if (bloothCarPick) {
                bloothCar.openLights(bean, false, goodsNum, "", "", this.rowNo);
            } else {
                bean.setSellCount(bean.getSellCount() - goodsNum);
                bean.setPickCount(bean.getPickCount() + goodsNum);
                // Picked units are re-summed over the whole wave instead of being incremented.
                waveNum = 0;
                for (WaveDetailBean goodsBean : locationList) {
                    for (WaveDetailBean.GoodsListBean listBean : goodsBean.getGoodsList()) {
                        if (waveNum == 0) {
                            waveNum = listBean.getPickCount();
                        } else {
                            waveNum += listBean.getPickCount();
                        }
                    }
                }
                setProgressBar();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged(locationList, rowNo, barcode, pickSetBean.getTwoPaneSize());
                }
                getView().getlayoutbottom().setVisibility(View.VISIBLE);
                // A non-empty cacheKey replaces the barcode that is saved and shown: the scanned
                // serial from getSelectsn, or the line's main barcode for MAIN_BARCODE.
                if (!TextUtils.isEmpty(cacheKey)) {
                    barcode = cacheKey;
                    if (cacheKey.equals(MAIN_BARCODE)) {
                        barcode = bean.getMainBarcode();
                    }
                }
                // Saved before the display is updated, so hang-up or a reload restores this step.
                twoPickCacheHelper.saveOperateData(waveId, goodsDetailsbean, goodsNum
                        , "" + goodsDetailsbean.getRowNo(), barcode, rowNo, locationList);
                initDetail(goodsDetailsbean, goodsNum, "" + goodsDetailsbean.getRowNo(), barcode);
                initWindowStyle();
            }
        }
    }

    private void setProgressBar() {
        getView().getTvPickTotal().setText(CountUtil.countToStr(waveNum)
                + "/" + CountUtil.countToStr(allGoodsNum));

        // Percentage rounded to a whole number; 3 of 8 gives 37.5, shown as 38. With both values 0
        // the division gives NaN and Math.round returns 0.
        double doubleValue = waveNum * 1.0 / allGoodsNum * 100;
        long progressNum = Math.round(doubleValue);
        setProgressBar(progressNum);
    }

    private void printByOrder() {
        // Prints each row not printed yet whose lines all have sellCount 0; the flag is set before
        // the request so a later call skips the row.
        if (printBean.isTwoPickSetBtn() && "一单一次".equals(printBean.getTwoPickPrintTime())) {
            for (WaveDetailBean bean : locationList) {
                if (!bean.isPrint()) {
                    boolean isEmpty = true;
                    for (WaveDetailBean.GoodsListBean goodsListBean : bean.getGoodsList()) {
                        if (goodsListBean.getSellCount() == 0) {
                            continue;
                        }
                        isEmpty = false;
                        break;
                    }
                    if (isEmpty) {
                        bean.setPrint(true);
                        doPrintOrder(bean);
                    }
                }
            }
        }
    }

    private void automaticInspection() {
        // Only rows not yet marked pickOk are checked, so each row is handled once.
        for (int i = 0; i < locationList.size(); i++) {
            WaveDetailBean bean = locationList.get(i);
            if (bean.isPickOk()) {
                continue;
            }

            // This local flag hides the field of the same name; it is true when every line of the
            // row has sellCount 0.
            boolean allGoodsNum = true;
            for (WaveDetailBean.GoodsListBean goodsListBean : bean.getGoodsList()) {
                if (goodsListBean.getSellCount() == 0) {
                    continue;
                }
                allGoodsNum = false;
                break;
            }
            if (allGoodsNum) {
                bean.setPickOk(true);
                // orderIds is cleared for each completed row, so it never holds more than one
                // order.
                orderIds.clear();
                // Only rows with autoOut "1" go through the refund check and inspection here.
                if ("1".equals(bean.getAutoOut())) {
                    orderIds.add(bean.getOrderId());
                    isEndPicking = false;
                    // When this row completes the wave, allGoodsNum is set to -1 so the caller's
                    // equality check cannot end the wave a second time. endSorting then runs the
                    // refund check for this order.
                    if (isAllPickOk()) {  //所有发货单全部分拣完
                        isTheLastOne = true;
                        this.allGoodsNum = -1;
                        endSorting(false);
                        break;
                    }
                    // A copy is passed because the callbacks keep the list while orderIds is
                    // cleared for the next completed row.
                    checkRefund(new ArrayList<>(orderIds));
                }
            }
        }
    }

    private boolean isAllPickOk() {
        boolean isAutoOutAllPickOk = true;
        for (WaveDetailBean bean : locationList) {
            if (!bean.isPickOk()) {
                isAutoOutAllPickOk = false;
                break;
            }
        }
        return isAutoOutAllPickOk;
    }

    private void checkRefund(final List<String> data) {
        // An empty list sends no request.
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        // A refund check that passes shows the refund tips; a failure shows the failure dialog,
        // and if the user confirms the orders are still finished.
        RefundCheckUtil.orderRefundCheck(getView().getActivity(), 1, data, new CallBack<List<RefundOrderBean>>() {
            @Override
            public void onSuccess(List<RefundOrderBean> refundOrderBeans) {
                showRefundTips(refundOrderBeans, data);
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                Util.playFail();
                RefundCheckUtil.showRefundFail(getView().getActivity(), msg, new CallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean != null && aBoolean) {
                            finishOrder(data, 1);
                        }
                    }
                });
            }
        });
    }

    private void showRefundTips(List<RefundOrderBean> refundOrderBeans, final List<String> data) {
        RefundCheckUtil.showRefundTips(getView().getActivity(), refundOrderBeans, false, new RefundCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Only an explicit true from the dialog finishes the orders with the expiry check
                // on (1).
                if (aBoolean != null && aBoolean) {
                    finishOrder(data, 1);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    private void finishOrder(List<String> orderIdList, final int isCheckExpire) {
        // The wave code shown on screen is sent as the context of the request.
        final String contextId = getView().getTvWavecode().getText().toString();
        // Same duplicate guard as endSorting: the hash of the order-id list is kept until the
        // request ends.
        final String requestId = MD5Util.getMd5Value(GsonUtil.gsonString(orderIdList));
        if (requestIds.contains(requestId)) {
            return;
        }
        requestIds.add(requestId);
        pickingModel.finishOrder(contextId, GsonUtil.gsonString(orderIdList), "" + isCheckExpire,
                new DFHttpCallBack<DFResponse<SortingInspectionBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<SortingInspectionBean> response) {
                        if (response.getCode() == 200) {
                            // Unless endSorting collected entries for this call, old entries are
                            // cleared so only this response's errors are shown.
                            if (!isEndPicking) {
                                unPickedList.clear();
                            }
                            // An approvalFlowSuccess of "0" shows the approval message, and
                            // processing continues.
                            if (response.getResult().getData() != null && "0".equals(response.getResult().getData().getApproveFlowSuccess())) {
                                Util.playFail();
                                DialogUtil.tip(getView().getActivity(), ResponseUtil.error(response.getResult().getData().getApproveFlowMsg(), response));
                            }
                            // No data and no errors means the inspection succeeded.
                            if (response.getResult().getData() == null && CollectionUtil.isEmpty(unPickedList)) {
                                ToastUtil.toastSuccess(getString(R.string.common_out_store_check_success));
                                return;
                            }
                            SortingInspectionBean orderAutoOutNumberBean =
                                    response.getResult().getData();
                            if (orderAutoOutNumberBean == null) {
                                ToastUtil.toastFail(ResponseUtil.error(getString(R.string.common_abnormal_data),
                                        response.getResult().getContextId()));
                                return;
                            }
                            // Abnormal orders from the server are added to the local failures for
                            // one combined dialog.
                            if (!CollectionUtil.isEmpty(orderAutoOutNumberBean.getAbnormalList())) {
                                for (SortingInspectionBean.AbnormalBean bean : orderAutoOutNumberBean.getAbnormalList()) {
                                    WavePickOkBean okBean = new WavePickOkBean();
                                    okBean.setRowNo(bean.getRowNo());
                                    okBean.setErrorMsg(bean.getErrorMsg());
                                    okBean.setOrderNo(bean.getOrderNo());
                                    unPickedList.add(okBean);
                                }
                            }
                            if (!CollectionUtil.isEmpty(unPickedList)) {
                                dataMap.put("success", orderAutoOutNumberBean.getSuccessOrderCount());
                                dataMap.put("fail", unPickedList.size() + "");
                                tipErrorMsg(response.getResult().getContextId());
                            } else {
                                ToastUtil.toastSuccess(getString(R.string.common_out_store_check_success));
                            }
                        } else {
                            // For this sub-code with expired order numbers, the numbers are listed
                            // and confirming sends the request again with the expiry check off
                            // (0).
                            if (response.getResult().getData() != null && "0059310027".equals(response.getSubCode()) &&
                                    !CollectionUtil.isEmpty(response.getResult().getData().getExpireOrderNos())) {
                                DialogUtil.exception(getView().getActivity(), Util.toStringList(response.getResult().getData().getExpireOrderNos()),
                                        v -> finishOrder(orderIdList, 0));
                                return;
                            }
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFail(msg);
                        requestIds.remove(requestId);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        requestIds.remove(requestId);
                    }
                });
    }

    private void setProgressBar(double progressNum) {
        getView().getProgressPicking().setProgress((float) progressNum);
    }

    private void getOrderDeatil(String searchKey) {
        // A blank scan is ignored, so the empty-text branches below never run.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        // With no wave loaded, or the previous wave finished, the scan is treated as a logistics
        // or order number; otherwise it is a goods barcode, passed through InterceptUtil first.
        if (locationList == null || locationList.isEmpty() || isPickOk) {
            if (TextUtils.isEmpty(searchKey)) {
                DFToast.toast(R.string.dis_wave_car_logistics_number);
            } else {
                try {
                    getWaveNo(searchKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (TextUtils.isEmpty(searchKey)) {
                DFToast.toast(R.string.dis_scan_goods_barcode);
            } else {
                String textUrl = InterceptUtil.interceptBarcode(searchKey);
                getOrderList(locationList, textUrl);
            }
        }
    }

    private void getWaveNo(String logisticsNum) {
        // A new lookup starts in normal mode; getWaveDetail turns on the light car again if the
        // settings allow it.
        bloothCarPick = false;
        getView().showProgress(true);
        pickingModel.getWaveOrOrderInfo(logisticsNum, queryType,
                new DFHttpCallBack<DFResponse<List<TwoPickingGetWaveNoBean>>>(getView().getActivity(), false) {

                    @Override
                    public void onSuccess(DFResponse<List<TwoPickingGetWaveNoBean>> response) {
                        if (response.getCode() == 200) {
                            if (CollectionUtil.isEmpty(response.getResult().getData())) {
                                ExceptionUtil.showException(getView().getActivity(), "TWICE_PICK", ResponseUtil.errorNoData(response));
                                return;
                            }
                            // Only the first result's wave number is used.
                            TwoPickingGetWaveNoBean bean1 = response.getResult().getData().get(0);
                            String waveNo = bean1.getWaveNo();

                            isHasSnGoods = false;
                            // Serial-number support is on if any goods in any result has isSn "1".
                            for (TwoPickingGetWaveNoBean bean : response.getResult().getData()) {
                                if (!CollectionUtil.isEmpty(bean.getGoodsList())) {
                                    for (TwoPickingGetWaveNoBean.GoodsListBean goodsListBean : bean.getGoodsList()) {
                                        if ("1".equals(goodsListBean.getIsSn())) {
                                            isHasSnGoods = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (TextUtils.isEmpty(waveNo)) {
                                ExceptionUtil.showException(getView().getActivity(), "TWICE_PICK", ResponseUtil.error(Util.getString(R.string.dis_no_wave), response));
                                return;
                            }
                            // Kept for the next lookup request.
                            queryType = bean1.getQueryType();
                            getWaveDetail(waveNo);
                        } else {
                            ExceptionUtil.showException(getView().getActivity(), "TWICE_PICK", ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                    }
                });
    }

    private void getWaveDetail(final String waveNo) {
        // Any non-empty waveType takes the receive-sorting request and skips the wave-detail
        // request.
        if (!TextUtils.isEmpty(waveType)) {  //收货分拣不调用下面接口
            getReceiveWaveDetail();
            return;
        }
        // Cleared so a failed load leaves no old bill number for printing.
        billNo = "";
        waitDialog.show();
        batchOrderIdList.clear();
        pickingModel.getWaveDetail(waveNo, new DFHttpCallBack<DFResponse<List<WaveDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<WaveDetailBean>> response) {
                // The wait dialog is closed in onComplete.
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    billNo = waveNo;
                    isPickOk = false;
                    // Clears the previous wave first; resultPosition only acts while the old list
                    // is not empty, so it must run before locationList is replaced.
                    resultPosition();
                    Util.playSuccess();
                    locationList = response.getResult().getData();
                    if (CollectionUtil.isEmpty(locationList)) {
                        ExceptionUtil.showException(getView().getActivity(), "TWICE_PICK", ResponseUtil.errorNoData(response));
                        return;
                    }
                    // The allocation start time is taken from the response contextId and sent
                    // later with endSorting.
                    allocateStartTimeStr = TimeUtil.contextIdToTime(response.getResult().getContextId());
                    //getData中取第一个数据的BillType
                    if (locationList.get(0).getBillType() == 0) {
                        getView().getTvWavecode().setText(response.getResult().getData().get(0).getWaveNo());
                        waveId = response.getResult().getData().get(0).getWaveId();
                        printType = WAVE;
                    } else {
                        getView().getTvWavecode().setText(response.getResult().getData().get(0).getPrintBatch());
                        waveId = response.getResult().getData().get(0).getPrintBatch();
                        printType = ORDER;
                        for (WaveDetailBean bean : response.getResult().getData()) {
                            bean.setRowNo(bean.getPrintRowNo());
                        }
                        for (WaveDetailBean bean : locationList) {
                            batchOrderIdList.add(bean.getOrderId());
                        }
                    }

                    // Saved progress for this waveId replaces the server rows and restores the
                    // matched row.
                    TwoPickCacheBean cacheBean = twoPickCacheHelper.getOperateData(waveId);
                    if (cacheBean != null && !CollectionUtil.isEmpty(cacheBean.getLocationList())) {
                        locationList = cacheBean.getLocationList();
                        goodsDetailsbean = cacheBean.getWaveDetailBean();
                    }

                    // Rows that share a row number are merged before sorting, because fieldSummary
                    // appends merged rows at the end.
                    fieldSummary();
                    Collections.sort(locationList, (bean1, bean2) -> bean1.getRowNo() - bean2.getRowNo());

                    ownerId = response.getResult().getData().get(0).getOwnerId();
                    // Needs the waveId and billNo set above.
                    initPrint();
                    getView().getEtgoodsCode().setHint(Util.getString(R.string.dis_scan_goods_barcode));
                    // The adapter is built on the final list, after the cache restore, the merge
                    // and the sort.
                    setRecycleView();

                    // The total counts sell plus pick, so restored progress keeps the same total;
                    // a line with sell 2 and pick 1 adds 3.
                    allGoodsNum = 0;
                    for (WaveDetailBean goodsBean : locationList) {
                        for (WaveDetailBean.GoodsListBean bean : goodsBean.getGoodsList()) {
                            allGoodsNum += bean.getSellCount();
                            allGoodsNum += bean.getPickCount();
                            if ("1".equals(bean.getIsSn())) {
                                isHasSnGoods = true;
                            }
                        }
                    }

                    // A cache hit redraws the saved position and count; only a fresh load applies
                    // automatic sorting, which moves units from sell to pick without changing the
                    // total.
                    if (cacheBean != null) {
                        mAdapter.notifyDataSetChanged(locationList, cacheBean.getRowNo(), cacheBean.getSearchKey(),
                                pickSetBean.getTwoPaneSize());
                        initWindowStyle();
                        getView().getlayoutbottom().setVisibility(View.VISIBLE);
                        initDetail(cacheBean.getWaveDetailBean(), cacheBean.getPickNum(), cacheBean.getLocation(),
                                cacheBean.getSearchKey());
                    } else {
                        automaticSorting();
                    }

                    // Picked units are counted after automatic sorting so the progress includes
                    // them.
                    double doubCount = 0;
                    for (WaveDetailBean goodsBean : locationList) {
                        for (WaveDetailBean.GoodsListBean bean : goodsBean.getGoodsList()) {
                            doubCount += bean.getPickCount();
                        }
                    }

                    waveNum = doubCount;

                    setProgressBar();
                    getView().getTvPickTotal().setText(CountUtil.countToStr(doubCount) + "/" + CountUtil.countToStr(allGoodsNum));

                    // The light car is used only when the row count is below the limit for the
                    // configured grid ("4x4" 17, "4x5" 21, otherwise 26). For example, 20 rows on
                    // "4x5" enable it; 21 rows play the spoken tip with 20.
                    if (DFCacheHelper.getWavePickType()) {
                        int allDate = response.getResult().getData().size();
                        String arra = DFCacheHelper.getWaveSpecifications("4x4");
                        int judgment;
                        if (arra.equals("4x4")) {
                            judgment = 17;
                        } else if (arra.equals("4x5")) {
                            judgment = 21;
                        } else {
                            judgment = 26;
                        }
                        if (judgment > allDate) {
                            bloothCarPick = true;
                            if (mBluetoothAdapter == null) {
                                initBluetooth();
                            }
                        } else {
                            Util.playFail();
                            DFSpeeckUtil.speeck(Util.getString(R.string.dis_bluetooth_pickup_tips) +
                                    (judgment - 1) + Util.getString(R.string.dis_mode_jump));
                        }
                    }
                } else {
                    ExceptionUtil.showException(getView().getActivity(), "TWICE_PICK", ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    waitDialog.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
            }
        });
    }


    /**
     * 收货分拣
     */
    private void getReceiveWaveDetail() {

        // Uses the intent's waveNo and the groupType set in init.
        pickingModel.getReceiveWaveDetail(waveNo, groupType, new DFHttpCallBack<DFResponse<List<WaveDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WaveDetailBean>> response) {
                if (response.getCode() == 200) {
                    // An empty result means the task has nothing left to sort.
                    locationList = response.getResult().getData();
                    if (CollectionUtil.isEmpty(locationList)) {
                        ToastUtil.toastFail(R.string.dis_wave_has_pick_finish);
                        return;
                    }
                    Util.playSuccess();
                    getView().getEtgoodsCode().setHint(Util.getString(R.string.dis_scan_goods_barcode));
                    // Picked units are summed here; the total below counts sellCount only, unlike
                    // getWaveDetail.
                    double doubCount = 0;
                    for (WaveDetailBean goodsBean : locationList) {
                        for (WaveDetailBean.GoodsListBean bean : goodsBean.getGoodsList()) {
                            if (doubCount == 0) {
                                doubCount = bean.getPickCount();
                            } else {
                                doubCount += bean.getPickCount();
                            }
                        }
                    }

                    allGoodsNum = 0;
                    for (WaveDetailBean goodsBean : locationList) {
                        for (WaveDetailBean.GoodsListBean bean : goodsBean.getGoodsList()) {
                            if (allGoodsNum == 0) {
                                allGoodsNum = bean.getSellCount();
                            } else {
                                allGoodsNum += bean.getSellCount();
                            }
                            if ("1".equals(bean.getIsSn())) {
                                isHasSnGoods = true;
                            }
                        }
                    }

                    // Later receive scans and sortingFinish send the task id of the first row.
                    taskId = locationList.get(0).getTaskId();
                    getView().getTvWavecode().setText(locationList.get(0).getTaskNo());
                    getView().getTvPickTotal().setText(CountUtil.countToStr(doubCount) + "/" + CountUtil.countToStr(allGoodsNum));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });
    }

    // 同行字段合并
    private void fieldSummary() {
        if (!CollectionUtil.isEmpty(locationList)) {
            // Each row number becomes one row: a Gson copy of the first row with that number,
            // holding the goods of every row with that number. For example rows (5,A), (5,B),
            // (6,C) become (6,C), (5,A+B).
            Set<String> rowNoSum = new HashSet<>();
            for (WaveDetailBean bean : locationList) {
                rowNoSum.add(bean.getRowNo() + "");
            }
            for (String rowNoId : rowNoSum) {
                List<WaveDetailBean.GoodsListBean> goodsData = new ArrayList<>();
                for (WaveDetailBean bean : locationList) {
                    if (rowNoId.equals(bean.getRowNo() + "")) {
                        goodsData.addAll(bean.getGoodsList());
                    }
                }
                WaveDetailBean waveDetailBean = new WaveDetailBean();
                for (WaveDetailBean bean : locationList) {
                    if ((bean.getRowNo() + "").equals(rowNoId)) {
                        waveDetailBean = bean;
                        break;
                    }
                }
                // The JSON round trip gives a separate object, so setting the merged goods list
                // does not change the source row.
                WaveDetailBean bean1 = GsonUtil.gsonToBean(GsonUtil.gsonString(waveDetailBean), WaveDetailBean.class);
                if (bean1 != null) {
                    bean1.setGoodsList(goodsData);
                }
                // The copy-on-write list allows removing entries while iterating over it.
                CopyOnWriteArrayList<WaveDetailBean> list = new CopyOnWriteArrayList<>(locationList);
                for (WaveDetailBean bean : list) {
                    if ((bean.getRowNo() + "").equals(rowNoId)) {
                        list.remove(bean);
                    }
                }

                // The merged row is appended at the end, so row order is lost until getWaveDetail
                // sorts the list.
                locationList.clear();
                locationList.addAll(list);
                locationList.add(bean1);
            }
        }
    }

    // 自动分拣
    private void automaticSorting() {
        // Only runs when getSetting enabled it; serial-number lines are never pre-picked.
        if (!automaticPicking) {
            return;
        }
        for (WaveDetailBean goodsListBean : locationList) {
            for (WaveDetailBean.GoodsListBean bean : goodsListBean.getGoodsList()) {
                if ("1".equals(bean.getIsSn())) {
                    continue;
                }
                // Lines whose goodsAttr appears in the configured types are fully picked: sell 4
                // becomes pick 4 and sell 0.
                if (!TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains(bean.getGoodsAttr())) {
                    bean.setPickCount(bean.getSellCount());
                    bean.setSellCount(0);
                } else if ("1".equals(bean.getIsGift())) {
                    bean.setSellCount(bean.getSellCount() - bean.getGiftCount());
                    bean.setPickCount(bean.getGiftCount());
                }
            }
        }
    }

    private void setRecycleView() {
        getView().getRecyclerView().removeAllViews();
        // A pane size of 0 or less falls back to one column.
        int paneSize = pickSetBean.getTwoPaneSize();
        paneSize = paneSize > 0 ? paneSize : 1;
        mAdapter = new TwoPickAdapter(getView().getActivity(), locationList, rowNo, paneSize);
        GridLayoutManager layoutManager = new GridLayoutManager(getView().getActivity(), paneSize);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        // The tag records that the divider was added, so reloading a wave does not stack more
        // dividers.
        if (getView().getRecyclerView().getTag() == null) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getView().getActivity(), 2,
                    ContextCompat.getColor(getView().getActivity(), R.color.common_grid_item_divider));
            getView().getRecyclerView().addItemDecoration(dividerItemDecoration);
            getView().getRecyclerView().setTag(dividerItemDecoration);
        }
        getView().getRecyclerView().setAdapter(mAdapter);
    }

    private void initBluetooth() {
        // Without a Bluetooth adapter the light car cannot work, and the screen closes.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 如果该设备不支持蓝牙，则弹出提示
        if (mBluetoothAdapter == null) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_bluetooth_is_not_available));
            getView().getActivity().finish();
            return;
        }
        bloothCar = new TwoPickingBloothCarUtil(this, 25);
        // 如果该设备未打开蓝牙，则提示打开
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            getView().getActivity().startActivityForResult(enableIntent, REQUEST_CODE_ENABLE_BT);
            // 否则直接开始聊天
        } else {
            bloothCar.setupChat();
        }
        // The address dialog is built once and shown again on later loads.
        if (bluetoothDialog == null) {
            bluetoothDialog = new BluetoothCarDialog(getView().getActivity());
            // getRemoteDevice throws IllegalArgumentException for an address that is not valid,
            // which is turned into the address-error toast.
            bluetoothDialog.setSubmitOnclicklistener(v -> {
                bluetoothAddr = bluetoothDialog.getEdittext();
                bluetoothDialog.getScanEdit().setText("");
                if (!TextUtils.isEmpty(bluetoothAddr)) {
                    bluetoothDialog.dismiss();
                    getView().showProgress(true);
                    try {
                        CANBlueAPI.connectDevice(mBluetoothAdapter.getRemoteDevice(bluetoothAddr));
                    } catch (Exception e) {
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_bluetooth_address_error));
                        bluetoothDialog.getScanEdit().setText("");
                    }
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_scan_bluetooth_address));
                }
            });
            // Skipping the car connection closes the screen instead of falling back to normal
            // sorting.
            bluetoothDialog.setIgnoreOnclicklistener(v -> {
                bluetoothDialog.dismiss();
                getView().getActivity().finish();
            });
            bluetoothDialog.getScanEdit().setOnScanListener(s -> {
                bluetoothAddr = bluetoothDialog.getEdittext();
                bluetoothDialog.getScanEdit().setText("");
                if (!TextUtils.isEmpty(bluetoothAddr)) {
                    bluetoothDialog.dismiss();
                    getView().showProgress(true);
                    try {
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(bluetoothAddr);
                        getView().getActivity().showProgress(true);
                        CANBlueAPI.connectDevice(device);
                    } catch (Exception e) {
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_bluetooth_address_error));
                        bluetoothDialog.getScanEdit().setText("");
                    }
                }
                return false;
            });
        }
        bluetoothDialog.show();
        // Not cancelable, so the user must either connect or leave through the ignore button.
        bluetoothDialog.setCancelable(false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK shows the Bluetooth-unavailable toast, whichever request it
        // answers.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ENABLE_BT:
                    bloothCar.setupChat();
                    break;
                case StringKey.REQUESTCODE:
                    // The chosen goods is searched again with MAIN_BARCODE, so the saved record
                    // shows its main barcode.
                    String regBarcode = data.getStringExtra("SELECT_GOODS");
                    updateGoods(searchGoodsBarcode(regBarcode, MAIN_BARCODE));
                    break;
            }
        } else {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_bluetooth_device_unavailable));
        }
    }

    /**
     * Applies num picked units to bean the same way as the non-light-car branch of sortingByOrder.
     * In "一单一次" mode it then prints, and it ends the wave once everything is picked.
     */
    public void setNum(WaveDetailBean.GoodsListBean bean, double num, int rowNo) {
        bean.setSellCount(bean.getSellCount() - num);
        bean.setPickCount(bean.getPickCount() + num);
        waveNum = 0;
        for (WaveDetailBean goodsBean : locationList) {
            for (WaveDetailBean.GoodsListBean listBean : goodsBean.getGoodsList()) {
                if (waveNum == 0) {
                    waveNum = listBean.getPickCount();
                } else {
                    waveNum += listBean.getPickCount();
                }
            }
        }
        setProgressBar();
        // The highlight uses the row passed in by the light car and the barcode of the last
        // search.
        mAdapter.notifyDataSetChanged(locationList, rowNo, scanSearchKey, pickSetBean.getTwoPaneSize());
        getView().getlayoutbottom().setVisibility(View.VISIBLE);
        initDetail(goodsDetailsbean, num, "" + goodsDetailsbean.getRowNo(), scanSearchKey);
        initWindowStyle();

        if (printBean.isTwoPickSetBtn() && "一单一次".equals(printBean.getTwoPickPrintTime())) {
            startPrintWave();
        }

        // Like searchGoodsBarcode, this ends the wave once every unit is picked.
        if (DoubleUtil.e(waveNum, allGoodsNum)) {
            endSorting(false);
        }
    }

    /**
     * 收货分拣
     */
    private void scanSorting(WaveDetailBean.GoodsListBean bean) {
        // 防止两次到一个库位
        if (!OnClickUtils.isFirstClick(200)) {
            return;
        }

        String searchKey = getView().getTvScanBarcode().getText().toString();
        // A scan of goods other than the one on the label (matchIntercept returns 0) needs the
        // pending collection space to be confirmed first. The space is then cleared so the request
        // does not send it again.
        if (!TextUtils.isEmpty(searchKey) && BarcodeUtil.matchIntercept(bean.getSkuBarcode(), searchKey) == 0) {
            if (!confirmCollectionSpace) {
                ToastUtil.toastFail(R.string.dis_scan_goods_collection_space);
                return;
            }
            currentCollectionSpace = "";
        }

        getView().showProgress(true);
        // The current collection space, possibly empty, goes with the scanned sku to the server,
        // which chooses where the unit goes.
        pickingModel.scanSorting(taskId, bean.getSkuId(), currentCollectionSpace, groupType,
                new DFHttpCallBack<DFResponse<ReceiveSortingBean>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<ReceiveSortingBean> response) {
                        if (response.getCode() == 200) {

                            ReceiveSortingBean data = response.getResult().getData();
                            if (data == null) {
                                ToastUtil.toastFail(getString(R.string.dis_two_pick_sort_fail), response.getContextId());
                                return;
                            }

                            getView().getLayoutLocaionNum().removeAllViews();
                            getView().getLayoutLocaionNum().setVisibility(View.VISIBLE);
                            getView().getlayoutbottom().setVisibility(View.VISIBLE);

                            WaveDetailBean waveDetailBean = new WaveDetailBean();
                            waveDetailBean.setOrderNo(data.getOrderNo());

                            // Type "1" labels the panel with the collection position name; the
                            // other type uses the returned row number.
                            if ("1".equals(waveType)) {
                                initDetail(waveDetailBean, 1, data.getCollectPositionsName(), data.getSkuBarcode());
                            } else {
                                initDetail(waveDetailBean, 1, data.getRowNo(), data.getSkuBarcode());
                            }

                            // Progress comes from the server instead of local counts.
                            waveNum = data.getSortCount();
                            allGoodsNum = data.getTotalCount();

                            if ("1".equals(waveType) || "0".equals(waveType)) {
                                getView().getLayoutGoodsProgress().setVisibility(View.VISIBLE);
                                getView().getTvGoodsProgress().setText(CountUtil.countToStr(data.getHasSortNum())
                                        + " / " + CountUtil.countToStr(data.getSortNumTotal()));
                            }

                            // Type "1" must scan this space before the next different goods.
                            currentCollectionSpace = data.getCollectPositionsName();
                            if ("1".equals(waveType)) {
                                confirmCollectionSpace = false;
                            }

                            setProgressBar();
                            // When the server's sorted count reaches its total, the task is
                            // finished.
                            if (DoubleUtil.equals(waveNum, allGoodsNum)) {
                                sortingFinish();
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        // After a failed scan the hint asks for the collection space.
                        getView().getEtgoodsCode().setHint(R.string.dis_scan_collection_space);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }
                });
    }

    //整单分拣结束
    private void sortingFinish() {
        pickingModel.sortingFinish(taskId, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_sorting_completed));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });
    }

    //判断是否是sn的条码
    private void getSelectsn(final String barCode) {
        // Checks the one scanned serial against the owner of the loaded wave and the current
        // store.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(barCode), ownerId, DFCacheHelper.getStore(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                        if (response.getCode() == 200) {
                            if (CollectionUtil.isEmpty(response.getResult().getData())) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn), response.getResult().getContextId());
                                return;
                            }
                            SerizDetailBean bean = response.getResult().getData().get(0);
                            // The serial is accepted only when its residualQuantity is "1".
                            if (!"1".equals(bean.getResidualQuantity())) {
                                ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + barCode + Util.getString(R.string.common_add_serial_serial_no_existed)
                                                + "/" + Util.getString(R.string.common_add_serial_serial_out),
                                        response.getResult().getContextId());
                                return;
                            }
                            // A serial from another warehouse is rejected.
                            if (!DFCacheHelper.getStore().equals(bean.getWarehouseId())) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                                return;
                            }
                            // The serial's skuId is searched like a barcode; on the wave path the
                            // serial is passed as cacheKey so it is the value that gets saved and
                            // shown.
                            if ("1".equals(waveType) || "0".equals(waveType)) {
                                receiveSearchSnGoods(bean.getSkuId());
                            } else {
                                updateGoods(searchGoodsBarcode(bean.getSkuId(), barCode));
                            }
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toastFailNoSpeak(msg);
                        super.onError(msg);
                    }
                });
    }

    private void receiveSearchSnGoods(String skuId) {
        boolean isSorting = false;
        // break only leaves the inner loop, so scanSorting is called for each row that holds the
        // skuId.
        for (WaveDetailBean goodsBean : locationList) {
            for (WaveDetailBean.GoodsListBean bean : goodsBean.getGoodsList()) {
                if (bean.getSkuId().equals(skuId)) {
                    isSorting = true;
                    scanSorting(bean);
                    break;
                }
            }
        }
        if (!isSorting) {
            ToastUtil.toastFail(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when doBack opened the end-sorting dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return doBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean doBack() {
        // The receive modes close without ending anything, since their progress is kept on the
        // server.
        if ("1".equals(waveType) || "0".equals(waveType)) {
            getView().getActivity().finish();
            return false;
        }
        // A wave being sorted is ended as a hang-up after confirmation, and endSorting closes the
        // screen on success.
        boolean isPickWave = !CollectionUtil.isEmpty(locationList) && !isPickOk;
        if (isPickWave) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_back_to_end_sorting_prompt), s -> endSorting(true));
            return true;
        }
        return false;
    }
}
