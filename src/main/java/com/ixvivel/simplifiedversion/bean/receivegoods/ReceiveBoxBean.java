package com.ixvivel.simplifiedversion.bean.receivegoods;

import java.util.List;

import lombok.Data;

/**
 * One goods line of a scanned box (box lookup on receiving): goods, count, batch and the serial
 * numbers in the box.
 */
@Data
public class ReceiveBoxBean {
    private String boxId;
    private String goodsId;
    private String goodsNo;
    private String goodsName;
    private String skuId;
    private String skuName;
    private String skuAssBarcode;
    private String mainBarcode;
    private String unit;
    /** image json */
    private String imgUrl;
    private int isBatch;
    private int isSn;
    private int isPeriodManage;
    private String skuBarcode;
    private String boxCount;
    private String batchId;
    private String batchNo;
    private String productDate;
    private String expireDate;
    private String shelfLife;
    private String shelfLifeUnit;
    private List<BoxBean.SnBean> snInoutList;
}
