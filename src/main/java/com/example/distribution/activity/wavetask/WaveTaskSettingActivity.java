/*
 * Lets the user edit wave pick task settings held in a WaveTaskSetBean, which is read from
 * WavePickTaskCache in init and written back to it in onPause. The bean is bound to the layout,
 * and the popup choices and checkbox toggles change it directly. Two RecyclerViews show the voice
 * items and the order fields; each list comes from the bean or is filled with defaults. A property
 * callback on the bean shows tips when certain switches turn on, and leaving by the hardware back
 * key or the toolbar back button is allowed only when the three quick codes are distinct.
 */
package com.example.distribution.activity.wavetask;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.Observable;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityWavePickTaskBinding;
import com.example.distribution.bean.wavetask.WaveTaskSetBean;
import com.example.distribution.cache.WavePickTaskCache;
import com.google.android.flexbox.FlexboxLayoutManager;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.groupingcondition.adapter.GroupingConditionAdapter;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.QuickCodeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.ArrayList;
import java.util.List;

public class WaveTaskSettingActivity extends BaseDataBindingActivity<DisActivityWavePickTaskBinding> implements View.OnClickListener {
    private WaveTaskSetBean setBean;
    private List<GroupingConditionBean> voiceList;
    private GroupingConditionAdapter<GroupingConditionBean> voiceAdapter;
    private List<GroupingConditionBean> orderFieldList;
    private GroupingConditionAdapter<GroupingConditionBean> orderFieldAdapter;
    /**
     * Lets the first taskStorageSpace notification pass without a tip; it turns false after any
     * such notification, whether the switch is on or off.
     */
    private boolean isFirst = true;

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_wave_task_set));
        isLocalSettingActivity = true;
        mBinding.layoutGoodsScan.setOnClickListener(this);
        mBinding.layoutPickMode.setOnClickListener(this);
        mBinding.pickConfirmType.setOnClickListener(this);
        // The toolbar back button is routed to onClick, where it gets the same quick code check as
        // the hardware back key.
        getActivity().getBack().setOnClickListener(this);

        setBean = WavePickTaskCache.getWaveTaskSet();

        // "ByGoods" gets the by-goods display name and any other value gets the by-lane name. Null
        // is included, because the literal is the receiver of equals.
        if("ByGoods".equals(setBean.getPickConfirmType())){
            setBean.setPickConfirmTypeName(getString(R.string.dis_pick_confirm_type_by_goods));
        }else{
            setBean.setPickConfirmTypeName(getString(R.string.dis_pick_confirm_type_by_lane));
        }

        mBinding.setBean(setBean);

        mBinding.setActivity(this);

        // Both lists are replaced by the two calls below, which take them from the bean or build
        // defaults.
        voiceList = new ArrayList<>();
        orderFieldList = new ArrayList<>();

        setVoiceList();
        setOrderFieldList();

        // Tips appear only when a switch becomes true. For taskStorageSpace the first notification
        // is skipped through isFirst; for finishOrderAfterPickOver every change to true shows one.
        setBean.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (propertyId == BR.taskStorageSpace) {
                    // Example: notifications true, false, true show a single tip, on the third;
                    // the first is swallowed even though it is true.
                    if (setBean.isTaskStorageSpace() && !isFirst) {
                        DialogUtil.tip(getActivity(), getString(R.string.dis_open_collection_space_tip));
                    }
                    isFirst = false;
                } else if (propertyId == BR.finishOrderAfterPickOver) {
                    if (setBean.isFinishOrderAfterPickOver()) {
                        DialogUtil.tip(getActivity(), getString(R.string.dis_open_finish_order_tip));
                    }
                }
            }
        });

        // The pick mode and stock sections both test the same accurate-store flag, so they are
        // shown or hidden together.
        mBinding.layoutPickMode.setVisibility(DFCacheHelper.isStoreAccurate() ? View.VISIBLE : View.GONE);

        mBinding.layoutStock.setVisibility((!DFCacheHelper.isStoreAccurate()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true in both branches consumes the back key. The screen stays open while the
        // quick codes clash and closes only through finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isQuickCodeUnique()) {
                finish();
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_order_pick_set_quick_code_should_unique));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saving here persists edits whenever the screen leaves the foreground, not only when the
        // user backs out, and even while the quick codes are not unique.
        WavePickTaskCache.saveWaveTaskBean(setBean);
    }

    /**
     * Uses the bean's voice list when it has items; otherwise it creates two unchecked defaults,
     * each pairing a localized label with a fixed stored value.
     */
    private void setVoiceList() {
        voiceList = setBean.getVoiceList();
        if (CollectionUtil.isEmpty(voiceList)) {
            voiceList = new ArrayList<>();
            voiceList.add(new GroupingConditionBean(Util.getString(R.string.dis_voice_location), "拣货货位", false));
            voiceList.add(new GroupingConditionBean(Util.getString(R.string.dis_need_pick), "应拣货量", false));
        }

        // The adapter is built only on the first call and is given the list held at that moment.
        if (voiceAdapter == null) {
            initVoiceAdapter();
        }
        voiceAdapter.notifyDataSetChanged();
    }

    private void initVoiceAdapter() {
        voiceAdapter = new GroupingConditionAdapter<>(voiceList);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        mBinding.voiceRecyclerView.setLayoutManager(flexboxLayoutManager);
        mBinding.voiceRecyclerView.addItemDecoration(ItemDecorationUtil.spaceAll());
        mBinding.voiceRecyclerView.setAdapter(voiceAdapter);
        // A tap flips both the bean's check flag and the CheckBox, then stores the whole list back
        // in setBean so that onPause saves it.
        voiceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GroupingConditionBean groupingConditionBean = voiceList.get(position);
            CheckBox checkBox = view.findViewById(R.id.checkBox);
            if (groupingConditionBean.isCheck()) {
                groupingConditionBean.setCheck(false);
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
                groupingConditionBean.setCheck(true);
            }
            setBean.setVoiceList(voiceList);
        });
    }

    /**
     * Starts from the bean's list or four defaults, then appends entries by size, in order. A
     * stored list of three gains the operator field and then the DIS_REL_NO field, ending with
     * five. The four defaults, or a stored list of four, gain only DIS_REL_NO. Any other size is
     * left as it is.
     */
    private void setOrderFieldList() {
        orderFieldList = setBean.getOrderFieldList();
        if (CollectionUtil.isEmpty(orderFieldList)) {
            orderFieldList = new ArrayList<>();
            orderFieldList.add(new GroupingConditionBean(getString(R.string.dis_goods_kinds), "goods_kinds", false));
            orderFieldList.add(new GroupingConditionBean(getString(R.string.dis_wave_owner), "owner", false));
            orderFieldList.add(new GroupingConditionBean(getString(R.string.common_remarks), "memo", false));
            orderFieldList.add(new GroupingConditionBean(getString(R.string.dis_assignor_tag), "operator", false));
        }

        if (orderFieldList.size() == 3) {
            orderFieldList.add(new GroupingConditionBean(getString(R.string.dis_assignor_tag), "operator", false));
        }
        if (orderFieldList.size() == 4) {
            orderFieldList.add(new GroupingConditionBean(getString(R.string.dis_rel_no_1), "DIS_REL_NO", false));
        }

        if (orderFieldAdapter == null) {
            initOrderFieldAdapter();
        }
        orderFieldAdapter.notifyDataSetChanged();
    }

    private void initOrderFieldAdapter() {
        orderFieldAdapter = new GroupingConditionAdapter<>(orderFieldList);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        mBinding.orderFieldRecyclerView.setLayoutManager(flexboxLayoutManager);
        mBinding.orderFieldRecyclerView.addItemDecoration(ItemDecorationUtil.spaceAll());
        mBinding.orderFieldRecyclerView.setAdapter(orderFieldAdapter);
        // Same toggle as the voice list: the flag and the CheckBox change together, and the list
        // is written back to setBean.
        orderFieldAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GroupingConditionBean bean = orderFieldList.get(position);
            CheckBox checkBox = view.findViewById(R.id.checkBox);
            if (bean.isCheck()) {
                bean.setCheck(false);
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
                bean.setCheck(true);
            }
            setBean.setOrderFieldList(orderFieldList);
        });
    }

    @Override
    public void onClick(View view) {
        if (view == getBack()) {
            if (isQuickCodeUnique()) {
                finish();
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_order_pick_set_quick_code_should_unique));
            }
        } else if (view.getId() == R.id.layout_goods_scan) {
            // The chosen entry's value is stored as the scan type and its name as the display
            // text.
            List<MenuBean> menuBeanList = getScanTypes();
            DialogUtil.popupNew(menuBeanList, mBinding.tvGoodsScan, position -> {
                MenuBean menuBean = menuBeanList.get(position);
                setBean.setScanType(menuBean.getValue());
                setBean.setScanTypeName(menuBean.getName());
            });
        } else if (view.getId() == R.id.layout_pick_mode) {
            List<MenuBean> menuBeanList = new ArrayList<>();
            menuBeanList.add(new MenuBean(Util.getString(R.string.dis_single_pick_by_position), "byPosition"));
            menuBeanList.add(new MenuBean(Util.getString(R.string.dis_single_pick_by_goods), "byGoods"));
            DialogUtil.popupNew(menuBeanList, mBinding.tvPickMode, position -> {
                MenuBean menuBean = menuBeanList.get(position);
                // Only a switch from byPosition to byGoods needs confirmation. The mode is set
                // inside the tip dialog's callback, so it stays byPosition unless that callback
                // runs. Any other choice, including picking the current mode again, applies at
                // once.
                if (setBean.getPickMode().equals("byPosition") && menuBean.getValue().equals("byGoods")) {
                    DialogUtil.tip(getActivity(), getString(R.string.dis_single_pick_by_goods_tip), null, dialog -> {
                        setBean.setPickMode(menuBean.getValue());
                        setBean.setPickModeTypeName(menuBean.getName());
                    });
                } else {
                    setBean.setPickMode(menuBean.getValue());
                    setBean.setPickModeTypeName(menuBean.getName());
                }
            });
        } else if (view == mBinding.pickConfirmType) {
            List<MenuBean> menuBeanList = new ArrayList<>();
            menuBeanList.add(new MenuBean(getString(R.string.dis_pick_confirm_type_by_lane), "ByLane"));
            menuBeanList.add(new MenuBean(getString(R.string.dis_pick_confirm_type_by_goods), "ByGoods"));
            DialogUtil.popupNew(menuBeanList, view, position -> {
                MenuBean menuBean = menuBeanList.get(position);
                setBean.setPickConfirmType(menuBean.getValue());
                setBean.setPickConfirmTypeName(menuBean.getName());
            });
        }
    }

    /**
     * Delegates to QuickCodeUtil with the reset, pause and finish quick codes; both back paths
     * depend on this result.
     */
    private boolean isQuickCodeUnique() {
        return QuickCodeUtil.isQuickCodeUnique(setBean.getResetQuickCode(), setBean.getPausePickQuickCode(), setBean.getFinishPickQuickCode());
    }

    /**
     * Static, so it needs no activity instance. Each call builds a new two-entry list whose values
     * are the strings stored as the scan type.
     */
    public static List<MenuBean> getScanTypes() {
        List<MenuBean> menuBeanList = new ArrayList<>();
        menuBeanList.add(new MenuBean(Util.getString(R.string.dis_piece_by_piece), "逐件扫描"));
        menuBeanList.add(new MenuBean(Util.getString(R.string.dis_scan_only_once), "仅扫描一次"));
        return menuBeanList;
    }
}
