/*
 * Base for camera pages: onCreate inflates the binding, shows it and hands its camera widget to
 * WrapperTakePictureUtil, and subclasses get the photo through onCaptureSuccess. Two helpers turn
 * a bitmap into JPEG bytes and bytes into Base64 text.
 */
package df.jky.pda.common.takepictures;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import df.jky.pda.common.databinding.CommonActivityTakePicturesBinding;
import df.jky.pda.common.takepictures.util.WrapperTakePictureUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 功能描述：拍照界面的基类, 显示相机, 拍到的照片交给子类 onCaptureSuccess 上传<br>
 */
public abstract class BaseTakePhotoActivity extends AppCompatActivity {

    /**
     * Set in onCreate and null before it runs, so subclasses should touch it only after
     * super.onCreate.
     */
    protected CommonActivityTakePicturesBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CommonActivityTakePicturesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        WrapperTakePictureUtil.hookListener(binding.jCamera);
    }

    /**
     * 拍照成功
     */
    public abstract void onCaptureSuccess(Bitmap photoBp);

    /**
     * The photo as JPEG bytes.
     */
    protected InputStream bitmap2Is(Bitmap bitmap) {
        // Compresses at quality 90 into memory, so the whole JPEG sits in one byte array; the
        // returned stream reads over those bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * The bytes as Base64 text, as the upload-by-base request takes them.
     */
    protected String getImageStr(byte[] data) {
        // NO_WRAP keeps the text on one line, without the line breaks the default flag inserts
        // every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
