/*
 * Gson deserializer that builds an ImageBean from three accepted shapes. The first is an object
 * with pic0x0, pic50x50 and pic400x400 members. The second is a bare URL string, which is used for
 * all three sizes. The third is a string holding such an object as JSON text. Any other input, or
 * text that fails to parse, yields an ImageBean whose fields are never set.
 */
package df.jky.pda.common.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import df.jky.pda.common.bean.ImageBean;

import java.lang.reflect.Type;

public class ImageBeanJsonDeserializer implements JsonDeserializer<ImageBean> {
    private static final String PIC_0_X_0 = "pic0x0";          // 原图
    private static final String PIC_50_X_50 = "pic50x50";        // 缩略图
    private static final String PIC_400_X_400 = "pic400x400";      // 中等图
    private static final String PREFIX_HTTP = "http";

    @Override
    public ImageBean deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
        ImageBean imageBean = new ImageBean();
        if (json instanceof JsonObject) {
            JsonObject object = (JsonObject) json;
            imageBean.setPic0x0(getVal(object, PIC_0_X_0));
            imageBean.setPic50x50(getVal(object, PIC_50_X_50));
            imageBean.setPic400x400(getVal(object, PIC_400_X_400));
        } else if (json instanceof JsonPrimitive) {
            String str = json.getAsString().trim();
            if (str.startsWith(PREFIX_HTTP)) {
                imageBean.setPic0x0(str);
                imageBean.setPic50x50(str);
                imageBean.setPic400x400(str);
            } else {
                // 字符串形式的 Json 对象
                JsonElement jsonObject = null;
                JsonParser parser = new JsonParser();
                try {
                    jsonObject = parser.parse(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jsonObject instanceof JsonObject) {
                    imageBean.setPic0x0(getVal((JsonObject) jsonObject, PIC_0_X_0));
                    imageBean.setPic50x50(getVal((JsonObject) jsonObject, PIC_50_X_50));
                    imageBean.setPic400x400(getVal((JsonObject) jsonObject, PIC_400_X_400));
                }
            }
        }
        return imageBean;
    }

    /**
     * Returns the member's string form only when it is a primitive. A missing member, JSON null,
     * an object or an array gives null, while a number such as 5 gives "5".
     */
    private String getVal(final JsonObject object, final String memberName) {
        if (object == null || memberName == null) {
            return null;
        }
        JsonElement jsonElement = object.get(memberName);
        if (jsonElement instanceof JsonPrimitive) {
            return jsonElement.getAsString();
        }
        return null;
    }
}
