/*
 * Encodes text with zxing's MultiFormatWriter into a BitMatrix, then toBitmap paints each module
 * black or white into an ARGB bitmap. The bar code path can add a label strip below the bars.
 * Encoding errors reach the caller as WriterException.
 */
package df.jky.pda.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码 / 一维码(Code128) 图片 (zxing 编码)
 */
public final class QrCodeUtil {

    private static final int QR_SIZE = 400;

    private QrCodeUtil() {
    }

    /**
     * 默认 400x400 像素的二维码
     */
    public static Bitmap createQrCode(String content) throws WriterException {
        return createQrCode(content, QR_SIZE);
    }

    public static Bitmap createQrCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII content encode, and a margin of 1 keeps a narrow quiet zone.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        return toBitmap(matrix);
    }

    /**
     * @param displayCode 是否在条码下方写出内容
     */
    public static Bitmap createBarCode(String content, int width, int height, boolean displayCode) throws WriterException {
        // One fifth of the height, at least 1 pixel, is kept for the label. Height 100 gives 20,
        // leaving 80 for the bars.
        int textHeight = displayCode ? Math.max(height / 5, 1) : 0;
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height - textHeight);
        Bitmap barcode = toBitmap(matrix);
        if (!displayCode) {
            return barcode;
        }
        // Uses the encoded bitmap's width, which may differ from the requested width.
        Bitmap result = Bitmap.createBitmap(barcode.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(barcode, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text size is 80 percent of the strip and the baseline sits 20 percent of the strip above
        // the bottom. A 20-pixel strip gives size 16 at y = height - 4.
        paint.setTextSize(textHeight * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(content, result.getWidth() / 2f, height - textHeight * 0.2f, paint);
        // Only the intermediate bitmap is recycled; the returned bitmap is a new one.
        barcode.recycle();
        return result;
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Pixels are stored row by row at index y*w+x.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
