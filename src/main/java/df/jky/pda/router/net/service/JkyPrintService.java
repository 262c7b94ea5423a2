/*
 * Retrofit service with a single form-encoded POST whose URL, headers and form fields all come
 * from the caller.
 */
package df.jky.pda.router.net.service;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface JkyPrintService {

    @FormUrlEncoded
    @POST
    Call<String> post(@Url String url,
                      @HeaderMap Map<String, String> headerMap,
                      @FieldMap Map<String, String> params);

}
