/*
 * Takes a photo for a receiving order and uploads it. The name is built from the receive number,
 * operate step and current time. The bitmap is read into a byte array, turned into a string by
 * getImageStr, and handed to UploadPresenter on a worker thread, and the screen finishes right
 * away. The presenter's listener parses a success reply as an UpLoadPicBean, shows its message,
 * and calls cameraSave with the download URL, receive id and operate step. cameraSave ignores its
 * success reply and only toasts an error.
 */
package df.jky.pda.common.takepictures;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.presenter.UploadPresenter;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.router.bean.UpLoadPicBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.CloseUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 功能描述：上传图片的界面<br>
 */
public class TakePicturesActivity extends BaseTakePhotoActivity {

    private UploadPresenter uploadPresenter;
    ReceiveResultBean resultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra holds a JSON ReceiveResultBean; if it is missing or empty the screen finishes
        // without setting up the presenter.
        String resultStr = getIntent().getStringExtra("ORDER_FEATURES");
        if (TextUtils.isEmpty(resultStr)) {
            finish();
            return;
        }
        resultBean = GsonUtil.gsonToBean(resultStr, ReceiveResultBean.class);
        //上传的监听
        uploadPresenter = new UploadPresenter();
        uploadPresenter.setUpLoadListener((isSuccess, object) -> {
            if (isSuccess) {
                UpLoadPicBean picDetailsBean = GsonUtil.gsonToBean(object, UpLoadPicBean.class);
                ToastUtil.toastSuccess(picDetailsBean.getResultMessage());
                // The receive id is passed in the tradeNo position of cameraSave.
                cameraSave(picDetailsBean.getDownloadUrl(), resultBean.getReceiveId(), resultBean.getOperateStep());
            } else {
                ToastUtil.toastFail(object);
            }
        });
    }

    @Override
    public void onCaptureSuccess(Bitmap photoBp) {
        // Example: receive number "R1" and step "2" give "R1_2_" followed by the formatted time
        // and ".jpg".
        String pictureName = resultBean.getReceiveNo() + "_" + resultBean.getOperateStep() + "_";
        pictureName = pictureName + TimeUtil.currentTimeToDate() + ".jpg";
        InputStream inputStream = bitmap2Is(photoBp);
        byte[] buffer = new byte[0];
        try {
            // The buffer is sized from available() and filled by a single read; on IOException the
            // upload still goes ahead with the buffer as it stands.
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtil.close(inputStream);
        }
        uploadPic(getImageStr(buffer), pictureName);
    }

    private void uploadPic(final String fileBase, final String fileName) {
        ThreadPoolUtil.getInstance().execute(() -> {
            uploadPresenter.upLoadPic(fileBase, fileName);
        });
        // Finishes right after queuing the upload; the result arrives through the listener set in
        // onCreate.
        finish();
    }

    private void cameraSave(String partUrl, String tradeNo, String operateStep) {
        CommonModel.cameraSave(partUrl, tradeNo, operateStep, new DFHttpCallBack<DFResponse<Object>>(this) {

            @Override
            public void onError(String message) {
                super.onError(message);
                // Uses the toast variant without speech.
                ToastUtil.toastFailNoSpeak(message);
            }

            @Override
            public void onSuccess(DFResponse<Object> response) {

            }
        });
    }
}
