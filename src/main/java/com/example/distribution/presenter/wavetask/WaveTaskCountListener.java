/*
 * Works like the batch listener but has no batch entry: it holds a presenter, a goods bean and
 * three double values captured at construction, and forwards them with the dialog's entered count
 * to WaveTaskPresenter.onCountSet on click.
 */
package com.example.distribution.presenter.wavetask;

import com.example.distribution.bean.wavetask.GoodsListBean;

import df.jky.pda.common.dialog.SetCountDialog;

public final class WaveTaskCountListener implements SetCountDialog.OnButtonClickListener {
    public final WaveTaskPresenter presenter;
    public final double firstValue;
    public final GoodsListBean goodsBean;
    public final double secondValue;
    public final double thirdValue;

    public WaveTaskCountListener(WaveTaskPresenter presenter,
                          double firstValue,
                          GoodsListBean goodsBean,
                          double secondValue,
                          double thirdValue) {
        this.presenter = presenter;
        this.firstValue = firstValue;
        this.goodsBean = goodsBean;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public final void onButtonClick(Double inputCount) {
        // The fields are final, so this listener always reports the values fixed when the dialog
        // was set up, whatever changed afterwards.
        presenter.onCountSet(firstValue, goodsBean, secondValue, thirdValue, inputCount);
    }
}
