/*
 * Runs the replenishment pick-up screen. It loads the plan's source positions, shows one pager
 * page per position with that position's goods rows, and updates each row's getCount from barcode,
 * main-barcode, serial, box-code, manual or robot input. Rows counted since the last submit are
 * kept in cacheList. getPickUpList turns them into cart lines, each carrying the amount counted
 * since oldGetCount. doPickUp sends those lines to the pick cart when the position changes, when
 * picking finishes or when the user leaves. After a position-change submit, every row's
 * oldGetCount is moved up to its getCount, so later amounts start from zero.
 */
package com.example.distribution.presenter.repair;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.replenishment.RepairActivity;
import com.example.distribution.adapter.PickUpAdapter;
import com.example.distribution.bean.CatchGoodsBean;
import com.example.distribution.bean.ReplenishmentBean;
import com.example.distribution.bean.repairgoods.AllPickUpBean;
import com.example.distribution.bean.repairgoods.MiddlewareBean;
import com.example.distribution.bean.repairgoods.RepairSetBean;
import com.example.distribution.bean.repairgoods.RepairSetCache;
import com.example.distribution.model.repair.RepairModel;
import com.example.distribution.view.PickUpView;
import com.google.gson.reflect.TypeToken;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.CartStockBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.GoodsStockBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.PositionsBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.ServiceUrlBean;
import df.jky.pda.common.bean.print.ServiceUrlCache;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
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
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.websocket.robot.RobotManager;
import df.jky.pda.router.websocket.robot.bean.ReqDataBean;
import df.jky.pda.router.websocket.robot.callback.RespCallBack;
import df.jky.pda.router.websocket.robot.config.OperateTypeEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All state lives in instance fields shared by the scan, dialog, network and robot callbacks.
 * goodsList, onLocation and the pager's current page must all refer to the same position, or
 * counts land on the wrong rows.
 */
public class PickUpPresenter extends BasePresenter<PickUpView> {

    /**
     * Request code for GoodsAddSerialByPositionActivity. Its result is handled in onActivityResult
     * and applied to snGoodsBean.
     */
    private static final int REQUEST_CODE_ADD_SERIAL = 2;

    /**
     * Tags are stored on the single hintDialog so that its one submit listener in
     * setHintDialogListener can tell the finish prompt from the reset prompt.
     */
    private static final String TAG_FINISH_GET = "TAG_FINISH_GET";

    private static final String TAG_RESET = "TAG_RESET";

    /**
     * Request code for the settings route that checkRobotPickUp opens when no address is
     * configured. Coming back from it runs checkRobotPickUp again.
     */
    private static final int REQUEST_CODE_SET_GICHIKA = 102;

    private final RepairModel model;

    private HintDialog hintDialog;

    /**
     * Source positions of the plan, in server order, one per pager page. popupPositionList is
     * built in the same loop, so a page index is also a chip index.
     */
    private List<AllPickUpBean> locationList;

    /**
     * Stock already on the pick cart, loaded once by getPickCart. checkRepeat matches its entries
     * to rows by skuId + batchNo.
     */
    private List<CartStockBean> stockBeansList;

    private List<Map<String, String>> snList;

    /**
     * Chips for the position popup and the next-position strip. They hold the selected and isOk
     * flags and are matched to locationList by index or by position name.
     */
    private List<PositionsBean> popupPositionList;

    private ListAdapter pagerAdapter;

    private RecyclerView activityRecycleView;

    private PickUpAdapter adapter;

    /**
     * goodsList is the current position's own list, assigned from onLocation in
     * getPositionsDetail, so edits to it also reach locationList. cacheList holds the rows counted
     * since the last submit and is the input of getPickUpList.
     */
    private List<AllPickUpBean.GoodsListBean> goodsList, cacheList;

    /**
     * Plan bean from the DATABEAN extra. It supplies repId, owner, cart position and repNo for
     * every request and is passed back to RepairActivity.
     */
    private ReplenishmentBean pickUpData;

    /**
     * Location of the page on screen, set in getPositionsDetail. Every count path reads its
     * position id, name and getCountSum.
     */
    private AllPickUpBean onLocation;

    /**
     * When true, rows that have a sku barcode are flagged confirmGoods, and manual entry on them
     * is refused until the goods are scanned.
     */
    private boolean isNeedConfirmationGoods = false;

    /**
     * Sum of planCountSum over all positions, used as the denominator in setProgressBar.
     */
    private double allNeedPick = 0;

    private RepairSetBean repairSetBean;

    /**
     * Box codes accepted since the last submit, stored in upper case so that repeat scans are
     * caught in any case. doPickUp sends them comma-joined.
     */
    private List<String> boxList;

    //完成拣货提示框是否已弹出过
    private boolean isShowFirst = false;

    /**
     * Rows whose main barcode equals the last scan, one per skuBarcode. The list is rebuilt on
     * each search.
     */
    private List<AllPickUpBean.GoodsListBean> mainGoodsList;

    /**
     * Set from config. When several rows share a main barcode, the first row still within plan is
     * taken instead of opening the selection screen.
     */
    private boolean isAutoMatchMainBarcode = false;

    /**
     * Multi-unit storage mode. Rows carry unitList and storageUnit, manual entry converts between
     * units, and loading goes through getGoodsInfosBySkuIds.
     */
    private boolean allowSelectStorageUnit;

    /**
     * Progress recorded at the first setProgressBar call. While progress equals this value, the
     * pick button stays hidden.
     */
    private float firstProgress = 0;

    private boolean isFirst = true;

    /**
     * Robot response listener, registered in checkRobotPickUp and unregistered in onDestroy.
     */
    private RespCallBack mRespCallBack;

    /**
     * 正在录入唯一码的商品
     */
    private AllPickUpBean.GoodsListBean snGoodsBean;
    /**
     * 待提交到补货车的拣货商品
     */
    private List<CatchGoodsBean> stockPositionGoodsList;
    /**
     * 提交后关闭页面
     */
    private boolean pickUpAndFinish;

    private final int boxStatus = 3;

    private final boolean realTimePickup = true;

    /**
     * 切换货位时提交拣货
     */
    private boolean switchPosition = false;

    public PickUpPresenter(RepairModel model) {
        this.model = model;
    }

    /**
     * Steps run in a set order. The intent bean is parsed first, because every later request reads
     * pickUpData. The position list and the cart stock are then requested. The pager adapter is
     * set here while locationList is still empty and is set again once the positions arrive.
     */
    @Override
    public void init() {
        cacheList = new ArrayList<>();
        goodsList = new ArrayList<>();
        snList = new ArrayList<>();
        boxList = new ArrayList<>();
        popupPositionList = new ArrayList<>();
        stockBeansList = new ArrayList<>();
        locationList = new ArrayList<>();
        mainGoodsList = new ArrayList<>();
        stockPositionGoodsList = new ArrayList<>();
        pagerAdapter = new ListAdapter();
        repairSetBean = RepairSetCache.getRepairSet();
        hintDialog = new HintDialog(getView().getActivity());
        getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());
        pickUpData = GsonUtil.gsonToBean(getView().getActivity().getIntent().getStringExtra("DATABEAN"), ReplenishmentBean.class);
        // A null plan bean leaves nothing to pick, so the activity closes and init stops before
        // any listener is attached.
        if (pickUpData == null) {
            getView().getActivity().finish();
            return;
        }
        //补货是否需要扫描商品
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("replenish");
        //根据补货计划id 获取补货单
        getAllDetailList(pickUpData.getRepId() + "");
        getView().getbtnPickUp().setOnClickListener(this);
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getTvNextPosition().setOnClickListener(this);
        getView().getTvOnLocation().setOnClickListener(this);
        getView().getLayoutNextPosition().setOnClickListener(this);
        setHintDialogListener();
        getPickCart();
        // Auto-matching needs both the feature switch and the word replenishment in the match
        // config value.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("replenishment");
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            //多单位分仓管理
            allowSelectStorageUnit = true;
        }
        initListener();
        //检测是否开启了机器人上架
        checkRobotPickUp();
        adapter = new PickUpAdapter(goodsList, repairSetBean, allowSelectStorageUnit);
        getView().getViewPager().setAdapter(pagerAdapter);
    }

    private void initListener() {
        // The toolbar back button goes through onBack, debounced by isFirstClick, so pending picks
        // are offered for submission before the screen closes.
        getView().getActivity().getBack().setOnClickListener(v -> {
            if (OnClickUtils.isFirstClick()) {
                onBack();
            }
        });
        getView().getScanEditText().setOnScanListener(code -> {
            getView().getScanEditText().setText("");
            search(code);
            return false;
        });
    }

    /**
     * A box code is accepted only as a whole. Every non-empty box line must match a row of the
     * current position by skuId + batch, with a null batch taken as empty, and that row must have
     * room. Serial lines must also lie on this position. Otherwise nothing is applied. When the
     * box is accepted, each line's boxCount is added to its row, the box is recorded and the row
     * is cached for submission.
     */
    private void searchBoxCode(final String boxCode) {
        if (onLocation == null) {
            ToastUtil.toastFail(R.string.dis_repair_pick_up_location_info_err);
            return;
        }
        // When BoxUtil returns no box label, the scan is refused with the generic bad-barcode
        // message.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            ToastUtil.toastFail(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn));
            return;
        }
        CommonPresenter.getBoxInfo(getView().getActivity(), boxCode, new CallBack<BoxInfoBean>() {
            @Override
            public void onSuccess(BoxInfoBean response) {
                //托唛状态为3时不可用
                if (response.getBox().getBoxStatus() == 3) {
                    onFail(ResponseUtil.error(String.format(Util.getString(R.string.dis_box_opened), boxCode), getContextId()));
                    return;
                }
                //托唛只能用于同一个货主
                if (!pickUpData.getOwnerId().equals(response.getBox().getOwnerId())) {
                    ToastUtil.toastFail(ContextHolder.getString(R.string.common_invalid_box_code), getContextId());
                    return;
                }
                //托唛是否属于当前仓库
                if (!TextUtils.isEmpty(response.getBox().getWarehouseId()) && !"0".equals(response.getBox().getWarehouseId()) && !DFCacheHelper.getStore().equals(response.getBox().getWarehouseId())) {
                    // This branch is reached when the box has a warehouse id other than empty or
                    // "0" and that id differs from the current store.
                    onFail(ResponseUtil.error(String.format(Util.getString(R.string.dis_box_not_belong_warehouse), boxCode), getContextId()));
                    return;
                }
                //当前托唛所在位置
                if (!TextUtils.isEmpty(response.getBox().getPositionsName()) && !response.getBox().getPositionsName().equals(onLocation.getOutPositionsName())) {
                    // This branch is reached when the box names a position other than the current
                    // source position. Boxes with no position name pass.
                    ToastUtil.toastFail(PickUpPresenter.this.getString(R.string.dis_not_current_position_box), getContextId());
                    return;
                }
                // Null batch numbers are set to empty so the skuId + batch key matches rows with
                // an empty batch. Lines with a zero count are removed so that they do not have to
                // match any row.
                List<BoxGoodsBean> boxGoodsBeans = response.getDetailList();
                //过滤掉商品数量为0的信息
                Iterator<BoxGoodsBean> iterator = boxGoodsBeans.listIterator();
                while (iterator.hasNext()) {
                    BoxGoodsBean boxGoodsBean = iterator.next();
                    if (boxGoodsBean.getBatchNo() == null) {
                        boxGoodsBean.setBatchNo("");
                    }
                    if (DoubleUtil.equals(boxGoodsBean.getBoxCount(), 0D)) {
                        iterator.remove();
                    }
                }
                // count tallies the box lines that found a row with room, and the box is applied
                // only if count equals the number of lines. Example: a box with 3 lines, one of
                // whose skus is not on this position, gives count 2, and the whole box is refused.
                int count = 0;
                // Serials are attached to their rows only once the whole box is accepted.
                List<AllPickUpBean.GoodsListBean> snRows = new ArrayList<>();
                List<List<SerialAndSerial2Bean>> snLists = new ArrayList<>();
                //判断托唛中的商品是否与当前货位任务的拣货信息匹配
                for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                    for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
                        if ((boxGoodsBean.getSkuId() + StringUtil.val(boxGoodsBean.getBatchNo())).equals((goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo())))) {
                            // Room check: the row's pickCount plus the box line must not exceed
                            // useStock. Example: pickCount 2 plus a box line of 5 is 7, which is
                            // more than a useStock of 6, so this line is not counted.
                            if (goodsListBean.getPickCount() + boxGoodsBean.getBoxCount() <= goodsListBean.getUseStock()) {
                                //判断是否开启灰度开关
                                if (GrayScaleCache.isStockPositionSnWhite()) {
                                    //判断是否为单个开启sn的商品
                                    if (boxGoodsBean.getIsSn() == 1) {
                                        // With the gray-scale flag on, serial-managed goods bring
                                        // their box serials along. A serial that lists a different
                                        // position is skipped. A serial with an empty position or
                                        // "0" is kept.
                                        if (CollectionUtil.isNotEmpty(boxGoodsBean.getSnInoutList())) {
                                            List<SerialAndSerial2Bean> snList = new ArrayList<>();
                                            for (BoxGoodsBean.SnInoutListBean snInoutList : boxGoodsBean.getSnInoutList()) {
                                                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snInoutList.getSn(), snInoutList.getSn2(), snInoutList.getBatchNo(), "", snInoutList.getSkuId(), snInoutList.getPositionsId());
                                                if (!TextUtils.isEmpty(snInoutList.getPositionsId()) && !"0".equals(snInoutList.getPositionsId())) {
                                                    //如果唯一码的货位相同，则添加，不相同则不添加
                                                    if (!StringUtil.isNotEmpty(snInoutList.getPositionsId()) || !snInoutList.getPositionsId().equals(onLocation.getOutPositionsId())) {
                                                        continue;
                                                    }
                                                }
                                                serialAndSerial2Bean.setSearchSn1(true);
                                                snList.add(serialAndSerial2Bean);
                                            }
                                            //如果托唛存在不带入的sn
                                            if (boxGoodsBean.getSnInoutList().size() != snList.size()) {
                                                // If any serial was skipped, leaving the row loop
                                                // here skips count++, so this line stays uncounted
                                                // and the box is refused.
                                                break;
                                            }
                                            snRows.add(goodsListBean);
                                            snLists.add(snList);
                                        }
                                    }
                                }
                                count++;
                            }
                        }
                    }
                }
                // Serials are attached and counts added only at this point, so a refused box
                // leaves every row untouched.
                if (count == boxGoodsBeans.size()) {
                    for (int i = 0; i < snRows.size(); i++) {
                        snRows.get(i).getSnList().addAll(snLists.get(i));
                    }
                    for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                        for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
                            if ((boxGoodsBean.getSkuId() + StringUtil.val(boxGoodsBean.getBatchNo())).equals((goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo())))) {
                                goodsListBean.setGetCount(goodsListBean.getGetCount() + boxGoodsBean.getBoxCount());
                                goodsListBean.getBoxNoList().add(boxCode);
                                setCacheList(goodsListBean, goodsListBean.getGetCount());
                                onLocation.setGetCountSum(onLocation.getGetCountSum() + boxGoodsBean.getBoxCount());
                                //如果托唛下只有一个商品，将其移到列表顶部
                                if (boxGoodsBeans.size() == 1) {
                                    // A single-line box moves its row to the top and scrolls
                                    // there. The break also stops that line from being added to a
                                    // second row with the same key. In multi-line boxes, every
                                    // matching row receives the amount.
                                    goodsList.remove(goodsListBean);
                                    goodsList.add(0, goodsListBean);
                                    activityRecycleView.scrollToPosition(0);
                                    break;
                                }
                            }
                        }
                    }
                    setProgressBar();
                    // The code is stored in upper case to match the repeat checks in search,
                    // checkSn and getSelectSn.
                    boxList.add(boxCode.toUpperCase());
                    Util.playSuccess();
                    adapter.setNewData(goodsList);
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn) + BoxUtil.getBoxStr());
                }
            }

            // The early exits above call onFail directly, so they get the same handling here
            // followed by a generic failure toast.
            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.toastFail(Util.getString(R.string.dis_false_prompt), getContextId());
            }
        });
    }

    /**
     * Handles child clicks on a row: batch lock, manual count, picture, unit switch, storage unit
     * and serial entry. The listener is set again on each page change, and p indexes goodsList,
     * the list the adapter shows.
     */
    private void initAdapterListener() {
        adapter.setOnItemChildClickListener((adapter, view, p) -> {
            int position = p;
            AllPickUpBean.GoodsListBean dataBean = goodsList.get(position);
            if (view.getId() == R.id.iv_batch_lock) {
                //处理批次锁定逻辑
                if (dataBean.isLocking()) {
                    //如果当前行已经是锁定状态
                    dataBean.setLocking(false);
                } else {
                    //如果当前行不是锁定状态需要把其他商品的锁同步清除
                    for (AllPickUpBean.GoodsListBean bean : goodsList) {
                        // Locking is exclusive. At most one row is locked, and doSelectBatch uses
                        // that row without asking for a batch.
                        bean.setLocking(false);
                    }
                    dataBean.setLocking(true);
                }
                this.adapter.notifyItemChanged(position);
            } else if (view.getId() == R.id.et_goods_num) {
                // A row waiting for scan confirmation that has a sku barcode cannot be typed into.
                // setCount clears the flag once the goods are scanned.
                if (dataBean.isConfirmGoods() && !TextUtils.isEmpty(dataBean.getSkuBarcode())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    return;
                }
                // The dialog gets three presets: the current count (or the plan when nothing is
                // counted yet), the maximum oldGetCount + useStock, and actCount. Example:
                // oldGetCount 2 and useStock 5 give a maximum of 7.
                double getCount = dataBean.getOldGetCount() + dataBean.getUseStock();
                double pickCount = dataBean.getActCount();
                double count = dataBean.getGetCount() == 0 ? dataBean.getPlanCount() : dataBean.getGetCount();
                double convertCount;
                double convertGetCount;
                double convertPickCount;
                // In storage-unit mode the presets are shown in the row's storage unit; otherwise
                // they are shown in the row's own unit.
                if (allowSelectStorageUnit) {
                    convertCount = BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getUnitinfo(), dataBean.getStorageUnit(), count);
                    convertGetCount = BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getUnitinfo(), dataBean.getStorageUnit(), getCount);
                    convertPickCount = BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getUnitinfo(), dataBean.getStorageUnit(), pickCount);
                } else {
                    convertCount = count;
                    convertGetCount = getCount;
                    convertPickCount = pickCount;
                }
                double finalCount = convertCount;
                double finalGetCount = convertGetCount;
                double finalPickCount = convertPickCount;
                DialogUtil.setCount(getView().getActivity(), finalCount, finalGetCount, finalPickCount, Util.getString(R.string.dis_pickup_quantity_is_too_small), onLocation.getOutPositionsName() + Util.getString(R.string.dis_insufficient_pickup), smt -> {
                    Double count1;
                    if (allowSelectStorageUnit) {
                        // Picking a preset returns its original row-unit value exactly, so the
                        // value is not converted there and back.
                        if (smt == finalCount) {
                            //根据商品库存单位拣货
                            count1 = count;
                        } else if (smt == finalGetCount) {
                            //根据商品库存单位拣货
                            count1 = getCount;
                        } else if (smt == finalPickCount) {
                            //根据商品库存单位拣货
                            count1 = pickCount;
                        } else if (finalCount != 0 && !NumberUtil.isInteger(smt)) {
                            //按输入值与原值的差额换算后累加
                            double smtDiff = DoubleUtil.sub(smt, finalCount);
                            // A fractional entry is handled as a difference from the shown count.
                            // Example: the count is shown as 2.5 and edited to 3.5, so only the
                            // difference of 1 is converted back to the row unit and added to the
                            // original count.
                            double inputRealCount = BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getStorageUnit(), dataBean.getUnitinfo(), smtDiff);
                            count1 = DoubleUtil.doubleAdd(count, inputRealCount);
                        } else {
                            // Whole-number entries, or any entry when the count preset is 0, are
                            // converted in full from the storage unit to the row unit.
                            count1 = BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getStorageUnit(), dataBean.getUnitinfo(), smt);
                        }
                    } else {
                        count1 = smt;
                    }
                    // The amount above oldGetCount may not drop below the number of recorded
                    // serials. Example: oldGetCount 0 with 3 serials refuses an entry of 2, so
                    // serials must first be removed on the serial screen.
                    if (CollectionUtil.isNotEmpty(dataBean.getSnList())) {
                        if (count1 - dataBean.getOldGetCount() < dataBean.getSnList().size()) {
                            ToastUtil.toastFail("请至唯一码界面删除唯一码以减少数量");
                            return;
                        }
                    }
                    // The entered value becomes the new total and passes the cart stock check
                    // before it is applied.
                    checkRepeat(dataBean, count1);
                });
            } else if (view.getId() == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), dataBean.getImgUrl());
            } else if (view.getId() == R.id.tv_company) {
                TextView unit = view.findViewById(R.id.tv_company);
                getUnits(dataBean, unit, position);
            } else if (view.getId() == R.id.ll_unit) {
                TextView select = view.findViewById(R.id.tv_select_unit);
                showGoodsUnitPopWindow(dataBean, select, position);
            } else if (view.getId() == R.id.snBatchFlag) {
                jumpSerialInput(dataBean);
            }
        });
    }

    /**
     * Opens serial entry for the row and keeps the row in snGoodsBean for onActivityResult. The
     * allowed number is the amount left to plan plus the serials already recorded, because those
     * are passed in and may be returned. Example: plan 10, counted 4 and 2 serials give a limit of
     * 8.
     */
    private void jumpSerialInput(AllPickUpBean.GoodsListBean item) {
        snGoodsBean = item;
        String title = Util.getString(R.string.common_unique_code_inventory);
        String layoutTitle = Util.getString(R.string.common_add_serial_title);
        double count = item.getPlanCount() - item.getGetCount();
        count += item.getSnList().size();
        GoodsAddSerialByPositionActivity.start(getView().getActivity(), "上架", layoutTitle, onLocation.getOutPositionsId(),
                item.getSkuId(), item.getBatchNo(), count, "上架数量不能大于应上架数量", item.getSnList(),
                pickUpData.getOwnerId(), REQUEST_CODE_ADD_SERIAL);
    }

    /**
     * Fetches the sku's unit rates and stores them on the row as unitInfoList, which setCacheList
     * later uses for base-unit conversion. It then lets the user switch the row's unit and
     * rescales counts by old rate divided by new rate, to six decimals. Example: switching from a
     * rate-12 unit to a rate-1 unit gives scale 12, so getCount 2 becomes 24.
     */
    private void getUnits(final AllPickUpBean.GoodsListBean goodsListBean, final TextView textView, final int position) {
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), goodsListBean.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {
            @Override
            public void onSuccess(List<ErpSkuUnitInfo> erpDetailBeans) {
                List<ErpSkuUnitInfo> beans = new ArrayList<>(erpDetailBeans);
                if (CollectionUtil.isEmpty(erpDetailBeans)) {
                    return;
                }
                List<AllPickUpBean.GoodsListBean.unitInfo> list = new ArrayList<>();
                for (ErpSkuUnitInfo erpSkuUnitInfoBeans : beans) {
                    // pBaseUnit arrives as a string and is parsed into the int flag that
                    // setCacheList compares with 1 and 0.
                    list.add(
                            new AllPickUpBean.GoodsListBean.unitInfo(
                                    erpSkuUnitInfoBeans.getUnitId(),
                                    erpSkuUnitInfoBeans.getUnitName(),
                                    Integer.parseInt(erpSkuUnitInfoBeans.getpBaseUnit()),
                                    erpSkuUnitInfoBeans.getCountRate()
                            )
                    );
                }
                goodsListBean.setUnitInfoList(list);
                List<AllPickUpBean.GoodsListBean.unitInfo> reList = goodsListBean.getUnitInfoList();
                DialogUtil.popupNew(reList, textView, i -> {
                    BigDecimal oldCountRate = BigDecimal.ZERO;
                    for (AllPickUpBean.GoodsListBean.unitInfo bean : reList) {
                        if (ObjectUtil.equals(bean.getName(), goodsListBean.getUnitinfo())) {
                            oldCountRate = bean.getCountRate();
                        }
                    }

                    // If the current unit is not in the list, or either rate is zero, the switch
                    // is abandoned. This avoids dividing by zero or scaling every count to zero.
                    if (oldCountRate.compareTo(BigDecimal.ZERO) == 0) {
                        return;
                    }
                    BigDecimal countRate = reList.get(i).getCountRate();
                    if (countRate.compareTo(BigDecimal.ZERO) == 0) {
                        return;
                    }
                    BigDecimal scale = oldCountRate.divide(countRate, 6, RoundingMode.HALF_UP);
                    goodsListBean.setUnitinfo(reList.get(i).getUnitName());
                    goodsListBean.setGetCount(CountUtil.countToDouble(goodsListBean.getGetCount() * scale.doubleValue()));
                    goodsListBean.setOldGetCount(CountUtil.countToDouble(goodsListBean.getOldGetCount() * scale.doubleValue()));
                    goodsListBean.setPlanCount(CountUtil.countToDouble(goodsListBean.getPlanCount() * scale.doubleValue()));
                    adapter.notifyItemChanged(position);
                });
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.toastFail(msg);
            }
        });
    }

    /**
     * Changes only the unit used to show and enter counts. The stored counts stay in the row unit,
     * so nothing is rescaled here.
     */
    private void showGoodsUnitPopWindow(AllPickUpBean.GoodsListBean item, final View view, int position) {
        DialogUtil.popupNew(item.getUnitList(), view, i -> {
            String unitStr = item.getUnitList().get(i).getUnitName();
            if (!StringUtil.val(item.getStorageUnit()).equals(unitStr)) {
                item.setStorageUnit(unitStr);
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * One submit listener serves both prompts. The dialog is dismissed first, then its tag selects
     * the action.
     */
    private void setHintDialogListener() {
        hintDialog.setSubmitOnclicklistener(v -> {
            hintDialog.dismiss();
            switch (v.getTag().toString()) {
                case TAG_FINISH_GET:
                    //完成拣货|跳转到拣货结果页面
                    starReplenishment();
                    break;
                case TAG_RESET:
                    //重新拣货|重置页面信息
                    resetLocation();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Resolves a scan in this order: row barcode through BarcodeUtil.match, then main barcode,
     * then serial or box code. Match type 1 adds one unit. Any other non-zero type first asks the
     * server to turn the assist barcode into a quantity.
     */
    private void search(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        String barcode = InterceptUtil.interceptBarcode(code);
        getView().getScanEditText().setFocusable(true);
        getView().getScanEditText().setFocusableInTouchMode(true);
        getView().getScanEditText().requestFocus();
        AllPickUpBean.GoodsListBean dataBean = null;
        mainGoodsList.clear();
        int type = 0;
        for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
            //字段为空时按未开启处理
            if (goodsListBean.getIsBatch() == null) {
                // Null flags are set to "0" because setGoods, doSelectBatch and the serial check
                // compare these fields with equals.
                goodsListBean.setIsBatch("0");
            }
            if (goodsListBean.getIsSn() == null) {
                goodsListBean.setIsSn("0");
            }
            //如果匹配到商品条码等
            type = BarcodeUtil.match(goodsListBean.getBarcode(), barcode);
            if (type != 0) {
                goodsListBean.setConfirmGoods(false);
                dataBean = goodsListBean;
                break;
            } else if (!TextUtils.isEmpty(goodsListBean.getMainBarcode())) {
                //主码匹配
                if (barcode.equalsIgnoreCase(goodsListBean.getMainBarcode())) {
                    // Rows that share a skuBarcode count as a single candidate, so several batches
                    // of one sku behind a main barcode go on to batch selection instead of the
                    // selection screen.
                    if (!CollectionUtil.isEmpty(mainGoodsList)) {
                        Set<String> set = new HashSet<>();
                        for (AllPickUpBean.GoodsListBean newGoods : mainGoodsList) {
                            set.add(newGoods.getSkuBarcode());
                        }
                        if (!set.contains(goodsListBean.getSkuBarcode())) {
                            mainGoodsList.add(goodsListBean);
                        }
                    } else {
                        mainGoodsList.add(goodsListBean);
                    }
                }
            }
        }
        if (!mainGoodsList.isEmpty()) {
            if (mainGoodsList.size() == 1) {
                //如果只匹配到一个商品
                type = 1;
                dataBean = mainGoodsList.get(0);
            } else {
                // Auto-match takes the first candidate whose count is still within plan and adds
                // one unit through checkRepeat. If every candidate is over plan, the scan is
                // refused. Without auto-match, the chosen skuId comes back to onActivityResult
                // under StringKey.REQUESTCODE.
                if (isAutoMatchMainBarcode) {
                    for (AllPickUpBean.GoodsListBean data : mainGoodsList) {
                        if (data.getGetCount() <= data.getPlanCount()) {
                            dataBean = data;
                            break;
                        }
                    }
                    if (dataBean == null) {
                        ToastUtil.toastFail(onLocation.getOutPositionsName() + Util.getString(R.string.dis_insufficient_pickup));
                        return;
                    }
                    checkRepeat(dataBean, dataBean.getGetCount() + 1);
                } else {
                    //否则弹出选择商品页面
                    SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
                }
                return;
            }
        }
        //未匹配到商品条码时，按唯一码或箱码处理
        if (type == 0) {
            //判断当前货位下的商品列表中是否有唯一码商品
            boolean isSn = false;
            // If any row on this position is serial-managed, the code is tried as a serial first,
            // and checkSn falls back to box lookup. Otherwise it goes straight to box lookup after
            // the repeat check.
            for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
                if (goodsListBean.getIsSn().equals("1")) {
                    isSn = true;
                    break;
                }
            }
            if (isSn) {
                checkSn(code);
            } else {
                if (boxList.contains(barcode.toUpperCase())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                    return;
                }
                searchBoxCode(barcode);
            }
            return;
        }
        //判断通过商品条码是否匹配到多单位
        if (type == 1) {
            setGoods(dataBean, 1, null);
        } else {
            AllPickUpBean.GoodsListBean thisGoods = dataBean;
            // An assist barcode carries its own quantity. getAssistCodeConvert expresses that
            // quantity in the row's unit, and setGoods adds it.
            CommonPresenter.getAssistBarcodeConvert(barcode, dataBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> convertBeans) {
                    double detailCount = BarcodeUtil.getAssistCodeConvert(convertBeans, thisGoods.getUnitinfo());
                    setGoods(thisGoods, detailCount, null);
                }
            });
        }


    }

    /**
     * Adds getCount to a row. Batch rows go through batch selection, which checks stock per batch.
     * Other rows are checked against useStock + oldGetCount and, if within it, the new total goes
     * to checkRepeat. Example: useStock 4, oldGetCount 2, current 5 and adding 2 gives 7, which is
     * more than 6, so the scan is refused.
     */
    private void setGoods(AllPickUpBean.GoodsListBean dataBean, double getCount, SerialAndSerial2Bean serialAndSerial2Bean) {
        boolean isShowDialog = false;
        if (dataBean.getIsBatch().equals("1")) {
            // For batch rows, the serial is attached to the scanned row before a batch is chosen.
            if(serialAndSerial2Bean != null){
                dataBean.getSnList().add(serialAndSerial2Bean);
            }
            doSelectBatch(dataBean, getCount);
        } else if (dataBean.getGetCount() + getCount > dataBean.getUseStock() + dataBean.getOldGetCount()) {
            //超出可用库存数量提示
            isShowDialog = true;
        } else {
            if (serialAndSerial2Bean != null) {
                // Rows can arrive with no serial list, so one is created before the serial is
                // added.
                if (dataBean.getSnList() == null) {
                    dataBean.setSnList(new ArrayList<>());
                }
                dataBean.getSnList().add(serialAndSerial2Bean);
            }
            checkRepeat(dataBean, dataBean.getGetCount() + getCount);
        }
        if (isShowDialog) {
            //提示数量不足
            ToastUtil.toastFail(onLocation.getOutPositionsName() + Util.getString(R.string.dis_insufficient_pickup));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects the rows that share this row's sku barcode as batch candidates. A locked candidate
     * is used directly. Otherwise several candidates open the batch picker and a single candidate
     * is used as it is. A row with no sku barcode yields no candidates, and nothing is counted.
     */
    private void doSelectBatch(AllPickUpBean.GoodsListBean dataBean, double getCount) {
        List<BatchBean> batchBeans = new ArrayList<>();
        boolean isLock = false;
        for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
            if (!TextUtils.isEmpty(dataBean.getSkuBarcode()) && dataBean.getSkuBarcode().equals(goodsListBean.getSkuBarcode())) {
                //如果商品码不为空,则取商品码判断
                BatchBean batchBean = new BatchBean();
                batchBean.setLocking(goodsListBean.isLocking());
                batchBean.setBatchNo(goodsListBean.getBatchNo());
                batchBean.setSkuId(goodsListBean.getSkuId());
                batchBeans.add(batchBean);
                if (goodsListBean.isLocking()) {
                    dataBean = goodsListBean;
                    isLock = true;
                }
            }
        }
        //是否已锁定
        if (isLock) {
            //直接使用锁定行进行匹配
            setBatchGoods(dataBean, getCount);
        } else {
            //如果没锁定从匹配商品中进行选择批次
            if (batchBeans.size() > 1) {
                //多个商品选择批次
                DialogUtil.showBatch(getView().getActivity(), batchBeans, (batchAdapter, batchView, batchPosition) -> updateBatchGoods(batchBeans.get(batchPosition), getCount));
            } else {
                if (!CollectionUtil.isEmpty(batchBeans)) {
                    //选择批次
                    updateBatchGoods(batchBeans.get(0), getCount);
                }
            }
        }
    }

    /**
     * Clears every lock, applies the chosen batch and then locks it. The next scan of this sku
     * therefore skips the picker until the user unlocks the row.
     */
    private void updateBatchGoods(BatchBean batchBean, double getCount) {
        //更新整个列表的锁定状态
        for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
            goodsListBean.setLocking(false);
        }
        for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
            if ((goodsListBean.getSkuId() + goodsListBean.getBatchNo()).equals(batchBean.getSkuId() + batchBean.getBatchNo())) {
                setBatchGoods(goodsListBean, getCount);
                //把选择出来的批次商品锁定了，下次就不用选了。
                goodsListBean.setLocking(true);
                break;
            }
        }
    }

    /**
     * Finds the first row with the same skuId + batchNo and applies the same stock limit as
     * setGoods before passing the new total to checkRepeat.
     */
    private void setBatchGoods(AllPickUpBean.GoodsListBean dataBean, double getCount) {
        boolean isShowDialog = false;
        for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
            if ((dataBean.getSkuId() + dataBean.getBatchNo()).equals(goodsListBean.getSkuId() + goodsListBean.getBatchNo())) {
                if (goodsListBean.getGetCount() + getCount > goodsListBean.getUseStock() + goodsListBean.getOldGetCount()) {
                    isShowDialog = true;
                } else {
                    checkRepeat(goodsListBean, goodsListBean.getGetCount() + getCount);
                }
                break;
            }
        }

        if (isShowDialog) {
            //提示数量不足
            ToastUtil.toastFail(onLocation.getOutPositionsName() + Util.getString(R.string.dis_insufficient_pickup));
        }
    }

    /**
     * The back key is always consumed here. Only the first press within the debounce window runs
     * onBack, which decides whether to submit before closing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (OnClickUtils.isFirstClick()) {
                onBack();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Coming back from goods selection: the chosen row gets one unit, through batch
            // selection if it is a batch row.
            if (requestCode == StringKey.REQUESTCODE) {
                String skuId = data.getStringExtra("SELECT_GOODS");
                for (AllPickUpBean.GoodsListBean bean : goodsList) {
                    if (bean.getSkuId().equals(skuId)) {
                        if ("1".equals(bean.getIsBatch())) {
                            doSelectBatch(bean, 1);
                        } else {
                            checkRepeat(bean, bean.getGetCount() + 1);
                        }
                        break;
                    }
                }
            } else if (requestCode == REQUEST_CODE_SET_GICHIKA) {
                // After the address settings screen, robot setup is tried again with the new
                // value.
                checkRobotPickUp();
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                //添加唯一码返回
                String snListStr = data.getStringExtra("snList");
                double count = 1;
                if (StringUtil.isNotEmpty(snListStr)) {
                    List<SerialAndSerial2Bean> serialAndSerial2Beans = GsonUtil.jsonToList(snListStr, SerialAndSerial2Bean.class);
                    if (CollectionUtil.isEmpty(serialAndSerial2Beans)) {
                        serialAndSerial2Beans = new ArrayList<>();
                    }
                    // The serial screen returns the whole list, so the amount added is the
                    // difference from what the row held before. Example: 2 serials before and 5
                    // returned adds 3; 5 before and 3 returned adds -2. The list is replaced
                    // before setGoods, which is why no single serial is passed to it.
                    if (CollectionUtil.isNotEmpty(snGoodsBean.getSnList())) {
                        count = serialAndSerial2Beans.size() - snGoodsBean.getSnList().size();
                    } else {
                        count = serialAndSerial2Beans.size();
                    }
                    snGoodsBean.setSnList(serialAndSerial2Beans);
                    setGoods(snGoodsBean, count, null);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * If there are counted rows, the user is asked before leaving. Confirming submits through
     * starReplenishment with pickUpAndFinish set, so doPickUp closes the screen instead of opening
     * the plan page. With no counts, the screen closes at once.
     */
    private void onBack() {
        if (cacheList != null && cacheList.size() > 0) {
            //整理拣货数据
            getPickUpList();
            if (stockPositionGoodsList.size() > 0) {
                //提示是否确定返回，确定则提交拣货后关闭
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_return_prompt_for_pick_up), v -> {
                    pickUpAndFinish = true;
                    starReplenishment();
                });
            } else {
                getView().getActivity().finish();
            }
        } else {
            getView().getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_pick_up) {
            if (OnClickUtils.isFirstClick()) {
                starReplenishment();
            }
        } else if (vid == R.id.tv_reset_position) {
            //重置任务
            hintDialog.setTitle(Util.getString(R.string.dis_retake_and_reset_tips));
            hintDialog.setTag(TAG_RESET);
            hintDialog.show();
        } else if (vid == R.id.tv_next_position) {
            //下个拣货任务
            nextLocation();
        } else if (vid == R.id.tv_on_location) {
            //弹出拣货任务列表
            DialogUtil.showPositions(popupPositionList, getView().getTvOnLocation(), positionsPosition -> {
                for (PositionsBean positionsBean : popupPositionList) {
                    positionsBean.setSelected(false);
                }
                popupPositionList.get(positionsPosition).setSelected(true);
                // Choosing a chip only moves the pager. setPrimaryItem then loads that position
                // and submits the previous position's pending picks.
                getView().getViewPager().setCurrentItem(positionsPosition);
            });
        } else if (vid == R.id.layoutNextPosition) {
            nextLocation();
        }
        super.onClick(v);
    }

    /**
     * On the last page the next-position strip is hidden. Otherwise it shows the next chip's name
     * and remaining amount. Example: need 10 with 4 counted shows the name followed by " * 6".
     */
    private void setPositionText() {
        if (getView().getViewPager().getCurrentItem() + 1 == popupPositionList.size()) {
            getView().getLayoutNextPosition().setVisibility(View.GONE);
        } else {
            getView().getLayoutNextPosition().setVisibility(View.VISIBLE);
            PositionsBean nextLocation = popupPositionList.get(getView().getViewPager().getCurrentItem() + 1);
            getView().getTvPosition().setText(nextLocation.getPositionName() + " * " + CountUtil.countToStr(nextLocation.getNeedCount() - nextLocation.getCount()));
        }
    }

    /**
     * 回到补货单主页面
     */
    private void starReplenishment() {

        // Pending picks are checked and submitted first, and doPickUp opens the plan page after a
        // successful submit. With nothing pending, the plan page opens here with the same bean.
        getPickUpList();
        if (!CollectionUtil.isEmpty(stockPositionGoodsList)) {
            movePickGoodsToCart();
        } else {
            getView().getActivity().startActivity(
                    new Intent(getView().getActivity(), RepairActivity.class).putExtra("DATABEAN", GsonUtil.gsonString(pickUpData)));
            getView().getActivity().finish();
        }

    }

    /**
     * 重新拣货
     */
    private void resetLocation() {
        // Drops local counts, boxes and serial history, then reloads the plan from the server. The
        // progress baseline is cleared so that the next setProgressBar call records a new one.
        goodsList.clear();
        cacheList.clear();
        popupPositionList.clear();
        boxList.clear();
        snList.clear();
        allNeedPick = 0;
        firstProgress = 0;
        isFirst = true;
        for (PositionsBean item : popupPositionList) {
            item.setSelected(false);
        }
        if (popupPositionList.size() > 0) {
            popupPositionList.get(0).setSelected(true);
        }
        getView().getbtnPickUp().setVisibility(View.GONE);
        getView().getPbProgress().setProgress(0F);
        getAllDetailList(pickUpData.getRepId() + "");
        adapter.setNewData(goodsList);
    }

    /**
     * Turns each cached row into a cart line whose stock is the amount counted since the baseline.
     * Example: getCount 8 and oldGetCount 5 give stock 3 and carStock "8.0". Only serials that
     * pass isNotEmptyByPositionId are sent.
     */
    public void getPickUpList() {
        stockPositionGoodsList.clear();
        for (AllPickUpBean.GoodsListBean bean : cacheList) {
            CatchGoodsBean goodsBean = new CatchGoodsBean();
            goodsBean.setBatchNo(bean.getBatchNo());
            goodsBean.setPositionsId(bean.getOutPositionsId());
            goodsBean.setSkuId(bean.getSkuId());
            goodsBean.setBarcode(bean.getBarcode());
            //设置补货车仓库id
            goodsBean.setWarehouseId(DFCacheHelper.getStore());
            goodsBean.setUnit(bean.getUnitinfo());
            goodsBean.setGoodsName(bean.getGoodsName());
            goodsBean.setStock(bean.getGetCount() - bean.getOldGetCount());
            goodsBean.setCarStock(bean.getGetCount() + "");
            goodsBean.setBoxNoList(bean.getBoxNoList());
            if (CollectionUtil.isNotEmpty(bean.getSnList())) {
                List<SerialAndSerial2Bean> snList = new ArrayList<>();
                for (SerialAndSerial2Bean snDetailBean : bean.getSnList()) {
                    if (StringUtil.isNotEmptyByPositionId(snDetailBean.getPositionsId())) {
                        snList.add(snDetailBean);
                    }
                }
                goodsBean.setSnDetailList(snList);
            }
            stockPositionGoodsList.add(goodsBean);
        }
    }

    /**
     * The first time every position is done, the finish prompt appears instead of the pager
     * moving. After that, a press moves to the next page. On the last page it jumps to the first
     * unfinished position, or shows the prompt again when none is left.
     */
    private void nextLocation() {

        //是否所有货位都已完成
        boolean allOk = true;
        //第一个未完成货位的下标，没有则为-1
        int firstUndoneIndex = -1;
        for (int i = 0; i < popupPositionList.size(); i++) {
            if (!popupPositionList.get(i).isOk()) {
                allOk = false;
                firstUndoneIndex = i;
                break;
            }
        }

        //如果所有货位都完成了，并且完成拣货提示框没有弹出，则弹出
        if (allOk && !isShowFirst) {
            showFinishDialog();
            isShowFirst = true;
        } else {
            //如果点击的时候，当前货位处于最后一个货位，且还有未完成的货位，则自动跳转未完成的货位
            if ((getView().getViewPager().getCurrentItem() + 1) == popupPositionList.size()) {
                if (firstUndoneIndex != -1) {
                    getView().getViewPager().setCurrentItem(firstUndoneIndex);
                } else {
                    //显示确认完成拣货dialog
                    showFinishDialog();
                }
            } else {
                //如果不处于最后一个货位，则进行下一个货位切换
                getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
            }
        }

    }

    /**
     * 完成拣货
     */
    private void showFinishDialog() {
        hintDialog.setTitle(Util.getString(R.string.dis_completion_of_all_goods));
        //完成拣货|跳转到拣货结果页面
        hintDialog.setTag(TAG_FINISH_GET);
        hintDialog.show();
    }

    /**
     * 是否显示完成拣货按钮
     */
    private void isShowPickBtn() {
        // Shows the pick button once any cached row has a non-zero pickCount. This method only
        // shows the button; setProgressBar and resetLocation hide it.
        if (cacheList != null && cacheList.size() > 0) {
            for (AllPickUpBean.GoodsListBean bean : this.cacheList) {
                if (bean.getPickCount() != 0 && getView().getbtnPickUp().getVisibility() == View.GONE) {
                    getView().getbtnPickUp().setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * 检测拣货车内是否已有相同的sku
     */
    private void checkRepeat(final AllPickUpBean.GoodsListBean dataBean, final double getCount) {
        // Checks the new total against the cart stock for the same skuId + batchNo. A reduction
        // may not take back more than the cart holds. Example: oldGetCount 10, cart stock 2 and a
        // new total of 7 give 7 - 10 + 2 = -1, so the change is refused.
        boolean isRepeat = false;
        StringBuilder str = new StringBuilder(Util.getString(R.string.dis_already_taken));
        for (CartStockBean stockBean : stockBeansList) {
            if ((stockBean.getSkuId() + stockBean.getBatchNo()).equals(dataBean.getSkuId() + dataBean.getBatchNo())) {
                //当前需要拣货商品在车内是否存在sku相同
                if (!((getCount - dataBean.getOldGetCount() + stockBean.getStock()) >= 0)) {
                    ToastUtil.toastFail(R.string.dis_pick_up_cart_stock_not_enough);
                    return;
                }
                isRepeat = true;
                str.append(stockBean.getGoodsName()).append("-").append(stockBean.getSkuName()).append("-").append(CountUtil.countToStr(stockBean.getStock())).append(Util.getText(stockBean.getUnit())).append(Util.getString(R.string.dis_do_you_take_delivery));
                break;
            }
        }
        if (isRepeat) {
            String message = str.toString();
            // Confirmation is asked only when the row has no pick yet (pickCount at most 0) and
            // the total is rising above oldGetCount. Later changes apply without asking.
            if (dataBean.getPickCount() <= 0 && getCount > dataBean.getOldGetCount()) {
                DialogUtil.confirm(getView().getActivity(), message, v -> setCount(dataBean, getCount));
            } else {
                setCount(dataBean, getCount);
            }
        } else {
            setCount(dataBean, getCount);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RobotManager.getInstance().unRegisterRespCallBack(mRespCallBack);
        mRespCallBack = null;
    }

    /**
     * Loads the cart's current contents at start. Until the answer arrives, stockBeansList is
     * empty and checkRepeat finds no matches.
     */
    private void getPickCart() {
        getView().showProgress(true);
        // Cart stock is queried by the plan's cart position id.
        CommonModel.getCartStock(pickUpData.getPositionsId(), new DFHttpCallBack<DFResponse<List<CartStockBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CartStockBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    stockBeansList = response.getResult().getData();
                } else {
                    onError(ResponseUtil.error(response));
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
                getView().showProgress(false);
            }
        });
    }

    /**
     * Applies a new total to the row with the same skuId + batchNo if the total stays within
     * useStock + oldGetCount, and caches the row for submission. It then recomputes the position
     * total, whether the position is complete, the overall progress and the row order.
     */
    private void setCount(AllPickUpBean.GoodsListBean dataBean, double getCount) {
        for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
            if ((goodsListBean.getSkuId() + goodsListBean.getBatchNo()).equals(dataBean.getSkuId() + dataBean.getBatchNo())) {
                if ("1".equals(goodsListBean.getIsBatch())) {
                    // Batch and non-batch rows use the same limit. A refused total leaves getCount
                    // unchanged but still runs the recount below.
                    if (getCount <= goodsListBean.getUseStock() + goodsListBean.getOldGetCount()) {
                        goodsListBean.setGetCount(getCount);
                        setCacheList(goodsListBean, getCount);
                    } else {
                        PrintUtil.toastMakeText(onLocation.getOutPositionsName() + Util.getString(R.string.dis_insufficient_pickup));
                        Util.playFail();
                    }
                } else {
                    if (getCount <= goodsListBean.getUseStock() + goodsListBean.getOldGetCount()) {
                        goodsListBean.setGetCount(getCount);
                        //拣货的时候，把车库存与货位库存的数据同步，在后面统一提交数据
                        setCacheList(goodsListBean, getCount);
                    } else {
                        PrintUtil.toastMakeText(onLocation.getOutPositionsName() + Util.getString(R.string.dis_insufficient_pickup));
                        Util.playFail();

                    }
                }
                // Counting clears the confirm-goods flag, so manual entry is allowed afterwards.
                // The row moves to the top whether or not the total was accepted.
                goodsListBean.setConfirmGoods(false);
                goodsList.remove(goodsListBean);
                goodsList.add(0, goodsListBean);
                break;
            }
        }
        // goodsList is onLocation's own list, so this sum already includes the change. The chip at
        // the current page index is updated because chips and locations share the same order.
        double num = 0;
        //判断当前货位拣货数量是否完成
        for (AllPickUpBean.GoodsListBean allPickUpBean : onLocation.getGoodsList()) {
            if (num == 0) {
                num = allPickUpBean.getGetCount();
            } else {
                num += allPickUpBean.getGetCount();
            }
        }
        onLocation.setGetCountSum(num);
        popupPositionList.get(getView().getViewPager().getCurrentItem()).setCount(num);

        boolean isOver = true;
        // A row is done only when getCount reaches planCount. A row planned and counted at zero
        // also keeps the position open. Example: plan 5 with count 5 is done; plan 0 with count 0
        // is not.
        for (AllPickUpBean.GoodsListBean item : goodsList) {
            //应拣为0且拣货为0，或拣货数量未达到应拣数量
            if (DoubleUtil.e(item.getPlanCount(), 0) && DoubleUtil.e(item.getGetCount(), 0) || item.getGetCount() < item.getPlanCount()) {
                isOver = false;
                break;
            }
        }
        if (isOver) {
            //如果拣货完成
            checkPickUpGoods(true);
            //确定是否跳转到完成拣货提示框
            boolean isShowDialog = true;
            for (PositionsBean popupPosition : popupPositionList) {
                if (!popupPosition.isOk()) {
                    isShowDialog = false;
                    break;
                }
            }
            //如果所有货位都已经完成，则提示用户完成拣货
            if (isShowDialog) {
                showFinishDialog();
            }
        } else {
            checkPickUpGoods(false);
        }
        setProgressBar();
        Util.playSuccess();
        // The first row whose sku barcode equals the scanned row's moves to the top before
        // redrawing, and the list scrolls there.
        for (AllPickUpBean.GoodsListBean item : goodsList) {
            if (item.getSkuBarcode() != null && item.getSkuBarcode().equalsIgnoreCase(dataBean.getSkuBarcode())) {
                goodsList.remove(item);
                goodsList.add(0, item);
                break;
            }
        }
        adapter.setNewData(goodsList);
        activityRecycleView.scrollToPosition(0);
    }

    /**
     * 检测当前货位是否完成操作
     */
    private void checkPickUpGoods(boolean isPickOk) {
        //查找对应的货位
        for (PositionsBean popupPosition : popupPositionList) {
            //如果当前货位名称匹配
            if (onLocation.getOutPositionsName().equals(popupPosition.getPositionName())) {
                // Chips are matched by position name, so every chip with the current name gets the
                // flag.
                popupPosition.setOk(isPickOk);
            }
        }
    }

    /**
     * 缓存拣货数据
     */
    private void setCacheList(AllPickUpBean.GoodsListBean dataBean, double getCount) {
        //判断当前商品是否开启多单位管理
        if (!CollectionUtil.isEmpty(dataBean.getUnitInfoList())) {
            //判断当前拣货单位是否为辅助单位
            String baseUnit = "";
            // If the row's current unit is an auxiliary entry in unitInfoList, all of its counts
            // and the incoming total are multiplied by that unit's rate, and the unit becomes the
            // base unit. Cached rows therefore hold base-unit counts. Example: 2 of a rate-12 unit
            // becomes 24.
            for (AllPickUpBean.GoodsListBean.unitInfo unit : dataBean.getUnitInfoList()) {
                if (unit.getIsBaseUnit() == 1) {
                    baseUnit = unit.getUnitName();
                }
            }
            for (AllPickUpBean.GoodsListBean.unitInfo unit : dataBean.getUnitInfoList()) {
                if (!TextUtils.isEmpty(dataBean.getUnitinfo()) && dataBean.getUnitinfo().equals(unit.getUnitName()) && unit.getIsBaseUnit() == 0) {
                    //辅助单位转为基础单位
                    dataBean.setGetCount(dataBean.getGetCount() * unit.getCountRate().doubleValue());
                    dataBean.setPlanCount(dataBean.getPlanCount() * unit.getCountRate().doubleValue());
                    dataBean.setOldGetCount(dataBean.getOldGetCount() * unit.getCountRate().doubleValue());
                    dataBean.setPickCount(dataBean.getPickCount() * unit.getCountRate().doubleValue());
                    dataBean.setUnitinfo(baseUnit);
                    //刷新传参过来的拣货单位为对应的基础单位
                    getCount = getCount * unit.getCountRate().doubleValue();
                }
            }
        }
        // pickCount update: while pickCount is below oldGetCount it becomes the total minus
        // oldGetCount; otherwise it becomes the total minus the previous pickCount. Example:
        // oldGetCount 5, pickCount 0 and total 8 give pickCount 3.
        if (cacheList == null || cacheList.size() == 0) {
            if (dataBean.getPickCount() < dataBean.getOldGetCount()) {
                dataBean.setPickCount(getCount - dataBean.getOldGetCount());
            } else {
                dataBean.setPickCount(getCount - dataBean.getPickCount());
            }
            cacheList.add(dataBean);
        } else {
            boolean hasData = false;
            // cacheList holds one entry per skuId + batch + position, and the entries are normally
            // the same objects as the goodsList rows, so a matching entry may be dataBean itself.
            // A new key is appended.
            for (AllPickUpBean.GoodsListBean goodsListBean : cacheList) {
                if ((goodsListBean.getSkuId() + goodsListBean.getBatchNo() + goodsListBean.getOutPositionsId()).equals(dataBean.getSkuId() + dataBean.getBatchNo() + dataBean.getOutPositionsId())) {
                    if (goodsListBean.getPickCount() < goodsListBean.getOldGetCount()) {
                        goodsListBean.setPickCount(getCount - goodsListBean.getOldGetCount());
                    } else {
                        goodsListBean.setPickCount(getCount - goodsListBean.getPickCount());
                    }
                    hasData = true;
                }
            }
            if (!hasData) {
                if (dataBean.getPickCount() < dataBean.getOldGetCount()) {
                    dataBean.setPickCount(getCount - dataBean.getOldGetCount());
                } else {
                    dataBean.setPickCount(getCount - dataBean.getPickCount());
                }
                cacheList.add(dataBean);
            }
        }
        isShowPickBtn();
    }

    private void setLocationData(String location) {
        getView().getLayoutRecommend().setVisibility(View.GONE);
        getView().getLayoutCurrent().setVisibility(View.VISIBLE);
        getView().getLayoutProgress().setVisibility(View.VISIBLE);
        getView().getTvOnLocation().setText(location);
    }

    /**
     * Loads every source position of the plan. In multi-unit mode the list goes through
     * getGoodsInfosBySkuIds, which does the same setup later. Otherwise this builds the chips,
     * records each row's starting count as oldGetCount, sums allNeedPick, and opens the first
     * position with nothing counted, or the first position when all have counts.
     */
    private void getAllDetailList(String repId) {
        getView().showProgress(true);
        model.getAllDetialList(repId, new DFHttpCallBack<DFResponse<List<AllPickUpBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<AllPickUpBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    List<AllPickUpBean> list = response.getResult().getData();
                    if (list == null || list.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }

                    //开启了多单位功能
                    if (allowSelectStorageUnit) {
                        getGoodsInfosBySkuIds(list);
                        return;
                    }
                    locationList = list;
                    //设置中间件
                    setMiddleware();
                    if (locationList.size() == 1) {
                        getView().getTvNextPosition().setVisibility(View.GONE);
                    }
                    //是否设置了默认显示信息，默认显示未拣货的货位
                    boolean isSetDefData = false;
                    for (AllPickUpBean allPickUpBean : locationList) {
                        PositionsBean positionsBean = new PositionsBean();
                        positionsBean.setPositionName(allPickUpBean.getOutPositionsName());
                        positionsBean.setNeedCount(allPickUpBean.getPlanCountSum());
                        positionsBean.setCount(allPickUpBean.getGetCountSum());
                        //判断当前货位是否还未拣货
                        if (DoubleUtil.e(allPickUpBean.getGetCountSum(), 0D) && !isSetDefData) {
                            isSetDefData = true;
                            positionsBean.setSelected(true);
                        }
                        popupPositionList.add(positionsBean);
                        for (AllPickUpBean.GoodsListBean goodsListBean : allPickUpBean.getGoodsList()) {
                            //记录拿货前的原始数量
                            goodsListBean.setOldGetCount(goodsListBean.getGetCount());
                        }
                        //计算总拣货数量
                        if (allNeedPick == 0) {
                            // allNeedPick starts at 0, from the field or from resetLocation, so
                            // this adds up every position. Example: plans of 10 and 20 give 30.
                            allNeedPick = allPickUpBean.getPlanCountSum();
                        } else {
                            allNeedPick += allPickUpBean.getPlanCountSum();
                        }
                    }
                    if (!isSetDefData) {
                        //都已拣过货时默认选中第一个
                        popupPositionList.get(0).setSelected(true);
                    } else {
                        int currentIndex = 0;
                        for (PositionsBean positionsBean : popupPositionList) {
                            if (positionsBean.isSelected()) {
                                break;
                            }
                            currentIndex++;
                        }
                        // The adapter is set after popupPositionList is filled, so the page shown
                        // can mark the selected position.
                        getView().getViewPager().setAdapter(pagerAdapter);
                        getView().getViewPager().setCurrentItem(currentIndex);
                        setPositionText();
                        return;
                    }
                    getView().getViewPager().setAdapter(pagerAdapter);
                    getView().getViewPager().setCurrentItem(0);
                    setPositionText();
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
                // The view may already be gone when the request ends, so it is checked before the
                // progress is hidden.
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }
        });
    }

    /**
     * Makes the given position current. Pending counts of the previous position are submitted
     * first with switchPosition set. That submit runs asynchronously, and its success clears
     * cacheList and resets the baselines. Cached counts are then copied onto the new position's
     * rows that match on skuId + position + batch.
     */
    private void getPositionsDetail(String position) {
        getPickUpList();
        if (stockPositionGoodsList.size() > 0) {
            switchPosition = true;
            movePickGoodsToCart();
        }
        // If no location has this id, goodsList and onLocation keep pointing at the previous
        // position.
        for (AllPickUpBean allPickUpBean : locationList) {
            if (allPickUpBean.getOutPositionsId().equals(position)) {
                // goodsList becomes this location's own list, so counts written to it also update
                // locationList, which setMiddleware, pickUp and doPickUp walk through.
                goodsList = allPickUpBean.getGoodsList();
                onLocation = allPickUpBean;
            }
        }
        for (AllPickUpBean.GoodsListBean data : goodsList) {
            if (isNeedConfirmationGoods && !TextUtils.isEmpty(data.getSkuBarcode())) {
                //如果需要进行先扫商品并且商品码不为空则设置
                data.setConfirmGoods(true);
            }
        }
        // isLoadStock is set after the first successful stock load, so revisiting a page does not
        // request the stock again.
        if (repairSetBean.isShowStock() && !onLocation.isLoadStock()) {
            getPositionsStock();
        }
        if (cacheList != null && cacheList.size() > 0) {
            for (AllPickUpBean.GoodsListBean goodsListBean : cacheList) {
                for (AllPickUpBean.GoodsListBean bean : goodsList) {
                    if ((goodsListBean.getSkuId() + goodsListBean.getOutPositionsId() + goodsListBean.getBatchNo()).equals(bean.getSkuId() + bean.getOutPositionsId() + bean.getBatchNo())) {
                        bean.setGetCount(goodsListBean.getGetCount());
                        bean.setPickCount(goodsListBean.getPickCount());
                    }
                }
            }
        }
        adapter.setNewData(goodsList);
        setProgressBar();
    }

    /**
     * 设置进度条
     */
    private void setProgressBar() {
        //计算拣货数量
        double num = 0;
        // Progress is the sum of getCountSum over all positions divided by allNeedPick, scaled to
        // 0-100. Example: 30 of 100 shows 30. The first value seen becomes the baseline, and the
        // pick button is hidden whenever progress equals it.
        for (AllPickUpBean allPickUpBean : locationList) {
            if (num == 0) {
                num = allPickUpBean.getGetCountSum();
            } else {
                num += allPickUpBean.getGetCountSum();
            }
        }

        float progress = (float) (num / allNeedPick);
        if (firstProgress == 0 && isFirst) {
            firstProgress = progress;
            isFirst = false;
        }

        if (Math.abs(progress - firstProgress) == 0) {
            getView().getbtnPickUp().setVisibility(View.GONE);
        }
        getView().getPbProgress().setProgress(progress * 100);
    }

    private void getSelectSn(final String barCode) {
        model.getSelectsn(barCode, pickUpData.getOwnerId(), new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    String skuId = response.getResult().getData();
                    boolean isPick = false;
                    for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
                        if (goodsListBean.getSkuId().equalsIgnoreCase(skuId)) {
                            //同一个唯一码不能重复拣货
                            if (snList != null && snList.size() > 0) {
                                for (Map<String, String> map : snList) {
                                    if ((map.get("sn") + map.get("skuId")).equals(barCode + skuId)) {
                                        PrintUtil.toastMakeText(Util.getString(R.string.dis_sequence_umber_delivered));
                                        Util.playFail();
                                        return;
                                    }
                                }
                            }
                            Map<String, String> map = new HashMap<>(16);
                            map.put("sn", barCode);
                            map.put("skuId", skuId);
                            snList.add(map);
                            goodsListBean.setCurrent(true);
                            if (goodsList.size() > 1) {
                                goodsList.remove(goodsListBean);
                                goodsList.add(0, goodsListBean);
                            }
                            if (goodsListBean.getGetCount() - goodsListBean.getOldGetCount() < goodsListBean.getUseStock()) {
                                goodsListBean.setGetCount(goodsListBean.getGetCount() + 1);
                                setCacheList(goodsListBean, 1);
                                isPick = true;
                            } else {
                                PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_have_been_taken));
                                Util.playFail();
                                return;
                            }
                        }
                    }
                    if (isPick) {
                        onLocation.setGetCountSum(onLocation.getGetCountSum() + 1);
                        boolean isOver = true;
                        for (AllPickUpBean.GoodsListBean item : goodsList) {
                            if (item.getPickCount() < item.getPlanCount()) {
                                isOver = false;
                                break;
                            }
                        }
                        if (isOver) {
                            checkPickUpGoods(true);
                            boolean isShowDialog = true;
                            for (PositionsBean popupPosition : popupPositionList) {
                                if (!popupPosition.isOk()) {
                                    isShowDialog = false;
                                    break;
                                }
                            }
                            //如果所有货位都已经完成，则提示用户完成拣货
                            if (isShowDialog) {
                                showFinishDialog();
                            }
                        } else {
                            Util.playSuccess();
                        }
                    } else {
                        if (boxList.contains(barCode.toUpperCase())) {
                            ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                            return;
                        }
                        searchBoxCode(barCode);
                    }
                    setProgressBar();
                    adapter.setNewData(goodsList);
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
     * Checks a scanned code as a serial with the server. A serial held on a position must be on
     * this one, have residual quantity "1" and be in this store, and its sku must be among this
     * position's rows. It is then added as one unit to the row with the same skuId + batch through
     * setGoods. Codes the server does not know are looked up as boxes.
     */
    private void checkSn(final String searchKey) {
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(searchKey), pickUpData.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() == 200) {
                    List<SerizDetailBean> serizDetailBeans = response.getResult().getData();
                    if (serizDetailBeans == null || serizDetailBeans.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    SerizDetailBean detailBean = serizDetailBeans.get(0);
                    // A result with no skuId is treated as unknown and passed to onError, which
                    // tries the code as a box.
                    if (TextUtils.isEmpty(detailBean.getSkuId())) {
                        onError(searchKey);
                        return;
                    }
                    if (StringUtil.isNotEmpty(detailBean.getPositionsId())) {
                        //唯一码必须在当前货位
                        if (!onLocation.getOutPositionsId().equals(detailBean.getPositionsId())) {
                            ToastUtil.toastFail(String.format("当前唯一码所在货位%s，无法上架！",
                                    detailBean.getPositionsName() == null ? "为空" : detailBean.getPositionsName()));
                            return;
                        }
                        if (!"1".equals(detailBean.getResidualQuantity())) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + searchKey
                                            + Util.getString(R.string.common_add_serial_serial_no_existed) + "/"
                                            + Util.getString(R.string.common_add_serial_serial_out),
                                    response.getResult().getContextId());
                            return;
                        }
                        if (!DFCacheHelper.getStore().equals(detailBean.getWarehouseId())) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                            return;
                        }
                    }
                    //唯一码对应的商品必须在当前货位的商品中
                    boolean hasSku = false;
                    for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
                        if (goodsListBean.getSkuId().equals(detailBean.getSkuId())) {
                            hasSku = true;
                            break;
                        }
                    }
                    if (!hasSku) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                        return;
                    }
                    SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean(detailBean.getSerialNo(), detailBean.getSerialNo2(),
                            detailBean.getBatchNo(), "", detailBean.getSkuId(), detailBean.getPositionsId());
                    // Records which of the two serial fields the scan matched.
                    if (searchKey.equalsIgnoreCase(detailBean.getSerialNo())) {
                        serialBean.setSearchSn1(true);
                    }
                    if (searchKey.equalsIgnoreCase(detailBean.getSerialNo2())) {
                        serialBean.setSearchSn2(true);
                    }
                    boolean isMatch = false;
                    for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
                        if (!(goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo()))
                                .equals(detailBean.getSkuId() + StringUtil.val(detailBean.getBatchNo()))) {
                            continue;
                        }
                        // The duplicate check uses SerialAndSerial2Bean equality and applies only
                        // to serials that carry a position id.
                        if (StringUtil.isNotEmpty(serialBean.getPositionsId()) && goodsListBean.getSnList().contains(serialBean)) {
                            ToastUtil.toastFail(Util.getString(R.string.common_sn_has_scaned));
                            return;
                        }
                        setGoods(goodsListBean, 1, serialBean);
                        isMatch = true;
                        break;
                    }
                    // If the sku is present but no row has that batch, the code is tried as a box
                    // instead.
                    if (!isMatch) {
                        searchBoxCode(searchKey);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                //唯一码校验失败时按箱码处理
                if (boxList.contains(searchKey.toUpperCase())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                    return;
                }
                searchBoxCode(searchKey);
            }
        });
    }

    /**
     * One page per location. All pages share the single PickUpAdapter, whose data is replaced with
     * the current position's rows on each page change.
     */
    private class ListAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return locationList.size();
        }

        private Object primaryItem;

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            View view = LayoutInflater.from(getView().getActivity()).inflate(R.layout.dis_pick_fragment, null);
            // Each created page gets a new RecyclerView; activityRecycleView is pointed at the
            // shown page's one in setPrimaryItem.
            RecyclerView recyclerView = view.findViewById(R.id.dis_recycleview);
            SnappingLinearLayoutManager linearLayoutManager = new SnappingLinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            container.addView(view);
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int pos, Object object) {
            super.setPrimaryItem(container, pos, object);
            // ViewPager calls setPrimaryItem repeatedly for the same page. This identity check
            // limits the work below to real page changes.
            if (object == primaryItem) {
                return;
            }
            primaryItem = object;
            //更改View的状态
            for (int i = 0; i < popupPositionList.size(); i++) {
                // Chips are matched to the page's location by name.
                if (ObjectUtil.equals(popupPositionList.get(i).getPositionName(), locationList.get(pos).getOutPositionsName())) {
                    popupPositionList.get(i).setSelected(true);
                } else {
                    popupPositionList.get(i).setSelected(false);
                }
            }
            getView().getTvOnLocation().setText(locationList.get(pos).getOutPositionsName());
            setPositionText();
            Util.playSuccess();
            activityRecycleView = ((View) object).findViewById(R.id.dis_recycleview);
            // Showing a page makes it the current position through getPositionsDetail, which
            // submits the pending picks of the previous one.
            getPositionsDetail(locationList.get(pos).getOutPositionsId());
            // The child-click listener is set again each time a page is shown. Since it is the
            // same adapter, the last one set wins.
            initAdapterListener();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

    }

    /**
     * Loads this position's on-hand stock for the rows' skus. Rows without a match are set to 0 so
     * that no stale value shows. An empty answer leaves the rows and the loaded flag unchanged, so
     * the stock is requested again on the next visit.
     */
    private void getPositionsStock() {
        List<String> skuList = new ArrayList<>();
        for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
            skuList.add(goodsListBean.getSkuId());
        }
        if (CollectionUtil.isEmpty(skuList) || onLocation.getOutPositionsId() == null) {
            return;
        }
        CommonModel.getPositionsStock(GsonUtil.gsonString(skuList), pickUpData.getOwnerId(), Arrays.toString(new String[]{onLocation.getOutPositionsId()}), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<GoodsStockBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsStockBean>> response) {
                if (response.getCode() == 200) {
                    List<GoodsStockBean> stockBeans = response.getResult().getData();
                    if (CollectionUtil.isEmpty(stockBeans)) {
                        return;
                    }

                    // Stock is reset on all rows first, so only rows that match skuId + batchNo in
                    // the answer show a value.
                    for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
                        goodsListBean.setStock(0);
                    }

                    for (AllPickUpBean.GoodsListBean goodsListBean : goodsList) {
                        for (GoodsStockBean bean : stockBeans) {
                            if ((goodsListBean.getSkuId() + goodsListBean.getBatchNo()).equals(bean.getSkuId() + bean.getBatchNo())) {
                                goodsListBean.setStock(bean.getStock());
                                goodsListBean.setStockUnitAssistShow(bean.getUnitAssistShow());
                            }
                        }
                    }
                    onLocation.setLoadStock(true);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * 设置中间件
     */
    private void setMiddleware() {
        // When the robot link is enabled, sends every row, across all positions, that still has
        // plan minus getCount above zero, together with the cart id and repId. On failure, a
        // non-cancelable dialog offers a resend that reuses the same request and this same
        // callback, so each failure offers another resend.
        ServiceUrlBean serviceUrl = ServiceUrlCache.getServiceUrl();
        if (serviceUrl.isOpenGichika()) {
            //加载中间件传递数据
            MiddlewareBean repairBean = new MiddlewareBean();
            List<MiddlewareBean.GoodsBean> goodsBeans = new ArrayList<>();
            for (AllPickUpBean allPickUpBean : locationList) {
                for (AllPickUpBean.GoodsListBean goodsListBean : allPickUpBean.getGoodsList()) {
                    //还有未拣数量
                    if ((goodsListBean.getPlanCount() - goodsListBean.getGetCount()) > 0) {
                        MiddlewareBean.GoodsBean goodsBean = new MiddlewareBean.GoodsBean();
                        goodsBean.setPositionsId(allPickUpBean.getOutPositionsId());
                        goodsBean.setPositionsName(allPickUpBean.getOutPositionsName());
                        goodsBean.setSkuId(goodsListBean.getSkuId());
                        goodsBean.setBatchNo(goodsListBean.getBatchNo());
                        // Example: plan 10 with 4 counted sends 6.
                        goodsBean.setStock(goodsListBean.getPlanCount() - goodsListBean.getGetCount());
                        goodsBeans.add(goodsBean);
                    }
                }
            }
            repairBean.setPicker(DFCacheHelper.getRealName());
            repairBean.setPickCartId(pickUpData.getInPositionsId() + "");
            repairBean.setRepId(pickUpData.getRepId() + "");
            repairBean.setGoodsBeans(goodsBeans);
            DFToast.toast(R.string.common_send_data_to_robot);
            RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_REPLENISHMENT_PICK_UP, repairBean), new CallBack<Object>() {

                @Override
                public void onSuccess(Object o) {
                    Util.playSuccess();
                    DFToast.toast(R.string.dis_send_wave_pick_data_to_robot);
                }

                @Override
                public void onFail(String msg) {
                    Util.playFail();
                    msg = String.format(PickUpPresenter.this.getString(R.string.common_send_data_to_robot_fail_reason_format), msg);
                    // Sub code "1" selects the connection-failure title; any other value selects
                    // the general failure title.
                    String title = "1".equals(getSubCode()) ? PickUpPresenter.this.getString(R.string.common_send_data_to_robot_conn_fail) : PickUpPresenter.this.getString(R.string.common_send_data_to_robot_fail);
                    Dialog dialog = DialogUtil.confirm(PickUpPresenter.this.getView().getActivity(), title, msg, (v) -> {
                        DFToast.toast(R.string.common_send_data_to_robot);
                        //重新发送数据到机器人
                        RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_REPLENISHMENT_PICK_UP, repairBean), this);
                    }, null);
                    if (dialog != null){
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                    }
                }
            });
        }
    }

    /**
     * If the robot link is enabled but no address is set, the user is sent to set one, and setup
     * resumes from onActivityResult. Otherwise the socket address is set and a listener for
     * replenishment pick-up messages is registered.
     */
    private void checkRobotPickUp() {
        ServiceUrlBean serviceUrl = ServiceUrlCache.getServiceUrl();
        if (serviceUrl.isOpenGichika()) {
            String gichikCa = serviceUrl.getGichika();
            if (TextUtils.isEmpty(gichikCa)) {
                Util.playFail();
                DFToast.toast(R.string.dis_config_gichika_url_tip);
                ARouter.getInstance().build("/app/setGichika").navigation(getView().getActivity(), REQUEST_CODE_SET_GICHIKA);
                return;
            }
            RobotManager.getInstance().setSocketUrl(gichikCa);
            //机器人回调
            mRespCallBack = (operateTypeEnum, requestStr) -> {
                if (operateTypeEnum == OperateTypeEnum.PDA_REPLENISHMENT_PICK_UP) {
                    ReqDataBean<MiddlewareBean> repairBean = GsonUtil.fromJson(requestStr, new TypeToken<ReqDataBean<MiddlewareBean>>() {
                    }.getType());
                    if (repairBean != null) {
                        MiddlewareBean middlewareBean = repairBean.getData();
                        Util.playSuccess();
                        // An empty goods list reports that the robot has started. A non-empty list
                        // carries the robot's picked amounts, which pickUp submits.
                        if (CollectionUtil.isEmpty(middlewareBean.getGoodsBeans())) {
                            DFToast.toast(R.string.dis_robot_start_pick_up);
                        } else {
                            DFToast.toast(R.string.dis_robot_pick_up_finish);
                            pickUp(middlewareBean.getGoodsBeans());
                        }
                    }
                }
            };
            //注册机器人回调
            List<OperateTypeEnum> types = new ArrayList<>();
            types.add(OperateTypeEnum.PDA_REPLENISHMENT_PICK_UP);
            RobotManager.getInstance().registerRespCallBack(mRespCallBack, types);
        }
    }

    /**
     * Builds cart lines from the robot's goods, matched to rows by skuId + batchNo across all
     * positions, with the robot's stock as the amount. Lines of zero or less are dropped. The
     * result replaces stockPositionGoodsList and is submitted directly, without the cart stock
     * check in movePickGoodsToCart.
     */
    private void pickUp(List<MiddlewareBean.GoodsBean> goodsBeans) {
        List<CatchGoodsBean> pickUpList = new ArrayList<>();
        for (AllPickUpBean allPickUpBean : locationList) {
            for (AllPickUpBean.GoodsListBean goodsListBean : allPickUpBean.getGoodsList()) {
                for (MiddlewareBean.GoodsBean goodsBean : goodsBeans) {
                    if ((goodsListBean.getSkuId() + goodsListBean.getBatchNo()).equals(goodsBean.getSkuId() + goodsBean.getBatchNo())) {
                        CatchGoodsBean catchGoodsBean = new CatchGoodsBean();
                        catchGoodsBean.setBatchNo(goodsListBean.getBatchNo());
                        catchGoodsBean.setPositionsId(goodsListBean.getOutPositionsId() + "");
                        catchGoodsBean.setSkuId(goodsListBean.getSkuId());
                        catchGoodsBean.setBarcode(goodsListBean.getBarcode());
                        //设置补货车仓库id
                        catchGoodsBean.setWarehouseId(DFCacheHelper.getStore());
                        catchGoodsBean.setUnit(goodsListBean.getUnitinfo());
                        catchGoodsBean.setGoodsName(goodsListBean.getGoodsName());
                        catchGoodsBean.setStock(goodsBean.getStock());
                        catchGoodsBean.setCarStock(goodsListBean.getGetCount() + "");
                        if (goodsBean.getStock() > 0) {
                            pickUpList.add(catchGoodsBean);
                        }
                    }
                }
            }
        }
        stockPositionGoodsList = pickUpList;
        doPickUp();
    }

    /**
     * Only lines with a positive amount are checked against the cart position from pickUpData. If
     * the check returns a message, the user confirms before doPickUp runs. A failed check shows
     * the error and submits nothing.
     */
    private void movePickGoodsToCart() {
        List<CheckPositionStockBean> checkList = new ArrayList<>();
        for (CatchGoodsBean catchGoodsBean : stockPositionGoodsList) {
            if (catchGoodsBean.getStock() > 0) {
                checkList.add(new CheckPositionStockBean(catchGoodsBean.getSkuId(), catchGoodsBean.getStock(), pickUpData.getPositionsId()));
            }
        }
        //校验补货车货位库存后再提交
        CommonPresenter.checkPositionStock(getView(), pickUpData.getOwnerId(), DFCacheHelper.getStore(), checkList, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean detailBean) {
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(PickUpPresenter.this.getView().getActivity(), getMessage(), v -> doPickUp());
                } else {
                    doPickUp();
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
     * Submits stockPositionGoodsList with the comma-joined box list. After success,
     * pickUpAndFinish closes the screen and a non-switch submit opens the plan page. A switch
     * submit clears cacheList and boxList and sets every row's oldGetCount to its getCount, so
     * later amounts start from zero. Example: a row at 8 gets a baseline of 8.
     */
    private void doPickUp() {
        getView().showProgress(true);
        StringBuilder boxNo = new StringBuilder();
        for (String str : boxList) {
            if (TextUtils.isEmpty(boxNo)) {
                boxNo.append(str);
            } else {
                boxNo.append(",");
                boxNo.append(str);
            }
        }
        //拣货商品提交到补货车
        model.getUpdateforcar(GsonUtil.gsonString(stockPositionGoodsList), pickUpData.getPositionsId(), pickUpData.getRepNo(), pickUpData.getRepId() + "", boxNo.toString(), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFSpeeckUtil.speeck(Util.getString(R.string.dis_successful_purchase));
                    Util.playSuccess();
                    //返回时提交，提交后关闭页面
                    if (pickUpAndFinish) {
                        pickUpAndFinish = false;
                        getView().getActivity().finish();
                        return;
                    }
                    //非切换货位时跳转到补货单页面
                    if (!switchPosition) {
                        getView().getActivity().startActivity(new Intent(getView().getActivity(), RepairActivity.class).putExtra("DATABEAN", GsonUtil.gsonString(pickUpData)));
                        getView().getActivity().finish();
                    } else {
                        switchPosition = false;
                        cacheList.clear();
                        boxList.clear();
                        //设置当前的货位拣货数量和已拣货数量
                        for (AllPickUpBean locationBean : locationList) {
                            for (AllPickUpBean.GoodsListBean datum : locationBean.getGoodsList()) {
                                //记录拿货前的原始数量
                                datum.setOldGetCount(datum.getGetCount());
                                // Each row gets a new empty box list, because those boxes have now
                                // been submitted and boxList is cleared as well.
                                datum.setBoxNoList(new ArrayList<>());
                            }
                        }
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
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * 通过skuId查找规格信息
     */

    private void getGoodsInfosBySkuIds(List<AllPickUpBean> list) {
        // Fetches unit lists for all distinct skus and sets each row's storage unit to its own
        // unit when it is empty. The position setup that getAllDetailList skips in multi-unit mode
        // is done in onComplete, after the unit lists are attached.
        Set<String> set = new HashSet<>(16);
        for (AllPickUpBean bean : list) {
            for (AllPickUpBean.GoodsListBean goods : bean.getGoodsList()) {
                set.add(goods.getSkuId());
            }
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(set), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeans) {
                for (AllPickUpBean bean : list) {
                    for (AllPickUpBean.GoodsListBean goods : bean.getGoodsList()) {
                        for (AssistBarcodeAndUnitCountRateBean goodsBean : erpGoodsBeans) {
                            if (goods.getSkuId().equals(goodsBean.getSkuId())) {
                                goods.setUnitList(goodsBean.getUnitList());
                            }
                        }
                        if (TextUtils.isEmpty(goods.getStorageUnit())) {
                            //默认拣货单位为商品单位
                            goods.setStorageUnit(goods.getUnitinfo());
                        }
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
                PickUpPresenter.this.showProgress(false);

                // locationList is assigned only here, after unit lists are attached to the rows.
                // Until then the pager has no pages to show.
                locationList = list;

                //设置中间件
                setMiddleware();

                if (locationList.size() == 1) {
                    getView().getTvNextPosition().setVisibility(View.GONE);
                }
                //是否设置了默认显示信息，默认显示未拣货的货位
                boolean isSetDefData = false;
                for (AllPickUpBean allPickUpBean : locationList) {
                    PositionsBean positionsBean = new PositionsBean();
                    positionsBean.setPositionName(allPickUpBean.getOutPositionsName());
                    positionsBean.setNeedCount(allPickUpBean.getPlanCountSum());
                    positionsBean.setCount(allPickUpBean.getGetCountSum());
                    //判断当前货位是否还未拣货
                    if (DoubleUtil.e(allPickUpBean.getGetCountSum(), 0D) && !isSetDefData) {
                        isSetDefData = true;
                        positionsBean.setSelected(true);
                    }
                    popupPositionList.add(positionsBean);
                    for (AllPickUpBean.GoodsListBean goodsListBean : allPickUpBean.getGoodsList()) {
                        //记录拿货前的原始数量
                        goodsListBean.setOldGetCount(goodsListBean.getGetCount());
                    }
                    //计算总拣货数量
                    if (allNeedPick == 0) {
                        allNeedPick = allPickUpBean.getPlanCountSum();
                    } else {
                        allNeedPick += allPickUpBean.getPlanCountSum();
                    }
                }
                if (!isSetDefData) {
                    //都已拣过货时默认选中第一个
                    popupPositionList.get(0).setSelected(true);
                } else {
                    int currentIndex = 0;
                    for (PositionsBean positionsBean : popupPositionList) {
                        if (positionsBean.isSelected()) {
                            break;
                        }
                        currentIndex++;
                    }
                    getView().getViewPager().setAdapter(pagerAdapter);
                    getView().getViewPager().setCurrentItem(currentIndex);
                    setPositionText();
                    return;
                }
                getView().getViewPager().setAdapter(pagerAdapter);
                getView().getViewPager().setCurrentItem(0);
                setPositionText();
            }

        });
    }


}
