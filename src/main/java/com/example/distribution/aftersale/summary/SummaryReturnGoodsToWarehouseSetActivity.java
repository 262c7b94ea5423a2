/*
 * Settings screen for summary batch returns. The user picks options from popup menus and, when
 * required, binds a return location by typing or scanning it. Every choice is written into a
 * SummaryReturnGoodsSetBean that comes from the presenter and is bound to the layout. The bean's
 * property-change callback opens the location dialog as soon as location assignment is switched on
 * with no location name. Leaving the screen, by the title-bar back control or the hardware back
 * key, goes through checkBack, which blocks exit while the "typePosiiotn" return type has
 * assignment on and no location shown.
 */
package com.example.distribution.aftersale.summary;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.Observable;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivitySummaryReturnGoodsToWarehouseSetBinding;
import com.example.distribution.aftersale.combineoriginalreturn.model.CombineDoReturnGoodsModel;
import com.example.distribution.aftersale.summary.bean.SummaryReturnGoodsSetBean;
import com.example.distribution.aftersale.summary.presenter.SummaryReturnGoodsByOrderSetPresenter;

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
 * @Description 汇总批量退货设置
 */
public class SummaryReturnGoodsToWarehouseSetActivity extends BaseDataBindingActivity<DisActivitySummaryReturnGoodsToWarehouseSetBinding> {

    /**
     * Assigned only in getPresenter, which must therefore run before init, since init reads the
     * settings bean from it.
     */
    private SummaryReturnGoodsByOrderSetPresenter mPresenter;

    private SummaryReturnGoodsSetBean mSetBean;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_summary_return_goods_to_warehouse_set;
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_summary_return_goods_set);
        isLocalSettingActivity = true;

        // Popup width in pixels for the menus anchored on binding views; it must be set before any
        // of those menus opens.
        dp140 = DimenUtil.dp2px(this, 140.0F);
        mSetBean = mPresenter.getSetBean();
        mBinding.setConfig(mSetBean);

        mBinding.setHandler(this);

        mBinding.setIsStoreAccurate(DFCacheHelper.isStoreAccurate());

        // Reacts only to changes of assignReturnPosition. Turning it on while the return type is
        // "typePosiiotn" and no location name is stored opens the assignment dialog at once,
        // instead of leaving the problem for the back check.
        mSetBean.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (propertyId == BR.assignReturnPosition) {
                    if ("typePosiiotn".equals(mSetBean.getSummaryReturnType())) {
                        if (mSetBean.isAssignReturnPosition()) {
                            if (TextUtils.isEmpty(mSetBean.getAssignPositionName())) {
                                assignPosition(null);
                            }
                        }
                    }
                }
            }
        });


        // The title-bar back control uses the same check as the hardware back key and finishes
        // only when checkBack does not block.
        getBack().setOnClickListener(v -> {
            if (!checkBack()) {
                finish();
            }
        });

    }

    @Override
    public SummaryReturnGoodsByOrderSetPresenter getPresenter() {
        mPresenter = new SummaryReturnGoodsByOrderSetPresenter();
        return mPresenter;
    }

    public void summaryReturnType(View view) {
        List<? extends PopupMenu> list = mPresenter.getSummaryReturnTypes();
        DialogUtil.popupNew(list, view, position -> {
            // The item's value is stored as the type code and its name as the display text; this
            // menu anchors on the tapped view with the default width, while the others use dp140.
            mSetBean.setSummaryReturnType((String) list.get(position).getValue());
            mSetBean.setSummaryReturnTypeText(list.get(position).getName());
        });
    }

    public void showType(View view) {
        List<? extends PopupMenu> list = mPresenter.getShowTypes();
        DialogUtil.popupNew(list, mBinding.showTypeName, dp140, (position) -> {
            mSetBean.setShowType((String) list.get(position).getValue());
            mSetBean.setShowTypeName(list.get(position).getName());
        });
    }


    public void columnCount(View view) {
        List<? extends PopupMenu> list = mPresenter.getColumnCounts();
        DialogUtil.popupNew(list, mBinding.tvPaneSize, dp140, (position) -> {
            // Only the Integer value is stored here, with no separate display name for the column
            // count.
            mSetBean.setColumnCount((Integer) list.get(position).getValue());
        });
    }

    public void scanGoodsType(View view) {
        List<? extends PopupMenu> list = mPresenter.getScanGoodsTypes();
        DialogUtil.popupNew(list, mBinding.scanGoodsTypeName, dp140, (position) -> {
            mSetBean.setScanGoodsType((String) list.get(position).getValue());
            mSetBean.setScanGoodsTypeName(list.get(position).getName());
        });
    }

    public void positionSwitchType(View view) {
        List<? extends PopupMenu> list = mPresenter.getPositionSwitchTypes();
        DialogUtil.popupNew(list, mBinding.positionSwitchTypeName, dp140, (position) -> {
            mSetBean.setPositionSwitchType((String) list.get(position).getValue());
            mSetBean.setPositionSwitchTypeName(list.get(position).getName());
        });
    }

    public void assignPosition(View view) {
        final EditTextDialog dialog = new EditTextDialog(this);
        dialog.setCancelText(getString(R.string.dis_cancel));
        dialog.setTitleText(getString(R.string.dis_bind_return_location));
        dialog.setHint(getString(R.string.dis_scan_return_location));
        dialog.setCanceledOnTouchOutside(false);
        // Submitting empty text plays the fail sound and repeats the prompt as a toast; otherwise
        // the entered text is checked on the server.
        dialog.setSubmitOnclicklistener(v -> {
            if (!TextUtils.isEmpty(dialog.getEdittext())) {
                String result = dialog.getEdittext();
                checkPosition(dialog, result);
                // Clearing the field right after starting the check does not affect it, because
                // checkPosition has already captured the text; the dialog stays open until the
                // check succeeds.
                dialog.setEditText("");
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.dis_scan_return_location));
            }
        });
        dialog.setIgnoreOnclicklistener(v -> {
            dialog.setEditText("");
            dialog.dismiss();
        });
        // A scanned value goes through the same check as a typed one; empty scans are ignored.
        dialog.getEditTextView().setOnScanListener(result -> {
            if (!TextUtils.isEmpty(result)) {
                checkPosition(dialog, result);
                dialog.setEditText("");
            }
            return false;
        });
        dialog.show();
    }


    private void checkPosition(EditTextDialog dialog, String position) {
        showProgress(true);
        CombineDoReturnGoodsModel.getGoodsPosition(position, new DFHttpCallBack<DFResponse<String>>(this, false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                SummaryReturnGoodsToWarehouseSetActivity.this.showProgress(false);
                if (response.isSuccess()) {
                    String positionId = response.getResult().getData();
                    // A successful reply with an empty id still means no usable location and is
                    // reported as no data.
                    if (!TextUtils.isEmpty(positionId)) {
                        Util.playSuccess();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The stored name is the text the user entered, paired with the id the
                        // server returned.
                        mSetBean.setAssignPositionName(position);
                        mSetBean.setAssignPositionId(positionId);
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                // On failure the dialog is left open, so the user can scan or type another
                // location.
                SummaryReturnGoodsToWarehouseSetActivity.this.showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    private int dp140;




    /**
     * 按返回的时候检查是否需要强制开启返回库位，如果需要开启且没有设置返回库位提示并阻断
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the screen stays open while checkBack
            // blocks.
            if (checkBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean checkBack() {
        // Returns true, after the fail sound and a toast, only when the type is "typePosiiotn",
        // assignment is on and the text shown in tvCarContent is empty; it checks that displayed
        // text, not the bean's location fields.
        if ("typePosiiotn".equals(mSetBean.getSummaryReturnType())) {
            if (mSetBean.isAssignReturnPosition()) {
                if (TextUtils.isEmpty(mBinding.tvCarContent.getText())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_open_default_return_location_and_it_cannot_empty);
                    return true;
                }
            }
        }
        return false;
    }

}
