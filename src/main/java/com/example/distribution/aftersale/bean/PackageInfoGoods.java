/*
 * Holds one goods line of a package: product identity, SKU, barcodes, unit, quantity, image, and
 * the subTradeId, tradeAfterId and tradeAfterNo references. Every field is private, with a plain
 * getter and setter and no checks, so values stay exactly as the caller set them.
 */
package com.example.distribution.aftersale.bean;

import df.jky.pda.common.bean.ImageBean;

public class PackageInfoGoods {
  /**
   * Primitive long, so an unset id reads as 0 rather than null.
   */
  private long id;     //主键
  private String goodsId;   //商品ID
  private String goodsNo;   //货号
  private String goodsName; //货物名称
  private String skuId;     //skuId
  private String skuProperitesName; //规格型号
  private String unitName;          //单位
  private String skuBarcode;        //商品条码
  /**
   * Stored as an int rather than a boolean; this class does not interpret the value.
   */
  private int isBatchManagement;//是否批次管理
  /**
   * Same int form as isBatchManagement, with no check on its range.
   */
  private int isSerailManagement;//是否序列号管理
  /**
   * Double, so fractional quantities are kept; an unset amount reads as 0.0.
   */
  private double goodsAmount;  //货物数量
  /**
   * Holds an ImageBean object, not a text address, despite the field name.
   */
  private ImageBean imgUrl;   //商品图片
  /**
   * Kept apart from skuBarcode; nothing here ties the two values together.
   */
  private String mainBarcode;
  /**
   * The ids from here down are strings, unlike the numeric id field.
   */
  private String packageGoodsId;
  private String subTradeId;
  private String tradeAfterId;
  private String tradeAfterNo;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getGoodsId() {
    return goodsId;
  }

  public void setGoodsId(String goodsId) {
    this.goodsId = goodsId;
  }

  public String getGoodsNo() {
    return goodsNo;
  }

  public void setGoodsNo(String goodsNo) {
    this.goodsNo = goodsNo;
  }

  public String getGoodsName() {
    return goodsName;
  }

  public void setGoodsName(String goodsName) {
    this.goodsName = goodsName;
  }

  public String getSkuId() {
    return skuId;
  }

  public void setSkuId(String skuId) {
    this.skuId = skuId;
  }

  public String getSkuProperitesName() {
    return skuProperitesName;
  }

  public void setSkuProperitesName(String skuProperitesName) {
    this.skuProperitesName = skuProperitesName;
  }

  public String getUnitName() {
    return unitName;
  }

  public void setUnitName(String unitName) {
    this.unitName = unitName;
  }

  public String getSkuBarcode() {
    return skuBarcode;
  }

  public void setSkuBarcode(String skuBarcode) {
    this.skuBarcode = skuBarcode;
  }

  public int getIsBatchManagement() {
    return isBatchManagement;
  }

  public void setIsBatchManagement(int isBatchManagement) {
    this.isBatchManagement = isBatchManagement;
  }

  public int getIsSerailManagement() {
    return isSerailManagement;
  }

  public void setIsSerailManagement(int isSerailManagement) {
    this.isSerailManagement = isSerailManagement;
  }

  public double getGoodsAmount() {
    return goodsAmount;
  }

  /**
   * Accepts any double, including negative values or NaN, with no check.
   */
  public void setGoodsAmount(double goodsAmount) {
    this.goodsAmount = goodsAmount;
  }

  public ImageBean getImgUrl() {
    return imgUrl;
  }

  public void setImgUrl(ImageBean imgUrl) {
    this.imgUrl = imgUrl;
  }

  public String getMainBarcode() {
    return mainBarcode;
  }

  public void setMainBarcode(String mainBarcode) {
    this.mainBarcode = mainBarcode;
  }

  public String getPackageGoodsId() {
    return packageGoodsId;
  }

  public void setPackageGoodsId(String packageGoodsId) {
    this.packageGoodsId = packageGoodsId;
  }

  public String getSubTradeId() {
    return subTradeId;
  }

  public void setSubTradeId(String subTradeId) {
    this.subTradeId = subTradeId;
  }

  public String getTradeAfterId() {
    return tradeAfterId;
  }

  public void setTradeAfterId(String tradeAfterId) {
    this.tradeAfterId = tradeAfterId;
  }

  public String getTradeAfterNo() {
    return tradeAfterNo;
  }

  public void setTradeAfterNo(String tradeAfterNo) {
    this.tradeAfterNo = tradeAfterNo;
  }
}
