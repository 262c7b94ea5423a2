/*
 * Plain holder for one package's re-weigh data, identified by order id, bill type and pack id,
 * together with its weight, postage, volume and weight register type. Boxed types let every
 * numeric field be null, which means not supplied.
 */
package com.example.distribution.packreweight.bean;

public class PackReWeightDTO  {

    private Long orderId;

    private Integer billType;

    private Double packageWeight;

    private String packId;

    private Double actualPostage;

    private Integer volumeType;

    /**
     * Volume is kept as text, not a number, so its format is whatever the caller writes.
     */
    private String packageVolume;

    // 登记方式
    private Integer weightRegisterType;

    private String weighStartTime;

    /**
     * The constructor sets five fields. packageWeight, volumeType, packageVolume and
     * weighStartTime stay null until their setters run, so a weight must be set separately.
     */
    public PackReWeightDTO(Long orderId, Integer billType, String packId, Double actualPostage, Integer weightRegisterType) {
        this.orderId = orderId;
        this.billType = billType;
        this.packId = packId;
        this.actualPostage = actualPostage;
        this.weightRegisterType = weightRegisterType;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getBillType() {
        return billType;
    }

    public void setBillType(Integer billType) {
        this.billType = billType;
    }

    public Double getPackageWeight() {
        return packageWeight;
    }

    public void setPackageWeight(Double packageWeight) {
        this.packageWeight = packageWeight;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public Double getActualPostage() {
        return actualPostage;
    }

    public void setActualPostage(Double actualPostage) {
        this.actualPostage = actualPostage;
    }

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

    public Integer getWeightRegisterType() {
        return weightRegisterType;
    }

    public void setWeightRegisterType(Integer weightRegisterType) {
        this.weightRegisterType = weightRegisterType;
    }

    public String getWeighStartTime() {
        return weighStartTime;
    }

    public void setWeighStartTime(String weighStartTime) {
        this.weighStartTime = weighStartTime;
    }

    /**
     * Prints weightRegisterType under the label weightRegByEstimate and leaves out weighStartTime,
     * so search logs by that label and don't expect the start time there.
     */
    @Override
    public String toString() {
        return "PackReWeightDTO{" +
                "orderId=" + orderId +
                ", billType=" + billType +
                ", packageWeight=" + packageWeight +
                ", packId='" + packId + '\'' +
                ", actualPostage=" + actualPostage +
                ", volumeType=" + volumeType +
                ", packageVolume='" + packageVolume + '\'' +
                ", weightRegByEstimate=" + weightRegisterType +
                '}';
    }
}
