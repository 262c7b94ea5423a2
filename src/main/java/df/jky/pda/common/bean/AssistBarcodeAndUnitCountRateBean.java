/*
 * Pairs a SKU id with its list of unit entries, and supplies that list through
 * IAssistBarcodeAndUnitCountRate.
 */
package df.jky.pda.common.bean;

import java.util.List;

/**
 * 商品辅助码
 **/
public class AssistBarcodeAndUnitCountRateBean implements IAssistBarcodeAndUnitCountRate {
    private String skuId;
    private List<ReceiveGoods.UnitInfo> unitList;

    public String getSkuId() {
        return skuId;
    }

    @Override
    public List<ReceiveGoods.UnitInfo> getUnitList() {
        return unitList;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
        this.unitList = unitList;
    }
}
