/*
 * Builds a Chinese stock-shortage prompt from shortage results, worded by promoteType: invoice,
 * multiple invoices, wave, or summary batch.
 */
package df.jky.pda.common.util;

import android.text.TextUtils;

import df.jky.pda.common.bean.LackStockResult;

import java.util.List;

/**
 * 将库存不足数据转换为提示字符串
 */

public class InventoryShortageDataToStr {
    public static final int SINGLE_INVOICE_TYPE = 1, MULTIPLE_INVOICES_TYPE = 2,
            WAVE_GOODS_TYPE = 3, SUMMARY_SHEET_GOODS_TYPE = 4;

    /**
     * The loop stops as soon as any text exists, so the prompt holds only the first result that
     * produced text. A promoteType matching no constant appends nothing, so the result is "".
     */
    public static String dataToStr(List<LackStockResult> lackStockResult, int promoteType) {
        StringBuilder sb = new StringBuilder();
        for (LackStockResult data : lackStockResult) {
            if (!TextUtils.isEmpty(sb.toString())) {
                break;
            }
            sb = appendContent(sb, data.getNo(), data.getErrMsg(), promoteType);
        }
        return sb.toString();
    }

    /**
     * Appends a prompt of the form label"no"中msg; in MULTIPLE_INVOICES_TYPE it uses no：msg and
     * adds a newline before it only when sb already holds text.
     */
    private static StringBuilder appendContent(StringBuilder sb, String no, String msg, int promoteType) {
        if (promoteType == SINGLE_INVOICE_TYPE) {
            sb.append("发货单").append("\"").append(no).append("\"").append("中").append(msg);
        } else if (promoteType == MULTIPLE_INVOICES_TYPE) {
            if (TextUtils.isEmpty(sb.toString())) {
                sb.append(no).append("：").append(msg);
            } else {
                sb.append("\n").append(no).append("：").append(msg);
            }
        } else if (promoteType == WAVE_GOODS_TYPE) {
            sb.append("波次").append("\"").append(no).append("\"").append("中").append(msg);
        } else if (promoteType == SUMMARY_SHEET_GOODS_TYPE) {
            sb.append("汇总单批次").append("\"").append(no).append("\"").append("中").append(msg);
        }
        return sb;
    }
}
