package com.example.distribution.packageregister.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityPackageRegisterBinding;
import com.example.distribution.dialog.ShowCancelWaveOrderDialog;
import com.example.distribution.packageregister.adapter.FixPackageMaterialChooseAdapter;
import com.example.distribution.packageregister.adapter.QueryPackageMaterialAdapter;
import com.example.distribution.packageregister.bean.FixPackMaterialBean;
import com.example.distribution.packageregister.bean.PackageCommitResultBean;
import com.example.distribution.packageregister.bean.PackageMaterialDTO;
import com.example.distribution.packageregister.bean.PackageOrderDetailsBean;
import com.example.distribution.packageregister.bean.PackageRegDTO;
import com.example.distribution.packageregister.bean.PackageRegisterConfigBean;
import com.example.distribution.packageregister.bean.PmSizeBean;
import com.example.distribution.packageregister.bean.QueryPackMaterialBean;
import com.example.distribution.packageregister.bean.RecommendPackMaterialBean;
import com.example.distribution.packageregister.bean.SelectOrderBean;
import com.example.distribution.packageregister.presenter.PackageRegisterPresenter;
import com.example.distribution.packageregister.util.PackageRegisterCache;
import com.example.distribution.packageregister.util.PackageRegisterUtil;
import com.example.distribution.util.OrderInfoUpdateUtil;
import com.example.distribution.util.checkweight.WeightConfigUtil;
import com.example.distribution.util.checkweight.bean.CheckWeightCallBack;
import com.example.distribution.util.postage.PostagePresenter;
import com.example.distribution.util.postage.bean.PostageBean;
import com.example.distribution.util.postage.bean.PostageParamBean;
import com.example.distribution.util.scantype.CanScanTypesUtil;
import com.example.distribution.util.scantype.ScanOptionBean;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.CheckPmStockBean;
import df.jky.pda.common.bean.PositionRoleBean;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.RoleDetailBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.util.BluetoothUtil;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CheckPackMaterialStockHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.InventoryShortageDataToStr;
import df.jky.pda.common.util.OwnerUtil;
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
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SpannableUtil;
import df.jky.pda.router.widget.ScanEditText;
import df.jky.pda.util.ContextHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 打包复核
 */
@Route(path = "/dis/packageRegister")
public class PackageRegisterActivity extends BaseDataBindingActivity<DisActivityPackageRegisterBinding>
        implements ScanEditText.OnScanListener, View.OnClickListener {

    /**
     * 调用申请进行单据复核失败，异常流水不匹配
     */
    private static final String CHECK_ABNORMAL_OMS_FAIL = "00513100031";

    /**
     * request code 打开蓝牙
     */
    private static final int REQUEST_CODE_OPEN_BT = 99;

    //最多能选择10种材料
    private static final int MAX_PM_SIZE = 10;

    /**
     * 最大重量值
     */
    private static final int MAX_WEIGHT_VAL = 10000000;
    /**
     * 最小重量值
     */
    private static final int MIN_WEIGHT_VAL = 0;
    /**
     * 最大体积值
     */
    private static final long MAX_VOLUME_VAL = 1000000000000L;
    /**
     * 最小体积值
     */
    private static final int MIN_VOLUME_VAL = 0;
    //打包
    private static final String ROLE_NAME_PACKER = "打包";
    //配货
    private static final String ROLE_NAME_PICKER = "配货";
    /**
     * 打包
     */
    private static final String ORDER_TYPE_PACK = "pack";
    //物流单号
    private static final String ORDER_TYPE_LOGISTICNO = "logisticNo";
    /**
     * 波次单号
     */
    private static final String ORDER_TYPE_WAVE = "waveNo";
    //复核的时候检测
    private static final int REFUND_DETECT_YES = 1;
    //复核的时候不检测
    private static final int REFUND_DETECT_NO = 0;

    /**
     * Main scan field for order numbers, and for owner codes when owner assignment by scan is on;
     * its hint switches between the two prompts as the owner is set or cleared.
     */
    private ScanEditText scanEditText;
    /**
     * First material picked in fixed-material mode, kept apart from mFixPmChooseList, which holds
     * the rest of the picks; volume and submit code treat it as element 0 by inserting it at index
     * 0 of that list and removing it again afterwards.
     */
    private FixPackMaterialBean mSingleFixPackMaterialBean;
    /**
     * Owner currently chosen; null means none, and with owner assignment on, onScan treats scans
     * as owner codes until this is set.
     */
    private UserOwnerBean mOwnerBean;
    /**
     * 固定包材，已经选中的Beans
     */
    private final List<FixPackMaterialBean> mFixPmChooseList = new ArrayList<>();
    /**
     * Adapter over mFixPmChooseList; choosePackageMaterials refreshes it after each popup choice.
     */
    private FixPackageMaterialChooseAdapter mFixPackageMaterialChooseAdapter;
    /**
     * Materials found by barcode scan or copied from the recommendation; each entry's skuCount
     * grows with repeated scans and is used for total volume, stock checks and the submitted
     * material list.
     */
    private final List<QueryPackMaterialBean> mQueryPmList = new ArrayList<>();
    /**
     * Adapter over mQueryPmList; its child click removes a row, and the size fields are then
     * recomputed.
     */
    private QueryPackageMaterialAdapter mQueryPackageMaterialAdapter;
    /**
     * Screen settings; reloaded from the cache in onResume and saved back in onPause, so changes
     * made on the settings screen apply when this screen returns.
     */
    private PackageRegisterConfigBean mConfigBean;
    /**
     * First order of the current lookup result; null means no order is loaded, which most input
     * handlers check before acting. doPackageSuccess sets it back to null.
     */
    private PackageOrderDetailsBean mDataBean;
    /**
     * Packer picked from the role popup or restored from the saved settings; when null, submit and
     * onPause fall back to the logged-in user.
     */
    private RoleDetailBean mPacker;
    /**
     * Picker chosen from the role popup; when distribution recording is on, auto-commit waits
     * until it is set.
     */
    private RoleDetailBean mPicker;

    /**
     * Assigned inside getPresenter while that method returns it.
     */
    private PackageRegisterPresenter mPresenter;
    /**
     * Set when an order is shown with automatic weighing; the receiver takes only the first
     * reading after that and clears the flag, so later readings are ignored until the next order
     * arms it again.
     */
    private boolean weightFlag = false;
    /**
     * Registered in initBroadcast and unregistered in onDestroy.
     */
    private MyBroadcast myBroadcast;
    /**
     * Order-number hint built from the allowed scan types; reused whenever the hint switches back
     * from the owner prompt.
     */
    private String scanHint = "";
    /**
     * True after a successful submit, so the back key closes the screen without the unsaved-work
     * confirmation.
     */
    private boolean isOrderCommit = false;
    //此刻单子是否是引用预估重量
    private boolean isEstimateLogistic;
    /**
     * Last order lookup response; its type drives the submitted order type and the recommendation
     * request, and its result list holds every order of the scan, which for a wave can be several.
     */
    private SelectOrderBean mSelectOrderBean;
    /**
     * Start time taken from the lookup response's context id in checkOrders; sent as the pack
     * start time and the camera start time, and cleared in resetDataInfo.
     */
    private String vedioStartTime;
    //上次的扫码类型
    private String mLastScanType;
    /**
     * Allowed scan types from the settings, serialized into each order lookup and into the
     * submitted registration.
     */
    private ScanOptionBean mScanOptionBean;
    /**
     * Owner of the first order in the lookup, used by pmScan to prefer that owner's own material
     * over a public one.
     */
    private String mOwnerId;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_package_register;
    }

    /**
     * Builds the screen once: reads the settings, sets up the scan fields, lists and click
     * handlers, then runs each init helper and asks whether the user may see the postage field.
     */
    @Override
    public void init() {
        scanEditText = findViewById(R.id.edt_goods_barcode);

        setTitleText(getString(R.string.dis_packing_registration));
        addRightButton(R.mipmap.common_ic_set_blank, view -> startActivity(new Intent(this, PackageRegisterSetActivity.class)));
        // Settings are read here for the hint and packer restore and read again in onResume, which
        // follows init.
        mConfigBean = PackageRegisterCache.getBean();
        scanHint = CanScanTypesUtil.getHintByScanTypes(mConfigBean);

        mScanOptionBean = new ScanOptionBean(CanScanTypesUtil.getCanScanTypeValues(mConfigBean));

        scanEditText.setHint(scanHint);
        scanEditText.setOnScanListener(this);

        mBinding.btConfirm.setOnClickListener(this);
        mBinding.pmChoose.setOnClickListener(this);
        mBinding.packer.setOnClickListener(this);
        mBinding.picker.setOnClickListener(this);

        // The material scan field works only after an order lookup has succeeded; the field is
        // cleared on every scan so the next barcode starts from empty.
        mBinding.pmScan.setOnScanListener(new ScanEditText.OnScanListener() {
            @Override
            public boolean onScan(String content) {
                if (!TextUtils.isEmpty(content)) {
                    mBinding.pmScan.setText("");
                    if (mSelectOrderBean == null) {
                        ToastUtil.toastFail(getString(R.string.dis_scan_number));
                        return false;
                    }
                    pmScan(content);
                }
                return false;
            }
        });
        // The packer saved by onPause is restored only when the saved user id matches the
        // logged-in user; for another user, or when either saved value is empty, the saved packer
        // is wiped so it is never reused.
        String userId = mConfigBean.getUserId();
        if (userId != null && userId.equals(DFCacheHelper.getUserId())) {
            if (!TextUtils.isEmpty(mConfigBean.getPackerName()) && !TextUtils.isEmpty(mConfigBean.getPackerId())) {
                mPacker = new RoleDetailBean();
                mPacker.setRealName(mConfigBean.getPackerName());
                mPacker.setUserId(mConfigBean.getPackerId());
            } else {
                mConfigBean.setPackerName("");
                mConfigBean.setPackerId("");
            }
        } else {
            mConfigBean.setUserId(DFCacheHelper.getUserId());
            mConfigBean.setPackerName("");
            mConfigBean.setPackerId("");
        }
        // Shows the restored packer, or the logged-in user's real name when none was restored.
        if (mPacker != null) {
            mBinding.packer.setText(mPacker.getName());
        } else {
            mBinding.packer.setText(DFCacheHelper.getRealName());
        }

        mBinding.pmChooseListView.setLayoutManager(new LinearLayoutManager(this));
        mFixPackageMaterialChooseAdapter = new FixPackageMaterialChooseAdapter(mFixPmChooseList);
        mBinding.pmChooseListView.setAdapter(mFixPackageMaterialChooseAdapter);

        mBinding.pmScanListView.setLayoutManager(new LinearLayoutManager(this));
        mQueryPackageMaterialAdapter = new QueryPackageMaterialAdapter(mQueryPmList);
        // Removing a scanned material recomputes the package size, since the largest remaining
        // material may differ; the bounds check ignores a stale position.
        mQueryPackageMaterialAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (position >= 0 && position < mQueryPmList.size()) {
                mQueryPmList.remove(position);
                mQueryPackageMaterialAdapter.notifyItemRemoved(position);
                onPmDataSetChange();
            }
        });
        mBinding.pmScanListView.setAdapter(mQueryPackageMaterialAdapter);

        initPackageWeight();
        initPackageVolume();
        initPostage();
        initPackedOrderNums();
        initOwner();
        initBroadcast();

        // Shows the postage field only when the field permission check for "postFee" returns true;
        // a null answer counts as false.
        DataFieldPermissionModel.listDataFieldByUserId(this, "postFee", new CallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean == null) {
                    aBoolean = false;
                }
                mBinding.setPostFeeVisible(aBoolean);
            }

            @Override
            public void onFail(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        });
    }

    /**
     * 清空已打包单数
     */
    private void initPackedOrderNums() {
        // Resets the packed-order counter after confirmation; the new value reaches the cache
        // through onPause.
        mBinding.clearNums.setOnClickListener(view -> {
            DialogUtil.confirm(getActivity(), getString(R.string.dis_clear_1uantity_tips), view1 -> {
                mConfigBean.setPackageOrderNumbers(0);
                Util.playSuccess();
            });
        });
    }

    /**
     * 初始化货主
     */
    private void initOwner() {
        // The initial owner is the one whose id equals the cached member id; with no match,
        // mOwnerBean stays null and the name label stays empty.
        List<UserOwnerBean> allOwner = OwnerUtil.getAllOwner();
        String memberId = DFCacheHelper.getMemberId();
        for (UserOwnerBean owner : allOwner) {
            if (StringUtil.equals(memberId, owner.getId())) {
                mOwnerBean = owner;
                break;
            }
        }
        if (mOwnerBean != null) {
            mBinding.tvOwnerName.setText(StringUtil.val(mOwnerBean.getName()));
        }
        // Picking a different owner clears the shown order number, logistics name and all entered
        // data, because the loaded order may belong to the previous owner; picking the same owner
        // again changes nothing.
        mBinding.assignOwner.setOnClickListener(view -> {
            DialogUtil.ownerPopupNew(allOwner, mBinding.tvOwnerName, mBinding.tvOwnerName.getWidth(), owner -> {
                if (mOwnerBean == null || !StringUtil.equals(mOwnerBean.getId(), owner.getId())) {
                    this.mOwnerBean = owner;
                    mBinding.tvOwnerName.setText(StringUtil.val(this.mOwnerBean.getName()));
                    mBinding.tvOrderNum.setText("");
                    mBinding.logisticNameTV.setText("");
                    resetDataInfo();
                }
            });
        });
        // Removing the owner also clears the loaded form and switches the scan hint to the owner
        // prompt.
        mBinding.ownerDelete.setOnClickListener(view -> {
            mOwnerBean = null;
            mBinding.tvOwnerName.setText("");
            mBinding.tvOrderNum.setText("");
            mBinding.logisticNameTV.setText("");
            resetDataInfo();
            scanEditText.setHint(R.string.dis_owner_jike_no);
        });
    }

    /**
     * 返回键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBack so an order in progress is not left by accident.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键点击事件
     *
     * @param view 点击事件
     */
    @Override
    public void onBack(View view) {
        // Exits at once when no order is loaded or the order was already submitted; otherwise asks
        // for confirmation first.
        if (mDataBean == null || isOrderCommit) {
            finish();
        } else {
            DialogUtil.confirm(this, getString(R.string.dis_packing_registration_exit_tips), view1 -> finish());
        }
    }

    /**
     * Looks up a scanned material barcode, picks one matching material from the response and adds
     * it to the scanned list or raises its count, then checks its stock and moves to the weight
     * step unless multi-scan mode is on.
     */
    private void pmScan(String skuCode) {
        // In the "扫码录入多个" material mode, focus stays on the material field for more scans instead
        // of moving on to weight.
        final boolean isScanMulti = "扫码录入多个".equals(mConfigBean.getPackMaterialType());
        showProgress(true);
        mPresenter.getGoodsAttrByBarcode(skuCode, new DFHttpCallBack<DFResponse<List<QueryPackMaterialBean>>>(PackageRegisterActivity.this) {
            @Override
            public void onSuccess(DFResponse<List<QueryPackMaterialBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<QueryPackMaterialBean> bean = response.getResult().getData();
                    if (bean == null || bean.size() <= 0) {
                        onError(ResponseUtil.error(getString(R.string.dis_no_tips_for_this_package), response));
                    } else {
                        QueryPackMaterialBean pm = null;
                        //优先获取货主自己的，如果没有，再用公共的包材
                        if (mOwnerId != null) {
                            for (QueryPackMaterialBean data : bean) {
                                if ("4".equals(data.getGoodsAttr()) && data.getOwnerId().equals(mOwnerId)) {
                                    pm = data;
                                    break;
                                }
                            }
                        }
                        if (pm == null) {
                            for (QueryPackMaterialBean data : bean) {
                                if ("4".equals(data.getGoodsAttr()) && data.getOwnerType() == 0) {
                                    pm = data;
                                    break;
                                }
                            }
                        }
                        if (pm == null) {
                            ToastUtil.toastFail(ResponseUtil.error(R.string.common_material_owner_error, response));
                        } else {
                            // When an equal entry is already listed, the listed entry is the one
                            // updated, so scanning the same material again raises its count
                            // instead of adding a row.
                            int i = mQueryPmList.indexOf(pm);
                            if (i == -1) {
                                // In scan-and-replace mode a new material replaces everything
                                // scanned so far, leaving a single row.
                                if (PackageRegisterActivity.this.mQueryPmList.size() > 0 && mConfigBean.isScanAndReplaceMaterial() && PackageRegisterUtil.isShowScanReplaceMaterial(mConfigBean.isRecordPackMaterial(), mConfigBean.getPackMaterialType())) {
                                    PackageRegisterActivity.this.mQueryPmList.clear();
                                }
                                mQueryPmList.add(pm);
                                onPmDataSetChange();
                            } else {
                                pm = mQueryPmList.get(i);
                                // Rescanning a material that is already listed in replace mode
                                // also trims the list down to just that material.
                                if (PackageRegisterActivity.this.mQueryPmList.size() > 1 && mConfigBean.isScanAndReplaceMaterial() && PackageRegisterUtil.isShowScanReplaceMaterial(mConfigBean.isRecordPackMaterial(), mConfigBean.getPackMaterialType())) {
                                    //替换材料时只保留当前扫描的包材
                                    PackageRegisterActivity.this.mQueryPmList.clear();
                                    PackageRegisterActivity.this.mQueryPmList.add(pm);
                                }
                            }
                            Util.playSuccess();
                            // The count goes up after the list update, so a first scan raises the
                            // count in the response by one, and each later scan of the same
                            // material adds one more.
                            pm.setSkuCount(pm.getSkuCount() + 1);
                            // The stock check uses the count just raised.
                            checkPmStock(pm);
                            mQueryPackageMaterialAdapter.notifyDataSetChanged();
                            if (isScanMulti) {
                                mBinding.pmScan.setFocusable(true);
                                mBinding.pmScan.requestFocus();
                            } else {
                                checkRecordWeight();
                            }
                        }
                    }
                } else {
                    onError(ResponseUtil.error(response));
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
     * 初始化包裹重量
     */
    private void initPackageWeight() {
        // Watches typed weight. It rejects text outside the allowed range, limits decimals to the
        // unit's precision, and shows how far the weight is from the estimate: green when not
        // heavier, red when heavier.
        mBinding.packageWeight.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, final int count) {
                // An empty field shows the whole estimated weight as the offset, or zero when no
                // order is loaded.
                if (TextUtils.isEmpty(s)) {
                    mBinding.weightOffset.setTextColor(Color.GREEN);
                    mBinding.weightOffset.setText(WeightUnitUtil.gramWeightShowStr(mDataBean == null ? 0 : getEstimateWeight(), mConfigBean.getWeightUnitType()));
                    return;
                }
                // Weight typed before an order is loaded is wiped at once.
                if (mDataBean == null) {
                    ToastUtil.toastFail(getString(R.string.dis_scan_number));
                    setTextAndSelection(mBinding.packageWeight, "");
                    return;
                }
                String weight = s.toString();
                double d = NumberUtil.parseDouble(weight, -1);
                // Values below 0 or from 10,000,000 up are refused by removing only the characters
                // just inserted. Text that does not parse falls back to -1 and is refused the same
                // way.
                if (d < MIN_WEIGHT_VAL || d >= MAX_WEIGHT_VAL) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_weight_register_weight_tip));
                    weight = weight.substring(0, start) + weight.substring(start + count);
                    setTextAndSelection(mBinding.packageWeight, weight);
                } else {
                    // Kilograms allow 3 decimals and any other unit allows 2, so a kg value keeps
                    // gram precision.
                    int length;
                    if ("kg".equals(mConfigBean.getWeightUnitType())) {
                        length = 3;
                    } else {
                        length = 2;
                    }
                    if (weight.contains(".")) {
                        String[] weightArray = weight.split("\\.");
                        if (weightArray.length == 2) {
                            if (weightArray[1].length() > length) {
                                // The decimal count before this edit decides the case. Example in
                                // kg: "1.234" plus a typed "5" gives 5 - 1 = 4 - 1 = 3, equal to
                                // the limit, so the text goes back to "1.234". A pasted "1.23456"
                                // (count 7) gives -2, so it is rounded half-up to "1.235".
                                int lastDigit = weightArray[1].length() - count;//获取最后一位
                                if (lastDigit == length) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(String.format(getString(R.string.dis_weight_register_keep_two_points), length));
                                    weight = weight.substring(0, weight.length() - count);
                                    setTextAndSelection(mBinding.packageWeight, weight);
                                } else {
                                    // setTextAndSelection re-enters this watcher with the rounded
                                    // text, which then passes the digit check and updates the
                                    // offset.
                                    BigDecimal mPriceBigDecimal = NumberUtil.toBigDecimal(weight);
                                    weight = mPriceBigDecimal.setScale(length, RoundingMode.HALF_UP).toString();
                                    setTextAndSelection(mBinding.packageWeight, weight);
                                }
                            } else {
                                // The estimate is in grams, so a kg entry is scaled by 1000 first.
                                // Example: estimate 1200 g and entry 1.5 kg gives 1500, an offset
                                // of 300 g shown in red.
                                double estimateWeight = getEstimateWeight();
                                if ("kg".equals(mConfigBean.getWeightUnitType())) {
                                    d = d * 1000;
                                }
                                double wOffset = Math.abs(d - estimateWeight);
                                mBinding.weightOffset.setText(WeightUnitUtil.gramWeightShowStr(wOffset, mConfigBean.getWeightUnitType()));
                                if (d <= estimateWeight) {
                                    mBinding.weightOffset.setTextColor(Color.GREEN);
                                } else {
                                    mBinding.weightOffset.setTextColor(Color.RED);
                                }
                            }
                        }
                    } else {
                        // Same offset calculation for whole-number input, which has no decimal
                        // point to check.
                        double estimateWeight = getEstimateWeight();
                        if ("kg".equals(mConfigBean.getWeightUnitType())) {
                            d = d * 1000;
                        }
                        double wOffset = Math.abs(d - estimateWeight);
                        mBinding.weightOffset.setText(WeightUnitUtil.gramWeightShowStr(wOffset, mConfigBean.getWeightUnitType()));
                        if (d <= estimateWeight) {
                            mBinding.weightOffset.setTextColor(Color.GREEN);
                        } else {
                            mBinding.weightOffset.setTextColor(Color.RED);
                        }
                    }
                }
            }
        });
        //输入完重量后继续登记体积
        mBinding.packageWeight.setOnEditorActionListener((v, actionId, event) -> {
            // DONE, NEXT and GO, or SEARCH and SEND, move on to volume, but only once a weight is
            // entered.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                // With an empty weight the action returns false, so the keyboard's default
                // handling runs and the volume step is not entered.
                if (TextUtils.isEmpty(mBinding.packageWeight.getText())) {
                    return false;
                }
                checkRecordVolume();
                return true;
            }
            return false;
        });
    }

    /**
     * 初始化包裹体积及长宽高输入
     */
    private void initPackageVolume() {
        // Watches typed volume with the same rules as weight, except that the range runs from 0 up
        // to but not including 10^12, there are always 2 decimals, and the offset is compared with
        // the estimated volume without any unit conversion.
        mBinding.packageVolume.addTextChangedListener(new TextWatcherImpl() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mBinding.volumeOffset.setTextColor(Color.GREEN);
                    // An empty field shows the full estimated volume as the offset.
                    mBinding.volumeOffset.setText(mDataBean == null ? "0" : mDataBean.getEstimateVolume() + "");
                    return;
                }
                if (mDataBean == null) {
                    ToastUtil.toastFail(getString(R.string.dis_scan_number));
                    setTextAndSelection(mBinding.packageVolume, "");
                    return;
                }

                String volume = s.toString();
                double d = NumberUtil.parseDouble(volume, -1);
                if (d < MIN_VOLUME_VAL || d >= MAX_VOLUME_VAL) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_weight_register_volume_tip));
                    // Only the inserted characters are removed, so an out-of-range paste leaves
                    // the earlier text as it was.
                    volume = volume.substring(0, start) + volume.substring(start + count);
                    setTextAndSelection(mBinding.packageVolume, volume);
                } else {
                    if (volume.contains(".")) {
                        String[] weightArray = volume.split("\\.");
                        if (weightArray.length == 2) {
                            if (weightArray[1].length() > 2) {
                                // Same rule as for weight. Example: "12.34" plus a typed "5" gives
                                // 3 - 1 = 2, so the new digit is dropped; a pasted "12.345" is
                                // rounded half-up to "12.35".
                                int lastDigit = weightArray[1].length() - count;//获取最后一位
                                if (lastDigit == 2) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(String.format(getString(R.string.dis_weight_register_keep_two_points), 2));
                                    volume = volume.substring(0, volume.length() - count);
                                    setTextAndSelection(mBinding.packageVolume, volume);
                                } else {
                                    BigDecimal mPriceBigDecimal = NumberUtil.toBigDecimal(volume);
                                    volume = mPriceBigDecimal.setScale(2, RoundingMode.HALF_UP).toString();
                                    setTextAndSelection(mBinding.packageVolume, volume);
                                }
                            } else {
                                // Offset example: estimate 6000 and entry 7000 gives 1000, shown
                                // in red.
                                double estimateVolume = mDataBean.getEstimateVolume();
                                double vOffset = Math.abs(d - estimateVolume);
                                mBinding.volumeOffset.setText(CountUtil.countToStr(vOffset));
                                if (d <= estimateVolume) {
                                    mBinding.volumeOffset.setTextColor(Color.GREEN);
                                } else {
                                    mBinding.volumeOffset.setTextColor(Color.RED);
                                }
                            }
                        }
                    } else {
                        double estimateVolume = mDataBean.getEstimateVolume();
                        double vOffset = Math.abs(d - estimateVolume);
                        mBinding.volumeOffset.setText(CountUtil.countToStr(vOffset));
                        if (d <= estimateVolume) {
                            mBinding.volumeOffset.setTextColor(Color.GREEN);
                        } else {
                            mBinding.volumeOffset.setTextColor(Color.RED);
                        }
                    }
                }
            }
        });
        //输入完体积后继续登记重量或运费
        mBinding.packageVolume.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                // An empty volume lets the default keyboard action run and does not advance.
                if (TextUtils.isEmpty(mBinding.packageVolume.getText())) {
                    return false;
                }
                // Jumps back to the weight step only when weight is recorded but still empty;
                // otherwise the postage step follows.
                if (mConfigBean.isRecordWeight() && TextUtils.isEmpty(mBinding.packageWeight.getText())) {
                    checkRecordWeight();
                } else {
                    checkRecordPostFee();
                }
                return true;
            }
            return false;
        });
        // Each dimension field gets its own watcher instance, so each can restore its own previous
        // text.
        mBinding.volSizeLong.addTextChangedListener(new GetVolSizeWatcher(mBinding.volSizeLong));
        mBinding.volSizeWidth.addTextChangedListener(new GetVolSizeWatcher(mBinding.volSizeWidth));
        mBinding.volSizeHeight.addTextChangedListener(new GetVolSizeWatcher(mBinding.volSizeHeight));
        mBinding.volSizeLong.setOnEditorActionListener(getSizeOnEditorActionListener);
        mBinding.volSizeWidth.setOnEditorActionListener(getSizeOnEditorActionListener);
        mBinding.volSizeHeight.setOnEditorActionListener(getSizeOnEditorActionListener);
    }

    /**
     * Shared by the three dimension fields. Each confirm action recomputes the volume, and
     * returning false still lets the keyboard move to the next field.
     */
    private final TextView.OnEditorActionListener getSizeOnEditorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
            calPackVolume();
        }
        return false;
    };

    /**
     * 计算包裹的体积
     */
    private void calPackVolume() {
        // Volume is set only when all three dimensions parse as positive; an empty or bad field
        // gives the -1 fallback and nothing happens. Example: 30 × 20 × 10 gives 6000, formatted
        // by CountUtil.
        double length = NumberUtil.parseDouble(mBinding.volSizeLong.getText().toString(), -1);
        double width = NumberUtil.parseDouble(mBinding.volSizeWidth.getText().toString(), -1);
        double height = NumberUtil.parseDouble(mBinding.volSizeHeight.getText().toString(), -1);
        if (length > 0 && width > 0 && height > 0) {
            double volume = CountUtil.countToDouble((length * width * height));
            mBinding.packageVolume.setText(CountUtil.countToStr(volume));
            // After the volume is filled, the screen moves to postage when weight is present, not
            // recorded, or taken from the estimate; otherwise focus goes to the weight field.
            if (!TextUtils.isEmpty(mBinding.packageWeight.getText())
                    || !mConfigBean.isRecordWeight() || "引用预估重量".equals(mConfigBean.getGetWeightType())) {
                checkRecordPostFee();
            } else {
                mBinding.packageWeight.requestFocus();
                mBinding.packageWeight.setFocusable(true);
            }
        }
    }

    /**
     * 查询包材的返回值改变后的事件
     */
    private void onPmDataSetChange() {
        // Fills the three dimensions and the volume from the largest material chosen, or clears
        // all four when none has a positive volume. Setting the volume text fires the volume
        // watcher, which updates the offset.
        PmSizeBean maxVolSizePm = getMaxVolSizePm();
        if (maxVolSizePm.getVolume() > 0) {
            mBinding.volSizeLong.setText(CountUtil.countToStr(maxVolSizePm.getSkuLength()));
            mBinding.volSizeWidth.setText(CountUtil.countToStr(maxVolSizePm.getSkuWidth()));
            mBinding.volSizeHeight.setText(CountUtil.countToStr(maxVolSizePm.getSkuHeight()));
            mBinding.packageVolume.setText(CountUtil.countToStr(maxVolSizePm.getVolume()));
        } else {
            mBinding.volSizeLong.setText("");
            mBinding.volSizeWidth.setText("");
            mBinding.volSizeHeight.setText("");
            mBinding.packageVolume.setText("");
        }
    }

    /**
     * 设置值和光标到最后
     *
     * @param editText 编辑框
     * @param str      值
     */
    private void setTextAndSelection(EditText editText, String str) {
        // setText fires every attached watcher again, so callers inside a watcher depend on the
        // new text passing that watcher's checks; the selection call is wrapped in a try because a
        // watcher may have changed the text length in between.
        editText.setText(str);
        try {
            editText.setSelection(str.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirming a non-empty postage moves to the packer step; empty postage lets the default
     * keyboard action run.
     */
    private void initPostage() {
        mBinding.postageET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                if (TextUtils.isEmpty(mBinding.postageET.getText())) {
                    return false;
                }
                checkRecordPacker();
                return true;
            }
            return false;
        });
        mBinding.postageET.addTextChangedListener(mPostageTextWatcher);
    }

    /**
     * 运费输入校验：非自动计算时超过1000需确认，并只保留两位小数
     */
    private final TextWatcher mPostageTextWatcher = new TextWatcherImpl() {
        // Applies when postage is not recorded or is not auto-calculated. Typing past 1000 opens a
        // confirmation that cannot be dismissed: confirming keeps the value and trims its
        // decimals, and refusing clears the field and refocuses it.
        @Override
        public void onTextChanged(final CharSequence s, int start, int before, final int count) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            if (!mConfigBean.isRecordPostFee() || !"自动计算".equals(mConfigBean.getRecordPostFeeType())) {
                String inputText = s.toString().trim();
                BigDecimal bigDecimal = NumberUtil.toBigDecimal(inputText);
                // The check is strictly greater than 1000, so "1000" passes and "1000.5" or "1200"
                // asks for confirmation. The check runs on every keystroke, so each further digit
                // above the limit asks again.
                if (bigDecimal.compareTo(new BigDecimal("1000")) > 0) {
                    Util.playFail();
                    CharSequence msg = SpannableUtil.buildColorString(String.format(getString(R.string.dis_postage_check_tip_format), inputText), inputText, Color.RED);
                    Dialog dialog = DialogUtil.confirm(getActivity(), msg, view -> checkPostageEffectiveNumber(s, count),
                            view -> {
                                mBinding.postageET.setText("");
                                mBinding.postageET.setEnabled(true);
                                mBinding.postageET.setFocusable(true);
                                mBinding.postageET.requestFocus();
                            });
                    if (dialog != null) {
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                    }
                } else {
                    checkPostageEffectiveNumber(s, count);
                }
            } else {
                checkPostageEffectiveNumber(s, count);
            }
        }
    };

    /**
     * 只取小数点后两位的数字
     *
     * @param s     s
     * @param count count
     */
    private void checkPostageEffectiveNumber(CharSequence s, int count) {
        // Limits postage to 2 decimals in the same way as weight and volume. While the trimmed
        // text is written back, the postage watcher is detached, so the over-1000 confirmation
        // does not open a second time; the finally block reattaches it even when setting the
        // cursor fails.
        String postage = s.toString();
        if (postage.contains(".")) {
            String[] weightArray = postage.split("\\.");
            if (weightArray.length == 2) {
                if (weightArray[1].length() > 2) {
                    int lastDigit = weightArray[1].length() - count;//获取最后一位
                    if (lastDigit == 2) {
                        Util.playFail();
                        PrintUtil.toastMakeText(String.format(getString(R.string.dis_weight_register_keep_two_points), 2));
                        postage = postage.substring(0, postage.length() - count);
                        mBinding.postageET.removeTextChangedListener(mPostageTextWatcher);
                        mBinding.postageET.setText(postage);
                        try {
                            mBinding.postageET.setSelection(postage.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mBinding.postageET.addTextChangedListener(mPostageTextWatcher);
                        }
                    } else {
                        BigDecimal mPriceBigDecimal = NumberUtil.toBigDecimal(postage);
                        postage = mPriceBigDecimal.setScale(2, RoundingMode.HALF_UP).toString();
                        mBinding.postageET.removeTextChangedListener(mPostageTextWatcher);
                        mBinding.postageET.setText(postage);
                        try {
                            mBinding.postageET.setSelection(postage.length());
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
     * Reloads the settings, which may have changed on the settings screen, and reapplies them to
     * the hint, the size fields and the loaded order.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The unit is captured before the reload so a change between kg and another unit clears
        // the typed weight instead of reading it in the wrong unit.
        String unitType = mConfigBean.getWeightUnitType();
        mConfigBean = PackageRegisterCache.getBean();
        scanHint = CanScanTypesUtil.getHintByScanTypes(mConfigBean);

        mScanOptionBean = new ScanOptionBean(CanScanTypesUtil.getCanScanTypeValues(mConfigBean));
        if (!ObjectUtil.equals(unitType, mConfigBean.getWeightUnitType())) {
            mBinding.packageWeight.setText("");
        }
        // With owner assignment by scan, each return here forgets the owner so the next scan is an
        // owner code.
        if (mConfigBean.isAssignOwner() && "扫码录入".equals(mConfigBean.getAssignOwnerType())) {
            scanEditText.setHint(R.string.dis_owner_jike_no);
            mOwnerBean = null;
            mBinding.tvOwnerName.setText("");
        } else {
            scanEditText.setHint(scanHint);
        }
        onPmDataSetChange();
        initWithRegister();
        // With owner assignment on, the loaded order is dropped on every resume, because it may
        // not match the owner that is now required.
        if (mConfigBean.isAssignOwner()) {
            mDataBean = null;
            mBinding.tvOrderNum.setText("");
            mBinding.logisticNameTV.setText("");
            resetDataInfo();
        }
    }

    /**
     * 初始化复核的各个数据
     */
    private void initWithRegister() {
        // Binds the settings to the layout and refreshes the offsets for the loaded order. Writing
        // the same text back into a filled weight or volume field fires its watcher, which
        // recomputes the offset under the current unit and estimate.
        mBinding.setConfig(mConfigBean);
        if (mDataBean != null) {
            if (TextUtils.isEmpty(mBinding.packageWeight.getText())) {
                mBinding.weightOffset.setText(WeightUnitUtil.gramWeightShowStr(getEstimateWeight(), mConfigBean.getWeightUnitType()));
                mBinding.weightOffset.setTextColor(Color.GREEN);
            } else {
                mBinding.packageWeight.setText(mBinding.packageWeight.getText());
            }
            if (TextUtils.isEmpty(mBinding.packageVolume.getText())) {
                mBinding.volumeOffset.setText(CountUtil.countToStr(mDataBean.getEstimateVolume()));
                mBinding.volumeOffset.setTextColor(Color.GREEN);
            } else {
                mBinding.packageVolume.setText(mBinding.packageVolume.getText());
            }
            // The estimate flag needs weight recording, a logistics-number scan and the estimate
            // weight mode together; getEstimateWeight passes it to the order bean.
            // mSelectOrderBean is set whenever mDataBean is, because both come from the same
            // lookup.
            isEstimateLogistic = mConfigBean.isRecordWeight()
                    && ORDER_TYPE_LOGISTICNO.equals(mSelectOrderBean.getType())
                    && "引用预估重量".equals(mConfigBean.getGetWeightType());
            initWithOrder(mDataBean);
        } else {
            mBinding.recommendPackMaterial.setText("");

            mBinding.weightOffset.setText("0");
            mBinding.weightOffset.setTextColor(Color.GREEN);

            mBinding.volumeOffset.setText("0");
            mBinding.volumeOffset.setTextColor(Color.GREEN);
        }
    }

    /**
     * Chooses where a newly loaded order starts, based on the material mode, prefills the
     * estimated volume when configured, and fetches the recommendation when it is shown or
     * recorded.
     */
    private void initWithOrder(final PackageOrderDetailsBean dataBean) {
        boolean isShowRecommendPackMaterial = mConfigBean.isRecommendPackMaterial();
        boolean isRecordPackMaterial = mConfigBean.isRecordPackMaterial();
        boolean isRecordRecommendPackMaterial = false;
        if (isRecordPackMaterial) {
            if ("固定包材".equals(mConfigBean.getPackMaterialType())) {
                // In fixed-material mode the chain starts only once a material has been chosen;
                // otherwise choosePackageMaterials starts it after the popup.
                if (mSingleFixPackMaterialBean != null || mFixPmChooseList.size() > 0) {
                    checkRecordWeight();
                }
            } else if ("推荐包材".equals(mConfigBean.getPackMaterialType())) {
                mBinding.pmScan.setFocusable(true);
                mBinding.pmScan.requestFocus();
                isRecordRecommendPackMaterial = true;
            } else {
                mBinding.pmScan.setFocusable(true);
                mBinding.pmScan.requestFocus();
            }
        } else {
            checkRecordWeight();
        }
        if (mConfigBean.isRegisteredVolume() && mConfigBean.getRegisteredvolumeType().equals("引用预估体积")) {
            mBinding.packageVolume.setText(CountUtil.countToStr(dataBean.getEstimateVolume()));
        }
        if (isShowRecommendPackMaterial || isRecordRecommendPackMaterial) {
            getRecommendPackMaterial(isShowRecommendPackMaterial, isRecordRecommendPackMaterial);
        }
    }

    /**
     * 获取推荐包材
     *
     * @param isShowRecommendPackMaterial   isShowRecommendPackMaterial
     * @param isRecordRecommendPackMaterial isRecordRecommendPackMaterial
     */
    private void getRecommendPackMaterial(final boolean isShowRecommendPackMaterial, final boolean isRecordRecommendPackMaterial) {
        // Requests the recommended materials for the loaded order. On success it can show them as
        // text, copy them into the scanned list, or both. An empty list counts as an error, and an
        // unsuccessful recommendation only shows its fallback text.
        if (mDataBean == null) {
            return;
        }
        mPresenter.getRecommendPackMaterial(mDataBean.getOrderId(), mSelectOrderBean.getType(), new DFHttpCallBack<DFResponse<RecommendPackMaterialBean>>(PackageRegisterActivity.this) {
            @Override
            public void onSuccess(DFResponse<RecommendPackMaterialBean> response) {
                if (response.getCode() == 200) {
                    RecommendPackMaterialBean data = response.getResult().getData();
                    if (data != null) {
                        int recommendSuccess = data.getRecommendSuccess();
                        if (recommendSuccess == 1) {
                            final List<RecommendPackMaterialBean.PackMaterialListBean> packMaterialList = data.getPackMaterialList();
                            if (packMaterialList != null && packMaterialList.size() > 0) {
                                // Builds one line per material, such as "2 X goods-sku", then
                                // drops the final newline.
                                if (isShowRecommendPackMaterial) {
                                    //显示在界面上
                                    StringBuilder builder = new StringBuilder();
                                    for (RecommendPackMaterialBean.PackMaterialListBean r : packMaterialList) {
                                        builder.append(CountUtil.countToStr(r.getSkuCount()))
                                                .append(" X ")
                                                .append(StringUtil.val(r.getGoodsName()))
                                                .append("-")
                                                .append(StringUtil.val(r.getSkuName())).append("\n");
                                    }
                                    if (builder.length() > 1) {
                                        builder.deleteCharAt(builder.length() - 1);
                                    }
                                    mBinding.recommendPackMaterial.setText(builder.toString());
                                }
                                // The recommendation replaces anything scanned so far; each entry
                                // becomes a scanned material with the recommended count, the size
                                // is recomputed, and the chain moves on to weight.
                                if (isRecordRecommendPackMaterial) {
                                    // 记录下包材
                                    mQueryPmList.clear();
                                    mQueryPackageMaterialAdapter.notifyDataSetChanged();

                                    List<QueryPackMaterialBean> queryPackMaterialBeans = new ArrayList<>();
                                    for (RecommendPackMaterialBean.PackMaterialListBean r : packMaterialList) {
                                        QueryPackMaterialBean q = new QueryPackMaterialBean();
                                        q.setSkuId(r.getSkuId());
                                        q.setSkuName(r.getSkuName());
                                        q.setGoodsNo(r.getGoodsNo());
                                        q.setGoodsName(r.getGoodsName());
                                        q.setUnitName(r.getUnitName());
                                        q.setSkuBarcode(r.getSkuBarcode());
                                        q.setSkuCount(r.getSkuCount());
                                        q.setSkuLengthUnit(r.getSkuLengthUnit());
                                        queryPackMaterialBeans.add(q);
                                    }
                                    mQueryPmList.addAll(queryPackMaterialBeans);
                                    mQueryPackageMaterialAdapter.notifyDataSetChanged();

                                    onPmDataSetChange();

                                    checkRecordWeight();
                                }
                            } else {
                                onError(ResponseUtil.error(getString(R.string.dis_package_reg_no_recommend_pm), response));
                            }
                        } else {
                            //推荐未成功时显示返回的推荐包材文字
                            if (isShowRecommendPackMaterial) {
                                mBinding.recommendPackMaterial.setText(StringUtil.val(data.getRecommendPackMaterial()));
                            }
                        }
                    } else {
                        onError(ResponseUtil.error(getString(R.string.dis_package_reg_no_recommend_pm), response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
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
     * 根据自动获取重量开关判断是否自动填写重量数据
     */
    private void checkRecordWeight() {
        // Fills or focuses the weight according to the weight mode, then moves to volume only once
        // the weight field holds text. Any other mode, such as the fixed weight that resetDataInfo
        // keeps, leaves the field as it is; an empty field then waits for the keyboard action or a
        // scale reading.
        if (mConfigBean.isRecordWeight()) {
            switch (mConfigBean.getGetWeightType()) {
                case "引用预估重量":
                    // The estimate is in grams and is shown in the configured unit.
                    if (mDataBean != null) {
                        double estimateWeight = getEstimateWeight();
                        mBinding.packageWeight.setText(WeightUnitUtil.gramWeightShowStr(estimateWeight, mConfigBean.getWeightUnitType()));
                    }
                    break;
                case "手工输入":
                    mBinding.packageWeight.setText("");
                    mBinding.packageWeight.setFocusable(true);
                    mBinding.packageWeight.requestFocus();
                    break;
                case "自动称重":
                    if (TextUtils.isEmpty(mBinding.packageWeight.getText())) {
                        mBinding.packageWeight.setFocusable(true);
                        mBinding.packageWeight.requestFocus();
                    }
                    break;
            }
            if (!TextUtils.isEmpty(mBinding.packageWeight.getText())) {
                checkRecordVolume();
            }
        } else {
            checkRecordVolume();
        }
    }

    /**
     * 根据自动获取体积数据判断是否自动填写体积
     */
    private void checkRecordVolume() {
        // Handles volume in one of two modes. Direct registration fills or focuses the volume
        // field itself; the dimension mode fills or focuses length, width and height. Either mode
        // moves on to postage once the volume, and the weight when it is needed, are present.
        if (mConfigBean.isRegisteredVolume()) {
            if ("直接登记".equals(mConfigBean.getCalVolumeType())) {
                switch (mConfigBean.getRegisteredvolumeType()) {
                    case "引用预估体积":
                        if (mDataBean != null) {
                            double estimateVolume = mDataBean.getEstimateVolume();
                            mBinding.packageVolume.setText(CountUtil.countToStr(estimateVolume));
                        }
                        break;
                    case "引用包材体积":
                        // The material-volume mode sums volumes only when materials are recorded;
                        // otherwise the field stays as it was.
                        if (mConfigBean.isRecordPackMaterial()) {
                            materialTotalVolume();
                        }
                        break;
                    case "手工输入":
                        mBinding.packageVolume.setText("");
                        mBinding.packageVolume.setFocusable(true);
                        mBinding.packageVolume.requestFocus();
                        break;
                    case "固定体积":
                        if (TextUtils.isEmpty(mBinding.packageVolume.getText())) {
                            mBinding.packageVolume.setFocusable(true);
                            mBinding.packageVolume.requestFocus();
                        }
                        break;
                }
                if (!TextUtils.isEmpty(mBinding.packageVolume.getText())) {
                    // Moves to postage when weight is filled, not recorded, or taken from the
                    // estimate; otherwise it sends focus back to weight, since postage may depend
                    // on weight.
                    if (!TextUtils.isEmpty(mBinding.packageWeight.getText()) || !mConfigBean.isRecordWeight()
                            || "引用预估重量".equals(mConfigBean.getGetWeightType())) {
                        checkRecordPostFee();
                    } else {
                        mBinding.packageWeight.requestFocus();
                        mBinding.packageWeight.setFocusable(true);
                    }
                }
            } else {
                switch (mConfigBean.getGetVolumeSizeType()) {
                    // "FIX" keeps the dimensions from the previous order (onScan does not clear
                    // them in this mode) and focuses the first empty one.
                    case "FIX":
                        if (TextUtils.isEmpty(mBinding.volSizeLong.getText())) {
                            mBinding.volSizeLong.setFocusable(true);
                            mBinding.volSizeLong.requestFocus();
                        } else if (TextUtils.isEmpty(mBinding.volSizeWidth.getText())) {
                            mBinding.volSizeWidth.setFocusable(true);
                            mBinding.volSizeWidth.requestFocus();
                        } else if (TextUtils.isEmpty(mBinding.volSizeHeight.getText())) {
                            mBinding.volSizeHeight.setFocusable(true);
                            mBinding.volSizeHeight.requestFocus();
                        }
                        break;
                    // "INPUT" clears the dimensions for each order and starts typing at length;
                    // calPackVolume then fills the volume.
                    case "INPUT":
                        mBinding.packageVolume.setText("");
                        mBinding.volSizeLong.setText("");
                        mBinding.volSizeWidth.setText("");
                        mBinding.volSizeHeight.setText("");
                        mBinding.volSizeLong.setFocusable(true);
                        mBinding.volSizeLong.requestFocus();
                        break;
                    // "BY_PM" takes the dimensions of the largest recorded material, or leaves all
                    // four fields empty when materials are not recorded or none has a size.
                    case "BY_PM":
                        mBinding.volSizeLong.setText("");
                        mBinding.volSizeWidth.setText("");
                        mBinding.volSizeHeight.setText("");
                        mBinding.packageVolume.setText("");
                        if (mConfigBean.isRecordPackMaterial()) {
                            PmSizeBean maxVolSizePm = getMaxVolSizePm();
                            if (maxVolSizePm.getVolume() > 0) {
                                mBinding.volSizeLong.setText(CountUtil.countToStr(maxVolSizePm.getSkuLength()));
                                mBinding.volSizeWidth.setText(CountUtil.countToStr(maxVolSizePm.getSkuWidth()));
                                mBinding.volSizeHeight.setText(CountUtil.countToStr(maxVolSizePm.getSkuHeight()));
                                mBinding.packageVolume.setText(CountUtil.countToStr(maxVolSizePm.getVolume()));
                            }
                        }
                        break;
                }
                // Moves on only when all three dimensions and the volume are present, with the
                // same weight condition as direct mode.
                if (!TextUtils.isEmpty(mBinding.volSizeLong.getText())
                        && !TextUtils.isEmpty(mBinding.volSizeWidth.getText())
                        && !TextUtils.isEmpty(mBinding.volSizeHeight.getText())) {
                    if (!TextUtils.isEmpty(mBinding.packageVolume.getText())) {
                        if (!TextUtils.isEmpty(mBinding.packageWeight.getText()) || !mConfigBean.isRecordWeight()
                                || "引用预估重量".equals(mConfigBean.getGetWeightType())) {
                            checkRecordPostFee();
                        } else {
                            mBinding.packageWeight.requestFocus();
                            mBinding.packageWeight.setFocusable(true);
                        }
                    }
                }
            }
        } else {
            checkRecordPostFee();
        }
    }

    /**
     * 获取所有包材里体积最大的一个尺寸
     */
    private PmSizeBean getMaxVolSizePm() {
        // Returns the dimensions of the largest material by volume, with each length converted by
        // reSizeWithUnit; an empty PmSizeBean, which callers treat as volume 0, means none. The
        // first material always sets the starting value even with a zero side, and later materials
        // with any zero side are skipped. Example: start 0, then 30 × 20 × 10 cm gives 6000 and is
        // chosen.
        PmSizeBean maxVolSizePm = new PmSizeBean();
        if (mConfigBean.isRecordPackMaterial()) {
            if ("固定包材".equals(mConfigBean.getPackMaterialType())) {
                if (mSingleFixPackMaterialBean != null) {
                    double length = mSingleFixPackMaterialBean.getSkuLength();
                    double width = mSingleFixPackMaterialBean.getSkuWidth();
                    double height = mSingleFixPackMaterialBean.getSkuHeight();
                    length = reSizeWithUnit(length, mSingleFixPackMaterialBean.getSkuLengthUnit());
                    width = reSizeWithUnit(width, mSingleFixPackMaterialBean.getSkuLengthUnit());
                    height = reSizeWithUnit(height, mSingleFixPackMaterialBean.getSkuLengthUnit());
                    maxVolSizePm.setSize(length, width, height, (length * width * height));
                    for (FixPackMaterialBean fixPackMaterialBean : mFixPmChooseList) {
                        length = fixPackMaterialBean.getSkuLength();
                        width = fixPackMaterialBean.getSkuWidth();
                        height = fixPackMaterialBean.getSkuHeight();
                        if (length == 0 || width == 0 || height == 0) {
                            continue;
                        }
                        length = reSizeWithUnit(length, fixPackMaterialBean.getSkuLengthUnit());
                        width = reSizeWithUnit(width, fixPackMaterialBean.getSkuLengthUnit());
                        height = reSizeWithUnit(height, fixPackMaterialBean.getSkuLengthUnit());
                        double volume = length * width * height;
                        if (volume > maxVolSizePm.getVolume()) {
                            maxVolSizePm.setSize(length, width, height, volume);
                        }
                    }
                }
            } else {
                if (mQueryPmList.size() > 0) {
                    QueryPackMaterialBean queryPackMaterialBean = mQueryPmList.get(0);
                    double length = queryPackMaterialBean.getSkuLength();
                    double width = queryPackMaterialBean.getSkuWidth();
                    double height = queryPackMaterialBean.getSkuHeight();
                    length = reSizeWithUnit(length, queryPackMaterialBean.getSkuLengthUnit());
                    width = reSizeWithUnit(width, queryPackMaterialBean.getSkuLengthUnit());
                    height = reSizeWithUnit(height, queryPackMaterialBean.getSkuLengthUnit());
                    maxVolSizePm.setSize(length, width, height, (length * width * height));
                    // The loop visits the first element again; it only replaces the stored size on
                    // a strictly larger volume, so the repeat has no effect.
                    for (QueryPackMaterialBean queryPackMaterialBean1 : mQueryPmList) {
                        length = queryPackMaterialBean1.getSkuLength();
                        width = queryPackMaterialBean1.getSkuWidth();
                        height = queryPackMaterialBean1.getSkuHeight();
                        if (length == 0 || width == 0 || height == 0) {
                            continue;
                        }
                        length = reSizeWithUnit(length, queryPackMaterialBean1.getSkuLengthUnit());
                        width = reSizeWithUnit(width, queryPackMaterialBean1.getSkuLengthUnit());
                        height = reSizeWithUnit(height, queryPackMaterialBean1.getSkuLengthUnit());
                        double volume = length * width * height;
                        if (volume > maxVolSizePm.getVolume()) {
                            maxVolSizePm.setSize(length, width, height, volume);
                        }
                    }
                }
            }
        }
        return maxVolSizePm;
    }

    /**
     * Scales a dimension by the prefix of the unit name: "mm..." ÷10, "m..." ×100, "dm..." ×10,
     * anything else unchanged. A null or blank name returns the value as is. Example: 0.5 with "m"
     * gives 50.
     */
    private double reSizeWithUnit(double value, String unitName) {
        if (unitName == null || unitName.trim().length() == 0) {
            return value;
        }
        double result_value = 0;
        if (unitName.startsWith("mm")) {
            result_value = value / 10;
        } else if (unitName.startsWith("m")) {
            result_value = value * 100;
        } else if (unitName.startsWith("dm")) {
            result_value = value * 10;
        } else if (unitName.startsWith("cm")) {
            result_value = value;
        } else {
            result_value = value;
        }
        return result_value;
    }

    /**
     * Puts the total material volume into the volume field, or clears the field when no material
     * is recorded (marked by -1). Fixed materials count once each; scanned ones count volume ×
     * count. Example: scanned 1000 × 2 and 500 × 1 give 2500.
     */
    private void materialTotalVolume() {
        double volume = 0;
        if ("固定包材".equals(mConfigBean.getPackMaterialType())) {
            if (mSingleFixPackMaterialBean != null || mFixPmChooseList.size() > 0) {
                // The single fixed pick is inserted at index 0 only for the sum and removed right
                // after, so the shared list is left as it was.
                mFixPmChooseList.add(0, mSingleFixPackMaterialBean);
                for (FixPackMaterialBean fixPackMaterialBean : mFixPmChooseList) {
                    volume = DoubleUtil.doubleAdd(volume, fixPackMaterialBean.getVolume());
                }
                mFixPmChooseList.remove(0);
            } else {
                volume = -1;
            }
        } else {
            if (mQueryPmList.size() > 0) {
                for (QueryPackMaterialBean queryPackMaterialBean : mQueryPmList) {
                    volume = DoubleUtil.doubleAdd(volume, queryPackMaterialBean.getVolume() * queryPackMaterialBean.getSkuCount());
                }
            } else {
                volume = -1;
            }
        }
        if (volume > -1) {
            mBinding.packageVolume.setText(CountUtil.countToStr(volume));
        } else {
            mBinding.packageVolume.setText("");
        }
    }

    /**
     * 识别到登记运费并且登记类型是自动计算就去获取运费
     */
    private void checkRecordPostFee() {
        // Postage step. Manual entry clears the field and focuses it; auto-calculation clears it
        // and requests a fresh postage; any other type keeps the current text and moves on to the
        // packer when it is filled.
        if (mConfigBean.isRecordPostFee()) {
            //打开了运费登记
            mBinding.packageWeight.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            switch (mConfigBean.getRecordPostFeeType()) {
                case "手工输入":
                    mBinding.postageET.setText("");
                    mBinding.postageET.setFocusable(true);
                    mBinding.postageET.requestFocus();
                    break;
                case "自动计算":
                    mBinding.postageET.setText("");
                    mBinding.packageWeight.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    break;
            }
            if (!TextUtils.isEmpty(mBinding.postageET.getText())) {
                checkRecordPacker();
            } else {
                if ("自动计算".equals(mConfigBean.getRecordPostFeeType())) {
                    getPostage();
                }
            }
        } else {
            checkRecordPacker();
        }
    }

    /**
     * 登记打包人
     */
    private void checkRecordPacker() {
        // The packer is never required for auto-commit (submit falls back to the current user), so
        // this step only forwards to the picker step.
        checkRecordPicker();
    }

    /**
     * 登记配货人
     */
    private void checkRecordPicker() {
        // With distribution recording on, the chain stops here until a picker is chosen;
        // showPopupChooseRole resumes it.
        if (mConfigBean.isRecordDistribution()) {
            if (mPicker != null) {
                judgeReadyAutoCommit();
            }
        } else {
            judgeReadyAutoCommit();
        }
    }

    /**
     * 判断各个点都完成了，自动进行提交
     */
    private void judgeReadyAutoCommit() {
        // Submits without a button press only when auto-confirm is on and every enabled field is
        // filled: materials (in fixed mode at least the single pick), weight, volume, postage and
        // picker. Any gap just returns and waits for the next step to call again.
        if (mConfigBean.isAutoConfirm()) {
            //是自动提交
            if (mConfigBean.isRecordPackMaterial()) {
                //登记包材了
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
            if (mConfigBean.isRecordWeight()) {
                if (TextUtils.isEmpty(mBinding.packageWeight.getText().toString())) {
                    return;
                }
            }
            if (mConfigBean.isRegisteredVolume()) {
                if (TextUtils.isEmpty(mBinding.packageVolume.getText())) {
                    return;
                }
            }
            if (mConfigBean.isRecordPostFee()) {
                if (TextUtils.isEmpty(mBinding.postageET.getText().toString())) {
                    return;
                }
            }
            if (mConfigBean.isRecordDistribution()) {
                if (mPicker == null) {
                    return;
                }
            }
            doConfirmRegister();
        }
    }

    /**
     * 搜索订单
     */
    private void searchOrder(final String orderNumber, String ownerCode) {
        // The scanned text is first passed through InterceptUtil.interceptOrder, and the trimmed
        // number is also what the screen shows. The lookup sends the owner id (empty without an
        // owner), the previous scan type and the allowed scan types.
        final String no = InterceptUtil.interceptOrder(orderNumber);
        showProgress(true);
        String options = GsonUtil.toJson(mScanOptionBean);
        mPresenter.selectOrder(no, ownerCode, mLastScanType, options, new DFHttpCallBack<DFResponse<SelectOrderBean>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<SelectOrderBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    mSelectOrderBean = response.getResult().getData();
                    // A response with no orders counts as a failure even when the code is 200.
                    if (mSelectOrderBean == null || mSelectOrderBean.getResultList() == null || mSelectOrderBean.getResultList().size() <= 0) {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                    } else {
                        mOwnerId = mSelectOrderBean.getResultList().get(0).getOwnerId();
                        // Pending order-information changes are shown first: continuing loads the
                        // order, and cancelling resets the page.
                        OrderInfoUpdateUtil.showOrderInfoUpdate(getActivity(), mSelectOrderBean.getOrderInfoUpdateResponses(), new OrderInfoUpdateUtil.OrderInfoProcessCallBack() {
                            @Override
                            public void onAllContinue() {
                                checkOrders(response, no);
                            }

                            @Override
                            public void onCancel() {
                                DFToast.toast(getString(R.string.dis_cancel_packing));
                                resetPage();
                                Util.playSuccess();
                            }
                        });
                    }
                } else {
                    // Failures open the exception dialog and, for some sub-codes, speak a short
                    // status word.
                    ExceptionUtil.showException(getActivity(), "PACK_REG", ResponseUtil.error(response));
                    String code = response.getSubCode();
                    if ("0051610022".equals(code)) {
                        DFSpeeckUtil.speeck("不存在");
                    } else if ("00512100193".equals(code)) {
                        DFSpeeckUtil.speeck("待作业");
                    } else if ("00512100191".equals(code)) {
                        DFSpeeckUtil.speeck("已取消");
                    } else if ("00512100192".equals(code)) {
                        DFSpeeckUtil.speeck("已完成");
                    } else if ("0051210004".equals(code)) {
                        DFSpeeckUtil.speeck("冻结");
                    } else if ("00520100188".equals(code)) {
                        DFSpeeckUtil.speeck("异常发货单");
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * Starts work on the orders found: the scan type is remembered for the next lookup, the first
     * result becomes the current order, earlier scanned materials are dropped and the commit flag
     * is reset. Any reminders are shown before the detail.
     */
    private void checkOrders(DFResponse<SelectOrderBean> response, final String no) {
        mLastScanType = mSelectOrderBean.getType();
        final List<PackageOrderDetailsBean> resultList = mSelectOrderBean.getResultList();
        mDataBean = resultList.get(0);
        mQueryPmList.clear();
        mQueryPackageMaterialAdapter.notifyDataSetChanged();
        isOrderCommit = false;
        vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
        List reminds = mSelectOrderBean.getReminds();
        if (!CollectionUtil.isEmpty(reminds)) {
            ShowCancelWaveOrderDialog dialog = new ShowCancelWaveOrderDialog(reminds, this, () -> {
                showOrderDetail(resultList, no);
            });
            dialog.show();
        } else {
            showOrderDetail(resultList, no);
        }
    }

    /**
     * Shows the order number and type, arms the scale for automatic weighing, speaks the logistics
     * name, runs initWithRegister to begin the chain, and sends the first non-empty logistics
     * number to the camera overlay, or empty text when there is none.
     */
    private void showOrderDetail(List<PackageOrderDetailsBean> resultList, String no) {
        if (mDataBean == null) {
            return;
        }
        mBinding.tvOrderType.setText(String.format("%s：", StringUtil.val(mSelectOrderBean.getTypeText())));
        mBinding.tvOrderNum.setText(no);
        if (mConfigBean.isRecordWeight()) {
            if ("自动称重".equals(mConfigBean.getGetWeightType())) {
                weightFlag = true;
                getBlueBalanceWeight();
            }
        }
        if (mConfigBean.isShowLogisticsInfo()) {
            Set<String> logisticsSet = new HashSet<>();
            for (PackageOrderDetailsBean bean : resultList) {
                logisticsSet.add(bean.getLogisticName());
            }
            String name = mDataBean.getLogisticName();
            // When the orders use more than one logistics name, a wave label is spoken and shown
            // instead of the first order's name.
            if (logisticsSet.size() > 1) {
                name = getString(R.string.dis_wave_logistics);
            }
            DFSpeeckUtil.speeck(name);
            mBinding.logisticNameTV.setText(name);
        }
        initWithRegister();
        for (PackageOrderDetailsBean b : mSelectOrderBean.getResultList()) {
            if (!TextUtils.isEmpty(b.getLogisticNo())) {
                setCameraOsd(b.getLogisticNo());
                return;
            }
        }
        setCameraOsd("");
    }

    /**
     * 计算运费
     */
    private void getPostage() {
        // Requests a postage calculation from the loaded order's address, logistics, warehouse and
        // packer together with the weight in grams, and writes the first result into the postage
        // field before moving to the packer step. An empty result list leaves the field empty and
        // the chain stops there.
        if (mDataBean == null) {
            return;
        }
        String weightStr = mBinding.packageWeight.getText().toString();
        if (TextUtils.isEmpty(weightStr)) {
            ToastUtil.toastFail(getString(R.string.dis_input_weight));
            return;
        }
        String volumeStr = null;
        if (mConfigBean.isRegisteredVolume()) {
            volumeStr = mBinding.packageVolume.getText().toString();
            // In material-volume mode the order's own pack material volume is added to the typed
            // volume before it is sent.
            if (!TextUtils.isEmpty(volumeStr) && mConfigBean.getRegisteredvolumeType().equals("引用包材体积")) {
                double volume = NumberUtil.doubleAdd(NumberUtil.parseDouble(volumeStr), mDataBean.getPackMaterialVolume());
                volumeStr = NumberUtil.toScaleBigDecimal(volume) + "";
            }
        }
        if ("kg".equals(mConfigBean.getWeightUnitType())) {
            // A kg entry is sent in grams: "1.5" × "1000" gives "1500.0".
            weightStr = NumberUtil.toBigDecimal(weightStr).multiply(NumberUtil.toBigDecimal("1000")).toString();
        }
        showProgress(true);
        PostageParamBean postageParamBean = new PostageParamBean(mDataBean.getCountry(),
                mDataBean.getProvince(), mDataBean.getCity(), mDataBean.getDistrict(), mDataBean.getStreet(),
                mDataBean.getLogisticId(), mDataBean.getWarehouseId(), weightStr, volumeStr, mDataBean.getPackerId());
        PostagePresenter.getPostage(getActivity(), postageParamBean, new CallBack<List<PostageBean>>() {
            @Override
            public void onSuccess(List<PostageBean> postageBeans) {
                showProgress(false);
                if (postageBeans != null && postageBeans.size() > 0) {
                    PostageBean bean = postageBeans.get(0);
                    String postage = CountUtil.countToStr(bean.getPostage());
                    mBinding.postageET.setText(postage);
                    mBinding.postageET.setSelection(postage.length());
                    InputMethodUtil.hideInput(mBinding.postageET);
                    if (!TextUtils.isEmpty(bean.getErrorInfo())) {
                        PrintUtil.toastMakeText(ResponseUtil.error(bean.getErrorInfo(), getContextId()));
                    }
                    checkRecordPacker();
                }
            }

            @Override
            public void onFail(String error) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.dis_error_in_calculating_postage) + error);
            }
        });
    }

    /**
     * Runs on the confirm button or from auto-commit. The weight is converted to grams first; when
     * the weight-check user setting is "1", an empty or zero weight is refused. With weight
     * recorded the weight check runs before the commit; otherwise the commit happens directly.
     */
    private void doConfirmRegister() {
        if (mDataBean == null) {
            return;
        }
        String weightStr = mBinding.packageWeight.getText().toString();
        if ("kg".equals(mConfigBean.getWeightUnitType())) {
            weightStr = NumberUtil.toBigDecimal(weightStr).multiply(NumberUtil.toBigDecimal("1000")).toString();
        }
        if (mConfigBean.isRecordWeight()) {
            if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_WEIGHT_CHECK))) {
                if (TextUtils.isEmpty(weightStr) || NumberUtil.parseFloat(weightStr, 0) == 0) {
                    ToastUtil.toastFail(getString(R.string.dis_packing_weight_tips));
                    return;
                }
            }
            checkWeight(weightStr);
        } else {
            commitPackageRegisterData(weightStr);
        }
    }

    /**
     * Compares the gram weight with the estimate for the order and logistics; a passing weight is
     * committed, and a failing one goes to checkNeedChangeOrderStatus.
     */
    private void checkWeight(final String weightStr) {
        if (mDataBean == null) {
            return;
        }
        showProgress(true);
        WeightConfigUtil.checkWeight(this, weightStr, getEstimateWeight(), mDataBean.getOrderId(), mDataBean.getLogisticId(), new CheckWeightCallBack() {

            @Override
            public void onCheckSuccess(final boolean isWeightOk, final int errType, final String errMsg) {
                showProgress(false);
                if (isWeightOk) {
                    commitPackageRegisterData(weightStr);
                } else {
                    checkNeedChangeOrderStatus(errType, errMsg, weightStr);
                }
            }

            @Override
            public void onCheckError(String error) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        });
    }

    /**
     * 校验失败以后，根据config决定是否需要自动改单据状态
     *
     * @param errType         失败类型
     * @param errMsg          失败消息
     * @param confirmedWeight 用户确认过的重量
     */
    private void checkNeedChangeOrderStatus(final int errType, String errMsg, final String confirmedWeight) {
        // When the failure setting marks orders abnormal, every order of the current lookup has
        // its status changed and the page is reset. Otherwise error type 1 asks whether to commit
        // anyway or cancel, and any other type only shows the message.
        if (WeightConfigUtil.checkWeightFailAutoToAbnormal()) {
            //超重自动转异常情况
            List<String> orderCodes = new ArrayList<>();
            for (PackageOrderDetailsBean bean : mSelectOrderBean.getResultList()) {
                orderCodes.add(bean.getOrderId());
            }
            WeightConfigUtil.changeOrderStatus(PackageRegisterActivity.this, orderCodes, errMsg, new CallBack<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    //转异常完成后直接重置页面
                    resetPage();
                }
            });
        } else {
            if (errType == 1) {
                Util.playFail();
                DialogUtil.confirm(PackageRegisterActivity.this, getString(R.string.dis_excessive_pack_weight_tip), getString(R.string.router_confirm), view -> commitPackageRegisterData(confirmedWeight), getString(R.string.router_cancel), view -> {
                    DFToast.toast(getString(R.string.dis_cancel_packing));
                    resetPage();
                });
            } else {
                ToastUtil.toastFail(errMsg);
            }
        }
    }

    /**
     * Returns 0 without an order; otherwise the order bean chooses the estimate according to
     * isEstimateLogistic.
     */
    private double getEstimateWeight() {
        if (mDataBean == null) {
            return 0;
        }
        return mDataBean.getEstimateWeight(isEstimateLogistic);
    }

    /**
     * 重置所有数据和页面
     */
    private void resetPage() {
        // Clears the shown order and logistics name, the form and the camera overlay text;
        // mDataBean itself is not cleared here.
        mBinding.tvOrderNum.setText("");
        mBinding.logisticNameTV.setText("");
        resetDataInfo();
        setCameraOsd("");
    }

    /**
     * Clears the per-order input but keeps values configured as fixed: chosen fixed materials,
     * fixed weight, fixed postage and fixed volume, and the dimension fields. Focus returns to the
     * scan field and the start time is cleared.
     */
    private void resetDataInfo() {
        isEstimateLogistic = false;
        mBinding.recommendPackMaterial.setText("");

        mQueryPmList.clear();
        mQueryPackageMaterialAdapter.notifyDataSetChanged();
        if (!mConfigBean.isRecordPackMaterial() || !"固定包材".equals(mConfigBean.getPackMaterialType())) {
            mFixPmChooseList.clear();
            mFixPackageMaterialChooseAdapter.notifyDataSetChanged();
        }
        if (!mConfigBean.isRecordWeight() || !"固定重量".equals(mConfigBean.getGetWeightType())) {
            mBinding.packageWeight.setText("");
        }
        if (!mConfigBean.isRecordPostFee() || !"固定邮资".equals(mConfigBean.getRecordPostFeeType())) {
            mBinding.postageET.setText("");
        }
        if (mConfigBean.isRegisteredVolume()) {
            if ("直接登记".equals(mConfigBean.getCalVolumeType())
                    && !"固定体积".equals(mConfigBean.getRegisteredvolumeType())) {
                mBinding.packageVolume.setText("");
            }
        }
        scanEditText.requestFocus();
        vedioStartTime = null;
    }

    /**
     * 提交打包数据
     *
     * @param confirmedWeight 用户确认过的重量
     */
    private void commitPackageRegisterData(String confirmedWeight) {
        // Builds the registration from the screen and sends it. The order number is the text
        // shown, the packer id on each material is the order's packer for pack-type scans and "0"
        // otherwise, and empty dimensions are sent as 0.
        String orderCode = mBinding.tvOrderNum.getText().toString();
        PackageOrderDetailsBean dataBean = mDataBean;
        if (TextUtils.isEmpty(orderCode) || dataBean == null) {
            return;
        }
        List<PackageMaterialDTO> packageMaterialDTOList = new ArrayList<>();
        String packer;
        if (ORDER_TYPE_PACK.equals(mSelectOrderBean.getType())) {
            packer = dataBean.getPackerId();
        } else {
            packer = "0";
        }
        if (mConfigBean.isRecordPackMaterial()) {
            if ("固定包材".equals(mConfigBean.getPackMaterialType())) {
                // Every fixed material is sent with a count of 1.0. The single pick is inserted at
                // index 0 for the loop and removed again afterwards.
                if (mSingleFixPackMaterialBean != null || mFixPmChooseList.size() > 0) {
                    mFixPmChooseList.add(0, mSingleFixPackMaterialBean);
                    for (FixPackMaterialBean fixPackMaterialBean : mFixPmChooseList) {
                        List<FixPackMaterialBean.GoodsUnitsBean> units = fixPackMaterialBean.getUnitList();
                        String unitName = fixPackMaterialBean.getUnitName();
                        // A missing unit name falls back to the unit flagged as base (pBaseUnit
                        // 1), or "" when there is none, and is stored on the bean so later calls
                        // reuse it.
                        if (unitName == null) {
                            unitName = "";
                            if (units != null && units.size() > 0) {
                                for (FixPackMaterialBean.GoodsUnitsBean u : units) {
                                    if (u.getPBaseUnit() == 1) {
                                        unitName = u.getUnitName();
                                        break;
                                    }
                                }
                            }
                            fixPackMaterialBean.setUnitName(unitName);
                        }
                        PackageMaterialDTO m = new PackageMaterialDTO(fixPackMaterialBean.getSkuId(), 1.0,
                                fixPackMaterialBean.getSkuProperitesName(), fixPackMaterialBean.getGoodsNo(),
                                fixPackMaterialBean.getGoodsName(), unitName, fixPackMaterialBean.getSkuBarcode(),
                                dataBean.getOrderId(), packer);
                        if (mConfigBean.isScanAndReplaceMaterial() && PackageRegisterUtil.isShowScanReplaceMaterial(mConfigBean.isRecordPackMaterial(), mConfigBean.getPackMaterialType())) {
                            m.setReplaceMaterial(1);
                        }
                        packageMaterialDTOList.add(m);
                    }
                    mFixPmChooseList.remove(0);
                }
            } else {
                //也分手动和推荐
                if (mQueryPmList.size() > 0) {
                    for (QueryPackMaterialBean bean : mQueryPmList) {
                        PackageMaterialDTO m = new PackageMaterialDTO(bean.getSkuId(),
                                bean.getSkuCount(), bean.getSkuName(), bean.getGoodsNo(),
                                bean.getGoodsName(), bean.getUnitName(), bean.getSkuBarcode(),
                                dataBean.getOrderId(), packer);
                        if (mConfigBean.isScanAndReplaceMaterial() && PackageRegisterUtil.isShowScanReplaceMaterial(mConfigBean.isRecordPackMaterial(), mConfigBean.getPackMaterialType())) {
                            m.setReplaceMaterial(1);
                        }
                        packageMaterialDTOList.add(m);
                    }
                }
            }
        }
        PackageRegDTO packageRegDTO = new PackageRegDTO();
        packageRegDTO.setPackLength(NumberUtil.parseDouble(mBinding.volSizeLong.getText().toString(), 0));
        packageRegDTO.setPackWidth(NumberUtil.parseDouble(mBinding.volSizeWidth.getText().toString(), 0));
        packageRegDTO.setPackHeight(NumberUtil.parseDouble(mBinding.volSizeHeight.getText().toString(), 0));
        packageRegDTO.setOrderType(mSelectOrderBean.getType());
        if (mConfigBean.isRecordWeight()) {
            // confirmedWeight is already in grams, converted in doConfirmRegister.
            packageRegDTO.setPackageWeight(NumberUtil.parseDouble(confirmedWeight));
        }
        if (mConfigBean.isRegisteredVolume()) {
            int volumeType = VolumeTypeUtil.getInstance().getVolumeTypeToInt(mConfigBean.getRegisteredvolumeType());
            packageRegDTO.setVolumeType(volumeType);
            packageRegDTO.setPackageVolume(mBinding.packageVolume.getText().toString());
        }
        if (mConfigBean.isRecordPostFee()) {
            String postFee = mBinding.postageET.getText().toString();
            // Postage is set only when it parses as zero or more; blank or unparseable text (the
            // -1 fallback) leaves it unset.
            if (postFee != null && postFee.trim().length() != 0) {
                double d = NumberUtil.parseDouble(postFee, -1);
                if (d >= 0) {
                    packageRegDTO.setActualPostage(d);
                }
            }
        }
        if (mConfigBean.isRecordDistribution()) {
            if (mPicker != null) {
                packageRegDTO.setPicker(mPicker.getName());
                packageRegDTO.setPickerId(mPicker.getUserId());
            }
        }
        // The registered packer is the chosen one, or the logged-in user when none was chosen.
        if (mPacker != null) {
            packageRegDTO.setPacker(mPacker.getName());
            packageRegDTO.setPackerId(mPacker.getUserId());
        } else {
            packageRegDTO.setPacker(DFCacheHelper.getRealName());
            packageRegDTO.setPackerId(DFCacheHelper.getUserId());
        }
        packageRegDTO.setOrder(orderCode);
        String cameraJson = null;
        if (mConfigBean.isOpenCameraFunction()) {
            cameraJson = GsonUtil.toJson(getCameraInfo());
        }
        // The first attempt asks the server for refund detection and the expiry check; retries
        // from the refund and expiry dialogs turn these off.
        realCommitData(packageMaterialDTOList, packageRegDTO, cameraJson, REFUND_DETECT_YES, 1);
    }

    /**
     * 获取录像信息
     */
    private List<CameraCommitBean> getCameraInfo() {
        // Builds a single camera record for the pack step, named after the device serial, with the
        // start time taken when the order was loaded.
        if (mConfigBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameras = new ArrayList<>();
            CameraCommitBean camera = new CameraCommitBean();
            camera.setOperateStep("打包");
            camera.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(mConfigBean, camera);
            camera.setStartTime(vedioStartTime);
            cameras.add(camera);
            return cameras;
        }
        return null;
    }

    /**
     * 是否正在提交复核数据
     */
    private boolean isInCommitData = false;

    /**
     * Sends the registration and handles every outcome. isInCommitData blocks a second submit
     * until either callback clears it. Retries reuse the same DTO and material list, with only the
     * detection flags changed.
     */
    private void realCommitData(List<PackageMaterialDTO> packageMaterialDTOList, PackageRegDTO packageRegDTO,
                                final String cameraJson, int isRefundDetect,
                                int isCheckExpire) {
        if (isInCommitData) {
            PrintUtil.toastMakeText("正在处理中...请稍后");
            return;
        }
        isInCommitData = true;
        showProgress(true);
        packageRegDTO.setIsRefundDetect(isRefundDetect);
        packageRegDTO.setPackStartTime(vedioStartTime);
        // Weight register type is 1 when the weight came from the estimate and 0 otherwise.
        packageRegDTO.setWeightRegisterType((mConfigBean.isRecordWeight()
                && "引用预估重量".equals(mConfigBean.getGetWeightType())) ? 1 : 0);
        packageRegDTO.setScanOption(mScanOptionBean);
        mPresenter.selectAll(GsonUtil.toJson(packageRegDTO),
                GsonUtil.toJson(packageMaterialDTOList), cameraJson, isCheckExpire + "",
                new DFHttpCallBack<DFResponse<PackageCommitResultBean>>(PackageRegisterActivity.this, false) {
            @Override
            public void onSuccess(DFResponse<PackageCommitResultBean> response) {
                showProgress(false);
                isInCommitData = false;
                if (response.getCode() == 200) {
                    PackageCommitResultBean bean = response.getResult().getData();
                    if (bean != null) {
                        // An approval flag of "0" shows a tip but does not stop the refund,
                        // shortage or success handling that follows.
                        if ("0".equals(bean.getApproveFlowSuccess())) {
                            //状态为“0”，提示审批单还未审批通过
                            Util.playFail();
                            PackageCommitResultBean s = response.getResult().getData();
                            DialogUtil.tip(getActivity(), ResponseUtil.error(s.getApproveFlowMsg(), response));
                        }
                        List<RefundOrderBean> refundOrders = bean.getTradeRefundList();
                        if (refundOrders != null && refundOrders.size() != 0) {
                            showRefund(packageMaterialDTOList, packageRegDTO, cameraJson, refundOrders);
                        } else {
                            //包裹缺货
                            if (bean.getLackStockResult() != null) {
                                // The shortage text is formatted with type 3 for wave scans and 1
                                // otherwise.
                                DialogUtil.inventoryShortageException(getActivity(), InventoryShortageDataToStr.dataToStr(response.getResult().getData().getLackStockResult(), ORDER_TYPE_WAVE.equalsIgnoreCase(mLastScanType) ? 3 : 1), null, null, true);
                            } else {
                                doPackageSuccess(response);
                            }
                        }
                    } else {
                        onError(ResponseUtil.error(getString(R.string.dis_packing_check_refund_no_data), response));
                    }
                } else {
                    // For this sub-code the refund-failure dialog can resubmit with refund
                    // detection off; a false or null answer ends as an error toast.
                    if (CHECK_ABNORMAL_OMS_FAIL.equals(response.getSubCode())) {
                        Util.playFail();
                        RefundCheckUtil.showRefundFail(getActivity(), ResponseUtil.error(response), new CallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (aBoolean != null && aBoolean) {
                                    realCommitData(packageMaterialDTOList, packageRegDTO, cameraJson, REFUND_DETECT_NO, 1);
                                } else {
                                    onFail("showRefund：aBoolean is null");
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                onError(error);
                            }
                        });
                    } else if ("0059310027".equals(response.getSubCode())) {
                        // For the expiry sub-code with expired order numbers, the list is shown
                        // and confirming resubmits with both the refund detection and the expiry
                        // check turned off.
                        if (response.getResult().getData() != null && response.getSubCode().equals("0059310027")
                                && !CollectionUtil.isEmpty(response.getResult().getData().getExpireOrderNos())) {
                            DialogUtil.exception(getActivity(), Util.toStringList(response.getResult().getData().getExpireOrderNos()),
                                    view -> realCommitData(packageMaterialDTOList, packageRegDTO, cameraJson, REFUND_DETECT_NO, 0));
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    } else {
                        String code = response.getSubCode();
                        // Known status sub-codes are spoken as a short word; for one code, the
                        // message text before the first "】" is spoken.
                        if ("00521100118".equals(code) || "0051610022".equals(code)) {
                            DFSpeeckUtil.speeck("已取消");
                        } else if ("00521100120".equals(code)) {
                            DFSpeeckUtil.speeck("已完成/已取消");
                        } else if ("0051210000".equals(code)) {
                            String msg = response.getMsg();
                            int index = msg.indexOf("】");
                            if (index > 0) {
                                DFSpeeckUtil.speeck(msg.substring(0, index));
                            }
                        } else if ("00521100119".equals(code)) {
                            DFSpeeckUtil.speeck("包裹已经完成！");
                        } else if ("00512100193".equals(code)) {
                            DFSpeeckUtil.speeck("待作业");
                        } else if ("00512100191".equals(code)) {
                            DFSpeeckUtil.speeck("已取消");
                        } else if ("00512100192".equals(code)) {
                            DFSpeeckUtil.speeck("已完成");
                        } else if ("0051210004".equals(code)) {
                            DFSpeeckUtil.speeck("冻结");
                        } else if ("00520100188".equals(code)) {
                            DFSpeeckUtil.speeck("异常发货单");
                        }
                        //包裹缺货
                        if (response.getResult().getData() != null && response.getResult().getData().getLackStockResult() != null) {
                            DialogUtil.inventoryShortageException(getActivity(), InventoryShortageDataToStr.dataToStr(response.getResult().getData().getLackStockResult(), ORDER_TYPE_WAVE.equalsIgnoreCase(mLastScanType) ? 3 : 1), null, null, true);
                        } else {
                            ExceptionUtil.showException(getActivity(), "PACK_REG", ResponseUtil.error(response));
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                isInCommitData = false;
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * 需要复核退单数据
     *
     * @param packageMaterialDTOList packageMaterialDTOList
     * @param packageRegDTO          packageRegDTO
     * @param cameraJson             cameraJson
     * @param refundOrders           退单数据
     */
    private void showRefund(final List<PackageMaterialDTO> packageMaterialDTOList, final PackageRegDTO packageRegDTO,
                            final String cameraJson, List<RefundOrderBean> refundOrders) {
        // The refund dialog lets the user choose: true resubmits with refund detection off, false
        // cancels and resets the page, and null is reported as a failure.
        RefundCheckUtil.showRefundTips(PackageRegisterActivity.this, refundOrders, ORDER_TYPE_WAVE.equalsIgnoreCase(mLastScanType), new RefundCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean != null) {
                    if (aBoolean) {
                        realCommitData(packageMaterialDTOList, packageRegDTO, cameraJson, REFUND_DETECT_NO, 1);
                    } else {
                        //取消打包，只要重置页面就行
                        DFToast.toast(getString(R.string.dis_cancel_packing));
                        resetPage();
                    }
                } else {
                    onFail("showRefund：aBoolean is null");
                }
            }

            @Override
            public void onFail(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        });
    }

    /**
     * Counts the orders packed, shows and speaks the success message with any first-assignment
     * notes, and clears the order for the next scan.
     */
    private void doPackageSuccess(DFResponse<PackageCommitResultBean> response) {
        Util.playSuccess();
        isOrderCommit = true;

        PackageCommitResultBean resultBean = response.getResult().getData();
        int successOrderCount = 0;
        try {
            List<?> packageRegDTOList = null;
            if (resultBean != null) {
                packageRegDTOList = resultBean.getPackageRegDTOList();
            }
            if (packageRegDTOList != null) {
                // Entries that are equal by their own equals count once, so a repeated order in
                // the result adds 1 to the counter.
                successOrderCount = new HashSet<>(packageRegDTOList).size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mConfigBean.setPackageOrderNumbers(mConfigBean.getPackageOrderNumbers() + successOrderCount);

        List<String> successMessages = new ArrayList<>();
        Map<String, List<String>> hashMap = null;
        if (resultBean != null) {
            hashMap = resultBean.getFirstAssignMap();
        }
        // Each first-assignment entry becomes its joined values followed by its key, and the
        // context id is appended at the end.
        if (hashMap != null && hashMap.size() > 0) {
            for (String key : hashMap.keySet()) {
                List<String> value = hashMap.get(key);
                successMessages.add(StringUtil.listToString(value) + key);
            }
        }
        if (successMessages.size() > 0) {
            successMessages.add(ContextHelper.getString(R.string.util_context_id) + response.getResult().getContextId());
            DFSpeeckUtil.speeck(getString(R.string.dis_successful_registration));
            PrintUtil.toastMakeText(getString(R.string.dis_successful_registration) + "\n\n(" + StringUtil.listToString(successMessages) + ")");
        } else {
            PrintUtil.toastMakeText(getString(R.string.dis_successful_registration));
            DFSpeeckUtil.speeck(getString(R.string.dis_successful_registration));
        }
        if (mConfigBean.isAssignOwner() && "扫码录入".equals(mConfigBean.getAssignOwnerType())) {
            //归属货主，而且是扫码录入的话，复核完一单以后需要重置货主
            mOwnerBean = null;
            mBinding.tvOwnerName.setText("");
            scanEditText.setHint(R.string.dis_owner_jike_no);
        }
        // The order number text stays on screen; the next scan replaces it.
        mDataBean = null;
        resetDataInfo();
    }

    /**
     * @param result 获得的码，可能是货主编码，也可能是单号
     */
    @Override
    public boolean onScan(String result) {
        if (!TextUtils.isEmpty(result)) {
            scanEditText.setText("");
            if (mConfigBean.isAssignOwner()) {
                //开启了货主归属
                if (mOwnerBean == null) {
                    //如果没有输入货主
                    if ("固定货主".equals(mConfigBean.getAssignOwnerType())) {
                        //选择固定货主，必须要先选货主
                        PrintUtil.toastMakeText(R.string.dis_package_choose_owner_first);
                        Util.playFail();
                    } else {
                        //扫码录入时先扫货主
                        getOwnerInfo(result);
                    }
                } else {
                    //如果输入了货主，才会去根据扫码去查询订单
                    if (mConfigBean.isRegisteredVolume() && "长宽高计算".equals(mConfigBean.getCalVolumeType())
                            && !"FIX".equals(mConfigBean.getGetVolumeSizeType())) {
                        mBinding.volSizeLong.setText("");
                        mBinding.volSizeWidth.setText("");
                        mBinding.volSizeHeight.setText("");
                        mBinding.packageVolume.setText("");
                    }
                    searchOrder(result, mOwnerBean.getId());
                }
            } else {
                if (mConfigBean.isRegisteredVolume() && "长宽高计算".equals(mConfigBean.getCalVolumeType())
                        && !"FIX".equals(mConfigBean.getGetVolumeSizeType())) {
                    mBinding.volSizeLong.setText("");
                    mBinding.volSizeWidth.setText("");
                    mBinding.volSizeHeight.setText("");
                    mBinding.packageVolume.setText("");
                }
                searchOrder(result, "");
            }
        }
        return false;
    }

    /**
     * Looks up a scanned owner code; on success the owner is set and the hint switches back to the
     * order prompt, so the next scan is read as an order.
     */
    private void getOwnerInfo(String ownerCode) {
        showProgress(true);
        mPresenter.getOwner(ownerCode, new DFHttpCallBack<DFResponse<UserOwnerBean>>(PackageRegisterActivity.this) {
            @Override
            public void onSuccess(DFResponse<UserOwnerBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<UserOwnerBean> result = response.getResult();
                    if (result.getData() != null) {
                        Util.playSuccess();
                        mOwnerBean = result.getData();
                        mBinding.tvOwnerName.setText(mOwnerBean.getName());
                        scanEditText.setHint(scanHint);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.dis_no_this_owner);
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The confirm button needs a loaded order. The material and role pickers use their cached
        // lists once loaded and fetch them otherwise.
        if (v == mBinding.btConfirm) {
            if (mDataBean == null) {
                ToastUtil.toastFail(getString(R.string.dis_scan_number));
            } else {
                doConfirmRegister();
            }
        } else if (v == mBinding.pmChoose) {
            if (mSelectOrderBean == null) {
                ToastUtil.toastFail(getString(R.string.dis_scan_number));
                return;
            }
            if (pmList.size() > 0) {
                choosePackageMaterials(mBinding.pmChoose, pmList);
            } else {
                getPms(mBinding.pmChoose);
            }
        } else if (v == mBinding.packer) {
            if (packerList.size() > 0) {
                showPopupChooseRole(mBinding.packer, packerList, true);
            } else {
                getRoles(ROLE_NAME_PACKER, mBinding.packer, true);
            }
        } else if (v == mBinding.picker) {
            if (pickerList.size() > 0) {
                showPopupChooseRole(mBinding.picker, pickerList, false);
            } else {
                getRoles(ROLE_NAME_PICKER, mBinding.picker, false);
            }
        }
    }

    /**
     * All fixed materials, loaded by getPms on the first use of the picker and reused for the rest
     * of the screen's life.
     */
    private final List<FixPackMaterialBean> pmList = new ArrayList<>();

    /**
     * 获取包材信息
     *
     * @param pmChoose 包材选择框
     */
    private void getPms(final TextView pmChoose) {
        // Loads all fixed materials and opens the multi-select popup; an empty list shows an
        // error.
        showProgress(true);
        mPresenter.getGoodsAttr(new DFHttpCallBack<DFResponse<List<FixPackMaterialBean>>>(PackageRegisterActivity.this) {
            @Override
            public void onSuccess(DFResponse<List<FixPackMaterialBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<FixPackMaterialBean> bean = response.getResult().getData();
                    if (bean != null && bean.size() > 0) {
                        pmList.clear();
                        pmList.addAll(bean);

                        choosePackageMaterials(pmChoose, pmList);
                    } else {
                        onError(ResponseUtil.error(R.string.dis_query_pm_no_data, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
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
     * Handles the multi-select result. It keeps at most MAX_PM_SIZE picks, checks owner and stock,
     * makes the first pick the single material and lists the rest, then recomputes the size and
     * moves on to weight.
     */
    private void choosePackageMaterials(final TextView pmChoose, List<FixPackMaterialBean> pmList) {
        DialogUtil.popupCheck(pmList, pmChoose, chooses -> {
            int indexOf = chooses.size();
            if (indexOf > 0) {
                // Example: 12 picks leaves items 10 and 11 unticked and keeps the first 10.
                if (chooses.size() > MAX_PM_SIZE) {
                    for (int i = MAX_PM_SIZE; i < indexOf; i++) {
                        chooses.get(i).setCheck(false);
                    }
                    chooses = chooses.subList(0, MAX_PM_SIZE);
                    Util.playFail();
                    DFToast.toast(Util.getString(R.string.dis_packaging_material_exceeded_reminder));
                }
                for (FixPackMaterialBean f : chooses) {
                    // A non-public material (ownerType not 0) must belong to the selected owner;
                    // with no owner selected it belongs to none. One mismatch rejects the whole
                    // choice and keeps the previous selection.
                    if (f.getOwnerType() != 0 && (mOwnerBean == null || !f.getOwnerId().equals(mOwnerBean.getId()))) {
                        ToastUtil.toastFail(Util.getString(R.string.common_material_owner_error));
                        return;
                    }
                }
                // Stock is checked for every pick, including the one that becomes the single
                // material.
                checkPmStock(chooses);
                mSingleFixPackMaterialBean = chooses.remove(0);
                pmChoose.setText(mSingleFixPackMaterialBean.getName());
            } else {//点了取消
                mSingleFixPackMaterialBean = null;
                pmChoose.setText("");
            }
            mFixPmChooseList.clear();
            if (chooses.size() > 0) {
                mFixPmChooseList.addAll(chooses);
            }
            mFixPackageMaterialChooseAdapter.notifyDataSetChanged();
            // The chain moves on only when a material remains; a cancel leaves the steps where
            // they were.
            if (mSingleFixPackMaterialBean != null) {
                onPmDataSetChange();
                checkRecordWeight();
            }
        });
    }

    /**
     * Asks for a stock check on each fixed material with a count of 1.0, filling in a missing unit
     * name from the base unit the same way as on submit.
     */
    private void checkPmStock(final List<FixPackMaterialBean> pmList) {
        List<CheckPmStockBean> list = new ArrayList<>();
        for (FixPackMaterialBean fixPackMaterialBean : pmList) {
            List<FixPackMaterialBean.GoodsUnitsBean> units = fixPackMaterialBean.getUnitList();
            String unitName = fixPackMaterialBean.getUnitName();
            if (unitName == null) {
                unitName = "";
                if (units != null && units.size() > 0) {
                    for (FixPackMaterialBean.GoodsUnitsBean u : units) {
                        if (u.getPBaseUnit() == 1) {
                            unitName = u.getUnitName();
                            break;
                        }
                    }
                }
                fixPackMaterialBean.setUnitName(unitName);
            }
            list.add(new CheckPmStockBean(fixPackMaterialBean.getSkuId(), 1.0,
                    fixPackMaterialBean.getSkuProperitesName(),
                    fixPackMaterialBean.getGoodsNo(), fixPackMaterialBean.getGoodsName(), unitName,
                    fixPackMaterialBean.getSkuBarcode(), fixPackMaterialBean.getGoodsId(), fixPackMaterialBean.getPackageGood()));
        }
        reallyCheckPmStock(list);
    }

    /**
     * Stock check for one scanned material, using its current count.
     */
    private void checkPmStock(final QueryPackMaterialBean pm) {
        reallyCheckPmStock(CollectionUtil.toArrayList(new CheckPmStockBean(pm.getSkuId(), pm.getSkuCount(),
                pm.getSkuName(), pm.getGoodsNo(), pm.getGoodsName(), pm.getUnitName(), pm.getSkuBarcode(),
                pm.getGoodsId(), pm.getIsPackageInfo())));
    }

    /**
     * The check covers every order of the current lookup, so mSelectOrderBean must be set; both
     * callers run only after a lookup.
     */
    private void reallyCheckPmStock(final List<CheckPmStockBean> pmList) {
        List<PackageOrderDetailsBean> orderDetails = mSelectOrderBean.getResultList();
        List<String> orderCodes = new ArrayList<>();
        for (PackageOrderDetailsBean bean : orderDetails) {
            orderCodes.add(bean.getOrderId());
        }
        CheckPackMaterialStockHelper.checkPmStock(this, pmList, orderCodes);
    }

    /**
     * Users for the packer and picker roles, fetched on the first popup and reused afterwards.
     */
    private final List<RoleDetailBean> packerList = new ArrayList<>();
    private final List<RoleDetailBean> pickerList = new ArrayList<>();

    /**
     * 弹出面板 选择角色
     *
     * @param v       选择后文字修改的textview
     * @param isTaker 是否是打包，否则是配货
     */
    private void showPopupChooseRole(final TextView v, final List<RoleDetailBean> roleBeans, final boolean isTaker) {
        // Picking a packer resumes the chain at the packer step; picking a picker goes straight to
        // the auto-commit check, which a picker may unblock.
        DialogUtil.popupNew(roleBeans, v, index -> {
            v.setText(roleBeans.get(index).getRealName());
            if (isTaker) {
                mPacker = roleBeans.get(index);
                checkRecordPacker();
            } else {
                mPicker = roleBeans.get(index);
                judgeReadyAutoCommit();
            }
        });
    }

    /**
     * 获取用户角色信息
     *
     * @param role    role
     * @param v       选择后文字修改的textview
     * @param isTaker 是否是打包，否则是配货
     */
    private void getRoles(final String role, final TextView v, final boolean isTaker) {
        // Finds the first position whose name contains the role word, loads its users into the
        // matching cache and opens the popup; a missing position shows a no-role message.
        CommonPresenter.getPositionList(PackageRegisterActivity.this, new CallBack<List<PositionRoleBean>>() {
            @Override
            public void onSuccess(List<PositionRoleBean> bean) {
                String positionId = null;
                for (PositionRoleBean b : bean) {
                    if (b.getPositionName() != null && b.getPositionName().contains(role)) {
                        positionId = b.getPositionId();
                        break;
                    }
                }
                if (TextUtils.isEmpty(positionId)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.dis_no_packer_role));
                } else {
                    CommonPresenter.getUserIdAndRealNameByPositionIds(PackageRegisterActivity.this, positionId, new CallBack<List<RoleDetailBean>>() {
                        @Override
                        public void onSuccess(List<RoleDetailBean> roleDetailBeans) {
                            if (isTaker) {
                                packerList.clear();
                                packerList.addAll(roleDetailBeans);
                            } else {
                                pickerList.clear();
                                pickerList.addAll(roleDetailBeans);
                            }
                            showPopupChooseRole(v, roleDetailBeans, isTaker);
                        }
                    });
                }
            }
        });
    }

    /**
     * Receives scale events. A disconnect opens the device search and clears the connection. A
     * weight message is used only while weightFlag is set and is then cleared, so each order takes
     * one reading.
     */
    private class MyBroadcast extends BroadcastReceiver {

        private static final String OPERATOR_PLUS = "+";
        private static final String UNIT_KG = "kg";
        private static final String CHAR_SPACE = "\\s";

        @Override
        public void onReceive(Context context, Intent intent) {
            showProgress(false);
            if ("bluetooth_disconnect".equals(intent.getAction())) {
                PrintUtil.toastMakeText(getString(R.string.dis_bluetooth_connection_failed));
                ARouter.getInstance().build("/goods/search_device").navigation(getActivity());
                BluetoothUtil.getInstance().clear();
            } else {
                // The progress hidden at the top of onReceive was shown when the scale connection
                // started.
                if (weightFlag) {
                    weightFlag = false;

                    String data = intent.getStringExtra("bluetooth_msg");
                    if (TextUtils.isEmpty(data)) {
                        PrintUtil.toastMakeText(getString(R.string.dis_no_data_received));
                    } else {
                        // A "kg" suffix is cut at its last occurrence and a "+" is removed, then
                        // the kg number is turned into grams. Example: "10.8+" gives "10.8", which
                        // gives 10800 g; zero or negative readings are refused.
                        if (Util.isNumeric(data)) {
                            //0.2kg  00.2kg  001.8kg  002.1kg
                            if (data.replace(CHAR_SPACE, "").contains(UNIT_KG)) {
                                data = data.substring(0, data.lastIndexOf(UNIT_KG));
                            }
                            //10.8+
                            if (data.contains(OPERATOR_PLUS)) {
                                data = data.replace(OPERATOR_PLUS, "").trim();
                            }
                            double mTempWeightRecord = NumberUtil.parseFloat(data) * 1000;//kg转换为g
                            if (TextUtils.isEmpty(data) || mTempWeightRecord <= 0) {
                                PrintUtil.toastMakeText(getString(R.string.dis_weighing_indication));
                            } else {
                                // The gram reading is shown in the configured unit, which fires
                                // the weight watcher, and the chain moves on to volume.
                                mBinding.packageWeight.setText(WeightUnitUtil.gramWeightShowStr(mTempWeightRecord, mConfigBean.getWeightUnitType()));
                                checkRecordVolume();
                            }
                        } else {
                            PrintUtil.toastMakeText(String.format(Util.getString(R.string.common_blooth_data_error), data));
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered once in init and unregistered in onDestroy.
     */
    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        myBroadcast = new MyBroadcast();
        filter.addAction("bluetooth_disconnect");
        filter.addAction("bluetooth_weight");
        registerReceiver(myBroadcast, filter);
    }

    /**
     * 判断手机蓝牙是否可用，连接蓝牙秤
     */
    private void getBlueBalanceWeight() {
        // Without a saved scale address it opens the device search. Without an adapter it only
        // shows a toast. With Bluetooth off it asks to enable it, and onActivityResult then opens
        // the device search. Otherwise it connects and shows progress until a broadcast arrives.
        String bluetoothAddress = DFCacheHelper.getBlueAddr();
        if (!TextUtils.isEmpty(bluetoothAddress)) {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter == null) {
                PrintUtil.toastMakeText(getString(R.string.common_bluetooth_is_not_available));
                return;
            }
            if (!defaultAdapter.isEnabled()) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_OPEN_BT);
                PrintUtil.toastMakeText(getString(R.string.dis_turn_on_bluetooth));
            } else {
                BluetoothUtil.getInstance().connect();
                showProgress(true);
            }
        } else {
            ARouter.getInstance().build("/goods/search_device").navigation(getActivity(), 1);
        }
    }

    /**
     * Saves the packer (or the current user when none was chosen) together with the current user
     * id, so init restores the packer only for that same user.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPacker != null) {
            mConfigBean.setPackerName(mPacker.getRealName());
            mConfigBean.setPackerId(mPacker.getUserId());
        } else {
            mConfigBean.setPackerName(DFCacheHelper.getRealName());
            mConfigBean.setPackerId(DFCacheHelper.getUserId());
        }
        mConfigBean.setUserId(DFCacheHelper.getUserId());
        PackageRegisterCache.putBean(mConfigBean);
    }

    /**
     * Unregisters the receiver, releases the scale connection, resets the packed-order counter
     * when configured to, and clears the camera overlay text.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcast);
        BluetoothUtil.getInstance().clear();
        if (mConfigBean.isAutoCleatOrderNums()) {
            mConfigBean.setPackageOrderNumbers(0);
            PackageRegisterCache.putBean(mConfigBean);
        }
        setCameraOsd("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Bluetooth enable request is handled; a granted request opens the device search.
        if (requestCode == REQUEST_CODE_OPEN_BT) {
            if (resultCode == RESULT_OK) {
                ARouter.getInstance().build("/goods/search_device").navigation(getActivity());
            }
        }
    }

    /**
     * Creates a new presenter on each call and stores it in mPresenter.
     */
    @Override
    public PackageRegisterPresenter getPresenter() {
        return mPresenter = new PackageRegisterPresenter();
    }


    /**
     * Guards one dimension field: a value that is not above 0, above 9999, or has more than 2
     * decimals is replaced by the text before the edit. Example: "12.34" plus "5" goes back to
     * "12.34"; writing it back re-enters the watcher with valid text.
     */
    private static class GetVolSizeWatcher extends TextWatcherImpl {

        private final EditText mEditText;
        private String beforeText;

        private GetVolSizeWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The text before each edit is saved here so onTextChanged can restore it.
            beforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                String length = s.toString();
                double d = NumberUtil.parseDouble(length, -1);
                if (d <= 0 || d > 9999) {
                    Util.playFail();
                    DFToast.toast(R.string.dis_pack_reg_get_volume_tip);
                    mEditText.setText(beforeText);
                } else {
                    if (length.contains(".")) {
                        String[] lengths = length.split("\\.");
                        if (lengths.length > 1 && lengths[1].length() > 2) {
                            Util.playFail();
                            DFToast.toast(R.string.dis_pack_reg_get_volume_digits_tip);
                            mEditText.setText(beforeText);
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Keeps the cursor at the end after every change, including the restored text; a
                // selection failure is ignored.
                mEditText.setSelection(s.length());
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * 设置海康录像机的OSD文字
     */
    private void setCameraOsd(String orderCode) {
        // Sets the on-screen text of the camera only when the camera function is on, the camera
        // type is "海康录像机", and the video position and aisle are set. The saved position JSON must
        // parse and have a channel and a name; the order code is then sent to the external camera
        // app through the helper on the next line.
        if (mConfigBean.isOpenCameraFunction() && "海康录像机".equals(mConfigBean.getCameraType()) &&
                !TextUtils.isEmpty(mConfigBean.getVideoPosition()) && !TextUtils.isEmpty(mConfigBean.getAisle())) {
            CameraPositionBean cameraPositionBean = GsonUtil.gsonToBean(mConfigBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
            if (cameraPositionBean != null &&
                    !TextUtils.isEmpty(cameraPositionBean.getChannelName()) &&
                    !TextUtils.isEmpty(cameraPositionBean.getName())) {
                cameraPositionBean.setOsdStr(orderCode);
                ToHikAppUtil.toHik(PackageRegisterActivity.this, "SET_OSD",
                        GsonUtil.gsonString(cameraPositionBean), getLocalClassName(), 1);
            }
        }
    }
}
