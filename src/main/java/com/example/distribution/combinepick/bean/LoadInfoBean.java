package com.example.distribution.combinepick.bean;

/**
 * Query of a scanned wave or order number for combine picking (loadType 0 wave, 1 order); the
 * query type echoes the one the previous answer gave.
 */
public class LoadInfoBean {
    private String no;
    private int loadType;
    private long warehouseId;
    private long ownerId;
    private Integer queryType;

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }

    public LoadInfoBean(String no, int loadType, long warehouseId, long ownerId) {
        this.no = no;
        this.loadType = loadType;
        this.warehouseId = warehouseId;
        this.ownerId = ownerId;
    }
}
