/*
 * Gives the settings screen access to the weigh-register configuration by reading from and writing
 * to WeighRegisterCache; init does nothing, so no setup is needed before calling getConfig or
 * saveConfig.
 */
package com.example.distribution.weighregister.presenter;

import com.example.distribution.weighregister.bean.WeighRegisterSetBean;
import com.example.distribution.weighregister.util.WeighRegisterCache;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenter;

public class WeighRegisterSetPresenter extends BasePresenter<AppBaseView> {

    public WeighRegisterSetBean getConfig() {
        return WeighRegisterCache.getBean();
    }

    public void saveConfig(WeighRegisterSetBean bean) {
        WeighRegisterCache.putBean(bean);
    }

    @Override
    public void init() {

    }
}
