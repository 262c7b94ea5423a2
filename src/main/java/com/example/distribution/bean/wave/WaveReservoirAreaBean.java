/*
 * Describes one storage area of a wave plan for use in a checkable popup: it extends
 * ICheckableHeadPopup and answers the popup's check state and label from its own fields. Both the
 * isCheck/setCheck pair and the isChecked/setChecked pair go through the single checked field, so
 * the two pairs always agree.
 */
package com.example.distribution.bean.wave;

import df.jky.pda.common.bean.ICheckableHeadPopup;

/**
 * 波次计划的储区
 *
 */
public class WaveReservoirAreaBean extends ICheckableHeadPopup {

    private String wareaId;
    private String areaName;
    private String warehouseId;
    /**
     * Area type and the system-area flag are int codes that are read and written unchanged.
     */
    private int areaType;
    private int isSysArea;
    private int autoRelease;//是否托盘滑道自动出库(0-否 1-是)

    private boolean checked;

    public String getWareaId() {
        return wareaId;
    }

    public void setWareaId(String wareaId) {
        this.wareaId = wareaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public int getIsSysArea() {
        return isSysArea;
    }

    public void setIsSysArea(int isSysArea) {
        this.isSysArea = isSysArea;
    }

    public int getAutoRelease() {
        return autoRelease;
    }

    public void setAutoRelease(int autoRelease) {
        this.autoRelease = autoRelease;
    }

    /**
     * Delegates to isChecked, so the popup and direct callers read the same flag.
     */
    @Override
    public boolean isCheck() {
        return isChecked();
    }

    @Override
    public void setCheck(boolean check) {
        setChecked(check);
    }

    /**
     * The popup label is the area name, so it is null until setAreaName runs.
     */
    @Override
    public String getName() {
        return areaName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
