/*
 * Plain mutable holder of eight String fields describing a reported problem, each with a getter
 * and setter. It does no validation, conversion or formatting, and every field is null until its
 * setter is called.
 */
package df.jky.pda.common.bean;

public class WorkOrderBean {

    private String question;
    private String questionDetail;
    private String serviceType;
    private String contextId;
    private String menuName;
    /**
     * This is a plain String, not a parsed URL, so any text is accepted and returned as given.
     */
    private String interfaceUrl;
    private String subCode;
    /**
     * The time is kept as unparsed text, so its format is whatever the caller sets, and no
     * ordering or date arithmetic is possible without parsing it first.
     */
    private String exceptionTime;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionDetail() {
        return questionDetail;
    }

    public void setQuestionDetail(String questionDetail) {
        this.questionDetail = questionDetail;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getInterfaceUrl() {
        return interfaceUrl;
    }

    public void setInterfaceUrl(String interfaceUrl) {
        this.interfaceUrl = interfaceUrl;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getExceptionTime() {
        return exceptionTime;
    }

    public void setExceptionTime(String exceptionTime) {
        this.exceptionTime = exceptionTime;
    }
}
