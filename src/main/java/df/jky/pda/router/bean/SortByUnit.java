/*
 * Sorts ErpSkuUnitInfo entries in ascending order of count rate, using that value's own compareTo.
 */
package df.jky.pda.router.bean;

import java.util.Comparator;

/**
 * desc : 根据比率排序
 */
public class SortByUnit implements Comparator<ErpSkuUnitInfo> {
    @Override
    public int compare(ErpSkuUnitInfo a, ErpSkuUnitInfo b) {
        return a.getCountRate().compareTo(b.getCountRate());
    }
}
