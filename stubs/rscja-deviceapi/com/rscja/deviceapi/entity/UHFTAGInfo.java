// Stand-in for the UART UHF SDK's UHFTAGInfo: one tag as read (PC, EPC, TID, user data, RSSI, antenna).
package com.rscja.deviceapi.entity;

public class UHFTAGInfo {
    private final String pc;
    private final String epc;
    private final String tid;
    private final String user;
    private final String rssi;
    private final String ant;

    public UHFTAGInfo(String pc, String epc, String tid, String user, String rssi, String ant) {
        this.pc = pc;
        this.epc = epc;
        this.tid = tid;
        this.user = user;
        this.rssi = rssi;
        this.ant = ant;
    }

    public String getPc() {
        return pc;
    }

    public String getEPC() {
        return epc;
    }

    public String getTid() {
        return tid;
    }

    public String getUser() {
        return user;
    }

    public String getRssi() {
        return rssi;
    }

    public String getAnt() {
        return ant;
    }
}
