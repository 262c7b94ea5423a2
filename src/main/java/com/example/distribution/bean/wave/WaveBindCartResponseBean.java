/*
 * Holds three reply values: a bind flag, an occupyWaveNo string and an int wave status. Unset
 * primitives read false and 0, so an empty reply looks like a failed bind with status 0.
 */
package com.example.distribution.bean.wave;

public class WaveBindCartResponseBean {
    private boolean bindSuccess;
    private String occupyWaveNo;
    private int waveStatus;

    public boolean isBindSuccess() {
        return bindSuccess;
    }

    public void setBindSuccess(boolean bindSuccess) {
        this.bindSuccess = bindSuccess;
    }

    public String getOccupyWaveNo() {
        return occupyWaveNo;
    }

    public void setOccupyWaveNo(String occupyWaveNo) {
        this.occupyWaveNo = occupyWaveNo;
    }

    public int getWaveStatus() {
        return waveStatus;
    }

    public void setWaveStatus(int waveStatus) {
        this.waveStatus = waveStatus;
    }
}
