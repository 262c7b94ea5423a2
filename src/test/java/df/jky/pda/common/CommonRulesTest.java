/*
 * Unit tests pin down the plain helpers the shared pages rely on: exact decimal arithmetic and
 * tolerant comparison of counts, four-place rounding and display of counts, conversion between
 * units through the basic unit, and which serial statuses may leave the warehouse. Each test calls
 * the static helpers directly and checks exact results, so no Android runtime or server is
 * involved.
 */
package df.jky.pda.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.sncheckout.SnStatusUtil;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The counting, unit and serial-status rules the shared pages rest on. */
public class CommonRulesTest {

    @Test
    public void countsAddUpExactlyAndCompareWithinTheirPrecision() {
        // A delta of 0 demands exact equality; plain double addition gives 0.30000000000000004 for
        // 0.1 + 0.2, so doubleAdd must round its sum to pass, and sub and mul likewise.
        assertEquals(0.3, DoubleUtil.doubleAdd(0.1, 0.2), 0);
        assertEquals(0.1, DoubleUtil.sub(1.0, 0.9), 0);
        assertEquals(0.3, DoubleUtil.mul(3, 0.1), 0);
        // The comparisons work within a tolerance: 0.1 + 0.2 counts as equal to 0.3, so neither
        // large nor small holds for it, while 2.5 against 2.4999 still differs, which keeps the
        // tolerance below 0.0001.
        assertTrue(DoubleUtil.e(0.1 + 0.2, 0.3));
        assertFalse(DoubleUtil.large(0.1 + 0.2, 0.3));
        assertFalse(DoubleUtil.small(0.3, 0.1 + 0.2));
        assertTrue(DoubleUtil.large(2.5, 2.4999));
        assertTrue(DoubleUtil.small(2.4999, 2.5));
    }

    @Test
    public void countsShowAndRoundToFourPlaces() {
        // Counts show at most four decimals: "1.23456" becomes "1.2346", the whole value 2.0 shows
        // as "2", and text that does not parse shows as "0".
        assertEquals("1.2346", CountUtil.countToStr("1.23456"));
        assertEquals("2", CountUtil.countToStr(2.0));
        assertEquals("0", CountUtil.countToStr("not a number"));
        // 1.23455 rounds up to 1.2346 at the fourth place, and countToDouble2 rounds to two
        // places, so 2.345 becomes 2.35.
        assertEquals(1.2346, CountUtil.countToDouble("1.23455"), 0);
        assertEquals(2.35, CountUtil.countToDouble2(2.345), 0);
    }

    @Test
    public void assistUnitsConvertThroughTheBasicUnit() {
        List<ReceiveGoods.UnitInfo> units = new ArrayList<>(Arrays.asList(
                new ReceiveGoods.UnitInfo("u1", "piece", BigDecimal.ONE),
                new ReceiveGoods.UnitInfo("u2", "box", BigDecimal.valueOf(12)),
                new ReceiveGoods.UnitInfo("u3", "pack", BigDecimal.valueOf(6))));
        // Box has rate 12, so 2 boxes are 24 pieces; an unknown unit gives 0, while an empty unit
        // list hands the count back unchanged.
        assertEquals(24, BarcodeUtil.assistToBasic(units, "box", 2), 0);
        assertEquals(0, BarcodeUtil.assistToBasic(units, "pallet", 2), 0);
        assertEquals(2, BarcodeUtil.assistToBasic(new ArrayList<>(), "box", 2), 0);

        AssistBarcodeConvertBean bean = new AssistBarcodeConvertBean();
        bean.setUnitList(Arrays.asList(new AssistBarcodeConvertBean.UnitListBean("piece", "1", "1", "71001"),
                new AssistBarcodeConvertBean.UnitListBean("box", "12", "0", "71001"),
                new AssistBarcodeConvertBean.UnitListBean("pack", "6", "0", "71001")));
        // The bean variant reads its rates from strings: 3 boxes at "12" are 36 pieces.
        assertEquals(36, BarcodeUtil.assistToBasic(bean, "box", 3), 0);
        // countConvert goes through the basic unit: 2 boxes are 24 pieces, which are 4 packs of 6;
        // 4 pieces are 4/12 of a box, 0.3333 at four places.
        assertEquals(4, BarcodeUtil.countConvert(bean, "box", "pack", 2), 0);
        assertEquals(0.3333, BarcodeUtil.countConvert(bean, "piece", "box", 4), 0);
    }

    @Test
    public void onlyTheLimitedStatusesMayNotLeaveTheWarehouse() {
        // The first argument lists the limited statuses, separated by commas; the status "0.0" is
        // refused against "0,3", a space after the comma still limits NOT_RECEIVED, NOT_EXIST
        // passes, and an empty list limits nothing.
        assertTrue(SnStatusUtil.snEnabledOut("0,3", SnStatusUtil.IN_STOCK));
        assertFalse(SnStatusUtil.snEnabledOut("0,3", "0.0"));
        assertFalse(SnStatusUtil.snEnabledOut("0, 3", SnStatusUtil.NOT_RECEIVED));
        assertTrue(SnStatusUtil.snEnabledOut("0,3", SnStatusUtil.NOT_EXIST));
        assertTrue(SnStatusUtil.snEnabledOut("", SnStatusUtil.OUT_STOCK));
    }

    @Test
    public void aUnitWithoutANameIsSkippedWhenConverting() {
        // The first unit has a null name; conversion passes over it instead of failing, so 24
        // pieces into boxes of 12 give 2 and 3 boxes give 36.
        AssistBarcodeConvertBean bean = new AssistBarcodeConvertBean();
        bean.setUnitList(Arrays.asList(new AssistBarcodeConvertBean.UnitListBean(null, "6", "0", "71001"),
                new AssistBarcodeConvertBean.UnitListBean("box", "12", "0", "71001")));
        assertEquals(2, BarcodeUtil.basicToAssist(bean, "box", 24), 0);
        assertEquals(36, BarcodeUtil.assistToBasic(bean, "box", 3), 0);
    }
}
