/*
 * Holds one postage result row from the response: the logistics package id, the postage amount,
 * the template name and the error detail, each with plain accessors.
 */
package com.example.distribution.util.postage.bean;

/**
 * Describe ：获取运费返回数据
 */
public class PostageBean {

    /**
     * 物流套餐id
     */
    private Long packageId;
    /**
     * 邮资/运费
     */
    private Double postage;
    /**
     * 模板名
     */
    private String templateName;
    /**
     * 提示详情
     */
    private String errorInfo;

    public Long getPackageId() {
        return packageId;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    /**
     * Returns a primitive and maps a missing (null) postage to 0. For example, a row with no
     * postage field yields 0.0, so callers can add amounts without null checks.
     */
    public double getPostage() {
        return postage == null ? 0 : postage;
    }

    public void setPostage(Double postage) {
        this.postage = postage;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
