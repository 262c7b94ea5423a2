/*
 * Maps an order's numeric pick status to its display text and colour, and decides whether the
 * order may be transferred. Strings and colours are looked up from resources once, when the helper
 * is constructed, not on each call.
 */
package com.example.distribution.singlepick.util;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

public class PickStatusHelper {

    //1:待接单,2:待拣货,3:拣货中
    private static final int PICK_STATUS_BE_RECEIVE = 1;
    private static final int PICK_STATUS_BE_PICK = 2;
    private static final int PICK_STATUS_IN_PICK = 3;


    private final String statusBeReceive = Util.getString(R.string.dis_pick_status_be_receive);
    private final String statusBePick = Util.getString(R.string.dis_pick_status_be_pick);
    private final String statusInPick = Util.getString(R.string.dis_pick_status_in_pick);
    private final String statusUnknown = Util.getString(R.string.dis_pick_status_unknow);

    private final int beReceiveColor = ContextHolder.getColor(R.color.common_color_green);
    private final int bePickColor = ContextHolder.getColor(R.color.common_color_grape);
    private final int inPickColor = ContextHolder.getColor(R.color.common_color_orange);

    public int getColorByStatus(int status) {
        // Status 3 gives orange and 2 gives grape; 1 and every other value fall back to green,
        // whereas the text has a separate unknown label.
        return status == PICK_STATUS_IN_PICK ? inPickColor : ((status == PICK_STATUS_BE_RECEIVE) ? beReceiveColor : (status == PICK_STATUS_BE_PICK) ? bePickColor : beReceiveColor);
    }

    public String getTextByStatus(int status) {
        return status == PICK_STATUS_BE_RECEIVE ? statusBeReceive : ((status == PICK_STATUS_BE_PICK) ? statusBePick : (status == PICK_STATUS_IN_PICK) ? statusInPick : statusUnknown);
    }

    public boolean canTransfer(final int status) {
        // Only statuses 2 and 3 allow transfer; 1 and unknown values do not.
        return status == PICK_STATUS_BE_PICK || status == PICK_STATUS_IN_PICK;
    }

}
