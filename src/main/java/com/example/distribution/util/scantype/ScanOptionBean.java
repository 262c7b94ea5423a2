/*
 * Holds a list of enabled order-type strings. The list is stored and returned without copying, so
 * later changes to the caller's list show through.
 */
package com.example.distribution.util.scantype;

import java.util.List;

/**
 * Describe:扫描选项集合
 */
public class ScanOptionBean {
    private final List<String> enableOrderTypeList;


    public ScanOptionBean(List<String> enableOrderTypeList) {
        this.enableOrderTypeList = enableOrderTypeList;
    }


    public List<String> getEnableOrderTypeList() {
        return enableOrderTypeList;
    }
}
