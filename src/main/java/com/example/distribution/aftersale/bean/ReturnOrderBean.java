/*
 * Holds the display details of one return order: warehouse, work order number, status, date,
 * reason, total count, query and order numbers, channel, registrant, service remark, and a nested
 * receiver holding the customer name. Setters store values as given. Only getTradeAfterReceiverDto
 * adds behaviour: it returns an empty receiver when none is set, so callers can chain into it
 * without a null check.
 */
package com.example.distribution.aftersale.bean;

public class ReturnOrderBean {

  private String warehouseName;   //仓库名称
  private String tradeAfterNo;    //工单号
  private String processStatusDesc; //当前状态
  /**
   * Date kept as a string exactly as received; no parsing or format check happens here.
   */
  private String gmtCreate;       //退货日期
  private String reasonDesc;      //退货原因
  /**
   * Double total, so fractional counts are kept and an unset value reads as 0.0.
   */
  private double goodsCount;      //退货总数
  private String queryNo;         //查询单号
  private String tradeNo;         //订单号
  private String shopName;        //销售渠道名称
  private String registrant;      //登记人
  private String serviceRemark;  //客服备注
  private TradeAfterReceiverDto tradeAfterReceiverDto;

  public String getTradeAfterNo() {
    return tradeAfterNo;
  }

  public void setTradeAfterNo(String tradeAfterNo) {
    this.tradeAfterNo = tradeAfterNo;
  }

  public String getReasonDesc() {
    return reasonDesc;
  }

  public void setReasonDesc(String reasonDesc) {
    this.reasonDesc = reasonDesc;
  }

  public double getGoodsCount() {
    return goodsCount;
  }

  public void setGoodsCount(double goodsCount) {
    this.goodsCount = goodsCount;
  }

  public String getProcessStatusDesc() {
    return processStatusDesc;
  }

  public void setProcessStatusDesc(String processStatusDesc) {
    this.processStatusDesc = processStatusDesc;
  }

  public String getGmtCreate() {
    return gmtCreate;
  }

  public void setGmtCreate(String gmtCreate) {
    this.gmtCreate = gmtCreate;
  }

  public String getQueryNo() {
    return queryNo;
  }

  public void setQueryNo(String queryNo) {
    this.queryNo = queryNo;
  }

  public String getWarehouseName() {
    return warehouseName;
  }

  public void setWarehouseName(String warehouseName) {
    this.warehouseName = warehouseName;
  }

  public String getTradeNo() {
    return tradeNo;
  }

  public void setTradeNo(String tradeNo) {
    this.tradeNo = tradeNo;
  }

  public String getShopName() {
    return shopName;
  }

  public void setShopName(String shopName) {
    this.shopName = shopName;
  }

  public String getRegistrant() {
    return registrant;
  }

  public void setRegistrant(String registrant) {
    this.registrant = registrant;
  }

  public String getServiceRemark() {
    return serviceRemark;
  }

  public void setServiceRemark(String serviceRemark) {
    this.serviceRemark = serviceRemark;
  }

  public TradeAfterReceiverDto getTradeAfterReceiverDto() {
    // Null gives a new empty receiver that is not stored: getCustomerName on it returns null, and
    // any value set on it is lost, since the next call makes a fresh instance.
    return this.tradeAfterReceiverDto == null ? new TradeAfterReceiverDto() : this.tradeAfterReceiverDto;
  }

  public void setTradeAfterReceiverDto(TradeAfterReceiverDto tradeAfterReceiverDto) {
    this.tradeAfterReceiverDto = tradeAfterReceiverDto;
  }

  /**
   * Static nested holder, so it can be built without a ReturnOrderBean.
   */
  public static class TradeAfterReceiverDto {
    private String customerName;

    public String getCustomerName() {
      return customerName;
    }

    public void setCustomerName(String customerName) {
      this.customerName = customerName;
    }
  }
}
