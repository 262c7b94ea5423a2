/*
 * Dialog showing a device code as text, as a barcode and as a QR code. The constructor runs
 * initView right after super. This relies on onCreate having already set the view fields inside
 * the base constructor. The fields have no initializers, so those assignments survive. Both
 * bitmaps are made once in the constructor and recycled when the dialog is dismissed.
 */
package df.jky.pda.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import df.jky.pda.R;
import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.util.QrCodeUtil;

public class DeviceCodeDialog extends BaseDialog {


    /**
     * Source for the label text and for both images.
     */
    private final String deviceCode;
    private ImageView qrCodeIv;
    /**
     * Held so the dismiss listener can recycle it.
     */
    private Bitmap qrCodeBm;

    private ImageView barcodeIv;
    private Bitmap barcodeBm;

    private TextView qrCodeTv;
    private TextView tvSubmit;

    public DeviceCodeDialog(Activity activity, String deviceCode) {
        super(activity);
        // Only the submit button closes the dialog, never a tap outside, so the dismiss listener
        // runs after a deliberate close.
        setCanceledOnTouchOutside(false);
        this.deviceCode = deviceCode;
        // Frees both bitmaps on dismiss. The isRecycled checks keep a repeated dismiss from
        // recycling twice. The bitmaps are not rebuilt afterwards.
        setOnDismissListener(di -> {
            if (barcodeBm != null && !barcodeBm.isRecycled()) barcodeBm.recycle();
            if (qrCodeBm != null && !qrCodeBm.isRecycled()) qrCodeBm.recycle();
        });
        // Must come after deviceCode is assigned, because initView reads it.
        initView();
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.app_dialog_device_code);
        setGravity(Gravity.CENTER);
        qrCodeIv = (ImageView) findViewById(R.id.qrCodeIv);
        barcodeIv = (ImageView) findViewById(R.id.barcodeIv);
        qrCodeTv = (TextView) findViewById(R.id.qrCodeTv);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    private void initView() {
        qrCodeTv.setText(deviceCode);
        tvSubmit.setOnClickListener(view -> dismiss());
        try {
            // Size is 260 by 100 dp converted to pixels; at a density of 2 that is 520 by 200 px.
            barcodeBm = QrCodeUtil.createBarCode(deviceCode, DimenUtil.dp2px(getContext(), 260), DimenUtil.dp2px(getContext(), 100), false);
            // A null bitmap hides the view; an exception is swallowed and leaves the view as the
            // layout set it.
            barcodeIv.setVisibility(barcodeBm != null ? View.VISIBLE : View.GONE);
            barcodeIv.setImageBitmap(barcodeBm);
        } catch (Exception ignored) {
        }
        try {
            // Kept in its own try so a barcode failure does not stop the QR code from being built.
            qrCodeBm = QrCodeUtil.createQrCode(deviceCode);
            qrCodeIv.setVisibility(qrCodeBm != null ? View.VISIBLE : View.GONE);
            qrCodeIv.setImageBitmap(qrCodeBm);
        } catch (Exception ignored) {
        }
    }

}
