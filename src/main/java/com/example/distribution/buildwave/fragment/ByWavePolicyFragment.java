/*
 * Builds a pick wave from a wave strategy and then sends the picker into the matching pick screen.
 * The strategy comes from a scanned short code, from the last saved code shown as the hint, or
 * from a list fetched once from the server. Only scan-style builds save the code and, with
 * permission, open the first generated wave through goToWavePick. goToWavePick branches on wave
 * status, the fixed-cart setting and the cart-binding flags set in onViewCreated, then runs
 * through refund check, receiving the wave, optional cart binding in EditTextDialog, and finally
 * activityIntent or activityBloothIntent. mBinding is null after onDestroyView.
 */
package com.example.distribution.buildwave.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisFragmentByWavePolicyBinding;
import com.example.distribution.activity.wave.BloothCarPickingActivity;
import com.example.distribution.activity.wave.ImpreciseWavePickActivity;
import com.example.distribution.activity.wave.ImpreciseWavePickByPositionActivity;
import com.example.distribution.activity.wave.NewPickingActivity;
import com.example.distribution.activity.wave.WaveAllGoodsActivity;
import com.example.distribution.bean.wave.WaveBindCartResponseBean;
import com.example.distribution.bean.wave.WavePickInfo;
import com.example.distribution.buildwave.bean.GenWaveBean;
import com.example.distribution.buildwave.bean.WaveStrategyBean;
import com.example.distribution.buildwave.presenter.ByWavePolicyPresenter;
import com.example.distribution.buildwave.util.BuildWaveCache;
import com.example.distribution.buildwave.util.WavePolicyUtil;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.model.wave.WavePickingModel;
import com.example.distribution.util.wave.WaveStatus;

import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

public class ByWavePolicyFragment extends BaseBuildWaveFragment implements View.OnClickListener {
    /**
     * Put on scanEditText when its hint holds a saved strategy code rather than the default
     * prompt; onClick reuses the hint as a code only when this tag is present.
     */
    private static final String WAVE_POLICY_TAG = "wavePolicy";
    /**
     * Passed as the type through checkRefund into receiveWave: PICK_TYPE_BOOTH opens the
     * fixed-cart screen through activityBloothIntent, while PICK_TYPE_NORMAL goes on to cart
     * binding or activityIntent.
     */
    private static final String PICK_TYPE_NORMAL = "0";
    private static final String PICK_TYPE_BOOTH = "1";
    private final ByWavePolicyPresenter mPresenter = new ByWavePolicyPresenter();
    /**
     * Pick settings used by both intent methods to choose the target screen (wave layout flag and
     * wave pick mode).
     */
    private final PickSetBean pickSetBean = PickSetCache.getPickSetBean();
    /**
     * Filled by the first chooseStrategy call and reused after that, so the server is asked again
     * only while the list is empty.
     */
    private final List<WaveStrategyBean> mStrategyList = new ArrayList<>();
    private DisFragmentByWavePolicyBinding mBinding;
    /**
     * Strategy picked from the list; once set, the build button uses its id and ignores any saved
     * hint.
     */
    private WaveStrategyBean mStrategyBean;
    /**
     * Set only when the wave pick cart config is "1": a bind config of "0" sets isIgnoreToBind,
     * any other value sets isHaveToBind. With the cart config off both stay false, and the cart
     * dialog then offers an ignore button that carries on without a cart.
     */
    private boolean isIgnoreToBind;
    private boolean isHaveToBind;
    /**
     * At most one live cart-input dialog; showEditTextDialog replaces any earlier one, and its
     * click lambdas read this field, so it must point at the dialog being shown.
     */
    private EditTextDialog editTextDialog;
    /**
     * 拣选车的数量
     */
    private int pickingCartNumber;

    public static BaseBuildWaveFragment newInstance() {
        ByWavePolicyFragment fragment = new ByWavePolicyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DisFragmentByWavePolicyBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.buildWave.setOnClickListener(this);
        mBinding.chooseStrategy.setOnClickListener(this);
        // The field is cleared before handling so the next scan starts empty; empty scans are
        // ignored.
        mBinding.scanEditText.setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                mBinding.scanEditText.setText("");
                onScan(s);
            }
            return false;
        });
        mBinding.scanEditText.requestFocus();
        // Restores the code saved by the last successful scan as the hint, tagged so the build
        // button can reuse it.
        String wavePolicy = WavePolicyUtil.getWavePolicy();
        if (!TextUtils.isEmpty(wavePolicy)) {
            mBinding.scanEditText.setHint(wavePolicy);
            mBinding.scanEditText.setTag(WAVE_POLICY_TAG);
        } else {
            mBinding.scanEditText.setHint(R.string.dis_scan_wave_strategy_hint);
            mBinding.scanEditText.setTag(null);
        }

        String wavePickCartEnable = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_WAVE_PICK_CART_ENABLE);
        String bindPickCart = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_BIND_PICK_CART);
        if ("1".equals(wavePickCartEnable)) { //波次拣选开关
            if ("0".equals(bindPickCart)) {
                isIgnoreToBind = true;
            } else {
                isHaveToBind = true;
            }
        }

        // "4x4" is the default when nothing is stored. 4x4 gives 17, 4x5 gives 21 and any other
        // value gives 26; with 4x5, waves of up to 20 trades can use the fixed cart.
        String waveSpecifications = DFCacheHelper.getWaveSpecifications("4x4");
        if ("4x4".equals(waveSpecifications)) {
            pickingCartNumber = 17;
        } else if ("4x5".equals(waveSpecifications)) {
            pickingCartNumber = 21;
        } else {
            pickingCartNumber = 26;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a changed setting takes effect when the user returns to this
        // page.
        boolean showWaveStrategy = BuildWaveCache.getSetData().isShowWaveStrategy();
        mBinding.chooseStrategy.setVisibility(showWaveStrategy ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Callbacks that arrive after this point find mBinding null.
        mBinding = null;
    }

    private void onScan(final String code) {
        // Scanned text is sent as a strategy short code with no code type; isScan true makes a
        // success save the code and open the picking flow.
        genWaveByPolicy(code, null, true);
    }

    @Override
    public void onClick(View v) {
        // A strategy chosen from the list wins over the saved hint; with neither, the user gets a
        // fail sound and a prompt to choose a rule.
        if (v == mBinding.buildWave) {
            if (mStrategyBean != null) {
                // Sent with code type "1" and isScan false, so a success only shows the tip: it
                // neither saves a code nor opens a picking screen.
                genWaveByPolicy(mStrategyBean.getId() + "", "1", false);
            } else {
                Object wavePolicy = mBinding.scanEditText.getTag();
                CharSequence hint = mBinding.scanEditText.getHint();
                // The default prompt hint has a null tag, so it is never sent as a code.
                if (WAVE_POLICY_TAG.equals(wavePolicy) && !TextUtils.isEmpty(hint)) {
                    genWaveByPolicy(hint + "", null, true);
                } else {
                    Util.playFail();
                    DFToast.toast(R.string.dis_choose_wave_rule);
                }
            }
        } else if (v == mBinding.chooseStrategy) {
            chooseStrategy();
        }
    }


    private void chooseStrategy() {
        // An empty server result leaves the list empty, so the next tap fetches again.
        if (mStrategyList.isEmpty()) {
            showProgress(true);
            mPresenter.getWaveRules(requireContext(), new DataCallBack<List<WaveStrategyBean>>() {
                @Override
                public void onSuccess(final List<WaveStrategyBean> waveStrategyBeans) {
                    showProgress(false);
                    Util.playSuccess();
                    mStrategyList.clear();
                    mStrategyList.addAll(waveStrategyBeans);
                    showChooseStrategy(mStrategyList);
                }

                @Override
                public void onFail(String msg) {
                    showProgress(false);
                    Util.playFail();
                    DFToast.toast(msg);
                }
            });
        } else {
            showChooseStrategy(mStrategyList);
        }
    }

    private void showChooseStrategy(final List<WaveStrategyBean> strategyList) {
        DialogUtil.popupNew(strategyList, mBinding.scanEditText, position -> {
            WaveStrategyBean bean = strategyList.get(position);
            Util.playSuccess();
            // Choosing the same bean again (reference equality) does nothing; the list is reused,
            // so the same row gives the same object.
            if (mStrategyBean != bean) {
                onStrategySelected(bean);
            }
        });
    }

    private void onStrategySelected(final WaveStrategyBean strategyBean) {
        mStrategyBean = strategyBean;
        mBinding.strategyName.setText(strategyBean.getName());
        // Type "2" gets the same-rule label; any other type, including null, gets the normal
        // label.
        if ("2".equals(strategyBean.getType())) {
            mBinding.strategyType.setText(R.string.dis_wave_rule_same);
        } else {
            mBinding.strategyType.setText(R.string.dis_wave_rule_normal);
        }
    }

    /**
     * 按策略生成波次
     */
    private void genWaveByPolicy(final String strategyId, final String codeType, final boolean isScan) {
        showProgress(true);
        mPresenter.genWaveByShortCode(getActivity(), strategyId, codeType, new DataCallBack<List<GenWaveBean>>() {
            @Override
            public void onSuccess(final List<GenWaveBean> waveBeans) {
                showProgress(false);
                // The response can arrive after the view is gone; stop before touching any views.
                if (mBinding == null) {
                    return;
                }
                if (isScan) {
                    // A scanned code is saved only when it differs from the current hint, and this
                    // runs before the empty check, so a code that matched no orders is still
                    // saved.
                    if (!strategyId.equals(mBinding.scanEditText.getHint() + "")) {
                        mBinding.scanEditText.setHint(strategyId);
                        mBinding.scanEditText.setTag(WAVE_POLICY_TAG);
                        WavePolicyUtil.saveWavePolicy(strategyId);
                    }
                }

                if (waveBeans.isEmpty()) {
                    Util.playFail();
                    // An empty list means no order matched the strategy; the message also carries
                    // the response context id.
                    DFToast.toast(ResponseUtil.error(R.string.dis_no_order_match_wave_strategy, getContextId()));
                } else {
                    Util.playSuccess();
                    DFToast.toast(R.string.dis_gen_wave_success);
                    DFSpeeckUtil.speeck(getString(R.string.dis_gen_wave_success));
                    // Only scans go on to picking, and only with the wave distribution menu
                    // permission; just the first generated wave is opened even if several were
                    // built.
                    if (isScan) {
                        if (!PDAPermissionHelper.hasMenuPermission(PdaMenu.PDA_WAVE_DISTRIBUTION.getMenuCode())) {
                            PDAPermissionHelper.noPermissionTip();
                        } else {
                            GenWaveBean bean = waveBeans.get(0);
                            goToWavePick(bean);
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                // A failure with the enhanced-WMS sub-code shows the shared tip instead of the
                // server message.
                if (SUB_CODE_OPEN_WMS_ENHANCED.equals(getSubCode())) {
                    showOpenWmsEnhancedTip();
                } else {
                    Util.playFail();
                    DFToast.toast(msg);
                }
            }
        });
    }


    /**
     * 跳转到波次拣选页面
     */
    private void goToWavePick(final GenWaveBean dataBean) {
        // Status 1 is a wave still to be received, so it must pass the refund check and
        // receiveWave before picking. Other statuses skip receiving and go straight to a screen or
        // to the pick-info check.
        if (dataBean.getWaveStatus() == 1) {
            if (DFCacheHelper.getWavePickType()) { //开启固定的拣选车
                // With 4x4 the limit is 17: a 16-trade wave uses the fixed cart, while a 17-trade
                // wave hears a spoken tip containing 16 and gets a confirm that falls back to
                // ignorePickCart.
                if (dataBean.getTradeTotal() < pickingCartNumber) {
                    checkRefund(dataBean, PICK_TYPE_BOOTH, "");
                } else {
                    DFSpeeckUtil.speeck(Util.getString(R.string.dis_bluetooth_pickup_tips) + (pickingCartNumber - 1) + Util.getString(R.string.dis_order_per_order));
                    DialogUtil.confirm(getActivity(), Util.getString(R.string.dis_cannot_use_bluetooth_pickup_tips),
                            v -> ignorePickCart(dataBean));
                }
            } else {
                ignorePickCart(dataBean); //没开启固定的拣选车
            }
        } else {
            // A received wave skips cart entry when binding is ignored; otherwise the pick info
            // decides whether a cart must be entered first.
            if (isIgnoreToBind) {
                activityIntent(GsonUtil.gsonString(dataBean));
            } else {
                wavePickInfo(dataBean, dataBean.getWaveId() + "");
            }
        }
    }


    /**
     * 获得波次拣选的明细信息
     */
    private void wavePickInfo(final GenWaveBean dataBean, String waveId) {
        NewPickingModel model = new NewPickingModel();
        model.wavePickInfo(waveId, new DFHttpCallBack<DFResponse<WavePickInfo>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<WavePickInfo> response) {
                // Only code 200 acts. Blind status "1", or picks already made, open the screen
                // directly; a pick count of 0 asks for a cart first.
                if (response.getCode() == 200) {
                    WavePickInfo data = response.getResult().getData();
                    if ("1".equals(data.getBlindStatus())) {
                        activityIntent(GsonUtil.gsonString(dataBean));
                    } else {
                        if (data.getPickNum() == 0) {
                            showEditTextDialog(dataBean);
                        } else {
                            activityIntent(GsonUtil.gsonString(dataBean));
                        }
                    }
                }
            }
        });
    }

    /**
     * 退款申请检查
     *
     * @param intentType 1 直接跳转到相应扫码页面；0绑定小车跳转
     */
    private void checkRefund(final GenWaveBean dataBean, final String intentType, final String pickCart) {
        // intentType and pickCart pass through unchanged to receiveWave. Both a found refund and a
        // failed check end in a prompt, and the wave is received only when the answer is true; any
        // other answer stops the flow.
        showProgress(true);
        RefundCheckUtil.waveRefundCheck(getActivity(), 0, CollectionUtil.toArrayList(dataBean.getWaveNo()), new CallBack<List<RefundOrderBean>>() {
            @Override
            public void onSuccess(List<RefundOrderBean> refundOrderBeans) {
                showProgress(false);
                RefundCheckUtil.showRefundTips(getActivity(), refundOrderBeans, true, new RefundCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result != null && result) {
                            receiveWave(dataBean, intentType, pickCart);
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                RefundCheckUtil.showRefundFail(getActivity(), msg, new CallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result != null && result) {
                            receiveWave(dataBean, intentType, pickCart);
                        }
                    }
                });
            }
        });
    }

    /**
     * 领单操作
     *
     * @param type     1 直接跳转到相应扫码页面；0绑定小车跳转
     */
    private void receiveWave(final GenWaveBean dataBean, final String type, final String pickCart) {
        WavePickingModel.getWave(dataBean.getWaveId() + "", (new DFHttpCallBack<DFResponse<String>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    // The local bean is marked received before it is serialized for the next
                    // screen.
                    dataBean.setWaveStatus(0);
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_successful_reception));
                    // A booth pick opens the fixed-cart screen; a normal pick with no cart opens
                    // the standard screen; one with a cart binds it first without forcing.
                    if (type.equals(PICK_TYPE_BOOTH)) {
                        activityBloothIntent(dataBean, GsonUtil.gsonString(dataBean));
                    } else {
                        if (TextUtils.isEmpty(pickCart)) {
                            activityIntent(GsonUtil.gsonString(dataBean));
                        } else {
                            setBinding(dataBean, pickCart, dataBean.getWaveId() + "", false);
                        }
                    }
                } else {
                    // A non-200 reply shows the server message with its context id and sub-code,
                    // and the flow stops.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
            }
        }));
    }

    /**
     * 绑定小车
     */
    private void setBinding(final GenWaveBean dataBean, final String pickCart, final String waveId, boolean force) {
        // The first attempt is not forced; if the cart is taken, bindErrorDialog asks the user and
        // retries with force true.
        showProgress(true);
        WavePickingModel.setBinding(pickCart, waveId, force, (new DFHttpCallBack<DFResponse<WaveBindCartResponseBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<WaveBindCartResponseBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    WaveBindCartResponseBean data = response.getResult().getData();
                    // A 200 reply without data is sent through onError, which hides progress and
                    // shows the no-data message.
                    if (data == null) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    // Only a successful bind closes the cart dialog and opens the picking screen.
                    if (data.isBindSuccess()) {
                        dismissEditTextDialog();
                        activityIntent(GsonUtil.gsonString(dataBean));
                    } else {
                        bindErrorDialog(dataBean, pickCart, waveId, data);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                PrintUtil.toastMakeText(msg);
            }
        }));
    }


    /**
     * 绑定车时的错误弹窗
     */
    private void bindErrorDialog(final GenWaveBean dataBean, final String pickCart, final String waveId, WaveBindCartResponseBean waveBean) {
        // Tells which wave holds the cart, with that wave's status text, and asks whether to
        // rebind it to this wave.
        String message = ContextHolder.getString(R.string.dis_cart_is_binded) + waveBean.getOccupyWaveNo() + "(" + WaveStatus.getWaveStatus(waveBean.getWaveStatus()) + ")" + ContextHolder.getString(R.string.dis_bind_to_new_wave);
        DialogUtil.confirm(getActivity(), message, v -> {
            // The cart dialog is closed before the forced retry; the later close on success is
            // harmless because dismissEditTextDialog checks isShowing.
            dismissEditTextDialog();
            setBinding(dataBean, pickCart, waveId, true);
        });
    }

    /**
     * 跳转到拣选页面
     */
    private void activityBloothIntent(GenWaveBean dataBean, String dataBeansStr) {
        // Skips navigation once the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        if (DFCacheHelper.isStoreAccurate()) {
            // Only receiveWave calls this, after setting status 0, so here isShow depends only on
            // the wave layout setting.
            boolean isShow = dataBean.getWaveStatus() != null && 2 != dataBean.getWaveStatus() && pickSetBean.isShowWaveLayout();
            if (isShow) {
                // ActivityType "1" is passed only on this fixed-cart route into
                // WaveAllGoodsActivity; every route passes the wave JSON under "DATALIST".
                startActivity(new Intent(getActivity(), WaveAllGoodsActivity.class).putExtra("DATALIST", dataBeansStr).putExtra("ActivityType", "1"));
            } else {
                startActivity(new Intent(getActivity(), BloothCarPickingActivity.class).putExtra("DATALIST", dataBeansStr));
            }
        } else {
            // "byGoods" opens the by-goods screen and any other mode the by-position screen, the
            // same as in activityIntent.
            if (pickSetBean.getWavePickMode().equals("byGoods")) {
                startActivity(new Intent(getActivity(), ImpreciseWavePickActivity.class).putExtra("DATALIST", dataBeansStr));
            } else {
                startActivity(new Intent(getActivity(), ImpreciseWavePickByPositionActivity.class).putExtra("DATALIST", dataBeansStr));
            }
        }
    }

    /**
     * 不使用绑定小车
     */
    private void ignorePickCart(final GenWaveBean dataBean) {
        if (isIgnoreToBind) { //不绑定拣选车
            // With binding turned off, the wave goes to the refund check and is received without a
            // cart.
            checkRefund(dataBean, PICK_TYPE_NORMAL, "");
        } else {
            showEditTextDialog(dataBean);
        }
    }

    /**
     * 显示输入拣选车弹窗
     */
    private void showEditTextDialog(GenWaveBean dataBean) {
        FragmentActivity context = getActivity();

        // Showing a dialog on a missing or finishing activity would fail, so nothing is shown.
        if (context == null || context.isFinishing()) {
            return;
        }
        // The old dialog is dismissed and dropped, so its lambdas can no longer act on the new
        // field value.
        if (editTextDialog != null) {
            if (editTextDialog.isShowing()) {
                editTextDialog.dismiss();
            }
            editTextDialog = null;
        }
        editTextDialog = new EditTextDialog(context);
        // When binding is required the ignore button only cancels, so the wave cannot go on
        // without a cart.
        if (isHaveToBind) { //必须绑定
            editTextDialog.setCancelText(Util.getString(R.string.common_cancel));
            editTextDialog.setIgnoreOnclicklistener(view -> editTextDialog.dismiss());
        } else { //可不用绑定
            editTextDialog.setIgnoreOnclicklistener(v -> {
                // isFirstClick filters repeat taps. A status 1 wave still goes through the refund
                // check and receipt without a cart; any other wave opens directly.
                if (OnClickUtils.isFirstClick()) {
                    if (dataBean.getWaveStatus() == 1) { //待接收
                        checkRefund(dataBean, PICK_TYPE_NORMAL, "");
                    } else {
                        activityIntent(GsonUtil.gsonString(dataBean));
                    }
                    editTextDialog.dismiss();
                }
            });
        }
        editTextDialog.setSubmitOnclicklistener(v -> {
            // Empty input keeps the dialog open with a toast. Otherwise a status 1 wave is
            // received with this cart and then bound, and any other wave is bound directly; the
            // dialog closes even on a filtered repeat tap, but the input is cleared only on an
            // accepted one.
            if (!TextUtils.isEmpty(editTextDialog.getEdittext())) {
                if (OnClickUtils.isFirstClick()) {
                    if (dataBean.getWaveStatus() == 1) { //待接收
                        checkRefund(dataBean, PICK_TYPE_NORMAL, editTextDialog.getEdittext());
                    } else {
                        setBinding(dataBean, editTextDialog.getEdittext(), dataBean.getWaveId() + "", false);
                    }
                    editTextDialog.setEditText("");
                }
                editTextDialog.dismiss();
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_input_pickup_truck));
            }
        });
        editTextDialog.show();
    }

    /**
     * Called from network callbacks; any exception from dismiss is printed and ignored.
     */
    private void dismissEditTextDialog() {
        if (editTextDialog != null && editTextDialog.isShowing()) {
            try {
                editTextDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 页面跳转
     */
    private void activityIntent(String dataBeanStr) {
        if (getActivity() == null) {
            return;
        }
        // In accurate-store mode the wave layout setting chooses between the all-goods and picking
        // screens; otherwise the wave pick mode chooses. The wave JSON is always passed under
        // "DATALIST".
        if (DFCacheHelper.isStoreAccurate()) {
            if (pickSetBean.isShowWaveLayout()) {
                startActivity(new Intent(getActivity(), WaveAllGoodsActivity.class).putExtra("DATALIST", dataBeanStr));
            } else {
                startActivity(new Intent(getActivity(), NewPickingActivity.class).putExtra("DATALIST", dataBeanStr));
            }
        } else {
            if (pickSetBean.getWavePickMode().equals("byGoods")) {
                startActivity(new Intent(getActivity(), ImpreciseWavePickActivity.class).putExtra("DATALIST", dataBeanStr));
            } else {
                startActivity(new Intent(getActivity(), ImpreciseWavePickByPositionActivity.class).putExtra("DATALIST", dataBeanStr));
            }
        }
    }


    @Override
    public boolean hasDataChange() {
        // This page always reports no unsaved changes.
        return false;
    }
}
