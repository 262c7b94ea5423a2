/*
 * Settings screen for replenishment that edits a RepairSetBean taken from RepairSetCache and
 * stores it back in onPause. Users tick which detail conditions to show in a flexbox list of
 * checkboxes. They can also turn on a default pick-up cart, whose code is typed or scanned into a
 * dialog and checked with ReplenishmentModel.getPositionInfo. The code is accepted only when the
 * server reports a container position. While the default cart is on but no cart code is shown,
 * both the title back button and every key press are refused. In that state onPause turns the
 * option off rather than store an empty cart.
 */
package com.example.distribution.activity.replenishment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.Observable;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityRepairSetBinding;
import com.example.distribution.bean.repairgoods.RepairSetBean;
import com.example.distribution.bean.repairgoods.RepairSetCache;
import com.example.distribution.boxing.bean.PositionInfoBean;
import com.example.distribution.model.repair.ReplenishmentModel;
import com.google.android.flexbox.FlexboxLayoutManager;

import df.jky.pda.common.constant.PosiType;
import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.groupingcondition.adapter.GroupingConditionAdapter;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 补货设置界面
 */
public class RepairSetActivity extends BaseDataBindingActivity<DisActivityRepairSetBinding> implements View.OnClickListener {

    /**
     * These are the checkbox conditions shown by the adapter; each click writes the whole list
     * back into repairSetBean.
     */
    private List<GroupingConditionBean> repairDetailList;
    private GroupingConditionAdapter<GroupingConditionBean> adapter;
    private EditTextDialog editTextDialog;
    private RepairSetBean repairSetBean;
    private ReplenishmentModel replenishmentModel;

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_set));
        isLocalSettingActivity = true;
        repairSetBean = RepairSetCache.getRepairSet();
        mBinding.setBean(repairSetBean);
        replenishmentModel = new ReplenishmentModel();
        getBack().setOnClickListener(this);
        mBinding.setActivity(this);

        // Only switching completeReplenishment on is recorded as a user action; switching it off
        // records nothing.
        repairSetBean.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (propertyId == BR.completeReplenishment) {
                    if (repairSetBean.isCompleteReplenishment()) {
                        UserEventManager.getInstance().saveUserAction(UserAction.REPAIR_OPEN_AUTO_COMPLETE_SET);
                    }
                }
            }
        });
    }

    @Override
    public BasePresenterImpl getPresenter() {
        // The presenter's init reads repairSetBean and mBinding, so it relies on the activity's
        // init having assigned them first.
        return new BasePresenterImpl() {
            @Override
            public void init() {
                repairDetailList = new ArrayList<>();
                setRepairDetail();
                initEdtDialog();
            }
        };
    }

    /**
     * Loads the saved conditions from the cache. When none are stored, whether null or empty, it
     * falls back to five defaults with only the source area checked. It then creates the adapter
     * on first use and shows the cart row if the default cart is on.
     */
    private void setRepairDetail() {
        repairDetailList = RepairSetCache.getRepairSet().getRepairDetailList();
        if (CollectionUtil.isEmpty(repairDetailList)) {
            repairDetailList = new ArrayList<>();
            repairDetailList.add(new GroupingConditionBean(Util.getString(R.string.dis_product_summary), "货品摘要", false));
            repairDetailList.add(new GroupingConditionBean(Util.getString(R.string.dis_source_area), "来源库区", true));
            repairDetailList.add(new GroupingConditionBean(Util.getString(R.string.dis_repair_area_tag), "补货库区", false));
            repairDetailList.add(new GroupingConditionBean(Util.getString(R.string.dis_repair_priority_tag), "补货优先级", false));
            repairDetailList.add(new GroupingConditionBean(Util.getString(R.string.common_remarks), "备注", false));
        }
        if (adapter == null)
            initRepairAdapter();
        adapter.notifyDataSetChanged();

        mBinding.llCarContent.setVisibility(repairSetBean.isDefaultCar() ? View.VISIBLE : View.GONE);
        mBinding.linePickTruck.setVisibility(repairSetBean.isDefaultCar() ? View.VISIBLE : View.GONE);
        // Sets the toggle to match the saved flag. When the flag is off, the toggle is left as the
        // layout created it.
        if (repairSetBean.isDefaultCar())
            mBinding.btnDefaultCar.setToggleOn();
    }

    private void initRepairAdapter() {
        adapter = new GroupingConditionAdapter<>(repairDetailList);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(RepairSetActivity.this);
        mBinding.recyclerView.setLayoutManager(flexboxLayoutManager);
        mBinding.recyclerView.addItemDecoration(ItemDecorationUtil.spaceAll());
        mBinding.recyclerView.setAdapter(adapter);

        //选中搜索条件
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Bean and CheckBox are flipped together so the stored flag and the visible tick stay
            // in step. The position indexes repairDetailList, the same list the adapter was built
            // on.
            GroupingConditionBean bean = repairDetailList.get(position);
            CheckBox checkBox = view.findViewById(R.id.checkBox);
            if (bean.isCheck()) {
                bean.setCheck(false);
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
                bean.setCheck(true);
            }
            // Storing the list on the bean is what lets onPause persist the new selection.
            repairSetBean.setRepairDetailList(repairDetailList);
        });
    }

    private void initEdtDialog() {
        editTextDialog = new EditTextDialog(RepairSetActivity.this);
        editTextDialog.setCancelText(Util.getString(R.string.dis_cancel));
        // The dialog stays open after a submit; only a successful container lookup in
        // checkPosition dismisses it. The input is cleared at once, so a rejected code must be
        // entered again.
        editTextDialog.setSubmitOnclicklistener(v -> {
            if (!TextUtils.isEmpty(editTextDialog.getEdittext())) {
                checkPosition(editTextDialog.getEdittext());
                editTextDialog.setEditText("");
            } else {
                PrintUtil.toastMakeText(Util.getString(R.string.dis_input_pickup_truck));
            }
        });
        editTextDialog.setIgnoreOnclicklistener(v -> {
            editTextDialog.setEditText("");
            editTextDialog.dismiss();
        });

        // Scanned codes follow the same path as a typed submit, but an empty scan is ignored with
        // no prompt.
        editTextDialog.getEditTextView().setOnScanListener(data -> {
            if (!TextUtils.isEmpty(data)) {
                checkPosition(data);
                editTextDialog.setEditText("");
            }
            return false;
        });


        mBinding.tvSetCar.setOnClickListener(v -> editTextDialog.show());

        // Turning the toggle on with no cart shown opens the dialog at once. The flag is set even
        // if the dialog is then dismissed, and onPause and the back checks handle the empty cart
        // later.
        mBinding.btnDefaultCar.setOnToggleChanged(on -> {
            if (on && TextUtils.isEmpty(mBinding.tvCarContent.getText().toString())) {
                editTextDialog.show();
            }
            mBinding.llCarContent.setVisibility(on
                    ? View.VISIBLE : View.GONE);
            mBinding.linePickTruck.setVisibility(on ? View.VISIBLE : View.GONE);
            repairSetBean.setDefaultCar(on);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Example: the toggle is on, the dialog was dismissed and the cart text is empty, so the
        // else branch saves defaultCar as false. When a cart code is shown, that code is stored as
        // defaultCarContent.
        if (repairSetBean.isDefaultCar() && !TextUtils.isEmpty(mBinding.tvCarContent.getText().toString())) {
            repairSetBean.setDefaultCarContent(mBinding.tvCarContent.getText().toString());
        } else {
            repairSetBean.setDefaultCar(false);
        }
        RepairSetCache.setRepairSet(repairSetBean);
    }

    /**
     * 检验货架是否可用
     */
    private void checkPosition(final String data) {
        showProgress(true);
        replenishmentModel.getPositionInfo(data, new DFHttpCallBack<DFResponse<PositionInfoBean>>(this) {
            @Override
            public void onSuccess(DFResponse<PositionInfoBean> response) {
                showProgress(false);
                // Any code other than 200 only hides the progress, with no message or sound.
                if (response.getCode() == 200) {
                    PositionInfoBean positionInfoBean = response.getResult().getData();
                    if (positionInfoBean != null) {
                        // 9: pick-up cart position type
                        if (positionInfoBean.getPosiType() == PosiType.POSI_TYPE_CONTAINER) {
                            Util.playSuccess();
                            editTextDialog.dismiss();
                            // The cart code appears only in tvCarContent here; it reaches the bean
                            // when onPause copies it.
                            mBinding.tvCarContent.setText(data);
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.dis_pick_car_not_exist_error), response.getResult().getContextId());
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_no_data), response.getResult().getContextId());
                    }
                }
            }

            @Override
            public void onError(String code) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(code);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is handled. Leaving is blocked while the default cart is on
        // and no cart code is shown.
        if (v.getId() == R.id.title_left_base) {
            //判断 是否配置默认备货小车
            if (repairSetBean.isDefaultCar() && TextUtils.isEmpty(mBinding.tvCarContent.getText().toString())) {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.dis_empty_pick_car_error));
                return;
            }
            finish();
        }
    }

    /**
     * This applies to every key, not just back. While the default cart is on without a cart code,
     * each key press is consumed with a fail sound and a toast.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断 是否配置默认备货小车
        if (repairSetBean.isDefaultCar() && TextUtils.isEmpty(mBinding.tvCarContent.getText().toString())) {
            Util.playFail();
            PrintUtil.toastMakeText(getString(R.string.dis_empty_pick_car_error));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
