/*
 * Parses the raw JSON held by a CheckGoodsWrapperBean and turns its result.data object into the
 * requested class with GsonUtil.
 */
package df.jky.pda.common.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.router.util.GsonUtil;

public class CheckGoodsWrapperUtil {

    private static final String RESULT = "result";
    private static final String DATA = "data";


    public static  <T> T wrapperToBean(final CheckGoodsWrapperBean checkGoodsWrapperBean, final Class<T> classOfT)
    {
        JsonElement jsonElement;
        JsonObject needJsonObject;
        T results = null;
        try {
            // Invalid JSON, or a missing "result" member (the next getAsJsonObject then runs on
            // null), is caught and gives null; a root that is not an object also gives null.
            jsonElement = new JsonParser().parse(checkGoodsWrapperBean.getRawJson());
            if(jsonElement instanceof JsonObject)
            {
                needJsonObject=((JsonObject)jsonElement).getAsJsonObject(RESULT).getAsJsonObject(DATA);
                results = GsonUtil.fromJson(needJsonObject, classOfT);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return results;
    }

}
