package com.example.distribution.presenter.inventory;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.HaveListAdapter;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.bean.inventory.InventoryCatchBean;
import com.example.distribution.bean.inventory.InventoryGoodsBean;
import com.example.distribution.bean.inventory.InventoryLocationBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.model.HaveListModel;
import com.example.distribution.view.HaveListView;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.popupwindow.ListPopupWindow;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for counting goods location by location. The goods counted at each location are kept
 * in locationGoodsList as a JSON string, and the upload beans are rebuilt from that JSON.
 */
public class HaveListInventoryPresenter extends BasePresenter<HaveListView> {

    private HintDialog hintDialog;
    private HaveListAdapter adapter;
    private List<InventoryGoodsBean> goodsList;
    private List<String> boxList;
    private int newNum;
    private int finish;
    private double hangCount;
    private double allPdAmount;
    private String allStock;

    private List<InventoryGoodsBean> thisBatchList;
    /**
     * 上传的盘点数据的集合
     */
    private Set<InventoryUpdateBean> updateGoodsList;

    private List<GoodsSnBean> goodsSnList;
    private List<InventoryUpdateBean> pdGoodsList;

    private List<Map<String,String>> popupList;
    private int pageNo = 0;
    private boolean isFirst = false;
    private boolean isDefaultInventory;
    private ListPopupWindow listPopupWindow;
    private String positionsId;
    /**
     * 当前位置的追加商品列表
     */
    private List<InventoryGoodsBean> currentPositionAddGoodsList;
    /**
     * 所有位置的追加商品列表
     */
    private List<InventoryGoodsBean> allAddGoodsList;
    /**
     * 所有位置信息
     */
    private List<InventoryLocationBean> locationList;
    private List<InventoryCatchBean> locationGoodsList;
    private final Map<String,List<InventoryGoodsBean>> addGoodsListMap;
    private InventoryBean pDdataBean;
    private RecyclerView activityRecycleView;
    /**
     * 序列号盘点模式
     */
    private boolean snInventoryMode;
    /**
     * 正在操作的商品
     */
    private InventoryGoodsBean currentGoods;
    /**
     * 识别失败的序列号
     */
    private Set<String> noSnList;

    private final String NEW_ADD = Util.getString(R.string.dis_newly_added);

    private final HaveListModel haveListModel;

    /**
     * isBack is true for the title-bar back button, which asks for confirmation first. When false,
     * the same exit path runs without a dialog.
     */
    private void back(boolean isBack) {
        // For pdType "3", the local cache is dropped and multiPersonInventory("2") is called
        // instead of the stock check. This happens only when the goods in hand has been counted
        // (isPd 1, count not negative). Otherwise the screen just closes.
        if ("3".equals(pDdataBean.getPdType())) {
            if (currentGoods != null) {
                if (currentGoods.getIsPd() == 1 && currentGoods.getInventoryCount() >= 0) {
                    if (!isBack) {
                        // The two Realm keys are warehouseId+pdId and that same key plus
                        // "ADDING_GOODS". Both are removed together on every exit from this
                        // screen.
                        RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
                        RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS");
                        multiPersonInventory("2");
                    } else {
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_inventory_prompt), view -> {
                            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
                            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS");
                            multiPersonInventory("2");
                        });
                    }
                } else {
                    getView().getActivity().finish();
                }
            } else {
                getView().getActivity().finish();
            }
            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS");
            return;
        }

        // With nothing to upload, the screen closes without calling the stock check.
        if (pdGoodsList == null || pdGoodsList.size() <= 0) {
            getView().getActivity().finish();
        } else {
            if (isBack) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_inventory_prompt), view -> {
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS");
                    checkGoodsStock(false, false);
                });
            } else {
                checkGoodsStock(false, false);
            }
        }
    }

    /**
     * 获取要更新的数据
     */
    private void getUpdateGoods() {
        // The set is rebuilt from the cache on every call, so goods un-counted since the last call
        // do not linger.
        updateGoodsList.clear();
        goodsSnList = SerialNumCache.getGoodsSn();

        if(goodsSnList.size()>0){
            for (InventoryCatchBean locations: locationGoodsList) {
                List<InventoryGoodsBean> catchGoodsList = GsonUtil.jsonToList(locations.getGoodsList(), InventoryGoodsBean.class);
                for(InventoryGoodsBean goods:catchGoodsList){
                    for(GoodsSnBean snBean:goodsSnList){
                        if(goods.getSkuId().equals(snBean.getSkuId())){
                            List<String> addSn = new ArrayList<>();
                            List<String> totalSn = new ArrayList<>();
                            for(int i=0;i<snBean.getSnList().size();i++){
                                if(snBean.getSnList().get(i).getStockStatus().equals(NEW_ADD)){
                                    addSn.add(snBean.getSnList().get(i).getSn());
                                }
                                totalSn.add(snBean.getSnList().get(i).getSn());
                            }
                        }
                    }
                }

            }
        }

        //对存在的商品进行更新
        for (InventoryCatchBean locations: locationGoodsList) {
            List<InventoryGoodsBean> catchGoodsList = GsonUtil.jsonToList(locations.getGoodsList(), InventoryGoodsBean.class);
            for(InventoryGoodsBean goods:catchGoodsList){
                // Only goods marked as counted with a non-negative count are uploaded. Goods still
                // at isPd 0 are left out.
                if(goods.getInventoryCount() >= 0 && goods.getIsPd() == 1){
                    InventoryUpdateBean updateBean = new InventoryUpdateBean();
                    updateBean.setId(goods.getId());
                    // The counted quantity is added to the amount already stored. For example, 3
                    // counted now plus pdAmount 5 uploads 8.
                    updateBean.setPdAmount(goods.getInventoryCount()+goods.getPdAmount());
                    updateBean.setPdId(goods.getPdId()+"");
                    updateBean.setPositionsId(goods.getPositionsId());
                    updateBean.setPositionsName(goods.getPositionsName());
                    updateBean.setSkuId(goods.getSkuId());
                    updateBean.setStock(goods.getStock());
                    updateBean.setBatchNo(goods.getBatchNo());
                    updateBean.setBoxIdList(goods.getBoxList());
                    updateBean.setDetailRemark(goods.getDetailRemark());
                    updateBean.setIsNew(goods.getIsNew());
                    // The serial list is attached only for serial-tracked goods ("1") in
                    // serial-count mode, and only when it is non-empty.
                    if ("1".equals(goods.getIsSn()) && snInventoryMode) {
                        if (!CollectionUtil.isEmpty(goods.getSnList())) {
                            updateBean.setSnList(goods.getSnList());
                        }
                    }
                    updateGoodsList.add(updateBean);
                }
            }
        }
        setPdGoods();
    }

    private List<SerialAndSerial2Bean> getSnBeanList(InventoryGoodsBean goods) {
        // Returns a new list, so changes to it leave the goods' own list unchanged. This throws if
        // the goods has no serial list.
        List<SerialAndSerial2Bean> snListBean = new ArrayList<>(goods.getSnList());
        return snListBean;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_reset_position) {
            hintDialog.setTitle(Util.getString(R.string.dis_inventory_reset_prompt));
            hintDialog.setTag("TAG_RESET");
            hintDialog.show();
        } else if (id == R.id.btnNextPosition) {
            nextPosition();
        } else if (id == R.id.iv_goods_pic) {
            ShowImageActivity.startActivity(getView().getActivity(), "");
        } else if (id == R.id.tv_on_location) {
            listPopupWindow.show(getView().getTvOnLocation());
        } else if (id == R.id.title_left_base) {
            back(true);
        }
    }

    private int noPdCount;

    /**
     * Goods left uncounted at this location, except newly added ones, are recorded as counted with
     * 0. Each one raises newNum, so it shows in the progress.
     */
    private void setNoPdGoods(){
        for (InventoryGoodsBean inventoryBean : goodsList) {
            if (inventoryBean.getIsPd() == 0 && inventoryBean.getIsNew() != 1) {
                inventoryBean.setInventoryCount(0);
                inventoryBean.setIsPd(1);
                newNum++;
            }
        }
        updateCatch();
    }


    /**
     * Discards all counting and serial data for every location, then returns to the first location
     * and reloads its goods.
     */
    private void resetPosition(){
        locationGoodsList.clear();
        goodsList.clear();
        boxList.clear();
        currentPositionAddGoodsList.clear();
        addGoodsListMap.clear();
        allAddGoodsList.clear();
        newNum = 0;
        hangCount = 0;
        isFirst = false;
        getView().getTvGoodsAmount().setText(Util.getString(R.string.dis_inventory_inventory) + CountUtil.countToStr(allPdAmount) + "/" + CountUtil.countToStr(allStock));
        adapter.setNewData(goodsList);
        thisBatchList.clear();
        updateGoodsList.clear();
        goodsSnList.clear();
        pdGoodsList.clear();
        SerialNumCache.clean();
        currentGoods = null;
        for (Map<String, String> map : popupList) {
            map.put("check","no");
        }
        if (popupList == null || popupList.size() == 0){
            return;
        }
        // Exactly one popup entry is marked "yes": the first location.
        popupList.get(0).put("check","yes");

        //切换到第一个仓位
        listPopupWindow.setNewData(popupList);

        getView().getTvOnLocation().setText(popupList.get(0).get("name"));
        positionsId = popupList.get(0).get("positionsId");
        goodsList.clear();
        refreshList();
        pageNo = 0;

        // Progress is always the finished count from the server plus the items counted in this
        // session.
        setProgress(finish+newNum);

        getLocationGoods();
    }

    private void nextPosition() {
        // The current page is the last location, so there is nowhere to move to.
        if(getView().getViewPager().getCurrentItem() + 1 == locationList.size()){
            ToastUtil.toastFail(Util.getString(R.string.dis_no_next_location));
            return;
        }

        pageNo = 0;
        setNoPdGoodsCount();

        // With default-zero counting off and uncounted goods present, the user chooses what to do.
        // Confirming records them as 0 and moves on. Declining moves on and leaves them uncounted.
        if (noPdCount>0 && !isDefaultInventory){
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_default_pd_0), view -> {
                setNoPdGoods();

                ((HaveListView) getView()).getViewPager().setCurrentItem(((HaveListView) getView()).getViewPager().getCurrentItem()+1);
            },view -> {
                ((HaveListView) getView()).getViewPager().setCurrentItem(((HaveListView) getView()).getViewPager().getCurrentItem()+1);
            });
        }else {
            getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem()+1);
        }
    }

    /**
     * 每次数量刷新更新表
     */
    private void updateCatch(){
        // Cache entries are matched by the location name shown on screen. If the label and the
        // cache names differ, nothing is written.
        String locationName = getView().getTvOnLocation().getText().toString();
        // An empty goods list leaves the cached JSON for this location as it was.
        if(goodsList != null && goodsList.size() > 0){
            for (InventoryCatchBean location:locationGoodsList) {
                if(location.getLocationName().equals(locationName)){
                    location.setGoodsList(GsonUtil.gsonString(goodsList));
                }
            }
        }
        setProgress(finish+newNum);
        // Saving always runs on the UI thread, whichever thread calls this method.
        HaveListInventoryPresenter.this.getView().getActivity().runOnUiThread(() -> savePdGoods());
    }

    private void checkSn(String sn,String ownerId) {
        haveListModel.snSkuId(sn, ownerId, new DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>>(getView().getActivity(),false) {
            @Override
            public void onSuccess(DFResponse<List<InventoryGoodsBean>> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    InventoryGoodsBean goodsBean = null;
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        goodsBean = response.getResult().getData().get(0);
                    }
                    // Any returned record means the serial number is already known. No record
                    // means the code is tried as a box code instead.
                    boolean repeatSn = goodsBean != null;

                    if (!repeatSn) {
                        searchBoxCode(sn);
                    } else {
                        // The "already exists" warning is shown only for residualQuantity "0" or
                        // "2". Other values are ignored silently.
                        if ("0".equals(goodsBean.getResidualQuantity())||"2".equals(goodsBean.getResidualQuantity())) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + sn + Util.getString(R.string.common_add_serial_serial_no_existed),response.getResult().getContextId());
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // A failed lookup falls back to treating the scan as a box code.
                searchBoxCode(sn);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });

    }

    private void checkSn(final String barCode) {
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(barCode), pDdataBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() == 200) {
                    List<SerizDetailBean> data = response.getResult().getData();
                    // No data is passed to onError, which falls back to a box-code search.
                    if (data == null || data.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    SerizDetailBean serizDetailBean = data.get(0);

                    // A serial number without a SKU is not treated as goods, so it is tried as a
                    // box code.
                    if (TextUtils.isEmpty(serizDetailBean.getSkuId())) {
                        onError(barCode);
                        return;
                    }
                    // The scan is rejected only when the serial number has a location and belongs
                    // to a different warehouse. A blank warehouse passes this check.
                    if (StringUtil.isNotEmpty(serizDetailBean.getPositionsId()) && (!TextUtils.isEmpty(serizDetailBean.getWarehouseId()) && !DFCacheHelper.getStore().equals(serizDetailBean.getWarehouseId()))) {//不是当前仓库的商品
                        ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                        return;
                    }
                    SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo(), "", serizDetailBean.getSkuId(),serizDetailBean.getPositionsId());
                    // The comparison ignores case. Both flags can be set when the code equals both
                    // serial fields.
                    if (barCode.equalsIgnoreCase(serizDetailBean.getSerialNo())) {
                        serialAndSerial2Bean.setSearchSn1(true);
                    }
                    if (barCode.equalsIgnoreCase(serizDetailBean.getSerialNo2())) {
                        serialAndSerial2Bean.setSearchSn2(true);
                    }
                    checkSnGoods(serizDetailBean.getSkuBarcode(), serialAndSerial2Bean);
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                // This does not call super, so no error message is shown. Every failure becomes a
                // box-code search.
                searchBoxCode(barCode);
            }
        });
    }

    /**
     * 校验扫描到的一组序列号，并更新对应商品的盘点数量和序列号列表
     */
    private void checkSnListRfid(List<String> snSetList, InventoryGoodsBean snGoodsBean) {
        // Each scanned code falls into one of three cases. A record with this SKU counts it.
        // Records that only have other SKUs make it a failed code. No record with any SKU still
        // counts it. For example, 5 codes with 3 matching, 1 for another SKU and 1 unknown give a
        // count of 4 and one failed code.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snSetList, pDdataBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() == 200) {
                    List<SerizDetailBean> data = response.getResult().getData();
                    if (data != null && data.size() != 0) {
                        noSnList.clear();
                        List<SerialAndSerial2Bean> snCountList = new ArrayList<>();
                        for (String snBarCode : snSetList) {
                            boolean searchSn1 = false;
                            boolean haveSkuId = false;
                            for (SerizDetailBean serizDetailBean : data) {
                                if (snBarCode.equalsIgnoreCase(serizDetailBean.getSerialNo()) || snBarCode.equalsIgnoreCase(serizDetailBean.getSerialNo2())) {
                                    if (!TextUtils.isEmpty(serizDetailBean.getSkuId())) {
                                        haveSkuId = true;
                                    }
                                    // Stops at the first matching record with this SKU, so each
                                    // code is counted at most once.
                                    if (!TextUtils.isEmpty(serizDetailBean.getSkuId()) && snGoodsBean.getSkuId().equalsIgnoreCase(serizDetailBean.getSkuId())) {
                                        snCountList.add(new SerialAndSerial2Bean(snBarCode, "", snGoodsBean.getBatchNo(), "",snGoodsBean.getSkuId(),snGoodsBean.getPositionsId()));
                                        searchSn1 = true;
                                        break;
                                    }
                                }
                            }
                            if (!searchSn1 && haveSkuId) {
                                noSnList.add(snBarCode);
                            }
                            if (!haveSkuId) {
                                snCountList.add(new SerialAndSerial2Bean(snBarCode, "", snGoodsBean.getBatchNo(), "",snGoodsBean.getSkuId(),snGoodsBean.getPositionsId()));
                            }
                        }
                        for (InventoryGoodsBean goodsBean : goodsList) {
                            if (goodsBean.getSkuId().equals(snGoodsBean.getSkuId())) {
                                // The count is replaced by the size of this scan, not added to.
                                // Rescanning a smaller set lowers the count.
                                goodsBean.setInventoryCount(snCountList.size());
                                goodsBean.setSnList(snCountList);
                                goodsBean.setIsPd(1);
                                // Removing while iterating is followed at once by break, so the
                                // loop never advances past the change. The goods moves to the top
                                // of the list.
                                goodsList.remove(goodsBean);
                                goodsList.add(0,goodsBean);
                                break;
                            }
                        }
                        updateCatch();
                        Util.playSuccess();
                        adapter.notifyDataSetChanged();
                        activityRecycleView.scrollToPosition(0);
                        if (CollectionUtil.isNotEmpty(noSnList)) {
                            // The failed codes are still shown after the counted ones have been
                            // saved.
                            DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(noSnList));
                        }
                    } else {
                        onError(ResponseUtil.errorNoData(response));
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

}
