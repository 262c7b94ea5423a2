package com.example.distribution.presenter.inventory;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.NoListInventoryAdapter;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.inventory.BindGoodsBean;
import com.example.distribution.bean.inventory.InventoryPositionBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.model.NoListModel;
import com.example.distribution.view.NoListView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.function.inventory.bean.InventorySetCache;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 无单盘点
 */
public class NoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {
    /**
     * 商品数据
     */
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    private NoListModel noListModel;
    /**
     * 主条码查询结果
     */
    private List<TradeAfterGoodsDtoArrBean> mainBarcodeList;
    /**
     * 货主ID
     */
    private String ownerId;
    /**
     * 箱码列表
     */
    private List<String> boxList;
    private List<Integer> unbindList;
    /**
     * 列表适配器
     */
    private NoListInventoryAdapter adapter;
    /**
     * 绑定的货品数据
     */
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    private List<InventoryUpdateBean> updateGoodsList;
    private List<InventoryPositionBean> locationPdList;

    private InventorySearchLocationBean locationBean;
    /**
     * sn
     */
    private List<GoodsSnBean> goodsSnList;
    /**
     * 当前选中的扫码条码对应的货品
     */
    private InventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;

    /**
     * 盘点设置
     */
    private InventorySetBean inventorySetBean;

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) adapter.refreshSet();

        // 模式切换
        if (inventorySetBean != null && !inventorySetBean.getInventoryMode().equals(InventorySetCache.getInventorySet().getInventoryMode())) {
            getPdGoods();

            // Switching into the mode string's mode: with nothing counted only the hint changes.
            // Otherwise the user either submits now or drops the unbound list, the serial cache
            // and the per-location counts.
            if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(InventorySetCache.getInventorySet().getInventoryMode())) {
                inventorySetBean = InventorySetCache.getInventorySet();

                if (CollectionUtil.isEmpty(updateGoodsList) && (CollectionUtil.isEmpty(locationPdList) || CollectionUtil.isEmpty(locationPdList.get(0).getUpdateGoodsList()))) {
                    getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
                } else {
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_inventory_mode_switching), Util.getString(R.string.dis_inventory_mode_switching_and_commit), false, view -> submitInventory("ACTION_INVENTORY"),
                            view -> {
                                unbindList.clear();
                                SerialNumCache.clean();
                                locationPdList.clear();
                                resultPosition("unBind", false);
                                getView().getBtnNextPosition().setVisibility(View.GONE);
                                getView().getBtnSubmit().setVisibility(View.GONE);
                                getView().getLayoutChangeType().setVisibility(View.GONE);
                                getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
                            });
                }
            } else if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
                unbindList.clear();
                SerialNumCache.clean();
                locationPdList.clear();
                resultPosition("unBind", false);
                getView().getBtnNextPosition().setVisibility(View.GONE);
                getView().getBtnSubmit().setVisibility(View.GONE);
                getView().getLayoutChangeType().setVisibility(View.GONE);
                getView().getScanEditText().setHint(Util.getString(R.string.common_please_scan_location_code));
            }
        }

        // 换位设置变化时更新换位按钮
        if (inventorySetBean != null && inventorySetBean.isChangePosition() != InventorySetCache.getInventorySet().isChangePosition()) {
            // The change-position button is toggled only once a location is loaded and goods are
            // bound.
            if (locationBean != null && !CollectionUtil.isEmpty(bindingGoodsList)) {
                getView().getTvChangePosition().setVisibility(InventorySetCache.getInventorySet().isChangePosition() ? View.VISIBLE : View.GONE);
            }
        }
        // Taken last so that the next onResume compares against the settings in force now.
        inventorySetBean = InventorySetCache.getInventorySet();
    }

    /**
     * 从序列号页面返回
     */
    @Override
    public void onRestart() {
        super.onRestart();

        goodsSnList = SerialNumCache.getGoodsSn();

        // Each return from the serial-number page adds the cached SN count to matching skus.
        // Example: count 2 with 3 SNs for that sku becomes 5. bindingGoodsList must not be null
        // here.
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item : bindingGoodsList) {
            for (GoodsSnBean sn : goodsSnList) {
                if (item.getSkuId().equals(sn.getSkuId())) {
                    item.setInventoryCount(item.getInventoryCount() + sn.getSnList().size());
                    item.setLock(true);
                } else {
                    item.setLock(false);
                }
            }
        }

        refreshAdapter(bindingGoodsList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SerialNumCache outlives this presenter, so it is cleared here so that later screens
        // start empty.
        SerialNumCache.clean();
    }


    /**
     * 匹配添加
     *
     * @param result result
     */
    private void searchPositionGoods(final String result) {
        // Holds the BarcodeUtil.match result; non-zero means a match. The loop stops at the first
        // goods that matches.
        int b = 0;

        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOs : goodsList) {
            if (TextUtils.isEmpty(goodsInFoDTOs.getSkuBarcode())) {
                continue;
            }

            b = BarcodeUtil.match(goodsInFoDTOs.getSkuBarcode(), result);
            if (b != 0) {
                goodsInFoDTOs.setConfirmGoods(true);
                thisGoodsBean = goodsInFoDTOs;
                break;
            }
        }

        // This check runs after the barcode loop, so on a repeat box scan the matched goods is
        // still flagged as confirmed and kept as thisGoodsBean.
        if (boxList.contains(result.toUpperCase())) {
            ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
            return;
        }

        if (b != 0) {
            // Batch goods and scans of the main barcode go through the server lookup. Other
            // matched barcodes are resolved with getGoods directly.
            if (thisGoodsBean.getIsBatch() == 1 || result.equalsIgnoreCase(thisGoodsBean.getMainBarcode())) {
                searchMainBarcode(result);
            } else {
                getGoods(result);
            }
        } else {
            searchMainBarcode(result);
        }
    }

    /**
     * 主条码
     */
    private void searchMainBarcode(final String mainBarcode) {
        getView().showProgress(true);

        noListModel.searchGoods(mainBarcode, ownerId, new DFHttpCallBack<DFResponse<List<TradeAfterGoodsDtoArrBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<TradeAfterGoodsDtoArrBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    mainBarcodeList = response.getResult().getData();
                    // An empty result or a non-200 code makes the scan be tried as a box code.
                    if (mainBarcodeList.isEmpty()) {
                        searchBoxCode(mainBarcode);
                        return;
                    }

                    // The owner of the first result becomes the owner that later box scans must
                    // match.
                    ownerId = mainBarcodeList.get(0).getOwnerId();

                    if (mainBarcodeList.get(0).getIsShipperFlag() == 1) {
                        getView().getLayoutChangeType().setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(getView().getTvChangeType().getText().toString()))
                            getView().getTvChangeType().setText(Util.getString(R.string.common_change));
                    } else {
                        getView().getLayoutChangeType().setVisibility(View.GONE);
                    }

                    // With more than one candidate the user picks one in SelectGoodsActivity, and
                    // nothing is loaded here.
                    if (mainBarcodeList.size() > 1) {
                        SelectGoodsActivity.start(getView().getActivity(), mainBarcodeList);
                    } else {
                        boolean b = false;
                        for (TradeAfterGoodsDtoArrBean item : mainBarcodeList) {
                            if (TextUtils.isEmpty(item.getMainBarcode())) {
                                continue;
                            }

                            if (mainBarcode.equalsIgnoreCase(item.getMainBarcode())) {
                                b = true;
                            }
                        }

                        // Loads by specId only when the scan equals, ignoring case, the single
                        // result's main barcode. Otherwise the scan is treated as a plain goods
                        // barcode.
                        if (b) getSkuGoods(mainBarcodeList.get(0).getSpecId());
                        else {
                            getGoods(mainBarcode);
                        }
                    }
                } else {
                    searchBoxCode(mainBarcode);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                getView().showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }
        });
    }

    /**
     * 箱码
     *
     * @param boxCode 结果
     */
    private void searchBoxCode(final String boxCode) {
        // The box lookup is skipped when BoxUtil.getBoxStr() is empty or the inventory mode equals
        // the mode string, and the scan goes to the serial-number lookup instead.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr()) || "\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
            selectPositionSn(boxCode);
            return;
        }

        CommonPresenter.getBoxInfo(getView().getActivity(), boxCode, new CallBack<BoxInfoBean>() {
            @Override
            public void onSuccess(BoxInfoBean response) {
                List<BoxGoodsBean> detailList = response.getDetailList();

                // A box with status 3 is rejected before any owner or count is changed.
                if (response.getBox().getBoxStatus() == 3) {
                    ToastUtil.toastFail(Util.getString(R.string.common_invalid_box_code));
                    return;
                }

                // 指定同一个货主的箱码
                if (ownerId == null) {
                    ownerId = response.getBox().getOwnerId();

                    if (response.getBox().getIsShipperFlag() == 1) {
                        getView().getLayoutChangeType().setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(getView().getTvChangeType().getText().toString()))
                            getView().getTvChangeType().setText(Util.getString(R.string.common_change));
                    } else {
                        getView().getLayoutChangeType().setVisibility(View.GONE);
                    }
                } else if (!ownerId.equals(response.getBox().getOwnerId())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_invalid_box_code));
                    return;
                }

                // 批次为空时置为空串，去除箱内数量为0的货品
                for (Iterator<BoxGoodsBean> iterator = detailList.listIterator(); iterator.hasNext(); ) {
                    BoxGoodsBean boxGoodsBean = iterator.next();
                    if (boxGoodsBean.getBatchNo() == null) {
                        boxGoodsBean.setBatchNo("");
                    }

                    if (DoubleUtil.equals(boxGoodsBean.getBoxCount(), 0D)) {
                        iterator.remove();
                    }
                }

                // 统计箱内货品与商品数据的匹配个数
                int count = 0;
                for (BoxGoodsBean boxGoodsBean : detailList) {
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOs : goodsList) {
                        // Box lines and goods are matched on skuId plus batchNo joined together.
                        // Because the loop above turns a null batch into "", box line skuId "A1"
                        // with no batch gives the key "A1", not "A1null".
                        if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(goodsInFoDTOs.getSkuId() + goodsInFoDTOs.getBatchNo())) {

                            if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
                                // 判断lot(sn1) sn2是否跟库位相等
                                if (boxGoodsBean.getIsSn() == 1 && CollectionUtil.isNotEmpty(boxGoodsBean.getSnInoutList())) {
                                    List<SerialAndSerial2Bean> list = new ArrayList<>();
                                    for (BoxGoodsBean.SnInoutListBean inoutListBean : boxGoodsBean.getSnInoutList()) {
                                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(inoutListBean.getSn(), inoutListBean.getSn2(), inoutListBean.getBatchNo(), "", inoutListBean.getSkuId(), inoutListBean.getPositionsId());

                                        // 空托0
                                        if (TextUtils.isEmpty(inoutListBean.getPositionsId()) || "0".equals(inoutListBean.getPositionsId())) {
                                            serialAndSerial2Bean.setSearchSn1(true);
                                            list.add(serialAndSerial2Bean);
                                            continue;
                                        }

                                        // 相同库位
                                        if (StringUtil.isNotEmpty(inoutListBean.getPositionsId()) && inoutListBean.getPositionsId().equals(locationBean.getPositionsId())) {
                                            serialAndSerial2Bean.setSearchSn1(true);
                                            list.add(serialAndSerial2Bean);
                                        }
                                    }

                                    // 匹配不相同时，预绑定不添加sn
                                    if (boxGoodsBean.getSnInoutList().size() != list.size()) break;

                                    goodsInFoDTOs.getSnList().addAll(list);
                                }
                            }
                            count++;
                        }
                    }
                }

                // 箱内货品是否全部匹配
                boolean allMatched = count == detailList.size();

                for (BoxGoodsBean boxGoodsBean : detailList) {
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOs : goodsList) {
                        if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(goodsInFoDTOs.getSkuId() + goodsInFoDTOs.getBatchNo())) {
                            goodsInFoDTOs.setInventoryCount(goodsInFoDTOs.getInventoryCount() + boxGoodsBean.getBoxCount());
                            goodsInFoDTOs.getBoxList().add(boxGoodsBean.getBoxId());
                            // Marks the line as matched so the extra-goods pass below leaves it
                            // out of the bind request.
                            boxGoodsBean.setOrderGoods(true);

                            // Adds goods to bindingGoodsList only once per skuId plus batchNo,
                            // however many box lines or boxes carry it.
                            boolean b = false;
                            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOs1 : bindingGoodsList) {
                                if ((goodsInFoDTOs1.getSkuId() + goodsInFoDTOs1.getBatchNo()).equals(boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo())) {
                                    b = true;
                                    break;
                                }
                            }

                            if (!b) {
                                bindingGoodsList.add(goodsInFoDTOs);
                            }

                            setCount(goodsInFoDTOs, goodsInFoDTOs.getInventoryCount(), true);

                            // 序列号
                            if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()) && goodsInFoDTOs.getIsSn() == 1) {
                                if (!CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())) {
                                    updateGoodsSnList(goodsInFoDTOs, boxGoodsBean);
                                }
                            }
                        }
                    }
                }

                // 添加多余货品
                if (!allMatched) {
                    List<BindGoodsBean> bindGoodsBeans = new ArrayList<>();
                    for (BoxGoodsBean boxGoodsBean : detailList) {
                        if (!boxGoodsBean.isOrderGoods()) {
                            BindGoodsBean bindGoodsBean = new BindGoodsBean();
                            bindGoodsBean.setSkuId(boxGoodsBean.getSkuId());
                            bindGoodsBean.setBatchNo(boxGoodsBean.getBatchNo());
                            bindGoodsBeans.add(bindGoodsBean);
                        }
                    }

                    // Uses position "0" when no location has been resolved yet, and passes the
                    // box's own owner.
                    bindingGoodsMore(locationBean == null ? "0" : locationBean.getPositionsId(), null, bindGoodsBeans, detailList, response.getBox().getOwnerId());
                }

                Util.playSuccess();
                // Stored upper-cased so the repeat-scan check in searchPositionGoods ignores case.
                // It is added only after the box is accepted; the status-3 and owner-mismatch
                // returns leave it unrecorded.
                boxList.add(boxCode.toUpperCase());
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                // A failed box lookup falls back to the serial-number lookup with the same scan.
                selectPositionSn(boxCode);
            }
        });
    }

    /**
     * 更新货品列表SnList
     */
    private void updateGoodsSnList(InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOs, BoxGoodsBean boxGoodsBean) {
        List<SerialAndSerial2Bean> list;
        // A non-empty existing snList is appended to in place. Otherwise a new list is built and
        // set.
        if (!CollectionUtil.isEmpty(goodsInFoDTOs.getSnList())) {
            list = goodsInFoDTOs.getSnList();
        } else {
            list = new ArrayList<>();
        }

        for (BoxGoodsBean.SnInoutListBean inoutListBean : boxGoodsBean.getSnInoutList()) {
            list.add(new SerialAndSerial2Bean(inoutListBean.getSn(), inoutListBean.getSn2(), inoutListBean.getBatchNo(), "", inoutListBean.getSkuId(), inoutListBean.getPositionsId()));
        }

        goodsInFoDTOs.setSnList(list);
    }
}
