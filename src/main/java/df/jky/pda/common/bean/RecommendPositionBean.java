/*
 * Carries one recommended position for a SKU and batch as five String fields, all null until set.
 * The id and name fields and their accessors share the spelling "Postion", so any mapping by field
 * or property name must use that spelling exactly.
 */
package df.jky.pda.common.bean;

public class RecommendPositionBean {
    private String recommendPostionId;//货位id
    private String recommendPostionName;//货位名称
    private String skuId;//商品skuId
    private String batchNo;//商品批次号
    private String storageUnit;

    public String getSkuId() {

        return skuId;
    }

    public void setSkuId(String skuId) {

        this.skuId = skuId;
    }

    public String getBatchNo() {

        return batchNo;
    }

    public void setBatchNo(String batchNo) {

        this.batchNo = batchNo;
    }

    public String getRecommendPostionId() {

        return recommendPostionId;
    }

    public void setRecommendPostionId(String recommendPostionId) {

        this.recommendPostionId = recommendPostionId;
    }

    public String getRecommendPostionName() {

        return recommendPostionName;
    }

    public void setRecommendPostionName(String recommendPostionName) {

        this.recommendPostionName = recommendPostionName;
    }

    public String getStorageUnit() {

        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {

        this.storageUnit = storageUnit;
    }

}
