/*
 * Acts as a trampoline page: it asks for the camera permission if needed, then picks the camera
 * page from whichever feature extra is present, copies all extras to it and finishes itself. When
 * the permission is refused it shows a failure toast and closes without opening any camera page.
 */
package df.jky.pda.common.takepictures;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import df.jky.pda.common.R;
import df.jky.pda.common.util.ToastUtil;

/**
 * 功能描述：打开相机, 按传入的 *_FEATURES 参数转到对应的拍照上传界面<br>
 * ORDER_FEATURES: 收货/出库拍照; GOODSCHECK_FEATURES: 商品图片; RETURNREGISTRATION_FEATURES: 退货登记拍照.
 */
public class OpenCameraActivity extends Activity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not check it.
     */
    private static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android returns when the request is interrupted, counts as
        // a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ToastUtil.toastFail(R.string.common_camera_permission_denied);
            finish();
        }
    }

    private void openCamera() {
        Intent intent = getIntent();
        Class<?> target;
        // GOODSCHECK_FEATURES is tested first, so an intent carrying both feature extras goes to
        // the goods page; only the key's presence matters, not its value.
        if (intent.hasExtra("GOODSCHECK_FEATURES")) {
            target = TakeGoodsPicturesActivity.class;
        } else if (intent.hasExtra("RETURNREGISTRATION_FEATURES")) {
            target = TakeReturnRegistrationPicturesActivity.class;
        } else {
            // Any other intent, including one with ORDER_FEATURES or with no extra at all, opens
            // the general photo page.
            target = TakePicturesActivity.class;
        }
        Intent forward = new Intent(this, target);
        if (intent.getExtras() != null) {
            forward.putExtras(intent.getExtras());
        }
        // A caller that started this page for a result gets it from the camera page.
        forward.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(forward);
        // Finishing right after starting keeps this page off the back stack, so back from the
        // camera page returns to the caller.
        finish();
    }
}
