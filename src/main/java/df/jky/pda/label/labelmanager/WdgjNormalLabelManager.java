/*
 * LabelManager variant that lists and enables entries by each wrapper's wdgjNormal flags; the
 * factory returns it whenever neither the JKY nor the WDGJ Pro condition holds, and the holder
 * creates it lazily.
 */
package df.jky.pda.label.labelmanager;

import df.jky.pda.label.bean.LabelItemWrapper;

class WdgjNormalLabelManager extends LabelManager {
    @Override
    protected boolean isItemShow(LabelItemWrapper itemWrapper) {
        return itemWrapper.isWdgjNormalShow();
    }

    @Override
    protected boolean isItemUse(LabelItemWrapper itemWrapper) {
        return itemWrapper.isWdgjNormalUse();
    }

    public static WdgjNormalLabelManager getInstance() {
        return SingletonHolder.S_MANAGER;
    }

    private static class SingletonHolder {
        private static final WdgjNormalLabelManager S_MANAGER = new WdgjNormalLabelManager();
    }
}
