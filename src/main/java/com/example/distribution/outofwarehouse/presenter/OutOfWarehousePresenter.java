/*
 * Runs a no-order fast outbound screen. Scanned goods barcodes, serial numbers, storage positions
 * or box codes add outbound quantities per SKU, per batch and per serial into goodsList, which the
 * adapter displays. Scans are matched against already listed goods first. Otherwise searchGoods
 * asks the server, and the answer goes through doSearchData, getPositionGoods or searchBoxCode
 * before reaching updateGoods, setBatchGoods or the serial entry screen, whose result returns in
 * onActivityResult. Many steps share mutable state: thisGoods, convert, mScanType, boxBean and the
 * box registries. confirm turns the list into a FastOutSaveCommitBean, and requestIds blocks
 * duplicate in-flight submits.
 */
package com.example.distribution.outofwarehouse.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.outofwarehouse.adapter.OutOfWarehouseAdapter;
import com.example.distribution.outofwarehouse.bean.OutOfWareBean;
import com.example.distribution.outofwarehouse.bean.OutWareGoodsBean;
import com.example.distribution.outofwarehouse.model.OutOfWarehouseModel;
import com.example.distribution.outofwarehouse.util.NoOrderFastOutUtil;
import com.example.distribution.outofwarehouse.view.OutOfWarehouseView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.CustomerBean;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.AddReasonDialog;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.PositionBatchDialog;
import df.jky.pda.common.fast_out_warehouse.bean.commit.AssignDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.FastOutSaveCommitBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.FastOutSaveResultBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.OrderDTOBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.OrderFinishBean;
import df.jky.pda.common.fast_out_warehouse.dialog.SkuSupplierConfirmDialog;
import df.jky.pda.common.fast_out_warehouse.util.CheckGoodsSupplierHelper;
import df.jky.pda.common.fast_out_warehouse.util.FastOutTypeUtil;
import df.jky.pda.common.popupwindow.ReasonListPopupWindow;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description : 快速出库页Presenter
 * PackageName : com.example.distribution.outofwarehouse.presenter
 */
public class OutOfWarehousePresenter extends BasePresenter<OutOfWarehouseView> {
    /**
     * 出库原因列表弹出框
     */
    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;
    /**
     * Dialog for typing a new outbound reason; its submit handler is attached in
     * popupWindowListener and sends the entry through addReason.
     */
    private AddReasonDialog addReasonDialog;

    /**
     * 出库原因列表集合
     */
    private List<ErpDictionaryBean> outReasonBeanList;
    /**
     * 当前货主列表
     */
    private List<UserOwnerBean> ownerList;
    /**
     * 当前货主id
     */
    private String ownerId;
    /**
     * Type reported by the first successful search since the last reset or owner switch, such as
     * TYPE_POSITION_NAME; empty means no context yet, and a later scan of a different type is
     * routed to getPositionGoods.
     */
    private String mScanType = "";
    /**
     * 扫描出来的所有商品集合
     */
    private List<OutOfWareBean> goodsList;
    /**
     * 筛选出来的所有商品集合
     */
    private List<OutOfWareBean> mainGoodsList;
    /**
     * 当前商品
     */
    private OutOfWareBean thisGoods;

    /**
     * 当前商品批次集合
     */
    private List<BatchBean> thisBatchList;
    /**
     * 当前箱的商品列表
     */
    private List<BoxGoodsBean> boxGoodsList;

    /**
     * Built over the same goodsList instance the presenter mutates, so list edits become visible
     * only after notifyDataSetChanged or setNewData.
     */
    private OutOfWarehouseAdapter adapter;
    /**
     * Its item click takes the batch at that position in thisBatchList, so thisBatchList must hold
     * the list the dialog was filled from.
     */
    private BatchDialog<BatchBean> batchDialog;
    /**
     * Upper-cased box codes already applied to the list; scanning one again is refused before any
     * lookup, whatever letter case was scanned.
     */
    private final List<String> boxList = new ArrayList<>();
    /**
     * Maps each accepted upper-cased box code to the boxId of its first detail line; the values
     * become the box list of the submit payload.
     */
    private final Map<String, String> boxInfoMap = new HashMap<>();

    /**
     * 扫描出来的箱信息
     */
    private BoxInfoBean.BoxBean boxBean;


    /**
     * Value of mScanType when the scanned code resolved to a storage position rather than to goods
     * or a serial.
     */
    private static final String TYPE_POSITION_NAME = "positionName";
    /**
     * 请求串码出库
     */
    private static final int REQUEST_SERIAL_CHECK_OUT = 2;
    /**
     * Box status value for which searchBoxCode refuses the box with the dis_box_opened message.
     */
    private final int boxStatus = 3;

    private ErpDictionaryBean outReasonBean;

    /**
     * Sub-code of a failed goods search for which no box code lookup is attempted, even when box
     * codes are enabled.
     */
    private final String noStockCode = "0051310001";
    /**
     * Quantity one scan adds, in the goods unit. Each scan resets it to 1, a new server search
     * sets it to 0, and assist-barcode lookups replace it with the factor for the scanned barcode;
     * for example, a factor of 12 adds 12 per scan.
     */
    private double convert = 1;
    /**
     * Result flag written by updateBoxGoods; searchBoxCode sets it to true before the call and
     * stops when it comes back false.
     */
    private boolean isUpdateOk = true;
    private OutOfWarehouseModel warehouseModel;
    /**
     * Rule given to InterceptUtil.getSystemInterceptBarcode to derive the barcode that is passed
     * to the serial entry screen.
     */
    private InterceptSetBean systemGoodsBarcodeIntercept;
    /**
     * 是否允许未入库串码进行出库操作
     */
    private boolean unExistSerialAbleCheckOut = false;
    /**
     * True only when the multi-unit storage config is "1" and the store is flagged accurate; it
     * turns on unit list loading and unit conversion in the count dialog.
     */
    private boolean allowSelectStorageUnit;
    /**
     * Written by getOutData when serial counts disagree with picked quantities; confirm clears it
     * before the call and reads it afterwards.
     */
    private String serialErrorPromote;

    /**
     * 出库类型的相关处理
     */
    private final FastOutTypeUtil fastOutTypeUtil = new FastOutTypeUtil();
    /**
     * 当前选择的出库类型
     */
    private MenuBean outType = fastOutTypeUtil.getType(FastOutTypeUtil.getOutType());
    /**
     * 是否显示可选的信息
     */
    private boolean showMore = FastOutTypeUtil.getShowMore();
    /**
     * Chosen supplier or customer, with customers copied into a SupplierBean; null until something
     * is picked from the popup, and used for the supplier checks and the submit payload.
     */
    private SupplierBean supplierBean;
    private static final String COMMA_SPLIT = ",";
    /**
     * 请求唯一码
     */
    private Set<String> requestIds;
    /**
     * 是否启用免填串码
     */
    private boolean notFillingInSerial;

    /**
     * 是否配置了免填串码
     */
    private boolean notFillingInSerialSetting;
    /**
     * Main-thread handler used to debounce the supplier search; removeCallbacksAndMessages(null)
     * drops whatever search is still pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Initialisation order matters: allowSelectStorageUnit must be set before initView builds the
     * adapter with it, and needToInputSerial runs last because it reads ownerId, set in
     * ownerLayout, and the adapter.
     */
    @Override
    public void init() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))
                && DFCacheHelper.isStoreAccurate()) {
            allowSelectStorageUnit = true;
        }
        initView();
        ownerLayout();
        search();
        initBatchDialog();
        warehouseModel = new OutOfWarehouseModel();
        //头部返回按钮
        getView().getActivity().getBack().setOnClickListener(v -> {
            // Leaving with scanned goods requires a confirmation; with an empty list the screen
            // closes at once.
            if (!goodsList.isEmpty()) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_out_of_stock_prompt),
                        view -> getView().getActivity().finish());
            } else {
                getView().getActivity().finish();
            }
        });
        //启用未入库串码能否串码出库
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT))) {//仓库范围限制
            // An empty warehouse list allows unregistered serials in every warehouse; otherwise
            // the current store id must equal one element of the comma-separated list.
            String store_str = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            if (TextUtils.isEmpty(store_str)) {
                unExistSerialAbleCheckOut = true;
            } else {
                List<String> stores = Arrays.asList(store_str.split(","));
                unExistSerialAbleCheckOut = stores.contains(DFCacheHelper.getStore());
            }
        }

        // Read once here; every later jump to the serial screen derives its barcode with this
        // rule.
        systemGoodsBarcodeIntercept = InterceptUtil.getSystemGoodsBarcodeIntercept();

        // notFillingInSerialSetting remembers that the feature is on, so updateOwner can evaluate
        // it again for the new owner.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT))) {
            notFillingInSerialSetting = true;
            needToInputSerial();
        }
    }

    /**
     * 根据配置判断是否免填串码
     */
    private void needToInputSerial() {
        // Starts permissive, and each non-empty restriction that does not match switches it off.
        // Owner ids are checked per element, so the list "A,B" with owner C gives false. The type
        // list only needs to contain "204", any order-flag value disables the feature, and the
        // shop list must contain the element "0".
        notFillingInSerial = true;//默认免填
        //是否限制货主
        String IsAllowNoSnForOutOwnerId = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OWNER);
        //是否限制仓库
        String IsAllowNoSnForOutWarehouseId = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_WARE);
        //是否限制出库类型
        String IsAllowNoSnForOutType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OUTTYPE);
        //是否限制订单标识
        String IsAllowNoSnForOutOrderFlag = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_ORDERFLAG);
        //是否限制店铺
        String IsAllowNoSnForOutShop = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_SHOP);


        if (!TextUtils.isEmpty(IsAllowNoSnForOutOwnerId)) {
            // The owner restriction is compared per comma-separated id; the warehouse restriction
            // is a substring test on the whole config string.
            if (!StringUtil.contains(IsAllowNoSnForOutOwnerId.split(","), ownerId)) {
                notFillingInSerial = false;
            }
        }
        if (!TextUtils.isEmpty(IsAllowNoSnForOutWarehouseId)) {
            if (!IsAllowNoSnForOutWarehouseId.contains(DFCacheHelper.getStore())) {
                notFillingInSerial = false;
            }
        }
        if (!TextUtils.isEmpty(IsAllowNoSnForOutType)) {
            if (!IsAllowNoSnForOutType.contains("204")) {
                notFillingInSerial = false;
            }
        }
        if (!TextUtils.isEmpty(IsAllowNoSnForOutOrderFlag)) {//启用订单标识
            notFillingInSerial = false;
        }
        if (!TextUtils.isEmpty(IsAllowNoSnForOutShop)) {
            if (!Arrays.asList(IsAllowNoSnForOutShop.split(",")).contains("0")) {
                notFillingInSerial = false;
            }
        }
        // The adapter gets the result as well, so the row display follows the same serial rule as
        // the scan handling.
        adapter.setNotFillingInSerial(notFillingInSerial);
    }

    /**
     * Creates the shared lists, wires the click listeners, the out type chooser, the supplier
     * search field, the reason popup and the list adapter, and finally applies the show-more
     * state.
     */
    private void initView() {
        // All lists are created before the adapter, which keeps a reference to goodsList; later
        // code clears and refills that instance instead of replacing it.
        ownerList = new ArrayList<>();
        goodsList = new ArrayList<>();
        //扫描到的所有数据
        mainGoodsList = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        boxGoodsList = new ArrayList<>();
        outReasonBeanList = new ArrayList<>();
        requestIds = new HashSet<>();
        //货主切换
        getView().getLayoutOwner().setOnClickListener(this);
        //出库确认按钮
        getView().getBtConfirm().setOnClickListener(this);
        //重置按钮
        getView().getTvReset().setOnClickListener(this);
        //出库原因
        getView().getOutStoreReason().setOnClickListener(this);
        getView().getTvResetByGoods().setOnClickListener(this);
        getView().getOutTypeView().setText(outType.getName());
        // Picking the current type again does nothing. With goods already scanned, switching into
        // or out of type "210" asks for confirmation and resets everything, while any other switch
        // keeps the scanned goods.
        getView().getOutTypeView().setOnClickListener(v -> fastOutTypeUtil.showChooseOutType(v, new DataCallBack<MenuBean>() {
            @Override
            public void onSuccess(MenuBean menuBean) {
                if (outType.getValue().equals(menuBean.getValue())) {
                    return;
                }
                if (null != goodsList && goodsList.size() > 0) {
                    // 切换到或切换出残次品出库类型时，清空本地已扫描商品
                    if ("210".equals(menuBean.getValue())) {
                        Util.playFail();
                        DialogUtil.confirm(getView().getActivity(), "切换到残次品出库类型, 将清空已操作的数据, 是否继续操作？",
                                view -> {
                                    outType = menuBean;
                                    resetView();
                                    onOutTypeChange();
                                });
                    } else if ("210".equals(outType.getValue())) {
                        Util.playFail();
                        DialogUtil.confirm(getView().getActivity(), "切换到非残次品出库类型, 将清空已操作的数据, 是否继续操作？",
                                view -> {
                                    outType = menuBean;
                                    resetView();
                                    onOutTypeChange();
                                });
                    } else {
                        outType = menuBean;
                        onOutTypeChange();
                    }
                } else {
                    outType = menuBean;
                    onOutTypeChange();
                }
            }
        }));

        // Any non-empty text that differs from the chosen name schedules a debounced search, and
        // an empty field cancels a pending one. Setting the field to the chosen name after a pick
        // does not search again, because the texts match.
        getView().getTvSupplier().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (null != text && text.length() > 0) {
                    if (supplierBean == null || !text.equals(supplierBean.getCustvendName())) {
                        performSearch(text);
                    }
                } else {
                    cancelSearch();
                }
            }
        });
        // On losing focus, text that does not equal a confirmed pick is cleared, so the field
        // never keeps a half-typed name.
        getView().getTvSupplier().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && (supplierBean == null ||
                    !getView().getTvSupplier().getText().toString().equals(supplierBean.getCustvendName()))) {
                getView().getTvSupplier().setText("");
            }
        });
        // The chooser button searches with null content, which lists without a filter term.
        getView().getChooseSupplier().setOnClickListener(v -> doChooseSupplier(null));
        //出库原因弹出列表及添加窗口
        listPopupWindow = new ReasonListPopupWindow<>(outReasonBeanList);
        listPopupWindow.initPope();

        //列表及列表内部按钮点击监听
        popupWindowListener();

        adapter = new OutOfWarehouseAdapter(
                goodsList,
                getView().getActivity(),
                allowSelectStorageUnit,
                supplierBean,
                outType
        );
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(manager);
        getView().getRecyclerView().setAdapter(adapter);
        // thisGoods is set to the tapped row first, because every branch below and the serial
        // screen result rely on it.
        adapter.setOnItemChildClickListener((adapter, view, i) -> {
            thisGoods = goodsList.get(i);
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), goodsList.get(i).getImgUrl());
            } else if (view.getId() == R.id.et_checked_count) {
                // Batch-managed goods, and serial goods while serials must be entered, cannot take
                // a typed count; they must be scanned so that batches and serials stay consistent.
                if ("1".equals(thisGoods.getIsBatchManagement())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_goods_barcode_sn));
                    return;
                }
                if ("1".equals(thisGoods.getIsSerailManagement()) && !notFillingInSerial) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_goods_barcode_sn));
                    return;
                }
                // The current outbound count, or the full available stock when nothing is counted
                // yet; it seeds the dialog together with the stock ceiling.
                double inCount = thisGoods.getOutOfNumber() == 0 ?
                        thisGoods.getAvailableStock()
                        : thisGoods.getOutOfNumber();
                double minCount;
                double maxCount;
                // In storage-unit mode both bounds are converted from the goods unit to the
                // selected storage unit, so the user types in the storage unit.
                if (allowSelectStorageUnit) {
                    minCount = BarcodeUtil.countConvert(
                            thisGoods.getUnitList(),
                            thisGoods.getUnit(),
                            thisGoods.getStorageUnit(),
                            inCount
                    );
                    maxCount = BarcodeUtil.countConvert(
                            thisGoods.getUnitList(),
                            thisGoods.getUnit(),
                            thisGoods.getStorageUnit(),
                            thisGoods.getAvailableStock()
                    );
                } else {
                    minCount = inCount;
                    maxCount = thisGoods.getAvailableStock();
                }

                // The callback receives the typed value and converts it back into the goods unit
                // before storing it.
                DialogUtil.setCount(getView().getActivity(),
                        minCount,
                        maxCount,
                        0.0,
                        Util.getString(R.string.common_min_number_hint),
                        Util.getString(R.string.common_out_of_w_more_hint),
                        inputCount -> {
                            double todoCount;
                            // Typing exactly one of the two bounds maps back to the stored
                            // goods-unit value, with no round-trip conversion. A fractional value
                            // above a non-zero base has only its difference over minCount
                            // converted and added to inCount, so the existing part is not
                            // converted again.
                            if (allowSelectStorageUnit) {
                                if (inputCount.doubleValue() == minCount) {
                                    todoCount = inCount;
                                } else if (inputCount.doubleValue() == maxCount) {
                                    todoCount = thisGoods.getAvailableStock();
                                } else {
                                    if ((minCount != 0) && !NumberUtil.isInteger(inputCount)) {
                                        double temp = DoubleUtil.sub(inputCount, minCount);
                                        todoCount = inCount
                                                + BarcodeUtil.countConvert(
                                                thisGoods.getUnitList(),
                                                thisGoods.getStorageUnit(),
                                                thisGoods.getUnit(),
                                                temp
                                        );
                                    } else {
                                        todoCount = BarcodeUtil.countConvert(
                                                thisGoods.getUnitList(),
                                                thisGoods.getStorageUnit(),
                                                thisGoods.getUnit(),
                                                inputCount
                                        );
                                    }
                                }
                            } else {
                                todoCount = inputCount;
                            }

                            // Writes the new count to the matching SKU and moves it to the top;
                            // the break right after remove/add stops the for-each from going on
                            // over the list it just changed.
                            for (OutOfWareBean good : goodsList) {
                                if (thisGoods.getSkuId().equals(good.getSkuId())) {
                                    //将出库数量设置成物料下商品列表中
                                    good.setOutOfNumber(todoCount);
                                    //将修改数量的商品切换到首位
                                    goodsList.remove(good);
                                    goodsList.add(0, good);
                                    break;
                                }
                            }
                            Util.playSuccess();
                            this.adapter.notifyDataSetChanged();
                            updateSubmitView();
                            getView().getRecyclerView().scrollToPosition(0);
                        });
            } else if (view.getId() == R.id.snFlag) {
                // The serial flag on a row opens the serial entry screen for that row's goods.
                jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(thisGoods.getSkuBarcode(), systemGoodsBarcodeIntercept));
            } else if (view.getId() == R.id.ll_unit) {
                // The unit cell opens the unit picker, anchored on its text view and given the row
                // index for a single-item refresh.
                TextView textView = view.findViewById(R.id.tv_select_unit);
                showGoodsUnitPopWindow(thisGoods, textView, i);
            }
        });
        initShowHideMore();
    }

    /**
     * Applies the saved show-more state to the supplier and reason sections and the arrow
     * rotation, then toggles it on each tap and saves the new value.
     */
    private void initShowHideMore() {
        if (showMore) {
            getView().getSupplierLayout().setVisibility(View.VISIBLE);
            getView().getOutReasonLayout().setVisibility(View.VISIBLE);
            getView().getShowHideIv().setRotation(180F);
        } else {
            getView().getSupplierLayout().setVisibility(View.GONE);
            getView().getOutReasonLayout().setVisibility(View.GONE);
            getView().getShowHideIv().setRotation(0F);
        }
        getView().getShowHideIv().setOnClickListener(v -> {
            showMore = !showMore;
            if (showMore) {
                getView().getSupplierLayout().setVisibility(View.VISIBLE);
                getView().getOutReasonLayout().setVisibility(View.VISIBLE);
                getView().getShowHideIv().setRotation(180F);
            } else {
                getView().getSupplierLayout().setVisibility(View.GONE);
                getView().getOutReasonLayout().setVisibility(View.GONE);
                getView().getShowHideIv().setRotation(0F);
            }
            FastOutTypeUtil.saveShowMore(showMore);
        });
    }

    /**
     * Debounces supplier typing: each change cancels the previous post, and the search runs 800 ms
     * after the last keystroke, only while the view is attached and the activity is not finishing.
     */
    private void performSearch(final String searchContent) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (getView() != null && !getView().getActivity().isFinishing()) {
                doChooseSupplier(searchContent);
            }
        }, 800L);
    }

    /**
     * Drops any search still waiting in the handler, for example after the field is emptied.
     */
    private void cancelSearch() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * For out type "205" suppliers are listed; for any other type customers are listed, and the
     * picked customer's code, nickname and id are copied into a SupplierBean so later code handles
     * one shape. An empty result goes through onError with the no-data message.
     */
    private void doChooseSupplier(String searchContent) {
        if ("205".equals(outType.getValue())) {
            showProgress(true);
            CommonModel.getSuppliersList(searchContent, new DFHttpCallBack<DFResponse<List<SupplierBean>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<SupplierBean>> response) {
                    if (response.isSuccess()) {
                        List<SupplierBean> result = response.getResult().getData();
                        if (result == null || result.size() == 0) {
                            onError(ResponseUtil.errorNoData(response));
                            return;
                        }
                        Util.playSuccess();
                        DialogUtil.popupNew(result,
                                getView().getTvSupplier(),
                                i -> {
                                    // The pick is handed to the adapter too, so rows that show
                                    // supplier information follow the selection.
                                    supplierBean = result.get(i);
                                    getView().getTvSupplier().setText(result.get(i).getCustvendName());
                                    adapter.setSupplierBean(supplierBean);
                                });
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }

                @Override
                public void onError(String msg) {
                    Util.playFail();
                    DFToast.toast(msg);
                }

                @Override
                public void onComplete() {
                    showProgress(false);
                }
            });
        } else {
            showProgress(true);
            CommonModel.getCustomerList(searchContent, new DFHttpCallBack<DFResponse<List<CustomerBean>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<CustomerBean>> response) {
                    if (response.isSuccess()) {
                        List<CustomerBean> result = response.getResult().getData();
                        if (result == null || result.size() == 0) {
                            onError(ResponseUtil.errorNoData(response));
                            return;
                        }
                        Util.playSuccess();
                        DialogUtil.popupNew(result,
                                getView().getTvSupplier(),
                                i -> {
                                    CustomerBean customerBean = result.get(i);
                                    // 数据结构统一处理
                                    supplierBean = new SupplierBean();
                                    supplierBean.setCustvendCode(customerBean.getCustomerCode());
                                    supplierBean.setCustvendName(customerBean.getNickname());
                                    supplierBean.setCustvendId(customerBean.getCustomerId());
                                    getView().getTvSupplier().setText(customerBean.getNickname());
                                    adapter.setSupplierBean(supplierBean);
                                });
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }

                @Override
                public void onError(String msg) {
                    Util.playFail();
                    DFToast.toast(msg);
                }

                @Override
                public void onComplete() {
                    showProgress(false);
                }
            });
        }
    }

    /**
     * Clearing the supplier text also fires the text watcher with empty text, which cancels any
     * pending search; the new type is saved for the next visit.
     */
    private void onOutTypeChange() {
        Util.playSuccess();
        getView().getTvSupplier().setText("");
        getView().getOutTypeView().setText(outType.getName());
        FastOutTypeUtil.saveOutType(outType.getValue());
    }

    /**
     * 选择商品单位
     *
     * @param outOfWareBean 当前扫描到的商品
     * @param textView      显示当前单位的文本View
     * @param itemPosition  商品位于列表中的位置
     */
    private void showGoodsUnitPopWindow(OutOfWareBean outOfWareBean, TextView textView, int itemPosition) {
        // Changes the storage unit only when the picked name differs from the one shown, and
        // refreshes just that row.
        DialogUtil.popupNew(
                outOfWareBean.getUnitList(),
                textView,
                index -> {
                    String storageUnit = outOfWareBean.getUnitList()
                            .get(index).getUnitName();
                    if (!StringUtil.val(textView.getText().toString()).equals(storageUnit)) {
                        outOfWareBean.setStorageUnit(storageUnit);
                        adapter.notifyItemChanged(itemPosition);
                    }
                });
    }

    /**
     * 启用串码管理的商品需要输入串码时候的跳转处理
     *
     * @param barcode sku条码
     */
    private void jumpSerialInput(String barcode) {

        // Builds the bundle for the serial entry screen from thisGoods and opens it with
        // REQUEST_SERIAL_CHECK_OUT. Without batches it sends the goods' serials and available
        // stock; with one batch it uses that batch; with several it uses the locked batch or asks
        // the user to pick one.
        ArrayList<String> serialList = new ArrayList<>();
        ArrayList<String> allSerialList = new ArrayList<>();
        if (thisGoods == null) {
            return;
        }
        // The barcode argument is recomputed here from the first entry of BarcodeUtil.barcodes for
        // the SKU barcode, after the intercept rule.
        barcode = InterceptUtil.getSystemInterceptBarcode(BarcodeUtil.barcodes(thisGoods.getSkuBarcode(), true)[0], systemGoodsBarcodeIntercept);

        Bundle snInfo = new Bundle();
        snInfo.putString("skuId", thisGoods.getSkuId());
        snInfo.putString("goodsId", thisGoods.getGoodsId());
        snInfo.putString("ownerId", ownerId);
        snInfo.putString("warehouseId", DFCacheHelper.getStore());
        snInfo.putBoolean("unExistSerialAbleCheckOut", unExistSerialAbleCheckOut);
        snInfo.putString("barcode", barcode);
        snInfo.putString("goodsBarcode", BarcodeUtil.baseBarcode(thisGoods.getSkuBarcode()));
        // allSnList stays empty unless several batches exist; in that case it carries the serials
        // of every batch, so the screen can see serials taken by sibling batches.
        final List<BatchBean> batchList = thisGoods.getBatchList();
        if (null == batchList || batchList.size() == 0) {
            snInfo.putStringArrayList("allSnList", allSerialList);
            serialList.addAll(thisGoods.getSnList());
            snInfo.putStringArrayList("snList", serialList);
            snInfo.putString("totalCount", String.valueOf(thisGoods.getAvailableStock()));
            ARouter.getInstance()
                    .build("/common/stockout_addSerial")
                    .withBundle("snInfo", snInfo)
                    .navigation(getView().getActivity(), REQUEST_SERIAL_CHECK_OUT);
        } else if (batchList.size() == 1) {
            // Frozen batches are refused; otherwise the batch is locked so onActivityResult can
            // find which batch the returned serials belong to.
            final BatchBean chooseBatch = batchList.get(0);
            if (chooseBatch.isFreeze()) {
                //如果是冻结batch,则不允许点击,并且有提示
                Util.playFail();
                DFToast.toast(R.string.common_batch_is_freeze);
            } else {
                chooseBatch.setLocking(true);
                snInfo.putStringArrayList("allSnList", allSerialList);
                serialList.addAll(chooseBatch.getSnList());
                snInfo.putStringArrayList("snList", serialList);
                snInfo.putString("totalCount", String.valueOf(chooseBatch.getBatchAmount()));
                snInfo.putString("batchNo", chooseBatch.getBatchNo());
                ARouter.getInstance().build("/common/stockout_addSerial")
                        .withBundle("snInfo", snInfo)
                        .navigation(getView().getActivity(), REQUEST_SERIAL_CHECK_OUT);
            }
        } else {
            // The first locked batch wins; it is the one a previous scan or choice committed to.
            BatchBean lockedBatch = null;
            for (BatchBean batchBean : batchList) {
                if (batchBean.isLocking()) {
                    lockedBatch = batchBean;
                    break;
                }
            }
            if (lockedBatch != null) {
                //如果有选定的BatchBean，则进入串码校验入库界面
                //拼接已经下面的所有snList
                for (BatchBean bean : batchList) {
                    allSerialList.addAll(bean.getSnList());
                }
                snInfo.putStringArrayList("allSnList", allSerialList);
                serialList.addAll(lockedBatch.getSnList());
                snInfo.putStringArrayList("snList", serialList);
                snInfo.putString("totalCount", String.valueOf(lockedBatch.getBatchAmount()));
                snInfo.putString("batchNo", lockedBatch.getBatchNo());
                ARouter.getInstance().build("/common/stockout_addSerial")
                        .withBundle("snInfo", snInfo)
                        .navigation(getView().getActivity(), REQUEST_SERIAL_CHECK_OUT);
                return;
            }
            //选择出库批次
            if (TYPE_POSITION_NAME.equals(mScanType)) {
                DialogUtil.showBatch(getView().getActivity(), batchList, (adapter, view, i) -> {
                    BatchBean chooseBatch = batchList.get(i);
                    afterChooseSnBatch(allSerialList, serialList, snInfo, batchList, chooseBatch);
                });
            } else {
                PositionBatchDialog<BatchBean> batchDialog = new PositionBatchDialog<>(getView().getActivity());
                batchDialog.setData(batchList);
                batchDialog.setTitle(Util.getString(R.string.dis_stock_allocate_choose_position_batch));
                batchDialog.setOnItemClicklistener((adapter, view, i) -> {
                    batchDialog.dismiss();
                    BatchBean chooseBatch = batchList.get(i);
                    afterChooseSnBatch(allSerialList, serialList, snInfo, batchList, chooseBatch);
                });
                batchDialog.show();
            }
        }
    }

    /**
     * Same as the locked-batch path of jumpSerialInput for a batch the user has just picked:
     * frozen batches are refused, otherwise the batch is locked, all batch serials are collected
     * and the serial screen is opened.
     */
    private void afterChooseSnBatch(ArrayList<String> allSerialList, ArrayList<String> serialList, Bundle snInfo, List<BatchBean> batchList, BatchBean chooseBatch) {
        if (chooseBatch.isFreeze()) {
            //如果是冻结batch,则不允许点击,并且有提示
            Util.playFail();
            DFToast.toast(R.string.common_batch_is_freeze);
        } else {
            chooseBatch.setLocking(true);
            //拼接已经下面的所有snList
            for (BatchBean bean : batchList) {
                allSerialList.addAll(bean.getSnList());
            }
            snInfo.putStringArrayList("allSnList", allSerialList);
            serialList.addAll(chooseBatch.getSnList());
            snInfo.putStringArrayList("snList", serialList);
            snInfo.putString("totalCount", String.valueOf(chooseBatch.getBatchAmount()));
            snInfo.putString("batchNo", chooseBatch.getBatchNo());
            ARouter.getInstance().build("/common/stockout_addSerial")
                    .withBundle("snInfo", snInfo)
                    .navigation(getView().getActivity(), REQUEST_SERIAL_CHECK_OUT);
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // Handles each scanned code: the field is cleared, empty codes are ignored and repeated
        // box codes are refused. The code is then matched against the listed goods before the
        // server is asked. The listener always returns false.
        getView().getScanEditText().setOnScanListener(barCode -> {
            getView().getScanEditText().setText("");
            if (TextUtils.isEmpty(barCode)) {
                return false;
            }

            // Box codes are stored upper-cased, so "bx01" and "BX01" count as the same box.
            if (this.boxList.contains(barCode.toUpperCase())) {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                return false;
            }
            // Per-scan state is reset here; a leftover boxBean would make doSearchData treat an
            // ordinary scan as a box scan.
            convert = 1;
            boxBean = null;
            int weight = 0;
            //如果当前商品列表不为空，则匹配已扫描的商品中是否存在对应barcode的商品
            if (goodsList != null && goodsList.size() > 0) {
                // The first listed goods with a non-zero match weight becomes thisGoods; weight 0
                // means no listed goods carries this barcode.
                for (OutOfWareBean goods : goodsList) {
                    weight = BarcodeUtil.match(goods.getSkuBarcode(), barCode);
                    if (weight != 0) {
                        thisGoods = goods;
                        break;
                    }
                }
            }
            //如果当前无已扫描商品或者扫描到的条码不在已扫描过的商品中，则去根据货主查商品信息
            if (weight == 0) {
                // Unknown codes go to the server, which may answer with goods, a position, a
                // serial or nothing, and then possibly a box lookup.
                searchGoods(barCode);
            } else {
                // For out type "205" with a chosen supplier, each goods is checked against the
                // supplier once; the flag is set in setGoodsCount, so later scans of the same
                // goods skip the check.
                if ("205".equals(outType.getValue())
                        && supplierBean != null && !thisGoods.isCheckGoodsSupplier()) {
                    checkGoodsSupplier(thisGoods, supplierBean, barCode);
                } else {
                    setGoodsCount(barCode);
                }
            }
            return false;
        });
    }

    /**
     * Checks one goods against the supplier. An empty mismatch list continues straight away;
     * otherwise a confirm dialog continues only if the user accepts.
     */
    private void checkGoodsSupplier(OutOfWareBean outOfWareBean, SupplierBean supplierBean, final String barcode) {
        List<OutOfWareBean> outOfWareBeanList = new ArrayList<>();
        outOfWareBeanList.add(outOfWareBean);
        CheckGoodsSupplierHelper.checkSupplier(getView().getActivity(), outOfWareBeanList, supplierBean, new DataCallBack<List<OutOfWareBean>>() {
            @Override
            public void onSuccess(final List<OutOfWareBean> list) {
                if (list.isEmpty()) {
                    setGoodsCount(barcode);
                } else {
                    Util.playFail();
                    SkuSupplierConfirmDialog.show(getView().getActivity(), list, view -> setGoodsCount(barcode));
                }
            }
        });
    }

    /**
     * Looks up the assist barcode conversion for the scanned code so a multi-unit barcode adds its
     * factor; a plain barcode is expected to give 1.
     */
    private void setGoodsCount(final String barcode) {
        //如果对应条码下存在多单位，则根据实际扫描结果，自动设置对应的扫描数量
        CommonPresenter.getAssistBarcodeConvert(barcode, thisGoods.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                // The factor is taken for the goods' own unit, so convert is always in the unit
                // used by outOfNumber and batchPick.
                convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, thisGoods.getUnit());
                // Marked before updateGoods, so the next scan of this goods bypasses
                // checkGoodsSupplier.
                thisGoods.setCheckGoodsSupplier(true);
                updateGoods();
            }
        });
    }

    /**
     * 商品出库数量及批次添加处理
     */
    private void updateGoods() {
        //判断选择当前的商品是否是串码管理
        if ("1".equals(thisGoods.getIsSerailManagement()) && !notFillingInSerial) {
            // Serial goods, while serials must be entered, never get a count here; the serial
            // screen decides the quantity and reports it back through onActivityResult.
            jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(thisGoods.getSkuBarcode().toUpperCase(), systemGoodsBarcodeIntercept));
        } else {//是否管理批次
            // Batch goods need a target batch: a single batch is used as is, several batches need
            // a locked one, and an empty batch list falls back to a plain increment.
            if ("1".equals(thisGoods.getIsBatchManagement())) {
                // Each batch is stamped with the goods' SKU id and barcode, because setBatchGoods
                // finds the owning goods by the batch's SKU id.
                thisBatchList = thisGoods.getBatchList();
                for (BatchBean batchBean : thisBatchList) {
                    batchBean.setSkuBarcode(thisGoods.getSkuBarcode());
                    batchBean.setSkuId(thisGoods.getSkuId());
                }
                if (thisBatchList != null && thisBatchList.size() != 0) {
                    //判断这个批次是否是唯一的
                    if (thisBatchList.size() == 1) {
                        setBatchGoods(thisBatchList.get(0));
                    } else {
                        // Only a batch that an earlier choice or box scan locked is used; without
                        // one the user is told to lock a batch first.
                        BatchBean batchBean = null;
                        boolean isLocking = false;
                        //去查找是否有锁定的批次
                        for (BatchBean bean : thisBatchList) {
                            if (bean.isLocking()) {
                                isLocking = true;
                                batchBean = bean;
                                break;
                            }
                        }
                        //未锁定批次则提示
                        if (!isLocking) {
                            ToastUtil.toastFail(Util.getString(R.string.common_unlock_hint));
                        } else {
                            setBatchGoods(batchBean);
                        }
                    }
                } else {
                    updateThisGoods();
                }
            } else {
                updateThisGoods();
            }
        }
    }

    /**
     * 处理Adapter列表中的内部商品信息
     */
    private void updateThisGoods() {
        //对应条码下只有一个单位时，在商品列表中相应商品增加一件
        for (OutOfWareBean good : goodsList) {
            // Adds convert to the listed goods with this SKU unless that goes past its available
            // stock. For example, 8 out plus 3 against stock 10 gives 11, which is refused. The
            // goods then moves to the top.
            if (thisGoods.getSkuId().equals(good.getSkuId())) {
                //首先判断出库数量是否超过可用库存
                if (good.getOutOfNumber() + convert > good.getAvailableStock()) {
                    ToastUtil.toastFail(Util.getString(R.string.common_out_of_w_more_hint));
                    return;
                } else {
                    // The serial list is copied from thisGoods, which for scans of listed goods is
                    // the same object.
                    good.setOutOfNumber(good.getOutOfNumber() + convert);
                    good.setSnList(thisGoods.getSnList());
                    // Reordering happens right before the break, so the for-each does not go on
                    // over the modified list.
                    goodsList.remove(good);
                    goodsList.add(0, good);
                }
                break;
            }
        }
        Util.playSuccess();
        adapter.notifyDataSetChanged();
        updateSubmitView();
        getView().getRecyclerView().scrollToPosition(0);
    }

    /**
     * Item clicks apply the picked batch from thisBatchList and close the dialog.
     */
    private void initBatchDialog() {
        batchDialog = new BatchDialog<>(getView().getActivity());
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            setBatchGoods(thisBatchList.get(position));
            batchDialog.dismiss();
        });
    }

    /**
     * 选择具体批次处理
     *
     * @param batchBean 批次信息bean
     */
    private void setBatchGoods(BatchBean batchBean) {
        // Null means no batch could be chosen; nothing changes.
        if (batchBean == null) {
            return;
        }
        // Frozen batches can never be picked; the fail sound and toast are the only effect.
        if (batchBean.isFreeze()) {
            Util.playFail();
            DFToast.toast(R.string.common_batch_is_freeze);
        } else {
            // Batches are matched by the concatenation of SKU id, batch number and position id, so
            // the same batch number on another position is a separate entry.
            for (OutOfWareBean bean : goodsList) {
                if (bean.getSkuId().equals(batchBean.getSkuId())) {
                    for (BatchBean batch : bean.getBatchList()) {
                        // A match adds convert to batchPick unless that goes past batchAmount. For
                        // example, pick 4, convert 2 and amount 5 is refused with no change at
                        // all.
                        if ((batchBean.getSkuId() + batchBean.getBatchNo() +
                                batchBean.getPositionId()).equals(batch.getSkuId() + batch.getBatchNo() +
                                batch.getPositionId())) {
                            //首先判断出库数量是否超过可用库存
                            if (batch.getBatchPick() + convert > batch.getBatchAmount()) {
                                ToastUtil.toastFail(Util.getString(R.string.common_out_of_w_more_hint));
                                return;
                            } else {
                                // Locking the batch makes later scans of this goods default to it
                                // when several batches exist.
                                batch.setBatchPick(batch.getBatchPick() + convert);
                                batch.setLocking(true);
                            }
                        }
                    }
                }
            }
            // The goods total goes up by the same convert, so goods and batch counts move
            // together.
            updateThisGoods();
        }
    }

    /**
     * 货主切换
     *
     * @param ownerBean 选择的货主
     */
    private void updateOwner(final UserOwnerBean ownerBean) {
        // Only the goods list and scan type are cleared here; location text, reasons and box
        // registries are kept.
        ownerId = ownerBean.getId();
        //切换货主将所有数据清除
        goodsList.clear();
        adapter.setNewData(goodsList);
        mScanType = "";
        Util.playSuccess();
        updateSubmitView();
        getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn_location));
        getView().getTvOwnerName().setText(ownerBean.getName());
        // The no-fill serial rule can restrict by owner, so it is evaluated again for the new
        // owner.
        if (notFillingInSerialSetting) {
            needToInputSerial();
        }
    }

    /**
     * 重置View
     */
    private void resetView() {
        // Clears all scan state: position context, owner bar, reason, goods, box registries and
        // the submit button. It runs after a successful submit, on the reset buttons and on
        // confirmed switches into or out of type "210".
        mScanType = "";
        getView().getLayoutLocation().setVisibility(View.GONE);
        getView().getTvLocation().setText("");
        // The owner bar is hidden again until setUi shows it for a non-position scan with more
        // than one owner.
        getView().getLayoutOwner().setVisibility(View.GONE);
        getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn_location) + BoxUtil.getBoxStr());
        getView().getOutStoreReason().setText("");
        outReasonBean = null;
        mainGoodsList.clear();
        goodsList.clear();
        // Box registries are cleared too, so the same box can be scanned again after a reset.
        boxList.clear();
        boxInfoMap.clear();
        adapter.setNewData(goodsList);
        updateSubmitView();
    }

    /**
     * The submit button is shown only while goodsList has entries.
     */
    private void updateSubmitView() {
        if (!CollectionUtil.isEmpty(goodsList)) {
            getView().getBtConfirm().setVisibility(View.VISIBLE);
        } else {
            getView().getBtConfirm().setVisibility(View.GONE);
        }
    }

    /**
     * 设置默认货主，无货主列表时使用当前用户id
     */
    private void ownerLayout() {
        // The first owner of the cached list is the default; without a list the member id serves
        // as ownerId.
        UserOwnerBean bean = null;
        if (!TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
            ownerList = OwnerUtil.getAllOwner();
            bean = ownerList.get(0);
            getView().getTvOwnerName().setText(bean.getName());
        }
        if (bean != null) {
            ownerId = bean.getId();
        } else {
            ownerId = DFCacheHelper.getMemberId();
        }
    }

    /**
     * Receives the serial entry screen result and the goods selection page result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results only refresh the list, which shows any batch locks set before
        // navigating away.
        if (resultCode != Activity.RESULT_OK || data == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (null == goodsList) {
            goodsList = new ArrayList<>();
        }
        // Serial results replace the serial list of the locked batch, or of the goods when it has
        // no batches.
        if (REQUEST_SERIAL_CHECK_OUT == requestCode) {
            List<String> snList = data.getStringArrayListExtra("snList");
            if (snList == null) {
                snList = new ArrayList<>();
            }
            if (null != thisGoods) {
                if (null != thisGoods.getBatchList()
                        && thisGoods.getBatchList().size() > 0) {
                    BatchBean chooseBatchBean = null;
                    for (BatchBean batchBean : thisGoods.getBatchList()) {
                        if (batchBean.isLocking()) {
                            chooseBatchBean = batchBean;
                            break;
                        }
                    }
                    // Example: goods total 7, batch pick 3, and 5 serials return; the batch pick
                    // becomes 5 and the goods total 7 − 3 + 5 = 9.
                    if (chooseBatchBean != null) {
                        double realBatchPick = chooseBatchBean.getBatchPick();
                        chooseBatchBean.setSnList(snList);
                        // When serials are required, the serial count always sets the pick. In
                        // no-fill mode only a longer list raises it, so a shorter list keeps the
                        // count entered without serials.
                        if (!notFillingInSerial || snList.size() > realBatchPick) {
                            chooseBatchBean.setBatchPick(snList.size());
                            thisGoods.setOutOfNumber(thisGoods.getOutOfNumber() - realBatchPick + chooseBatchBean.getBatchPick());
                        }
                        goodsList.remove(thisGoods);
                        goodsList.add(0, thisGoods);
                    }
                } else {
                    // The same rule applies to goods without batches: the serial count replaces
                    // outOfNumber when serials are required or when it exceeds the current count.
                    if (!notFillingInSerial || snList.size() > thisGoods.getOutOfNumber()) {
                        thisGoods.setOutOfNumber(snList.size());
                    }
                    thisGoods.setSnList(snList);
                }
            }
            adapter.notifyDataSetChanged();
            updateSubmitView();
            getView().getRecyclerView().scrollToPosition(0);
        } else if (requestCode == StringKey.REQUESTCODE) {
            // The selection page returns a SKU id that is looked up among the candidates last put
            // into mainGoodsList.
            String chooseId = data.getStringExtra("SELECT_GOODS");
            for (OutOfWareBean good : mainGoodsList) {
                if (good.getSkuId().equals(chooseId)) {
                    thisGoods = good;
                    break;
                }
            }
            int weight = 0;
            //如果当前商品列表不为空，则匹配已扫描的商品中是否存在对应barcode的商品
            if (goodsList != null && goodsList.size() > 0) {
                for (OutOfWareBean good : goodsList) {
                    // The pick is matched against listed goods by its base barcode; a listed match
                    // replaces thisGoods so counts go to the list instance.
                    weight = BarcodeUtil.match(good.getSkuBarcode(), BarcodeUtil.baseBarcode(thisGoods.getSkuBarcode()));
                    if (weight != 0) {
                        thisGoods = good;
                        // With no position shown, a matched listed goods is switched to batch
                        // handling so the increment goes through its batches.
                        if (TextUtils.isEmpty(getView().getTvLocation().getText().toString())) {
                            thisGoods.setIsBatchManagement("1");
                        }
                        break;
                    }
                }
            }
            //如果选择的商品不在已扫描过的商品中，则添加到列表首位
            if (weight == 0) {
                // A new pick is only listed at the top with no count; a listed one gets a plain
                // one-unit increment.
                goodsList.add(0, thisGoods);
                adapter.setNewData(goodsList);
                getView().getRecyclerView().scrollToPosition(0);
                updateSubmitView();
            } else {
                convert = 1;
                updateGoods();
            }

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Routes the clicks registered in initView.
        if (id == R.id.layout_owner) {
            DialogUtil.ownerPopupNew(ownerList,
                    getView().getTvOwnerName(),
                    getView().getTvOwnerName().getWidth(),
                    bean -> {
                        // Picking the owner already shown does nothing; with goods listed the
                        // switch needs confirmation, because updateOwner clears them.
                        if (!getView().getTvOwnerName().getText()
                                .toString()
                                .equals(bean.getName())) {
                            if (goodsList != null && goodsList.size() > 0) {
                                DialogUtil.confirm(
                                        getView().getActivity(),
                                        Util.getString(R.string.dis_shipper_switching_tips),
                                        view1 -> {
                                            Util.playSuccess();
                                            updateOwner(bean);
                                        });
                            } else {
                                updateOwner(bean);
                            }
                        }
                    });
        } else if (id == R.id.btn_submit) {
            // OnClickUtils.isFirstClick gates the submit so a rapid second tap does not call
            // confirm again.
            if (OnClickUtils.isFirstClick()) {
                confirm();
            }
        } else if (id == R.id.tv_reset) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_reset_hint), view1 -> {
                resetView();
                Util.playSuccess();
            });
        } else if (view.getId() == R.id.tv_out_store_reason) {
            getDictlist();
        } else if (view.getId() == R.id.tv_reset_by_goods) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_reset_hint), view1 -> {
                resetView();
                Util.playSuccess();
            });
        }
    }

    /**
     * 出库原因LIST列表添加处理
     */
    private void popupWindowListener() {
        // The last popup entry is the placeholder that getDictlist appends, so tapping it opens
        // the add dialog; any other entry becomes the chosen reason.
        addReasonDialog = new AddReasonDialog(getView().getActivity());
        listPopupWindow.setOnItemClicklistener(variable -> {
            if (variable == outReasonBeanList.size() - 1) {
                addReasonDialog.show();
            } else {
                outReasonBean = outReasonBeanList.get(variable);
                getView().getOutStoreReason().setText(outReasonBean.getText());
            }
        });
        addReasonDialog.setSubmitOnclicklistener(view -> {
            String scanEdit = addReasonDialog.getEdittext();
            String etReason = addReasonDialog.getEtReason();
            // The typed code must be non-empty and must not equal any entry's getName; the typed
            // reason must be non-empty and must not equal any entry's getValue.
            if (TextUtils.isEmpty(scanEdit)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_number));
                return;
            }
            for (ErpDictionaryBean reasonBean : outReasonBeanList) {
                if (scanEdit.equals(reasonBean.getName())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_number_repeat));
                    return;
                }
            }
            if (TextUtils.isEmpty(etReason)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_name));
                return;
            }
            for (ErpDictionaryBean reasonBean : outReasonBeanList) {
                if (etReason.equals(reasonBean.getValue())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_name_repeat));
                    return;
                }
            }
            // The new entry stores the typed code as its value and the typed reason as its display
            // text.
            ErpDictionaryBean reasonBean = new ErpDictionaryBean();
            reasonBean.setValue(scanEdit);
            reasonBean.setText(etReason);
            addReason(reasonBean);
        });
    }

    /**
     * 出库原因列表获取
     */
    private void getDictlist() {
        // The reason list is fetched only once; after that the cached list, placeholder included,
        // is shown directly.
        if (null != outReasonBeanList && outReasonBeanList.size() > 0) {
            listPopupWindow.show(getView().getOutStoreReason());
            return;
        }
        warehouseModel.getDictlist(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpDictionaryBean>> response) {
                // Only code 200 with non-empty data fills the list; an empty answer leaves it
                // empty and no popup appears.
                if (response.getCode() == 200) {
                    List<ErpDictionaryBean> list = response.getResult().getData();
                    if (CollectionUtil.isEmpty(list)) {
                        return;
                    }
                    outReasonBeanList.clear();
                    outReasonBeanList.addAll(list);
                    // An entry holding only the "newly added" text is appended last;
                    // popupWindowListener relies on it being the final element.
                    ErpDictionaryBean erpDictionaryBean = new ErpDictionaryBean();
                    erpDictionaryBean.setText(getString(R.string.dis_newly_added));
                    outReasonBeanList.add(erpDictionaryBean);
                    listPopupWindow.show(getView().getOutStoreReason());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * 新增出库原因
     *
     * @param reasonBean 新增的出库原因
     */
    private void addReason(final ErpDictionaryBean reasonBean) {
        // The request id is the MD5 of the bean's JSON, so submitting the same code and text again
        // while the first request runs is ignored.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(reasonBean));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        warehouseModel.addReason(reasonBean, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    // The new reason is inserted before the trailing placeholder and selected
                    // straight away.
                    outReasonBeanList.add(outReasonBeanList.size() - 1, reasonBean);
                    outReasonBean = reasonBean;
                    getView().getOutStoreReason().setText(reasonBean.getText());
                    listPopupWindow.refreshData();
                    addReasonDialog.setEtReason("");
                    addReasonDialog.setScanEdit("");
                    addReasonDialog.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                // The id is released on completion as well as on error, so the same reason can be
                // sent again later.
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * 请求扫描商品条码或者串码数据
     *
     * @param barCode 扫描码
     */
    private void searchGoods(final String barCode) {
        // Asks the server what the code is for the current owner and out type. Goods, serial and
        // position answers continue locally; failures may lead to a box code lookup.
        getView().showProgress(true);
        warehouseModel.searchGoods(ownerId, barCode, outType.getValue(), new DFHttpCallBack<DFResponse<OutWareGoodsBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<OutWareGoodsBean> response) {
                // Failure handling: the sub-code "00512100167" shows a forbidden-serial message
                // when the text contains "禁止". When box codes are enabled and the sub-code is not
                // noStockCode, the code is tried as a box code; anything else is shown as an
                // error.
                if (response.getCode() == 200) {
                    OutWareGoodsBean outWareGoodsBean = response.getResult().getData();
                    if (outWareGoodsBean == null) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    List<OutOfWareBean> positionGoodsList = outWareGoodsBean.getPdaStockPositionGoodsList();
                    if (positionGoodsList == null || positionGoodsList.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    Util.playSuccess();

                    // With an existing scan context, an answer of another type is resolved inside
                    // that context by getPositionGoods instead of replacing it.
                    if (!TextUtils.isEmpty(mScanType)) {
                        if (!mScanType.equals(outWareGoodsBean.getType())) {
                            getPositionGoods(barCode, outWareGoodsBean.getBatchNo(), positionGoodsList);
                            return;
                        } else {
                            // A second position scan in a row is refused; the position context
                            // changes only through reset or owner switch.
                            if (TYPE_POSITION_NAME.equals(mScanType) && TYPE_POSITION_NAME.equals(outWareGoodsBean.getType())) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn));
                                return;
                            }
                        }
                    }
                    // The first answer, or one of the same non-position type, sets the scan
                    // context.
                    mScanType = outWareGoodsBean.getType();

                    // Zero until a conversion lookup sets the real factor; the serial path passes
                    // an explicit 1 instead.
                    convert = 0;
                    setUi(mScanType, barCode);
                    // In storage-unit mode the unit lists are loaded first, and doSearchData runs
                    // once that call finishes.
                    if (allowSelectStorageUnit) {
                        getGoodsInfosBySkuIds(barCode, outWareGoodsBean.getBatchNo(), positionGoodsList);
                    } else {
                        doSearchData(barCode, outWareGoodsBean.getBatchNo(), positionGoodsList);
                    }
                } else if ("00512100167".equals(response.getSubCode())) {
                    String errMsg = response.getMsg();
                    if (errMsg != null && errMsg.contains("禁止")) {
                        ToastUtil.toastFail(ResponseUtil.error(R.string.common_sn_forbidden_out, response));
                    } else {
                        ToastUtil.toastFail(response.getMsg());
                    }
                } else if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && !response.getSubCode().equals(noStockCode)) {
                    //扫描出的barcode不在界面上，且无出库中库位数据，则调接口查询箱码
                    searchBoxCode(barCode);
                } else {
                    ToastUtil.toastFail(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }
        });
    }

    /**
     * Validates a scanned box code and applies it. The checks run in order: status, owner,
     * warehouse, one SKU per box, serial availability, batch existence and stock. Lines for goods
     * already listed are counted in place, the box is registered, and the barcodes of its other
     * lines are searched so they join the list.
     */
    private void searchBoxCode(final String barCode) {
        CommonPresenter.getBoxInfo(getView().getActivity(), barCode, new CallBack<BoxInfoBean>() {

            @Override
            public void onSuccess(BoxInfoBean boxInfoBean) {
                //判断是否符合出库条件
                if (boxInfoBean.getBox().getBoxStatus() == boxStatus) {
                    // A box in the boxStatus state cannot be shipped out.
                    onFail(ResponseUtil.error(String.format(Util.getString(R.string.dis_box_opened), barCode), getContextId()));
                    return;
                }
                // The box must belong to the current owner.
                if (!ownerId.equals(boxInfoBean.getBox().getOwnerId())) {
                    ToastUtil.toastFail(ContextHolder.getString(R.string.common_invalid_box_code), getContextId());
                    return;
                }
                // An empty or "0" warehouse id counts as not bound; otherwise it must equal the
                // current store.
                if (!TextUtils.isEmpty(boxInfoBean.getBox().getWarehouseId())
                        && !"0".equals(boxInfoBean.getBox().getWarehouseId())
                        && !DFCacheHelper.getStore().equals(boxInfoBean.getBox().getWarehouseId())) {
                    onFail(ResponseUtil.error(String.format(Util.getString(R.string.dis_box_not_belong_warehouse), barCode), getContextId()));
                    return;
                }
                // boxBean and boxGoodsList stay set after this call; doSearchData reads them when
                // the follow-up searchGoods answers.
                boxGoodsList = boxInfoBean.getDetailList();
                boxBean = boxInfoBean.getBox();
                // judgeBox refuses boxes holding more than one SKU, and boxes with several lines
                // but no position.
                if (!judgeBox()) {
                    ToastUtil.toastFail(barCode + Util.getString(R.string.common_box_has_more_goods), getContextId());
                    return;
                }
                // Any box serial not available to this owner stops processing; the check itself is
                // expected to report the reason.
                for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                    if (!CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())) {
                        if (!Util.isBoxGoodsSnAvailable(boxGoodsBean.getSnInoutList(), ownerId, boxGoodsBean.getGoodsName())) {
                            return;
                        }
                    }
                }

                // Every box batch must exist on the listed goods of the same SKU; judgeBatch
                // reports failures itself.
                if (!judgeBatch()) {
                    return;
                }
                // Stock problems are joined into one toast and nothing is applied.
                final List<String> strings1 = judgeStock();
                if (!CollectionUtil.isEmpty(strings1)) {
                    ToastUtil.toastFailNoSpeak(StringUtil.listToString(strings1, ""));
                } else {
                    // updateBoxGoods can fail part-way, after some lines were applied; the flag
                    // decides whether the box is accepted.
                    isUpdateOk = true;
                    updateBoxGoods();
                    if (!isUpdateOk) {
                        return;
                    }
                    adapter.notifyDataSetChanged();
                    Util.playSuccess();
                    // The box counts as scanned only after its lines were applied without error.
                    boxList.add(barCode.toUpperCase());

                    if (boxGoodsList != null && boxGoodsList.size() > 0) {
                        // The first detail line's boxId stands for the whole box in the submit
                        // payload.
                        boxInfoMap.put(barCode.toUpperCase(), boxGoodsList.get(0).getBoxId());
                    }

                    // Lines not marked as order goods by updateBoxGoods belong to SKUs not yet
                    // listed; their base barcodes are joined and searched, and doSearchData then
                    // adds them with the box counts.
                    Set<String> barcodeList = new HashSet<>();
                    for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                        if (!boxGoodsBean.isOrderGoods()) {
                            barcodeList.add(BarcodeUtil.baseBarcode(boxGoodsBean.getSkuBarcode()));
                        }
                    }
                    if (!CollectionUtil.isEmpty(barcodeList)) {
                        searchGoods(StringUtil.listToString(barcodeList));
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                ToastUtil.toastFail(errMsg);
            }
        });
    }

    /**
     * 如果出库类型中有箱码的出库数据，则直接将对应箱码中商品设置到指定的界面上
     */
    private void updateBoxGoods() {
        // Applies box lines to listed goods of the same SKU. With a box position the batch must
        // match SKU, batch and position; without one it must be the locked batch with the same SKU
        // and batch. Matching batches get the box count and serials added.
        boolean isExist;
        for (int i = 0; i < goodsList.size(); i++) {
            OutOfWareBean goods = goodsList.get(i);
            for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                if (goods.getSkuId().equals(boxGoodsBean.getSkuId())) {
                    isExist = false;
                    for (BatchBean batchBean : goods.getBatchList()) {
                        //如果箱码上有库位信息，则匹配列表中对应商品中的库位信息
                        if (!TextUtils.isEmpty(boxBean.getPositionsId())) {
                            // The position case has no stock check here, because judgeStock
                            // already compared pick plus box count with the batch amount for these
                            // batches.
                            if (!(boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo() + boxBean.getPositionsId()).equals(goods.getSkuId() + batchBean.getBatchNo() + batchBean.getPositionId())) {
                                continue;
                            }
                        } else {//如果箱码上无库位信息，则匹配列表中已选定的批次信息
                            // Without a box position judgeStock cannot match any batch key, so the
                            // stock check for the locked batch happens here.
                            if (!batchBean.isLocking()
                                    || !(boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(goods.getSkuId() + batchBean.getBatchNo())) {
                                continue;
                            }
                            //首先判断出库数量是否超过可用库存
                            if (batchBean.getBatchPick() + boxGoodsBean.getBoxCount() > batchBean.getBatchAmount()) {
                                ToastUtil.toastFail(Util.getString(R.string.common_out_of_w_more_hint));
                                isUpdateOk = false;
                                return;
                            }
                        }
                        //在商品列表中存在相应箱码商品
                        boxGoodsBean.setOrderGoods(true);
                        // The line is marked so searchBoxCode does not search its barcode again.
                        isExist = true;
                        List<String> snlist = new ArrayList<>();
                        if (boxGoodsBean.getSnInoutList() != null) {
                            for (BoxGoodsBean.SnInoutListBean sns : boxGoodsBean.getSnInoutList()) {
                                // A box serial already on the goods means the box, or part of it,
                                // was counted before; the whole box is refused.
                                for (String sn : goods.getSnList()) {
                                    if (sn.equals(sns.getSn())) {
                                        ToastUtil.toastFail(Util.getString(R.string.common_sn_scaned_format));
                                        isUpdateOk = false;
                                        return;
                                    }
                                }
                                snlist.add(sns.getSn());
                            }
                            batchBean.getSnList().addAll(snlist);
                            goods.getSnList().addAll(snlist);
                        }
                        //同时扫描数据需要加上对应的扫描出库数量
                        goods.setOutOfNumber(goods.getOutOfNumber() + boxGoodsBean.getBoxCount());
                        // Goods total and batch pick both grow by the box count, keeping the two
                        // in step.
                        batchBean.setBatchPick(batchBean.getBatchPick() + boxGoodsBean.getBoxCount());
                        // The updated goods moves to index 0; the goods after it keep their
                        // indexes, so the index loop still reaches each one.
                        goodsList.remove(goods);
                        goodsList.add(0, goods);
                    }
                    //否则弹出提示信息
                    if (!isExist) {
                        // A box line for a listed SKU with no usable batch fails the whole box,
                        // and the user is told to lock the batch first.
                        ToastUtil.toastFail(Util.getString(R.string.common_goods) + boxGoodsBean.getGoodsName() +
                                Util.getString(R.string.common_batch) + boxGoodsBean.getBatchNo()
                                + Util.getString(R.string.common_no_unlock) + Util.getString(R.string.common_unlock_hint));
                        isUpdateOk = false;
                        return;
                    }
                }
            }
        }
    }


    /**
     * Returns one message per problem, empty meaning the box passes. With a box position, a listed
     * SKU with no batch on that position reports every box line. Then each batch matching SKU,
     * batch and position must hold pick plus box count; pick 6, count 5 and amount 10 gives 11 and
     * is reported.
     */
    private List<String> judgeStock() {
        List<String> strings = new ArrayList<>();
        boolean isExist = true;
        //如果箱码上有库位信息，则匹配列表中对应商品中的库位信息
        if (!TextUtils.isEmpty(boxBean.getPositionsId())) {
            // isPositionExist becomes true when any listed goods of a box SKU has a batch on the
            // box position, not necessarily for every line.
            boolean isPositionExist = false;
            boolean isSkuExist = false;
            for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                for (OutOfWareBean goods : goodsList) {
                    if (boxGoodsBean.getSkuId().equals(goods.getSkuId())) {
                        for (BatchBean batchBean : goods.getBatchList()) {
                            if (batchBean.getPositionId().equals(boxBean.getPositionsId())) {
                                isPositionExist = true;
                                break;
                            }
                        }
                        isSkuExist = true;
                    }
                }
            }
            //列表中有箱内商品但没有箱码库位时视为不存在
            isExist = !isSkuExist || isPositionExist;
        }
        //如果在商品列表中不存在相应箱码商品
        if (!isExist) {
            // All box lines are reported against the box position, because none of them can come
            // from it.
            for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                strings.add(Util.getString(R.string.common_goods) + boxGoodsBean.getGoodsName() +
                        Util.getString(R.string.common_on_position) + boxBean.getPositionsName() + Util.getString(R.string.common_position_no_stock) + "\n");
            }
            return strings;
        }
        // Without a box position the key ends in an empty position, so only batches with an empty
        // position id can match.
        for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
            for (OutOfWareBean goods : goodsList) {
                for (BatchBean batchBean : goods.getBatchList()) {
                    if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo() + boxBean.getPositionsId()).equals(goods.getSkuId() + batchBean.getBatchNo() + batchBean.getPositionId())) {
                        if (batchBean.getBatchPick() + boxGoodsBean.getBoxCount() > batchBean.getBatchAmount()) {
                            strings.add(Util.getString(R.string.common_goods) + goods.getGoodsName() +
                                    Util.getString(R.string.common_on_position) + batchBean.getPositionName() + Util.getString(R.string.common_position_no_stock) + "\n");
                        }
                    }
                }
            }
        }
        return strings;
    }

    /**
     * 检查箱码属性与规则
     *
     * @return true 有效的箱码
     */
    private boolean judgeBox() {
        // Decides whether the box can be applied; an empty box passes.
        boolean isSameSku = false, isErrorForMoreOne = false;
        for (BoxGoodsBean boxGoodsBeanA : boxGoodsList) {
            for (BoxGoodsBean boxGoodsBeanB : boxGoodsList) {
                // isSameSku becomes true as soon as two lines carry different SKU ids, so a mixed
                // box is refused.
                if (!boxGoodsBeanA.getSkuId().equals(boxGoodsBeanB.getSkuId())) {
                    isSameSku = true;
                    break;
                }
            }
        }
        // A single-SKU box with several lines needs a position; without one it is refused, because
        // the lines could not be told apart by position.
        if (!isSameSku && TextUtils.isEmpty(boxBean.getPositionsId()) && boxGoodsList.size() > 1) {//箱码无库位且有多条明细
            isErrorForMoreOne = true;
        }
        // A valid box has either one line or one SKU with a position.
        if (isSameSku) {
            return false;
        } else {
            return !isErrorForMoreOne;
        }
    }

    /**
     * Only box lines whose SKU is already listed are checked; their batch number must exist in
     * that goods' batch list.
     */
    private boolean judgeBatch() {
        //判断对应商品有没有批次号
        boolean isExist;
        boolean result = true;
        for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
            for (OutOfWareBean goods : goodsList) {
                if (!boxGoodsBean.getSkuId().equals(goods.getSkuId())) {
                    continue;
                }
                if (goods.getBatchList() != null) {
                    isExist = false;
                    for (BatchBean batchBean : goods.getBatchList()) {
                        // Only SKU and batch number are compared here; position is left to
                        // judgeStock and updateBoxGoods.
                        if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(goods.getSkuId() + batchBean.getBatchNo())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        ToastUtil.toastFail(Util.getString(R.string.common_goods) + boxGoodsBean.getGoodsName()
                                + Util.getString(R.string.common_batch) + boxGoodsBean.getBatchNo()
                                + Util.getString(R.string.common_batch_un_available));
                        // The break only leaves the goods loop, so later box lines are still
                        // checked and can toast too.
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 扫描到条码数据后，处理Adapter数据
     *
     * @param scanCode          扫描码
     * @param batchNo           串码所属批次
     * @param positionGoodsList 库位商品列表
     */
    private void doSearchData(String scanCode, final String batchNo, List<OutOfWareBean> positionGoodsList) {
        // setData merges the server rows into one goods per SKU, with each row turned into a
        // batch.
        mainGoodsList = setData(positionGoodsList);
        for (OutOfWareBean bean : mainGoodsList) {
            // Goods, serial and box scans always go through batch handling, so every count lands
            // on a position batch.
            if (!TYPE_POSITION_NAME.equals(mScanType)) {
                bean.setIsBatchManagement("1");
            }
            bean.setType(mScanType);
            // Available stock is the sum of all batch amounts; batches of 3, 0 and 5 give 8.
            double stock = 0;
            for (BatchBean batchBean : bean.getBatchList()) {
                if (stock == 0) {
                    stock = batchBean.getBatchAmount();
                } else {
                    stock += batchBean.getBatchAmount();
                }
            }
            bean.setAvailableStock(stock);
        }
        // Non-position answers add goods to the list; position answers list every goods on that
        // position without counts.
        if (!TYPE_POSITION_NAME.equals(mScanType)) {
            if (boxBean != null) {
                // A follow-up search from a box scan is checked against the fresh server stock; on
                // failure the box is removed from both registries so it can be scanned again.
                final List<String> strings1 = judgeInterfaceStock();
                if (!CollectionUtil.isEmpty(strings1)) {
                    ToastUtil.toastFailNoSpeak(StringUtil.listToString(strings1, ""));
                    boxList.remove(boxBean.getBoxNo().toUpperCase());
                    boxInfoMap.remove(boxBean.getBoxNo().toUpperCase());
                } else {
                    for (OutOfWareBean outOfWareBean : mainGoodsList) {
                        // Box counts and serials are added only for batches on the box position;
                        // without a position the goods are listed and counted by updateSearchGoods
                        // alone.
                        if (!TextUtils.isEmpty(boxBean.getPositionsId())) {
                            for (BatchBean batchBean : outOfWareBean.getBatchList()) {
                                if (boxBean.getPositionsId().equals(batchBean.getPositionId())) {
                                    // Inside this loop boxBean names the BoxGoodsBean line, hiding
                                    // the field of the same name.
                                    for (BoxGoodsBean boxBean : boxGoodsList) {
                                        if ((boxBean.getSkuId() + boxBean.getBatchNo()).equals(outOfWareBean.getSkuId() + batchBean.getBatchNo())) {
                                            List<String> snlist = new ArrayList<>();
                                            if (boxBean.getSnInoutList() != null) {
                                                for (BoxGoodsBean.SnInoutListBean sns : boxBean.getSnInoutList()) {
                                                    for (String sn : batchBean.getSnList()) {
                                                        if (sn.equals(sns.getSn())) {
                                                            ToastUtil.toastFail(Util.getString(R.string.common_sn_scaned_format));
                                                            return;
                                                        }
                                                    }
                                                    snlist.add(sns.getSn());
                                                }
                                                batchBean.getSnList().addAll(snlist);
                                                outOfWareBean.getSnList().addAll(snlist);
                                            }
                                            batchBean.setBatchPick(batchBean.getBatchPick() + boxBean.getBoxCount());
                                            outOfWareBean.setOutOfNumber(outOfWareBean.getOutOfNumber() + boxBean.getBoxCount());
                                        }
                                    }
                                }
                            }
                        }
                        // Each goods from the box answer goes through updateSearchGoods in turn,
                        // which lists it and may add one scan's count.
                        thisGoods = outOfWareBean;
                        updateSearchGoods(scanCode, batchNo);
                    }
                }
            } else {
                // Several SKUs for one code go to the selection page, whose pick returns through
                // onActivityResult. searchGoods has already refused empty answers, so index 0
                // always exists here.
                if (mainGoodsList.size() > 1) {
                    SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
                } else {
                    thisGoods = mainGoodsList.get(0);
                    updateSearchGoods(scanCode, batchNo);
                }
            }
        } else {
            // A goods whose single batch lies on its own position gets that batch locked unless it
            // is frozen, so later scans need no batch choice.
            for (OutOfWareBean bean : mainGoodsList) {
                if (bean.getBatchList().size() == 1 && bean.getBatchList().get(0).getPositionId().equals(bean.getPositionsId())) {
                    if (!bean.getBatchList().get(0).isFreeze()) {
                        bean.getBatchList().get(0).setLocking(true);
                    }
                }
            }
            goodsList.addAll(mainGoodsList);
            adapter.setNewData(goodsList);
            updateSubmitView();
        }
    }

    /**
     * Loads the unit lists for the distinct SKU ids of the answer, copies them onto the matching
     * rows and gives rows without a storage unit their goods unit.
     */
    private void getGoodsInfosBySkuIds(final String scanCode, final String batchNo, final List<OutOfWareBean> positionGoodsList) {
        Set<String> skuIds = new HashSet<>(16);
        for (OutOfWareBean outOfWareBean : positionGoodsList) {
            skuIds.add(outOfWareBean.getSkuId());
        }
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                // SKU ids are compared ignoring case.
                for (OutOfWareBean outOfWareBean : positionGoodsList) {
                    for (AssistBarcodeAndUnitCountRateBean erpGoodsBean : erpGoodsBeanList) {
                        if (outOfWareBean.getSkuId().equalsIgnoreCase(erpGoodsBean.getSkuId())) {
                            outOfWareBean.setUnitList(erpGoodsBean.getUnitList());
                        }
                    }
                    if (TextUtils.isEmpty(outOfWareBean.getStorageUnit())) {
                        outOfWareBean.setStorageUnit(outOfWareBean.getUnit());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            // doSearchData is started from onComplete rather than onSuccess, after checking that
            // the view is still attached.
            @Override
            public void onComplete() {
                super.onComplete();

                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);

                doSearchData(scanCode, batchNo, positionGoodsList);
            }
        });

    }

    /**
     * Same stock checks as judgeStock, but against mainGoodsList, the goods just returned by the
     * server, rather than the listed goods.
     */
    private List<String> judgeInterfaceStock() {
        List<String> strings = new ArrayList<>();
        boolean isExist = true;
        //如果箱码上有库位信息，则匹配列表中对应商品中的库位信息
        if (!TextUtils.isEmpty(boxBean.getPositionsId())) {
            isExist = false;
            for (OutOfWareBean goods : mainGoodsList) {
                for (BatchBean batchBean : goods.getBatchList()) {
                    if (boxBean.getPositionsId().equals(batchBean.getPositionId())) {
                        isExist = true;
                        break;
                    }
                }
            }
        }
        //如果在商品列表中不存在相应箱码商品
        if (!isExist) {
            strings.add(Util.getString(R.string.common_goods) + boxGoodsList.get(0).getGoodsName() +
                    Util.getString(R.string.common_on_position) + boxBean.getPositionsName() + Util.getString(R.string.common_position_no_stock) + "\n");
            return strings;
        }

        // Each batch matching SKU, batch and box position must hold pick plus box count.
        for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
            for (OutOfWareBean goods : mainGoodsList) {
                for (BatchBean batchBean : goods.getBatchList()) {
                    if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo() + boxBean.getPositionsId()).equals(goods.getSkuId() + batchBean.getBatchNo() + batchBean.getPositionId())) {
                        if (batchBean.getBatchPick() + boxGoodsBean.getBoxCount() > batchBean.getBatchAmount()) {
                            strings.add(Util.getString(R.string.common_goods) + goods.getGoodsName() +
                                    Util.getString(R.string.common_on_position) + batchBean.getPositionName() + Util.getString(R.string.common_position_no_stock) + "\n");
                        }
                    }
                }
            }
        }

        return strings;
    }

    /**
     * 选择库位后将所有库位的商品展示到界面上
     *
     * @param scanCode          实际的条码号（商品条码或串码）
     * @param batchNo           设置相关商品的批次
     * @param positionGoodsList 对应库位上的商品信息集合
     */
    private void getPositionGoods(String scanCode, final String batchNo, List<OutOfWareBean> positionGoodsList) {
        // Resolves a code of another type inside the current context, for example goods or serial
        // scans after a position scan, or the reverse. It finds the listed goods the code refers
        // to, adds a serial to its locked batch and continues with updateGoods.
        String positionName = getView().getTvLocation().getText().toString();
        OutOfWareBean goodsBean = null;
        // The last row on the shown position is taken; with no position shown, the first row is
        // used.
        for (OutOfWareBean bean : positionGoodsList) {
            if (!TextUtils.isEmpty(bean.getPositionsName())
                    && bean.getPositionsName().equals(positionName)) {
                goodsBean = bean;
            }
        }
        if (TextUtils.isEmpty(positionName)) {
            goodsBean = positionGoodsList.get(0);
        } else {
            //没有库位，无法筛选出商品
            if (goodsBean == null) {
                ToastUtil.toastFail(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn));
                return;
            }
        }
        //匹配到的SKU列表
        List<OutOfWareBean> matchGoodsList = new ArrayList<>();
        //根据货位商品列表中商品条码是否为空，若为空则视为批次管理或非串码商品
        for (OutOfWareBean outOfWareBean : goodsList) {
            // A row with a main barcode is matched against listed goods. Serial goods outside a
            // position context match by main barcode, a scan equal to the main barcode matches by
            // main barcode, and any other code matches by SKU id.
            if (!TextUtils.isEmpty(goodsBean.getMainBarcode())) {
                if ("1".equals(goodsBean.getIsSerailManagement()) && TextUtils.isEmpty(positionName)) {
                    if ("1".equals(outOfWareBean.getIsSerailManagement()) && goodsBean.getMainBarcode().equals(outOfWareBean.getMainBarcode())) {
                        matchGoodsList.add(outOfWareBean);
                    }
                } else {
                    if (goodsBean.getMainBarcode().equals(scanCode)) {
                        if (goodsBean.getMainBarcode().equals(outOfWareBean.getMainBarcode())) {
                            matchGoodsList.add(outOfWareBean);
                        }
                    } else {
                        if (goodsBean.getSkuId().equals(outOfWareBean.getSkuId())) {
                            matchGoodsList.add(outOfWareBean);
                        }
                    }
                }
            } else {
                // Rows without a main barcode take the listed goods with the same SKU directly.
                if (outOfWareBean.getSkuId().equals(goodsBean.getSkuId())) {
                    thisGoods = outOfWareBean;
                    break;
                }
            }
        }
        //多个对应商品时进入选择页，只有一个时直接进行相关的商品设置
        if (matchGoodsList.size() > 1) {
            // Several candidates go to the selection page; mainGoodsList receives them so
            // onActivityResult can look up the returned SKU id.
            mainGoodsList.clear();
            mainGoodsList.addAll(matchGoodsList);
            SelectGoodsActivity.start(getView().getActivity(), matchGoodsList);
            return;
        }
        if (!CollectionUtil.isEmpty(matchGoodsList)) {
            thisGoods = matchGoodsList.get(0);
        }
        // Nothing is done when no goods was ever resolved.
        if (thisGoods == null) {
            return;
        }

        boolean isFindLocationGoods = false;
        for (BatchBean batchBean : thisGoods.getBatchList()) {
            if (batchBean.isLocking()) {
                isFindLocationGoods = true;
                // A locked batch with pick 0 drops stale serials before the new one is added.
                if (batchBean.getBatchPick() == 0) {
                    batchBean.getSnList().clear();
                }
                // The scanned code is compared ignoring case with the goods' serials; a match
                // means it was already scanned.
                for (String sn : thisGoods.getSnList()) {
                    if (sn.equalsIgnoreCase(scanCode)) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_repeated_sn_prompt));
                        return;
                    }
                }
                //有串码所属批次时，需要校验商品批次
                if (batchNo != null) {
                    if (!batchNo.equalsIgnoreCase(batchBean.getBatchNo())) {
                        Util.playFail();
                        DFToast.toast(R.string.common_sn_batch_dis_match_tip);
                        return;
                    }
                }
                // The code is added as a serial of the locked batch even when it was a barcode
                // scan.
                batchBean.getSnList().add(scanCode);
                break;
            }
        }

        // Without a position context the goods must already have a locked batch, because no
        // position picks one.
        if (TextUtils.isEmpty(positionName) && !isFindLocationGoods) {
            ToastUtil.toastFail(Util.getString(R.string.common_unlock_hint));
            return;
        }

        // updateGoods then either opens the serial screen or adds convert to the locked batch.
        updateGoods();

    }

    /**
     * After a scan the hint drops the position option. Non-position scans show the owner bar only
     * when there is more than one owner; position scans show the location with the scanned code.
     */
    private void setUi(String mScanType, String scanCode) {
        getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());
        if (!TYPE_POSITION_NAME.equals(mScanType)) {
            if (ownerList.size() > 1) {
                getView().getLayoutOwner().setVisibility(View.VISIBLE);
            } else {
                getView().getLayoutOwner().setVisibility(View.GONE);
            }
        } else {
            getView().getLayoutLocation().setVisibility(View.VISIBLE);
            getView().getTvLocation().setText(scanCode);
        }
    }

    /**
     * 将相应的商品设置到对应的批次中
     *
     * @param goodsList 库位商品列表
     * @return 按SKU合并后的商品列表
     */
    private List<OutOfWareBean> setData(final List<OutOfWareBean> goodsList) {
        // Groups the server rows by SKU id; each row becomes one BatchBean. For example, rows (S1,
        // B1, P1, 5), (S1, B2, P2, 3) and (S2, B1, P1, 2) give S1 with two batches and S2 with
        // one. Output order follows the HashSet, not the input.
        List<OutOfWareBean> list = new ArrayList<>();
        Set<String> set = new HashSet<>();
        for (OutOfWareBean outOfWareBean : goodsList) {
            set.add(outOfWareBean.getSkuId());
        }
        for (String skuId : set) {
            List<BatchBean> batchBeanList = new ArrayList<>();
            OutOfWareBean goods = new OutOfWareBean();
            for (OutOfWareBean outOfWareBean : goodsList) {
                if (skuId.equals(outOfWareBean.getSkuId())) {
                    BatchBean batchBean = new BatchBean();
                    batchBean.setBatchNo(outOfWareBean.getBatchNo());
                    batchBean.setIsFreeze(outOfWareBean.getIsFreeze());
                    // A row's available stock becomes that batch's amount; doSearchData sums these
                    // later into the goods' stock.
                    batchBean.setBatchAmount(outOfWareBean.getAvailableStock());
                    batchBean.setPositionName(outOfWareBean.getPositionsName());
                    batchBean.setPositionId(outOfWareBean.getPositionsId());
                    batchBean.setPosiType(outOfWareBean.getPosiType());
                    batchBean.setLocking(false);
                    batchBeanList.add(batchBean);
                    // The goods object is the last row seen for that SKU, reused rather than
                    // copied, so its own row fields reflect that row.
                    goods = outOfWareBean;
                }
            }
            goods.setBatchList(batchBeanList);
            list.add(goods);
        }
        return list;
    }

    /**
     * 通过搜索扫描到的条码（A001）还是串码（SN01），根据当前选择类型（串码|批次|无），则更新对应的数量
     *
     * @param scanCode 扫描码
     * @param batchNo  串码所属批次
     */
    private void updateSearchGoods(String scanCode, final String batchNo) {
        // Lists thisGoods and counts the scan. When serials must be entered, a serial scan adds
        // one serial and a barcode scan opens the serial screen; otherwise the goods is listed and
        // one conversion factor is added.
        if (null == goodsList) {
            goodsList = new ArrayList<>();
        }
        if ("1".equals(thisGoods.getIsSerailManagement()) && !notFillingInSerial) {
            // A goods already listed replaces thisGoods, so serials accumulate on the listed
            // instance.
            boolean isExist = false;
            if (goodsList.size() > 0) {
                //是否存在相应的商品信息
                for (OutOfWareBean good : goodsList) {
                    if (good.getSkuId().equals(thisGoods.getSkuId())) {
                        isExist = true;
                        thisGoods = good;
                        break;
                    }
                }
            }
            if (isExist) {
                boolean isScanned = false;
                // A serial found in any batch's list has already been scanned and is not added
                // again.
                for (BatchBean batchBean : thisGoods.getBatchList()) {
                    List<String> strings = batchBean.getSnList();
                    if (!(strings.size() > 0)) {
                        continue;
                    }
                    for (String str : batchBean.getSnList()) {
                        if (str.equals(scanCode)) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_sn_scaned));
                            isScanned = true;
                            break;
                        }
                    }
                }
                //串码处理
                if (!isScanned) {
                    // A serial scan adds exactly one unit; the convert field plays no part in it.
                    if ("serialNo".equalsIgnoreCase(mScanType)) {
                        updateAndGoToAddSn(1, scanCode, batchNo, thisGoods);
                    } else {//条码
                        jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(thisGoods.getSkuBarcode().toUpperCase(), systemGoodsBarcodeIntercept));
                    }
                }
            } else {
                // A first-time serial goods is listed at the top before its serial is recorded.
                goodsList.add(0, thisGoods);
                adapter.setNewData(goodsList);
                updateSubmitView();
                getView().getRecyclerView().scrollToPosition(0);
                if ("serialNo".equalsIgnoreCase(mScanType)) {
                    updateAndGoToAddSn(1, scanCode, batchNo, thisGoods);
                } else {
                    jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(thisGoods.getSkuBarcode().toUpperCase(), systemGoodsBarcodeIntercept));
                }
            }
        } else {
            // Non-serial goods are listed, then the conversion for the scanned code sets convert
            // and updateGoods counts through the batch logic.
            goodsList.add(0, thisGoods);
            adapter.setNewData(goodsList);
            updateSubmitView();
            getView().getRecyclerView().scrollToPosition(0);
            OutOfWareBean goods = thisGoods;
            // goods is kept in a local variable, so the callback uses the goods of this scan even
            // if thisGoods changes while the call is running.
            CommonPresenter.getAssistBarcodeConvert(scanCode, goods.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                    convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, goods.getUnit());
                    updateGoods();
                }
            });
        }
    }

    /**
     * Records one scanned serial. The goods total plus convert must stay within available stock;
     * the serial then goes to the goods when it has no batches, otherwise to the single, locked or
     * picked batch, and the serial screen opens.
     */
    private void updateAndGoToAddSn(final double convert, final String scanCode, final String batchNo, final OutOfWareBean thisGoods) {
        //判断出库数量是否超过可用库存
        if (thisGoods.getOutOfNumber() + convert > thisGoods.getAvailableStock()) {
            ToastUtil.toastFail(Util.getString(R.string.common_out_of_w_more_hint));
        } else {
            // The serial screen receives the SKU barcode after the intercept rule, not the scanned
            // serial.
            final String barcode = InterceptUtil.getSystemInterceptBarcode(thisGoods.getSkuBarcode().toUpperCase(), systemGoodsBarcodeIntercept);
            List<BatchBean> batchList = thisGoods.getBatchList();
            // Without batches the serial and count are added to the goods directly.
            if (null == batchList || batchList.size() == 0) {
                thisGoods.getSnList().add(scanCode);
                thisGoods.setOutOfNumber(thisGoods.getOutOfNumber() + convert);
                adapter.notifyDataSetChanged();
                updateSubmitView();
                jumpSerialInput(barcode);
            } else if (batchList.size() == 1) {
                updateAndAddBatchSn(convert, scanCode, thisGoods, barcode, batchNo, batchList.get(0));
            } else {
                // A locked batch takes the serial without asking.
                BatchBean lockedBatch = null;
                for (BatchBean batchBean : batchList) {
                    if (batchBean.isLocking()) {
                        lockedBatch = batchBean;
                        break;
                    }
                }
                if (lockedBatch != null) {
                    updateAndAddBatchSn(convert, scanCode, thisGoods, barcode, batchNo, lockedBatch);
                } else {
                    //选择批次
                    if (TYPE_POSITION_NAME.equals(mScanType)) {
                        // Position scans choose from a plain batch list, other scans from the
                        // position-and-batch dialog; the choice goes to updateAndAddBatchSn.
                        DialogUtil.showBatch(getView().getActivity(), batchList, (adapter, view, i) -> {
                            BatchBean chooseBatch = batchList.get(i);
                            updateAndAddBatchSn(convert, scanCode, thisGoods, barcode, batchNo, chooseBatch);
                        });
                    } else {
                        PositionBatchDialog<BatchBean> batchDialog = new PositionBatchDialog<>(getView().getActivity());
                        batchDialog.setData(batchList);
                        batchDialog.setTitle(Util.getString(R.string.dis_stock_allocate_choose_position_batch));
                        batchDialog.setOnItemClicklistener((adapter, view, i) -> {
                            batchDialog.dismiss();
                            BatchBean chooseBatch = batchList.get(i);
                            updateAndAddBatchSn(convert, scanCode, thisGoods, barcode, batchNo, chooseBatch);
                        });
                        batchDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Adds one scanned serial to a batch. Frozen batches are refused, and a serial whose batch
     * number is known must belong to this batch.
     */
    private void updateAndAddBatchSn(final double convert, final String scanCode, final OutOfWareBean thisGoods, final String skuBarcode, final String batchNo, final BatchBean batchBean) {
        if (batchBean.isFreeze()) {
            //如果是冻结batch,则不允许点击,并且有提示
            Util.playFail();
            DFToast.toast(R.string.common_batch_is_freeze);
        } else if (batchNo != null && !batchNo.equalsIgnoreCase(batchBean.getBatchNo())) {
            Util.playFail();
            DFToast.toast(R.string.common_sn_batch_dis_match_tip);
        } else {
            // The batch is locked so later serials and the screen result go to it.
            batchBean.setLocking(true);
            double realBatchPick = batchBean.getBatchPick();
            batchBean.setBatchPick(batchBean.getBatchPick() + convert);
            batchBean.getSnList().add(scanCode);
            // The goods total changes by the same amount as the pick: goods 4 with pick 2 and
            // convert 1 gives pick 3 and goods 4 − 2 + 3 = 5.
            thisGoods.setOutOfNumber(thisGoods.getOutOfNumber() - realBatchPick + batchBean.getBatchPick());
            adapter.notifyDataSetChanged();
            updateSubmitView();
            jumpSerialInput(skuBarcode);
        }
    }

    /**
     * 确认出库操作，获得出库的商品数据
     */
    private void confirm() {
        // Validates and submits: serial counts must match picks, positions must all be certified
        // or all not certified, and for type "205" with a supplier the goods are checked against
        // it first.
        if (goodsList == null || goodsList.size() == 0) {
            ToastUtil.toastFail(Util.getString(R.string.common_null_outbound_goods));
            return;
        }
        // getOutData sets the message and may return a partial list, so the message is checked
        // before the list.
        serialErrorPromote = null;
        List<OutOfWareBean> outData = getOutData();
        if (!TextUtils.isEmpty(serialErrorPromote)) {
            ToastUtil.toastFail(serialErrorPromote);
            return;
        }
        if (outData.isEmpty()) {
            ToastUtil.toastFail(Util.getString(R.string.common_null_outbound_goods));
            return;
        }

        final boolean isCertified;
        // 1 and 0 set the flag; any other value means the goods come from both kinds of position
        // and the submit is refused.
        int certifiedType = NoOrderFastOutUtil.checkGoodsCertifiedType(outData);
        switch (certifiedType) {
            case 1:
                isCertified = true;
                break;
            case 0:
                isCertified = false;
                break;
            default:
                ToastUtil.toastFail(R.string.dis_fast_out_cannot_from_positive_negative_position_at_same_time);
                return;
        }

        // The supplier is captured now, so a change during the asynchronous check does not alter
        // this submit.
        SupplierBean supplierBean = this.supplierBean;
        if ("205".equals(outType.getValue()) && supplierBean != null) {
            batchCheckGoodsSupplier(outData, isCertified, supplierBean);
        } else {
            doConfirm(outData, isCertified, supplierBean);
        }
    }

    /**
     * Checks all outbound goods against the supplier; mismatches need the user's confirmation
     * before doConfirm runs.
     */
    private void batchCheckGoodsSupplier(final List<OutOfWareBean> outGoodsList, final boolean isCertified, final SupplierBean supplierBean) {
        CheckGoodsSupplierHelper.checkSupplier(getView().getActivity(), outGoodsList, supplierBean, new DataCallBack<List<OutOfWareBean>>() {
            @Override
            public void onSuccess(final List<OutOfWareBean> list) {
                if (list.isEmpty()) {
                    doConfirm(outGoodsList, isCertified, supplierBean);
                } else {
                    Util.playFail();
                    SkuSupplierConfirmDialog.show(getView().getActivity(), list, view -> doConfirm(outGoodsList, isCertified, supplierBean));
                }
            }
        });
    }

    private void doConfirm(List<OutOfWareBean> outGoodsList, boolean isCertified, SupplierBean supplierBean) {
        // The request id is the MD5 of the goods list JSON, so resubmitting an identical list
        // while a request runs is ignored, and the server receives the same id.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(outGoodsList));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        // The reason is optional; without a choice null is sent.
        String reason = outReasonBean != null ? outReasonBean.getText() : null;
        FastOutSaveCommitBean fastOutSaveCommitBean = new FastOutSaveCommitBean();
        fastOutSaveCommitBean.setRequestId(pdaRequestId);
        // The order is marked as having no bill and as coming from "WMS".
        fastOutSaveCommitBean.setIsHasBill(0);
        fastOutSaveCommitBean.setOrderFrom("WMS");

        OrderDTOBean orderDTO = new OrderDTOBean();
        orderDTO.setOrder(NoOrderFastOutUtil.buildCommitOrder(reason, outType.getValue(), ownerId));
        orderDTO.setOrderDetailList(NoOrderFastOutUtil.buildCommitOrderDetailList(outGoodsList, isCertified));
        if (supplierBean != null) {
            Map<String, Object> orderInfo = new HashMap<>(16);
            orderInfo.put("customerName", supplierBean.getCustvendName());
            orderInfo.put("customerId", supplierBean.getCustvendId());
            orderDTO.setOrderInfo(orderInfo);
        }
        fastOutSaveCommitBean.setOrderDTO(orderDTO);

        // NoOrderFastOutUtil.goodsToAssignDetails fills the passed list with the assignment rows.
        ArrayList<AssignDetailBean> assignDetailList = new ArrayList<>();
        NoOrderFastOutUtil.goodsToAssignDetails(outGoodsList, assignDetailList);
        fastOutSaveCommitBean.setAssignDetailList(assignDetailList);

        OrderFinishBean orderFinishBean = new OrderFinishBean();
        orderFinishBean.setOrderId(null);
        orderFinishBean.setOrderNo(null);
        orderFinishBean.setOwnerId(ownerId);
        // Box ids come from boxInfoMap; the list is set only when at least one box was scanned.
        List<String> boxs = new ArrayList<>(boxInfoMap.values());
        if (boxs.size() > 0) {
            orderFinishBean.setBoxList(boxs);
        }
        orderFinishBean.setDetailList(NoOrderFastOutUtil.buildDetails(outGoodsList));
        orderFinishBean.setGoodsList(NoOrderFastOutUtil.buildGoodsList(outGoodsList));
        fastOutSaveCommitBean.setOrderFinish(orderFinishBean);

        showProgress(true);
        warehouseModel.fastOutSave(GsonUtil.gsonString(fastOutSaveCommitBean), new DFHttpCallBack<DFResponse<FastOutSaveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<FastOutSaveResultBean> response) {
                // On success with data the order number and context id are shown and the screen is
                // reset for the next outbound.
                if (response.isSuccess()) {
                    FastOutSaveResultBean fastOutSaveResultBean = response.getResult().getData();
                    if (fastOutSaveResultBean == null) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    Util.playSuccess();
                    DFSpeeckUtil.speeck(getString(df.jky.pda.common.R.string.common_out_of_stock_success));
                    DFToast.toast(getString(df.jky.pda.common.R.string.common_out_of_stock_success) + "(" + fastOutSaveResultBean.getOrderNo() + ")\n" + response.getContextId());
                    resetView();
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                // Releasing the id on error allows an immediate retry of the same list.
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().showProgress(false);
                }
                // Released on completion too, so after any finished request the same list can be
                // submitted again.
                requestIds.remove(pdaRequestId);
            }
        });
    }

    private List<OutOfWareBean> getOutData() {
        // Collects goods with a positive outbound count. In no-fill serial mode, any batch or
        // goods that has some serials must have exactly as many serials as picked units: pick 3
        // with 2 serials sets the error, while pick 3 with none is allowed.
        List<OutOfWareBean> result = new ArrayList<>();
        for (OutOfWareBean bean : goodsList) {
            if (bean.getOutOfNumber() > 0) {
                if ("1".equals(bean.getIsBatchManagement())) {
                    for (BatchBean batchBean : bean.getBatchList()) {
                        if (batchBean.getBatchPick() > 0) {
                            // The inner break only ends the batch loop; the error check below then
                            // returns the partial result.
                            if ("1".equals(bean.getIsSerailManagement()) && notFillingInSerial && batchBean.getSnList().size() > 0) {
                                if (batchBean.getBatchPick() != batchBean.getSnList().size()) {
                                    serialErrorPromote = String.format(Util.getString(R.string.dis_serial_count_error), StringUtil.val(bean.getGoodsName()));
                                    break;
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(serialErrorPromote)) {
                        return result;
                    }
                    result.add(bean);
                } else {
                    // A non-batch mismatch breaks out of the goods loop, leaving the result with
                    // only the goods before it.
                    if ("1".equals(bean.getIsSerailManagement()) && notFillingInSerial && bean.getSnList().size() > 0) {
                        if (bean.getOutOfNumber() != bean.getSnList().size()) {
                            serialErrorPromote = String.format(Util.getString(R.string.dis_serial_count_error), StringUtil.val(bean.getGoodsName()));
                            break;
                        }
                    }
                    result.add(bean);
                }
            }
        }
        return result;
    }

    /**
     * The hardware back key reuses the header back button, so unsaved goods get the same
     * confirmation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getView().getActivity().getBack().performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
