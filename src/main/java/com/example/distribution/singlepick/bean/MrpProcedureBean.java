package com.example.distribution.singlepick.bean;

/**
 * A production procedure offered when an in-warehouse processing task is added.
 */
public class MrpProcedureBean {
    private long id;
    private String name;
    private String sn;
    private boolean checked;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSn() {
        return sn;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
