package com.example.distribution.presenter.inventory;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.OldNoListInventoryAdapter;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.inventory.OldInventoryPositionBean;
import com.example.distribution.bean.inventory.OldInventorySearchLocationBean;
import com.example.distribution.bean.inventory.PositionNameBean;
import com.example.distribution.dialog.OldNoPdGoodsDialog;
import com.example.distribution.model.NoListModel;
import com.example.distribution.view.NoListView;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.EditTextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OldNoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {

    /**
     * 商品类
     */
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    private List<GoodsSnBean> goodsSnList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> oldGoodsList;
    private List<BatchBean> thisBatchList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    private List<InventoryUpdateBean> updateGoodsList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> chooseOwnerGoodsList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> noPdgoodsList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> otherGoodsList;
    private List<TradeAfterGoodsDtoArrBean> mainBarcodeList;
    private List<BatchBean> ownerList;
    private List<String> boxList;

    /**
     * 类变量
     */
    private OldInventorySearchLocationBean locationBean;
    private OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    private HintDialog hintDialog;
    private BatchDialog<BatchBean> batchDialog;
    private BatchBean ownerBean;
    private HeadPopupWindow headPopupWindow;
    private NoListModel noListModel;
    private OldNoListInventoryAdapter adapter;

    //每次累加的盘点数量
    private double convert = 1.0;
    //是否隐藏库存
    private boolean isHideStock;
    //是否允许多单位
    private boolean allowSelectStorageUnit;


    /**
     * 类型
     */
    private String pdType;

    /**
     * 未绑定的商品参数
     */
    private List<Integer> unbindList;

    /**
     * 盘点设置
     */
    private InventorySetBean inventorySetBean;

    /**
     * 已盘点的库位列表
     */
    private List<OldInventoryPositionBean> locationPdList;

    private Set<String> requestIds;

    /**
     * 将盘点库位添加到集合中
     */
    private void addPosition() {
        if (locationBean == null) return;

        boolean isAdd = false;
        int index = -1;
        for (OldInventoryPositionBean oldInventoryPositionBean : locationPdList) {
            if (locationBean.getPositionsName().equals(oldInventoryPositionBean.getLocationBean().getPositionsName())) {
                if (!"\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
                    isAdd = true;
                    oldInventoryPositionBean.setUpdateGoodsList(updateGoodsList);
                    break;
                } else {
                    // 已有绑定商品则更新，否则移除后在原位置重新添加
                    if (!CollectionUtil.isEmpty(oldInventoryPositionBean.getBindingGoodsList())) {
                        isAdd = true;
                        oldInventoryPositionBean.setUpdateGoodsList(updateGoodsList);
                    } else {
                        // Remember the slot before removal so the fresh entry can go back into it
                        // further down.
                        index = locationPdList.indexOf(oldInventoryPositionBean);
                        locationPdList.remove(oldInventoryPositionBean);
                    }
                    break;
                }
            }
        }

        if (!isAdd) {
            OldInventoryPositionBean oldInventoryPositionBean = new OldInventoryPositionBean();
            oldInventoryPositionBean.setLocationBean(locationBean);
            oldInventoryPositionBean.setUpdateGoodsList(updateGoodsList);
            oldInventoryPositionBean.setBindingGoodsList(bindingGoodsList);
            oldInventoryPositionBean.setGoodsList(goodsList);
            oldInventoryPositionBean.setThisBatchList(thisBatchList);

            // Goods not flagged as position goods are collected as unbound ids. The list is shared
            // across positions and is not cleared here, so every call appends to it.
            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : bindingGoodsList) {
                if (!goodsBean.isPositionGoods()) {
                    unbindList.add(Integer.valueOf(goodsBean.getId()));
                }
            }
            oldInventoryPositionBean.setUnbindList(unbindList);
            if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()) && index >= 0) {
                locationPdList.add(index, oldInventoryPositionBean);
            } else {
                locationPdList.add(oldInventoryPositionBean);
            }
        }

        // Swap the empty placeholder for the list once at least one position is recorded.
        if (getView().getEmptySpace().getVisibility() == View.VISIBLE) {
            getView().getEmptySpace().setVisibility(View.GONE);
            getView().getRecyclerView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检索出盘点的商品并赋值
     */
    private void getPdGoods() {
        noPdgoodsList.clear();
        updateGoodsList.clear();
        // 将绑定商品遍历将盘点过的商品数量加入列表
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean oldGoodsBean : bindingGoodsList) {

            // Only goods marked as counted (isPd == 1) become update rows. Uncounted goods are
            // added later as zero rows by setNoPdgoods.
            if (oldGoodsBean.getIsPd() == 1) {
                InventoryUpdateBean updateBean = new InventoryUpdateBean();
                updateBean.setId(oldGoodsBean.getId());
                updateBean.setPdId("0");
                updateBean.setPdAmount(oldGoodsBean.getInventoryCount());
                updateBean.setStock(oldGoodsBean.getStock());
                updateBean.setBatchNo(oldGoodsBean.getBatchNo());
                updateBean.setSkuId(oldGoodsBean.getSkuId());
                updateBean.setBoxIdList(oldGoodsBean.getBoxList());
                // With no current location the row is sent with position id "0".
                updateBean.setPositionsId(locationBean == null ? "0" : locationBean.getPositionsId());
                updateBean.setDetailRemark(oldGoodsBean.getDetailRemark());

                // 唯一码货品盘点时带上序列号
                if (oldGoodsBean.getIsSn() == 1 && "\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
                    if (!CollectionUtil.isEmpty(oldGoodsBean.getSnList())) {
                        updateBean.setSnList(getSnBeanList(oldGoodsBean));
                    }
                }

                updateGoodsList.add(updateBean);
            }
        }
    }

    /**
     * 组装序列号及第二序列号
     */
    private List<SerialAndSerial2Bean> getSnBeanList(OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean) {
        List<SerialAndSerial2Bean> serialAndSerial2BeanList = new ArrayList<>();
        // Serials and second serials are paired by index. With 3 serials and 2 second serials, the
        // third pair gets a null second serial.
        for (int i = 0; i < bean.getSnList().size(); i++) {
            String sn2 = null;
            if (!CollectionUtil.isEmpty(bean.getSn2List()) && bean.getSn2List().size() > i) {
                sn2 = bean.getSn2List().get(i);
            }
            serialAndSerial2BeanList.add(new SerialAndSerial2Bean(bean.getSnList().get(i), sn2, bean.getBatchNo()));
        }
        return serialAndSerial2BeanList;
    }

    /**
     * 弹出已盘点库位列表并切换库位
     */
    private void showPositionList() {
        if (CollectionUtil.isEmpty(locationPdList)) return;
        // isAdd is true when the current position is already recorded and needs no re-save before
        // switching. In the escaped-string mode this also requires that the entry has binding
        // goods.
        boolean isAdd = false;
        if (locationBean != null) {
            for (OldInventoryPositionBean positionBean : locationPdList) {
                if (positionBean.getLocationBean().getPositionsName().equals(locationBean.getPositionsName())) {
                    if (!"\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())
                            || !CollectionUtil.isEmpty(positionBean.getBindingGoodsList())) {
                        isAdd = true;
                    }
                    break;
                }
            }
        }

        List<PositionNameBean> positionList = new ArrayList<>();
        for (OldInventoryPositionBean newPositionBean : locationPdList) {
            PositionNameBean bean = new PositionNameBean(newPositionBean.getLocationBean().getPositionsName());
            positionList.add(bean);
        }

        // 从列表中选择下一个库位
        boolean finalIsAdd = isAdd;
        DialogUtil.popupNew(positionList, getView().getTvOnLocation(), position -> {
            // Save the current position before leaving it. In the escaped-string mode this is done
            // here directly instead of going through doNextPosition.
            if (!finalIsAdd) {
                if (!"\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
                    doNextPosition();
                } else {
                    addPosition();
                    resultPosition("CHANGE_LOCATION");
                }
            }

            OldInventoryPositionBean oldInventoryPositionBean = locationPdList.get(position);

            // A chosen position with no binding goods in the escaped-string mode is not restored.
            // The working lists are cleared and the position is queried again by name.
            if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()) && CollectionUtil.isEmpty(oldInventoryPositionBean.getBindingGoodsList())) {
                goodsList.clear();
                thisBatchList.clear();
                bindingGoodsList.clear();
                updateGoodsList.clear();
                getLocation(oldInventoryPositionBean.getLocationBean().getPositionsName());
                return;
            }
            setCheckPosition(oldInventoryPositionBean);
        });
    }

    /**
     * 切换库位
     */
    private void setCheckPosition(OldInventoryPositionBean positionBean) {
        // Restores the working state from the stored entry. Its lists replace the current fields,
        // so the adapter must be refreshed with the new binding list.
        locationBean = positionBean.getLocationBean();
        getView().getTvOnLocation().setText(locationBean.getPositionsName());

        //按盘点模式设置扫描框提示
        if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
            getView().getScanEditText().setHint(HintUtil.hint(true, new Hint[]{Hint.GOODS, Hint.SN}));

            if (!CollectionUtil.isEmpty(locationPdList) && locationPdList.indexOf(positionBean) >= 0) {
                // The next-position button is hidden when the chosen entry is the last recorded
                // position.
                if (locationPdList.indexOf(positionBean) == locationPdList.size() - 1) {
                    getView().getBtnNextPosition().setVisibility(View.GONE);
                } else {
                    getView().getBtnNextPosition().setVisibility(View.VISIBLE);
                }
            }
        } else {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip) + BoxUtil.getBoxStr());
        }

        getView().getSearchIv().setVisibility(View.VISIBLE);
        getView().getScanIv().setVisibility(View.GONE);

        // 该库位的商品
        goodsList = positionBean.getGoodsList();

        //获取该商品的所有批次
        thisBatchList = positionBean.getThisBatchList();

        // 绑定商品将之前盘点的数量赋值上
        bindingGoodsList = positionBean.getBindingGoodsList();

        // 盘点后的商品
        updateGoodsList = positionBean.getUpdateGoodsList();

        //刷新适配器
        refreshAdapter(bindingGoodsList);

        // 定位成功声音
        Util.playSuccess();
    }

    /**
     * 空库位：将全部商品盘点数设为0
     */
    private void emptySpace() {
        // Empty position: every goods item is counted with quantity 0 and added to the binding
        // list. The location is then flagged as default inventory.
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : goodsList) {
            goodsBean.setIsPd(1);
            goodsBean.setInventoryCount(0.0);
            bindingGoodsList.add(goodsBean);
        }

        // 空位
        locationBean.setDefaultInventory(true);

        // 扫码盘点成功声音
        Util.playSuccess();

        //刷新适配器
        refreshAdapter(bindingGoodsList);
    }

    private void showChangeTypePopView() {
        List<String> type = new ArrayList<>();
        type.add(Util.getString(R.string.common_inventory));
        type.add(Util.getString(R.string.common_change));
        DialogUtil.popupWindow(type, getView().getTvChangeType(), position -> {
            ((NoListView) getView()).getTvChangeType().setText(type.get(position));

            if (position == 0) {
                DialogUtil.tip(((NoListView) getView()).getActivity(),
                        Util.getString(R.string.common_inventory_change_type_promote) + Util.getString(R.string.common_inventory_change_type_promote2),
                        Util.getString(R.string.common_know_it), 3, null);
            }
        });
    }

    /**
     * 未盘点商品
     */
    private void getNoPdGoods(final String remark) {
        // The confirm step is skipped when there are no uncounted goods or when the default-zero
        // config is "1".
        boolean isOpenDiskLost = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_INVENTORY_DEFAULT_DISK_0));
        if (CollectionUtil.isEmpty(noPdgoodsList) || isOpenDiskLost) {
            doNextAction(remark);
            return;
        }

        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_pd_no_stock_hint), Util.getString(R.string.common_check_no_pd_goods),
                view -> {
                    // isFirstClick drops repeated taps so the save or next step runs once. Both of
                    // the first two choices flag the location as default inventory. The first also
                    // writes zero rows for uncounted goods.
                    if (OnClickUtils.isFirstClick()) {
                        if (locationBean != null) {
                            locationBean.setDefaultInventory(true);
                        }

                        setNoPdgoods(remark);
                    }
                },
                v -> {
                    if (OnClickUtils.isFirstClick()) {
                        if (locationBean != null) {
                            locationBean.setDefaultInventory(true);
                        }

                        doNextAction(remark);
                    }
                },
                v -> {
                    OldNoPdGoodsDialog oldNoPdGoodsDialog = new OldNoPdGoodsDialog(((NoListView) getView()).getActivity());
                    oldNoPdGoodsDialog.setRecyclerView(noPdgoodsList);
                    oldNoPdGoodsDialog.show();
                });
    }

    /**
     * 保存后的动作
     */
    private void doNextAction(String remark) {
        // Any remark other than these two does nothing.
        if ("ACTION_INVENTORY".equals(remark)) {
            doBatchInventory();
        } else if ("ACTION_NEXT_POSITION".equals(remark)) {
            doNextPosition();
        }
    }

    /**
     * 保存
     */
    private void doBatchInventory() {
        // The current position is recorded first so it is part of the save. A single recorded
        // position with an empty update list aborts the whole save, and a toast names that
        // position.
        addPosition();
        for (OldInventoryPositionBean bean : locationPdList) {
            if (CollectionUtil.isEmpty(bean.getUpdateGoodsList())) {
                ToastUtil.toastFail(String.format(getString(R.string.dis_inventory_position_format), bean.getLocationBean().getPositionsName()));
                return;
            }
        }

        List<InventoryUpdateBean> updateBeans = new ArrayList<>();
        for (OldInventoryPositionBean positionBean : locationPdList) {
            updateBeans.addAll(positionBean.getUpdateGoodsList());
        }
        // The memo text (held in a variable named positionsId) is copied onto every row, but only
        // when it is non-empty.
        String positionsId = EditTextUtil.getString(getView().getMemoEt());
        if (!TextUtils.isEmpty(positionsId)) {
            for (InventoryUpdateBean updateBean : updateBeans) {
                updateBean.setMemo(positionsId);
            }
        }
        // The rows of all recorded positions are checked together in one call.
        checkGoodsStock(updateBeans);
    }

    /**
     * 未盘点的商品数量设置为0
     */
    private void setNoPdgoods(String remark) {
        // 标记已盘点的商品
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : oldGoodsList) {
            for (InventoryUpdateBean updateBean : updateGoodsList) {
                // Goods are matched on the concatenated text of SKU id and batch number. A null
                // batch number joins as the text "null", so it matches another null batch.
                if ((goodsBean.getSkuId() + goodsBean.getBatchNo()).equals(updateBean.getSkuId() + updateBean.getBatchNo())) {
                    goodsBean.setIsPd(1);
                }
            }
        }
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : oldGoodsList) {
            if (goodsBean.getIsPd() == 0) {
                InventoryUpdateBean updateBean = new InventoryUpdateBean();
                updateBean.setId(goodsBean.getId());
                // Uncounted goods are sent with quantity 0 and no pd id.
                updateBean.setPdAmount(0.0);
                updateBean.setStock(goodsBean.getStock());
                updateBean.setBatchNo(goodsBean.getBatchNo());
                updateBean.setBoxIdList(goodsBean.getBoxList());
                updateBean.setSkuId(goodsBean.getSkuId());
                updateBean.setPositionsId(locationBean == null ? "0" : locationBean.getPositionsId());

                updateGoodsList.add(updateBean);
            }
        }
        // Unlike doNextAction, any remark other than the inventory action goes to the next
        // position.
        if ("ACTION_INVENTORY".equals(remark)) {
            doBatchInventory();
        } else {
            doNextPosition();
        }
    }

    /**
     * 初始化BathDialog
     */
    private void initBatchDialog() {
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            // The dialog is closed before the double-tap check, so a repeated tap still closes it
            // without acting.
            batchDialog.dismiss();

            if (!OnClickUtils.isFirstClick()) return;

            switch (batchDialog.getTag()) {
                case "TAG_OWNER":
                    ownerBean = ownerList.get(position);
                    ((NoListView) getView()).getLayoutOwner().setVisibility(View.VISIBLE);
                    ((NoListView) getView()).getTvOwnerName().setText(ownerBean.getOwnerName());

                    List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> chooseOwners = new ArrayList<>();
                    for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean oldGoodsBean : chooseOwnerGoodsList) {
                        // Only goods of the chosen owner go on to batch selection. If there are
                        // none, nothing further happens.
                        if (oldGoodsBean.getOwnerId().equals(ownerBean.getOwnerId())) {
                            chooseOwners.add(oldGoodsBean);
                        }
                    }
                    if (!CollectionUtil.isEmpty(chooseOwners)) {
                        checkGoodsBatch(chooseOwners);
                    }
                    break;

                case "TAG_BATCH":
                    setBatchDialogClick(position, "TAG_BATCH");
                    break;

                case "TAG_BATCH_BIND":
                    setBatchDialogClick(position, "TAG_BATCH_BIND");
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * 选择批次
     */
    private void setBatchDialogClick(int position, String tag) {
        // The batch number and SKU id of the chosen batch together identify the goods to count.
        String batcCode = thisBatchList.get(position).getBatchNo();
        String skuId = thisBatchList.get(position).getSkuId();
        boolean isBind = false;
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean oldGoodsBean : goodsList) {
            if (oldGoodsBean.getSkuId().equals(skuId)) {
                if ((oldGoodsBean.getSkuId() + oldGoodsBean.getBatchNo()).equals(skuId + batcCode)) {
                    boolean isContains = false;
                    for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bindingBean : bindingGoodsList) {
                        if ((oldGoodsBean.getSkuId() + oldGoodsBean.getBatchNo()).equals(bindingBean.getSkuId() + bindingBean.getBatchNo())) {
                            // Already bound: lock the goods, add one step to the count and move
                            // the item to the top of the list.
                            bindingBean.setLock(true);

                            // 唯一码货品盘点的序列号商品跳转序列号录入
                            if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {
                                jumpSerialInput(bindingBean);
                                return;
                            }

                            bindingBean.setIsPd(1);
                            bindingBean.setInventoryCount(bindingBean.getInventoryCount() + convert);

                            bindingGoodsList.remove(bindingBean);
                            bindingGoodsList.add(0, bindingBean);

                            isContains = true;
                            break;
                        }
                    }

                    // Not bound yet: lock the goods, mark them counted and put them at the top of
                    // the list before counting.
                    if (!isContains) {
                        oldGoodsBean.setLock(true);
                        oldGoodsBean.setIsPd(1);
                        bindingGoodsList.add(0, oldGoodsBean);

                        // 唯一码货品盘点的序列号商品跳转序列号录入
                        if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {
                            jumpSerialInput(oldGoodsBean);
                            return;
                        }

                        oldGoodsBean.setInventoryCount(oldGoodsBean.getInventoryCount() + convert);

                        // Binding is requested for the batch-bind tag or when the goods have a
                        // batch number. In that case the success sound below is skipped.
                        if (tag.equals("TAG_BATCH_BIND") || !TextUtils.isEmpty(oldGoodsBean.getBatchNo())) {
                            // 绑定该批次
                            bindingGoods(oldGoodsBean.getSkuId(), oldGoodsBean.getOwnerId(), oldGoodsBean.getBatchNo(), oldGoodsBean);
                            isBind = true;
                        }
                        break;
                    }

                } else {
                    // Other batches of the same SKU met before the match are unlocked.
                    oldGoodsBean.setLock(false);
                }
            }
        }

        if (!isBind) {
            // 扫码盘点成功声音
            Util.playSuccess();
        }

        //刷新适配器
        refreshAdapter(bindingGoodsList);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Every working list is created here, so this must run before any other method that
        // touches them.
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

        headPopupWindow = new HeadPopupWindow(menuList);
        headPopupWindow.initPope();
        hintDialog = new HintDialog(getView().getActivity());
        batchDialog = new BatchDialog<>(getView().getActivity());
        noListModel = new NoListModel();

        pdType = getView().getActivity().getIntent().getStringExtra("PD_TYPE");
        // PD_TYPE "1" gets the menu button. Any other value loads the position named in the intent
        // straight away.
        if ("1".equals(pdType)) {
            getView().addRightButton(R.mipmap.common_ic_menu, v -> {
                headPopupWindow.show(v);
            });
        } else {
            getView().getTvReset().setVisibility(View.GONE);
            getView().getActivity().setTitleText(Util.getString(R.string.dis_cargo_location_inventory));
            String positionName = getView().getActivity().getIntent().getStringExtra("POSITION_NAME");
            // 按传入的库位名称查询
            searchMethod(positionName);
        }

        if (ownerList.size() > 1) {
            getView().getLayoutOwner().setVisibility(View.VISIBLE);
        }

        // Both config flags are read before the adapter is built, because they are passed to its
        // constructor.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCK_CHECK))) {
            isHideStock = true;
        }

        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }

        // The adapter receives the list object held at this point. A later reassignment of
        // bindingGoodsList reaches it only through refreshAdapter.
        adapter = new OldNoListInventoryAdapter(bindingGoodsList, isHideStock, allowSelectStorageUnit);
        initAdapterOnClick();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(adapter);

        getView().getTvReset().setOnClickListener(this);

        getView().getBtnNextPosition().setVisibility(View.GONE);
        getView().getBtnSubmit().setVisibility(View.GONE);

        batchDialog.getEmptView().setVisibility(View.VISIBLE);
        // The create entry in the batch dialog closes the dialog and opens the goods detail.
        batchDialog.getBatchCreatView().setOnClickListener(v -> {
            batchDialog.dismiss();
            getGoodsDetail();
        });
    }

}
