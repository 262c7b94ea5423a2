/*
 * LabelManager variant that lists and enables entries by each wrapper's wdgjProExact flags, chosen
 * for WDGJ Pro in accurate store mode; its one instance is created lazily through the holder
 * class.
 */
package df.jky.pda.label.labelmanager;

import df.jky.pda.label.bean.LabelItemWrapper;

class WdgjProExactLabelManager extends LabelManager {
    @Override
    protected boolean isItemShow(LabelItemWrapper itemWrapper) {
        return itemWrapper.isWdgjProExactShow();
    }

    @Override
    protected boolean isItemUse(LabelItemWrapper itemWrapper) {
        return itemWrapper.isWdgjProExactUse();
    }

    public static WdgjProExactLabelManager getInstance() {
        return SingletonHolder.S_MANAGER;
    }

    private static class SingletonHolder {
        private static final WdgjProExactLabelManager S_MANAGER = new WdgjProExactLabelManager();
    }
}
