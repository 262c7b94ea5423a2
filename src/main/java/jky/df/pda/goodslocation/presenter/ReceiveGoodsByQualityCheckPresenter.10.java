package jky.df.pda.goodslocation.presenter;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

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
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for receiving goods by quality check. It handles results from the batch, serial input,
 * goods selection and RFID screens, and checks serials with the server before crediting them to
 * order lines.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements BaseQuickAdapter.RequestLoadMoreListener, ScanEditText.OnScanListener {


    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private int mPosition;

    private boolean isAllGoodsToRfid;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private String mBarcode;
    private ReceivePrintBean settingBean;
    private String ownerId;
    private Set<String> skuidSet;
    private boolean scanAble = true;
    private boolean serialCheck = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                //效期选择
                ReceiveGoods.BatchInfoBean batch = data.getParcelableExtra("batch");
                if (batch != null) {
                    // In serial-check mode, only the picked batch stays unlocked so following
                    // serials go to it. A batch not yet on the line is added with amount "0"; its
                    // amount comes from serials later.
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }
                        boolean hasBatch = false;
                        //有效期id一样的选中，其他的锁定
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                            // Batch numbers match ignoring case, and the picked batch must carry a
                            // batch number.
                            if (batch.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                                batchInfoBean.setLocked(false);
                                hasBatch = true;
                            } else {
                                batchInfoBean.setLocked(true);
                            }
                        }
                        if (!hasBatch) {
                            batch.setLocked(false);
                            batch.setBatchAmount("0");
                            mGoods.getBatchList().add(batch);
                        }
                        refreshData(mGoods);
                        saveReceiveGoods();
                    } else {
                        resetBatch(batch, 1);
                    }
                }
            } else if (requestCode == 2) {
                //批量输入
                List<String> snList = data.getStringArrayListExtra("snList");
                List<String> sn2List = data.getStringArrayListExtra("sn2List");
                // Without a main serial list nothing changes, even if a second list came back.
                if (snList == null) {
                    return;
                }
                // Batch plus serial goods keep serials on the current batch item. Other goods keep
                // them on the line itself.
                if (goodsIsBatchAndSn()) {
                    // An empty second serial list is stored as null, not as an empty list.
                    if (sn2List != null && sn2List.size() > 0) {
                        mBatchItem.setBatchSn2List(sn2List);
                    } else {
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(snList);
                } else {
                    String[] sns = snList.toArray(new String[]{});
                    if (sn2List != null && sn2List.size() > 0) {
                        mGoods.setSn2List(sn2List.toArray(new String[]{}));
                    } else {
                        mGoods.setSn2List(null);
                    }
                    mGoods.setSnList(sns);
                }
                // The more-pick flag from the input screen replaces the line's previous setting
                // every time.
                boolean morePick = data.getBooleanExtra("morePick", false);
                mGoods.setHasMorePromote(morePick);
                resetBatch(null, 2);
            } else if (requestCode == 1089) {
                //选择商品
                String skuId = data.getStringExtra("SELECT_GOODS");
                List<StockInOrderBean.StockInDetailViewsBean> list = initOrderGoods;
                for (int i = 0; i < list.size(); i++) {
                    StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean = list.get(i);
                    // The first line with the same SKU and the same mode is taken, and mPosition
                    // is its index in initOrderGoods.
                    if (stockInDetailViewsBean.getSkuId().equals(skuId) && getIsSameModeGoods(stockInDetailViewsBean)) {
                        mGoods = stockInDetailViewsBean;
                        // The previous barcode is kept when the chosen line has none.
                        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                            mBarcode = mGoods.getSkuBarcode();
                        }
                        mPosition = i;
                        verifyMainBarcodeGoodsType();
                        break;
                    }
                }

            } else if (requestCode == 17) {
                List<String> snList = data.getStringArrayListExtra("RFID_LIST");
                if (CollectionUtil.isEmpty(snList)) {
                    return;
                }
                // Serials already received are split off and never sent to the server. If nothing
                // new is left, the tip lists the repeats only.
                List<String> repeatSnList = new ArrayList<>();
                List<String> addSnList = new ArrayList<>();
                for (String serialNo : snList) {
                    //判断是否已经入库唯一码重复
                    if (isSnRepeat(serialNo)) {
                        repeatSnList.add(serialNo);
                    } else {
                        addSnList.add(serialNo);
                    }
                }
                if (addSnList.size() > 0) {
                    validSn(addSnList, repeatSnList);
                } else {
                    StringBuilder tip = new StringBuilder();
                    tip.append("当前不存在可用的唯一码\r\n");
                    if (repeatSnList.size() > 0) {
                        tip.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                    }
                    DialogUtil.tip(getView().getActivity(), tip.toString());
                }
            }
        }
    }

    private void resetBatch(ReceiveGoods.BatchInfoBean batch, int requestCode) {
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (requestCode == 2) {
            // After serial input, conversion always uses the line's own barcode rather than a
            // different one scanned earlier.
            if (!TextUtils.isEmpty(mBarcode) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            double count = 0;
            // Picked count is scaled by the count rate before being compared with the serial
            // count. For example, 3 picked at rate 2 gives 6, so a 7th serial triggers conversion.
            double pickCount = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            // The position is looked up again because the line may have been moved in the list.
            mPosition = initOrderGoods.indexOf(mGoods);

            if (goodsIsBatchAndSn()) {
                count = mBatchItem.getBatchSnList().size();
            } else {
                count = mGoods.getSnList().length;
                // Goods without batch plus serial carry no batch item into the conversion.
                mBatchItem = null;
            }
            // A server barcode conversion is needed in serial-check mode, when serials exceed the
            // picked amount, or for batch plus serial goods. Otherwise the serial count already
            // matches and the goods are saved directly.
            if (serialCheck || count > pickCount || goodsIsBatchAndSn()) {
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, count, mBatchItem);
                } else {
                    startAssistBarcodeConvert(count, mBatchItem, null);
                }
            } else {
                saveReceiveGoods();
            }
        } else {
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            if (!TextUtils.isEmpty(mBarcode)) {
                // A count of -1 means only the batch changed and no quantity is passed to the
                // conversion.
                getAssistBarcodeConvert(mBarcode, -1, batch);
            } else {
                startAssistBarcodeConvert(-1, batch, null);
            }
        }
    }

    /**
     * Asks the server to check the serials for the owner, then sorts them into usable serials and
     * failed ones.
     */
    private void validSn(List<String> serialNoList, List<String> repeatSnList) {
        getView().showProgress(true);
        String jsonArr = GsonUtil.gsonString(serialNoList);
        CommonModel.checkSerialNos(jsonArr, ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        List<CheckSerialBean> data = result.getData();

                        List<String> errorList = new ArrayList<>();
                        List<CheckSerialBean> goodsSnList = new ArrayList<>();
                        for (CheckSerialBean snBean : data) {
                            boolean canUseSn = false;
                            // A serial the server could not tie to a SKU is an error in all-goods
                            // RFID mode, where no line can be chosen. Otherwise it is credited to
                            // the current goods and its current batch.
                            if (TextUtils.isEmpty(snBean.getSkuId())) {
                                if (isAllGoodsToRfid) {
                                    errorList.add(snBean.getSerialNo());
                                    continue;
                                }
                                snBean.setSkuId(mGoods.getSkuId());
                                if (mBatchItem != null) {
                                    snBean.setBatchNo(mBatchItem.getBatchNo());
                                }
                            }
                            if (isAllGoodsToRfid) {
                                for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                                    if (item.getSkuId().equals(snBean.getSkuId())) {
                                        if (Util.getString(R.string.common_one).equals(item.getIsBatch())) {
                                            //批号商品
                                            if (snBean.getBatchNo() == null) {
                                                // A null batch number becomes empty so the
                                                // case-insensitive comparison below can run and
                                                // match an empty batch.
                                                snBean.setBatchNo("");
                                            }
                                            // When appointed batches are enforced and the line's
                                            // first batch is appointed, a serial is usable only if
                                            // its batch matches one of that line's batches.
                                            if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(item.getBatchList()) && item.getBatchList().get(0).isAppointBatch()) {
                                                //校验批号
                                                for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                                                    if (!snBean.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                                                        continue;
                                                    }
                                                    //可以收货
                                                    canUseSn = true;
                                                    break;
                                                }
                                                // further lines of the same goods are checked as well
                                                continue;
                                            }
                                        }
                                        canUseSn = true;
                                        break;
                                    }
                                }
                            } else {
                                if (mGoods.getSkuId().equals(snBean.getSkuId())) {
                                    if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                                        //批号商品
                                        if (snBean.getBatchNo() == null) {
                                            snBean.setBatchNo("");
                                        }
                                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                                            //校验批号
                                            for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                                                if (!snBean.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                                                    continue;
                                                }
                                                //可以收货
                                                canUseSn = true;
                                                break;
                                            }
                                        } else {
                                            canUseSn = true;
                                        }
                                    } else {
                                        canUseSn = true;
                                    }
                                }
                            }
                            if (canUseSn) {
                                goodsSnList.add(snBean);
                            } else {
                                errorList.add(snBean.getSerialNo());
                            }
                        }
                        // With no usable serials, one tip lists the repeated serials and those
                        // that could not be identified.
                        if (goodsSnList.size() == 0) {
                            StringBuilder tip = new StringBuilder();
                            tip.append("当前不存在可用的唯一码\r\n");
                            if (repeatSnList.size() > 0) {
                                tip.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                            }
                            if (errorList.size() > 0) {
                                if (!TextUtils.isEmpty(tip.toString())) {
                                    tip.append("\r\n");
                                }
                                tip.append("以下唯一码识别失败：" + StringUtil.listToString(errorList));
                            }
                            DialogUtil.tip(getView().getActivity(), tip.toString());
                        } else {
                            // updateList holds the lines the usable serials are credited to: only
                            // the current goods outside RFID mode.
                            List<StockInOrderBean.StockInDetailViewsBean> updateList = new ArrayList<>();
                            HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap = new HashMap<>();
                            if (isAllGoodsToRfid) {
                                // skuidSet is rebuilt from the usable serials only. Every order
                                // line with one of those SKUs is updated, and goodsMap keeps the
                                // last such line per SKU.
                                skuidSet.clear();
                                for (CheckSerialBean checkSerialBean : goodsSnList) {
                                    skuidSet.add(checkSerialBean.getSkuId());
                                }
                                for (String skuid : skuidSet) {
                                    for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                                        if (skuid.equals(item.getSkuId())) {
                                            updateList.add(item);
                                            goodsMap.put(item.getSkuId(), item);
                                        }
                                    }
                                }
                            } else {
                                updateList.add(mGoods);
                            }
                            getAssistBarcodeConvert(goodsSnList, updateList, errorList, repeatSnList, goodsMap);
                        }
                    } else {
                        // A successful reply with no data is reported the same way as a failure.
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String message) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });

    }

    private void addRfidSnList(List<CheckSerialBean> goodsSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        if (isAllGoodsToRfid) {
            List<ReceiveBoxBean> goodsList = new ArrayList<>();
            HashMap<String, ReceiveBoxBean> hashMap = new HashMap<>();
            for (CheckSerialBean item : goodsSnList) {
                // Serials are grouped by SKU plus batch number, a missing batch counting as empty.
                // SKU "A" with batch "B1" uses key "AB1", and the box count is the number of
                // serials in that group.
                ReceiveBoxBean goods = hashMap.get(item.getSkuId() + StringUtil.val(item.getBatchNo()));
                if (goods == null) {
                    goods = new ReceiveBoxBean();
                    goods.setSkuId(item.getSkuId());
                    goods.setBatchNo(item.getBatchNo());
                    goods.setSnInoutList(new ArrayList<>());
                    // The box uses the base form of the order line's barcode when that SKU has a
                    // line.
                    if (goodsMap.get(item.getSkuId()) != null) {
                        goods.setSkuBarcode(BarcodeUtil.baseBarcode(goodsMap.get(item.getSkuId()).getSkuBarcode()));
                    }
                }
                List<BoxBean.SnBean> snInoutList = goods.getSnInoutList();
                BoxBean.SnBean snBean = new BoxBean.SnBean();
                snBean.setSn(item.getSerialNo());
                snBean.setSn2(item.getSerialNo2());
                snBean.setSkuId(item.getSkuId());
                snInoutList.add(snBean);
                goods.setBoxCount(snInoutList.size() + "");
                hashMap.put(item.getSkuId() + StringUtil.val(item.getBatchNo()), goods);
            }
            for (Map.Entry<String, ReceiveBoxBean> entry : hashMap.entrySet()) {
                goodsList.add(entry.getValue());
            }
            getBoxGoodsBarcodeConvert(goodsList, null);
        } else {
            //逻辑处理是主商品
            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                //批号商品
                StockInOrderBean.StockInDetailViewsBean goods = GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods), StockInOrderBean.StockInDetailViewsBean.class);
                for (CheckSerialBean checkSerialBean : goodsSnList) {
                    boolean find = false;
                    List<ReceiveGoods.BatchInfoBean> batchList;
                    if (CollectionUtil.isEmpty(goods.getBatchList())) {
                        batchList = new ArrayList<>();
                        goods.setBatchList(batchList);
                    } else {
                        batchList = goods.getBatchList();
                    }
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : batchList) {
                        // A serial without a batch number matches a batch with an empty number.
                        if (!StringUtil.val(checkSerialBean.getBatchNo()).equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                            continue;
                        }
                        List<String> batchSnList;
                        if (CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                            batchSnList = new ArrayList<>();
                        } else {
                            batchSnList = batchInfoBean.getBatchSnList();
                        }
                        batchSnList.add(checkSerialBean.getSerialNo());
                        batchInfoBean.setBatchSnList(batchSnList);
                        find = true;
                        break;
                    }
                    if (!find) {
                        ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean();
                        batchInfoBean.setBatchNo(checkSerialBean.getBatchNo());
                        batchInfoBean.setSkuId(checkSerialBean.getSkuId());
                        List<String> batchSnList = new ArrayList<>();
                        batchSnList.add(checkSerialBean.getSerialNo());
                        batchInfoBean.setBatchSnList(batchSnList);
                        batchList.add(batchInfoBean);
                    }
                }
                //计算数量
                List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                if (goods.getUnitBean() != null) {
                    goodsUnitList.add(goods.getUnitBean());
                }
                // Each serial counts as one unit of the goods' unit, or 1 with no unit bean. For
                // example, a unit of 12 and 3 serials in a batch give a batch amount of 36, and
                // the picked count is the sum over all batches.
                double unit = CollectionUtil.isEmpty(goodsUnitList) ? 1 : BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, goods.getUnitName(), 1);
                double count = 0;
                if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean :
                            goods.getBatchList()) {
                        if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                            batchInfoBean.setBatchAmount(DoubleUtil.mul(unit, batchInfoBean.getBatchSnList().size()) + "");
                            count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                        }
                    }
                }
                goods.setPickedCount(count);

                // Receiving more than the uninner count needs confirmation unless the line already
                // allows extra. scanAble stays false while the dialog is open so scans are held
                // back; both buttons set it back to true.
                if (!goods.isHasMorePromote() && goods.getPickedCount() > NumberUtil.parseDouble(goods.getUninnerCount())) {
                    scanAble = false;
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), view -> {
                        goods.setHasMorePromote(true);
                        scanAble = true;
                        // The updated line moves to the top of the list so position 0 points at
                        // it.
                        initOrderGoods.remove(mGoods);
                        initOrderGoods.add(0, goods);
                        mPosition = 0;  //第一条
                        mGoods = goods;
                        refreshGoods(2, goods.getBatchList().get(0).getBatchNo());
                        saveReceiveGoods();
                    }, view -> {
                        scanAble = true;
                    });
                    return;
                }

                initOrderGoods.remove(mGoods);
                initOrderGoods.add(0, goods);
                mPosition = 0;  //第一条
                mGoods = goods;
                refreshGoods(2, goods.getBatchList().get(0).getBatchNo());
                saveReceiveGoods();
            } else {
                //非批号商品
                List<String> snArr = new ArrayList<>();
                if (mGoods.getSnList() != null) {
                    snArr.addAll(Arrays.asList(mGoods.getSnList()));
                }
                for (CheckSerialBean item : goodsSnList) {
                    snArr.add(item.getSerialNo());
                }
                String[] sns = snArr.toArray(new String[]{});
                mGoods.setSnList(sns);
                resetBatch(null, 2);
            }
        }
    }
}
