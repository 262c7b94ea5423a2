/*
 * LabelManager variant that lists and enables entries by each wrapper's wdgjProInexact flags,
 * chosen for WDGJ Pro without accurate store mode; its one instance is created lazily through the
 * holder class.
 */
package df.jky.pda.label.labelmanager;

import df.jky.pda.label.bean.LabelItemWrapper;

class WdgjProInexactLabelManager extends LabelManager {
    @Override
    protected boolean isItemShow(LabelItemWrapper itemWrapper) {
        return itemWrapper.isWdgjProInexactShow();
    }

    @Override
    protected boolean isItemUse(LabelItemWrapper itemWrapper) {
        return itemWrapper.isWdgjProInexactUse();
    }

    public static WdgjProInexactLabelManager getInstance() {
        return SingletonHolder.S_MANAGER;
    }

    private static class SingletonHolder {
        private static final WdgjProInexactLabelManager S_MANAGER = new WdgjProInexactLabelManager();
    }
}
