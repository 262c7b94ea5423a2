package com.example.distribution.singlepick.bean;

/**
 * Stock of one goods on one position (and batch).
 */
public class SkuStockBean {
    private double stock;

    public double getStock() {
        return stock;
    }
}
