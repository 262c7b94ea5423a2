/*
 * Bundles the limits, default values, tip texts and a button callback used with InventoryDialog,
 * in two parallel sets: one named plainly and one with This in its names. It only stores values;
 * checking an entered quantity against the limits and showing the tips happens in the code that
 * reads this object.
 */
package df.jky.pda.common.bean;

import df.jky.pda.common.dialog.InventoryDialog;

public class InventoryConfigBean {
    /**
     * All six limits and defaults are doubles that start at 0.0, so a config whose setters were
     * never called has maximum, minimum and default all equal to zero.
     */
    private double maxCount;//最大库存数量
    private double minCount;//最小库存数量
    private double defaultCount;//默认显示数量
    private double maxThisCount;//最大这次库存数量
    private double minThisCount;//最小这次库存数量
    private double defaultThisCount;//这次默认显示数量

    /**
     * The only field that starts true, so default values show unless a caller switches them off.
     */
    private boolean showDefaultVal = true;//是否显示默认数
    /**
     * Tips start as empty strings, not null, so they can be shown or compared without a null
     * check.
     */
    private String lessTip = "";//数量小于0提示
    private String largeTip = "";//数量加上原有库存数量大于最大库存量提示
    private String lessThisTip = "";//这次数量小于0提示
    private String largeThisTip = "";//数量加上原有库存数量大于最大库存量提示

    /**
     * Holds a callback of the dialog's own listener type, which ties this bean to InventoryDialog;
     * it is null until set.
     */
    private InventoryDialog.OnThisButtonClickListener onThisButtonClickListener;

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

    public double getMaxThisCount() {
        return maxThisCount;
    }

    public void setMaxThisCount(double maxThisCount) {
        this.maxThisCount = maxThisCount;
    }

    public double getMinThisCount() {
        return minThisCount;
    }

    public void setMinThisCount(double minThisCount) {
        this.minThisCount = minThisCount;
    }

    public double getDefaultThisCount() {
        return defaultThisCount;
    }

    public void setDefaultThisCount(double defaultThisCount) {
        this.defaultThisCount = defaultThisCount;
    }

    public String getLessThisTip() {
        return lessThisTip;
    }

    public void setLessThisTip(String lessThisTip) {
        this.lessThisTip = lessThisTip;
    }

    public String getLargeThisTip() {
        return largeThisTip;
    }

    public void setLargeThisTip(String largeThisTip) {
        this.largeThisTip = largeThisTip;
    }

    public InventoryDialog.OnThisButtonClickListener getOnThisButtonClickListener() {
        return onThisButtonClickListener;
    }

    public void setOnThisButtonClickListener(InventoryDialog.OnThisButtonClickListener onThisButtonClickListener) {
        this.onThisButtonClickListener = onThisButtonClickListener;
    }
}
