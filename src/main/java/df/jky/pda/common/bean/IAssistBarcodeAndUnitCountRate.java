/*
 * Implementers expose their unit list as ReceiveGoods.UnitInfo entries.
 */
package df.jky.pda.common.bean;

import java.util.List;

public interface IAssistBarcodeAndUnitCountRate {
    public List<ReceiveGoods.UnitInfo> getUnitList();
}
