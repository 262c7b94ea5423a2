/*
 * Converts objects to JSON text and back, using a Gson instance supplied once through init and, in
 * one method, fastjson. init must run before any Gson-based call, because GSON starts out null.
 * Most methods catch failures and return a fallback instead: the text "to json error" when
 * serializing, null for single objects, and an empty or partial list for lists. Only
 * fromJsonMayException passes the failure on to its caller.
 */
package df.jky.pda.router.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonUtil {

    private GsonUtil() {
    }

    /**
     * Null until init is called, and every Gson-backed method reads it.
     */
    private static Gson GSON;

    public static void init(Gson gson) {
        GSON = gson;
    }

    /**
     * 序列化
     */
    public static String gsonString(Object object) {
        // Returned unchanged when toJson throws, so callers get this marker text rather than an
        // exception.
        String gsonString = "to json error";
        try {
            gsonString = GSON.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.uploadLog(e);
        }
        return gsonString;
    }

    /**
     * 序列化
     */
    public static String jsonToString(Object object) {
        String gsonString = "to json error";
        try {
            // Uses fastjson, not the Gson configured through init, so the output follows
            // fastjson's own serialization rules.
            gsonString = JSON.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.uploadLog(e);
        }
        return gsonString;
    }

    public static String toJson(Object object) {
        return gsonString(object);
    }

    /**
     * 反序列化
     */
    public static <T> T gsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        try {
            t = GSON.fromJson(gsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Wraps any parse error in a checked Exception, so callers must handle it instead of receiving
     * null.
     */
    public static <T> T fromJsonMayException(String json, Type t) throws Exception{
        T content;
        try{
            content = GSON.fromJson(json, t);
        }catch (Exception e){
            throw new Exception(e);
        }
        return content;
    }

    public static <T> T fromJson(String json, Class<T> t) {
        T content = null;
        try{
            content = GSON.fromJson(json, t);
        }catch (Exception e){
            e.printStackTrace();
        }
        return content;
    }

    public static <T> T fromJson(String json, Type t) {
        T content = null;
        try{
            content = GSON.fromJson(json, t);
        }catch (Exception e){
            e.printStackTrace();
        }
        return content;
    }

    public static <T> T fromJson(JsonElement json, Class<T> t) {
        T content = null;
        try{
            content = GSON.fromJson(json, t);
        }catch (Exception e){
            e.printStackTrace();
        }
        return content;
    }

    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)){
            return new ArrayList<>();
        }

        // If parsing fails partway through the array, the items converted before the error are
        // kept and returned. A top-level value that is not an array yields an empty list.
        List<T> mList = new ArrayList<>();
        try {
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(json).getAsJsonArray();
            for (JsonElement elem : array) {
                mList.add(GSON.fromJson(elem, cls));
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return mList;
    }

    public static Map<String, String> gsonToMaps(String gsonString) {
        Map<String, String> map = null;
        try {
            // The anonymous TypeToken subclass captures the full Map<String, String> type, which
            // erasure would otherwise lose.
            Type type = new TypeToken<Map<String, String>>() {}.getType();
            map = GSON.fromJson(gsonString, type);
        } catch (Exception ex) {
            ex.printStackTrace();
            // An empty map is substituted only when parsing throws. Input that Gson parses without
            // error to null is returned as null.
            if (map == null) {
                map = new HashMap<>(16);
            }
        }
        return map;
    }

}
