/*
 * Builds fixed choice lists of length units and weight units, ordered smallest to largest. Each
 * entry pairs a label with its Chinese name and the short symbol. Every call returns a new list,
 * so a caller can change its copy without affecting others.
 */
package df.jky.pda.common.updategoods.bean;

import java.util.ArrayList;
import java.util.List;

public class UnitData {
    /**
     * Gives cm, dm, m in that order, so index 0 is centimetres.
     */
    public static List<UnitBean> getLengthUnit() {
        List<UnitBean> list = new ArrayList<>();
        UnitBean cmUnit = new UnitBean("cm(厘米)", "cm");
        UnitBean dmUnit = new UnitBean("dm(分米)", "dm");
        UnitBean mUnit = new UnitBean("m(米)", "m");
        list.add(cmUnit);
        list.add(dmUnit);
        list.add(mUnit);
        return list;
    }

    /**
     * Gives g, kg, t in that order, so index 1 is kilograms.
     */
    public static List<UnitBean> getWeightUnit() {
        List<UnitBean> list = new ArrayList<>();
        UnitBean gUnit = new UnitBean("g(克)", "g");
        UnitBean kgUnit = new UnitBean("kg(千克)", "kg");
        UnitBean tUnit = new UnitBean("t(吨)", "t");
        list.add(gUnit);
        list.add(kgUnit);
        list.add(tUnit);
        return list;
    }
}
