/*
 * Carries three string ids (warehouse, owner and field) with plain getters and setters. Each reads
 * null until its setter runs, and nothing ties the three together.
 */
package com.example.distribution.bean.wave;

public class WaveConfigBean {
    private String wareId;
    private String ownerId;
    private String fieldId;

    public String getWareId() {
        return wareId;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

}
