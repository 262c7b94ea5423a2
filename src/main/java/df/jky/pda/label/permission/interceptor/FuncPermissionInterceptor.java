/*
 * Checks each ARouter navigation against function permissions. The target path is mapped to a
 * function code; paths with no code pass through, and mapped ones continue only when
 * PDAPermissionHelper grants the code. A denial plays a fail sound, speaks and toasts the same
 * message, then interrupts the route.
 */
package df.jky.pda.label.permission.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.util.FuncPathCodeUtil;
import df.jky.pda.router.R;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.SoundUtil;

@Interceptor(priority = 1, name = "funcPermission")
public class FuncPermissionInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {

    }

    /**
     * 功能权限拦截器，没有权限则提示并中断路由
     *
     * @param postcard 路由信息
     * @param callback 拦截回调
     */
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String funcCode = FuncPathCodeUtil.getFuncCodeByPath(postcard.getPath());
        // Null paths also end up here, since getFuncCodeByPath returns null for them.
        if (TextUtils.isEmpty(funcCode)) {
            callback.onContinue(postcard);
        } else {
            if (PDAPermissionHelper.hasFuncPermission(funcCode)) {
                callback.onContinue(postcard);
            } else {
                SoundUtil.playFail();
                DFSpeeckUtil.speeck(ContextHolder.getString(R.string.common_oprate_permission_denied));
                DFToast.toast(ContextHolder.getString(R.string.common_oprate_permission_denied));
                // Interrupting instead of continuing stops the navigation, and the exception is
                // passed to the caller's interrupt handling.
                callback.onInterrupt(new RuntimeException("func:permission denied"));
            }
        }
    }
}
