// Stand-in for CameraView's CaptureLayout: the bar under the preview with the capture button,
// which reports a tap to its CaptureListener.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.cjt2325.cameralibrary.listener.CaptureListener;

public class CaptureLayout extends FrameLayout {
    /** Read by name (WrapperTakePictureUtil). */
    private CaptureListener captureLisenter;

    public CaptureLayout(Context context) {
        super(context);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        View button = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        circle.setStroke(size / 10, Color.LTGRAY);
        button.setBackground(circle);
        // Only a plain tap is handled here, so only takePictures is ever called; the library's
        // capture button also reports long presses through the record callbacks.
        button.setOnClickListener(v -> {
            if (captureLisenter != null) {
                captureLisenter.takePictures();
            }
        });
        addView(button, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setCaptureLisenter(CaptureListener captureLisenter) {
        this.captureLisenter = captureLisenter;
    }
}
