/*
 * Holds the order-source codes ERP, WMS and OMS as string constants.
 */
package df.jky.pda.common.fast_out_warehouse.util;

/**
 * 单据来源
 */
public class OrderFrom {
    public final static String ERP = "ERP";
    public final static String WMS = "WMS";
    public final static String OMS = "OMS";
}
