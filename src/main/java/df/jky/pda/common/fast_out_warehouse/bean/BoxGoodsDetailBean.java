/*
 * Holds one batch of one goods item inside one box for the fast out-of-warehouse flow: the box and
 * batch identity, the quantities involved, whether the box must be split and whether it is locked,
 * the stock position, and the serial numbers still to pick. FastOutGoodsBean keeps a list of these
 * for each goods line. Through IItemName it supplies a display name that combines the batch and
 * box numbers.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

import df.jky.pda.common.bean.IItemName;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 箱码详情：goods_detail
 */
public class BoxGoodsDetailBean implements IItemName {
    /**
     * 箱号
     */
    private String boxNo;
    /**
     * 箱务id
     */
    private String boxId;
    /**
     * 批次号
     */
    private String batchNo;
    /**
     * 箱中此批次商品捡出数量（总数量 : 拆箱数量 + 非拆箱数量）
     */
    private double pickNum;
    /**
     * 原数量箱数
     */
    private double boxCount;
    /**
     * 原数量：支数
     */
    private double goodsCount;
    /**
     * 是否需要拆箱：是否需要扫箱码
     */
    private boolean needSplit = true;
    /**
     * 是否已经锁箱
     */
    private boolean locked = true;
    /**
     * 箱内该批次商品的出库仓库库位
     */
    private String positionsName;
    /**
     * Id of the same stock position whose display name is positionsName; the two are set
     * separately and nothing here keeps them in step.
     */
    private String positionsId;
    /**
     * 需要捡货的序列号
     */
    private final List<SerialAndSerial2Bean> snList = new ArrayList<>();

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public double getPickNum() {
        return pickNum;
    }

    public void setPickNum(double pickNum) {
        this.pickNum = pickNum;
    }

    public double getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(double goodsCount) {
        this.goodsCount = goodsCount;
    }

    /**
     * needSplit starts out true, and so does locked, so a freshly built bean counts as needing a
     * box-code scan until a setter says otherwise.
     */
    public boolean isNeedSplit() {
        return needSplit;
    }

    public void setNeedSplit(boolean needSplit) {
        this.needSplit = needSplit;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    /**
     * Returns the live list itself, not a copy; the field is final and has no setter, so callers
     * add and clear serial entries through this reference, and it is never null.
     */
    public List<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public double getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(double boxCount) {
        this.boxCount = boxCount;
    }

    @Override
    public String getName() {
        // Builds the name from batchNo and boxNo, each passed through StringUtil.val and joined by
        // "--", with the batch first and the box second.
        return StringUtil.val(batchNo) + "--" + StringUtil.val(boxNo);
    }
}
