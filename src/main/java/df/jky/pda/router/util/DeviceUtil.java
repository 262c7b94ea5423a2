/*
 * Reads a device identifier and checks whether a package is installed. getSerialNo asks
 * getSnContent for a raw id and keeps only its ASCII letters and digits. getSnContent tries the
 * telephony device id first, then the SIM serial number, then getSerialNumber. getSerialNumber
 * works through build and system-property serials, then the Android ID, then a localized
 * placeholder.
 */
package df.jky.pda.router.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import df.jky.pda.util.ContextHelper;
import df.jky.pda.util.R;

import java.lang.reflect.Method;

/**
 * 设备工具类
 */
public class DeviceUtil {


    public static String getSerialNo() {
        String initialString = getSnContent();
        if (TextUtils.isEmpty(initialString)) {
            return "";
        }
        StringBuilder retBuf = new StringBuilder();
        char[] temp = initialString.toCharArray();
        // For example, "ab-12:CD" becomes "ab12CD".
        for (char aTemp : temp) {
            if ((aTemp >= '0' && aTemp <= '9') || (aTemp >= 'a' && aTemp <= 'z') || (aTemp >= 'A' && aTemp <= 'Z')) {
                retBuf.append(aTemp);
            }
        }
        return retBuf.toString();
    }

    private static String getSnContent() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ContextHelper.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }

            String simSerNum = null;
            if (telephonyManager != null) {
                simSerNum = telephonyManager.getSimSerialNumber();
            }
            if (!TextUtils.isEmpty(simSerNum)) {
                return simSerNum;
            }

            return getSerialNumber();

        } catch (Exception e) {
            e.printStackTrace();
            return getSerialNumber();
        }
    }

    /**
     * 获取设备唯一号
     */
    public static String getSerialNumber() {
        String serialNo = "";
        try {
            serialNo = Build.SERIAL;
            // Build.SERIAL is accepted unless it is empty or "unknown".
            if (!"".equals(serialNo) && !serialNo.equals(UNKNOWN)) return serialNo;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.uploadLog(e);
        }
        try {
            // Otherwise it reads the ro.serialno system property by reflection. On API 26 and
            // later it tries Build.getSerial when that value is also empty or unknown.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class);
            serialNo = (String) getMethod.invoke(clazz, "ro.serialno");
            if ("".equals(serialNo) || serialNo.equals(UNKNOWN)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serialNo = Build.getSerial();
                }
            }
        } catch (Exception e) {
            // A failure here returns a localized error text followed by the exception message
            // instead of an id.
            return ContextHelper.getString(R.string.util_router_device_id_error) + e.getMessage();
        }

        // Only the literal "unknown" switches to the Android ID; an empty value goes straight to
        // the localized placeholder below.
        if (UNKNOWN.equals(serialNo)) {   // 如果还获取不到那么尝试使用AndroidId
            serialNo = Settings.System.getString(ContextHelper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(serialNo)){
            serialNo = ContextHelper.getString(R.string.util_device_id_empty);
        }
        return serialNo;
    }
    private static final String UNKNOWN = "unknown";

    /**
     * 检测是否已经安装该App
     *
     * @return 安装了:{@code true},没有安装:{@code false}
     */
    public static boolean checkAppInstalled(Context context, String pkgName) {
        // Null or empty names answer false. Otherwise, a NameNotFoundException from the package
        // manager means the package is not installed.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }

}
