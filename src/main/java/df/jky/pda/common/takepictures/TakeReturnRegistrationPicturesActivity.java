/*
 * Takes a photo for a return registration and uploads it. The flow matches the receiving-order
 * screen, but the name uses the trade number from a JSON TakePicOrderBean. This screen stays open
 * while the upload runs. On success the presenter's listener parses the reply as an UpLoadPicBean,
 * shows its message, posts it on EventBus under "pictureBean" and finishes. A failure only shows
 * the error text, and the screen stays open.
 */
package df.jky.pda.common.takepictures;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.TakePicOrderBean;
import df.jky.pda.common.takepictures.presenter.UploadPresenter;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.router.bean.UpLoadPicBean;
import df.jky.pda.router.util.CloseUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：退货登记上传图片的界面<br>
 */
public class TakeReturnRegistrationPicturesActivity extends BaseTakePhotoActivity {

    private UploadPresenter uploadPresenter;
    TakePicOrderBean resultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing or empty the screen finishes before resultBean and the presenter
        // are set.
        String resultStr = getIntent().getStringExtra("RETURNREGISTRATION_FEATURES");
        if (TextUtils.isEmpty(resultStr)) {
            finish();
            return;
        }
        resultBean = GsonUtil.gsonToBean(resultStr, TakePicOrderBean.class);
        //上传的监听
        uploadPresenter = new UploadPresenter();
        uploadPresenter.setUpLoadListener((isSuccess, object) -> {
            if (isSuccess) {
                UpLoadPicBean picDetailsBean = GsonUtil.gsonToBean(object, UpLoadPicBean.class);
                ToastUtil.toastSuccess(picDetailsBean.getResultMessage());
                EventMsg<UpLoadPicBean> eventMsg = new EventMsg<>("pictureBean", picDetailsBean);
                EventBus.getDefault().post(eventMsg);
                finish();
            } else {
                ToastUtil.toastFail(object);
            }
        });
    }

    @Override
    public void onCaptureSuccess(Bitmap photoBp) {
        // Example: trade number "T9" and step "1" give "T9_1_" followed by the formatted time and
        // ".jpg".
        String pictureName = resultBean.getTradeNO() + "_" + resultBean.getOperateStep() + "_";
        pictureName = pictureName + TimeUtil.currentTimeToDate() + ".jpg";
        InputStream inputStream = bitmap2Is(photoBp);
        byte[] buffer = new byte[0];
        try {
            buffer = new byte[inputStream.available()];
            // The buffer is sized from available() and filled by one read; if that throws, the
            // buffer as it stands is still uploaded.
            inputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtil.close(inputStream);
        }
        uploadPic(getImageStr(buffer), pictureName);
    }

    /**
     * Unlike the other upload screens, this does not finish; closing is left to the listener's
     * success branch.
     */
    private void uploadPic(final String fileBase, final String fileName) {
        ThreadPoolUtil.getInstance().execute(() -> {
            uploadPresenter.upLoadPic(fileBase, fileName);
        });
    }
}
