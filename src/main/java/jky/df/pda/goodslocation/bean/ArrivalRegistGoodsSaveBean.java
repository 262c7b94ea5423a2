/*
 * Three nested value types make up one arrival registration: the head, its DetailDTOListBean goods
 * lines, and each line's ProductionBatchBean batches. All fields are private with no getters or
 * setters, so values go in only through the constructors and come out only through
 * reflection-based serialization such as JSON. The lists are kept by reference, so later changes
 * by the caller show in the output.
 */
package jky.df.pda.goodslocation.bean;

import java.util.List;

/**
 * The arrival registration sent on confirm (serialized to JSON as regStr): order head, the
 * register user and time, the scanned box ids and the goods lines with their production batches.
 */
public class ArrivalRegistGoodsSaveBean {
    private String ownerId;
    private String ownerName;
    private String warehouseId;
    private String warehouseName;
    private String stockInId;
    private String stockInNo;
    private String relNo;
    /**
     * inType and outType are plain ints, so an unset value is 0, not null.
     */
    private int inType;
    private String memo;
    /**
     * amount is a String while the line quantities are doubles; its format is whatever the caller
     * passes.
     */
    private String amount;
    private String registerUserId;
    private String registerUserName;
    private String registerTime;
    private List<String> boxIdList;
    private List<DetailDTOListBean> detailDTOList;
    private int outType;
    private String vendorId;
    private String vendorName;

    /**
     * Takes eighteen positional arguments in field order. Several neighboring arguments are
     * Strings, so swapping two still compiles and puts a value in the wrong field.
     */
    public ArrivalRegistGoodsSaveBean(String ownerId, String ownerName, String warehouseId, String warehouseName,
                                      String stockInId, String stockInNo, String relNo, int inType, String memo,
                                      String amount, String registerUserId, String registerUserName, String registerTime,
                                      List<String> boxIdList, List<DetailDTOListBean> detailDTOList, int outType,
                                      String vendorId, String vendorName) {
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.warehouseId = warehouseId;
        this.warehouseName = warehouseName;
        this.stockInId = stockInId;
        this.stockInNo = stockInNo;
        this.relNo = relNo;
        this.inType = inType;
        this.memo = memo;
        this.amount = amount;
        this.registerUserId = registerUserId;
        this.registerUserName = registerUserName;
        this.registerTime = registerTime;
        this.boxIdList = boxIdList;
        this.detailDTOList = detailDTOList;
        this.outType = outType;
        this.vendorId = vendorId;
        this.vendorName = vendorName;
    }

    /**
     * One goods line. stockInId and stockInNo repeat the head's values on each line.
     */
    public static class DetailDTOListBean {
        private String skuId;
        private String goodsNo;
        private String goodsName;
        private String skuName;
        private String skuBarcode;
        private String unitName;
        /**
         * isCertified is a boxed Integer and can stay null, unlike the int type fields on the
         * head.
         */
        private Integer isCertified;
        private String memo;
        /**
         * Quantities are doubles, so fractional amounts pass through, with binary rounding for
         * values such as 0.1.
         */
        private double quantityReceived;
        private double rejectedQuantity;
        private String approvalNo;
        private String productionDepart;
        /**
         * Holds the batches of this line. Nothing here checks that their quantities add up to the
         * line's quantityReceived or rejectedQuantity.
         */
        private List<ProductionBatchBean> productionBatchList;
        private String relDetailId;
        private String stockInId;
        private String stockInNo;

        /**
         * Takes sixteen positional arguments in field order.
         */
        public DetailDTOListBean(String skuId, String goodsNo, String goodsName, String skuName, String skuBarcode,
                                 String unitName, Integer isCertified, String memo, double quantityReceived,
                                 double rejectedQuantity, String approvalNo, String productionDepart,
                                 List<ProductionBatchBean> productionBatchList, String relDetailId,
                                 String stockInId, String stockInNo) {
            this.skuId = skuId;
            this.goodsNo = goodsNo;
            this.goodsName = goodsName;
            this.skuName = skuName;
            this.skuBarcode = skuBarcode;
            this.unitName = unitName;
            this.isCertified = isCertified;
            this.memo = memo;
            this.quantityReceived = quantityReceived;
            this.rejectedQuantity = rejectedQuantity;
            this.approvalNo = approvalNo;
            this.productionDepart = productionDepart;
            this.productionBatchList = productionBatchList;
            this.relDetailId = relDetailId;
            this.stockInId = stockInId;
            this.stockInNo = stockInNo;
        }
    }

    /**
     * One production batch. Shelf life is a value string plus a unit string, and dates are strings
     * in whatever format the caller supplies.
     */
    public static class ProductionBatchBean {
        private String batchNo;
        private String shelfLife;
        private String shelfLifeUnit;
        private String batchNumber;
        private String productionDate;
        private String expirationDate;
        private double quantityReceived;
        private double rejectedQuantity;

        /**
         * Takes eight positional arguments. batchNo and batchNumber are separate fields, and both
         * are stored.
         */
        public ProductionBatchBean(String batchNo, String shelfLife, String shelfLifeUnit, String batchNumber,
                                   String productionDate, String expirationDate, double quantityReceived,
                                   double rejectedQuantity) {
            this.batchNo = batchNo;
            this.shelfLife = shelfLife;
            this.shelfLifeUnit = shelfLifeUnit;
            this.batchNumber = batchNumber;
            this.productionDate = productionDate;
            this.expirationDate = expirationDate;
            this.quantityReceived = quantityReceived;
            this.rejectedQuantity = rejectedQuantity;
        }
    }
}
