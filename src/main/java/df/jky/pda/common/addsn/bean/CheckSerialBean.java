/*
 * Holds one serial-number lookup result (serial numbers, SKU, batch and remaining quantity) and
 * names itself by batch through IItemName.
 */
package df.jky.pda.common.addsn.bean;

import df.jky.pda.common.bean.IItemName;

public class CheckSerialBean implements IItemName {
    private String batchNo;
    /**
     * This is an int, unlike the double quantities of BatchRequestBean, so it cannot hold
     * fractional amounts.
     */
    private int residualQuantity;
    private String serialNo;
    private String serialNo2;
    private String skuId;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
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

    public String getSerialNo2() {
        return serialNo2;
    }

    public void setSerialNo2(String serialNo2) {
        this.serialNo2 = serialNo2;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /** Shown in the batch chooser when one serial number stands in several batches. */
    @Override
    public String getName() {
        // The name is batchNo alone, so two results with the same batch look alike in a list, and
        // a null batchNo gives a null name.
        return batchNo;
    }
}
