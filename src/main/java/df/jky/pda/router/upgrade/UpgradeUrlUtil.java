/*
 * Holds fixed download URLs for the app packages and for the two extra packages. buildUrl picks
 * one of four app-package URLs from PdaTypeUtil.isJyk() and UpgradeManager's gray flag.
 * SPEECH_ENGINE and HAIKANG_APK are public: UpgradeManager downloads them directly and compares
 * URLs with them in loadApk.
 */
package df.jky.pda.router.upgrade;

import df.jky.pda.base.PdaTypeUtil;

/*
 * OSS安装包下载地址
 */
public class UpgradeUrlUtil {
    private static final String JKY_GRAY = "https://client.example/prod/pda/gray/pda-a/app-a.apk?OSSAccessKeyId=YOUR_CLIENT_ACCESS_KEY_ID&Expires=2620269896&Signature=YOUR_SIGNATURE";
    private static final String JKY_NORAML = "https://client.example/prod/pda/normal/pda-a/app-a.apk?OSSAccessKeyId=YOUR_CLIENT_ACCESS_KEY_ID&Expires=2620269864&Signature=YOUR_SIGNATURE";
    private static final String WDGJ_GRAY = "https://client.example/prod/pda/gray/pda-b/app-b.apk?OSSAccessKeyId=YOUR_CLIENT_ACCESS_KEY_ID&Expires=11626226957&Signature=YOUR_SIGNATURE";
    private static final String WDGJ_NORAML = "https://client.example/prod/pda/normal/pda-b/app-b.apk?OSSAccessKeyId=YOUR_CLIENT_ACCESS_KEY_ID&Expires=11626225114&Signature=YOUR_SIGNATURE";
    public static final String SPEECH_ENGINE = "https://client.example/system/pda/normal/pda-speech/SpeechEngine.apk?OSSAccessKeyId=YOUR_CLIENT_ACCESS_KEY_ID&Expires=2508985849&Signature=YOUR_SIGNATURE";
    public static final String HAIKANG_APK = "https://static.example/pda-camera/camera.apk?Expires=3287031538&OSSAccessKeyId=YOUR_STATIC_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE";

    /**
     * Two independent checks select one of four URLs; for example, isJyk() false with gray on
     * returns WDGJ_GRAY. Each call reads the flag again.
     */
    public static String buildUrl() {
        if (PdaTypeUtil.isJyk()) {
            if (UpgradeManager.isIsGray()) {
                return JKY_GRAY;
            } else {
                return JKY_NORAML;
            }
        } else {
            if (UpgradeManager.isIsGray()) {
                return WDGJ_GRAY;
            } else {
                return WDGJ_NORAML;
            }
        }
    }
}
