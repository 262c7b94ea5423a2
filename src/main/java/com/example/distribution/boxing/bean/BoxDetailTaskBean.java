package com.example.distribution.boxing.bean;

/**
 * The count of a boxed goods taken from one pick-task line.
 */
public class BoxDetailTaskBean {
    private String taskId;
    private String taskDetailId;
    private double boxCount;

    public BoxDetailTaskBean(String taskId, String taskDetailId, double boxCount) {
        this.taskId = taskId;
        this.taskDetailId = taskDetailId;
        this.boxCount = boxCount;
    }
}
