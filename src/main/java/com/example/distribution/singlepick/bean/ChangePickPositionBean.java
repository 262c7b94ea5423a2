/*
 * Describes a position that a pick can be moved to: its name, id, stock that can be picked there
 * and a batch number. Gson reads the JSON fields positionsName, positionsId and validStock into
 * differently named fields. equals and hashCode treat the position id plus a case-insensitive
 * batch number as the identity, so candidates for the same position and batch collapse to one
 * entry in hash sets and maps.
 */
package com.example.distribution.singlepick.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ChangePickPositionBean {
    /**
     * 库位名
     */
    @SerializedName("positionsName")
    private String positionName;
    /**
     * 库位ID
     */
    @SerializedName("positionsId")
    private String positionId;
    /**
     * 库位可拣数量
     */
    @SerializedName("validStock")
    private double availStock;


    /**
     * 批次号
     */
    private String batchNo;

    public ChangePickPositionBean() {
    }

    /**
     * Fills only the identity fields, enough to build a key for equals or hashCode lookups, and
     * leaves the name and stock unset.
     */
    public ChangePickPositionBean(String positionId, String batchNo) {
        this.positionId = positionId;
        this.batchNo = batchNo;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public double getAvailStock() {
        return availStock;
    }

    public void setAvailStock(double availStock) {
        this.availStock = availStock;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ChangePickPositionBean that = (ChangePickPositionBean) o;
        // Position ids must match exactly, and this side's positionId must be non-null or this
        // call throws NullPointerException.
        if (!positionId.equals(that.positionId)) {
            return false;
        }

        // 批次号均为空视为相同，否则忽略大小写比较
        if (((!TextUtils.isEmpty(batchNo) || !TextUtils.isEmpty(that.batchNo))
                && (batchNo == null || !batchNo.equalsIgnoreCase(that.batchNo)))) {
            // Reached when at least one batch is non-empty and they differ ignoring case: "b1" vs
            // "B1" passes, null vs "" passes, but "b1" vs null fails.
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Upper-cases the batch and skips an empty or null batch, so beans that equals treats as
        // equal ("b1" vs "B1", null vs "") also hash the same.
        int result = positionId.hashCode();
        if (!TextUtils.isEmpty(batchNo)) {
            result = 31 * result + batchNo.toUpperCase().hashCode();
        }
        return result;
    }
}
