/*
 * Takes a goods photo, saves it as a JPEG under the external storage DCIM folder, and uploads it.
 * The file name comes from the goods number, else the SKU barcode, else the current time. A worker
 * thread writes the file, adds it to the media store, then asks the server for upload parameters
 * for that name and file. UploadPresenter then uploads on another worker thread and the screen
 * closes. The presenter's listener sends a success string to getPicUrl, which fetches the picture
 * URL and posts it on EventBus. waitDialog is shown at capture and dismissed on each failure path;
 * uploadFile sets it to null, so every dismiss checks for null first.
 */
package df.jky.pda.common.takepictures;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.R;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.GoodsSkuInfoBean;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.takepictures.presenter.UploadPresenter;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.router.bean.PicUpLoadUrlBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.CloseUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：上传商品图片的界面<br>
 */
public class TakeGoodsPicturesActivity extends BaseTakePhotoActivity {

    private UploadPresenter uploadPresenter;
    private GoodsSkuInfoBean.GoodsSkuInfosBean resultBean;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra holds a JSON GoodsSkuInfosBean; if it is missing or empty the screen finishes
        // before waitDialog, resultBean or uploadPresenter are set.
        String resultStr = getIntent().getStringExtra("GOODSCHECK_FEATURES");
        if (TextUtils.isEmpty(resultStr)) {
            finish();
            return;
        }
        waitDialog = new WaitDialog(this);
        resultBean = GsonUtil.gsonToBean(resultStr, GoodsSkuInfoBean.GoodsSkuInfosBean.class);
        //上传的监听
        uploadPresenter = new UploadPresenter();
        // The listener's object is a string: on success it is passed to getPicUrl as the picture
        // name, on failure it is shown as the error text.
        uploadPresenter.setUpLoadListener((isSuccess, object) -> {
            if (isSuccess) {
                getPicUrl(object);
            } else {
                ToastUtil.toastFail(object);
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onCaptureSuccess(Bitmap photoBp) {
        waitDialog.show();
        String bitName;
        // Goods number wins over barcode: goods number "A1" gives "A1#6.jpg"; only when it is
        // empty does barcode "123" give "123#t.jpg", and with both empty the formatted current
        // time is used.
        if (!TextUtils.isEmpty(resultBean.getGoodsNo())) {
            bitName = resultBean.getGoodsNo() + "#6.jpg";
        } else if (!TextUtils.isEmpty(resultBean.getSkuBarcode())) {
            bitName = resultBean.getSkuBarcode() + "#t.jpg";
        } else {
            bitName = TimeUtil.currentTimeToDate() + "#6.jpg";
        }
        // The file is written off the main thread; everything after it, up to the upload URL
        // request, is started from this worker.
        ThreadPoolUtil.getInstance().execute(() -> saveBitmap(photoBp, bitName));
    }

    private void saveBitmap(Bitmap photoBp, String bitName) {
        String dicePath;
        // For this one device brand the file goes into the DCIM/Camera subfolder; every other
        // brand writes straight into DCIM.
        if ("Xiaomi".equals(Build.BRAND)) {
            dicePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + bitName;
        } else {
            dicePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + bitName;
        }
        File file = new File(dicePath);
        // Any earlier photo with the same name is deleted, so retaking a goods number replaces its
        // file.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 90; the media store insert and the upload request run only when
            // compress returns true.
            if (photoBp.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                fos.flush();
                // Registers the saved file with the media store under bitName as its title.
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), bitName, null);
                getPicUploadUrl(file, bitName);
            }
        } catch (Exception e) {
            // Any exception while writing or registering ends the wait state and is only logged.
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            e.printStackTrace();
        } finally {
            // Closes the stream whether or not the write succeeded.
            CloseUtil.close(fos);
        }
    }

    private void getPicUploadUrl(final File file, final String bitName) {
        // Asks the server for upload parameters for this name and file; the reply is handled in
        // the callback below.
        CommonModel.getPicUploadUrl(bitName, file, "erp", new DFHttpCallBack<DFResponse<PicUpLoadUrlBean>>(this) {

            @Override
            public void onSuccess(DFResponse<PicUpLoadUrlBean> response) {
                // Only code 200 counts as success; the parameters are read from the result's data.
                if (response.getCode() == 200) {
                    PicUpLoadUrlBean result = response.getResult().getData();
                    uploadFile(file, result);
                } else {
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                    ToastUtil.toastFail(response.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                // super.onError runs the base callback's own error handling before the toast and
                // dismiss.
                super.onError(message);
                ToastUtil.toastFail(message);
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }
        });
    }

    /**
     * The upload is queued on a worker thread and the screen finishes at once without waiting; the
     * presenter's listener reports the outcome later.
     */
    private void uploadFile(final File file, final PicUpLoadUrlBean params) {
        ThreadPoolUtil.getInstance().execute(() -> {
            uploadPresenter.uploadFile(file, params);
        });
        if (waitDialog != null) {
            waitDialog.dismiss();
            // Clearing the field makes every later null-checked dismiss a no-op.
            waitDialog = null;
        }
        finish();
    }

    private void getPicUrl(String bitName) {
        // Looks up the stored picture's URL by name.
        CommonModel.getOssPicUrl(bitName, new DFHttpCallBack<DFResponse<String>>(this) {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    String picUrl = response.getResult().getData();
                    // An empty URL under code 200 is still treated as a failure and shows the
                    // upload-failed string.
                    if (TextUtils.isEmpty(picUrl)) {
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                        ToastUtil.toastFail(R.string.common_upload_image_failed);
                    } else {
                        // Subscribers receive the URL under the key "pictureUrl" before the screen
                        // closes.
                        EventMsg<String> eventMsg = new EventMsg<>("pictureUrl", picUrl);
                        EventBus.getDefault().post(eventMsg);
                        finish();
                    }
                } else {
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                    ToastUtil.toastFail(response.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                ToastUtil.toastFail(message);
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }
        });
    }
}
