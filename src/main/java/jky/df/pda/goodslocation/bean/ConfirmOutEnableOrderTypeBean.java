/*
 * Wraps a list of enabled order type strings; the constructor and setter store the given list
 * itself, not a copy.
 */
package jky.df.pda.goodslocation.bean;

import java.util.List;

/**
 * 出库单类型的开关
 */

public class ConfirmOutEnableOrderTypeBean {

    private List<String> enableOrderTypeList;

    public List<String> getEnableOrderTypeList() {
        return enableOrderTypeList;
    }

    public void setEnableOrderTypeList(List<String> enableOrderTypeList) {
        this.enableOrderTypeList = enableOrderTypeList;
    }

    /**
     * Only constructor, so the list is supplied at creation, though null is accepted.
     */
    public ConfirmOutEnableOrderTypeBean(List<String> enableOrderTypeList) {
        this.enableOrderTypeList = enableOrderTypeList;
    }
}
