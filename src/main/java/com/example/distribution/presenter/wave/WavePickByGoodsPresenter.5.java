package com.example.distribution.presenter.wave;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.ConfirmByGoodsAdapter;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.view.WavePickByGoodsView;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CustomLinearLayoutManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import java.util.List;

/**
 * 按商品波次拣货
 */
public class WavePickByGoodsPresenter extends BasePresenter<WavePickByGoodsView> implements View.OnClickListener {


    //  当前商品的批次集合
    private List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchList;
    private BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder> batchAdapter;
    // 是否需要先确认库位
    private boolean isNeedConfirmation;
    private WaveBean dataBean;
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
    private List<WaveDetailListBean> waveDetailList;
    private List<WaveGoodDetailBean> waveGoodsDetailList;
    // 是否允许选择采购单位
    private boolean allowSelectStorageUnit;
    private ConfirmByGoodsAdapter byGoodsAdapter;
    private RecyclerViewAdapter activityAdapter;
    private boolean pickCountAddByScan;
    private PickSetBean pickSetBean;
    private double convert;

    private void setBatchAdapter(RecyclerView recyclerView, final NewWaveGoodsBean.GoodsListBean bean) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
        batchAdapter = new BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder>(R.layout.dis_item_wave_batch, batchList) {
            @Override
            protected void convert(BaseViewHolder helper, final NewWaveGoodsBean.GoodsListBean.BatchInfoListBean item) {
                helper.setText(R.id.tv_batch, item.getBatchNo());
                // 总数：仓位总共拣货数

                helper.setText(R.id.et_goods_num, allowSelectStorageUnit ? CountUtil.countToStr(Double.valueOf(BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), item.getBatchPick())))
                        : CountUtil.countToStr(Double.valueOf(item.getBatchPick())));
                helper.setText(R.id.tv_all_num, new StringBuilder().append("  /  ").append(allowSelectStorageUnit ? CountUtil.countToStr(Double.valueOf(BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), item.getBatchAmount())))
                        : CountUtil.countToStr(Double.valueOf(item.getBatchAmount()))).toString());
                // 非批次商品隐藏批次锁
                if ("0".equals(bean.getIsBatch())) {
                    helper.setVisible(R.id.iv_batch_lock, false);
                }
                // 锁是否打开
                if ("1".equals(bean.getIsBatch()) && item.isLocking()) {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
                } else {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                }
                //拣货完成
                if (item.getBatchPick() >= item.getBatchAmount()) {
                    // Green once the picked amount reaches or exceeds the batch amount; red
                    // otherwise.
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                } else {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
                }
                helper.getView(R.id.tv_batch_detail).setOnClickListener((View v) -> {
                    // 查看拣货批次明细
                    BatchDetailUtil.showBatchDetail(getView().getActivity(),item.getBatchNo(),bean.getSkuId(), dataBean.getOwnerId());
                });

                // When the wave status is 2, no lock listener is attached, so the lock cannot be
                // toggled.
                if (dataBean.getWaveStatus() != 2) {
                    helper.getView(R.id.iv_batch_lock).setOnClickListener(v -> {
                        // Falls back to the batch list of the goods entry with the same skuId, so
                        // the unlock loop below has a list to work on.
                        if (batchList == null || batchList.size() == 0) {
                            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                                if (goodsListBean.getSkuId().equals(bean.getSkuId())) {
                                    batchList = goodsListBean.getBatchInfoList();
                                    break;
                                }
                            }
                        }
                        // At most one batch is locked at a time. Locking one batch clears the lock
                        // on every other batch first.
                        if (item.isLocking()) {

                            item.setLocking(false);
                        } else {
                            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : batchList) {
                                batchInfoListBean.setLocking(false);
                            }
                            item.setLocking(true);
                        }
                        batchAdapter.notifyDataSetChanged();
                    });
                }
                // 需先确认库位或商品已确认时，禁用数量编辑
                if ((!TextUtils.isEmpty(bean.getSkuBarcode()) && isNeedConfirmation && !bean.isConfirmPosition()) || bean.isConfirmGoods()) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                } else {
                    // 是否需要加数强制扫描
                    boolean haveDisable = pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(bean.getNeedPick());
                    if (haveDisable) {
                        helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                    }
                    helper.getView(R.id.et_goods_num).setOnClickListener((View v) -> {
                        // Status 2 ignores taps even though the listener is attached.
                        if (dataBean.getWaveStatus() == 2) {
                            return;
                        }

                        if(haveDisable){
                            ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                            return;
                        }
                        double goodsNum, bigGoods, batchGoods, selectBatchNo;
                        // 拣货数大于0，直接使用；否则，默认需拣数量
                        selectBatchNo = (item.getBatchPick() == 0 ? item.getBatchAmount() : item.getBatchPick());
                        if (allowSelectStorageUnit) {
                            goodsNum = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), selectBatchNo);
                            bigGoods = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), item.getBatchAmount());
                            batchGoods = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), item.getOldBatchPick());
                        } else {
                            bigGoods = item.getBatchAmount();
                            batchGoods = item.getOldBatchPick();
                            goodsNum = selectBatchNo;
                        }
                        double needNouCount = goodsNum;
                        double allNeedCount = bigGoods;
                        double oldBatckCount = batchGoods;
                        DialogUtil.setCount(getView().getActivity(), goodsNum, bigGoods,
                                batchGoods, Util.getString(R.string.dis_pick_number_less_than_prompt), Util.getString(R.string.dis_pick_number_over_cue), (Double count) -> {
                                    // With the serial-code switch on, the count may not drop below
                                    // the number of serial codes already recorded for this batch.
                                    // count is compared exactly as entered.
                                    if (GrayScaleCache.isStockPositionSnWhite() && "1".equals(bean.getIsSn()) && CollectionUtil.isNotEmpty(bean.getSnList())) {
                                        double batchBtn=0;
                                        for (SerialAndSerial2Bean serialAndSerial2Bean : bean.getSnList()) {
                                          if( ObjectUtil.equals(item.getBatchNo(),serialAndSerial2Bean.getBatchNo())){
                                                batchBtn=batchBtn+1;
                                            }
                                        }
                                        if (count < batchBtn) {
                                            ToastUtil.toastFail("请至唯一码界面删除唯一码以减少数量");
                                            return;
                                        }
                                    }
                                    double pickCount;
                                    if (allowSelectStorageUnit) {
                                        // The dialog shows values converted into the selected
                                        // unit. When the entered count equals one of those
                                        // prefilled values, the exact base-unit value is used so
                                        // the conversion is not rounded twice.
                                        if (count == needNouCount) {
                                            pickCount = selectBatchNo;
                                        } else if (count == allNeedCount) {
                                            pickCount = item.getBatchAmount();
                                        } else if (count == oldBatckCount) {
                                            pickCount = item.getOldBatchPick();
                                        } else if (needNouCount != 0 && !NumberUtil.isInteger(count)) {
                                            double diffPrice = DoubleUtil.sub(count, needNouCount);
                                            pickCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), diffPrice) + selectBatchNo;
                                        } else {
                                            // Otherwise the whole entry is converted from the
                                            // selected unit back into the base unit.
                                            pickCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(),count);
                                        }
                                    } else {
                                        pickCount = count;
                                    }
                                    // pickCount is the full batch quantity in the base unit, not a
                                    // difference from the current pick.
                                    wavePick(bean, pickCount, item.getBatchNo());
                                });
                    });
                }
            }
        };
        recyclerView.setAdapter(batchAdapter);
    }

    private void initAdapter(RecyclerView recyclerView, NewWaveGoodsBean.GoodsListBean bean) {

        // Four cells per row. Vertical scrolling is off, so the grid never scrolls on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new BaseQuickAdapter<WaveDetailListBean, BaseViewHolder>(R.layout.dis_item_text_list, waveDetailList) {

            @Override
            protected void convert(BaseViewHolder helper, WaveDetailListBean item) {
                helper.setText(R.id.tv_row_no, "" + item.getRowNo());
                helper.setText(R.id.tv_goods_num, allowSelectStorageUnit ? CountUtil.countToStr(Double.valueOf(BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), item.getNeedPick())))
                        : CountUtil.countToStr(Double.valueOf(item.getNeedPick())));
                if (item.isOutOfStock()) {
                    helper.setTextColor(R.id.tv_row_no, ContextCompat.getColor(getView().getActivity(), R.color.tv_red));
                    helper.setTextColor(R.id.tv_goods_num, ContextCompat.getColor(getView().getActivity(), R.color.tv_red));
                    helper.setBackgroundRes(R.id.tv_row_no, R.drawable.common_bg_text_circle_red);

                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initByGoodsAdapter(RecyclerView recyclerView, final NewWaveGoodsBean.GoodsListBean goodsListBean) {

        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getView().getActivity()));
        int lastWaveStatus = dataBean.getWaveStatus();
        // Any of these conditions makes the adapter behave as in status 2, the status this class
        // treats as not editable.
        lastWaveStatus = (isNeedConfirmation && !goodsListBean.isConfirmPosition()) || pickCountAddByScan ? 2 : lastWaveStatus;
        lastWaveStatus =  goodsListBean.isConfirmGoods() ? 2: lastWaveStatus;

        byGoodsAdapter = new ConfirmByGoodsAdapter(waveGoodsDetailList, lastWaveStatus, goodsListBean.isConfirmGoods());


        if (allowSelectStorageUnit) {
            byGoodsAdapter.setWaveGoodsByUnit(goodsListBean);
        }
        recyclerView.setAdapter(byGoodsAdapter);
        byGoodsAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter1, View view, int position) -> {
            // position comes from byGoodsAdapter, which is built on waveGoodsDetailList. This
            // lookup assumes that list and this DTO list share positions.
            WaveGoodDetailBean goodDetailBean = goodsListBean.getWaveGoodDetailDTOList().get(position);
            if (view.getId() == R.id.tv_goods_num) {
                if(goodsListBean.isConfirmGoods()){
                    ToastUtil.toastFail(Util.getString(R.string.common_receive_scan_goods) );
                    return;
                }
                double goodsNum, bigGoods, batchGoods;
                double selectBatchNo = (goodDetailBean.getPickCount() == 0 ? goodDetailBean.getNeedPick() : goodDetailBean.getPickCount());
                if (allowSelectStorageUnit) {
                    goodsNum = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), selectBatchNo);
                    bigGoods = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodDetailBean.getNeedPick());
                    batchGoods = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodDetailBean.getOldPickCount());
                } else {
                    bigGoods = goodDetailBean.getNeedPick();
                    batchGoods = goodDetailBean.getOldPickCount();
                    goodsNum = selectBatchNo;
                }
                double all = bigGoods;
                double selfNum = goodsNum;
                double oldNum = batchGoods;
                DialogUtil.setCount(getView().getActivity(), goodsNum, bigGoods, batchGoods,
                        Util.getString(R.string.dis_pick_number_less_than_prompt), Util.getString(R.string.dis_pick_number_over_cue), (Double count) -> {
                            double batchNoCount;
                            if (allowSelectStorageUnit) {
                                if (count == selfNum) {
                                    batchNoCount = selectBatchNo;
                                } else if (count == all) {
                                    batchNoCount = goodDetailBean.getNeedPick();
                                } else if (count == oldNum) {
                                    batchNoCount = goodDetailBean.getOldPickCount();
                                } else if (selfNum != 0 && !NumberUtil.isInteger(count)) {
                                    double diffPrice = DoubleUtil.sub(count, selfNum);
                                    batchNoCount = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getSelectUnit(), goodsListBean.getUnit(), diffPrice) + selectBatchNo;
                                } else {
                                    batchNoCount = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getSelectUnit(), goodsListBean.getUnit(),count);
                                }
                            } else {
                                batchNoCount = count;
                            }
                            // Passes the difference from the current pick, because wavePickByGoods
                            // adds its amount to the existing counts.
                            wavePickByGoods(goodsListBean, batchNoCount - goodDetailBean.getPickCount(), position, true);
                        });
            } else if (view.getId() == R.id.cb_batch_lock) {
                // Toggles the detail's flag and refreshes the outer goods list, not
                // byGoodsAdapter.
                goodDetailBean.setUnlock(!goodDetailBean.isUnlock());
                activityAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 逐件扫描拣货
     */
    private void wavePickByGoods(NewWaveGoodsBean.GoodsListBean goodsListBean, double pickCount, int position, boolean isSetLock) {
        // Any pick clears the goods confirmation, which re-enables count editing in the batch
        // list.
        goodsListBean.setConfirmGoods(false);
        // The detail list is only updated when it has an entry at position.
        // getWaveGoodDetailDTOList must always have one.
        if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList()) && goodsListBean.getWaveDetailList().size() > position) {
            goodsListBean.setPickCount(goodsListBean.getPickCount() + pickCount);
            WaveDetailListBean waveDetailListBean = goodsListBean.getWaveDetailList().get(position);
            goodsListBean.getWaveDetailList().get(position).setPickCount(waveDetailListBean.getPickCount() + pickCount);
        }
        WaveGoodDetailBean waveGoodDetailBean = goodsListBean.getWaveGoodDetailDTOList().get(position);
        goodsListBean.getWaveGoodDetailDTOList().get(position).setPickCount(waveGoodDetailBean.getPickCount() + pickCount);
        // A detail that is now exactly full is flagged, but only for manual entries. Scans pass
        // isSetLock false. Flagged details are skipped when scans are spread in pickByGoods.
        if (goodsListBean.getWaveGoodDetailDTOList().get(position).getPickCount() == goodsListBean.getWaveGoodDetailDTOList().get(position).getNeedPick()) {
            if (isSetLock) {
                goodsListBean.getWaveGoodDetailDTOList().get(position).setUnlock(true);

            }
        }

        // 语音播报
        if ((pickSetBean.isVoiceBroadcast() && pickSetBean.isField()) || pickSetBean.getFieldBroadcast() == 1) {
            if (pickSetBean.getGoodsScanType().equals("逐件扫描")) {
                // Per-item scanning announces the row and a single unit. Other modes announce
                // every row with its needed amount.
                DFSpeeckUtil.speeck(goodsListBean.getWaveGoodDetailDTOList().get(position).getRowNo() + Util.getString(R.string.dis_position) + Util.getString(R.string.common_one) + (!pickSetBean.isUnit() ? "" : goodsListBean.getUnit()));
            } else {
                DFSpeeckUtil.speeck(getGoodsAllRowAndCount(goodsListBean));
            }
        }
        // 设置当前进度
        setProgressBar();
        changeGoodsList(goodsListBean);
        savePdGoods();
        Util.playSuccess();
    }

    /**
     * 选中当前商品，并将其移到列表首位
     */
    private void changeGoodsList(NewWaveGoodsBean.GoodsListBean tempBean) {
        if (tempBean != null) {

            // The list is reordered only when the goods entry was not already selected. The
            // adapter is refreshed either way.
            if (!tempBean.isSelected()) {
                for (NewWaveGoodsBean.GoodsListBean temp : goodsList) {
                    temp.setSelected(false);
                }
                tempBean.setSelected(true);
                //  假如当前选择的SKU不在第一个，则将它置前
                if (!goodsList.get(0).getSkuId().equals(tempBean.getSkuId())) {
                    // The entry is moved by object identity, then the list scrolls back to the
                    // top.
                    goodsList.remove(tempBean);
                    goodsList.add(0, tempBean);
                    getView().getRecyclerView().scrollToPosition(0);
                }
            }
            activityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拼接商品各库位及需拣数量的播报文本
     */
    private String getGoodsAllRowAndCount(NewWaveGoodsBean.GoodsListBean newWaveGoodsBean) {
        StringBuilder stringCount = new StringBuilder();
        for (WaveGoodDetailBean waveDetailListBean : newWaveGoodsBean.getWaveGoodDetailDTOList()) {
            // With units turned off each row ends with ";". With units on, the unit name follows
            // the count with no separator. Example: two rows needing 2 and 5, no units:
            // "<row><position>2;<row><position>5;".
            stringCount.append(waveDetailListBean.getRowNo()).append(Util.getString(R.string.dis_position)).append(CountUtil.countToStr(Double.valueOf(waveDetailListBean.getNeedPick()))).append(!pickSetBean.isUnit() ? ";" : newWaveGoodsBean.getUnit());
        }
        return stringCount.toString();
    }

    /**
     * 波次跟随拣货，逐品扫描
     */

    private void pickByGoods(NewWaveGoodsBean.GoodsListBean bean, double goodsNum, String batchNo) {
        // The whole scan is rejected if it would push the goods total past the amount needed.
        // Nothing is partly applied.
        if (bean.getPickCount() + goodsNum > bean.getNeedPick()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            return;
        }
        // 指定了批次号时，拣货数加到该批次的明细上
        if (!TextUtils.isEmpty(batchNo) && !"0".equals(batchNo)) {
            boolean haveBatchNo = false;
            int batchPosition = 0;
            for (WaveGoodDetailBean goodDetailBean : bean.getWaveGoodDetailDTOList()) {
                if (batchNo.equals(goodDetailBean.getBatchNo())) {
                    // Takes the first detail with this batch number that still has room for the
                    // full amount. Matching details without enough room are passed over.
                    if (goodDetailBean.getPickCount() + goodsNum <= goodDetailBean.getNeedPick()) {
                        goodDetailBean.setPickCount(goodDetailBean.getPickCount() + goodsNum);
                        haveBatchNo = true;
                        break;
                    }
                }
                // break skips this increment, so batchPosition ends on the index of the matching
                // detail.
                batchPosition++;
            }
            if (haveBatchNo) {
                // The goods total is saved as the old count before it changes.
                bean.setOldPickCount(bean.getPickCount());
                // 仅扫描一次模式，直接校对  需拣数量
                if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                    // Scan-once mode marks the goods as fully picked, whatever the scanned
                    // quantity.
                    bean.setPickCount(bean.getNeedPick());
                } else {
                    bean.setPickCount(bean.getPickCount() + goodsNum);
                }
                // Counts are already applied above. pickCount 0 only runs the lock check, voice,
                // progress, reorder and save steps.
                wavePickByGoods(bean, 0, batchPosition, false);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_field_pick_Ok));
            }
        } else {
            boolean havePick = false;
            // 仅扫描一次模式，按剩余需拣数量分配
            double lastGoodsNum = "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? bean.getNeedPick() - bean.getPickCount() : goodsNum;
            for (int i = 0; i < bean.getWaveGoodDetailDTOList().size(); i++) {
                WaveGoodDetailBean goodDetailBean = bean.getWaveGoodDetailDTOList().get(i);
                // Details with the isUnlock flag set are skipped.
                if (!goodDetailBean.isUnlock()) {
                    if (goodDetailBean.getPickCount() + lastGoodsNum <= goodDetailBean.getNeedPick()) {
                        goodDetailBean.setPickCount(goodDetailBean.getPickCount() + lastGoodsNum);
                        havePick = true;
                        // 仅扫描一次模式，直接校对  需拣数量
                        bean.setOldPickCount(bean.getPickCount());
                        if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                            bean.setPickCount(bean.getNeedPick());
                        } else {
                            // The goods total grows by the scanned quantity. lastGoodsNum may be
                            // smaller here after earlier details were filled.
                            bean.setPickCount(bean.getPickCount() + goodsNum);
                        }
                        // i is the detail that took the last part of the quantity. Details filled
                        // earlier in this loop were already set to their need.
                        wavePickByGoods(bean, 0, i, false);
                        break;
                    } else {
                        // A detail that cannot take the whole rest is filled, and the remainder
                        // moves on. Example: 5 left, detail needs 10 with 7 picked: it is set to
                        // 10 and 2 carry to the next unlocked detail.
                        lastGoodsNum = lastGoodsNum - (goodDetailBean.getNeedPick() - goodDetailBean.getPickCount());
                        //  当前已拣满，并且批次依然未拣满，则直接在后一个批次的商品增加
                        goodDetailBean.setPickCount(goodDetailBean.getNeedPick());
                    }
                }
            }
            if (!havePick) {
                ToastUtil.toastFail(Util.getString(R.string.dis_field_pick_Ok));
            }
        }
    }
}
