/*
 * Local settings screen with one toggle backed by the "PRINT_RETURN_REGISTRATION_TAG" preference
 * string. On start, only a stored "1" shows the toggle as on; a missing value or any other value
 * shows it as off. Every toggle change immediately writes "1" or "0" back.
 */
package com.example.distribution.returnregister.activity;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReturnRegistrationSetBinding;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.storage.DFCacheHelper;

public class ReturnRegistrationSetActivity extends BaseViewBindingActivity<DisActivityReturnRegistrationSetBinding> {
    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_local_setting));
        if ("1".equals(DFCacheHelper.getString("PRINT_RETURN_REGISTRATION_TAG"))) {
            viewBinding.tbPrint.setToggleOn();
        } else {
            viewBinding.tbPrint.setToggleOff();
        }
        viewBinding.tbPrint.setOnToggleChanged((b) -> {
            if (b) {
                DFCacheHelper.setPrefString("PRINT_RETURN_REGISTRATION_TAG", "1");
            } else {
                DFCacheHelper.setPrefString("PRINT_RETURN_REGISTRATION_TAG", "0");
            }
        });
    }
}
