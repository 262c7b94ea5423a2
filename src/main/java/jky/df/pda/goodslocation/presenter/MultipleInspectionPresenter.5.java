package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OrderHangMaterialReqBean;
import jky.df.pda.goodslocation.bean.OrderHangReqBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.PendingOrderBean;
import jky.df.pda.goodslocation.bean.RecommondMaterial;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.dialogs.HangOrderSelectDialog;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {

    private OutStoreCheckModel model;

    private String orderId;
    private String orderNo = null;
    private RecommondMaterial recommondMaterial;


    private OutStoreGoodsBean mOrder;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private List<OutStoreGoodsBean.GoodsListBean> autoFinishHideGoodsList;
    private List<PendingOrderBean> hangList;
    private HangOrderSelectDialog hangOrderSelectDialog;
    private Map<String, List<OutStoreGoodsBean.GoodsListBean>> addBatchListMap;
    private int isChangeBatchNo;
    private boolean isRegisterWeight;
    private boolean isShowMaterials;
    private String originalGoodsListStr;

    private PrintBean settingBean;


    private void hangOrder() {
        OrderHangReqBean orderHangReqBean = getOrderHangReqBean();
        String materialJson = null;
        // Material JSON is sent only when a non-empty recommended material list exists; otherwise
        // null is passed.
        if (recommondMaterial != null && recommondMaterial.getPackMaterialList() != null && recommondMaterial.getPackMaterialList().size() > 0) {
            materialJson = GsonUtil.gsonString(getOrderHangMaterialReqBeans());
        }
        model.hangOrder(GsonUtil.gsonString(orderHangReqBean),materialJson, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_save_success));
                    // hangList is null until takeOrders has loaded it. When it exists, the new
                    // pending order is added locally so the count on the button is right without
                    // reloading.
                    if (hangList != null) {
                        hangList.add(new PendingOrderBean(orderId, orderNo));
                        getView().getBtTakeOrders().setText(String.format(getString(R.string.location_take_orders), hangList.size()));
                    }
                    // The screen is reset only after the server accepts the hang, so a failed save
                    // keeps the scanned data.
                    resetData();
                } else {
                    // Non-200 replies share the onError feedback: progress hidden, fail sound and
                    // toast.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                getView().showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private OrderHangReqBean getOrderHangReqBean() {
        OrderHangReqBean orderHangReqBean = new OrderHangReqBean();
        orderHangReqBean.setOrderId(orderId);
        orderHangReqBean.setOrderNo(orderNo);
        orderHangReqBean.setOwnerId(mOrder.getOwnerId());
        List<OrderHangReqBean.GoodsListBean> goodsListBeanList = new ArrayList<>();
        OrderHangReqBean.GoodsListBean goodsListBean;
        for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
            // A missing isBatch is sent as 0, and the picked count is sent as a string.
            goodsListBean = new OrderHangReqBean.GoodsListBean(goodsBean.getSkuId(), goodsBean.getId(), goodsBean.getPickedCount() + "", goodsBean.getUnit(), goodsBean.getIsBatch() == null ? 0 : NumberUtil.parseInt(goodsBean.getIsBatch()),
                    goodsBean.getBatchId(), goodsBean.getBatchNo(), goodsBean.getDetailId(), goodsBean.getSnAndSn2List());
            goodsListBeanList.add(goodsListBean);
        }
        orderHangReqBean.setGoodsList(goodsListBeanList);
        return orderHangReqBean;
    }

    /**
     * 组装挂单耗材列表
     */
    private List<OrderHangMaterialReqBean> getOrderHangMaterialReqBeans(){
        List<OrderHangMaterialReqBean> orderHangMaterialList = new ArrayList<>();
        for (RecommondMaterial.MaterialBean materialBean : recommondMaterial.getPackMaterialList()) {
            orderHangMaterialList.add(new OrderHangMaterialReqBean(orderId,materialBean.getSkuId(),materialBean.getSkuCount()+"",
                    materialBean.getGoodsNo(),materialBean.getGoodsName(),materialBean.getSkuBarcode(),
                    materialBean.getSkuName(),materialBean.getUnitName()));
        }
        return orderHangMaterialList;
    }

    private void takeOrders(final boolean firstIn) {
        model.takeOrders(new DFHttpCallBack<DFResponse<List<PendingOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PendingOrderBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    hangList = response.getResult().getData();
                    if (hangList != null && hangList.size() > 0) {
                        // On first entry only the count is loaded: the dialog is not filled and no
                        // "no pending orders" toast is shown.
                        if (!firstIn) {
                            hangOrderSelectDialog.setData(hangList);
                        }
                    } else {
                        // A null or empty result becomes an empty list, so the size() calls later
                        // never see null.
                        hangList = new ArrayList<>();
                        if (!firstIn) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.location_no_hang_orders_error));
                        }
                    }
                    getView().getPendingOrderLayout().setVisibility(View.VISIBLE);
                    getView().getBtTakeOrders().setText(String.format(getString(R.string.location_take_orders), hangList.size()));
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                getView().showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private void takeOrderDetail(String orderId, final String orderNo1) {
        model.takeOrderDetail(orderId, new DFHttpCallBack<DFResponse<OutStoreGoodsBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<OutStoreGoodsBean> response) {
                getView().showProgress(false);
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    hangOrderSelectDialog.cancel();
                    // The first order with a matching orderNo, ignoring case, is removed. The
                    // break must stay, because removing during a for-each and then going on would
                    // throw ConcurrentModificationException.
                    for (PendingOrderBean pendingOrderBean : hangList) {
                        if (orderNo1.equalsIgnoreCase(pendingOrderBean.getOrderNo())) {
                            hangList.remove(pendingOrderBean);
                            break;
                        }
                    }
                    // With materials shown, the recommended materials are fetched first and that
                    // path goes on with the order data.
                    if (!isShowMaterials)
                        dealData(orderNo1,false,response);
                    else
                        getOrderRecommondMaterials(response.getResult().getData().getOrderId(),orderNo1,false,response,true);
                    getView().getBtTakeOrders().setText(String.format(getString(R.string.location_take_orders), hangList.size()));

                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                getView().showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private void setHangOrderDialogListen() {
        /**
         * 选择挂单
         */
        if (hangOrderSelectDialog == null) {
            hangOrderSelectDialog = new HangOrderSelectDialog(getView().getActivity());
        }
        hangOrderSelectDialog.setSubmitOnclicklistener(v -> {
            boolean isCheck = false;
            // Only the first checked order is taken, even if more are checked.
            for (PendingOrderBean pendingOrderBean : hangOrderSelectDialog.getGoodsAdapter().getData()) {
                if (pendingOrderBean.isChecking()) {
                    isCheck = true;
                    takeOrderDetail(pendingOrderBean.getOrderId(), pendingOrderBean.getOrderNo());
                    break;
                }
            }
            if (!isCheck) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_take_orders_promote));
            }
        });
    }

    /**
     * 确认取单
     */
    private void showSureTakeOrdersDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_take_orders_to_sure), view -> {
            // A single pending order is opened directly, without the selection dialog. Any other
            // count reloads the list, and an empty list ends in the "no pending orders" toast.
            // hangList must already be loaded.
            if (hangList.size() == 1) {
                takeOrderDetail(hangList.get(0).getOrderId(), hangList.get(0).getOrderNo());
            } else {
                takeOrders(false);
            }
        });
    }


    private void doAddPack(String packId, String packNo) {
        List<Map<String, Object>> goodsList = getSplitPackGoodsList();
        // Nothing is sent when every line is zero or a material. Materials travel separately in
        // materialList.
        if (goodsList.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.location_out_check_no_inspection_quantity);
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("orderId", mOrder.getOrderId());
        params.put("ownerId", mOrder.getOwnerId());
        params.put("orderNo", mOrder.getOrderNo());
        params.put("packId", packId);
        params.put("packNo", packNo);
        if (settingBean.isRegisterShipper()){
            params.put("picker",getView().getRegistPickerView().getText().toString());
        }
        if (settingBean.isRegisterPacker()){
            params.put("packer",getView().getRegistPackerView().getText().toString());
        }
        if (isRegisterWeight) {
            String weight = getView().getViewPackageWeight().getText().toString();
            // An empty weight, a zero weight or a weight that parseFloat cannot read (it falls
            // back to 0) stops the pack before anything is sent.
            if (TextUtils.isEmpty(weight) || NumberUtil.parseFloat(weight, 0.0F) == 0.0F) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_packing_weight_tips));
                Util.playFail();
                return;
            } else {
                // With the kg setting the entered value is multiplied by 1000 (1.25 becomes 1250).
                // Any other unit is sent as typed.
                params.put("packageWeight", settingBean.getWeightUnit().equals("kg") ? CountUtil.countToStr(Double.parseDouble(weight) * 1000d) : weight);
            }
        }
        params.put("goodsList", goodsList);
        // This must run before isChangeBatchNo is added to params, because it may reset the flag
        // to 0.
        params.put("unSplitGoodsList",getUnSplitPackGoodsList());
        params.put("isChangeBatchNo",isChangeBatchNo);
        List<ReceiveGoods.MaterialBean> materialList = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
            // Material lines are left out of goodsList and are sent here only when their picked
            // count is above zero.
            if ("1".equals(goodsBean.getIsMaterial())){
               if (goodsBean.getPickedCount() > 0.0)
                   materialList.add(new ReceiveGoods.MaterialBean(mOrder.getOrderId(),
                       goodsBean.getSkuId(),goodsBean.getPickedCount()+"",goodsBean.getGoodsNo()
               ,goodsBean.getGoodsName(),goodsBean.getSkuBarcode(),goodsBean.getSkuName(),goodsBean.getUnit()
               ,mOrder.getPackId()));
            }
        }
        pickErrorRegist();
        splitPack(params, materialList);
    }

    /**
     * 获取分箱的包裹中拆货检数据
     *
     * @return 包裹中的商品数据
     */
    private List<Map<String, Object>> getSplitPackGoodsList() {
        List<Map<String, Object>> goodsList = new ArrayList<>();
        //防拆检是0的要过滤掉
        for (OutStoreGoodsBean.GoodsListBean z : mGoodsList) {
            // Lines with zero picked are dropped, and so are materials.
            if (z.getPickedCount() > 0 && !"1".equals(z.getIsMaterial())) {
                Map<String, Object> map = new ArrayMap<>();
                map.put("positionId", z.getPositionId());
                map.put("skuId", z.getSkuId());
                map.put("detailPriId", z.getId());
                map.put("detailId", z.getDetailId());
                map.put("packCount", CountUtil.countToStr(z.getPickedCount()));
                map.put("unit", z.getUnit());
                map.put("isBatch", z.getIsBatch());
                // batchNo and batchId are sent only for batch-controlled lines.
                if ("1".equals(z.getIsBatch())) {
                    map.put("batchNo", z.getBatchNo());
                    map.put("batchId", z.getBatchId());
                }
                map.put("snList", z.getSnAndSn2List());
                goodsList.add(map);
            }
        }
        //增加自动完结上传隐藏的商品数据
        if (autoFinishHideGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : autoFinishHideGoodsList) {
                if (goodsListBean.getPickedCount() > 0 && !"1".equals(goodsListBean.getIsMaterial())) {
                    Map<String, Object> map = new ArrayMap<>();
                    map.put("positionId", goodsListBean.getPositionId());
                    map.put("skuId", goodsListBean.getSkuId());
                    map.put("detailPriId", goodsListBean.getId());
                    map.put("detailId", goodsListBean.getDetailId());
                    map.put("packCount", CountUtil.countToStr(goodsListBean.getPickedCount()));
                    map.put("unit", goodsListBean.getUnit());
                    map.put("isBatch", goodsListBean.getIsBatch());
                    if ("1".equals(goodsListBean.getIsBatch())) {
                        map.put("batchNo", goodsListBean.getBatchNo());
                        map.put("batchId", goodsListBean.getBatchId());
                    }

                    map.put("snList", goodsListBean.getSnAndSn2List());
                    goodsList.add(map);
                }
            }
        }
        return goodsList;
    }

    //剩余的商品默认下单数量
    private List<Map<String, Object>> getUnSplitPackGoodsList() {
        List<Map<String, Object>> list = new ArrayList<>();
        // Runs only when the batch was changed and the original goods list was kept; otherwise the
        // list stays empty and isChangeBatchNo is reset to 0 below.
        if (isChangeBatchNo == 1 && !TextUtils.isEmpty(originalGoodsListStr)) {
            List<OutStoreGoodsBean.GoodsListBean> oroginalGoodsListBeans = GsonUtil.jsonToList(originalGoodsListStr, OutStoreGoodsBean.GoodsListBean.class);
            Map<String, OutStoreGoodsBean.GoodsListBean> originalMap = new HashMap<>();
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : oroginalGoodsListBeans) {
                if (Util.getString(R.string.common_one).equals(goodsListBean.getIsBatch())) {
                    // Only batch-controlled lines are indexed, keyed by skuId plus batch number,
                    // so the same SKU in two batches gives two entries.
                    originalMap.put(goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo()), goodsListBean);
                }
            }

            // Round-tripping mGoodsList through JSON gives fresh objects, so the picked counts and
            // serial lists cut below change only these copies and leave mGoodsList as it is.
            List<OutStoreGoodsBean.GoodsListBean> goodsListBeanList = GsonUtil.jsonToList(GsonUtil.gsonString(mGoodsList), OutStoreGoodsBean.GoodsListBean.class);
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : goodsListBeanList) {
                if (Util.getString(R.string.common_one).equals(goodsListBean.getIsBatch()) && !"1".equals(goodsListBean.getIsMaterial())) {//批控
                    OutStoreGoodsBean.GoodsListBean originalGoodsListBean = originalMap.get(goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo()));
                    if (originalGoodsListBean != null) {
                        // Each original line is matched against what was picked in its own batch.
                        // Sold 5, picked 3: the entry stays with 2 still owed. Sold 3, picked 5:
                        // the copy keeps 2 as surplus and the entry is dropped. Equal counts drop
                        // the entry.
                        if (originalGoodsListBean.getSellCount() > goodsListBean.getPickedCount()) {
                            originalGoodsListBean.setSellCount(DoubleUtil.sub(originalGoodsListBean.getSellCount(), goodsListBean.getPickedCount()));
                        } else if (originalGoodsListBean.getSellCount() < goodsListBean.getPickedCount()) {
                            goodsListBean.setPickedCount(DoubleUtil.sub(goodsListBean.getPickedCount(), originalGoodsListBean.getSellCount()));
                            originalMap.remove(goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo()));
                        } else {
                            originalMap.remove(goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo()));
                        }
                    }
                }
            }
            // Entries still in originalMap are batches picked short. Their shortfall is covered
            // from surplus picked in other batches of the same SKU.
            if (originalMap.size() > 0) {
                for (Map.Entry<String, OutStoreGoodsBean.GoodsListBean> entry : originalMap.entrySet()) {
                    OutStoreGoodsBean.GoodsListBean goodsListBean = entry.getValue();
                    Map<String, Object> map = new ArrayMap<>();
                    map.put("skuId", goodsListBean.getSkuId());
                    // packCount is taken before the shortfall is reduced below, so it reports the
                    // full shortfall, not what is left after replacement.
                    map.put("packCount", CountUtil.countToStr(goodsListBean.getSellCount()));//没有操作完的商品
                    map.put("batchNo", goodsListBean.getBatchNo());
                    List<Map<String,Object>> replaceToBatchList = new ArrayList<>();
                    for (OutStoreGoodsBean.GoodsListBean goodsListBean2 : goodsListBeanList) {
                        if ("1".equals(goodsListBean2.getIsMaterial())) continue;
                        if (Util.getString(R.string.common_one).equals(goodsListBean2.getIsBatch())
                                && goodsListBean2.getSkuId().equals(goodsListBean.getSkuId())
                                && goodsListBean2.getPickedCount() > 0d
                                && !StringUtil.val(goodsListBean.getBatchNo()).equals(StringUtil.val(goodsListBean2.getBatchNo()))) {
                            // If the shortfall is larger than this batch's surplus, all of the
                            // surplus is used. Owed 4, surplus 1 gives replaceCount 1 and leaves 3
                            // owed. Otherwise only the shortfall is taken: owed 2, surplus 5 gives
                            // replaceCount 2 and leaves 3 surplus.
                            if (goodsListBean.getSellCount() > goodsListBean2.getPickedCount()) {
                                Map<String,Object> replaceBatchMap = new ArrayMap<>();
                                replaceBatchMap.put("replaceCount",CountUtil.countToStr(goodsListBean2.getPickedCount()));
                                replaceBatchMap.put("batchNo",goodsListBean2.getBatchNo());
                                replaceBatchMap.put("snList",getReplaceBatchSnList(goodsListBean2,goodsListBean2.getPickedCount()));
                                replaceToBatchList.add(replaceBatchMap);
                                goodsListBean.setSellCount(DoubleUtil.sub(goodsListBean.getSellCount(), goodsListBean2.getPickedCount()));//减去当前批次
                                goodsListBean2.setPickedCount(0d);
                                // Once the surplus is used up its serials are cleared, so a later
                                // shortfall of the same SKU cannot take them again.
                                goodsListBean2.getSnAndSn2List().clear();
                            } else if (goodsListBean.getSellCount() <= goodsListBean2.getPickedCount()) {
                                Map<String,Object> replaceBatchMap = new ArrayMap<>();
                                replaceBatchMap.put("replaceCount",CountUtil.countToStr(goodsListBean.getSellCount()));
                                replaceBatchMap.put("batchNo",goodsListBean2.getBatchNo());
                                replaceBatchMap.put("snList",getReplaceBatchSnList(goodsListBean2,goodsListBean.getSellCount()));
                                replaceToBatchList.add(replaceBatchMap);
                                goodsListBean2.setPickedCount(DoubleUtil.sub(goodsListBean2.getPickedCount(), goodsListBean.getSellCount()));
                                goodsListBean.setSellCount(0d);//减去当前批次
                            } else if (goodsListBean.getSellCount() == 0d)
                                break;
                        }
                    }
                    map.put("replaceToBatchList", replaceToBatchList);

                    list.add(map);
                }
            }

        }
        // Resetting the flag here matters because doAddPack reads isChangeBatchNo only after this
        // method has run.
        if (list.size() == 0) {
            isChangeBatchNo = 0;
        }
        return list;
    }

    /**
     * 替换批次商品的序列号列表按照数量截取。
     */
    private List<SerialAndSerial2Bean> getReplaceBatchSnList(OutStoreGoodsBean.GoodsListBean replaceGoodsBean,double toReplaceCount){
        // This list belongs to the copied bean and is cut in place, so each call removes the
        // serials it hands out.
        List<SerialAndSerial2Bean> replaceBatchSnList = replaceGoodsBean.getSnAndSn2List();
        // An empty or missing serial list gives null, and the replacement is then sent without
        // serials.
        if (CollectionUtil.isEmpty(replaceBatchSnList)) return null;
        // Done only once per bean. The flag stops later shortfalls of the same SKU from removing
        // the serials kept for the batch's own positions a second time.
        if (!replaceGoodsBean.isDeductedSelfSnList()){
            //去除当前批次中保留的序列号
            List<SerialAndSerial2Bean> removeSnList = new ArrayList<>();
            Map<String,OutStoreGoodsBean.GoodsListBean.PositionListBean> positionMap = new HashMap<>();
            for (OutStoreGoodsBean.GoodsListBean.PositionListBean positionListBean : replaceGoodsBean.getPositionList()) {
                positionMap.put(positionListBean.getPositionId()+StringUtil.val(positionListBean.getBatchNo()),positionListBean);
            }
            for (SerialAndSerial2Bean serialBean : replaceBatchSnList) {
               OutStoreGoodsBean.GoodsListBean.PositionListBean position = positionMap.get(serialBean.getPositionsId()+StringUtil.val(serialBean.getBatchNo()));
               // A serial is kept back only while the number kept so far is below the needPick of
               // that serial's position and batch.
               if (position != null && removeSnList.size() < position.getNeedPick()){
                   removeSnList.add(serialBean);
               }
            }
            if (removeSnList.size() > 0){
                replaceBatchSnList.removeAll(removeSnList);
            }
            replaceGoodsBean.setDeductedSelfSnList(true);
        }
        // Takes the first toReplaceCount serials. With count 2 and 5 serials, 2 are returned and 3
        // stay. A fractional count rounds up in this loop, so 2.5 takes 3. If there are fewer
        // serials than the count, null is returned and the list is left as it is.
        if (toReplaceCount <= replaceBatchSnList.size()){
            List<SerialAndSerial2Bean> removeSnBeans = new ArrayList<>();
            for (int i = 0; i < toReplaceCount; i++) {
                removeSnBeans.add(replaceBatchSnList.get(i));
            }
            replaceBatchSnList.removeAll(removeSnBeans);
            return removeSnBeans;
        }
        return null;
    }

    /**
     * 获取商品对应的调包数据
     */
    private List<Map<String,Object>> getReplaceToBatchListGoodsList(OutStoreGoodsBean.GoodsListBean goodsListBean){
        List<Map<String,Object>> replaceStockOutList = new ArrayList<>();
        // The key joins the raw batchNo without StringUtil.val. If no entry exists, an empty list
        // is returned.
        List<OutStoreGoodsBean.GoodsListBean>  addBatchGoodsListBean = addBatchListMap.get(goodsListBean.getSkuId()+goodsListBean.getBatchNo());
        if (addBatchGoodsListBean != null){
            Map<String,Object> replaceStockOut;
            for (OutStoreGoodsBean.GoodsListBean addBatchGoods : addBatchGoodsListBean) {
                replaceStockOut = new ArrayMap<>();
                // Only count and batch number are sent here, with no serials.
                replaceStockOut.put("replaceCount",CountUtil.countToStr(addBatchGoods.getPickedCount()));
                replaceStockOut.put("batchNo",addBatchGoods.getBatchNo());
                replaceStockOutList.add(replaceStockOut);
            }
        }
        return replaceStockOutList;
    }


}
