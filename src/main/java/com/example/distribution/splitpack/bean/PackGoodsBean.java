/*
 * Holds one goods line of a pack. Lombok generates its getters and setters, apart from getIsSn,
 * which is written by hand. Equality and hashing rest only on skuId, so two rows for the same SKU
 * but with different batches count as equal in lists and sets.
 */
package com.example.distribution.splitpack.bean;

import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.dialog.bean.IBatchBean;
import df.jky.pda.router.bean.AssistUnitBean;
import df.jky.pda.router.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PackGoodsBean extends AssistUnitBean implements IBatchBean {
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 商品编号
     */
    private String goodsNo;
    /**
     * skuId
     */
    private Long skuId;
    /**
     * sku名称
     */
    private String skuName;
    private String skuBarcode;
    /**
     * 单位
     */
    private String unit;
    /**
     * 商品主图
     */
    private ImageBean imgUrl;
    private String mainBarcode;
    /**
     * A value of 1 marks a batch-tracked item; the adapter compares it against its IS_BATCH
     * constant.
     */
    private int isBatch;
    private String batchNo;
    private Integer isSn;
    /**
     * Starts true, so a new row shows its batch lock as checked.
     */
    private boolean isLocked = true;
    /**
     * The adapter shows this as the amount to pack and pickCount as the amount already chosen.
     */
    private double packCount;//打包数量
    private double pickCount;//已选数量

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PackGoodsBean that = (PackGoodsBean) o;
        // batchNo and the counts are ignored here, so an equals-based lookup matches any row that
        // has the same skuId.
        return ObjectUtil.equals(skuId, that.skuId);
    }

    @Override
    public int hashCode() {
        // Hashes a one-element array of skuId, which keeps hashCode consistent with equals.
        return Arrays.hashCode(new Object[]{skuId});
    }

    public Integer getIsSn() {
        // A null isSn is reported as 0, so comparing the result against 1 treats an unset flag as
        // "not serial".
        return isSn == null ? 0 : isSn;
    }

    /**
     * 序列号
     */
    private ArrayList<SerialAndSerial2Bean> snList;
    /**
     * 选择的序列号
     */
    private final ArrayList<SerialAndSerial2Bean> choosedSnList = new ArrayList<>();

    private long packdetailId;

    @Override
    public String getOwnerName() {
        return "";
    }
}
