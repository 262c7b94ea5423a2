package df.jky.pda.bean;

/**
 * An entry of the main screen's drawer menu: its text, icon and the tag its click is told by.
 */
public class DrawerMenuBean {
    private final String name;
    private final int icon;
    private final String tag;

    public DrawerMenuBean(String name, int icon, String tag) {
        this.name = name;
        this.icon = icon;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }
}
