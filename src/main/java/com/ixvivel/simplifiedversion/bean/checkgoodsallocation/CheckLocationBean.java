package com.ixvivel.simplifiedversion.bean.checkgoodsallocation;

import java.util.List;

import df.jky.pda.common.bean.ImageBean;
import lombok.Data;

/**
 * A scanned position with a page of the goods stocked on it (LocationFragment of "view goods").
 */
@Data
public class CheckLocationBean {
    private DataBean data;

    @Data
    public static class DataBean {
        private String positionsId;
        private String positionsName;
        private String positionsType;
        private int positionsTypeCode;
        private String positionStatus;
        private String wareaName;
        private List<Goods> goodsList;
    }

    @Data
    public static class Goods {
        /** stock record id, sent as the purSkuId of a count */
        private String id;
        private String skuId;
        private String ownerId;
        private String goodsNo;
        private String goodsName;
        private String skuName;
        private String skuBarcode;
        private String mainBarcode;
        private String unit;
        private String assistUnit;
        private String unitAssistShow;
        private String stock;
        private String batchNo;
        private int isBatchManagement;
        private ImageBean imgUrl;
    }
}
