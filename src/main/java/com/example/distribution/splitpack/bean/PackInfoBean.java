/*
 * Groups pack-session data with Lombok accessors: a type string, the order, the current pack, a
 * finish flag and the goods list as PackGoodsBean rows.
 */
package com.example.distribution.splitpack.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PackInfoBean {
    private String noType;
    private OrderBean order;
    private OrderPackBean orderPack;
    private boolean finish;
    private List<PackGoodsBean> goodDetailDTOList;

    @Getter
    @Setter
    public static class OrderBean {
        private String ownerId;
        private String orderNo;
        private String warehouseId;
        private double goodsTotal;
        private boolean finished;

    }

    @Getter
    @Setter
    public static class OrderPackBean {
        private String packNo;
        /**
         * Holds the count of the pack, as a double.
         */
        private double packCount;
        private String packId;
    }
}
