package df.jky.pda.label.permission.bean;

import java.util.List;

/**
 * Data fields the user may see.
 */
public class DataFieldBean {
    private List<String> visible;

    public List<String> getVisible() {
        return visible;
    }

    public void setVisible(List<String> visible) {
        this.visible = visible;
    }
}
