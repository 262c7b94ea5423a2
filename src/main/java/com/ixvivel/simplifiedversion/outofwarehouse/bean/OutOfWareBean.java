package com.ixvivel.simplifiedversion.outofwarehouse.bean;

/**
 * A goods line of the simplified store's out-of-warehouse page: the distribution module's line,
 * whose unit the simplified store's goods search names unitName.
 */
public class OutOfWareBean extends com.example.distribution.outofwarehouse.bean.OutOfWareBean {
    private String unitName;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
