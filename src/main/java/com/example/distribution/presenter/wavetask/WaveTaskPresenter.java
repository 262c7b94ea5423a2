/*
 * Drives the wave-task picking screen. It reads the task passed in the launching intent and loads
 * either the positions of the task plus the goods at the selected position, or every goods row of
 * the task. Each scan or count entry then becomes a change to local picked amounts. Every goods
 * row, batch and lane detail keeps a snapshot of the server's picked amount next to the local one,
 * and sortOutPickGoods turns the differences into the request lines sent by the pause, finish,
 * page-slide and mode-change paths. The task-wide counters processAmount and goodsAmount feed the
 * progress bar, and reaching the target starts the completion prompts. A finishing submission then
 * runs through the collection-area dialog, the new-bill check, pick-cart binding and optional
 * order completion.
 */
package com.example.distribution.presenter.wavetask;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wavetask.WaveTaskPickActivity;
import com.example.distribution.activity.wavetask.WaveTaskSettingActivity;
import com.example.distribution.adapter.wavetask.WaveTaskPickAdapter;
import com.example.distribution.bean.wavetask.GoodsListBean;
import com.example.distribution.bean.wavetask.GoodsTaskDetailBean;
import com.example.distribution.bean.wavetask.UpdateOccupyBean;
import com.example.distribution.bean.wavetask.WaveTaskBean;
import com.example.distribution.bean.wavetask.WaveTaskPickGoodsBean;
import com.example.distribution.bean.wavetask.WaveTaskPosBean;
import com.example.distribution.bean.wavetask.WaveTaskSetBean;
import com.example.distribution.bean.wavetask.WaveTaskZeroPickGoodsBean;
import com.example.distribution.cache.WavePickTaskCache;
import com.example.distribution.model.wave.WaveTaskModel;
import com.example.distribution.view.WaveTaskPickView;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import android.app.Activity;
import com.example.distribution.bean.wavetask.PackNoLogisticNoBean;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import android.widget.TextView;
import com.example.distribution.util.wave.WaveTaskBoxPickUtil;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.util.DoubleUtil;
import android.os.Bundle;
import android.os.Parcelable;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.bean.wave.ChangeTaskPickPositionBean;
import com.example.distribution.singlepick.bean.ChangePickPositionBean;
import com.example.distribution.singlepick.bean.ChangePickQueryPositionBean;
import com.example.distribution.singlepick.dialog.ChangePositionOrBatchDialog;
import com.example.distribution.singlepick.dialog.SearchOrChooseDialog;
import com.example.distribution.singlepick.model.SinglePickModel;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.router.util.DFToast;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import com.example.distribution.bean.wavetask.BoxGoodsDetailBean;
import android.view.Window;
import android.view.WindowManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.example.distribution.bean.wavetask.ExcessNumBean;
import com.example.distribution.dialog.ChoosePositionDialog;
import com.example.distribution.singlepick.bean.ExcessPositionBean;
import com.example.distribution.bean.wavetask.WaveCompletionBean;
import com.example.distribution.bean.wavetask.WaveTaskPosDetailBean;
import com.example.distribution.bean.wavetask.WaveTaskProgressBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import com.example.distribution.bean.wavetask.BoxTaskPickAssistBean;
import com.example.distribution.util.wave.WaveTaskPickUtil;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.MD5Util;
import java.util.HashMap;
import java.util.Map;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;
import com.example.distribution.bean.wavetask.WaveTaskFinishBean;
import com.example.distribution.singlepick.presenter.SinglePickPresenter;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ExpireOrderNoBean;
import df.jky.pda.common.bean.GoodsStockBean;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.TransportAreaBean;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.impl.AutoShowHideIcMoreListener;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;

/**
 * Implements the click listener for the position selector, reset and next-position buttons
 * registered in initView. The scan listener, the adapter's click listeners and the pager's slide
 * callback are all wired during init, so init must run before any of them can fire. Everything
 * runs on callbacks that share the fields below, so every change to a row amount must move
 * processAmount by the same delta to keep the progress bar consistent.
 */
public class WaveTaskPresenter extends BasePresenter<WaveTaskPickView> implements View.OnClickListener {

    /**
     * The same literal is compared with response sub codes in getTaskAllGoods, getTaskSimpleGoods
     * and getPosGoods. On a reset reload it makes resetData roll local amounts back instead of
     * showing an error. In pickCartCollection it stops the cart dialog from opening again.
     */
    private static final String SUB_CODE_TASK_CANCEL = "005151100";//出库作业已取消

    /**
     * Pages of the view pager, one per position in the task. The goods-only loads replace its
     * content with a single placeholder entry whose id is -1, so the pager then has exactly one
     * page.
     */
    private List<WaveTaskPosBean> posBeanList;//库位list

    /**
     * 任务基础信息
     */
    private WaveTaskBean waveTaskBean;
    /**
     * Picking settings from WavePickTaskCache. onResume reads them again, so changes made on the
     * settings screen take effect when the user comes back.
     */
    private WaveTaskSetBean waveTaskSetBean;
    /**
     * Set once getTaskPos has attached the pager adapter, so later position loads do not attach it
     * again. doResetPosition clears it.
     */
    private boolean isFirst = false;
    /**
     * When true, commits send isPausePick 0 instead of 1, sortOutPickGoods builds zero-pick lines,
     * and a successful or empty submission continues into the finish flow instead of just closing
     * the screen.
     */
    private boolean isFinishPick;//拣货完成
    /**
     * Set only by completePicking and cleared by pickFinish. pickFinish uses it to choose between
     * asking to finish and asking to keep picking when new bills were added.
     */
    private boolean manualFinish;//手动完成拣货
    /**
     * Baseline of the show-stock setting. onResume compares it with the freshly read setting to
     * decide whether the goods adapter must refresh.
     */
    private boolean showStock;//是否显示库存
    /**
     * Set by doResetPosition. The next call to wavePick with a slide or to wavePickSimple clears
     * it and returns without submitting anything, so the reload after a reset is not followed by a
     * stray submission.
     */
    private boolean resultPosition = false;//重置库位
    /**
     * Only ends up true when the scan-position config is on, its types include pick_by_task and
     * the pick mode is byPosition. While it holds and isConfirmPosition is false, doSearch treats
     * every scan as a position check.
     */
    private boolean isNeedConfirmation = false;//是否需要确认货位：是否需要到达货位，扫描货位条码，
    /**
     * Decides in chooseMainGoods whether a main barcode shared by several rows is resolved
     * automatically or through SelectGoodsActivity.
     */
    private boolean isAutoMatchMainBarcode = false;//自动匹配主条码
    /**
     * Gates over-picking, partial picking, box scans and the direct finish path in pickFinish. It
     * also turns isTaskStorageSpace off.
     */
    private boolean isTaskFromOrder = false;//任务来自订单
    //拣货是否仅扫一次
    private boolean isScanOnlyOnce = false;
    /**
     * 是否可以任务指定库区
     */
    private boolean isTaskStorageSpace = false;
    /**
     * 是否允许超拣
     */
    protected boolean isAllowPickExceed = false;

    /**
     * 是否允许部分拣货
     */
    protected boolean isAllowPickPart = false;

    /**
     * 按作业确认拣货
     */
    private boolean pickConfirmByLane = false;

    /**
     * 拣货时支持修改货位
     */
    private boolean changePickPosition = false;

    /**
     * Holds both sn and sn2 of every serial on the task details, saved ones and ones added in this
     * session, so each serial takes two entries. getPickSn rejects a scan found here (ignoring
     * case), and the list is passed to the serial input screen.
     */
    private final ArrayList<String> allSnList = new ArrayList<>();//存储对应货位下的所有SN码
    /**
     * Box numbers already taken in this session. processScanBox refuses a box found here;
     * doResetPosition clears the list.
     */
    private final List<String> mScanBoxNos = new ArrayList<>();//存储本次拣货中扫描过的tag表箱号

    /**
     * Menu entries of distinct position names used to place a box scan in byGoods mode. The list
     * is filled only while empty, from the goodsList of that moment.
     */
    private final List<MenuBean> positionBeans = new ArrayList<>();//库位list
    /**
     * Rows that would stay at zero when picking is finished. sortOutPickGoods rebuilds the list,
     * and showPartPickDialog shows it before the rows are added to the submission.
     */
    private final List<WaveTaskZeroPickGoodsBean> zeroPickGoodsList = new ArrayList<>();//零拣

    private final WaveTaskModel waveTaskModel = new WaveTaskModel();
    /**
     * MD5 digests of submission payloads in flight. A payload equal to one still pending is
     * dropped, so a double tap cannot send the same picks twice. The digest is removed on error
     * and on completion.
     */
    private final Set<String> requestIds = new HashSet<>();
    /**
     * Request lines for the pick submission. sortOutPickGoods clears and refills it, the zero-pick
     * dialog may append to it, and executeChange sends it with a position change.
     */
    private final List<WaveTaskPickGoodsBean> wavePickGoodsList = new ArrayList<>();//拣货请求body

    /**
     * Compared with the task's getTaskFrom value in init. Lane confirmation is only possible when
     * they match; other checks compare the same text as a literal.
     */
    private final String taskFromWave = "100";
    /**
     * Created once in initView and reused for the pick-cart input in doPickFinish.
     * pickCartCollection shows it again after a failed binding.
     */
    private EditTextDialog editTextDialog;
    /**
     * Task-wide picked amount. getTaskProgress sets it from the server. Every local pick, count
     * edit, box fill or rollback then adds or subtracts its delta, so it must change by exactly
     * the amount the affected row changes.
     */
    private double processAmount;//当前库位应拣货物品总数-已拣货数
    /**
     * Task-wide target from getTaskProgress. setProgressBar divides processAmount by it, and it
     * stays 0 until that request returns.
     */
    private double goodsAmount;//已拣货数
    /**
     * Pick mode seen on the first resume. Later resumes compare against it to detect a mode
     * switch, and sortOutPickGoods and doResetPosition use it rather than the live setting.
     */
    private String preModeType;//原有拣货模式
    private static final String SLIDE_LEFT = "left";//左滑
    private static final String SLIDE_RIGHT = "right";//右滑

    /**
     * Rows currently shown. Each load replaces the list object and hands it to the adapter with
     * setNewData. Each row's position field is set to its index, which judgeTheNextGoods and
     * goToNextIfExist use to scroll and search.
     */
    private List<GoodsListBean> goodsList; //当前库位货物list

    //拣货明细界面
    private RecyclerView activityRecycleView;//库存
    /**
     * One adapter instance serves every pager page. initAdapter builds it around the empty list
     * that exists at that time, and it later receives each loaded list through setNewData.
     */
    private WaveTaskPickAdapter waveTaskPickAdapter;

    /**
     * 当前的位置信息
     */
    private WaveTaskPosBean waveTaskPosBean;
    /**
     * Every page it creates inflates a recycler bound to waveTaskPickAdapter and stores that
     * recycler in activityRecycleView, so that field refers to the page created last.
     */
    private ListAdapter pagerAdapter;
    private static final int TAG_SEVEN = 7 << 24;
    /**
     * Request code for the serial input screen started by jumpSerialInput. onActivityResult
     * matches it to apply the returned serial list.
     */
    private static final int REQUEST_SERIAL_CHECK_OUT = 0x2;

    /**
     * 是否启用按修改库存单位分配
     */
    private boolean allowSelectStorageUnit = false;
    /**
     * 是否不填串号出库
     */
    private boolean notFillingInSerial = false;
    /* 存储新增串号的任务货物详情bean */
    private GoodsListBean addSnGoodsBean;
    /**
     * Together with addSnGoodsBean, records which row and lane detail the serial screen was opened
     * for. onActivityResult reads both and sets them to null first, so a result without a matching
     * launch is ignored.
     */
    private GoodsTaskDetailBean addSnDetailBean;

    /**
     * 任务所属库区ID
     */
    private String storageSpace;

    /**
     * 落货区名称
     */
    private String transportAreaName;

    /**
     * Sets up the screen from the DATA_BEAN JSON extra. All flags are computed before initView
     * because initAdapter passes allowSelectStorageUnit, pickConfirmByLane and changePickPosition
     * to the adapter. Then the goods load for the store mode and pick mode starts, and
     * getTaskProgress loads the counters alongside it.
     */
    @Override
    public void init() {
        String dataBean = getView().getActivity().getIntent().getStringExtra("DATA_BEAN");
        waveTaskBean = GsonUtil.gsonToBean(dataBean, WaveTaskBean.class);
        // A missing or unparsable extra ends the screen here, before any field of the bean is
        // read.
        if (null == waveTaskBean) {
            ToastUtil.toastFail(R.string.common_no_arguments);
            getView().getActivity().finish();
            return;
        }
        isTaskFromOrder = waveTaskBean.isTaskFromOrder();
        posBeanList = new ArrayList<>();
        goodsList = new ArrayList<>();
        waveTaskSetBean = WavePickTaskCache.getWaveTaskSet();
        // Lane confirmation needs both the ByLane confirm type and a task whose origin equals
        // taskFromWave. Changing the pick position during lane picking also needs its own setting
        // and accurate store mode.
        pickConfirmByLane = "ByLane".equals(waveTaskSetBean.getPickConfirmType())
                && taskFromWave.equals(waveTaskBean.getTaskFrom());
        changePickPosition = pickConfirmByLane
                && waveTaskSetBean.isChangePickPosition()
                && DFCacheHelper.isStoreAccurate();
        // Compares the scan type with a fixed escaped string; onResume repeats the same test. When
        // true, one scan fills the whole remaining amount of the row, batch or lane.
        isScanOnlyOnce = "\u4ec5\u626b\u63cf\u4e00\u6b21".equals(waveTaskSetBean.getScanType());
        // Forced off for tasks from orders. onResume recomputes it the same way.
        isTaskStorageSpace = waveTaskSetBean.isTaskStorageSpace() && !isTaskFromOrder;
        String multiUnitGoodsManage = UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE);
        // Picking in a selectable storage unit needs the multi-unit config set to "1" and accurate
        // store mode. When on, counts are shown and entered in the selected unit and converted
        // back to the base unit before they touch any amount.
        if ("1".equals(multiUnitGoodsManage)&& DFCacheHelper.isStoreAccurate()){
            allowSelectStorageUnit=true;
        }
        String cfgEnable = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT);
        // Picking serial goods without entering serials starts enabled when the config is "1", and
        // each scope check below can only turn it off. For example, an owner scope of "A,B" with
        // task owner "C" disables it.
        if ("1".equals(cfgEnable)) {
            notFillingInSerial = true;
            /* 校验不填串号出库配置的适用范围 */
            String owner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OWNER);
            String warehouse = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_WARE);
            String steType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OUTTYPE);
            String orderType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_ORDERFLAG);
            String shop = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_SHOP);
            // The warehouse and outbound-type scope checks use substring matching on the raw
            // config text, while the owner scope is compared per item.
            if(!TextUtils.isEmpty(owner) && !StringUtil.contains(owner.split(","), waveTaskBean.getOwnerId())){
                notFillingInSerial = false;
            }
            if(!TextUtils.isEmpty(warehouse) && !warehouse.contains(DFCacheHelper.getStore())){
                notFillingInSerial = false;
            }
            if(!TextUtils.isEmpty(steType) && !steType.contains("202")){
                notFillingInSerial = false;
            }
            // Any non-empty order-type scope turns the option off for wave picking.
            if(!TextUtils.isEmpty(orderType)){//波次不区分
                notFillingInSerial = false;
            }
            // The shop scope passes only when one of its comma-separated parts is exactly "0":
            // "3,0" passes, "10" does not.
            if(!TextUtils.isEmpty(shop) && !Arrays.asList(shop.split(",")).contains("0")){
                notFillingInSerial = false;
            }
        }

        // initView builds the adapters and listeners that the load callbacks below write into, so
        // it must come first.
        initView();

        // Accurate store in byPosition mode loads the positions first, then the goods at the first
        // one. byGoods mode and the simplified store hide the current-position bar and load every
        // row of the task at once.
        if (DFCacheHelper.isStoreAccurate()) {//精细-拣货作业
            if (!"byGoods".equals(waveTaskSetBean.getPickMode())) {
                getTaskPos();//获取任务库位(当前波次下所有库位)
            } else {
                getView().getLayoutCurrent().setVisibility(View.GONE);
                getTaskAllGoods(false);
            }

        } else {//简化-拣货作业
            getView().getLayoutCurrent().setVisibility(View.GONE);
            getTaskSimpleGoods();
        }
        // Runs independently of the goods load. Until it returns, both counters stay at 0.
        getTaskProgress();
    }
    /**
     * Runs on every return to the screen. It refreshes the hint and settings, may fetch the
     * default collection area, and in accurate store mode reacts to pick-mode or show-stock
     * changes made on the settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setConfirmPositionHint();
        waveTaskSetBean = WavePickTaskCache.getWaveTaskSet();
        isScanOnlyOnce = "\u4ec5\u626b\u63cf\u4e00\u6b21".equals(waveTaskSetBean.getScanType());
        isTaskStorageSpace = waveTaskSetBean.isTaskStorageSpace() && !isTaskFromOrder;
        // The transport area name only serves as default text in inputStorageSpace, which is
        // reached under the same three conditions.
        if (!"1".equals(waveTaskBean.getWaveType())
                && isTaskStorageSpace
                && !"100".equals(waveTaskBean.getTaskFrom())){
            getTransportAreaName();
        }

        if (DFCacheHelper.isStoreAccurate()) {
            // The first resume records the mode and the stock setting as the baseline that later
            // resumes compare against.
            if (TextUtils.isEmpty(preModeType)) {
                preModeType = waveTaskSetBean.getPickMode();
                showStock = waveTaskSetBean.isShowStock();
            }

            // A changed mode is applied only after the user confirms, and preModeType is updated
            // only then. If the user cancels, the difference stays and the prompt returns on the
            // next resume.
            if (!preModeType.equals(waveTaskSetBean.getPickMode())) {
                String message = waveTaskSetBean.getPickMode().equals("byPosition")
                        ? getString(R.string.common_pick_to_position_mode)
                        : getString(R.string.common_pick_to_goods_mode);
                DialogUtil.confirm(getView().getActivity(), message, view -> {
                    goToAnotherMode();
                    preModeType = waveTaskSetBean.getPickMode();
                });
            } else {
                // Only the byGoods adapter is refreshed when the stock setting changes; the
                // baseline is updated in both modes.
                if (showStock != waveTaskSetBean.isShowStock()) {
                    if ("byGoods".equals(waveTaskSetBean.getPickMode())) {
                        waveTaskPickAdapter.refreshSetting();
                        waveTaskPickAdapter.notifyDataSetChanged();
                    }
                }
                showStock = waveTaskSetBean.isShowStock();
            }
        }
    }

    /**
     * Submits local changes with reOpenActivity set, so the commit callback restarts the picking
     * activity with the same intent and the new mode applies. With nothing to submit, the screen
     * restarts straight away.
     */
    private void goToAnotherMode() {
        sortOutPickGoods();
        if (!CollectionUtil.isEmpty(wavePickGoodsList)) {
            if (DFCacheHelper.isStoreAccurate()) {
                wavePick("", -1, true);
            } else {
                wavePickSimple(true);
            }
        } else {
            getView().getActivity().finish();
            Intent intent = getView().getActivity().getIntent();
            intent.setClass(getView().getActivity(), WaveTaskPickActivity.class);
            getView().getActivity().startActivity(intent);
        }
    }

    /**
     * Reads the barcode, position-scan, over-pick and partial-pick configs, builds the adapters,
     * and wires the scan box, menu button, pager slide callback and back button.
     */
    private void initView() {
        // Main barcode auto-match applies only when the enable config is "1" and the match config
        // text contains pick_by_task.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            String content = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH);
            isAutoMatchMainBarcode = content.contains("pick_by_task");
        }
        getView().getTvOnLocation().setOnClickListener(this);
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getTvNextPosition().setOnClickListener(this);
        String enable = UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITION);
        // Position confirmation is first taken from the config and then narrowed to byPosition
        // mode below.
        if ("1".equals(enable)) {

            String scanPositionType = UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITIONTYPE);
            if (scanPositionType.contains("pick_by_task")) {
                isNeedConfirmation = true;
            }
        }
        //当前模式下时需要确认货位
        isNeedConfirmation = isNeedConfirmation && waveTaskSetBean.getPickMode().equals("byPosition");
        // 允许超拣
        enable = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWOVEROUT);
        // When the over-pick config is "1", it survives only if both the owner scope and the
        // warehouse scope pass. An empty scope passes; otherwise the id must be one of the
        // comma-separated entries, and the owner falls back to the member id. Example: owner scope
        // "7,9", owner "9" and an empty warehouse scope give "1".
        if ("1".equals(enable)) {// 配置
            String owner = waveTaskBean.getOwnerId();
            if (owner == null) {
                owner = DFCacheHelper.getMemberId();
            }
            // 货主范围
            String ownerCfg = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_BALLOWOVEROUT_OWNER);
            boolean ownerPass = TextUtils.isEmpty(ownerCfg) ? true : StringUtil.contains(ownerCfg.split(","), owner);
            // 仓库范围
            String wareHouse = waveTaskBean.getWarehouseId();
            String cofigHoust = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_BALLOWOVEROUT_WAREHOUSE);
            boolean housePass = TextUtils.isEmpty(cofigHoust) ? true : StringUtil.contains(cofigHoust.split(","), wareHouse);
            enable = ownerPass && housePass ? "1" : "0";
        }
        // Over-picking is limited to tasks from orders even when the config allows it.
        isAllowPickExceed = "1".equals(enable) && isTaskFromOrder;// 是否允许超拣
        enable = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWPARTIALOUT);
        // Same scope rules as for over-picking, applied to the partial-picking config and its own
        // owner and warehouse scopes.
        if ("1".equals(enable)) {// 配置
            String owner = waveTaskBean.getOwnerId();
            if (owner == null) {
                owner = DFCacheHelper.getMemberId();
            }
            // 货主范围
            String ownerCfg = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_BALLOWOVERPARTIAL_OWNER);
            boolean ownerPass = TextUtils.isEmpty(ownerCfg) ? true : StringUtil.contains(ownerCfg.split(","), owner);
            // 仓库范围
            String wareHouse = waveTaskBean.getWarehouseId();
            String cofigHoust = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_BALLOWOVERPARTIAL_WAREHOUSE);
            boolean housePass = TextUtils.isEmpty(cofigHoust) ? true : StringUtil.contains(cofigHoust.split(","), wareHouse);
            enable = ownerPass && housePass ? "1" : "0";
        }
        isAllowPickPart = "1".equals(enable) && isTaskFromOrder;//是否允许部分拣货
        editTextDialog = new EditTextDialog(getView().getActivity());
        initAdapter();
        // Each non-empty scan goes through doSearch, and the field is then cleared for the next
        // scan.
        getView().getScanEditText().setOnScanListener(result -> {
            if (!TextUtils.isEmpty(result)) {
                doSearch(result);
                getView().getScanEditText().setText("");
            }
            return false;
        });
        //右侧按钮
        getView().addRightButton(R.mipmap.common_ic_menu, view -> showHeadPopup(view));
        // changeView records the direction of the last swipe, and getCurrentPageIndex submits the
        // current page's changes and loads the new page. Only a swipe flagged right and not left
        // counts as right; every other case is passed on as left.
        getView().getViewPager().setsCallback(new CustomViewPager.SlideCallback() {
            boolean isLeft = false;
            boolean isRight = false;

            @Override
            public void changeView(boolean left, boolean right) {
                isLeft = left;
                isRight = right;
            }

            @Override
            public void getCurrentPageIndex(int positionIndex) {
                if (!isLeft && isRight) {
                    wavePick(SLIDE_RIGHT, positionIndex, false);
                } else {
                    wavePick(SLIDE_LEFT, positionIndex, false);
                }
            }
        });
        // The toolbar back arrow runs the same check as the hardware back key.
        getView().getActivity().getBack().setOnClickListener(view -> checkPickGoods());
    }

    /**
     * The back key never closes the screen directly; checkPickGoods decides whether to submit
     * first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            checkPickGoods();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the pending request lines. If there are any, the user is asked to submit them before
     * leaving, and doWavePicking closes the screen after a successful pause submission. With
     * nothing pending the screen closes at once.
     */
    private void checkPickGoods() {
        sortOutPickGoods();
        if (!CollectionUtil.isEmpty(wavePickGoodsList)) {
            DialogUtil.confirm(getView().getActivity(),
                    Util.getString(R.string.common_submit_picking_data_and_back_prompt), view -> doWavePicking());
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * 弹出右上角popupWindow
     */
    private void showHeadPopup(final View posView) {
        // The three menu entries map to indices 0, 1 and 2 in the switch below: local settings,
        // pause picking and finish picking.
        List<String> popupList = new ArrayList<>();
        popupList.add(Util.getString(R.string.dis_local_configuration));
        popupList.add(Util.getString(R.string.dis_suspension_of_picking));
        popupList.add(Util.getString(R.string.dis_complete_picking));
        DialogUtil.popupWindow(popupList, posView, dataPosition -> {
            switch (dataPosition) {
                case 0://本地配置
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), WaveTaskSettingActivity.class));
                    break;
                case 1://暂停拣货
                    doWavePicking();
                    break;
                case 2://完成拣货
                    // Debounces the finish entry so a double tap does not start two completion
                    // requests.
                    if (OnClickUtils.isFirstClick()) {
                        completePicking();
                    }
                    break;
            }
        });
    }

    /**
     * In accurate mode the empty slide means no page is loaded. Position -1 tells the commit path
     * to close the screen after a successful pause submission.
     */
    private void doWavePicking() {
        if (DFCacheHelper.isStoreAccurate()) {
            wavePick("", -1, false);
        } else {
            wavePickSimple(false);
        }
    }

    /**
     * Waves whose type is not "1", including an empty type, first ask the server how many tasks
     * are complete and confirm with the user. Type "1" marks the pick finished and submits
     * directly.
     */
    private void completePicking() {
        manualFinish = true;
        if (TextUtils.isEmpty(waveTaskBean.getWaveType()) || !"1".equals(waveTaskBean.getWaveType())) {
            getWaveCompletion(true);// 调用获取波次完结
        } else {
            isFinishPick = true;
            doWavePicking();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_on_location) {
            // Picking an entry stores it as the current position even when its name equals the one
            // shown; only a different name moves the pager and updates the label.
            DialogUtil.popupNew(posBeanList, getView().getTvOnLocation(), dataPosition -> {
                waveTaskPosBean = posBeanList.get(dataPosition);
                if (waveTaskPosBean.getPositionsName().equals(getView().getTvOnLocation().getText().toString())) {
                    return;
                }
                getView().getViewPager().setCurrentItem(dataPosition);
                getView().getTvOnLocation().setText(waveTaskPosBean.getPositionsName());
            });
        } else if (id == R.id.tv_reset_position) {//重置库位
            resultPosition();
        } else if (id == R.id.tv_next_position) {//下一货位
            nextPosition();
        }
    }

    //重置库位
    private void resultPosition() {
        // Reset first releases any excess occupations recorded on the shown rows. If that request
        // fails, nothing is reset.
        final List<UpdateOccupyBean> beans = getNeedCancelOccupyBeans();
        if (beans.size() == 0) {
            doResetPosition();
        } else {
            cancelExcessOccupy(beans, new CallBack<Object>() {
                @Override
                public void onSuccess(Object object) {
                    doResetPosition();
                }

                @Override
                public void onFail(String msg) {
                    Util.playFail();
                    PrintUtil.toastMakeText(msg);
                }
            });
        }
    }

    /**
     * 获取需要取消占用的集合
     */
    private List<UpdateOccupyBean> getNeedCancelOccupyBeans() {
        // Only applies when over-picking is allowed. A batched row contributes one entry per batch
        // with excess; any other row contributes one entry for itself. Example: a row with batches
        // of excess 2 and 0 yields a single entry of 2 for the first batch.
        final List<UpdateOccupyBean> updateOccupyBeans = new ArrayList<>();
        if (isAllowPickExceed && goodsList.size() > 0) {
            // The task id is sent as a number, parsed once for all entries.
            long taskId = NumberUtil.parseLong(waveTaskBean.getTaskId());
            for (GoodsListBean goods : goodsList) {
                if ("1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(goods.getBatchInfoList())) {
                    for (GoodsListBean.BatchInfoList taskBatchNo : goods.getBatchInfoList()) {
                        if (taskBatchNo.getExcessNum() > 0) {
                            updateOccupyBeans.add(new UpdateOccupyBean(taskBatchNo.getId(), taskId,
                                    NumberUtil.toScaleBigDecimal(taskBatchNo.getExcessNum()),
                                    taskBatchNo.getStockPosGoodsId() + ""));
                        }
                    }
                } else if (goods.getExcessNum() > 0) {
                    updateOccupyBeans.add(new UpdateOccupyBean(goods.getId(), taskId,
                            NumberUtil.toScaleBigDecimal(goods.getExcessNum()),
                            goods.getStockPosGoodsId() + ""));
                }
            }
        }
        return updateOccupyBeans;
    }

    /**
     * Discards local changes by reloading from the server. Box and serial memory are cleared, and
     * resultPosition is set so the next submit call is skipped. With no positions the method stops
     * before reloading or refreshing progress.
     */
    private void doResetPosition() {
        mScanBoxNos.clear();
        allSnList.clear();
        resultPosition = true;
        isFirst = false;
        setConfirmPositionHint();
        if (CollectionUtil.isEmpty(posBeanList)) {
            return;
        }
        if (DFCacheHelper.isStoreAccurate()) {//精细
            // Uses the mode recorded on the first resume, not the live setting. In byPosition mode
            // the pager returns to the first position before its goods reload. The true flag lets
            // a cancelled task roll back instead of failing.
            if ("byPosition".equals(preModeType)) {
                getView().getViewPager().setCurrentItem(0);
                waveTaskPosBean = posBeanList.get(0);//当前库位
                getView().getTvOnLocation().setText(waveTaskPosBean.getPositionsName());
                getPosGoods(true);
            } else {
                getView().getLayoutCurrent().setVisibility(View.GONE);
                getTaskAllGoods(true);
            }
        } else {//简化
            getView().getLayoutCurrent().setVisibility(View.GONE);
            getTaskSimpleGoods(true);
        }
        // Replaces the local counters with the server's, discarding deltas added before the reset.
        getTaskProgress();
    }

    //取消超分
    public void cancelExcessOccupy(List<UpdateOccupyBean> list, final CallBack<Object> result) {
        getView().showProgress(true);
        waveTaskModel.cancelExcessOccupy(list, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                WaveTaskPresenter.this.getView().showProgress(false);
                if (response.getCode() == 200) {
                    result.onSuccess(new Object());
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMessage) {
                WaveTaskPresenter.this.getView().showProgress(false);
                result.onFail(errorMessage);
            }
        });
    }
    /**
     * Reset to false by every goods load and set by a matching position scan in doSearch. Together
     * with isNeedConfirmation it decides the scan hint and whether scans are checked against the
     * position.
     */
    private boolean isConfirmPosition;

    /**
     * Stops with a toast on the last page. Otherwise it moves the pager one page on and updates
     * the current position and label.
     */
    private void nextPosition() {
        if (getView().getViewPager().getCurrentItem() + 1 >= posBeanList.size()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_next_location));
            return;
        }
        getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
        waveTaskPosBean = posBeanList.get(getView().getViewPager().getCurrentItem());
        getView().getTvOnLocation().setText(waveTaskPosBean.getPositionsName());
    }

    /**
     * 搜索，点位，箱号，条码
     */
    private void doSearch(String searchKey) {
        //校验点位前往下一点位
        if (isNeedConfirmation && !isConfirmPosition) {
            //校验点位是否正确
            if (searchKey.equals(waveTaskPosBean.getPositionsName())) {
                // While the position is unconfirmed, a scan is only compared with the current
                // position name and the method then returns either way. A match confirms every
                // shown row so picking can start.
                ToastUtil.toastSuccess(getString(R.string.dis_check_position_success));
                isConfirmPosition = true;
                for (GoodsListBean bean : goodsList) {
                    bean.setConfirmPos(true);
                }
                setConfirmPositionHint();
                waveTaskPickAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.toastFail(getString(R.string.dis_check_position_fail));
            }
            return;
        }
        // 分车拣货
        if (pickConfirmByLane) {
            // With lane confirmation, a scan matching a package logistic number, logistic number,
            // order number or lane number only unlocks details; it is not treated as a barcode.
            if (confirmLane(searchKey)) {
                return;
            }
        }
        String barcode = InterceptUtil.interceptBarcode(searchKey);
        //匹配到条码的商品列表
        List<GoodsListBean> matchGoods = new ArrayList<>();
        // Set when a matching row is skipped as already full, so that after the loop the scan
        // becomes an over-pick offer or an over-count message.
        boolean isExcessive = false;
        //还没有找到已解锁的车道
        boolean laneUnLock = true;
        // The scan goes to the first row whose barcode matches, except that in accurate byGoods
        // mode full rows are skipped. Example: two rows of the same SKU at 5 of 5 and 2 of 5; the
        // first is skipped and the second receives the pick.
        for (GoodsListBean goodsListBean : goodsList) {
            int type = BarcodeUtil.matchIntercept(goodsListBean.getSkuBarcode(), barcode);
            if (type != 0) {
                matchGoods.add(goodsListBean);
                if (DFCacheHelper.isStoreAccurate() && "byGoods".equals(waveTaskSetBean.getPickMode())) {
                    if (goodsListBean.getProcessAmount() >= goodsListBean.getGoodsAmount()) {
                        isExcessive = true;
                        continue;
                    }
                    // With lanes, a row also counts as full when none of its unlocked details has
                    // room. A row with no unlocked details keeps laneFinished true and leaves
                    // laneUnLock set, which later selects the confirm-lane message.
                    if (pickConfirmByLane) {
                        //已解锁的明细是否都已拣完
                        boolean laneFinished = true;
                        List<GoodsTaskDetailBean> detailBeanList = goodsListBean.getTaskDetailList();
                        if (detailBeanList != null) {
                            for (GoodsTaskDetailBean detailBean : detailBeanList) {
                                if (detailBean.isUnlock()) {
                                    laneUnLock = false;
                                    if (detailBean.getProcessAmount() < detailBean.getGoodsAmount()) {
                                        laneFinished = false;
                                        break;
                                    }
                                }
                            }
                        }
                        if (laneFinished) {
                            isExcessive = true;
                            continue;
                        }
                    }
                }
                // Match type 1 picks one unit. Any other non-zero type asks the server to convert
                // the assist barcode into a count in the row's unit, and the pick happens in the
                // callback.
                if (type == 1) {
                    //商品条码
                    wavePick(goodsListBean, 1);
                } else {
                    //辅助条码
                    CommonPresenter.getAssistBarcodeConvert(barcode, goodsListBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> bean) {
                            double doNo = BarcodeUtil.getAssistCodeConvert(bean, goodsListBean.getUnit());
                            wavePick(goodsListBean, doNo);
                        }
                    });
                }
                // Returns after the first row that was not skipped, so one scan never picks on two
                // rows.
                return;
            }
        }
        if (isExcessive) {//超拣
            // The over-pick offer uses the first matching row. Its barcode is matched again to
            // know whether the quantity is one unit or an assist-code conversion.
            if (isAllowPickExceed && matchGoods.size() > 0) {
                final GoodsListBean goodsListBean = matchGoods.get(0);
                int type = BarcodeUtil.matchIntercept(goodsListBean.getSkuBarcode(), barcode);
                if (type == 1) {
                    //商品条码
                    showPickExceedTipDialog(matchGoods, 1);
                } else if (type == 2) {
                    //辅助条码
                    CommonPresenter.getAssistBarcodeConvert(barcode, String.valueOf(goodsListBean.getSkuId()), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> bean) {
                            double doNo = BarcodeUtil.getAssistCodeConvert(bean, goodsListBean.getUnit());
                            showPickExceedTipDialog(matchGoods, doNo);
                        }
                    });
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.router_unknow_error));
                }
            } else {
                // With lanes and no unlocked detail on any matching row, the user is asked to
                // confirm a lane rather than told the count is exceeded.
                if (pickConfirmByLane && laneUnLock) {
                    ToastUtil.toastFail(R.string.dis_confirm_lane_first);
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                }
            }
            return;
        }
        //获取总部条码列表
        List<GoodsListBean> mainGoodsList = getMainGoodsList(barcode);
        // With no main-barcode match, the scan may name a position, which moves the pager there.
        // Otherwise it goes on to quick codes, serials and boxes.
        if (mainGoodsList.size() <= 0) {
            int i = 0;
            boolean match = false;
            for (WaveTaskPosBean bean : posBeanList) {
                if (searchKey.equals(bean.getPositionsName())) {
                    match = true;
                    waveTaskPosBean = bean;
                    getView().getViewPager().setCurrentItem(i);
                    break;
                }
                i++;
            }
            if (!match) {
                checkQuickCode(searchKey);
            }
        } else {
            // A single main-barcode row is picked at once; several rows go through
            // chooseMainGoods.
            if (mainGoodsList.size() == 1) {
                wavePick(mainGoodsList.get(0), 1);
            } else {
                chooseMainGoods(mainGoodsList);
            }
        }
    }

    /**
     * 按物流单号、出库单号或车道号解锁对应明细
     */
    private boolean confirmLane(String searchKey) {
        // Returns true when the scan was used as a lane key. Package logistic numbers are tried
        // first. Otherwise the first detail matching a logistic number, order number or lane
        // number fixes the match type, and only that type unlocks details. Example: if the first
        // match is an order number, every detail with that order number is unlocked and all others
        // locked.
        if (goodsList == null || goodsList.size() == 0) {
            return false;
        }
        // A package logistic number unlocks only details whose package list holds that number with
        // a non-null pack SKU id; every other detail is locked.
        if (matchPackLogistic(searchKey)) {
            for (GoodsListBean bean : goodsList) {
                List<GoodsTaskDetailBean> detailBeanList = bean.getTaskDetailList();
                if(detailBeanList!=null){
                    for (GoodsTaskDetailBean detailBean : detailBeanList) {
                        detailBean.setUnlock(false);
                        List<PackNoLogisticNoBean> snLogisticNoBeanList = detailBean.getPackSkuLogisticInfoDTOList();
                        if (null != snLogisticNoBeanList) {
                            for (PackNoLogisticNoBean snLogisticNoBean : snLogisticNoBeanList) {
                                if (searchKey.equalsIgnoreCase(snLogisticNoBean.getPackLogisticNo())) {
                                    //与包裹物流单号一致时解锁该明细
                                    if(null != snLogisticNoBean.getPackSkuId()){
                                        detailBean.setUnlock(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            waveTaskPickAdapter.notifyDataSetChanged();
            return true;
        }
        // -1 means no match. 1, 2 and 3 stand for logistic number, order number and lane number,
        // checked in that order within each detail.
        int lockType = -1;
        loop:
        for (GoodsListBean bean : goodsList) {
            List<GoodsTaskDetailBean> detailBeanList = bean.getTaskDetailList();
            if (detailBeanList != null) {
                for (GoodsTaskDetailBean detailBean : detailBeanList) {
                    //查看出库单号中是否有物流号
                    if (StringUtil.containsIgnoreCase(detailBean.getLogisticNoSet(), searchKey)) {
                        lockType = 1;
                    } else if (searchKey.equals(detailBean.getOrderNo())) {
                        //再查看是否与出库单号一样
                        lockType = 2;
                    } else if (searchKey.equalsIgnoreCase(detailBean.getRowNo() + "")) {
                        //如果连出库单号跟物流单号都找不到，判断一下是否是车道
                        lockType = 3;
                    }
                    // The labelled break leaves both loops at the first detail that matched any of
                    // the three keys.
                    if (lockType != -1) {
                        break loop;
                    }
                }
            }
        }
        //先重置所有明细，再按匹配类型解锁对应明细
        if (lockType != -1) {
            // All details are locked first, so only those matching the key stay unlocked
            // afterwards.
            for (GoodsListBean bean : goodsList) {
                List<GoodsTaskDetailBean> detailBeanList = bean.getTaskDetailList();
                if (detailBeanList != null) {
                    for (GoodsTaskDetailBean detailBean : detailBeanList) {
                        detailBean.setUnlock(false);
                        if (lockType == 1) {
                            if (StringUtil.containsIgnoreCase(detailBean.getLogisticNoSet(), searchKey)) {
                                detailBean.setUnlock(true);
                            }
                        } else if (lockType == 2) {
                            if (searchKey.equals(detailBean.getOrderNo())) {
                                detailBean.setUnlock(true);
                            }
                        } else {
                            if (searchKey.equalsIgnoreCase(detailBean.getRowNo() + "")) {
                                detailBean.setUnlock(true);
                            }
                        }
                    }

                }
            }
            // The rows are redrawn so the unlock state shows, and the scan counts as consumed.
            waveTaskPickAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 是否匹配包裹物流单号
     */
    private boolean matchPackLogistic(String searchKey) {
        // Only a package entry with a non-null pack SKU id counts; the number is compared ignoring
        // case.
        for (GoodsListBean bean : goodsList) {
            List<GoodsTaskDetailBean> detailBeanList = bean.getTaskDetailList();
            if (detailBeanList != null) {
                for (GoodsTaskDetailBean detailBean : detailBeanList) {
                    List<PackNoLogisticNoBean> snLogisticNoBeanList = detailBean.getPackSkuLogisticInfoDTOList();
                    if (null != snLogisticNoBeanList) {
                        for (PackNoLogisticNoBean snLogisticNoBean : snLogisticNoBeanList) {
                            if (searchKey.equalsIgnoreCase(snLogisticNoBean.getPackLogisticNo())) {
                                if(null != snLogisticNoBean.getPackSkuId()){
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 查询总部条码
     */
    private void searchMainBarcode(String searchKey) {
        // Receives the SKU id chosen in SelectGoodsActivity and picks one unit on the first row
        // with that id. Nothing happens when no row matches.
        GoodsListBean productListBean = null;
        for (GoodsListBean goodsListBean : goodsList) {
            if (goodsListBean.getSkuId().equals(searchKey)) {
                productListBean = goodsListBean;
                break;
            }
        }
        if (productListBean != null) {
            wavePick(productListBean, 1);
        }
    }

    /**
     * 总部条码有多个商品
     */
    private void chooseMainGoods(List<GoodsListBean> mainGoodsList) {
        // Auto-match picks the first row, in list order, whose picked amount differs from its
        // target. When every row is exactly full, over-picking is offered if allowed. Without
        // auto-match, several rows open SelectGoodsActivity, whose result comes back through
        // onActivityResult.
        if (isAutoMatchMainBarcode) {
            //自动匹配一个数没拣完的商品总部条码
            GoodsListBean selectGoods = null;
            for (GoodsListBean goodsListBean : mainGoodsList) {
                if (goodsListBean.getGoodsAmount() - goodsListBean.getProcessAmount() != 0) {
                    selectGoods = goodsListBean;
                    break;
                }
            }
            if (selectGoods != null) {
                wavePick(selectGoods, 1);
            } else {
                if (isAllowPickExceed) {
                    showPickExceedTipDialog(mainGoodsList, 1);
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                }
            }
        } else {
            if (mainGoodsList.size() > 1) {
                SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
            } else if (mainGoodsList.size() == 1) {
                wavePick(mainGoodsList.get(0), 1);
            }
        }
    }

    /**
     * Compares the scan with each row's main barcode ignoring case; the result keeps list order.
     */
    private List<GoodsListBean> getMainGoodsList(String searchKey) {
        List<GoodsListBean> mainGoodsList = new ArrayList<>();
        for (GoodsListBean goodsListBean : goodsList) {
            if (searchKey.equalsIgnoreCase(goodsListBean.getMainBarcode())) {
                mainGoodsList.add(goodsListBean);
            }
        }
        return mainGoodsList;
    }

    /**
     * Three hints: scan the position while confirmation is pending; goods barcode or lane number
     * with lane confirmation; goods barcode otherwise. Each is followed by the box suffix from
     * BoxUtil.
     */
    private void setConfirmPositionHint() {
        if (isNeedConfirmation && !isConfirmPosition) {
            getView().getScanEditText().setHint(getString(R.string.common_please_scan_location_code) + BoxUtil.getBoxStr());
        } else {
            if(pickConfirmByLane){
                getView().getScanEditText().setHint(getString(R.string.dis_scan_goods_barcode) + "/" + getString(R.string.dis_lane_no) + BoxUtil.getBoxStr());
            }else{
                getView().getScanEditText().setHint(getString(R.string.dis_scan_goods_barcode) + BoxUtil.getBoxStr());
            }
        }
    }

    /**
     * Only RESULT_OK results are handled. The goods chooser result picks one unit; the serial
     * screen result replaces the pending detail's serial list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) {
                String skuId = data.getStringExtra("SELECT_GOODS");
                searchMainBarcode(skuId);
            } else if (requestCode == REQUEST_SERIAL_CHECK_OUT) {
                // The pending row and detail are taken and cleared before use, so a second result
                // cannot apply to them again.
                GoodsListBean goodsListBean = addSnGoodsBean;
                GoodsTaskDetailBean pickDetailBean = addSnDetailBean;
                addSnGoodsBean = null;
                addSnDetailBean = null;
                if (goodsListBean == null || pickDetailBean == null) {
                    return;
                }
                ArrayList snList = data.getParcelableArrayListExtra("snAndSn2List");
                double oldAmount = goodsListBean.getProcessAmount();
                pickDetailBean.setProcessSnList(snList);
                // allSnList is rebuilt so it holds the returned serials and drops any removed on
                // the serial screen.
                syncAllSn();
                List<GoodsTaskDetailBean> pickDetailBeanList = goodsListBean.getTaskDetailList();
                // The row's picked amount is rebuilt from its details, each being its saved amount
                // plus its serial count. Example: details saved at 2 and 0 with 3 and 1 serials
                // give 6; if the row showed 4 before, the task counter grows by 2.
                goodsListBean.setProcessAmount(0.0);
                if (pickDetailBeanList != null) {
                    for (GoodsTaskDetailBean detailBean : pickDetailBeanList) {
                        detailBean.setProcessAmount(detailBean.getOldProcessAmount() + detailBean.getProcessSnList().size());
                        goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + detailBean.getProcessAmount());
                    }
                }
                double addAmount = goodsListBean.getProcessAmount() - oldAmount;
                processAmount += addAmount;
                Util.playSuccess();
                setProgressBar();
                // The voice prompt speaks the row's target amount and unit.
                if (waveTaskSetBean.isNeedPick()) {
                    DFSpeeckUtil.speeck(CountUtil.countToStr(goodsListBean.getGoodsAmount()) + goodsListBean.getUnit());
                }
                judgeTheNextGoods(goodsListBean);
                waveTaskPickAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Quick codes are compared ignoring case, only when enabled, in the order finish, pause,
     * reset. A match stops further handling.
     */
    private void checkQuickCode(String searchKey) {
        if (waveTaskSetBean.isQuickCodeEnable()) {
            if (searchKey.equalsIgnoreCase(waveTaskSetBean.getFinishPickQuickCode())) {
                completePicking();
                return;
            } else if (searchKey.equalsIgnoreCase(waveTaskSetBean.getPausePickQuickCode())) {
                doWavePicking();
                return;
            } else if (searchKey.equalsIgnoreCase(waveTaskSetBean.getResetQuickCode())) {
                resultPosition();
                return;
            }
        }
        // If any shown row is serial-managed, the scan is first checked as a serial, and getPickSn
        // falls back to the box check when it is not one. Otherwise it is checked as a box
        // directly.
        boolean isSnGoods = false;
        for (GoodsListBean bean:goodsList){
            if("1".equals(bean.getIsSn())){
                isSnGoods = true;
                break;
            }
        }
        if(isSnGoods){
            getPickSn(searchKey);
        }else{
            checkIsBox(searchKey);
        }
    }



    /**
     * Wires the adapter's row, batch, lane and box-detail clicks to count dialogs, the unit popup,
     * the serial screen and the position change. Each count edit must change the row, its batch or
     * detail, and processAmount by the same delta.
     */
    private void initAdapter() {
        pagerAdapter = new ListAdapter();
        waveTaskPickAdapter = new WaveTaskPickAdapter(goodsList, getView().getActivity(), waveTaskBean.getOwnerId(), allowSelectStorageUnit, pickConfirmByLane, changePickPosition);
        waveTaskPickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Ignores a click whose index lies beyond the current list.
            if (!CollectionUtil.isEmpty(goodsList) && goodsList.size() >= position + 1) {
                GoodsListBean bean = goodsList.get(position);
                if (view.getId() == R.id.et_goods_num) {
                    // Batched rows are counted through their batch rows and lane rows through the
                    // lane detail screen, so the row count field does nothing for them.
                    if ("1".equals(bean.getIsBatch())) {
                        return;
                    } else if (pickConfirmByLane) {
                        //开启巷道确认后，不允许在拣货页面手工填写数量，必须到巷道详情页面逐个巷道输入
                        ToastUtil.toastFail(R.string.dis_input_count_in_lane_detail);
                        return;
                    }
                    // Amount already taken from boxes on this row. It selects the prompt text and
                    // is passed to the count dialog.
                    double boxPickAmount = WaveTaskBoxPickUtil.getGoodsAllBoxPickCount(bean);
                    if (isAllowPickExceed) {
                        double count;
                        double maxCount;
                        // With a selectable storage unit, the dialog shows amounts converted from
                        // the base unit into the selected unit.
                        if (allowSelectStorageUnit) {
                            count = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getProcessAmount());
                            maxCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), Math.max(boxPickAmount, 0));
                        } else {
                            count = bean.getProcessAmount();
                            maxCount = Math.max(boxPickAmount, 0);
                        }
                        DialogUtil.setCount(getView().getActivity(), count, maxCount, getString(boxPickAmount > 0
                                        ? R.string.dis_pick_number_less_than_box_all
                                        : R.string.dis_pick_number_less_than_prompt)
                                , value -> {
                                    // Converts the entered value back to base units. Untouched
                                    // displayed values map to the exact base amounts, avoiding
                                    // rounding. Whole numbers, or any value when nothing was
                                    // picked, are converted entirely; otherwise only the
                                    // difference is converted and added. Example: 12 picked with a
                                    // selected unit of 10 base units shows 1.2; entering 2.2
                                    // converts 1.0 to 10, giving 22.
                                    if (allowSelectStorageUnit) {
                                        if (value == count) {
                                            value = bean.getProcessAmount();
                                        } else if (value == maxCount) {
                                            value = Math.max(boxPickAmount, 0);
                                        } else if (count == 0 || NumberUtil.isInteger(value)) {
                                            value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), value);
                                        } else {
                                            double residue = DoubleUtil.sub(value, count);
                                            value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), residue) + bean.getProcessAmount();
                                        }
                                    }
                                    // Within the target, the row and the task counter move by the
                                    // difference. Above it, the part beyond the current amount
                                    // goes to the over-pick confirmation.
                                    if (value <= bean.getGoodsAmount()) {
                                        Util.playSuccess();
                                        processAmount = processAmount + (value - bean.getProcessAmount());
                                        bean.setProcessAmount(value);
                                        setProgressBar();
                                        waveTaskPickAdapter.notifyDataSetChanged();
                                    } else {
                                        //拣货数超过备货数
                                        showPickExceedTipDialog(bean, null, null, value - bean.getProcessAmount());
                                    }
                                }
                        );
                    } else {
                        // Without over-picking, the dialog also receives the target converted into
                        // the selected unit. The listener gets this presenter and the converted
                        // bounds, and onCountSet holds the handling for this case.
                        double count;
                        double goodsAmount;
                        double maxCount;
                        if (allowSelectStorageUnit) {
                            count = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getProcessAmount());
                            goodsAmount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getGoodsAmount());
                            maxCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), Math.max(boxPickAmount, bean.getOldProcessAmount()));
                        } else {
                            count = bean.getProcessAmount();
                            goodsAmount = bean.getGoodsAmount();
                            maxCount = Math.max(boxPickAmount, bean.getOldProcessAmount());
                        }
                        DialogUtil.setCount(getView().getActivity(), count, goodsAmount, maxCount,
                                getString(boxPickAmount > bean.getOldProcessAmount()
                                        ? R.string.dis_pick_number_less_than_box_all
                                        : R.string.dis_pick_number_less_than_prompt), Util.getString(R.string.dis_pick_number_over_cue),
                                new WaveTaskCountListener(this, count, bean, goodsAmount, maxCount));
                    }
                } else if (view.getId() == R.id.ll_unit) {
                    // The unit popup receives the clicked row's unit label view and index so that
                    // only that row is redrawn.
                    showGoodsUnitPopWindow(bean, (TextView) view.findViewById(R.id.tv_select_unit), position);
                } else if (view.getId() == R.id.snBatchFlag) {
                    //弹出SN录入页面
                    if (DoubleUtil.e(bean.getOldProcessAmount(), bean.getGoodsAmount())) {
                        ToastUtil.toastFail(R.string.dis_goods_pick_finished);
                        return;
                    }
                    // Only unlocked lane details can receive serials. One unlocked detail opens
                    // the serial screen directly; several let the user choose.
                    List<GoodsTaskDetailBean> unlockTaskDetailList = new ArrayList<>();
                    List<GoodsTaskDetailBean> taskDetailList = bean.getTaskDetailList();
                    if (taskDetailList != null) {
                        for (GoodsTaskDetailBean taskDetailBean : taskDetailList) {
                            if (taskDetailBean.isUnlock()) {
                                unlockTaskDetailList.add(taskDetailBean);
                            }
                        }
                    }
                    if (unlockTaskDetailList.isEmpty()) {
                        ToastUtil.toastFail(R.string.dis_confirm_lane_first);
                    } else if (unlockTaskDetailList.size() == 1) {
                        jumpSerialInput(bean, unlockTaskDetailList.get(0));
                    } else {
                        DialogUtil.showList(getView().getActivity(), unlockTaskDetailList, getString(R.string.dis_choose_lane), (adapter1, view1, position1)
                                -> jumpSerialInput(bean, unlockTaskDetailList.get(position1)));
                    }
                } else if (view.getId() == R.id.switchPickPosition) {
                    // A row already at its target needs no position change. Passing null lets
                    // changePickPosition pick the first unlocked detail that still has room.
                    if (bean.getProcessAmount() == bean.getGoodsAmount()) {
                        ToastUtil.toastFail(R.string.dis_goods_pick_finish_need_not_change_position);
                        return;
                    }
                    changePickPosition(bean, null, null);
                }
            }
        });
        // Batch count click. The amount already taken from boxes for this batch selects the prompt
        // and is passed to the dialog.
        waveTaskPickAdapter.setOnBatchCountClickListener((bean, batchInfoList) -> {
            double currentBoxPickAmount = WaveTaskBoxPickUtil.getBatchAllBoxPickCount(bean, batchInfoList);
            if (isAllowPickExceed) {
                double batchAmount;
                double maxCount;
                if (allowSelectStorageUnit) {
                    batchAmount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), batchInfoList.getProcessAmount());
                    maxCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), Math.max(currentBoxPickAmount, 0));
                } else {
                    batchAmount = batchInfoList.getProcessAmount();
                    maxCount = Math.max(currentBoxPickAmount, 0);
                }
                DialogUtil.setCount(getView().getActivity(), batchAmount,
                        maxCount, getString(currentBoxPickAmount > 0
                                ? R.string.dis_pick_number_less_than_box_all
                                : R.string.dis_pick_number_less_than_prompt)
                        , value -> {
                            if (allowSelectStorageUnit) {
                                if (value == batchAmount) {
                                    value = batchInfoList.getProcessAmount();
                                } else if (value == maxCount) {
                                    value = Math.max(currentBoxPickAmount, 0);
                                } else if (batchAmount == 0 || NumberUtil.isInteger(value)) {
                                    value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), value);
                                } else {
                                    double amount = DoubleUtil.sub(value, batchAmount);
                                    value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), amount) + batchInfoList.getProcessAmount();
                                }
                            }
                            // Within the batch target, the batch becomes the only unlocked batch
                            // of the row, so later scans of this row go to it. The task counter
                            // and row use the old batch amount before it is overwritten with the
                            // new value.
                            if (value <= batchInfoList.getGoodsAmount()) {
                                if (!batchInfoList.isUnlock()) {
                                    //锁定该批次，并且排除其他批次
                                    for (GoodsListBean.BatchInfoList otherBatchInfo : bean.getBatchInfoList()) {
                                        otherBatchInfo.setUnlock(false);
                                    }
                                    batchInfoList.setUnlock(true);
                                }
                                //小计
                                processAmount = processAmount + (value - batchInfoList.getProcessAmount());
                                setProgressBar();
                                bean.setProcessAmount(bean.getProcessAmount() + value - batchInfoList.getProcessAmount());
                                batchInfoList.setProcessAmount(value);
                                Util.playSuccess();
                                waveTaskPickAdapter.notifyDataSetChanged();
                            } else {
                                //批次拣货数超过 (该批次备货数-已拣数)
                                showPickExceedTipDialog(bean, batchInfoList, null, value - batchInfoList.getProcessAmount());
                            }
                        }
                );
            } else {
                // An untouched batch opens the dialog prefilled with its full target; otherwise
                // with what was picked so far.
                double batchAmount = batchInfoList.getProcessAmount() == 0 ? batchInfoList.getGoodsAmount() : batchInfoList.getProcessAmount();
                double count;
                double goodsAmount;
                double maxCount;
                if (allowSelectStorageUnit) {
                    count = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), batchAmount);
                    goodsAmount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), batchInfoList.getGoodsAmount());
                    maxCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), Math.max(currentBoxPickAmount, bean.getOldProcessAmount()));
                } else {
                    goodsAmount = batchInfoList.getGoodsAmount();
                    maxCount = Math.max(currentBoxPickAmount, bean.getOldProcessAmount());
                    count = batchAmount;
                }
                DialogUtil.setCount(getView().getActivity(), count, goodsAmount, maxCount,
                        getString(currentBoxPickAmount > bean.getOldProcessAmount()
                                ? R.string.dis_pick_number_less_than_box_all
                                : R.string.dis_pick_number_less_than_prompt),
                        Util.getString(R.string.dis_pick_number_over_cue),
                        new WaveTaskBatchCountListener(this, count, batchInfoList, goodsAmount, maxCount, bean));
            }
        });
        // Lane detail clicks go to doLaneDetailClick and box detail clicks to
        // doBoxGoodsDetailClick.
        waveTaskPickAdapter.setOnLaneCountClickListener((bean, detailBean) -> doLaneDetailClick(bean, detailBean));
        waveTaskPickAdapter.setOnBoxGoodsDetailClickListener((bean, boxGoodsDetailBean, position) -> doBoxGoodsDetailClick(bean, boxGoodsDetailBean, position));
    }

    /**
     * The count entered for a goods row when over-picking is not allowed (see WaveTaskCountListener).
     */
    void onCountSet(double count, GoodsListBean bean, double goodsAmount, double maxCount, Double value) {
        // Maps a value from the count dialog back to base units as in the over-pick branch, plus
        // one extra case: the displayed target maps to the exact target. Then the row and the task
        // counter move by the difference.
        double boxPickAmount = WaveTaskBoxPickUtil.getGoodsAllBoxPickCount(bean);
        if (allowSelectStorageUnit) {
            if (value == count) {
                value = bean.getProcessAmount();
            } else if (value == goodsAmount) {
                value = bean.getGoodsAmount();
            } else if (value == maxCount) {
                value = Math.max(boxPickAmount, bean.getOldProcessAmount());
            } else if (count == 0 || NumberUtil.isInteger(value)) {
                value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), value);
            } else {
                double residue = DoubleUtil.sub(value, count);
                value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), residue) + bean.getProcessAmount();
            }
        }
        Util.playSuccess();
        processAmount = processAmount + (value - bean.getProcessAmount());
        bean.setProcessAmount(value);
        setProgressBar();
        waveTaskPickAdapter.notifyDataSetChanged();
    }

    /**
     * The count entered for a batch when over-picking is not allowed (see WaveTaskBatchCountListener).
     */
    void onBatchCountSet(double count, GoodsListBean.BatchInfoList batchInfoList, double goodsAmount, double maxCount,
                         GoodsListBean bean, Double value) {
        // The baseline matches the dialog's prefill: the batch target when nothing was picked yet.
        // Example: a batch at 0 of 8 shows 8, and confirming it unchanged sets the batch to 8.
        double batchAmount = batchInfoList.getProcessAmount() == 0 ? batchInfoList.getGoodsAmount() : batchInfoList.getProcessAmount();
        double currentBoxPickAmount = WaveTaskBoxPickUtil.getBatchAllBoxPickCount(bean, batchInfoList);
        if (allowSelectStorageUnit) {
            if (value == count) {
                value = batchAmount;
            } else if (value == goodsAmount) {
                value = batchInfoList.getGoodsAmount();
            } else if (value == maxCount) {
                value = Math.max(currentBoxPickAmount, bean.getOldProcessAmount());
            } else if (count == 0 || NumberUtil.isInteger(value)) {
                value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), value);
            } else {
                double amount = DoubleUtil.sub(value, count);
                value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), amount) + batchAmount;
            }
        }
        // Counting a locked batch unlocks it and locks every other batch of the row, as in the
        // over-pick branch.
        if (!batchInfoList.isUnlock()) {
            //锁定该批次，并且排除其他批次
            for (GoodsListBean.BatchInfoList otherBatchInfo : bean.getBatchInfoList()) {
                otherBatchInfo.setUnlock(false);
            }
            batchInfoList.setUnlock(true);
        }
        // The task counter and the row use the old batch amount, so the batch is overwritten last.
        processAmount = processAmount + (value - batchInfoList.getProcessAmount());
        setProgressBar();
        bean.setProcessAmount(bean.getProcessAmount() + value - batchInfoList.getProcessAmount());
        batchInfoList.setProcessAmount(value);
        Util.playSuccess();
        waveTaskPickAdapter.notifyDataSetChanged();
    }

    /**
     * With no detail given, the first unlocked detail with room is used. The two messages tell
     * apart unlocked details that are all full from no unlocked detail at all.
     */
    private void changePickPosition(GoodsListBean item, GoodsTaskDetailBean changePickPositionDetail, SerizDetailBean bean) {
        boolean hasEnable = false;
        List<GoodsTaskDetailBean> taskDetailList = item.getTaskDetailList();
        if (changePickPositionDetail == null) {
            if (taskDetailList != null && taskDetailList.size() > 0) {
                for (GoodsTaskDetailBean detailBean : taskDetailList) {
                    if (detailBean.isUnlock()) {
                        hasEnable = true;
                        if (detailBean.getProcessAmount() < detailBean.getGoodsAmount()) {
                            changePickPositionDetail = detailBean;
                            break;
                        }
                    }
                }
            }
        }
        if (changePickPositionDetail != null) {
            showChangePositionTip(item, changePickPositionDetail, bean);
        } else if (hasEnable) {
            ToastUtil.toastFail(R.string.dis_lane_pick_finish_need_not_change_position);
        } else {
            ToastUtil.toastFail(R.string.dis_confirm_lane_first);
        }
    }

    private void showChangePositionTip(GoodsListBean item, GoodsTaskDetailBean detailBean, SerizDetailBean bean) {
        // A scanned serial restricts the change. For certified goods the serial must not be on a
        // system position and its position type must be 1, 2 or 3. For other goods it must be type
        // 4 and not on a system position.
        if (bean != null) {
            int positionType = bean.getPosiType();
            boolean isSysPosition = bean.getIsSysPosition() == 1;
            if (item.getIsCertified() == 1) {
                if (isSysPosition || (positionType != 1 && positionType != 2 && positionType != 3)) {
                    ToastUtil.toastFail(R.string.dis_sn_not_in_authentic_position_cannot_change_position);
                    return;
                }
            } else if (isSysPosition || positionType != 4) {
                ToastUtil.toastFail(R.string.dis_sn_not_in_defective_position_cannot_change_position);
                return;
            }
        }

        // When the serial names a position, the user confirms the move; the message includes the
        // batch when the serial's batch differs from the detail's. Without a serial position, the
        // change continues without asking.
        String message;
        if (bean != null && !TextUtils.isEmpty(bean.getPositionsId())) {
            if (!TextUtils.isEmpty(bean.getBatchNo())) {
                if (StringUtil.equalsIgnoreCase(detailBean.getBatchNo(), bean.getBatchNo())) {
                    message = String.format(getString(R.string.dis_sn_change_position_confirm_format), bean.getSerialNo(), bean.getPositionsName());
                    DialogUtil.confirm(getView().getActivity(), message, view -> doChangePositionPick(item, detailBean, bean));
                } else {
                    message = String.format(getString(R.string.dis_sn_change_position_batch_confirm_format), bean.getSerialNo(), bean.getPositionsName(), bean.getBatchNo());
                    DialogUtil.confirm(getView().getActivity(), message, view -> doChangePositionPick(item, detailBean, bean));
                }
            } else {
                message = String.format(getString(R.string.dis_sn_change_position_confirm_format), bean.getSerialNo(), bean.getPositionsName());
                DialogUtil.confirm(getView().getActivity(), message, view -> doChangePositionPick(item, detailBean, bean));
            }
        } else {
            doChangePositionPick(item, detailBean, bean);
        }
    }

    /**
     * A serial with a known position is moved there at once. Otherwise batched goods choose a
     * batch and position together, and other goods choose only a position.
     */
    private void doChangePositionPick(GoodsListBean item, GoodsTaskDetailBean detailBean, SerizDetailBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getPositionsId())) {
            executeChange(item, detailBean, bean, bean.getPositionsName(), bean.getPositionsId(), bean.getBatchNo());
        } else if ("1".equals(item.getIsBatch())) {
            //批次，需选择批次
            changePositionAndBatch(item, detailBean, bean);
        } else {
            //不是批次，选择货位
            changePosition(item, detailBean, bean);
        }
    }

    /**
     * The dialog's four callbacks fetch batch or position lists for choosing or scanning. Its
     * final callback rejects a result equal to the current batch and position and executes the
     * change otherwise.
     */
    private void changePositionAndBatch(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean){
        new ChangePositionOrBatchDialog(getView().getActivity(), detailBean.getBatchNo(), goodsBean.getPositionsName(), goodsBean.getPositionsId(), new ChangePositionOrBatchDialog.OnSearchOrChooseListener(){

            @Override
            public void onChooseBatch(ChangePositionOrBatchDialog changePositionOrBatchDialog, String positionsId) {
                chooseBatch(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, positionsId);
            }

            @Override
            public void onScanBatch(ChangePositionOrBatchDialog changePositionOrBatchDialog, String newBatchNo, String positionsId) {
                scanBatch(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, newBatchNo, positionsId);
            }


            @Override
            public void onChoosePosition(ChangePositionOrBatchDialog changePositionOrBatchDialog, String curBatchNo) {
                choosePosition(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, curBatchNo);
            }

            @Override
            public void onScanPosition(ChangePositionOrBatchDialog changePositionOrBatchDialog, String curBatchNo, String newPositionName) {
                scanPosition(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, curBatchNo, newPositionName);
            }
        }, (newBatchNo, newPositionName, newPositionId) -> {
            if (StringUtil.equalsIgnoreCase(newBatchNo,detailBean.getBatchNo()) &&
                    StringUtil.equalsIgnoreCase(newPositionName,goodsBean.getPositionsName())) {
                ToastUtil.toastFail(R.string.dis_single_pick_change_position_batch_same_tip);
            } else {
                executeChange(goodsBean, detailBean, serizDetailBean, newPositionName,
                        newPositionId, newBatchNo);
            }
        }).show();


    }

    private void chooseBatch(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean, ChangePositionOrBatchDialog changePositionOrBatchDialog, String positionsId){
        getChooseScanBatch(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, null, positionsId);
    }

    private void scanBatch(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean, ChangePositionOrBatchDialog changePositionOrBatchDialog, String newBatchNo, String positionsId){
        getChooseScanBatch(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, newBatchNo, positionsId);
    }

    /**
     * A null newBatchNo asks for a list to choose from; a scanned batch asks for matches to that
     * scan. The count requested is 1 for a serial, otherwise the detail's remaining amount rounded
     * to four places; for example, 5 minus 1.25 gives 3.7500.
     */
    private void getChooseScanBatch(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean, ChangePositionOrBatchDialog changePositionOrBatchDialog, String newBatchNo, String positionsId){
        ChangePickQueryPositionBean query = new ChangePickQueryPositionBean();
        query.setWarehouseId(waveTaskBean.getWarehouseId());
        query.setOwnerId(waveTaskBean.getOwnerId());

        query.setSkuId("" + detailBean.getSkuId());
        query.setPositionsId(positionsId);
        query.setIsCertified(goodsBean.getIsCertified());
        query.setScanNo(newBatchNo);
        query.setGoodsCount(serizDetailBean != null?BigDecimal.valueOf(1):NumberUtil.toBigDecimal(detailBean.getGoodsAmount()).subtract(
                NumberUtil.toBigDecimal(detailBean.getProcessAmount())).setScale(4, RoundingMode.HALF_UP));

        // The dialog's own progress indicator is used, so the screen behind stays unchanged.
        changePositionOrBatchDialog.showProgress(true);

        SinglePickModel.getChangePickBatches(query, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<String>> result) {
                changePositionOrBatchDialog.showProgress(false);
                // A result arriving after the dialog was closed is dropped.
                if (!changePositionOrBatchDialog.isShowing()) {
                    return;
                }
                if (result.isSuccess()) {
                    List<String> resultList = result.getResult().getData();
                    // An empty list is reported as no data instead of filling the dialog.
                    if (resultList == null || resultList.size() == 0) {
                        onError(ResponseUtil.errorNoData(result));
                    } else {
                        // The scan flag decides which list in the dialog is filled.
                        if (newBatchNo != null) {
                            changePositionOrBatchDialog.setScanBatches(resultList);
                        } else {
                            changePositionOrBatchDialog.setChooseBatches(resultList);
                        }
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                changePositionOrBatchDialog.showProgress(false);
                DFToast.toast(msg);
            }
        });
    }

    private void choosePosition(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean, ChangePositionOrBatchDialog changePositionOrBatchDialog, String curBatchNo){
        getChooseScanPosition(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, curBatchNo, null);
    }

    private void scanPosition(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean, ChangePositionOrBatchDialog changePositionOrBatchDialog, String curBatchNo, String newPositionName){
        getChooseScanPosition(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, curBatchNo, newPositionName);
    }

    /**
     * Same request as the batch lookup, but for positions. The current position with the current
     * batch is filtered out of the results so it is not offered as a destination.
     */
    private void getChooseScanPosition(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean, ChangePositionOrBatchDialog changePositionOrBatchDialog, String curBatchNo, String newPositionName){
        ChangePickQueryPositionBean query = new ChangePickQueryPositionBean();
        query.setWarehouseId(waveTaskBean.getWarehouseId());
        query.setOwnerId(waveTaskBean.getOwnerId());

        query.setSkuId("" + detailBean.getSkuId());
        query.setBatchNo(curBatchNo);
        query.setIsCertified(goodsBean.getIsCertified());
        query.setScanNo(newPositionName);
        query.setGoodsCount(serizDetailBean != null?BigDecimal.valueOf(1):NumberUtil.toBigDecimal(detailBean.getGoodsAmount()).subtract(
                NumberUtil.toBigDecimal(detailBean.getProcessAmount())).setScale(4, RoundingMode.HALF_UP));
        changePositionOrBatchDialog.showProgress(true);

        SinglePickModel.getChangePickPositions(query, new DFHttpCallBack<DFResponse<List<ChangePickPositionBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ChangePickPositionBean>> result) {
                changePositionOrBatchDialog.showProgress(false);
                if (!changePositionOrBatchDialog.isShowing()) {
                    return;
                }
                if (result.isSuccess()) {
                    ChangePickPositionBean filterBean = new ChangePickPositionBean(goodsBean.getPositionsId(), curBatchNo);
                    List<ChangePickPositionBean> resultData = CollectionUtil.excludeItem(result.getResult().getData(),
                            filterBean);
                    if (resultData == null || resultData.size() == 0) {
                        onError(ResponseUtil.errorNoData(result));
                    } else {
                        if (newPositionName != null) {
                            changePositionOrBatchDialog.setScanPositions(resultData);
                        } else {
                            changePositionOrBatchDialog.setChoosePositions(resultData);
                        }
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                changePositionOrBatchDialog.showProgress(false);
                DFToast.toast(msg);
            }
        });
    }
    /**
     * 不能修改批次，所以不使用{@link ChangePositionOrBatchDialog}
     */
    private void changePosition(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean,SerizDetailBean serizDetailBean) {
        // Used for goods without batches, so the batch stays the detail's. The chooser opens from
        // onComplete with the list kept by onSuccess; when nothing was kept it opens with an empty
        // list, where a position can still be scanned.
        ChangePickQueryPositionBean query = new ChangePickQueryPositionBean();
        query.setWarehouseId(waveTaskBean.getWarehouseId());
        query.setOwnerId(waveTaskBean.getOwnerId());

        query.setSkuId("" + detailBean.getSkuId());
        query.setBatchNo(detailBean.getBatchNo());
        query.setIsCertified(goodsBean.getIsCertified());
        query.setGoodsCount(serizDetailBean != null?BigDecimal.valueOf(1):NumberUtil.toBigDecimal(detailBean.getGoodsAmount()).subtract(
                NumberUtil.toBigDecimal(detailBean.getProcessAmount())).setScale(4, RoundingMode.HALF_UP));
        showProgress(true);

        SinglePickModel.getChangePickPositions(query, new DFHttpCallBack<DFResponse<List<ChangePickPositionBean>>>(getView().getActivity()) {

            // Set only by a non-empty filtered result.
            List<ChangePickPositionBean> mChangePickPositionBeans = null;

            @Override
            public void onSuccess(DFResponse<List<ChangePickPositionBean>> result) {
                if (result.isSuccess()) {
                    ChangePickPositionBean filterBean = new ChangePickPositionBean(goodsBean.getPositionsId(), detailBean.getBatchNo());
                    List<ChangePickPositionBean> resultData = CollectionUtil.excludeItem(result.getResult().getData(),
                            filterBean);
                    if (resultData == null || resultData.size() == 0) {
                        onError(ResponseUtil.errorNoData(result));
                    } else {
                        mChangePickPositionBeans = resultData;
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                showProgress(false);
                doChangePickPosition(mChangePickPositionBeans,goodsBean, detailBean, serizDetailBean);
            }
        });
    }

    /**
     * Choosing a listed position executes the change directly. Typing or scanning a name queries
     * the server for that name and uses the first position returned. A name equal to the current
     * position is refused with sound and speech.
     */
    private void doChangePickPosition(List<ChangePickPositionBean> changePickPositionBeans,GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean) {
        String title = getString(R.string.dis_choose_new_location);
        String scanTitle = getString(R.string.dis_choose_or_scan_other_binded_location);
        List<ChangePickPositionBean> datas = changePickPositionBeans == null ?
                new ArrayList<>() : changePickPositionBeans;
        SearchOrChooseDialog dialog = new SearchOrChooseDialog(getView().getActivity(), datas, title, scanTitle
                , (dialog1 ,newPositionName, position) -> {
            if (newPositionName != null && newPositionName.equalsIgnoreCase(goodsBean.getPositionsName())) {
                Util.playFail();
                DFToast.toast(R.string.dis_single_pick_change_position_same_tip);
                DFSpeeckUtil.speeck(getString(R.string.dis_single_pick_change_position_same_tip));
            } else {
                if (position != null) {
                    dialog1.dismiss();
                    executeChange(goodsBean,detailBean,serizDetailBean,newPositionName, position.getPositionId(), detailBean.getBatchNo());
                } else {
                    ChangePickQueryPositionBean query = new ChangePickQueryPositionBean();
                    query.setWarehouseId(waveTaskBean.getWarehouseId());
                    query.setOwnerId(waveTaskBean.getOwnerId());

                    query.setSkuId("" + detailBean.getSkuId());
                    query.setBatchNo(detailBean.getBatchNo());
                    query.setIsCertified(goodsBean.getIsCertified());
                    query.setScanNo(newPositionName);
                    query.setGoodsCount(serizDetailBean != null?BigDecimal.valueOf(1):NumberUtil.toBigDecimal(detailBean.getGoodsAmount()).subtract(
                            NumberUtil.toBigDecimal(detailBean.getProcessAmount())).setScale(4, RoundingMode.HALF_UP));
                    showProgress(true);

                    SinglePickModel.getChangePickPositions(query, new DFHttpCallBack<DFResponse<List<ChangePickPositionBean>>>(getView().getActivity()) {

                        @Override
                        public void onSuccess(DFResponse<List<ChangePickPositionBean>> result) {
                            showProgress(false);
                            // The scanned lookup is ignored if the chooser was closed meanwhile.
                            if (!dialog1.isShowing()) {
                                return;
                            }
                            if (result.isSuccess()) {
                                ChangePickPositionBean filterBean = new ChangePickPositionBean(goodsBean.getPositionsId(), detailBean.getBatchNo());
                                List<ChangePickPositionBean> resultData = CollectionUtil.excludeItem(result.getResult().getData(),
                                        filterBean);
                                if (resultData == null || resultData.size() == 0) {
                                    onError(ResponseUtil.errorNoData(result));
                                } else {
                                    dialog1.dismiss();
                                    String newPoId = resultData.get(0).getPositionId();
                                    executeChange(goodsBean,detailBean,serizDetailBean,newPositionName, newPoId,detailBean.getBatchNo());
                                }
                            } else {
                                onError(ResponseUtil.error(result));
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            showProgress(false);
                            DFToast.toast(msg);
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the position change together with every pending local pick: sortOutPickGoods rebuilds
     * the request lines first, and a scanned serial adds one line of one unit. A returned
     * remaining amount of 0 goes to the finish flow; anything else, including a null result,
     * restarts the screen so the moved lines reload.
     */
    private void executeChange(final GoodsListBean goodsBean, final GoodsTaskDetailBean detailBean, final SerizDetailBean serizDetailBean, String newPoName, String newPoId, String newBatchNo) {
        showProgress(true);

        // A serial moves one unit; otherwise the detail's remaining amount moves, rounded to four
        // places.
        BigDecimal needPallitCount = serizDetailBean != null?BigDecimal.valueOf(1):NumberUtil.toBigDecimal(detailBean.getGoodsAmount()).subtract(
                NumberUtil.toBigDecimal(detailBean.getProcessAmount())).setScale(4, RoundingMode.HALF_UP);
        ChangeTaskPickPositionBean param = new ChangeTaskPickPositionBean();
        param.setTaskId(waveTaskBean.getTaskId());
        param.setTaskDetailId(detailBean.getTaskDetailId());
        param.setOldBatchNo(detailBean.getBatchNo());
        param.setNewBatchNo(newBatchNo);
        param.setNewPositionName(newPoName);
        param.setNewPositionsId(newPoId);
        param.setOldPositionName(goodsBean.getPositionsName());
        param.setOldPositionId(goodsBean.getPositionsId());
        param.setSkuId(goodsBean.getSkuId());
        param.setSkuName(goodsBean.getGoodsName());
        param.setGoodsNo(goodsBean.getGoodsNo());
        param.setSkuNeedCount(needPallitCount.doubleValue());
        // 商品明细捡货明细转换
        sortOutPickGoods();

        // wavePickGoodsList was just rebuilt by sortOutPickGoods. The serial line is appended
        // after those lines, using the serial's position or, without one, the row's.
        if (serizDetailBean != null) {
            SerialAndSerial2Bean currentSn = new SerialAndSerial2Bean(serizDetailBean);
            WaveTaskPickGoodsBean pickGoodsBean = new WaveTaskPickGoodsBean(goodsBean);
            pickGoodsBean.setBatchNo(detailBean.getBatchNo());
            if(TextUtils.isEmpty(serizDetailBean.getPositionsId())){
                pickGoodsBean.setPositionsId(goodsBean.getPositionsId());
            }else{
                pickGoodsBean.setPositionsId(serizDetailBean.getPositionsId());
            }
            pickGoodsBean.setProcessAmount(1D);
            pickGoodsBean.setSkuId(serizDetailBean.getSkuId());
            pickGoodsBean.setTaskId(waveTaskBean.getTaskId());
            pickGoodsBean.setDetailPriId(detailBean.getDetailPriId());
            pickGoodsBean.setSnList(CollectionUtil.toArrayList(currentSn));
            wavePickGoodsList.add(pickGoodsBean);
        }
        param.setPickBatchList(wavePickGoodsList);

        waveTaskModel.transPick(GsonUtil.toJson(param), new DFHttpCallBack<DFResponse<Double>>
                (getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<Double> result) {
                showProgress(false);
                if (result.isSuccess()) {
                    Double resultData = result.getResult().getData();
                    ToastUtil.toastSuccess(getString(R.string.dis_single_pick_change_position_success));
                    if (resultData != null && resultData == 0) {
                        pickFinish();
                    } else {
                        reloadData();
                    }
                } else {
                    onError(result.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                ToastUtil.toastFail(msg);
            }
        });
    }

    /**
     * Starts a fresh picking activity with the same intent, including its DATA_BEAN extra, and
     * closes this one, so all rows load again.
     */
    private void reloadData() {
        Intent intent = getView().getActivity().getIntent();
        intent.setClass(getView().getActivity(), WaveTaskPickActivity.class);
        getView().getActivity().startActivity(intent);
        getView().getActivity().finish();
    }
    /**
     * 跳转到SN管理界面
     */
    private void jumpSerialInput(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean) {
        // 捡货完毕的商品明细，不允许进行序列管理
        if(DoubleUtil.equals(detailBean.getOldProcessAmount(), detailBean.getGoodsAmount())){
            ToastUtil.toastFail(R.string.dis_lane_pick_finished);
            return;
        }
        // Remembers the row and detail for onActivityResult and rebuilds allSnList, so the serial
        // screen receives every serial already used.
        addSnGoodsBean = goodsBean;
        addSnDetailBean = detailBean;
        syncAllSn();
        ArrayList<String> snList = new ArrayList<>();
        if (detailBean.getProcessSnList() != null) {
            for (SerialAndSerial2Bean serialAndSerial2Bean : detailBean.getProcessSnList()) {
                snList.add(serialAndSerial2Bean.getSn());
            }
        }
        // The first of the row's barcodes is sent as the scan barcode; the base barcode is sent
        // separately.
        String barcode = BarcodeUtil.barcodes(goodsBean.getSkuBarcode(), true)[0];
        Bundle snInfo = new Bundle();
        snInfo.putString("skuId", goodsBean.getSkuId());
        snInfo.putString("goodsId", goodsBean.getGoodsId());
        snInfo.putString("ownerId", waveTaskBean.getOwnerId());
        snInfo.putString("warehouseId", DFCacheHelper.getStore());
        // 出库
        snInfo.putBoolean("unExistSerialAbleCheckOut", true);
        snInfo.putString("barcode", barcode);
        snInfo.putString("goodsBarcode", BarcodeUtil.baseBarcode(goodsBean.getSkuBarcode()));
        snInfo.putStringArrayList("allSnList", allSnList);
        snInfo.putStringArrayList("snList", snList);
        snInfo.putParcelableArrayList("snAndSn2List", (ArrayList<? extends Parcelable>) detailBean.getProcessSnList());
        // The remaining count is the target minus the saved picked amount, concatenated from a
        // double: a target of 10 with 4 saved sends "6.0".
        snInfo.putString("totalCount", "" + (detailBean.getGoodsAmount() - detailBean.getOldProcessAmount()));
        snInfo.putBoolean("fromPick", true);
        snInfo.putString("positionId", goodsBean.getPositionsId());
        //批次捡货，需要传批次
        if (detailBean.getBatchNo() != null) {
            snInfo.putString("batchNo", detailBean.getBatchNo());
        }

        // The request code lets onActivityResult recognise the serial screen's result.
        ARouter arouter = ARouter.getInstance();
        arouter.build("/common/taskPick_addSerial").withBundle("snInfo", snInfo).navigation(getView().getActivity(), REQUEST_SERIAL_CHECK_OUT);
    }

    /**
     * Only a unit different from the one shown is stored, and only that row is redrawn.
     */
    private void showGoodsUnitPopWindow(GoodsListBean goodsListBean, TextView view, int position) {
        DialogUtil.popupNew(goodsListBean.getUnitList(), view, integer -> {
            String localUnit = goodsListBean.getUnitList().get(integer).getUnitName();
            String selectUnit = StringUtil.val(view.getText().toString());
            if (!selectUnit.equals(localUnit)) {//选择的新单位与之前的单位不一致
                goodsListBean.setSelectUnit(localUnit);
                waveTaskPickAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Requires the detail to be unlocked. Serial goods open the serial screen unless picking
     * without serials applies. Otherwise a count dialog edits the detail, and the same difference
     * is added to the row and to the task counter.
     */
    private void doLaneDetailClick(final GoodsListBean goodsListBean, final GoodsTaskDetailBean goodsTaskDetailBean) {
        if (!goodsTaskDetailBean.isUnlock()) {
            ToastUtil.toastFail(R.string.dis_confirm_lane_first);
            return;
        }
        double oldProcessNum = goodsTaskDetailBean.getOldProcessAmount();
        if ("1".equals(goodsListBean.getIsSn()) && !notFillingInSerial) {
            jumpSerialInput(goodsListBean, goodsTaskDetailBean);
        } else {
            final double goodsAmount = goodsTaskDetailBean.getGoodsAmount();
            double tempGoodsAmount = goodsAmount;
            double tempProcessAmount = goodsTaskDetailBean.getProcessAmount();
            if (allowSelectStorageUnit) {//单位存在多个,小单位转成大单位
                tempProcessAmount = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodsTaskDetailBean.getProcessAmount());
                tempGoodsAmount = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodsAmount);
            }
            final double finalTempProcessAmount = tempProcessAmount;
            final double finalTempGoodsAmount = tempGoodsAmount;
            DialogUtil.setCount(getView().getActivity(), tempProcessAmount, tempGoodsAmount, oldProcessNum,
                    getString(R.string.dis_pick_number_less_than_prompt), getString(R.string.dis_pick_number_over_cue), (addNo) -> {
                        // Same back-conversion as the row dialog: untouched values map to exact
                        // base amounts, whole numbers convert entirely, other values convert only
                        // the difference.
                        if (allowSelectStorageUnit) {
                            if (addNo == finalTempProcessAmount) {
                                addNo = goodsTaskDetailBean.getProcessAmount();
                            } else if (addNo == finalTempGoodsAmount) {
                                addNo = goodsAmount;
                            } else if (finalTempProcessAmount == 0 || NumberUtil.isInteger(addNo)) {
                                addNo = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getSelectUnit(), goodsListBean.getUnit(), addNo);
                            } else {
                                double convertNum = DoubleUtil.sub(addNo, finalTempProcessAmount);
                                double convertNo = BarcodeUtil.countConvert(goodsListBean.getUnitList(),
                                        goodsListBean.getSelectUnit(), goodsListBean.getUnit(), convertNum);
                                addNo = goodsTaskDetailBean.getProcessAmount() + convertNo;
                            }
                        }
                        Util.playSuccess();
                        double del = addNo - goodsTaskDetailBean.getProcessAmount();
                        processAmount += del;

                        // A count entered by hand replaces serial picking for the row, so every
                        // detail's pending serial list is cleared.
                        if ("1".equals(goodsListBean.getIsSn())) {
                            List<GoodsTaskDetailBean> detailBeanList = goodsListBean.getTaskDetailList();
                            if (detailBeanList != null) {
                                for (GoodsTaskDetailBean detailBean : detailBeanList) {
                                    detailBean.getProcessSnList().clear();
                                }
                            }
                        }

                        setProgressBar();
                        goodsTaskDetailBean.setProcessAmount(addNo);
                        goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + del);
                        waveTaskPickAdapter.notifyDataSetChanged();
                        judgeTheNextGoods(goodsListBean);
                    });
        }
    }

    /**
     * 箱式商品适配器中箱式产品详情的单击事件
     */
    private void doBoxGoodsDetailClick(final GoodsListBean goodsListBean,
                                       final BoxGoodsDetailBean boxGoodsDetailBean, final int itemPosition) {
        // Edits the amount taken from one box detail. With over-picking, the dialog offers the
        // full box count and the excess check happens after entry. Without it, the dialog is
        // limited to what still fits on the row or batch.
        final GoodsListBean.BatchInfoList batch = boxGoodsDetailBean.getBatch();
        if (isAllowPickExceed) {
            //允许超拣时,超出部分由提示框确认
            double tempGoodsNumber = boxGoodsDetailBean.getGoodsCount();
            double tempProcessNumber = boxGoodsDetailBean.getPickNum();
            if (allowSelectStorageUnit) {//单位存在多个,小单位转成大单位
                tempProcessNumber = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), boxGoodsDetailBean.getPickNum());
                tempGoodsNumber = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), boxGoodsDetailBean.getGoodsCount());
            }
            final double finalTempGoodsNumber = tempGoodsNumber;
            final double finaltempProcessNumber = tempProcessNumber;
            DialogUtil.setCount(getView().getActivity(), tempProcessNumber,
                    tempGoodsNumber, 0.0, getString(R.string.dis_pick_number_less_than_prompt),
                    getString(R.string.dis_pick_number_over_cue), (addNo) -> {
                        if (allowSelectStorageUnit) {
                            if (addNo == finaltempProcessNumber) {
                                addNo = boxGoodsDetailBean.getPickNum();
                            } else if (addNo == finalTempGoodsNumber) {
                                addNo = boxGoodsDetailBean.getGoodsCount();
                            } else if (finaltempProcessNumber == 0 || NumberUtil.isInteger(addNo)) {
                                addNo = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getSelectUnit(), goodsListBean.getUnit(), addNo);
                            } else {
                                double convertNum = DoubleUtil.sub(addNo, finaltempProcessNumber);
                                double convertNo = BarcodeUtil.countConvert(goodsListBean.getUnitList(),
                                        goodsListBean.getSelectUnit(), goodsListBean.getUnit(), convertNum);
                                addNo = boxGoodsDetailBean.getPickNum() + convertNo;
                            }
                        }
                        // Without a batch the check is against the row target. With one, it is
                        // against the batch target, and the batch, the row and the task counter
                        // all change together.
                        if (batch == null) {
                            double processAmount = goodsListBean.getProcessAmount() + (addNo - boxGoodsDetailBean.getPickNum());
                            if (processAmount <= goodsListBean.getGoodsAmount()) {
                                Util.playSuccess();
                                double del = addNo - boxGoodsDetailBean.getPickNum();
                                this.processAmount += del;
                                setProgressBar();
                                boxGoodsDetailBean.setPickNum(addNo);
                                goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + del);
                                waveTaskPickAdapter.notifyDataSetChanged();
                            } else {//超出
                                showPickExceedTipDialog(goodsListBean, null, boxGoodsDetailBean, addNo - boxGoodsDetailBean.getPickNum());
                            }
                        } else {
                            if (batch.getProcessAmount() + (addNo - boxGoodsDetailBean.getPickNum()) > batch.getGoodsAmount()) {
                                showPickExceedTipDialog(goodsListBean, batch, boxGoodsDetailBean, addNo - boxGoodsDetailBean.getPickNum());
                            } else {
                                Util.playSuccess();
                                double del = addNo - boxGoodsDetailBean.getPickNum();
                                this.processAmount += del;
                                setProgressBar();
                                boxGoodsDetailBean.setPickNum(addNo);
                                batch.setProcessAmount(batch.getProcessAmount() + del);
                                goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + del);
                                waveTaskPickAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            double goodsAmount, processAmount;
            if (batch == null) {
                goodsAmount = goodsListBean.getGoodsAmount();
                processAmount = goodsListBean.getProcessAmount();
            } else {
                goodsAmount = batch.getGoodsAmount();
                processAmount = batch.getProcessAmount();
            }
            // The offered maximum is the box count when the rest of the box fits; otherwise it is
            // what was already taken from the box plus the remaining room. Example: a box of 10
            // with 3 taken and 4 remaining on the row gives 7.
            double diff = goodsAmount - processAmount;
            double goodsCount;
            if (boxGoodsDetailBean.getGoodsCount() - boxGoodsDetailBean.getPickNum() <= diff) {
                goodsCount = boxGoodsDetailBean.getGoodsCount();
            } else {
                goodsCount = boxGoodsDetailBean.getPickNum() + diff;
            }
            double tempGoodsNumber = goodsCount;
            double tempProcessNumber = boxGoodsDetailBean.getPickNum();
            if (allowSelectStorageUnit) {//单位存在多个,小单位转成大单位
                tempProcessNumber = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), boxGoodsDetailBean.getPickNum());
                tempGoodsNumber = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodsCount);
            }
            final double finalTempGoodsNumber = tempGoodsNumber;
            final double finalTempProcessNumber = tempProcessNumber;
            DialogUtil.setCount(getView().getActivity(), tempProcessNumber, tempGoodsNumber, 0.0,
                    getString(R.string.dis_pick_number_less_than_prompt),
                    getString(R.string.dis_pick_number_over_cue), (addNo) -> {
                        // Same back-conversion as the other dialogs, with the capped maximum
                        // mapping to its exact base amount.
                        if (allowSelectStorageUnit) {
                            if (addNo == finalTempProcessNumber) {
                                addNo = boxGoodsDetailBean.getPickNum();
                            } else if (addNo == finalTempGoodsNumber) {
                                addNo = goodsCount;
                            } else if (finalTempProcessNumber == 0 || NumberUtil.isInteger(addNo)) {
                                addNo = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getSelectUnit(), goodsListBean.getUnit(), addNo);
                            } else {
                                double convertNum = DoubleUtil.sub(addNo, finalTempProcessNumber);
                                double convertNo = BarcodeUtil.countConvert(goodsListBean.getUnitList(),
                                        goodsListBean.getSelectUnit(), goodsListBean.getUnit(), convertNum);
                                addNo = boxGoodsDetailBean.getPickNum() + convertNo;
                            }
                        }
                        Util.playSuccess();
                        double del = addNo - boxGoodsDetailBean.getPickNum();

                        this.processAmount += del;
                        setProgressBar();
                        boxGoodsDetailBean.setPickNum(addNo);
                        if (batch != null) {
                            batch.setProcessAmount(batch.getProcessAmount() + del);
                        }
                        goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + del);
                        waveTaskPickAdapter.notifyDataSetChanged();
                    });
        }
    }

    /**
     * 波次拣货
     *
     * @param goodsListBean 拣货的商品
     * @param pickCount     拣货数量
     */
    private void wavePick(final GoodsListBean goodsListBean, final double pickCount) {
        // Applies a scan of pickCount units to a row. Lane confirmation goes through
        // wavePickByLane. Batched rows use the unlocked batch, the only batch, or a chooser; other
        // rows check the target and add. judgeTheNextGoods runs afterwards in every branch,
        // including rejections and open dialogs.
        double countNumber = pickCount;
        if (pickConfirmByLane) {//按巷道确认
            wavePickByLane(goodsListBean, countNumber, null);
        } else if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
            // The first unlocked batch takes the pick, so a batch unlocked earlier keeps receiving
            // scans.
            boolean isExistSelectedBatch = false;
            for (GoodsListBean.BatchInfoList batch : goodsListBean.getBatchInfoList()) {
                if (batch.isUnlock()) {
                    isExistSelectedBatch = true;
                    setBatchGoods(goodsListBean, batch, countNumber);
                    break;
                }
            }
            if (!isExistSelectedBatch) {
                List<GoodsListBean.BatchInfoList> batchInfoList = goodsListBean.getBatchInfoList();
                // Several batches, or an empty list, open a chooser; exactly one batch is used
                // directly.
                if (CollectionUtil.isEmpty(batchInfoList) || (batchInfoList.size() != 1)) {
                    double finalCountNumber = countNumber;
                    DialogUtil.showBatch(getView().getActivity(), batchInfoList,
                            (adapter, view, position) -> {
                                GoodsListBean.BatchInfoList batchInfo;
                                batchInfo = batchInfoList.get(position);
                                setBatchGoods(goodsListBean, batchInfo, finalCountNumber);
                            });
                } else {
                    setBatchGoods(goodsListBean, batchInfoList.get(0), countNumber);
                }
            }
        } else {
            // The overflow check uses the scanned count even in scan-once mode.
            if (goodsListBean.getProcessAmount() + countNumber > goodsListBean.getGoodsAmount()) {
                if (isAllowPickExceed) {
                    showPickExceedTipDialog(goodsListBean, null, null, countNumber);
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                }
            } else {
                // Scan-once fills the row to its target. Example: a target of 10 with 4 picked
                // adds 6 for a single scan.
                if (isScanOnlyOnce) {
                    countNumber = goodsListBean.getGoodsAmount() - goodsListBean.getProcessAmount();
                }
                Util.playSuccess();
                goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + countNumber);
                processAmount += countNumber;
                setProgressBar();
                if (waveTaskSetBean.isNeedPick()) {
                    DFSpeeckUtil.speeck(CountUtil.countToStr(goodsListBean.getGoodsAmount()) + goodsListBean.getUnit());
                }
            }
        }
        judgeTheNextGoods(goodsListBean);
        waveTaskPickAdapter.notifyDataSetChanged();
    }

    /**
     * 按车道拣选
     */
    private void wavePickByLane(final GoodsListBean goodsListBean, final double pickCount, final SerizDetailBean serizDetailBean) {
        // Serial goods need one serial per unit. Without a scanned serial, and unless picking
        // without serials applies, the scan opens the serial screen for the only unlocked detail
        // or offers a lane chooser.
        if ("1".equals(goodsListBean.getIsSn()) && !notFillingInSerial && serizDetailBean == null) {//按车道确认,商品是串口管理,并且没有扫描唯一码
            //获取已解锁的车道
            final List<GoodsTaskDetailBean> unLockAndNoProcessSerNumLaneSpots = new ArrayList<>();
            List<GoodsTaskDetailBean> detailBeans = goodsListBean.getTaskDetailList();
            if (detailBeans != null) {
                for (GoodsTaskDetailBean detailBean : detailBeans) {
                    if (detailBean.isUnlock()) {
                        unLockAndNoProcessSerNumLaneSpots.add(detailBean);
                    }
                }
            }
            if (unLockAndNoProcessSerNumLaneSpots.isEmpty()) {
                ToastUtil.toastFail(R.string.dis_confirm_lane_first);
            } else if (unLockAndNoProcessSerNumLaneSpots.size() == 1) {
                GoodsTaskDetailBean goodsTaskDetailBean = unLockAndNoProcessSerNumLaneSpots.get(0);
                jumpSerialInput(goodsListBean, goodsTaskDetailBean);
            } else {
                DialogUtil.showList(getView().getActivity(), unLockAndNoProcessSerNumLaneSpots,
                        getString(R.string.dis_choose_lane), (adapter, view, position) -> {
                            GoodsTaskDetailBean goodsTaskDetailBean = unLockAndNoProcessSerNumLaneSpots.get(position);
                            jumpSerialInput(goodsListBean, goodsTaskDetailBean);
                        });
            }
        } else {//无需录入串号
            // The row target caps the scan before any lane is looked at.
            if (goodsListBean.getProcessAmount() + pickCount > goodsListBean.getGoodsAmount()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            } else {
                if (serizDetailBean != null) {
                    SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean(serizDetailBean);
                    serialBean.setEntryTime(serizDetailBean.getEntryTime());
                    GoodsTaskDetailBean goodsTaskDetailBean = null;
                    // A scanned serial goes to the first unlocked detail whose batch and position
                    // match the serial's. A null batch or position on the serial matches any
                    // detail.
                    List<GoodsTaskDetailBean> detailBeanList = goodsListBean.getTaskDetailList();
                    if (detailBeanList != null) {
                        for (GoodsTaskDetailBean detailBean : detailBeanList) {
                            String batchNo = serizDetailBean.getBatchNo();
                            String positionsId = serizDetailBean.getPositionsId();
                            if (detailBean.isUnlock()
                                    && (batchNo == null || batchNo.equalsIgnoreCase(detailBean.getBatchNo()))
                                    && (positionsId == null || positionsId.equalsIgnoreCase(goodsListBean.getPositionsId()))) {
                                goodsTaskDetailBean = detailBean;
                                break;
                            }
                        }
                    }
                    // No matching detail: when position change is enabled, the user is offered a
                    // move of the pick. Otherwise the message names a different position or,
                    // failing that, a different batch.
                    if (goodsTaskDetailBean == null) {
                        if (changePickPosition) {
                            getChangePositionDetailAndChangePosition(goodsListBean, serizDetailBean);
                        } else {
                            String positionsId = serizDetailBean.getPositionsId();
                            if (positionsId != null && !positionsId.equalsIgnoreCase(goodsListBean.getPositionsId())) {//唯一代码货位与拣货货位不一致
                                ToastUtil.toastFail(R.string.dis_sn_position_not_same_whit_goods);
                            } else {//唯一代码批号与拣货批号不一致
                                ToastUtil.toastFail(R.string.common_sn_batch_dis_match_tip);
                            }
                        }
                    } else {
                        if (!goodsTaskDetailBean.isUnlock()) {//没有确认车道
                            ToastUtil.toastFail(R.string.dis_confirm_lane_first);
                        } else {
                            // One more serial would exceed the detail target.
                            if (goodsTaskDetailBean.getProcessAmount() + 1 > goodsTaskDetailBean.getGoodsAmount()) {
                                ToastUtil.toastFail(R.string.dis_pick_count_excess);
                            } else {
                                Util.playSuccess();
                                // Both serial numbers are recorded, so a repeat scan of either is
                                // rejected.
                                goodsTaskDetailBean.getProcessSnList().add(serialBean);
                                allSnList.add(serialBean.getSn());
                                allSnList.add(serialBean.getSn2());
                                List<GoodsTaskDetailBean> goodsTaskDetailBeans = goodsListBean.getTaskDetailList();
                                double oldProcessAmount = goodsListBean.getProcessAmount();
                                // The row is rebuilt as the sum over details of saved amount plus
                                // serial count, and the task counter moves by the change.
                                goodsListBean.setProcessAmount(0);
                                if (goodsTaskDetailBeans != null) {
                                    for (GoodsTaskDetailBean detailBean : goodsTaskDetailBeans) {
                                        detailBean.setProcessAmount(detailBean.getOldProcessAmount() + detailBean.getProcessSnList().size());//设置处理号码
                                        goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + detailBean.getProcessAmount());//设置处理号码
                                    }
                                }
                                double del = goodsListBean.getProcessAmount() - oldProcessAmount;
                                this.processAmount += del;
                                setProgressBar();
                                if (waveTaskSetBean.isNeedPick()) {
                                    DFSpeeckUtil.speeck(CountUtil.countToStr(goodsListBean.getGoodsAmount()) + goodsListBean.getUnit());
                                }
                                judgeTheNextGoods(goodsListBean);
                                waveTaskPickAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {//不扫描唯一码
                    // Without a serial, num ends as the value from the last unlocked detail
                    // checked: -1 when no detail is unlocked, 0 when that detail is full,
                    // otherwise its remaining amount.
                    double num = -1;
                    List<GoodsTaskDetailBean> goodsTaskDetailBeans = goodsListBean.getTaskDetailList();
                    if (goodsTaskDetailBeans != null) {
                        for (GoodsTaskDetailBean detailBean : goodsTaskDetailBeans) {//判断所有接受商品巷道都确认
                            if (detailBean.isUnlock()) {//巷道是否已解锁
                                if (detailBean.getProcessAmount() + 1 <= detailBean.getGoodsAmount()) {//还可以添加数据
                                    num = detailBean.getGoodsAmount() - detailBean.getProcessAmount();
                                    num += 0;
                                } else {//不能添加
                                    num = 0;
                                }
                            }
                        }
                    }
                    if (num == -1) {//巷道未解锁
                        ToastUtil.toastFail(R.string.dis_confirm_lane_first);
                    } else if (num == 0) {//巷道已满
                        ToastUtil.toastFail(R.string.dis_lane_pick_finished);
                    } else {
                        // In scan-once mode num keeps the remaining amount found above; otherwise
                        // it becomes the scanned count.
                        if (!isScanOnlyOnce) {
                            num = pickCount;
                        }
                        // The amount is spread over unlocked details in list order, filling each
                        // before moving on. Example: unlocked details at 3 of 5 and 0 of 4 with 4
                        // picked become 5 and 2.
                        double remainCount = num;
                        if (goodsTaskDetailBeans != null) {
                            for (GoodsTaskDetailBean detailBean : goodsTaskDetailBeans) {
                                if (num <= 0) break;
                                if (detailBean.isUnlock()) {//巷道解锁
                                    if (detailBean.getProcessAmount() + remainCount <= detailBean.getGoodsAmount()) {//可以拣选更多
                                        detailBean.setProcessAmount(detailBean.getProcessAmount() + remainCount);
                                        remainCount = 0;
                                    } else {
                                        remainCount -= (detailBean.getGoodsAmount() - detailBean.getProcessAmount());
                                        detailBean.setProcessAmount(detailBean.getGoodsAmount());
                                    }
                                }
                            }
                        }
                        // What could not be placed is removed from num. Example: with only 3 of 5
                        // unlocked and 4 picked, 2 stay unplaced, so num becomes 2.
                        num -= remainCount;
                        // A counted pick replaces serial picking on a serial row, so pending
                        // serial lists are cleared.
                        if ("1".equals(goodsListBean.getIsSn())) {
                            List<GoodsTaskDetailBean> goodsTaskDetailBeans1 = goodsListBean.getTaskDetailList();
                            if (goodsTaskDetailBeans1 != null) {
                                for (GoodsTaskDetailBean detailBean : goodsTaskDetailBeans1) {//删除拣选完成的串号
                                    detailBean.getProcessSnList().clear();
                                }
                            }
                        }
                        Util.playSuccess();
                        // The goods and task totals rise by num, the amount actually placed into
                        // the lanes.
                        goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + num);
                        processAmount += num;
                        setProgressBar();
                        if (waveTaskSetBean.isNeedPick()) {
                            DFSpeeckUtil.speeck(CountUtil.countToStr(goodsListBean.getGoodsAmount()) + goodsListBean.getUnit());
                        }
                        judgeTheNextGoods(goodsListBean);
                        waveTaskPickAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    /**
     * 获取可换位的任务明细并进行换位
     *
     * @param serizDetailBean 序列号详情
     */
    private void getChangePositionDetailAndChangePosition(GoodsListBean goodsListBean, SerizDetailBean serizDetailBean) {
        //筛选任务明细
        List<GoodsTaskDetailBean> taskDetailList = goodsListBean.getTaskDetailList();
        // Without details there is nothing to move, and no message is shown.
        if (taskDetailList == null || taskDetailList.size() <= 0) {
            return;
        }
        List<GoodsTaskDetailBean> taskDetails = new ArrayList<>();
        for (GoodsTaskDetailBean goodsTaskDetailBean : taskDetailList) {
            if (goodsTaskDetailBean.isUnlock()) {
                taskDetails.add(goodsTaskDetailBean);
            }
        }
        if (taskDetails.size() == 0) {
            ToastUtil.toastFail(R.string.dis_confirm_lane_first);
            return;
        }

        // A single unlocked detail is used as is; with several, the first with room is used. In
        // both cases it must still have room.
        GoodsTaskDetailBean changePickPositionDetail = null;
        if (taskDetails.size() == 1) {
            changePickPositionDetail = taskDetails.get(0);
        } else {
            for (GoodsTaskDetailBean detailBean : taskDetails) {
                if (detailBean.isUnlock() && (detailBean.getProcessAmount() < detailBean.getGoodsAmount())) {
                    changePickPositionDetail = detailBean;
                    break;
                }
            }
        }
        if (changePickPositionDetail == null || (changePickPositionDetail.getProcessAmount() >= changePickPositionDetail.getGoodsAmount())) {
            ToastUtil.toastFail(R.string.dis_lane_pick_finished);
            return;
        }


        // The serial is passed along, so the change moves one unit and can target the serial's own
        // position.
        changePickPosition(goodsListBean, changePickPositionDetail, serizDetailBean);
    }


    /**
     * 判断下一个任务
     */
    private void judgeTheNextGoods(GoodsListBean tempBean) {
        // A full row moves the highlight to the next row with room. Otherwise this row is
        // highlighted and scrolled to the top unless it already is.
        if (tempBean != null) {
            //如果已经满足拣货数量，则跳到下一个，进行高亮
            if (tempBean.getProcessAmount() >= tempBean.getGoodsAmount()) {
                goToNextIfExist(tempBean);
            } else {
                if (!tempBean.isSelected()) {
                    for (GoodsListBean bean : goodsList) {
                        bean.setSelected(false);
                    }
                    tempBean.setSelected(true);
                    // Uses the row's position field as the list index; each load sets it to the
                    // row's index.
                    activityRecycleView.scrollToPosition(tempBean.getPosition());
                    LinearLayoutManager layoutManager = (LinearLayoutManager) activityRecycleView.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(tempBean.getPosition(), 0);
                    }
                }
            }
            waveTaskPickAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 当前商品满载时，检测是否有下一个商品，并选择。。。
     * 将从当前位置开始检测，同时检测前面的位置，下一个优先
     */
    private void goToNextIfExist(GoodsListBean currentBean) {
        // Searches forward from the current row, then wraps to the rows before it. Example: five
        // rows, current 2, rows 3 and 4 full and row 0 open selects row 0. When every row is full,
        // only the success sound plays.
        int position = currentBean.getPosition();
        int nextPosition = -1;
        //找到最近的下一个
        for (int i = position + 1; i < goodsList.size(); i++) {
            GoodsListBean item = goodsList.get(i);
            if (item.getProcessAmount() >= item.getGoodsAmount()) {
                continue;
            }
            nextPosition = i;
            break;
        }
        if (nextPosition == -1) {
            for (int i = 0; i < position; i++) {
                GoodsListBean item = goodsList.get(i);
                if (item.getProcessAmount() >= item.getGoodsAmount()) {
                    continue;
                }
                nextPosition = i;
                break;
            }
        }
        //说明已经拣货完成
        if (nextPosition == -1) {
            Util.playSuccess();
        } else {
            for (GoodsListBean bean : goodsList) {
                bean.setSelected(false);
            }
            GoodsListBean nextBean = goodsList.get(nextPosition);
            nextBean.setSelected(true);
            waveTaskPickAdapter.notifyDataSetChanged();
            activityRecycleView.smoothScrollToPosition(nextPosition);
            LinearLayoutManager layoutManager = (LinearLayoutManager) activityRecycleView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(nextPosition, 0);
            }
        }


    }

    /**
     * Adds a scanned count to one batch. Above the batch target it offers over-picking or shows
     * the over-count message. Otherwise it unlocks this batch without locking the others and moves
     * the batch, the row and the task counter by the same amount.
     */
    private void setBatchGoods(final GoodsListBean goodsListBean, final GoodsListBean.BatchInfoList batchInfoList, final double pickCount) {
        double pickCount1 = pickCount;
        if ((batchInfoList.getProcessAmount() + pickCount1) > (batchInfoList.getGoodsAmount())) {
            //是否允许溢拣
            if (isAllowPickExceed) {
                showPickExceedTipDialog(goodsListBean, batchInfoList, null, pickCount1);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            }
        } else {
            Util.playSuccess();
            batchInfoList.setUnlock(true);
            //是否是扫一次定数量拣货
            if (isScanOnlyOnce) {
                // Scan-once mode fills the whole remaining batch amount. For example, a batch
                // target of 10 with 4 picked gives 6. The overflow check above used the scanned
                // count, not this one.
                pickCount1 = batchInfoList.getGoodsAmount() - batchInfoList.getProcessAmount();
            }
            processAmount += pickCount1;
            batchInfoList.setProcessAmount(batchInfoList.getProcessAmount() + pickCount1);
            goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + pickCount1);
            if (waveTaskSetBean.isNeedPick()) {
                DFSpeeckUtil.speeck(CountUtil.countToStr(goodsListBean.getGoodsAmount()) + goodsListBean.getUnit());
            }
            setProgressBar();
            waveTaskPickAdapter.notifyDataSetChanged();
        }


    }


    /**
     * 溢拣提示
     *
     * @param beans   商品
     * @param addNo   溢拣数量 传入的
     */
    private void showPickExceedTipDialog(final List<GoodsListBean> beans, final double addNo) {
        // One candidate row goes straight to the confirmation; several need a confirmation first
        // and then a choice of row.
        if (beans.size() == 1) {
            showPickExceedTipDialog(beans.get(0), null, null, addNo);
        } else {
            String tip = Util.getString(R.string.dis_order_pick_over_pick);
            DialogUtil.confirm(getView().getActivity(), tip, v -> DialogUtil.showList(getView().getActivity(), beans,
                    Util.getString(R.string.dis_order_pick_choose_over_pick_goods),
                    (adapter, view1, position) -> doExceedPick(beans.get(position), null, null, addNo)
            ));
        }
    }

    /**
     * 溢拣提示
     *
     * @param bean 商品
     * @param addNo   溢拣数量 传入的
     */
    private void showPickExceedTipDialog(final GoodsListBean bean, final GoodsListBean.BatchInfoList batch, final BoxGoodsDetailBean boxGoodsDetailBean, final double addNo) {

        // The wording depends on whether the row is exactly at its target.
        String tip = bean.getProcessAmount() == bean.getGoodsAmount() ?
                Util.getString(R.string.dis_order_pick_over_pick) : Util.getString(R.string.dis_order_pick_over_pick_1);
        DialogUtil.confirm(getView().getActivity(), tip, v -> doExceedPick(bean, batch, boxGoodsDetailBean, addNo));
    }

    /**
     * 溢拣
     *
     * @param goods          商品
     * @param batch          批次
     * @param boxGoodsDetailBean 箱序列号
     * @param addNo             溢拣数量
     */
    private void doExceedPick(final GoodsListBean goods, final GoodsListBean.BatchInfoList batch, final BoxGoodsDetailBean boxGoodsDetailBean, final double addNo) {
        // Resolves the batch for an over-pick. A given batch is used; otherwise a batched row uses
        // its unlocked batch, then its only batch, then a chooser. Other rows over-pick without a
        // batch.
        if (batch == null) {
            if ("1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(goods.getBatchInfoList())) {
                //查找当前解锁的批次
                boolean hasUnlockBatch = false;
                for (GoodsListBean.BatchInfoList b : goods.getBatchInfoList()) {
                    if (b.isUnlock()) {
                        processExcessPick(goods, b, boxGoodsDetailBean, addNo);
                        hasUnlockBatch = true;
                        break;
                    }
                }
                // No unlocked batch: the only batch is used directly, and several open a chooser.
                if (!hasUnlockBatch) {
                    List<GoodsListBean.BatchInfoList> batchInfoList = goods.getBatchInfoList();
                    //只有一个批次时，直接进行溢拣
                    if (!CollectionUtil.isEmpty(batchInfoList) && batchInfoList.size() == 1) {
                        processExcessPick(goods, batchInfoList.get(0), boxGoodsDetailBean, addNo);
                        return;
                    }
                    DialogUtil.showBatch(getView().getActivity(), batchInfoList, (adapter, view, position) -> processExcessPick(goods, batchInfoList.get(position), boxGoodsDetailBean, addNo));
                }
            } else {
                processExcessPick(goods, null, boxGoodsDetailBean, addNo);
            }
        } else {
            processExcessPick(goods, batch, boxGoodsDetailBean, addNo);
        }
    }

    /**
     * 溢拣
     *
     * @param goods          商品
     * @param batch          批次
     * @param boxGoodsDetailBean 箱序列号
     * @param addNo             溢拣数量
     */
    private void processExcessPick(final GoodsListBean goods,
                                   final GoodsListBean.BatchInfoList batch,
                                   final BoxGoodsDetailBean boxGoodsDetailBean,
                                   final double addNo) {
        // If the batch still has room for the amount, this is a normal batch pick with batch
        // exclusivity. Otherwise the simplified store adds the amount without asking the server,
        // and the accurate store asks the server about stock for the excess.
        if (null != batch && (batch.getProcessAmount() + addNo) <= batch.getGoodsAmount()) {
            if (!batch.isUnlock()) {
                for (GoodsListBean.BatchInfoList b : goods.getBatchInfoList()) {
                    b.setUnlock(false);
                }
                batch.setUnlock(true);
            }
            processAmount += addNo;
            setProgressBar();
            goods.setProcessAmount(goods.getProcessAmount() + addNo);
            batch.setProcessAmount(batch.getProcessAmount() + addNo);
            Util.playSuccess();
            waveTaskPickAdapter.notifyDataSetChanged();
        } else {//不校验库存
            if (!DFCacheHelper.isStoreAccurate()) {
                if (null != batch) {
                    if (!batch.isUnlock()) {
                        //批次列表可能为空
                        if (goods.getBatchInfoList() != null) {
                            for (GoodsListBean.BatchInfoList b : goods.getBatchInfoList()) {
                                b.setUnlock(false);
                            }
                        }
                        batch.setUnlock(true);
                    }
                    batch.setProcessAmount(batch.getProcessAmount() + addNo);
                }
                goods.setProcessAmount(goods.getProcessAmount() + addNo);
                processAmount += addNo;
                setProgressBar();
                Util.playSuccess();
                waveTaskPickAdapter.notifyDataSetChanged();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_order_pick_over_pick_success));
            } else {//校验库存
                // The excess is how far the new amount goes beyond the larger of the earlier
                // actual count and the target. Example: target 10, picked 10, no actual count,
                // adding 3 gives 3. The actual count then becomes 13, so adding 2 more gives 2.
                double exceedNum;
                if (null == batch) {//商品
                    double lastActualCount = goods.getActualCount() == null ? 0 : goods.getActualCount().doubleValue();
                    exceedNum = goods.getProcessAmount() + addNo - Math.max(lastActualCount, goods.getGoodsAmount());
                    excessNum(new ExcessNumBean(waveTaskBean.getTaskId(), String.valueOf(goods.getSkuId()), String.valueOf(goods.getPositionsId()),
                            "", NumberUtil.toScaleBigDecimal(exceedNum), goods.getIsCertified()), new CallBack<List<ExcessPositionBean>>() {
                        @Override
                        public void onSuccess(List<ExcessPositionBean> excessPositionBeans) {
                            // An empty position list accepts the excess on the current position.
                            // The row, and its batch if any, gain the amount, record it as the
                            // actual count, and add the excess to excessNum, which the reset path
                            // later releases.
                            if (excessPositionBeans == null || excessPositionBeans.size() == 0) {
                                if (batch != null) {
                                    processAmount += (batch.getGoodsAmount() - batch.getProcessAmount());
                                } else {
                                    processAmount += (goods.getGoodsAmount() - goods.getProcessAmount());
                                }
                                setProgressBar();
                                if (batch != null) {
                                    batch.setProcessAmount(batch.getProcessAmount() + addNo);
                                    batch.setActualCount(batch.getProcessAmount());
                                    batch.setExcessPick(true);
                                    batch.setExcessNum(batch.getExcessNum() + exceedNum);
                                }
                                goods.setProcessAmount(goods.getProcessAmount() + addNo);
                                goods.setActualCount(goods.getProcessAmount());
                                goods.setExcessPick(true);
                                goods.setExcessNum(goods.getExcessNum() + exceedNum);

                                waveTaskPickAdapter.notifyDataSetChanged();
                                Util.playSuccess();
                                PrintUtil.toastMakeText(Util.getString(R.string.dis_order_pick_over_pick_success));
                            } else {
                                // A non-empty list means another position must supply the excess.
                                // A normal pick lets the user choose one; a box pick fails with a
                                // stock message.
                                if (boxGoodsDetailBean == null) {//非箱序列号时选择其他位置
                                    chooseExcessPosition(goods, excessPositionBeans, batch, exceedNum);
                                } else {
                                    Util.playFail();
                                    DFToast.toast(ResponseUtil.error(R.string.dis_excess_fail_goods_stock_unavailable, getContextId()));
                                }
                            }

                        }

                        @Override
                        public void onFail(String msg) {
                            Util.playFail();
                            PrintUtil.toastMakeText(msg);
                        }
                    });
                } else {//批次
                    // Batch variant: the excess comes from the batch's picked, actual and target
                    // amounts, and the batch number is sent.
                    double lastActualCount = batch.getActualCount() == null ? 0 : batch.getActualCount().doubleValue();
                    exceedNum = batch.getProcessAmount() + addNo - Math.max(lastActualCount, batch.getGoodsAmount());
                    excessNum(new ExcessNumBean(waveTaskBean.getTaskId(), String.valueOf(goods.getSkuId()), String.valueOf(goods.getPositionsId()),
                            StringUtil.val(batch.getBatchNo()), NumberUtil.toScaleBigDecimal(exceedNum), goods.getIsCertified()), new CallBack<List<ExcessPositionBean>>() {
                        @Override
                        public void onSuccess(List<ExcessPositionBean> excessPositionBeans) {
                            if (excessPositionBeans == null || excessPositionBeans.size() == 0) {
                                if (batch != null) {
                                    processAmount += (batch.getGoodsAmount() - batch.getProcessAmount());
                                } else {
                                    processAmount += (goods.getGoodsAmount() - goods.getProcessAmount());
                                }
                                setProgressBar();
                                if (batch != null) {
                                    batch.setProcessAmount(batch.getProcessAmount() + addNo);
                                    batch.setActualCount(batch.getProcessAmount());
                                    batch.setExcessPick(true);
                                    batch.setExcessNum(batch.getExcessNum() + exceedNum);
                                }
                                goods.setProcessAmount(goods.getProcessAmount() + addNo);
                                goods.setActualCount(goods.getProcessAmount());
                                goods.setExcessPick(true);
                                goods.setExcessNum(goods.getExcessNum() + exceedNum);

                                waveTaskPickAdapter.notifyDataSetChanged();
                                Util.playSuccess();
                                PrintUtil.toastMakeText(Util.getString(R.string.dis_order_pick_over_pick_success));
                            } else {
                                if (boxGoodsDetailBean == null) {//非箱序列号时选择其他位置
                                    chooseExcessPosition(goods, excessPositionBeans, batch, exceedNum);
                                } else {
                                    Util.playFail();
                                    DFToast.toast(ResponseUtil.error(R.string.dis_excess_fail_goods_stock_unavailable, getContextId()));
                                }
                            }

                        }

                        @Override
                        public void onFail(String msg) {
                            Util.playFail();
                            PrintUtil.toastMakeText(msg);
                        }
                    });
                }
            }
        }
    }

    /**
     * A position whose available amount is below the excess is refused, and the chooser reopens.
     * An adequate one is occupied on the server and then added as a new row.
     */
    private void chooseExcessPosition(final GoodsListBean bean, final List<ExcessPositionBean> excessPositionBeans,
                                      final GoodsListBean.BatchInfoList batch, final double exceedNum) {
        final ChoosePositionDialog chooseDialog = new ChoosePositionDialog<>(getView().getActivity(),
                String.format(Util.getString(R.string.dis_order_pick_choose_other_position), bean.getPositionsName())
                , excessPositionBeans, (dialog, positionBean) -> {
            dialog.dismiss();
            if (positionBean.getAvailNum().compareTo(NumberUtil.toScaleBigDecimal(exceedNum)) < 0) {
                Util.playFail();
                PrintUtil.toastMakeText(positionBean.getName()
                        + Util.getString(R.string.dis_order_pick_choose_other_position_by_avail_samll));
                chooseExcessPosition(bean, excessPositionBeans, batch, exceedNum);
            } else {
                excessNewPosition(new UpdateOccupyBean(positionBean.getId(),
                        NumberUtil.parseLong(waveTaskBean.getTaskId()),
                        NumberUtil.toScaleBigDecimal(exceedNum), positionBean.getStockPosGoodsId()), new CallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        doNewPositionExcessPick(positionBean, bean, batch, exceedNum);
                    }

                    @Override
                    public void onFail(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                });
            }
        });
        chooseDialog.show();

        // The window is stretched to the screen height after show, once the dialog window exists.
        Window dialogWindow = chooseDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = getView().getActivity().getResources().getDisplayMetrics().heightPixels;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 选择新的位置后进行溢拣操作
     *
     * @param positionBean 新溢拣位置
     * @param goods        商品
     * @param batch        批次
     * @param exceedNum    溢拣数量
     */
    private void doNewPositionExcessPick(ExcessPositionBean positionBean, GoodsListBean goods, GoodsListBean.BatchInfoList batch, double exceedNum) {
        // The original row, or its batch, is first filled to its target and flagged as
        // over-picked. A JSON copy of the row then becomes a new row at the chosen position whose
        // target and picked amount both equal the excess and whose saved amount is 0, so
        // sortOutPickGoods submits the whole excess there.
        if (batch != null) {//说明有批次
            if (batch.getProcessAmount() < batch.getGoodsAmount()) {
                double batchDelta = batch.getGoodsAmount() - batch.getProcessAmount();
                batch.setProcessAmount(batch.getGoodsAmount());
                batch.setExcessPick(true);
                goods.setProcessAmount(goods.getProcessAmount() + batchDelta);
                goods.setExcessPick(true);
            }
        } else {
            if (goods.getProcessAmount() < goods.getGoodsAmount()) {
                goods.setProcessAmount(goods.getGoodsAmount());
                goods.setExcessPick(true);
            }
        }

        GoodsListBean goodsListBean = GsonUtil.gsonToBean(GsonUtil.toJson(goods), GoodsListBean.class);
        if (goodsListBean != null) {
            goodsListBean.setExcessNum(exceedNum);
            goodsListBean.setPositionsName(positionBean.getName());
            goodsListBean.setPositionsId(positionBean.getPositionsId());
            goodsListBean.setExcessPick(true);
            goodsListBean.setExcessPickNew(true);
            goodsListBean.setProcessAmount(exceedNum);
            goodsListBean.setOldProcessAmount(0);
            goodsListBean.setGoodsAmount(exceedNum);
            goodsListBean.setUnitAssistShow(goodsListBean.getProcessAmount() + goodsListBean.getUnit());
            // The new row is appended, so its position field is the current list size and matches
            // its index.
            goodsListBean.setPosition(goodsList.size());
            List<GoodsListBean.BatchInfoList> goodsBeans = null;
            // A batched excess gets a single locked batch copy with the same amounts, so the new
            // row submits one batch line.
            if (batch != null) {
                goodsBeans = new ArrayList<>();
                GoodsListBean.BatchInfoList b = new GoodsListBean.BatchInfoList();
                b.setBatchNo(batch.getBatchNo());
                b.setGoodsAmount(exceedNum);
                b.setProcessAmount(exceedNum);
                b.setOldProcessAmount(0);
                b.setActualCount(0d);
                b.setExcessPick(true);
                b.setExcessPickNew(true);
                b.setUnlock(false);
                goodsBeans.add(b);
            }
            goodsListBean.setBatchInfoList(goodsBeans);
            goodsList.add(goodsListBean);
            waveTaskPickAdapter.notifyDataSetChanged();
            Util.playSuccess();
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.dis_unknown_error);
        }
        setProgressBar();

    }

    /**
     * 查询溢拣可用位置
     */
    public void excessNum(ExcessNumBean excessNumBean, final CallBack<List<ExcessPositionBean>> callBack) {
        // A missing list becomes an empty one, which callers take as no other positions and accept
        // the excess in place.
        getView().showProgress(true);
        waveTaskModel.excessNum(excessNumBean, new DFHttpCallBack<DFResponse<List<ExcessPositionBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ExcessPositionBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    List<ExcessPositionBean> data = response.getResult().getData();
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    callBack.onSuccess(data);
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                getView().showProgress(false);
                callBack.onFail(error);
            }
        });
    }

    /**
     * 溢拣推荐位下架更新
     */
    public void excessNewPosition(UpdateOccupyBean updateOccupyBean, final CallBack<Object> callBack) {
        getView().showProgress(true);
        waveTaskModel.excessNewPosition(updateOccupyBean, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    callBack.onSuccess(new Object());
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                getView().showProgress(false);
                callBack.onFail(error);
            }
        });
    }

    /**
     * Loads the positions of the task, selects the first, and loads its goods. The pager adapter
     * is attached once. An empty list stops with an abnormal-data message and no goods load.
     */
    private void getTaskPos() {
        getView().showProgress(true);
        waveTaskModel.getTaskPos(waveTaskBean.getTaskNo(), waveTaskBean.getTaskId(),
                new DFHttpCallBack<DFResponse<List<WaveTaskPosBean>>>
                        (getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<WaveTaskPosBean>> response) {
                        if (response.getCode() == 200) {
                            posBeanList = response.getResult().getData();
                            if (CollectionUtil.isEmpty(posBeanList)) {
                                ToastUtil.toastFail(getString(R.string.common_abnormal_data), response.getResult().getContextId());
                                return;
                            }
                            waveTaskPosBean = posBeanList.get(0);
                            getView().getTvOnLocation().setText(waveTaskPosBean.getPositionsName());
                            getPosGoods();
                            if (!isFirst) {
                                getView().getViewPager().setAdapter(pagerAdapter);
                                isFirst = true;
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFail(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The view may already be gone when the request completes.
                        if (getView() == null){
                            return;
                        }
                        getView().showProgress(false);
                    }
                });
    }

    /**
     * Loads every row of the task for byGoods mode with a single placeholder page. Saved amounts
     * are copied from the loaded picked amounts for rows, batches and lane details, so later
     * submissions contain only this session's changes.
     */
    private void getTaskAllGoods(final boolean isResetLoad) {
        getView().showProgress(true);
        waveTaskModel.getTaskAllGoods(waveTaskBean.getTaskId(),
                new DFHttpCallBack<DFResponse<List<GoodsListBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsListBean>> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            isConfirmPosition = false;
                            posBeanList.clear();
                            WaveTaskPosBean waveTaskPosBean = new WaveTaskPosBean();
                            waveTaskPosBean.setPositionsName("空货位");
                            waveTaskPosBean.setPositionsId("-1");
                            posBeanList.add(waveTaskPosBean);
                            setConfirmPositionHint();
                            goodsList = response.getResult().getData();
                            if (goodsList == null) {
                                goodsList = new ArrayList<>();
                            }
                            // Lane details get their snapshot before the serial list is rebuilt.
                            updateTaskDetailOldProcessCount();
                            syncAllSn();
                            int position = 0;
                            for (GoodsListBean goodsListBean : goodsList) {
                                goodsListBean.setPosition(position++);
                                if (!isNeedConfirmation) {
                                    goodsListBean.setConfirmPos(true);
                                }
                                goodsListBean.setOldProcessAmount(goodsListBean.getProcessAmount());
                                if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                                    for (GoodsListBean.BatchInfoList batchInfo : goodsListBean.getBatchInfoList()) {
                                        batchInfo.setOldProcessAmount(batchInfo.getProcessAmount());
                                    }
                                }
                            }
                            // With a selectable storage unit, rows are shown only after their unit
                            // lists load.
                            if (allowSelectStorageUnit && !CollectionUtil.isEmpty(goodsList)) {
                                getGoodsInfosBySkuIds(false);
                            } else {
                                getView().getViewPager().setAdapter(pagerAdapter);
                                waveTaskPickAdapter.setNewData(goodsList);
                            }
                        } else {
                            // During a reset reload, the task-cancel sub code rolls local amounts
                            // back instead of failing.
                            if (isResetLoad && "005151100".equals(response.getSubCode())) {
                                resetData();
                            } else {
                                onError(ResponseUtil.error(response));
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        getView().showProgress(false);
                        ToastUtil.toastFail(msg);
                    }
                });
    }

    /**
     * Lane details are only used with lane confirmation, so other modes skip the snapshot.
     */
    private void updateTaskDetailOldProcessCount() {
        if (!pickConfirmByLane || goodsList == null) {
            return;
        }
        for (GoodsListBean goodsListBean : goodsList) {
            List<GoodsTaskDetailBean> taskDetailList = goodsListBean.getTaskDetailList();
            if (taskDetailList != null) {
                for (GoodsTaskDetailBean goodsTaskDetailBean : taskDetailList) {
                    goodsTaskDetailBean.setOldProcessAmount(goodsTaskDetailBean.getProcessAmount());
                }
            }
        }

    }

    /**
     * Requests unit lists once per distinct SKU and attaches them. Each row's selected unit
     * defaults to its storage unit, else its base unit. Rows are shown from onComplete, so they
     * appear even if the lookup failed. The position flag chooses between refreshing the page with
     * optional stock and attaching the pager.
     */
    private void getGoodsInfosBySkuIds(boolean pickByPosition) {
        Set<String> skuIds = new HashSet<>(16);
        for (GoodsListBean goodsListBean : goodsList) {
            skuIds.add(goodsListBean.getSkuId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (GoodsListBean goodsListBean : goodsList) {
                    for (AssistBarcodeAndUnitCountRateBean bean : erpGoodsBeanList) {
                        if (goodsListBean.getSkuId().equals(bean.getSkuId())) {
                            goodsListBean.setUnitList(bean.getUnitList());
                        }
                    }
                    if (!TextUtils.isEmpty(goodsListBean.getStorageUnit())){
                        goodsListBean.setSelectUnit(goodsListBean.getStorageUnit());
                    } else {
                        goodsListBean.setSelectUnit(goodsListBean.getUnit());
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
                if (pickByPosition) {
                    waveTaskPickAdapter.setNewData(goodsList);
                    if (waveTaskSetBean.isShowStock() && DFCacheHelper.isStoreAccurate()){
                        getPositionsStock();
                    }
                } else {
                    getView().getViewPager().setAdapter(pagerAdapter);
                    waveTaskPickAdapter.setNewData(goodsList);
                }
            }
        });
    }

    private void getTaskSimpleGoods() {
        getTaskSimpleGoods(false);
    }

    /**
     * Simplified-store variant of getTaskAllGoods, without unit lists or stock.
     */
    private void getTaskSimpleGoods(final boolean isResetLoad) {
        getView().showProgress(true);
        waveTaskModel.getTaskSimpleGoods(waveTaskBean.getTaskId(),
                new DFHttpCallBack<DFResponse<List<GoodsListBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsListBean>> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            isConfirmPosition = false;
                            posBeanList.clear();
                            WaveTaskPosBean waveTaskPosBean = new WaveTaskPosBean();
                            waveTaskPosBean.setPositionsName("空货位");
                            waveTaskPosBean.setPositionsId("-1");
                            posBeanList.add(waveTaskPosBean);
                            setConfirmPositionHint();
                            goodsList = response.getResult().getData();
                            if (goodsList == null) {
                                goodsList = new ArrayList<>();
                            }
                            updateTaskDetailOldProcessCount();
                            syncAllSn();
                            int position = 0;
                            for (GoodsListBean goodsListBean : goodsList) {
                                goodsListBean.setPosition(position++);
                                if (!isNeedConfirmation) {
                                    goodsListBean.setConfirmPos(true);
                                }
                                goodsListBean.setOldProcessAmount(goodsListBean.getProcessAmount());
                                if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                                    for (GoodsListBean.BatchInfoList batchInfo : goodsListBean.getBatchInfoList()) {
                                        batchInfo.setOldProcessAmount(batchInfo.getProcessAmount());
                                    }
                                }
                            }
                            getView().getViewPager().setAdapter(pagerAdapter);
                            waveTaskPickAdapter.setNewData(goodsList);
                        } else if (isResetLoad && "005151100".equals(response.getSubCode())) {
                            resetData();
                        } else {
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        getView().showProgress(false);
                        ToastUtil.toastFail(msg);
                    }
                });
    }

    private void getPosGoods() {
        getPosGoods(false);
    }

    /**
     * Loads the rows of the current position, speaking the position name first when the setting
     * asks for it, and takes the same snapshot as the other loads.
     */
    private void getPosGoods(final boolean isResetLoad) {
        if (waveTaskSetBean.isPickPosition()) {
            DFSpeeckUtil.speeck(waveTaskPosBean.getPositionsName());
        }
        getView().showProgress(true);
        waveTaskModel.getTaskPosGoods(waveTaskBean.getTaskNo(), waveTaskBean.getTaskId(), waveTaskPosBean.getPositionsId(), new DFHttpCallBack<DFResponse<WaveTaskPosDetailBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<WaveTaskPosDetailBean> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    isConfirmPosition = false;
                    setConfirmPositionHint();
                    WaveTaskPosDetailBean waveTaskPosDetailBean = response.getResult().getData();
                    goodsList = waveTaskPosDetailBean.getGoodsList();
                    updateTaskDetailOldProcessCount();
                    syncAllSn();
                    int position = 0;
                    for (GoodsListBean goodsListBean : goodsList) {
                        goodsListBean.setPosition(position++);
                        if (!isNeedConfirmation) {
                            goodsListBean.setConfirmPos(true);
                        }
                        goodsListBean.setOldProcessAmount(goodsListBean.getProcessAmount());
                        if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                            for (GoodsListBean.BatchInfoList batchInfo : goodsListBean.getBatchInfoList()) {
                                batchInfo.setOldProcessAmount(batchInfo.getProcessAmount());
                            }
                        }
                    }
                    // Stock is only queried once rows are shown, either here or after the unit
                    // lookup.
                    if (allowSelectStorageUnit && !CollectionUtil.isEmpty(goodsList)) {
                        getGoodsInfosBySkuIds(true);
                    } else {
                        waveTaskPickAdapter.setNewData(goodsList);
                        if (waveTaskSetBean.isShowStock() && DFCacheHelper.isStoreAccurate()){
                            getPositionsStock();
                        }
                    }
                } else {
                    if (isResetLoad && "005151100".equals(response.getSubCode())) {
                        resetData();
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                getView().showProgress(false);
                ToastUtil.toastFail(msg);
            }
        });
    }

    /**
     * Rebuilds allSnList from the saved and pending serials of every detail, two entries per
     * serial, so duplicate checks cover both numbers.
     */
    private void syncAllSn() {
        allSnList.clear();
        if (goodsList == null) {
            return;
        }
        for (GoodsListBean goodsList : goodsList) {
            final List<GoodsTaskDetailBean> taskDetailList = goodsList.getTaskDetailList();
            if (taskDetailList != null) {
                for (GoodsTaskDetailBean goodsTaskDetailBean : taskDetailList) {
                    List<SerialAndSerial2Bean> snList = goodsTaskDetailBean.getSnList();
                    if (snList != null) {
                        for (SerialAndSerial2Bean serialAndSerial2Bean : snList) {
                            allSnList.add(serialAndSerial2Bean.getSn());
                            allSnList.add(serialAndSerial2Bean.getSn2());
                        }
                    }
                    List<SerialAndSerial2Bean> processSnList = goodsTaskDetailBean.getProcessSnList();
                    if (processSnList != null) {
                        for (SerialAndSerial2Bean serialAndSerial2Bean : processSnList) {
                            allSnList.add(serialAndSerial2Bean.getSn());
                            allSnList.add(serialAndSerial2Bean.getSn2());
                        }
                    }
                }
            }
        }
    }

    /**
     * Rolls every row back to its saved amount, and for batched rows each batch too, subtracting
     * the difference from the task counter. Example: a row saved at 2 and now at 5 lowers
     * processAmount by 3. Progress is redrawn directly, so no completion prompt or position change
     * follows.
     */
    private void resetData() {
        for (GoodsListBean goodsListBean : goodsList) {
            if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                for (GoodsListBean.BatchInfoList batchInfo : goodsListBean.getBatchInfoList()) {
                    if (!DoubleUtil.e(batchInfo.getOldProcessAmount(), batchInfo.getProcessAmount())) {
                        batchInfo.setProcessAmount(batchInfo.getOldProcessAmount());
                    }
                }
                processAmount -= (goodsListBean.getProcessAmount() - goodsListBean.getOldProcessAmount());
                goodsListBean.setProcessAmount(goodsListBean.getOldProcessAmount());
                continue;
            }
            if (!DoubleUtil.e(goodsListBean.getOldProcessAmount(), goodsListBean.getProcessAmount())) {
                processAmount -= (goodsListBean.getProcessAmount() - goodsListBean.getOldProcessAmount());
                goodsListBean.setProcessAmount(goodsListBean.getOldProcessAmount());
            }
        }
        waveTaskPickAdapter.notifyDataSetChanged();

        // 强制更新进度条 这里计算拣货进度并显示
        float progress = (float) (processAmount / goodsAmount);
        // 进度条百分比
        getView().getPbProgress().setProgress(progress * 100);
        getView().getTvProgress().setText(CountUtil.countToStr(processAmount)
                + " / " + CountUtil.countToStr(goodsAmount));
    }

    /**
     * Only a 200 response updates the counters; other codes are ignored.
     */
    private void getTaskProgress() {
        waveTaskModel.getTaskProgress(waveTaskBean.getTaskId(), new DFHttpCallBack<DFResponse<WaveTaskProgressBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<WaveTaskProgressBean> response) {
                if (response.getCode() == 200) {
                    WaveTaskProgressBean waveTaskProgress = response.getResult().getData();
                    if (waveTaskProgress != null) {
                        goodsAmount = waveTaskProgress.getGoodsAmount();
                        processAmount = waveTaskProgress.getProcessAmount();
                        setProgressBar();
                    } else {
                        onError(ResponseUtil.errorNoData(response));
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
     * Shows processAmount against goodsAmount; for example, 30 of 40 fills 75 percent. Reaching
     * the target exactly while the screen is open starts completion: a confirm for wave type "1",
     * otherwise the wave completion query. Then checkPosPicking may advance the page.
     */
    private void setProgressBar() {
        // 进度条百分比
        float progress = (float) (processAmount / goodsAmount);
        getView().getTvProgress().setText(CountUtil.countToStr(processAmount) + " / " + CountUtil.countToStr(goodsAmount));
        if (progress == 1 && !getView().getActivity().isFinishing()) {
            if ("1".equals(waveTaskBean.getWaveType())) {
                DialogUtil.confirm(getView().getActivity(), getString(R.string.dis_is_finish_wave_pick), view -> {
                    isFinishPick = true;
                    doWavePicking();
                });
            } else {
                getWaveCompletion(false);
            }
        }
        getView().getPbProgress().setProgress(progress * 100);
        checkPosPicking();
    }

    /**
     * Shows how many tasks of the wave will be complete counting this one: with 2 of 5 already
     * complete it shows 3/5. Confirming marks the pick finished and submits.
     */
    private void getWaveCompletion(boolean completePicking) {
        waveTaskModel.wavePickCompletion(waveTaskBean.getTaskId(), new DFHttpCallBack<DFResponse<WaveCompletionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<WaveCompletionBean> response) {
                if (response.getCode() == 200) {
                    WaveCompletionBean waveCompletionBean = response.getResult().getData();
                    if (waveCompletionBean == null) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    int taskNum = waveCompletionBean.getTaskNum();
                    int completeTaskNum = waveCompletionBean.getCompleteTaskNum();
                    String string = Util.getString(R.string.dis_wave_task_completion) + (completeTaskNum + 1) + "/" + taskNum + ")";
                    String message = completePicking ? Util.getString(R.string.dis_is_picking_completed) : Util.getString(R.string.dis_picking_completion_tips_task);
                    DialogUtil.confirm(getView().getActivity(), message, string, view -> {
                        isFinishPick = true;
                        doWavePicking();
                    }, null);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFail(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }


    /**
     * When every shown row has reached its target in accurate mode, the pager moves to the next
     * position. On the last page, nextPosition shows its no-next message.
     */
    private void checkPosPicking() {
        // 如果该货位的拣货全部完成 那么自动拣货下一个货位进行拣货
        boolean isPickOver = true;
        if (CollectionUtil.isEmpty(goodsList)) {
            return;
        }
        for (GoodsListBean goodsListBean : goodsList) {
            if (goodsListBean.getProcessAmount() < goodsListBean.getGoodsAmount()) {
                isPickOver = false;
                break;
            }
        }
        if (isPickOver && DFCacheHelper.isStoreAccurate()) nextPosition();
    }


    /**
     * Rejects a serial already in allSnList, then verifies it on the server for this owner and
     * store. A verified serial must have residual quantity "1" and belong to the current store; it
     * gets its entry time from the response context id and is then matched to a row.
     */
    private void getPickSn(final String searchKey) {
        if (StringUtil.containsIgnoreCase(allSnList, searchKey)) {
            ToastUtil.toastFail("唯一码已扫描");
            return;
        }
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(searchKey), waveTaskBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            // Set only when the server returned serial data. onComplete uses it to send any other
            // scan on to the box check.
            private boolean isSn = false;

            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() == 200) {
                    List<SerizDetailBean> serizDetailBeanList = response.getResult().getData();
                    if (serizDetailBeanList == null || serizDetailBeanList.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    isSn = true;
                    SerizDetailBean serizDetailBean = serizDetailBeanList.get(0);
                    if (!("1").equals(serizDetailBean.getResidualQuantity())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + searchKey + Util.getString(R.string.common_add_serial_serial_no_existed) + "/" + Util.getString(R.string.common_add_serial_serial_out), response.getResult().getContextId());
                        return;
                    }
                    if (!DFCacheHelper.getStore().equals(serizDetailBean.getWarehouseId())) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                        return;
                    }
                    serizDetailBean.setEntryTime(TimeUtil.contextIdToTime(response.getResult().getContextId()));

                    //查找对应的任务上的SKU
                    matchSn(searchKey, serizDetailBean);
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                if (!isSn)
                    checkIsBox(searchKey);//可能是箱号
            }
        });
    }

    /**
     * Outside accurate byGoods mode, the first row with the serial's SKU takes it. In byGoods mode
     * without lanes, the first such row with room takes it, or over-picking is offered among all
     * rows of that SKU. With lanes, matchSnWithLane picks the detail.
     */
    private void matchSn(final String sn, final SerizDetailBean serizDetailBean) {
        GoodsListBean pickGoods = null;
        String skuId = serizDetailBean.getSkuId();

        if (!DFCacheHelper.isStoreAccurate() || !"byGoods".equals(waveTaskSetBean.getPickMode())) {
            //查找对应的任务上的SKU
            for (GoodsListBean goodsListBean : goodsList)
                if (goodsListBean.getSkuId().equals(skuId)) {
                    pickGoods = goodsListBean;
                    break;
                }

            //没有匹配到
            if (pickGoods == null) {
                PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
                Util.playFail();
                return;
            }

            Util.playSuccess();
            if (pickConfirmByLane) {
                wavePickByLane(pickGoods, 1, serizDetailBean);
            } else {
                wavePick(pickGoods, 1);
            }
            return;
        }

        if (!pickConfirmByLane) {
            List<GoodsListBean> offsetEqualsZero = new ArrayList<>();
            for (GoodsListBean good : goodsList) {
                if (good.getSkuId().equals(skuId)) {
                    offsetEqualsZero.add(good);
                    //拣货
                    if (good.getProcessAmount() < good.getGoodsAmount()) {
                        pickGoods = good;
                        break;
                    }
                }
            }

            //没有匹配到
            if (pickGoods == null) {
                if (offsetEqualsZero.size() > 0) {
                    if (isAllowPickExceed) {
                        showPickExceedTipDialog(offsetEqualsZero, 1);
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                    }
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
                    Util.playFail();
                }
                return;
            }
            Util.playSuccess();
            wavePick(pickGoods, 1);
            return;
        }

        matchSnWithLane(serizDetailBean);
    }

    /**
     * Looks through the unlocked details of rows with the serial's SKU and picks the first row
     * holding an unlocked detail with room. Otherwise the message says whether no lane is unlocked
     * or every unlocked lane is full.
     */
    private void matchSnWithLane(SerizDetailBean serizDetailBean) {
        String skuId = serizDetailBean.getSkuId();
        List<GoodsListBean> offsetEqualsZero = new ArrayList<>();
        for (GoodsListBean good : goodsList) {
            if (good.getSkuId().equals(skuId)) {
                offsetEqualsZero.add(good);
            }
        }

        GoodsListBean pickGoods = null;
        List<GoodsTaskDetailBean> offsetGreatZeroLanes = new ArrayList<>();
        if (offsetEqualsZero.size() != 0) {
            breakOut:
            {
                for (GoodsListBean good : offsetEqualsZero) {
                    List<GoodsTaskDetailBean> taskDetailList = good.getTaskDetailList();
                    if (taskDetailList != null) {
                        for (GoodsTaskDetailBean taskDetail : taskDetailList) {
                            if (!taskDetail.isUnlock()) continue;
                            offsetGreatZeroLanes.add(taskDetail);
                            if (taskDetail.getProcessAmount() < taskDetail.getGoodsAmount()) {
                                pickGoods = good;
                                break breakOut;
                            }
                        }
                    }
                }
            }
            if (pickGoods != null) {
                wavePickByLane(pickGoods, 1, serizDetailBean);
            } else if (offsetGreatZeroLanes.size() == 0) {
                ToastUtil.toastFail(R.string.dis_confirm_lane_first);
            } else {
                ToastUtil.toastFail(R.string.dis_unlock_lane_pick_finished);
            }
        } else {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
            Util.playFail();
        }
    }

    //判断是不是扫描的箱号
    private void checkIsBox(final String boxNo) {
        // Box scans apply only to tasks from orders.
        if (!isTaskFromOrder) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
            Util.playFail();
            return;
        }

        processScanBox(boxNo);
    }

    //处理箱拣货
    private void processScanBox(final String boxNo) {
        // Each box can be taken once per session, until a reset.
        if (StringUtil.containsIgnoreCase(mScanBoxNos, boxNo)) {
            Util.playFail();
            PrintUtil.toastMakeText(String.format(getString(R.string.dis_single_pick_box_no_format), boxNo));
            return;
        }

        //获取箱的数据
        CommonPresenter.getBoxInfo(getView(), waveTaskBean.getWarehouseId(), waveTaskBean.getOwnerId(), boxNo, new CallBack<List<BoxGoodsBean>>() {
            @Override
            public void onSuccess(final List<BoxGoodsBean> boxGoodsBeans) {
                // The simplified store matches box items by SKU and batch only.
                if (!DFCacheHelper.isStoreAccurate()) {
                    processBoxGoodsData(boxGoodsBeans, boxNo, false);
                    return;
                }

                //箱上已有货位, 按货位匹配
                if (!TextUtils.isEmpty(boxGoodsBeans.get(0).getPositionsName())) {
                    // Items whose box already names a position are matched against rows at that
                    // position.
                    processBoxGoodsData(boxGoodsBeans, boxNo, true);
                    return;
                }

                //货位匹配之前先判断是否按照商品进行拣货, 按订单拣货直接匹配
                if (!"byGoods".equals(waveTaskSetBean.getPickMode())) {
                    // In byPosition mode all shown rows belong to one position, so no position
                    // match is needed.
                    processBoxGoodsData(boxGoodsBeans, boxNo, false);
                    return;
                }

                //按商品拣货时收集任务中的货位
                if (positionBeans.isEmpty()) {
                    // Distinct names from the shown rows; the menu is built only while it is
                    // empty.
                    Set<String> names = new HashSet<>(16);
                    for (GoodsListBean bean : goodsList) {
                        names.add(bean.getPositionsName());
                    }
                    for (String name : names) {
                        positionBeans.add(new MenuBean(name, name));
                    }
                }

                //如果只有一个货位，自动选择拣货货位
                if (positionBeans.size() == 1) {
                    // A single position is assigned to all box items without asking; otherwise the
                    // user chooses one.
                    String name = positionBeans.get(0).getName();
                    for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                        boxGoodsBean.setPositionsName(name);
                    }
                    processBoxGoodsData(boxGoodsBeans, boxNo, true);
                    return;
                }

                DialogUtil.showList(getView().getActivity(), positionBeans, getString(R.string.dis_single_pick_choose_box_position), (baseQuickAdapter, view, position) -> {
                    String name = positionBeans.get(position).getName();
                    for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                        boxGoodsBean.setPositionsName(name);
                    }
                    processBoxGoodsData(boxGoodsBeans, boxNo, true);
                });
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn) + BoxUtil.getBoxStr() + "(" + msg + ")");
            }
        });
    }

    /**
     * Every box item must match a row by SKU, by position when checked, and by batch when the item
     * has one. An item that fits the remaining amount goes to the pick list; one that does not
     * goes to the excess list. The first unmatched item stops everything with a message, and
     * nothing is picked.
     */
    private void processBoxGoodsData(final List<BoxGoodsBean> boxGoodsBeans, final String boxNo, final boolean checkPosition) {
        List<BoxTaskPickAssistBean> pickList = new ArrayList<>();           //需要拣货信息列表
        List<BoxTaskPickAssistBean> excessPickList = new ArrayList<>();     //可能超数拣货的数据列表

        boolean outputMsg = false;
        for (BoxGoodsBean bean : boxGoodsBeans) {
            double outNumber = bean.getBoxCount();  //商品数量

            boolean matchFind = false;
            for (GoodsListBean good : goodsList) {
                if (!ObjectUtil.equals(bean.getSkuId(), good.getSkuId()))
                    continue;

                if (checkPosition && !ObjectUtil.equals(bean.getPositionsName(), good.getPositionsName()))
                    continue;

                //存在批号 需要匹配批号进行拣货
                if (!TextUtils.isEmpty(bean.getBatchNo())) {
                    List<GoodsListBean.BatchInfoList> batchInfoLists = good.getBatchInfoList();
                    if (batchInfoLists == null || batchInfoLists.size() <= 0)
                        continue;

                    GoodsListBean.BatchInfoList matchBatch = null;
                    for (GoodsListBean.BatchInfoList batchInfoListsBean : batchInfoLists) {
                        if (bean.getBatchNo().equals(batchInfoListsBean.getBatchNo())) {
                            matchBatch = batchInfoListsBean;
                            break;
                        }
                    }
                    //没有这个批号的任务, 继续匹配下一个商品
                    if (matchBatch == null)
                        continue;

                    //如果存在这个批号的任务执行拣货
                    if (outNumber <= (matchBatch.getGoodsAmount() - matchBatch.getProcessAmount())) {
                        // Example: 6 in the box against a batch at 2 of 10 fits; against a batch
                        // at 6 of 10 it goes to the excess list.
                        pickList.add(new BoxTaskPickAssistBean(good, matchBatch, outNumber));
                    } else {
                        excessPickList.add(new BoxTaskPickAssistBean(good, matchBatch, outNumber));
                    }
                } else {
                    //需要拣货商品数量
                    if (outNumber <= (good.getGoodsAmount() - good.getProcessAmount())) {
                        pickList.add(new BoxTaskPickAssistBean(good, null, outNumber));
                    } else {
                        excessPickList.add(new BoxTaskPickAssistBean(good, null, outNumber));
                    }
                }
                matchFind = true;
                break;
            }
            if (!matchFind) {
                outputMsg = true;
                Util.playFail();
                PrintUtil.toastMakeText(bean.getGoodsName() + "--" + StringUtil.val(bean.getBatchNo()) + " " + getString(R.string.dis_gingle_pick_goods_just_in_box));
                break;
            }
        }

        if (!outputMsg) {
            //存在超数或分量的数据
            if (excessPickList.size() > 0) {
                //允许超数时可选择超数拣货或分量拣货
                if (isAllowPickExceed) {
                    // With over-picking, the user chooses between taking the whole box as excess,
                    // which the server must accept first, and splitting it. Without it, only
                    // splitting is offered. Both paths end in fillPickBoxCount.
                    WaveTaskPickUtil.showBoxExcessPick(getView().getActivity(), excessPickList, v -> excessBatch(WaveTaskPickUtil.buildExcessData(waveTaskBean.getTaskId(), excessPickList), new CallBack<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            Util.playSuccess();
                            fillPickBoxCount(boxNo, pickList, excessPickList);
                        }

                        @Override
                        public void onFail(String msg) {
                            Util.playFail();
                            DFToast.toast(msg);
                        }
                    }), v -> WaveTaskPickUtil.showSplitBoxPick(getView().getActivity(), excessPickList, v1 -> fillPickBoxCount(boxNo, pickList, excessPickList)));
                } else {
                    WaveTaskPickUtil.showSplitBoxPick(getView().getActivity(), excessPickList, v -> fillPickBoxCount(boxNo, pickList, excessPickList));
                }
            } else {
                //可以全部拣货
                fillPickBoxCount(boxNo, pickList, excessPickList);
            }
        }
    }

    //操作超数批次
    public void excessBatch(List<ExcessNumBean> excessNumBeans, CallBack<Object> callBack) {
        getView().showProgress(true);
        waveTaskModel.excessBatch(excessNumBeans, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> objectDFResponse) {
                getView().showProgress(false);
                if (objectDFResponse.getCode() == 200) {
                    callBack.onSuccess(new Object());
                } else {
                    onError(ResponseUtil.error(objectDFResponse));
                }
            }

            @Override
            public void onError(String msg) {
                getView().showProgress(false);
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 填充拣货数量
     */
    private void fillPickBoxCount(String boxNo, List<BoxTaskPickAssistBean> pickList, List<BoxTaskPickAssistBean> excessPickList) {

        // Records box details and adds the counts. A batch that reaches its target is locked so
        // that scans move on. Excess entries either take the whole box and mark over-picking, or
        // take the split count chosen in the dialog.
        for (BoxTaskPickAssistBean bean : pickList) {
            GoodsListBean.BatchInfoList batchInfoList = bean.getBatch();
            GoodsListBean goodsBean = bean.getPickBean();

            WaveTaskPickUtil.addBoxDetail(goodsBean, batchInfoList, boxNo, bean.getPickCount(), bean.getPickCount());

            if (batchInfoList != null) {
                batchInfoList.setProcessAmount(batchInfoList.getProcessAmount() + bean.getPickCount());
                if (batchInfoList.getProcessAmount() >= batchInfoList.getGoodsAmount())
                    batchInfoList.setUnlock(false);
            }

            processAmount += bean.getPickCount();

            goodsBean.setProcessAmount(goodsBean.getProcessAmount() + bean.getPickCount());
        }

        for (BoxTaskPickAssistBean bean : excessPickList) {
            GoodsListBean.BatchInfoList batchInfoList = bean.getBatch();
            GoodsListBean goodsBean = bean.getPickBean();

            //超量情况直接一次性解决
            double splitCount;
            // For a full excess the row gets the whole box, while the task counter grows only by
            // what was left to the row's target.
            if (bean.isExceed()) {
                splitCount = bean.getPickCount();
                processAmount += (goodsBean.getGoodsAmount() - goodsBean.getProcessAmount());
            } else {
                splitCount = bean.getSplitCount();
                processAmount += splitCount;
            }

            WaveTaskPickUtil.addBoxDetail(goodsBean, batchInfoList, boxNo, splitCount, bean.getPickCount());

            if (batchInfoList != null) {
                batchInfoList.setProcessAmount(batchInfoList.getProcessAmount() + splitCount);
                if (batchInfoList.getProcessAmount() >= batchInfoList.getGoodsAmount())
                    batchInfoList.setUnlock(false);
            }

            goodsBean.setProcessAmount(goodsBean.getProcessAmount() + splitCount);
            if (bean.isExceed()) {
                if (batchInfoList != null) {
                    batchInfoList.setActualCount(batchInfoList.getProcessAmount());
                    batchInfoList.setExcessPick(true);
                    batchInfoList.setExcessNum(batchInfoList.getExcessNum() + bean.getExceedCount());
                }
                goodsBean.setActualCount(goodsBean.getProcessAmount());
                goodsBean.setExcessPick(true);
                goodsBean.setExcessNum(goodsBean.getExcessNum() + bean.getExceedCount());
            }
        }

        setProgressBar();

        // The box is remembered only after its counts are applied.
        mScanBoxNos.add(boxNo);

        Util.playSuccess();

        waveTaskPickAdapter.notifyDataSetChanged();
    }

    /**
     * 拣货数据封装
     */
    private void sortOutPickGoods() {
        //清除数据
        wavePickGoodsList.clear();
        // Turns the differences between local and saved amounts into request lines. Lane
        // confirmation makes one line per changed detail, with its id and pending serials.
        // Otherwise batched rows make one line per changed batch and other rows one line each,
        // plus zero-pick lines for untouched rows at 0 when finishing with partial picking.
        // Example: a batch saved at 2 and now at 5 gives a line of 3.
        zeroPickGoodsList.clear();
        boolean isStorageAccurate = DFCacheHelper.isStoreAccurate();
        //按任务明细提交变更的拣货数
        if (pickConfirmByLane) {
            for (GoodsListBean goodsListBean : goodsList) {
                //更改前的已拣
                double oldProcessAmount = goodsListBean.getOldProcessAmount();
                //变更后的已拣
                double processAmount = goodsListBean.getProcessAmount();
                //判断拣货数是否更改
                if (!DoubleUtil.e(oldProcessAmount, processAmount)) {
                    //获取商品明细
                    List<GoodsTaskDetailBean> taskDetails = goodsListBean.getTaskDetailList();
                    if (taskDetails != null) {
                        for (GoodsTaskDetailBean taskDetail : taskDetails) {
                            double oldDetailAmount = taskDetail.getOldProcessAmount();
                            double detailAmount = taskDetail.getProcessAmount();
                            if (!DoubleUtil.e(oldDetailAmount, detailAmount)) {
                                WaveTaskPickGoodsBean pickGoodsBean = new WaveTaskPickGoodsBean(goodsListBean);
                                pickGoodsBean.setBatchNo(taskDetail.getBatchNo());
                                // In byPosition mode the position comes from the current page, so
                                // this must run before the page changes.
                                if (isStorageAccurate && "byPosition".equals(preModeType)) {
                                    //启用精确库位&&按库位拣货：取点击库位的库位ID
                                    pickGoodsBean.setPositionsId(waveTaskPosBean.getPositionsId());
                                } else {
                                    pickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
                                }
                                pickGoodsBean.setProcessAmount(detailAmount - oldDetailAmount);
                                pickGoodsBean.setSkuId(goodsListBean.getSkuId());
                                pickGoodsBean.setTaskId(waveTaskBean.getTaskId());
                                pickGoodsBean.setTaskDetailId(taskDetail.getTaskDetailId());
                                pickGoodsBean.setSnList(taskDetail.getProcessSnList());
                                wavePickGoodsList.add(pickGoodsBean);
                            }
                        }
                    }
                }
            }
        } else {
            for (GoodsListBean goodsListBean : goodsList) {
                //是否启用批次管理
                if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                    for (GoodsListBean.BatchInfoList batchInfo : goodsListBean.getBatchInfoList()) {
                        double oldProcessAmount = batchInfo.getOldProcessAmount();
                        double processAmount = batchInfo.getProcessAmount();
                        //判断拣货数是否更改
                        if (!DoubleUtil.e(oldProcessAmount, processAmount)) {
                            WaveTaskPickGoodsBean pickGoodsBean = new WaveTaskPickGoodsBean(goodsListBean);
                            pickGoodsBean.setBatchNo(batchInfo.getBatchNo());
                            // A row of excess taken from another position keeps that position.
                            if (isStorageAccurate && "byPosition".equals(preModeType) && !goodsListBean.isExcessPickNew()) {
                                //启用精确库位&&按库位拣货：取点击库位的库位ID
                                pickGoodsBean.setPositionsId(waveTaskPosBean.getPositionsId());
                            } else {
                                pickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
                            }
                            pickGoodsBean.setProcessAmount(DoubleUtil.sub(processAmount, oldProcessAmount));
                            pickGoodsBean.setSkuId(goodsListBean.getSkuId());
                            pickGoodsBean.setTaskId(waveTaskBean.getTaskId());
                            wavePickGoodsList.add(pickGoodsBean);
                        } else {
                            // When finishing with partial picking allowed, untouched batches at
                            // zero are recorded so the dialog can ask about them.
                            if (isFinishPick && isAllowPickPart && batchInfo.getProcessAmount() == 0) {
                                WaveTaskZeroPickGoodsBean zeroPickBean = new WaveTaskZeroPickGoodsBean(goodsListBean);
                                zeroPickBean.setBatchNo(batchInfo.getBatchNo());
                                if (isStorageAccurate && "byPosition".equals(preModeType)) {
                                    //启用精确库位&&按库位拣货：取点击库位的库位ID
                                    zeroPickBean.setPositionsId(waveTaskPosBean.getPositionsId());
                                } else {
                                    zeroPickBean.setPositionsId(goodsListBean.getPositionsId());
                                }
                                zeroPickBean.setProcessAmount(0);
                                zeroPickBean.setSkuId(goodsListBean.getSkuId());
                                zeroPickBean.setTaskId(waveTaskBean.getTaskId());
                                zeroPickBean.setGoodsNo(goodsListBean.getGoodsNo());
                                zeroPickBean.setSkuName(goodsListBean.getSkuName());
                                zeroPickBean.setGoodsCount(batchInfo.getGoodsAmount());
                                zeroPickGoodsList.add(zeroPickBean);
                            }
                        }
                    }
                } else {
                    double oldProcessAmount = goodsListBean.getOldProcessAmount();
                    double processAmount = goodsListBean.getProcessAmount();
                    //判断拣货数是否更改
                    if (!DoubleUtil.e(oldProcessAmount, processAmount)) {
                        WaveTaskPickGoodsBean pickGoodsBean = new WaveTaskPickGoodsBean(goodsListBean);
                        pickGoodsBean.setBatchNo("");
                        // A row of excess taken from another position keeps that position.
                        if (isStorageAccurate && "byPosition".equals(preModeType) && !goodsListBean.isExcessPickNew()) {
                            //启用精确库位&&按库位拣货：取点击库位的库位ID
                            pickGoodsBean.setPositionsId(waveTaskPosBean.getPositionsId());
                        } else {
                            pickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
                        }
                        pickGoodsBean.setProcessAmount(DoubleUtil.sub(processAmount, oldProcessAmount));
                        pickGoodsBean.setSkuId(goodsListBean.getSkuId());
                        pickGoodsBean.setTaskId(waveTaskBean.getTaskId());
                        wavePickGoodsList.add(pickGoodsBean);
                    } else {
                        // Same zero-pick rule for a row without batches.
                        if (isFinishPick && isAllowPickPart && goodsListBean.getProcessAmount() == 0) {
                            WaveTaskZeroPickGoodsBean zeroPickBean = new WaveTaskZeroPickGoodsBean(goodsListBean);
                            zeroPickBean.setBatchNo("");
                            if (isStorageAccurate && "byPosition".equals(preModeType)) {
                                //启用精确库位&&按库位拣货：取点击库位的库位ID
                                zeroPickBean.setPositionsId(waveTaskPosBean.getPositionsId());
                            } else {
                                zeroPickBean.setPositionsId(goodsListBean.getPositionsId());
                            }
                            zeroPickBean.setProcessAmount(0);
                            zeroPickBean.setSkuId(goodsListBean.getSkuId());
                            zeroPickBean.setTaskId(waveTaskBean.getTaskId());
                            zeroPickBean.setGoodsNo(goodsListBean.getGoodsNo());
                            zeroPickBean.setSkuName(goodsListBean.getSkuName());
                            zeroPickBean.setGoodsCount(goodsListBean.getGoodsAmount());
                            zeroPickGoodsList.add(zeroPickBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * 拣货提交
     *
     * @param slide         滑动方向
     * @param position      滑动后展示Item
     * @param reOpenActivity 是否退出本页面并重新打开
     */
    private void wavePick(final String slide, final int position, boolean reOpenActivity) {
        // Submits the current page, then loads the page named by slide and position. The list is
        // built before waveTaskPosBean changes, because lines in byPosition mode take the current
        // page's position. The first call after a reset is skipped.
        if (resultPosition) {
            resultPosition = false;
            return;
        }
        sortOutPickGoods();
        //更新库位信息调用商品详情接口
        if ("left".equals(slide)) {
            if (position < posBeanList.size()) {
                waveTaskPosBean = posBeanList.get(position);
                getView().getTvOnLocation().setText(waveTaskPosBean.getPositionsName());
                getPosGoods();
            }
        } else if ("right".equals(slide)) {
            if (position >= 0) {
                waveTaskPosBean = posBeanList.get(position);
                getView().getTvOnLocation().setText(waveTaskPosBean.getPositionsName());
                getPosGoods();
            }
        }
        //是否启用允许部分拣货&&来自订单&&是否有零拣数据
        if (isFinishPick && isAllowPickPart && isTaskFromOrder && zeroPickGoodsList.size() > 0) {
            // Zero-pick rows are submitted either at zero or, with the second choice, at their
            // full target.
            showPartPickDialog(zeroPickGoodsList, view -> {
                //零拣商品加入拣货列表
                wavePickGoodsList.addAll(zeroPickGoodsList);
                doWavePick(position, reOpenActivity);
            }, view -> {
                for (WaveTaskZeroPickGoodsBean zeroPickBeans : zeroPickGoodsList) {
                    zeroPickBeans.setProcessAmount(zeroPickBeans.getGoodsCount());
                }
                //零拣商品改为待拣数，加入拣货列表
                wavePickGoodsList.addAll(zeroPickGoodsList);
                doWavePick(position, reOpenActivity);
            });
        } else {
            doWavePick(position, reOpenActivity);
        }
    }

    /**
     * 执行波次拣货提交
     *
     * @param position      滑到的商品
     * @param reOpenActivity 是否退出本页面并重新打开
     */
    private void doWavePick(final int position, final boolean reOpenActivity) {
        //判断是否有拣货数量
        if (CollectionUtil.isEmpty(wavePickGoodsList)) {
            // Nothing to submit: a finish goes on to the collection area or the finish flow, a
            // pause with position -1 closes the screen, and a page slide does nothing.
            if (isFinishPick) {
                if (!"1".equals(waveTaskBean.getWaveType()) && isTaskStorageSpace
                        && !"100".equals(waveTaskBean.getTaskFrom())) {
                    //波次仓储配置回传集货区
                    inputStorageSpace();
                } else {
                    //完成拣货
                    pickFinish();
                }
            } else {
                if (position == -1) {
                    Util.playSuccess();
                    getView().getActivity().finish();
                }
            }
        } else {
            // A partly taken box asks for confirmation before the data is sent; cancelling only
            // logs.
            if (needShowSplitBox(goodsList)) {
                DialogUtil.confirm(getView().getActivity(), true, getString(R.string.dis_single_pick_split_box_tip),
                        getString(R.string.dis_single_pick_split_box_continue), view -> commitWavePickData(position, reOpenActivity),
                        getString(R.string.dis_single_pick_split_box_cancel), view -> LogUtil.d("cancel"));
            } else {
                commitWavePickData(position, reOpenActivity);
            }
        }
    }

    /**
     * Groups the box details of all rows by box number and flags each for splitting; a box whose
     * total taken is 0 or its full count is unflagged again. Returns true when any box is partly
     * taken. Sums are cut to int after each step. Example: details 4 of 6 and 0 of 2 total 4 of 8,
     * so a split is needed.
     */
    protected final boolean needShowSplitBox(final List<GoodsListBean> changeBeans) {
        //按箱号分组的数据
        Map<String, List<BoxGoodsDetailBean>> boxMap = new HashMap<>(16);
        for (GoodsListBean c : changeBeans) {
            List<BoxGoodsDetailBean> boxDetailBeans = c.getBoxDetailList();
            if (boxDetailBeans != null && boxDetailBeans.size() > 0) {
                //设置需要拆箱
                for (BoxGoodsDetailBean detailBean : boxDetailBeans) {
                    detailBean.setNeedSplit(true);
                    addDetailToMap(boxMap, detailBean);
                }
            }
        }
        boolean isHaveError = false;
        for (List<BoxGoodsDetailBean> values : boxMap.values()) {
            int totalGoodsCount = 0;
            int totalPick = 0;
            for (BoxGoodsDetailBean value : values) {
                double goodsAmount = value.getGoodsCount();
                totalGoodsCount = (int) (totalGoodsCount + goodsAmount);
                double pickNum = value.getPickNum();
                totalPick = (int) (totalPick + pickNum);
            }
            if (totalPick == 0 || totalPick == totalGoodsCount) {
                for (BoxGoodsDetailBean value : values) {
                    value.setNeedSplit(false);
                }
            } else {
                isHaveError = true;
            }
        }
        return isHaveError;
    }

    /**
     * Creates the list for a box number on first use.
     */
    private void addDetailToMap(final Map<String, List<BoxGoodsDetailBean>> boxMap,
                                final BoxGoodsDetailBean boxGoodsDetailBean) {
        List<BoxGoodsDetailBean> boxGoodsDetailList = boxMap.get(boxGoodsDetailBean.getBoxNo());
        if (boxGoodsDetailList == null) {
            boxGoodsDetailList = new ArrayList<>();
            boxMap.put(boxGoodsDetailBean.getBoxNo(), boxGoodsDetailList);
        }
        boxGoodsDetailList.add(boxGoodsDetailBean);
    }

    /**
     * 提交拣货数据
     *
     * @param position      滑到的商品
     * @param reOpenActivity 是否退出本页面并重新打开
     */
    private void commitWavePickData(final int position, final boolean reOpenActivity) {
        // Attaches to each line the flagged box details of its row whose batch matches, treating
        // null and empty batches as equal. Each line is marked as a pause unless picking is
        // finished.
        for (WaveTaskPickGoodsBean waveTaskPickGoodsBean : wavePickGoodsList) {
            List<BoxGoodsDetailBean> boxGoodsList = waveTaskPickGoodsBean.getGoodsBean().getBoxDetailList();
            List<BoxGoodsDetailBean> changeGoodsBoxDetail = null;
            if (boxGoodsList != null && boxGoodsList.size() > 0) {
                for (BoxGoodsDetailBean boxGoodsDetailBean : boxGoodsList) {
                    if (boxGoodsDetailBean.isNeedSplit() && isSameBatch(waveTaskPickGoodsBean.getBatchNo(), boxGoodsDetailBean.getBatchNo())) {
                        changeGoodsBoxDetail = waveTaskPickGoodsBean.getBoxDetailList();
                        if (changeGoodsBoxDetail == null) {
                            changeGoodsBoxDetail = new ArrayList<>();
                            waveTaskPickGoodsBean.setBoxDetailList(changeGoodsBoxDetail);
                        }
                        changeGoodsBoxDetail.add(boxGoodsDetailBean);
                    }
                }
            }
            //未完成拣货时按暂停拣货提交
            waveTaskPickGoodsBean.setIsPausePick(isFinishPick ? 0 : 1);
        }
        // The digest covers the whole payload after box details and pause flags are set.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(wavePickGoodsList));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        waveTaskModel.wavePick(GsonUtil.gsonString(wavePickGoodsList),
                new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> response) {
                        if (response.getCode() == 200) {
                            if (position == -1) {
                                ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                            }
                            //拣货完成 || 0 ==（该任务下的待拣数）
                            if (isFinishPick || "0".equals(CountUtil.countToStr(response.getResult().getData()))) {
                                // The server returns the task's remaining amount. A finish, or a
                                // formatted remainder of "0", continues into the finish flow;
                                // otherwise a pause submission with position -1 closes the screen.
                                if (!"1".equals(waveTaskBean.getWaveType()) && isTaskStorageSpace
                                        && !"100".equals(waveTaskBean.getTaskFrom())) {
                                    //波次仓储配置回传集货区
                                    inputStorageSpace();
                                } else {
                                    //完成拣货
                                    pickFinish();
                                }
                            } else {
                                if (position == -1) {
                                    getView().getActivity().finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        requestIds.remove(pdaRequestId);
                        if (reOpenActivity) {
                            getView().getActivity().finish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                        requestIds.remove(pdaRequestId);
                        //是否退出本页面并重新打开
                        if (reOpenActivity) {
                            // A mode change restarts the activity with the same intent once the
                            // request ends.
                            Intent intent = getView().getActivity().getIntent();
                            intent.setClass(getView().getActivity(), WaveTaskPickActivity.class);
                            getView().getActivity().startActivity(intent);
                            getView().getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Null and empty batch numbers count as the same batch.
     */
    private boolean isSameBatch(final String batch1, final String batch2) {
        if (ObjectUtil.equals(batch1, batch2)) {
            return true;
        }
        return TextUtils.isEmpty(batch1) && TextUtils.isEmpty(batch2);
    }

    /**
     * 波次单品拣货提交
     *
     * @param reOpenActivity 是否退出本页面并重新打开
     */
    private void wavePickSimple(boolean reOpenActivity) {
        // Simplified-store variant of wavePick without pages; the first call after a reset is
        // skipped here too.
        if (resultPosition) {
            resultPosition = false;
            return;
        }
        sortOutPickGoods();
        //是否启用允许部分拣货&&来自订单&&是否有零拣数据
        if (isFinishPick && isAllowPickPart && isTaskFromOrder && zeroPickGoodsList.size() > 0) {
            showPartPickDialog(zeroPickGoodsList, view -> {
                //零拣商品加入拣货列表
                wavePickGoodsList.addAll(zeroPickGoodsList);
                doWavePickSimple(reOpenActivity);
            }, view -> {
                for (WaveTaskZeroPickGoodsBean zeroPickBeans : zeroPickGoodsList) {
                    zeroPickBeans.setProcessAmount(zeroPickBeans.getGoodsCount());
                }
                //零拣商品改为待拣数，加入拣货列表
                wavePickGoodsList.addAll(zeroPickGoodsList);
                doWavePickSimple(reOpenActivity);
            });
        } else {
            doWavePickSimple(reOpenActivity);
        }
    }

    /**
     * 执行波次单品拣货提交
     *
     * @param reOpenActivity 是否退出本页面并重新打开
     */
    private void doWavePickSimple(boolean reOpenActivity) {
        //判断是否有拣货数量
        if (CollectionUtil.isEmpty(wavePickGoodsList)) {
            // With nothing to submit, a finish continues to the collection area or the finish
            // flow, and anything else closes the screen.
            if (isFinishPick) {
                if (!"1".equals(waveTaskBean.getWaveType()) && isTaskStorageSpace
                        && !"100".equals(waveTaskBean.getTaskFrom())) {
                    //波次仓储配置回传集货区
                    inputStorageSpace();
                } else {
                    //完成拣货
                    pickFinish();
                }
            } else {
                Util.playSuccess();
                getView().getActivity().finish();
            }
        } else {
            // Uses the same payload digest guard as commitWavePickData, without the box split
            // check.
            String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(wavePickGoodsList));
            if (requestIds.contains(pdaRequestId)) {
                return;
            }
            requestIds.add(pdaRequestId);
            getView().showProgress(true);
            waveTaskModel.doTaskPicking(GsonUtil.gsonString(wavePickGoodsList), new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                @Override
                public void onSuccess(DFResponse<String> response) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                    //拣货完成 || 0 ==（该任务下的待拣数）
                    if (isFinishPick || "0".equals(CountUtil.countToStr(response.getResult().getData()))) {
                        if (!"1".equals(waveTaskBean.getWaveType()) && isTaskStorageSpace
                                && !"100".equals(waveTaskBean.getTaskFrom())) {
                            //波次仓储配置回传集货区
                            inputStorageSpace();
                        } else {
                            //完成拣货
                            pickFinish();
                        }
                    } else {
                        getView().getActivity().finish();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    requestIds.remove(pdaRequestId);
                    if (reOpenActivity) {
                        getView().getActivity().finish();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (getView() != null) {
                        getView().showProgress(false);
                    }
                    requestIds.remove(pdaRequestId);
                    if (reOpenActivity) {
                        Intent intent = getView().getActivity().getIntent();
                        intent.setClass(getView().getActivity(), WaveTaskPickActivity.class);
                        getView().getActivity().startActivity(intent);
                        getView().getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * 显示零拣确认弹框
     *
     * @param zeroPickBeans    零拣实体类
     * @param zeroPickListener 不改为待拣数零拣按钮的点击事件
     * @param allPickListener  全部改为待拣数零拣按钮的点击事件
     */
    private void showPartPickDialog(final List<WaveTaskZeroPickGoodsBean> zeroPickBeans,
                                    final View.OnClickListener zeroPickListener, final View.OnClickListener allPickListener) {
        // Names up to the first three zero-pick rows and removes the trailing comma, so with five
        // rows only three appear. The first listener submits zeros and the second submits full
        // amounts.
        String cancelText = Util.getString(R.string.dis_zero_pick_goods_desc);
        String confirmText;
        if (zeroPickBeans.size() == 1) {
            WaveTaskZeroPickGoodsBean bean = zeroPickBeans.get(0);
            confirmText = String.format(Util.getString(R.string.dis_zero_pick_goods_format_one),
                    "\"" + bean.getGoodsNo() + " " + bean.getSkuName() + "\"");
        } else {
            int count = Math.min(zeroPickBeans.size(), 3);
            StringBuilder builder = new StringBuilder();
            //取前三个商品展示
            for (int i = 0; i < count; i++) {
                WaveTaskZeroPickGoodsBean bean = zeroPickBeans.get(i);
                builder.append("\"");
                builder.append(bean.getGoodsNo());
                builder.append(" ");
                builder.append(bean.getSkuName());
                builder.append("\"");
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            confirmText = String.format(Util.getString(R.string.dis_zero_pick_goods_format_other),
                    "\"" + builder + "\"");
        }
        DialogUtil.confirm(getView().getActivity(), confirmText, cancelText, zeroPickListener, allPickListener);
    }

    /**
     * 波次拣货完成是否需要输入落货区
     */
    private void inputStorageSpace() {
        // The entered area is read from the view's tag and sent. The other button skips the area
        // and finishes. The default text is transportAreaName.
        String tag = Util.getString(R.string.dis_enter_the_collection_location);
        DialogUtil.confirm(getView().getActivity(), tag, "", "", tag,
                transportAreaName, view -> {
                    storageSpace = view.getTag(R.id.et_edit_align_content_id).toString();
                    doInputStorageSpace(storageSpace);
                }, v -> pickFinish(), view -> {
                }, view -> {
                });
    }

    /**
     * 执行输入落货区接口
     *
     * @param storageSpace 落货区
     */
    private void doInputStorageSpace(String storageSpace) {
        waveTaskModel.inputStorageSpace(storageSpace, waveTaskBean.getTaskId(),
                new DFHttpCallBack<DFResponse<String>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<String> response) {
                        // A rejected area shows the message and reopens the dialog.
                        if (response.getCode() == 200) {
                            //完成拣货
                            pickFinish();
                        } else {
                            ToastUtil.toastFail(response.getMsg());
                            inputStorageSpace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }


    /**
     * Tasks from orders finish directly. Others first ask the server whether new bills were added.
     * A result of 1 asks whether to finish anyway after a manual finish, or whether to continue
     * picking otherwise; continuing reloads the screen.
     */
    private void pickFinish() {
        if(isTaskFromOrder) {
            this.doPickFinish();
            return;
        }
        getView().showProgress(true);
        waveTaskModel.checkAddBills(waveTaskBean.getTaskId(), new DFHttpCallBack<DFResponse<Integer>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<Integer> dfResponse) {
                if (dfResponse.isSuccess()) {
                    Integer result = dfResponse.getResult().getData();
                    if (result != null && result == 1) {
                        if (manualFinish) {
                            manualFinish = false;
                            DialogUtil.confirm(getView().getActivity(), "存在新增发货单货品，是否完成拣货?", view1 -> doPickFinish(),
                                view2 -> reloadData());
                        } else {
                            DialogUtil.confirm(getView().getActivity(),"存在新增发货单货品，是否继续拣货？",
                                view1 -> reloadData(),
                                view -> getView().getActivity().finish());
                        }
                    } else {
                        doPickFinish();
                    }
                } else {
                    onError(dfResponse.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                WaveTaskPresenter.this.showProgress(false);
                ToastUtil.toastFail(msg);
            }
        });
    }

    /**
     * Finishes the task on the server, then picks the collection step from the response. Wave type
     * "1", a need-collect value of "-1", or collection-area mode skip the pick-cart dialog; other
     * cases bind a pick cart before optional order completion.
     */
    private void doPickFinish() {
        getView().showProgress(true);
        waveTaskModel.wavePickFinish(waveTaskBean.getTaskId(), waveTaskBean.getTaskNo(), new DFHttpCallBack<DFResponse<WaveTaskFinishBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<WaveTaskFinishBean> dfResponse) {
                if (dfResponse.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_picking_up));
                    WaveTaskFinishBean pickFinishBean = dfResponse.getResult().getData();
                    if (pickFinishBean == null) {
                        onError(ResponseUtil.errorNoData(dfResponse));
                        return;
                    } else {
                        List<String> orderIdList = dfResponse.getResult().getData().getOrderIdList();
                        if ("1".equals(waveTaskBean.getWaveType())) {
                            if (waveTaskSetBean.isFinishOrderAfterPickOver() && !CollectionUtil.isEmpty(orderIdList)) {
                                finishOrder(orderIdList);
                            } else {
                                getView().getActivity().finish();
                            }
                            return;
                        }
                        if("-1".equals(pickFinishBean.getIsNeedCollect()) || (isTaskStorageSpace && !"100".equals(waveTaskBean.getTaskFrom()))) {
                            if (waveTaskSetBean.isFinishOrderAfterPickOver() && !CollectionUtil.isEmpty(orderIdList)) {
                                finishOrder(orderIdList);
                            } else {
                                getView().getActivity().finish();
                            }
                        } else {
                            editTextDialog.setMaxLength(30);
                            editTextDialog.setTitleText(Util.getString(R.string.dis_picking_and_collection));
                            editTextDialog.setHint(Util.getString(R.string.dis_input_pickup_truck));
                            // With "0", a pick cart on the task lets the dialog offer using it.
                            // With "1", a task cart equal to the collect cart needs no dialog.
                            if ("0".equals(pickFinishBean.getIsNeedCollect())) {
                                if(!TextUtils.isEmpty(waveTaskBean.getPickCart())){
                                    editTextDialog.setTvHintText(true, Util.getString(R.string.dis_pickcart_to_collection));
                                }else{
                                    editTextDialog.setTvHintText(false, "");
                                }
                            } else if("1".equals(pickFinishBean.getIsNeedCollect())) {
                                if(!TextUtils.isEmpty(waveTaskBean.getPickCart()) && waveTaskBean.getPickCart().equals(pickFinishBean.getCollectPickCart()) ) {
                                    if (waveTaskSetBean.isFinishOrderAfterPickOver() && !CollectionUtil.isEmpty(orderIdList)) {
                                        finishOrder(orderIdList);
                                    } else {
                                        getView().getActivity().finish();
                                    }
                                    return;
                                }
                                editTextDialog.setTvHintText(false, Util.getString(R.string.dis_picking_truck) + Util.getText(pickFinishBean.getCollectPickCart()));
                            }
                            // The dialog cannot be dismissed by touch or back; it closes only
                            // after a valid submit.
                            editTextDialog.setCanceledOnTouchOutside(false);
                            editTextDialog.setCancelable(false);
                            editTextDialog.show();

                            editTextDialog.setSubmitOnclicklistener(view -> {
                                // The task cart is used only with "0" and the option ticked;
                                // otherwise the typed text is used.
                                String pickCart = "0".equals(pickFinishBean.getIsNeedCollect()) && editTextDialog.getChecked() ? waveTaskBean.getPickCart() : "";
                                if (TextUtils.isEmpty(editTextDialog.getEdittext()) && TextUtils.isEmpty(pickCart)) {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_input_pickup_truck));
                                } else {
                                    // With "1", typed text must equal the collect cart when one is
                                    // set.
                                    if ("1".equals(pickFinishBean.getIsNeedCollect())) {

                                        String failTip = isTaskFromOrder ?
                                            Util.getString(R.string.dis_not_part_of_the_current_order) :
                                            Util.getString(R.string.dis_not_part_of_the_current_wave);

                                        if (!TextUtils.isEmpty(pickFinishBean.getCollectPickCart()) &&
                                            !editTextDialog.getEdittext().equals(pickFinishBean.getCollectPickCart())) {
                                            ToastUtil.toastFail(
                                                Util.getString(R.string.dis_pick_truck) + editTextDialog.getEdittext() + failTip);
                                            return;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(pickCart)) {
                                        pickCartCollection(pickCart, orderIdList);
                                    } else {
                                        pickCartCollection(editTextDialog.getEdittext(), orderIdList);
                                    }
                                    editTextDialog.setEditText("");
                                    editTextDialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                ToastUtil.toastFail(message);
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

    /**
     * Binds the cart, then completes orders or closes. A failure shows the message and reopens the
     * cart dialog, except for the task-cancel sub code.
     */
    private void pickCartCollection(String pickCartCollection, List<String> orderIdList) {
        getView().showProgress(true);
        waveTaskModel.pickCartCollection(waveTaskBean.getTaskId(), pickCartCollection, new DFHttpCallBack<DFResponse<String>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> stringDFResponse) {
                if (stringDFResponse.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_bind_the_picking_truck_successfully));
                    if (waveTaskSetBean.isFinishOrderAfterPickOver() && !CollectionUtil.isEmpty(orderIdList)) {
                        finishOrder(orderIdList);
                    } else {
                        getView().getActivity().finish();
                    }
                } else {
                    ToastUtil.toastFail(stringDFResponse.getMsg());
                    if (!"005151100".equals(stringDFResponse.getSubCode())) {
                        editTextDialog.show();
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                ToastUtil.toastFail(message);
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



    /**
     * 查询库存，设置拣货员可用库存
     */
    private void getPositionsStock(){
        // Sums stock per SKU at the current position and shows it on the rows. Each row is reset
        // to 0 first, so SKUs missing from the response show 0. The position id is sent inside
        // brackets, as Arrays.toString produces it.
        List<String> items = new ArrayList<>();
        for (GoodsListBean goodsListBean : goodsList) {
            items.add(goodsListBean.getSkuId());
        }
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        CommonModel.getPositionsStock(GsonUtil.gsonString(items), waveTaskBean.getOwnerId(), Arrays.toString(new String[]{waveTaskPosBean.getPositionsId()}), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<GoodsStockBean>>>(getView().getActivity()){

            @Override
            public void onSuccess(DFResponse<List<GoodsStockBean>> response) {
                if (response.getCode() == 200) {
                    List<GoodsStockBean> stockBeans = response.getResult().getData();
                    if (stockBeans == null) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }

                    for (GoodsListBean listBean : goodsList) {
                        listBean.setStock(0.00);
                    }

                    for (GoodsListBean listBean : goodsList) {
                        for (GoodsStockBean stockBean : stockBeans) {
                            if(listBean.getSkuId().equals(stockBean.getSkuId())){
                                listBean.setStock(listBean.getStock() + stockBean.getStock());
                            }
                        }
                    }

                    if(waveTaskPickAdapter != null) {
                        waveTaskPickAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                ToastUtil.toastFailNoSpeak(message);
            }
        });
    }

    /**
     * 获取发货口名称
    */
    public void getTransportAreaName() {
        // Stores the area name only when exactly one area is returned, giving the collection
        // dialog a default.
        CommonModel.getTransportArea("2", waveTaskBean.getTaskId(), new DFHttpCallBack<DFResponse<List<TransportAreaBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<TransportAreaBean>> dfResponse) {
                if (dfResponse.getCode() == 200) {
                    List<TransportAreaBean> areaList = dfResponse.getResult().getData();
                    if (!CollectionUtil.isEmpty(areaList)) {
                        if (areaList.size() == 1) {
                            transportAreaName = areaList.get(0).getTransportAreaName();
                        }

                    }

                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });
    }

    /**
     * Pager pages for posBeanList. Each page inflates a recycler that shares waveTaskPickAdapter,
     * so every page shows the currently loaded rows, and activityRecycleView ends up pointing at
     * the last page inflated.
     */
    private class ListAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return posBeanList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.dis_pick_fragment, container, false);
            activityRecycleView = contentView.findViewById(R.id.dis_recycleview);
            SnappingLinearLayoutManager linearLayoutManager = new SnappingLinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false);
            activityRecycleView.setLayoutManager(linearLayoutManager);
            activityRecycleView.setAdapter(waveTaskPickAdapter);
            container.addView(contentView);
            activityRecycleView.addOnScrollListener(new AutoShowHideIcMoreListener(getView().getIcMore()));
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 订单完成
     */
    protected final void finishOrder(final List<String> orderIds) {
        // Runs the refund check for the orders first. Completion continues only when the user's
        // answer in the tips dialog, or in the failure dialog, is true.
        showProgress(true);

        // 调用退货检查
        RefundCheckUtil.orderRefundCheck(
            getView().getActivity(), 100, orderIds,
            new CallBack<List<RefundOrderBean>>() {
                @Override
                public void onSuccess(List<RefundOrderBean> orderBeanList) {
                    showProgress(false);
                    RefundCheckUtil.showRefundTips(getView().getActivity(), orderBeanList, false, new RefundCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean allOK) {
                            if (allOK != null && allOK) {
                                doFinishOrder(orderIds, 3);
                            }
                        }
                    });
                }

                @Override
                public void onFail(String msg) {
                    showProgress(false);
                    Util.playFail();
                    RefundCheckUtil.showRefundFail(getView().getActivity(), msg, new CallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            if (aBoolean != null && aBoolean) {
                                doFinishOrder(orderIds, 3);
                            }
                        }
                    });
                }

            });
    }

    /**
     * A null result means success. Otherwise an approval failure shows a tip but does not stop the
     * flow; a fail count of 0 counts as success; any other fail count lists every key except the
     * four status keys, one per line. Example: a key "A1" with value "msg" shows "A1:msg".
     */
    protected void doFinishOrder(final List<String> orderIds, int isCheckExpire) {
        showProgress(true);
        SinglePickPresenter.finishOrder(null, orderIds, isCheckExpire + "", new CallBack<Map<String, Object>>() {
            @Override
            public void onSuccess(final Map<String, Object> resultMap) {
                showProgress(false);
                if (resultMap == null) {
                    Util.playSuccess();
                    DFToast.toast(R.string.dis_single_pick_finish_order_success);
                    DFSpeeckUtil.speeck(getString(R.string.dis_single_pick_finish_order_success));
                    getView().getActivity().finish();
                } else {

                    if ("0".equals(resultMap.get("approveFlowSuccess"))) {
                        Util.playFail();
                        DialogUtil.tip(getView().getActivity(), String.valueOf(resultMap.get("approveFlowMsg")));
                    }

                    if (NumberUtil.parseInt((String) resultMap.get("fail")) == 0) {
                        Util.playSuccess();
                        DFToast.toast(R.string.dis_single_pick_finish_order_success);
                        DFSpeeckUtil.speeck(getString(R.string.dis_single_pick_finish_order_success));
                        getView().getActivity().finish();
                    } else {
                        Set<String> set = resultMap.keySet();
                        if (set.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (String key : set) {
                                switch (key) {
                                    case "success":
                                    case "fail":
                                    case "isForcedSend":
                                    case "isForcedSendNoSet":
                                        break;
                                    default:
                                        sb.append(key).append(":").append(resultMap.get(key)).append("\n");
                                        break;
                                }
                            }
                            if (sb.length() > 0) {
                                sb.deleteCharAt(sb.length() - 1);
                            }
                            Util.playFail();
                            DialogUtil.tip(getView().getActivity(), sb.toString(), null,
                                dialog -> getView().getActivity().finish());
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                // That sub code carries a list of expired orders in the error message, and each is
                // listed in the tip; if the list is empty, the generic failure text is shown.
                if ("0059310027".equals(getSubCode())) {
                    List<ExpireOrderNoBean.ExpireOrderBean> expireOrderBeanList = GsonUtil.jsonToList(getErrorMessage(), ExpireOrderNoBean.ExpireOrderBean.class);
                    if (!CollectionUtil.isEmpty(expireOrderBeanList)) {
                        StringBuilder sb = new StringBuilder();
                        for (String tip : Util.toStringList(expireOrderBeanList)) {
                            sb.append("  ").append(tip).append("\n");
                        }
                        DialogUtil.tip(getView().getActivity(), Util.getString(R.string.dis_task_logstic_no_expire_tag) + "\n\n" + sb,
                            null, dialog -> getView().getActivity().finish());
                    } else {
                        DialogUtil.tip(getView().getActivity(), String.format(getString(R.string.dis_task_finish_pick_fail), msg), null,
                            dialog -> getView().getActivity().finish());
                    }
                    return;
                }
                DialogUtil.tip(getView().getActivity(), String.format(getString(R.string.dis_task_finish_pick_fail), msg), null,
                    dialog -> getView().getActivity().finish());
            }
        });
    }

}
