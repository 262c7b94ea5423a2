package com.example.distribution.aftersale.activity;
import android.text.TextUtils;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.adapter.OrderReturnToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.util.ExceedCountUtil;
import com.example.distribution.dialog.ModifyLogisticDialog;
import com.example.distribution.features.receipttask.bean.BoxBean;
import com.example.distribution.features.receipttask.bean.ReceiveBoxBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @desc 退货入库选择页面
 **/

public class OrderReturnToWarehouseActivity extends BaseViewBindingActivity<DisActivityOrderReturnToWBinding> implements ModifyLogisticDialog.OnOkListener, AppBaseView {
    private SearchReturnOrderBean mDataBean;
    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();
    protected OrderReturnToWarehouseAdapter mAdapter;

    /**
     * These are the over-receipt allowance inputs passed to ExceedCountUtil, used in the second
     * pass of showBoxCountMoreDialog.
     */
    private double percentVal = 0.0D;
    private double fixedVal = 0.0D;



    /**
     * 箱码数量超出时的确认弹框
     * box：箱内商品明细
     * extraBox：列表中没有的商品
     * maps：单位换算
     * code：当前使用的箱码
     */
    private void showBoxCountMoreDialog(List<ReceiveBoxBean> box, List<ReceiveBoxBean> extraBox, Map<String, AssistBarcodeConvertBean> maps, String code) {
        Util.playFail();
        // Cancelling leaves all rows and the box unchanged, and the box code is not recorded.
        DialogUtil.confirm(getActivity(), Util.getString(R.string.common_box_receive_more_promote), view -> {

            List<AssistBarcodeConvertBean> arrayList = new ArrayList<>();
            List<TradeAfterGoodsDtoArrBean> changeModuleBeanListByBoxMore = new ArrayList<>();
            TradeAfterGoodsDtoArrBean firstChangeBean = null;
            for (ReceiveBoxBean totalBoxCount : box) {
                double dbTotalBoxCount1 = NumberUtil.parseDouble(totalBoxCount.getBoxCount());
                for (TradeAfterGoodsDtoArrBean tempModuleBean : this.mList) {
                    if (totalBoxCount.getSkuId().equalsIgnoreCase(tempModuleBean.getSpecId())) {
                        // The first pass fills only rows still below their return count.
                        if (tempModuleBean.getChoosedCount() < tempModuleBean.getReturnCount()) {
                            AssistBarcodeConvertBean assistBeanTemp = maps.get(totalBoxCount.getSkuId());
                            if (assistBeanTemp != null){
                                arrayList.clear();
                                arrayList.add(assistBeanTemp);
                                // The box count is converted into the row's unit (mode 1) before
                                // it is compared with the row's counts.
                                dbTotalBoxCount1 = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 1), dbTotalBoxCount1);
                            }
                            // A serial-managed row with no chosen serials counts as zero chosen,
                            // so the box serials fill it from scratch.
                            double dummyCount = ("1".equalsIgnoreCase(tempModuleBean.getIsSn()) && tempModuleBean.getChooseSnList().size() == 0) ? 0 : tempModuleBean.getChoosedCount();
                            double added_total = NumberUtil.doubleAdd(dummyCount, dbTotalBoxCount1);
                            double total_count = tempModuleBean.getChoosedCount();
                            // dummyCount equals the chosen count except on a serial-managed row
                            // with no chosen serials. So this pass acts only on such rows whose
                            // chosen count is not zero, and refills their quantity from the box
                            // starting at zero.
                            if (dummyCount != total_count){
                                if (added_total <= total_count) {
                                    if (tempModuleBean.getReturnCount() < added_total) {
                                        // Marks the row as picked beyond its return count.
                                        tempModuleBean.setHasShowMorePick(true);
                                    }
                                    if (!changeModuleBeanListByBoxMore.contains(tempModuleBean)) {
                                        changeModuleBeanListByBoxMore.add(tempModuleBean);
                                    }
                                    tempModuleBean.setChoosedCount(added_total);
                                    totalBoxCount.setBoxCount("0");

                                    // Batch and serial rows get both, batch rows get the quantity
                                    // per batch, and serial rows get the serials. A row with
                                    // neither gets only the count change above.
                                    if ("1".equals(tempModuleBean.getIsSn()) && "1".equals(tempModuleBean.getIsBatch())) {
                                        this.addBoxBatchAndSn(tempModuleBean, totalBoxCount, dbTotalBoxCount1);
                                    } else if ("1".equals(tempModuleBean.getIsBatch())) {
                                        this.addBoxBatch(tempModuleBean, totalBoxCount, dbTotalBoxCount1);
                                    } else if ("1".equals(tempModuleBean.getIsSn())) {
                                        this.addBoxSnList(tempModuleBean, totalBoxCount);
                                    }
                                    firstChangeBean = tempModuleBean;
                                    // The box line is fully placed. break leaves only the row
                                    // loop, and the next box line continues.
                                    break;
                                }
                                if (tempModuleBean.getReturnCount() < added_total) {
                                    tempModuleBean.setHasShowMorePick(true);
                                }

                                double subCount = DoubleUtil.sub(total_count, dummyCount);
                                double dubBoxCount = subCount;
                                if (assistBeanTemp != null) {
                                    // The room left is converted back into box units (mode 2) so
                                    // it can be subtracted from the box count.
                                    dubBoxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 2), subCount);
                                }
                                if (!changeModuleBeanListByBoxMore.contains(tempModuleBean)) {
                                    changeModuleBeanListByBoxMore.add(tempModuleBean);
                                }
                                tempModuleBean.setChoosedCount(total_count);


                                double prePackageCount = NumberUtil.parseDouble(totalBoxCount.getBoxCount());
                                List<BoxBean.SnBean> snList = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(totalBoxCount.getSnInoutList())) {
                                    int subBoxCount = (int) dubBoxCount;
                                    // Serials past the first subBoxCount stay with the box. For
                                    // example, with 5 serials and subBoxCount 3, the 4th and 5th
                                    // go to snList and the first 3 are attached to this row.
                                    for (int i = subBoxCount; i < totalBoxCount.getSnInoutList().size(); i++) {
                                        snList.add(totalBoxCount.getSnInoutList().get(i));
                                    }
                                    if (snList.size() > 0) {
                                        // The leftover serials are removed before the addBox*
                                        // calls below because those calls attach every serial
                                        // still on the box line; this is what limits the row to
                                        // the serials it takes.
                                        totalBoxCount.getSnInoutList().removeAll(snList);
                                    }
                                    double totalCountConvert = BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 1);
                                    dubBoxCount = subBoxCount;
                                    // When serials are present, the chosen count follows the whole
                                    // number of serials taken rather than the fractional room
                                    // left, because the int cast above truncates.
                                    tempModuleBean.setChoosedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(totalCountConvert, dubBoxCount), dummyCount));
                                }
                                if ("1".equals(tempModuleBean.getIsSn()) && "1".equals(tempModuleBean.getIsBatch())) {
                                    this.addBoxBatchAndSn(tempModuleBean, totalBoxCount, subCount);
                                } else if ("1".equals(tempModuleBean.getIsBatch())) {
                                    this.addBoxBatch(tempModuleBean, totalBoxCount, subCount);
                                } else if ("1".equals(tempModuleBean.getIsSn())) {
                                    this.addBoxSnList(tempModuleBean, totalBoxCount);
                                }
                                // Without unit conversion: box count 5, return count 8, chosen 5
                                // gives an added total of 10, which exceeds 8. subCount is 3, the
                                // row is set to 8, and the box keeps 5 - 3 = 2 for the next row or
                                // pass.
                                totalBoxCount.setBoxCount(DoubleUtil.sub(prePackageCount, dubBoxCount) + "");
                                if (snList.size() > 0) {
                                    // The box line keeps only the leftover serials, so the next
                                    // matching row or the over-receipt pass gets those, and no
                                    // serial is handed out twice.
                                    totalBoxCount.setSnInoutList(snList);
                                }
                                firstChangeBean = tempModuleBean;
                            }
                        }
                    }
                }
                // This is the box count the rows could not take in the first pass. The second pass
                // may go past the return count, up to the allowance from ExceedCountUtil.
                double totalBoxCount1 = NumberUtil.parseDouble(totalBoxCount.getBoxCount());
                if (totalBoxCount1 > 0) {
                    //添加多余的箱码进入下一个商品
                    for (TradeAfterGoodsDtoArrBean tempModuleBean : this.mList) {
                        if (totalBoxCount.getSkuId().equalsIgnoreCase(tempModuleBean.getSpecId())) {
                            AssistBarcodeConvertBean assistBeanTemp = maps.get(totalBoxCount.getSkuId());
                            if (assistBeanTemp != null) {
                                arrayList.clear();
                                arrayList.add(assistBeanTemp);
                                totalBoxCount1 = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 1), totalBoxCount1);
                            }
                            double dummyCount = ("1".equalsIgnoreCase(tempModuleBean.getIsSn()) && tempModuleBean.getChooseSnList().size() == 0) ? 0 : tempModuleBean.getChoosedCount();
                            double added_total = NumberUtil.doubleAdd(dummyCount, totalBoxCount1);
                            // Here the cap is the return count plus the allowance from percentVal
                            // and fixedVal, whereas updateData stops at the return count.
                            double total_count = ExceedCountUtil.exceedCount(this.percentVal, this.fixedVal, tempModuleBean.getReturnCount()) + tempModuleBean.getReturnCount();
                            if (dummyCount != total_count) {
                                if (added_total <= total_count) {
                                    if (tempModuleBean.getReturnCount() < added_total) {
                                        // Marks the row as picked beyond its return count, within
                                        // the allowance.
                                        tempModuleBean.setHasShowMorePick(true);
                                    }
                                    if (!changeModuleBeanListByBoxMore.contains(tempModuleBean)) {
                                        changeModuleBeanListByBoxMore.add(tempModuleBean);
                                    }
                                    tempModuleBean.setChoosedCount(added_total);
                                    totalBoxCount.setBoxCount("0");

                                    if ("1".equals(tempModuleBean.getIsSn()) && "1".equals(tempModuleBean.getIsBatch())) {
                                        this.addBoxBatchAndSn(tempModuleBean, totalBoxCount, totalBoxCount1);
                                    } else if ("1".equals(tempModuleBean.getIsBatch())) {
                                        this.addBoxBatch(tempModuleBean, totalBoxCount, totalBoxCount1);
                                    } else if ("1".equals(tempModuleBean.getIsSn())) {
                                        this.addBoxSnList(tempModuleBean, totalBoxCount);
                                    }
                                    firstChangeBean = tempModuleBean;
                                    break;
                                }
                                if (tempModuleBean.getReturnCount() < added_total) {
                                    tempModuleBean.setHasShowMorePick(true);
                                }

                                double subCount = DoubleUtil.sub(total_count, dummyCount);
                                double dubBoxCount = subCount;
                                if (assistBeanTemp != null) {
                                    dubBoxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 2), subCount);
                                }
                                if (!changeModuleBeanListByBoxMore.contains(tempModuleBean)) {
                                    changeModuleBeanListByBoxMore.add(tempModuleBean);
                                }
                                tempModuleBean.setChoosedCount(total_count);


                                double prePackageCount = NumberUtil.parseDouble(totalBoxCount.getBoxCount());
                                List<BoxBean.SnBean> snList = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(totalBoxCount.getSnInoutList())) {
                                    int subBoxCount = (int) dubBoxCount;
                                    for (int i = subBoxCount; i < totalBoxCount.getSnInoutList().size(); i++) {
                                        snList.add(totalBoxCount.getSnInoutList().get(i));
                                    }
                                    if (snList.size() > 0) {
                                        totalBoxCount.getSnInoutList().removeAll(snList);
                                    }
                                    double totalCountConvert = BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 1);
                                    dubBoxCount = subBoxCount;
                                    tempModuleBean.setChoosedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(totalCountConvert, dubBoxCount), dummyCount));
                                }
                                if ("1".equals(tempModuleBean.getIsSn()) && "1".equals(tempModuleBean.getIsBatch())) {
                                    this.addBoxBatchAndSn(tempModuleBean, totalBoxCount, subCount);
                                } else if ("1".equals(tempModuleBean.getIsBatch())) {
                                    this.addBoxBatch(tempModuleBean, totalBoxCount, subCount);
                                } else if ("1".equals(tempModuleBean.getIsSn())) {
                                    this.addBoxSnList(tempModuleBean, totalBoxCount);
                                }
                                totalBoxCount.setBoxCount(DoubleUtil.sub(prePackageCount, dubBoxCount) + "");
                                if (snList.size() > 0) {
                                    totalBoxCount.setSnInoutList(snList);
                                }
                                firstChangeBean = tempModuleBean;
                            }
                        }
                    }
                }
            }

            boxNoList.add(code);
            // box must hold at least one line, since get(0) throws on an empty list. The code and
            // id are recorded even when no row changed.
            boxIdList.add(box.get(0).getBoxId());

            // firstChangeBean holds the last row changed, not the first, since each change
            // overwrites it.
            if (firstChangeBean != null) {
                Util.playSuccess();
                mAdapter.notifyDataSetChanged();
                getRecommendPosition(firstChangeBean, null);
            }

            if (extraBox.size() > 0) {
                // Goods missing from the list are added only after the loops above, so those loops
                // never see the new rows.
                addNewGoods(extraBox);
            }

        }, view -> {});
    }


    //列表没有传入的商品增加到第一个
    private void addNewGoods(List<ReceiveBoxBean> extraBox) {
        //需要新增的商品id  剔除重复
        Set<String> skuIds = new HashSet<>();
        //需要新增的数据
        List<TradeAfterGoodsDtoArrBean> changeModuleBeanListByBox = new ArrayList<>();
        // A HashSet keeps one new row per SKU. Its iteration order, not the box order, decides the
        // order of the new rows.
        for (ReceiveBoxBean box : extraBox) {
            skuIds.add(box.getSkuId());
        }

        for (String changeSkuId : skuIds) {
            TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean = new TradeAfterGoodsDtoArrBean();
            tradeAfterGoodsDtoArrBean.setSpecId(changeSkuId);
            changeModuleBeanListByBox.add(tradeAfterGoodsDtoArrBean);
        }

        for (TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean : changeModuleBeanListByBox) {
            // Every box line with this SKU is applied to the same row, and later lines overwrite
            // the fields set by earlier ones.
            for (ReceiveBoxBean receiveBoxBean : extraBox) {
                if (tradeAfterGoodsDtoArrBean.getSpecId().equals(receiveBoxBean.getSkuId())) {
                    tradeAfterGoodsDtoArrBean.setSpecId(receiveBoxBean.getSkuId());
                    tradeAfterGoodsDtoArrBean.setGoodsName(receiveBoxBean.getGoodsName());
                    tradeAfterGoodsDtoArrBean.setGoodsNo(receiveBoxBean.getGoodsNo());
                    tradeAfterGoodsDtoArrBean.setBarcode(receiveBoxBean.getSkuBarcode());
                    tradeAfterGoodsDtoArrBean.setSpecName(receiveBoxBean.getSkuName());
                    tradeAfterGoodsDtoArrBean.setMainBarcode(receiveBoxBean.getMainBarcode());
                    tradeAfterGoodsDtoArrBean.setIsBatch(receiveBoxBean.getIsBatch() + "");
                    tradeAfterGoodsDtoArrBean.setIsSn(receiveBoxBean.getIsSn() + "");

                    tradeAfterGoodsDtoArrBean.setUnit(receiveBoxBean.getUnit());
                    tradeAfterGoodsDtoArrBean.setIsPeriodManage(receiveBoxBean.getIsPeriodManage());
                    tradeAfterGoodsDtoArrBean.setShelfLife(receiveBoxBean.getShelfLife());
                    tradeAfterGoodsDtoArrBean.setShelfLiftUnit(receiveBoxBean.getShelfLifeUnit());
                    tradeAfterGoodsDtoArrBean.setGoodsId(receiveBoxBean.getGoodsId());
                    if (!TextUtils.isEmpty(receiveBoxBean.getImgUrl())) {
                        tradeAfterGoodsDtoArrBean.setImgUrl(GsonUtil.fromJson(receiveBoxBean.getImgUrl(), ImageBean.class));
                    }
                    List<SerialAndSerial2Bean> snListChoose = new ArrayList<>();
                    if (receiveBoxBean.getSnInoutList() != null) {
                        for (BoxBean.SnBean snBean : receiveBoxBean.getSnInoutList()) {
                            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snBean.getSn(), snBean.getSn2(), receiveBoxBean.getBatchNo());
                            snListChoose.add(serialAndSerial2Bean);

                            // Serials of new goods are recorded in mUsedSNs the same way as those
                            // placed in listed rows.
                            mUsedSNs.add(serialAndSerial2Bean);
                        }
                    }

                    // Serials of a line with a batch number go into that batch; otherwise they go
                    // into the row's chosen serial list.
                    if (!TextUtils.isEmpty(receiveBoxBean.getBatchNo())) {
                        List<BatchBean> batchBeanList = tradeAfterGoodsDtoArrBean.getBatchInfoList();

                        BatchBean batch = new BatchBean();
                        batch.setBatchNo(receiveBoxBean.getBatchNo());
                        batch.setContain(0);
                        batch.setProductDate(receiveBoxBean.getProductDate());

                        batch.setExpireDate(receiveBoxBean.getExpireDate());
                        batch.setShelfLife(receiveBoxBean.getShelfLife());
                        batch.setShelfLifeUnit(receiveBoxBean.getShelfLifeUnit());
                        batch.setBatchNumber(null);
                        batch.setLock(false);
                        batch.setChooseCount(NumberUtil.parseDouble(receiveBoxBean.getBoxCount()));
                        batch.setBatchCount(NumberUtil.parseDouble(receiveBoxBean.getBoxCount()));
                        batch.getSnList().addAll(snListChoose);
                        batchBeanList.add(batch);
                    } else {
                        tradeAfterGoodsDtoArrBean.getChooseSnList().addAll(snListChoose);
                    }

                    // The chosen count is the bean's return count plus this line's box count.
                    double doubleAdd = DoubleUtil.doubleAdd(tradeAfterGoodsDtoArrBean.getReturnCount(), NumberUtil.parseDouble(receiveBoxBean.getBoxCount()));
                    tradeAfterGoodsDtoArrBean.setChoosedCount(doubleAdd);
                    tradeAfterGoodsDtoArrBean.setBarcodeScanned(true);
                    tradeAfterGoodsDtoArrBean.setIsCertified(isCertified() ? 1 : 0);
                    tradeAfterGoodsDtoArrBean.setIsNewAdd(1);
                    tradeAfterGoodsDtoArrBean.setBatchInfoList(new ArrayList<>());
                    tradeAfterGoodsDtoArrBean.setTradeAfterId(mDataBean.getTradeAfterId());
                    tradeAfterGoodsDtoArrBean.setTradeAfterNo(mDataBean.getTradeAfterNo());
                    //设置为double最大值，不限制扫出数量
                    tradeAfterGoodsDtoArrBean.setReturnCount(Double.MAX_VALUE);
                }
            }
        }

        // New rows go to the top of the list. extraBox is non-empty at the only shown call, so
        // get(0) below finds a row.
        mList.addAll(0, changeModuleBeanListByBox);
        mAdapter.notifyDataSetChanged();
        getRecommendPosition(changeModuleBeanListByBox.get(0), null);
    }

    /**
     * Holds the codes and first ids of applied boxes, with one entry added per applied box.
     */
    private final List<String> boxNoList = new ArrayList<>();
    private final List<String> boxIdList = new ArrayList<>();
    /**
     * Holds every serial attached by box scanning, across listed rows, batches and new goods.
     */
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();

    /**
     * Places a scanned box's lines into matching rows without going past any return count. Box
     * count the rows cannot take stays on the box line and is not used here, unlike
     * showBoxCountMoreDialog, which lets it pass the return count.
     */
    private void updateData(List<ReceiveBoxBean> box, Map<String, AssistBarcodeConvertBean> maps, String code) {
        List<AssistBarcodeConvertBean> arrayList = new ArrayList<>();
        TradeAfterGoodsDtoArrBean firstChangeBean = null;
        for (ReceiveBoxBean totalBoxCount : box) {
            double dbTotalBoxCount1 = NumberUtil.parseDouble(totalBoxCount.getBoxCount());
            for (TradeAfterGoodsDtoArrBean tempModuleBean : this.mList) {
                if (totalBoxCount.getSkuId().equalsIgnoreCase(tempModuleBean.getSpecId())) {
                    AssistBarcodeConvertBean assistBeanTemp = maps.get(totalBoxCount.getSkuId());
                    if (assistBeanTemp != null){
                        arrayList.clear();
                        arrayList.add(assistBeanTemp);
                        dbTotalBoxCount1 = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 1), dbTotalBoxCount1);
                    }
                    double dummyCount = ("1".equalsIgnoreCase(tempModuleBean.getIsSn()) && tempModuleBean.getChooseSnList().size() == 0) ? 0 : tempModuleBean.getChoosedCount();
                    double added_total = NumberUtil.doubleAdd(dummyCount, dbTotalBoxCount1);
                    double total_count = tempModuleBean.getReturnCount();
                    // A row already at its return count is skipped, except a serial-managed row
                    // without chosen serials, which counts from zero.
                    if (dummyCount != total_count){
                        if (added_total <= total_count) {
                            tempModuleBean.setChoosedCount(added_total);
                            totalBoxCount.setBoxCount("0");

                            if ("1".equals(tempModuleBean.getIsSn()) && "1".equals(tempModuleBean.getIsBatch())) {
                                this.addBoxBatchAndSn(tempModuleBean, totalBoxCount, dbTotalBoxCount1);
                            } else if ("1".equals(tempModuleBean.getIsBatch())) {
                                this.addBoxBatch(tempModuleBean, totalBoxCount, dbTotalBoxCount1);
                            } else if ("1".equals(tempModuleBean.getIsSn())) {
                                this.addBoxSnList(tempModuleBean, totalBoxCount);
                            }
                            firstChangeBean = tempModuleBean;
                            // The box line is used up, so the search for rows stops. The outer
                            // loop moves to the next box line.
                            break;
                        }


                        double subCount = DoubleUtil.sub(total_count, dummyCount);
                        double dubBoxCount = subCount;
                        if (assistBeanTemp != null) {
                            dubBoxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 2), subCount);
                        }
                        tempModuleBean.setChoosedCount(total_count);


                        double prePackageCount = NumberUtil.parseDouble(totalBoxCount.getBoxCount());
                        List<BoxBean.SnBean> snList = new ArrayList<>();
                        if (!CollectionUtil.isEmpty(totalBoxCount.getSnInoutList())) {
                            int subBoxCount = (int) dubBoxCount;
                            for (int i = subBoxCount; i < totalBoxCount.getSnInoutList().size(); i++) {
                                snList.add(totalBoxCount.getSnInoutList().get(i));
                            }
                            if (snList.size() > 0) {
                                totalBoxCount.getSnInoutList().removeAll(snList);
                            }
                            double totalCountConvert = BarcodeUtil.getAssistCodeSerialConvert(arrayList, tempModuleBean.getUnit(), 1);
                            dubBoxCount = subBoxCount;
                            tempModuleBean.setChoosedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(totalCountConvert, dubBoxCount), dummyCount));
                        }
                        if ("1".equals(tempModuleBean.getIsSn()) && "1".equals(tempModuleBean.getIsBatch())) {
                            this.addBoxBatchAndSn(tempModuleBean, totalBoxCount, subCount);
                        } else if ("1".equals(tempModuleBean.getIsBatch())) {
                            this.addBoxBatch(tempModuleBean, totalBoxCount, subCount);
                        } else if ("1".equals(tempModuleBean.getIsSn())) {
                            this.addBoxSnList(tempModuleBean, totalBoxCount);
                        }
                        // The box line keeps whatever the row could not take, for the next
                        // matching row.
                        totalBoxCount.setBoxCount(DoubleUtil.sub(prePackageCount, dubBoxCount) + "");
                        if (snList.size() > 0) {
                            totalBoxCount.setSnInoutList(snList);
                        }
                        firstChangeBean = tempModuleBean;
                    }
                }
            }
        }

        boxNoList.add(code);
        // box must hold at least one line, since get(0) throws on an empty list.
        boxIdList.add(box.get(0).getBoxId());

        if (firstChangeBean != null) {
            Util.playSuccess();
            mAdapter.notifyDataSetChanged();
            getRecommendPosition(firstChangeBean, null);
        }

    }

    /**
     * 将箱内的批次和序列号加入商品，批次已存在时累加数量
     */
    private void addBoxBatchAndSn(TradeAfterGoodsDtoArrBean tempModuleBean, ReceiveBoxBean boxNoBean, double value) {
        // The box line's serial list must be non-null, or the loop below throws. value is in the
        // row's unit. Serials go into mUsedSNs whether they join an existing batch or a new one.
        List<BatchBean> batchlist = tempModuleBean.getBatchInfoList();
        boolean result = false;
        List<SerialAndSerial2Bean> snListChoose = new ArrayList<>();
        for (BoxBean.SnBean snBean : boxNoBean.getSnInoutList()) {
            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snBean.getSn(), snBean.getSn2(), boxNoBean.getBatchNo());
            snListChoose.add(serialAndSerial2Bean);
            mUsedSNs.add(serialAndSerial2Bean);
        }
        for (BatchBean batchBean : batchlist) {
            // Batch numbers already in the list must be non-null. The box's batch number is
            // compared through StringUtil.val, while a new batch stores it unchanged.
            if (batchBean.getBatchNo().equals(StringUtil.val(boxNoBean.getBatchNo()))) {
                batchBean.setChooseCount(batchBean.getChooseCount() + value);
                batchBean.getSnList().addAll(snListChoose);
                result = true;
                break;
            }
        }
        if (!result) {
            // A new batch starts unlocked with contain 0, and its chosen count is this box's share
            // only.
            BatchBean batch = new BatchBean();
            batch.setBatchNo(boxNoBean.getBatchNo());
            batch.setContain(0);
            batch.setProductDate(boxNoBean.getProductDate());

            batch.setExpireDate(boxNoBean.getExpireDate());
            batch.setShelfLife(boxNoBean.getShelfLife());
            batch.setShelfLifeUnit(boxNoBean.getShelfLifeUnit());
            batch.setBatchNumber(null);
            batch.setLock(false);
            batch.setChooseCount(value);
            batch.getSnList().addAll(snListChoose);
            batchlist.add(batch);
        }
    }

    /**
     * Same batch matching as addBoxBatchAndSn, but it adds quantity only; serials and mUsedSNs are
     * untouched.
     */
    private void addBoxBatch(TradeAfterGoodsDtoArrBean tempModuleBean, ReceiveBoxBean boxNoBean, double value) {
        List<BatchBean> batchlist = tempModuleBean.getBatchInfoList();
        boolean result = false;
        for (BatchBean batchBean : batchlist) {
            if (batchBean.getBatchNo().equals(StringUtil.val(boxNoBean.getBatchNo()))) {
                batchBean.setChooseCount(batchBean.getChooseCount() + value);
                result = true;
                break;
            }
        }
        if (!result) {
            BatchBean batch = new BatchBean();
            batch.setBatchNo(boxNoBean.getBatchNo());
            batch.setContain(0);
            batch.setProductDate(boxNoBean.getProductDate());

            batch.setExpireDate(boxNoBean.getExpireDate());
            batch.setShelfLife(boxNoBean.getShelfLife());
            batch.setShelfLifeUnit(boxNoBean.getShelfLifeUnit());
            batch.setBatchNumber(null);
            batch.setLock(false);
            batch.setChooseCount(value);
            batchlist.add(batch);
        }
    }

    /**
     * Appends every serial still on the box line without checking for duplicates. When only part
     * of a box is taken, the caller must trim the list first. The list must be non-null.
     */
    private void addBoxSnList(TradeAfterGoodsDtoArrBean tempModuleBean, ReceiveBoxBean boxNoBean) {
        for (BoxBean.SnBean snBean : boxNoBean.getSnInoutList()) {
            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snBean.getSn(), snBean.getSn2(), boxNoBean.getBatchNo());
            tempModuleBean.getChooseSnList().add(serialAndSerial2Bean);
            mUsedSNs.add(serialAndSerial2Bean);
        }
    }

}
