/*
 * Saves and restores the summary-sheet pick settings as one serialized SummaryPickSetBean under a
 * single key. It supplies a filled-in default bean when nothing is stored, and clean drops the
 * entry.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

/**
 * 汇总单设置界面缓存
 */

public class SummarySheetCache extends StringCache {
    private final static String KEY = "SUMMARY_PICK_SET_CONTENT";

    /**
     * 放入
     */
    public static void putPickSetBean(SummaryPickSetBean pickSetBean) {
        put(KEY, GsonUtil.gsonString(pickSetBean));
    }


    /**
     * 获取，没有缓存时返回默认设置
     */
    public static SummaryPickSetBean getPickSetBean() {
        String string = get(KEY);
        SummaryPickSetBean bean = TextUtils.isEmpty(string) ? null : GsonUtil.gsonToBean(string, SummaryPickSetBean.class);
        if (bean == null) {
            // The default bean is returned without being saved, so every call builds a new one
            // until putPickSetBean stores settings.
            bean = newPickSetBean();
        }
        return bean;
    }

    private static SummaryPickSetBean newPickSetBean() {
        // Fields not set here keep their Java defaults: isPrint and isSwitchPosition are false,
        // and showStock and achievementType are 0.
        SummaryPickSetBean pickSetBean = new SummaryPickSetBean();
        pickSetBean.setPickStyle("窗格分布");
        pickSetBean.setPrintTime("开始拣货");
        pickSetBean.setWavePickStytle("边拣边分");
        pickSetBean.setPositionJumpType("自动跳转");
        pickSetBean.setGoodsScanType("逐件扫描");
        pickSetBean.setTwoScanType("逐件扫描");
        pickSetBean.setDocumentType("汇总单(先拣后分)");
        pickSetBean.setPaneSize(5);
        pickSetBean.setFieldBroadcast(0);
        return pickSetBean;
    }

    /**
     * 清除汇总单设置记录
     */
    public static boolean clean() {
        return remove(KEY);
    }


}
