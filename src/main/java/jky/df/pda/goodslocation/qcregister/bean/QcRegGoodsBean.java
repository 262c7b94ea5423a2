/*
 * Holds one goods line of a quality-check registration, filled from JSON by Gson plus state edited
 * in the list row. The check mode and result are stored as codes, modeSn "01"/"02" and
 * detailTestingResult 1/2, and exposed as booleans through isQcModePart/setQcModePart and
 * isQcResultOk/setQcResultOk. The boolean and code accessors therefore always reflect one shared
 * field. New instances default to partial mode and a passed result, and isExpire derives expiry
 * from gspCheckResult.
 */
package jky.df.pda.goodslocation.qcregister.bean;

import com.google.gson.annotations.SerializedName;

import df.jky.pda.common.bean.ImageBean;

public class QcRegGoodsBean {

    /**
     * These are the modeSn codes: "01" means check all and "02" means check part.
     */
    private static final String QC_MODE_ALL  = "01";
    private static final String QC_MODE_PART = "02";

    // 1-合格 2-不合格
    private static final int DETAIL_TESTING_PASS   = 1;
    private static final int DETAIL_TESTING_UNPASS = 2;


    /**
     * The JSON key imageDTO maps to this field, which holds an ImageBean rather than a URL string.
     */
    @SerializedName("imageDTO")
    private ImageBean imgUrl;

    private String productSn;
    private String productName;

    private String productSkuName;
    /**
     * This is the applied quantity; choosing full mode in the adapter copies it into testingQty.
     */
    private double applyQty;
    private String registrationNumber;
    private String vendorName;
    private String batchNumber;
    private String productDateStr;
    private String expireDateStr;

    private String productSkuBarcode;

    private String content;
    /**
     * This is the selection state of the row checkbox; its setter is named setQcChecked.
     */
    private boolean isQcChecked;

    /**
     * The adapter resets these counts to testingQty and 0 whenever the mode becomes full or the
     * check quantity changes.
     */
    private double testingPassQty;
    private double testingUnpassQty;
    private String qtyUnitName;//单位


    private String sourceSn;
    private double taskQty;//实验员可验收数量
    /**
     * This is the check quantity; the pass and fail counts are reset from it.
     */
    private double testingQty;//验收量


    private String id;//质检通知-产品id
    private String applyId;//通知id

    private double jobQty;//实验员可验收数量
    private double qtyUnitId;
    private double productId;//产品主键id
    private double productSkuId;//商品属性主键id
    private int noticeDetailId;//质检药品通知id
    /**
     * This value can be null, which isExpire and the adapters treat as not expired.
     */
    private Integer gspCheckResult;//GSP审批结果；0-已失效；50-部分失效；100-未失效；
    private String productionDepart;//生产厂商
    private String productDate;//生产日期
    private String expireDate;//有效日期

    /**
     * Gson runs these initializers through the implicit no-arg constructor, so a field missing
     * from the JSON keeps partial mode and pass.
     */
    private String modeSn=QC_MODE_PART;//验收模式 01-全部验收 02-部分验收
    private Integer detailTestingResult = DETAIL_TESTING_PASS;//检验结果 1-合格 2-不合格

    /**
     * A null value gives false, and so does 100. A value of 0, 50, or any other non-null number
     * gives true.
     */
    public boolean isExpire() {
        return gspCheckResult != null && gspCheckResult != 100;
    }

    public String getProductionDepart() {
        return productionDepart;
    }

    public void setProductionDepart(String productionDepart) {
        this.productionDepart = productionDepart;
    }

    public String getProductDate() {
        return productDate;
    }

    public void setProductDate(String productDate) {
        this.productDate = productDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public Integer getGspCheckResult() {
        return gspCheckResult;
    }

    public void setGspCheckResult(Integer gspCheckResult) {
        this.gspCheckResult = gspCheckResult;
    }

    public int getNoticeDetailId() {
        return noticeDetailId;
    }

    public void setNoticeDetailId(int noticeDetailId) {
        this.noticeDetailId = noticeDetailId;
    }

    public double getProductId() {
        return productId;
    }

    public void setProductId(double productId) {
        this.productId = productId;
    }

    public double getProductSkuId() {
        return productSkuId;
    }

    public void setProductSkuId(double productSkuId) {
        this.productSkuId = productSkuId;
    }

    public double getQtyUnitId() {
        return qtyUnitId;
    }

    public void setQtyUnitId(double qtyUnitId) {
        this.qtyUnitId = qtyUnitId;
    }

    public double getJobQty() {
        return jobQty;
    }

    public void setJobQty(double jobQty) {
        this.jobQty = jobQty;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getProductSn() {
        return productSn;
    }

    public void setProductSn(String productSn) {
        this.productSn = productSn;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSkuName() {
        return productSkuName;
    }

    public void setProductSkuName(String productSkuName) {
        this.productSkuName = productSkuName;
    }

    public double getApplyQty() {
        return applyQty;
    }

    public void setApplyQty(double applyQty) {
        this.applyQty = applyQty;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getProductDateStr() {
        return productDateStr;
    }

    public void setProductDateStr(String productDateStr) {
        this.productDateStr = productDateStr;
    }

    public String getExpireDateStr() {
        return expireDateStr;
    }

    public void setExpireDateStr(String expireDateStr) {
        this.expireDateStr = expireDateStr;
    }

    public String getProductSkuBarcode() {
        return productSkuBarcode;
    }

    public void setProductSkuBarcode(String productSkuBarcode) {
        this.productSkuBarcode = productSkuBarcode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isQcChecked() {
        return isQcChecked;
    }

    public void setQcChecked(boolean qcChecked) {
        isQcChecked = qcChecked;
    }

    public double getTestingPassQty() {
        return testingPassQty;
    }

    public void setTestingPassQty(double testingPassQty) {
        this.testingPassQty = testingPassQty;
    }

    public double getTestingUnpassQty() {
        return testingUnpassQty;
    }

    public void setTestingUnpassQty(double testingUnpassQty) {
        this.testingUnpassQty = testingUnpassQty;
    }

    public String getQtyUnitName() {
        return qtyUnitName;
    }

    public void setQtyUnitName(String qtyUnitName) {
        this.qtyUnitName = qtyUnitName;
    }

    public String getSourceSn() {
        return sourceSn;
    }

    public void setSourceSn(String sourceSn) {
        this.sourceSn = sourceSn;
    }

    public double getTaskQty() {
        return taskQty;
    }

    public void setTaskQty(double taskQty) {
        this.taskQty = taskQty;
    }

    public double getTestingQty() {
        return testingQty;
    }

    public void setTestingQty(double testingQty) {
        this.testingQty = testingQty;
    }

    public boolean isQcModePart() {
        // equals is called on the constant, so a null modeSn gives false instead of throwing, and
        // the row shows full mode.
        return QC_MODE_PART.equals(modeSn);
    }

    public void setQcModePart(boolean qcModePart) {
        if (qcModePart) {
            modeSn = QC_MODE_PART;
        } else {
            modeSn = QC_MODE_ALL;
        }
    }

    public boolean isQcResultOk() {
        // The null check comes before unboxing. A null result reads as not passed, so the row
        // checks the fail button.
        return detailTestingResult != null && detailTestingResult == DETAIL_TESTING_PASS;
    }

    public void setQcResultOk(boolean qcResultOk) {
        // This setter only ever writes 1 or 2.
        if (qcResultOk) {
            detailTestingResult = DETAIL_TESTING_PASS;
        } else {
            detailTestingResult = DETAIL_TESTING_UNPASS;
        }
    }

    public String getModeSn() {
        return modeSn;
    }

    /**
     * Any string other than "02", including "01" and null, reads as full mode.
     */
    public void setModeSn(String modeSn) {
        this.modeSn = modeSn;
    }

    public Integer getDetailTestingResult() {
        return detailTestingResult;
    }

    /**
     * Any value other than 1, including null, makes isQcResultOk return false.
     */
    public void setDetailTestingResult(Integer detailTestingResult) {
        this.detailTestingResult = detailTestingResult;
    }
}
