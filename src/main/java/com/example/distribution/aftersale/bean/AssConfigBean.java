/*
 * Holds one nullable Integer switch value behind a plain getter and setter, with no default.
 */
package com.example.distribution.aftersale.bean;

/**
 * 配置项
 */
public class AssConfigBean {
    private Integer switchConf;

    public Integer getSwitchConf() {
        return switchConf;
    }

    public void setSwitchConf(Integer switchConf) {
        this.switchConf = switchConf;
    }
}
