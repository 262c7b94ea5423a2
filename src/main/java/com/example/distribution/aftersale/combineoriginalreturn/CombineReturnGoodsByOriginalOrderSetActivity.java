/*
 * Settings screen for combined return-by-original-order: it takes a settings bean from the
 * presenter, binds it to the layout, and lets the user pick options from popup menus, each pick
 * writing both a value and a display name into the bean. Turning on the assigned return position
 * while no position name is stored opens a dialog where a location is typed or scanned. That code
 * is checked by a network call, and on success its name and the returned id go into the bean.
 * Leaving through the title back button or the hardware back key is blocked while that option is
 * on and the shown location text is empty.
 */
package com.example.distribution.aftersale.combineoriginalreturn;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.Observable;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityCombineReturnGoodsByOriginalOrderSetBinding;
import com.example.distribution.aftersale.combineoriginalreturn.bean.CombineReturnGoodsSetBean;
import com.example.distribution.aftersale.combineoriginalreturn.model.CombineDoReturnGoodsModel;
import com.example.distribution.aftersale.combineoriginalreturn.presenter.CombineReturnGoodsByOriginalOrderSetPresenter;

import df.jky.pda.common.bean.PopupMenu;
import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

/**
 * 归位原单退货设置界面
 */
public class CombineReturnGoodsByOriginalOrderSetActivity extends BaseDataBindingActivity<DisActivityCombineReturnGoodsByOriginalOrderSetBinding> {


    /**
     * Popup menu width in pixels, converted from 140dp once in init and shared by every option
     * menu.
     */
    private int dp140;

    private CombineReturnGoodsSetBean mSetBean;
    private CombineReturnGoodsByOriginalOrderSetPresenter mPresenter;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_combine_return_goods_by_original_order_set;
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_combine_return_goods_by_original_order_set_title);
        isLocalSettingActivity = true;
        dp140 = DimenUtil.dp2px(this, 140);

        // init reads mPresenter, which only getPresenter assigns, so the presenter must be created
        // first; this one bean is then bound to the layout and observed below.
        mSetBean = mPresenter.getSetBean();
        mBinding.setConfig(mSetBean);
        mBinding.setHandler(this);
        mBinding.setIsStoreAccurate(DFCacheHelper.isStoreAccurate());
        // When the assignReturnPosition property turns true and no position name is stored yet,
        // the location dialog opens at once; turning it off, or on with a name already set, does
        // nothing here.
        mSetBean.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (i == BR.assignReturnPosition && mSetBean.isAssignReturnPosition()){
                    if (TextUtils.isEmpty(mSetBean.getAssignPositionName())){
                        assignPosition(null);
                    }
                }
            }
        });

        // The title-bar back button goes through the same checkBack guard as the hardware back
        // key, so neither path can leave with the option on and no location shown.
        getBack().setOnClickListener(view -> {
            if (!checkBack()) {
                finish();
            }
        });
    }

    @Override
    public CombineReturnGoodsByOriginalOrderSetPresenter getPresenter() {
        // Stores the new presenter in the field as a side effect so init and the click handlers
        // use this same instance.
        return mPresenter = new CombineReturnGoodsByOriginalOrderSetPresenter();
    }

    /**
     * 选择查找类型
     */
    public void showType(View v) {
        // The presenter returns a raw list of PopupMenu items; the tapped item's value is cast to
        // String for the stored type, and its name becomes the label.
        final List showTypes = mPresenter.getShowTypes();
        DialogUtil.popupNew(showTypes, mBinding.showTypeName, dp140,  position -> {
            mSetBean.setShowType((String) ((PopupMenu) showTypes.get(position)).getValue());
            mSetBean.setShowTypeName(((PopupMenu) showTypes.get(position)).getName());
        });
    }



    /**
     * 一排单据数量
     */
    public void columnCount(View v) {
        final List columnCount = mPresenter.getColumnCounts();
        // Only the value is stored and it is cast to Integer, so the column-count items must carry
        // Integer values or the click throws.
        DialogUtil.popupNew(columnCount, mBinding.tvPaneSize, dp140, position -> mSetBean.setColumnCount((Integer) ((PopupMenu) columnCount.get(position)).getValue()));
    }

    /**
     * 进入后默认扫描类型
     */
    public void scanGoodsType(View v) {
        final List scanGoodsTypes = mPresenter.getScanGoodsTypes();
        DialogUtil.popupNew(scanGoodsTypes, mBinding.scanGoodsTypeName, dp140,  position -> {
            mSetBean.setScanGoodsType((String) ((PopupMenu) scanGoodsTypes.get(position)).getValue());
            mSetBean.setScanGoodsTypeName(((PopupMenu) scanGoodsTypes.get(position)).getName());
        });
    }

    /**
     * 位置切换方式
     */
    public void positionSwitchType(View v) {
        final List positionSwitchTypes = mPresenter.getPositionSwitchTypes();
        DialogUtil.popupNew(positionSwitchTypes, mBinding.positionSwitchTypeName, dp140, position -> {
            mSetBean.setPositionSwitchType((String) ((PopupMenu) positionSwitchTypes.get(position)).getValue());
            mSetBean.setPositionSwitchTypeName(((PopupMenu) positionSwitchTypes.get(position)).getName());
        });
    }

    /**
     * 指定位置
     */
    public void assignPosition(final View v) {
        // The view argument is unused, which lets the property callback open this dialog with
        // null; tapping outside cannot close it.
        final EditTextDialog dialog = new EditTextDialog(this);
        dialog.setCancelText(getString(R.string.dis_cancel));
        dialog.setTitleText(getString(R.string.dis_bind_return_location));
        dialog.setHint(getString(R.string.dis_scan_return_location));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setSubmitOnclicklistener(view -> {
            // Submitted text is sent for checking and the field is cleared right away, so the
            // dialog stays open empty while the request runs; an empty submit plays the fail sound
            // and repeats the prompt.
            if (!TextUtils.isEmpty(dialog.getEdittext())) {
                checkPosition(dialog, dialog.getEdittext());
                dialog.setEditText("");
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.dis_scan_return_location));
            }
        });
        // Ignore closes without touching the bean, so the option can stay on with no position,
        // which checkBack then refuses on exit.
        dialog.setIgnoreOnclicklistener(view -> {
            dialog.setEditText("");
            dialog.dismiss();
        });
        dialog.getEditTextView().setOnScanListener(codeData -> {
            if (!TextUtils.isEmpty(codeData)) {
                checkPosition(dialog, codeData);
                dialog.setEditText("");
            }
            return false;
        });
        dialog.show();
    }


    /**
     * Looks the scanned code up through getGoodsPosition; only a successful response with
     * non-empty data is accepted, and every other outcome is routed through onError, which hides
     * progress, plays the fail sound and toasts the message while the dialog stays open.
     */
    private void checkPosition(final EditTextDialog dialog, final String result) {
        showProgress(true);

        CombineDoReturnGoodsModel.getGoodsPosition(result, new DFHttpCallBack<DFResponse<String>>(this, false) {
            @Override
            public void onSuccess(DFResponse<String> dfResponse) {
                showProgress(false);
                if (dfResponse.isSuccess()) {
                    String data = dfResponse.getResult().getData();
                    if (!TextUtils.isEmpty(data)) {
                        Util.playSuccess();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The scanned text becomes the shown name and the server's returned string
                        // becomes the id.
                        mSetBean.setAssignPositionName(result);
                        mSetBean.setAssignPositionId(data);
                    } else {
                        onError(ResponseUtil.errorNoData(dfResponse));
                    }
                } else {
                    onError(ResponseUtil.error(dfResponse));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key when checkBack blocks the exit; otherwise normal back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK &&checkBack()) {
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when leaving must be blocked; it tests the text shown in tvCarContent, not the
     * bean's stored name, and plays a fail sound with a toast before returning.
     */
    private boolean checkBack() {
        //判断是否需要在选中指定车后才允许退出
        if (mSetBean.isAssignReturnPosition() && TextUtils.isEmpty(mBinding.tvCarContent.getText())){
            Util.playFail();
            PrintUtil.toastMakeText(R.string.dis_open_default_return_location_and_it_cannot_empty);
            return true;
        }
        return false;
    }
}
