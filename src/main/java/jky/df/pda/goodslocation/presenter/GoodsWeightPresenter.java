/*
 * Drives a goods-weighing screen. A scanned barcode is sent to the goods check request. One match
 * fills the hidden fragment and starts weight capture in the mode saved in DFCacheHelper, which is
 * Bluetooth scale when nothing is saved. Several matches open a selection screen, and
 * onActivityResult finishes that path against the stored list. Bluetooth readings arrive through a
 * registered broadcast receiver and are taken only while weightFlag is set. The progress indicator
 * opened by searchData is closed on whichever path ends the flow: error, manual mode, a Bluetooth
 * failure, an activity result or the broadcast.
 */
package jky.df.pda.goodslocation.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BluetoothUtil;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.SearchDeviceActivity;
import jky.df.pda.goodslocation.bean.CheckGoodsBean;
import jky.df.pda.goodslocation.dialogs.GoodsWeightTypePopupWindow;
import jky.df.pda.goodslocation.fragment.GoodsWeightFragment;
import jky.df.pda.goodslocation.view.GoodsWeightView;

public class GoodsWeightPresenter extends BasePresenter<GoodsWeightView> implements TextWatcher {


    /**
     * Compared with the wrapper's type in the check response; any other type is reported as goods
     * not found.
     */
    private static final int TYPE_GOODS = 1;

    /** 蓝牙 **/
    private MyBroadcast myBroadcast;
    /**
     * Created, added and hidden in init before any scan, so setData and showFragment can always
     * reach it.
     */
    private GoodsWeightFragment fragment;

    /**
     * Owner id sent with each search. It stays null until the user picks an owner other than the
     * logged-in member, and it returns to null when the member is picked again.
     */
    private String ownerId;
    private List<UserOwnerBean> ownerList;

    private UserOwnerBean ownerBean;

    private static final int REQUEST_CODE_ENABLE_BT = 99; // 蓝牙
    private static final int REQUEST_CODE_SEARCH_DEVICE = 1;

    private GoodsWeightTypePopupWindow popupWindow;

    /**
     * Goods from the last search, kept so the selection returned in onActivityResult can be
     * matched by skuId.
     */
    private List<CheckGoodsBean.DataBean> list;

    /**
     * Set just before a Bluetooth reading is requested and cleared by the first weight broadcast,
     * so only one reading is applied per scan or selection.
     */
    private boolean weightFlag = false;

    @Override
    public void init() {
        fragment = new GoodsWeightFragment();
        // Empty scans are ignored. The barcode passes through InterceptUtil before searching, and
        // the field is cleared so the next scan starts fresh.
        getView().getScanEdit().setOnScanListener(barcode->{
            if (!TextUtils.isEmpty(barcode)){
                searchData(InterceptUtil.interceptBarcode(barcode));
                getView().getScanEdit().setText("");
            }
            return false;
        });
        // The fragment stays hidden until a single goods item is resolved.
        getView().addFragment(R.id.fl_content,fragment);
        getView().hideFragment(fragment);
        initBroadcast();

        ownerLayout();

        getView().getLayoutOwner().setOnClickListener((v)-> showOwnerPopWindow());
    }

    /**
     * The owner selector appears only when more than one owner is stored. The owner whose id
     * equals the member id is preselected by name only; ownerId itself is left untouched.
     */
    private void ownerLayout(){
        if (!TextUtils.isEmpty(OwnerUtil.getAllOwnerString())){
            ownerList = OwnerUtil.getAllOwner();
            if (ownerList.size() > 1){
                getView().getLayoutOwner().setVisibility(View.VISIBLE);
                for (UserOwnerBean bean : ownerList) {
                    if (bean.getId().equals(DFCacheHelper.getMemberId())){
                        ownerBean = bean;
                        getView().getTvOwnerName().setText(ownerBean.getName());
                        break;
                    }
                }
            }
        }
    }


    private void showOwnerPopWindow(){
        // ownerBean is replaced before the name check. A pick whose name differs from the shown
        // one updates ownerId, and the goods fragment is hidden because it belongs to the previous
        // owner.
        DialogUtil.ownerPopupNew(ownerList, getView().getTvOwnerName(), getView().getTvOwnerName().getWidth(), bean -> {
            ownerBean = bean;
            if (!ownerBean.getName().equals(getView().getTvOwnerName().getText().toString())){
                if (!ownerBean.getId().equals(DFCacheHelper.getMemberId())){
                    ownerId = "" + ownerBean.getId();
                }else {
                    ownerId = null ;
                }
                getView().getTvOwnerName().setText(ownerBean.getName());
                getView().hideFragment(fragment);
            }
        });
    }

    /**
     * The progress indicator opened here is closed by onError, by onComplete outside Bluetooth
     * mode, or later by the Bluetooth flow.
     */
    private void searchData(final String barcode) {
        Map<String, String> map = new ArrayMap<>();
        map.put("barCode", barcode);
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("ownerId", ownerId);
        // Goods check request type, sent as the string "1".
        map.put("type","1");
        getView().showProgress(true);
        CommonModel.checkGoods(map, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(),false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> result) {
                if (result.getCode() == 200){
                    CheckGoodsWrapperBean checkGoodsBeanBaseResult = result.getResult().getData();
                    // A 200 code is not enough. The data must be present, of goods type, and must
                    // convert to CheckGoodsBean, or the generic goods-not-found message is shown.
                    if (checkGoodsBeanBaseResult !=null && checkGoodsBeanBaseResult.getType() == TYPE_GOODS){
                        CheckGoodsBean checkGoodsBean = CheckGoodsWrapperUtil.wrapperToBean(checkGoodsBeanBaseResult,CheckGoodsBean.class);
                        if (checkGoodsBean != null){
                            GoodsWeightPresenter.this.showOrSelectGoods(checkGoodsBean,barcode);
                        }else {
                            onError(ResponseUtil.error(R.string.location_goods_onfind,result));
                        }
                    }else {
                        onError(ResponseUtil.error(R.string.location_goods_onfind,result));
                    }
                }else {
                    // For this sub code the server's own message is shown; any other failure code
                    // gets the generic not-found text.
                    if ("0190250000".equals(result.getSubCode())){
                        onError(ResponseUtil.error(result));
                    }else {
                        onError(ResponseUtil.error(R.string.location_goods_onfind,result));
                    }
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                GoodsWeightPresenter.this.getView().showProgress(false);
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                if (GoodsWeightPresenter.this.getView() == null) return;
                // In Bluetooth mode the indicator stays up while the scale is connected and read;
                // the receiver or activity result closes it.
                if (!DFCacheHelper.getGoodsWeightType("蓝牙电子秤").equals("蓝牙电子秤")){
                    GoodsWeightPresenter.this.getView().showProgress(false);
                }
            }
        });
    }

    /**
     * A single result is weighed at once. Several results are turned into SelectGoodsBean rows for
     * SelectGoodsActivity, with images parsed only when imgUrl is non-empty.
     */
    private void showOrSelectGoods(CheckGoodsBean checkGoodsBean,String barCode){
        list = checkGoodsBean.getData();
        // The scanned barcode is kept for the fragment. After a manual selection, onActivityResult
        // replaces it with the SKU barcode.
        fragment.setBarCode(barCode);

        if (list.size() == 1){
            list.get(0).getGoodsDTO().setImg(GsonUtil.fromJson(list.get(0).getGoodsDTO().getImgUrl(),ImageBean.class));
            fragment.setData(list.get(0));
            getView().showFragment(fragment);
            Util.playSuccess();

            if (DFCacheHelper.getGoodsWeightType("蓝牙电子秤").equals("蓝牙电子秤")){

                // Arms the receiver before connecting, so the next weight broadcast fills this
                // item.
                weightFlag = true;
                getBlueBalanceWeight();
            }else {
                getView().showProgress(false);
                // Non-Bluetooth modes hide the indicator and clear and focus the weight field for
                // typing.
                fragment.getEdtWeightTxt().requestFocus();
                fragment.getEdtWeightTxt().setText("");

                if (DFCacheHelper.getGoodsWeightType("蓝牙电子秤").equals("手动输入")){
                    // Only manual mode attaches the watcher, which toggles the confirm button as
                    // the user types.
                    fragment.getEdtWeightTxt().addTextChangedListener(this);
                }
            }

        }else {
            List<SelectGoodsBean> selectGoodsBeans = new ArrayList<>();

            for (CheckGoodsBean.DataBean dataBean : list) {
                ImageBean img = null;
                if (!TextUtils.isEmpty(dataBean.getGoodsDTO().getImgUrl())){
                    img = GsonUtil.fromJson(dataBean.getGoodsDTO().getImgUrl(),ImageBean.class);
                }
                SelectGoodsBean selectGoodsBean = new SelectGoodsBean(img, dataBean.getGoodsDTO().getMainBarcode(), dataBean.getGoodsDTO().getGoodsNo(),dataBean.getGoodsDTO().getGoodsName(),
                        dataBean.getGoodsDTO().getSkuId(),null , dataBean.getGoodsDTO().getSkuBarcode(), null, dataBean.getGoodsDTO().getSkuName(),null, null, dataBean.getGoodsDTO().getOwnerName());
                selectGoodsBeans.add(selectGoodsBean);
            }
            SelectGoodsActivity.start(getView().getActivity(), selectGoodsBeans);
        }

    }

    /**
     * The popup is built once and reused. Each call re-marks the current mode from cache before
     * showing it.
     */
    public void showWeightTypePopView(View menuView){
        if (popupWindow == null){
            List<MenuBean> data = new ArrayList<>();
            data.add(new MenuBean(Util.getString(R.string.location_input_by_handin),"手动输入"));
            data.add(new MenuBean(Util.getString(R.string.location_weight_bluetooth),"蓝牙电子秤"));
            data.add(new MenuBean(Util.getString(R.string.location_input_by_kg),"按千克录入"));

            popupWindow = new GoodsWeightTypePopupWindow(data);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                // Manual and Bluetooth items save the mode. The kg item does not change the mode;
                // it only toggles BooleanCache's kg flag, which the receiver reads when scaling
                // readings.
                if (!"手动输入".equals(data.get(position).getValue())){
                    if ("蓝牙电子秤".equals(data.get(position).getValue())){
                        DFCacheHelper.setGoodsWeightType(data.get(position).getValue());
                    }else if ("按千克录入".equals(data.get(position).getValue())){
                        // A true flag means kilograms. Clicking flips it, for example from true to
                        // false, showing the gram label, so later scale readings are multiplied by
                        // 1000.
                        if (BooleanCache.getBoolean("按千克录入",false)){
                            fragment.getGoodsWeightTag().setText(Util.getString(R.string.location_goods_weight_unit_g));
                            BooleanCache.putBoolean("按千克录入",false);
                        }else {
                            fragment.getGoodsWeightTag().setText(Util.getString(R.string.location_goods_weight_unit_kg));
                            BooleanCache.putBoolean("按千克录入",true);
                        }
                    }
                }else {
                    // Switching to manual input attaches the watcher and clears any previous
                    // weight before saving the mode.
                    fragment.getEdtWeightTxt().addTextChangedListener(this);
                    fragment.getEdtWeightTxt().setText("");
                    DFCacheHelper.setGoodsWeightType(data.get(position).getValue());
                }

                popupWindow.refreshData();
            });
        }
        popupWindow.setGoodsWeightType(DFCacheHelper.getGoodsWeightType("蓝牙电子秤"));

        popupWindow.show(menuView);
    }

    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        myBroadcast = new MyBroadcast();
        filter.addAction("bluetooth_disconnect");
        filter.addAction("bluetooth_weight");

        // Both disconnect and weight actions go to one receiver. It is registered as not exported,
        // so only broadcasts from inside the app reach it, and onDestroy unregisters it.
        getView().getActivity().registerReceiver(myBroadcast, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The confirm button is shown only when goods are loaded and the weight field has text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.getData() == null || TextUtils.isEmpty(EditTextUtil.getString(fragment.getEdtWeightTxt()))){
            fragment.getBtnConfirm().setVisibility(View.GONE);
        }else {
            if (fragment.getBtnConfirm().getVisibility() == View.GONE){
                fragment.getBtnConfirm().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * There are three outcomes. With no saved scale address, the user picks a device. With no
     * adapter, an error is shown and the indicator closed. With Bluetooth off, an enable request
     * is made and onActivityResult continues. Otherwise BluetoothUtil connects, and the weight is
     * expected as a broadcast.
     */
    private void getBlueBalanceWeight(){
        if (TextUtils.isEmpty(DFCacheHelper.getBlueAddr())){
            Intent intent = new Intent(getView().getActivity(), SearchDeviceActivity.class);
            getView().getActivity().startActivityForResult(intent,REQUEST_CODE_SEARCH_DEVICE);
        }else {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_bluetooth_is_not_available));
                getView().showProgress(false);
                return;
            }
            if (!adapter.isEnabled()) {
                // 打开蓝牙
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                getView().getActivity().startActivityForResult(enableBtIntent, REQUEST_CODE_ENABLE_BT);
                PrintUtil.toastMakeText(Util.getString(R.string.location_blooth_open));
                return;
            }

            BluetoothUtil.getInstance().connect();
        }
    }

    @Override
    public void onDestroy() {
        if (getView() != null) {
            // Cleanup runs only while the view is attached, because the receiver was registered on
            // its activity.
            getView().getActivity().unregisterReceiver(myBroadcast);
            BluetoothUtil.getInstance().clear();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Enabling Bluetooth leads to device search, started without a result code. A refusal just
        // closes the indicator.
        if (requestCode == REQUEST_CODE_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(getView().getActivity(), SearchDeviceActivity.class);
                getView().getActivity().startActivity(intent);
                return;
            }
            getView().showProgress(false);
        } else if (requestCode == REQUEST_CODE_SEARCH_DEVICE) {
            getView().getActivity().showProgress(false);
            return;
        }else if (requestCode == StringKey.REQUESTCODE && resultCode == Activity.RESULT_OK){
            if (list != null && list.size() > 0){
                if (data != null){
                    String goodsId = data.getStringExtra("SELECT_GOODS");
                    for (CheckGoodsBean.DataBean bean : list) {
                        if (goodsId.equals(  bean.getGoodsDTO().getSkuId())){
                            bean.getGoodsDTO().setImg(GsonUtil.fromJson(bean.getGoodsDTO().getImgUrl(),ImageBean.class));
                            fragment.setData(bean);
                            // The SKU barcode is used here because the scanned code matched
                            // several goods.
                            fragment.setBarCode(bean.getGoodsDTO().getSkuBarcode());
                            getView().showFragment(fragment);
                            Util.playSuccess();

                            if (DFCacheHelper.getGoodsWeightType("蓝牙电子秤").equals("蓝牙电子秤")){

                                weightFlag = true;
                                getBlueBalanceWeight();
                            }else {
                                getView().showProgress(false);
                                fragment.getEdtWeightTxt().requestFocus();
                                fragment.getEdtWeightTxt().setText("");

                                if (DFCacheHelper.getGoodsWeightType("蓝牙电子秤").equals("手动输入")){
                                    fragment.getEdtWeightTxt().addTextChangedListener(this);
                                }
                            }

                            // Stops at the first matching skuId.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives scale events. Every event first closes the progress indicator. A disconnect clears
     * the connection and reopens device search. A weight message is used only while weightFlag is
     * set.
     */
    private class MyBroadcast extends BroadcastReceiver {

        private static final String CHAR_SPACE = "\\s";
        private static final String OPERATOR_PLUS = "+";
        private static final String UNIT_KG = "kg";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (getView() == null) return;
            getView().getActivity().showProgress(false);
            if ("bluetooth_disconnect".equals(intent.getAction())) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_blooth_connect_fail));
                BluetoothUtil.getInstance().clear();
                // Device search is started with a result code so onActivityResult can close the
                // indicator when it returns.
                getView().getActivity().startActivityForResult(new Intent(getView().getActivity(), SearchDeviceActivity.class), REQUEST_CODE_SEARCH_DEVICE);
            }else if (weightFlag) {
                // Cleared before validation, so an empty or invalid reading still uses up the
                // request and the user must rescan.
                weightFlag = false;
                String scanMsg = intent.getStringExtra("bluetooth_msg");
                if (TextUtils.isEmpty(scanMsg)) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_get_data_fail));

                    return;
                }
                if (!Util.isNumeric(scanMsg)) {

                    // The raw message is shown so the user can see what the scale sent.
                    PrintUtil.toastMakeText(String.format(Util.getString(R.string.common_blooth_data_error),scanMsg));

                    return;
                }
                // 去除字符串中的空格，为了判断是否包含kg单位
                if ((scanMsg.replace(CHAR_SPACE, "").contains(UNIT_KG))) {
                    // 去除单位，只提取值
                    scanMsg = scanMsg.substring(0, scanMsg.lastIndexOf(UNIT_KG));
                }
                // 去除values中所有加号
                if (scanMsg.contains(OPERATOR_PLUS)) {
                    scanMsg = scanMsg.replace(OPERATOR_PLUS, "").trim();
                }
                // Readings are taken as kilograms. Without the kg flag they become grams, so
                // "1.25" gives 1250 and shows as "1250.00"; with the flag it shows "1.25".
                double weightsUnit = NumberUtil.parseFloat(scanMsg);
                if (!BooleanCache.getBoolean("按千克录入",false)){
                    weightsUnit = NumberUtil.parseFloat(scanMsg) * 1000;
                }
                // The pattern keeps at least one integer digit and exactly two decimals, so 0.5
                // shows as "0.50".
                DecimalFormat df = new DecimalFormat("##0.00");
                String text = df.format(weightsUnit);
                // Zero or negative weights, or an empty value after stripping, only show a prompt
                // and leave the field unchanged.
                if (TextUtils.isEmpty(scanMsg) || weightsUnit <= 0) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_weight_zero_promote));
                } else {
                    // The formatted text is written before updateWeight so the fragment reads the
                    // new value.
                    fragment.getEdtWeightTxt().setText(text);
                    fragment.updateWeight();
                }
            }
        }
    }
}
