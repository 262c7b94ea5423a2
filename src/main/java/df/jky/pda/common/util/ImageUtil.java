/*
 * Loads images into ImageViews with Glide, using default placeholder and error images, and reads
 * image file sizes. Each Glide loader first returns without loading when the view is null or the
 * view's Activity is finishing. setImageRefresh also resizes the view height to match the image's
 * aspect ratio once the image is ready.
 */
package df.jky.pda.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;

import df.jky.pda.common.R;
import df.jky.pda.router.util.CloseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

/**
 * 图片工具类
 */
public class ImageUtil {

    /**
     * 用Glide加载图片
     */
    public static <T extends ImageView> void setImage(final T iv, final String url) {
        // A null view leaves the context null, so the check below covers both cases.
        Context context = iv == null ? null : iv.getContext();
        if (context == null) {
            return;
        }
        // No load is started for a page that is already closing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // The same default image serves as both placeholder and error image; crossFade animates
        // the change.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.common_default_image)
                .error(R.mipmap.common_default_image)
                .crossFade()
                .into(iv);
    }

    /**
     * 用Glide加载图片，支持自适应图片动态宽高
     */
    public static void setImageRefresh(final ImageView iv, final String url) {
        Context context = iv == null ? null : iv.getContext();

        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The random signature differs on every call, so Glide does not reuse an earlier cached
        // result for this request and loads the image again.
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(final GlideDrawable resource, final String model, final Target<GlideDrawable> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
                        // FIT_XY stretches the drawable to the view bounds; the height set below
                        // makes those bounds match the image ratio.
                        if (iv.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                        // A view 300 wide with 10 padding on each side gives vw 280. A 140x200
                        // image then gives scale 2.0 and a height of 400 plus the top and bottom
                        // padding.
                        int vw = iv.getWidth() - iv.getPaddingLeft() - iv.getPaddingRight();
                        float scale = (float) vw / (float) resource.getIntrinsicWidth();
                        int vh = Math.round(resource.getIntrinsicHeight() * scale) + iv.getPaddingTop() + iv.getPaddingBottom();
                        layoutParams.height = vh;
                        iv.setLayoutParams(layoutParams);
                        // Returning false lets Glide still put the drawable into the view.
                        return false;
                    }

                    @Override
                    public boolean onException(final Exception e, final String model, final Target<GlideDrawable> target, final boolean isFirstResource) {
                        // Returning false lets Glide show the error image.
                        return false;
                    }
                })
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .placeholder(R.mipmap.common_default_image)
                .error(R.mipmap.common_default_image)
                .into(iv);
    }

    /**
     * 获取图片文件大小（单位 byte）
     */
    public static int getFileSize(final File imgFile) {
        int size = 0;
        // A missing path or a directory returns 0.
        if (imgFile.exists() && imgFile.isFile()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(imgFile);
                // For a newly opened file stream, available reports the bytes left to read, which
                // here is the whole file. On an exception the size stays 0, and the stream is
                // passed to CloseUtil.close in finally even when it was never opened.
                size = fis.available();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseUtil.close(fis);
            }
        }
        return size;
    }

    /**
     * 用Glide加载图片（以添加图片为占位图）
     */
    public static void setImageByDefault(final ImageView iv, final String url) {
        Context context = iv == null ? null : iv.getContext();

        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // The add-picture image is both the placeholder and the error image, so an empty or failed
        // URL shows the add prompt.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.common_add_pic)
                .error(R.mipmap.common_add_pic)
                .crossFade()
                .into(iv);
    }
}
