/*
 * Settings presenter that reads and writes the package registration config through
 * PackageRegisterCache. getConfig always returns a non-null bean, filled with defaults when
 * nothing is stored.
 */
package com.example.distribution.packageregister.presenter;

import com.example.distribution.packageregister.bean.PackageRegisterConfigBean;
import com.example.distribution.packageregister.util.PackageRegisterCache;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenter;

public class PackageRegisterSetPresenter extends BasePresenter<AppBaseView> {

    @Override
    public void init() {

    }

    public PackageRegisterConfigBean getConfig() {
        return PackageRegisterCache.getBean();
    }

    public void saveConfig(PackageRegisterConfigBean packageRegisterConfigBean) {
        // Replaces the whole stored config with this bean's fields.
        PackageRegisterCache.putBean(packageRegisterConfigBean);
    }

}
