package com.ixvivel.simplifiedversion.bean.receivegoods;

import lombok.Data;

/**
 * Serial-number entries that come with a scanned box on receiving.
 */
public class BoxBean {

    @Data
    public static class SnBean {
        private String skuId;
        private String sn;
        private String sn2;
        /** 0 or less: the serial number is already used */
        private int isAvailable;
    }
}
