/*
 * Request payload for creating boxes: header fields for operation source, owner, warehouse,
 * related bill numbers and type, box count and number, mixing flags and a camera value, plus a
 * list of box detail rows. Each BoxDetailBean describes one SKU in the box with its batches,
 * serial numbers and a list of BoxRelBean links. Each BoxRelBean ties an amount of that SKU back
 * to a bill and bill detail, with its own batch and serial lists. All three classes only store
 * what callers set; nothing is validated or derived.
 */
package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.List;

public class BoxCreateReqBean {

    private String operateFrom;
    private String ownerId;
    private String ownerName;
    private String warehouseId;
    private String warehouseName;
    /**
     * isAuto, isReceiveCreateBox, isGoodMix and isBatchMix are int flags rather than booleans.
     * Unset values read 0, and the allowed values are fixed outside this class.
     */
    private int isAuto;
    private int isReceiveCreateBox;
    /**
     * relNos is held as one String, not a list, and this class does not split or join it.
     */
    private String relNos;
    private int relType;
    /**
     * The header boxCount is an int, while BoxDetailBean.boxCount is a double, so the two are not
     * interchangeable without a conversion.
     */
    private int boxCount;
    private String boxNo;

    private int isGoodMix;
    private int isBatchMix;
    /**
     * Null until setBoxDetailList is called; the getter returns the stored list itself.
     */
    private List<BoxDetailBean> boxDetailList;
    private String camera;


    public int getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(int boxCount) {
        this.boxCount = boxCount;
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

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }

    public int getIsReceiveCreateBox() {
        return isReceiveCreateBox;
    }

    public void setIsReceiveCreateBox(int isReceiveCreateBox) {
        this.isReceiveCreateBox = isReceiveCreateBox;
    }

    public String getRelNos() {
        return relNos;
    }

    public void setRelNos(String relNos) {
        this.relNos = relNos;
    }

    public int getRelType() {
        return relType;
    }

    public void setRelType(int relType) {
        this.relType = relType;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getOperateFrom() {
        return operateFrom;
    }

    public void setOperateFrom(String operateFrom) {
        this.operateFrom = operateFrom;
    }

    public int getIsGoodMix() {
        return isGoodMix;
    }

    public void setIsGoodMix(int isGoodMix) {
        this.isGoodMix = isGoodMix;
    }

    public int getIsBatchMix() {
        return isBatchMix;
    }

    public void setIsBatchMix(int isBatchMix) {
        this.isBatchMix = isBatchMix;
    }

    public List<BoxDetailBean> getBoxDetailList() {
        return boxDetailList;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    /**
     * Stores the reference as passed, so later edits to that list by the caller change the
     * request.
     */
    public void setBoxDetailList(List<BoxDetailBean> boxDetailList) {
        this.boxDetailList = boxDetailList;
    }

    /**
     * Links an amount of goods in a box to one bill and bill detail. It carries its own batch and
     * serial lists, separate from those of the parent BoxDetailBean.
     */
    public static class BoxRelBean {
        private String billId;
        private String billDetailId;
        /**
         * goodsAmount is a double, so fractional amounts are allowed. unit is free text beside it,
         * and nothing ties the two together here.
         */
        private double goodsAmount;
        private String unit;
        private int businessType;

        private List<ReceiveGoods.BatchInfoBean> batchList;
        private List<SerialAndSerial2Bean> snList;

        /**
         * The no-argument constructor leaves every object field null and the numbers at zero, for
         * callers that fill the bean through setters.
         */
        public BoxRelBean() {
        }

        /**
         * Assigns the seven arguments in order. The two lists are kept as given, so the caller and
         * this bean share them.
         */
        public BoxRelBean(String billId, String billDetailId, double goodsAmount, String unit, int businessType, List<ReceiveGoods.BatchInfoBean> batchList, List<SerialAndSerial2Bean> snList) {
            this.billId = billId;
            this.billDetailId = billDetailId;
            this.goodsAmount = goodsAmount;
            this.unit = unit;
            this.businessType = businessType;
            this.batchList = batchList;
            this.snList = snList;
        }

        public String getBillId() {
            return billId;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public String getBillDetailId() {
            return billDetailId;
        }

        public void setBillDetailId(String billDetailId) {
            this.billDetailId = billDetailId;
        }

        public double getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(double goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public List<ReceiveGoods.BatchInfoBean> getBatchList() {
            return batchList;
        }

        public void setBatchList(List<ReceiveGoods.BatchInfoBean> batchList) {
            this.batchList = batchList;
        }

        public List<SerialAndSerial2Bean> getSnList() {
            return snList;
        }

        public void setSnList(List<SerialAndSerial2Bean> snList) {
            this.snList = snList;
        }
    }

    /**
     * One SKU line of a box: product identity, weight text, unit and count, certification flag,
     * and batch, serial and bill-link lists.
     */
    public static class BoxDetailBean {
        private String goodsNo;
        private String goodsName;
        private String skuId;
        private String skuName;
        private String skuBarcode;
        private String skuWeight;
        private String unit;
        /**
         * boxCount here is a double per SKU line. It is not summed into or checked against the
         * request header's int boxCount.
         */
        private double boxCount;
        /**
         * isCertified is an int here, so it reads 0 when unset, unlike the boxed Integer used for
         * the same name in the detail rows of ArrivalRegInfoBean.
         */
        private int isCertified;
        private List<ReceiveGoods.BatchInfoBean> batchList;
        private List<SerialAndSerial2Bean> snList;
        /**
         * Each detail row may link to several bill lines through BoxRelBean. The row-level batch
         * and serial lists are kept separate from those inside each link, and nothing keeps them
         * consistent.
         */
        private List<BoxRelBean> boxRelList;

        public BoxDetailBean() {
        }

        /**
         * The twelve arguments are assigned one to one in declaration order. boxCount and
         * isCertified are the only primitives, and the three lists are stored by reference.
         */
        public BoxDetailBean(String goodsNo, String goodsName, String skuId, String skuName, String skuBarcode, String skuWeight, String unit, double boxCount, int isCertified, List<ReceiveGoods.BatchInfoBean> batchList, List<SerialAndSerial2Bean> snList, List<BoxRelBean> boxRelList) {
            this.goodsNo = goodsNo;
            this.goodsName = goodsName;
            this.skuId = skuId;
            this.skuName = skuName;
            this.skuBarcode = skuBarcode;
            this.skuWeight = skuWeight;
            this.unit = unit;
            this.boxCount = boxCount;
            this.isCertified = isCertified;
            this.batchList = batchList;
            this.snList = snList;
            this.boxRelList = boxRelList;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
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

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public String getSkuWeight() {
            return skuWeight;
        }

        public void setSkuWeight(String skuWeight) {
            this.skuWeight = skuWeight;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public double getBoxCount() {
            return boxCount;
        }

        public void setBoxCount(double boxCount) {
            this.boxCount = boxCount;
        }

        public int getIsCertified() {
            return isCertified;
        }

        public void setIsCertified(int isCertified) {
            this.isCertified = isCertified;
        }

        public List<ReceiveGoods.BatchInfoBean> getBatchList() {
            return batchList;
        }

        public void setBatchList(List<ReceiveGoods.BatchInfoBean> batchList) {
            this.batchList = batchList;
        }

        public List<SerialAndSerial2Bean> getSnList() {
            return snList;
        }

        public void setSnList(List<SerialAndSerial2Bean> snList) {
            this.snList = snList;
        }

        /**
         * Returns the stored list, or null if it was never set; adding links through it changes
         * this row.
         */
        public List<BoxRelBean> getBoxRelList() {
            return boxRelList;
        }

        public void setBoxRelList(List<BoxRelBean> boxRelList) {
            this.boxRelList = boxRelList;
        }
    }
}
