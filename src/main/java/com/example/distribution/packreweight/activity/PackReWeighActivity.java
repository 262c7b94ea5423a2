/*
 * Runs a package re-weigh screen. A scanned code is looked up as an order, the operator fills in
 * weight, volume, postage and packing materials, and the record is submitted. Control moves along
 * a chain: searchOrder, showDetailPage, initWithRegister, initWithOrder, checkRecordWeight,
 * afterCheckPackWeight, checkRecordVolume or checkRecordPostage, afterCheckPostage,
 * judgeReadyAutoCommit, doConfirmRegister, checkWeight, commitData, realCommitWeightData and
 * doWeightRegSuccess, which ends in resetDataInfo. Most steps read the loaded order mDataBean and
 * the settings mConfigBean, and many return early while mDataBean is null. Text watchers check the
 * weight, volume and postage fields as they are typed, and a Bluetooth broadcast receiver can fill
 * the weight and re-enter the chain.
 */
package com.example.distribution.packreweight.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityPackReWeighBinding;
import com.example.distribution.packageregister.adapter.FixPackageMaterialChooseAdapter;
import com.example.distribution.packageregister.adapter.QueryPackageMaterialAdapter;
import com.example.distribution.packageregister.bean.FixPackMaterialBean;
import com.example.distribution.packageregister.bean.PackageMaterialDTO;
import com.example.distribution.packageregister.bean.QueryPackMaterialBean;
import com.example.distribution.packageregister.bean.RecommendPackMaterialBean;
import com.example.distribution.packreweight.bean.OrderBean;
import com.example.distribution.packreweight.bean.PackBean;
import com.example.distribution.packreweight.bean.PackReWeighSetBean;
import com.example.distribution.packreweight.bean.PackReWeightDTO;
import com.example.distribution.packreweight.bean.PackReWeightOrderBean;
import com.example.distribution.packreweight.contract.OpenBtContract;
import com.example.distribution.packreweight.model.PackReWeightModel;
import com.example.distribution.packreweight.util.PackReWeighCache;
import com.example.distribution.util.checkweight.WeightConfigUtil;
import com.example.distribution.util.checkweight.bean.CheckWeightCallBack;
import com.example.distribution.util.pack_material.PackageMaterialPresenter;
import com.example.distribution.util.postage.PostagePresenter;
import com.example.distribution.util.postage.bean.PostageBean;
import com.example.distribution.util.postage.bean.PostageParamBean;

import df.jky.pda.common.bean.CheckPmStockBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.util.BluetoothUtil;
import df.jky.pda.common.util.CheckPackMaterialStockHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.VolumeTypeUtil;
import df.jky.pda.common.util.WeightUnitUtil;
import df.jky.pda.label.permission.model.DataFieldPermissionModel;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SpannableUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分销-包裹复重
 */
@Route(path = "/dis/packReWeight")
public class PackReWeighActivity extends BaseDataBindingActivity<DisActivityPackReWeighBinding>
        implements ScanEditText.OnScanListener, View.OnClickListener {
    // 包裹
    private static final int SCAN_TYPE_PACKAGE = 1;
    // 发票
    private static final int SCAN_TYPE_SENDER = 2;
    // 物流
    private static final int SCAN_TYPE_LOGISTIC = 3;

    /**
     * Weight input is rejected when the parsed value is below MIN_WEIGHT_VAL or at least
     * MAX_WEIGHT_VAL, so 9999999.99 passes and 10000000 is undone. The check uses the number as
     * typed, in the configured unit, not converted to grams.
     */
    private static final int MAX_WEIGHT_VAL = 10000000;
    private static final int MIN_WEIGHT_VAL = 0;
    /**
     * The volume bounds work the same way as the weight bounds: the lower bound is inclusive and
     * the upper bound exclusive.
     */
    private static final int MAX_VOLUME_VAL = 10000000;
    private static final int MIN_VOLUME_VAL = 0;

    /**
     * Caps the fixed-material selection in choosePackageMaterials. For example, if 12 items are
     * checked, the items at indexes 10 and 11 are unchecked and dropped, which leaves one primary
     * item and nine extras.
     */
    private static final int MAX_PM_SIZE = 10;

    /**
     * Used only by doPrint, for the logistics and invoice documents and, after a submit, the pack
     * box list and label.
     */
    private PrintCheckUtil printCheckUtil;
    /**
     * Launches the request to turn on Bluetooth from getBlueBlanceWeight. Its result callback
     * ignores the outcome and always opens the device search route.
     */
    private ActivityResultLauncher<Void> enableBtLauncher;
    /**
     * Registered in initBroadcast and unregistered in onDestroy, so both calls must stay paired.
     */
    private MyBroadcast myBroadcast;
    private PackageMaterialPresenter mPresenter = new PackageMaterialPresenter();
    /**
     * Set to true only by showDetailPage before a scale read. The receiver accepts one weight
     * message per true value and then clears the flag, so weight broadcasts that arrive while it
     * is false are ignored.
     */
    private boolean weightFlag = false;
    private PackReWeightModel weighModel;
    private ScanEditText scanEditText;
    private PackReWeighSetBean mConfigBean;
    /**
     * Passed to getEstimateWeight so the order bean returns the estimate for the logistic case.
     * initWithRegister recomputes it and resetDataInfo clears it.
     */
    private boolean isEstimateLogistic = false;
    /**
     * Bound to the layout as the counter of submitted packages. init loads it from SPUtil, each
     * successful submit adds one, and onPause and onSaveInstanceState write it back.
     */
    private final ObservableInt weighOrderNumbers = new ObservableInt();
    /**
     * Stays null until the first order loads. After that it holds the scan type of the last loaded
     * order, and searchOrder passes it with the next lookup.
     */
    private Integer queryType;
    /**
     * Set only after a lookup succeeds. doConfirmRegister refuses to submit while it is empty.
     */
    private String mOrderNo = "";
    /**
     * The current order. It is null before the first scan and after resetDataInfo, and most
     * handlers check it before touching order data.
     */
    private PackReWeightOrderBean mDataBean;
    /**
     * Holds the first checked fixed material, which choosePackageMaterials removes from the
     * checked list. The other checked items go into mFixPmChooseList, and commitData puts this one
     * back in front only while it builds the submit.
     */
    private FixPackMaterialBean mSingleFixPackMaterialBean;
    private final List<FixPackMaterialBean> mFixPmChooseList = new ArrayList<>();

    /**
     * Holds the materials that were scanned or recommended, with skuCount as the quantity. pmScan
     * finds duplicates with indexOf and raises the count of the existing row instead of adding a
     * second one.
     */
    private final List<QueryPackMaterialBean> mQueryPmList = new ArrayList<>();
    private QueryPackageMaterialAdapter mQueryPackageMaterialAdapter;
    private FixPackageMaterialChooseAdapter mFixPackageMaterialChooseAdapter;
    // 称重开始时间
    private String weighStartTime;

    @Override
    public void init() {
        // The order of the setup calls matters: initPm must create the material adapters before
        // initWithRegister. With no order loaded, initWithRegister ends in resetDataInfo, which
        // notifies both adapters.
        printCheckUtil = new PrintCheckUtil(getActivity());
        // The matching unregister happens in onDestroy. While registered, onMainEventBus receives
        // the printing result events.
        EventBus.getDefault().register(this);
        scanEditText = mBinding.tvContext.edtGoodsBarcode;
        setTitleText(R.string.dis_pack_re_weigh_title);
        addRightButton(R.mipmap.common_ic_set_blank, v ->
                startActivity(new Intent(PackReWeighActivity.this, PackReWeightSetActivity.class)));
        // The callback does not look at the value returned by the contract. Once the enable
        // request finishes, the operator is always sent to choose a scale device.
        enableBtLauncher = registerForActivityResult(OpenBtContract.instance(), o ->
                ARouter.getInstance().build("/goods/search_device").navigation(getActivity()));
        scanEditText.setHint(HintUtil.hint(false, new Hint[]{Hint.SENDER, Hint.LOGISTIC, Hint.PACK}));
        weighModel = new PackReWeightModel();
        mConfigBean = PackReWeighCache.getBean();
        scanEditText.setOnScanListener(this);
        mBinding.btConfirm.setOnClickListener(this);
        initPackageWeight();
        initPackageVolume();
        initPostage();
        initPm();
        // The stored count is read before the binding receives the observable, so the first layout
        // pass already shows the restored number.
        weighOrderNumbers.set(SPUtil.getReWeightNumber());
        mBinding.setWeighOrderNumbers(weighOrderNumbers);
        mBinding.setConfig(mConfigBean);
        // Resetting the counter only changes the observable. The zero reaches storage at the next
        // onPause or onSaveInstanceState.
        mBinding.clearNums.setOnClickListener(v -> DialogUtil.confirm(
                PackReWeighActivity.this,
                getString(R.string.dis_weighting_reset_prompt),
                v1 -> {
                    weighOrderNumbers.set(0);
                    Util.playSuccess();
                }
        ));
        initBroadcast();
        initWithRegister();
        // Asks whether the current user may see the "postFee" field. A null answer is treated as
        // hidden. On failure the visibility binding is left unchanged, and the user hears the
        // failure sound and sees a toast.
        DataFieldPermissionModel.listDataFieldByUserId(this, "postFee", new CallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean visible) {
                if (visible == null) {
                    visible = false;
                }
                mBinding.setPostFeeVisible(visible);
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private void initPm() {
        mBinding.pmChoose.setOnClickListener(this);
        mBinding.pmChooseListView.setLayoutManager(new LinearLayoutManager(this));
        mFixPackageMaterialChooseAdapter = new FixPackageMaterialChooseAdapter(mFixPmChooseList);
        mBinding.pmChooseListView.setAdapter(mFixPackageMaterialChooseAdapter);
        // The input is cleared before any check, so the next scan starts empty even when this one
        // is rejected. A loaded order is required because pmScan matches the material owner
        // against mDataBean. The listener returns false in every case.
        mBinding.pmScan.setOnScanListener(msg -> {
            if (!TextUtils.isEmpty(msg)) {
                mBinding.pmScan.setText("");
                if (mDataBean == null) {
                    ToastUtil.toastFail(getString(R.string.dis_scan_number));
                    return false;
                }
                pmScan(msg);
            }

            return false;
        });
        mBinding.pmScanListView.setLayoutManager(new LinearLayoutManager(this));
        mQueryPackageMaterialAdapter = new QueryPackageMaterialAdapter(mQueryPmList);
        // Removes the tapped row from the scanned list. The position guard skips the negative
        // positions some adapters report for rows being removed.
        mQueryPackageMaterialAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (position >= 0) {
                mQueryPmList.remove(position);
                mQueryPackageMaterialAdapter.notifyItemRemoved(position);
                onPmDataSetChange();
            }
        });
        mBinding.pmScanListView.setAdapter(mQueryPackageMaterialAdapter);
    }

    private void onPmDataSetChange() {
    }

    /**
     * Looks the barcode up and keeps one matching material. It first tries the first entry whose
     * goodsAttr is "4" and whose owner equals the order's owner, and only then the first entry
     * with goodsAttr "4" and ownerType 0. The chosen material's count goes up by one, either in a
     * new row or in the existing row. Its stock is then checked, and the flow either waits for
     * more scans or continues to the weight step.
     */
    private void pmScan(String pmCode) {
        // Compares the settings' material type with one fixed mode string. When it matches, focus
        // goes back to the material scan field after each scan. Otherwise every accepted scan goes
        // straight on to checkRecordWeight.
        boolean isScanMulti = "\u626b\u7801\u5f55\u5165\u591a\u4e2a"
                .equals(mConfigBean.getPackMaterialType());
        showProgress(true);
        mPresenter.getGoodsAttrByBarcode(pmCode,
                new DFHttpCallBack<DFResponse<List<QueryPackMaterialBean>>>(this) {
                    @Override
                    public void onSuccess(DFResponse<List<QueryPackMaterialBean>> result) {
                        showProgress(false);
                        if (result.getCode() == 200) {
                            List<QueryPackMaterialBean> list = result.getResult().getData();
                            // A response with an empty or missing list goes through this
                            // callback's own onError. That plays the failure sound and shows the
                            // message, with no change to the list.
                            if (list != null && list.size() > 0) {
                                // 查询货主ID相同的或货主类型为公共类型的数据
                                QueryPackMaterialBean validBean = null;
                                for (QueryPackMaterialBean bean : list) {
                                    if ("4".equals(bean.getGoodsAttr())
                                            && bean.getOwnerId().equals(mDataBean.getOwnerId())) {
                                        validBean = bean;
                                        break;
                                    }
                                }
                                // This second pass runs only when no owner match exists. An
                                // owner-specific entry therefore wins over a public one even when
                                // the public entry comes earlier in the response.
                                if (validBean == null) {
                                    for (QueryPackMaterialBean bean : list) {
                                        if ("4".equals(bean.getGoodsAttr())
                                                && bean.getOwnerType() == 0) {
                                            validBean = bean;
                                            break;
                                        }
                                    }
                                }

                                if (validBean == null) {
                                    ToastUtil.toastFail(ResponseUtil.error(
                                            R.string.common_material_owner_error, result));
                                    return;
                                }

                                // The match depends on QueryPackMaterialBean's equality. When a
                                // row is found, that row's instance is the one incremented, so
                                // scanning the same code three times adds three to a single row
                                // rather than making three rows.
                                int idx = mQueryPmList.indexOf(validBean);
                                if (idx == -1) {
                                    mQueryPmList.add(validBean);
                                    onPmDataSetChange();
                                } else {
                                    validBean = mQueryPmList.get(idx);
                                }
                                Util.playSuccess();
                                QueryPackMaterialBean bean = validBean;
                                bean.setSkuCount(bean.getSkuCount() + 1);

                                // The stock check uses the count after this scan's increment, so
                                // each scan asks about the running total.
                                checkPmStock(bean);
                                mQueryPackageMaterialAdapter.notifyDataSetChanged();
                                if (isScanMulti) {
                                    mBinding.pmScan.setFocusable(true);
                                    mBinding.pmScan.requestFocus();
                                } else {
                                    checkRecordWeight();
                                }
                            } else {
                                onError(ResponseUtil.error(getString(R.string.dis_no_tips_for_this_package), result));
                            }
                        } else {
                            onError(ResponseUtil.error(result));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        showProgress(false);
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                });
    }

    /*************************称重start**********************************/
    private void initPackageWeight() {
        checkWeightChange();
        mBinding.packageWeight.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_GO) {
                if (!TextUtils.isEmpty(mBinding.packageWeight.getText())) {
                    afterCheckPackWeight();
                }
            }

            return false;
        });
    }

    /**
     * This is where the chain forks. Recorded volume goes to checkRecordVolume, which may stop to
     * wait for input, and everything else goes straight to the postage step.
     */
    private void afterCheckPackWeight() {
        if (mConfigBean.isRegisteredVolume()) {
            checkRecordVolume();
        } else {
            checkRecordPostage();
        }
    }

    /**
     * Checks each change to the weight field, where start and count describe the inserted text. It
     * undoes out-of-range input, limits decimals to 3 for kg and 2 otherwise, and shows how far
     * the value is from the estimate. Rewrites go through setTextAndSelection without removing
     * this watcher, so the rewritten text passes through here again. That second pass stops once
     * the text is within the rules.
     */
    private void checkWeightChange() {
        mBinding.packageWeight.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field shows the whole estimate as the offset, in green, because
                // nothing has exceeded it. With no order loaded, the offset shows zero.
                if (TextUtils.isEmpty(s)) {
                    mBinding.weightOffset.setTextColor(Color.GREEN);
                    mBinding.weightOffset.setText(WeightUnitUtil.gramWeightShowStr(mDataBean != null
                                    ? getEstimateWeight() : 0,
                            mConfigBean.getWeightUnitType()));
                    return;
                }
                // Typing before an order is loaded is refused and the field is emptied. Clearing
                // the field re-enters this watcher through the empty branch above, which is
                // harmless.
                if (mDataBean == null) {
                    ToastUtil.toastFail(getString(R.string.dis_scan_number));
                    setTextAndSelection(mBinding.packageWeight, "");
                    return;
                }

                String val = s.toString();
                double dVal = NumberUtil.parseDouble(val, -1);
                if (dVal < MIN_WEIGHT_VAL || dVal >= MAX_WEIGHT_VAL) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_weight_register_weight_tip));
                    // Out-of-range input is undone by removing only the inserted range. If parsing
                    // falls back to -1, text that does not parse also lands below MIN_WEIGHT_VAL
                    // and is dropped here.
                    String str = val.substring(0, start) + val.substring(start + count);
                    setTextAndSelection(mBinding.packageWeight, str);
                } else {
                    // Worked example in kg, where keepNum is 3. Typing one more digit onto "1.234"
                    // gives "1.2345"; the fraction length 4 minus count 1 equals 3, so the last
                    // character is dropped with a toast. Pasting "1.23456" in one change gives 5
                    // minus 7, which does not equal 3, so the value is rounded half-up to "1.235".
                    int keepNum = "kg"
                            .equals(mConfigBean.getWeightUnitType()) ? 3 : 2;
                    if (val.contains(".")) {
                        String[] split = val.split("\\.");
                        // String.split drops trailing empty parts, so "12." gives one part. In
                        // that case no offset update happens and the previous offset stays on
                        // screen until a decimal digit is typed.
                        if (split.length == 2) {
                            if (split[1].length() > keepNum) {
                                if (split[1].length() - count == keepNum) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(String.format(getString(R.string.dis_weight_register_keep_two_points),
                                            keepNum));
                                    String str = val.substring(0, val.length() - count);
                                    setTextAndSelection(mBinding.packageWeight, str);
                                } else {
                                    BigDecimal bigDecimal = NumberUtil.toBigDecimal(val);
                                    String str = bigDecimal.setScale(keepNum, BigDecimal.ROUND_HALF_UP).toString();
                                    setTextAndSelection(mBinding.packageWeight, str);
                                }
                            } else {
                                // The estimate is in grams, so a kg value is multiplied by 1000
                                // before comparing. For example, 1.5 kg becomes 1500; against an
                                // estimate of 1200 the offset is 300 and shown in red because the
                                // value is above the estimate. A value equal to or below the
                                // estimate shows green.
                                double estimateWeight = getEstimateWeight();
                                if ("kg"
                                        .equals(mConfigBean.getWeightUnitType())) {
                                    dVal = dVal * 1000;
                                }
                                double weightOffset = Math.abs(dVal - estimateWeight);
                                mBinding.weightOffset.setText(WeightUnitUtil.gramWeightShowStr(weightOffset,
                                        mConfigBean.getWeightUnitType()));
                                if (dVal <= estimateWeight) {
                                    mBinding.weightOffset.setTextColor(Color.GREEN);
                                } else {
                                    mBinding.weightOffset.setTextColor(Color.RED);
                                }
                            }
                        }
                    } else {
                        double estimateWeight = getEstimateWeight();
                        if ("kg"
                                .equals(mConfigBean.getWeightUnitType())) {
                            dVal = dVal * 1000;
                        }
                        double weightOffset = Math.abs(dVal - estimateWeight);
                        mBinding.weightOffset.setText(WeightUnitUtil.gramWeightShowStr(weightOffset,
                                mConfigBean.getWeightUnitType()));
                        if (dVal <= estimateWeight) {
                            mBinding.weightOffset.setTextColor(Color.GREEN);
                        } else {
                            mBinding.weightOffset.setTextColor(Color.RED);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns 0 without an order, so the offset and estimate displays fall back to zero instead of
     * failing.
     */
    private double getEstimateWeight() {
        if (mDataBean == null) {
            return 0;
        }
        return mDataBean.getEstimateWeight(isEstimateLogistic);
    }
    /*************************称重end**********************************/


    /*************************体积初始化 start**********************************/
    private void initPackageVolume() {
        LogUtil.d("initPackageVolume", "==");
        // Applies the same rules as the weight watcher, with a fixed two-decimal limit and no unit
        // conversion. The volume offset is formatted with CountUtil rather than the weight unit
        // helper.
        mBinding.packageVolume.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mBinding.volumeOffset.setTextColor(Color.GREEN);
                    mBinding.volumeOffset.setText(mDataBean == null ? "0" : mDataBean.getEstimateVolume() + "");
                    return;
                }
                if (mDataBean == null) {
                    ToastUtil.toastFail(getString(R.string.dis_scan_number));
                    setTextAndSelection(mBinding.packageVolume, "");
                    return;
                }

                String val = s.toString();
                double dVal = NumberUtil.parseDouble(val, -1);
                if (dVal < MIN_VOLUME_VAL || dVal >= MAX_VOLUME_VAL) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_weight_register_volume_tip));
                    // Only the inserted range is removed, which restores the text from before this
                    // change. For example, inserting "0" at the end of "9999999" gives 10000000,
                    // which is out of range, so the text goes back to "9999999".
                    String str = val.substring(0, start) + val.substring(start + count);
                    setTextAndSelection(mBinding.packageVolume, str);
                } else {
                    // 小数点位数
                    int keepNum = 2;
                    if (val.contains(".")) {
                        String[] split = val.split("\\.");
                        if (split.length == 2) {
                            if (split[1].length() > keepNum) {
                                if (split[1].length() - count == keepNum) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(String.format(getString(R.string.dis_weight_register_keep_two_points),
                                            keepNum));
                                    String str = val.substring(0, val.length() - count);
                                    setTextAndSelection(mBinding.packageVolume, str);
                                } else {
                                    BigDecimal bigDecimal = NumberUtil.toBigDecimal(val);
                                    String str = bigDecimal.setScale(keepNum, BigDecimal.ROUND_HALF_UP).toString();
                                    setTextAndSelection(mBinding.packageVolume, str);
                                }
                            } else {
                                double estimateVolume = mDataBean.getEstimateVolume();
                                double volumeOffset = Math.abs(dVal - estimateVolume);
                                mBinding.volumeOffset.setText(CountUtil.countToStr(volumeOffset));
                                if (dVal <= estimateVolume) {
                                    mBinding.volumeOffset.setTextColor(Color.GREEN);
                                } else {
                                    mBinding.volumeOffset.setTextColor(Color.RED);
                                }
                            }
                        }
                    } else {
                        double estimateVolume = mDataBean.getEstimateVolume();
                        double volumeOffset = Math.abs(dVal - estimateVolume);
                        mBinding.volumeOffset.setText(CountUtil.countToStr(volumeOffset));
                        if (dVal <= estimateVolume) {
                            mBinding.volumeOffset.setTextColor(Color.GREEN);
                        } else {
                            mBinding.volumeOffset.setTextColor(Color.RED);
                        }
                    }
                }
            }
        });
        // On a non-empty volume, focus moves to postage instead of continuing when postage is
        // recorded, the postage field is empty and the postage type is not the mode that clears it
        // and calculates it. Both non-empty paths return true, which consumes the action so the
        // keyboard does not also move focus.
        mBinding.packageVolume.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_GO) {
                if (!TextUtils.isEmpty(mBinding.packageVolume.getText())) {
                    if (mConfigBean.isRecordPostFee()
                            && TextUtils.isEmpty(mBinding.postageET.getText())
                            && !"\u81ea\u52a8\u8ba1\u7b97"
                            .equals(mConfigBean.getRecordPostFeeType())) {
                        mBinding.postageET.requestFocus();
                        mBinding.postageET.setFocusable(true);
                    } else {
                        checkRecordPostage();
                    }
                    return true;
                }
            }

            return false;
        });
    }

    /**
     * Fills or prepares the volume field according to the configured volume type. Two cases copy a
     * value from the order (the estimate volume or the packing material volume), one keeps any
     * existing text and asks for input only when empty, and one always clears the field and asks
     * for input. An unmatched type changes nothing. The chain continues only if the field ends up
     * non-empty. Otherwise it waits for the volume editor action.
     */
    private void checkRecordVolume() {
        LogUtil.d("checkRecordVolume", "==");
        switch (mConfigBean.getRegisteredvolumeType()) {
            case "\u5f15\u7528\u9884\u4f30\u4f53\u79ef":
                if (mDataBean != null) {
                    double volume = mDataBean.getEstimateVolume();
                    mBinding.packageVolume.setText(CountUtil.countToStr(volume));
                }
                break;
            case "\u5f15\u7528\u5305\u6750\u4f53\u79ef":
                if (mDataBean != null) {
                    double volume = mDataBean.getPackMaterialVolume();
                    mBinding.packageVolume.setText(CountUtil.countToStr(volume));
                }
                break;
            case "\u56fa\u5b9a\u4f53\u79ef":
                if (TextUtils.isEmpty(mBinding.packageVolume.getText())) {
                    mBinding.packageVolume.setFocusable(true);
                    mBinding.packageVolume.requestFocus();
                }
                break;
            case "\u624b\u5de5\u8f93\u5165":
                mBinding.packageVolume.setText("");
                mBinding.packageVolume.setFocusable(true);
                mBinding.packageVolume.requestFocus();
                break;
        }
        if (!TextUtils.isEmpty(mBinding.packageVolume.getText())) {
            checkRecordPostage();
        }
    }

    /*************************体积初始化end**********************************/
    private void checkRecordPostage() {
        if (mConfigBean.isRecordPostFee()) {
            mBinding.packageWeight.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            // 记录邮资
            switch (mConfigBean.getRecordPostFeeType()) {
                case "\u81ea\u52a8\u8ba1\u7b97":
                    mBinding.postageET.setText("");
                    mBinding.packageWeight.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    break;
                case "\u624b\u5de5\u8f93\u5165":
                    mBinding.postageET.setText("");
                    mBinding.postageET.setFocusable(true);
                    mBinding.postageET.requestFocus();
                    break;
                case "\u56fa\u5b9a\u90ae\u8d44":
                    if (TextUtils.isEmpty(mBinding.postageET.getText())) {
                        mBinding.postageET.setFocusable(true);
                        mBinding.postageET.requestFocus();
                    }
                    break;
            }

            // Existing postage text moves the chain on. With no text, only the calculation mode
            // continues, and only if a weight is present, because getPostage needs it. The manual
            // mode therefore stops here until the postage editor action fires.
            if (!TextUtils.isEmpty(mBinding.postageET.getText())) {
                afterCheckPostage();
            } else {
                // 自动计算
                if ("\u81ea\u52a8\u8ba1\u7b97"
                        .equals(mConfigBean.getRecordPostFeeType())) {
                    if (!TextUtils.isEmpty(mBinding.packageWeight.getText())) {
                        getPostage();
                    }
                }
            }
        } else {
            afterCheckPostage();
        }
    }

    private void afterCheckPostage() {
        judgeReadyAutoCommit();
    }

    /**
     * Submits on its own only when auto-confirm is on and every recorded input is filled: a chosen
     * primary material in the fixed-material mode or at least one scanned material otherwise, plus
     * weight, volume and postage. Any gap returns silently and waits for the operator.
     */
    private void judgeReadyAutoCommit() {
        if (mConfigBean.isAutoConfirm()) {
            if (mConfigBean.isRecordPackMaterial()) {
                if ("\u56fa\u5b9a\u5305\u6750"
                        .equals(mConfigBean.getPackMaterialType())) {
                    if (mSingleFixPackMaterialBean == null) {
                        return;
                    }
                } else if (mQueryPmList.size() == 0) {
                    return;
                }
            }

            if (mConfigBean.isRecordWeight()) {
                if (TextUtils.isEmpty(mBinding.packageWeight.getText().toString())) {
                    return;
                }
            }

            if (mConfigBean.isRegisteredVolume()
                    && TextUtils.isEmpty(mBinding.packageVolume.getText())) {
                // 体积必须填写
                return;
            }

            if (mConfigBean.isRecordPostFee()) {
                if (TextUtils.isEmpty(mBinding.postageET.getText().toString())) {
                    return;
                }
            }

            doConfirmRegister();
        }
    }
    /*****************************邮资初始化 start***********************************************/

    private void initPostage() {
        // Any of the five editor actions on a non-empty postage goes to the commit check.
        // Returning false keeps the keyboard's default handling.
        mBinding.postageET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_GO) {
                if (!TextUtils.isEmpty(mBinding.postageET.getText())) {
                    afterCheckPostage();
                }
            }
            return false;
        });
        mBinding.postageET.addTextChangedListener(mPostageTextWatcher);
    }

    /**
     * Kept in a field so checkPostageEffectiveNumber can detach and reattach this same instance
     * around its rewrites. In the calculation mode only the decimal limit is applied.
     */
    private final TextWatcher mPostageTextWatcher = new TextWatcherImpl() {
        @Override
        public void onTextChanged(final CharSequence s, int start, int before, final int count) {
            if (!TextUtils.isEmpty(s)) {
                // 邮资金额校验
                if (mConfigBean.isRecordPostFee() && "\u81ea\u52a8\u8ba1\u7b97"
                        .equals(mConfigBean.getRecordPostFeeType())) {
                    // 自动计算
                    checkPostageEffectiveNumber(s, count);
                } else {
                    String minVal = s.toString().trim();
                    // Values strictly above 1000 ask for confirmation, so "1000" passes and
                    // "1000.5" asks. The check runs on each change, so every keystroke that leaves
                    // the value above 1000 opens a new dialog. Confirm applies the decimal limit,
                    // and cancel empties the field and returns focus to it.
                    if (NumberUtil.toBigDecimal(minVal).compareTo(new BigDecimal("1000"))
                            > 0) {
                        Util.playFail();
                        String msg = String.format(getString(R.string.dis_postage_check_tip_format),
                                minVal);
                        CharSequence charSequence = SpannableUtil.buildColorString(msg,
                                minVal, Color.RED);
                        Dialog dialog = DialogUtil.confirm(
                                PackReWeighActivity.this,
                                charSequence,
                                v -> checkPostageEffectiveNumber(s, count),
                                v -> {
                                    mBinding.postageET.setText("");
                                    mBinding.postageET.setFocusable(true);
                                    mBinding.postageET.requestFocus();
                                }
                        );
                        // The dialog cannot be dismissed by back or an outside tap, so the
                        // operator must pick one of the two buttons.
                        if (dialog != null) {
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    } else {
                        checkPostageEffectiveNumber(s, count);
                    }
                }
            }
        }
    };

    /**
     * Limits postage to two decimals with the same rule as the weight and volume watchers. For
     * example, typing a third decimal onto "12.34" gives 3 minus 1 equals 2, so the text goes back
     * to "12.34" with a toast. A longer paste is rounded half-up instead. The watcher is removed
     * during the rewrite so the new text is not checked again and no second dialog opens. The
     * finally block reattaches it even if setSelection throws.
     */
    private void checkPostageEffectiveNumber(CharSequence s, int count) {
        String val = s.toString();
        int keepNum = 2;
        if (val.contains(".")) {
            String[] split = val.split("\\.");
            if (split.length == 2) {
                if (split[1].length() > keepNum) {
                    if (split[1].length() - count == keepNum) {
                        Util.playFail();
                        PrintUtil.toastMakeText(
                                String.format(getString(R.string.dis_weight_register_keep_two_points),
                                        keepNum));

                        String str = val.substring(0, val.length() - count);
                        mBinding.postageET.removeTextChangedListener(mPostageTextWatcher);
                        mBinding.postageET.setText(str);
                        try {
                            mBinding.postageET.setSelection(str.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mBinding.postageET.addTextChangedListener(mPostageTextWatcher);
                        }
                    } else {
                        BigDecimal bigDecimal = NumberUtil.toBigDecimal(val);
                        String str = bigDecimal.setScale(keepNum, BigDecimal.ROUND_HALF_UP).toString();
                        mBinding.postageET.removeTextChangedListener(mPostageTextWatcher);
                        mBinding.postageET.setText(str);
                        try {
                            mBinding.postageET.setSelection(str.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mBinding.postageET.addTextChangedListener(mPostageTextWatcher);
                        }
                    }
                }
            }
        }
    }

    /*****************************邮资初始化 end***********************************************/

    private void setTextAndSelection(EditText editText, String text) {
        editText.setText(text);
        try {
            editText.setSelection(text.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Settings may have changed on the settings screen opened by the right button, so they are
     * reloaded here and applied to the current order. A unit change empties the weight because the
     * typed number would otherwise be read in the new unit. For example, "1.5" meant for kg would
     * become 1.5 g.
     */
    @Override
    public void onResume() {
        super.onResume();
        PackReWeighSetBean configBean = PackReWeighCache.getBean();
        if (!ObjectUtil.equals(mConfigBean.getWeightUnitType(), configBean.getWeightUnitType())) {
            // 重量单位发生改变，清除重量
            mBinding.packageWeight.setText("");
        }
        mConfigBean = configBean;
        mBinding.setConfig(mConfigBean);
        initWithRegister();
    }

    private void initWithRegister() {
        // The logistic estimate flag is decided here for the current order and also cleared in
        // resetDataInfo.
        if (mDataBean != null) {
            // Uses the logistic estimate only when weight is recorded, the weight type is the mode
            // that copies the estimate, and the order was found through a logistics number (scan
            // type 3).
            isEstimateLogistic = mConfigBean.isRecordWeight()
                    && "\u5f15\u7528\u9884\u4f30\u91cd\u91cf"
                    .equals(mConfigBean.getGetWeightType())
                    && mDataBean.getScanType() == SCAN_TYPE_LOGISTIC;

            initWithOrder();
        } else {
            resetPage();
        }
    }

    /**
     * Refreshes the whole form for the loaded order. It sets the estimate and logistic name,
     * resets or rechecks the weight and volume fields, fills them according to their modes, sets
     * the focus needed by the material mode, and may fetch a packing material recommendation. It
     * does nothing without an order.
     */
    private void initWithOrder() {
        if (mDataBean == null) {
            return;
        }
        final double tempDEstimate = getEstimateWeight();
        mBinding.estimateTV.setText(WeightUnitUtil.gramWeightShowStr(tempDEstimate,
                mConfigBean.getWeightUnitType()));
        String logistic = mDataBean.getLogisticName();
        mBinding.logisticNameTV.setText(logistic);

        if (TextUtils.isEmpty(mBinding.packageWeight.getText())) {
            mBinding.weightOffset.setText(WeightUnitUtil.gramWeightShowStr(getEstimateWeight(),
                    mConfigBean.getWeightUnitType()));
            mBinding.weightOffset.setTextColor(Color.GREEN);
        } else {
            // Setting the same text again re-runs the weight watcher, so the offset is recomputed
            // against the current estimate after the unit or the logistic flag changes. The volume
            // field is re-set below for the same reason.
            mBinding.packageWeight.setText(mBinding.packageWeight.getText());
        }

        if (TextUtils.isEmpty(mBinding.packageVolume.getText())) {
            mBinding.volumeOffset.setText(CountUtil.countToStr(mDataBean.getEstimateVolume()));
            mBinding.volumeOffset.setTextColor(Color.GREEN);
        } else {
            mBinding.packageVolume.setText(mBinding.packageVolume.getText());
        }

        if (mConfigBean.isRegisteredVolume()) {
            if (mConfigBean.getRegisteredvolumeType().equals("\u5f15\u7528\u9884\u4f30\u4f53\u79ef")) {
                mBinding.packageVolume.setText(CountUtil.countToStr(mDataBean.getEstimateVolume()));
            } else if (mConfigBean.getRegisteredvolumeType().equals("\u5f15\u7528\u5305\u6750\u4f53\u79ef")) {
                mBinding.packageVolume.setText(CountUtil.countToStr(mDataBean.getPackMaterialVolume()));
            }
        }

        if (mConfigBean.isRecordWeight()) {
            // 自动称重、引用预估重量、固定重量不需要手动输入
            // 称重：自动称重、引用预估重量、固定重量、手工输入
            // 重量数据
            switch (mConfigBean.getGetWeightType()) {
                case "\u5f15\u7528\u9884\u4f30\u91cd\u91cf":
                    mBinding.packageWeight.setText(
                            WeightUnitUtil.gramWeightShowStr(tempDEstimate,
                                    mConfigBean.getWeightUnitType()));
                    break;
                case "\u624b\u5de5\u8f93\u5165":
                    mBinding.packageWeight.setText("");
                    mBinding.packageWeight.setFocusable(true);
                    mBinding.packageWeight.requestFocus();
                    break;
                case "\u56fa\u5b9a\u91cd\u91cf":
                    if (TextUtils.isEmpty(mBinding.packageWeight.getText())) {
                        mBinding.packageWeight.setFocusable(true);
                        mBinding.packageWeight.requestFocus();
                    }
                    break;
                case "\u81ea\u52a8\u79f0\u91cd":
                    mBinding.packageWeight.setText("");
                    break;
            }
        }

        boolean isRecommend = mConfigBean.isRecommendPackMaterial();
        // 推荐包材时自动录入推荐的包材
        boolean isRecordRecommend = false;

        // In the fixed-material mode the chain moves on only when a material is already chosen;
        // otherwise it waits for the chooser. In the scan-based modes focus goes to the material
        // scan field and the chain waits for scans or the recommendation. Without material
        // recording the chain continues at once.
        if (mConfigBean.isRecordPackMaterial()) {
            if ("\u56fa\u5b9a\u5305\u6750"
                    .equals(mConfigBean.getPackMaterialType())) {
                if (mSingleFixPackMaterialBean != null || mFixPmChooseList.size() > 0) {
                    checkRecordWeight();
                }
            } else {
                isRecordRecommend = "\u63a8\u8350\u5305\u6750"
                        .equals(mConfigBean.getPackMaterialType());

                mBinding.pmScan.setFocusable(true);
                mBinding.pmScan.requestFocus();
            }
        } else {
            checkRecordWeight();
        }

        if (mConfigBean.isRegisteredVolume()) {
            switch (mConfigBean.getRegisteredvolumeType()) {
                case "\u5f15\u7528\u9884\u4f30\u4f53\u79ef":
                    mBinding.packageVolume.setText(CountUtil.countToStr(mDataBean.getEstimateVolume()));
                    break;
            }
        }

        // The recommendation is fetched when it should be shown, when it should be entered into
        // the scan list, or both. Only the entering case continues the chain from the callback.
        if (isRecommend || isRecordRecommend) {
            getRecommendPackMaterial(isRecommend, isRecordRecommend);
        }
    }

    /**
     * Fetches a recommendation for the order, passing "8" and the scan type. On success with a
     * recommendation, the display text has one line per item, such as "2 X name-sku", with the
     * trailing newline removed. In the entering mode the scan list is replaced with copies of the
     * items and the chain moves to checkRecordWeight. When getRecommendSuccess is not 1, only the
     * text from getRecommendPackMaterial is shown.
     */
    private void getRecommendPackMaterial(final boolean isShowRecommendPackMaterial, final boolean isRecordRecommendPackMaterial) {
        if (mDataBean == null) {
            return;
        }
        mPresenter.getRecommendPackMaterial(mDataBean.getOrderId(),
                "8", String.valueOf(mDataBean.getScanType()),
                new DFHttpCallBack<DFResponse<RecommendPackMaterialBean>>(this) {
                    @Override
                    public void onSuccess(DFResponse<RecommendPackMaterialBean> result) {
                        if (result.getCode() == 200) {
                            RecommendPackMaterialBean data = result.getResult().getData();
                            if (data != null) {
                                if (data.getRecommendSuccess() == 1) {
                                    List<RecommendPackMaterialBean.PackMaterialListBean> packMaterialList = data.getPackMaterialList();
                                    if (packMaterialList != null && packMaterialList.size() > 0) {
                                        if (isShowRecommendPackMaterial) {
                                            StringBuilder recommendSb = new StringBuilder();
                                            for (RecommendPackMaterialBean.PackMaterialListBean bean : packMaterialList) {
                                                recommendSb.append(CountUtil.countToStr(bean.getSkuCount()))
                                                        .append(" X ")
                                                        .append(StringUtil.val(bean.getGoodsName()))
                                                        .append("-")
                                                        .append(StringUtil.val(bean.getSkuName()))
                                                        .append("\n");
                                            }
                                            // Removes the last character, the trailing newline, so
                                            // the text view does not end with a blank line. The
                                            // length check only guards against an empty builder.
                                            if (recommendSb.length() > 1) {
                                                recommendSb.deleteCharAt(recommendSb.length() - 1);
                                            }
                                            mBinding.recommendPackMaterial.setText(recommendSb.toString());
                                        }
                                        // The list is cleared and the adapter notified before the
                                        // new items are added, so earlier scans for this order are
                                        // replaced rather than merged.
                                        if (isRecordRecommendPackMaterial) {
                                            // 添加数据到扫描内
                                            // 添加包材
                                            mQueryPmList.clear();
                                            mQueryPackageMaterialAdapter.notifyDataSetChanged();
                                            List<QueryPackMaterialBean> list = new ArrayList<>();
                                            for (RecommendPackMaterialBean.PackMaterialListBean bean : packMaterialList) {
                                                QueryPackMaterialBean queryPackMaterialBean = new QueryPackMaterialBean();
                                                queryPackMaterialBean.setSkuId(bean.getSkuId());
                                                queryPackMaterialBean.setSkuName(bean.getSkuName());
                                                queryPackMaterialBean.setGoodsNo(bean.getGoodsNo());
                                                queryPackMaterialBean.setGoodsName(bean.getGoodsName());
                                                queryPackMaterialBean.setUnitName(bean.getUnitName());
                                                queryPackMaterialBean.setSkuBarcode(bean.getSkuBarcode());
                                                queryPackMaterialBean.setSkuCount(bean.getSkuCount());
                                                queryPackMaterialBean.setSkuLengthUnit(bean.getSkuLengthUnit());
                                                list.add(queryPackMaterialBean);
                                            }
                                            mQueryPmList.addAll(list);
                                            mQueryPackageMaterialAdapter.notifyDataSetChanged();
                                            onPmDataSetChange();
                                            checkRecordWeight();
                                        }
                                    } else {
                                        onError(ResponseUtil.error(getString(R.string.dis_package_reg_no_recommend_pm), result));
                                    }
                                } else {
                                    if (isShowRecommendPackMaterial) {
                                        mBinding.recommendPackMaterial.setText(StringUtil.val(data.getRecommendPackMaterial()));
                                    }
                                }
                            } else {
                                onError(ResponseUtil.error(getString(R.string.dis_package_reg_no_recommend_pm), result));
                            }
                        } else {
                            onError(ResponseUtil.error(result));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                });
    }

    /**
     * Fills the weight according to its mode and continues to the volume or postage step once a
     * weight is present. It differs from the switch in initWithOrder: the scale-reading mode here
     * keeps existing text and asks for input only when empty, and no case handles the fixed mode,
     * which keeps whatever is in the field. When weight is not recorded, the chain continues at
     * once.
     */
    private void checkRecordWeight() {
        if (mConfigBean.isRecordWeight()) {
            // 自动称重、引用预估重量、固定重量不需要手动输入
            // 称重：自动称重、引用预估重量、固定重量、手工输入
            // 重量数据
            switch (mConfigBean.getGetWeightType()) {
                case "\u5f15\u7528\u9884\u4f30\u91cd\u91cf":
                    if (mDataBean != null) {
                        final double tempDEstimate = getEstimateWeight();

                        mBinding.packageWeight.setText(WeightUnitUtil.gramWeightShowStr(tempDEstimate,
                                mConfigBean.getWeightUnitType()));
                    }
                    break;
                case "\u624b\u5de5\u8f93\u5165":
                    mBinding.packageWeight.setText("");
                    mBinding.packageWeight.setFocusable(true);
                    mBinding.packageWeight.requestFocus();
                    break;
                case "\u81ea\u52a8\u79f0\u91cd":
                    if (TextUtils.isEmpty(mBinding.packageWeight.getText())) {
                        mBinding.packageWeight.setFocusable(true);
                        mBinding.packageWeight.requestFocus();
                    }
                    break;
            }

            if (!TextUtils.isEmpty(mBinding.packageWeight.getText())) {
                afterCheckPackWeight();
            }
        } else {
            afterCheckPackWeight();
        }
    }

    /*********************************校验 start*****************************************/

    //--------------------------------订单查询-------------------------------------------------
    private void searchOrder(String orderNo) {
        showProgress(true);
        weighModel.selectOrder(orderNo, queryType, new DFHttpCallBack<DFResponse<PackReWeightOrderBean>>(this, false) {
            @Override
            public void onSuccess(DFResponse<PackReWeightOrderBean> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    Util.playSuccess();
                    mDataBean = result.getResult().getData();
                    if (mDataBean != null) {
                        // Materials scanned for the previous order are dropped before this order
                        // is shown. The other fields are left to initWithOrder, which resets or
                        // keeps each one according to its mode.
                        mQueryPmList.clear();
                        mQueryPackageMaterialAdapter.notifyDataSetChanged();
                        onPmDataSetChange();
                        // 自动打印：验货开始、验货完成
                        if (mConfigBean.isAutoPrint()
                                && "\u5f00\u59cb\u9a8c\u8d27".equals(mConfigBean.getPrintOpp())) {
                            doPrint(mDataBean, null);
                        }

                        weighStartTime = TimeUtil.contextIdToTime(result.getResult().getContextId());
                        queryType = mDataBean.getScanType();
                        String title;
                        // The header label depends on how the code matched: 2 is an invoice
                        // number, 1 a package number and 3 a logistics number. Any other type gets
                        // an empty label.
                        switch (mDataBean.getScanType()) {
                            case SCAN_TYPE_SENDER:
                                title = getString(R.string.dis_invoice_number);
                                break;
                            case SCAN_TYPE_PACKAGE:
                                title = getString(R.string.dis_package_no);
                                break;
                            case SCAN_TYPE_LOGISTIC:
                                title = getString(R.string.dis_logistics_number);
                                break;
                            default:
                                title = "";
                        }

                        mOrderNo = orderNo;
                        mBinding.tvOrderNum.setText(String.format("%s：%s", title, mOrderNo));

                        // 预估体积
                        mBinding.estimateVolumeTV.setText(CountUtil.countToStr(mDataBean.getEstimateVolume()));
                        showDetailPage();
                    } else {
                        Util.playFail();
                        onError(ResponseUtil.error(result));
                    }
                } else {
                    ExceptionUtil.showException(getActivity(), "WRIGHT_REG_PATCH", ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }
    //--------------------------------订单查询-------------------------------------------------

    /**
     * 打印
     */
    private void doPrint(PackReWeightOrderBean order, PackBean packBean) {
        List<OrderBean> lists = order.getOrderList();
        if (lists == null || lists.size() == 0) {
            return;
        }
        OrderBean bean = lists.get(0);
        PrintOrderBean model = new PrintOrderBean(bean.getOrderId(), bean.getShopId(), bean.getLogisticId(),
                bean.getLogisticNo(), null, "order", mConfigBean.getPrintOrderType(), null, bean.getOrderNo());

        //验货上包打印全部增加物流名称
        model.setLogisticName(StringUtil.val(bean.getLogisticName()));
        model.setPrintOrderType("order");
        model.setOrderType(mConfigBean.getPrintOrderType());

        model.setShopId(bean.getShopId());
        if (packBean != null) {
            model.setShopId(packBean.getShopId());
            model.setPackId(packBean.getPackId());
            model.setOrderId(packBean.getOrderId());
            model.setLogisticNo(packBean.getLogisticNo());
        }
        // 物流单、发货清单、发票信息
        printCheckUtil.printLogisticsAndInvoice(model, mConfigBean.getPrintOrderType());

        if (packBean != null) {
            // 打印装箱清单、包装标签
            printCheckUtil.printPackBoxAndList(model, mConfigBean.getPrintPackType());
        }
    }

    /**
     * 打印热敏机器返回信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            switch (bean.getAction()) {
                case "print_connect_failue":
                    if (PrintUtil.isConnect) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_connection_print_service_failed));
                        PrintUtil.isConnect = false;
                    }
                    break;
                case "print_failue":
                    PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                    break;
                case "print_success":
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                    break;
            }
            EventBus.getDefault().removeAllStickyEvents();
        }
    }


    /**
     * Sets weightFlag before starting the scale read so the receiver accepts the weight that
     * follows. initWithRegister then fills the form for the new order.
     */
    private void showDetailPage() {
        // 自动称重时读取蓝牙秤的重量
        if (mConfigBean.isRecordWeight()) {
            if ("\u81ea\u52a8\u79f0\u91cd"
                    .equals(mConfigBean.getGetWeightType())) {
                weightFlag = true;
                getBlueBlanceWeight();
            }
        }
        initWithRegister();
    }

    /**
     * 计算邮资
     */
    private void getPostage() {
        String weightStr = mBinding.packageWeight.getText().toString();
        if (TextUtils.isEmpty(weightStr)) {
            ToastUtil.toastFail(getString(R.string.dis_input_weight));
            return;
        }
        if (mDataBean == null) {
            return;
        }

        String volume = mConfigBean.isRegisteredVolume()
                ? mBinding.packageVolume.getText().toString() : null;
        if ("kg".equals(
                mConfigBean.getWeightUnitType())) {
            weightStr = NumberUtil.toBigDecimal(weightStr)
                    .multiply(NumberUtil.toBigDecimal("1000")).toString();
        }
        final String finalWeight = weightStr;

        showProgress(true);
        PostagePresenter.getPostage(this,
                new PostageParamBean(mDataBean.getCountry(), mDataBean.getProvince(), mDataBean.getCity(),
                        mDataBean.getDistrict(), mDataBean.getStreet(), mDataBean.getLogisticId(),
                        mDataBean.getWarehouseId(), finalWeight, volume, null),
                new CallBack<List<PostageBean>>() {
                    @Override
                    public void onSuccess(final List<PostageBean> list) {
                        showProgress(false);
                        // An empty result just ends the wait. The chain stops and the postage
                        // field stays empty.
                        if (list == null || list.size() <= 0) return;
                        PostageBean bean = list.get(0);
                        String str = CountUtil.countToStr(bean.getPostage());
                        // Writing the postage fires mPostageTextWatcher, including the above-1000
                        // confirmation when the calculation mode is not configured. Focus then
                        // returns to the order scan field, and afterCheckPostage may submit.
                        mBinding.postageET.setText(str);
                        mBinding.postageET.setSelection(str.length());
                        InputMethodUtil.hideInput(mBinding.postageET);
                        scanEditText.setFocusable(true);
                        scanEditText.requestFocus();
                        // 返回错误信息
                        if (!TextUtils.isEmpty(bean.getErrorInfo())) {
                            PrintUtil.toastMakeText(ResponseUtil.error(bean.getErrorInfo(), getContextId()));
                        }

                        // 判断是否要进行提交数据
                        afterCheckPostage();
                    }

                    @Override
                    public void onFail(String msg) {
                        showProgress(false);
                        Util.playFail();
                        PrintUtil.toastMakeText(getString(R.string.dis_error_in_calculating_postage)
                                + msg);
                    }
                });
    }
    //--------------------------------提交数据-------------------------------------------------

    /**
     * 确定
     */
    private void doConfirmRegister() {
        if (mDataBean == null || TextUtils.isEmpty(mOrderNo)) {
            if (TextUtils.isEmpty(mBinding.tvOrderNum.getText())) {
                ToastUtil.toastFail(getString(R.string.dis_scan_number));
                return;
            }
            ToastUtil.toastFail(getString(R.string.dis_load_the_order));
            return;
        }

        String weightStr = mBinding.packageWeight.getText().toString();
        if (mConfigBean.isRecordWeight()) {
            // 重量校验
            if ("kg".equals(mConfigBean.getWeightUnitType())) {
                weightStr = NumberUtil.toBigDecimal(weightStr).multiply(NumberUtil.toBigDecimal("1000")).toString();
            }
            // Only when this setting is "1" is an empty or zero weight blocked here. With any
            // other value, a zero weight still goes to checkWeight.
            if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_WEIGHT_CHECK))) {
                if (TextUtils.isEmpty(weightStr)
                        || NumberUtil.parseFloat(weightStr, 0) == 0) {
                    // 重量为0
                    ToastUtil.toastFail(getString(R.string.dis_packing_weight_tips));
                } else {
                    // 包裹重量校验
                    checkWeight(weightStr);
                }
            } else {
                // 包裹重量校验
                checkWeight(weightStr);
            }
        } else {
            commitData(weightStr);
        }
    }

    /**
     * Compares the gram weight with the order's estimate through WeightConfigUtil. A pass submits
     * at once, and a failure goes to checkNeedChangeOrderStatus with the error type and message.
     */
    private void checkWeight(final String weightStr) {
        if (mDataBean == null) return;
        String orderId = mDataBean.getOrderId();
        showProgress(true);
        WeightConfigUtil.checkWeight(this, weightStr,
                getEstimateWeight(),
                orderId,
                mDataBean.getLogisticId(),
                new CheckWeightCallBack() {
                    @Override
                    public void onCheckSuccess(final boolean weightOk,
                                               final int errorType,
                                               final String msg) {
                        showProgress(false);
                        if (weightOk) {
                            // 校验通过后提交数据
                            commitData(weightStr);
                        } else {
                            checkNeedChangeOrderStatus(errorType, msg, weightStr);
                        }
                    }

                    @Override
                    public void onCheckError(String msg) {
                        showProgress(false);
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                });
    }

    /**
     * Handles a failed weight check. When failures are set to mark the order abnormal, the status
     * change is sent and the page is reset without submitting. Error type 1 offers a choice:
     * submit anyway, or cancel and reset. Any other type only shows the message and keeps the form
     * so the weight can be corrected.
     */
    private void checkNeedChangeOrderStatus(final int errorType, String msg, final String weightStr) {
        if (mDataBean == null) {
            return;
        }
        if (WeightConfigUtil.checkWeightFailAutoToAbnormal()) {
            WeightConfigUtil.changeOrderStatus(this, CollectionUtil.toArrayList(mDataBean.getOrderId()),
                    msg,
                    new CallBack<Void>() {
                        @Override
                        public void onSuccess(Void object) {
                            resetPage();
                        }
                    });
        } else if (errorType == 1) {
            Util.playFail();
            DialogUtil.confirm(
                    this,
                    getString(R.string.dis_excessive_pack_weight_tip),
                    getString(R.string.router_confirm),
                    v -> commitData(weightStr),
                    getString(R.string.router_cancel),
                    v -> {
                        DFToast.toast(getString(R.string.dis_cancel_pack_re_weigh));
                        resetPage();
                    }
            );
        } else {
            ToastUtil.toastFail(msg);
        }
    }

    /**
     * Clears the order header as well as the per-order data, so the next confirm asks for a scan
     * rather than a reload.
     */
    private void resetPage() {
        mBinding.tvOrderNum.setText("");
        mBinding.logisticNameTV.setText("");
        resetDataInfo();
    }

    /**
     * Clears the per-order state but keeps values the settings mark as constant. The chosen fixed
     * materials stay in the fixed-material mode, and the weight, postage and volume stay when
     * their modes are the ones whose branches elsewhere keep existing text. Those values carry
     * over to the next order. mDataBean is set to null last and focus returns to the order scan
     * field.
     */
    private void resetDataInfo() {
        isEstimateLogistic = false;
        mBinding.estimateTV.setText("");
        // 推荐包材 全部清空
        mBinding.recommendPackMaterial.setText("");

        mQueryPmList.clear();
        mQueryPackageMaterialAdapter.notifyDataSetChanged();

        if (!mConfigBean.isRecordPackMaterial()
                || !"\u56fa\u5b9a\u5305\u6750"
                .equals(mConfigBean.getPackMaterialType())) {
            mFixPmChooseList.clear();
            mFixPackageMaterialChooseAdapter.notifyDataSetChanged();
        }

        // 称重：自动称重、引用预估重量、固定重量、手工输入
        // 重量数据
        if (!"\u56fa\u5b9a\u91cd\u91cf"
                .equals(mConfigBean.getGetWeightType())) {
            mBinding.packageWeight.setText("");
        }

        if (!"\u56fa\u5b9a\u90ae\u8d44"
                .equals(mConfigBean.getRecordPostFeeType())) {
            // 清空邮资
            mBinding.postageET.setText("");
        }

        if (!"\u56fa\u5b9a\u4f53\u79ef".equals(
                mConfigBean.getRegisteredvolumeType())) {
            mBinding.packageVolume.setText("");
        }

        mDataBean = null;
        scanEditText.requestFocus();
    }

    /**
     * 提交重量数据
     */
    private void commitData(final String weightStr) {
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        if (mDataBean == null) {
            return;
        }
        // 邮资
        Double postage = null;
        if (mConfigBean.isRecordPostFee()) {
            String postageStr = mBinding.postageET.getText().toString();
            if (postageStr != null
                    && postageStr.trim().length() != 0) {
                double dPostage = NumberUtil.parseDouble(postageStr, -1);
                if (dPostage >= 0) {
                    postage = dPostage;
                }
            }
        } else {
            postage = mDataBean.getActualPostage();
        }

        List<PackageMaterialDTO> pmList = new ArrayList<>();
        String packId = "0";
        if (SCAN_TYPE_PACKAGE == mDataBean.getScanType()) {
            packId = mDataBean.getPackId();
        }

        if (mConfigBean.isRecordPackMaterial()) {
            if ("\u56fa\u5b9a\u5305\u6750"
                    .equals(mConfigBean.getPackMaterialType())) {
                // The primary material is put in front only while the list is built and removed
                // again afterwards, so mFixPmChooseList keeps only the extras. Each fixed material
                // is sent with quantity 1.
                if (mSingleFixPackMaterialBean != null || mFixPmChooseList.size() > 0) {
                    mFixPmChooseList.add(0, mSingleFixPackMaterialBean);
                    for (FixPackMaterialBean bean : mFixPmChooseList) {
                        List<FixPackMaterialBean.GoodsUnitsBean> units = bean.getUnitList();
                        String unitName = bean.getUnitName();
                        // A missing unit name falls back to the unit flagged with getPBaseUnit 1,
                        // or to an empty string. It is written back to the bean so later builds
                        // skip the search.
                        if (unitName == null) {
                            // 取基本单位的名称，没有时为空
                            unitName = "";
                            if (units != null && units.size() > 0) {
                                for (FixPackMaterialBean.GoodsUnitsBean goods : units) {
                                    if (goods.getPBaseUnit() == 1) {
                                        unitName = goods.getUnitName();
                                        break;
                                    }
                                }
                            }
                            bean.setUnitName(unitName);
                        }
                        PackageMaterialDTO packageMaterialDTO = new PackageMaterialDTO(bean.getSkuId(), 1D,
                                bean.getSkuProperitesName(), bean.getGoodsNo(), bean.getGoodsName(),
                                unitName, bean.getSkuBarcode(),
                                mDataBean.getOrderId(),
                                packId);
                        pmList.add(packageMaterialDTO);
                    }
                    mFixPmChooseList.remove(0);
                }
            } else if (mQueryPmList.size() > 0) {
                for (QueryPackMaterialBean bean : mQueryPmList) {
                    PackageMaterialDTO packageMaterialDTO = new PackageMaterialDTO(bean.getSkuId(),
                            bean.getSkuCount(), bean.getSkuName(), bean.getGoodsNo(), bean.getGoodsName(), bean.getUnitName(), bean.getSkuBarcode(),
                            mDataBean.getOrderId(),
                            packId);
                    pmList.add(packageMaterialDTO);
                }
            }
        }

        // The record is flagged 1 when the weight came from the mode that copies the estimate, and
        // 0 otherwise. The weight is set only when recorded, and it is already in grams when the
        // unit is kg.
        boolean estimateType = mConfigBean.isRecordWeight() && "\u5f15\u7528\u9884\u4f30\u91cd\u91cf"
                .equals(mConfigBean.getGetWeightType());
        PackReWeightDTO packReWeightDTO = new PackReWeightDTO(NumberUtil.parseLong(mDataBean.getOrderId()),
                mDataBean.getBillType(), mDataBean.getPackId(), postage, estimateType ? 1 : 0
        );

        if (mConfigBean.isRecordWeight()) {
            packReWeightDTO.setPackageWeight(NumberUtil.parseDouble(weightStr));
        }

        if (mConfigBean.isRegisteredVolume()) {
            packReWeightDTO.setVolumeType(VolumeTypeUtil.getInstance()
                    .getVolumeTypeToInt(mConfigBean.getRegisteredvolumeType()));
            packReWeightDTO.setPackageVolume(mBinding.packageVolume.getText().toString());
        }
        packReWeightDTO.setWeighStartTime(weighStartTime);
        realCommitWeightData(packReWeightDTO, GsonUtil.toJson(pmList));
    }

    /**
     * Sends the record with the materials as JSON. Success hands the returned pack to
     * doWeightRegSuccess. Failures leave the order loaded so the operator can confirm again.
     */
    private void realCommitWeightData(final PackReWeightDTO packReWeightDTO, String pmList) {
        showProgress(true);

        weighModel.doConfirm(packReWeightDTO, pmList, new DFHttpCallBack<DFResponse<PackBean>>(this, false) {
            @Override
            public void onSuccess(DFResponse<PackBean> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    doWeightRegSuccess(result.getResult().getData());
                } else {
                    scanEditText.requestFocus();
                    ExceptionUtil.showException(getActivity(), "WRIGHT_REG_PATCH", ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * Prints at completion when auto-print is on and the print moment is the completion value. It
     * then adds one to the counter, shows the logistic name or a generic success message, and
     * clears the per-order data. The header text stays, so a second confirm shows the load-order
     * prompt.
     */
    private void doWeightRegSuccess(PackBean bean) {
        // 打印
        if (mConfigBean.isAutoPrint()
                && "\u9a8c\u8d27\u5b8c\u6210"
                .equals(mConfigBean.getPrintOpp())) {
            // 开始打印
            if (mDataBean != null) {
                doPrint(mDataBean, bean);
            }
        }

        weighOrderNumbers.set(weighOrderNumbers.get() + 1);
        String msg = "";
        if (mDataBean != null) {
            msg = mDataBean.getLogisticName();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.toastSuccess(msg);
        } else {
            ToastUtil.toastSuccess(getString(R.string.dis_successful_registration));
        }

        // 初始化
        resetDataInfo();
    }

    /**
     * Clears the scan field before the lookup so the next scan starts empty. It returns false in
     * every case.
     */
    @Override
    public boolean onScan(String code) {
        if (!TextUtils.isEmpty(code)) {
            scanEditText.setText("");
            searchOrder(code);
        }
        return false;
    }
    /*********************************校验 end*****************************************/

    /**************************单据包材扫描 start**********************************/

    @Override
    public void onClick(View v) {
        if (v == mBinding.btConfirm) {
            doConfirmRegister();
        } else if (v == mBinding.pmChoose) {
            if (mDataBean == null) {
                ToastUtil.toastFail(getString(R.string.dis_scan_number));
                return;
            }
            if (pmList.size() > 0) {
                choosePackageMaterials(mBinding.pmChoose, pmList);
            } else {
                getPms(mBinding.pmChoose);
            }
        }
    }

    /**
     * Caches the fixed materials returned by getGoodsAttr. getPms fills it only while it is empty,
     * because onClick stops calling getPms once the cache holds items.
     */
    private final List<FixPackMaterialBean> pmList = new ArrayList<>();

    private void getPms(final TextView tv) {
        showProgress(true);
        mPresenter.getGoodsAttr(new DFHttpCallBack<DFResponse<List<FixPackMaterialBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<FixPackMaterialBean>> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    List<FixPackMaterialBean> temp = result.getResult().getData();
                    if (temp != null && temp.size() > 0) {
                        pmList.clear();
                        pmList.addAll(temp);
                        choosePackageMaterials(tv, pmList);
                    } else {
                        onError(ResponseUtil.error(R.string.dis_query_pm_no_data, result));
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * Opens the multi-select popup on the cache. More than MAX_PM_SIZE checked items are trimmed
     * with a warning. A material whose ownerType is not 0 and whose owner differs from the order's
     * owner rejects the whole selection and keeps the previous one. Otherwise stock is checked for
     * all kept items, the first becomes the primary material whose name is shown, and the rest
     * become the extras. An empty selection clears both.
     */
    private void choosePackageMaterials(final TextView tv, List<FixPackMaterialBean> list) {
        DialogUtil.popupCheck(list, tv, checkedList -> {
            int size = checkedList.size();
            if (size > 0) {
                if (size > MAX_PM_SIZE) {
                    // 消除后面多出来的
                    for (int i = MAX_PM_SIZE; i < size; i++) {
                        checkedList.get(i).setCheck(false);
                    }
                    checkedList = checkedList.subList(0, MAX_PM_SIZE);

                    Util.playFail();
                    DFToast.toast(Util.getString(R.string.dis_packaging_material_exceeded_reminder));
                }
                // 货主校验
                for (FixPackMaterialBean bean : checkedList) {
                    if (bean.getOwnerType() != 0
                            && mDataBean != null
                            && !bean.getOwnerId().equals(mDataBean.getOwnerId())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_material_owner_error));
                        return;
                    }
                }

                checkPmStock(checkedList);

                mSingleFixPackMaterialBean = checkedList.remove(0);
                tv.setText(mSingleFixPackMaterialBean.getName());
            } else {
                mSingleFixPackMaterialBean = null;
                tv.setText("");
            }

            mFixPmChooseList.clear();
            if (checkedList.size() > 0) {
                mFixPmChooseList.addAll(checkedList);
            }
            mFixPackageMaterialChooseAdapter.notifyDataSetChanged();
            // The chain moves on only when a primary material is chosen. An empty selection leaves
            // the form waiting.
            if (mSingleFixPackMaterialBean != null) {
                onPmDataSetChange();
                checkRecordWeight();
            }
        });
    }

    /**
     * Checks stock for fixed materials at quantity 1 each, using the same unit-name fallback as
     * commitData. The name written back here is reused when the record is submitted.
     */
    private void checkPmStock(final List<FixPackMaterialBean> list) {
        List<CheckPmStockBean> computings = new ArrayList<>();
        for (FixPackMaterialBean bean : list) {
            List<FixPackMaterialBean.GoodsUnitsBean> units = bean.getUnitList();
            String unitName = bean.getUnitName();
            if (unitName == null) {
                // 取基本单位的名称，没有时为空
                unitName = "";
                if (units != null && units.size() > 0) {
                    for (FixPackMaterialBean.GoodsUnitsBean goods : units) {
                        if (goods.getPBaseUnit() == 1) {
                            unitName = goods.getUnitName();
                            break;
                        }
                    }
                }
                bean.setUnitName(unitName);
            }
            CheckPmStockBean computingBean = new CheckPmStockBean(bean.getSkuId(), 1D,
                    bean.getSkuProperitesName(), bean.getGoodsNo(), bean.getGoodsName(),
                    unitName, bean.getSkuBarcode(),
                    bean.getGoodsId(),
                    bean.getPackageGood()
            );
            computings.add(computingBean);
        }

        reallyCheckPmStock(computings);
    }

    /**
     * Checks stock for one scanned material at its current accumulated count.
     */
    private void checkPmStock(final QueryPackMaterialBean bean) {
        CheckPmStockBean computingBean = new CheckPmStockBean(bean.getSkuId(), bean.getSkuCount(),
                bean.getSkuName(), bean.getGoodsNo(), bean.getGoodsName(),
                bean.getUnitName(), bean.getSkuBarcode(),
                bean.getGoodsId(),
                bean.getIsPackageInfo()
        );
        reallyCheckPmStock(CollectionUtil.toArrayList(computingBean));
    }

    /**
     * Needs a loaded order, because the stock check is made against that single order id.
     */
    private void reallyCheckPmStock(final List<CheckPmStockBean> list) {
        if (mDataBean == null) {
            return;
        }

        List<String> orderIds = new ArrayList<>();
        orderIds.add(mDataBean.getOrderId());
        CheckPackMaterialStockHelper.checkPmStock(this, list, orderIds);
    }
    /**************************单据包材扫描 end**************************************/

    /**************************称重 start*****************************************/
    private void initBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        myBroadcast = new MyBroadcast();
        intentFilter.addAction("bluetooth_disconnect");
        intentFilter.addAction("bluetooth_weight");
        registerReceiver(myBroadcast, intentFilter);
    }

    /**
     * 获取蓝牙称重数据
     */
    private void getBlueBlanceWeight() {
        if (!TextUtils.isEmpty(DFCacheHelper.getBlueAddr())) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                PrintUtil.toastMakeText(getString(R.string.common_bluetooth_is_not_available));
                return;
            }
            boolean enabled = bluetoothAdapter.isEnabled();
            if (!enabled) {
                enableBtLauncher.launch(null);
                PrintUtil.toastMakeText(getString(R.string.dis_turn_on_bluetooth));
                return;
            }
            // 获取
            BluetoothUtil.getInstance().connect();
            showProgress(true);
        } else {
            //弹出蓝牙搜索窗口
            ARouter.getInstance().build("/goods/search_device")
                    .navigation(PackReWeighActivity.this, 1);
        }

    }

    /**
     * Hides the progress on every broadcast. A disconnect shows a toast, opens the device search
     * and clears the Bluetooth helper. A weight message is used only while weightFlag is set, and
     * the flag is cleared before parsing, so a rejected message still uses up the pending read.
     */
    private class MyBroadcast extends BroadcastReceiver {
        private static final String CHAR_SPACE = "\\s";
        private static final String OPERATOR_PLUS = "+";
        private static final String UNIT_KG = "kg";

        @Override
        public void onReceive(Context context, Intent intent) {
            showProgress(false);
            if ("bluetooth_disconnect".equals(intent.getAction())) {
                PrintUtil.toastMakeText(getString(R.string.dis_bluetooth_connection_failed));
                ARouter.getInstance().build("/goods/search_device").navigation(PackReWeighActivity.this);
                BluetoothUtil.getInstance().clear();
            } else {
                if (weightFlag) {
                    weightFlag = false;
                    String msg = intent.getStringExtra("bluetooth_msg");
                    if (TextUtils.isEmpty(msg)) {
                        PrintUtil.toastMakeText(getString(R.string.dis_no_data_received));
                        return;
                    }
                    if (!Util.isNumeric(msg)) {
                        PrintUtil.toastMakeText(String.format(
                                Util.getString(R.string.common_blooth_data_error), msg));
                        return;
                    }

                    String temp = msg.replace(CHAR_SPACE, "");
                    // Cuts the unit at its last occurrence and strips any plus sign before
                    // parsing. The reading is in kilograms; for example, "1.25" becomes 1250 g.
                    if (temp.contains(UNIT_KG)) {
                        msg = msg.substring(0, msg.lastIndexOf(UNIT_KG));
                    }
                    if (msg.contains(OPERATOR_PLUS)) {
                        msg = msg.replace(OPERATOR_PLUS, "").trim();
                    }
                    double weight = NumberUtil.parseFloat(msg);
                    // 蓝牙返回数值都是千克，统一转成克
                    weight = weight * 1000;

                    if (TextUtils.isEmpty(msg) || weight <= 0) {
                        PrintUtil.toastMakeText(getString(R.string.dis_weighing_indication));
                        return;
                    }
                    // Shows the gram value in the configured unit. This text change runs the
                    // weight watcher, which checks it and updates the offset before the chain
                    // continues.
                    mBinding.packageWeight.setText(WeightUnitUtil.gramWeightShowStr(weight,
                            mConfigBean.getWeightUnitType()));
                    afterCheckPackWeight();
                }
            }
        }
    }

    /**
     * Saves the counter whenever the screen leaves the foreground, so it survives the process
     * being killed later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SPUtil.setReWeightNumber(weighOrderNumbers.get());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SPUtil.setReWeightNumber(weighOrderNumbers.get());
    }

    /**************************称重 end******************************************/

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcast);
        BluetoothUtil.getInstance().clear();
        if (mConfigBean.isAutoCleatOrderNums()) {
            SPUtil.setReWeightNumber(0);
        }
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
