/*
 * LabelManager variant that lists and enables entries by each wrapper's jkyInexact flags, chosen
 * for a JKY account without accurate store mode; its one instance is created lazily by the holder.
 */
package df.jky.pda.label.labelmanager;

import df.jky.pda.label.bean.LabelItemWrapper;

class JkyInexactLabelManager extends LabelManager {
    @Override
    protected boolean isItemShow(LabelItemWrapper itemWrapper) {
        return itemWrapper.isJkyInexactShow();
    }

    @Override
    protected boolean isItemUse(LabelItemWrapper itemWrapper) {
        return itemWrapper.isJkyInexactUse();
    }

    public static JkyInexactLabelManager getInstance() {
        return SingletonHolder.S_MANAGER;
    }

    private static class SingletonHolder {
        private static final JkyInexactLabelManager S_MANAGER = new JkyInexactLabelManager();
    }
}
