/*
 * Pairs a route path and PdaMenu with a show flag and a use flag for each of five account modes.
 * Each mode's setter sets both flags and returns this, so settings can be chained. A LabelManager
 * subclass reads one pair: show decides whether the entry is listed, and use decides whether a
 * listed entry is enabled.
 */
package df.jky.pda.label.bean;

import df.jky.pda.label.permission.config.PdaMenu;

public class LabelItemWrapper {
    private final String path;
    private final PdaMenu menuBean;
    /**
     * Every flag starts true, so a mode whose setter is never called both shows and enables the
     * entry.
     */
    private boolean jkyExactShow = true;
    private boolean jkyExactUse = true;
    private boolean jkyInexactShow = true;
    private boolean jkyInexactUse = true;
    private boolean wdgjNormalShow = true;
    private boolean wdgjNormalUse = true;
    private boolean wdgjProExactShow = true;
    private boolean wdgjProExactUse = true;
    private boolean wdgjProInexactShow = true;
    private boolean wdgjProInexactUse = true;

    public LabelItemWrapper(String path, PdaMenu menuBean) {
        this.path = path;
        this.menuBean = menuBean;
    }

    public String getPath() {
        return path;
    }

    public PdaMenu getMenuBean() {
        return menuBean;
    }

    public boolean isJkyExactShow() {
        return jkyExactShow;
    }

    public boolean isJkyExactUse() {
        return jkyExactUse;
    }

    /**
     * Returns this for chaining; with show false the entry leaves that mode's lists whatever use
     * says, because LabelManager checks use only for shown wrappers.
     */
    public LabelItemWrapper jkyExact(boolean show, boolean use) {
        jkyExactShow = show;
        jkyExactUse = use;
        return this;
    }

    public boolean isJkyInexactShow() {
        return jkyInexactShow;
    }

    public boolean isJkyInexactUse() {
        return jkyInexactUse;
    }

    public LabelItemWrapper jkyInexact(boolean show, boolean use) {
        jkyInexactShow = show;
        jkyInexactUse = use;
        return this;
    }

    public boolean isWdgjNormalShow() {
        return wdgjNormalShow;
    }

    public boolean isWdgjNormalUse() {
        return wdgjNormalUse;
    }

    /**
     * These flags serve the mode that LabelManagerFactory falls back to when neither the JKY nor
     * the WDGJ Pro branch matches.
     */
    public LabelItemWrapper wdgjNormal(boolean show, boolean use) {
        wdgjNormalShow = show;
        wdgjNormalUse = use;
        return this;
    }

    public boolean isWdgjProExactShow() {
        return wdgjProExactShow;
    }

    public boolean isWdgjProExactUse() {
        return wdgjProExactUse;
    }

    public LabelItemWrapper wdgjProExact(boolean show, boolean use) {
        wdgjProExactShow = show;
        wdgjProExactUse = use;
        return this;
    }

    public boolean isWdgjProInexactShow() {
        return wdgjProInexactShow;
    }

    public boolean isWdgjProInexactUse() {
        return wdgjProInexactUse;
    }

    public LabelItemWrapper wdgjProInexact(boolean show, boolean use) {
        wdgjProInexactShow = show;
        wdgjProInexactUse = use;
        return this;
    }
}
