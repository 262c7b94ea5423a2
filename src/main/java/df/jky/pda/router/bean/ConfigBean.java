/*
 * Holds one system configuration entry as two plain strings, with no checks on either key or
 * value.
 */
package df.jky.pda.router.bean;

/**
 * 一条系统配置: cfgKey -> cfgValue
 */
public class ConfigBean {

    private String cfgKey;
    private String cfgValue;

    public String getCfgKey() {
        return cfgKey;
    }

    public void setCfgKey(String cfgKey) {
        this.cfgKey = cfgKey;
    }

    public String getCfgValue() {
        return cfgValue;
    }

    public void setCfgValue(String cfgValue) {
        this.cfgValue = cfgValue;
    }
}
