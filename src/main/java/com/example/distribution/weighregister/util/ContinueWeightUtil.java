/*
 * Picks the weight label and whether the total-weight field is editable from the
 * continuous-weighing and prediction flags.
 */
package com.example.distribution.weighregister.util;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.Util;

public class ContinueWeightUtil {

    public static String totalWeightPre(boolean isContinueWeight) {
        if (isContinueWeight) {
            return Util.getString(R.string.dis_all_package_weight);
        } else {
            return Util.getString(R.string.dis_package_weight);
        }
    }

    /**
     * Editable only when both flags are false; either flag being true gives false.
     */
    public static boolean totalWeightEnable(boolean isContinueWeight, boolean isPredicate) {
        return !isContinueWeight && !isPredicate;
    }
}
