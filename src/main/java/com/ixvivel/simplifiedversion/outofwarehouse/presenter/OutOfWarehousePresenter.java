/*
 * Runs a stock-out screen that needs no source order: scanned goods or box codes are looked up on
 * the server, counted per SKU, batch and serial number into goodsList (shown through the adapter),
 * then packed into a FastOutSaveCommitBean and posted. A scan enters through search(), which
 * either counts a listed row whose barcode matches or calls searchGoods(); a single result then
 * flows through setGoodsCount and updateSearchGoods to updateGoods, which splits into serial
 * entry, batch picking or a plain count. Serial entry and goods picking run in other activities
 * whose results return through onActivityResult. init() must run first because it builds the
 * lists, adapter, dialogs and model used everywhere else. thisGoods, convert and isScanBox carry
 * the current scan across the asynchronous steps.
 */
package com.ixvivel.simplifiedversion.outofwarehouse.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.outofwarehouse.adapter.OutOfWarehouseAdapter;
import com.ixvivel.simplifiedversion.outofwarehouse.bean.OutOfWareBean;
import com.ixvivel.simplifiedversion.outofwarehouse.model.OutOfWarehouseModel;
import com.ixvivel.simplifiedversion.outofwarehouse.util.NoOrderFastOutUtil;
import com.ixvivel.simplifiedversion.outofwarehouse.view.OutOfWarehouseView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.BoxGoodsBean;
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
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 逻辑操作层
 *
 */
public class OutOfWarehousePresenter extends BasePresenter<OutOfWarehouseView> {

    /**
     * Rows on screen. The adapter holds this same list instance, so rows are added, moved and
     * removed in place, with the newest or last touched goods at index 0, and resetView clears the
     * list instead of replacing it.
     */
    private List<OutOfWareBean> goodsList;
    /**
     * Goods from the last server search that matched no listed row. SELECT_GOODS results are
     * looked up here, and the box flow walks it in updateBoxGoods and judgeInterfaceStock.
     */
    private List<OutOfWareBean> mainGoodsList;
    /**
     * Batches of the goods whose batch dialog is open. The dialog's item click indexes into this
     * list, so updateGoods assigns it before calling show().
     */
    private List<BatchBean> thisBatchList;
    /**
     * Backing list shared with listPopupWindow. Once loaded, its last element is a text-only
     * "newly added" entry, which is why new reasons are inserted before it and the popup treats
     * the last position specially.
     */
    private List<ErpDictionaryBean> outReasonBeanList;

    /**
     * Reason picked in the popup or just added. Only its text is sent, as the order remark, and
     * resetView clears it.
     */
    private ErpDictionaryBean outReasonBean;

    /**
     * Batch picker for batch-managed goods with several batches and none locked; its click handler
     * is wired in initDialog.
     */
    private BatchDialog<BatchBean> batchDialog;

    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;
    /**
     * 商品信息
     */
    private OutOfWareBean thisGoods;

    /**
     * Adapter over goodsList. needToInputSerial pushes the serial exemption into it.
     */
    private OutOfWarehouseAdapter adapter;

    /**
     * 转换率
     */
    private double convert = 1d;
    /**
     * 货主
     */
    private List<UserOwnerBean> ownerList;
    /**
     * Owner id as text: the chosen owner's id, or the cached member id when no owner is available.
     * It is sent with goods searches, box lookups, the serial page bundle and the commit.
     */
    private String ownerId;

    /**
     * Network model for goods search, the reason dictionary and the commit. It is created in init,
     * so every method using it relies on init having run.
     */
    private OutOfWarehouseModel warehouseModel;

    /**
     * Upper-cased box codes accepted so far. The scan listener refuses a scan whose upper-cased
     * form is already here, and updateBoxGoods removes an entry again when the server stock check
     * fails.
     */
    private final List<String> boxList = new ArrayList<>();

    /**
     * Box code mapped to box id, taken from the first item the box lookup returns. Its values
     * become the commit's box list, which is only set when at least one box was scanned.
     */
    private final Map<String, String> boxInfoMap = new HashMap<>();

    /**
     * Upper-cased code of the box last recorded by searchBoxCode; updateBoxGoods uses it to take
     * that box back out of boxList and boxInfoMap.
     */
    private String boxNo;

    /**
     * Contents of the last box looked up, with null batch numbers already replaced by "" in
     * searchBoxCode.
     */
    private List<BoxGoodsBean> boxGoodsList;

    /**
     * 扫描的是否是容器码
     */
    private boolean isScanBox;

    /**
     * Request code for the routed serial entry page; onActivityResult uses it to tell serial
     * results apart from the goods-picker result.
     */
    private static final int REQUEST_SERIAL_CHECK_OUT = 2;
    /**
     * Computed once in init from the config keys and passed unchanged to the serial entry page.
     */
    private boolean unExistSerialAbleCheckOut = false;
    /**
     * Intercept setting that InterceptUtil applies to goods barcodes before they are handed to the
     * serial page.
     */
    private InterceptSetBean systemGoodsBarcodeIntercept;
    /**
     * True when serial-managed goods may leave without serials for the current owner and
     * warehouse. While true, such goods skip the forced serial page, their count can be typed, and
     * getOutData checks that any serials entered match the count. Only needToInputSerial sets it.
     */
    private boolean notFillingInSerial = false;
    /**
     * 缺省填写序列号全局开关
     */
    private boolean notFillingInSerialSetting;

    /**
     * 快速出库类型
     */
    private final FastOutTypeUtil fastOutTypeUtil = new FastOutTypeUtil();
    /**
     * Field initializers run in textual order, so fastOutTypeUtil above is already built here. The
     * saved out type becomes the starting choice, and its value is sent with searches and the
     * commit.
     */
    private MenuBean outType = fastOutTypeUtil.getType(FastOutTypeUtil.getOutType());
    /**
     * Persisted expand or collapse state of the supplier and reason rows, read once here and saved
     * on each toggle.
     */
    private boolean showMore = FastOutTypeUtil.getShowMore();

    /**
     * 错误提示
     */
    private String serialErrorPromote;
    /**
     * 供应商
     */
    private SupplierBean supplierBean;

    /**
     * Separator for the comma-joined barcode and config lists.
     */
    private static final String COMMA_SPLIT = ",";
    /**
     * 无货号编码
     */
    private final String noStockCode = "0051310001";
    /**
     * 防重复点击
     */
    private Set<String> requestIds;


    /**
     * Main-looper handler used only for the debounced supplier search;
     * removeCallbacksAndMessages(null) drops every pending search at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OutOfWarehousePresenter() {
    }


    /**
     * Order matters: initView creates the lists and adapter, ownerLayout then sets ownerId, and
     * only after both can needToInputSerial read ownerId and update the adapter. initDialog must
     * run before any batch dialog or reason popup is shown.
     */
    @Override
    public void init() {

        initView();

        ownerLayout();

        search();

        initDialog();
        warehouseModel = new OutOfWarehouseModel();

        // The back button asks for confirmation only while goods are listed; onKeyDown routes the
        // hardware back key through this same listener.
        getView().getActivity().getBack().setOnClickListener(view -> {
            if (!goodsList.isEmpty()) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_out_of_stock_prompt), view1 -> getView().getActivity().finish());
            } else {
                getView().getActivity().finish();
            }
        });


        String limitSerialCheckOut = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT);
        if ("1".equals(limitSerialCheckOut)) {
            // Example: with the limit switched on, a warehouse value of "W1,W2" and the current
            // store "W2" allow checkout without existing serials, and an empty value allows it in
            // every warehouse. Any switch value other than "1" leaves the flag false.
            String limitWareString = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            // 未配置当前应用限制无串号可出库的所有仓库,和指定仓库中包含当前登录仓库时可出库
            unExistSerialAbleCheckOut = TextUtils.isEmpty(limitWareString)
                    || Arrays.asList(limitWareString.split(",")).contains(DFCacheHelper.getStore());
        }

        systemGoodsBarcodeIntercept = InterceptUtil.getSystemGoodsBarcodeIntercept();

        /*
         * 初始化缺省填写序列号全局开关
         */
        String key_cfg_isallownosnforout = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT);
        // The per-document check runs only when the global switch is "1". Otherwise
        // notFillingInSerial stays false and serial-managed goods are sent to the serial page.
        if ("1".equals(key_cfg_isallownosnforout)) {
            notFillingInSerialSetting = true;
            // 判定此单据是否需要填写序列号
            needToInputSerial();
        }

    }

    /**
     * 在缺省填写序列号全局开关打开时，判断商品是否需要填写序列号
     */
    private void needToInputSerial() {
        // Starts permissive and lets each configured filter veto it. An owner list without
        // ownerId, a warehouse value not containing the store, an out-type value without "204",
        // any order-flag value at all, or a shop list without a "0" entry each turn it off. An
        // empty filter value imposes no restriction.
        notFillingInSerial = true;

        String owner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OWNER);
        String ware = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_WARE);
        String outType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OUTTYPE);
        String orderFlag = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_ORDERFLAG);
        String shop = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_SHOP);
        if (!TextUtils.isEmpty(owner) && !StringUtil.contains(owner.split(","), ownerId)) {
            notFillingInSerial = false;
        }
        if (!TextUtils.isEmpty(ware) && !ware.contains(DFCacheHelper.getStore())) {
            notFillingInSerial = false;
        }
        if (!TextUtils.isEmpty(outType) && !outType.contains("204")) {
            notFillingInSerial = false;
        }
        if (!TextUtils.isEmpty(orderFlag)) {
            notFillingInSerial = false;
        }
        if (!TextUtils.isEmpty(shop) && !Arrays.asList(shop.split(COMMA_SPLIT)).contains("0")) {
            notFillingInSerial = false;
        }

        // The adapter gets the result so rows can show whether serial entry is required.
        adapter.setNotFillingInSerial(notFillingInSerial);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // These lists are created before the adapter below wraps goodsList and before initDialog
        // wraps outReasonBeanList.
        ownerList = new ArrayList<>();
        goodsList = new ArrayList<>();
        mainGoodsList = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        outReasonBeanList = new ArrayList<>();

        boxGoodsList = new ArrayList<>();

        requestIds = new HashSet<>();
        // All four views share this presenter as listener and are told apart by id in onClick.
        getView().getLayoutOwner().setOnClickListener(this);
        getView().getBtConfirm().setOnClickListener(this);
        getView().getOutStoreReason().setOnClickListener(this);
        getView().getResetView().setOnClickListener(this);


        getView().getOutTypeView().setText(outType.getName());
        // Changing type is free while nothing is listed. With goods listed, moving into or out of
        // the defective-goods type "210" asks for confirmation and clears the list, while switches
        // between other types keep the list.
        getView().getOutTypeView().setOnClickListener(v -> fastOutTypeUtil.showChooseOutType(v, new DataCallBack<MenuBean>() {
            @Override
            public void onSuccess(MenuBean menuBean) {

                if (outType.getValue().equals(menuBean.getValue())) {
                    // 未操作
                    return;
                }
                if (goodsList != null && goodsList.size() > 0) {
                    // 已操作
                    // 切换到残次品出库类型
                    if ("210".equals(menuBean.getValue())) {
                        Util.playFail();
                        DialogUtil.confirm(
                                getView().getActivity(),
                                "切换到残次品出库类型, 将清空已操作的数据, 是否继续操作？",
                                view -> {
                                    // 清空数据
                                    outType = menuBean;
                                    resetView();
                                    onOutTypeChange();
                                });
                    } else {
                        // 当前已是残次品, 需要重置一次
                        if ("210".equals(outType.getValue())) {
                            Util.playFail();
                            DialogUtil.confirm(
                                    getView().getActivity(),
                                    "切换到非残次品出库类型, 将清空已操作的数据, 是否继续操作？",
                                    view -> {
                                        // 清空数据
                                        outType = menuBean;
                                        resetView();
                                        onOutTypeChange();
                                    });
                        } else {
                            // 其他两类切换
                            outType = menuBean;
                            onOutTypeChange();
                        }

                    }
                } else {
                    // 未操作数据无需重置
                    outType = menuBean;
                    onOutTypeChange();
                }

            }
        }));

        // Typing starts a debounced lookup unless the text equals the selected supplier's name,
        // which is the case when a popup choice writes the name back. Clearing the text cancels
        // any pending lookup.
        getView().getTvSupplier().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text != null && text.length() > 0) {
                    if (supplierBean == null || !text.equals(supplierBean.getCustvendName())) {
                        performSearch(text);
                    }
                } else {
                    cancelSearch();
                }
            }
        });
        // Leaving the field with text that differs from the selected supplier's name empties the
        // field.
        getView().getTvSupplier().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && (supplierBean == null || !getView().getTvSupplier().getText().toString().equals(supplierBean.getCustvendName()))) {
                getView().getTvSupplier().setText("");
            }
        });
        // The button passes a null name to the lookup, while the debounced search passes the typed
        // text.
        getView().getChooseSupplier().setOnClickListener(v -> doChooseSupplier(null));

        adapter = new OutOfWarehouseAdapter(goodsList, getView().getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(adapter);
        // Every child click first makes the clicked row the current goods, so the dialogs and
        // serial page below act on that row.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            thisGoods = goodsList.get(position);

            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), goodsList.get(position).getImgUrl());
            } else if (view.getId() == R.id.et_checked_count) {
                //输入数量
                if ("1".equals(thisGoods.getIsBatchManagement())) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_position_binding_goods_hint));
                    return;
                }
                // Batch-managed counts come from batch picks and serial-managed counts from serial
                // entry, so typing a number is refused unless the serial exemption applies.
                if ("1".equals(thisGoods.getIsSerailManagement()) && !notFillingInSerial) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_position_binding_goods_hint));
                    return;
                }

                // A row still at zero opens the dialog at 1. The available stock and 0 are passed
                // as bounds, together with the minimum and over-stock hint texts.
                double outOfNumber = thisGoods.getOutOfNumber() == 0 ? 1 : thisGoods.getOutOfNumber();
                DialogUtil.setCount(getView().getActivity(), outOfNumber, thisGoods.getAvailableStock(), 0d, Util.getString(R.string.common_min_number_hint), Util.getString(R.string.common_out_of_w_more_hint), number -> {
                    //产品信息
                    for (OutOfWareBean outOfWareBean : goodsList) {
                        // Every row with the same SKU gets the typed number, not only the clicked
                        // row.
                        if (thisGoods.getSkuId().equals(outOfWareBean.getSkuId())) {
                            outOfWareBean.setOutOfNumber(number);
                        }
                    }
                    adapter.notifyDataSetChanged();
                });
            } else if (view.getId() == R.id.snFlag) {
                jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(thisGoods.getSkuBarcode().toUpperCase(), systemGoodsBarcodeIntercept));
            }
        });

        initShowHideMore();
    }

    /**
     * 展开和收起控制
     */
    private void initShowHideMore() {
        // Rotation 180 marks the supplier and reason rows as shown and 0 as hidden. The same state
        // is applied at start and on every toggle.
        if (showMore) {
            getView().getSupplierLayout().setVisibility(View.VISIBLE);
            getView().getOutReasonLayout().setVisibility(View.VISIBLE);
            getView().getShowHideIv().setRotation(180);
        } else {
            getView().getSupplierLayout().setVisibility(View.GONE);
            getView().getOutReasonLayout().setVisibility(View.GONE);
            getView().getShowHideIv().setRotation(0);
        }
        getView().getShowHideIv().setOnClickListener(v -> {
            showMore = !showMore;
            if (showMore) {
                getView().getSupplierLayout().setVisibility(View.VISIBLE);
                getView().getOutReasonLayout().setVisibility(View.VISIBLE);
                getView().getShowHideIv().setRotation(180);
            } else {
                getView().getSupplierLayout().setVisibility(View.GONE);
                getView().getOutReasonLayout().setVisibility(View.GONE);
                getView().getShowHideIv().setRotation(0);
            }
            FastOutTypeUtil.saveShowMore(showMore);
        });
    }

    /**
     * 搜索供应商或客户
     */
    private void performSearch(final String name) {
        // Debounce: each keystroke drops the pending lookup and schedules a new one 800 ms later.
        // Typing "abc" quickly sends one request, for "abc", 800 ms after the last key. The
        // delayed task checks the view first because the activity may be finishing by then.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (getView() != null && !getView().getActivity().isFinishing()) {
                doChooseSupplier(name);
            }
        }, 800);
    }

    /**
     * 取消搜索供应商或客户
     */
    private void cancelSearch() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 选择供应商或客户
     */
    private void doChooseSupplier(String name) {
        // Out type "205" looks up suppliers. Every other type looks up customers and copies the
        // chosen customer's code, nickname and id into a new SupplierBean, so supplierBean can
        // hold either kind.
        if ("205".equals(outType.getValue())) {
            showProgress(true);
            CommonModel.getSuppliersList(name, new DFHttpCallBack<DFResponse<List<SupplierBean>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<SupplierBean>> response) {
                    if (response.isSuccess()) {
                        List<SupplierBean> list = response.getResult().getData();
                        // An empty or missing list goes through onError, so it is reported with
                        // the same fail sound and toast as a failed request.
                        if (list == null || list.size() == 0) {
                            onError(ResponseUtil.errorNoData(response));
                        } else {
                            Util.playSuccess();
                            DialogUtil.popupNew(list, getView().getTvSupplier(), position -> {
                                // supplierBean is assigned before setText, so the text watcher
                                // sees a matching name and starts no second lookup.
                                supplierBean = list.get(position);
                                getView().getTvSupplier().setText(list.get(position).getCustvendName());
                            });
                        }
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
                    OutOfWarehousePresenter.this.showProgress(false);
                }
            });
        } else {
            showProgress(true);
            CommonModel.getCustomerList(name, new DFHttpCallBack<DFResponse<List<CustomerBean>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<CustomerBean>> response) {
                    if (response.isSuccess()) {
                        List<CustomerBean> list = response.getResult().getData();
                        if (list == null || list.size() == 0) {
                            onError(ResponseUtil.errorNoData(response));
                        } else {
                            Util.playSuccess();
                            DialogUtil.popupNew(list, getView().getTvSupplier(), position -> {
                                CustomerBean bean = list.get(position);
                                supplierBean = new SupplierBean();
                                supplierBean.setCustvendCode(bean.getCustomerCode());
                                supplierBean.setCustvendName(bean.getNickname());
                                supplierBean.setCustvendId(bean.getCustomerId());
                                getView().getTvSupplier().setText(bean.getNickname());
                            });
                        }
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
                    OutOfWarehousePresenter.this.showProgress(false);
                }
            });
        }
    }

    /**
     * 出库类型切换
     */
    private void onOutTypeChange() {
        // Emptying the supplier text also cancels any pending lookup through the text watcher.
        Util.playSuccess();
        getView().getTvSupplier().setText("");
        getView().getOutTypeView().setText(outType.getName());
        FastOutTypeUtil.saveOutType(outType.getValue());
    }

    /**
     * 跳转序列号录入
     */
    private void jumpSerialInput(String snBarCode) {
        // Builds the serial page bundle from thisGoods, choosing which serial list and total to
        // hand over by batch count. Goods without batches use their own serials and available
        // stock. A single batch is locked and used directly. With several batches, the first
        // locked one is reused, or the user picks one. The page's result returns in
        // onActivityResult under REQUEST_SERIAL_CHECK_OUT.
        List<String> allSnList = new ArrayList<>();
        List<String> snList = new ArrayList<>();

        OutOfWareBean checkInBean = thisGoods;
        if (null == checkInBean) {
            return;
        }
        // The prefilled barcode is derived from the first of the goods' barcodes, with the system
        // intercept applied.
        String sn = InterceptUtil.getSystemInterceptBarcode(BarcodeUtil.barcodes(checkInBean.getSkuBarcode(), true)[0], systemGoodsBarcodeIntercept);
        Bundle snBundle = new Bundle();
        snBundle.putString("skuId", checkInBean.getSkuId());
        snBundle.putString("goodsId", checkInBean.getGoodsId());
        snBundle.putString("ownerId", ownerId);
        snBundle.putString("warehouseId", DFCacheHelper.getStore());
        snBundle.putBoolean("unExistSerialAbleCheckOut", unExistSerialAbleCheckOut);
        snBundle.putString("barcode", sn);
        snBundle.putString("goodsBarcode", BarcodeUtil.baseBarcode(checkInBean.getSkuBarcode()));
        List<BatchBean> batchList = checkInBean.getBatchList();
        if (batchList == null || batchList.size() == 0) {
            // allSnList stays empty in the no-batch and single-batch cases. It is filled only when
            // several batches exist, so the page can also see serials held by sibling batches.
            snBundle.putStringArrayList("allSnList", (ArrayList<String>) allSnList);
            snList.addAll(checkInBean.getSnList());
            snBundle.putStringArrayList("snList", (ArrayList<String>) snList);
            snBundle.putString("totalCount", checkInBean.getAvailableStock() + "");
            ARouter.getInstance()
                    .build("/common/stockout_addSerial")
                    .withBundle("snInfo", snBundle)
                    .navigation(getView().getActivity(), REQUEST_SERIAL_CHECK_OUT);
        } else if (batchList.size() == 1) {
            BatchBean batch = batchList.get(0);
            if (batch.isFreeze()) {
                Util.playFail();
                DFToast.toast(R.string.common_batch_is_freeze);
                return;
            }
            // Locking marks the batch that onActivityResult will write the returned serials and
            // pick into.
            batch.setLocking(true);
            snBundle.putStringArrayList("allSnList", (ArrayList<String>) allSnList);
            snList.addAll(batch.getSnList());
            snBundle.putStringArrayList("snList", (ArrayList<String>) snList);
            snBundle.putString("totalCount", batch.getBatchAmount() + "");
            snBundle.putString("batchNo", batch.getBatchNo());
            ARouter.getInstance()
                    .build("/common/stockout_addSerial")
                    .withBundle("snInfo", snBundle)
                    .navigation(getView().getActivity(), REQUEST_SERIAL_CHECK_OUT);
        } else {
            //先判断有没有选过批次
            BatchBean tempBatchBean = null;
            // The first locked batch wins. Nothing in this class unlocks a batch, so once one is
            // chosen, later serial entries for these goods keep going to it.
            for (BatchBean batchBean : batchList) {
                if (batchBean.isLocking()) {
                    tempBatchBean = batchBean;
                    break;
                }
            }
            if (tempBatchBean != null) {
                for (BatchBean batchBean : batchList) {
                    allSnList.addAll(batchBean.getSnList());
                }
                snBundle.putStringArrayList("allSnList", (ArrayList<String>) allSnList);
                snList.addAll(tempBatchBean.getSnList());
                snBundle.putStringArrayList("snList", (ArrayList<String>) snList);
                snBundle.putString("totalCount", tempBatchBean.getBatchAmount() + "");
                snBundle.putString("batchNo", tempBatchBean.getBatchNo());
                ARouter.getInstance()
                        .build("/common/stockout_addSerial")
                        .withBundle("snInfo", snBundle)
                        .navigation(getView().getActivity(), REQUEST_SERIAL_CHECK_OUT);
                return;
            }
            // The picker appears only when no batch is locked. A frozen choice is refused, and the
            // chosen batch is locked before the page opens.
            DialogUtil.showBatch(getView().getActivity(), batchList, (adapter1, view, position) -> {
                BatchBean batchBean = batchList.get(position);
                if (batchBean.isFreeze()) {
                    Util.playFail();
                    DFToast.toast(R.string.common_batch_is_freeze);
                    return;
                }
                batchBean.setLocking(true);
                for (BatchBean tempBatchBean1 : batchList) {
                    allSnList.addAll(tempBatchBean1.getSnList());
                }
                snBundle.putStringArrayList("allSnList", (ArrayList<String>) allSnList);
                snList.addAll(batchBean.getSnList());
                snBundle.putStringArrayList("snList", (ArrayList<String>) snList);
                snBundle.putString("totalCount", batchBean.getBatchAmount() + "");
                snBundle.putString("batchNo", batchBean.getBatchNo());
                ARouter.getInstance()
                        .build("/common/stockout_addSerial")
                        .withBundle("snInfo", snBundle)
                        .navigation(getView().getActivity(), REQUEST_SERIAL_CHECK_OUT);
            });
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // Every scan empties the field and returns false. A box code already scanned is refused.
        // Otherwise convert is reset to 1 and isScanBox to false, and the listed rows are searched
        // for a barcode match: a match fetches the assist-barcode conversion and counts that row,
        // and no match goes to the server through searchGoods.
        getView().getScanEditText().setOnScanListener(barCode -> {
            getView().getScanEditText().setText("");
            if (TextUtils.isEmpty(barCode)) {
                return false;
            }
            //已扫描相同的箱码
            if (boxList.contains(barCode.toUpperCase())) {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                return false;
            }
            // Reset on each scan so a conversion or box state left from the previous scan does not
            // leak into this one.
            convert = 1.0;
            isScanBox = false;
            int flag = 0;
            if (goodsList != null && goodsList.size() > 0) {
                for (OutOfWareBean outOfWareBean : goodsList) {
                    flag = BarcodeUtil.match(outOfWareBean.getSkuBarcode(), barCode);
                    if (flag != 0) {
                        thisGoods = outOfWareBean;
                        break;
                    }
                }
            }
            if (flag == 0) {
                searchGoods(barCode);
            } else {
                OutOfWareBean data = thisGoods;
                // The matched row is captured in data because thisGoods can be replaced by another
                // scan before the conversion callback arrives.
                CommonPresenter.getAssistBarcodeConvert(barCode, data.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                        convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, data.getUnitName());
                        updateGoods();
                    }
                });
            }
            return false;
        });
    }

    /**
     * 校验商品供应商
     */
    private void checkGoodsSupplier(OutOfWareBean goods, SupplierBean supplierBean, final String item, final String text) {
        // Checks one goods against the selected supplier. The helper returns the goods that fail,
        // so an empty list goes straight on to setGoodsCount; any failure asks the user and
        // continues to the same place only after confirmation.
        List<OutOfWareBean> tmpList = new ArrayList<>();
        tmpList.add(goods);
        CheckGoodsSupplierHelper.checkSupplier(getView().getActivity(), tmpList, supplierBean, new DataCallBack<List<OutOfWareBean>>() {
            @Override
            public void onSuccess(List<OutOfWareBean> outOfWareBeans) {
                if (outOfWareBeans.isEmpty()) {
                    // 校验通过
                    setGoodsCount(item, text);
                } else {
                    // 校验不通过
                    Util.playFail();
                    SkuSupplierConfirmDialog.show(getView().getActivity(), outOfWareBeans, v -> {
                        // 确定出库, 继续
                        setGoodsCount(item, text);
                    });
                }
            }
        });
    }

    /**
     * 校验商品供应商
     */
    private void checkGoodsSupplier(OutOfWareBean goods, SupplierBean supplierBean) {
        // Same check for goods picked in SelectGoodsActivity, but it continues with addMainGoods
        // because the picked goods still has to be listed.
        List<OutOfWareBean> tmpList = new ArrayList<>();
        tmpList.add(goods);
        CheckGoodsSupplierHelper.checkSupplier(getView().getActivity(), tmpList, supplierBean, new DataCallBack<List<OutOfWareBean>>() {
            @Override
            public void onSuccess(List<OutOfWareBean> outOfWareBeans) {
                if (outOfWareBeans.isEmpty()) {
                    // 校验通过
                    addMainGoods();
                } else {
                    // 校验不通过
                    Util.playFail();
                    SkuSupplierConfirmDialog.show(getView().getActivity(), outOfWareBeans, v -> {
                        // 确定出库, 继续
                        addMainGoods();
                    });
                }
            }
        });
    }

    /**
     * 获取转换率信息
     */
    private void setGoodsCount(final String item, final String text) {
        // item is the barcode used for the conversion lookup and text is the raw scan. After
        // convert is set, the raw scan goes on as the possible serial, together with the batch
        // number and barcode type the server returned on thisGoods.
        CommonPresenter.getAssistBarcodeConvert(item, thisGoods.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, thisGoods.getUnitName());
                updateSearchGoods(text, thisGoods.getBatchNo(), thisGoods.getType());
            }
        });
    }

    /**
     * Dispatches the current goods by management type. Serial-managed goods, unless exempt, go to
     * serial entry and their count is not raised here. Batch-managed goods with batches need a
     * batch, chosen automatically when only one exists or one is already locked. Everything else
     * adds convert to its row in updateThisGoods.
     */
    private void updateGoods() {
        if ("1".equals(thisGoods.getIsSerailManagement()) && !notFillingInSerial) {
            //启用序列号管理则直接弹出序列号页面
            jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(thisGoods.getSkuBarcode().toUpperCase(), systemGoodsBarcodeIntercept));
            return;
        }
        if ("1".equals(thisGoods.getIsBatchManagement())) {
            //启用批次管理，则需要判断是不是选批次了
            thisBatchList = thisGoods.getBatchList();
            // Batch-managed goods without batch data are counted like plain goods.
            if (thisBatchList == null || thisBatchList.size() == 0) {
                updateThisGoods();
            } else {
                // setBatchGoods finds the row by the batch's SKU id, so each batch is stamped with
                // the goods' SKU id and barcode first.
                for (BatchBean batchBean : thisBatchList) {
                    batchBean.setSkuBarcode(thisGoods.getSkuBarcode());
                    batchBean.setSkuId(thisGoods.getSkuId());
                }
                // 批次 只有一个时, 就直接锁定, 不需要再选择批次了
                if (thisBatchList.size() == 1) {
                    // With a single batch the user is never asked; a frozen single batch stops the
                    // scan without counting anything.
                    BatchBean batch = thisBatchList.get(0);
                    if (batch.isFreeze()) {
                        Util.playFail();
                        DFToast.toast(R.string.common_batch_is_freeze);
                        return;
                    }
                    batch.setLocking(true);
                    setBatchGoods(batch);
                    return;
                }

                // The first locked batch is reused, so after one choice every further scan of
                // these goods adds to that batch without showing the dialog.
                boolean chooseBatch = false;
                BatchBean batchBean = null;
                for (BatchBean batchBean1 : thisBatchList) {
                    if (batchBean1.isLocking()) {
                        chooseBatch = true;
                        batchBean = batchBean1;
                        break;
                    }
                }

                if (!chooseBatch) {
                    //弹出选择批次的dialog
                    batchDialog.setAdapter(thisBatchList);
                    batchDialog.show();
                } else {
                    setBatchGoods(batchBean);
                }
            }
        } else {
            updateThisGoods();
        }
    }

    /**
     * Adds convert to the listed row with thisGoods' SKU, copies thisGoods' serial list onto it
     * and moves the row to index 0. Example: a row at 2 with convert 12 becomes 14 and moves to
     * the top. The remove inside the for-each is followed at once by break, so iteration never
     * resumes over the changed list. The success sound is skipped while a box scan is being
     * processed.
     */
    private void updateThisGoods() {
        for (OutOfWareBean goodsBean : goodsList) {
            if (thisGoods.getSkuId().equals(goodsBean.getSkuId())) {
                goodsBean.setOutOfNumber(goodsBean.getOutOfNumber() + convert);
                goodsBean.setSnList(thisGoods.getSnList());
                goodsList.remove(goodsBean);
                goodsList.add(0, goodsBean);
                break;
            }
        }
        if (!isScanBox) {
            Util.playSuccess();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 按钮显示控制
     */
    private void updateSubmitView() {
        // The submit button is visible only while goods are listed; callers invoke this after
        // changing the size of goodsList.
        if (!CollectionUtil.isEmpty(goodsList)) {
            getView().getBtConfirm().setVisibility(View.VISIBLE);
        } else {
            getView().getBtConfirm().setVisibility(View.GONE);
        }
    }

    /**
     * 弹框信息初始化
     */
    private void initDialog() {
        // The dialog indexes into thisBatchList, which updateGoods points at the current goods'
        // batches before showing it.
        batchDialog = new BatchDialog<>(getView().getActivity());
        batchDialog.setOnItemClicklistener((adapter1, view, position) -> {
            BatchBean batchBean = thisBatchList.get(position);
            setBatchGoods(batchBean);
            batchDialog.dismiss();
        });

        AddReasonDialog addReasonDialog = new AddReasonDialog(getView().getActivity());

        listPopupWindow = new ReasonListPopupWindow<>(outReasonBeanList);
        listPopupWindow.initPope();
        listPopupWindow.setOnItemClicklistener(position -> {
            // The last position is the "newly added" entry appended by getDictlist, so picking it
            // opens the add dialog instead of selecting a reason.
            if (position == outReasonBeanList.size() - 1) {
                addReasonDialog.show();
            } else {
                outReasonBean = outReasonBeanList.get(position);
                getView().getOutStoreReason().setText(outReasonBean.getText());
            }
        });

        //添加理由点击事件
        addReasonDialog.setSubmitOnclicklistener(view -> {
            // Both the number and the name are required; the number becomes the reason's value and
            // the name its text.
            String scanEdit = addReasonDialog.getEdittext();
            String etReason = addReasonDialog.getEtReason();
            if (TextUtils.isEmpty(scanEdit)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_number));
                return;
            }
            if (TextUtils.isEmpty(etReason)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_name));
                return;
            }
            ErpDictionaryBean reasonBean = new ErpDictionaryBean();
            reasonBean.setValue(scanEdit);
            reasonBean.setText(etReason);

            addReason(reasonBean, addReasonDialog);

        });
    }

    /**
     * 获取字典
     */
    private void getDictlist() {
        // Once loaded, the list is reused for later clicks. If the server returns no reasons,
        // nothing is cached and no popup appears, so the next click fetches again.
        if (outReasonBeanList != null && outReasonBeanList.size() > 0) {
            listPopupWindow.show(getView().getOutStoreReason());
            return;
        }

        warehouseModel.getDictlist(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpDictionaryBean>> response) {
                if (response.getCode() == 200) {
                    List<ErpDictionaryBean> list = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(list)) {

                        outReasonBeanList.clear();
                        outReasonBeanList.addAll(list);
                        // A text-only entry appended last serves as the "newly added" trigger in
                        // the popup.
                        ErpDictionaryBean erpDictionaryBean = new ErpDictionaryBean();
                        erpDictionaryBean.setText(getString(R.string.common_newly_added));
                        outReasonBeanList.add(erpDictionaryBean);

                        listPopupWindow.show(getView().getOutStoreReason());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }

        });

    }

    /**
     * 添加原因
     */
    private void addReason(final ErpDictionaryBean reasonBean, final AddReasonDialog addReasonDialog) {
        // The request id is the MD5 of the reason as JSON, so submitting the same number and name
        // again while the first request is pending is ignored. The id is dropped on error and on
        // completion, so a retry afterwards goes through.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(reasonBean));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        warehouseModel.addReason(reasonBean, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    // Inserted before the trailing "newly added" entry so that entry stays last.
                    outReasonBeanList.add(outReasonBeanList.size() - 1, reasonBean);
                    outReasonBean = reasonBean;
                    getView().getOutStoreReason().setText(outReasonBean.getText());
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
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * 按选中的批次累加出库数量
     */
    private void setBatchGoods(final BatchBean batchBean) {
        // Adds convert to the pick of the matching batch on the listed row, refusing when that
        // would exceed the batch amount, and then lets updateThisGoods raise the row total by the
        // same convert. Example: amount 10, picked 9 and convert 2 give 11 > 10, so nothing
        // changes; with convert 1 the pick becomes 10 and the total rises by 1.
        if (batchBean == null) {
            return;
        }
        if (batchBean.isFreeze()) {
            Util.playFail();
            DFToast.toast(R.string.common_batch_is_freeze);
            return;
        }
        for (OutOfWareBean goodsBean : goodsList) {
            if (goodsBean.getSkuId().equals(batchBean.getSkuId())) {
                for (BatchBean batchBean1 : goodsBean.getBatchList()) {
                    // Batches are matched on SKU id and batch number joined into one string.
                    if ((batchBean.getSkuId() + batchBean.getBatchNo()).equals(batchBean1.getSkuId() + batchBean1.getBatchNo())) {
                        if (batchBean1.getBatchPick() + convert > batchBean1.getBatchAmount()) {
                            ToastUtil.toastFail(Util.getString(R.string.common_out_of_w_more_hint));
                            return;
                        }
                        batchBean1.setBatchPick(batchBean1.getBatchPick() + convert);
                        batchBean1.setLocking(true);
                    }
                }
            }
        }
        updateThisGoods();
    }

    /**
     * 货主变化
     */
    private void updateOwner(final UserOwnerBean userOwnerBean) {
        // Changing owner clears the list and box tracking, because searches and the commit use
        // ownerId. The serial exemption is evaluated again because its owner filter reads ownerId.
        ownerId = userOwnerBean.getId() + "";
        resetView();
        getView().getTvOwnerName().setText(userOwnerBean.getName());
        // 货主变化后判断商品序列号是否需要填写
        if (notFillingInSerialSetting) {
            needToInputSerial();
        }
    }

    /**
     * 重置view
     */
    private void resetView() {
        // Clears the list in place, the box tracking and the chosen reason, while the supplier,
        // out type and owner stay as they are. The scan hint is rebuilt with the box text from
        // BoxUtil.
        goodsList.clear();
        getView().getScanEditText().setHint(Util.getString(R.string.sv_position_binding_goods_hint) + BoxUtil.getBoxStr());
        // 重置原因
        getView().getOutStoreReason().setText("");
        outReasonBean = null;

        boxList.clear();
        boxInfoMap.clear();
        adapter.setNewData(goodsList);
        updateSubmitView();
    }

    /**
     * 货主判断是否显示
     */
    private void ownerLayout() {
        // With several owners the first one is preselected and the owner selector is shown. With
        // exactly one owner it is used silently. With none, or an empty owner string, ownerId
        // falls back to the cached member id.
        UserOwnerBean user = null;
        if (!TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
            ownerList = OwnerUtil.getAllOwner();
            if (ownerList.size() > 1) {
                user = ownerList.get(0);

                getView().getLayoutOwner().setVisibility(View.VISIBLE);
                getView().getTvOwnerName().setText(user.getName());
            } else {
                if (ownerList.size() == 1) {
                    user = ownerList.get(0);
                }
                getView().getLayoutOwner().setVisibility(View.GONE);
            }
        }
        if (user != null) {
            ownerId = user.getId() + "";
        }else {
            //货主为空则使用客户id
            ownerId = DFCacheHelper.getMemberId();
        }
        // Final visibility depends only on the owner count. This also hides the selector when no
        // owner string exists and ownerList is still the empty list from initView.
        if (ownerList != null && ownerList.size() > 1) {
            getView().getLayoutOwner().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutOwner().setVisibility(View.GONE);
        }
    }

    /**
     * Handles the serial page and the goods picker. Any result that is not OK or has no data only
     * redraws the list, so counts changed before a cancelled serial page are still shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (REQUEST_SERIAL_CHECK_OUT == requestCode) {
                // A missing serial list is treated as no serials.
                List<String> snBarCodeList = data.getStringArrayListExtra("snList");
                if (snBarCodeList == null) {
                    snBarCodeList = new ArrayList<>();
                }
                if (thisGoods != null) {
                    List<BatchBean> batchList = thisGoods.getBatchList();
                    if (null != batchList && batchList.size() > 0) {
                        BatchBean choseBatch = null;
                        for (BatchBean batchBean : batchList) {
                            if (batchBean.isLocking()) {
                                choseBatch = batchBean;
                                break;
                            }
                        }
                        // Returned serials belong to the locked batch. If no batch is locked,
                        // nothing is stored and the list is only redrawn.
                        if (null != choseBatch) {
                            double preNum = choseBatch.getBatchPick();
                            // When the check below holds, the batch pick is overwritten with the
                            // number of returned serials, not added to. The serial page received
                            // this batch's current serials and returns the full list.
                            choseBatch.setSnList(snBarCodeList);
                            // 填写序列号为开始，商品的序列号库存数小于商品的出库数量时将商品出库数量填写为序列号个数
                            if (!notFillingInSerial || snBarCodeList.size() > preNum) {
                                // Example: goods at 5 with a batch pick of 3 and 4 serials
                                // returned; the pick becomes 4 and the goods total becomes 5 − 3 +
                                // 4 = 6. When exempt and only 2 serials come back for that pick of
                                // 3, the pick and the total are kept.
                                choseBatch.setBatchPick(snBarCodeList.size());
                                thisGoods.setOutOfNumber(thisGoods.getOutOfNumber() - preNum + choseBatch.getBatchPick());
                            }
                            goodsList.remove(thisGoods);
                            goodsList.add(0, thisGoods);
                        }
                    } else {
                        // 填写序列号为开始，商品的序列号库存数小于商品的出库数量时将商品出库数量填写为序列号个数
                        if (!notFillingInSerial || snBarCodeList.size() > thisGoods.getOutOfNumber()) {
                            thisGoods.setOutOfNumber(snBarCodeList.size());
                        }
                        // The returned list replaces the goods' serials instead of being merged,
                        // since the page was handed the current serials.
                        thisGoods.setSnList(snBarCodeList);
                    }
                }
                adapter.notifyDataSetChanged();
                updateSubmitView();
            } else if (StringKey.REQUESTCODE == requestCode) {
                // The picker returns the chosen SKU id, which is looked up in the last search
                // result. If no entry matches, thisGoods keeps its previous value.
                String scanGoods = data.getStringExtra("SELECT_GOODS");
                for (OutOfWareBean outOfWareBean : mainGoodsList) {
                    if (outOfWareBean.getSkuId().equals(scanGoods)) {
                        thisGoods = outOfWareBean;
                        break;
                    }
                }
                // The chosen goods may already be listed, matched by base barcode; in that case
                // that row is counted instead of listing the goods twice.
                int flag = 0;
                if (goodsList != null && goodsList.size() > 0) {
                    for (OutOfWareBean outOfWareBean : goodsList) {
                        flag = BarcodeUtil.match(outOfWareBean.getSkuBarcode(), BarcodeUtil.baseBarcode(thisGoods.getSkuBarcode()));
                        if (flag != 0) {
                            thisGoods = outOfWareBean;
                            break;
                        }
                    }
                }
                // Unlisted goods are added and counted at once, but with type "205", a supplier
                // chosen and goods not yet checked, the supplier check runs first.
                if (flag == 0) {
                    // 选择商品
                    if ("205".equals(outType.getValue()) && supplierBean != null && !thisGoods.isCheckGoodsSupplier()) {
                        // 校验商品供应商
                        checkGoodsSupplier(thisGoods, supplierBean);
                        return;
                    }
                    addMainGoods();
                } else {
                    updateGoods();
                }
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 将选择的商品添加到货物列表中
     */
    private void addMainGoods() {
        // Puts thisGoods at the top of the list, then updateGoods counts it, so plain goods gain
        // convert on top of the count they arrived with.
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        goodsList.add(0, thisGoods);
        adapter.setNewData(goodsList);
        updateSubmitView();
        updateGoods();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.layout_owner) {
            // The owner popup acts only when a different name is picked. With goods listed it asks
            // first, because updateOwner clears the list.
            DialogUtil.ownerPopupNew(ownerList, getView().getTvOwnerName(), getView().getTvOwnerName().getWidth(), bean -> {
                if (!getView().getTvOwnerName().getText().toString().equals(bean.getName())) {
                    if (goodsList != null && goodsList.size() > 0) {
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_switch_owner_tip), view -> {
                            Util.playSuccess();
                            updateOwner(bean);
                        });
                    } else {
                        updateOwner(bean);
                    }
                }
            });
        } else if (vId == R.id.btn_submit) {//确认出库
            // Debounces the submit button; doConfirm also drops identical submissions that are
            // still in flight.
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            confirm();
        } else if (v.getId() == R.id.tv_out_store_reason) {//出库理由
            getDictlist();
        } else if (v.getId() == R.id.tv_reset) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_reset_hint), view -> {
                resetView();
                Util.playSuccess();
            });
        }
    }

    /**
     * 更新扫描条形码获取到的商品信息
     *
     * @param barCode 条形码
     */
    private void searchGoods(final String barCode) {
        // Searches goods by owner, scanned code and out type. Listed rows are matched again on
        // success and a match is counted there. Otherwise the result replaces mainGoodsList:
        // several goods go to the picker, or to updateBoxGoods during a box scan, and a single
        // goods is counted. A failed search may be retried as a box code.
        getView().showProgress(true);
        warehouseModel.searchGoods(ownerId, barCode, outType.getValue(), new DFHttpCallBack<DFResponse<List<OutOfWareBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<OutOfWareBean>> response) {
                if (response.getCode() == 200) {
                    //先从是否之前扫描过
                    int flag = 0;
                    if (goodsList != null && goodsList.size() > 0) {
                        for (OutOfWareBean outOfWareBean : goodsList) {
                            flag = BarcodeUtil.match(outOfWareBean.getSkuBarcode(), barCode);
                            if (flag != 0) {
                                thisGoods = outOfWareBean;
                                break;
                            }
                        }
                    }
                    if (flag != 0) {
                        OutOfWareBean data = thisGoods;
                        CommonPresenter.getAssistBarcodeConvert(barCode, data.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                            @Override
                            public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                                convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, data.getUnitName());
                                updateGoods();
                            }
                        });
                    } else {
                        mainGoodsList = response.getResult().getData();
                        if (CollectionUtil.isEmpty(mainGoodsList)) {
                            Util.playFail();
                            DFToast.toast(ResponseUtil.errorNoData(response));
                            return;
                        }

                        Util.playSuccess();
                        if (mainGoodsList.size() > 1) {
                            // 多个商品
                            if (isScanBox) {
                                // 扫描箱码
                                updateBoxGoods();
                            } else {
                                // The user's choice comes back through onActivityResult under
                                // StringKey.REQUESTCODE.
                                SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
                            }
                        } else {
                            OutOfWareBean result = mainGoodsList.get(0);
                            thisGoods = result;
                            if (isScanBox) {
                                // 扫描箱码
                                updateBoxGoods();
                            } else {
                                //更新主产品
                                String item = result.getSkuBarcode();
                                String skuBarCodes = TextUtils.isEmpty(item) ? "" : item;
                                List<String> skuBarCodeList = Arrays.asList(skuBarCodes.toUpperCase().split(COMMA_SPLIT));
                                // The code used for the conversion lookup is the scan itself when
                                // it is one of the goods' comma-separated barcodes, compared
                                // upper-cased, and otherwise the goods' first barcode. Example:
                                // barcodes "A1,B2" with scan "b2" give "b2"; a serial scan "X9"
                                // gives "A1".
                                String text = skuBarCodeList.contains(barCode.toUpperCase()) ? barCode : skuBarCodes.split(COMMA_SPLIT)[0];
                                if ("205".equals(outType.getValue()) && supplierBean != null && !thisGoods.isCheckGoodsSupplier()) {
                                    // 校验商品供应商
                                    checkGoodsSupplier(thisGoods, supplierBean, text, barCode);
                                } else {
                                    setGoodsCount(text, barCode);
                                }
                            }
                        }
                    }
                } else {
                    // For this sub-code, a message containing the checked word is reported with
                    // the common_sn_forbidden_out text; any other message is shown as returned.
                    if ("00512100167".equals(response.getSubCode())) {
                        String errorMsg = response.getMsg();
                        if (null == errorMsg || !errorMsg.contains("禁止")) {
                            ToastUtil.toastFail(ResponseUtil.error(response));
                        } else {
                            //当前串码禁止出库,无法处理
                            ToastUtil.toastFail(ResponseUtil.error(R.string.common_sn_forbidden_out, response));
                        }
                    } else {
                        // When box codes are enabled and the sub-code is not noStockCode, the
                        // failed scan is retried as a box code; otherwise the error is shown.
                        if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && !noStockCode.equals(response.getSubCode())) {
                            //开启容器且商品库中没有收货到
                            searchBoxCode(barCode);
                        } else {
                            ToastUtil.toastFail(ResponseUtil.error(response));
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                // The view may already be detached when the request completes.
                if (getView() != null) getView().showProgress(false);
            }
        });
    }

    /**
     * 箱码更新商品信息
     */
    private void updateBoxGoods() {
        // 判断箱码中的商品，接口调用，无箱码的商品
        List<String> result = judgeInterfaceStock();
        //  商品库存不足
        if (!CollectionUtil.isEmpty(result)) {
            // Handles the goods returned after a box scan. If the box would exceed the
            // server-reported stock, nothing is added and the box recorded by searchBoxCode is
            // removed again, so the same box can be scanned once more.
            ToastUtil.toastFailNoSpeak(StringUtil.listToString(result, ""));
            boxList.remove(boxNo);
            boxInfoMap.remove(boxNo);
            return;
        }
        // Otherwise each returned goods gets the box counts: into the matching batch for batch
        // items, as appended serials for serial items, or as a plain count. Each goods is then
        // listed at the top.
        for (OutOfWareBean outOfWareBean : mainGoodsList) {
            for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                if (outOfWareBean.getSkuId().equals(boxGoodsBean.getSkuId())) {
                    if (!TextUtils.isEmpty(boxGoodsBean.getBatchNo())) {
                        //批次
                        for (BatchBean batchBean : outOfWareBean.getBatchList()) {
                            if (boxGoodsBean.getBatchNo().equals(batchBean.getBatchNo())) {
                                batchBean.setBatchPick(batchBean.getBatchPick() + boxGoodsBean.getBoxCount());
                                outOfWareBean.setOutOfNumber(outOfWareBean.getOutOfNumber() + boxGoodsBean.getBoxCount());
                            }
                        }
                    } else {
                        //串号
                        if (!CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())) {
                            List<String> snList = new ArrayList<>();
                            for (BoxGoodsBean.SnInoutListBean snInoutListBean : boxGoodsBean.getSnInoutList()) {
                                snList.add(snInoutListBean.getSn());
                            }
                            outOfWareBean.getSnList().addAll(snList);
                            outOfWareBean.setOutOfNumber(outOfWareBean.getOutOfNumber() + boxGoodsBean.getBoxCount());
                        } else {
                            //数量
                            outOfWareBean.setOutOfNumber(outOfWareBean.getOutOfNumber() + boxGoodsBean.getBoxCount());
                        }
                    }
                }
            }
            thisGoods = outOfWareBean;
            goodsList.add(0, outOfWareBean);
            adapter.setNewData(goodsList);
            updateSubmitView();
        }
    }

    /**
     * Checks box counts against the goods just returned by the server. A batch item fails when its
     * batch pick plus the box count exceeds the batch amount; a plain item fails when its count
     * plus the box count exceeds the available stock. Example: available 10, count 0 and box 12
     * give one message for those goods. Each message ends with a line break so they can be joined.
     */
    private List<String> judgeInterfaceStock() {
        List<String> result = new ArrayList<>();
        for (OutOfWareBean outOfWareBean : mainGoodsList) {
            for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                if (outOfWareBean.getSkuId().equals(boxGoodsBean.getSkuId())) {
                    if (!CollectionUtil.isEmpty(outOfWareBean.getBatchList())) {
                        //批次商品是否有
                        for (BatchBean batchBeanInterface : outOfWareBean.getBatchList()) {
                            if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(outOfWareBean.getSkuId() + batchBeanInterface.getBatchNo())) {
                                if ((batchBeanInterface.getBatchPick() + boxGoodsBean.getBoxCount()) > batchBeanInterface.getBatchAmount()) {
                                    result.add(Util.getString(R.string.common_goods) + outOfWareBean.getGoodsName() + Util.getString(R.string.common_batch) + boxGoodsBean.getBatchNo() + Util.getString(R.string.common_batch_un_available) + "\n");
                                }
                            }
                        }
                    } else {
                        //非批次商品
                        if (outOfWareBean.getOutOfNumber() + boxGoodsBean.getBoxCount() > outOfWareBean.getAvailableStock()) {
                            result.add(Util.getString(R.string.common_goods) + outOfWareBean.getGoodsName() + Util.getString(R.string.common_batch_un_available) + "\n");
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 扫描箱码判断是否可以用
     */
    private void searchBoxCode(final String scanBox) {
        // Fetches the box contents for the store, owner and code. Box items already listed are
        // added to their rows directly; the rest are searched by base barcode with isScanBox set,
        // so searchGoods hands them to updateBoxGoods. Any failed check stops before the box is
        // recorded.
        CommonPresenter.getBoxInfo(getView().getActivity(), DFCacheHelper.getStore(), ownerId, scanBox, new CallBack<List<BoxGoodsBean>>() {
            @Override
            public void onSuccess(List<BoxGoodsBean> boxGoodsBeanList) {
                //获取到箱码对应的商品
                //处理批次号为空的问题
                boxGoodsList = boxGoodsBeanList;
                for (BoxGoodsBean boxGoodsBean : boxGoodsBeanList) {
                    if (boxGoodsBean.getBatchNo() == null) {
                        boxGoodsBean.setBatchNo("");
                    }
                }

                for (BoxGoodsBean boxGoodsBean : boxGoodsBeanList) {
                    // 判断序列号信息是否存在
                    if (!CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())) {
                        // A box whose serials fail the availability check for this owner is
                        // dropped entirely.
                        boolean snAvailable = Util.isBoxGoodsSnAvailable(boxGoodsBean.getSnInoutList(), ownerId, boxGoodsBean.getGoodsName());
                        if (!snAvailable) {
                            return;
                        }
                    }
                }
                //判断本地是否有相同批次
                for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                    // For listed batch goods, every batch in the box must already be one of the
                    // row's batches.
                    for (OutOfWareBean outOfWareBean : goodsList) {
                        if (boxGoodsBean.getSkuId().equals(outOfWareBean.getSkuId())) {
                            //存在
                            if (outOfWareBean.getBatchList() != null) {
                                boolean isBatchAvailable = false;
                                for (BatchBean batchBean : outOfWareBean.getBatchList()) {
                                    if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(outOfWareBean.getSkuId() + batchBean.getBatchNo())) {
                                        isBatchAvailable = true;
                                    }
                                }
                                if (!isBatchAvailable) {
                                    ToastUtil.toastFail(Util.getString(R.string.common_goods) + boxGoodsBean.getGoodsName() + Util.getString(R.string.common_batch) + boxGoodsBean.getBatchNo() + Util.getString(R.string.common_batch_un_available));
                                    return;
                                }
                            }
                        }
                    }
                }
                // Quantities are then checked against the listed rows before anything is applied.
                List<String> result = judgeStock();
                //  箱码中的商品在出库单中对应数量本地库存不足
                if (!CollectionUtil.isEmpty(result)) {
                    ToastUtil.toastFailNoSpeak(StringUtil.listToString(result, ""));
                } else {
                    // updateBoxGoodsTwo marks the items it applies as order goods, so only
                    // unmarked items are collected for the follow-up search.
                    updateBoxGoodsTwo();
                    //获取条码，请求服务器回传商品
                    Set<String> skuBarcodeSet = new HashSet<>();
                    for (BoxGoodsBean bean : boxGoodsList) {
                        if (!bean.isOrderGoods()) {
                            //旧数据不更新
                            skuBarcodeSet.add(BarcodeUtil.baseBarcode(bean.getSkuBarcode()));
                        }
                    }
                    // isScanBox is set before searchGoods so its callback takes the box branch.
                    // The success sound plays here only when nothing is left to search.
                    if (!CollectionUtil.isEmpty(skuBarcodeSet)) {
                        isScanBox = true;
                        String item = StringUtil.listToString(skuBarcodeSet);
                        searchGoods(item);
                    } else {
                        Util.playSuccess();
                    }
                    updateSubmitView();
                    adapter.notifyDataSetChanged();
                    // The box is recorded right after the search request is issued;
                    // updateBoxGoods, in that request's callback, uses boxNo to roll the box back.
                    boxNo = scanBox.toUpperCase();
                    boxList.add(boxNo);
                    if (boxGoodsBeanList.size() > 0) {
                        boxInfoMap.put(boxNo, boxGoodsBeanList.get(0).getBoxId());
                    }
                }
            }

            @Override
            public void onFail(String err) {
                ToastUtil.toastFail(err);
            }
        });
    }

    /**
     * 本地判断
     */
    private List<String> judgeStock() {
        // Same rules as judgeInterfaceStock, applied to rows already on screen, so a box cannot
        // push listed goods or a listed batch past its stock.
        List<String> result = new ArrayList<>();
        for (OutOfWareBean outOfWareBean : goodsList) {
            for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                //存在
                if (outOfWareBean.getSkuId().equals(boxGoodsBean.getSkuId())) {
                    //批次商品是否有
                    if (!CollectionUtil.isEmpty(outOfWareBean.getBatchList())) {
                        for (BatchBean batchBeanInterface : outOfWareBean.getBatchList()) {
                            if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(outOfWareBean.getSkuId() + batchBeanInterface.getBatchNo())) {
                                if ((batchBeanInterface.getBatchPick() + boxGoodsBean.getBoxCount()) > batchBeanInterface.getBatchAmount()) {
                                    result.add(Util.getString(R.string.common_goods) + outOfWareBean.getGoodsName() + Util.getString(R.string.common_batch) + boxGoodsBean.getBatchNo() + Util.getString(R.string.common_batch_un_available) + "\n");
                                }
                            }
                        }
                    } else {
                        //非批次商品
                        if (outOfWareBean.getOutOfNumber() + boxGoodsBean.getBoxCount() > outOfWareBean.getAvailableStock()) {
                            result.add(Util.getString(R.string.common_goods) + outOfWareBean.getGoodsName() + Util.getString(R.string.common_batch_un_available) + "\n");
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 箱码更新商品信息
     */
    private void updateBoxGoodsTwo() {
        //包装本地数据结构
        for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
            // For each box item whose SKU is listed: with a batch list, the matching batch pick
            // and the row count both gain the box count; without one, serials are appended and the
            // count raised. Only items applied here are marked as order goods, which keeps them
            // out of the follow-up search.
            for (OutOfWareBean outOfWareBean : goodsList) {
                if (boxGoodsBean.getSkuId().equals(outOfWareBean.getSkuId())) {
                    if (outOfWareBean.getBatchList() != null) {
                        for (BatchBean batchBean : outOfWareBean.getBatchList()) {
                            if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(outOfWareBean.getSkuId() + batchBean.getBatchNo())) {
                                boxGoodsBean.setOrderGoods(true);
                                batchBean.setBatchPick(
                                        batchBean.getBatchPick() + boxGoodsBean.getBoxCount()
                                );
                                outOfWareBean.setOutOfNumber(
                                        outOfWareBean.getOutOfNumber() + boxGoodsBean.getBoxCount()
                                );
                            }
                        }
                    } else {
                        if (boxGoodsBean.getSkuId().equals(outOfWareBean.getSkuId())) {
                            if (boxGoodsBean.getSnInoutList() != null) {
                                List<String> snList = new ArrayList<>();
                                for (BoxGoodsBean.SnInoutListBean snInoutListBean : boxGoodsBean.getSnInoutList()) {
                                    snList.add(snInoutListBean.getSn());
                                }
                                outOfWareBean.getSnList().addAll(snList);
                            }
                            outOfWareBean.setOutOfNumber(outOfWareBean.getOutOfNumber() + boxGoodsBean.getBoxCount());
                            boxGoodsBean.setOrderGoods(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * 扫描条码获取商品信息的一般处理
     *
     * @param serialCode       扫描的条码
     * @param batchNo          串码对应的批次号
     * @param goodsBarCodeType 串码类型
     */
    private void updateSearchGoods(String serialCode, String batchNo, String goodsBarCodeType) {
        // Serial-managed goods, unless exempt, get no plain count here. When the server's barcode
        // type is "serialNo", the scanned code itself is added as a serial through
        // updateAndGoToAddSn; otherwise the serial page opens. A listed row with the same SKU is
        // reused, and a code already among its serials is refused. Other goods are listed and
        // counted through updateGoods.
        if ("1".equals(thisGoods.getIsSerailManagement()) && !notFillingInSerial) {
            boolean need2AddSerial = false;
            boolean snRepeat = false;
            // 判断本地是否已存在相同商品
            if (goodsList != null && goodsList.size() > 0) {
                for (OutOfWareBean goods : goodsList) {
                    if (goods.getSkuId().equals(thisGoods.getSkuId())) {
                        need2AddSerial = true;
                        thisGoods = goods;
                        break;
                    }
                }
            }
            if (need2AddSerial) {
                // 本地已添加, 再次扫描时进行本地序列号重复检测
                if (thisGoods.getSnList().size() > 0) {
                    for (String sn : thisGoods.getSnList()) {
                        if (sn.equals(serialCode)) {
                            snRepeat = true;
                            break;
                        }
                    }
                    if (snRepeat) {
                        ToastUtil.toastFail(Util.getString(R.string.common_add_sn_sn_scaned));
                    } else {
                        if ("serialNo".equalsIgnoreCase(goodsBarCodeType)) {
                            // 扫描的是多个条形码中的序列号条码
                            updateAndGoToAddSn(1d, serialCode, batchNo, thisGoods);
                        } else {
                            // 扫描的是多个条形码中的非序列号条码
                            jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(thisGoods.getSkuBarcode().toUpperCase(), systemGoodsBarcodeIntercept));
                        }
                    }
                } else {
                    if ("serialNo".equalsIgnoreCase(goodsBarCodeType)) {
                        // 扫描的是多个条形码中的序列号条码
                        updateAndGoToAddSn(1d, serialCode, batchNo, thisGoods);
                    } else {
                        // 扫描的是多个条形码中的非序列号条码
                        jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(thisGoods.getSkuBarcode().toUpperCase(), systemGoodsBarcodeIntercept));
                    }
                }
            } else {
                // 本地未添加
                int softScanFlag = BarcodeUtil.match(thisGoods.getSkuBarcode(), serialCode);
                // New serial goods are listed first, so the serial page and its result work on a
                // listed row.
                goodsList.add(0, thisGoods);
                adapter.notifyItemInserted(0);

                if ("serialNo".equalsIgnoreCase(goodsBarCodeType)) {
                    // 扫描的是多个条形码中的序列号条码
                    updateAndGoToAddSn(1d, serialCode, batchNo, thisGoods);
                } else {
                    // 扫描的是多个条形码中的非序列号条码
                    jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(thisGoods.getSkuBarcode().toUpperCase(), systemGoodsBarcodeIntercept));
                }
                if (softScanFlag == 0) {
                    // 正常条码需要更新按钮显示
                    updateSubmitView();
                }
            }
        } else {
            // Reached after searchGoods found no listed row matching the scan, so the goods are
            // listed once before updateGoods adds convert.
            goodsList.add(0, thisGoods);
            adapter.setNewData(goodsList);
            updateSubmitView();
            updateGoods();
        }
    }

    /**
     * 启用本地管理时的序列号扫描处理
     *
     * @param convert      转化率
     * @param scanSerialNo 串码扫描值
     * @param batchNo      串码扫描的批次号
     * @param thisGoods    串码扫描的商品信息
     */
    private void updateAndGoToAddSn(final double convert, final String scanSerialNo, final String batchNo, final OutOfWareBean thisGoods) {
        // The parameter convert shadows the field, and callers pass 1, so each serial scan counts
        // one. The scan is refused when the count would exceed the available stock, for example 5
        // listed of 5 available. Otherwise the serial goes onto the goods itself, its only batch,
        // a locked batch or a batch picked in a dialog, and the serial page opens.
        if (thisGoods.getOutOfNumber() + convert <= thisGoods.getAvailableStock()) {
            String sn = InterceptUtil.getSystemInterceptBarcode(thisGoods.getSkuBarcode().toUpperCase(), systemGoodsBarcodeIntercept);
            List<BatchBean> batchList = thisGoods.getBatchList();
            if (batchList == null || batchList.size() == 0) {
                thisGoods.getSnList().add(scanSerialNo);
                thisGoods.setOutOfNumber(thisGoods.getOutOfNumber() + convert);
                adapter.notifyDataSetChanged();
                updateSubmitView();
                jumpSerialInput(sn);
            } else if (batchList.size() == 1) {
                BatchBean batch = batchList.get(0);
                updateAndAddBatchSn(convert, scanSerialNo, thisGoods, sn, batchNo, batch);
            } else {
                BatchBean tempBatchBean = null;
                for (BatchBean batchBean : batchList) {
                    if (batchBean.isLocking()) {
                        tempBatchBean = batchBean;
                        break;
                    }
                }
                if (null != tempBatchBean) {
                    // 使用此锁定批次
                    updateAndAddBatchSn(convert, scanSerialNo, thisGoods, sn, batchNo, tempBatchBean);
                } else {
                    DialogUtil.showBatch(getView().getActivity(), batchList, (adapter1, view, position) -> {
                        BatchBean selectBatch = batchList.get(position);
                        updateAndAddBatchSn(convert, scanSerialNo, thisGoods, sn, batchNo, selectBatch);
                    });
                }
            }
        } else {
            ToastUtil.toastFail(Util.getString(R.string.common_out_of_w_more_hint));
        }
    }

    /**
     * 处理 - 当前处于用户选择批次后扫描的串码
     *
     * @param convert      转化率
     * @param scanSerialNo 串码扫描值
     * @param thisGoods    串码扫描的商品信息
     * @param sn           需要传递给添加串码页面的预输入信息
     * @param batchNoCode  当前串码扫描的批次信息
     * @param targetBatch  已锁定的批次信息
     */
    private void updateAndAddBatchSn(final double convert, final String scanSerialNo, final OutOfWareBean thisGoods, final String sn, final String batchNoCode, final BatchBean targetBatch) {
        if (targetBatch.isFreeze()) {
            Util.playFail();
            DFToast.toast(R.string.common_batch_is_freeze);
            return;
        }
        // A scanned serial that carries a batch number must belong to the target batch, compared
        // ignoring case; a null batch number skips this check.
        if (batchNoCode != null && !batchNoCode.equalsIgnoreCase(targetBatch.getBatchNo())) {
            Util.playFail();
            DFToast.toast(R.string.common_sn_batch_dis_match_tip);
            return;
        }
        targetBatch.setLocking(true);
        // The total is adjusted by the pick's change. Example: goods count 4, batch pick 2 and
        // convert 1 give a pick of 3 and a count of 4 − 2 + 3 = 5.
        double preNum = targetBatch.getBatchPick();
        targetBatch.setBatchPick(targetBatch.getBatchPick() + convert);
        targetBatch.getSnList().add(scanSerialNo);
        thisGoods.setOutOfNumber(thisGoods.getOutOfNumber() - preNum + targetBatch.getBatchPick());
        adapter.notifyDataSetChanged();
        updateSubmitView();
        jumpSerialInput(sn);
    }

    /**
     * 提交 - 前校验
     */
    private void confirm() {
        // At least one row must be listed. serialErrorPromote is cleared first because getOutData
        // only ever sets it.
        if (goodsList == null || goodsList.size() == 0) {
            ToastUtil.toastFail(Util.getString(R.string.sv_position_binding_goods_hint));
            return;
        }
        // 重置错误提示
        serialErrorPromote = null;
        final List<OutOfWareBean> outGoodsList = getOutData();
        if (!TextUtils.isEmpty(serialErrorPromote)) {
            ToastUtil.toastFail(serialErrorPromote);
            return;
        }
        // When every row is at zero there is nothing to send.
        if (outGoodsList.isEmpty()) {
            ToastUtil.toastFail(Util.getString(R.string.common_null_outbound_goods));
            return;
        } else {
            // The supplier is read once, so the asynchronous check and the commit use the same
            // value.
            final SupplierBean supplierBean = this.supplierBean;
            // The supplier check runs only for type "205" with a supplier chosen; other types
            // commit without it.
            if ("205".equals(outType.getValue()) && supplierBean != null) {
                // 校验商品供应商
                batchCheckGoodsSupplier(outGoodsList, supplierBean);
            } else {
                // 直接确认, 无需进行供应商校验
                doConfirm(outGoodsList, supplierBean);
            }
        }
    }

    /**
     * 批量校验商品供应商
     *
     * @param outGoodsList 出库列表
     */
    private void batchCheckGoodsSupplier(final List<OutOfWareBean> outGoodsList, final SupplierBean supplierBean) {
        // All outgoing goods are checked in one call. Failures are listed for confirmation, and
        // the commit goes ahead on confirm with the same list and supplier.
        CheckGoodsSupplierHelper.checkSupplier(getView().getActivity(), outGoodsList, supplierBean, new DataCallBack<List<OutOfWareBean>>() {
            @Override
            public void onSuccess(List<OutOfWareBean> list) {
                if (list.isEmpty()) {
                    // 校验通过
                    doConfirm(outGoodsList, supplierBean);
                } else {
                    // 校验不通过
                    Util.playFail();
                    SkuSupplierConfirmDialog.show(getView().getActivity(), list, v -> {
                        // 确定出库, 继续
                        doConfirm(outGoodsList, supplierBean);
                    });
                }
            }
        });
    }

    /**
     * 提交 - 通过校验
     *
     * @param outGoodsList 出库商品列表
     * @param supplierBean 指定的供应商, 也可能为空
     */
    private void doConfirm(final List<OutOfWareBean> outGoodsList, final SupplierBean supplierBean) {
        // The request id is the MD5 of the outgoing goods as JSON. It blocks identical submissions
        // while one is in flight, is sent as the commit's request id, and is cleared on error and
        // on completion.
        String md5 = MD5Util.getMd5Value(GsonUtil.gsonString(outGoodsList));
        //防重复提交判断
        if (requestIds.contains(md5)) {
            return;
        }
        requestIds.add(md5);
        //出库理由备注
        String outboundReson = outReasonBean != null ? outReasonBean.getText() : null;

        // The commit carries no bill (isHasBill 0) and order source "WMS"; its order part holds
        // the remark, out type and owner.
        FastOutSaveCommitBean fastOutSaveCommitBean = new FastOutSaveCommitBean();
        fastOutSaveCommitBean.setRequestId(md5);
        fastOutSaveCommitBean.setIsHasBill(0);
        fastOutSaveCommitBean.setOrderFrom("WMS");

        OrderDTOBean orderDTOBean = new OrderDTOBean();
        orderDTOBean.setOrder(
                NoOrderFastOutUtil.buildCommitOrder(outboundReson, outType.getValue(), ownerId)
        );
        // The detail flag is false only for out type "210".
        orderDTOBean.setOrderDetailList(
                NoOrderFastOutUtil.buildCommitOrderDetailList(outGoodsList, !"210".equals(outType.getValue()))
        );
        // Customer name and id come from supplierBean, whether it was filled from the supplier
        // lookup or the customer lookup.
        if (supplierBean != null) {
            Map<String, Object> orderInfoMap = new HashMap<>(16);
            orderInfoMap.put("customerName", supplierBean.getCustvendName());
            orderInfoMap.put("customerId", supplierBean.getCustvendId());
            orderDTOBean.setOrderInfo(orderInfoMap);
        }
        fastOutSaveCommitBean.setOrderDTO(orderDTOBean);

        ArrayList<AssignDetailBean> assignDetailList = new ArrayList<>();
        NoOrderFastOutUtil.goodsToAssignDetails(outGoodsList, assignDetailList);
        fastOutSaveCommitBean.setAssignDetailList(assignDetailList);
        // The finish part carries no order id or number, only the owner, and box ids are added
        // only when boxes were scanned.
        OrderFinishBean orderFinishBean = new OrderFinishBean();
        orderFinishBean.setOrderId(null);
        orderFinishBean.setOrderNo(null);
        orderFinishBean.setOwnerId(ownerId);
        List<String> boxId = new ArrayList<>(boxInfoMap.values());
        if (boxId.size() > 0) {
            orderFinishBean.setBoxList(boxId);
        }
        orderFinishBean.setDetailList(NoOrderFastOutUtil.buildDetails(outGoodsList));
        orderFinishBean.setGoodsList(NoOrderFastOutUtil.buildGoodsList(outGoodsList));
        fastOutSaveCommitBean.setOrderFinish(orderFinishBean);

        showProgress(true);
        warehouseModel.fastOutSave(
                GsonUtil.gsonString(fastOutSaveCommitBean),
                new DFHttpCallBack<DFResponse<FastOutSaveResultBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<FastOutSaveResultBean> response) {
                        if (response.isSuccess()) {
                            FastOutSaveResultBean resultBean = response.getResult().getData();
                            // A success response without result data is handled as an error.
                            if (resultBean == null) {
                                onError(ResponseUtil.errorNoData(response));
                            } else {
                                // On success the list is reset, while owner, supplier and out type
                                // stay for the next order.
                                Util.playSuccess();
                                // 语音播报出库成功
                                DFSpeeckUtil.speeck(getString(df.jky.pda.common.R.string.common_out_of_stock_success));
                                DFToast.toast(getString(df.jky.pda.common.R.string.common_out_of_stock_success) + "(" + resultBean.getOrderNo() + ")\n" + response.getContextId());
                                // 数据重置
                                resetView();
                            }
                        } else {
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        requestIds.remove(md5);
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) getView().showProgress(false);
                        // The id is also cleared on completion, so the same goods can be submitted
                        // again afterwards.
                        requestIds.remove(md5);
                    }
                });
    }

    /**
     * 获取调整的数据
     */
    private List<OutOfWareBean> getOutData() {
        // Collects rows with a positive count. For serial-managed rows with batches, the row's
        // serial list is rebuilt from the serials of batches with a positive pick. When exempt, a
        // batch or row that has serials but a different count sets serialErrorPromote and stops;
        // rows without serials pass. Example: a count of 3 with 2 serials fails, while a count of
        // 3 with no serials passes.
        List<OutOfWareBean> outWareBeanList = new ArrayList<>();
        for (OutOfWareBean outWareBean : goodsList) {
            if (outWareBean.getOutOfNumber() > 0) {
                if ("1".equals(outWareBean.getIsSerailManagement())) {
                    List<BatchBean> batchBeanList = outWareBean.getBatchList();
                    if (null != batchBeanList && batchBeanList.size() > 0) {
                        List<String> allSerialList = new ArrayList<>();
                        for (BatchBean batchBean : batchBeanList) {
                            if (batchBean.getBatchPick() > 0) {
                                allSerialList.addAll(batchBean.getSnList());
                                // 填写序列号为开始，商品的序列号库存数小于商品的出库数量时提示，商品需手动填写
                                if (notFillingInSerial && batchBean.getSnList().size() > 0 && batchBean.getBatchPick() != batchBean.getSnList().size()) {
                                    //串号数量与数量不一致
                                    serialErrorPromote = String.format(Util.getString(R.string.sv_serial_count_error), StringUtil.val(outWareBean.getGoodsName()));
                                    // This break leaves only the batch loop; the row's serials are
                                    // still rebuilt and the row check below still runs.
                                    break;
                                }
                            }
                        }
                        outWareBean.getSnList().clear();
                        outWareBean.getSnList().addAll(allSerialList);
                    }
                    // 填写序列号为开始，商品的序列号库存数小于商品的出库数量时提示，商品需手动填写
                    if (notFillingInSerial && outWareBean.getSnList().size() > 0 && outWareBean.getOutOfNumber() != outWareBean.getSnList().size()) {
                        //串号数量与数量不一致
                        serialErrorPromote = String.format(Util.getString(R.string.sv_serial_count_error), StringUtil.val(outWareBean.getGoodsName()));
                        // This break ends collection; confirm then discards the partial list
                        // because serialErrorPromote is set.
                        break;
                    }
                }
                outWareBeanList.add(outWareBean);
            }
        }
        return outWareBeanList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the back button's listener, so the unsaved-goods
        // confirmation applies there too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getView().getActivity().getBack().performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
