package com.example.distribution.presenter.wave;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.view.WavePickByGoodsView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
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

public class WavePickByGoodsPresenter extends BasePresenter<WavePickByGoodsView> implements View.OnClickListener
{
    /**
     * 波次是否拣货完成
     */
    private boolean isPickOk;
    /**
     * RecyclerView适配器
     */
    private RecyclerViewAdapter activityAdapter;
    /**
     * 所有的商品集合
     */
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    /**
     * 列表子项数据
     */
    private WaveDetailListBean data;
    /**
     * 拣货转换率
     */
    private double convert;
    /**
     * 波次数据
     */
    private WaveBean dataBean;
    /**
     * 打印相关
     */
    private String orderType;
    private HintDialog hintDialog;
    /**
     * 货位号
     */
    private String storageSpace;

    private PickSetBean pickSetBean;

    private NewWaveGoodsBean.GoodsListBean currentGoods;
    /**
     * 缺货商品
     */
    private NewWaveGoodsBean.GoodsListBean outOfStockGoods;
    /**
     * 是否手动触发完成拣货
     */
    private boolean finishByHandMovement;
    /**
     * 是否自动匹配主条码
     */
    private boolean isAutoMatchMainBarcode;
    /**
     * 是否是扫描
     */
    private boolean isScan;

    private boolean isNeedConfirmation;

    private void automaticPick() {
        // A wave with status 2 goes to wavePickGo and returns before dismissing the dialog.
        if (dataBean.getWaveStatus() == 2) {
            wavePickGo();
            return;
        }
        if (pickSetBean.isStorageSpace()) {
            storageSpace = hintDialog.getSearchText();
            // An empty storage space keeps the dialog open so it can be entered.
            if (TextUtils.isEmpty(storageSpace)) {
                ToastUtil.toastFail(getString(R.string.common_input_storage_space));
                return;
            }
        }
        hintDialog.dismiss();
        //完成拣货
        pickGoodsFinish();
    }

    private void search() {
        getView().getScanEditText().setOnScanListener(result -> {
            // The raw scan is kept for quick codes, positions, row numbers and SNs. The
            // intercepted value is used for barcode matching.
            String oldResult = result;
            result = InterceptUtil.interceptBarcode(result);
            // The field is cleared only when interception leaves text, so an empty result stays in
            // the field.
            if (!TextUtils.isEmpty(result)) {
                getView().getScanEditText().setText("");
                scanGoods(result, oldResult);
            }
            return false;
        });
    }

    private void scanGoods(String result, String oldResult) {
        // Quick codes are checked before the status test, so they still work on a wave with status
        // 2.
        if (checkQuickCode(oldResult)) {
            return;
        }
        if (dataBean.getWaveStatus() == 2) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_frequency_picking));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_frequency_picking));
            return;
        }
        isScan = true;
        if (!isAutoMatchMainBarcode) {
            List<NewWaveGoodsBean.GoodsListBean> list = new ArrayList<>();
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                // Matching here compares against the base form of the main barcode;
                // getMainGoodsList later compares against the full main barcode.
                if (result.equalsIgnoreCase(BarcodeUtil.baseBarcode(goodsListBean.getMainBarcode()))) {
                    list.add(goodsListBean);
                }
            }
            // More than one match opens the selection screen; none falls back to the full barcode
            // search.
            if (list.size() > 1) {
                SelectGoodsActivity.start(getView().getActivity(), list);
            } else if (list.size() == 1) {
                setGoodsContext(list.get(0), 1);
            } else {
                searchGoods(result, oldResult);
            }
        } else {
            searchGoods(result, oldResult);
        }
    }

    /**
     * 搜索货位号
     */
    private void searchPosition(String result) {
        if (isNeedConfirmation) {
            boolean isScanJumpBit = false;
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                if (result.equalsIgnoreCase(goodsListBean.getPositionName())) {
                    goodsListBean.setConfirmPosition(true);
                    isScanJumpBit = true;
                } else {
                    goodsListBean.setConfirmPosition(false);
                }
            }
            // An unmatched scan has already cleared every flag above. If the current goods still
            // reports confirmed, its position is restored on all items sharing its positionsId and
            // named in the message.
            if (!isScanJumpBit) {
                for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                    if (goodsListBean.getPositionsId().equals(currentGoods.getPositionsId())) {
                        if (currentGoods.isConfirmPosition()) {
                            goodsListBean.setConfirmPosition(true);
                        }
                    }
                }
                if (currentGoods.isConfirmPosition()) {
                    ToastUtil.toastFail(String.format(Util.getString(R.string.dis_no_indication_of_this_item_tip), currentGoods.getPositionName()));
                } else {
                    ToastUtil.toastFail(getString(R.string.dis_check_position_fail));
                }
                return;
            } else {
                ToastUtil.toastSuccess(getString(R.string.dis_check_position_success));
            }
        }

        //自动拣货：扫描货位后，单品直接拣满，多品提示
        if (pickSetBean.isAutomaticPicking()) {
            NewWaveGoodsBean.GoodsListBean positionGoods = null;
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                if (result.equalsIgnoreCase(goodsListBean.getPositionName())) {
                    positionGoods = goodsListBean;
                    break;
                }
            }
            // Null (no such position) and multi-goods positions both get the same tip; only a
            // single-goods position is filled.
            if (positionGoods == null || "1".equals(positionGoods.getIsMultiGoods())) {
                ToastUtil.toastFail(Util.getString(R.string.dis_not_one_item_tip));
            } else {
                searchPositionPick(positionGoods);
            }
        }
        //货位跳转
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType()) || pickSetBean.isAutomaticPicking() || isNeedConfirmation) {
            NewWaveGoodsBean.GoodsListBean positionGoods = null;
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                if (result.equalsIgnoreCase(goodsListBean.getPositionName())) {
                    //如果扫描货位扫描下一个商品，确定校验是否拣货完成
                    if (checkPositionPick()) {
                        return;
                    }
                    // The first item at the scanned position is the fallback; the first one not
                    // yet fully picked replaces it and ends the search.
                    if (positionGoods == null) {
                        positionGoods = goodsListBean;
                    }
                    if (!DoubleUtil.equals(goodsListBean.getNeedPick(), goodsListBean.getPickCount())) {
                        positionGoods = goodsListBean;
                        break;
                    }
                }
            }
            if (positionGoods != null) {
                currentGoods = positionGoods;
                jumpGoods(positionGoods);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
            }
            activityAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
        }
    }

    /**
     * 跳转商品
     */
    private void jumpGoods(NewWaveGoodsBean.GoodsListBean goodsListBean) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getView().getRecyclerView().getLayoutManager();
        // Without a layout manager, neither scrolling nor the selection change happens.
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(goodsListBean.getPosition(), 0);
            for (NewWaveGoodsBean.GoodsListBean goodsListBean1 : goodsList) {
                goodsListBean1.setSelected(false);
            }
            goodsListBean.setSelected(true);
            Util.playSuccess();
        }
    }

    /**
     * Totals cover the current goods' position, not the scanned one. Out-of-stock items count as
     * fully picked and non-positive counts are ignored. For needs 3 and 2, with one out of stock
     * and one item picked once, need is 5 and pick is 4, so the jump is blocked.
     */
    private boolean checkPositionPick() {
        if (pickSetBean.isJumpBitByBit()) {
            double need = 0;
            double pick = 0;
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                if (currentGoods.getPositionsId().equalsIgnoreCase(goodsListBean.getPositionsId())) {
                    if (goodsListBean.isOutOfStock()) {
                        pick += goodsListBean.getNeedPick();
                    } else if (goodsListBean.getPickCount() > 0) {
                        pick += goodsListBean.getPickCount();
                    }
                    need += goodsListBean.getNeedPick();
                }
            }
            if (!DoubleUtil.equals(need, pick)) {
                ToastUtil.toastFail(R.string.dis_position_goods_un_pick_finish);
                return true;
            }
        }
        return false;
    }

    /**
     * 货位拣货
     */
    private void searchPositionPick(NewWaveGoodsBean.GoodsListBean positionGoods) {
        // Fills the goods, every batch, every wave detail and every goods detail up to their
        // needed amounts in one step.
        positionGoods.setPickCount(positionGoods.getNeedPick());
        if (!CollectionUtil.isEmpty(positionGoods.getBatchInfoList())) {
            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : positionGoods.getBatchInfoList()) {
                batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
            }
        }
        if (!CollectionUtil.isEmpty(positionGoods.getWaveDetailList())) {
            for (WaveDetailListBean bean : positionGoods.getWaveDetailList()) {
                bean.setPickCount(bean.getNeedPick());
            }
        }
        if (!CollectionUtil.isEmpty(positionGoods.getWaveGoodDetailDTOList())) {
            for (WaveGoodDetailBean bean : positionGoods.getWaveGoodDetailDTOList()) {
                bean.setPickCount(bean.getNeedPick());
            }
        }
        SoundUtil.playSuccess();
        activityAdapter.notifyDataSetChanged();
        //进度条
        setProgressBar();
    }

    /**
     * Any recognised quick code returns true, even when printing is refused, so the scan is never
     * treated as a goods barcode. A disabled feature or an unknown code returns false.
     */
    private boolean checkQuickCode(String result) {
        boolean isOk = false;
        if (pickSetBean.isEnableQuickCode()) {
            if (result.equalsIgnoreCase(pickSetBean.getCompletePicking())) {
                finishByHandMovement = true;
                outOfStockGoods(2);
            } else if (result.equalsIgnoreCase(pickSetBean.getSuspendedPicking())) {
                outOfStockGoods(1);
            } else if (result.equalsIgnoreCase(pickSetBean.getReset())) {
                resetPosition();
            } else if (result.equalsIgnoreCase(pickSetBean.getLogisticsBill())) {
                // isPickOk and orderType are set before the print check, so they change even when
                // printing is refused.
                isPickOk = false;
                orderType = "仅物流单";
                if (isPrint()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_wave_type_no_print));
                    return true;
                }
                startPrintWave();
            } else if (result.equalsIgnoreCase(pickSetBean.getInvoice())) {
                isPickOk = false;
                orderType = "仅发货单";
                if (isPrint()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_wave_type_no_print));
                    return true;
                }
                startPrintWave();
            } else {
                return false;
            }
            isOk = true;
        }
        return isOk;
    }

    private void searchGoods(String result, String oldResult) {
        if (CollectionUtil.isEmpty(goodsList)) {
            return;
        }
        if (!checkThisPositionGoods(result)) {
            return;
        }
        boolean isSn = false;
        NewWaveGoodsBean.GoodsListBean goodsListBean = null;
        int type = 0;
        for (NewWaveGoodsBean.GoodsListBean GoodsListBean : goodsList) {
            if (GoodsListBean.getIsSn() == null) {
                GoodsListBean.setIsSn("0");
            }
            if ("1".equals(GoodsListBean.getIsSn())) {
                isSn = true;
            }
            type = BarcodeUtil.matchIntercept(GoodsListBean.getBarcode(), result);
            if (type != 0) {
                //是否需要确保校验货位
                if (pickSetBean.isScanCurrentPosition()) {
                    //如果货位不同，取下一个商品，并视为未匹配
                    if (!currentGoods.getPositionsId().equals(GoodsListBean.getPositionsId())) {
                        // A match at another position is reset to "no match" so it cannot reach
                        // the picking branch.
                        type = 0;
                        continue;
                    }
                } else if (isNeedConfirmation) {
                    if (!GoodsListBean.isConfirmPosition()) {
                        type = 0;
                        continue;
                    }
                }
                // A fully picked match is only remembered and the search goes on, so a later
                // unfinished item with the same barcode wins. With current-position checking, a
                // match here is always at the current position, so the scan is refused.
                if (DoubleUtil.equals(GoodsListBean.getPickCount(), GoodsListBean.getNeedPick())) {
                    if (pickSetBean.isScanCurrentPosition()) {
                        if (currentGoods.getPositionsId().equals(GoodsListBean.getPositionsId())) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                            return;
                        }
                    } else {
                        goodsListBean = GoodsListBean;
                        continue;
                    }
                }
                goodsListBean = GoodsListBean;
                // type keeps the match result of the last item visited. A remembered fully picked
                // item gives the over-pick message only when no later item matched; if it was the
                // last match, it is picked again.
                break;
            }
        }
        // Here the loop ran over every item, so isSn is true when any goods uses SNs.
        if (type == 0) {
            if (goodsListBean != null) {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            } else {
                List<NewWaveGoodsBean.GoodsListBean> list = getMainGoodsList(result);
                if (list.size() > 0) {
                    if (list.size() == 1) {
                        setGoodsContext(list.get(0), 1);
                    } else {
                        // Among several main-barcode matches, the first one with quantity left is
                        // picked. If none has any left, batch locks are released after the
                        // message.
                        for (NewWaveGoodsBean.GoodsListBean goodsListBean1 : list) {
                            if ((goodsListBean1.getNeedPick() - goodsListBean1.getPickCount()) != 0) {
                                goodsListBean = goodsListBean1;
                                break;
                            }
                        }
                        if (goodsListBean != null) {
                            setGoodsContext(goodsListBean, 1);
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                            closeBatch();
                        }
                    }
                } else {
                    // In column-confirm mode the raw scan is first tried as a row number, and only
                    // an unmatched one falls through to position or SN handling.
                    if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                        if (!scanFieldNumber(oldResult)) {
                            if (type == 0) {
                                if (!isSn) {
                                    searchPosition(oldResult);
                                } else {
                                    getPickSn(oldResult);
                                }
                            }
                        }
                    } else {
                        if (!isSn) {
                            searchPosition(oldResult);
                        } else {
                            getPickSn(oldResult);
                        }
                    }
                }
            }
        } else {
            if (type == 2) {
                // Copied into a local for use inside the async callback. The ratio from the
                // assist-barcode lookup replaces the default of 1 used for plain matches.
                NewWaveGoodsBean.GoodsListBean data = goodsListBean;
                CommonPresenter.getAssistBarcodeConvert(result, goodsListBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> bean) {
                        convert = BarcodeUtil.getAssistCodeConvert(bean, data.getUnit());
                        setGoodsContext(data, convert);
                    }
                });
            } else {
                setGoodsContext(goodsListBean, 1);
            }
        }
    }

    private boolean checkThisPositionGoods(String result) {
        // With confirmation on, the barcode must belong to an already confirmed item. If nothing
        // is confirmed yet, the scan is treated as a position, and false stops the goods search
        // either way.
        if (isNeedConfirmation) {
            boolean isConfirmPosition = false;
            boolean isScanThisPosition = false;
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                if (goodsListBean.isConfirmPosition()) {
                    isConfirmPosition = true;
                    int isSb = BarcodeUtil.matchIntercept(goodsListBean.getBarcode(), result);
                    if (isSb != 0) {
                        isScanThisPosition = true;
                        break;
                    }
                }
            }
            if (isConfirmPosition) {
                if (!isScanThisPosition) {
                    ToastUtil.toastFail(String.format(Util.getString(R.string.dis_no_indication_of_this_item_tip), currentGoods.getPositionName()));
                    return false;
                }
            } else {
                searchPosition(result);
                return false;
            }
        }
        return true;
    }

    private boolean scanFieldNumber(String result) {
        NewWaveGoodsBean.GoodsListBean pickGoodsListBean = null;
        // The last selected item wins; with nothing selected, the first item is used.
        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            if (goodsListBean.isSelected()) {
                pickGoodsListBean = goodsListBean;
            }
        }
        if (CollectionUtil.isEmpty(goodsList)) {
            return false;
        }
        if (pickGoodsListBean == null) {
            pickGoodsListBean = goodsList.get(0);
        }
        boolean isScanColumn = false;
        boolean isOk = false;
        for (WaveGoodDetailBean waveGoodDetailBean : pickGoodsListBean.getWaveGoodDetailDTOList()) {
            if (result.equals(String.valueOf(waveGoodDetailBean.getRowNo()))) {
                isScanColumn = true;
                if (waveGoodDetailBean.isUnlock()) {
                    continue;
                }
                waveGoodDetailBean.setConfirmationTmes(waveGoodDetailBean.getConfirmationTmes() + 1);
                // Each scan of a row adds one confirmation. With needPick 3 the third scan unlocks
                // the row, and later scans skip it.
                if (waveGoodDetailBean.getNeedPick() == waveGoodDetailBean.getConfirmationTmes()) {
                    waveGoodDetailBean.setUnlock(true);
                }
                isOk = true;
                break;
            }
        }
        if (isScanColumn && isOk) {
            DFSpeeckUtil.speeck(result + Util.getString(R.string.dis_position));
            setProgressBar();
            activityAdapter.notifyDataSetChanged();
        } else if (isScanColumn) {
            Util.playFail();
        }
        return isScanColumn;
    }

    /**
     * 解除批次锁定
     */
    private void closeBatch() {
        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                    batchInfoListBean.setLocking(false);
                }
            }
        }
    }

    /**
     * 获取主条码列表
     */
    private List<NewWaveGoodsBean.GoodsListBean> getMainGoodsList(String result) {
        List<NewWaveGoodsBean.GoodsListBean> list = new ArrayList<>();
        for (NewWaveGoodsBean.GoodsListBean GoodsListBean : goodsList) {
            if (result.equalsIgnoreCase(GoodsListBean.getMainBarcode())) {
                list.add(GoodsListBean);
            }
        }
        return list;
    }

    private void searchMainBarcode(String skuId) {
        NewWaveGoodsBean.GoodsListBean goodsListBean = null;
        for (NewWaveGoodsBean.GoodsListBean goodsBean : goodsList) {
            // Null isBatch and isSn become "0", but only on items visited up to the matching SKU.
            // With no match, null is passed on.
            if (goodsBean.getIsBatch() == null) {
                goodsBean.setIsBatch("0");
            }
            if (goodsBean.getIsSn() == null) {
                goodsBean.setIsSn("0");
            }
            if (goodsBean.getSkuId().equals(skuId)) {
                goodsBean.setConfirmGoods(false);
                goodsListBean = goodsBean;
                break;
            }
        }
        setGoodsContext(goodsListBean, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1089) {
                searchMainBarcode(data.getStringExtra("SELECT_GOODS"));
            } else if (requestCode == 102) {
                checkRobotPick();
            } else if (requestCode == 2) {
                String snList = data.getStringExtra("snList");
                if (StringUtil.isNotEmpty(snList)) {
                    List<SerialAndSerial2Bean> beanList = GsonUtil.jsonToList(snList, SerialAndSerial2Bean.class);
                    if (CollectionUtil.isEmpty(beanList)) {
                        beanList = new ArrayList<>();
                    }
                    // The new SN list replaces the old one, so only the difference is picked. With
                    // 3 SNs held and 5 returned, 2 are picked; returning fewer gives a negative
                    // count. This must run before setSnList, which drops the old size.
                    double pickCount = beanList.size() - currentGoods.getSnList().size();
                    currentGoods.setSnList(beanList);
                    if (CollectionUtil.isNotEmpty(currentGoods.getBatchInfoList())) {
                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : currentGoods.getBatchInfoList()) {
                            batchInfoListBean.setBatchPick(0);
                        }
                        // Batch picks are rebuilt from the returned SN list rather than adjusted.
                        // Each SN adds one to the batch with the same batchNo, so two SNs of batch
                        // A give A a batchPick of 2.
                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : currentGoods.getBatchInfoList()) {
                            for (SerialAndSerial2Bean serialAndSerial2Bean : beanList) {
                                if (ObjectUtil.equals(batchInfoListBean.getBatchNo(), serialAndSerial2Bean.getBatchNo())) {
                                    batchInfoListBean.setBatchPick(batchInfoListBean.getBatchPick() + 1);
                                }
                            }
                        }
                    }
                    doPickGoods(currentGoods, pickCount, "");
                }
            }
        }
        // The parent handler runs after the local handling and also gets non-OK results.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
