/*
 * Maps the three camera labels to the numeric codes the beans use: WEB_CAMERA 0, HAIKANG_CAMERA 4
 * and CAMERA 5. It also checks for a back-facing camera through the legacy android.hardware.Camera
 * API. cameraFilter keeps the positions of one type, getCameraTypeList supplies the labels in a
 * fixed order, and setCameraStands copies the matching position into a commit bean.
 */
package df.jky.pda.common.util;

import android.hardware.Camera;
import android.os.Build;

import df.jky.pda.common.bean.CameraBaseBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CameraPositionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像机工具类
 */
public class CameraUtil {

    public static final String CAMERA = "摄像机";
    public static final String WEB_CAMERA = "网络摄像机";
    public static final String HAIKANG_CAMERA = "海康录像机";
    public static final String HAIKANG_PACKAGE_NAME = "com.camera.netsdk.jky";


    public static boolean hasBackFacingCamera() {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Below API 9 it returns false, because Camera.getNumberOfCameras and getCameraInfo do not
     * exist there.
     */
    private static boolean checkCameraFacing(final int facing) {
        if (getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        }
        final int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // One CameraInfo is refilled for each camera index instead of being allocated again.
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * 摄像机过滤
     */
    public static List<CameraPositionBean> cameraFilter(List<CameraPositionBean> cameraPositionList, String type) {
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (CollectionUtil.isEmpty(cameraPositionList)) {
            return null;
        }
        // Any label other than the first two, CAMERA included, maps to 5; for example,
        // HAIKANG_CAMERA gives 4, and a null type throws NullPointerException.
        int cameraType = type.equals(WEB_CAMERA) ? 0 : type.equals(HAIKANG_CAMERA) ? 4 : 5;
        List<CameraPositionBean> cameraPositions = new ArrayList<>();
        for (CameraPositionBean cameraPositionBean : cameraPositionList) {
            if (cameraPositionBean.getCameraType() == cameraType) {
                cameraPositions.add(cameraPositionBean);
            }
        }
        return cameraPositions;
    }

    public static List<String> getCameraTypeList() {
        List<String> cameraTypes = new ArrayList<>();
        cameraTypes.add(WEB_CAMERA);
        cameraTypes.add(HAIKANG_CAMERA);
        cameraTypes.add(CAMERA);
        return cameraTypes;
    }

    /**
     * An unknown label leaves commitBean unchanged; the bean passed in is the one returned, and
     * only HAIKANG_CAMERA also copies the aisle id as the device channel.
     */
    public static CameraCommitBean setCameraStands(CameraBaseBean cameraBean, CameraCommitBean commitBean) {
        if (WEB_CAMERA.equals(cameraBean.getCameraType())) {
            commitBean.setCameraStands(cameraBean.getCameraPosition());
            commitBean.setCameraType(0);
        } else if (CAMERA.equals(cameraBean.getCameraType())) {
            commitBean.setCameraStands(cameraBean.getToCameraPosition());
            commitBean.setCameraType(5);
        } else if (HAIKANG_CAMERA.equals(cameraBean.getCameraType())) {
            commitBean.setCameraStands(cameraBean.getVideoPosition());
            commitBean.setDeviceChannel(cameraBean.getAisleId());
            commitBean.setCameraType(4);
        }
        return commitBean;
    }


}
