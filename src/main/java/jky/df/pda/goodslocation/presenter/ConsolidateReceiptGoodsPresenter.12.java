package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private boolean scanAble = true;
    private int mPosition;
    private String mBarcode;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>  simpleAdapter;
    private StockInOrderBean orderBean;
    private boolean moreCountVerify = false;
    private String percentVal, fixedVal;
    private ReceivePrintBean settingBean;
    private boolean notCompletely,isAllGoodsToRfid;
    private PositionBean positionBean;
    private String positionId;
    private boolean isContainBatch;
    private double amount;

    private void addRfidSnList(List<CheckSerialBean> snBeanList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        if (isAllGoodsToRfid) {
            List<ReceiveBoxBean> boxBeanList = new ArrayList<>();
            HashMap<String, ReceiveBoxBean> boxBeanHashMap = new HashMap<>();
            for(CheckSerialBean bean : snBeanList) {
                // Serials are grouped into one box per sku plus batch number. The same key must be
                // used when storing at the put below, or duplicates would be created.
                ReceiveBoxBean boxBean = boxBeanHashMap.get(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
                if (boxBean == null) {
                    boxBean = new ReceiveBoxBean();
                    boxBean.setSkuId(bean.getSkuId());
                    boxBean.setBatchNo(bean.getBatchNo());
                    boxBean.setSnInoutList(new ArrayList<BoxBean.SnBean>());
                    // The base sku barcode is only filled when the sku is known in tempGoodsMap.
                    // Otherwise the box has no barcode.
                    if(tempGoodsMap.get(bean.getSkuId()) != null){
                        boxBean.setSkuBarcode(BarcodeUtil.baseBarcode(tempGoodsMap.get(bean.getSkuId()).getSkuBarcode()));
                    }
                }
                List<BoxBean.SnBean> snList = boxBean.getSnInoutList();
                BoxBean.SnBean snBean = new BoxBean.SnBean();
                snBean.setSn(bean.getSerialNo());
                snBean.setSn2(bean.getSerialNo2());
                snBean.setSkuId(bean.getSkuId());
                snList.add(snBean);
                // The box count is rewritten after every add, so it always equals the number of
                // serials in the box.
                boxBean.setBoxCount(snList.size()+"");
                boxBeanHashMap.put(bean.getSkuId()+StringUtil.val(bean.getBatchNo()), boxBean);
            }
            for (Map.Entry<String, ReceiveBoxBean> entry : boxBeanHashMap.entrySet()) {
                boxBeanList.add(entry.getValue());
            }
            getBoxGoodsBarcodeConvert(boxBeanList, null);
        }else {
            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                //批次，每一个sn，去添加批次
                StockInOrderBean.StockInDetailViewsBean tempReceiveGoodsBean = GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods), StockInOrderBean.StockInDetailViewsBean.class);
                for (CheckSerialBean bean : snBeanList) {
                    //查看是否有批次，如果有批次直接添加sn，则到此批次，没有则新建一个批次
                    List<ReceiveGoods.BatchInfoBean> batchInfoBeanList;
                    if (CollectionUtil.isEmpty(tempReceiveGoodsBean.getBatchList())) {
                        batchInfoBeanList = new ArrayList<>();
                    } else {
                        batchInfoBeanList = tempReceiveGoodsBean.getBatchList();
                    }
                    boolean isContainBatch = false;
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : batchInfoBeanList) {
                        if (StringUtil.val(bean.getBatchNo()).equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                            List<String> snList;
                            if (CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                                snList = new ArrayList<>();
                            } else {
                                snList = batchInfoBean.getBatchSnList();
                            }
                            snList.add(bean.getSerialNo());
                            batchInfoBean.setBatchSnList(snList);
                            isContainBatch = true;
                            break;
                        }
                    }
                    if (!isContainBatch) {
                        //没有找到对应的批次，需要新建
                        ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean();
                        batchInfoBean.setBatchNo(bean.getBatchNo());
                        batchInfoBean.setSkuId(bean.getSkuId());
                        List<String> snList = new ArrayList<>();
                        snList.add(bean.getSerialNo());
                        batchInfoBean.setBatchSnList(snList);
                        batchInfoBeanList.add(batchInfoBean);
                    }
                }
                List<AssistBarcodeConvertBean> unitBeanList = new ArrayList<>();
                if (tempReceiveGoodsBean.getUnitBean() != null) {
                    unitBeanList.add(tempReceiveGoodsBean.getUnitBean());
                }
                // Each serial counts as one assist unit converted to the base unit. With no unit
                // bean the ratio is 1.0, so 3 serials in a batch give a batch amount of 3.0.
                double ratio = CollectionUtil.isEmpty(unitBeanList) ? 1.0 : BarcodeUtil.getAssistCodeSerialConvert(unitBeanList, tempReceiveGoodsBean.getUnitName(), 1);
                //sn确定完毕，给所有批次的数量赋值
                double amount = 0.0;
                if (!CollectionUtil.isEmpty(tempReceiveGoodsBean.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : tempReceiveGoodsBean.getBatchList()) {
                        if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                            double batchAmount = DoubleUtil.mul(ratio, batchInfoBean.getBatchSnList().size());
                            batchInfoBean.setBatchAmount(batchAmount + "");
                            amount = DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                        }
                    }
                }
                tempReceiveGoodsBean.setPickedCount(amount);
                // The over-receive prompt is shown only once per line. After confirmation
                // hasMorePromote is true, so later scans on the same line pass without asking.
                if( !tempReceiveGoodsBean.isHasMorePromote() && tempReceiveGoodsBean.getPickedCount()>NumberUtil.parseDouble(tempReceiveGoodsBean.getUninnerCount())){
                    // Scanning is blocked while the dialog is open. Both buttons turn it back on.
                    scanAble = false;
                    DialogUtil.confirm(getView().getActivity(),Util.getString(R.string.location_goods_receive_more_count),v->{
                        tempReceiveGoodsBean.setHasMorePromote(true);
                        scanAble = true;
                        // The confirmed copy replaces the original line at the top of the list, so
                        // mPosition is reset to 0 to point at it.
                        initOrderGoods.remove(mGoods);
                        initOrderGoods.add(0, tempReceiveGoodsBean);
                        mPosition = 0;
                        mGoods = tempReceiveGoodsBean;
                        refreshGoods(2, tempReceiveGoodsBean.getBatchList().get(0).getBatchNo());
                    },v->{
                        scanAble = true;
                    });
                    return;
                }
                initOrderGoods.remove(mGoods);
                initOrderGoods.add(0, tempReceiveGoodsBean);
                mPosition = 0;
                mGoods = tempReceiveGoodsBean;
                refreshGoods(2, tempReceiveGoodsBean.getBatchList().get(0).getBatchNo());
            } else {
                //非批次，添加sn
                List<String> serialsList = new ArrayList<>();
                if (mGoods.getSnList() != null) {
                    // Existing serials are kept and the new ones are appended. The array is
                    // replaced rather than extended in place.
                    serialsList.addAll(Arrays.asList(mGoods.getSnList()));
                }
                for (CheckSerialBean bean : snBeanList) {
                    serialsList.add(bean.getSerialNo());
                }
                String[] strings = serialsList.toArray(new String[0]);
                mGoods.setSnList(strings);
                resetBatch(null, 2);
            }
        }
    }
    /**
     * 第二步：获取辅助条码与基础条码的转换关系
     */
    private void getAssistBarcodeConvert(List<CheckSerialBean> checkSerialList, List<StockInOrderBean.StockInDetailViewsBean> totalReceiveList, List<String> errorUniqueList, List<String> repeatUniqueList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap){
        List<String> barcodeList = new ArrayList<>();
        for(StockInOrderBean.StockInDetailViewsBean bean : totalReceiveList){
            // Each base barcode is sent only once in the conversion request.
            if (!barcodeList.contains(StringUtil.val(BarcodeUtil.baseBarcode(bean.getSkuBarcode())))) {
                barcodeList.add(StringUtil.val(BarcodeUtil.baseBarcode(bean.getSkuBarcode())));
            }
        }
        if (!CollectionUtil.isNotEmpty(barcodeList)) {
            CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(barcodeList), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(final List<AssistBarcodeConvertBean> apiBean) {
                    // An empty conversion response ends the flow here. The count check runs only
                    // when at least one conversion came back.
                    if (!CollectionUtil.isEmpty(apiBean)) {
                        for (AssistBarcodeConvertBean bean : apiBean) {
                            for (StockInOrderBean.StockInDetailViewsBean bean1 : totalReceiveList) {
                                // Only the first order line with a matching sku receives the unit.
                                // Other lines of the same sku keep their previous unit.
                                if (bean.getSkuId().equals(bean1.getSkuId())) {
                                    List<AssistBarcodeConvertBean> list = new ArrayList<>();
                                    list.add(bean);
                                    bean1.setUnitBean(list.get(0));
                                    break;
                                }
                            }
                        }
                        verifySnCount(checkSerialList, totalReceiveList, errorUniqueList, repeatUniqueList, tempGoodsMap);
                    }
                }

                @Override
                public void onFail(String msg) {
                    // A sub code routes the error to the coded failure toast. Otherwise the plain
                    // message is shown and the fail sound is played.
                    if (getSubCode() != null) {
                        ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                    } else {
                        if (msg != null) PrintUtil.toastMakeText(msg);
                        Util.playFail();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        } else {
            verifySnCount(checkSerialList, totalReceiveList, errorUniqueList, repeatUniqueList, tempGoodsMap);
        }
    }

    /**
     * 第3步 校验待添加sn与sku关联的数量校验
     */
    private void verifySnCount(List<CheckSerialBean> checkSerialList, List<StockInOrderBean.StockInDetailViewsBean> totalReceiveList, List<String> errorUniqueList, List<String> repeatUniqueList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        // Scanned serials are grouped by sku so that capacity can be checked once per sku.
        HashMap<String, List<CheckSerialBean>> skuSerialCheckMap = new HashMap<>();
        //查重之后，进行数量判断，如果sn数量超过sku数量，则抛弃多余sn
        for (CheckSerialBean bean : checkSerialList) {
            List<CheckSerialBean> serialEntityList = skuSerialCheckMap.get(bean.getSkuId());
            if (serialEntityList == null) {
                serialEntityList = new ArrayList<>();
            }
            serialEntityList.add(bean);
            skuSerialCheckMap.put(bean.getSkuId(), serialEntityList);
        }
        for (Map.Entry<String, List<CheckSerialBean>> entry : skuSerialCheckMap.entrySet()) {
            //判断扫描的sn数量
            String skuId = entry.getKey();
            List<CheckSerialBean> snList = entry.getValue();
            double scientificCount = 0.0;
            double receiveCount = 0.0;
            double snAmount = 0.0;
            double ratio = 1.0;
            // Several order lines can share a sku. Their allowed counts and existing serials are
            // summed, so capacity is checked per sku rather than per line.
            for (StockInOrderBean.StockInDetailViewsBean bean : totalReceiveList) {
                if (skuId.equals(bean.getSkuId())) {
                    List<AssistBarcodeConvertBean> unitBeanList = new ArrayList<>();
                    if (bean.getUnitBean() != null) {
                        unitBeanList.add(bean.getUnitBean());
                    }
                    if (!CollectionUtil.isEmpty(unitBeanList))
                        ratio = BarcodeUtil.getAssistCodeSerialConvert(unitBeanList, bean.getUnitName(), 2);
                    // When the in-type has no limit-count entry and the over-receive check is on,
                    // the ceiling is the tolerance-adjusted maximum from the percent and fixed
                    // values. Otherwise the ceiling is exactly the uninner count.
                    if(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType())==null && moreCountVerify){
                        receiveCount = DoubleUtil.doubleAdd(receiveCount, Util.getMaxPickedCount(percentVal, fixedVal, bean.getSkuCount(),bean.getUninnerCount()));
                    }else{
                        receiveCount = DoubleUtil.doubleAdd(receiveCount, NumberUtil.parseDouble(bean.getUninnerCount()));
                    }
                    scientificCount = DoubleUtil.doubleAdd(scientificCount, NumberUtil.parseDouble(bean.getUninnerCount()));
                    if (Util.getString(R.string.common_one).equals(bean.getIsBatch())) {
                        if (!CollectionUtil.isEmpty(bean.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                                if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                                    snAmount = DoubleUtil.doubleAdd(snAmount, batchInfoBean.getBatchSnList().size());
                                }
                            }
                        }
                    } else {
                        if (bean.getSnList() != null) {
                            snAmount = DoubleUtil.doubleAdd(snAmount, bean.getSnList().length);
                        }
                    }
                }
            }
            // Remaining capacity in serial units is the ratio times the allowed count, minus
            // serials already on the lines. For example, ratio 1, allowed 5 and 3 serials already
            // assigned gives 2, so of 4 scanned serials the first two are kept.
            double countDiviValue = DoubleUtil.sub(DoubleUtil.mul(ratio,receiveCount),snAmount);
            if (countDiviValue > 0) {
                if (countDiviValue < snList.size()) {
                    for (int i = 0; i < snList.size(); i++) {
                        // Indexes at or past the remaining capacity are dropped and reported.
                        // Removal happens on checkSerialList while iterating snList, so the loop
                        // index stays stable.
                        if (i >= countDiviValue) {
                            checkSerialList.remove(snList.get(i));
                            errorUniqueList.add(snList.get(i).getSerialNo());
                        }
                    }
                }
            } else {
                checkSerialList.removeAll(snList);
                for (CheckSerialBean serialCheckEntity : snList) {
                    errorUniqueList.add(serialCheckEntity.getSerialNo());
                }
            }
        }
        StringBuilder errorMsgStr = new StringBuilder();
        // This message comes first. Later messages are separated by a line break only when
        // something precedes them.
        if (checkSerialList.size() == 0) {
            errorMsgStr.append("当前不存在可用的唯一码\r\n");
        }
        if (repeatUniqueList.size() > 0) {
            errorMsgStr.append("以下唯一码重复：" + StringUtil.listToString(repeatUniqueList));
        }
        if (errorUniqueList.size() > 0) {
            if (!TextUtils.isEmpty(errorMsgStr.toString())) {
                errorMsgStr.append("\r\n");
            }
            errorMsgStr.append("以下唯一码识别失败：" + StringUtil.listToString(errorUniqueList));
        }
        if (!TextUtils.isEmpty(errorMsgStr.toString())) {
            // The remaining serials are added only after the tip is dismissed. If every serial was
            // rejected, nothing is added.
            DialogUtil.tip(getView().getActivity(), errorMsgStr.toString(), null, popupWindow -> {
                if (checkSerialList.size() > 0) {
                    addRfidSnList(checkSerialList, tempGoodsMap);
                }
            });
        } else {
            addRfidSnList(checkSerialList, tempGoodsMap);
        }
    }

    private void setTotalAmount(){
        amount = 0;
        double allAmount = 0;
        for(StockInOrderBean.StockInDetailViewsBean bean: initOrderGoods){
            // With the unit switch on, both the picked and the total counts are converted into
            // each line's selected unit before summing.
            if (settingBean.isUnitSwitch()) {
                amount = DoubleUtil.doubleAdd(amount,BarcodeUtil.countConvert(bean.getUnitList(),bean.getUnitName(),bean.getSelectUnit(),bean.getPickedCount()));
                allAmount = DoubleUtil.doubleAdd(allAmount,BarcodeUtil.countConvert(bean.getUnitList(),bean.getUnitName(),bean.getSelectUnit(),NumberUtil.parseDouble(bean.getUninnerCount())));
            }else {
                amount = DoubleUtil.doubleAdd(amount,bean.getPickedCount());
                allAmount = DoubleUtil.doubleAdd(allAmount,NumberUtil.parseDouble(bean.getUninnerCount()));
            }
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count),CountUtil.countToStr(amount), CountUtil.countToStr(allAmount)));
        // Recalculating totals also clears the batch flag.
        isContainBatch=false;
    }
    /**
     * 校验数量是否合理
     */
    private void verifyCount(){
        int lowCount = 0;
        boolean receiveStatus = true;
        StringBuilder msg = new StringBuilder();
        for(StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods){
            // A line counts as short when its uninner count exceeds the picked count. Its goods
            // name is collected for the dialog.
            if(NumberUtil.parseFloat(bean.getUninnerCount())>bean.getPickedCount()){
                msg.append("[");
                msg.append(bean.getGoodsName());
                msg.append("]");
                lowCount = lowCount + 1;
            }
            // In recommend-position mode, a line without a recommended position fails the status
            // only when no position has been chosen either.
            if(settingBean.isReceiveByRecommendPosition() && TextUtils.isEmpty(bean.getRecommandHw()) && positionId==null){
                receiveStatus = false;
            }
        }
        if(TextUtils.isEmpty(msg.toString())){//校验合格
            // notCompletely can only be true in recommend-position mode.
            notCompletely = settingBean.isReceiveByRecommendPosition() && !receiveStatus;
            verifyCommitData(true);
        }else{//不合格
            // The dialog variant depends only on whether one line or several lines are short.
            showCountLowDialog(lowCount > 1 ? 2 : 1,msg.toString());
        }
    }

    /**
     * 清空所有推荐货位可以申报的商品
     */
    private void receiveByRecommendRefreshData() {
        getView().getInPositionTxt().setText("");
        if (initOrderGoods.size() > 0) {
            HashMap<String, List<ReceiveGoods.BatchInfoBean>> tempBatchList = null;
            double leftSum = 0.0;
            for (StockInOrderBean.StockInDetailViewsBean receiveGoodsBean : initOrderGoods) {
                //已收货但没有推荐货位且未指定货位的商品保留，其余重置
                if (!TextUtils.isEmpty(receiveGoodsBean.getRecommandHw()) || receiveGoodsBean.getPickedCount() == 0 || positionId!=null) {
                    leftSum = DoubleUtil.doubleAdd(leftSum, NumberUtil.parseDouble(receiveGoodsBean.getUninnerCount()));
                    receiveGoodsBean.setPickedCount(0.0);
                    receiveGoodsBean.setSnList(null);
                    receiveGoodsBean.setSn2List(null);
                    receiveGoodsBean.setRecommandHw(null);
                    receiveGoodsBean.setRecommandHwId(null);
                    receiveGoodsBean.setGoodsRemarks(null);
                    receiveGoodsBean.setScanBarcoded(false);
                    if (receiveGoodsBean.getBatchList() != null) {
                        List<ReceiveGoods.BatchInfoBean> tempBatchList2 = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : receiveGoodsBean.getBatchList()) {
                            // Only appointed batches survive the reset. They are zeroed, locked
                            // and stripped of serials.
                            if (batchInfoBean.isAppointBatch()) {
                                batchInfoBean.setBatchAmount("0");
                                batchInfoBean.setLocked(true);
                                batchInfoBean.setBatchSnList(null);
                                batchInfoBean.setBatchSn2List(null);
                                //是指定批次的，才缓存
                                tempBatchList2.add(batchInfoBean);
                            }
                        }
                        if (tempBatchList2.size() > 0) {
                            if (tempBatchList == null) {
                                tempBatchList = new HashMap<>(16);
                            }
                            // Cached batches are keyed by sku plus goods identify id, so lines of
                            // the same sku with different identities keep their own batches.
                            tempBatchList.put(receiveGoodsBean.getSkuId() + receiveGoodsBean.getGoodsIdentifyId(), tempBatchList2);
                        }
                    }
                    receiveGoodsBean.setHasMorePromote(false);
                    // The batch list of every reset line is cleared first. Lines with cached
                    // appointed batches get them back in the loop below.
                    receiveGoodsBean.setBatchList(null);
                }
            }
            if (tempBatchList != null) {
                for (StockInOrderBean.StockInDetailViewsBean receiveGoodsBean : initOrderGoods) {
                    if (tempBatchList.get(receiveGoodsBean.getSkuId() + receiveGoodsBean.getGoodsIdentifyId()) != null) {
                        receiveGoodsBean.setBatchList(tempBatchList.get(receiveGoodsBean.getSkuId() + receiveGoodsBean.getGoodsIdentifyId()));
                    }
                }
            }
        }
        simpleAdapter.notifyDataSetChanged();
        setTotalAmount();
        mBarcode = "";
        Util.playSuccess();
        getView().getScanEdit().requestFocus();
        // The chosen position is cleared only after the reset loop, which depends on it.
        positionId = null;
        positionBean = null;
    }
}
