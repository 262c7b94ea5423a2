/*
 * Generic name and value pair implementing IItemName, where getName returns the stored name and
 * the value can be of any type the caller chooses.
 */
package df.jky.pda.common.bean;

public class PopupMenu<T> implements IItemName {
    private String name;
    private T value;

    public PopupMenu() {
    }

    public PopupMenu(String name, T value) {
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

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
