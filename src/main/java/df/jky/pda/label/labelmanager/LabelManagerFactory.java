/*
 * Picks the LabelManager singleton for the current account. JKY with a JKY account type splits on
 * store accuracy into exact or inexact, WDGJ Pro splits the same way, and anything else gets the
 * WDGJ normal manager. The choice is made again on each call, so a change of account or store mode
 * returns a different manager.
 */
package df.jky.pda.label.labelmanager;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.router.storage.DFCacheHelper;

public class LabelManagerFactory {
    private LabelManagerFactory() {
    }

    public static LabelManager getLabelManager() {
        if (PdaTypeUtil.isJyk() && PdaTypeUtil.accountTypeJky()) {
            if (DFCacheHelper.isStoreAccurate()) {
                return JkyExactLabelManager.getInstance();
            } else {
                return JkyInexactLabelManager.getInstance();
            }
        } else if (PdaTypeUtil.isWdgjPro()) {
            if (DFCacheHelper.isStoreAccurate()) {
                return WdgjProExactLabelManager.getInstance();
            } else {
                return WdgjProInexactLabelManager.getInstance();
            }
        } else {
            return WdgjNormalLabelManager.getInstance();
        }
    }
}
