package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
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
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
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
 * Presenter for the receive-goods screen. It checks scanned serial numbers against the order and
 * attaches the accepted ones to the matching goods line and batch.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    //系统参数
    private ReceivePrintBean settingBean;
    //单据所有货品
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    //当前扫描货品
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    //当前货品所在下标
    private int mPosition;
    //单据货品当前批次
    private ReceiveGoods.BatchInfoBean mBatchItem;
    //单据所有skuid是Rfid集合
    private Set<String> skuidSet;
    private StockInOrderBean orderBean;
    private String fixedVal;
    private String percentVal;
    private String ownerId;
    /**
     * When true, and the order's in-type is not a limit-count type, each SKU's cap is taken from
     * percentVal/fixedVal instead of the plain uninner count.
     */
    private boolean moreCountVerify = false;
    /**
     * Cleared while the over-receive confirmation is open, and set back to true by either button.
     */
    private boolean scanAble = true;
    /**
     * When true, serials are matched by SKU against every order line. When false, they must belong
     * to mGoods.
     */
    private boolean isAllGoodsToRfid;//所有品都是Rfid

    /**
     * 校验sn
     */
    private void validSn(final List<String> baseBarcodeList, final List<String> reSnList) {
        // Splits the serials returned by the server into accepted ones (tempRegList) and rejected
        // ones (tempList). reSnList only feeds the messages.
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(baseBarcodeList), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    // A 200 response with null or empty data is passed to onError, so the progress
                    // is hidden and the failure sound plays.
                    if (result.getData() == null || result.getData().size() <= 0) {
                        onError(ResponseUtil.error(response));
                        return;
                    }
                    List<CheckSerialBean> serialBeanList = result.getData();
                    List<String> tempList = new ArrayList<>();
                    List<CheckSerialBean> tempRegList = new ArrayList<>();
                    //是否命中单据sku和批次
                    boolean isFind;
                    for (CheckSerialBean bean : serialBeanList) {
                        //判断sn 是否存在系统，不存在
                        if (TextUtils.isEmpty(bean.getSkuId())) {
                            if (!isAllGoodsToRfid) {
                                bean.setSkuId(mGoods.getSkuId());
                                if (mBatchItem != null) {
                                    bean.setBatchNo(mBatchItem.getBatchNo());
                                }
                            } else {
                                tempList.add(bean.getSerialNo());
                                continue;
                            }
                        }
                        isFind = false;
                        if (isAllGoodsToRfid) {
                            for (StockInOrderBean.StockInDetailViewsBean stockIn : initOrderGoods) {
                                //skuId是否匹配
                                if (stockIn.getSkuId().equals(bean.getSkuId())) {
                                    // For batch goods, batch numbers are compared only when
                                    // appointed-batch mode is on and the line's first batch is
                                    // flagged as appointed. Otherwise a SKU match is enough. A
                                    // null batch number is replaced first so equalsIgnoreCase
                                    // cannot throw.
                                    if (Util.getString(R.string.common_one).equals(stockIn.getIsBatch())) {
                                        if (bean.getBatchNo() == null) {
                                            bean.setBatchNo("");
                                        }
                                        if (settingBean.isChooseAppointedBatch()) {//是否走指定批次
                                            if (!CollectionUtil.isEmpty(stockIn.getBatchList()) &&
                                                    stockIn.getBatchList().get(0).isAppointBatch()) {
                                                // After this loop the outer loop always moves on to
                                                // the next line, whether or not a batch matched.
                                                // isFind is never reset inside the outer loop, so a
                                                // batch match on any line with this SKU counts.
                                                for (ReceiveGoods.BatchInfoBean batch :
                                                        stockIn.getBatchList()) {
                                                    if (bean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                        isFind = true;
                                                        break;
                                                    }
                                                }
                                                // 指定批次时继续查找同sku的其他货品
                                                continue;
                                            }
                                        }
                                    }
                                    isFind = true;
                                    break;
                                }
                            }
                        } else {
                            if (mGoods.getSkuId().equals(bean.getSkuId())) {
                                isFind = true;
                                if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                                    if (bean.getBatchNo() == null) {
                                        bean.setBatchNo("");
                                    }
                                    if (settingBean.isChooseAppointedBatch()) {//是否走指定批次
                                        if (!CollectionUtil.isEmpty(mGoods.getBatchList()) &&
                                                mGoods.getBatchList().get(0).isAppointBatch()) {
                                            // isFind was set by the SKU match. It is reset only
                                            // when the appointed batch list must also match.
                                            isFind = false;
                                            for (ReceiveGoods.BatchInfoBean batch :
                                                    mGoods.getBatchList()) {
                                                if (bean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                    isFind = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (!isFind) {
                            tempList.add(bean.getSerialNo());
                        } else {
                            tempRegList.add(bean);
                        }
                    }
                    // Every serial was rejected, so only a dialog is shown and nothing is added.
                    if (tempRegList.size() == 0) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("当前不存在可用的唯一码\r\n");
                        if (reSnList.size() > 0) {
                            sb.append("以下唯一码重复：" + StringUtil.listToString(reSnList));
                        }
                        if (tempList.size() > 0) {
                            if (!TextUtils.isEmpty(sb.toString())) {
                                sb.append("\r\n");
                            }
                            sb.append("以下唯一码识别失败：" + StringUtil.listToString(tempList));
                        }
                        DialogUtil.tip(getView().getActivity(), sb.toString());
                    } else {
                        //是否有命中单据sku货品
                        List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList = new ArrayList<>();
                        HashMap<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>();
                        if (isAllGoodsToRfid) {
                            // skuidSet is rebuilt from this scan's accepted serials each time. It
                            // does not keep SKUs from earlier scans.
                            skuidSet.clear();
                            for (CheckSerialBean item : tempRegList) {
                                skuidSet.add(item.getSkuId());
                            }
                            for (String skuid : skuidSet) {
                                for (StockInOrderBean.StockInDetailViewsBean stockIn : initOrderGoods) {
                                    // Every order line with a matching SKU is added, so a SKU
                                    // spread over several lines gives several entries here. map
                                    // keeps only the last of those lines.
                                    if (skuid.equals(stockIn.getSkuId())) {
                                        tempGoodsList.add(stockIn);
                                        map.put(stockIn.getSkuId(), stockIn);
                                    }
                                }
                            }
                        } else {
                            tempGoodsList.add(mGoods);
                        }
                        //获取基础单位转换组件
                        getAssistBarcodeConvert(tempRegList, tempGoodsList, tempList, reSnList, map);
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
     * 获取转换组件
     */
    private void getAssistBarcodeConvert(final List<CheckSerialBean> matchSnList, final List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList,
                                         final List<String> errorSnList, final List<String> reSnList, final HashMap<String, StockInOrderBean.StockInDetailViewsBean> map) {
        List<String> barcodeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean stockIn : tempGoodsList) {
            // Each base barcode is added once, however many lines share it.
            if (!barcodeList.contains(StringUtil.val(BarcodeUtil.baseBarcode(stockIn.getSkuBarcode())))) {
                barcodeList.add(StringUtil.val(BarcodeUtil.baseBarcode(stockIn.getSkuBarcode())));
            }
        }
        if (!CollectionUtil.isNotEmpty(barcodeList)) {
            CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(barcodeList), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(final List<AssistBarcodeConvertBean> assistBarcodeConvertList) {
                    if (CollectionUtil.isEmpty(assistBarcodeConvertList)) {
                        return;
                    }
                    for (AssistBarcodeConvertBean assistBean : assistBarcodeConvertList) {
                        for (StockInOrderBean.StockInDetailViewsBean tempGoodsItem : tempGoodsList) {
                            // Only the first goods line with this SKU receives the converter.
                            if (assistBean.getSkuId().equals(tempGoodsItem.getSkuId())) {
                                List<AssistBarcodeConvertBean> list = new ArrayList<>();
                                list.add(assistBean);
                                tempGoodsItem.setUnitBean(list.get(0));
                                break;
                            }
                        }
                    }
                    //校验SN数量
                    verifySnCount(matchSnList, tempGoodsList, errorSnList, reSnList, map);
                }

                @Override
                public void onFail(String result) {
                    // With a sub code, the server's message and context are shown. Otherwise the
                    // plain result is shown and the failure sound plays.
                    if (getSubCode() != null) {
                        ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                    } else {
                        if (result != null) {
                            PrintUtil.toastMakeText(result);
                        }
                        Util.playFail();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        } else {
            //校验SN数量
            verifySnCount(matchSnList, tempGoodsList, errorSnList, reSnList, map);
        }
    }

    /**
     * 校验sn数量
     */
    private void verifySnCount(final List<CheckSerialBean> matchSnList, final List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList,
                               final List<String> errorSnList, final List<String> reSnList, final HashMap<String, StockInOrderBean.StockInDetailViewsBean> map) {
        HashMap<String, List<CheckSerialBean>> tempMap = new HashMap<>();

        //分好组
        for (CheckSerialBean item : matchSnList) {
            // Groups accepted serials by SKU. The cap below is checked per SKU and summed over
            // every order line that carries it.
            List<CheckSerialBean> list = tempMap.get(item.getSkuId());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(item);
            tempMap.put(item.getSkuId(), list);
        }

        for (Map.Entry<String, List<CheckSerialBean>> entry : tempMap.entrySet()) {
            String skuId = entry.getKey();
            List<CheckSerialBean> list = entry.getValue();
            // Stays 1 when no line for this SKU has a unit converter. Mode 2 is used here, while
            // addRfidSnList uses mode 1.
            double convertNumber = 1;
            double maxCount = 0;
            double uninnerCount = 0;
            double batchSnCount = 0;
            for (StockInOrderBean.StockInDetailViewsBean tempGoodsItem : tempGoodsList) {
                if (skuId.equals(tempGoodsItem.getSkuId())) {
                    List<AssistBarcodeConvertBean> listTemp = new ArrayList<>();
                    if (tempGoodsItem.getUnitBean() != null) {
                        listTemp.add(tempGoodsItem.getUnitBean());
                    }
                    if (!CollectionUtil.isEmpty(listTemp)) {
                        convertNumber = BarcodeUtil.getAssistCodeSerialConvert(listTemp, tempGoodsItem.getUnitName(), 2);
                    }
                    // A null result means the in-type is not a limit-count type, so the
                    // percent/fixed allowance may apply.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) == null &&
                            moreCountVerify) {
                        maxCount = DoubleUtil.doubleAdd(maxCount, Util.getMaxPickedCount(percentVal, fixedVal, tempGoodsItem.getSkuCount(), tempGoodsItem.getUninnerCount()));
                    } else {
                        maxCount = DoubleUtil.doubleAdd(maxCount, NumberUtil.parseDouble(tempGoodsItem.getUninnerCount()));
                    }
                    uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(tempGoodsItem.getUninnerCount()));

                    // Serials already recorded are counted from the batch lists for batch goods,
                    // and from snList otherwise.
                    if (Util.getString(R.string.common_one).equals(tempGoodsItem.getIsBatch())) {//是否批次货品
                        if (!CollectionUtil.isEmpty(tempGoodsItem.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : tempGoodsItem.getBatchList()) {
                                if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                                    batchSnCount = DoubleUtil.doubleAdd(batchSnCount, batchInfoBean.getBatchSnList().size());
                                }
                            }
                        }
                    } else {
                        if (tempGoodsItem.getSnList() != null) {
                            batchSnCount = DoubleUtil.doubleAdd(batchSnCount, tempGoodsItem.getSnList().length);
                        }
                    }
                }
            }

            double allowableNum;
            // Example: convertNumber 2, maxCount 3 and 4 serials already recorded give 2 × 3 − 4 =
            // 2 serials still allowed.
            allowableNum = DoubleUtil.sub(DoubleUtil.mul(convertNumber, maxCount), batchSnCount);//不多收单据内单位允许剩余收的数量
            if (allowableNum > 0) {
                if (allowableNum < list.size()) {
                    for (int i = 0; i < list.size(); i++) {
                        // The first ceil(allowableNum) serials of each group are kept, in scan
                        // order. With 2 allowed and 4 scanned, the 3rd and 4th move to
                        // errorSnList. With 1.5 allowed, indices 0 and 1 are kept.
                        if (i >= allowableNum) {//剔除多余sn
                            matchSnList.remove(list.get(i));
                            errorSnList.add(list.get(i).getSerialNo());
                        }
                    }
                }
            } else {//已扫满
                // Nothing more is allowed for this SKU, so the whole group is rejected.
                matchSnList.removeAll(list);
                for (CheckSerialBean item : list) {
                    errorSnList.add(item.getSerialNo());
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        // With no message the serials are added at once. Otherwise they are added only after the
        // dialog is dismissed, and only if any remain.
        if (matchSnList.size() == 0) {
            sb.append("当前不存在可用的唯一码\r\n");
        }
        if (reSnList.size() > 0) {
            sb.append("以下唯一码重复：" + StringUtil.listToString(reSnList));
        }
        if (errorSnList.size() > 0) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("\r\n");
            }
            sb.append("以下唯一码识别失败：" + StringUtil.listToString(errorSnList));
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            DialogUtil.tip(getView().getActivity(), sb.toString(), null, dialog -> {
                if (matchSnList.size() > 0) {
                    addRfidSnList(matchSnList, map);
                }
            });
        } else {
            addRfidSnList(matchSnList, map);
        }
    }

    /**
     * 将sn添加到批次
     */
    private void addRfidSnList(List<CheckSerialBean> matchSnList, HashMap<String,
            StockInOrderBean.StockInDetailViewsBean> map) {
        //添加sn
        if (isAllGoodsToRfid) {
            // Serials are grouped by SKU plus batch number, with a null batch going through
            // StringUtil.val. Each pair gives one box, and boxCount equals the number of serials
            // in it.
            List<ReceiveBoxBean> boxGoodSkuMap = new ArrayList<>();
            Map<String, ReceiveBoxBean> tempMap = new HashMap<>();
            for (CheckSerialBean checkSerialBean : matchSnList) {
                ReceiveBoxBean boxBean = tempMap.get(checkSerialBean.getSkuId() + StringUtil.val(checkSerialBean.getBatchNo()));
                if (boxBean == null) {
                    boxBean = new ReceiveBoxBean();
                    boxBean.setSkuId(checkSerialBean.getSkuId());
                    boxBean.setBatchNo(checkSerialBean.getBatchNo());
                    boxBean.setSnInoutList(new ArrayList<BoxBean.SnBean>());
                    // The barcode is set only when the SKU was found among the order lines.
                    if (map.get(checkSerialBean.getSkuId()) != null) {
                        boxBean.setSkuBarcode(BarcodeUtil.baseBarcode(map.get(checkSerialBean.getSkuId()).getSkuBarcode()));
                    }
                }
                List<BoxBean.SnBean> list = boxBean.getSnInoutList();
                BoxBean.SnBean snBean = new BoxBean.SnBean();
                snBean.setSn(checkSerialBean.getSerialNo());
                snBean.setSn2(checkSerialBean.getSerialNo2());
                snBean.setSkuId(checkSerialBean.getSkuId());
                list.add(snBean);
                boxBean.setBoxCount(list.size() + "");
                tempMap.put(checkSerialBean.getSkuId() + StringUtil.val(checkSerialBean.getBatchNo()), boxBean);
            }
            for (Map.Entry entry : tempMap.entrySet()) {
                ReceiveBoxBean boxBean = (ReceiveBoxBean) entry.getValue();
                boxGoodSkuMap.add(boxBean);
            }
            getBoxGoodsBarcodeConvert(boxGoodSkuMap, null);
        } else {
            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {//是否批次货品
                // orderGoodsItem is built from mGoods through a JSON round trip. It replaces
                // mGoods in initOrderGoods only when the change is accepted, so cancelling the
                // over-receive dialog leaves mGoods as it was.
                StockInOrderBean.StockInDetailViewsBean orderGoodsItem = GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods),
                        StockInOrderBean.StockInDetailViewsBean.class);
                for (CheckSerialBean checkSerialBean : matchSnList) {
                    List<ReceiveGoods.BatchInfoBean> batchList;
                    if (CollectionUtil.isEmpty(orderGoodsItem.getBatchList())) {
                        batchList = new ArrayList<>();
                    } else {
                        batchList = orderGoodsItem.getBatchList();
                    }
                    boolean isFind = false;
                    for (ReceiveGoods.BatchInfoBean batchBean : batchList) {
                        // A null serial batch number goes through StringUtil.val before the
                        // case-insensitive match.
                        if (StringUtil.val(checkSerialBean.getBatchNo()).equalsIgnoreCase(batchBean.getBatchNo())) {
                            isFind = true;
                            List<String> batchSnList;
                            if (CollectionUtil.isEmpty(batchBean.getBatchSnList())) {
                                batchSnList = new ArrayList<>();
                            } else {
                                batchSnList = batchBean.getBatchSnList();
                            }
                            batchSnList.add(checkSerialBean.getSerialNo());
                            batchBean.setBatchSnList(batchSnList);
                            break;
                        }
                    }
                    if (!isFind) {
                        //创建新的批次
                        ReceiveGoods.BatchInfoBean newBatchItem = new ReceiveGoods.BatchInfoBean();
                        newBatchItem.setBatchNo(checkSerialBean.getBatchNo());
                        newBatchItem.setSkuId(checkSerialBean.getSkuId());
                        List<String> batchSnList = new ArrayList<>();
                        batchSnList.add(checkSerialBean.getSerialNo());
                        newBatchItem.setBatchSnList(batchSnList);
                        batchList.add(newBatchItem);
                    }
                }
                //转换单位
                double convertNumber = 1;
                List<AssistBarcodeConvertBean> convertTempList = new ArrayList<>();
                if (orderGoodsItem.getUnitBean() != null) {
                    convertTempList.add(orderGoodsItem.getUnitBean());
                }
                if (!CollectionUtil.isEmpty(convertTempList)) {
                    convertNumber = BarcodeUtil.getAssistCodeSerialConvert(convertTempList, orderGoodsItem.getUnitName(), 1);
                }
                double pickedCount = 0;
                if (!CollectionUtil.isEmpty(orderGoodsItem.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean newBatchItem : orderGoodsItem.getBatchList()) {
                        if (!CollectionUtil.isEmpty(newBatchItem.getBatchSnList())) {
                            // Batch amount is convertNumber times the serial count, so 3 serials
                            // with convertNumber 2 give 6. pickedCount is the sum over all
                            // batches.
                            newBatchItem.setBatchAmount(DoubleUtil.mul(convertNumber, newBatchItem.getBatchSnList().size()) + "");
                            pickedCount = DoubleUtil.doubleAdd(pickedCount, NumberUtil.parseDouble(newBatchItem.getBatchAmount()));
                        }
                    }
                }
                orderGoodsItem.setPickedCount(pickedCount);
                // Over-receiving a line is confirmed only once. Confirming sets hasMorePromote, so
                // later overage on this line is saved without asking again.
                if (!orderGoodsItem.isHasMorePromote() && orderGoodsItem.getPickedCount() > NumberUtil.parseDouble(orderGoodsItem.getUninnerCount())) {
                    scanAble = false;
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), view -> {
                        orderGoodsItem.setHasMorePromote(true);
                        scanAble = true;
                        // The updated line moves to the top of the list, and mPosition follows it.
                        initOrderGoods.remove(mGoods);
                        initOrderGoods.add(0, orderGoodsItem);
                        mPosition = 0;
                        mGoods = orderGoodsItem;
                        refreshGoods(2, orderGoodsItem.getBatchList().get(0).getBatchNo());
                        saveReceiveGoods();
                    }, view -> scanAble = true);
                } else {
                    initOrderGoods.remove(mGoods);
                    initOrderGoods.add(0, orderGoodsItem);
                    mPosition = 0;
                    mGoods = orderGoodsItem;
                    refreshGoods(2, orderGoodsItem.getBatchList().get(0).getBatchNo());
                    saveReceiveGoods();
                }
            } else {
                // For non-batch goods, new serials are appended after the existing ones. No
                // duplicate check is done here.
                List<String> list = new ArrayList<>();
                if (mGoods.getSnList() != null) {
                    list.addAll(Arrays.asList(mGoods.getSnList()));
                }
                for (CheckSerialBean checkSerialBean : matchSnList) {
                    list.add(checkSerialBean.getSerialNo());
                }
                String[] snList = list.toArray(new String[0]);
                mGoods.setSnList(snList);
                //更新批次
                resetBatch(null, 2);
            }
        }
    }
}
