package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.ExchangeBatchReqBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * Presenter for the outbound check screen. It matches scanned or RFID-read serial numbers to order
 * goods lines. Each line is identified by SKU plus batch, and a line's picked count may not pass
 * its sell count.
 */
public class OutStoreCheckPresenter  extends BasePresenter<OutStoreCheckView> {
    /**
     * Adapter position of the last line updated by addRfidSnList. It keeps its value between
     * calls.
     */
    private int index;

    private OutStoreGoodsBean.GoodsListBean mGoods;//当前被加入的商品
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;//商品列表
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean,BaseViewHolder> simpleAdapter;


    private boolean isAddPack;// 是否显示新增按钮
    private boolean isAllGoodsToRfid;// 是否需要整个单据走Rfid逻辑
    /**
     * Distinct SKU-plus-batch keys from the latest RFID check. It is cleared and refilled on every
     * successful check.
     */
    private Set<String> goodsSet;

    private OutStoreGoodsBean mOrder;
    private String orderId;
    /**最近一次计算的单位辅助显示*/
    private String unitAssistBatchA;
    private PrintBean settingBean;
    /*换批次标识*/
    private int isChangeBatchNo;
    private String ownerId;


    private List<String> serialList;
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    private boolean isStoreAccurate;

    /**
     * Handles one scanned serial. All matching and splitting happens on a Gson round-trip copy of
     * mGoodsList. Every early return therefore leaves the shown list untouched.
     */
    private void singleVerifySnAndBatch(SerizDetailBean serizDetailBean,String snScanedTime){
        // Null and empty batches are both turned into "". This lets equalsIgnoreCase compare them
        // without a null check and treats them as the same batch.
        if (TextUtils.isEmpty(serizDetailBean.getBatchNo())) {
            serizDetailBean.setBatchNo("");
        }
        List<OutStoreGoodsBean.GoodsListBean> tempList = GsonUtil.jsonToList(GsonUtil.gsonString(mGoodsList), OutStoreGoodsBean.GoodsListBean.class);
        int j = -1;
        OutStoreGoodsBean.GoodsListBean tempGoodsFz = null;
        OutStoreGoodsBean.GoodsListBean tempGoods = null;
        boolean isFind = false;
        boolean isBatchChange = false;
        boolean isOk = false;
        // Only lines with the serial's SKU count, in the order's warehouse or in any warehouse
        // when the serial has none. isFind means such a line exists. isOk means one of them is
        // still unfinished. j is the first unfinished one whose batch differs.
        for (int i =0;i<tempList.size();i++){
            tempGoods = tempList.get(i);
            if (TextUtils.isEmpty(tempGoods.getBatchNo())) {
                tempGoods.setBatchNo("");
            }
            if(serizDetailBean.getSkuId().equals(tempGoods.getSkuId())){
                if (TextUtils.isEmpty(serizDetailBean.getWarehouseId()) || mOrder.getWarehouseId().equals(serizDetailBean.getWarehouseId())){
                    isFind = true;
                    if (tempGoods.getPickedCount() < tempGoods.getSellCount()){
                        isOk = true;
                        if (serizDetailBean.getBatchNo().equalsIgnoreCase(tempGoods.getBatchNo())){
                            break;
                        }else if(j==-1){
                            j = i;
                        }
                    }
                }
            }
            // tempGoods stays non-null only after the break, which means an unfinished line with
            // the same batch was found. If it is null but isOk is true, j is always set.
            tempGoods = null;
        }
        if(!isFind){
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
            return;
        }
        if(!isOk){
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
            return;
        }
        //精准替换需求
        if (isStoreAccurate && !settingBean.isExchangeBatch()){
            // The existing comment covers the one accepted case of a batch mismatch. It uses the
            // first unfinished line as is, without splitting it.
            if (tempGoods == null) {
                //批次不一致时，只有无批次且无剩余数量的唯一码可计入第一条未拣完的同 SKU 商品
                if (TextUtils.isEmpty(serizDetailBean.getBatchNo()) && Util.getString(R.string.common_zero).equals(serizDetailBean.getResidualQuantity())) {
                    tempGoods = tempList.get(j);
                    if (isSnRepeat(serizDetailBean)) return;
                    isBatchChange = true;
                } else {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                            Util.getString(R.string.location_button_sn) + serizDetailBean.getSerialNo() + Util.getString(R.string.location_sn_batch_error));
                    return;
                }
            }else {
                if (isSnRepeat(serizDetailBean)) return;
            }
            // Status 1 stops here with no message of its own. Status 2 reports that the positions
            // differ.
            int approveStatus = serialPositionIsOk(tempGoods,serizDetailBean.getPositionsId(),serizDetailBean.getBatchNo());
            if (approveStatus == 1) return;
            if (approveStatus == 2){
                String approveMsg = String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！",serizDetailBean.getSerialNo());
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", approveMsg);
                return;
            }
        }else {
            // Reached when not in accurate mode, or in accurate mode with batch exchange on.
            if (tempGoods == null){
                //批次不一致：从第一条未拣完的同 SKU 商品中拆出扫描到的批次
                tempGoodsFz = tempList.get(j);
                if (isSnRepeat(serizDetailBean)) return;
                // Example of a split: line with batch B1 and sell count 3, and a serial from batch
                // B2 arrives. B1 drops to 2 and a B2 line gets 1, so the SKU total stays 3. A line
                // that drops to 0 is removed.
                if (!TextUtils.isEmpty(serizDetailBean.getBatchNo())||!Util.getString(R.string.common_zero).equals(serizDetailBean.getResidualQuantity())){
                    tempGoodsFz.setSellCount(DoubleUtil.sub(tempGoodsFz.getSellCount(),1));
                    if (tempGoodsFz.getSellCount() == 0){
                        tempList.remove(tempGoodsFz);
                    }
                    // This may find a line that is already fully picked; its sell count is raised
                    // anyway. The source line itself never matches, because its batch differed
                    // from the scanned one.
                    for (OutStoreGoodsBean.GoodsListBean temp : tempList) {
                        if (tempGoodsFz.getSkuId().equals(temp.getSkuId()) && serizDetailBean.getBatchNo().equalsIgnoreCase(temp.getBatchNo())) {
                            tempGoods = temp;
                            break;
                        }
                    }
                    if (tempGoods != null){
                        tempGoods.setSellCount(tempGoods.getSellCount()+1);
                    }else {
                        // The new batch line starts with no serials and nothing picked. It
                        // inherits the position list and other fields from the source line.
                        tempGoods = tempGoodsFz.clone();
                        tempGoods.setSnAndSn2List(null);
                        tempGoods.setSerialList(null);
                        tempGoods.setCurrentSnList(null);
                        tempGoods.setSellCount(1);
                        tempGoods.setBatchNo(serizDetailBean.getBatchNo());
                        tempGoods.setPickedCount(0);
                        tempList.add(tempGoods);
                    }
                    isBatchChange = true;
                } else {
                    // A serial with no batch and a zero residual quantity is counted on the source
                    // line without any split.
                    tempGoods = tempGoodsFz;
                }
            }else {
                if (isSnRepeat(serizDetailBean)) return;
            }
            //判断唯一码所在货位是否属于当前货品
            if (!TextUtils.isEmpty(serizDetailBean.getPositionsId())) {
                boolean isPosition = false;
                // The position list must be non-null whenever the serial carries a position id.
                for(OutStoreGoodsBean.GoodsListBean.PositionListBean positionListBean : tempGoods.getPositionList()){
                    if(positionListBean.getPositionId().equals(serizDetailBean.getPositionsId())){
                        isPosition = true;
                        break;
                    }
                }
                if(!isPosition){
                    String  approveMsg = String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！",serizDetailBean.getSerialNo());
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", approveMsg);
                    return;
                }
            }
        }

        // In this branch the updated lines are handed over to verifyBatchStockByAccurate. The
        // requested picked count is the current count plus 1. mGoodsList is not touched here.
        if (isStoreAccurate && settingBean.isExchangeBatch()){
            String json = GsonUtil.gsonString(new ExchangeBatchReqBean(this.orderId,tempGoods.getDetailId(),
                    tempGoods.getSkuId(),
                    DoubleUtil.doubleAdd(tempGoods.getPickedCount(),1),
                    serizDetailBean.getBatchNo()));
            verifyBatchStockByAccurate(json,
                    tempList,
                    tempGoods,
                    serizDetailBean,
                    tempGoodsFz,
                    isBatchChange,
                    snScanedTime);
        }else {
            // Only runs after a real split. It passes a clone of the source line, already reduced,
            // with its matching batch info. If batchList has entries but none matches the SKU and
            // batch, nothing is added.
            if (null != tempGoodsFz && (!TextUtils.isEmpty(serizDetailBean.getBatchNo()) ||  !Util.getString(R.string.common_zero).equals(serizDetailBean.getResidualQuantity()))){
                if (!CollectionUtil.isEmpty(batchList)) {
                    for (BatchSerialInfoBean.BatchinfoBean bean : batchList) {
                        if ( bean.getSkuId().equals(tempGoodsFz.getSkuId()) && serizDetailBean.getBatchNo().equalsIgnoreCase(StringUtil.val(bean.getBatchNo()))) {
                            addReductionBatchGoods(tempGoodsFz.clone(), bean);
                            break;
                        }
                    }
                }else {
                    // With no batch list loaded, a batch info is built from the serial's own SKU
                    // and batch.
                    BatchSerialInfoBean.BatchinfoBean batchinfoBean = new BatchSerialInfoBean.BatchinfoBean();
                    batchinfoBean.setSkuId(serizDetailBean.getSkuId());
                    batchinfoBean.setBatchNo(serizDetailBean.getBatchNo());
                    addReductionBatchGoods(tempGoodsFz.clone(), batchinfoBean);
                }
            }
            // The list is refilled in place rather than replaced, so the mGoodsList instance stays
            // the same. tempGoods comes from tempList, so the changes below reach the shown row.
            mGoodsList.clear();
            mGoodsList.addAll(tempList);
            List<SerialAndSerial2Bean> tempSB = null;
            if(tempGoods.getSnAndSn2List()==null){
                tempSB = new ArrayList<>();
            }else {
                tempSB = tempGoods.getSnAndSn2List();
            }
            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serizDetailBean.getSkuId(),
                    serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), tempGoods.getBatchNo(), serizDetailBean.getPositionsId());
            serialAndSerial2Bean.setEntryTime(snScanedTime);
            tempSB.add(serialAndSerial2Bean);
            List<String> sn = getSn2List(tempSB, false);
            // The picked count and the batch replace count both grow by 1 on every accepted scan,
            // whether or not the batch changed.
            tempGoods.setPickedCount(DoubleUtil.doubleAdd(tempGoods.getPickedCount(), 1));
            tempGoods.setBatchReplaceCount(DoubleUtil.doubleAdd(tempGoods.getBatchReplaceCount(), 1));
            tempGoods.setSerialList(sn);
            tempGoods.setCurrentSnList(new ArrayList<>(sn));//记录原本的唯一码扫描信息
            // The current picked count follows the serial list size, not the picked count.
            tempGoods.setCurrentPickedCount(sn.size());
            tempGoods.setSnAndSn2List(tempSB);
            // Only the branch with unit info refreshes the list, plays the success sound and calls
            // checkAndComfirm here.
            if (tempGoods.getUnitInfos()==null) {
                assistUnitConvert(tempGoods, isBatchChange);
            }else {
                // Recomputes the unit assist text for every line of this SKU, because a split
                // changes the sell count of more than one line.
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                    if (bean.getSkuId().equalsIgnoreCase(tempGoods.getSkuId())) {
                        bean.setUnitInfos(bean.getUnitInfos());
                        unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(bean.getUnitInfos(), BigDecimal.valueOf(bean.getSellCount()), bean.getUnit());
                        bean.setUnitAssistShow(unitAssistBatchA);
                    }
                }
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                if (isBatchChange) {
                    isChangeBatchNo = 1;
                }
                checkAndComfirm();
                getView().getButtonLayout().setVisibility(View.VISIBLE);
                getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE:View.GONE);
            }
        }
    }

    /**
     * Checks both serial numbers, case-insensitively, against the serials already on every
     * committed line of the same SKU. Uncommitted copies are not checked. An empty list never
     * counts as a repeat.
     */
    private boolean isSnRepeat(SerizDetailBean serizDetailBean) {
        if(mGoodsList!=null&&mGoodsList.size()>0) {
            for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                if (temp.getSkuId().equalsIgnoreCase(serizDetailBean.getSkuId())) {
                    List<String> tempS = temp.getSerialList();
                    boolean isExit = StringUtil.containsIgnoreCase(tempS, serizDetailBean.getSerialNo()) || StringUtil.containsIgnoreCase(tempS, serizDetailBean.getSerialNo2());
                    if (isExit) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_serial_exist));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //整合rfid集中 调用
    private void addRfidSnList(List<CheckSerialBean> enableSnList, HashMap<String,OutStoreGoodsBean.GoodsListBean> hsm){
        List<String> sn;
        List<SerialAndSerial2Bean> tempSB;
        OutStoreGoodsBean.GoodsListBean goods;
        for (CheckSerialBean checkSerialBean :enableSnList) {
            // The lookup key is the SKU followed by the batch, with a null batch passed through
            // StringUtil.val. It must match how hsm is built in validSn.
            goods = hsm.get(checkSerialBean.getSkuId() + StringUtil.val(checkSerialBean.getBatchNo()));
            if (goods != null) {
                goods.setLastDeal(true);
                if (goods.getSerialList() != null) {
                    sn = goods.getSerialList();
                } else {
                    sn = new ArrayList<>();
                }
                if (goods.getSnAndSn2List() != null) {
                    tempSB = goods.getSnAndSn2List();
                } else {
                    tempSB = new ArrayList<>();
                }
                // The serial list is extended in place. The picked count is then set to its size,
                // not increased by one.
                sn.add(checkSerialBean.getSerialNo());
                goods.setPickedCount(sn.size());
                goods.setSerialList(sn);
                goods.setCurrentSnList(new ArrayList<>(sn));//记录原本的唯一码扫描信息
                goods.setCurrentPickedCount(sn.size());
                tempSB.add(new SerialAndSerial2Bean(checkSerialBean.getSerialNo(), checkSerialBean.getSerialNo2(), StringUtil.val(goods.getBatchNo())));
                goods.setSnAndSn2List(tempSB);
                index = mGoodsList.indexOf(goods);
                simpleAdapter.notifyItemChanged(index);
            }
        }
        // Refreshes only if a line was matched, using the index left by the last matched serial.
        if (index > -1) {
            refreshData(true);
        }
    }

    /**
     * sn is sent to the server for checking. sn2 only appears in the messages, listed as repeated
     * serials.
     */
    private void validSn(List<String> sn, List<String> sn2){
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(sn), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                // Any code other than 200 only hides the progress; it shows no message.
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> res = response.getResult();
                    if(res.getData()!=null && res.getData().size()>0) {
                        List<CheckSerialBean> enableSnList = res.getData();
                        List<CheckSerialBean> repeatSnList = new ArrayList<>();
                        List<String> invalidSnList = new ArrayList<>();
                        for (CheckSerialBean checkSerialBean : enableSnList) {
                            // A serial with no SKU is rejected in whole-order RFID mode. Otherwise
                            // it is assumed to belong to the current goods.
                            if (TextUtils.isEmpty(checkSerialBean.getSkuId())){
                                if(isAllGoodsToRfid){
                                    invalidSnList.add(checkSerialBean.getSerialNo());
                                    continue;
                                }else {
                                    checkSerialBean.setSkuId(mGoods.getSkuId());
                                }
                            }
                            //唯一码的批次+SKU需存在于单据商品中（非整单rfid时还需是当前商品）
                            boolean isExit = false;
                            if (isAllGoodsToRfid || mGoods.getSkuId().equals(checkSerialBean.getSkuId())) {
                                for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                                    if ((StringUtil.val(temp.getBatchNo()) + temp.getSkuId()).equals(StringUtil.val(checkSerialBean.getBatchNo()) + checkSerialBean.getSkuId())) {
                                        isExit = true;
                                        break;
                                    }
                                }
                            }
                            if (!isExit) {
                                invalidSnList.add(checkSerialBean.getSerialNo());
                            } else {
                                repeatSnList.add(checkSerialBean);
                            }

                        }
                        // No usable serials: show the reasons and add nothing.
                        if (repeatSnList.size() == 0) {
                            StringBuilder reason = new StringBuilder();
                            reason.append("当前不存在可用的唯一码\r\n");
                            if (sn2.size() > 0) {
                                reason.append("以下唯一码重复：" + StringUtil.listToString(sn2));
                            }
                            if (invalidSnList.size() > 0) {
                                // The header line is already in reason here, so a line break
                                // always comes before the failure list.
                                if (!TextUtils.isEmpty(reason.toString())) {
                                    reason.append("\r\n");
                                }
                                reason.append("以下唯一码识别失败：" + StringUtil.listToString(invalidSnList));
                            }
                            DialogUtil.tip(getView().getActivity(), reason.toString());
                        } else {
                            HashMap<String, OutStoreGoodsBean.GoodsListBean> hsm = new HashMap<>();
                            List<OutStoreGoodsBean.GoodsListBean> talist = new ArrayList<>();
                            // hsm maps each key to the first line in mGoodsList with that key, so
                            // duplicate lines with the same key are not filled.
                            goodsSet.clear();
                            for (CheckSerialBean bean : repeatSnList) {
                                goodsSet.add(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
                            }
                            for (String temp : goodsSet) {
                                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                                    if (temp.equals(bean.getSkuId() + StringUtil.val(bean.getBatchNo()))) {
                                        talist.add(bean);
                                        hsm.put(bean.getSkuId() + StringUtil.val(bean.getBatchNo()), bean);
                                        break;
                                    }
                                }
                            }
                            List<CheckSerialBean> tempList;
                            HashMap<String, List<CheckSerialBean>> hsmSerial = new HashMap<>();
                            for (CheckSerialBean temp : repeatSnList) {
                                tempList = hsmSerial.get(temp.getSkuId() + StringUtil.val(temp.getBatchNo()));
                                if (tempList == null) {
                                    tempList = new ArrayList<>();
                                }
                                tempList.add(temp);
                                hsmSerial.put(temp.getSkuId() + StringUtil.val(temp.getBatchNo()), tempList);
                            }
                            for (Map.Entry<String, List<CheckSerialBean>> entry : hsmSerial.entrySet()) {
                                String skuId = entry.getKey();
                                List<CheckSerialBean> value = entry.getValue();
                                OutStoreGoodsBean.GoodsListBean goodsListBean = hsm.get(skuId);
                                if (goodsListBean == null) continue;
                                // swap is the room left on the line, which is sell count minus
                                // serials already on it. Example: sell 5, 3 scanned, 4 new
                                // serials. swap is 2, so the first 2 are kept and the other 2 are
                                // listed as failed.
                                double swap = DoubleUtil.sub(DoubleUtil.doubleAdd(0, goodsListBean.getSellCount()), CollectionUtil.isEmpty(goodsListBean.getSerialList()) ? 0 : DoubleUtil.doubleAdd(0, goodsListBean.getSerialList().size()));
                                // No room left: the whole group is rejected.
                                if (swap > 0) {
                                    if (swap < value.size()) {
                                        for (int i = 0; i < value.size(); i++) {
                                            if (!(i < swap)) {
                                                repeatSnList.remove(value.get(i));
                                                invalidSnList.add(value.get(i).getSerialNo());
                                            }
                                        }
                                    }
                                } else {
                                    // Because of the break below, only the first group in HashMap
                                    // iteration order is capped. That order is not defined, and
                                    // the other groups are added without the cap.
                                    repeatSnList.removeAll(value);
                                    for (CheckSerialBean checkSerialBean : value) {
                                        invalidSnList.add(checkSerialBean.getSerialNo());
                                    }
                                }
                                //只校验第一个找到商品的分组
                                break;
                            }
                            StringBuilder reason = new StringBuilder();
                            if (repeatSnList.size() == 0) {
                                reason.append("当前不存在可用的唯一码\r\n");
                            }
                            if (sn2.size() > 0) {
                                reason.append("以下唯一码重复：" + StringUtil.listToString(sn2));
                            }
                            if (invalidSnList.size() > 0) {
                                if (!TextUtils.isEmpty(reason.toString())) {
                                    reason.append("\r\n");
                                }
                                reason.append("以下唯一码识别失败：" + StringUtil.listToString(invalidSnList));
                            }
                            // When there is anything to report, serials are added only after the
                            // dialog is confirmed. Otherwise they are added at once.
                            if (!TextUtils.isEmpty(reason.toString())) {
                                DialogUtil.tip(getView().getActivity(), reason.toString(), null, dialog -> {
                                    //确定时正常添加的商品集合
                                    if (repeatSnList.size() > 0)
                                        addRfidSnList(repeatSnList, hsm);
                                });
                            } else {
                                addRfidSnList(repeatSnList, hsm);
                            }
                        }
                    }else{
                        // A 200 response with no data is treated as an error.
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String desc) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(desc);
            }

            @Override
            public void onComplete() {
                // Progress is hidden again here so that it is also closed on paths where onSuccess
                // does not hide it.
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }
}
