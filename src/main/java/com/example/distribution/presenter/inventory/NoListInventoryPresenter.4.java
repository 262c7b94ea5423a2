package com.example.distribution.presenter.inventory;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.NoListInventoryAdapter;
import com.example.distribution.bean.inventory.InventoryPositionBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.view.NoListView;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class NoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {

    private HintDialog hintDialog;

    private String ownerId;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> otherGoodsList;
    private InventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    private InventorySearchLocationBean.StockPdGoodsInFoDTOsBean snGoodsBean;
    private List<BatchBean> thisBatchList;
    private NoListInventoryAdapter adapter;
    //未绑定列表
    private List<Integer> unbindList;
    private BatchDialog<BatchBean> batchDialog;
    private boolean backToFinish = false;
    private boolean isHideStock;
    private boolean allowSelectStorageUnit;
    private InventorySetBean inventorySetBean;
    private double convert = 1;
    private List<InventoryPositionBean> locationPdList;
    private List<String> boxList;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    private List<InventoryUpdateBean> updateGoodsList;
    private InventorySearchLocationBean locationBean;
    private String pdType;
    private Set<String> requestIds;


    private void initAdapterOnClick() {
        adapter.setOnItemChildClickListener((adapter1, view, i) -> {
            // The clicked index can fall outside the list once bindingGoodsList has been replaced,
            // so it is checked before get.
            if (i < 0 || i >= bindingGoodsList.size()) {
                PrintUtil.toastMakeText("Position Error");
                return;
            }
            InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item = bindingGoodsList.get(i);
            if (view.getId() == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), item.getImgUrl());

            } else if (view.getId() == R.id.iv_batch_lock) {
                // Locking a row first unlocks every row of the same SKU, this one included, then
                // relocks it. At most one batch per SKU stays locked through this path.
                if (!bindingGoodsList.get(i).isLock()) {
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean twoDTOsBean : bindingGoodsList) {
                        if (bindingGoodsList.get(i).getSkuId().equals(twoDTOsBean.getSkuId())) {
                            twoDTOsBean.setLock(false);
                        }
                    }
                    item.setLock(true);
                } else {
                    item.setLock(false);
                }
                refreshAdapter(bindingGoodsList);
                //串号数据绑定
            } else if (view.getId() == R.id.btn_serial) {
                // Ignores a repeated tap while the previous click is still being handled.
                if (!OnClickUtils.isFirstClick()) {
                    return;
                }
                jumpSerialInput(item);

            } else if (view.getId() == R.id.tv_goods_num) {
                // Goods that have a barcode must be confirmed by scanning before a count can be
                // typed. Goods without a barcode can be typed directly.
                if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    return;
                }

                // In unique-code mode, serial goods (isSn == 1) are counted through serial input
                // instead of the number dialog.
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && item.getIsSn() == 1) {
                    jumpSerialInput(item);
                } else {
                    // Stock starts at 0 when isHideStock is set, so the dialog then shows 0 and an
                    // unchanged entry of 0 is kept as 0.
                    double stock = isHideStock ? 0 : item.getInventoryCount();
                    double showCount = stock;
                    //改动了单位
                    if (allowSelectStorageUnit) {
                        double sotrageCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), stock);
                        showCount = sotrageCount;
                    }
                    double finalStock = showCount;
                    DialogUtil.showInventoryDialog(getView().getActivity(), finalStock, (unitName, nowCount) -> {
                        double tempCount = nowCount;
                        if (allowSelectStorageUnit) {
                            //没注意单位变化
                            if (tempCount == finalStock) {
                                tempCount = stock;
                            }else if (finalStock != 0 && !NumberUtil.isInteger(tempCount)){
                                double addCount = DoubleUtil.sub(tempCount,finalStock);
                                double x = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), addCount);
                                tempCount = stock +x;
                            }else {
                                double x = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), tempCount);
                                tempCount = x;
                            }
                        }
                        setCount(bindingGoodsList.get(i), tempCount, false);
                        getView().getRecyclerView().smoothScrollToPosition(0);
                    });
                }

            } else if (view.getId() == R.id.btn_layout) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_confirm_to_delete_the_item), v -> {
                    // Deleting a row resets the goodsList entries with the same batch number plus
                    // SKU id to count 0 and unlocked, then drops the row from the bound list.
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean one : goodsList) {
                        if ((one.getBatchNo() + one.getSkuId()).equals(bindingGoodsList.get(i).getBatchNo() + bindingGoodsList.get(i).getSkuId())) {
                            one.setInventoryCount(0);
                            one.setLock(false);
                        }
                    }
                    bindingGoodsList.remove(i);
                    adapter.notifyDataSetChanged();
                    refreshAdapter(bindingGoodsList);
                });
            } else if (view.getId() == R.id.btn_rfid) {
                // snGoodsBean remembers which row the RFID result (request code 17) belongs to.
                snGoodsBean = item;
                RFIDActivity.startActivityForResult(getView().getActivity(), snGoodsBean.getSkuId(), Collections.emptyList(), 17);
            } else if (view.getId() == R.id.tv_batch_detail) {
                BatchDetailUtil.showBatchDetail(getView().getActivity(), item.getBatchNo(), item.getSkuId(), ownerId);
            } else if (view.getId() == R.id.tv_remarks) {
                DialogUtil.showContentInputDialog(getView().getActivity(),
                        Util.getString(R.string.common_remarks), item.getDetailRemark(), 100, data -> {
                            item.setDetailRemark(data);
                            adapter.notifyDataSetChanged();
                            Util.playSuccess();
                        });
            } else if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(item, view.findViewById(R.id.tv_select_unit));
            }
        });
    }

    private void jumpSerialInput(InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item) {
        thisGoodsBean = item;
        List<SerialAndSerial2Bean> unboundList = new ArrayList<>();
        String UN_SN_INVENTORY = Util.getString(R.string.common_unique_code_inventory);
        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            UN_SN_INVENTORY = Util.getString(R.string.common_add_serial_title);
        }
        // Serials already bound to other goods rows and to positions in locationPdList are
        // collected, so the serial screen receives them together with this item's own list.
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dto : goodsList) {
            if (dto != snGoodsBean && !CollectionUtil.isEmpty(dto.getSnList())) {
                unboundList.addAll(dto.getSnList());
            }
        }
        if (!CollectionUtil.isEmpty(this.locationPdList)) {
            for (InventoryPositionBean positionBean : this.locationPdList) {
                if (!CollectionUtil.isEmpty(positionBean.getBindingGoodsList())) {
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dto : positionBean.getBindingGoodsList()) {
                        if (!CollectionUtil.isEmpty(dto.getSnList())) {
                            unboundList.addAll(dto.getSnList());
                        }
                    }
                }
            }
        }
        GoodsAddSerialByPositionActivity.start(getView().getActivity(),
                "盘点", UN_SN_INVENTORY, "", item.getSkuId(),
                item.getBatchNo(), Double.MAX_VALUE, "",
                item.getSnList(), unboundList, ownerId, 2);
    }

    private void showGoodsUnitPopWindow(InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item, final View tvUnitView) {
        DialogUtil.popupNew(item.getUnitList(), tvUnitView, position -> {
            ReceiveGoods.UnitInfo unitBean = item.getUnitList().get(position);
            String unit = unitBean.getUnitName();
            // The list is refreshed only when the chosen unit differs from the current storage
            // unit.
            if (!StringUtil.val(item.getStorageUnit()).equals(unit)) {
                item.setStorageUnit(unit);
                //只刷新数据
                refreshAdapter(bindingGoodsList);
            }

        });
    }

    private void initHitDialog() {
        // One listener serves every hint dialog use. The view tag picks the action, and the dialog
        // is dismissed first.
        hintDialog.setSubmitOnclicklistener(v -> {
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            hintDialog.dismiss();
            String tag = v.getTag().toString();
            switch (tag) {
                case "TAG_RESET":
                    // unbindList is cleared so that resultPosition collects the ids again from the
                    // current rows.
                    unbindList.clear();
                    resultPosition("unBind", false);
                    break;
                case "TAG_INVENTORY_BY_ORDER":
                    //跳转到扫单盘点
                    ARouter.getInstance().build("/dis/inventory").navigation();
                    break;
                case "TAG_CLOSE":
                    // Set before submitting so the submit path knows the screen should close
                    // afterwards.
                    backToFinish = true;
                    submitInventory("ACTION_INVENTORY");
                    break;
                case "TAG_BIND":
                    if (otherGoodsList != null && otherGoodsList.size() > 0) {
                        goodsList.addAll(otherGoodsList);
                        if (otherGoodsList.get(0).getIsBatch() == 1) {
                            thisGoodsBean = otherGoodsList.get(0);
                            // A single candidate with no batch number is marked as a position
                            // without a batch, and the batch dialog then opens with an empty list.
                            if (otherGoodsList.size() == 1 && TextUtils.isEmpty(otherGoodsList.get(0).getBatchNo())) {
                                otherGoodsList.get(0).setNullPositionBatch(true);
                            }
                            thisBatchList.clear();
                            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsDTO : otherGoodsList) {
                                BatchBean batchBean = new BatchBean();
                                batchBean.setLocking(false);
                                batchBean.setBatchNo(goodsDTO.getBatchNo());
                                batchBean.setSkuId(goodsDTO.getSkuId());
                                batchBean.setSkuBarcode(goodsDTO.getSkuBarcode());
                                thisBatchList.add(batchBean);
                            }
                            batchDialog.getBatchCreatView().setVisibility(View.VISIBLE);
                            if (thisBatchList.size() > 1) {
                                batchDialog.setAdapter(thisBatchList);
                                batchDialog.setTag("TAG_BATCH_BIND");
                                batchDialog.setChangeModeIvVisibal(View.GONE);
                                batchDialog.setTitle(Util.getString(R.string.common_choose_batch));
                                batchDialog.show();
                            } else {
                                if (TextUtils.isEmpty(thisBatchList.get(0).getBatchNo())) {
                                    thisBatchList.clear();
                                }
                                batchDialog.setAdapter(thisBatchList);
                                batchDialog.setTag("TAG_BATCH_BIND");
                                batchDialog.setChangeModeIvVisibal(View.GONE);
                                batchDialog.setTitle(Util.getString(R.string.common_choose_batch));
                                batchDialog.show();
                            }
                        } else {
                            // Non-batch goods bind directly with the first candidate after all
                            // batch locks are released.
                            setBatchLock();
                            InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodDTO = otherGoodsList.get(0);
                            bindingGoods(goodDTO.getSkuId(), goodDTO.getOwnerId(), goodDTO.getBatchNo(), goodDTO);
                        }
                    }
                    break;
                case "TAG_BIND_SN":
                    goodsList.addAll(otherGoodsList);
                    if (otherGoodsList != null && otherGoodsList.size() > 0) {
                        setBatchLock();
                        InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodDTO = otherGoodsList.get(0);
                        goodDTO.setIsPd(1);
                        goodDTO.setLock(true);
                        // The bound row starts at its stock plus convert. With convert at its
                        // default 1, a stock of 3 becomes a count of 4.
                        goodDTO.setInventoryCount(goodDTO.getInventoryCount() + convert);
                        bindingGoodsList.add(0, goodDTO);
                        adapter.setNewData(bindingGoodsList);
                        bindingGoods(goodDTO.getSkuId(), goodDTO.getOwnerId(), goodDTO.getBatchNo(), goodDTO);
                    }
                    refreshAdapter(bindingGoodsList);
                    break;
            }
        });
    }

    /**
     * 解除所有批次锁定
     */
    private void setBatchLock() {
        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsDTO : bindingGoodsList) {
                goodsDTO.setLock(false);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // With no counted positions and no bound goods, back closes the screen at once. When
            // pdType is "2" the caller gets RESULT_OK. Otherwise a confirmation tagged TAG_CLOSE
            // is shown.
            if (CollectionUtil.isEmpty(locationPdList) && CollectionUtil.isEmpty(bindingGoodsList)) {
                if ("2".equals(pdType)) {
                    getView().getActivity().setResult(Activity.RESULT_OK);
                }
                getView().getActivity().finish();
            } else {
                Util.playFail();
                hintDialog.setTitle(Util.getString(R.string.common_cancle_inventory_prompt));
                hintDialog.setTag("TAG_CLOSE");
                hintDialog.show();
            }
        }
        // Always false, whatever branch ran.
        return false;
    }

    /**
     * 设置商品盘点数量
     */
    private void setCount(InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item, double inventoryNum, boolean isMore) {
        // For batch goods the matching batch row is counted and locked, and every other bound row,
        // of any SKU, is unlocked. That leaves at most one locked row.
        if (item.getIsBatch() == 1) {
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsDTO : bindingGoodsList) {
                if ((item.getBatchNo() + item.getSkuId()).equals(goodsDTO.getBatchNo() + goodsDTO.getSkuId())) {
                    item.setIsPd(1);
                    item.setInventoryCount(inventoryNum);
                    item.setLock(true);
                } else {
                    goodsDTO.setLock(false);
                }
            }
        } else {
            item.setIsPd(1);
            item.setInventoryCount(inventoryNum);
        }
        // The break right after moving the row is what keeps remove/add inside the for-each from
        // throwing ConcurrentModificationException. Only the first row with the same SKU, compared
        // ignoring case, moves to the top.
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsDTO : bindingGoodsList) {
            if (item.getSkuId().equalsIgnoreCase(goodsDTO.getSkuId())) {
                bindingGoodsList.remove(goodsDTO);
                bindingGoodsList.add(0, goodsDTO);
                break;
            }
        }
        // isMore only suppresses the success sound. The count and the reordering still happen.
        if (!isMore) {
            Util.playSuccess();
        }
        refreshAdapter(bindingGoodsList);
        getView().getRecyclerView().scrollToPosition(0);
    }

    private void resultPosition(String backTag, boolean isBackFinish) {
        if (locationBean == null) {
            return;
        }
        // Rows not belonging to the position are queued for unbinding. They are only sent when
        // backTag is "unBind".
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsDTO : bindingGoodsList) {
            if (!goodsDTO.isPositionGoods()) {
                unbindList.add(goodsDTO.getId());
            }
        }
        List<Integer> ids = unbindList;
        if (ids != null && ids.size() > 0) {
            if ("unBind".equals(backTag)) {
                setUnBindingGoods(GsonUtil.gsonString(unbindList), "noClose");
            }
        }
        //只有解绑时才清除当前货位这一行的数据
        if (!CollectionUtil.isEmpty(locationPdList) && "unBind".equals(backTag)) {
            // Removing inside the for-each is followed by break, so the iterator is never advanced
            // after the change.
            for (InventoryPositionBean bean : locationPdList) {
                if (bean.getLocationBean().getPositionsName().equals(locationBean.getPositionsName())) {
                    locationPdList.remove(bean);
                    break;
                }
            }
        }
        int position = -1;
        String beforePosition = locationBean.getPositionsName();
        if ("ADD_LOCATION".equals(backTag)
                && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            // If the current position is the last one in locationPdList, return before any state
            // is reset. The position stays loaded and only the next button is hidden.
            for (InventoryPositionBean bean : locationPdList) {
                if (bean.getLocationBean().getPositionsName().equals(beforePosition)) {
                    position = locationPdList.indexOf(bean);
                    if (position < locationPdList.size() - 1) {
                        break;
                    }
                    getView().getBtnNextPosition().setVisibility(View.GONE);
                    ToastUtil.toastFail("货品不存在下个货位了");
                    return;
                }
            }
        }
        // Per-position state is replaced with new lists, and the adapter is pointed at the new
        // bindingGoodsList.
        thisGoodsBean = null;
        locationBean = null;
        boxList.clear();
        requestIds.clear();
        goodsList = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        bindingGoodsList = new ArrayList<>();
        updateGoodsList = new ArrayList<>();
        adapter.setNewData(bindingGoodsList);
        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
        } else {
            getView().getScanEditText().setHint(Util.getString(R.string.common_please_scan_location_code));
        }
        getView().getTvOnLocation().setText("");
        // The submit and next buttons are hidden only when no counted positions remain and the
        // caller is not moving on to another position.
        if (!"ADD_LOCATION".equals(backTag) && CollectionUtil.isEmpty(locationPdList)) {
            getView().getBtnNextPosition().setVisibility(View.GONE);
            getView().getBtnSubmit().setVisibility(View.GONE);
        }
        getView().getLayoutOwner().setVisibility(View.GONE);
        getView().getTvResetPosition().setVisibility(View.INVISIBLE);
        getView().getTvGoodsAmount().setVisibility(View.GONE);
        getView().getRecyclerView().setVisibility(View.VISIBLE);
        getView().getEmptySpace().setVisibility(View.GONE);
        getView().getSearchIv().setVisibility(View.GONE);
        getView().getScanIv().setVisibility(View.VISIBLE);
        getView().getTvChangePosition().setVisibility(View.GONE);
        Util.playSuccess();
        if ("ADD_LOCATION".equals(backTag)
                && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            // position + 1 is in range here, because a match on the last position returned above.
            if (position > -1) {
                // A next position with no cached goods is looked up again by name. Otherwise its
                // cached binding is restored.
                if (CollectionUtil.isEmpty(locationPdList.get(position + 1).getBindingGoodsList())) {
                    getLocation(locationPdList.get(position + 1).getLocationBean().getPositionsName());
                } else {
                    setCheckPosition(locationPdList.get(position + 1));
                }
            }
        }
        // Unbinding in unique-code mode, without finishing, drops every cached position.
        if (!CollectionUtil.isEmpty(locationPdList) && "unBind".equals(backTag) && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && !isBackFinish) {
            locationPdList.clear();
            getView().getBtnNextPosition().setVisibility(View.GONE);
            getView().getBtnSubmit().setVisibility(View.GONE);
        }
    }
}
