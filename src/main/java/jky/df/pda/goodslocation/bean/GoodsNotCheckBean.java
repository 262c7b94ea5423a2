package jky.df.pda.goodslocation.bean;

/**
 * A goods kind that may skip checking: its id, name and value.
 */
public class GoodsNotCheckBean {
    private final String id;
    private final String name;
    private final String value;

    public GoodsNotCheckBean(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
