/*
 * Runs the handheld weighing-registration screen: a scanned logistic, wave or package number is
 * looked up, the operator or a Bluetooth scale fills in weight, and optionally volume, postage,
 * packing material and weigher, and the result is submitted. Control runs as a chain: onScan →
 * searchOrder → checkOrders → showDetailPage → initWithRegister/initWithOrder → checkRecordWeight
 * → afterCheckPackWeight → checkRecordVolume or checkRecordPostage → afterCheckPostage →
 * doConfirmRegister → checkWeight → commitWeightData → realCommitWeightData → doWeightRegSuccess.
 * mDataBean (the loaded order, null when none) and mConfigBean (settings, reloaded on resume) are
 * read throughout. Scale readings arrive by broadcast and are used only after autoWeightPack has
 * armed weightFlag.
 */
package com.example.distribution.weighregister.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityWeighRegisterBinding;
import com.example.distribution.dialog.ShowCancelWaveOrderDialog;
import com.example.distribution.packageregister.adapter.FixPackageMaterialChooseAdapter;
import com.example.distribution.packageregister.adapter.QueryPackageMaterialAdapter;
import com.example.distribution.packageregister.bean.FixPackMaterialBean;
import com.example.distribution.packageregister.bean.PackageMaterialDTO;
import com.example.distribution.packageregister.bean.PmSizeBean;
import com.example.distribution.packageregister.bean.QueryPackMaterialBean;
import com.example.distribution.packageregister.bean.RecommendPackMaterialBean;
import com.example.distribution.packageregister.util.PackageRegisterUtil;
import com.example.distribution.util.OrderInfoUpdateUtil;
import com.example.distribution.util.checkweight.WeightConfigUtil;
import com.example.distribution.util.checkweight.bean.CheckWeightCallBack;
import com.example.distribution.util.postage.PostagePresenter;
import com.example.distribution.util.postage.bean.PostageBean;
import com.example.distribution.util.postage.bean.PostageParamBean;
import com.example.distribution.util.scantype.CanScanTypesUtil;
import com.example.distribution.util.scantype.ScanOptionBean;
import com.example.distribution.weighregister.bean.ConfirmWeighBean;
import com.example.distribution.weighregister.bean.WeighRegisterOrderBean;
import com.example.distribution.weighregister.bean.WeighRegisterSetBean;
import com.example.distribution.weighregister.bean.WeightRegDTO;
import com.example.distribution.weighregister.model.WeighRegisterModel;
import com.example.distribution.weighregister.util.WeighRegisterCache;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.CheckPmStockBean;
import df.jky.pda.common.bean.PositionRoleBean;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.RoleDetailBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.refundcheck.bean.LogOrderBean;
import df.jky.pda.common.refundcheck.mp.RefundCheckPresenter;
import df.jky.pda.common.util.BluetoothUtil;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CheckPackMaterialStockHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.InventoryShortageDataToStr;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.VolumeTypeUtil;
import df.jky.pda.common.util.WeightUnitUtil;
import df.jky.pda.label.permission.model.DataFieldPermissionModel;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SpannableUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen reached through the router path; it is its own scan listener (onScan starts an order
 * lookup) and click listener (onClick dispatches the confirm, weigh-again, material-choose and
 * weigher buttons).
 */
@Route(path = "/dis/weighRegister")
public class WeighRegisterActivity extends BaseDataBindingActivity<DisActivityWeighRegisterBinding> implements ScanEditText.OnScanListener, View.OnClickListener {

    /**
     * Receives the actions registered in initBroadcast. A disconnect sends the user to the device
     * search screen and clears the Bluetooth helper; any other message is used as a reading only
     * while weightFlag is armed.
     */
    private class MyBroadcast extends BroadcastReceiver {
        private static final String CHAR_SPACE = "\\s";
        private static final String OPERATOR_PLUS = "+";// 去除所有+号
        private static final String UNIT_KG = "kg";

        /**
         * Hides the progress that getBlueBalanceWeight showed while waiting for the scale,
         * whatever the message turns out to be.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The progress is dropped before any branch so that an error return below cannot leave
            // the spinner on screen.
            showProgress(false);
            if ("bluetooth_disconnect".equals(intent.getAction())) {// 蓝牙连接断开,重新连接
                PrintUtil.toastMakeText(getString(R.string.dis_bluetooth_connection_failed));
                ARouter.getInstance().build("/goods/search_device").navigation(WeighRegisterActivity.this);
                BluetoothUtil.getInstance().clear();
            } else if (weightFlag) {
                // The flag is cleared before parsing, so each call to autoWeightPack consumes
                // exactly one reading even when that reading is rejected below.
                weightFlag = false;

                // The scale text is expected in kilograms, possibly with a "kg" suffix and a plus
                // sign; an empty or non-numeric message stops here with a toast.
                String value = intent.getStringExtra("bluetooth_msg");
                if (TextUtils.isEmpty(value)) {
                    PrintUtil.toastMakeText(getString(R.string.dis_no_data_received));
                    return;
                }
                if (!Util.isNumeric(value)) {
                    PrintUtil.toastMakeText(String.format(Util.getString(R.string.common_blooth_data_error), value));
                    return;
                }
                // 处理变量
                if (value.replace(CHAR_SPACE, "").contains(UNIT_KG)) {
                    // Keeps only the text before the last "kg", e.g. "1.25kg" becomes "1.25".
                    value = value.substring(0, value.lastIndexOf(UNIT_KG));
                }
                // A leading sign such as "+1.25" is stripped and the text trimmed, giving "1.25".
                if (value.contains(OPERATOR_PLUS)) {
                    value = value.replace(OPERATOR_PLUS, "").trim();
                }
                // 转化成g
                double weight = 1000.0 * NumberUtil.parseFloat(value);
                // The kilogram value was multiplied by 1000 to get grams, e.g. "1.25" gives
                // 1250.0; only a positive result is passed on, while zero or an unparsable value
                // shows the weighing hint instead.
                if (!TextUtils.isEmpty(value) && weight > 0) {// 判断
                    onGetAutoWeight(weight);
                } else {
                    PrintUtil.toastMakeText(getString(R.string.dis_weighing_indication));
                }
            }
        }
    }

    /**
     * 撤销登记-返回为0  不撤销
     */
    private static final int REFUND_DETECT_NO = 0;
    /**
     * 撤销登记-返回为1  撤销
     */
    private static final int REFUND_DETECT_YES = 1;

    /**
     * Request code shared by the enable-Bluetooth request in getBlueBalanceWeight and the check in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_OPEN_BT = 99;

    /**
     * 物件最大重量值
     */
    private static final int MAX_WEIGHT_VAL = 10000000;
    /**
     * 物件最小重量值
     */
    private static final int MIN_WEIGHT_VAL = 0;
    /**
     * 物件最大体积值
     */
    private static final int MAX_VOLUME_VAL = 10000000;
    /**
     * 物件最小体积值
     */
    private static final int MIN_VOLUME_VAL = 0;
    /**
     * Cap on how many fixed packing materials one selection may hold; choosePackageMaterials
     * unchecks and drops anything past the tenth.
     */
    private static final int MAX_PM_SIZE = 10;

    /**
     * 外部条码类型（三段码：1:物流 ；  3：波次单；4：包裹  ）
     */
    private static final int BILL_TYPE_LOGISTIC = 1;
    /**
     * A wave registration adds the number of weighed orders returned by the server to the counter
     * instead of one.
     */
    private static final int BILL_TYPE_WAVE = 3;
    /**
     * For a package bill the order's packer id is sent with each packing material; other bill
     * types send "0".
     */
    private static final int BILL_TYPE_PACKAGE = 4;
    /**
     * Compared case-insensitively with mLastScanType to choose the wave layout (mode 3) or the
     * normal layout (mode 1) for shortage and refund dialogs.
     */
    private static final String ORDER_TYPE_WAVE = "waveNo";
    /**
     * 监测到拦截订单
     */
    private static final String CHECK_ABNORMAL_OMS_FAIL = "00513100031";
    /**
     * 角色名称：称重
     */
    private static final String ROLE_NAME_WEIGH = "称重";
    /**
     * 自动称重是否动作
     */
    private boolean weightFlag = false;
    /**
     * 是否是估算重量登记(只针对物流单码,其他单码不做判断)
     */
    private boolean isEstimateLogistic = false;
    /**
     * Count of registered orders shown on screen; loaded from SPUtil in init, written back in
     * onPause and onSaveInstanceState, and zeroed in storage on destroy when auto-clear is set.
     */
    private final ObservableInt weighOrderNumbers = new ObservableInt();
    /**
     * 0--不需要自动计算邮资
     * 1--需要自动计算邮资
     */
    private int automaticPostage = 0;

    /**
     * The scanned number after interception, set only once an order loads; doConfirmRegister
     * refuses to submit while it is empty.
     */
    private String mOrderNo = "";

    /**
     * Hint built from the configured scan types; rebuilt in onResume so settings changes show up.
     */
    private String scanHint = "";

    /**
     * Settings snapshot; replaced in onResume, where the previous weight unit is compared with the
     * new one.
     */
    private WeighRegisterSetBean mConfigBean;

    private ScanEditText scanEditText;
    /**
     * Performs every network call of this screen: order lookup, material lookups, recommendation
     * and confirm.
     */
    private WeighRegisterModel weighModel;
    /**
     * Kept so onDestroy can unregister the same receiver instance.
     */
    private MyBroadcast myBroadcast;

    /**
     * Allowed scan types, serialized to JSON for the order lookup and attached to every confirm
     * request.
     */
    private ScanOptionBean mScanOptionBean;
    /**
     * Starts unset, is sent with each order lookup and is overwritten with the loaded order's bill
     * type message in checkOrders, so the next lookup carries the type of the previous order.
     */
    private String mLastScanType;//精确知道扫码的是什么类型

    /**
     * In fixed-material mode the first chosen material lives here and the rest in
     * mFixPmChooseList; weight and volume sums ignore the list while this is null.
     */
    private FixPackMaterialBean mSingleFixPackMaterialBean;
    /**
     * Catalogue of fixed materials fetched once by getPms and reused for later selections.
     */
    private final List<FixPackMaterialBean> pmList = new ArrayList<>();
    /**
     * Second and later fixed materials of the current selection; the single bean is only put at
     * its head for the duration of commitWeightData.
     */
    private final List<FixPackMaterialBean> mFixPmChooseList = new ArrayList<>();
    private FixPackageMaterialChooseAdapter mFixPackageMaterialChooseAdapter;

    /**
     * Scanned or recommended materials with per-row counts; used in every mode other than fixed
     * material.
     */
    private final List<QueryPackMaterialBean> mQueryPmList = new ArrayList<>();
    private QueryPackageMaterialAdapter mQueryPackageMaterialAdapter;

    /**
     * Currently loaded order; most handlers refuse input or skip work while it is null, and
     * resetPage sets it back to null.
     */
    private WeighRegisterOrderBean mDataBean;
    /**
     * True in continuous automatic weighing, where scale readings add up in the weight field and
     * auto-confirm is skipped so the operator confirms by button.
     */
    private boolean continueWeight;
    /**
     * 记录称重开始时间
     */
    private String vedioStartTime;

    /**
     * 称重登记的记录称重人
     */
    private RoleDetailBean selectWeigherBean;

    /**
     * Users holding the weighing role, loaded once by getRoles and reused by later clicks on the
     * weigher field.
     */
    private final List<RoleDetailBean> weighPersonList = new ArrayList<>();

    /**
     * Configuration must be read first because the hint, scan options, bindings and weighing mode
     * all come from it; initWithRegister then resets the page because no order is loaded yet.
     */
    @Override
    public void init() {
        // The right-hand button opens the settings screen; changes take effect through onResume.
        setTitleText(getString(R.string.dis_weighing_register));
        addRightButton(R.mipmap.common_ic_set_blank, (view) -> startActivity(new Intent(WeighRegisterActivity.this, WeighRegisterSetActivity.class)));
        scanEditText = findViewById(R.id.edt_goods_barcode);
        weighModel = new WeighRegisterModel();

        // The cached settings bean is used as is; nothing is reloaded from the server here.
        mConfigBean = WeighRegisterCache.getBean();

        // Hint and scan options are derived from the same config so the scan box text matches what
        // the lookup accepts.
        scanHint = CanScanTypesUtil.getHintByScanTypes(mConfigBean);
        mScanOptionBean = new ScanOptionBean(CanScanTypesUtil.getCanScanTypeValues(mConfigBean));

        scanEditText.setHint(scanHint);
        scanEditText.setOnScanListener(this);

        mBinding.btConfirm.setOnClickListener(this);
        mBinding.weightAgain.setOnClickListener(this);
        mBinding.weighPerson.setOnClickListener(this);
        initPackageWeight();
        initPackageVolume();
        initPostage();

        // Restores the persisted count of registered orders into the observable bound to the
        // layout.
        weighOrderNumbers.set(SPUtil.getWeighOrderNumbers());
        mBinding.setWeighOrderNumbers(weighOrderNumbers);

        mBinding.setConfig(mConfigBean);

        // Mode is detected by exact comparison with the settings string, so any other wording
        // counts as non-continuous.
        continueWeight = "自动称重(连续称重)".equals(mConfigBean.getGetWeightType());
        mBinding.setContinueWeight(continueWeight);

        // 清空数量单击事件
        mBinding.clearNums.setOnClickListener((v) -> DialogUtil.confirm(WeighRegisterActivity.this, getString(R.string.dis_weighting_reset_prompt),
                (view) -> {
                    // Only the in-memory count is zeroed here; storage is updated on the next
                    // onPause.
                    weighOrderNumbers.set(0);
                    Util.playSuccess();
                }));

        //记录上次称重人信息
        mBinding.weighPerson.setText(StringCache.get("WEIGH_REGISTER_LAST_WEIGHER", ""));
        // A bean is built even when nothing is cached, so selectWeigherBean is non-null from the
        // start and holds empty name and id until a weigher is picked.
        selectWeigherBean = new RoleDetailBean(StringCache.get("WEIGH_REGISTER_LAST_WEIGHER", ""), StringCache.get("WEIGH_REGISTER_LAST_WEIGHER_ID", ""));

        initBroadcast();

        // Called before any order exists, so it only sets the postage flag and clears the page.
        initWithRegister();
        // 联用包裹运费数据权限
        DataFieldPermissionModel.listDataFieldByUserId(this, "postFee", new CallBack<Boolean>() {
            // A null permission answer is treated as false, hiding the postage fee.
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean == null) {
                    aBoolean = false;
                }
                mBinding.setPostFeeVisible(aBoolean);
            }

            @Override
            public void onFail(String message) {
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }
        });

        // Wires the material scan box and both material lists; runs last, after the other fields
        // are set up.
        initPm();
    }

    /**
     * Sets up the material choose button, the material scan box and the two lists with their
     * adapters.
     */
    private void initPm() {
        mBinding.pmChoose.setOnClickListener(this);

        // A material scan is rejected until an order is loaded because owner checks need the
        // order's owner id.
        mBinding.pmScan.setOnScanListener(text -> {
            if (!TextUtils.isEmpty(text)) {
                // The box is cleared before the lookup so the next scan starts from empty text.
                mBinding.pmScan.setText("");
                if (mDataBean == null) {
                    ToastUtil.toastFail(getString(R.string.dis_scan_number));
                    return false;
                }
                pmScan(text);
            }
            return false;
        });

        // 选择
        mBinding.pmChooseListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares mFixPmChooseList, so later clear/addAll plus notifyDataSetChanged is
        // how the view is refreshed.
        mFixPackageMaterialChooseAdapter = new FixPackageMaterialChooseAdapter(mFixPmChooseList);
        mBinding.pmChooseListView.setAdapter(mFixPackageMaterialChooseAdapter);

        // 扫描
        mBinding.pmScanListView.setLayoutManager(new LinearLayoutManager(this));
        mQueryPackageMaterialAdapter = new QueryPackageMaterialAdapter(mQueryPmList);
        // Tapping a row's child removes that scanned material and recomputes volume, estimate and
        // offset.
        mQueryPackageMaterialAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (position >= 0) {
                mQueryPmList.remove(position);
                mQueryPackageMaterialAdapter.notifyItemRemoved(position);
                onPmDataSetChange();
            }
        });
        mBinding.pmScanListView.setAdapter(mQueryPackageMaterialAdapter);
    }

    /**
     * 通过扫描的包材条码获取详情
     *
     * @param barcode 包材条码
     */
    private void pmScan(String barcode) {
        // 判断如果是多个包材的话，重量需要手动点击触发
        final boolean isScanMulti = "扫码录入多个".equals(mConfigBean.getPackMaterialType());

        // In the "扫码录入多个" mode the weight step is left for the operator; otherwise a successful
        // scan moves straight on to checkRecordWeight.
        showProgress(true);

        // The server may return several goods for one barcode; one of them is picked below.
        weighModel.getGoodsAttrByBarcode(barcode, new DFHttpCallBack<DFResponse<List<QueryPackMaterialBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<QueryPackMaterialBean>> response) {
                showProgress(false);
                // Any non-200 code or an empty list is routed to onError, which plays the fail
                // sound and shows a toast.
                if (response.getCode() == 200) {
                    List<QueryPackMaterialBean> beans = response.getResult().getData();
                    if (beans != null && beans.size() > 0) {
                        // 优先自营
                        QueryPackMaterialBean rightBean = null;

                        // First choice is a packing material (goodsAttr "4") owned by the order's
                        // owner; failing that, the first with owner type 0. Example: owner Y and
                        // results [A: attr 4, owner X, type 1; B: attr 4, type 0] gives B.
                        for (QueryPackMaterialBean bean : beans) {
                            if ("4".equals(bean.getGoodsAttr()) && bean.getOwnerId().equals(mDataBean.getOwnerId())) {
                                rightBean = bean;
                                break;
                            }
                        }

                        if (rightBean == null) {
                            for (QueryPackMaterialBean bean : beans) {
                                if ("4".equals(bean.getGoodsAttr()) && bean.getOwnerType() == 0) {
                                    rightBean = bean;
                                    break;
                                }
                            }
                        }

                        // No match from either pass rejects the scan with the owner error.
                        if (rightBean == null) {
                            ToastUtil.toastFail(ResponseUtil.error(R.string.common_material_owner_error, response));
                            return;
                        }
                        // Second guard: a chosen bean of non-zero owner type must belong to the
                        // order's owner.
                        if (rightBean.getOwnerType() != 0 && !rightBean.getOwnerId().equals(mDataBean.getOwnerId())) {
                            ToastUtil.toastFail(Util.getString(R.string.common_material_owner_error));
                            return;
                        }

                        // indexOf uses the bean's equals, so whether a repeat scan finds an
                        // existing row depends on how the bean class defines equality.
                        int index = mQueryPmList.indexOf(rightBean);

                        // A new material is appended; in scan-and-replace mode, when the helper
                        // allows it, any earlier rows are dropped first so only the new one stays.
                        if (index == -1) {//没添加过
                            if (mQueryPmList.size() > 0 && mConfigBean.isScanAndReplaceMaterial()
                                    && PackageRegisterUtil.isShowScanReplaceMaterial(mConfigBean.isRecordPackMaterial(), mConfigBean.getPackMaterialType())) {
                                mQueryPmList.clear();
                            }
                            mQueryPmList.add(rightBean);
                        } else {
                            // A repeat scan works on the instance already in the list; in replace
                            // mode a list of several rows collapses to that one row.
                            rightBean = mQueryPmList.get(index);
                            if (mQueryPmList.size() > 1 && mConfigBean.isScanAndReplaceMaterial()
                                    && PackageRegisterUtil.isShowScanReplaceMaterial(mConfigBean.isRecordPackMaterial(), mConfigBean.getPackMaterialType())) {
                                mQueryPmList.clear();
                                mQueryPmList.add(rightBean);
                            }
                        }
                        // Each scan adds one to the row's count, so scanning the same box three
                        // times gives count 3, and the stock check uses that new count.
                        Util.playSuccess();
                        rightBean.setSkuCount(rightBean.getSkuCount() + 1);
                        // Stock is checked per scan with the row's current count; the helper does
                        // not change the list.
                        checkPmStock(rightBean);
                        onPmDataSetChange();
                        mQueryPackageMaterialAdapter.notifyDataSetChanged();

                        // Several-materials mode keeps focus on the material box; otherwise
                        // weighing continues immediately.
                        if (isScanMulti) {
                            //如果多个 重量手动触发
                            mBinding.pmScan.setFocusable(true);
                            mBinding.pmScan.requestFocus();
                        } else {
                            // 触发重量获取
                            checkRecordWeight();
                        }
                    } else {
                        onError(ResponseUtil.error(getString(R.string.dis_no_tips_for_this_package), response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }
        });
    }

    /**
     * Recomputes the volume field from the largest material, the estimated weight (order estimate
     * plus materials) and the weight offset. Example with unit kg: estimate 1200 g, weight field
     * "1.5" → 1500 g, offset 300 shown in red; a field of "1.0" gives offset 200 in green.
     */
    private void onPmDataSetChange() {
        // 包装体积
        PmSizeBean pmSize = getMaxVolSizePm();
        // A zero volume, such as when no materials are recorded, leaves the volume field empty.
        if (pmSize.getVolume() > 0) {
            mBinding.packageVolume.setText(CountUtil.countToStr(pmSize.getVolume()));
        } else {
            mBinding.packageVolume.setText("");
        }

        // 包装预估重量
        double estimateWeight = getEstimateWeight();

        // The estimate is held in grams and formatted for the configured unit.
        mBinding.estimateTV.setText(WeightUnitUtil.gramWeightShowStr(estimateWeight, mConfigBean.getWeightUnitType()));
        // In estimate mode the weight field tracks the estimate, so adding or removing a material
        // changes the weight to be submitted.
        if ("引用预估重量".equals(mConfigBean.getGetWeightType())) {
            mBinding.packageWeight.setText(WeightUnitUtil.gramWeightShowStr(estimateWeight, mConfigBean.getWeightUnitType()));
        }

        // An empty or unparsable field counts as 0 here.
        double realWeight = NumberUtil.parseDouble(mBinding.packageWeight.getText().toString(), 0);

        // The field is in the display unit, so kilograms are scaled to grams before comparing with
        // the estimate.
        if ("kg".equals(mConfigBean.getWeightUnitType())) {
            realWeight *= 1000;
        }
        double subVal = Math.abs(realWeight - estimateWeight);

        mBinding.weightOffset.setText(WeightUnitUtil.gramWeightShowStr(subVal, mConfigBean.getWeightUnitType()));

        // Green means the real weight does not exceed the estimate; red means it is over.
        if (realWeight <= estimateWeight) {
            mBinding.weightOffset.setTextColor(Color.GREEN);
        } else {
            mBinding.weightOffset.setTextColor(Color.RED);
        }
    }

    /**
     * Picks the material with the largest volume after converting its sizes to cm; returns an
     * empty bean when materials are not recorded or none are present.
     */
    private PmSizeBean getMaxVolSizePm() {
        PmSizeBean result = new PmSizeBean();
        // Not recording materials yields the default bean, which onPmDataSetChange treats as no
        // volume.
        if (!mConfigBean.isRecordPackMaterial()) {
            return result;
        }

        // Fixed mode is seeded from the single bean and then compared with each extra chosen bean.
        if ("固定包材".equals(mConfigBean.getPackMaterialType())) {
            // With no single bean the fixed list is ignored, even when it holds entries.
            if (mSingleFixPackMaterialBean != null) {
                double length = mSingleFixPackMaterialBean.getSkuLength();
                double width = mSingleFixPackMaterialBean.getSkuWidth();
                double height = mSingleFixPackMaterialBean.getSkuHeight();

                // All three sizes use the same length unit field of the bean.
                length = reSizeWithUnit(length, mSingleFixPackMaterialBean.getSkuLengthUnit());
                width = reSizeWithUnit(width, mSingleFixPackMaterialBean.getSkuLengthUnit());
                height = reSizeWithUnit(height, mSingleFixPackMaterialBean.getSkuLengthUnit());

                // Example: 30 × 20 × 10 cm gives 6000; a bean of 0.4 × 0.3 × 0.2 m becomes 40 × 30
                // × 20 = 24000 and replaces it.
                double volume = length * width * height;

                result.setSize(length, width, height, volume);

                // Beans with any zero dimension are skipped, but the seed above is taken without
                // that check.
                for (FixPackMaterialBean bean : mFixPmChooseList) {
                    length = bean.getSkuLength();
                    width = bean.getSkuWidth();
                    height = bean.getSkuHeight();
                    // Only a strictly larger volume replaces the current pick, so on a tie the
                    // earlier bean stays.
                    if (length != 0 && width != 0 && height != 0) {

                        length = reSizeWithUnit(length, bean.getSkuLengthUnit());
                        width = reSizeWithUnit(width, bean.getSkuLengthUnit());
                        height = reSizeWithUnit(height, bean.getSkuLengthUnit());

                        volume = length * width * height;

                        if (volume > result.getVolume()) {
                            result.setSize(length, width, height, volume);
                        }
                    }
                }
            }
        } else {
            // Other modes seed from the first scanned row; the loop then visits that same row
            // again, which cannot replace it because the volume is equal.
            if (mQueryPmList.size() > 0) {
                // Scanned counts do not multiply volume here; only the single largest material
                // counts.
                QueryPackMaterialBean pm = mQueryPmList.get(0);

                double length = pm.getSkuLength();
                double width = pm.getSkuWidth();
                double height = pm.getSkuHeight();

                length = reSizeWithUnit(length, pm.getSkuLengthUnit());
                width = reSizeWithUnit(width, pm.getSkuLengthUnit());
                height = reSizeWithUnit(height, pm.getSkuLengthUnit());

                double volume = length * width * height;

                result.setSize(length, width, height, volume);

                for (QueryPackMaterialBean bean : mQueryPmList) {
                    length = bean.getSkuLength();
                    width = bean.getSkuWidth();
                    height = bean.getSkuHeight();

                    // Rows with a missing dimension are skipped during the comparison.
                    if (length != 0 && width != 0 && height != 0) {

                        length = reSizeWithUnit(length, bean.getSkuLengthUnit());
                        width = reSizeWithUnit(width, bean.getSkuLengthUnit());
                        height = reSizeWithUnit(height, bean.getSkuLengthUnit());

                        volume = length * width * height;

                        if (volume > result.getVolume()) {
                            result.setSize(length, width, height, volume);
                        }
                    }
                }
            }
        }

        return result;
    }

    private double reSizeWithUnit(double length, String skuLengthUnit) {
        // Unit rule: a unit starting with "mm" is divided by 10, one starting with "m" is
        // multiplied by 100 and one starting with "dm" by 10. Anything else, or an empty or null
        // unit, is taken as cm. For example, 0.3 m becomes 30.
        if (skuLengthUnit != null && skuLengthUnit.trim().length() != 0) {
            // "mm" is tested before "m" because "mm" also starts with "m" and would otherwise be
            // scaled by 100 instead of divided by 10.
            if (skuLengthUnit.startsWith("mm")) {
                length /= 10;
            } else if (skuLengthUnit.startsWith("m")) {
                length *= 100;
            } else if (skuLengthUnit.startsWith("dm")) {
                length *= 10;
            }
            // 其余单位按cm处理
        }
        return length;
    }

    /**
     * Adds up material weights in grams for the estimate; 0 when materials are not recorded.
     */
    private double getPmWeight() {
        double result = 0;

        if (!mConfigBean.isRecordPackMaterial()) {
            return result;
        }

        // In fixed mode each chosen material counts once, and only when the single bean is set.
        if ("固定包材".equals(mConfigBean.getPackMaterialType())) {
            if (mSingleFixPackMaterialBean != null) {
                // Example: single 120 g plus two extra beans of 50 g each gives 220 g.
                result += mSingleFixPackMaterialBean.getSkuWeight();
                for (FixPackMaterialBean bean : mFixPmChooseList) {
                    result += bean.getSkuWeight();
                }
            }
        } else {
            if (mQueryPmList.size() > 0) {
                for (QueryPackMaterialBean bean : mQueryPmList) {
                    // Scanned rows count weight times count, e.g. two rows of 50 g × 2 and 120 g ×
                    // 1 give 220 g.
                    result += (bean.getSkuWeight() * bean.getSkuCount());
                }
            }
        }
        return result;
    }

    /**
     * Attaches the weight watcher, then lets Done/Next/Go/Search/Send or Enter move the chain on
     * once the weight is non-empty.
     */
    private void initPackageWeight() {
        // The watcher is attached before the key listeners; it validates every edit of the field.
        checkWeightChange();
        // The editor action listener returns false, so the keyboard still performs its default
        // action after the chain runs.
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

        // Enter is consumed only when there is a weight; an empty field lets the key through
        // untouched.
        mBinding.packageWeight.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                if (!TextUtils.isEmpty(mBinding.packageWeight.getText())) {
                    afterCheckPackWeight();
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Next step after weight: volume when volume registration is on, otherwise postage.
     */
    private void afterCheckPackWeight() {
        if (mConfigBean.isRegisteredVolume()) {
            checkRecordVolume();
        } else {
            checkRecordPostage();
        }
    }

    /**
     * Validates each weight edit and updates the offset against the estimate. Empty text shows the
     * full estimate as the offset; with no order the text is wiped with a toast.
     */
    private void checkWeightChange() {
        mBinding.packageWeight.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the estimate as the offset in green, or 0 when no order is
                // loaded.
                if (TextUtils.isEmpty(s)) {
                    // 为空，更新偏差值
                    mBinding.weightOffset.setTextColor(Color.GREEN);
                    mBinding.weightOffset.setText(WeightUnitUtil.gramWeightShowStr(mDataBean != null ? getEstimateWeight() : (double) 0, mConfigBean.getWeightUnitType()));
                    return;
                }

                // Typing before scanning is undone, so a weight cannot exist without an order.
                if (mDataBean == null) {
                    ToastUtil.toastFail(getString(R.string.dis_scan_number));
                    setTextAndSelection(mBinding.packageWeight, "");
                    return;
                }

                // Unparsable text becomes -1, which fails the range check and has the just-typed
                // characters removed.
                String text = s.toString();
                double val = NumberUtil.parseDouble(text, -1);
                // Accepted range is from 0 up to, but not including, 10000000 in the display unit.
                if (val < MIN_WEIGHT_VAL || val >= MAX_WEIGHT_VAL) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_weight_register_weight_tip));
                    // Removes exactly the characters this edit inserted (count chars at start),
                    // e.g. typing "0" after "9999999" restores "9999999".
                    text = text.substring(0, start) + text.substring(start + count);

                    setTextAndSelection(mBinding.packageWeight, text);
                    return;
                }

                // Two decimals are allowed for grams and three for kilograms.
                int keepTwoPoint = 2;
                if ("kg".equals(mConfigBean.getWeightUnitType())) {
                    keepTwoPoint = 3;
                }
                // Text like "1." splits into a single part and so skips both the decimal and
                // offset handling until a digit follows.
                if (text.contains(".")) {
                    String[] tempStr = text.split("\\.");
                    if (tempStr.length == 2) {
                        if (tempStr[1].length() > keepTwoPoint) {
                            // 本次-小数点后的个数 = 保留的个数
                            if (tempStr[1].length() - count == keepTwoPoint) {
                                Util.playFail();
                                PrintUtil.toastMakeText(String.format(getString(R.string.dis_weight_register_keep_two_points), keepTwoPoint));

                                // One extra digit typed past the limit (fraction length minus
                                // count equals the limit) is dropped, e.g. kg "1.2345" typed digit
                                // by digit becomes "1.234" with a toast.
                                String tempText = text.substring(0, text.length() - count);
                                setTextAndSelection(mBinding.packageWeight, tempText);
                            } else {
                                // A larger insertion is rounded HALF_UP instead, e.g. pasting
                                // "1.23456" in kg gives "1.235"; setText re-enters this watcher
                                // with the shorter text, which then passes.
                                String tempText = NumberUtil.toBigDecimal(text).setScale(keepTwoPoint, RoundingMode.HALF_UP).toString();
                                setTextAndSelection(mBinding.packageWeight, tempText);
                            }
                        } else {// 加载偏差率
                            // Offset in grams: kilograms are scaled by 1000 first, so "1.5" kg
                            // against a 1200 g estimate shows 300 in red.
                            double estimateWeight = getEstimateWeight();

                            if ("kg".equals(mConfigBean.getWeightUnitType())) {
                                val *= 1000;
                            }

                            double subVal = Math.abs(val - estimateWeight);

                            mBinding.weightOffset.setText(WeightUnitUtil.gramWeightShowStr(subVal, mConfigBean.getWeightUnitType()));

                            if (val <= estimateWeight) {
                                mBinding.weightOffset.setTextColor(Color.GREEN);
                            } else {
                                mBinding.weightOffset.setTextColor(Color.RED);
                            }
                        }
                    }
                } else {// 加载偏差率
                    double estimateWeight = getEstimateWeight();

                    if ("kg".equals(mConfigBean.getWeightUnitType())) {
                        val *= 1000;
                    }

                    double subVal = Math.abs(val - estimateWeight);

                    mBinding.weightOffset.setText(WeightUnitUtil.gramWeightShowStr(subVal, mConfigBean.getWeightUnitType()));

                    if (val <= estimateWeight) {
                        mBinding.weightOffset.setTextColor(Color.GREEN);
                    } else {
                        mBinding.weightOffset.setTextColor(Color.RED);
                    }
                }
            }
        });
    }

    /**
     * Same validation as the weight watcher but fixed at two decimals, and the offset is taken
     * directly against the order's estimated volume without unit conversion.
     */
    private void initPackageVolume() {
        mBinding.packageVolume.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the order's estimated volume as the offset, or "0" without
                // an order.
                if (TextUtils.isEmpty(s)) {
                    // 为空，更新偏差值
                    mBinding.volumeOffset.setTextColor(Color.GREEN);
                    mBinding.volumeOffset.setText(mDataBean == null ? "0" : mDataBean.getEstimateVolume() + "");
                    return;
                }

                if (mDataBean == null) {
                    ToastUtil.toastFail(getString(R.string.dis_scan_number));
                    setTextAndSelection(mBinding.packageVolume, "");
                    return;
                }

                // Out-of-range or unparsable text removes the characters just inserted, as in the
                // weight watcher.
                String text = s.toString();
                double val = NumberUtil.parseDouble(text, -1);
                // Accepted volume range is 0 up to, but not including, 10000000.
                if (val < MIN_VOLUME_VAL || val >= MAX_VOLUME_VAL) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_weight_register_volume_tip));
                    text = text.substring(0, start) + text.substring(start + count);

                    setTextAndSelection(mBinding.packageVolume, text);
                    return;
                }

                // Volume always keeps two decimals; e.g. "3.456" pasted becomes "3.46", while one
                // extra digit typed is simply dropped.
                int keepTwoPoint = 2;
                if (text.contains(".")) {
                    String[] tempStr = text.split("\\.");
                    if (tempStr.length == 2) {
                        if (tempStr[1].length() > keepTwoPoint) {
                            // 本次-小数点后的个数 = 保留的个数
                            if (tempStr[1].length() - count == keepTwoPoint) {
                                Util.playFail();
                                PrintUtil.toastMakeText(String.format(getString(R.string.dis_weight_register_keep_two_points), keepTwoPoint));

                                String tempText = text.substring(0, text.length() - count);
                                setTextAndSelection(mBinding.packageVolume, tempText);
                            } else {
                                String tempText = NumberUtil.toBigDecimal(text).setScale(keepTwoPoint, RoundingMode.HALF_UP).toString();
                                setTextAndSelection(mBinding.packageVolume, tempText);
                            }
                        } else {// 加载偏差率
                            // Example: estimate 5000, entered 5200 → offset 200 in red; entered
                            // 4800 → 200 in green.
                            double estimateVolume = mDataBean.getEstimateVolume();// 预估体积
                            double subVal = Math.abs(val - estimateVolume);

                            mBinding.volumeOffset.setText(CountUtil.countToStr(subVal));

                            if (val <= estimateVolume) {
                                mBinding.volumeOffset.setTextColor(Color.GREEN);
                            } else {
                                mBinding.volumeOffset.setTextColor(Color.RED);
                            }
                        }
                    }
                } else {// 加载偏差率
                    double estimateVolume = mDataBean.getEstimateVolume();// 预估体积
                    double subVal = Math.abs(val - estimateVolume);

                    mBinding.volumeOffset.setText(CountUtil.countToStr(subVal));

                    if (val <= estimateVolume) {
                        mBinding.volumeOffset.setTextColor(Color.GREEN);
                    } else {
                        mBinding.volumeOffset.setTextColor(Color.RED);
                    }
                }
            }
        });

        // Completing the volume field either sends focus back to an empty weight field or
        // continues to postage; in estimate mode the weight is filled automatically, so the empty
        // check is skipped.
        mBinding.packageVolume.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_GO) {
                if (!TextUtils.isEmpty(mBinding.packageVolume.getText())) {
                    // The event is consumed whenever the volume is non-empty, whichever branch
                    // runs.
                    if (TextUtils.isEmpty(mBinding.packageWeight.getText()) && !"引用预估重量".equals(mConfigBean.getGetWeightType())) {
                        mBinding.packageWeight.requestFocus();
                        mBinding.packageWeight.setFocusable(true);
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
     * 处理体积，看是否需要处理
     */
    private void checkRecordVolume() {
        // Fills or focuses the volume field by configured type, then continues to postage only if
        // a volume is present.
        String registeredvolumeType = mConfigBean.getRegisteredvolumeType();
        // Switching on a String needs a non-null value, so the volume type must be set whenever
        // volume registration is on.
        switch (registeredvolumeType) {
            case "固定体积"://固定体积
                if (TextUtils.isEmpty(mBinding.packageVolume.getText())) {
                    mBinding.packageVolume.setFocusable(true);
                    mBinding.packageVolume.requestFocus();
                }
                break;
            // Manual mode always clears and focuses, so the chain stops here and resumes from the
            // volume editor action.
            case "手工输入"://手工输入
                mBinding.packageVolume.setText("");
                mBinding.packageVolume.setFocusable(true);
                mBinding.packageVolume.requestFocus();
                break;
            // The two reference modes copy a volume from the order, formatted by CountUtil, and do
            // nothing without an order.
            case "引用预估体积"://引用预估体积
                if (mDataBean != null) {
                    double volumVal = mDataBean.getEstimateVolume();// 预估体积
                    mBinding.packageVolume.setText(CountUtil.countToStr(volumVal));
                }
                break;
            case "引用包材体积"://引用包材体积
                if (mDataBean != null) {
                    double volumVal = mDataBean.getPackMaterialVolume();// 包材体积
                    mBinding.packageVolume.setText(CountUtil.countToStr(volumVal));
                }
                break;
        }

        // Fixed volume with text already present, or a referenced volume, moves straight on to
        // postage.
        if (!TextUtils.isEmpty(mBinding.packageVolume.getText())) {
            checkRecordPostage();
        }
    }

    /**
     * When postage is recorded, prepares the postage field by configured type, then either
     * finishes the chain or asks the server for postage; when it is not recorded, goes straight to
     * afterCheckPostage.
     */
    private void checkRecordPostage() {
        // The weight field's IME action is reset to Next on each pass and switched to Done only
        // for automatic postage, where no postage entry follows.
        if (mConfigBean.isRecordPostFee()) {
            mBinding.packageWeight.setImeOptions(EditorInfo.IME_ACTION_NEXT);

            String recordPostFeeType = mConfigBean.getRecordPostFeeType();

            // The switch needs a non-null postage type whenever postage recording is on.
            switch (recordPostFeeType) {
                // Automatic mode clears any old postage so the server value replaces it.
                case "自动计算"://自动计算
                    mBinding.postageET.setText("");
                    mBinding.packageWeight.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    break;
                case "固定邮资"://固定邮资
                    if (TextUtils.isEmpty(mBinding.postageET.getText())) {
                        mBinding.postageET.setFocusable(true);
                        mBinding.postageET.requestFocus();
                    }
                    break;
                case "手工输入"://手工输入
                    mBinding.postageET.setText("");
                    mBinding.postageET.setFocusable(true);
                    mBinding.postageET.requestFocus();
                    break;
            }
            // Postage already present (fixed postage) finishes the chain; in automatic mode an
            // empty field triggers getPostage, which calls afterCheckPostage itself when it
            // returns.
            if (!TextUtils.isEmpty(mBinding.postageET.getText())) {
                afterCheckPostage();
            } else if ("自动计算".equals(mConfigBean.getRecordPostFeeType())) {
                // Postage is fetched only once a weight exists, because the request carries that
                // weight.
                if (!TextUtils.isEmpty(mBinding.packageWeight.getText())) {
                    getPostage();
                }
            }
        } else {
            afterCheckPostage();
        }
    }

    /**
     * Final gate before auto-confirm: needs a weight and, when postage is recorded, a postage.
     * Continuous weighing never auto-confirms; otherwise confirm runs only with auto-confirm on
     * and all required fields filled.
     */
    private void afterCheckPostage() {
        // Without a weight nothing happens, whichever field triggered the call.
        if (!TextUtils.isEmpty(mBinding.packageWeight.getText())) {
            // Missing postage while postage is recorded stops the chain without a message.
            boolean actualGo = true;
            if (mConfigBean.isRecordPostFee() && TextUtils.isEmpty(mBinding.postageET.getText())) {
                actualGo = false;
            }

            // The checks below repeat the gate field by field so that auto-confirm only fires with
            // materials, weight, volume and postage all in place as configured.
            if (actualGo) {
                // Continuous weighing leaves submission to the confirm button, because more scale
                // readings may still be added.
                if (continueWeight) {
                    //自动称重连续称重(表示关闭自动提交 ，由手动提交登记)
                } else if (mConfigBean.isAutoConfirm()) {
                    // 如果开启了自动确认
                    if (mConfigBean.isRecordPackMaterial()) {
                        // Fixed mode needs the single material chosen; other modes need at least
                        // one scanned row.
                        if ("固定包材".equals(mConfigBean.getPackMaterialType())) {
                            if (mSingleFixPackMaterialBean == null) {
                                return;
                            }
                        } else {
                            if (mQueryPmList.size() == 0) {
                                return;
                            }
                        }
                    }

                    // Re-checked here because this part can be reached while any of the fields is
                    // still empty.
                    if (TextUtils.isEmpty(mBinding.packageWeight.getText().toString())) {
                        return;
                    }

                    if (mConfigBean.isRegisteredVolume() && TextUtils.isEmpty(mBinding.packageVolume.getText())) {
                        return;
                    }

                    if (mConfigBean.isRecordPostFee() && TextUtils.isEmpty(mBinding.postageET.getText().toString())) {
                        return;
                    }
                    doConfirmRegister();
                }
            }
        }
    }

    /**
     * Postage editor actions continue the chain only when postage text exists; the watcher field
     * is added separately.
     */
    private void initPostage() {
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

        // The watcher is a field so checkPostageEffectiveNumber can detach and re-attach the same
        // instance.
        mBinding.postageET.addTextChangedListener(mPostageTextWatcher);
    }

    /**
     * Validates postage edits. Automatic postage only trims decimals; typed postage above 1000
     * first asks for confirmation.
     */
    private final TextWatcher mPostageTextWatcher = new TextWatcherImpl() {
        @Override
        public void onTextChanged(final CharSequence s, int start, int before, final int count) {
            // Clearing the field triggers no checks.
            if (!TextUtils.isEmpty(s)) {
                if (mConfigBean.isRecordPostFee() && "自动计算".equals(mConfigBean.getRecordPostFeeType())) {
                    checkPostageEffectiveNumber(s, count);
                } else {
                    // Example: "1000" passes straight to the decimal check, "1000.5" opens the
                    // confirm dialog with the value in red.
                    String val = s.toString().trim();
                    // The comparison uses BigDecimal, so "1000.00" counts as equal and is not
                    // flagged.
                    if (NumberUtil.toBigDecimal(val).compareTo(new BigDecimal("1000")) > 0) {
                        Util.playFail();
                        CharSequence text = SpannableUtil.buildColorString(String.format(getString(R.string.dis_postage_check_tip_format), val), val, Color.RED);
                        // Confirm keeps the value and runs the decimal check; cancel clears the
                        // field and refocuses it for re-entry.
                        Dialog confirm = DialogUtil.confirm(WeighRegisterActivity.this, text, (v -> {
                            checkPostageEffectiveNumber(s, count);
                        }), (v -> {
                            mBinding.postageET.setText("");
                            mBinding.postageET.setFocusable(true);
                            mBinding.postageET.requestFocus();
                        }));
                        // The dialog cannot be dismissed by back or an outside tap, forcing a
                        // choice.
                        if (confirm != null) {
                            confirm.setCancelable(false);
                            confirm.setCanceledOnTouchOutside(false);
                        }
                    } else {
                        checkPostageEffectiveNumber(s, count);
                    }
                }
            }
        }
    };

    /**
     * Limits postage to two decimals, as the weight watcher does: one extra digit typed is dropped
     * with a toast, a larger insertion is rounded HALF_UP, e.g. pasting "12.345" gives "12.35".
     */
    private void checkPostageEffectiveNumber(final CharSequence s, final int count) {
        String text = s.toString();
        int keepTwoPoint = 2;
        // Text without a dot, or with more than one dot, is left unchanged.
        if (text.contains(".")) {
            String[] tempStr = text.split("\\.");
            if (tempStr.length == 2) {
                if (tempStr[1].length() > keepTwoPoint) {
                    // 本次-小数点后的个数 = 保留的个数
                    if (tempStr[1].length() - count == keepTwoPoint) {
                        Util.playFail();
                        PrintUtil.toastMakeText(String.format(getString(R.string.dis_weight_register_keep_two_points), keepTwoPoint));

                        String tempText = text.substring(0, text.length() - count);
                        // The watcher is detached while writing so the rewrite does not re-run the
                        // over-1000 check and reopen the dialog.
                        mBinding.postageET.removeTextChangedListener(mPostageTextWatcher);
                        mBinding.postageET.setText(tempText);
                        try {
                            mBinding.postageET.setSelection(tempText.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Re-attached in finally so a failing setSelection cannot leave the
                            // field unwatched.
                            mBinding.postageET.addTextChangedListener(mPostageTextWatcher);
                        }
                    } else {
                        String tempText = NumberUtil.toBigDecimal(text).setScale(keepTwoPoint, RoundingMode.HALF_UP).toString();
                        mBinding.postageET.removeTextChangedListener(mPostageTextWatcher);
                        mBinding.postageET.setText(tempText);
                        try {
                            mBinding.postageET.setSelection(tempText.length());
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

    /**
     * Writes text and moves the caret to the end; the watchers stay attached, so the write re-runs
     * their validation on the new text.
     */
    private void setTextAndSelection(EditText editText, String text) {
        editText.setText(text);
        try {
            editText.setSelection(text.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads settings after returning from the settings screen and re-applies them to the page
     * and any loaded order.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The old unit is read before the config is replaced so a unit change can be detected.
        String weightUnitType = mConfigBean.getWeightUnitType();

        // The settings are replaced wholesale, so every later step uses the new values.
        mConfigBean = WeighRegisterCache.getBean();
        scanHint = CanScanTypesUtil.getHintByScanTypes(mConfigBean);
        mScanOptionBean = new ScanOptionBean(CanScanTypesUtil.getCanScanTypeValues(mConfigBean));

        //单位改变就清空
        if (!ObjectUtil.equals(weightUnitType, mConfigBean.getWeightUnitType())) {
            // A weight typed in the old unit would mean a different amount in the new one, so it
            // is cleared.
            mBinding.packageWeight.setText("");
        }

        mBinding.setConfig(mConfigBean);

        continueWeight = "自动称重(连续称重)".equals(mConfigBean.getGetWeightType());
        mBinding.setContinueWeight(continueWeight);

        // Re-applies postage and weighing settings to the loaded order, or resets the page when
        // there is none.
        initWithRegister();

        scanEditText.setHint(scanHint);
    }

    /**
     * 读取配置信息，并显示到界面上
     */
    private void initWithRegister() {
        // automaticPostage is 1 for auto-calculated postage and 0 otherwise.
        if (mConfigBean.isRecordPostFee() && "自动计算".equals(mConfigBean.getRecordPostFeeType())) {
            // The 0/1 value is sent with every registration as the automatic-postage flag.
            automaticPostage = 1;
        } else {
            automaticPostage = 0;
        }

        // With an order loaded the display is rebuilt under the current settings; without one,
        // resetPage clears the fields.
        if (mDataBean != null) {
            // The estimate flag is decided per order: only logistic bill numbers in estimate-weight
            // mode set it.
            isEstimateLogistic = "引用预估重量".equals(mConfigBean.getGetWeightType()) && mDataBean.getBillType() == BILL_TYPE_LOGISTIC;

            // Called only when mDataBean is set; initWithOrder reads the order without checking
            // for null.
            initWithOrder();
        } else {
            // Besides clearing fields, this also clears the estimate flag.
            resetPage();
        }
    }

    /**
     * Shows the estimate, channel and offsets for the loaded order, fills volume by reference,
     * prepares material entry, asks for a recommendation when configured, and starts weighing.
     */
    private void initWithOrder() {
        // 包装预估重量
        double estimateWeight = getEstimateWeight();

        // Estimate shown in the configured unit; the weight offset below uses the same value.
        mBinding.estimateTV.setText(WeightUnitUtil.gramWeightShowStr(estimateWeight, mConfigBean.getWeightUnitType()));
        // 展示物流渠道名称
        String logisticName = mDataBean.getLogisticName();
        mBinding.logisticNameTV.setText(logisticName);

        // 未填重量时，偏差显示为预估重量
        if (TextUtils.isEmpty(mBinding.packageWeight.getText())) {
            mBinding.weightOffset.setText(WeightUnitUtil.gramWeightShowStr(getEstimateWeight(), mConfigBean.getWeightUnitType()));
            mBinding.weightOffset.setTextColor(Color.GREEN);
        } else {
            // Writing the existing text back re-runs the watcher so the offset is recomputed under
            // the current settings; the volume field is treated the same way below.
            mBinding.packageWeight.setText(mBinding.packageWeight.getText());
        }

        if (TextUtils.isEmpty(mBinding.packageVolume.getText())) {
            mBinding.volumeOffset.setText(CountUtil.countToStr(mDataBean.getEstimateVolume()));
            mBinding.volumeOffset.setTextColor(Color.GREEN);
        } else {
            // Re-triggers the volume watcher against this order's estimated volume.
            mBinding.packageVolume.setText(mBinding.packageVolume.getText());
        }

        // 如果引用预估体积或者引用包材体积，在称重登记的用户界面上能够自动获取到体积值
        if (mConfigBean.isRegisteredVolume()) {
            // Reference volume modes fill the field now rather than waiting for the volume step.
            if (mConfigBean.getRegisteredvolumeType().equals("引用预估体积")) {
                mBinding.packageVolume.setText(CountUtil.countToStr(mDataBean.getEstimateVolume()));
            } else if (mConfigBean.getRegisteredvolumeType().equals("引用包材体积")) {
                mBinding.packageVolume.setText(CountUtil.countToStr(mDataBean.getPackMaterialVolume()));
            }
        }

        // Showing a recommendation and recording the recommended materials are separate settings;
        // either one triggers the request.
        boolean isRecommendPackMaterial = mConfigBean.isRecommendPackMaterial();
        boolean isRecordRecommend = false;

        // 记录包材
        if (mConfigBean.isRecordPackMaterial()) {
            // Fixed materials already chosen start weighing now; a second checkRecordWeight still
            // runs at the end of this method.
            if ("固定包材".equals(mConfigBean.getPackMaterialType())) {
                if (mSingleFixPackMaterialBean != null || mFixPmChooseList.size() > 0) {
                    checkRecordWeight();
                }
            } else if ("推荐包材".equals(mConfigBean.getPackMaterialType())) {
                // In recommended-material mode the recommendation will fill the scanned list, so
                // the request also records it.
                isRecordRecommend = true;
                mBinding.pmScan.setFocusable(true);
                mBinding.pmScan.requestFocus();
            } else {
                // 记录包材默认是多个的时候，聚焦扫描框
                mBinding.pmScan.setFocusable(true);
                mBinding.pmScan.requestFocus();
            }
        }

        // The request is asynchronous; the call below runs at once, and in record mode weighing
        // runs again once materials arrive.
        if (isRecommendPackMaterial || isRecordRecommend) {
            getRecommendPackMaterial(isRecommendPackMaterial, isRecordRecommend);
        }

        // Runs before any recommended materials are added, so in estimate mode the weight first
        // reflects the materials present now.
        checkRecordWeight();//调用完获取包材信息之后再调用
    }

    /**
     * Fetches a packing recommendation for the order's first order id and either shows it as text,
     * replaces the scanned material list with it, or both.
     */
    private void getRecommendPackMaterial(final boolean isShowRecommendPackMaterial, final boolean isRecordRecommendPackMaterial) {
        if (mDataBean == null) {
            return;
        }
        // A null order id is sent when the order has no id list.
        String orderId = null;
        if (mDataBean.getOrderIdList() != null && mDataBean.getOrderIdList().size() > 0) {
            orderId = mDataBean.getOrderIdList().get(0);
        }
        // The bill type message goes with the order id.
        weighModel.getRecommendPackMaterial(orderId, mDataBean.getBillTypeMsg(), new DFHttpCallBack<DFResponse<RecommendPackMaterialBean>>(this) {
            @Override
            public void onSuccess(DFResponse<RecommendPackMaterialBean> response) {
                if (response.getCode() == 200) {
                    RecommendPackMaterialBean bean = response.getResult().getData();
                    if (bean != null) {
                        // recommendSuccess 1 uses the structured list; any other value only shows
                        // the server's text recommendation.
                        if (bean.getRecommendSuccess() == 1) {
                            List<RecommendPackMaterialBean.PackMaterialListBean> pmList = bean.getPackMaterialList();

                            if (pmList != null && pmList.size() > 0) {
                                if (isShowRecommendPackMaterial) {
                                    // Builds one line per material as count, " X ", goods name,
                                    // "-", sku name, e.g. "1 X A-B\n2 X C-D" for two entries.
                                    StringBuilder showText = new StringBuilder();
                                    for (RecommendPackMaterialBean.PackMaterialListBean vo : pmList) {
                                        showText.append(CountUtil.countToStr(vo.getSkuCount()));
                                        showText.append(" X ");
                                        showText.append(StringUtil.val(vo.getGoodsName()));
                                        showText.append("-");
                                        showText.append(StringUtil.val(vo.getSkuName()));
                                        showText.append("\n");
                                    }
                                    // Drops the trailing newline; the length check keeps an empty
                                    // builder from being touched.
                                    if (showText.length() > 1) {
                                        showText.deleteCharAt(showText.length() - 1);
                                    }

                                    mBinding.recommendPackMaterial.setText(showText.toString());
                                }

                                // The scanned list is replaced with the recommendation, dropping
                                // anything scanned earlier.
                                if (isRecordRecommendPackMaterial) {
                                    mQueryPmList.clear();
                                    mQueryPackageMaterialAdapter.notifyDataSetChanged();

                                    List<QueryPackMaterialBean> list = new ArrayList<>();
                                    QueryPackMaterialBean temp;
                                    // Only id, names, barcode, unit, count and length unit are
                                    // copied from the recommendation into the new rows.
                                    for (RecommendPackMaterialBean.PackMaterialListBean child : pmList) {
                                        temp = new QueryPackMaterialBean();

                                        temp.setSkuId(child.getSkuId());
                                        temp.setSkuName(child.getSkuName());
                                        temp.setGoodsNo(child.getGoodsNo());
                                        temp.setGoodsName(child.getGoodsName());
                                        temp.setUnitName(child.getUnitName());
                                        temp.setSkuBarcode(child.getSkuBarcode());
                                        temp.setSkuCount(child.getSkuCount());
                                        temp.setSkuLengthUnit(child.getSkuLengthUnit());

                                        list.add(temp);
                                    }
                                    // After the swap, volume, estimate and offset are recomputed
                                    // and weighing starts again so estimate mode picks up the new
                                    // material weight.
                                    mQueryPmList.addAll(list);
                                    mQueryPackageMaterialAdapter.notifyDataSetChanged();

                                    onPmDataSetChange();
                                    checkRecordWeight();
                                }
                            } else {
                                onError(ResponseUtil.error(getString(R.string.dis_package_reg_no_recommend_pm), response));
                            }
                        } else if (isShowRecommendPackMaterial) {
                            // Falls back to the server's plain recommendation text when structured
                            // data is not marked successful.
                            mBinding.recommendPackMaterial.setText(StringUtil.val(bean.getRecommendPackMaterial()));
                        }

                    } else {
                        onError(ResponseUtil.error(getString(R.string.dis_package_reg_no_recommend_pm), response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }
        });
    }

    /**
     * Prepares the weight field by weighing mode, then continues the chain when a weight is
     * already there.
     */
    private void checkRecordWeight() {
        // The switch needs a non-null weighing type.
        String getWeightType = mConfigBean.getGetWeightType();
        switch (getWeightType) {
            // Automatic weighing clears the field and waits for the scale reading armed by
            // autoWeightPack.
            case "自动称重":
                mBinding.packageWeight.setText("");
                break;
            // Continuous mode clears only the last-reading display; the accumulated weight is
            // kept.
            case "自动称重(连续称重)":
                mBinding.curPackageWeight.setText("");
                break;
            // Fixed weight keeps a value already present and asks for input only when empty.
            case "固定重量":
                if (TextUtils.isEmpty(mBinding.packageWeight.getText())) {
                    mBinding.packageWeight.setFocusable(true);
                    mBinding.packageWeight.requestFocus();
                }
                break;
            // Manual mode always clears and focuses, so the operator must enter a new weight.
            case "手工输入":
                mBinding.packageWeight.setText("");
                mBinding.packageWeight.setFocusable(true);
                mBinding.packageWeight.requestFocus();
                break;
            // Estimate mode writes the order estimate plus material weight, in the configured
            // unit.
            case "引用预估重量":
                double val = getEstimateWeight();
                mBinding.packageWeight.setText(WeightUnitUtil.gramWeightShowStr(val, mConfigBean.getWeightUnitType()));
                break;
        }
        // Only a non-empty weight moves on, so the automatic and manual modes pause here.
        if (!TextUtils.isEmpty(mBinding.packageWeight.getText())) {
            afterCheckPackWeight();
        }
    }

    /**
     * 搜索订单相关信息
     *
     * @param waybillNo 快递单
     */
    private void searchOrder(final String waybillNo) {
        // The lookup sends the scanned text, the last scan type, the inner-logistic flag as
        // "1"/"0" and the scan options as JSON.
        showProgress(true);
        // The flag goes as a string, matching what doConfirm also sends.
        String canScanInnerLogistic = mConfigBean.isCanScanInnerLogistic() ? "1" : "0";
        String scanOptionBean = GsonUtil.toJson(mScanOptionBean);
        // The second constructor argument is false, and this class handles its own errors by
        // toast.
        weighModel.selectOrder(waybillNo, mLastScanType, canScanInnerLogistic, scanOptionBean, new DFHttpCallBack<DFResponse<WeighRegisterOrderBean>>(this, false) {
            @Override
            public void onSuccess(final DFResponse<WeighRegisterOrderBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    // The new order replaces the old one before the update dialog, even if the
                    // user then cancels; a null result leaves mDataBean null.
                    mDataBean = response.getResult().getData();
                    if (mDataBean == null) {
                        return;
                    }
                    // Scanned materials from the previous order are dropped; fixed material
                    // choices are kept for the next order.
                    mQueryPmList.clear();
                    mQueryPackageMaterialAdapter.notifyDataSetChanged();
                    // Order-info updates are shown first; continue goes on to checkOrders, cancel
                    // resets the page.
                    OrderInfoUpdateUtil.showOrderInfoUpdate(getActivity(), mDataBean.getOrderInfoUpdateResponseList(), new OrderInfoUpdateUtil.OrderInfoProcessCallBack() {
                        @Override
                        public void onAllContinue() {
                            checkOrders(response, waybillNo);
                        }

                        @Override
                        public void onCancel() {
                            DFToast.toast(getString(R.string.dis_cancel_weighing_register));
                            resetPage();
                            Util.playSuccess();
                        }
                    });
                } else {
                    // Lookup failures use the shared exception display under the "WEIGHT_REG" tag.
                    ExceptionUtil.showException(getActivity(), "WEIGHT_REG", ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                ToastUtil.toastFailNoSpeak(message);
            }
        });
    }

    /**
     * Records the start time from the response context id, remembers the bill type for the next
     * scan, shows the number label, then shows any reminders before the detail page.
     */
    private void checkOrders(DFResponse<WeighRegisterOrderBean> response, String waybillNo) {
        // 记录称重开始时间
        vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
        //更新外部码，用于确定扫描的是什么码
        mLastScanType = mDataBean.getBillTypeMsg();
        // The label reads as type text, a full-width colon and the scanned number.
        String typeText = StringUtil.val(mDataBean.getTypeText());
        // The scanned number, not a value from the order, is what gets submitted.
        mOrderNo = waybillNo;
        mBinding.tvOrderNum.setText(String.format("%s：%s", typeText, mOrderNo));
        mBinding.estimateVolumeTV.setText(CountUtil.countToStr(mDataBean.getEstimateVolume()));

        // A non-empty reminder list opens a dialog whose callback continues to showDetailPage.
        List reminds = mDataBean.getReminds();

        // The dialog gets showDetailPage as a callback, so the detail page is not shown until the
        // dialog calls it.
        if (!CollectionUtil.isEmpty(reminds)) {
            new ShowCancelWaveOrderDialog(reminds, this, this::showDetailPage).show();
        } else {
            showDetailPage();
        }
    }

    /**
     * Arms the scale in automatic modes, rebuilds the page for the order, and pushes the first
     * non-empty logistic number to the camera overlay, or an empty one.
     */
    private void showDetailPage() {
        // The scale request is sent before initWithRegister, which in automatic mode clears the
        // weight field that the reading will fill.
        if (continueWeight || "自动称重".equals(mConfigBean.getGetWeightType())) {
            // 自动称重：扫描外部码->自动加载数据->自动触发称重
            autoWeightPack();
        }

        // Also recomputes the estimate flag from this order's bill type.
        initWithRegister();

        // Only the first order with a logistic number is used for the overlay.
        for (WeighRegisterOrderBean.OrderInfo info : mDataBean.getOrderList()) {
            if (!TextUtils.isEmpty(info.getLogisticNo())) {
                setCameraOsd(info.getLogisticNo());
                return;
            }
        }

        // No logistic number in any order clears the overlay.
        setCameraOsd("");
    }

    /**
     * 自动称重：扫描外部码->自动加载数据->自动触发称重
     */
    private void autoWeightPack() {
        // The flag is set before the request so the receiver accepts the next reading.
        weightFlag = true;
        getBlueBalanceWeight();
    }

    /**
     * Requests postage for the order's address, channel and warehouse with the weight in grams
     * and, if registered, the volume; fills the first result and continues the chain.
     */
    private void getPostage() {
        final String packageWeight = EditTextUtil.getString(mBinding.packageWeight);
        if (TextUtils.isEmpty(packageWeight)) {
            ToastUtil.toastFail(getString(R.string.dis_input_weight));
            return;
        }

        // Volume is null unless volume registration is on.
        String volume = null;
        if (mConfigBean.isRegisteredVolume()) {
            volume = EditTextUtil.getString(mBinding.packageVolume);
        }

        // Kilograms become grams with BigDecimal, e.g. "1.25" × "1000" gives "1250.00".
        String weight = packageWeight;
        if ("kg".equals(mConfigBean.getWeightUnitType())) {
            weight = NumberUtil.toBigDecimal(packageWeight).multiply(NumberUtil.toBigDecimal("1000")).toString();
        }

        showProgress(true);
        // Weight goes as a string; the last parameter is null.
        PostagePresenter.getPostage(this,
                new PostageParamBean(
                        mDataBean.getCountry(),
                        mDataBean.getProvince(),
                        mDataBean.getCity(),
                        mDataBean.getDistrict(),
                        mDataBean.getStreet(),
                        mDataBean.getLogisticId(),
                        mDataBean.getWarehouseId(),
                        weight,
                        volume, null),
                new CallBack<List<PostageBean>>() {
                    @Override
                    public void onSuccess(List<PostageBean> data) {
                        showProgress(false);

                        // An empty result list leaves postage empty and does not continue.
                        if (data != null && data.size() > 0) {
                            PostageBean postageBean = data.get(0);
                            String postStr = CountUtil.countToStr(postageBean.getPostage());

                            mBinding.postageET.setText(postStr);
                            mBinding.postageET.setSelection(postStr.length());
                            InputMethodUtil.hideInput(mBinding.postageET);

                            // Focus returns to the order scan box after postage is filled, and the
                            // keyboard is hidden.
                            scanEditText.setFocusable(true);
                            scanEditText.requestFocus();

                            if (!TextUtils.isEmpty(postageBean.getErrorInfo())) {
                                PrintUtil.toastMakeText(ResponseUtil.error(postageBean.getErrorInfo(), getContextId()));
                            }
                            // A server error note is shown as a toast but postage is still
                            // accepted and the chain continues.
                            afterCheckPostage();
                        }
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        showProgress(false);
                        Util.playFail();
                        PrintUtil.toastMakeText(getString(R.string.dis_error_in_calculating_postage) + errorMessage);
                    }
                });
    }

    /**
     * Entry point for both auto-confirm and the confirm button: needs a loaded order, converts
     * kilograms to grams, applies the zero-weight rule and moves on to checkWeight.
     */
    private void doConfirmRegister() {
        // The message tells "scan first" apart from "order not loaded" by whether the number label
        // is empty.
        if (mDataBean == null || TextUtils.isEmpty(mOrderNo)) {
            if (TextUtils.isEmpty(mBinding.tvOrderNum.getText())) {
                ToastUtil.toastFail(getString(R.string.dis_scan_number));
            } else {
                ToastUtil.toastFail(getString(R.string.dis_load_the_order));
            }
            return;
        }

        // Kilograms are converted to grams as in getPostage, e.g. "0.8" becomes "800.0".
        String packageWeight = EditTextUtil.getString(mBinding.packageWeight);
        if ("kg".equals(mConfigBean.getWeightUnitType())) {
            packageWeight = NumberUtil.toBigDecimal(packageWeight).multiply(NumberUtil.toBigDecimal("1000")).toString();
        }
        // With the user setting KEY_WEIGHT_CHECK equal to "1", an empty or zero weight is refused;
        // without it the weight goes on as is.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_WEIGHT_CHECK))) {
            if (TextUtils.isEmpty(packageWeight) || NumberUtil.parseFloat(packageWeight, 0) == 0) {
                ToastUtil.toastFail(getString(R.string.dis_packing_weight_tips));
                return;
            } else {
                checkWeight(packageWeight);
            }
        } else {
            checkWeight(packageWeight);
        }
    }

    /**
     * 检查重量
     *
     * @param packageWeight 打包重量
     */
    private void checkWeight(final String packageWeight) {
        // An empty order id is sent when the order has no id list.
        String orderId = "";
        if (mDataBean.getOrderIdList() != null && mDataBean.getOrderIdList().size() > 0) {
            orderId = mDataBean.getOrderIdList().get(0);
        }
        showProgress(true);
        // The weight check compares the weight in grams with the estimate in grams, the same value
        // getEstimateWeight shows.
        WeightConfigUtil.checkWeight(this, packageWeight, getEstimateWeight(), orderId, mDataBean.getLogisticId(), new CheckWeightCallBack() {
            @Override
            public void onCheckSuccess(final boolean isWeightOk, final int weightCheckFlag, String errorMsg) {
                showProgress(false);
                // A passing weight is committed; a failing one goes to checkNeedChangeOrderStatus
                // with the helper's flag and message.
                if (isWeightOk) {
                    commitWeightData(packageWeight);
                } else {
                    checkNeedChangeOrderStatus(weightCheckFlag, errorMsg, packageWeight);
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
     * Handles a failed weight check: in auto-abnormal mode the orders are marked abnormal and the
     * page reset; flag 1 lets the operator commit anyway or cancel; any other flag only shows the
     * message.
     */
    private void checkNeedChangeOrderStatus(final int weightCheckFlag, String msg, final String packageWeight) {
        // In auto-abnormal mode nothing is submitted, and the page resets only after the status
        // change succeeds.
        if (WeightConfigUtil.checkWeightFailAutoToAbnormal()) {
            WeightConfigUtil.changeOrderStatus(WeighRegisterActivity.this, mDataBean.getOrderIdList(), msg, new CallBack<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    resetPage();
                }
            });
        } else {
            // Flag 1 is the only outcome that can still be overridden by the user.
            if (weightCheckFlag == 1) {
                Util.playFail();
                DialogUtil.confirm(WeighRegisterActivity.this, getString(R.string.dis_excessive_pack_weight_tip), getString(R.string.router_confirm), (view) -> commitWeightData(packageWeight), getString(R.string.router_cancel), (view) -> {
                    DFToast.toast(getString(R.string.dis_cancel_weighing_register));
                    resetPage();
                });
            } else {
                // Other flags block registration; the entered values stay on screen.
                ToastUtil.toastFail(msg);
            }
        }
    }

    /**
     * 获取预估重量(单位g)
     */
    private double getEstimateWeight() {
        // Without an order the estimate is 0 g, so offsets then show the entered weight itself.
        if (mDataBean == null) {
            return 0;
        }

        // Order estimate (logistic variant when isEstimateLogistic) plus material weight, e.g. 800
        // g + 220 g = 1020 g.
        return mDataBean.getEstimateWeight(isEstimateLogistic) + getPmWeight();
    }

    /**
     * Clears the order and its display; fixed weight, postage and volume survive so they apply to
     * the next order. Material lists and offsets are not touched.
     */
    private void resetPage() {
        isEstimateLogistic = false;
        mBinding.tvOrderNum.setText("");
        mBinding.estimateTV.setText("");
        mBinding.logisticNameTV.setText("");
        // A fixed weight stays in place for the next order.
        if (!"固定重量".equals(mConfigBean.getGetWeightType())) {
            mBinding.packageWeight.setText("");
        }
        if (!"固定邮资".equals(mConfigBean.getRecordPostFeeType())) {
            mBinding.postageET.setText("");
        }
        if (!"固定体积".equals(mConfigBean.getRegisteredvolumeType())) {
            mBinding.packageVolume.setText("");
        }
        // Cleared last; the text clears above run the watchers, whose empty-text branch still sees
        // the old order.
        mDataBean = null;
    }

    /**
     * Builds the registration payload: weight in grams, optional postage, volume, camera info,
     * materials with owner-based packer id, and weigher, then submits with refund detection and
     * expiry check both on.
     */
    private void commitWeightData(final String packageWeight) {
        // Repeated calls in quick succession are ignored by the click guard, so a double confirm
        // sends one request.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }

        if (mDataBean == null) {
            return;
        }
        // Postage stays null unless recorded and parsed as zero or more; an unparsable value
        // becomes -1 and is dropped.
        Double postage = null;
        if (mConfigBean.isRecordPostFee()) {

            String temp = mBinding.postageET.getText().toString();
            if (temp != null && temp.trim().length() != 0) {
                double postVal = NumberUtil.parseDouble(temp, -1);
                if (postVal >= 0) {
                    postage = postVal;
                }
            }
        }
        // The bill type decides how the server reads the scanned number.
        WeightRegDTO dto = new WeightRegDTO(mOrderNo, packageWeight, postage, automaticPostage, mDataBean.getBillType());
        if (mConfigBean.isRegisteredVolume()) {
            int typeInt = VolumeTypeUtil.getInstance().getVolumeTypeToInt(mConfigBean.getRegisteredvolumeType());
            dto.setVolumeType(typeInt);
            dto.setPackageVolume(EditTextUtil.getString(mBinding.packageVolume));
        }

        // 提交摄像头信息
        dto.setCameraCommitBeanList(getCameraInfo());

        List<PackageMaterialDTO> material = new ArrayList<>();

        // Packer id is sent only for package bills; other bill types send "0".
        String packerId = "0";
        if (BILL_TYPE_PACKAGE == mDataBean.getBillType()) {
            packerId = mDataBean.getPackerId();
        }

        // The materials are sent as JSON alongside the request.
        if (mConfigBean.isRecordPackMaterial()) {
            // Each fixed material counts as quantity 1.0, since fixed selections have no count.
            if ("固定包材".equals(mConfigBean.getPackMaterialType())) {
                if (mSingleFixPackMaterialBean != null || mFixPmChooseList.size() > 0) {

                    // The single bean is put at the head for this loop and removed again at the
                    // end of the block, so mFixPmChooseList holds only the extras outside it.
                    mFixPmChooseList.add(0, mSingleFixPackMaterialBean);

                    PackageMaterialDTO temp;
                    List<FixPackMaterialBean.GoodsUnitsBean> skuBarcodes;

                    for (FixPackMaterialBean bean : mFixPmChooseList) {
                        skuBarcodes = bean.getUnitList();//商品单位

                        // A missing unit name falls back to the base unit (pBaseUnit 1) or "", and
                        // is written back to the bean so later calls reuse it.
                        String unitName = bean.getUnitName();
                        if (unitName == null) {
                            if (skuBarcodes != null && skuBarcodes.size() > 0) {
                                unitName = "";
                                for (FixPackMaterialBean.GoodsUnitsBean goodsUnitsBean : skuBarcodes) {
                                    if (goodsUnitsBean.getPBaseUnit() == 1) {//基本单位是1
                                        unitName = goodsUnitsBean.getUnitName();
                                        break;
                                    }
                                }
                            } else {
                                unitName = "";
                            }

                            bean.setUnitName(unitName);
                        }

                        // Each material is tied to the order's id and the packer id chosen above.
                        temp = new PackageMaterialDTO(bean.getSkuId(), 1.0, bean.getSkuProperitesName(), bean.getGoodsNo(), bean.getGoodsName(), unitName, bean.getSkuBarcode(), mDataBean.getOrderId(), packerId);

                        // Replace-material is flagged per row under the same condition the scan
                        // handler used to replace rows.
                        if (mConfigBean.isScanAndReplaceMaterial() && PackageRegisterUtil.isShowScanReplaceMaterial(mConfigBean.isRecordPackMaterial(), mConfigBean.getPackMaterialType())) {
                            temp.setReplaceMaterial(1);
                        }

                        material.add(temp);
                    }
                    // Undoes the insertion at the head of the list.
                    mFixPmChooseList.remove(0);
                }
            } else {
                // Scanned rows are sent with their counts.
                if (mQueryPmList.size() > 0) {
                    PackageMaterialDTO temp;
                    for (QueryPackMaterialBean bean : mQueryPmList) {
                        // Unlike the fixed path, the unit name is taken as is without a fallback.
                        temp = new PackageMaterialDTO(bean.getSkuId(), bean.getSkuCount(), bean.getSkuName(), bean.getGoodsNo(), bean.getGoodsName(), bean.getUnitName(), bean.getSkuBarcode(), mDataBean.getOrderId(), packerId);

                        if (mConfigBean.isScanAndReplaceMaterial() && PackageRegisterUtil.isShowScanReplaceMaterial(mConfigBean.isRecordPackMaterial(), mConfigBean.getPackMaterialType())) {
                            temp.setReplaceMaterial(1);
                        }
                        material.add(temp);
                    }
                }
            }
        }

        // 记录称重人信息
        if (mConfigBean.isRegisteredWeightPerson() && selectWeigherBean != null) {
            dto.setWeigher(selectWeigherBean.getName());
            dto.setWeigherId(selectWeigherBean.getUserId());
        }

        // The first attempt asks for both refund detection and the expiry check; retries turn them
        // off one at a time.
        realCommitWeightData(material, dto, REFUND_DETECT_YES, REFUND_DETECT_YES);
    }

    /**
     * 合并摄像头数据，随登记一起提交
     */
    private List<CameraCommitBean> getCameraInfo() {
        // Only with the camera function on is a single record built: step "称重", an id of "PDA_"
        // plus the device serial, the configured sampling standards and the weighing start time.
        if (mConfigBean.isOpenCameraFunction()) {
            //配置开启摄像头功能时
            List<CameraCommitBean> cameraInfos = new ArrayList<>();
            CameraCommitBean result = new CameraCommitBean();
            result.setOperateStep("称重");
            // The device serial, not a camera address, identifies the source.
            result.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            //设置摄像头采样标准
            CameraUtil.setCameraStands(mConfigBean, result);
            //本次操作的开始时间
            result.setStartTime(vedioStartTime);
            cameraInfos.add(result);
            return cameraInfos;
        } else {
            return null;
        }
    }

    /**
     * 提交专用方法
     *
     * @param isRefundDetect 1:真实提交;0:外部直接提交ms
     * @param isCheckExpire  0:不检测;1:检测
     */
    private void realCommitWeightData(final List<PackageMaterialDTO> material, final WeightRegDTO weightRegDTO,
                                      final int isRefundDetect, int isCheckExpire) {
        // Progress stays on until the response or error arrives.
        showProgress(true);
        // The same DTO object is reused across retries, so each retry overwrites its
        // refund-detection flag.
        weightRegDTO.setIsRefundDetect(isRefundDetect);
        weightRegDTO.setScanOption(mScanOptionBean);
        // 自动称重确认
        boolean autoConfirm = "自动称重(连续称重)".equals(mConfigBean.getGetWeightType());
        // Materials are serialized once here; retries pass the same list again.
        String packageMaterial = GsonUtil.toJson(material);

        // Estimate mode tells the server the weight came from the estimate; continuous mode sends
        // autoConfirm as 1.
        String canScanInnerLogistic = mConfigBean.isCanScanInnerLogistic() ? "1" : "0";
        // 如果使用了引用预估重量，则向后台接口传入isEstimate参数为true
        boolean isEstimate = "引用预估重量".equals(mConfigBean.getGetWeightType());

        // The expiry flag and start time go as extra parameters; the callback handles errors
        // itself.
        weighModel.doConfirm(weightRegDTO, packageMaterial, canScanInnerLogistic, isEstimate, autoConfirm ? 1 : 0, isCheckExpire + "", vedioStartTime, new DFHttpCallBack<DFResponse<ConfirmWeighBean>>(this, false) {
            @Override
            public void onSuccess(final DFResponse<ConfirmWeighBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    ConfirmWeighBean result = response.getResult().getData();
                    if (result != null) {
                        //登记后的审批流结果
                        if ("0".equals(result.getApproveFlowSuccess())) {
                            // A failed approval flow is reported in a dialog, but processing of
                            // the result continues.
                            Util.playFail();
                            DialogUtil.tip(WeighRegisterActivity.this, ResponseUtil.error(response.getResult().getData().getApproveFlowMsg(), response));
                        }

                        // Any error message ends the flow through onError; the page keeps its
                        // values.
                        List<String> errorMsg = result.getErrorMsg();

                        if (errorMsg != null && errorMsg.size() > 0) {
                            onError(ResponseUtil.error(StringUtil.listToString(errorMsg), response));
                            return;
                        }

                        // Orders with refunds need the operator's decision before the registration
                        // counts.
                        List<RefundOrderBean> refundOrderBeans = result.getTradeRefundList();
                        if (refundOrderBeans != null && refundOrderBeans.size() != 0) {
                            showRefund(material, weightRegDTO, refundOrderBeans);
                        } else {
                            // A stock shortage shows the shortage dialog and stops; the counter
                            // and fields are left as they are.
                            if (result.getLackStockResult() != null) {
                                String showText = InventoryShortageDataToStr.dataToStr(result.getLackStockResult(), ORDER_TYPE_WAVE.equalsIgnoreCase(mLastScanType) ? 3 : 1);
                                DialogUtil.inventoryShortageException(getActivity(), showText, null, null, true);
                                return;
                            }
                            // Only a result without errors, refunds or shortages is counted as
                            // registered.
                            doWeightRegSuccess(response);
                        }
                    } else {
                        onError(ResponseUtil.error(getString(R.string.dis_packing_check_refund_no_data), response));
                    }
                } else {
                    // Focus goes back to the scan box on any failure code.
                    scanEditText.requestFocus();

                    // The interception sub-code lets the operator resubmit with refund detection
                    // off while keeping the expiry check.
                    if (CHECK_ABNORMAL_OMS_FAIL.equals(response.getSubCode())) {//撤销登记
                        Util.playFail();
                        RefundCheckUtil.showRefundFail(WeighRegisterActivity.this,
                                ResponseUtil.error(response),
                                new CallBack<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean data) {
                                        if (data != null && data) {
                                            // Only an explicit true from the dialog resubmits.
                                            realCommitWeightData(material, weightRegDTO, REFUND_DETECT_NO, REFUND_DETECT_YES);
                                        }
                                    }
                                });
                    } else if (response.getSubCode().equals("0059310027") && response.getResult().getData() != null && !CollectionUtil.isEmpty(response.getResult().getData().getExpireOrderNos())) {
                        // When the response lists expire order numbers, proceeding resubmits with
                        // both refund detection and the expiry check off.
                        DialogUtil.exception(getActivity(),
                                Util.toStringList(response.getResult().getData().getExpireOrderNos()),
                                view -> realCommitWeightData(material, weightRegDTO, REFUND_DETECT_NO, REFUND_DETECT_NO));
                    } else {
                        //库存不足的错误按照库存不足的ui提示展示
                        if (response.getResult().getData() != null && response.getResult().getData().getLackStockResult() != null) {
                            // A shortage result in a failed response uses the shortage dialog,
                            // wave layout for wave scans.
                            String showText = InventoryShortageDataToStr.dataToStr(response.getResult().getData().getLackStockResult(), ORDER_TYPE_WAVE.equalsIgnoreCase(mLastScanType) ? 3 : 1);
                            DialogUtil.inventoryShortageException(getActivity(), showText, null, null, true);
                            return;
                        }
                        // Everything else goes to the shared exception display.
                        ExceptionUtil.showException(getActivity(), "WEIGHT_REG", ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }
        });
    }

    /**
     * Shows the refund orders; continuing resubmits with refund detection off, while declining
     * logs each reported order with a prefix and resets the page. A null answer does nothing.
     */
    private void showRefund(List<PackageMaterialDTO> material, final WeightRegDTO weightRegDTO, final List<RefundOrderBean> refundOrderBeans) {

        // The wave flag comes from the last scan type, compared case-insensitively.
        RefundCheckUtil.showRefundTips(this, refundOrderBeans, ORDER_TYPE_WAVE.equalsIgnoreCase(mLastScanType),
                new RefundCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isContinue) {
                        if (isContinue != null) {
                            // Continuing keeps the expiry check on for the resubmission.
                            if (isContinue) {
                                realCommitWeightData(material, weightRegDTO, REFUND_DETECT_NO, REFUND_DETECT_YES);
                            } else {
                                // The callback's error message is parsed as a JSON list of log
                                // records; an empty parse skips logging.
                                List<LogOrderBean> logOrderBeans = GsonUtil.jsonToList(getErrorMessage(), LogOrderBean.class);

                                if (!CollectionUtil.isEmpty(logOrderBeans)) {
                                    for (LogOrderBean logOrderBean : logOrderBeans) {
                                        logOrderBean.setExcpMsg("称重登记检测到订单异常：" + logOrderBean.getExcpMsg());
                                    }
                                    RefundCheckPresenter.recordLog(logOrderBeans);
                                }

                                DFToast.toast(getString(R.string.dis_cancel_weighing_register));
                                // Declining abandons the registration and clears the order.
                                resetPage();
                            }
                        }
                    }
                });
    }

    /**
     * Counts the registration, announces it, and clears per-order inputs while keeping fixed
     * values, ready for the next scan.
     */
    private void doWeightRegSuccess(DFResponse<ConfirmWeighBean> response) {
        ConfirmWeighBean result = response.getResult().getData();
        //波次单占取波次数（波次里单数）
        if (mDataBean != null && mDataBean.getBillType() == BILL_TYPE_WAVE) {
            // A wave adds the size of the weighing list (0 if absent), e.g. five weighed orders
            // add 5; other bill types add 1.
            int temp = result != null && result.getWeighingList() != null ? result.getWeighingList().size() : 0;
            weighOrderNumbers.set(weighOrderNumbers.get() + temp);
        } else {
            weighOrderNumbers.set(weighOrderNumbers.get() + 1);
        }

        // The success toast shows the channel name when one is present, else a generic message.
        String tip = mDataBean == null ? "" : mDataBean.getLogisticName();

        if (!TextUtils.isEmpty(tip)) {
            ToastUtil.toastSuccess(tip);
        } else {
            ToastUtil.toastSuccess(getString(R.string.dis_successful_registration));
        }

        List<String> errorMsg = null;
        if (result != null) {
            errorMsg = result.getErrorMsg();
        }

        // For waves, leftover error messages are shown as JSON.
        if (mDataBean != null && mDataBean.getBillType() == BILL_TYPE_WAVE && errorMsg != null) {
            PrintUtil.toastMakeText(GsonUtil.gsonString(errorMsg));
        }

        //成功之后切换状态，并且空出弹框
        mBinding.estimateTV.setText("");
        mBinding.curPackageWeight.setText("");
        // Fixed weight and fixed volume survive; everything else clears for the next order.
        if (!"固定重量".equals(mConfigBean.getGetWeightType())) {
            mBinding.packageWeight.setText("");
        }
        if (!"固定体积".equals(mConfigBean.getRegisteredvolumeType())) {
            mBinding.packageVolume.setText("");
        }
        // Postage survives only when postage is recorded and of the fixed type.
        if (!mConfigBean.isRecordPostFee() || !"固定邮资".equals(mConfigBean.getRecordPostFeeType())) {
            mBinding.postageET.setText("");
        }
        scanEditText.requestFocus();

        // Start time is dropped so it is not reused; the next order lookup sets a new one.
        vedioStartTime = null;

        setCameraOsd("");
    }

    /**
     * Clears the box first, intercepts the raw text, and looks up the result; returning false
     * leaves further handling to the widget.
     */
    @Override
    public boolean onScan(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Clearing first lets the next scan fill an empty box.
            scanEditText.setText("");
            searchOrder(InterceptUtil.interceptOrder(text));
        }
        return false;
    }

    /**
     * Routes the four clickable views; the others have their own listeners.
     */
    @Override
    public void onClick(View view) {
        // Manual confirm runs the same checks as auto-confirm.
        if (view == mBinding.btConfirm) {
            doConfirmRegister();
        } else if (view == mBinding.weightAgain) {
            // Weighing again only re-arms the scale; it needs a loaded order.
            if (mDataBean != null) {
                autoWeightPack();
            }
        } else if (view == mBinding.pmChoose) {
            if (mDataBean == null) {
                ToastUtil.toastFail(getString(R.string.dis_scan_number));
                return;
            }

            // The catalogue is fetched the first time and reused afterwards.
            if (pmList.size() > 0) {
                choosePackageMaterials(mBinding.pmChoose, pmList);
            } else {
                getPms(mBinding.pmChoose);
            }
        } else if (view == mBinding.weighPerson) {
            // The weigher list is loaded on first use and reused afterwards.
            if (weighPersonList.size() > 0) {
                showPopupChooseRole(weighPersonList);
            } else {
                getRoles(ROLE_NAME_WEIGH);
            }
        }
    }

    /**
     * Fetches the fixed material catalogue, stores it in pmList and opens the choice popup; an
     * empty result is an error.
     */
    private void getPms(final TextView pmChoose) {
        showProgress(true);
        weighModel.getGoodsAttr(new DFHttpCallBack<DFResponse<List<FixPackMaterialBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<FixPackMaterialBean>> response) {
                showProgress(false);

                if (response.getCode() == 200) {
                    List<FixPackMaterialBean> list = response.getResult().getData();

                    // The cache is replaced only on a non-empty result.
                    if (list != null && list.size() > 0) {
                        pmList.clear();
                        pmList.addAll(list);

                        choosePackageMaterials(pmChoose, pmList);
                    } else {
                        onError(ResponseUtil.error(R.string.dis_query_pm_no_data, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }
        });
    }

    /**
     * Applies a multi-choice of fixed materials: caps it at MAX_PM_SIZE, checks ownership and
     * stock, makes the first choice the single bean and the rest the extras, and refreshes weight
     * and volume.
     */
    private void choosePackageMaterials(final TextView pmChoose, List<FixPackMaterialBean> dataList) {
        // The popup hands back the checked entries in order; the first becomes the single bean.
        DialogUtil.popupCheck(dataList, pmChoose, checkedList -> {
            int size = checkedList.size();
            if (size > 0) {
                // Example: 12 checked → entries 11 and 12 are unchecked and the first 10 kept.
                if (size > MAX_PM_SIZE) {
                    for (int i = MAX_PM_SIZE; i < size; i++) {
                        checkedList.get(i).setCheck(false);
                    }
                    checkedList = checkedList.subList(0, MAX_PM_SIZE);
                    Util.playFail();
                    DFToast.toast(Util.getString(R.string.dis_packaging_material_exceeded_reminder));
                }
                // Shared materials (owner type 0) pass; any other material owned by someone else
                // rejects the whole choice and leaves the previous selection in place.
                for (FixPackMaterialBean packMaterialBean : checkedList) {
                    if (packMaterialBean.getOwnerType() == 0) {
                        continue;
                    }
                    if (!packMaterialBean.getOwnerId().equals(mDataBean.getOwnerId())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_material_owner_error));
                        return;
                    }
                }
                // Stock is checked for the whole selection, single bean included, before it is
                // split.
                checkPmStock(checkedList);

                // Removing from the kept list leaves the remainder as the extras.
                mSingleFixPackMaterialBean = checkedList.remove(0);

                pmChoose.setText(mSingleFixPackMaterialBean.getName());
            } else {
                mSingleFixPackMaterialBean = null;
                pmChoose.setText("");
            }

            // Extras are replaced, not merged; an empty choice clears them along with the single
            // bean.
            mFixPmChooseList.clear();

            if (checkedList.size() > 0) {
                mFixPmChooseList.addAll(checkedList);
            }

            mFixPackageMaterialChooseAdapter.notifyDataSetChanged();

            // Weighing restarts only when a material is selected, so estimate mode picks up the
            // new material weight.
            if (mSingleFixPackMaterialBean != null) {
                checkRecordWeight();
            }

            onPmDataSetChange();
        });
    }

    /**
     * Builds one stock-check entry per fixed material with quantity 1, filling a missing unit name
     * from the base unit as commitWeightData does.
     */
    private void checkPmStock(final List<FixPackMaterialBean> beans) {
        List<CheckPmStockBean> pmStockBeans = new ArrayList<>();

        List<FixPackMaterialBean.GoodsUnitsBean> skuBarcodes;
        // The unit fallback is written back to each bean, so commitWeightData later finds it set.
        for (FixPackMaterialBean bean : beans) {
            skuBarcodes = bean.getUnitList();//商品单位

            // A null unit name uses the base unit (pBaseUnit 1) or "".
            String unitName = bean.getUnitName();
            if (unitName == null) {
                if (skuBarcodes != null && skuBarcodes.size() > 0) {
                    unitName = "";
                    for (FixPackMaterialBean.GoodsUnitsBean goodsUnitsBean : skuBarcodes) {
                        if (goodsUnitsBean.getPBaseUnit() == 1) {//基本单位是1
                            unitName = goodsUnitsBean.getUnitName();
                            break;
                        }
                    }
                } else {
                    unitName = "";
                }

                bean.setUnitName(unitName);
            }

            // Quantity is fixed at 1 for each fixed material.
            pmStockBeans.add(new CheckPmStockBean(
                    bean.getSkuId(),
                    1D,
                    bean.getSkuProperitesName(),
                    bean.getGoodsNo(),
                    bean.getGoodsName(),
                    unitName,
                    bean.getSkuBarcode(),
                    bean.getGoodsId(),
                    bean.getPackageGood()));
        }
        reallyCheckPmStock(pmStockBeans);
    }

    /**
     * Checks a single scanned row using its current count, so a third scan checks quantity 3.
     */
    private void checkPmStock(final QueryPackMaterialBean pm) {

        // The row's package flag is sent in the same position as the fixed path's package goods
        // field.
        reallyCheckPmStock(CollectionUtil.toArrayList(
                new CheckPmStockBean(
                        pm.getSkuId(),
                        pm.getSkuCount(),
                        pm.getSkuName(),
                        pm.getGoodsNo(),
                        pm.getGoodsName(),
                        pm.getUnitName(),
                        pm.getSkuBarcode(),
                        pm.getGoodsId(),
                        pm.getIsPackageInfo())));

    }

    /**
     * Stock is checked against all order ids of the loaded order, so an order must be loaded
     * before calling it.
     */
    private void reallyCheckPmStock(final List<CheckPmStockBean> pmList) {
        CheckPackMaterialStockHelper.checkPmStock(WeighRegisterActivity.this, pmList, mDataBean.getOrderIdList());
    }

    /**
     * 获取角色
     *
     * @param roleName 角色名称
     */
    private void getRoles(final String roleName) {
        // Finds the first position whose name contains the role name, then loads its users into
        // weighPersonList and opens the picker.
        CommonPresenter.getPositionList(this, new CallBack<List<PositionRoleBean>>() {
            @Override
            public void onSuccess(List<PositionRoleBean> data) {
                String currentId = null;
                // Name matching is by contains, so any position with "称重" in its name qualifies;
                // the first match wins.
                for (PositionRoleBean bean : data) {
                    if (bean.getPositionName() != null && bean.getPositionName().contains(roleName)) {
                        currentId = bean.getPositionId();
                        break;
                    }
                }
                // No matching position shows the missing-role message and opens nothing.
                if (TextUtils.isEmpty(currentId)) {//没有配置称重任务角色
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.dis_no_packer_role));
                } else {
                    // The loaded users replace the cached list before the popup opens.
                    CommonPresenter.getUserIdAndRealNameByPositionIds(WeighRegisterActivity.this, currentId, new CallBack<List<RoleDetailBean>>() {
                        @Override
                        public void onSuccess(List<RoleDetailBean> data) {
                            weighPersonList.clear();
                            weighPersonList.addAll(data);
                            showPopupChooseRole(data);
                        }
                    });
                }
            }
        });
    }

    /**
     * 展示选择人员的弹窗
     *
     * @param packerList 弹窗列表
     */
    private void showPopupChooseRole(final List<RoleDetailBean> packerList) {
        // Picks a weigher, refusing entries with an empty name, and stores the name and id in
        // StringCache so init restores them next time.
        DialogUtil.popupSearch(packerList, mBinding.weighPerson, selectWeigherBean -> {
            // The lambda parameter shadows the field; the field is set explicitly below.
            if (TextUtils.isEmpty(selectWeigherBean.getName())) {//选中的用户名不能为空
                Util.playFail();
                PrintUtil.toastMakeText(R.string.common_abnormal_data);
                return;
            }
            this.selectWeigherBean = selectWeigherBean;
            mBinding.weighPerson.setText(selectWeigherBean.getName());
            //记录到缓存中
            StringCache.put("WEIGH_REGISTER_LAST_WEIGHER", selectWeigherBean.getName());
            // Name and id are saved separately under two keys that init reads back.
            StringCache.put("WEIGH_REGISTER_LAST_WEIGHER_ID", selectWeigherBean.getUserId());
        });
    }

    /**
     * Listens for both Bluetooth actions; the receiver is unregistered in onDestroy.
     */
    private void initBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        myBroadcast = new MyBroadcast();
        intentFilter.addAction("bluetooth_disconnect");
        intentFilter.addAction("bluetooth_weight");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        registerReceiver(myBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 自动称重时更新称重重量
     *
     * @param wei 单位g 重量
     */
    private void onGetAutoWeight(double wei) {
        // In continuous mode the new reading is added to the weight already in the field;
        // otherwise it replaces the field. Either way the chain continues.
        if (continueWeight) {
            // 连续称重
            String weightStr = WeightUnitUtil.gramWeightShowStr(wei, mConfigBean.getWeightUnitType());
            // The last single reading is shown separately from the running total.
            mBinding.curPackageWeight.setText(weightStr);
            Editable savedEdit = mBinding.packageWeight.getText();
            // An empty field counts as "0"; e.g. a field of "1.2" plus a formatted reading of
            // "0.5" gives "1.7".
            String addVal = (savedEdit == null || savedEdit.length() == 0) ? "0" : savedEdit.toString();
            BigDecimal temp = null;
            // If either text fails to parse, the total becomes 0 instead of keeping the old value.
            try {
                temp = new BigDecimal(weightStr).add(new BigDecimal(addVal));
            } catch (Exception e) {
                // ignore
            }
            // The total is written through CountUtil rather than the unit formatter used for
            // single readings.
            mBinding.packageWeight.setText(CountUtil.countToStr(temp == null ? 0 : temp.doubleValue()));
        } else {
            // 非连续称重，直接赋值新数据
            mBinding.packageWeight.setText(WeightUnitUtil.gramWeightShowStr(wei, mConfigBean.getWeightUnitType()));
        }
        // Scale readings continue straight to volume or postage without a key press.
        afterCheckPackWeight();
    }

    /**
     * Gets a reading from the saved scale: without a saved address the device search opens;
     * without an adapter a toast shows; with Bluetooth off the enable dialog opens; otherwise the
     * helper connects and progress shows until the receiver answers.
     */
    private void getBlueBalanceWeight() {
        // The saved address decides whether to connect or to search for a device first.
        if (!TextUtils.isEmpty(DFCacheHelper.getBlueAddr())) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                PrintUtil.toastMakeText(getString(R.string.common_bluetooth_is_not_available));
                return;
            }

            // After enabling, onActivityResult opens the device search; the weighing request is
            // not repeated automatically.
            if (!bluetoothAdapter.isEnabled()) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_OPEN_BT);
                PrintUtil.toastMakeText(getString(R.string.dis_turn_on_bluetooth));
                return;
            }
            // The reading arrives later through MyBroadcast, which hides the progress.
            BluetoothUtil.getInstance().connect();
            showProgress(true);
        } else {
            // The search screen is opened with request code 1, which onActivityResult does not act
            // on.
            ARouter.getInstance().build("/goods/search_device").navigation(WeighRegisterActivity.this, 1);
        }
    }

    /**
     * Persists the counter whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SPUtil.setWeighOrderNumbers(weighOrderNumbers.get());
    }

    /**
     * Also persists the counter when state is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SPUtil.setWeighOrderNumbers(weighOrderNumbers.get());
    }

    /**
     * Unregisters the receiver, releases the Bluetooth helper, zeroes the stored counter when
     * auto-clear is set, and clears the camera overlay.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same receiver instance registered in initBroadcast is removed here.
        unregisterReceiver(myBroadcast);
        BluetoothUtil.getInstance().clear();

        // Runs after onPause has saved the counter, so auto-clear overwrites that saved value with
        // 0.
        if (mConfigBean.isAutoCleatOrderNums()) {
            SPUtil.setWeighOrderNumbers(0);
        }

        // Clears the overlay so it does not keep showing the last logistic number.
        setCameraOsd("");
    }

    /**
     * Only a successful enable-Bluetooth request opens the device search; other results are passed
     * to the base class only.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused enable request leaves the screen as is.
        if (requestCode == REQUEST_CODE_OPEN_BT && resultCode == RESULT_OK) {
            ARouter.getInstance().build("/goods/search_device").navigation(WeighRegisterActivity.this);
        }
    }

    /**
     * Sends the logistic number to the camera app for its overlay when the camera function is on,
     * the camera type is "海康录像机", and both video position and aisle are set; an empty string
     * clears the overlay.
     */
    private void setCameraOsd(String logsticNo) {
        if (mConfigBean.isOpenCameraFunction() && "海康录像机".equals(mConfigBean.getCameraType())
                && (!TextUtils.isEmpty(mConfigBean.getVideoPosition()) && !TextUtils.isEmpty(mConfigBean.getAisle()))) {

            // The stored position JSON must parse and carry both a channel name and a name,
            // otherwise nothing is sent.
            CameraPositionBean bean = GsonUtil.gsonToBean(mConfigBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
            if (bean == null || TextUtils.isEmpty(bean.getChannelName()) || TextUtils.isEmpty(bean.getName())) {
                return;
            }
            // The overlay text is set on the parsed bean, which is then sent as JSON.
            bean.setOsdStr(logsticNo);
            // The command "SET_OSD" is sent with this activity's class name and the value 1.
            ToHikAppUtil.toHik(this, "SET_OSD", GsonUtil.gsonString(bean), getLocalClassName(), 1);
        }
    }
}
