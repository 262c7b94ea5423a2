/*
 * Runs a position-based stock transfer screen. Scanned text is matched first against rows already
 * in mList. If nothing matches, it is sent to the server as a goods barcode or serial number, and
 * certain failures are retried as a box number. Quantities are kept both per goods row and per
 * batch, and mAdapter shows mList; subclasses decide how server rows are filtered, how box
 * contents are checked, how batches or positions are offered and how rows become save beans.
 * Serial-managed goods open a separate serial page, and its result comes back through
 * onAddCheckSnResult, matched against mAddSnGoodsBean. Submitting builds one
 * FastTransferRequestBean and either commits it directly or first asks for a per-goods or
 * per-position transfer.
 */
package com.example.distribution.stockallocate.state;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.AllocateChoosedGoodsActivity;
import com.example.distribution.stockallocate.adapter.BaseAllocateAdapter;
import com.example.distribution.stockallocate.bean.AllocateGoodsBean;
import com.example.distribution.stockallocate.bean.BatchBean;
import com.example.distribution.stockallocate.bean.FastTransferRequestBean;
import com.example.distribution.stockallocate.bean.PositionGoodsBean;
import com.example.distribution.stockallocate.bean.SaveGoodsBean;
import com.example.distribution.stockallocate.dialog.ChooseAllocateInPositionDialog;
import com.example.distribution.stockallocate.fragment.PositionAllocateFragment;
import com.example.distribution.stockallocate.presenter.PositionAllocatePresenter;
import com.example.distribution.stockallocate.util.AllocateGoodsUtil;
import com.example.distribution.stockallocate.util.RecommendPositionUtil;
import com.example.distribution.stockallocate.view.PositionAllocateFragmentView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.TaskHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Listens for clicks on row buttons and for row edits reported by BaseAllocateAdapter. Both kinds
 * of event end in afterDoChooseGoods or in a dialog that writes counts back into the same
 * AllocateGoodsBean objects held in mList.
 */
public abstract class BasePositionAllocateState implements BaseQuickAdapter.OnItemChildClickListener, BaseAllocateAdapter.OnItemChange {

    /**
     * These are values of the type returned by the goods search. loadGoods handles a result only
     * when its type is TYPE_GOODS or TYPE_SN; any other type, TYPE_POSITION included, gets the
     * invalid-scan message.
     */
    public static final String TYPE_POSITION = "positionName";
    public static final String TYPE_GOODS = "barcode";
    public static final String TYPE_SN = "serialNo";

    /**
     * Flag value compared with getIsBatchManagement. IS_SN is compared the same way with
     * getIsSerailManagement and is package-visible so subclasses can use it.
     */
    private static final String IS_BATCH = "1";
    static final String IS_SN = "1";

    /**
     * Box numbers already taken into this transfer. loadBoxInfo compares them case-insensitively
     * to refuse a second scan of a box, doStockAllocate joins them into the request, and onReset
     * clears them.
     */
    private final List<String> mScanBoxes = new ArrayList<>();
    /**
     * Recommendation lookups are handed to this helper keyed by SKU id; see getRecommendPosition.
     */
    private final TaskHelper mTaskHelper = TaskHelper.getDefaultTask();
    private final PositionAllocatePresenter mPresenter;
    final PositionAllocateFragmentView mView;

    final BaseAllocateAdapter mAdapter;
    final List<AllocateGoodsBean> mList;// 调拨商品列表数据
    /**
     * Candidate goods for the user to choose from, filled when a scan hits a main barcode or
     * matches several goods. onSelectMainBarcodeGoodsResult looks the chosen SKU up here and then
     * always clears the list.
     */
    final List<AllocateGoodsBean> mainBarcodeList = new ArrayList<>();

    /**
     * Set in the constructor when the multi-unit storage-unit config is "1". When it is true,
     * newly added rows fetch their unit list, and the count dialog converts between the row unit
     * and its storage unit.
     */
    private boolean allowSelectStorageUnit;
    /**
     * When true, serial-managed goods may be counted by scanning the barcode or typing a number
     * instead of entering serials. Computed once by getNotFillingInSerial; the adapter also
     * receives it at construction.
     */
    private boolean notFillingInSerial;

    /**
     * Fills targetList from multiList when the screen starts with preselected goods. It runs from
     * inside the constructor chain, so subclass instance fields are not yet initialised when it
     * runs.
     */
    abstract void processInitData(List<AllocateGoodsBean> targetList, List<AllocateGoodsBean> multiList, BaseAllocateAdapter targetAdapter, String outPositionStockId, String inPositionId);

    /**
     * Turns the server's position-goods rows into candidate rows. loadGoods branches on the size
     * of the result: none is rejected, one is handled directly, and several go to the user for a
     * choice.
     */
    abstract List<AllocateGoodsBean> filterAndConvertGetGoods(List<PositionGoodsBean.PdaStockPositionGoodsListBean> goodsList);

    /**
     * Called by loadBoxGoodsInfo with the box's warehouse id, its position name, the box number,
     * the box detail rows and the server's stock rows for the box barcodes.
     */
    abstract void checkBoxGoods(String boxId, String outPositionId, String scanText, List<BoxGoodsBean> boxDetailBeanList, List<PositionGoodsBean.PdaStockPositionGoodsListBean> availableStocks);

    /**
     * Converts the rows chosen for transfer, all with a count above zero, into the save beans sent
     * in the request.
     */
    abstract List<SaveGoodsBean> getStockPositionGoodsList(List<AllocateGoodsBean> goodsBeans);

    /**
     * Called from the base constructor, before any subclass field initialiser has run. An
     * implementation must therefore build the adapter only from its arguments.
     */
    abstract BaseAllocateAdapter getAllocateAdapter(List<AllocateGoodsBean> list, boolean allowSelectStorageUnit, boolean notFillingInSerial);

    /**
     * Setup order matters: mView is assigned first because getNotFillingInSerial reads the owner
     * from it, and both flags are set before getAllocateAdapter receives them.
     */
    private BasePositionAllocateState(PositionAllocateFragmentView v) {
        mView = v;
        mPresenter = new PositionAllocatePresenter(v);
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        getNotFillingInSerial();
        mList = new ArrayList<>();
        mAdapter = getAllocateAdapter(mList, allowSelectStorageUnit, notFillingInSerial);
        // Vertical snapping layout, so scrollToPosition(0) after each change brings the updated
        // row to the top.
        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(v.getBaseActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        v.getRecyclerView().setLayoutManager(layoutManager);
        mAdapter.bindToRecyclerView(v.getRecyclerView());
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChange(this);
        // AdapterDataObserver.onChanged fires for notifyDataSetChanged only, not for
        // notifyItemChanged. Scan status 1 or 0 therefore follows the list size after full
        // refreshes only.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mList.size() > 0) {
                    mView.setScanStatus(1);
                } else {
                    mView.setScanStatus(0);
                }
            }
        });
    }

    /**
     * The main switch "1" turns the option on, and then each non-empty scope setting can turn it
     * off again. Example: an owner setting "5,7" keeps it on for owner 7 and turns it off for
     * owner 9. An empty setting places no limit.
     */
    private void getNotFillingInSerial() {
        String isAllowNoSnForOut = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT);
        if ("1".equals(isAllowNoSnForOut)) {
            // 是否允许出库不填写SN
            notFillingInSerial = true;
            //是否允许无sn出库的货主范围
            String owner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OWNER);
            //是否允许无sn出库的仓库范围
            String ware = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_WARE);
            //是否允许无sn出库的出库单类型
            String outType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OUTTYPE);
            //是否允许无sn出库的订单标识
            String orderFlag = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_ORDERFLAG);
            //是否允许无sn出库的档口
            String shop = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_SHOP);
            // The owner setting is split on commas and must contain the current owner id as a
            // whole element.
            if (!TextUtils.isEmpty(owner) && !StringUtil.contains(owner.split(","), mView.getOwnerBean().getId())) {
                notFillingInSerial = false;
            }
            // The warehouse setting is tested as a substring of the whole string against the
            // cached store id, not split into elements.
            if (!TextUtils.isEmpty(ware) && !ware.contains(DFCacheHelper.getStore())) {
                notFillingInSerial = false;
            }
            if (!TextUtils.isEmpty(outType) && !outType.contains("202")) {
                notFillingInSerial = false;
            }
            // Any non-empty order-flag setting turns the option off, whatever its value.
            if (!TextUtils.isEmpty(orderFlag)) {
                notFillingInSerial = false;
            }
            // The shop setting is split on commas and must contain the element "0" to keep the
            // option on.
            if (!TextUtils.isEmpty(shop) && !Arrays.asList(shop.split(",")).contains("0")) {
                notFillingInSerial = false;
            }
        }
    }

    /**
     * Starts with preselected goods. processInitData runs after the base constructor, so mList and
     * mAdapter already exist when it is called.
     */
    BasePositionAllocateState(PositionAllocateFragmentView v, List<AllocateGoodsBean> multiList, String barcode, String scanType) {
        this(v);
        processInitData(mList, multiList, mAdapter, barcode, scanType);
    }

    /**
     * Starts from a box: the box is recorded at once so a rescan is refused, and its copied goods
     * fill the list.
     */
    BasePositionAllocateState(PositionAllocateFragment v, List<AllocateGoodsBean> copyGoods, String boxNo) {
        this(v);
        mScanBoxes.add(boxNo);
        mList.addAll(copyGoods);
        mAdapter.notifyDataSetChanged();
        Util.playSuccess();
    }

    /**
     * The intercepted barcode is used for matching and searching. The raw text travels along
     * because loadGoods retries it unchanged as a box number.
     */
    public void onScan(String barcode) {
        processScan(InterceptUtil.interceptBarcode(barcode), barcode);
    }

    /**
     * A local match avoids a server call. The loop takes the first row whose barcode matches and
     * that still has room, while isBar records any match at all. Example: a matching row with
     * chooseCount 3 and availableStock 3 sets isBar but leaves tempGoods null, so the user hears
     * "pick finished" instead of a server lookup.
     */
    private void processScan(final String barcode, final String originBarcode) {
        // 是否已扫描商品
        if (mList.size() > 0) {
            int matchCode = 0;
            // 判断扫描商品是否在扫描列表
            AllocateGoodsBean tempGoods = null;
            boolean isBar = false;
            for (AllocateGoodsBean goods : mList) {
                matchCode = BarcodeUtil.match(goods.getSkuBarcode(), barcode);
                if (matchCode != 0) {
                    isBar = true;
                    if (goods.getChooseCount() < goods.getAvailableStock()) {
                        tempGoods = goods;
                        break;
                    }
                }
            }
            if (isBar) {
                if (tempGoods == null) {
                    Util.playFail();
                    PrintUtil.toastMakeText(barcode + Util.getString(R.string.dis_stock_allocate_goods_pick_finish));
                    return;
                } else {
                    // Serial-managed rows are counted only through the serial page unless
                    // notFillingInSerial allows plain counting.
                    if (IS_SN.equals(tempGoods.getIsSerailManagement()) && !notFillingInSerial) {
                        goToAddSnPage(tempGoods);// 有序列号管理，轮巡添加SN
                    } else {
                        // matchCode 1 means the scan equals the row's own barcode and adds one
                        // unit. Any other non-zero code is an assist or international code, whose
                        // quantity comes from its conversion for the row's unit name.
                        if (matchCode == 1) {
                            dealGoodsWithNo(tempGoods, 1d);// 条码扫描，加1数量
                        } else {// 辅助条码、国际码 扫描，取对应的转换率
                            AllocateGoodsBean finalTempGoods = tempGoods;
                            CommonPresenter.getAssistBarcodeConvert(barcode, tempGoods.getSkuId(), mView.getBaseActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
                                @Override
                                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                                    double countDouble = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, finalTempGoods.getUnitName());
                                    dealGoodsWithNo(finalTempGoods, countDouble);
                                }
                            });
                        }
                    }
                }
            } else {
                loadGoods(barcode, originBarcode);// 没有本地扫描到的商品，请求服务器
            }
        } else {
            loadGoods(barcode, originBarcode);// 没有本地扫描到的商品，请求服务器
        }
    }

    private void loadGoods(final String barcode, final String originBarcode) {
        // The search is scoped to the current owner. Its reply decides whether the scan becomes a
        // new row, a serial entry or a choice dialog.
        mPresenter.searchGoodsPosition(mView.getOwnerBean().getId(), barcode, new CallBack<PositionGoodsBean>() {
            @Override
            public void onSuccess(PositionGoodsBean goodsBean) {
                List<PositionGoodsBean.PdaStockPositionGoodsListBean> goodsList = goodsBean.getPdaStockPositionGoodsList();
                if ((goodsList == null) || (goodsList.size() == 0)) {
                    Util.playFail();// 扫描到无效条码或序列号
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                } else {
                    String type = goodsBean.getType();
                    // Only barcode and serial results are processed; every other type falls to the
                    // invalid-scan message below.
                    if (TYPE_GOODS.equals(type) || TYPE_SN.equals(type)) {
                        List<AllocateGoodsBean> availableStocks = filterAndConvertGetGoods(goodsList);
                        if (availableStocks.size() == 0) {
                            Util.playFail();// 找不到可出库的商品
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                        } else if (availableStocks.size() == 1) {
                            AllocateGoodsBean tempGoods = availableStocks.get(0);
                            // 判断是否是盒码/箱码
                            if (barcode.equalsIgnoreCase(tempGoods.getMainBarcode())) {
                                mainBarcodeList.clear();
                                mainBarcodeList.add(tempGoods);
                                // 直接选择
                                onSelectMainBarcodeGoodsResult(tempGoods.getSkuId());
                            } else {
                                // 本地查询单据商品有没有包含扫描商品
                                int index = mList.indexOf(tempGoods);
                                if (index == -1) {
                                    // New rows go to the top; their units are fetched only when
                                    // storage-unit selection is on.
                                    mList.add(0, tempGoods);
                                    mView.getRecyclerView().scrollToPosition(0);
                                    mAdapter.notifyDataSetChanged();
                                    if (allowSelectStorageUnit) {
                                        getGoodsInfosBySkuIds(tempGoods);
                                    }
                                } else {
                                    tempGoods = mList.get(index);
                                }
                                int code = BarcodeUtil.match(tempGoods.getSkuBarcode(), barcode);
                                // 条码匹配时按商品扫描处理
                                if (code != 0) {
                                    processScan(barcode, originBarcode);
                                } else if (IS_SN.equals(tempGoods.getIsSerailManagement()) && (TYPE_SN.equals(type))) {// 序列号
                                    // 是否已扫描的SN列表里
                                    if (tempGoods.getSnList().contains(barcode)) {
                                        // 序列号已输入！
                                        Util.playFail();
                                        PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_sn_has_scan));
                                        return;
                                    }
                                    updateAndGoToAddSn(mView, tempGoods);
                                } else {
                                    // 扫描到无效条码或序列号
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                                }
                            }
                        } else {// 多商品匹配
                            // Several matches: the user picks one in the view, and the pick
                            // returns through onSelectMainBarcodeGoodsResult.
                            mainBarcodeList.clear();
                            mainBarcodeList.addAll(availableStocks);
                            mView.selectMainBarcodeGoods(availableStocks);
                        }
                    } else {
                        Util.playFail();// 扫描到无效条码或序列号
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                    }
                }
            }

            @Override
            public void onFail(String failMsg) {
                // One specific sub code is shown with the common forbidden-out string when the
                // message contains a fixed text, and with the server message otherwise. Neither
                // case plays the fail sound here.
                if ("00512100167".equals(getSubCode())) {
                    if (failMsg != null && failMsg.contains("\u7981\u6b62")) {
                        ToastUtil.toastFail(ResponseUtil.error(R.string.common_sn_forbidden_out, getContextId()));
                    } else {
                        ToastUtil.toastFail(failMsg);
                    }
                    return;
                }
                // For another specific sub code, and only when BoxUtil returns a non-empty box
                // setting, the raw scanned text is retried as a box number.
                if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && "0053320018".equals(getSubCode())) {
                    loadBoxInfo(originBarcode);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(failMsg);
                }
            }
        });
    }

    /**
     * Refuses a box already in mScanBoxes, then checks the box's owner, status, warehouse and
     * contents before loading its goods. Error paths call this callback's own onFail, so each one
     * plays the fail sound and shows a toast.
     */
    private void loadBoxInfo(final String boxNo) {
        if (StringUtil.containsIgnoreCase(mScanBoxes, boxNo)) {
            Util.playFail();
            PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_single_pick_box_no_format), boxNo));
            return;
        }
        CommonPresenter.getBoxInfo(mView.getBaseActivity(), boxNo, new CallBack<BoxInfoBean>() {
            @Override
            public void onSuccess(BoxInfoBean result) {
                if (result == null) {
                    onFail(ResponseUtil.error(Util.getString(R.string.dis_no_data), getContextId()));
                    return;
                }
                BoxInfoBean.BoxBean boxInfo = result.getBox();
                String ownerId = boxInfo.getOwnerId();
                if (!ObjectUtil.equals(mView.getOwnerBean().getId(), ownerId)) {
                    Util.playFail();// 该器具不属于当前的货主
                    PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.dis_box_not_belog_owner), getContextId()));
                    return;
                }
                //判断箱子是否已打开
                if (3 == boxInfo.getBoxStatus()) {
                    onFail(ResponseUtil.error(String.format(Util.getString(R.string.dis_box_opened), boxNo), getContextId()));
                    return;
                }
                String warehouseId = boxInfo.getWarehouseId();
                // The box's position name is what is passed on in the positionId argument.
                String positionId = boxInfo.getPositionsName();
                //判断是否属于当前仓库
                if (NumberUtil.parseLong(warehouseId) > 0 && !warehouseId.equals(DFCacheHelper.getStore())) {
                    onFail(ResponseUtil.error(String.format(Util.getString(R.string.dis_box_not_belong_warehouse), boxNo), getContextId()));
                    return;
                }
                List<BoxGoodsBean> boxDetailBeanList = result.getDetailList();
                if (boxDetailBeanList == null || boxDetailBeanList.size() == 0) {
                    onFail(ResponseUtil.error(Util.getString(R.string.dis_no_data), getContextId()));// 获取不到箱码详情
                } else {
                    loadBoxGoodsInfo(warehouseId, positionId, boxNo, boxDetailBeanList);
                }
            }

            @Override
            public void onFail(String failMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(failMsg);
            }
        });
    }

    /**
     * Before any search, every box goods with serial rows must pass Util.isBoxGoodsSnAvailable for
     * the current owner; the first failure stops the whole box. Nothing here adds boxNo to
     * mScanBoxes; that is left to addBoxNo or the box constructor.
     */
    private void loadBoxGoodsInfo(final String warehouseId, final String positionId, final String boxNo, final List<BoxGoodsBean> boxDetailBeanList) {
        for (BoxGoodsBean goodsBean : boxDetailBeanList) {
            List<BoxGoodsBean.SnInoutListBean> snInoutListBeans = goodsBean.getSnInoutList();
            if (snInoutListBeans != null && snInoutListBeans.size() > 0) {
                if (!Util.isBoxGoodsSnAvailable(snInoutListBeans, mView.getOwnerBean().getId(), goodsBean.getGoodsName()))
                    return;
            }
        }
        // A set holds the base barcodes, so a barcode repeated across box rows is searched only
        // once, in a single joined request.
        Set<String> skuBarcodeList = new HashSet<>();
        for (BoxGoodsBean goodsBean : boxDetailBeanList) {
            skuBarcodeList.add(BarcodeUtil.baseBarcode(goodsBean.getSkuBarcode()));
        }
        mPresenter.searchGoodsPosition(mView.getOwnerBean().getId(), StringUtil.listToString(skuBarcodeList), new CallBack<PositionGoodsBean>() {
            @Override
            public void onSuccess(PositionGoodsBean positionGoodsBean) {
                // A null reply or a null goods list goes through this callback's onFail, which
                // plays the fail sound and shows the no-data message.
                if (positionGoodsBean == null || positionGoodsBean.getPdaStockPositionGoodsList() == null) {
                    onFail(ResponseUtil.error(Util.getString(R.string.dis_no_data), getContextId()));
                } else {
                    checkBoxGoods(warehouseId, positionId, boxNo, boxDetailBeanList, positionGoodsBean.getPdaStockPositionGoodsList());
                }
            }

            @Override
            public void onFail(String failMsg) {
                // Same sub-code handling as in loadGoods, without the box retry.
                if ("00512100167".equals(getSubCode())) {
                    if (failMsg != null && failMsg.contains("\u7981\u6b62")) {
                        ToastUtil.toastFail(ResponseUtil.error(R.string.common_sn_forbidden_out, getContextId()));
                    } else {
                        ToastUtil.toastFail(failMsg);
                    }
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(failMsg);
            }
        });
    }

    /**
     * Lets subclasses record a box once its contents have been accepted.
     */
    void addBoxNo(String boxNo) {
        mScanBoxes.add(boxNo);
    }

    /**
     * Picks the batch before the serial page opens. With no batches it goes straight on; a single
     * batch is unlocked unless frozen; with several, any unlocked batch lets it go on, and
     * otherwise the user picks one. Each path that proceeds first moves the row to the top through
     * afterDoChooseGoods.
     */
    protected final void updateAndGoToAddSn(PositionAllocateFragmentView fragmentView, AllocateGoodsBean tempGoods) {
        List<BatchBean> batchBeans = tempGoods.getBatchList();
        if (batchBeans.size() == 0) {
            afterDoChooseGoods(tempGoods);// 执行完添加商品后续功能
            goToAddSnPage(tempGoods);// 有序列号管理，轮巡添加SN
        } else if (batchBeans.size() == 1) {// 只有一个批号，默认解锁
            BatchBean batchBean = batchBeans.get(0);
            if (batchBean.isFreeze()) {
                Util.playFail();// 商品被冻结,不可分拣
                DFToast.toast(R.string.common_batch_is_freeze);
                return;
            }
            batchBean.setLock(false);
            afterDoChooseGoods(tempGoods);// 执行完添加商品后续功能
            goToAddSnPage(tempGoods);// 有序列号管理，轮巡添加SN
        } else {// 多个批次，判断批次是否全部为锁定状态，即需要用户手动指定批次
            BatchBean openBatch = null;
            for (BatchBean batchBean : batchBeans) {
                // The loop does not break, so openBatch ends as the last unlocked batch; here only
                // whether it is non-null matters.
                if (!batchBean.isLock()) {
                    openBatch = batchBean;
                }
            }
            if (openBatch != null) {
                afterDoChooseGoods(tempGoods);// 执行完添加商品后续功能
                goToAddSnPage(tempGoods);// 有序列号管理，轮巡添加SN
            } else {// 没有可用的批次，需要用户手动指定批次
                showPositionOrBatchList(fragmentView.getBaseActivity(), batchBeans, (adapter, view, position) -> {
                    BatchBean tempBatch = batchBeans.get(position);
                    if (tempBatch.isFreeze()) {
                        Util.playFail();// 商品被冻结,不可分拣
                        DFToast.toast(R.string.common_batch_is_freeze);
                    } else {// 解锁，自动轮巡添加SN
                        tempBatch.setLock(false);
                        afterDoChooseGoods(tempGoods);// 执行完添加商品后续功能
                        goToAddSnPage(tempGoods);// 有序列号管理，轮巡添加SN
                    }
                });
            }
        }
    }

    /**
     * The listener receives the clicked index into the same list passed in, which the callers use
     * with batchBeans.get(position).
     */
    abstract void showPositionOrBatchList(BaseActivity baseActivity, List<BatchBean> list, BaseQuickAdapter.OnItemClickListener onItemClickListener);

    /**
     * Checks the goods total first: chosen 4 plus 2 against available 5 is refused before any
     * batch is touched. Goods without batches just add the count. Otherwise the last unlocked
     * batch with room gets the count; with no such batch, a single batch is tried anyway (and
     * refused if full), and several batches are offered to the user.
     */
    private void dealGoodsWithNo(final AllocateGoodsBean tempGoods, final double countDouble) {
        if (tempGoods.getChooseCount() + countDouble > tempGoods.getAvailableStock()) {
            Util.playFail();// 调拨件数已超过可用调拨库存量，不允许继续添加
            PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_amount_out_of_stock));
        } else {
            List<BatchBean> batchBeans = tempGoods.getBatchList();
            if (batchBeans.size() == 0) { // 非批次商品
                tempGoods.setChooseCount(tempGoods.getChooseCount() + countDouble);
                afterDoChooseGoods(tempGoods);
            } else {
                BatchBean openBatch = null;
                for (BatchBean batchBean : batchBeans) {
                    if (!batchBean.isLock()) {// 是否已锁定
                        if (batchBean.getChooseCount() < batchBean.getBatchAmount()) { // 取未选完且没有锁定的批次
                            openBatch = batchBean;
                        }
                    }
                }
                if (openBatch != null) {// 扫描完一个批次自动轮巡下个批次
                    dealBatchGoodsWithNo(tempGoods, openBatch, countDouble);
                } else {// 没有可用的批次
                    if (batchBeans.size() == 1) {
                        dealBatchGoodsWithNo(tempGoods, batchBeans.get(0), countDouble);
                    } else { // 提示用户手动指定批次
                        showPositionOrBatchList(mView.getBaseActivity(), batchBeans, (adapter, view, position) -> dealBatchGoodsWithNo(tempGoods, batchBeans.get(position), countDouble));
                    }
                }
            }
        }
    }

    /**
     * Adds to both the batch and the goods total. The batch locks once full, so the next scan
     * rolls to another batch. Example: amount 10, chosen 9, plus 1 gives 10 and the batch locks; a
     * further plus 1 is refused with the exceed tip.
     */
    private void dealBatchGoodsWithNo(final AllocateGoodsBean tempGoods, final BatchBean openBatch, final double countDouble) {
        if (openBatch.isFreeze()) {
            Util.playFail();// 商品被冻结,不可分拣
            DFToast.toast(R.string.common_batch_is_freeze);
        } else {
            if (openBatch.getChooseCount() + countDouble > openBatch.getBatchAmount()) {
                Util.playFail();// 调拨商品超过批次/库位库存，不允许继续添加
                String tips = getPositionOrBatchExceedTip(openBatch.getPositionName(), IS_BATCH.equals(tempGoods.getIsBatchManagement()));
                PrintUtil.toastMakeText(tips);
            } else {
                openBatch.setChooseCount(openBatch.getChooseCount() + countDouble);
                tempGoods.setChooseCount(tempGoods.getChooseCount() + countDouble);
                openBatch.setLock(openBatch.getChooseCount() >= openBatch.getBatchAmount());
                afterDoChooseGoods(tempGoods);
            }
        }
    }

    /**
     * The base version returns the batch message for every argument; subclasses can override it to
     * name the position.
     */
    String getPositionOrBatchExceedTip(String positionName, boolean isBatch) {
        return Util.getString(R.string.dis_stock_allocate_batch_amount_out_of_stock);
    }// 调拨商品超过批次库存，不允许继续添加

    /**
     * True once any row exists; it does not look at counts.
     */
    public boolean hasData() {
        return mList.size() > 0;
    }

    /**
     * Scan status is set to 0 directly as well, in addition to the observer's update after the
     * full refresh.
     */
    public void onReset() {
        mList.clear();
        mScanBoxes.clear();
        mAdapter.notifyDataSetChanged();
        mView.setScanStatus(0);
        mView.resetRemarkView();
        Util.playSuccess();
    }

    /**
     * Recommended target positions depend on the in-warehouse. Each row's recommendation is
     * cleared and shown cleared before one lookup for the whole list, made against the view's
     * current in-warehouse.
     */
    public void onInWarehouseChange(WareHouseBean newInWarehouseBean) {
        if (mList.size() > 0) {
            for (AllocateGoodsBean goods : mList) {
                goods.setRecommendPositionId(null);
                goods.setRecommendPositionName(null);
            }
            mAdapter.notifyDataSetChanged();
            RecommendPositionUtil.getRecommendPosition(mView, mView.getInWarehouseBean(), mList, mAdapter);
        }
    }

    /**
     * Fills every row except serial-managed ones: the goods count becomes its available stock and
     * each batch count becomes its batch amount. Lock and freeze flags are left unchanged. Rows
     * keep their order, and one recommendation lookup covers the whole list.
     */
    public void stockAmount() {
        if (!CollectionUtil.isEmpty(mList)) {
            for (AllocateGoodsBean goodsBean : mList) {
                //有序列号管理的不能自动填充数量
                if (IS_SN.equals(goodsBean.getIsSerailManagement())) {
                    continue;
                }
                goodsBean.setChooseCount(goodsBean.getAvailableStock());
                List<BatchBean> batchBeans = goodsBean.getBatchList();
                for (BatchBean batchBean : batchBeans) {
                    batchBean.setChooseCount(batchBean.getBatchAmount());
                }
            }
        }
        Util.playSuccess();
        mAdapter.notifyDataSetChanged();
        RecommendPositionUtil.getRecommendPosition(mView, mView.getInWarehouseBean(), mList, mAdapter);
    }

    /**
     * A null or unknown skuId selects nothing, but the candidate list is still cleared at the end.
     * The chosen goods then follows the same serial-or-count rule as a local scan, adding one
     * unit.
     */
    public void onSelectMainBarcodeGoodsResult(String skuId) {
        // 判断是否是盒码/箱码，选择对应的商品
        AllocateGoodsBean tempGoods = null;
        for (AllocateGoodsBean goods : mainBarcodeList) {
            if (skuId != null && skuId.equals(goods.getSkuId())) {
                tempGoods = goods;
                break;
            }
        }
        if (tempGoods != null) {
            int index = mList.indexOf(tempGoods);
            if (index == -1) {
                // Added at the end; unless serials are required, dealGoodsWithNo then moves it
                // to the top through afterDoChooseGoods.
                mList.add(tempGoods);
                mAdapter.notifyDataSetChanged();
                if (IS_SN.equals(tempGoods.getIsSerailManagement()) && !notFillingInSerial) {
                    goToAddSnPage(tempGoods);
                } else {
                    dealGoodsWithNo(tempGoods, 1);
                }
                if (allowSelectStorageUnit) {
                    getGoodsInfosBySkuIds(tempGoods);
                }
            } else {
                tempGoods = mList.get(index);
                if (IS_SN.equals(tempGoods.getIsSerailManagement()) && !notFillingInSerial) {
                    goToAddSnPage(tempGoods);
                } else {
                    dealGoodsWithNo(tempGoods, 1);
                }
            }
        }
        mainBarcodeList.clear();
    }

    /**
     * Fetches the unit list for one SKU and copies it onto the matching row. Both the storage unit
     * and the selected storage unit default to the row's unit name. Progress is hidden and the
     * list refreshed in onComplete, whatever the outcome.
     */
    private void getGoodsInfosBySkuIds(AllocateGoodsBean goodsBean) {
        Set<String> skuIds = new HashSet<>(16);
        skuIds.add(goodsBean.getSkuId());
        mView.showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(mView.getBaseActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> goodsBeanList) {
                for (AssistBarcodeAndUnitCountRateBean goods : goodsBeanList) {
                    if (goodsBean.getSkuId().equals(goods.getSkuId())) {
                        goodsBean.setUnitList(goods.getUnitList());
                    }
                }
                goodsBean.setStorageUnit(goodsBean.getUnitName());
                goodsBean.setSelectStorageUnit(goodsBean.getUnitName());
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mView.showProgress(false);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Row controls: the serial flag opens the serial page; the count field opens a number dialog;
     * the stock amount fills the row; and the two unit fields open unit pickers.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final AllocateGoodsBean tempGoods = mList.get(position);
        if (view.getId() == R.id.snFlag) {
            goToAddSnPage(tempGoods);
        } else if (view.getId() == R.id.chooseCount) {
            // Serial-managed rows (unless plain counting is allowed) and batch-managed rows are
            // refused manual counts and must be scanned; the message is both shown and spoken.
            if (IS_SN.equals(tempGoods.getIsSerailManagement()) && !notFillingInSerial) { // 有序列号，不可手动更改数量，需扫描
                Util.playFail();// 需扫描确认商品
                PrintUtil.toastMakeText(Util.getString(R.string.common_scan_barcode_or_serial));
                DFSpeeckUtil.speeck(Util.getString(R.string.common_scan_barcode_or_serial));// 需扫描确认商品
            } else if (IS_BATCH.equals(tempGoods.getIsBatchManagement())) { // 批次管理，不可手动更改数量，需扫描
                Util.playFail();// 需扫描确认商品
                PrintUtil.toastMakeText(Util.getString(R.string.common_move_batch_add_promote));
                DFSpeeckUtil.speeck(Util.getString(R.string.common_move_batch_add_promote));// 需扫描确认商品
            } else {
                double chooseCount;
                double stockCount;
                // With storage units on, the dialog works in the row's storage unit, so both the
                // current count and the stock cap are converted from the row unit.
                if (allowSelectStorageUnit) {
                    chooseCount = BarcodeUtil.countConvert(tempGoods.getUnitList(), tempGoods.getUnitName(), tempGoods.getStorageUnit(), tempGoods.getChooseCount());
                    stockCount = BarcodeUtil.countConvert(tempGoods.getUnitList(), tempGoods.getUnitName(), tempGoods.getStorageUnit(), tempGoods.getAvailableStock());
                } else {
                    chooseCount = tempGoods.getChooseCount();
                    stockCount = tempGoods.getAvailableStock();
                }
                final double finalChooseCount = chooseCount;
                final double finalStockCount = stockCount;
                DialogUtil.setCount(mView.getBaseActivity(), chooseCount, stockCount, 0.0,
                        Util.getString(R.string.common_move_count_unless_zero),
                        Util.getString(R.string.common_move_count_unmore_stock),
                        count -> {
                            // Converts the entered value back to the row unit. Entering the shown
                            // count or the shown stock restores the exact stored value, so no
                            // rounding is added. A fractional entry with a non-zero previous count
                            // converts only the difference and adds it to the stored count. Any
                            // other entry is converted whole.
                            if (allowSelectStorageUnit) {
                                if (count == finalChooseCount) {
                                    count = tempGoods.getChooseCount();
                                } else if (count == finalStockCount) {
                                    count = tempGoods.getAvailableStock();
                                } else if (finalChooseCount != 0 && !NumberUtil.isInteger(count)) {
                                    double subCount = DoubleUtil.sub(count, finalChooseCount);
                                    subCount = BarcodeUtil.countConvert(tempGoods.getUnitList(), tempGoods.getStorageUnit(), tempGoods.getUnitName(), subCount);
                                    count = tempGoods.getChooseCount() + subCount;
                                } else {
                                    count = BarcodeUtil.countConvert(tempGoods.getUnitList(), tempGoods.getStorageUnit(), tempGoods.getUnitName(), count);
                                }
                            }
                            tempGoods.setChooseCount(count);
                            // For rows with batches, the count is capped at available stock and
                            // then spread over the batches in list order. Example: count 15 with
                            // batches of 10 and 8 gives 10 and 5, and any later batch gets 0.
                            List<BatchBean> batchBeans = tempGoods.getBatchList();
                            if (batchBeans.size() > 0) {
                                tempGoods.setChooseCount(count);
                                // 单位转换后数量可能超出可用库存，此处再次校验
                                if (tempGoods.getChooseCount() > tempGoods.getAvailableStock()) {
                                    tempGoods.setChooseCount(tempGoods.getAvailableStock());
                                }
                                double nowChooseCount = tempGoods.getChooseCount();
                                for (BatchBean batchBean : batchBeans) {
                                    if (nowChooseCount > 0) {
                                        double countFromBatch = batchBean.getBatchAmount(); // 该批次可以选择的数量
                                        if (nowChooseCount >= countFromBatch) {
                                            batchBean.setChooseCount(countFromBatch);
                                            nowChooseCount = nowChooseCount - countFromBatch;
                                        } else {
                                            batchBean.setChooseCount(nowChooseCount);
                                            nowChooseCount = 0;
                                        }
                                    } else {
                                        batchBean.setChooseCount(0.0);
                                    }
                                }
                            }
                            afterDoChooseGoods(tempGoods);
                        });
            }
        } else if (view.getId() == R.id.tvStockAmount) { // 一键填充库存数量
            // Serial-managed rows are refused unless plain counting is allowed. Batch-managed rows
            // are not refused here, unlike in the count dialog.
            if (IS_SN.equals(tempGoods.getIsSerailManagement()) && !notFillingInSerial) { // 有序列号，不可手动更改数量，需扫描
                Util.playFail();// 需扫描确认商品
                PrintUtil.toastMakeText(Util.getString(R.string.common_scan_barcode_or_serial));
                DFSpeeckUtil.speeck(Util.getString(R.string.common_scan_barcode_or_serial));// 需扫描确认商品
            } else {
                double tmpCount = 0;
                // Only unfrozen batches are filled and summed. Example: a frozen batch of 6 and a
                // free batch of 4 give a goods count of 4, and the frozen batch keeps its old
                // count. The row is not moved to the top.
                if (!CollectionUtil.isEmpty(tempGoods.getBatchList())) {
                    for (BatchBean batchBean : tempGoods.getBatchList()) {
                        if (!batchBean.isFreeze()) {
                            batchBean.setChooseCount(batchBean.getBatchAmount());
                            tmpCount += batchBean.getBatchAmount();
                        }
                    }
                } else {
                    tmpCount = tempGoods.getAvailableStock();
                }
                tempGoods.setChooseCount(tmpCount);
                Util.playSuccess();
                mAdapter.notifyDataSetChanged();
                getRecommendPosition(tempGoods);
            }
        } else if (view.getId() == R.id.ll_unit) {
            //展示扫码单位
            TextView tvSelectUnit = view.findViewById(R.id.tv_select_unit);
            // The unit field's picker receives false and the storage-unit field's picker receives
            // true; the flag decides which bean field is written.
            showGoodsUnitPopWindow(tempGoods, tvSelectUnit, false, position);
        } else if (view.getId() == R.id.ll_storage_unit) {
            //展示存储单位
            TextView tvStorageUnit = view.findViewById(R.id.tv_storage_unit);
            showGoodsUnitPopWindow(tempGoods, tvStorageUnit, true, position);
        }
    }

    /**
     * Choosing the unit the field already shows does nothing. Otherwise only this row is
     * refreshed, which does not trigger the observer's onChanged.
     */
    private void showGoodsUnitPopWindow(AllocateGoodsBean tempGoods, final TextView v, boolean isStorageUnit, int position) {
        DialogUtil.popupNew(tempGoods.getUnitList(), v, i -> {
            String unitName = tempGoods.getUnitList().get(i).getUnitName();
            String oldUnitName = StringUtil.val(v.getText().toString());
            if (!oldUnitName.equals(unitName)) {
                if (isStorageUnit) {
                    tempGoods.setSelectStorageUnit(unitName);
                    mAdapter.notifyItemChanged(position);
                } else {
                    tempGoods.setStorageUnit(unitName);
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Fetches the conversion entries for the row's own barcode and uses the one with the same SKU.
     * mAddSnGoodsBean is set before the page opens so the later serial result can be matched to
     * this row; with no entry, a fail message is shown instead.
     */
    void goToAddSnPage(final AllocateGoodsBean goodsBean) {
        final String skuId = goodsBean.getSkuId();
        CommonPresenter.getAssistBarcodeConvert(goodsBean.getSkuBarcode(), skuId, mView.getBaseActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                // 当前商品
                AssistBarcodeConvertBean tempAssist = null;
                for (AssistBarcodeConvertBean bean : assistBarcodeConvertBeans) {
                    if (StringUtil.equals(bean.getSkuId(), goodsBean.getSkuId())) {
                        tempAssist = bean;
                        break;
                    }
                }
                if (tempAssist != null) {
                    mAddSnGoodsBean = goodsBean;
                    jumpToAddSnPage(mView, goodsBean, tempAssist);
                } else {
                    Util.playFail();// 出库件数不能转换为基本单位
                    PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                }
            }
        });
    }

    /**
     * Opens the serial page with a quantity limit converted to basic units and passed as a string.
     * Goods without batches use the whole available stock. A single batch is unlocked unless
     * frozen. With several batches, the last unlocked one is used; serials already bound to locked
     * batches go as snList and the open batch's own serials as oldSnList.
     */
    protected final void jumpToAddSnPage(final PositionAllocateFragmentView fragmentView, final AllocateGoodsBean goods, final AssistBarcodeConvertBean convertBean) {
        List<BatchBean> batchBeans = goods.getBatchList();
        final String skuId = goods.getSkuId();
        String skuBarcode = goods.getSkuBarcode();
        if (batchBeans.size() == 0) { // 非批次商品
            double outBasicCount = BarcodeUtil.assistToBasic(convertBean, goods.getUnitName(), goods.getAvailableStock());
            ArrayList<String> snList = new ArrayList<>();
            ArrayList<String> oldSnList = goods.getSnList();
            fragmentView.goToAddOutSn(skuId, BarcodeUtil.baseBarcode(skuBarcode), "" + goods.getGoodsId(), String.valueOf(outBasicCount), skuBarcode, null, snList, oldSnList, fragmentView.isRefuseNotInWarehouseSn());
        } else if (batchBeans.size() == 1) {// 只有一个批次，自动添加SN
            BatchBean tempBatch = batchBeans.get(0);
            if (tempBatch.isFreeze()) { // 商品冻结，不可用
                Util.playFail();// 商品被冻结,不可分拣
                DFToast.toast(R.string.common_batch_is_freeze);
                return;
            }
            tempBatch.setLock(false);
            double outBasicCount = BarcodeUtil.assistToBasic(convertBean, goods.getUnitName(), goods.getAvailableStock());
            ArrayList<String> snList = new ArrayList<>();
            ArrayList<String> oldSnList = goods.getSnList();
            fragmentView.goToAddOutSn(skuId, BarcodeUtil.baseBarcode(skuBarcode), "" + goods.getGoodsId(), String.valueOf(outBasicCount), skuBarcode, tempBatch.getBatchNo(), snList, oldSnList, fragmentView.isRefuseNotInWarehouseSn());
        } else {
            BatchBean openBatch = null;
            for (BatchBean batchBean : batchBeans) {
                if (!batchBean.isLock()) {// 是否已锁定
                    openBatch = batchBean;
                }
            }
            if (openBatch != null) {// 扫描完一个批次自动轮巡下个批次
                ArrayList<String> snList = new ArrayList<>();
                for (BatchBean batchBean : batchBeans) { // 锁定状态的都是已经添加序列号成功的
                    if (batchBean.isLock()) {
                        snList.addAll(batchBean.getSnList());
                    }
                }
                ArrayList<String> oldSnList = openBatch.getSnList();
                double outBasicCount = BarcodeUtil.assistToBasic(convertBean, goods.getUnitName(), openBatch.getBatchAmount());
                fragmentView.goToAddOutSn(skuId, BarcodeUtil.baseBarcode(skuBarcode), "" + goods.getGoodsId(), String.valueOf(outBasicCount), skuBarcode, openBatch.getBatchNo(), snList, oldSnList, fragmentView.isRefuseNotInWarehouseSn());
            } else {// 没有可用的批次，需要用户手动指定批次，再自动添加SN
                // With every batch locked, the user picks one. A frozen pick is refused; otherwise
                // the batch is unlocked and the row moved to the top before the page opens with
                // that batch's amount as the limit.
                showPositionOrBatchList(fragmentView.getBaseActivity(), batchBeans, (adapter, view, position) -> {
                    BatchBean tempBatch = batchBeans.get(position);
                    if (tempBatch.isFreeze()) { // 商品冻结，不可用
                        Util.playFail();// 商品被冻结,不可分拣
                        DFToast.toast(R.string.common_batch_is_freeze);
                    } else {// 有序列号管理，轮巡添加SN
                        tempBatch.setLock(false);
                        afterDoChooseGoods(goods);
                        ArrayList<String> snList = new ArrayList<>();
                        for (BatchBean batchBean : batchBeans) {
                            if (batchBean.isLock()) {
                                snList.addAll(batchBean.getSnList());
                            }
                        }
                        ArrayList<String> oldSnList = tempBatch.getSnList();
                        double outBasicCount = BarcodeUtil.assistToBasic(convertBean, goods.getUnitName(), tempBatch.getBatchAmount());
                        fragmentView.goToAddOutSn(skuId, BarcodeUtil.baseBarcode(skuBarcode), "" + goods.getGoodsId(), String.valueOf(outBasicCount), skuBarcode, tempBatch.getBatchNo(), snList, oldSnList, fragmentView.isRefuseNotInWarehouseSn());
                    }
                });
            }
        }
    }

    /**
     * The row whose serial page is open. It is set in goToAddSnPage and cleared as soon as a
     * result for the same SKU arrives.
     */
    private AllocateGoodsBean mAddSnGoodsBean;

    /**
     * A result is taken only when its SKU matches the pending row. The field is cleared before the
     * conversion request, so a second result for the same page is ignored. The count comes from
     * the serial count converted to the row unit, and the row then moves to the top.
     */
    public void onAddCheckSnResult(String checkSnSku, final List<String> snList) {
        if (mAddSnGoodsBean != null && StringUtil.equals(checkSnSku, mAddSnGoodsBean.getSkuId())) {
            final AllocateGoodsBean snGoodsBean = mAddSnGoodsBean;
            mAddSnGoodsBean = null;
            CommonPresenter.getAssistBarcodeConvert(snGoodsBean.getSkuBarcode(), snGoodsBean.getSkuId(), mView.getBaseActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                    // 当前商品
                    AssistBarcodeConvertBean tempAssist = null;
                    for (AssistBarcodeConvertBean bean : assistBarcodeConvertBeans) {
                        if (StringUtil.equals(bean.getSkuId(), snGoodsBean.getSkuId())) {
                            tempAssist = bean;
                            break;
                        }
                    }
                    if (tempAssist != null) {
                        double allocatedCount = BarcodeUtil.basicToAssist(tempAssist, snGoodsBean.getUnitName(), snList.size());
                        bindSnListAndCount(snGoodsBean, allocatedCount, snList);
                        afterDoChooseGoods(snGoodsBean);
                    }
                }
            });
        }
    }

    /**
     * A count above the row's available stock is refused without touching serials. Serial lists
     * are replaced, never merged. When plain counting is allowed, a count no higher than the
     * current one keeps the current count. Example: chosen 5 with 3 serials stays 5.
     */
    final void bindSnListAndCount(AllocateGoodsBean tempGoods, double allocatedCount, List<String> outSnList) {
        if (allocatedCount > tempGoods.getAvailableStock()) {
            Util.playFail();// 调拨件数已超过可用调拨库存量，不允许继续添加
            PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_amount_out_of_stock));
        } else {
            List<BatchBean> batchBeans = tempGoods.getBatchList();
            if (batchBeans.size() == 0) { // 非批次商品
                tempGoods.getSnList().clear();// 序列号不存在累加逻辑，需要先清空
                tempGoods.getSnList().addAll(outSnList);
                if (notFillingInSerial && allocatedCount <= tempGoods.getChooseCount()) {
                    return;
                }
                tempGoods.setChooseCount(allocatedCount);
            } else {
                // For batch rows, the last unlocked batch takes the serials and the count. The
                // goods count is then rebuilt as the sum of all batch counts. With no unlocked
                // batch, nothing changes.
                BatchBean openBatch = null;
                for (BatchBean batchBean : batchBeans) {
                    if (!batchBean.isLock()) {// 是否已锁定
                        openBatch = batchBean;
                    }
                }
                if (openBatch != null) {// 扫描完一个批次自动轮巡下个批次
                    openBatch.getSnList().clear();// 序列号不存在累加逻辑，需要先清空
                    openBatch.getSnList().addAll(outSnList);
                    if (!notFillingInSerial || allocatedCount > openBatch.getChooseCount()) {
                        openBatch.setChooseCount(allocatedCount);
                    }
                    double countFromToatal = 0;
                    for (BatchBean batchBean : batchBeans) { // 统计批次调拨数据到商品调拨数据
                        countFromToatal += batchBean.getChooseCount();
                    }
                    tempGoods.setChooseCount(countFromToatal);
                }
            }
        }
    }

    /**
     * Edits reported by the adapter go through the same move-to-top and recommendation path as
     * scans.
     */
    @Override
    public void onChange(AllocateGoodsBean bean) {
        afterDoChooseGoods(bean);
    }

    /**
     * Remove-then-insert moves the row to index 0, matched by equals. If the list is non-empty but
     * lacks the row, the row is simply inserted; if the list is empty, nothing is added.
     */
    void afterDoChooseGoods(AllocateGoodsBean tempGoods) {
        if (mList.size() > 0) {
            mList.remove(tempGoods);
            mList.add(0, tempGoods);
        }
        Util.playSuccess();
        mAdapter.notifyDataSetChanged();
        mView.getRecyclerView().scrollToPosition(0);
        getRecommendPosition(tempGoods);
    }

    /**
     * The lookup runs through mTaskHelper under the SKU id key and fills the recommendation for
     * this row only.
     */
    private void getRecommendPosition(final AllocateGoodsBean tempGoods) {
        mTaskHelper.updateTask(tempGoods.getSkuId(), () -> RecommendPositionUtil.getRecommendPosition(mView, mView.getInWarehouseBean(), tempGoods, mAdapter));
    }

    /**
     * Only rows with a count above zero are sent. When serial-managed goods may be counted without
     * serials but some serials were entered, the count must equal the serial count, per goods or
     * per batch. Example: count 5 with 3 serials stops submission, while 5 with none passes.
     */
    public void doStockAllocate() {
        List<AllocateGoodsBean> list = new ArrayList<>();
        for (AllocateGoodsBean tempGoods : mList) {
            if (tempGoods.getChooseCount() > 0) {
                list.add(tempGoods);
                //没有填写序列号的候选数量不等于序列号的个数也需要限制提交
                if (IS_SN.equals(tempGoods.getIsSerailManagement()) && notFillingInSerial) {
                    if (tempGoods.getBatchList().size() == 0) {
                        if (tempGoods.getSnList().size() > 0 && tempGoods.getChooseCount() != tempGoods.getSnList().size()) {
                            ToastUtil.toastFail(String.format(Util.getString(R.string.dis_serial_count_error), StringUtil.val(tempGoods.getGoodsName())));
                            return;
                        }
                    } else {
                        for (BatchBean batchBean : tempGoods.getBatchList()) {
                            if (batchBean.getSnList().size() > 0 && batchBean.getChooseCount() != batchBean.getSnList().size()) {
                                ToastUtil.toastFail(String.format(Util.getString(R.string.dis_serial_count_error), StringUtil.val(tempGoods.getGoodsName())));
                                return;
                            }
                        }
                    }
                }
            }
        }
        if (list.size() == 0) {
            Util.playFail();// 还未添加需要调拨的商品
            PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_choose_goods_tip));
            return;
        }
        // The request also needs an in-warehouse. The out side is the cached current store, and
        // the box numbers are joined, or null when no box was scanned.
        if (mView.getInWarehouseBean() == null) {
            Util.playFail();// 还未添加调拨入库仓库
            PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_choose_warehouse_tip));
            return;
        }
        List<SaveGoodsBean> saveGoodsBeanList = getStockPositionGoodsList(list);
        FastTransferRequestBean bean;
        bean = new FastTransferRequestBean(DFCacheHelper.getStoreName(), DFCacheHelper.getStore(), mView.getInWarehouseBean().getWarehouseName(),
                mView.getInWarehouseBean().getWarehouseId(), "", mView.getOwnerBean().getId(), (mScanBoxes.size() > 0 ? StringUtil.listToString(mScanBoxes) : null),
                saveGoodsBeanList);
        // For in-warehouses with position stock, the user chooses between a per-goods page and one
        // target position. The per-goods page receives the whole of mList converted, not only the
        // rows with counts.
        if (mView.getInWarehouseBean().getIsPositonStock() == 1) {
            DialogUtil.message(mView.getBaseActivity(), Util.getString(R.string.dis_choose_quick_allocate_type), null, Util.getString(R.string.dis_quick_allocate_by_goods),
                    v -> {
                        AllocateChoosedGoodsActivity.start(mView.getBaseActivity(), mView.getInWarehouseBean(), AllocateGoodsUtil.transferChoosedGoods(mList, allowSelectStorageUnit), mView.getRemarkTexts(), allowSelectStorageUnit);
                    }, Util.getString(R.string.dis_quick_allocate_by_position),
                    v -> {
                        allocateGoodsToPosition(bean);
                    });
        } else {
            // Without position stock, the request goes out with an empty in-position name and a
            // null in-position id.
            bean.setInPositionName("");
            bean.setInPositionId(null);
            commitAllocateGoods(bean);
        }
    }

    /**
     * Id of the last in-position validated by checkAllocateInPosition; it is reset at the start of
     * each check and read when the dialog is submitted.
     */
    private String mInPositionId;

    /**
     * Scanning in the dialog validates a position; submitting dismisses the dialog and sends the
     * typed name with the last validated id, which is null if no check succeeded.
     */
    private void allocateGoodsToPosition(FastTransferRequestBean transferRequestBean) {
        ChooseAllocateInPositionDialog dialog = new ChooseAllocateInPositionDialog(mView.getBaseActivity(),
                new ChooseAllocateInPositionDialog.OnSubmitListener() {
                    @Override
                    public void onSubmit(Dialog dialog, String inPosition) {
                        dialog.dismiss();
                        transferRequestBean.setInPositionName(inPosition);
                        transferRequestBean.setInPositionId(mInPositionId);
                        commitAllocateGoods(transferRequestBean);
                    }

                    @Override
                    public void onScan(TextView tv, String inPosition) {
                        transferRequestBean.setInPositionName(inPosition);
                        checkAllocateInPosition(tv, inPosition, transferRequestBean);
                    }
                });
        dialog.show();
    }

    /**
     * The id is cleared first, so a failed check cannot leave an earlier position's id behind. On
     * failure, the request's in-position name is also reset to empty.
     */
    private void checkAllocateInPosition(final TextView tv, final String position, final FastTransferRequestBean transferRequestBean) {
        mInPositionId = null;
        mPresenter.checkAllocateInPosition(transferRequestBean, new CallBack<String>() {
            @Override
            public void onSuccess(String inPositionId) {
                Util.playSuccess();
                mInPositionId = inPositionId;
                tv.setText(position);
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                transferRequestBean.setInPositionName("");
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * The remark text is attached just before sending; success resets the whole screen through
     * onReset.
     */
    private void commitAllocateGoods(FastTransferRequestBean pdaStockPositionGoodsList) {
        pdaStockPositionGoodsList.setMemo(mView.getRemarkTexts());
        mPresenter.doConfirmAllocate(pdaStockPositionGoodsList, new CallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                Util.playSuccess();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_allocate_success_1));
                DFSpeeckUtil.speeck(Util.getString(R.string.dis_stock_allocate_allocate_success));
                onReset();
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * Asks the server for the target position's storage unit for each SKU and collects the save
     * beans whose unit differs. Only the first server entry per SKU is kept, matched on an equal
     * batch number. The request goes out straight away when nothing differs, and after a
     * confirmation otherwise.
     */
    private void getGoodsPositionStorageUnitList(FastTransferRequestBean pdaFastTransferRequest) {
        List<String> skuIdList = new ArrayList<>(16);
        for (SaveGoodsBean goodsBean : pdaFastTransferRequest.getPdaStockPositionGoodsList()) {
            skuIdList.add(goodsBean.getSkuId());
        }
        List<SaveGoodsBean> storageUnitDiffGoodsList = new ArrayList<>();
        mView.showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(mView.getOwnerBean().getId(), mView.getInWarehouseBean().getWarehouseId(), GsonUtil.gsonString(skuIdList), pdaFastTransferRequest.getInPositionId(), new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(mView.getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                // Only code 200 is examined. onError is empty, so on failure onComplete still runs
                // with nothing collected and commits directly.
                if (response.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> data = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(data)) {
                        Map<String, GoodsPositionStorageUnitBean> mMap = new HashMap<>();
                        for (GoodsPositionStorageUnitBean goodsPositionbean : data) {
                            if (!mMap.containsKey(goodsPositionbean.getSkuId())) {
                                mMap.put(goodsPositionbean.getSkuId(), goodsPositionbean);
                            }
                        }
                        for (SaveGoodsBean goodsBean : pdaFastTransferRequest.getPdaStockPositionGoodsList()) {
                            GoodsPositionStorageUnitBean goodsStorageUnitData = mMap.get(goodsBean.getSkuId());
                            if (goodsStorageUnitData != null && !CollectionUtil.isEmpty(goodsStorageUnitData.getBatchNoStorageUnitList())) {
                                for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean batchNoStorageUnitListBean : goodsStorageUnitData.getBatchNoStorageUnitList()) {
                                    if (!TextUtils.isEmpty(batchNoStorageUnitListBean.getStorageUnit())) {
                                        if (StringUtil.val(batchNoStorageUnitListBean.getBatchNo()).equals(StringUtil.val(goodsBean.getBatchNo()))) {
                                            if (!goodsBean.getStorageUnit().equals(batchNoStorageUnitListBean.getStorageUnit())) {
                                                goodsBean.setPositionStorageUnit(batchNoStorageUnitListBean.getStorageUnit());
                                                storageUnitDiffGoodsList.add(goodsBean);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mView.showProgress(false);
                if (storageUnitDiffGoodsList.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (SaveGoodsBean tempStockGoodsBean : storageUnitDiffGoodsList) {
                        // The message lists at most the first three differing goods, stopping when
                        // indexOf reaches 3; a longer list is marked with a trailing ellipsis.
                        if (storageUnitDiffGoodsList.indexOf(tempStockGoodsBean) == 3) {
                            break;
                        }
                        if (!TextUtils.isEmpty(stringBuilder.toString())) {
                            stringBuilder.append(",\r\n");
                        }
                        // The text is built inline from fixed strings: it names the goods, the
                        // target position and its storage unit changing from the position's unit
                        // to the goods' unit.
                        stringBuilder.append("当前").append(tempStockGoodsBean.getGoodsName())
                                .append("货品在").append(pdaFastTransferRequest.getInPositionName())
                                .append("货位的存储单位将从")
                                .append("\"")
                                .append(tempStockGoodsBean.getPositionStorageUnit()).append("\"")
                                .append("修改为")
                                .append("\"")
                                .append(tempStockGoodsBean.getStorageUnit())
                                .append("\"");
                    }
                    if (storageUnitDiffGoodsList.size() > 3) {
                        stringBuilder.append(",...");
                    }
                    stringBuilder.append(",是否继续？");
                    DialogUtil.confirm(mView.getBaseActivity(), "", stringBuilder.toString(),
                            v ->
                                    commitAllocateGoods(pdaFastTransferRequest),
                            null);
                } else {
                    commitAllocateGoods(pdaFastTransferRequest);
                }
            }
        });
    }
}
