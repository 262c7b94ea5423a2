package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.content.Intent;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for receiving goods. It handles scanned barcodes, batch, serial, RFID and goods-picker
 * results, and paging of the order lines.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    //扫描到的商品
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    //分页之前所有的商品
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    //批次商品
    private ReceiveGoods.BatchInfoBean mBatchItem;
    //扫描到的商品在列表中的下标
    private int mPosition;
    private ReceivePrintBean settingBean;
    //多商品对应rfid
    private boolean isAllGoodsToRfid;
    //当前选择的商品的skuid集合
    private Set<String> skuidSet;
    //序列号校验和获取序列号属性
    private boolean serialCheck = false;
    /**
     * Owner passed along when serials are checked with the server.
     */
    private String ownerId;
    //传入的商品条码
    private String mBarcode;
    //是否可以扫描
    private boolean scanAble = true;

    /**
     * 监听接收活动结果
     *
     * @param requestCode 活动请求码
     * @param resultCode  活动结果码
     * @param data        意图
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK; cancelled screens change nothing.
        if (resultCode == -1) {
            if (requestCode == 1) {
                ReceiveGoods.BatchInfoBean batchItem = data.getParcelableExtra("batch");
                if (batchItem != null) {
                    // For serial goods under serial checking, choosing a batch unlocks only that
                    // batch and locks the others. Batch numbers match case-insensitively.
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }
                        boolean hasThisBatch = false;
                        for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                            if (batchItem.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                batch.setLocked(false);
                                hasThisBatch = true;
                            } else {
                                batch.setLocked(true);
                            }
                        }
                        // A batch not yet on the goods is added unlocked with amount 0.
                        if (!hasThisBatch) {
                            batchItem.setLocked(false);
                            batchItem.setBatchAmount("0");
                            // New batches go to the end of the goods' batch list.
                            mGoods.getBatchList().add(batchItem);
                        }
                        refreshData(mGoods);
                        saveReceiveGoods();
                    } else {
                        resetBatch(batchItem, 1);
                    }
                }
            } else if (requestCode == 2) {
                List<String> snList = data.getStringArrayListExtra("snList");
                List<String> sn2List = data.getStringArrayListExtra("sn2List");
                // Without a serial list the result is ignored, including any second serial list.
                if (snList == null) {
                    return;
                }
                //批次和序列号商品
                if (goodsIsBatchAndSn()) {
                    // An empty second serial list is stored as null, not as an empty list.
                    if (sn2List != null && sn2List.size() > 0) {
                        mBatchItem.setBatchSn2List(sn2List);
                    } else {
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(snList);
                } else {
                    String[] sns = snList.toArray(new String[0]);
                    if (sn2List != null && sn2List.size() > 0) {
                        mGoods.setSn2List(sn2List.toArray(new String[0]));
                    } else {
                        mGoods.setSn2List(null);
                    }
                    mGoods.setSnList(sns);
                }
                // morePick from the serial screen decides whether receiving more than expected is
                // allowed.
                boolean hasMoreSku = data.getBooleanExtra("morePick", false);
                mGoods.setHasMorePromote(hasMoreSku);
                resetBatch(null, 2);
            } else if (requestCode == 1089) {//选择商品返回
                String skuId = data.getStringExtra("SELECT_GOODS");
                // If no order line has the chosen sku, nothing changes. Every line needs a
                // non-null skuId for the comparison.
                for (int i = 0; i < initOrderGoods.size(); i++) {
                    StockInOrderBean.StockInDetailViewsBean item = initOrderGoods.get(i);
                    if (item.getSkuId().equals(skuId)) {
                        mGoods = item;
                        // A line without its own barcode keeps the previously scanned barcode.
                        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                            mBarcode = mGoods.getSkuBarcode();
                        }
                        mPosition = i;
                        verifyMainBarcodeGoodsType();
                        break;
                    }
                }
            } else if (requestCode == 17) {
                List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
                if (!CollectionUtil.isEmpty(rfidList)) {
                    List<String> rep = new ArrayList<>();
                    List<String> snList = new ArrayList<>();
                    // Serials already present are set aside as repeats, and only new ones are sent
                    // for checking.
                    for (String s : rfidList) {
                        if (isSnRepeat(s)) {
                            rep.add(s);
                        } else {
                            snList.add(s);
                        }
                    }
                    if (snList.size() > 0) {
                        validSn(snList, rep);
                    } else {
                        StringBuilder repet = new StringBuilder();
                        repet.append("当前不存在可用的唯一码\r\n");
                        if (rep.size() > 0) {
                            repet.append("以下唯一码重复：" + StringUtil.listToString(rep));
                        }
                        DialogUtil.tip(getView().getActivity(), repet.toString());
                    }
                }
            }
        }
    }

    /**
     * 重置批次
     *
     * @param batch 批次
     * @param type  类型 1 为批次返回，2 为序列号返回
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batch, int type) {
        // Without a scanned barcode, the sku barcode is used for conversion.
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (type == 2) {
            //重置序列号
            if (!TextUtils.isEmpty(mBarcode)
                    && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            // The expected serial total is picked count times the unit rate, so 2 picked at a rate
            // of 12 allows 12 times 2, which is 24.
            double total = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            double pickedCount;    //已扫量
            if (goodsIsBatchAndSn()) {
                //有批次和序列号
                pickedCount = mBatchItem.getBatchSnList().size();
            } else {
                //仅序列号
                pickedCount = mGoods.getSnList().length;
                // Serial-only goods have no current batch, so the conversion below gets a null
                // batch.
                mBatchItem = null;
            }
            // Barcode conversion runs only when serials are checked, when there are more serials
            // than the expected total, or for batch-and-serial goods. Otherwise the goods are
            // saved directly.
            if (serialCheck || pickedCount > total || goodsIsBatchAndSn()) {
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, pickedCount, mBatchItem);
                } else {
                    startAssistBarcodeConvert(pickedCount, mBatchItem, null);
                }
            } else {
                saveReceiveGoods();
            }
        } else {
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            if (!TextUtils.isEmpty(mBarcode)) {
                // A picked count of -1 marks a batch return, with no serial count.
                getAssistBarcodeConvert(mBarcode, -1, batch);
            } else {
                startAssistBarcodeConvert(-1, batch, null);
            }
        }
    }

    /*校验唯一码*/
    private void validSn(List<String> snList, List<String> rep) {
        // Progress is hidden again on success, error and completion.
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(snList), ownerId,
                new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<CheckSerialBean>> listDFResponse) {
                        getView().showProgress(false);
                        if (listDFResponse.getCode() == 200) {
                            DFResponseResult<List<CheckSerialBean>> result =
                                    listDFResponse.getResult();
                            if (result.getData() != null && result.getData().size() > 0) {
                                List<CheckSerialBean> enableSn = result.getData();
                                List<String> recheck = new ArrayList<>();
                                List<CheckSerialBean> enableSnList = new ArrayList<>();
                                for (CheckSerialBean s : enableSn) {
                                    boolean in = false;
                                    // A serial the server could not tie to a sku cannot be placed
                                    // when several goods are open, so it goes to recheck. With one
                                    // goods it is assigned to the current goods and current batch.
                                    if (TextUtils.isEmpty(s.getSkuId())) {
                                        if (isAllGoodsToRfid) {
                                            recheck.add(s.getSerialNo());
                                            continue;
                                        } else {
                                            s.setSkuId(mGoods.getSkuId());
                                            if (mBatchItem != null) {
                                                s.setBatchNo(mBatchItem.getBatchNo());
                                            }
                                        }
                                    }
                                    if (isAllGoodsToRfid) {
                                        for (StockInOrderBean.StockInDetailViewsBean item :
                                                initOrderGoods) {
                                            if (item.getSkuId().equals(s.getSkuId())) {
                                                if (Util.getString(R.string.common_one)
                                                        .equals(item.getIsBatch())) {
                                                    // A null batch number becomes empty so the
                                                    // case-insensitive batch comparisons below do not
                                                    // fail.
                                                    if (s.getBatchNo() == null) {
                                                        s.setBatchNo("");
                                                    }
                                                    // When appointed batches are on and this line's
                                                    // first batch is appointed, the serial must carry
                                                    // one of that line's batches. Other lines with the
                                                    // same sku are still searched.
                                                    if (settingBean.isChooseAppointedBatch()
                                                            && !CollectionUtil.isEmpty(item.getBatchList())
                                                            && item.getBatchList().get(0).isAppointBatch()) {
                                                        for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                                                            if (s.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                                in = true;
                                                                break;
                                                            }
                                                        }
                                                        //指定批次时继续查找其余同sku商品
                                                        continue;
                                                    }
                                                }
                                                in = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        // With one goods, only serials of its sku are accepted.
                                        // Under appointed batches the batch must also be one of
                                        // its batches.
                                        if (mGoods.getSkuId().equals(s.getSkuId())) {
                                            in = true;
                                            if (Util.getString(R.string.common_one)
                                                    .equals(mGoods.getIsBatch())) {
                                                if (s.getBatchNo() == null) {
                                                    s.setBatchNo("");
                                                }
                                                if (settingBean.isChooseAppointedBatch()
                                                        && !CollectionUtil.isEmpty(mGoods.getBatchList())
                                                        && mGoods.getBatchList().get(0).isAppointBatch()) {
                                                    boolean exit = false;
                                                    for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                                                        if (s.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                            exit = true;
                                                            break;
                                                        }
                                                    }
                                                    if (!exit) {
                                                        in = false;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (!in) {
                                        recheck.add(s.getSerialNo());
                                    } else {
                                        enableSnList.add(s);
                                    }
                                }
                                // If nothing is accepted, the dialog lists repeated serials and
                                // serials that could not be matched.
                                if (enableSnList.size() == 0) {
                                    StringBuilder repet = new StringBuilder();
                                    repet.append("当前不存在可用的唯一码\r\n");
                                    if (rep.size() > 0) {
                                        repet.append("以下唯一码重复：" + StringUtil.listToString(rep));
                                    }
                                    if (recheck.size() > 0) {
                                        if (!TextUtils.isEmpty(repet.toString())) {
                                            repet.append("\r\n");
                                        }
                                        repet.append("以下唯一码识别失败：" + StringUtil.listToString(recheck));
                                    }
                                    DialogUtil.tip(getView().getActivity(), repet.toString());
                                } else {
                                    List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
                                    // goodsList keeps every order line of each accepted sku, while
                                    // goodsMap keeps only the last such line per sku.
                                    HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap =
                                            new HashMap<>();
                                    if (isAllGoodsToRfid) {
                                        // The sku selection is rebuilt from the accepted serials
                                        // alone.
                                        skuidSet.clear();
                                        for (CheckSerialBean bean : enableSnList) {
                                            skuidSet.add(bean.getSkuId());
                                        }
                                        for (String skuId : skuidSet) {
                                            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                                                if (skuId.equals(goods.getSkuId())) {
                                                    goodsList.add(goods);
                                                    goodsMap.put(goods.getSkuId(), goods);
                                                }
                                            }
                                        }
                                    } else {
                                        goodsList.add(mGoods);
                                    }
                                    getAssistBarcodeConvert(enableSnList, goodsList, recheck, rep,
                                            goodsMap);
                                }
                            } else {
                                // An empty data list with code 200 is shown as an error through
                                // onError.
                                onError(ResponseUtil.error(listDFResponse));
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        getView().showProgress(false);
                        PrintUtil.toastMakeText(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }
                });
    }

    /**
     * 添加 rfid 序列号
     *
     * @param enableSnList sn集合
     */
    private void addRfidSnList(List<CheckSerialBean> enableSnList, HashMap<String,
            StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        if (isAllGoodsToRfid) {
            List<ReceiveBoxBean> boxBeanList = new ArrayList<>();
            HashMap<String, ReceiveBoxBean> boxBeanHashMap = new HashMap<>();
            for (CheckSerialBean bean : enableSnList) {
                // Serials are grouped into one box per sku and batch, keyed by skuId followed by
                // StringUtil.val of the batch number.
                ReceiveBoxBean boxBean =
                        boxBeanHashMap.get(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
                if (boxBean == null) {
                    boxBean = new ReceiveBoxBean();
                    boxBean.setSkuId(bean.getSkuId());
                    boxBean.setBatchNo(bean.getBatchNo());
                    boxBean.setSnInoutList(new ArrayList<>());
                    // The base barcode is only set when the sku is in goodsMap, which validSn
                    // fills only in multi-goods mode.
                    if (goodsMap.get(bean.getSkuId()) != null) {
                        boxBean.setSkuBarcode(BarcodeUtil.baseBarcode(goodsMap.get(bean.getSkuId()).getSkuBarcode()));
                    }
                }
                List<BoxBean.SnBean> snInoutList = boxBean.getSnInoutList();
                BoxBean.SnBean snBean = new BoxBean.SnBean();
                snBean.setSn(bean.getSerialNo());
                snBean.setSn2(bean.getSerialNo2());
                snBean.setSkuId(bean.getSkuId());
                snInoutList.add(snBean);
                // The box count is the number of serials collected so far in this group, stored as
                // text.
                boxBean.setBoxCount(snInoutList.size() + "");
                boxBeanHashMap.put(bean.getSkuId() + StringUtil.val(bean.getBatchNo()), boxBean);
            }
            Iterator<Map.Entry<String, ReceiveBoxBean>> iterator =
                    boxBeanHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ReceiveBoxBean> next = iterator.next();
                boxBeanList.add(next.getValue());
            }
            // In multi-goods mode the grouped boxes go to conversion without the goods list being
            // changed here.
            getBoxGoodsBarcodeConvert(boxBeanList, null);
        } else {//单商品 多批次时
            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                // The Gson round trip gives a separate copy, so mGoods stays untouched until the
                // copy replaces it; cancelling the over-receipt dialog discards every change made
                // here.
                StockInOrderBean.StockInDetailViewsBean mutilBatchGoods =
                        GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods),
                                StockInOrderBean.StockInDetailViewsBean.class);
                for (CheckSerialBean bean : enableSnList) {
                    List<ReceiveGoods.BatchInfoBean> batchList;
                    if (CollectionUtil.isEmpty(mutilBatchGoods.getBatchList())) {
                        batchList = new ArrayList<>();
                        mutilBatchGoods.setBatchList(batchList);
                    } else {
                        batchList = mutilBatchGoods.getBatchList();
                    }
                    boolean contain = false;
                    for (ReceiveGoods.BatchInfoBean batchBean : batchList) {
                        // A serial with a known batch is appended to that batch. Otherwise a new
                        // batch holding only this serial is added.
                        if (StringUtil.val(bean.getBatchNo()).equalsIgnoreCase(batchBean.getBatchNo())) {
                            contain = true;
                            List<String> batchSnList;
                            if (CollectionUtil.isEmpty(batchBean.getBatchSnList())) {
                                batchSnList = new ArrayList<>();
                            } else {
                                batchSnList = batchBean.getBatchSnList();
                            }
                            batchSnList.add(bean.getSerialNo());
                            batchBean.setBatchSnList(batchSnList);
                            break;
                        }
                    }
                    if (!contain) {
                        ReceiveGoods.BatchInfoBean newbatchBean = new ReceiveGoods.BatchInfoBean();
                        newbatchBean.setBatchNo(bean.getBatchNo());
                        newbatchBean.setSkuId(bean.getSkuId());
                        List<String> batchSnList = new ArrayList<>();
                        batchSnList.add(bean.getSerialNo());
                        newbatchBean.setBatchSnList(batchSnList);
                        batchList.add(newbatchBean);
                    }
                }

                List<AssistBarcodeConvertBean> unitList = new ArrayList<>();
                if (mutilBatchGoods.getUnitBean() != null) {
                    unitList.add(mutilBatchGoods.getUnitBean());
                }
                // With no unit bean, each serial counts as one unit.
                double countRate = CollectionUtil.isEmpty(unitList) ? 1 : BarcodeUtil.getAssistCodeSerialConvert(unitList, mutilBatchGoods.getUnitName(), 1);
                double totalSnCount = 0;
                if (!CollectionUtil.isEmpty(mutilBatchGoods.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean batch : mutilBatchGoods.getBatchList()) {
                        if (!CollectionUtil.isEmpty(batch.getBatchSnList())) {
                            // Each batch amount is countRate times its serial count, so a rate of
                            // 6 with 3 serials gives 18. Batches without serials keep their old
                            // amount and add nothing to the picked total.
                            batch.setBatchAmount("" + DoubleUtil.mul(countRate, batch.getBatchSnList().size()));
                            totalSnCount = DoubleUtil.doubleAdd(totalSnCount, NumberUtil.parseDouble(batch.getBatchAmount()));
                        }
                    }
                }
                mutilBatchGoods.setPickedCount(totalSnCount);

                // More than the expected count needs confirmation unless over-receipt was already
                // allowed. Scanning is blocked until the dialog closes either way.
                if (!mutilBatchGoods.isHasMorePromote() && mutilBatchGoods.getPickedCount() > NumberUtil.parseDouble(mutilBatchGoods.getUninnerCount())) {
                    scanAble = false;
                    DialogUtil.confirm(getView().getActivity(),
                            Util.getString(R.string.sv_receive_received_large_should_tip),
                            v -> {
                                // Marking hasMorePromote means later additions to this line are
                                // not asked about again.
                                mutilBatchGoods.setHasMorePromote(true);
                                scanAble = true;
                                // The updated line replaces the old one and moves to the top, so
                                // mPosition becomes 0.
                                initOrderGoods.remove(mGoods);
                                initOrderGoods.add(0, mutilBatchGoods);
                                mPosition = 0;
                                mGoods = mutilBatchGoods;
                                // The batch list holds at least one batch here whenever
                                // enableSnList was non-empty, so get(0) has an element.
                                refreshGoods(2, mutilBatchGoods.getBatchList().get(0).getBatchNo());
                                saveReceiveGoods();
                            },
                            v -> {
                                scanAble = true;
                            });
                } else {
                    initOrderGoods.remove(mGoods);
                    initOrderGoods.add(0, mutilBatchGoods);
                    mPosition = 0;
                    mGoods = mutilBatchGoods;
                    refreshGoods(2, mutilBatchGoods.getBatchList().get(0).getBatchNo());
                    saveReceiveGoods();
                }

            } else {
                List<String> snStr = new ArrayList<>();
                if (mGoods.getSnList() != null) {
                    // Existing serials keep their order and the new ones are appended after them.
                    // Repeats were filtered out before checking.
                    snStr.addAll(Arrays.asList(mGoods.getSnList()));
                }
                for (CheckSerialBean bean : enableSnList) {
                    snStr.add(bean.getSerialNo());
                }
                String[] snList = snStr.toArray(new String[0]);
                mGoods.setSnList(snList);
                // A serial-only line goes through the same recount and conversion as a serial
                // screen return.
                resetBatch(null, 2);
            }
        }
    }
}
