/*
 * Boxing screen for stores without accurate positions: the position layout is hidden, scans accept
 * goods and SN only, and the base class sees the store as not accurate.
 */
package com.example.distribution.boxing;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;

/**
 * 非精准货位装箱
 */
public class DoWithoutPositionBoxingActivity extends BaseDoBoxingActivity {

    @Override
    public void init() {
        super.init();
        setPositionLayoutVisible(false);
    }

    @Override
    protected String getScanHint() {
        return HintUtil.hint(Hint.GOODS, Hint.SN);
    }

    @Override
    protected void goodsNotExistOrStop(String expCode, String locationNo) {
        // With no position to fall back on, this case only plays the fail sound and shows expCode
        // as a toast.
        Util.playFail();
        PrintUtil.toastMakeText(expCode);
    }

    @Override
    protected boolean isStoreAccurate() {
        return false;
    }
}
