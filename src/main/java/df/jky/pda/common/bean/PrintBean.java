/*
 * Carries the automatic print settings for wave receipts and second-pick seeding sheets, together
 * with a switch for skipping review, as one settings object. It has no behaviour of its own. The
 * three boolean switches stay false until a setter runs, and the string settings stay null.
 */
package df.jky.pda.common.bean;

/**
 * 打印申请
 */
public class PrintBean {
    /**
     * The print times are plain strings, and nothing here checks their format.
     */
    private String wavePrintTime;//小票自动打印时间
    private String waveBillType;//小票单据类型
    private String wavePrintMode;//波次小票打印方式
    private String twoPickPrintTime;//播种单自动打印时间
    private String twoPickBillType;//播种单单据类型
    private String twoPrintType;//二批播种单打印方式
    private boolean waveSetBtn;//波次小票自动补打设置
    private boolean twoPickSetBtn;//二批播种单自动补打设置
    private boolean isCulling;//是否跳过复核功能

    public String getWavePrintMode() {
        return wavePrintMode;
    }

    public void setWavePrintMode(String wavePrintMode) {
        this.wavePrintMode = wavePrintMode;
    }

    public boolean isWaveSetBtn() {
        return waveSetBtn;
    }

    public void setWaveSetBtn(boolean waveSetBtn) {
        this.waveSetBtn = waveSetBtn;
    }

    public boolean isTwoPickSetBtn() {
        return twoPickSetBtn;
    }

    public void setTwoPickSetBtn(boolean twoPickSetBtn) {
        this.twoPickSetBtn = twoPickSetBtn;
    }

    public String getWavePrintTime() {
        return wavePrintTime;
    }

    public void setWavePrintTime(String wavePrintTime) {
        this.wavePrintTime = wavePrintTime;
    }

    public String getWaveBillType() {
        return waveBillType;
    }

    public void setWaveBillType(String waveBillType) {
        this.waveBillType = waveBillType;
    }

    public String getTwoPickPrintTime() {
        return twoPickPrintTime;
    }

    public void setTwoPickPrintTime(String twoPickPrintTime) {
        this.twoPickPrintTime = twoPickPrintTime;
    }

    public String getTwoPickBillType() {
        return twoPickBillType;
    }

    public void setTwoPickBillType(String twoPickBillType) {
        this.twoPickBillType = twoPickBillType;
    }

    /**
     * The getter is isCulling() and the setter is setCulling(), so JavaBeans naming sees this
     * property as "culling", even though the field keeps its "is" prefix.
     */
    public boolean isCulling() {
        return isCulling;
    }

    public void setCulling(boolean culling) {
        isCulling = culling;
    }

    public String getTwoPrintType() {
        return twoPrintType;
    }

    public void setTwoPrintType(String twoPrintType) {
        this.twoPrintType = twoPrintType;
    }
}
