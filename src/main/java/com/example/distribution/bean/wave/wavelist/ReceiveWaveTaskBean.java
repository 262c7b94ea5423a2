/*
 * Pairs a task type string with an int count for that type. Both are plain fields with no checks,
 * and the count starts at 0.
 */
package com.example.distribution.bean.wave.wavelist;

public class ReceiveWaveTaskBean {
    /**
     * 任务类型
     */
    private String taskType;

    /**
     * 任务类型数量
     */
    private int taskTypeCount;


    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public int getTaskTypeCount() {
        return taskTypeCount;
    }

    public void setTaskTypeCount(int taskTypeCount) {
        this.taskTypeCount = taskTypeCount;
    }
}
