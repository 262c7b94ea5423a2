/*
 * Mutable record of eight strings: an order, the picker, the registerId and registerName, and a
 * SKU with its barcode.
 */
package df.jky.pda.common.bean;

public class PickErrorRegistBean {
    /**
     * Ids come paired with display strings, orderId with orderNo, pickerId with picker, registerId
     * with registerName, skuId with skuBarcode; setting one of a pair does not update the other.
     */
    private String orderId;
    private String orderNo;
    private String picker;
    private String pickerId;
    private String registerId;
    private String registerName;
    private String skuBarcode;
    private String skuId;

    public PickErrorRegistBean() {
    }

    /**
     * Takes orderNo, picker, pickerId, skuBarcode, registerName, registerId, orderId, skuId in
     * that order, which differs from the field order. Every parameter is a String, so a misordered
     * call compiles and silently stores values in the wrong fields; match the order name by name.
     */
    public PickErrorRegistBean(String orderNo, String picker, String pickerId, String skuBarcode, String registerName, String registerId, String orderId, String skuId) {
        this.orderNo = orderNo;
        this.picker = picker;
        this.pickerId = pickerId;
        this.skuBarcode = skuBarcode;
        this.registerName = registerName;
        this.registerId = registerId;
        this.orderId = orderId;
        this.skuId = skuId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public String getPickerId() {
        return pickerId;
    }

    public void setPickerId(String pickerId) {
        this.pickerId = pickerId;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getRegisterName() {
        return registerName;
    }

    public void setRegisterName(String registerName) {
        this.registerName = registerName;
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
}
