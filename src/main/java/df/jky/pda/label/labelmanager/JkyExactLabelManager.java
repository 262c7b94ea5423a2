/*
 * LabelManager variant that lists and enables entries by each wrapper's jkyExact flags, chosen for
 * a JKY account in accurate store mode; its one instance is created lazily by the holder class.
 */
package df.jky.pda.label.labelmanager;

import df.jky.pda.label.bean.LabelItemWrapper;

class JkyExactLabelManager extends LabelManager {
    @Override
    protected boolean isItemShow(LabelItemWrapper itemWrapper) {
        return itemWrapper.isJkyExactShow();
    }

    @Override
    protected boolean isItemUse(LabelItemWrapper itemWrapper) {
        return itemWrapper.isJkyExactUse();
    }

    public static JkyExactLabelManager getInstance() {
        return SingletonHolder.S_MANAGER;
    }

    private static class SingletonHolder {
        private static final JkyExactLabelManager S_MANAGER = new JkyExactLabelManager();
    }
}
