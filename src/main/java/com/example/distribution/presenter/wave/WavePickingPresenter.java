package com.example.distribution.presenter.wave;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wave.WavePickByGoodsActivity;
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
import com.example.distribution.dialog.WavePickedHistoryDialog;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.util.wave.WaveCancelCountUtil;
import com.example.distribution.view.NewPickingView;
import com.google.gson.reflect.TypeToken;
import df.jky.pda.common.bean.PositionsBean;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for wave picking by position. It loads the wave goods, tracks the current position and
 * goods, handles printing and scan confirmation, and exchanges pick data with the robot over the
 * websocket when robot picking is enabled.
 */
public class WavePickingPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {
    private static final String WAVE_NEED_PICK_0 = "0";
    private static String skuId;
    private String waveId;
    private double waveNeedPick;
    private PrintBean printBean;
    private List<NewWavePositionBean> positionList;//所有的点位
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;//包含货位和所有商品
    private List<NewWaveGoodsBean.GoodsListBean> nextGoodsList;
    private List<NewPickGoodsBean> pickGoodsList;//包含货位和所有商品
    private List<NewPickGoodsBean> realmData;//需要保存数据库的realm集合
    private List<WaveGoodDetailBean> waveGoodsDetailList;
    private ListAdapter pagerAdapter;
    private RecyclerViewAdapter activityAdapter;
    private RecyclerView activityRecycleView;
    private ConfirmByGoodsAdapter byGoodsAdapter;
    private BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder> batchAdapter;
    private int paneNum;
    private String confirmType;
    private String automaticSortingType;//自动拣货类型
    private static final String TAG_FINISH_PICK = "TAG_FINISH_PICK";
    private static final String TAG_PICK_FINISH = "TAG_PICK_FINISH";
    private static final String TAG_RESET_POSITION = "TAG_RESET_POSITION";
    private PickSetBean pickSetBean;
    private static final String SWITCH_POSITION_PICK = "SWITCH_POSITION_PICK";
    private String switchPositionName;//切换货位
    private String collectPosition;//集货动线


    private NewWavePositionBean currentPositionBean; //当前的货位
    private NewWaveGoodsBean.GoodsListBean currentGoods; //当前的商品
    private NewWaveGoodsBean.GoodsListBean outOfStockGoods;
    private Set<OutOfStockListBean> outOfStockList;
    private List<PositionsBean> popupPositionList;//弹出所有的货位
    private String nextSerarchKey;
    private HeadPopupWindow headPopupWindow; // 右上角弹窗
    private HintDialog hintDialog;
    private WavePickedHistoryDialog historyDialog;
    private List<NewWaveGoodsBean> historyGoodsList;
    private static final int GOODS_LIST_SIZE = 100;
    private double progressPickCount;
    private double progressNeedPick;
    private boolean isFirst = false;
    private WaveDetailListBean data;
    private String sort;
    private static final int REQUEST_CODE_ADD_SERIAL = 0x2;
    private static final int REQUEST_CODE_SET_GICHIKA = 0x66;
    private static final int TAG_SEVEN = 0x7000000;
    private String pickData;
    private String pickStyle;
    private boolean resetPosition = false;
    private boolean isSameGoods; // 是否是同品推荐拣货
    private String pickStyleSameTyle;
    private String pickStyleTyle;
    private boolean isAutoFillCount;
    private boolean isConfirmPosition;
    private boolean isPickOk;
    private boolean markAndRemove;
    private String markType;
    private String rowNos;
    private OutOfStockRowNoDialog outOfStockRowNoDialog;
    private String printAddress = "";
    private double convert = 1;
    private static final int LINE_WIDTH = 2;  //进度条宽度
    private boolean pickCountAddByScan;
    private boolean allowSelectStorageUnit;//允许选择货品单位拣货
    private int outOfPosition;
    private List<WavePickOkBean> waveOrderList;
    private boolean isAutoMatchMainBarcode = false;
    private boolean isDirectDelivery;
    private ScanPrintAddressDialog addressDialog;
    private boolean isScan = false;//是否扫描进入拣货发货
    private boolean isNeedConfirmation = false;//是否扫描货架码进入拣货发货
    /**
     * The value the user config uses for an enabled switch.
     */
    private final String IS_TRUE = "1";
    private final String SCAN_LOCATION = "扫描货位跳转";
    private boolean isNeedConfirmationGoods=false;
    private boolean automaticPicking=false;
    private static final String SLIDE_LEFT="left";
    private static final String SLIDE_RIGHT="right";
    private BatchDialog<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> pickBatchDialog;
    private List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchList ;
    private List<NewWaveGoodsBean> allGoodsList;//包含货位所有商品
    private Map<String, List<NewWaveGoodsBean.GoodsListBean>> allGoodsMap;//所有商品 放在map存着
    private List<WaveDetailListBean> waveDetailListBeans;
    private String currentExcludeGoods=null;
    private final String ALLOCATION_OF_FREIGHT= Util.getString(R.string.dis_distribution_of_goods);
    private String isFirstPick="0";
    private List<WaveDetailListBean> waveDetailList;

    private Set<String> requestIds;
    private static final String PICK_TYPE_FINISH = "finish";//完成
    private static final String PICK_STYLE_PICK = "pick";//拣货
    private static final int STATUS_PICK_FINISH = 2;//拣货完成状态
    private static final int WAVE_PICK_TYPE_PAUSE = 1;//暂停
    private static final int WAVE_PICK_TYPE_PICK_OK = 2;//拣货完成
    private static final int WAVE_PICK_TYPE_AUTO_FINISH = 3;//拣货发货完成
    private WaveBean dataBean;
    private int printPrintingTimes=0;//是打印次数
    private PrintWaveManager printWaveManager;
    private String transportAreaName;//集货区域名称
    private String storageSpace;//暂存区
    private boolean isRestPosition=false;//判断是否休息
    private boolean isToTwoPick;//boolean 判断是否跳转到二次拣货
    private final String excessSubCode="0051510003";
    private PrintTypeSetBean printTypeSetBean;
    private float progress = 0;
    private boolean finishByHandMovement;

    private WaveDirectDeliveryManager deliveryManager;
    private final boolean cacheOperateData =  CacheOperateDataHelper.isCacheOperateData();
    double realmPickCount=0;
    /**
     * 机器人拣货返回数据回掉
     */
    private RespCallBack mRespCallBack;
    private final NewPickingModel newPickingModel;
    private String orderType;//订单类型

    public WavePickingPresenter() {
        newPickingModel = new NewPickingModel();
    }

    @Override
    public void init() {
        positionList = new ArrayList<>();
        popupPositionList = new ArrayList<>();
        goodsList = new ArrayList<>();
        pickGoodsList = new ArrayList<>();
        realmData = new ArrayList<>();
        waveGoodsDetailList = new ArrayList<>();
        requestIds = new HashSet<>();
        outOfStockList = new HashSet<>();
        allGoodsList = new ArrayList<>();
        allGoodsMap = new HashMap<>(16);
        historyGoodsList = new ArrayList<>();
        pickBatchDialog = new BatchDialog<>(getView().getActivity());
        // The wave arrives as JSON in the DATALIST extra. The same extra name is used when handing
        // the wave to the by-goods screen.
        dataBean = GsonUtil.gsonToBean(getView().getActivity().getIntent().getStringExtra("DATALIST"), WaveBean.class);
        isSameGoods = dataBean.getIsSameGoods() == 1;
        printBean = PrintCache.getPrint();
        pickSetBean = PickSetCache.getPickSetBean();
        paneNum = pickSetBean.getPaneSize();
        confirmType = pickSetBean.getPickSubmit();
        if (dataBean != null) {
            waveId = dataBean.getWaveId();
            boolean fromSearch = getView().getActivity().getIntent().getBooleanExtra("fromSearch", false);
            // The cancelled-order statistics appear only when the screen was opened from search
            // and the wave has at least one cancellation.
            if (fromSearch) {
                if (dataBean.getCancelCount() > 0) {
                    WaveCancelCountUtil.showCancelWaveOrder(waveId, getView().getActivity());//显示波次单取消商品订单统计
                }
            }
        }
        if (IS_TRUE.equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        pagerAdapter = new ListAdapter();
        historyDialog = new WavePickedHistoryDialog(getView().getActivity());
        initHeadPopup();
        RealmUtil.open();
        hintDialog = new HintDialog(getView().getActivity());
        addressDialog = new ScanPrintAddressDialog(getView().getActivity());
        getView().addRightButton(R.mipmap.common_ic_menu, v -> headPopupWindow.show(v));
        // Scan-position confirmation needs both the switch on and the position type list
        // containing "pick_by_wave".
        if (IS_TRUE.equals(UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITION)) && UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITIONTYPE).contains("pick_by_wave")) {
            isNeedConfirmation = true;//判断是否开启扫描货位
        }
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("wave");
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))){
            String cfgValue = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE);
            // The config value is tested by substring. "5" turns on automatic picking and sets the
            // sorting type. "7" sets only the sorting type and leaves automaticPicking false.
            if (cfgValue.contains("5")){
                automaticPicking = true;//自动拣货
                automaticSortingType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }
            if (cfgValue.contains("7")){
                automaticSortingType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }
        }

        getAllWavePickGoods();
        getWaveProgress();
        // orderType comes from the print settings read above and is read again on each resume.
        orderType = printBean.getWaveBillType();
        printTypeSetBean = PrintTypeCache.getPrint();
        initPrint();
        initView();
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))){
            // Main-barcode auto matching applies to this screen only when the enable flag is "1"
            // and the match scope contains "wave".
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("wave");
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_WAVE_PICK_FINISH_DIRECT_DELIVERY))){
            isDirectDelivery=true;
        }
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("8", dataBean.getOwnerId(), DFCacheHelper.getStore());
        checkRobotPick();
    }


    private void initPrint() {
        printWaveManager = new PrintWaveManager(getView().getActivity(), dataBean.getWaveId(), dataBean.getWaveNo());
        // This runs after every print job. It acts only when printing is set to happen at pick
        // finish and isPickOk is already set; otherwise a print just ends.
        printWaveManager.setOnPrintListener(() -> {
            if ("拣货完成".equals(printBean.getWavePrintTime())) {
                if (isPickOk) {

                    if ("物流单与发货单".equals(printBean.getWaveBillType())) {
                        printPrintingTimes += 1;
                        // With the combined bill type, each wave print fires this listener once
                        // per document. The pick is confirmed only on the second callback. The
                        // counter is never reset, so a third callback does not confirm again.
                        if (printPrintingTimes == 2){
                            wavePickGo();//拣货完成
                        }
                    }else {
                        wavePickGo();
                    }

                }
            }
        });
        // Printing at pick start happens only when the wave print button setting is on. It is
        // skipped when isPrint() reports true.
        if (printBean.isWaveSetBtn()){
            if ("开始拣货".equals(printBean.getWavePrintTime())){
                if (isPrint()) return;
                startPrintWave();
            }
        }
    }

    /**
     * 检查是否进入机器人拣货，未配置吉客卡地址时跳转到配置页面
     */
    private void checkRobotPick() {
        ServiceUrlBean serviceUrl = ServiceUrlCache.getServiceUrl();
        if (serviceUrl.isOpenGichika()) { //当机器人拣货开关为开时
            String gichika = serviceUrl.getGichika();
            // Without a configured address, nothing is registered or sent to the robot. The
            // operator is sent to the settings screen under REQUEST_CODE_SET_GICHIKA.
            if (TextUtils.isEmpty(gichika)) {
                Util.playFail();
                DFToast.toast(R.string.dis_config_gichika_url_tip);
                ARouter.getInstance().build("/app/setGichika").navigation(getView().getActivity(), REQUEST_CODE_SET_GICHIKA);
                return;
            }
            //如果吉客卡地址已配置，则将socket地址设置好，等待机器人端发送拣货数据
            RobotManager.getInstance().setSocketUrl(gichika);
            mRespCallBack = (operateType, respJson) -> {
                // Only PDA_WAVE_PICKING messages are handled; other operate types reaching this
                // callback are ignored.
                if (operateType == OperateTypeEnum.PDA_WAVE_PICKING) {
                    //接收机器人传递过来的拣货数据
                    ReqDataBean<RobotWaveGoodsBean> resp = GsonUtil.fromJson(respJson, new TypeToken<ReqDataBean<RobotWaveGoodsBean>>() {
                    }.getType()); //Gson反序列化数据
                    // A payload that fails to parse yields null and is ignored, with no sound or
                    // toast.
                    if (resp != null) {
                        RobotWaveGoodsBean bean = resp.getData();
                        Util.playSuccess();
                        // An empty goods list from the robot means picking has started. A
                        // non-empty list means the robot finished and its counts are submitted.
                        if (CollectionUtil.isEmpty(bean.getGoodsList())) {
                            DFToast.toast(R.string.dis_robot_start_wave_pick);
                        } else {
                            DFToast.toast(R.string.dis_robot_wave_pick_finish);
                            //机器人拣货,自动完成拣货,传递商品信息
                            robotFinishPick(bean, bean.getGoodsList());
                        }
                    }
                }
            };
            // Registering only this operate type limits which robot messages reach mRespCallBack.
            List<OperateTypeEnum> list = new ArrayList<>(); //创建一个List集合，用来保存自己的操作类型(WebSocket)
            list.add(OperateTypeEnum.PDA_WAVE_PICKING); //添加类型(添加自己的操作类型)
            RobotManager.getInstance().registerRespCallBack(mRespCallBack, list);

            //发数据给机器人
            loadAllGoodsForRobot();
        }
    }

    /**
     * 机器人拣货，完成拣货
     *
     * @param goodsList      商品列表
     * @param waveGoodDetail 波次信息
     */
    private void robotFinishPick(RobotWaveGoodsBean waveGoodDetail, List<RobotWaveGoodsBean.GoodsListBean> goodsList) {
        List<NewPickGoodsBean> robotGoodsList = new ArrayList<>();
        String waveId = waveGoodDetail.getWaveId();
        for (RobotWaveGoodsBean.GoodsListBean bean : goodsList) {
            // Lines with a pick count of zero or less are dropped. For example, robot lines with
            // counts 2, 0 and 5 give two submitted items with counts 2 and 5.
            if (bean.getPickNum() <= 0) continue;
            NewPickGoodsBean item = new NewPickGoodsBean();
            item.setBatchNo(bean.getBatchNo());
            item.setPickNum(bean.getPickNum());
            item.setPositionsId(bean.getPositionsId());
            // Each item takes the wave id from the robot payload, not the waveId field of this
            // presenter.
            item.setWaveId(waveId);
            item.setSkuId(bean.getSkuId());
            robotGoodsList.add(item);
        }
        // If every line was dropped, the JSON submitted is an empty array "[]".
        doPickGoodsFinish(IS_TRUE, GsonUtil.toJson(robotGoodsList));
    }

    /**
     * 当拣货时加载商品信息，并将拣货数据、波次信息发送给机器人
     */
    private void loadAllGoodsForRobot() {
        // Waves already in the pick-finished status are not sent to the robot.
        if (dataBean.getWaveStatus() == STATUS_PICK_FINISH) return;
        newPickingModel.getAllGoodsInfo(String.valueOf(dataBean.getWaveId()), new DFHttpCallBack<DFResponse<RobotWaveGoodsBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RobotWaveGoodsBean> dfResponse) {
                // Codes other than 200 go through onError, which plays the fail sound and shows
                // the message.
                if (dfResponse.getCode() == 200) {
                    RobotWaveGoodsBean waveGoodsBean = dfResponse.getResult().getData();
                    // A 200 response without data sends nothing and shows nothing.
                    if (waveGoodsBean == null) return;
                    DFToast.toast(R.string.common_send_data_to_robot);
                    RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_WAVE_PICKING, waveGoodsBean), new CallBack<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            Util.playSuccess();
                            DFToast.toast(R.string.dis_send_wave_pick_data_to_robot);
                        }

                        @Override
                        public void onFail(String s) {
                            Util.playFail();
                            String reason = String.format(WavePickingPresenter.this.getString(R.string.common_send_data_to_robot_fail_reason_format), s);
                            // A subCode of "1" selects the connection-failure title; any other
                            // subCode uses the general send-failure title.
                            String title = "1".equals(getSubCode()) ? WavePickingPresenter.this.getString(R.string.common_send_data_to_robot_conn_fail) : WavePickingPresenter.this.getString(R.string.common_send_data_to_robot_fail);
                            Dialog dialog = DialogUtil.confirm(WavePickingPresenter.this.getView().getActivity(), title, reason, v -> {
                                DFToast.toast(R.string.common_send_data_to_robot);
                                // The retry passes this same callback, so each further failure
                                // opens the dialog again until a send succeeds.
                                RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_WAVE_PICKING, waveGoodsBean), this);
                            }, null);
                            if (dialog != null) {
                                // Back and outside taps cannot close the dialog, so it stays up
                                // until one of its buttons is pressed.
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                            }
                        }
                    });
                } else {
                    onError(ResponseUtil.error(dfResponse));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    // 需要先扫描货位时提示扫描货位码，否则提示扫描商品条码
    private void setConfirmPositionHint() {
        // The location-code hint shows only while a position scan is required and not yet
        // confirmed; otherwise the barcode hint is shown.
        if (isNeedConfirmation && !isConfirmPosition) {
            getView().getScanEditText().setHint(Util.getString(R.string.common_please_scan_location_code));
        } else {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode) + Util.getString(R.string.dis_field_number));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Print and pick settings can change while this screen is paused, so both caches are read
        // again on every resume before comparing.
        printBean = PrintCache.getPrint();
        pickSetBean = PickSetCache.getPickSetBean();
        orderType = printBean.getWaveBillType();
        // In by-goods mode the operator is asked to switch. On confirm, the by-goods screen opens
        // with the same wave data and this screen finishes.
        if ("byGoods".equals(pickSetBean.getWavePickMode())) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_pick_to_goods_mode), v -> {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), WavePickByGoodsActivity.class).putExtra("DATALIST", GsonUtil.gsonString(dataBean)));
                getView().getActivity().finish();
            });
        }
        initHeadPopup();


        // The snapshot fields pickStyle, pickStyleTyle and pickStyleSameTyle stay null until this
        // block first runs. So the first onResume after init always takes this branch and loads
        // the goods by position. Later resumes reload only when one of these six settings differs
        // from the snapshot.
        if (paneNum != pickSetBean.getPaneSize() || !pickSetBean.getPickSubmit().equals(confirmType) ||
                !ObjectUtil.equals(pickStyleTyle, pickSetBean.getWavePickStytle()) ||
                !ObjectUtil.equals(pickStyleSameTyle, pickSetBean.getWavePickStyleSame()) || !pickSetBean.getPickStyle().equals(pickStyle)
                || isAutoFillCount != pickSetBean.isAutoFillCount()) {
            paneNum = pickSetBean.getPaneSize();
            confirmType = pickSetBean.getPickSubmit();
            pickStyleTyle = pickSetBean.getWavePickStytle();
            pickStyle = pickSetBean.getPickStyle();
            pickStyleSameTyle = pickSetBean.getWavePickStyleSame();
            isAutoFillCount = pickSetBean.isAutoFillCount();
            autoFillGoodsCount();
            // Any settings change throws away the locally kept pick data and reloads from the
            // start, instead of mixing results made under the old settings.
            clearRealm();
            isFirst = false;
            getPickGoodsByPosition();
        }
        // The hint is set on every resume because the scan-position requirement and confirmation
        // state may have changed.
        setConfirmPositionHint();
        setInterfaceDisplay();

        // The history icon follows the current show-history setting on each resume.
        getView().getIvCheckHistory().setVisibility(!pickSetBean.isShowPickingHistory() ? View.GONE : View.VISIBLE);
    }
}
