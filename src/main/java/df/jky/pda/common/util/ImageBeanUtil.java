/*
 * Picks an image URL from an ImageBean: the small pic50x50 field or the large pic400x400 field. It
 * returns "" when the bean or the chosen field is null, so callers never receive null.
 */
package df.jky.pda.common.util;

import df.jky.pda.common.bean.ImageBean;

public class ImageBeanUtil {
    /**
     * 获取小图地址
     */
    public static <T extends ImageBean> String getUrl(T bean) {
        return get(bean, false);
    }

    /**
     * 获取大图地址
     */
    public static <T extends ImageBean> String getLargeUrl(T bean) {
        return get(bean, true);
    }

    private static <T extends ImageBean> String get(T bean, boolean isLarge) {
        String retPic = null;
        if (bean != null) {
            if (isLarge) {
                retPic = bean.getPic400x400();
            } else {
                retPic = bean.getPic50x50();
            }
        }
        // Only null is replaced; a field that is already empty is returned as it is.
        if (retPic == null) {
            retPic = "";
        }
        return retPic;
    }
}
