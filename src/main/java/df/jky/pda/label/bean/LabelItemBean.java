/*
 * Holds one menu entry: icon, tag, label, route path and menu code are fixed at construction,
 * while the header flag, in-common flag, quantity flag and task count can be changed later.
 * LabelManager builds each entry through the PdaMenu constructor, taking the path from a wrapper
 * and the availability from the current account mode.
 */
package df.jky.pda.label.bean;

import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.widget.IImageBean;

public class LabelItemBean implements IImageBean {
    /**
     * False marks an entry that is listed but not usable; LabelManager sets it from the mode's
     * isItemUse result.
     */
    private final boolean available;
    private final int iconRes;
    private final String tagCode;
    private final int labelRes;
    private final String path;
    private final String menuCode;
    /**
     * Stays zero until setTaskCount is called.
     */
    private int taskCount = 0;

    private boolean isHeader = false;
    private boolean isInCommon = false;
    private boolean getTheQuantity;

    public LabelItemBean(boolean available, int iconRes, String tagCode, int labelRes, String path, String menuCode) {
        this.available = available;
        this.iconRes = iconRes;
        this.tagCode = tagCode;
        this.labelRes = labelRes;
        this.path = path;
        this.menuCode = menuCode;
    }

    public LabelItemBean(boolean available, String path, PdaMenu menuBean) {
        // menuBean must be non-null, because its getters are called before delegating to the full
        // constructor.
        this(available, menuBean.getIconRes(), menuBean.getTagCode(), menuBean.getLabelRes(), path, menuBean.getMenuCode());
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public String getPath() {
        return path;
    }

    public String getTagCode() {
        return tagCode;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public boolean isInCommon() {
        return isInCommon;
    }

    public void setInCommon(boolean inCommon) {
        isInCommon = inCommon;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public boolean isGetTheQuantity() {
        return getTheQuantity;
    }

    public void setGetTheQuantity(boolean getTheQuantity) {
        this.getTheQuantity = getTheQuantity;
    }
}
