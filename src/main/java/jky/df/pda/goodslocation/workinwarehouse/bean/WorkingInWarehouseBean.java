/*
 * Carries one in-warehouse procedure task row as returned by the list request: identifiers, state
 * number and name, product and unit details, quantities, cost rate, bill numbers and date,
 * procedure name and a thumbnail image. Apart from plain accessors, its only behaviour is the
 * IItemName implementation, which names the row by its bill number.
 */
package jky.df.pda.goodslocation.workinwarehouse.bean;

import df.jky.pda.common.bean.IItemName;
import df.jky.pda.common.bean.ImageBean;

/**
 * Implementing IItemName lets code that handles named items treat a task row through getName,
 * which returns the bill number.
 */
public class WorkingInWarehouseBean implements IItemName {
    //工序任务到库安排ID（唯一标识）
    private String id;
    //任务状态编号
    private Integer stateNo;
    //任务单号
    private String billSn;
    //商品SKUID
    private String erpSkuId;
    //商品货号
    private String productSn;
    //商品名称
    private String productName;
    //商品规格
    private String productSkuName;
    //商品计量单位名称
    private String unitName;
    //跟单人/制单人
    private String dispatchUserName;
    //数量
    private double qty;
    //已完成数量
    private double qtyFinish;
    //人工费率
    private double personCostRate;
    //关联单号
    private String relateBillSn;
    //原单单号
    private String originalBillSn;
    //制单人
    private String biller;
    //制单日期 时间戳
    private Long billDate;
    // 工序名称
    private String procedureName;
    //状态名称
    private String stateName;
    //关联类型名称
    private String relateTypeName;
    //外观图片下载地址（缩略图）
    private ImageBean imgUrl;

    /**
     * The id is kept as a String, whereas TaskInwareReportBean types its task id as Long.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The state number is boxed and may be null; WorkingInWarehouseAdapter passes it to
     * StateColorHelper to choose the colour of the status text.
     */
    public Integer getStateNo() {
        return stateNo;
    }

    public void setStateNo(Integer stateNo) {
        this.stateNo = stateNo;
    }

    public String getBillSn() {
        return billSn;
    }

    public void setBillSn(String billSn) {
        this.billSn = billSn;
    }

    public String getErpSkuId() {
        return erpSkuId;
    }

    public void setErpSkuId(String erpSkuId) {
        this.erpSkuId = erpSkuId;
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

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getDispatchUserName() {
        return dispatchUserName;
    }

    public void setDispatchUserName(String dispatchUserName) {
        this.dispatchUserName = dispatchUserName;
    }

    /**
     * The quantity is a primitive double that reads as 0 when unset, and the list row shows it
     * through CountUtil.countToStr2.
     */
    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    /**
     * The finished quantity is stored separately from qty, and nothing in this bean relates the
     * two or keeps the finished amount within the total.
     */
    public double getQtyFinish() {
        return qtyFinish;
    }

    public void setQtyFinish(double qtyFinish) {
        this.qtyFinish = qtyFinish;
    }

    public double getPersonCostRate() {
        return personCostRate;
    }

    public void setPersonCostRate(double personCostRate) {
        this.personCostRate = personCostRate;
    }

    public String getRelateBillSn() {
        return relateBillSn;
    }

    public void setRelateBillSn(String relateBillSn) {
        this.relateBillSn = relateBillSn;
    }

    public String getOriginalBillSn() {
        return originalBillSn;
    }

    public void setOriginalBillSn(String originalBillSn) {
        this.originalBillSn = originalBillSn;
    }

    public String getBiller() {
        return biller;
    }

    public void setBiller(String biller) {
        this.biller = biller;
    }

    /**
     * The bill date is a boxed timestamp and may be null, unlike the primitive finishDate in
     * TaskInwareReportBean.
     */
    public Long getBillDate() {
        return billDate;
    }

    public void setBillDate(Long billDate) {
        this.billDate = billDate;
    }

    public String getProcedureName() {
        return procedureName;
    }

    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getRelateTypeName() {
        return relateTypeName;
    }

    public void setRelateTypeName(String relateTypeName) {
        this.relateTypeName = relateTypeName;
    }

    /**
     * Despite the getter's name, this returns an ImageBean object, not a URL string.
     */
    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns billSn, the same value the list row shows as the order number, so the name is null
     * whenever the bill number is missing.
     */
    @Override
    public String getName() {
        return billSn;
    }
}
