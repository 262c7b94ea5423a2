package jky.df.pda.goodslocation.movestock.bean;

import df.jky.pda.common.bean.IItemName;

/**
 * An entry of the move-stock page menu: its shown name and the mode value it stands for.
 */
public class MoveStockMenuBean implements IItemName {
    private final String name;
    private final int value;

    public MoveStockMenuBean(String name, int value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
