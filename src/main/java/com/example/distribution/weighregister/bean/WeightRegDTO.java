/*
 * Carries the fields submitted for one weigh registration: the order number, package weight,
 * postage values and bill type, plus optional volume, camera captures, scan options and weigher
 * details. The constructor fills five values and leaves the rest null until their setters run.
 * Numeric options use boxed Integer and Double, so an unset value stays null instead of becoming
 * 0. Weight and volume are held as strings, not numbers.
 */
package com.example.distribution.weighregister.bean;

import com.example.distribution.util.scantype.ScanOptionBean;

import df.jky.pda.common.bean.CameraCommitBean;

import java.util.List;

public class WeightRegDTO {
    private String order;
    private String packageWeight;
    /**
     * 实际邮费
     */
    private Double actualPostage;
    /**
     * 自动计算邮费
     */
    private Integer automicPostage;
    /**
     * 是否退款检测
     */
    private Integer isRefundDetect;
    /**
     * 单据类型
     */
    private Integer billType;
    /**
     * 录入体积方式
     */
    private Integer volumeType;
    /**
     * 包裹体积
     */
    private String packageVolume;
    /**
     * 摄像头
     */
    private List<CameraCommitBean> cameraCommitBeanList;
    /**
     * 扫描参数
     */
    private ScanOptionBean scanOption;
    /**
     * 称重人姓名
     */
    private String weigher;
    /**
     * 称重人员ID
     */
    private String weigherId;

    /**
     * Arguments go in the order: order, weight, actual postage, automatic-postage value, bill
     * type. isRefundDetect, volumeType and the other later fields are not parameters and stay null
     * unless their setters are called.
     */
    public WeightRegDTO(String order, String packageWeight, Double actualPostage, Integer automicPostage, Integer billType) {
        this.order = order;
        this.packageWeight = packageWeight;
        this.actualPostage = actualPostage;
        this.automicPostage = automicPostage;
        this.billType = billType;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPackageWeight() {
        return packageWeight;
    }

    public void setPackageWeight(String packageWeight) {
        this.packageWeight = packageWeight;
    }

    /**
     * Boxed, so null means no actual postage was given; unboxing it into a double without a null
     * check would throw NullPointerException.
     */
    public Double getActualPostage() {
        return actualPostage;
    }

    public void setActualPostage(Double actualPostage) {
        this.actualPostage = actualPostage;
    }

    public Integer getAutomicPostage() {
        return automicPostage;
    }

    public void setAutomicPostage(Integer automicPostage) {
        this.automicPostage = automicPostage;
    }

    public Integer getIsRefundDetect() {
        return isRefundDetect;
    }

    public void setIsRefundDetect(Integer isRefundDetect) {
        this.isRefundDetect = isRefundDetect;
    }

    public Integer getBillType() {
        return billType;
    }

    public void setBillType(Integer billType) {
        this.billType = billType;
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

    public List<CameraCommitBean> getCameraCommitBeanList() {
        return cameraCommitBeanList;
    }

    public void setCameraCommitBeanList(List<CameraCommitBean> cameraCommitBeanList) {
        this.cameraCommitBeanList = cameraCommitBeanList;
    }

    public ScanOptionBean getScanOption() {
        return scanOption;
    }

    public void setScanOption(ScanOptionBean scanOption) {
        this.scanOption = scanOption;
    }

    public String getWeigher() {
        return weigher;
    }

    public void setWeigher(String weigher) {
        this.weigher = weigher;
    }

    public String getWeigherId() {
        return weigherId;
    }

    public void setWeigherId(String weigherId) {
        this.weigherId = weigherId;
    }

    /**
     * Lists only order, weight, both postage values, refund detection and bill type. The volume,
     * camera, scan option and weigher fields never appear in the output, so logging this string
     * does not show them.
     */
    @Override
    public String toString() {
        return "WeightRegDTO{" +
                "order='" + order + '\'' +
                ", packageWeight='" + packageWeight + '\'' +
                ", actualPostage=" + actualPostage +
                ", automicPostage=" + automicPostage +
                ", isRefundDetect=" + isRefundDetect +
                ", billType=" + billType +
                '}';
    }
}
