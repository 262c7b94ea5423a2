/*
 * Pairs one serial number and its second serial with a quality type; SaveQcBean keeps these in
 * snList and GoodsBean in snQcList.
 */
package com.example.distribution.qc.bean;

public class SnQcResultBean {
    private String no;
    private String sn2;
    /**
     * Defaults to 0 after the no-argument constructor, the same number as QcBatchBean.OK.
     */
    private int qualityType;

    public SnQcResultBean() {
    }

    public SnQcResultBean(String no, String sn2, int qualityType) {
        this.no = no;
        this.sn2 = sn2;
        this.qualityType = qualityType;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getSn2() {
        return sn2;
    }

    public void setSn2(String sn2) {
        this.sn2 = sn2;
    }

    public int getQualityType() {
        return qualityType;
    }

    public void setQualityType(int qualityType) {
        this.qualityType = qualityType;
    }
}
