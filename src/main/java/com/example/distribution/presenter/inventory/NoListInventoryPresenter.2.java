package com.example.distribution.presenter.inventory;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.BindGoodsBean;
import com.example.distribution.bean.inventory.InventoryPositionBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.bean.inventory.PositionGoodsCheckBean;
import com.example.distribution.bean.inventory.PositionNameBean;
import com.example.distribution.model.NoListModel;
import com.example.distribution.view.NoListView;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.common.receivebyquerygoods.util.QueryGoodsHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 无列表盘点模式
 */
public class NoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {
    private NoListModel noListModel;
    //当前选择的货品对象
    private InventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    //该货位的所有货品列表
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    //当前货品的批次列表
    private List<BatchBean> thisBatchList;
    //已绑定的货品列表
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    /**
     * This is a copy of the bound goods taken before switching to another position.
     */
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> preGoodsList;
    //当前货位对象
    private InventorySearchLocationBean locationBean;
    //待更新的货品
    private List<InventoryUpdateBean> updateGoodsList;
    //无需盘点的货品
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> noPdgoodsList;
    /**
     * These are the positions cached in this session, found by position name.
     */
    private List<InventoryPositionBean> locationPdList;
    /**
     * These are the ids of bound goods that were not on their position when loaded.
     */
    private List<Integer> unbindList;
    private HintDialog hintDialog;
    private InventorySetBean inventorySetBean;

    /**
     * This matches a scanned item by SKU id against the goods on the position and the goods
     * already bound, then shows its batches or its bound row.
     */
    private void addQueryGoods(FuzzyQueryGoodsBean fuzzyQueryGoodsBean) {
        ReceiveGoods receiveGoodsBean = QueryGoodsHelper.toReturnGoodsBean(fuzzyQueryGoodsBean);
        boolean isExitGoods = false;
        boolean isBindingGood = false;
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean pdGoodsInFoDTOsBean : goodsList) {
            if (receiveGoodsBean.getSkuId().equals(pdGoodsInFoDTOsBean.getSkuId())) {
                isExitGoods = true;
                thisGoodsBean = pdGoodsInFoDTOsBean;
                pdGoodsInFoDTOsBean.setConfirmGoods(true);
                break;
            }
        }
        // This runs after the search of the position's goods, so when a SKU is both on the
        // position and bound, thisGoodsBean ends up as the bound row.
        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dtOsBean : bindingGoodsList) {
                if (receiveGoodsBean.getSkuId().equals(dtOsBean.getSkuId())) {
                    isBindingGood = true;
                    thisGoodsBean = dtOsBean;
                    break;
                }
            }
        }
        // Only non-batch goods are bound here, with one row per matching entry. Batch goods are
        // chosen through the batch list below.
        if (isExitGoods && !isBindingGood) {
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean pdBean : goodsList) {
                if (thisGoodsBean.getIsBatch() != 1 && pdBean.getSkuId().equals(thisGoodsBean.getSkuId())) {
                    bindingGoodsList.add(pdBean);
                }
            }
        }
        // The item is neither on this position nor bound.
        if (!isExitGoods && !isBindingGood) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
        } else {
            // This collects every position row of the SKU, one per batch.
            List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsToList = new ArrayList<>();
            if (goodsList != null && goodsList.size() > 0) {
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean : goodsList) {
                    if (dataBean.getSkuId().equals(thisGoodsBean.getSkuId())) {
                        goodsToList.add(dataBean);
                    }
                }
            }
            // For batch goods, thisBatchList is rebuilt with one entry per position row of the
            // SKU.
            if (thisGoodsBean.getIsBatch() == 1) {//是否需要开启批次号
                thisBatchList.clear();
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean : goodsToList) {
                    BatchBean batchBean = new BatchBean();
                    batchBean.setLocking(dataBean.isLock());
                    batchBean.setBatchNo(dataBean.getBatchNo());
                    batchBean.setSkuId(dataBean.getSkuId());
                    batchBean.setSkuBarcode(dataBean.getSkuBarcode());
                    thisBatchList.add(batchBean);
                }
                setBatchGoods(1);
                // setGoods runs only when the SKU was found among the bound goods and not on this
                // position.
                if (!isExitGoods) {
                    setGoods();
                }
            } else {
                // This picks the first bound row of the scanned SKU whose count is still below its
                // stock. Every row visited before that match, of any SKU, has its lock cleared,
                // and rows after the break keep theirs.
                if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean : bindingGoodsList) {
                        if (receiveGoodsBean.getSkuId().equals(dataBean.getSkuId())) {
                            if (dataBean.getInventoryCount() < dataBean.getStock()) {
                                thisGoodsBean = dataBean;
                                break;
                            }
                        }
                        dataBean.setLock(false);
                    }
                }
                if (!isExitGoods) {
                    setGoods();
                } else {
                    setBindingGoodsList(1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Reset only asks for confirmation here. The "TAG_RESET" tag tells the dialog's handler
        // which action to take.
        if (i == R.id.tv_reset) {//重置
            hintDialog.setTitle(Util.getString(R.string.dis_inventory_reset_prompt));
            hintDialog.setTag("TAG_RESET");
            hintDialog.show();
        } else if (i == R.id.btn_submit) {//提交扫描数量
            // isFirstClick stops a quick double tap from submitting twice.
            if (OnClickUtils.isFirstClick()) {
                submitInventory("ACTION_INVENTORY");
            }
        } else if (i == R.id.btn_next_position) {
            if (OnClickUtils.isFirstClick()) {
                submitInventory("ACTION_NEXT_POSITION");
            }
        } else if (i == R.id.layout_location) {//货位列表
            showPositionList();
        } else if (i == R.id.tv_reset_position) {//重置货位
            emptySpace();
        } else if (i == R.id.layoutChangeType) {
            showChangeTypePopView();
        } else if (i == R.id.tv_change_position) {
            showScanningPositionDialog();
        }
    }

    private void showScanningPositionDialog() {
        final String title = Util.getString(R.string.dis_change_position);
        String hint = Util.getString(R.string.dis_please_scan_position);
        // The first callback passes the code straight on. The second rejects an empty code with a
        // fail sound and a hint.
        new ScanInputDialog(getView().getActivity(), title, hint, (dialog, name, code) -> {
            dialog.dismiss();
            getCheckLocationGoods(code);
        }, (dialog, name, code) -> {
            if (TextUtils.isEmpty(code)) {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.dis_please_scan_position));
                return;
            }
            dialog.dismiss();
            getCheckLocationGoods(code);
        }).show();
    }

    private void getCheckLocationGoods(final String positionName) {
        getView().showProgress(true);
        noListModel.getCheckLocationGoods(positionName, GsonUtil.gsonString(bindingGoodsList), new DFHttpCallBack<DFResponse<List<PositionGoodsCheckBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PositionGoodsCheckBean>> response) {
                getView().showProgress(false);
                // A non-200 code or an empty result shows the server message and stops.
                if (response.getCode() != 200 || CollectionUtil.isEmpty(response.getResult().getData())) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                    return;
                }
                Util.playSuccess();
                List<PositionGoodsCheckBean> goodsCheckBeans = response.getResult().getData();
                List<PositionGoodsCheckBean> noGoodsList = new ArrayList<>();
                for (PositionGoodsCheckBean dto : goodsCheckBeans) {
                    // An empty stock value means this position does not hold that bound item.
                    if (TextUtils.isEmpty(dto.getStock())) {
                        noGoodsList.add(dto);
                    }
                }
                if (noGoodsList.size() > 0) {
                    StringBuilder skuNames = new StringBuilder();
                    for (PositionGoodsCheckBean noGoods : noGoodsList) {
                        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dto : bindingGoodsList) {
                            // The match key is the SKU id followed by the batch number, compared
                            // without regard to case. For example, SKU "100" with batch "B1" gives
                            // "100B1".
                            String noSkuId = noGoods.getSkuId() + StringUtil.val(noGoods.getBatchNo());
                            String skuId = dto.getSkuId() + StringUtil.val(dto.getBatchNo());
                            if (noSkuId.equalsIgnoreCase(skuId)) {
                                skuNames.append("【")
                                        .append(dto.getGoodsName())
                                        .append(" ")
                                        .append(dto.getSkuName())
                                        .append("】")
                                        .append(",");
                                break;
                            }
                        }
                    }

                    DialogUtil.confirm(getView().getActivity(), "当前货位无货品" + skuNames.toString() + "是否继续操作？", view -> {
                        List<BindGoodsBean> bindGoodsBeans = new ArrayList<>();
                        for (PositionGoodsCheckBean noGoods : noGoodsList) {
                            BindGoodsBean goodsBean = new BindGoodsBean();
                            goodsBean.setSkuId(noGoods.getSkuId());
                            goodsBean.setBatchNo(noGoods.getBatchNo());
                            bindGoodsBeans.add(goodsBean);
                        }
                        // Every missing item is bound to the position id of the first check result
                        // and the owner of the first bound item, so all of them are taken to share
                        // one position and one owner.
                        bindingGoodsMore(noGoodsList.get(0).getPositionsId(), positionName, bindGoodsBeans, null, bindingGoodsList.get(0).getOwnerId());
                    }, null);
                } else {
                    // A JSON round trip gives preGoodsList new objects, so later edits to the
                    // bound rows do not change this snapshot.
                    String jsonData = GsonUtil.gsonString(bindingGoodsList);
                    preGoodsList = GsonUtil.jsonToList(jsonData, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean.class);
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                        InventoryPositionBean checkPosition = null;
                        //判断切换的货位是否在已扫描的货位(唯一码盘点模式下)
                        for (InventoryPositionBean positionBean : locationPdList) {
                            if (positionBean.getLocationBean().getPositionsName().equalsIgnoreCase(positionName)) {
                                checkPosition = positionBean;
                            }
                        }
                        if (checkPosition != null) {
                            // A recorded position with no bound goods is loaded again from the
                            // server after the working lists are cleared. Otherwise its cached
                            // state is restored.
                            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && CollectionUtil.isEmpty(checkPosition.getBindingGoodsList())) {
                                goodsList.clear();
                                thisBatchList.clear();
                                bindingGoodsList.clear();
                                updateGoodsList.clear();
                                //请求该货位的货品
                                getLocation(checkPosition.getLocationBean().getPositionsName());
                            } else {
                                setCheckPosition(checkPosition);
                            }
                        } else {
                            ToastUtil.toastFail("货品已绑定货位" + positionName + ",货位列表中不存在该货位，请重新扫描货品！");
                        }
                    } else {
                        // In the other modes the current binding is released before the new
                        // position is loaded.
                        resultPosition("unBind", true);
                        getLocation(positionName);
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
                super.onError(errMsg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * 盘点
     */
    private void submitInventory(String actionFlag) {
        // The update list is rebuilt from the bound goods on every submit.
        getPdGoods();
        if (CollectionUtil.isEmpty(updateGoodsList)) {
            if ("ACTION_INVENTORY".equals(actionFlag)) {
                if (!CollectionUtil.isEmpty(locationPdList)) {
                    // With one recorded position and nothing to update, the screen closes only
                    // when there is no current position or the current one is that recorded
                    // position.
                    if (locationPdList.size() == 1) {
                        if (CollectionUtil.isEmpty(locationPdList.get(0).getUpdateGoodsList())) {
                            if (locationBean == null) {
                                getView().getActivity().finish();
                            } else if (locationBean.getPositionsId().equals(locationPdList.get(0).getLocationBean().getPositionsId())) {
                                getView().getActivity().finish();
                            }
                        } else {
                            doBatchInventory();
                        }
                    } else {
                        doBatchInventory();
                    }
                } else {
                    getView().getActivity().finish();
                }
            } else {
                doNextPosition();
            }
        } else {
            // When the position is not a default inventory and the mode is not unique-code,
            // getLocationUpdate0 runs before the next action.
            if (!locationBean.getDefaultInventory()) {
                if (!"唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                    getLocationUpdate0(actionFlag);
                } else {
                    doNextAction(actionFlag);
                }
            } else {
                doNextAction(actionFlag);
            }
        }
    }

    /**
     * The current position is cached before the result is reported.
     */
    private void doNextPosition() {
        addPosition();
        resultPosition("ADD_LOCATION", false);
    }

    private void addPosition() {
        if (locationBean == null) {
            return;
        }
        boolean isAdd = false;//当前货位是否已存在
        int i = -1;
        for (InventoryPositionBean positionBean : locationPdList) {
            if (locationBean.getPositionsName().equals(positionBean.getLocationBean().getPositionsName())) {
                i = locationPdList.indexOf(positionBean);
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                    if (!CollectionUtil.isEmpty(positionBean.getBindingGoodsList())) {
                        isAdd = true;
                        positionBean.setUpdateGoodsList(updateGoodsList);
                        break;
                    } else {
                        // Removing while iterating works here only because the break follows at
                        // once and the iterator is never advanced again.
                        locationPdList.remove(positionBean);
                        isAdd = false;
                        break;
                    }
                } else {
                    isAdd = true;
                    positionBean.setUpdateGoodsList(updateGoodsList);
                    break;
                }
            }
        }
        if (!isAdd) {
            InventoryPositionBean positionBean = new InventoryPositionBean();
            positionBean.setLocationBean(locationBean);
            positionBean.setUpdateGoodsList(updateGoodsList);
            positionBean.setBindingGoodsList(bindingGoodsList);
            positionBean.setGoodsList(goodsList);
            positionBean.setThisBatchList(thisBatchList);
            //解绑集合
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : bindingGoodsList) {
                if (!goodsBean.isPositionGoods()) {
                    unbindList.add(goodsBean.getId());
                }
            }
            positionBean.setUnbindList(unbindList);
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {//唯一码模式下通过Gson复制一份货位对象
                String gson = GsonUtil.gsonString(positionBean);
                positionBean = GsonUtil.gsonToBean(gson, InventoryPositionBean.class);
            }
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                // An index of 0 or more means the old entry was removed just above, so the new one
                // goes back into the same slot and the list order stays the same.
                if (i >= 0) {
                    locationPdList.add(i, positionBean);
                } else {
                    locationPdList.add(positionBean);
                }
            } else {
                locationPdList.add(positionBean);
            }
        } else {
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                if (i >= 0) {
                    // The existing entry is replaced by a Gson copy of itself, so it no longer
                    // shares lists with the working fields.
                    String gson = GsonUtil.gsonString(locationPdList.get(i));
                    InventoryPositionBean currentBean = GsonUtil.gsonToBean(gson, InventoryPositionBean.class);
                    locationPdList.remove(i);
                    locationPdList.add(i, currentBean);
                }
            }
        }
        // The first cached position swaps the empty placeholder for the list.
        if (getView().getEmptySpace().getVisibility() == View.VISIBLE) {
            getView().getEmptySpace().setVisibility(View.GONE);
            getView().getRecyclerView().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only rows with isPd == 1 are submitted. The pdId is always "0", and the position id is "0"
     * when no position is selected.
     */
    private void getPdGoods() {
        noPdgoodsList = new ArrayList<>();
        updateGoodsList = new ArrayList<>();
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean : bindingGoodsList) {
            if (dataBean.getIsPd() == 1) {
                InventoryUpdateBean updateBean = new InventoryUpdateBean();
                updateBean.setId(dataBean.getId());
                updateBean.setPdId("0");
                updateBean.setPdAmount(dataBean.getInventoryCount());//盘点数量
                updateBean.setStock(dataBean.getStock());//原库存数
                updateBean.setBatchNo(dataBean.getBatchNo());
                updateBean.setSkuId(dataBean.getSkuId());
                updateBean.setBoxIdList(dataBean.getBoxList());
                updateBean.setPositionsId(locationBean == null ? "0" : locationBean.getPositionsId());//货位id
                updateBean.setDetailRemark(dataBean.getDetailRemark());
                //开启sn号
                if (dataBean.getIsSn() == 1 && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                    //sn码列表不为空时提交sn码列表
                    if (!CollectionUtil.isEmpty(dataBean.getSnList())) {
                        updateBean.setSnList(dataBean.getSnList());
                    }
                }
                // Only serial entries whose position id passes isNotEmptyByPositionId go into the
                // detail list.
                if (dataBean.getIsSn() == 1 && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())
                        && !CollectionUtil.isEmpty(dataBean.getSnList())) {
                    List<SerialAndSerial2Bean> snDetailList = new ArrayList<>();
                    for (SerialAndSerial2Bean snBean : dataBean.getSnList()) {
                        if (StringUtil.isNotEmptyByPositionId(snBean.getPositionsId())) {
                            snDetailList.add(snBean);
                        }
                    }
                    updateBean.setSnDetailList(snDetailList);
                }
                updateGoodsList.add(updateBean);
            }
        }
    }

    private List<SerialAndSerial2Bean> getSnBeanList(InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean) {
        List<SerialAndSerial2Bean> snDetailList = new ArrayList<>();
        return snDetailList;
    }


    /**
     * 展示货位列表
     */
    private void showPositionList() {
        // With no recorded positions there is nothing to choose, so no popup is shown.
        if (CollectionUtil.isEmpty(locationPdList)) {
            return;
        }
        //当前货位是否已记录在货位列表中(唯一码盘点下，还需该货位有绑定货品)
        boolean increaseGoods = false;
        if (locationBean != null) {
            for (InventoryPositionBean positionBean : locationPdList) {
                if (positionBean.getLocationBean().getPositionsName().equals(locationBean.getPositionsName())) {
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {//唯一码盘点
                        increaseGoods = !CollectionUtil.isEmpty(positionBean.getBindingGoodsList());
                    } else {
                        increaseGoods = true;
                    }
                    break;
                }
            }
        }
        List<PositionNameBean> positionList = new ArrayList<>();
        for (InventoryPositionBean positionBean : locationPdList) {
            positionList.add(new PositionNameBean(positionBean.getLocationBean().getPositionsName()));
        }
        // The lambda needs an effectively final copy of the flag.
        boolean finalIncreaseGoods = increaseGoods;
        DialogUtil.popupNew(positionList, getView().getTvOnLocation(), pos -> {
            //先判断当前货位是否存在，如果不存在进行缓存添加操作
            if (!finalIncreaseGoods && !"唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                doNextPosition();
            }
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                addPosition();
            }

            //选择的货位对象
            InventoryPositionBean selectPositionBean = locationPdList.get(pos);
            // The lists are replaced with new ones rather than cleared, so the lists held by
            // cached entries stay untouched.
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && CollectionUtil.isEmpty(selectPositionBean.getBindingGoodsList())) {
                goodsList = new ArrayList<>();
                thisBatchList = new ArrayList<>();
                bindingGoodsList = new ArrayList<>();
                updateGoodsList = new ArrayList<>();
                getLocation(selectPositionBean.getLocationBean().getPositionsName());
            } else {
                setCheckPosition(selectPositionBean);
            }
        });
    }
}
