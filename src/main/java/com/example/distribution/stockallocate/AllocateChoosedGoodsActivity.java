/*
 * Drives the stock-transfer goods screen: the destination warehouse, the chosen goods lines, a
 * remark and a unit flag are handed over through static fields set by start() and read once in
 * init(). Scans are resolved in a fixed order. A main barcode opens a goods picker, and an SKU or
 * assist barcode raises a line's choose count, with batch and serial handling. Any other text is
 * tried as a serial number, then as a destination position, and then as a box whose contents fill
 * the counts. A confirmed position sends every line with a positive count through the presenter as
 * one transfer request. On success the counts are subtracted from available stock and empty lines
 * are dropped. All per-line state (count, lock, chosen serials) lives on the shared beans in
 * mList, which the adapter displays directly.
 */
package com.example.distribution.stockallocate;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.adapter.AllocateChoosedGoodsAdapter;
import com.example.distribution.stockallocate.bean.AllocateChoosedGoodsBean;
import com.example.distribution.stockallocate.bean.FastTransferRequestBean;
import com.example.distribution.stockallocate.bean.SaveGoodsBean;
import com.example.distribution.stockallocate.presenter.AllocateChoosedGoodsPresenter;
import com.example.distribution.stockallocate.util.AllocateGoodsUtil;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.OwnerView;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 选择货品
 */
public class AllocateChoosedGoodsActivity extends BaseActivity implements ScanEditText.OnScanListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Owner for every request and for the box-owner check; init always sets it to the self owner,
     * using the cached member id.
     */
    private UserOwnerBean mOwnerBean;
    /**
     * Static hand-off slot filled by start() and cleared by init() once copied into
     * mInWarehouseBean, so the instance field is the one to use afterwards.
     */
    private static WareHouseBean sInWarehouseBean;
    /**
     * Destination warehouse for this screen; its name and id go into both the position check and
     * the transfer request.
     */
    private WareHouseBean mInWarehouseBean;
    /**
     * Working list shown by the adapter; afterDoChooseGoods reorders it and onAllocateSuccess
     * prunes it, so notify the adapter after any change.
     */
    private final List<AllocateChoosedGoodsBean> mList = new ArrayList<>();
    /**
     * Static hand-off of the goods lines, read and nulled in init; the beans themselves stay
     * shared with the caller's list.
     */
    private static List<AllocateChoosedGoodsBean> sChoosedGoodsBeans;
    /**
     * Remark from start(), copied into the request memo in commitAllocateGoods.
     */
    private static String sRemark;  //备注
    private AllocateChoosedGoodsAdapter mAdapter;
    private ScanEditText mScanEditText;
    /**
     * Becomes true after the first successful commit; from then on, leaving with lines still left
     * asks for confirmation and returns RESULT_OK.
     */
    private boolean hasDoAllocate = false;
    /**
     * Compared against the bean's batch-management flag string; a match routes counting through
     * the batch logic in dealGoodsWithNo.
     */
    private static final String IS_BATCH = "1";
    /**
     * Compared against the bean's serial-management flag string; serial lines cannot be counted by
     * barcode or by typing a number.
     */
    private static final String IS_SN = "1";
    /**
     * Request code for the serial page; on RESULT_OK this screen only refreshes the list.
     */
    private static final int REQUEST_SERIAL_CHECK_OUT = 666;
    /**
     * Lines whose main barcode matched the last scan; kept as a field because onActivityResult
     * searches it for the picker's choice.
     */
    private final List<AllocateChoosedGoodsBean> mainGoodsList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Box numbers whose contents have been applied; a repeat is rejected ignoring case, the list
     * is joined into requests and cleared after a successful commit.
     */
    private final List<String> mScanBoxes = new ArrayList<>();

    /**
     * Request code start() uses to launch this screen for a result.
     */
    public static final int REQ_CODE = 123;
    /**
     * Box status value that loadBoxInfo rejects as an opened box.
     */
    public static final int BOX_STATUS_OPEN = 3;
    /**
     * Static flag set by start(); when true, the count dialog works in the storage unit and
     * converts back, and the adapter is told to show unit choices.
     */
    private static boolean allowSelectStorageUnit;
    private AllocateChoosedGoodsPresenter mPresenter;

    /**
     * Layout for this screen, consumed by the base activity.
     */
    @Override
    public int renderUi() {
        return R.layout.dis_activity_allocate_choosed_goods;
    }

    @Override
    public void init() {

        // Copy the static hand-off into locals and clear the statics right away; without both the
        // goods and the warehouse the screen has nothing to show, so it closes at once.
        List<AllocateChoosedGoodsBean> choosedGoodsBeanList = sChoosedGoodsBeans;
        WareHouseBean warehouseBean = sInWarehouseBean;
        mInWarehouseBean = warehouseBean;
        sInWarehouseBean = null;
        sChoosedGoodsBeans = null;
        if (null == choosedGoodsBeanList || null == warehouseBean) {
            finish();
            return;
        }

        setTitleText(R.string.common_stock_allocate);
        mPresenter = new AllocateChoosedGoodsPresenter(this);

        // addAll copies references, so count and lock changes made here are visible through the
        // caller's beans as well.
        mList.clear();
        mList.addAll(choosedGoodsBeanList);

        mScanEditText = findViewById(R.id.edt_goods_barcode);
        mScanEditText.setHint(HintUtil.hint(true, Hint.GOODS, Hint.POSITION, Hint.SN));
        OwnerView mOwnerView = findViewById(R.id.ownerView);
        TextView mReset = findViewById(R.id.reset);
        TextView mTvStoreName = findViewById(R.id.warehouseName);
        TextView mTvInStoreName = findViewById(R.id.inWarehouseName);
        mRecyclerView = findViewById(R.id.recyclerView);

        // 调出方仓库
        mTvStoreName.setText(DFCacheHelper.getStoreName());
        // 调入方仓库
        mTvInStoreName.setText(mInWarehouseBean.getName());

        // Owner is fixed to the self owner; the right icon is hidden so the view offers no way to
        // change it.
        mOwnerBean = new UserOwnerBean();
        mOwnerBean.setName(getString(R.string.common_owner_self));
        mOwnerBean.setId(DFCacheHelper.getMemberId());
        mOwnerView.setText(mOwnerBean.getName());
        mOwnerView.setIconRightVisible(View.GONE);

        mScanEditText.setOnScanListener(this);
        // After confirmation every line's choose count is set to 0; locks and chosen serial lists
        // are left as they are.
        mReset.setOnClickListener(view -> {  //重置数量
            DialogUtil.confirm(getActivity(), Util.getString(R.string.dis_stock_allocate_reset_tip), view1 -> {
                for (AllocateChoosedGoodsBean bean : mList) {
                    bean.setChooseCount(0.0);
                }
                mAdapter.notifyDataSetChanged();
                Util.playSuccess();
            });
        });

        // 返回
        getBack().setOnClickListener(v -> checkGoBack());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter holds the same mList instance, so mutating mList and calling
        // notifyDataSetChanged is enough to redraw.
        mAdapter = new AllocateChoosedGoodsAdapter(mList, allowSelectStorageUnit);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
    }

    /**
     * The hardware back key takes the same path as the title-bar back button and is consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirmation is needed only after a successful commit while lines remain; finishing without
     * it sets no result, so the caller gets the default cancel result.
     */
    private void checkGoBack() {
        if (hasDoAllocate && mList.size() > 0) {
            DialogUtil.confirm(AllocateChoosedGoodsActivity.this, getString(R.string.common_cancle_allot_prompt), v -> {
                setResult(RESULT_OK);
                finish();
            });
        } else {
            finish();
        }
    }

    /**
     * Empty scans are left alone; otherwise the field is cleared and both the intercepted barcode
     * and the raw text are passed on, because serial, position and box lookups use the raw text.
     */
    @Override
    public boolean onScan(String content) {
        if (!TextUtils.isEmpty(content)) {
            mScanEditText.setText("");
            String barCode = InterceptUtil.interceptBarcode(content);
            processScan(barCode, content);
            return false;
        }
        return true;
    }

    /**
     * 处理扫描
     *
     * @param barcode
     * @param rawBarcode
     */
    private void processScan(String barcode, String rawBarcode) {
        // Resolution order: main barcode, then SKU or assist barcode, then the raw text as serial,
        // position or box; an empty list fails straight away, since everything has been
        // transferred.
        if (mList.size() > 0) {
            mainGoodsList.clear();
            for (AllocateChoosedGoodsBean bean : mList) {
                String mainBarcode = bean.getMainBarcode();  //主条码
                if (barcode.equals(mainBarcode)) {
                    // The key is set only once per bean, so beans sharing one SKU (for example,
                    // different batches) can be told apart when the picker returns.
                    if (TextUtils.isEmpty(bean.getUniqueKey())) {
                        //只赋值一次触发器生存期内都不变
                        bean.setUniqueKey(UUID.randomUUID().toString());
                    }
                    mainGoodsList.add(bean);
                }
            }

            //多个相同的主条码 进行选择
            if (mainGoodsList.size() > 0) {
                // The picker's choice is handled in onActivityResult, which matches it against
                // mainGoodsList by unique key and SKU and adds 1.
                SelectGoodsActivity.start(getActivity(), mainGoodsList);
            } else { //不是主条码
                // matched records that some line recognised the barcode even when every such line
                // is full, which separates the "already picked" error from an unknown barcode.
                boolean matched = false;  //是否扫描到了有供匹配的条码
                AllocateChoosedGoodsBean tempGoods = null;
                int resultMatchType = 0;
                // Takes the first matching line that still has room. For example, with lines at
                // 5/5 and 2/5 for the same barcode, the second is chosen, and the loop breaks with
                // resultMatchType holding that line's match type.
                for (AllocateChoosedGoodsBean bean : mList) {
                    resultMatchType = BarcodeUtil.match(bean.getSkuBarcode(), barcode);
                    if (resultMatchType != 0) {  // 0：未匹配
                        matched = true;
                        if (bean.getChooseCount() < bean.getAvailableStock()) {
                            tempGoods = bean;
                            break;
                        }
                    }
                }

                if (matched) {
                    // A match was found, but every matching line has choose count equal to or
                    // above available stock.
                    if (tempGoods == null) {  //数量超出
                        Util.playFail();
                        PrintUtil.toastMakeText(barcode + Util.getString(R.string.dis_stock_allocate_goods_pick_finish));
                        return;
                    }

                    // Serial-managed goods are not counted by barcode; the serial page takes over
                    // instead.
                    if (IS_SN.equals(tempGoods.getIsSerailManagement())) {  //序列号管理
                        goToAddSnPage(tempGoods);
                    } else {  //非序列号管理
                        if (resultMatchType == 1) {  // 1：条码直接匹配，否则按辅助条码换算
                            dealGoodsWithNo(tempGoods, 1);
                        } else {
                            AllocateChoosedGoodsBean finalTempGoods = tempGoods;
                            // For an assist barcode, the server conversion list gives a factor for
                            // the line's unit, and that factor is added as the quantity;
                            // dealGoodsWithNo still rejects it if it would exceed stock.
                            CommonPresenter.getAssistBarcodeConvert(barcode, tempGoods.getSkuId(), getActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
                                @Override
                                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                                    double convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, finalTempGoods.getUnitName());
                                    dealGoodsWithNo(finalTempGoods, convert);
                                }
                            });
                        }
                    }
                } else {
                    // The raw text is used, not the intercepted barcode, because serials,
                    // positions and box numbers are matched as scanned.
                    barcodeNotMatched(rawBarcode);
                }
            }
        } else {
            Util.playFail();
            DFToast.toast(R.string.dis_all_goods_has_allocated);
        }
    }

    /**
     * Tries the raw text as a serial first and stops at the first line whose serial list contains
     * it. A serial already chosen fails; a new one goes to the head of the chosen list, raises the
     * count by 1 and moves that line to the top.
     */
    private void barcodeNotMatched(String rawBarcode) {
        //暂不支持 通过SN调整多个货品
        for (AllocateChoosedGoodsBean bean : mList) {
            if (bean.getSnList().contains(rawBarcode)) {
                if (bean.getChoosedSnList().contains(rawBarcode)) {
                    Util.playFail();
                    DFToast.toast(R.string.dis_sn_has_scan);
                } else {
                    bean.getChoosedSnList().add(0, rawBarcode);
                    bean.setChooseCount(bean.getChooseCount() + 1);
                    afterDoChooseGoods(bean);
                }
                return;
            }
        }

        //检查位置
        List<SaveGoodsBean> list = new ArrayList<>();
        FastTransferRequestBean fastTransferRequestBean = new FastTransferRequestBean(
                DFCacheHelper.getStoreName(), //转出 仓库名称
                DFCacheHelper.getStore(),  //转出 仓库id
                mInWarehouseBean.getWarehouseName(),  //转入 仓库名称
                mInWarehouseBean.getWarehouseId(),  //转入 仓库id
                rawBarcode,  //转入货位
                mOwnerBean.getId(),
                mScanBoxes.size() > 0 ? StringUtil.listToString(mScanBoxes) : null,
                list);
        showProgress(true);

        mPresenter.checkAllocateInPosition(fastTransferRequestBean, new CallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // A valid position triggers the transfer of everything chosen so far, using the
                // scanned text as the position name.
                showProgress(false);
                //位置存在
                doStockAllocate(rawBarcode);
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                // On the one failure sub-code checked here, the scanned text is retried as a box
                // number; any other failure is shown as is.
                String subCode = this.getSubCode();
                if ("0053130002".equals(subCode)) {  //箱码
                    loadBoxInfo(rawBarcode);
                } else {
                    Util.playFail();
                    DFToast.toast(msg);
                }
            }
        });
    }

    /**
     * 加载箱信息
     *
     * @param barcode
     */
    private void loadBoxInfo(final String barcode) {
        // Checks run in order: repeated box, missing data, wrong owner, opened box, another
        // warehouse, then empty contents. Every onFail path, including those called from
        // onSuccess, plays the fail sound and shows the same generic scan-error toast; the message
        // built for it is not displayed.
        if (StringUtil.containsIgnoreCase(mScanBoxes, barcode)) {
            Util.playFail();
            PrintUtil.toastMakeText(String.format(getString(R.string.dis_single_pick_box_no_format), barcode));
        } else {
            CommonPresenter.getBoxInfo(getActivity(), barcode, new CallBack<BoxInfoBean>() {
                @Override
                public void onSuccess(BoxInfoBean boxInfoBean) {
                    if (boxInfoBean == null) {
                        onFail(ResponseUtil.error(Util.getString(R.string.dis_no_data), getContextId()));
                    } else {
                        BoxInfoBean.BoxBean box = boxInfoBean.getBox();
                        String boxOwnerId = box.getOwnerId();
                        // The owner mismatch is reported directly with its own toast, not through
                        // onFail, so this case shows a specific message.
                        if (!ObjectUtil.equals(mOwnerBean.getId(), boxOwnerId)) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.dis_box_not_belog_owner), getContextId()));
                            return;
                        }
                        int boxStatus = box.getBoxStatus();
                        if (boxStatus == BOX_STATUS_OPEN) {
                            onFail(ResponseUtil.error(String.format(Util.getString(R.string.dis_box_opened), barcode), getContextId()));
                        } else {
                            String warehouseId = box.getWarehouseId();
                            // A box whose warehouse id parses to 0 or less passes this check;
                            // otherwise its warehouse id must equal the current store.
                            if (NumberUtil.parseLong(warehouseId) > 0 && !warehouseId.equals(DFCacheHelper.getStore())) {
                                onFail(ResponseUtil.error(String.format(Util.getString(R.string.dis_box_not_belong_warehouse), barcode), getContextId()));
                            } else {
                                List<BoxGoodsBean> detailList = boxInfoBean.getDetailList();
                                if (detailList == null || detailList.size() == 0) {
                                    onFail(ResponseUtil.error(Util.getString(R.string.dis_no_data), getContextId()));
                                } else {
                                    checkBoxGoods(barcode, detailList, mList);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    Util.playFail();
                    DFToast.toast(R.string.dis_choose_allocate_goods_scan_error);
                }
            });
        }
    }

    /**
     * 检查箱货品 是否满足库存
     *
     * @param boxNo
     * @param boxGoodsBeans
     * @param goodsBeans
     */
    private void checkBoxGoods(final String boxNo, List<BoxGoodsBean> boxGoodsBeans, List<AllocateChoosedGoodsBean> goodsBeans) {
        // First pass sums the remaining room (available minus chosen) per SKU and batch key across
        // all lines. For example, two lines of SKU A with no batch at 10-4 and 5-0 give A=11, so a
        // box holding 8 of A passes and one holding 12 fails.
        Map<String, Double> goodsStockAmount = new HashMap<>(16);
        for (AllocateChoosedGoodsBean bean : goodsBeans) {
            String key = key(bean.getSkuId(), bean.getBatchNo());
            Double aDouble = goodsStockAmount.get(key);
            double amount = bean.getAvailableStock() - bean.getChooseCount();
            if (aDouble == null) {
                goodsStockAmount.put(key, amount);
            } else {
                goodsStockAmount.put(key, aDouble + amount);
            }
        }

        // Every box item must fit before anything changes; one short item aborts the whole box,
        // and the box is not recorded.
        for (BoxGoodsBean beanB : boxGoodsBeans) {  //检查
            Double aDouble = goodsStockAmount.get(key(beanB.getSkuId(), beanB.getBatchNo()));
            if (aDouble == null || aDouble < beanB.getBoxCount()) {
                Util.playFail();
                DFToast.toast(getString(R.string.dis_goods_in_box) + beanB.getGoodsName() + getString(R.string.dis_stock_exceed));
                return;
            }
        }

        goodsStockAmount.clear();
        //填充
        mScanBoxes.add(boxNo);
        // Second pass spreads each box item over matching lines in list order, filling each to its
        // available stock. For example, with room of 6 and 5 and a box count of 8, the first line
        // is filled (2 left) and the second gains 2, then the loop breaks.
        for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
            double boxCount = boxGoodsBean.getBoxCount();  //箱货品数量
            List<BoxGoodsBean.SnInoutListBean> snInoutListBeans = boxGoodsBean.getSnInoutList();
            for (AllocateChoosedGoodsBean bean : goodsBeans) {
                if (boxGoodsBean.getSkuId().equals(bean.getSkuId()) && ObjectUtil.equals(boxGoodsBean.getBatchNo(), bean.getBatchNo())) {
                    double amount = bean.getAvailableStock() - bean.getChooseCount();  //可选数量
                    if (boxCount > amount) {  //可选小于箱货品数量
                        boxCount -= amount;
                        bean.setChooseCount(bean.getAvailableStock());
                        if (snInoutListBeans != null && snInoutListBeans.size() > 0) {
                            // Serials go with the quantity: as many as the line's room (truncated
                            // to int) move to that line, and the rest carry on to the next
                            // matching line.
                            for (int i = 0; i < (int) amount; i++) {  //sn
                                bean.getChoosedSnList().add(snInoutListBeans.get(i).getSn());
                            }
                            // The remaining serials are written back to the box item, so the next
                            // matching line starts after the ones already taken.
                            snInoutListBeans = snInoutListBeans.subList((int) amount, snInoutListBeans.size());
                            boxGoodsBean.setSnInoutList(snInoutListBeans);
                        }
                    } else {  //可选够箱货品数量
                        bean.setChooseCount(bean.getChooseCount() + boxCount);
                        if (snInoutListBeans != null && snInoutListBeans.size() > 0) {
                            for (BoxGoodsBean.SnInoutListBean snInoutListBean : snInoutListBeans) {
                                bean.getChoosedSnList().add(snInoutListBean.getSn());
                            }
                        }
                        break;
                    }
                }
            }
        }

        // Box fills do not reorder the list; a refresh alone shows the new counts.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Aggregation key for checkBoxGoods: key("100","B1") gives "100$B1", while an empty or null
     * batch gives just "100".
     */
    private String key(final String skuId, final String batchNo) {
        return TextUtils.isEmpty(batchNo) ? skuId : skuId + "$" + batchNo;
    }

    /*扫描序列号*/
    private void goToAddSnPage(AllocateChoosedGoodsBean tempGoods) {
        // Opens the serial page for this line with REQUEST_SERIAL_CHECK_OUT; only RESULT_OK from
        // it triggers a list refresh here.
        AllocateChooseGoodsSnActivity.start(this, tempGoods, REQUEST_SERIAL_CHECK_OUT);
    }

    /**
     * Two results are handled: the serial page only redraws, and the goods picker returns an SKU
     * id and unique key, which must both match a bean in mainGoodsList for 1 to be added. Other
     * request codes and non-OK results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SERIAL_CHECK_OUT) {
                mAdapter.notifyDataSetChanged();
            } else if (requestCode == StringKey.REQUESTCODE) {  //选择货品返回
                String skuId = data.getStringExtra("SELECT_GOODS");
                String uniqueKey = data.getStringExtra("SELECT_GOODS_UNIQUE_KEY");
                for (AllocateChoosedGoodsBean bean : mainGoodsList) {
                    if (ObjectUtil.equals(uniqueKey, bean.getUniqueKey()) && bean.getSkuId().equals(skuId)) {
                        dealGoodsWithNo(bean, 1);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 处理货品数量
     *
     * @param tempGoods 货品
     * @param addNo     加几
     */
    private void dealGoodsWithNo(AllocateChoosedGoodsBean tempGoods, double addNo) {
        // The first bound check uses the scanned line's own stock; for batch goods the line
        // finally chosen is checked again in dealBatchGoodsWithNo.
        if (tempGoods.getChooseCount() + addNo > tempGoods.getAvailableStock()) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_amount_out_of_stock));
        } else {
            if (IS_BATCH.equals(tempGoods.getIsBatchManagement())) {  //批次
                // Batch goods may land on a different line of the same SKU than the one scanned,
                // chosen by the lock state and remaining room.
                List<AllocateChoosedGoodsBean> batchGoodsBeans = getBatchList(tempGoods);

                // No line of this SKU has room left, yet the first check passed (addNo pushes it
                // exactly to stock or less), so the count is added to the scanned line directly.
                if (batchGoodsBeans.size() == 0) {
                    tempGoods.setChooseCount(tempGoods.getChooseCount() + addNo);
                    afterDoChooseGoods(tempGoods);
                } else {
                    AllocateChoosedGoodsBean lastBean = null;
                    // The loop keeps overwriting, so the last unlocked line with room wins. With
                    // B1 locked and B2 and B3 open, B3 receives the quantity.
                    for (AllocateChoosedGoodsBean thisBean : batchGoodsBeans) {
                        if (!thisBean.isLock() && thisBean.getChooseCount() < thisBean.getAvailableStock()) {
                            lastBean = thisBean;
                        }
                    }

                    if (lastBean != null) {
                        dealBatchGoodsWithNo(lastBean, addNo);
                    } else {
                        // Every candidate is locked: a single candidate is used anyway; with
                        // several, the operator picks one.
                        if (batchGoodsBeans.size() == 1) {
                            dealBatchGoodsWithNo(batchGoodsBeans.get(0), addNo);
                        } else {
                            // The chosen batch becomes the only unlocked line in the whole list,
                            // so later scans of this SKU go to it until it fills and locks.
                            DialogUtil.showBatch(getActivity(), batchGoodsBeans, (adapter, view, position) -> {  //选择批次对话框
                                // 先锁定全部，只解锁所选批次
                                for (AllocateChoosedGoodsBean bean : mList) {
                                    bean.setLock(true);
                                }
                                AllocateChoosedGoodsBean bean = batchGoodsBeans.get(position);
                                bean.setLock(false);
                                dealBatchGoodsWithNo(bean, addNo);
                            });
                        }
                    }
                }
            } else {  //非批次
                tempGoods.setChooseCount(tempGoods.getChooseCount() + addNo);
                afterDoChooseGoods(tempGoods);
            }
        }
    }

    /*根据SKU返回批号列表*/
    private List<AllocateChoosedGoodsBean> getBatchList(final AllocateChoosedGoodsBean tempGoods) {
        // Same SKU with room left; the scanned line is included if it still has room.
        List<AllocateChoosedGoodsBean> nList = new ArrayList<>();
        String skuId = tempGoods.getSkuId();
        for (AllocateChoosedGoodsBean bean : mList) {
            if (skuId.equals(bean.getSkuId()) && bean.getChooseCount() < bean.getAvailableStock()) {
                nList.add(bean);
            }
        }
        return nList;
    }

    /**
     * Moves the changed line to index 0 and scrolls there, so the last touched line is always
     * visible at the top.
     */
    private void afterDoChooseGoods(AllocateChoosedGoodsBean tempGoods) {
        if (mList.size() > 0) {
            CollectionUtil.moveItemToFirst(mList, tempGoods);
        }
        Util.playSuccess();
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * 处理批次货品数量
     *
     * @param tempGoods 货品
     * @param addNo     加几
     */
    private void dealBatchGoodsWithNo(AllocateChoosedGoodsBean tempGoods, final double addNo) {
        // Adds the quantity, then locks the line once it is full so dealGoodsWithNo skips it. For
        // example, at 4 of 5, adding 1 gives 5 and the line locks; a line below stock is unlocked.
        if (tempGoods.getChooseCount() + addNo > tempGoods.getAvailableStock()) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_batch_amount_out_of_stock));
        } else {
            tempGoods.setChooseCount(tempGoods.getChooseCount() + addNo);
            boolean lock = tempGoods.getChooseCount() >= tempGoods.getAvailableStock();
            tempGoods.setLock(lock);
            afterDoChooseGoods(tempGoods);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches by the tapped child view: serial flag, count, stock, batch lock, or one of
        // two unit pickers.
        AllocateChoosedGoodsBean bean = mList.get(position);
        if (view.getId() == R.id.snFlag) {  //序列号
            goToAddSnPage(bean);
        } else if (view.getId() == R.id.chooseCount) {
            //选择调拨数量
            if (IS_SN.equals(bean.getIsSerailManagement())) {
                // Serial goods get their count only from scanned serials, so typing a count is
                // refused with a sound, a toast and speech.
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.common_scan_barcode_or_serial));
                DFSpeeckUtil.speeck(Util.getString(R.string.common_scan_barcode_or_serial));
            } else {
                double count;
                double stockAmount;
                // With unit selection on, both the current count and the stock are converted from
                // the line's unit into its storage unit for display; the entered value is
                // converted back below.
                if (allowSelectStorageUnit) {
                    count = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(), bean.getStorageUnit(), bean.getChooseCount());
                    stockAmount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(), bean.getStorageUnit(), bean.getAvailableStock());
                } else {
                    count = bean.getChooseCount();
                    stockAmount = bean.getAvailableStock();
                }
                double finalCount = count;
                double finalStockAmount = stockAmount;
                // Passes 0 and the shown stock as the limits, along with their messages; the
                // lambda receives the entered value.
                DialogUtil.setCount(getActivity(),
                        count,
                        stockAmount,
                        (double) 0,
                        Util.getString(R.string.common_move_count_unless_zero),
                        Util.getString(R.string.common_move_count_unmore_stock),
                        tempC -> {
                            // Entering the shown count or the shown stock unchanged restores the
                            // exact stored values instead of reconverting. A non-integer entry
                            // with a non-zero previous count converts only the difference and adds
                            // it; anything else is converted whole.
                            if (allowSelectStorageUnit) {
                                if (tempC == finalCount) {
                                    tempC = bean.getChooseCount();
                                } else if (tempC == finalStockAmount) {
                                    tempC = bean.getAvailableStock();
                                } else if (finalCount != 0 && !NumberUtil.isInteger(tempC)) {
                                    double sub = DoubleUtil.sub(tempC, finalCount);
                                    double amount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnitName(), sub);
                                    tempC = bean.getChooseCount() + amount;
                                } else {
                                    tempC = BarcodeUtil.countConvert(bean.getUnitList(),
                                            bean.getStorageUnit(),
                                            bean.getUnitName(),
                                            tempC);
                                }
                            }
                            // The stored count is always in the line's own unit, whichever unit
                            // the dialog showed.
                            bean.setChooseCount(tempC);
                            afterDoChooseGoods(bean);
                        });
            }
        } else if (view.getId() == R.id.tvStockAmount) {
            //设置为最大数量
            if (IS_SN.equals(bean.getIsSerailManagement())) {
                // Same serial rule as for the count field: a serial line cannot be set to its
                // maximum without scanning.
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.common_scan_barcode_or_serial));
                DFSpeeckUtil.speeck(Util.getString(R.string.common_scan_barcode_or_serial));
            } else {
                // Sets the count to the full available stock; unlike other changes, the line is
                // not moved to the top.
                bean.setChooseCount(bean.getAvailableStock());
                Util.playSuccess();
                mAdapter.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.batchLock) {
            // Tapping a locked line makes it the only unlocked line in the list; tapping an
            // unlocked one just locks it.
            if (bean.isLock()) {
                for (AllocateChoosedGoodsBean lockBean : mList) {
                    lockBean.setLock(true);
                }
                bean.setLock(false);
            } else {
                bean.setLock(true);
            }
            mAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.ll_unit) {
            // Both unit pickers share one popup; the flag decides which bean field receives the
            // choice.
            TextView tvName = view.findViewById(R.id.tv_select_unit);
            showGoodsUnitPopWindow(bean, tvName, false, position);
        } else if (view.getId() == R.id.ll_storage_unit) {
            TextView tvName = view.findViewById(R.id.tv_storage_unit);
            showGoodsUnitPopWindow(bean, tvName, true, position);
        }
    }

    private void showGoodsUnitPopWindow(AllocateChoosedGoodsBean goodsBean, final TextView tvNameStruct, boolean isStorageUnit, int elementPosition) {
        // Choosing the unit already shown in the text view does nothing. Otherwise, with
        // isStorageUnit true the name goes to setSelectStorageUnit, or else to setStorageUnit, and
        // only that row is redrawn.
        DialogUtil.popupNew(goodsBean.getUnitList(), tvNameStruct, position -> {
            String unitName = goodsBean.getUnitList().get(position).getUnitName();
            if (StringUtil.val(tvNameStruct.getText().toString()).equals(unitName)) return;
            if (isStorageUnit) {
                goodsBean.setSelectStorageUnit(unitName);
                mAdapter.notifyItemChanged(elementPosition);
            } else {
                goodsBean.setStorageUnit(unitName);
                mAdapter.notifyItemChanged(elementPosition);
            }
        });
    }


    /*执行调拨*/
    private void doStockAllocate(final String inPositionName) {
        // Only lines with a positive count are sent; with none, the transfer stops before any
        // request.
        List<AllocateChoosedGoodsBean> nList = new ArrayList<>();
        for (AllocateChoosedGoodsBean bean : mList) {
            if (bean.getChooseCount() > 0) {
                nList.add(bean);
            }
        }

        if (nList.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_choose_goods_tip));
            return;
        }

        // Lines are turned into save beans for the request body by AllocateGoodsUtil.
        List<SaveGoodsBean> saveGoodsBeans = AllocateGoodsUtil.getAllocateSaveGoodsBeans(nList);

        FastTransferRequestBean fastTransferRequestBean = new FastTransferRequestBean(
                DFCacheHelper.getStoreName(), //转出 仓库名称
                DFCacheHelper.getStore(),  //转出 仓库id
                mInWarehouseBean.getWarehouseName(),  //转入 仓库名称
                mInWarehouseBean.getWarehouseId(),  //转入 仓库id
                inPositionName,  //转入货位
                mOwnerBean.getId(),
                mScanBoxes.size() > 0 ? StringUtil.listToString(mScanBoxes) : null,
                saveGoodsBeans);

        // The position is checked again, now with the goods, to get the position id the commit
        // needs.
        checkAllocateInPosition(inPositionName, fastTransferRequestBean);
    }

    /**
     * 检查调拨入库货位
     */
    private void checkAllocateInPosition(final String inPositionName, final FastTransferRequestBean fastTransferRequestBean) {
        // On success the returned string is taken as the position id and set on the request
        // together with the name, before committing.
        mPresenter.checkAllocateInPosition(fastTransferRequestBean, new CallBack<String>() {
            @Override
            public void onSuccess(String positionId) {
                fastTransferRequestBean.setInPositionName(inPositionName);
                fastTransferRequestBean.setInPositionId(positionId);
                if (allowSelectStorageUnit) {
                    commitAllocateGoods(fastTransferRequestBean);
                } else {
                    commitAllocateGoods(fastTransferRequestBean);
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * 请求货品货位存储单位
     */
    private void getGoodsPositionStorageUnitList(FastTransferRequestBean pdaFastTransferRequest) {
        // Asks the server for the storage unit each SKU already has at the destination position,
        // then collects the save beans whose batch entry there has a different non-empty storage
        // unit.
        List<String> skuIdList = new ArrayList<>(16);
        for (SaveGoodsBean saveGoodsBean : pdaFastTransferRequest.getPdaStockPositionGoodsList()) {
            skuIdList.add(saveGoodsBean.getSkuId());
        }
        List<SaveGoodsBean> storageUnitDiffGoodsList = new ArrayList<>();
        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(mOwnerBean.getId(),
                mInWarehouseBean.getWarehouseId(),
                GsonUtil.gsonString(skuIdList),
                pdaFastTransferRequest.getInPositionId(),
                new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(this) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> goodsPositionStorageUnitBeanDFResponse) {
                        // Only code 200 with a non-empty list is examined; in every case
                        // onComplete then decides whether to confirm or commit.
                        if (goodsPositionStorageUnitBeanDFResponse.getCode() == 200) {
                            List<GoodsPositionStorageUnitBean> list = goodsPositionStorageUnitBeanDFResponse.getResult().getData();
                            if (!CollectionUtil.isEmpty(list)) {

                                Map<String, GoodsPositionStorageUnitBean> goodsPositionStorageUnitMap = new HashMap<>();
                                for (GoodsPositionStorageUnitBean positionStorageUnitBean : list) {
                                    // Only the first entry per SKU is kept if the server returns
                                    // duplicates.
                                    if (!goodsPositionStorageUnitMap.containsKey(positionStorageUnitBean.getSkuId())) {
                                        goodsPositionStorageUnitMap.put(positionStorageUnitBean.getSkuId(), positionStorageUnitBean);
                                    }
                                }
                                for (SaveGoodsBean saveGoodsBean : pdaFastTransferRequest.getPdaStockPositionGoodsList()) {
                                    GoodsPositionStorageUnitBean positionStorageUnitBean = goodsPositionStorageUnitMap.get(saveGoodsBean.getSkuId());
                                    if (positionStorageUnitBean != null) {
                                        List<GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean> batchNoStorageUnitList = positionStorageUnitBean.getBatchNoStorageUnitList();
                                        if (!CollectionUtil.isEmpty(batchNoStorageUnitList)) {
                                            for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean batchNoStorageUnitListBean : batchNoStorageUnitList) {
                                                String storageUnit = batchNoStorageUnitListBean.getStorageUnit();
                                                if (!TextUtils.isEmpty(storageUnit)) {
                                                    String batchNo = StringUtil.val(batchNoStorageUnitListBean.getBatchNo());
                                                    // Null and empty batch numbers compare equal through
                                                    // StringUtil.val, so unbatched goods match an
                                                    // unbatched entry.
                                                    if (batchNo.equals(StringUtil.val(saveGoodsBean.getBatchNo()))) {
                                                        if (!saveGoodsBean.getStorageUnit().equals(storageUnit)) {
                                                            saveGoodsBean.setPositionStorageUnit(storageUnit);
                                                            // Each save bean is added at most once, because the
                                                            // break leaves the batch loop at the first differing
                                                            // unit.
                                                            storageUnitDiffGoodsList.add(saveGoodsBean);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        showProgress(false);
                        // With differences, the confirmation names at most three goods. For
                        // example, with 5 differences, three are listed, then ",..." is appended,
                        // and committing happens only if the operator confirms. With no
                        // differences, the commit goes ahead directly.
                        if (storageUnitDiffGoodsList.size() > 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (SaveGoodsBean saveGoodsBean : storageUnitDiffGoodsList) {
                                if (storageUnitDiffGoodsList.indexOf(saveGoodsBean) == 3) {
                                    break;
                                }
                                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                                    stringBuilder.append(",\r\n");
                                }
                                stringBuilder.append("当前");
                                stringBuilder.append(saveGoodsBean.getGoodsName());
                                stringBuilder.append("货品在");
                                stringBuilder.append(pdaFastTransferRequest.getInPositionName());
                                stringBuilder.append("货位的存储单位将从\"");
                                stringBuilder.append(saveGoodsBean.getPositionStorageUnit());
                                stringBuilder.append("\"修改为\"");
                                stringBuilder.append(saveGoodsBean.getStorageUnit());
                                stringBuilder.append("\"");
                            }
                            if (storageUnitDiffGoodsList.size() > 3) {
                                stringBuilder.append(",...");
                            }
                            stringBuilder.append(",是否继续？");
                            DialogUtil.confirm(getActivity(), "", stringBuilder.toString(),
                                    v -> commitAllocateGoods(pdaFastTransferRequest),
                                    null);
                        } else {
                            commitAllocateGoods(pdaFastTransferRequest);
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    /**
     * 提交调拨货品
     */
    private void commitAllocateGoods(FastTransferRequestBean pdaStockPositionGoodsList) {
        // The memo always comes from the static remark set by start().
        pdaStockPositionGoodsList.setMemo(sRemark);
        mPresenter.doConfirmAllocate(pdaStockPositionGoodsList, new CallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                Util.playSuccess();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_allocate_success_1));
                DFSpeeckUtil.speeck(Util.getString(R.string.dis_stock_allocate_allocate_success));
                // The flag is set before the list update, so checkGoBack will ask for confirmation
                // if lines remain.
                hasDoAllocate = true;
                onAllocateSuccess();
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /*调拨成功后更新列表 或者结束页面*/
    private void onAllocateSuccess() {
        // Chosen counts are subtracted from available stock and reset to 0. For example, 10
        // available with 4 chosen leaves 6 and the line stays; 4 with 4 leaves 0 and the line is
        // dropped.
        mScanBoxes.clear();
        for (AllocateChoosedGoodsBean bean : mList) {
            if (bean.getChooseCount() > 0) {
                bean.setAvailableStock(bean.getAvailableStock() - bean.getChooseCount());
                bean.setChooseCount(0.0);
                // Chosen serials are removed from the line's serial list only when stock remains;
                // a line at 0 is dropped below anyway.
                if (bean.getAvailableStock() > 0) {
                    ArrayList<String> choosedSnList = bean.getChoosedSnList();
                    if (choosedSnList.size() > 0) {
                        bean.getSnList().removeAll(choosedSnList);
                        choosedSnList.clear();
                    }
                }
            }
        }

        List<AllocateChoosedGoodsBean> nList = new ArrayList<>();
        for (AllocateChoosedGoodsBean bean : mList) {
            if (bean.getAvailableStock() > 0) {
                nList.add(bean);
            }
        }

        mList.clear();
        mList.addAll(nList);

        mAdapter.notifyDataSetChanged();

        // Once nothing is left to transfer, a tip is shown and closing it returns RESULT_OK to the
        // caller.
        if (mList.size() == 0) {
            DialogUtil.tip(this, getString(R.string.dis_all_goods_has_allocated), getString(R.string.common_i_know), dialog -> {
                setResult(RESULT_OK);
                finish();
            });
        }
    }

    @Override
    public BasePresenterImpl getPresenter() {
        // The base class gets a fresh plain presenter; this screen's requests go through
        // mPresenter, created in init.
        return new BasePresenterImpl();
    }

    /**
     * @param activity            界面
     * @param inWarehouseBean     调入仓库
     * @param choosedGoodsBeans   调拨列表
     * @param remark              备注
     * @param allowSelectGoodUnit 是否允许选择货品单位
     */
    public static void start(final Activity activity, final WareHouseBean inWarehouseBean, final List<AllocateChoosedGoodsBean> choosedGoodsBeans, String remark, boolean allowSelectGoodUnit) {
        // The statics must be set before the launch, because init reads and clears them; the
        // caller's beans are the objects this screen mutates.
        sInWarehouseBean = inWarehouseBean;
        sChoosedGoodsBeans = choosedGoodsBeans;
        allowSelectStorageUnit = allowSelectGoodUnit;
        sRemark = remark;
        Intent intent = new Intent(activity, AllocateChoosedGoodsActivity.class);
        activity.startActivityForResult(intent, REQ_CODE);
    }
}
