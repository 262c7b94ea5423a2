/*
 * Holds one moved box as mutable fields. The constructor fills the warehouse, the source position
 * and the box number; the target position and the goods list are set afterwards through setters.
 */
package jky.df.pda.goodslocation.movestock.bean;

import java.util.List;

/**
 * One whole box moved with a stock move: the warehouse, the position it leaves (from) and the one
 * it goes to (to), and the goods in the box.
 */
public class BoxMoveDetailBean {
    private String to;
    private String toId;
    /**
     * Null until setBoxGoodsList is called; the getter returns the stored list itself.
     */
    private List<BoxMoveGoodsDetailBean> boxGoodsList;
    private String warehouseId;
    private String from;
    private String fromId;
    private String boxNo;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public List<BoxMoveGoodsDetailBean> getBoxGoodsList() {
        return boxGoodsList;
    }

    public void setBoxGoodsList(List<BoxMoveGoodsDetailBean> boxGoodsList) {
        this.boxGoodsList = boxGoodsList;
    }

    /**
     * The only constructor, so no no-argument instance can be made. All four arguments are String,
     * so swapping from and fromId, for example, compiles and stores each value in the other's
     * field.
     */
    public BoxMoveDetailBean(String warehouseId, String from, String fromId, String boxNo) {
        this.warehouseId = warehouseId;
        this.from = from;
        this.fromId = fromId;
        this.boxNo = boxNo;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }
}
