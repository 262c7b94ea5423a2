/*
 * Pairs a position id with a position name in two private fields.
 */
package com.example.distribution.bean.wave;

public class SummaryPositionGoodsBean {
    private String positionId;
    private String positionName;
}
