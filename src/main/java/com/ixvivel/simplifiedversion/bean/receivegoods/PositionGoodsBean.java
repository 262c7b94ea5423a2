/*
 * Holds one goods line used when receiving or checking goods against a storage position. It
 * carries SKU, barcode, batch, serial-number and unit data, plus the counted quantity and two lock
 * flags for the screen. Most members are plain accessors. The real behaviour sits in equals, which
 * matches the bean either against a scanned string or against another bean by barcode and batch,
 * and in clone, which copies a line. Among the outer fields, quantities are kept as strings except
 * count, which is a double.
 */
package com.ixvivel.simplifiedversion.bean.receivegoods;

import df.jky.pda.router.bean.AssistUnitBean;

import java.util.Arrays;
import java.util.List;

public class PositionGoodsBean extends AssistUnitBean implements Cloneable {

    /**
     * Kept as text, like stock and availableStock, so any arithmetic against count needs parsing
     * by the caller first.
     */
    private String shouldCheckCount;        // 应复核数量
    private String ownerId;                 // 货主/仓储id
    private String warehouseId;             // 仓库id
    private String recommendPostionName;    // 推荐货位名称
    private String goodsNo;                 // 商品编号
    private String stock;                   // 现存量
    private String availableStock;          // 可用量
    private String goodsName;               // 商品名称
    private String sourcePositionsId;       // 原货位id
    /**
     * May hold several barcodes joined by commas. equals splits it on commas when matched against
     * a string, but compares the whole text when matched against another bean.
     */
    private String skuBarcode;              // 条形码
    private String mainBarcode;             // 货位码
    private String skuName;                 // sku名称
    private String imgUrl;                  // 商品主图
    private String unit;                    // 主单位
    private String recommendPostionId;      // 推荐货位id
    private String skuId;                   // skuId
    private String skuCount;                 // 入库数量
    /**
     * A plain int flag rather than a boolean; only the value 1 is documented as meaning yes.
     */
    private int isBatch;                    // 是否批次商品  1-是
    private int isSn;                       // 是否序列号商品 1-是
    /**
     * The getter hands back this same array, so changing its elements changes this bean.
     */
    private UnitBean[] unitinfo;            // 单位信息
    private SeizBean[] serialinfo;          // 序列号信息
    private String batchNo;                 // 批次号
    private String batchId;                 // 批次id
    /**
     * Returned and stored by reference, so edits made through getSnArray show up in this bean.
     */
    private List<String> snArray;           // 序列号集合
    /**
     * A new bean starts locked with the lock control hidden; it stays so until setLocked(false) or
     * setShowLock(true) is called.
     */
    private boolean isLocked = true;        // 是否锁定
    private boolean isShowLock = false;     // 是否显示 锁定控件

    public String getShouldCheckCount() {
        return shouldCheckCount;
    }

    public void setShouldCheckCount(String shouldCheckCount) {
        this.shouldCheckCount = shouldCheckCount;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public SeizBean[] getSerialinfo() {
        return serialinfo;
    }

    public void setSerialinfo(SeizBean[] serialinfo) {
        this.serialinfo = serialinfo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public UnitBean[] getUnitinfo() {
        return unitinfo;
    }

    public void setUnitinfo(UnitBean[] unitinfo) {
        this.unitinfo = unitinfo;
    }

    public List<String> getSnArray() {
        return snArray;
    }

    public void setSnArray(List<String> snArray) {
        this.snArray = snArray;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * One unit of measure for the goods. countRate is an integer conversion rate, and isBaseUnit
     * set to 1 marks the main unit among the unitinfo entries.
     */
    public static class UnitBean {
        private String unitName;     //单位名称
        private int countRate; //转换率
        private int isBaseUnit; // 是否主单位  0-非，1-是

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public int getCountRate() {
            return countRate;
        }

        public void setCountRate(int countRate) {
            this.countRate = countRate;
        }

        public int getIsBaseUnit() {
            return isBaseUnit;
        }

        public void setIsBaseUnit(int isBaseUnit) {
            this.isBaseUnit = isBaseUnit;
        }
    }

    public int getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    public int getIsSn() {
        return isSn;
    }

    public void setIsSn(int isSn) {
        this.isSn = isSn;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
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

    /**
     * count is declared further down the class, which Java allows; it defaults to 0.0 until
     * setCount is called.
     */
    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isShowLock() {
        return isShowLock;
    }

    public void setShowLock(boolean showLock) {
        isShowLock = showLock;
    }

    /**
     * Per-serial-number stock figures for one warehouse. The three int quantities are independent
     * fields with no relation enforced between them here.
     */
    public static class SeizBean { // 序列号信息

        private String warehouseId;             // 仓库id
        private String warehouseName;           // 仓库名称
        private String serialNo;                // sn码
        private int inQuantity;                 // 入库数量
        private int outerQuantity;              // 其他仓库数量
        private int residualQuantity;           // 剩余数量

        public String getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public int getInQuantity() {
            return inQuantity;
        }

        public void setInQuantity(int inQuantity) {
            this.inQuantity = inQuantity;
        }

        public int getOuterQuantity() {
            return outerQuantity;
        }

        public void setOuterQuantity(int outerQuantity) {
            this.outerQuantity = outerQuantity;
        }

        public int getResidualQuantity() {
            return residualQuantity;
        }

        public void setResidualQuantity(int residualQuantity) {
            this.residualQuantity = residualQuantity;
        }
    }

    /**
     * Declared after the nested classes but still an ordinary instance field of this class, not of
     * SeizBean.
     */
    private double count;                   // 已入库/复核数量

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getAvailableStock() {
        return availableStock;
    }

    public void setAvailableStock(String availableStock) {
        this.availableStock = availableStock;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSourcePositionsId() {
        return sourcePositionsId;
    }

    public void setSourcePositionsId(String sourcePositionsId) {
        this.sourcePositionsId = sourcePositionsId;
    }

    public String getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(String skuCount) {
        this.skuCount = skuCount;
    }

    @Override
    public PositionGoodsBean clone() {
        try {
            return (PositionGoodsBean) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // A bean with no barcode never equals anything, not even itself, and a null argument is
        // always unequal.
        if (skuBarcode == null || obj == null) return false;
        // Case is ignored on both sides. For example, skuBarcode "ab,CD" splits into ["AB","CD"],
        // so the string "cd" matches while "ab,cd" does not.
        if (obj instanceof String) {
            /**
             * 检查：以逗号分隔字符串 集合中是否包含obj对象
             */
            return Arrays.asList(skuBarcode.toUpperCase().split(",")).contains(((String) obj).toUpperCase());
        }
        // Here the whole barcode text is compared case-insensitively without splitting, so "A,B"
        // only matches another bean whose barcode is also "A,B" in any case.
        if (obj instanceof PositionGoodsBean) {
            PositionGoodsBean pgb = (PositionGoodsBean) obj;
            /**
             * 检查：条形码相同，且对方批次id为空或批次id相同则相等
             */
            if (pgb.getSkuBarcode() != null && pgb.getSkuBarcode().equalsIgnoreCase(this.skuBarcode)) {
                // Only the other bean's null batchId acts as a wildcard. If this has batchId "B1"
                // and the other has null, the result is true. Reversed,
                // "B1".equalsIgnoreCase(null) is false, so the two directions can disagree.
                return pgb.getBatchId() == null || pgb.getBatchId().equalsIgnoreCase(batchId);
            }
            return false;
        }
        return false;
    }
}
