/*
 * Holds the goods attribute show flags for the whole process as a single lazily created instance.
 * The constructor loads the JSON list saved by GoodsAttrSetActivity from SPUtil and applies it
 * through updateConfig. Callers then read single flags or a copy of all of them.
 */
package df.jky.pda.common.goodsconfig;

import android.text.TextUtils;

import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetBean;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.router.util.GsonUtil;

import java.util.List;

public class GoodsAttrSetManager {

    /**
     * Starts with GoodsAttrSetResult's own defaults, which stay in place for any code not present
     * in the saved list.
     */
    private final GoodsAttrSetResult mResult = new GoodsAttrSetResult();

    private static class Holder {
        /**
         * Built once, the first time getInstance makes the JVM load Holder.
         */
        private static final GoodsAttrSetManager S_MANAGER = new GoodsAttrSetManager();
    }

    public static GoodsAttrSetManager getInstance() {
        return Holder.S_MANAGER;
    }

    private GoodsAttrSetManager() {
        String attrConfig = SPUtil.getGoodsAttrConfig();
        if (!TextUtils.isEmpty(attrConfig)) {
            try {
                List<GoodsAttrSetBean> list = GsonUtil.jsonToList(attrConfig, GoodsAttrSetBean.class);
                if (list.size() > 0) {
                    updateConfig(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Package-private, so only code in this package can change the flags. Unknown codes are
     * skipped, missing codes keep their earlier value, and when a code appears twice the last
     * entry wins.
     */
    void updateConfig(List<GoodsAttrSetBean> list) {
        if (list.size() > 0) {
            for (GoodsAttrSetBean bean : list) {
                if ("g_name".equals(bean.getCode())) {
                    mResult.setShowName(bean.isShow());
                } else if ("g_no".equals(bean.getCode())) {
                    mResult.setShowNo(bean.isShow());
                } else if ("g_spec".equals(bean.getCode())) {
                    mResult.setShowSpec(bean.isShow());
                } else if ("g_unit".equals(bean.getCode())) {
                    mResult.setShowUnit(bean.isShow());
                } else if ("g_barcode".equals(bean.getCode())) {
                    mResult.setShowBarcode(bean.isShow());
                } else if ("g_main_barcode".equals(bean.getCode())) {
                    mResult.setShowMainBarcode(bean.isShow());
                } else if ("g_image".equals(bean.getCode())) {
                    mResult.setShowImage(bean.isShow());
                }
            }
        }
    }

    public GoodsAttrSetResult getAllConfig() {
        // Returns a copy so that edits made by the caller, such as the settings screen, do not
        // change the live flags.
        return mResult.copy();
    }

    public boolean isShowName() {
        return mResult.isShowName();
    }

    public boolean isShowNo() {
        return mResult.isShowNo();
    }

    public boolean isShowSpec() {
        return mResult.isShowSpec();
    }

    public boolean isShowUnit() {
        return mResult.isShowUnit();
    }

    public boolean isShowBarcode() {
        return mResult.isShowBarcode();
    }

    public boolean isShowMainBarcode() {
        return mResult.isShowMainBarcode();
    }

    public boolean isShowImage() {
        return mResult.isShowImage();
    }
}
