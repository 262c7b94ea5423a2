/*
 * Plain holder for four request values: a member name, a fuzzy flag kept as a String, a fields
 * string and a list of order numbers. The holder can be filled through its setters or in one call
 * to buildSelfParams. Unset fields stay null.
 */
package df.jky.pda.common.util.decrypt.bean;

import java.util.List;

public class DecDyParamsBean {
    private String fields;
    private String hasFuzzy;
    private String memberName;
    private List<String> orderNos;

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public String getHasFuzzy() {
        return hasFuzzy;
    }

    public void setHasFuzzy(String hasFuzzy) {
        this.hasFuzzy = hasFuzzy;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public List<String> getOrderNos() {
        return orderNos;
    }

    public void setOrderNos(List<String> orderNos) {
        this.orderNos = orderNos;
    }

    /**
     * Assigns all four fields directly with no null checks. The list reference is stored as
     * passed, so later changes to that list show through this bean.
     */
    public static DecDyParamsBean buildSelfParams(String memberName, String hasFuzzy, String fields, List<String> orderNos) {
        DecDyParamsBean bean = new DecDyParamsBean();
        bean.memberName = memberName;
        bean.hasFuzzy = hasFuzzy;
        bean.fields = fields;
        bean.orderNos = orderNos;
        return bean;
    }
}
