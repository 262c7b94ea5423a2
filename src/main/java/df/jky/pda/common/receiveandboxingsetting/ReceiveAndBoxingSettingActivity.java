/*
 * Screen for editing the locally cached receive-and-boxing settings, including an optional camera
 * section. The ReceiveAndBoxingSetVo is loaded from ReceiveBoxingSetCacheUtil in init, changed in
 * place by the popup handlers, and written back to the cache in onPause. For the 海康录像机 type,
 * picking a recorder position launches an external app with request code 1 ("LOGIN"); its result
 * supplies the channel list for the aisle popup. Preview launches the same app with request code
 * 99 ("PREVIEW"), which can return one chosen channel. The back button and the hardware back key
 * share one check that blocks leaving while the enabled camera section is incomplete.
 */
package df.jky.pda.common.receiveandboxingsetting;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.R;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.ChannelBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.databinding.CommonActivityReceiveBoxingSetBinding;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.receiveandboxingsetting.util.ReceiveBoxingSetCacheUtil;
import df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.upgrade.UpgradeManager;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

public class ReceiveAndBoxingSettingActivity extends BaseDataBindingActivity<CommonActivityReceiveBoxingSetBinding> implements View.OnClickListener {

    /**
     * Settings object taken from the cache in init; every popup writes into it directly, and
     * onPause saves it back.
     */
    private ReceiveAndBoxingSetVo mSetVo;

    //摄像机信息查询
    private List<CameraPositionBean> mCameraPositions;
    //摄像头类型列表
    private HeadPopupWindow cameraTypePopWindow;
    //提示海康安装
    private Dialog tipDialog;
    //视频摄像机位置信息对象
    private CameraPositionBean cameraVideoPositionBean;
    //通道集合
    private List<ChannelBean> channelBeans;

    @Override
    public int renderUi() {
        return R.layout.common_activity_receive_boxing_set;
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.common_local_setting));
        isLocalSettingActivity=true;
        setSwipeBackEnable(false);
        mSetVo = ReceiveBoxingSetCacheUtil.getVo();
        // The cache holds codes, while the layout binds to the *Str display fields, so each
        // display string is rebuilt from its stored code before binding.
        mSetVo.setOrderModeStr(ReceiveBoxingSetCacheUtil.getOrderModeStr(mSetVo.getOrderMode()));
        mSetVo.setGenBoxTypeStr(ReceiveBoxingSetCacheUtil.getBoxTypeStr(mSetVo.getGenBoxType()));
        mSetVo.setOrderTypeStr(ReceiveBoxingSetCacheUtil.getOrderTypeStr(mSetVo.getOrderType()));
        mSetVo.setPrintOppStr(ReceiveBoxingSetCacheUtil.getPrintOppStr(mSetVo.getPrintOpp()));
        mBinding.setVo(mSetVo);
        mBinding.setActivity(this);

        //摄像机类型点击事件---点击之后弹出pop菜单-----摄像机位置点击事件----视频摄像机位置------视频摄像机通道------预览控件
        mBinding.layoutCameraType.setOnClickListener(this);
        mBinding.layoutCameraPosition.setOnClickListener(this);
        mBinding.layoutCameraVideoPosition.setOnClickListener(this);
        mBinding.layoutCameraAisle.setOnClickListener(this);
         mBinding.tvPreview.setOnClickListener(this);
        //收货交接设置中的摄像机功能是否为开启
        if (mSetVo.isOpenCameraFunction()){
            mBinding.layoutCameraType.setVisibility(View.VISIBLE);
            mBinding.btnVideoFunction.setToggleOn();
            setCameraViewByCameraType(mSetVo.getCameraType());
        }
        // Switching off only hides the rows; stored positions and the aisle stay in mSetVo and
        // come back when the switch is turned on again.
        mBinding.btnVideoFunction.setOnToggleChanged(on -> {
           // 点击摄像机开关的事件
            mBinding.layoutCameraType.setVisibility(on ? View.VISIBLE : View.GONE);
            if (on) {
                setCameraViewByCameraType(mSetVo.getCameraType());
            } else {
               // 摄像机位置隐藏
                mBinding.layoutCameraPosition.setVisibility(View.GONE);
                mBinding.layoutCameraVideoPosition.setVisibility(View.GONE);
                mBinding.layoutCameraAisle.setVisibility(View.GONE);
                mBinding.tvPreview.setVisibility(View.GONE);
            }
            mSetVo.setOpenCameraFunction(on);
        });

        /**
         * 返回键的点击事件
         */
        getActivity().getBack().setOnClickListener(view -> {
            //摄像机功能开启时，摄像机位置未选择则提示信息

                if (mSetVo.isOpenCameraFunction()) {
                    // Network and plain camera types are checked against the visible position
                    // text, which setCameraViewByCameraType fills from the matching stored field.
                    // The recorder type is checked against the stored video position and aisle,
                    // both of which must be non-empty.
                    if(!mSetVo.getCameraType().equals("海康录像机")) {
                        if (TextUtils.isEmpty(mBinding.tvCameraPosition.getText().toString())) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_camera_position_empty_promote));
                            return;
                        }
                    }else if (mSetVo.getCameraType().equals("海康录像机")){
                        if (TextUtils.isEmpty(mSetVo.getVideoPosition()) || TextUtils.isEmpty(mSetVo.getAisle())){
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_camera_position_empty_promote));
                            return;
                        }
                    }
               }

                // Reached when the camera switch is off or the required fields are filled; the
                // caller gets RESULT_OK with an empty Intent.
                setResult(RESULT_OK, new Intent());
                finish();

        });
    }


    //用户点击事件
    @Override
    public void onClick(View v) {
        // The four menu popups write both the chosen value and its display name, so the bound text
        // and the cached code stay in step.
        if (v == mBinding.tvReceiveType) {
            List<MenuBean> list = ReceiveBoxingSetCacheUtil.getOrderModes();
            DialogUtil.popupNew(list, v, position -> {
                MenuBean bean = list.get(position);
                //点击下拉列表控件，将保存的返回值当前条目的值类型，赋值给orderMode
                mSetVo.setOrderMode(bean.getValue());
                mSetVo.setOrderModeStr(bean.getName());
            });
        } else if (v == mBinding.assignBoxType) {
            List<MenuBean> list = ReceiveBoxingSetCacheUtil.getBoxTypes();
            DialogUtil.popupNew(list, v, position -> {
                MenuBean bean = list.get(position);
                mSetVo.setGenBoxType(bean.getValue());
                mSetVo.setGenBoxTypeStr(bean.getName());
            });
        } else if (v == mBinding.printOpp) {
            List<MenuBean> menuBeans = ReceiveBoxingSetCacheUtil.getPrintOpps();
            DialogUtil.popupNew(menuBeans, v, position -> {
                MenuBean bean = menuBeans.get(position);
                mSetVo.setPrintOpp(bean.getValue());
                mSetVo.setPrintOppStr(bean.getName());
            });
        } else if (v == mBinding.printOrderType) {
            List<MenuBean> menuBeans = ReceiveBoxingSetCacheUtil.getOrderTypes();
            DialogUtil.popupNew(menuBeans, v, position -> {
                MenuBean bean = menuBeans.get(position);
                mSetVo.setOrderType(bean.getValue());
                mSetVo.setOrderTypeStr(bean.getName());
            });
        } else if (v == mBinding.layoutCameraPosition) {
            // mCameraPositions is the unfiltered list from the last successful fetch, so later
            // clicks filter it locally by the current type instead of calling the server again.
            if (mCameraPositions != null && mCameraPositions.size() > 0) {
                List<CameraPositionBean> list = CameraUtil.cameraFilter(mCameraPositions, mSetVo.getCameraType());
                if (CollectionUtil.isEmpty(list)) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_no_camera_promote));
                    Util.playFail();
                    return;
                }
                showCameraPositionPopWindow(list);
            } else {
                // Nothing has been fetched yet, so getCameraInfo loads the list and opens the
                // matching popup itself once the response arrives.
                getCameraInfo(mSetVo.getCameraType());
            }
        } else if (v == mBinding.layoutCameraVideoPosition) {
            if (mCameraPositions != null && mCameraPositions.size() > 0) {
                List<CameraPositionBean> list = CameraUtil.cameraFilter(mCameraPositions, mSetVo.getCameraType());
                if (CollectionUtil.isEmpty(list)) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_no_camera_promote));
                    Util.playFail();
                    return;
                }

                // The recorder popup needs the external app, because choosing an entry launches
                // it; without the app, only the install prompt appears.
                if (!checkHaiKangInstalled()) return;

                showCameraVideoPositionPopWindow(list);
            }else{
                getCameraInfo(mSetVo.getCameraType());
            }
        } else if (v == mBinding.layoutCameraType) {
            //点击摄像机类型，展示pop列表
                showCameraTypePopWindow();
            //点击摄像机通道
        } else if (v == mBinding.layoutCameraAisle) {
            // Channels come from the LOGIN result for a chosen recorder, so the aisle popup first
            // needs a recorder position to have been picked or restored.
            if (cameraVideoPositionBean == null) {
                ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_video_camera));
                return;
            }
            if (!CollectionUtil.isEmpty(channelBeans)) {
                showChannelPopWindow(channelBeans);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_camera_aisle_not_empty));
            }
            //摄像机预览
        } else if (v == mBinding.tvPreview) {
            // Preview needs both a shown aisle and a recorder bean; its result (request 99) may
            // change the channel in onActivityResult.
            if (!TextUtils.isEmpty(mBinding.tvCameraAisle.getText().toString()) && cameraVideoPositionBean != null) {
                //跳转海康
                ToHikAppUtil.toHik(this, "PREVIEW", GsonUtil.gsonString(cameraVideoPositionBean), getLocalClassName(), 99);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_camera_aisle_not_empty));
            }
        }
    }

    /**
     * 点击返回键执行点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through the same click handler as the title-bar back button,
        // so the camera validation applies to both ways of leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBack().performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 活动暂停，将数据保存在本地
     */
    @Override
    protected void onPause() {
        // Saving on every pause also covers leaving the screen to the external app during LOGIN or
        // PREVIEW.
        super.onPause();
        //将mSetVo保存在本地缓存
        ReceiveBoxingSetCacheUtil.saveVo(mSetVo);
    }

    //根据摄像机类型获取摄像机信息
    private void getCameraInfo(final String camera) {
        // The camera argument is the type at the time of the click; the response is filtered
        // against that type and not re-read from mSetVo.
        showProgress(true);
        CommonModel.getCameraInfo(new DFHttpCallBack<DFResponse<List<CameraPositionBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<CameraPositionBean>> response) {
                if (response.getCode() == 200) {
                    //将获取到的数据给摄像机集合
                    mCameraPositions = response.getResult().getData();
                    // Filtering keeps only positions for the requested type. For the recorder type
                    // the popup opens only when the app is installed; the other types open the
                    // plain position popup.
                    List<CameraPositionBean> list = CameraUtil.cameraFilter(mCameraPositions, camera);
                    // When no position matches, a stored position for that type is cleared from
                    // both the screen and mSetVo, so a position the server no longer offers is not
                    // kept.
                    if (!CollectionUtil.isEmpty(list)) {
                        if (camera.equals("海康录像机")) {
                            if (checkHaiKangInstalled()) {
                                showCameraVideoPositionPopWindow(list);
                            }

                        } else {
                            showCameraPositionPopWindow(list);
                        }
                    } else {
                        //当页面的值已经显示的时候，先清空页面跟实体类中摄像机位置
                        if (camera.equals("网络摄像机") && !TextUtils.isEmpty(mSetVo.getCameraPosition())) {
                            mBinding.tvCameraPosition.setText("");
                            mSetVo.setCameraPosition("");
                        } else if (camera.equals("摄像机") && !TextUtils.isEmpty(mSetVo.getToCameraPosition())) {
                            mBinding.tvCameraPosition.setText("");
                            mSetVo.setToCameraPosition("");
                        } else if (camera.equals("海康录像机") && !TextUtils.isEmpty(mSetVo.getVideoPosition())) {
                            mBinding.tvCameraVideoPosition.setText("");
                            mSetVo.setVideoPosition("");
                        }
                        // The server's context id is added to the message so that the empty-result
                        // toast can be matched to a request.
                        PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.common_no_camera_promote), response.getResult().getContextId()));
                        Util.playFail();
                    }

                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }

            }

            // Runs after success or error and hides the spinner shown at the start of the call.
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

    //点击摄像机位置控件后弹出pop---普通摄像机弹出菜单显示摄像机位置信息
    private void showCameraPositionPopWindow(List<CameraPositionBean> list) {
        // Network cameras and plain cameras keep separate stored positions, so switching type
        // later shows each type's own value.
        DialogUtil.popupNew(list, mBinding.tvCameraPosition, DimenUtil.dp2px(mBinding.tvCameraPosition.getContext(), 140), position -> {
            CameraPositionBean bean = list.get(position);
            //拿到选中一项的名称
            mBinding.tvCameraPosition.setText(bean.getName());
            if (mSetVo.getCameraType().equals("网络摄像机")) {
                //并同时将数据保存在自定义setVo类中
                mSetVo.setCameraPosition(bean.getName());
            } else {
                mSetVo.setToCameraPosition(bean.getName());
            }
        });
    }

    //点击摄像机位置控件后弹出pop---海康摄像机弹出菜单显示录像机位置信息
    private void showCameraVideoPositionPopWindow(List<CameraPositionBean> list) {
        DialogUtil.popupNew(list, mBinding.tvCameraVideoPosition, DimenUtil.dp2px(mBinding.tvCameraVideoPosition.getContext(), 140),
                position -> {
                    // The chosen entry is rebuilt from its JSON form, so the name and channel
                    // changes below are made to this rebuilt bean and not to the list element.
                    cameraVideoPositionBean = GsonUtil.gsonToBean(GsonUtil.gsonString(list.get(position)), CameraPositionBean.class);
                    //如果此次点击的位置与上次点击的位置不同，则通道与通道Id设置为空，集合清空
                    if (!cameraVideoPositionBean.getCameraStands().equals(mSetVo.getVideoPosition())) {
                        // A recorder with a different stand invalidates the old channel, so the
                        // aisle, its id, preview and the channel list are reset until LOGIN
                        // returns new channels. Re-picking the same stand keeps them.
                        mBinding.tvCameraAisle.setText("");
                        mBinding.tvPreview.setVisibility(View.GONE);
                        mSetVo.setAisle("");
                        mSetVo.setAisleId(null);
                        channelBeans=null;
                    }
                    mBinding.tvCameraVideoPosition.setText(cameraVideoPositionBean.getName());
                    // The on-screen text keeps the display name, but the bean passed to the
                    // external app and cached as JSON carries the device account in its name
                    // field.
                    cameraVideoPositionBean.setName(cameraVideoPositionBean.getDeviceAccount());
                    //将当前点击的对象的位置保存在自定义setVo类中
                    mSetVo.setVideoPosition(cameraVideoPositionBean.getCameraStands());
                    //将点击保存在setVo中的数据与JSON进行转化并保存
                    mSetVo.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
                    //跳转海康
                    showProgress(true);
                    // Request code 1 marks this as the LOGIN launch; the spinner shown here is
                    // hidden in onActivityResult.
                    ToHikAppUtil.toHik(this, "LOGIN", GsonUtil.gsonString(cameraVideoPositionBean), getLocalClassName(), 1);


                });
    }

    //点击摄像头类型后弹出的pop
    public void showCameraTypePopWindow() {
        List<String> list = CameraUtil.getCameraTypeList();
        // The popup is built once and reused, but the item listener is set again on every call.
        if (cameraTypePopWindow == null) {
            cameraTypePopWindow = new HeadPopupWindow(list);
            cameraTypePopWindow.initPope();
        }
        // Choosing a type saves it and rebuilds the camera rows at once, so the position rows
        // always match the current type.
        cameraTypePopWindow.setOnItemClicklistener(position -> {
            mBinding.tvCameraType.setText(list.get(position));
            mSetVo.setCameraType(list.get(position));
            setCameraViewByCameraType(list.get(position));

        });
        cameraTypePopWindow.show(mBinding.tvCameraType);
    }


    //点击海康录像机的通道后弹出的pop
    private void showChannelPopWindow(List<ChannelBean> list) {
        // Picking a channel updates the aisle and its id, and the bean's channel name, then
        // re-serializes the bean so the cached JSON includes the channel.
        DialogUtil.popupNew(list, mBinding.tvCameraAisle, DimenUtil.dp2px(mBinding.tvCameraPosition.getContext(), 140),
                position -> {
                    ChannelBean channelBean = list.get(position);
                    mBinding.tvCameraAisle.setText(channelBean.getName());
                    mSetVo.setAisle(channelBean.getName());
                    mSetVo.setAisleId(channelBean.getId());
                    //将获取到的通道名字存储在录像机类里面，并将录像机bean类转为json字符串保存在setvo类里面
                    cameraVideoPositionBean.setChannelName(channelBean.getName());
                    mSetVo.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
                    //展示预览
                    mBinding.tvPreview.setVisibility(View.VISIBLE);

                });
    }

    //当海康录像机返回界面获取到数据时进行获取海康录像机镜头通道
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 (LOGIN) only refreshes channelBeans for the aisle popup. Request 99 (PREVIEW)
        // may set the aisle directly from the returned channel. An empty or non-OK result leaves
        // the state unchanged. The spinner is hidden for every request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                //获取通道集合
                String channels = data.getStringExtra("DATA_BEAN");
                if (!TextUtils.isEmpty(channels)) {
                    //获取当前所有通道的集合
                    channelBeans = GsonUtil.jsonToList(channels, ChannelBean.class);
                }
            }
        } else if (requestCode == 99) {
            // A returned channel without a name is ignored, so an aisle chosen earlier stays in
            // place.
            if (resultCode == RESULT_OK) {
                //获取海康录像机点击预览后传递的单项通道
                String channelResponse = data.getStringExtra("DATA_BEAN");
                if (!TextUtils.isEmpty(channelResponse)) {
                    ChannelBean channelBean = GsonUtil.fromJson(channelResponse, ChannelBean.class);
                    if (channelBean != null && !TextUtils.isEmpty(channelBean.getName())) {
                        mBinding.tvCameraAisle.setText(channelBean.getName());
                        mSetVo.setAisle(channelBean.getName());
                        mSetVo.setAisleId(channelBean.getId());
                        //将获取到的通道名字存储在录像机类里面，并将录像机bean类转为json字符串保存在setvo类里面
                        cameraVideoPositionBean.setChannelName(channelBean.getName());
                        mSetVo.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
                    }
                }
            }
        }
        //activityForResult结束加载
        showProgress(false);
    }


    //根据不同的摄像机类型去选择显示布局
    private void setCameraViewByCameraType(String cameraType) {
        // The recorder type shows the video-position and aisle rows instead of the position row;
        // preview shows only when an aisle is already stored.
        if (cameraType.equals("海康录像机")) {
            //隐藏摄像机位置
            mBinding.layoutCameraPosition.setVisibility(View.GONE);
            //显示录像机位置与镜头通道
            mBinding.layoutCameraVideoPosition.setVisibility(View.VISIBLE);
            mBinding.layoutCameraAisle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mSetVo.getAisle())) {
                mBinding.tvPreview.setVisibility(View.VISIBLE);
            }
            // After a restart the recorder bean exists only as cached JSON; rebuilding it once and
            // repeating LOGIN refills channelBeans without asking the user to pick the position
            // again.
            if (cameraVideoPositionBean==null&&!TextUtils.isEmpty(mSetVo.getCameraVideoPositionBeanJsonStr())){
                cameraVideoPositionBean=GsonUtil.gsonToBean(mSetVo.getCameraVideoPositionBeanJsonStr(),CameraPositionBean.class);
                ToHikAppUtil.toHik(this, "LOGIN", GsonUtil.gsonString(cameraVideoPositionBean), getLocalClassName(), 1);
            }
        } else {
            // Any type other than the recorder shows the single position row and fills it from the
            // field that belongs to the current type.
            mBinding.layoutCameraPosition.setVisibility(View.VISIBLE);
            mBinding.layoutCameraVideoPosition.setVisibility(View.GONE);
            mBinding.layoutCameraAisle.setVisibility(View.GONE);
            mBinding.tvPreview.setVisibility(View.GONE);
            //根据摄像机类型判断要进行赋值的摄像机位置对象
            if (mSetVo.getCameraType().equals("网络摄像机")) {
                //将保存到本地缓存的数据赋值显示到页面
                mBinding.tvCameraPosition.setText(mSetVo.getCameraPosition());
            } else {
                mBinding.tvCameraPosition.setText(mSetVo.getToCameraPosition());
            }
        }
    }

    //是否安装了海康
    private boolean checkHaiKangInstalled() {
        // Recorder actions that use the external app call this first; a false result stops them
        // before the app is launched.
        if (!DeviceUtil
                .checkAppInstalled(ReceiveAndBoxingSettingActivity.this, "com.camera.netsdk.jky")) {
            // The prompt is created only on the first failed check and shown again on later ones;
            // its confirm action downloads the app's package through UpgradeManager.
            if (tipDialog == null) {
                //未安装海康APP提示弹窗
                tipDialog = DialogUtil.confirm(this, Util.getString(R.string.common_haikang_installation_hint),
                        l -> {
                            UpgradeManager.getInstance().loadHkApk(this);
                        });
                // Setting it non-cancelable stops the prompt from being dismissed by tapping
                // outside or by the back key.
                if (tipDialog != null) tipDialog.setCancelable(false);
            } else {
                tipDialog.show();
            }
            return false;
        }
        return true;
    }
}
