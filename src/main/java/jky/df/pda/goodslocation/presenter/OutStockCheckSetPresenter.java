/*
 * Edits the outbound-check settings held in one PrintBean that is cached under "OUTSTORE_PRINT".
 * The field initializer loads that bean. initView copies each stored flag and choice into the view
 * and wires the listeners, and every toggle, checkbox and popup then writes straight into the same
 * bean. onPause puts the bean back into PrintBeanCache. Leaving the screen by the toolbar back
 * button or the hardware back key runs the same checks: camera fields, universal code, unboxing
 * change and quick-code uniqueness. Only after those pass are the quick codes copied in and the
 * activity finished. Camera positions are fetched over HTTP on demand; for the 海康录像机 type the
 * presenter hands off to an external app and reads its channels back in onActivityResult.
 */
package jky.df.pda.goodslocation.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.ChannelBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.QuickCodeUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.WeightTypeUtil;
import df.jky.pda.common.util.WeightUnitUtil;
import df.jky.pda.common.widget.FlowLayoutManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.upgrade.UpgradeManager;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationAdapter;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationBean;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationCache;
import jky.df.pda.goodslocation.cache.OutStockBarcodeTypeCache;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.cache.PrintBeanCache;
import jky.df.pda.goodslocation.util.CacheUtil;
import jky.df.pda.goodslocation.view.OutStockCheckSetView;

/**
 * Serves as the click listener for the layout rows (onClick), the checked-change listener for the
 * four print checkboxes, and the touch listener that can block two of them. init must run before
 * any of these callbacks, because initView registers them and builds the adapters and lists they
 * use.
 */
public class OutStockCheckSetPresenter extends BasePresenter<OutStockCheckSetView> implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener {
    /**
     * Single mutable settings object shared by every handler. Changes pile up here in memory and
     * reach the cache only in onPause, so a handler that does not set a field on this bean loses
     * that choice.
     */
    private final PrintBean print = PrintBeanCache.getPrint("OUTSTORE_PRINT");

    /**
     * The same list instance is handed to adapter and saved again to InvoiceInformationCache on
     * each checkbox click, so adapter positions index straight into it.
     */
    private List<InvoiceInformationBean> informationBeanList;
    /**
     * Unboxing flag as it stood when the screen opened. The back checks compare it with
     * print.isUnboxing() to detect a change, and it is refreshed only after the user confirms that
     * change.
     */
    private boolean isOpenUnBoxing;

    /**
     * Unfiltered positions from the last successful getCameraInfo call. While this list is
     * non-empty, clicks on the position rows filter it locally instead of fetching again.
     */
    private List<CameraPositionBean> mCameraPositions;
    /**
     * Copy of the chosen 海康录像机 position. It is either restored from the JSON stored in print or
     * set by the video-position popup. Choosing an aisle and opening the preview both require it
     * to be non-null.
     */
    private CameraPositionBean cameraVideoPositionBean;
    /**
     * Channels reported back by the external app for request code 1. It is set to null when a
     * different video position is picked, so channels from the previous position are not offered.
     */
    private List<ChannelBean> channelBeans;
    private InvoiceInformationAdapter adapter;
    private InvoiceInformationAdapter barcodeTypeAdapter;
    /**
     * Barcode-type options backed by OutStockBarcodeTypeCache. The click handler never toggles the
     * entry at index 0.
     */
    private List<InvoiceInformationBean> scanedCodeTypeList;
    /**
     * Read from the launching intent. When true, any change to the unboxing setting must be
     * confirmed before the screen can close.
     */
    private boolean hasScanedBoxNo;
    /**
     * Created on the first showCameraTypePopWindow call and reused on later calls.
     */
    private HeadPopupWindow cameraTypePopWindow;
    /**
     * Install prompt that checkHaiKangInstalled builds once and shows again on later calls.
     */
    private Dialog tipDialog;

    @Override
    public void init() {
        initView();
    }

    private void initView() {
        // Defaults to false when the extra is absent, and false turns off the unboxing-change
        // confirmation on exit.
        hasScanedBoxNo = getView().getActivity().getIntent().getBooleanExtra("hasScanedBoxNo", false);

        // Starts empty rather than null, so tapping the aisle row before any channels arrive shows
        // the no-channel toast.
        channelBeans = new ArrayList<>();

        // Snapshot taken before any toggle can change print, so it reflects the stored state at
        // entry.
        isOpenUnBoxing = print.isUnboxing();

        // These rows, like the ones registered further down, all route to onClick, which
        // dispatches on the view id.
        getView().getLayoutPrintTime().setOnClickListener(this);
        getView().getLayoutMaterialsApply().setOnClickListener(this);
        getView().getLayoutPackageCreate().setOnClickListener(this);

        // State is restored with setToggleOn before totalSetOnToggleChanged attaches the toggle
        // listeners, so restoring does not run the handlers that write back into print.
        if (print.isAutoPrint()) {
            getView().getPrintLayout().setVisibility(View.VISIBLE);
            getView().getBtnPrint().setToggleOn();
        }

        getView().getTvPrintingTime().setText(CacheUtil.getResString(print.getPrintOpp()));

        // The stored order type decides which of the two order checkboxes start checked; any other
        // value, including empty, leaves both unchecked. These setChecked calls come before
        // onCheckedChanged is registered, so they do not trigger a save.
        String printOrderType = print.getPrintOrderType();
        if ("仅物流单".equals(printOrderType)) {
            getView().getLogisticCb().setChecked(true);
        } else if ("仅发货单".equals(printOrderType)) {
            getView().getPostCb().setChecked(true);
        } else if ("物流单与发货单".equals(printOrderType)) {
            getView().getLogisticCb().setChecked(true);
            getView().getPostCb().setChecked(true);
        }

        // 处理包裹清单
        showPrintPackSet();
        // Registered only after the initial check states are in place. From here on, every check
        // change recomputes both stored print types in onCheckedChanged.
        getView().getLogisticCb().setOnCheckedChangeListener(this);
        getView().getPostCb().setOnCheckedChangeListener(this);
        getView().getPackListCb().setOnCheckedChangeListener(this);
        getView().getPackBoxCb().setOnCheckedChangeListener(this);
        // Touch listeners on the two pack checkboxes let onTouch swallow taps while the chosen
        // print time makes pack printing unavailable.
        getView().getPackListCb().setOnTouchListener(this);
        getView().getPackBoxCb().setOnTouchListener(this);

        // Adding pack info is what makes the package-number creation row visible; the row's label
        // is filled below from the stored creation type.
        if (print.isAddPack()) {
            getView().getAddPack().setToggleOn();
            getView().getLayoutPackageCreate().setVisibility(View.VISIBLE);
        }
        if (print.isShowGoodsNumber()) {
            getView().getBtnGoodsNumber().setToggleOn();
        }
        // Stored choice values pass through CacheUtil.getResString before display, while camera
        // type, video position and aisle are shown exactly as stored.
        getView().getTvPackageCreate().setText(CacheUtil.getResString(print.getPackageCreateType()));
        getView().getTvCameraType().setText(print.getCameraType());
        getView().getTvCameraVideoPosition().setText(print.getVideoPosition());
        getView().getTvCameraAisle().setText(print.getAisle());
        // With the camera function on, setCameraViewByCameraType decides which camera rows appear,
        // and for 海康录像机 it may start the external login.
        if (print.isOpenCameraFunction()) {
            getView().getBtnVideoFunction().setToggleOn();
            getView().getLayoutCameraType().setVisibility(View.VISIBLE);
            getView().getPatchView().setVisibility(View.VISIBLE);
            // 获取缓存的摄像机信息并设置摄像机主界面
            setCameraViewByCameraType(print.getCameraType());
        }
        // A missing materials choice defaults to "包材仅推荐不登记", the first value the materials popup
        // in onClick offers. The label is set again after the materials switches are restored, so
        // it is shown in either case.
        if (TextUtils.isEmpty(print.getMaterialsApply())) {
            print.setMaterialsApply("包材仅推荐不登记");
            getView().getTvMaterialsApply().setText(CacheUtil.getResString(print.getMaterialsApply()));
        }
        if (print.isShowMaterials()) {
            getView().getShowMaterials().setToggleOn();
            getView().getLayoutMaterialsApply().setVisibility(View.VISIBLE);
        }
        // 包材必须登记
        if (print.isRegisterMaterials()) {
            getView().getBtnRegisterMaterials().setToggleOn();
            getView().getLayoutRegisterMaterialsLayout().setVisibility(View.VISIBLE);
            getView().getMaterialsReplaceLayout().setVisibility(View.VISIBLE);
        }
        if (print.isMustRegisterMaterials()) {
            getView().getBtnMustRegisterMaterials().setToggleOn();
        }
        if (print.isReplaceMaterials()) {
            getView().getBtnReplaceMaterials().setToggleOn();
        }
        getView().getTvMaterialsApply().setText(CacheUtil.getResString(print.getMaterialsApply()));

        // With invoice info on, the picker box is forced checked, unclickable and disabled, the
        // same as when the invoice toggle is switched on later.
        if (print.isShowInvoiceInfo()) {
            getView().getBtnInvoiceInfo().setToggleOn();
            getView().getLayoutShowInvoiceDetail().setVisibility(View.VISIBLE);
            // 不可点
            getView().getPickerBoxCb().setChecked(true);
            getView().getPickerBoxCb().setClickable(false);
            getView().getPickerBoxCb().setEnabled(false);
        }
        if (print.isShowQuickCode()) {
            getView().getBtnQuickCode().setToggleOn();
            getView().getLayoutQuickCode().setVisibility(View.VISIBLE);
        }
        if (print.isShowInspectionCount()) {
            getView().getBtnInspectionCount().setToggleOn();
        }

        if (print.isEnablePendingOrder()) {
            getView().getBtnPendingOrder().setToggleOn();
        }

        if (print.isOpenUniversalCode()) {
            getView().getBtnUniversalCode().setToggleOn();
            getView().getEtUniversalCode().setVisibility(View.VISIBLE);
        }

        if (print.isFillingCount()) {
            getView().getBtnGoodsInspected().setToggleOn();
        }

        // Default goods-name source when none is stored, so the label below receives a non-empty
        // value to look up.
        if (TextUtils.isEmpty(print.getGoodsNameSource())) {
            print.setGoodsNameSource("货品名称");
        }
        if (print.isShowGoodsNameType()) {
            getView().getBtnGoodsNameType().setToggleOn();
            getView().getLayoutGoodsNameSource().setVisibility(View.VISIBLE);
        }
        // 货品名称类型
        getView().getTvGoodsNameSource().setText(CacheUtil.getResString(print.getGoodsNameSource()));

        if (print.isRegisterShipper()) {
            getView().getBtnRegisterShipper().setToggleOn();
            getView().getLayoutRegisterShipper().setVisibility(View.VISIBLE);
        }
        if (print.isRegisterPacker()) {
            getView().getBtnRegisterPacker().setToggleOn();
            getView().getLayoutRegisterPacker().setVisibility(View.VISIBLE);
        }
        if (print.isPrintLabel()) {
            getView().getLayoutPrintLabelTime().setVisibility(View.VISIBLE);
            getView().getBtnPrintLabel().setToggleOn();
        }
        if (print.isUnboxing()) {
            getView().getBtnUnBoxing().setToggleOn();
        }
        if (print.isShowGoodsMark()) {
            getView().getBtnGoodsMark().setToggleOn();
        }
        // 定位出库：验货完成打印条码
        getView().getLabelCb().setChecked(true);
        getView().getLabelCb().setClickable(false);
        // 打印标签时间
        getView().getTvLabelPrintingTime().setText(CacheUtil.getResString(print.getPrintLabelOpp()));
        // 打印标签规则
        getView().getTvLabelPrintingRules().setText(CacheUtil.getResString(print.getPrintLabelRules()));
        // 发货人登记
        getView().getTvRegisterShipperType().setText(CacheUtil.getResString(print.getRegisterShipperType()));
        // 打包人登记
        getView().getTvRegisterPackerType().setText(CacheUtil.getResString(print.getRegisterPackerType()));

        getView().getTvRegisterShipperType().setOnClickListener(this);
        getView().getTvRegisterPackerType().setOnClickListener(this);

        // 快码设置
        getView().getEtCheckComplete().setText(print.getCompleteCheckingCode());
        getView().getEtUnpack().setText(print.getUnpackingCode());
        getView().getEtRet().setText(print.getResetCode());
        getView().getEtUniversalCode().setText(print.getUniversalCode());

        // 总开关的监听
        totalSetOnToggleChanged();

        // 拍照
        if (print.isTakePicture()) {
            getView().getBtnTakePicture().setToggleOn();
        }

        if (print.isShowJobTag()) {
            getView().getBtnJobTag().setToggleOn();
        }

        if (print.isExchangeBatch()){
            getView().getBtnExchangeBatch().setToggleOn();
        }
        // The exchange-batch row is shown only when DFCacheHelper reports an accurate store, but
        // the toggle state above is restored either way.
        if (DFCacheHelper.isStoreAccurate()){
            getView().getLayoutExchangeBatch().setVisibility(View.VISIBLE);
        }

        // Exit checks run in a fixed order: camera fields, universal code, unboxing change, then
        // quick-code uniqueness. The first failure plays the fail sound, shows a toast and keeps
        // the screen open.
        getView().getActivity().getBack().setOnClickListener(v -> {
            // Camera types other than 海康录像机 need the position label filled. 海康录像机 needs both the
            // stored video position and the stored aisle.
            if (print.isOpenCameraFunction()) {
                if (!print.getCameraType().equals("海康录像机")
                        && TextUtils.isEmpty(getView().getTvCameraPosition().getText().toString())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_camera_position_empty_promote));
                    return;
                }
                if (print.getCameraType().equals("海康录像机")
                        && (TextUtils.isEmpty(print.getVideoPosition())
                        || TextUtils.isEmpty(print.getAisle()))) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_camera_position_empty_promote));
                    return;
                }
            }
            // An enabled universal code may not be blank after trimming, because it is saved
            // trimmed below.
            if (print.isOpenUniversalCode() && TextUtils.isEmpty(getView().getEtUniversalCode().getText().toString().trim())) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.common_universal_code_limit));
                return;
            }

            // Only matters once a box number has been scanned. On confirm, the snapshot is updated
            // and the back button is clicked again, so all checks run once more and this one then
            // passes.
            if (hasScanedBoxNo && isOpenUnBoxing != print.isUnboxing()) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_change_unboxing_promote), v1 -> {
                    isOpenUnBoxing = print.isUnboxing();
                    getView().getActivity().getBack().performClick();
                });
                return;
            }

            // Quick codes are copied into print only here, after the uniqueness check passes;
            // onPause then saves them together with the rest of the bean.
            if (isQuickCodeUnique()) {
                print.setCompleteCheckingCode(getView().getEtCheckComplete().getText().toString().trim());
                print.setUnpackingCode(getView().getEtUnpack().getText().toString().trim());
                print.setResetCode(getView().getEtRet().getText().toString().trim());
                print.setUniversalCode(getView().getEtUniversalCode().getText().toString().trim());
                getView().getActivity().finish();
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_order_pick_set_quick_code_should_unique));
            }
        });

        // Weight type and unit rows and labels are shown only while weight registration is on; the
        // labels are filled from the stored values.
        if (print.isRegisterWieght()) {
            getView().getBtnWeightRegist().setToggleOn();
            getView().getLayoutWeightType().setVisibility(View.VISIBLE);
            getView().getLayoutWeightUnit().setVisibility(View.VISIBLE);
            getView().getTvWeightType().setText(CacheUtil.getResString(print.getWeightType()));
            // getUnitType maps the stored unit value back to its menu entry to get the display
            // name.
            getView().getTvWeightUnit().setText(WeightUnitUtil.getUnitType(print.getWeightUnit()).getName());
        }

        getView().getLayoutWeightType().setOnClickListener(this);
        getView().getLayoutWeightUnit().setOnClickListener(this);

        getView().getLayoutCameraPosition().setOnClickListener(this);
        getView().getLayoutCameraType().setOnClickListener(this);
        getView().getLayoutCameraAisle().setOnClickListener(this);
        getView().getLayoutCameraVideoPosition().setOnClickListener(this);
        getView().getTvPreview().setOnClickListener(this);

        getView().getTvLabelPrintingTime().setOnClickListener(this);
        getView().getTvLabelPrintingRules().setOnClickListener(this);

        // Two flow-layout lists share InvoiceInformationAdapter: one shows invoice fields and the
        // other shows scanned barcode types. Each adapter wraps the cached list instance itself,
        // so item clicks edit those lists directly.
        informationBeanList = InvoiceInformationCache.getInvoiceInformation();
        adapter = new InvoiceInformationAdapter(informationBeanList);
        FlowLayoutManager manager = new FlowLayoutManager();
        getView().getRecyclerView().setLayoutManager(manager);
        getView().getRecyclerView().addItemDecoration(ItemDecorationUtil.spaceAll());
        getView().getRecyclerView().setAdapter(adapter);

        scanedCodeTypeList = OutStockBarcodeTypeCache.getScanedCodeType();
        barcodeTypeAdapter = new InvoiceInformationAdapter(scanedCodeTypeList);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        getView().getBarcodeRecycleview().setLayoutManager(layoutManager);
        getView().getBarcodeRecycleview().addItemDecoration(ItemDecorationUtil.spaceAll());
        getView().getBarcodeRecycleview().setAdapter(barcodeTypeAdapter);

        // Called after both adapters exist, since the listeners are set on them.
        initAdapterClickListen();

        // Turns off swipe-back on the activity, leaving the back button and back key, which run
        // the exit checks, as the ways out.
        getView().getActivity().setSwipeBackEnable(false);
        getView().getLayoutGoodsNameSource().setOnClickListener(this);
    }

    private void initAdapterClickListen() {
        // Flips the tapped item's check flag, refreshes the adapter with the same list and saves
        // it immediately, independent of onPause.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            InvoiceInformationBean informationBean = informationBeanList.get(position);
            if (view.getId() == R.id.checkBox) {
                informationBean.setCheck(!informationBean.isCheck());
                adapter.setNewData(informationBeanList);
                InvoiceInformationCache.putInvoiceInformation(informationBeanList);
            }
        });

        barcodeTypeAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            InvoiceInformationBean informationBean = scanedCodeTypeList.get(position);
            if (view.getId() == R.id.checkBox) {
                // Index 0 is skipped, so the first barcode type keeps whatever check state the
                // cache gave it.
                if (position != 0) {
                    informationBean.setCheck(!informationBean.isCheck());
                    barcodeTypeAdapter.setNewData(scanedCodeTypeList);
                    OutStockBarcodeTypeCache.putScanedCodeType(scanedCodeTypeList);
                }
            }
        });
    }

    /**
     * For print times "定位单据" or "开始验货", styles both pack checkboxes as grey and unchecked-looking
     * without changing their checked state; onTouch blocks taps on them in the same case.
     * Otherwise it restores the selector styling and checks boxes from the stored pack type. This
     * method only ever checks boxes, never unchecks them. It runs at init, before listeners exist,
     * and after each print-time choice, when its setChecked calls re-enter onCheckedChanged.
     */
    private void showPrintPackSet() {
        if ("定位单据".equals(print.getPrintOpp()) || "开始验货".equals(print.getPrintOpp())) {
            // 包有背景
            getView().getPackListCb().setBackgroundResource(R.drawable.common_shape_bw_unchecked);
            // 设置字体颜色
            getView().getPackListCb().setTextColor(ContextHolder.getColor(R.color.router_bg_gray));
            // 包有背景
            getView().getPackBoxCb().setBackgroundResource(R.drawable.common_shape_bw_unchecked);
            // 设置字体颜色
            getView().getPackBoxCb().setTextColor(ContextHolder.getColor(R.color.router_bg_gray));
        } else {
            String printPackType = print.getPrintPackType();
            // 包有背景
            getView().getPackListCb().setBackgroundResource(R.drawable.common_selector_choose_position);
            // 设置字体颜色
            getView().getPackListCb().setTextColor(ContextCompat.getColorStateList(getView().getActivity()
                    , R.color.common_color_choose_position));
            // 包有背景
            getView().getPackBoxCb().setBackgroundResource(R.drawable.common_selector_choose_position);
            // 设置字体颜色
            getView().getPackBoxCb().setTextColor(ContextCompat.getColorStateList(getView().getActivity()
                    , R.color.common_color_choose_position));

            // For example, "包裹箱唛清单" checks both boxes, "包裹清单" checks only the list box and "包裹箱唛"
            // checks only the box-mark box.
            if ("包裹箱唛清单".equals(printPackType)) {
                getView().getPackListCb().setChecked(true);
                getView().getPackBoxCb().setChecked(true);
            } else if ("包裹清单".equals(printPackType)) {
                getView().getPackListCb().setChecked(true);
            } else if ("包裹箱唛".equals(printPackType)) {
                getView().getPackBoxCb().setChecked(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (print.isOpenCameraFunction()) {
                if (!print.getCameraType().equals("海康录像机")
                        && TextUtils.isEmpty(getView().getTvCameraPosition().getText().toString())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_camera_position_empty_promote));
                    return true;
                }
                if (print.getCameraType().equals("海康录像机")
                        && (TextUtils.isEmpty(print.getVideoPosition())
                        || TextUtils.isEmpty(print.getAisle()))) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_camera_position_empty_promote));
                    return true;
                }
            }
            if (print.isOpenUniversalCode() && TextUtils.isEmpty(getView().getEtUniversalCode().getText().toString().trim())) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.common_universal_code_limit));
                return true;
            }
            // On confirm this clicks the toolbar back button, so the second pass runs through that
            // handler rather than through this method.
            if (hasScanedBoxNo && isOpenUnBoxing != print.isUnboxing()) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_change_unboxing_promote), v -> {
                    isOpenUnBoxing = print.isUnboxing();
                    getView().getActivity().getBack().performClick();
                });
                return true;
            }
            if (isQuickCodeUnique()) {
                print.setCompleteCheckingCode(getView().getEtCheckComplete().getText().toString().trim());
                print.setUnpackingCode(getView().getEtUnpack().getText().toString().trim());
                print.setResetCode(getView().getEtRet().getText().toString().trim());
                print.setUniversalCode(getView().getEtUniversalCode().getText().toString().trim());
                getView().getActivity().finish();
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_order_pick_set_quick_code_should_unique));
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 各种总开关的监听
     */
    private void totalSetOnToggleChanged() {
        // 是否自动打印
        getView().getBtnPrint().setOnToggleChanged(on -> {
            if (on) {
                getView().getPrintLayout().setVisibility(View.VISIBLE);
                print.setAutoPrint(true);
                // Turning auto print on with no stored print time seeds "开始验货" and "仅物流单" and
                // updates the time label.
                if (TextUtils.isEmpty(print.getPrintOpp())) {
                    print.setPrintOpp("开始验货");
                    print.setPrintOrderType("仅物流单");
                    getView().getTvPrintingTime().setText(Util.getString(R.string.location_start_check_out));
                }
            } else {
                getView().getPrintLayout().setVisibility(View.GONE);
                print.setAutoPrint(false);
            }
        });

        // 是否添加包裹信息
        getView().getAddPack().setOnToggleChanged(on -> {
            print.setAddPack(on);
            getView().getLayoutPackageCreate().setVisibility(on ? View.VISIBLE : View.GONE);
            if (!on) {
                print.setPrintOpp("验货完成");
                getView().getTvPrintingTime().setText(Util.getString(R.string.location_check_out_success));
            }
        });

        // 显示包材信息
        getView().getShowMaterials().setOnToggleChanged(on -> {
            print.setShowMaterials(on);
            if (on) {
                getView().getLayoutMaterialsApply().setVisibility(View.VISIBLE);
            } else {
                getView().getLayoutMaterialsApply().setVisibility(View.GONE);
            }
        });

        // 显示发票信息
        getView().getBtnInvoiceInfo().setOnToggleChanged(on -> {
            if (on) {
                getView().getLayoutShowInvoiceDetail().setVisibility(View.VISIBLE);
                // 不可点
                getView().getPickerBoxCb().setChecked(true);
                getView().getPickerBoxCb().setClickable(false);
                getView().getPickerBoxCb().setEnabled(false);
            } else {
                getView().getLayoutShowInvoiceDetail().setVisibility(View.GONE);
            }
            print.setShowInvoiceInfo(on);

        });

        /* 快捷设置 */
        // 快码设置
        getView().getBtnQuickCode().setOnToggleChanged(on -> {
            if (on) {
                getView().getLayoutQuickCode().setVisibility(View.VISIBLE);
            } else {
                getView().getLayoutQuickCode().setVisibility(View.GONE);
            }
            print.setShowQuickCode(on);

        });
        // 货品数量显示
        getView().getBtnGoodsNumber().setOnToggleChanged(on -> {
            print.setShowGoodsNumber(on);
        });
        // 验货数量设置
        getView().getBtnInspectionCount().setOnToggleChanged(on -> {
            print.setShowInspectionCount(on);
        });
        // 录货过程中创建未验/配货单
        getView().getBtnPendingOrder().setOnToggleChanged(on -> {
            print.setEnablePendingOrder(on);
        });

        // Turning weight registration on shows its rows and fills both labels from print after
        // applying the defaults below.
        getView().getBtnWeightRegist().setOnToggleChanged(on -> {   // 称重设置
            print.setRegisterWieght(on);
            if (on) {
                getView().getLayoutWeightType().setVisibility(View.VISIBLE);
                getView().getLayoutWeightUnit().setVisibility(View.VISIBLE);
                // Fills defaults on first use: manual weight input and the first available unit's
                // value.
                if (TextUtils.isEmpty(print.getWeightType())) {
                    print.setWeightType("手工输入");
                }
                if (TextUtils.isEmpty(print.getWeightUnit())) {
                    print.setWeightUnit(WeightUnitUtil.getUnitTypes().get(0).getValue());
                }

                // The label lookups run after the defaults, so they receive non-empty stored
                // values.
                getView().getTvWeightType().setText(CacheUtil.getResString(print.getWeightType()));
                getView().getTvWeightUnit().setText(WeightUnitUtil.getUnitType(print.getWeightUnit()).getName());
            } else {
                getView().getLayoutWeightType().setVisibility(View.GONE);
                getView().getLayoutWeightUnit().setVisibility(View.GONE);
            }
        });

        // 视频功能
        getView().getBtnVideoFunction().setOnToggleChanged(on -> {
            print.setOpenCameraFunction(on);
            if (on) {
                getView().getLayoutCameraType().setVisibility(View.VISIBLE);
                getView().getPatchView().setVisibility(View.VISIBLE);
                setCameraViewByCameraType(print.getCameraType());
            } else {
                getView().getPatchView().setVisibility(View.GONE);
                getView().getLayoutCameraType().setVisibility(View.GONE);
                getView().getLayoutCameraPosition().setVisibility(View.GONE);
                getView().getLayoutCameraVideoPosition().setVisibility(View.GONE);
                getView().getLayoutCameraAisle().setVisibility(View.GONE);
                getView().getTvPreview().setVisibility(View.GONE);
            }
        });

        // 是否开启万用码
        getView().getBtnUniversalCode().setOnToggleChanged(on -> {
            print.setOpenUniversalCode(on);
            if (on) {
                getView().getEtUniversalCode().setVisibility(View.VISIBLE);
            } else {
                getView().getEtUniversalCode().setVisibility(View.GONE);
            }
        });
        // 包材必须登记
        getView().getBtnRegisterMaterials().setOnToggleChanged(on -> {
            print.setRegisterMaterials(on);
            getView().getLayoutRegisterMaterialsLayout().setVisibility(on ? View.VISIBLE : View.GONE);
            getView().getMaterialsReplaceLayout().setVisibility(on ? View.VISIBLE : View.GONE);

        });

        getView().getBtnMustRegisterMaterials().setOnToggleChanged(on -> {
            print.setMustRegisterMaterials(on);
        });

        getView().getBtnReplaceMaterials().setOnToggleChanged(on -> {
            print.setReplaceMaterials(on);
        });

        // 是否录货
        getView().getBtnGoodsInspected().setOnToggleChanged(on -> {
            print.setFillingCount(on);
            // 开启录货时提示用户
            if (on) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_filling_count_to_promote));
            }
        });

        //货品别名
        getView().getBtnGoodsNameType().setOnToggleChanged(on -> {
            getView().getLayoutGoodsNameSource().setVisibility(on ? View.VISIBLE : View.GONE);
            print.setShowGoodsNameType(on);
        });

        //是否绑定发货人
        getView().getBtnRegisterShipper().setOnToggleChanged(on -> {
            print.setRegisterShipper(on);
            getView().getLayoutRegisterShipper().setVisibility(on ? View.VISIBLE : View.GONE);
        });

        //是否绑定打包人
        getView().getBtnRegisterPacker().setOnToggleChanged(on -> {
            print.setRegisterPacker(on);
            getView().getLayoutRegisterPacker().setVisibility(on ? View.VISIBLE : View.GONE);
        });

        // 验货完成打印条码
        getView().getBtnPrintLabel().setOnToggleChanged(on -> {
            print.setPrintLabel(on);
            getView().getLayoutPrintLabelTime().setVisibility(on ? View.VISIBLE : View.GONE);
        });

        // 加入拍照功能
        getView().getBtnTakePicture().setOnToggleChanged(on -> {
            print.setTakePicture(on);
        });


        // Uses a click listener instead of a toggle listener. Turning unboxing on first shows a
        // tip dialog, and print and the toggle are set only in its callback; turning it off
        // happens at once. The exit checks compare either result against isOpenUnBoxing.
        getView().getBtnUnBoxing().setOnClickListener(v -> {
            if (!print.isUnboxing()) {
                DialogUtil.tip(getView().getActivity(), Util.getString(R.string.location_open_unboxing_promote), null, dialog -> {
                    print.setUnboxing(true);
                    getView().getBtnUnBoxing().setToggleOn();
                });
            } else {
                print.setUnboxing(false);
                getView().getBtnUnBoxing().setToggleOff();
            }
        });

        // 显示jobTag
        getView().getBtnJobTag().setOnToggleChanged(on -> {
            print.setShowJobTag(on);
        });

        // 互换明细
        getView().getBtnExchangeBatch().setOnToggleChanged(on -> {
            print.setExchangeBatch(on);
        });

        //货品标记
        getView().getBtnGoodsMark().setOnToggleChanged(on -> {
            print.setShowGoodsMark(on);
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_print_time) {
            List<MenuBean> menuBeans = new ArrayList<>();
            menuBeans.add(new MenuBean(Util.getString(R.string.location_start_check_out), "开始验货"));
            menuBeans.add(new MenuBean(Util.getString(R.string.location_check_out_success), "验货完成"));
            DialogUtil.popupNew(menuBeans,
                    getView().getTvPrintingTime(), DimenUtil.dp2px(v.getContext(),140), position -> {
                        MenuBean menuBean = menuBeans.get(position);
                        getView().getTvPrintingTime().setText(menuBean.getName());
                        print.setPrintOpp(menuBean.getValue());
                        // Restyles the pack checkboxes, because whether they can be used depends
                        // on the print time just chosen.
                        showPrintPackSet();
                    });
        } else if (id == R.id.layout_materials_apply) {
            List<MenuBean> materialsApply = new ArrayList<>();
            materialsApply.add(new MenuBean(Util.getString(R.string.location_packaging_materials_not_registered), "包材仅推荐不登记"));
            materialsApply.add(new MenuBean(Util.getString(R.string.location_packaging_materials_registered), "引用推荐包材登记"));
            DialogUtil.popupNew(materialsApply,
                    getView().getTvMaterialsApply(), DimenUtil.dp2px(v.getContext(),140), position -> {
                        MenuBean menuBean = materialsApply.get(position);
                        getView().getTvMaterialsApply().setText(menuBean.getName());
                        print.setMaterialsApply(menuBean.getValue());
                    });
        } else if (id == R.id.layout_weight_type) {
            // The callback fetches the list again and indexes it by position, which relies on
            // getWeightTypes returning the same order both times; the unit popup below works the
            // same way.
            DialogUtil.popupNew(WeightTypeUtil.getInstance().getWeightTypes()
                    , getView().getTvWeightType(), DimenUtil.dp2px(v.getContext(),140)
                    , position -> {
                        MenuBean menuBean = WeightTypeUtil.getInstance().getWeightTypes().get(position);
                        getView().getTvWeightType().setText(menuBean.getName());
                        print.setWeightType(menuBean.getValue());
                    });
        } else if (id == R.id.layout_weight_unit) {
            DialogUtil.popupNew(WeightUnitUtil.getUnitTypes()
                    , getView().getTvWeightUnit(), DimenUtil.dp2px(v.getContext(),140)
                    , position -> {
                        MenuBean menuBean = WeightUnitUtil.getUnitTypes().get(position);
                        getView().getTvWeightUnit().setText(menuBean.getName());
                        print.setWeightUnit(menuBean.getValue());
                    });
        } else if (id == R.id.layout_camera_position) {
            // Uses the cached positions when there are any. Otherwise it fetches them, and
            // getCameraInfo opens the matching popup on success.
            if (mCameraPositions != null && mCameraPositions.size() > 0) {
                List<CameraPositionBean> cameraList = CameraUtil.cameraFilter(mCameraPositions, print.getCameraType());
                // A non-empty cache with no camera of the current type only gives a toast and the
                // fail sound; it does not fetch again.
                if (CollectionUtil.isEmpty(cameraList)) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_no_camera_promote));
                    Util.playFail();
                    return;
                }
                showCameraPositionPopWindow(cameraList);
            } else {
                getCameraInfo(print.getCameraType());
            }
        } else if (id == R.id.layout_camera_video_position) {
            if (mCameraPositions != null && mCameraPositions.size() > 0) {
                List<CameraPositionBean> cameraList = CameraUtil.cameraFilter(mCameraPositions, print.getCameraType());
                if (CollectionUtil.isEmpty(cameraList)) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_no_camera_promote));
                    Util.playFail();
                    return;
                }
                // The external app must be installed before a 海康录像机 position can be chosen; if it
                // is missing, the install prompt appears and the popup is skipped.
                if (!checkHaiKangInstalled()) return;
                showCameraVideoPositionPopWindow(cameraList);
            } else {
                getCameraInfo(print.getCameraType());
            }
        } else if (id == R.id.layout_camera_type) {
            showCameraTypePopWindow();
        } else if (id == R.id.layout_camera_aisle) {
            // An aisle can be chosen only after a video position exists, and only from channels
            // the external app has returned.
            if (cameraVideoPositionBean == null) {
                ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_video_camera));
                return;
            }
            if (!CollectionUtil.isEmpty(channelBeans)) {
                showChannelPopWindow(channelBeans);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_camera_aisle_not_empty));
            }
        } else if (id == R.id.tv_preview) {
            // Preview needs both an aisle label and the video bean. It launches the external app
            // with "PREVIEW" and request code 99, and onActivityResult reads that result as the
            // chosen channel.
            if (TextUtils.isEmpty(getView().getTvCameraAisle().getText().toString()) || cameraVideoPositionBean == null) {
                ToastUtil.toastFail(Util.getString(R.string.common_camera_aisle_not_empty));
                return;
            }
            ToHikAppUtil.toHik(getView().getActivity(), "PREVIEW", GsonUtil.gsonString(cameraVideoPositionBean), getView().getActivity().getLocalClassName(), 99);
        } else if (id == R.id.ll_package_no) {
            List<MenuBean> packageCreates = new ArrayList<>();
            packageCreates.add(new MenuBean(Util.getString(R.string.common_batch_autogeneration), "自动生成"));
            packageCreates.add(new MenuBean(Util.getString(R.string.common_hand_in), "手工录入"));
            DialogUtil.popupNew(packageCreates,
                    getView().getTvPackageCreate(), DimenUtil.dp2px(v.getContext(),140), position -> {
                        MenuBean menuBean = packageCreates.get(position);
                        getView().getTvPackageCreate().setText(menuBean.getName());
                        // Both the stored value and the display name are saved for the package
                        // creation type.
                        print.setPackageCreateType(menuBean.getValue());
                        print.setPackageCreateTypeName(menuBean.getName());
                    });
        } else if (id == R.id.layout_goods_alias) {
            List<MenuBean> goods_alias = new ArrayList<>();
            goods_alias.add(new MenuBean(Util.getString(R.string.common_g_name), "货品名称"));
            goods_alias.add(new MenuBean(Util.getString(R.string.location_goods_alias), "货品别名"));
            goods_alias.add(new MenuBean(Util.getString(R.string.location_goods_english_name), "货品英文名称"));
            DialogUtil.popupNew(goods_alias
                    , getView().getTvGoodsNameSource(), DimenUtil.dp2px(v.getContext(),140)
                    , position -> {
                        MenuBean menuBean = goods_alias.get(position);
                        getView().getTvGoodsNameSource().setText(menuBean.getName());
                        print.setGoodsNameSource(menuBean.getValue());
                    });
        } else if (id == R.id.tv_registration_type) {
            // 发货人登记
            List<MenuBean> railRoadList = new ArrayList<>();
            // Shipper and packer registration offer the same two values, each stored in its own
            // field of print.
            railRoadList.add(new MenuBean(Util.getString(R.string.location_manual_selection), "手工选择"));
            railRoadList.add(new MenuBean(Util.getString(R.string.location_remember_the_choice), "记住上次选择"));
            DialogUtil.popupNew(railRoadList
                    , getView().getTvRegisterShipperType(), DimenUtil.dp2px(v.getContext(),140)
                    , position -> {
                        MenuBean menuBean = railRoadList.get(position);
                        getView().getTvRegisterShipperType().setText(menuBean.getName());
                        print.setRegisterShipperType(menuBean.getValue());
                    });
        } else if (id == R.id.tv_registered_packer_type) {
            // 打包人登记
            List<MenuBean> packagingPeopleList = new ArrayList<>();
            packagingPeopleList.add(new MenuBean(Util.getString(R.string.location_manual_selection), "手工选择"));
            packagingPeopleList.add(new MenuBean(Util.getString(R.string.location_remember_the_choice), "记住上次选择"));
            DialogUtil.popupNew(packagingPeopleList
                    , getView().getTvRegisterPackerType(), DimenUtil.dp2px(v.getContext(),140)
                    , position -> {
                        MenuBean menuBean = packagingPeopleList.get(position);
                        getView().getTvRegisterPackerType().setText(menuBean.getName());
                        print.setRegisterPackerType(menuBean.getValue());
                    });
        } else if (id == R.id.tv_printing_label_time) {
            // 打印标签时机
            List<MenuBean> printOptionList = new ArrayList<>();
            // Label print time uses the same two values as the order print time, but stores them
            // in a separate field.
            printOptionList.add(new MenuBean(Util.getString(R.string.location_start_check_out), "开始验货"));
            printOptionList.add(new MenuBean(Util.getString(R.string.location_check_out_success), "验货完成"));
            DialogUtil.popupNew(printOptionList
                    , getView().getTvLabelPrintingTime(), DimenUtil.dp2px(v.getContext(),140)
                    , position -> {
                        MenuBean menuBean = printOptionList.get(position);
                        getView().getTvLabelPrintingTime().setText(menuBean.getName());
                        print.setPrintLabelOpp(menuBean.getValue());
                    });
        } else if (id == R.id.tv_printing_label_rules) {
            // 打印标签规则
            List<MenuBean> printRulesList = new ArrayList<>();
            printRulesList.add(new MenuBean(Util.getString(R.string.location_print_label_all), "打印全部"));
            printRulesList.add(new MenuBean(Util.getString(R.string.location_print_label_part), "仅条码与网店规格编码不一致"));
            DialogUtil.popupNew(printRulesList
                    , getView().getTvLabelPrintingRules(), DimenUtil.dp2px(v.getContext(),140)
                    , position -> {
                        MenuBean menuBean = printRulesList.get(position);
                        getView().getTvLabelPrintingRules().setText(menuBean.getName());
                        print.setPrintLabelRules(menuBean.getValue());
                    });
        }
    }

    /**
     * 获取摄像机信息
     *
     * @param camera 选中的摄像机类型
     */
    private void getCameraInfo(final String camera) {
        // The progress indicator shown here is hidden in onComplete.
        getView().showProgress(true);
        CommonModel.getCameraInfo(new DFHttpCallBack<DFResponse<List<CameraPositionBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CameraPositionBean>> response) {
                // Each callback returns early if the view has already been detached, since all
                // later steps go through getView().
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    // The full list is cached for later clicks even when no camera of this type is
                    // in it.
                    mCameraPositions = response.getResult().getData();
                    List<CameraPositionBean> cameraList = CameraUtil.cameraFilter(mCameraPositions, camera);
                    if (!CollectionUtil.isEmpty(cameraList)) {
                        // 海康录像机 goes to the video-position popup after the install check; every
                        // other type goes to the plain position popup.
                        if (camera.equals("海康录像机")) {
                            if (!checkHaiKangInstalled()) return;
                            showCameraVideoPositionPopWindow(cameraList);
                        } else {
                            showCameraPositionPopWindow(cameraList);
                        }
                    } else {
                        // No camera of this type: whichever stored position belongs to the type is
                        // cleared, if set, together with its label, and a toast carries the
                        // response context id.
                        if (camera.equals("网络摄像机")
                                && !TextUtils.isEmpty(print.getCameraPosition())) {
                            getView().getTvCameraPosition().setText("");
                            print.setCameraPosition("");
                        } else if (camera.equals("摄像机")
                                && !TextUtils.isEmpty(print.getToCameraPosition())) {
                            getView().getTvCameraPosition().setText("");
                            print.setToCameraPosition("");
                        } else if (camera.equals("海康录像机")
                                && !TextUtils.isEmpty(print.getVideoPosition())) {
                            getView().getTvCameraVideoPosition().setText("");
                            print.setVideoPosition("");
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
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String e) {
                // The base handler runs first; the toast is skipped for a null message but the
                // fail sound always plays.
                super.onError(e);
                if (getView() == null) return;
                if (e != null) {
                    PrintUtil.toastMakeText(e);
                }
                Util.playFail();
            }
        });
    }

    /**
     * 摄像头位置选择
     *
     * @param cameraList 可选的摄像头
     */
    private void showCameraPositionPopWindow(final List<CameraPositionBean> cameraList) {
        // A choice is stored in cameraPosition for "网络摄像机" and in toCameraPosition for other
        // types, the same split that setCameraViewByCameraType reads back.
        DialogUtil.popupNew(cameraList, getView().getTvCameraPosition(), DimenUtil.dp2px(getView().getTvCameraPosition().getContext(),140),
                position -> {
                    CameraPositionBean bean = cameraList.get(position);
                    getView().getTvCameraPosition().setText(bean.getName());
                    if (print.getCameraType().equals("网络摄像机")) {
                        print.setCameraPosition(bean.getName());
                    } else {
                        print.setToCameraPosition(bean.getName());
                    }
                });
    }

    /**
     * 海康摄像头位置选择
     *
     * @param cameraList 可选的摄像头
     */
    private void showCameraVideoPositionPopWindow(final List<CameraPositionBean> cameraList) {
        DialogUtil.popupNew(cameraList, getView().getTvCameraVideoPosition(),
                DimenUtil.dp2px(getView().getTvCameraPosition().getContext(),140), position -> {
                    // The Gson round trip makes a separate copy, so renaming it to the device
                    // account below does not alter the entry in cameraList.
                    cameraVideoPositionBean = GsonUtil.gsonToBean(GsonUtil.gsonString(cameraList.get(position)), CameraPositionBean.class);
                    getView().getTvCameraVideoPosition().setText(cameraVideoPositionBean.getName());
                    // Choosing a position with different stands clears the aisle, its id, the
                    // preview link and the cached channels; choosing the same stands keeps them.
                    if (!cameraVideoPositionBean.getCameraStands().equals(print.getVideoPosition())) {
                        getView().getTvCameraAisle().setText("");
                        getView().getTvPreview().setVisibility(View.GONE);
                        print.setAisle("");
                        print.setAisleId("");
                        channelBeans = null;
                    }
                    print.setVideoPosition(cameraVideoPositionBean.getCameraStands());
                    // The name is replaced by the device account before the bean is stored in
                    // print and sent to the external app.
                    cameraVideoPositionBean.setName(cameraVideoPositionBean.getDeviceAccount());
                    print.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));

                    // Progress stays visible until onActivityResult hides it. Request code 1 marks
                    // the "LOGIN" result that returns the channel list.
                    getView().showProgress(true);
                    ToHikAppUtil.toHik(getView().getActivity(), "LOGIN", GsonUtil.gsonString(cameraVideoPositionBean),
                            getView().getActivity().getLocalClassName(), 1);
                });
    }

    /**
     * 选择摄像头频道
     *
     * @param channelBeans 可选的频道
     */
    private void showChannelPopWindow(final List<ChannelBean> channelBeans) {
        DialogUtil.popupNew(channelBeans, getView().getTvCameraAisle(),
                DimenUtil.dp2px(getView().getTvCameraPosition().getContext(),140), position -> {
                    // Stores the aisle name and id, records the channel name on the video bean and
                    // saves its JSON, so a later restore and preview both see the chosen channel.
                    ChannelBean bean = channelBeans.get(position);
                    getView().getTvCameraAisle().setText(bean.getName());
                    print.setAisle(bean.getName());
                    print.setAisleId(bean.getId());

                    cameraVideoPositionBean.setChannelName(bean.getName());
                    print.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));

                    getView().getTvPreview().setVisibility(View.VISIBLE);
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 replaces channelBeans with the JSON channel list only when the extra is
        // non-empty. Request 99 applies a single channel picked during preview, in the same way as
        // showChannelPopWindow.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String bean = data.getStringExtra("DATA_BEAN");
                if (!TextUtils.isEmpty(bean)) {
                    channelBeans = GsonUtil.jsonToList(bean, ChannelBean.class);
                }
            }
        } else if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                String bean = data.getStringExtra("DATA_BEAN");
                if (!TextUtils.isEmpty(bean)) {
                    ChannelBean channel = GsonUtil.fromJson(bean,ChannelBean.class);
                    if (channel != null && !TextUtils.isEmpty(channel.getName())) {
                        getView().getTvCameraAisle().setText(channel.getName());
                        print.setAisle(channel.getName());
                        print.setAisleId(channel.getId());

                        cameraVideoPositionBean.setChannelName(channel.getName());
                        print.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
                    }
                }
            }
        }
        // Progress is hidden for every request code, including codes not handled above.
        getView().showProgress(false);
    }

    /**
     * 摄像头类型选择
     */
    public void showCameraTypePopWindow() {
        // The type list is read on each call, and the item listener is replaced each time so the
        // callback indexes into the current list.
        final List<String> cameraTypeList = CameraUtil.getCameraTypeList();
        if(cameraTypePopWindow==null){
            cameraTypePopWindow = new HeadPopupWindow(cameraTypeList);
            cameraTypePopWindow.initPope();
        }
        cameraTypePopWindow.setOnItemClicklistener(position -> {
            getView().getTvCameraType().setText(cameraTypeList.get(position));
            // print's camera type is set before setCameraViewByCameraType runs, because that
            // method reads the type from print to pick the stored position.
            print.setCameraType(cameraTypeList.get(position));
            // 设置摄像机主界面
            setCameraViewByCameraType(cameraTypeList.get(position));
        });
        cameraTypePopWindow.show(getView().getTvCameraType());
    }

    /**
     * 根据缓存在本地的摄像机信息设置频道和摄像机
     *
     * @param cameraType 摄像类型
     */
    private void setCameraViewByCameraType(String cameraType) {
        // 海康录像机 shows the video-position and aisle rows; the preview link appears only if the
        // aisle label already has text.
        if (cameraType.equals("海康录像机")) {
            getView().getLayoutCameraPosition().setVisibility(View.GONE);
            getView().getLayoutCameraVideoPosition().setVisibility(View.VISIBLE);
            getView().getLayoutCameraAisle().setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(getView().getTvCameraAisle().getText().toString())) {
                getView().getTvPreview().setVisibility(View.VISIBLE);
            }
            // Restores the bean from print only while the field is still null, and sends a "LOGIN"
            // request with code 1 so channels come back for this session.
            if (cameraVideoPositionBean == null && !TextUtils.isEmpty(print.getCameraVideoPositionBeanJsonStr())) {
                cameraVideoPositionBean = GsonUtil.gsonToBean(print.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                ToHikAppUtil.toHik(getView().getActivity(), "LOGIN", GsonUtil.gsonString(cameraVideoPositionBean),
                        getView().getActivity().getLocalClassName(), 1);
            }
        } else {
            getView().getLayoutCameraPosition().setVisibility(View.VISIBLE);
            getView().getLayoutCameraVideoPosition().setVisibility(View.GONE);
            getView().getLayoutCameraAisle().setVisibility(View.GONE);
            getView().getTvPreview().setVisibility(View.GONE);
            // 设置摄像头位置
            if (print.getCameraType().equals("网络摄像机")) {
                getView().getTvCameraPosition().setText(print.getCameraPosition());
            } else {
                getView().getTvCameraPosition().setText(print.getToCameraPosition());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int select = 0; // 为0时不能保存
        if (getView().getLogisticCb().isChecked()) {
            select += 1;
        }
        if (getView().getPostCb().isChecked()) {
            select += 2;
        }
        if (getView().getPackBoxCb().isChecked()) {
            select += 4;
        }
        if (getView().getPackListCb().isChecked()) {
            select += 8;
        }
        // If the change left no box checked, the box just unchecked is checked again. Since this
        // listener is attached to it, that setChecked re-enters this method with a non-zero mask
        // and saves.
        if (select == 0) {
            Util.playFail();
            buttonView.setChecked(true);
            PrintUtil.toastMakeText(R.string.location_out_check_set_select_at_least_one);
        } else {
            String printType = "";
            // For example, logistic plus pack list gives 1+8=9: 9&3 is 1, giving "仅物流单", and 9&12
            // is 8, giving "包裹清单". Only the pack box (4) saves an empty order type and "包裹箱唛".
            if ((select & 3) == 3) {
                printType = "物流单与发货单";
            } else if ((select & 1) == 1) {
                printType = "仅物流单";
            } else if ((select & 2) == 2) {
                printType = "仅发货单";
            }
            String packType = "";
            if ((select & 12) == 12) {
                packType = "包裹箱唛清单";
            } else if ((select & 4) == 4) {
                packType = "包裹箱唛";
            } else if ((select & 8) == 8) {
                packType = "包裹清单";
            }
            print.setPrintOrderType(printType);
            print.setPrintPackType(packType);
        }
    }

    /**
     * Compares the four raw texts through QuickCodeUtil, while the exit paths save the trimmed
     * values.
     */
    private boolean isQuickCodeUnique() {
        return QuickCodeUtil.isQuickCodeUnique(getView().getEtCheckComplete().getText().toString()
                , getView().getEtUnpack().getText().toString()
                , getView().getEtRet().getText().toString()
                , getView().getEtUniversalCode().getText().toString());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == getView().getPackListCb() || v == getView().getPackBoxCb()) {
            if ("定位单据".equals(print.getPrintOpp()) || "开始验货".equals(print.getPrintOpp())) {
                PrintUtil.toastMakeText(R.string.common_cannot_print_pack_at_get_order);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The only place in this class where print is written back to PrintBeanCache, so every
        // change made on this screen is saved here.
        super.onPause();
        PrintBeanCache.putPrintBean("OUTSTORE_PRINT", print);
    }

    private boolean checkHaiKangInstalled(){
        // When the external app's package is missing, the confirm dialog is built once, made
        // non-cancelable and offers to load the app through UpgradeManager; later calls show the
        // same dialog. Returning false tells the caller to stop.
        if (!DeviceUtil.checkAppInstalled(getView().getActivity(), "com.camera.netsdk.jky")) {
            if (tipDialog == null) {
                tipDialog = DialogUtil.confirm(getView().getActivity(), Util.getString(df.jky.pda.common.R.string.common_haikang_installation_hint), v -> UpgradeManager.getInstance().loadHkApk(getView().getActivity()));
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
