/*
 * Edits the receive-goods settings screen, keeping one ReceivePrintBean loaded from
 * ReceivePrintBeanCache under the key "RECEIVE_PRINT" as the state that every toggle, popup and
 * list writes into. initView restores the view from that bean, wires the toggle listeners and
 * builds three checkbox lists: receipt fields, in-storage info fields and label types. onPause
 * copies the list choices back into the bean and writes it to the cache. Camera settings branch on
 * the camera type: "海康录像机" goes through a recorder position, a channel list returned by an
 * external app via onActivityResult, and a preview, while other types only pick a position. The
 * back arrow and back key keep the screen open until the camera and label settings are complete,
 * then finish with RESULT_OK.
 */
package df.jky.pda.common.receivegoodssetting.present;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.flexbox.FlexboxLayoutManager;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.R;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.ChannelBean;
import df.jky.pda.common.cache.CacheUtil;
import df.jky.pda.common.groupingcondition.adapter.GroupingConditionAdapter;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBeanCache;
import df.jky.pda.common.receivegoodssetting.view.ReceiveGoodsSetView;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.upgrade.UpgradeManager;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGoodsSetPresenter extends BasePresenter<ReceiveGoodsSetView> {

    /**
     * Group tags that setLabelCache matches to decide which print flag a label entry writes. The
     * visible text comes from string resources instead, so these constants must stay equal to the
     * tags passed in initPrint.
     */
    private static final String BARCODE = "普通条码";
    private static final String TAG_LABEL = "吊牌标签";
    private HeadPopupWindow popupWindow;
    /**
     * Item lists for the lazily built receive-type and scan-mode popups. They are filled only when
     * their popup is first created, so repeated opens never add duplicates.
     */
    private final List<String> popArray = new ArrayList<>();
    private final List<String> scanModePopArray = new ArrayList<>();
    /**
     * Settings bean shared by every handler. It is loaded in initView and written to the cache in
     * onPause, so edits are persisted only when the screen pauses.
     */
    private ReceivePrintBean print;
    /**
     * The two label-type entries behind the label adapter. Index 0 is the ordinary barcode and
     * index 1 the tag label, and toastTip relies on this order.
     */
    private List<GroupingConditionBean> labelList;
    private GroupingConditionAdapter<GroupingConditionBean> adapter;
    private HeadPopupWindow cameraTypePopWindow;
    private HeadPopupWindow scanModePopupWindow;
    /**
     * Receipt-information choices. A checkbox tap changes only these beans; their values reach the
     * print bean in onPause.
     */
    private final List<GroupingConditionBean> conditionBeanList = new ArrayList<>();
    /**
     * In-storage info choices, copied into the bean in onPause by the second switch there.
     */
    private final List<GroupingConditionBean> instorageInfoList = new ArrayList<>();
    private GroupingConditionAdapter<GroupingConditionBean> conditionAdapter;
    private GroupingConditionAdapter<GroupingConditionBean> instorageInfoAdapter;
    /**
     * Read from the launching intent. When true, the unit switch cannot be turned off once it is
     * on (see the touch listener in totalSetOnToggleChanged).
     */
    private boolean hasData;
    /**
     * Camera list fetched by getCameraInfo. While it is null or empty, clicking a position row
     * starts a fetch instead of opening a popup.
     */
    private List<CameraPositionBean> mCameraPositions;
    /**
     * Recorder chosen for the 海康录像机 type, either picked in the popup or restored from the JSON
     * string in the bean. The aisle and preview clicks both require it to be non-null.
     */
    private CameraPositionBean cameraVideoPositionBean;
    /**
     * Channels delivered by the external app for request code 1. They are reset to null when a
     * recorder with a different stand is chosen.
     */
    private List<ChannelBean> channelBeans;
    /**
     * Install prompt built on first use by checkHaiKangInstalled and reshown on later failures.
     */
    private Dialog tipDialog;


    /**
     * All setup is delegated to initView.
     */
    @Override
    public void init() {
        initView();
    }


    private void initView() {
        Intent intent = getView().getActivity().getIntent();
        // Defaults to false when the extra is absent, which leaves the unit switch free to toggle.
        hasData = intent.getBooleanExtra("hasData", false);

        // The presenter itself is the click listener for these rows; onClick dispatches on the
        // view id.
        getView().getLayoutCameraPosition().setOnClickListener(this);
        getView().getLayoutCameraType().setOnClickListener(this);
        getView().getLayoutCameraAisle().setOnClickListener(this);
        getView().getLayoutCameraVideoPosition().setOnClickListener(this);
        getView().getTvPreview().setOnClickListener(this);
        getView().getTvScanMode().setOnClickListener(this);

        // Every line below reads from this bean, so it must be loaded before any toggle or list is
        // restored.
        print = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        labelList = new ArrayList<>();

        // The print and camera toggles are switched on before totalSetOnToggleChanged attaches
        // their listeners. So restoring them does not run the listeners, and the print section's
        // visibility is set here directly.
        boolean autoPrint = print.isAutoPrint();
        if (autoPrint) {
            getView().getLayoutPrint().setVisibility(View.VISIBLE);
            getView().getBtnPrint().setToggleOn();
        }

        boolean checkCamera = print.isOpenCamera();
        if (checkCamera) {
            getView().getBtnCamera().setToggleOn();
        }
        totalSetOnToggleChanged();

        // For these PdaTypeUtil variants the receive-type row is hidden. Its listener and text are
        // still set in totalSetOnToggleChanged.
        if (PdaTypeUtil.isWdgjNormal() || PdaTypeUtil.isWdgjPro()) {
            getView().getLayoutReceiveType().setVisibility(View.GONE);
        }

        // This toggle already has its listener attached, but the section visibility is also set
        // here, so the restored state shows correctly either way.
        if (print.isInputReceiptInformation()) {
            getView().getBtnReceiptInformation().setToggleOn();
            getView().getReceiptRecyclerView().setVisibility(View.VISIBLE);
        }

        if (print.isReceiveByRecommendPosition()) {
            getView().getBtnReceiveByRecommendPosition().setToggleOn();
        }

        if (print.isUnitSwitch()) {
            getView().getBtnUnitSwitch().setToggleOn();
        }

        if (print.isMultiplePositions()) {
            getView().getBtnMultiplePositions().setToggleOn();
        }

        if (print.isChooseAppointedBatch()) {
            getView().getBtnAppointedBatch().setToggleOn();
        }

        if (print.isShowInstorageInfo()) {
            getView().getBtnShowOrderInfo().setToggleOn();
            getView().getOrderInfoRecyclerView().setVisibility(View.VISIBLE);
        }
        // Both lists are built from the saved flags whether or not their toggle is on. Saved
        // choices therefore reappear when a section is switched on later.
        getInputReceiptInformationList();
        getOrderInfoList();
        getView().getTvCameraType().setText(print.getCameraType());
        getView().getTvCameraVideoPosition().setText(print.getVideoPosition());
        getView().getTvCameraAisle().setText(print.getAisle());

        // The type row and the type-specific rows are laid out only while the camera function is
        // on. Otherwise setCameraViewByCameraType waits until the video toggle is switched on.
        boolean openCameraFunction = print.isOpenCameraFunction();
        if (openCameraFunction) {
            getView().getBtnVideoFunction().setToggleOn();
            getView().getLayoutCameraType().setVisibility(View.VISIBLE);
            setCameraViewByCameraType(print.getCameraType());
        }

        // Back-arrow handler that runs the same checks as onKeyDown for KEYCODE_BACK. Example:
        // with type 网络摄像机 and an empty position text, it plays the fail sound, shows the
        // empty-position toast and returns without finishing. With type 海康录像机, both the saved
        // video position and the saved aisle must be non-empty.
        getView().getActivity().getBack().setOnClickListener(view -> {
            if (print.isOpenCameraFunction()) {
                if (!print.getCameraType().equals("海康录像机") && TextUtils.isEmpty(getView().getTvCameraPosition().getText().toString())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_camera_position_empty_promote));
                    return;
                }
                if (print.getCameraType().equals("海康录像机") && (TextUtils.isEmpty(print.getVideoPosition()) || TextUtils.isEmpty(print.getAisle()))) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_camera_position_empty_promote));
                    return;
                }
            }
            // While label printing is on, at least one of the two label types must be selected.
            // Turning label printing off skips this check.
            if (print.isPrintLabel() && !print.isPrintBarCode() && !print.isPrintTagLabel()) {
                ToastUtil.toastFail(R.string.common_must_set_one_tag_type_at_least);
                return;
            }
            // The result intent carries no extras; only the RESULT_OK code is returned.
            Intent resultIntent = new Intent();
            getView().getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getView().getActivity().finish();
        });

        // The stored scan mode is one of the fixed strings set in showScanModePopView. It is
        // passed through CacheUtil.getResString to get the text shown here.
        getView().getTvScanMode().setText(CacheUtil.getResString(print.getReceiveScanMode()));

        // Runs last because it appends to the labelList created above.
        initPrint();
    }

    /**
     * Builds the two label-type entries from the bean's flags, restores the label toggle and its
     * section, and attaches the toggle listener. The order of the entries fixes the positions that
     * toastTip uses.
     */
    private void initPrint() {
        labelList.add(new GroupingConditionBean(Util.getString(R.string.common_ordinary_barcode), BARCODE, print.isPrintBarCode()));
        labelList.add(new GroupingConditionBean(Util.getString(R.string.common_tag_label), TAG_LABEL, print.isPrintTagLabel()));

        if (print.isPrintLabel()) {
            getView().getBtnPrintLabel().setToggleOn();
            getView().getLabelLayout().setVisibility(View.VISIBLE);
        }
        setLabelAdapter();
        // This toggle controls only the master flag and the section visibility. The per-type flags
        // are written by setLabelCache when an entry is tapped.
        getView().getBtnPrintLabel().setOnToggleChanged(on -> {
            print.setPrintLabel(on);
            getView().getLabelLayout().setVisibility(print.isPrintLabel() ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Builds the six receipt-information choices, each with a localized label, a fixed group tag
     * that onPause matches, and its saved flag. It then binds them to a flexbox RecyclerView with
     * uniform spacing.
     */
    private void getInputReceiptInformationList() {
        GroupingConditionBean bean1 = new GroupingConditionBean(Util.getString(R.string.common_logistics_company), "物流公司", print.isInputLogisticsCompany());
        GroupingConditionBean bean2 = new GroupingConditionBean(Util.getString(R.string.util_logistic_no), "物流单号", print.isInputLogisticNo());
        GroupingConditionBean bean3 = new GroupingConditionBean(Util.getString(R.string.common_remarks), "备注", print.isInputRemarks());
        GroupingConditionBean bean4 = new GroupingConditionBean(Util.getString(R.string.common_pay_the_postage), "支付邮费", print.isInputPostage());
        GroupingConditionBean bean5 = new GroupingConditionBean(Util.getString(R.string.common_goods_remarks), "货品备注", print.isInputGoodsRemarks());
        GroupingConditionBean bean6 = new GroupingConditionBean(Util.getString(R.string.common_receipt_warehouse), "收货仓库", print.isInWarehouse());

        conditionBeanList.add(bean1);
        conditionBeanList.add(bean2);
        conditionBeanList.add(bean3);
        conditionBeanList.add(bean4);
        conditionBeanList.add(bean5);
        conditionBeanList.add(bean6);
        conditionAdapter = new GroupingConditionAdapter<>(conditionBeanList);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getView().getActivity());
        getView().getReceiptRecyclerView().setLayoutManager(flexboxLayoutManager);
        getView().getReceiptRecyclerView().addItemDecoration(ItemDecorationUtil.spaceAll());
        getView().getReceiptRecyclerView().setAdapter(conditionAdapter);
        // The tap flips the bean and the tapped row's checkbox together, based on the bean's
        // current state, then redraws all rows. The tapped view must contain R.id.checkBox,
        // because findViewById's result is used directly.
        conditionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GroupingConditionBean bean = conditionBeanList.get(position);
            CheckBox checkBox = view.findViewById(R.id.checkBox);
            if (bean.isCheck()) {
                bean.setCheck(false);
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
                bean.setCheck(true);
            }
            conditionAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Same pattern as getInputReceiptInformationList, for the four in-storage info fields. The
     * group tags here must match the cases in onPause's second switch.
     */
    private void getOrderInfoList() {
        GroupingConditionBean bean1 = new GroupingConditionBean(Util.getString(R.string.common_instorage_type), "入库类型", print.isShowInstorageType());
        GroupingConditionBean bean2 = new GroupingConditionBean(Util.getString(R.string.common_company), "往来单位", print.isShowCorrespondingCompany());
        GroupingConditionBean bean3 = new GroupingConditionBean(Util.getString(R.string.common_receive_apply_time), "申请时间", print.isShowApplyTime());
        GroupingConditionBean bean4 = new GroupingConditionBean(Util.getString(R.string.common_rel_no_tag), "关联单号", print.isShowRelNo());


        instorageInfoList.add(bean1);
        instorageInfoList.add(bean2);
        instorageInfoList.add(bean3);
        instorageInfoList.add(bean4);
        instorageInfoAdapter = new GroupingConditionAdapter<>(instorageInfoList);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getView().getActivity());
        getView().getOrderInfoRecyclerView().setLayoutManager(flexboxLayoutManager);
        getView().getOrderInfoRecyclerView().addItemDecoration(ItemDecorationUtil.spaceAll());
        getView().getOrderInfoRecyclerView().setAdapter(instorageInfoAdapter);
        instorageInfoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GroupingConditionBean bean = instorageInfoList.get(position);
            CheckBox checkBox = view.findViewById(R.id.checkBox);
            if (bean.isCheck()) {
                bean.setCheck(false);
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
                bean.setCheck(true);
            }
            instorageInfoAdapter.notifyDataSetChanged();
        });
    }


    /**
     * Attaches the listeners that write each toggle state straight into the bean and show or hide
     * the matching section. It also sets the receive-type text from the bean.
     */
    private void totalSetOnToggleChanged() {
        getView().getBtnPrint().setOnToggleChanged(on -> {
            if (on) {
                getView().getLayoutPrint().setVisibility(View.VISIBLE);
                print.setAutoPrint(true);
            } else {
                getView().getLayoutPrint().setVisibility(View.GONE);
                print.setAutoPrint(false);
            }
        });
        getView().getBtnCamera().setOnToggleChanged(on -> print.setOpenCamera(on));
        getView().getTvReceiveType().setOnClickListener(view -> showPopView());
        // Any stored value other than 到货单, including null, shows the in-storage order label.
        // Calling equals on the literal means a null receive type cannot throw here.
        String receiveType = "到货单".equals(print.getReceiveType()) ? getString(R.string.common_delivery_order_tag) : getString(R.string.common_instorage_order_tag);
        getView().getTvReceiveType().setText(receiveType);
        getView().getBtnReceiptInformation().setOnToggleChanged(on -> {
            if (on) {
                getView().getReceiptRecyclerView().setVisibility(View.VISIBLE);
                print.setInputReceiptInformation(true);
            } else {
                getView().getReceiptRecyclerView().setVisibility(View.GONE);
                print.setInputReceiptInformation(false);
            }
        });
        // Turning the video function off hides every camera row, but the saved type, positions and
        // aisle stay in the bean. Turning it on lays out the rows again for the current type.
        getView().getBtnVideoFunction().setOnToggleChanged(on -> {
            print.setOpenCameraFunction(on);
            if (on) {
                getView().getLayoutCameraType().setVisibility(View.VISIBLE);
                setCameraViewByCameraType(print.getCameraType());
            } else {
                getView().getLayoutCameraType().setVisibility(View.GONE);
                getView().getLayoutCameraPosition().setVisibility(View.GONE);
                getView().getLayoutCameraVideoPosition().setVisibility(View.GONE);
                getView().getLayoutCameraAisle().setVisibility(View.GONE);
                getView().getTvPreview().setVisibility(View.GONE);
            }


        });

        getView().getBtnShowOrderInfo().setOnToggleChanged(on -> {
            if (on) {
                getView().getOrderInfoRecyclerView().setVisibility(View.VISIBLE);
                print.setShowInstorageInfo(true);
            } else {
                getView().getOrderInfoRecyclerView().setVisibility(View.GONE);
                print.setShowInstorageInfo(false);
            }
        });

        // Returning true consumes the touch, so the toggle cannot change. Once unit switching is
        // on and hasData is true, the switch cannot be turned off here. While it is off, touches
        // pass through and it can still be turned on.
        getView().getBtnUnitSwitch().setOnTouchListener((v, event) -> {
            if (print.isUnitSwitch() && hasData) {
                ToastUtil.toastFail(Util.getString(R.string.common_unit_switching_change_promote));
                return true;
            }
            return false;
        });
        getView().getBtnUnitSwitch().setOnToggleChanged(on -> print.setUnitSwitch(on));

        getView().getBtnReceiveByRecommendPosition().setOnToggleChanged(on -> print.setReceiveByRecommendPosition(on));

        getView().getBtnMultiplePositions().setOnToggleChanged(on -> print.setMultiplePositions(on));

        getView().getBtnAppointedBatch().setOnToggleChanged(on -> print.setChooseAppointedBatch(on));


    }

    /**
     * Dispatches clicks from the rows registered in initView.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Position picker. It filters the cached camera list by the current type and shows a toast
        // when nothing matches. With no cache, getCameraInfo fetches the list and opens the right
        // popup itself once the response arrives.
        if (i == R.id.layout_camera_position) {
            if (mCameraPositions != null && mCameraPositions.size() > 0) {
                List<CameraPositionBean> cameras = CameraUtil.cameraFilter(mCameraPositions, print.getCameraType());
                if (CollectionUtil.isEmpty(cameras)) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_no_camera_promote));
                    Util.playFail();
                    return;
                }
                showCameraPositionPopWindow(cameras);
            } else {
                getCameraInfo(print.getCameraType());
            }
        } else if (i == R.id.layout_camera_video_position) {
            if (mCameraPositions != null && mCameraPositions.size() > 0) {
                List<CameraPositionBean> cameras = CameraUtil.cameraFilter(mCameraPositions, print.getCameraType());
                if (CollectionUtil.isEmpty(cameras)) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_no_camera_promote));
                    Util.playFail();
                    return;
                }
                // The recorder popup opens only when the external app is installed; otherwise
                // checkHaiKangInstalled shows its install prompt and the click stops here.
                if (!checkHaiKangInstalled()) return;
                showCameraVideoPositionPopWindow(cameras);
            } else {
                getCameraInfo(print.getCameraType());
            }
        } else if (i == R.id.layout_camera_type) {
            showCameraTypePopWindow();
        } else if (i == R.id.layout_camera_aisle) {
            // Channels exist only after a recorder was chosen and the external app returned them
            // for request code 1, so this checks for the recorder first.
            if (cameraVideoPositionBean == null) {
                ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_video_camera));
                return;
            }
            if (!CollectionUtil.isEmpty(channelBeans)) {
                showChannelPopWindow(channelBeans);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_camera_aisle_not_empty));
            }
        } else if (i == R.id.tv_preview) {
            // Preview needs both a visible aisle and a chosen recorder. It passes the recorder,
            // serialized as JSON, to ToHikAppUtil with request code 99, and the result comes back
            // in onActivityResult.
            if (TextUtils.isEmpty(getView().getTvCameraAisle().getText().toString()) || cameraVideoPositionBean == null) {
                ToastUtil.toastFail(Util.getString(R.string.common_camera_aisle_not_empty));
                return;
            }
            ToHikAppUtil.toHik(
                    getView().getActivity(),
                    "PREVIEW",
                    GsonUtil.gsonString(this.cameraVideoPositionBean),
                    getView().getActivity().getLocalClassName(), 99);
        } else if (i == R.id.tv_scan_mode) {
            showScanModePopView();
        }
    }

    /**
     * Builds the receive-type popup on the first call only. Position 0 maps to 入库申请单 and position
     * 1 to 到货单, matching the order in which the items are added.
     */
    public void showPopView() {
        if (popupWindow == null) {
            popArray.add(Util.getString(R.string.common_instorage_order_tag));
            popArray.add(Util.getString(R.string.common_delivery_order_tag));
            popupWindow = new HeadPopupWindow(popArray);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                getView().getTvReceiveType().setText(popArray.get(position));
                if (position == 0) {
                    print.setReceiveType("入库申请单");
                } else {
                    print.setReceiveType("到货单");
                }
            });
        }
        popupWindow.show(getView().getTvReceiveType());
    }

    /**
     * Built once like showPopView. Position 0 stores 逐件扫描 and position 1 stores 仅扫描一次, while the
     * row shows the localized label that was picked.
     */
    public void showScanModePopView() {
        if (scanModePopupWindow == null) {
            scanModePopArray.add(Util.getString(R.string.common_piece_by_piece));
            scanModePopArray.add(Util.getString(R.string.common_scan_only_once));
            scanModePopupWindow = new HeadPopupWindow(scanModePopArray);
            scanModePopupWindow.initPope();
            scanModePopupWindow.setOnItemClicklistener(position -> {
                getView().getTvScanMode().setText(scanModePopArray.get(position));
                if (position == 0) {
                    print.setReceiveScanMode("逐件扫描");
                } else {
                    print.setReceiveScanMode("仅扫描一次");
                }
            });
        }
        scanModePopupWindow.show(getView().getTvScanMode());
    }

    /**
     * Back key handling with the same validation as the back arrow. Returning true keeps the
     * screen open when validation fails, and keys other than back go straight to the base
     * implementation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (print.isOpenCameraFunction()) {
                if (!print.getCameraType().equals("海康录像机") && TextUtils.isEmpty(getView().getTvCameraPosition().getText().toString())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_camera_position_empty_promote));
                    return true;
                }
                if (print.getCameraType().equals("海康录像机") && (TextUtils.isEmpty(print.getVideoPosition()) || TextUtils.isEmpty(print.getAisle()))) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_camera_position_empty_promote));
                    return true;
                }
            }

            if (print.isPrintLabel() && !print.isPrintBarCode() && !print.isPrintTagLabel()) {
                ToastUtil.toastFail(R.string.common_must_set_one_tag_type_at_least);
                return true;
            }
            Intent intent = new Intent();
            getView().getActivity().setResult(Activity.RESULT_OK, intent);
            getView().getActivity().finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches all camera positions, caches them in mCameraPositions, filters them by the type
     * passed in and opens the matching popup. The progress indicator is shown before the request
     * and hidden in onComplete.
     */
    private void getCameraInfo(String currentCameraType) {
        getView().showProgress(true);
        CommonModel.getCameraInfo(new DFHttpCallBack<DFResponse<List<CameraPositionBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CameraPositionBean>> result) {
                // The view may be gone by the time the response arrives, so each callback returns
                // early when getView() is null.
                if (getView() == null) {
                    return;
                }
                // Only code 200 counts as success; any other code is shown through
                // ResponseUtil.error with the fail sound.
                if (result.getCode() == 200) {
                    mCameraPositions = result.getResult().getData();
                    List<CameraPositionBean> cameras = CameraUtil.cameraFilter(mCameraPositions, currentCameraType);
                    if (!CollectionUtil.isEmpty(cameras)) {
                        // Same install check as in onClick, run before the recorder popup opens.
                        if (currentCameraType.equals("海康录像机")) {
                            if (!checkHaiKangInstalled()) return;
                            showCameraVideoPositionPopWindow(cameras);
                        } else {
                            showCameraPositionPopWindow(cameras);
                        }
                    } else {
                        // When no camera of this type exists, the saved position for the type is
                        // cleared along with its text. Each type has its own field: 网络摄像机 uses
                        // cameraPosition, 摄像机 uses toCameraPosition and 海康录像机 uses videoPosition.
                        // For the first two, the back check then sees an empty position text.
                        if (currentCameraType.equals("网络摄像机") && !TextUtils.isEmpty(print.getCameraPosition())) {
                            getView().getTvCameraPosition().setText("");
                            print.setCameraPosition("");
                        } else if (currentCameraType.equals("摄像机") && !TextUtils.isEmpty(print.getToCameraPosition())) {
                            getView().getTvCameraPosition().setText("");
                            print.setToCameraPosition("");
                        } else if (currentCameraType.equals("海康录像机") && !TextUtils.isEmpty(print.getVideoPosition())) {
                            getView().getTvCameraVideoPosition().setText("");
                            print.setVideoPosition("");
                        }
                        PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.common_no_camera_promote), result.getResult().getContextId()));
                        Util.playFail();
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String errorMsg) {
                // The base error handling runs before the view check, so it runs even after the
                // view is gone.
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                if (errorMsg != null) {
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }

        });
    }


    /**
     * Camera-name popup anchored under the position text, 140dp wide. The choice goes to
     * cameraPosition for 网络摄像机 and to toCameraPosition for any other type that reaches this popup.
     */
    private void showCameraPositionPopWindow(List<CameraPositionBean> cameraPositions) {
        DialogUtil.popupNew(cameraPositions, getView().getTvCameraPosition(), DimenUtil.dp2px(getView().getTvCameraPosition().getContext(), 140f), i -> {
            CameraPositionBean cameraPositionBean = cameraPositions.get(i);
            getView().getTvCameraPosition().setText(cameraPositionBean.getName());
            if (print.getCameraType().equals("网络摄像机")) {
                print.setCameraPosition(cameraPositionBean.getName());
            } else {
                print.setToCameraPosition(cameraPositionBean.getName());
            }
        });
    }

    private void showCameraVideoPositionPopWindow(List<CameraPositionBean> cameraPositions) {
        DialogUtil.popupNew(cameraPositions, getView().getTvCameraVideoPosition(), DimenUtil.dp2px(getView().getTvCameraPosition().getContext(), 140f), i -> {
            // The chosen item is copied through a JSON round trip. Later edits to
            // cameraVideoPositionBean (name, channel) therefore leave the entries in
            // mCameraPositions unchanged.
            cameraVideoPositionBean = GsonUtil.gsonToBean(GsonUtil.gsonString(cameraPositions.get(i)), CameraPositionBean.class);
            // A recorder whose getCameraStands differs from the saved video position clears the
            // aisle and its id, hides preview and drops the channel list, so no channels from the
            // earlier recorder are offered.
            if (!cameraVideoPositionBean.getCameraStands().equals(print.getVideoPosition())) {
                getView().getTvCameraAisle().setText("");
                getView().getTvPreview().setVisibility(View.GONE);
                print.setAisle("");
                print.setAisleId(null);
                channelBeans = null;
            }


            // The row shows the display name, but the bean's name is then replaced by
            // getDeviceAccount before it is saved as JSON and sent to the external app.
            getView().getTvCameraVideoPosition().setText(cameraVideoPositionBean.getName());
            cameraVideoPositionBean.setName(cameraVideoPositionBean.getDeviceAccount());
            print.setVideoPosition(cameraVideoPositionBean.getCameraStands());

            print.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
            // The progress indicator stays on until onActivityResult hides it. The LOGIN call uses
            // request code 1, whose result fills channelBeans.
            getView().showProgress(true);
            ToHikAppUtil.toHik(
                    getView().getActivity(),
                    "LOGIN",
                    GsonUtil.gsonString(this.cameraVideoPositionBean),
                    getView().getActivity().getLocalClassName(), 1);
        });
    }

    /**
     * The popup is created once with the list from the first call. The item listener is reattached
     * on every call and indexes the list fetched on that call. The camera type is stored before
     * setCameraViewByCameraType runs, which that method depends on.
     */
    public void showCameraTypePopWindow() {
        List<String> cameraTypeList = CameraUtil.getCameraTypeList();
        if (cameraTypePopWindow == null) {
            cameraTypePopWindow = new HeadPopupWindow(cameraTypeList);
            cameraTypePopWindow.initPope();
        }
        cameraTypePopWindow.setOnItemClicklistener(position -> {
            getView().getTvCameraType().setText(cameraTypeList.get(position));
            print.setCameraType(cameraTypeList.get(position));
            setCameraViewByCameraType(cameraTypeList.get(position));
        });
        cameraTypePopWindow.show(getView().getTvCameraType());
    }

    /**
     * A channel choice stores the channel's name and id in the bean, puts the name on the recorder
     * bean, saves the recorder's JSON and shows the preview button.
     */
    private void showChannelPopWindow(List<ChannelBean> channelBeans) {
        DialogUtil.popupNew(channelBeans, getView().getTvCameraAisle(), DimenUtil.dp2px(getView().getTvCameraPosition().getContext(), 140f), i -> {
            ChannelBean channelBean = channelBeans.get(i);
            getView().getTvCameraAisle().setText(channelBean.getName());
            print.setAisle(channelBean.getName());
            print.setAisleId(channelBean.getId());
            cameraVideoPositionBean.setChannelName(channelBean.getName());
            print.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
            getView().getTvPreview().setVisibility(View.VISIBLE);
        });
    }

    /**
     * Handles two results from the external app. Request code 1 (LOGIN) delivers the recorder's
     * channel list as JSON under DATA_BEAN. Request code 99 (PREVIEW) can return one channel,
     * which is applied the same way as a popup choice. Results that are not OK are ignored, and
     * the progress indicator is hidden for every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (Activity.RESULT_OK == resultCode) {
                String dataBean = data.getStringExtra("DATA_BEAN");
                // An empty payload leaves channelBeans unchanged.
                if (!TextUtils.isEmpty(dataBean)) {
                    channelBeans = GsonUtil.jsonToList(dataBean, ChannelBean.class);
                }
            }
        } else if (requestCode == 99) {
            if (Activity.RESULT_OK == resultCode) {
                String bean = data.getStringExtra("DATA_BEAN");
                if (!TextUtils.isEmpty(bean)) {
                    ChannelBean channelBean = GsonUtil.fromJson(bean, ChannelBean.class);
                    // A channel is applied only when it parses and has a non-empty name.
                    if (channelBean != null && !TextUtils.isEmpty(channelBean.getName())) {
                        getView().getTvCameraAisle().setText(channelBean.getName());
                        print.setAisle(channelBean.getName());
                        print.setAisleId(channelBean.getId());
                        cameraVideoPositionBean.setChannelName(channelBean.getName());
                        print.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
                    }
                }
            }
        }
        getView().showProgress(false);
    }

    /**
     * 根据摄像机类型显示不同的view
     *
     * @param name 摄像机类型
     */
    private void setCameraViewByCameraType(String name) {
        //海康录像机：显示录像机位置和通道，缓存中有录像机信息时重新登录
        if (name.equals("海康录像机")) {
            getView().getLayoutCameraPosition().setVisibility(View.GONE);
            getView().getLayoutCameraVideoPosition().setVisibility(View.VISIBLE);
            getView().getLayoutCameraAisle().setVisibility(View.VISIBLE);
            // The preview button appears only when an aisle is already shown.
            if (!TextUtils.isEmpty(getView().getTvCameraAisle().getText().toString())) {
                getView().getTvPreview().setVisibility(View.VISIBLE);
            }
            // The recorder is restored from the saved JSON only while the field is still null, so
            // this happens once per presenter. The following LOGIN call uses request code 1, so
            // the channel list is delivered again.
            if (cameraVideoPositionBean == null && !TextUtils.isEmpty(print.getCameraVideoPositionBeanJsonStr())) {
                cameraVideoPositionBean = GsonUtil.gsonToBean(print.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                ToHikAppUtil.toHik(
                        getView().getActivity(),
                        "LOGIN",
                        GsonUtil.gsonString(cameraVideoPositionBean),
                        getView().getActivity().getLocalClassName(), 1);
            }

        } else {
            // Non-recorder types share one position row. The text comes from the field of the type
            // stored in the bean, so the bean's type must be set before this method is called.
            getView().getLayoutCameraPosition().setVisibility(View.VISIBLE);
            getView().getLayoutCameraVideoPosition().setVisibility(View.GONE);
            getView().getLayoutCameraAisle().setVisibility(View.GONE);
            getView().getTvPreview().setVisibility(View.GONE);
            if (print.getCameraType().equals("网络摄像机")) {
                getView().getTvCameraPosition().setText(print.getCameraPosition());

            } else {
                getView().getTvCameraPosition().setText(print.getToCameraPosition());
            }
        }
    }

    /**
     * Copies the checkbox lists into the bean and saves it under RECEIVE_PRINT on every pause,
     * including when the activity finishes after the back checks. A list is copied only while its
     * section toggle is on. With the section off, the bean keeps its earlier per-field flags even
     * if checkboxes were changed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (print != null) {
            if (print.isInputReceiptInformation()) {
                for (GroupingConditionBean groupingConditionBean : conditionBeanList) {
                    // Matches the group tags set in getInputReceiptInformationList; a tag that
                    // matches no case is ignored.
                    switch (groupingConditionBean.getGroupTag()) {
                        case "物流公司":
                            print.setInputLogisticsCompany(groupingConditionBean.isCheck());
                            break;
                        case "物流单号":
                            print.setInputLogisticNo(groupingConditionBean.isCheck());
                            break;
                        case "备注":
                            print.setInputRemarks(groupingConditionBean.isCheck());
                            break;
                        case "支付邮费":
                            print.setInputPostage(groupingConditionBean.isCheck());
                            break;
                        case "货品备注":
                            print.setInputGoodsRemarks(groupingConditionBean.isCheck());
                            break;
                        case "收货仓库":
                            print.setInWarehouse(groupingConditionBean.isCheck());
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        if (print != null) {
            if (print.isShowInstorageInfo()) {
                for (GroupingConditionBean groupingConditionBean : instorageInfoList) {
                    // Matches the group tags set in getOrderInfoList.
                    switch (groupingConditionBean.getGroupTag()) {
                        case "入库类型":
                            print.setShowInstorageType(groupingConditionBean.isCheck());
                            break;
                        case "往来单位":
                            print.setShowCorrespondingCompany(groupingConditionBean.isCheck());
                            break;
                        case "申请时间":
                            print.setShowApplyTime(groupingConditionBean.isCheck());
                            break;
                        case "关联单号":
                            print.setShowRelNo(groupingConditionBean.isCheck());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        ReceivePrintBeanCache.putReceivePrintBean("RECEIVE_PRINT", print);
    }

    /**
     * Creates the adapter on first use, then refreshes its rows from labelList.
     */
    private void setLabelAdapter() {
        if (adapter == null) {
            initLabelAdapter();
        }
        adapter.notifyDataSetChanged();
    }

    private void initLabelAdapter() {
        adapter = new GroupingConditionAdapter<>(labelList);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getView().getActivity());
        getView().getLabelRecyclerView().setLayoutManager(flexboxLayoutManager);
        getView().getLabelRecyclerView().addItemDecoration(ItemDecorationUtil.spaceAll());
        getView().getLabelRecyclerView().setAdapter(adapter);
        // A tap flips the entry and at once writes both label flags into the bean through
        // setLabelCache, unlike the other two lists, which are copied in onPause. The hint toast
        // appears only when a type is switched on.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            GroupingConditionBean bean = labelList.get(position);
            bean.setCheck(!bean.isCheck());
            setLabelCache();
            if (bean.isCheck()) {
                toastTip(position);
            }
        });
    }

    /**
     * Positions follow the labelList order: 0 is the ordinary barcode and 1 the tag label. Any
     * other position shows nothing.
     */
    private void toastTip(int position) {
        switch (position) {
            case 0:
                PrintUtil.toastMakeText("扫描货品时才可打印普通条码");
                break;
            case 1:
                PrintUtil.toastMakeText("扫描货品时才可打印吊牌标签");
                break;
            default:
        }
    }


    /**
     * Writes each label entry's check state to its print flag, matched by tag. Example: barcode
     * unchecked and tag label checked set printBarCode to false and printTagLabel to true, which
     * passes the at-least-one check on back.
     */
    private void setLabelCache() {
        if (!CollectionUtil.isEmpty(labelList)) {
            for (GroupingConditionBean groupingConditionBean : labelList) {
                switch (groupingConditionBean.getGroupTag()) {
                    case BARCODE:
                        print.setPrintBarCode(groupingConditionBean.isCheck());
                        break;
                    case TAG_LABEL:
                        print.setPrintTagLabel(groupingConditionBean.isCheck());
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Returns true when the package com.camera.netsdk.jky is installed. Otherwise it shows a
     * confirm dialog whose action calls UpgradeManager.loadHkApk, and returns false so the caller
     * stops. The dialog is built and made non-cancelable on the first failure, and reshown on
     * later ones.
     */
    private boolean checkHaiKangInstalled() {
        if (!DeviceUtil.checkAppInstalled(getView().getActivity(), "com.camera.netsdk.jky")) {
            if (tipDialog == null) {
                tipDialog = DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_haikang_installation_hint), view -> UpgradeManager.getInstance().loadHkApk(getView().getActivity()));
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
