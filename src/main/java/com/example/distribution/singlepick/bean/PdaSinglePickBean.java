/*
 * Represents one goods line on a single-order pick screen: sku identity, barcodes, position and
 * batch, needed, picked and actual counts, excess-pick flags and an optional breakdown by box.
 * List adapters read its item type (raw material or ordinary goods) and a tab-separated display
 * name built from string resources. Batch and unit handling reach it through the interfaces it
 * implements. equals uses the sku id, plus the batch number when this bean has one, and hashCode
 * uses the sku id alone. Hash collections therefore merge lines with the same sku and batch.
 */
package com.example.distribution.singlepick.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.distribution.activity.R;

import df.jky.pda.common.bean.AssistBarcodeBean;
import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.IItemName;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.dialog.bean.IBatchBean;
import df.jky.pda.router.bean.AssistUnitBean;
import df.jky.pda.router.bean.ErpSkuUnitInfo;

import java.util.List;

/**
 * Subclass of AssistUnitBean, so the base class's assist-unit data travels with each line.
 * MultiItemEntity lets a multi-type list adapter choose a layout through getItemType.
 */
public class PdaSinglePickBean extends AssistUnitBean implements IBatchBean, IItemName, IAssistBarcodeAndUnitCountRate, MultiItemEntity {
    /**
     * Returned by getItemType for any line that is not raw material.
     */
    public static final int ITEM_TYPE_GOODS = 0;
    /**
     * Returned by getItemType only when isProcessMaterial is exactly 1.
     */
    public static final int ITEM_TYPE_RAW_MATERIAL = 1;//原料

    private Integer id;
    private String orderId;

    private String goodsName;
    /**
     * 新添加的商品归属于的货主id
     */
    private String ownerId;

    /**
     * A boxed Long, so a missing sku stays null. getSkuId reports null as 0L, while equals and
     * hashCode read this field directly.
     */
    private Long skuId;

    private String skuName;

    /**
     * getName passes this through BarcodeUtil.baseBarcode before showing it, not the raw string.
     */
    private String skuBarcode;
    /**
     * 商品单位
     */
    private String unit;
    private String goodsNo;
    /**
     * 商品主条码，区别于goodsNo
     */
    private String mainBarcode;

    private ImageBean imgUrl;
    /**
     * 备注，冗余的商品的名字
     */
    private String tradeName;
    /**
     * 商品规格，冗余的商品的名字
     */
    private String tradeSpec;
    /**
     * 商品编码，冗余的商品的名字
     */
    private String tradeGoodsno;
    /**
     * Only 1 marks raw material; null, 0 or any other value gives an ordinary goods line.
     */
    private Integer isProcessMaterial; //1 为原料 0否

    private Integer isPositionStock;
    /**
     * 批次拣货明细
     */
    private Integer batchPickId;
    /**
     * 是否为非管理商品
     */
    private Integer isNotManageGoods;
    /**
     * 进销存明细id
     */
    private long detailId;
    /**
     * 该商品当前的可拣数是否存在缺货情况 0-不缺货  1-缺货
     */
    private int isLackStock;

    private OrderDetailBean orderDetail;
    private Long processId;
    /**
     * 拣货数量
     */
    private double pickCount;
    /**
     * 需要拣货数量
     */
    private double needPick;
    /**
     * 批次号
     */
    private String batchNo;
    /**
     * 用于有多库位时传递库位Id
     */
    private String positionsId;
    /**
     * 用于有多库位时传递库位名，请注意和positionsCode进行区分
     */
    private String positionsName;
    /**
     * 是否锁死商品信息，不能编辑商品类型角标
     */
    private boolean isLocked = true;

    /**
     * 原应拣数量
     */
    private double oldPickCount;
    /**
     * 是否有保质期
     */
    private Integer isSn;

    /**
     * 用于批量拣货定位商品列表的位置(本地字段)
     */
    private int position;

    /**
     * 是否选中，默认false(当前不需要使用)
     */
    private boolean isSelected;

    /**
     * 上次设置的商品库位名称，只在修改库位信息时使用
     */
    private String stockPositionsName;
    /**
     * 业务状态
     * 1	正常
     * 0	禁用
     * 2	终止
     * 3	待合并
     * 4	代拆分
     */
    private String isMultiGoods;
    /**
     * 商品的计量单位列表 belowDepart  pickingcount stocknum
     */
    private List<ReceiveGoods.UnitInfo> unitList;

    private List<AssistBarcodeBean> assistBarcodeList;

    private String stockPosGoodsId;

    private String storageUnit;

    /**
     * 进销存返回参数
     * 仓库id
     */
    private Long sourceWarehouseId;

    /**
     * 源仓库名字
     */
    private String sourceWarehouseName;
    /**
     * 进销存返回参数
     * 商品是否需要进行批次控制
     * 是	A:不需要    B:入库批次   C:生成批次
     */
    private String isBatch;
    /**
     * 本地字段，是否为污染字段
     */
    private int isCertified;

    private String productionDepart;
    /**
     * 登记证号
     */
    private String approvalNo;

    /**
     * 本地字段，多拣数量
     */
    private double excessNum;
    /**
     * 本地字段，是否存在超拣
     */
    private boolean isExcessPick;
    /**
     * 本地字段，本次超拣是否重新选择了库位
     */
    private boolean isExcessPickNew;
    /**
     * 本地字段，批拣库位变更中是否进行过库位修改
     */
    private boolean isPositionChecked;

    /**
     * A primitive, so it reads 0.0 until set; nothing here links it to the pick counts.
     */
    private double positionStock;

    /**
     * Boxed so that null can mean "not provided", which is kept apart from an actual count of 0.
     * getCanPickCount relies on this.
     */
    private Double actualCount;

    /**
     * 0：正常，
     * 4：自由配拣货
     */
    private int goodsAttr;
    /**
     * yys返回，商品条码是否被扫描到（true）
     */
    private boolean barcodeScanned = false;
    /**
     * 0 未复核，1 完全复核，3 更新已复核（只更新用量）
     */
    private int inStoreProcessing;
    /**
     * 0 未拆件，-1 拣货拆件，-2 复核拆件
     */
    private int ishadProcessed;

    private List<ErpSkuUnitInfo> erpSkuUnitInfo;

    /**
     * 多箱装载方案明细列表，不能为空集合
     */
    private List<BoxGoodsDetailBean> boxDetailList;

    public String getIsMultiGoods() {
        return isMultiGoods;
    }

    public void setIsMultiGoods(String isMultiGoods) {
        this.isMultiGoods = isMultiGoods;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Unboxes the nullable field and maps a missing sku to 0L, so callers never unbox null. equals
     * compares this side's skuId with the other bean's getSkuId, so a null sku on the other side
     * compares as 0L.
     */
    public long getSkuId() {
        if (skuId == null) {
            return 0L;
        }
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Compares against null first, because unboxing a null Integer in == 1 would throw.
     */
    public boolean isRawMaterial() {
        return isProcessMaterial != null && isProcessMaterial == 1;
    }

    public Integer getIsProcessMaterial() {
        return isProcessMaterial;
    }

    public void setIsProcessMaterial(Integer isProcessMaterial) {
        this.isProcessMaterial = isProcessMaterial;
    }

    public Integer getIsPositionStock() {
        return isPositionStock;
    }

    public void setIsPositionStock(Integer isPositionStock) {
        this.isPositionStock = isPositionStock;
    }

    public OrderDetailBean getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetailBean orderDetail) {
        this.orderDetail = orderDetail;
    }

    public Long getProcessId() {
        return processId;
    }

    public void setProcessId(Long processId) {
        this.processId = processId;
    }

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    public double getNeedPick() {
        return needPick;
    }

    public void setNeedPick(double needPick) {
        this.needPick = needPick;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    /**
     * Also meets IBatchBean, so batch dialogs read the same field that equals and getName use.
     */
    @Override
    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public double getOldPickCount() {
        return oldPickCount;
    }

    public void setOldPickCount(double oldPickCount) {
        this.oldPickCount = oldPickCount;
    }

    /**
     * A null isSn is reported as 0, so callers can unbox the result without a null check.
     */
    public Integer getIsSn() {
        return isSn == null ? 0 : isSn;
    }

    public void setIsSn(Integer isSn) {
        this.isSn = isSn;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getStockPositionsName() {
        return stockPositionsName;
    }

    public void setStockPositionsName(String stockPositionsName) {
        this.stockPositionsName = stockPositionsName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Returns null whatever ownerId holds; this bean keeps the owner id but no owner name.
     */
    @Override
    public String getOwnerName() {
        return null;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getTradeSpec() {
        return tradeSpec;
    }

    public void setTradeSpec(String tradeSpec) {
        this.tradeSpec = tradeSpec;
    }

    public String getTradeGoodsno() {
        return tradeGoodsno;
    }

    public void setTradeGoodsno(String tradeGoodsno) {
        this.tradeGoodsno = tradeGoodsno;
    }

    public Integer getBatchPickId() {
        return batchPickId;
    }

    public void setBatchPickId(Integer batchPickId) {
        this.batchPickId = batchPickId;
    }

    public Integer getIsNotManageGoods() {
        return isNotManageGoods;
    }

    public void setIsNotManageGoods(Integer isNotManageGoods) {
        this.isNotManageGoods = isNotManageGoods;
    }

    public long getDetailId() {
        return detailId;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    @SuppressWarnings("checkstyle:NeedBraces")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PdaSinglePickBean that = (PdaSinglePickBean) o;
        if (!TextUtils.isEmpty(batchNo)) {
            if (skuId == null || !skuId.equals(that.getSkuId()) || !batchNo.equals(that.getBatchNo()))
                return false;
        } else {
            if (skuId == null || !skuId.equals(that.getSkuId())) return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the sku only, so lines of the same sku with different batches land in the same
        // bucket and equals tells them apart. A null sku hashes to 0.
        int result = skuId == null ? 0 : skuId.hashCode();
        return result;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }

    public double getExcessNum() {
        return excessNum;
    }

    public void setExcessNum(double excessNum) {
        this.excessNum = excessNum;
    }

    public boolean isExcessPick() {
        return isExcessPick;
    }

    public void setExcessPick(boolean excessPick) {
        isExcessPick = excessPick;
    }

    /**
     * Always starts with the position label and positionsName. It then adds the name, main
     * barcode, barcode and batch, each after a tab and only when non-empty. The barcode and batch
     * go through BarcodeUtil.baseBarcode. Example: position "A-01" and goods name "Milk", with the
     * rest empty, give "<position label>A-01\t<name label>Milk".
     */
    @Override
    public String getName() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(Util.getString(R.string.dis_order_pick_field_position));
        buffer.append(StringUtil.val(positionsName));
        if (!TextUtils.isEmpty(goodsName)) {
            buffer.append("\t").
                    append(Util.getString(R.string.dis_order_pick_field_name)).append(StringUtil.val(goodsName));
        }
        if (!TextUtils.isEmpty(mainBarcode)) {
            buffer.append("\t").
                    append(Util.getString(R.string.dis_order_pick_field_mainbarcode)).append(StringUtil.val(mainBarcode));
        }
        if (!TextUtils.isEmpty(skuBarcode)) {
            buffer.append("\t").
                    append(Util.getString(R.string.dis_order_pick_field_barcode)).append(BarcodeUtil.baseBarcode(skuBarcode));
        }
        //批号
        if (!TextUtils.isEmpty(batchNo)) {
            buffer.append("\t").
                    append(Util.getString(R.string.dis_order_pick_field_batchNo)).append(BarcodeUtil.baseBarcode(batchNo));
        }
        return buffer.toString();
    }

    public int getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(int isCertified) {
        this.isCertified = isCertified;
    }

    public String getProductionDepart() {
        return productionDepart;
    }

    public void setProductionDepart(String productionDepart) {
        this.productionDepart = productionDepart;
    }

    public String getApprovalNo() {
        return approvalNo;
    }

    public void setApprovalNo(String approvalNo) {
        this.approvalNo = approvalNo;
    }

    public boolean isExcessPickNew() {
        return isExcessPickNew;
    }

    public void setExcessPickNew(boolean excessPickNew) {
        isExcessPickNew = excessPickNew;
    }

    public boolean isPositionChecked() {
        return isPositionChecked;
    }

    public void setPositionChecked(boolean positionChecked) {
        isPositionChecked = positionChecked;
    }

    public double getPositionStock() {
        return positionStock;
    }

    public void setPositionStock(double positionStock) {
        this.positionStock = positionStock;
    }

    public Double getActualCount() {
        return actualCount;
    }

    public void setActualCount(Double actualCount) {
        this.actualCount = actualCount;
    }

    /**
     * actualCount wins whenever it is set, even at 0, and needPick is used otherwise. Example:
     * actualCount 3.0 and needPick 5.0 give 3.0; a null actualCount gives 5.0.
     */
    public double getCanPickCount() {
        return actualCount != null ? actualCount : needPick;
    }

    public int getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(int goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public boolean isBarcodeScanned() {
        return barcodeScanned;
    }

    public void setBarcodeScanned(boolean barcodeScanned) {
        this.barcodeScanned = barcodeScanned;
    }

    public int isInStoreProcessing() {
        return inStoreProcessing;
    }

    public void setInStoreProcessing(int inStoreProcessing) {
        this.inStoreProcessing = inStoreProcessing;
    }

    public int getIshadProcessed() {
        return ishadProcessed;
    }

    public void setIshadProcessed(int ishadProcessed) {
        this.ishadProcessed = ishadProcessed;
    }

    public String getStockPosGoodsId() {
        return stockPosGoodsId;
    }

    public void setStockPosGoodsId(String stockPosGoodsId) {
        this.stockPosGoodsId = stockPosGoodsId;
    }

    public String getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {
        this.storageUnit = storageUnit;
    }

    public Long getSourceWarehouseId() {
        return sourceWarehouseId;
    }

    public void setSourceWarehouseId(Long sourceWarehouseId) {
        this.sourceWarehouseId = sourceWarehouseId;
    }

    public String getSourceWarehouseName() {
        return sourceWarehouseName;
    }

    public void setSourceWarehouseName(String sourceWarehouseName) {
        this.sourceWarehouseName = sourceWarehouseName;
    }

    public List<BoxGoodsDetailBean> getBoxDetailList() {
        return boxDetailList;
    }

    public void setBoxDetailList(List<BoxGoodsDetailBean> boxDetailList) {
        this.boxDetailList = boxDetailList;
    }

    /**
     * Adds up pickNum over the boxes; a null or empty list gives 0.0. Example: boxes with 2.5 and
     * 1.5 give 4.0. The sum is computed on each call and does not read or update pickCount.
     */
    public double getAllBoxPickCount() {
        double count = 0.0;
        if (boxDetailList == null || boxDetailList.size() == 0) {
            return count;
        }

        for (BoxGoodsDetailBean boxDetailBean : boxDetailList) {
            count += boxDetailBean.getPickNum();
        }
        return count;
    }
    /**
     * Serves the unit-count interface from the list held here, which is null until setUnitList
     * runs.
     */
    @Override
    public List<ReceiveGoods.UnitInfo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
        this.unitList = unitList;
    }

    /**
     * Gives 1 for raw material and 0 otherwise, including when isProcessMaterial is null, so an
     * adapter can pick the matching layout.
     */
    @Override
    public int getItemType() {
        return isRawMaterial() ? ITEM_TYPE_RAW_MATERIAL : ITEM_TYPE_GOODS;
    }

    public int getIsLackStock() {
        return isLackStock;
    }

    public void setIsLackStock(int isLackStock) {
        this.isLackStock = isLackStock;
    }

}
