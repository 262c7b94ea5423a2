/*
 * Drives a handheld scanning screen that counts goods moved from the order's source position
 * (pickUpData) into target positions and submits them to the server. getAllRepairList loads the
 * order into onLocation and goodsList, optionally through getGoodsInfosBySkuIds for unit lists,
 * and getinpositionsdetail pushes the rows into RepairAdapter. Each scan runs through searchGoods,
 * which tries the SKU barcode, the main barcode, a serial number, a box code and finally a
 * location code, and matched amounts go through replenishment and oneBeathrepair, which raise
 * actCount on the row and accumulate pickCount in cacheList. Scanning a location turns cacheList
 * into a submission (shelves, getLocation, getUpdatefortarget, doReplenishment), while one-key
 * submission sends every row's full getCount. After a successful submit, resetLocation clears the
 * shared lists and reloads the order, and when the robot setting is on, position lists and target
 * locations are also sent through RobotManager.
 */
package com.example.distribution.presenter.repair;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.replenishment.RepairSetActivity;
import com.example.distribution.adapter.RepairAdapter;
import com.example.distribution.bean.CatchGoodsBean;
import com.example.distribution.bean.RepairBoxBean;
import com.example.distribution.bean.ReplenishmentBean;
import com.example.distribution.bean.SnListBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.bean.repairgoods.AllRepairBean;
import com.example.distribution.bean.repairgoods.AllRepairBean.GoodsListBean;
import com.example.distribution.bean.repairgoods.MiddlewareReturnBean;
import com.example.distribution.bean.repairgoods.MiddlewareShelfBean;
import com.example.distribution.bean.repairgoods.RepairSetBean;
import com.example.distribution.bean.repairgoods.RepairSetCache;
import com.example.distribution.model.repair.RepairModel;
import com.example.distribution.model.repair.ReplenishmentModel;
import com.example.distribution.view.RepairView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxGoodsBean.SnInoutListBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.ServiceUrlBean;
import df.jky.pda.common.bean.print.ServiceUrlCache;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.websocket.robot.RobotManager;
import df.jky.pda.router.websocket.robot.bean.ReqDataBean;
import df.jky.pda.router.websocket.robot.callback.RespCallBack;
import df.jky.pda.router.websocket.robot.config.OperateTypeEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Presenter bound to RepairView; model carries the order-specific HTTP calls, while
 * CommonPresenter and CommonModel cover shared lookups such as boxes, units and position stock
 * checks.
 */
public class RepairPresenter extends BasePresenter<RepairView> {

    private final RepairModel model;
    /**
     * goodsList holds the rows shown by the adapter and is reassigned from
     * onLocation.getGoodsList() on every load; cacheList holds the rows with scanned quantities
     * awaiting submission, merged by SKU, position and batch; mainGoodsList holds the candidates
     * for the last main-barcode scan and is read again in onActivityResult after the goods picker
     * returns.
     */
    private List<AllRepairBean.GoodsListBean> goodsList,cacheList,mainGoodsList;
    /**
     * Total required count taken from the order's getCountSum; it is the denominator of the
     * progress bar, and a value of zero makes setProgressBar close the screen.
     */
    private double allNeedPick = 0;
    /**
     * Latest order data from the server; its goods list is re-summed after each counted scan to
     * update actCountSum and actCountSumByUnit for the progress display.
     */
    private AllRepairBean onLocation;

    //搜索条码
    private String searchHint;
    private RepairAdapter adapter;
    //查询序列号集合
    private List<Map<String,String>> snList;
    public static final String IS_BATCH = "1";

    /**
     * Result of BarcodeUtil.match from the most recent getGoods call; searchGoods reads it
     * afterwards, with 1 adding one piece directly, any other non-zero value asking the server for
     * an assist-barcode conversion rate, and 0 letting the serial, box and location checks run.
     */
    private int match = 0;
    /**
     * Reloaded from RepairSetCache in onResume, so options changed on RepairSetActivity (one-click
     * submit, unboxing, finish after completion) apply when the user returns.
     */
    private RepairSetBean repairSetBean;
    /**
     * Single dialog reused for confirmations; its tag tells the submit listener which action was
     * confirmed, and only TAG_RESET is handled.
     */
    private HintDialog hintDialog;
    private static final String TAG_RESET = "TAG_RESET";
    //扫描主条码时自动匹配该SKU（不弹出商品选择框）
    private boolean isAutoMatchMainBarcode = false;
    /**
     * Order handed in as JSON under "DATABEAN"; it supplies the order id, owner, order number and
     * the source position that serials and submissions are checked against.
     */
    private ReplenishmentBean pickUpData;
    /**
     * Request code for the robot URL setting screen; when it returns OK, getPositionList is run
     * again.
     */
    private static final int REQUEST_CODE_SET_GICHIKA = 102;
    /**
     * Set once the robot accepted the position list, so reloading the order after a submit does
     * not send the list again.
     */
    private boolean isSendMessage = false;
    /**
     * Registered with RobotManager in getPositionList and unregistered in onDestroy; it must be
     * kept in a field so the same instance can be removed.
     */
    private RespCallBack mRespCallBack;
    private boolean boxGoodsHasMorePositions = false;//箱码明细有多个库位
    private List<String> boxList;//扫描的箱码列表
    /**
     * Each entry pairs an uppercased box code with its position, or with "0" when the box's goods
     * lie on several positions; the list is serialized into the one-key submission.
     */
    private List<RepairBoxBean> boxBeanList;//扫描的箱码对应库位列表

    //需要先扫条码
    private boolean isNeedConfirmationGoods = false;
    private boolean  allowSelectStorageUnit; //是否开启多单位多存储单位

    /**
     * The model is fixed for the presenter's lifetime; all view access waits for init.
     */
    public RepairPresenter(RepairModel model) {
        this.model = model;
    }

    /**
     * 按条码查找商品
     */
    private AllRepairBean.GoodsListBean getGoods(String barcode) {
        // With no rows loaded, a shortage toast is shown and an empty list is put in place so the
        // loop below runs zero times and the method returns null.
        if (CollectionUtil.isEmpty(goodsList)) {
            ToastUtil.toastFail(Util.getString(R.string.dis_insufficient_replenishment));
            goodsList = new ArrayList<>();
        }
        AllRepairBean.GoodsListBean goods = null;
        // Rows are scanned in list order and the first barcode match wins; on the way, null batch
        // and serial flags are set to "0" on every row visited.
        for (AllRepairBean.GoodsListBean goodsBean : goodsList) {
            if (goodsBean.getIsBatch() == null) {
                goodsBean.setIsBatch("0");
            }
            if (goodsBean.getIsSn() == null) {
                goodsBean.setIsSn("0");
            }
            // Stored in the field, not a local, because searchGoods decides how much to add from
            // this value after the call returns.
            match = BarcodeUtil.match(goodsBean.getSkuBarcode(), barcode);
            if (match != 0) {
                AllRepairBean.GoodsListBean matchBean = goodsBean;
                // For batch rows the whole list is scanned again from the start for the first
                // matching row with actCount below getCount, so batches fill in list order; e.g.
                // rows A at 5 of 5 and B at 0 of 3 with the same barcode return B.
                // getinpositionsdetail marks every loaded row as a batch row, so this path is the
                // usual one.
                if ("1".equals(goodsBean.getIsBatch())) {
                    //批次商品取第一个未补满的
                    for (AllRepairBean.GoodsListBean batchBean : goodsList) {
                        int batchMatch = BarcodeUtil.match(batchBean.getSkuBarcode(), barcode);
                        if (batchMatch != 0 && batchBean.getActCount() < batchBean.getGetCount()) {
                            match = batchMatch;
                            goods = batchBean;
                            break;
                        }
                    }
                    matchBean = goods;
                }
                // The chosen row is marked locked; when every batch row is full, matchBean is null
                // and nothing is locked.
                if (matchBean != null) {
                    matchBean.setLocking(true);
                }
                goods = matchBean;
            }
            // The barcode matched but goods may still be null here when all batch rows are full,
            // which the check below reports.
            if (match != 0) {
                break;
            }
        }
        // A match with no row left to fill returns null while match stays non-zero, so searchGoods
        // skips the serial and box checks for this scan.
        if (match != 0 && goods == null) {
            ToastUtil.toastFail(Util.getString(R.string.dis_insufficient_replenishment));
            return null;
        }
        // In scan-first mode a successful scan clears confirmGoods on every row of the same SKU,
        // which is what unlocks typing a quantity into those rows.
        if (isNeedConfirmationGoods && goods != null) {
            for (AllRepairBean.GoodsListBean goodsBean : goodsList) {
                if (goodsBean.getSkuId().equals(goods.getSkuId())) {
                    goodsBean.setConfirmGoods(false);
                }
            }
        }
        return goods;
    }

    @Override
    public void init() {

        // The collections are created before anything else because the load callback, scans and
        // resetLocation all use them without null checks.
        snList = new ArrayList<>();
        cacheList = new ArrayList<>();
        mainGoodsList = new ArrayList<>();
        boxList = new ArrayList<>();
        boxBeanList = new ArrayList<>();
        // The dialog needs the activity, so it is built here rather than in the constructor.
        hintDialog = new HintDialog(getView().getActivity());
        //启用箱管理标签提示
        getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());


        // Without a parseable order there is nothing to load, so the screen closes and none of the
        // listeners below are set up.
        String data = getView().getActivity().getIntent().getStringExtra("DATABEAN");
        pickUpData = GsonUtil.gsonToBean(data, ReplenishmentBean.class);
        if (pickUpData == null) {
            getView().getActivity().finish();
            return;
        }
        // The load is asynchronous; rows reach the adapter later through setNewData in
        // getinpositionsdetail.
        getAllRepairList(pickUpData.getRepId());
        setHintDialogListener();
        initListener();
        searchHint = Util.getString(R.string.dis_please_scan_correct_barcode_or_sn);
        // Auto-matching of main barcodes needs both the master switch set to "1" and the list
        // setting to contain "replenishment"; otherwise the field stays false and a
        // multi-candidate scan opens the goods picker.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))){
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("replenishment");
        }

        // Opens the settings screen; its values are read back in onResume through RepairSetCache.
        getView().addRightButton(R.mipmap.common_ic_set_blank, v ->
                getView().getActivity().startActivity(new Intent(getView().getActivity(), RepairSetActivity.class)));

        // 补货需要先扫条码
        isNeedConfirmationGoods =  JudgeBarcodeUtil.needScanBarcodeFirst("replenish");
        
        // 多单位多存储单位
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))){
            // Set before initAdapter below, which passes the flag into the adapter, and before the
            // load callback, which branches on it.
            allowSelectStorageUnit = true;
        }




        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, so the one-key button appears or hides according to the current
        // settings, and its clicks are routed to onClick.
        repairSetBean = RepairSetCache.getRepairSet();
        if (repairSetBean.isOneClickRepair()){
            getView().getOneKeyRepair().setVisibility(View.VISIBLE);
            getView().getOneKeyRepair().setText(Util.getString(R.string.dis_one_key_repair));
            getView().getOneKeyRepair().setOnClickListener(this);
        }else {
            getView().getOneKeyRepair().setVisibility(View.GONE);
        }

    }

    private void initAdapter() {
        // The adapter receives the multi-unit flag at construction, so the flag must already be
        // settled when this runs.
        adapter = new RepairAdapter(goodsList,allowSelectStorageUnit);
        // 1：纵向布局
        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(getView().getActivity(), 1, false);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(adapter);

        // Child-view listeners need the adapter instance, so they are attached only after it is
        // created.
        initAdapterListener();
    }

    private void initListener() {
        // Reset clicks go to onClick, which asks for confirmation through hintDialog.
        getView().getTvResetPosition().setOnClickListener(this);

        // isFirstClick filters rapid repeated taps so onBack and its confirm dialog run once.
        getView().getActivity().getBack().setOnClickListener(v -> {
            if (OnClickUtils.isFirstClick())
                onBack();
        });
        // The field is cleared before handling, so the next scan starts from an empty input
        // whatever searchGoods does.
        getView().getScanEditText().setOnScanListener(scanResult -> {
            getView().getScanEditText().setText("");
            searchGoods(scanResult);
            return false;
        });
    }

    private void searchBoxCode(final String barcode) {
        // When no box label is configured, box lookup is skipped and the code is treated as a
        // target location straight away.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            shelves(barcode, true);
            return;
        }
        // Looks up the box contents for the current store and the order's owner; a failed lookup
        // falls back to the location path in onFail.
        CommonPresenter.getBoxInfo(getView().getActivity(), DFCacheHelper.getStore(), pickUpData.getOwnerId(), barcode, new CallBack<List<BoxGoodsBean>>() {
            @Override
            public void onSuccess(List<BoxGoodsBean> boxGoodsBeans) {
                // Null batch numbers become "" so the SKU plus batch keys below compare, and lines
                // with a zero box count are dropped so they need no matching row.
                for (Iterator boxGoodsBeanIterator = boxGoodsBeans.listIterator(); boxGoodsBeanIterator.hasNext(); ) {
                    BoxGoodsBean boxGoodsBean = (BoxGoodsBean) boxGoodsBeanIterator.next();
                    if (boxGoodsBean.getBatchNo() == null) {
                        boxGoodsBean.setBatchNo("");
                    }
                    if (DoubleUtil.equals(boxGoodsBean.getBoxCount(), 0.0d)) {
                        boxGoodsBeanIterator.remove();
                    }
                }
                // number counts box lines that fit into a matching row; count starts at 1 for the
                // first matching row's position and grows for each later matching row on a
                // different position, e.g. matching rows on positions 7, 7 and 9 give count 2.
                boolean isSearch = false;
                String tempPosition = null;
                int number = 0;
                int count = 0;
                for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                    for (GoodsListBean dataBean : goodsList) {
                        if ((boxGoodsBean.getSkuId() + StringUtil.val(boxGoodsBean.getBatchNo())).equals(dataBean.getSkuId() + StringUtil.val(dataBean.getBatchNo()))) {
                            // A line fits only if the row can take the whole box amount: act 2
                            // plus box 3 against get 5 fits, against get 4 it does not.
                            if (dataBean.getActCount() + boxGoodsBean.getBoxCount() <= dataBean.getGetCount()) {
                                //拿到对应商品的sn
                                if (GrayScaleCache.isStockPositionSnWhite() && boxGoodsBean.getIsSn() == 1 && CollectionUtil.isNotEmpty(boxGoodsBean.getSnInoutList())) {
                                    List<SerialAndSerial2Bean> snList = new ArrayList<>();
                                    for (SnInoutListBean snInoutListBean : boxGoodsBean.getSnInoutList()) {
                                        // Each box serial keeps its own position so the submission
                                        // can filter serials by position later.
                                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snInoutListBean.getSn(), snInoutListBean.getSn2(), snInoutListBean.getBatchNo(), "", snInoutListBean.getSkuId(), snInoutListBean.getPositionsId());
                                        // 跳过在其他库位上的sn
                                        if (!TextUtils.isEmpty(snInoutListBean.getPositionsId()) &&
                                                !"0".equals(snInoutListBean.getPositionsId()) &&
                                                (!StringUtil.isNotEmpty(snInoutListBean.getPositionsId()) ||
                                                        !snInoutListBean.getPositionsId().equals(pickUpData.getPositionsId()))) {
                                            // A serial is kept only when its position is empty,
                                            // "0", or equal to the order's source position; any
                                            // other position skips it.
                                            continue;
                                        }
                                        serialAndSerial2Bean.setSearchSn1(true);
                                        snList.add(serialAndSerial2Bean);
                                    }
                                    // If any serial was skipped, the inner loop ends before number
                                    // is raised, so this box line does not count as fitting and
                                    // the whole box is rejected below.
                                    if (boxGoodsBean.getSnInoutList().size() != snList.size()) {
                                        break;
                                    }
                                    // Kept serials are added to the row's serial list.
                                    dataBean.getSnList().addAll(snList);
                                }
                                number++;
                            }
                            // The first matching row fixes tempPosition; later rows on that same
                            // position are skipped by continue and do not raise count.
                            if (TextUtils.isEmpty(tempPosition)) {
                                tempPosition = dataBean.getInPositionsId() + "";
                            } else if (tempPosition.equalsIgnoreCase(dataBean.getInPositionsId() + "")) {
                                continue;
                            }
                            count++;
                        }
                    }
                }
                // The box is accepted only when the fit count equals the number of box lines, e.g.
                // a two-line box needs number 2.
                isSearch = number == boxGoodsBeans.size();
                if (isSearch) {
                    for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                        for (GoodsListBean dataBean : goodsList) {
                            if ((boxGoodsBean.getSkuId() + StringUtil.val(boxGoodsBean.getBatchNo())).equals(dataBean.getSkuId() + StringUtil.val(dataBean.getBatchNo()))) {
                                // Second pass: each line is recorded in cacheList, its amount is
                                // added to actCount and the box code is attached to the row, which
                                // later goes out in the submission's boxNoList.
                                setCacheList(dataBean, boxGoodsBean.getBoxCount());
                                dataBean.setActCount(dataBean.getActCount() + boxGoodsBean.getBoxCount());
                                dataBean.getBoxNoList().add(barcode);
                                // A single-line box moves its row to the top and scrolls there;
                                // multi-line boxes leave the order unchanged.
                                if (boxGoodsBeans.size() == 1) {
                                    //箱码移动到第一个
                                    goodsList.remove(dataBean);
                                    goodsList.add(0, dataBean);
                                    getView().getRecyclerView().scrollToPosition(0);
                                    break;
                                }
                            }
                        }
                    }
                    // A box spread over several positions is flagged, which blocks one-key
                    // submission in onClick unless unboxing is enabled.
                    if (count > 1) {//箱码明细分布在多个库位
                        boxGoodsHasMorePositions = true;
                    }
                    // Box codes are stored uppercased because duplicate checks elsewhere compare
                    // against toUpperCase of the scanned code.
                    boxList.add(barcode.toUpperCase());
                    // Position "0" marks a box whose goods lie on several positions; otherwise the
                    // single position found above is used.
                    boxBeanList.add(new RepairBoxBean(barcode.toUpperCase(), count > 1 ? "0" : tempPosition));
                    Util.playSuccess();
                    adapter.setNewData(goodsList);
                    double tempCount = 0;
                    double tempCountu = 0;
                    // Totals are re-summed over all goods so the progress reflects the box; the
                    // unit total is only filled when multi-unit handling is on and stays 0
                    // otherwise.
                    for (AllRepairBean.GoodsListBean goodsListBean : onLocation.getGoodsList()) {
                        tempCount += goodsListBean.getActCount();
                        if(allowSelectStorageUnit){
                            tempCountu += BarcodeUtil.countConvert(goodsListBean.getUnitList(),goodsListBean.getUnitinfo(), goodsListBean.getStorageUnit(),goodsListBean.getActCount());
                        }
                    }
                    onLocation.setActCountSum(tempCount);
                    onLocation.setActCountSumByUnit(tempCountu);
                    setProgressBar();
                } else {
                    // Rejection covers boxes where any line has no matching row, does not fit, or
                    // lost serials to another position.
                    ToastUtil.toastFail(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn) + Util.getString(R.string.dis_location1) + BoxUtil.getBoxStr());
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // A code that is not a known box is handed on as a target location, with data true
                // so the location lookup runs.
                shelves(barcode, true);
            }
        });
    }

    private void setCacheList(AllRepairBean.GoodsListBean dataBean, double count) {

        // When the row's current unit is a non-base unit, act and get counts are multiplied by
        // that unit's rate and the row switches to the base unit, e.g. rate 12 with act 2 and get
        // 5 becomes 24 and 60.
        if (!CollectionUtil.isEmpty(dataBean.getUnitInfoList())) {

            String primaryUnit = "";
            for (AllRepairBean.GoodsListBean.unitInfo unitInfo : dataBean.getUnitInfoList()) {
                if (unitInfo.getIsBaseUnit() == 1) {
                    primaryUnit = unitInfo.getUnitName();
                }
                continue;
            }
            // Both loops end with continue, so every unit entry is checked and the base unit name
            // is the last one flagged as base.
            for (AllRepairBean.GoodsListBean.unitInfo unitInfo : dataBean.getUnitInfoList()) {
                if (!TextUtils.isEmpty(dataBean.getUnitinfo()) &&
                        dataBean.getUnitinfo().equals(unitInfo.getUnitName()) && unitInfo.getIsBaseUnit() == 0) {
                    dataBean.setActCount(dataBean.getActCount() * unitInfo.getCountRate().doubleValue());
                    dataBean.setGetCount(dataBean.getGetCount() * unitInfo.getCountRate().doubleValue());
                    dataBean.setUnitinfo(primaryUnit);
                    continue;
                }
            }
        }

        // Entries are merged on SKU, target position and batch: a match adds count to pickCount
        // and removes it from useStock, otherwise the row itself joins cacheList with pickCount
        // set to count.
        if (cacheList != null && cacheList.size() != 0) {
            boolean isSearch = false;
            for (GoodsListBean cacheListBean : cacheList) {
                if ((cacheListBean.getSkuId() + cacheListBean.getInPositionsId() + cacheListBean.getBatchNo()).equals(dataBean.getSkuId() + dataBean.getInPositionsId() + dataBean.getBatchNo())) {
                    cacheListBean.setPickCount(cacheListBean.getPickCount() + count);
                    cacheListBean.setUseStock(cacheListBean.getUseStock() - count);
                    isSearch = true;
                    continue;
                }
            }
            if (!isSearch) {
                dataBean.setPickCount(count);
                dataBean.setUseStock(dataBean.getUseStock() - count);
                cacheList.add(dataBean);
            }
        } else {
            dataBean.setPickCount(count);
            dataBean.setUseStock(dataBean.getUseStock() - count);
            cacheList.add(dataBean);
        }
        // The scan hint is refreshed because an entry with a positive pickCount changes it to ask
        // for a location.
        isShowPickbtn();
    }

    private void initAdapterListener() {
        // position is the adapter index, which matches goodsList because the adapter is always
        // refreshed from that list after reordering.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            AllRepairBean.GoodsListBean dataBean = goodsList.get(position);
            //锁
            if (view.getId() == R.id.iv_batch_lock) {
                // Tapping a locked row unlocks it; tapping another clears every lock first, so
                // this handler leaves at most one row locked.
                if (goodsList.get(position).isLocking()) {
                    goodsList.get(position).setLocking(false);
                } else {
                    for (AllRepairBean.GoodsListBean goodsListBean : goodsList) {
                        goodsListBean.setLocking(false);
                    }
                    goodsList.get(position).setLocking(true);
                }
                this.adapter.setNewData(goodsList);
                //扫描数量
            } else if (view.getId() == R.id.et_goods_num) {

                // In scan-first mode, a row that has a barcode must be scanned before its quantity
                // can be typed; confirmGoods is cleared by getGoods or replenishment.
                if (dataBean.isConfirmGoods() && !TextUtils.isEmpty(dataBean.getSkuBarcode())){
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    return ;
                }

                double getCount = dataBean.getGetCount();
                // An untouched row (actCount 0) opens the dialog prefilled with the full required
                // count.
                double actCount = dataBean.getActCount() == 0 ? dataBean.getGetCount() : dataBean.getActCount();
                double unitCountTemp;
                double getUnitCountTemp;
                // In multi-unit mode the dialog shows counts converted into the row's storage
                // unit; otherwise it shows the stored counts as they are.
                if (allowSelectStorageUnit) {
                    // 用于对比输入框的值
                    unitCountTemp = BarcodeUtil.countConvert(dataBean.getUnitList(),dataBean.getUnitinfo(), dataBean.getStorageUnit(),actCount);
                    getUnitCountTemp = BarcodeUtil.countConvert(dataBean.getUnitList(),dataBean.getUnitinfo(),dataBean.getStorageUnit(),getCount);
                } else {
                    unitCountTemp = actCount;
                    getUnitCountTemp = getCount;
                }

                // Copies kept as effectively final locals so the dialog callback can compare the
                // typed value with what was shown.
                double currCount = unitCountTemp;
                double maxCount = getUnitCountTemp;
                DialogUtil.setCount(getView().getActivity(), unitCountTemp, getUnitCountTemp, 0.0,
                        Util.getString(R.string.dis_must_be_greater_than_0), Util.getString(R.string.dis_insufficient_replenishment), count -> {

                            // The typed value is mapped back to the scan unit: unchanged input
                            // returns the original actCount and input equal to the maximum returns
                            // getCount exactly, e.g. shown 2 of 5 with input 5 gives getCount; a
                            // fractional input with a non-zero current value converts only the
                            // difference and adds it to actCount, and any other input is converted
                            // whole.
                            if (allowSelectStorageUnit){
                                // 输入存储单位和原值不一样，认为需要换算
                                if (count == currCount){
                                    count = actCount;
                                }else if (count == maxCount){
                                    count = getCount;
                                }else if(currCount != 0 && !NumberUtil.isInteger(count)){
                                    // 输入数与当前数的差值换算成扫描单位后加到当前数上
                                    double curr = DoubleUtil.sub(count, currCount);
                                    count = DoubleUtil.doubleAdd(actCount,BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getStorageUnit(),dataBean.getUnitinfo(),curr));
                                }else {
                                    count = BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getStorageUnit(),dataBean.getUnitinfo(),count);
                                }
                            }
                            // sn未全部被删除数量不能小于sn数量
                            if(count < dataBean.getSnList().size()){
                                // Typing a count below the number of attached serials is refused,
                                // since the serials must be removed on the serial screen first.
                                ToastUtil.toastFail("请至唯一码界面删除唯一码以减少数量");
                                return;
                            }
                            // setCount normalises units and turns the typed total into a delta
                            // against oldActCount before counting it.
                            setCount(dataBean, count);
                        });

                //图片
            }else if (view.getId() == R.id.iv_goods_pic){
                // Opens a full-screen view of the row's image URL.
                ShowImageActivity.startActivity(getView().getActivity(),dataBean.getImgUrl());

            }else if(view.getId() == R.id.tv_company){
                // The TextView found under the clicked view anchors the unit popup and shows the
                // chosen unit.
                getUnits(dataBean,view.findViewById(R.id.tv_company),position);

            }else if (view.getId() == R.id.ll_unit) {
                    // Changes the row's storage unit and recomputes the progress text in storage
                    // units.
                    showGoodsUnitPopWindow(dataBean, view.findViewById(R.id.tv_select_unit), false,position);

            }else if(view.getId() == R.id.ll_storage_unit){
                    // Changes only the selected storage unit, which is sent as storageUnit in
                    // submissions and compared with the position's existing unit.
                    showGoodsUnitPopWindow(dataBean, view.findViewById(R.id.tv_storage_unit), true,position);

            }else if(view.getId() == R.id.snBatchFlag){
                // Opens the serial entry screen; its result comes back under
                // REQUEST_CODE_ADD_SERIAL.
                jumpSerialInput(dataBean);
            }

        });

    }

    private AllRepairBean.GoodsListBean snGoodsBean;
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    /**
     * The row is kept in snGoodsBean because the serial screen result in onActivityResult carries
     * no row reference.
     */
    private void jumpSerialInput(GoodsListBean currentGoodsBean) {
        snGoodsBean = currentGoodsBean;
        Util.getString(R.string.common_unique_code_inventory);
        String placement = "上架";
        String title = Util.getString(R.string.common_add_serial_title);
        // The serial screen's limit is what remains plus the serials already attached, e.g. get
        // 10, act 4 and 3 serials allow 9 in total.
        double solicitInCount = currentGoodsBean.getGetCount() - currentGoodsBean.getActCount();
        double snSize = currentGoodsBean.getSnList().size();
        String tipMsg = "上架数量不能大于应上架数量";
        List<SerialAndSerial2Bean>  serialAndSerial2Beans = currentGoodsBean.getSnList();
        // The source position and owner are passed so the serial screen checks serials against
        // where the goods are taken from.
        GoodsAddSerialByPositionActivity.start(getView().getActivity(),placement,title,pickUpData.getPositionsId(),currentGoodsBean.getSkuId(),currentGoodsBean.getBatchNo(),solicitInCount + snSize, tipMsg,serialAndSerial2Beans,pickUpData.getOwnerId(),REQUEST_CODE_ADD_SERIAL);
    }

    private void getUnits(final GoodsListBean goodsListBean, final TextView textView,final int itemPosition) {
        // Fetches the SKU's assist units from the server and rebuilds the row's unit list before
        // showing the popup.
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), goodsListBean.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {

            @Override
            public void onSuccess(List<ErpSkuUnitInfo> responseEntity) {
                // The copy is taken before the emptiness check, so an empty reply returns without
                // touching the row.
                List<ErpSkuUnitInfo> unitInfoList = new ArrayList<>(responseEntity);

                if (CollectionUtil.isEmpty(responseEntity)) {
                    return;
                }
                List<AllRepairBean.GoodsListBean.unitInfo> unitinfolist = new ArrayList<AllRepairBean.GoodsListBean.unitInfo>();
                for (ErpSkuUnitInfo skuUnitInfo : unitInfoList) {
                    // pBaseUnit is parsed as an int, 1 marking the base unit; a non-numeric value
                    // would throw here.
                    AllRepairBean.GoodsListBean.unitInfo unitinfoTemp = new AllRepairBean.GoodsListBean.unitInfo(skuUnitInfo.getUnitId(), skuUnitInfo.getUnitName(), Integer.parseInt(skuUnitInfo.getpBaseUnit()), skuUnitInfo.getCountRate());
                    unitinfolist.add(unitinfoTemp);
                }
                // The row's unit list is replaced with the fresh server data on every tap.
                goodsListBean.setUnitInfoList(unitinfolist);
                List<AllRepairBean.GoodsListBean.unitInfo> finalData = goodsListBean.getUnitInfoList();
                // The popup lists the rebuilt units; position is the index of the chosen one.
                DialogUtil.popupNew(finalData, textView, position -> {
                    BigDecimal CountRate = BigDecimal.ZERO;
                    // A row with no current unit is first set to its base unit so the rate lookup
                    // below has a unit to match.
                    if (TextUtils.isEmpty(goodsListBean.getUnitinfo())) {
                        String primaryUnit = "";
                        for (AllRepairBean.GoodsListBean.unitInfo unitInfo : goodsListBean.getUnitInfoList()) {
                            if (unitInfo.getIsBaseUnit() == 1) {
                                primaryUnit = unitInfo.getUnitName();
                            }
                            continue;
                        }
                        goodsListBean.setUnitinfo(primaryUnit);
                    }
                    // CountRate ends as the rate of the row's current unit; if no unit name
                    // matches it stays zero and the change is abandoned.
                    for (AllRepairBean.GoodsListBean.unitInfo unitInfo : finalData) {
                        if (ObjectUtil.equals(unitInfo.getName(),goodsListBean.getUnitinfo())) {
                            CountRate = unitInfo.getCountRate();
                        }
                    }
                    // A zero rate would make the division meaningless, so nothing changes.
                    if (CountRate.compareTo(BigDecimal.ZERO) == 0) {
                        return;
                    }
                    // A chosen unit with rate zero is likewise ignored.
                    BigDecimal propotion = finalData.get(position).getCountRate();
                    if (propotion.compareTo(BigDecimal.ZERO) == 0) {
                        return;
                    }

                    // multiple is the current rate divided by the chosen rate, to six places with
                    // HALF_UP rounding, e.g. from a rate-12 unit to a rate-1 unit gives 12.
                    BigDecimal multiple = CountRate.divide(propotion, 6, RoundingMode.HALF_UP);
                    goodsListBean.setUnitinfo(finalData.get(position).getUnitName());
                    // All three counts are scaled by multiple so they stay comparable in the new
                    // unit, e.g. get 3 at rate 12 becomes 36 at rate 1.
                    goodsListBean.setGetCount(CountUtil.countToDouble(goodsListBean.getGetCount() * multiple.doubleValue()));
                    goodsListBean.setOldActCount(CountUtil.countToDouble(goodsListBean.getOldActCount() * multiple.doubleValue()));
                    goodsListBean.setActCount(CountUtil.countToDouble(goodsListBean.getActCount() * multiple.doubleValue()));
                    adapter.notifyItemChanged(itemPosition);
                });
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.toastFail(msg);
            }
        });
    }

    private void showGoodsUnitPopWindow(GoodsListBean goodsListBean, TextView textView,boolean isUpdateStorageUnit,int itemPosition) {
        // Lists the row's unitList rather than the server assist units used by getUnits.
        DialogUtil.popupNew(goodsListBean.getUnitList(), textView, position -> {
            String unitName = goodsListBean.getUnitList().get(position).getUnitName();
            // Picking the unit already shown does nothing.
            if (!StringUtil.val(textView.getText().toString()).equals(unitName)) {
                // The storage-unit popup only records the user's choice for submission; counts and
                // progress are untouched.
                if(isUpdateStorageUnit){
                    goodsListBean.setSelectStorageUnit(unitName);
                    adapter.notifyItemChanged(itemPosition);
                }else {
                    // Changing storageUnit alters every conversion for this row, so the progress
                    // text is rebuilt below in storage units.
                    goodsListBean.setStorageUnit(unitName);
                    adapter.notifyItemChanged(itemPosition);
                    double actCount = 0;
                    double getCount = 0;
                    // Required and done counts are converted from each row's scan unit into its
                    // storage unit before summing.
                    for (GoodsListBean dataBean : onLocation.getGoodsList()) {

                        actCount += BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getUnitinfo(), dataBean.getStorageUnit(),dataBean.getActCount());
                        getCount += BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getUnitinfo(), dataBean.getStorageUnit(),dataBean.getGetCount());
                    }
                    getView().getTvSchedule().setText(Util.getString(R.string.dis_completed_supplemented)
                            + CountUtil.countToStr(actCount) + " / " + CountUtil.countToStr(getCount));

                }

            }
        });
    }


    private void setHintDialogListener() {
        // The dialog is dismissed first; the tag set in onClick then decides whether a reset
        // follows.
        hintDialog.setSubmitOnclicklistener(v -> {
            hintDialog.dismiss();
            // Only TAG_RESET leads to an action; any other tag just closes the dialog.
            if (TAG_RESET.equals(v.getTag().toString())) {
                resetLocation();
            }
        });

    }


    /**
     * 处理扫描结果：商品条码、主条码、唯一码、箱码或库位码
     *
     * @param barCode
     */
    private void searchGoods(String barCode) {
        // Empty scans are ignored.
        if (!TextUtils.isEmpty(barCode)) {
            // InterceptUtil trims the scan to the code used for matching; the untrimmed value is
            // still passed to the serial and box checks below.
            final String mainBarcode = InterceptUtil.interceptBarcode(barCode);
            // getGoods also sets match, locks the chosen row and clears scan-first flags for its
            // SKU.
            GoodsListBean goods = getGoods(mainBarcode);
            if (goods != null) {
                // A direct barcode match counts one piece: the target pickCount is the current one
                // plus 1.
                if (match == 1) {
                    replenishment(goods, goods.getPickCount() + 1, "");
                } else {
                    // Other match kinds ask the server how many scan units this barcode stands for
                    // and add that many, e.g. a rate of 6 raises the target pickCount by 6.
                    CommonPresenter.getAssistBarcodeConvert(mainBarcode, goods.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                            // The row is looked up again inside the callback, which repeats the
                            // batch choice and locking against the current counts.
                            final GoodsListBean bean = getGoods(mainBarcode);
                            // The rate is read for the row's current unit.
                            double countRate = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, bean.getUnitinfo());
                            replenishment(bean,bean.getPickCount() + countRate,"");

                        }
                    });
                }
            }else {

                // Rows are matched by main barcode, ignoring case, and candidates are
                // de-duplicated by SKU barcode so the same SKU appears once.
                mainGoodsList.clear();
                // 按主条码匹配商品
                for (GoodsListBean goodsBean : goodsList){
                    if (!TextUtils.isEmpty(goodsBean.getMainBarcode()) && mainBarcode.equalsIgnoreCase(goodsBean.getMainBarcode()) ){

                        // A random unique key lets the goods picker's result be matched back to
                        // exactly this row in onActivityResult.
                        if (TextUtils.isEmpty(goodsBean.getUniqueKey())) {
                            goodsBean.setUniqueKey(UUID.randomUUID().toString());
                        }

                        // The set is rebuilt from the current candidates for each matching row.
                        Set<String> set = new HashSet<>();
                        for (AllRepairBean.GoodsListBean goodsBean1 : mainGoodsList){
                            set.add(goodsBean1.getSkuBarcode());
                        }

                        if (!set.contains(goodsBean.getSkuBarcode())) {
                            mainGoodsList.add(goodsBean);
                        }
                    }
                }
                // When main-barcode candidates exist the method returns here, so serial, box and
                // location checks never run for this scan.
                if (!mainGoodsList.isEmpty()) {
                    // A single candidate is counted directly as one piece.
                    if ( mainGoodsList.size() == 1) {
                        final GoodsListBean bean = mainGoodsList.get(0);
                        //主条码唯一直接增一
                        replenishment(bean,bean.getPickCount() + 1,"");
                    }else {
                        //当前配置了自动匹配主条码，点击主条码不弹出商品选择器，自动匹配应补的商品中匹配且未满足的批次增 1
                        if (isAutoMatchMainBarcode) {
                            GoodsListBean getLoacGoods = null;
                            // With auto-match, the first candidate whose actCount is still below
                            // its getCount gets one piece added. If none qualifies, a shortage
                            // toast is shown and nothing is counted.
                            for (GoodsListBean bean : mainGoodsList) {
                                //未满足
                                if (bean.getActCount() < bean.getGetCount()) {
                                    getLoacGoods = bean;
                                    break;
                                }
                            }
                            // No candidate with room left means a shortage toast and nothing
                            // counted.
                            if (getLoacGoods == null) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_shortage_of_goods));
                                return;
                            }
                            replenishment(getLoacGoods,getLoacGoods.getPickCount() + 1,"");
                        }else {
                            // The picker returns through onActivityResult with
                            // StringKey.REQUESTCODE and the chosen row's SKU and unique key.
                            SelectGoodsActivity.start(getView().getActivity(),mainGoodsList);
                        }

                    }
                    return;
                }

                //如果没有找到商品，条码为sn码
                if (match == 0) {
                    // Serial lookup is tried only when at least one row is serial-tracked; the
                    // check needs one such row, not a row for the scanned SKU.
                    boolean isSn =false;
                    // The loop stops at the first serial-tracked row, so checkSn is called once
                    // per scan.
                    for (GoodsListBean goodsBean : goodsList){
                        if("1".equals(goodsBean.getIsSn())){
                            // checkSn falls back to the box and location lookup when the code is
                            // not a serial.
                            checkSn(barCode);
                            isSn = true;
                            break;
                        }
                    }
                    // With data false, shelves looks the code up as a box first; a failed box
                    // lookup then tries it as a location.
                    if (!isSn ) {
                        //条码不是sn码，有可能是箱码或库位码
                        shelves(barCode, false);

                    }

                }
            }
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through onBack, so leaving with counted goods asks
        // for confirmation.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (OnClickUtils.isFirstClick())
                onBack();
            // Returning true stops the system from also closing the activity.
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip all handling but still reach the superclass call at the end.
        if (resultCode == Activity.RESULT_OK){
            // 1089：选择商品返回
            if (requestCode == StringKey.REQUESTCODE){

                // The picker returns the SKU id and the unique key assigned in searchGoods.
                String selectGoodsSkuId = data.getStringExtra("SELECT_GOODS");
                String selectGoodsUniqueKey = data.getStringExtra("SELECT_GOODS_UNIQUE_KEY");

                boolean isHaveSelectGoods = false;
                GoodsListBean bean = null;
                // Both the key and the SKU must match a current candidate; if the candidate list
                // changed meanwhile, nothing is counted.
                for (GoodsListBean goodsListBean : mainGoodsList){
                    if (ObjectUtil.equals(selectGoodsUniqueKey,goodsListBean.getUniqueKey()) && goodsListBean.getSkuId().equals(selectGoodsSkuId)){
                        isHaveSelectGoods = true;
                        bean = goodsListBean;
                        break;
                    }
                }
                // The chosen row is counted as one piece, like a single main-barcode match.
                if (isHaveSelectGoods){
                    replenishment(bean,bean.getPickCount() + 1,"");
                    return;
                }
            }else if (requestCode == REQUEST_CODE_SET_GICHIKA) {
                // The robot URL screen returned, so the position list is sent again with the new
                // URL.
                getPositionList();
            }else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                // The serial screen returns the full serial list for snGoodsBean as JSON under
                // "snList".
                String resultStr = data.getStringExtra(  "snList");
                List<SerialAndSerial2Bean> snList1 = null;
                // The default of 1 is only kept when no list came back, and then nothing is
                // counted.
                double eachAdd = 1;
                // An empty or missing result string leaves the row untouched.
                if (StringUtil.isNotEmpty(resultStr)) {
                    snList1 = GsonUtil.jsonToList(resultStr, SerialAndSerial2Bean.class);
                    if (CollectionUtil.isEmpty(snList1)) {
                        snList1 = new ArrayList<>();
                    }

                    // The count changes by the difference between the new and old serial lists,
                    // e.g. 3 serials before and 5 returned add 2, while 1 returned removes 2.
                    if (CollectionUtil.isNotEmpty(snGoodsBean.getSnList())) {
                        eachAdd = snList1.size() - snGoodsBean.getSnList().size();
                    }else{
                        eachAdd = snList1.size();
                    }

                    // The returned list replaces the old one rather than being merged.
                    snGoodsBean.setSnList(snList1);
                    // A null batch takes the empty-batch branch of replenishment, which finds the
                    // row again by SKU, batch and position.
                    replenishment(snGoodsBean, snGoodsBean.getPickCount() + eachAdd, null);
                }

            }

        }
        // The superclass always sees the result, whatever branch ran above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onBack() {
        // Leaving is confirmed only when cacheList holds an entry with a positive pickCount;
        // otherwise the screen closes at once.
        if (cacheList != null && cacheList.size() > 0) {
            // The list is built only to learn whether anything is pending; nothing is sent from
            // here.
            List<CatchGoodsBean> catchgoodslist = new ArrayList<>();
            for (GoodsListBean cacheListDatum : cacheList) {
                CatchGoodsBean goodsBean = new CatchGoodsBean();
                SnListBean snListBean = new SnListBean();
                goodsBean.setBatchNo(cacheListDatum.getBatchNo());
                goodsBean.setPositionsId(cacheListDatum.getInPositionsId() + "");
                goodsBean.setSkuId(cacheListDatum.getSkuId());
                goodsBean.setBarcode(cacheListDatum.getSkuBarcode());
                goodsBean.setWarehouseId(DFCacheHelper.getStore());
                goodsBean.setStock(cacheListDatum.getPickCount());
                goodsBean.setCarStock(cacheListDatum.getActCount() + "");

                if (CollectionUtil.isNotEmpty(cacheListDatum.getSnList())) {
                    List<SerialAndSerial2Bean> serial1SerialAndSerial2BeanSnDetailList = new ArrayList<>();
                    for (SerialAndSerial2Bean serialAndSerial2Bean : cacheListDatum.getSnList()) {
                        if("0".equals(serialAndSerial2Bean.getPositionsId()) && !StringUtil.isNotEmpty(serialAndSerial2Bean.getPositionsId())){
                            continue;
                        }
                        serial1SerialAndSerial2BeanSnDetailList.add(serialAndSerial2Bean);
                    }
                    goodsBean.setSnDetailList(serial1SerialAndSerial2BeanSnDetailList);
                }
                // Entries whose pickCount dropped to zero or below do not count as pending.
                if (cacheListDatum.getPickCount() > 0){
                    catchgoodslist.add(goodsBean);
                }
                if ("1".equals(cacheListDatum.getIsSn()) && cacheListDatum.getSnList()!=null && cacheListDatum.getSnList().size()>1){
                    snListBean.setPositionsId(cacheListDatum.getInPositionsId() + "");
                    snListBean.setSkuId(cacheListDatum.getSkuId());
                    snListBean.setSnList(cacheListDatum.getSnList());
                }
            }

            // Confirming closes the screen without submitting, so the counted amounts are dropped.
            if (catchgoodslist.size() > 0) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_return_prompt_for_replenishment), view -> getView().getActivity().finish());
            } else {
                getView().getActivity().finish();
            }

        } else {
            getView().getActivity().finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Reset asks first, because it discards all counts, scanned boxes and serials.
        if (id == R.id.tv_reset_position) {
            hintDialog.setTitle(Util.getString(R.string.dis_replenishment_reset_tips));
            hintDialog.setTag(TAG_RESET);
            hintDialog.show();
        } else if (id == R.id.btn_pick_up) {
            // With boxes scanned, unboxing off and a box spread over several positions, one-key
            // submission is refused with a fail sound.
            if (!CollectionUtil.isEmpty(boxList) && !repairSetBean.getUnboxing() && boxGoodsHasMorePositions) {
                PrintUtil.toastMakeText(Util.getString(R.string.dis_repair_box_limit));
                Util.playFail();
                return;
            }
            // Nothing loaded means nothing to submit.
            if (CollectionUtil.isEmpty(goodsList))
            {
                return;
            }
            // One-key submission runs only after the user confirms.
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_one_key_repair_promote), view1 -> oneKeyShelves());
        }
    }

    /**
     * 重置维护商品集合
     */
    private void resetLocation() {
        // goodsList can still be null if the first load has not finished.
        if (goodsList != null) {
            this.goodsList.clear();
        }
        // Counts, serial lookups, boxes and box positions are all cleared so the reloaded order
        // starts with nothing pending.
        cacheList.clear();
        snList.clear();
        boxList.clear();
        boxBeanList.clear();
        allNeedPick = 0;
        // Progress and text are cleared at once; they are set again when the reload arrives.
        getView().getPbProgress().setProgress(0);
        getView().getTvSchedule().setText("");
        getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());
        // Reloads the order from the server so the rows show quantities left after the submit.
        getAllRepairList(pickUpData.getRepId());
        // The adapter is refreshed with the cleared list until the reload replaces it.
        adapter.setNewData(goodsList);
        boxGoodsHasMorePositions = false;
    }

    /**
     * 根据已拣数量更新扫描提示
     */
    private void isShowPickbtn() {
        // The hint is set once per cache entry, so the last entry's pickCount decides which text
        // stays shown.
        if (cacheList != null && cacheList.size() > 0) {
            // A positive pickCount switches the hint to ask for a location, since a location scan
            // submits the counted goods.
            for (GoodsListBean cacheListBean : cacheList) {
                if (cacheListBean.getPickCount() > 0) {
                    getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn_location) + BoxUtil.getBoxStr());
                } else {
                    getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());
                }
            }
        }
    }

    private void setCount(GoodsListBean goodsListBean, double count) {
        // When the row is in a non-base unit, its counts and the typed count are all converted to
        // the base unit by that unit's rate, e.g. rate 12 and input 2 become 24.
        if (!CollectionUtil.isEmpty(goodsListBean.getUnitInfoList())) {
            String primaryUnit = "";
            for (AllRepairBean.GoodsListBean.unitInfo unitInfo : goodsListBean.getUnitInfoList()) {
                if (unitInfo.getIsBaseUnit() == 1) {
                    primaryUnit = unitInfo.getUnitName();
                }
                continue;
            }
            // Every unit entry is visited because of continue; only the entry matching the row's
            // current unit converts.
            for (AllRepairBean.GoodsListBean.unitInfo unitInfo : goodsListBean.getUnitInfoList()) {
                if (!TextUtils.isEmpty(goodsListBean.getUnitinfo()) &&
                        goodsListBean.getUnitinfo().equals(unitInfo.getUnitName()) && unitInfo.getIsBaseUnit() == 0) {
                    goodsListBean.setGetCount(goodsListBean.getGetCount() * unitInfo.getCountRate().doubleValue());
                    goodsListBean.setActCount(goodsListBean.getActCount() * unitInfo.getCountRate().doubleValue());
                    goodsListBean.setOldActCount(goodsListBean.getOldActCount() * unitInfo.getCountRate().doubleValue());
                    goodsListBean.setUnitinfo(primaryUnit);
                    // The typed count is converted too, so it stays in the same unit as
                    // oldActCount for the comparison below.
                    count = count * unitInfo.getCountRate().doubleValue();
                    continue;
                }
            }
        }
        // Only totals at or above oldActCount are counted; replenishment receives count minus
        // oldActCount as the target pickCount, e.g. old 0 and input 5 target 5, while a total
        // below oldActCount does nothing.
        if (count >= goodsListBean.getOldActCount()) {
            replenishment(goodsListBean, count - goodsListBean.getOldActCount(), goodsListBean.getBatchNo());
        }

    }

    /**
     * 设置进度条
     */
    private void setProgressBar() {
        // Progress is actCountSum over allNeedPick, e.g. 6 of 8 gives 0.75 and a bar value of 75.
        double value = 0;
        value = onLocation.getActCountSum();
        // Computed before the check below; the bar is still set even when the screen is closing.
        float progress = (float) (value / allNeedPick);
        getView().getTvSchedule().setText(Util.getString(R.string.dis_completed_supplemented) + CountUtil.countToStr(value) + " / " + CountUtil.countToStr(allNeedPick));
        /*启用单位换算后，进度条显示转换到存储单位的数量 begin*/
        if (allowSelectStorageUnit) {
            // In multi-unit mode the text is rewritten with the done total in storage units and a
            // required total converted the same way.
            double actTempCount =  onLocation.getActCountSumByUnit();
            double getTempCount = 0.0;
            for (AllRepairBean.GoodsListBean dataBean : onLocation.getGoodsList()) {
                getTempCount += BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getUnitinfo(),dataBean.getStorageUnit(),dataBean.getGetCount());
            }
            getView().getTvSchedule().setText(Util.getString(R.string.dis_completed_supplemented) + CountUtil.countToStr(actTempCount) + " / " + CountUtil.countToStr(getTempCount));
        }
        /*启用单位换算后，进度条显示转换到存储单位的数量 end*/
        if (allNeedPick == 0) {
            // A required total of zero closes the screen, because the order has nothing left to
            // count.
            getView().getActivity().finish();
        }
        // The fraction is scaled to a percentage for the bar.
        getView().getPbProgress().setProgress(progress * 100);
    }

    /**
     * 进行商品的增货
     *
     * @param count
     */
    private void replenishment(GoodsListBean goodsListBean,double count,String batchNo) {

        // An empty batch number means the caller passed a row found by barcode, serial or picker,
        // so the matching row is looked up again by SKU, batch and position and the first one
        // whose pickCount does not exceed getCount is updated.
        if (TextUtils.isEmpty(batchNo)) {

            // The first row that passes the check is counted and becomes the row moved to the top
            // below.
            for (GoodsListBean goodsBean : goodsList) {
                if ((goodsListBean.getSkuId() + goodsListBean.getBatchNo() + goodsListBean.getInPositionsId())
                        .equals(goodsBean.getSkuId() + goodsBean.getBatchNo() + goodsBean.getInPositionsId())) {

                    if (goodsBean.getPickCount() <= goodsBean.getGetCount()) {
                        goodsListBean = goodsBean;
                        oneBeathrepair(goodsBean, count);
                        break;
                    }
                }
            }
        } else {
            // A batch number comes from a typed quantity: current flags are cleared on all rows
            // and the given row is locked and marked current before counting.
            for (GoodsListBean goodsBean : goodsList) {
                goodsBean.setCurrent(false);
                goodsListBean.setLocking(false);
            }
            // Lock and current flags are set after the loop so the given row ends as the current
            // one.
            goodsListBean.setLocking(true);
            goodsListBean.setCurrent(true);

            oneBeathrepair(goodsListBean, count);
        }

        // The counted row moves to the top and loses its scan-first flag, since counting it is
        // proof of a scan or an allowed entry.
        for (GoodsListBean goodsBean : goodsList) {
            if ((goodsListBean.getSkuId() + goodsListBean.getBatchNo() + goodsListBean.getInPositionsId())
                    .equals(goodsBean.getSkuId() + goodsBean.getBatchNo() + goodsBean.getInPositionsId())) {
                goodsBean.setConfirmGoods(false);
                goodsList.remove(goodsBean);
                goodsList.add(0,goodsBean);
                break;
            }
        }
        getView().getRecyclerView().scrollToPosition(0);
        adapter.setNewData(goodsList);
        // Totals are re-summed over all goods because a scan may have changed any row, including
        // one reached through a different object in goodsList.
        double tempCount = 0;
        double tempCountu = 0;
        for (GoodsListBean dataBean : onLocation.getGoodsList()) {
            tempCount += dataBean.getActCount();
            /*启用单位换算后，进度条显示转换到存储单位的数量 begin*/
            if (allowSelectStorageUnit) {
                tempCountu += BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getUnitinfo(), dataBean.getStorageUnit(),dataBean.getActCount());
            }
            /*启用单位换算后，进度条显示转换到存储单位的数量 end*/
        }
        onLocation.setActCountSum(tempCount);
        onLocation.setActCountSumByUnit(tempCountu);
        setProgressBar();
        // The success sound plays at the end of every call.
        Util.playSuccess();
    }


    private void oneBeathrepair(GoodsListBean dataBeans,double counts) {
        // counts is the wanted pickCount; the amount added is the difference, e.g. pickCount 3 and
        // counts 4 add 1, and a smaller target gives a negative amount that lowers actCount.
        double count = counts - dataBeans.getPickCount();

        // The added amount is checked against getCount only.
        if (count <= dataBeans.getGetCount()) {
            dataBeans.setActCount(dataBeans.getActCount() + count);
            dataBeans.setCurrent(true);

            // The first row with the same SKU and batch moves to the top, whatever its position.
            for (GoodsListBean goodsBean : goodsList) {
                if ((dataBeans.getSkuId() + dataBeans.getBatchNo()).equals(goodsBean.getSkuId() + goodsBean.getBatchNo())) {
                    goodsList.remove(goodsBean);
                    goodsList.add(0, goodsBean);
                    break;
                }
            }
            // Entries merge on SKU, position and batch, with StringUtil.equals used for the batch;
            // a match raises pickCount and lowers useStock by the same amount, otherwise the row
            // joins cacheList holding just this amount.
            if (cacheList != null && cacheList.size() != 0) {
                boolean isSearch = false;
                for (GoodsListBean cacheListBeans : cacheList) {
                    // The loop does not stop at a match, so every matching entry is updated.
                    if ((cacheListBeans.getSkuId() + cacheListBeans.getInPositionsId()).equals(dataBeans.getSkuId() + dataBeans.getInPositionsId()) && StringUtil.equals(cacheListBeans.getBatchNo(), dataBeans.getBatchNo())) {
                        cacheListBeans.setUseStock(cacheListBeans.getUseStock() - count);
                        cacheListBeans.setPickCount(cacheListBeans.getPickCount() + count);

                        isSearch = true;
                    }
                }
                // A new entry is the row object itself, so later changes to the row's counts are
                // seen in cacheList too.
                if (!isSearch) {
                    dataBeans.setPickCount(count);
                    dataBeans.setUseStock(dataBeans.getUseStock() - count);
                    cacheList.add(dataBeans);
                }

            } else {
                dataBeans.setPickCount(count);
                dataBeans.setUseStock(dataBeans.getUseStock() - count);
                cacheList.add(dataBeans);
            }
            isShowPickbtn();
        } else {
            // An amount above getCount is refused with a silent toast and no state changes.
            ToastUtil.toastFailNoSpeak(Util.getString(R.string.dis_insufficient_replenishment));
        }


    }

    /**
     * 获取商品集合
     */
    private void getAllRepairList(final String repId) {
        // The spinner is hidden in onSuccess and again in onComplete, whichever comes first.
        getView().showProgress(true);
        model.getAllRepairList("" + repId, new DFHttpCallBack<DFResponse<AllRepairBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<AllRepairBean> response) {
                getView().showProgress(false);
                // Only code 200 loads data; other codes show the message with its context id.
                if(response.getCode() == 200){
                    onLocation = response.getResult().getData();
                    // The required total is taken from the server sum, not summed from the rows.
                    allNeedPick = onLocation.getGetCountSum();
                    /*获取绑定SKU的单位列表*/
                    if (allowSelectStorageUnit && !CollectionUtil.isEmpty(onLocation.getGoodsList())){
                        // With multi-unit handling, unit lists are fetched first and
                        // getinpositionsdetail is called from that request's onComplete.
                        getGoodsInfosBySkuIds();
                    }else{
                        // Without multi-unit handling the rows are shown straight away.
                        getinpositionsdetail();
                    }
                }else {
                    ToastUtil.toastFail(response.getMsg(),response.getResult().getContextId());
                }

            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                // The view may be gone if the screen closed while the request ran.
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }
        });
    }
    private void  getinpositionsdetail(){
        // The success sound plays on each load, including reloads after a submit.
        Util.playSuccess();
        // From here goodsList refers to the freshly loaded rows; the previous rows are no longer
        // shown.
        goodsList = onLocation.getGoodsList();
        // The robot receives the position list only until one send succeeds.
        if (!isSendMessage) {
            getPositionList();
        }
        // useStock starts as get minus act, and every row is forced to batch mode, which makes
        // getGoods fill matching rows one after another.
        for (GoodsListBean goodsListBean : goodsList) {
            goodsListBean.setUseStock(goodsListBean.getGetCount() - goodsListBean.getActCount());
            // Forcing "1" means getGoods always takes its first-unfilled-row path for loaded rows.
            goodsListBean.setIsBatch("1");
            //补货货位明细需要先扫码
            if (isNeedConfirmationGoods) {
                if (!TextUtils.isEmpty(goodsListBean.getSkuBarcode())) {
                    goodsListBean.setConfirmGoods(true);
                }
            }
        }
        // Rows that match a remaining cache entry by SKU and position take over its getCount and
        // pickCount.
        if (cacheList != null && cacheList.size() > 0) {
            for (GoodsListBean cacheListBean : cacheList) {
                for (GoodsListBean goodsBean : goodsList) {
                    if ((cacheListBean.getSkuId() + cacheListBean.getInPositionsId()).equals(goodsBean.getSkuId() + goodsBean.getInPositionsId())) {
                        goodsBean.setGetCount(cacheListBean.getGetCount());
                        goodsBean.setPickCount(cacheListBean.getPickCount());
                    }
                }
            }
        }
        adapter.setNewData(goodsList);
        // The progress update also closes the screen when the order requires nothing.
        setProgressBar();
    }

    /**
     * 获取商品信息
     *
     * @param ktm
     */
    private void getSelectsn(final String ktm) {
        model.getSelectsn(ktm, pickUpData.getOwnerId(), new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if(response.getCode() == 200){
                    if (response.getResult().getData() != null) {
                        //判断是否扫描过
                        if (snList != null && snList.size() > 0) {
                            for (Map<String, String> m : snList) {
                                String a = m.get("sn");
                                String b = m.get("skuId");
                                if ((a + b).equals(ktm + response.getResult().getData())) {
                                    PrintUtil.toastMakeText(Util.getString(R.string.dis_sequence_umber_delivered));
                                    Util.playFail();
                                    return;
                                }
                            }


                            Map map = new HashMap<String, String>(16);
                            map.put("sn", ktm);
                            map.put("skuId", response.getResult().getData());
                            snList.add(map);
                        } else {
                            Map map = new HashMap<String, String>(16);
                            map.put("sn", ktm);
                            map.put("skuId", response.getResult().getData());
                            snList.add(map);
                        }
                    }
                    for (GoodsListBean goodsBean : goodsList) {
                        boolean isSearch = false;
                        if (goodsBean.getSkuId().equalsIgnoreCase(response.getResult().getData())) {
                            if (goodsBean.getPickCount() == 0) {
                                replenishment(goodsBean,goodsBean.getOldActCount() + 1,"");
                            } else {
                                replenishment(goodsBean,goodsBean.getPickCount() + 1,"");
                            }
                            isSearch = true;
                            goodsBean.setLocking(true);
                        } else {
                            goodsBean.setLocking(false);
                        }
                        if (!isSearch) {
                            if (boxList.contains(ktm.toUpperCase())) {
                                ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                                return;
                            }
                            searchBoxCode(ktm);
                        } else {
                            Util.playSuccess();
                        }
                    }
                    adapter.setNewData(goodsList);

                }else {
                    ToastUtil.toastFail(response.getMsg(),response.getResult().getContextId());
                }

            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }
        });

    }

    private void checkSn( final String serialNo) {
        // Checks the scanned code as an outbound serial for the owner and current store; codes
        // that are not serials end in onError, which tries them as a box.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(serialNo), pickUpData.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(),false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() == 200) {
                    List<SerizDetailBean> snGoodsBeans = response.getResult().getData();
                    //未找到SN的既视为箱码
                    if (snGoodsBeans == null || snGoodsBeans.size() == 0) {
                        // An empty reply is routed through onError, the same as a failed request,
                        // so the code is tried as a box.
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    SerizDetailBean snGoodsBean = snGoodsBeans.get(0);
                    // A reply without a SKU means the code is not a serial, so it is tried as a
                    // box.
                    if (TextUtils.isEmpty(snGoodsBean.getSkuId())){//查找不到该sn 相当于箱码
                        onError(serialNo);
                        return;
                    }
                    // Serials with a recorded position must be on the order's source position,
                    // still in stock, and in the current store.
                    if (StringUtil.isNotEmpty(snGoodsBean.getPositionsId())) {
                        // A serial sitting on another position is refused with that position's
                        // name, or a placeholder when it has none.
                        if (!pickUpData.getPositionsId().equals(snGoodsBean.getPositionsId())) {
                            ToastUtil.toastFail(String.format("当前唯一码所在货位%s，无法上架！", snGoodsBean.getPositionsName() == null ? "为空" : snGoodsBean.getPositionsName()));
                            return;
                        }

                        //未出库的序列号不能被再次扫描
                        if (!"1".equals(snGoodsBean.getResidualQuantity())) {
                            // A residual quantity other than "1" means the serial is not
                            // available, so the scan is refused.
                            ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + serialNo + Util.getString(R.string.common_add_serial_serial_no_existed) + "/" + Util.getString(R.string.common_add_serial_serial_out), response.getResult().getContextId());
                            return;
                        }

                        // A serial stored in another warehouse is refused.
                        if (!(DFCacheHelper.getStore()).equals(snGoodsBean.getWarehouseId())) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                            return;
                        }
                    }

                    // Unless some row in the list has the serial's SKU, the scan is rejected.
                    boolean hasSku = false;
                    for (GoodsListBean goodsListBean : goodsList) {
                        //当前商品中有该唯一码的商品才走后续的逻辑
                        if (goodsListBean.getSkuId().equals(snGoodsBean.getSkuId())) {
                            hasSku = true;
                            break;
                        }
                    }
                    if (!hasSku) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                        return;
                    }
                    boolean isSearch = false;
                    // The serial bean carries both serial numbers, batch, SKU and position so it
                    // can be submitted and compared for duplicates.
                    SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snGoodsBean.getSerialNo(), snGoodsBean.getSerialNo2(), snGoodsBean.getBatchNo(), "", snGoodsBean.getSkuId(),snGoodsBean.getPositionsId());
                    //标记扫描到的是哪个唯一码
                    if (serialNo.equalsIgnoreCase(snGoodsBean.getSerialNo())) {
                        // Flags record which of the two serial numbers was scanned, ignoring case;
                        // both flags can be set when the numbers are equal.
                        serialAndSerial2Bean.setSearchSn1(true);
                    }

                    if (serialNo.equalsIgnoreCase(snGoodsBean.getSerialNo2())) {
                        serialAndSerial2Bean.setSearchSn2(true);
                    }
                    //遍历当前商品
                    for (GoodsListBean goodsListBean : goodsList) {
                        // Only a row with the same SKU and batch, null batches compared as "", can
                        // take the serial; the first such row is used.
                        if (!(goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo())).equals(snGoodsBean.getSkuId() + StringUtil.val(snGoodsBean.getBatchNo()))) {
                            continue;
                        }
                        //唯一码已经存在，再扫描提示：唯一码已被扫描
                        if (StringUtil.isNotEmpty(serialAndSerial2Bean.getPositionsId()) && goodsListBean.getSnList().contains(serialAndSerial2Bean)) {
                            // Duplicates are checked only for serials that have a position, using
                            // the list's contains on the serial bean.
                            ToastUtil.toastFail(Util.getString(R.string.common_sn_has_scaned));
                            return;
                        }
                        // A row takes one more serial only while pickCount plus 1 stays within
                        // getCount.
                        if (goodsListBean.getPickCount() + 1 <= goodsListBean.getGetCount()) {
                            goodsListBean.getSnList().add(serialAndSerial2Bean);
                            // The first serial for a row targets oldActCount plus 1; later ones
                            // target pickCount plus 1, so each adds one piece.
                            if (goodsListBean.getPickCount() == 0) {
                                replenishment(goodsListBean,goodsListBean.getOldActCount() + 1,"");
                            } else {
                                replenishment(goodsListBean,goodsListBean.getPickCount() + 1,"");
                            }
                        } else {
                            // A full row refuses the serial silently, but it still counts as
                            // found, so no box lookup follows.
                            ToastUtil.toastFailNoSpeak(Util.getString(R.string.dis_insufficient_replenishment));
                        }
                        isSearch = true;
                        break;
                    }
                    // Without a row for the serial's SKU and batch, the code is tried as a box.
                    if (!isSearch) {
                        searchBoxCode(serialNo);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                // A code already accepted as a box is refused before another box lookup.
                if (boxList.contains(serialNo.toUpperCase())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                    return;
                }
                searchBoxCode(serialNo);
            }

        });
    }

    private void shelves(String positionId, boolean data) {
        // Both lists are rebuilt from cacheList on every location or box scan.
        List<CatchGoodsBean> catchgoodslist = new ArrayList<>();
        List<SnListBean> snListBeans = new ArrayList<>();
        // The positionId parameter carries the scanned code, which may be a box or a location.
        for (GoodsListBean cacheListDatum : cacheList) {
            CatchGoodsBean goodsBean = new CatchGoodsBean();
            SnListBean snListBean = new SnListBean();

            goodsBean.setBatchNo(cacheListDatum.getBatchNo());
            goodsBean.setPositionsId(cacheListDatum.getInPositionsId() + "");
            goodsBean.setSkuId(cacheListDatum.getSkuId());
            goodsBean.setBarcode(cacheListDatum.getSkuBarcode());
            goodsBean.setWarehouseId(DFCacheHelper.getStore());
            goodsBean.setStock(cacheListDatum.getPickCount());
            goodsBean.setCarStock(cacheListDatum.getActCount() + "");
            // Box codes recorded on the row travel with the entry.
            goodsBean.setBoxNoList(cacheListDatum.getBoxNoList());
            /**
             * 多单位多存储单位
             */
            goodsBean.setPositionStorageUnit(cacheListDatum.getPositionStorageUnit());
            // The user's selected storage unit is sent as storageUnit, next to the position's
            // existing unit.
            goodsBean.setStorageUnit(cacheListDatum.getSelectStorageUnit());
            goodsBean.setGoodsName(cacheListDatum.getGoodsName());
            if (CollectionUtil.isNotEmpty(cacheListDatum.getSnList())) {
                List<SerialAndSerial2Bean> serialAndSerial2BeanSnDetailList = new ArrayList<>();
                // Only serials accepted by isNotEmptyByPositionId go into the submission detail.
                for (SerialAndSerial2Bean serialAndSerial2Bean : cacheListDatum.getSnList()) {
                    if (StringUtil.isNotEmptyByPositionId(serialAndSerial2Bean.getPositionsId())) {
                        serialAndSerial2BeanSnDetailList.add(serialAndSerial2Bean);
                    }
                }
                goodsBean.setSnDetailList(serialAndSerial2BeanSnDetailList);
            }
            // Only entries with a positive pickCount are submitted.
            if (cacheListDatum.getPickCount() > 0) {
                catchgoodslist.add(goodsBean);
            }
            // The separate serial list only includes serial-tracked rows with more than one
            // serial.
            if ("1".equals(cacheListDatum.getIsSn()) && cacheListDatum.getSnList() != null && cacheListDatum.getSnList().size() > 1) {
                snListBean.setPositionsId(cacheListDatum.getInPositionsId() + "");
                snListBean.setSkuId(cacheListDatum.getSkuId());
                snListBean.setSnList(cacheListDatum.getSnList());
                snListBeans.add(snListBean);
            }
        }
        // A code already scanned as a box is refused whatever the data flag says.
        if (!boxList.contains(positionId.toUpperCase())) {
            // data true means the code is a location: with counted entries it is resolved and
            // submitted, with none the user is told to scan goods first.
            if (data) {
                if (catchgoodslist.size() > 0) {
                    getLocation(catchgoodslist, GsonUtil.gsonString(snListBeans), positionId);
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn));
                }
            } else {
                // data false sends the code to the box lookup, whose failure comes back here with
                // data true.
                searchBoxCode(positionId);
            }
        } else {
            ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
        }

    }

    //一键上架
    private void oneKeyShelves() {
        // The one-key action is recorded as a user event before the submission is built.
        UserEventManager.getInstance().saveUserAction(UserAction.REPLENISH_ONE_KEY_SHELF);
        List<CatchGoodsBean> catchgoodslist = new ArrayList<>();
        List<SnListBean> snListBeans = new ArrayList<>();
        // The loop variable shadows the cacheList field, so this loop reads goodsList; every
        // loaded row is submitted whatever was scanned.
        for (GoodsListBean cacheList : goodsList) {
            CatchGoodsBean goodsBean = new CatchGoodsBean();
            goodsBean.setBatchNo(cacheList.getBatchNo());
            goodsBean.setPositionsId(cacheList.getInPositionsId() + "");
            goodsBean.setSkuId(cacheList.getSkuId());
            goodsBean.setBarcode(cacheList.getSkuBarcode());
            goodsBean.setWarehouseId(DFCacheHelper.getStore());
            // Stock and carStock are the row's full required count, e.g. a row needing 8 submits 8
            // even if 3 were scanned.
            goodsBean.setStock(cacheList.getGetCount());
            goodsBean.setCarStock(cacheList.getGetCount() + "");
            goodsBean.setGoodsName(cacheList.getGoodsName());
            goodsBean.setPositionsName(cacheList.getInPositionsName());
            goodsBean.setSkuName(cacheList.getSpecNo());
            goodsBean.setBoxNoList(cacheList.getBoxNoList());
            /**
             * 多单位多存储单位
             */
            goodsBean.setPositionStorageUnit(cacheList.getPositionStorageUnit());
            goodsBean.setStorageUnit(cacheList.getSelectStorageUnit());

            catchgoodslist.add(goodsBean);
        }
        // This loop reads the cacheList field, so serial lists come only from rows that were
        // counted.
        for (GoodsListBean cacheListDatum : cacheList) {
            SnListBean snListBean = new SnListBean();
            if ("1".equals(cacheListDatum.getIsSn()) && cacheListDatum.getSnList() != null && cacheListDatum.getSnList().size() > 1) {
                snListBean.setPositionsId(cacheListDatum.getInPositionsId() + "");
                snListBean.setSkuId(cacheListDatum.getSkuId());
                snListBean.setSnList(cacheListDatum.getSnList());
                snListBeans.add(snListBean);
            }
        }

        //多单位多存储单位启用时，对比商品的可上架存储单位和存储单位
        if(allowSelectStorageUnit) {

            //存放库位存储单位和存储单位不一致的商品列表
            List<CatchGoodsBean> catchgoodslist2 = new ArrayList<>();
            // A row is listed when its position already has a storage unit that differs from the
            // one selected for it.
            for (CatchGoodsBean catchgoodsbean : catchgoodslist) {
                if (!TextUtils.isEmpty(catchgoodsbean.getPositionStorageUnit()) &&
                        !catchgoodsbean.getPositionStorageUnit().equals(catchgoodsbean.getStorageUnit())) {
                    catchgoodslist2.add(catchgoodsbean);
                }
            }
            //只提示前三个
            if (catchgoodslist2.size() > 0) {
                // The warning names at most three rows, e.g. five mismatches show three lines
                // followed by ",...".
                StringBuilder sbDialogContent = new StringBuilder();
                for (CatchGoodsBean catchgoodsbean : catchgoodslist2) {
                    // indexOf finds the row's first position in the list, so the loop stops at the
                    // fourth entry.
                    if (catchgoodslist2.indexOf(catchgoodsbean) == 3) {
                        break;
                    }
                    if (!TextUtils.isEmpty(sbDialogContent.toString())) {
                        sbDialogContent.append(",\r\n");
                    }
                    sbDialogContent.append("当前");
                    sbDialogContent.append(catchgoodsbean.getGoodsName());
                    sbDialogContent.append("货品在");
                    sbDialogContent.append(catchgoodsbean.getPositionsName());
                    sbDialogContent.append("货位的存储单位将从\"");
                    sbDialogContent.append(catchgoodsbean.getPositionStorageUnit());
                    sbDialogContent.append("\"修改为\"");
                    sbDialogContent.append(catchgoodsbean.getStorageUnit());
                    sbDialogContent.append("\"");

                }
                // The ellipsis shows that more rows than the three named are affected.
                if (catchgoodslist2.size() > 3) {
                    sbDialogContent.append(",...");
                }
                sbDialogContent.append(",是否继续？");
                String message = sbDialogContent.toString();
                // Confirming submits with isOpenBox "1" when unboxing is enabled and "0"
                // otherwise; cancelling drops the submission.
                DialogUtil.confirm(getView().getActivity(), "", message, view -> {
                    if (repairSetBean.getUnboxing()) {
                        getUpdatefortarget(catchgoodslist, GsonUtil.gsonString(snListBeans), "1");
                    } else {
                        getUpdatefortarget(catchgoodslist, GsonUtil.gsonString(snListBeans), "0");
                    }
                }, null);
                // The return keeps the submission below from also running without confirmation.
                return;
            }
        }


        // The unboxing setting alone chooses isOpenBox here; scanned boxes are sent separately as
        // boxBeanList.
        if (repairSetBean.getUnboxing()) {
            getUpdatefortarget(catchgoodslist, GsonUtil.gsonString(snListBeans), "1");
        } else {
            getUpdatefortarget(catchgoodslist, GsonUtil.gsonString(snListBeans), "0");
        }
    }

    /**
     * 查询扫描的库位后上架
     *
     * @param stockPositionGoodslist 待上架的库位商品明细
     * @param snListBeanList         对应的唯一码集合
     * @param locationName           扫描的库位名称
     */

    private void getLocation(final List<CatchGoodsBean> stockPositionGoodslist, final String snListBeanList, final String locationName) {
        // The spinner is hidden in onSuccess and again in onComplete.
        getView().showProgress(true);
        // Resolves the scanned code to a location record, whose id and name are used for the stock
        // check and the submission.
        model.getSearchLocation(locationName, new DFHttpCallBack<DFResponse<InventorySearchLocationBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(final DFResponse<InventorySearchLocationBean> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    final InventorySearchLocationBean mLocationData = response.getResult().getData();
                    // isOpenBox is "1" only when boxes were scanned and unboxing is enabled.
                    if (boxList.size() > 0 && repairSetBean.getUnboxing()) {
                        getUpdatefortarget(stockPositionGoodslist, snListBeanList, mLocationData, "1");
                    } else {
                        getUpdatefortarget(stockPositionGoodslist, snListBeanList, mLocationData, "0");
                    }

                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * 校验目标库位库存后上架
     */
    private void getUpdatefortarget(final List<CatchGoodsBean> stockPositionGoodslist, final String snListBeanList, final InventorySearchLocationBean locationBean, final String isOpenBox) {
        // Stock is checked at the scanned location for every entry with a positive stock; entries
        // at zero or below are left out.
        List<CheckPositionStockBean> checkPositionStockBeanList = new ArrayList<>();
        for (CatchGoodsBean catchGoodsBean : stockPositionGoodslist) {
            // Entries with nothing counted are not checked.
            if (catchGoodsBean.getStock() > 0) {
                CheckPositionStockBean checkPositionStockBean = new CheckPositionStockBean(catchGoodsBean.getSkuId(), catchGoodsBean.getStock(), locationBean.getPositionsId());
                checkPositionStockBeanList.add(checkPositionStockBean);
            }
        }

        // The server checks the planned stock against the target location; getMessage on the
        // callback holds any warning.
        CommonPresenter.checkPositionStock(getView(), pickUpData.getOwnerId(), DFCacheHelper.getStore(), checkPositionStockBeanList, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean positionPlanningDetailBean) {
                // A warning needs confirmation before continuing; without one the flow continues
                // at once, through the storage-unit check when multi-unit handling is on.
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(getView().getActivity(), getMessage(), view -> {
                        if (allowSelectStorageUnit) {
                            getGoodsPositionStorageUnitList(stockPositionGoodslist,snListBeanList,locationBean,isOpenBox);
                        } else {
                            doReplenishment(stockPositionGoodslist, snListBeanList, locationBean, isOpenBox);
                        }
                    });
                } else {
                    if (allowSelectStorageUnit) {
                        getGoodsPositionStorageUnitList(stockPositionGoodslist,snListBeanList,locationBean,isOpenBox);
                    } else {
                        doReplenishment(stockPositionGoodslist, snListBeanList, locationBean, isOpenBox);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }

        });
    }


    /**
     * 一键上架前校验库位库存
     */
    private void getUpdatefortarget(final List<CatchGoodsBean> stockPositionGoodslist, final String snListBeanList, final String isOpenBox) {
        // For one-key submission each row is checked at its own planned position rather than a
        // scanned location.
        List<CheckPositionStockBean> checkPositionStockBeanList = new ArrayList<>();
        for (CatchGoodsBean catchGoodsBean : stockPositionGoodslist) {
            CheckPositionStockBean checkPositionStockBean = new CheckPositionStockBean(catchGoodsBean.getSkuId(), catchGoodsBean.getStock(), catchGoodsBean.getPositionsId());
            checkPositionStockBeanList.add(checkPositionStockBean);
        }
        // The plural check method is used because the rows may target different positions.
        CommonPresenter.checkPositionsStock(getView(), pickUpData.getOwnerId(), DFCacheHelper.getStore(), checkPositionStockBeanList, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean positionPlanningDetailBean) {
                // Same pattern as the location path: a warning requires confirmation, otherwise
                // submission goes ahead.
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(getView().getActivity(), getMessage(), view -> oneKeyDoReplenishment(stockPositionGoodslist, snListBeanList, isOpenBox));
                } else {
                    oneKeyDoReplenishment(stockPositionGoodslist, snListBeanList, isOpenBox);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }

        });
    }

    private void doReplenishment(List<CatchGoodsBean> stockPositionGoodslist, String snListBeanList, final InventorySearchLocationBean locationBean, String isOpenBox) {
        getView().showProgress(true);
        // Scanned boxes are joined with commas, e.g. B1 and B2 become "B1,B2".
        StringBuilder boxStr = new StringBuilder();
        for (String box : boxList) {
            if (TextUtils.isEmpty(boxStr)) {
                boxStr.append(box);
            } else {
                boxStr.append(",");
                boxStr.append(box);
            }
        }
        // Sends the entries as JSON together with the serial lists, source position, target
        // location name, order id, box codes and isOpenBox.
        model.getUpdatefortarget(GsonUtil.gsonString(stockPositionGoodslist), snListBeanList, pickUpData.getPositionsId(), locationBean.getPositionsName(), pickUpData.getRepId() + "", boxStr.toString(), isOpenBox, new DFHttpCallBack<DFResponse<String>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_replenishment));
                    // With the robot setting on, the target location is reported to the robot
                    // after each successful submit.
                    if (ServiceUrlCache.getServiceUrl().isOpenGichika()) {
                        doReturnPosition(locationBean);
                    }

                    //设置了完成补货且已全部补完则直接完成
                    if (repairSetBean.isCompleteReplenishment() && onLocation.getActCountSum() == allNeedPick ){
                        // With the finish setting on and the done total equal to the required
                        // total, the order is finished on the server; otherwise the screen resets
                        // and reloads.
                        replenishFinish(0);
                    }else {
                        resetLocation();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }


            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    private void oneKeyDoReplenishment(List<CatchGoodsBean> stockPositionGoodslist, String snListBeanList, String isOpenBox) {
        getView().showProgress(true);
        // One-key submission sends box-to-position pairs as JSON instead of a comma list, and no
        // target location because each row uses its own.
        model.oneKeyUpdatefortarget(GsonUtil.gsonString(stockPositionGoodslist), snListBeanList, pickUpData.getPositionsId(), pickUpData.getRepId() + "", GsonUtil.gsonString(boxBeanList), isOpenBox, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    List<String> tipList = response.getResult().getData();
                    // An empty tip list means full success, followed by finishing the order when
                    // the setting is on, or by a reset.
                    if(CollectionUtil.isEmpty(tipList)){
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_replenishment));
                        //设置了完成补货则直接完成
                        if (repairSetBean.isCompleteReplenishment()){
                            replenishFinish(0);
                        }else {
                            resetLocation();
                        }
                    }else{
                        // Server tips are joined without separators and shown with the context id;
                        // closing the dialog resets and reloads.
                        Util.playFail();
                        DialogUtil.tip(getView().getActivity(), StringUtil.listToString(tipList,"") + "\ncontextId：" + response.getResult().getContextId(),"", dialog -> resetLocation());
                    }

                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }


            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    private void replenishFinish(int isContinue) {
        // isContinue is 0 on the first call; a confirmed prompt calls again with 1.
        new ReplenishmentModel().replenishFinish(pickUpData.getRepId(),isContinue, new DFHttpCallBack<DFResponse<Map<String, String>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Map<String, String>> response) {
                if (response.getCode() == 200) {
                    Map<String, String> res = response.getResult().getData();
                    // 完全汇交
                    if (res == null || res.size() == 0) {
                        // An empty or missing result map means the order is fully finished and the
                        // screen closes.
                        getView().getActivity().finish();
                    } else {
                        // A non-empty map carries a message keyed by the order number, which is
                        // shown before the screen reloads.
                        ToastUtil.toastFail(res.get(pickUpData.getRepNo()), response.getResult().getContextId());
                        resetLocation();
                    }
                } else if (response.getCode() == 500 && response.getSubCode().equals("0053710057")){
                    // This particular 500 sub-code asks whether to finish anyway: confirming
                    // retries with isContinue 1, declining resets.
                    DialogUtil.confirm(getView().getActivity(),Util.getString(R.string.dis_repair_not_all_complete_promote),
                            view -> replenishFinish(1),view -> resetLocation());
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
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
     * 向机器人发送补货库位信息
     */
    private void getPositionList() {
        // Only runs when the robot setting is on; each row adds its target position to the list,
        // so positions shared by rows appear more than once.
        if (ServiceUrlCache.getServiceUrl().isOpenGichika()) {
            MiddlewareShelfBean mData = new MiddlewareShelfBean();
            List<MiddlewareShelfBean.PositionBean> positionsList = new ArrayList<>();
            for (GoodsListBean goodsListBean : goodsList) {
                MiddlewareShelfBean.PositionBean mLocation = new MiddlewareShelfBean.PositionBean();
                mLocation.setPositionsId(goodsListBean.getInPositionsId() + "");
                mLocation.setPositionsName(goodsListBean.getInPositionsName());
                positionsList.add(mLocation);
            }
            mData.setPicker(DFCacheHelper.getRealName());
            mData.setRepId(pickUpData.getRepId() + "");
            mData.setPositionsList(positionsList);
            // An empty list means no positions remain, which is reported as the shelving being
            // finished.
            if (CollectionUtil.isEmpty(positionsList)) {
                SoundUtil.playFail();
                DFToast.toast(R.string.common_send_data_to_robot_shelf_finished);
                return;
            }

            // The URL is read from the same cached service settings as the flag.
            ServiceUrlBean serviceUrlBean = ServiceUrlCache.getServiceUrl();
            if (serviceUrlBean.isOpenGichika()) {
                String gichikaUrl = serviceUrlBean.getGichika();
                // Without a URL the setting screen opens; its OK result calls this method again
                // through onActivityResult.
                if (TextUtils.isEmpty(gichikaUrl)) {
                    Util.playFail();
                    DFToast.toast(R.string.dis_config_gichika_url_tip);
                    ARouter.getInstance().build("/app/setGichika").navigation(getView().getActivity(), REQUEST_CODE_SET_GICHIKA);
                    return;
                }

                // The socket URL is set before registering the callback and sending.
                RobotManager.getInstance().setSocketUrl(gichikaUrl);
                // The callback only shows progress toasts for the two replenishment operation
                // types it is registered for.
                mRespCallBack = (operateType, response) -> {
                    if (operateType == OperateTypeEnum.PDA_REPLENISHMENT_PUT_ON_THE_SHELF) {
                        DFToast.toast(R.string.common_send_data_to_robot_start_shelf);
                    } else if (operateType == OperateTypeEnum.PDA_REPLENISHMENT_PUT_ON_THE_SHELF_SUBOPERATION) {
                        DFToast.toast(R.string.common_send_data_to_robot_start_shelf_opr);
                    }
                };

                // Registration names both operation types, the list send and the target-position
                // message.
                List<OperateTypeEnum> handleList = new ArrayList<>();
                handleList.add(OperateTypeEnum.PDA_REPLENISHMENT_PUT_ON_THE_SHELF);
                handleList.add(OperateTypeEnum.PDA_REPLENISHMENT_PUT_ON_THE_SHELF_SUBOPERATION);
                RobotManager.getInstance().registerRespCallBack(mRespCallBack, handleList);
                DFToast.toast(R.string.common_send_data_to_robot);
                // On success isSendMessage is set, so reloads skip this send.
                RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_REPLENISHMENT_PUT_ON_THE_SHELF, mData), new CallBack<Object>() {
                    @Override
                    public void onSuccess(Object msg) {
                        SoundUtil.playSuccess();
                        DFToast.toast(R.string.common_send_data_to_robot_send_repair_posi_info_success);
                        isSendMessage = true;
                    }

                    @Override
                    public void onFail(String msg) {
                        Util.playFail();
                        msg = String.format(getString(R.string.common_send_data_to_robot_fail_reason_format), msg);
                        // Sub-code "1" selects the connection-failure title; other failures use
                        // the general one.
                        String title = "1".equals(getSubCode()) ? getString(R.string.common_send_data_to_robot_conn_fail) : getString(R.string.common_send_data_to_robot_fail);
                        Dialog dialog = DialogUtil.confirm(getView().getActivity(), title, msg, view -> {
                            DFToast.toast(R.string.common_send_data_to_robot);
                            // Retrying passes this same callback, so further failures show the
                            // dialog again until a send succeeds or the user cancels.
                            RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_REPLENISHMENT_PUT_ON_THE_SHELF, mData), this);
                        }, null);
                        // The retry dialog cannot be dismissed by back or outside touch, leaving
                        // only its two buttons.
                        if (dialog != null) {
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    }
                });
            }
        }
    }


    private void doReturnPosition(InventorySearchLocationBean locationBean) {
        // Tells the robot which target location the goods were put on, with the picker name and
        // order id.
        MiddlewareReturnBean mData = new MiddlewareReturnBean();
        mData.setPicker(DFCacheHelper.getRealName());
        mData.setRepId(pickUpData.getRepId() + "");
        mData.setPositionsId(locationBean.getPositionsId());
        mData.setPositionsName(locationBean.getPositionsName());
        DFToast.toast(R.string.common_send_data_to_robot);
        // Uses the sub-operation type registered in getPositionList, so the callback shows its
        // toast for this message.
        RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_REPLENISHMENT_PUT_ON_THE_SHELF_SUBOPERATION, mData), new CallBack<Object>() {
            @Override
            public void onSuccess(Object msg) {
                SoundUtil.playSuccess();
                DFToast.toast(R.string.common_send_data_to_robot_send_repair_posi_success);
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                msg = String.format(getString(R.string.common_send_data_to_robot_fail_reason_format), msg);
                String title = "1".equals(getSubCode()) ? getString(R.string.common_send_data_to_robot_conn_fail) : getString(R.string.common_send_data_to_robot_fail);
                // Same retry dialog as the position list: retrying resends with this callback.
                Dialog dialog = DialogUtil.confirm(getView().getActivity(), title, msg, view -> {
                    DFToast.toast(R.string.common_send_data_to_robot);
                    RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_REPLENISHMENT_PUT_ON_THE_SHELF_SUBOPERATION, mData), this);
                }, null);
                // The dialog is made modal so the user must choose retry or cancel.
                if (dialog != null) {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The registered callback is removed so RobotManager no longer holds this presenter.
        RobotManager.getInstance().unRegisterRespCallBack(mRespCallBack);
        mRespCallBack = null;
    }


    /**
     * 获取商品单位
     */
    private void getGoodsInfosBySkuIds() {

        // Duplicate SKU ids are collapsed before the request.
        Set<String> skuIds = new HashSet<String>(16);
        for(AllRepairBean.GoodsListBean tempBean : onLocation.getGoodsList()){
            skuIds.add(tempBean.getSkuId());
        }
        showProgress(true);
        // Loading continues in onComplete rather than onSuccess.
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {

            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> responseEntity) {
                // Each row takes the unit list of its SKU from the reply.
                for(AllRepairBean.GoodsListBean tempBean : onLocation.getGoodsList()){
                    for(AssistBarcodeAndUnitCountRateBean erpGoodsBean : responseEntity){
                        if (tempBean.getSkuId().equals(erpGoodsBean.getSkuId())) {
                            tempBean.setUnitList(erpGoodsBean.getUnitList());
                        }
                    }
                    /* 多单位多存储单位，记录库位原有的存储单位 */
                    tempBean.setPositionStorageUnit(tempBean.getStorageUnit());
                    // positionStorageUnit keeps the position's original unit; rows without one
                    // default both storage fields to the row's scan unit, so the comparison before
                    // submitting sees no change for them.
                    if(TextUtils.isEmpty(tempBean.getStorageUnit())) {
                        tempBean.setStorageUnit(tempBean.getUnitinfo());
                        tempBean.setSelectStorageUnit(tempBean.getUnitinfo());
                    }else{
                        tempBean.setSelectStorageUnit(tempBean.getStorageUnit());
                    }

                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);

            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
                // The rows are shown here, after the unit lists were attached.
                getinpositionsdetail();
            }
        });
    }


    /**
     * 获取目标库位上商品的存储单位，存储单位不一致时提示
     */
    private void getGoodsPositionStorageUnitList(List<CatchGoodsBean> stockPositionGoodslist, String snListBeanList, final InventorySearchLocationBean locationBean, String isOpenBox) {
        // The SKU ids of all entries are sent as JSON to ask for the units already used at the
        // target location.
        List<String> connectList = new ArrayList<>(16);
        for (CatchGoodsBean catchgoods : stockPositionGoodslist) {
            connectList.add(catchgoods.getSkuId());
        }

        // Filled in onSuccess and read in onComplete to decide between the warning dialog and
        // direct submission.
        final List<CatchGoodsBean> getLocData = new ArrayList<>();
        showProgress(true);
        // The lookup is scoped to owner, store and target location.
        CommonModel.getGoodsPositionStorageUnitList(pickUpData.getOwnerId(), DFCacheHelper.getStore(), GsonUtil.gsonString(connectList),
                locationBean.getPositionsId(), new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getView().getActivity()) {

                    @Override
                    public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                        if (response.getCode() == 200) {
                            List<GoodsPositionStorageUnitBean> responseEntity =response.getResult().getData();
                            if (!CollectionUtil.isEmpty(responseEntity)) {
                                // Only the first reply entry for each SKU is kept.
                                Map<String, GoodsPositionStorageUnitBean> goodsPositioStorageUnitBeanMap = new HashMap<>();
                                for (GoodsPositionStorageUnitBean goodsPositionStorageUnitBean : responseEntity) {
                                    if (!goodsPositioStorageUnitBeanMap.containsKey(goodsPositionStorageUnitBean.getSkuId())) {
                                        goodsPositioStorageUnitBeanMap.put(goodsPositionStorageUnitBean.getSkuId(), goodsPositionStorageUnitBean);
                                    }
                                }
                                // Entries whose SKU has no unit data at the location pass without
                                // a warning.
                                for (CatchGoodsBean catchgoods : stockPositionGoodslist) {
                                    GoodsPositionStorageUnitBean goodsPositionStorageUnitBean = goodsPositioStorageUnitBeanMap.get(catchgoods.getSkuId());
                                    if (null == goodsPositionStorageUnitBean || CollectionUtil.isEmpty(goodsPositionStorageUnitBean.getBatchNoStorageUnitList())) {
                                        continue;
                                    }
                                    for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean batchNoStorageUnitListBean : goodsPositionStorageUnitBean.getBatchNoStorageUnitList()) {
                                        // An entry is flagged by the first batch record with a
                                        // non-empty unit and the same batch, null batches compared
                                        // as "", whose unit differs from the entry's selected
                                        // unit; the position's unit is stored on the entry for the
                                        // message.
                                        if (!TextUtils.isEmpty(batchNoStorageUnitListBean.getStorageUnit()) && StringUtil.val(batchNoStorageUnitListBean.getBatchNo())
                                                .equals(StringUtil.val(catchgoods.getBatchNo())) && !catchgoods.getStorageUnit().equals(batchNoStorageUnitListBean.getStorageUnit())) {
                                            catchgoods.setPositionStorageUnit(batchNoStorageUnitListBean.getStorageUnit());
                                            getLocData.add(catchgoods);
                                            break;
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
                        // The view can be gone if the screen closed during the request.
                        if (null == getView()) {
                            return;
                        }
                        showProgress(false);
                        // Mismatches produce a warning of at most three lines, as in
                        // oneKeyShelves, naming the scanned location.
                        if (allowSelectStorageUnit && getLocData.size() > 0) {
                            StringBuilder sbDialogContent = new StringBuilder();
                            for (CatchGoodsBean catchgoodsbean : getLocData) {
                                // The loop stops at the fourth entry, so three rows are named at
                                // most.
                                if (getLocData.indexOf(catchgoodsbean) == 3) {
                                    break;
                                }
                                if (!TextUtils.isEmpty(sbDialogContent.toString())) {
                                    sbDialogContent.append(",\r\n");
                                }
                                sbDialogContent.append("当前");
                                sbDialogContent.append(catchgoodsbean.getGoodsName());
                                sbDialogContent.append("货品在");
                                sbDialogContent.append(locationBean.getPositionsName());
                                sbDialogContent.append("货位的存储单位将从\"");
                                sbDialogContent.append(catchgoodsbean.getPositionStorageUnit());
                                sbDialogContent.append("\"修改为\"");
                                sbDialogContent.append(catchgoodsbean.getStorageUnit());
                                sbDialogContent.append("\"");
                            }
                            if (getLocData.size() > 3) {
                                sbDialogContent.append(",...");
                            }
                            sbDialogContent.append(",是否继续？");

                            String message = sbDialogContent.toString();
                            // Confirming submits unchanged; cancelling drops the submission.
                            DialogUtil.confirm(getView().getActivity(), "", message, view -> doReplenishment(stockPositionGoodslist, snListBeanList, locationBean, isOpenBox), null);
                        } else {
                            // With no mismatch the submission goes ahead without a prompt.
                            doReplenishment(stockPositionGoodslist, snListBeanList, locationBean, isOpenBox);
                        }

                    }
                });
    }



}
