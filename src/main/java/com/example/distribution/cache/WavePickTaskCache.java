/*
 * Stores the wave picking task settings as JSON. On read it fills in defaults when nothing usable
 * is saved or when the pick mode is missing.
 */
package com.example.distribution.cache;

import android.text.TextUtils;

import com.example.distribution.bean.wavetask.WaveTaskSetBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class WavePickTaskCache extends StringCache{
    private static final String WAVE_PICK_TASK = "WAVE_PICK_TASK";
    public static WaveTaskSetBean getWaveTaskSet() {
        WaveTaskSetBean taskBean = null;
        // Parse errors are caught and printed, which leaves taskBean null so the defaults below
        // apply.
        try {
            taskBean = GsonUtil.gsonToBean(get(WAVE_PICK_TASK, ""), WaveTaskSetBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The default scan type is the label that CacheResUtil maps to its piece-by-piece text,
        // with voice off and quick codes on, using three preset codes.
        if (taskBean == null) {
            taskBean = new WaveTaskSetBean();
            taskBean.setScanType("逐件扫描");
            taskBean.setVoiceBroadcast(false);
            taskBean.setQuickCodeEnable(true);
            taskBean.setFinishPickQuickCode("JOK");
            taskBean.setPausePickQuickCode("JKYZTJH");
            taskBean.setResetQuickCode("JKYCZ");
        }
        // This also runs for parsed beans: any bean with an empty pick mode gets byPosition and
        // its localized name from CacheResUtil.
        if (TextUtils.isEmpty(taskBean.getPickMode())) {
            taskBean.setPickMode("byPosition");
            taskBean.setPickModeTypeName(CacheResUtil.getResString("byPosition"));
        }
        return taskBean;
    }

    public static void saveWaveTaskBean(WaveTaskSetBean taskBean) {
        put(WAVE_PICK_TASK, GsonUtil.toJson(taskBean));
    }
}
