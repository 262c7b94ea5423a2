/*
 * Lets a user occupy a storage position: scan the position first, then scan goods by barcode or
 * serial number, choose a batch where the goods need one, and commit the list. Scans are routed by
 * mPositionInfoBean. While it is null, a scan goes to getPositionInfo. Otherwise it goes to
 * getGoodsInfo, which can fall back to getGoodsInfoBySerialNo and optionally passes through
 * getGoodsInfosBySkuIds. It then reaches afterGetGoods, then checkGoodsBatch, then addToGoodsList.
 * mAllGoods backs the adapter and is rebuilt from scanned goods, a divider row and, for an
 * occupied position, its existing goods loaded page by page. occupyPosition submits only the
 * scanned goods, and reset clears every list and the position.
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
import androidx.appcompat.widget.AppCompatButton;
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
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.selectgoods.activityresult.SelectGoodsContract;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.GoodsManagementUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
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

/**
 * @Description 按批次占位
 */

public class OccupyByBatchFragment extends BaseOccupyFragment implements ScanEditText.OnScanListener, View.OnClickListener {


    private ScanEditText mScanEditText;
    private TextView tvLocation;
    private TextView tvStatus;
    private RecyclerView recycleView;
    private AppCompatButton btSure;

    private OccupyAdapter mAdapter;

    /**
     * Goods waiting for the add-batch screen's result; set when create-batch is tapped in the
     * batch dialog and cleared in onAddBatch.
     */
    private OccupyGoodsBean mChooseBatchBean;
    /**
     * Opens a screen to pick one goods when a scan matches several; the returned skuid is matched
     * against mOccupyGoodsBeans.
     */
    private ActivityResultLauncher<List<?>> selectGoodsLauncher;
    private ActivityResultLauncher<AddBatchParamBean> addBatchLauncher;

    /**
     * getCurStatus value for an occupied position; only then is load-more enabled and are the
     * position's existing goods paged in.
     */
    private static final int POSITION_STATUS_OCCUPY = 1;

    private View locationLayout;

    private TextView mReset;

    /**
     * Scanned position; while it is null, the next scan is read as a position barcode rather than
     * goods.
     */
    private PositionInfoBean mPositionInfoBean;

    //全部商品
    private final List<OccupyGoodsBean> mAllGoods = new ArrayList<>();
    //现有商品
    private final List<OccupyGoodsBean> mExistGoods = new ArrayList<>();

    //扫描商品
    private final List<OccupyGoodsBean> mScanGoods = new ArrayList<>();

    //商品分隔线
    private final OccupyGoodsBean mDivider = new OccupyGoodsBean();

    /**
     * Re-read from the occupy-position settings cache on each onResume; when false, loadData
     * returns at once and no existing goods are listed.
     */
    private boolean showPositionGoods = false;
    /**
     * True when the multi-unit storage-unit config equals "1"; together with
     * DFCacheHelper.isStoreAccurate() it enables the unit column, the unit lookup and storageUnit
     * in the commit.
     */
    private boolean allowSelectStorageUnit = false;
    /**
     * Compared both with the storage-unit config value and with each goods' getIsBatch flag.
     */
    private final static String IS_BATCH = "1";
    /**
     * Rows per existing-goods request; a page that returns exactly this many rows is taken to mean
     * more may follow.
     */
    private final static int PAGE_SIZE = 20;
    /**
     * Candidates from the last multi-match scan, kept so onGoodsSelected can find the chosen one
     * by sku id.
     */
    private final List<OccupyGoodsBean> mOccupyGoodsBeans = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.location_fragment_occupy_bybatch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both launchers are registered here, before the fragment reaches STARTED, as the Activity
        // Result API requires.
        selectGoodsLauncher = registerForActivityResult(SelectGoodsContract.selectOne(), bean ->
            onGoodsSelected(bean.getSkuid()));
        addBatchLauncher = registerForActivityResult(new AddBatchContract(), this::onAddBatch);
        mScanEditText = view.findViewById(R.id.edt_goods_barcode);
        tvLocation = view.findViewById(R.id.tvLocation);
        tvStatus = view.findViewById(R.id.tvStatus);
        recycleView = view.findViewById(R.id.recycleView);
        btSure = view.findViewById(R.id.btSure);
        locationLayout = view.findViewById(R.id.locationLayout);
        mReset = view.findViewById(R.id.reset);
        if (IS_BATCH.equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        // The divider is typed once and reused as the separator row each time the list is rebuilt
        // with existing goods.
        mDivider.setItemType(OccupyGoodsBean.ITEM_TYPE_DIVIDER);
        // Starts with no position, so the first scan is treated as a position barcode.
        hideLocationInfo();
        mScanEditText.setHint(Util.getString(R.string.location_scan_hw_barcode));
        mScanEditText.setOnScanListener(this);
        mScanEditText.requestFocus();
        btSure.setOnClickListener(this);
        mReset.setOnClickListener(this);

        initRecyclerView();
    }

    private void initRecyclerView() {
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given mAllGoods itself, so changing that list and then notifying updates
        // the rows; the second argument turns on storage-unit selection.
        mAdapter = new OccupyAdapter(mAllGoods, allowSelectStorageUnit&& DFCacheHelper.isStoreAccurate());
        recycleView.setAdapter(mAdapter);
        // Shows the confirm button only while scanned goods exist; only onChanged is overridden,
        // so it runs on whole-list change notifications and not on notifyItemRemoved or
        // notifyItemChanged.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mScanGoods.size() > 0) {
                    btSure.setVisibility(View.VISIBLE);
                } else {
                    btSure.setVisibility(View.GONE);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(() -> {
            // Further pages are requested only for an occupied position; mPageIndex already points
            // at the next page because loadData increments it after each full page.
            if (mPositionInfoBean != null && mPositionInfoBean.getCurStatus() == POSITION_STATUS_OCCUPY) {
                loadData(mPositionInfoBean.getPositionsName(), mPageIndex);
            }
        }, recycleView);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes mAllGoods, so the row can be a scanned goods, the divider or an
            // existing goods.
            OccupyGoodsBean item = mAllGoods.get(position);
            if (view.getId() == R.id.ll_storage_unit ) {
                showGoodsUnitPopWindow(item, view.findViewById(R.id.tv_storage_unit), position);
            } else if (view.getId() == R.id.tv_release) {
                // Releases goods already on the position; the row leaves mAllGoods and mExistGoods
                // only in the success callback.
                releasePositionGoods(item, new CallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        mAllGoods.remove(position);
                        mExistGoods.remove(item);
                        mAdapter.notifyItemRemoved(position);
                    }
                });
            } else if (view.getId() == R.id.tv_delete) {
                // Deleting an unsubmitted scanned goods needs confirmation and removes it from
                // mScanGoods too, so the next rebuild in addToGoodsList does not bring it back.
                String s = String.format(getString(R.string.location_delete_unbind_goods_format), item.getGoodsName());
                DialogUtil.confirm(requireActivity(), s, view1 -> {
                    mScanGoods.remove(item);
                    mAllGoods.remove(position);
                    mAdapter.notifyItemRemoved(position);
                });
            }
        });
    }

    /**
     * 选择货品单位
     *
     * @param item            GoodsBean
     * @param view            单位文本
     * @param goodsPosition 索引
     */
    private void showGoodsUnitPopWindow(OccupyGoodsBean item, final TextView view, final int goodsPosition) {
        // The popup index picks from item.getUnitList(); the item is updated and its row refreshed
        // only when the picked name differs from the shown text, and occupyPosition later sends
        // that stored unit.
        DialogUtil.popupNew(item.getUnitList(), view, i -> {
            String unitName = item.getUnitList().get(i).getUnitName();
            if (!StringUtil.val(view.getText().toString()).equals(unitName)) {
                item.setSelectStorageUnit(unitName);
                mAdapter.notifyItemChanged(goodsPosition);
            }
        });
    }

    @Override
    public boolean onScan(final String result) {
        // Empty scans are ignored; the field is cleared before the lookup starts so the next scan
        // starts empty.
        if (!TextUtils.isEmpty(result)) {
            mScanEditText.setText("");
            if (mPositionInfoBean == null) {
                getPositionInfo(result);
            } else {
                // The intercepted barcode drives the goods lookup, while the raw scan is kept for
                // the serial-number fallback.
                getGoodsInfo(InterceptUtil.interceptBarcode(result), result);
            }
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, so a setting changed on another screen applies when the user
        // comes back.
        showPositionGoods = OccupyPositionSetCacheUtil.getConfig().isShowPositionGoods();
        if (showPositionGoods) {
            // Loads existing goods only when none are held yet, so returning to the screen does
            // not append the same pages again.
            if (mPositionInfoBean != null && mPositionInfoBean.getCurStatus() == POSITION_STATUS_OCCUPY && mExistGoods.size() == 0) {
                loadData(mPositionInfoBean.getPositionsName(), mPageIndex);
            }
        } else {
            // With the option off, the divider and existing goods are dropped by rebuilding
            // mAllGoods from scanned goods alone.
            if (mExistGoods.size() > 0) {
                mExistGoods.clear();
                mAllGoods.clear();
                mAdapter.notifyDataSetChanged();
                mAllGoods.addAll(mScanGoods);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getGoodsInfo(final String result, final String serialNo) {
        showProgress(true);
        // Looks up goods within the position's owner; mPositionInfoBean is non-null here because
        // onScan routes scans here only after a position is set.
        mPresenter.getGoodsInfo(getActivity(), result, mPositionInfoBean.getOwnerId(), new CallBack<List<OccupyGoodsBean>>() {
            @Override
            public void onSuccess(final List<OccupyGoodsBean> occupyGoodsBeans) {
                showProgress(false);
                // An empty result or a failed request both fall back to a serial-number lookup
                // with the raw scan.
                if (occupyGoodsBeans != null && occupyGoodsBeans.size() > 0) {
                    Util.playSuccess();
                    // With unit selection on, the unit lookup runs first and then hands the goods
                    // on to afterGetGoods itself.
                    if (allowSelectStorageUnit && DFCacheHelper.isStoreAccurate()) {
                        getGoodsInfosBySkuIds(occupyGoodsBeans);
                    }else {
                        afterGetGoods(occupyGoodsBeans);
                    }

                } else {
                    getGoodsInfoBySerialNo(serialNo);
                }
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                getGoodsInfoBySerialNo(serialNo);
            }
        });

    }

    private void getGoodsInfoBySerialNo(String barcode) {
        showProgress(true);
        mPresenter.getGoodsInfoBySerialNo(getActivity(), barcode, new CallBack<List<SnGoodsBean>>() {
            @Override
            public void onSuccess(List<SnGoodsBean> snGoodsBeans) {
                showProgress(false);
                Util.playSuccess();
                if (snGoodsBeans != null && snGoodsBeans.size() > 0) {
                    // Each serial-number hit is turned into an OccupyGoodsBean so it follows the
                    // same unit, selection and batch path as a barcode hit.
                    List<OccupyGoodsBean> list = new ArrayList<>();
                    OccupyGoodsBean goods;
                    for (SnGoodsBean serialNo : snGoodsBeans) {
                        goods = new OccupyGoodsBean(serialNo.getImgUrl(), serialNo.getGoodsNo(), serialNo.getGoodsName(),
                                serialNo.getSkuId(), serialNo.getSkuName(), serialNo.getSkuBarcode(), serialNo.getOwnerId(),
                                serialNo.getOwnerName(), serialNo.getUnitName(), serialNo.getMainBarcode(),
                                serialNo.getIsBatchManagement(), serialNo.getIsPeriodManage(), serialNo.getShelfLife(),
                                serialNo.getShelfLiftUnit());
                        list.add(goods);
                    }


                    if (allowSelectStorageUnit && DFCacheHelper.isStoreAccurate()) {
                        getGoodsInfosBySkuIds(list);
                    }else {
                        afterGetGoods(list);
                    }

                } else {
                    // No serial-number match either: afterGetGoods(null) shows the not-found
                    // message.
                    afterGetGoods(null);
                }

            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                DFSpeeckUtil.speeck(msg);
            }
        });
    }

    private void afterGetGoods(final List<OccupyGoodsBean> beans) {
        // Empty or null input ends here with the goods-or-serial-not-found message.
        if (beans == null || beans.size() == 0) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_or_serial_unexist));
            return;
        }
        // A position must still be set; reset can clear it while a lookup is pending.
        if (mPositionInfoBean == null) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_scan_hw_barcode));
            return;
        }
        // One match goes straight to the batch check; several are stored in mOccupyGoodsBeans and
        // offered on the select-goods screen, whose result returns through onGoodsSelected.
        if (beans.size() == 1) {
            checkGoodsBatch(beans.get(0));
        } else {
            mOccupyGoodsBeans.clear();
            mOccupyGoodsBeans.addAll(beans);
            List<?> selectGoodsBeans = GoodsManagementUtil.getGoodsList(beans);
            selectGoodsLauncher.launch(selectGoodsBeans);
        }

    }

    private void onGoodsSelected(String skuid) {
        // A null sku id from the select screen is ignored.
        if (skuid == null) {
            return;
        }
        // Takes the first candidate whose getSpecId equals the returned sku id.
        for (OccupyGoodsBean bean : mOccupyGoodsBeans) {
            if (StringUtil.equals(skuid, bean.getSpecId())) {
                checkGoodsBatch(bean);
                break;
            }
        }
    }

    private void onAddBatch(ReceiveGoods.BatchInfoBean bean) {
        // Does nothing if the screen returned no batch or no goods is waiting for one.
        if (bean == null || mChooseBatchBean == null) {
            return;
        }
        // Only batch number and id are copied; the contains check uses BatchBean.equals, so a
        // batch already chosen for this goods is not added again.
        BatchBean batchBean = new BatchBean();
        batchBean.setBatchNo(bean.getBatchNo());
        batchBean.setBatchId(bean.getBatchId());
        if (!mChooseBatchBean.getChoosedBatchInfoList().contains(batchBean)) {
            addToGoodsList(mChooseBatchBean,Collections.singletonList(batchBean));
        }
        // Cleared so a later add-batch result cannot be applied to this goods.
        mChooseBatchBean=null;
    }


    //检查商品是否启用批次号管理
    private void checkGoodsBatch(final OccupyGoodsBean bean) {
        // Goods flagged "1" must get a batch from the dialog or a newly created one; all other
        // goods are added with no batch.
        if (IS_BATCH.equals(bean.getIsBatch())) {
            List<BatchBean> batchBeans = bean.getBatchInfoList();
            // Works on a copy, so the dialog gets an empty list rather than null when the goods
            // carries no batches.
            List<BatchBean> goodsBatchList = new ArrayList<>();
            if (batchBeans != null) {
                goodsBatchList.addAll(batchBeans);
            }
            FragmentActivity activity = getActivity();
            // Without a live activity the dialog cannot be shown, so this only logs and the goods
            // is not added.
            if (activity == null || activity.isFinishing()) {
                LogUtil.e(getClass().toString(), "activity is null or finished");
                return;
            }
            final BatchDialog batchDialog = new BatchDialog<>(activity);
            batchDialog.setTitle(Util.getString(R.string.location_batch_select));
            batchDialog.setAdapter(goodsBatchList);
            batchDialog.setOnItemClicklistener((adapter, view, position) -> {
                batchDialog.dismiss();
                // Each tap closes the dialog and adds just the tapped batch.
                List<BatchBean> batchBeanList = Collections.singletonList(goodsBatchList.get(position));
                addToGoodsList(bean,batchBeanList);
            });

            // The empty view and the create-batch entry are made visible whether or not batches
            // are listed.
            batchDialog.getEmptView().setVisibility(View.VISIBLE);
            batchDialog.getBatchCreatView().setVisibility(View.VISIBLE);
            // Creating a batch remembers the goods in mChooseBatchBean and passes its sku,
            // shelf-life and owner data to the add-batch screen; the result comes back in
            // onAddBatch.
            batchDialog.getBatchCreatView().setOnClickListener(v -> {
                batchDialog.dismiss();
                mChooseBatchBean = bean;
                AddBatchParamBean param=new AddBatchParamBean();
                param.setSkuId(bean.getSpecId());
                param.setIsPeriodManage(bean.getIsPeriodManage());
                param.setShelfLife(bean.getShelfLife());
                param.setShelfLiftUnit(bean.getShelfLiftUnit());
                param.setOwnerId(bean.getOwnerId());
                addBatchLauncher.launch(param);
            });
            batchDialog.show();
        } else {
            addToGoodsList(bean,null);
        }
    }

    private void addToGoodsList(OccupyGoodsBean bean, List<BatchBean> batchBeanList) {
        OccupyGoodsBean goodsBean = null;
        // Looks for an already scanned entry equal to bean by OccupyGoodsBean.equals.
        for (OccupyGoodsBean existGoodsBean : mScanGoods) {
            if (bean.equals(existGoodsBean)) {
                goodsBean = existGoodsBean;
                break;
            }
        }
        //商品是否存在
        if (goodsBean != null) {
            //检查货主id是否一致
            if (!StringUtil.equals(goodsBean.getOwnerId(), bean.getOwnerId())) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_different_owner_goods_error));
            } else {
                //批次号
                if(batchBeanList!=null){
                    // Merges new batches into the existing entry without duplicates, e.g. chosen
                    // [B1] plus new [B1, B2] gives [B1, B2].
                    List<BatchBean> exitBatchList = goodsBean.getChoosedBatchInfoList();
                    for (BatchBean batchBean: batchBeanList) {
                        if (!exitBatchList.contains(batchBean)) {
                            exitBatchList.add(batchBean);
                        }
                    }
                }
            }
            // Moves the matched entry to the front so the goods scanned most recently is listed
            // first.
            mScanGoods.remove(goodsBean);
            mScanGoods.add(0, goodsBean);

        } else {
            // A new goods goes to the front and keeps the given batches in its own chosen list.
            mScanGoods.add(0, bean);
            if(batchBeanList!=null){
                bean.getChoosedBatchInfoList().addAll(batchBeanList);
            }
        }
        // Rebuilds the rows as scanned goods, then, when shown and any are loaded, the divider and
        // existing goods.
        mAllGoods.clear();
        mAllGoods.addAll(mScanGoods);
        if (showPositionGoods && mExistGoods.size() > 0) {
            mAllGoods.add(mDivider);
            mAllGoods.addAll(mExistGoods);
        }
        mAdapter.setNewData(mAllGoods);
        // Fewer than PAGE_SIZE existing goods means no further page is expected, e.g. 12 rows
        // turns load-more off; otherwise load-more stays on only if the list fills the screen.
        if (mExistGoods.size() < PAGE_SIZE) {
            mAdapter.setEnableLoadMore(false);
        } else {
            mAdapter.disableLoadMoreIfNotFullPage();
        }
        // Scrolls to the top, where the goods just added or merged now sits.
        recycleView.scrollToPosition(0);
    }

    /**
     * 获取库位信息，库位已占用时加载库位商品
     */
    private void getPositionInfo(final String result) {
        showProgress(true);
        mPresenter.getPositionInfo(getActivity(), result, new CallBack<PositionInfoBean>() {
            @Override
            public void onSuccess(PositionInfoBean bean) {
                showProgress(false);
                // Storing the position makes every later scan a goods lookup until reset.
                mPositionInfoBean = bean;
                Util.playSuccess();
                String mPositionStatus;
                // Occupied: paging restarts at page 0 and the first page of existing goods is
                // requested, using the scanned text as the position name. Free: load-more is
                // turned off.
                if (bean.getCurStatus() == POSITION_STATUS_OCCUPY) {
                    mAdapter.setEnableLoadMore(true);
                    mPositionStatus = Util.getString(R.string.location_hw_occupyed);
                    tvStatus.setTextColor(Color.parseColor("#F59B22"));
                    mPageIndex = 0;
                    loadData(result, mPageIndex);
                } else {
                    mAdapter.setEnableLoadMore(false);
                    mPositionStatus = Util.getString(R.string.location_hw_free);
                    tvStatus.setTextColor(Color.parseColor("#AFE19E"));
                }
                //展示库位信息
                showLocationInfo(StringUtil.val(bean.getPositionsName()), mPositionStatus);
                //设置扫描输入栏位提示
                if (PdaTypeUtil.isWdgjNormal()) {
                    mScanEditText.setHint(HintUtil.hint(Hint.GOODS));
                } else {
                    mScanEditText.setHint(HintUtil.hint(Hint.GOODS, Hint.SN));
                }

            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

        });
    }

    /**
     * Next page of existing goods to request; loadData advances it only after a full page arrives.
     */
    private int mPageIndex = 0;
    /**
     * Set while a page request is in flight and cleared in onComplete, so overlapping load-more or
     * resume calls are dropped.
     */
    private boolean isInProgress = false;

    private void loadData(final String positionName, final int pageIndex) {
        if (!showPositionGoods) {
            return;
        }
        // Page 0 resets the rows to scanned goods plus the divider with no existing goods; later
        // pages only append.
        if (pageIndex == 0) {
            mAllGoods.clear();
            mAdapter.notifyDataSetChanged();
            mAllGoods.addAll(mScanGoods);
            mAllGoods.add(mDivider);
            mExistGoods.clear();
            mAllGoods.addAll(mExistGoods);
            mAdapter.setNewData(mAllGoods);
            //预加载全屏未满则 不能再加载
            mAdapter.disableLoadMoreIfNotFullPage();
        }
        if (showPositionGoods) {
            // A request already in flight makes this call return without fetching.
            if (isInProgress) {
                return;
            }
            isInProgress = true;
            showProgress(true);
            mPresenter.getSearchLocation(positionName, pageIndex, PAGE_SIZE, new DFHttpCallBack<DFResponse<PositionGoodsListBean>>(getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<PositionGoodsListBean> response) {
                    showProgress(false);
                    // Success is judged by the response body's code, not only by the HTTP
                    // callback.
                    if (response.getCode() == 200) {
                        List<OccupyGoodsBean> list = null;
                        if (response.getResult().getData() != null) {
                            list = response.getResult().getData().getStockPdGoodsInFoDTOs();
                        }
                        // Rows go into both mExistGoods and mAllGoods; exactly PAGE_SIZE rows
                        // advances the page, e.g. 20 rows from page 0 makes the next request page
                        // 1, while 7 rows ends loading.
                        if (list != null && list.size() > 0) {

                            mExistGoods.addAll(list);
                            mAllGoods.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            if (list.size() == PAGE_SIZE) {
                                mAdapter.loadMoreComplete();
                                mPageIndex++;
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            // An empty first page is reported as no data; an empty later page just
                            // ends loading.
                            if (pageIndex == 0) {
                                onError(ResponseUtil.error(R.string.net_no_data_available, response));
                            }
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }

                @Override
                public void onError(String msg) {
                    showProgress(false);
                    Util.playFail();
                    PrintUtil.toastMakeText(msg);
                    // loadMoreFail is called only for later pages, because page 0 is not started
                    // by the load-more footer.
                    if (pageIndex > 0) {
                        mAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onComplete() {
                    isInProgress = false;
                }
            });
        }
    }

    private void showLocationInfo(String name, String status) {
        locationLayout.setVisibility(View.VISIBLE);
        tvLocation.setText(name);
        tvStatus.setText(status);
    }

    private void hideLocationInfo() {
        locationLayout.setVisibility(View.GONE);
        tvLocation.setText("");
        tvStatus.setText("");
        // Clearing the position switches scan routing back to position mode.
        mPositionInfoBean = null;
    }

    @Override
    public void onClick(View v) {
        if (v == btSure) {
            occupyPosition();
        } else if (v == mReset) {
            // Reset runs only after the user confirms the prompt.
            DialogUtil.confirm(getActivity(), Util.getString(R.string.location_move_reset_promote), view -> {
                reset();
                Util.playSuccess();
            });

        }
    }

    private void occupyPosition() {
        // Repeated taps rejected by OnClickUtils.isFirstClick are ignored, so one tap sends one
        // commit.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        if (mPositionInfoBean == null) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_scan_hw_barcode));
            return;
        }
        if (mScanGoods.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_scan_goods_barcode));
            return;
        }

        // Only scanned goods are sent; existing goods listed below the divider are not part of the
        // commit.
        OccupyCommitBean commitBean = new OccupyCommitBean();
        commitBean.setWarehosueId(DFCacheHelper.getStore());
        commitBean.setPositionsId(String.valueOf(mPositionInfoBean.getPositionsId()));
        OccupyCommitGoodsBean goodsBean;
        List<OccupyCommitGoodsBean> goodsBeans = new ArrayList<>();
        for (OccupyGoodsBean goods : mScanGoods) {
            goodsBean = new OccupyCommitGoodsBean();
            goodsBean.setSkuId(goods.getSpecId());
            goodsBean.setOwnerId(goods.getOwnerId());
            // The storage unit is sent only when unit selection is enabled, the same condition
            // that set the unit lists.
            if (allowSelectStorageUnit && DFCacheHelper.isStoreAccurate()) {
                //库存管理单位
                goodsBean.setStorageUnit(goods.getSelectStorageUnit());
            }
            //商品批次集合信息
            List<BatchBean> batchBeanList = goods.getChoosedBatchInfoList();
            // Batch numbers are joined with commas, e.g. B1 and B2 become "B1,B2"; a goods with no
            // batches sends an empty string.
            if(batchBeanList==null||batchBeanList.size()==0){
                goodsBean.setBatchNoStr("");
            }
            else{
                StringBuilder batchNos =new StringBuilder();
                for(BatchBean batchBean: batchBeanList){
                    batchNos.append(batchBean.getBatchNo()).append(",");
                }
                if(batchNos.length()>0){
                    // Removes the trailing comma left by the loop.
                    batchNos.deleteCharAt(batchNos.length()-1);
                }
                goodsBean.setBatchNoStr(batchNos.toString());
            }
            goodsBeans.add(goodsBean);
        }
        commitBean.setBindPositionGoodsDTOList(goodsBeans);
        showProgress(true);
        mPresenter.occupyPosition(getActivity(), commitBean, new CallBack<String>() {
            @Override
            public void onSuccess(String s) {
                showProgress(false);
                Util.playSuccess();
                PrintUtil.toastMakeText(s);
                DFSpeeckUtil.speeck(s);
                // A successful commit clears the screen for the next position, while a failure
                // keeps everything so the user can retry.
                reset();
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

        });

    }

    private void reset() {
        mPositionInfoBean = null;
        mScanEditText.setHint(Util.getString(R.string.location_scan_hw_barcode));
        mScanEditText.requestFocus();
        hideLocationInfo();
        mAllGoods.clear();
        mScanGoods.clear();
        mPageIndex=0;
        mExistGoods.clear();
        // Clearing mScanGoods before this whole-list notify makes the observer hide the confirm
        // button.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean hasDataChange() {
        // Reports unsaved work whenever a position is set, whether or not any goods were scanned.
        return mPositionInfoBean != null;
    }

    public static BaseOccupyFragment newInstance() {
        return new OccupyByBatchFragment();

    }

    /**
     * 调接口获取商品单位信息
     */
    private void getGoodsInfosBySkuIds(List<OccupyGoodsBean> beans) {
        // Sku ids are deduplicated in a set and joined into one request string.
        Set<String> skuIds = new HashSet<>(16);
        for (OccupyGoodsBean e : beans) {
            skuIds.add(e.getSpecId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                // Each goods gets the unit list of the entry with the same sku id, and its
                // selected unit defaults to its own unit.
                for (OccupyGoodsBean bean : beans) {
                    for (AssistBarcodeAndUnitCountRateBean map : erpGoodsBeanList) {
                        if (bean.getSpecId().equals(map.getSkuId())) {
                            bean.setUnitList(map.getUnitList());
                        }
                    }
                    bean.setSelectStorageUnit(bean.getUnit());
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }

            // afterGetGoods is called from onComplete, not onSuccess, so the scan continues with
            // whatever unit lists were filled in.
            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
                afterGetGoods(beans);
            }
        });
    }
}
