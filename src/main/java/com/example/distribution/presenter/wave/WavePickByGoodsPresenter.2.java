package com.example.distribution.presenter.wave;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wave.LocalSetActivity;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.dialog.DisDialogUtil;
import com.example.distribution.dialog.OutOfStockRowNoDialog;
import com.example.distribution.dialog.ScanPrintAddressDialog;
import com.example.distribution.view.WavePickByGoodsView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.PrintBean;
import df.jky.pda.common.bean.TransportAreaBean;
import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.printManager.PrintPresenter;
import df.jky.pda.common.printManager.PrintWaveManager;
import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ConfigSetUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 按商品波次拣货
 */
public class WavePickByGoodsPresenter extends BasePresenter<WavePickByGoodsView> implements View.OnClickListener {

    //添加popupWiondw  使用
    private HeadPopupWindow headPopupWindow; //标题栏右上角更多popup
    //弹窗
    private HintDialog hintDialog;
    private BatchDialog<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> pickBatchDialog; //批次
    private ScanPrintAddressDialog addressDialog; //打印服务地址
    //设置类
    private PickSetBean pickSetBean;//拣货设置
    private PrintBean printBean;
    //商品
    private NewWaveGoodsBean.GoodsListBean currentGoods;        //当前商品所在行
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;     //商品列表
    private List<NewWavePositionBean> positionList;             //库位列表
    private List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchList; //批次
    private Set<OutOfStockListBean> outOfStockList;            //缺货信息
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
    private RecyclerViewAdapter activityAdapter;
    //其他
    private WaveBean dataBean;
    private NewWaveGoodsBean.GoodsListBean outOfStockGoods; //缺货商品
    private WaveDetailListBean data;
    private double convert; //上级单位转换为下级单位的数量
    private String sort; //排序方式, "1" 为反向

    private boolean isPickOk;               //是否点击完成订单
    private boolean finishByHandMovement;   //是否手动完成定单
    private String printAddress;    //打印服务地址
    private boolean backCommit;     //返回时提交拣货
    private boolean isNeedConfirmation; //是否需要扫描货位确认

    private String transportAreaName;   // 媒介
    private String storageSpace; //库区
    private String collectPosition; //集货位置
    //二次拣货
    private boolean isToTwoPick;//是否在二次拣货
    //打印
    private PrintWaveManager printWaveManager;
    private PrintTypeSetBean printTypeSetBean; //打印机类型设置

    /**
     * Pick progress is a fraction where 1 means complete, and it is checked as such elsewhere in
     * this class.
     */
    private float progress;

    /*************************************************************
     * 功能方法
     *************************************************************/
    /**
     * 设置提示信息
     */
    private void setConfirmPositionHint() {
        // The scan-location hint is shown when positions must be confirmed by scanning or when the
        // jump type is scan-driven. "按栏确认" appends the field-number suffix to either hint.
        if (isNeedConfirmation || "扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_wave_pick_by_goods_hint));
            if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                getView().getScanEditText().setHint(Util.getString(R.string.dis_wave_pick_by_goods_hint) + Util.getString(R.string.dis_field_number));
            }
        } else {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode));
            if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode) + Util.getString(R.string.dis_field_number));
            }
        }
    }

    /**
     * 根据配置信息展示界面
     */
    private void setInterfaceDisplay() {
        if (pickSetBean.isPickingProgress()) {//拣货进度
            getView().getLayoutProgress().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutProgress().setVisibility(View.GONE);
        }
        if (pickSetBean.isStorageSpace() && TextUtils.isEmpty(transportAreaName)) {
            getTransportAreaName();
        }
        // This block runs after the progress-visibility setting, so it overrides it. Simplified
        // display ties progress visibility to the wave-info option, and normal display always
        // shows it.
        if (pickSetBean.isSimplifiedDisplay()) {
            //简化显示
            getView().getLayoutScan().setVisibility(pickSetBean.isHideSearchBar() ? View.GONE : View.VISIBLE);
            getView().getLayoutCurrent().setVisibility(pickSetBean.isHideWaveInfo() ? View.GONE : View.VISIBLE);
            getView().getLayoutProgress().setVisibility(pickSetBean.isHideWaveInfo() ? View.GONE : View.VISIBLE);
        } else {
            getView().getLayoutScan().setVisibility(View.VISIBLE);
            getView().getLayoutCurrent().setVisibility(View.VISIBLE);
            getView().getLayoutProgress().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下一个货位
     */
    private void toNextPosition() {
        if (checkPositionPick()) {
            return;
        }
        if (isNeedConfirmation) {
            ToastUtil.toastFail("请扫描货位条码来确认和切换货位");
            return;
        }
        Util.playSuccess();
        LinearLayoutManager layoutManager = (LinearLayoutManager) getView().getRecyclerView().getLayoutManager();

        // Walks the position list to find the current goods' position, then moves to the next one.
        // From the last position it wraps to the first. If no unfinished goods row matches the
        // target position, or the layout manager is null, currentGoods stays where it was.
        for (int i = 0; i < positionList.size(); i++) {
            if (positionList.get(i).getPositionsId().equals(currentGoods.getPositionsId())) {
                if (i == positionList.size() - 1) {
                    // progress is compared exactly with 1. Only a fully picked wave jumps straight
                    // to a row; otherwise the first goods row on the target position whose picked
                    // count still differs from the needed count is chosen.
                    if (progress != 1) {
                        NewWavePositionBean bean = positionList.get(0);
                        for (NewWaveGoodsBean.GoodsListBean item : goodsList) {
                            if (item.getPositionsId().equals(bean.getPositionsId())) {
                                if (!DoubleUtil.equals(item.getNeedPick(), item.getPickCount())) {
                                    if (layoutManager != null) {
                                        layoutManager.scrollToPositionWithOffset(item.getPosition(), 0);
                                        currentGoods = item;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        if (layoutManager != null) {
                            layoutManager.scrollToPositionWithOffset(0, 0);
                            currentGoods = goodsList.get(0);
                        }
                    }
                } else {
                    NewWavePositionBean bean = positionList.get(i + 1);
                    if (progress != 1) {
                        for (NewWaveGoodsBean.GoodsListBean item : goodsList) {
                            if (item.getPositionsId().equals(bean.getPositionsId())) {
                                if (!DoubleUtil.equals(item.getNeedPick(), item.getPickCount())) {
                                    if (layoutManager != null) {
                                        layoutManager.scrollToPositionWithOffset(item.getPosition(), 0);
                                        currentGoods = item;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        if (layoutManager != null) {
                            layoutManager.scrollToPositionWithOffset(bean.getPosition(), 0);
                            currentGoods = goodsList.get(bean.getPosition());
                        }
                    }
                }
                break;
            }
        }

        // Every row is deselected before the new current row is marked, so at most one row shows
        // as selected after the adapter refresh.
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            bean.setSelected(false);
        }
        currentGoods.setSelected(true);
        activityAdapter.notifyDataSetChanged();
    }

    private void initView() {
        getView().getTvReset().setOnClickListener(this);
        getView().getBtnPickOk().setOnClickListener(this);
        getView().getTvTextPosition().setOnClickListener(this);
        search();

        dialogListener();

        getView().getWaveNo().setText(dataBean.getWaveNo());
        addressDialog.setSubmitOnclicklistener(v -> {
            printAddress = addressDialog.getEdittext();
            if (!TextUtils.isEmpty(printAddress)) {
                addressDialog.dismiss();
                // For PC printing, the scanned address must equal the SN of one of the returned
                // devices. When nothing matches, onComplete clears the field and reopens the
                // dialog. Otherwise the address goes straight to the wave print manager.
                if (printTypeSetBean.isPrintByPc()) {
                    PrintPresenter.getPcSocketDevices(getView().getActivity(), new CallBack<List<DevicesBean>>() {
                        // This flag belongs to this single request's callback, so each submit
                        // starts unmatched.
                        private boolean matchPrintService = false;

                        @Override
                        public void onSuccess(List<DevicesBean> devicesBeans) {
                            if (devicesBeans != null && devicesBeans.size() > 0) {
                                for (DevicesBean bean : devicesBeans) {
                                    if (printAddress.equals(bean.getSn())) {
                                        matchPrintService = true;
                                        PrintServiceCache.putPrintService(bean);
                                        doPrintWave();
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (!matchPrintService) {
                                ToastUtil.toastFail(R.string.dis_scan_validate_print_service_addr);
                                addressDialog.setScanEditText("");
                                addressDialog.show();
                            }
                        }
                    });
                } else {
                    printWaveManager.setPrintAddress(printAddress);
                    doPrintWave();
                }
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_printer_service_addr));
            }
        });
        getView().getActivity().getBack().setOnClickListener(v -> doBack(true));
    }

    private void doBack(final boolean b) {
        backCommit = false;
        isPickOk = false;
        isToTwoPick = false;
        // backCommit and the other flags are cleared first. backCommit becomes true only if the
        // user confirms the dialog, so cancelling never leaves a pending commit-on-back.
        String s = getPickGoodsAll();
        // The user is asked before leaving when out-of-stock entries exist, or when something has
        // been picked and the wave status is not 2. Otherwise the page leaves directly.
        if (!CollectionUtil.isEmpty(outOfStockList) || (!TextUtils.isEmpty(s) && dataBean.getWaveStatus() != 2)) {
            //有拣货数
            Util.playFail();
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_wave_picking_return_tips), v -> {
                backCommit = b;
                outOfStockGoods(1);
            });
        } else {
            wavePickGo();
        }
    }

    /**
     * 初始化菜单
     */
    private void initHeadPopup() {
        final List<String> list = new ArrayList<>();
        list.add(Util.getString(R.string.dis_local_configuration));
        list.add(Util.getString(R.string.dis_suspension_of_picking));
        list.add(Util.getString(R.string.dis_complete_picking));
        // Because the print entry is optional, the menu is handled by comparing item text rather
        // than by fixed indices.
        if (printBean.isWaveSetBtn()) {
            list.add(Util.getString(R.string.dis_print_document));
        }
        list.add("反向拣货");
        headPopupWindow = new HeadPopupWindow(list);
        headPopupWindow.initPope();
        headPopupWindow.setOnItemClicklistener(position -> {
            final String item = list.get(position);
            if (Util.getString(R.string.dis_local_configuration).equals(item)) {//本地配置
                Intent intent = new Intent(getView().getActivity(), LocalSetActivity.class);
                getView().getActivity().startActivity(intent);

            } else if (Util.getString(R.string.dis_suspension_of_picking).equals(item)) {//暂停拣货
                if (OnClickUtils.isFirstClick()) {
                    outOfStockGoods(1);
                }

            } else if (Util.getString(R.string.dis_complete_picking).equals(item)) {//完成拣货
                finishByHandMovement = true;
                outOfStockGoods(2);

            } else if (Util.getString(R.string.dis_print_document).equals(item)) {//打印面单
                if (OnClickUtils.isFirstClick()) {
                    isPickOk = false;
                    startPrintWave();
                }

            } else if ("反向拣货".equals(item)) {
                updatePositionList();
            }
        });
    }

    /**
     * 反向拣货 调整商品集合数据
     */
    private void updatePositionList() {
        // An empty or null goods list leaves sort unchanged.
        if (CollectionUtil.isEmpty(goodsList)) {
            return;
        }
        // Each call toggles sort between "1" (descending by getPosition) and "0" (ascending). The
        // list is reordered in place and handed back to the adapter.
        if ("1".equals(sort)) {
            sort = "0";
            Collections.sort(goodsList, (o1, o2) -> o1.getPosition() - o2.getPosition());
        } else {
            sort = "1";
            Collections.sort(goodsList, (o1, o2) -> o2.getPosition() - o1.getPosition());
        }
        activityAdapter.setNewData(goodsList);
        Util.playSuccess();

    }

    //完成拣货
    private void finishPicking() {
        // A wave with status 2 is sent through wavePickGo first. The debounced completion check
        // below still runs afterwards.
        if (dataBean.getWaveStatus() == 2) {
            wavePickGo();
        }
        if (OnClickUtils.isFirstClick()) {
            completePicking();
        }
    }

    public void getTransportAreaName() {
        CommonModel.getTransportArea("1", dataBean.getWaveId(), new DFHttpCallBack<DFResponse<List<TransportAreaBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(final DFResponse<List<TransportAreaBean>> response) {
                if (response.getCode() == 200) {
                    List<TransportAreaBean> data = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(data)) {
                        // Despite its name, this flag is true when the entries carry more than one
                        // distinct medium name. The name is kept only when all entries agree, e.g.
                        // ["A","A"] gives "A", while ["A","B"] leaves transportAreaName unchanged.
                        boolean isNoDuplicate = false;// 是否存在多个不同的媒介
                        if (data.size() > 1) {
                            Set<String> set = new HashSet<>();
                            for (TransportAreaBean areaBean : data) {
                                set.add(areaBean.getTransportAreaName());
                            }
                            isNoDuplicate = set.size() > 1;
                        }
                        if (!isNoDuplicate) {
                            transportAreaName = data.get(0).getTransportAreaName();
                        }
                    }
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

    private void completePicking() {
        final String message = Util.getString(R.string.dis_is_picking_completed);
        // storageSpace is cleared before each completion dialog, so a value from an earlier
        // attempt is never submitted. It is refilled from the button tag only when storage-space
        // mode is on.
        storageSpace = "";
        if ("先拣后分".equals(pickSetBean.getWavePickStytle())) {
            String showMsg = "";
            if (pickSetBean.isStorageSpace()) {
                showMsg = message;
            }
            //根据按钮回调区别跳转二次拣货页面
            DialogUtil.confirm(getView().getActivity(), message, "", getString(R.string.dialog_perform_secondary_sorting),
                    showMsg, transportAreaName, v -> {
                        if (pickSetBean.isStorageSpace()) {
                            storageSpace = v.getTag(R.id.tag_data).toString();
                        }
                        pickGoodsFinish();
                    }, v -> {
                    }, v -> {
                    }, v -> {
                        if (pickSetBean.isStorageSpace()) {
                            storageSpace = v.getTag(R.id.tag_data).toString();
                        }
                        if (checkAuthority()) {
                            isToTwoPick = true;
                            pickGoodsFinish();
                        }
                    });
        } else {
            //直接完成拣货
            if (!pickSetBean.isStorageSpace()) {
                pickGoodsFinish();
            } else {
                String showMsg = "";
                if (pickSetBean.isStorageSpace()) {
                    showMsg = message;
                }
                //完成拣货库区
                DialogUtil.confirm(getView().getActivity(), message, showMsg, transportAreaName,
                        collectPosition, v -> {
                            if (pickSetBean.isStorageSpace()) {
                                storageSpace = v.getTag(R.id.tag_data).toString();
                            }
                            pickGoodsFinish();
                        });
            }
        }
    }

    private boolean checkAuthority() {
        boolean haveSort = PDAPermissionHelper.hasMenuPermission(PdaMenu.PDA_SECONDARY_SORTING.getMenuCode());
        if (!haveSort) {
            // A missing permission first triggers a permission refresh and then a failure toast.
            // The method still returns false for this attempt.
            getView().getActivity().refreshPermission(null);
        }

        if (!haveSort) {
            ToastUtil.toastFail(R.string.common_no_two_sort_func_permission);
        }
        return haveSort;
    }

    private void outOfStockGoods(int pickType) {
        // A wave with status 2 skips the out-of-stock and submit flow and goes through the back
        // handling instead.
        if (dataBean.getWaveStatus() == 2) {
            doBack(false);
            return;
        }
        if (!CollectionUtil.isEmpty(outOfStockList)) {
            final List<WaveDetailListBean> list = getOutOfStockGoods();
            // This keeps a second out-of-stock dialog from opening while one is already showing,
            // for example on repeated taps.
            if (outOfStockRowNoDialog != null && outOfStockRowNoDialog.isShowing()) {
                return;
            }
            outOfStockRowNoDialog = DisDialogUtil.showOfStockRowNo(getView().getActivity(), list, outOfStockList, 0, () -> pickByType(pickType));
        } else {
            pickByType(pickType);
        }
    }

    private void pickByType(int pickType) {
        int type = pickType;
        // A pause request on a fully picked wave (progress 1) is routed to the automatic-pick tip
        // instead of only saving counts. The tip still receives the original pickType of 1.
        if (pickType == 1 && progress == 1) {
            type = 3;
        }
        if (type == 1) {//仅保存拣货数
            suspendedPicking();
        } else if (type == 2) {//完成拣货
            pickOkFinish();
        } else {
            automaticPickTip(pickType);
        }
    }

    /**
     * 暂停拣货
     */
    private void suspendedPicking() {
        // If nothing has been picked, pausing leaves the page without submitting any counts.
        if (TextUtils.isEmpty(getPickGoodsAll())) {
            wavePickGo();
        } else {
            pickGoods();
        }
    }

    /**
     * 完成拣货
     */
    private void pickOkFinish() {
        // The password check applies only when the setting is on and progress is not 1.0. If no
        // check type is configured, completion is blocked with a tip instead of skipping
        // verification.
        if (ConfigSetUtil.getWavePickPwdVerification() && !DoubleUtil.e(progress, 1.0)) { // 完成拣货密码验证, 拣货进度为 100% 时不需要验证
            String checkType = ConfigSetUtil.getCheckType();
            if (!TextUtils.isEmpty(checkType)) {
                final WavePickByGoodsPresenter presenter = this;
                DialogUtil.checkTextDialog(getView().getActivity(), Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification),
                        Util.getString(df.jky.pda.common.R.string.common_enter_password), checkType, () -> presenter.finishPicking());
            } else {
                Util.playFail();
                DialogUtil.tip(getView().getActivity(), Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification_tip));
            }
        } else {
            finishPicking();
        }
    }

    /**
     * 弹窗监听
     */
    private void dialogListener() {
        pickBatchDialog.setOnItemClicklistener((adapter, view, position) -> {
            if (position < 0 || position >= batchList.size()) {
                return;
            }
            // 验超的批次直接过滤
            if (batchList.get(position).getBatchPick() + convert > batchList.get(position).getBatchAmount()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                return;
            }
            pickBatchDialog.dismiss();
            // 当前商品所在行
            for (NewWaveGoodsBean.GoodsListBean item : goodsList) {
                if (currentGoods.getSkuId().equals(item.getSkuId())) {//找到商品所在 库位行
                    for (int j = 0; j < item.getWaveDetailList().size(); j++) {
                        //判断此行是否已经分拣完
                        data = item.getWaveDetailList().get(j);
                        if (data.getPickCount() + convert > data.getNeedPick()) {
                            if (j + 1 < item.getWaveDetailList().size()) {//不是最后一个
                                data = item.getWaveDetailList().get(j++);
                            } else {
                                PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_have_been_sorted_out));
                                DFSpeeckUtil.speeck(Util.getString(R.string.dis_goods_have_been_sorted_out));
                            }
                        }
                    }
                }
            }
            double pickCount;
            // With "仅扫描一次" a single scan takes the whole batch amount. Otherwise the batch count
            // grows by one scan's converted quantity.
            if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                pickCount = batchList.get(position).getBatchAmount();
            } else {
                pickCount = batchList.get(position).getBatchPick() + convert;
            }
            doPickGoods(currentGoods, pickCount, batchList.get(position).getBatchNo());
        });
        hintDialog.setSubmitOnclicklistener(v -> {
            // The action is chosen by the tag that onClick set on the shared hint dialog. A tag
            // with no matching case does nothing.
            switch (v.getTag().toString()) {
                case "TAG_RESET_POSITION":
                    hintDialog.dismiss();
                    resetPosition();
                    break;
                case "TAG_FINISH_PICK":
                    automaticPick();
                    break;
            }
        });

        hintDialog.setAttachOnclickListener(v -> {
            // The assignment inside the condition stores the typed text in storageSpace on every
            // tap. When a storage space is required and the text is empty, the handler stops
            // before the permission check.
            if (pickSetBean.isStorageSpace() && TextUtils.isEmpty(storageSpace = hintDialog.getSearchText())) {
                ToastUtil.toastFail(getString(R.string.common_input_storage_space));
                return;
            }
            if (checkAuthority()) {
                isToTwoPick = true;
                if (dataBean.getWaveStatus() == 2) {
                    wavePickGo();
                    return;
                }
                if (OnClickUtils.isFirstClick()) {
                    pickGoods();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_reset) {
            // Reset is offered only while the wave status is not 2.
            if (dataBean.getWaveStatus() != 2) {
                hintDialog.setTitle(Util.getString(R.string.dis_picking_reset_tips));
                hintDialog.setTag("TAG_RESET_POSITION");
                hintDialog.setAttachText("");
                hintDialog.setRlScanEditTextGone();
                hintDialog.show();
            }
        } else if (v.getId() == R.id.btnPickOk) {
            outOfStockGoods();
        } else if (v.getId() == R.id.tv_next_position) {
            toNextPosition();
        }
    }

}
