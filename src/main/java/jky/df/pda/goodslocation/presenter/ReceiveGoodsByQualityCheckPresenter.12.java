package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

import org.greenrobot.eventbus.EventBus;

public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;
    private StockInOrderBean orderBean;
    /**
     * Full list of order lines; box matching always runs over this, not over the page currently
     * shown.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods=new ArrayList<>();
    /**
     * False while a confirm dialog is open.
     */
    private boolean scanAble=true;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>  simpleAdapter;
    private String fixedVal;
    private String percentVal;
    /**
     * Order lines split into pages by splitList; listIndex counts load-more requests.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private int listIndex=0;
    private PositionBean positionBean;
    /**
     * Box id to the order line it was booked to.
     */
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;

    private String ownerId;

    /**
     * Keyed by skuId followed by the certified flag.
     */
    private HashMap<String,List<ReceiveGoods.BatchInfoBean>> gspBatchMap;

    /**
     * 处理箱商品超过订单商品
     */
    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxBeanList, final List<AssistBarcodeConvertBean> list,final String barcode ) {
        Util.playFail();
        // Scanning stays blocked while the dialog is open. Confirming re-enables it at the end of
        // boxCountAllowMore; cancelling re-enables it directly.
        scanAble=false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote),
                view -> {
                    List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList=new ArrayList<>();
                    List<StockInOrderBean.StockInDetailViewsBean> changGoodList=new ArrayList<>();
                    Map<String,AssistBarcodeConvertBean> map=new HashMap<>();
                    for (AssistBarcodeConvertBean tem : list) {
                        // One convert bean per SKU; if the list holds two for the same SKU, the
                        // later one wins.
                        map.put(tem.getSkuId(),tem);
                    }
                    String  batchNo=null;
                    StockInOrderBean.StockInDetailViewsBean mGoods=null;
                    for (ReceiveBoxBean boxBean : boxBeanList) {
                        //当前收货的箱规数量
                        double boxCount = NumberUtil.parseDouble(boxBean.getBoxCount());
                        //商品是否存在或者超量
                        List<StockInOrderBean.StockInDetailViewsBean> goods = initOrderGoods;
                        for (StockInOrderBean.StockInDetailViewsBean tem : goods) {
                            //匹配箱号skuId是否相等
                            if (boxBean.getSkuId().equalsIgnoreCase(tem.getSkuId()) &&getIsSameModeGoods(tem) && tem.getPickedCount() < NumberUtil.parseDouble(tem.getUninnerCount())) {
                                AssistBarcodeConvertBean convertBean=  map.get(boxBean.getSkuId());
                                if (convertBean != null) {
                                    assistBarcodeConvertBeanList.clear();
                                    assistBarcodeConvertBeanList.add(convertBean);
                                    // With a convert bean, the box count is scaled into the order
                                    // line's unit before it is compared with getUninnerCount.
                                    boxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeanList, tem.getUnitName(), 1), NumberUtil.parseDouble(boxBean.getBoxCount()));
                                }
                                //当前已经入库的数量+本次箱的数量
                                double tempCount = 0;
                                // For serial goods, the existing picked count is only added when
                                // SNs were already recorded or the goods are also batch-managed.
                                // Otherwise tempCount stays 0, and the box count replaces the
                                // picked count rather than adding to it.
                                if ("1".equalsIgnoreCase(tem.getIsSerial())) {
                                    if ((tem.getSnList() != null && tem.getSnList().length > 0) || "1".equals(tem.getIsBatch())) {
                                        tempCount = tem.getPickedCount();
                                    }
                                } else {
                                    tempCount = tem.getPickedCount();
                                }

                                double currentCount = NumberUtil.doubleAdd(tempCount, boxCount);
                                //当前数与sku数量不相等
                                if (tempCount != NumberUtil.parseDouble(tem.getUninnerCount()) ) {

                                    if (currentCount <= NumberUtil.parseDouble(tem.getUninnerCount()) ) {//没超过
                                        if (NumberUtil.parseDouble(tem.getUninnerCount()) < currentCount) {
                                            tem.setHasMorePromote(true);
                                        }
                                        if(!changGoodList.contains(tem)){
                                            changGoodList.add(tem);
                                        }
                                        tem.setPickedCount(currentCount);
                                        // Zero marks the box as fully placed, so the tolerance
                                        // pass below skips it.
                                        boxBean.setBoxCount("0");
                                        if ("1".equals(tem.getIsSerial()) && "1".equals(tem.getIsBatch())) {
                                            addBoxBatchAndSn(tem, boxBean, boxCount);
                                        } else if ("1".equals(tem.getIsBatch())) {
                                            addBoxBatch(tem, boxBean, boxCount);
                                            // The batch number is kept for the position
                                            // recommendation made after all boxes are handled.
                                            batchNo=StringUtil.val(boxBean.getBatchNo());
                                            mGoods=tem;
                                            break;
                                        } else if ("1".equals(tem.getIsSerial())) {
                                            addBoxSnList(tem, boxBean);
                                        }
                                        mGoods=tem;
                                        break;
                                    } else {
                                        if (NumberUtil.parseDouble(tem.getUninnerCount()) < currentCount) {
                                            tem.setHasMorePromote(true);
                                        }
                                        double underCount=DoubleUtil.sub(NumberUtil.parseDouble(tem.getUninnerCount()), tempCount);
                                        double skuNum=underCount;
                                        if(convertBean!=null){//转换container单位
                                            // underCount is in the order line's unit. With a
                                            // convert bean it is converted back so it can be
                                            // subtracted from the box's own count at the end of
                                            // this branch.
                                            skuNum=DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeanList, tem.getUnitName(), 2),underCount);
                                        }

                                        if(!changGoodList.contains(tem)){
                                            changGoodList.add(tem);
                                        }
                                        // Clamp the line at its order quantity; the rest of the
                                        // box stays for the tolerance pass.
                                        tem.setPickedCount(NumberUtil.parseDouble(tem.getUninnerCount()));
                                        double remainCount=NumberUtil.parseDouble(boxBean.getBoxCount());

                                        List<BoxBean.SnBean> snInoutList=new ArrayList<>();
                                        if(!CollectionUtil.isEmpty(boxBean.getSnInoutList())){
                                            //箱规商品超量时拆分SN
                                            int uninnerCount= (int) skuNum;
                                            // Split the box's SN list at the count this line can
                                            // still take. With skuNum 3 and 5 SNs, indexes 3 and 4
                                            // move to snInoutList and the first 3 stay on the box
                                            // for addBoxSnList. The cast drops any fraction of
                                            // skuNum.
                                            for (int i = uninnerCount; i < boxBean.getSnInoutList().size(); i++) {
                                                snInoutList.add(boxBean.getSnInoutList().get(i));
                                            }
                                            //拿到截取的SN数组开始删除
                                            if(snInoutList.size()>0){
                                                boxBean.getSnInoutList().removeAll(snInoutList);
                                            }
                                            double snUninnerCount=uninnerCount;
                                            if(convertBean!=null){//转换sn单位换算snCount
                                                snUninnerCount=DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeanList, tem.getUnitName(), 1),uninnerCount);
                                            }
                                            // From here the box is reduced by the number of SNs
                                            // kept, not by the converted shortfall.
                                            skuNum=uninnerCount;
                                            // When the box carries SNs, the picked count is
                                            // rebuilt from the number of SNs kept, converted to
                                            // the line's unit if a convert bean exists. This
                                            // overrides the clamp set just above.
                                            tem.setPickedCount(DoubleUtil.doubleAdd(snUninnerCount,tempCount));
                                        }
                                        if ("1".equals(tem.getIsSerial()) && "1".equals(tem.getIsBatch())) {
                                            addBoxBatchAndSn(tem, boxBean, underCount);
                                        } else if ("1".equals(tem.getIsBatch())) {
                                            addBoxBatch(tem, boxBean, underCount);
                                            batchNo=StringUtil.val(boxBean.getBatchNo());
                                        } else if ("1".equals(tem.getIsSerial())) {
                                            addBoxSnList(tem, boxBean);
                                        }
                                        //箱数量=原箱数量-数量
                                        boxBean.setBoxCount(""+DoubleUtil.sub(remainCount,skuNum));
                                        if(snInoutList.size()>0){
                                            // The box now holds only the SNs that did not fit, so
                                            // the tolerance pass below works on those.
                                            boxBean.setSnInoutList(snInoutList);
                                        }
                                        mGoods=tem;
                                    }
                                }
                            }
                        }
                        //接着超量，另一个商品
                        double remainCount = NumberUtil.parseDouble(boxBean.getBoxCount());
                        // Second pass: only what the first pass could not place is spread over
                        // matching lines, now up to the tolerance limit instead of the order
                        // quantity.
                        if (remainCount > 0) {
                            for (StockInOrderBean.StockInDetailViewsBean tem : goods) {
                                //匹配箱号skuId是否相等
                                if (boxBean.getSkuId().equalsIgnoreCase(tem.getSkuId()) &&getIsSameModeGoods(tem) ) {
                                    AssistBarcodeConvertBean convertBean=  map.get(boxBean.getSkuId());
                                    if (convertBean != null) {
                                        assistBarcodeConvertBeanList.clear();
                                        assistBarcodeConvertBeanList.add(convertBean);
                                        // Recompute from the box count as reduced by the first
                                        // pass, in the line's unit when a convert bean exists.
                                        remainCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeanList, tem.getUnitName(), 1), NumberUtil.parseDouble(boxBean.getBoxCount()));
                                    }
                                    //当前已经入库的数量+本次箱的数量
                                    double tempCount = 0;
                                    if ("1".equalsIgnoreCase(tem.getIsSerial())) {
                                        if ((tem.getSnList() != null && tem.getSnList().length > 0) || "1".equals(tem.getIsBatch())) {
                                            tempCount = tem.getPickedCount();
                                        }
                                    } else {
                                        tempCount = tem.getPickedCount();
                                    }

                                    double currentCount = NumberUtil.doubleAdd(tempCount, remainCount);
                                    //允许的最大收货数量
                                    double skuCount = Util.getMaxPickedCount(percentVal, fixedVal,tem.getSkuCount(), tem.getUninnerCount());

                                    //当前数与最大收货数量不相等
                                    if (tempCount != skuCount) {

                                        //超量也不能超过超量范围
                                        if (currentCount <= skuCount) {
                                            if (NumberUtil.parseDouble(tem.getUninnerCount()) < currentCount) {
                                                tem.setHasMorePromote(true);
                                            }
                                            if(!changGoodList.contains(tem)){
                                                changGoodList.add(tem);
                                            }
                                            tem.setPickedCount(currentCount);
                                            boxBean.setBoxCount("0");
                                            if ("1".equals(tem.getIsSerial()) && "1".equals(tem.getIsBatch())) {
                                                addBoxBatchAndSn(tem, boxBean, remainCount);
                                            } else if ("1".equals(tem.getIsBatch())) {
                                                addBoxBatch(tem, boxBean, remainCount);
                                                batchNo=StringUtil.val(boxBean.getBatchNo());
                                                mGoods=tem;
                                                break;
                                            } else if ("1".equals(tem.getIsSerial())) {
                                                addBoxSnList(tem, boxBean);
                                            }
                                            mGoods=tem;
                                            break;
                                        }else {
                                            if (NumberUtil.parseDouble(tem.getUninnerCount()) < currentCount) {
                                                tem.setHasMorePromote(true);
                                            }
                                            double underCount=DoubleUtil.sub(skuCount, tempCount);
                                            double skuNum=underCount;
                                            if(convertBean!=null){//转换container单位
                                                skuNum=DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeanList, tem.getUnitName(), 2),underCount);
                                            }
                                            if(!changGoodList.contains(tem)){
                                                changGoodList.add(tem);
                                            }
                                            tem.setPickedCount(skuCount);
                                            // Raw box count in the box's own unit, kept apart from
                                            // remainCount, which may already be converted.
                                            double remainCountS=NumberUtil.parseDouble(boxBean.getBoxCount());
                                            List<BoxBean.SnBean> snInoutList=new ArrayList<>();
                                            if(!CollectionUtil.isEmpty(boxBean.getSnInoutList())){
                                                //箱规商品超量时拆分SN
                                                int uninnerCount= (int) skuNum;
                                                // Same SN split as in the first pass, now cut at
                                                // what this line can take up to its tolerance limit.
                                                for (int i = uninnerCount; i < boxBean.getSnInoutList().size(); i++) {
                                                    snInoutList.add(boxBean.getSnInoutList().get(i));
                                                }
                                                //拿到截取的SN数组开始删除
                                                if(snInoutList.size()>0){
                                                    boxBean.getSnInoutList().removeAll(snInoutList);
                                                }
                                                double snUninnerCount=uninnerCount;
                                                if(convertBean!=null){//转换sn单位换算snCount
                                                    snUninnerCount=DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeanList, tem.getUnitName(), 1),uninnerCount);
                                                }
                                                skuNum=uninnerCount;
                                                tem.setPickedCount(DoubleUtil.doubleAdd(snUninnerCount,tempCount));
                                            }
                                           if ("1".equals(tem.getIsSerial()) && "1".equals(tem.getIsBatch())) {
                                                addBoxBatchAndSn(tem, boxBean, underCount);
                                            } else if ("1".equals(tem.getIsBatch())) {
                                                addBoxBatch(tem, boxBean, underCount);
                                                batchNo=StringUtil.val(boxBean.getBatchNo());
                                            } else if ("1".equals(tem.getIsSerial())) {
                                                addBoxSnList(tem, boxBean);
                                            }
                                            //箱数量=之前的箱数量-数量
                                            boxBean.setBoxCount(""+DoubleUtil.sub(remainCountS,skuNum));
                                            if(snInoutList.size()>0){
                                                boxBean.setSnInoutList(snInoutList);
                                            }
                                            mGoods=tem;
                                        }

                                    }
                                }
                            }
                        }

                    }
                    // Runs even when no line took any quantity. With mGoods null, only the box
                    // number is saved and scanning is re-enabled.
                    boxCountAllowMore(boxBeanList,list,barcode,changGoodList,batchNo,mGoods);
                },
                view -> scanAble=true );
    }

    //保存箱号，并把变动的商品加入列表
    private void boxCountAllowMore(final List<ReceiveBoxBean> boxBeanList, final List<AssistBarcodeConvertBean> list, String barcode,
                                   List<StockInOrderBean.StockInDetailViewsBean> changGoodList, String batchNo,StockInOrderBean.StockInDetailViewsBean mGoods) {
        //把箱号保存到订单中
        if (!TextUtils.isEmpty(barcode)) {
            // The order may have no lists yet. New ones are created and written back, so later
            // boxes append to the same lists.
            List<String> boxNoList = orderBean.getBoxNoList()!=null?orderBean.getBoxNoList():new ArrayList<>();
            List<String> boxIdList = orderBean.getBoxIdList()!=null?orderBean.getBoxIdList():new ArrayList<>();
            boxNoList.add(barcode);
            // Assumes boxBeanList has at least one entry whenever a barcode is given; only the
            // first entry's box id is recorded.
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }

        if(mGoods!=null){
            for (StockInOrderBean.StockInDetailViewsBean tem : changGoodList) {
                //去重
                if(!simpleAdapter.getData().contains(tem)){
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> orderGoodsList=null;
                        for (List<StockInOrderBean.StockInDetailViewsBean> goodsLists : allGoodsLists) {
                            for (AssistBarcodeConvertBean tem1 : list) {
                                if(tem1.getSkuId().equals(tem.getSkuId())){
                                    orderGoodsList=goodsLists;
                                    break;
                                }
                            }
                            if(orderGoodsList != null){
                                break;
                            }
                        }

                        if (orderGoodsList!=null) {
                            // The line is taken out of its page list before it is added to the
                            // adapter, so it is not listed twice when that page loads.
                            orderGoodsList.remove(tem);
                            simpleAdapter.addData(tem);
                        }
                    }
                }

            }
            refreshData(mGoods);
            getRecommendPosition(mGoods,true,batchNo);
            // Records which order line the box was booked to, keyed by box id.
            boxMap.put(boxBeanList.get(0).getBoxId(),mGoods);
        }
        scanAble = true;
    }

    @Override
    public void onLoadMoreRequested() {
        // The index moves on before the event is posted.
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore",null));
    }

    private void showExcptionDialog(String msg,final String subCode) {
        DialogUtil.confirm(getView().getActivity(),
                msg + Util.getString(R.string.location_besure_change_position_attribute), view -> {
                    // Only this sub-code switches the position to batch mixing; every other code
                    // switches it to goods mixing.
                    if ("0051310002".equals(subCode)){
                        setPositionBatchMix();
                    }else {
                        setPositionGoodsMix();
                    }
                });
    }

    private void setPositionBatchMix() {
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> subcriber) {
                // The response can arrive after the view is gone; nothing is shown then.
                if(getView()==null){
                    return;
                }
                if (subcriber.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(subcriber));
                    return;
                }
                // Once the position attribute has changed, the commit check runs again with false.
                verifyCommitData(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);

                if(getView()==null){
                    return;
                }

                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionBean.getPositionsId());
    }

    private void setPositionGoodsMix() {
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> subcriber) {
                // Same as the batch-mix callback: stop silently if the view is gone.
                if(getView()==null){
                    return;
                }
                if (subcriber.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(subcriber));
                    return;
                }
                verifyCommitData(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);

                if(getView()==null){
                    return;
                }

                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionBean.getPositionsId());
    }
    /**
     * Flag 0 resets the whole receipt; any other value resets only the position.
     */
    private void showExcptionDialog(final int flag) {
        String msg;
        if (flag == 0) {
            msg = Util.getString(R.string.location_reset_inorder);
        } else {
            msg = Util.getString(R.string.location_move_reset_promote);
        }
        DialogUtil.confirm(getView().getActivity(), msg, view -> {
            if (flag == 0) {
                resetAll(null);
            } else {
                resetHw();
            }
        });
    }

    /**
     * 查询商品详情后打开新增批次页面
     */
    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goods) {
        // The progress indicator is hidden again in onComplete.
        getView().showProgress(true);
        new ReceiveGoodsModel().getGoodsDetail(goods.getSkuId(),new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> subcriber) {
                if(getView()==null){
                    return;
                }
                if (subcriber.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(subcriber));
                    Util.playFail();
                    return;
                }

                List<ReceiveGoods> list = subcriber.getResult().getData();
                ReceiveGoods receivedGoods = null;
                if (list != null && list.size() > 0) {
                    for (ReceiveGoods entity : list) {
                        // Only the entry with the same SKU is used. If none matches, no page opens
                        // and no message is shown.
                        if (goods.getSkuId().equals(entity.getSkuId())) {
                            receivedGoods = entity;
                            break;
                        }
                    }
                    if(receivedGoods!=null){
                        // Only batches marked as appointed are passed on, as a JSON string, or as
                        // null when there are none.
                        List<ReceiveGoods.BatchInfoBean> changBabatchList=new ArrayList<>();
                        if(!CollectionUtil.isEmpty(goods.getBatchList())){
                            for (ReceiveGoods.BatchInfoBean infoBean : goods.getBatchList()) {
                                if(infoBean.isAppointBatch()){
                                    changBabatchList.add(infoBean);
                                }
                            }
                        }
                        ARouter.getInstance().build("/common/addBatch")
                                .withString("skuId", receivedGoods.getSkuId())
                                .withInt("isPeriodManage", receivedGoods.getIsPeriodManage())
                                .withString("shelfLife", receivedGoods.getShelfLife())
                                .withString("shelfLiftUnit", receivedGoods.getShelfLiftUnit())
                                .withString("ownerId",ownerId)
                                .withString("vendName",TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                                .withInt("isNoticeNo",orderBean.getIsNoticeNo())
                                .withParcelableArrayList("GSPBatchBean", (ArrayList) gspBatchMap.get(receivedGoods.getSkuId()+goods.getIsCertified()))
                                .withBoolean("ReceiptActivity", true)
                                .withString("goodsNo",receivedGoods.getGoodsNo()).withString("goodsName",receivedGoods.getGoodsName())
                                .withString("skuName",receivedGoods.getSkuName())
                                .withString("goodsId",receivedGoods.getGoodsId())
                                .withString("appointBatchList",changBabatchList.size()>0?GsonUtil.gsonString(changBabatchList):null)
                                .navigation(getView().getActivity(), 1);
                    }
                } else {
                    // A missing or empty detail list is reported as an error.
                    PrintUtil.toastMakeText(ResponseUtil.error(subcriber));
                    Util.playFail();
                    return;
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);

                if(getView()==null){
                    return;
                }

                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();

                getView().showProgress(false);
            }
        });
    }

    /**
     * Returns true as soon as one batch is not locked; a null or empty batch list gives false.
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean goods) {
        if (goods.getBatchList() != null && goods.getBatchList().size() != 0) {
            for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                if (!batchInfoBean.isLocked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 分片
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>>splitList(List<StockInOrderBean.StockInDetailViewsBean> targe,int size){
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArr = new ArrayList<>();
        // Ceiling division: 25 items with size 10 give 3 slices of 10, 10 and 5. An empty list
        // gives no slices; size 0 throws ArithmeticException.
        int arrSize = targe.size()%size==0?targe.size()/size:targe.size()/size+1;
        for(int i=0;i<arrSize;i++) {
            // Each slice is a new list holding the same elements, so removing from a slice leaves
            // targe unchanged.
            List<StockInOrderBean.StockInDetailViewsBean> sub = new ArrayList<>();
            for(int j=i*size;j<=size*(i+1)-1;j++){
                // Guards the last slice, which may be shorter than size.
                if(j<=targe.size()-1) {
                    sub.add(targe.get(j));
                }
            }
            listArr.add(sub);
        }
        return listArr;
}
}
