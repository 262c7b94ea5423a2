/*
 * Serializable record of one print template's details, with getters and setters and no logic of
 * its own. Several fields are typed Object, so any value can be stored in them and a reader must
 * check or cast it. Because the class is Serializable, an instance can be written with Java object
 * serialization together with its fields.
 */
package df.jky.pda.common.cpclprint.bean;

import java.io.Serializable;

public class TemplateDetailBean implements Serializable {

    /**
     * id is typed Object while templateId is a String, so code that needs text must convert id
     * itself.
     */
    private Object id;
    private String templateId;
    private String memberId;
    private String templateName;
    private String memo;
    /**
     * Kept as raw text; nothing here parses or checks it.
     */
    private String buildJson;
    /**
     * gmtCreate is a long that defaults to 0 when unset, while gmtModify below is an Object that
     * stays null.
     */
    private long gmtCreate;
    /**
     * This is an int rather than a boolean, so the meaning of each value rests with its callers;
     * it defaults to 0.
     */
    private int isDefault;
    private Object gmtModify;
    private String operator;
    /**
     * friendlyNotice, welcomeText and qrCodes are Object-typed like id and default to null.
     */
    private Object friendlyNotice;
    private String shownTitle;
    private Object welcomeText;
    private Object qrCodes;
    private int mobileClassId;
    /**
     * Same name and type as the showFields flag in TemplateSetBean.
     */
    private boolean showFields;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getBuildJson() {
        return buildJson;
    }

    public void setBuildJson(String buildJson) {
        this.buildJson = buildJson;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public Object getGmtModify() {
        return gmtModify;
    }

    public void setGmtModify(Object gmtModify) {
        this.gmtModify = gmtModify;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Object getFriendlyNotice() {
        return friendlyNotice;
    }

    public void setFriendlyNotice(Object friendlyNotice) {
        this.friendlyNotice = friendlyNotice;
    }

    public String getShownTitle() {
        return shownTitle;
    }

    public void setShownTitle(String shownTitle) {
        this.shownTitle = shownTitle;
    }

    public Object getWelcomeText() {
        return welcomeText;
    }

    public void setWelcomeText(Object welcomeText) {
        this.welcomeText = welcomeText;
    }

    public Object getQrCodes() {
        return qrCodes;
    }

    public void setQrCodes(Object qrCodes) {
        this.qrCodes = qrCodes;
    }

    public int getMobileClassId() {
        return mobileClassId;
    }

    public void setMobileClassId(int mobileClassId) {
        this.mobileClassId = mobileClassId;
    }

    public boolean isShowFields() {
        return showFields;
    }

    public void setShowFields(boolean showFields) {
        this.showFields = showFields;
    }
}
