/*
 * Offers outbound job types as menu entries for a popup picker, plus static helpers that keep the
 * chosen job type and the show-more switch in the app cache. Each instance builds its own list of
 * five types in an instance initializer. Lookups and the picker read that list, while the cached
 * values are plain strings, independent of any instance.
 */
package df.jky.pda.common.fast_out_warehouse.util;

import android.view.View;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.ArrayList;
import java.util.List;

public class FastOutTypeUtil {
    /**
     * 其他出库
     */
    public final static String QITA = "204";
    /**
     * 残次品出库
     */
    public final static String CANCI = "210";
    /**
     * 生产领料
     */
    private final static String SHENGCHAN = "206";
    /**
     * 采购退货
     */
    public final static String CAIGOUTH = "205";
    /**
     * 维修返厂
     */
    private final static String WEIXIUFC = "215";

    /**
     * This order is the order shown in the popup, and the popup position indexes straight into it.
     */
    private final List<MenuBean> outTypes = new ArrayList<>();
    {
        outTypes.add(new MenuBean("其他出库", QITA));
        outTypes.add(new MenuBean("残次品出库", CANCI));
        outTypes.add(new MenuBean("生产领料", SHENGCHAN));
        outTypes.add(new MenuBean("采购退货", CAIGOUTH));
        outTypes.add(new MenuBean("维修返厂", WEIXIUFC));
    }

    public FastOutTypeUtil() {

    }

    public List<MenuBean> getOutTypes() {
        return outTypes;
    }

    public MenuBean getType(final String outType) {
        for (MenuBean menuBean : outTypes) {
            if (menuBean.getValue().equals(outType)) {
                return menuBean;
            }
        }
        // Unknown codes fall back to a fresh 其他出库 entry, not the list's own element, so an
        // identity comparison with list items fails.
        return new MenuBean("其他出库", QITA);
    }

    public void showChooseOutType(final View atView, final DataCallBack<MenuBean> callBack) {
        DialogUtil.popupNew(outTypes, atView, position -> {
            callBack.onSuccess(outTypes.get(position));
        });
    }

    private final static String fastOutOutType = "fastOutOutType";

    /**
     * 获取出库作业类型
     */
    public static String getOutType() {
        return DFCacheHelper.getString(fastOutOutType);
    }

    /**
     * 保存出库作业类型
     */
    public static void saveOutType(String outType) {
        DFCacheHelper.setPrefString(fastOutOutType, outType);
    }

    private final static String fastOutShowMore = "fastOutShowMore";

    public static boolean getShowMore() {
        // The default "1" turns show-more on when nothing was saved; saveShowMore stores "0" for
        // false or null.
        return "1".equals(DFCacheHelper.getString(fastOutShowMore, "1"));
    }

    /**
     * 保存是否显示更多
     */
    public static void saveShowMore(Boolean showMore) {
        DFCacheHelper.setPrefString(fastOutShowMore, showMore != null && showMore ? "1" : "0");
    }
}
