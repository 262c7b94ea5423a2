/*
 * Holds one row of a single-pick order list: order identifiers, pick status and counts, buyer
 * contact data, platform codes, memos, and stock and processing flags. Apart from plain accessors,
 * the only logic is getOrderPlatCode, which resolves one platform code from two fields that may
 * each be blank. Numeric fields are primitives, so they read 0 when absent. isMarkCiphertext is an
 * Integer and can be null, and every String field can be null.
 */
package com.example.distribution.singlepick.bean;

import android.text.TextUtils;

public class SinglePickListBean {
    /**
     * This is a primitive long, so an unset order id reads 0 rather than null.
     */
    private long orderId;
    private String orderNo;
    private int pickStatus;
    private int goodsKinds;
    /**
     * The total is kept as a double, so it holds binary floating-point values rather than exact
     * decimals like the BigDecimal pick quantity.
     */
    private double goodsTotal;
    private String gmtCreate; //创建时间
    /**
     * Phone and mobile are held together in one string; no splitting happens here.
     */
    private String phoneAndMobile;
    private String address;
    private String buyerName;
    /**
     * This is a boxed Integer, so besides 0 and 1 it can be null; callers that unbox it to an int
     * must handle that.
     */
    private Integer isMarkCiphertext;   //0 不加密   1 加密
    private String platOrderNo; //平台单号
    private String orderFrom; //订单来源
    /**
     * platCode and platformCode are two alternative sources for the same code; getOrderPlatCode
     * chooses between them.
     */
    private String platCode;
    private String platformCode;
    /**
     * Both material goods fields are held as raw strings; nothing in this class parses them.
     */
    private String recommendMaterialGoodsList;
    private String registerMaterialGoodsList;
    private String orderTypeName; //订单类型
    private String customerName; //客户名称
    private String transportAreaName; //运送区域名称

    /**
     * The three memo fields are independent nullable strings; nothing here merges them.
     */
    private String buyerMemo;  //客户备注
    private String sellerMemo;  //客服备注
    private String appendMemos;  //追加备注
    private String shopName; //店铺名称

    private int ishadProcessed; //有无加工订单；0：否，1：有

    private int isLackStock; //是否缺货，1:是0:否 判断有缺货不可拣取

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPickStatus() {
        return pickStatus;
    }

    public void setPickStatus(int pickStatus) {
        this.pickStatus = pickStatus;
    }

    public int getGoodsKinds() {
        return goodsKinds;
    }

    public void setGoodsKinds(int goodsKinds) {
        this.goodsKinds = goodsKinds;
    }

    public double getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(double goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getPhoneAndMobile() {
        return phoneAndMobile;
    }

    public void setPhoneAndMobile(String phoneAndMobile) {
        this.phoneAndMobile = phoneAndMobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public Integer getIsMarkCiphertext() {
        return isMarkCiphertext;
    }

    public void setIsMarkCiphertext(Integer isMarkCiphertext) {
        this.isMarkCiphertext = isMarkCiphertext;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public String getPlatCode() {
        return platCode;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getRecommendMaterialGoodsList() {
        return recommendMaterialGoodsList;
    }

    public void setRecommendMaterialGoodsList(String recommendMaterialGoodsList) {
        this.recommendMaterialGoodsList = recommendMaterialGoodsList;
    }

    public String getRegisterMaterialGoodsList() {
        return registerMaterialGoodsList;
    }

    public void setRegisterMaterialGoodsList(String registerMaterialGoodsList) {
        this.registerMaterialGoodsList = registerMaterialGoodsList;
    }

    /**
     * Returns platCode when it is non-empty, otherwise platformCode when that is non-empty,
     * otherwise an empty string, so callers never get null. TextUtils.isEmpty treats both null and
     * "" as empty. With platCode "" and platformCode "ABC" the result is "ABC". With platCode "XY"
     * the second field is never read. With both null the result is "".
     */
    public String getOrderPlatCode() {
        if (!TextUtils.isEmpty(platCode)){
            return platCode;
        }else if (!TextUtils.isEmpty(platformCode)){
            return platformCode;
        }else {
            // Returning an empty string rather than null lets callers use the result in string
            // operations without a null check.
            return "";
        }
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTransportAreaName() {
        return transportAreaName;
    }

    public void setTransportAreaName(String transportAreaName) {
        this.transportAreaName = transportAreaName;
    }

    public String getBuyerMemo() {
        return buyerMemo;
    }

    public void setBuyerMemo(String buyerMemo) {
        this.buyerMemo = buyerMemo;
    }

    public String getSellerMemo() {
        return sellerMemo;
    }

    public void setSellerMemo(String sellerMemo) {
        this.sellerMemo = sellerMemo;
    }

    public String getAppendMemos() {
        return appendMemos;
    }

    public void setAppendMemos(String appendMemos) {
        this.appendMemos = appendMemos;
    }

    public int getIshadProcessed() {
        return ishadProcessed;
    }

    public void setIshadProcessed(int ishadProcessed) {
        this.ishadProcessed = ishadProcessed;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getIsLackStock() {
        return isLackStock;
    }

    public void setIsLackStock(int isLackStock) {
        this.isLackStock = isLackStock;
    }
}
