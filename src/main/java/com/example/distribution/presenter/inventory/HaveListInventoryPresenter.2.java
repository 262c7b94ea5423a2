package com.example.distribution.presenter.inventory;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.HaveListAdapter;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.bean.inventory.InventoryGoodsBean;
import com.example.distribution.view.HaveListView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Presenter for the inventory-count list. Each scan adds a quantity to a row's inventoryCount.
 * newNum grows once per row whose isPd flips from 0 to 1. Rows are keyed by skuId plus batchNo,
 * and the row being worked on is kept "locked" and moved to the top of goodsList.
 */
public class HaveListInventoryPresenter extends BasePresenter<HaveListView> {
    private RecyclerView activityRecycleView;
    private boolean allowToAddGoods;
    private HaveListAdapter adapter;

    private List<InventoryGoodsBean> goodsList;
    private List<InventoryGoodsBean> thisBatchList;
    private List<InventoryGoodsBean> mainGoodsList;
    private double convert;
    private List<String> boxList;
    private BatchDialog<InventoryGoodsBean> batchDialog;
    private String batchGoodsBarcode;
    private HintDialog hintDialog;
    private int newNum;
    private InventoryBean pDdataBean;

    private boolean snInventoryMode;
    private InventoryGoodsBean snGoodsBean;
    private InventoryGoodsBean currentGoods;

    /**
     * snGoodsBean holds the row being sent to the serial-number screen. Double.MAX_VALUE is passed
     * as the quantity argument, with request code 2.
     */
    private void jumpSerialInput(InventoryGoodsBean goodsBean) {
        snGoodsBean = goodsBean;
        String title = Util.getString(R.string.common_unique_code_inventory);
        GoodsAddSerialByPositionActivity.start(getView().getActivity(), "盘点", title, "",
                goodsBean.getSkuId(), goodsBean.getBatchNo(), Double.MAX_VALUE, "", goodsBean.getSnList(), pDdataBean.getOwnerId(), 2);
    }

    private void showGoodsUnitPopWindow(InventoryGoodsBean bean, View view, int startPosition) {
        // Only changes and redraws that one row when a different unit is picked; picking the
        // current unit does nothing.
        DialogUtil.popupNew(bean.getUnitList(), view, (postion -> {
            String unitName = bean.getUnitList().get(postion).getUnitName();
            if (!StringUtil.val(bean.getStorageUnit()).equals(unitName)) {
                bean.setStorageUnit(unitName);
                adapter.notifyItemChanged(startPosition);
            }
        }));
    }

    private void initDialog() {
        batchDialog = new BatchDialog<>(getView().getActivity());
        hintDialog = new HintDialog(getView().getActivity());
        // The create-batch entry in the batch dialog is shown only when new goods may be added.
        batchDialog.getBatchCreatView().setVisibility(this.allowToAddGoods?View.VISIBLE:View.GONE);
        hintDialog.setSubmitOnclicklistener(view -> {
            // The dialog is dismissed before the isFirstClick check, so it closes even when a
            // repeated tap is ignored.
            hintDialog.dismiss();
            if (OnClickUtils.isFirstClick()) {
                String tag = view.getTag().toString();
                if (tag.equals("TAG_RESET")) {
                    resetPosition();
                } else if (tag.equals("TAG_CONFIRM_INVENTORY")) {
                    back(false);
                }
            }
        });

        // A batch was picked for a multi-batch SKU. The picked sku+batch row is locked and the
        // other batches of that SKU are unlocked. The row then gets the quantity held in the
        // convert field.
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            batchDialog.dismiss();
            final InventoryGoodsBean bean = thisBatchList.get(position);
            InventoryGoodsBean goodsListBean=null;
            for (final InventoryGoodsBean goodsBean : goodsList) {
                if (goodsBean.getSkuId().equals(bean.getSkuId())) {
                    if (goodsBean.getBatchNo().equals(bean.getBatchNo())) {
                        goodsBean.setLock(true);
                        // Serial-managed rows skip counting and go to serial entry, so
                        // goodsListBean stays null for them.
                        if(snInventoryMode && "1".equals(goodsBean.getIsSn())){
                            jumpSerialInput(goodsBean);
                            continue;
                        }
                        if (goodsBean.getIsPd() == 0) {
                            goodsBean.setIsPd(1);
                            newNum++;
                        }
                        goodsBean.setInventoryCount(goodsBean.getInventoryCount() + convert);
                        goodsListBean = goodsBean;
                    } else {
                        goodsBean.setLock(false);
                    }
                }
            }

            // The list is refreshed only when a non-serial row was counted.
            if(goodsListBean!=null) {
                refreshAdapter(goodsListBean);
            }

        });

        batchDialog.getBatchCreatView().setOnClickListener(view -> {
            batchDialog.dismiss();
            // Every entry in thisBatchList shares the scanned base barcode, so the first one is
            // enough to look up the goods.
            InventoryGoodsBean bean = thisBatchList.get(0);
            batchGoodsBarcode = BarcodeUtil.baseBarcode(thisBatchList.get(0).getSkuBarcode());
            getGoodsDetail(bean.getSkuBarcode(), bean.getSkuId());
        });

    }

    private void getGoodsDetail(String barcode, String skuId) {
        // The lookup uses the base barcode, and several SKUs may come back. Only the entry with
        // the same skuId opens the add-batch screen (request code 4). If none matches, nothing is
        // shown.
        CommonModel.getGoodsDetail(BarcodeUtil.baseBarcode(barcode), pDdataBean.getOwnerId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> result) {
                // The callback can arrive after the view is detached; there is then nothing to
                // navigate from or show.
                if (HaveListInventoryPresenter.this.getView() == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    List<ReceiveGoods> data = result.getResult().getData();
                    if (data != null && data.size() > 0) {
                        ReceiveGoods bean = null;
                        for (ReceiveGoods goodsBean : data) {
                            if (skuId.equals(goodsBean.getSkuId())) {
                                bean = goodsBean;
                                break;
                            }
                        }
                        if (bean != null) {
                            ARouter.getInstance().build("/common/addBatch")
                                    .withString("skuId", bean.getSkuId())
                                    .withInt("isPeriodManage", bean.getIsPeriodManage())
                                    .withString("shelfLife", bean.getShelfLife())
                                    .withString("shelfLiftUnit", bean.getShelfLiftUnit())
                                    .withString("ownerId", pDdataBean.getOwnerId())
                                    .withBoolean("filterFreeze", true)
                                    .navigation(HaveListInventoryPresenter.this.getView().getActivity(), 4);
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(result));
                        Util.playFail();
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (HaveListInventoryPresenter.this.getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });

    }

    /**
     * Resolves a scan or typed keyword to a row. First pass: take the first barcode match that is
     * batch-tab, has no batch, or is still below stock. Otherwise take the first name containing
     * the keyword. Along the way, collect distinct rows whose main barcode equals the keyword.
     */
    private void search(String keyword) {
        // The scan field is cleared first, so the next scan starts empty whatever this one
        // resolves to.
        getView().getScanEditText().setText("");
        String searchKey = keyword;
        int scanType = 0;
        InventoryGoodsBean dataBean = new InventoryGoodsBean();
        mainGoodsList.clear();
        for (InventoryGoodsBean bean : goodsList) {
            scanType = BarcodeUtil.match(bean.getSkuBarcode(), searchKey);
            if(scanType!=0 && ("1".equals(bean.getBatchIdTab())||TextUtils.isEmpty(bean.getBatchNo())||bean.getInventoryCount()<bean.getStock())) {
                dataBean = bean;
                break;
            }
            if(scanType==0&&!TextUtils.isEmpty(bean.getGoodsName())&&bean.getGoodsName().contains(searchKey)) {
                scanType = 1;
                dataBean = bean;
                break;
            }

            if(!TextUtils.isEmpty(bean.getMainBarcode()) && searchKey.equalsIgnoreCase(bean.getMainBarcode())) {
                if(!CollectionUtil.isEmpty(mainGoodsList)){
                    Set<String> containsBarCodeSet = new HashSet<>();
                    for(InventoryGoodsBean mainGoodsBean : mainGoodsList){
                        containsBarCodeSet.add(mainGoodsBean.getSkuBarcode());
                    }
                    if(!containsBarCodeSet.contains(bean.getSkuBarcode())){
                        mainGoodsList.add(bean);
                    }
                }else {
                    mainGoodsList.add(bean);
                }
            }
        }
        // Second pass, only when nothing matched. Every barcode match is marked confirmed, and the
        // first batched, non-batch-tab row is taken even if it already reached stock.
        if (scanType == 0) {
            for (InventoryGoodsBean bean : goodsList) {
                int match = BarcodeUtil.match(bean.getSkuBarcode(), searchKey);
                if(match!=0) {
                    bean.setConfirmGoods(true);
                    if (!"1".equals(bean.getBatchIdTab()) && !TextUtils.isEmpty(bean.getBatchNo())) {
                        scanType = match;
                        dataBean = bean;
                        break;
                    }
                }

            }
        }
        // A main-barcode match overrides the passes above. One hit counts as a normal scan;
        // several hits open a picker and stop here.
        if (mainGoodsList != null && mainGoodsList.size() > 0) {
            if (mainGoodsList.size() == 1) {
                dataBean = mainGoodsList.get(0);
                scanType = 1;
            } else {
                SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
                return;
            }
        }
        final InventoryGoodsBean data = dataBean;
        // An unmatched keyword is checked against already-scanned boxes (stored upper-case) before
        // being tried as a serial number.
        if (scanType == 0) {
            if (boxList.contains(keyword.toUpperCase())) {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                return;
            }
            checkSn(searchKey);
        } else if (scanType == 2) {

            // Match type 2 needs a unit ratio from the server, e.g. a ratio of 12 adds 12 to the
            // count. The ratio is also kept in the convert field for the batch dialog. Every other
            // match type adds 1.
            CommonPresenter.getAssistBarcodeConvert(keyword, dataBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> convertBeans) {
                    convert = BarcodeUtil.getAssistCodeConvert(convertBeans, data.getUnit());
                    setSearchGoods(data, keyword, convert);
                }
            });
        } else {
            setSearchGoods(dataBean, keyword, 1);
        }
    }

    /**
     * Applies one scan of convert units to dataBean. Null batch-tab and isSn flags are treated as
     * "0".
     */
    private void setSearchGoods(InventoryGoodsBean dataBean, String keyword, double convert) {
        if (dataBean.getBatchIdTab() == null) {
            dataBean.setBatchIdTab("0");
        }
        if (dataBean.getIsSn() == null) {
            dataBean.setIsSn("0");
        }
        if ("1".equals(dataBean.getBatchIdTab())) {
            // Batch-tab goods gather every batch row with the same base barcode. If one of them is
            // locked from an earlier batch choice, that row receives the count instead of
            // dataBean.
            thisBatchList.clear();
            boolean isLock = false;
            for (InventoryGoodsBean bean : goodsList) {
                String baseBarcode = BarcodeUtil.baseBarcode(bean.getSkuBarcode());
                if (baseBarcode.equalsIgnoreCase(keyword) && "1".equals(bean.getBatchIdTab())) {
                    thisBatchList.add(bean);
                    if (bean.isLock()) {
                        if (bean.getIsPd() == 0) {
                            bean.setIsPd(1);
                            newNum++;
                        }
                        isLock = true;
                        dataBean = bean;
                    }
                }
            }
            // With several batches, or one unlocked batch while adding goods is allowed, the user
            // must choose a batch unless one is already locked. A locked row was already flagged
            // as counted in the loop above.
            if (thisBatchList.size() > 1 || (thisBatchList.size() == 1 && !isLock && allowToAddGoods)) {
                if (!isLock) {
                    batchDialog.setAdapter(thisBatchList);
                    batchDialog.show();
                    return;
                }else if(snInventoryMode && "1".equals(dataBean.getIsSn())){
                    jumpSerialInput(dataBean);
                    return;
                }
                // e.g. locked row at 3 with convert 12 becomes 15.
                dataBean.setInventoryCount(dataBean.getInventoryCount() + convert);
            } else {
                if(snInventoryMode && "1".equals(dataBean.getIsSn())){
                    jumpSerialInput(dataBean);
                    return;
                }
                if (dataBean.getIsPd() == 0) {
                    dataBean.setIsPd(1);
                    newNum++;
                }
                dataBean.setLock(true);
                dataBean.setInventoryCount(dataBean.getInventoryCount() + convert);
            }
        } else {
            if(snInventoryMode && "1".equals(dataBean.getIsSn())){
                jumpSerialInput(dataBean);
                return;
            }
            if (dataBean.getIsPd() == 0) {
                dataBean.setIsPd(1);
                newNum++;
            }
            dataBean.setInventoryCount(dataBean.getInventoryCount() + convert);
        }
        // The counted row is marked confirmed and moved to the top by refreshAdapter.
        dataBean.setConfirmGoods(true);
        refreshAdapter(dataBean);
    }

    private void searchBoxCode(String keyword) {
        // Without a box setting, the keyword is handled as a location or goods code.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            searchLocationGoods(keyword, "", "");
            return;
        }
        CommonPresenter.getBoxInfo(getView().getActivity(), DFCacheHelper.getStore(), pDdataBean.getOwnerId(), keyword, new CallBack<List<BoxGoodsBean>>() {
            @Override
            public void onSuccess(List<BoxGoodsBean> data) {
                Iterator iterator = data.listIterator();
                while (iterator.hasNext()){
                    BoxGoodsBean boxGoodsBean = (BoxGoodsBean) iterator.next();
                    // A null batch becomes "" so the skuId+batchNo keys line up with the rows. Box
                    // lines with zero quantity are dropped before matching.
                    if(boxGoodsBean.getBatchNo()==null){
                        boxGoodsBean.setBatchNo("");
                    }
                    if(DoubleUtil.equals(boxGoodsBean.getBoxCount(), 0.0)){
                        iterator.remove();
                    }
                }
                int count = 0;
                for (BoxGoodsBean bean : data) {
                    for(InventoryGoodsBean goodsBean:goodsList){
                        if((bean.getSkuId() + bean.getBatchNo()).equals(goodsBean.getSkuId() + goodsBean.getBatchNo())){
                            if(snInventoryMode && bean.getIsSn()==1 && CollectionUtil.isNotEmpty(bean.getSnInoutList())){
                                List<SerialAndSerial2Bean> searchSnList = new ArrayList<>();
                                for(BoxGoodsBean.SnInoutListBean snInoutListBean:bean.getSnInoutList()){
                                    SerialAndSerial2Bean snBean = new SerialAndSerial2Bean(snInoutListBean.getSn(), snInoutListBean.getSn2(), snInoutListBean.getBatchNo(), "", snInoutListBean.getSkuId(), snInoutListBean.getPositionsId());
                                    // A serial already recorded on the row rejects the whole box,
                                    // before any count is changed.
                                    if(!CollectionUtil.isEmpty(goodsBean.getSnList()) && goodsBean.getSnList().contains(snBean)){
                                        ToastUtil.toastFail("唯一码"+snInoutListBean.getSn()+"已扫描！");
                                        return;
                                    }
                                    snBean.setSearchSn1(true);
                                    searchSnList.add(snBean);
                                }
                                if(bean.getSnInoutList().size()!=searchSnList.size()){
                                    break;
                                }
                            }
                            count++;
                        }
                    }
                }

                // Every box line must match a row, otherwise nothing from the box is counted. e.g.
                // 3 lines with only 2 matches gives the "no indication" toast.
                if (count == data.size()) {
                    if (boxList.contains(keyword.toUpperCase())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                        return;
                    }
                    Util.playSuccess();
                    // Box codes are stored upper-case so repeat checks ignore case.
                    boxList.add(keyword.toUpperCase());

                    for (BoxGoodsBean boxGoodsBean : data) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            InventoryGoodsBean goodsBean = goodsList.get(i);
                            if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(goodsBean.getSkuId() + goodsBean.getBatchNo())) {
                                // The box quantity is added to the row's count, the box id
                                // recorded, and the row moved to the top.
                                goodsBean.setInventoryCount(goodsBean.getInventoryCount() + boxGoodsBean.getBoxCount());
                                goodsBean.getBoxList().add(boxGoodsBean.getBoxId());
                                setBoxGoodsCount(goodsBean, goodsBean.getInventoryCount());
                                if(snInventoryMode && "1".equals(goodsBean.getIsSn()) && !CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())){
                                    updateGoodsSnList(goodsBean, boxGoodsBean);
                                }
                                goodsList.remove(goodsBean);
                                goodsList.add(0, goodsBean);
                            }
                        }
                    }
                    refreshList();
                    updateCatch();
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
                }
            }

            @Override
            public void onFail(String res) {
                super.onFail(res);
                // When the box lookup fails, the keyword is retried as a location or goods code.
                searchLocationGoods(keyword, "", "");
            }
        });

    }

    /**
     * Appends the box's serials to the row's list, creating the list when empty. Duplicates were
     * already rejected in searchBoxCode.
     */
    private void updateGoodsSnList(InventoryGoodsBean goodsListBean, BoxGoodsBean boxGoodsBean){
        List<SerialAndSerial2Bean> snList;
        if(!CollectionUtil.isEmpty(goodsListBean.getSnList())){
            snList = goodsListBean.getSnList();
        }else {
            snList = new ArrayList<>();
        }
        for(BoxGoodsBean.SnInoutListBean snInoutListBean:boxGoodsBean.getSnInoutList()){
            snList.add(new SerialAndSerial2Bean(snInoutListBean.getSn(), snInoutListBean.getSn2(), snInoutListBean.getBatchNo(), "", snInoutListBean.getSkuId(), snInoutListBean.getPositionsId()));
        }
        goodsListBean.setSnList(snList);
    }

    /**
     * i is the new total, not an increment. On return only goodsBean is locked, and the list is
     * scrolled to the top.
     */
    private void setBoxGoodsCount(InventoryGoodsBean goodsBean, double i) {
        if (goodsBean.getIsPd() == 0) {
            goodsBean.setIsPd(1);
            newNum++;
        }

        if ("1".equals(goodsBean.getBatchIdTab())) {
            thisBatchList.clear();
            for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                if (inventoryGoodsBean.getSkuId().equalsIgnoreCase(goodsBean.getSkuId()) && "1".equals(inventoryGoodsBean.getBatchIdTab())) {
                    thisBatchList.add(inventoryGoodsBean);
                }
            }
            if (thisBatchList.size() > 1 && !goodsBean.isLock()) {
                goodsBean.setLock(true);
                for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                    if (!(inventoryGoodsBean.getBatchNo() + inventoryGoodsBean.getSkuId()).equals(goodsBean.getBatchNo() + goodsBean.getSkuId())) {
                        inventoryGoodsBean.setLock(false);
                    }
                }
            }
            goodsBean.setLock(true);
            goodsBean.setInventoryCount(i);
        } else {
            goodsBean.setInventoryCount(i);
        }

        // This loop overrides the lock choices above, leaving goodsBean as the sole locked row.
        for (InventoryGoodsBean bean : goodsList) {
            if (bean == goodsBean) {
                bean.setLock(true);
            } else {
                bean.setLock(false);

            }
        }
        activityRecycleView.scrollToPosition(0);
    }

    /**
     * Requires a non-empty goodsList. A counted row sitting on top is moved to the bottom before
     * the scanned row takes position 0. e.g. [A(2), B, C] after scanning C gives [C, B, A].
     */
    private void refreshAdapter(InventoryGoodsBean dataBean) {
        Util.playSuccess();
        InventoryGoodsBean bean = goodsList.get(0);
        if (bean.getInventoryCount() > 0) {
            goodsList.remove(bean);
            goodsList.add(goodsList.size(), bean);
        }
        goodsList.remove(dataBean);
        goodsList.add(0, dataBean);
        adapter.notifyDataSetChanged();
        activityRecycleView.scrollToPosition(0);
        updateCatch();

        // In pdType "3", moving to a different sku+batch first reports "0" through
        // multiPersonInventory, then the new row becomes currentGoods.
        if("3".equals(pDdataBean.getPdType())) {
            if (currentGoods != null && !(currentGoods.getSkuId() + currentGoods.getBatchNo()).equals(dataBean.getSkuId() + dataBean.getBatchNo())) {
                //正在盘点的货品已切换
                multiPersonInventory("0");
            }
            currentGoods = dataBean;

        }


    }


}
