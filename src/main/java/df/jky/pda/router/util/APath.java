package df.jky.pda.router.util;

/**
 * Path
 */
public class APath {    //Activity path

    //Login
    public static final String APP_LOGIN = "/app/login";

    //Select the warehouse and set the area
    public static final String APP_SELECT_STORE = "/app/selectStore";

    //Select Gichika
    public static final String APP_SETGICHIKA = "/app/setGichika";

    //Select PC
    public static final String APP_SET_PC = "/app/setPc";

    //Transit
    public static final String APP_TRANSIT = "/app/transit";

    //warehouse management
    public static final String GOODS_INSTORAGE_ORDERS = "/goods/instorage_orders";

    //goods handing
    public static final String GOODS_GOODS = "/goods/goods";

    //shelves
    public static final String GOODS_SHELVES = "/goods/shelves";

    //Unboxing
    public static final String GOODS_UNBOXING = "/goods/unboxing";

    //Move stock
    public static final String GOODS_MOVE_STOCK = "/goods/moveStock";

    //Goods weight calculation registration
    public static final String GOODS_GOODS_WEIGHT = "/goods/goodsweight";

    //Shipment Confirmation
    public static final String GOODS_CONFIRM_OUT = "/goods/confirm_out";

    /**
     * Delivery supplementary inspection
     */
    public static final String GOODS_DELIVERY_SUPPLEMENTARY_INSPECTION = "/goods/delivery_supplementary_inspection";
    /**
     * Multiple inspection
     */
    public static final String GOODS_MULTIPLE_INSPECTION = "/goods/MultipleInspection";

    /**
     * Check out list
     */
    public static final String GOODS_OUT_STORE_CHECK = "/goods/outStoreCheck";

    /**
     * Wave checkout list
     */
    public static final String GOODS_WAVE_CHECKOUT_LIST = "/goods/waveCheckoutList";

    /**
     * 出荷结果检验
     */
    public static final String GOODS_POST_ORDER_CHECK = "/goods/postOrderCheck";

    /**
     * Recommended shelves
     */
    public static final String GOODS_RECOMMEND_SHELVES = "/goods/recommendshelves";

    /**
     * Occupy position
     */
    public static final String GOODS_OCCUPY_POSITION = "/goods/occupyPosition";

    //Follow-up machine location search
    public static final String GOODS_SEARCH_DEVICE = "/goods/search_device";

    //Consolidated receipt
    public static final String GOODS_CONSOLIDATED_RECEIPT = "/goods/consolidated_receipt";

    //Goods
    public static final String GOODS_RECEIVE_GOODS = "/goods/receivegoods";

    //Goods receiptQC
    public static final String GOODS_RECEIVE_GOODS_BY_QUALITY_CHECK = "/goods/receivegoods/qualitycheck";

    /**
     * Consolidated receipt
     */
    public static final String CONSOLIDATE_RECEIPT_GOODS = "/goods/consolidate_receipt_goods";

    /**
     * Consolidated receipt QC
     */
    public static final String CONSOLIDATE_RECEIPT_GOODS_BY_QUALITY_CHECK = "/goods/consolidate_receipt_goods/qualitycheck";

    //Receipt without a plan
    public static final String GOODS_RECEIVEGOODS_WITHOUTORDER = "/goods/receivegoods_withoutorder";

    //Receipt by purchase order
    public static final String GOODS_RECEIVEGOODS_BY_PURCHASE = "/goods/receivegoods_by_purchase";

    //Arrival registration
    public static final String ARRIVAL_REGISTRATION = "/goods/arrival_registration";

    //Arrival registration detail
    public static final String ARRIVAL_REGISTRATION_DETAIL = "/goods/arrival_registration_detail";

    //Inventory registration
    public static final String DIS_INVENTORY = "/dis/inventory";

    //Packaging and weight registration
    public static final String GOODS_RECEIVE_AND_BOXING = "/goods/goods_receive_and_boxing";

    //Receiving and Packing Product Goods Selection
    public static final String GOODS_RECEIVE_AND_BOXING_GOODS = "/goods/receive_and_boxing_goods";

    // 收货过QC
    public static final String GOODS_WAITING_FOR_DISTRIBUTION = "/goods/waiting_for_distribution";

    //Confirm region
    public static final String COMMON_ADD_SERIAL = "/common/addSerial";
    //Reservation region confirmation status
    public static final String COMMON_ADD_SERIAL_BY_POSITION = "/common/addSerial/byPosition";
    //check out
    public static final String COMMON_SERIAL_CHECK_OUT = "/common/stockout_addSerial";
    //Task pick area confirmation status
    public static final String COMMON_TASK_PICK_SERIAL_CHECK = "/common/taskPick_addSerial";


    //Inspection out-of-warehouse SKU region confirmation status
    public static final String COMMON_INSPECT_SERIAL_CHECK_OUT = "/common/inspect_stockout_addSerial";

    //Manually expand the batch registration
    public static final String COMMON_ADD_BATCH = "/common/addBatch";

    //Production batch add
    public static final String COMMON_ADD_PRODUCTION_BATCH = "/common/addProductionBatch";

    //registered inventory
    public static final String COMMON_INVENTORY_SET = "/common/inventorySet";

    //rack settings
    public static final String COMMON_SHELF_SETTING = "/common/shelf_setting";

    //work order in stock
    public static final String WORKING_IN_WAREHOUSE = "/goods/workingInWarehouse";

    //work order and returned product inspection
    public static final String MATERIAL_QC_REGISTER = "/material/qcRegister";

    //refund goods inspection
    public static final String GOODS_QC_REGISTER = "/goods/qcRegister";

    //Quality check
    public static final String DIS_QUALITY_CHECK = "/dis/qualityCheck";

    //	outbound订单 更换wave 更换Pick
    public static final String DIS_WAVE_SET = "/dis/wave_set";

    //Mother wave creation
    public static final String DIS_BUILD_WAVE = "/dis/buildWave";

    ////////////// 根据单据拣货复核 ///////////////////////
    public static final String DIS_PICK_AND_SEND = "/dis/pick/and/send";

    ////////////// 根据商品拣货复核  ///////////////////////
    public static final String DIS_PICK_AND_SEND_BY_GOODS = "/dis/pick/and/send_by_goods";

    ////////////// 根据商品进行上架  ///////////////////////
    public static final String DIS_SHELF_BY_TASK = "/dis/shelf_by_task";

    ////////////// 根据订单号进行上架  ///////////////////////
    public static final String DIS_SHELF_BY_ORDER = "/dis/shelf_by_order";

    //pda/dis/twoSorting 二次分拣
    public static final String DIS_TWO_SORTING = "/dis/twoSorting";

    //pda/dis/receiptSorting 分拣（收货时）
    public static final String DIS_RECEIPT_SORTING = "/dis/receiptSorting";

    //pda/dis/goods/pick/and/send/arrival
    //Sorted by outbound order-in-progress
    public static final String DIS_GOODS_PICK_AND_SEND_ARRIVAL = "/dis/goods/pick/and/send/arrival";

    //pda/dis/goods/pick/and/send/pending 分拣（出库作业中待处理）
    public static final String DIS_GOODS_PICK_AND_SEND_PENDING = "/dis/goods/pick/and/send/pending";

    //pda/dis/cooperation/Sorting联合分拣
    public static final String DIS_COOPERATION_SORTING = "/dis/cooperation/Sorting";

    //pda/dis/splitPack 拆包
    public static final String DIS_SPLIT_PACK = "/dis/splitPack";

    //pda/dis/freezeMark 冻结和解冻
    public static final String DIS_FREEZE_MARK = "/dis/freezeMark";

    // pda/dis/replenishment/and/storage 补货下架、补货上架
    public static final String DIS_REPLENISHMENT_AND_STORAGE = "/dis/replenishment/and/storage";

    // pda/dis/rplenishment 补货Task
    public static final String DIS_RPLENISHMENT = "/dis/rplenishment";

    // Pallet replenishment task
    public static final String DIS_SEARCH_REPLENISHMENT = "/dis/search/replenishment";
    // pda/dis/replenishmentBilling 补货清单
    public static final String DIS_REPLENISHMENT_BILLING = "/dis/replenishmentBilling";

    //批量分拣出库  pda/dis/bulkSorting
    public static final String DIS_BULK_SORTING = "/dis/bulkSorting";

    //	pda/dis/boxing 装箱
    public static final String DIS_BOXING = "/dis/boxing";

    //pda/dis/weighRegister 称重登记
    public static final String DIS_WEIGH_REGISTER = "/dis/weighRegister";

    //pda/dis/packageRegister  包装箱和重量登记
    public static final String DIS_PACKAGE_REGISTER = "/dis/packageRegister";

    //pda/dis/combine_Pick 跨仓拣货
    public static final String DIS_COMBINE_PICK = "/dis/combine_Pick";

    //pda/dis/summary_sheet_Pick 汇总表拣货
    public static final String DIS_SUMMARY_SHEET_PICK = "/dis/summary_sheet_Pick";

    //pda/dis/order_for_goods 编号检索
    public static final String ORDER_FOR_GOODS = "/dis/order_for_goods";

    //PDA商品返品订单采购订单查询 pda/dis/return_goods_by_order
    public static final String DIS_RETURN_GOODS_BY_ORDER = "/dis/return_goods_by_order";

    //pda/dis/return/registration返品登记
    public static final String DIS_RETURN_REGISTRATION = "/dis/return/registration";

    //pda/dis/repairRegister修理登记
    public static final String DIS_REPAIR_REGISTER = "/dis/repairRegister";

    //业绩确认
    public static final String DIS_ACHIEVEMENTS = "/dis/achievements";

    //自助上架 pda/dis/stockAllocate
    public static final String DIS_STOCK_ALLOCATE = "/dis/stockAllocate";

    //按商品 返品入库
    //pda/dis/return_goods_by_goods
    public static final String DIS_RETURN_GOODS_BY_GOODS = "/dis/return_goods_by_goods";

    //按单据 返品入库
    //pda/dis/return_goods_by_summary
    public static final String DIS_RETURN_GOODS_BY_SUMMARY = "/dis/return_goods_by_summary";

    //返品入库 pda/dis/return_goods_to_warehouse
    public static final String DIS_RETURN_GOODS_TO_WAREHOUSE = "/dis/return_goods_to_warehouse";

    //无预定订单盘点查询
    public static final String DIS_NOLIST_INVENTORY = "/dis/noListInventory";

    // 波次分拣
    public static final String DIS_WAVE_PICK = "/dis/wavePick";

    // 波次分拣任务
    public static final String DIS_WAVE_PICK_TASK = "/dis/wavePick/task";

    // 拣货搜索波次
    public static final String DIS_SEARCH_WAVE = "/dis/search/wavePick";
    // 盘点任务
    public static final String DIS_INVENTORY_TASK = "/dis/inventory/task";
    //按订单拣货 出库
    public static final String DIS_PICKING_BY_ORDER = "/dis/pickingByOrder";
    //出库
    public static final String DIS_OUT_OF_WAREHOUSE = "/dis/out/of/warehouse";

    //重称地址
    public static final String DIS_PACK_RE_WEIGHT = "/dis/packReWeight";
}
