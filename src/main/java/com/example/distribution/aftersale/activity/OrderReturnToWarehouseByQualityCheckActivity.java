/*
 * Runs the warehouse-return flow in two separate passes, one for certified goods and one for
 * uncertified goods, chosen by a checkbox. Each matching override (main barcode, barcode, sku id)
 * only accepts items whose isCertified equals 1 in certified mode, or differs from 1 otherwise. A
 * scanned position is accepted only if its type fits the mode. It is then set as the recommended
 * position on items of that group alone, so the two groups can end up with different positions.
 */
package com.example.distribution.aftersale.activity;

import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;

import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;

/**
 * 稽核入仓
 * 分开认证货与未认证货
 */
public class OrderReturnToWarehouseByQualityCheckActivity extends OrderReturnToWarehouseActivity {
    /**
     * Starts true. Switching it affects later scans and positions only and leaves positions
     * already assigned untouched.
     */
    private boolean certifiedGoodsMode = true;

    @Override
    protected boolean isQcReturn() {
        return true;
    }

    @Override
    public void init() {
        super.init();
        // The checkbox is shown and synced to the field, so its state always mirrors
        // certifiedGoodsMode.
        viewBinding.cbQcOkNG.setVisibility(View.VISIBLE);
        viewBinding.cbQcOkNG.setChecked(certifiedGoodsMode);
        viewBinding.cbQcOkNG.setOnCheckedChangeListener((buttonView, isChecked) -> {
            certifiedGoodsMode = isChecked;
        });
    }

    @Override
    protected boolean mainBarcodeMatch(String mainBarcode, TradeAfterGoodsDtoArrBean item) {
        if (certifiedGoodsMode) {
            // Any isCertified value other than 1 counts as uncertified. For example, an item with
            // 0 fails here in certified mode even when the barcode matches.
            return super.mainBarcodeMatch(mainBarcode, item) && item.getIsCertified() == 1;
        } else {
            return super.mainBarcodeMatch(mainBarcode, item) && item.getIsCertified() != 1;
        }
    }

    @Override
    protected int barcodeMatch(String barcode, TradeAfterGoodsDtoArrBean item) {
        // Items from the other group score 0; for the current group the base result passes through
        // unchanged.
        if (certifiedGoodsMode) {
            if (item.getIsCertified() == 1) {
                return super.barcodeMatch(barcode, item);
            } else {
                return 0;
            }
        } else {
            if (item.getIsCertified() != 1) {
                return super.barcodeMatch(barcode, item);
            } else {
                return 0;
            }
        }
    }

    @Override
    protected boolean skuIdMatch(String skuId, TradeAfterGoodsDtoArrBean item) {
        if (certifiedGoodsMode) {
            return super.skuIdMatch(skuId, item) && item.getIsCertified() == 1;
        } else {
            return super.skuIdMatch(skuId, item) && item.getIsCertified() != 1;
        }
    }

    @Override
    protected void onGetPositionSuccess(PositionBean positionBean, Long recommandOutHwId) {
        //筛选出对应的货位和当前认证模式相对应
        if (certifiedGoodsMode) {
            // In certified mode a position of type "4" is rejected; in uncertified mode only type
            // "4" is accepted. Both rejections return before any item is changed.
            if ("4".equals(positionBean.getPosiType())) {
                PrintUtil.toastMakeText(getString(R.string.common_certified_received_position_error));
                Util.playFail();
                return;
            }
        } else {
            if (!"4".equals(positionBean.getPosiType())) {
                PrintUtil.toastMakeText(getString(R.string.common_uncertified_received_position_error));
                Util.playFail();
                return;
            }
        }

        //开始设置推荐货位
        for (TradeAfterGoodsDtoArrBean item : mList) {
            if (certifiedGoodsMode) {
                if (item.getIsCertified() == 1) {
                    //针对合格品
                    item.setRecommandHw(positionBean.getPositionsName());
                    item.setRecommandHwId(positionBean.getPositionsId());
                }
            } else {
                if (item.getIsCertified() != 1) {
                    //针对不合格品
                    item.setRecommandHw(positionBean.getPositionsName());
                    item.setRecommandHwId(positionBean.getPositionsId());
                }
            }
        }
        Util.playSuccess();
        // The confirm button appears only after a valid position has been applied.
        viewBinding.btSure.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so this label replaces any text the base class set earlier.
        viewBinding.btSure.setText(getString(R.string.dis_confirm_return));
    }

    @Override
    protected boolean isCertified() {
        return certifiedGoodsMode;
    }

    @Override
    protected void toDoReturn() {
        super.toDoReturn();
    }
}
