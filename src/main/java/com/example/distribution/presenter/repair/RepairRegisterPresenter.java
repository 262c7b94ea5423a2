/*
 * Drives a warehouse screen where scanning a location code loads that location's goods page by
 * page into a list and fills a header with the location's details and total stock. Each row can
 * register replenishment, open its image, run a direct stock count or show its batch stock.
 * Requests go through RepairRegisterModel, and their callbacks update the shared goodsList and its
 * adapter; searchPosition and mPageIndex carry paging state between scans and load-more requests.
 * A first-page load calls getLocationDetail, which records positionId, so replenishment
 * registration relies on a location having been loaded first. After a count, the affected row is
 * refreshed at once or, when a sorting screen opens, on the next onResume through mRefreshGoods.
 */
package com.example.distribution.presenter.repair;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.RepairRegisterAdapter;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.bean.repairgoods.GoodsBatchStockBean;
import com.example.distribution.bean.repairgoods.PositionDetailBean;
import com.example.distribution.bean.repairgoods.SearchPositionBean;
import com.example.distribution.dialog.ShowGoodsBatchStockDialog;
import com.example.distribution.model.repair.RepairRegisterModel;
import com.example.distribution.view.RepairRegisterView;

import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.InventoryBean;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the adapter's load-more listener, so scrolling to the end of the list re-runs
 * searchLocation with the last searched code.
 */
public class RepairRegisterPresenter extends BasePresenter<RepairRegisterView> implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Row whose stock must be re-read when this screen resumes; it is set before the profit/loss
     * sorting screen opens and cleared in onResume, so the refresh runs once.
     */
    private SearchPositionBean mRefreshGoods;
    /**当前货位id,补货登记时使用*/
    private String positionId;
    private final RepairRegisterModel registerModel = new RepairRegisterModel();
    /**
     * Last code whose search returned code 200; it is compared case-insensitively to decide
     * between a new search from page 0 and fetching the next page.
     */
    private String searchPosition;
    /**
     * Backing list handed to the adapter. Click handlers and callbacks index into it by adapter
     * position, so it must stay in step with what the adapter shows.
     */
    private final List<SearchPositionBean> goodsList = new ArrayList<>();
    private RepairRegisterAdapter registerAdapter;
    /**
     * A response shorter than this many rows ends load-more for the current code.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based page number sent for the next request on the same code, advanced only after a
     * full page. Example: page 0 returns 10 rows, so this becomes 1 and load-more asks for page 1;
     * if that returns 4 rows, loading ends and the value stays 1.
     */
    private int mPageIndex = 0;

    @Override
    public void init() {

        getView().getScanEditText().setHint(Util.getString(R.string.common_please_scan_location_code));
        // Empty scans are ignored; the field is cleared before searching so the next scan starts
        // from an empty field.
        getView().getScanEditText().setOnScanListener(data -> {
            if (!TextUtils.isEmpty(data)) {
                getView().getScanEditText().setText("");
                searchLocation(data);
            }
            return false;
        });

        List<String> list = new ArrayList<>();
        list.add(Util.getString(R.string.dis_replenishment_request));
        list.add(Util.getString(R.string.dis_replenishment_billing));
        HeadPopupWindow headPopupWindow = new HeadPopupWindow(list);
        headPopupWindow.initPope();
        getView().addRightButton(R.mipmap.common_ic_menu, headPopupWindow::show);
        // Position 1 is the second menu entry, the replenishment billing item, which opens the
        // billing route.
        headPopupWindow.setOnItemClicklistener(position -> {
            if (position == 1) {
                ARouter.getInstance().build("/dis/replenishmentBilling").navigation();
            }
        });

        // 初始化适配器
        setAdapter();
    }

    /**
     * Builds the adapter over goodsList, registers this presenter for load-more on the recycler
     * view and routes child clicks by view id to the row's action.
     */
    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(layoutManager);
        registerAdapter = new RepairRegisterAdapter(goodsList);
        registerAdapter.openLoadAnimation();
        registerAdapter.setOnLoadMoreListener(this, getView().getRecyclerView());
        getView().getRecyclerView().setAdapter(registerAdapter);
        registerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.btn_register) {
                // The row position is passed along so the response can update that row's
                // replenishment flag.
                repairRegister(goodsList.get(position).getSkuId(), position);
            } else if (id == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), ImageBeanUtil.getLargeUrl(goodsList.get(position).getPdaImageUrlDTO()));
            } else if (id == R.id.inventory) {//盘点
                doGoodsInventory(goodsList.get(position));
            } else if (id == R.id.showBatchStock) {//商品保质期
                showBatchStock(goodsList.get(position));
            }
        });
    }

    /*****************************************************商品盘点和保质期查看*************************************************** start*/
    private void doGoodsInventory(final SearchPositionBean goodsBean){
        // The batch-dialog path repeats this permission check in doGoodsBatchInventory, because it
        // is reached without passing through here.
        if (PDAPermissionHelper.canNoListInventory()) {//校验盘点权限
            checkGoodsHasBatches(goodsBean);//盘点前,查询该商品在所选货位上的批次
        } else {
            PrintUtil.toastMakeText(R.string.common_oprate_permission_denied);
        }
    }

    /**查询保质期(只查有库存数量的保质期)*/
    private void checkGoodsHasBatches(final SearchPositionBean goodsBean) {
        // Fetches the batches for this owner, location and SKU and picks the counting path: a
        // single batch with an empty batch number uses the plain count, any other non-empty list
        // uses the batch-list count, and an empty or null list is reported as no goods bound to
        // the location.
        getView().showProgress(true);
        //注意:输入盘点的数量是第一个批次的盈亏数量,后面的剩余批次的盈亏数量是0
        registerModel.getGoodsBatchStock(goodsBean.getOwnerId() + "", goodsBean.getPositionsId() + "", goodsBean.getSkuId() + "", new DFHttpCallBack<DFResponse<List<GoodsBatchStockBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsBatchStockBean>> response) {
                getView().showProgress(false);
                if (response.isSuccess()) {
                    List<GoodsBatchStockBean> batches = response.getResult().getData();
                    if (batches != null && batches.size() != 0) {
                        if (batches.size() == 1) {
                            if (TextUtils.isEmpty(batches.get(0).getBatchNo())) {
                                doNormalGoodsInventory(goodsBean);//唯一批次且无保质期
                            } else {
                                doBatchListInventory(goodsBean, batches);
                            }
                        } else {
                            doBatchListInventory(goodsBean, batches);
                        }
                    } else {
                        // Calling onError directly reuses the same progress, fail sound and toast
                        // handling as a transport failure.
                        onError(ResponseUtil.error(R.string.dis_position_has_no_bond_goods, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**执行正常的盘点:只有一个批次,无保质期*/
    private void doNormalGoodsInventory(final SearchPositionBean goodsBean){
        // The entered amount becomes a single InventoryBean keyed by the row's own id, with the
        // row's current stock sent as text.
        DialogUtil.setCount(getView().getActivity(), goodsBean.getStock(), 0d, "", aDouble -> noListInventory(goodsBean,CollectionUtil.toArrayList(new InventoryBean(aDouble,0,goodsBean.getId()+"",goodsBean.getStock()+""))));
    }

    /**有保质期的盘点:输入的数量计入无保质期的批次,其余批次盈亏为0*/
    private void doBatchListInventory(final SearchPositionBean goodsBean, final List<GoodsBatchStockBean> batches){
        // The first batch with an empty batch number receives the entered amount. Example: batches
        // A (no batch number, stock 3) and B (batch number, stock 5); entering 7 yields beans (7,
        // A.id, "3") and (0, B.id, "5").
        GoodsBatchStockBean defaultBean = null;
        for (GoodsBatchStockBean bean:batches){
            if (TextUtils.isEmpty(bean.getBatchNo())){
                defaultBean = bean;//无保质期的批次
                break;
            }
        }
        if (defaultBean != null){//第一种情况:已有无保质期的批次
            final GoodsBatchStockBean finalDefaultBean = defaultBean;
            DialogUtil.setCount(getView().getActivity(), goodsBean.getStock(), 0d, "", aDouble -> {
                List<InventoryBean> inventories = new ArrayList<>();
                inventories.add(new InventoryBean(aDouble,0, finalDefaultBean.getId()+"",finalDefaultBean.getStock()+""));
                for (GoodsBatchStockBean bean:batches){
                    // Compared by reference, so only the chosen batch is skipped even if another
                    // batch has equal fields.
                    if (bean != finalDefaultBean){//跳过已计入盘点数量的批次
                        inventories.add(new InventoryBean(0,0,bean.getId()+"",bean.getStock()+""));
                    }
                }
                noListInventory(goodsBean,inventories);
            });
        }else {//第二种情况:没有无保质期的批次,先绑定商品获取新的批次
            getView().showProgress(true);
            // With no plain batch at the location, the goods are bound first; the first returned
            // record's id then receives the entered amount with "0" as its current quantity, and
            // every existing batch is appended with a zero amount.
            registerModel.setBindingGoods(goodsBean.getPositionsId()+"", goodsBean.getSkuId(), goodsBean.getOwnerId()+"", "", new DFHttpCallBack<DFResponse<List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>>(getView().getActivity()) {
                @Override
                public void onSuccess(DFResponse<List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean>> response) {
                    getView().showProgress(false);
                    if (response.isSuccess()) {
                        List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> defaultGoods = response.getResult().getData();
                        // An empty or null binding result is reported as a no-data error, and no
                        // count dialog is shown.
                        if (defaultGoods == null || defaultGoods.size() == 0){
                            onError(ResponseUtil.errorNoData(response));
                        }else {
                            final InventorySearchLocationBean.StockPdGoodsInFoDTOsBean finalDefaultGoods = defaultGoods.get(0);
                            DialogUtil.setCount(getView().getActivity(), goodsBean.getStock(), 0d, "", aDouble -> {
                                List<InventoryBean> inventories = new ArrayList<>();
                                inventories.add(new InventoryBean(aDouble,0, finalDefaultGoods.getId()+"","0"));//新绑定的批次,数量传0,id传新的
                                for (GoodsBatchStockBean bean:batches){
                                    inventories.add(new InventoryBean(0,0,bean.getId()+"",bean.getStock()+""));
                                }
                                noListInventory(goodsBean,inventories);
                            });
                        }
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }

                @Override
                public void onError(String msg) {
                    getView().showProgress(false);
                    Util.playFail();
                    DFToast.toast(msg);
                }
            });
        }
    }

    /**查看保质期库存接口*/
    private void showBatchStock(final SearchPositionBean goodsBean) {
        // Uses the same batch query as counting, but any non-empty list goes straight to the
        // dialog; the permission check is deferred until a batch is picked.
        getView().showProgress(true);
        registerModel.getGoodsBatchStock(goodsBean.getOwnerId() + "", goodsBean.getPositionsId() + "", goodsBean.getSkuId() + "", new DFHttpCallBack<DFResponse<List<GoodsBatchStockBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsBatchStockBean>> response) {
                getView().showProgress(false);
                if (response.isSuccess()) {
                    List<GoodsBatchStockBean> batches = response.getResult().getData();
                    if (batches != null && batches.size() != 0) {
                        showBatchStockDialog(goodsBean, batches);
                    } else {
                        onError(ResponseUtil.error(R.string.dis_no_batch_info,response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**展示保质期库存弹框*/
    private void showBatchStockDialog(SearchPositionBean bean,final List<GoodsBatchStockBean> batches) {
        // Picking a batch in the dialog starts a count of just that batch.
        new ShowGoodsBatchStockDialog(getView().getActivity(), batches, batch -> doGoodsBatchInventory(bean,batch)).show();//盘点保质期
    }

    /**选择指定的批次进行盘点*/
    private void doGoodsBatchInventory(final SearchPositionBean goodsBean,GoodsBatchStockBean bean) {
        if (PDAPermissionHelper.canNoListInventory()) {//校验盘点权限
            // Only the picked batch is submitted, starting from its own stock; other batches at
            // the location are left out of this count.
            DialogUtil.setCount(getView().getActivity(), bean.getStock(), 0d, "", aDouble -> {
                List<InventoryBean> inventories = CollectionUtil.toArrayList(new InventoryBean(aDouble,0,bean.getId()+"",bean.getStock()+""));
                noListInventory(goodsBean,inventories);
            });
        } else {
            PrintUtil.toastMakeText(R.string.common_oprate_permission_denied);
        }
    }

    /**不走单据，直接盘点接口*/
    private void noListInventory(SearchPositionBean bean,final List<InventoryBean> beans){
        // Submits the count without a bill. A code 200 reply with a non-empty classification list
        // means profit/loss needs sorting; an empty list means the count is finished and the row
        // is refreshed at once.
        getView().showProgress(true);
        registerModel.noListInventory(beans, new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200){
                    List<ClassificationBean> classificationBeans = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(classificationBeans)){
                        // Kept only when the sorting screen opens below, so the count is re-read
                        // after returning from that screen.
                        mRefreshGoods = bean;//onResume时刷新该商品数据
                        // Every classification is tagged with bill type "4" before being handed to
                        // the sorting screen.
                        for (ClassificationBean classification:classificationBeans){classification.setBillType("4");}//设置盘点标识
                        // Only the first classification's warehouse list decides whether the
                        // sorting screen opens.
                        List<ClassificationBean.WarehouseListBean> warehouse = classificationBeans.get(0).getWarehouseList();
                        if (!CollectionUtil.isEmpty(warehouse)){//有仓库的时候走分拣界面
                            // The classifications and the JSON of the submitted beans are handed
                            // over through a static setter before the activity starts; the intent
                            // itself carries only the title.
                            WarehouseClassificationActivity.setGoodsList(classificationBeans,GsonUtil.gsonString(beans),"CHECK_GOODS");
                            Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                            intent.putExtra("TITLE",Util.getString(R.string.common_distribution_of_profit_and_loss));
                            getView().getActivity().startActivity(intent);//跳转到盘盈亏分拣界面
                        }else {//无仓库时直接提示成功
                            // No sorting screen will open here, so the pending refresh is cleared
                            // and the row is refreshed now; otherwise onResume would refresh it a
                            // second time.
                            mRefreshGoods = null;
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                            refreshGoodsCount(bean);//重新刷新数量
                        }
                    }else {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                        refreshGoodsCount(bean);//重新刷新数量
                    }
                }else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    //重新查询商品库存并刷新数量,无库存时从列表移除
    private void refreshGoodsCount(final SearchPositionBean goodsBean){
        // Re-queries the batches and sums their stock. When the sum differs from the row's stock,
        // the header total is shifted by the difference instead of being fetched again. Example:
        // header 50, row stock 8, batch sum 5 gives an offset of -3, so the header shows 47 and
        // the row 5. An empty result subtracts the row's whole stock and drops the row.
        registerModel.getGoodsBatchStock(goodsBean.getOwnerId() + "", goodsBean.getPositionsId() + "", goodsBean.getSkuId() + "", new DFHttpCallBack<DFResponse<List<GoodsBatchStockBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsBatchStockBean>> response) {
                getView().showProgress(false);
                if (response.isSuccess()) {
                    List<GoodsBatchStockBean> batches = response.getResult().getData();
                    if (batches != null && batches.size() != 0) {
                        double newAllCount = 0;
                        for (GoodsBatchStockBean bean:batches){
                            newAllCount = newAllCount + bean.getStock();
                        }
                        // Equal totals still redraw the list so the row reflects the finished
                        // count.
                        if (DoubleUtil.e(newAllCount,goodsBean.getStock())){//数量无变化
                            registerAdapter.notifyDataSetChanged();
                        }else {//有变化数量和刷新界面
                            double offset = newAllCount - goodsBean.getStock();
                            double TotalCount = NumberUtil.parseDouble(getView().getTvStockAmount().getText().toString()) + offset;
                            getView().getTvStockAmount().setText(CountUtil.countToStr(TotalCount));
                            goodsBean.setStock(newAllCount);
                            // The row is found by reference, because a newer search may have
                            // replaced the list contents; if it is not found, index stays -1 and
                            // the whole list is redrawn.
                            int index = -1;
                            for (int i = 0; i < goodsList.size(); i++) {
                                if (goodsBean == goodsList.get(i)) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index >= 0) {
                                registerAdapter.notifyItemChanged(index);
                            }else {
                                registerAdapter.notifyDataSetChanged();
                            }
                            // The assist-unit text depends on stock, so it is recomputed after the
                            // new total is stored.
                            getItemAssistUnit(goodsBean,index);
                        }
                    } else {
                        // No batches left means nothing of this SKU remains at the location, so
                        // its entire stock comes off the header total.
                        double offset = 0 - goodsBean.getStock();
                        double TotalCount = NumberUtil.parseDouble(getView().getTvStockAmount().getText().toString()) + offset;
                        getView().getTvStockAmount().setText(CountUtil.countToStr(TotalCount));
                        // If the row is no longer in the list, only the header total changes.
                        int index = goodsList.indexOf(goodsBean);
                        if (index != -1){
                            goodsList.remove(index);
                        }
                        registerAdapter.notifyDataSetChanged();
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * Asks CommonPresenter for the display text of the SKU's stock in its unit, stores it on the
     * bean and redraws that row, or the whole list when the position is -1.
     */
    private void getItemAssistUnit(final SearchPositionBean dataBean,final int position) {
        CommonPresenter.getAssistUnitShow(getView().getActivity(), dataBean.getSkuId(), dataBean.getStock(), dataBean.getUnit(), new DataCallBack<String>() {
            @Override
            public void onSuccess(String assistUnitShow) {
                dataBean.setUnitAssistShow(assistUnitShow);
                if (position >= 0) {
                    registerAdapter.notifyItemChanged(position);
                }else {
                    registerAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /*****************************************************商品盘点和保质期查看*************************************************** end*/

    @Override
    protected void onResume() {
        super.onResume();
        // The pending row is copied and cleared before refreshing, so a later resume does not
        // repeat the refresh.
        SearchPositionBean bean = mRefreshGoods;
        mRefreshGoods = null;
        if (bean != null) {
            refreshGoodsCount(bean);//刷新列表数据
        }
    }

    private void searchLocation(final String position) {
        getView().showProgress(true);
        final int pageNo;
        // A new code, compared case-insensitively, starts at page 0; the same code requests
        // mPageIndex, so rescanning the last code continues paging just like load-more does.
        if (!position.equalsIgnoreCase(searchPosition)) {//不是同一个货位号则从第一页开始查
            pageNo = 0;
        } else {//同一个货位号查下一页
            pageNo = mPageIndex;
        }

        registerModel.searchLocation(position, pageNo, PAGE_SIZE, new DFHttpCallBack<DFResponse<List<SearchPositionBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SearchPositionBean>> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    // The code is recorded only on a code 200 reply, so a failed search leaves
                    // paging tied to the previous code.
                    searchPosition = position;
                    List<SearchPositionBean> list = response.getResult().getData();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // Page 0 replaces the list, resets the page counter and loads the location
                    // header; later pages are appended.
                    if (pageNo == 0) {
                        mPageIndex = 0;
                        goodsList.clear();
                        goodsList.addAll(list);
                        registerAdapter.setNewData(goodsList);
                        getLocationDetail(position);
                    } else {
                        registerAdapter.addData(list);
                    }
                    // Example: a page of 10 rows advances mPageIndex and keeps load-more open; a
                    // page of 7 rows ends loading for this code.
                    if (list.size() != PAGE_SIZE){//当次请求数据不足一页时停止上拉加载
                        registerAdapter.loadMoreEnd();
                    }else {
                        mPageIndex++;
                        registerAdapter.loadMoreComplete();
                    }
                    // Checked after every successful page, so an empty location is reported even
                    // when nothing was appended.
                    if (goodsList.isEmpty()) {
                        ToastUtil.toastFail(ResponseUtil.error(R.string.dis_no_goods_available, response));
                    }
                } else {
                    ToastUtil.toastFail(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                // Ends the pending load-more state so the list can request again, while the search
                // state is left unchanged.
                registerAdapter.loadMoreComplete();//加载完成
            }

            @Override
            public void onComplete() {
                // Focus returns to the scan field on both outcomes so the next scan is captured.
                getView().showProgress(false);
                getView().getScanEditText().requestFocus();
            }
        });
    }

    private void getLocationDetail(String position) {
        // Fills the header and records positionId from the detail. The total stock shown here is
        // the base that refreshGoodsCount later shifts by each row's stock change.
        registerModel.getLocationDetail(position, new DFHttpCallBack<DFResponse<PositionDetailBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionDetailBean> response) {
                if (response.getCode() == 200) {
                    PositionDetailBean bean = response.getResult().getData();
                    if (bean != null) {
                        getView().getLayoutContext().setVisibility(View.VISIBLE);
                        positionId = bean.getPositionsId()+"";//记录当前搜索的货位ID,补货登记时使用
                        // The detail arrives after page 0 has already been placed in goodsList, so
                        // a location with exactly one row on that page is registered for
                        // replenishment automatically at row 0.
                        if(goodsList.size() == 1 ){//如果只有一个商品的话直接补货登记
                            repairRegister(goodsList.get(0).getSkuId(),0);
                        }
                        getView().getTvStockAmount().setText(CountUtil.countToStr(bean.getTotalStock()));
                        getView().getTvGoodsValue().setText(bean.getPositionsName());
                        getView().getTvJianHuoValue().setText(bean.getPosiTypeName());
                        getView().getTvGoodsSectonValue().setText(bean.getAreaName());
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }
            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                getView().getScanEditText().requestFocus();
            }
        });
    }

    private void repairRegister(String skuId,final int position) {
        getView().showProgress(true);
        // Uses positionId from the last location detail. A result of -1 marks the row as not
        // meeting the conditions with flag 0; any other result, including null, counts as
        // registered with flag 2. Only that row is redrawn.
        registerModel.rpeairRegister(positionId, skuId, new DFHttpCallBack<DFResponse<Integer>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Integer> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    Integer result = response.getResult().getData();
                    if (result != null && result == -1) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_not_meeting_the_replenishment_conditions));
                        goodsList.get(position).setCanBeReplenished(0);
                    } else {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_registration));
                        goodsList.get(position).setCanBeReplenished(2);
                    }
                    registerAdapter.notifyItemChanged(position);
                } else {
                    // A non-200 reply shows the server message together with its context id.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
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

    @Override
    public void onLoadMoreRequested() {
        // Reuses the last searched code, so searchLocation takes the same-code branch and asks for
        // mPageIndex.
        searchLocation(searchPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each time the screen pauses, the label cache's replenishment type is set to this
        // screen's fixed value.
        LabelCacheHelper.setReplenishmentType("补货登记");
    }
}
