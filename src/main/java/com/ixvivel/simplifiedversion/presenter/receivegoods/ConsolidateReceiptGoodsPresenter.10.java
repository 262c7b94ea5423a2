package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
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
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener , BaseQuickAdapter.RequestLoadMoreListener{


    private boolean isContainBatch;
    private boolean isAllGoodsToRfid;

    private int mPosition;

    private StockInOrderBean orderBean;
    private PositionBean positionBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>() ;

    private double amount;


    private boolean scanAble= true;
    private String percentVal;
    private String fixedVal;
    private boolean moreCountVerify = false;

    private String mBarcode;




    /**
     * All-RFID mode turns serials into box beans, one per SKU and batch. Otherwise serials are
     * added to the current line, by batch or as a plain serial list.
     */
    private void addRfidSnList(List<CheckSerialBean> enableSnList,HashMap<String,StockInOrderBean.StockInDetailViewsBean> initGoodsMap) {
        if (isAllGoodsToRfid){
            List<ReceiveBoxBean> boxBeanList = new ArrayList<>();
            // grouped by skuId + batch number
            HashMap<String,ReceiveBoxBean> rfidHash = new HashMap<>();
            for (CheckSerialBean enableSn : enableSnList) {
               // The same key expression is used for the lookup and for the put below. Both must
               // stay identical.
               ReceiveBoxBean bean = rfidHash.get(enableSn.getSkuId() + StringUtil.val(enableSn.getBatchNo()));
               if (bean == null){
                   bean = new ReceiveBoxBean();
                   bean.setSkuId(enableSn.getSkuId());
                   bean.setBatchNo(enableSn.getBatchNo());
                   bean.setSnInoutList(new ArrayList<>());
                   // The SKU barcode is filled only when the SKU is on the order. Otherwise it
                   // stays unset.
                   if (initGoodsMap.get(enableSn.getSkuId()) != null){
                       bean.setSkuBarcode(BarcodeUtil.baseBarcode(initGoodsMap.get(enableSn.getSkuId()).getSkuBarcode()));
                   }
               }
                List<BoxBean.SnBean> snInoutList = bean.getSnInoutList();
               BoxBean.SnBean snBean = new BoxBean.SnBean();
               snBean.setSn(enableSn.getSerialNo());
                snBean.setSn2(enableSn.getSerialNo2());
               snBean.setSkuId(enableSn.getSkuId());
               snInoutList.add(snBean);
               // Rewritten on every add, so it ends as the number of serials in the group.
               bean.setBoxCount(""+snInoutList.size());
                rfidHash.put(enableSn.getSkuId() + StringUtil.val(enableSn.getBatchNo()),bean);
           }

            // Boxes follow HashMap order, not scan order.
            for (Map.Entry<String,ReceiveBoxBean> entry : rfidHash.entrySet()){
                boxBeanList.add(entry.getValue());
            }
            getBoxGoodsBarcodeConvert(boxBeanList,null);

        }else {

            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())){
                // The line is deep-copied through a Gson round trip so mGoods stays untouched
                // until the result is accepted. Cancelling the over-receipt dialog drops the copy.
                StockInOrderBean.StockInDetailViewsBean goodsClone = GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods), StockInOrderBean.StockInDetailViewsBean.class);
                for (CheckSerialBean enableSn : enableSnList) {
                    List<ReceiveGoods.BatchInfoBean> batchInfoBeans;
                    if (CollectionUtil.isEmpty(goodsClone.getBatchList())){
                        batchInfoBeans = new ArrayList<>();
                        goodsClone.setBatchList(batchInfoBeans);
                    }else{
                        batchInfoBeans = goodsClone.getBatchList();
                    }

                    boolean isContainBatch = false;
                    for (ReceiveGoods.BatchInfoBean batchItem : batchInfoBeans) {
                        // Batch numbers match case-insensitively.
                        if (StringUtil.val(enableSn.getBatchNo()).equalsIgnoreCase(batchItem.getBatchNo())){
                            isContainBatch = true;
                            List<String> batchSnList;
                            if (CollectionUtil.isEmpty(batchItem.getBatchSnList())){
                                batchSnList = new ArrayList<>();
                            }else {
                                batchSnList = batchItem.getBatchSnList();
                            }
                            batchSnList.add(enableSn.getSerialNo());
                            // The list is set back because a freshly created list is not yet
                            // attached to the batch.
                            batchItem.setBatchSnList(batchSnList);
                            break;
                        }
                    }

                    if (!isContainBatch){
                        ReceiveGoods.BatchInfoBean batchItem = new ReceiveGoods.BatchInfoBean();
                        batchItem.setBatchNo(enableSn.getBatchNo());
                        batchItem.setSkuId(enableSn.getSkuId());
                        List<String> batchSnList = new ArrayList<>();
                        batchSnList.add(enableSn.getSerialNo());
                        batchItem.setBatchSnList(batchSnList);
                        batchInfoBeans.add(batchItem);
                    }
                }

                List<AssistBarcodeConvertBean> unitBeanList = new ArrayList<>();
                if (goodsClone.getUnitBean() != null){
                    unitBeanList.add(goodsClone.getUnitBean());
                }

                // Without a unit bean each serial counts as one unit.
                double conversion = CollectionUtil.isEmpty(unitBeanList) ? 1 : BarcodeUtil.getAssistCodeSerialConvert(unitBeanList, goodsClone.getUnitName(), 1);
                double pickedCount = 0.0;
                if (!CollectionUtil.isEmpty(goodsClone.getBatchList())){
                    for (ReceiveGoods.BatchInfoBean batchItem : goodsClone.getBatchList()) {
                        if (!CollectionUtil.isEmpty(batchItem.getBatchSnList())){
                            // The batch amount is rebuilt from the serial count, stored as text.
                            // Conversion 2 with 3 serials gives "6.0".
                            batchItem.setBatchAmount(DoubleUtil.mul(conversion,batchItem.getBatchSnList().size())+"");
                            // pickedCount is recomputed from all batches rather than incremented,
                            // so earlier batches are included.
                            pickedCount = DoubleUtil.doubleAdd(pickedCount,NumberUtil.parseDouble(batchItem.getBatchAmount()));
                        }
                    }
                }

                goodsClone.setPickedCount(pickedCount);

                // The over-receipt prompt is shown once per line, because hasMorePromote is set on
                // accept. While it is open, scanAble blocks further scans, and both buttons
                // restore it.
                if (!goodsClone.isHasMorePromote() && goodsClone.getPickedCount() > NumberUtil.parseDouble(goodsClone.getUninnerCount())) {
                    scanAble = false;

                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote), view -> {
                        goodsClone.setHasMorePromote(true);
                        scanAble = true;
                        // The updated copy replaces the current line and moves to the top, so
                        // mPosition becomes 0.
                        initOrderGoods.remove(mGoods);
                        initOrderGoods.add(0, goodsClone);
                        mPosition = 0;
                        mGoods = goodsClone;
                        // The batch list has at least one entry, because every serial above added
                        // to or created a batch.
                        refreshGoods(2.0, goodsClone.getBatchList().get(0).getBatchNo());
                    }, view -> scanAble = true);
                    return;
                }

                initOrderGoods.remove(mGoods);
                initOrderGoods.add(0, goodsClone);
                mPosition = 0;
                mGoods = goodsClone;
                refreshGoods(2.0, goodsClone.getBatchList().get(0).getBatchNo());
            }else {
                // Existing serials are kept, and new ones are appended after them.
                List<String> snList = new ArrayList<>();
                if (mGoods.getSnList() != null){
                    snList.addAll(Arrays.asList(mGoods.getSnList()));
                }

                for (CheckSerialBean enableSn : enableSnList) {
                    snList.add(enableSn.getSerialNo());
                }
                String[] strSnList = snList.toArray(new String[0]);
                mGoods.setSnList(strSnList);
                resetBatch(null, 2);
            }
        }
    }


    private void getAssistBarcodeConvert(List<CheckSerialBean> enableSnList,List<StockInOrderBean.StockInDetailViewsBean> goods, List<String> errorSnList, List<String> repeatSnList,HashMap<String,StockInOrderBean.StockInDetailViewsBean> initGoodsMap) {

        // Base barcodes are de-duplicated before being joined for the conversion request.
        List<String> baseBarcodeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsItem : goods) {
            if (!baseBarcodeList.contains(StringUtil.val(BarcodeUtil.baseBarcode(goodsItem.getSkuBarcode())))){
                baseBarcodeList.add(StringUtil.val(BarcodeUtil.baseBarcode(goodsItem.getSkuBarcode())));
            }
        }

        if (!CollectionUtil.isNotEmpty(baseBarcodeList)) {
            CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(baseBarcodeList), getView(),new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(final List<AssistBarcodeConvertBean> list) {

                    if (!CollectionUtil.isEmpty(list)) {
                        for (AssistBarcodeConvertBean bean : list) {
                            for (StockInOrderBean.StockInDetailViewsBean additem : goods) {
                                // Only the first order line with a matching skuId receives the
                                // unit bean.
                                if (bean.getSkuId().equals(additem.getSkuId())) {
                                    List<AssistBarcodeConvertBean> list1 = new ArrayList<>();
                                    list1.add(bean);
                                    additem.setUnitBean(list1.get(0));
                                    break;
                                }
                            }
                        }
                        verifySnCount(enableSnList, goods, errorSnList, repeatSnList,initGoodsMap);
                    }
                }

                @Override
                public void onFail(String msg) {
                    if (getSubCode() != null) {
                        ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());

                    } else {
                        if (msg != null) {
                            PrintUtil.toastMakeText(msg);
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
            verifySnCount(enableSnList, goods, errorSnList, repeatSnList,initGoodsMap);
        }
    }

    private void verifySnCount(List<CheckSerialBean> enableSnList, List<StockInOrderBean.StockInDetailViewsBean> goods, List<String> errorSnList, List<String> repeatSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> initGoodsMap) {

        // Serials are grouped per skuId so each SKU's limit is checked once, against all its order
        // lines together.
        HashMap<String,List<CheckSerialBean>> checkHash = new HashMap<>();
        for (CheckSerialBean enableSnBean : enableSnList) {
            List<CheckSerialBean> serialBeanList = checkHash.get(enableSnBean.getSkuId());
            if (serialBeanList == null){
                serialBeanList = new ArrayList<>();
            }

            serialBeanList.add(enableSnBean);
            checkHash.put(enableSnBean.getSkuId(),serialBeanList);
        }

        for (Map.Entry<String,List<CheckSerialBean>> serialEntry : checkHash.entrySet()) {
            String skuId = serialEntry.getKey();
            List<CheckSerialBean> enableSnBeanList = serialEntry.getValue();
            double conversion = 1.0;
            double uninnerCount = 0.0;
            double maxCount = 0.0;
            double snCount = 0.0;
            // Several order lines can share a skuId. Their limits and already held serials are
            // summed.
            for (StockInOrderBean.StockInDetailViewsBean orderGoods : goods) {
                if (skuId.equals(orderGoods.getSkuId())){
                    List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList = new ArrayList<>();
                    if (orderGoods.getUnitBean() != null){
                        assistBarcodeConvertBeanList.add(orderGoods.getUnitBean());
                    }

                    if (!CollectionUtil.isEmpty(assistBarcodeConvertBeanList)) {
                        conversion = BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeanList, orderGoods.getUnitName(), 2);
                    }

                    // The cap is the unreceived count when the in-type has a count limit or
                    // over-count verification is off. Otherwise the percent or fixed over-receipt
                    // allowance applies.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null || !moreCountVerify){
                        maxCount = DoubleUtil.doubleAdd(maxCount,NumberUtil.parseDouble(orderGoods.getUninnerCount()));
                    }else {
                        maxCount = DoubleUtil.doubleAdd(maxCount, Util.getMaxPickedCount(percentVal, fixedVal, orderGoods.getSkuCount(), orderGoods.getUninnerCount()));
                    }

                    uninnerCount = DoubleUtil.doubleAdd(uninnerCount,NumberUtil.parseDouble(orderGoods.getUninnerCount()));

                    // Batch goods keep their serials inside each batch. Other goods keep them in
                    // snList, so both sources are counted.
                    if (Util.getString(R.string.common_one).equals(orderGoods.getIsBatch())){
                        if (!CollectionUtil.isEmpty(orderGoods.getBatchList())){
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : orderGoods.getBatchList()) {
                                if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())){
                                    snCount = DoubleUtil.doubleAdd(snCount,batchInfoBean.getBatchSnList().size());
                                }
                            }
                        }
                    }else {
                        if (orderGoods.getSnList() != null) {
                            snCount = DoubleUtil.doubleAdd(snCount, orderGoods.getSnList().length);
                        }
                    }
                }

            }

            // Capacity is in serial units. With conversion 2 and maxCount 3, allowCount is 6. If 4
            // serials are already held, enableCount is 2, so from 5 new scans only the first 2
            // stay and the other 3 fail.
            double allowCount = DoubleUtil.mul(conversion, maxCount);
            double enableCount = DoubleUtil.sub(allowCount,snCount);

            if (enableCount > 0){
                if (enableCount < enableSnBeanList.size()){
                    for (int i = 0; i < enableSnBeanList.size(); i++) {
                        // enableCount is a double, so a fractional remainder rounds up. With 1.5,
                        // indexes 0 and 1 pass and only index 2 onward is rejected.
                        if (i >= enableCount){
                            // Removal walks the per-SKU list but removes from enableSnList, so the
                            // loop index stays valid. Rejected serials are the ones scanned last.
                            enableSnList.remove(enableSnBeanList.get(i));
                            errorSnList.add(enableSnBeanList.get(i).getSerialNo());
                        }
                    }
                }
            }else {
                // Zero or negative room rejects every serial of this SKU.
                enableSnList.removeAll(enableSnBeanList);
                for (CheckSerialBean enableItem : enableSnBeanList) {
                    errorSnList.add(enableItem.getSerialNo());
                }
            }
        }

        StringBuilder message = new StringBuilder();
        // An empty list always produces a message, so the direct call below only runs with at
        // least one serial.
        if (enableSnList.size() == 0){
            message.append("当前不存在可用的唯一码\r\n");
        }

        if (repeatSnList.size() > 0){
            message.append("以下唯一码重复："+StringUtil.listToString(repeatSnList));
        }

        if (errorSnList.size() > 0){
            if (!TextUtils.isEmpty(message.toString())){
                message.append("\r\n");
            }
            message.append("以下唯一码识别失败："+StringUtil.listToString(errorSnList));
        }

        // If there is anything to report, processing waits until the tip is dismissed. It then
        // continues only with the serials still in enableSnList. addRfidSnList therefore never
        // receives an empty list.
        if (!TextUtils.isEmpty(message.toString())){
            DialogUtil.tip(getView().getActivity(), message.toString(), null, dialog -> {
                if (enableSnList.size() > 0){
                    addRfidSnList(enableSnList,initGoodsMap);
                }
            });
        } else {
            addRfidSnList(enableSnList,initGoodsMap);
        }
    }


    /**
     * Totals are compared against all lines. The confirm button shows only once something has been
     * received.
     */
    private void setTotalAmount() {
        amount = 0.0;
        double count = 0.0;
        for (StockInOrderBean.StockInDetailViewsBean inner : initOrderGoods) {
            amount = DoubleUtil.doubleAdd(amount, inner.getPickedCount());
            count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(inner.getUninnerCount()));
        }

        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(amount), CountUtil.countToStr(count)));

        if (amount > 0.0) {
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        } else {
            getView().getConfirmBtn().setVisibility(View.GONE);
        }

        isContainBatch = false;
    }

    /**
     * Lines with an unreceived count above the picked count are listed. With none short, it
     * commits as complete. One short line gets a dialog naming it, several get a generic warning.
     */
    private void verifyCount() {

        StringBuilder message = new StringBuilder();
        int count = 0;
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if (NumberUtil.parseFloat(item.getUninnerCount()) > item.getPickedCount()) {
                message.append("[").append(item.getGoodsName()).append("]");
                count = count + 1;
            }
        }

        if (TextUtils.isEmpty(message.toString())) {
            notCompletely = false;
            verifyCommitData(true);
        } else {
            showCountLowDialog(count == 1 ? 1 : 2, message.toString());
        }
    }

    String positionId;
    BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private LogisticDetailBean mLogisticDetailBean;

    /**
     * Clears the receipt for the next one. Only appointed batches survive, emptied and locked.
     * Every other batch and serial list is dropped.
     */
    private void resetAll(boolean isBalance) {
        positionId = null;
        positionBean = null;
        getView().getInPositionTxt().setText("");

        double uninnerCount = 0.0;
        if (initOrderGoods.size() > 0){
            HashMap<String, List<ReceiveGoods.BatchInfoBean>> hash = null;
            for (StockInOrderBean.StockInDetailViewsBean order_item : initOrderGoods) {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount,NumberUtil.parseDouble(order_item.getUninnerCount()));
                order_item.setPickedCount(0.0);
                order_item.setSnList(null);
                order_item.setSn2List(null);
                order_item.setRecommandHw(null);
                order_item.setRecommandHwId(null);
                order_item.setGoodsRemarks(null);
                order_item.setScanBarcoded(true);
                if (order_item.getBatchList() != null) {
                    // keep only the appointed batches, cleared for the next receipt
                    List<ReceiveGoods.BatchInfoBean> batchInfoListTmp = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean batchInfo : order_item.getBatchList()) {
                        if (batchInfo.isAppointBatch()) {
                            // In balance mode the received amount is taken off the remaining
                            // quantity, floored at zero. Residue 10 with amount 4 leaves 6, and
                            // amount 12 leaves 0.
                            if (isBalance) {
                                if (NumberUtil.parseDouble(batchInfo.getBatchAmount()) <= batchInfo.getResidueQuantity()) {
                                    batchInfo.setResidueQuantity(DoubleUtil.sub(batchInfo.getResidueQuantity(), NumberUtil.parseDouble(batchInfo.getBatchAmount())));
                                } else {
                                    batchInfo.setResidueQuantity(0.0);
                                }
                            }
                            batchInfo.setBatchAmount("0");
                            batchInfo.setLocked(true);
                            batchInfo.setBatchSnList(null);
                            batchInfo.setBatchSn2List(null);
                            batchInfoListTmp.add(batchInfo);
                        }
                    }
                    if (batchInfoListTmp.size() > 0){
                        if (hash == null){
                            hash = new HashMap<>(16);
                        }
                        hash.put(order_item.getSkuId(),batchInfoListTmp);
                    }
                }
                order_item.setHasMorePromote(false);
                // Every batch list is cleared first, then the kept appointed batches are put back
                // by skuId. Lines without any end with null.
                order_item.setBatchList(null);
            }

            if (hash != null){
                for (StockInOrderBean.StockInDetailViewsBean orderGoods : initOrderGoods) {
                    if (hash.get(orderGoods.getSkuId()) != null){
                        orderGoods.setBatchList(hash.get(orderGoods.getSkuId()));
                    }
                }
            }
        }





        orderBean.setBoxIdList(null);
        orderBean.setBoxNoList(null);

        simpleAdapter.notifyDataSetChanged();

        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(uninnerCount)));
        getView().getConfirmBtn().setVisibility(View.GONE);
        mBarcode = "";
        Util.playSuccess();
        amount = 0.0;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        // Remarks reset to the order memo rather than blank.
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
    }

    private boolean notCompletely;

    /**
     * A lighter reset after a position change. It keeps logistics, remarks and the barcode, but
     * drops all batches, including appointed ones.
     */
    private void resetHw() {
        double uninnerCount = 0.0;
        if (initOrderGoods.size() > 0){
            for (StockInOrderBean.StockInDetailViewsBean order_item : initOrderGoods) {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount,NumberUtil.parseDouble(order_item.getUninnerCount()));
                order_item.setPickedCount(0.0);
                order_item.setBatchList(null);
                order_item.setSnList(null);
                order_item.setHasMorePromote(false);
            }
        }

        getView().getInPositionTxt().setText("");
        positionId = null;
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(uninnerCount)));
    }

    /**
     * Type 1 appends the short line names to the tip. Type 2 shows a generic message without
     * names. Only confirming commits, and it marks the receipt as incomplete.
     */
    private void showCountLowDialog(int type, String message) {
        Util.playFail();
        String content = "";
        if (type == 1){
            content = message + ContextHolder.getString(R.string.sv_receive_goods_not_all_receice_tip);
        }else{
            content = ContextHolder.getString(R.string.sv_receive_more_goods_not_all_receive_tip);
        }

        DialogUtil.confirm(getView().getActivity(), content, view -> {
            notCompletely = true;
            verifyCommitData(true);
        });
    }
}
