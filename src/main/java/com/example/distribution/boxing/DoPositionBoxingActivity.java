/*
 * Boxing screen for stores with accurate positions: it shows the position layout, accepts goods,
 * position and SN scans, and reports accurate mode to the base class.
 */
package com.example.distribution.boxing;

import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;

/**
 * 精准货位装箱
 */
public class DoPositionBoxingActivity extends BaseDoBoxingActivity {

    @Override
    public void init() {
        super.init();
        setPositionLayoutVisible(true);
    }

    @Override
    protected String getScanHint() {
        return HintUtil.hint(Hint.GOODS, Hint.POSITION, Hint.SN);
    }

    @Override
    protected void goodsNotExistOrStop(String expCode, String locationNo) {
        // Instead of reporting an error, the scan's location number is loaded as a position.
        loadPosition(locationNo);
    }

    @Override
    protected boolean isStoreAccurate() {
        return true;
    }
}
