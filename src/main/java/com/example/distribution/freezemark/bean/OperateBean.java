package com.example.distribution.freezemark.bean;

/**
 * One operation (freeze, exception, mark) offered in the operation chooser; tag tells which.
 */
public class OperateBean {
    private String name;
    private String tag;
    private boolean check;

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public OperateBean(String name, String tag, boolean check) {
        this.name = name;
        this.tag = tag;
        this.check = check;
    }
}
