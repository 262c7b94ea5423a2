/*
 * Lets the user edit the after-sale return-to-warehouse settings held in a shared
 * OrderReturnToWarehouseSetVo: the return type, which after-sale fields to show, goods remarks,
 * and the camera setup. init loads the vo from OrderReturnCacheUtil and binds it to the layout.
 * Clicks and popups write choices straight into the vo, and onPause copies the display checkboxes
 * back and saves the vo to the cache. For the 海康录像机 camera type, an external app is started
 * through ToHikAppUtil. Its LOGIN call (request code 1) returns the channel list, and its PREVIEW
 * call returns one chosen channel; both arrive in onActivityResult.
 */
package com.example.distribution.aftersale.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWSetBinding;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;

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
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.upgrade.UpgradeManager;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单退货入仓页面设置
 */
public class OrderReturnToWarehouseSetActivity extends BaseDataBindingActivity<DisActivityOrderReturnToWSetBinding> implements View.OnClickListener {
    /**
     * Request code for the PREVIEW launch. The LOGIN launches use the literal 1, so
     * onActivityResult tells the two apart by this value.
     */
    private static final int REQUEST_CODE_TO_HIK = 99;

    /**
     * The settings object shared with the cache. It is loaded in init, changed by every picker,
     * and saved in onPause.
     */
    private OrderReturnToWarehouseSetVo mVo;
    /**
     * Channel list returned by the LOGIN launch. It is set to null when a different recorder
     * position is chosen, so a stale list is never offered for the new device.
     */
    private List<ChannelBean> channelBeans;
    /**
     * Working copy of the chosen recorder position. Its name is replaced by the device account,
     * and it carries the chosen channel name; its JSON is mirrored into the vo.
     */
    private CameraPositionBean cameraVideoPositionBean;

    /**
     * Created once on the first camera-type click and reused afterwards.
     */
    private HeadPopupWindow cameraTypePopWindow;
    /**
     * 摄像机的位置
     */
    private List<CameraPositionBean> mCameraPositions;

    //海康未安装时的提示弹框
    private Dialog tipDialog;

    /**
     * These tags are compile-time constants (final fields with literal values), which is why
     * onPause can use them as switch case labels. They tie each checkbox row built in init to its
     * boolean in the vo.
     */
    private final String showOrderNumber = "showOrderNumber";
    private final String showSalesChannels = "showSalesChannels";
    private final String showCustomerName = "showCustomerName";
    private final String showRegisterPerson = "showRegisterPerson";
    private final String showServiceRemark = "showServiceRemark";


    /**
     * Builds the screen state from the cached vo. The return-type text is derived from the stored
     * code: "arrival" gets the delivery-order label, and any other value, including null, gets the
     * after-sale label.
     */
    @Override
    public void init() {
        // Sets the screen title to the order-return settings string.
        setTitleText(getString(R.string.dis_order_return_set));
        isLocalSettingActivity = true;
        // The vo is assumed non-null here; every later step reads it without a check.
        mVo = OrderReturnCacheUtil.getVo();
        // Comparing from the literal side means a null return type still falls through to the
        // after-sale label.
        if ("arrival".equals(mVo.getReturnType())) {
            mVo.setReturnTypeText(getString(R.string.common_delivery_order_tag));
        } else {
            mVo.setReturnTypeText(getString(R.string.common_after_sale_order));
        }

        List<GroupingConditionBean> returnInfoList = mVo.getReturnInfoList();
        // An empty or missing list is replaced by a single unchecked GOODS_REMARK entry. An
        // existing list keeps its check states, and only the label of its GOODS_REMARK entry is
        // refreshed to the current string resource.
        if (returnInfoList == null || returnInfoList.size() == 0) {
            returnInfoList = new ArrayList<>();
            returnInfoList.add(new GroupingConditionBean(getString(R.string.common_goods_remarks), "GOODS_REMARK", false));
        } else {
            for (GroupingConditionBean bean : returnInfoList) {
                if ("GOODS_REMARK".equals(bean.getGroupTag())) {
                    bean.setGroupName(getString(R.string.common_goods_remarks));
                }
            }
        }
        mVo.setReturnInfoList(returnInfoList);


        // The five display rows are rebuilt on every init from the vo's booleans, so the booleans
        // are the stored truth. onPause writes the rows' check states back into them.
        List<GroupingConditionBean> arrTemp = new ArrayList<>();
        arrTemp.add(new GroupingConditionBean(getString(R.string.common_order_number), showOrderNumber, mVo.isShowOrderNumber()));
        arrTemp.add(new GroupingConditionBean(getString(R.string.common_sales_channels), showSalesChannels, mVo.isShowSalesChannels()));
        arrTemp.add(new GroupingConditionBean(getString(R.string.common_customer_name), showCustomerName, mVo.isShowCustomerName()));
        arrTemp.add(new GroupingConditionBean(getString(R.string.common_register_person), showRegisterPerson, mVo.isShowRegisterPerson()));
        arrTemp.add(new GroupingConditionBean(getString(R.string.common_customer_service_notes), showServiceRemark, mVo.isShowServiceRemark()));
        mVo.setShowAfterSaleInfoList(arrTemp);

        // Binding the vo lets the layout read and write its fields directly, and binding the
        // activity lets it route clicks to onClick.
        mBinding.setVo(mVo);
        mBinding.setActivity(this);

        getBack().setOnClickListener(this);
        // When the camera function was saved as on, the toggle and camera-type row are shown, and
        // the position widgets are switched to match the saved type.
        if (mVo.isOpenCameraFunction()) {
            mBinding.cameraTypeLayout.setVisibility(View.VISIBLE);
            mBinding.btnVideoFunction.setToggleOn();
            setCameraViewByCameraType(mVo.getCameraType());
        }
        // Turning the toggle off hides every camera sub-row but leaves the saved positions and
        // aisle in the vo. Turning it back on redraws them for the current type.
        mBinding.btnVideoFunction.setOnToggleChanged(isChecked -> {
            mBinding.cameraTypeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (isChecked) {
                setCameraViewByCameraType(mVo.getCameraType());
            } else {
                mBinding.cameraPositionLayout.setVisibility(View.GONE);
                mBinding.layoutCameraVideoPosition.setVisibility(View.GONE);
                mBinding.layoutCameraAisle.setVisibility(View.GONE);
                mBinding.tvPreview.setVisibility(View.GONE);
            }
            mVo.setOpenCameraFunction(isChecked);
        });

    }


    /**
     * Runs whenever the screen leaves the foreground, including when the external camera app is
     * launched, so choices made so far are saved even before the user backs out.
     */
    @Override
    protected void onPause() {
        super.onPause();
        List<GroupingConditionBean> arrTemp = mVo.getShowAfterSaleInfoList();
        if (arrTemp != null && arrTemp.size() > 0) {
            for (GroupingConditionBean bean : arrTemp) {
                // Matches each row by its tag and copies its check state into the matching vo
                // flag; a tag not in the switch is ignored.
                switch (bean.getGroupTag()) {
                    case showOrderNumber:
                        mVo.setShowOrderNumber(bean.isCheck());
                        break;

                    case showSalesChannels:
                        mVo.setShowSalesChannels(bean.isCheck());
                        break;

                    case showCustomerName:
                        mVo.setShowCustomerName(bean.isCheck());

                        break;

                    case showRegisterPerson:
                        mVo.setShowRegisterPerson(bean.isCheck());

                        break;

                    case showServiceRemark:
                        mVo.setShowServiceRemark(bean.isCheck());
                        break;
                }
            }
        }
        // Persists the whole vo, including camera choices written directly by the pickers.
        OrderReturnCacheUtil.saveVo(mVo);

    }

    /**
     * Sends the hardware back key through the back view's click handler, so the camera validation
     * in onClick also applies to it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBack().performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        // Leaving is blocked only while the camera function is on and its required selection is
        // missing. Non-recorder types need the position text to be non-empty. 海康录像机 needs both the
        // video position and the aisle stored in the vo.
        if (v == getBack()) {
            if (mVo.isOpenCameraFunction()) {
                //判断摄像机拍照设置
                if (!mVo.getCameraType().equals("海康录像机")) {
                    if (TextUtils.isEmpty(mBinding.cameraPosition.getText().toString())) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_camera_position_empty_promote));
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(mVo.getVideoPosition()) || TextUtils.isEmpty(mVo.getAisle())) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_camera_position_empty_promote));
                        return;
                    }
                }
            }
            finish();
        } else if (v == mBinding.cameraTypeLayout) {
            showCameraTypePopWindow();
        } else if (v == mBinding.cameraPositionLayout) {
            // Camera data is fetched once and kept in mCameraPositions; later clicks filter it
            // locally by the current type. With no cached data, getCameraInfo fetches and then
            // opens the matching popup itself.
            if (mCameraPositions != null && mCameraPositions.size() > 0) {
                List<CameraPositionBean> cameraList = CameraUtil.cameraFilter(mCameraPositions, mVo.getCameraType());
                if (CollectionUtil.isEmpty(cameraList)) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_no_camera_promote));
                    Util.playFail();
                    return;
                }
                showCameraPositionPopWindow(cameraList);
            } else {
                getCameraInfo(mVo.getCameraType());
            }
        } else if (v == mBinding.layoutCameraVideoPosition) {
            // Same flow as the position row, but the external app must also be installed before
            // the recorder list is offered.
            if (mCameraPositions != null && mCameraPositions.size() > 0) {
                List<CameraPositionBean> cameraList = CameraUtil.cameraFilter(mCameraPositions, mVo.getCameraType());
                if (CollectionUtil.isEmpty(cameraList)) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_no_camera_promote));
                    Util.playFail();
                    return;
                }
                if (!checkHaiKangInstalled()) {
                    return;
                }
                showCameraVideoPositionPopWindow(cameraList);
            } else {
                getCameraInfo(mVo.getCameraType());
            }
        } else if (v == mBinding.layoutCameraAisle) {
            // An aisle can only be picked after a recorder position is chosen. The list it offers
            // comes from the LOGIN result stored in channelBeans.
            if (cameraVideoPositionBean == null) {
                ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_video_camera));
                return;
            }
            if (CollectionUtil.isEmpty(channelBeans)) {
                ToastUtil.toastFail(Util.getString(R.string.common_camera_aisle_not_empty));
            } else {
                showChannelPopWindow(channelBeans);
            }
        } else if (v == mBinding.tvPreview) {
            // Preview needs both a shown aisle and a chosen recorder. The recorder bean's JSON,
            // which by now includes the channel name, is passed to the external app with request
            // code 99.
            if (TextUtils.isEmpty(mBinding.tvCameraAisle.getText().toString()) || cameraVideoPositionBean == null) {
                ToastUtil.toastFail(Util.getString(R.string.common_camera_aisle_not_empty));
                return;
            }
            ToHikAppUtil.toHik(this, "PREVIEW", GsonUtil.gsonString(cameraVideoPositionBean), getLocalClassName(), REQUEST_CODE_TO_HIK);
        } else if (v == mBinding.returnType) {
            // Offers the two return types. The picked value ("after_sale" or "arrival") and its
            // label are written into the vo, which is saved later in onPause.
            List<MenuBean> list = new ArrayList<>();
            list.add(new MenuBean(getString(R.string.common_after_sale_order), "after_sale"));
            list.add(new MenuBean(getString(R.string.common_delivery_order_tag), "arrival"));
            DialogUtil.popupNew(list, v, index -> {
                MenuBean bean = list.get(index);
                mVo.setReturnType(bean.getValue());
                mVo.setReturnTypeText(bean.getName());
            });
        }
    }

    /**
     * Fetches all camera positions, caches them, and filters them by the given type. A non-empty
     * result opens the matching popup. An empty result clears the position stored for that type,
     * so a saved value no longer present on the server is dropped, then shows an error.
     */
    private void getCameraInfo(String camera) {
        showProgress(true);
        CommonModel.getCameraInfo(new DFHttpCallBack<DFResponse<List<CameraPositionBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CameraPositionBean>> response) {
                // Only code 200 counts as success; any other code goes to the generic error path
                // with no state changes.
                if (response.getCode() == 200) {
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
                        // Each type keeps its own stored field. 网络摄像机 uses cameraPosition, 摄像机
                        // uses toCameraPosition, and 海康录像机 uses videoPosition. Only the field for
                        // the requested type is cleared.
                        if (camera.equals("网络摄像机")) {
                            if (!TextUtils.isEmpty(mVo.getCameraPosition())) {
                                mBinding.cameraPosition.setText("");
                                mVo.setCameraPosition("");
                            }
                        } else if (camera.equals("摄像机")) {
                            if (!TextUtils.isEmpty(mVo.getToCameraPosition())) {
                                mBinding.cameraPosition.setText("");
                                mVo.setToCameraPosition("");
                            }
                        } else if (camera.equals("海康录像机")) {
                            if (!TextUtils.isEmpty(mVo.getVideoPosition())) {
                                mBinding.tvCameraVideoPosition.setText("");
                                mVo.setVideoPosition("");
                            }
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
                showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }


    /**
     * Shows the filtered positions. The chosen name goes into the field that
     * setCameraViewByCameraType later reads for this type: cameraPosition for 网络摄像机,
     * toCameraPosition for any other type.
     */
    private void showCameraPositionPopWindow(List<CameraPositionBean> cameraList) {
        DialogUtil.popupNew(cameraList, mBinding.cameraPosition, index -> {
            CameraPositionBean bean = cameraList.get(index);
            mBinding.cameraPosition.setText(bean.getName());
            if (mVo.getCameraType().equals("网络摄像机")) {
                mVo.setCameraPosition(bean.getName());
            } else {
                mVo.setToCameraPosition(bean.getName());
            }
        });
    }

    private void showCameraVideoPositionPopWindow(List<CameraPositionBean> cameraList) {
        DialogUtil.popupNew(cameraList, mBinding.tvCameraVideoPosition, index -> {
            // Round-tripping the entry through JSON gives a separate copy, so the later setName
            // and setChannelName calls do not change the cached list entry.
            cameraVideoPositionBean = GsonUtil.gsonToBean(GsonUtil.gsonString(cameraList.get(index)), CameraPositionBean.class);
            // When the chosen entry's camera stand differs from the text now shown, the old aisle,
            // preview button and channel list are cleared, since they belonged to the previous
            // device.
            if (!cameraVideoPositionBean.getCameraStands().equals(mBinding.tvCameraVideoPosition.getText().toString())) {
                mBinding.tvCameraAisle.setText("");
                mBinding.tvPreview.setVisibility(View.GONE);
                mVo.setAisle("");
                mVo.setAisleId("");
                channelBeans = null;
            }
            mBinding.tvCameraVideoPosition.setText(cameraVideoPositionBean.getName());
            // The name shown on screen is set before this line; from here on the bean's name holds
            // the device account, which is what gets serialized for the vo and the LOGIN launch.
            cameraVideoPositionBean.setName(cameraVideoPositionBean.getDeviceAccount());
            mVo.setVideoPosition(cameraVideoPositionBean.getCameraStands());
            mVo.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
            // The progress indicator stays up until onActivityResult hides it.
            showProgress(true);
            //唤起海康app登录，通道列表在onActivityResult中返回
            ToHikAppUtil.toHik(this, "LOGIN", GsonUtil.gsonString(cameraVideoPositionBean), getLocalClassName(), 1);
        });
    }

    /**
     * Lists the camera types from CameraUtil. The click listener is set again on each call; it
     * updates the label, the vo and the visible rows together.
     */
    public void showCameraTypePopWindow() {
        List<String> list = CameraUtil.getCameraTypeList();

        if (cameraTypePopWindow == null) {
            cameraTypePopWindow = new HeadPopupWindow(list);
            cameraTypePopWindow.initPope();
        }
        cameraTypePopWindow.setOnItemClicklistener(i -> {
            mBinding.cameraType.setText(list.get(i));
            mVo.setCameraType(list.get(i));
            setCameraViewByCameraType(list.get(i));
        });
        cameraTypePopWindow.show(mBinding.cameraType);
    }


    /**
     * Stores both the channel name and id in the vo and updates the bean's channel name. The
     * refreshed bean JSON is saved, so a later restore in setCameraViewByCameraType includes the
     * channel.
     */
    private void showChannelPopWindow(List<ChannelBean> channelBeans) {
        DialogUtil.popupNew(channelBeans, mBinding.tvCameraAisle, index -> {
            ChannelBean bean = channelBeans.get(index);
            mBinding.tvCameraAisle.setText(bean.getName());
            mVo.setAisle(bean.getName());
            mVo.setAisleId(bean.getId());
            cameraVideoPositionBean.setChannelName(bean.getName());
            mVo.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
            mBinding.tvPreview.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String dataBean = data.getStringExtra("DATA_BEAN");
                if (!TextUtils.isEmpty(dataBean)) {
                    channelBeans = GsonUtil.jsonToList(dataBean, ChannelBean.class);
                }
            }
        } else if (requestCode == OrderReturnToWarehouseSetActivity.REQUEST_CODE_TO_HIK) {
            if (resultCode == RESULT_OK) {
                String dataBean = data.getStringExtra("DATA_BEAN");
                if (!TextUtils.isEmpty(dataBean)) {
                    ChannelBean bean = GsonUtil.fromJson(dataBean, ChannelBean.class);
                    if (bean != null && !TextUtils.isEmpty(bean.getName())) {
                        mBinding.tvCameraAisle.setText(bean.getName());
                        mVo.setAisle(bean.getName());
                        mVo.setAisleId(bean.getId());
                        cameraVideoPositionBean.setChannelName(bean.getName());
                        mVo.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
                    }
                }
            }
        }
        showProgress(false);

    }

    /**
     * Switches between the single position row used by most types and the recorder-plus-aisle rows
     * used by 海康录像机. For other types it shows the stored position for the current type:
     * cameraPosition for 网络摄像机, toCameraPosition for others.
     */
    private void setCameraViewByCameraType(String type) {
        if (type.equals("海康录像机")) {
            mBinding.cameraPositionLayout.setVisibility(View.GONE);
            mBinding.layoutCameraVideoPosition.setVisibility(View.VISIBLE);
            mBinding.layoutCameraAisle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mVo.getAisle())) {
                mBinding.tvPreview.setVisibility(View.VISIBLE);
            }
            // Runs only when no bean exists in memory yet but one was saved. It restores the bean
            // from the vo's JSON and repeats the LOGIN launch, so channelBeans can be filled again
            // without the user re-picking the recorder.
            if (cameraVideoPositionBean == null && !TextUtils.isEmpty(mVo.getCameraVideoPositionBeanJsonStr())) {
                cameraVideoPositionBean = GsonUtil.gsonToBean(mVo.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                ToHikAppUtil.toHik(this, "LOGIN", GsonUtil.gsonString(cameraVideoPositionBean), getLocalClassName(), 1);
            }
        } else {
            mBinding.cameraPositionLayout.setVisibility(View.VISIBLE);
            mBinding.layoutCameraVideoPosition.setVisibility(View.GONE);
            mBinding.layoutCameraAisle.setVisibility(View.GONE);
            mBinding.tvPreview.setVisibility(View.GONE);
            if (mVo.getCameraType().equals("网络摄像机")) {
                mBinding.cameraPosition.setText(mVo.getCameraPosition());
            } else {
                mBinding.cameraPosition.setText(mVo.getToCameraPosition());
            }
        }
    }

    /**
     * 检查海康是否安装
     *
     * @return 是否安装
     */
    private boolean checkHaiKangInstalled() {
        // When the app is missing, the prompt dialog is created the first time and simply shown
        // again on later calls. Its confirm action starts the APK download through UpgradeManager.
        // Callers stop their flow whenever this returns false.
        if (!DeviceUtil.checkAppInstalled(this, "com.camera.netsdk.jky")) {
            if (tipDialog == null) {
                tipDialog = DialogUtil.confirm(this, Util.getString(R.string.common_haikang_installation_hint), view -> UpgradeManager.getInstance().loadHkApk(OrderReturnToWarehouseSetActivity.this));
                if (tipDialog != null) {
                    // Making the prompt non-cancelable means it can only be closed through its own
                    // buttons.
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
