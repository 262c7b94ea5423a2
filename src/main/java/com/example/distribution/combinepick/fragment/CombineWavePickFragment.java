/*
 * Collects scanned waves into a list and starts one combined pick for all of them. A scan goes
 * through onScan to loadOrderInfo, which sends the scanned number, the store, the owner of the
 * first listed wave and the query type from the last lookup to CombinePickModel.loadInfo. A
 * returned wave then goes through loadInfoSuccess, which rejects suspended bills, waves already
 * listed and anything over the cap, and otherwise adds the wave at the top of mList. startPick
 * turns mList into numbered StartPickBean entries for doStartPick. On each resume, a cached
 * position pick saved for the same user and warehouse is reopened, and the menu offers resuming a
 * suspended pick or opening settings.
 */
package com.example.distribution.combinepick.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.combinepick.CombinePickByPositionActivity;
import com.example.distribution.combinepick.CombinePickSetActivity;
import com.example.distribution.combinepick.adapter.CombineWaveAdapter;
import com.example.distribution.combinepick.bean.CombinePositionPickInfoBean;
import com.example.distribution.combinepick.bean.LoadInfoBean;
import com.example.distribution.combinepick.bean.StartPickBean;
import com.example.distribution.combinepick.bean.WaveBean;
import com.example.distribution.combinepick.bean.WaveOrderResultBean;
import com.example.distribution.combinepick.model.CombinePickModel;
import com.example.distribution.combinepick.util.SuspendUtil;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 波次合并拣货
 */
public class CombineWavePickFragment extends BaseCombinePickFragment<WaveBean> {

    /**
     * Checked in loadInfoSuccess before adding: with 100 waves already listed, the 101st scan is
     * refused with the up-limit toast.
     */
    private static final int MAX_COUNT = 100; // 最多能合并的波次总数为100单
    /*拣货类型*/
    private static final int LOAD_TYPE = 0;

    /**
     * 保存当前已经加入到合并拣货列表的波次
     */
    private final List<WaveBean> mList = new ArrayList<>();
    /**
     * 波次合并拣货Adapter
     */
    private final CombineWaveAdapter mAdapter = new CombineWaveAdapter(mList);
    /**
     * 当前悬挂中的单据
     */
    private List<StartPickBean> mSuspendOrder;

    /**
     * Starts as null, so the first lookup sends no query type; it is replaced only when a lookup
     * returns a wave, and that value goes into the next lookup.
     */
    private Integer mQueryType; // 查询类型，由上一次查询结果返回

    @Override
    protected CharSequence getScanHint() {
        return getString(R.string.dis_combine_pick_scan_wave_hint);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Removes the entry at the tapped position from mList, then refreshes the adapter built
        // over that list so the row disappears.
        mAdapter.setOnItemChildClickListener((adapter, touchView, position) -> {
            if (touchView.getId() == R.id.delete) { // 删除逻辑
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                Util.playSuccess();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        CombinePositionPickInfoBean pickInfo = SuspendUtil.getPickInfo();
        String userId = DFCacheHelper.getUserId();
        String wareHouse = DFCacheHelper.getStore();
        // Cache key in the form user + "$$" + warehouse; for user 12 in store 3 it is "12$$3", and
        // only pick info saved under that exact key is resumed.
        String combineUser = userId + "$$" + wareHouse;
        // Runs on every resume, so coming back to this screen while matching pick info is cached
        // goes straight to the position pick screen again.
        if (pickInfo != null && combineUser.equals(pickInfo.getUserAndWarehouse())) { // 需要跳转到缓存的界面
            // 跳到仓位合并拣货界面
            CombinePickByPositionActivity.resumeActivity(requireActivity(), pickInfo);
        }

        // 添加菜单按钮
        initMenu();
    }

    /**
     * The button's click handler rebuilds the menu on every tap, so "resume" appears only while a
     * suspend record exists, and "setting" is always the last entry.
     */
    private void initMenu() {
        getBaseActivity().addRightButton(R.mipmap.common_ic_menu, true, v -> {
            // 填充当前的菜单列表
            CombinePositionPickInfoBean suspendInfo = SuspendUtil.getSuspendInfo();
            List<MenuBean> menuBeanList = new ArrayList<>();
            // mSuspendOrder is also refreshed in loadInfoSuccess, so the hang-up check there uses
            // the current suspend state.
            if (null == suspendInfo) {
                // 没有悬挂信息时清空悬挂单据
                mSuspendOrder = null;
            } else {
                mSuspendOrder = suspendInfo.getPickBeanList();
                // 添加一个恢复单据的按钮
                menuBeanList.add(new MenuBean(getString(R.string.dis_resume_order), "resume"));
            }

            // 添加一个设置按钮
            menuBeanList.add(new MenuBean(getString(R.string.common_local_setting), "setting"));

            // 显示右上角的菜单的PopupWindow
            DialogUtil.popupNew(menuBeanList, v, DimenUtil.dp2px(requireContext(), 140f),
                    position -> {
                        // The tapped entry's value is one of the two keys set on the MenuBeans
                        // above, "setting" or "resume".
                        final String value = menuBeanList.get(position).getValue();
                        if ("setting".equals(value)) { // 设置界面
                            Intent intent = new Intent(requireActivity(), CombinePickSetActivity.class);
                            // Passes the negation of hasData(), so the settings screen receives
                            // true when the base class reports no data.
                            intent.putExtra("combine_type", !hasData());
                            startActivity(intent);
                        } else if ("resume".equals(value)) { // 恢复最近一次悬挂的拣货单
                            // 清除当前列表
                            mList.clear();
                            // The current list is emptied before resuming, so the waves scanned on
                            // this screen are dropped in favour of the suspended pick.
                            mAdapter.notifyDataSetChanged();

                            // 清除悬挂的信息
                            SuspendUtil.clearSuspendInfo();

                            if (LOAD_TYPE == 0) {
                                // Uses suspendInfo as it was read when the menu was opened, so it
                                // is still passed on after clearSuspendInfo has removed the stored
                                // copy.
                                CombinePickByPositionActivity.resumeActivity(requireActivity(), suspendInfo);
                            }
                        }
                    });
        });
    }

    @Override
    protected CharSequence getCountDesc() {
        return getString(R.string.dis_combine_pick_wave_count_desc);
    }

    @Override
    protected BaseQuickAdapter<WaveBean, BaseViewHolder> getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onScan(String result) {
        loadOrderInfo(result);
    }

    /**
     * Looks up one scanned wave number; the result reaches loadInfoSuccess only on code 200 with
     * both data and a wave present.
     */
    private void loadOrderInfo(String no) {
        String ownerId = null;
        // Only the first listed wave's owner is sent; with an empty list ownerId stays null, and 0
        // is sent as the owner below.
        if (mList.size() > 0) { // 只需要一个商户Id即可
            ownerId = mList.get(0).getOwnerId(); // 获取列表第一个波次的商户
        }

        // The cached store id is parsed to a long for the request bean.
        long storeId = NumberUtil.parseLong(DFCacheHelper.getStore());
        long ownerIdLong = (ownerId == null ? 0 : NumberUtil.parseLong(ownerId));
        // The bean carries the scanned number, the load type 0, the store id and the owner id.
        final LoadInfoBean bean = new LoadInfoBean(no, LOAD_TYPE, storeId, ownerIdLong);
        // 查询类型
        bean.setQueryType(mQueryType);

        // The progress indicator shown here is hidden at the start of both onSuccess and onError.
        showProgress(true);
        CombinePickModel.loadInfo(bean, new DFHttpCallBack<DFResponse<WaveOrderResultBean>>(getContext()) {
            @Override
            public void onSuccess(DFResponse<WaveOrderResultBean> resp) {
                showProgress(false);
                // Every failure path here calls onError, which hides progress, plays the fail tone
                // and shows the message: a non-200 code, missing data or a missing wave.
                if (resp.getCode() == 200) {
                    WaveOrderResultBean result = resp.getResult().getData(); // 获取该单子的查询结果
                    if (null != result) {
                        // 获取到波次对象
                        final WaveBean waveResultDTO = result.getWaveResultDTO();
                        if (null != waveResultDTO) { // 波次查询到的实体对象
                            // 设置查询类型
                            mQueryType = waveResultDTO.getQueryType();
                            loadInfoSuccess(waveResultDTO);
                        } else {
                            onError(ResponseUtil.error(R.string.dis_no_data, resp));
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.dis_no_data, resp));
                    }
                } else {
                    onError(ResponseUtil.error(resp));
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }
        });
    }

    /**
     * Runs three checks in a fixed order before adding a wave: suspended bill, already listed,
     * list full; the first one that fails plays the fail tone, shows its toast and returns.
     */
    private void loadInfoSuccess(final WaveBean waveBean) {
        CombinePositionPickInfoBean suspendInfo = SuspendUtil.getSuspendInfo();
        // Suspend info is read again from SuspendUtil here, so the check uses the current suspend
        // state and not the value kept from the last menu tap.
        mSuspendOrder = suspendInfo == null ? null : suspendInfo.getPickBeanList();
        // 先检查是否有订单处于悬挂中状态
        if (null != mSuspendOrder && mSuspendOrder.size() > 0) {
            // 遍历当前的悬挂单据，如果存在当前编号的单号
            for (StartPickBean no : mSuspendOrder) {
                // Bill numbers are compared ignoring case and null bill numbers are skipped; a
                // match means the wave is part of a suspended pick.
                if (no.getBillNo() != null && no.getBillNo().equalsIgnoreCase(waveBean.getWaveNo())) {
                    Util.playFail();
                    DFToast.toast(R.string.dis_combine_pick_order_has_hang_up);
                    return;
                }
            }
        }

        // 检查当前单据是否已经存在列表中
        if (mList.contains(waveBean)) {
            // mList.contains uses WaveBean's equals, so what counts as a duplicate is decided by
            // that class.
            Util.playFail();
            DFToast.toast(R.string.dis_combine_pick_wave_has_added);
            return;
        }

        // 不超过最大数量
        if (mList.size() >= MAX_COUNT) {
            // The list has reached MAX_COUNT entries, so nothing more is added.
            Util.playFail();
            DFToast.toast(R.string.dis_combine_pick_wave_up_limit);
            return;
        }

        Util.playSuccess();
        // Inserted at index 0, so the list shows the newest scan first.
        mList.add(0, waveBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void startPick(View v) {
        // Builds one StartPickBean per listed wave, numbered by scan order.
        final int size = mList.size();
        if (size > 0) {
            final List<StartPickBean> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                final WaveBean bean = mList.get(i);
                // The third argument is size - i: mList holds the newest wave first, so with three
                // waves the newest gets 3 and the oldest gets 1, and the numbers follow the order
                // of scanning.
                list.add(new StartPickBean(bean.getWaveId(), bean.getWaveNo(), size - i));
            }

            // Hands the numbered list and load type 0 to doStartPick in the base class.
            doStartPick(list, LOAD_TYPE);
        } else {
            // An empty list cannot be picked, so the fail tone plays and the user is asked to add
            // data.
            Util.playFail();
            DFToast.toast(R.string.dis_check_data_set_tip);
        }
    }
}
