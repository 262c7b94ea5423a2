/*
 * String constants that name home-screen functions, after-sales return types and a receipt query
 * option. Callers compare against these values, so each value, not its field name, is what has to
 * match elsewhere.
 */
package df.jky.pda.label.util;

public class LabelKey {
    /**
     * 首页功能key值
     */
    public static final String RECEIVE_GOODS_NO_ORDER = "无单收货";
    public static final String RECEIVING_GOODS_BY_ORDER = "按单收货";
    public static final String SHELVES_BY_ORDER = "按单上架";
    public static final String INVENTORY_NO_ORDER = "无单盘点";
    public static final String INVENTORY_BY_ORDER = "按单盘点";
    public static final String REPLENISHMENT_LIST = "补货单列表";
    public static final String REPLENISHMENT_SEARCH = "补货单查询";
    public static final String WAVE_ORDER_LIST = "波次单列表";
    public static final String WAVE_SEARCH_WAVE = "波次单查询";
    public static final String RECEIVE_GOODS_BY_PURCHASE = "采购到货";
    public static final String REPLENISHMENT_REGIST = "补货登记";
    public static final String REPLENISHMENT_BILLING = "补货开单";
    public static final String SHELVES_BY_TASK = "按任务上架";
    public static final String FREE_SHELVES = "自由上架";
    public static final String SHELF_BY_RECOMMEND = "推荐上架";
    public static final String PICK_UP_RETURN_ORDER = "按单归还";
    public static final String PICK_UP_RETURN_ON_DELIVERY = "按货归还";
    public static final String PICK_UP_RETURN_ON_SUMMARY = "发货单汇总归还";
    public static final String PICK_AND_SEND_MATCH_GOODS = "匹配即采即发货品";
    public static final String PICK_AND_SEND_MATCH_INVOICE = "匹配发货单货品";
    public static final String PICK_AND_SEND_GOODS_PENDING = "即采即发货品挂单";
    public static final String PICK_AND_SEND_GOODS_ARRIVAL = "即采即发货品到货";
    /**
     * 退货
     */
    public static final String TRADE_RETURN_BY_ORDER = "order";//按发货单退货
    public static final String TRADE_RETURN_ORIGINAL_ORDER = "originalOrder";//按原始单退货
    public static final String TRADE_RETURN_SUMMARY = "summaryReturn";//售后退货汇总归还
    public static final String TRADE_RETURN_NO_ORDER = "noOrder";//售后无单退货
    /**
     * 收货单据查询
     */
    public static final String CONSOLIDATED_RECEIPT = "合并收货";

}
