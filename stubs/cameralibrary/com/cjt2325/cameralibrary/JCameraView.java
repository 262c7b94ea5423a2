// Stand-in for CameraView's JCameraView. The camera is a device and is not rebuilt: this view
// shows a dark preview area that says no camera is available, and the capture bar under it.
// Its own capture listener takes nothing, since there is no camera to take from.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.CaptureListener;

public class JCameraView extends FrameLayout {
    /** Read by name (WrapperTakePictureUtil). */
    private final CaptureLayout mCaptureLayout;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        TextView preview = new TextView(context);
        preview.setText("No camera");
        preview.setTextColor(Color.WHITE);
        preview.setGravity(Gravity.CENTER);
        addView(preview, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCaptureLayout = new CaptureLayout(context);
        int barHeight = (int) (120 * context.getResources().getDisplayMetrics().density);
        addView(mCaptureLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
        mCaptureLayout.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {
            }

            @Override
            public void recordShort(long time) {
            }

            @Override
            public void recordStart() {
            }

            @Override
            public void recordEnd(long time) {
            }

            @Override
            public void recordZoom(float zoom) {
            }

            @Override
            public void recordError() {
            }
        });
    }
}
