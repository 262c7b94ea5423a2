package com.example.distribution.presenter.inventory;
import android.text.TextUtils;
import android.view.KeyEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.HaveListAdapter;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.bean.inventory.InventoryCatchBean;
import com.example.distribution.bean.inventory.InventoryGoodsBean;
import com.example.distribution.bean.inventory.InventoryLocationBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.model.HaveListModel;
import com.example.distribution.view.HaveListView;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.bean.print.ServiceUrlBean;
import df.jky.pda.common.bean.print.ServiceUrlCache;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.popupwindow.ListPopupWindow;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CacheOperateDataHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.websocket.robot.callback.RespCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HaveListInventoryPresenter extends BasePresenter<HaveListView> {

    private static final int RFID_CODE = 17;

    private static final String TAG_RESET = "TAG_RESET";
    private static final String TAG_CONFIRM_INVENTORY = "TAG_CONFIRM_INVENTORY";
    private static final String TAG_ADD_GOODS = "ADDING_GOODS";
    private final String NEW_ADD = Util.getString(R.string.dis_newly_added);

    private RecyclerView activityRecycleView;

    private InventoryBean pDdataBean;
    private InventoryGoodsBean snGoodsBean;
    private boolean rfidRapidIdentification;
    //是否管理多单位
    private boolean allowSelectStorageUnit;
    private HaveListAdapter adapter;
    private ListAdapter pagerAdapter;

    private ListPopupWindow listPopupWindow;
    private HeadPopupWindow headPopupWindow;
    private List<Map<String, String>> popupList;

    private List<InventoryLocationBean> locationList;
    /**  goodsList  展示和编辑数据集合**/
    private List<InventoryGoodsBean> goodsList;
    /** 根据库位获取对应的所有产品列表**/
    private List<InventoryCatchBean> locationGoodsList;
    private List<InventoryGoodsBean> thisBatchList;
    private Set<InventoryUpdateBean> updateGoodsList;
    private List<GoodsSnBean> goodsSnList;

    private HintDialog hintDialog;
    private BatchDialog<InventoryGoodsBean> batchDialog;

    private List<String> boxList;
    private List<InventoryGoodsBean> mainGoodsList;  //当前界面的数据
    private Set<String> requestIds;
    private List<InventoryUpdateBean> cacheList;
    private List<InventoryGoodsBean> addGoodsCacheList; //新增商品缓存
    private List<String> skuIds;
    private List<InventoryUpdateBean> pdGoodsList;//盘点全部商品列表
    private List<SerialAndSerial2Bean> pageNoHasList; //上传有的page
    private Set<String> noSnList; //上传无sn或者不够的商品列表

    private String allStock; //商品总库存
    private String positionsId;
    private String batchGoodsBarcode;
    private boolean isFirst = false;
    private boolean isShowStock; //库存是否显示
    private boolean inventoryCompleted; // 盘点是否完成
    private boolean isDefaultInventory; //默认盘点库存为0的商品
    private boolean allowToAddGoods; //是否允许盘点新增商品

    private double hangCount = 0;  //挂起时已经盘点的数量
    private double convert = 1;

    private float progress;
    private int pageNo = 0;
    private final int pageSize;
    private int pdAll;//商品总数
    private int finish;//商品已盘点数---后台
    private int newNum;//新增数量
    private int noPdCount;//无盘点数数量(无商品数量)
    private double allPdAmount; // 已盘点件数

    private boolean isNeedConfirmationGoods = false; //是否需要先确认商品

    //盘点新增商品 只存在内存中
    private final Map<String, List<InventoryGoodsBean>> addGoodsListMap = new HashMap<>();
    private List<InventoryGoodsBean> currentPositionAddGoodsList = new ArrayList<>(); //当前盘点的库位盘点的已盘点且未上传的商品列表
    private List<InventoryGoodsBean> allAddGoodsList = new ArrayList<>(); //所有库位已盘点且未上传的新增商品列表
    private InventoryGoodsBean currentGoods = null;

    private ServiceUrlBean urlBean;
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    private static final int REQUEST_WAREHOUSE_CLASSIFICATIONL = 3;
    private static final int REQUEST_CODE_ADD_BATCH = 4;
    private static final int REQUEST_CODE_SET_GICHIKA = 102;
    private RespCallBack mRespCallBack;

    private final String mSnStatus0 = "0";
    private final String mSnStatus2 = "2";

    private boolean snInventoryMode;

    private int mCurPosition = 0;
    private int mPrePosition = -1;

    // 完成盘点 成功码
    private final String completedSubCode = "0051230146";
    // 完成盘点 取消码
    private final String cancelledSubCode = "0051230147";
    private String mark = "0";

    // 是否开启缓存机制
    private final boolean cacheOperateData;

    private final HaveListModel haveListModel;

    {
        // The instance initializer runs before any constructor body, so these final fields are set
        // before init.
        pageSize = 100;
        cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
        haveListModel = new HaveListModel();
    }

    @Override
    public void init() {
        //重置sn状态,防止上个页面数据残留
        SerialNumCache.clean();
        String dataBean = getView().getActivity().getIntent().getStringExtra("DATA_BEAN");
        pDdataBean = GsonUtil.gsonToBean(dataBean, InventoryBean.class);
        String defaultInventory = UserCache.getCfgValue(UserConfigKeys.CFG_INVENTORY_DEFAULT_DISK_0);
        isDefaultInventory = "1".equals(defaultInventory);

        String cfgRfidRapidIdentification = UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY);
        rfidRapidIdentification = "1".equals(cfgRfidRapidIdentification);

        String multiUnitGoodsStorageUnitManage = UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE);
        if ("1".equals(multiUnitGoodsStorageUnitManage)) {
            allowSelectStorageUnit = true;
        }


        // Without inventory data, init stops here, so no views, listeners or loads are set up. The
        // config flags above are still read.
        if (pDdataBean == null) {
            ToastUtil.toastFail(R.string.dis_inventory_info_cannot_empty);
            return;
        }
        //是否sn盘点 1普通盘点 4sn盘点
        snInventoryMode = "4".equals(pDdataBean.getPdType());
        String isAllowToAddGoods = UserCache.getCfgValue(UserConfigKeys.CFG_IS_ALLOW_ADDGOODS_FORINVENTORY);
        // This must run before the non-SN type is forced to "1" below. Otherwise the type checks
        // here would see the overwritten value.
        if ("1".equals(isAllowToAddGoods) && !pDdataBean.getPdType().equals(Util.getString(R.string.common_one)) && !"2".equals(pDdataBean.getPdType())) {
            allowToAddGoods = true;
        }

        if (!snInventoryMode) {
            // Every non-SN mode is stored as type "1" from here on.
            pDdataBean.setPdType("1");
        }
        // Stock is shown only when the flag is exactly "0". An empty or missing flag hides it.
        isShowStock = !TextUtils.isEmpty(pDdataBean.getIsStockHide()) && "0".equals(pDdataBean.getIsStockHide());//库存是否显示，0显示
        initView();
        getRealmCache();
        getLocationList(pDdataBean.getPdId());
        getPdProgress(pDdataBean.getPdId());
        getView().getScanEditText().setOnScanListener(result -> {
            if (!TextUtils.isEmpty(result)) {
                search(InterceptUtil.interceptBarcode(result));
            }
            return false;
        });

        urlBean = ServiceUrlCache.getServiceUrl();
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("check");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed. A debounced tap goes through back(true) instead of closing
        // directly.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (OnClickUtils.isFirstClick()) {
                back(true);
            }
            return true;
        }

        return false;
    }

    private void initView() {
        goodsSnList = new ArrayList<>();
        updateGoodsList = new HashSet<>();
        thisBatchList = new ArrayList<>();
        locationGoodsList = new ArrayList<>();
        locationList = new ArrayList<>();
        popupList = new ArrayList<>();
        goodsList = new ArrayList<>();
        boxList = new ArrayList<>();
        mainGoodsList = new ArrayList<>();
        requestIds = new HashSet<>();
        cacheList = new ArrayList<>();
        addGoodsCacheList = new ArrayList<>();
        skuIds = new ArrayList<>();
        pdGoodsList = new ArrayList<>();
        pageNoHasList = new ArrayList<>();
        noSnList = new HashSet<>();

        listPopupWindow = new ListPopupWindow(popupList);
        listPopupWindow.initPope();
        initDialog();
        initAdapter();
        pagerAdapter = new ListAdapter();
        listPopupWindow.setOnItemClicklistener(position -> {
            // Marks are cleared first, so exactly one entry is checked.
            for (Map<String, String> map : popupList) {
                map.put("check", "no");
            }
            popupList.get(position).put("check", "yes");
            listPopupWindow.setNewData(popupList);
            ((HaveListView) getView()).getTvOnLocation().setText(popupList.get(position).get("name"));
            // When switching to another location, the added goods of the previous location are
            // saved under its id. A Gson round trip gives the map its own copies, which survive
            // the clear below.
            if (allowToAddGoods && !positionsId.equals(popupList.get(position).get("positionsId"))) {
                // Only the first saved snapshot per location is kept. An existing entry is never
                // overwritten.
                if (currentPositionAddGoodsList.size() > 0 && !addGoodsListMap.containsKey(positionsId)) {
                    String gsonString = GsonUtil.gsonString(currentPositionAddGoodsList);
                    List<InventoryGoodsBean> addGoodsBeans = GsonUtil.jsonToList(gsonString, InventoryGoodsBean.class);
                    addGoodsListMap.put(positionsId, addGoodsBeans);
                }
                currentPositionAddGoodsList.clear();
            }
            // This must follow the snapshot, which is keyed by the location being left.
            positionsId = popupList.get(position).get("positionsId");
            ((HaveListView) getView()).getViewPager().setCurrentItem(position);
        });
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getBtnNextPosition().setOnClickListener(this);
        getView().getTvOnLocation().setOnClickListener(this);
        getView().getBtnSubmit().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(this);
        addButtonView();

    }

    private void setPdGoods() {
        // With no updates, pdGoodsList is left exactly as it was.
        if (CollectionUtil.isEmpty(updateGoodsList)) {
            return;
        }

        if (!CollectionUtil.isEmpty(pdGoodsList)) {
            for (int j = 0; j < pdGoodsList.size(); j++) {
                InventoryUpdateBean bean = pdGoodsList.get(j);
                for (InventoryUpdateBean bean1 : updateGoodsList) {

                    // A key is built by plain concatenation, so a null batch takes part as text.
                    // This differs from the later map key, which passes the batch through
                    // StringUtil.val.
                    boolean isSame = (bean.getPositionsId() + bean.getSkuId() + bean.getBatchNo()).equals((bean1.getPositionsId() + bean1.getSkuId() + bean1.getBatchNo()));
                    if (isSame) {
                        // The stored entry is removed so the matching updated entry, appended
                        // below, replaces it.
                        pdGoodsList.remove(j);
                        break;
                    }
                }
            }
        }
        pdGoodsList.addAll(updateGoodsList);
        Map<Integer, InventoryUpdateBean> goodsBeans = new HashMap<>(16);
        Map<String, InventoryUpdateBean> goodsBeans1 = new HashMap<>(16);
        // Both maps keep the last entry per key. Update entries were appended after the stored
        // ones, so the updated entries win.
        for (InventoryUpdateBean bean : pdGoodsList) {
            // Entries with id 0 cannot be keyed by id, since they would all collide on key 0. When
            // adding goods is allowed, they are keyed by location, SKU and batch instead.
            if (bean.getId() == 0 && allowToAddGoods) {
                goodsBeans1.put(bean.getPositionsId() + bean.getSkuId() + StringUtil.val(bean.getBatchNo()), bean);
            } else {
                goodsBeans.put(bean.getId(), bean);
            }
        }
        List<InventoryUpdateBean> bean1 = new ArrayList<>();
        // The merged list follows HashMap iteration order, not the original list order.
        for (Integer i : goodsBeans.keySet()) {
            bean1.add(goodsBeans.get(i));
        }
        if (allowToAddGoods) {
            for (String i : goodsBeans1.keySet()) {
                // Added goods with a zero counted amount are dropped from the merged list.
                if (goodsBeans1.get(i).getPdAmount() != 0) {
                    bean1.add(goodsBeans1.get(i));
                }
            }
        }
        pdGoodsList.clear();
        pdGoodsList.addAll(bean1);
    }

    private void addButtonView() {
        List<String> list = new ArrayList<>();
        list.add(Util.getString(R.string.common_local_setting));
        list.add(ContextHolder.getString(R.string.common_hang_up));
        list.add(ContextHolder.getString(R.string.dis_pause_inventory));
        list.add(ContextHolder.getString(R.string.common_complete_inventory));
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            list.add(ContextHolder.getString(R.string.rfid_rfid_identify));
        }

        headPopupWindow = new HeadPopupWindow(list);
        headPopupWindow.initPope();

        getView().addRightButton(R.mipmap.common_ic_menu, v -> {
            headPopupWindow.show(v);
        });

        headPopupWindow.setOnItemClicklistener(position -> {

            if (position == 0) {
                ARouter.getInstance()
                        .build("/common/inventorySet")
                        .withString("DATA_TYPE", "1")
                        .navigation(((HaveListView) getView()).getActivity());
            } else if (position == 1) {

                DialogUtil.confirm(((HaveListView) getView()).getActivity(), Util.getString(R.string.common_suspend_prompt), v -> {
                    if (OnClickUtils.isFirstClick()) {
                        doPendingOrder();
                    }
                });
            } else if (position == 2) {
                if (OnClickUtils.isFirstClick()) {

                    if (urlBean.isOpenGichika()) {
                        List<Boolean> onLocationReturn = new ArrayList<>();
                        for (InventoryLocationBean bean : locationList) {
                            onLocationReturn.add(bean.isReturn());
                        }
                        // One location not yet returned is tolerated. Two or more block the pause.
                        if (Collections.frequency(onLocationReturn, false) > 1) {
                            ToastUtil.toastFail(R.string.dis_has_position_un_do_inventpry);
                            return;
                        }
                    }
                    back(false);
                }
            } else if (position == 3) {  //完成盘点
                if (OnClickUtils.isFirstClick()) {
                    completeInventory();
                }
            } else if (position == 4) {
                // A null target with an empty SKU marks an RFID scan not tied to any row. The row
                // button below sets both.
                snGoodsBean = null;
                RFIDActivity.startActivityForResult(((HaveListView) getView()).getActivity(), "", Collections.emptyList(), RFID_CODE);
            }
        });
    }

    /**
     * 完成盘点
     */
    private void completeInventory() {
        getUpdateGoods();
        // When fewer goods are counted than the total, the user confirms first. The checkbox is
        // offered only when counting zero stock by default is off.
        if ((finish + newNum) < pdAll) {
            HintDialog hintDialog = new HintDialog(getView().getActivity());
            hintDialog.setTitle(Util.getString(R.string.common_complete_inventory));
            if (snInventoryMode) {
                hintDialog.setContent(Util.getString(R.string.common_complete_sn_inventory_prompt));
            } else {
                hintDialog.setContent(Util.getString(R.string.common_complete_inventory_prompt));
            }
            if (!isDefaultInventory) {
                hintDialog.setCheckBoxLayout();
            }
            hintDialog.show();
            hintDialog.setSubmitOnclicklistener(v -> {

                hintDialog.dismiss();
                // Type "3" goes through the multi-person path regardless of the checkbox.
                if ("3".equals(pDdataBean.getPdType())) {
                    multiPersonInventory("1");
                } else {
                    // The checkbox choice is passed on. The path with everything counted always
                    // passes false.
                    checkGoodsStock(true, hintDialog.getChecked());
                }
            });

        } else {
            if ("3".equals(pDdataBean.getPdType())) {
                multiPersonInventory("1");
            } else {
                checkGoodsStock(true, false);
            }
        }
    }

    private void doPendingOrder() {
        getUpdateGoods();
        // With nothing counted, the page closes without writing a cache.
        if (pdGoodsList != null && pdGoodsList.size() > 0) {
            String gsonString = GsonUtil.gsonString(pdGoodsList);
            // The hang-up cache key is warehouse id plus inventory id. The added-goods cache uses
            // the same key with TAG_ADD_GOODS appended.
            if (RealmUtil.insetString(pDdataBean.getWarehouseId() + pDdataBean.getPdId(), gsonString)) {
                if (allowToAddGoods) {//盘点新增未上传商品列表缓存
                    if (!CollectionUtil.isEmpty(allAddGoodsList)) {
                        String addGoodsCacheString = GsonUtil.gsonString(allAddGoodsList);
                        String tag = pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS;
                        // This write only happens after the main cache write succeeded, and its
                        // result is not checked.
                        RealmUtil.insetString(tag, addGoodsCacheString);
                    }
                }
                ToastUtil.toastSuccess(getString(R.string.common_hang_up_success));
                // The page closes only after a successful write.
                getView().getActivity().finish();
            } else {
                // On failure the user can reopen Realm and retry the whole hang-up. Each retry
                // repeats the update collection.
                DialogUtil.confirm(getView().getActivity(), getString(R.string.common_hang_up_fail), view -> {
                    RealmUtil.open();
                    doPendingOrder();
                });
            }
        } else {
            getView().getActivity().finish();
        }
    }

    private void initAdapter() {

        adapter = new HaveListAdapter(goodsList, pDdataBean, allowSelectStorageUnit);
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(() -> {
            // The page number advances before loading, so each load-more fetches the next page of
            // pageSize rows.
            pageNo++;
            getLocationGoods();
        }, activityRecycleView);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            InventoryGoodsBean item = goodsList.get(position);
            if (view.getId() == R.id.btn_serial) {
                if (OnClickUtils.isFirstClick()) {
                    jumpSerialInput(item);
                }
            } else if (view.getId() == R.id.btn_rfid) {
                snGoodsBean = goodsList.get(position);
                RFIDActivity.startActivityForResult(((HaveListView) getView()).getActivity(), snGoodsBean.getSkuId(), Collections.emptyList(), RFID_CODE);
            } else if (view.getId() == R.id.iv_batch_lock) {
                // At most one row is locked. Locking a row unlocks all others, and tapping a
                // locked row unlocks it.
                if (goodsList.get(position).isLock()) {
                    goodsList.get(position).setLock(false);
                } else {
                    for (InventoryGoodsBean bean : goodsList) {
                        bean.setLock(false);
                    }
                    goodsList.get(position).setLock(true);
                }
                this.adapter.notifyItemChanged(position);
            } else if (view.getId() == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(((HaveListView) getView()).getActivity(), goodsList.get(position).getImgUrl());
            } else if (view.getId() == R.id.tv_goods_num) {
                // Goods that have a barcode must be scanned before a count can be typed.
                if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    return;
                }
                // SN goods in SN mode are counted by their serials, so they open serial input
                // instead of the number dialog.
                if (snInventoryMode && "1".equals(item.getIsSn())) {
                    jumpSerialInput(item);
                    return;
                }

                double inNum;
                // The dialog is prefilled with stock only when stock is visible. Otherwise it
                // starts at 0, so hidden stock is not revealed.
                if (isShowStock) {
                    inNum = goodsList.get(position).getInventoryCount();
                } else {
                    inNum = 0;
                }

                // With multi-unit management, the prefill is shown in the storage unit.
                double convertInNum = allowSelectStorageUnit ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), inNum) : inNum;
                DialogUtil.showInventoryDialog(((HaveListView) getView()).getActivity(), convertInNum, (result, realData) -> {
                    double countConvert = realData.doubleValue();

                    if (allowSelectStorageUnit) {
                        // An unchanged value restores the exact original count, so converting to
                        // the storage unit and back cannot introduce rounding drift.
                        if (realData.doubleValue() == convertInNum) {
                            countConvert = inNum;
                        } else if (convertInNum != 0 && !NumberUtil.isInteger(countConvert)) { //输入小数结存单位
                            double subNum = DoubleUtil.sub(realData, convertInNum);
                            double subNumCurrentUnit = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), subNum);
                            countConvert = DoubleUtil.doubleAdd(inNum, subNumCurrentUnit);
                        } else {
                            // Whole numbers, or any value over a zero prefill, are converted from
                            // the storage unit back to the item unit in one step.
                            countConvert = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), countConvert);
                        }

                    }
                    // A count below the number of recorded serials discards all of them, not just
                    // the excess.
                    if (countConvert < item.getSnList().size()) {
                        item.getSnList().clear();
                    }
                    setCount(item, countConvert);
                });
            } else if (view.getId() == R.id.tv_batch_detail) {
                BatchDetailUtil.showBatchDetail(((HaveListView) getView()).getActivity(), item.getBatchNo(), item.getSkuId(), pDdataBean.getOwnerId());
            } else if (view.getId() == R.id.tv_remarks) {//备注
                DialogUtil.showContentInputDialog(((HaveListView) getView()).getActivity(), Util.getString(R.string.common_remarks), item.getDetailRemark(), 100, result -> {
                    item.setDetailRemark(result);

                    this.adapter.notifyDataSetChanged();
                    Util.playSuccess();

                    //点击备注后直接更新缓存
                    updateCatch();

                });
            } else if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(item, view.findViewById(R.id.tv_select_unit), position);
            }

        });
    }


}
