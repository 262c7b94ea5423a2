package com.example.distribution.singlepick.bean;

import java.util.List;

/**
 * Answer of the warehouse stock check of MRP materials: lines name the goods short of stock.
 */
public class GoodsWarehouseStockErrBean {
    private List<String> lines;

    public List<String> getLines() {
        return lines;
    }
}
