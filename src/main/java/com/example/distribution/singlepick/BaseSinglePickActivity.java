/*
 * Runs the picking screen for one order and gives subclasses the flows they share. start() leaves
 * the order in a static field, and init() takes it, reads user configuration once to set the
 * over-pick, partial-pick, position-check and barcode flags, builds the header menu and registers
 * for EventBus. Menu clicks and quick-code scans are passed to abstract hooks such as finishPick,
 * pausePick and resetData, which the subclass implements. The subclass in turn calls the helpers
 * here for printing, changing a line's position or batch, choosing raw-material positions,
 * finishing the order after a refund check, marking a shortage, creating replenishment and
 * detecting split boxes. The order, the local settings, orderType and the last print request are
 * shared state; settings and orderType are reloaded on every resume.
 */
package com.example.distribution.singlepick;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.example.distribution.bean.repairgoods.CreatReplenishmentGoodsBean;
import com.example.distribution.bean.repairgoods.QuickCreateReplenishResultBean;
import com.example.distribution.bean.wave.PdPlanCreateBean;
import com.example.distribution.dialog.ScanPrintAddressDialog;
import com.example.distribution.singlepick.adapter.PositionSinglePickAdapter;
import com.example.distribution.singlepick.bean.BoxGoodsDetailBean;
import com.example.distribution.singlepick.bean.ChangeMaterialPositionBean;
import com.example.distribution.singlepick.bean.ChangePickPositionBean;
import com.example.distribution.singlepick.bean.ChangePickQueryPositionBean;
import com.example.distribution.singlepick.bean.DoChangePickPositionBean;
import com.example.distribution.singlepick.bean.PdaSinglePickBean;
import com.example.distribution.singlepick.bean.SinglePickLocalSetVo;
import com.example.distribution.singlepick.bean.SinglePickOrderBean;
import com.example.distribution.singlepick.dialog.ChangePositionOrBatchDialog;
import com.example.distribution.singlepick.dialog.RawMaterialPositionDialog;
import com.example.distribution.singlepick.dialog.SearchOrChooseDialog;
import com.example.distribution.singlepick.model.SinglePickListModel;
import com.example.distribution.singlepick.model.SinglePickModel;
import com.example.distribution.singlepick.presenter.SinglePickPresenter;
import com.example.distribution.singlepick.util.CacheGoodsHelper;
import com.example.distribution.singlepick.util.SinglePickCache;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ExpireOrderNoBean;
import df.jky.pda.common.bean.OrderLogisticBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.printManager.PrintPresenter;
import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.util.CacheOperateDataHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ConfigSetUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.impl.AutoShowHideIcMoreListener;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VB is the view binding of the subclass layout. The base holds the order, the settings and the
 * configuration flags, and runs the server calls that several picking screens share.
 */
public abstract class BaseSinglePickActivity<VB extends ViewBinding> extends BaseViewBindingActivity<VB> {

    /**
     * Intent extra key for the pack-picking flag. start() writes it and init() reads it into
     * packByPick, defaulting to false.
     */
    private static final String EXTRA_PICK_BY_PACK = "pickByPack";
    protected static final String PRINT_ORDER_TYPE = "order";
    /**
     * Compared with PdaSinglePickBean.getIsBatch(), a string. A line equal to "1" is batch-managed
     * and gets the combined position-and-batch change dialog.
     */
    protected static final String IS_BATCH = "1";
    /**
     * Compared with getIsSn(). isGoodsSnManager returns true as soon as one line carries this
     * value.
     */
    protected static final int IS_SN = 1;
    protected static final int IS_ORDER_PREPOSE = 1;
    /**
     * Order status value required by isStorageSpace and isStorageBoxCount. At any other status
     * both return false whatever the local settings say.
     */
    protected static final int ORDER_STATUS_BE_DISTRIBUTION = 1;

    // Order handed over by start(); taken and cleared in init()
    protected static SinglePickOrderBean sOrderBean;

    /**
     * Order being picked. It is non-null once init() has passed its null check; otherwise the
     * activity finishes before any subclass code runs.
     */
    protected SinglePickOrderBean mOrderBean;
    /**
     * Local settings for single picking. They are loaded in init() and again in onResume(), so
     * changes made in SinglePickSetActivity take effect when the user comes back.
     */
    protected SinglePickLocalSetVo mLocalSetVo;
    /**
     * Print type taken from the settings. doPrint may narrow it for pack picking, and onResume
     * resets it to the stored setting.
     */
    protected String orderType;

    /**
     * Labels shown in the header popup. itemClick looks up the clicked index in this list, so the
     * list must always match the popup data; refreshMenus updates both together.
     */
    private List<String> mMenus;
    private String mMenuLocalSet;
    private String mMenuShowList;
    private String mMenuShowLarge;
    private String mMenuPausePick;
    private String mMenuFinishPick;

    private HeadPopupWindow headPopupWindow;

    /**
     * Set in init() only when main-barcode auto-match is enabled ("1") and the match configuration
     * contains "order".
     */
    protected boolean isAutoMatchMainBarcode = false;
    protected String autoFillGoodsType;
    /**
     * cfgAllowPickExceed and cfgAllowPickPart are computed from configuration in init(). The
     * isAllow* fields below are not written in this class and stay false unless a subclass sets
     * them.
     */
    protected boolean cfgAllowPickExceed = false;
    protected boolean cfgAllowPickPart = false;
    protected boolean isAllowPickExceed = false;
    protected boolean isAllowPickPart = false;
    /**
     * Copied from JudgeBarcodeUtil.needScanBarcodeFirst("order") in init().
     */
    protected boolean needScanBarcodeFirst = false;
    /**
     * True only when the scan-position setting is "1" and the position-type setting contains
     * "pick_by_order".
     */
    protected boolean isNeedCheckPosition;
    public static final String SUB_CODE_SN_NOT_EXIST = "0051310028";

    /**
     * True when the screen was opened for picking by pack. It turns off over-pick and partial pick
     * and sends printing down the pack route.
     */
    protected boolean packByPick;
    /**
     * Result of JudgeBarcodeUtil.isOnlyScanBarcode for this order's owner and the current store.
     * The first argument "7" is passed as written.
     */
    protected boolean pickCountAddByScan;
    private PrintCheckUtil printCheckUtil;
    /**
     * Last print request that was built. It is kept so that a "get_print_ip_success" event can
     * send the same request again through getPrintIpSuccess.
     */
    private PrintOrderBean printOrderBean;
    private final CacheGoodsHelper mCacheGoodsHelper = new CacheGoodsHelper();
    /**
     * Read once per instance by the initializer below. cachePickedGoods and saveCachedPickedGoods
     * return at once when it is false, while checkHasCachedGoods and clearCachedPickedGoods run
     * regardless.
     */
    private final boolean cacheOperateData;
    {
        cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
    }

    /**
     * Called from the menu or the finish quick code, after the password dialog when verification
     * is required and picking is not complete.
     */
    protected abstract void finishPick();

    /**
     * Called from the menu, from the pause quick code and after a shortage has been marked and its
     * plan created.
     */
    protected abstract void pausePick();

    protected abstract void resetData();

    /**
     * When this returns false and password verification is on, finishing picking first needs the
     * check dialog.
     */
    protected abstract boolean pickingIsComplete();

    /**
     * Handles both the toolbar back button and the hardware back key; onKeyDown consumes the key
     * after calling this.
     */
    protected abstract void doBackCheck();

    /**
     * Called when a print succeeds while auto print is on and the print-time setting equals the
     * literal compared in onMainEventBus.
     */
    protected abstract void resetPage();

    protected abstract void showListMode();

    protected abstract void showLargeMode();

    @Override
    public void init() {
        mOrderBean = sOrderBean;
        sOrderBean = null;

        // sOrderBean is null when the activity is created without going through start(). The
        // activity then closes before opening Realm or registering for events.
        if (mOrderBean == null) {
            finish();
            return;
        }

        packByPick = getIntent().getBooleanExtra(EXTRA_PICK_BY_PACK, false);

        // Opened here and closed in onDestroy().
        RealmUtil.open();

        mLocalSetVo = SinglePickCache.getLocalSetVo();
        orderType = mLocalSetVo.getPrintType();

        mMenuLocalSet = Util.getString(R.string.common_local_settings);
        mMenuShowList = Util.getString(R.string.dis_list_display);
        mMenuShowLarge = Util.getString(R.string.dis_large_display);
        mMenuPausePick = Util.getString(R.string.dis_suspension_of_picking);
        mMenuFinishPick = Util.getString(R.string.dis_complete_picking);

        // The menu starts in list mode without the pause and finish entries. A subclass adds them
        // later through refreshMenus once it knows the order status.
        mMenus = getMenus(true, false);
        headPopupWindow = new HeadPopupWindow(mMenus);
        headPopupWindow.initPope();
        headPopupWindow.setOnItemClicklistener(this::itemClick);

        // The right toolbar button opens the header popup anchored on the button.
        addRightButton(R.mipmap.common_ic_menu, v -> {
            headPopupWindow.show(v);
        });

        getBack().setOnClickListener(v -> doBackCheck());

        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("7", mOrderBean.getOwnerId(), DFCacheHelper.getStore());
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            this.isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("order");
        }
        // Over-pick needs the configuration value "1" and no pack mode. An order whose
        // comma-separated flags include 5101 never allows it; for example flagIds "3,5101" splits
        // to ["3","5101"] and turns the flag off.
        cfgAllowPickExceed = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWOVEROUT)) && !packByPick;
        String flagId = mOrderBean.getFlagIds();
        cfgAllowPickExceed = cfgAllowPickExceed && (TextUtils.isEmpty(flagId) || !StringUtil.contains(flagId.split(","), "5101"));
        // An empty owner or warehouse list in the configuration allows everything. Otherwise the
        // order's owner, or the member id when the owner is null, and its warehouse must both
        // appear. Example: owner list "10,20", owner "20" and an empty warehouse list give true.
        if (cfgAllowPickExceed) {
            String ownerId = mOrderBean.getOwnerId();
            ownerId = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
            String cfgOwnerId = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_BALLOWOVEROUT_OWNER);
            boolean result1 = TextUtils.isEmpty(cfgOwnerId) || StringUtil.contains(cfgOwnerId.split(","), ownerId);

            String warehouseId = mOrderBean.getWarehouseId();
            String cfgwarehouseId = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_BALLOWOVEROUT_WAREHOUSE);
            boolean result2 = TextUtils.isEmpty(cfgwarehouseId) || StringUtil.contains(cfgwarehouseId.split(","), warehouseId);

            cfgAllowPickExceed = result1 && result2;
        }

        // Partial pick follows the same rules as over-pick (configuration "1", no pack mode, no
        // flag 5101, owner and warehouse filters) but uses its own owner and warehouse lists.
        cfgAllowPickPart = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWPARTIALOUT)) && !packByPick;
        cfgAllowPickPart = cfgAllowPickPart && (TextUtils.isEmpty(flagId) || !StringUtil.contains(flagId.split(","), "5101"));
        if (cfgAllowPickPart) {
            String ownerIdPart = mOrderBean.getOwnerId();
            ownerIdPart = ownerIdPart == null ? DFCacheHelper.getMemberId() : ownerIdPart;
            String cfgOwnerIdPart = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_BALLOWOVERPARTIAL_OWNER);
            boolean result3 = TextUtils.isEmpty(cfgOwnerIdPart) || StringUtil.contains(cfgOwnerIdPart.split(","), ownerIdPart);

            String warehouseIdPart = mOrderBean.getWarehouseId();
            String cfgwarehouseIdPart = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_BALLOWOVERPARTIAL_WAREHOUSE);
            boolean result4 = TextUtils.isEmpty(cfgwarehouseIdPart) || StringUtil.contains(cfgwarehouseIdPart.split(","), warehouseIdPart);
            cfgAllowPickPart = result3 && result4;
        }

        // contains() matches a substring of the position-type setting, not a whole list entry.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITION))) {
            String positionType = UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITIONTYPE);
            if (positionType.contains("pick_by_order")) {
                isNeedCheckPosition = true;
            }
        }
        // The not-check goods type is read only when the not-check feature is "1" and its type
        // setting contains "3" as a substring; otherwise autoFillGoodsType stays null.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))) {
            String cfgNotCheckType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE);
            if (cfgNotCheckType.contains("3")) {
                this.autoFillGoodsType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }
        }
        this.needScanBarcodeFirst = JudgeBarcodeUtil.needScanBarcodeFirst("order");
        this.printCheckUtil = new PrintCheckUtil(getActivity());

        // Registration is the last shared step, and afterBaseInit then lets the subclass continue
        // with every base field ready.
        EventBus.getDefault().register(this);
        afterBaseInit();
    }

    /**
     * Called only at the end of a successful init(), never when the activity finished because no
     * order was handed over.
     */
    protected abstract void afterBaseInit();

    /**
     * Exceptions from the cache helper are printed and swallowed so that a cache problem does not
     * stop picking.
     */
    protected final void checkHasCachedGoods(final SinglePickOrderBean orderBean) {
        try {
            mCacheGoodsHelper.checkHasCachedGoods(orderBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records one picked line and writes the cache at once. Nothing happens when operation-data
     * caching is off.
     */
    protected final void cachePickedGoods(final PdaSinglePickBean goodsBean) {
        if (!cacheOperateData) {
            return;
        }
        try {
            mCacheGoodsHelper.cachePickedGoods(goodsBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveCachedPickedGoods();
    }

    /**
     * Writes the helper's cached lines to storage. It is skipped when caching is off, and errors
     * are only printed.
     */
    protected final void saveCachedPickedGoods() {
        if (!cacheOperateData) {
            return;
        }
        try {
            mCacheGoodsHelper.saveCachedPickedGoods();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs whether or not caching is enabled, so cached data can be cleared even after caching was
     * turned off.
     */
    protected final void clearCachedPickedGoods() {
        try {
            mCacheGoodsHelper.clearCachedPickedGoods();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the labels in a fixed order: local settings, then the display mode the user can
     * switch to (large when the list is shown), then pause and finish only for an order in a
     * distributable state. Example: getMenus(false, true) gives [local, list, pause, finish].
     */
    private List<String> getMenus(boolean isList, boolean isOrderBeDist) {
        List<String> menus = new ArrayList<>();
        menus.add(mMenuLocalSet);
        if (isList) {
            menus.add(mMenuShowLarge);
        } else {
            menus.add(mMenuShowList);
        }
        if (isOrderBeDist) {
            menus.add(mMenuPausePick);
            menus.add(mMenuFinishPick);
        }

        return menus;
    }

    /**
     * Keeps mMenus and the popup data in step so that the index passed to itemClick refers to the
     * label the user saw. The popup is null only before init() builds it.
     */
    protected void refreshMenus(boolean isList, boolean isOrderBeDist) {
        mMenus = getMenus(isList, isOrderBeDist);
        if (headPopupWindow != null) {
            headPopupWindow.setNewData(mMenus);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(final EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }

        switch (eventMsg.getAction()) {
            case "get_print_ip_success":
                getPrintIpSuccess();
                break;
            case "print_success":
                ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                // A successful print resets the page only when auto print is on and the print-time
                // setting equals this literal.
                if (mLocalSetVo.isAutoPrint() && "拣货完成".equals(mLocalSetVo.getPrintTime())) {
                    resetPage();
                }

                break;
            case "print_failue":
                PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                break;
            case "print_connect_failue":
                // The connection-failure toast is shown once per connected state; clearing
                // isConnect stops repeated failures from repeating the toast.
                if (PrintUtil.isConnect) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_connection_print_service_failed));
                    PrintUtil.isConnect = false;
                }
                break;
            default:
                break;
        }
        // Sticky events are removed after every handled message, including unknown actions, so a
        // stale sticky event is not delivered again.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * In pack mode the combined print type is narrowed to the single type, and any other type
     * skips printing. Outside pack mode any type goes on. A print mode other than the scan-print
     * literal prints at once; scan mode first asks for the printer address.
     */
    protected final void doPrint(final SinglePickOrderBean bean) {
        if (packByPick && "物流单与发货单".equals(orderType)) {
            orderType = "仅物流单";
        }

        if (packByPick) {
            if (!"仅物流单".equals(orderType)) {
                return;
            }
        }
        if (!("扫码打印".equals(mLocalSetVo.getPrintMode()))) {
            doPrintOrder(bean);
            return;
        }

        ScanPrintAddressDialog scanPrintAddressNewDialog = new ScanPrintAddressDialog(this);

        // An empty address keeps the dialog open with a toast. A non-empty address closes it and
        // looks for a device whose serial equals the scanned text.
        scanPrintAddressNewDialog.setSubmitOnclicklistener(view -> {
            final String printAddress = scanPrintAddressNewDialog.getEdittext();
            if (!TextUtils.isEmpty(printAddress)) {
                scanPrintAddressNewDialog.dismiss();
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_printer_service_addr));
                return;
            }
            PrintPresenter.getPcSocketDevices(getActivity(), new CallBack<List<DevicesBean>>() {

                // One flag per request. If no device matched, onComplete clears the field and
                // shows the dialog again so the user can scan once more.
                private boolean matchPrintService = false;

                @Override
                public void onSuccess(List<DevicesBean> listDevices) {
                    if (listDevices != null && listDevices.size() > 0) {
                        for (DevicesBean devicesBean : listDevices) {
                            if (printAddress.equals(devicesBean.getSn())) {
                                matchPrintService = true;
                                // The matched device is cached before printing so the print call
                                // uses it.
                                PrintServiceCache.putPrintService(devicesBean);
                                doPrintOrder(bean);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {
                    if (!matchPrintService) {
                        ToastUtil.toastFail(R.string.dis_scan_validate_print_service_addr);
                        scanPrintAddressNewDialog.setScanEditText("");
                        scanPrintAddressNewDialog.show();
                    }
                }
            });
        });

        scanPrintAddressNewDialog.show();

    }

    private void doPrintOrder(final SinglePickOrderBean bean) {
        // In pack mode with a known logistic number no lookup is needed and the pack label prints
        // at once.
        if (packByPick && !TextUtils.isEmpty(mOrderBean.getLogisticNo())) {
            printPackLogisticNo(mOrderBean.getLogisticNo());
            return;
        }
        showProgress(true);
        // The order id is wrapped in brackets so the lookup receives a one-element JSON array.
        CommonModel.getListorderLogistic("[" + bean.getOrderId() + "]", new DFHttpCallBack<DFResponse<List<OrderLogisticBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<OrderLogisticBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<OrderLogisticBean> list = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(list)) {
                        String platformCode;
                        String logisticNo;
                        // In pack mode only the logistics entry whose packId equals this order's
                        // packId is printed; no match is reported through onError.
                        if (packByPick) {
                            OrderLogisticBean orderLogisticBean = null;
                            for (OrderLogisticBean item: list) {
                                if (ObjectUtil.equals(item.getPackId(), mOrderBean.getPackId())) {
                                    orderLogisticBean = item;
                                    break;
                                }
                            }
                            if (orderLogisticBean != null) {
                                printPackLogisticNo(orderLogisticBean.getLogisticNo());
                            } else {
                                onError(ResponseUtil.error(R.string.common_appointment_failure, response));
                            }
                            return ;
                        }
                        // Outside pack mode the first entry supplies the platform code and
                        // logistic number; any further entries are ignored.
                        platformCode = list.get(0).getPlatformCode();
                        logisticNo = list.get(0).getLogisticNo();
                        printCheckUtil.setPlatformCode(platformCode);
                        printOrderBean = new PrintOrderBean(bean.getOrderId(), bean.getShopId(), bean.getLogisticId(), logisticNo, null, PRINT_ORDER_TYPE, orderType, null, bean.getOrderNo());
                        printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                // Even on failure a print request is kept, built from the order's own logistic
                // number, so that a later printer-address event can still print it.
                printOrderBean = new PrintOrderBean(bean.getOrderId(), bean.getShopId(), bean.getLogisticId(), bean.getLogisticNo(), null, PRINT_ORDER_TYPE, orderType, null, bean.getOrderNo());
            }
        });
    }

    private void printPackLogisticNo(final String logisticNo) {
        // No print bean exists yet when the first print of a pack goes straight here
        if (printOrderBean == null) {
            printOrderBean = new PrintOrderBean(mOrderBean.getOrderId(), mOrderBean.getShopId(), mOrderBean.getLogisticId(), logisticNo, null, PRINT_ORDER_TYPE, orderType, null, mOrderBean.getOrderNo());
        }
        // All pack fields are overwritten each time, so a request left from an earlier order print
        // is redirected to this pack and logistic number.
        printOrderBean.setPrintOrderType("pack");
        printOrderBean.setPackId(mOrderBean.getPackId());
        printOrderBean.setOrderId(mOrderBean.getOrderId());
        printOrderBean.setOrderType(orderType);
        printOrderBean.setShopId(mOrderBean.getShopId());
        printOrderBean.setLogisticNo(logisticNo);
        printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
    }

    /**
     * Sends the retained request again once the printer address is known. It does nothing when no
     * request has been built yet.
     */
    private void getPrintIpSuccess() {
        if (printCheckUtil != null && printOrderBean != null) {
            printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
        }
    }

    protected final void addOnScrollListener(final RecyclerView mRecyclerView, final View icMore) {
        // The listener shows or hides the "more" icon as the list scrolls.
        mRecyclerView.addOnScrollListener(new AutoShowHideIcMoreListener(icMore));
    }

    /**
     * The clicked label is looked up by index, because the menu contents change with the display
     * mode and the order state. Finishing needs the check dialog when verification is on and
     * picking is incomplete. If no check type is configured, finishing is refused with a tip.
     */
    public void itemClick(int index) {
        String menuName = mMenus.get(index);
        if (mMenuLocalSet.equals(menuName)) {
            startActivity(new Intent(this, SinglePickSetActivity.class));
        } else if (mMenuShowList.equals(menuName)) {
            showListMode();
        } else if (mMenuShowLarge.equals(menuName)) {
            showLargeMode();
        } else if (mMenuPausePick.equals(menuName)) {
            pausePick();
        } else if (mMenuFinishPick.equals(menuName)) {
            if (ConfigSetUtil.getSinglePickPwdVerification() && !pickingIsComplete()) {
                String type = ConfigSetUtil.getCheckType();
                if (!TextUtils.isEmpty(type)) {
                    DialogUtil.checkTextDialog(this, Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification), Util.getString(df.jky.pda.common.R.string.common_enter_password), type, this::finishPick);
                } else {
                    Util.playFail();
                    DialogUtil.tip(this, Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification_tip));
                }
            } else {
                finishPick();
            }
        }
    }

    /**
     * Returns true as soon as any line is SN-managed, and false for an empty list.
     */
    protected boolean isGoodsSnManager(final List<PdaSinglePickBean> beans) {
        if (beans.size() == 0) {
            return false;
        }

        for (PdaSinglePickBean goodsBean : beans) {
            if (goodsBean.getIsSn() == IS_SN) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are reloaded on each resume, which also undoes any orderType narrowing made by
        // doPrint.
        mLocalSetVo = SinglePickCache.getLocalSetVo();
        orderType = mLocalSetVo.getPrintType();
    }

    protected final boolean isStorageSpace() {
        // True only for an order at ORDER_STATUS_BE_DISTRIBUTION with storage space enabled and
        // pack pick off.
        return mOrderBean.getOrderStatus() == ORDER_STATUS_BE_DISTRIBUTION && mLocalSetVo.isStorageSpace() && !mLocalSetVo.isPackPick();
    }

    protected final boolean isStorageBoxCount() {
        // Same status and pack-pick rules as isStorageSpace, using the storage box count setting.
        return mOrderBean.getOrderStatus() == ORDER_STATUS_BE_DISTRIBUTION && mLocalSetVo.isStorageBoxCount() && !mLocalSetVo.isPackPick();
    }

    protected final boolean isFinishOrderAfterPickOver() {
        // The order is finished after picking only when the setting is on and pack pick is off;
        // order status plays no part here.
        return mLocalSetVo.isFinishOrderAfterPickOver() && !mLocalSetVo.isPackPick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to doBackCheck and is consumed, so the activity never closes directly
        // on back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBackCheck();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false when the scan matched a quick code and was handled, and true when the caller
     * should treat it as an ordinary barcode. Matching ignores case and checks finish, then pause,
     * then reset, so when two codes are equal the earlier one wins. With quick codes disabled
     * every scan returns true.
     */
    protected final boolean isNotQuickCode(final String scanResult) {
        if (mLocalSetVo.isQuickCodeEnable()) {
            if (scanResult.equalsIgnoreCase(mLocalSetVo.getFinishPickQuickCode())) {
                // Same password rule as the finish menu entry: verification on and picking
                // incomplete needs the check dialog, and with no check type the finish is refused.
                if (ConfigSetUtil.getSinglePickPwdVerification() && !pickingIsComplete()) {
                    String type = ConfigSetUtil.getCheckType();
                    if (!TextUtils.isEmpty(type)) {
                        DialogUtil.checkTextDialog(this, Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification), Util.getString(df.jky.pda.common.R.string.common_enter_password), type, this::finishPick);
                    } else {
                        Util.playFail();
                        DialogUtil.tip(this, Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification_tip));
                    }
                } else {
                    finishPick();
                }
                return false;
            } else if (scanResult.equalsIgnoreCase(mLocalSetVo.getPausePickQuickCode())) {
                pausePick();
                return false;
            } else if (scanResult.equalsIgnoreCase(mLocalSetVo.getResetQuickCode())) {
                resetData();
                return false;
            }
        }

        return true;
    }

    protected final void changePickPosition(final SinglePickOrderBean orderBean, final PdaSinglePickBean beans, final CallBack<String> callBack) {
        // Batch-managed lines ("1") get the combined position-and-batch dialog; all other lines
        // change only the position.
        if (IS_BATCH.equals(beans.getIsBatch())) {
            changePositionAndBatch(orderBean, beans, callBack);
        } else {
            changePosition(orderBean, beans, callBack);
        }
    }

    private void changePositionAndBatch(final SinglePickOrderBean orderBean, final PdaSinglePickBean beans, final CallBack<String> callBack) {
        // The dialog starts from the line's current batch and position. Its four callbacks run the
        // server lookups, and the final lambda receives the chosen batch and position.
        ChangePositionOrBatchDialog dialog = new ChangePositionOrBatchDialog(this, beans.getBatchNo(), beans.getPositionsName(), beans.getPositionsId(),
            new ChangePositionOrBatchDialog.OnSearchOrChooseListener() {
                @Override
                public void onChooseBatch(ChangePositionOrBatchDialog dialog, String positionsId) {
                    chooseBatch(orderBean, beans, dialog, positionsId);
                }

                @Override
                public void onScanBatch(ChangePositionOrBatchDialog dialog, String scanBatch, String positionsId) {
                    scanBatch(orderBean, beans, dialog, scanBatch, positionsId);
                }

                @Override
                public void onChoosePosition(ChangePositionOrBatchDialog dialog, String batchNO) {
                    choosePosition(orderBean, beans, dialog, batchNO);
                }

                @Override
                public void onScanPosition(ChangePositionOrBatchDialog dialog, String batchNo, String scanPosition) {
                    scanPosition(orderBean, beans, dialog, batchNo, scanPosition);
                }
            }, (batchNO, newPositionsName, newPositionsId) -> {
                // The change is refused when both the batch and the position name equal the
                // current ones, ignoring case; changing either one is enough to go ahead.
                if (StringUtil.equalsIgnoreCase(batchNO, beans.getBatchNo()) && StringUtil.equalsIgnoreCase(newPositionsName, beans.getPositionsName())) {
                    ToastUtil.toastFail(R.string.dis_single_pick_change_position_batch_same_tip);
                } else {
                    executeChange(beans, callBack, newPositionsName, newPositionsId, batchNO);
                }
            });
        dialog.show();
    }

    private void chooseBatch(final SinglePickOrderBean orderBean, final PdaSinglePickBean beans, final ChangePositionOrBatchDialog dialog, final String positionId) {
        // A null batch makes the result fill the choose list rather than the scan result.
        getChooseScanBatch(orderBean, beans, dialog, null, positionId);
    }

    private void scanBatch(final SinglePickOrderBean orderBean, final PdaSinglePickBean beans, final ChangePositionOrBatchDialog dialog, String batch, final String positionId) {
        getChooseScanBatch(orderBean, beans, dialog, batch, positionId);
    }

    /**
     * Asks for candidate batches of this SKU at the given position for the quantity still to pick,
     * needPick minus pickCount rounded half-up to four places. Example: need 5, picked 2.5 gives
     * 2.5000.
     */
    private void getChooseScanBatch(final SinglePickOrderBean orderBean, final PdaSinglePickBean beans, final ChangePositionOrBatchDialog dialog, String batch, final String positionId) {
        ChangePickQueryPositionBean changePickQueryPositionBean = new ChangePickQueryPositionBean();
        changePickQueryPositionBean.setWarehouseId(orderBean.getWarehouseId());
        changePickQueryPositionBean.setOwnerId(orderBean.getOwnerId());
        changePickQueryPositionBean.setSkuId(beans.getSkuId() + "");
        changePickQueryPositionBean.setPositionsId(positionId);
        changePickQueryPositionBean.setIsCertified(beans.getIsCertified());
        changePickQueryPositionBean.setScanNo(batch);
        BigDecimal skuNeedCount = NumberUtil.toBigDecimal(beans.getNeedPick()).subtract(NumberUtil.toBigDecimal(beans.getPickCount())).setScale(4, RoundingMode.HALF_UP);
        changePickQueryPositionBean.setGoodsCount(skuNeedCount);
        dialog.showProgress(true);
        SinglePickModel.getChangePickBatches(changePickQueryPositionBean, new DFHttpCallBack<DFResponse<List<String>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                dialog.showProgress(false);
                // A reply that arrives after the dialog closed is dropped. A null batch means
                // "choose", so the list goes to the choose view; otherwise it goes to the scan
                // result.
                if (dialog.isShowing()) {
                    if (response.isSuccess()) {
                        List<String> changePickBatchs = response.getResult().getData();
                        if (changePickBatchs != null && changePickBatchs.size() != 0) {
                            if (batch != null) {
                                dialog.setScanBatches(changePickBatchs);
                            } else {
                                dialog.setChooseBatches(changePickBatchs);
                            }
                        } else {
                            onError(ResponseUtil.errorNoData(response));
                        }
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                dialog.showProgress(false);
                DFToast.toast(msg);
            }
        });
    }

    private void choosePosition(final SinglePickOrderBean orderBean, final PdaSinglePickBean beans, final ChangePositionOrBatchDialog dialog, final String batchNo) {
        // A null position name makes the lookup fill the choose list.
        getChooseScanPosition(orderBean, beans, dialog, batchNo, null);
    }

    private void scanPosition(final SinglePickOrderBean orderBean, final PdaSinglePickBean beans, final ChangePositionOrBatchDialog dialog, final String batchNo, String positionName) {
        getChooseScanPosition(orderBean, beans, dialog, batchNo, positionName);
    }

    /**
     * Mirrors the batch lookup, but queries positions holding the given batch, with the scanned
     * text (or null) as the filter.
     */
    private void getChooseScanPosition(final SinglePickOrderBean orderBean, final PdaSinglePickBean beans, final ChangePositionOrBatchDialog dialog, final String batchNo, String positionName) {
        ChangePickQueryPositionBean changePickQueryPositionBean = new ChangePickQueryPositionBean();
        changePickQueryPositionBean.setWarehouseId(orderBean.getWarehouseId());
        changePickQueryPositionBean.setOwnerId(orderBean.getOwnerId());
        changePickQueryPositionBean.setSkuId(beans.getSkuId() + "");
        changePickQueryPositionBean.setBatchNo(batchNo);
        changePickQueryPositionBean.setIsCertified(beans.getIsCertified());
        changePickQueryPositionBean.setScanNo(positionName);
        BigDecimal skuNeedCount = NumberUtil.toBigDecimal(beans.getNeedPick()).subtract(NumberUtil.toBigDecimal(beans.getPickCount())).setScale(4, RoundingMode.HALF_UP);
        changePickQueryPositionBean.setGoodsCount(skuNeedCount);
        dialog.showProgress(true);
        SinglePickModel.getChangePickPositions(changePickQueryPositionBean, new DFHttpCallBack<DFResponse<List<ChangePickPositionBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<ChangePickPositionBean>> response) {
                dialog.showProgress(false);
                if (dialog.isShowing()) {
                    if (response.isSuccess()) {
                        List<ChangePickPositionBean> changePickPositionBeans = response.getResult().getData();
                        if (changePickPositionBeans != null && changePickPositionBeans.size() != 0) {
                            if (positionName != null) {
                                dialog.setScanPositions(changePickPositionBeans);
                            } else {
                                dialog.setChoosePositions(changePickPositionBeans);
                            }
                        } else {
                            onError(ResponseUtil.errorNoData(response));
                        }
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                dialog.showProgress(false);
                DFToast.toast(msg);
            }
        });
    }

    /**
     * For lines without batches, candidate positions are fetched before the dialog opens. The
     * result is kept in the callback field so onComplete can open the dialog with it.
     */
    private void changePosition(final SinglePickOrderBean orderBean, final PdaSinglePickBean beans, final CallBack<String> callBack) {
        ChangePickQueryPositionBean changePickQueryPositionBean = new ChangePickQueryPositionBean();
        changePickQueryPositionBean.setWarehouseId(orderBean.getWarehouseId());
        changePickQueryPositionBean.setOwnerId(orderBean.getOwnerId());
        changePickQueryPositionBean.setSkuId(beans.getSkuId() + "");
        changePickQueryPositionBean.setBatchNo(beans.getBatchNo());
        changePickQueryPositionBean.setIsCertified(beans.getIsCertified());
        BigDecimal skuNeedCount = NumberUtil.toBigDecimal(beans.getNeedPick()).subtract(NumberUtil.toBigDecimal(beans.getPickCount())).setScale(4, RoundingMode.HALF_UP);
        changePickQueryPositionBean.setGoodsCount(skuNeedCount);
        showProgress(true);
        SinglePickModel.getChangePickPositions(changePickQueryPositionBean, new DFHttpCallBack<DFResponse<List<ChangePickPositionBean>>>(this) {
            List<ChangePickPositionBean> changePickPositionBeans = null;

            @Override
            public void onSuccess(DFResponse<List<ChangePickPositionBean>> response) {
                if (response.isSuccess()) {
                    // This local shadows the field; the field is assigned only after the list has
                    // been checked as non-empty.
                    List<ChangePickPositionBean> changePickPositionBeans = response.getResult().getData();
                    if (changePickPositionBeans == null || changePickPositionBeans.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }

                    this.changePickPositionBeans = changePickPositionBeans;
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                showProgress(false);
                // The dialog opens even when the lookup failed or returned nothing, because
                // doChangePickPosition replaces a null list with an empty one and the user can
                // still scan.
                doChangePickPosition(changePickPositionBeans, orderBean, beans, callBack);
            }
        });
    }

    /**
     * Opens a choose-or-scan dialog of candidate positions. A selection or scan equal to the
     * current position name, ignoring case, is refused with a sound, a toast and speech.
     */
    private void doChangePickPosition(List<ChangePickPositionBean> changePickPositionBeans, final SinglePickOrderBean orderBean, final PdaSinglePickBean beans, final CallBack<String> callBack) {
        String title = getString(R.string.dis_choose_new_location);
        String hint = getString(R.string.dis_choose_or_scan_other_binded_location);
        if (changePickPositionBeans == null) {
            changePickPositionBeans = new ArrayList<>();
        }
        SearchOrChooseDialog dialog = new SearchOrChooseDialog(this, changePickPositionBeans, title, hint, (searchChooseDialog, scanSearch, selectBean) -> {
            if (scanSearch != null && scanSearch.equalsIgnoreCase(beans.getPositionsName())) {
                Util.playFail();
                DFToast.toast(R.string.dis_single_pick_change_position_same_tip);
                DFSpeeckUtil.speeck(getString(R.string.dis_single_pick_change_position_same_tip));
                return;
            }
            // A selected entry is applied directly with its position id; scanSearch is passed as
            // the new position name and the line keeps its batch.
            if (selectBean != null) {
                searchChooseDialog.dismiss();
                executeChange(beans, callBack, scanSearch, selectBean.getPositionId(), beans.getBatchNo());
            } else {
                // Typed or scanned text with no selection is queried on the server, and the first
                // match supplies the new position id.
                ChangePickQueryPositionBean changePickQueryPositionBean = new ChangePickQueryPositionBean();
                changePickQueryPositionBean.setWarehouseId(orderBean.getWarehouseId());
                changePickQueryPositionBean.setOwnerId(orderBean.getOwnerId());
                changePickQueryPositionBean.setSkuId(beans.getSkuId() + "");
                changePickQueryPositionBean.setBatchNo(beans.getBatchNo());
                changePickQueryPositionBean.setIsCertified(beans.getIsCertified());
                changePickQueryPositionBean.setScanNo(scanSearch);
                BigDecimal skuNeedCount = NumberUtil.toBigDecimal(beans.getNeedPick()).subtract(NumberUtil.toBigDecimal(beans.getPickCount())).setScale(4, RoundingMode.HALF_UP);
                changePickQueryPositionBean.setGoodsCount(skuNeedCount);
                showProgress(true);
                SinglePickModel.getChangePickPositions(changePickQueryPositionBean, new DFHttpCallBack<DFResponse<List<ChangePickPositionBean>>>(this) {
                    @Override
                    public void onSuccess(DFResponse<List<ChangePickPositionBean>> response) {
                        showProgress(false);
                        // A reply that arrives after the dialog closed is ignored.
                        if (searchChooseDialog.isShowing()) {
                            if (response.isSuccess()) {
                                List<ChangePickPositionBean> changePickPositionBeans = response.getResult().getData();
                                if (changePickPositionBeans == null || changePickPositionBeans.size() == 0) {
                                    onError(ResponseUtil.errorNoData(response));
                                    return;
                                }
                                searchChooseDialog.dismiss();
                                executeChange(beans, callBack, scanSearch, changePickPositionBeans.get(0).getPositionId(), beans.getBatchNo());
                            } else {
                                onError(ResponseUtil.error(response));
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);
                        DFToast.toast(msg);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * skuStockId is used as the new position id. Batch lines send the remaining quantity keyed by
     * the new batch and a SKU count of zero; other lines send the count directly. Example: need
     * 10, picked 4, batch "B2" gives {"B2": 6.0000} and skuNeedCount 0.
     */
    private void executeChange(final PdaSinglePickBean beans, final CallBack<String> callBack, String changePosition, String skuStockId, String changeBatch) {
        BigDecimal decimal = NumberUtil.toBigDecimal(beans.getNeedPick()).subtract(NumberUtil.toBigDecimal(beans.getPickCount())).setScale(4, RoundingMode.HALF_UP);
        DoChangePickPositionBean changePickPositionBean = new DoChangePickPositionBean();
        changePickPositionBean.setOldPositionId(beans.getPositionsId());
        changePickPositionBean.setNewPositionId(skuStockId);
        changePickPositionBean.setOldPositionName(beans.getPositionsName());
        changePickPositionBean.setNewPositionName(changePosition);
        changePickPositionBean.setOldBatchNo(beans.getBatchNo());
        changePickPositionBean.setNewBatchNo(changeBatch);
        changePickPositionBean.setSkuId(beans.getSkuId());
        changePickPositionBean.setSkuName(beans.getGoodsName());
        changePickPositionBean.setOwnerId(NumberUtil.parseLong(beans.getOwnerId()));
        changePickPositionBean.setOrderId(NumberUtil.parseLong(beans.getOrderId()));
        if (!"1".equals(beans.getIsBatch())) {
            changePickPositionBean.setSkuNeedCount(decimal);
        } else {
            Map<String, BigDecimal> skuNeedCount = new HashMap<>(16);
            skuNeedCount.put(changeBatch, decimal);
            changePickPositionBean.setBatchNoNeedCount(skuNeedCount);
            changePickPositionBean.setSkuNeedCount(BigDecimal.ZERO);
        }
        showProgress(true);
        SinglePickModel.changePickPosition(changePickPositionBean, new DFHttpCallBack<DFResponse<Object>>(this) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    PrintUtil.toastMakeText(R.string.dis_single_pick_change_position_success);
                    DFSpeeckUtil.speeck(getString(R.string.dis_single_pick_change_position_success));
                    // On success the caller receives the new position name.
                    callBack.onSuccess(changePosition);
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    protected final boolean checkHasPickFinish(final List<PdaSinglePickBean> beans) {
        boolean isPickNotFinish = true;
        if (beans != null && beans.size() != 0) {
            for (PdaSinglePickBean beanItem : beans) {
                if (DoubleUtil.small(beanItem.getPickCount(), beanItem.getCanPickCount())) {
                    isPickNotFinish = false;
                    break;
                }
            }
        }
        return isPickNotFinish;
    }

    /**
     * Checks the single order for refunds first; 100 is passed as written. Confirming the refund
     * tips finishes with checkExpire 3, retry repeats the check, and after a failed check the user
     * may still choose to go on.
     */
    protected final void finishOrder(final String orderId) {
        List<String> orderList = new ArrayList<>();
        orderList.add(orderId);

        showProgress(true);
        RefundCheckUtil.orderRefundCheck(this, 100, orderList, new CallBack<List<RefundOrderBean>>() {
            @Override
            public void onSuccess(List<RefundOrderBean> runtimeOrderStatusList) {
                showProgress(false);
                RefundCheckUtil.showRefundTips(getActivity(), runtimeOrderStatusList, false, true, new RefundCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (data != null && data) {
                            doFinishOrder(orderList, 3);
                        }
                    }

                    @Override
                    public void onRetry() {
                        finishOrder(orderId);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                RefundCheckUtil.showRefundFail(getActivity(), msg, new CallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean != null && aBoolean) {
                            doFinishOrder(orderList, 3);
                        }
                    }
                });
            }
        });
    }

    /**
     * checkExpire goes to the server as a string. Callers here pass 3 for a normal finish and 0
     * when the user goes on after the expiry list.
     */
    protected void doFinishOrder(final List<String> orders, int checkExpire) {
        showProgress(true);
        SinglePickPresenter.finishOrder(null, orders, checkExpire + "", new CallBack<Map<String, Object>>(){

            @Override
            public void onSuccess(Map<String, Object> result) {
                showProgress(false);
                // A null result counts as full success: sound, toast, speech, and the activity
                // closes.
                if (result == null) {
                    Util.playSuccess();
                    DFToast.toast(R.string.dis_single_pick_finish_order_success);
                    DFSpeeckUtil.speeck(getString(R.string.dis_single_pick_finish_order_success));
                    finish();
                    return;
                }
                // A failed approval flow ("0") shows its message but does not stop the fail count
                // from being checked below.
                if ("0".equals(result.get("approveFlowSuccess"))) {
                    Util.playFail();
                    DialogUtil.tip(getActivity(), String.valueOf(result.get("approveFlowMsg")));
                }
                // With a non-zero fail count, every key except the four bookkeeping keys becomes a
                // "key:value" line and the last newline is removed. Example:
                // {"fail":"1","success":"0","SO1":"short"} gives "SO1:short".
                int fail = NumberUtil.parseInt((String) result.get("fail"));
                if (fail == 0) {
                    Util.playSuccess();
                    DFToast.toast(R.string.dis_single_pick_finish_order_success);
                    DFSpeeckUtil.speeck(getString(R.string.dis_single_pick_finish_order_success));
                    finish();
                } else {
                    Set<String> keySet = result.keySet();
                    if (keySet.size() <= 0) {
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (String key : keySet) {
                        switch (key) {
                            case "success":
                            case "fail":
                            case "isForcedSend":
                            case "isForcedSendNoSet":
                                break;
                            default:
                                sb.append(key).append(":").append(result.get(key)).append("\n");
                                break;
                        }
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    Util.playFail();
                    DialogUtil.tip(getActivity(), sb.toString());
                }
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                // For this sub-code the error message is parsed as a list of expired orders; if it
                // parses, confirming the list retries with 0. Otherwise the user can retry with 3
                // or close the screen.
                if ("0059310027".equals(getSubCode())) {
                    List<ExpireOrderNoBean.ExpireOrderBean> list = GsonUtil.jsonToList(getErrorMessage(), ExpireOrderNoBean.ExpireOrderBean.class);
                    if (!CollectionUtil.isEmpty(list)) {
                        DialogUtil.exception(getActivity(), Util.toStringList(list), view -> {
                            doFinishOrder(orders, 0);
                        });
                    } else {
                        DialogUtil.confirm(getActivity(), String.format(getString(R.string.dis_single_pick_finish_pick_fail), msg), view -> {
                            doFinishOrder(orders, 3);
                        }, view -> {
                            finish();
                        });
                    }
                } else {
                    DialogUtil.confirm(getActivity(), String.format(getString(R.string.dis_single_pick_finish_pick_fail), msg), view -> {
                            doFinishOrder(orders, 3);
                        }, view -> {
                            finish();
                        });
                }
            }
        });
    }

    /**
     * Takes the current pick counts as the new baseline and clears the excess marks on each line.
     */
    protected final void refreshOldPickCount(List<PdaSinglePickBean> beans) {
        for (PdaSinglePickBean bean : beans) {
            bean.setOldPickCount(bean.getPickCount());
            bean.setExcessPick(false);
            bean.setExcessNum(0.0);
        }
    }

    /**
     * Keeps one line per SKU; a later duplicate replaces an earlier one, so the last line wins.
     * The result follows HashMap order, not input order. Null input gives an empty list.
     */
    protected final List<PdaSinglePickBean> distinctBySkuid(List<PdaSinglePickBean> needBoxGoodsListLast) {
        List<PdaSinglePickBean> newList = new ArrayList<>();
        if (needBoxGoodsListLast != null) {
            Map<String, PdaSinglePickBean> tempMap = new HashMap<>(16);
            for (PdaSinglePickBean needBoxGoodsBeanLast : needBoxGoodsListLast) {
                tempMap.put(needBoxGoodsBeanLast.getSkuId() + "", needBoxGoodsBeanLast);
            }
            for (String skuid : tempMap.keySet()) {
                newList.add(tempMap.get(skuid));
            }
        }
        return newList;
    }

    /**
     * Groups all box detail lines across the beans by box number. A box needs splitting when it is
     * partly picked, with a pick total neither 0 nor equal to its goods total. The needSplit flag
     * on each detail is set as a side effect and read later by buildCommitBoxDetailList.
     */
    protected final boolean needShowSplitBox(List<PdaSinglePickBean> beans) {
        Map<String, List<BoxGoodsDetailBean>> boxMap = new HashMap<>(16);
        for (PdaSinglePickBean pickBean : beans) {
            List<BoxGoodsDetailBean> boxDetailList = pickBean.getBoxDetailList();
            if (boxDetailList != null && boxDetailList.size() > 0) {
                for (BoxGoodsDetailBean boxGoodsDetailBean : boxDetailList) {
                    boxGoodsDetailBean.setNeedSplit(true);
                    addDetailToMap(boxMap, boxGoodsDetailBean);
                }
            }
        }

        boolean needSplit = false;
        for (List<BoxGoodsDetailBean> boxList : boxMap.values()) {
            int pickCount = 0;
            int goodsCount = 0;
            for (BoxGoodsDetailBean detailGoodsBean : boxList) {
                goodsCount += detailGoodsBean.getGoodsCount();
                pickCount += detailGoodsBean.getPickNum();
            }
            // Example: box A with goods 3+2=5 and picks 3+0=3 is partly picked and stays marked.
            // Box B with picks 0, or picks equal to its goods, is unmarked.
            if (pickCount == 0 || pickCount == goodsCount) {
                for (BoxGoodsDetailBean detailGoodsBean : boxList) {
                    detailGoodsBean.setNeedSplit(false);
                }
            } else {
                needSplit = true;
            }
        }
        return needSplit;
    }

    /**
     * Adds the detail to the list for its box number, creating the list on first use.
     */
    private void addDetailToMap(Map<String, List<BoxGoodsDetailBean>> boxMap, BoxGoodsDetailBean boxGoodsDetailBean) {
        List<BoxGoodsDetailBean> boxDetailList = boxMap.get(boxGoodsDetailBean.getBoxNo());
        if (boxDetailList == null) {
            boxDetailList = new ArrayList<>();
            boxMap.put(boxGoodsDetailBean.getBoxNo(), boxDetailList);
        }
        boxDetailList.add(boxGoodsDetailBean);
    }

    /**
     * Returns null when the line has no box details. Otherwise it returns one entry per detail
     * still marked for splitting, carrying only the amount picked since the baseline. Example:
     * pickNum 3, oldPickNum 1 gives 2.
     */
    protected final List<BoxGoodsDetailBean> buildCommitBoxDetailList(PdaSinglePickBean pickBean) {
        if (pickBean.getBoxDetailList() == null || pickBean.getBoxDetailList().size() == 0) {
            return null;
        } else {
            List<BoxGoodsDetailBean> list = new ArrayList<>();
            for (BoxGoodsDetailBean boxGoodsDetailBean : pickBean.getBoxDetailList()) {
                if (boxGoodsDetailBean.isNeedSplit()) {
                    BoxGoodsDetailBean temp = new BoxGoodsDetailBean(boxGoodsDetailBean.getBoxNo(), null, boxGoodsDetailBean.getPickNum() - boxGoodsDetailBean.getOldPickNum(), 0.0);
                    list.add(temp);
                }
            }
            return list;
        }
    }

    /**
     * Looks up positions in the line's source warehouse for the remaining quantity, with no scan
     * filter at first. At most the first 20 results go to the dialog.
     */
    protected final void chooseRawMaterialPositions(final SinglePickOrderBean orderBean, final PdaSinglePickBean bean, final DataCallBack<ChangePickPositionBean> callBack) {
        ChangePickQueryPositionBean changePickQueryPositionBean = new ChangePickQueryPositionBean();
        changePickQueryPositionBean.setOwnerId(orderBean.getOwnerId());
        changePickQueryPositionBean.setWarehouseId(bean.getSourceWarehouseId() + "");
        changePickQueryPositionBean.setSkuId(bean.getSkuId() + "");
        changePickQueryPositionBean.setBatchNo(bean.getBatchNo());
        changePickQueryPositionBean.setScanNo(null);
        changePickQueryPositionBean.setIsCertified(bean.getIsCertified());
        BigDecimal skuNeedCount = NumberUtil.toBigDecimal(bean.getNeedPick()).subtract(NumberUtil.toBigDecimal(bean.getPickCount())).setScale(4, RoundingMode.HALF_UP);
        changePickQueryPositionBean.setGoodsCount(skuNeedCount);
        showProgress(true);
        SinglePickModel.getChangePickPositions(changePickQueryPositionBean, new DFHttpCallBack<DFResponse<List<ChangePickPositionBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<ChangePickPositionBean>> response) {
                if (response.isSuccess()) {
                    List<ChangePickPositionBean> list = response.getResult().getData();
                    if (list == null || list.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        if (list.size() > 20) {
                            chooseRawMaterialPosition(list.subList(0, 20), changePickQueryPositionBean, bean, callBack);
                        } else {
                            chooseRawMaterialPosition(list, changePickQueryPositionBean, bean, callBack);
                        }
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    private void chooseRawMaterialPosition(List<ChangePickPositionBean> list, final ChangePickQueryPositionBean changePickQueryPositionBean, final PdaSinglePickBean bean, final DataCallBack<ChangePickPositionBean> callBack) {
        RawMaterialPositionDialog rawMaterialPositionDialog = new RawMaterialPositionDialog(this, bean, list);
        rawMaterialPositionDialog.setOnItemClickListener((adapter, view, position) -> {
            ChangePickPositionBean changePickPositionBean = list.get(position);
            // A tapped position is accepted only when its available stock covers the remaining
            // quantity and it differs from the line's current position.
            if (changePickPositionBean.getAvailStock() >= changePickQueryPositionBean.getGoodsCount().doubleValue()) {
                if (ObjectUtil.equals(bean.getPositionsId(), changePickPositionBean.getPositionId())) {
                    ToastUtil.toastFail(R.string.dis_single_pick_raw_material_choose_same_position);
                } else {
                    rawMaterialPositionDialog.dismiss();
                    callBack.onSuccess(changePickPositionBean);
                }
            } else {
                ToastUtil.toastFail(R.string.dis_single_pick_raw_material_choose_position_stock_unavailable);
            }
        });
        rawMaterialPositionDialog.setOnScanListener(barcode -> {
            // The scanned text is stored on the shared query, so later scans in the same dialog
            // overwrite it. Returning true marks the scan as handled.
            changePickQueryPositionBean.setScanNo(barcode);
            searchRawMaterialPosition(rawMaterialPositionDialog, changePickQueryPositionBean, bean, callBack);
            return true;
        });
        rawMaterialPositionDialog.show();
    }

    /**
     * Runs the query with the scan filter and checks only the first result, using the same stock
     * and same-position rules as a tap.
     */
    private void searchRawMaterialPosition(final RawMaterialPositionDialog rawMaterialPositionDialog, final ChangePickQueryPositionBean changePickQueryPositionBean, final PdaSinglePickBean bean, final DataCallBack<ChangePickPositionBean> callBack) {
        showProgress(true);
        SinglePickModel.getChangePickPositions(changePickQueryPositionBean, new DFHttpCallBack<DFResponse<List<ChangePickPositionBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<ChangePickPositionBean>> response) {
                if (response.isSuccess()) {
                    List<ChangePickPositionBean> list = response.getResult().getData();
                    if (list == null || list.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        ChangePickPositionBean changePickPositionBean = list.get(0);
                        if (changePickPositionBean.getAvailStock() >= changePickQueryPositionBean.getGoodsCount().doubleValue()) {
                            if (ObjectUtil.equals(bean.getPositionsId(), changePickPositionBean.getPositionId())) {
                                ToastUtil.toastFail(R.string.dis_single_pick_raw_material_choose_same_position);
                            } else {
                                rawMaterialPositionDialog.dismiss();
                                callBack.onSuccess(changePickPositionBean);
                            }
                        } else {
                            ToastUtil.toastFail(R.string.dis_single_pick_raw_material_choose_position_stock_unavailable);
                        }
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    /**
     * Moves a raw-material line to the chosen position for the remaining quantity. The caller
     * receives "" only when the server reports success; a failed response gives no callback here.
     */
    protected final void changeMaterialPosition(final SinglePickOrderBean orderBean, final PdaSinglePickBean bean, final ChangePickPositionBean changePickPositionBean, final CallBack<String> callBack) {
        BigDecimal skuNeedCount = NumberUtil.toBigDecimal(bean.getNeedPick()).subtract(NumberUtil.toBigDecimal(bean.getPickCount())).setScale(4, RoundingMode.HALF_UP);
        ChangeMaterialPositionBean changeMaterialPositionBean = new ChangeMaterialPositionBean();
        changeMaterialPositionBean.setOrderId(orderBean.getOrderId());
        changeMaterialPositionBean.setProcessId(bean.getProcessId());
        changeMaterialPositionBean.setDetailId(bean.getDetailId());
        changeMaterialPositionBean.setSkuNeedCount(skuNeedCount);
        changeMaterialPositionBean.setNewPositionId(changePickPositionBean.getPositionId());
        changeMaterialPositionBean.setNewPositionName(changePickPositionBean.getPositionName());
        String jsonData = GsonUtil.toJson(changeMaterialPositionBean);
        showProgress(true);
        SinglePickModel.changeMaterialPosition(jsonData, new DFHttpCallBack<DFResponse<Object>>(this) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.isSuccess()) {
                    callBack.onSuccess("");
                }
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    /**
     * On success only the affected row is redrawn; a non-200 reply shows the server message and
     * context id.
     */
    protected final void createReplenishmentBill(PdaSinglePickBean goodsListBean, PositionSinglePickAdapter adapter, int position) {
        showProgress(true);
        SinglePickListModel.createReplenishmentBill(getCreateReplenishmentGoodsList(goodsListBean), new DFHttpCallBack<DFResponse<QuickCreateReplenishResultBean>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<QuickCreateReplenishResultBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(getString(R.string.dis_create_replensh_bill_success));
                    adapter.notifyItemChanged(position);
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * Builds a one-element JSON array requesting the line's full needPick at its current position
     * in the order's warehouse.
     */
    private String getCreateReplenishmentGoodsList(PdaSinglePickBean goodsBean) {
        List<CreatReplenishmentGoodsBean> goodsList = new ArrayList<>();
        CreatReplenishmentGoodsBean bean = new CreatReplenishmentGoodsBean(mOrderBean.getWarehouseId(), goodsBean.getOwnerId(), goodsBean.getSkuId() + "",
                CountUtil.countToStr(goodsBean.getNeedPick()), goodsBean.getPositionsId());
        goodsList.add(bean);
        return GsonUtil.toJson(goodsList);
    }

    /**
     * Asks for confirmation before marking the shortage.
     */
    protected final void markShortage(SinglePickOrderBean orderBean, PdaSinglePickBean goodsBean) {
        DialogUtil.confirm(this, getString(R.string.dis_mark_shortage_confirm), v -> {
            doMarkShortage(orderBean, goodsBean);
        });
    }

    /**
     * Works in two steps: marking the shortage for this detail, position and batch, and then
     * creating a plan of type "4" for the same position and SKU, referencing the order number.
     * Picking pauses only when both succeed; if the second step fails, the shortage stays marked
     * and picking goes on.
     */
    protected final void doMarkShortage(SinglePickOrderBean orderBean, PdaSinglePickBean goodsBean) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("orderId", orderBean.getOrderId());
        map.put("detailId", goodsBean.getDetailId() + "");
        map.put("positionsId", goodsBean.getPositionsId());
        map.put("batchNo", goodsBean.getBatchNo());
        showProgress(true);
        SinglePickModel.markShortage(GsonUtil.toJson(map), new DFHttpCallBack<DFResponse<Object>>(this, false) {
            @Override
            public void onSuccess(final DFResponse<Object> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    PdPlanCreateBean pbean = new PdPlanCreateBean();
                    pbean.setWarehouseId(DFCacheHelper.getStore());
                    pbean.setOwnerId(orderBean.getOwnerId());
                    pbean.setPositionsId(goodsBean.getPositionsId());
                    pbean.setType("4");
                    pbean.setRelNo(orderBean.getOrderNo());
                    pbean.setSkuIdList(CollectionUtil.toArrayList(goodsBean.getSkuId() + ""));
                    showProgress(true);
                    SinglePickModel.pdPlanCreate(GsonUtil.gsonString(pbean), new DFHttpCallBack<DFResponse<Object>>(getActivity(), false){

                        @Override
                        public void onSuccess(DFResponse<Object> response) {
                            showProgress(false);
                            if (response.isSuccess()) {
                                ToastUtil.toastSuccess(getString(R.string.dis_mark_out_of_stock_successfully));
                                pausePick();
                            } else {
                                onError(response.getMsgAndContextId());
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            showProgress(false);
                            ToastUtil.toastFail(msg);
                        }
                    });
                } else {
                    onError(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                ToastUtil.toastFail(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm opened in init(), clears printAlive and stops EventBus delivery to this
        // activity.
        super.onDestroy();
        RealmUtil.close();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * The order travels through the static field, not the Intent, so the target activity must be
     * created next. If start() is called twice before init(), the second order replaces the first.
     */
    public static void start(final Activity activity, Class<? extends BaseSinglePickActivity<?>> cls, final SinglePickOrderBean bean, final boolean packByPick) {
        sOrderBean = bean;
        Intent intent = new Intent(activity, cls);
        intent.putExtra(EXTRA_PICK_BY_PACK, packByPick);
        activity.startActivity(intent);
    }

}
