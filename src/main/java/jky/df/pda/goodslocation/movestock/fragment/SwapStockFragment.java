/*
 * Drives a two-step stock swap between two goods locations. The first scanned code goes to a child
 * goods-list fragment for the source location. Once that fragment reports a successful load, the
 * next scan goes to a second child fragment for the destination, and scanning is disabled when
 * both have loaded. The confirm button first asks the presenter to check capacity on the locations
 * and walks through any over-limit warnings one dialog at a time. It then submits the swap and
 * either resets the form or opens the warehouse classification screen.
 */
package jky.df.pda.goodslocation.movestock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.InputEditText;
import df.jky.pda.router.widget.ScanEditText;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.cache.MoveStockSettingCache;
import jky.df.pda.goodslocation.movestock.base.BaseMoveFragment;
import jky.df.pda.goodslocation.movestock.bean.MoveSaveResultBean;
import jky.df.pda.goodslocation.movestock.presenter.SwapStockPresenter;

/**
 * 调换库存Fragment
 */
public class SwapStockFragment extends BaseMoveFragment implements ScanEditText.OnScanListener, View.OnClickListener {

    private ScanEditText mScanEditText;
    private TextView mSrcPosition;
    private TextView mDstPosition;
    private TextView mReset;
    private View mPositionLayout;
    private AppCompatButton mButton;
    private LinearLayout mLayoutEnterRemake;
    private InputEditText mMemoEt;
    private ImageView mMemoClear;

    private SwapStockPresenter mPresenter;
    private SwapStockGoodsFragment mSrcFragment;
    private SwapStockGoodsFragment mDstFragment;
    /**
     * Holds the id reported by the child fragment's load callback, not the scanned text. doSwap
     * refuses to run while either id is empty, and reset sets both back to empty.
     */
    private String mSrcPositionId;
    private String mDstPositionId;
    /**
     * Set just before the classification activity starts, so that onResume clears the form once on
     * return and lowers the flag.
     */
    private boolean isBackFromWarehouseClassification = false;
    /**
     * Holds the MD5 keys of swap requests whose callbacks have not finished. doSwapGoods uses it
     * to drop a second identical submit, such as a double tap on confirm.
     */
    private final Set<String> mReqSet = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_fragment_swap_stock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mScanEditText = view.findViewById(R.id.edt_goods_barcode);
        mSrcPosition = view.findViewById(R.id.tv_source_position_name);
        mDstPosition = view.findViewById(R.id.tv_target_position_name);
        mReset = view.findViewById(R.id.reset);
        mPositionLayout = view.findViewById(R.id.ll_position);
        mButton = view.findViewById(R.id.bt_sure);
        mLayoutEnterRemake = view.findViewById(R.id.layoutEnterRemake);
        mMemoEt = view.findViewById(R.id.memoEt);

        mMemoClear = view.findViewById(R.id.memoClear);
        mScanEditText.setHint(Util.getString(R.string.location_swap_stock_src_hint));
        mScanEditText.setEnabled(true);
        mScanEditText.requestFocus();

        mPresenter = new SwapStockPresenter();
        mSrcFragment = new SwapStockGoodsFragment();
        mDstFragment = new SwapStockGoodsFragment();
        // Both goods fragments share one container. showFragment later hides both and shows one,
        // so only the list for the location being worked on is visible.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.goodsListContainer, mSrcFragment)
                    .add(R.id.goodsListContainer, mDstFragment)
                    .commitAllowingStateLoss();
        } else {
            PrintUtil.toastMakeText("FragmentManager is null");
        }

        // Runs only after the source list loads. It stores the source id and switches the prompt
        // to the destination hint, so the next scan is routed to the destination.
        mSrcFragment.setOnLoadDataListener((positionName, positionsId) -> {
            mPositionLayout.setVisibility(View.VISIBLE);
            mSrcPosition.setText(positionName);
            this.mSrcPositionId = positionsId;
            mScanEditText.setText("");
            mScanEditText.setHint(Util.getString(R.string.location_swap_stock_dst_hint));
        });

        // After the destination loads the swap can be confirmed, so the button appears and
        // scanning stays disabled until reset re-enables it.
        mDstFragment.setOnLoadDataListener((positionName, positionsId) -> {
            mDstPosition.setText(positionName);
            mDstPositionId = positionsId;
            mButton.setVisibility(View.VISIBLE);
            mScanEditText.setText("");
            mScanEditText.setEnabled(false);
        });

        mScanEditText.setOnScanListener(this);
        mSrcPosition.setOnClickListener(this);
        mDstPosition.setOnClickListener(this);
        mReset.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mMemoClear.setOnClickListener(this);
    }

    @Override
    public boolean onScan(final String result) {
        if (!TextUtils.isEmpty(result)) {
            // Routing depends on which location name is still blank. An empty source name makes
            // this scan the source, otherwise an empty destination name makes it the destination.
            // With both filled the scan is only cleared.
            if (TextUtils.isEmpty(mSrcPosition.getText())) {
                mSrcFragment.setPositionName(result);
                showFragment(mSrcFragment);
            } else if (TextUtils.isEmpty(mDstPosition.getText())) {
                // Compared without case against the source name shown, so scanning A01 as the
                // source and a01 as the destination is rejected with a fail sound.
                if (result.equalsIgnoreCase(mSrcPosition.getText().toString())) {
                    Util.playFail();
                    PrintUtil.toastMakeText("两个调换货位不能相同");
                } else {
                    mDstFragment.setPositionName(result);
                    showFragment(mDstFragment);
                }
            }
            mScanEditText.setText("");
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == mSrcPosition) {
            // Tapping a location name switches the visible list only once that location has
            // loaded, because the id is set only by the load callback.
            if (mSrcFragment != null && !TextUtils.isEmpty(mSrcPositionId)) {
                showFragment(mSrcFragment);
            }
        } else if (v == mDstPosition) {
            if (mDstFragment != null && !TextUtils.isEmpty(mDstPositionId)) {
                showFragment(mDstFragment);
            }
        } else if (v == mReset) {
            DialogUtil.confirm(getActivity(), Util.getString(R.string.location_move_reset_promote), view -> {
                reset();
                Util.playSuccess();
            });
        } else if (v == mButton) {
            doSwap();
        } else if (v == mMemoClear) {
            mMemoEt.setText("");
        }
    }

    private void doSwap() {
        // Both ids come from successful loads, so this guard keeps the button from submitting
        // before both lists exist.
        if (TextUtils.isEmpty(mSrcPositionId) || TextUtils.isEmpty(mDstPositionId)) {
            return;
        }
        DialogUtil.confirm(getActivity(), Util.getString(R.string.location_swap_stock_confirm), view -> swapStock());
    }

    private void swapStock() {
        showProgress(true);
        // The check call returns capacity flags for each location. A non-empty list leads to
        // warning dialogs, while an empty or missing list goes straight to the swap.
        mPresenter.checkSwapPositionStock(mSrcPositionId, mDstPositionId, new DFHttpCallBack<DFResponse<PositionPlanningDetailBean>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<PositionPlanningDetailBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    PositionPlanningDetailBean data = response.getResult().getData();
                    List<PositionPlanningDetailBean.PositionInfoDTOsBean> positionInfoDTOs = null;
                    if (data != null) {
                        positionInfoDTOs = data.getPositionInfoDTOs();
                    }
                    if (positionInfoDTOs != null && positionInfoDTOs.size() > 0) {
                        checkPositions(positionInfoDTOs);
                    } else {
                        doSwapGoods();
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }
        });
    }

    /**
     * Consumes the list destructively. Each call takes the first entry and either warns or moves
     * on. The next call, and finally doSwapGoods, runs either from the dialog's confirm callback
     * or directly when no limit is exceeded.
     */
    private void checkPositions(final List<PositionPlanningDetailBean.PositionInfoDTOsBean> positionInfoDTOs) {
        if (positionInfoDTOs.size() == 0) {
            doSwapGoods();
        } else {
            PositionPlanningDetailBean.PositionInfoDTOsBean bean = positionInfoDTOs.remove(0);
            if (bean.isExceedMaxAmount() || bean.isExceedMaxVol() || bean.isExceedMaxWeight()) {
                String stringQuantity = "";
                String stringWeight = "";
                String stringVolume = "";
                // The three labels are joined with 、 only between parts that are present. For
                // example, quantity and volume exceeded but not weight gives the quantity label,
                // an empty weight part, then 、 plus the volume label.
                if (bean.isExceedMaxAmount()) {
                    stringQuantity = Util.getString(R.string.common_quantity);
                }
                if (bean.isExceedMaxWeight()) {
                    if (TextUtils.isEmpty(stringQuantity)) {
                        stringWeight = Util.getString(R.string.common_weight);
                    } else {
                        stringWeight = "、" + Util.getString(R.string.common_weight);
                    }
                }
                if (bean.isExceedMaxVol()) {
                    if (TextUtils.isEmpty(stringQuantity) && TextUtils.isEmpty(stringWeight)) {
                        stringVolume = Util.getString(R.string.common_volume);
                    } else {
                        stringVolume = "、" + Util.getString(R.string.common_volume);
                    }
                }
                Util.playFail();
                // The same joined labels appear twice in the message, once before the
                // larger-than-capacity text and once after it.
                String msg = bean.getPositionName() + Util.getString(R.string.common_goods_on_the_location) + stringQuantity + stringWeight
                        + stringVolume + Util.getString(R.string.common_larger_than_cargo_space) + stringQuantity + stringWeight + stringVolume
                        + Util.getString(R.string.common_whether_to_continue);
                DialogUtil.confirm(getActivity(), msg, view -> checkPositions(positionInfoDTOs));
            } else {
                checkPositions(positionInfoDTOs);
            }
        }
    }

    private void doSwapGoods() {
        // The map is the request body, the source of the duplicate-request key and the payload
        // handed to the classification screen, so all four fields feed each of these.
        Map<String, String> map = new HashMap<>(16);
        map.put("srcPositionsId", mSrcPositionId);
        map.put("inPositionsId", mDstPositionId);
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("memo", mMemoEt.getText().toString());
        // identical requests in flight are ignored
        final String reqId = MD5Util.getMd5Value(GsonUtil.gsonString(map));
        // The key is an MD5 of the map's JSON, so two submits with the same locations, warehouse
        // and memo match. It is removed in onComplete, so a later retry goes through.
        if (mReqSet.contains(reqId)) {
            return;
        }
        mReqSet.add(reqId);
        showProgress(true);
        mPresenter.doSwap(map, new DFHttpCallBack<DFResponse<MoveSaveResultBean>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<MoveSaveResultBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    MoveSaveResultBean data = response.getResult().getData();
                    List<ClassificationBean> beans = null;
                    if (data != null) {
                        beans = data.getInoutMsg();
                    }
                    // Every returned entry is tagged with bill type 10 before it is handed on. The
                    // classification screen opens only if the first entry carries a warehouse
                    // list; otherwise the swap is reported as successful and the form resets.
                    if (beans != null && beans.size() > 0) {
                        for (ClassificationBean mClassificationBean : beans) {
                            mClassificationBean.setBillType("10");
                        }
                        if (!CollectionUtil.isEmpty(beans.get(0).getWarehouseList())) {
                            WarehouseClassificationActivity.setGoodsList(beans, GsonUtil.gsonString(map), "STOCK_EXCHANGE");
                            Intent intent = new Intent(getActivity(), WarehouseClassificationActivity.class);
                            intent.putExtra("TITLE", getString(R.string.location_move_stock_scrapped_efurbished));
                            // The form is not reset here. onResume resets it when the user comes
                            // back, so the classification screen works with the current data
                            // first.
                            isBackFromWarehouseClassification = true;
                            startActivity(intent);
                        } else {
                            ToastUtil.toastSuccess(Util.getString(R.string.location_swap_stock_swap_success));
                            reset();
                        }
                    } else {
                        ToastUtil.toastSuccess(Util.getString(R.string.location_swap_stock_swap_success));
                        reset();
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                Util.playFail();
                showProgress(false);
                PrintUtil.toastMakeText(message);
            }

            @Override
            public void onComplete() {
                // Frees the key so an identical request can be sent after this one finishes.
                mReqSet.remove(reqId);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isBackFromWarehouseClassification) {
            isBackFromWarehouseClassification = false;
            reset();
        }
        // The move-stock setting is re-read on every resume, so the memo row follows a change made
        // in settings.
        if (MoveStockSettingCache.getMoveStockConfigBean().isEnterNote()) {
            mLayoutEnterRemake.setVisibility(View.VISIBLE);
        } else {
            mLayoutEnterRemake.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both locations, both child lists and the memo. It then hides the location row and the
     * button and re-enables scanning with the source hint, returning to the first step.
     */
    private void reset() {
        mSrcPosition.setText("");
        mSrcFragment.reset();
        mSrcPositionId = "";
        mMemoEt.setText("");
        mDstPosition.setText("");
        mDstFragment.reset();
        mDstPositionId = "";
        mPositionLayout.setVisibility(View.GONE);
        mButton.setVisibility(View.GONE);
        mScanEditText.setText("");
        mScanEditText.setEnabled(true);
        mScanEditText.setFocusable(true);
        mScanEditText.requestFocus();
        mScanEditText.setHint(Util.getString(R.string.location_swap_stock_src_hint));
    }

    private void showFragment(Fragment fragment) {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction()
                    .hide(mSrcFragment)
                    .hide(mDstFragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            PrintUtil.toastMakeText("FragmentManager is null");
        }
    }

    @Override
    public boolean hasDataChanged() {
        // Counts as changed once either location name is shown, which happens only after a
        // successful load.
        return !TextUtils.isEmpty(mSrcPosition.getText()) || !TextUtils.isEmpty(mDstPosition.getText());
    }

    @Override
    public boolean doBack() {
        // With unsaved input the back press is consumed, and the activity finishes only if the
        // dialog is confirmed. The isAdded check keeps the dialog from being opened by a detached
        // fragment.
        if (hasDataChanged() && isAdded()) {
            DialogUtil.confirm(getActivity(), Util.getString(R.string.common_cancle_stock_movement_prompt), view -> finishActivity());
            return true;
        }
        return false;
    }
}
