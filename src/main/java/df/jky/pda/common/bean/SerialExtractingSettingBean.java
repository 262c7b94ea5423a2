/*
 * Wraps a list of configuration entries, each holding a key, a value and an added value as
 * Strings. Nothing here looks entries up by key, so callers must scan cfgList themselves, and
 * duplicate keys are kept as given.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class SerialExtractingSettingBean {
    /**
     * Null until set, and the getter hands back the stored list itself.
     */
    private List<SerialExtractingSettingBean.ExtractingBean> cfgList;

    public List<SerialExtractingSettingBean.ExtractingBean> getCfgList() {
        return cfgList;
    }

    public void setCfgList(List<SerialExtractingSettingBean.ExtractingBean> cfgList) {
        this.cfgList = cfgList;
    }

    public static class ExtractingBean {
        private String cfgAddedValue;
        private String cfgKey;
        private String cfgValue;

        public String getCfgAddedValue() {
            return cfgAddedValue;
        }

        public void setCfgAddedValue(String cfgAddedValue) {
            this.cfgAddedValue = cfgAddedValue;
        }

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
}
