/*
 * Describes one template by id and name plus a showFields flag, and exposes the name through
 * IItemName.
 */
package df.jky.pda.common.cpclprint.bean;

import df.jky.pda.common.bean.IItemName;

public class TemplateListBean implements IItemName {
    private boolean showFields;
    private String templateId;
    private String templateName;

    public boolean isShowFields() {
        return showFields;
    }

    public void setShowFields(boolean showFields) {
        this.showFields = showFields;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Returns templateName, so it is null until setTemplateName is called and always matches
     * getTemplateName.
     */
    @Override
    public String getName() {
        return templateName;
    }
}
