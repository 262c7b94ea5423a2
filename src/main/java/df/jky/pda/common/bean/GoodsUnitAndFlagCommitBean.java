/*
 * Gathers a goods id, a unit name, goods-level flag data, the goods' unit list and per-SKU flag
 * entries into one object to be submitted together. Fields are set one by one and read back
 * unchanged. This class requires none of them and fills no defaults.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class GoodsUnitAndFlagCommitBean {
    private String goodsId;
    private String unitName;
    /**
     * Goods-level flag data as a single string, separate from the per-SKU flag strings held in
     * skuInfoList.
     */
    private String goodsFlagData;
    /**
     * Reuses GoodsSkuInfoBean's nested unit type. The list reference is stored and returned
     * exactly as given.
     */
    private List<GoodsSkuInfoBean.GoodsUnitsBean> goodsUnit;
    private List<SkuFlagInfoBean> skuInfoList;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getGoodsFlagData() {
        return goodsFlagData;
    }

    public void setGoodsFlagData(String goodsFlagData) {
        this.goodsFlagData = goodsFlagData;
    }

    public List<GoodsSkuInfoBean.GoodsUnitsBean> getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(List<GoodsSkuInfoBean.GoodsUnitsBean> goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public List<SkuFlagInfoBean> getSkuInfoList() {
        return skuInfoList;
    }

    public void setSkuInfoList(List<SkuFlagInfoBean> skuInfoList) {
        this.skuInfoList = skuInfoList;
    }

    /**
     * Pairs one SKU id with its flag data. Its only constructor takes both values, so the class
     * has no no-argument constructor.
     */
    public static class SkuFlagInfoBean {
        public SkuFlagInfoBean(String skuId, String skuFlagData) {
            this.skuId = skuId;
            this.skuFlagData = skuFlagData;
        }

        private String skuId;
        private String skuFlagData;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuFlagData() { return skuFlagData; }

        public void setSkuFlagData(String skuFlagData) {
            this.skuFlagData = skuFlagData;
        }
    }
}
