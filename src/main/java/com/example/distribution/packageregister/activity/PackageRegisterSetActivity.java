/*
 * Backs the packing-registration settings screen: it loads a PackageRegisterConfigBean from the
 * presenter, binds it to the layout and lets each dropdown write its chosen value and display name
 * back into that bean. Camera options depend on the selected camera type, either a position picked
 * from a server camera list or, for the video-recorder type, a recorder plus a channel obtained by
 * launching an external app through ToHikAppUtil. Results of that app come back through
 * onActivityResult under request codes 1 (login, yields channel list) and 99 (preview, yields
 * chosen channel). The bean is persisted on pause, and leaving the screen is blocked until the
 * camera and scan-type selections are valid.
 */
package com.example.distribution.packageregister.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityPackageRegisterSetBinding;
import com.example.distribution.packageregister.bean.PackageRegisterConfigBean;
import com.example.distribution.packageregister.presenter.PackageRegisterSetPresenter;
import com.example.distribution.packageregister.util.PackageRegisterUtil;
import com.example.distribution.util.PostageTypeUtil;
import com.example.distribution.util.scantype.CanScanTypesUtil;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.ChannelBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.VolumeTypeUtil;
import df.jky.pda.common.util.WeightTypeUtil;
import df.jky.pda.common.util.WeightUnitUtil;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.upgrade.UpgradeManager;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

public class PackageRegisterSetActivity
        extends BaseDataBindingActivity<DisActivityPackageRegisterSetBinding>
        implements View.OnClickListener {

    /**
     * Kept as one final instance so the list handed to the scan-type view in init stays the same
     * object that saveConfig later reads the checked flags from.
     */
    private final List<GroupingConditionBean> mCanScanTypes = new ArrayList<>();

    private PackageRegisterSetPresenter mPresenter;
    private PackageRegisterConfigBean mRegisterBean;
    /**
     * Unfiltered camera list cached from the first successful getCameraInfo call; each
     * type-specific list is filtered from it on demand.
     */
    private List<CameraPositionBean> mCameraPositions;
    /**
     * Channels of the selected recorder, filled by the LOGIN result (request code 1) and cleared
     * when a different recorder is picked.
     */
    private List<ChannelBean> channelBeans;
    private Dialog tipDialog;
    private HeadPopupWindow cameraTypePopWindow;
    /**
     * Private copy of the chosen recorder entry; its name and channel fields are rewritten before
     * it is serialized, so it must not be the cached list element.
     */
    private CameraPositionBean cameraVideoPositionBean;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_package_register_set;
    }

    @Override
    public void init() {
        // init reads the config through mPresenter, which is only assigned inside getPresenter, so
        // that method has to have run before this point.
        setTitleText(getString(R.string.dis_packing_registration_set));
        isLocalSettingActivity = true;
        mRegisterBean = mPresenter.getConfig();

        //分配货主类型
        MenuBean aoType = PackageRegisterUtil.getInstance().getAoType(mRegisterBean.getAssignOwnerType());
        mRegisterBean.setAssignOwnerType(aoType.getValue());
        mRegisterBean.setAssignOwnerTypeName(aoType.getName());
        //打包耗材类型
        MenuBean pmType = PackageRegisterUtil.getInstance().getPmType(mRegisterBean.getPackMaterialType());
        mRegisterBean.setPackMaterialType(pmType.getValue());
        mRegisterBean.setPackMaterialTypeName(pmType.getName());
        //获取包裹须知的重量
        MenuBean weightType = WeightTypeUtil.getInstance().getWeightType(mRegisterBean.getGetWeightType());
        mRegisterBean.setGetWeightType(weightType.getValue());
        mRegisterBean.setGetWeightTypeName(weightType.getName());
        //运费的录入方式
        MenuBean postfeeType = PostageTypeUtil.getInstance().getPostfeeType(mRegisterBean.getRecordPostFeeType());
        mRegisterBean.setRecordPostFeeType(postfeeType.getValue());
        mRegisterBean.setRecordPostFeeTypeName(postfeeType.getName());
        //重量单位类型
        MenuBean unitType = WeightUnitUtil.getUnitType(mRegisterBean.getWeightUnitType());
        mRegisterBean.setWeightUnitType(unitType.getValue());
        mRegisterBean.setWeightUnitTypeName(unitType.getName());
        //体积单位的记录方式
        MenuBean volumeType = VolumeTypeUtil.getInstance().getVolumeType(mRegisterBean.getRegisteredvolumeType());
        mRegisterBean.setRegisteredvolumeType(volumeType.getValue());
        mRegisterBean.setRegisteredVolumeTypeName(volumeType.getName());
        //计算体积的值
        MenuBean calVolumeType = VolumeTypeUtil.getInstance().getCalVolumeType(mRegisterBean.getCalVolumeType());
        mRegisterBean.setCalVolumeType(calVolumeType.getValue());
        mRegisterBean.setCalVolumeTypeName(calVolumeType.getName());
        //获取包裹的尺寸
        MenuBean getVolumeSizeType = VolumeTypeUtil.getInstance().getGetVolumeSizeType(mRegisterBean.getGetVolumeSizeType());
        mRegisterBean.setGetVolumeSizeType(getVolumeSizeType.getValue());
        mRegisterBean.setGetVolumeSizeTypeName(getVolumeSizeType.getName());

        // The bean is bound only after every name field is filled, so the first render already
        // shows the normalized labels.
        mBinding.setBean(mRegisterBean);
        mBinding.setActivity(this);

        // Clear then refill keeps the same list object while rebuilding it from the bean's current
        // scan-type flags.
        mCanScanTypes.clear();
        mCanScanTypes.addAll(CanScanTypesUtil.buildCanScanTypeList(this, mRegisterBean, true));
        mBinding.canScanTypes.setList(mCanScanTypes);
        if (mRegisterBean.isOpenCameraFunction()) {
            mBinding.cameraTypeLayout.setVisibility(View.VISIBLE);
            mBinding.btnVideoFunction.setToggleOn();
            // Restores the type-specific camera rows for a config that was saved with the camera
            // function on.
            setCameraViewByCameraType(mRegisterBean.getCameraType());
        }
        // Turning the switch off hides every camera row, including the recorder and preview rows,
        // but leaves the stored positions in the bean untouched.
        mBinding.btnVideoFunction.setOnToggleChanged(isOn -> {
            mBinding.cameraTypeLayout.setVisibility(isOn ? View.VISIBLE : View.GONE);
            if (isOn) {
                setCameraViewByCameraType(mRegisterBean.getCameraType());
            } else {
                mBinding.cameraPositionLayout.setVisibility(View.GONE);
                mBinding.layoutCameraVideoPosition.setVisibility(View.GONE);
                mBinding.layoutCameraAisle.setVisibility(View.GONE);
                mBinding.tvPreview.setVisibility(View.GONE);
            }
            mRegisterBean.setOpenCameraFunction(isOn);
        });

        getBack().setOnClickListener(this);
        setSwipeBackEnable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 保存数据
        saveConfig();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        saveConfig();
    }

    /**
     * Copies the checked state of the scan-type list into the bean first, because the popups
     * update the bean directly but the scan-type toggles only change mCanScanTypes.
     */
    private void saveConfig() {
        CanScanTypesUtil.refreshConfig(mCanScanTypes, mRegisterBean);
        mPresenter.saveConfig(mRegisterBean);
    }

    @Override
    public PackageRegisterSetPresenter getPresenter() {
        // Creates a new presenter on every call and stores it, so mPresenter always refers to the
        // most recently returned instance.
        return mPresenter = new PackageRegisterSetPresenter();
    }

    @Override
    public void onClick(View view) {
        // Each dropdown branch below shows the option list anchored on the clicked row and, on
        // selection, stores both the code and the display name of the chosen MenuBean in the bean.
        if (view == mBinding.getWeightType) {
            final List<MenuBean> weightTypes = WeightTypeUtil.getInstance().getWeightTypes();
            DialogUtil.popupNew(weightTypes, mBinding.getWeightType, position -> {
                mRegisterBean.setGetWeightType(weightTypes.get(position).getValue());
                mRegisterBean.setGetWeightTypeName(weightTypes.get(position).getName());
            });
        } else if (view == mBinding.recordPostFeeType) {
            final List<MenuBean> postfeeTypes = PostageTypeUtil.getInstance().getPostfeeTypes();
            DialogUtil.popupNew(postfeeTypes, mBinding.recordPostFeeType, position -> {
                mRegisterBean.setRecordPostFeeType(postfeeTypes.get(position).getValue());
                mRegisterBean.setRecordPostFeeTypeName(postfeeTypes.get(position).getName());
            });
        } else if (view == mBinding.getPackMaterialType) {
            final List<MenuBean> pmTypes = PackageRegisterUtil.getInstance().getPmTypes();
            DialogUtil.popupNew(pmTypes, mBinding.getPackMaterialType, position -> {
                mRegisterBean.setPackMaterialType(pmTypes.get(position).getValue());
                mRegisterBean.setPackMaterialTypeName(pmTypes.get(position).getName());
            });
        } else if (view == mBinding.assignOwnerType) {
            final List<MenuBean> aoTypes = PackageRegisterUtil.getInstance().getAoTypes();
            DialogUtil.popupNew(aoTypes, mBinding.assignOwnerType, position -> {
                mRegisterBean.setAssignOwnerType(aoTypes.get(position).getValue());
                mRegisterBean.setAssignOwnerTypeName(aoTypes.get(position).getName());
            });
        } else if (view == mBinding.weightUnitType) {
            final List<MenuBean> unitTypes = WeightUnitUtil.getUnitTypes();
            DialogUtil.popupNew(unitTypes, mBinding.weightUnitType, position -> {
                mRegisterBean.setWeightUnitType(unitTypes.get(position).getValue());
                mRegisterBean.setWeightUnitTypeName(unitTypes.get(position).getName());
            });
        } else if (view == mBinding.calVolumeType) {
            List<MenuBean> calVolTypes = VolumeTypeUtil.getInstance().getCalVolTypes();
            DialogUtil.popupNew(calVolTypes, view, position -> {
                mRegisterBean.setCalVolumeType(calVolTypes.get(position).getValue());
                mRegisterBean.setCalVolumeTypeName(calVolTypes.get(position).getName());
            });
        } else if (view == mBinding.registeredvolume) {
            List<MenuBean> volumeTypes = VolumeTypeUtil.getInstance().getVolumeTypes();
            DialogUtil.popupNew(volumeTypes, mBinding.registeredvolume, position -> {
                mRegisterBean.setRegisteredvolumeType(volumeTypes.get(position).getValue());
                mRegisterBean.setRegisteredVolumeTypeName(volumeTypes.get(position).getName());
            });
        } else if (view == mBinding.getVolSizeType) {
            List<MenuBean> getVolSizeTypes = VolumeTypeUtil.getInstance().getGetVolSizeTypes();
            DialogUtil.popupNew(getVolSizeTypes, view, position -> {
                mRegisterBean.setGetVolumeSizeType(getVolSizeTypes.get(position).getValue());
                mRegisterBean.setGetVolumeSizeTypeName(getVolSizeTypes.get(position).getName());
            });
        } else if (view == getBack()) {
            if (mRegisterBean.isOpenCameraFunction()) {
                // Non-recorder types need a position shown in the text field, while the recorder
                // type needs both a recorder position and a channel stored in the bean.
                if (!mRegisterBean.getCameraType().equals("海康录像机")) {
                    if (TextUtils.isEmpty(mBinding.cameraPosition.getText().toString())) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_camera_position_empty_promote));
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(mRegisterBean.getVideoPosition()) || TextUtils.isEmpty(mRegisterBean.getAisle())) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_camera_position_empty_promote));
                        return;
                    }
                }
            }
            // At least one scan type must be checked; for example, if all entries in mCanScanTypes
            // are unchecked, check stays false and the screen stays open with a tip.
            boolean check = false;
            for (GroupingConditionBean canScanType : mCanScanTypes) {
                if (canScanType.isCheck()) {
                    check = true;
                }
            }
            if (!check) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_check_choose_scan_type_tip);
                return;
            }

            finish();
        } else if (view == mBinding.cameraTypeLayout) {
            showCameraTypePopWindow();
        } else if (view == mBinding.cameraPosition) {
            // The camera list is fetched lazily; the first tap loads it and getCameraInfo opens
            // the popup itself once the response arrives.
            if (mCameraPositions == null || mCameraPositions.size() <= 0) {
                getCameraInfo(mRegisterBean.getCameraType());
            } else {
                // Filtering by the current camera type means switching type reuses the cached list
                // instead of fetching it again.
                List<CameraPositionBean> cameraList = CameraUtil.cameraFilter(mCameraPositions, mRegisterBean.getCameraType());
                if (CollectionUtil.isEmpty(cameraList)) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_no_camera_promote));
                    Util.playFail();
                    return;
                }
                showCameraPositionPopWindow(cameraList);
            }
        } else if (view == mBinding.layoutCameraVideoPosition) {
            if (mCameraPositions == null || mCameraPositions.size() <= 0) {
                getCameraInfo(mRegisterBean.getCameraType());
            } else {
                List<CameraPositionBean> cameraList = CameraUtil.cameraFilter(mCameraPositions, mRegisterBean.getCameraType());
                if (CollectionUtil.isEmpty(cameraList)) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_no_camera_promote));
                    Util.playFail();
                    return;
                }
                // The recorder popup is only offered when the companion app is installed, because
                // choosing an entry immediately launches that app to log in.
                if (!checkHaiKangInstalled()) {
                    return;
                }
                showCameraVideoPositionPopWindow(cameraList);
            }
        } else if (view == mBinding.layoutCameraAisle) {
            // Channels only exist after a recorder has been chosen and the LOGIN result has
            // returned them in onActivityResult.
            if (cameraVideoPositionBean == null) {
                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_need_scan_first_video_camera));
                return;
            }
            if (!CollectionUtil.isEmpty(channelBeans)) {
                showChannelPopWindow(channelBeans);
            } else {
                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_camera_aisle_not_empty));
            }
        } else if (view == mBinding.tvPreview) {
            // Preview needs both a channel on screen and the recorder copy, since the serialized
            // copy carries the channel name to the external app; its result returns under request
            // code 99.
            if (TextUtils.isEmpty(mBinding.tvCameraAisle.getText().toString()) || cameraVideoPositionBean == null) {
                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_camera_aisle_not_empty));
                return;
            }
            ToHikAppUtil.toHik(this, "PREVIEW", GsonUtil.gsonString(cameraVideoPositionBean), getLocalClassName(), 99);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and redirected to the back arrow so the same validation runs
        // and the system cannot finish the activity on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBack().performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes the camera type as a parameter and filters the fresh list with it, so the popup chosen
     * on success matches the type at the moment of the tap.
     */
    private void getCameraInfo(String camera) {
        showProgress(true);
        CommonModel.getCameraInfo(new DFHttpCallBack<DFResponse<List<CameraPositionBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CameraPositionBean>> response) {
                if (response.getCode() == 200) {
                    // The whole response list is cached, even when the filter for this type turns
                    // out empty, so later taps skip the network call.
                    mCameraPositions = response.getResult().getData();
                    List<CameraPositionBean> cameraList = CameraUtil.cameraFilter(mCameraPositions, camera);
                    if (!CollectionUtil.isEmpty(cameraList)) {
                        if (camera.equals("海康录像机")) {
                            if (!checkHaiKangInstalled()) {
                                return;
                            }
                            showCameraVideoPositionPopWindow(cameraList);
                        } else {
                            showCameraPositionPopWindow(cameraList);
                        }
                    } else {
                        // With no camera of this type, a previously stored position for that type
                        // is cleared so the saved config does not point at a camera the server no
                        // longer lists.
                        if (camera.equals("网络摄像机") && !TextUtils.isEmpty(mRegisterBean.getCameraPosition())) {
                            mBinding.cameraPosition.setText("");
                            mRegisterBean.setCameraPosition("");
                        } else if ((camera.equals("摄像机")) && !TextUtils.isEmpty(mRegisterBean.getToCameraPosition())) {
                            mBinding.cameraPosition.setText("");
                            mRegisterBean.setToCameraPosition("");
                        } else if ((camera.equals("海康录像机")) && !TextUtils.isEmpty(mRegisterBean.getVideoPosition())) {
                            mBinding.tvCameraVideoPosition.setText("");
                            mRegisterBean.setVideoPosition("");
                        }
                        PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.common_no_camera_promote), response.getResult().getContextId()));
                        Util.playFail();
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                // Runs after success or error, so the progress indicator started at the top of the
                // method is always hidden.
                showProgress(false);
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (errMsg != null) {
                    PrintUtil.toastMakeText(errMsg);
                }
                Util.playFail();
            }
        });
    }

    private void showCameraPositionPopWindow(List<CameraPositionBean> cameraList) {
        // The chosen name is stored in a field that depends on the type: the network-camera type
        // writes cameraPosition, every other type writes toCameraPosition, matching how
        // setCameraViewByCameraType reads them back.
        DialogUtil.popupNew(cameraList, mBinding.cameraPosition, DimenUtil.dp2px(mBinding.cameraPosition.getContext(), 140), position -> {
            CameraPositionBean cameraPositionBean = cameraList.get(position);
            mBinding.cameraPosition.setText(cameraPositionBean.getName());
            if (mRegisterBean.getCameraType().equals("网络摄像机")) {
                mRegisterBean.setCameraPosition(cameraPositionBean.getName());
            } else {
                mRegisterBean.setToCameraPosition(cameraPositionBean.getName());
            }
        });
    }

    private void showCameraVideoPositionPopWindow(List<CameraPositionBean> cameraList) {
        DialogUtil.popupNew(cameraList, mBinding.tvCameraVideoPosition, DimenUtil.dp2px(mBinding.cameraPosition.getContext(), 140), position -> {
            // A Gson round trip yields a separate object, so the setName and setChannelName calls
            // below do not change the cached mCameraPositions entry.
            cameraVideoPositionBean = GsonUtil.gsonToBean(GsonUtil.gsonString(cameraList.get(position)), CameraPositionBean.class);
            // When the chosen recorder differs from what is shown, the earlier channel, its id and
            // the channel list are dropped, because they belonged to the previous recorder.
            if (!cameraVideoPositionBean.getCameraStands().equals(mBinding.tvCameraVideoPosition.getText().toString())) {
                mBinding.tvCameraAisle.setText("");
                mBinding.tvPreview.setVisibility(View.GONE);
                mRegisterBean.setAisle("");
                mRegisterBean.setAisleId("");
                channelBeans = null;
            }
            mBinding.tvCameraVideoPosition.setText(cameraVideoPositionBean.getName());
            // The copy's name is replaced with its device account after the display text is set,
            // so the screen shows the readable name while the serialized copy sent to the app
            // carries the account.
            cameraVideoPositionBean.setName(cameraVideoPositionBean.getDeviceAccount());
            mRegisterBean.setVideoPosition(cameraVideoPositionBean.getCameraStands());
            mRegisterBean.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
            // The progress shown here is hidden in onActivityResult when the LOGIN call returns
            // under request code 1.
            showProgress(true);
            ToHikAppUtil.toHik(this, "LOGIN", GsonUtil.gsonString(cameraVideoPositionBean), getLocalClassName(), 1);
        });
    }

    public void showCameraTypePopWindow() {
        final List<String> cameraTypeList = CameraUtil.getCameraTypeList();
        // The popup is built once and reused, but the item listener is set again on every call.
        if (cameraTypePopWindow == null) {
            cameraTypePopWindow = new HeadPopupWindow(cameraTypeList);
            cameraTypePopWindow.initPope();
        }
        cameraTypePopWindow.setOnItemClicklistener(position -> {
            mBinding.cameraType.setText(cameraTypeList.get(position));
            // The bean's type is set before setCameraViewByCameraType runs, because that method
            // reads the type from the bean in its non-recorder branch to pick which position field
            // to display.
            mRegisterBean.setCameraType(cameraTypeList.get(position));
            setCameraViewByCameraType(cameraTypeList.get(position));
        });
        cameraTypePopWindow.show(mBinding.cameraType);
    }

    /**
     * Choosing a channel stores its name and id in the bean, records the name in the recorder copy
     * and reserializes that copy, so a later restore includes the channel.
     */
    private void showChannelPopWindow(List<ChannelBean> channelBeans) {
        DialogUtil.popupNew(channelBeans, mBinding.tvCameraAisle, DimenUtil.dp2px(mBinding.cameraPosition.getContext(), 140), position -> {
            ChannelBean channelBean = channelBeans.get(position);
            mBinding.tvCameraAisle.setText(channelBean.getName());
            mRegisterBean.setAisle(channelBean.getName());
            mRegisterBean.setAisleId(channelBean.getId());
            cameraVideoPositionBean.setChannelName(channelBean.getName());
            mRegisterBean.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
            mBinding.tvPreview.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 answers the LOGIN launch; its payload is the channel list for the
        // selected recorder, and an empty payload leaves any previous list in place.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String jsonStr = data.getStringExtra("DATA_BEAN");
                if (!TextUtils.isEmpty(jsonStr)) {
                    channelBeans = GsonUtil.jsonToList(jsonStr, ChannelBean.class);
                }
            }
        } else if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                String jsonStr = data.getStringExtra("DATA_BEAN");
                if (!TextUtils.isEmpty(jsonStr)) {
                    ChannelBean channelBean = GsonUtil.fromJson(jsonStr, ChannelBean.class);
                    if (channelBean != null && !TextUtils.isEmpty(channelBean.getName())) {
                        mBinding.tvCameraAisle.setText(channelBean.getName());
                        mRegisterBean.setAisle(channelBean.getName());
                        mRegisterBean.setAisleId(channelBean.getId());
                        cameraVideoPositionBean.setChannelName(channelBean.getName());
                        mRegisterBean.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
                    }
                }
            }
        }
        // Hidden for every request code and result, which ends the progress started before the
        // LOGIN launch even when the user cancels.
        showProgress(false);
    }

    /**
     * Switches the camera rows between the recorder layout and the single position field; for
     * other types it also fills the field from the position stored for that type.
     */
    private void setCameraViewByCameraType(String cameraType) {
        if (cameraType.equals("海康录像机")) {
            mBinding.cameraPositionLayout.setVisibility(View.GONE);
            mBinding.layoutCameraVideoPosition.setVisibility(View.VISIBLE);
            mBinding.layoutCameraAisle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mRegisterBean.getAisle())) {
                mBinding.tvPreview.setVisibility(View.VISIBLE);
            }
            // On the first switch to the recorder type, the recorder saved as JSON is restored and
            // logged in again, so channelBeans gets refilled without the user picking the recorder
            // once more.
            if (cameraVideoPositionBean == null && !TextUtils.isEmpty(mRegisterBean.getCameraVideoPositionBeanJsonStr())) {
                cameraVideoPositionBean = GsonUtil.gsonToBean(mRegisterBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                ToHikAppUtil.toHik(this, "LOGIN", GsonUtil.gsonString(cameraVideoPositionBean), getLocalClassName(), 1);
            }
        } else {
            mBinding.cameraPositionLayout.setVisibility(View.VISIBLE);
            mBinding.layoutCameraVideoPosition.setVisibility(View.GONE);
            mBinding.layoutCameraAisle.setVisibility(View.GONE);
            mBinding.tvPreview.setVisibility(View.GONE);
            // Reads the type from the bean rather than the parameter; callers set the bean's type
            // first, so both hold the same value.
            if (mRegisterBean.getCameraType().equals("网络摄像机")) {
                mBinding.cameraPosition.setText(mRegisterBean.getCameraPosition());
            } else {
                mBinding.cameraPosition.setText(mRegisterBean.getToCameraPosition());
            }
        }
    }

    /**
     * Returns false when the companion app is missing, which makes every caller stop before
     * launching it.
     */
    private boolean checkHaiKangInstalled() {
        boolean isInstalled = DeviceUtil.checkAppInstalled(this, "com.camera.netsdk.jky");
        if (!isInstalled) {
            // The prompt dialog is created once and then only shown again on later calls;
            // confirming it starts the download through UpgradeManager.
            if (tipDialog == null) {
                tipDialog = DialogUtil.confirm(this, Util.getString(df.jky.pda.common.R.string.common_haikang_installation_hint), v -> UpgradeManager.getInstance().loadHkApk(this));
                if (tipDialog != null)
                    tipDialog.setCancelable(false);
            } else {
                tipDialog.show();
            }
            return false;
        }
        return true;
    }
}
