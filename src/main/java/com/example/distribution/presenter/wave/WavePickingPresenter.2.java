package com.example.distribution.presenter.wave;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wave.LocalSetActivity;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.dialog.DisDialogUtil;
import com.example.distribution.dialog.OutOfStockRowNoDialog;
import com.example.distribution.dialog.ScanPrintAddressDialog;
import com.example.distribution.dialog.WavePickedHistoryDialog;
import com.example.distribution.view.NewPickingView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.PositionsBean;
import df.jky.pda.common.bean.PrintBean;
import df.jky.pda.common.bean.TransportAreaBean;
import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.printManager.PrintPresenter;
import df.jky.pda.common.printManager.PrintWaveManager;
import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WavePickingPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {
    private List<PositionsBean> popupPositionList;
    private List<NewWavePositionBean> positionList;
    private ListAdapter pagerAdapter;
    private List<NewWaveGoodsBean> allGoodsList;
    private List<WaveDetailListBean> waveDetailList;
    private WavePickedHistoryDialog historyDialog;
    private ScanPrintAddressDialog addressDialog;
    private List<NewWaveGoodsBean> historyGoodsList;
    private boolean isPickOk;
    private String pickData;
    private String sort;
    private String collectPosition;
    private double progressNeedPick;
    private double progressPickCount;
    private PickSetBean pickSetBean;
    private HintDialog hintDialog;
    private HeadPopupWindow headPopupWindow;

    private WaveBean dataBean;
    private WaveDetailListBean data;
    private boolean finishByHandMovement;
    private PrintTypeSetBean printTypeSetBean;
    private String printAddress;
    private PrintWaveManager printWaveManager;
    private boolean isToTwoPick;
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    private List<NewWaveGoodsBean.GoodsListBean> nextGoodsList;
    private NewWaveGoodsBean.GoodsListBean outOfStockGoods;
    private OutOfStockRowNoDialog outOfStockRowNoDialog;
    private Set<OutOfStockListBean> outOfStockList;
    private PrintBean printBean;
    private boolean isRestPosition;
    private String storageSpace;

    private void autoFillGoodsCount() {
        //非休息的情况下自动填充本次拣货数量
        if (!isRestPosition) {
            // Fills every level with its needed quantity: goods, goods lines, batches (batch
            // amount), wave details and goods details, then refreshes the progress.
            if (pickSetBean.isAutoFillCount()) {
                for (NewWaveGoodsBean newWaveGoodsBean : allGoodsList) {
                    newWaveGoodsBean.setPickCount(newWaveGoodsBean.getNeedPick());
                    if (!CollectionUtil.isEmpty(newWaveGoodsBean.getGoodsList())) {
                        List<NewWaveGoodsBean.GoodsListBean> goodsListBeans = newWaveGoodsBean.getGoodsList();
                        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsListBeans) {
                            goodsListBean.setPickCount(goodsListBean.getNeedPick());
                            if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                                List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchInfoListBeans = goodsListBean.getBatchInfoList();
                                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : batchInfoListBeans) {
                                    batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                                }
                            }
                            if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList())) {
                                List<WaveDetailListBean> waveDetailListBeans = goodsListBean.getWaveDetailList();
                                for (WaveDetailListBean waveDetailListBean : waveDetailListBeans) {
                                    waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick());
                                }
                            }
                            if (!CollectionUtil.isEmpty(goodsListBean.getWaveGoodDetailDTOList())) {
                                List<WaveGoodDetailBean> waveGoodDetailBeans = goodsListBean.getWaveGoodDetailDTOList();
                                for (WaveGoodDetailBean waveGoodDetailBean : waveGoodDetailBeans) {
                                    waveGoodDetailBean.setPickCount(waveGoodDetailBean.getNeedPick());
                                }
                            }
                        }
                    }
                }
                setProgressBar();
            }
        }
    }

    private void setInterfaceDisplay() {

        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType()) || pickSetBean.isAutomaticPicking()) {
            getView().getLayoutNextPosition().setVisibility(View.VISIBLE);
            getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_location_or_goods_barcode));
            // The next-position bar is shown only while an index after the current page exists.
            if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                setPositionText();
            } else {
                getView().getLayoutNextPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getLayoutNextPosition().setVisibility(View.GONE);
        }
        if (pickSetBean.isPickingProgress()) {
            getView().getLayoutProgress().setVisibility(View.VISIBLE);
            getView().getLayoutTvProgress().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutProgress().setVisibility(View.GONE);
            getView().getLayoutTvProgress().setVisibility(View.GONE);
        }

        // Queried only while no transport area name is known yet.
        if (pickSetBean.isStorageSpace() && TextUtils.isEmpty(transportAreaName)) {
            getTransportAreaName();
        }
    }

    private void setPositionText() {
        NewWavePositionBean newWavePositionBean = positionList.get(getView().getViewPager().getCurrentItem() + 1);
        // Shows the next position with its remaining quantity, e.g. needed 10 and picked 4 shows
        // the name followed by "*" and 6.
        getView().getTvPosition().setText(newWavePositionBean.getPositionsName() + "*" + CountUtil.countToStr(newWavePositionBean.getNeedPick() - newWavePositionBean.getPickCount()));
    }

    private void checkField() {
        boolean is = false;
        // The "same" marker shows only when the current and next position each hold exactly one
        // goods entry whose wave detail lists match in size, row numbers and needed quantities, in
        // the same order.
        if (!CollectionUtil.isEmpty(goodsList) && !CollectionUtil.isEmpty(nextGoodsList) && goodsList.size() == 1 && nextGoodsList.size() == 1) {
            List<WaveDetailListBean> nowData = goodsList.get(0).getWaveDetailList();
            List<WaveDetailListBean> nextData = nextGoodsList.get(0).getWaveDetailList();
            if (!CollectionUtil.isEmpty(nowData) && !CollectionUtil.isEmpty(nextData) && nowData.size() == nextData.size()) {
                StringBuilder stringBuilder = new StringBuilder();
                for (WaveDetailListBean waveDetailBean : nowData) {
                    stringBuilder.append(waveDetailBean.getRowNo()).append(waveDetailBean.getNeedPick());
                }
                StringBuilder stringBuilder1 = new StringBuilder();
                for (WaveDetailListBean waveDetailBean : nextData) {
                    stringBuilder1.append(waveDetailBean.getRowNo()).append(waveDetailBean.getNeedPick());
                }
                if (stringBuilder.toString().equals(stringBuilder1.toString())) {
                    is = true;
                }
            }
        }
        if (is) {
            getView().getTvWith().setVisibility(View.VISIBLE);
        } else {
            getView().getTvWith().setVisibility(View.GONE);
        }
        if (pickSetBean.isStorageSpace() && TextUtils.isEmpty(transportAreaName)) {
            getTransportAreaName();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_next_position) { //下一个货位
            //进到此方法必有货位可跳转
            if (getView().getViewPager().getCurrentItem() + 1 == positionList.size()) {
                rightCheckPickGoods();
            } else {
                nextPosition();
            }
        } else if (v.getId() == R.id.tv_reset_position) { //重置货位
            // Reset is offered only while waveStatus is not 2; otherwise the click does nothing.
            if (dataBean.getWaveStatus() != 2) {
                hintDialog.setTitle(Util.getString(R.string.dis_picking_reset_tips));
                hintDialog.setTag("TAG_RESET_POSITION");
                hintDialog.setAttachText("");
                hintDialog.setRlScanEditTextGone();
                hintDialog.show();
            }
        } else if (v.getId() == R.id.tv_on_location) { // 切换货位
            DialogUtil.showPositions(popupPositionList, getView().getTvOnLocation(), position -> jumpPosition(position));
        } else if (v.getId() == R.id.layoutNextPosition) { // 点击下一货位
            nextPosition();
        } else if (v.getId() == R.id.tvWith) {
            DFToast.toast(R.string.dis_next_position_has_same_dist);
        } else if (v.getId() == R.id.btnPickOk) {
            outOfStockGoods();
        } else if (v.getId() == R.id.iv_check_history) {
            if (!CollectionUtil.isEmpty(historyGoodsList)) {
                // Number of history records from the settings; falls back to 3 when it resolves to
                // zero or less. Lists shorter than that are shown whole.
                int historyNums = (int) CountUtil.countToDouble(pickSetBean.getPickingRecordsNum());
                if (historyNums <= 0) {
                    historyNums = 3;
                }
                List<NewWaveGoodsBean> showList = new ArrayList<>();
                if (historyGoodsList.size() < historyNums) {
                    showList.addAll(historyGoodsList);
                } else {
                    showList.addAll(historyGoodsList.subList(0, historyNums));
                }
                historyDialog.setData(showList);
                historyDialog.show();
            }
        }
    }

    private void rightCheckPickGoods() {

        int currentPosition = getView().getViewPager().getCurrentItem();
        // From the first page the next index is always 1.
        if (currentPosition == 0) { //如果当前需要跳转的是第一个货位
            jumpPosition(currentPosition + 1);
        } else if (currentPosition == positionList.size() - 1) { //如果当前需要跳转的是最后一个货位
            int position = 0;
            // Looks from index 0 for the first position whose picked count differs from its needed
            // count. If all are complete, the loop ends on the last index.
            for (int i = 0; i < positionList.size(); i++) {
                position = i;
                NewWavePositionBean newWavePositionBean = positionList.get(i);
                if (!DoubleUtil.equals(newWavePositionBean.getNeedPick(), newWavePositionBean.getPickCount())) {
                    break;
                }
            }
            jumpPosition(position);
        } else { //中间情况 直接跳
            jumpPosition(currentPosition + 1);
        }
    }

    private void leftCheckPickGoods() {
        int size = positionList.size();
        int currentPosition = getView().getViewPager().getCurrentItem();
        if (currentPosition == size - 1) { //如果当前需要跳转的是最后一个货位
            jumpPosition(currentPosition - 1);
        } else if (currentPosition == 0) { //如果当前需要跳转的是第一个货位
            int position = size;
            // Walks back from the last index and stops at the first position still short of its
            // needed quantity. Index 0 is never checked; if every position down to 1 is complete,
            // the jump lands on 1.
            for (int i = positionList.size() - 1; i > 0; i--) {
                position = i;
                NewWavePositionBean newWavePositionBean = positionList.get(i);
                if (!DoubleUtil.equals(newWavePositionBean.getNeedPick(), newWavePositionBean.getPickCount())) {
                    break;
                }
            }
            jumpPosition(position);
        } else { //中间情况 直接跳
            jumpPosition(currentPosition - 1);
        }
    }

    private void initView() {
        getView().getTvNextPosition().setOnClickListener(this);
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getTvOnLocation().setOnClickListener(this);
        getView().getLayoutNextPosition().setOnClickListener(this);
        getView().getTvWith().setOnClickListener(this);
        getView().getBtnPickOk().setOnClickListener(this);
        getView().getIvCheckHistory().setOnClickListener(this);
        search();
        dialogListener();
        addressDialog.setSubmitOnclicklistener(v -> {
            String address = addressDialog.getEdittext();
            // Stored before the empty check, so a blank scan still overwrites the previous
            // address.
            printAddress = address;
            if (TextUtils.isEmpty(address)) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_printer_service_addr));
                return;
            }
            addressDialog.dismiss();
            if (printTypeSetBean.isPrintByPc()) {
                PrintPresenter.getPcSocketDevices(getView().getActivity(), new CallBack<List<DevicesBean>>() {

                    // Per request: set once a device serial matches, read in onComplete to decide
                    // whether to ask again.
                    private boolean matchPrintService = false;

                    @Override
                    public void onSuccess(List<DevicesBean> devicesBeans) {
                        if (devicesBeans != null && devicesBeans.size() > 0) {
                            for (DevicesBean devicesBean : devicesBeans) {
                                if (printAddress.equals(devicesBean.getSn())) {
                                    matchPrintService = true;
                                    PrintServiceCache.putPrintService(devicesBean);
                                    //查询可用打印机后，点击打印
                                    doPrintWave();
                                    // Prints only for the first matching device.
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // When no device matched by the time the request completes, the address is
                        // cleared and the dialog reopens.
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
        });
        getView().getActivity().getBack().setOnClickListener(v -> {
            doBack();
        });
    }


    private void doBack() {
        // Cleared so that leaving the screen is not handled as completion or as a move to
        // secondary sorting.
        isPickOk = false;
        isToTwoPick = false;
        // Snapshot of the current goods taken before deciding whether leaving needs confirmation.
        pickData = GsonUtil.gsonString(goodsList);
        String pickGoods = getPickGoodsAll();
        // Confirmation is needed when out-of-stock rows are marked, or goods have been picked and
        // waveStatus is not 2; confirming takes the pause path.
        if (!CollectionUtil.isEmpty(outOfStockList) || (!TextUtils.isEmpty(pickGoods) && dataBean.getWaveStatus() != 2)) {
            Util.playFail();
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_wave_picking_return_tips), v -> outOfStockGoods(1));
        } else {
            wavePickGo();
        }
    }

    private void initViewPager() {
        getView().getViewPager().setsCallback(new NoSlidingViewpager.SlideCallback() {
            boolean isLeft = false;
            boolean isRight = false;

            @Override
            public void changeView(boolean isLeft, boolean isRight) {
                this.isLeft = isLeft;
                this.isRight = isRight;
            }

            @Override
            public void getCurrentPageIndex(int pageIndex) {

                // Page changes within 500 ms of the last accepted one are dropped, so one swipe
                // cannot submit twice.
                if (!OnClickUtils.isFirstClick500()) {
                    return;
                }

                // A change counts as rightward only when isRight is set and isLeft is not; with
                // neither flag set it is handled as leftward.
                if (isLeft || !isRight) {
                    //向左滑动
                    pickGoods("left", pageIndex);
                } else {
                    //向右滑动
                    pickGoods("right", pageIndex);
                }
            }
        });

        // Side swipes are wired only with two or more positions, so both edge checks can assume
        // positionList has at least two entries.
        if (!CollectionUtil.isEmpty(positionList) && positionList.size() > 1) {
            getView().getViewPager().setOnSideListener(new NoSlidingViewpager.OnSideListener() {
                @Override
                public void onLeftSide() {
                    leftCheckPickGoods();
                }

                @Override
                public void onRightSide() {
                    rightCheckPickGoods();
                }
            });
        }

    }

    private void initHeadPopup() {
        List<String> menuNames = new ArrayList<>();
        menuNames.add(Util.getString(R.string.dis_local_configuration));
        menuNames.add(Util.getString(R.string.dis_suspension_of_picking));
        menuNames.add(Util.getString(R.string.dis_complete_picking));
        if (printBean.isWaveSetBtn()) {
            menuNames.add(Util.getString(R.string.dis_print_document));
        }
        // This literal must match the one checked in the click handler below.
        menuNames.add("反向拣货");


        headPopupWindow = new HeadPopupWindow(menuNames);
        headPopupWindow.initPope();
        headPopupWindow.setOnItemClicklistener(position -> {
            // Items are matched by text rather than index because the print item is optional and
            // shifts later indices.
            String menuName = menuNames.get(position);
            if (Util.getString(R.string.dis_local_configuration).equals(menuName)) {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), LocalSetActivity.class));
            } else if (Util.getString(R.string.dis_suspension_of_picking).equals(menuName)) {
                if (OnClickUtils.isFirstClick()) {
                    outOfStockGoods(1);
                }
            } else if (Util.getString(R.string.dis_complete_picking).equals(menuName)) {
                // Marked before the out-of-stock check so later steps know completion was started
                // by hand.
                finishByHandMovement = true;
                outOfStockGoods(2);
            } else if (Util.getString(R.string.dis_print_document).equals(menuName)) {
                if (OnClickUtils.isFirstClick()) {
                    // Cleared so printing from the menu is not treated as the print after
                    // finishing.
                    isPickOk = false;
                    startPrintWave();
                }
            } else if ("反向拣货".equals(menuName)) {
                updatePositionList();
            }
        });
    }

    /**
     * @Description 反向排序货位列表
     */
    private void updatePositionList() {
        if (CollectionUtil.isEmpty(positionList)) {
            return;
        }

        // Toggles between "1" and "0"; any other value, null included, is handled like "0" and
        // switches to descending.
        if ("1".equals(sort)) {
            sort = "0";
            //根据position 升序
            Collections.sort(positionList, (bean1, bean2) -> bean1.getPosition() - bean2.getPosition());
            Collections.sort(popupPositionList, (bean1, bean2) -> bean1.getPosition() - bean2.getPosition());
        } else {
            sort = "1";
            //根据position 从大到小排序
            Collections.sort(positionList, (bean1, bean2) -> bean2.getPosition() - bean1.getPosition());
            Collections.sort(popupPositionList, (bean1, bean2) -> bean2.getPosition() - bean1.getPosition());
        }

        // Finds where the displayed position name sits in the new order so the pager stays on the
        // same location after the reorder.
        int showPosition = 0;
        String position = getView().getTvOnLocation().getText().toString();
        for (NewWavePositionBean positionsBean : positionList) {
            if (!TextUtils.isEmpty(position) && position.equals(positionsBean.getPositionsName())) {
                break;
            }
            showPosition++;
        }
        // Relies on popupPositionList having been sorted the same way, so the same index refers to
        // the same location.
        popupPositionList.get(showPosition).setSelected(true);
        pagerAdapter.notifyDataSetChanged();
        jumpPosition(showPosition);
        Util.playSuccess();
    }


    private void finishPicking() {
        // With waveStatus 2 the wave flow runs, and the completion prompt below can still follow.
        if (dataBean.getWaveStatus() == 2) {
            wavePickGo();
        }
        if (OnClickUtils.isFirstClick()) {
            completePicking();
        }
    }

    private String transportAreaName;

    public void getTransportAreaName() {
        CommonModel.getTransportArea("1", dataBean.getWaveId(), new DFHttpCallBack<DFResponse<List<TransportAreaBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<TransportAreaBean>> wrapper) {
                if (wrapper.getCode() == 200) {
                    List<TransportAreaBean> list = wrapper.getResult().getData();
                    if (!CollectionUtil.isEmpty(list)) {
                        // The name is kept only when every returned entry shares it, e.g. [A, A]
                        // gives A, while [A, B] leaves it empty so later screens query again.
                        boolean isMore = list.size() > 1;
                        if (isMore) {
                            Set<String> positionSet = new HashSet<>();
                            for (TransportAreaBean transportAreaBean : list) {
                                positionSet.add(transportAreaBean.getTransportAreaName());
                            }
                            isMore = positionSet.size() > 1;
                        }
                        if (!isMore) {
                            transportAreaName = list.get(0).getTransportAreaName();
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
        String tip = Util.getString(R.string.dis_is_picking_completed);
        // Cleared each time so a storage space chosen in an earlier prompt is not reused.
        storageSpace = "";
        // Sort-after-pick style offers a second button leading to secondary sorting; that path
        // also needs the permission check.
        if ("先拣后分".equals(pickSetBean.getWavePickStytle())) {
            String spaceTag = "";
            if (pickSetBean.isStorageSpace()) {
                spaceTag = tip;
            }
            DialogUtil.confirm(
                    getView().getActivity(),
                    tip,
                    "",
                    getString(R.string.dialog_perform_secondary_sorting),
                    spaceTag,
                    transportAreaName,
                    v -> {
                        if (pickSetBean.isStorageSpace()) {
                            storageSpace = v.getTag(R.id.tag_target_id).toString();
                        }
                        pickGoodsFinish();
                    },
                    v -> {
                    },
                    view -> {
                    },
                    v -> {
                        if (pickSetBean.isStorageSpace()) {
                            storageSpace = v.getTag(R.id.tag_target_id).toString();
                        }
                        // isToTwoPick is set only once permission is confirmed, so pickGoodsFinish
                        // can tell which button was used.
                        if (checkAuthority()) {
                            isToTwoPick = true;
                            pickGoodsFinish();
                        }
                    });

        } else if (!pickSetBean.isStorageSpace()) {
            pickGoodsFinish();
        } else {
            String spaceTag = "";
            if (pickSetBean.isStorageSpace()) {
                spaceTag = tip;
            }
            DialogUtil.confirm(getView().getActivity(), tip, spaceTag, transportAreaName, collectPosition, v -> {
                if (pickSetBean.isStorageSpace()) {
                    storageSpace = v.getTag(R.id.tag_target_id).toString();
                }
                pickGoodsFinish();
            });
        }
    }

    /**
     * When the permission is missing a refresh is requested, but this call still returns the
     * result checked before that refresh.
     */
    private boolean checkAuthority() {
        boolean hasPermission = PDAPermissionHelper.hasMenuPermission(PdaMenu.PDA_SECONDARY_SORTING.getMenuCode());
        if (!hasPermission) {
            getView().getActivity().refreshPermission(null);
        }
        if (!hasPermission) {
            ToastUtil.toastFail(R.string.common_no_two_sort_func_permission);
        }
        return hasPermission;
    }


    private void outOfStockGoods(int pickType) {
        // With waveStatus 2 the out-of-stock check and the pick type are skipped and the back flow
        // runs instead.
        if (dataBean.getWaveStatus() == 2) {
            doBack();
            return;
        }

        if (!CollectionUtil.isEmpty(outOfStockList)) {
            List<WaveDetailListBean> outOfStockData = getOutOfStockGoods();
            // Prevents a second out-of-stock dialog opening over one still showing.
            if (outOfStockRowNoDialog != null && outOfStockRowNoDialog.isShowing()) {
                return;
            }
            // The chosen action runs only from the dialog's confirm callback.
            outOfStockRowNoDialog = DisDialogUtil.showOfStockRowNo(getView().getActivity(), outOfStockData, outOfStockList, 0, () -> pickByType(pickType));
        } else {
            pickByType(pickType);
        }
    }


    private void pickByType(int pickType) {
        int type = pickType;
        //如果是暂停拣货，判断当前拣货完成进度，如果已经完成自动跳转完成拣货接口
        if (pickType == 1) {
            // Ratio of picked to needed quantity, e.g. 12 of 12 gives 1.0 and turns a pause into
            // type 3. A zero needed quantity gives NaN or Infinity, which never equals 1, so the
            // pause stays a pause.
            float progress = (float) (progressPickCount / progressNeedPick);
            if (progress == 1) {
                type = 3;
            }
        }
        //暂停拣货及完成拣货
        if (type == 1) { //暂停拣货，调用执行拣货及跳转完成拣货逻辑
            suspendedPicking();
        } else if (type == 2) {  //完成拣货
            pickOkFinish();
        } else {
            // Receives the original pickType, not the adjusted type.
            automaticPickTip(pickType);
        }
    }

    /**
     * @Description 暂停拣货--完成拣货逻辑判断
     */
    private void suspendedPicking() {
        // Nothing picked yet, so nothing is submitted and the screen goes straight to the wave
        // flow; otherwise the picked goods are submitted first.
        if (TextUtils.isEmpty(getPickGoodsAll())) {
            wavePickGo();
        } else {
            pickGoods("", -1);
        }
    }


}
