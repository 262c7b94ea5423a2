/*
 * Holds wave type codes; the only one defined is the multi-order, multi-goods type, with value 0.
 */
package com.example.distribution.util.wave;

public class WaveType {

    /** 多单多货 */
    public static final int ORDER_MULTI_PRODUCT = 0;

    private WaveType() {

    }

}
