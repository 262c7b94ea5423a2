/*
 * Bundles the parameters of a wave or merged-outbound print request. The request type stays 0 if
 * it is never set, and 0 matches neither documented kind.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class PrintWaveBean {

    /**
     * Despite its name, this logistics list is a single String and is not split here.
     */
    private String printLogsticList;

    private String onlinePlatTypeCode;

    private String shopid;

    //等于1表示打印波次单请求
    //等于2表示打印合并出库请求
    private int type;

    /**
     * The setter stores the caller's own list and the getter returns that same list, so later
     * changes to it show through this bean.
     */
    private List<String> id;

    /**
     * The isPrintOk/setPrintOk pair exposes this as the property "printOk", and it starts as
     * false.
     */
    private boolean isPrintOk;

    private int orderType = 0;

    //快递编码
    private String logisticId;

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPrintLogsticList() {
        return printLogsticList;
    }

    public void setPrintLogsticList(String printLogsticList) {
        this.printLogsticList = printLogsticList;
    }

    public String getOnlinePlatTypeCode() {
        return onlinePlatTypeCode;
    }

    public void setOnlinePlatTypeCode(String onlinePlatTypeCode) {
        this.onlinePlatTypeCode = onlinePlatTypeCode;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getId() {
        return id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public boolean isPrintOk() {
        return isPrintOk;
    }

    public void setPrintOk(boolean printOk) {
        isPrintOk = printOk;
    }
}
