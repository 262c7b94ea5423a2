/*
 * Builds, once per subclass instance, three ordered lists of LabelItemBean from LabelConfig's in,
 * out and other wrappers, plus a combined list. The subclass decides which wrappers appear and
 * which are enabled. Common and recent caches and label recording go through LabelUtil, and the
 * caches are given this mode's combined list.
 */
package df.jky.pda.label.labelmanager;

import df.jky.pda.label.LabelConfig;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.bean.LabelItemWrapper;
import df.jky.pda.label.util.LabelUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class LabelManager {
    private final List<LabelItemBean> mInLabels = new ArrayList<>();
    private final List<LabelItemBean> mOutLabels = new ArrayList<>();
    private final List<LabelItemBean> mOtherLabels = new ArrayList<>();
    private final List<LabelItemBean> mAllLabels = new ArrayList<>();

    /**
     * The constructor calls the abstract isItemShow and isItemUse before the subclass fields are
     * initialised; the shown subclasses read only the wrapper. The lists are built once, so later
     * changes to LabelConfig do not reach an existing singleton.
     */
    protected LabelManager() {
        mInLabels.clear();
        for (LabelItemWrapper wrapper : LabelConfig.getInstance().getInItems()) {
            if (isItemShow(wrapper)) {
                // For example, show true and use false gives a listed but unavailable item, while
                // show false skips the wrapper without checking use.
                mInLabels.add(new LabelItemBean(isItemUse(wrapper), wrapper.getPath(), wrapper.getMenuBean()));
            }
        }

        mOutLabels.clear();
        for (LabelItemWrapper wrapper : LabelConfig.getInstance().getOutItems()) {
            if (isItemShow(wrapper)) {
                mOutLabels.add(new LabelItemBean(isItemUse(wrapper), wrapper.getPath(), wrapper.getMenuBean()));
            }
        }

        mOtherLabels.clear();
        for (LabelItemWrapper wrapper : LabelConfig.getInstance().getOtherItems()) {
            if (isItemShow(wrapper)) {
                mOtherLabels.add(new LabelItemBean(isItemUse(wrapper), wrapper.getPath(), wrapper.getMenuBean()));
            }
        }

        // The order is in, then out, then other, and the same bean objects are shared, so a flag
        // change on an item in one list also shows through getAll.
        mAllLabels.clear();
        mAllLabels.addAll(mInLabels);
        mAllLabels.addAll(mOutLabels);
        mAllLabels.addAll(mOtherLabels);
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this manager's state.
     */
    public List<LabelItemBean> getIn() {
        return mInLabels;
    }

    public List<LabelItemBean> getOut() {
        return mOutLabels;
    }

    public List<LabelItemBean> getOthers() {
        return mOtherLabels;
    }

    public List<LabelItemBean> getAll() {
        return mAllLabels;
    }

    /**
     * Final, so every mode passes its own filtered combined list to LabelUtil.
     */
    public final List<LabelItemBean> getCommonCache() {
        return LabelUtil.getCommonCache(getAll());
    }

    public void saveCommonItems(List<LabelItemBean> items) {
        LabelUtil.saveCommonItems(items);
    }

    public final List<LabelItemBean> getRecentCache() {
        return LabelUtil.getRecentCache(getAll());
    }

    /**
     * Static, because recording a code does not depend on the account mode.
     */
    public static void putLabel(String code) {
        LabelUtil.putLabel(code);
    }

    protected abstract boolean isItemShow(LabelItemWrapper itemWrapper);

    protected abstract boolean isItemUse(LabelItemWrapper itemWrapper);
}
