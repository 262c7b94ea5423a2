/*
 * Carries one goods line of a fast out-of-warehouse order. It holds the product identity (goods,
 * SKU and detail ids, barcode, category), display data such as the image and units, and the counts
 * expected to pick and sold. It also holds flags for serial numbers, boxes and shelf life, the
 * owner and source warehouse, and a count conversion rate. Alongside these values it owns two
 * lists that callers fill: stock records per batch and position, and box-batch details used when
 * picking by box code. A selected flag lets a list screen mark the line.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

import df.jky.pda.common.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class FastOutGoodsBean {
    // 商品UUID
    private String goodsId;
    // 图片
    private ImageBean imgUrl;
    // 期望捡货数量
    private double pickCount;
    // SKU货号
    private String skuName;
    // 单位
    private String unit;
    // 拆零单位单位显示
    private String unitAssistShow;
    // 是否序列号商品
    private int isSn;
    // 销售数量
    private double sellCount;
    // SKU国际条码
    private String skuBarcode;
    // 商品名称
    private String goodsName;
    // SKU详情ID
    private String detailId;
    // SKU UUID 带详情ID
    private String skuId;
    // 类目名称
    private String cateName;
    // 类目编码
    private String cateCode;
    // 是否有码箱，0否，1是
    private int isBatch;
    // 是否有保质期
    private int isCertified;
    // 货主（平台）ID
    private String ownerId;
    // 支持出库仓
    private String sourceWarehouseId;
    /**
     * Display name of the warehouse whose id is sourceWarehouseId; the two are set independently.
     */
    private String sourceWarehouseName;
    // 商品原单位
    private String originalUnit;
    // 商品货号
    private String goodsNo;
    // 数量换算率
    private double countRate = 1.0;

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setUnitAssistShow(String unitAssistShow) {
        this.unitAssistShow = unitAssistShow;
    }

    public String getUnitAssistShow() {
        return unitAssistShow;
    }

    /**
     * Declared among the methods but an ordinary field: it is false until setSelected is called,
     * and no other field here depends on it.
     */
    private boolean selected;
    /**
     * 库存数据
     */
    private final List<GoodsStockBean> stockList = new ArrayList<>();
    /**
     * 批次箱码信息列表
     */
    private final List<BoxGoodsDetailBean> boxDetailList = new ArrayList<>();

    public void setIsCertified(int isCertified) {
        this.isCertified = isCertified;
    }

    public int getIsCertified() {
        return isCertified;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailId() {
        return detailId;
    }

    /**
     * The flag fields isSn, isBatch and isCertified are ints, not booleans; the note on isBatch
     * gives 0 for no and 1 for yes, so callers compare against those numbers.
     */
    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    public int getIsBatch() {
        return isBatch;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public String getCateCode() {
        return cateCode;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setIsSn(int isSn) {
        this.isSn = isSn;
    }

    public int getIsSn() {
        return isSn;
    }

    public void setSellCount(double sellCount) {
        this.sellCount = sellCount;
    }

    public double getSellCount() {
        return sellCount;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuId() {
        return skuId;
    }

    /**
     * Returns the final, never-null list itself; with no setter, callers add BoxGoodsDetailBean
     * entries through it, and the changes show to every holder of this bean.
     */
    public List<BoxGoodsDetailBean> getBoxDetailList() {
        return boxDetailList;
    }

    public double getPickCount() {
        return pickCount;
    }

    /**
     * pickCount is a double, so fractional quantities are kept; nothing here checks it against
     * sellCount or the stock lists.
     */
    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Same pattern as getBoxDetailList: the live, final stock list with no setter, empty until
     * callers add GoodsStockBean records.
     */
    public List<GoodsStockBean> getStockList() {
        return stockList;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSourceWarehouseId() {
        return sourceWarehouseId;
    }

    public void setSourceWarehouseId(String sourceWarehouseId) {
        this.sourceWarehouseId = sourceWarehouseId;
    }

    public String getSourceWarehouseName() {
        return sourceWarehouseName;
    }

    public void setSourceWarehouseName(String sourceWarehouseName) {
        this.sourceWarehouseName = sourceWarehouseName;
    }

    public String getOriginalUnit() {
        return originalUnit;
    }

    public void setOriginalUnit(String originalUnit) {
        this.originalUnit = originalUnit;
    }

    /**
     * Defaults to 1.0 rather than 0, so a bean whose rate is never set still holds a neutral
     * multiplier.
     */
    public double getCountRate() {
        return countRate;
    }

    public void setCountRate(double countRate) {
        this.countRate = countRate;
    }
}
