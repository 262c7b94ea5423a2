/*
 * Holds one goods item as listed or scanned at a storage position: stock figures, unit and batch
 * data, serial numbers, images and lock display state, all set and read through plain getters and
 * setters. It extends AssistUnitBean and meets its interfaces through the methods marked
 * @Override. equals matches either a raw barcode string against the comma-separated barcodes in
 * skuBarcode, or a second item by barcode and batch. clone gives a field copy so an item can be
 * duplicated and edited. The nested SeizBean and UnitBean types carry per-serial quantities and
 * unit entries.
 */
package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.dialog.bean.IBatchBean;
import df.jky.pda.router.bean.AssistUnitBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PositionGoodsBean extends AssistUnitBean implements Cloneable, IBatchBean, IAssistBarcodeAndUnitCountRate {
    /**
     * Both stock figures are strings, not numbers, so any comparison or sum must parse them first;
     * null means the value was never set.
     */
    private String  stock;              // 实际库存
    private String  availableStock;     // 可用库存
    private String  unit;
    /**
     * isBatch and isSn are int flags rather than booleans; this class never reads them, it only
     * stores what it is given.
     */
    private int     isBatch;
    private int     isSn;
    private String  recommendPostionId;
    private String  recommendPostionName;
    private String  batchId;
    private String  batchNo;
    private ImageBean imgUrl;
    private ImageBean img;
    private String  skuId;
    private String  ownerId;
    private String  warehouseId;
    private String  skuName;
    /**
     * unitinfo and serialinfo are arrays that start null; their getters return the stored array
     * itself, so writing into the returned array changes this bean.
     */
    private UnitBean[] unitinfo;
    private SeizBean[] serialinfo;
    /**
     * snArray holds plain serial strings and starts null, unlike snList below, which starts empty.
     */
    private List<String>    snArray;
    private String  skuBarcode; // 商品条码
    private String  goodsName;
    private String  skuCount;
    private String  goodsNo;
    /**
     * count is a double while skuCount and shouldCheckCount are strings, so quantities on this
     * bean use two representations.
     */
    private double  count;
    private String  shouldCheckCount;
    /**
     * New instances start locked and with the lock hidden, and stay that way until setLocked and
     * setShowLock change them.
     */
    private boolean isLocked  = true; // 是否锁定状态
    private boolean isShowLock= false; // 是否展示锁定状态
    private String  sourcePositionsId;
    private String  isCertified;        // 是否认证
    private String  srcPositionsId;
    private String  storageUnit;        // 商品管理单位
    private String selectStorageUnit;   // 商品已经选择的单位
    private String  positionStorageUnit;// 库位管理单位
    private String mainBarcode;         // 主条码

    private boolean goodsFromSn;      // 是否是SN商品转换的
    /**
     * Starts as an empty ArrayList, so getSnList returns a list callers can add to straight away;
     * setSnList(null) removes that guarantee.
     */
    private List<SerialAndSerial2Bean> snList = new ArrayList<>();// 存放商品下的SN
    private List<ReceiveGoods.UnitInfo> unitList;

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

    /**
     * Also read by equals below, which compares the other bean's batch number with this field.
     */
    @Override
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

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ImageBean getImg() {
        return img;
    }

    public void setImg(ImageBean img) {
        this.img = img;
    }

    public String getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(String skuCount) {
        this.skuCount = skuCount;
    }

    public String getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(String isCertified) {
        this.isCertified = isCertified;
    }

    public String getSrcPositionsId() {
        return srcPositionsId;
    }

    public void setSrcPositionsId(String srcPositionsId) {
        this.srcPositionsId = srcPositionsId;
    }

    public String getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {
        this.storageUnit = storageUnit;
    }

    public String getSelectStorageUnit() {
        return selectStorageUnit;
    }

    public void setSelectStorageUnit(String selectStorageUnit) {
        this.selectStorageUnit = selectStorageUnit;
    }

    public String getPositionStorageUnit() {
        return positionStorageUnit;
    }

    public void setPositionStorageUnit(String positionStorageUnit) {
        this.positionStorageUnit = positionStorageUnit;
    }

    public boolean isGoodsFromSn() {
        return goodsFromSn;
    }

    public void setGoodsFromSn(boolean goodsFromSn) {
        this.goodsFromSn = goodsFromSn;
    }

    public List<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }

    /**
     * unitList starts null and has no default, unlike snList.
     */
    @Override
    public List<ReceiveGoods.UnitInfo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
        this.unitList = unitList;
    }

    /**
     * The copy comes from super.clone(); with Object's field-by-field copy, the arrays and lists
     * such as snList and unitinfo are shared with the original, so editing one list's contents
     * shows in both beans.
     */
    @Override
    public PositionGoodsBean clone() {
        try {
            return (PositionGoodsBean) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        // Reached only when CloneNotSupportedException is caught, so callers get null instead of
        // an exception and must check for it.
        return null;
    }

    /**
     * 商品重写 equals 方法，全部转换为全大写之后，比较商品包含的条码中是否包含参数大写的条码
     * @param obj 条码或商品对象
     * @return      布尔值
     */
    @Override
    public boolean equals(Object obj) {
        // A bean without a barcode equals nothing, not even an identical bean, and a null argument
        // never matches.
        if (skuBarcode == null || obj == null) {
            return false;
        }
        // For a string, skuBarcode is split on commas and both sides are upper-cased; for example
        // skuBarcode "ab12,CD34" and argument "cd34" give ["AB12", "CD34"], which contains "CD34",
        // so the result is true. Spaces are not trimmed, so "ab12, CD34" would not match "CD34".
        if (obj instanceof String) {
            return Arrays.asList(skuBarcode.toUpperCase().split(",")).contains(((String)obj).toUpperCase());
        } else if (obj instanceof PositionGoodsBean) {
            PositionGoodsBean bean = (PositionGoodsBean) obj;
            // The batch test looks only at the argument's batch: if that is null, any batch here
            // matches. So a.equals(b) is true while b.equals(a) is false when only a has a batch
            // number.
            return bean.getSkuBarcode() != null && bean.getSkuBarcode().equalsIgnoreCase(skuBarcode)
                    && (bean.getBatchNo() == null ||bean.getBatchNo().equalsIgnoreCase(batchNo));
        }
        return false;
    }

    /**
     * Always returns null; ownerId is stored, but no owner name is kept here.
     */
    @Override
    public String getOwnerName() {
        return null;
    }

    /**
     * One entry of serialinfo: warehouse identity, serial number and three int quantities that
     * this class stores without relating them to each other.
     */
    public static class SeizBean{
        private String warehouseId;
        private String warehouseName;
        private String serialNo;
        private int inQuantity;
        private int outerQuantity;
        private int residualQuantity;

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
     * One entry of unitinfo: a unit name, an int countRate and an int isBaseUnit flag, all stored
     * as given.
     */
    public static class UnitBean{
        private String unitName;
        private int countRate;
        private int isBaseUnit;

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

}
