/*
 * Mutable settings record of five strings: a condition id, a logistic id, and sliceChar,
 * sliceStart and sliceEnd, each read and written through plain accessors.
 */
package df.jky.pda.common.bean;

public class InOrderInterceptExceptOptionSetBean {
    private String conditionId;
    private String logisticId;
    /**
     * The three slice values are held as text; nothing here checks that start and end are numeric
     * or that start comes before end.
     */
    private String sliceChar;
    private String sliceEnd;
    private String sliceStart;

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getSliceChar() {
        return sliceChar;
    }

    public void setSliceChar(String sliceChar) {
        this.sliceChar = sliceChar;
    }

    public String getSliceEnd() {
        return sliceEnd;
    }

    public void setSliceEnd(String sliceEnd) {
        this.sliceEnd = sliceEnd;
    }

    public String getSliceStart() {
        return sliceStart;
    }

    public void setSliceStart(String sliceStart) {
        this.sliceStart = sliceStart;
    }
}
