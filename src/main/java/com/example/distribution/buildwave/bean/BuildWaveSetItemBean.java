package com.example.distribution.buildwave.bean;

import df.jky.pda.common.groupingcondition.IGroupData;

import java.util.Objects;

/**
 * One wave-grouping condition of the build-wave settings (key sent to the server as "1"/"0").
 * Two items are equal when their keys are: names follow the locale, so cached and default lists
 * are matched by key.
 */
public class BuildWaveSetItemBean implements IGroupData {
    private boolean check;
    private String key;
    private String name;
    /** Checked by default and never unchecked (owner, warehouse). */
    private boolean defaultCheck;
    private boolean show = true;

    public BuildWaveSetItemBean() {
    }

    public BuildWaveSetItemBean(boolean check, String key, String name, boolean defaultCheck) {
        this.check = check;
        this.key = key;
        this.name = name;
        this.defaultCheck = defaultCheck;
    }

    @Override
    public boolean isCheck() {
        return check;
    }

    @Override
    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefaultCheck() {
        return defaultCheck;
    }

    @Override
    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BuildWaveSetItemBean)) {
            return false;
        }
        return Objects.equals(key, ((BuildWaveSetItemBean) o).key);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }
}
