/*
 * Maps a state number to a display colour. Five known values get fixed colours, and every other
 * value, including null, stays black.
 */
package jky.df.pda.goodslocation.workinwarehouse.util;

import android.graphics.Color;

/**
 * 功能：不同状态显示的颜色值
 *
 */
public class StateColorHelper {

    /**
     * 根据state获取状态对应的颜色值
     *
     * @param stateNo 状态 × 10
     * @return 状态对应的颜色值
     */
    public int getColorByStateNo(final Integer stateNo) {
        int color = Color.BLACK;
        // Null is checked first because comparing a null Integer with == 50 would unbox it and
        // throw NullPointerException.
        if (stateNo != null) {
            if (stateNo == 50) {
                color = Color.parseColor("#C554C5");
            } else if (stateNo == 60) {
                color = Color.parseColor("#F9B737");
            } else if (stateNo == 70 || stateNo == 80) {
                color = Color.parseColor("#5EB68A");
            } else if (stateNo == 92) {
                color = Color.RED;
            }
        }
        return color;
    }
}
