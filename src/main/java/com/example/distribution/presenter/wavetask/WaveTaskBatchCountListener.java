/*
 * Adapts a count-entry dialog callback into a presenter call. The constructor captures a
 * presenter, a goods bean, one of its batch entries and three double values. When the dialog's
 * button fires, all of them are passed with the entered count to
 * WaveTaskPresenter.onBatchCountSet.
 */
package com.example.distribution.presenter.wavetask;

import com.example.distribution.bean.wavetask.GoodsListBean;

import df.jky.pda.common.dialog.SetCountDialog;

public final class WaveTaskBatchCountListener implements SetCountDialog.OnButtonClickListener {
    public final WaveTaskPresenter presenter;
    public final double firstValue;
    public final GoodsListBean.BatchInfoList batchInfo;
    public final double secondValue;
    public final double thirdValue;
    public final GoodsListBean goodsBean;

    public WaveTaskBatchCountListener(WaveTaskPresenter presenter,
                               double firstValue,
                               GoodsListBean.BatchInfoList batchInfo,
                               double secondValue,
                               double thirdValue,
                               GoodsListBean goodsBean) {
        this.presenter = presenter;
        this.firstValue = firstValue;
        this.batchInfo = batchInfo;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.goodsBean = goodsBean;
    }

    @Override
    public final void onButtonClick(Double count) {
        // count is the boxed Double handed over by the dialog and is forwarded unchanged, so a
        // null from the dialog would reach onBatchCountSet as is.
        presenter.onBatchCountSet(firstValue, batchInfo, secondValue, thirdValue, goodsBean, count);
    }
}
