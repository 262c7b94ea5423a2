package com.example.distribution.presenter.wavetask;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavetask.WaveTaskPickAdapter;
import com.example.distribution.bean.wavetask.GoodsListBean;
import com.example.distribution.bean.wavetask.GoodsTaskDetailBean;
import com.example.distribution.bean.wavetask.PackNoLogisticNoBean;
import com.example.distribution.bean.wavetask.WaveTaskPosBean;
import com.example.distribution.bean.wavetask.WaveTaskSetBean;
import com.example.distribution.view.WaveTaskPickView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import java.util.ArrayList;
import java.util.List;

public class WaveTaskPresenter extends BasePresenter<WaveTaskPickView> implements View.OnClickListener {

    private GoodsTaskDetailBean addSnDetailBean;
    private GoodsListBean addSnGoodsBean;
    private WaveTaskSetBean waveTaskSetBean;
    private WaveTaskPosBean waveTaskPosBean;
    private List<WaveTaskPosBean> posBeanList;
    private List<GoodsListBean> goodsList;
    private WaveTaskPickAdapter waveTaskPickAdapter;
    private double processAmount;
    private boolean isConfirmPosition;
    private boolean pickConfirmByLane;
    private boolean isAutoMatchMainBarcode;
    protected boolean isAllowPickExceed;
    private boolean resultPosition;
    private boolean isNeedConfirmation;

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
                ToastUtil.toastSuccess(getString(R.string.dis_check_position_success));
                // Setting the flag before setConfirmPositionHint is required, because the hint is
                // chosen from isConfirmPosition.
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
            // A scan that unlocks lane details is used up here; anything else falls through to
            // barcode matching.
            if (confirmLane(searchKey)) {
                return;
            }
        }
        // Goods and headquarters barcodes are matched on the intercepted barcode, while position
        // names, lanes and quick codes use the raw scan.
        String barcode = InterceptUtil.interceptBarcode(searchKey);
        //匹配到条码的商品列表
        List<GoodsListBean> matchGoods = new ArrayList<>();
        boolean isExcessive = false;
        //还没有找到已解锁的车道
        boolean laneUnLock = true;
        for (GoodsListBean goodsListBean : goodsList) {
            // Type 0 means no match, 1 a goods barcode and 2 an auxiliary barcode.
            int type = BarcodeUtil.matchIntercept(goodsListBean.getSkuBarcode(), barcode);
            if (type != 0) {
                matchGoods.add(goodsListBean);
                // In accurate-store, by-goods mode, a fully picked line is skipped and flagged, so
                // a later line with the same barcode can take the scan.
                if (DFCacheHelper.isStoreAccurate() && "byGoods".equals(waveTaskSetBean.getPickMode())) {
                    if (goodsListBean.getProcessAmount() >= goodsListBean.getGoodsAmount()) {
                        isExcessive = true;
                        continue;
                    }
                    if (pickConfirmByLane) {
                        //已解锁的明细是否都已拣完
                        boolean laneFinished = true;
                        // If no detail is unlocked, laneFinished stays true and the line counts as
                        // finished; laneUnLock stays true to show that no lane was opened.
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
                // Only the first matching line that can still be picked is handled, because the
                // return below ends the loop.
                if (type == 1) {
                    //商品条码
                    wavePick(goodsListBean, 1);
                } else {
                    //辅助条码
                    CommonPresenter.getAssistBarcodeConvert(barcode, goodsListBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> bean) {
                            // The auxiliary barcode is converted to a quantity in the goods unit,
                            // and the pick happens later in this callback.
                            double doNo = BarcodeUtil.getAssistCodeConvert(bean, goodsListBean.getUnit());
                            wavePick(goodsListBean, doNo);
                        }
                    });
                }
                return;
            }
        }
        // This is reached only when every matched line was skipped as finished, so matchGoods
        // holds all of them.
        if (isExcessive) {//超拣
            if (isAllowPickExceed && matchGoods.size() > 0) {
                final GoodsListBean goodsListBean = matchGoods.get(0);
                // The barcode type is taken from the first match only, and the exceed dialog still
                // receives every match.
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
                // laneUnLock still true means no matched line had an unlocked detail, so the user
                // is asked to confirm a lane first.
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
        if (mainGoodsList.size() <= 0) {
            int i = 0;
            boolean match = false;
            // i follows the list index, because the ViewPager pages are in posBeanList order.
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
        if (goodsList == null || goodsList.size() == 0) {
            return false;
        }
        // A package logistic number takes priority: every detail is relocked, and only details
        // holding that number with a non-null packSkuId are unlocked.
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
        // The first detail that matches decides lockType, checking its logistic numbers, then the
        // order number, then the row number. break loop leaves both loops.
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
                    if (lockType != -1) {
                        break loop;
                    }
                }
            }
        }
        //先重置所有明细，再按匹配类型解锁对应明细
        if (lockType != -1) {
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
            waveTaskPickAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 是否匹配包裹物流单号
     */
    private boolean matchPackLogistic(String searchKey) {
        for (GoodsListBean bean : goodsList) {
            List<GoodsTaskDetailBean> detailBeanList = bean.getTaskDetailList();
            if (detailBeanList != null) {
                for (GoodsTaskDetailBean detailBean : detailBeanList) {
                    List<PackNoLogisticNoBean> snLogisticNoBeanList = detailBean.getPackSkuLogisticInfoDTOList();
                    if (null != snLogisticNoBeanList) {
                        for (PackNoLogisticNoBean snLogisticNoBean : snLogisticNoBeanList) {
                            if (searchKey.equalsIgnoreCase(snLogisticNoBean.getPackLogisticNo())) {
                                // A logistic match counts only when a packSkuId is present.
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
        // The key is a skuId returned from the goods selection screen, compared exactly. If
        // nothing matches, nothing happens.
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
        // In auto mode the first line whose picked amount differs from its goods amount is picked.
        // If all are equal, it either offers the exceed dialog or rejects the scan.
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
     * The comparison ignores case and can return several lines that share one headquarters
     * barcode.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1089 carries the skuId chosen in the goods selection screen under the
            // SELECT_GOODS extra.
            if (requestCode == 1089) {
                String skuId = data.getStringExtra("SELECT_GOODS");
                searchMainBarcode(skuId);
            } else if (requestCode == 2) {
                // The pending SN target is read and cleared before the null check, so one result
                // cannot be applied twice.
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
                syncAllSn();
                List<GoodsTaskDetailBean> pickDetailBeanList = goodsListBean.getTaskDetailList();
                // The picked amount is rebuilt from every detail as oldProcessAmount plus its SN
                // count. For example, details with old amounts 1 and 0 and SN lists of 2 and 2
                // give 3 + 2 = 5.
                goodsListBean.setProcessAmount(0.0);
                if (pickDetailBeanList != null) {
                    for (GoodsTaskDetailBean detailBean : pickDetailBeanList) {
                        detailBean.setProcessAmount(detailBean.getOldProcessAmount() + detailBean.getProcessSnList().size());
                        goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + detailBean.getProcessAmount());
                    }
                }
                // Only the change is added to the overall total. If the old amount was 3 and the
                // new one is 5, processAmount grows by 2.
                double addAmount = goodsListBean.getProcessAmount() - oldAmount;
                processAmount += addAmount;
                Util.playSuccess();
                setProgressBar();
                if (waveTaskSetBean.isNeedPick()) {
                    DFSpeeckUtil.speeck(CountUtil.countToStr(goodsListBean.getGoodsAmount()) + goodsListBean.getUnit());
                }
                judgeTheNextGoods(goodsListBean);
                waveTaskPickAdapter.notifyDataSetChanged();
            }
        }
    }

    private void checkQuickCode(String searchKey) {
        // Quick codes are compared, ignoring case, only when enabled. Each one returns after
        // running its action.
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
        // If any line in the task is SN-managed ("1"), an unmatched scan is handled as a serial
        // number; otherwise it is checked as a box code.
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


}
