package com.example.distribution.boxing.bean;

import java.util.Objects;

/**
 * A pick task offered for boxing by pick task. Equal when the task ids are, so a task scanned
 * twice is listed once. taskFrom tells wave tasks from other tasks; only one kind is boxed at once.
 */
public class PickTaskListBean {
    private String taskId;
    private String taskNo;
    private String relNo;
    private double taskStatus;
    private String taskStatusName;
    private double posiTotal;
    private double goodsTotal;
    private String areaNames;
    private String channelNames;
    private String gmtCreate;
    private String memo;
    private int taskFrom;
    private boolean checked;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public String getRelNo() {
        return relNo;
    }

    public double getTaskStatus() {
        return taskStatus;
    }

    public String getTaskStatusName() {
        return taskStatusName;
    }

    public double getPosiTotal() {
        return posiTotal;
    }

    public double getGoodsTotal() {
        return goodsTotal;
    }

    public String getAreaNames() {
        return areaNames;
    }

    public String getChannelNames() {
        return channelNames;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getMemo() {
        return memo;
    }

    public int getTaskFrom() {
        return taskFrom;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PickTaskListBean)) {
            return false;
        }
        return Objects.equals(taskId, ((PickTaskListBean) o).taskId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(taskId);
    }
}
