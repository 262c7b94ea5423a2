package com.example.distribution.presenter.inventory;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.NoListInventoryAdapter;
import com.example.distribution.bean.inventory.InventoryPositionBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean.StockPdGoodsInFoDTOsBean;
import com.example.distribution.model.NoListModel;
import com.example.distribution.view.NoListView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

public class NoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {
    private NoListModel noListModel;

    private List<InventoryPositionBean> locationPdList;//盘点货位
    private List<StockPdGoodsInFoDTOsBean> bindingGoodsList;//绑定库存列表
    private List<StockPdGoodsInFoDTOsBean> goodsList;//自由绑定列表
    private NoListInventoryAdapter adapter;
    private String ownerId;
    private InventorySearchLocationBean locationBean;

    private StockPdGoodsInFoDTOsBean thisGoodsBean;//当前盘点的商品
    private StockPdGoodsInFoDTOsBean snGoodsBean;//唯一码扫描比对的商品
    private SerialAndSerial2Bean searchSn = null;//锁定唯一码
    private InventorySetBean inventorySetBean;


    /**
     * 跳转 新增批次
     */
    private void getGoodsDetail() {
        if (thisGoodsBean == null) {
            ToastUtil.toastFail(Util.getString(R.string.common_failed_to_add_batch));
            return;
        }
        // Only the first of the comma-separated barcodes is used for the lookup, and the result
        // comes back under request code 3.
        CommonModel.getGoodsDetail(thisGoodsBean.getSkuBarcode().split(",")[0], thisGoodsBean.getOwnerId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> result) {
                // The response can arrive after the view is gone, so nothing is shown then.
                if (getView() == null) {
                    return;
                }
                if (result.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> goods = result.getResult().getData();
                if (goods != null && goods.size() > 0) {
                    ReceiveGoods receiveGoods = null;
                    for (ReceiveGoods item : goods) {
                        // The barcode can return several goods, so the one with the current SKU id
                        // is picked. If none has it, nothing happens.
                        if (thisGoodsBean.getSkuId().equals(item.getSkuId())) {
                            receiveGoods = item;
                            break;
                        }
                    }
                    if (receiveGoods != null) {
                        ARouter.getInstance().build("/common/addBatch")
                                .withString("skuId", receiveGoods.getSkuId())
                                .withInt("isPeriodManage", receiveGoods.getIsPeriodManage())
                                .withString("shelfLife", receiveGoods.getShelfLife())
                                .withString("shelfLiftUnit", receiveGoods.getShelfLiftUnit())
                                .withString("ownerId", ownerId)
                                .withBoolean("filterFreeze", true)
                                .navigation(getView().getActivity(), 3);
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error)) {
                    PrintUtil.toastMakeText(error);
                }
                Util.playFail();
            }
        });
    }


    /**
     * 唯一码拆分三位码
     */
    private void selectPositionSn(final String sn) {
        // When no owner is set, the member id is used and stored for later calls.
        if (ownerId == null) {
            ownerId = DFCacheHelper.getMemberId();
        }
        // "0" is sent as the position id when no location has been scanned.
        noListModel.selectPositionSn(sn, ownerId, locationBean == null ? "0" : locationBean.getPositionsId(), new DFHttpCallBack<DFResponse<List<StockPdGoodsInFoDTOsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StockPdGoodsInFoDTOsBean>> result) {
                if (result.getCode() == 200) {
                    //  已拆分
                    StockPdGoodsInFoDTOsBean serial2Bean = null;
                    // Only the first returned row is used. An empty result means the serial is not
                    // split yet and goes to checkGoods.
                    if (!CollectionUtil.isEmpty(result.getResult().getData())) {
                        serial2Bean = result.getResult().getData().get(0);
                    }
                    if (serial2Bean != null) {
                        //  已拆分
                        matchingGoods(serial2Bean);
                    } else {
                        //  未拆分
                        checkGoods(sn);
                    }
                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId());
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
                super.onError(error);
            }
        });
    }

    private void selectPositionSnListRfid(final List<String> snList) {
        if (CollectionUtil.isEmpty(snList)) {
            return;
        }
        if (ownerId == null) {
            ownerId = DFCacheHelper.getMemberId();
        }

        // All serials are sent in one comma-joined request.
        String sn = TextUtils.join(",", snList);
        noListModel.selectPositionSn(sn, ownerId, locationBean == null ? "0" : locationBean.getPositionsId(), new DFHttpCallBack<DFResponse<List<StockPdGoodsInFoDTOsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StockPdGoodsInFoDTOsBean>> result) {
                if (result.getCode() == 200) {
                    //  已拆分
                    List<StockPdGoodsInFoDTOsBean> sn3List = result.getResult().getData();
                    List<String> failedSnList = new ArrayList<>();
                    List<SerialAndSerial2Bean> snBeanList = new ArrayList<>();
                    for (String s : snList) {
                        boolean isFail = false;
                        boolean triggerMatch = false;
                        if (CollectionUtil.isNotEmpty(sn3List)) {
                            for (StockPdGoodsInFoDTOsBean bean : sn3List) {
                                // A serial counts as failed only when every row returned for it
                                // belongs to another SKU; one matching snGoodsBean's SKU is
                                // accepted at once and ends the inner loop.
                                if (s.equalsIgnoreCase(bean.getSerialNo()) || s.equalsIgnoreCase(bean.getSerialNo2())) {
                                    if (snGoodsBean.getSkuId().equalsIgnoreCase(bean.getSkuId())) {
                                        snBeanList.add(new SerialAndSerial2Bean(
                                                s,
                                                "",
                                                snGoodsBean.getBatchNo(),
                                                "",
                                                snGoodsBean.getSkuId(),
                                                snGoodsBean.getPositionsId()));
                                        triggerMatch = true;
                                        break;
                                    } else {
                                        isFail = true;
                                    }
                                }
                            }
                        }

                        if (isFail && !triggerMatch) {
                            failedSnList.add(s);
                        }
                        // Serials the server returned no row for are still accepted under
                        // snGoodsBean's SKU, batch and position. For example, with scans A, B and
                        // C, where A comes back with the same SKU and B with another, A and C are
                        // kept and B fails.
                        if (!isFail && !triggerMatch) {
                            snBeanList.add(new SerialAndSerial2Bean(
                                    s,
                                    "",
                                    snGoodsBean.getBatchNo(),
                                    "",
                                    snGoodsBean.getSkuId(),
                                    snGoodsBean.getPositionsId()));
                        }
                    }

                    for (StockPdGoodsInFoDTOsBean dtOsBean : bindingGoodsList) {
                        // Rows are keyed on SKU id plus batch number, ignoring case. A null batch
                        // becomes "null" on both sides, so two unbatched rows of one SKU still
                        // match.
                        boolean ok = ObjectUtil.equalsIgnoreCase(dtOsBean.getSkuId() + dtOsBean.getBatchNo(), snGoodsBean.getSkuId() + snGoodsBean.getBatchNo());
                        if (ok) {
                            // The count and serial list are replaced with this scan's result
                            // rather than added to, so each RFID read sets the totals for the
                            // snGoodsBean row.
                            dtOsBean.setInventoryCount(snBeanList.size());
                            dtOsBean.setSnList(snBeanList);
                            dtOsBean.setIsPd(1);
                            // The matched row is moved to the top of goodsList, and the list then
                            // scrolls to position 0 to show it.
                            goodsList.remove(dtOsBean);
                            goodsList.add(0, dtOsBean);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    Util.playSuccess();
                    getView().getRecyclerView().scrollToPosition(0);

                    if (CollectionUtil.isNotEmpty(failedSnList)) {
                        DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(failedSnList));
                    }
                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId());
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
                super.onError(error);
            }
        });
    }


    /**
     * 唯一码 盘点
     */

    private void selectPositionSnList(final List<String> snList) {
        if (CollectionUtil.isEmpty(snList)) {
            return;
        }
        if (ownerId == null) {
            ownerId = DFCacheHelper.getMemberId();
        }

        String sn = TextUtils.join(",", snList);
        noListModel.selectPositionSn(sn, ownerId, locationBean == null ? "0" : locationBean.getPositionsId(), new DFHttpCallBack<DFResponse<List<StockPdGoodsInFoDTOsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StockPdGoodsInFoDTOsBean>> result) {
                if (result.getCode() == 200) {
                    //  已拆分
                    List<StockPdGoodsInFoDTOsBean> sn3List = result.getResult().getData();
                    // An empty result goes through onError, so it plays the fail sound and shows
                    // the no-data message.
                    if (sn3List == null || sn3List.size() == 0) {
                        onError(ResponseUtil.errorNoData(result));
                        return;
                    }

                    List<String> failedSnList = new ArrayList<>();
                    for (String s : snList) {
                        boolean pass = false;
                        for (StockPdGoodsInFoDTOsBean sn3Bean : sn3List) {
                            // Rows without a SKU id are skipped both here and when building
                            // newSnList, so a serial that only matches such rows is reported as
                            // failed.
                            if (TextUtils.isEmpty(sn3Bean.getSkuId())) {
                                continue;
                            }
                            if (s.equalsIgnoreCase(sn3Bean.getSerialNo()) || s.equalsIgnoreCase(sn3Bean.getSerialNo2())) {
                                pass = true;
                                break;
                            }
                        }
                        if (!pass) {
                            failedSnList.add(s);
                        }
                    }

                    List<StockPdGoodsInFoDTOsBean> newSnList = new ArrayList<>();
                    for (StockPdGoodsInFoDTOsBean sn3Bean : sn3List) {
                        if (!TextUtils.isEmpty(sn3Bean.getSkuId())) {
                            newSnList.add(sn3Bean);
                        }
                    }


                    // With no location list, the goods are bound freely. Otherwise each recognised
                    // serial is matched against the rows one by one.
                    if (CollectionUtil.isEmpty(locationPdList)) {
                        //  自由绑定
                        getGoodsInfoBatch(newSnList);

                    } else {

                        for (StockPdGoodsInFoDTOsBean sn3Bean : newSnList) {
                            matchingGoods(sn3Bean);
                        }
                    }
                    // Unrecognised serials are listed after the recognised ones have been handled,
                    // so a partly failed scan still counts its good serials.
                    if (CollectionUtil.isNotEmpty(failedSnList)) {
                        DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(failedSnList));
                    }
                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId());
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
                super.onError(error);
            }
        });


    }


    /**
     * 唯一码映射商品
     */
    private void matchingGoods(StockPdGoodsInFoDTOsBean serial2Bean) {
        //  唯一码是否匹配
        boolean flag = false;
        boolean batch = false;//  没有批次

        // Built before the loops so the same serial record is added to a row or kept in searchSn
        // for binding.
        SerialAndSerial2Bean bean = new SerialAndSerial2Bean(
                serial2Bean.getSerialNo(),
                serial2Bean.getSerialNo2(),
                serial2Bean.getBatchNo(),
                "",
                serial2Bean.getSkuId(),
                serial2Bean.getPositionsId());
        //  有批次
        if (!TextUtils.isEmpty(serial2Bean.getBatchNo())) {
            batch = true;
        }
        for (StockPdGoodsInFoDTOsBean dtOsBean : bindingGoodsList) {
            // With a batch, the loop does not break. Every row with the same SKU and batch is
            // counted, and every other row is unlocked, so only matching rows stay locked.
            if (batch) {
                //  有批次
                if (dtOsBean.getSkuId().equals(serial2Bean.getSkuId()) && dtOsBean.getBatchNo().equals(serial2Bean.getBatchNo())) {
                    // A serial already on the row aborts the whole match, with no count change and
                    // no fallback to goodsList or the binding dialog.
                    if (checkSn(dtOsBean, serial2Bean)) return;
                    setSerialBatch(bean, dtOsBean);
                    dtOsBean.setConfirmGoods(true);
                    flag = true;
                    Util.playSuccess();
                    refreshAdapter(bindingGoodsList);
                } else {
                    dtOsBean.setLock(false);
                }
            } else {
                // Without a batch, only the first row with the SKU takes the serial.
                if (dtOsBean.getSkuId().equals(serial2Bean.getSkuId())) {

                    if (checkSn(dtOsBean, serial2Bean)) {
                        return;
                    }
                    dtOsBean.setInventoryCount(dtOsBean.getInventoryCount() + 1);
                    dtOsBean.getSnList().add(bean);
                    flag = true;
                    Util.playSuccess();
                    refreshAdapter(bindingGoodsList);
                    break;
                }
            }
        }


        // If no bound row matched, the free list is tried. A row found there is marked counted and
        // put at the head of bindingGoodsList.
        if (!flag) {
            for (StockPdGoodsInFoDTOsBean dtOsBean : goodsList) {
                if (batch) {
                    if (dtOsBean.getSkuId().equals(serial2Bean.getSkuId()) && dtOsBean.getBatchNo().equals(serial2Bean.getBatchNo())) {
                        if (checkSn(dtOsBean, serial2Bean)) return;
                        setSerialBatch(bean, dtOsBean);
                        dtOsBean.setIsPd(1);
                        bindingGoodsList.add(0, dtOsBean);
                        flag = true;
                        Util.playSuccess();
                        refreshAdapter(bindingGoodsList);
                    } else {
                        dtOsBean.setLock(false);
                    }
                } else {
                    if (dtOsBean.getSkuId().equals(serial2Bean.getSkuId())) {
                        if (checkSn(dtOsBean, serial2Bean)) {
                            return;
                        }
                        dtOsBean.setInventoryCount(dtOsBean.getInventoryCount() + 1);
                        dtOsBean.setIsPd(1);
                        dtOsBean.getSnList().add(bean);
                        bindingGoodsList.add(0, dtOsBean);
                        flag = true;
                        Util.playSuccess();
                        refreshAdapter(bindingGoodsList);
                        break;
                    }
                }
            }
        }

        // Nothing matched. The serial is kept in searchSn and the user is asked whether to bind
        // the goods to the location.
        if (!flag) {
            searchSn = bean;
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_binding_cargo_location), (obj) -> {
                // In unique-code inventory mode, only goods with isSn 1 may be bound.
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && serial2Bean.getIsSn() != 1) {
                    ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！");
                } else {
                    bindingGoods(serial2Bean.getSkuId(), serial2Bean.getOwnerId(), serial2Bean.getBatchNo(), serial2Bean);
                }
            });
            // The prompt is spoken only when speech is enabled.
            if (TtsSetCache.getOpenSpeech()) {
                DFSpeeckUtil.speeck(Util.getString(R.string.dis_binding_cargo_location));
            }

        }
    }


    private void setSerialBatch(SerialAndSerial2Bean serial2Bean, StockPdGoodsInFoDTOsBean dtOsBean) {
        // With a batch, the serial is counted only if the row has that same batch. Without one, it
        // is always counted, and the row is locked either way.
        if (!TextUtils.isEmpty(serial2Bean.getBatchNo())) {
            if (ObjectUtil.equals(serial2Bean.getBatchNo(), dtOsBean.getBatchNo())) {
                dtOsBean.setInventoryCount(dtOsBean.getInventoryCount() + 1);
                dtOsBean.setLock(true);
                dtOsBean.getSnList().add(serial2Bean);
            }
        } else {
            dtOsBean.setInventoryCount(dtOsBean.getInventoryCount() + 1);
            dtOsBean.setLock(true);
            dtOsBean.getSnList().add(serial2Bean);
        }
    }

    /**
     * Returns true when the serial, or its non-null second serial, is already in t's list,
     * ignoring case, and shows the repeat prompt without speech.
     */
    private boolean checkSn(StockPdGoodsInFoDTOsBean t, StockPdGoodsInFoDTOsBean s) {
        if (!CollectionUtil.isEmpty(t.getSnList())) {
            for (SerialAndSerial2Bean snBean : t.getSnList()) {
                if (ObjectUtil.equalsIgnoreCase(snBean.getSn(), s.getSerialNo()) || (snBean.getSn2() != null && ObjectUtil.equalsIgnoreCase(snBean.getSn2(), s.getSerialNo2()))) {
                    ToastUtil.toastFailNoSpeak(Util.getString(R.string.dis_repeated_sn_prompt));
                    return true;
                }
            }
        }
        return false;
    }


}
