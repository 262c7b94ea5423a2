/*
 * Reports the outcome of a bind attempt: a success flag, an occupying task number and a position
 * id. All three are plain fields set and read through accessors.
 */
package com.example.distribution.bean;

public class ShelfTaskPickCarBindResult {

    /**
     * bindSuccess defaults to false, so an instance whose flag was never set reads as a failed
     * bind.
     */
    private boolean bindSuccess;
    private String occupyTaskNo;
    private String positionId;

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

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
