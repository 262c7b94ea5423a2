package com.example.distribution.presenter.inventory;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.NoListInventoryAdapter;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.inventory.InventoryPositionBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.dialog.NoPdGoodsDialog;
import com.example.distribution.model.NoListModel;
import com.example.distribution.view.NoListView;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.EditTextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {

    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    private List<GoodsSnBean> goodsSnList;//已扫sn
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> oldGoodsList; //未盘点的商品提交时盘点数赋值0
    private List<BatchBean> thisBatchList;//当前商品的批次列表
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;//盘点过的商品列表
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> chooseOwnerGoodsList;//货主下的商品
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> noPdgoodsList;//未盘点的商品
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> otherGoodsList;
    private List<TradeAfterGoodsDtoArrBean> mainBarcodeList;
    private List<BatchBean> ownerList;
    private List<String> boxList;
    private List<InventoryUpdateBean> updateGoodsList;//全部盘点的商品
    private List<Integer> unbindList;
    private List<InventoryPositionBean> locationPdList;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> preGoodsList;
    private BatchDialog<BatchBean> batchDialog;//查看商品批次时的dialog
    private HintDialog hintDialog;
    private HeadPopupWindow headPopupWindow;
    private NoListModel noListModel;
    private InventorySetBean inventorySetBean;
    private InventorySearchLocationBean locationBean;
    private NoListInventoryAdapter adapter;
    private BatchBean ownerBean;
    private InventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    private String pdType;
    private boolean isHideStock;
    private Set<String> requestIds;
    private boolean allowSelectStorageUnit; //是否开启多单位商品按存储单位管理
    private double convert = 1;

    /**
     * 切换到指定货位
     */
    private void setCheckPosition(InventoryPositionBean positionBean) {
        locationBean = positionBean.getLocationBean();
        getView().getTvOnLocation().setText(locationBean.getPositionsName());
        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            getView().getScanEditText().setHint(HintUtil.hint(true, new Hint[]{Hint.GOODS, Hint.SN}));
            // The next-position button is hidden on the last position in locationPdList. Its
            // visibility is left unchanged for a position that is not in the list.
            if (!CollectionUtil.isEmpty(locationPdList) && locationPdList.indexOf(positionBean) >= 0) {
                //最后一个货位不显示下一货位按钮
                if (locationPdList.indexOf(positionBean) == locationPdList.size() - 1) {
                    getView().getBtnNextPosition().setVisibility(View.GONE);
                } else {
                    getView().getBtnNextPosition().setVisibility(View.VISIBLE);
                }
            }
        } else {
            getView().getScanEditText()
                    .setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip) + BoxUtil.getBoxStr());
        }
        getView().getSearchIv().setVisibility(View.VISIBLE);
        getView().getScanIv().setVisibility(View.GONE);
        goodsList = positionBean.getGoodsList();
        thisBatchList = positionBean.getThisBatchList();
        bindingGoodsList = positionBean.getBindingGoodsList();
        updateGoodsList = positionBean.getUpdateGoodsList();
        if (!CollectionUtil.isEmpty(preGoodsList)) {
            //按 商品+批次 合并之前的盘点数据
            Map<String, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> preGoodsMap = new HashMap<>();
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean preGoods : preGoodsList) {
                // The key is the skuId followed by the batch number, passed through
                // StringUtil.val. When two earlier entries share a key, the later one wins.
                preGoodsMap.put(preGoods.getSkuId() + StringUtil.val(preGoods.getBatchNo()), preGoods);
            }
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : goodsList) {
                InventorySearchLocationBean.StockPdGoodsInFoDTOsBean preGoods = preGoodsMap.get(goods.getSkuId()
                        + StringUtil.val(goods.getBatchNo()));
                if (preGoods != null) {
                    // Stock, owner and id come from the newly loaded goods. The counted values
                    // further down come from the earlier data, so counts already made are kept.
                    preGoods.setStock(goods.getStock());
                    preGoods.setOwnerId(goods.getOwnerId());
                    preGoods.setId(goods.getId());
                }
            }
            if (!CollectionUtil.isEmpty(bindingGoodsList)) {
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bindGoods : bindingGoodsList) {
                    InventorySearchLocationBean.StockPdGoodsInFoDTOsBean preGoods = preGoodsMap.get(bindGoods.getSkuId()
                            + StringUtil.val(bindGoods.getBatchNo()));
                    if (preGoods != null) {
                        bindGoods.setInventoryCount(preGoods.getInventoryCount());
                        bindGoods.setLock(preGoods.isLock());
                        bindGoods.setSnList(preGoods.getSnList());
                    }
                }
            }
            // Cleared so the earlier counts are merged only once, into the next position set here.
            preGoodsList = null;
        }
        refreshAdapter(bindingGoodsList);
        Util.playSuccess();
    }

    /**
     * 空货位，商品默认盘点为0
     */
    private void emptySpace() {
        // Every goods of the empty position is counted as 0 and appended to the counted list.
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : goodsList) {
            goods.setIsPd(1);
            goods.setInventoryCount(0.0);
            bindingGoodsList.add(goods);
        }
        locationBean.setDefaultInventory(true);
        Util.playSuccess();
        refreshAdapter(bindingGoodsList);
    }

    private void showChangeTypePopView() {
        List<String> list = new ArrayList<>();
        list.add(Util.getString(R.string.common_inventory));
        list.add(Util.getString(R.string.common_change));
        DialogUtil.popupWindow(list, getView().getTvChangeType(), position -> {
            getView().getTvChangeType().setText(list.get(position));
            // Only the first option, inventory, shows the explanation tip; the label is set for
            // either choice.
            if (position == 0) {
                DialogUtil.tip(getView().getActivity(),
                        Util.getString(R.string.common_inventory_change_type_promote)
                        + Util.getString(R.string.common_inventory_change_type_promote2),
                        Util.getString(R.string.common_know_it), 3, null);
            }
        });
    }

    /**
     * 有未盘点商品时提示
     */
    private void getNoPdGoods(final String actionType) {
        // With this config set to "1", the prompt is skipped and uncounted goods are not zeroed
        // here.
        boolean defaultDiskZero = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_INVENTORY_DEFAULT_DISK_0));
        if (!CollectionUtil.isEmpty(noPdgoodsList) && !defaultDiskZero) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_pd_no_stock_hint),
                    Util.getString(R.string.common_check_no_pd_goods), view -> {
                // isFirstClick keeps a double tap from running the action twice. The first button
                // zeroes uncounted goods and the second goes on without them; both mark the
                // position as default-counted.
                if (OnClickUtils.isFirstClick()) {
                    if (locationBean != null) {
                        locationBean.setDefaultInventory(true);
                    }
                    setNoPdgoods(actionType);
                }
            }, view -> {
                if (OnClickUtils.isFirstClick()) {
                    if (locationBean != null) {
                        locationBean.setDefaultInventory(true);
                    }
                    doNextAction(actionType);
                }
            }, view -> {
                NoPdGoodsDialog noPdGoodsDialog = new NoPdGoodsDialog(getView().getActivity());
                noPdGoodsDialog.setRecyclerView(noPdgoodsList);
                noPdGoodsDialog.show();
            });
        } else {
            doNextAction(actionType);
        }
    }

    private void doNextAction(String actionType) {
        if ("ACTION_INVENTORY".equals(actionType)) {
            doBatchInventory();
        } else if ("ACTION_NEXT_POSITION".equals(actionType)) {
            doNextPosition();
        }
    }

    /**
     * 提交所有货位的盘点
     */
    private void doBatchInventory() {
        addPosition();
        // A single position with no update entries stops the whole submit and names that position
        // in a toast; nothing is sent.
        for (InventoryPositionBean position : locationPdList) {
            if (CollectionUtil.isEmpty(position.getUpdateGoodsList())) {
                ToastUtil.toastFail(String.format(getString(R.string.dis_inventory_position_format),
                        position.getLocationBean().getPositionsName()));
                return;
            }
        }
        List<InventoryUpdateBean> allUpdateList = new ArrayList<>();
        for (InventoryPositionBean position : locationPdList) {
            allUpdateList.addAll(position.getUpdateGoodsList());
        }
        String memo = EditTextUtil.getString(getView().getMemoEt());
        // An empty memo leaves each entry's memo as it is; a non-empty one overwrites all of them.
        if (!TextUtils.isEmpty(memo)) {
            for (InventoryUpdateBean updateBean : allUpdateList) {
                updateBean.setMemo(memo);
            }
        }
        checkGoodsStock(allUpdateList);
    }

    /**
     * 未盘点的商品盘点数记为0
     */
    private void setNoPdgoods(String actionType) {
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean oldGoods : oldGoodsList) {
            for (InventoryUpdateBean updateBean : updateGoodsList) {
                // A null batch becomes the text "null" on both sides, so null-batch entries of the
                // same sku still match. Goods added by an earlier call also match here, so a
                // repeated call does not add them twice.
                if ((oldGoods.getSkuId() + oldGoods.getBatchNo()).equals(updateBean.getSkuId() + updateBean.getBatchNo())) {
                    oldGoods.setIsPd(1);
                }
            }
        }
        // Each old goods not matched above gets an entry with a count of 0 and its system stock,
        // so it is submitted as found empty.
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean oldGoods : oldGoodsList) {
            if (oldGoods.getIsPd() == 0) {
                InventoryUpdateBean updateBean = new InventoryUpdateBean();
                updateBean.setId(oldGoods.getId());
                updateBean.setPdAmount(0.0);
                updateBean.setStock(oldGoods.getStock());
                updateBean.setBatchNo(oldGoods.getBatchNo());
                updateBean.setBoxIdList(oldGoods.getBoxList());
                updateBean.setSkuId(oldGoods.getSkuId());
                // Without a current position, the entry is sent with positions id "0".
                updateBean.setPositionsId(locationBean == null ? "0" : locationBean.getPositionsId());
                updateGoodsList.add(updateBean);
            }
        }
        if ("ACTION_INVENTORY".equals(actionType)) {
            doBatchInventory();
        } else {
            doNextPosition();
        }
    }

    private void initBatchDialog() {
        batchDialog.setOnItemClicklistener((dialogAdapter, view, position) -> {
            batchDialog.dismiss();
            // The dialog is closed before the double-tap check, so a rejected second tap still
            // leaves it closed.
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            String tag = batchDialog.getTag();
            switch (tag) {
                case "TAG_BATCH_BIND":
                    setBatchDialogClick(position, "TAG_BATCH_BIND");
                    break;
                case "TAG_BATCH":
                    setBatchDialogClick(position, "TAG_BATCH");
                    break;
                case "TAG_OWNER": {
                    ownerBean = ownerList.get(position);
                    getView().getLayoutOwner().setVisibility(View.VISIBLE);
                    getView().getTvOwnerName().setText(ownerBean.getOwnerName());
                    List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> ownerGoodsList = new ArrayList<>();
                    // Only goods of the chosen owner go on to batch checking. If none match,
                    // nothing more happens.
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : chooseOwnerGoodsList) {
                        if (goods.getOwnerId().equals(ownerBean.getOwnerId())) {
                            ownerGoodsList.add(goods);
                        }
                    }
                    if (!CollectionUtil.isEmpty(ownerGoodsList)) {
                        checkGoodsBatch(ownerGoodsList);
                    }
                    break;
                }
                default:
                    break;
            }
        });
        //点击标题切换：只显示货位批次 / 显示商品全部批次
        batchDialog.setTitleClickListener(view -> {
            if ("TAG_BATCH".equals(batchDialog.getTag())) {
                // onlyPosition is read before the flag is flipped, so this tap applies the stored
                // mode and the next tap applies the other one. With the default true, the first
                // tap lists only this position's batches and stores false.
                boolean onlyPosition = BooleanCache.getBoolean("NOLISTINVENTORY_SELECT_BATCH_BY_GOODS", true);
                BooleanCache.putBoolean("NOLISTINVENTORY_SELECT_BATCH_BY_GOODS", !onlyPosition);
                List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> skuGoodsList = new ArrayList<>();
                if (goodsList != null && goodsList.size() > 0) {
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : goodsList) {
                        if (goods.getSkuId().equals(thisGoodsBean.getSkuId())) {
                            skuGoodsList.add(goods);
                        }
                    }
                }
                // thisBatchList is the same list object the current position bean holds, so
                // clearing and refilling it here also changes that position's stored batches.
                thisBatchList.clear();
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : skuGoodsList) {
                    if (onlyPosition && !goods.isPositionGoods()) {
                        continue;
                    }
                    BatchBean batch = new BatchBean();
                    batch.setLocking(goods.isLock());
                    batch.setBatchNo(goods.getBatchNo());
                    batch.setSkuId(goods.getSkuId());
                    batch.setSkuBarcode(goods.getSkuBarcode());
                    thisBatchList.add(batch);
                }
                setBatchGoods(convert);
            }
        });
    }

    /**
     * 选择批次后盘点
     */
    private void setBatchDialogClick(int position, String tag) {
        String batchNo = thisBatchList.get(position).getBatchNo();
        String skuId = thisBatchList.get(position).getSkuId();
        boolean isBinding = false;
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : goodsList) {
            if (!goods.getSkuId().equals(skuId)) {
                continue;
            }
            // Other batches of the same sku are unlocked, so only the chosen batch stays locked.
            if (!(goods.getSkuId() + goods.getBatchNo()).equals(skuId + batchNo)) {
                goods.setLock(false);
                continue;
            }
            boolean inBindingList = false;
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bindGoods : bindingGoodsList) {
                if (!(goods.getSkuId() + goods.getBatchNo()).equals(bindGoods.getSkuId() + bindGoods.getBatchNo())) {
                    continue;
                }
                bindGoods.setLock(true);
                // For serial-tracked goods in unique-code mode, counting goes through serial input
                // instead. The method returns before the count, the success sound and the refresh.
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())
                        && thisGoodsBean.getIsSn() == 1) {
                    jumpSerialInput(bindGoods);
                    return;
                }
                bindGoods.setIsPd(1);
                // Each pick adds convert. For example, with convert 12 a count of 0 becomes 12.
                // convert starts at 1.
                bindGoods.setInventoryCount(bindGoods.getInventoryCount() + convert);
                //已盘点的商品移到最前面
                bindingGoodsList.remove(bindGoods);
                // The break below ends the loop over bindingGoodsList right after the list was
                // changed. Iterating on would throw ConcurrentModificationException.
                bindingGoodsList.add(0, bindGoods);
                inBindingList = true;
                break;
            }
            if (inBindingList) {
                continue;
            }
            goods.setLock(true);
            goods.setIsPd(1);
            bindingGoodsList.add(0, goods);
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())
                    && thisGoodsBean.getIsSn() == 1) {
                jumpSerialInput(goods);
                return;
            }
            goods.setInventoryCount(goods.getInventoryCount() + convert);
            // A batch-less goods picked outside TAG_BATCH_BIND is only counted, with no binding
            // request.
            if (!tag.equals("TAG_BATCH_BIND") && TextUtils.isEmpty(goods.getBatchNo())) {
                break;
            }
            bindingGoods(goods.getSkuId(), goods.getOwnerId(), goods.getBatchNo(), goods);
            isBinding = true;
            break;
        }
        // The success sound plays only when no binding request was started.
        if (!isBinding) {
            Util.playSuccess();
        }
        refreshAdapter(bindingGoodsList);
    }

    private void initView() {
        boolean rfidSnFastIdentify = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
        getView().getScanEditText().setHint(Util.getString(R.string.common_please_scan_location_code));
        getView().getSearchIv().setVisibility(View.GONE);
        getView().getScanIv().setVisibility(View.VISIBLE);
        goodsList = new ArrayList<>();
        goodsSnList = new ArrayList<>();
        oldGoodsList = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        bindingGoodsList = new ArrayList<>();
        chooseOwnerGoodsList = new ArrayList<>();
        noPdgoodsList = new ArrayList<>();
        otherGoodsList = new ArrayList<>();
        mainBarcodeList = new ArrayList<>();
        ownerList = new ArrayList<>();
        boxList = new ArrayList<>();
        updateGoodsList = new ArrayList<>();
        unbindList = new ArrayList<>();
        locationPdList = new ArrayList<>();
        requestIds = new HashSet<>();
        List<String> menuList = new ArrayList<>();
        menuList.add(Util.getString(R.string.common_local_setting));
        menuList.add(Util.getString(R.string.dis_per_order));
        menuList.add(Util.getString(R.string.dis_no_single_inventory));
        menuList.add(ContextHolder.getString(R.string.common_complete_inventory));
        if (RFIDManager.isRFIDConfigOpen() && rfidSnFastIdentify) {
            menuList.add(ContextHolder.getString(R.string.rfid_rfid_identify));
        }
        headPopupWindow = new HeadPopupWindow(menuList);
        headPopupWindow.initPope();
        hintDialog = new HintDialog(getView().getActivity());
        batchDialog = new BatchDialog<>(getView().getActivity());
        noListModel = new NoListModel();
        pdType = getView().getActivity().getIntent().getStringExtra("PD_TYPE");
        // PD_TYPE "1" opens free counting with the header menu. Any other value loads the position
        // named in the intent at once.
        if ("1".equals(pdType)) {
            getView().addRightButton(R.mipmap.common_ic_menu, view -> headPopupWindow.show(view));
        } else {
            getView().getTvReset().setVisibility(View.GONE);
            getView().getActivity().setTitleText(Util.getString(R.string.dis_cargo_location_inventory));
            searchMethod(getView().getActivity().getIntent().getStringExtra("POSITION_NAME"));
        }
        if (ownerList.size() > 1) {
            getView().getLayoutOwner().setVisibility(View.VISIBLE);
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCK_CHECK))) {
            isHideStock = true;
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        // The hide-stock and storage-unit flags are read once and passed in here, so later config
        // changes do not reach this adapter.
        adapter = new NoListInventoryAdapter(bindingGoodsList, isHideStock, allowSelectStorageUnit);
        initAdapterOnClick();
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(manager);
        getView().getRecyclerView().setAdapter(adapter);
        getView().getTvReset().setOnClickListener(this);
        getView().getBtnNextPosition().setVisibility(View.GONE);
        getView().getBtnSubmit().setVisibility(View.GONE);
        batchDialog.getEmptView().setVisibility(View.VISIBLE);
        batchDialog.getBatchCreatView().setOnClickListener(view -> {
            batchDialog.dismiss();
            getGoodsDetail();
        });
    }

    private void setButtonVisible() {
        getView().getBtnNextPosition().setVisibility(View.VISIBLE);
        getView().getBtnSubmit().setVisibility(View.VISIBLE);
        if (!inventorySetBean.isChangePosition()) {
            // INVISIBLE keeps the reset control's space in the layout, while GONE frees that space
            // for the change-position control.
            getView().getTvResetPosition().setVisibility(View.INVISIBLE);
        } else {
            getView().getTvResetPosition().setVisibility(View.GONE);
            getView().getTvChangePosition().setVisibility(View.VISIBLE);
        }
    }

}
