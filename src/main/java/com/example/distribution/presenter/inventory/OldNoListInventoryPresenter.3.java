package com.example.distribution.presenter.inventory;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.OldNoListInventoryAdapter;
import com.example.distribution.bean.inventory.OldInventoryPositionBean;
import com.example.distribution.bean.inventory.OldInventorySearchLocationBean;
import com.example.distribution.bean.inventory.OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean;
import com.example.distribution.view.NoListView;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.function.inventory.bean.InventorySetCache;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.BoxUtil;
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

public class OldNoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {

    //启用存储单位
    private boolean allowSelectStorageUnit;
    private HintDialog hintDialog;
    private InventorySetBean inventorySetBean;
    //hintDialog绑定的商品
    private List<StockPdGoodsInFoDTOsBean> otherGoodsList;
    //增加商品到绑定商品中 所有扫描的商品加入到这个
    private List<StockPdGoodsInFoDTOsBean> bindingGoodsList;
    //第一次绑定的商品
    private List<StockPdGoodsInFoDTOsBean> goodsList;
    private OldNoListInventoryAdapter adapter;
    private BatchDialog<BatchBean> batchDialog;
    private double convert = 1;
    private List<BatchBean> thisBatchList;
    private Set<String> requestIds;
    private List<String> boxList;
    private boolean backToFinish = false;
    private String ownerId;
    private OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    private OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean snGoodsBean;
    private String pdType;
    private List<OldInventoryPositionBean> locationPdList;//更多模式提供跳转的货位列表
    private boolean isHideStock;

    private List<InventoryUpdateBean> updateGoodsList;  //回传给后台的数据
    private List<Integer> unbindList;

    private void setButtonVisible() {
        getView().getBtnNextPosition().setVisibility(View.VISIBLE);
        getView().getBtnSubmit().setVisibility(View.VISIBLE);
        getView().getTvResetPosition().setVisibility(View.INVISIBLE);
    }
    private OldInventorySearchLocationBean locationBean;

    private void initAdapterOnClick() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The click position can be stale after the list has changed, so it is checked before
            // indexing.
            if (position < 0 || position >= bindingGoodsList.size()) {
                PrintUtil.toastMakeText("Position Error");
                return;
            }
            StockPdGoodsInFoDTOsBean dataBean = bindingGoodsList.get(position);
            if (view.getId() == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), dataBean.getImgUrl());

            } else if (view.getId() == R.id.iv_batch_lock) {
                if (!bindingGoodsList.get(position).isLock()) {
                    for (StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                        // Locking a row first unlocks every row of the same SKU, so at most one
                        // batch per SKU is locked.
                        if (bindingGoodsList.get(position).getSkuId().equals(bean.getSkuId())) {
                            bean.setLock(false);
                        }
                    }
                    dataBean.setLock(true);
                } else {
                    dataBean.setLock(false);
                }
                refreshAdapter(bindingGoodsList);
            } else if (view.getId() == R.id.btn_serial) {
                if (!OnClickUtils.isFirstClick()) {
                    return;
                }
                jumpSerialInput(dataBean);
            } else if (view.getId() == R.id.tv_goods_num) {
                // Goods that have a barcode must be scanned once before a number can be typed in.
                // Goods without a barcode can be entered directly.
                if (!dataBean.isConfirmGoods() && !TextUtils.isEmpty(dataBean.getSkuBarcode())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    return;
                }
                //唯一码货品盘点
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && dataBean.getIsSn() == 1) {
                    jumpSerialInput(dataBean);
                    return;
                }

                //库存数量（基本单位）
                final double stockNum = !isHideStock ? dataBean.getInventoryCount() : 0;
                double inventoryNum = stockNum;
                if (allowSelectStorageUnit) {
                    // The countConvert arguments run (from unit, to unit). Here base stock becomes
                    // storage units for the dialog; the callback below swaps the two units to go
                    // back.
                    inventoryNum = BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getUnit(), dataBean.getStorageUnit(), stockNum);
                }


                double oldNum = inventoryNum;
                DialogUtil.showInventoryDialog(getView().getActivity(), inventoryNum, (thisNum, newNum) -> {
                    // With storage units enabled the dialog works in storage units, so the entry
                    // is turned back into base units before saving. An unchanged entry restores
                    // the exact base stock, so a round trip through a rounded unit count loses
                    // nothing.
                    if (allowSelectStorageUnit) {
                        if (newNum.doubleValue() == oldNum) {
                            newNum = stockNum;
                        } else {
                            // When the old storage count is non-zero and the entry is fractional,
                            // only the difference is converted and added to the base stock. If a
                            // box holds 12, stock is 30 (2.5 boxes), and 3.5 is entered, then 1
                            // box becomes 12 and 30 + 12 = 42. Whole entries, or a zero start, are
                            // converted outright.
                            if (oldNum != 0 && !NumberUtil.isInteger(newNum)) {
                                double thisStorageUnitDiff = DoubleUtil.sub(newNum, oldNum);
                                double sub = BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getStorageUnit(), dataBean.getUnit(), thisStorageUnitDiff);
                                newNum = stockNum + sub;
                            } else {
                                newNum = BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getStorageUnit(), dataBean.getUnit(), newNum.doubleValue());
                            }
                        }
                    }
                    setCount(bindingGoodsList.get(position), newNum, false);
                    getView().getRecyclerView().smoothScrollToPosition(0);
                });
            } else if (view.getId() == R.id.btn_layout) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_confirm_to_delete_the_item), view1 -> {
                    // The deleted row's counterpart in goodsList has its count reset and its lock
                    // cleared, so a later rebind does not carry the old count.
                    for (StockPdGoodsInFoDTOsBean dDataBean : goodsList) {
                        // Rows are matched by batch number joined to SKU id. A null batch joins as
                        // the text "null", so two batch-less rows of one SKU still match.
                        if ((dDataBean.getBatchNo() + dDataBean.getSkuId()).equals(bindingGoodsList.get(position).getBatchNo() + bindingGoodsList.get(position).getSkuId())) {
                            dDataBean.setInventoryCount(0);
                            dDataBean.setLock(false);
                        }
                    }
                    bindingGoodsList.remove(position);
                    this.adapter.notifyDataSetChanged();
                    refreshAdapter(bindingGoodsList);
                });
            } else if (view.getId() == R.id.btn_rfid) {
                snGoodsBean = dataBean;
                RFIDActivity.startActivityForResult(getView().getActivity(), snGoodsBean.getSkuId(), Collections.emptyList(), 17);
            } else if (view.getId() == R.id.tv_batch_detail) {
                BatchDetailUtil.showBatchDetail(getView().getActivity(), dataBean.getBatchNo(), dataBean.getSkuId(), ownerId);
            } else if (view.getId() == R.id.tv_remarks) {
                DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), dataBean.getDetailRemark(), 100, content -> {
                    dataBean.setDetailRemark(content);
                    this.adapter.notifyDataSetChanged();
                    Util.playSuccess();
                });
            } else if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(dataBean, (TextView) view.findViewById(R.id.tv_select_unit));
            }
        });
    }

    /**
     * The item is kept in thisGoodsBean before the serial screen opens.
     */
    private void jumpSerialInput(StockPdGoodsInFoDTOsBean item) {
        thisGoodsBean = item;
        ArrayList<String> anotherSnList = new ArrayList<>();
        String title = Util.getString(R.string.common_unique_code_inventory);
        //序列号盘点
        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            title = Util.getString(R.string.common_add_serial_title);
            for (StockPdGoodsInFoDTOsBean dataBean : goodsList) {
                // This is an identity check. The row held in snGoodsBean is left out, so its own
                // codes are not passed as belonging to other goods.
                if (dataBean == snGoodsBean) {
                    continue;
                }
                if (!CollectionUtil.isEmpty(dataBean.getSnList())) {
                    anotherSnList.addAll(dataBean.getSnList());
                }
                if (!CollectionUtil.isEmpty(dataBean.getSn2List())) {
                    anotherSnList.addAll(dataBean.getSn2List());
                }
            }
        }
        GoodsAddSerialActivity.start(getView().getActivity(), title, item.getBatchNo(), BarcodeUtil.baseBarcode(item.getSkuBarcode()), item.getSkuId(), item.getGoodsId(), item.getSnList(), anotherSnList, item.getSn2List(), ownerId, 2);
    }

    private void showGoodsUnitPopWindow(StockPdGoodsInFoDTOsBean dataBean, final View v) {
        DialogUtil.popupNew(dataBean.getUnitList(), v, position -> {
            String unitName = ((ReceiveGoods.UnitInfo) dataBean.getUnitList().get(position)).getUnitName();
            // Picking the unit already in use changes nothing.
            if (StringUtil.val(dataBean.getStorageUnit()).equals(unitName)) {
                return;
            }
            dataBean.setStorageUnit(unitName);
            refreshAdapter(bindingGoodsList);
        });

    }

    private void initHitDialog() {
        hintDialog.setSubmitOnclicklistener((View v) -> {
            // This guards against double taps. The dialog is dismissed before any branch runs.
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            hintDialog.dismiss();
            String tag = v.getTag().toString();
            switch (tag) {
                case "TAG_RESET":// 清空货位再绑定此货
                    // unbindList is cleared first so that only the current rows are sent to be
                    // unbound.
                    unbindList.clear();
                    resultPosition("unBind");
                    break;
                case "TAG_BIND": // 货位同时绑定多商品
                    if (otherGoodsList != null && otherGoodsList.size() > 0) {
                        goodsList.addAll(otherGoodsList);
                        if (otherGoodsList.get(0).getIsBatch() == 1) {
                            thisGoodsBean = otherGoodsList.get(0);
                            // When a single bound good has no batch number it is flagged as a
                            // null-position batch. The batch list is then cleared below, so the
                            // dialog opens empty with the create view shown.
                            if (otherGoodsList.size() == 1 && TextUtils.isEmpty(otherGoodsList.get(0).getBatchNo())) {
                                otherGoodsList.get(0).setNullPositionBatch(true);
                            }
                            thisBatchList.clear();
                            for (StockPdGoodsInFoDTOsBean dataBean : otherGoodsList) {
                                BatchBean bean = new BatchBean();
                                bean.setLocking(false);
                                bean.setBatchNo(dataBean.getBatchNo());
                                bean.setSkuId(dataBean.getSkuId());
                                bean.setSkuBarcode(dataBean.getSkuBarcode());
                                thisBatchList.add(bean);
                            }
                            batchDialog.getBatchCreatView().setVisibility(View.VISIBLE);
                            if (thisBatchList.size() > 1) {
                                batchDialog.setAdapter(thisBatchList);
                                batchDialog.setTag("TAG_BATCH_BIND");
                                batchDialog.show();
                            } else {
                                if (TextUtils.isEmpty(thisBatchList.get(0).getBatchNo())) {
                                    thisBatchList.clear();
                                }
                                batchDialog.setAdapter(thisBatchList);
                                batchDialog.setTag("TAG_BATCH_BIND");
                                batchDialog.show();
                            }
                        } else {
                            setBatchLock();
                            StockPdGoodsInFoDTOsBean dataBean = otherGoodsList.get(0);
                            bindingGoods(dataBean.getSkuId(), dataBean.getOwnerId(), dataBean.getBatchNo(), dataBean);
                        }
                    }
                    break;
                case "TAG_BIND_SN": // 单SN货位添加 将另外放弃的添加回来，进行绑定
                    // The goods given up earlier are added back before binding. The first one is
                    // locked and put at the top with its count raised.
                    goodsList.addAll(otherGoodsList);
                    if (otherGoodsList != null && otherGoodsList.size() > 0) {
                        setBatchLock();
                        StockPdGoodsInFoDTOsBean dataBean = otherGoodsList.get(0);
                        dataBean.setIsPd(1);
                        dataBean.setLock(true);
                        // convert starts at 1, so each bind adds one unit to the count.
                        dataBean.setInventoryCount(dataBean.getInventoryCount() + convert);
                        bindingGoodsList.add(0, dataBean);
                        adapter.setNewData(bindingGoodsList);
                        bindingGoods(dataBean.getSkuId(), dataBean.getOwnerId(), dataBean.getBatchNo(), dataBean);
                    }
                    refreshAdapter(bindingGoodsList);
                    break;
                case "TAG_CLOSE":
                    backToFinish = true;
                    submitInventory("ACTION_INVENTORY");
                    break;
                case "TAG_INVENTORY_BY_ORDER": /*跳到列表盘点*/
                    ARouter.getInstance().build("/dis/inventory").navigation();
                    break;
                default:
                    break;
            }
        });
    }

    private void setBatchLock() {
        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            for (StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                //设置批次全部未锁定
                bean.setLock(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves at once only when no position list and no bound goods are held.
        // Otherwise the user must confirm, and confirming submits before closing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//返回键拦截
            if (CollectionUtil.isEmpty(locationPdList) && CollectionUtil.isEmpty(bindingGoodsList)) {
                // When pdType is "2" the caller gets RESULT_OK.
                if ("2".equals(pdType)) {//pdType为2时返回结果
                    getView().getActivity().setResult(Activity.RESULT_OK);
                }
                getView().getActivity().finish();
            } else {//有绑定货位或绑定商品显示提示框
                Util.playFail();
                hintDialog.setTitle(Util.getString(R.string.common_cancle_inventory_prompt));
                hintDialog.setTag("TAG_CLOSE");
                hintDialog.show();
            }
        }
        // The event is never reported as consumed.
        return false;
    }

    private void setCount(StockPdGoodsInFoDTOsBean goodsBean, double inventoryNum, boolean isMore) {
        // For batch goods only the edited row stays locked. Every other row, of any SKU, is
        // unlocked, so only one row ever holds the lock.
        if (goodsBean.getIsBatch() == 1) {//当前商品如果为批次商品,设置盘点数量
            for (StockPdGoodsInFoDTOsBean dataBean : bindingGoodsList) {
                if ((goodsBean.getBatchNo() + goodsBean.getSkuId()).equals(dataBean.getBatchNo() + dataBean.getSkuId())) {
                    goodsBean.setIsPd(1);
                    goodsBean.setInventoryCount(inventoryNum);
                    goodsBean.setLock(true);
                } else {
                    dataBean.setLock(false);
                }
            }
        } else {
            goodsBean.setIsPd(1);
            goodsBean.setInventoryCount(inventoryNum);
        }
        for (StockPdGoodsInFoDTOsBean dataBean : bindingGoodsList) {
            if (goodsBean.getSkuId().equalsIgnoreCase(dataBean.getSkuId())) {
                // Removing while iterating is only safe because of the break right after. Without
                // it the next step of the loop would throw ConcurrentModificationException. The
                // first row with the same SKU moves to the top, matched without regard to case.
                bindingGoodsList.remove(dataBean);
                bindingGoodsList.add(0, dataBean);
                break;
            }
        }
        // isMore only silences the success sound. The count and ordering steps still run.
        if (!isMore) {
            Util.playSuccess();
        }
        refreshAdapter(bindingGoodsList);
        getView().getRecyclerView().scrollToPosition(0);
    }


    /**
     * 结束当前货位
     */
    private void resultPosition(String resultType) {
        // With no current position there is nothing to end.
        if(locationBean == null) return;
        for (StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
            if (!bean.isPositionGoods()) {
                // Goods not originally on the position are queued for unbinding. Integer.valueOf
                // throws NumberFormatException if an id is not numeric.
                unbindList.add(Integer.valueOf(bean.getId()));
            }
        }
        if (unbindList != null && unbindList.size() > 0 && "unBind".equals(resultType)) {
            setUnBindingGoods(GsonUtil.gsonString(unbindList), "noClose");
        }
        // Only an unbind drops the current position from the position list.
        if (!CollectionUtil.isEmpty(locationPdList) && "unBind".equals(resultType)) {
            for (OldInventoryPositionBean positionBean : locationPdList) {
                if (positionBean.getLocationBean().getPositionsName().equals(locationBean.getPositionsName())) {
                    locationPdList.remove(positionBean);
                    break;
                }
            }
        }

        //获取当前的货位
        String positionsName = locationBean.getPositionsName();
        int addLocationIndex = -1;

        // The index of the current position must be found before locationBean is cleared below.
        // When it is the last position, the Next button is hidden and the method returns with the
        // state left as it was.
        if ("ADD_LOCATION".equals(resultType) && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            //获取当前的货位在列表中索引
            for (OldInventoryPositionBean positionBean : locationPdList) {
                if (positionBean.getLocationBean().getPositionsName().equals(positionsName)) {
                    addLocationIndex = locationPdList.indexOf(positionBean);
                    if (addLocationIndex >= locationPdList.size() - 1) {
                        getView().getBtnNextPosition().setVisibility(View.GONE);
                        ToastUtil.toastFail("货品不存在下个货位了");
                        return;
                    }
                    break;
                }
            }
        }

        // All per-position state is reset. New lists are created rather than cleared, so the
        // adapter receives a fresh list.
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
        // Submit and Next stay visible while other positions are listed, or while a position is
        // being added.
        if (!"ADD_LOCATION".equals(resultType) && CollectionUtil.isEmpty(locationPdList)) {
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
        Util.playSuccess();

        //新增货位的时候，展示下一个货位的数据
        if ("ADD_LOCATION".equals(resultType) && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && addLocationIndex > -1) {
            if (CollectionUtil.isEmpty(locationPdList.get(addLocationIndex + 1).getBindingGoodsList())) {
                getLocation(locationPdList.get(addLocationIndex + 1).getLocationBean().getPositionsName());
            } else {
                setCheckPosition(locationPdList.get(addLocationIndex + 1));
            }
        }

        //唯一码盘点,清空默认提交的货位
        if (!CollectionUtil.isEmpty(locationPdList) && "unBind".equals(resultType) && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            // The position list is emptied only when no position holds pending updates. Otherwise
            // the method returns and the list is kept for submitting.
            for (OldInventoryPositionBean bean : locationPdList) {
                if (!CollectionUtil.isEmpty(bean.getUpdateGoodsList())) {
                    return;
                }
            }

            locationPdList.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.refreshSet();
        }
        // The mode held from the last resume is compared with the cached setting to detect a
        // switch made on the settings page.
        if (inventorySetBean != null && !inventorySetBean.getInventoryMode().equals(InventorySetCache.getInventorySet().getInventoryMode())) {
            getPdGoods();
            if ("唯一码货品盘点".equals(InventorySetCache.getInventorySet().getInventoryMode())) {
                this.inventorySetBean = InventorySetCache.getInventorySet();
                //设置页面切换盘点模式后，重新获取数据，修改界面展示
                if (!CollectionUtil.isEmpty(updateGoodsList)) {
                    // Switching into unique-code mode with unsaved counts asks the user to choose.
                    // Confirming submits them; cancelling unbinds and discards the current
                    // position.
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_inventory_mode_switching), Util.getString(R.string.dis_inventory_mode_switching_and_commit), false, confirmClick -> {
                        submitInventory("ACTION_INVENTORY");
                    }, cancelClick -> {
                        unbindList.clear();
                        resultPosition("unBind");
                    });
                } else {
                    getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
                }
            } else if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                if (!CollectionUtil.isEmpty(updateGoodsList)) {
                    getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip) + BoxUtil.getBoxStr());
                } else {
                    getView().getScanEditText().setHint(Util.getString(R.string.common_please_scan_location_code));
                }
            }
        }
        // The held setting is always refreshed, so the next resume compares against the current
        // mode.
        this.inventorySetBean = InventorySetCache.getInventorySet();
    }
}
