package com.example.distribution.presenter.inventory;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.NoListInventoryAdapter;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.bean.CheckGoodsBean;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.inventory.InventoryPositionBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.model.NoListModel;
import com.example.distribution.view.NoListView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.cache.PicHintBean;
import df.jky.pda.common.cache.PicHintCache;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.function.inventory.bean.InventorySetCache;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.receivebyquerygoods.QueryGoodsByInventoryFragment;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {

    /**
     * 业务类型：Bind绑定，unBind未绑定
     */
    private static final String TYPE_BIND = "Bind";
    private static final String TYPE_UN_BIND = "unBind";
    /**
     * 盘点后，提交动作类型
     */
    private static final String ACTION_INVENTORY = "ACTION_INVENTORY";
    private static final String ACTION_NEXT_POSITION = "ACTION_NEXT_POSITION";
    /**
     * 是否关闭：close关闭，noClose不关闭
     */
    private static final String ACTION_CLOSE = "close";
    private static final String ACTION_NO_CLOSE = "noClose";

    /**
     * Compared with pdType when leaving the screen.
     */
    private static final String POSITION_INVENTORY = "2";

    /**
     * Flag value for serial-managed goods in the checkGoods responses.
     */
    private static final String IS_TRUE = "1";
    /**
     * Dialog TAG
     */
    private static final String TAG_CLOSE = "TAG_CLOSE";
    private static final String TAG_RESET = "TAG_RESET";
    /**
     * 绑定货品
     */
    private static final String TAG_BIND = "TAG_BIND";
    /**
     * 选择货主弹窗
     */
    private static final String TAG_OWNER = "TAG_OWNER";
    /**
     * 批号弹窗
     */
    private static final String TAG_BATCH = "TAG_BATCH";
    private static final String TAG_BIND_SN = "TAG_BIND_SN";
    private static final String TAG_BATCH_BIND = "TAG_BATCH_BIND";

    private static final String TAG_INVENTORY_BY_ORDER = "TAG_INVENTORY_BY_ORDER";
    /**
     * 改货位和添加货位
     */
    private static final String ADD_LOCATION = "ADD_LOCATION";
    private static final String CHANGE_LOCATION = "CHANGE_LOCATION";
    /**
     * RFID 识别code
     */
    private static final int RFID_CODE = 17;
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    private static final int REQUEST_CODE_ADD_BATCH = 3;

    private final String mSnStatus0 = "0";
    private final String mSnStatus2 = "2";

    private final int boxStatus = 3;

    /**
     * headPopupWindow 表头popupwindow
     */
    private HeadPopupWindow headPopupWindow;
    /**
     * hintDialog 提示弹窗
     */
    private HintDialog hintDialog;
    /**
     * batchDialog 批号弹窗
     */
    private BatchDialog<BatchBean> batchDialog;

    /**
     * 每次选择的货位信息
     */
    private InventorySearchLocationBean locationBean;
    /**
     * goodsList当前货位的商品
     */
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> oldGoodsList;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> otherGoodsList;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> preGoodsList;
    /**
     * bindingGoodsList绑定的商品
     */
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    private List<String> boxList;
    private List<Integer> unbindList;
    private List<BatchBean> ownerList;
    private List<TradeAfterGoodsDtoArrBean> mainBarcodeList;

    private String searchCode;
    private NoListModel noListModel;
    private InventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    private InventorySearchLocationBean.StockPdGoodsInFoDTOsBean snGoodsBean;
    private BatchBean ownerBean;
    // 当前商品货主Id
    private String ownerId;
    // 当前添加商品的批次列表
    private List<BatchBean> thisBatchList;

    private List<InventoryUpdateBean> updateGoodsList;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> noPdgoodsList;

    private List<GoodsSnBean> goodsSnList;
    private String pdType;
    // 商品关系转化数率 要出入库的数量
    private double convert = 1;
    // 用户选择商品的包材 转换是否允许修改
    private boolean allowSelectStorageUnit;
    /**
     * adapter 适配器
     */
    private NoListInventoryAdapter adapter;
    private SerialAndSerial2Bean searchSn = null;

    private boolean firstSnGoodsBarcode;
    private String snGoodsBarcode;
    /**
     * 是否需要确认货品
     */
    private boolean isNeedConfirmationGoods = false;
    /**
     * 是否点击返回按钮后关闭界面
     */
    private boolean backToFinish = false;
    /**
     * 盘点的货位列表
     */
    private List<InventoryPositionBean> locationPdList;

    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> chooseOwnerGoodsList;

    private boolean isHideStock;

    private Set<String> requestIds;

    private InventorySetBean inventorySetBean;

    @Override
    public void init() {
        inventorySetBean = InventorySetCache.getInventorySet();
        initView();
        headPopupWindow.setOnItemClicklistener(index -> {
            // Menu index 0 opens inventory settings, 1 switches to order-based inventory, 3
            // submits and 4 starts RFID. Other indexes do nothing.
            if (index == 0) {
                ARouter.getInstance()
                        .build("/common/inventorySet")
                        .withString("DATA_TYPE", "0")
                        .navigation(getView().getActivity());
            } else if (index == 1) {
                // Switching away while positions or bound goods are pending needs confirmation, or
                // the uncommitted count would be left behind.
                if (!CollectionUtil.isEmpty(locationPdList) || !CollectionUtil.isEmpty(bindingGoodsList)) {
                    Util.playFail();
                    hintDialog.setTitle(Util.getString(R.string.dis_inventory_return_prompt));
                    hintDialog.setTag(TAG_INVENTORY_BY_ORDER);
                    hintDialog.show();
                } else {
                    ARouter.getInstance().build("/dis/inventory").navigation();
                }
            } else if (index == 3) {
                // 提交
                if (OnClickUtils.isFirstClick())
                    submitInventory(ACTION_INVENTORY);
            } else if (index == 4) {
                // Cleared so an RFID result is not applied to a serial goods item picked earlier.
                snGoodsBean = null;
                // RFID
                RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
            }
        });

        getView().getScanEditText().setOnScanListener(result -> {
            // The field is cleared and the serial from the previous scan dropped before the new
            // code is handled.
            getView().getScanEditText().setText("");
            searchSn = null;
            searchMethod(result);
            return false;
        });

        // 初始化弹窗
        initHitDialog();
        initBatchDialog();

        getView().getBtnSubmit().setOnClickListener(this);
        getView().getBtnNextPosition().setOnClickListener(this);
        getView().getLayoutLocation().setOnClickListener(this);
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getLayoutChangeType().setOnClickListener(this);
        getView().getTvChangePosition().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(v -> {
            // Leaving without a prompt is allowed only when nothing has been counted or bound.
            if (CollectionUtil.isEmpty(locationPdList) && CollectionUtil.isEmpty(bindingGoodsList)) {
                // RESULT_OK is returned to the caller only for POSITION_INVENTORY. Other types
                // finish without setting a result.
                if (POSITION_INVENTORY.equals(pdType)) {
                    getView().getActivity().setResult(Activity.RESULT_OK);
                }
                getView().getActivity().finish();
            } else {
                Util.playFail();
                hintDialog.setTitle(Util.getString(R.string.common_cancle_inventory_prompt));
                hintDialog.setTag(TAG_CLOSE);
                hintDialog.show();
            }
        });
        if (!PicHintCache.getPicHintBean().isFristPdaccurate()) {
            PicHintBean picHintBean = PicHintCache.getPicHintBean();
            // The flag is saved before the picture dialog opens, so the guide appears only on the
            // first visit.
            picHintBean.setFristPdaccurate(true);
            PicHintCache.putPicHintBean(picHintBean);
            DialogUtil.setPicDialog(getView().getActivity(), R.mipmap.common_ic_no_order_inventroy);
        }
        getView().getMemoEt().setOnEditorActionListener((v14, actionId, event) -> {
            // Only these IME actions are consumed. Any other action returns false and keeps the
            // default handling.
            if (actionId != EditorInfo.IME_ACTION_DONE
                    && actionId != EditorInfo.IME_ACTION_SEND
                    && actionId != EditorInfo.IME_ACTION_SEARCH
                    && actionId != EditorInfo.IME_ACTION_GO
                    && actionId != EditorInfo.IME_ACTION_NEXT) {
                return false;
            }
            InputMethodUtil.hideInput(getView().getMemoEt());
            // Focus goes back to the scan field so the next scan is not typed into the memo.
            getView().getScanEditText().requestFocus();
            return true;
        });
        getView().getMemoClear().setOnClickListener(v -> {
            Util.playSuccess();
            getView().getMemoEt().setText("");
        });
        // 获取是否需要货品二次确认
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("check");
        // 货品查询页面
        getView().getSearchIv().setOnClickListener(v -> {
            QueryGoodsByInventoryFragment fragment = new QueryGoodsByInventoryFragment();
            fragment.setOnItemClicklistener(fuzzyQueryGoodsBean -> {
                addQueryGoods(fuzzyQueryGoodsBean);
            });
            getView().getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.contentContainer, fragment)
                    .addToBackStack("queryGoods")
                    .commit();
        });

        // In "唯一码货品盘点" mode the first scan is a goods barcode rather than a position code (see
        // searchMethod), so the hint is changed to match.
        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
        }
    }

    /**
     * 空位盘点商品或者无单盘点扫描
     *
     * @param result 商品条码/箱号/货位码
     */
    private void searchMethod(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // With no position selected, a scan is treated as a position name or, in "唯一码货品盘点" mode
        // with an empty position list, as a serial-managed goods barcode.
        if (locationBean == null) { // 无货位
            if (!CollectionUtil.isEmpty(locationPdList)) {
                boolean hasAdd = false;
                for (InventoryPositionBean positionBean : locationPdList) {
                    if (result.equals(positionBean.getLocationBean().getPositionsName())) {
                        // In "唯一码货品盘点" mode a listed position counts as a hit only once it has
                        // bound goods. Until then the scan falls through to getLocation as if the
                        // name were new.
                        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                            if (!CollectionUtil.isEmpty(positionBean.getBindingGoodsList())) {
                                setCheckPosition(positionBean);
                            } else {
                                // 无绑定货品的同名货位不算命中
                                hasAdd = false;
                                continue;
                            }
                        } else {
                            setCheckPosition(positionBean);
                        }

                        hasAdd = true;
                    }
                }
                // No listed position matched, so the scan is looked up on the server as a position
                // code.
                if (!hasAdd) {
                    getLocation(result);
                }
                return;
            }
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                searchData(result);
            } else {
                getLocation(result);
            }
        } else {
            // Reset before every goods scan so a conversion rate chosen for the previous goods is
            // not applied to this one.
            convert = 1;
            String s = InterceptUtil.interceptBarcode(result);
            searchCode = s;

            // The scanned code is upper-cased before the lookup, so the repeat-box check only
            // matches if boxList holds upper-case entries.
            if (boxList.contains(s.toUpperCase())) {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                return;
            }
            // A null or "1" status goes to searchPositionGoods; any other status goes through the
            // owner check first.
            if (locationBean.getCurStatus() == null || "1".equals(locationBean.getCurStatus())) {
                searchPositionGoods(s);
            } else {
                checkGoodsOwner(s, locationBean.getPositionsId());
            }
        }
    }

    /**
     * 单独查询数据
     */
    private void searchData(final String barcode) {
        Map<String, String> body = new ArrayMap<>();
        String storeId = DFCacheHelper.getStore();
        // 商品条码
        body.put("barCode", barcode);
        // 仓库id
        body.put("warehouseId", storeId);
        // 查询类型
        body.put("type", "1");

        getView().showProgress(true);
        CommonModel.checkGoods(body, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> response) {
                if (response.getCode() != 200) {
                    onError(ResponseUtil.error(response));
                    return;
                }
                CheckGoodsWrapperBean wrapperBean = response.getResult().getData();
                // An empty payload returns without a message. onComplete still hides the progress
                // indicator.
                if (wrapperBean == null) {
                    return;
                }
                // This lookup only accepts a goods result (type 1). A box or other code type is
                // reported with the scan tip.
                if (wrapperBean.getType() != 1) {
                    onError(ResponseUtil.error(R.string.dis_boxing_without_position_scan_tip, response));
                    return;
                }
                CheckGoodsBean checkGoodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
                if (checkGoodsBean == null || CollectionUtil.isEmpty(checkGoodsBean.getData())) {
                    ToastUtil.toastFail(ResponseUtil.errorNoData(response.getResult().getContextId()));
                    return;
                }
                CheckGoodsBean.DataBean dataBean = null;
                for (CheckGoodsBean.DataBean data : checkGoodsBean.getData()) {
                    // Takes the first entry whose owner is the logged-in member. Goods of other
                    // owners are ignored here.
                    if (DFCacheHelper.getMemberId().equals(data.getGoodsDTO().getOwnerId())) {
                        dataBean = data;
                        break;
                    }
                }
                if (dataBean == null) {
                    ToastUtil.toastFail("自营货主不存在该货品", response.getResult().getContextId());
                    return;
                }
                if (CollectionUtil.isEmpty(dataBean.getPdaPositionsStocks())) {
                    ToastUtil.toastFail("货品不存在绑定货位", response.getResult().getContextId());
                    return;
                }
                // Only serial-managed goods can seed a unique-code inventory.
                if (!IS_TRUE.equals(dataBean.getGoodsDTO().getIsSerailManagement())) {
                    ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！", response.getResult().getContextId());
                    return;
                }
                snGoodsBarcode = barcode;
                // Replaces any earlier position list, so goods from a previous seed scan are no
                // longer offered.
                locationPdList = new ArrayList<>();
                Set<String> set = new HashSet<>();
                for (CheckGoodsBean.DataBean.PdaPositionsStocksBean item : dataBean.getPdaPositionsStocks()) {
                    // Position type codes 5 and 10 and system positions are never offered for
                    // counting.
                    if (item.getPositionsTypeCode() == 5 || item.getPositionsTypeCode() == 10 || item.getIsSysPosition() == 1) {
                        continue;
                    }
                    // The set keeps each position name once, even when several stock rows share
                    // it.
                    set.add(StringUtil.val(item.getPositionsName()));
                }
                if (set.size() == 0) {
                    ToastUtil.toastFail("当前货品不存在可盘点的货位！");
                    return;
                }
                for (String position : set) {
                    InventoryPositionBean bean = new InventoryPositionBean();
                    InventorySearchLocationBean locationBean = new InventorySearchLocationBean();
                    locationBean.setPositionsName(position);
                    bean.setLocationBean(locationBean);
                    locationPdList.add(bean);
                }
                // Marks that the current load comes from the single-barcode seed rather than from
                // the batch path, which sets this back to false.
                firstSnGoodsBarcode = true;
                // The set is a HashSet, so which position loads first has no fixed order. With
                // positions A and B either may come first.
                getLocation(locationPdList.get(0).getLocationBean().getPositionsName());
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // The response can arrive after the view has been detached, so UI work is skipped
                // when it is gone.
                if (getView() == null) return;
                // 播放失败音频
                Util.playFail();
                // 弹框
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });
    }

    /***
     * 获取商品所有信息
     */
    private void getGoodsInfoBatch(List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> pageNoHasList) {
        Set<String> skuSet = new HashSet<>();
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item : pageNoHasList) {
            // Serials are reduced to their base barcode and de-duplicated, so one request covers
            // every SKU on the page. For example, three serials of one SKU send one barcode.
            skuSet.add(BarcodeUtil.baseBarcode(item.getSerialNo()));
        }
        String result1 = TextUtils.join(",", skuSet);
        Map<String, String> body = new ArrayMap<>();
        String storeId = DFCacheHelper.getStore();
        // 商品条码
        body.put("barCode", result1);
        // 仓库id
        body.put("warehouseId", storeId);
        // 查询类型
        body.put("type", "4");

        getView().showProgress(true);
        CommonModel.checkGoods(body, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> response) {
                if (response.getCode() != 200) {
                    onError(ResponseUtil.error(response));
                    return;
                }
                CheckGoodsWrapperBean wrapperBean = response.getResult().getData();
                if (wrapperBean == null) {
                    return;
                }
                CheckGoodsBean goodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
                if (goodsBean == null || CollectionUtil.isEmpty(goodsBean.getData())) {
                    ToastUtil.toastFail(ResponseUtil.errorNoData(response.getResult().getContextId()));
                    return;
                }
                Map<String, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> pageSkuMap = new HashMap<>();
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item : pageNoHasList) {
                    // Keyed by SKU, so when several page items share a SKU only the last one is
                    // kept, and only its serial can appear in the failure list.
                    pageSkuMap.put(item.getSkuId(), item);
                }
                Set<String> notFoundBarcode = new HashSet<>();
                for (CheckGoodsBean.DataBean data : goodsBean.getData()) {
                    // Results for SKUs not on the page are skipped, and page items missing from
                    // the response are never reported as failed.
                    InventorySearchLocationBean.StockPdGoodsInFoDTOsBean infoDTOsBean = pageSkuMap.get(data.getGoodsDTO().getSkuId());
                    if (infoDTOsBean == null) {
                        continue;
                    }
                    if (CollectionUtil.isEmpty(data.getPdaPositionsStocks())) {
                        notFoundBarcode.add(infoDTOsBean.getSerialNo());
                        continue;
                    }
                    if (!IS_TRUE.equals(data.getGoodsDTO().getIsSerailManagement())) {
                        notFoundBarcode.add(infoDTOsBean.getSerialNo());
                        continue;
                    }
                    // Overwritten per SKU. Each getLocationBatch call below uses the barcode of
                    // the SKU being processed.
                    snGoodsBarcode = data.getGoodsDTO().getSkuBarcode();
                    List<InventoryPositionBean> addList = new ArrayList<>();
                    Set<String> set = new HashSet<>();
                    for (CheckGoodsBean.DataBean.PdaPositionsStocksBean item : data.getPdaPositionsStocks()) {
                        if (item.getPositionsTypeCode() == 5 || item.getPositionsTypeCode() == 10 || item.getIsSysPosition() == 1) {
                            continue;
                        }
                        set.add(StringUtil.val(item.getPositionsName()));
                    }
                    if (set.size() == 0) {
                        notFoundBarcode.add(infoDTOsBean.getSerialNo());
                        continue;
                    }
                    Map<String, InventoryPositionBean> positionBeanMap = new HashMap<>();

                    // locationPdList must already be non-null when this runs. The map is rebuilt
                    // per SKU, so positions added by an earlier SKU in the same response are
                    // already seen.
                    for (InventoryPositionBean listBean : locationPdList) {
                        positionBeanMap.put(listBean.getLocationBean().getPositionsName(), listBean);
                    }

                    for (String position : set) {
                        InventoryPositionBean bean = new InventoryPositionBean();
                        InventorySearchLocationBean locationBean = new InventorySearchLocationBean();
                        locationBean.setPositionsName(position);
                        bean.setLocationBean(locationBean);
                        // Positions already in the list are not added again, but they stay in
                        // addList, so they are still reloaded for this SKU.
                        if (positionBeanMap.get(position) == null) {
                            locationPdList.add(bean);
                        }
                        addList.add(bean);
                    }
                    // Marks these loads as coming from the batch path, unlike the seed scan in
                    // searchData.
                    firstSnGoodsBarcode = false;
                    // The failure list grows across SKUs, so a dialog raised for a later SKU also
                    // lists the failures already collected.
                    if (CollectionUtil.isNotEmpty(notFoundBarcode)) {
                        DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(notFoundBarcode));
                    }
                    for (InventoryPositionBean addBean : addList) {
                        getLocationBatch(addBean.getLocationBean().getPositionsName(), snGoodsBarcode);
                    }
                    // Shows the first listed position, which may differ from the ones just loaded.
                    getView().getTvOnLocation().setText(locationPdList.get(0).getLocationBean().getPositionsName());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                // 播放失败音频
                Util.playFail();
                // 弹框
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });
    }
}
