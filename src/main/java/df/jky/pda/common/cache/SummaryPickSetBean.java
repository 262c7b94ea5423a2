/*
 * Holds the summary-sheet pick settings as plain fields with getters and setters, and
 * SummarySheetCache stores and restores it as a whole. Most settings are strings that hold the
 * chosen option labels. Only getPaneSize adds logic, mapping an unset size of 0 to 5.
 */
package df.jky.pda.common.cache;

/**
 * 汇总单设置界面实体类
 */

public class SummaryPickSetBean {

    /**
     * 单据类型
     */
    private String documentType;
    /**
     * 标签打印
     */
    private boolean isPrint;
    /**
     * 打印时机
     */
    private String printTime;
    /**
     * 领域播报
     */
    private int fieldBroadcast = 0;
    /**
     * 显示库存量
     */
    private int showStock = 0;

    /**
     * 拣货格子，未设置时为 5
     */
    private int paneSize;

    /**
     * 业绩类型 0 拣货量 1拣货单数
     */
    private int achievementType;

    /**
     * 商品扫描
     */
    private String goodsScanType;

    /**
     * Defaults for this field and the three strings after it come from
     * SummarySheetCache.newPickSetBean; a bean built with the constructor alone leaves them null.
     */
    private String positionJumpType;

    private String pickStyle;

    private String wavePickStytle;

    private String twoScanType;
    /**
     * 拣货时商品与货位切换
     */
    private boolean isSwitchPosition;

    /**
     * The constructor is package-private, so only classes in this package, such as
     * SummarySheetCache, can create a bean with new.
     */
    SummaryPickSetBean() {
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public boolean isPrint() {
        // isPrint and isSwitchPosition are false in a freshly constructed bean, and fieldBroadcast
        // and showStock start at 0.
        return isPrint;
    }

    public void setPrint(boolean print) {
        isPrint = print;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public int getShowStock() {
        return showStock;
    }

    public void setShowStock(int showStock) {
        this.showStock = showStock;
    }

    public int getFieldBroadcast() {
        return fieldBroadcast;
    }

    public void setFieldBroadcast(int fieldBroadcast) {
        this.fieldBroadcast = fieldBroadcast;
    }

    public int getPaneSize() {
        // Here 0 also means not set: a stored 0 reads as 5, a stored 8 reads as 8, and a negative
        // value comes back unchanged, so 0 itself can never be read back.
        return paneSize == 0 ? 5 : paneSize;
    }

    public void setPaneSize(int paneSize) {
        this.paneSize = paneSize;
    }

    public int getAchievementType() {
        return achievementType;
    }

    public void setAchievementType(int achievementType) {
        this.achievementType = achievementType;
    }

    public String getGoodsScanType() {
        return goodsScanType;
    }

    public void setGoodsScanType(String goodsScanType) {
        this.goodsScanType = goodsScanType;
    }

    public String getPositionJumpType() {
        return positionJumpType;
    }

    public void setPositionJumpType(String positionJumpType) {
        this.positionJumpType = positionJumpType;
    }

    public String getPickStyle() {
        return pickStyle;
    }

    public void setPickStyle(String pickStyle) {
        this.pickStyle = pickStyle;
    }

    public String getWavePickStytle() {
        return wavePickStytle;
    }

    public void setWavePickStytle(String wavePickStytle) {
        this.wavePickStytle = wavePickStytle;
    }

    public String getTwoScanType() {
        return twoScanType;
    }

    public void setTwoScanType(String twoScanType) {
        this.twoScanType = twoScanType;
    }

    public boolean isSwitchPosition() {
        return isSwitchPosition;
    }

    public void setSwitchPosition(boolean switchPosition) {
        isSwitchPosition = switchPosition;
    }

}
