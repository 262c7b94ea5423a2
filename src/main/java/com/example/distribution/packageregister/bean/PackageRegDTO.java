/*
 * Gathers what registering one packed order records: the order and its type, package weight and
 * postage, the picker, packer and boxuper, volume handling and box dimensions, refund-detection
 * and weight-entry flags, the pack start time and a scan option. Numeric fields are boxed, so each
 * can be null to mean not supplied, and the getters return them unchanged.
 */
package com.example.distribution.packageregister.bean;

import com.example.distribution.util.scantype.ScanOptionBean;

public class PackageRegDTO {
    private String order;
    /**
     * Boxed like the other measures here; the getter returns null when nothing was set, so callers
     * that unbox must check first.
     */
    private Double packageWeight;
    private Double actualPostage;
    /**
     * Each person appears as an ID field plus a field without the Id suffix; the two are set
     * independently, and nothing keeps them in step.
     */
    private String pickerId;
    private String picker;
    //打包员
    private String packerId;
    private String packer;
    //打箱员
    private String boxuperId;
    private String boxuper;

    /**
     * Kept as text, unlike the integer-coded flags below.
     */
    private String orderType;
    /**
     * 1. 体积测量  2. 体积录入
     * 0.不需要体积测量
     */
    private Integer volumeType;

    /**
     * A string even though the dimensions are Doubles; no parsing or check against packLength,
     * packWidth or packHeight happens here.
     */
    private String packageVolume;

    /**
     * 1检测有退款, 0没有
     */
    private Integer isRefundDetect;

    /**
     * 0重量录入，1重量测量
     */
    private Integer weightRegisterType;


    /**
     * 长，单位：cm
     */
    private Double packLength;
    /**
     * 宽，单位：cm
     */
    private Double packWidth;
    /**
     * 高，单位：cm
     */
    private Double packHeight;


    /**
     * Stored as an unparsed string, in whatever format the caller supplies.
     */
    private String packStartTime;

    /**
     * Keeps the ScanOptionBean instance passed to the setter, not a copy of it.
     */
    private ScanOptionBean scanOption;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public Double getPackageWeight() {
        return packageWeight;
    }

    public void setPackageWeight(Double packageWeight) {
        this.packageWeight = packageWeight;
    }

    public Double getActualPostage() {
        return actualPostage;
    }

    public void setActualPostage(Double actualPostage) {
        this.actualPostage = actualPostage;
    }

    public String getPickerId() {
        return pickerId;
    }

    public void setPickerId(String pickerId) {
        this.pickerId = pickerId;
    }

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public String getPackerId() {
        return packerId;
    }

    public void setPackerId(String packerId) {
        this.packerId = packerId;
    }

    public String getPacker() {
        return packer;
    }

    public void setPacker(String packer) {
        this.packer = packer;
    }

    public String getBoxuperId() {
        return boxuperId;
    }

    public void setBoxuperId(String boxuperId) {
        this.boxuperId = boxuperId;
    }

    public String getBoxuper() {
        return boxuper;
    }

    public void setBoxuper(String boxuper) {
        this.boxuper = boxuper;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * May return null, which is distinct from the documented 0 that means no volume measurement is
     * needed.
     */
    public Integer getVolumeType() {
        return volumeType;
    }

    public void setVolumeType(Integer volumeType) {
        this.volumeType = volumeType;
    }

    public String getPackageVolume() {
        return packageVolume;
    }

    public void setPackageVolume(String packageVolume) {
        this.packageVolume = packageVolume;
    }


    /**
     * Prints only the fields up to orderType; the volume, refund and weight flags, dimensions,
     * start time and scan option are left out.
     */
    @Override
    public String toString() {
        return "PackageRegDTO{" +
                "order='" + order + '\'' +
                ", packageWeight=" + packageWeight +
                ", actualPostage=" + actualPostage +
                ", pickerId='" + pickerId + '\'' +
                ", picker='" + picker + '\'' +
                ", packerId='" + packerId + '\'' +
                ", packer='" + packer + '\'' +
                ", boxuperId='" + boxuperId + '\'' +
                ", boxuper='" + boxuper + '\'' +
                ", orderType='" + orderType + '\'' +
                '}';
    }

    /**
     * Boxed, so a missing flag is null rather than 0 (no refund).
     */
    public Integer getIsRefundDetect() {
        return isRefundDetect;
    }

    public void setIsRefundDetect(Integer isRefundDetect) {
        this.isRefundDetect = isRefundDetect;
    }

    public Integer getWeightRegisterType() {
        return weightRegisterType;
    }

    public void setWeightRegisterType(Integer weightRegisterType) {
        this.weightRegisterType = weightRegisterType;
    }

    /**
     * Returns the centimetre value as stored, with no conversion or rounding.
     */
    public Double getPackLength() {
        return packLength;
    }

    public void setPackLength(Double packLength) {
        this.packLength = packLength;
    }

    public Double getPackWidth() {
        return packWidth;
    }

    public void setPackWidth(Double packWidth) {
        this.packWidth = packWidth;
    }

    public Double getPackHeight() {
        return packHeight;
    }

    public void setPackHeight(Double packHeight) {
        this.packHeight = packHeight;
    }

    public String getPackStartTime() {
        return packStartTime;
    }

    public void setPackStartTime(String packStartTime) {
        this.packStartTime = packStartTime;
    }

    public ScanOptionBean getScanOption() {
        return scanOption;
    }

    public void setScanOption(ScanOptionBean scanOption) {
        this.scanOption = scanOption;
    }
}
