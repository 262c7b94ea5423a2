/*
 * Maps fixed Chinese setting labels to text from the app's string resources through
 * Util.getString, one case per label. The method keeps no state and reads the resource again on
 * every call.
 */
package jky.df.pda.goodslocation.util;

import android.text.TextUtils;

import df.jky.pda.common.util.Util;

import jky.df.pda.goodslocation.R;

public class CacheUtil {
    public static String getResString(String key) {
        if (TextUtils.isEmpty(key)) return "";
        // The String switch compares with equals, so a key must match a label exactly; extra
        // spaces or any other difference fall through to the null return.
        switch (key) {
            case "手动打印":
                return Util.getString(R.string.common_hand_print);
            case "自动打印":
                return Util.getString(R.string.common_auto_print);
            case "吊牌标签":
                return Util.getString(R.string.common_tag_label);
            case "仅物流单":
                return Util.getString(R.string.location_print_by_logstic);
            case "仅发货单":
                return Util.getString(R.string.location_print_by_post);
            case "查看发货单":
                return Util.getString(R.string.common_goods_post_order_check);
            case "物流单与发货单":
                return Util.getString(R.string.location_print_by_logsticorpost);
            case "打印全部":
                return Util.getString(R.string.location_print_label_all);
            case "仅条码与网店规格编码不一致":
                return Util.getString(R.string.location_print_label_part);
            case "记住上次选择":
                return Util.getString(R.string.location_remember_the_choice);
            // This label and the next one resolve to the same resource, location_start_check_out.
            case "定位单据":
                return Util.getString(R.string.location_start_check_out);
            case "开始验货":
                return Util.getString(R.string.location_start_check_out);
            // These two labels differ by one character and map to different resources, one from
            // the common set and one from the location set.
            case "手工录入":
                return Util.getString(R.string.common_hand_in);
            case "手工输入":
                return Util.getString(R.string.location_input_by_handin);
            case "自动生成":
                return Util.getString(R.string.common_batch_autogeneration);
            case "扫码打印":
                return Util.getString(R.string.common_scan_print);
            case "验货完成":
                return Util.getString(R.string.location_check_out_success);
            case "拆包完成":
                return Util.getString(R.string.location_split_pack_success);
            case "引用预估重量":
                return Util.getString(R.string.location_quote_estimated_weight);
            case "固定重量":
                return Util.getString(R.string.location_fixed_weight);
            case "自动称重":
                return Util.getString(R.string.location_automatic_weighing);
            case "手工选择":
                return Util.getString(R.string.location_manual_selection);
            case "包材仅推荐不登记":
                return Util.getString(R.string.location_packaging_materials_not_registered);
            case "引用推荐包材登记":
                return Util.getString(R.string.location_packaging_materials_registered);
            case "自定义":
                return Util.getString(R.string.location_customize_tag);
            case "货品英文名称":
                return Util.getString(R.string.location_goods_english_name);
            case "货品别名":
                return Util.getString(R.string.location_goods_alias);
            case "货品数量":
                return Util.getString(R.string.location_number_of_goods_tag);
            case "货品名称":
                return Util.getString(R.string.common_g_name);
            case "货品编号":
                return Util.getString(R.string.common_check_goods_by_code);
            case "货品条码":
                return Util.getString(R.string.common_check_goods_by_barcode);
        }
        // Reached for any non-empty key without a case, so unknown labels give null, unlike the
        // empty string returned for a null or empty key.
        return null;
    }
}
