package com.example.distribution.presenter.wave;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wave.NewPickingActivity;
import com.example.distribution.adapter.wavepick.ConfirmByGoodsAdapter;
import com.example.distribution.bean.wave.NewPickGoodsBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.RobotWaveGoodsBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.WavePickOkBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.dialog.OutOfStockRowNoDialog;
import com.example.distribution.dialog.ScanPrintAddressDialog;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.util.wave.WaveCancelCountUtil;
import com.example.distribution.view.WavePickByGoodsView;
import com.google.gson.reflect.TypeToken;
import df.jky.pda.common.bean.PrintBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.common.bean.print.ServiceUrlBean;
import df.jky.pda.common.bean.print.ServiceUrlCache;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.cache.PrintCache;
import df.jky.pda.common.cache.PrintTypeCache;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.printManager.PrintWaveManager;
import df.jky.pda.common.util.CacheOperateDataHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.websocket.robot.RobotManager;
import df.jky.pda.router.websocket.robot.bean.ReqDataBean;
import df.jky.pda.router.websocket.robot.callback.RespCallBack;
import df.jky.pda.router.websocket.robot.config.OperateTypeEnum;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter for picking a wave by goods. init reads the wave from the intent and the cached print,
 * pick and user settings. It then loads goods, progress and printing, and connects to the picking
 * robot when that is enabled.
 */
public class WavePickByGoodsPresenter extends BasePresenter<WavePickByGoodsView> implements View.OnClickListener {

    /**
     * These fields are static, so their values are shared by every instance of this presenter.
     */
    private static String positionId;
    private static String skuId;

    /**
     * 波次id
     */
    private String waveId;
    /**
     * 波次单据类型
     */
    private String orderType;
    /**
     * 打印设置
     */
    private PrintBean printBean;
    private PrintTypeSetBean printTypeSetBean;
    private PickSetBean pickSetBean;
    private boolean isSameGoods;

    private final NewPickingModel newPickingModel = new NewPickingModel();

    private Set<String> requestIds;

    private List<NewWaveGoodsBean.GoodsListBean> goodsList;

    private RecyclerViewAdapter activityAdapter;
    private WaveBean dataBean;

    private HeadPopupWindow headPopupWindow;

    private boolean isToTwoPick;
    private NewWaveGoodsBean.GoodsListBean currentGoods;

    private String transportAreaName;
    private String sort;
    private String pickStyle;
    private String pickStyleTyle;
    private String pickStyleSameTyle;

    private ScanPrintAddressDialog addressDialog;
    private String printAddress = "";

    private boolean isDirectDelivery;
    private HintDialog hintDialog;

    /**
     * 拣货方式
     */
    private static final String PICK_STYLE_PICK = "pick";

    private WaveDirectDeliveryManager deliveryManager;

    private static final String TAG_FINISH_PICK = "TAG_FINISH_PICK"; // 一键完成
    private static final String TAG_RESET_POSITION = "TAG_RESET_POSITION"; // 重置货位
    private static final String TAG_PICK_FINISH = "TAG_PICK_FINISH"; // 拣货完成
    private boolean isNeedConfirmation = false; // 是否有扫描货位
    private boolean isNeedConfirmationGoods = false; // 是否需要扫商品
    private final String SCAN_LOCATION = "扫描货位跳转";
    private static final String SWITCH_POSITION_PICK = "SWITCH_POSITION_PICK";
    private double progressNeedPick = 0; // 记录没有拣完的数量（用于拣货进度条）

    private boolean isAutoMatchMainBarcode = false; // 是否开启自动匹配主条码
    private static final String WAVE_NEED_PICK_0 = "0";
    private boolean isScan = false; // 是否扫描货位

    private static final String PICK_TYPE_FINISH = "finish";

    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    private static final int REQUEST_CODE_SET_GICHIKA = 102;
    /**
     * 7 << 24 is 117440512, a value whose top byte is 7.
     */
    private static final int TAG_SEVEN = 7 << 24;

    private static final int LINE_WIDTH = 2;
    private static final int STATUS_PICK_FINISH = 2;
    private static final int WAVE_PICK_TYPE_PAUSE = 1;
    private static final int WAVE_PICK_TYPE_PICK_OK = 2;
    private static final int WAVE_PICK_TYPE_AUTO_FINISH = 3;

    private List<WaveDetailListBean> waveDetailListBeans;
    private List<WaveDetailListBean> waveDetailList;
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
    private final String IS_TRUE = "1";
    private final String ALLOCATION_OF_FREIGHT = Util.getString(R.string.dis_distribution_of_goods);

    private BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder> batchAdapter;
    private List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchList;
    private BatchDialog<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> pickBatchDialog;

    private PrintWaveManager printWaveManager;

    private boolean isPickOk;

    private WaveDetailListBean data;

    private List<WaveGoodDetailBean> waveGoodsDetailList;
    private static final int GOODS_LIST_SIZE = 100;

    private boolean allowSelectStorageUnit;
    private String automaticSortingType;
    private ConfirmByGoodsAdapter byGoodsAdapter;
    private String collectPosition;
    private String confirmType;
    private boolean finishByHandMovement;
    private boolean isAutoFillCount;
    private boolean isHideGoodsInfo;
    private boolean markAndRemove;
    private String markType;
    private int outOfPosition;
    private NewWaveGoodsBean.GoodsListBean outOfStockGoods;
    private Set<OutOfStockListBean> outOfStockList;
    private OutOfStockRowNoDialog outOfStockRowNoDialog;
    private int paneNum;
    private boolean pickCountAddByScan;
    private List<NewPickGoodsBean> pickGoodsList;
    private List<NewWavePositionBean> positionList;
    private List<NewPickGoodsBean> realmData;
    private String rowNos;
    private boolean simplifiedDisplay;
    private String storageSpace;
    private double waveNeedPick;
    private List<WavePickOkBean> waveOrderList;
    private double convert = 1.0;
    private boolean automaticPicking = false;
    private String currentExcludeGoods = null;
    private String isFirstPick = "0";
    private int printPrintingTimes = 0;
    private boolean backCommit = false;
    private final String excessSubCode = "0051510003";
    private float progress = 0.0F;
    /**
     * Read once when the presenter is created; later changes to the setting are not seen.
     */
    private final boolean cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
    double realmPickCount = 0.0;

    @Override
    public void init() {
        positionList = new ArrayList<>();
        goodsList = new ArrayList<>();
        pickGoodsList = new ArrayList<>();
        realmData = new ArrayList<>();

        waveGoodsDetailList = new ArrayList<>();

        requestIds = new HashSet<>();
        outOfStockList = new HashSet<>();

        pickBatchDialog = new BatchDialog<>(getView().getActivity());

        // The DATALIST extra carries the wave as JSON and is parsed into a WaveBean.
        String datalist = getView().getActivity().getIntent().getStringExtra("DATALIST");

        dataBean = GsonUtil.gsonToBean(datalist, WaveBean.class);
        isSameGoods = dataBean.getIsSameGoods() == 1;
        printBean = PrintCache.getPrint();
        pickSetBean = PickSetCache.getPickSetBean();
        paneNum = pickSetBean.getPaneSize();
        confirmType = pickSetBean.getPickSubmit();
        if (dataBean != null) {
            waveId = dataBean.getWaveId();
            // The cancelled-orders prompt appears only when the screen is opened from search and
            // the wave has at least one cancelled order.
            if (getView().getActivity().getIntent().getBooleanExtra("fromSearch", false) && dataBean.getCancelCount() > 0) {
                WaveCancelCountUtil.showCancelWaveOrder(waveId, getView().getActivity());
            }
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }

        initRecyclerViewAdapter();

        initHeadPopup();

        RealmUtil.open();

        hintDialog = new HintDialog(getView().getActivity());

        addressDialog = new ScanPrintAddressDialog(getView().getActivity());

        getView().addRightButton(R.mipmap.common_ic_menu, v -> headPopupWindow.show(v));

        // Position scanning is required only when the switch is "1" and the scan-type setting
        // includes pick_by_wave.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITION))
                && UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITIONTYPE).contains("pick_by_wave")) {
            isNeedConfirmation = true;
        }

        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("wave");

        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))) {
            String notCheckType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE);

            // 类型5：自动全拣
            if (notCheckType.contains("5")) {
                automaticPicking = true;
                automaticSortingType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }

            // Type 7 sets only the sorting type, without enabling automatic full picking. Both
            // tests use contains, so they match the digit anywhere in the configured string.
            if (notCheckType.contains("7")) {
                automaticSortingType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }
        }

        // Goods are requested before progress, and both before printing is set up.
        getAllWavePickGoods();

        // 获取进度条
        getWaveProgress();
        orderType = printBean.getWaveBillType();
        printTypeSetBean = PrintTypeCache.getPrint();

        initPrint();

        initView();
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("wave");
        }

        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_WAVE_PICK_FINISH_DIRECT_DELIVERY))) {
            isDirectDelivery = true;
        }

        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("8", dataBean.getOwnerId(), DFCacheHelper.getStore());

        checkRobotPick();
    }

    private void initPrint() {
        // Built from dataBean and printBean, so both must be set before init calls this.
        printWaveManager = new PrintWaveManager(getView().getActivity(), dataBean.getWaveId(), dataBean.getWaveNo());
        printWaveManager.setOnPrintListener(() -> {
            // Submitting from the print listener happens only when printing is set to run at pick
            // completion and the pick has been confirmed.
            if ("拣货完成".equals(printBean.getWavePrintTime()) && isPickOk) {
                if ("物流单与发货单".equals(printBean.getWaveBillType())) {
                    // 分两次打印
                    printPrintingTimes++;
                    // For a wave printing logistics and delivery slips, the listener fires once
                    // per print, so the wave is submitted only on the second call. The counter is
                    // never reset here, so any later call does nothing.
                    if (printPrintingTimes == 2) {
                        wavePickGo();
                    }
                } else {
                    wavePickGo();
                }
            }
        });

        if (printBean.isWaveSetBtn()) {
            // 开始拣货
            if ("开始拣货".equals(printBean.getWavePrintTime())) {
                // When isPrint() returns true, the start-of-pick print is skipped.
                if (isPrint()) return;
                startPrintWave();
            }
        }
    }

    private RespCallBack mRespCallBack;

    private void checkRobotPick() {
        ServiceUrlBean serviceUrl = ServiceUrlCache.getServiceUrl();
        if (serviceUrl.isOpenGichika()) {
            String gichika = serviceUrl.getGichika();
            // Without a robot service address, no callback is registered and nothing is sent. The
            // user is taken to the setup screen, whose result returns with
            // REQUEST_CODE_SET_GICHIKA (102).
            if (TextUtils.isEmpty(gichika)) {
                Util.playFail();
                DFToast.toast(R.string.dis_config_gichika_url_tip);
                ARouter.getInstance()
                        .build("/app/setGichika")
                        .navigation(getView().getActivity(), REQUEST_CODE_SET_GICHIKA);
                return;
            }
            RobotManager.getInstance().setSocketUrl(gichika);

            mRespCallBack = (operateType, content) -> {
                // Only PDA_WAVE_PICKING messages are handled, and a body that parses to null is
                // ignored.
                if (operateType == OperateTypeEnum.PDA_WAVE_PICKING) {
                    Type type = new TypeToken<ReqDataBean<RobotWaveGoodsBean>>() {
                    }.getType();
                    ReqDataBean<RobotWaveGoodsBean> reqDataBean = GsonUtil.fromJson(content, type);
                    if (reqDataBean != null) {
                        RobotWaveGoodsBean data = reqDataBean.getData();
                        Util.playSuccess();

                        // 提示
                        if (CollectionUtil.isEmpty(data.getGoodsList())) {
                            DFToast.toast(R.string.dis_robot_start_wave_pick);
                        } else {
                            DFToast.toast(R.string.dis_robot_wave_pick_finish);
                            robotFinishPick(data, data.getGoodsList());
                        }
                    }
                }
            };
            List<OperateTypeEnum> operateTypes = new ArrayList<>();
            operateTypes.add(OperateTypeEnum.PDA_WAVE_PICKING);
            RobotManager.getInstance().registerRespCallBack(mRespCallBack, operateTypes);

            // Goods are sent only after the response callback is registered, so the robot's reply
            // has a listener.
            loadAllGoodsForRobot();
        }
    }

    private void robotFinishPick(RobotWaveGoodsBean waveGoodDetailBean, List<RobotWaveGoodsBean.GoodsListBean> goodsList) {
        List<NewPickGoodsBean> newPickGoodsBeanList = new ArrayList<>();
        String waveId = waveGoodDetailBean.getWaveId();
        for (RobotWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            // Lines with a zero or negative pick number are left out. If every line is dropped, an
            // empty JSON array is still submitted.
            if (goodsListBean.getPickNum() <= 0) {
                continue;
            }
            NewPickGoodsBean newPickGoodsBean = new NewPickGoodsBean();
            newPickGoodsBean.setBatchNo(goodsListBean.getBatchNo());
            newPickGoodsBean.setPickNum(goodsListBean.getPickNum());
            newPickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
            newPickGoodsBean.setWaveId(waveId);
            newPickGoodsBean.setSkuId(goodsListBean.getSkuId());

            newPickGoodsBeanList.add(newPickGoodsBean);
        }
        doPickGoodsFinish("1", GsonUtil.toJson(newPickGoodsBeanList));
    }

    /**
     * 加载波次所有货物
     */
    private void loadAllGoodsForRobot() {
        // This is the same value as STATUS_PICK_FINISH; nothing is sent to the robot for a wave in
        // that status.
        if (dataBean.getWaveStatus() == 2) {
            return;
        }
        newPickingModel.getAllGoodsInfo(String.valueOf(dataBean.getWaveId()), new DFHttpCallBack<DFResponse<RobotWaveGoodsBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RobotWaveGoodsBean> response) {
                // Any code other than 200 goes through onError, which plays the fail sound and
                // shows the message.
                if (response.getCode() == 200) {
                    RobotWaveGoodsBean waveGoodsBean = response.getResult().getData();
                    if (waveGoodsBean == null) {
                        return;
                    }
                    DFToast.toast(R.string.common_send_data_to_robot);
                    RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_WAVE_PICKING,
                            waveGoodsBean), new CallBack<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            Util.playSuccess();
                            DFToast.toast(R.string.dis_send_wave_pick_data_to_robot);
                        }

                        @Override
                        public void onFail(String errMsg) {
                            Util.playFail();
                            String format = WavePickByGoodsPresenter.this.getString(R.string.common_send_data_to_robot_fail_reason_format);
                            String msg = String.format(format, errMsg);
                            // Sub code "1" selects the connection-failure title. Every other sub
                            // code gets the generic failure title.
                            String title = "1".equals(getSubCode())
                                    ? WavePickByGoodsPresenter.this.getString(R.string.common_send_data_to_robot_conn_fail)
                                    : WavePickByGoodsPresenter.this.getString(R.string.common_send_data_to_robot_fail);
                            Dialog confirm = DialogUtil.confirm(WavePickByGoodsPresenter.this.getView().getActivity(), title, msg, v -> {
                                // 重新发送
                                DFToast.toast(R.string.common_send_data_to_robot);
                                // Retrying passes this same callback, so a repeated failure shows
                                // this dialog again until a send succeeds.
                                RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_WAVE_PICKING,
                                        waveGoodsBean), this);
                            }, null);
                            if (confirm != null) {
                                // The dialog cannot be dismissed by back or an outside touch, so
                                // the user must choose retry or cancel.
                                confirm.setCancelable(false);
                                confirm.setCanceledOnTouchOutside(false);
                            }
                        }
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
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Print and pick settings are read again on every resume, so changes made on a settings
        // screen take effect here.
        PrintBean printBean1 = PrintCache.getPrint();
        PickSetBean pickSetBean1 = PickSetCache.getPickSetBean();
        this.printBean = printBean1;
        this.pickSetBean = pickSetBean1;
        orderType = printBean.getWaveBillType();
        // In by-position mode the user is offered the position screen. It receives the same
        // DATALIST and replaces this one.
        if ("byPosition".equals(pickSetBean1.getWavePickMode())) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_pick_to_position_mode), v -> {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), NewPickingActivity.class).putExtra("DATALIST", GsonUtil.gsonString(dataBean)));
                getView().getActivity().finish();
            });
        }

        initHeadPopup();

        // 拣货设置有变化时重新加载
        if (paneNum != pickSetBean1.getPaneSize()
                || !pickSetBean1.getPickSubmit().equals(confirmType)
                || !ObjectUtil.equals(pickStyleTyle, pickSetBean1.getWavePickStytle())
                || !ObjectUtil.equals(pickStyleSameTyle, pickSetBean1.getWavePickStyleSame())
                || !pickSetBean1.getPickStyle().equals(pickStyle)
                || simplifiedDisplay != pickSetBean1.isSimplifiedDisplay()
                || isHideGoodsInfo != pickSetBean1.isHideGoodsInfo()
                || isAutoFillCount != pickSetBean1.isAutoFillCount()) {
            paneNum = pickSetBean1.getPaneSize();
            confirmType = pickSetBean1.getPickSubmit();
            pickStyleTyle = pickSetBean1.getWavePickStytle();
            pickStyle = pickSetBean1.getPickStyle();
            pickStyleSameTyle = pickSetBean1.getWavePickStyleSame();

            isHideGoodsInfo = pickSetBean1.isHideGoodsInfo();
            isAutoFillCount = pickSetBean1.isAutoFillCount();
            simplifiedDisplay = pickSetBean1.isSimplifiedDisplay();

            // Counts are auto-filled before the Realm cache is cleared and stock is reloaded. The
            // list is redrawn afterwards so both changes show.
            autoFillGoodsCount();

            clearRealm();
            getPositionsStock();

            activityAdapter.notifyDataSetChanged();
        }

        setConfirmPositionHint();
        setInterfaceDisplay();
    }

    /**
     * Sets every pick count to its need count at goods, detail, batch and goods-detail level, then
     * refreshes progress. Nothing happens when auto-fill is off or isRestPosition is true.
     */
    private void autoFillGoodsCount() {
        // 自动填充当前拣货数量
        if (pickSetBean.isAutoFillCount()) {
            if (isRestPosition) {
                return;
            }
            for (NewWaveGoodsBean.GoodsListBean goodsBean : goodsList) {
                goodsBean.setPickCount(goodsBean.getNeedPick());

                if (CollectionUtil.isNotEmpty(goodsBean.getWaveDetailList())) {
                    for (WaveDetailListBean detailListBean : goodsBean.getWaveDetailList()) {
                        detailListBean.setPickCount(detailListBean.getNeedPick());
                    }
                }
                if (CollectionUtil.isNotEmpty(goodsBean.getBatchInfoList())) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoList : goodsBean.getBatchInfoList()) {
                        batchInfoList.setBatchPick(batchInfoList.getBatchAmount());
                    }
                }

                if (CollectionUtil.isNotEmpty(goodsBean.getWaveGoodDetailDTOList())) {
                    for (WaveGoodDetailBean detailBean : goodsBean.getWaveGoodDetailDTOList()) {
                        detailBean.setPickCount(detailBean.getNeedPick());
                    }
                }
            }
            setProgressBar();
            activityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * While true, autoFillGoodsCount leaves existing pick counts untouched.
     */
    private boolean isRestPosition = false;

}
