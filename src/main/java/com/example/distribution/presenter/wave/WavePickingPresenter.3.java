package com.example.distribution.presenter.wave;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.view.NewPickingView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ConfigSetUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.SoundUtil;
import java.util.ArrayList;
import java.util.List;

public class WavePickingPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {

    private boolean isPickOk;
    private HintDialog hintDialog;

    //是否确认位置
    private boolean isConfirmPosition;
    //打印单据类型
    private String orderType;
    //是否手动完成拣货
    private boolean finishByHandMovement;

    private NewWaveGoodsBean.GoodsListBean outOfStockGoods;

    //是否转入二次拣货
    private boolean isToTwoPick;

    private PickSetBean pickSetBean;
    private WaveBean dataBean;
    //波次列表
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
    private RecyclerViewAdapter activityAdapter;
    //波次明细
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    //波次明细（排序单）
    private WaveDetailListBean data;
    //货位
    private String storageSpace;
    //货位列表
    private List<NewWavePositionBean> positionList;
    //当前货位
    private NewWavePositionBean currentPositionBean;
    //待确认排序商品信息，批量商品，序列号商品
    private NewWaveGoodsBean.GoodsListBean currentGoods;
    //是否扫描条码
    private boolean isScan;
    //转换系数
    private double convert;
    //扫描商品是否自动匹配
    private boolean isAutoMatchMainBarcode;
    //是否需要确认货位
    private boolean isNeedConfirmation;
    //批次信息
    private List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchList;

    private BatchDialog<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> pickBatchDialog;

    //跳转下一货位时的检索条码
    private String nextSerarchKey;
    //下一货位的商品集合
    private List<NewWaveGoodsBean.GoodsListBean> nextGoodsList;
    //当前拣货成功的商品数据
    private String pickData;
    private boolean resetPosition;
    private float progress;

    //完成拣货（判断是否需要验证密码，或者完成拣货提示）
    private void pickOkFinish() {
        //完成进度为100%，不用验证拣货完成密码
        if (ConfigSetUtil.getWavePickPwdVerification() && !DoubleUtil.e(progress, 1.0)) {
            String checkType = ConfigSetUtil.getCheckType();
            // Without a configured check type, finishing is refused instead of skipping the
            // password.
            if (TextUtils.isEmpty(checkType)) {
                Util.playFail();
                DialogUtil.tip(getView().getActivity(), Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification_tip));
            } else {
                DialogUtil.checkTextDialog(getView().getActivity(), Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification), Util.getString(df.jky.pda.common.R.string.common_enter_password), checkType, () -> finishPicking());
            }
        } else {
            finishPicking();
        }
    }


    //跳转到指定货位
    private void jumpPosition(int index) {
        // When checkPositionPick reports true, the page is left unchanged.
        if (this.checkPositionPick()) return;
        getView().getViewPager().setCurrentItem(index);
        if (positionList != null && "扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            //设置跳转下一个货位
            getView().getLayoutNextPosition().setVisibility(View.VISIBLE);
            int i = getView().getViewPager().getCurrentItem();
            // The next-position bar needs a later page. For example, on index 3 of 4 positions, 3
            // + 1 is not below 4, so it is hidden.
            if (positionList != null && i + 1 < positionList.size()) {
                setPositionText();
            } else {
                getView().getLayoutNextPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getLayoutNextPosition().setVisibility(View.GONE);
        }
    }

    private void dialogListener() {
        //定位选择批次
        pickBatchDialog.setOnItemClicklistener((adapter, view, position) -> {
            // Guards against a click position outside the current batch list.
            if (position < 0 || position >= batchList.size()) return;
            //批次拣货数量不能超过批次数量
            if (batchList.get(position).getBatchPick() + convert > batchList.get(position).getBatchAmount()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                return;
            }
            pickBatchDialog.dismiss();
            //批次满足条件，查找同一商品可拣的排序单
            for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
                if (currentGoods.getSkuId().equals(goods.getSkuId())) {
                    for (int i = 0; i < goods.getWaveDetailList().size(); i++) {
                        data = goods.getWaveDetailList().get(i);
                        if (data.getPickCount() + convert <= data.getNeedPick())
                            continue;
                        if (i + 1 < goods.getWaveDetailList().size()) {
                            data = goods.getWaveDetailList().get(i++);
                            continue;
                        }
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_have_been_sorted_out));
                        DFSpeeckUtil.speeck(Util.getString(R.string.dis_goods_have_been_sorted_out));
                        break;
                    }
                }
            }
            //仅扫描一次时拣完整个批次数量
            double pickNumber = "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? batchList.get(position).getBatchAmount() : batchList.get(position).getBatchPick() + convert;
            doPickGoods(currentGoods, pickNumber, batchList.get(position).getBatchNo());
        });

        //提示拣货完成对话框
        hintDialog.setSubmitOnclicklistener(view -> {
            // The dialog's submit tag selects the action. Any other tag does nothing.
            String content = view.getTag().toString();
            switch (content) {
                case "TAG_FINISH_PICK":
                    //完成拣货批量
                    automaticPick();
                    break;

                case "TAG_RESET_POSITION":
                    //重新定位货位
                    hintDialog.dismiss();
                    resetPosition();
                    break;
            }
        });
        //拣货完成二次拣货
        hintDialog.setAttachOnclickListener(view -> {
            // When a storage space is required, an empty entry stops the flow before the authority
            // check and before the second-pick flag is set.
            if (pickSetBean.isStorageSpace()) {
                storageSpace = hintDialog.getSearchText();
                if (TextUtils.isEmpty(storageSpace)) {
                    ToastUtil.toastFail(getString(R.string.common_input_storage_space));
                    return;
                }
            }
            if (!checkAuthority()) return;
            isToTwoPick = true;
            if (dataBean.getWaveStatus() == 2) {
                wavePickGo();
            } else {
                // Repeated taps are dropped before a new pick request is sent.
                if (!OnClickUtils.isFirstClick()) return;
                pickGoods("", -1);
            }
        });
    }

    //波次单拣货完成
    private void automaticPick() {
        //二次拣货状态
        if (dataBean.getWaveStatus() == 2) {
            wavePickGo();
        } else {
            //一次拣货完成
            if (pickSetBean.isStorageSpace()) {
                storageSpace = hintDialog.getSearchText();
                if (TextUtils.isEmpty(storageSpace)) {
                    ToastUtil.toastFail(getString(R.string.common_input_storage_space));
                    return;
                }
            }
            // The dialog closes only after the storage space check passes.
            hintDialog.dismiss();
            pickGoodsFinish();
        }
    }

    /**
     * 检索框监听
     */
    private void search() {
        //文本更改
        getView().getScanEditText().setOnScanListener(keyName -> {
            String checkKey = InterceptUtil.interceptBarcode(keyName);
            //检索框清空
            if (!TextUtils.isEmpty(checkKey)) {
                ((NewPickingView) getView()).getScanEditText().setText("");
                scanGoods(checkKey, keyName);
            }
            return false;
        });
    }


    /**
     * 扫描商品（checkKey：截取后的条码  scanKey：实际扫描的条码）
     */
    private void scanGoods(String checkKey, String scanKey) {
        //快捷码
        if (checkQuickCode(scanKey)) return;

        if (dataBean.getWaveStatus() == 2) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_frequency_picking));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_frequency_picking));
            return;
        }
        // Without a current position, scans are ignored.
        if (currentPositionBean == null) return;
        //是否需要确认货位
        if (isNeedConfirmation && !isConfirmPosition) {
            //判断货位名称正确性
            if (scanKey.equalsIgnoreCase(currentPositionBean.getPositionsName())) {
                ToastUtil.toastSuccess(getString(R.string.dis_check_position_success));
                isConfirmPosition = true;
                //通知更新界面
                activityAdapter.notifyDataSetChanged();
                //重新设置确认货位提示
                setConfirmPositionHint();
            } else {
                ToastUtil.toastFail(getString(R.string.dis_check_position_fail));
            }

            return;
        }
        isScan = true;
        //主条码是否自动匹配
        if (!isAutoMatchMainBarcode) {
            // Main barcodes are compared after BarcodeUtil.baseBarcode, and several matches open a
            // selection screen.
            List<NewWaveGoodsBean.GoodsListBean> mainGoodsList = new ArrayList<>();
            for (NewWaveGoodsBean.GoodsListBean data : goodsList) {
                if (checkKey.equalsIgnoreCase(BarcodeUtil.baseBarcode(data.getMainBarcode())))
                    mainGoodsList.add(data);
            }
            if (mainGoodsList.size() > 1) {
                SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
            } else if (mainGoodsList.size() == 1) {
                setGoodsContext(mainGoodsList.get(0), 1);
            } else {
                //扫描非主条码
                searchGoods(checkKey, scanKey);
            }
        } else {
            //扫描所有商品条码（主条码，子条码等）
            searchGoods(checkKey, scanKey);
        }
    }

    //搜索映射货位
    private void searchPosition(final String scanKey) {
        //自动拣货且扫描的是当前货位 scanKey = 扫描条码
        if (pickSetBean.isAutomaticPicking() && scanKey.equalsIgnoreCase(currentPositionBean.getPositionsName())) {
            //货位只有一个商品
            if (!"1".equals(currentPositionBean.getIsMultiGoods())) {
                //自动拣货完成
                searchPositionPick();
            } else {
                //不允许多个商品拣货
                ToastUtil.toastFail(Util.getString(R.string.dis_not_one_item_tip));
            }
        } else if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType()) || pickSetBean.isAutomaticPicking()) {
            //从所有货位中找寻跳转的货位名字
            for (int i = 0; i < positionList.size(); i++) {
                if (scanKey.equalsIgnoreCase(positionList.get(i).getPositionsName())) {
                    if (checkPositionPick()) return;
                    getView().getViewPager().setCurrentItem(i);
                    if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                        //设置跳转下一个货位
                        setPositionText();
                    } else {
                        getView().getLayoutNextPosition().setVisibility(View.GONE);
                    }
                    return;
                }
            }
            //不是同一货位，不是自动拣货--->下一位提醒
            searchNextPositionGoods(scanKey);
        } else {
            //不是同一货位，不是自动拣货--->下一位提醒
            searchNextPositionGoods(scanKey);
        }

    }

    /**
     * 自动拣货
     */
    private void searchPositionPick() {
        // Only the first goods is filled. searchGoods returns early on an empty list, so there is
        // at least one here.
        NewWaveGoodsBean.GoodsListBean goods = goodsList.get(0);
        //设置实拣数量
        goods.setPickCount(goods.getNeedPick());
        //批次一次拣货完成
        if (!CollectionUtil.isEmpty(goods.getBatchInfoList())) {
            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean data : goods.getBatchInfoList()) {
                data.setBatchPick(data.getBatchAmount());
            }
        }
        //每个排序单，实拣等于应拣
        if (!CollectionUtil.isEmpty(goods.getWaveDetailList())) {
            for (WaveDetailListBean data : goods.getWaveDetailList()) {
                data.setPickCount(data.getNeedPick());
            }
        }
        //打印拣货条码一次拣货完成
        if (!CollectionUtil.isEmpty(goods.getWaveGoodDetailDTOList())) {
            for (WaveGoodDetailBean data : goods.getWaveGoodDetailDTOList()) {
                data.setPickCount(data.getNeedPick());
            }
        }
        SoundUtil.playSuccess();
        activityAdapter.notifyDataSetChanged();
        setProgressBar();
    }

    //快捷码：完成拣货、暂停拣货、重新拣货、打印物流单、打印发货单
    private boolean checkQuickCode(String checkKey) {
        // Branches are tried in order, so if two quick codes share a value, the earlier action
        // wins. A match always uses up the scan.
        if (pickSetBean.isEnableQuickCode()) {
            if (checkKey.equalsIgnoreCase(pickSetBean.getCompletePicking())) {
                //完成拣货
                finishByHandMovement = true;
                // Manual completion is flagged before the same out-of-stock handling that pausing
                // uses with 1.
                outOfStockGoods(2);
            } else if (checkKey.equalsIgnoreCase(pickSetBean.getSuspendedPicking())) {
                //暂停拣货
                outOfStockGoods(1);
            } else if (checkKey.equalsIgnoreCase(pickSetBean.getReset())) {
                //重新拣货
                resetPosition();
            } else if (checkKey.equalsIgnoreCase(pickSetBean.getLogisticsBill())) {
                //物流单打印
                isPickOk = false;
                // Prints only the chosen document type for this wave.
                orderType = "仅物流单";
                if (isPrint()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_wave_type_no_print));
                } else {
                    startPrintWave();
                }
            } else if (checkKey.equalsIgnoreCase(pickSetBean.getInvoice())) {
                //发货单打印
                isPickOk = false;
                orderType = "仅发货单";
                if (isPrint()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_wave_type_no_print));
                } else {
                    startPrintWave();
                }
            } else {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * 定位货位
     * 匹配商品，并设置商品属性
     */
    private void searchGoods(String checkKey, String scanKey) {
        if (CollectionUtil.isEmpty(goodsList)) {
            return;
        }
        //是否启用序列号
        boolean isSN = false;
        int matchResult = 0;
        NewWaveGoodsBean.GoodsListBean data = null;
        //条码匹配商品
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            // data keeps the last inspected item, so after the loop it is the matched goods; with
            // no match it is the last one in the list.
            data = bean;
            //source：子条码
            //target：扫描条码
            if (bean.getIsSn() == null) bean.setIsSn("0");
            //"1"启用序列号
            if ("1".equals(bean.getIsSn())) {
                // Set only for items inspected before a match. When nothing matches, every item is
                // inspected, so one serial-managed item in the list is enough to send the scan to
                // the serial path.
                isSN = true;
            }
            matchResult = BarcodeUtil.matchIntercept(bean.getBarcode(), checkKey);
            //条码匹配规则：0:未匹配  1 完全匹配 2 扫描辅助条码
            if (matchResult != 0) {
                break;
            }
        }

        // No sub-barcode match, so the main barcode is tried, exact and ignoring case.
        if (matchResult == 0) {//匹配主条码
            List<NewWaveGoodsBean.GoodsListBean> list = getMainGoodsList(checkKey);
            if (list.size() > 0) {
                if (list.size() == 1) {
                    setGoodsContext(list.get(0), 1);
                } else {
                    // Among several goods sharing the main barcode, the first with quantity still
                    // to pick wins: need 5 with 5 picked is skipped. If none is left, the scan is
                    // refused and batch locks are released.
                    data = null;
                    for (NewWaveGoodsBean.GoodsListBean bean : list) {
                        if (bean.getNeedPick() - bean.getPickCount() != 0) {
                            data = bean;
                            break;
                        }
                    }

                    if (data != null) {
                        setGoodsContext(data, 1);
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                        closeBatch();
                    }
                }
            } else {
                //判断是按栏确认还是按次确认
                String pickSubmit = pickSetBean.getPickSubmit();
                // In column mode the scan is first tried as a column row number. Only when no row
                // matches does it go on to position or serial handling.
                if ("按栏确认".equals(pickSubmit)) {
                    if (!scanFieldNumber(scanKey)) {
                        //是否启用序列号
                        if (!isSN) {
                            searchPosition(scanKey);
                        } else {
                            getPickSn(scanKey);
                        }
                    }
                } else {
                    //是否启用序列号
                    if (!isSN) {
                        searchPosition(scanKey);
                    } else {
                        getPickSn(scanKey);
                    }
                }

            }
        } else if (matchResult == 2) {//匹配辅助条码
            final NewWaveGoodsBean.GoodsListBean finalData = data;
            // The conversion factor arrives asynchronously and overwrites the shared convert field
            // before the goods are set. Nothing follows on this path until the callback fires.
            CommonPresenter.getAssistBarcodeConvert(checkKey, data.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> bean) {
                    convert = BarcodeUtil.getAssistCodeConvert(bean, finalData.getUnit());
                    setGoodsContext(finalData, convert);
                }
            });
        } else {//完全匹配
            setGoodsContext(data, 1);
        }

    }

    //未匹配当前货物的货位名称，去验证下一位的货物
    private void searchNextPositionGoods(String checkKey) {
        // When scans are limited to the current position, other barcodes are rejected without
        // looking at the next position.
        if (pickSetBean.isScanCurrentPosition()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
            return;
        }
        int matchResult = 0;
        //下一位提醒
        if (!CollectionUtil.isEmpty(nextGoodsList)) {
            for (NewWaveGoodsBean.GoodsListBean data : nextGoodsList) {
                matchResult = BarcodeUtil.matchIntercept(data.getBarcode(), checkKey);
                //条码匹配规则：0:未匹配  1 完全匹配 2 扫描辅助条码
                if (matchResult != 0) {
                    break;
                }
            }
        }

        if (matchResult != 0) {
            // The scan and a snapshot of current picks are kept before moving, so the next
            // position can resume from this key.
            nextSerarchKey = checkKey;
            pickData = getPickGoodsAll();
            nextPosition();
        } else {
            // Clears any key left from an earlier jump.
            nextSerarchKey = "";
            ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
        }
    }

    /**
     * 扫描分栏
     */
    private boolean scanFieldNumber(String checkKey) {
        NewWaveGoodsBean.GoodsListBean data = null;

        //当前选择的商品
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            // If several items are selected, the last one in list order is used.
            if (bean.isSelected()) {
                data = bean;
            }
        }
        if (CollectionUtil.isEmpty(goodsList)) {
            return false;
        }
        //无选择，取第一个
        if (data == null) {
            data = goodsList.get(0);
        }

        //是否匹配到
        boolean match = false;
        //允许拣货
        boolean ok = false;

        List<WaveGoodDetailBean> pickGoodsList = data.getWaveGoodDetailDTOList();
        for (WaveGoodDetailBean entity : pickGoodsList) {
            // The row number is compared as exact text with the raw scan.
            if (!checkKey.equals(String.valueOf(entity.getRowNo()))) continue;
            //此栏已锁定
            if (entity.isUnlock()) {
                match = true;
            } else {
                //记录确认次数
                entity.setConfirmationTmes(entity.getConfirmationTmes() + 1);
                if (entity.getNeedPick() == entity.getConfirmationTmes()) {
                    //确认次数满足拣货次数，锁定此栏
                    entity.setUnlock(true);
                }
                match = true;
                ok = true;
                //拣货一次完成
                break;
            }
        }

        //是否完成扫码 ok=true允许拣货
        if (match && ok) {
            DFSpeeckUtil.speeck(checkKey + Util.getString(R.string.dis_position));
            calculationPickNum(true);
            activityAdapter.notifyDataSetChanged();
        } else if (match) {//此栏已锁定
            Util.playFail();
        }
        // True also for a flagged row, so the scan is used up with a fail sound instead of being
        // tried as a position.
        return match;
    }

    /**
     * 取消定位当前商品
     */
    private void closeBatch() {
        for (NewWaveGoodsBean.GoodsListBean data : goodsList) {
            if (!CollectionUtil.isEmpty(data.getBatchInfoList())) {
                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean tmp : data.getBatchInfoList()) {
                    tmp.setLocking(false);
                }
            }
        }
    }

    //获取主条码匹配的商品
    private List<NewWaveGoodsBean.GoodsListBean> getMainGoodsList(String checkKey) {
        List<NewWaveGoodsBean.GoodsListBean> list = new ArrayList<>();
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            if (checkKey.equalsIgnoreCase(bean.getMainBarcode())) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 查询主条码
     */
    private void searchMainBarcode(String skuId) {
        NewWaveGoodsBean.GoodsListBean data = null;

        // Missing batch and serial flags are filled in only up to the first item with the chosen
        // SKU.
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            //配置是否启用批号管理;
            if (bean.getIsBatch() == null) bean.setIsBatch("0");
            //是否启用序列号管理;
            if (bean.getIsSn() == null) bean.setIsSn("0");
            //选中的商品
            if (bean.getSkuId().equals(skuId)) {
                // Clears the item's confirmation so it goes through goods setup again.
                bean.setConfirmGoods(false);
                data = bean;
                break;
            }
        }

        setGoodsContext(data, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request codes: 1089 is main-barcode goods selection, 102 rechecks robot picking, and
            // 2 returns serial selection.
            if (requestCode == 1089) {
                //选择拣货的主条码
                String skuId = data.getStringExtra("SELECT_GOODS");
                searchMainBarcode(skuId);
            } else if (requestCode == 102) {
                checkRobotPick();
            } else if (requestCode == 2) {
                String snList = data.getStringExtra("snList");
                if (StringUtil.isNotEmpty(snList)) {
                    List<SerialAndSerial2Bean> results = GsonUtil.jsonToList(snList, SerialAndSerial2Bean.class);
                    // A list that fails to parse is treated as an empty selection, which drops
                    // every serial held so far.
                    if (CollectionUtil.isEmpty(results)) {
                        results = new ArrayList<>();
                    }
                    // Net change in picked serials, not a total. For example, 2 serials already
                    // held and 5 now chosen gives +3; choosing fewer than before gives a negative
                    // amount that lowers the pick.
                    final double convert = results.size() - currentGoods.getSnList().size();
                    // results：选择的序列号商品
                    currentGoods.setSnList(results);
                    // Batch pick counts are rebuilt from the chosen serials, so each is reset to
                    // zero and then counted once per serial carrying that batch number.
                    if (CollectionUtil.isNotEmpty(currentGoods.getBatchInfoList())) {
                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : currentGoods.getBatchInfoList()) {
                            bean.setBatchPick(0);
                        }
                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean data1 : currentGoods.getBatchInfoList()) {
                            for (SerialAndSerial2Bean entity : results) {
                                if (ObjectUtil.equals(data1.getBatchNo(), entity.getBatchNo())) {
                                    data1.setBatchPick(data1.getBatchPick() + 1);
                                }
                            }
                        }
                    }
                    doPickGoods(currentGoods, convert, "");
                }
            }
        }
        // Always forwarded, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
