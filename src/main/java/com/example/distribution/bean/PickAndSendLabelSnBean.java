/*
 * Holds a label's serial and code.
 */
package com.example.distribution.bean;

public class PickAndSendLabelSnBean {
    private String labelSn;
    private String labelCode;

    public String getLabelSn() {
        return labelSn;
    }

    public void setLabelSn(String labelSn) {
        this.labelSn = labelSn;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    /**
     * This is the only constructor, so every instance needs both values. labelSn comes first and
     * labelCode second; both are Strings, so swapping them still compiles.
     */
    public PickAndSendLabelSnBean(String labelSn, String labelCode) {
        this.labelSn = labelSn;
        this.labelCode = labelCode;
    }
}
