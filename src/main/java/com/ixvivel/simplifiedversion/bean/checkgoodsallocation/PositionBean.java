package com.ixvivel.simplifiedversion.bean.checkgoodsallocation;

import lombok.Data;

/**
 * One stocked position of a goods offered for release in ChoosePositionDialog; check is the
 * dialog's tick.
 */
@Data
public class PositionBean {
    private int id;
    private String positionId;
    private String positionName;
    private boolean check;
}
