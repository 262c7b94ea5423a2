/*
 * Lists menu entries, each pairing a permission code with an Android icon resource ID and a label
 * string resource ID, plus its own constant name as a tag code. The constructor requires every
 * non-empty code to start with the pda_ prefix and throws an Error otherwise, which stops the
 * whole enum from initializing. PDAPermissionHelper reads getMenuCode to run a menu permission
 * check through ErpPermissionManager.
 */
package df.jky.pda.label.permission.config;

import android.text.TextUtils;

import df.jky.pda.router.R;

public enum PdaMenu {

    /**
     * The prefix check reads the code only and is case-sensitive: pda_Receipt passes because its
     * first four characters are exactly pda_, even though the rest is mixed case.
     */
    PDA_RECEIPT("pda_Receipt", R.mipmap.common_ic_goods_receipt, R.string.common_receiving_goods),
    PDA_RECEIPT_SORTING("pda_receipt_sorting", R.mipmap.common_ic_goods_receipt_sorting, R.string.common_receiving_goods_sorting),
    PDA_RETURN_TO_THE_WAREHOUSE("pda_return_to_the_warehouse", R.mipmap.common_ic_return_goods_to_w, R.string.common_dis_return_goods_to_warehouse),
    PDA_QUALITY_INSPECTION("pda_quality_inspection", R.mipmap.common_ic_quality_check, R.string.common_dis_quality_check),
    PDA_SHELF("pda_Shelf", R.mipmap.common_ic_the_shelves, R.string.common_shelves),
    PDA_BULK_SORTING("pda_bulk_sorting", R.mipmap.common_ic_bulk_sorting, R.string.common_dis_bulk_sorting),
    PDA_GOODS_WEIGHING("pda_goods_weighing", R.mipmap.common_ic_weigh_goods, R.string.common_goods_goods_weight),
    PDA_PICKING_AND_RETURNING("pda_picking_and_returning", R.mipmap.common_ic_return_goods, R.string.common_dis_return_goods),
    PDA_ARRIVAL_REGISTRATION("pda_arrival_registration", R.mipmap.common_ic_arrival_registration, R.string.common_arrival_registration),
    /**
     * Constant names need not start with PDA_; only the code string is checked, and
     * pda_replenishment_and_storage passes.
     */
    DIS_REPLENISHMENT_AND_STORAGE("pda_replenishment_and_storage", R.mipmap.common_ic_replenishment_and_storage,
            R.string.common_replenishment_and_storage),
    PDA_RECEIPT_AND_BOXING("pda_receipt_and_boxing", R.mipmap.common_ic_goods_receipt_boxing, R.string.common_receive_and_boxing),
    PDA_WAVE_DISTRIBUTION("pda_wave_distribution", R.mipmap.common_ic_wave_pick, R.string.common_dis_wave_pick),
    PDA_WAVE_TASK("pda_wave_task", R.mipmap.common_ic_wave_task, R.string.router_dis_wave_pick_task),
    PDA_PICK_BY_ORDER("pda_pick_by_order", R.mipmap.common_ic_single_pick, R.string.common_dis_picking_by_order),
    PDA_SECONDARY_SORTING("pda_secondary_sorting", R.mipmap.common_ic_two_pick, R.string.common_dis_two_sorting),
    PDA_COOPERATION_SORTING("pda_cooperation_sorting", R.mipmap.common_cooperation_sorting, R.string.common_dis_sorting_task),
    PDA_OUTBOUND_INSPECTION("pda_outbound_inspection", R.mipmap.common_ic_out_of_stock_inspection, R.string.common_goods_out_store_check),
    PDA_MULTIPLE_INSPECTION("pda_multiple_inspection", R.mipmap.common_ic_multiple_inspection, R.string.router_multiple_inspection_title),
    PDA_BATCH_INSPECTION("pda_batch_inspection", R.mipmap.common_ic_wave_check, R.string.common_goods_wave_checkout_list),
    PDA_FIND_GOODS_BY_GOODS("pda_find_goods_by_goods", R.mipmap.common_ic_order_for_goods, R.string.common_order_for_goods),
    PDA_PACKAGE_REGISTRATION("pda_package_registration", R.mipmap.common_ic_package_reg, R.string.common_dis_package_register),
    PDA_WEIGHING_REGISTRATION("pda_weighing_registration", R.mipmap.common_ic_weighing_registration, R.string.common_dis_weigh_register),
    PDA_ADD_WAVE("pda_add_wave", R.mipmap.common_ic_build_wave, R.string.common_dis_build_wave),
    PDA_VIEW_INVOICE("pda_view_invoice", R.mipmap.common_ic_check_out_the_invoice, R.string.common_goods_post_order_check),
    PDA_FREEZE_MARK("pda_freeze_mark", R.mipmap.common_ic_freeze_mark, R.string.common_freeze_mark),
    PDA_VIEW_GOODS("pda_view_goods", R.mipmap.common_ic_query_goods_blue, R.string.common_goods_goods),
    PDA_QCCUPANCY("pda_qccupancy", R.mipmap.common_ic_occupy_position, R.string.common_cargo_occupancy),
    PDA_REPLENISHMENT("pda_replenishment", R.mipmap.common_ic_repair_goods, R.string.common_replenishment),
    /**
     * The code pda_replenishment_menu does not follow the constant name;
     * canReplenishmentRegistration in PDAPermissionHelper checks exactly this code.
     */
    PDA_REPLENISHMENT_REGISTRATION("pda_replenishment_menu", R.mipmap.common_ic_repair_register, R.string.common_replenishment_registration),
    PDA_INVENTORY("pda_inventory", R.mipmap.common_ic_inventory, R.string.common_inventory),
    PDA_PERFORMANCE_REGISTRATION("pda_performance_registration", R.mipmap.common_ic_achievements, R.string.common_performance_registration),
    PDA_STOCK_MOVEMENT("pda_stock_movement", R.mipmap.common_ic_transfer_library, R.string.common_inventory_movement),
    PDA_OUT_OF_WAREHOUSE("pda_out_of_warehouse", R.mipmap.common_ic_out_of_warehouse, R.string.common_out_of_warehouse),
    PDA_INTVENTORY_TASK("pda_intventory_task", R.mipmap.common_ic_inventory_task, R.string.common_inventory_task),
    PDA_STOCK_ALLOCATE("pda_stock_allocate", R.mipmap.common_ic_fast_allocate, R.string.common_stock_allocate),
    PDA_SUMMARY_SHEET("pda_summary_sheet_pick", R.mipmap.common_ic_summary_sheet, R.string.common_dis_summary_sheet),
    PDA_COMBINE_PICK("pda_combine_pick", R.mipmap.common_ic_combine_pick, R.string.common_dis_combine_pick),
    PDA_RETURN_REGISTRATION("pda_return_registration", R.mipmap.common_ic_return_registration, R.string.common_dis_return_registr),
    PDA_BOXING("pda_boxing", R.mipmap.common_icon_boxing, R.string.common_boxing),
    PDA_SPLIT_PACK("pda_split_pack", R.mipmap.common_split_pack, R.string.common_split_pack),
    PDA_QC_REGISTER("pda_qc_register", R.mipmap.common_icon_qc_reg, R.string.common_qc_register),
    PDA_MATERIAL_QC_REGISTER("pda_material_qc_register", R.mipmap.common_icon_mrp_qc, R.string.common_material_qc_register),
    DIS_PICK_AND_SEND("pda_pick_and_send", R.mipmap.common_pick_and_send, R.string.common_pick_and_send),
    DIS_PACK_RE_WEIGH("pda_pack_re_weigh", R.mipmap.common_ic_pack_reweight, R.string.common_packe_re_weigh),
    PDA_UNBOXING("pda_unboxing", R.mipmap.common_ic_unboxing, R.string.common_unpacking),
    WORKING_IN_WAREHOUSE("pda_working_in_warehouse", R.mipmap.common_ic_working_in_warehouse, R.string.common_working_in_warehouse),
    /**
     * Reuses the icon resource of PDA_OUTBOUND_INSPECTION; icons and labels are not required to be
     * unique across entries.
     */
    PDA_CONFIRM_OUT("pda_confirm_out", R.mipmap.common_ic_out_of_stock_inspection, R.string.common_out_confirm),
    PDA_DELIVERY_SUPPLEMENTARY_INSPECTION("pda_delivery_supplementary_inspection", R.mipmap.common_ic_delivery_supplementary_inspection,
            R.string.common_delivery_supplementary_inspection),

    PDA_GOODS_PICK_AND_SEND("pda_goods_pick_and_send", R.mipmap.common_ic_goods_pick_send,
            R.string.common_goods_pick_send),

    PDA_WAITING_FOR_DISTRIBUTION("pda_waiting_for_distribution", R.mipmap.common_ic_waiting_for_distribution,
            R.string.common_waiting_for_distribution),
    ;

    /**
     * A compile-time constant, so it is inlined and already usable while the constants above are
     * being constructed, unlike a non-constant static field, which would still be null during enum
     * constructor runs.
     */
    public static final String PDA_MENU_CODE_PREFIX = "pda_";

    private final String menuCode;
    private final int iconRes;
    /**
     * Holds the constant's own identifier, for example PDA_SHELF, not its permission code
     * pda_Shelf.
     */
    private final String tagCode;
    private final int labelRes;

    PdaMenu(String menuCode, int iconRes, int labelRes) {
        this.menuCode = menuCode;
        // A null or empty code skips the check. Any other code that fails it throws this Error out
        // of the enum's static initialization on first use, and later uses of PdaMenu then fail
        // with NoClassDefFoundError.
        if (!TextUtils.isEmpty(menuCode) && !menuCode.startsWith(PDA_MENU_CODE_PREFIX)) {
            // With prefix pda_, a code such as pda_Shelf passes, while one starting PDA_ would
            // fail because startsWith compares characters case-sensitively.
            throw new Error(String.format("PDA权限控制码 menuCode必须以%s开头", PDA_MENU_CODE_PREFIX));
        }
        this.iconRes = iconRes;
        // name() is already set here because the Enum base constructor runs first, so the tag
        // always equals the constant identifier.
        this.tagCode = name();
        this.labelRes = labelRes;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTagCode() {
        return tagCode;
    }

    public int getLabelRes() {
        return labelRes;
    }
}
