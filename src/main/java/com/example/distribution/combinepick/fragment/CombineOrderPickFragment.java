/*
 * Order-based combined picking. A scanned order number is looked up with the current store and the
 * owner of the top listed order. The result is added to the top of the list unless it is already
 * in a suspended pick, already listed, or the list already holds 100 orders. startPick numbers the
 * listed orders into start requests with load type 1 for the base flow. onResume reopens a saved
 * pick for the same user and store and adds a menu for resuming a suspended pick or opening local
 * settings.
 */
package com.example.distribution.combinepick.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.combinepick.CombinePickByPositionActivity;
import com.example.distribution.combinepick.CombinePickSetActivity;
import com.example.distribution.combinepick.adapter.CombineOrderAdapter;
import com.example.distribution.combinepick.bean.CombinePositionPickInfoBean;
import com.example.distribution.combinepick.bean.LoadInfoBean;
import com.example.distribution.combinepick.bean.OrderBean;
import com.example.distribution.combinepick.bean.StartPickBean;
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
 * <pre>
 *     @desc   : 订单合单拣货
 * </pre>
 */
public class CombineOrderPickFragment extends BaseCombinePickFragment<OrderBean> {

    /**
     * Load type 1 marks order-based combining; it goes into both loadInfo and doStartPick.
     */
    private static final int LOAD_TYPE = 1 ;
    /**
     * Upper bound on scanned orders, checked before each add.
     */
    private static final int MAX_COUNT = 100 ;
    private final List<OrderBean> mList = new ArrayList<>() ;
    /**
     * The adapter is built on mList, so changes made to mList appear after notifyDataSetChanged.
     */
    private final CombineOrderAdapter mAdapter = new CombineOrderAdapter(this.mList);
    /**
     * Pick requests of the suspended pick; reloaded whenever the menu opens and before each scan
     * check.
     */
    private List<StartPickBean> mSuspendOrder;

    @Override
    protected CharSequence getScanHint() {
        return getString(R.string.dis_combine_pick_scan_order_hint);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delete child removes the row at that position; notifyDataSetChanged also refreshes
        // the base count label.
        mAdapter.setOnItemChildClickListener((adapter , v , position)->{
            if(v.getId() ==  R.id.delete ){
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
        // The user id and store are joined with "$$"; only saved pick info with this same key is
        // resumed automatically.
        String userAndWarehouse = DFCacheHelper.getUserId() + "$$" + DFCacheHelper.getStore();
        if (pickInfo != null && userAndWarehouse.equals(pickInfo.getUserAndWarehouse())){
            CombinePickByPositionActivity.resumeActivity(requireActivity(), pickInfo);
        }
        initMenu();
    }

    private void initMenu(){
        // Runs on every onResume, adding the menu button each time the screen returns.
        this.getBaseActivity().addRightButton(R.mipmap.common_ic_menu ,true,  v->{
            CombinePositionPickInfoBean suspendInfo = SuspendUtil.getSuspendInfo() ;
            List<MenuBean> beans = new ArrayList<>() ;
            // Reset and reloaded each time the menu opens; loadInfoSuccess also reloads it
            // before checking scans against suspended orders.
            mSuspendOrder = null;
            if(suspendInfo != null){
                mSuspendOrder = suspendInfo.getPickBeanList();
                // The resume entry appears only when suspend info exists.
                beans.add(new MenuBean(getString(R.string.dis_resume_order) , "resume")) ;
            }
            beans.add(new MenuBean(getString(R.string.common_local_setting) , "setting")) ;
            DialogUtil.popupNew(beans , v , DimenUtil.dp2px(this.requireContext() ,140f), position -> {
                String value = beans.get(position).getValue() ;
                if("setting".equals(value)){
                    Intent intent = new Intent(requireActivity() , CombinePickSetActivity.class) ;
                    // combine_type is true when no orders have been scanned yet.
                    intent.putExtra("combine_type" , !hasData());
                    startActivity(intent);
                }else if("resume".equals(value)){
                    // Resuming drops the current scans and the stored suspend info before
                    // reopening the suspended pick.
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    SuspendUtil.clearSuspendInfo();
                    CombinePickByPositionActivity.resumeActivity(requireActivity() , suspendInfo);
                }
            });
        });
    }

    @Override
    protected CharSequence getCountDesc() {
        return getString(R.string.dis_combine_pick_order_count_desc);
    }

    @Override
    protected BaseQuickAdapter<OrderBean, BaseViewHolder> getAdapter() {
        return this.mAdapter ;
    }

    @Override
    protected void onScan(String input) {
        this.loadOrderInfo(input);
    }

    private void loadOrderInfo(String orderNo){
        // The owner of the top (most recently added) order is sent; with an empty list the owner
        // is 0, otherwise it is parseLong of that order's owner id.
        String ownerId = null;
        if(mList.size() > 0){
            ownerId = mList.get(0).getOwnerId() ;
        }
        long store = NumberUtil.parseLong(DFCacheHelper.getStore());
        long owner = (ownerId == null) ? 0L : NumberUtil.parseLong(ownerId) ;
        LoadInfoBean param = new LoadInfoBean(orderNo, LOAD_TYPE ,store , owner);
        showProgress(true);
        CombinePickModel.loadInfo(param , new DFHttpCallBack<DFResponse<WaveOrderResultBean>>(getContext()) {
            @Override public void onSuccess(DFResponse<WaveOrderResultBean> response) {
                showProgress(false);
                if(response.getCode() == 200 ){
                    WaveOrderResultBean data = response.getResult().getData() ;
                    // A null result or a null order is reported as a no-data error.
                    if(data != null){
                        OrderBean order = data.getOrder() ;
                        if(order != null){
                            loadInfoSuccess(order);
                        }else{
                            onError(ResponseUtil.errorNoData(response));
                        }
                    }else{
                        onError(ResponseUtil.errorNoData(response));
                    }
                }else{
                    this.onError(ResponseUtil.error(response));
                }
            }
            @Override public void onError(String errorMsg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(errorMsg);
            }
        });
    }

    private void loadInfoSuccess(final OrderBean order){
        CombinePositionPickInfoBean suspendInfo = SuspendUtil.getSuspendInfo() ;
        mSuspendOrder = (suspendInfo == null) ? null : suspendInfo.getPickBeanList();
        // An order whose number matches, ignoring case, a bill already in the suspended pick is
        // rejected.
        if(mSuspendOrder != null && mSuspendOrder.size() > 0){
            for (StartPickBean bean : mSuspendOrder) {
                if (bean.getBillNo() != null && bean.getBillNo().equalsIgnoreCase(order.getOrderNo())) {
                    Util.playFail();
                    DFToast.toast(R.string.dis_combine_pick_order_has_hang_up);
                    return;
                }
            }
        }
        // Duplicates are found through OrderBean equality and are checked before the size limit,
        // so a rescan gets the duplicate message even when the list is full.
        if(this.mList.contains(order)){
            Util.playFail();
            DFToast.toast(R.string.dis_order_has_scan_added);
        }else{
            // With 100 orders listed, the 101st new order is rejected.
            if(this.mList.size() >= MAX_COUNT){
                Util.playFail();
                DFToast.toast(R.string.dis_combine_pick_order_up_limit);
                return ;
            }
            Util.playSuccess();
            // Inserted at index 0 so the newest scan shows first.
            this.mList.add(0 ,order);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void startPick(View v) {
        int size = mList.size();
        if (size > 0) {
            List<StartPickBean> dataList = new ArrayList<>() ;
            for (int i = 0; i < size ; i++) {
                OrderBean orderBean = mList.get(i);
                // The sequence is size - i, so three listed orders get 3, 2, 1 and the earliest
                // scanned (last row) gets 1.
                StartPickBean pickBean = new StartPickBean(orderBean.getOrderId() , orderBean.getOrderNo(), size-i);
                dataList.add(pickBean);
            }
            this.doStartPick(dataList , LOAD_TYPE);
        } else {
            // An empty list gives the fail sound and a tip instead of starting the pick.
            Util.playFail();
            DFToast.toast(R.string.dis_check_data_set_tip);
        }
    }

}
