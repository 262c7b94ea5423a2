/*
 * Holds the wave status codes and turns a code into its display text through Util.getString. The
 * codes run from 0 to 4 and then 6 and 7, so no constant is defined for 5.
 */
package com.example.distribution.util.wave;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.Util;

public class WaveStatus {

    public static final int IN_PICK = 0;    //波次状态-播种中
    public static final int BE_PICK = 1;    //波次状态-已生成
    public static final int PICKED = 2;     //波次状态-已播种
    public static final int SORTING = 3;    //波次状态-分拣中
    public static final int SORTED = 4;     //波次状态-已分拣
    public static final int COMPLETED = 6;  //波次状态-已完成
    public static final int REVOKED = 7;    //波次状态-已取消

    private WaveStatus() {

    }

    /**
     * Maps each listed code to its string resource; for example, 3 (SORTING) gives the text of
     * R.string.dis_sorting.
     */
    public static String getWaveStatus(int status) {
        // Because this starts empty, 5, negative values and any other unlisted code fall to
        // default and return "" rather than null.
        String waveStatus = "";
        switch (status) {
            case IN_PICK:
                waveStatus = Util.getString(R.string.dis_pick_status_in_pick);
                break;
            case BE_PICK:
                waveStatus = Util.getString(R.string.dis_pick_status_be_pick);
                break;
            case PICKED:
                waveStatus = Util.getString(R.string.dis_picked);
                break;
            case SORTING:
                waveStatus = Util.getString(R.string.dis_sorting);
                break;
            case SORTED:
                waveStatus = Util.getString(R.string.dis_sorted);
                break;
            case COMPLETED:
                waveStatus = Util.getString(R.string.dis_completed);
                break;
            case REVOKED:
                waveStatus = Util.getString(R.string.dis_revoked);
                break;
            default:
                break;
        }
        return waveStatus;
    }

}
