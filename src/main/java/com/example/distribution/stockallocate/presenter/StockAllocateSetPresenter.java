/*
 * Reads and writes the stock allocation settings bean through StockAllocateCache with no network
 * calls; init does nothing.
 */
package com.example.distribution.stockallocate.presenter;

import com.example.distribution.stockallocate.bean.StockAllocateSetBean;
import com.example.distribution.stockallocate.util.StockAllocateCache;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenter;

public class StockAllocateSetPresenter extends BasePresenter<AppBaseView> {
    public StockAllocateSetBean getConfig() {
        return StockAllocateCache.getBean();
    }

    public void saveConfig(StockAllocateSetBean bean) {
        StockAllocateCache.putBean(bean);
    }

    @Override
    public void init() {

    }
}
