/*
 * Carries one wave read from the server for combine picking. Fields are read only through getters.
 * Identity rests on waveId alone, so a list or set that checks equality treats a repeat scan of
 * the same wave as the same bean. queryType is kept exactly as returned.
 */
package com.example.distribution.combinepick.bean;

import java.util.Objects;

/**
 * A wave scanned for combine picking (waveStatus 1 = waiting to pick; waveType 0 = normal wave).
 */
public class WaveBean {
    private String waveId;
    private String waveNo;
    private int waveStatus;
    private int waveType;
    private int tradeTotal;
    private int goodsKinds;
    private double goodsTotal;
    private String logisticName;
    private String ownerId;
    private String ownerName;
    private String gmtCreate;
    /**
     * Boxed, so a value absent from the answer stays null instead of becoming 0; callers must
     * check for null before unboxing.
     */
    private Integer queryType;

    public String getWaveId() {
        return waveId;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public int getWaveStatus() {
        return waveStatus;
    }

    public int getWaveType() {
        return waveType;
    }

    public int getTradeTotal() {
        return tradeTotal;
    }

    public int getGoodsKinds() {
        return goodsKinds;
    }

    public double getGoodsTotal() {
        return goodsTotal;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public Integer getQueryType() {
        return queryType;
    }

    /** Equal when the ids are, so a bill scanned twice is listed once. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WaveBean)) {
            return false;
        }
        // Objects.equals accepts two nulls, so two beans that both lack a wave id compare equal.
        return Objects.equals(waveId, ((WaveBean) o).waveId);
    }

    @Override
    public int hashCode() {
        // Hashes only waveId to match equals; a null id hashes to 0.
        return Objects.hashCode(waveId);
    }
}
