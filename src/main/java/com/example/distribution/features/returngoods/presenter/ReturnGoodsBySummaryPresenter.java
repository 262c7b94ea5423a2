/*
 * Summary-return presenter whose only behavior is the shared return-mode menu from its base class.
 */
package com.example.distribution.features.returngoods.presenter;

import df.jky.pda.router.base.AppBaseView;

/**
 * @name <汇总归还>
 */

public class ReturnGoodsBySummaryPresenter extends BaseReturnGoodsPresenter<AppBaseView> {
    @Override
    public void init() {
        super.init();
    }
}
