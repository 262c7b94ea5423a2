/*
 * Presenter for a settings screen that loads one cached print-settings object under the
 * MULTIPLE_INSPECTION_KEY key, copies its values into the view's toggles, checkboxes and text
 * fields, and writes each user change straight back to that object, which onPause stores again.
 * Camera settings split by camera type: most types pick a camera position from a list fetched
 * through CommonModel, while one type picks a video position, logs in through ToHikAppUtil and
 * gets its channels back in onActivityResult. Both exits, the back view and the back key, run the
 * same checks before saving the typed codes and finishing. init must run first, since it creates
 * channelBeans and registers every listener.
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
import df.jky.pda.common.R;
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
import df.jky.pda.common.widget.FlowLayoutManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.upgrade.UpgradeManager;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationAdapter;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationBean;
import jky.df.pda.goodslocation.bean.invoiceinformation.MultipleInspectionInvoiceInformationCache;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.cache.PrintBeanCache;
import jky.df.pda.goodslocation.util.CacheUtil;
import jky.df.pda.goodslocation.view.OutStockCheckSetView;

public class MultipleInspectionSettingPresenter extends BasePresenter<OutStockCheckSetView> implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    /**
     * Shared by every handler, which all change it in place. This class writes it back to
     * PrintBeanCache only in onPause, under the same key used here.
     */
    private final PrintBean print = PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY");
    /**
     * Built on the first call to showCameraTypePopWindow and reused after that. Its item listener
     * is replaced on every show.
     */
    private HeadPopupWindow cameraTypePopWindow;
    /**
     * config get by api
     */
    private List<CameraPositionBean> mCameraPositions;
    /**
     * selected by user
     */
    private CameraPositionBean cameraVideoPositionBean;
    /**
     * Channels for the chosen video position. The request-code-1 result in onActivityResult fills
     * it, and showCameraVideoPositionPopWindow sets it to null when a different position is
     * picked.
     */
    private List<ChannelBean> channelBeans;

    private InvoiceInformationAdapter adapter;
    /**
     * The same list instance is passed to the adapter, so flipping a bean's check flag changes
     * what the adapter shows. The list is written back to its cache after every flip.
     */
    private List<InvoiceInformationBean> informationBeanList;
    /**
     * Created on the first failed install check and shown again on later failures.
     */
    private Dialog tipDialog;

    @Override
    public void init() {
        initView();
    }

    private void initView() {
        // Starts as an empty list, so the aisle click reports that there are no channels until the
        // external app returns some.
        channelBeans = new ArrayList<>();

        // Every view registered with this goes to onClick, which picks its action by view id.
        getView().getLayoutPrintTime().setOnClickListener(this);
        // 自动打印
        if (print.isAutoPrint()) {
            getView().getPrintLayout().setVisibility(View.VISIBLE);
            getView().getBtnPrint().setToggleOn();
        }
        // The label comes from the stored timing value through CacheUtil.getResString, not from
        // the string itself.
        getView().getTvPrintingTime().setText(CacheUtil.getResString(print.getPrintOpp()));
        // The stored order type maps to the two order checkboxes: one literal checks only the
        // logistic box, one checks only the post box and one checks both. Any other value leaves
        // both boxes unchecked.
        String printOrderType = print.getPrintOrderType();
        if ("\u4ec5\u7269\u6d41\u5355".equals(printOrderType)) {
            getView().getLogisticCb().setChecked(true);
        } else if ("\u4ec5\u53d1\u8d27\u5355".equals(printOrderType)) {
            getView().getPostCb().setChecked(true);
        } else if ("\u7269\u6d41\u5355\u4e0e\u53d1\u8d27\u5355".equals(printOrderType)) {
            getView().getLogisticCb().setChecked(true);
            getView().getPostCb().setChecked(true);
        }
        showPrintPackSet();
        // Listeners are added only after the restore above. Otherwise the setChecked calls would
        // fire onCheckedChanged on half-restored boxes and overwrite the stored order and pack
        // types.
        getView().getLogisticCb().setOnCheckedChangeListener(this);
        getView().getPostCb().setOnCheckedChangeListener(this);
        getView().getPackListCb().setOnCheckedChangeListener(this);
        getView().getPackBoxCb().setOnCheckedChangeListener(this);
        // While the print timing is one of the two locked values, onTouch swallows taps on the
        // pack boxes so they cannot be toggled.
        getView().getPackListCb().setOnTouchListener(this);
        getView().getPackBoxCb().setOnTouchListener(this);

        if (print.isShowGoodsNumber()) {
            getView().getBtnGoodsNumber().setToggleOn();
        }
        if (print.isRegisterShipper()) {
            getView().getBtnRegisterShipper().setToggleOn();
            getView().getLayoutRegisterShipper().setVisibility(View.VISIBLE);
        }
        if (print.isRegisterPacker()) {
            getView().getBtnRegisterPacker().setToggleOn();
            getView().getLayoutRegisterPacker().setVisibility(View.VISIBLE);
        }
        // Shows the stored register types as display strings. The menus in onClick replace them.
        getView().getTvRegisterShipperType().setText(CacheUtil.getResString(print.getRegisterShipperType()));
        getView().getTvRegisterPackerType().setText(CacheUtil.getResString(print.getRegisterPackerType()));
        getView().getTvRegisterShipperType().setOnClickListener(this);
        getView().getTvRegisterPackerType().setOnClickListener(this);

        getView().getTvCameraType().setText(print.getCameraType());
        getView().getTvCameraVideoPosition().setText(print.getVideoPosition());
        getView().getTvCameraAisle().setText(print.getAisle());

        // 视频功能
        if (print.isOpenCameraFunction()) {
            getView().getBtnVideoFunction().setToggleOn();
            getView().getLayoutCameraType().setVisibility(View.VISIBLE);
            getView().getPatchView().setVisibility(View.VISIBLE);
            // For the video-position camera type this can also rebuild the saved camera bean and
            // start an external login. See setCameraViewByCameraType.
            setCameraViewByCameraType(print.getCameraType());
        }

        if (print.isShowInvoiceInfo()) {
            getView().getBtnInvoiceInfo().setToggleOn();
            getView().getLayoutShowInvoiceDetail().setVisibility(View.VISIBLE);
            // 显示发票信息明细
            // 需禁用复选框，防止用户取消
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
        if (print.isOpenUniversalCode()) {
            getView().getBtnUniversalCode().setToggleOn();
            getView().getEtUniversalCode().setVisibility(View.VISIBLE);
        }
        if (print.isFillingCount()) {
            getView().getBtnGoodsInspected().setToggleOn();
        }
        // These three codes are read back and trimmed only when the screen is left through a
        // validated exit.
        getView().getEtCheckComplete().setText(print.getCompleteCheckingCode());
        getView().getEtRet().setText(print.getResetCode());
        getView().getEtUniversalCode().setText(print.getUniversalCode());
        // Toggle handlers are set after the setToggleOn restores above, so those restores run
        // before any handler exists.
        totalSetOnToggleChanged();
        // Runs the same checks in the same order as the back-key branch of onKeyDown: camera
        // selection, then a non-empty universal code when that option is on, then quick-code
        // uniqueness. Any failure plays the fail sound, shows a toast and keeps the screen open.
        getView().getActivity().getBack().setOnClickListener(v -> {
            if (print.isOpenCameraFunction()) {
                // For the other camera types the displayed position text is checked.
                // setCameraViewByCameraType filled that text from whichever of the two stored
                // position fields matches the type.
                if (!print.getCameraType().equals("\u6d77\u5eb7\u5f55\u50cf\u673a")
                        && TextUtils.isEmpty(getView().getTvCameraPosition().getText().toString())) {
                    //若网络摄像机或摄像机的摄像头位置没选择
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_camera_position_empty_promote));
                    return;
                }
                if (print.getCameraType().equals("\u6d77\u5eb7\u5f55\u50cf\u673a")
                        && (TextUtils.isEmpty(print.getVideoPosition()) || TextUtils.isEmpty(print.getAisle()))) {
                    //摄像机类型为海康，但是视频摄像机位置或者视频摄像机通道没选择
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_camera_position_empty_promote));
                    return;
                }
            }
            if (print.isOpenUniversalCode() && TextUtils.isEmpty(getView().getEtUniversalCode().getText().toString().trim())) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(jky.df.pda.goodslocation.R.string.common_universal_code_limit));
                return;
            }
            // The codes are compared with each other through QuickCodeUtil before any of them is
            // saved into print.
            if (isQuickCodeUnique()) {
                print.setCompleteCheckingCode(getView().getEtCheckComplete().getText().toString().trim());
                print.setResetCode(getView().getEtRet().getText().toString().trim());
                print.setUniversalCode(getView().getEtUniversalCode().getText().toString().trim());
                getView().getActivity().finish();
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(jky.df.pda.goodslocation.R.string.location_order_pick_set_quick_code_should_unique));
            }
        });
        getView().getLayoutCameraPosition().setOnClickListener(this);
        getView().getLayoutCameraType().setOnClickListener(this);
        getView().getLayoutCameraAisle().setOnClickListener(this);
        getView().getLayoutCameraVideoPosition().setOnClickListener(this);
        getView().getTvPreview().setOnClickListener(this);

        // The invoice-information list is loaded from its own cache, separate from print. It is
        // saved on every checkbox flip, not in onPause.
        informationBeanList = MultipleInspectionInvoiceInformationCache.getInvoiceInformation();
        adapter = new InvoiceInformationAdapter(informationBeanList);
        FlowLayoutManager manager = new FlowLayoutManager();
        getView().getRecyclerView().setLayoutManager(manager);
        getView().getRecyclerView().addItemDecoration(ItemDecorationUtil.spaceAll());
        getView().getRecyclerView().setAdapter(adapter);
        initAdapterClickListen();
        // With swipe-back off, the two exits shown here, the back view and the back key, both run
        // the validation.
        getView().getActivity().setSwipeBackEnable(false);
    }

    private void initAdapterClickListen() {
        // Only a click on the item's checkbox child changes anything. It flips the bean's flag,
        // gives the adapter the same list again, and writes the whole list to the cache right
        // away.
        adapter.setOnItemChildClickListener((adapter, view, i) -> {
            InvoiceInformationBean bean = informationBeanList.get(i);
            if (view.getId() == jky.df.pda.goodslocation.R.id.checkBox) {
                bean.setCheck(!bean.isCheck());
                // The lambda parameter named adapter hides the field, so the field is reached
                // through this.
                this.adapter.setNewData(informationBeanList);
                MultipleInspectionInvoiceInformationCache.putInvoiceInformation(informationBeanList);
            }
        });
    }

    /**
     * When the print timing is one of two values, the pack boxes get the unchecked shape and gray
     * text, and their checked state is left as it was. Otherwise the selector look comes back and
     * the stored pack type sets the boxes. This branch only ever checks boxes, it never unchecks
     * them. When the print-time menu calls this, the listeners are already attached, so a box that
     * changes here fires onCheckedChanged.
     */
    private void showPrintPackSet() {
        if ("\u5b9a\u4f4d\u5355\u636e".equals(print.getPrintOpp()) || "\u5f00\u59cb\u9a8c\u8d27".equals(print.getPrintOpp())) {
            getView().getPackListCb().setBackgroundResource(jky.df.pda.goodslocation.R.drawable.common_shape_bw_unchecked);
            getView().getPackListCb().setTextColor(ContextHolder.getColor(jky.df.pda.goodslocation.R.color.router_bg_gray));
            getView().getPackBoxCb().setBackgroundResource(jky.df.pda.goodslocation.R.drawable.common_shape_bw_unchecked);
            getView().getPackBoxCb().setTextColor(ContextHolder.getColor(jky.df.pda.goodslocation.R.color.router_bg_gray));
        } else {
            String printPackType = print.getPrintPackType();
            getView().getPackListCb().setBackgroundResource(jky.df.pda.goodslocation.R.drawable.common_selector_choose_position);
            getView().getPackListCb().setTextColor(ContextCompat.getColorStateList(getView().getActivity(), jky.df.pda.goodslocation.R.color.common_color_choose_position));
            getView().getPackBoxCb().setBackgroundResource(jky.df.pda.goodslocation.R.drawable.common_selector_choose_position);
            getView().getPackBoxCb().setTextColor(ContextCompat.getColorStateList(getView().getActivity(), jky.df.pda.goodslocation.R.color.common_color_choose_position));
            // One literal checks both pack boxes, one checks only the list box and one checks only
            // the box box.
            if ("\u5305\u88f9\u7bb1\u551b\u6e05\u5355".equals(printPackType)) {
                getView().getPackListCb().setChecked(true);
                getView().getPackBoxCb().setChecked(true);
            } else if ("\u5305\u88f9\u6e05\u5355".equals(printPackType)) {
                getView().getPackListCb().setChecked(true);
            } else if ("\u5305\u88f9\u7bb1\u551b".equals(printPackType)) {
                getView().getPackBoxCb().setChecked(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back-view handler. Returning true consumes the key, so a failed check keeps
        // the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (print.isOpenCameraFunction()) {
                if (!print.getCameraType().equals("\u6d77\u5eb7\u5f55\u50cf\u673a")
                        && TextUtils.isEmpty(getView().getTvCameraPosition().getText().toString())) {
                    //若网络摄像机或摄像机的摄像头位置没选择
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_camera_position_empty_promote));
                    return true;
                }
                if (print.getCameraType().equals("\u6d77\u5eb7\u5f55\u50cf\u673a")
                        && (TextUtils.isEmpty(print.getVideoPosition()) || TextUtils.isEmpty(print.getAisle()))) {
                    //摄像机类型为海康，但是视频摄像机位置或者视频摄像机通道没选择
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_camera_position_empty_promote));
                    return true;
                }
            }
            if (print.isOpenUniversalCode() && TextUtils.isEmpty(getView().getEtUniversalCode().getText().toString().trim())) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(jky.df.pda.goodslocation.R.string.common_universal_code_limit));
                return true;
            }
            if (!isQuickCodeUnique()) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(jky.df.pda.goodslocation.R.string.location_order_pick_set_quick_code_should_unique));
                return true;
            }

            print.setCompleteCheckingCode(getView().getEtCheckComplete().getText().toString().trim());
            print.setResetCode(getView().getEtRet().getText().toString().trim());
            print.setUniversalCode(getView().getEtUniversalCode().getText().toString().trim());
            getView().getActivity().finish();
        }
        // Other keys, and a back key that passed the checks and already called finish, go on to
        // the base handler.
        return super.onKeyDown(keyCode, event);
    }

    private void totalSetOnToggleChanged() {
        // Turning printing on with no stored timing sets a default: the start-check timing, the
        // logistic-only order type and its label. The checkboxes are not changed here. Turning it
        // off only hides the layout and clears the flag, so the timing and types stay stored.
        getView().getBtnPrint().setOnToggleChanged(checked -> {
            if (checked) {
                getView().getPrintLayout().setVisibility(View.VISIBLE);
                print.setAutoPrint(true);
                if (TextUtils.isEmpty(print.getPrintOpp())) {
                    print.setPrintOpp("\u5f00\u59cb\u9a8c\u8d27");
                    print.setPrintOrderType("\u4ec5\u7269\u6d41\u5355");
                    getView().getTvPrintingTime().setText(Util.getString(jky.df.pda.goodslocation.R.string.location_start_check_out));
                }
            } else {
                getView().getPrintLayout().setVisibility(View.GONE);
                print.setAutoPrint(false);
            }
        });

        // Turning this on forces the picker box to checked and not clickable. Turning it off only
        // hides the detail layout and leaves the picker box as it is.
        getView().getBtnInvoiceInfo().setOnToggleChanged(checked -> {
            if (checked) {
                getView().getLayoutShowInvoiceDetail().setVisibility(View.VISIBLE);
                // 显示发票信息明细
                // 需禁用复选框，防止用户取消
                getView().getPickerBoxCb().setChecked(true);
                getView().getPickerBoxCb().setClickable(false);
                getView().getPickerBoxCb().setEnabled(false);
            } else {
                getView().getLayoutShowInvoiceDetail().setVisibility(View.GONE);
            }
            print.setShowInvoiceInfo(checked);
        });

        getView().getBtnQuickCode().setOnToggleChanged(checked -> {
            if (checked) {
                getView().getLayoutQuickCode().setVisibility(View.VISIBLE);
            } else {
                getView().getLayoutQuickCode().setVisibility(View.GONE);
            }
            print.setShowQuickCode(checked);
        });
        getView().getBtnGoodsNumber().setOnToggleChanged(checked -> print.setShowGoodsNumber(checked));
        getView().getBtnInspectionCount().setOnToggleChanged(checked -> print.setShowInspectionCount(checked));
        // The flag is stored first. Turning it off hides all six camera views but keeps every
        // stored selection, so turning it on again shows them through setCameraViewByCameraType.
        getView().getBtnVideoFunction().setOnToggleChanged(checked -> {
            print.setOpenCameraFunction(checked);
            if (checked) {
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
        getView().getBtnUniversalCode().setOnToggleChanged(checked -> {
            print.setOpenUniversalCode(checked);
            if (checked) {
                getView().getEtUniversalCode().setVisibility(View.VISIBLE);
            } else {
                getView().getEtUniversalCode().setVisibility(View.GONE);
            }
        });
        // The hint toast appears only when the option is turned on.
        getView().getBtnGoodsInspected().setOnToggleChanged(checked -> {
            print.setFillingCount(checked);
            if (checked) {
                PrintUtil.toastMakeText(Util.getString(jky.df.pda.goodslocation.R.string.common_filling_count_to_promote));
            }
        });

        // Each register toggle stores its flag and shows or hides its type row to match.
        getView().getBtnRegisterShipper().setOnToggleChanged(checked -> {
            print.setRegisterShipper(checked);
            getView().getLayoutRegisterShipper().setVisibility(checked ? View.VISIBLE : View.GONE);
        });

        getView().getBtnRegisterPacker().setOnToggleChanged(checked -> {
            print.setRegisterPacker(checked);
            getView().getLayoutRegisterPacker().setVisibility(checked ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == jky.df.pda.goodslocation.R.id.layout_print_time) {
            // Each menu item pairs a localized display name with a fixed stored value. The name
            // goes into the label and the value into print.
            List<MenuBean> list = new ArrayList<>();
            list.add(new MenuBean(Util.getString(jky.df.pda.goodslocation.R.string.location_start_check_out), "\u5f00\u59cb\u9a8c\u8d27"));
            list.add(new MenuBean(Util.getString(jky.df.pda.goodslocation.R.string.location_check_out_success), "\u9a8c\u8d27\u5b8c\u6210"));
            // The popup width is 140 dp converted to pixels for this view's display.
            DialogUtil.popupNew(list, getView().getTvPrintingTime(), DimenUtil.dp2px(v.getContext(), 140.0F),
                    i -> {
                        MenuBean bean = list.get(i);
                        getView().getTvPrintingTime().setText(bean.getName());
                        print.setPrintOpp(bean.getValue());
                        // Reapplies the pack-box look and its locking, because the timing that
                        // controls them has just changed.
                        showPrintPackSet();
                    });
        } else if (id == jky.df.pda.goodslocation.R.id.layout_camera_position) {
            // The position list is fetched only on the first click, and only the success path of
            // getCameraInfo assigns it. Later clicks filter the kept list by the current camera
            // type. When the fetch happens, its callback opens the popup itself.
            if (mCameraPositions != null && mCameraPositions.size() > 0) {
                List<CameraPositionBean> cameraList = CameraUtil.cameraFilter(mCameraPositions, print.getCameraType());
                if (CollectionUtil.isEmpty(cameraList)) {
                    PrintUtil.toastMakeText(Util.getString(jky.df.pda.goodslocation.R.string.common_no_camera_promote));
                    Util.playFail();
                    return;
                }
                showCameraPositionPopWindow(cameraList);
            } else {
                getCameraInfo(print.getCameraType());
            }
        } else if (id == jky.df.pda.goodslocation.R.id.layout_camera_video_position) {
            if (mCameraPositions != null && mCameraPositions.size() > 0) {
                List<CameraPositionBean> cameraList = CameraUtil.cameraFilter(mCameraPositions, print.getCameraType());
                if (CollectionUtil.isEmpty(cameraList)) {
                    PrintUtil.toastMakeText(Util.getString(jky.df.pda.goodslocation.R.string.common_no_camera_promote));
                    Util.playFail();
                    return;
                }
                // Choosing a video position also needs the external app to be installed. Without
                // it the install dialog appears and no popup opens.
                if (!checkHaiKangInstalled()) return;
                showCameraVideoPositionPopWindow(cameraList);
            } else {
                getCameraInfo(print.getCameraType());
            }
        } else if (id == jky.df.pda.goodslocation.R.id.layout_camera_type) {
            showCameraTypePopWindow();
        } else if (id == jky.df.pda.goodslocation.R.id.layout_camera_aisle) {
            // A video position bean must exist first, either picked in the popup or rebuilt from
            // saved JSON. The channels depend on it.
            if (cameraVideoPositionBean == null) {
                ToastUtil.toastFail(Util.getString(jky.df.pda.goodslocation.R.string.common_need_scan_first_video_camera));
                return;
            }
            if (!CollectionUtil.isEmpty(channelBeans)) {
                showChannelPopWindow(channelBeans);
            } else {
                ToastUtil.toastFail(Util.getString(jky.df.pda.goodslocation.R.string.common_camera_aisle_not_empty));
            }
        } else if (id == jky.df.pda.goodslocation.R.id.tv_preview) {
            // Preview needs a channel label and a bean. The launch uses request code 99, and
            // onActivityResult takes the channel picked there as the new aisle.
            if (TextUtils.isEmpty(getView().getTvCameraAisle().getText().toString()) || cameraVideoPositionBean == null) {
                ToastUtil.toastFail(Util.getString(jky.df.pda.goodslocation.R.string.common_camera_aisle_not_empty));
                return;
            }
            ToHikAppUtil.toHik(getView().getActivity(), "PREVIEW", GsonUtil.gsonString(cameraVideoPositionBean),
                    getView().getActivity().getLocalClassName(), 99);
        } else if (id == jky.df.pda.goodslocation.R.id.tv_registration_type) {
            // Offers the same two choices as the packer menu below, but stores the result as the
            // shipper type.
            List<MenuBean> list = new ArrayList<>();
            list.add(new MenuBean(Util.getString(jky.df.pda.goodslocation.R.string.location_manual_selection), "\u624b\u5de5\u9009\u62e9"));
            list.add(new MenuBean(Util.getString(jky.df.pda.goodslocation.R.string.location_remember_the_choice), "\u8bb0\u4f4f\u4e0a\u6b21\u9009\u62e9"));
            DialogUtil.popupNew(list, getView().getTvRegisterShipperType(), DimenUtil.dp2px(v.getContext(), 140.0F),
                    i -> {
                        MenuBean bean = list.get(i);
                        getView().getTvRegisterShipperType().setText(bean.getName());
                        print.setRegisterShipperType(bean.getValue());
                    });
        } else if (id == jky.df.pda.goodslocation.R.id.tv_registered_packer_type) {
            List<MenuBean> list = new ArrayList<>();
            list.add(new MenuBean(Util.getString(jky.df.pda.goodslocation.R.string.location_manual_selection), "\u624b\u5de5\u9009\u62e9"));
            list.add(new MenuBean(Util.getString(jky.df.pda.goodslocation.R.string.location_remember_the_choice), "\u8bb0\u4f4f\u4e0a\u6b21\u9009\u62e9"));
            DialogUtil.popupNew(list, getView().getTvRegisterPackerType(), DimenUtil.dp2px(v.getContext(), 140.0F),
                    i -> {
                        MenuBean bean = list.get(i);
                        getView().getTvRegisterPackerType().setText(bean.getName());
                        print.setRegisterPackerType(bean.getValue());
                    });
        }
    }

    /**
     * Get camera info : network camera and video camera
     */
    private void getCameraInfo(String camera) {
        // The progress indicator shown here is hidden in onComplete. The camera argument is the
        // type at the time of the click and is used for the filtering and the branching below.
        getView().showProgress(true);
        CommonModel.getCameraInfo(new DFHttpCallBack<DFResponse<List<CameraPositionBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CameraPositionBean>> response) {
                // The view can be detached before the response arrives. Every callback checks for
                // that before touching it.
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    // The whole unfiltered list is kept, so later clicks can filter it for any
                    // camera type without fetching again.
                    mCameraPositions = response.getResult().getData();
                    List<CameraPositionBean> cameraList = CameraUtil.cameraFilter(mCameraPositions, camera);
                    if (!CollectionUtil.isEmpty(cameraList)) {
                        // The video-position type first needs the external app, then shows the
                        // video-position popup. The other types show the plain position popup.
                        if (camera.equals("\u6d77\u5eb7\u5f55\u50cf\u673a")) {
                            if (!checkHaiKangInstalled()) { //海康安装
                                return;
                            }
                            showCameraVideoPositionPopWindow(cameraList);
                        } else {
                            showCameraPositionPopWindow(cameraList);
                        }
                    } else {
                        // No cameras match this type, so the stored selection for that type is
                        // cleared to avoid keeping a position that is no longer offered. Each of
                        // the three types has its own field.
                        if (camera.equals("\u7f51\u7edc\u6444\u50cf\u673a") && !TextUtils.isEmpty(print.getCameraPosition())) {
                            getView().getTvCameraPosition().setText("");
                            print.setCameraPosition("");
                        } else if (camera.equals("\u6444\u50cf\u673a") && !TextUtils.isEmpty(print.getToCameraPosition())) {
                            getView().getTvCameraPosition().setText("");
                            print.setToCameraPosition("");
                        } else if (camera.equals("\u6d77\u5eb7\u5f55\u50cf\u673a") && !TextUtils.isEmpty(print.getVideoPosition())) {
                            getView().getTvCameraVideoPosition().setText("");
                            print.setVideoPosition("");
                        }
                        PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(jky.df.pda.goodslocation.R.string.common_no_camera_promote), response.getResult().getContextId()));
                        Util.playFail();
                    }
                } else {
                    // A reply with a code other than 200 is shown as an error through ResponseUtil
                    // and nothing is stored.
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
            public void onError(String msg) {
                // The base handler runs first. The extra toast appears only when a message exists,
                // but the fail sound always plays.
                super.onError(msg);
                if (getView() == null) return;
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * The chosen name is stored in cameraPosition for the one type literal checked here, and in
     * toCameraPosition for any other type. setCameraViewByCameraType reads the same pair back.
     */
    private void showCameraPositionPopWindow(List<CameraPositionBean> cameraList) {
        DialogUtil.popupNew(cameraList, getView().getTvCameraPosition(),
                DimenUtil.dp2px(getView().getTvCameraPosition().getContext(), 140.0F), i -> {
                    CameraPositionBean bean = cameraList.get(i);
                    getView().getTvCameraPosition().setText(bean.getName());
                    if (print.getCameraType().equals("\u7f51\u7edc\u6444\u50cf\u673a")) {
                        print.setCameraPosition(bean.getName());
                    } else {
                        print.setToCameraPosition(bean.getName());
                    }
                });
    }

    private void showCameraVideoPositionPopWindow(List<CameraPositionBean> cameraList) {
        DialogUtil.popupNew(cameraList, getView().getTvCameraVideoPosition(),
                DimenUtil.dp2px(getView().getTvCameraPosition().getContext(), 140.0F),
                i -> {
                    // The JSON round trip makes a separate object. The later setName and
                    // setChannelName calls then change that copy, not the entry in the fetched
                    // list.
                    cameraVideoPositionBean = GsonUtil.gsonToBean(GsonUtil.gsonString(cameraList.get(i)), CameraPositionBean.class);
                    getView().getTvCameraVideoPosition().setText(cameraVideoPositionBean.getName());
                    // Channels belong to one video position. Picking a position other than the
                    // stored one clears the aisle label, name and id, hides preview, and sets the
                    // channel list to null until the login result refills it.
                    if (!cameraVideoPositionBean.getCameraStands().equals(print.getVideoPosition())) {
                        getView().getTvCameraAisle().setText("");
                        getView().getTvPreview().setVisibility(View.GONE);
                        print.setAisle("");
                        print.setAisleId("");
                        channelBeans = null;
                    }
                    print.setVideoPosition(cameraVideoPositionBean.getCameraStands());
                    // The name is replaced by the device account before serializing, so the saved
                    // JSON and the login payload carry the account in the name field.
                    cameraVideoPositionBean.setName(cameraVideoPositionBean.getDeviceAccount());
                    print.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
                    // This progress is hidden in onActivityResult, which hides it for every
                    // request code.
                    getView().showProgress(true);
                    // Request code 1 sends the result to the channel-list branch of
                    // onActivityResult.
                    ToHikAppUtil.toHik(getView().getActivity(), "LOGIN", GsonUtil.gsonString(cameraVideoPositionBean), getView().getActivity().getLocalClassName(), 1);
                });
    }

    /**
     * The parameter hides the channelBeans field. The picked channel updates the label, the stored
     * aisle name and id, and the bean's channel name, then the bean is serialized again so the
     * saved JSON has the channel. Preview becomes available after that.
     */
    private void showChannelPopWindow(List<ChannelBean> channelBeans) {
        DialogUtil.popupNew(channelBeans, getView().getTvCameraAisle(),
                DimenUtil.dp2px(getView().getTvCameraPosition().getContext(), 140.0F),
                i -> {
                    ChannelBean bean = channelBeans.get(i);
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
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 returns the channel list after a login. Code 99 returns the channel picked during
        // preview.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("DATA_BEAN");
                if (!TextUtils.isEmpty(result)) {
                    // Only a non-empty result replaces the list. Otherwise channelBeans keeps its
                    // earlier value, which may be null after a position change.
                    channelBeans = GsonUtil.jsonToList(result, ChannelBean.class);
                }
            }
        } else if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("DATA_BEAN");
                if (!TextUtils.isEmpty(result)) {
                    ChannelBean bean = GsonUtil.fromJson(result, ChannelBean.class);
                    // A channel without a name is ignored, so an aisle set earlier is not blanked.
                    if (bean != null && !TextUtils.isEmpty(bean.getName())) {
                        getView().getTvCameraAisle().setText(bean.getName());
                        print.setAisle(bean.getName());
                        print.setAisleId(bean.getId());
                        cameraVideoPositionBean.setChannelName(bean.getName());
                        print.setCameraVideoPositionBeanJsonStr(GsonUtil.gsonString(cameraVideoPositionBean));
                    }
                }
            }
        }
        // Hides the progress shown before either external launch, whatever the request code or
        // result.
        getView().showProgress(false);
    }

    /**
     * shows pope window for camera type selection
     */
    public void showCameraTypePopWindow() {
        // The type list is read again on each call. The listener below uses this copy, while the
        // popup keeps the items it was built with.
        List<String> tmp = CameraUtil.getCameraTypeList();
        if (cameraTypePopWindow == null) {
            cameraTypePopWindow = new HeadPopupWindow(tmp);
            cameraTypePopWindow.initPope();
        }
        cameraTypePopWindow.setOnItemClicklistener(position -> {
            getView().getTvCameraType().setText(tmp.get(position));
            // The new type is stored and the views are switched. Selections saved for other types
            // stay in their own fields.
            print.setCameraType(tmp.get(position));
            setCameraViewByCameraType(tmp.get(position));
        });
        cameraTypePopWindow.show(getView().getTvCameraType());
    }

    /**
     * @param type type of camera
     */
    private void setCameraViewByCameraType(String type) {
        // The video-position type hides the plain position row and shows the video-position and
        // channel rows. Preview shows only when a channel label exists. If no bean is in memory
        // but saved JSON exists, the bean is rebuilt and an external login starts with request
        // code 1, so the channels are fetched again.
        if (type.equals("\u6d77\u5eb7\u5f55\u50cf\u673a")) {
            getView().getLayoutCameraPosition().setVisibility(View.GONE);
            getView().getLayoutCameraVideoPosition().setVisibility(View.VISIBLE);
            getView().getLayoutCameraAisle().setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(getView().getTvCameraAisle().getText().toString())) {
                getView().getTvPreview().setVisibility(View.VISIBLE);
            }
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
            // The position label is filled from the stored field that matches the type, the same
            // pair showCameraPositionPopWindow writes.
            if (print.getCameraType().equals("\u7f51\u7edc\u6444\u50cf\u673a")) {
                getView().getTvCameraPosition().setText(print.getCameraPosition());
            } else {
                getView().getTvCameraPosition().setText(print.getToCameraPosition());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The four boxes form a bit mask: bit 0 logistic, bit 1 post, bit 2 pack box, bit 3 pack
        // list. For logistic plus list, the mask is 0b1001. The order bits 0b1001 & 0b0011 = 1
        // give logistic only, and the pack bits 0b1001 & 0b1100 = 8 give list only.
        int checkCount = 0b0000;
        if (getView().getLogisticCb().isChecked()) {
            checkCount += 0b0001;
        }
        if (getView().getPostCb().isChecked()) {
            checkCount += 0b0010;
        }
        if (getView().getPackBoxCb().isChecked()) {
            checkCount += 0b0100;
        }
        if (getView().getPackListCb().isChecked()) {
            checkCount += 0b1000;
        }
        // At least one of the four boxes must stay checked. Checking the box that was just cleared
        // again changes its state, which runs this handler again with a non-zero mask, and that
        // run stores the types.
        if (checkCount == 0) {
            Util.playFail();
            buttonView.setChecked(true);
            PrintUtil.toastMakeText(jky.df.pda.goodslocation.R.string.location_out_check_set_select_at_least_one);
            return;
        }
        // When neither order box is checked, the order type stays empty. The pack type below stays
        // empty in the same way when neither pack box is checked.
        String tmpPrintOrderType = "";
        int printOrderType = checkCount & 0b0011;
        if (printOrderType == 0b0011) {
            tmpPrintOrderType = "\u7269\u6d41\u5355\u4e0e\u53d1\u8d27\u5355";
        } else if ((printOrderType & 0b0001) == 0b0001) {
            tmpPrintOrderType = "\u4ec5\u7269\u6d41\u5355";
        } else if ((printOrderType & 0b0010) == 0b0010) {
            tmpPrintOrderType = "\u4ec5\u53d1\u8d27\u5355";
        }
        String printPackType = "";
        int packType = checkCount & 0b1100;
        if (packType == 0b1100) {
            printPackType = "\u5305\u88f9\u7bb1\u551b\u6e05\u5355";
        } else if ((packType & 0b0100) == 0b0100) {
            printPackType = "\u5305\u88f9\u7bb1\u551b";
        } else if ((packType & 0b1000) == 0b1000) {
            printPackType = "\u5305\u88f9\u6e05\u5355";
        }
        print.setPrintOrderType(tmpPrintOrderType);
        print.setPrintPackType(printPackType);
    }

    private boolean isQuickCodeUnique() {
        // Passes the raw text of the completion, reset and universal code fields, without
        // trimming.
        return QuickCodeUtil.isQuickCodeUnique(
                getView().getEtCheckComplete().getText().toString(),
                getView().getEtRet().getText().toString(),
                getView().getEtUniversalCode().getText().toString());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming the touch stops either pack box from toggling while the timing is one of the
        // two locked values, the same values that give them the gray look in showPrintPackSet. Any
        // other touch returns false and is handled normally.
        if ((v == getView().getPackListCb() || v == getView().getPackBoxCb())
                && ("\u5b9a\u4f4d\u5355\u636e".equals(print.getPrintOpp()) || "\u5f00\u59cb\u9a8c\u8d27".equals(print.getPrintOpp()))) {
            PrintUtil.toastMakeText(jky.df.pda.goodslocation.R.string.common_cannot_print_pack_at_get_order);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the settings under the same key they were loaded from, so changes made on this
        // screen are written whenever it pauses.
        PrintBeanCache.putPrintBean("MULTIPLE_INSPECTION_KEY", print);
    }

    private boolean checkHaiKangInstalled() {
        // When the fixed package is missing, the first call builds a confirm dialog whose action
        // asks UpgradeManager to load the app, and makes it non-cancelable. Later calls show that
        // same dialog again. A false return makes the caller stop.
        if (!DeviceUtil.checkAppInstalled(getView().getActivity(), "com.camera.netsdk.jky")) {
            if (tipDialog == null) {
                tipDialog = DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_haikang_installation_hint),
                        view -> UpgradeManager.getInstance().loadHkApk(getView().getActivity()));
                if (tipDialog != null) {
                    tipDialog.setCancelable(false); //dialog is not external cancel
                }
            } else {
                tipDialog.show();
            }
            return false;
        }
        return true;
    }
}
