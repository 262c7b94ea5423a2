/*
 * Holds a task total and a completed-task count as ints, both 0 until set. Nothing checks that
 * completeTaskNum stays at or below taskNum.
 */
package com.example.distribution.bean.wavetask;

public class WaveCompletionBean {
    private int taskNum;
    private int completeTaskNum;

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public int getCompleteTaskNum() {
        return completeTaskNum;
    }

    public void setCompleteTaskNum(int completeTaskNum) {
        this.completeTaskNum = completeTaskNum;
    }

}
