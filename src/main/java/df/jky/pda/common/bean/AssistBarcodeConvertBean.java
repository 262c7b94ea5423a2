/*
 * Holds unit data for a barcode: the barcode unit name, the SKU, and a list of UnitListBean
 * entries, each with a unit name, count rate, base unit, goods and SKU.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class AssistBarcodeConvertBean {
    private String barcodeUnitName;
    private String skuId;
    /**
     * unitList has no initializer, so it is null until set or parsed; loop over it only after a
     * null check.
     */
    private List<UnitListBean> unitList;

    public String getBarcodeUnitName() {
        return barcodeUnitName;
    }

    public void setBarcodeUnitName(String barcodeUnitName) {
        this.barcodeUnitName = barcodeUnitName;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public List<UnitListBean> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitListBean> unitList) {
        this.unitList = unitList;
    }

    public static class UnitListBean {
        /**
         * The field name starts with a capital P; when the bean is parsed by field name, as Gson
         * does, the key must be spelled PBaseUnit exactly.
         */
        private String PBaseUnit;
        /**
         * countRate is text, so any arithmetic needs parsing first, and Double.parseDouble throws
         * on null or non-numeric text.
         */
        private String countRate;
        private String goodsId;
        private String skuId;
        private String unitName;

        public UnitListBean() {
        }

        /**
         * Arguments come in the order unitName, countRate, PBaseUnit, skuId, which differs from
         * the field order; goodsId is left null.
         */
        public UnitListBean(String unitName, String countRate, String PBaseUnit, String skuId) {
            this.unitName = unitName;
            this.countRate = countRate;
            this.PBaseUnit = PBaseUnit;
            this.skuId = skuId;
        }

        public String getPBaseUnit() {
            return PBaseUnit;
        }

        public void setPBaseUnit(String PBaseUnit) {
            this.PBaseUnit = PBaseUnit;
        }

        public String getCountRate() {
            return countRate;
        }

        public void setCountRate(String countRate) {
            this.countRate = countRate;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }
}
