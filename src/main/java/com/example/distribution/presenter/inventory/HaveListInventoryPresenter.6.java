package com.example.distribution.presenter.inventory;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.HaveListAdapter;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.bean.inventory.InventoryGoodsBean;
import com.example.distribution.bean.inventory.InventoryLocationBean;
import com.example.distribution.bean.inventory.RobotInventoryBean;
import com.example.distribution.model.HaveListModel;
import com.example.distribution.view.HaveListView;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.print.ServiceUrlBean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.NoPreloadViewPager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.websocket.robot.RobotManager;
import df.jky.pda.router.websocket.robot.bean.ReqDataBean;
import df.jky.pda.router.websocket.robot.callback.RespCallBack;
import df.jky.pda.router.websocket.robot.config.OperateTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述：存货盘点的 Presenter.
 */
public class HaveListInventoryPresenter extends BasePresenter<HaveListView> {
    /**
     * 盘点单项数据实体对象
     */
    private InventoryBean pDdataBean;
    private List<InventoryLocationBean> locationList;
    private List<Map<String, String>> popupList;
    private HaveListAdapter adapter;
    private List<InventoryGoodsBean> goodsList;
    private List<SerialAndSerial2Bean> pageNoHasList;
    private int pageNo = 0;
    private boolean isFirst = false;
    private String positionsId;
    private boolean isNeedConfirmationGoods;
    private List<InventoryGoodsBean> currentPositionAddGoodsList;
    private RespCallBack mRespCallBack;
    private ServiceUrlBean urlBean;
    private List<String> skuIds;
    private Set<String> noSnList;
    private boolean allowToAddGoods;
    /**
     * 是否 选择/验证 存储单元
     */
    private boolean allowSelectStorageUnit;
    private int newNum;
    private final Map<String, List<InventoryGoodsBean>> addGoodsListMap;

    /**
     * 滚动模块
     */
    private int mCurPosition;
    private int mPrePosition;
    private ListAdapter pagerAdapter;
    private final HaveListModel haveListModel;

    /**
     * 验证 序列号list 对应的商品是否在对应盘点方案中.
     *
     * @param snList 所有待核对的 序列号list
     */
    private void checkSnList(final List<String> snList) {
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snList, pDdataBean.getOwnerId(),  DFCacheHelper.getStore(),new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                int code = response.getCode();
                if (code == 200) {
                    List<SerizDetailBean> responseList = response.getResult().getData();
                    // An empty result is routed through onError, so it shows the same toast as a
                    // failed request.
                    if (responseList == null || responseList.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    //组装 不存在的序列号list
                    noSnList.clear();

                    boolean anyMatch;
                    // A serial counts as known only when a returned row with a non-empty skuId
                    // matches it on serialNo or serialNo2, ignoring case. noSnList is cleared
                    // first, so it holds only this scan's unmatched serials.
                    for (String sn : snList) {
                        anyMatch = false;
                        for (SerizDetailBean bean : responseList) {
                            if (!TextUtils.isEmpty(bean.getSkuId())) {
                                if (sn.equalsIgnoreCase(bean.getSerialNo()) || sn.equalsIgnoreCase(bean.getSerialNo2())) {
                                    anyMatch = true;
                                    break;
                                }
                            }
                        }
                        if (!anyMatch) {
                            noSnList.add(sn);
                        }
                    }
                    //把无效的数据 过滤掉
                    List<SerizDetailBean> serizDetailBeanList = new ArrayList<>();
                    for (SerizDetailBean bean : responseList) {
                        if (!TextUtils.isEmpty(bean.getSkuId())) {
                            serizDetailBeanList.add(bean);
                        }
                    }
                    boolean skuIsExist;
                    //组装数据, 把序列号加入对应的本地盘点数据内
                    pageNoHasList.clear();
                    for (SerizDetailBean detailBean : serizDetailBeanList) {
                        //序列号数据
                        SerialAndSerial2Bean serialAndSerialBean = new SerialAndSerial2Bean(detailBean.getSerialNo(), detailBean.getSerialNo2(), detailBean.getBatchNo(), "", detailBean.getSkuId(), detailBean.getSkuBarcode(), detailBean.getPositionsId());
                        skuIsExist = false;
                        //先验证有无该商品
                        for (InventoryGoodsBean goodsBean : goodsList) {
                            // Rows are keyed by skuId followed by batch number, compared ignoring
                            // case. The same sku in two batches is therefore two separate rows.
                            if (ObjectUtil.equalsIgnoreCase(detailBean.getSkuId() + StringUtil.val(detailBean.getBatchNo()), goodsBean.getSkuId() + StringUtil.val(goodsBean.getBatchNo()))) {
                                skuIsExist = true;
                                break;
                            }
                        }
                        // A serial whose sku and batch are already on the page updates that row.
                        // The rest are queued and looked up in one batch after the loop.
                        if (skuIsExist) {
                            checkSnGoods(detailBean.getSkuBarcode(), serialAndSerialBean);
                        } else {
                            pageNoHasList.add(serialAndSerialBean);
                        }
                    }
                    if (CollectionUtil.isNotEmpty(pageNoHasList)) {
                        searchLocationGoodsBatch(pageNoHasList);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * Adds one serial to the matching goods row. The row is marked confirmed and locked and its
     * count goes up by one. Every other row is unlocked, so only the last matched row stays
     * locked.
     */
    private void checkSnGoods(String skuBarcode, SerialAndSerial2Bean checkSnBean) {
        boolean exist = false;
        //临时变量, 标识需要更新的商品
        InventoryGoodsBean updataGoodset = null;
        for (int i = 0; i < goodsList.size(); i++) {
            InventoryGoodsBean cartGoodBean = goodsList.get(i);
            String skuId = checkSnBean.getSkuId() + Util.getText(checkSnBean.getBatchNo());
            String id = cartGoodBean.getSkuId() + Util.getText(cartGoodBean.getBatchNo());
            if (skuId.equals(id)) { //选中的商品
                exist = true;
                cartGoodBean.setConfirmGoods(true);
                List<SerialAndSerial2Bean> snList = cartGoodBean.getSnList();
                // A serial already in the row's list is rejected before the count or lock changes.
                // The row stays marked as confirmed, and rows earlier in the list have already
                // been unlocked.
                if (!CollectionUtil.isEmpty(snList) && snList.contains(checkSnBean)) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_sequence_number_repetition_tips));
                    return;
                }
                cartGoodBean.setLock(true);
                if (CollectionUtil.isEmpty(snList)) {
                    cartGoodBean.setSnList(CollectionUtil.toList(checkSnBean));
                } else {
                    snList.add(checkSnBean);
                }
                // newNum rises only when a row first moves to inventoried, while inventoryCount
                // rises on every serial. For example, three serials on one new row give newNum +1
                // and count +3.
                if (cartGoodBean.getIsPd() == 0) {
                    cartGoodBean.setIsPd(1);
                    newNum++;
                }
                cartGoodBean.setInventoryCount(cartGoodBean.getInventoryCount() + 1.0);
                //选中了就更新这项数据
                updataGoodset = cartGoodBean;
            } else {
                cartGoodBean.setLock(false);
            }
        }
        // Only the last matching row is refreshed.
        if (updataGoodset != null) {
            refreshAdapter(updataGoodset);
        }
        // This runs when no row matched on the exact key. A case-insensitive match on skuId plus
        // batch decides between looking the goods up in the position and reporting that this batch
        // is not in the inventory.
        if (!exist) {
            for (InventoryGoodsBean goodsBean : goodsList) {
                if (ObjectUtil.equalsIgnoreCase(checkSnBean.getSkuId() + checkSnBean.getBatchNo(), goodsBean.getSkuId() + goodsBean.getBatchNo())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                //查询储位商品
                searchLocationGoods(BarcodeUtil.baseBarcode(skuBarcode), checkSnBean.getBatchNo(), checkSnBean.getSn());
            } else {
                String batchNo = checkSnBean.getBatchNo();
                if (TextUtils.isEmpty(batchNo)) {
                    // An empty batch number is shown as "空" in the message instead of a blank.
                    batchNo = "空";
                }
                ToastUtil.toastFail(String.format(getString(R.string.common_batch_no_inventory_format), batchNo));
            }
        }
    }

    /**
     * 获取 盘点方案的 储位信息
     *
     * @param pdId pdId
     */
    private void getLocationList(String pdId) {
        getView().showProgress(true);
        //获取 盘点 单的 储位信息
        haveListModel.getInventoryLocation(pdId, new DFHttpCallBack<DFResponse<List<InventoryLocationBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<InventoryLocationBean>> response) {
                getView().showProgress(false);
                int code = response.getCode();
                if (code == 200) {
                    locationList = response.getResult().getData();
                    // An empty position list ends here with a failure sound. With exactly one
                    // position, the next-position button is hidden.
                    if (CollectionUtil.isEmpty(locationList)) {
                        SoundUtil.playFail();
                        onError(ResponseUtil.error(R.string.dis_no_posi_info_in_inventory, response));
                        return;
                    } else if (locationList.size() == 1) {
                        getView().getBtnNextPosition().setVisibility(View.GONE);
                    }
                    getView().getTvCount().setText(String.valueOf(locationList.size()));

                    if (locationList != null) {
                        boolean isNoPositionId = false;
                        Map<String, String> map;
                        for (InventoryLocationBean locationBean : locationList) {
                            // A position with a null or "0" positionsId is still added to the
                            // popup, but a toast reports that the order has goods without position
                            // info.
                            if (null == locationBean.getPositionsId() || "0".equals(locationBean.getPositionsId())) {
                                isNoPositionId = true;
                            }
                            // Each popup entry holds the name, positionsId as text and a check
                            // state of "yes" or "no". popupList is appended to here without being
                            // cleared.
                            map = new HashMap<>(16);
                            map.put("name", locationBean.getPositionsName());
                            map.put("positionsId", "" + locationBean.getPositionsId());
                            map.put("check", "no");
                            popupList.add(map);
                        }
                        if (isNoPositionId) {
                            onError(ResponseUtil.error(R.string.dis_goods_no_posi_info_in_inventory_order, response));
                        }
                    }
                    if (popupList != null && popupList.size() > 0) {
                        popupList.get(0).put("check", "yes");
                        getView().getTvOnLocation().setText(locationList.get(0).getPositionsName());
                        // The first position becomes current and its goods are loaded starting
                        // from page pageNo.
                        positionsId = popupList.get(0).get("positionsId");
                        getLocationGoods();
                    }
                    if (!CollectionUtil.isEmpty(locationList)) {
                        // Robot handling starts after the first goods load has been requested, and
                        // only for a non-empty position list.
                        checkRobotPd(locationList);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
            }
        });
    }

    /**
     * Sends the whole position list to the robot only when the robot channel is enabled in
     * urlBean. Without a configured address, it opens the settings page with request code 102 and
     * sends nothing.
     */
    private void checkRobotPd(final List<InventoryLocationBean> locationList) {
        if (CollectionUtil.isEmpty(locationList)) {
            SoundUtil.playFail();
            DFToast.toast(R.string.dis_no_posi_info_in_inventory);
            return;
        }
        if (urlBean.isOpenGichika()) {
            String gichika = urlBean.getGichika();
            if (TextUtils.isEmpty(gichika)) {
                Util.playFail();
                DFToast.toast(R.string.dis_config_gichika_url_tip);
                ARouter.getInstance().build("/app/setGichika").navigation(getView().getActivity(), 102);
                return;
            }
            RobotManager.getInstance().setSocketUrl(gichika);
            String pdId = pDdataBean.getPdId();
            String operator = pDdataBean.getOperator();
            RobotInventoryBean bean = new RobotInventoryBean();
            bean.setPdId(pdId);
            bean.setPicker(operator);
            List<RobotInventoryBean.PositionBean> positionBeans = new ArrayList<>();
            for (InventoryLocationBean locationBean : locationList) {
                positionBeans.add(new RobotInventoryBean.PositionBean(locationBean.getPositionsName(), String.valueOf(locationBean.getPositionsId())));
            }
            bean.setPositionsList(positionBeans);
            // The callback is kept in a field and registered for both the inventory and
            // sub-operation types, so a reply of either type shows its own toast.
            mRespCallBack = (ote, resp) -> {
                if (ote == OperateTypeEnum.PDA_INVENTORY) {
                    DFToast.toast(R.string.common_send_data_to_robot_start_inventory);
                } else if (ote == OperateTypeEnum.PDA_INVENTORY_SUBOPERATION) {
                    DFToast.toast(R.string.common_send_data_to_robot_start_inventory_opr);
                }
            };
            List<OperateTypeEnum> operateTypeEnumList = new ArrayList<>();
            operateTypeEnumList.add(OperateTypeEnum.PDA_INVENTORY);
            operateTypeEnumList.add(OperateTypeEnum.PDA_INVENTORY_SUBOPERATION);
            RobotManager.getInstance().registerRespCallBack(mRespCallBack, operateTypeEnumList);
            DFToast.toast(R.string.common_send_data_to_robot);
            RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_INVENTORY, bean), new CallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    SoundUtil.playSuccess();
                    DFToast.toast(R.string.common_send_data_to_robot_send_inventory_success);
                }

                @Override
                public void onFail(String errMsg) {
                    Util.playFail();
                    String errReason = String.format(getString(R.string.common_send_data_to_robot_fail_reason_format), errMsg);
                    // On failure, a dialog that cannot be dismissed offers a retry. The retry
                    // resends the same request with this same callback, so failures can repeat the
                    // dialog until a send succeeds. The title depends on whether the subcode is
                    // "1".
                    String title = "1".equals(getSubCode()) ? getString(R.string.common_send_data_to_robot_conn_fail) : getString(R.string.common_send_data_to_robot_fail);
                    Dialog dialog = DialogUtil.confirm(getView().getActivity(), title, errReason, v1 -> {
                        DFToast.toast(R.string.common_send_data_to_robot);
                        RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_INVENTORY, bean), this);
                    }, null);
                    if (dialog != null) {
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                    }
                }
            });
        }
    }

    /**
     * 根据 仓位 和 盘点 单 id 查询商品信息
     */
    private void getLocationGoods() {
        // Page 0 is a fresh load, so existing rows are cleared; later pages append. Each page asks
        // for 100 rows.
        if (pageNo == 0) {
            goodsList.clear();
        }
        getView().showProgress(true);
        haveListModel.getLocationGoods(positionsId, pDdataBean.getPdId(), pDdataBean.getOwnerId(), pageNo + "", 100 + "", new DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<InventoryGoodsBean>> response) {
                getView().showProgress(false);
                int code = response.getCode();
                if (code == 200) {
                    Util.playSuccess();
                    List<InventoryGoodsBean> list = response.getResult().getData();
                    if (CollectionUtil.isEmpty(list)) {
                        adapter.loadMoreEnd();
                        return;
                    }

                    // With storage-unit selection on, the page goes to getGoodsInfosBySkuIds and
                    // none of the steps below run here.
                    if (allowSelectStorageUnit) {
                        getGoodsInfosBySkuIds(list, false);
                        return;
                    }

                    for (InventoryGoodsBean inventoryGoodsBean : list) {
                        // A row with a positive pdAmount is treated as already counted. Its amount
                        // moves into inventoryCount and pdAmount is reset to 0.
                        if (inventoryGoodsBean.getPdAmount() > 0) {
                            // 已有盘点数量的商品, 视为已盘点
                            inventoryGoodsBean.setIsPd(1);
                            inventoryGoodsBean.setInventoryCount(inventoryGoodsBean.getPdAmount());
                            inventoryGoodsBean.setPdAmount(0);
                        }
                    }

                    // The size is taken before filtering so the end-of-data test below uses what
                    // the server returned. For example, a page of 100 rows with 3 filtered out
                    // still allows loading more.
                    int listSize = list.size();

                    // 过滤
                    if (!CollectionUtil.isEmpty(skuIds)) {
                        for (String skuId : skuIds) {
                            for (int i = 0; i < list.size(); i++) {
                                InventoryGoodsBean bean = list.get(i);
                                if (skuId.equals(bean.getSkuId())) {
                                    // The i-- keeps the index on the element that shifted into
                                    // this slot, so adjacent matching rows are all removed.
                                    list.remove(bean);
                                    i--;
                                }
                            }
                        }
                    }
                    // 检查商品数据
                    List<InventoryGoodsBean> list2 = checkDataGoods(list);
                    //如果有新添加的商品就放入list
                    if (allowToAddGoods && addGoodsListMap.containsKey(positionsId)) {
                        list2.addAll(addGoodsListMap.get(positionsId));
                        currentPositionAddGoodsList = addGoodsListMap.get(positionsId);
                        addGoodsListMap.remove(positionsId);
                    }
                    // 合并
                    adapter.addData(list2);
                    // 不需要确认商品时，默认为true（已確認）
                    if (!isNeedConfirmationGoods) {
                        for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                            inventoryGoodsBean.setConfirmGoods(true);
                        }
                    }
                    setCacheGoods();
                    if (goodsList.size() > 1) {
                        getView().getIcMore().setVisibility(View.VISIBLE);
                    } else {
                        getView().getIcMore().setVisibility(View.GONE);
                    }
                    setLocationGoods();
                    // The pager adapter and page listener are set up only on the first successful
                    // load. After that, isFirst stays true.
                    if (!isFirst) {
                        getView().getViewPager().setAdapter(pagerAdapter);
                        mCurPosition = 0;
                        mPrePosition = 0;
                        getView().getViewPager().setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
                            public void onPageScrollStateChanged(int state) {
                            }

                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            // On each page change, the previously shown page is passed to
                            // checkRobotUpdateInventory before the new position is recorded.
                            public void onPageSelected(int position) {
                                mCurPosition = position;
                                if (mPrePosition >= 0) {
                                    checkRobotUpdateInventory(mPrePosition);
                                }
                                mPrePosition = position;
                            }
                        });
                        isFirst = true;
                    }
                    // A page that returned fewer than 100 rows ends loading; a full page leaves
                    // more to load.
                    if (listSize != 100) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }
}
