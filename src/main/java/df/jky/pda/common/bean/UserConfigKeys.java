/*
 * Maps each switch in a user configuration to the exact key string that getCfgKey hands back, so
 * callers never spell the raw string themselves. Each constant stores one literal in its final
 * field and nothing else. The constants fall into families: barcode and serial-number checks,
 * quantity allowances, refusing serials that are not in storage, repeat-scan control, barcode
 * slicing, pick carts and relay, auto sign-out, and password verification. Most families are a
 * main switch followed by keys that narrow it by owner, warehouse, type or scene. The enum itself
 * holds no values and does no lookup.
 */
package df.jky.pda.common.bean;

public enum UserConfigKeys {
    /**
     * The constant name and its key string do not always match in wording; here the key is
     * "cfg_receive_amount_check". When tracing a setting, search by the string that getCfgKey
     * returns, not by the constant name.
     */
    KEY_ORDER_RETURN_HIDE_NUM("cfg_receive_amount_check"),
    KEY_WEIGHT_CHECK("cfg_weight_check"),
    /**
     * This is the main barcode-judge switch. The next two keys carry "by_owner_id" and
     * "by_warehouse_id" in their strings, which narrows the same check by owner and by warehouse.
     */
    KEY_CFG_JUDGE_BARCODE("Cfg_Judge_Barcode"),
    KEY_CFG_JUDGE_BARCODE_OWNER("judge_barcode_by_owner_id"),
    KEY_CFG_JUDGE_BARCODE_WAREHOUSE("judge_barcode_by_warehouse_id"),
    CFG_JUDGE_BARCODE_EXCEPTWITHOPTION("Cfg_Judge_Barcode_ExceptWithOption"),//条码判断按场景 例外扫描条码项
    CFG_JUDGE_BARCODE_EXCEPT_CONDITIONS("Cfg_Judge_Barcode_Except_Conditions"),//条码判断按场景 例外扫描条件
    KEY_CFG_JUDGE_BARCODE_TYPE("Cfg_Judge_Barcode_Type"),//条码判断方式
    /**
     * The serial-number check has a main switch and an operate-type key in the Cfg_ style. Its
     * owner, warehouse and in-type keys use a camel-case "stockInSerialCheck" style instead, so
     * their strings follow a different pattern.
     */
    KEY_CFG_JUDGE_SN("Cfg_Judge_Serial_No"),
    KEY_CFG_JUDGE_SN_OPERATE_TYPE("Cfg_Judge_Serial_No_Type"),//序列号判断_生效操作场景
    KEY_CFG_JUDGE_SN_OWNER("stockInSerialCheckOwnerList"),
    KEY_CFG_JUDGE_SN_WAREHOUSE("stockInSerialCheckWarehouseList"),
    KEY_CFG_JUDGE_SN_IN_TYPE("stockInSerialCheckInType"),
    CFG_STOCK_CHECK("cfg_stock_check"),//是否盲点
    KEY_CFG_JUDGE_COUNT_TYPE("Cfg_StockProc_StockOut_Count_Detect"),//出库时商品校验方式
    /**
     * The stock-in quantity keys here mirror the return keys that begin two lines below. Both sets
     * use the suffixes bNumVLD, NumVLDFixed, NumVLDPercent and NumVLDType, with "StockIn" or
     * "Return" in between. Keep the two sets paired when adding another suffix.
     */
    KEY_CFG_COUNT_JUDGE("Cfg_StockProc_StockIn_bNumVLD"),
    KEY_CFG_ALLOW_MORE_COUNT("Cfg_StockProc_StockIn_NumVLDFixed"),
    KEY_CFG_ALLOW_MORE_PERSENT("Cfg_StockProc_StockIn_NumVLDPercent"),
    KEY_CFG_ALLOW_MORE_TYPE("Cfg_StockProc_StockIn_NumVLDType"),
    KEY_CFG_RETURN_COUNT_JUDGE("Cfg_StockProc_Return_bNumVLD"),
    KEY_CFG_RETURN_ALLOW_MORE_COUNT("Cfg_StockProc_Return_NumVLDFixed"),
    KEY_CFG_RETURN_ALLOW_MORE_PERSENT("Cfg_StockProc_Return_NumVLDPercent"),
    KEY_CFG_RETURN_ALLOW_MORE_TYPE("Cfg_StockProc_Return_NumVLDType"),
    /**
     * The strings in this family all share the prefix "Cfg_Refuse_Not_Storage_Sn_Stock". The base
     * key is followed by owner, warehouse, out-type, shop and logistic scopes, and the last one
     * ends in "StockStatus".
     */
    KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT(
            "Cfg_Refuse_Not_Storage_Sn_Stockout"),
    KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OWNER(
            "Cfg_Refuse_Not_Storage_Sn_StockoutOwner"),
    KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE(
            "Cfg_Refuse_Not_Storage_Sn_StockoutWare"),
    KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTTYPE(
            "Cfg_Refuse_Not_Storage_Sn_StockoutOutType"),
    KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTSHOP(
            "Cfg_Refuse_Not_Storage_Sn_StockoutShop"),
    KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTLOGISTIC(
            "Cfg_Refuse_Not_Storage_Sn_StockoutLogistic"),
    KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE(
            "Cfg_Refuse_Not_Storage_Sn_StockStatus"),
    KEY_CFG_WAVE_PICK_CART_ENABLE("cfg_wave_pick_cart_enable"),//拣货时是否绑定拣货车开关
    KEY_CFG_BIND_PICK_CART("cfg_wave_pick_cart"),//绑定拣货车场景
    KEY_CFG_BIND_PICK_CART_WAVE_TASK("cfg_cart_timming"),//绑定拣货车时机   拣货开始&波次搜索列表，拣货开始&波次详情页
    KEY_CFG_ENABLE_RECEIVE_WITHOUTORDER("enable_no_bill_receive"), //是否启用无单收货功能
    KEY_CFG_LIMIT_RECEIVE_WITHOUTORDER_BY_TYPE("enable_no_bill_receiveType"),//无单入库场景

    KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE("pda_mainBarcode_match_enable"),//条码匹配自动开关
    KEY_PDA_MAINBARCODE_MATCH("pda_mainBarcode_match"),//自动识别场景设置
    /**
     * Three repeat-scan families follow the same switch, type and password pattern: StockOut,
     * StockOut_ORDER and Summary_ORDER. In the Summary strings even the type and password keys
     * keep the "bRepeatVLD" stem, e.g. "Cfg_StockProc_Summary_ORDER_bRepeatVLDPwd".
     */
    STOCKOUT_B_REPEAT_VLD("Cfg_StockProc_StockOut_bRepeatVLD"),//单次扫描出库管控;
    STOCKOUT_REPEAT_VLD_TYPE("Cfg_StockProc_StockOut_RepeatVLDType"),//单次扫描出库管控校验方式;
    STOCKOUT_REPEAT_VLD_PWD("Cfg_StockProc_StockOut_RepeatVLDPwd"),//出库管控密码;
    CFG_STOCKPROC_STOCKOUT_ORDER_BREPEATVLD("Cfg_StockProc_StockOut_ORDER_bRepeatVLD"),//单版多扫出库管控;
    CFG_STOCKPROC_STOCKOUT_ORDER_REPEATVLDTYPE("Cfg_StockProc_StockOut_ORDER_RepeatVLDType"),//单版多扫出库管控校验方式;
    CFG_STOCKPROC_STOCKOUT_ORDER_REPEATVLDPWD("Cfg_StockProc_StockOut_ORDER_RepeatVLDPwd"),//单版多扫出库管控对应密码;
    //单证多扫出库管控;
    CFG_STOCKPROC_STOCKOUT_SUMMARY_ORDER_BREPEATVLD("Cfg_StockProc_Summary_ORDER_bRepeatVLD"),
    //单证多扫出库管控校验方式;
    CFG_STOCKPROC_STOCKOUT_SUMMARY_ORDER_REPEATVLDTYPE("Cfg_StockProc_Summary_ORDER_bRepeatVLDType"),
    //单证多扫出库管控校验密码;
    CFG_STOCKPROC_STOCKOUT_SUMMARY_ORDER_REPEATVLDPWD("Cfg_StockProc_Summary_ORDER_bRepeatVLDPwd"),

    IS_BOX_ENABLE("is_box_enable"),//箱管理开启;

    /**
     * Barcode slicing has a switch, a slice-by factor, a slice character, and start and end
     * positions. All five share the "Cfg_StockProc_OrderGood_" prefix.
     */
    CFG_STOCKPROC_ORDERGOOD_BBARCODESLICE("Cfg_StockProc_OrderGood_bBarcodeSlice"),//扫描条码切片;
    CFG_STOCKPROC_ORDERGOOD_SLICEBY("Cfg_StockProc_OrderGood_SliceBy"),//切片因子;
    CFG_STOCKPROC_ORDERGOOD_SLICECHAR("Cfg_StockProc_OrderGood_SliceChar"),//切片字符;
    //需要切片开始位;
    CFG_STOCKPROC_ORDERGOOD_SLICESTART("Cfg_StockProc_OrderGood_SliceStart"),
    CFG_STOCKPROC_ORDERGOOD_SLICEEND("Cfg_StockProc_OrderGood_SliceEnd"),//需要切片结束位;
    CFG_STOCKPROC_STOCKOUT_BALLOWOVEROUT("Cfg_StockProc_StockOut_bAllowOverOut"),//允许超额出库;
    STOCKOUT_BALLOWOVEROUT_OWNER("stockout_ballowoverout_owner"),//允许超额出库_货主;
    STOCKOUT_BALLOWOVEROUT_WAREHOUSE("stockout_ballowoverout_warehouse"),//允许超额出库_仓库;
    //允许超值出库;
    CFG_STOCKPROC_STOCKOUT_BALLOWPARTIALOUT("Cfg_StockProc_StockOut_bAllowPartialOut"),
    STOCKOUT_BALLOWOVERPARTIAL_OWNER("stockout_ballowoverpartial_owner"),//允许超值出库_货主;
    STOCKOUT_BALLOWOVERPARTIAL_WAREHOUSE("stockout_ballowoverpartial_warehouse"),//允许超值出库_仓库;
    //同SKU多库位是否要选择;
    CFG_STOCKPROC_STOCKOUT_BSAMEBARCODENEEDSELECT("Cfg_StockProc_StockOut_bSameBarcodeNeedSelect"),
    CFG_WAVEPICK_MARK_OUT_OF_STOCK("Cfg_WavePick_Mark_Out_Of_Stock"), //拣货时标记缺货;
    CFG_INVENTORY_DEFAULT_DISK_0("Cfg_Inventory_Default_Disk_0"),//默认盘点总盘;
    CFG_SCAN_POSITION("Cfg_Scan_Position"),//入库时是否启用扫描库位;
    CFG_PDA_SCANGOODTHENINPUTNUM("Cfg_PDA_ScanGoodThenInputNum"),//入库时扫描商品后是否需要录入数量
    CFG_PDA_SCANGOODTHENINPUTTYPE("Cfg_PDA_ScanGoodThenInputType"),//入库时扫描商品后是否需要校验密码
    CFG_SCAN_POSITIONTYPE("Cfg_Scan_PositionType"),//是否启用指定库位;
    IS_ABNORMAL_ORDER_MANUAL_CHECK("is_abnormal_order_manual_check"), // 异常和爆仓单转人工复核
    ABNORMAL_ORDER_MANUAL_CHECK_PAGE("abnormal_order_manual_check_page"), // 爆仓单转人工复核
    //出库时有库存但未在单据
    CFG_STOCKPROC_GOOD_BNOTCHECKGOOD("Cfg_StockProc_Good_bNotCheckGood"),
    CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE("Cfg_StockProc_Good_NotCheckGoodType"),//密码

    /**
     * UserConfigValue holds constants named after this key, CFG_STOCKPROC_NOTCHECK_TYPE_*, with
     * the codes "3" to "7".
     */
    CFG_STOCKPROC_NOTCHECK_TYPE("Cfg_StockProc_NotCheck_Type"),

    KEY_CFG_REPLENISHMENT_TASK_HANDOVER("Cfg_PDA_Transfer_Enable"), // 补货任务交接设置
    KEY_CFG_PDA_TRANSFER("Cfg_PDA_Transfer"), // PDA交接场景

    KEY_CFG_WAVE_PICK_FINISH_DIRECT_DELIVERY("cfg_wavePick_finish_direct_delivery"),//设置波次拣货自动签出配置

    CFG_HIDE_IFO_PDA("cfg_hide_ifo_pda"),                    //隐藏部分功能
    CFG_SWITCH_HIDE_IFO("cfg_switch_hide_ifo"),
    CFG_HIDE_IFO_PDA_CONDITION("cfg_hide_ifo_pda_condition"),
    CFG_PDA_DIRECTLY_SEND_LIMIT("Cfg_PDA_Directly_Send_Limit"),  // PDA直接发货 开关
    CFG_PDA_DIRECTLY_SEND_LIMIT_NODE("Cfg_PDA_Directly_Send_Limit_Node"),  // 直接发货生效节点
    CFG_PDA_DIRECTLY_SEND_LIMIT_TYPE("Cfg_PDA_Directly_Send_Limit_Type"),  //直接发货方式
    CFG_PDA_DIRECTLY_SEND_LIMIT_PWD("Cfg_PDA_Directly_Send_Limit_Pwd"),  // 签出密码

    KEY_CFG_PDA_AUTO_SIGNOUT_ENABLE("Cfg_PDA_Auto_Signout_Enable"),//PDA自动签出开关
    KEY_CFG_PDA_AUTO_SIGNOUT("Cfg_PDA_Auto_Signout"), //PDA自动签出节点

    KEY_CFG_IS_FORBID_INBOUND("cfg_is_forbid_inbound"), // 上下架控制开关
    KEY_FORBID_INBOUND_CONDITION("cfg_forbid_inbound_condition"), // 上下架控制条件


    CFG_JUDGE_BARCODE_EXCEPT("Cfg_Judge_Barcode_Except"),  // 条码判断是否包含例外扫描条码
    CFG_JUDGE_BARCODE_EXCEPT_NUM("Cfg_Judge_Barcode_Except_Num"),  // 例外扫描条码允许扫描的N次

    CFG_PDA_PASSWORD_VERIFICATION_BY_LOCAL_ENABLE("Cfg_PDA_Password_Verification_By_Local_Enable"),  //密码验证是否走本地验证
    CFG_PDA_PASSWORD_VERIFICATION_NODE("Cfg_PDA_Password_Verification_Node"),  //PDA密码验证节点设置
    CFG_PDA_LOCAL_VERIFICATION_PASSWORD_TEXT("Cfg_PDA_Local_Verification_Password_Text"),  //PDA本地密码验证密码设置


    CFG_ABNORMAL_REASON("Cfg_Abnormal_Reason"),  //出库/上下架 是否启用异常原因
    CFG_STOCKPROC_STOCKOUT_ENABLE_ABNORMAL("Cfg_StockProc_StockOut_Enable_Abnormal"), // 开启爆仓/效期预警出库推荐
    KEY_CFG_AFTER_WAVE_PICK_PDA("cfg_after_wave_pick_pda"),//动态波次动态接力
    KEY_AFTER_WAVE_PICK_OWNER("after_wave_pick_owner"),//货主限定
    KEY_AFTER_WAVE_PICK_OWNER_WAREHOUSE("after_wave_pick_owner_warehouse"),//仓库限定
    KEY_AFTER_WAVE_PICK_WAVE_STRATEGY("after_wave_pick_wave_strategy"),//波次策略
    KEY_AFTER_WAVE_PICK_WAVE_TYPE("after_wave_pick_wave_type"),//波次类型
    KEY_AFTER_WAVE_PICK_WAVE_CATEGORY("after_wave_pick_wave_category"),//波次类别

    CFG_WAVE_NO_ASC_PDA("cfg_wave_no_asc_pda"), //拣选作业-是否默认波次号升序
    CFG_CFG_WAVE_SORT_PDA("cfg_wave_sort_pda"), // 拣选作业-拣选界面是否启用拣货顺序
    CFG_WAVE_SORT_PDA_SHOWTYPE("cfg_wave_sort_pda_showtype"),//拣选界面是否启用拣货顺序-显示形式
    KEY_CFG_PDA_ONCE_CLICK_SHELVE("cfg_pda_once_click_shelve"), //上下架作业-上架操作是否启动一键操作

    CFG_ISENABLEMUSTPACKMATERIAL("isEnableMustPackMaterial"), // 出库时必扫耗材
    KEY_ENABLE_MUST_PACK_MATERIAL_TYPE("enableMustPackMaterialType"),  //出库时必扫耗材场景 ( pick_by_task  pick_by_pick_return  pick_by_wave  pick_by_order )

    /**
     * This is the main switch for out-stock without serials. The five keys after it append _Owner,
     * _Ware, _OutType, _OrderFlag and _Shop to the same base string.
     */
    KEY_CFG_ISALLOWNOSNFOROUT("Cfg_IsAllowNoSnForOut"),  // 缺少序列号时出库
    KEY_CFG_ISALLOWNOSNFOROUT_OWNER("Cfg_IsAllowNoSnForOut_Owner"),
    KEY_CFG_ISALLOWNOSNFOROUT_WARE("Cfg_IsAllowNoSnForOut_Ware"),
    KEY_CFG_ISALLOWNOSNFOROUT_OUTTYPE("Cfg_IsAllowNoSnForOut_OutType"),
    KEY_CFG_ISALLOWNOSNFOROUT_ORDERFLAG("Cfg_IsAllowNoSnForOut_OrderFlag"),
    KEY_CFG_ISALLOWNOSNFOROUT_SHOP("Cfg_IsAllowNoSnForOut_Shop"),  // 店铺 货主五个场景条件设置

    CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE("cfg_multiunit_goods_storageunit_manage"), //启用多单位商品空位管理

    ENABLE_DEFECTIVE_ONLY_TO_DEFECTIVE_POSI("enable_defective_onlyto_defectiveposi"), // 次品仓商品只能放到次品位
    /**
     * This constant's key string is identical to its own name, so name() and getCfgKey() happen to
     * agree here, unlike most others.
     */
    CFG_IS_ALLOW_THIRD_REC("CFG_IS_ALLOW_THIRD_REC"),  // 是否探测其他商品
    CFG_IS_ALLOW_ADDGOODS_FORINVENTORY("Cfg_IsAllow_AddGoods_ForInventory"),  // 盘点任务盲点，是否允许新增不属于该盘点任务的商品
    CFG_STOCKPROC_STOCKIN_MODIFYWAREHOUSE("Cfg_StockProc_StockIn_ModifyWarehouse"), // 是否启动收货按仓库更改仓

    /**
     * The semicolon ends the constant list, so new keys must be inserted above it. Inserting or
     * reordering constants shifts ordinal() and the order of values().
     */
    CFG_ENABLE_RFID_SN_FAST_IDENTIFY("Cfg_Enable_RFID_SN_Fast_Identify"); //RFID、序列号快速识别开关


    /**
     * This field is final and set only by the constructor, so a constant's key cannot change at
     * run time.
     */
    private final String cfgKey;

    UserConfigKeys(String cfgKey) {
        this.cfgKey = cfgKey;
    }

    /**
     * This returns the stored literal, not name(). For example, KEY_WEIGHT_CHECK.getCfgKey() gives
     * "cfg_weight_check" while KEY_WEIGHT_CHECK.name() gives "KEY_WEIGHT_CHECK".
     */
    public String getCfgKey() {
        return cfgKey;
    }

}
