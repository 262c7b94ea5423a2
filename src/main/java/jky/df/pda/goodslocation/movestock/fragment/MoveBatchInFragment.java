/*
 * Runs the screen that moves batch-tracked goods out of the container passed in the fragment
 * arguments and into positions. init reads the container, starts the goods load and registers an
 * adapter observer. Whenever the list changes, that observer recalculates the chosen and movable
 * totals and decides whether the next scan should be goods or a position. After a load,
 * loadGoodsSuccess either requests recommended positions or shows the completion dialog. Scans go
 * through serial-number, barcode, box or position checks. A position other than the container
 * leads to a save, and every successful save reloads the list. When the save needs warehouse
 * classification, the reload waits until the user returns from that screen.
 */
package jky.df.pda.goodslocation.movestock.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.base.BaseMoveBatchStockFragment;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.MoveStcokRecommendBean;
import jky.df.pda.goodslocation.movestock.presenter.CommonMoveStockPresenter;

/**
 * Desc: 移动批属性入库
 */
public class MoveBatchInFragment extends BaseMoveBatchStockFragment {
    /**
     * Scan states. A goods scan is expected until something is chosen, and after that a position
     * or more goods.
     */
    private static final int STATUS_SCAN_GOODS = 1;
    private static final int STATUS_SCAN_GOODS_POSITION = 2;
    private int mStatus = STATUS_SCAN_GOODS;
    private String mContainerCode;
    /**
     * Set just before the classification screen opens, so onResume can tell a return from that
     * screen apart from other resumes.
     */
    private boolean isBackFromWarehouseClassification = false;

    @Override
    protected void doReset() {

    }

    @Override
    public void init(View view) {
        // 显示进度, 隐藏仓位栏和提交按钮
        percentLayout.setVisibility(View.VISIBLE);
        positionLayout.setVisibility(View.GONE);
        mButton.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (bundle == null) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_move_sign_error));
            finishActivity();
            return;
        }
        // Kept because loadGoodsList uses it again after each save, and getPositionIdSuccess uses
        // it to reject the container itself as a target.
        mContainerCode = bundle.getString("container");
        // 加载信息
        loadGoodsList(mContainerCode);
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // An empty list shows 0/0 and leaves mStatus and the hint as they were.
                if (mList == null || mList.size() == 0) {
                    percentTv.setText(Util.getString(R.string.location_movein_or_ablemove) + " " + "0/0");
                    return;
                }
                // Recalculated from scratch on each change. For example, chosen counts 2 and 3
                // against movable counts 5 and 10 show "5/15" and switch to the position state.
                // All zero chosen counts keep the goods state.
                mStatus = STATUS_SCAN_GOODS;
                double chooseCount = 0;
                double sendCount = 0;
                for (GoodsBean item : mList) {
                    chooseCount += item.getChooseCount();
                    sendCount += item.getSendCount();
                }
                percentTv.setText(Util.getString(R.string.location_movein_or_ablemove) + " " + CountUtil.countToStr(chooseCount) + "/" + CountUtil.countToStr(sendCount));
                if (chooseCount > 0) {
                    mStatus = STATUS_SCAN_GOODS_POSITION;
                }
                //根据状态设置Hint
                if (mStatus == STATUS_SCAN_GOODS) {
                    mScanEditText.setHint(Util.getString(R.string.location_scan_goods_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(Hint.SN.getHint()));
                } else if (mStatus == STATUS_SCAN_GOODS_POSITION) {
                    mScanEditText.setHint(Util.getString(R.string.location_scan_hw_or_goods_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(Hint.SN.getHint()));
                }
            }
        });
        // Fires the observer once right away, so the label and the hint are set before any data
        // change.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 商品加载完成后, 有可移动数量时获取推荐仓位, 否则提示已全部移完
     */
    @Override
    protected void loadGoodsSuccess(DFResponse<?> resp) {
        // Resets to the goods state after every load, including the reload after a save.
        mStatus = STATUS_SCAN_GOODS;
        mScanEditText.setHint(Util.getString(R.string.location_scan_goods_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(Hint.SN.getHint()));
        // Stops at the first goods with a positive movable count. Only when no goods has one does
        // the screen end through the completion dialog.
        boolean hasGoodsCanMove = false;
        for (GoodsBean item : mList) {
            if (item.getSendCount() > 0) {
                hasGoodsCanMove = true;
                break;
            }
        }
        if (!hasGoodsCanMove) {
            positionNoData(resp);
        } else {
            getAllGoodsRecommendPosition(mList);
        }
    }

    /**
     * 没有可移动的商品时展示
     */
    @Override
    public void positionNoData(DFResponse<?> resp) {
        // The only way out is the OK button, which closes the activity. Cancel and outside touches
        // are turned off below.
        Dialog dialog = DialogUtil.tip(getActivity(), Util.getString(R.string.location_move_complete_count), Util.getString(R.string.location_ok), dialog1 -> {
            dialog1.dismiss();
            finishActivity();
        });
        if (null != dialog) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            PrintUtil.toastMakeText("Dialog is null");
        }
    }

    @Override
    public boolean onScan(String barcode) {
        // Clears the field before validation, so even an empty scan leaves the box blank. Every
        // path returns false.
        mScanEditText.setText("");
        if (TextUtils.isEmpty(barcode)) {
            return false;
        }
        // Resets every flag on each scan, so one scan's fallback settings never carry over to the
        // next.
        checkGoodsPositionIfFail = false;
        checkSnIfFail = false;
        scanFromSn = false;
        // When the last scan was a serial number, this scan is checked as a serial first, and a
        // position check follows if that fails. Otherwise the barcode is trimmed by InterceptUtil
        // and processed, and it may be tried as a serial afterwards.
        if (isLatestScanBySn) {
            checkGoodsPositionIfFail = true;
            //所扫描的结果是sn，用条码去对比sn如果不相等 则判断是否是仓位
            checkIsSn(barcode);
        } else {
            checkSnIfFail = true;
            String code = InterceptUtil.interceptBarcode(barcode);
            processScan(code, barcode);
        }
        return false;
    }

    @Override
    protected void barcodeNotInList(final String barcode) {
        // In the goods state, box loading takes priority whenever a box prefix is configured.
        // Otherwise the code is retried as a serial, but only if it came through the barcode path,
        // and anything else is reported as unknown goods.
        if (mStatus == STATUS_SCAN_GOODS) {
            if (!TextUtils.isEmpty(BoxUtil.getBoxStr())) {
                loadBoxInfo(barcode);
            } else {
                if (checkSnIfFail) {
                    // The serial retry runs with the position fallback off.
                    checkGoodsPositionIfFail = false;
                    //把当前扫描的结果用于和sn进行比较
                    checkIsSn(barcode);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_move_goods_unexist));
                    DFSpeeckUtil.speeck(Util.getString(R.string.location_move_goods_unexist));
                }
            }
        } else if (mStatus == STATUS_SCAN_GOODS_POSITION) {
            //校验是否为仓位
            checkIsPosition(barcode);
        }
    }

    @Override
    protected void getAllGoodsRecommendPosition(final List<GoodsBean> goodsBeanList) {
        // Builds one request for each goods, in list order. The owner falls back to the member id
        // when the goods has none, and the batch number is sent only for goods with exactly one
        // batch.
        String warehouse = DFCacheHelper.getStore();
        //默认货主id
        String defaultOwnerId = DFCacheHelper.getMemberId();
        final List<MoveStcokRecommendBean> recommendReqBeans = new ArrayList<>();
        // This is declared outside the loop and cleared for each goods, so it is only set when a
        // goods has exactly one batch.
        BatchBean item = null;
        for (GoodsBean bean : goodsBeanList) {
            item = null;
            MoveStcokRecommendBean reqBean = null;
            List<BatchBean> batchList = bean.getBatchInfoList();
            if (batchList != null && batchList.size() == 1) {
                item = batchList.get(0);
            }
            reqBean = new MoveStcokRecommendBean(String.valueOf(bean.getPositionsId()), warehouse, TextUtils.isEmpty(bean.getOwnerId()) ? defaultOwnerId : bean.getOwnerId(), bean.getSpecId(), CountUtil.countToStr(bean.getSendCount()), String.valueOf(bean.getIsCertified()), (item == null) ? null : item.getBatchNo());
            recommendReqBeans.add(reqBean);
        }
        getRecommendPosition(recommendReqBeans);
    }

    private void getRecommendPosition(final List<MoveStcokRecommendBean> recommendReqBeans) {
        CommonMoveStockPresenter.getRecommendPosition(getActivity(), recommendReqBeans, new CallBack<List<RecommendPositionBean>>() {
            @Override
            public void onSuccess(List<RecommendPositionBean> data) {
                // A null or empty result leaves the list and the adapter untouched.
                if (data != null && data.size() > 0) {
                    // Indexes goods by spec id so each result can be matched by its SKU id. The
                    // capacity is the list size times 1.3, so 10 goods give 13. When two goods
                    // share a spec id, the later one in the list takes the slot, and only that
                    // goods receives the recommendation.
                    Map<String, GoodsBean> specMap = new HashMap<>((int) ((mList.size() * 1.3)));
                    for (GoodsBean bean : mList) {
                        specMap.put(bean.getSpecId(), bean);
                    }
                    for (RecommendPositionBean result : data) {
                        GoodsBean bean = specMap.get(result.getSkuId());
                        if (bean != null) {
                            bean.setRecommendPosition(result.getRecommendPostionName());
                        }
                    }
                    // Refreshes the rows so the recommended names appear. This also runs the
                    // observer again.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void getPositionIdSuccess(String barcode, String positionId) {
        // The comparison ignores case, so the container code in any letter case is refused as a
        // target.
        if (barcode != null && barcode.equalsIgnoreCase(mContainerCode)) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.location_move_batch_in_out_location_cannot_same);
            return;
        }
        saveDataToPosition(barcode, String.valueOf(positionId));
    }

    @Override
    public void saveSuccess(String message) {
        // Reloads the container's goods, which resets the screen through loadGoodsSuccess.
        loadGoodsList(mContainerCode);
    }

    @Override
    public void checkContainerResult(String positionId, boolean result, String message) {

    }

    @Override
    public void checkSaveWarehouse(List<ClassificationBean> classificationBeans, String moveSave) {
        // Every entry gets bill type "10" before it is handed to the classification screen.
        for (ClassificationBean classificationBean : classificationBeans) {
            classificationBean.setBillType("10");
        }
        // Only the first entry's warehouse list decides the path. An empty list means no
        // classification is needed, so the screen reloads at once. Otherwise the reload waits for
        // onResume.
        if (CollectionUtil.isEmpty(classificationBeans.get(0).getWarehouseList())) {
            saveSuccess(Util.getString(R.string.location_move_success));
        } else {
            // Hands the goods list and moveSave to the classification activity before the intent
            // starts.
            WarehouseClassificationActivity.setGoodsList(classificationBeans, moveSave, "MOVE_STOCK");
            Intent intent = new Intent(getContext(), WarehouseClassificationActivity.class);
            intent.putExtra("TITLE", getString(R.string.location_move_stock_scrapped_efurbished));
            isBackFromWarehouseClassification = true;
            startActivity(intent);
        }
    }

    @Override
    public int getAdapterCountType() {
        return 3;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isBackFromWarehouseClassification) {
            // Cleared before reloading, so one return from classification gives exactly one
            // reload.
            isBackFromWarehouseClassification = false;
            saveSuccess(Util.getString(R.string.location_move_success));
        }
    }

    @Override
    public boolean doBack() {
        boolean exist = false;
        // While hasMore() reports true, leaving always asks for confirmation. Otherwise it asks
        // only if some goods still has a positive movable count.
        if (!hasMore()) {
            //检查列表中是否还有可移动数量
            if (mList != null && mList.size() > 0) {
                for (GoodsBean goodsBean : mList) {
                    if (goodsBean.getSendCount() > 0) {
                        exist = true;
                        break;
                    }
                }
            }
        } else {
            exist = true;
        }
        // Returns true to consume the back press while the dialog is shown. Confirming it closes
        // the activity.
        if (exist && isAdded()) {
            DialogUtil.confirm(getActivity(), Util.getString(R.string.common_cancle_stock_movement_prompt), v -> finishActivity());
            return true;
        }
        return super.doBack();
    }
}
