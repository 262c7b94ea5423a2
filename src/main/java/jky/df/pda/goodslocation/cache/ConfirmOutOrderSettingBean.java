/*
 * Holds the two on/off settings for confirming outbound orders. ConfirmOutOrderSettingCache stores
 * them as JSON, and on a newly constructed bean both flags are false.
 */
package jky.df.pda.goodslocation.cache;

public class ConfirmOutOrderSettingBean {

    /**
     * 是否自动确认
     */
    private boolean isAutoConfirm;

    /**
     * 是否清除
     */
    private boolean isReturnClear;

    public boolean isAutoConfirm() {
        return isAutoConfirm;
    }

    public void setAutoConfirm(boolean autoConfirm) {
        isAutoConfirm = autoConfirm;
    }

    public boolean isReturnClear() {
        return isReturnClear;
    }

    public void setReturnClear(boolean returnClear) {
        isReturnClear = returnClear;
    }
}
