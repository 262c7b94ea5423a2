/*
 * Settings screen for pack re-weighing where the user chooses when printing happens and which
 * documents print. The choices are kept in the view model's register bean, and onPause saves that
 * bean to PackReWeighCache. init fills the order and pack check boxes from the bean's stored
 * strings before any check listener is attached, so this setup does not write back. After that,
 * onCheckedChanged turns the four boxes into a bit sum and writes the order and pack type strings.
 * onTouch blocks the pack boxes while the print moment is 定位单据 or 开始验货, and picking a moment from
 * the popup reruns showPrintPackSet.
 */
package com.example.distribution.packreweight.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityPackReWeighSetBinding;
import com.example.distribution.packreweight.util.PackReWeighCache;
import com.example.distribution.packreweight.viewmodel.PackReWeightSetViewModel;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class PackReWeightSetActivity extends BaseDataBindingActivity<DisActivityPackReWeighSetBinding> implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    /**
     * Created in init; its register bean is the shared state that every handler here reads or
     * writes and that onPause saves.
     */
    private PackReWeightSetViewModel viewModel;

    @Override
    public void init() {
        setTitleText(R.string.dis_pack_re_weigh_set_title);
        isLocalSettingActivity = true;
        // NewInstanceFactory builds the view model through its no-argument constructor, scoped to
        // this activity.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(PackReWeightSetViewModel.class);
        // Only a stored 验货完成 shows the completion label. 开始验货, which the getter supplies for null,
        // and any other value such as 定位单据 show the get-order label.
        if ("验货完成".equals(viewModel.getRegisterBean().getPrintOpp())) {
            viewModel.getRegisterBean().setPrintOppText(getString(R.string.dis_pack_reweight_complete));
        } else {
            viewModel.getRegisterBean().setPrintOppText(getString(R.string.dis_get_order));
        }
        mBinding.setViewModel(viewModel);
        mBinding.setLifecycleOwner(this);
        // These boxes are set before their listeners are attached below, so the setChecked calls
        // do not reach onCheckedChanged and the stored strings stay as they are. A null or unknown
        // type leaves both boxes unchecked.
        String printOrderType = viewModel.getRegisterBean().getPrintOrderType();
        if ("仅物流单".equals(printOrderType)) {
            mBinding.logisticCB.setChecked(true);
        } else if ("仅发货单".equals(printOrderType)) {
            mBinding.postCB.setChecked(true);
        } else if ("物流单与发货单".equals(printOrderType)) {
            mBinding.logisticCB.setChecked(true);
            mBinding.postCB.setChecked(true);
        }
        // Also runs before the listeners exist, so boxes it checks do not rewrite printPackType.
        showPrintPackSet();
        mBinding.logisticCB.setOnCheckedChangeListener(this);
        mBinding.postCB.setOnCheckedChangeListener(this);
        mBinding.packListCB.setOnCheckedChangeListener(this);
        mBinding.packBoxCB.setOnCheckedChangeListener(this);
        // Touch listeners go only on the pack boxes, because onTouch is what stops them from
        // toggling while packages may not print.
        mBinding.packListCB.setOnTouchListener(this);
        mBinding.packBoxCB.setOnTouchListener(this);
        // Each MenuBean pairs a display label with the Chinese value stored in printOpp, and the
        // comparisons in this class match on that value.
        mBinding.layoutPrintTime.setOnClickListener(view -> {
            List<MenuBean> list = new ArrayList<>(2);
            list.add(new MenuBean(getString(R.string.dis_get_order), "开始验货"));
            list.add(new MenuBean(getString(R.string.dis_pack_reweight_complete), "验货完成"));
            DialogUtil.popupNew(list, mBinding.tvPrintingTime, DimenUtil.dp2px(view.getContext(), 140.0F), i -> {
                MenuBean bean = list.get(i);
                mBinding.tvPrintingTime.setText(bean.getName());
                viewModel.getRegisterBean().setPrintOpp(bean.getValue());
                viewModel.getRegisterBean().setPrintOppText(bean.getName());
                // The check listeners are attached by now, so any pack box this checks fires
                // onCheckedChanged, which rebuilds both type strings. Boxes that are already
                // checked stay checked when switching to 开始验货.
                showPrintPackSet();
            });
        });
    }

    /**
     * Picks disabled or selectable styling for the two pack boxes. It only ever checks boxes and
     * never unchecks them.
     */
    private void showPrintPackSet() {
        // 定位时与开始验货时不可打印包裹
        if ("定位单据".equals(viewModel.getRegisterBean().getPrintOpp())
                || ("开始验货").equals(viewModel.getRegisterBean().getPrintOpp())) {
            mBinding.packListCB.setBackgroundResource(R.drawable.common_shape_bw_unchecked);
            mBinding.packListCB.setTextColor(ContextHolder.getColor(R.color.router_bg_gray));
            mBinding.packBoxCB.setBackgroundResource(R.drawable.common_shape_bw_unchecked);
            mBinding.packBoxCB.setTextColor(ContextHolder.getColor(R.color.router_bg_gray));
        } else {
            String printPackType = viewModel.getRegisterBean().getPrintPackType();
            mBinding.packListCB.setBackgroundResource(R.drawable.common_selector_choose_position);
            mBinding.packListCB.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.common_color_choose_position));
            mBinding.packBoxCB.setBackgroundResource(R.drawable.common_selector_choose_position);
            mBinding.packBoxCB.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.common_color_choose_position));
            if ("包裹箱唛清单".equals(printPackType)) {
                mBinding.packListCB.setChecked(true);
                mBinding.packBoxCB.setChecked(true);
            } else if ("包裹清单".equals(printPackType)) {
                mBinding.packListCB.setChecked(true);
            } else if ("包裹箱唛".equals(printPackType)) {
                mBinding.packBoxCB.setChecked(true);
            }
        }
    }

    @Override
    protected void onPause() {
        // Saving on every pause keeps the cache in step with the edits, however the user leaves
        // the screen.
        super.onPause();
        PackReWeighCache.putBean(viewModel.getRegisterBean());
    }

    // 这种情况下不能点
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch so the box never toggles. The two blocked moments
        // match those in showPrintPackSet, so the styling and the blocking must change together.
        boolean unClick;
        if (v == mBinding.packListCB || v == mBinding.packBoxCB) {
            unClick = "定位单据".equals(viewModel.getRegisterBean().getPrintOpp()) || ("开始验货").equals(viewModel.getRegisterBean().getPrintOpp());
            if (unClick) {
                PrintUtil.toastMakeText(R.string.common_cannot_print_pack_at_get_order);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box adds its own bit: logistic 1, post 2, pack box 4, pack list 8. For example,
        // logistic plus pack list gives 9; 9 & 3 is 1, giving 仅物流单, and 9 & 12 is 8, giving 包裹清单.
        int bit4 = 0;
        int bit3 = mBinding.logisticCB.isChecked() ? 1 : 0;
        bit3 += mBinding.postCB.isChecked() ? 2 : 0;
        bit4 += mBinding.packBoxCB.isChecked() ? 4 : 0;
        bit4 += mBinding.packListCB.isChecked() ? 8 : 0;
        int multiRes = bit3 + bit4;
        // Zero means the last checked box was just cleared. Re-checking it fires this method again
        // with a non-zero sum, and that second call writes the strings. Both order boxes can be
        // cleared while a pack box is still checked, which stores an empty orderType; the same
        // holds for packType.
        if (multiRes == 0) {
            Util.playFail();
            buttonView.setChecked(true);
            PrintUtil.toastMakeText(R.string.dis_out_check_set_select_at_least_one);
        } else {
            String orderType = "";
            if ((multiRes & 3) == 3) {
                orderType = "物流单与发货单";
            } else if ((multiRes & 1) == 1) {
                orderType = "仅物流单";
            } else if ((multiRes & 2) == 2) {
                orderType = "仅发货单";
            }
            String packType = "";
            if ((multiRes & 12) == 12) {
                packType = "包裹箱唛清单";
            } else if ((multiRes & 4) == 4) {
                packType = "包裹箱唛";
            } else if ((multiRes & 8) == 8) {
                packType = "包裹清单";
            }
            viewModel.getRegisterBean().setPrintOrderType(orderType);
            viewModel.getRegisterBean().setPrintPackType(packType);
        }
    }
}
