package df.jky.pda.label.permission.bean;

/**
 * A function permission the user holds, by its function code.
 */
public class FuncBean {
    private String funCode;

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }
}
