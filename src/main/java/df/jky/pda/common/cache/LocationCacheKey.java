/*
 * Holds constant strings, mostly Chinese option labels, grouped by feature. The groups cover
 * general choice modes, document locating, label printing, arrival storage places, goods search,
 * special-flow tags, package weighing, packing, inbound printing, packaging materials and
 * stock-count box codes. There are also two int jump types and one ASCII preference key. Editing a
 * value's text changes every comparison made against that constant.
 */
package df.jky.pda.common.cache;

/**
 * 位置选择功能模块的key
 */
public class LocationCacheKey {
    //---------------------------------------------通用类型

    /**
     * 自定义类型
     */
    public static final String LOCATION_CUSTOMIZE = "自定义";
    /**
     * 手工选择
     */
    public static final String LOCATION_MANUAL_SELECTION = "手工选择";
    /**
     * Its value reads "remember last selection", the third general mode after custom and manual
     * selection.
     */
    public static final String LOCATION_REMEMBER_LAST_SELECTION = "记住上次选择";


    //---------------------------------------------单据定位类型

    /**
     * 获取定位单据类型--获取定位单据按钮
     */
    public static final String LOCATION_GET_TRADE = "定位单据";
    /**
     * 定位单据
     */
    public static final String LOCATION_STARTING_OUT_CHECK = "开始验货";


    /**
     * 物流单与发货单
     */
    public static final String LOCATION_LIST_AND_INVOICE = "物流单与发货单";

    /**
     * 仅物流单
     */
    public static final String LOCATION_LIST = "仅物流单";
    /**
     * 仅发货单
     */
    public static final String LOCATION_INVOICE = "仅发货单";
    /**
     * 仅收货单
     */
    public static final String LOCATION_RECEIPT_ONLY = "仅收货单";


    //--------------------------------------------- 打印发货标签

    /**
     * 打印发货标签
     */
    public static final String LOCATION_PRINT_ALL_LABEL = "打印全部";

    /**
     * 打印发货标签
     */
    public static final String LOCATION_PRINT_PART_LABEL = "仅条码与网店规格编码不一致";


    //--------------------------------------------- 扫码到货的存放位置（也就是入库申请单）

    /**
     * 入库申请单
     */
    public static final String STORAGE_APPLICATION_FORM = "入库申请单";
    /**
     * 中转货位
     */
    public static final String TRANSFER = "中转货位";
    /**
     * 暂存货位
     */
    public static final String TEMPORARY = "暂存货位";
    /**
     * 拣货货位
     */
    public static final String PICK = "拣货货位";
    /**
     * 次品货位
     */
    public static final String DEFECTIVE = "次品货位";
    /**
     * 到货单
     */
    public static final String DELIVERY_RDER = "到货单";


    //--------------------------------------------- 货品搜索方式
    /**
     * 货品搜索方式
     */
    public static final String LOCATION_GOODS_QUERY_BY_CODE = "货品编号";
    /**
     * Together with the code option above, the barcode and name options make up three goods search
     * choices. Their values read "goods barcode" and "goods name".
     */
    public static final String LOCATION_GOODS_QUERY_BY_BARCODE = "货品条码";
    public static final String LOCATION_GOODS_QUERY_BY_NAME = "货品名称";

    //--------------------------------------------- 特殊流程标记
    public static final String LOCATION_GOODS_COUNT_TAG = "货品数量";
    /**
     * Its value reads "goods English name". It sits beside the goods-count tag among the
     * special-flow markers.
     */
    public static final String LOCATION_GOODS_ENGLISH_NAME = "货品英文名称";

    //--------------------------------------------- 条码搜索策略
    /**
     * 货品方式搜索方式 key--sp
     */
    public static final String LOCATION_GOODS_CHECK_TYPE_KEY = "GoodsCodeCheckType";

    /**
     * Its value reads "goods alias". It is a Chinese label, unlike the ASCII preference key just
     * above it.
     */
    public static final String LOCATION_GOODS_ALIAS = "货品别名";



    //--------------------------------------------- 包裹箱码管理
    /**
     * 包裹重量录入方式
     */
    public static final String LOCATION_GOODS_WEIGHT_BY_KG = "按千克录入";
    /**
     * The Bluetooth scale and manual entry options, together with entry by kilogram, give three
     * ways to record package weight.
     */
    public static final String LOCATION_GOODS_WEIGHT_BY_BLOOTH = "蓝牙电子秤";
    public static final String LOCATION_GOODS_WEIGHT_BY_HANDINPUT = "手动输入";


    /**
     * 包裹箱码
     */
    public static final String LOCATION_PACK_BOX = "包裹箱唛";

    //---------打包清单定位跳转类型

    /**
     * 包裹箱码
     */
    public static final int LOCATION_PACKING_BOX_MARK = 7;



    //--------------------------------------------- 包裹清单管理
    /**
     * 包裹清单
     */
    public static final String LOCATION_PACK_LIST = "包裹清单";

    //---------打包清单定位跳转类型

    /**
     * 包裹清单
     */
    public static final int LOCATION_PACKING_LIST = 6;


    //--------------------------------------------- 先验货后打包
    /**
     * 先验货后打包
     */
    public static final String LOCATION_VIEW_INVOICE = "查看发货单";
    /**
     * Its value reads "unpacking completed", a state in the inspect-first-then-pack flow.
     */
    public static final String LOCATION_SPLIT_PACK_COMPLETED = "拆包完成";


    /**
     * The values read "inspection completed" and "receiving completed".
     */
    public static final String LOCATION_TRADE_CHECK_OUT_COMPLETED = "验货完成";
    public static final String LOCATION_RECEIVING_COMPLETED = "收货完成";


    //--------------------------------------------- 创建入库申请单
    /**
     * 创建入库申请单
     */
    public static final String LOCATION_INVOICE_AUTO_PRINT = "自动打印";
    /**
     * With the automatic option above, these give manual, scan-triggered and tag-label print
     * choices.
     */
    public static final String LOCATION_INVOICE_HAND_PRINT = "手动打印";
    public static final String LOCATION_INVOICE_SCAN_PRINT = "扫码打印";
    public static final String LOCATION_INVOICE_LABEL = "吊牌标签";


    /**
     * 包装箱码管理---包装清单管理
     */
    public static final String LOCATION_PACK_BOX_AND_LIST = "包裹箱唛清单";

    //--------------------------------------------- 包材维护字段
    /**
     * 包材推荐使用登记
     */
    public static final String LOCATION_PACKAGING_MATERIALS_REGISTERED = "引用推荐包材登记";

    /**
     * 包材推荐使用登记
     */
    public static final String LOCATION_PACKAGING_MATERIALS_NOT_REGISTERED = "包材仅推荐不登记";


    //--------------------------------------------- 库存条码是否按箱码
    /**
     * 库存条码是否按箱码查询---库存盘点
     */
    public static final String LOCATION_BOX_CODE_BY_HAND_IN = "手工录入";

    /**
     * 库存条码是否按箱码查询---库存盘点
     */
    public static final String LOCATION_BOX_CODE_BY_AUTO_CREATE = "自动生成";

}
