/*
 * Turns fixed setting labels stored as plain text, mostly Chinese phrases plus the codes byGoods
 * and byPosition, into strings from the app's resources, so the screen shows text in the current
 * locale. Matching goes through a string switch, so it is exact and case-sensitive. Each
 * recognised label maps to one resource id, which is read through Util.getString. Null, empty or
 * unknown input falls through to an empty string. WavePickTaskCache uses this to fill the display
 * name of its default pick mode.
 */
package com.example.distribution.cache;

import android.text.TextUtils;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.Util;

public class CacheResUtil {
    /**
     * Converts one stored label to display text, returning "" for anything not listed.
     */
    public static String getResString(String text) {
        // The emptiness check also guards against null, since a switch on a null String throws
        // NullPointerException.
        if (!TextUtils.isEmpty(text)) {
            // Cases compare with String.equals, so a label must match character for character,
            // including the parentheses in the last two cases; for example, "自动打印 " with a
            // trailing space returns "".
            switch (text) {
                case "一单一次":
                    return Util.getString(R.string.dis_a_single_time);
                case "所有波次":
                    return Util.getString(R.string.dis_all_wave);
                case "定位波次":
                    return Util.getString(R.string.dis_location_wave_number);
                case "开始拣货":
                    return Util.getString(R.string.common_start_picking);
                case "开始验货":
                    return Util.getString(R.string.dis_start_check);
                case "开始分拣":
                    return Util.getString(R.string.dis_start_sorting);
                case "拣货完成":
                    return Util.getString(R.string.common_picking_up);
                case "验货完成":
                    return Util.getString(R.string.dis_inspection_completed);
                case "分拣完成":
                    return Util.getString(R.string.dis_sorting_completed);
                case "扫描单货品录入":
                    return Util.getString(R.string.dis_achievements_by_scan_goods);
                case "扫描货品录入数量":
                    return Util.getString(R.string.dis_achievements_by_input_goods_count);
                case "文字分布":
                    return Util.getString(R.string.dis_text_distribution);
                case "窗格分布":
                    return Util.getString(R.string.dis_pane_distribution);
                case "窗格显示":
                    return Util.getString(R.string.dis_pane_display);
                case "仅扫描一次":
                    return Util.getString(R.string.dis_scan_only_once);
                case "仅一单多品波次":
                    return Util.getString(R.string.dis_one_single_product);
                case "仅一单一品波次":
                    return Util.getString(R.string.dis_only_a_single_product);
                case "自动打印":
                    return Util.getString(R.string.dis_automatic_printing);
                case "自动跳转":
                    return Util.getString(R.string.dis_automatic_skip);
                case "扫描货位跳转":
                    return Util.getString(R.string.dis_scanning_cargo_position_jump);
                case "扫码打印":
                    return Util.getString(R.string.dis_sweep_code_printing);
                case "按栏确认":
                    return Util.getString(R.string.dis_confirm_by_column);
                case "按货确认":
                    return Util.getString(R.string.dis_confirm_by_goods);
                case "匹配发货单货品":
                    return Util.getString(R.string.dis_match_invoice);
                case "匹配即采即发货品":
                    return Util.getString(R.string.dis_match_goods);
                case "仅物流单":
                    return Util.getString(R.string.dis_logistics_only);
                case "仅发货单":
                    return Util.getString(R.string.dis_shipping_order_only);
                case "物流单与发货单":
                    return Util.getString(R.string.dis_logistics_or_shipping_order);
                case "逐单扫描":
                    return Util.getString(R.string.dis_single_scan);
                case "逐件扫描":
                    return Util.getString(R.string.dis_piece_by_piece);
                case "边拣边分":
                    return Util.getString(R.string.dis_side_picking);
                case "先拣后分":
                    return Util.getString(R.string.dis_first_pick_up_later);
                case "批量分拣":
                    return Util.getString(R.string.dis_batch_sorting);
                case "按单归还":
                    return Util.getString(R.string.dis_return_on_order);
                case "按货归还":
                    return Util.getString(R.string.dis_return_on_delivery);
                // The label is matched literally, X included; no position number is substituted
                // here.
                case "X号位":
                    return Util.getString(R.string.dis_position_x);
                // byGoods and byPosition are pick-mode codes rather than phrases.
                // WavePickTaskCache stores byPosition as its default mode and asks here for its
                // text.
                case "byGoods":
                    return Util.getString(R.string.dis_single_pick_by_goods);
                case "byPosition":
                    return Util.getString(R.string.dis_single_pick_by_position);
                case "汇总单(先拣后分)":
                    return Util.getString(R.string.dis_summary_sheet_pick_first);
                case "汇总单(边拣边分)":
                    return Util.getString(R.string.dis_summary_sheet_pick_and_dividet);

            }
        }
        // Reached for null, empty or unlisted labels, so this path gives an empty string and never
        // null.
        return "";
    }
}
