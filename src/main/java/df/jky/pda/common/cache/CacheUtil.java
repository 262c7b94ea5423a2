/*
 * Maps a cached label text, including several DisCacheKey values, to the matching string resource
 * so a stored choice can be shown in the current language.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.common.R;
import df.jky.pda.common.util.Util;

//翻译缓存翻译索引
public class CacheUtil {

    public static String getResString(String cacheText) {
        // This guard also keeps null out of the String switch, which would throw a
        // NullPointerException; null or empty input returns an empty string.
        if (TextUtils.isEmpty(cacheText)) return "";
        String resString = null;
        // Cases match the exact text only; for example, DisCacheKey.DIS_PIECE_BY_PIECE returns the
        // text of the common_piece_by_piece resource.
        switch (cacheText) {
            case "货品条码":
                resString = Util.getString(R.string.common_check_goods_by_barcode);
                break;
            case "货品编号":
                resString = Util.getString(R.string.common_check_goods_by_code);
                break;
            case "货品名称":
                resString = Util.getString(R.string.common_g_name);
                break;
            case DisCacheKey.DIS_SCAN_ONLY_ONCE: // 仅扫描一次
                resString = Util.getString(R.string.common_scan_only_once);
                break;
            case DisCacheKey.DIS_PIECE_BY_PIECE: // 逐件扫描
                resString = Util.getString(R.string.common_piece_by_piece);
                break;
            case DisCacheKey.NO_ORDER_INVENTORY_BY_NORMAL: // 普通盘点
                resString = Util.getString(R.string.common_no_order_inventory_by_normal);
                break;
            case DisCacheKey.NO_ORDER_INVENTORY_BY_MULTIPERSON: // 多人盘点
                resString = Util.getString(R.string.common_no_order_inventory_by_multiperson);
                break;
            case DisCacheKey.NO_ORDER_INVENTORY_BY_SERIAL: // 唯一码货品盘点
                resString = Util.getString(R.string.common_no_order_inventory_by_serial);
                break;
        }
        // Text that matches no case returns null rather than the input, so callers must handle
        // null.
        return resString;
    }
}
