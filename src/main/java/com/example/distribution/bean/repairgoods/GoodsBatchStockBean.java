/*
 * Holds stock for one batch: a batch number, an id, a numeric stock amount, and production and
 * expiry dates stored as text.
 */
package com.example.distribution.bean.repairgoods;

public class GoodsBatchStockBean {
    private String batchNo;
    private String id;
    /**
     * stock is a double that defaults to 0.0, so an unset amount looks like empty stock.
     */
    private double stock;
    /**
     * Both dates are strings, so no parsing happens here and nothing checks that productDate comes
     * before expireDate.
     */
    private String productDate;
    private String expireDate;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public String getProductDate() {
        return productDate;
    }

    public void setProductDate(String productDate) {
        this.productDate = productDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

}
