/*
 * Carries one order awaiting shipment: its outbound order number, status and type names, owner
 * name, platform and ERP order numbers, and creation time. Every field is a String, and the bean
 * only stores and returns them.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

/**
 * 待发货订单信息
 */

public class OutShipOrderBean {
    /**
     * Explicit no-argument constructor; every field starts null until its setter runs.
     */
    public OutShipOrderBean() {
    }

    //出库单号
    private String orderNo;

    //订单状态
    private String orderStatusName;

    //货主名称
    private String ownerName;

    //平台订单号
    private String platOrderNo;

    //创建时间
    private String gmtCreate;

    //订单类型名称
    private String orderTypeName;

    private String erporderNo;//erp系统订单号

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public String getErporderNo() {
        return erporderNo;
    }

    public void setErporderNo(String erporderNo) {
        this.erporderNo = erporderNo;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    /**
     * gmtCreate is kept as a String, so no date parsing or time-zone handling takes place in this
     * bean.
     */
    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
