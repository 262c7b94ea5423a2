/*
 * Holds one RFID rule as data: an int disabled flag and the ordered list of detail parts that make
 * up the rule.
 */
package df.jky.pda.rfid.rule.bean;

import java.util.List;

/**
 * An RFID rule of a SKU; isBlockup 1 means the rule is disabled.
 */
public class RuleBean {
    private int isBlockup;
    /**
     * Stays null until set, and the getter returns this same list, so changes made through it show
     * in the rule.
     */
    private List<RfidRuleDetailBean> cfgRfidRuleDetailList;

    public int getIsBlockup() {
        return isBlockup;
    }

    public void setIsBlockup(int isBlockup) {
        this.isBlockup = isBlockup;
    }

    public List<RfidRuleDetailBean> getCfgRfidRuleDetailList() {
        return cfgRfidRuleDetailList;
    }

    public void setCfgRfidRuleDetailList(List<RfidRuleDetailBean> cfgRfidRuleDetailList) {
        this.cfgRfidRuleDetailList = cfgRfidRuleDetailList;
    }
}
