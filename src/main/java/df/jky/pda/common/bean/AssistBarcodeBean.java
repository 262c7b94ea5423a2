/*
 * Plain holder for one assist barcode with its unit name and SKU id, filled either field by field
 * or through the three-argument constructor.
 */
package df.jky.pda.common.bean;

/**
 * 商品辅助码
 **/
public class AssistBarcodeBean {
    private String assistBarcode;
    private String unitName;
    private String skuId;

    /**
     * Leaves all three fields null, to be filled through the setters.
     */
    public AssistBarcodeBean() {
    }

    public AssistBarcodeBean(String assistBarcode, String unitName, String skuId) {
        this.assistBarcode = assistBarcode;
        this.unitName = unitName;
        this.skuId = skuId;
    }

    public String getAssistBarcode() {
        return assistBarcode;
    }

    /**
     * Stores its argument as the assist barcode despite the parameter name.
     */
    public void setAssistBarcode(String unitBarcode) {
        this.assistBarcode = unitBarcode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
