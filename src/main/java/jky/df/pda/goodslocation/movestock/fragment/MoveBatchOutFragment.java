/*
 * Moves goods in batches from a storage location into a turnover container, as a state machine
 * driven by mStatus. The operator first binds a container through a scan dialog, then scans the
 * source location, whose goods list is loaded. Next they pick goods, then either press the button
 * or scan a destination location to save the picked goods into the container. Save results come
 * back through saveSuccess. It either loads the next scanned location's goods or, when there is
 * none, resets to container binding and opens MoveBatchInActivity with the container name.
 * Presenter and base-class callbacks are what move mStatus forward.
 */
package jky.df.pda.goodslocation.movestock.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.MoveBatchInActivity;
import jky.df.pda.goodslocation.movestock.base.BaseMoveBatchStockFragment;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;

public class MoveBatchOutFragment extends BaseMoveBatchStockFragment {
    private static final int STATUS_BIND_CAR = 0;   //绑定周转筐
    private static final int STATUS_SCAN_OUT_POSITION = 1;   //扫描移出货位码
    private static final int STATUS_SCAN_GOODS = 2;    //扫描商品
    private static final int STATUS_SCAN_GOODS_POSITION = 3;   //移动到目的地货位（推荐码）
    /**
     * Starts at container binding, so every scan is ignored until a container has been validated
     * in checkContainerResult.
     */
    private int mStatus = STATUS_BIND_CAR;

    private String mContainerName;  //周转筐名称
    private String mContainerId;    //周转筐的id
    /**
     * Set after a save into the container; it keeps hasDataChanged true and lets a failed list
     * load fall back to scanning a location.
     */
    private boolean hasMoveToContainer = false; //判断是否已经执行过移入周转筐
    /**
     * Location scanned in the destination step; saveSuccess loads its goods next, and an empty or
     * null value ends the round.
     */
    private String mNextPosition;   //推荐码
    private ScanInputDialog mChooseContainerDialog;
    private boolean isBackFromWarehouseClassification = false;   //移入周定位区页面返回

    @Override
    public void init(View v) {
        positionLayout.setVisibility(View.VISIBLE);
        percentLayout.setVisibility(View.GONE);
        mButton.setVisibility(View.GONE);
        mScanEditText.setHint(Util.getString(R.string.location_scan_hw_barcode));
        showChooseContainerDialog();
        // Whenever the list data changes, the scan step is recomputed from the picked quantities.
        // With counts 0, 2 and 0, the loop stops at the second item, the status becomes the
        // destination step and the button shows. With all zeros it stays in the goods step. An
        // empty list only hides the button and leaves mStatus as it was.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mList == null || mList.size() == 0) {
                    mButton.setVisibility(View.GONE);
                } else {
                    mStatus = STATUS_SCAN_GOODS;
                    for (GoodsBean goodsBean : mList) {
                        if (goodsBean.getChooseCount() > 0) {
                            mStatus = STATUS_SCAN_GOODS_POSITION;
                            break;
                        }
                    }
                    if (mStatus == STATUS_SCAN_GOODS) {
                        mScanEditText.setHint(Util.getString(R.string.location_scan_goods_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(Hint.SN.getHint()));
                        mButton.setVisibility(View.GONE);
                    } else if (mStatus == STATUS_SCAN_GOODS_POSITION) {
                        mScanEditText.setHint(Util.getString(R.string.location_scan_hw_or_goods_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(Hint.SN.getHint()));
                        mButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Runs the observer once at once so that the button and hint match the current list.
        mAdapter.notifyDataSetChanged();

        mButton.setOnClickListener(v1 -> {
            saveDataToPosition(mContainerName, mContainerId);
            // The button path clears the next location, so saveSuccess treats this save as the
            // last and opens the move-in screen instead of loading another location.
            mNextPosition = null;
        });
    }

    @Override
    public boolean onScan(String result) {
        mScanEditText.setText("");
        if (!TextUtils.isEmpty(result)) {
            // While no container is bound, any scan only reopens the container dialog and is
            // otherwise dropped.
            switch (mStatus){
                case STATUS_BIND_CAR:
                    showChooseContainerDialog();
                    break;

                case STATUS_SCAN_OUT_POSITION:
                    if (result.equalsIgnoreCase(mContainerName)){
                        //扫描的码与已选择的筐码相同时不允许操作
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.location_move_batch_out_container_cannot_same);
                    } else {
                        loadGoodsList(result);
                    }
                    break;

                // The three fallback flags are reset for each scan, then set so the check not
                // tried first can be tried if the first one fails. An SN-first scan may fall back
                // to goods or location checks, and a barcode-first scan may fall back to an SN
                // check.
                default:
                    //扫描商品；扫描目的地货位时，未在列表中的码由barcodeNotInList处理
                    checkGoodsPositionIfFail = false;
                    checkSnIfFail = false;
                    scanFromSn = false;
                    if (isLatestScanBySn) {
                        checkGoodsPositionIfFail = true;
                        checkIsSn(result);
                    } else {
                        checkSnIfFail = true;
                        processScan(InterceptUtil.interceptBarcode(result), result);
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * 输入周转筐码
     */
    private void showChooseContainerDialog() {
        // The dialog is built once and reused. Both of its callbacks route the entered code to
        // onGetPosition.
        if (mChooseContainerDialog == null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                PrintUtil.toastMakeText("Activity has been destroyed");
                return;
            }

            String title = Util.getString(R.string.common_choose_container);
            String hint = Util.getString(R.string.common_container_barcode);
            mChooseContainerDialog = new ScanInputDialog(activity, title, hint,
                    (dialog, editText, content) -> onGetPosition(editText, content),
                    (dialog, editText, content) -> onGetPosition(editText, content));
        }
        if (!mChooseContainerDialog.isShowing()) {
            mChooseContainerDialog.show();
        }
    }

    /**
     * 校验周转筐码
     */
    private void onGetPosition(ScanEditText editText, String content) {
        // An empty entry is rejected locally with a fail sound; otherwise the field is cleared and
        // the code is checked against the current store.
        if (TextUtils.isEmpty(content)) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_move_scan_carorcontainer_barcode));
        } else {
            editText.setText("");
            mPresenter.checkContainer(getActivity(), content, DFCacheHelper.getStore());
        }
    }

    /**
     * 筐码是否有效
     */
    @Override
    public void checkContainerResult(String content, boolean success, String data) {
        // On success the scanned code becomes the container name and the returned data becomes its
        // id. On failure data is shown as the error message.
        if (success) {
            Util.playSuccess();
            mContainerName = content;
            mContainerId = data;
            if (mChooseContainerDialog != null && mChooseContainerDialog.isShowing()) {
                mChooseContainerDialog.dismiss();
            }
            mStatus = STATUS_SCAN_OUT_POSITION;
            mScanEditText.setHint(Util.getString(R.string.location_scan_hw_barcode));
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(data);
        }

    }

    @Override
    protected void loadGoodsSuccess(DFResponse<?> response) {
        mStatus = STATUS_SCAN_GOODS;
        // An empty string, not null, still leads saveSuccess to end the round unless a destination
        // location is scanned later.
        mNextPosition = "";
        mScanEditText.setHint(Util.getString(R.string.location_scan_goods_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(Hint.SN.getHint()));
    }

    @Override
    public void loadGoodsListFail(String msg) {
        Util.playFail();
        mAdapter.loadMoreFail();
        if (!TextUtils.isEmpty(msg)) {
            PrintUtil.toastMakeText(msg);
        }
        // Only after something has already been saved into the container does a failed load send
        // the flow back to scanning a location.
        if (hasMoveToContainer) {
            mStatus = STATUS_SCAN_OUT_POSITION;
        }
    }

    @Override
    public void positionNoData(DFResponse<?> response) {
        super.positionNoData(response);
        mStatus = STATUS_SCAN_OUT_POSITION;
    }

    @Override
    protected void barcodeNotInList(String barcode) {
        // In the goods step an unknown code is tried first as box info, when a box string is set.
        // Otherwise it is tried as an SN, but only if this scan has not already come from the SN
        // path. Only then is it reported as missing.
        if (mStatus == STATUS_SCAN_GOODS) {
            if (!TextUtils.isEmpty(BoxUtil.getBoxStr())) {
                loadBoxInfo(barcode);
            } else if (checkSnIfFail) {
                // Cleared so that this SN check does not fall back again to goods or location
                // checking.
                checkGoodsPositionIfFail = false;
                checkIsSn(barcode);
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_move_goods_unexist));
                DFSpeeckUtil.speeck(Util.getString(R.string.location_move_goods_unexist));
            }
        } else if (mStatus == STATUS_SCAN_GOODS_POSITION) {
            // In the destination step an unknown code is treated as a location, except that the
            // bound container's own code is refused.
            if (barcode.equalsIgnoreCase(mContainerName)) {
                //不允许移出周转筐与移入周转筐的筐码码一样
                Util.playFail();
                PrintUtil.toastMakeText(R.string.location_move_batch_out_container_cannot_same);
            } else {
                checkIsPosition(barcode);
            }
        }
    }

    @Override
    public void getPositionIdSuccess(String positionName, String positionId) {
        // The scanned location is saved after the save call, so the later saveSuccess finds it and
        // loads that location's goods.
        saveDataToPosition(mContainerName, mContainerId);
        mNextPosition = positionName;
    }

    @Override
    public void saveSuccess(String msg) {
        hasMoveToContainer = true;
        mScanEditText.setHint(Util.getString(R.string.location_scan_hw_barcode));
        mPositionNameTv.setText("");
        if (mList != null) {
            mList.clear();
        }
        refreshList();
        if (!TextUtils.isEmpty(mNextPosition)) {
            loadGoodsList(mNextPosition);
        } else {
            // The local copy keeps the container name after the field is cleared, so
            // MoveBatchInActivity still receives it.
            String mContainerName = this.mContainerName;
            mStatus = STATUS_BIND_CAR;
            hasMoveToContainer = false;
            this.mContainerName = "";
            this.mContainerId = "";
            MoveBatchInActivity.start(getActivity(), mContainerName);
        }
    }

    @Override
    public int getAdapterCountType() {
        return 2;
    }

    //移入周转筐/定位区
    @Override
    public void checkSaveWarehouse(List<ClassificationBean> classificationBeans, String moveSave) {
        // Every bean is tagged with bill type "10" before the classification step.
        for (ClassificationBean data : classificationBeans) {
            data.setBillType("10");
        }
        Context context = getContext();
        // Only the first bean's warehouse list decides whether the classification screen is
        // needed. Without it the save is finished at once.
        if (!CollectionUtil.isEmpty(classificationBeans.get(0).getWarehouseList())) {
            WarehouseClassificationActivity.setGoodsList(classificationBeans, moveSave, "MOVE_STOCK");
            Intent intent = new Intent(context, WarehouseClassificationActivity.class);
            intent.putExtra("TITLE", getString(R.string.location_move_stock_scrapped_efurbished));
            // Marks the pending return so that onResume completes the save through saveSuccess.
            isBackFromWarehouseClassification = true;
            startActivity(intent);
        }
        else {
            saveSuccess(Util.getString(R.string.location_move_success));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the container dialog when the fragment comes back while still unbound, for
        // example after MoveBatchInActivity has reset the flow.
        if ((mChooseContainerDialog == null || !mChooseContainerDialog.isShowing())
                && mStatus == STATUS_BIND_CAR) {
            showChooseContainerDialog();
        }
        // The flag is cleared before saveSuccess so that later resumes do not repeat the
        // completion.
        if (isBackFromWarehouseClassification){
            isBackFromWarehouseClassification = false;
            saveSuccess(Util.getString(R.string.location_move_success));
        }
    }

    @Override
    protected void doReset(){
        DialogUtil.confirm(getActivity(), Util.getString(R.string.location_move_reset_input_promote), v -> {
            // After confirmation, every picked count and every batch count is zeroed. An empty
            // list makes the confirmation a no-op.
            if (mList == null || mList.size() == 0) {
                return;
            }
            for (GoodsBean goodsBean : mList) {
                goodsBean.setChooseCount(0d);
                List<BatchBean> batchInfoList = goodsBean.getBatchInfoList();
                if (batchInfoList != null && batchInfoList.size() > 0) {
                    for (BatchBean info : batchInfoList) {
                        info.setBatchCount(0d);
                    }
                }
            }
            refreshList();
            Util.playSuccess();
        });
    }

    @Override
    public boolean doBack() {
        // With unsaved picks or goods already in the container, back is consumed and a
        // confirmation is shown before the activity is finished.
        if (hasDataChanged() && isAdded()) {
            DialogUtil.confirm(getActivity(), Util.getString(R.string.common_cancle_stock_movement_prompt), v -> finishActivity());
            return true;
        }
        return super.doBack();
    }

    @Override
    public boolean hasDataChanged() {
        // Goods already saved into the container count as a change even after the list has been
        // cleared.
        return super.hasDataChanged() || hasMoveToContainer;
    }
}
