package df.jky.pda.router.bean;

/**
 * A data holder for a single assist-unit display string.
 */
public class AssistUnitBean {
    private String unitAssistShow;

    public String getUnitAssistShow() {
        return unitAssistShow;
    }

    public void setUnitAssistShow(String unitAssistShow) {
        this.unitAssistShow = unitAssistShow;
    }
}
