/*
 * Lists every user action the app records, each with a module code, module name, event code and
 * event name in that constructor order. Most module codes come from the PdaMenu entries for the
 * matching menu, while the print, RFID, purchase receiving and installer download entries use
 * literal codes. UserEventManager reads the four values through the getters to build the beans it
 * uploads.
 */
package df.jky.pda.common.userevent;

import df.jky.pda.label.permission.config.PdaMenu;

/**
 * 当前APP中所有需要记录用户事件行为枚举
 */
public enum UserAction {
    /**
     * Several constants share one module code, for example the three wave distribution entries, so
     * only the event code tells them apart.
     */
    QUICK_REPLENISHMENT_INVENTORY(PdaMenu.PDA_REPLENISHMENT_REGISTRATION.getMenuCode(), "补货登记",
            "QuickReplenishmentInventory", "补货开单盘点"),
    WAVE_PICK_SET_SHOW_HISTORY(PdaMenu.PDA_WAVE_DISTRIBUTION.getMenuCode(), "波次配货",
            "wavePickSetShowHistory", "展示拣货记录"),
    WAVE_PICK_MARK_OUT_AND_MOVE_TO_SINGLE_PICK(PdaMenu.PDA_WAVE_DISTRIBUTION.getMenuCode(), "波次配货",
            "wavePickMarkOutAndMoveToSinglePick", "波次配货标记缺货并提出至按单配货功能"),
    ENTER_COMBINE_RETURN_GOODS_TO_WAREHOUSE(PdaMenu.PDA_RETURN_TO_THE_WAREHOUSE.getMenuCode(), "退货入库",
            "enterCombineReturnGoods", "进入原单汇总退货功能"),
    REPAIR_OPEN_AUTO_COMPLETE_SET(PdaMenu.PDA_REPLENISHMENT.getMenuCode(), "补货",
            "repairOpenAutoCompleteSet", "补货单自动完成的设置"),
    WAVE_PICK_SHOW_GOODS_LAYOUT(PdaMenu.PDA_WAVE_DISTRIBUTION.getMenuCode(), "波次配货",
            "wavePickShowGoodsLayout", "波次的货品货位分布图"),
    REPLENISHMENT_MERGE(PdaMenu.PDA_REPLENISHMENT.getMenuCode(), "补货",
            "ReplenishmentMerge", "合并补货单"),
    REPLENISH_ONE_KEY_SHELF(PdaMenu.PDA_REPLENISHMENT.getMenuCode(), "补货",
            "ReplenishOneKeyShelf", "补货一键上架"),
    /**
     * Shelving actions use the PDA_SHELF menu code, the same code used by
     * PDA_SHELF_BY_FREE_CONFIRM.
     */
    PDA_SHELF_SET_SOURCE_POSITION(PdaMenu.PDA_SHELF.getMenuCode(), "上架", "pdaShelfSetSourcePosition", "固定来源货位"),
    RETURN_GOODS_BY_SUMMARY(PdaMenu.PDA_PICKING_AND_RETURNING.getMenuCode(), "拣货归还",
            "ReturnGoodsBySummary", "发货单汇总归还功能"),
    /**
     * The precise and imprecise outbound entries share the PDA_OUT_OF_WAREHOUSE menu code and
     * differ only in module name and event code.
     */
    POSITION_PDA_ENTER_OUT_OF_WAREHOUSE(PdaMenu.PDA_OUT_OF_WAREHOUSE.getMenuCode(), "精准快速出库",
            "pdaEnterOutOfPositionWarehouse", "进入精准快速出库"),
    IMPRECESS_PDA_ENTER_OUT_OF_WAREHOUSE(PdaMenu.PDA_OUT_OF_WAREHOUSE.getMenuCode(), "非精准快速出库",
            "pdaEnterOutOfImprecessWarehouse", "进入非精准快速出库"),
    /**
     * As with outbound, the two allocation entries share PDA_STOCK_ALLOCATE and are told apart by
     * their event codes.
     */
    POSITION_PDA_ENTER_STOCK_ALLOCATE(PdaMenu.PDA_STOCK_ALLOCATE.getMenuCode(), "精准快速调拨",
            "pdaEnterPositionStockAllocate", "进入精准调拨页面"),
    IMPRECESS_PDA_ENTER_STOCK_ALLOCATE(PdaMenu.PDA_STOCK_ALLOCATE.getMenuCode(), "非精准快速调拨",
            "pdaEnterImprecessStockAllocate", "进入非精准调拨页面"),
    PDA_SHELF_BY_FREE_CONFIRM(PdaMenu.PDA_SHELF.getMenuCode(), "上架", "pdaShelfByFreeConfirm", "自由上架时弹出二次确认框"),
    /**
     * From here on, module codes are fixed strings rather than values from a PdaMenu entry.
     */
    PRINT_BY_TM("pda_print_by_tm", "TM打印", "pdaPrintByTm", "PDA通过TM打印"),
    PRINT_BY_BL("pda_print_logistics_by_bl", "蓝牙打印物流单", "pdaPrintLogisticsByBl", "PDA通过蓝牙打印物流单"),
    ENTER_RFID_PAGE("pda_enter_rfid_page", "rfid扫描页面", "pdaEnterRfidPage", "进入rfid扫描页面"),
    RECEIVE_GOODS_BY_PURCHASE("receive_goods_by_purchase", "采购到货", "receiveGoodsByPurchase", "进入采购到货页面"),
    /**
     * For the three installer download entries, the module name and event name are the same text.
     */
    OSS_DOWNLOAD_JKY_APK("oss_download_jky_apk","下载ossPDA安装文件" , "ossDownloadJkyApk","下载ossPDA安装文件"),
    OSS_DOWNLOAD_HK_APK("oss_download_hk_apk","下载ossHK安装文件" , "ossDownloadHkApk","下载ossHK安装文件"),
    OSS_DOWNLOAD_TTS_APK("oss_download_tts_apk","下载ossTTs安装文件" , "ossDownloadTtsApk","下载ossTTs安装文件");

    private final String moduleCode;//模块代码
    private final String moduleName;//模块名称
    private final String eventCode;//事件代码
    private final String eventName;//事件名称

    /**
     * Argument order matters: callers read the values back through the getters and pass them on in
     * this same order to UserActionBean.
     */
    UserAction(final String moduleCode, final String moduleName, final String eventCode, final String eventName) {
        this.moduleCode = moduleCode;
        this.moduleName = moduleName;
        this.eventCode = eventCode;
        this.eventName = eventName;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getEventName() {
        return eventName;
    }
}
