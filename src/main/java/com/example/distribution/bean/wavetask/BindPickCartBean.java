/*
 * Holds the result of binding a pick container: whether the bind succeeded and, when the container
 * is already taken, the task number that holds it.
 */
package com.example.distribution.bean.wavetask;

public class BindPickCartBean {

    /**
    * 是否绑定成功
    */
    private boolean bindSuccess;

    /**
     * 被占用的拣货容器
     */
    private String occupyTaskNo;

    public boolean isBindSuccess() {
        return bindSuccess;
    }

    public void setBindSuccess(boolean bindSuccess) {
        this.bindSuccess = bindSuccess;
    }

    public String getOccupyTaskNo() {
        return occupyTaskNo;
    }

    public void setOccupyTaskNo(String occupyTaskNo) {
        this.occupyTaskNo = occupyTaskNo;
    }
}
