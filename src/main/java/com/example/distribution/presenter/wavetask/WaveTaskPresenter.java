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

public class WaveTaskPresenter extends BasePresenter<WaveTaskPickView> implements View.OnClickListener {

    private static final String SUB_CODE_TASK_CANCEL = "005151100";//出库作业已取消

    private List<WaveTaskPosBean> posBeanList;//库位list
    private WaveTaskBean waveTaskBean;
    private WaveTaskSetBean waveTaskSetBean;
    private boolean isFirst = false;
    private boolean isFinishPick;//拣货完成
    private boolean manualFinish;//手动完成拣货
    private boolean showStock;//是否显示库存
    private boolean resultPosition = false;//重置库位
    private boolean isNeedConfirmation = false;//是否需要确认货位：是否需要到达货位，扫描货位条码，
    private boolean isAutoMatchMainBarcode = false;//自动匹配主条码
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

    private final ArrayList<String> allSnList = new ArrayList<>();//存储对应货位下的所有SN码
    private final List<String> mScanBoxNos = new ArrayList<>();//存储本次拣货中扫描过的tag表箱号

    private final List<MenuBean> positionBeans = new ArrayList<>();//库位list
    private final List<WaveTaskZeroPickGoodsBean> zeroPickGoodsList = new ArrayList<>();//零拣

    private final WaveTaskModel waveTaskModel = new WaveTaskModel();
    private final Set<String> requestIds = new HashSet<>();
    private final List<WaveTaskPickGoodsBean> wavePickGoodsList = new ArrayList<>();//拣货请求body

    private final String taskFromWave = "100";
    private EditTextDialog editTextDialog;
    private double processAmount;//当前库位应拣货物品总数-已拣货数
    private double goodsAmount;//已拣货数
    private String preModeType;//原有拣货模式
    private static final String SLIDE_LEFT = "left";//左滑
    private static final String SLIDE_RIGHT = "right";//右滑

    private List<GoodsListBean> goodsList; //当前库位货物list

    //拣货明细界面
    private RecyclerView activityRecycleView;//库存
    private WaveTaskPickAdapter waveTaskPickAdapter;

    private WaveTaskPosBean waveTaskPosBean;
    private ListAdapter pagerAdapter;
    /**
     * 7 << 24 = 0x07000000 = 117440512.
     */
    private static final int TAG_SEVEN = 7 << 24;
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
    private GoodsTaskDetailBean addSnDetailBean;

    /**
     * 任务所属库区ID
     */
    private String storageSpace;
    private String transportAreaName;

    @Override
    public void init() {
        String dataBean = getView().getActivity().getIntent().getStringExtra("DATA_BEAN");
        waveTaskBean = GsonUtil.gsonToBean(dataBean, WaveTaskBean.class);
        if (null == waveTaskBean) {
            ToastUtil.toastFail(R.string.common_no_arguments);
            getView().getActivity().finish();
            return;
        }
        isTaskFromOrder = waveTaskBean.isTaskFromOrder();
        posBeanList = new ArrayList<>();
        goodsList = new ArrayList<>();
        waveTaskSetBean = WavePickTaskCache.getWaveTaskSet();
        // Lane-based confirmation applies only when the local setting is "ByLane" and the task's
        // source equals taskFromWave ("100"); other sources always keep it off.
        pickConfirmByLane = "ByLane".equals(waveTaskSetBean.getPickConfirmType())
                && taskFromWave.equals(waveTaskBean.getTaskFrom());
        // Changing the pick position needs all three conditions: lane confirmation is on, the
        // setting allows it, and the store runs in accurate mode.
        changePickPosition = pickConfirmByLane
                && waveTaskSetBean.isChangePickPosition()
                && DFCacheHelper.isStoreAccurate();
        // Compared against a fixed scan-type text from the settings. This is re-evaluated in
        // onResume.
        isScanOnlyOnce = "\u4ec5\u626b\u63cf\u4e00\u6b21".equals(waveTaskSetBean.getScanType());
        isTaskStorageSpace = waveTaskSetBean.isTaskStorageSpace() && !isTaskFromOrder;
        String multiUnitGoodsManage = UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE);
        if ("1".equals(multiUnitGoodsManage)&& DFCacheHelper.isStoreAccurate()){
            allowSelectStorageUnit=true;
        }
        String cfgEnable = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT);
        // Allowing outbound without serial numbers starts as true when the config is "1". Each
        // scope config below can only switch it back off. An empty scope means no restriction.
        if ("1".equals(cfgEnable)) {
            notFillingInSerial = true;
            /* 校验不填串号出库配置的适用范围 */
            String owner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OWNER);
            String warehouse = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_WARE);
            String steType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OUTTYPE);
            String orderType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_ORDERFLAG);
            String shop = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_SHOP);
            // These scope checks use substring matching on the raw config text, not a per-item
            // comparison.
            if(!TextUtils.isEmpty(owner) && !owner.contains(waveTaskBean.getOwnerId())){
                notFillingInSerial = false;
            }
            if(!TextUtils.isEmpty(warehouse) && !warehouse.contains(DFCacheHelper.getStore())){
                notFillingInSerial = false;
            }
            // The outbound-type scope must contain "202" for the option to stay enabled.
            if(!TextUtils.isEmpty(steType) && !steType.contains("202")){
                notFillingInSerial = false;
            }
            // Any non-empty order-type scope disables the option, because wave picking does not
            // distinguish order types.
            if(!TextUtils.isEmpty(orderType)){//波次不区分
                notFillingInSerial = false;
            }
            // The shop scope is split on commas, and one of its entries must be exactly "0".
            if(!TextUtils.isEmpty(shop) && !Arrays.asList(shop.split(",")).contains("0")){
                notFillingInSerial = false;
            }
        }

        initView();

        // In accurate mode, byGoods hides the current-position bar and loads all goods, while
        // other modes load the task's positions. Simplified mode always hides the bar.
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
        // Progress is requested in every mode, independently of the goods or position load.
        getTaskProgress();
    }
    @Override
    protected void onResume() {
        super.onResume();
        setConfirmPositionHint();
        // Settings are re-read on every resume because the local configuration screen opened from
        // the menu can change them.
        waveTaskSetBean = WavePickTaskCache.getWaveTaskSet();
        isScanOnlyOnce = "\u4ec5\u626b\u63cf\u4e00\u6b21".equals(waveTaskSetBean.getScanType());
        isTaskStorageSpace = waveTaskSetBean.isTaskStorageSpace() && !isTaskFromOrder;
        // The transport area is fetched only when the wave type is not "1", task storage space is
        // enabled, and the task source is not "100".
        if (!"1".equals(waveTaskBean.getWaveType())
                && isTaskStorageSpace
                && !"100".equals(waveTaskBean.getTaskFrom())){
            getTransportAreaName();
        }

        if (DFCacheHelper.isStoreAccurate()) {
            // The pick mode and stock flag are captured only on the first resume. Later resumes
            // compare against them to detect a change.
            if (TextUtils.isEmpty(preModeType)) {
                preModeType = waveTaskSetBean.getPickMode();
                showStock = waveTaskSetBean.isShowStock();
            }

            // On a mode change the user must confirm. preModeType is updated only inside the
            // confirm callback, so a cancelled dialog prompts again on the next resume.
            if (!preModeType.equals(waveTaskSetBean.getPickMode())) {
                String message = waveTaskSetBean.getPickMode().equals("byPosition")
                        ? getString(R.string.common_pick_to_position_mode)
                        : getString(R.string.common_pick_to_goods_mode);
                DialogUtil.confirm(getView().getActivity(), message, view -> {
                    goToAnotherMode();
                    preModeType = waveTaskSetBean.getPickMode();
                });
            } else {
                // A changed stock-display flag only needs an adapter refresh in byGoods mode. The
                // stored flag is updated either way.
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

    private void goToAnotherMode() {
        // Pending picks are submitted before switching modes (last argument true). With nothing
        // pending, the activity restarts directly.
        sortOutPickGoods();
        if (!CollectionUtil.isEmpty(wavePickGoodsList)) {
            if (DFCacheHelper.isStoreAccurate()) {
                wavePick("", -1, true);
            } else {
                wavePickSimple(true);
            }
        } else {
            getView().getActivity().finish();
            // The same intent is reused so DATA_BEAN reaches the new instance, and init picks up
            // the new mode from the settings.
            Intent intent = getView().getActivity().getIntent();
            intent.setClass(getView().getActivity(), WaveTaskPickActivity.class);
            getView().getActivity().startActivity(intent);
        }
    }

    private void initView() {
        // Main-barcode auto-match needs both the enable flag "1" and a match config containing
        // "pick_by_task".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            String content = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH);
            isAutoMatchMainBarcode = content.contains("pick_by_task");
        }
        getView().getTvOnLocation().setOnClickListener(this);
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getTvNextPosition().setOnClickListener(this);
        String enable = UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITION);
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
        // Over-picking starts from the global config and is then narrowed by owner and warehouse
        // scopes. An empty scope list passes. When the task has no owner, the member id is checked
        // instead.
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
        // Even when the config passes, over-picking is allowed only for tasks that come from an
        // order. If the config is not "1", enable keeps that value and the flag is false.
        isAllowPickExceed = "1".equals(enable) && isTaskFromOrder;// 是否允许超拣
        enable = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWPARTIALOUT);
        // Partial picking uses the same owner and warehouse narrowing as over-picking, but with
        // its own config keys. It is also limited to order-sourced tasks.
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
        // Empty scans are ignored. The field is cleared after each search so the next scan starts
        // fresh.
        getView().getScanEditText().setOnScanListener(result -> {
            if (!TextUtils.isEmpty(result)) {
                doSearch(result);
                getView().getScanEditText().setText("");
            }
            return false;
        });
        //右侧按钮
        getView().addRightButton(R.mipmap.common_ic_menu, view -> showHeadPopup(view));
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
                // Only a right slide without a left slide submits as right. Every other
                // combination, including neither flag set, is treated as left.
                if (!isLeft && isRight) {
                    wavePick(SLIDE_RIGHT, positionIndex, false);
                } else {
                    wavePick(SLIDE_LEFT, positionIndex, false);
                }
            }
        });
        // The toolbar back button and the hardware back key both go through checkPickGoods, so
        // unsubmitted picks are never dropped silently.
        getView().getActivity().getBack().setOnClickListener(view -> checkPickGoods());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            checkPickGoods();
            return true;
        } else {
            return false;
        }
    }

    private void checkPickGoods() {
        // sortOutPickGoods fills wavePickGoodsList. A non-empty list means there are picks to
        // submit before leaving.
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
                    // Guards against a double tap submitting completion twice.
                    if (OnClickUtils.isFirstClick()) {
                        completePicking();
                    }
                    break;
            }
        });
    }

    private void doWavePicking() {
        if (DFCacheHelper.isStoreAccurate()) {
            wavePick("", -1, false);
        } else {
            wavePickSimple(false);
        }
    }

    private void completePicking() {
        // manualFinish is set before either branch runs. A wave type other than "1", including an
        // empty one, first asks the server whether the wave is complete. Type "1" is submitted as
        // finished directly.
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
            DialogUtil.popupNew(posBeanList, getView().getTvOnLocation(), dataPosition -> {
                // waveTaskPosBean is reassigned before the comparison. Choosing the position
                // already shown leaves the pager unchanged.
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
        // Excess occupations must be cancelled on the server before the local reset. If
        // cancellation fails, nothing is reset and only an error is shown.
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
        final List<UpdateOccupyBean> updateOccupyBeans = new ArrayList<>();
        // Excess occupations exist only when over-picking is allowed. Batch goods with a batch
        // list contribute one entry per batch whose excess is positive. Other goods, including
        // batch goods with an empty list, use the goods-level excess.
        if (isAllowPickExceed && goodsList.size() > 0) {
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

    private void doResetPosition() {
        // Scanned box numbers and serial numbers belong to the current pass, so they are cleared
        // before reloading.
        mScanBoxNos.clear();
        allSnList.clear();
        resultPosition = true;
        isFirst = false;
        setConfirmPositionHint();
        // With no positions loaded, the reset stops here and the progress is not refreshed.
        if (CollectionUtil.isEmpty(posBeanList)) {
            return;
        }
        if (DFCacheHelper.isStoreAccurate()) {//精细
            if ("byPosition".equals(preModeType)) {
                // In byPosition mode the reset returns to the first page and reloads that
                // position's goods.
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
        getTaskProgress();
    }

    //取消超分
    public void cancelExcessOccupy(List<UpdateOccupyBean> list, final CallBack<Object> result) {
        getView().showProgress(true);
        waveTaskModel.cancelExcessOccupy(list, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                WaveTaskPresenter.this.getView().showProgress(false);
                // Only code 200 counts as success. Any other code goes through onError, which
                // hides the progress and reports the failure.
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
}
