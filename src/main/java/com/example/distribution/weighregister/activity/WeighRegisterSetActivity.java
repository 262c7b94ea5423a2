/*
 * Lets the operator edit and keep the weigh-registration settings: weight, postage, unit, volume
 * and packing-material types, the scannable-type checklist and the camera options. init loads one
 * settings bean from the presenter and resolves each stored code through its util. It binds the
 * bean to the layout and builds the scan-type list from it. Every popup then writes straight into
 * that shared bean, and saveConfig folds the checklist back in and persists it on each pause. For
 * the camera type that shows the video-position and aisle rows, selections launch an external app
 * through ToHikAppUtil, and the results come back in onActivityResult.
 */
package com.example.distribution.weighregister.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityWeighRegisterSetBinding;
import com.example.distribution.packageregister.util.PackageRegisterUtil;
import com.example.distribution.util.PostageTypeUtil;
import com.example.distribution.util.scantype.CanScanTypesUtil;
import com.example.distribution.weighregister.bean.WeighRegisterSetBean;
import com.example.distribution.weighregister.presenter.WeighRegisterSetPresenter;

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

/**
 * 称重登记设置
 */
public class WeighRegisterSetActivity extends BaseDataBindingActivity<DisActivityWeighRegisterSetBinding> implements View.OnClickListener {
    /**
     * Request code for the PREVIEW launch; its result can set the aisle in onActivityResult. The
     * LOGIN launches use the literal 1 instead, so the two results are told apart by code.
     */
    private static final int REQUEST_CODE_TO_HIK = 99;
    /**
     * Assigned in getPresenter; init and saveConfig dereference it, so they rely on getPresenter
     * having run first.
     */
    private WeighRegisterSetPresenter mPresenter;
    /**
     * Checkable scan types built from the bean in init. The checklist view edits the check flags,
     * saveConfig copies them back into the bean, and the back handler requires at least one to be
     * checked.
     */
    private final List<GroupingConditionBean> mCanScanTypes = new ArrayList<>();
    /**
     * The one settings object shared by the binding, every picker callback, the camera logic and
     * saveConfig; it is changed in place rather than replaced.
     */
    private WeighRegisterSetBean mRegisterBean;
    /**
     * Built on first use and reused afterwards; its item listener is replaced on every show.
     */
    private HeadPopupWindow cameraTypePopWindow;
    /**
     * Unfiltered camera list cached by the first successful getCameraInfo. Nothing here clears it,
     * so later taps filter this cache locally instead of fetching again.
     */
    private List<CameraPositionBean> mCameraPositions;
    /**
     * Separate Gson copy of the chosen video position. Its name is overwritten with the device
     * account and its channel name is set when an aisle is picked. Null until a position is picked
     * or restored from JSON in setCameraViewByCameraType.
     */
    private CameraPositionBean cameraVideoPositionBean;
    /**
     * Channel list delivered by the result for request code 1. Reset to null when a position with
     * a different stands value is picked, so the aisle picker then reports it empty.
     */
    private List<ChannelBean> channelBeans;
    /**
     * Install prompt created on the first failed check and only re-shown afterwards.
     */
    private Dialog tipDialog;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_weigh_register_set;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.dis_weighing_register_set));
        isLocalSettingActivity = true;
        mRegisterBean = mPresenter.getConfig();

        String getWeightType = mRegisterBean.getGetWeightType();
        String recordPostFeeType = mRegisterBean.getRecordPostFeeType();
        String weightUnitType = mRegisterBean.getWeightUnitType();

        // Each util maps the stored code to a MenuBean. Writing back both value and name keeps the
        // stored code and the label shown through the binding in step.
        MenuBean weightType = WeightTypeUtil.getInstance().getWeightType(getWeightType);
        MenuBean postfeeType = PostageTypeUtil.getInstance().getPostfeeType(recordPostFeeType);
        MenuBean unitType = WeightUnitUtil.getUnitType(weightUnitType);

        mRegisterBean.setGetWeightType(weightType.getValue());
        mRegisterBean.setGetWeightTypeName(weightType.getName());
        mRegisterBean.setRecordPostFeeType(postfeeType.getValue());
        mRegisterBean.setRecordPostFeeTypeName(postfeeType.getName());
        mRegisterBean.setWeightUnitType(unitType.getValue());
        mRegisterBean.setWeightUnitTypeName(unitType.getName());

        MenuBean volumeType = VolumeTypeUtil.getInstance().getVolumeType(mRegisterBean.getRegisteredvolumeType());
        mRegisterBean.setRegisteredvolumeType(volumeType.getValue());
        mRegisterBean.setRegisteredVolumeTypeName(volumeType.getName());

        MenuBean pmType = PackageRegisterUtil.getInstance().getPmType(mRegisterBean.getPackMaterialType());
        mRegisterBean.setPackMaterialType(pmType.getValue());
        mRegisterBean.setPackMaterialTypeName(pmType.getName());

        mBinding.setBean(mRegisterBean);
        mBinding.setActivity(this);

        mCanScanTypes.clear();
        // Cleared before filling so that running init again does not duplicate entries.
        mCanScanTypes.addAll(CanScanTypesUtil.buildCanScanTypeList(this, mRegisterBean));

        mBinding.canScanTypes.setList(mCanScanTypes);
        // Restores the camera rows only when the stored flag is on; the type-specific rows are
        // chosen by setCameraViewByCameraType.
        if(mRegisterBean.isOpenCameraFunction()){
            mBinding.cameraTypeLayout.setVisibility(View.VISIBLE);
            mBinding.btnVideoFunction.setToggleOn();
            setCameraViewByCameraType(mRegisterBean.getCameraType());
        }
        // Turning the toggle off hides all camera rows but keeps the stored positions and aisle.
        // Turning it back on re-applies the rows for the saved type. The flag is written to the
        // bean last.
        mBinding.btnVideoFunction.setOnToggleChanged((isOpenCamera) -> {
            mBinding.cameraTypeLayout.setVisibility(isOpenCamera ? View.VISIBLE : View.GONE);
            if(isOpenCamera){
                setCameraViewByCameraType(mRegisterBean.getCameraType());
            } else {
                mBinding.cameraPositionLayout.setVisibility(View.GONE);
                mBinding.layoutCameraVideoPosition.setVisibility(View.GONE);
                mBinding.layoutCameraAisle.setVisibility(View.GONE);
                mBinding.tvPreview.setVisibility(View.GONE);
            }
            mRegisterBean.setOpenCameraFunction(isOpenCamera);
        });

        // The title back button is routed through onClick, so leaving the screen runs the
        // validation in the title_left_base branch.
        getBack().setOnClickListener(this);
        // With swipe-back off, exits go through the back button or the back key, and onKeyDown
        // forwards that key to the same button.
        setSwipeBackEnable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves on every pause, so edits are persisted even while the exit validation has not
        // passed yet.
        saveConfig();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        saveConfig();
    }

    @Override
    public WeighRegisterSetPresenter getPresenter() {
        // Creates a fresh presenter on each call and replaces the field with it.
        mPresenter = new WeighRegisterSetPresenter();
        return mPresenter;
    }

    private void saveConfig(){
        // Must run before saving, otherwise checklist changes would not reach the persisted bean.
        CanScanTypesUtil.refreshConfig(mCanScanTypes, mRegisterBean);
        mPresenter.saveConfig(mRegisterBean);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view identity. Each picker stores the chosen item's value and display
        // name together, using the index into the list it showed.
        if(v == mBinding.getWeightType) {
            final List<MenuBean> weightTypesAll = WeightTypeUtil.getInstance().getWeightTypesAll();
            DialogUtil.popupNew(weightTypesAll, mBinding.getWeightType, index -> {
                mRegisterBean.setGetWeightType(weightTypesAll.get(index).getValue());
                mRegisterBean.setGetWeightTypeName(weightTypesAll.get(index).getName());
            });
        }
        else if(v == mBinding.recordPostFeeType) {
            final List<MenuBean> postfeeTypes = PostageTypeUtil.getInstance().getPostfeeTypes();
            DialogUtil.popupNew(postfeeTypes, mBinding.recordPostFeeType, index -> {
                mRegisterBean.setRecordPostFeeType(postfeeTypes.get(index).getValue());
                mRegisterBean.setRecordPostFeeTypeName(postfeeTypes.get(index).getName());
            });
        }
        else if(v == mBinding.weightUnitType) {
            final List<MenuBean> unitTypes = WeightUnitUtil.getUnitTypes();
            DialogUtil.popupNew(unitTypes, mBinding.weightUnitType, index -> {
                mRegisterBean.setWeightUnitType(unitTypes.get(index).getValue());
                mRegisterBean.setWeightUnitTypeName(unitTypes.get(index).getName());
            });
        }
        else if (v == mBinding.registeredvolume) {
            final List<MenuBean> volumeTypes = VolumeTypeUtil.getInstance().getVolumeTypes();
            DialogUtil.popupNew(volumeTypes, mBinding.registeredvolume, index -> {
                mRegisterBean.setRegisteredvolumeType((volumeTypes.get(index).getValue()));
                mRegisterBean.setRegisteredVolumeTypeName(volumeTypes.get(index).getName());
            });
        }else if (v == mBinding.getPackMaterialType) {
            final List<MenuBean> pmTypes = PackageRegisterUtil.getInstance().getPmTypes();
            DialogUtil.popupNew(pmTypes, mBinding.getPackMaterialType, index -> {
                mRegisterBean.setPackMaterialType((pmTypes.get(index).getValue()));
                mRegisterBean.setPackMaterialTypeName(pmTypes.get(index).getName());
            });
        }
        else if (v.getId() == R.id.title_left_base) {
            if(mRegisterBean.isOpenCameraFunction()){
                // For every camera type except the recorder type, the displayed camera position
                // must be non-empty.
                if(!mRegisterBean.getCameraType().equals("\u6d77\u5eb7\u5f55\u50cf\u673a") && TextUtils.isEmpty(mBinding.cameraPosition.getText().toString())){
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_camera_position_empty_promote));
                    return;
                }

                // For the recorder type, both the stored video position and the aisle must be set.
                if(mRegisterBean.getCameraType().equals("\u6d77\u5eb7\u5f55\u50cf\u673a")
                        && (TextUtils.isEmpty(mRegisterBean.getVideoPosition()) || TextUtils.isEmpty(mRegisterBean.getAisle()))){
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_camera_position_empty_promote));
                    return;
                }
            }

            // The flag becomes true as soon as any entry is checked. For example, three types with
            // none checked leave it false, so the tip is shown and finish is skipped.
            boolean isCanScanEmpty = false;
            for(GroupingConditionBean gcBean : mCanScanTypes){
                if(gcBean.isCheck()){
                    isCanScanEmpty = true;
                    break;
                }
            }

            if(!isCanScanEmpty){
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_check_choose_scan_type_tip);
                return;
            }
            finish();
        }
        else if(v == mBinding.cameraTypeLayout){
            showCameraTypePopWindow();
        }
        else if(v == mBinding.cameraPosition){
            // With no cached list, getCameraInfo fetches one and opens the matching popup itself
            // on success.
            if(mCameraPositions == null || mCameraPositions.size()<=0){
                getCameraInfo(mRegisterBean.getCameraType());
            }else{
                // Filters the cache by the current camera type; an empty result means no camera of
                // that type, and the operator is told so.
                List<CameraPositionBean> cameraList = CameraUtil.cameraFilter(mCameraPositions, mRegisterBean.getCameraType());
                if(CollectionUtil.isEmpty(cameraList)){
                    PrintUtil.toastMakeText(Util.getString(R.string.common_no_camera_promote));
                    Util.playFail();
                }else {
                    showCameraPositionPopWindow(cameraList);
                }
            }
        }else if(v == mBinding.layoutCameraVideoPosition){
            if(mCameraPositions == null || mCameraPositions.size()<=0){
                getCameraInfo(mRegisterBean.getCameraType());
            }else{
                List<CameraPositionBean> cameraList = CameraUtil.cameraFilter(mCameraPositions, mRegisterBean.getCameraType());
                if(CollectionUtil.isEmpty(cameraList)){
                    PrintUtil.toastMakeText(Util.getString(R.string.common_no_camera_promote));
                    Util.playFail();
                }else {
                    // The install check comes before the popup because choosing a position
                    // launches the external app.
                    if(!checkHaiKangInstalled()){
                        return;
                    }
                    showCameraVideoPositionPopWindow(cameraList);
                }
            }
        }else if(v == mBinding.layoutCameraAisle){
            // An aisle needs a chosen video position first, and then the channel list returned by
            // the LOGIN launch.
            if(cameraVideoPositionBean == null){
                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_need_scan_first_video_camera));
                return;
            }
            if(CollectionUtil.isEmpty(channelBeans)){
                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_camera_aisle_not_empty));
            }else{
                showChannelPopWindow(channelBeans);
            }
        }else if(v == mBinding.tvPreview){
            // Preview needs both a shown aisle and a chosen position. The position JSON is sent,
            // and the result is handled under REQUEST_CODE_TO_HIK.
            if(TextUtils.isEmpty(mBinding.tvCameraAisle.getText().toString()) || cameraVideoPositionBean == null){
                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_camera_aisle_not_empty));
            }else{
                ToHikAppUtil.toHik(this, "PREVIEW", GsonUtil.gsonString(cameraVideoPositionBean), getLocalClassName(), REQUEST_CODE_TO_HIK);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key after forwarding it to the back button, so the default finish
        // cannot skip validation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBack().performClick();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * camer is the type to filter by, fixed at call time, so the callback still uses it if the
     * type changes while the request is running.
     */
    private void getCameraInfo(String camer) {
        // The spinner is cleared in onComplete.
        showProgress(true);
        CommonModel.getCameraInfo(new DFHttpCallBack<DFResponse<List<CameraPositionBean>>>(getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<CameraPositionBean>> response) {
                // Code 200 is success; the whole list is cached before filtering.
                if(response.getCode() == 200){
                    mCameraPositions = response.getResult().getData();
                    List<CameraPositionBean> cameraList = CameraUtil.cameraFilter(mCameraPositions, camer);
                    // No camera of this type exists, so any stored position for it is cleared.
                    // Which field is cleared depends on the type: cameraPosition, toCameraPosition
                    // or videoPosition.
                    if(CollectionUtil.isEmpty(cameraList)){
                        if(camer.equals("\u7f51\u7edc\u6444\u50cf\u673a") && !TextUtils.isEmpty(mRegisterBean.getCameraPosition())){
                            mBinding.cameraPosition.setText("");
                            mRegisterBean.setCameraPosition("");
                        }else if(camer.equals("\u6444\u50cf\u673a") && !TextUtils.isEmpty(mRegisterBean.getToCameraPosition())){
                            mBinding.cameraPosition.setText("");
                            mRegisterBean.setToCameraPosition("");
                        }else if(camer.equals("\u6d77\u5eb7\u5f55\u50cf\u673a") && !TextUtils.isEmpty(mRegisterBean.getVideoPosition())){
                            mBinding.tvCameraVideoPosition.setText("");
                            mRegisterBean.setVideoPosition("");
                        }
                        PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.common_no_camera_promote), response.getResult().getContextId()));
                        Util.playFail();
                    }else {
                        // The recorder type goes to the video-position popup, after the install
                        // check; any other type goes to the plain position popup.
                        if(camer.equals("\u6d77\u5eb7\u5f55\u50cf\u673a")){
                            if (!checkHaiKangInstalled()) return;
                            showCameraVideoPositionPopWindow(cameraList);
                        }else{
                            showCameraPositionPopWindow(cameraList);
                        }
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // A null message gives only the fail sound.
                if(errorMsg != null){
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }
        });
    }

    private void showCameraPositionPopWindow(List<CameraPositionBean> cameraList) {
        // Popup is 140dp wide. One specific type string stores the pick in cameraPosition; every
        // other type stores it in toCameraPosition, matching what setCameraViewByCameraType reads
        // back.
        DialogUtil.popupNew(cameraList, mBinding.cameraPosition, DimenUtil.dp2px(mBinding.cameraPosition.getContext() , 140.0F), index -> {
            CameraPositionBean bean = cameraList.get(index);
            mBinding.cameraPosition.setText(bean.getName());
            if(mRegisterBean.getCameraType().equals("\u7f51\u7edc\u6444\u50cf\u673a")){
                mRegisterBean.setCameraPosition(bean.getName());
            } else {
                mRegisterBean.setToCameraPosition(bean.getName());
            }
        });
    }

    private void showCameraVideoPositionPopWindow(List<CameraPositionBean> cameraList) {
        DialogUtil.popupNew(cameraList, mBinding.tvCameraVideoPosition, DimenUtil.dp2px(mBinding.cameraPosition.getContext() , 140.0F), index -> {
            // The serialize-then-parse round trip gives a separate object, so the later setName
            // and setChannelName calls do not change the cached list entry.
            cameraVideoPositionBean = GsonUtil.gsonToBean(GsonUtil.gsonString(cameraList.get(index)), CameraPositionBean.class);
            // When the new stands value differs from the text currently shown, the aisle, its id
            // and the channel list are cleared and preview is hidden, because they belong to the
            // previous device.
            if(!cameraVideoPositionBean.getCameraStands().equals(mBinding.tvCameraVideoPosition.getText().toString())){
                mBinding.tvCameraAisle.setText("");
                mBinding.tvPreview.setVisibility(View.GONE);
                mRegisterBean.setAisle("");
                mRegisterBean.setAisleId("");
                channelBeans = null;
            }
            mBinding.tvCameraVideoPosition.setText(cameraVideoPositionBean.getName());
            // The real name is shown first and then replaced by the device account. The stored
            // JSON and the LOGIN payload therefore carry the account in the name field.
            cameraVideoPositionBean.setName(cameraVideoPositionBean.getDeviceAccount());
            mRegisterBean.setVideoPosition(cameraVideoPositionBean.getCameraStands());
            mRegisterBean.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
            // The progress is hidden in onActivityResult when the external app returns.
            showProgress(true);
            // LOGIN uses request code 1; its result brings the channel list that the aisle picker
            // needs.
            ToHikAppUtil.toHik(this, "LOGIN", GsonUtil.gsonString(cameraVideoPositionBean), getLocalClassName(), 1);
        });
    }

    public void showCameraTypePopWindow() {
        final List<String> cameraTypeList = CameraUtil.getCameraTypeList();
        // Created only once, so the type list captured on the first call is the one the window
        // keeps showing.
        if (cameraTypePopWindow == null) {
            cameraTypePopWindow = new HeadPopupWindow(cameraTypeList);
            cameraTypePopWindow.initPope();
        }
        // Stores the chosen type in the bean before switching rows; setCameraViewByCameraType
        // reads the bean's type as well as its argument.
        cameraTypePopWindow.setOnItemClicklistener(index -> {
            mBinding.cameraType.setText(cameraTypeList.get(index));
            mRegisterBean.setCameraType(cameraTypeList.get(index));
            setCameraViewByCameraType(cameraTypeList.get(index));
        });

        cameraTypePopWindow.show(mBinding.cameraType);
    }

    private void showChannelPopWindow(List<ChannelBean> channelBeans) {
        // Stores the aisle name and id and puts the channel name into the position copy. It
        // re-serializes that copy so the stored JSON matches, and then shows preview.
        DialogUtil.popupNew(channelBeans, mBinding.tvCameraAisle, DimenUtil.dp2px(mBinding.cameraPosition.getContext() , 140.0F), index -> {
            ChannelBean channelBean = channelBeans.get(index);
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
        // LOGIN result: a JSON channel list under DATA_BEAN. An empty string leaves the previous
        // list in place.
        if(requestCode == 1){
            if(resultCode == Activity.RESULT_OK){
                String jsonStr = data.getStringExtra("DATA_BEAN");
                if(!TextUtils.isEmpty(jsonStr)){
                    channelBeans = GsonUtil.jsonToList(jsonStr, ChannelBean.class);
                }
            }
        }else if(requestCode == REQUEST_CODE_TO_HIK){
            if(resultCode == Activity.RESULT_OK){
                String jsonStr = data.getStringExtra("DATA_BEAN");
                if(!TextUtils.isEmpty(jsonStr)){
                    ChannelBean channelBean = GsonUtil.fromJson(jsonStr, ChannelBean.class);
                    if(channelBean != null && !TextUtils.isEmpty(channelBean.getName())){
                        mBinding.tvCameraAisle.setText(channelBean.getName());
                        mRegisterBean.setAisle(channelBean.getName());
                        mRegisterBean.setAisleId(channelBean.getId());
                        cameraVideoPositionBean.setChannelName(channelBean.getName());
                        mRegisterBean.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
                    }
                }
            }
        }
        // Runs for every request code, which ends the progress shown before a LOGIN launch.
        showProgress(false);
    }


    /**
     * Switches between the recorder rows (video position, aisle, preview) and the single position
     * row.
     */
    private void setCameraViewByCameraType(String cameraType) {
        if(cameraType.equals("\u6d77\u5eb7\u5f55\u50cf\u673a")){
            mBinding.cameraPositionLayout.setVisibility(View.GONE);
            mBinding.layoutCameraVideoPosition.setVisibility(View.VISIBLE);
            mBinding.layoutCameraAisle.setVisibility(View.VISIBLE);
            // Preview is offered only when an aisle was already stored.
            if(!TextUtils.isEmpty(mRegisterBean.getAisle())){
                mBinding.tvPreview.setVisibility(View.VISIBLE);
            }
            // After a restart the position object is rebuilt once from the stored JSON. LOGIN is
            // then re-run because the channel list itself is never persisted.
            if(cameraVideoPositionBean == null && !TextUtils.isEmpty(mRegisterBean.getCameraVideoPositionBeanJsonStr())){
                cameraVideoPositionBean = GsonUtil.gsonToBean(mRegisterBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                ToHikAppUtil.toHik(this, "LOGIN", GsonUtil.gsonString(cameraVideoPositionBean), getLocalClassName(), 1);
            }
        } else {
            mBinding.cameraPositionLayout.setVisibility(View.VISIBLE);
            mBinding.layoutCameraVideoPosition.setVisibility(View.GONE);
            mBinding.layoutCameraAisle.setVisibility(View.GONE);
            mBinding.tvPreview.setVisibility(View.GONE);
            // Reads the bean's type rather than the argument; every caller has set the bean to
            // that same type beforehand.
            if(mRegisterBean.getCameraType().equals("\u7f51\u7edc\u6444\u50cf\u673a")){
                mBinding.cameraPosition.setText(mRegisterBean.getCameraPosition());
            } else {
                mBinding.cameraPosition.setText(mRegisterBean.getToCameraPosition());
            }
        }
    }

    /**
     * app是否安装
     */
    private boolean checkHaiKangInstalled() {
        // When the package is missing, a confirm dialog offers loadHkApk and false is returned, so
        // callers abort before any launch.
        boolean appInstalled = DeviceUtil.checkAppInstalled(this, "com.camera.netsdk.jky");
        if (!appInstalled) {
            if (null == tipDialog) {
                tipDialog = DialogUtil.confirm(this, Util.getString(df.jky.pda.common.R.string.common_haikang_installation_hint), v -> {
                    UpgradeManager.getInstance().loadHkApk(this);
                });
                // Made non-cancelable so the dialog is dismissed only through its own buttons.
                if (tipDialog != null) {
                    tipDialog.setCancelable(false);
                }
            } else {
                tipDialog.show();
            }
            return false;
        }
        return true;
    }
}
