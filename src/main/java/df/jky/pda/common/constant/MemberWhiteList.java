package df.jky.pda.common.constant;

/**
 * @description: 白名单列表
 */
public class MemberWhiteList {
    /**
     * 第一个白名单 => 本地打印
     */
    public static final String LOCAL_PRINTER_BATCH = "202260";

    /**
     * 第二个白名单 => 允许直接跳过查看商品界面
     */
    public static final String SKIP_VIEW_GOODS_BATCH = "577522";
}
