/*
 * Base screen for combined picking. Subclasses supply the adapter, the scan hint, the count label,
 * scan handling and the start trigger. This class turns each non-empty scan into a call to onScan.
 * It keeps the count label in step with the adapter and lets the user clear the scanned rows after
 * a confirm. doStartPick starts the pick on the server, then onStartPickSuccess asks either for
 * pick positions or for a goods summary, depending on the store-accuracy setting. It then opens
 * the matching pick screen, or, when nothing is left to pick, marks every order finished. A
 * RESULT_OK for REQ_CODE from those screens clears the list.
 */
package com.example.distribution.combinepick.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.combinepick.CombinePickAllGoodsActivity;
import com.example.distribution.combinepick.CombinePickByGoodsActivity;
import com.example.distribution.combinepick.CombinePickByPositionActivity;
import com.example.distribution.combinepick.bean.CombinePickGoodsBean;
import com.example.distribution.combinepick.bean.CombinePickSetBean;
import com.example.distribution.combinepick.bean.PickPositionBean;
import com.example.distribution.combinepick.bean.StartPickBean;
import com.example.distribution.combinepick.model.CombinePickGoodsModel;
import com.example.distribution.combinepick.model.CombinePickModel;
import com.example.distribution.combinepick.util.CombinePickSetCache;
import com.example.distribution.combinepick.util.WaveOrderHolder;

import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

/**
 * <pre>
 *     @desc   : 合单拣货基类Fragment
 * </pre>
 */
public abstract class BaseCombinePickFragment<T> extends BaseFragment {

    /**
     * Request code passed to all three pick screens; onActivityResult only reacts to results
     * carrying it.
     */
    public static final int REQ_CODE = 99;
    /**
     * Reloaded from CombinePickSetCache on every onResume and read only in the store-accurate
     * branch to choose which pick screen to open.
     */
    private CombinePickSetBean config;
    private ScanEditText mScanEditText;
    /**
     * The subclass's adapter, fetched once in onViewCreated; the count observer, reset, hasData
     * and the clearing after picks all act on this instance.
     */
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_base_combine_pick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        mScanEditText = view.findViewById(R.id.edt_goods_barcode);
        TextView tvCountDesc = view.findViewById(R.id.tvCountDesc) ;
        TextView tvCount = view.findViewById(R.id.tvCount);
        TextView tvReset = view.findViewById(R.id.tvReset) ;
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView) ;
        View   btStartPick = view.findViewById(R.id.btStartPick);
        tvCountDesc.setText(this.getCountDesc());
        mScanEditText.setHint(this.getScanHint());
        // Empty input is ignored; the field is cleared after onScan so the next scan starts blank.
        mScanEditText.setOnScanListener((input)->{
            if(!TextUtils.isEmpty(input)){
                onScan(input);
                mScanEditText.setText("");
            }
            return false;
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Called once per view creation, so the subclass must already hold a ready adapter here;
        // CombineOrderPickFragment builds its adapter in a field initializer.
        mAdapter = this.getAdapter() ;
        // Only onChanged is overridden, so the count label refreshes on notifyDataSetChanged,
        // which every change in this class and the subclass uses; ranged notify calls would not
        // update it.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                List<T> data = mAdapter.getData() ;
                tvCount.setText(String.valueOf(data == null ? 0 : data.size()));
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Does nothing on an empty list; otherwise, after confirming, it empties the adapter's
        // list in place and returns focus to the scanner with the keyboard hidden.
        tvReset.setOnClickListener((v)->{
            List<T> data = mAdapter.getData() ;
            if(data != null && data.size() > 0){
                DialogUtil.confirm(getActivity(), getString(R.string.dis_reset_scan_orders_tip), (v1) -> {
                    data.clear();
                    mAdapter.notifyDataSetChanged();
                    mScanEditText.requestFocus();
                    InputMethodUtil.hideInput(mScanEditText);
                    Util.playSuccess();
                });
            }
        });
        btStartPick.setOnClickListener(this::startPick);
    }

    /**
     * Refocuses the scanner without the soft keyboard and rereads the settings, so changes made in
     * the settings screen apply on return.
     */
    @Override public void onResume() {
        super.onResume();
        mScanEditText.requestFocus();
        InputMethodUtil.hideInput(mScanEditText);
        config = CombinePickSetCache.getConfig();
    }

    /**
     * 触发了 开始拣货 流程<p>
     */
    protected abstract void startPick(View v);

    /**
     * 处理输入的内容<p>
     */
    protected abstract void onScan(String input);

    /**
     * 获取Adapter实例
     */
    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    /**
     * 扫描输入提示语
     */
    protected abstract CharSequence getScanHint() ;

    /**
     * 已扫描数量描述
     */
    protected abstract CharSequence getCountDesc() ;

    /**
     * 开始拣货
     * @param loadType 合单类型，1为订单
     */
    protected final void doStartPick(final List<StartPickBean> dataList , int loadType) {
        // The progress indicator is hidden again in both onSuccess and onError.
        this.showProgress(true);
        CombinePickModel.startPick(dataList, loadType, new DFHttpCallBack<DFResponse<List<String>>>(getContext()){
            @Override public void onSuccess(DFResponse<List<String>> response) {
                showProgress(false);
                // Any code other than 200 goes through onError, so every failure gives the same
                // fail sound and toast.
                if(response.getCode() == 200){
                    onStartPickSuccess(dataList , loadType  , response.getResult().getData());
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

    /**
     * 操作成功时还需要根据本地设置 进行二次分流
     */
    private void onStartPickSuccess(final List<StartPickBean> dataList , final int loadType , final List<String> orderIds){
        // A true store-accuracy setting means picking by location, using the position list; false
        // means picking by goods, using the goods summary.
        if(DFCacheHelper.isStoreAccurate()){
            this.showProgress(true);
            CombinePickModel.getPositionList(dataList, loadType, new DFHttpCallBack<DFResponse<List<PickPositionBean>>>(getContext()){
                @Override public void onSuccess(DFResponse<List<PickPositionBean>> response) {
                    showProgress(false);
                    if(response.getCode() == 200){
                        List<PickPositionBean> positionBeans = response.getResult().getData() ;
                        // With no positions there is nothing to walk, so the orders are marked
                        // finished instead of opening a pick screen.
                        if(positionBeans == null || positionBeans.size() == 0){
                            updateAllOrderStatus(dataList , loadType);
                            return ;
                        }
                        // The wave (requests, load type, returned order ids) is stored before
                        // navigating so the pick screens can read it.
                        WaveOrderHolder.setPickBeanList(dataList , loadType , orderIds);
                        //前往库位列表界面
                        if(config.isShowGoodsLayoutList()){
                            Intent intent = new Intent(BaseCombinePickFragment.this.getActivity() , CombinePickAllGoodsActivity.class) ;
                            intent.putExtra("positionBeans" , GsonUtil.gsonString(positionBeans)) ;
                            intent.putExtra("billListRequestStr" , GsonUtil.gsonString(dataList)) ;
                            intent.putExtra("searchType" , loadType) ;
                            startActivityForResult(intent , REQ_CODE);
                        }else{
                            CombinePickByPositionActivity.start(BaseCombinePickFragment.this.getActivity() , positionBeans , REQ_CODE);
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
        }else{
            showProgress(true);
            CombinePickModel.getSimpleGoods(dataList ,loadType,  new DFHttpCallBack<DFResponse<CombinePickGoodsBean>>(getActivity()) {
                @Override public void onSuccess(DFResponse<CombinePickGoodsBean> response) {
                    showProgress(false);
                    if(response.getCode() == 200){
                        CombinePickGoodsBean bean = response.getResult().getData() ;
                        // A missing bean or goods list is reported as a no-data error rather than
                        // treated as finished.
                        if (bean == null || bean.getGoodList() == null){
                            onError(ResponseUtil.error(R.string.dis_no_data , response));
                            return;
                        }
                        // 如果都捡完了
                        boolean isAllFinish = true;
                        for (CombinePickGoodsBean.GoodListBean goodListBean: bean.getGoodList()){
                            if (!DoubleUtil.e(goodListBean.getPickCount() , goodListBean.getNeedPick())){
                                isAllFinish = false;
                                break;
                            }
                        }
                        if (isAllFinish){
                            updateAllOrderStatus(dataList , loadType);
                        }else{
                            WaveOrderHolder.setPickBeanList(dataList , loadType , orderIds);
                            CombinePickByGoodsActivity.start(BaseCombinePickFragment.this.getActivity(), bean, REQ_CODE);
                        }
                    }else {
                        onError(ResponseUtil.error(response));
                    }
                }
                @Override public void onError(String errorMsg) {
                    showProgress(false);
                    Util.playFail();
                    DFToast.toast(errorMsg);
                }
            });
        }
    }

    /**
     * 网络接口, 用于将全部的订单拣货状态更改
     */
    private void updateAllOrderStatus(final List<StartPickBean> pickBeans, final int loadType) {
        // The server call runs only after the user acknowledges the "all picked" tip; on success
        // it clears the scanned rows, just as a completed pick does.
        DialogUtil.tip(this.requireActivity(), this.getString(R.string.dis_combine_pick_all_order_pick_finish),
                this.getString(R.string.common_i_know), dialog -> {
                    showProgress(true);
                    CombinePickGoodsModel.refreshOrderStatus(pickBeans, loadType, new DFHttpCallBack<DFResponse<Object>>((Fragment) null) {
                        @Override public void onSuccess(DFResponse<Object> response) {
                            showProgress(false);
                            // Success here is judged by isSuccess(), not by the code-200 check
                            // used by the other calls.
                            if (response.isSuccess()) {
                                Util.playSuccess();
                                if(mAdapter != null){
                                    mAdapter.getData().clear();
                                    mAdapter.notifyDataSetChanged();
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
                });
    }

    /**
     * 判断是否有数据
     */
    public final boolean hasData() {
        // True only when the adapter exists and holds at least one row; the subclass uses this for
        // the settings screen's combine_type flag.
        return mAdapter != null && mAdapter.getData().size() > 0 ;
    }

    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REQ_CODE clears the rows; a cancel or other result keeps them so
        // the pick can be started again.
        if(resultCode == Activity.RESULT_OK && requestCode == REQ_CODE){ //拣货完成后返回清空条目
            if(mAdapter != null){
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
