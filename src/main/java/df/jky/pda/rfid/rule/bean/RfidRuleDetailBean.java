package df.jky.pda.rfid.rule.bean;

/**
 * One part of an RFID rule: its key (see RuleKey) and value, in the order the EPC is built.
 */
public class RfidRuleDetailBean {
    private String ruleKey;
    private String ruleValue;

    public String getRuleKey() {
        return ruleKey;
    }

    public void setRuleKey(String ruleKey) {
        this.ruleKey = ruleKey;
    }

    public String getRuleValue() {
        return ruleValue;
    }

    public void setRuleValue(String ruleValue) {
        this.ruleValue = ruleValue;
    }
}
