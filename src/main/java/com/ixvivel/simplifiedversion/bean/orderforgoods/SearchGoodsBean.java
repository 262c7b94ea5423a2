package com.ixvivel.simplifiedversion.bean.orderforgoods;

import java.util.List;

import lombok.Data;

/**
 * Goods found for a scanned barcode on the find-orders-by-goods page; one entry per owner.
 */
@Data
public class SearchGoodsBean {
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private GoodsDTOBean goodsDTO;

        @Data
        public static class GoodsDTOBean {
            private String skuId;
            private String ownerId;
            private String ownerName;
            private String goodsNo;
            private String goodsName;
            private String skuName;
            private String unitName;
            private String skuBarcode;
            private String mainBarcode;
            private String unitAssistShow;
            /** stock left to pick; the page shows it as the total */
            private double residualQuantity;
            /** image json, read back as an ImageBean */
            private Object imgUrl;
        }
    }
}
