/*
 * Allocates stock out of one fixed storage position by overriding the BasePositionAllocateState
 * hooks. Both fetched goods and scanned box contents are narrowed to stock rows whose position
 * matches mPositionName, ignoring case. A scanned box is checked against the stock at that
 * position and then against the quantities, serial numbers and batch amounts already chosen in
 * mList. The checking pass changes nothing in mList; a second pass then merges the box. Saving and
 * batch choice are passed on to AllocateGoodsUtil and DialogUtil.
 */
package com.example.distribution.stockallocate.state;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.adapter.BaseAllocateAdapter;
import com.example.distribution.stockallocate.adapter.PositionAllocateByPositionAdapter;
import com.example.distribution.stockallocate.bean.AllocateGoodsBean;
import com.example.distribution.stockallocate.bean.BatchBean;
import com.example.distribution.stockallocate.bean.PositionGoodsBean;
import com.example.distribution.stockallocate.bean.SaveGoodsBean;
import com.example.distribution.stockallocate.util.AllocateGoodsUtil;
import com.example.distribution.stockallocate.view.PositionAllocateFragmentView;

import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class PositionAllocateByPositionState extends BasePositionAllocateState {
    /**
     * The single position this state works on. It filters stock rows and is named in every
     * stock-shortage toast.
     */
    private final String mPositionName;

    public PositionAllocateByPositionState(PositionAllocateFragmentView positionAllocateFragmentView, List<AllocateGoodsBean> list,
                                           String positionName, String scanType) {
        super(positionAllocateFragmentView, list, positionName, scanType);
        // The constructor reveals the position row and shows the fixed position name in it.
        positionAllocateFragmentView.getPositionLayout().setVisibility(View.VISIBLE);
        mPositionName = positionName;
        positionAllocateFragmentView.getPositionView().setText(positionName);
    }

    @Override
    void processInitData(List<AllocateGoodsBean> list, List<AllocateGoodsBean> getGoodsList, BaseAllocateAdapter baseAllocateAdapter, String barcode,
                         String scanType) {
        // Appends every fetched item as it is, without merging duplicates by SKU, then refreshes
        // the list and plays the success sound.
        list.addAll(getGoodsList);
        baseAllocateAdapter.notifyDataSetChanged();
        Util.playSuccess();
    }

    @Override
    BaseAllocateAdapter getAllocateAdapter(List<AllocateGoodsBean> list, boolean allowSelectStorageUnit, boolean notFillingInSerial) {
        return new PositionAllocateByPositionAdapter(list, allowSelectStorageUnit, notFillingInSerial);
    }

    @Override
    void checkBoxGoods(String warehouseId, String positionName, String boxNo, List<BoxGoodsBean> getSkuInfoByBarCode,
                       List<PositionGoodsBean.PdaStockPositionGoodsListBean> pdaStockPositionGoodsList) {
        // Keeps only the stock rows at this state's position; for example, a row at "a-01" is kept
        // when mPositionName is "A-01". The kept rows are the same objects as in the input list,
        // so the later setInitCount and serial-number additions change the caller's beans.
        List<PositionGoodsBean.PdaStockPositionGoodsListBean> stockPositionGoodsList = new ArrayList<>();
        for (PositionGoodsBean.PdaStockPositionGoodsListBean stockPositionGoods :
                pdaStockPositionGoodsList) {
            if (mPositionName.equalsIgnoreCase(stockPositionGoods.getPositionsName())) {
                stockPositionGoodsList.add(stockPositionGoods);
            }
        }
        // Set when any box item can't be taken from this position; the method then returns before
        // anything is converted or merged.
        boolean isBack = false;
        // Each box item must find at least one stock row with the same SKU, an accepted position
        // and a matching batch; otherwise the whole box is rejected.
        for (BoxGoodsBean boxGoods : getSkuInfoByBarCode) {
            boolean canOper = false;
            for (PositionGoodsBean.PdaStockPositionGoodsListBean stockPositionGoods : stockPositionGoodsList) {
                if (ObjectUtil.equals(boxGoods.getSkuId(), stockPositionGoods.getSkuId())) {
                    boolean canInOperPosition;
                    // An empty positionName accepts any row. Otherwise it must equal the row's
                    // position, ignoring case, so a non-empty name that differs from mPositionName
                    // rejects every row.
                    if (TextUtils.isEmpty(positionName) || positionName.equalsIgnoreCase(stockPositionGoods.getPositionsName()))
                        canInOperPosition = true;
                    else
                        canInOperPosition = false;
                    boolean canInOperBatch;
                    // && binds tighter than ||: batches match when both are empty or when
                    // StringUtil.equals holds.
                    if (TextUtils.isEmpty(boxGoods.getBatchNo()) && TextUtils.isEmpty(stockPositionGoods.getBatchNo()) || StringUtil.equals(boxGoods.getBatchNo(), stockPositionGoods.getBatchNo()))
                        canInOperBatch = true;
                    else
                        canInOperBatch = false;
                    if (canInOperPosition && canInOperBatch) {
                        canOper = true;
                        // For example, a box count of 5 against a row stock of 3 fails. The break
                        // leaves only the row loop, and canOper is already true, so the remaining
                        // box items are still checked, each possibly toasting, before isBack stops
                        // the method.
                        if (boxGoods.getBoxCount() > stockPositionGoods.getStock()) {
                            Util.playFail();
                            PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_allocate_stock_less_format), boxGoods.getGoodsName(), mPositionName));
                            isBack = true;
                            break;
                        } else {
                            // The box count replaces the row's initial count instead of adding to
                            // it, so if two box items match the same row, the last one wins. The
                            // box's serial numbers are appended to that row.
                            stockPositionGoods.setInitCount(boxGoods.getBoxCount());

                            List<BoxGoodsBean.SnInoutListBean> snInoutList = boxGoods.getSnInoutList();
                            if (snInoutList != null && snInoutList.size() > 0) {
                                for (BoxGoodsBean.SnInoutListBean snInoutListBean :
                                        snInoutList) {
                                    stockPositionGoods.getSnList().add(snInoutListBean.getSn());
                                }
                            }
                        }
                    }
                }
            }
            if (!canOper) {
                Util.playFail();
                PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_allocate_stock_less_format), boxGoods.getGoodsName(), mPositionName));
                isBack = true;
                break;
            }
        }
        if (isBack)
            return;
        // Converts every row at this position, including rows whose SKU is not in the box.
        List<AllocateGoodsBean> allocateGoodsBeans = AllocateGoodsUtil.convertToAllocateGoodsBeans(stockPositionGoodsList, true);

        // First pass: it only checks the box against mList, so a failure leaves mList unchanged.
        boolean isStockLess = false;
        for (AllocateGoodsBean noAllocateGoods :
                allocateGoodsBeans) {
            for (AllocateGoodsBean positionGoods :
                    mList) {
                if (ObjectUtil.equals(noAllocateGoods.getSkuId(), positionGoods.getSkuId())) {
                    // For example, with 4 already chosen, 3 in the box and 6 available, 7 > 6
                    // fails and stops all checking.
                    if (noAllocateGoods.getChooseCount() + positionGoods.getChooseCount() > positionGoods.getAvailableStock()) {
                        Util.playFail();
                        PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_allocate_stock_less_format), noAllocateGoods.getGoodsName(), mPositionName));
                        isStockLess = true;
                        break;
                    } else {
                        ArrayList<String> noAllocateSnList = noAllocateGoods.getSnList();
                        ArrayList<String> allocateSnList = positionGoods.getSnList();
                        // A serial number already chosen for this SKU that also appears in the box
                        // rejects the box at once, with that number in the toast.
                        if (noAllocateSnList.size() > 0 && allocateSnList.size() > 0) {
                            for (String sn : allocateSnList) {
                                if (StringUtil.containsIgnoreCase(noAllocateSnList, sn)) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_box_sn_scaned), sn));
                                    return;
                                }
                            }
                        }

                        List<BatchBean> batchList = noAllocateGoods.getBatchList();
                        List<BatchBean> positionBatchList = positionGoods.getBatchList();
                        if (batchList.size() > 0 && positionBatchList.size() > 0) {
                            for (BatchBean noAllocateBatch :
                                    batchList) {
                                for (BatchBean positionBatch :
                                        positionBatchList) {
                                    boolean canCheckPosition;
                                    // Batch entries pair up when their positions are both empty or
                                    // equal ignoring case, and their batch numbers are both empty
                                    // or equal.
                                    if (TextUtils.isEmpty(noAllocateBatch.getPositionName()) && TextUtils.isEmpty(positionBatch.getPositionName()) || noAllocateBatch.getPositionName().equalsIgnoreCase(positionBatch.getPositionName()))
                                        canCheckPosition = true;
                                    else
                                        canCheckPosition = false;
                                    boolean canCheckBatch;
                                    if (TextUtils.isEmpty(noAllocateBatch.getBatchNo()) && TextUtils.isEmpty(positionBatch.getBatchNo()) || StringUtil.equals(noAllocateBatch.getBatchNo(), positionBatch.getBatchNo())) {
                                        canCheckBatch = true;
                                    } else {
                                        canCheckBatch = false;
                                    }
                                    if (canCheckPosition && canCheckBatch) {
                                        // The box's batch quantity plus the quantity already
                                        // chosen may not exceed that batch's amount; for example,
                                        // 2 + 5 > 6 fails.
                                        if (noAllocateBatch.getChooseCount() + positionBatch.getChooseCount() > positionBatch.getBatchAmount()) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_allocate_stock_less_format), noAllocateGoods.getGoodsName(), mPositionName));
                                            isStockLess = true;
                                            break;
                                        }
                                    }
                                }
                                // These three checks carry the break out through the batch, mList
                                // and box loops.
                                if (isStockLess) break;
                            }
                        }
                    }
                }
                if (isStockLess) break;
            }
            if (isStockLess) break;
        }

        // Second pass: it repeats the same SKU, position and batch matching, so the checks above
        // stay valid. Any change to the matching must be made in both passes.
        if (!isStockLess) {
            // Holds the last mList item that received quantities; it is handed to
            // afterDoChooseGoods.
            AllocateGoodsBean lastDetachIntent = null;
            for (AllocateGoodsBean noAllocateGoods :
                    allocateGoodsBeans) {
                for (AllocateGoodsBean positionGoods :
                        mList) {
                    if (ObjectUtil.equals(noAllocateGoods.getSkuId(), positionGoods.getSkuId())) {
                        // Adds the box quantity and serial numbers to the item already chosen in
                        // the list.
                        positionGoods.setChooseCount(positionGoods.getChooseCount() + noAllocateGoods.getChooseCount());
                        positionGoods.getSnList().addAll(noAllocateGoods.getSnList());

                        List<BatchBean> batchList = noAllocateGoods.getBatchList();
                        List<BatchBean> positionBatchList = positionGoods.getBatchList();
                        if (batchList.size() > 0 && positionBatchList.size() > 0) {
                            for (BatchBean noAllocateBatch :
                                    batchList) {
                                for (BatchBean positionBatch :
                                        positionBatchList) {
                                    boolean canCheckPosition;
                                    if (TextUtils.isEmpty(noAllocateBatch.getPositionName()) && TextUtils.isEmpty(positionBatch.getPositionName()) || noAllocateBatch.getPositionName().equalsIgnoreCase(positionBatch.getPositionName()))
                                        canCheckPosition = true;
                                    else
                                        canCheckPosition = false;
                                    boolean canCheckBatch;
                                    if (TextUtils.isEmpty(noAllocateBatch.getBatchNo()) && TextUtils.isEmpty(positionBatch.getBatchNo()) || StringUtil.equals(noAllocateBatch.getBatchNo(), positionBatch.getBatchNo())) {
                                        canCheckBatch = true;
                                    } else {
                                        canCheckBatch = false;
                                    }
                                    if (canCheckPosition && canCheckBatch) {
                                        // Adds quantity and serial numbers onto the matching
                                        // batch, as the first pass checked.
                                        positionBatch.setChooseCount(positionBatch.getChooseCount() + noAllocateBatch.getChooseCount());
                                        positionBatch.getSnList().addAll(noAllocateBatch.getSnList());
                                    }
                                }
                            }
                        }
                        lastDetachIntent = positionGoods;
                    }
                }
            }

            // The box number is recorded only after a merge that passed every check, even when no
            // SKU in mList matched.
            addBoxNo(boxNo);
            if (lastDetachIntent != null) {
                afterDoChooseGoods(lastDetachIntent);
            } else {
                Util.playSuccess();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    List<AllocateGoodsBean> filterAndConvertGetGoods(List<PositionGoodsBean.PdaStockPositionGoodsListBean> pdaStockPositionGoodsList) {
        List<PositionGoodsBean.PdaStockPositionGoodsListBean> stockPositionGoodsList = new ArrayList<>();
        for (PositionGoodsBean.PdaStockPositionGoodsListBean stockPositionGoods :
                pdaStockPositionGoodsList) {
            if (mPositionName.equalsIgnoreCase(stockPositionGoods.getPositionsName()))
                stockPositionGoodsList.add(stockPositionGoods);
        }
        return AllocateGoodsUtil.convertToAllocateGoodsBeans(stockPositionGoodsList, true);
    }

    @Override
    void showPositionOrBatchList(BaseActivity baseActivity, List<BatchBean> batchList, BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        // The choice offered for this state is a batch list under the choose-batch title; the
        // listener handles the picked item.
        DialogUtil.showList(baseActivity, batchList, Util.getString(R.string.common_choose_batch), onItemClickListener);
    }

    @Override
    List<SaveGoodsBean> getStockPositionGoodsList(List<AllocateGoodsBean> allocateGoodsBeans) {
        // Builds the beans for saving from the chosen goods, using the same true flag as the
        // conversions above.
        return AllocateGoodsUtil.getSaveGoodsBeans(allocateGoodsBeans, true);
    }
}
