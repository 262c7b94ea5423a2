/*
 * Describes one print job: a numeric print type, logistics mode, shop, a print parameter string,
 * service name and platform code. Each value is a plain field with a matching getter and setter
 * and no validation.
 */
package df.jky.pda.common.bean;

public class PrintDetailBean {

    /**
     * This is an int, so an instance whose type was never set reports 0 rather than null.
     */
    private int print_type;
    private String logistics_mode;
    /**
     * The accessor names copy the lowercase and snake_case field names exactly, as in getShopid
     * and getPrint_type.
     */
    private String shopid;
    private String print_param;
    //服务名称
    private String servicename;
    //平台编码
    private String platformCode;

    public int getPrint_type() {
        return print_type;
    }

    public void setPrint_type(int print_type) {
        this.print_type = print_type;
    }

    public String getLogistics_mode() {
        return logistics_mode;
    }

    public void setLogistics_mode(String logistics_mode) {
        this.logistics_mode = logistics_mode;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getPrint_param() {
        return print_param;
    }

    public void setPrint_param(String print_param) {
        this.print_param = print_param;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }
}
