/*
 * Keeps the receive-and-boxing settings as one JSON string under a single cache key, and supplies
 * the option lists and display labels for those settings. Each list method builds a fresh list of
 * MenuBean pairs, each holding a display label and the value stored in ReceiveAndBoxingSetVo. The
 * matching *Str method maps a stored value back to its label, and it falls back to the first
 * option's label for unknown or null input. saveVo serialises the whole vo through GsonUtil. getVo
 * reads it back, and when nothing is stored or parsing fails it builds a vo whose four setting
 * fields hold the first option of each list.
 */
package df.jky.pda.common.receiveandboxingsetting.util;

import android.text.TextUtils;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiveBoxingSetCacheUtil extends StringCache {
    /**
     * Every setting is saved under this one key. Changing the key leaves earlier saves
     * unreachable, so getVo returns defaults.
     */
    private static final String KEY_DO_BOXING = "key_do_receive_boxing";

    // 箱码类型
    public static final String ORDER_TYPE_BOX_MARK = "Box_Mark"; // 箱唛
    public static final String ORDER_TYPE_BOX_LIST = "Box_List"; // 箱单
    public static final String ORDER_TYPE_BOX_ALL = "Box_All"; // 箱唛+箱单

    // 箱码生成类型
    public static final String BOX_TYPE_AUTO = "BoxTypeAuto"; // 自动生成
    public static final String BOX_TYPE_EXIST = "BoxTypeExist"; // 使用已有

    //打印触发时机
    public static final String SEALING_BOX = "封箱后";   //封箱后
    public static final String RECEIPT_COMPLETED = "收货完成后";   //收货完成后

    /**
     * Each MenuBean pairs a resource label with the literal that getOrderModeStr checks and getVo
     * uses as its default.
     */
    public static List<MenuBean> getOrderModes() {
        List<MenuBean> list = new ArrayList<>();
        list.add(new MenuBean(Util.getString(R.string.common_instorage_order_tag), "入库申请单"));
        list.add(new MenuBean(Util.getString(R.string.common_delivery_order_tag), "到货单"));
        return list;
    }

    /**
     * Only the exact literal for the second mode gets the delivery label. Any other value,
     * including null, gets the in-storage label, because equals is called on the constant.
     */
    public static String getOrderModeStr(String boxTypeVal) {
        if ("到货单".equals(boxTypeVal)) {
            return Util.getString(R.string.common_delivery_order_tag);
        }
        return Util.getString(R.string.common_instorage_order_tag);
    }

    public static List<MenuBean> getBoxTypes() {
        List<MenuBean> list = new ArrayList<>();
        list.add(new MenuBean(Util.getString(R.string.common_boxing_gen_type_auto), BOX_TYPE_AUTO));
        list.add(new MenuBean(Util.getString(R.string.common_boxing_gen_type_use_exist), BOX_TYPE_EXIST));
        return list;
    }

    /**
     * Only BOX_TYPE_EXIST gets its own label; null or an unrecognised code gets the auto label.
     */
    public static String getBoxTypeStr(String boxTypeVal) {
        if (BOX_TYPE_EXIST.equals(boxTypeVal)) {
            return Util.getString(R.string.common_boxing_gen_type_use_exist);
        }
        return Util.getString(R.string.common_boxing_gen_type_auto);
    }

    public static List<MenuBean> getPrintOpps() {
        List<MenuBean> list = new ArrayList<>();
        list.add(new MenuBean(Util.getString(R.string.common_sealing_box), SEALING_BOX));
        list.add(new MenuBean(Util.getString(R.string.common_receipt_completed), RECEIPT_COMPLETED));
        return list;
    }

    /**
     * Only RECEIPT_COMPLETED gets its own label; anything else falls back to the sealing-box
     * label.
     */
    public static String getPrintOppStr(String PrintOppVal) {
        if (RECEIPT_COMPLETED.equals(PrintOppVal)) {
            return Util.getString(R.string.common_receipt_completed);
        }
        return Util.getString(R.string.common_sealing_box);
    }

    /**
     * 获取箱单类型
     */
    public static List<MenuBean> getOrderTypes() {
        List<MenuBean> list = new ArrayList<>();
        list.add(new MenuBean(Util.getString(R.string.common_box_print_type_mark), ORDER_TYPE_BOX_MARK));
        list.add(new MenuBean(Util.getString(R.string.common_box_print_type_list), ORDER_TYPE_BOX_LIST));
        list.add(new MenuBean(Util.getString(R.string.common_box_print_type_all), ORDER_TYPE_BOX_ALL));
        return list;
    }

    /**
     * 获取箱单类型
     * @param orderTypeVal 箱单类型
     */
    public static String getOrderTypeStr(String orderTypeVal) {
        // The last explicit branch and the fallback both return resources already used above, so a
        // null or unrecognised code shows the box-mark label.
        if (ORDER_TYPE_BOX_MARK.equals(orderTypeVal)) {
            return Util.getString(R.string.common_box_print_type_mark);
        } else if (ORDER_TYPE_BOX_LIST.equals(orderTypeVal)) {
            return Util.getString(R.string.common_box_print_type_list);
        } else if (ORDER_TYPE_BOX_ALL.equals(orderTypeVal)) {
            return Util.getString(R.string.common_box_print_type_all);
        }
        return Util.getString(R.string.common_box_print_type_mark);
    }


    /**
     * The whole vo is written, camera fields included, and any earlier save under the key is
     * replaced.
     */
    public static void saveVo(ReceiveAndBoxingSetVo vo) {
        put(KEY_DO_BOXING, GsonUtil.toJson(vo));
    }

    public static ReceiveAndBoxingSetVo getVo() {
        ReceiveAndBoxingSetVo setVo = null;
        // The empty default makes a missing key follow the same path as an empty saved string.
        String val = get(KEY_DO_BOXING, "");
        if (!TextUtils.isEmpty(val)) {
            try {
                setVo = GsonUtil.fromJson(val, ReceiveAndBoxingSetVo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The defaults set only these four fields. printOrder keeps its false initializer, and the
        // camera fields stay unset.
        if (setVo == null) {
            setVo = new ReceiveAndBoxingSetVo();
            setVo.setOrderMode("入库申请单");
            setVo.setGenBoxType(ReceiveBoxingSetCacheUtil.BOX_TYPE_AUTO);
            setVo.setOrderType(ReceiveBoxingSetCacheUtil.ORDER_TYPE_BOX_MARK);
            setVo.setPrintOpp(ReceiveBoxingSetCacheUtil.SEALING_BOX);
        }
        return setVo;
    }
}
