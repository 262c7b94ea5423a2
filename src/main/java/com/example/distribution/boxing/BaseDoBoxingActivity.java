/*
 * Builds one box of goods from barcode scans and submits it to the server, then optionally prints
 * box labels. A scan is first matched against goods already in the list and counted there;
 * otherwise loadGoods fetches the goods, and checkIsSn retries unknown codes as serial numbers.
 * Serial and batch goods go through batch choice and the serial page, whose result returns in
 * onActivityResult. Shared state ties these steps together: mList is the box content the adapter
 * shows, mUsedSNs holds serials already used, and mSnGoodsBean, mSnBatchBean and loadGoodsSn pass
 * context from the step that opens the serial page to the step that handles its result. Subclasses
 * supply the scan hint, the store-accuracy flag and the handling of codes that resolve to nothing.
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
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.boxing.adapter.DoPositionBoxingAdapter;
import com.example.distribution.boxing.bean.BoxGoodsBean;
import com.example.distribution.boxing.bean.BoxRequestBatchDTO;
import com.example.distribution.boxing.bean.BoxRequestDTO;
import com.example.distribution.boxing.bean.GenBoxType;
import com.example.distribution.boxing.bean.InputVolumeWeightResultBean;
import com.example.distribution.boxing.bean.PositionInfoBean;
import com.example.distribution.boxing.dialog.InputVolumeWeightDialog;
import com.example.distribution.boxing.presenter.DoPositionBoxingPresenter;
import com.example.distribution.boxing.util.BoxMenuUtil;
import com.example.distribution.boxing.util.BoxingSetCacheUtil;
import com.example.distribution.boxing.vo.BoxingSetVo;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.BoxGoodsCheckSerialActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.CheckBoxGoodsBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.SetCountConfigBean;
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
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintCheckUtil;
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
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.ThreadPoolUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 组箱
 * <p>
 * 根据箱号列表打印单据:
 * 1.先打印箱唛 2.再打印箱单
 */
public abstract class BaseDoBoxingActivity extends BaseActivity implements View.OnClickListener,
        ScanEditText.OnScanListener {

    /**
     * 包材的商品属性
     */
    private static final int IS_PACK_MATERIAL = 4;
    /**
     * 箱唛的打印类型
     */
    private static final int PRINT_TYPE_MARK = 6;
    /**
     * 箱单的打印类型
     */
    private static final int PRINT_TYPE_LIST = 7;
    /**
     * Response subCode checked in loadGoods: on a match, a plain barcode load retries the code as
     * a serial number through checkIsSn, while a load that already came from a serial passes the
     * message to goodsNotExistOrStop.
     */
    private static final String GOODS_NO_EXIST_OR_STOP = "0051610032";
    /**
     * Request code given to the serial-number page; onActivityResult uses it to apply the returned
     * snList and sn2List to the goods held in mSnGoodsBean.
     */
    private static final int REQUEST_CODE_ADD_SN = 2;
    private OwnerView mOwnerView;
    /**
     * Assigned only in getPresenter; every server call in this class goes through it.
     */
    private DoPositionBoxingPresenter mPresenter;
    /**
     * Owner that scopes goods lookups, serial checks, box-number checks and the box request.
     * onScan refuses scans while it is null. Switching to another owner clears mList after the
     * user confirms, because the listed goods were loaded for the old owner id.
     */
    private UserOwnerBean mOwnerBean;
    /**
     * Goods in the box being built, with the newest or most recently counted goods first. The
     * adapter renders this list directly, and the observer registered in initView hides the submit
     * view whenever a full refresh finds it empty.
     */
    private List<BoxGoodsBean> mList;
    private DoPositionBoxingAdapter mAdapter;

    private View mPositionLayout;
    private TextView mLocationTv;
    private View mBoxing;
    private TextView mReset;
    private ScanEditText mScanEditText;
    /**
     * Boxing settings, read again from cache on every onResume. They decide goods and batch
     * mixing, whether a position must be bound, how box numbers are generated, whether the box is
     * printed and which documents are printed.
     */
    private BoxingSetVo mSetVo;
    /**
     * Position bound to the box. It is set by loadPosition, or by the position the serial page
     * returns when none is bound yet. It is sent as positionsId, passed to the serial page and
     * cleared only by reset(true).
     */
    private PositionInfoBean mPositionInfoBean;
    /**
     * Batch whose serials the serial page is editing. goToAddBatchSn sets it and a plain serial
     * edit nulls it. onActivityResult reads and clears it, and a non-null value sends the result
     * to onAddBatchSnResult instead of onAddSnResult.
     */
    private BatchBean mSnBatchBean;
    /**
     * Goods the serial page was opened for. onActivityResult reads and clears it; when it is null
     * the returned serials are rejected with an abnormal-data toast.
     */
    private BoxGoodsBean mSnGoodsBean;
    /**
     * Serial detail behind the current loadGoods call. The next goToAddBatchSn or goToAddSnPage
     * consumes it once: when its sku matches the goods, that serial is added directly and the
     * serial page is not opened.
     */
    private SerizDetailBean loadGoodsSn;
    /**
     * Box measurements typed in the volume/weight dialog. Only non-empty fields are sent with the
     * box, and the value is cleared after a successful box.
     */
    private InputVolumeWeightResultBean mInputVolumeWeightResultBean;
    /**
     * Checked first in printBoxInfo; when its printPacking returns true, the PC and print-service
     * paths are skipped.
     */
    private PrintCheckUtil printCheckUtil;

    /**
     * 打印列表
     */
    private static final int PRINT_LIST = 1;
    /**
     * 打印唛头
     */
    private static final int PRINT_MARK = 0;
    /**
     * 打印列表加唛头
     */
    private static final int PRINT_ALL = 2;

    /**
     * Sends print jobs when printing is routed through a PC; it is created in init.
     */
    private PrintByPcManager printByPcManager;
    /**
     * Print settings read from cache in printOrder and read again on the worker thread in
     * printBoxInfo to choose between PC printing and the print service.
     */
    private PrintTypeSetBean printTypeSetBean;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_base_do_boxing;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.common_boxing));
        // Menu is keyed by the same "boxing" string that onPause stores as the boxing type.
        BoxMenuUtil.initMenu(this, DFCacheHelper.isStoreAccurate(), "boxing");
        // initView must run before initOwner, because initOwner calls methods on mOwnerView and
        // mAdapter, which initView creates.
        initView();
        initOwner();
        printByPcManager = new PrintByPcManager(this);
        printCheckUtil = new PrintCheckUtil(this);
    }

    /**
     * Picks the starting owner and wires owner switching. In the PdaTypeUtil.isWdgjNormal case the
     * picker is hidden and the owner is built from the cached member name and id. Otherwise the
     * picker lists every owner: a single owner is preselected; with more or fewer, the owner whose
     * id equals the member id is used, falling back to one built from the member.
     */
    private void initOwner() {

        if (PdaTypeUtil.isWdgjNormal()) {
            mOwnerView.setVisibility(View.GONE);
            mOwnerBean = new UserOwnerBean();
            mOwnerBean.setName(DFCacheHelper.getMemberName());
            mOwnerBean.setId(DFCacheHelper.getMemberId());
        } else {
            mOwnerView.setHint(getString(R.string.dis_choice_owner));
            List<UserOwnerBean> owner = OwnerUtil.getAllOwner();
            // Inside this callback the parameter named mOwnerBean is the picked owner, while
            // this.mOwnerBean is the field. Choosing a different owner while goods are listed asks
            // for confirmation and then empties the list. Choosing the same owner, or any owner
            // while the list is empty, only updates the label and the adapter owner id.
            mOwnerView.setOnClickListener(v -> DialogUtil.ownerPopupNew(owner, mOwnerView.getOwnerNameTextView(),
                    mOwnerView.getOwnerNameTextView().getWidth(), mOwnerBean -> {
                        if (!ObjectUtil.equals(this.mOwnerBean.getId(), mOwnerBean.getId())) {
                            if (mList.size() > 0) {
                                DialogUtil.confirm(getActivity(), Util.getString(R.string.dis_shipper_switching_tips),
                                        v1 -> {
                                            this.mOwnerBean = mOwnerBean;
                                            mOwnerView.setText(this.mOwnerBean.getName());
                                            mAdapter.setOwnerId(this.mOwnerBean.getId());
                                            mList.clear();
                                            mAdapter.notifyDataSetChanged();
                                            Util.playSuccess();
                                        });
                            } else {
                                this.mOwnerBean = mOwnerBean;
                                mOwnerView.setText(this.mOwnerBean.getName());
                                mAdapter.setOwnerId(this.mOwnerBean.getId());
                            }
                        } else {
                            this.mOwnerBean = mOwnerBean;
                            mOwnerView.setText(this.mOwnerBean.getName());
                            mAdapter.setOwnerId(this.mOwnerBean.getId());
                        }
                    }));

            // This branch also covers an empty owner list: the loop then finds nothing and the
            // owner is built from the cached member name and id.
            if (owner.size() != 1) {
                for (UserOwnerBean bean : owner) {
                    if (bean.getId().equals(DFCacheHelper.getMemberId())) {
                        mOwnerBean = bean;
                        break;
                    }
                }
                if (mOwnerBean == null) {
                    mOwnerBean = new UserOwnerBean();
                    mOwnerBean.setName(DFCacheHelper.getMemberName());
                    mOwnerBean.setId(DFCacheHelper.getMemberId());
                }
            } else {
                mOwnerBean = owner.get(0);
            }
            mOwnerView.setText(mOwnerBean.getName());
        }
        // Both branches end with a non-null owner, so the adapter always gets an owner id here.
        mAdapter.setOwnerId(mOwnerBean.getId());
    }

    private void initView() {
        mOwnerView = findViewById(R.id.ownerView);
        mScanEditText = findViewById(R.id.edt_goods_barcode);

        mPositionLayout = findViewById(R.id.positionLayout);
        mLocationTv = findViewById(R.id.locationTv);
        mReset = findViewById(R.id.reset);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mBoxing = findViewById(R.id.boxing);
        // Submit stays hidden until the data observer sees at least one listed goods.
        mBoxing.setVisibility(View.GONE);

        mScanEditText.setHint(getScanHint());
        mList = new ArrayList<>();
        mAdapter = new DoPositionBoxingAdapter(mList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        // Only the full-change callback is overridden, so the submit view's visibility is
        // recomputed on notifyDataSetChanged calls, not on item-level notifications such as
        // notifyItemInserted.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mList != null && mList.size() > 0) {
                    mBoxing.setVisibility(View.VISIBLE);
                } else {
                    mBoxing.setVisibility(View.GONE);
                }
            }
        });

        // Edits made inside a row refresh the whole list, which also reruns the observer that
        // shows or hides submit.
        mAdapter.setOnItemChange(v -> mAdapter.notifyDataSetChanged());

        // Row buttons: the image opens a picture viewer, the count opens a count editor for plain
        // goods, and the serial flag opens the serial page for that goods.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            BoxGoodsBean bean = mList.get(position);
            /** 查看图片 */
            if (view.getId()== R.id.image) {
                ImageBean imgUrl =bean.getImgUrl();
                ShowImageActivity.startActivity(view.getContext(), imgUrl);
                /** 修改件数，批次和序列号商品除外 */
            } else if (view.getId()== R.id.picked) {
                if ("1".equals(bean.getIsBatch())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_move_batch_add_promote));
                    DFSpeeckUtil.speeck(getString(R.string.common_move_batch_add_promote));
                    return;
                }
                if ("1".equals(bean.getIsSn())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.dis_boxing_sn_goods_tip));
                    return;
                }
                // The value entered in the dialog replaces pickCount instead of adding to it; the
                // current count and 0D are passed to DialogUtil.setCount.
                DialogUtil.setCount(getActivity(), bean.getPickCount(), 0D,
                        getString(R.string.common_move_count_unless_zero), newValue -> {
                            bean.setPickCount(newValue);
                            mAdapter.notifyDataSetChanged();
                            Util.playSuccess();
                        });
            } else if (view.getId()== R.id.snFlag) {
                /** 添加sn序列号 */
                mSnBatchBean = null;
                // mSnBatchBean is cleared just before this call, so goToAddSnPage edits the goods'
                // own serial lists and onActivityResult sends the result to onAddSnResult instead
                // of a batch.
                goToAddSnPage(bean);
            }
        });

        // Tapping a batch's serial entry in a row reopens the serial page for that batch.
        mAdapter.setOnBatchSnClickListener((goodsBean, batchBean) -> goToAddBatchSn(goodsBean, batchBean));

        mBoxing.setOnClickListener(this);
        mReset.setOnClickListener(this);
        mScanEditText.setOnScanListener(this);
        // Back is routed through back(), so leaving with listed goods asks for confirmation first.
        getBack().setOnClickListener(this);
    }

    /**
     * Shows or hides the position row; it does nothing if called before initView has found the
     * view.
     */
    void setPositionLayoutVisible(boolean visible) {
        if (mPositionLayout != null) {
            mPositionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are reread on every resume, so changes made on another screen apply as soon as
        // the user returns.
        mSetVo = BoxingSetCacheUtil.getVo();
        TextView recordVolWeight = findViewById(R.id.recordVolWeight);
        // The measurement entry is shown only when recording is switched on and at least one of
        // volume or weight is to be recorded.
        if (mSetVo.isRecordVolumeWeight() && (mSetVo.isRecordVolume() || mSetVo.isRecordWeight())) {
            recordVolWeight.setVisibility(View.VISIBLE);
        } else {
            recordVolWeight.setVisibility(View.GONE);
        }
        // The dialog receives the previous result so earlier input is shown again; its callback
        // replaces mInputVolumeWeightResultBean, which createOrAddBox later reads.
        recordVolWeight.setOnClickListener(v -> {
            InputVolumeWeightDialog dialog = new InputVolumeWeightDialog(BaseDoBoxingActivity.this,
                    mSetVo.isRecordVolume(), mSetVo.isRecordWeight(), mInputVolumeWeightResultBean,
                    bean -> mInputVolumeWeightResultBean = bean);
            dialog.show();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores "boxing" as the boxing type, the same key passed to BoxMenuUtil.initMenu in init.
        BoxingSetCacheUtil.setBoxingType("boxing");
    }

    @Override
    public boolean onScan(String code) {
        // The input is cleared first so that the next scan starts from an empty field; this method
        // returns false on every path.
        mScanEditText.setText("");
        if (mOwnerBean == null) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.dis_choice_owner);
            return false;
        }
        if (!TextUtils.isEmpty(code)) {
            // The intercepted barcode is used for matching and goods lookup, while the raw code is
            // kept for the serial-number fallback and error reporting.
            processScan(InterceptUtil.interceptBarcode(code), code);
        }
        return false;
    }

    /**
     * An exact main-barcode match with a listed goods is still sent to the server through
     * loadGoods, which finds the listed entry again through indexOf. Otherwise the first listed
     * goods whose sku barcode BarcodeUtil.match returns non-zero for is counted locally by its
     * serial and batch flags. A code matching nothing listed is looked up through loadGoods.
     */
    private void processScan(final String scanBarcode, final String code) {
        boolean idEquals = false;
        for (BoxGoodsBean bean : mList) {
            if (scanBarcode.equals(bean.getMainBarcode())) {
                idEquals = true;
                break;
            }
        }
        if (!idEquals) {
            // match keeps the last comparison result, and the loop stops on the first non-zero
            // value, so a non-zero match always comes with a non-null tempGoods.
            // processBeanWithMatchType treats 1 as the main barcode and any other value as an
            // assist barcode.
            int match = 0;
            BoxGoodsBean tempGoods = null;
            for (BoxGoodsBean bean : mList) {
                match = BarcodeUtil.match(bean.getSkuBarcode(),scanBarcode);
                if (match != 0) {
                    tempGoods = bean;
                    break;
                }
            }
            if (match != 0) {
                /** 还要考虑一码多sn和批次的情况 */
                if ("1".equals(tempGoods.getIsSn()) && "1".equals(tempGoods.getIsBatch())) {
                    List<BatchBean> batchInfoList = tempGoods.getBatchInfoList();
                    BatchBean openBatch = null;
                    // A single batch is opened, which unlocks it and adds it to the chosen
                    // batches. With several batches, the first unlocked one in batchInfoList is
                    // taken as it is.
                    if (batchInfoList.size() == 1) {
                        /** 单个批次，直接打开批次 */
                        openBatch = batchInfoList.get(0);
                        openGoodsBatch(tempGoods, openBatch);
                    } else {
                        for (BatchBean batchBean : batchInfoList) {
                            if (!batchBean.isLock()) {
                                openBatch = batchBean;
                                break;
                            }
                        }
                    }
                    // openBatch stays null when there are several batches and all are locked, or
                    // when the list is empty; the user then picks from the dialog.
                    if (openBatch == null) {
                        /** 没有未锁定的批次，弹窗选择 */
                        BatchDialog batchDialog = new BatchDialog(this);
                        batchDialog.setAdapter(batchInfoList);
                        BoxGoodsBean finalTemp = tempGoods;
                        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
                            BatchBean batch = batchInfoList.get(position);
                            // A batch new to this goods is refused when batch mixing is off and
                            // another batch is already chosen, and the dialog stays open. A batch
                            // that is already chosen is reopened without that check.
                            if (!finalTemp.getChoosedBatchList().contains(batch)) {
                                if (!mSetVo.isAllowBatchMix() && finalTemp.getChoosedBatchList().size() > 0) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(getString(R.string.dis_boxing_not_allow_batch_mix));
                                } else {
                                    batch.setLock(false);
                                    finalTemp.getChoosedBatchList().add(batch);
                                    batchDialog.dismiss();
                                    goToAddBatchSn(finalTemp, batch);
                                }
                            } else {
                                batch.setLock(false);
                                batchDialog.dismiss();
                                goToAddBatchSn(finalTemp, batch);
                            }
                        });
                        batchDialog.show();
                    } else {
                        goToAddBatchSn(tempGoods, openBatch);
                    }
                } else if ("1".equals(tempGoods.getIsSn())) {
                    /** 序列号商品跳转添加序列号 */
                    goToAddSnPage(tempGoods);
                } else if ("1".equals(tempGoods.getIsBatch())) {
                    // Batch-only goods are counted into their open batch, using the same match
                    // type.
                    countInBatch(scanBarcode, tempGoods, match);
                } else {
                    // Goods with no serial or batch flag are counted with no batch.
                    processBeanWithMatchType(scanBarcode, tempGoods, null, match);
                }
            } else {
                loadGoods(scanBarcode, code);
            }
        } else {
            loadGoods(scanBarcode, code);
        }
    }

    /**
     * 按条码匹配类型累加件数：1 为主条码，其余按辅助条码换算
     */
    private void processBeanWithMatchType(String scanBarcode, BoxGoodsBean tempGoods, BatchBean openBatch, int
            matchType) {
        // matchType 1 adds one unit. Any other value asks the server to convert the assist barcode
        // into the goods' unit and adds that amount; for example, a conversion of 12 adds 12 to
        // both the open batch and pickCount.
        if (matchType == 1) {
            if (openBatch != null) {
                openBatch.setBatchCount(openBatch.getBatchCount() + 1);
            }
            dealGoodsWithNum(tempGoods, 1);
        } else {
            // The conversion is asynchronous and only onSuccess is overridden, so if the request
            // fails nothing is counted by this path.
            CommonPresenter.getAssistBarcodeConvert(scanBarcode, tempGoods.getSpecId(),
                    getActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                            double convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans,
                                    tempGoods.getUnit());
                            if (openBatch != null) {
                                openBatch.setBatchCount(openBatch.getBatchCount() + convert);
                            }
                            dealGoodsWithNum(tempGoods, convert);
                        }
                    });
        }
    }

    /**
     * Unlocks the goods, adds addNo to pickCount and moves the goods to the top of mList.
     * Remove-then-insert keeps a single entry for goods already listed, relying on
     * BoxGoodsBean.equals to find it; for goods not yet in the list the remove does nothing and
     * the goods is inserted.
     */
    private void dealGoodsWithNum(final BoxGoodsBean bean, final double addNo) {
        bean.setLocked(false);
        bean.setPickCount(bean.getPickCount() + addNo);
        mList.remove(bean);
        mList.add(0, bean);
        mAdapter.notifyDataSetChanged();
        Util.playSuccess();
    }

    /**
     * 加载商品信息.
     */
    private void loadGoods(final String barcode, final String code) {
        // A plain barcode load passes no serial detail, which also discards any serial left in
        // loadGoodsSn.
        loadGoods(barcode, code, null);
    }

    /**
     * 加载商品信息，snBean 不为空时按序列号对应的条码加载.
     */
    private void loadGoods(final String barcode, final String code, final SerizDetailBean snBean) {
        // Stored before the request so that, after the goods arrive, goToAddBatchSn or
        // goToAddSnPage can add this serial directly.
        loadGoodsSn = snBean;

        showProgress(true);
        // For a serial-driven load, the base form of the serial's sku barcode is looked up instead
        // of the scanned code.
        String realBarcode = snBean != null ? BarcodeUtil.baseBarcode(snBean.getSkuBarcode()) : barcode;
        mPresenter.getGoodsInfo(realBarcode, mOwnerBean.getId(),
                new DFHttpCallBack<DFResponse<List<BoxGoodsBean>>>(BaseDoBoxingActivity.this, false) {
                    @Override
                    public void onSuccess(DFResponse<List<BoxGoodsBean>> response) {
                        showProgress(false);
                        if (response.getCode() == 200) {
                            List<BoxGoodsBean> data = response.getResult().getData();
                            // No goods for a plain barcode means the code is retried as a serial
                            // number; no goods for a serial's barcode ends the scan with a
                            // failure.
                            if (data == null || data.size() == 0) {
                                if (snBean != null) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(R.string.dis_return_get_no_goods);
                                } else {
                                    checkIsSn(barcode, code);
                                }
                            } else if (data.size() == 1) {
                                BoxGoodsBean tempGoods = data.get(0);
                                // indexOf relies on BoxGoodsBean.equals to match the fetched
                                // record with a listed entry, so a fetched goods already in the
                                // box updates that entry instead of adding a second one.
                                int index = mList.indexOf(tempGoods);
                                if (index == -1) {
                                    /** 不允许混装时，除包材外不同商品不能装同一箱 */
                                    //全是包材时可以混装
                                    boolean isPackAllType = true;
                                    // With goods mixing off and goods already listed, a new goods
                                    // that is not packing material (goodsAttr 4) is accepted only
                                    // when every listed goods is packing material. For example, a
                                    // list holding two packing items accepts a shirt, while a list
                                    // holding one shirt refuses a pair of shoes. Packing material
                                    // itself is never refused here.
                                    if (IS_PACK_MATERIAL != tempGoods.getGoodsAttr()&&!mSetVo.isAllowGoodsMix()&& mList.size() >
                                            0) {
                                        for (BoxGoodsBean boxGoodsBean : mList) {
                                            if (IS_PACK_MATERIAL != boxGoodsBean.getGoodsAttr()){
                                                isPackAllType = false;
                                                break;
                                            }
                                        }
                                        if (!isPackAllType){
                                            Util.playFail();
                                            PrintUtil.toastMakeText(getString(R.string
                                                    .dis_boxing_not_allow_goods_mix));
                                            return;
                                        } else {
                                            addNewGoods(tempGoods, barcode);
                                        }
                                    } else {
                                        addNewGoods(tempGoods, barcode);
                                    }
                                } else {
                                    // An existing entry is routed by its flags the same way
                                    // processScan routes a local match, but the match type comes
                                    // from comparing barcodes.
                                    BoxGoodsBean oldBean = mList.get(index);
                                    /** 还要考虑一码多sn和批次的情况 */
                                    if ("1".equals(oldBean.getIsSn()) && "1".equals(oldBean.getIsBatch())) {
                                        List<BatchBean> batchInfoList = oldBean.getBatchInfoList();
                                        BatchBean openBatch = null;
                                        if (batchInfoList.size() == 1) {
                                            /** 单个批次，直接打开批次 */
                                            openBatch = batchInfoList.get(0);
                                            openGoodsBatch(oldBean, openBatch);
                                        } else {
                                            for (BatchBean batchBean : batchInfoList) {
                                                if (!batchBean.isLock()) {
                                                    openBatch = batchBean;
                                                    break;
                                                }
                                            }
                                        }
                                        if (openBatch == null) {
                                            /** 没有未锁定的批次，弹窗选择 */
                                            BatchDialog batchDialog = new BatchDialog(getActivity());
                                            batchDialog.setAdapter(batchInfoList);
                                            batchDialog.setOnItemClicklistener((adapter, view, position) -> {
                                                BatchBean batch = batchInfoList.get(position);
                                                if (!oldBean.getChoosedBatchList().contains(batch)) {
                                                    if (!mSetVo.isAllowBatchMix() && oldBean.getChoosedBatchList()
                                                            .size() > 0) {
                                                        Util.playFail();
                                                        PrintUtil.toastMakeText(getString(R.string
                                                                .dis_boxing_not_allow_batch_mix));
                                                    } else {
                                                        batch.setLock(false);
                                                        oldBean.getChoosedBatchList().add(batch);
                                                        batchDialog.dismiss();
                                                        //选择序列号
                                                        goToAddBatchSn(oldBean, batch);
                                                    }
                                                } else {
                                                    batch.setLock(false);
                                                    batchDialog.dismiss();
                                                    goToAddBatchSn(oldBean, batch);
                                                }
                                            });
                                            batchDialog.show();
                                        } else {
                                            goToAddBatchSn(oldBean, openBatch);
                                        }
                                    } else if ("1".equals(oldBean.getIsSn())) {
                                        goToAddSnPage(oldBean);
                                    } else if ("1".equals(oldBean.getIsBatch())
                                            && !CollectionUtil.isEmpty(oldBean.getBatchInfoList())) {
                                        // The match type comes from the barcode here: equal to the
                                        // main barcode (ignoring case) gives 1, anything else
                                        // gives 2, which processBeanWithMatchType handles as an
                                        // assist barcode.
                                        countInBatch(barcode, oldBean, barcode.equalsIgnoreCase(oldBean.getMainBarcode()) ? 1 : 2);
                                    } else {
                                        addExistGoodsNum(oldBean, barcode);
                                    }
                                }
                            } else {
                                // Several goods share this barcode, so the user picks one.
                                // mainBarcodeList keeps the candidates until onActivityResult
                                // returns the chosen spec id to onMainBarcodeSelected.
                                mainBarcodeList.clear();
                                mainBarcodeList.addAll(data);
                                SelectGoodsActivity.start(getActivity(), mainBarcodeList);
                            }
                        } else if (GOODS_NO_EXIST_OR_STOP.equals(response.getSubCode())) {
                            if (snBean != null)
                                goodsNotExistOrStop(ResponseUtil.error(response), code);
                            else
                                checkIsSn(barcode, code);
                        } else {
                            // Any other failure goes to this callback's onError, which plays the
                            // failure sound and shows the message.
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                });
    }

    /**
     * Treats a code that matched no goods as a serial number. A code already in mUsedSNs (ignoring
     * case) is refused at once. Otherwise the server verifies it for stock-out under the current
     * owner and store. A result with a sku barcode, and with no warehouse or the current one,
     * reloads goods through loadGoods with the serial detail; every other outcome ends in
     * goodsNotExistOrStop.
     */
    private void checkIsSn(final String barcode, final String code) {
        if (StringUtil.containsIgnoreCase(mUsedSNs, code)) {
            ToastUtil.toastFail(R.string.common_sn_has_scaned);
        } else {
            showProgress(true);
            GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(code), mOwnerBean.getId(),
                    DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>
                            (BaseDoBoxingActivity.this, false) {
                        @Override
                        public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                            showProgress(false);
                            if (response.isSuccess()) {
                                List<SerizDetailBean> serialVerifies = response.getResult().getData();
                                if (serialVerifies == null || serialVerifies.isEmpty()) {
                                    // This onError is the callback's own, so empty data, a missing
                                    // sku barcode, a wrong warehouse and a failed response all
                                    // reach goodsNotExistOrStop with the built message.
                                    onError(ResponseUtil.errorNoData(response));
                                } else {
                                    SerizDetailBean bean = serialVerifies.get(0);
                                    if (bean.getSkuBarcode() == null || bean.getSkuBarcode()
                                            .length() <= 0) {
                                        onError(ResponseUtil.error(R.string.dis_unkown_positin_goods_sn,
                                                response));
                                    } else if (!TextUtils.isEmpty(bean.getWarehouseId())
                                            && !ObjectUtil.equals(bean.getWarehouseId(),
                                            DFCacheHelper.getStore())) {
                                        onError(ResponseUtil.error(code + getString(R.string
                                                .dis_not_current_warehouse_sn), response));
                                    } else {
                                        loadGoods(barcode, code, bean);
                                    }
                                }
                            } else {
                                onError(response.getMsgAndContextId());
                            }
                        }

                        @Override
                        public void onError(String msgAndContextId) {
                            showProgress(false);
                            goodsNotExistOrStop(msgAndContextId, code);
                        }
                    });
        }
    }

    /**
     * Adds goods that were not listed before. Serial and batch goods with one batch are listed and
     * sent to the batch serial page; with several batches they are listed only after a batch is
     * picked; without a batch list they fall back to plain serial entry. Serial-only goods are
     * listed and sent to the serial page. Batch and plain goods are counted through
     * addNormalGoods.
     */
    private void addNewGoods(BoxGoodsBean dtoArrBean, String barcode) {
        if ("1".equals(dtoArrBean.getIsSn()) && "1".equals(dtoArrBean.getIsBatch())) {
            List<BatchBean> batchInfoList = dtoArrBean.getBatchInfoList();
            if (batchInfoList != null) {
                if (batchInfoList.size() == 1) {
                    BatchBean batchBean = batchInfoList.get(0);
                    openGoodsBatch(dtoArrBean, batchBean);
                    mList.add(0, dtoArrBean);
                    mAdapter.notifyDataSetChanged();
                    goToAddBatchSn(dtoArrBean, batchBean);
                } else {
                    DialogUtil.showBatch(this, batchInfoList, (adapter, view, position) -> {
                        BatchBean batch = batchInfoList.get(position);
                        openGoodsBatch(dtoArrBean, batch);
                        mList.add(0, dtoArrBean);
                        mAdapter.notifyDataSetChanged();
                        goToAddBatchSn(dtoArrBean, batch);
                    });
                }
            } else {
                mList.add(0, dtoArrBean);
                mAdapter.notifyDataSetChanged();
                goToAddSnPage(dtoArrBean);
            }
        } else if ("1".equals(dtoArrBean.getIsSn())) {
            mList.add(0, dtoArrBean);
            mAdapter.notifyDataSetChanged();
            goToAddSnPage(dtoArrBean);
        } else if ("1".equals(dtoArrBean.getIsBatch())) {
            List<BatchBean> batchInfoList = dtoArrBean.getBatchInfoList();
            if (batchInfoList != null) {
                if (batchInfoList.size() == 1) {
                    BatchBean batchBean = batchInfoList.get(0);
                    openGoodsBatch(dtoArrBean, batchBean);
                    addNormalGoods(barcode, dtoArrBean, batchBean);
                } else {
                    DialogUtil.showBatch(this, batchInfoList, (adapter, view, position) -> {
                        BatchBean batch = batchInfoList.get(position);
                        openGoodsBatch(dtoArrBean, batch);
                        addNormalGoods(barcode, dtoArrBean, batch);
                    });
                }
            } else {
                addNormalGoods(barcode, dtoArrBean, null);
            }
        } else {
            addNormalGoods(barcode, dtoArrBean, null);
        }
    }

    /**
     * Inserts the goods and then counts the scan. dealGoodsWithNum moves the same entry to the
     * top, so the goods is not duplicated. If the conversion request fails, the goods stays listed
     * with no count added, and submit skips goods whose pickCount is not above zero.
     */
    private void addNormalGoods(String barcode, final BoxGoodsBean dtoArrBean, final BatchBean openBatch) {
        mList.add(0, dtoArrBean);
        mAdapter.notifyDataSetChanged();
        if (barcode.equalsIgnoreCase(dtoArrBean.getMainBarcode())) {
            if (openBatch != null) {
                openBatch.setBatchCount(openBatch.getBatchCount() + 1);
            }
            dealGoodsWithNum(dtoArrBean, 1);
        } else {
            CommonPresenter.getAssistBarcodeConvert(barcode, dtoArrBean.getSpecId(), BaseDoBoxingActivity.this
                    , new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                            double convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans,
                                    dtoArrBean.getUnit());
                            if (openBatch != null) {
                                openBatch.setBatchCount(openBatch.getBatchCount() + convert);
                            }
                            dealGoodsWithNum(dtoArrBean, convert);
                        }
                    });
        }
    }

    /**
     * Serial goods always go to the serial page, since only the page changes their count. A
     * main-barcode scan adds one. Any other barcode plays the success sound before converting the
     * assist barcode and adding the converted amount.
     */
    private void addExistGoodsNum(BoxGoodsBean dtoArrBean, String barcode) {
        /** 序列号商品先跳转添加序列号 */
        if ("1".equals(dtoArrBean.getIsSn())) {
            mAdapter.notifyDataSetChanged();
            goToAddSnPage(dtoArrBean);
        } else if (barcode.equalsIgnoreCase(dtoArrBean.getMainBarcode())) {
            dealGoodsWithNum(dtoArrBean, 1);
        } else {
            Util.playSuccess();
            CommonPresenter.getAssistBarcodeConvert(barcode, dtoArrBean.getSpecId(), BaseDoBoxingActivity.this,
                    new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                            double convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans,
                                    dtoArrBean.getUnit());
                            dealGoodsWithNum(dtoArrBean, convert);
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled goods picker or serial page leaves the
        // list and the hand-off fields unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) {
                // SelectGoodsActivity returns the chosen spec id under "SELECT_GOODS".
                onMainBarcodeSelected(data.getStringExtra("SELECT_GOODS"));
            } else if (REQUEST_CODE_ADD_SN == requestCode) {
                // A position returned by the serial page is adopted only when none is bound yet,
                // and only if a positionId came back.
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
                /** 序列号, 序列号2 */
                BatchBean snBatch = mSnBatchBean;
                // The hand-off fields are copied and cleared before use, so a later result cannot
                // apply serials to goods from an earlier visit.
                mSnBatchBean = null;
                BoxGoodsBean snGoods = mSnGoodsBean;
                mSnGoodsBean = null;
                ArrayList<String> snList = data.getStringArrayListExtra("snList");
                // A missing list becomes empty, which clears the serials stored for the goods or
                // batch in the result handlers.
                if (snList == null) {
                    snList = new ArrayList<>();
                }
                ArrayList<String> sn2List = data.getStringArrayListExtra("sn2List");
                if (sn2List == null) {
                    sn2List = new ArrayList<>();
                }
                // Batch serials need both the goods and the batch; plain serials need the goods;
                // anything else is reported as abnormal data.
                if (snBatch != null && snGoods != null) {
                    onAddBatchSnResult(snGoods, snBatch, snList, sn2List);
                } else if (snGoods != null) {
                    onAddSnResult(snGoods, snList, sn2List);
                } else {
                    ToastUtil.toastFail(getString(R.string.common_abnormal_data));
                }
            }
        }
    }

    /**
     * Candidates from a multi-goods lookup, kept between starting the goods picker and its result.
     * The final list is reused and cleared before each fill.
     */
    private final List<BoxGoodsBean> mainBarcodeList = new ArrayList<>();

    /**
     * Finds the candidate with the returned spec id; a new goods is added and an already listed
     * goods is counted again.
     */
    private void onMainBarcodeSelected(String id) {
        BoxGoodsBean temp = null;
        for (BoxGoodsBean bean : mainBarcodeList) {
            if (ObjectUtil.equals(bean.getSpecId(), id)) {
                temp = bean;
                break;
            }
        }
        if (temp != null) {
            int index = mList.indexOf(temp);
            if (index == -1) {
                addNewMainGoods(temp);
            } else {
                BoxGoodsBean oldBean = mList.get(index);
                doAfterGetMainGoods(oldBean);
            }
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.router_unknow_error);
        }
    }

    /**
     * Adds a goods chosen from several candidates, applying the same packing-material mixing rule
     * as loadGoods. A single batch is opened. With several batches, the first unlocked batch
     * already in choosedBatchList is used, otherwise the user picks one. Serial goods then open
     * the batch serial page, and other goods add one unit.
     */
    private void addNewMainGoods(final BoxGoodsBean temp) {
        //全是包材时可以混装
        boolean isPackAllType = true;
        if (!(IS_PACK_MATERIAL == temp.getGoodsAttr()) && !mSetVo.isAllowGoodsMix() && mList.size() > 0) {
            for (BoxGoodsBean boxGoodsBean : mList) {
                if (!(IS_PACK_MATERIAL == boxGoodsBean.getGoodsAttr())) {
                    isPackAllType = false;
                    break;
                }
            }
            if (!isPackAllType) {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.dis_boxing_not_allow_goods_mix));
                return;
            }
        }
        List<BatchBean> batchInfoList = temp.getBatchInfoList();
        if ("1".equals(temp.getIsBatch()) && !CollectionUtil.isEmpty(batchInfoList)) {
            List<BatchBean> choosedBatchList = temp.getChoosedBatchList();
            BatchBean openBatch = null;
            if (batchInfoList.size() == 1) {
                openBatch = batchInfoList.get(0);
                openGoodsBatch(temp, openBatch);
            } else {
                for (BatchBean batchBean : choosedBatchList) {
                    if (!batchBean.isLock()) {
                        openBatch = batchBean;
                        break;
                    }
                }
            }
            // Once a batch is found, the goods is listed and doAfterGetMainGoods repeats the same
            // batch search on it and performs the count or serial step.
            if (openBatch != null) {
                mList.add(0, temp);
                // Only an insert is notified here; the later dealGoodsWithNum or serial result
                // triggers the full refresh.
                mAdapter.notifyItemInserted(0);
                doAfterGetMainGoods(temp);
            } else {
                DialogUtil.showBatch(getActivity(), batchInfoList, (adapter, view, position) -> {
                    BatchBean batch = batchInfoList.get(position);
                    batch.setLock(false);
                    if (!temp.getChoosedBatchList().contains(batch)) {
                        temp.getChoosedBatchList().add(batch);
                    }
                    mList.add(0, temp);
                    mAdapter.notifyItemInserted(0);
                    if ("1".equals(temp.getIsSn())) {
                        goToAddBatchSn(temp, batch);
                    } else {
                        batch.setBatchCount(batch.getBatchCount() + 1);
                        dealGoodsWithNum(temp, 1);
                    }
                });
            }
        } else {
            mList.add(0, temp);
            mAdapter.notifyItemInserted(0);
            doAfterGetMainGoods(temp);
        }
    }

    /**
     * Counts one unit for goods chosen from several candidates. No barcode match type is known
     * here, so non-serial goods always add 1. Batch goods count into the open batch or the picked
     * batch, and serial goods with a batch open that batch's serial page. Serial goods without a
     * batch open the plain serial page.
     */
    private void doAfterGetMainGoods(final BoxGoodsBean temp) {
        List<BatchBean> batchInfoList = temp.getBatchInfoList();
        if ("1".equals(temp.getIsBatch()) && !CollectionUtil.isEmpty(batchInfoList)) {
            List<BatchBean> choosedBatchList = temp.getChoosedBatchList();
            BatchBean openBatch = null;
            if (batchInfoList.size() == 1) {
                openBatch = batchInfoList.get(0);
                openGoodsBatch(temp, openBatch);
            } else {
                for (BatchBean batchBean : choosedBatchList) {
                    if (!batchBean.isLock()) {
                        openBatch = batchBean;
                        break;
                    }
                }
            }
            if (openBatch != null) {
                if ("1".equals(temp.getIsSn())) {
                    goToAddBatchSn(temp, openBatch);
                } else {
                    openBatch.setBatchCount(openBatch.getBatchCount() + 1);
                    dealGoodsWithNum(temp, 1);
                }
            } else {
                DialogUtil.showBatch(getActivity(), batchInfoList, (adapter, view, position) -> {
                    BatchBean batch = batchInfoList.get(position);
                    batch.setLock(false);
                    if (!temp.getChoosedBatchList().contains(batch)) {
                        temp.getChoosedBatchList().add(batch);
                    }
                    if ("1".equals(temp.getIsSn())) {
                        goToAddBatchSn(temp, batch);
                    } else {
                        batch.setBatchCount(batch.getBatchCount() + 1);
                        dealGoodsWithNum(temp, 1);
                    }
                });
            }
        } else if ("1".equals(temp.getIsSn())) {
            goToAddSnPage(temp);
        } else {
            dealGoodsWithNum(temp, 1);
        }
    }

    /**
     * Serials already placed in this box. The serial result handlers rebuild it from mList, direct
     * serial adds extend it, checkIsSn rejects codes found in it, the serial page receives it, and
     * reset clears it.
     */
    private final ArrayList<String> mUsedSNs = new ArrayList<>();

    /**
     * 处理批次商品添加序列号的结果
     */
    private void onAddBatchSnResult(final BoxGoodsBean snGoodsBean, final BatchBean snBatchBean,
                                    final List<String> snList, final List<String> sn2List) {
        // Replaces the batch's serials with pairs taken by index from the returned lists. For
        // example, three serials and two serial2 values give (s1,t1), (s2,t2) and (s3,null). The
        // batch count becomes the number of serials.
        snBatchBean.getSnList().clear();
        int snListSize = snList.size();
        int sn2ListSize = sn2List.size();
        for (int i = 0; i < sn2ListSize; i++) {
            snBatchBean.getSnList().add(new SerialAndSerial2Bean(snList.get(i), sn2List.get(i), snBatchBean
                    .getBatchNo()));
        }
        if (snListSize > sn2ListSize) {
            for (int i = sn2ListSize; i < snListSize; i++) {
                snBatchBean.getSnList().add(new SerialAndSerial2Bean(snList.get(i), null, snBatchBean
                        .getBatchNo()));
            }
        }

        snBatchBean.setBatchCount(snList.size());
        // Rebuilds the used-serial list from scratch. Goods with their own serial list contribute
        // those serials; all other goods contribute every serial in their chosen batches, plus
        // each non-null serial2.
        mUsedSNs.clear();
        for (BoxGoodsBean goodsBean : mList) {
            if (goodsBean.getChooseSnList() != null && goodsBean.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(goodsBean.getChooseSnList());
            } else {
                for (BatchBean batch : goodsBean.getChoosedBatchList()) {
                    for (SerialAndSerial2Bean sn : batch.getSnList()) {
                        mUsedSNs.add(sn.getSn());
                        if (sn.getSn2() != null) {
                            mUsedSNs.add(sn.getSn2());
                        }
                    }
                }
            }
        }
        final List<BatchBean> choosedBatchList = snGoodsBean.getChoosedBatchList();
        // The goods' count is the sum over its chosen batches; for example, batches holding 3 and
        // 2 serials give a pickCount of 5.
        double totalCount = 0;
        for (BatchBean batch : choosedBatchList) {
            totalCount += batch.getBatchCount();
        }
        snGoodsBean.setPickCount(totalCount);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 处理非批次商品添加序列号的结果
     */
    private void onAddSnResult(final BoxGoodsBean snGoodsBean, final List<String> snList, final List<String> sn2List) {
        snGoodsBean.getChooseSnList().clear();
        snGoodsBean.getChooseSn2List().clear();
        snGoodsBean.getChooseSnList().addAll(snList);
        snGoodsBean.getChooseSn2List().addAll(sn2List);
        mUsedSNs.clear();
        for (BoxGoodsBean goodsBean : mList) {
            if (goodsBean.getChooseSnList() != null && goodsBean.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(goodsBean.getChooseSnList());
            } else {
                for (BatchBean batch : goodsBean.getChoosedBatchList()) {
                    for (SerialAndSerial2Bean sn : batch.getSnList()) {
                        mUsedSNs.add(sn.getSn());
                        if (sn.getSn2() != null) {
                            mUsedSNs.add(sn.getSn2());
                        }
                    }
                }
            }
        }
        snGoodsBean.setPickCount(snGoodsBean.getChooseSnList().size());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 为批次商品添加序列号.
     *
     * @param finalTemp 商品.
     * @param openBatch 当前批次.
     */
    private void goToAddBatchSn(BoxGoodsBean finalTemp, BatchBean openBatch) {
        mSnBatchBean = openBatch;
        /** 如果商品是扫序列号加载的，直接添加该序列号. */
        SerizDetailBean loadSnGoods = loadGoodsSn;
        // loadGoodsSn is cleared before the fallback call, so goToAddSnPage opens the page instead
        // of adding the same serial a second time.
        loadGoodsSn = null;
        if (loadSnGoods != null && ObjectUtil.equals(loadSnGoods.getSkuId(), finalTemp.getSpecId())) {
            mSnBatchBean = null;
            openBatch.getSnList().add(new SerialAndSerial2Bean(loadSnGoods));
            openBatch.setBatchCount(openBatch.getBatchCount() + 1);
            finalTemp.setPickCount(finalTemp.getPickCount() + 1);

            mUsedSNs.add(loadSnGoods.getSerialNo());
            mUsedSNs.add(loadSnGoods.getSerialNo2());
            mAdapter.notifyDataSetChanged();
        } else {
            goToAddSnPage(finalTemp);
        }
    }

    /**
     * 添加序列号，必要时跳转序列号页面.
     */
    private void goToAddSnPage(final BoxGoodsBean dtoArrBean) {
        mSnGoodsBean = dtoArrBean;
        /** 如果商品是扫序列号加载的，直接添加该序列号. */
        SerizDetailBean loadSnGoods = loadGoodsSn;
        loadGoodsSn = null;
        if (loadSnGoods != null && ObjectUtil.equals(loadSnGoods.getSkuId(), dtoArrBean.getSpecId())) {
            dtoArrBean.getChooseSnList().add(loadSnGoods.getSerialNo());
            dtoArrBean.getChooseSn2List().add(loadSnGoods.getSerialNo2());
            dtoArrBean.setPickCount(dtoArrBean.getPickCount() + 1);
            mUsedSNs.add(loadSnGoods.getSerialNo());
            mUsedSNs.add(loadSnGoods.getSerialNo2());
            mAdapter.notifyDataSetChanged();
        } else {
            ArrayList<String> chooseSnList = null;
            ArrayList<String> chooseSn2List = null;
            String batchNo = null;
            if (mSnBatchBean != null) {
                chooseSnList = new ArrayList<>();
                chooseSn2List = new ArrayList<>();
                List<SerialAndSerial2Bean> originList = mSnBatchBean.getSnList();
                int size = originList.size();
                for (int i = 0; i < size; i++) {
                    SerialAndSerial2Bean bean = originList.get(i);
                    chooseSnList.add(bean.getSn());
                    chooseSn2List.add(bean.getSn2());
                }
                batchNo = mSnBatchBean.getBatchNo();
            } else {
                chooseSnList = dtoArrBean.getChooseSnList();
                chooseSn2List = dtoArrBean.getChooseSn2List();
            }
            // With no bound position, null is passed and the page receives no position filter.
            String positionId = null;
            if (mPositionInfoBean != null) {
                positionId = mPositionInfoBean.getPositionsId();
            }
            BoxGoodsCheckSerialActivity.start(getActivity(), dtoArrBean.getGoodsId(), Integer.MAX_VALUE, batchNo,
                    positionId, mSnGoodsBean.getOwnerId(), chooseSnList, chooseSn2List, mUsedSNs, REQUEST_CODE_ADD_SN);
        }
    }

    /**
     * 加载库位信息.
     *
     * @param code 库位名称.
     */
    void loadPosition(String code) {
        showProgress(true);
        mPresenter.getPositionInfo(code, null, new DFHttpCallBack<DFResponse<PositionInfoBean>>(
                BaseDoBoxingActivity.this, false) {
            @Override
            public void onSuccess(DFResponse<PositionInfoBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    mPositionInfoBean = response.getResult().getData();
                    if (mPositionInfoBean != null) {
                        Util.playSuccess();
                        mLocationTv.setText(StringUtil.val(mPositionInfoBean.getPositionsName()));
                    } else {
                        onError(ResponseUtil.error(getString(R.string.dis_no_data), response));
                    }
                } else {
                    onError(ResponseUtil.error(getString(R.string.dis_boxing_no_goods_position), response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * 提供本页面的业务presenter.
     */
    @Override
    public DoPositionBoxingPresenter getPresenter() {
        // Creates the presenter and keeps it in mPresenter, which every request method in this
        // class uses.
        mPresenter = new DoPositionBoxingPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        if (v == mBoxing) {
            // Submitting needs at least one listed goods with a positive count. Goods whose count
            // is zero are left out; for example, two listed goods counted 3 and 0 submit only the
            // first.
            if (mList == null || mList.size() == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.common_receive_scan_goods));
                return;
            }
            final List<BoxGoodsBean> commitGoods = new ArrayList<>();
            for (BoxGoodsBean bean : mList) {
                if (bean.getPickCount() > 0) {
                    commitGoods.add(bean);
                }
            }
            if (commitGoods.size() == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.common_receive_scan_goods));
                return;
            }
            // A bound position is required only when the subclass reports an accurate store and
            // the setting demands one.
            if (isStoreAccurate() && mSetVo.isMustBindPosition() && mPositionInfoBean == null) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_box_must_bind_position_scan_tip);
                return;
            }
            /**
             * 统计非包材商品的总件数，确认后按箱号生成规则装箱
             */
            double count = 0;
            // The confirmation shows only non-packing goods; for example, 3 shirts and 1 packing
            // carton show a total of 3.
            for (BoxGoodsBean goods : commitGoods) {
                if (IS_PACK_MATERIAL != goods.getGoodsAttr()) {
                    count = count + goods.getPickCount();
                }
            }
            DialogUtil.confirm(this, String.format(getString(R.string.dis_box_create_box_confirm_format), NumberUtil.toBigDecimal(count).toString()), v1 -> doCreateBox(commitGoods));
        } else if (v == mReset) {
            // Reset asks first, then clears the goods, the used serials and the bound position.
            HintDialog dialog = new HintDialog(this);
            dialog.setTitle(getString(R.string.dis_box_reset_tip));
            dialog.setSubmitOnclicklistener(v12 -> {
                dialog.dismiss();
                reset(true);
                Util.playSuccess();
            });
            dialog.show();
        } else if (v == getBack()) {
            back();
        }
    }

    /**
     * Counts a scan of batch goods into their open batch: the only batch, else the first unlocked one, else the
     * batch the user picks in the dialog.
     */
    private void countInBatch(final String scanBarcode, final BoxGoodsBean goods, final int match) {
        BatchBean openBatch = null;
        List<BatchBean> batchInfoList = goods.getBatchInfoList();
        if (batchInfoList.size() == 1) {
            /** 单个批次，直接打开批次 */
            openBatch = batchInfoList.get(0);
            openGoodsBatch(goods, openBatch);
        } else {
            for (BatchBean batchBean : batchInfoList) {
                if (!batchBean.isLock()) {
                    openBatch = batchBean;
                    break;
                }
            }
        }
        // A batch new to the goods is refused when batch mixing is off and another batch is
        // already chosen; otherwise the picked batch is unlocked, added if needed and counted.
        if (openBatch == null) {
            /** 没有未锁定的批次，弹窗选择 */
            BatchDialog batchDialog = new BatchDialog(this);
            batchDialog.setAdapter(batchInfoList);
            batchDialog.setOnItemClicklistener((adapter, view, position) -> {
                BatchBean batch = batchInfoList.get(position);
                if (!goods.getChoosedBatchList().contains(batch)) {
                    if (!mSetVo.isAllowBatchMix() && goods.getChoosedBatchList().size() > 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(getString(R.string.dis_boxing_not_allow_batch_mix));
                    } else {
                        batch.setLock(false);
                        goods.getChoosedBatchList().add(batch);
                        batchDialog.dismiss();
                        processBeanWithMatchType(scanBarcode, goods, batch, match);
                    }
                } else {
                    batch.setLock(false);
                    batchDialog.dismiss();
                    processBeanWithMatchType(scanBarcode, goods, batch, match);
                }
            });
            batchDialog.show();
        } else {
            processBeanWithMatchType(scanBarcode, goods, openBatch, match);
        }
    }

    /**
     * Unlocks the batch and adds it to the goods' chosen batches once; calling it again for the
     * same batch changes nothing.
     */
    private void openGoodsBatch(final BoxGoodsBean goodsBean, final BatchBean openBatch) {
        if (openBatch.isLock()) {
            openBatch.setLock(false);
        }
        final List<BatchBean> choosedBatchList = goodsBean.getChoosedBatchList();
        if (!choosedBatchList.contains(openBatch)) {
            choosedBatchList.add(openBatch);
        }
    }

    /**
     * Chooses the box number by the genBoxType setting. "BoxTypeAuto" creates one automatic box.
     * "BoxTypeBatchAuto" asks for a box count from 1 to 10000. "BoxTypeCustomize" scans a number,
     * adding to the box if it exists or creating a box with that number if the server reports it
     * does not. Any other value requires the scanned box to exist and adds the goods to it.
     */
    private void doCreateBox(final List<BoxGoodsBean> commitGoods) {
        if ("BoxTypeAuto".equals(mSetVo.getGenBoxType())) {
            createOrAddBox(GenBoxType.autoCreate(), commitGoods);
        } else if ("BoxTypeBatchAuto".equals(mSetVo.getGenBoxType())) {
            String title = getString(R.string.dis_do_box_input_box_count);
            String lessTip = getString(R.string.dis_bo_box_set_count_less_tip);
            String largeTip = getString(R.string.dis_bo_box_set_count_large_tip);
            final SetCountConfigBean config = new SetCountConfigBean();
            config.setTitle(title);
            config.setTypeClass(2);
            config.setMaxCount(10000.0);
            config.setMinCount(1.0);
            config.setDefaultCount(1.0);
            config.setLessTip(lessTip);
            config.setLargeTip(largeTip);
            // The entered count is truncated to an int; for example, 3.0 creates three automatic
            // boxes.
            config.setOnButtonClickListener(newValue -> createOrAddBox(GenBoxType.autoCreateBatch(newValue.intValue
                    ()), commitGoods));
            DialogUtil.setCount(this, config);
        } else if ("BoxTypeCustomize".equals(mSetVo.getGenBoxType())) {
            /** 自定义箱号. */
            String hint = getString(R.string.common_scan_customize_box_no);
            String title = getString(R.string.common_scan_customize_box_no);
            new ScanInputDialog(this, hint, title, (dialog, scanEt, manualInputText) -> {
                /** 此处检测箱号是否已经存在. */
                showProgress(true);
                // For manual input in custom mode, an existing box is used only after
                // confirmation; the box-not-found subCode only plays the success sound and leaves
                // the dialog open.
                mPresenter.judgeBoxNumber(manualInputText, mOwnerBean.getId(), new DFHttpCallBack<DFResponse<BoxInfoBean.BoxBean>>(getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<BoxInfoBean.BoxBean> response) {
                        showProgress(false);
                        if (response.getCode() == 200) {
                            DialogUtil.confirm(getActivity(), getString(R.string.dis_confirm_boxing_by_existed_boxno), view -> {
                                dialog.dismiss();
                                createOrAddBox(GenBoxType.userExistBoxNo(manualInputText), commitGoods);
                                scanEt.setText("");
                            });
                        } else if ("0053410013".equals(response.getSubCode())) {//箱号不存在
                            Util.playSuccess();
                        } else {
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        scanEt.setText("");
                    }
                });
            }, (d, scanEt, scanText) -> {
                // A scanned number is checked against the server: an existing box needs
                // confirmation before goods are added to it, and an unknown one is created with
                // the scanned number.
                if (TextUtils.isEmpty(scanText)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.dis_boxing_scan_box_no));
                } else {
                    showProgress(true);
                    mPresenter.judgeBoxNumber(scanText, mOwnerBean.getId(),
                            new DFHttpCallBack<DFResponse<BoxInfoBean.BoxBean>>(getActivity(), false) {
                                @Override
                                public void onSuccess(DFResponse<BoxInfoBean.BoxBean> response) {
                                    showProgress(false);
                                    if (response.getCode() == 200) {
                                        DialogUtil.confirm(getActivity(), getString(R.string
                                                .dis_confirm_boxing_by_existed_boxno), view -> {
                                            d.dismiss();
                                            createOrAddBox(GenBoxType.userExistBoxNo(scanText), commitGoods);
                                        });
                                    } else if ("0053410013".equals(response.getSubCode())) {//箱号不存在
                                        d.dismiss();
                                        createOrAddBox(GenBoxType.autoCreate(scanText), commitGoods);
                                    } else {
                                        onError(ResponseUtil.error(response));
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    showProgress(false);
                                    Util.playFail();
                                    PrintUtil.toastMakeText(msg);
                                }
                            });
                }
            }).show();
        } else {
            /** 输入框，扫描箱号确认. */
            String hint = getString(R.string.common_scan_box_no);
            String title = getString(R.string.common_scan_box_no);
            new ScanInputDialog(this, hint, title, (dialog, scanEt, manualInputText) -> {
                /** 此处检测箱号是否已经存在. */
                showProgress(true);
                // In the default mode manual input only verifies the box; nothing is boxed from
                // this callback.
                mPresenter.judgeBoxNumber(manualInputText, mOwnerBean.getId(), new DFHttpCallBack<DFResponse<BoxInfoBean.BoxBean>>(getActivity(), false) {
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
                    public void onError(String msg) {
                        showProgress(false);
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        scanEt.setText("");
                    }
                });
            }, (d, scanEt, scanText) -> {
                if (TextUtils.isEmpty(scanText)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.dis_boxing_scan_box_no));
                } else {
                    showProgress(true);
                    mPresenter.judgeBoxNumber(scanText, mOwnerBean.getId(),
                            new DFHttpCallBack<DFResponse<BoxInfoBean.BoxBean>>(getActivity(), false) {
                                @Override
                                public void onSuccess(DFResponse<BoxInfoBean.BoxBean> response) {
                                    showProgress(false);
                                    // In the default mode the scanned box must already exist, and
                                    // the goods are added to it without a further confirmation.
                                    if (response.getCode() == 200) {
                                        d.dismiss();
                                        createOrAddBox(GenBoxType.userExistBoxNo(scanText), commitGoods);
                                    } else {
                                        onError(ResponseUtil.error(response));
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    showProgress(false);
                                    Util.playFail();
                                    PrintUtil.toastMakeText(msg);
                                }
                            });
                }
            }).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through back(), so the confirmation also applies to
        // the hardware key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // Leaving with listed goods needs confirmation, because the unsubmitted box is lost when
        // the screen closes.
        if (mList != null && mList.size() > 0) {
            DialogUtil.confirm(this, getString(R.string.common_cancle_boxing_prompt), v -> {
                finish();
            });
        } else {
            finish();
        }
    }

    /**
     * 清空已扫商品，resetLocation 时同时清空库位
     */
    private void reset(boolean resetLocation) {
        // After a successful box this runs with false, so the bound position carries over to the
        // next box.
        if (mList != null) mList.clear();
        mUsedSNs.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        if (resetLocation) {
            mLocationTv.setText("");
            mPositionInfoBean = null;
        }
    }

    /**
     * 创建或者追加箱号
     */
    private void createOrAddBox(GenBoxType genBoxType, final List<BoxGoodsBean> commitGoods) {
        // Builds one detail per submitted goods, with the count and chosen batches converted for
        // the request.
        List<BoxRequestDTO.BoxDetailReqDTO> boxList = new ArrayList<>();
        for (BoxGoodsBean goodsBean : commitGoods) {
            BoxRequestDTO.BoxDetailReqDTO reqDTO = new BoxRequestDTO.BoxDetailReqDTO();
            reqDTO.setUnit(goodsBean.getUnit());
            reqDTO.setGoodsName(goodsBean.getGoodsName());
            reqDTO.setGoodsNo(goodsBean.getGoodsNo());
            reqDTO.setSkuName(goodsBean.getSpecName());
            /** 提交基础条码 */
            reqDTO.setSkuBarcode(BarcodeUtil.baseBarcode(goodsBean.getSkuBarcode()));
            reqDTO.setSkuId(NumberUtil.parseLong(goodsBean.getSpecId()));
            reqDTO.setBatchList(buildCommitBatch(goodsBean.getChoosedBatchList()));
            reqDTO.setBoxCount(NumberUtil.toBigDecimal(goodsBean.getPickCount()));

            // Goods with their own serial list send each serial paired with the serial2 at the
            // same index, when that index exists; for example, 3 serials and 1 serial2 give a
            // serial2 only to the first. Serial and batch goods without that list send the serials
            // of all chosen batches.
            ArrayList<String> sns = goodsBean.getChooseSnList();
            if (sns != null && sns.size() > 0) {
                List<SerialAndSerial2Bean> snList = new ArrayList<>();
                for (int i = 0; i < sns.size(); i++) {
                    String sn = sns.get(i);
                    SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
                    bean.setSn(sn);
                    if (goodsBean.getChooseSn2List() != null && goodsBean.getChooseSn2List().size() > 0) {
                        if (i < goodsBean.getChooseSn2List().size()) {
                            bean.setSn2(goodsBean.getChooseSn2List().get(i));
                        }
                    }
                    snList.add(bean);
                }
                reqDTO.setSnList(snList);
            } else if ("1".equals(goodsBean.getIsSn()) && "1".equals(goodsBean.getIsBatch())) {
                List<SerialAndSerial2Bean> snList = new ArrayList<>();
                for (BatchBean bean : goodsBean.getChoosedBatchList()) {
                    snList.addAll(bean.getSnList());
                }
                reqDTO.setSnList(snList);
            }

            boxList.add(reqDTO);
        }

        BoxRequestDTO dto = new BoxRequestDTO();
        // Box count, auto flag and box number all come from the GenBoxType built in doCreateBox.
        dto.setBoxCount(genBoxType.getBoxCount());
        dto.setOwnerId(NumberUtil.parseLong(mOwnerBean.getId()));
        dto.setOwnerName(mOwnerBean.getName());
        dto.setWarehouseId(NumberUtil.parseLong(DFCacheHelper.getStore()));
        dto.setWarehouseName(DFCacheHelper.getStoreName());
        if (mPositionInfoBean != null) {
            dto.setPositionsId(mPositionInfoBean.getPositionsId());
        }
        dto.setBoxDetailList(boxList);
        dto.setIsAuto(genBoxType.getGenBoxType());
        dto.setBoxNo(genBoxType.getBoxNo());
        dto.setOperateFrom("pda");

        // The mixing settings are sent as 1 or 0.
        dto.setIsGoodMix(mSetVo.isAllowGoodsMix() ? 1 : 0);
        dto.setIsBatchMix(mSetVo.isAllowBatchMix() ? 1 : 0);
        // Only measurements that were actually typed are sent; empty fields are left unset in the
        // request.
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
        mPresenter.createOrAddBox(GsonUtil.toJson(dto),
                new DFHttpCallBack<DFResponse<List<CheckBoxGoodsBean.DataBean.BoxBean>>>(BaseDoBoxingActivity.this) {
                    @Override
                    public void onSuccess(DFResponse<List<CheckBoxGoodsBean.DataBean.BoxBean>> response) {
                        showProgress(false);
                        // On success the list is cleared while the position is kept, the
                        // measurements are dropped, and printing starts when enabled. An empty box
                        // list in the response is shown as an error instead of printing.
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            PrintUtil.toastMakeText(getString(R.string.dis_boxing_success));
                            reset(false);
                            mInputVolumeWeightResultBean = null;
                            if (mSetVo.isPrintOrder()) {
                                List<CheckBoxGoodsBean.DataBean.BoxBean> list = response.getResult().getData();
                                if (list != null && list.size() > 0) {
                                    printOrder(list);
                                } else {
                                    onError(ResponseUtil.error(getString(R.string.dis_do_boxing_cannot_print), response));
                                }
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
                    }
                });
    }

    /**
     * Maps each chosen batch to a request batch with its count, number, dates and shelf life; an
     * empty input gives an empty list.
     */
    private List<BoxRequestBatchDTO> buildCommitBatch(List<BatchBean> batchBeans) {
        List<BoxRequestBatchDTO> batchs = new ArrayList<>();
        for (BatchBean batchBean : batchBeans) {
            BoxRequestBatchDTO batchDTO = new BoxRequestBatchDTO(batchBean.getBatchCount(), batchBean.getBatchNo(),
                    batchBean.getExpireDate(), batchBean.getProductDate(), batchBean.getShelfLife(), batchBean
                    .getShelfLifeUnit());
            batchs.add(batchDTO);
        }
        return batchs;
    }

    /**
     * Opens the PC print settings screen instead of printing only when the bluetooth printer is
     * not open, PC printing is on and no print service sn is stored. Otherwise the document type
     * comes from the order type setting: mark, list or both, with an unknown value falling back to
     * mark.
     */
    private void printOrder(final List<CheckBoxGoodsBean.DataBean.BoxBean> data) {
        printTypeSetBean = PrintTypeCache.getPrint();
        if (!(BluetoothSetCache.getPrint().isOpen() || !printTypeSetBean.isPrintByPc()
                || !TextUtils.isEmpty(PrintServiceCache.getPrintService().getSn()))) {
            Intent intent = new Intent();
            intent.setAction(this.getPackageName() + ".set_pc");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
            return;
        }

        String orderType = mSetVo.getOrderType();
        int printType = PRINT_MARK;
        if ("Box_Mark".equals(orderType)) {
            printType = PRINT_MARK;
        } else if ("Box_List".equals(orderType)) {
            printType = PRINT_LIST;
        } else if ("Box_All".equals(orderType)) {
            printType = PRINT_ALL;
        }
        heartBeatTest(data, printType);
    }

    /**
     * 通过打印服务或者 pc端打印
     */
    private void printPackByPc(String checkedIds, final int printType) {
        PrintByPcBean bean = new PrintByPcBean();
        bean.setBillIds(checkedIds);
        switch (printType) {
            case PRINT_TYPE_MARK:
                bean.setClassName("shipping");
                break;
            case PRINT_TYPE_LIST:
                bean.setClassName("boxlist");
                break;
            default:
                break;
        }
        bean.setBillType("pack");
        printByPcManager.sendPrintMessage(bean);
    }

    /**
     * Runs printing on the thread pool instead of the UI thread. PRINT_ALL prints marks and then
     * lists, in that order.
     */
    private void heartBeatTest(final List<CheckBoxGoodsBean.DataBean.BoxBean> check, final int printType) {
        Runnable runnable = () -> {
            if (printType == PRINT_MARK)
                printBoxInfo(check, PRINT_TYPE_MARK);
            else if (printType == PRINT_LIST)
                printBoxInfo(check, PRINT_TYPE_LIST);
            else if (printType == PRINT_ALL) {
                printBoxInfo(check, PRINT_TYPE_MARK);
                printBoxInfo(check, PRINT_TYPE_LIST);
            }
        };
        ThreadPoolUtil.getInstance().execute(runnable);
    }


    /**
     * Collects the box ids and offers them to printCheckUtil first. If it does not take the job,
     * they are sent to the PC path or to the print service with the print type as a string. A
     * parsed reply with code 200 counts as success; any other code, or a reply that cannot be
     * parsed, plays the failure sound.
     */
    private void printBoxInfo(final List<CheckBoxGoodsBean.DataBean.BoxBean> check, int printType) {
        List<String> ids = new ArrayList<>();
        for (CheckBoxGoodsBean.DataBean.BoxBean bean : check) {
            ids.add(bean.getBoxId());
        }
        if (printCheckUtil.printPacking(GsonUtil.gsonString(ids), printType)) {
            return;
        }
        if (printTypeSetBean.isPrintByPc()) {
            printPackByPc(GsonUtil.gsonString(ids), printType);
        } else {
            String[] array = ids.toArray(new String[ids.size()]);
            String result = PrintUtil.printBoxMark(array,String.valueOf(printType));
            PrintConnectBean printConnectBean = GsonUtil.gsonToBean(result,PrintConnectBean.class);
            if(printConnectBean != null)
            {
                if(printConnectBean.getCode() == 200)
                {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                }else{
                    PrintUtil.toastMakeText(getString(R.string.common_print_service_failed));
                    Util.playFail();
                }
            }else{
                PrintUtil.toastMakeText(getString(R.string.common_print_service_failed));
                Util.playFail();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
    }

    /**
     * Starts whichever concrete boxing screen the caller passes.
     */
    public static void start(Activity activity, Class<? extends BaseDoBoxingActivity> clz) {
        Intent intent = new Intent(activity, clz);
        activity.startActivity(intent);
    }

    /**
     * 扫描框提示文字.
     */
    protected abstract String getScanHint();

    /**
     * Combined with the must-bind-position setting, decides whether submit requires a bound
     * position.
     */
    protected abstract boolean isStoreAccurate();

    /**
     * Receives the server message and the raw scanned code when a scan resolves to neither goods
     * nor a usable serial, including every failure of the serial check.
     */
    protected abstract void goodsNotExistOrStop(String msg, String code);
}
