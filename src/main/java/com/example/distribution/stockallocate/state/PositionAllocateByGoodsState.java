/*
 * Handles scanned goods and scanned boxes for stock position allocation. A scanned barcode either
 * selects a goods, becomes a SKU scan or becomes a serial-number entry. Box handling runs
 * checkBoxGoods, then checkStockAfterAddBoxCount, then addGoodsOrCount; each stage stops with a
 * fail sound and a toast at its first problem, so a later stage runs only when the earlier checks
 * pass. Position rows are changed in place (initCount, SN lists) before they are converted into
 * allocate beans and merged into the shared selection list mList. The other overrides supply the
 * adapter, the position/batch picker, the tip text and the save conversion, each using the
 * conversion flag false.
 */
package com.example.distribution.stockallocate.state;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.adapter.BaseAllocateAdapter;
import com.example.distribution.stockallocate.adapter.PositionAllocateByGoodsAdapter;
import com.example.distribution.stockallocate.bean.AllocateGoodsBean;
import com.example.distribution.stockallocate.bean.BatchBean;
import com.example.distribution.stockallocate.bean.PositionGoodsBean;
import com.example.distribution.stockallocate.bean.SaveGoodsBean;
import com.example.distribution.stockallocate.fragment.PositionAllocateFragment;
import com.example.distribution.stockallocate.util.AllocateGoodsUtil;
import com.example.distribution.stockallocate.view.PositionAllocateFragmentView;

import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.dialog.PositionBatchDialog;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 货位分配 按商品
 */

public class PositionAllocateByGoodsState extends BasePositionAllocateState {
    /**
     * Used for scan-driven entry; right after the base constructor runs it hides the view's
     * position layout, so no position entry area is shown in this mode.
     */
    public PositionAllocateByGoodsState(PositionAllocateFragmentView allocateFragmentView, List<AllocateGoodsBean> allocateGoodsBeans, String barcode, String scanType) {
        super(allocateFragmentView, allocateGoodsBeans, barcode, scanType);
        allocateFragmentView.getPositionLayout().setVisibility(View.GONE);
    }

    /**
     * Box-number entry path; it only forwards to the base constructor and leaves the position
     * layout as it is.
     */
    public PositionAllocateByGoodsState(PositionAllocateFragment fragment, List<AllocateGoodsBean> mList, String boxNo) {
        super(fragment, mList, boxNo);
    }

    /**
     * With exactly one candidate, the barcode leads to a main-barcode selection, a SKU-barcode
     * scan or a serial-number entry. Any other count, zero included, replaces mainBarcodeList with
     * all candidates and asks the view to let the user pick one.
     */
    @Override
    void processInitData(List<AllocateGoodsBean> mList, List<AllocateGoodsBean> allocateGoodsBeans, BaseAllocateAdapter mAdapter, String barcode, String scanType) {
        //自动或选择商品
        if (allocateGoodsBeans.size() == 1) {
            AllocateGoodsBean allocateGoodsBean = allocateGoodsBeans.get(0);
            // The main-barcode match ignores case; mainBarcodeList is cleared first so it holds
            // only this candidate when the selection is handled by SKU id.
            if (barcode.equalsIgnoreCase(allocateGoodsBean.getMainBarcode())) {
                mainBarcodeList.clear();
                mainBarcodeList.add(allocateGoodsBean);
                onSelectMainBarcodeGoodsResult(allocateGoodsBean.getSkuId());
            } else if (BarcodeUtil.match(allocateGoodsBean.getSkuBarcode(), barcode) != 0) {
                // A non-zero result from BarcodeUtil.match counts as a SKU-barcode hit. The goods
                // is added and the list refreshed before onScan processes the same barcode again,
                // so onScan can find it in mList.
                mList.add(allocateGoodsBean);
                mAdapter.notifyDataSetChanged();
                onScan(barcode);
            } else {
                // Reached when the barcode is neither the main barcode nor a SKU barcode. It is
                // accepted only as a serial number of a serial-managed goods ("1") and only when
                // the scan type is "serialNo".
                if ("1".equals(allocateGoodsBean.getIsSerailManagement()) && "serialNo".equals(scanType)) {
                    mList.add(allocateGoodsBean);
                    mAdapter.notifyDataSetChanged();
                    // The goods is already in mList at this point, so a repeated serial number
                    // leaves it in the list but stops before the SN is added a second time.
                    if (allocateGoodsBean.getSnList().contains(barcode)) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_sn_has_scan));
                        return;
                    }
                    // Hands the goods to the base state's SN-adding flow, using the current view.
                    updateAndGoToAddSn(mView, allocateGoodsBean);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                }
            }
        } else {
            mainBarcodeList.clear();
            mainBarcodeList.addAll(allocateGoodsBeans);
            mView.selectMainBarcodeGoods(allocateGoodsBeans);
        }
    }

    @Override
    BaseAllocateAdapter getAllocateAdapter(List<AllocateGoodsBean> mList, boolean needBatchNumber, boolean needProduceTime) {
        // The adapter is built over the same mList this state changes, so edits made here appear
        // after notifyDataSetChanged.
        return new PositionAllocateByGoodsAdapter(mList, needBatchNumber, needProduceTime);
    }

    /**
     * Checks a scanned box against the stock rows of its SKUs. On success it records on each row
     * the quantity (initCount) and serial numbers the box brings, then moves on to the total stock
     * check. Any failure plays the fail sound, shows a toast and returns without touching mList.
     */
    @Override
    void checkBoxGoods(String storeId, String positionName, String boxNo, List<BoxGoodsBean> boxGoodsBeans, List<PositionGoodsBean.PdaStockPositionGoodsListBean> pdaStockPositionGoodsList) {
        // With a position given, every box line must find at least one row of the same SKU at that
        // position (ignoring case) and with the same batch; two empty batch numbers count as
        // equal.
        if (!TextUtils.isEmpty(positionName)) {
            for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                boolean isEnough = false;
                for (PositionGoodsBean.PdaStockPositionGoodsListBean bean : pdaStockPositionGoodsList) {
                    if (ObjectUtil.equals(boxGoodsBean.getSkuId(), bean.getSkuId())) {
                        boolean positionMatches = TextUtils.isEmpty(positionName) || positionName.equalsIgnoreCase(bean.getPositionsName());
                        boolean batchMatches = (TextUtils.isEmpty(boxGoodsBean.getBatchNo()) && TextUtils.isEmpty(bean.getBatchNo())) || StringUtil.equals(boxGoodsBean.getBatchNo(), bean.getBatchNo());

                        if (positionMatches && batchMatches) {
                            // Example: a box line of 5 units against a matching row with stock 3
                            // fails here, and later lines of the box are not checked.
                            if (boxGoodsBean.getBoxCount() > bean.getStock()) {
                                Util.playFail();
                                PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_box_goods_availible_stock_less), boxGoodsBean.getGoodsName()));
                                return;
                            }
                            isEnough = true;
                            // Each matching row gets the box count and the box's serial numbers.
                            // Rows updated for earlier box lines keep those changes when a later
                            // line fails.
                            bean.setInitCount(boxGoodsBean.getBoxCount());
                            List<BoxGoodsBean.SnInoutListBean> snInoutList = boxGoodsBean.getSnInoutList();
                            if (snInoutList != null && snInoutList.size() > 0) {
                                for (BoxGoodsBean.SnInoutListBean snInoutListBean : snInoutList) {
                                    bean.getSnList().add(snInoutListBean.getSn());
                                }
                            }
                        }

                    }
                }

                // isEnough stays false when no row of the SKU matched both position and batch;
                // this is reported with the same message as too little stock.
                if (!isEnough) {
                    Util.playFail();
                    PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_box_goods_availible_stock_less), boxGoodsBean.getGoodsName()));
                    return;
                }
            }
        } else {
            //没有指定货位,校验批次
            boolean isContainsSameGoodsDiffBatch = false;
            // Compares every pair of box lines, each line with itself included. A line with a
            // non-null batch number plus another line of the same SKU in a different batch marks
            // the box as mixed-batch: SKU A in batches B1 and B2 in one box rejects the whole box.
            for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                for (BoxGoodsBean tBoxGoodsBean : boxGoodsBeans) {
                    if (ObjectUtil.equals(boxGoodsBean.getSkuId(), tBoxGoodsBean.getSkuId()) && boxGoodsBean.getBatchNo() != null && !boxGoodsBean.getBatchNo().equals(tBoxGoodsBean.getBatchNo())) {
                        isContainsSameGoodsDiffBatch = true;
                    }
                }
            }

            // Without a fixed position, a box that mixes batches of one SKU cannot be allocated,
            // so it is rejected before any row is changed.
            if (isContainsSameGoodsDiffBatch) {
                Util.playFail();
                PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_box_not_support_allocate), boxNo));
                return;
            }
            // Three flags are tracked per box line: isValidateBatch (a row with the same batch
            // exists), isHaveGoods (the SKU is already selected) and isHavePositionBatch (a
            // selected position or batch matched a row).
            for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                boolean isHavePositionBatch = false;
                boolean isValidateBatch = false;
                // 已选商品中是否有同一商品
                boolean isHaveGoods = false;
                // Labelled so that a successful match leaves all rows at once; only the first
                // matching row gets the box count.
                positionGoodsLoop:
                for (PositionGoodsBean.PdaStockPositionGoodsListBean bean : pdaStockPositionGoodsList) {
                    if (ObjectUtil.equals(boxGoodsBean.getSkuId(), bean.getSkuId())) {
                        boolean isSameBatch = (TextUtils.isEmpty(boxGoodsBean.getBatchNo()) && TextUtils.isEmpty(bean.getBatchNo())) || StringUtil.equals(boxGoodsBean.getBatchNo(), bean.getBatchNo());

                        if (isSameBatch) {
                            isValidateBatch = true;
                        }
                        // isValidateBatch is never reset inside the row loop. Only rows of the SKU
                        // that match the box batch are tried against the selection.
                        if (isSameBatch) {
                            // Rows are updated only when the SKU is already selected; the
                            // selection decides which position the box is taken from.
                            for (AllocateGoodsBean allocateGoodsBean : mList) {
                                if (ObjectUtil.equals(bean.getSkuId(), allocateGoodsBean.getSkuId())) {
                                    isHaveGoods = true;
                                    List<BatchBean> batchList = allocateGoodsBean.getBatchList();
                                    // When the selected goods has batch entries, a row must match
                                    // an unlocked entry by position (ignoring case; a null row
                                    // position never matches) and by batch. Otherwise the row
                                    // position is compared with the goods' own position.
                                    if (batchList.size() != 0) {
                                        for (BatchBean batchBean : batchList) {
                                            // Locked batch entries are skipped, so a box is never
                                            // matched to them.
                                            if (batchBean.isLock()) {
                                                continue;
                                            }
                                            boolean isSamePosition = bean.getPositionsName() != null && bean.getPositionsName().equalsIgnoreCase(batchBean.getPositionName());
                                            boolean isSameBatchBean = (TextUtils.isEmpty(batchBean.getBatchNo()) && TextUtils.isEmpty(bean.getBatchNo())) || StringUtil.equals(bean.getBatchNo(), batchBean.getBatchNo());
                                            if (isSameBatchBean && isSamePosition) {
                                                isHavePositionBatch = true;
                                                // Same stock rule as in the fixed-position branch: a
                                                // box count above the row stock rejects the box.
                                                if (boxGoodsBean.getBoxCount() > bean.getStock()) {
                                                    Util.playFail();
                                                    PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_box_goods_availible_stock_less), boxGoodsBean.getGoodsName()));
                                                    return;
                                                }
                                                bean.setInitCount(boxGoodsBean.getBoxCount());
                                                List<BoxGoodsBean.SnInoutListBean> snInoutList = boxGoodsBean.getSnInoutList();
                                                if (snInoutList != null && snInoutList.size() > 0) {
                                                    for (BoxGoodsBean.SnInoutListBean snInoutListBean : snInoutList) {
                                                        bean.getSnList().add(snInoutListBean.getSn());
                                                    }
                                                }
                                                break positionGoodsLoop;
                                            }
                                        }

                                    } else {
                                        // Used when the selected goods has no batch entries: only
                                        // its position is compared, because the batch was already
                                        // matched against the row above.
                                        if (bean.getPositionsName() != null && bean.getPositionsName().equalsIgnoreCase(allocateGoodsBean.getPositionsName())) {
                                            isHavePositionBatch = true;
                                            if (boxGoodsBean.getBoxCount() > bean.getStock()) {
                                                Util.playFail();
                                                PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_box_goods_availible_stock_less), boxGoodsBean.getGoodsName()));
                                                return;
                                            }
                                            bean.setInitCount(boxGoodsBean.getBoxCount());
                                            List<BoxGoodsBean.SnInoutListBean> snInoutList = boxGoodsBean.getSnInoutList();
                                            if (snInoutList != null && snInoutList.size() > 0) {
                                                for (BoxGoodsBean.SnInoutListBean snInoutListBean : snInoutList) {
                                                    bean.getSnList().add(snInoutListBean.getSn());
                                                }
                                            }
                                            break positionGoodsLoop;
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

                // No row of the SKU had the box's batch, so there is no stock to take the box
                // from.
                if (!isValidateBatch) {
                    Util.playFail();
                    PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_box_goods_availible_stock_less), boxGoodsBean.getGoodsName()));
                    return;
                }

                // The SKU is selected, but none of its chosen positions or batches fits a row, so
                // the user is asked to open a batch or position. A SKU that is not yet selected
                // passes this check.
                if (isHaveGoods && !isHavePositionBatch) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_plase_open_batch_position));
                    return;
                }
            }
        }

        // Reached only when every box line passed; both branches end here.
        checkStockAfterAddBoxCount(boxNo, pdaStockPositionGoodsList);
    }


    /**
     * Checks that adding the converted box goods to the current selection stays within stock and
     * adds no duplicate serial numbers, and only then merges them through addGoodsOrCount. A
     * shortage sets isNoEnough and leaves both loops; a duplicate SN returns at once.
     */
    private void checkStockAfterAddBoxCount(String boxNo, List<PositionGoodsBean.PdaStockPositionGoodsListBean> pdaStockPositionGoodsList) {
        boolean isNoEnough;
        isNoEnough = false;
        // Rows are converted with the same flag false as in filterAndConvertGetGoods, so box goods
        // take the same shape as goods chosen by scanning.
        List<AllocateGoodsBean> boxGoodsList = AllocateGoodsUtil.convertToAllocateGoodsBeans(pdaStockPositionGoodsList, false);
        goodsLoop:
        for (AllocateGoodsBean boxGoodsBean : boxGoodsList) {
            for (AllocateGoodsBean allocateGoodsBean : mList) {
                if (ObjectUtil.equals(boxGoodsBean.getSkuId(), allocateGoodsBean.getSkuId())) {
                    // Example: a selected count of 3 plus a box count of 2 against available stock
                    // of 4 gives 5 > 4, so the box is refused.
                    if (allocateGoodsBean.getChooseCount() + boxGoodsBean.getChooseCount() > allocateGoodsBean.getAvailableStock()) {
                        isNoEnough = true;
                        Util.playFail();
                        PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_allocate_stock_less_format), boxGoodsBean.getGoodsName(), boxGoodsBean.getPositionsName()));
                        break goodsLoop;
                    }

                    // Each serial number already selected for the SKU is looked up in the box's
                    // list, ignoring case, and the first hit is named in the toast. The check is
                    // skipped when either list is empty.
                    ArrayList<String> snList = boxGoodsBean.getSnList();
                    ArrayList<String> snList1 = allocateGoodsBean.getSnList();
                    if (snList.size() > 0 && snList1.size() > 0) {
                        for (String s : snList1) {
                            if (StringUtil.containsIgnoreCase(snList, s)) {
                                Util.playFail();
                                PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_box_sn_scaned), s));
                                return;
                            }
                        }
                    }

                    // Batch-level check: each box batch is paired with every selected batch at the
                    // same position and with the same batch number (two empty values count as
                    // equal). Their combined count must not exceed the batch amount.
                    List<BatchBean> batchList = boxGoodsBean.getBatchList();
                    List<BatchBean> checkedBatchList = allocateGoodsBean.getBatchList();
                    if (batchList.size() > 0 && checkedBatchList.size() > 0) {
                        for (BatchBean boxGoodsBatchBean : batchList) {
                            for (BatchBean mCheckBatchBean : checkedBatchList) {
                                boolean isSamePosition = (TextUtils.isEmpty(boxGoodsBatchBean.getPositionName()) && TextUtils.isEmpty(mCheckBatchBean.getPositionName())) || boxGoodsBatchBean.getPositionName().equalsIgnoreCase(mCheckBatchBean.getPositionName());//货位相同
                                boolean isSameBatch = (TextUtils.isEmpty(boxGoodsBatchBean.getBatchNo()) && TextUtils.isEmpty(mCheckBatchBean.getBatchNo())) || boxGoodsBatchBean.getBatchNo().equals(mCheckBatchBean.getBatchNo());//批次相同
                                if (isSamePosition && isSameBatch) {
                                    // Example: a selected batch count of 4 plus a box batch count
                                    // of 3 against a batch amount of 6 gives 7 > 6, so the box is
                                    // refused.
                                    if (mCheckBatchBean.getChooseCount() + boxGoodsBatchBean.getChooseCount() > mCheckBatchBean.getBatchAmount()) {
                                        Util.playFail();
                                        PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_allocate_stock_less_format), boxGoodsBean.getGoodsName(), boxGoodsBean.getPositionsName()));
                                        isNoEnough = true;
                                        break goodsLoop;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs only when no shortage was found; a duplicate SN has already returned.
        if (!isNoEnough) {
            addGoodsOrCount(boxNo, boxGoodsList);
        }

    }

    /**
     * Merges checked box goods into mList. If none of the box SKUs is selected yet, the whole list
     * is appended. Otherwise counts, batch counts and SNs of matching SKUs are added to the
     * selected entries, and the rest are appended. Then the box number is recorded and one goods
     * is passed to afterDoChooseGoods.
     */
    private void addGoodsOrCount(String boxNo, List<AllocateGoodsBean> boxGoodsList) {
        boolean isHave = false;
        for (AllocateGoodsBean allocateGoodsBean : boxGoodsList) {
            for (AllocateGoodsBean bean : mList) {
                // This presence test compares SKU ids ignoring case and skips null ids, while the
                // merge below uses ObjectUtil.equals.
                if (allocateGoodsBean.getSkuId() != null && allocateGoodsBean.getSkuId().equalsIgnoreCase(bean.getSkuId())) {
                    isHave = true;
                    break;
                }
            }
        }


        if (!isHave) {
            mList.addAll(boxGoodsList);
            addBoxNo(boxNo);
            // afterDoChooseGoods gets the last entry of mList, which is the last box goods
            // appended; the else branch is reached only when both lists are empty.
            if (mList.size() > 0) {
                afterDoChooseGoods(mList.get(mList.size() - 1));
            } else {
                mAdapter.notifyDataSetChanged();
                Util.playSuccess();
            }
        } else {
            // boxGoodses collects box goods that have no selected counterpart, so they are
            // appended after the loop instead of during the iteration over mList.
            List<AllocateGoodsBean> boxGoodses = new ArrayList<>();
            AllocateGoodsBean goodsBean = null;

            for (AllocateGoodsBean boxGoodsBean : boxGoodsList) {
                boolean isAdd = false;
                for (AllocateGoodsBean allocateGoodsBean : mList) {
                    if (ObjectUtil.equals(boxGoodsBean.getSkuId(), allocateGoodsBean.getSkuId())) {
                        isAdd = true;
                        goodsBean = allocateGoodsBean;
                        // Example: a selected count of 3 and a box count of 2 leave the selected
                        // entry at 5.
                        goodsBean.setChooseCount(goodsBean.getChooseCount() + boxGoodsBean.getChooseCount());
                        List<BatchBean> batchList = boxGoodsBean.getBatchList();
                        List<BatchBean> checkedBatchList = allocateGoodsBean.getBatchList();
                        if (batchList.size() > 0 && checkedBatchList.size() > 0) {
                            for (BatchBean boxGoodsBatchBean : batchList) {
                                for (BatchBean mCheckBatchBean : checkedBatchList) {
                                    boolean isSamePosition = (TextUtils.isEmpty(boxGoodsBatchBean.getPositionName()) && TextUtils.isEmpty(mCheckBatchBean.getPositionName())) || boxGoodsBatchBean.getPositionName().equalsIgnoreCase(mCheckBatchBean.getPositionName());//货位相同
                                    boolean isSameBatch = (TextUtils.isEmpty(boxGoodsBatchBean.getBatchNo()) && TextUtils.isEmpty(mCheckBatchBean.getBatchNo())) || boxGoodsBatchBean.getBatchNo().equals(mCheckBatchBean.getBatchNo());//批次相同
                                    if (isSamePosition && isSameBatch) {
                                        // A matching batch (same position and batch number) takes
                                        // the box batch's count and serial numbers. Those serial
                                        // numbers are also added to the goods-level SN list, so
                                        // both levels stay in step.
                                        mCheckBatchBean.setChooseCount(mCheckBatchBean.getChooseCount() + boxGoodsBatchBean.getChooseCount());
                                        mCheckBatchBean.getSnList().addAll(boxGoodsBatchBean.getSnList());
                                        allocateGoodsBean.getSnList().addAll(boxGoodsBatchBean.getSnList());
                                    }
                                }
                            }
                        }
                    }

                }

                if (!isAdd) {
                    boxGoodses.add(boxGoodsBean);
                    // goodsBean ends as the last box entry processed, either a merged selected
                    // entry or a newly appended one, and that entry goes to afterDoChooseGoods.
                    goodsBean = boxGoodsBean;
                }
            }

            if (boxGoodses.size() > 0) {
                mList.addAll(boxGoodses);
            }
            // The box number is recorded in both branches after mList has changed.
            addBoxNo(boxNo);

            if (goodsBean != null) {
                afterDoChooseGoods(goodsBean);
            } else {
                Util.playSuccess();
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Batch tips come from the base state; a position tip is the position name followed by the
     * out-of-stock text.
     */
    @Override
    String getPositionOrBatchExceedTip(String name, boolean isBatch) {
        return isBatch ? super.getPositionOrBatchExceedTip(name, true) :
                StringUtil.val(name) + " " + Util.getString(R.string.dis_stock_allocate_position_amount_out_of_stock);
    }

    /**
     * Uses the same conversion with flag false as box goods, so scanned goods and box goods share
     * one shape.
     */
    @Override
    List<AllocateGoodsBean> filterAndConvertGetGoods(List<PositionGoodsBean.PdaStockPositionGoodsListBean> pdaStockPositionGoodsList) {
        return AllocateGoodsUtil.convertToAllocateGoodsBeans(pdaStockPositionGoodsList, false);
    }

    /**
     * Shows checkBatchList in a position/batch picker. The dialog closes before the caller's
     * listener, if there is one, receives the click.
     */
    @Override
    void showPositionOrBatchList(BaseActivity mActivity, List<BatchBean> checkBatchList, BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        PositionBatchDialog positionBatchDialog = new PositionBatchDialog(mActivity);
        positionBatchDialog.setData(checkBatchList);
        positionBatchDialog.setTitle(Util.getString(R.string.dis_stock_allocate_choose_position_batch));
        positionBatchDialog.setOnItemClicklistener((adapter, view, position) -> {
            positionBatchDialog.dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(adapter, view, position);
            }
        });
        positionBatchDialog.show();
    }

    /**
     * Builds the save data from the whole selection, using the same flag false.
     */
    @Override
    List<SaveGoodsBean> getStockPositionGoodsList(List<AllocateGoodsBean> mList) {
        return AllocateGoodsUtil.getSaveGoodsBeans(mList, false);
    }
}
