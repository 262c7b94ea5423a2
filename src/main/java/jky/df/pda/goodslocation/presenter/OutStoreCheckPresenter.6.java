package jky.df.pda.goodslocation.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InventoryShortageDataToStr;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.PackBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * Presenter for outbound checking and packing. It collects checked goods, batch replacements and
 * materials, and submits them in one pack request.
 */
public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {

    //订单对象
    private OutStoreGoodsBean mOrder;

    //原始的商品，用于和拣货商品做对比
    private String originalGoodsListStr;
    //要验货或者出库的商品
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    //包装ID
    private String packId;

    //打印单据类型
    private String printOrderType;

    //所有更换过批次的商品，Key: 商品ID+批次号，Value:商品列表（因为一个商品可能更换了多个批次）
    private Map<String, List<OutStoreGoodsBean.GoodsListBean>> addBatchListMap;

    //拣货人ID
    private String pickerId;
    //自动完成后隐藏的商品
    private List<OutStoreGoodsBean.GoodsListBean> autoFinishHideGoodsList;

    //当前出库订单类型
    private String orderType;
    //是否更换过批次，0未更换，1已经更换
    private int isChangeBatchNo = 0;


    private List<ReceiveGoods.MaterialBean> materialList;

    private boolean isRegisterWeight;

    //拆箱商品未验完时是否已确认继续验货
    private boolean boxGoodsIsChecked;

    private OutStoreCheckModel model;

    //是否自动打印
    private boolean printAuto;

    private PrintCheckUtil printCheckUtil;

    //自动打印的时机
    private String printOpp;

    private PrintOrderBean printOrderBean;

    private PrintBean settingBean;

    private String orderNo;


    /**
     * Builds and sends the pack request. Nothing is sent, and a failure sound plays where noted,
     * when no goods are checked, a required weight is empty or zero, or box goods are incomplete
     * and the user does not continue.
     */
    private void doAddPack(String mPackId,final String packNo)  {

        List<Map<String, Object>> goodsList = getSplitPackGoodsList(true);

        // Only non-material goods with pickedCount above 0 count here, including auto-finished
        // hidden goods.
        if(goodsList.size() == 0){//等于0说明验货商品为0
            Util.playFail();
            PrintUtil.toastMakeText(R.string.location_out_check_no_inspection_quantity);
            return;
        }

        // para is built before any dialog and is captured by the confirm callback below.
        // unSplitGoodsList is added before isChangeBatchNo because building it can reset that flag
        // to 0.
        final ArrayMap<String, Object> para = new ArrayMap<>();
        //订单Id
        para.put("orderId", mOrder.getOrderId());
        //商家Id
        para.put("ownerId", mOrder.getOwnerId());
        //订单号
        para.put("orderNo", mOrder.getOrderNo());
        //包装Id
        para.put("packId", mPackId);
        //包装号
        para.put("packNo",packNo);
        //登记拣货人
        if(settingBean.isRegisterShipper()){
            para.put("picker",getView().getRegistPickerView().getText().toString());
            //拣货人Id
            para.put("pickerId", pickerId);
        }

        //登记包装人员
        if(settingBean.isRegisterPacker()){
            para.put("packer",getView().getRegistPackerView().getText().toString());
            para.put("packerId", packId);
        }


        //是否需要登记包装重量,包装时才上传包装重量
        if(isRegisterWeight){
            String packageWeight =  getView().getViewPackageWeight().getText().toString();
            // An empty weight or a weight of zero blocks the request.
            if(TextUtils.isEmpty(packageWeight) || NumberUtil.parseFloat(packageWeight,0) == 0){
                PrintUtil.toastMakeText(Util.getString(R.string.location_packing_weight_tips));
                Util.playFail();
                return;
            }
            // With the kg setting the weight is multiplied by 1000 before sending, e.g. "1.5"
            // becomes 1500.
            if(settingBean.getWeightUnit().equals("kg")) {
                packageWeight = CountUtil.countToStr(Double.parseDouble(packageWeight) * 1000);
            }
            para.put("packageWeight",packageWeight);
            para.put("isRegisterWeight","1");
        }else{
            para.put("isRegisterWeight","0");
        }


        //验货商品
        para.put("goodsList", goodsList);

        //未拆包的商品
        para.put("unSplitGoodsList", getUnSplitPackGoodsList());

        //添加是否改变批次号
        para.put("isChangeBatchNo",isChangeBatchNo);

        // Without unboxing, only the first goods item's box IDs are sent.
        if(!settingBean.isUnboxing()){
            List<String> boxIdList = null;
            if(mGoodsList != null && mGoodsList.size() > 0){
                boxIdList = mGoodsList.get(0).getBoxIdList();
            }
            if(boxIdList != null){
                para.put("boxList",boxIdList);
            }
        }

        //添加耗材
        List<ReceiveGoods.MaterialBean> materialList = new ArrayList<>();
        for(OutStoreGoodsBean.GoodsListBean goodsListBean:mGoodsList){
            // Materials with a picked count go to a separate list and are left out of goodsList.
            if("1".equals(goodsListBean.getIsMaterial()) && goodsListBean.getPickedCount() > 0){
                ReceiveGoods.MaterialBean materialBean = new ReceiveGoods.MaterialBean(mOrder.getOrderId(),goodsListBean.getSkuId(),goodsListBean.getPickedCount() + "",goodsListBean.getGoodsNo(),goodsListBean.getGoodsName(),BarcodeUtil.baseBarcode(goodsListBean.getSkuBarcode()),goodsListBean.getSkuName(),goodsListBean.getUnit(),mOrder.getPackId());
                materialList.add(materialBean);
            }
        }


        //判断拆箱商品是否都已验货
        if (!boxGoodsIsChecked) {

            // Any box whose skuCount is below boxMaxCount counts as incomplete.
            boolean isCheckAll = true;
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (CollectionUtil.isEmpty(goodsListBean.getGoodsBoxInfos())) {
                    continue;
                }
                for (OutStoreGoodsBean.GoodsBoxBean mGoodsBox : goodsListBean.getGoodsBoxInfos()) {
                    if (mGoodsBox.getSkuCount() < mGoodsBox.getBoxMaxCount()) {
                        isCheckAll = false;
                        break;
                    }
                }
            }
            if (!isCheckAll)
            {//如果未全部完成验货的
                // Continuing sets boxGoodsIsChecked, so a repeat call skips this prompt. The other
                // button only closes the dialog.
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_unboxing_and_inspection_promote), Util.getString(R.string.location_to_see_others), view -> {
                }, Util.getString(R.string.location_continue_inspection), view -> {
                    boxGoodsIsChecked = true;
                    //出库登记
                    pickErrorRegist();
                    splitPack(para,materialList);
                });

                return;
            }
        }

        //出库登记
        boxGoodsIsChecked = false;
        pickErrorRegist();
        splitPack(para,materialList);

    }




    //获取待验货商品列表
    private List<Map<String, Object>> getSplitPackGoodsList(boolean isPacking) {

        // isPacking true sends pickedCount as packCount; false sends sellCount. The result is
        // empty when no goods qualify.
        List<Map<String, Object>> mShipList = new ArrayList<>();
        //所有待验货商品
        for (OutStoreGoodsBean.GoodsListBean mGoodsListBean : mGoodsList) {
            if (mGoodsListBean.getPickedCount()  > 0 && !"1".equals(mGoodsListBean.getIsMaterial())) {
                Map<String, Object> map = new ArrayMap<>();
                //库位ID(非批次管理)
                map.put("positionId", mGoodsListBean.getPositionId());
                //商品Id
                map.put("skuId", mGoodsListBean.getSkuId());
                //出库订单批排主键
                map.put("detailPriId", mGoodsListBean.getId());
                map.put("detailId",mGoodsListBean.getDetailId());
                if(isPacking){//打包
                    //拣货数量
                    map.put("packCount", CountUtil.countToStr(mGoodsListBean.getPickedCount()));
                }else{//出库数量
                    map.put("packCount", CountUtil.countToStr(mGoodsListBean.getSellCount()));
                }

                //单位
                map.put("unit", mGoodsListBean.getUnit());
                //是否批次商品(0非批次 1批次)
                map.put("isBatch", mGoodsListBean.getIsBatch());
                if ("1".equals(mGoodsListBean.getIsBatch())) {
                    //批次号
                    map.put("batchNo", mGoodsListBean.getBatchNo());
                    //批次ID
                    map.put("batchId", mGoodsListBean.getBatchId());
                }
                if ("1".equals(mGoodsListBean.getIsSn())) {
                    //SN集合
                    map.put("snList", mGoodsListBean.getSnAndSn2List());
                }

                // Box details are sent only in unboxing mode, and only for visible goods.
                if (settingBean.isUnboxing() && !CollectionUtil.isEmpty(mGoodsListBean.getGoodsBoxInfos())) {
                    //已验货的拆箱商品
                    map.put("boxDetailList", getGoodsBoxBeanList(mGoodsListBean.getGoodsBoxInfos()));
                }

                mShipList.add(map);
            }
        }
        //自动完成后隐藏的商品
        if (autoFinishHideGoodsList.size() > 0) {
            // Hidden auto-finished goods use the same filter as visible ones but never carry
            // boxDetailList.
            for (OutStoreGoodsBean.GoodsListBean mGoodsListBean : autoFinishHideGoodsList) {
                if (mGoodsListBean.getPickedCount()  <= 0 || "1".equals(mGoodsListBean.getIsMaterial())) {
                    continue;
                }

                Map<String, Object> map = new ArrayMap<>();
                //库位ID(非批次管理)
                map.put("positionId", mGoodsListBean.getPositionId());
                //商品Id
                map.put("skuId", mGoodsListBean.getSkuId());
                //出库订单批排主键
                map.put("detailPriId", mGoodsListBean
                        .getId());
                map.put("detailId",mGoodsListBean.getDetailId());
                if(isPacking){//打包
                    //拣货数量
                    map.put("packCount", CountUtil.countToStr(mGoodsListBean.getPickedCount()));
                }else{//出库数量
                    map.put("packCount", CountUtil.countToStr(mGoodsListBean.getSellCount()));
                }


                //单位
                map.put("unit", mGoodsListBean.getUnit());
                //是否批次商品
                map.put("isBatch", mGoodsListBean.getIsBatch());
                if ("1".equals(mGoodsListBean.getIsBatch())) {
                    //批次号
                    map.put("batchNo", mGoodsListBean.getBatchNo());
                    //批次ID
                    map.put("batchId", mGoodsListBean.getBatchId());
                }
                if ("1".equals(mGoodsListBean.getIsSn())) {
                    map.put("snList", mGoodsListBean.getSnAndSn2List());
                }
                mShipList.add(map);
            }
        }

        return mShipList;
    }


    /**
     * 未出库商品列表
     * 更换过批次时，把原批次中未拣货的商品及其替换到的批次上传
     */
    private List<Map<String, Object>> getUnSplitPackGoodsList() {

        List<Map<String, Object>> mUnShipList = new ArrayList<>();
        // Nothing is sent unless a batch was changed and the original list was kept. The flag is
        // reset so the request carries isChangeBatchNo 0.
        if (isChangeBatchNo != 1 || TextUtils.isEmpty(originalGoodsListStr)) { //未修改过批次号
            isChangeBatchNo = 0;
            return mUnShipList;
        }


        // Parsed afresh on every call, so the sellCount reductions below never reach stored state.
        List<OutStoreGoodsBean.GoodsListBean> newShipList = GsonUtil.jsonToList(originalGoodsListStr, OutStoreGoodsBean.GoodsListBean.class); //原始商品列表
        //key：skuId+批次号                   value：未和拣货商品比对前的原商品（只取批次）
        Map<String, OutStoreGoodsBean.GoodsListBean> goodsListBatchHashMap = new HashMap<>();
        // Only batch goods are indexed, keyed by skuId followed by the batch number. A later item
        // with the same key overwrites an earlier one.
        for (OutStoreGoodsBean.GoodsListBean mOrderInfoVoListBean : newShipList) {
            if (Util.getString(R.string.common_one).equals(mOrderInfoVoListBean.getIsBatch())) {
                goodsListBatchHashMap.put(mOrderInfoVoListBean.getSkuId() + StringUtil.val(mOrderInfoVoListBean.getBatchNo()), mOrderInfoVoListBean);
            }
        }

        //拣货人选择的商品
        List<OutStoreGoodsBean.GoodsListBean> oldShipList = GsonUtil.jsonToList(GsonUtil.gsonString(mGoodsList), OutStoreGoodsBean.GoodsListBean.class);
        //逐个对比，把已拣货的量排除掉，剩下的就是未拣货商品
        for (OutStoreGoodsBean.GoodsListBean mShipSelectItem : oldShipList) {

            if (Util.getString(R.string.common_one).equals(mShipSelectItem.getIsBatch()) && !"1".equals(mShipSelectItem.getIsMaterial())) { //是批次商品
                OutStoreGoodsBean.GoodsListBean oldShipItem = goodsListBatchHashMap.get(mShipSelectItem.getSkuId() + StringUtil.val(mShipSelectItem.getBatchNo())); //原来的商品
                if (oldShipItem != null) {
                    if (oldShipItem.getSellCount() > mShipSelectItem.getPickedCount()) { //原商品的订单量大于拣货商品的拣货量
                        oldShipItem.setSellCount(DoubleUtil.sub(oldShipItem.getSellCount(), mShipSelectItem.getPickedCount())); //则把差数赋值为订单量
                    } else if (oldShipItem.getSellCount() < mShipSelectItem.getPickedCount()) { //订单量小于拣货量
                        //则把差量留在拣货商品的拣货量上
                        mShipSelectItem.setPickedCount(DoubleUtil.sub(mShipSelectItem.getPickedCount(), oldShipItem.getSellCount()));

                        //移除已经操作过的原始商品对象数据
                        goodsListBatchHashMap.remove(mShipSelectItem.getSkuId() + StringUtil.val(mShipSelectItem.getBatchNo()));
                    } else { //移除已经操作过的原始商品对象数据
                        goodsListBatchHashMap.remove(mShipSelectItem.getSkuId() + StringUtil.val(mShipSelectItem.getBatchNo()));
                    }
                }
            }
        }

        // Entries left here are original batches still short after their own picks. Each is
        // covered by picks of the same sku from other batches, in list order.
        if (goodsListBatchHashMap.size() > 0) {

            for (Map.Entry<String, OutStoreGoodsBean.GoodsListBean> entry : goodsListBatchHashMap.entrySet()) {

                OutStoreGoodsBean.GoodsListBean goodsListBean = entry.getValue();

                Map<String, Object> unShipData = new ArrayMap<>();

                unShipData.put("skuId", goodsListBean.getSkuId());
                //开单量
                unShipData.put("packCount", CountUtil.countToStr(goodsListBean.getSellCount()));
                unShipData.put("batchNo", goodsListBean.getBatchNo());

                List<Map<String, Object>> unShipToBatchList = new ArrayList<>(); //批次更换列表

                // Example: B1 is 7 short, and 5 were picked on B2 and 4 on B3, in that list order.
                // B2 gives a replacement of 5 (B1 now 2 short, B2 left at 0). B3 then gives 2, and
                // B3 keeps 2.
                for (OutStoreGoodsBean.GoodsListBean goodsItem : oldShipList) {
                    if ("1".equals(goodsItem.getIsMaterial()) || !Util.getString(R.string.common_one).equals(goodsItem.getIsBatch()) || !goodsItem.getSkuId().equals(goodsListBean.getSkuId())) { //耗材、非批次商品或非同一商品
                        continue;
                    }

                    if (goodsItem.getPickedCount() <= 0) { //拣货量小于等于0
                        continue;
                    }

                    if (StringUtil.val(goodsListBean.getBatchNo()).equals(StringUtil.val(goodsItem.getBatchNo()))) { //同一个批次
                        continue;
                    }

                    //同一个商品，但是不是同一个批次
                    if (goodsListBean.getSellCount() > goodsItem.getPickedCount()) { //原商品的订单量大于拣货量
                        Map<String, Object> unShipItem = new ArrayMap<>();

                        unShipItem.put("replaceCount", CountUtil.countToStr(goodsItem.getPickedCount()));
                        unShipItem.put("batchNo", goodsItem.getBatchNo());

                        unShipItem.put("snList", getReplaceBatchSnList(goodsItem,goodsItem.getPickedCount()));
                        unShipToBatchList.add(unShipItem);

                        goodsListBean.setSellCount(DoubleUtil.sub(goodsListBean.getSellCount(), goodsItem.getPickedCount())); //还缺多少订单的商品
                        // This batch's picked units are used up, so its SNs are dropped and cannot
                        // be handed out again.
                        goodsItem.setPickedCount(0);
                        goodsItem.getSnAndSn2List().clear();
                        continue;
                    }

                    if (goodsListBean.getSellCount() <= goodsItem.getPickedCount()) { //原商品的订单量小于等于拣货量（已足够）
                        Map<String, Object> unShipItem = new ArrayMap<>();

                        unShipItem.put("replaceCount", CountUtil.countToStr(goodsListBean.getSellCount()));
                        unShipItem.put("batchNo", goodsItem.getBatchNo());

                        unShipItem.put("snList", getReplaceBatchSnList(goodsItem,goodsListBean.getSellCount()));
                        unShipToBatchList.add(unShipItem);

                        goodsItem.setPickedCount(DoubleUtil.sub(goodsItem.getPickedCount(), goodsListBean.getSellCount())); //剩余的库位商品
                        goodsListBean.setSellCount(0);
                        continue;
                    }

                    if (goodsListBean.getSellCount() == 0) { //原商品不需要再处理了
                        break;
                    }
                }

                unShipData.put("replaceToBatchList", unShipToBatchList); //更换批次商品列表

                mUnShipList.add(unShipData);
            }
        }

        // Every original batch was met by its own picks, so the upload reports no batch change.
        if (mUnShipList.size() == 0) { //如果没有未出库的商品，则重置是否更换过批次
            isChangeBatchNo = 0;
        }

        return mUnShipList;
    }


    /**
     * 扣除商品自身库位的SN后，取出替换批次所需数量的SN
     *
     * @param goodsListBean 需要替换批次的商品
     * @param replaceCount  需要替换的数量
     */
    private List<SerialAndSerial2Bean> getReplaceBatchSnList(OutStoreGoodsBean.GoodsListBean goodsListBean, double replaceCount) {

        // This is the item's own list, so the removals below change the item and carry over to
        // later calls.
        List<SerialAndSerial2Bean> snAndSn2List = goodsListBean.getSnAndSn2List();

        // A null or empty SN list returns null, which becomes the snList value.
        if (CollectionUtil.isEmpty(snAndSn2List)) {
            return null;
        }

        // Runs once per item: SNs on the item's own positions are taken out first, so they are not
        // returned as replacement SNs. The flag stops a second deduction.
        if (!goodsListBean.isDeductedSelfSnList()) {

            List<SerialAndSerial2Bean> deleteList = new ArrayList<>();
            HashMap<String, OutStoreGoodsBean.GoodsListBean.PositionListBean> stringPositionListBeanHashMap = new HashMap<>();

            //把分拨的库位商品转hashmap
            for (OutStoreGoodsBean.GoodsListBean.PositionListBean positionBean : goodsListBean.getPositionList()) {
                // Key is positionId followed by the batch number, matching the SN lookup below.
                stringPositionListBeanHashMap.put(positionBean.getPositionId() + StringUtil.val(positionBean.getBatchNo()), positionBean);
            }

            for (SerialAndSerial2Bean snBean : snAndSn2List) {
                OutStoreGoodsBean.GoodsListBean.PositionListBean positionListBean = stringPositionListBeanHashMap.get(snBean.getPositionsId() + StringUtil.val(snBean.getBatchNo()));
                if(positionListBean == null){
                    continue;
                }
                // The cap is compared with the number collected so far across all positions, not
                // per position.
                if (deleteList.size() < positionListBean.getNeedPick()) {
                    deleteList.add(snBean);
                }
            }

            if (deleteList.size() > 0) {
                snAndSn2List.removeAll(deleteList);
            }

            goodsListBean.setDeductedSelfSnList(true);
        }
        // Fewer SNs than needed returns null rather than a partial list.
        if (replaceCount > snAndSn2List.size()) {
            return null;
        }

        List<SerialAndSerial2Bean> snAndSn2List1 = new ArrayList<>();
        // Example: replaceCount 3 takes the first three SNs. Removing them means the next call for
        // this item starts after them.
        for (int i = 0; i < replaceCount; i++) {
            snAndSn2List1.add(snAndSn2List.get(i));
        }

        snAndSn2List.removeAll(snAndSn2List1);

        return snAndSn2List1;
    }


    /**
     * 更换批次的商品
     *
     * @param goodsListBean 需要更换批次的商品
     */
    private List<Map<String, Object>> getReplaceToBatchListGoodsList(OutStoreGoodsBean.GoodsListBean goodsListBean) {

        List<Map<String, Object>> replaceToBatchList = new ArrayList<>();

        // Key is skuId and batch number joined directly. When no entry is found, an empty list is
        // returned.
        List<OutStoreGoodsBean.GoodsListBean> replaceBatchList = addBatchListMap.get(goodsListBean.getSkuId() + goodsListBean.getBatchNo()); //相同的商品集合

        if (replaceBatchList != null) {
            for (OutStoreGoodsBean.GoodsListBean goodsItem : replaceBatchList) {

                Map<String, Object> replaceToBatchItem = new ArrayMap<>();
                replaceToBatchItem.put("replaceCount", CountUtil.countToStr(goodsItem.getPickedCount()));
                replaceToBatchItem.put("batchNo", goodsItem.getBatchNo());

                replaceToBatchList.add(replaceToBatchItem);
            }
        }


        return replaceToBatchList;
    }


    //出库和打包所有数据
    private void splitPack(ArrayMap<String, Object> para, List<ReceiveGoods.MaterialBean> materialList) {
        // Scan input and the hang button stay disabled until onComplete, which blocks a second
        // submit while the request runs.
        getView().getScanEdit().setEnabled(false);
        getView().getBtHangOrder().setEnabled(false);
        getView().showProgress(true);

        model.packSplit(para,materialList,new DFHttpCallBack<DFResponse<PackBean>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<PackBean> response) {
                getView().showProgress(false);
                // On a non-200 code, stock shortage data gets its own dialog. Any other failure
                // goes to onError.
                if(response.getCode() != 200){
                    if(response.getResult().getData() != null && response.getResult().getData().getLackStockResult() != null){
                        DialogUtil.inventoryShortageException(getView().getActivity(), InventoryShortageDataToStr.dataToStr(response.getResult().getData().getLackStockResult(), 1),null,null,true);
                    }else{
                        onError(ResponseUtil.error(response));
                    }
                    return;
                }

                PackBean packBean = response.getResult().getData();

                // A 200 code without data is still treated as a failure.
                if(packBean == null){
                    onError(ResponseUtil.errorNoData(response));
                    return;
                }

                Util.playSuccess();
                PrintUtil.toastMakeText(R.string.location_out_check_unpacking_success);
                DFSpeeckUtil.speeck(Util.getString(R.string.location_out_check_unpacking_success));
                //打印物流单和打印装箱清单
                if(printAuto){
                    // Auto print runs only when the timing setting matches this value. The pack ID
                    // is kept for later printing.
                    if("验货完成".equals(printOpp)) {
                        //包装ID
                        packId = packBean.getPackId();
                        printOrderType = "pack";
                        printOrderBean.setPrintOrderType(printOrderType);
                        printOrderBean.setPackId(packId);
                        printOrderBean.setOrderId(packBean.getOrderId());
                        printOrderBean.setOrderType(orderType);
                        printOrderBean.setShopId(mOrder.getShopId());
                        printOrderBean.setLogisticNo(packBean.getLogisticNo());
                        //打印物流单
                        printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                        //打印装箱清单
                        printCheckUtil.printPackBoxAndList(printOrderBean, settingBean.getPrintPackType());
                    }
                }

                //判断拍照功能是否打开
                if (settingBean.isTakePicture()) {
                    final ReceiveResultBean receiveResultBean = new ReceiveResultBean();
                    //出库
                    receiveResultBean.setOperateStep(Util.getString(R.string.location_out_stock_title));
                    receiveResultBean.setReceiveId(mOrder.getOrderId());
                    receiveResultBean.setReceiveNo(mOrder.getOrderNo());
                    //弹窗提示是否需要拍照
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
                        //去拍照
                        Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                        intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(receiveResultBean));
                        getView().getActivity().startActivityForResult(intent, 666);
                    }, view -> {
                        //不拍照		关闭弹窗并执行继续出库操作
                        final String number1 = getView().getOrderNo();
                        resetData();
                        getOrderInfo(number1, true);
                    });
                } else {
                    //继续出库操作
                    final String number1 = getView().getOrderNo();
                    resetData();
                    getOrderInfo(number1, true);
                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                getView().showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view may be gone by the time the request ends.
                if (getView() == null) return;
                getView().getScanEdit().setEnabled(true);
                getView().getScanEdit().requestFocus();
                getView().getBtHangOrder().setEnabled(true);
            }
        });

    }






}
