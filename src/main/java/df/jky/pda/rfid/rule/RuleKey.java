/*
 * Holds the rule-key strings that the rule matcher switches on.
 */
package df.jky.pda.rfid.rule;

public class RuleKey {
    //EPCSKU
    public static final String CUSTOM_FIELD = "customField";
    //EPC商品码
    public static final String GOODS_NO = "goodsNo";
    //EPC流水号位数
    public static final String SERIAL_NUMBER_DIGITS = "serialNumberDigits";
    //EPC商品条码
    public static final String SKU_BARCODE = "skuBarcode";
}
