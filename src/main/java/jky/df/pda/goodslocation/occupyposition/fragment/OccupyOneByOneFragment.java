/*
 * Lets a handheld scanner user bind goods to a warehouse position one item at a time. While
 * mPositionInfoBean is null, a scan is read as a position code and getPositionInfo loads it. Once
 * a position is held, each scan is looked up as a goods barcode, falling back to a serial-number
 * lookup, and may be enriched with storage-unit lists. One match goes to the batch check; several
 * go to a goods-selection screen first. occupyPosition then commits the binding and reset returns
 * to position-scan mode. For an occupied position, mExistGoods pages in the goods already stored
 * there.
 */
package jky.df.pda.goodslocation.occupyposition.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addbatch.activityresult.AddBatchContract;
import df.jky.pda.common.addbatch.activityresult.AddBatchParamBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.dialog.AssistCodeAddDialog;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.selectgoods.activityresult.SelectGoodsContract;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.GoodsManagementUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.occupyposition.adapter.OccupyAdapter;
import jky.df.pda.goodslocation.occupyposition.bean.OccupyCommitBean;
import jky.df.pda.goodslocation.occupyposition.bean.OccupyCommitGoodsBean;
import jky.df.pda.goodslocation.occupyposition.bean.OccupyGoodsBean;
import jky.df.pda.goodslocation.occupyposition.bean.PositionGoodsListBean;
import jky.df.pda.goodslocation.occupyposition.bean.PositionInfoBean;
import jky.df.pda.goodslocation.occupyposition.bean.SnGoodsBean;
import jky.df.pda.goodslocation.occupyposition.util.OccupyPositionSetCacheUtil;
import jky.df.pda.goodslocation.widget.GoodsStorageUnitPopupWindow;

/**
 * Serves as its own scan listener for both position and goods barcodes, and as click listener for
 * the reset button.
 */
public class OccupyOneByOneFragment extends BaseOccupyFragment implements ScanEditText.OnScanListener,
        View.OnClickListener {

    private View locationLayout;
    private ScanEditText mScanEditText;
    private RecyclerView recyclerView;
    private TextView tvLocation, mReset,tvStatus;
    /**
     * Null means the next scan is a position code; non-null means scans are goods. It is cleared
     * by hideLocationInfo, so both reset and view setup drop it.
     */
    private PositionInfoBean mPositionInfoBean;
    /**
     * Backing list handed to OccupyAdapter. After a first-page load it starts with one divider
     * row, followed by the goods already on the current position.
     */
    private final List<OccupyGoodsBean> mExistGoods = new ArrayList<>();
    private OccupyAdapter mAdapter;
    /**
     * A position whose getCurStatus() equals this value is occupied; only occupied positions get
     * their existing goods loaded.
     */
    private static final int POSITION_STATUS_OCCUPY = 1;
    /**
     * A goods bean whose getIsBatch() equals "1" is batch-managed and must have a batch chosen
     * before committing.
     */
    private static final String IS_BATCH = "1";
    /**
     * showPositionGoods is reread from the settings cache on every onResume;
     * allowSelectStorageUnit is set once in onViewCreated from user config.
     */
    private boolean showPositionGoods, allowSelectStorageUnit;
    /**
     * When true and a goods has more than one unit, the user must pick a storage unit before the
     * commit is sent.
     */
    private boolean selectStorageUnit = false;
    private ActivityResultLauncher<List<?>> selectGoodsLauncher;
    private ActivityResultLauncher<AddBatchParamBean> addBatchLauncher;
    private AssistCodeAddDialog assistCodeAddDialog;
    /**
     * Holds the candidates while the goods-selection screen is open, because that screen returns
     * only a sku id; onGoodsSelected matches the id back against this list.
     */
    private final List<OccupyGoodsBean> mOccupyGoodsBeans = new ArrayList<>();
    /**
     * Goods waiting for the add-batch screen to return; onAddBatch reads it and then clears it.
     */
    private OccupyGoodsBean mChooseBatchBean;
    /**
     * Set just before an occupy request is sent and cleared in both callbacks, so a second commit
     * during a pending request is dropped.
     */
    private volatile boolean isInOccupy = false;
    /**
     * Next page to request from the position-goods search; it only advances after a full page
     * arrives.
     */
    private int mPageIndex = 0;
    /**
     * A page holding exactly this many rows means more may follow.
     */
    private static final int PAGE_SIZE = 20;
    
    /**
     * Blocks overlapping position-goods requests; cleared in the request's onComplete.
     */
    private boolean isInProgress = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_fragment_occupy_onebyone, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both launchers are registered here, before the fragment is started, as the Activity
        // Result API requires; results are routed to onGoodsSelected and onAddBatch.
        selectGoodsLauncher = registerForActivityResult(SelectGoodsContract.selectOne(), selectResultBean -> onGoodsSelected(selectResultBean.getSkuid()));
        addBatchLauncher = registerForActivityResult(new AddBatchContract(), batchInfoBean -> onAddBatch(batchInfoBean));
        mScanEditText = view.findViewById(R.id.edt_goods_barcode);
        tvLocation = view.findViewById(R.id.tvLocation);
        tvStatus=view.findViewById(R.id.tvStatus);
        locationLayout = view.findViewById(R.id.locationLayout);
        mReset = view.findViewById(R.id.reset);
        recyclerView = view.findViewById(R.id.recycleView);
        // Storage-unit management is enabled only when the user config value is exactly "1".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))){
            allowSelectStorageUnit = true;
        }
        // hideLocationInfo also nulls mPositionInfoBean, so the screen always opens in
        // position-scan mode.
        hideLocationInfo();
        mScanEditText.setHint(Util.getString(R.string.location_scan_hw_barcode));
        mScanEditText.setOnScanListener(this);
        mScanEditText.requestFocus();
        mReset.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same combined flag (unit management on and the store accurate) that
        // gates the unit-list lookup in the goods flow.
        mAdapter = new OccupyAdapter(mExistGoods, allowSelectStorageUnit && DFCacheHelper.isStoreAccurate());
        mAdapter.setEnableLoadMore(true);
        // Further pages are requested only while an occupied position is held; loadData pulls the
        // page number from mPageIndex, which a full page advances.
        mAdapter.setOnLoadMoreListener(() -> {
            final PositionInfoBean tempPositionInfoBean = mPositionInfoBean;
            if (tempPositionInfoBean != null && tempPositionInfoBean.getCurStatus() == POSITION_STATUS_OCCUPY) {
                loadData(mPositionInfoBean.getPositionsName(), mPageIndex);
            }
        }, recyclerView);
        mAdapter.setOnItemChildClickListener((adapter, childView, position) -> {
            final int id = childView.getId();
            // The row leaves the list only after the release request reports success; the removal
            // uses the position captured when the row was clicked.
            if (id == R.id.tv_release) {
                releasePositionGoods(mExistGoods.get(position), new CallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        mExistGoods.remove(position);
                        mAdapter.notifyItemRemoved(position);
                    }
                });
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onScan(String barcode) {
        // Empty scans are ignored; the field is cleared straight away so the next scan starts
        // fresh.
        if (!TextUtils.isEmpty(barcode)) {
            mScanEditText.setText("");
            // Mode choice: with no position held the raw code is a position barcode. Otherwise it
            // is intercepted for the goods lookup, and the original is kept for the serial-number
            // fallback.
            if (mPositionInfoBean == null) {
                getPositionInfo(barcode);
            } else {
                String interceptedBarcode = InterceptUtil.interceptBarcode(barcode);
                getGoodsInfo(interceptedBarcode, barcode);
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings are reread on every resume so a changed setting takes effect when the fragment
        // comes back to the foreground.
        showPositionGoods = OccupyPositionSetCacheUtil.getConfig().isShowPositionGoods();
        selectStorageUnit = OccupyPositionSetCacheUtil.getConfig().isSelectStorageUnit();
        // Loads existing goods when display is on, an occupied position is held and nothing is
        // listed yet. When display is off, any listed rows are cleared.
        if (showPositionGoods && mPositionInfoBean != null && mPositionInfoBean.getCurStatus() == POSITION_STATUS_OCCUPY &&
                mExistGoods.size() == 0) {
            mPageIndex = 0;
            loadData(mPositionInfoBean.getPositionsName(), mPageIndex);
        } else if (!showPositionGoods && mExistGoods.size() > 0) {
            mExistGoods.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up goods by barcode within the held position's owner. An empty result or a failure
     * both fall back to a serial-number lookup using the unintercepted barcode.
     */
    private void getGoodsInfo(String barcode, final String originBarcode) {
        showProgress(true);
        mPresenter.getGoodsInfo(getActivity(), barcode, mPositionInfoBean.getOwnerId(), new CallBack<List<OccupyGoodsBean>>() {
            @Override
            public void onSuccess(List<OccupyGoodsBean> occupyGoodsBeans) {
                showProgress(false);
                if (occupyGoodsBeans != null && occupyGoodsBeans.size() > 0) {
                    Util.playSuccess();
                    // With unit management on and an accurate store, unit lists are fetched first;
                    // that fetch continues into afterGetGoods itself.
                    if (allowSelectStorageUnit && DFCacheHelper.isStoreAccurate()) {
                        getGoodsInfosBySkuIds(occupyGoodsBeans);
                    }else {
                        afterGetGoods(occupyGoodsBeans);
                    }
                }else {
                    getGoodsInfoBySerialNo(originBarcode);
                }
            }

            @Override
            public void onFail(String errMsg) {
                showProgress(false);
                getGoodsInfoBySerialNo(originBarcode);
            }
        });
    }

    /**
     * Second lookup, by serial number. Each SnGoodsBean is copied into an OccupyGoodsBean so the
     * rest of the flow handles one bean type. An empty result reaches afterGetGoods with null,
     * which shows the not-found toast.
     */
    private void getGoodsInfoBySerialNo(String originBarcode) {
        showProgress(true);
        mPresenter.getGoodsInfoBySerialNo(getActivity(), originBarcode, new CallBack<List<SnGoodsBean>>() {
            @Override
            public void onSuccess(List<SnGoodsBean> snGoodsBeans) {
                showProgress(false);
                Util.playSuccess();
                if (snGoodsBeans!=null && snGoodsBeans.size()>0) {
                    List<OccupyGoodsBean> goodsBeans = new ArrayList<>();
                    for (SnGoodsBean snGoodsBean : snGoodsBeans) {
                        OccupyGoodsBean goodsBean;
                        // Field-by-field copy of the serial lookup result into the constructor's
                        // argument order.
                        goodsBean = new OccupyGoodsBean(snGoodsBean.getImgUrl(),
                                snGoodsBean.getGoodsNo(),
                                snGoodsBean.getGoodsName(),
                                snGoodsBean.getSkuId(), snGoodsBean.getSkuName(),
                                snGoodsBean.getSkuBarcode(),
                                snGoodsBean.getOwnerId(),
                                snGoodsBean.getOwnerName(), snGoodsBean.getUnitName(),
                                snGoodsBean.getMainBarcode(), snGoodsBean.getIsBatchManagement(),
                                snGoodsBean.getIsPeriodManage(),
                                snGoodsBean.getShelfLife(), snGoodsBean.getShelfLiftUnit());
                        goodsBeans.add(goodsBean);
                    }
                    if (allowSelectStorageUnit && DFCacheHelper.isStoreAccurate()) {
                        getGoodsInfosBySkuIds(goodsBeans);
                    }else {
                        afterGetGoods(goodsBeans);
                    }
                }else {
                    afterGetGoods(null);
                }
            }

            @Override
            public void onFail(String errMsg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
                DFSpeeckUtil.speeck(errMsg);
            }
        });
    }

    /**
     * Routes a lookup result. Empty shows a not-found toast; a lost position asks for a position
     * scan; one bean goes straight to the batch check; several open the selection screen.
     */
    private void afterGetGoods(final List<OccupyGoodsBean> occupyGoodsBeans) {
        if (occupyGoodsBeans == null || occupyGoodsBeans.size() == 0) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_or_serial_unexist));
        } else if (mPositionInfoBean == null) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_scan_hw_barcode));
        } else {
            if (occupyGoodsBeans.size() == 1) {
                checkGoodsBatch(occupyGoodsBeans.get(0));
            } else {
                // The candidates are stashed because the selection screen only returns a sku id,
                // not the bean.
                mOccupyGoodsBeans.clear();
                mOccupyGoodsBeans.addAll(occupyGoodsBeans);
                List<?> goodsListBeans = GoodsManagementUtil.getGoodsList(occupyGoodsBeans);
                selectGoodsLauncher.launch(goodsListBeans);
            }
        }
    }


    /**
     * A null id (no selection returned) is ignored. Otherwise the first stashed bean whose spec id
     * matches continues to the batch check.
     */
    private void onGoodsSelected(String skuId) {
        if (skuId == null) return;
        for (OccupyGoodsBean goodsBean : mOccupyGoodsBeans) {
            if (StringUtil.equals(skuId, goodsBean.getSpecId())) {
                checkGoodsBatch(goodsBean);
                break;
            }
        }
    }

    /**
     * Only the new batch's number and id are carried into a BatchBean for the commit. The early
     * return on a null result leaves mChooseBatchBean set; any other result clears it.
     */
    private void onAddBatch(ReceiveGoods.BatchInfoBean batchInfoBean) {
        if (batchInfoBean == null) return;
        OccupyGoodsBean chooseBatchBean = mChooseBatchBean;
        if (chooseBatchBean != null) {
            BatchBean batchBean = new BatchBean();
            batchBean.setBatchNo(batchInfoBean.getBatchNo());
            batchBean.setBatchId(batchInfoBean.getBatchId());
            occupyPosition(chooseBatchBean, Collections.singletonList(batchBean));
        }
        mChooseBatchBean = null;
    }

    /**
     * Batch-managed goods get a dialog that offers the goods' known batches plus a create-batch
     * action; other goods are committed with no batch.
     */
    private void checkGoodsBatch(final OccupyGoodsBean occupyGoodsBean) {
        if (IS_BATCH.equals(occupyGoodsBean.getIsBatch())) {
            List<BatchBean> list = occupyGoodsBean.getBatchInfoList();
            // A fresh list is used so the dialog always has a non-null list, even when the bean
            // has no batches.
            final List<BatchBean> dataList = new ArrayList<>();
            if (list != null) {
                dataList.addAll(list);
            }
            final FragmentActivity activity = getActivity();
            // The dialog needs a live activity, so the flow stops quietly with only a log entry
            // when there is none.
            if (activity == null || activity.isFinishing()) {
                LogUtil.e(getClass().toString(), "activity is null or finished");
                return;
            }
            final BatchDialog<BatchBean> dialog = new BatchDialog<>(activity);
            dialog.setTitle(Util.getString(R.string.location_batch_select));
            dialog.setAdapter(dataList);
            dialog.setOnItemClicklistener((adapter, view, position) -> {
                dialog.dismiss();
                // Picking a row commits exactly that one batch.
                List<BatchBean> batchBeans = Collections.singletonList(dataList.get(position));
                occupyPosition(occupyGoodsBean, batchBeans);
            });
            dialog.getEmptView().setVisibility(View.VISIBLE);
            dialog.getBatchCreatView().setVisibility(View.VISIBLE);
            // Create-batch path: the bean is parked in mChooseBatchBean and the add-batch screen
            // receives sku, period-management, shelf-life and owner details. onAddBatch finishes
            // the commit.
            dialog.getBatchCreatView().setOnClickListener(v -> {
                dialog.dismiss();
                mChooseBatchBean = occupyGoodsBean;

                AddBatchParamBean addBatchParamBean = new AddBatchParamBean();
                addBatchParamBean.setSkuId(occupyGoodsBean.getSpecId());
                addBatchParamBean.setIsPeriodManage(occupyGoodsBean.getIsPeriodManage());
                addBatchParamBean.setShelfLife(occupyGoodsBean.getShelfLife());
                addBatchParamBean.setShelfLiftUnit(occupyGoodsBean.getShelfLiftUnit());
                addBatchParamBean.setOwnerId(occupyGoodsBean.getOwnerId());

                addBatchLauncher.launch(addBatchParamBean);
            });
            dialog.show();
        } else {
            occupyPosition(occupyGoodsBean, null);
        }
    }

    /**
     * Final step of every path. It checks for a held position and a pending request, resolves the
     * storage unit, builds a one-goods commit bean and sends it.
     */
    private void occupyPosition(OccupyGoodsBean occupyGoodsBean, List<BatchBean> batchBeans) {
        if (mPositionInfoBean == null) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_scan_hw_barcode));
            return;
        }
        if (isInOccupy){
            return;
        }
        // Example: with unit management on and 3 units listed, if selectStorageUnit is false the
        // bean's own unit is used. If it is true and no unit is chosen yet, the unit dialog opens
        // instead, and its submit calls this method again.
        if (allowSelectStorageUnit && DFCacheHelper.isStoreAccurate() &&
                !CollectionUtil.isEmpty(occupyGoodsBean.getUnitList())) {
            if (! selectStorageUnit || occupyGoodsBean.getUnitList().size() == 1) {
                occupyGoodsBean.setSelectStorageUnit(occupyGoodsBean.getUnit());
            }else {
                if (TextUtils.isEmpty(occupyGoodsBean.getSelectStorageUnit())) {
                    initAssistCodeAddDialog(occupyGoodsBean, batchBeans);
                    return;
                }
            }
        }
        // Set before the request is built; both callbacks clear it, so every finished request
        // allows the next commit.
        isInOccupy = true;
        OccupyCommitBean occupyCommitBean = new OccupyCommitBean();
        occupyCommitBean.setWarehosueId(DFCacheHelper.getStore());
        occupyCommitBean.setPositionsId(String.valueOf(mPositionInfoBean.getPositionsId()));
        OccupyCommitGoodsBean occupyCommitGoodsBean = new OccupyCommitGoodsBean();
        occupyCommitGoodsBean.setSkuId(occupyGoodsBean.getSpecId());
        occupyCommitGoodsBean.setOwnerId(occupyGoodsBean.getOwnerId());
        // Only allowSelectStorageUnit is checked here, so the unit sent is whatever the bean
        // holds, which was not set above when the unit step was skipped.
        if (allowSelectStorageUnit) {
            occupyCommitGoodsBean.setStorageUnit(occupyGoodsBean.getSelectStorageUnit());
        }
        // Batch numbers are joined with commas and the trailing comma removed, e.g. B1 and B2 give
        // "B1,B2". Null or empty batches send "".
        if (batchBeans != null && batchBeans.size() != 0) {
            StringBuilder batchNoStr = new StringBuilder();
            for (BatchBean batchBean : batchBeans) {
                batchNoStr.append(batchBean.getBatchNo()).append(",");
            }
            if (batchNoStr.length() > 0) {
                batchNoStr.deleteCharAt(batchNoStr.length() - 1);
            }
            occupyCommitGoodsBean.setBatchNoStr(batchNoStr.toString());
        } else {
            occupyCommitGoodsBean.setBatchNoStr("");
        }
        occupyCommitBean.setBindPositionGoodsDTOList(Collections.singletonList(occupyCommitGoodsBean));
        showProgress(true);
        mPresenter.occupyPosition(getActivity(), occupyCommitBean, new CallBack<String>() {
            @Override
            public void onSuccess(String s) {
                showProgress(false);
                isInOccupy = false;
                Util.playSuccess();
                PrintUtil.toastMakeText(s);
                DFSpeeckUtil.speeck(s);
                // A successful commit returns to position-scan mode, so the next item needs its
                // position scanned again.
                reset();
            }

            @Override
            public void onFail(String errMsg) {
                showProgress(false);
                isInOccupy = false;
                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
            }
        });
    }

    /**
     * The dialog opens showing the first unit. Ignore closes it without committing. Submit writes
     * the displayed unit into the bean and retries occupyPosition, whose unit check then passes as
     * long as that text is non-empty.
     */
    private void initAssistCodeAddDialog(OccupyGoodsBean occupyGoodsBean, List<BatchBean> batchBeans) {
        assistCodeAddDialog = new AssistCodeAddDialog(getBaseActivity());
        assistCodeAddDialog.show();
        assistCodeAddDialog.setScanLayoutVisibility(false);
        assistCodeAddDialog.setTitleText(Util.getString(R.string.location_to_select_storage_unit));
        assistCodeAddDialog.setUnitText(occupyGoodsBean.getUnitList().get(0).getUnitName());
        assistCodeAddDialog.setIgnoreOnclicklistener(v -> {
            assistCodeAddDialog.dismiss();
        });
        assistCodeAddDialog.setSubmitOnclicklistener(v -> {
            assistCodeAddDialog.cancel();
            occupyGoodsBean.setSelectStorageUnit(assistCodeAddDialog.getUnitText().getText().toString());
            occupyPosition(occupyGoodsBean, batchBeans);
        });
        assistCodeAddDialog.setUnitPullDownOnclicklistener(v -> {
            if (!CollectionUtil.isEmpty(occupyGoodsBean.getUnitList())) {
                showUnitPopWindow(occupyGoodsBean);
            }
        });
    }

    /**
     * Picking an entry in the popup only changes the dialog's unit text; the commit reads that
     * text when the user submits.
     */
    private void showUnitPopWindow(OccupyGoodsBean occupyGoodsBean) {
        GoodsStorageUnitPopupWindow popupWindow = new GoodsStorageUnitPopupWindow(occupyGoodsBean.getUnitList());
        popupWindow.initPope();
        popupWindow.setOnItemClicklistener(position -> {
            ReceiveGoods.UnitInfo unit = occupyGoodsBean.getUnitList().get(position);
            assistCodeAddDialog.setUnitText(unit.getUnitName());
        });
        popupWindow.show(assistCodeAddDialog.getUnitText());
    }

    /**
     * Clears the held position, paging state and listed goods, and puts focus back on the scan
     * field for a new position scan.
     */
    private void reset() {
        mPositionInfoBean = null;
        mScanEditText.setHint(Util.getString(R.string.location_scan_hw_barcode));
        mScanEditText.requestFocus();
        hideLocationInfo();
        mPageIndex = 0;
        mExistGoods.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resolves a scanned position code. Success stores the position, which switches later scans to
     * goods mode, and changes the hint accordingly.
     */
    private void getPositionInfo(String barcode) {
        showProgress(true);
        mPresenter.getPositionInfo(getActivity(), barcode, new CallBack<PositionInfoBean>() {
            @Override
            public void onSuccess(PositionInfoBean positionInfoBean) {
                showProgress(false);
                mPositionInfoBean = positionInfoBean;
                Util.playSuccess();
                String status;
                // Occupied positions are shown in orange and their goods are loaded from page 0;
                // free positions are shown in green with nothing to load.
                if(positionInfoBean.getCurStatus() == POSITION_STATUS_OCCUPY){
                    status=Util.getString(R.string.location_hw_occupyed);
                    tvStatus.setTextColor(Color.parseColor("#F59B22"));
                    mPageIndex = 0;
                    // The first page is searched by the scanned barcode, while later pages use the
                    // position's name from the result.
                    loadData(barcode, mPageIndex);
                }else {
                    status=Util.getString(R.string.location_hw_free);
                    tvStatus.setTextColor(Color.parseColor("#AFE19E"));
                }
                showLocationInfo(StringUtil.val(positionInfoBean.getPositionsName()),status);
                // Serial-number scanning is not offered in the hint when
                // PdaTypeUtil.isWdgjNormal() is true.
                if (PdaTypeUtil.isWdgjNormal()){
                    mScanEditText.setHint(HintUtil.hint(Hint.GOODS));
                }else {
                    mScanEditText.setHint(HintUtil.hint(Hint.GOODS, Hint.SN));
                }
            }

            @Override
            public void onFail(String errMsg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
            }
        });
    }

    /**
     * Pages the goods already stored on a position into mExistGoods. Page 0 rebuilds the list;
     * later pages append to it.
     */
    private void loadData(final String barcode, final int pageIndex) {
        if (!showPositionGoods) {
            return;
        }
        // A first page always starts from a list holding just the divider row, before the request
        // is sent.
        if (pageIndex == 0) {
            mExistGoods.clear();
            OccupyGoodsBean occupyGoodsBean = new OccupyGoodsBean();
            occupyGoodsBean.setItemType(OccupyGoodsBean.ITEM_TYPE_DIVIDER);
            mExistGoods.add(occupyGoodsBean);
            mAdapter.setNewData(mExistGoods);
            mAdapter.disableLoadMoreIfNotFullPage();
        }

        if (showPositionGoods) {
            // Overlapping requests are dropped; the page-0 rebuild above has already run by this
            // point.
            if (isInProgress){
                return;
            }
            isInProgress=true;
            showProgress(true);
            mPresenter.getSearchLocation(barcode, pageIndex, PAGE_SIZE, new DFHttpCallBack<DFResponse<PositionGoodsListBean>>(getActivity(), false) {

                @Override
                public void onSuccess(DFResponse<PositionGoodsListBean> positionGoodsListBeanDFResponse) {
                    showProgress(false);
                    // Only a response code of 200 counts as success; any other code is routed to
                    // onError with the response's message.
                    if (positionGoodsListBeanDFResponse.getCode() == 200) {
                        List<OccupyGoodsBean> goodsBeanList = null;
                        if (positionGoodsListBeanDFResponse.getResult().getData() != null) {
                            goodsBeanList = positionGoodsListBeanDFResponse.getResult().getData().getStockPdGoodsInFoDTOs();
                        }

                        if (goodsBeanList != null && goodsBeanList.size() > 0) {
                            mExistGoods.addAll(goodsBeanList);
                            mAdapter.notifyDataSetChanged();

                            // Example: 20 rows appends them and moves mPageIndex from 0 to 1 so
                            // another page can load; 7 rows ends paging.
                            if (goodsBeanList.size() == PAGE_SIZE) {
                                mAdapter.loadMoreComplete();
                                mPageIndex++;
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            // An empty first page is reported as no data; an empty later page
                            // simply ends paging.
                            if (pageIndex==0){
                                onError(ResponseUtil.error(R.string.net_no_data_available, positionGoodsListBeanDFResponse));
                            }
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        onError(ResponseUtil.error(positionGoodsListBeanDFResponse));
                    }
                }

                @Override
                public void onError(String s) {
                    showProgress(false);
                    Util.playFail();
                    PrintUtil.toastMakeText(s);
                    // The load-more footer is failed only for paging requests, since page 0 was
                    // not started by it.
                    if (pageIndex > 0) {
                        mAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onComplete() {
                    // Runs after either outcome, so the next load can start.
                    isInProgress=false;
                }
            });
        }
    }


    private void showLocationInfo(String positionsName,String status) {
        locationLayout.setVisibility(View.VISIBLE);
        tvLocation.setText(positionsName);
        tvStatus.setText(status);
    }

    /**
     * Besides hiding the panel, this drops the held position, which puts scanning back into
     * position mode.
     */
    private void hideLocationInfo() {
        locationLayout.setVisibility(View.GONE);
        tvLocation.setText("");
        tvStatus.setText("");
        mPositionInfoBean=null;
    }


    /**
     * Reports unsaved work whenever a position is held.
     */
    @Override
    public boolean hasDataChange() {
        return mPositionInfoBean != null;
    }

    public static BaseOccupyFragment newInstance() {
        return new OccupyOneByOneFragment();
    }

    @Override
    public void onClick(View view) {
        if (view == mReset) {
            // Reset asks for confirmation first, because it drops the held position and the listed
            // goods.
            DialogUtil.confirm(getActivity(), Util.getString(R.string.location_move_reset_promote),(v)-> {
                reset();
                Util.playSuccess();
            });
        }
    }


    /**
     * Fetches unit lists for the distinct sku ids and attaches each list to every bean with that
     * sku. The beans are handed to afterGetGoods from onComplete rather than onSuccess.
     */
    private void getGoodsInfosBySkuIds(List<OccupyGoodsBean> goodsBeans) {
        // The set removes duplicates, so beans sharing a sku trigger a single id in the request.
        Set<String> ids = new HashSet<>(16);
        for (OccupyGoodsBean goodsBean : goodsBeans) {
            ids.add(goodsBean.getSpecId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getActivity(), StringUtil.listToString(ids), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {

            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> assistBarcodeBeans) {
                for (OccupyGoodsBean goodsBean : goodsBeans) {
                    for (AssistBarcodeAndUnitCountRateBean assistBarcodeBean : assistBarcodeBeans) {
                        // Each bean takes the unit list of any matching response entry; if several
                        // entries match, the last one wins.
                        if (goodsBean.getSpecId().equals(assistBarcodeBean.getSkuId())){
                            goodsBean.setUnitList(assistBarcodeBean.getUnitList());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                Util.playFail();
                DFToast.toast(errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
                afterGetGoods(goodsBeans);
            }
        });
    }
}
