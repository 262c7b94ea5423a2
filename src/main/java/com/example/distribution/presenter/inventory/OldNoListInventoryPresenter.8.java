package com.example.distribution.presenter.inventory;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.OldInventoryPositionBean;
import com.example.distribution.bean.inventory.OldInventorySearchLocationBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.model.NoListModel;
import com.example.distribution.view.NoListView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ResponseUtil;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter for counting stock by location without a prepared list. It handles location loading,
 * serial scan matching against bound and unbound rows, binding, and submission.
 */
public class OldNoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {

    private NoListModel noListModel;
    private String pdType;
    private InventorySetBean inventorySetBean;
    private String ownerId;
    /**
     * Holds the last serial that found no match, so a binding can refer to it.
     */
    private String searchSn = "";

    private OldInventorySearchLocationBean locationBean;
    private List<OldInventoryPositionBean> locationPdList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    private OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    private boolean isNeedConfirmationGoods = false;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    /**
     * Ids of submissions currently in flight, used to block the same payload from being sent
     * twice.
     */
    private Set<String> requestIds;
    /**
     * 唯一货品盘点货品条码
     */
    private String snGoodsBarcode;
    /**
     * 标识是否首次使用传入的唯一码货品条码进行搜索
     */
    private boolean firstSnGoodsBarcode;

    /**
     * 提交
     *
     * @param updateGoodsList    盘点数据
     * @param exceptionGoodsList 需上传日志的异常货品数据
     * @param backToFinish       提交成功后是否关闭页面
     */
    private void updateList(final String updateGoodsList, List<String> exceptionGoodsList, final boolean backToFinish) {
        // The request id is the MD5 of the serialized payload, so submitting identical data again
        // while the first call is still in flight is refused. The id is released in onError and
        // onComplete, which lets the same data be resent once that call has ended.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(updateGoodsList));
        if (requestIds.contains(pdaRequestId)) {
            ToastUtil.toastFail(R.string.dis_inventpry_is_in_processing);
            return;
        }
        requestIds.add(pdaRequestId);
        // This local shadows the pdType field, and the callback below reads this local.
        String pdType;
        // Inventory mode maps to the submitted type code: multi-person gives "3", unique-code
        // goods gives "4", and anything else gives "0".
        if ("多人盘点".equals(inventorySetBean.getInventoryMode())) {
            pdType = "3";
        } else if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            pdType = "4";
        } else {
            pdType = "0";
        }
        // The flag is 1 only when the change-type row is visible and its text equals the
        // common_change string, otherwise 0.
        int changeWarehouseFlag = getView().getLayoutChangeType().getVisibility() == View.VISIBLE
                && Util.getString(R.string.common_change).equals(getView().getTvChangeType().getText().toString()) ? 1 : 0;

        // The progress indicator is hidden again in onSuccess and in onComplete.
        getView().showProgress(true);
        noListModel.getUpdateList(updateGoodsList, pdType, changeWarehouseFlag + "", new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> response) {
                getView().showProgress(false);
                // After a successful submit, the memo, the serial cache and the location list are
                // cleared, and the submit controls are hidden.
                if (response.getCode() == 200) {
                    getView().getMemoEt().setText("");
                    SerialNumCache.clean();
                    locationPdList.clear();
                    resultPosition("Bind");
                    getView().getBtnNextPosition().setVisibility(View.GONE);
                    getView().getBtnSubmit().setVisibility(View.GONE);
                    getView().getLayoutChangeType().setVisibility(View.GONE);
                    List<ClassificationBean> data = response.getResult().getData();

                    if (!CollectionUtil.isEmpty(data)) {
                        if (!CollectionUtil.isEmpty(exceptionGoodsList)) {
                            // The exception log is attached to the pdId of the first returned
                            // entry. It is sent only when both lists are non-empty.
                            savePdLog(exceptionGoodsList, data.get(0).getPdId());
                        }
                        for (ClassificationBean datum : data) {
                            datum.setBillType("4");
                        }
                        // The classification screen opens only when the first entry has
                        // warehouses. Its goods are handed over through a static setter before the
                        // activity starts.
                        if (!CollectionUtil.isEmpty(data.get(0).getWarehouseList())) {
                            WarehouseClassificationActivity.setGoodsList(data, updateGoodsList, "No_ORDER_INVENTORY");
                            Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                            getView().getActivity().startActivity(intent);
                        } else {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                        }
                    } else {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                    }
                    // When backToFinish is set, the screen is closed with RESULT_OK.
                    if ("2".equals(pdType) || backToFinish) {
                        getView().getActivity().setResult(Activity.RESULT_OK);
                        getView().getActivity().finish();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errorMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
                requestIds.remove(pdaRequestId);
                super.onError(errorMsg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
                super.onComplete();
            }
        });
    }

    /**
     * 上传盘点日志
     */
    private void savePdLog(List<String> exceptionGoodsList, String pdId) {
        CommonModel.inventoryCheckLogUpload(exceptionGoodsList, pdId, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                if (response.getCode() == 200) {
                    //提交成功
                    PrintUtil.toastMakeText(Util.getString(R.string.router_log_success));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The label cache is told that this screen's inventory type is in use when the screen
        // pauses.
        LabelCacheHelper.setInventoryType("无单盘点");
    }

    /**
     * 获取商品详情
     */
    private void getGoodsDetail() {
        if (thisGoodsBean == null) {
            ToastUtil.toastFail(Util.getString(R.string.common_failed_to_add_batch));
            return;
        }
        // Only the first of a comma-separated barcode list is looked up, for example "A,B" gives
        // "A".
        CommonModel.getGoodsDetail(thisGoodsBean.getSkuBarcode().split(",")[0], thisGoodsBean.getOwnerId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                // The view may be gone by the time the response arrives.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> data = response.getResult().getData();
                if (data != null && data.size() > 0) {
                    ReceiveGoods receiveGoods = null;
                    // The detail is chosen by the current skuId. If no entry matches, nothing
                    // happens and no message is shown.
                    for (ReceiveGoods datum : data) {
                        if (thisGoodsBean.getSkuId().equals(datum.getSkuId())) {
                            receiveGoods = datum;
                            break;
                        }
                    }
                    if (receiveGoods != null) {
                        // Request code 3 identifies the add-batch result in the activity.
                        ARouter.getInstance()
                                .build("/common/addBatch")
                                .withString("skuId", receiveGoods.getSkuId())
                                .withInt("isPeriodManage", receiveGoods.getIsPeriodManage())
                                .withString("shelfLife", receiveGoods.getShelfLife())
                                .withString("shelfLiftUnit", receiveGoods.getShelfLiftUnit())
                                .withString("ownerId", ownerId)
                                .navigation(getView().getActivity(), 3);
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }

            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }
        });

    }

    private void selectPositionSn(final String back) {
        // When no owner has been set, the logged-in member id is used.
        if (ownerId == null) {
            ownerId = DFCacheHelper.getMemberId();
        }
        // "0" is sent as the position id when no location has been chosen yet.
        noListModel.selectPositionSnOld(back, ownerId, locationBean == null ? "0" : locationBean.getPositionsId(), new DFHttpCallBack<DFResponse<List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean>> response) {
                if (response.getCode() == 200) {
                    OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean dfDataBean = null;
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        dfDataBean = response.getResult().getData().get(0);
                    }
                    if (dfDataBean != null) {
                        // For residualQuantity "0" or "2", only unique-code mode goes on to match
                        // the record. Other modes report the serial as already existing and stop.
                        if ("0".equals(dfDataBean.getResidualQuantity()) || "2".equals(dfDataBean.getResidualQuantity())) {
                            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                                matchingGoods(dfDataBean);
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + back + Util.getString(R.string.common_add_serial_serial_no_existed), response.getResult().getContextId());
                            }
                        } else {
                            matchingGoods(dfDataBean);
                        }
                    } else {
                        // When the serial is unknown, the raw scan is handed to checkGoods.
                        checkGoods(back);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errorMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
                super.onError(errorMsg);
            }
        });
    }

    /**
     * 匹配货品
     *
     * @param dfDataBean
     */
    private void matchingGoods(OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean dfDataBean) {
        boolean flag = false;
        // A scan that carries a batch number must match both SKU and batch. Every bound row is
        // checked and no break is taken, and each row that does not match is unlocked. A scan
        // without a batch number counts against the first row with the same SKU only.
        boolean mSkuId = !TextUtils.isEmpty(dfDataBean.getBatchNo());
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBindingBean : bindingGoodsList) {
            if (mSkuId) {
                // Only the first loop's first branch sets confirmGoods. checkSn returning true
                // ends the whole scan, so a duplicate serial never reaches goodsList or the
                // binding dialog.
                if (goodsBindingBean.getSkuId().equals(dfDataBean.getSkuId()) && goodsBindingBean.getBatchNo().equals(dfDataBean.getBatchNo())) {
                    if (checkSn(goodsBindingBean, dfDataBean.getSerialNo())) {
                        return;
                    }
                    setSerialBatch(dfDataBean, goodsBindingBean);
                    goodsBindingBean.setConfirmGoods(true);
                    flag = true;
                    Util.playSuccess();
                    refreshAdapter(bindingGoodsList);
                } else {
                    goodsBindingBean.setLock(false);
                }
            } else {
                if (!goodsBindingBean.getSkuId().equals(dfDataBean.getSkuId())) {
                    continue;
                }
                if (checkSn(goodsBindingBean, dfDataBean.getSerialNo())) {
                    return;
                }
                goodsBindingBean.setInventoryCount(goodsBindingBean.getInventoryCount() + 1);
                goodsBindingBean.getSnList().add(dfDataBean.getSerialNo());
                if (!TextUtils.isEmpty(dfDataBean.getSerialNo2())) {
                    goodsBindingBean.getSn2List().add(dfDataBean.getSerialNo2());
                }
                flag = true;
                Util.playSuccess();
                refreshAdapter(bindingGoodsList);
                break;
            }
        }
        // goodsList is searched only when no bound row took the scan. A match there is marked isPd
        // 1 and moved to the top of bindingGoodsList. That list is not the one being iterated, so
        // inserting at index 0 is allowed.
        if (!flag) {
            wly:
            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsListBean : goodsList) {
                if (mSkuId) {
                    if (goodsListBean.getSkuId().equals(dfDataBean.getSkuId()) && goodsListBean.getBatchNo().equals(dfDataBean.getBatchNo())) {
                        if (checkSn(goodsListBean, dfDataBean.getSerialNo())) {
                            return;
                        }
                        setSerialBatch(dfDataBean, goodsListBean);
                        goodsListBean.setIsPd(1);
                        bindingGoodsList.add(0, goodsListBean);
                        flag = true;
                        Util.playSuccess();
                        refreshAdapter(bindingGoodsList);
                    } else {
                        goodsListBean.setLock(false);
                    }
                } else {
                    if (!goodsListBean.getSkuId().equals(dfDataBean.getSkuId())) {
                        continue;
                    }
                    if (checkSn(goodsListBean, dfDataBean.getSerialNo())) {
                        return;
                    }
                    goodsListBean.setInventoryCount(goodsListBean.getInventoryCount() + 1);
                    goodsListBean.setIsPd(1);
                    goodsListBean.getSnList().add(dfDataBean.getSerialNo());
                    if (!TextUtils.isEmpty(dfDataBean.getSerialNo2())) {
                        goodsListBean.getSn2List().add(dfDataBean.getSerialNo2());
                    }
                    bindingGoodsList.add(0, goodsListBean);
                    flag = true;
                    Util.playSuccess();
                    refreshAdapter(bindingGoodsList);
                    break wly;
                }
            }
        }
        // The scan matched nothing at this location. The serial is kept in searchSn and binding is
        // offered. In unique-code mode, only a record with isSn 1 may be bound.
        if (!flag) {
            searchSn = dfDataBean.getSerialNo();
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_binding_cargo_location), v -> {
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && dfDataBean.getIsSn() != 1) {
                    ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！");
                    return;
                }
                bindingGoods(dfDataBean.getSkuId(), dfDataBean.getOwnerId(), dfDataBean.getBatchNo(), dfDataBean);
            });
            if (TtsSetCache.getOpenSpeech()) {
                DFSpeeckUtil.speeck(Util.getString(R.string.dis_binding_cargo_location));
            }
        }
    }

    /**
     * 设置批号数据
     *
     * @param goodsListBean
     * @param goodsBindingBean
     */
    private void setSerialBatch(OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsListBean, OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBindingBean) {
        if (!TextUtils.isEmpty(goodsListBean.getBatchNo())) {
            if (goodsListBean.getBatchNo().equals(goodsBindingBean.getBatchNo())) {
                goodsBindingBean.setInventoryCount(goodsBindingBean.getInventoryCount() + 1);
                goodsBindingBean.setLock(true);
                goodsBindingBean.getSnList().add(goodsListBean.getSerialNo());
                if (!TextUtils.isEmpty(goodsListBean.getSerialNo2())) {
                    goodsBindingBean.getSn2List().add(goodsListBean.getSerialNo2());
                }
            }
        } else {
            goodsBindingBean.setInventoryCount(goodsBindingBean.getInventoryCount() + 1);
            goodsBindingBean.setLock(true);
            goodsBindingBean.getSnList().add(goodsListBean.getSerialNo());
            if (!TextUtils.isEmpty(goodsListBean.getSerialNo2())) {
                goodsBindingBean.getSn2List().add(goodsListBean.getSerialNo2());
            }
        }
    }

    /**
     * 校验sn码
     *
     * @param goodsBindingBean
     * @param serialNo
     * @return
     */
    private boolean checkSn(OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBindingBean, String serialNo) {
        // Returns true on a repeated serial. The prompt is shown without speech.
        if (!CollectionUtil.isEmpty(goodsBindingBean.getSnList()) && goodsBindingBean.getSnList().contains(serialNo)) {
            //重复sn码,不播报
            ToastUtil.toastFailNoSpeak(Util.getString(R.string.dis_repeated_sn_prompt));
            return true;
        }
        return false;
    }

    /**
     * 获取所有货品详细信息
     */
    private void getGoodsInfosBySkuIds(final String locationName) {
        // The set removes duplicate SKU ids, so each SKU is requested once.
        Set<String> skuIds = new HashSet<>(16);
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean datum : goodsList) {
            skuIds.add(datum.getSkuId());
        }

        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean datum : goodsList) {
                    for (AssistBarcodeAndUnitCountRateBean erpGoodsBean : erpGoodsBeanList) {
                        if (datum.getSkuId().equals(erpGoodsBean.getSkuId())) {
                            datum.setUnitList(erpGoodsBean.getUnitList());
                        }
                    }

                    // A row without a storage unit falls back to its base unit.
                    if (TextUtils.isEmpty(datum.getStorageUnit())) {
                        datum.setStorageUnit(datum.getUnit());
                    }
                }

            }

            @Override
            public void onFail(String errorMsg) {
                Util.playFail();
                DFToast.toast(errorMsg);
            }

            @Override
            public void onComplete() {
                // This runs after success or failure, so the location name, the hint and the bound
                // list are set up even when the unit lookup fails.
                super.onComplete();
                showProgress(false);

                getView().getTvOnLocation().setText(locationName);
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                    //唯一码货品盘点
                    getView().getScanEditText().setHint(HintUtil.hint(true, new Hint[]{Hint.GOODS, Hint.SN}));
                } else {
                    getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip) + BoxUtil.getBoxStr());
                }
                getView().getScanEditText().requestFocus();
                getView().getSearchIv().setVisibility(View.VISIBLE);
                getView().getScanIv().setVisibility(View.GONE);
                // Every row is reset to isPd 0. In unique-code mode, only rows whose barcode
                // matches snGoodsBarcode are bound. Otherwise, every row at the location is bound.
                if ("2".equals(pdType) || "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                    if (goodsList != null && goodsList.size() > 0) {
                        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean listBean : goodsList) {
                            listBean.setIsPd(0);
                            //如果是唯一码盘点需要判断当前条码是否与绑定的唯一码列表中的条码一致，一致则保存到已绑定的list中
                            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                                if (BarcodeUtil.barcodeMatch(listBean.getSkuBarcode(), snGoodsBarcode)) {
                                    bindingGoodsList.add(listBean);
                                }
                            } else {
                                bindingGoodsList.add(listBean);
                            }
                        }
                    }
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && bindingGoodsList.size() == 0) {
                        DFToast.toast("当前处于唯一码货品盘点模式，该货位下不存在唯一码货品！");
                    }
                    refreshAdapter(bindingGoodsList);

                    // The barcode passed in is searched automatically only on the first load. The
                    // flag is cleared so that later locations do not repeat that search.
                    if (!TextUtils.isEmpty(snGoodsBarcode) && firstSnGoodsBarcode) {
                        searchMethod(snGoodsBarcode);
                    }
                    firstSnGoodsBarcode = false;
                } else {
                    // A location holding exactly one item binds it directly. When confirmation is
                    // required, the item starts unconfirmed.
                    if (goodsList.size() == 1) {
                        OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean = goodsList.get(0);
                        if (isNeedConfirmationGoods) {
                            dataBean.setConfirmGoods(false);
                        }
                        bindingGoodsList.add(dataBean);
                        refreshAdapter(bindingGoodsList);
                    }
                }
            }
        });
    }
}
