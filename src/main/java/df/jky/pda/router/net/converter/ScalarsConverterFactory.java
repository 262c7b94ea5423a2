/*
 * Retrofit converter factory that handles only String. A String request body is sent as UTF-8
 * plain text, and a response body is read whole into a String. For any other type both methods
 * return null, so Retrofit moves on to the next registered factory.
 */
package df.jky.pda.router.net.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 请求与响应都按纯文本(String)处理, 由调用方自行用 Gson 解析
 */
public final class ScalarsConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    public static ScalarsConverterFactory create() {
        return new ScalarsConverterFactory();
    }

    /**
     * The constructor is private, so instances come only from create().
     */
    private ScalarsConverterFactory() {
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // An exact match with String.class, so CharSequence or other types fall through to null.
        if (type == String.class) {
            // The charset in MEDIA_TYPE makes RequestBody.create encode the string as UTF-8.
            return (Converter<String, RequestBody>) value -> RequestBody.create(MEDIA_TYPE, value);
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            // ResponseBody::string reads the whole body into memory in one call.
            return (Converter<ResponseBody, String>) ResponseBody::string;
        }
        return null;
    }
}
