/*
 * Returns the box-code label when the user config IS_BOX_ENABLE is "1", and an empty string
 * otherwise.
 */
package df.jky.pda.common.util;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.router.cache.UserCache;

/**
 * 箱子util
 */
public class BoxUtil {


    public static String getBoxStr() {
        if("1".equals(UserCache.getCfgValue(UserConfigKeys.IS_BOX_ENABLE))){
            return Util.getString(R.string.common_box_code);
        }
        return "";
    }

}
