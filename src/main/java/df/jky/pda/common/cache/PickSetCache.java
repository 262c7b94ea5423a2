/*
 * Stores the picking settings as one JSON string under a fixed key, using the put, get and remove
 * inherited from StringCache and converting with GsonUtil. getPickSetBean reads and parses that
 * string and falls back to newPickSetBean when nothing usable is stored. It then applies a
 * one-time step that turns on five wave display flags for any bean whose isDefaultShowWave marker
 * is false. newPickSetBean saves the defaults it builds, but the one-time step only changes the
 * returned object; it is stored only when a caller passes the bean to putPickSetBean.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class PickSetCache extends StringCache {
    private static final String KEY = "PICK_SET_CONTENT";
    public static final String UPDATE_WAVE_COUNT = "update_wave_count";


    /**
     * 存入
     */
    public static void putPickSetBean(PickSetBean pickSetBean) {
        put(KEY, GsonUtil.gsonString(pickSetBean));
    }

    /**
     * 获取
     */
    public static PickSetBean getPickSetBean() {
        String string = get(KEY);
        PickSetBean pickSetBean = null;
        if (!TextUtils.isEmpty(string)) {
            pickSetBean = GsonUtil.gsonToBean(string, PickSetBean.class);
        }
        // Reached when nothing is stored, the string is empty, or parsing returned null.
        if (pickSetBean == null) {//初始化
            pickSetBean = newPickSetBean();
        }
        if (!pickSetBean.isDefaultShowWave()) {
            pickSetBean.setShowWaveDetail(true);
            pickSetBean.setShowWaveTime(true);
            pickSetBean.setShowWaveStrategy(true);
            pickSetBean.setShowWaveOwner(true);
            pickSetBean.setShowWaveChannels(true);
            pickSetBean.setDefaultShowWave(true);
        }
        return pickSetBean;
    }

    /**
     * Saves the defaults before returning, so later reads parse them instead of rebuilding.
     */
    private static PickSetBean newPickSetBean() {
        PickSetBean pickSetBean = new PickSetBean();
        pickSetBean.setPickStyle("窗格分布");
        pickSetBean.setWavePickStytle("边拣边分");
        pickSetBean.setTwoPickStyle("X号位");
        pickSetBean.setPositionJumpType("自动跳转");
        pickSetBean.setGoodsScanType("逐件扫描");
        pickSetBean.setTwoScanType("逐件扫描");
        pickSetBean.setCompletePicking("JOK");
        pickSetBean.setSuspendedPicking("JKYZTJH");
        pickSetBean.setLogisticsBill("JKYWLD");
        pickSetBean.setInvoice("JKYFHD");
        pickSetBean.setEnableQuickCode(true);
        pickSetBean.setReset("JKYCZ");
        pickSetBean.setGroupGpperLimit(20);
        // Matches the fallback in getPaneSize, so new and unset settings both read 5.
        pickSetBean.setPaneSize(5);
        pickSetBean.setTwoPaneSize(5);
        pickSetBean.setFieldBroadcast(0);
        pickSetBean.setLocation(false);
        pickSetBean.setNeedPick(false);//是否强制动碰
        pickSetBean.setField(false);
        pickSetBean.setShowWaveDetail(true);
        pickSetBean.setShowWaveTime(true);
        pickSetBean.setShowWaveStrategy(true);
        pickSetBean.setShowWaveOwner(true); //默认显示
        pickSetBean.setShowWaveChannels(true);
        pickSetBean.setShowWaveMark(false);
        pickSetBean.setShowWaveSummary(false);
        pickSetBean.setDefaultShowWave(true);
        putPickSetBean(pickSetBean);
        return pickSetBean;
    }

    /**
     * Returns remove's result. After it, the next getPickSetBean builds and saves fresh defaults.
     */
    public static boolean clean() {
        return remove(KEY);
    }

}
