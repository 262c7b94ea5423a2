/*
 * Replaces the capture listener inside a camera view with a wrapper that forwards all six
 * callbacks to the listener already installed. Reflection reads the private mCaptureLayout field
 * of the view and then the captureLisenter field of that layout. Because the wrapper holds
 * whatever listener was present at hook time, it must be called after the camera view's own
 * listener is set.
 */
package df.jky.pda.common.takepictures.util;

import com.cjt2325.cameralibrary.CaptureLayout;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.CaptureListener;

import java.lang.reflect.Field;

/**
 * 包装相机的拍照监听, 吞掉原监听抛出的异常
 */
public class WrapperTakePictureUtil {

    public static void hookListener(final JCameraView jCameraView) {
        // getDeclaredField only searches this exact runtime class, so a subclass of JCameraView
        // fails here and the catch below leaves the listener unchanged.
        Class<? extends JCameraView> cls = jCameraView.getClass();
        try {
            Field mCaptureLayoutField = cls.getDeclaredField("mCaptureLayout");
            mCaptureLayoutField.setAccessible(true);
            CaptureLayout mCaptureLayout = (CaptureLayout) mCaptureLayoutField.get(jCameraView);

            Field captureLisenterField = mCaptureLayout.getClass().getDeclaredField("captureLisenter");
            captureLisenterField.setAccessible(true);
            // If this is null, each forwarded call throws NullPointerException, which the wrapper
            // catches, so the callbacks then do nothing.
            final CaptureListener captureListener = (CaptureListener) captureLisenterField.get(mCaptureLayout);

            mCaptureLayout.setCaptureLisenter(new CaptureListener() {
                @Override
                public void takePictures() {
                    try {
                        // Only Exception is caught; an Error thrown by the original listener still
                        // propagates.
                        captureListener.takePictures();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void recordShort(long time) {
                    try {
                        captureListener.recordShort(time);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void recordStart() {
                    try {
                        captureListener.recordStart();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void recordEnd(long time) {
                    try {
                        captureListener.recordEnd(time);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void recordZoom(float zoom) {
                    try {
                        captureListener.recordZoom(zoom);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void recordError() {
                    try {
                        captureListener.recordError();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            // Any reflection failure is only printed, and the camera keeps its original, unwrapped
            // listener.
            e.printStackTrace();
        }
    }
}
