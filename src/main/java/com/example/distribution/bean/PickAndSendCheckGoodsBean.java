/*
 * Holds one order being picked and sent for goods checking. It carries the order's identity, buyer
 * contact, shop, logistics, owner and warehouse, an address and logistics update as an
 * AddrAndLogsticBean, and the goods lines. Each GoodsListBean line carries counts, names,
 * barcodes, an image, batch and SKU data, plus a list of LabelCodeAndSnBean labels, each with a
 * scanned flag. Callers reach a label through getGoodsList() and then a line's getLabelCodeList(),
 * and any level can be null, because no list here has a default.
 */
package com.example.distribution.bean;

import df.jky.pda.common.bean.ImageBean;
import java.util.List;
import jky.df.pda.goodslocation.bean.AddrAndLogsticBean;

public class PickAndSendCheckGoodsBean {
    /**
     * Each id is stored apart from its name: ownerId and ownerName, shopId and shopName,
     * logisticId and logisticName, warehouseId and warehouseName. Setting an id never updates its
     * name.
     */
    private String ownerId;
    private String orderNo;
    private String logisticNo;
    private String address;
    private String phone;
    private String buyerName;
    private String logisticName;
    private String shopName;
    private String ownerName;
    private String warehouseName;
    /**
     * orderId and orderNo are separate fields; both are Strings and start null.
     */
    private String orderId;
    /**
     * Null until setGoodsList is called. The getter returns the stored list itself, so changes
     * made through it alter this bean.
     */
    private List<GoodsListBean> goodsList;
    /**
     * Holds address and logistics details as an AddrAndLogsticBean; it is null until set.
     */
    private AddrAndLogsticBean orderInfoUpdateResponse;
    private String shopId;
    private String logisticId;
    private String warehouseId;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public AddrAndLogsticBean getOrderInfoUpdateResponse() {
        return orderInfoUpdateResponse;
    }

    public void setOrderInfoUpdateResponse(AddrAndLogsticBean orderInfoUpdateResponse) {
        this.orderInfoUpdateResponse = orderInfoUpdateResponse;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    /**
     * One goods line of the order. Ids, barcodes and the serial flag are Strings; only the two
     * counts and goodsSeq are numbers.
     */
    public static class GoodsListBean {
        /**
         * sellCount and pickedCount are doubles that start at 0.0. Nothing here keeps pickedCount
         * at or below sellCount, so a caller comparing them, say 3.0 picked of 5.0 sold, must do
         * that itself.
         */
        private double sellCount;
        private double pickedCount;
        private String goodsName;
        private String skuName;
        private String unit;
        /**
         * skuBarcode and mainBarcode are separate fields, and neither is derived from the other.
         */
        private String skuBarcode;
        private String goodsNo;
        /**
         * img and imgUrl are independent: setting one leaves the other as it was.
         */
        private ImageBean img;
        private String unitAssistShow;
        /**
         * isSn is a String, not a boolean, so any check has to compare its text.
         */
        private String isSn;
        private String positionName;
        /**
         * goodsSeq is an int that reads 0 when never set.
         */
        private int goodsSeq;
        private String approvalNo;
        private String productionDepart;
        private String mainBarcode;
        private String batchNo;
        /**
         * skuId is a String here, while DoCommitReturnGoodsBean keeps it as a long, so passing a
         * value from one to the other needs a parse.
         */
        private String skuId;
        /**
         * Null until set. Each entry is one label with its code, its serial and a scanned flag.
         */
        private List<PickAndSendCheckGoodsBean.LabelCodeAndSnBean> labelCodeList;
        /**
         * id, detailId and goodsId are three separate String ids, and none is filled from another.
         */
        private String id;
        private String detailId;
        private String imgUrl;
        private String goodsId;

        public double getSellCount() {
            return sellCount;
        }

        public void setSellCount(double sellCount) {
            this.sellCount = sellCount;
        }

        public double getPickedCount() {
            return pickedCount;
        }

        public void setPickedCount(double pickedCount) {
            this.pickedCount = pickedCount;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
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

        public String getUnitAssistShow() {
            return unitAssistShow;
        }

        public void setUnitAssistShow(String unitAssistShow) {
            this.unitAssistShow = unitAssistShow;
        }

        public String getIsSn() {
            return isSn;
        }

        public void setIsSn(String isSn) {
            this.isSn = isSn;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public int getGoodsSeq() {
            return goodsSeq;
        }

        public void setGoodsSeq(int goodsSeq) {
            this.goodsSeq = goodsSeq;
        }

        public String getApprovalNo() {
            return approvalNo;
        }

        public void setApprovalNo(String approvalNo) {
            this.approvalNo = approvalNo;
        }

        public String getProductionDepart() {
            return productionDepart;
        }

        public void setProductionDepart(String productionDepart) {
            this.productionDepart = productionDepart;
        }

        public String getMainBarcode() {
            return mainBarcode;
        }

        public void setMainBarcode(String mainBarcode) {
            this.mainBarcode = mainBarcode;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public List<PickAndSendCheckGoodsBean.LabelCodeAndSnBean> getLabelCodeList() {
            return labelCodeList;
        }

        public void setLabelCodeList(List<PickAndSendCheckGoodsBean.LabelCodeAndSnBean> labelCodeList) {
            this.labelCodeList = labelCodeList;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

    }

    /**
     * One label on a goods line: its code, its serial and whether it has been scanned.
     */
    public static class LabelCodeAndSnBean {
        /**
         * scaned starts false and changes only through setScaned.
         */
        private boolean scaned;
        private String labelCode;
        /**
         * Holds the same labelCode and labelSn pair as PickAndSendLabelSnBean, which has no
         * scanned flag.
         */
        private String labelSn;

        public boolean isScaned() {
            return scaned;
        }

        public void setScaned(boolean scaned) {
            this.scaned = scaned;
        }

        public String getLabelCode() {
            return labelCode;
        }

        public void setLabelCode(String labelCode) {
            this.labelCode = labelCode;
        }

        public String getLabelSn() {
            return labelSn;
        }

        public void setLabelSn(String labelSn) {
            this.labelSn = labelSn;
        }

    }
}
