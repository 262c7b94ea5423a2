/*
 * Describes one stocktaking goods entry (a SKU id, barcode and name) with a list of GoodslistBean
 * detail rows beneath it. Each GoodslistBean carries batch, position, unit, stock and count
 * figures, along with serial-number lists and box sets. It implements IBatchBean, answering
 * getBatchNo from its own field and getOwnerName with null. When CollectionUtil.isEmpty reports a
 * stored serial-number list empty, the getter returns a fresh list that is not kept in the bean.
 * Quantities appear as Strings, boxed Doubles and primitive doubles, and each form reads
 * differently when unset.
 */
package com.ixvivel.simplifiedversion.bean.inventory;

import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.dialog.bean.IBatchBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 功能: 盘点商品信息
 */
public class InventoryGoodsBean {

    /**
     * These fields describe the SKU as a whole, while each GoodslistBean repeats skuId, skuBarcode
     * and goodsName for its own row, and nothing here keeps the copies in step.
     */
    private String skuId;
    private String skuBarcode;
    private String goodsName;

    /**
     * Null until setGoodslist is called, and the getter returns this same list, so edits made
     * through it change the bean.
     */
    private List<GoodslistBean> goodslist;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public List<GoodslistBean> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodslistBean> goodslist) {
        this.goodslist = goodslist;
    }

    /**
     * One detail row of the outer SKU. Because it implements IBatchBean, a row can be passed
     * wherever that interface is expected.
     */
    public static class GoodslistBean implements IBatchBean {
        private String unitAssistShow;


        /**
         * 批次id
         */
        private String batchId;

        /**
         * 物品ID
         */
        private String skuId;

        /**
         * 毛重
         */
        private String goodsWeight;
        /**
         * 盘点单ID
         */
        private String pdId;

        /**
         * 运单号
         */
        private String detailRemark;

        /**
         * 商品轮播图
         */
        private ImageBean imgUrl;

        /**
         * 商品类型
         * 1：新品；0：次品
         */
        private int isNew;

        /**
         * @Fields serialNo :序列号 一
         */
        private String serialNo;
        /**
         * @Fields serialNo2 :序列号 二
         */
        private String serialNo2;
        /**
         * @Fields inQuantity :入库数量
         */
        private String inQuantity;
        /**
         * @Fields outerQuantity :出库数量
         */
        private String outerQuantity;
        /**
         * @Fields residualQuantity :剩余数量
         */
        private String residualQuantity;
        /**
         * @Fields snDefectiveList :蓝牙扫描次品
         */
        private ArrayList<String> snDefectiveList;

        /**
         * @Fields sn2DefectiveList :摄像头扫描次品
         */
        private ArrayList<String> sn2DefectiveList;

        /**
         * @Fields sn2List :摄像头扫描正品
         */
        private ArrayList<String> sn2List;
        /**
         * @Fields snList :正常扫描
         */
        private ArrayList<String> snList;


        /**
         * 盈亏原因
         */
        private String qualityFlag;
        /**
         * @Fields boxIdList :箱ID
         */
        private Set<String> boxIdList = new HashSet<>();
        /**
         * @Fields boxNoList :箱号
         */
        private Set<String> boxNoList = new HashSet<>();

        /**
         * 是否为确认物品
         */

        private boolean confirmGoods;
        /**
         * 主条码
         */
        private String mainBarcode;

        /**
         * Weight is kept as a String like the quantity fields, so any arithmetic requires the
         * caller to parse it.
         */
        public String getGoodsWeight() {
            return goodsWeight;
        }

        public void setGoodsWeight(String goodsWeight) {
            this.goodsWeight = goodsWeight;
        }

        public String getDetailRemark() {
            return detailRemark;
        }

        public void setDetailRemark(String detailRemark) {
            this.detailRemark = detailRemark;
        }

        public String getMainBarcode() {
            return mainBarcode;
        }

        public void setMainBarcode(String mainBarcode) {
            this.mainBarcode = mainBarcode;
        }

        /**
         * confirmGoods starts false for a new row and changes only through setConfirmGoods.
         */
        public boolean isConfirmGoods() {
            return confirmGoods;
        }

        public void setConfirmGoods(boolean confirmGoods) {
            this.confirmGoods = confirmGoods;
        }

        /**
         * 物品ID
         */
        private String goodsId;

        /**
         * 仓库Id
         */
        private String warehouseId;
        /**
         * 仓库名称
         */
        private String warehouseName;


        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public String getSerialNo2() {
            return serialNo2;
        }

        public void setSerialNo2(String serialNo2) {
            this.serialNo2 = serialNo2;
        }

        /**
         * inQuantity, outerQuantity and residualQuantity are independent Strings, and
         * residualQuantity is not computed from the other two here. A caller that changes one must
         * update the others itself.
         */
        public String getInQuantity() {
            return inQuantity;
        }

        public void setInQuantity(String inQuantity) {
            this.inQuantity = inQuantity;
        }

        public String getOuterQuantity() {
            return outerQuantity;
        }

        public void setOuterQuantity(String outerQuantity) {
            this.outerQuantity = outerQuantity;
        }

        public String getResidualQuantity() {
            return residualQuantity;
        }

        public void setResidualQuantity(String residualQuantity) {
            this.residualQuantity = residualQuantity;
        }

        /**
         * When CollectionUtil.isEmpty reports the stored list empty, a new ArrayList is returned
         * without being assigned to the field. Items added to that list are lost unless they are
         * passed back through setSnDefectiveList. A non-empty list is returned as it is, so edits
         * to it change the bean.
         */
        public ArrayList<String> getSnDefectiveList() {
            if (CollectionUtil.isEmpty(snDefectiveList)) {
                return new ArrayList<>();
            }
            return snDefectiveList;
        }

        public void setSnDefectiveList(ArrayList<String> snDefectiveList) {
            this.snDefectiveList = snDefectiveList;
        }

        /**
         * Follows the same rule as getSnDefectiveList: an empty stored list yields a fresh
         * ArrayList that is not saved, while a non-empty one is returned itself.
         */
        public ArrayList<String> getSn2DefectiveList() {
            if (CollectionUtil.isEmpty(sn2DefectiveList)) {
                return new ArrayList<>();
            }
            return sn2DefectiveList;
        }

        public void setSn2DefectiveList(ArrayList<String> sn2DefectiveList) {
            this.sn2DefectiveList = sn2DefectiveList;
        }

        /**
         * Follows the same rule as getSnDefectiveList, so additions to the returned list are kept
         * only when the stored sn2List was already non-empty.
         */
        public ArrayList<String> getSn2List() {
            if (CollectionUtil.isEmpty(sn2List)) {
                return new ArrayList<>();
            }
            return sn2List;
        }

        public void setSn2List(ArrayList<String> sn2List) {
            this.sn2List = sn2List;
        }

        /**
         * Follows the same rule as getSnDefectiveList: to record the first scan into an empty
         * snList, build a list and pass it to setSnList.
         */
        public ArrayList<String> getSnList() {
            if (CollectionUtil.isEmpty(snList)) {
                return new ArrayList<>();
            }
            return snList;
        }

        public void setSnList(ArrayList<String> snList) {
            this.snList = snList;
        }

        /**
         * Starts as an empty HashSet, so it is non-null until setBoxIdList is given null. Adding
         * the same box id twice keeps only one entry.
         */
        public Set<String> getBoxIdList() {
            return boxIdList;
        }

        public void setBoxIdList(Set<String> boxIdList) {
            this.boxIdList = boxIdList;
        }

        /**
         * Behaves like boxIdList: it starts as an empty HashSet and drops duplicate box numbers.
         * The two sets are filled separately, and nothing pairs an id with its number.
         */
        public Set<String> getBoxNoList() {
            return boxNoList;
        }

        public void setBoxNoList(Set<String> boxNoList) {
            this.boxNoList = boxNoList;
        }

        public String getQualityFlag() {
            return qualityFlag;
        }

        public void setQualityFlag(String qualityFlag) {
            this.qualityFlag = qualityFlag;
        }

        /**
         * 合格数量
         */
        private Double certifiedCount;

        /**
         * 次品数量
         */
        private Double defectiveCount;

        /**
         * 合格库存
         */
        private double certifiedStock;

        /**
         * 次品库存
         */
        private double defectiveStock;

        /**
         * 总库存
         */
        private double goodsStock;

        /**
         * 物品编码
         */
        private String goodsNo;

        /**
         * 箱条码
         */
        private String skuBarcode;

        /**
         * 货品名称
         */
        private String goodsName;

        /**
         * 货位名称（货位名称）
         */
        private String positionsName;

        /**
         * 批次号
         */
        private String batchNo;

        /**
         * 盘点用
         */
        private String skuName;

        /**
         * 是否批次管理
         */
        private String isBatch;

        /**
         * 单位Id
         */
        private String unitId;

        /**
         * 单位名称
         */
        private String unitName;

        /**
         * 操作人
         */
        private String operator;

        /**
         * 操作人id
         */
        private String operatorId;

        /**
         * 是否有序列号
         */
        private String isSn;

        /**
         * 盘点数量
         */
        private double pdAmount;

        /**
         * pdAmount is a primitive double, so an unset count reads as 0.0 and cannot be told apart
         * from a counted quantity of zero.
         */
        public void setPdAmount(double pdAmount) {
            this.pdAmount = pdAmount;
        }

        public double getPdAmount() {
            return pdAmount;
        }

        /**
         * isSn, like isBatch, is a String flag, so an unset value reads as null and checks must
         * compare text.
         */
        public String getIsSn() {
            return isSn;
        }

        public void setIsSn(String isSn) {
            this.isSn = isSn;
        }

        /**
         * isPd() and setPd form a second accessor pair over the same isPd field as getIsPd and
         * setIsPd, so either pair reads and writes one value. An unset value is 0, which the field
         * comment documents as not counted.
         */
        public int isPd() {
            return isPd;
        }

        public void setPd(int pd) {
            isPd = pd;
        }

        /**
         * 初盘ID
         */
        private int id;

        /**
         * The lock field is declared below these accessors, starts false, and changes only through
         * setLock.
         */
        public boolean isLock() {
            return lock;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        private boolean lock;

        /**
         * 是否初盘
         * 1：是；0：否
         */
        private int isPd;

        /**
         * id is a primitive int, so a row whose id was never set reads as 0.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPdId() {
            return pdId;
        }

        public void setPdId(String pdId) {
            this.pdId = pdId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        /**
         * certifiedStock, defectiveStock and goodsStock are stored separately, and goodsStock is
         * not computed as the sum of the other two here, so each must be set on its own.
         */
        public double getCertifiedStock() {
            return certifiedStock;
        }

        public void setCertifiedStock(double certifiedStock) {
            this.certifiedStock = certifiedStock;
        }

        public double getDefectiveStock() {
            return defectiveStock;
        }

        public void setDefectiveStock(double defectiveStock) {
            this.defectiveStock = defectiveStock;
        }

        public int getIsPd() {
            return isPd;
        }

        public void setIsPd(int isPd) {
            this.isPd = isPd;
        }

        /**
         * certifiedCount is a boxed Double and stays null until set, unlike the primitive stock
         * fields. Assigning it to a double while it is null throws a NullPointerException through
         * unboxing.
         */
        public Double getCertifiedCount() {
            return certifiedCount;
        }

        public void setCertifiedCount(Double certifiedCount) {
            this.certifiedCount = certifiedCount;
        }

        /**
         * The same null rule as for certifiedCount applies here. For example, a row with only
         * certifiedCount set to 5.0 still returns null from this getter.
         */
        public Double getDefectiveCount() {
            return defectiveCount;
        }

        public void setDefectiveCount(Double defectiveCount) {
            this.defectiveCount = defectiveCount;
        }

        public String getIsBatch() {
            return isBatch;
        }

        public void setIsBatch(String isBatch) {
            this.isBatch = isBatch;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public double getGoodsStock() {
            return goodsStock;
        }

        public void setGoodsStock(double goodsStock) {
            this.goodsStock = goodsStock;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getPositionsName() {
            return positionsName;
        }

        public void setPositionsName(String positionsName) {
            this.positionsName = positionsName;
        }

        /**
         * Satisfies IBatchBean by returning null for every row, since the row holds no owner-name
         * field.
         */
        @Override
        public String getOwnerName() {
            return null;
        }

        /**
         * Satisfies IBatchBean with the batchNo field, which stays null until setBatchNo is
         * called.
         */
        @Override
        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getUnitAssistShow() {
            return unitAssistShow;
        }

        public void setUnitAssistShow(String unitAssistShow) {
            this.unitAssistShow = unitAssistShow;
        }

        public ImageBean getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(ImageBean imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * An unset isNew reads as 0, which the field comment documents as the defective type, so a
         * row must be set to 1 explicitly to count as new.
         */
        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }
    }
}
