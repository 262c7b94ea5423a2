package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * 复核模块 Presenter
 */
public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {

    private OutStoreCheckModel model;
    private OutStoreGoodsBean mOrder;//出库单
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean,
            BaseViewHolder> simpleAdapter;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;

    private boolean isAddPack;//控制添加包材按钮是否显示

    /**
     * Set to 1 once a scan moves a unit between batch rows.
     */
    private int isChangeBatchNo;//是否变更过批次

    /**
     * When true, scans that are not boxes go to serial verification.
     */
    private boolean isContainSerizGoods;

    /**
     * Row position last changed by a scan; -1 after a new material row is appended.
     */
    private int index = 0;
    private String orderId;
    private String ownerId;
    private String unitAssistBatchA;
    /**
     * One deduction entry per SKU and original batch; each batch scan adds 1 to its picked count.
     */
    private List<OutStoreGoodsBean.GoodsListBean> reductionBatchGoodsList;
    /**
     * Batch records that scanned codes are matched against; null or empty turns the batch path
     * off.
     */
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    /**
     * 分批扣减拆分的商品列表
     */
    private Map<String, List<OutStoreGoodsBean.GoodsListBean>> addBatchListMap;

    /**
     * Moves the row at index to the top after a scan. If the row pushed down is already complete,
     * it is swapped with the last unfinished row so unfinished items stay near the top. Without a
     * scan, only the row at index is refreshed.
     */
    private void refreshData(boolean isScan) {
        // 把当前扫描的商品移到首位
        if (mGoodsList.size() > 1 && index > 0 && isScan) {
            OutStoreGoodsBean.GoodsListBean first = mGoodsList.get(0);
            OutStoreGoodsBean.GoodsListBean second = mGoodsList.get(index);
            //交换首条与当前条
            mGoodsList.remove(second);
            mGoodsList.add(0, second);
            mGoodsList.remove(first);
            mGoodsList.add(index, first);
            // Position 0 is not notified here; only scans reach this block, and the scan branch
            // below refreshes it.
            simpleAdapter.notifyItemChanged(index);
            if (first.getPickedCount() == first.getSellCount()) {
                //找到未扫描完成的商品并且要换
                int end = -1;
                // Searches from the end, skipping position 0 and the row just moved down, for the
                // last row still short of its sell count.
                for (int i = mGoodsList.size() - 1; end < 0 && i > 0;
                     i--) {
                    if (mGoodsList.get(i) != first) {
                        if (mGoodsList.get(i).getPickedCount() < mGoodsList.get(i).getSellCount()) {
                            end = i;
                            break;
                        }
                    }
                }
                if (end > 0) {
                    OutStoreGoodsBean.GoodsListBean firstout = mGoodsList.get(end);
                    //交换完成后刷新这两条
                    mGoodsList.remove(first);
                    mGoodsList.add(end, first);
                    mGoodsList.remove(firstout);
                    mGoodsList.add(index, firstout);

                    simpleAdapter.notifyItemChanged(index);
                    simpleAdapter.notifyItemChanged(end);
                }
            }
        }
        if (isScan) {
            getView().getList().smoothScrollToPosition(0);
            simpleAdapter.notifyItemChanged(0);
            Util.playSuccess();
            checkAndComfirm();
        } else {
            simpleAdapter.notifyItemChanged(index);
        }
        getView().getButtonLayout().setVisibility(View.VISIBLE);
        getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
    }

    /**
     * 验证箱号
     */
    private void verifyBoxNo(final String code) {
        // With no box prefix configured, the scan is never looked up as a box and goes straight to
        // serial, QR or batch/material handling.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            if (isContainSerizGoods) {
                if (Util.isQrCode(code)) {
                    analysisQrCode(code);
                } else {
                    verifySeiz(code);
                }
            } else {
                isBatchNoOrMaterial(code);
            }
            return;
        }
        getView().showProgress(true);
        // When interception is on, the code is trimmed before the lookup; the full code,
        // upper-cased, is still what gets recorded as the box number below.
        String boxCode = InterceptUtil.interceptByCharacterAfter() ? InterceptUtil.interceptBarcode(code) : code;
        model.getBoxGoodsInfos(boxCode, ownerId, mOrder.getWarehouseId(), new
                DFHttpCallBack<DFResponse<List<BoxBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<BoxBean>> boxBeanDFResponse) {
                        // The request can finish after the view is detached, so nothing touches
                        // the view then.
                        if (MultipleInspectionPresenter.this.getView() == null) {
                            return;
                        }
                        if (boxBeanDFResponse.getCode() == 200) {
                            List<BoxBean> goodsList = boxBeanDFResponse.getResult().getData();
                            if (!CollectionUtil.isEmpty(goodsList)) {
                                List<BoxBean> surplus = new ArrayList<>();
                                for (BoxBean good : goodsList) {
                                    double sn = NumberUtil.parseDouble(good.getBoxCount());
                                    // Entries with a box count of zero or less are already
                                    // unpacked and are removed before matching.
                                    if (sn > 0) {
                                        double sn1 = NumberUtil.parseDouble(good.getPositionsId());
                                    } else {
                                        surplus.add(good);
                                    }
                                }
                                if (surplus.size() > 0) {
                                    goodsList.removeAll(surplus);
                                }
                                if (goodsList.size() == 0) {
                                    //Toast 提示已全部拆箱
                                    ToastUtil.toastFail("该箱已全部拆箱！");
                                    return;
                                }
                                List<BoxBean> boxAdapterList = checkBoxGoods(goodsList);
                                if (boxAdapterList == null) {
                                    return;
                                }

                                List<OutStoreGoodsBean.GoodsListBean> addPackListBeans = new ArrayList<>();

                                for (BoxBean bean : boxAdapterList) {
                                    OutStoreGoodsBean.GoodsListBean goodsListBean = null;
                                    for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                                        if (bean.getSkuId().equals(goods.getSkuId())) {
                                            // A material entry in the box only matches a material
                                            // row; a non-material row skips it and matching goes
                                            // on.
                                            if (!"1".equals(goods.getIsMaterial())) {
                                                if (bean.getIsMaterial() == 1) {
                                                    continue;
                                                }
                                            }
                                            // Material rows take the whole box count with no cap
                                            // at the sell count, and matching for this entry stops
                                            // at the first such row.
                                            if ("1".equals(goods.getIsMaterial()) && bean.getIsMaterial() == 1) {
                                                goods.setPickedCount(DoubleUtil.doubleAdd(goods
                                                        .getPickedCount(), NumberUtil.parseDouble
                                                        (bean.getBoxCount())));
                                                goodsListBean = goods;
                                                index = mGoodsList.indexOf(goodsListBean);
                                                refreshData(false);
                                                addPackListBeans.add(goodsListBean);
                                                break;
                                            }
                                            // Complete rows are skipped so the remaining box count
                                            // flows on. A non-material match has no break, so one
                                            // box entry can spread across several rows of the same
                                            // SKU.
                                            if (goods.getPickedCount() == goods.getSellCount()) {
                                                continue;
                                            }
                                            // When the box holds more than the row still needs,
                                            // the row is filled to its sell count and the rest
                                            // stays on the box entry for the next row with the
                                            // same SKU. For example, picked 3, sell 5 and box 4
                                            // give picked 5 and a box count of 2. Otherwise the
                                            // box is used up and its count is set to 0.
                                            if (DoubleUtil.doubleAdd(goods.getPickedCount(),
                                                    NumberUtil.parseDouble(bean.getBoxCount())) >
                                                    goods.getSellCount()) {
                                                //箱中有多 控制计数
                                                bean.setBoxCount(DoubleUtil.sub(NumberUtil
                                                        .parseDouble(bean.getBoxCount()), DoubleUtil
                                                        .sub(goods.getSellCount(), goods.getPickedCount())) +
                                                        "");
                                                goods.setPickedCount(goods.getSellCount());
                                            } else {
                                                goods.setPickedCount(DoubleUtil.doubleAdd(goods
                                                        .getPickedCount(), NumberUtil.parseDouble
                                                        (bean.getBoxCount())));
                                                bean.setBoxCount("0");
                                            }
                                            //如果要扫多个箱 这里要存一下序列码
                                            if (bean.getSnInoutList() != null) {
                                                List<String> serialList;
                                                List<SerialAndSerial2Bean> snAndSn2List;

                                                if (goods.getSerialList() == null) {
                                                    serialList = new ArrayList<>();
                                                } else {
                                                    serialList = goods.getSerialList();
                                                }

                                                if (goods.getSnAndSn2List() == null) {
                                                    snAndSn2List = new ArrayList<>();
                                                } else {
                                                    snAndSn2List = goods.getSnAndSn2List();
                                                }

                                                for (BoxBean.SnBean serial : bean.getSnInoutList()) {
                                                    serialList.add(serial.getSn());
                                                    snAndSn2List.add(new SerialAndSerial2Bean(serial.getSn(), serial
                                                            .getSn2(), serial.getBatchNo()));
                                                }
                                                goods.setSerialList(serialList);
                                                goods.setSnAndSn2List(snAndSn2List);
                                            }
                                            goodsListBean = goods;
                                            index = mGoodsList.indexOf(goodsListBean);
                                            refreshData(false);
                                        }
                                    }
                                    //箱里多添加了一个不同sku的物料；
                                    if (goodsListBean == null && bean.getIsMaterial() == 1) {
                                        OutStoreGoodsBean.GoodsListBean goods = new OutStoreGoodsBean
                                                .GoodsListBean();
                                        goods.setIsMaterial("1");//当前添加的为物料字段
                                        goods.setGoodsName(bean.getGoodsName());
                                        goods.setSkuName(bean.getSkuName());
                                        goods.setUnit(bean.getUnit());
                                        goods.setSkuId(bean.getSkuId());
                                        goods.setOrderId(orderId);
                                        goods.setGoodsNo(bean.getGoodsNo());
                                        goods.setSkuBarcode(bean.getSkuBarcode().split(",")[0]);
                                        goods.setPickedCount(NumberUtil.parseDouble(bean
                                                .getBoxCount()));
                                        goods.setOwnerId(mOrder.getOwnerId());
                                        goodsListBean = goods;
                                        mGoodsList.add(goodsListBean);
                                        simpleAdapter.notifyItemChanged(mGoodsList.size() - 1);
                                        index = -1;
                                        addPackListBeans.add(goodsListBean);
                                    }
                                }
                                //记录扫描的箱号与箱ID
                                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                                    List<String> boxNoList;
                                    List<String> boxIdList;

                                    if (goodsListBean.getBoxNoList() == null) {
                                        boxNoList = new ArrayList<>();
                                    } else {
                                        boxNoList = goodsListBean.getBoxNoList();
                                    }

                                    if (goodsListBean.getBoxIdList() == null) {
                                        boxIdList = new ArrayList<>();
                                    } else {
                                        boxIdList = goodsListBean.getBoxIdList();
                                    }
                                    boxNoList.add(code.toUpperCase());
                                    boxIdList.add(boxAdapterList.get(0).getBoxId());
                                    goodsListBean.setBoxNoList(boxNoList);
                                    goodsListBean.setBoxIdList(boxIdList);
                                }
                                if (addPackListBeans.size() > 0) {
                                    //校验包材库存
                                    checkPmStock(addPackListBeans);
                                }
                                Util.playSuccess();
                                // Index -1 means no order row is moved to the top, so only the
                                // completion check runs.
                                if (index > -1) {
                                    refreshData(true);
                                } else {
                                    checkAndComfirm();
                                }
                            } else {
                                // An empty result means the scan is not a box, so it falls back to
                                // serial or batch/material handling.
                                if (isContainSerizGoods) {
                                    verifySeiz(code);
                                } else {
                                    isBatchNoOrMaterial(code);
                                }
                            }
                        } else {
                            // A non-200 code is handled the same as an empty box.
                            if (isContainSerizGoods) {
                                verifySeiz(code);
                            } else {
                                isBatchNoOrMaterial(code);
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        PrintUtil.toastMakeText(message);
                        Util.playFail();
                    }

                    @Override
                    public void onComplete() {
                        // Progress is hidden after success and failure alike, but only while a
                        // view is still attached.
                        super.onComplete();
                        if (MultipleInspectionPresenter.this.getView() == null) {
                            return;
                        }
                        MultipleInspectionPresenter.this.getView().showProgress(false);
                    }
                });
    }

    /**
     * 检查批次或物料
     */
    private void isBatchNoOrMaterial(String scan) {
        StringBuilder strSkuIds = new StringBuilder();
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if ("1".equals(bean.getIsBatch()) && !"1".equals(bean.getIsSn())) {
                if (TextUtils.isEmpty(strSkuIds.toString())) {
                    strSkuIds.append(bean.getSkuId());
                } else {
                    strSkuIds.append(",").append(bean.getSkuId());
                }
            }
        }
        //是否启用非精准库存 和分批扣减 或者有无批次商品
        if (DFCacheHelper.isStoreAccurate() || TextUtils.isEmpty(strSkuIds.toString
                ()) || batchList == null || batchList.size() == 0) {
            verifyMaterials(scan);
        } else {
            setBatchGoodsPickedCount(scan);
        }
    }

    /**
     * 设置批次商品计数
     */
    private void setBatchGoodsPickedCount(String scan) {
        List<BatchSerialInfoBean.BatchinfoBean> batchCurrentList = new ArrayList<>();
        for (BatchSerialInfoBean.BatchinfoBean bean : batchList) {
            if (scan.equalsIgnoreCase(bean.getBatchNo())) {
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    // Only the first row with this SKU decides whether the batch applies; the
                    // break stops there whether or not the row qualifies.
                    if (bean.getSkuId().equalsIgnoreCase(goodsListBean.getSkuId())) {
                        // 1是有批次 否则是无批次
                        if ("1".equals(goodsListBean.getIsBatch()) && !"1".equals
                                (goodsListBean.getIsSn())) {
                            batchCurrentList.add(bean);
                        }
                        break;
                    }
                }
            }
        }

        if (batchCurrentList.size() > 0) {
            BatchSerialInfoBean.BatchinfoBean batch = null;
            for (BatchSerialInfoBean.BatchinfoBean batchinfoBean : batchCurrentList) {
                double count = 0d;
                double sellCount = 0d;
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    if (batchinfoBean.getSkuId().equalsIgnoreCase(goodsListBean.getSkuId())) {
                        count = DoubleUtil.doubleAdd(count, goodsListBean
                                .getPickedCount());
                        sellCount = DoubleUtil.doubleAdd(sellCount, goodsListBean
                                .getSellCount());
                    }
                }
                // A batch is used only while its SKU is unfinished. Picked and sell are summed
                // over every row of that SKU, since one SKU may be split into several batch rows.
                if (count < sellCount) {
                    batch = batchinfoBean;
                    break;
                }
            }
            if (batch == null) {
                ExceptionUtil.showException(getView().getActivity(),
                        "OUTBOUND_EXAMINE",
                        Util.getString(R.string.location_goods_picked_complete));
                return;
            }
            // goodsBean is the row already on the scanned batch; newViewBean is the first
            // unfinished row of the SKU, which supplies the unit.
            OutStoreGoodsBean.GoodsListBean newViewBean = null;
            OutStoreGoodsBean.GoodsListBean goodsBean = null;
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (batch.getSkuId().equalsIgnoreCase(goodsListBean.getSkuId())) {
                    if (goodsListBean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                        goodsBean = goodsListBean;
                    }
                    if (goodsListBean.getPickedCount() < goodsListBean.getSellCount()) {
                        if (newViewBean == null) {
                            newViewBean = goodsListBean;
                        }
                    }
                }

            }
            if (newViewBean == null) {
                return;
            }

            // The clone is taken before any count changes here, so the deduction record holds the
            // source row as it was, with its original batch number.
            addReductionBatchGoods(newViewBean.clone(), batch);

            // A row already on the scanned batch takes one unit from the first unfinished row: its
            // picked and sell counts both rise by 1, and the source loses one sell unit. If both
            // are the same row, the net effect is picked +1 with sell unchanged.
            if (goodsBean != null) {
                goodsBean.setPickedCount(DoubleUtil.doubleAdd(goodsBean.getPickedCount(), 1));
                goodsBean.setSellCount(DoubleUtil.doubleAdd(goodsBean.getSellCount(), 1));
                // A source with exactly one pending unit (picked 0, sell 1) is emptied by the
                // move, so it is dropped rather than left at sell 0.
                if (newViewBean.getPickedCount() == 0 && newViewBean.getSellCount() == 1) {
                    //删除 旧的一条
                    mGoodsList.remove(newViewBean);
                    newViewBean = null;
                } else {
                    newViewBean.setSellCount(DoubleUtil.sub(newViewBean.getSellCount(), 1));
                }
                mGoodsList.remove(goodsBean);
                mGoodsList.add(0, goodsBean);
            } else {
                // With no row on this batch yet, a source holding one pending unit is relabelled
                // with the batch and marked picked. Otherwise a 1/1 copy under the scanned batch
                // is split off, and the source keeps sell - 1; for example, sell 5 becomes 4 plus
                // a new row of 1.
                if (newViewBean.getPickedCount() == 0 && newViewBean.getSellCount() == 1) {
                    newViewBean.setBatchNo(batch.getBatchNo());
                    newViewBean.setBatchId(batch.getBatchId());
                    newViewBean.setPickedCount(1);
                    mGoodsList.remove(newViewBean);
                    mGoodsList.add(0, newViewBean);
                    // Both are cleared so the unit display step below is skipped; the relabelled
                    // row keeps its current display text.
                    goodsBean = null;
                    newViewBean = null;
                } else {
                    goodsBean = newViewBean.clone();
                    goodsBean.setPickedCount(1);
                    goodsBean.setSellCount(1);
                    goodsBean.setBatchNo(batch.getBatchNo());
                    goodsBean.setBatchId(batch.getBatchId());
                    newViewBean.setSellCount(DoubleUtil.sub(newViewBean.getSellCount(), 1));
                    mGoodsList.add(0, goodsBean);
                }
            }
            if (goodsBean != null || newViewBean != null) {
                // Without unit data this hands over to assistUnitConvert and returns. On this path
                // the list refresh, success sound, batch-changed flag and checkAndComfirm below do
                // not run.
                if (goodsBean.getUnitInfos() == null) {
                    assistUnitConvert(goodsBean);
                    return;
                } else {
                    unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goodsBean.getUnitInfos(),
                            BigDecimal.valueOf(goodsBean.getSellCount()), goodsBean.getUnit());
                    if (newViewBean != null) {
                        String unitShow = UnitAssistShowUtil.calcUnitShow(newViewBean
                                .getUnitInfos(), BigDecimal.valueOf(newViewBean.getSellCount()),
                                newViewBean.getUnit());
                        newViewBean.setUnitAssistShow(
                                TextUtils.isEmpty(unitShow) ? CountUtil.countToStr(newViewBean
                                        .getSellCount()) + newViewBean.getUnit() : unitShow);
                    }
                    if (TextUtils.isEmpty(unitAssistBatchA)) {
                        unitAssistBatchA = CountUtil.countToStr(goodsBean.getSellCount())
                                + goodsBean.getUnit();
                    }
                    goodsBean.setUnitAssistShow(unitAssistBatchA);
                }
            }
            simpleAdapter.notifyDataSetChanged();
            getView().getList().smoothScrollToPosition(0);
            Util.playSuccess();
            isChangeBatchNo = 1;
            checkAndComfirm();
        } else {
            verifyMaterials(scan);
        }
    }

    /**
     * 分批扣减---加入扣减子项
     */
    private void addReductionBatchGoods(final OutStoreGoodsBean.GoodsListBean newViewBean, BatchSerialInfoBean.BatchinfoBean batch) {
        // Records one scanned unit in two places: against the deduction entry for the source row's
        // SKU and batch, and in a sub-list keyed by that pair that counts units per scanned batch.
        // The row passed in is a clone, so displayed rows are not changed here.
        List<OutStoreGoodsBean.GoodsListBean> mBatchList = new ArrayList<>();
        // A separate copy, so the sub-list entry and the deduction entry are never the same
        // object.
        OutStoreGoodsBean.GoodsListBean temporaryNewViewBean = newViewBean.clone();
        if (reductionBatchGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean reductionGoods : reductionBatchGoodsList) {
                if (reductionGoods.getSkuId().equals(newViewBean.getSkuId()) &&
                        reductionGoods.getBatchNo().equals(newViewBean.getBatchNo())) {
                    reductionGoods.setPickedCount(DoubleUtil.doubleAdd(reductionGoods
                            .getPickedCount(), 1));
                    // Sub-lists are keyed by SKU ID and batch number joined with no separator.
                    mBatchList = addBatchListMap.get(reductionGoods.getSkuId() +
                            reductionGoods.getBatchNo());
                    if (mBatchList != null) {
                        for (OutStoreGoodsBean.GoodsListBean mBatch : mBatchList) {
                            if (mBatch.getSkuId().equals(batch.getSkuId()) &&
                                    mBatch.getBatchNo().equals(batch.getBatchNo())) {
                                mBatch.setPickedCount(DoubleUtil.doubleAdd(mBatch.getPickedCount(), 1));
                                return;
                            }
                        }
                        temporaryNewViewBean.setPickedCount(1);
                        temporaryNewViewBean.setBatchNo(batch.getBatchNo());
                        mBatchList.add(temporaryNewViewBean);
                        addBatchListMap.put(newViewBean.getSkuId() + newViewBean.getBatchNo(), mBatchList);
                        return;
                    }
                }
            }
        }
        // On the first scan for this SKU and batch, the clone becomes the deduction entry with
        // picked 1, and the new sub-list starts with one unit of the scanned batch.
        newViewBean.setPickedCount(1);
        reductionBatchGoodsList.add(newViewBean);
        if (mBatchList != null) {
            temporaryNewViewBean.setPickedCount(1);
            temporaryNewViewBean.setBatchNo(batch.getBatchNo());
            mBatchList.add(temporaryNewViewBean);
            addBatchListMap.put(newViewBean.getSkuId() + newViewBean.getBatchNo(), mBatchList);
        }
    }

}
