/*
 * Describes a logistics company: its id, its name, and the waybill interfaces it offers. These
 * come either as a list of LogisticInterfaceInfosBean or as the single interfaceId and
 * interfaceName pair. Through IItemName.getName and toString it shows as logisticName, so any code
 * that displays it by either method shows the company name.
 */
package df.jky.pda.router.bean;

import df.jky.pda.common.bean.IItemName;

import java.util.List;

/**
 * 物流公司
 */
public class LogisticDetailBean implements IItemName {

    private String id;
    private String logisticName;
    /**
     * 物流公司自身的电子面单接口, 没有接口列表时使用
     */
    private String interfaceId;
    private String interfaceName;
    /**
     * May be null or empty; each entry marks whether it is the default through isDefault.
     */
    private List<LogisticInterfaceInfosBean> logisticInterfaceInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(String interfaceId) {
        this.interfaceId = interfaceId;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public List<LogisticInterfaceInfosBean> getLogisticInterfaceInfos() {
        return logisticInterfaceInfos;
    }

    public void setLogisticInterfaceInfos(List<LogisticInterfaceInfosBean> logisticInterfaceInfos) {
        this.logisticInterfaceInfos = logisticInterfaceInfos;
    }

    /**
     * Returns the same value as toString; both are null while logisticName is unset.
     */
    @Override
    public String getName() {
        return logisticName;
    }

    /**
     * Widgets that render items with toString, such as ArrayAdapter, show the company name.
     */
    @Override
    public String toString() {
        return logisticName;
    }

    /**
     * 物流公司的一个电子面单接口, isDefault 为 1 表示默认接口
     */
    public static class LogisticInterfaceInfosBean {
        private String interfaceId;
        private String interfaceName;
        /**
         * A plain int, so an entry whose value was never set reads 0, which does not count as
         * default.
         */
        private int isDefault;

        public String getInterfaceId() {
            return interfaceId;
        }

        public void setInterfaceId(String interfaceId) {
            this.interfaceId = interfaceId;
        }

        public String getInterfaceName() {
            return interfaceName;
        }

        public void setInterfaceName(String interfaceName) {
            this.interfaceName = interfaceName;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }
    }
}
