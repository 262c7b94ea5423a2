/*
 * Nests the contents of one box in three levels. The outer bean holds a single DataBean, which
 * holds one BoxBean for the box itself and a list of DetailListBean lines; each line may hold a
 * list of SnBean entries carrying only an sn string. Reading a line means walking getData, then
 * getDetailList, then getSnInoutList. Any level can be null because no constructor or setter fills
 * defaults. All types are mutable with no validation, and lists are stored and returned by
 * reference.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class CheckBoxGoodsBean {
    /**
     * Null until setData is called, so callers must check it before reaching box or detailList.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private BoxBean box;
        private List<DetailListBean> detailList;

        public BoxBean getBox() {
            return box;
        }

        public void setBox(BoxBean box) {
            this.box = box;
        }

        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        /**
         * Keeps the caller's list itself, so later changes to it show through getDetailList, and a
         * null list stays null.
         */
        public void setDetailList(List<DetailListBean> detailList) {
            this.detailList = detailList;
        }

        /**
         * Describes the box as a whole: its id, an int status, owner id and name, and position,
         * provider and warehouse names as text.
         */
        public static class BoxBean {
            private String boxId;
            /**
             * boxStatus is a primitive int, so an unset status reads as 0.
             */
            private int boxStatus;
            private String ownerId;
            private String ownerName;
            private String positionsId;
            private String positionsName;
            private String providerName;
            private String warehouseName;

            public String getBoxId() {
                return boxId;
            }

            public void setBoxId(String boxId) {
                this.boxId = boxId;
            }

            public int getBoxStatus() {
                return boxStatus;
            }

            public void setBoxStatus(int boxStatus) {
                this.boxStatus = boxStatus;
            }

            public String getOwnerId() {
                return ownerId;
            }

            public void setOwnerId(String ownerId) {
                this.ownerId = ownerId;
            }

            public String getOwnerName() {
                return ownerName;
            }

            public void setOwnerName(String ownerName) {
                this.ownerName = ownerName;
            }

            public String getPositionsId() {
                return positionsId;
            }

            public void setPositionsId(String positionsId) {
                this.positionsId = positionsId;
            }

            public String getPositionsName() {
                return positionsName;
            }

            public void setPositionsName(String positionsName) {
                this.positionsName = positionsName;
            }

            public String getProviderName() {
                return providerName;
            }

            public void setProviderName(String providerName) {
                this.providerName = providerName;
            }

            public String getWarehouseName() {
                return warehouseName;
            }

            public void setWarehouseName(String warehouseName) {
                this.warehouseName = warehouseName;
            }
        }

        /**
         * One sku line in the box, holding identity, names, barcodes, batch, images, unit texts
         * and optional serial numbers.
         */
        public static class DetailListBean {
            private String batchNo;
            /**
             * boxCount is text here, while BoxGoodsBean keeps boxCount as a double. Code moving a
             * count between the two must convert it, and Double.parseDouble throws
             * NumberFormatException on a non-numeric string.
             */
            private String boxCount;
            private String goodsName;
            private String goodsNo;
            /**
             * Two image fields coexist: img holds an ImageBean object and imgUrl a plain string.
             * They are set independently, and nothing keeps them matching.
             */
            private ImageBean img;
            private String imgUrl;
            /**
             * isBatch and isSn are ints stored unchecked, starting at 0 when not set.
             */
            private int isBatch;
            private int isSn;
            /**
             * mainBarcode, skuBarcode and skuAssBarcode are three separate strings; no method here
             * picks between them or derives one from another.
             */
            private String mainBarcode;
            private String pickPositions;
            private String skuAssBarcode;
            private String skuBarcode;
            private String skuId;
            private String skuName;
            /**
             * Entries use the nested SnBean with only an sn value, unlike
             * BoxGoodsBean.SnInoutListBean, which also carries sku, batch, position and sn2.
             */
            private List<CheckBoxGoodsBean.SnBean> snInoutList;
            private String unit;
            /**
             * unitAssistShow is free text held beside unit and is not derived from it in this
             * class.
             */
            private String unitAssistShow;

            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            public String getBoxCount() {
                return boxCount;
            }

            public void setBoxCount(String boxCount) {
                this.boxCount = boxCount;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsNo() {
                return goodsNo;
            }

            public void setGoodsNo(String goodsNo) {
                this.goodsNo = goodsNo;
            }

            public ImageBean getImg() {
                return img;
            }

            public void setImg(ImageBean img) {
                this.img = img;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getIsBatch() {
                return isBatch;
            }

            public void setIsBatch(int isBatch) {
                this.isBatch = isBatch;
            }

            public int getIsSn() {
                return isSn;
            }

            public void setIsSn(int isSn) {
                this.isSn = isSn;
            }

            public String getMainBarcode() {
                return mainBarcode;
            }

            public void setMainBarcode(String mainBarcode) {
                this.mainBarcode = mainBarcode;
            }

            public String getPickPositions() {
                return pickPositions;
            }

            public void setPickPositions(String pickPositions) {
                this.pickPositions = pickPositions;
            }

            public String getSkuAssBarcode() {
                return skuAssBarcode;
            }

            public void setSkuAssBarcode(String skuAssBarcode) {
                this.skuAssBarcode = skuAssBarcode;
            }

            public String getSkuBarcode() {
                return skuBarcode;
            }

            public void setSkuBarcode(String skuBarcode) {
                this.skuBarcode = skuBarcode;
            }

            public String getSkuId() {
                return skuId;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public List<CheckBoxGoodsBean.SnBean> getSnInoutList() {
                return snInoutList;
            }

            public void setSnInoutList(List<CheckBoxGoodsBean.SnBean> snInoutList) {
                this.snInoutList = snInoutList;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getUnitAssistShow() {
                return unitAssistShow;
            }

            public void setUnitAssistShow(String unitAssistShow) {
                this.unitAssistShow = unitAssistShow;
            }
        }
    }

    /**
     * Holds a single sn string and is used by DetailListBean through its snInoutList. Because it
     * is declared at the outer level, code outside DataBean can name it as
     * CheckBoxGoodsBean.SnBean.
     */
    public static class SnBean {
        private String sn;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
