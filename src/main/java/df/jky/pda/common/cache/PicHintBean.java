/*
 * A plain holder for four boolean flags marking whether the stock-count and check hint dialogs
 * have already been shown. PicHintCache saves and restores it as JSON.
 */
package df.jky.pda.common.cache;

public class PicHintBean {
    private boolean isFristPdaccurate;//精准盘点未弹窗提示默认false
    private boolean isFristPd;//默认盘点未弹窗提示默认false
    private boolean isFristCheckaccurate;//精准盘点未弹窗提示默认false
    private boolean isFristCheck;//普通盘点未弹窗提示默认false

    /**
     * Each getter and setter only reads or writes its field. No initializer is set, so a new bean
     * reports all four flags as Java's default false.
     */
    public boolean isFristPdaccurate() {
        return isFristPdaccurate;
    }

    public void setFristPdaccurate(boolean fristPdaccurate) {
        isFristPdaccurate = fristPdaccurate;
    }

    public boolean isFristPd() {
        return isFristPd;
    }

    public void setFristPd(boolean fristPd) {
        isFristPd = fristPd;
    }

    public boolean isFristCheckaccurate() {
        return isFristCheckaccurate;
    }

    public void setFristCheckaccurate(boolean fristCheckaccurate) {
        isFristCheckaccurate = fristCheckaccurate;
    }

    public boolean isFristCheck() {
        return isFristCheck;
    }

    public void setFristCheck(boolean fristCheck) {
        isFristCheck = fristCheck;
    }
}
