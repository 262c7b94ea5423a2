package df.jky.pda.common.bean;

public class PopupMenu implements IItemName {
    private String name;
    private Object value;

    public PopupMenu() {
    }

    public PopupMenu(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
