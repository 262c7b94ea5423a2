/*
 * Runs a packing screen that puts goods picked for one or more pick tasks into a box. The static
 * start method places the task ids, goods and owner in static fields. init takes them once, merges
 * batch rows that share a batch number, and closes the screen if the cached boxing settings forbid
 * mixing goods or batches. Scans go through onScan and processScan, which try the main barcode,
 * then the other SKU barcodes, and otherwise treat the code as a position barcode. A match raises
 * the counted quantity directly, after a batch choice, or through the serial-number page, whose
 * result comes back in onActivityResult. The boxing button submits a BoxRequestDTO that splits the
 * counts across task details, then closes or reloads the screen and may print through Bluetooth or
 * a PC print service on a worker thread.
 */
package com.example.distribution.boxing;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.boxing.adapter.PickTaskBoxingAdapter;
import com.example.distribution.boxing.bean.BoxDetailTaskBean;
import com.example.distribution.boxing.bean.BoxRequestBatchDTO;
import com.example.distribution.boxing.bean.BoxRequestDTO;
import com.example.distribution.boxing.bean.GenBoxType;
import com.example.distribution.boxing.bean.InputVolumeWeightResultBean;
import com.example.distribution.boxing.bean.PickTaskBatchBean;
import com.example.distribution.boxing.bean.PickTaskBatchTaskBean;
import com.example.distribution.boxing.bean.PickTaskGoodsBean;
import com.example.distribution.boxing.bean.PositionInfoBean;
import com.example.distribution.boxing.dialog.InputVolumeWeightDialog;
import com.example.distribution.boxing.dialog.NoBoxAllGoodsDialog;
import com.example.distribution.boxing.presenter.PickTaskBoxingPresenter;
import com.example.distribution.boxing.util.BoxingSetCacheUtil;
import com.example.distribution.boxing.vo.BoxingSetVo;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.BoxGoodsCheckSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.CheckBoxGoodsBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.common.cache.BluetoothSetCache;
import df.jky.pda.common.cache.PrintTypeCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.printManager.PrintByPcManager;
import df.jky.pda.common.printManager.bean.PrintByPcBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.OwnerView;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.ThreadPoolUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Listens for both clicks and scanner input. onClick handles the boxing, reset, back and location
 * views, and onScan receives every scanned code.
 */
public class PickTaskBoxingActivity extends BaseActivity implements View.OnClickListener, ScanEditText.OnScanListener {
    /**
     * Marks launches of the serial-number page, so that onActivityResult can tell its result apart
     * from the goods-selection result, which uses StringKey.REQUESTCODE.
     */
    private static final int REQUEST_CODE_ADD_SN = 0x02;

    private UserOwnerBean mOwnerBean;
    private OwnerView mOwnerView;
    private ScanEditText mScanEditText;
    private TextView mReset;
    private PickTaskBoxingAdapter mAdapter;
    /**
     * The adapter is built on this same list instance. Any change here shows on screen once
     * notifyDataSetChanged runs. dealGoodsWithNum moves the goods it changes to the front, so the
     * order of the list changes while scanning.
     */
    private final List<PickTaskGoodsBean> mList = new ArrayList<>();
    private PickTaskBoxingPresenter mPresenter;
    private TextView mLocationTv;
    /**
     * Filled on the first successful collection-space load. After that, choosePosition reuses it
     * and makes no new request.
     */
    private List<PositionInfoBean> collectionSpaces;
    private View mBoxing;
    /**
     * The position the box is bound to. Submitting fails without it. It is set by a scanned
     * position barcode, by the dropdown, or by the serial page when none is bound yet, and
     * resetData clears it.
     */
    private PositionInfoBean mPositionInfoBean;
    private PrintByPcManager printByPcManager;
    /**
     * Read once when the activity object is built. A settings change made while this screen is
     * open has no effect here.
     */
    private final BoxingSetVo mSetVo = BoxingSetCacheUtil.getVo();
    /**
     * Dimensions and weight from InputVolumeWeightDialog. createOrAddBox copies them into the
     * request, and a successful submit sets this back to null.
     */
    private InputVolumeWeightResultBean mInputVolumeWeightResultBean;
    /**
     * Assigned in printOrder before any print job starts. printBoxInfo reads it later on the
     * worker thread to choose between PC and Bluetooth printing.
     */
    private PrintTypeSetBean printTypeSetBean;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_pick_task_boxing;
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_pick_task_boxing_title);
        // Each static handoff value is read and then set to null at once. A second pass through
        // init therefore finds nulls and finishes as abnormal data.
        List<PickTaskGoodsBean> beans = sGoodsBeans;
        sGoodsBeans = null;
        UserOwnerBean ownerBean = sOwnerBean;
        sOwnerBean = null;
        mTaskIdList = sTaskIdList;
        sTaskIdList = null;

        // An empty task id list passes this check, but a null one does not. Empty goods or a
        // missing owner also closes the screen.
        boolean abnormal = beans == null || beans.size() == 0 || ownerBean == null || mTaskIdList == null;
        if (abnormal) {
            Util.playFail();
            DFToast.toast(R.string.common_abnormal_data);
            finish();
            return;
        }

        //合并相同批次
        mergeBatchIfNeed(beans);

        //商品混箱判断是否允许多商品混箱
        if (!mSetVo.isAllowGoodsMix()) {
            // Counts only goods that are not packing material. Example: goods A, then a packing
            // item, then goods B. The count reaches 2 at B, so the screen refuses to open.
            int count = 0;
            for (PickTaskGoodsBean bean : beans) {
                if (IS_PACK_MATERIAL == bean.getGoodsAttr().intValue()) {
                    continue;
                }
                count++;
                if (count > 1) {
                    Util.playFail();
                    DFToast.toast(R.string.dis_boxing_not_allow_goods_mix);
                    finish();
                    return;
                }
            }
        }

        //批次混箱判断是否允许多批次混箱
        if (!mSetVo.isAllowBatchMix()) {
            // This runs after mergeBatchIfNeed, so more than one detail row means more than one
            // distinct batch number. Example: two rows of batch X merge into one and pass. Rows
            // for batches X and Y leave two rows, and the screen closes.
            for (PickTaskGoodsBean bean : beans) {
                if (!"1".equals(bean.getIsBatch())) {
                    continue;
                }
                if (CollectionUtil.size(bean.getDetailList()) <= 1) {
                    continue;
                }
                Util.playFail();
                DFToast.toast(R.string.dis_boxing_not_allow_batch_mix);
                finish();
                return;
            }
        }

        // Goods enter the displayed list only after every mixing check has passed. This is why
        // initView runs after this line.
        mList.addAll(beans);

        initView();

        // The owner is shown read-only. The right icon is hidden because this screen cannot change
        // the owner.
        mOwnerBean = ownerBean;
        mOwnerView.setText(StringUtil.val(ownerBean.getName()));
        mOwnerView.setIconRightVisible(View.GONE);
        // Used only by printPackByPc. It is built here because the PC print path needs an activity
        // context.
        printByPcManager = new PrintByPcManager(this);
    }

    /**
     * For each batch-managed goods, groups its detail rows by batch number. The first row for a
     * batch number is kept, and every row adds its task to that row's task list. Example: rows (X,
     * t1, 3), (X, t2, 2) and (Y, t3, 1) become X with unBoxCount 5 and tasks [t1:3, t2:2], and Y
     * with 1 and [t3:1]. This changes the bean objects it is given. reloadBoxGoods calls it again
     * on fresh server data.
     */
    private void mergeBatchIfNeed(final List<PickTaskGoodsBean> beans) {
        for (PickTaskGoodsBean bean : beans) {
            if (!"1".equals(bean.getIsBatch())) {
                continue;
            }
            List<PickTaskBatchBean> detailList = bean.getDetailList();
            if (CollectionUtil.size(detailList) <= 0) {
                continue;
            }

            //合并起来
            Map<String, PickTaskBatchBean> map = new HashMap<>(16);
            for (PickTaskBatchBean batchBean : detailList) {
                // HashMap accepts a null key, so rows with no batch number merge with each other
                // like any other shared value.
                PickTaskBatchBean oldBatchBean = map.get(batchBean.getBatchNo());
                if (oldBatchBean == null) {
                    // Each task entry records its row's own unBoxCount from before the merge.
                    // buildRelTaskDetail later uses that value as the cap for the task.
                    batchBean.getTaskList().add(new PickTaskBatchTaskBean(batchBean.getTaskId(), batchBean.getTaskNo(), batchBean.getTaskDetailId(), batchBean.getUnBoxCount()));
                    map.put(batchBean.getBatchNo(), batchBean);
                } else {
                    oldBatchBean.setUnBoxCount(oldBatchBean.getUnBoxCount() + batchBean.getUnBoxCount());
                    oldBatchBean.getTaskList().add(new PickTaskBatchTaskBean(batchBean.getTaskId(), batchBean.getTaskNo(), batchBean.getTaskDetailId(), batchBean.getUnBoxCount()));
                }
            }
            // The new list follows HashMap iteration order, not the order the server sent the rows
            // in.
            bean.setDetailList(new ArrayList<>(map.values()));
        }
    }

    private void initView() {
        mOwnerView = findViewById(R.id.ownerView);
        mScanEditText = findViewById(R.id.edt_goods_barcode);
        mLocationTv = findViewById(R.id.locationTv);
        mReset = findViewById(R.id.reset);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mBoxing = findViewById(R.id.boxing);
        // The boxing button starts hidden. The data observer below shows it once the list is
        // non-empty.
        mBoxing.setVisibility(View.GONE);
        mScanEditText.setHint(getString(R.string.dis_boxing_with_position_scan_tip));

        mAdapter = new PickTaskBoxingAdapter(mList);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        // Only onChanged is overridden, so only notifyDataSetChanged updates the button's
        // visibility. Every list update in this class uses that call.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mList.size() > 0) {
                    mBoxing.setVisibility(View.VISIBLE);
                } else {
                    mBoxing.setVisibility(View.GONE);
                }
            }
        });
        // This first notification fires the observer just registered, which shows the boxing
        // button because the merged list is non-empty.
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemChange(bean -> mAdapter.notifyDataSetChanged());
        // Child clicks in a row open the goods image, edit the count, or open the serial page.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PickTaskGoodsBean bean = mList.get(position);
            if (view.getId() == R.id.image) {
                ImageBean imgUrl = bean.getImgUrl();
                ShowImageActivity.startActivity(view.getContext(), imgUrl);
            } else if (view.getId() == R.id.picked) {
                // Batch goods and serial goods cannot be counted by hand. Their counts must come
                // from scanning or serial entry, because batch and serial records would otherwise
                // disagree with the goods total.
                if ("1".equals(bean.getIsBatch())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_move_batch_add_promote));
                    DFSpeeckUtil.speeck(getString(R.string.common_move_batch_add_promote));
                } else if ("1".equals(bean.getIsSn())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.dis_boxing_sn_goods_tip));
                } else {
                    // The dialog is bounded from 0 up to the unboxed quantity, and its value
                    // replaces the current count instead of adding to it. No batch bean is
                    // involved, which fits only because batch goods were excluded above.
                    DialogUtil.setCount(getActivity(), Double.valueOf(bean.getCurBoxCount()), Double.valueOf(bean.getUnBoxCount()), Double.valueOf(0d), getString(R.string.common_move_count_unless_zero), "装箱数量不能大于未装数量", aDouble -> {
                        bean.setCurBoxCount(aDouble);
                        mAdapter.notifyDataSetChanged();
                        Util.playSuccess();
                    });
                }
            } else if (view.getId() == R.id.snFlag) {
                // Clears any batch still pending from an earlier launch. goToAddSnPage then edits
                // the goods-level serial list instead of a batch's list.
                mSnBatchBean = null;
                goToAddSnPage(bean);
            }
        });

        // A batch row's serial button goes through goToAddBatchSn, which records the batch before
        // opening the serial page.
        mAdapter.setOnBatchSnClickListener((goodsBean, batchBean) -> goToAddBatchSn(goodsBean, batchBean));

        mBoxing.setOnClickListener(this);
        mReset.setOnClickListener(this);
        mLocationTv.setOnClickListener(this);
        mScanEditText.setOnScanListener(this);
        getBack().setOnClickListener(this);

        TextView recordVolWeight = findViewById(R.id.recordVolWeight);
        // The button appears only when recording is enabled and at least one of volume or weight
        // is to be recorded.
        if (mSetVo.isRecordVolumeWeight() && (mSetVo.isRecordVolume() || mSetVo.isRecordWeight())) {
            recordVolWeight.setVisibility(View.VISIBLE);
        } else {
            recordVolWeight.setVisibility(View.GONE);
        }
        recordVolWeight.setOnClickListener(v -> {
            // The previous result is passed in so the dialog can start from it. The callback
            // replaces the stored result with the new one.
            new InputVolumeWeightDialog(this, mSetVo.isRecordVolume(), mSetVo.isRecordWeight(), mInputVolumeWeightResultBean,
                    volumeWeightResultBean -> mInputVolumeWeightResultBean = volumeWeightResultBean).show();
        });
    }

    @Override
    public boolean onScan(String result) {
        String barcode = result;
        mScanEditText.setText("");
        if (!TextUtils.isEmpty(barcode)) {
            barcode = InterceptUtil.interceptBarcode(barcode);
            processScan(barcode, result);

        }

        return false;
    }

    /**
     * Tries three matches in order: main barcode, then other SKU barcodes through
     * BarcodeUtil.match, and if neither matches, a position barcode.
     */
    private void processScan(final String barcode, final String oldbarcode) {
        // This list is reused for every scan. onMainBarcodeSelected reads it after
        // SelectGoodsActivity returns, so it must still hold this scan's matches then.
        mainBarcodeList.clear();
        boolean find = false;
        PickTaskGoodsBean tempGoods = null;
        // 匹配主条码，匹配到了
        for (PickTaskGoodsBean temp : mList) {
            // find becomes true even for goods that are fully packed, but only goods with room
            // left are listed. Example: two goods share a main barcode, one at 5/5 and the other
            // at 2/5. The list has one entry, and the second goods gets one unit.
            if (barcode.equals(temp.getMainBarcode())) {
                find = true;
                if (temp.getCurBoxCount() < temp.getUnBoxCount()) {
                    mainBarcodeList.add(temp);
                }
            }
        }
        if (!find) {
            // 主条码没有匹配到,匹配其他条码
            int matchType = 0;
            // The first goods whose SKU barcodes match wins. Its non-zero matchType is passed on:
            // 1 adds one unit, and any other value leads to an assist-barcode conversion.
            for (PickTaskGoodsBean temp : mList) {
                matchType = BarcodeUtil.match(temp.getSkuBarcode(), barcode);
                if (matchType != 0) {
                    tempGoods = temp;
                    break;
                }
            }
            // 其他条码都没有匹配到 则当做库位条码处理
            if (matchType == 0) {
                // Position lookup uses the raw scanned text, not the intercepted barcode.
                loadPosition(oldbarcode);
                return;
            }
            //其他条码匹配到了，添加数量
            boxByGoods(barcode, matchType, tempGoods);

        } else {// 主条码匹配到了
            // The main barcode matched, but every matching goods is already fully packed, so
            // nothing is added.
            if (mainBarcodeList.size() == 0) {
                Util.playFail();
                DFToast.toast(Util.getString(R.string.dis_packing_is_complete));
            } else if (mainBarcodeList.size() == 1) {
                // 匹配到1个增加主条码数量
                boxByGoods(barcode, 1, mainBarcodeList.get(0));
            } else {
                // 大于1个，弹层选择
                SelectGoodsActivity.start(getActivity(), mainBarcodeList);
            }
        }
    }

    /**
     * Chooses the route by the goods' flags. Goods with both batch and serial flags open batch
     * serial entry, serial-only goods open goods-level serial entry, batch-only goods add to a
     * batch, and other goods add to the goods alone.
     */
    private void boxByGoods(final String barcode, final int matchType, PickTaskGoodsBean tempGoods) {
        final PickTaskGoodsBean finalTemp = tempGoods;
        if ("1".equals(finalTemp.getIsSn()) && "1".equals(finalTemp.getIsBatch())) {//批次带sn
            PickTaskBatchBean openBatch = null;
            final List<PickTaskBatchBean> batchList = finalTemp.getDetailList();
            // A single batch is always used and unlocked. With several batches, the first one not
            // locked is used.
            if (batchList.size() == 1) {
                openBatch = batchList.get(0);
                openBatch.setLock(false);
            } else {
                for (final PickTaskBatchBean bean : batchList) {
                    if (!bean.isLock()) {
                        openBatch = bean;
                        break;
                    }
                }
            }

            // Every batch is locked, so the user picks one. The chosen batch is unlocked, which
            // makes it the only unlocked batch, so later scans of this goods go straight to it.
            if (openBatch == null) {//多个批次  且 没有未锁批次 走弹窗逻辑
                BatchDialog<PickTaskBatchBean> dialog = new BatchDialog<>(this);
                dialog.setAdapter(batchList);
                dialog.setOnItemClicklistener((adapter, view, position) -> {
                    PickTaskBatchBean bean = batchList.get(position);
                    bean.setLock(false);
                    dialog.dismiss();
                    goToAddBatchSn(finalTemp, bean);
                });
                dialog.show();
            } else {//如果有未锁定批次  直接进去输入sn
                goToAddBatchSn(finalTemp, openBatch);
            }
        } else if ("1".equals(finalTemp.getIsSn())) {//带sn
            // Clears any stale pending batch so the serial page works on the goods-level list.
            mSnBatchBean = null;
            goToAddSnPage(finalTemp);
        } else if ("1".equals(finalTemp.getIsBatch())) {//批次
            PickTaskBatchBean openBatch = null;
            final List<PickTaskBatchBean> batchList = finalTemp.getDetailList();
            if (batchList.size() == 1) {
                openBatch = batchList.get(0);
                openBatch.setLock(false);
            } else {
                for (final PickTaskBatchBean bean : batchList) {
                    if (!bean.isLock()) {
                        openBatch = bean;
                        break;
                    }
                }
            }

            if (openBatch == null) {
                BatchDialog<PickTaskBatchBean> dialog = new BatchDialog<>(this);
                dialog.setAdapter(batchList);
                dialog.setOnItemClicklistener((adapter, view, position) -> {
                    PickTaskBatchBean bean = batchList.get(position);
                    bean.setLock(false);
                    dialog.dismiss();
                    processBeanWithMatchType(barcode, finalTemp, bean, matchType);
                });
                dialog.show();
            } else {
                processBeanWithMatchType(barcode, finalTemp, openBatch, matchType);
            }
        } else {
            // Goods with neither batch nor serial flags are counted without a batch, so only the
            // goods-level cap applies.
            processBeanWithMatchType(barcode, finalTemp, null, matchType);
        }
    }

    /**
     * matchType 1 adds exactly one unit. Other types ask the server for the conversion factor of
     * this assist barcode against the goods unit. The count is added only when that asynchronous
     * callback arrives.
     */
    private void processBeanWithMatchType(final String barcode, final PickTaskGoodsBean goodsBean, final PickTaskBatchBean batchBean, int matchType) {
        if (matchType == 1) {
            dealGoodsWithNum(goodsBean, batchBean, 1);
        } else {
            CommonPresenter.getAssistBarcodeConvert(barcode, goodsBean.getSkuId(), getActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> beans) {
                    double assistCodeConvert = BarcodeUtil.getAssistCodeConvert(beans, goodsBean.getUnit());
                    dealGoodsWithNum(goodsBean, batchBean, assistCodeConvert);
                }
            });
        }
    }

    /**
     * Both the batch cap and the goods cap are checked before either count changes, so a rejected
     * scan leaves nothing partly updated. Example: batch at 1/2 and goods at 4/5 with addNo 1
     * gives 2/2 and 5/5. With addNo 2, the batch check fails at 3 > 2.
     */
    private void dealGoodsWithNum(final PickTaskGoodsBean bean, final PickTaskBatchBean batchBean, final double addNo) {
        if (batchBean != null && batchBean.getCurBoxCount() + addNo > batchBean.getUnBoxCount()) {
            Util.playFail();
            DFToast.toast("批次装箱数量超出！");
            return;
        }

        if (bean.getCurBoxCount() + addNo > bean.getUnBoxCount()) {
            Util.playFail();
            DFToast.toast("货品装箱数量超出！");
            return;
        }

        if (batchBean != null) {
            batchBean.setCurBoxCount(batchBean.getCurBoxCount() + addNo);
        }

        bean.setCurBoxCount(bean.getCurBoxCount() + addNo);
        // Moves the changed goods to the top, so the last scanned item shows first.
        mList.remove(bean);
        mList.add(0, bean);
        mAdapter.notifyDataSetChanged();
        Util.playSuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Result of SelectGoodsActivity, started by processScan when several goods share a
            // main barcode.
            if (requestCode == StringKey.REQUESTCODE) {
                final String goodsId = data.getStringExtra("SELECT_GOODS");
                onMainBarcodeSelected(goodsId);
            } else if (REQUEST_CODE_ADD_SN == requestCode) {
                // The serial page may report a position. It is taken only when none is bound yet,
                // and only if it has an id, so it never replaces a position the user chose.
                if (mPositionInfoBean == null) {
                    String positionName = data.getStringExtra("positionName");
                    String positionId = data.getStringExtra("positionId");
                    if (positionId != null) {
                        mPositionInfoBean = new PositionInfoBean();
                        mPositionInfoBean.setPositionsName(positionName);
                        mPositionInfoBean.setPositionsId(positionId);
                        mLocationTv.setText(StringUtil.val(mPositionInfoBean.getPositionsName()));
                    }
                }

                // The pending goods and batch from goToAddSnPage are used up and cleared, so a
                // later result cannot be applied to them by mistake.
                PickTaskBatchBean batchBean = mSnBatchBean;
                mSnBatchBean = null;
                PickTaskGoodsBean goodsBean = mSnGoodsBean;
                mSnGoodsBean = null;

                // A missing extra is treated as an empty list, so a result with no serials resets
                // the counts to zero.
                ArrayList<String> snList = data.getStringArrayListExtra("snList");
                if (snList == null) {
                    snList = new ArrayList<>();
                }

                ArrayList<String> sn2List = data.getStringArrayListExtra("sn2List");
                if (sn2List == null) {
                    sn2List = new ArrayList<>();
                }

                // A pending batch means the page was opened for a batch of serial goods. Without a
                // pending goods, the result has no target.
                if (batchBean != null && goodsBean != null) {
                    onAddBatchSnResult(goodsBean, batchBean, snList, sn2List);
                } else if (goodsBean != null) {
                    onAddSnResult(goodsBean, snList, sn2List);
                } else {
                    ToastUtil.toastFail(getString(R.string.common_abnormal_data));
                }

            }
        }
    }

    /**
     * Looks up the chosen SKU id among the goods matched by the last main-barcode scan. It then
     * boxes one unit using the base form of that goods' SKU barcode.
     */
    private void onMainBarcodeSelected(String goodsId) {
        PickTaskGoodsBean selectedGoods = null;
        for (final PickTaskGoodsBean temp : mainBarcodeList) {
            if (ObjectUtil.equals(temp.getSkuId(), goodsId)) {
                selectedGoods = temp;
                break;
            }
        }
        if (selectedGoods != null) {
            String barcode = BarcodeUtil.baseBarcode(selectedGoods.getSkuBarcode());
            boxByGoods(barcode, 1, selectedGoods);
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.router_unknow_error);
        }
    }

    /**
     * Rebuilds the batch's serial list by pairing serials with second serials by index for as many
     * entries as sn2List holds. Remaining serials get a null second serial. Example: sn [a, b, c]
     * and sn2 [x] give (a, x), (b, null) and (c, null).
     */
    private void onAddBatchSnResult(final PickTaskGoodsBean snGoodsBean, final PickTaskBatchBean snBatchBean, final List<String> snList, final List<String> sn2List) {
        snBatchBean.getSnList().clear();
        int size = sn2List.size();
        for (int i = 0; i < size; i++) {
            snBatchBean.getSnList().add(new SerialAndSerial2Bean(snList.get(i), sn2List.get(i), snBatchBean.getBatchNo()));
        }
        int snSize = snList.size();
        if (snSize > size) {
            for (int i = size; i < snSize; i++) {
                snBatchBean.getSnList().add(new SerialAndSerial2Bean(snList.get(i), null, snBatchBean.getBatchNo()));
            }
        }
        // A batch of serial goods counts exactly one unit per serial number returned.
        snBatchBean.setCurBoxCount(snList.size());

        // Rebuilds the list of used serials from all goods. For each goods it takes the
        // goods-level serials if there are any, otherwise every batch serial and any second
        // serial. The list is passed to the serial page on its next launch.
        mUsedSNs.clear();
        for (PickTaskGoodsBean goodsBean : mList) {
            if (goodsBean.getChooseSnList() != null && goodsBean.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(goodsBean.getChooseSnList());
            } else {
                for (PickTaskBatchBean batchBean : goodsBean.getDetailList()) {
                    for (SerialAndSerial2Bean s : batchBean.getSnList()) {
                        mUsedSNs.add(s.getSn());
                        if (s.getSn2() != null) {
                            mUsedSNs.add(s.getSn2());
                        }
                    }
                }
            }
        }

        //处理boxGoodsBean 批次维度总数相加
        double countAll = 0;
        // A batch-and-serial goods' count is the sum of its batch counts. Example: batches holding
        // 2 and 3 serials give the goods a count of 5.
        List<PickTaskBatchBean> batchBeans = snGoodsBean.getDetailList();
        for (PickTaskBatchBean bean : batchBeans) {
            countAll += bean.getCurBoxCount();
        }
        snGoodsBean.setCurBoxCount(countAll);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the goods-level serials. An empty second-serial list is stored as null, which is
     * the form that buildBoxDetailReqDtos and goToAddSnPage check for.
     */
    private void onAddSnResult(final PickTaskGoodsBean snGoodsBean, final List<String> snList, final List<String> sn2List) {
        if (sn2List.size() > 0) {
            snGoodsBean.setSn2List(sn2List.toArray(new String[0]));
        } else {
            snGoodsBean.setSn2List(null);
        }
        snGoodsBean.getChooseSnList().clear();
        snGoodsBean.getChooseSnList().addAll(snList);
        mUsedSNs.clear();
        for (PickTaskGoodsBean goodsBean : mList) {
            if (goodsBean.getChooseSnList() != null && goodsBean.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(goodsBean.getChooseSnList());
            } else {
                for (PickTaskBatchBean batchBean : goodsBean.getDetailList()) {
                    for (SerialAndSerial2Bean s : batchBean.getSnList()) {
                        mUsedSNs.add(s.getSn());
                        if (s.getSn2() != null) {
                            mUsedSNs.add(s.getSn2());
                        }
                    }
                }
            }
        }
        // The goods count equals the number of chosen serials, so removing serials on the page
        // lowers the count too.
        snGoodsBean.setCurBoxCount(snGoodsBean.getChooseSnList().size());
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Pending state between launching the serial page and handling its result. mSnBatchBean is set
     * only for batch serial entry and is cleared whenever goods-level entry is wanted.
     */
    private final ArrayList<String> mUsedSNs = new ArrayList<>();
    private PickTaskGoodsBean mSnGoodsBean;
    private PickTaskBatchBean mSnBatchBean;

    /**
     * The batch must be recorded before goToAddSnPage runs, because that method reads mSnBatchBean
     * to decide which lists to send.
     */
    private void goToAddBatchSn(final PickTaskGoodsBean bean, final PickTaskBatchBean batchBean) {
        mSnBatchBean = batchBean;
        goToAddSnPage(bean);
    }

    /**
     * Starts the serial page with the current entries. For a batch, serials come from the batch's
     * list with a second-serial array of the same length that holds null where none exists.
     * Otherwise the goods-level lists are sent. The maximum is the batch's or goods' unboxed
     * quantity, cast to int, so 2.5 becomes 2.
     */
    private void goToAddSnPage(final PickTaskGoodsBean bean) {
        mSnGoodsBean = bean;
        ArrayList<String> snList;
        String[] sn2List;
        String batchNo = null;
        if (mSnBatchBean != null) {
            ArrayList<SerialAndSerial2Bean> s = mSnBatchBean.getSnList();
            int size = s.size();
            snList = new ArrayList<>();
            sn2List = new String[size];
            for (int i = 0; i < size; i++) {
                SerialAndSerial2Bean a = s.get(i);
                snList.add(a.getSn());
                if (!TextUtils.isEmpty(a.getSn2())) {//有序列号2则赋值，否则对应位置为null
                    sn2List[i] = a.getSn2();
                }
            }
            batchNo = mSnBatchBean.getBatchNo();
        } else {
            snList = bean.getChooseSnList();
            sn2List = bean.getSn2List();
        }

        // The bound position id is sent when one exists, otherwise null.
        String positionsId = null;
        if (mPositionInfoBean != null) {
            positionsId = mPositionInfoBean.getPositionsId();
        }

        BoxGoodsCheckSerialActivity.start(
                getActivity(),
                bean.getGoodsId(),
                (int) (mSnBatchBean != null ? mSnBatchBean.getUnBoxCount() : bean.getUnBoxCount()),
                batchNo,
                positionsId,
                mSnGoodsBean.getOwnerId(),
                snList,
                CollectionUtil.toArrayList(sn2List),
                mUsedSNs,
                REQUEST_CODE_ADD_SN);
    }

    /**
     * 加载库位
     */
    void loadPosition(String barcode) {
        showProgress(true);

        // The request passes "10", and onSuccess accepts the result only when its position type
        // equals 10.
        mPresenter.getPositionInfo(barcode, "10", new DFHttpCallBack<DFResponse<PositionInfoBean>>(this, false) {
            @Override
            public void onSuccess(DFResponse<PositionInfoBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    PositionInfoBean item = response.getResult().getData();
                    if (item != null) {
                        // A position of any other type is rejected with the collection-space
                        // message, and the bound position stays as it was.
                        if (10 == item.getPosiType()) {
                            mPositionInfoBean = item;
                            Util.playSuccess();
                            mLocationTv.setText(StringUtil.val(mPositionInfoBean.getPositionsName()));
                        } else {
                            // Calls onError from inside onSuccess so that every failure shares one
                            // path: hide the progress indicator, play the fail sound, and show a
                            // toast.
                            onError(ResponseUtil.error(R.string.dis_scan_collection_space, response));
                        }
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(getString(R.string.dis_boxing_no_goods_position), response));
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

    private static List<PickTaskGoodsBean> sGoodsBeans;
    private static UserOwnerBean sOwnerBean;
    private static List<String> sTaskIdList;
    private List<String> mTaskIdList;

    @Override
    public PickTaskBoxingPresenter getPresenter() {
        // This is the only place mPresenter is assigned. Every presenter call in this class
        // depends on this method having run first.
        return mPresenter = new PickTaskBoxingPresenter();
    }

    @Override
    public void onClick(View view) {
        if (view == mBoxing) {
            List<PickTaskGoodsBean> showList = this.mList;
            if (showList == null || showList.size() == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.common_receive_scan_goods));
                return;
            }
            // Only goods with a count above zero are sent. Goods left at zero stay on screen.
            List<PickTaskGoodsBean> commitGoods = new ArrayList<>();
            for (PickTaskGoodsBean bean : showList) {
                if (bean.getCurBoxCount() > 0) {
                    commitGoods.add(bean);
                }
            }
            if (commitGoods.size() == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.common_receive_scan_goods));
                return;
            }

            // The position is checked after the count check, so an empty box reports missing goods
            // before a missing position.
            if (mPositionInfoBean == null) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_box_by_task_must_bind_position_scan_tip);
                return;
            }

            // Any goods below its unboxed quantity, including goods at zero, means the box does
            // not take everything. With none left, the box is submitted as complete after a
            // confirmation and the screen then closes. Otherwise NoBoxAllGoodsDialog lists what
            // remains and submits a partial box, after which the goods are reloaded.
            List<PickTaskGoodsBean> unboxedGoods = new ArrayList<>();
            for (PickTaskGoodsBean bean : mList) {
                if (bean.getCurBoxCount() < bean.getUnBoxCount()) {
                    unboxedGoods.add(bean);
                }
            }
            if (unboxedGoods.size() == 0) {
                confirmCreateBox(commitGoods, true);
            } else {
                new NoBoxAllGoodsDialog(this, unboxedGoods, v12 -> {
                    confirmCreateBox(commitGoods, false);
                }).show();
            }
        } else if (view == mReset) {
            // Reset runs only after the user confirms in this hint dialog.
            final HintDialog mHintDialog = new HintDialog(this);
            mHintDialog.setTitle(getString(R.string.dis_box_reset_tip));
            mHintDialog.setSubmitOnclicklistener(view1 -> {
                mHintDialog.dismiss();
                resetData();
                Util.playSuccess();
            });
            mHintDialog.show();
        } else if (view == getBack()) {
            back();
        } else if (view == mLocationTv) {
            choosePosition(view);
        }
    }

    /**
     * Loads collection spaces for the current warehouse on first use. An empty or failed result
     * leaves the cache empty, so the next tap asks the server again.
     */
    private void choosePosition(final View view) {
        if (collectionSpaces == null || collectionSpaces.size() <= 0) {
            String storeId = DFCacheHelper.getStore();
            showProgress(true);
            mPresenter.getAllCollectionSpace(storeId, new DFHttpCallBack<DFResponse<List<PositionInfoBean>>>(this) {
                @Override
                public void onSuccess(DFResponse<List<PositionInfoBean>> response) {
                    showProgress(false);
                    if (response.isSuccess()) {
                        final List<PositionInfoBean> result = response.getResult().getData();
                        if (result != null && result.size() > 0) {
                            collectionSpaces = result;
                            showChoosePositionDialog(collectionSpaces, view);
                        } else {
                            onError(ResponseUtil.errorNoData(response));
                        }
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }

                @Override
                public void onError(String message) {
                    showProgress(false);
                    Util.playFail();
                    DFToast.toast(message);
                }
            });
        } else {
            showChoosePositionDialog(collectionSpaces, view);
        }
    }

    private void showChoosePositionDialog(final List<PositionInfoBean> result, final View view) {
        // Shows the dropdown anchored to the tapped view. Choosing an entry replaces the bound
        // position.
        DialogUtil.popupNew(result, view, position -> {
            mPositionInfoBean = result.get(position);
            mLocationTv.setText(StringUtil.val(mPositionInfoBean.getPositionsName()));
        });
    }

    /**
     * 提交箱信息
     */
    private void confirmCreateBox(List<PickTaskGoodsBean> commitGoods, boolean boxAll) {
        // The total leaves out packing material and appears only in the confirmation for a
        // complete box. Example: goods at 3 and 2 plus one packing item give 5. A partial box is
        // submitted without this confirmation because the NoBoxAllGoodsDialog was already
        // confirmed.
        double allCount = 0;
        for (PickTaskGoodsBean bean : commitGoods) {
            if (IS_PACK_MATERIAL == bean.getGoodsAttr().intValue()) {
                continue;
            }
            allCount += bean.getCurBoxCount();
        }
        if (boxAll) {
            DialogUtil.confirm(this, String.format(getString(R.string.dis_box_create_box_confirm_format), NumberUtil.toBigDecimal(Double.valueOf(allCount)).toString()), v -> doCreateBox(commitGoods, true));
        } else {
            doCreateBox(commitGoods, false);
        }
    }

    private void doCreateBox(final List<PickTaskGoodsBean> commitGoods, final boolean boxAll) {
        // Both automatic settings create the box number on the server in the same way. Any other
        // setting asks the user to scan an existing box number.
        if ("BoxTypeAuto".equals(mSetVo.getGenBoxType())) {
            createOrAddBox(GenBoxType.autoCreate(), commitGoods, boxAll);
        } else if ("BoxTypeBatchAuto".equals(mSetVo.getGenBoxType())) {
            createOrAddBox(GenBoxType.autoCreate(), commitGoods, boxAll);
        } else {
            String hint2 = getString(R.string.common_scan_box_no);
            String hint = getString(R.string.common_scan_box_no);
            // The first callback only validates the scanned box number and clears the input if it
            // fails. The second callback validates it and, on success, closes the dialog and
            // submits the box with that number.
            ScanInputDialog dialog = new ScanInputDialog(PickTaskBoxingActivity.this, hint, hint2,
                    (dlg, editText, barcode) -> {
                        // 检查用户存在的箱号是否合法
                        showProgress(true);
                        mPresenter.pickTaskJudgeBoxNumber(barcode, mOwnerBean.getId(), new DFHttpCallBack<DFResponse<BoxInfoBean.BoxBean>>(getActivity(), false) {
                            @Override
                            public void onSuccess(DFResponse<BoxInfoBean.BoxBean> response) {
                                showProgress(false);
                                if (response.getCode() == 200) {
                                    Util.playSuccess();
                                } else {
                                    onError(ResponseUtil.error(response));
                                }
                            }

                            @Override
                            public void onError(String message) {
                                showProgress(false);
                                Util.playFail();
                                PrintUtil.toastMakeText(message);
                                editText.setText("");
                            }
                        });
                    },
                    (dlg, s, barcode) -> {
                        // An empty box number is rejected here, before any request is sent.
                        if (TextUtils.isEmpty(barcode)) {
                            Util.playFail();
                            PrintUtil.toastMakeText(getString(R.string.dis_boxing_scan_box_no));
                        } else {
                            // 检查用户存在的箱号是否合法
                            showProgress(true);
                            mPresenter.pickTaskJudgeBoxNumber(barcode, mOwnerBean.getId(), new DFHttpCallBack<DFResponse<BoxInfoBean.BoxBean>>(getActivity(), false) {
                                @Override
                                public void onSuccess(DFResponse<BoxInfoBean.BoxBean> response) {
                                    showProgress(false);
                                    if (response.getCode() == 200) {
                                        dlg.dismiss();
                                        createOrAddBox(GenBoxType.userExistBoxNo(barcode), commitGoods, boxAll);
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
                    });
            dialog.show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same path as the title back button, so leaving with
        // goods on screen needs confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes without asking only when the list is empty.
     */
    private void back() {
        if (mList != null && mList.size() > 0) {
            DialogUtil.confirm(this, getString(R.string.common_cancle_boxing_prompt), v -> {
                finish();
            });
        } else {
            finish();
        }
    }

    /**
     * 重置数据
     */
    private void resetData() {
        // Clears counts and serials at both the goods and batch levels, plus the used-serial list
        // and the position. The merged batches, their task lists and any recorded volume or weight
        // are kept.
        if (mList != null) {
            for (PickTaskGoodsBean bean : mList) {
                bean.setCurBoxCount(0);
                if (bean.getChooseSnList() != null) {
                    bean.getChooseSnList().clear();
                }
                bean.setSn2List(null);
                List<PickTaskBatchBean> detailList = bean.getDetailList();
                if (detailList != null && detailList.size() > 0) {
                    for (PickTaskBatchBean bean1 : detailList) {
                        bean1.setCurBoxCount(0);
                        bean1.getSnList().clear();
                    }
                }
            }
        }
        mUsedSNs.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mLocationTv.setText("");
        mPositionInfoBean = null;
    }

    /**
     * @param genBoxType 生成箱号的方式及箱号
     */
    private void createOrAddBox(GenBoxType genBoxType, final List<PickTaskGoodsBean> commitGoods, final boolean boxAll) {
        // Checked again here because this runs after confirmation dialogs or a box-number check,
        // during which the position may have been reset.
        PositionInfoBean positionInfo = mPositionInfoBean;
        if (positionInfo == null) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.dis_box_by_task_must_bind_position_scan_tip);
            return;
        }

        // The box count and auto flag come from genBoxType. The box number comes from it too, and
        // is the scanned one when an existing box is used.
        BoxRequestDTO dto = new BoxRequestDTO();
        dto.setBoxCount(genBoxType.getBoxCount());
        dto.setOwnerId(NumberUtil.parseLong(mOwnerBean.getId()));
        dto.setOwnerName(mOwnerBean.getName());
        dto.setWarehouseId(NumberUtil.parseLong(DFCacheHelper.getStore()));
        dto.setWarehouseName(DFCacheHelper.getStoreName());
        dto.setPositionsId(positionInfo.getPositionsId());
        dto.setIsAuto(genBoxType.getGenBoxType());
        dto.setBoxNo(genBoxType.getBoxNo());
        dto.setOperateFrom("pda");
        // The mixing settings are sent to the server as 1 or 0.
        dto.setIsGoodMix(mSetVo.isAllowGoodsMix() ? 1 : 0);
        dto.setIsBatchMix(mSetVo.isAllowBatchMix() ? 1 : 0);
        dto.setBoxType(1);

        // Goods details go in first. The optional dimensions follow, and only non-empty values are
        // converted and set.
        buildBoxDetailReqDtos(dto, commitGoods);
        if (mInputVolumeWeightResultBean != null) {
            if (!TextUtils.isEmpty(mInputVolumeWeightResultBean.getLength())) {
                dto.setBoxLength(NumberUtil.toBigDecimal(mInputVolumeWeightResultBean.getLength()));
            }
            if (!TextUtils.isEmpty(mInputVolumeWeightResultBean.getWidth())) {
                dto.setBoxWidth(NumberUtil.toBigDecimal(mInputVolumeWeightResultBean.getWidth()));
            }
            if (!TextUtils.isEmpty(mInputVolumeWeightResultBean.getHeight())) {
                dto.setBoxHeight(NumberUtil.toBigDecimal(mInputVolumeWeightResultBean.getHeight()));
            }
            if (!TextUtils.isEmpty(mInputVolumeWeightResultBean.getVolume())) {
                dto.setBoxVolume(NumberUtil.toBigDecimal(mInputVolumeWeightResultBean.getVolume()));
            }
            if (!TextUtils.isEmpty(mInputVolumeWeightResultBean.getWeight())) {
                dto.setBoxWeight(NumberUtil.toBigDecimal(mInputVolumeWeightResultBean.getWeight()));
            }
        }

        showProgress(true);
        // The request body is the DTO serialized as JSON.
        mPresenter.createOrAddBox(GsonUtil.toJson(dto), new DFHttpCallBack<DFResponse<List<CheckBoxGoodsBean.DataBean.BoxBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<CheckBoxGoodsBean.DataBean.BoxBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    PrintUtil.toastMakeText(getString(R.string.dis_boxing_success));
                    // Clears the recorded volume and weight so the next box does not reuse them.
                    mInputVolumeWeightResultBean = null;
                    // A complete box closes the screen, and a partial box reloads the remaining
                    // goods. Printing still starts afterward, using the box list from this
                    // response.
                    if (boxAll) {
                        finish();
                    } else {
                        reloadBoxGoods();
                    }
                    if (mSetVo.isPrintOrder()) {

                        List<CheckBoxGoodsBean.DataBean.BoxBean> data = response.getResult().getData();
                        if (data != null && data.size() > 0) {
                            printOrder(data);
                        } else {
                            // The box was created, but no box data came back, so printing is
                            // skipped and an error is shown.
                            onError(ResponseUtil.error(getString(R.string.dis_do_boxing_cannot_print), response));
                        }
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

    private void reloadBoxGoods() {
        showProgress(true);
        // Sends the same task ids as a JSON array. The reload replaces all local counts and
        // serials with the server's data.
        mPresenter.getBoxingGoodsByTasks(
                mOwnerBean.getId(),
                GsonUtil.toJson(mTaskIdList),
                new DFHttpCallBack<DFResponse<List<PickTaskGoodsBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<PickTaskGoodsBean>> response) {
                        showProgress(false);

                        if (response.isSuccess()) {
                            List<PickTaskGoodsBean> items = response.getResult().getData();
                            // An empty reload means nothing is left to box, so the screen closes.
                            // The reloaded list is merged by batch as in init.
                            if (items != null && items.size() != 0) {
                                mergeBatchIfNeed(items);
                                mList.clear();
                                mList.addAll(items);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                finish();
                            }
                        } else {
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        showProgress(false);
                        Util.playFail();
                        DFToast.toast(message);
                    }
                }
        );
    }

    /**
     * Builds one detail per counted goods, with optional batch rows and serials, then the task
     * allocation from buildRelTaskDetail. Related numbers are deduplicated in a set and joined for
     * the box header.
     */
    private void buildBoxDetailReqDtos(final BoxRequestDTO reqDTO, List<PickTaskGoodsBean> commitGoods) {
        List<BoxRequestDTO.BoxDetailReqDTO> list = new ArrayList<>();
        Set<String> relNoSet = new HashSet<>();

        for (PickTaskGoodsBean bean : commitGoods) {
            BoxRequestDTO.BoxDetailReqDTO detail = new BoxRequestDTO.BoxDetailReqDTO();
            detail.setUnit(bean.getUnit());
            detail.setGoodsName(bean.getGoodsName());
            detail.setGoodsNo(bean.getGoodsNo());
            detail.setSkuName(bean.getSkuName());
            detail.setSkuBarcode(BarcodeUtil.baseBarcode(bean.getSkuBarcode()));
            detail.setSkuId(NumberUtil.parseLong(bean.getSkuId()));
            // Batch rows are sent only for batch-managed goods.
            if ("1".equals(bean.getIsBatch())) {
                detail.setBatchList(buildCommitBatch(bean.getDetailList()));
            }
            detail.setBoxCount(NumberUtil.toBigDecimal(Double.valueOf(bean.getCurBoxCount())));
            detail.setRelNos(bean.getRelNos());
            relNoSet.add(bean.getRelNos());

            ArrayList<String> chooseSnList = bean.getChooseSnList();
            // Goods-level serials are paired by index with second serials while the second-serial
            // array lasts. Batch-and-serial goods instead send every batch's serial entries joined
            // into one list, keeping each entry's second serial and batch number.
            if (chooseSnList != null && chooseSnList.size() > 0) {
                List<SerialAndSerial2Bean> sns = new ArrayList<>();
                for (int i = 0; i < chooseSnList.size(); i++) {
                    String sn = chooseSnList.get(i);
                    SerialAndSerial2Bean a = new SerialAndSerial2Bean();
                    a.setSn(sn);
                    if (bean.getSn2List() != null && bean.getSn2List().length > 0 && i < bean.getSn2List().length) {
                        a.setSn2(bean.getSn2List()[i]);
                    }
                    sns.add(a);
                }
                detail.setSnList(sns);
            } else {
                if ("1".equals(bean.getIsSn()) && "1".equals(bean.getIsBatch())) {
                    List<SerialAndSerial2Bean> tLst = new ArrayList<>();
                    List<PickTaskBatchBean> batchs = bean.getDetailList();
                    for (PickTaskBatchBean bt : batchs) {
                        tLst.addAll(bt.getSnList());
                    }
                    detail.setSnList(tLst);
                }
            }

            buildRelTaskDetail(bean, detail);

            list.add(detail);
        }
        String relNos = StringUtil.listToString(relNoSet);
        // The joined related numbers are cut to their first 200 characters. Example: a
        // 250-character string is sent as its first 200.
        if (relNos.length() > 200) {
            reqDTO.setRelNos(relNos.substring(0, 200));
        } else {
            reqDTO.setRelNos(relNos);
        }
        reqDTO.setBoxDetailList(list);
    }

    /**
     * Spreads the goods count over task details. For batch goods, each batch takes the smaller of
     * its count and what remains, and then fills its tasks in order, each up to that task's
     * unBoxCount. Example: count 5, batch X at 4 with tasks [t1:3, t2:2], and batch Y at 1 with
     * [t3:1] give t1 3, t2 1 and t3 1.
     */
    private void buildRelTaskDetail(PickTaskGoodsBean goodsBean, BoxRequestDTO.BoxDetailReqDTO detail) {
        List<PickTaskBatchBean> batchs = goodsBean.getDetailList();
        double goodsCount = goodsBean.getCurBoxCount();
        List<BoxDetailTaskBean> boxDetailTaskBeans = new ArrayList<>();
        if ("1".equals(goodsBean.getIsBatch())) {
            for (PickTaskBatchBean batch : batchs) {
                double cur = Math.min(batch.getCurBoxCount(), goodsCount);
                goodsCount = goodsCount - cur;
                List<PickTaskBatchTaskBean> tasks = batch.getTaskList();
                for (PickTaskBatchTaskBean task : tasks) {
                    double c = Math.min(task.getUnBoxCount(), cur);
                    cur -= c;
                    boxDetailTaskBeans.add(new BoxDetailTaskBean(task.getTaskId(), task.getTaskDetailId(), c));
                    // The loop stops after the task that uses up the batch's share. A batch at
                    // zero therefore adds one entry of 0 for its first task.
                    if (cur <= 0) {
                        break;
                    }
                }

                if (goodsCount <= 0) {
                    break;
                }
            }
        } else {
            // For other goods, each detail row is itself a task detail and takes up to its unboxed
            // quantity. Example: count 4 over rows capped at 3 and 2 gives 3 and 1.
            for (PickTaskBatchBean batch : batchs) {
                double c = Math.min(batch.getUnBoxCount(), goodsCount);
                goodsCount -= c;
                boxDetailTaskBeans.add(new BoxDetailTaskBean(batch.getTaskId(), batch.getTaskDetailId(), c));
                if (goodsCount <= 0) {
                    break;
                }
            }
        }
        detail.setBoxRelList(boxDetailTaskBeans);
    }

    /**
     * Every batch is included, even one with a count of zero, carrying its dates and shelf-life
     * fields.
     */
    private List<BoxRequestBatchDTO> buildCommitBatch(List<PickTaskBatchBean> beans) {
        List<BoxRequestBatchDTO> list = new ArrayList<>();
        for (PickTaskBatchBean bean : beans) {
            list.add(new BoxRequestBatchDTO(Double.valueOf(bean.getCurBoxCount()), bean.getBatchNo(), bean.getExpireDate(), bean.getProductDate(), bean.getShelfLife(), bean.getShelfLifeUnit()));
        }
        return list;
    }

    private static final String IS_BATCH = "1";
    private static final String IS_SN = "1";
    private static final int IS_PACK_MATERIAL = 4;

    /**
     * The page order values that printOrder derives from the order-type setting and heartBeatTest
     * branches on.
     */
    private static final int PRINT_ALL = 2;
    private static final int PRINT_LIST = 1;
    private static final int PRINT_MARK = 0;

    /**
     * Print type codes. printBoxInfo passes them as text to Bluetooth printing, and printPackByPc
     * maps them to class names for PC printing.
     */
    private static final int PRINT_TYPE_MARK = 6;
    private static final int PRINT_TYPE_LIST = 7;
    /**
     * Goods from the last main-barcode scan that still have room. processScan fills it and
     * onMainBarcodeSelected reads it.
     */
    private final List<PickTaskGoodsBean> mainBarcodeList = new ArrayList<>();

    /**
     * If Bluetooth printing is off and PC printing is set but the print service has no serial
     * number, opens the PC print settings screen and prints nothing. An unknown order type falls
     * back to 0, which prints box marks.
     */
    private void printOrder(final List<CheckBoxGoodsBean.DataBean.BoxBean> allBox) {
        printTypeSetBean = PrintTypeCache.getPrint();
        if (!BluetoothSetCache.getPrint().isOpen() && printTypeSetBean.isPrintByPc()) {
            if (TextUtils.isEmpty(PrintServiceCache.getPrintService().getSn())) {
                // Opens the settings screen through an implicit intent whose action is built from
                // this app's package name.
                startActivity(new Intent().setAction(getPackageName() + ".set_pc").addCategory(Intent.CATEGORY_DEFAULT));
                return;
            }
        }

        String orderType = mSetVo.getOrderType();
        int pageOrder = 0;
        if ("Box_Mark".equals(orderType)) {
            pageOrder = 0;
        } else if ("Box_List".equals(orderType)) {
            pageOrder = 1;
        } else if ("Box_All".equals(orderType)) {
            pageOrder = 2;
        }

        heartBeatTest(allBox, pageOrder);
    }

    /**
     * 打印方法
     */
    private void heartBeatTest(final List<CheckBoxGoodsBean.DataBean.BoxBean> allBox, final int pageType) {
        //判断打印是否连接上，
        if (!PrintUtil.printAlive) {
            // The static flag is set before connecting so that a second print does not start a
            // second connection. onDestroy sets it back to false.
            PrintUtil.printAlive = true;
            new PrintUtil().startPrintConnet();
        }
        // Runs on a pool thread. For the print-all choice, marks and lists print one after the
        // other on the same thread.
        Runnable runnable = () -> {
            if (pageType == PRINT_MARK) {
                //打印箱单
                printBoxInfo(allBox, PRINT_TYPE_MARK);
            } else if (pageType == PRINT_LIST) {
                //打印箱内商品
                printBoxInfo(allBox, PRINT_TYPE_LIST);
            } else if (pageType == PRINT_ALL) {
                //打印所有
                printBoxInfo(allBox, PRINT_TYPE_MARK);
                printBoxInfo(allBox, PRINT_TYPE_LIST);
            }
        };
        ThreadPoolUtil.getInstance().execute(runnable);
    }

    /**
     * Collects the box ids from the response. PC printing sends them as a JSON array. Bluetooth
     * printing returns JSON that is parsed into PrintConnectBean, where code 200 means the print
     * request succeeded and anything else, or no result, is a failure.
     */
    private void printBoxInfo(final List<CheckBoxGoodsBean.DataBean.BoxBean> allBox, int printType) {
        List<String> id = new ArrayList<>();
        //获取箱ID
        for (CheckBoxGoodsBean.DataBean.BoxBean bean : allBox) {
            id.add(bean.getBoxId());
        }

        if (printTypeSetBean.isPrintByPc()) {  //服务端打印
            printPackByPc(GsonUtil.gsonString(id), printType);
        } else { // 蓝牙打印
            String content = PrintUtil.printBoxMark(id.toArray(new String[0]), String.valueOf(printType));
            PrintConnectBean item = GsonUtil.gsonToBean(content, PrintConnectBean.class);
            if (item != null) {
                if (item.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                } else {
                    PrintUtil.toastMakeText(getString(R.string.common_print_service_failed));
                    Util.playFail();
                }
            } else {
                PrintUtil.toastMakeText(getString(R.string.common_print_service_failed));
                Util.playFail();
            }
        }
    }

    /**
     * 服务端打印
     */
    private void printPackByPc(String id, int printType) {
        //打印
        PrintByPcBean jqWebsocketBean = new PrintByPcBean();
        // Only the two print types used here get a class name. Both are sent with the pack bill
        // type.
        jqWebsocketBean.setBillIds(id);
        if (printType == PRINT_TYPE_MARK) {
            jqWebsocketBean.setClassName("shipping");
        } else if (printType == PRINT_TYPE_LIST) {
            jqWebsocketBean.setClassName("boxlist");
        }
        jqWebsocketBean.setBillType("pack");
        printByPcManager.sendPrintMessage(jqWebsocketBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the print connection flag and drops the static goods and owner handed over by
        // start.
        PrintUtil.printAlive = false;
        sGoodsBeans = null;
        sOwnerBean = null;
    }

    /**
     * The only way in. Its arguments are kept in static fields that init reads once. The goods
     * objects are shared, not copied, so the batch merge in init changes the caller's beans.
     */
    public static void start(Activity activity, List<String> taskIdList, final List<PickTaskGoodsBean> beans, final UserOwnerBean ownerBean) {
        sTaskIdList = taskIdList;
        sGoodsBeans = beans;
        sOwnerBean = ownerBean;
        activity.startActivity(new Intent(activity, PickTaskBoxingActivity.class));
    }

}
