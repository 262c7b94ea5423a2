/*
 * Collects the settings for a count-entry prompt: input type, minimum, maximum and default values,
 * whether to show the default, title, too-small and too-large tip texts, whether empty input is
 * allowed, and a SetCountDialog button listener. Every field has a plain getter and setter and no
 * cross-field checks, so nothing here guarantees that the minimum is at most the maximum.
 */
package df.jky.pda.common.bean;

import android.text.InputType;

import df.jky.pda.common.dialog.SetCountDialog;

public class SetCountConfigBean {
    /**
     * Starts as the decimal number flag from Android's InputType. Callers can replace it with any
     * other InputType value.
     */
    private int typeClass = InputType.TYPE_NUMBER_FLAG_DECIMAL;
    /**
     * The three numeric bounds default to 0.0, so a config that sets none of them has maximum,
     * minimum and default all equal to zero.
     */
    private double maxCount;
    private double minCount;
    private double defaultCount;
    private boolean showDefaultVal = true;
    /**
     * Text fields start as "" rather than null, so readers can use them without a null check
     * unless a setter stores null.
     */
    private String title = "";
    private String lessTip = "";
    private String largeTip = "";
    /**
     * Empty input is refused by default, and showing the default value is on by default.
     */
    private boolean allowNull = false;
    /**
     * Stays null until setOnButtonClickListener is called.
     */
    private SetCountDialog.OnButtonClickListener onButtonClickListener;


    public int getTypeClass() {
        return typeClass;
    }

    public void setTypeClass(int typeClass) {
        this.typeClass = typeClass;
    }

    public double getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(double maxCount) {
        this.maxCount = maxCount;
    }

    public double getMinCount() {
        return minCount;
    }

    public void setMinCount(double minCount) {
        this.minCount = minCount;
    }

    public double getDefaultCount() {
        return defaultCount;
    }

    public void setDefaultCount(double defaultCount) {
        this.defaultCount = defaultCount;
    }

    public boolean isShowDefaultVal() {
        return showDefaultVal;
    }

    public void setShowDefaultVal(boolean showDefaultVal) {
        this.showDefaultVal = showDefaultVal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLessTip() {
        return lessTip;
    }

    public void setLessTip(String lessTip) {
        this.lessTip = lessTip;
    }

    public String getLargeTip() {
        return largeTip;
    }

    public void setLargeTip(String largeTip) {
        this.largeTip = largeTip;
    }

    public boolean isAllowNull() {
        return allowNull;
    }

    public void setAllowNull(boolean allowNull) {
        this.allowNull = allowNull;
    }

    public SetCountDialog.OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(SetCountDialog.OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
}
