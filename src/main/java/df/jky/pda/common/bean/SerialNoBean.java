/*
 * Holds a serial number with its sku id and a residual quantity as plain mutable fields.
 */
package df.jky.pda.common.bean;

public class SerialNoBean {
    private int residualQuantity;
    private String serialNo;
    private String skuId;

    public SerialNoBean() {
    }

    /**
     * Sets only serialNo, so residualQuantity stays 0 and skuId stays null until they are set.
     */
    public SerialNoBean(String serialNo) {
        this.serialNo = serialNo;
    }

    public int getResidualQuantity() {
        return residualQuantity;
    }

    public void setResidualQuantity(int residualQuantity) {
        this.residualQuantity = residualQuantity;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
