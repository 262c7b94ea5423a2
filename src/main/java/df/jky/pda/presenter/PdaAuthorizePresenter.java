/*
 * Authorizes this handheld device for a member account: the member name is prefilled from the
 * launching intent or the cached name, and the authorize button stays enabled only while that
 * field is non-empty. Pressing it posts the member name, device serial number and a timestamp to
 * the auth endpoint. A rejected first attempt is retried once automatically. On success it caches
 * the member, clears store, warehouse and per-feature camera caches, returns RESULT_OK and
 * finishes. Other buttons show the serial number in a dialog or open the host/IP settings screen.
 */
package df.jky.pda.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.example.distribution.aftersale.util.OrderReturnCacheUtil;
import com.example.distribution.packageregister.util.PackageRegisterCache;
import com.example.distribution.weighregister.util.WeighRegisterCache;

import df.jky.pda.R;
import df.jky.pda.activity.SetHostIpActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.bean.MemSetBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBeanCache;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.dialog.DeviceCodeDialog;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.util.HostUtil;
import df.jky.pda.view.PdaAuthorizeView;

import java.util.HashMap;
import java.util.Map;

import jky.df.pda.goodslocation.cache.PrintBeanCache;

public class PdaAuthorizePresenter extends BasePresenter<PdaAuthorizeView> {

    @Override
    public void init() {
        // Re-evaluated on every edit, so clearing the field disables the authorize button again.
        getView().getMember().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                getView().getAuthBtn().setEnabled(!TextUtils.isEmpty(getView().getMember().getText().toString()));
            }
        });
        getView().getAuthBtn().setOnClickListener(this);
        getView().getCheckSn().setOnClickListener(this);
        getView().getBtnSetNet().setOnClickListener(this);

        // An explicit MEMBER extra wins over the cached member name; if both are empty the field
        // is left as is.
        String member = getView().getActivity().getIntent().getStringExtra("MEMBER");
        if (!TextUtils.isEmpty(member)) {
            getView().getMember().setText(member);
        } else {
            if (!TextUtils.isEmpty(DFCacheHelper.getMemberName())) {
                getView().getMember().setText(DFCacheHelper.getMemberName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.bt_authorization) {
            // Passing true allows one automatic retry inside author() before the failure is shown.
            author(true);
        } else if (vId == R.id.bt_check_serial_no) {
            showDialog(DeviceUtil.getSerialNo());
        } else if (vId == R.id.btn_set_net) {
            // Typing the literal value SetPdaEnv into the member field (any letter case) asks the
            // settings screen to show the environment option.
            boolean showSetEnv = "SetPdaEnv".equalsIgnoreCase(getView().getMember().getText().toString());
            Intent intent = new Intent(getView().getActivity(), SetHostIpActivity.class);
            intent.putExtra("showSetEnv", showSetEnv);
            getView().getActivity().startActivity(intent);
        }

    }


    private void showDialog(String serialNo) {
        DeviceCodeDialog deviceCodeDialog = new DeviceCodeDialog(getView().getActivity(), serialNo);
        deviceCodeDialog.show();
    }

    /**
     * The isCycle flag controls retries: author(true) that gets a non-success reply calls
     * author(false); if that also fails, a fail sound plays and a toast shows "member,serial;"
     * plus the server message and sub-code.
     */
    private void author(final boolean isCycle) {
        Map<String, String> maps = new HashMap<>(16);
        final String memberName = getView().getMember().getText().toString().trim();
        final String serialNo = DeviceUtil.getSerialNo();
        // Seconds since the epoch, sent as a decimal string.
        long l = System.currentTimeMillis() / 1000;

        maps.put("membername", memberName);
        maps.put("pdacode", serialNo);
        maps.put("timestamp", l + "");

        getView().showProgress(true);
        DFHttp.postWithoutSign(HostUtil.authDeviceUrl(), maps, new DFHttpCallBack<MemSetBean>(getView().getActivity(), false) {
            @Override
            public void onSuccess(final MemSetBean response) {
                // For non-Jyk builds, those two server messages also reset the current host to a
                // fixed default and reapply it, before the result code is checked.
                if (!PdaTypeUtil.isJyk()) {
                    // 账号不存在或登录信息错误时，切换回默认登录地址
                    if ("管家号不存在，请重新输入".equals(response.getMsg()) || "登录信息或密码错误".equals(response.getMsg())) {
                        DFCacheHelper.setCurHost("https://login.example");
                        HostUtil.setHostUrl();
                    }
                }

                // Both the 200 code and the result flag must hold; a 200 with result false still
                // takes the retry/fail branch.
                if (response.getCode() == 200 && response.isResult()) {
                    Util.playSuccess();
                    DFCacheHelper.setMemberName(memberName);

                    Intent intent = getView().getActivity().getIntent();
                    getView().getActivity().setResult(Activity.RESULT_OK, intent);
                    // Any previously chosen store and warehouse settings are cleared, so the user
                    // must pick a warehouse again under the new authorization.
                    DFCacheHelper.setStoreName("");
                    DFCacheHelper.setStore("");
                    DFCacheHelper.setWarehouseCategoryType(null);
                    DFCacheHelper.setLogicalWarehouseIds(null);
                    DFCacheHelper.setIsAuthorization(true);
                    // 注销一些缓存的配置
                    ReceivePrintBeanCache.removeCamera();
                    OrderReturnCacheUtil.removeCamera();
                    PrintBeanCache.removeCamera();
                    PackageRegisterCache.removeCamera();
                    WeighRegisterCache.removeCamera();
                    DFCacheHelper.remove("CONSOLIDATED_RECEIPT_OWNER");
                    getView().getActivity().finish();
                } else {
                    if (isCycle) {
                        author(false);
                    } else {
                        Util.playFail();
                        String msg = memberName + "," + serialNo
                                + ";\n" + response.getMsg() + "," + response.getSubCode();
                        PrintUtil.toastMakeText(PdaAuthorizePresenter.this.getString(R.string.app_no_device_id) + "\n(" + msg + ")");
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Checked for null because the success path finishes the activity before this
                // callback runs.
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked; the event is always passed on to super afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getView().getActivity().getCurrentFocus();
            if (OnClickUtils.isShouldHideKeyboard(v, ev)) {
                InputMethodUtil.hideInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
