/*
 * Pairs a success or failure sound with a toast and, in most variants, spoken text. The
 * two-argument and three-argument failure variants append a context-id label and the given id to
 * the toast.
 */
package df.jky.pda.common.util;

import android.text.TextUtils;

import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.util.ContextHelper;
import df.jky.pda.util.R;
import df.jky.pda.util.SubCodeUtil;

public class ToastUtil {

    //土司+语音播报成功内容
    public static void toastSuccess(String speakSuccess) {
        // The sound always plays; toast and speech follow only for non-empty text.
        SoundUtil.playSuccess();
        if (!TextUtils.isEmpty(speakSuccess)) {
            DFToast.toast(speakSuccess);
            DFSpeeckUtil.speeck(speakSuccess);
        }
    }

    //提示+播报失败内容
    public static void toastFail(final int stringId) {
        SoundUtil.playFail();
        String string = ContextHelper.getString(stringId);
        DFToast.toast(string);
        DFSpeeckUtil.speeck(string);
    }

    public static void toastFail(String error) {
        SoundUtil.playFail();
        if (!TextUtils.isEmpty(error)) {
            DFToast.toast(error);
            DFSpeeckUtil.speeck(error);
        }
    }

    //提示+播报失败内容
    public static void toastFail(String error, String contextId, String subCode) {
        // Speech needs both error and subCode to be non-null and a level below 4; the toast is
        // shown regardless, with a null error printed as "null".
        if (error != null && subCode != null) {
            if (SubCodeUtil.getLevel(subCode) < 4) {
                DFSpeeckUtil.speeck(error);
            }
        }
        SoundUtil.playFail();
        DFToast.toast(error + ContextHelper.getString(R.string.util_context_id) + contextId);
    }

    public static void toastFail(String error, String contextId) {
        // Sound and toast only; this variant never speaks.
        SoundUtil.playFail();
        DFToast.toast(error + ContextHelper.getString(R.string.util_context_id) + contextId);
    }

    public static void toastFailNoSpeak(String error) {
        SoundUtil.playFail();
        DFToast.toast(error);
    }
}
