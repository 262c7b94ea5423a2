/*
 * Holds the filter for listing replenishment orders: one text that, by its field comment, is
 * either an order number or a goods barcode, a search flag, a status value, and id lists for
 * source and replenishment areas. Only getters and setters exist, with no defaults or checks, so
 * both lists are null until set.
 */
package com.example.distribution.bean.repairgoods;

import java.util.List;

public class FilterReplenishmentOrderBean {
    private String replenishmentNoOrGoodsBarcode; // 补货单号/货品条码
    private boolean search; // 是否查询所有补货单数据
    /**
     * A single int despite the name; the class does not interpret its value, and it reads 0 until
     * set.
     */
    private int replenishmentStatusArray; // 补货状态arrray
    private List<String> sourceAreaIdList; // 来源库区idList
    private List<String> repairAreaList; // 补货库区idList

    public String getReplenishmentNoOrGoodsBarcode() {
        return replenishmentNoOrGoodsBarcode;
    }

    public void setReplenishmentNoOrGoodsBarcode(String replenishmentNoOrGoodsBarcode) {
        this.replenishmentNoOrGoodsBarcode = replenishmentNoOrGoodsBarcode;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public int getReplenishmentStatusArray() {
        return replenishmentStatusArray;
    }

    public void setReplenishmentStatusArray(int replenishmentStatusArray) {
        this.replenishmentStatusArray = replenishmentStatusArray;
    }

    public List<String> getSourceAreaIdList() {
        return sourceAreaIdList;
    }

    public void setSourceAreaIdList(List<String> sourceAreaIdList) {
        this.sourceAreaIdList = sourceAreaIdList;
    }

    public List<String> getRepairAreaList() {
        return repairAreaList;
    }

    public void setRepairAreaList(List<String> repairAreaList) {
        this.repairAreaList = repairAreaList;
    }
}
