/*
 * Maps each function permission code to a router path. Several pairs of constants share one
 * function code and differ only in path prefix, one under /goods or /dis and one under /sv, so a
 * function code does not identify a single constant.
 */
package df.jky.pda.label.permission.config;

public enum PdaFunc {
    /**
     * PDA_GOODS_INSTORAGE_ORDERS and its _SV twin both return pda_goods_instorage_orders from
     * getFuncCode, so a reverse lookup by code would match both and needs the route to tell them
     * apart.
     */
    PDA_GOODS_INSTORAGE_ORDERS("pda_goods_instorage_orders", "/goods/instorage_orders"),
    PDA_GOODS_INSTORAGE_ORDERS_SV("pda_goods_instorage_orders", "/sv/instorage_orders"),
    PDA_GOODS_RECEIVEGOODS_WITHOUTORDER("pda_goods_receivegoods_withoutorder", "/goods/receivegoods_withoutorder"),
    PDA_GOODS_RECEIVEGOODS_WITHOUTORDER_SV("pda_goods_receivegoods_withoutorder", "/sv/receivegoods_withoutorder"),
    PDA_GOODS_RECEIVEGOODS_BY_PURCHASE("pda_goods_receivegoods_by_purchase", "/goods/receivegoods_by_purchase"),
    PDA_GOODS_RECEIVEGOODS_BY_PURCHASE_SV("pda_goods_receivegoods_by_purchase", "/sv/receivegoods_by_purchase"),
    PDA_GOODS_Consolidated_receipt("pda_goods_consolidated_receipt", "/goods/consolidated_receipt"),
    PDA_GOODS_Consolidated_receipt_SV("pda_goods_consolidated_receipt", "/sv/consolidated_receipt"),
    PDA_DIS_SHELF_BY_ORDER("pda_dis_shelf_by_order", "/dis/shelf_by_order"),
    PDA_GOODS_SHELVES("pda_goods_shelves", "/goods/shelves"),
    PDA_GOODS_RECOMMEND_SHELVES("pda_goods_recommend_shelves", "/goods/recommendshelves"),
    PDA_DIS_SHELF_BY_TASK("pda_dis_shelf_by_task", "/dis/shelf_by_task"),
    /**
     * The constant name and its code differ: it carries pda_replenishment_registration, which is
     * not the code of the replenishment registration menu in PdaMenu (pda_replenishment_menu).
     */
    PDA_REPAIR_REGISTER("pda_replenishment_registration", "/dis/repairRegister"),
    PDA_REPLENISHMENT_BILLING("pda_replenishment_billing", "/dis/replenishmentBilling"),
    PDA_DIS_INVENTORY("pda_dis_inventory", "/dis/inventory"),
    PDA_DIS_INVENTORY_SV("pda_dis_inventory", "/sv/inventory"),
    PDA_DIS_NOLIST_INVENTORY("pda_dis_nolist_inventory", "/dis/noListInventory"),
    PDA_DIS_NOLIST_INVENTORY_SV("pda_dis_nolist_inventory", "/sv/noListInventory"),
    PDA_WAVE_PICK_LIST("pda_wave_pick_list", "/dis/wavePick"),
    PDA_WAVE_PICK_SEARCH("pda_wave_pick_search", "/dis/search/wavePick"),
    ;

    private final String funcCode;
    private final String router;

    PdaFunc(String funcCode, String router) {
        this.funcCode = funcCode;
        this.router = router;
    }

    public String getFuncCode() {
        return funcCode;
    }

    public String getRouter() {
        return router;
    }
}
