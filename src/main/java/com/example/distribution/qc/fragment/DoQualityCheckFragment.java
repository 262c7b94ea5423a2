/*
 * Runs a quality-inspection screen for one receipt order. It loads the order's goods through the
 * presenter. The user adds good (OK) or defective (NG) quantities by scanning main, SKU, assist or
 * serial barcodes, or by typing counts on a row. Each row's pickedNum is kept as the sum of its OK
 * and NG counts, and the running totals mQcAmount and mNeedQcAmount feed the progress bar through
 * an adapter observer. Confirming asks for the goods again with a save flag; a result delivered
 * with isSave set is checked against the fresh allowed quantities and position rules before the
 * counted rows are sent as JSON.
 */
package com.example.distribution.qc.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.qc.adapter.DoQualityCheckAdapter;
import com.example.distribution.qc.bean.GoodsBean;
import com.example.distribution.qc.bean.PositionBean;
import com.example.distribution.qc.bean.QcBatchBean;
import com.example.distribution.qc.bean.QcPosBean;
import com.example.distribution.qc.bean.SaveQcBean;
import com.example.distribution.qc.bean.SnQcResultBean;
import com.example.distribution.qc.contract.SnQcContract;
import com.example.distribution.qc.presenter.DoQualityCheckPresenter;
import com.example.distribution.qc.view.IDoQualityCheckView;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.dialog.SearchChooseDialog;
import df.jky.pda.common.selectgoods.activityresult.SelectGoodsContract;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsManagementUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own click, scan and row-child-click listener, so every view callback below works on
 * this instance's shared row list and totals.
 */
public class DoQualityCheckFragment extends BaseFragment implements IDoQualityCheckView, View.OnClickListener, ScanEditText.OnScanListener,
        BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Value of getIsBatchManager that marks batch-managed goods; only then are all unfinished rows
     * matching a barcode gathered for a batch choice.
     */
    private static final String IS_BATCH = "1";
    /**
     * Rows shown by the adapter, which is built on this same instance, so any reorder or refill
     * must be followed by a notify such as refreshRecyclerView.
     */
    private final List<GoodsBean> mList = new ArrayList<>();
    private DoQualityCheckPresenter mPresenter;
    private CheckBox mCheckBoxOkNg;
    private DoQualityCheckAdapter mAdapter;
    private ProductProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private TextView mOrderTv;
    private TextView mQcNumTv;
    private Button mQcBtn;
    private ScanEditText mScanEditText;

    /**
     * Row whose serial-number screen is open; set on the snFlag click, read when onSnQcResult
     * returns, and cleared after the counts are applied.
     */
    private GoodsBean mQcGoodsBean;
    private ActivityResultLauncher<String> chooseSnLauncher;
    private ActivityResultLauncher<List<?>> selectGoodsLauncher;
    /**
     * Running total of picked counts; each scan or typed edit moves it by the change in a row's
     * pickedNum, and every non-save load resets it to zero.
     */
    private double mQcAmount = 0;
    /**
     * Sum of qcAmount over rows that are not market goods, rebuilt on each non-save load; while it
     * is zero updateQcProgress draws nothing.
     */
    private double mNeedQcAmount = 0;
    /**
     * Receipt id from the arguments; zero means no valid order, and the id is passed to every
     * reload and to the save call.
     */
    private Long mReceiveId = 0L;
    private String mOwnerId;

    private boolean isScanOnly = false;
    private boolean isAutoMatchMainBarcode = false;
    private boolean needScanBarcodeFirst = false;
    private boolean defectiveOnlyToDefectivePosition = false;
    private boolean allowSelectStorageUnit;
    /**
     * Cache of defective positions, filled the first time the chooser opens so later openings skip
     * the server request.
     */
    private List<PositionBean> mDefectivePositions = null;
    /**
     * Candidates for the last scanned main barcode. processScanGoods fills it and
     * onMainGoodsSelected reads it when the product picker returns, so each new scan clears the
     * previous candidates.
     */
    private final List<GoodsBean> mainBeanList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_do_order_qc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPresenter = new DoQualityCheckPresenter(this);
        mScanEditText = (ScanEditText) view.findViewById(R.id.edt_goods_barcode);
        mOrderTv = (TextView) view.findViewById(R.id.dis_qc_order);
        mQcNumTv = (TextView) view.findViewById(R.id.dis_qc_num);
        mProgressBar = (ProductProgressBar) view.findViewById(R.id.pb_progress);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.dis_qc_recycler);
        mQcBtn = (Button) view.findViewById(R.id.dis_qc_btn);
        mCheckBoxOkNg = (CheckBox) view.findViewById(R.id.dis_qc_okNG);

        mQcBtn.setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        mScanEditText.setOnScanListener(this);

        // Read before the adapter is built because the adapter receives this flag; the same flag
        // blocks manual count entry until a row's barcode has been scanned.
        needScanBarcodeFirst = JudgeBarcodeUtil.needScanBarcodeFirst("qualify");
        // Storage-unit selection needs both the multi-unit config set to "1" and accurate stock;
        // otherwise counts stay in each row's own unit.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))
                && DFCacheHelper.isStoreAccurate()) {//&&库存精准
            allowSelectStorageUnit = true;
        }

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new DoQualityCheckAdapter(mList, needScanBarcodeFirst, allowSelectStorageUnit);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);

        // 列表数据变化时刷新质检进度
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Also fires for the posted notify in refreshRecyclerView; an empty list is skipped,
            // so the bar keeps its last state.
            @Override
            public void onChanged() {
                if (mList.size() > 0) {
                    updateQcProgress();
                }
            }
        });

        // Both launchers are registered during view creation, as the activity-result API requires.
        // The picked SKU id is then matched against mainBeanList.
        selectGoodsLauncher = registerForActivityResult(
                SelectGoodsContract.selectOne(),
                selectProductResultBean -> onMainGoodsSelected(selectProductResultBean.getSkuid()));
        chooseSnLauncher = registerForActivityResult(new SnQcContract(), this::onSnQcResult);

        // Without arguments nothing loads. With them, a missing order number or a zero receipt id
        // shows an error instead of loading, and the owner id falls back to the cached member id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String orderNo = bundle.getString("extra_receive_no");
            mReceiveId = bundle.getLong("extra_receive_id", 0);
            mOwnerId = bundle.getString("extra_owner_id", DFCacheHelper.getMemberId());
            if (!TextUtils.isEmpty(orderNo) && mReceiveId != 0) {
                mOrderTv.setText(Util.getString(R.string.dis_receipt_number) + orderNo);
                mPresenter.loadOrderGoods(getActivity(), mReceiveId, false, allowSelectStorageUnit);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_single_error));
            }
        }

        // Auto-matching applies only when the feature is on and the match config contains the
        // quality-inspection key; then a main barcode with several candidates takes the first
        // without asking.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("quality_inspection");
        }

        // Requiring a defective position for NG counts also needs accurate stock; the second
        // assignment clears the flag when stock is not accurate.
        defectiveOnlyToDefectivePosition = "1".equals(UserCache.getCfgValue(UserConfigKeys.ENABLE_DEFECTIVE_ONLY_TO_DEFECTIVE_POSI));
        defectiveOnlyToDefectivePosition = (defectiveOnlyToDefectivePosition && DFCacheHelper.isStoreAccurate());
        // Decides whether typed counts are refused on rows with a barcode for this owner and
        // store; it is checked in the qcOk and qcNg branches.
        isScanOnly = JudgeBarcodeUtil.isOnlyScanBarcode("3", mOwnerId, DFCacheHelper.getStore());
    }

    /**
     * Without storage units, progress is mQcAmount over mNeedQcAmount: 4 of 10 gives 0.4 and a
     * pending text of 6. With storage units, totals are rebuilt per row, skipping market goods,
     * after converting qcAmount and pickedNum into the row's selected unit, so the pending text is
     * in selected units.
     */
    private void updateQcProgress() {
        double percentage;
        String text;
        if (mNeedQcAmount != 0) {
            if (!allowSelectStorageUnit) {
                percentage = mQcAmount / mNeedQcAmount;
                text = Util.getString(R.string.dis_pending_quality_inspection) + "：" + CountUtil.countToStr(mNeedQcAmount - mQcAmount);
            } else {
                double needQcAmount = 0;
                double pickedNum = 0;
                for (GoodsBean goodsBean : mList) {
                    if (goodsBean.isMarketGoods()) {
                        continue;
                    }
                    if (allowSelectStorageUnit) {
                        needQcAmount += BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnitName(),
                                goodsBean.getSelectUnit(), goodsBean.getQcAmount());
                        pickedNum += BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnitName(),
                                goodsBean.getSelectUnit(), goodsBean.getPickedNum());
                    } else {
                        needQcAmount += goodsBean.getQcAmount();
                        pickedNum += goodsBean.getPickedNum();
                    }
                }
                percentage = pickedNum / needQcAmount;
                text = Util.getString(R.string.dis_pending_quality_inspection) + "：" + CountUtil.countToStr(needQcAmount - pickedNum);
            }
            // The ratio goes through NumberUtil.percent before reaching the bar; the bar and text
            // change only when mNeedQcAmount is nonzero.
            float progress = NumberUtil.percent(percentage);
            mProgressBar.setProgress(progress);
            mQcNumTv.setText(text);
        }
    }

    /**
     * A load with isSave set leaves the shown rows untouched and only validates them against the
     * fresh list; any other load replaces the rows and resets both totals.
     */
    @Override
    public void loadGoodsSuccess(final List<GoodsBean> list, boolean isSave, String contextId) {
        if (isSave) {
            checkQcData(list);
        } else {
            mQcAmount = 0;
            mNeedQcAmount = 0;
            for (GoodsBean goodsBean : list) {
                // Market goods are pre-filled as fully passed and kept out of mNeedQcAmount, so
                // they never count toward progress, and scans skip them.
                if (goodsBean.isMarketGoods()) {
                    goodsBean.setQcOk(goodsBean.getQcAmount());
                    goodsBean.setQcNg(0.0);
                    goodsBean.setPickedNum(goodsBean.getQcAmount());
                } else {
                    mNeedQcAmount += goodsBean.getQcAmount();
                }

                // Their serial numbers are copied into the result list with quality type 0, the
                // same type onSnQcResult counts as OK.
                List<SerialAndSerial2Bean> snList = goodsBean.getSnList();
                if (goodsBean.isMarketGoods() && snList.size() > 0) {
                    for (SerialAndSerial2Bean serialAndSerial2Bean : snList) {
                        goodsBean.getSnQcList().add(new SnQcResultBean(serialAndSerial2Bean.getSn(), serialAndSerial2Bean.getSn2(), 0));
                    }
                }
            }
            Util.playSuccess();
            // The list is refilled in place rather than reassigned because the adapter holds this
            // same instance.
            mList.clear();
            mList.addAll(list);
            refreshRecyclerView(false);
            mScanEditText.setText("");
            mScanEditText.setHint(Util.getString(R.string.dis_scan_goods_barcode));
            // An empty order still clears the rows, then reports that there is no data.
            if (list.size() == 0) {
                PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.dis_no_data), contextId));
            }
        }
    }

    /**
     * 校验最大质检数量
     */
    private void checkQcData(List<GoodsBean> list) {
        // Beyond flags from an earlier attempt are cleared first. Rows with a positive pickedNum,
        // market goods included, are then collected for saving.
        List<GoodsBean> commitGoods = new ArrayList<>();
        for (Iterator<GoodsBean> iterator = mList.iterator(); iterator.hasNext(); ) {
            GoodsBean goodsBean = iterator.next();
            goodsBean.setBeyond(false);
            if (goodsBean.getPickedNum() > 0) {
                commitGoods.add(goodsBean);
            }
        }
        boolean beyond = false;
        // A row is over the limit when a fresh row with the same receive-detail id and batch
        // number allows less than its pickedNum, e.g. 5 picked against a fresh qcAmount of 3. The
        // break leaves only the inner loop, so every committed row is still checked and all
        // offenders get flagged.
        for (GoodsBean temp : commitGoods) {
            for (GoodsBean bean : list) {
                if (ObjectUtil.equals(temp.getReceiveDetailId(), bean.getReceiveDetailId())) {
                    if (ObjectUtil.equals(temp.getBatchNo(), bean.getBatchNo())) {
                        if (temp.getPickedNum() > bean.getQcAmount()) {
                            temp.setBeyond(true);
                            beyond = true;
                            break;
                        }
                    }
                }
            }
        }
        // Any flagged row stops the save and redraws the list so the flags show; otherwise the
        // committed rows go on to the position checks.
        if (beyond) {
            playFail(Util.getString(R.string.dis_quality_inspection_beyond_indication));
            mAdapter.notifyDataSetChanged();
        } else {
            checkPosiTypeWithData(commitGoods);
        }
    }

    private void checkPosiTypeWithData(List<GoodsBean> commitGoods) {
        // Committed rows with position type 4 must have no OK count. Their position names are
        // joined with commas, so A and B give "A,B", and shown in a tip that stops the save.
        List<String> positionsNameList = new ArrayList<>();
        for (GoodsBean bean : commitGoods) {
            if (bean.getPosiType() == 4 && bean.getQcOk() > 0) {
                positionsNameList.add(bean.getPositionsName());
            }
        }
        if (positionsNameList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String name : positionsNameList) {
                builder.append(name).append(",");
            }
            // Drops the trailing comma; the list is non-empty here, so the builder holds at least
            // one comma.
            builder.deleteCharAt(builder.length() - 1);
            Util.playFail();
            DialogUtil.tip(getActivity(), Util.getString(R.string.dis_defective_goods_location)
                    + "\"" + builder + "\"" + Util.getString(R.string.dis_quality_inspection_product_tips));
        } else {
            // When NG goods must go to a defective position, each row with an NG count outside
            // position type 4 needs a chosen defective position. Each row missing one is listed by
            // goods and SKU name, and the save stops.
            if (defectiveOnlyToDefectivePosition) {
                List<GoodsBean> list = new ArrayList<>();
                for (GoodsBean good : commitGoods) {
                    if (good.getQcNg() > 0 && good.getPosiType() != 4) {
                        if (good.getDefectivePosition() == null) {
                            list.add(good);
                        }
                    }
                }
                if (list.size() > 0) {
                    Util.playFail();
                    StringBuilder contentSb = new StringBuilder("货品质检存在不合格量，请先选择不合格货品收货的次品货位");
                    contentSb.append("\n");

                    for (GoodsBean bean : list) {
                        contentSb.append("货品");
                        contentSb.append("[");
                        contentSb.append(bean.getGoodsName());
                        contentSb.append("    ");
                        contentSb.append(bean.getSkuName());
                        contentSb.append("]");
                        contentSb.append("\n");
                    }
                    DialogUtil.confirm(requireActivity(), "质检不合格货品未选择次品货位", contentSb.toString(), null, null);
                } else {
                    doConfirmQc(commitGoods);
                }
            } else {
                doConfirmQc(commitGoods);
            }
        }
    }

    private void doConfirmQc(List<GoodsBean> commitGoods) {
        // Builds one save record per row with a positive pickedNum, repeating the filter already
        // done in checkQcData; a null stock-in id is sent as 0.
        List<SaveQcBean> list = new ArrayList<>();
        for (GoodsBean bean : commitGoods) {//已经过了一遍滤
            if (bean.getPickedNum() <= 0) {
                continue;
            }
            Long stockinId = bean.getStockinId();
            long stockinIdLong = stockinId != null ? stockinId.longValue() : 0L;
            SaveQcBean saveQcBean = new SaveQcBean(bean.getSkuId(), bean.getGoodsNo(), bean.getGoodsName(), bean.getSkuName(),
                    bean.getUnitName(), bean.getSkuBarcode(), stockinIdLong, bean.getStockinNo(),
                    bean.getQcOk(), bean.getQcNg(), bean.getPositionsId());
            saveQcBean.setStockType(bean.getStockType());
            // The receive-detail id sent is the row id, and the same id heads the single position
            // entry added below.
            saveQcBean.setReceiveDetailId(bean.getId());
            // A chosen defective position becomes the move-in position; without one that field is
            // left unset.
            if (bean.getDefectivePosition() != null) {
                saveQcBean.setMoveInPositionsId(bean.getDefectivePosition().getPositionsId());
            }
            saveQcBean.getSnList().addAll(bean.getSnQcList());
            saveQcBean.getPosList().add(new QcPosBean(bean.getId(), bean.getQcOk(), bean.getQcNg(), bean.getPositionsId()));
            // Batch rows get two entries with the same batch and position: the OK count marked 0
            // and the NG count marked 1. For example, 7 OK and 2 NG give (7, 0) and (2, 1).
            if (!TextUtils.isEmpty(bean.getBatchNo())) {
                saveQcBean.getBatchList().add(new QcBatchBean(bean.getBatchNo(), bean.getQcOk(), bean.getPositionsId(), 0));
                saveQcBean.getBatchList().add(new QcBatchBean(bean.getBatchNo(), bean.getQcNg(), bean.getPositionsId(), 1));
            }
            list.add(saveQcBean);
        }
        // All records go as one JSON string; the outcome returns through saveQualityCheckSuccess
        // or saveQualityCheckFail.
        mPresenter.saveQc(getActivity(), mReceiveId, GsonUtil.gsonString(list));
    }

    @Override
    public void loadGoodsFail(String error) {
        // Clears the scan box so the next scan starts empty; the rows keep their counts.
        playFail(error);
        mScanEditText.setText("");
    }

    @Override
    public void saveQualityCheckSuccess(String message) {
        // A successful save speaks and shows the message, then closes the hosting activity.
        playSuccess(message);
        finishActivity();
    }


    @Override
    public void saveQualityCheckFail(String error) {
        playFail(error);
    }

    @Override
    public void onClick(View view) {
        // Reset reloads the order without the save flag after confirmation; loadGoodsSuccess then
        // replaces the rows and drops all counts.
        if (view == mQcBtn) {
            confirmQc();
        } else if (view.getId() == R.id.reset) {
            DialogUtil.confirm(getActivity(), Util.getString(R.string.dis_quality_inspection_reset_prompt),
                    view1 -> mPresenter.loadOrderGoods(getActivity(), mReceiveId, false, allowSelectStorageUnit));
        }
    }

    private void confirmQc() {
        // Repeat taps are ignored through OnClickUtils. Saving then needs at least one non-market
        // row with a positive count and a shown order number; market rows are skipped because they
        // are always pre-filled.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }

        if (mList.size() == 0) {
            playFail(Util.getString(R.string.dis_quality_no_goods));
            return;
        }
        boolean isHasData = false;
        for (GoodsBean bean : mList) {
            if (bean.isMarketGoods()) {
                continue;
            }
            if (bean.getPickedNum() > 0) {
                isHasData = true;
                break;
            }
        }
        if (!isHasData) {
            playFail(Util.getString(R.string.dis_quality_no_goods));
            return;
        }

        if (TextUtils.isEmpty(mOrderTv.getText().toString())) {
            ToastUtil.toastFail(Util.getString(R.string.dis_order_unavailable));
            return;
        }

        // Reloads with isSave true so the counts are validated against current server quantities
        // before anything is saved.
        mPresenter.loadOrderGoods(getActivity(), mReceiveId, true, allowSelectStorageUnit);
    }

    /**
     * The intercepted barcode is used for SKU matching and the raw scan for serial numbers; the
     * box is cleared after each non-empty scan.
     */
    @Override
    public boolean onScan(String barcode) {
        if (!TextUtils.isEmpty(barcode)) {
            processScanGoods(InterceptUtil.interceptBarcode(barcode), barcode);
            mScanEditText.setText("");
        }
        return false;
    }

    /**
     * Main-barcode matches are tried first on non-market rows. A match on a complete row still
     * marks the scan as a main barcode, so the user is told the row is complete instead of the
     * scan falling through to other barcode kinds.
     */
    private void processScanGoods(String barcode, String originBarcode) {
        if (mList.size() == 0) {
            return;
        }
        // The checkbox state at scan time decides where the scanned unit goes: checked means OK,
        // unchecked means NG.
        boolean isOk = mCheckBoxOkNg.isChecked();
        mainBeanList.clear();
        boolean isMainBarcode = false;
        // 先判断是不是商品主码
        for (GoodsBean bean : mList) {
            if (bean.isMarketGoods()) {
                continue;
            }
            if (barcode.equalsIgnoreCase(bean.getMainBarcode())) {
                isMainBarcode = true;
                if (bean.getPickedNum() < bean.getQcAmount()) {
                    mainBeanList.add(bean);
                }
            }
        }
        if (isMainBarcode) {
            // No unfinished candidate means every matching row is complete; a single candidate
            // gets one unit directly.
            if (mainBeanList.size() == 0) {
                ToastUtil.toastFail(Util.getString(R.string.dis_registration_completion_tips));
                return;
            } else if (mainBeanList.size() == 1) {
                qcWithGoodsBean(mainBeanList.get(0), isOk, 1);
                return;
            } else {
                if (isAutoMatchMainBarcode) {
                    qcWithGoodsBean(mainBeanList.get(0), isOk, 1);
                    return;
                } else {
                    // Candidates sharing one SKU with a batch number use the first unlocked row,
                    // or open the batch dialog when all are locked. Several SKUs open the product
                    // picker, whose result reaches onMainGoodsSelected.
                    List<GoodsBean> goodsBeans = distinctBySkuid(mainBeanList);
                    if (goodsBeans.size() == 1) {
                        if (!TextUtils.isEmpty(goodsBeans.get(0).getBatchNo())) {
                            GoodsBean selectedBean = null;
                            for (GoodsBean bean : mainBeanList) {
                                if (!bean.isLocked()) {
                                    selectedBean = bean;
                                    break;
                                }
                            }
                            if (selectedBean == null) {
                                DialogUtil.showBatch(getActivity(), mainBeanList,
                                        (adapter1, view1, position) ->
                                                qcWithGoodsBean(mainBeanList.get(position), isOk, 1));
                                return;
                            } else {
                                qcWithGoodsBean(selectedBean, isOk, 1);
                                return;
                            }
                        } else {
                            qcWithGoodsBean(mainBeanList.get(0), isOk, 1);
                            return;
                        }
                    } else {
                        List<?> list = GoodsManagementUtil.getGoodsList(goodsBeans);
                        selectGoodsLauncher.launch(list);
                        return;
                    }
                }
            }
        }
        processNormalBarcode(barcode, originBarcode, isOk);
    }

    /**
     * Keeps one element per SKU id, the last one seen, since later puts overwrite earlier ones.
     * The output follows HashMap key order rather than input order.
     */
    private <T> List<T> distinctBySkuid(final List<T> list) {
        List<T> temp = new ArrayList<>();
        if (list != null) {
            Map<String, T> map = new HashMap<>(16);
            for (T t : list) {
                GoodsBean pl = (GoodsBean) t;
                map.put(pl.getSkuId(), t);
            }

            Set<String> set = map.keySet();
            for (String s : set) {
                temp.add(map.get(s));
            }
        }
        return temp;
    }

    /**
     * Empty results, or a row with no serial numbers, leave the counts unchanged. Otherwise the
     * returned list replaces the row's serial results and is counted: type 0 is OK, any other type
     * is NG.
     */
    private void onSnQcResult(List<SnQcResultBean> snQcResultBeans) {
        if (snQcResultBeans.isEmpty()) {
            return;
        }
        if (mQcGoodsBean == null || mQcGoodsBean.getSnList().size() == 0) {
            return;
        }
        mQcGoodsBean.setSnQcList(snQcResultBeans);
        double snNg = 0; // 不良
        double snOk = 0; // 良品
        for (SnQcResultBean snQcResultBean : snQcResultBeans) {
            if (snQcResultBean.getQualityType() == 0) {
                snOk++;
            } else {
                snNg++;
            }
        }
        double finalSnOk = snOk;
        double finalSnNg = snNg;
        // Each counted serial is scaled by the rate from BarcodeUtil.basicToAssist for the row's
        // unit: 2 OK and 1 NG at rate 0.5 give qcOk 1.0 and qcNg 0.5. If no conversion entry has
        // the row's SKU id, nothing changes and mQcGoodsBean stays set.
        CommonPresenter.getAssistBarcodeConvert(mQcGoodsBean.getSkuBarcode(), mQcGoodsBean.getSkuId(),
                (AppBaseView) getActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                        AssistBarcodeConvertBean convertBean = null;
                        for (AssistBarcodeConvertBean bean : assistBarcodeConvertBeans) {
                            if (StringUtil.equals(bean.getSkuId(), mQcGoodsBean.getSkuId())) {
                                convertBean = bean;
                                break;
                            }
                        }
                        if (convertBean != null) {
                            double rate = BarcodeUtil.basicToAssist(convertBean, mQcGoodsBean.getUnitName(), 1.0d);
                            mQcGoodsBean.setQcOk(finalSnOk * rate);
                            mQcGoodsBean.setQcNg(finalSnNg * rate);
                            // The old pickedNum is taken out of mQcAmount and the new one added,
                            // so the total moves only by this row's change.
                            mQcAmount -= mQcGoodsBean.getPickedNum();
                            mQcGoodsBean.setPickedNum(mQcGoodsBean.getQcOk() + mQcGoodsBean.getQcNg());
                            mQcAmount += mQcGoodsBean.getPickedNum();
                            mQcGoodsBean = null;
                            mAdapter.notifyDataSetChanged();
                            Util.playSuccess();
                        }
                    }
                });
    }

    /**
     * Narrows the candidates from the last main-barcode scan to the picked SKU. The checkbox is
     * read now, when the picker returns, not at scan time.
     */
    private void onMainGoodsSelected(String skuId) {
        List<GoodsBean> goodsBeans = new ArrayList<>();
        for (GoodsBean bean : mainBeanList) {
            if (StringUtil.equals(skuId, bean.getSkuId())) {
                goodsBeans.add(bean);
            }
        }
        // One row gets one unit. Several rows with a batch number use the first unlocked row or
        // the batch dialog; several without a batch number use the first row. No match plays the
        // failure sound with an unknown-error toast.
        if (goodsBeans.size() == 1) {
            qcWithGoodsBean(goodsBeans.get(0), mCheckBoxOkNg.isChecked(), 1);
        } else if (goodsBeans.size() > 1) {
            GoodsBean bean = goodsBeans.get(0);
            if (!TextUtils.isEmpty(bean.getBatchNo())) {
                GoodsBean selectedBean = null;
                for (GoodsBean temp : goodsBeans) {
                    if (!temp.isLocked()) {
                        selectedBean = temp;
                        break;
                    }
                }
                if (selectedBean == null) {
                    final List<GoodsBean> finalList = goodsBeans;
                    DialogUtil.showBatch(getActivity(), finalList,
                            (adapter1, view1, position) ->
                                    qcWithGoodsBean(finalList.get(position), mCheckBoxOkNg.isChecked(), 1));
                } else {
                    qcWithGoodsBean(selectedBean, mCheckBoxOkNg.isChecked(), 1);
                }
            } else {
                qcWithGoodsBean(bean, mCheckBoxOkNg.isChecked(), 1);
            }
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.router_unknow_error);
        }
    }

    /**
     * Finds the first non-market row whose SKU barcode matches and that is still under its
     * qcAmount. qrCodeFlgs keeps the last match result computed, which is the chosen row's result
     * when a row is found.
     */
    private void processNormalBarcode(String barcode, final String originBarcode, final boolean isOk) {
        boolean flag = false;
        GoodsBean tempGoods = null;
        int qrCodeFlgs = -1;
        for (GoodsBean bean : mList) {
            if (bean.isMarketGoods()) {
                continue;
            }
            qrCodeFlgs = BarcodeUtil.match(bean.getSkuBarcode(), barcode);
            if (qrCodeFlgs != 0) {
                flag = true;
                if (bean.getPickedNum() < bean.getQcAmount()) {
                    tempGoods = bean;
                    break;
                }
            }
        }
        // No SKU barcode matched at all, so the raw scan is tried as a serial number on rows that
        // have serials. The first row containing it handles the scan and the search stops.
        if (!flag) {
            boolean snIsScaned = false;
            for (final GoodsBean goodsBean : mList) {
                if (goodsBean.isMarketGoods()) {
                    continue;
                }
                if (goodsBean.getSnList().size() > 0) {
                    SerialAndSerial2Bean temp = SnUtil.getBeanBySn(goodsBean.getSnList(), originBarcode);
                    if (temp != null) {
                        goodsBean.setBarcodeScanned(true);
                        final List<SnQcResultBean> snQcResultBeans = goodsBean.getSnQcList();
                        // A serial already in the row's results, by first or second serial and
                        // ignoring case, is refused so it is not counted twice.
                        boolean scaned = false;
                        for (SnQcResultBean snQcResultBean : snQcResultBeans) {
                            if (originBarcode.equalsIgnoreCase(snQcResultBean.getNo())
                                    || originBarcode.equalsIgnoreCase(snQcResultBean.getSn2())) {
                                scaned = true;
                                break;
                            }
                        }
                        if (scaned) {
                            ToastUtil.toastFailNoSpeak(Util.getString(R.string.dis_return_sn_scaned));
                        } else {
                            final SerialAndSerial2Bean finalItem = temp;
                            // After the server conversion arrives, each new serial adds the row's
                            // rate to OK or NG per the checkbox, records the serial with type 0 or
                            // 1, and moves the row to the top. Nothing changes if no entry has the
                            // row's SKU id.
                            CommonPresenter.getAssistBarcodeConvert(goodsBean.getSkuBarcode(), goodsBean.getSkuId(),
                                    (AppBaseView) getActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
                                        @Override
                                        public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                                            AssistBarcodeConvertBean convertBean = null;
                                            for (AssistBarcodeConvertBean bean : assistBarcodeConvertBeans) {
                                                if (StringUtil.equals(bean.getSkuId(), goodsBean.getSkuId())) {
                                                    convertBean = bean;
                                                    break;
                                                }
                                            }
                                            if (convertBean != null) {
                                                double rate = BarcodeUtil.basicToAssist(convertBean, goodsBean.getUnitName(), 1.0d);
                                                if (isOk) {
                                                    goodsBean.setQcOk(goodsBean.getQcOk() + rate);
                                                } else {
                                                    goodsBean.setQcNg(goodsBean.getQcNg() + rate);
                                                }
                                                mQcAmount -= goodsBean.getPickedNum();
                                                goodsBean.setPickedNum(goodsBean.getQcOk() + goodsBean.getQcNg());
                                                mQcAmount += goodsBean.getPickedNum();
                                                snQcResultBeans.add(new SnQcResultBean(finalItem.getSn(), finalItem.getSn2(), isOk ? 0 : 1));
                                                CollectionUtil.moveItemToFirst(mList, goodsBean);
                                                mAdapter.notifyDataSetChanged();
                                                Util.playSuccess();
                                            }
                                        }
                                    });
                        }
                        // Set for duplicates too, so the no-such-goods message appears only when
                        // no row holds the serial.
                        snIsScaned = true;
                        break;
                    }
                }
            }

            if (!snIsScaned) {
                ToastUtil.toastFail(Util.getString(R.string.dis_receipt_no_goods));
            }

            return;
        }
        // Matching rows exist, but all of them are already at their qcAmount.
        if (tempGoods == null) {
            ToastUtil.toastFail(Util.getString(R.string.dis_registration_completion_tips));
            return;
        }
        List<GoodsBean> goodsBeans = new ArrayList<>();
        // For batch-managed goods, every unfinished non-market row matching the barcode is
        // gathered; more than one means a batch choice is needed.
        if (IS_BATCH.equals(tempGoods.getIsBatchManager())) {
            for (GoodsBean bean : mList) {
                if (bean.isMarketGoods()) {
                    continue;
                }
                if (BarcodeUtil.match(bean.getSkuBarcode(), barcode) != 0) {
                    if (bean.getPickedNum() < bean.getQcAmount()) {
                        goodsBeans.add(bean);
                    }
                }
            }
        }
        // Match result 1 adds one unit. Result 2 first fetches the assist-barcode conversion for
        // this barcode and adds that many units. Any other nonzero result changes nothing.
        if (qrCodeFlgs == 1) {
            if (goodsBeans.size() <= 1) {
                qcWithGoodsBean(tempGoods, isOk, 1);
            } else {
                qcWithBatch(isOk, goodsBeans, 1);
            }
        } else if (qrCodeFlgs == 2) {
            GoodsBean finalTempGoods = tempGoods;
            CommonPresenter.getAssistBarcodeConvert(barcode, tempGoods.getSkuId(), (BaseActivity) getActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> conversionRateList) {
                    double assitConvert = BarcodeUtil.getAssistCodeConvert(conversionRateList, finalTempGoods.getUnitName());
                    if (goodsBeans.size() <= 1) {
                        qcWithGoodsBean(finalTempGoods, isOk, assitConvert);
                    } else {
                        qcWithBatch(isOk, goodsBeans, assitConvert);
                    }
                }
            });
        }
    }

    /**
     * 使用批次质检
     */
    private void qcWithBatch(final boolean isOk, final List<GoodsBean> goodsBeans, final double addNo) {
        // The loop has no early exit, so the last unlocked row in list order gets the units; when
        // every row is locked, the batch dialog lets the user pick.
        GoodsBean selectedBean = null;
        for (GoodsBean bean : goodsBeans) {
            if (!bean.isLocked()) {
                selectedBean = bean;
            }
        }
        if (selectedBean == null) {
            DialogUtil.showBatch(getActivity(), goodsBeans,
                    (adapter, view, position) -> qcWithGoodsBean(goodsBeans.get(position), isOk, addNo));
        } else {
            qcWithGoodsBean(selectedBean, isOk, addNo);
        }
    }

    /**
     * 使用货品信息质检
     */
    private void qcWithGoodsBean(GoodsBean goodsBean, boolean isOk, double addNo) {
        // The row is marked scanned even when the count is refused, and that mark is what allows
        // manual entry when barcode-first is required.
        goodsBean.setBarcodeScanned(true);
        // The addition is accepted only if pickedNum stays within qcAmount. With 9 of 10 picked,
        // adding 1 is accepted and locks the row; adding 2 is refused and also locks it.
        if (goodsBean.getPickedNum() + addNo <= goodsBean.getQcAmount()) {
            // Rows with serial numbers must be counted through serial scans, so barcode counts are
            // refused for them.
            if (goodsBean.getSnList().size() > 0) {
                ToastUtil.toastFail(Util.getString(R.string.dis_qc_sn_need_scan_tip));
                return;
            }
            goodsBean.setLocked(false);
            if (isOk) {
                goodsBean.setQcOk(goodsBean.getQcOk() + addNo);
            } else {
                goodsBean.setQcNg(goodsBean.getQcNg() + addNo);
            }
            goodsBean.setPickedNum(goodsBean.getQcOk() + goodsBean.getQcNg());
            // mQcAmount grows by exactly the added amount, matching the row's new pickedNum.
            mQcAmount += addNo;
            if (goodsBean.getPickedNum() == goodsBean.getQcAmount()) {
                goodsBean.setLocked(true);
            }
            playSuccess(null);
            // The row moves to the top, and the list scrolls there after the posted refresh.
            CollectionUtil.moveItemToFirst(mList, goodsBean);
            refreshRecyclerView(true);
        } else {
            goodsBean.setLocked(true);
            playFail(Util.getString(R.string.dis_quantity_exceeded));
            PrintUtil.toastMakeText(Util.getString(R.string.dis_quantity_exceeded));
        }
    }

    /**
     * The position indexes mList directly, so it must be the adapter position in this same list.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        final GoodsBean bean = mList.get(position);
        if (view.getId() == R.id.image) {   //质检图片查看
            ShowImageActivity.startActivity(getActivity(), bean.getImgUrl());
        } else if (view.getId() == R.id.batchLock) {
            if (bean.getPickedNum() == bean.getQcAmount()) {
                bean.setLocked(true);
            } else if (((CheckBox) view).isChecked()) {
                bean.setLocked(true);
            } else {
                for (GoodsBean goodsBean : mList) {
                    goodsBean.setLocked(true);
                }
                bean.setLocked(false);
            }
            refreshRecyclerView(false);
        } else if (view.getId() == R.id.qcOk) {
            // Manual OK entry is refused in three cases: a row with a barcode not yet scanned
            // under barcode-first; scan-only mode where JudgeBarcodeUtil.extraByCount rejects the
            // qcAmount; or a row with serial numbers.
            if (!TextUtils.isEmpty(bean.getSkuBarcode()) && needScanBarcodeFirst && !bean.isBarcodeScanned()) {
                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                return;
            }
            if (!TextUtils.isEmpty(bean.getSkuBarcode()) && isScanOnly && !JudgeBarcodeUtil.extraByCount(bean.getQcAmount())) {
                ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                return;
            }
            if (bean.getSnList().size() > 0) {
                ToastUtil.toastFail(Util.getString(R.string.dis_qc_sn_need_scan_tip));
                return;
            }

            // The dialog runs from the current OK count to the room left after NG, converted to
            // the selected unit when storage units are on. For example, qcAmount 10 with 3 NG and
            // 2 OK gives 2 to 7.
            final double min = allowSelectStorageUnit ?
                    BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), bean.getQcOk())
                    : bean.getQcOk();
            final double max = allowSelectStorageUnit ?
                    BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), bean.getQcAmount() - bean.getQcNg())
                    : bean.getQcAmount() - bean.getQcNg();
            DialogUtil.setCount(getActivity(), min, max,
                    0.0, Util.getString(R.string.dis_quality_min_tips), Util.getString(R.string.dis_quality_max_tips),
                    value -> {
                        playSuccess(null);
                        // The entered value is mapped back to the row's own unit. Exactly min or
                        // max reuse the stored unconverted values. An integer value or a zero min
                        // is converted whole. Otherwise only the part above min is converted and
                        // added to the current OK count.
                        if (allowSelectStorageUnit) {
                            if (value == min) {
                                value = bean.getQcOk();
                            } else if (value == max) {
                                value = bean.getQcAmount() - bean.getQcNg();
                            } else if (min == 0 || NumberUtil.isInteger(value)) {
                                value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnitName(), value);
                            } else {
                                double sub = DoubleUtil.sub(value, min);
                                double assist = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnitName(), sub);
                                value = bean.getQcOk() + assist;
                            }
                        }
                        // The value replaces the OK count. mQcAmount then moves by the change in
                        // pickedNum, and the row locks once pickedNum equals qcAmount under
                        // DoubleUtil.e.
                        bean.setQcOk(value);
                        double tempNum = bean.getPickedNum();
                        bean.setPickedNum(bean.getQcNg() + bean.getQcOk());
                        mQcAmount += (bean.getPickedNum() - tempNum);
                        if (DoubleUtil.e(bean.getPickedNum(), bean.getQcAmount())) {
                            bean.setLocked(true);
                        }
                        // The row is moved using the position captured at click time.
                        GoodsBean temp = mList.remove(position);
                        mList.add(0, temp);
                        refreshRecyclerView(true);
                    });
        } else if (view.getId() == R.id.qcNg) {
            // Mirrors the OK branch with OK and NG swapped: the bounds run from the current NG
            // count to qcAmount minus OK, and the entered value replaces the NG count.
            if (!TextUtils.isEmpty(bean.getSkuBarcode()) && needScanBarcodeFirst && !bean.isBarcodeScanned()) {
                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                return;
            }
            if (!TextUtils.isEmpty(bean.getSkuBarcode()) && isScanOnly && !JudgeBarcodeUtil.extraByCount(bean.getQcAmount())) {
                ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                return;
            }
            if (bean.getSnList().size() > 0) {
                ToastUtil.toastFail(Util.getString(R.string.dis_qc_sn_need_scan_tip));
                return;
            }

            final double min = allowSelectStorageUnit ?
                    BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), bean.getQcNg())
                    : bean.getQcNg();
            final double max = allowSelectStorageUnit ?
                    BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), bean.getQcAmount() - bean.getQcOk())
                    : bean.getQcAmount() - bean.getQcOk();
            DialogUtil.setCount(getActivity(), min, max,
                    0.0, Util.getString(R.string.dis_quality_min_tips), Util.getString(R.string.dis_quality_max_tips),
                    value -> {
                        playSuccess(null);
                        if (allowSelectStorageUnit) {
                            if (value == min) {
                                value = bean.getQcNg();
                            } else if (value == max) {
                                value = bean.getQcAmount() - bean.getQcOk();
                            } else if (min == 0 || NumberUtil.isInteger(value)) {
                                value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnitName(), value);
                            } else {
                                double sub = DoubleUtil.sub(value, min);
                                double assist = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnitName(), sub);
                                value = bean.getQcNg() + assist;
                            }
                        }
                        bean.setQcNg(value);
                        double tempNum = bean.getPickedNum();
                        bean.setPickedNum(bean.getQcNg() + bean.getQcOk());
                        mQcAmount += (bean.getPickedNum() - tempNum);
                        if (DoubleUtil.e(bean.getPickedNum(), bean.getQcAmount())) {
                            bean.setLocked(true);
                        }
                        GoodsBean temp = mList.remove(position);
                        mList.add(0, temp);
                        refreshRecyclerView(true);
                    });
        } else if (view.getId() == R.id.snFlag) {
            // The row is kept for onSnQcResult, and its current serial results go to the serial
            // screen as JSON.
            mQcGoodsBean = bean;
            chooseSnLauncher.launch(GsonUtil.toJson(bean.getSnQcList()));
        } else if (view.getId() == R.id.ll_unit) {
            // The unit label inside the clicked item is passed along so the popup can compare the
            // pick against the unit shown.
            TextView textView = view.findViewById(R.id.tv_select_unit);
            showGoodsUnitPopWindow(bean, textView, position);
        } else if (view.getId() == R.id.chooseDefectivePosi) {
            chooseDefectivePosi(bean, position);
        }
    }

    /**
     * 选择次品货位
     */
    private void chooseDefectivePosi(final GoodsBean bean, final int position) {
        // Uses the cached positions when present; otherwise it loads them, and a null or empty
        // result becomes an error naming the store through onFail.
        if (mDefectivePositions != null && mDefectivePositions.size() > 0) {
            showDefectivePosi(mDefectivePositions, bean, position);
        } else {
            mPresenter.loadDefectivePositions(requireActivity(), new CallBack<List<PositionBean>>() {
                @Override
                public void onSuccess(List<PositionBean> positions) {
                    if (positions != null && positions.size() > 0) {
                        showDefectivePosi(positions, bean, position);
                    } else {
                        onFail(ResponseUtil.error("仓库[" + DFCacheHelper.getStoreName() + "]下无次品货位", getContextId()));
                    }
                }

                @Override
                public void onFail(String error) {
                    ToastUtil.toastFail(error);
                }
            });
        }
    }

    private void showDefectivePosi(final List<PositionBean> positions, final GoodsBean bean, final int position) {
        // Stored as the cache on every call, including when the list came from a fresh load.
        mDefectivePositions = positions;
        SearchChooseDialog<PositionBean> dialog = new SearchChooseDialog<>(requireActivity(),
                positions, "选择次品货位", "请扫描或选择次品货位",
                (dialog1, searchKey, item) -> {
                    // A picked item is taken directly only when its name equals the search key;
                    // any other key is searched on the server. There, a single case-insensitive
                    // exact name match is applied and closes the dialog, and other results replace
                    // the dialog's list.
                    if (item != null && ObjectUtil.equals(item.getName(), searchKey)) {
                        bean.setDefectivePosition(item);
                        dialog1.dismiss();
                        mAdapter.notifyItemChanged(position);
                    } else {
                        mPresenter.searchDefectivePosition(requireActivity(), searchKey, new CallBack<List<PositionBean>>() {
                            @Override
                            public void onSuccess(List<PositionBean> positions) {
                                Util.playSuccess();
                                if (positions != null && positions.size() != 0) {
                                    if (positions.size() == 1) {
                                        PositionBean temp = positions.get(0);
                                        if (searchKey.equalsIgnoreCase(temp.getName())) {
                                            dialog1.dismiss();
                                            bean.setDefectivePosition(temp);
                                            mAdapter.notifyItemChanged(position);
                                        } else {
                                            dialog1.setNewData(positions);
                                        }
                                    } else {
                                        dialog1.setNewData(positions);
                                    }
                                } else {
                                    onFail(ResponseUtil.error("仓库[" + DFCacheHelper.getStoreName() + "]下无次品货位[" + searchKey + "]", getContextId()));
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                ToastUtil.toastFail(error);
                            }
                        });
                    }
                });
        dialog.show();
    }

    /**
     * Changes the row's selected unit only when the picked unit differs from the label. It then
     * redraws that row and recomputes progress, which converts through the selected units in
     * storage-unit mode.
     */
    private void showGoodsUnitPopWindow(GoodsBean item, final TextView view, int goodsPosition) {
        DialogUtil.popupNew(item.getUnitList(), view, position -> {
            String selectUnit = item.getUnitList().get(position).getUnitName();
            if (!StringUtil.val(view.getText().toString()).equals(selectUnit)) {
                item.setSelectUnit(selectUnit);
                mAdapter.notifyItemChanged(goodsPosition);
                updateQcProgress();
            }
        });
    }

    /**
     * 刷新recycler
     */
    private void refreshRecyclerView(final boolean moveToTop) {
        // The notify is posted to the RecyclerView's queue rather than run at once; the observer
        // registered in onViewCreated then updates the progress.
        mRecyclerView.post(() -> {
            mAdapter.notifyDataSetChanged();
            if (moveToTop) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * 播报语音和成功音效
     */
    private void playSuccess(String message) {
        // A null or empty message only plays the sound; otherwise the message is also spoken and
        // shown as a toast.
        Util.playSuccess();
        if (!TextUtils.isEmpty(message)) {
            DFSpeeckUtil.speeck(message);
            PrintUtil.toastMakeText(message);
        }
    }

    /**
     * 播放失败音效并提示
     */
    private void playFail(String error) {
        // The failure sound always plays; a toast appears only for a non-empty error.
        Util.playFail();
        if (!TextUtils.isEmpty(error)) {
            PrintUtil.toastMakeText(error);
        }
    }

    /**
     * Leaves at once when there are no rows or no non-market row has a nonzero count; otherwise it
     * asks before the counts are discarded.
     */
    public void doBack() {
        if (mList.size() == 0) {
            finishActivity();
            return;
        }

        boolean isHasData = false;
        for (GoodsBean bean : mList) {
            if (bean.isMarketGoods()) {
                continue;
            }
            if (bean.getPickedNum() != 0) {
                isHasData = true;
                break;
            }
        }
        if (!isHasData) {
            finishActivity();
            return;
        }
        DialogUtil.confirm(getActivity(), Util.getString(R.string.common_cancle_quality_inspection_prompt), view -> finishActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter reference once the fragment is destroyed.
        mPresenter = null;
    }
}
