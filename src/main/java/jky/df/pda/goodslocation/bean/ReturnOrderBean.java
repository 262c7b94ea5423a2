/*
 * Holds one after-sales return record for a list: order numbers, reason, status text, counts,
 * warehouse, shop, registrant and a nested receiver with the customer name. Every field is a plain
 * value except the receiver, whose getter never returns null.
 */
package jky.df.pda.goodslocation.bean;

public class ReturnOrderBean {
    private String tradeAfterNo;     // 售后单号
    private String reasonDesc;       // 原因描述
    /**
     * Both counts are doubles, so fractional quantities are kept; goodsCount and totalReturnCount
     * are separate fields with no link between them in this class.
     */
    private double goodsCount;       // 退货商品数量
    private double totalReturnCount; // 退货商品总数
    private String processStatusDesc;// 状态描述
    /**
     * The creation time is a string stored as given; nothing here parses or formats it.
     */
    private String gmtCreate;        // 创建时间
    private String queryNo;          // 查询单号
    private String warehouseName;    // 仓库名称
    private String tradeNo;          // 订单号
    private String shopName;         // 店铺名称
    private String registrant;       // 录入人
    private TradeAfterReceiverDto tradeAfterReceiverDto; // 用户信息

    public String getTradeAfterNo() {
        return tradeAfterNo;
    }

    public void setTradeAfterNo(String tradeAfterNo) {
        this.tradeAfterNo = tradeAfterNo;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public void setReasonDesc(String reasonDesc) {
        this.reasonDesc = reasonDesc;
    }

    public double getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(double goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getProcessStatusDesc() {
        return processStatusDesc;
    }

    public void setProcessStatusDesc(String processStatusDesc) {
        this.processStatusDesc = processStatusDesc;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getQueryNo() {
        return queryNo;
    }

    public void setQueryNo(String queryNo) {
        this.queryNo = queryNo;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getRegistrant() {
        return registrant;
    }

    public void setRegistrant(String registrant) {
        this.registrant = registrant;
    }

    /**
     * When no receiver is set, returns a fresh empty object, so callers can chain
     * getCustomerName() and get null instead of a NullPointerException.
     */
    public TradeAfterReceiverDto getTradeAfterReceiverDto() {
        if (tradeAfterReceiverDto == null) {
            // The new object is not stored, so a value set on it is lost, and each call returns
            // another empty instance until setTradeAfterReceiverDto is used.
            return new TradeAfterReceiverDto();
        }
        return tradeAfterReceiverDto;
    }

    public void setTradeAfterReceiverDto(TradeAfterReceiverDto tradeAfterReceiverDto) {
        this.tradeAfterReceiverDto = tradeAfterReceiverDto;
    }

    public double getTotalReturnCount() {
        return totalReturnCount;
    }

    public void setTotalReturnCount(double totalReturnCount) {
        this.totalReturnCount = totalReturnCount;
    }

    /**
     * Receiver holder with only the customer name; a default instance has that name null.
     */
    public static class TradeAfterReceiverDto {
        private String customerName; // 客户姓名

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }
    }
}
