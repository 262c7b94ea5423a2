/*
 * Holds the attributes of one warehouse storage position as plain strings and has no logic of its
 * own. A caller fills it in one of two ways: the two-argument constructor sets only the position
 * ID and display name, or the empty constructor is followed by setters. Each getter returns
 * exactly what was last stored, so any parsing, validation or defaulting is left to the code that
 * reads the values.
 */
package df.jky.pda.common.bean;

/**
 * 仓位bean
 */

public class PositionBean {

    private String warehouseId;//所属仓库ID
    private String wareaId;//库区
    private String positionsId;//仓位ID
    /**
     * Weight, capacity and size values are kept as String, so a caller must parse them before
     * comparing or adding them, and must handle a null or non-numeric value itself.
     */
    private String maxWeight;//仓位最大承重
    private String maxAmount;//仓位最大容量
    private String posiType;//仓位类型
    private String skuId;//商品Id
    private String channel;//营销渠道
    private String containerType;//容器类型
    /**
     * This flag and the allow and seal flags below are Strings rather than booleans, so a check
     * must compare against the codes the source data uses. A flag that was never set is null, not
     * false.
     */
    private String isDeleted;//是否删除
    private String curStatus;//仓位状态
    /**
     * The volume is stored separately from width, length and height. Nothing here computes it from
     * them or keeps the four values consistent.
     */
    private String nvol;//体积
    private String nwidth;
    private String nlength;
    private String nheight;
    private String isMultiGoods;//允许多货
    private String isBatchMix;//允许批次混放
    private String isAutoRelease;//允许自动释放
    private String isBlockup;//是否封仓
    /**
     * This value is text, so sorting positions by it is lexical unless it is parsed first: "10"
     * sorts before "9".
     */
    private String orderPos;//顺序
    /**
     * The create and modify stamps are raw strings, and no format is enforced on them here.
     */
    private String gmtCreate;
    private String gmtModified;
    private String positionsName;//仓位

    /**
     * Builds the ID-and-name form of the bean. All other attributes stay null, so code that
     * receives such an instance must not assume warehouse, status or capacity fields are present.
     */
    public PositionBean(String positionsId, String positionsName) {
        this.positionsId = positionsId;
        this.positionsName = positionsName;
    }

    /**
     * Leaves every field null until the setters fill them one at a time.
     */
    public PositionBean() {

    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getPosiType() {
        return posiType;
    }

    public void setPosiType(String posiType) {
        this.posiType = posiType;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public String getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(String curStatus) {
        this.curStatus = curStatus;
    }

    public String getWareaId() {
        return wareaId;
    }

    public void setWareaId(String wareaId) {
        this.wareaId = wareaId;
    }

    public String getNlength() {
        return nlength;
    }

    public void setNlength(String nlength) {
        this.nlength = nlength;
    }

    public String getNwidth() {
        return nwidth;
    }

    public void setNwidth(String nwidth) {
        this.nwidth = nwidth;
    }

    public String getNheight() {
        return nheight;
    }

    public void setNheight(String nheight) {
        this.nheight = nheight;
    }

    public String getNvol() {
        return nvol;
    }

    public void setNvol(String nvol) {
        this.nvol = nvol;
    }

    public String getIsMultiGoods() {
        return isMultiGoods;
    }

    public void setIsMultiGoods(String isMultiGoods) {
        this.isMultiGoods = isMultiGoods;
    }

    public String getIsBatchMix() {
        return isBatchMix;
    }

    public void setIsBatchMix(String isBatchMix) {
        this.isBatchMix = isBatchMix;
    }

    public String getIsAutoRelease() {
        return isAutoRelease;
    }

    public void setIsAutoRelease(String isAutoRelease) {
        this.isAutoRelease = isAutoRelease;
    }

    public String getIsBlockup() {
        return isBlockup;
    }

    public void setIsBlockup(String isBlockup) {
        this.isBlockup = isBlockup;
    }

    public String getOrderPos() {
        return orderPos;
    }

    public void setOrderPos(String orderPos) {
        this.orderPos = orderPos;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(String maxWeight) {
        this.maxWeight = maxWeight;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
