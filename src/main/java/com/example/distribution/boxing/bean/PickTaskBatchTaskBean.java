package com.example.distribution.boxing.bean;

/**
 * One task's share of a merged batch row: the count of that task line not boxed yet.
 */
public class PickTaskBatchTaskBean {
    private String taskId;
    private String taskNo;
    private String taskDetailId;
    private double unBoxCount;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public double getUnBoxCount() {
        return unBoxCount;
    }

    public PickTaskBatchTaskBean(String taskId, String taskNo, String taskDetailId, double unBoxCount) {
        this.taskId = taskId;
        this.taskNo = taskNo;
        this.taskDetailId = taskDetailId;
        this.unBoxCount = unBoxCount;
    }
}
