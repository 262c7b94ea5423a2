/*
 * Maps a mark-out option string to the code value that is sent for it. "markAndMoveToWaitPick"
 * gives "1", and "markAndMoveToSinglePick" gives "3". Any other input gives "2", and that includes
 * null, because the literal's equals returns false for null.
 */
package com.example.distribution.util.wave;

import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;

public class MarkOutTypeUtil {

    public static final String TYPE_VAL_MARK_ONLY = "2";
    /** 标示且移动到待播种 */
    private static final String TYPE_VAL_MARK_TO_WAIT_PICK = "1";
    /** 标示且移动到单拣区 */
    private static final String TYPE_VAL_MARK_TO_SINGLE_PICK = "3";

    private MarkOutTypeUtil() {

    }

    /**
     * 获取标示类型
     */
    public static String getMarkTypeValue(final String markOutType) {
        // 标示且移动到播种区
        if ("markAndMoveToWaitPick".equals(markOutType)) {
            return TYPE_VAL_MARK_TO_WAIT_PICK;
            // 标示且移动到单拣区
        } else if ("markAndMoveToSinglePick".equals(markOutType)) {
            // Only the single-pick branch records a user action. The other two branches return
            // without any side effect.
            UserEventManager.getInstance().saveUserAction(UserAction.WAVE_PICK_MARK_OUT_AND_MOVE_TO_SINGLE_PICK);
            return TYPE_VAL_MARK_TO_SINGLE_PICK;
            // 仅标示
        } else {
            return TYPE_VAL_MARK_ONLY;
        }
    }
}
