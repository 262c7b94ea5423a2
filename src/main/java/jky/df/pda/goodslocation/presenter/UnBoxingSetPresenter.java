/*
 * Passes the unboxing configuration bean straight to and from UnBoxingSettingCache; the presenter
 * keeps no state of its own, and its init does nothing.
 */
package jky.df.pda.goodslocation.presenter;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenter;

import jky.df.pda.goodslocation.bean.UnBoxingConfigBean;
import jky.df.pda.goodslocation.cache.UnBoxingSettingCache;

public class UnBoxingSetPresenter extends BasePresenter<AppBaseView> {
    public UnBoxingConfigBean getConfig() {
       return UnBoxingSettingCache.getUnBoxingConfigBean();
    }


    public void saveConfig(UnBoxingConfigBean config) {
         UnBoxingSettingCache.putUnBoxingConfigBean(config);

    }
    @Override
    public void init() {



    }
}
