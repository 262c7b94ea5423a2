/*
 * Uploads a picture in one of two ways and reports the result to a listener. upLoadPic sends a
 * string form of the file to a server resource through DFHttp. uploadFile posts the file as
 * multipart form data straight to a storage host built from the bucket name and endpoint. Both
 * paths call the one listener field, so setUpLoadListener must run before either upload starts.
 */
package df.jky.pda.common.takepictures.presenter;

import df.jky.pda.common.R;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.bean.PicUpLoadUrlBean;
import df.jky.pda.router.bean.UpLoadPicBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadPresenter {
    /**
     * Callbacks call this without a null check, so an upload that finishes before a listener is
     * set throws NullPointerException.
     */
    private UpLoadListener upLoadListener;

    public interface UpLoadListener {
        /**
         * On success, url is the JSON of the response data (upLoadPic) or the object key
         * (uploadFile); on failure it holds an error message.
         */
        void onUpLoad(boolean result, String url);
    }

    public void upLoadPic(String fileBase, String targetFileName) {
        Map<String, String> params = new HashMap<>(16);
        params.put("fileBase", fileBase);
        params.put("name", "wms");
        params.put("targetFileName", targetFileName);
        DFHttp.post(R.string.common_oss_upload_upload_file_by_base, params,
                new DFHttpCallBack<DFResponse<UpLoadPicBean>>(ContextHolder.getContext()) {
                    @Override
                    public void onSuccess(DFResponse<UpLoadPicBean> dfResponse) {
                        // Success is judged by the code inside the response body, not the HTTP
                        // status; any code other than 200 reports failure with the server message.
                        if (dfResponse.getCode() == 200) {
                            upLoadListener.onUpLoad(true, GsonUtil.gsonString(dfResponse.getResult().getData()));
                        } else {
                            upLoadListener.onUpLoad(false, dfResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // The base callback's own error handling runs first, then the listener is
                        // told of the failure.
                        super.onError(errorMsg);
                        upLoadListener.onUpLoad(false, errorMsg);
                    }
                });
    }


    public void uploadFile(final File file, final PicUpLoadUrlBean params) {

        // The part is always labelled image/jpg, whatever the file's real type.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);

        MultipartBody.Part part;
        try {
            // Encoding the file name can fail; in that case no request is sent and a localized
            // failure text is reported instead.
            part = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), body);
        } catch (Exception e) {
            upLoadListener.onUpLoad(false, Util.getString(R.string.common_upload_image_failed));
            return;
        }
        DFHttp.uploadFile("https://" + params.getBucketName() + "." + params.getEndPoint(),
                toBody(params.getKey()),
                toBody(params.getAccessKey()),
                toBody(params.getPolicy()),
                toBody(params.getSignature()),
                toBody(""),
                toBody(""),
                part,
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only HTTP 204 counts as success, so even a 200 reply is reported as a
                        // failure carrying the response message.
                        if (response.code() == 204) {
                            upLoadListener.onUpLoad(true, params.getKey());
                        } else {
                            upLoadListener.onUpLoad(false, response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A transport failure only shows a toast; the listener is not called here.
                        DFToast.toast(t.getMessage());
                    }
                });
    }

    /**
     * Wraps a plain string as a form field so it can travel beside the file part.
     */
    private RequestBody toBody(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    public void setUpLoadListener(UpLoadListener upLoadListener) {
        this.upLoadListener = upLoadListener;
    }

}
