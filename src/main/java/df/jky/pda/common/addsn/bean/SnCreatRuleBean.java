/*
 * Remembers the last used serial-number rule (prefix, code segment 1, joiner, date format and
 * serial number length), all as strings. The presenter reads it from SnCreatRulesCache to prefill
 * the form and copies the form values back in on save. It stores the rule again only after the
 * server returns generated codes.
 */
package df.jky.pda.common.addsn.bean;

/**
 * 序列号生成规则
 */
public class SnCreatRuleBean {
    private String prefix;
    private String codeSegment1;
    private String joiner;
    private String dateFormat;
    private String serialNumberLength;


    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getCodeSegment1() {
        return codeSegment1;
    }

    public void setCodeSegment1(String codeSegment1) {
        this.codeSegment1 = codeSegment1;
    }

    public String getJoiner() {
        return joiner;
    }

    public void setJoiner(String joiner) {
        this.joiner = joiner;
    }

    public String getSerialNumberLength() {
        return serialNumberLength;
    }

    public void setSerialNumberLength(String serialNumberLength) {
        this.serialNumberLength = serialNumberLength;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
