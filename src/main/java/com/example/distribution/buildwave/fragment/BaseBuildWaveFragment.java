/*
 * Base for the build-wave pages: each subclass reports unsaved changes through hasDataChange, and
 * all share one server sub-code constant plus the fail-sound-and-toast tip shown for it.
 */
package com.example.distribution.buildwave.fragment;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;

public abstract class BaseBuildWaveFragment extends BaseFragment {
    protected static final String SUB_CODE_OPEN_WMS_ENHANCED = "0059310036";

    public abstract boolean hasDataChange();

    protected void showOpenWmsEnhancedTip() {
        Util.playFail();
        PrintUtil.toastMakeText(getString(R.string.dis_open_wms_enhanced_tip));
    }
}
