package com.example.distribution.presenter.wave;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.ConfirmByGoodsAdapter;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.view.NewPickingView;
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

public class WavePickingPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {

    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    private List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchList;
    private NewWavePositionBean currentPositionBean;
    private WaveBean dataBean;
    private ConfirmByGoodsAdapter byGoodsAdapter;
    private List<WaveGoodDetailBean> waveGoodsDetailList;
    private double convert;
    private boolean pickCountAddByScan;
    private boolean isNeedConfirmation;
    private PickSetBean pickSetBean;
    private boolean isConfirmPosition;
    private boolean isScan;
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
    private List<WaveDetailListBean> waveDetailList;
    private RecyclerViewAdapter activityAdapter;
    private RecyclerView activityRecycleView;
    private boolean allowSelectStorageUnit; //是否允许选择存储单位

    /**
     * This binds one goods' batch rows. Clicks change locks or open the count dialog, and the
     * result goes to wavePick.
     */
    private void setBatchAdapter(RecyclerView recyclerViewByBatch, final NewWaveGoodsBean.GoodsListBean goods) {
        recyclerViewByBatch.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
        recyclerViewByBatch.setAdapter(batchAdapter = new BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder>(R.layout.dis_item_wave_batch, batchList) {
            @Override
            protected void convert(BaseViewHolder helper, final NewWaveGoodsBean.GoodsListBean.BatchInfoListBean item) {
                //批次号/数量
                helper.setText(R.id.tv_batch, item.getBatchNo());
                // Counts are stored in the goods unit and converted to the selected unit for
                // display only when unit selection is allowed.
                double fieldCount = allowSelectStorageUnit
                        ? BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), item.getBatchPick())
                        : item.getBatchPick();
                helper.setText(R.id.et_goods_num, CountUtil.countToStr(fieldCount));
                double batchAmount = allowSelectStorageUnit
                        ? BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), item.getBatchAmount())
                        : item.getBatchAmount();
                helper.setText(R.id.tv_all_num, "  /  " + CountUtil.countToStr(batchAmount));
                if ("0".equals(goods.getIsBatch())) {  //是否拣选批次 -- 0表示否，1表示是
                    helper.setVisible(R.id.iv_batch_lock, false);
                }
                if ("1".equals(goods.getIsBatch()) && item.isLocking()) {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
                } else {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                }
                // The colour compares raw stored counts, so display conversion cannot change it.
                if (item.getBatchPick() >= item.getBatchAmount()) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                } else {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
                }
                TextView tv_batch_detail = helper.getView(R.id.tv_batch_detail);
                tv_batch_detail.setOnClickListener(v ->
                        BatchDetailUtil.showBatchDetail(getView().getActivity(), item.getBatchNo(), goods.getSkuId(), dataBean.getOwnerId()));
                // Rows in status 2 get no lock handler, and their count click returns early.
                if (dataBean.getWaveStatus() != 2) { //锁头点击事件
                    helper.getView(R.id.iv_batch_lock).setOnClickListener(view -> {
                        //批次集合为空时,从商品列表中取当前商品的批次集合
                        if (batchList == null || batchList.size() == 0) {
                            // If no goods has a matching skuId, batchList stays empty and the
                            // unlock loop below does nothing.
                            for (NewWaveGoodsBean.GoodsListBean temp : goodsList) {
                                if (temp.getSkuId().equals(goods.getSkuId())) {
                                    batchList = temp.getBatchInfoList();
                                    break;
                                }
                            }
                        }
                        //已锁定则解锁,否则先全部解锁再锁定当前批次
                        if (item.isLocking()) {
                            item.setLocking(false);
                        } else {
                            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean temp : batchList) {
                                temp.setLocking(false);
                            }
                            item.setLocking(true);
                        }
                        batchAdapter.notifyDataSetChanged();
                    });
                }
                // Because && binds tighter, this reads as (barcode set, confirmation needed,
                // position not confirmed) or goods already confirmed. Returning here attaches no
                // new count click listener.
                if (!TextUtils.isEmpty(goods.getSkuBarcode()) && isNeedConfirmation && !isConfirmPosition || goods.isConfirmGoods()) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                    return;
                }

                boolean grayButton = false; //按钮是否置灰
                //扫描计数时,拣选数量按钮是否可以编辑
                if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(goods.getNeedPick())) {
                    grayButton = true; //不允许手动修改数量,按钮置灰
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                }

                boolean finalGrayButton = grayButton;
                helper.getView(R.id.et_goods_num).setOnClickListener(v -> {
                    //波次状态为2时不可点击
                    if (dataBean.getWaveStatus() == 2) {
                        return;
                    }
                    if (finalGrayButton) {
                        ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                        return;
                    }
                    double batchCount; //拣选数量
                    // The default is the batch amount while nothing is picked, else the current
                    // pick. With amount 10, pick 0 gives 10 and pick 4 gives 4.
                    if (0 == item.getBatchPick()) {
                        batchCount = item.getBatchAmount();
                    } else {
                        batchCount = item.getBatchPick();
                    }

                    //按所选单位换算数量
                    double count1 = 0;
                    double count2 = 0;
                    double count3 = 0;
                    if (allowSelectStorageUnit) {
                        count1 = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), batchCount);
                        count2 = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), item.getBatchAmount());
                        count3 = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), item.getOldBatchPick());
                    } else {
                        count1 = batchCount;
                        count2 = item.getBatchAmount();
                        count3 = item.getOldBatchPick();
                    }
                    double finalCount1 = count1;
                    double finalCount2 = count2;
                    double finalCount3 = count3;
                    DialogUtil.setCount(getView().getActivity(), count1, count2, count3, Util.getString(R.string.dis_pick_number_less_than_prompt),
                            Util.getString(R.string.dis_pick_number_over_cue), batchNumber -> {
                                //起用白名单才需要做判断 商品设置了唯一码且拣选过唯一码方可进入
                                if (GrayScaleCache.isStockPositionSnWhite()) {
                                    //商品勾选唯一码时，拣选数量不得低于该批次已拣选的唯一码个数
                                    if ("1".equals(goods.getIsSn()) && CollectionUtil.isNotEmpty(goods.getSnList())) {
                                        // Serials already picked for this batch set a floor; the
                                        // entered count may not go below it.
                                        double currentDefaultPickCount = 0d; //该批次已拣选的唯一码数量
                                        for (SerialAndSerial2Bean temp : goods.getSnList()) {
                                            if (ObjectUtil.equals(item.getBatchNo(), temp.getBatchNo())) { //没改变之前的拣选的唯一码数量
                                                currentDefaultPickCount++;
                                            }
                                        }
                                        if (batchNumber < currentDefaultPickCount) { //假如已拣选的唯一码个数为2，输入数量不能小于2
                                            ToastUtil.toastFail("请至唯一码界面删除唯一码以减少数量");
                                            return;
                                        }
                                    }
                                }

                                // A count left at one of the dialog's three defaults maps back to
                                // its stored value, so it never passes through a second unit
                                // conversion; only typed values are converted back to the storage
                                // unit.
                                if (allowSelectStorageUnit) {
                                    if (batchNumber == finalCount1) {
                                        batchNumber = batchCount;
                                    } else if (batchNumber == finalCount2) {
                                        batchNumber = item.getBatchAmount();
                                    } else if (batchNumber == finalCount3) {
                                        batchNumber = item.getOldBatchPick();
                                    } else if (finalCount1 != 0 && !NumberUtil.isInteger(batchNumber)) {
                                        //输入的数量不是整数时，只把多出的部分换算为存储单位
                                        double countToNum = DoubleUtil.sub(batchNumber, finalCount1);
                                        double countConvert = BarcodeUtil.countConvert(goods.getUnitList(), goods.getSelectUnit(), goods.getUnit(), countToNum);
                                        batchNumber = batchCount + countConvert;
                                    } else {
                                        //输入数量后,根据商品存储单位和sku包装单位的换算关系,把sku包装单位下的拣货数量转为存储单位对应的拣货数量
                                        batchNumber = BarcodeUtil.countConvert(goods.getUnitList(), goods.getSelectUnit(), goods.getUnit(), batchNumber);
                                    }
                                }
                                // This passes the absolute batch count in the storage unit, unlike
                                // the by-goods dialog, which passes a difference.
                                wavePick(goods, batchNumber, item.getBatchNo());
                            });
                });
            }
        });
    }

    /**
     * This is a four-column grid with vertical scrolling turned off, one cell per detail showing
     * row number and need.
     */
    private void initAdapter(RecyclerView mRecyclerView, NewWaveGoodsBean.GoodsListBean goods) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter = new BaseQuickAdapter<WaveDetailListBean, BaseViewHolder>(R.layout.dis_item_text_list, waveDetailList) {
            @Override
            protected void convert(BaseViewHolder helper, WaveDetailListBean item) {
                helper.setText(R.id.tv_row_no, item.getRowNo() + "");
                double needPick = allowSelectStorageUnit
                        ? BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), item.getNeedPick())
                        : item.getNeedPick();
                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(needPick));
                //缺货时行号和数量标红
                if (item.isOutOfStock()) {
                    helper.setTextColor(R.id.tv_row_no, ContextCompat.getColor(getView().getActivity(), R.color.tv_red));
                    helper.setTextColor(R.id.tv_goods_num, ContextCompat.getColor(getView().getActivity(), R.color.tv_red));
                    helper.setBackgroundRes(R.id.tv_row_no, R.drawable.common_bg_text_circle_red);
                }
            }
        });
    }

    private BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder> batchAdapter;

    private void initByGoodsAdapter(RecyclerView recyclerViewByGoods, final NewWaveGoodsBean.GoodsListBean currentGoods) {
        recyclerViewByGoods.setLayoutManager(new CustomLinearLayoutManager(getView().getActivity()));
        int waveStatus = dataBean.getWaveStatus();
        //库位需确认但未确认、扫描计数或商品已确认时按状态2处理
        if (isNeedConfirmation && !isConfirmPosition || pickCountAddByScan || currentGoods.isConfirmGoods()) {
            waveStatus = 2;
        }
        byGoodsAdapter = new ConfirmByGoodsAdapter(waveGoodsDetailList, waveStatus, currentGoods.isConfirmGoods());
        if (allowSelectStorageUnit) {
            byGoodsAdapter.setWaveGoodsByUnit(currentGoods);
        }
        recyclerViewByGoods.setAdapter(byGoodsAdapter);
        byGoodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position indexes getWaveGoodDetailDTOList of currentGoods, so that list must
            // stay in the same order as the adapter's waveGoodsDetailList.
            WaveGoodDetailBean infoListBean = currentGoods.getWaveGoodDetailDTOList().get(position);
            if (view.getId() == R.id.tv_goods_num) {
                if (currentGoods.isConfirmGoods()) {
                    ToastUtil.toastFail(Util.getString(R.string.common_receive_scan_goods));
                    return;
                }
                // The same default rule applies: with need 6 and pick 0 the dialog starts at 6.
                double goodCountByGoods = 0;  //默认数量:未拣时为需拣数量,否则为已拣数量
                if (0 == infoListBean.getPickCount()) {
                    goodCountByGoods = infoListBean.getNeedPick();
                } else {
                    goodCountByGoods = infoListBean.getPickCount();
                }
                //按所选单位换算数量
                double count1 = 0;
                double count2 = 0;
                double count3 = 0;
                if (allowSelectStorageUnit) {
                    count1 = BarcodeUtil.countConvert(currentGoods.getUnitList(), currentGoods.getUnit(), currentGoods.getSelectUnit(), goodCountByGoods);
                    count2 = BarcodeUtil.countConvert(currentGoods.getUnitList(), currentGoods.getUnit(), currentGoods.getSelectUnit(), infoListBean.getNeedPick());
                    count3 = BarcodeUtil.countConvert(currentGoods.getUnitList(), currentGoods.getUnit(), currentGoods.getSelectUnit(), infoListBean.getOldPickCount());
                } else {
                    count1 = goodCountByGoods;
                    count2 = infoListBean.getNeedPick();
                    count3 = infoListBean.getOldPickCount();
                }
                double finalCount1 = count1;
                double finalCount2 = count2;
                double finalCount3 = count3;
                double finalGoodCountByGoods = goodCountByGoods;
                DialogUtil.setCount(getView().getActivity(), goodCountByGoods, infoListBean.getNeedPick(), infoListBean.getOldPickCount(),
                        Util.getString(R.string.dis_pick_number_less_than_prompt), Util.getString(R.string.dis_pick_number_over_cue), batchNumber -> {
                            if (allowSelectStorageUnit) {
                                if (batchNumber == finalCount1) {
                                    batchNumber = finalGoodCountByGoods;
                                } else if (batchNumber == finalCount2) {
                                    batchNumber = infoListBean.getNeedPick();
                                } else if (batchNumber == finalCount3) {
                                    batchNumber = infoListBean.getOldPickCount();
                                } else if (finalCount1 != 0 && !NumberUtil.isInteger(batchNumber)) {
                                    //输入的数量不是整数时，只把多出的部分换算为存储单位
                                    double countToNum = DoubleUtil.sub(batchNumber, finalCount1);
                                    double countConvert = BarcodeUtil.countConvert(currentGoods.getUnitList(), currentGoods.getSelectUnit(), currentGoods.getUnit(), countToNum);
                                    batchNumber = finalGoodCountByGoods + countConvert;
                                } else {
                                    //输入数量后，根据商品存储单位和sku包装单位的换算关系，把sku包装单位下的拣货数量转为存储单位对应的拣货数量
                                    batchNumber = BarcodeUtil.countConvert(currentGoods.getUnitList(), currentGoods.getSelectUnit(), currentGoods.getUnit(), batchNumber);
                                }
                            }
                            //传入与已拣数量的差值,拣满时解锁
                            wavePickByGoods(currentGoods, batchNumber - infoListBean.getPickCount(), position, true);
                        });
            } else if (view.getId() == R.id.cb_batch_lock) {
                infoListBean.setUnlock(!infoListBean.isUnlock());
                activityAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 波次 -- 按商品拣选
     *
     * @param goodsListBean 商品基本信息(比如unit,selectUnit等)
     * @param goodCount     第positionBox条增加的拣选数量
     * @param positionBox   点击的商品数量是第几条
     * @param isClickButton 是否是点开dialog
     */
    private void wavePickByGoods(NewWaveGoodsBean.GoodsListBean goodsListBean, double goodCount, int positionBox, boolean isClickButton) {
        goodsListBean.setConfirmGoods(false);//重置商品确认状态
        if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList()) && goodsListBean.getWaveDetailList().size() > positionBox) {
            //同步更新库位明细的拣选数量
            goodsListBean.setPickCount(goodsListBean.getPickCount() + goodCount);
            WaveDetailListBean newWavePositionDetailBean = goodsListBean.getWaveDetailList().get(positionBox);
            goodsListBean.getWaveDetailList().get(positionBox).setPickCount(newWavePositionDetailBean.getPickCount() + goodCount);
        }
        WaveGoodDetailBean waveDetailListBean = goodsListBean.getWaveGoodDetailDTOList().get(positionBox);
        goodsListBean.getWaveGoodDetailDTOList().get(positionBox).setPickCount(waveDetailListBean.getPickCount() + goodCount);
        //拣选数量等于需拣数量时解锁
        if (goodsListBean.getWaveGoodDetailDTOList().get(positionBox).getPickCount() == goodsListBean.getWaveGoodDetailDTOList().get(positionBox).getNeedPick() && isClickButton) {
            goodsListBean.getWaveGoodDetailDTOList().get(positionBox).setUnlock(true);
        }
        //语音与现场播报都开启或开启了现场播报时播报: 逐件扫描播报行号和一件,否则播报所有库位的行号和数量
        if ((pickSetBean.isVoiceBroadcast() && pickSetBean.isField()) || pickSetBean.getFieldBroadcast() == 1) {  //场景播报
            if (pickSetBean.getGoodsScanType().equals("逐件扫描")) {
                DFSpeeckUtil.speeck(goodsListBean.getWaveGoodDetailDTOList().get(positionBox).getRowNo()
                        + Util.getString(R.string.dis_position) + Util.getString(R.string.common_one) + (pickSetBean.isUnit() ? goodsListBean.getUnit() : ""));
            } else {
                DFSpeeckUtil.speeck(getGoodsAllRowAndCount(goodsListBean));
            }
        }
        // In scan-once mode the position gains the whole remaining need; otherwise it gains the
        // goods total minus the old total. For example, need 10, old 3 and pick 10 add 7.
        if (isScan && "仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
            currentPositionBean.setPickCount(
                    currentPositionBean.getPickCount() + goodsListBean.getNeedPick() - goodsListBean.getOldPickCount());
        } else {
            currentPositionBean.setPickCount(
                    currentPositionBean.getPickCount() + goodsListBean.getPickCount() - goodsListBean.getOldPickCount());
        }
        // The order matters: totals are recalculated first, then the goods is moved to the top,
        // then saved, and only then is the success sound played.
        calculationPickNum(true);
        changeGoodsList(goodsListBean);
        savePdGoods();
        Util.playSuccess();
    }

    /**
     * 将最新一条数据放到第一位
     */
    private void changeGoodsList(NewWaveGoodsBean.GoodsListBean tempBean) {
        if (tempBean != null) {
            if (!tempBean.isSelected()) {
                for (NewWaveGoodsBean.GoodsListBean tempGoods : goodsList) {
                    tempGoods.setSelected(false);
                }
                tempBean.setSelected(true); //false->true
                // The bean is moved only if its skuId is not already first, so the list keeps a
                // single copy at index 0.
                if (!goodsList.get(0).getSkuId().equals(tempBean.getSkuId())) {
                    goodsList.remove(tempBean); //删除
                    goodsList.add(0, tempBean);
                    activityRecycleView.scrollToPosition(0);
                }
            }
            activityAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 拼接这个商品所有库位的行号和数量,用于播报
     */
    private String getGoodsAllRowAndCount(NewWaveGoodsBean.GoodsListBean goods) {
        StringBuilder builder = new StringBuilder();
        for (WaveGoodDetailBean waveDetailListBean : goods.getWaveGoodDetailDTOList()) {
            builder.append(waveDetailListBean.getRowNo()).append(Util.getString(R.string.dis_position))
                    .append(CountUtil.countToStr(waveDetailListBean.getNeedPick())).append(pickSetBean.isUnit() ? goods.getUnit() : ";");
        }
        return builder.toString();
    }

    private void pickByGoods(NewWaveGoodsBean.GoodsListBean goodsListBean, double skuNum, String batchNo) {
        // A scan that would push the goods total above its need is rejected before any detail
        // changes.
        if (goodsListBean.getPickCount() + skuNum > goodsListBean.getNeedPick()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            return;
        }
        Integer positionBox = null;
        double remainNum = skuNum; //待分配到各明细的数量
        //仅扫描一次时,按剩余需拣数量分配
        if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
            remainNum = goodsListBean.getNeedPick() - goodsListBean.getPickCount();
        }
        // With a batch given, the whole skuNum goes to the first detail of that batch with room
        // left. It is never split across details, and the lock state is ignored.
        if (!TextUtils.isEmpty(batchNo) && !"0".equals(batchNo)) { //指定了批次,累加到该批次中第一条不超出需拣数量的明细
            for (WaveGoodDetailBean waveDetailListBean : goodsListBean.getWaveGoodDetailDTOList()) {
                if (batchNo.equals(waveDetailListBean.getBatchNo())) {
                    if (waveDetailListBean.getPickCount() + skuNum <= waveDetailListBean.getNeedPick()) {
                        waveDetailListBean.setPickCount(waveDetailListBean.getPickCount() + skuNum);
                        positionBox = goodsListBean.getWaveGoodDetailDTOList().indexOf(waveDetailListBean);
                        break;
                    }
                }
            }
        } else {
            //按顺序分配到未解锁的明细
            for (int i = 0; i < goodsListBean.getWaveGoodDetailDTOList().size(); i++) {
                WaveGoodDetailBean detailListBean = goodsListBean.getWaveGoodDetailDTOList().get(i);
                if (!detailListBean.isUnlock()) {  //批次未解锁
                    if (detailListBean.getPickCount() + remainNum <= detailListBean.getNeedPick()) { //判断库位需要拣货数量与当前拣选数量
                        detailListBean.setPickCount(detailListBean.getPickCount() + remainNum);
                        positionBox = i;
                        break;
                    } else {
                        // The current detail is full, so the unused part moves on to the next one.
                        remainNum -= (detailListBean.getNeedPick() - detailListBean.getPickCount()); //当前明细拣满,剩余数量继续分配
                        detailListBean.setPickCount(detailListBean.getNeedPick()); //设置拣货数量 == 需要拣货数量
                    }
                }
            }
        }
        //分配成功
        if (positionBox != null) {
            // The total before this pick is stored before the total changes, because
            // wavePickByGoods adds pickCount minus oldPickCount to the current position.
            goodsListBean.setOldPickCount(goodsListBean.getPickCount());
            if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                goodsListBean.setPickCount(goodsListBean.getNeedPick());
            } else {
                goodsListBean.setPickCount(goodsListBean.getPickCount() + skuNum);
            }
            // The delta is 0 because the detail and goods counts were already set above; false
            // means reaching the need count here never unlocks the detail.
            wavePickByGoods(goodsListBean, 0, positionBox, false);
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_field_pick_Ok));
        }
    }
}
