/*
 * Retrofit service declaring three endpoints that return the body as a String. The first is a
 * form-encoded POST to a caller-supplied URL. The second is a multipart upload that sends named
 * text parts alongside one file part. The third is a GET whose path is inserted into the base URL.
 */
package df.jky.pda.router.net.service;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface JkyHttpService {

    @FormUrlEncoded
    @POST
    Call<String> post(@Url String url,
                      @HeaderMap Map<String, String> headerMap,
                      @FieldMap Map<String, String> params);

    @Multipart
    @POST
    Call<String> uploadFile(@Url String fileUrl,
                            @Part("key") RequestBody key,
                            @Part("OSSAccessKeyId") RequestBody OSSAccessKeyId,
                            @Part("policy") RequestBody policy,
                            @Part("Signature") RequestBody Signature,
                            @Part("jackyunResponse") RequestBody jackyunResponse,
                            @Part("fileName") RequestBody fileName,
                            @Part MultipartBody.Part file);

    /**
     * encoded = true inserts url as given, so slashes in it remain path separators instead of
     * being escaped to %2F.
     */
    @GET("{url}")
    Call<String> get(
            @Path(value = "url", encoded = true) String url,
            @QueryMap Map<String, String> params,
            @HeaderMap Map<String, String> headerMap
    );
}
