/*
 * Row model for TemplateSetAdapter: printType decides which name fields the row shows, and print
 * decides whether any of them are shown. Templates come as name/id pairs for six slots, plus a
 * generic templateName/templateId pair for other print types. The adapter writes print back from
 * its toggle and reads only the name fields, never the ids.
 */
package df.jky.pda.common.cpclprint.bean;

public class TemplateSetBean {
    /**
     * The packing box-mark and packing list pairs are shown when printType equals the adapter's
     * TYPE_PACKING; the adapter displays only the names.
     */
    private String templatePackingBoxMarkName;
    private String templatePackingBoxMarkId;
    private String templatePackingListName;
    private String templatePackingListId;
    /**
     * The package list and box-mark pairs belong to TYPE_PACKAGE rows.
     */
    private String templatePackageListName;
    private String templatePackageListId;
    private String templatePackageBoxMarkName;
    private String templatePackageBoxMarkId;
    /**
     * The picking and sort-first pairs belong to TYPE_SUMMARY_SHEET rows.
     */
    private String templatePickingName;
    private String templatePickingId;
    private String templateSortFirstName;
    private String templateSortFirstId;

    private String memberName;
    /**
     * Compared by exact string equality with the adapter's type constants; a null or unmatched
     * value selects the generic templateName layout.
     */
    private String printType;
    /**
     * Defaults to false, so a new row starts with its toggle off and all template layouts hidden.
     */
    private boolean print;
    /**
     * The generic pair is used for any print type other than the three named ones.
     */
    private String templateName;
    private String templateId;
    private String groupType;
    /**
     * Same name and type as the flag in TemplateDetailBean.
     */
    private boolean showFields;

    /**
     * Getters return null for any name that was never set, and the adapter passes that value
     * straight to setText.
     */
    public String getTemplatePackingListName() {
        return templatePackingListName;
    }

    public void setTemplatePackingListName(String templatePackingListName) {
        this.templatePackingListName = templatePackingListName;
    }

    public String getTemplatePackingListId() {
        return templatePackingListId;
    }

    public void setTemplatePackingListId(String templatePackingListId) {
        this.templatePackingListId = templatePackingListId;
    }

    public String getTemplatePackingBoxMarkName() {
        return templatePackingBoxMarkName;
    }

    public void setTemplatePackingBoxMarkName(String templatePackingBoxMarkName) {
        this.templatePackingBoxMarkName = templatePackingBoxMarkName;
    }

    public String getTemplatePackingBoxMarkId() {
        return templatePackingBoxMarkId;
    }

    public void setTemplatePackingBoxMarkId(String templatePackingBoxMarkId) {
        this.templatePackingBoxMarkId = templatePackingBoxMarkId;
    }

    public String getTemplatePackageListName() {
        return templatePackageListName;
    }

    public void setTemplatePackageListName(String templatePackageListName) {
        this.templatePackageListName = templatePackageListName;
    }

    public String getTemplatePackageListId() {
        return templatePackageListId;
    }

    public void setTemplatePackageListId(String templatePackageListId) {
        this.templatePackageListId = templatePackageListId;
    }

    public String getTemplatePackageBoxMarkName() {
        return templatePackageBoxMarkName;
    }

    public void setTemplatePackageBoxMarkName(String templatePackageBoxMarkName) {
        this.templatePackageBoxMarkName = templatePackageBoxMarkName;
    }

    public String getTemplatePackageBoxMarkId() {
        return templatePackageBoxMarkId;
    }

    public void setTemplatePackageBoxMarkId(String templatePackageBoxMarkId) {
        this.templatePackageBoxMarkId = templatePackageBoxMarkId;
    }

    public String getTemplatePickingName() {
        return templatePickingName;
    }

    public void setTemplatePickingName(String templatePickingName) {
        this.templatePickingName = templatePickingName;
    }

    public String getTemplatePickingId() {
        return templatePickingId;
    }

    public void setTemplatePickingId(String templatePickingId) {
        this.templatePickingId = templatePickingId;
    }

    public String getTemplateSortFirstName() {
        return templateSortFirstName;
    }

    public void setTemplateSortFirstName(String templateSortFirstName) {
        this.templateSortFirstName = templateSortFirstName;
    }

    public String getTemplateSortFirstId() {
        return templateSortFirstId;
    }

    public void setTemplateSortFirstId(String templateSortFirstId) {
        this.templateSortFirstId = templateSortFirstId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    /**
     * Example: a bean with print true and printType equal to TYPE_SUMMARY_SHEET makes the adapter
     * show getTemplatePickingName and getTemplateSortFirstName and hide the other three layouts.
     */
    public String getPrintType() {
        return printType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public boolean isPrint() {
        return print;
    }

    /**
     * Only stores the flag; the adapter's toggle listener calls notifyItemChanged afterwards so
     * the row is redrawn.
     */
    public void setPrint(boolean print) {
        this.print = print;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public boolean isShowFields() {
        return showFields;
    }

    public void setShowFields(boolean showFields) {
        this.showFields = showFields;
    }
}
