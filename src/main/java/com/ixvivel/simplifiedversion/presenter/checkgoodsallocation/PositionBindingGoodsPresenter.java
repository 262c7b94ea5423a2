/*
 * Drives a screen that collects goods and binds them to one storage position taken from the
 * launching intent. A scan, a typed barcode or a picked history entry goes to searchData, which
 * queries the goods service. A goods match goes through setGoods, and a serial-number match goes
 * through verifySeiz, which searches again with the resolved SKU barcode. Goods that pass the
 * duplicate and same-position checks reach assistUnitConvert, which adds them to the adapter,
 * whose data is the list sent by bindingPosition on confirm. Search history is kept per user and
 * warehouse in SearchHistoryCache and shown in a popup.
 */
package com.ixvivel.simplifiedversion.presenter.checkgoodsallocation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.SerizDetailBean;
import com.ixvivel.simplifiedversion.dialogs.CheckGoodsOwnerSelectDialog;
import com.ixvivel.simplifiedversion.model.GoodsHwModel;
import com.ixvivel.simplifiedversion.model.PositionBindingGoodsModel;
import com.ixvivel.simplifiedversion.view.checkgoodsallocation.PositionBindingGoodsView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.cache.SearchHistoryBean;
import df.jky.pda.common.cache.SearchHistoryCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.popupwindow.SearchHistoryPopupWindow;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PositionBindingGoodsPresenter extends BasePresenter<PositionBindingGoodsView> {
    /**
     * Compared with the goods' batch-management flag to decide whether a row shows its batch
     * numbers.
     */
    private static final String IS_BATCH = "1";
    /**
     * 历史记录最大数
     */
    private static final int HISTORY_MAX_SIZE = 5;
    /**
     * The adapter's data is the working list of goods to bind; the checks before adding keep one
     * row per skuId and ownerId pair.
     */
    private BaseQuickAdapter<CheckGoodsBean.DataBean, BaseViewHolder> adapter;
    /**
     * Candidates from the latest successful goods search; onActivityResult looks up the chosen SKU
     * here.
     */
    private List<CheckGoodsBean.DataBean> list;
    /**
     * Whole cached history for all users and warehouses; getHistoryList picks out the current
     * user's and warehouse's part.
     */
    private List<SearchHistoryBean> cacheHistoryList;
    private SearchHistoryPopupWindow historyPopupWindow;
    private GoodsHwModel model;
    /**
     * Read from the launching intent; used to reject goods already stocked here and sent with the
     * bind request.
     */
    private String positionId;
    private String positionName;
    private CheckGoodsOwnerSelectDialog ownerSelectDialog;
    /**
     * Scratch text for the assistUnitConvert call in progress, reset at the start of each call.
     */
    private String unitAssist;

    @Override
    public void init() {
        // Used only by bindingPosition; verifySeiz creates its own PositionBindingGoodsModel.
        model = new GoodsHwModel();
        cacheHistoryList = new ArrayList<>();
        // Non-empty scans are passed through InterceptUtil before searching, and the field is
        // cleared for the next scan.
        getView().getScanEdit().setOnScanListener(barcode -> {
            if (!TextUtils.isEmpty(barcode)) {
                searchData(InterceptUtil.interceptBarcode(barcode));
                getView().getScanEdit().setText("");
            }
            return false;
        });
        initView();
        Intent intent = getView().getActivity().getIntent();
        positionId = intent.getStringExtra("positionId");
        positionName = intent.getStringExtra("positionName");
        // The location label keeps its layout text when no position name was passed.
        if (!TextUtils.isEmpty(positionName)) {
            getView().getTvOnLocation().setText(positionName);
        }
    }

    private void initView() {
        // Replaces the empty list created in init with the persisted history.
        cacheHistoryList = SearchHistoryCache.getSearchHistory();
        historyPopupWindow = new SearchHistoryPopupWindow(getHistoryList());
        historyPopupWindow.initPope();
        historyPopupWindow.getScanEditText().setHint(R.string.sv_bind_position_hint);
        // The popup data is refreshed on every tap because searches and deletions change the
        // history between openings.
        getView().getScanEdit().setOnClickListener(view -> {
            historyPopupWindow.setNewData(getHistoryList());
            historyPopupWindow.show(getView().getLayoutPopup());
        });

        // A history entry is searched as stored, without going through InterceptUtil.
        historyPopupWindow.setOnItemClicklistener(position -> searchData(getHistoryList().get(position).getSearchContent()));
        // When an entry exists for this user and warehouse, getHistoryList returns that live
        // cached list, so removing from it edits the cache, and saveDelete then persists it.
        historyPopupWindow.setOnDeleteClicklistener(position -> {
            List<SearchHistoryBean.WarehouseBean.HistoryBean> historyList = getHistoryList();
            historyList.remove(position);
            historyPopupWindow.setNewData(historyList);
            saveDelete(historyList);
        });
        historyPopupWindow.setOnScanListener(barcode -> {
            if (!TextUtils.isEmpty(barcode)) {
                searchData(InterceptUtil.interceptBarcode(barcode));
                getView().getScanEdit().setText("");
            }
        });

        getView().getConfirmBtn().setOnClickListener(view -> {
            // isFirstClick drops repeated taps so the bind request is not sent twice.
            if (!OnClickUtils.isFirstClick()) return;
            if (adapter.getData().size() == 0) {
                PrintUtil.toastMakeText(R.string.sv_bind_position_scan_goods);
                Util.playFail();
                return;
            }
            bindingPosition();
        });
        initAdapter();
        ownerSelectDialog = new CheckGoodsOwnerSelectDialog(getView().getActivity());
        // A goods picked from the owner dialog is refused when a row with the same skuId and
        // ownerId is already listed, otherwise it is added through assistUnitConvert.
        ownerSelectDialog.setOnItemClicklistener((position, bean) -> {
            for (CheckGoodsBean.DataBean datum : adapter.getData()) {
                if (datum.getGoodsDTO().getSkuId().equals(bean.getGoodsDTO().getSkuId()) && datum.getGoodsDTO().getOwnerId().equals(bean.getGoodsDTO().getOwnerId())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.sv_bind_position_goods_scaned);
                    return;
                }
            }
            assistUnitConvert(bean);
        });

    }

    private void initAdapter() {
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new BaseQuickAdapter<CheckGoodsBean.DataBean, BaseViewHolder>(R.layout.sv_item_location2) {
            @Override
            protected void convert(BaseViewHolder helper, CheckGoodsBean.DataBean item) {
                ImageView ivGoods = helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(ivGoods, ImageBeanUtil.getUrl(item.getGoodsDTO().getImg()));
                // The large image URL is stored on the view so the child-click handler can open it
                // without looking up the item.
                ivGoods.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getGoodsDTO().getImg()));
                helper.addOnClickListener(R.id.iv_goods_image);
                helper.setText(R.id.tv_location_barcode, TextUtils.isEmpty(item.getGoodsDTO().getSkuBarcode()) ? "" : item.getGoodsDTO().getSkuBarcode());
                helper.setText(R.id.tv_goods_name, item.getGoodsDTO().getGoodsName());
                //货号
                helper.setText(R.id.tv_goods_no, TextUtils.isEmpty(item.getGoodsDTO().getGoodsNo()) ? "" : item.getGoodsDTO().getGoodsNo());
                //库存
                helper.setText(R.id.tv_stock, CountUtil.countToStr(item.getStock()));
                //规格
                helper.setText(R.id.tv_spec_goods, TextUtils.isEmpty(item.getGoodsDTO().getSkuName()) ? "" : item.getGoodsDTO().getSkuName());
                //主单位
                helper.setText(R.id.tv_unit_goods, mContext.getString(R.string.sv_unit_colon) + (TextUtils.isEmpty(item.getGoodsDTO().getUnitName()) ? "" : item.getGoodsDTO().getUnitName()));
                //批号列表
                helper.setText(R.id.tv_batch_no, mContext.getString(R.string.sv_batch_colon) + getBatchNoList(item));
                helper.setText(R.id.tv_good_stock_tag, R.string.sv_goods_stock_colon);
                //辅助单位
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                // The assist-unit line shows only when there is assist text and the stock is
                // non-zero.
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && item.getStock().doubleValue() != 0);
                helper.setVisible(R.id.item_detail, false);
                // Batch numbers show only when the batch-management flag equals "1".
                helper.setVisible(R.id.tv_batch_no, TextUtils.equals(IS_BATCH, item.getGoodsDTO().getIsBatchManagement()));
                helper.setVisible(R.id.tv_release, false);
                GoodsAttrShowUtil.mainBarcode(helper, item.getGoodsDTO().getMainBarcode(), true);


            }
        };
        // Only the goods image is registered as a clickable child, so this opens the full-size
        // image.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                String url = (String) view.getTag(R.id.router_image_tag);
                ShowImageActivity.startActivity(getView().getActivity(), url);
            }
        });
        getView().getList().setAdapter(adapter);
    }

    private void searchData(String barcode) {
        // The request carries the scanned barcode, the cached warehouse id and a type of "1".
        Map<String, String> params = new ArrayMap<>();
        String warehouseId = DFCacheHelper.getStore();
        params.put("barCode", barcode);
        params.put("warehouseId", warehouseId);
        params.put("type", "1");
        getView().showProgress(true);
        CommonModel.checkGoods(params, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> response) {
                if (response.getCode() == 200) {
                    CheckGoodsWrapperBean wrapperBean = response.getResult().getData();
                    if (wrapperBean != null) {
                        // Type 0 is reported as an error with a fixed message, type 1 is a goods
                        // result, and any other type is treated as a serial number and resolved by
                        // verifySeiz.
                        int type = wrapperBean.getType();
                        if (type == 0) {
                            onError(ResponseUtil.error(R.string.sv_bind_goods_scan_goods_serialno, response));
                        } else if (type == 1) {
                            CheckGoodsBean bean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
                            setGoods(bean, barcode, response.getResult().getContextId());
                        } else {
                            verifySeiz(barcode);
                        }
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // The view may be gone when the request ends, so only the base handling runs in
                // that case.
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });
    }

    private void setGoods(final CheckGoodsBean data, String barcode, String contextId) {
        // The barcode goes into history before validation, so a search that finds a duplicate or
        // an empty list is still recorded.
        putSearchCache(barcode);
        // An empty result toasts and closes the whole screen.
        if (data == null || data.getData() == null) {
            ToastUtil.toastFail(ResponseUtil.errorNoData(contextId));
            getView().getActivity().finish();
            return;
        }
        list = data.getData();
        final List<CheckGoodsBean.DataBean> adapterData = adapter.getData();
        // Exactly one match is handled here; several matches (for example the same SKU under
        // different owners) are left for the user to pick in the owner dialog.
        if (list.size() == 1) {
            // A row with the same skuId and ownerId is already in the list, so the scan is
            // refused.
            for (CheckGoodsBean.DataBean datum : adapterData) {
                if (datum.getGoodsDTO().getSkuId().equals(data.getData().get(0).getGoodsDTO().getSkuId()) && datum.getGoodsDTO().getOwnerId().equals(data.getData().get(0).getGoodsDTO().getOwnerId())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.sv_bind_position_goods_scaned);
                    return;
                }
            }
            // Goods whose stock entries already include this position, matched by both name and
            // id, are refused.
            for (CheckGoodsBean.DataBean bean : data.getData()) {
                for (CheckGoodsBean.DataBean.PdaPositionsStocksBean item : bean.getPdaPositionsStocks()) {
                    if (item.getPositionsName().equals(positionName) && item.getPositionsId().equals(positionId)) {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.sv_bind_position_has_this_goods);
                        return;
                    }
                }
            }
            // The image arrives as a JSON string in imgUrl and is parsed into an ImageBean so the
            // adapter can read getImg.
            for (CheckGoodsBean.DataBean bean : data.getData()) {
                if (!TextUtils.isEmpty(bean.getGoodsDTO().getImgUrl())) {
                    bean.getGoodsDTO().setImg(GsonUtil.fromJson(bean.getGoodsDTO().getImgUrl(), ImageBean.class));
                }
            }
            // The row is added later, when the assist-unit request completes.
            assistUnitConvert(data.getData().get(0));
        } else {
            ownerSelectDialog.setList(list);
            ownerSelectDialog.show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The selected SKU comes back as "SELECT_GOODS"; the duplicate check here compares
            // skuId only, then the first candidate in list with that SKU is added.
            if (requestCode == StringKey.REQUESTCODE) {
                String skuId = data.getStringExtra("SELECT_GOODS");
                for (CheckGoodsBean.DataBean datum : adapter.getData()) {
                    if (datum.getGoodsDTO().getSkuId().equals(skuId)) {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.sv_bind_position_goods_scaned);
                        return;
                    }
                }
                if (list != null) {
                    for (CheckGoodsBean.DataBean bean : list) {
                        if (bean.getGoodsDTO().getSkuId().equals(skuId)) {
                            assistUnitConvert(bean);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取历史记录
     */
    private List<SearchHistoryBean.WarehouseBean.HistoryBean> getHistoryList() {
        // Returns the live history list of the last matching warehouse entry for the current user,
        // or a new empty list that is not attached to the cache when none matches.
        List<SearchHistoryBean.WarehouseBean.HistoryBean> historyList = new ArrayList<>();
        for (SearchHistoryBean bean : cacheHistoryList) {
            if (bean.getUserId() != null && bean.getUserId().equals(DFCacheHelper.getUserId())) {
                for (SearchHistoryBean.WarehouseBean warehouseBean : bean.getWarehouseList()) {
                    if (warehouseBean.getWarehouseId() != null && warehouseBean.getWarehouseId().equals(DFCacheHelper.getStore())) {
                        historyList = warehouseBean.getHistoryList();
                    }
                }
            }
        }
        return historyList;
    }

    /**
     * 缓存历史记录
     *
     * @param searchContent 搜索内容
     */
    private void putSearchCache(String searchContent) {
        // Builds the most-recent-first list for this user and warehouse; an existing entry is
        // moved to the front instead of being added again.
        List<SearchHistoryBean.WarehouseBean.HistoryBean> historyList = getHistoryList();
        boolean isSave = false;
        for (SearchHistoryBean.WarehouseBean.HistoryBean bean : historyList) {
            if (bean.getSearchContent().equals(searchContent)) {
                historyList.remove(bean);
                historyList.add(0, bean);
                isSave = true;
                break;
            }
        }
        // A new entry is inserted at the front and the list is capped at HISTORY_MAX_SIZE, e.g.
        // with [a,b,c,d,e], scanning f removes e and gives [f,a,b,c,d].
        if (historyList.size() == 0 || !isSave) {
            SearchHistoryBean.WarehouseBean.HistoryBean bean = new SearchHistoryBean.WarehouseBean.HistoryBean();
            bean.setSearchContent(searchContent);
            bean.setSearchType(1);
            if (historyList.size() >= HISTORY_MAX_SIZE) {
                historyList.remove(HISTORY_MAX_SIZE - 1);
            }
            historyList.add(0, bean);
        }
        // A fresh user entry holding only the current warehouse, used when the cache has no entry
        // for this user or no entry for this warehouse.
        SearchHistoryBean bean = new SearchHistoryBean();
        SearchHistoryBean.WarehouseBean warehouseBean = new SearchHistoryBean.WarehouseBean();
        List<SearchHistoryBean.WarehouseBean> warehouseBeanList = new ArrayList<>();
        warehouseBean.setWarehouseId(DFCacheHelper.getStore());
        warehouseBean.setHistoryList(historyList);
        warehouseBeanList.add(warehouseBean);
        bean.setUserId(DFCacheHelper.getUserId());
        bean.setWarehouseList(warehouseBeanList);
        if (cacheHistoryList.size() > 0) {
            boolean isUser = false;
            for (SearchHistoryBean historyBean : cacheHistoryList) {
                if (historyBean.getUserId() != null && (historyBean.getUserId().equals(DFCacheHelper.getUserId()))) {
                    boolean isWarehouseId = false;
                    // Every warehouse entry with the current id gets the updated list.
                    for (SearchHistoryBean.WarehouseBean historyBeanWarehouseBean : historyBean.getWarehouseList()) {
                        if (historyBeanWarehouseBean.getWarehouseId().equals(DFCacheHelper.getStore())) {
                            historyBeanWarehouseBean.setHistoryList(historyList);
                            isWarehouseId = true;
                        }
                    }
                    // When the user has no entry for this warehouse, the user's warehouse list is
                    // replaced by one holding only the current warehouse.
                    if (!isWarehouseId) {
                        historyBean.setWarehouseList(warehouseBeanList);
                    }
                    isUser = true;
                }
            }
            // A user not yet in the cache is inserted at the front.
            if (!isUser) {
                cacheHistoryList.add(0, bean);
            }
        } else {
            cacheHistoryList.add(bean);
        }
        // The whole multi-user cache is written back after every search.
        SearchHistoryCache.putSearchHistory(cacheHistoryList);
    }

    /**
     * 保存历史记录
     *
     * @param historyList 历史记录数据集合
     */
    private void saveDelete(List<SearchHistoryBean.WarehouseBean.HistoryBean> historyList) {
        // Attaches the edited list to the current user's warehouse entry; when there is no such
        // entry the cache is persisted unchanged.
        for (SearchHistoryBean bean : cacheHistoryList) {
            if (bean.getUserId() != null && bean.getUserId().equals(DFCacheHelper.getUserId())) {
                for (SearchHistoryBean.WarehouseBean warehouseBean : bean.getWarehouseList()) {
                    if (warehouseBean.getWarehouseId().equals(DFCacheHelper.getStore())) {
                        warehouseBean.setHistoryList(historyList);
                    }
                }
            }
        }
        SearchHistoryCache.putSearchHistory(cacheHistoryList);
    }

    /**
     * Looks up serial-number details for the barcode and searches again with the first result's
     * SKU barcode, starting a second goods request with its own progress handling.
     */
    private void verifySeiz(String barcode) {
        getView().showProgress(true);
        PositionBindingGoodsModel model = new PositionBindingGoodsModel();
        model.getSeizGoods(barcode, new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    List<SerizDetailBean> result = response.getResult().getData();
                    if (result != null && result.size() > 0) {
                        searchData(result.get(0).getSkuBarcode());
                    } else {
                        PrintUtil.toastMakeText(R.string.sv_bind_position_goods_not_found);
                        Util.playFail();
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });
    }

    private void assistUnitConvert(final CheckGoodsBean.DataBean goods) {
        // Cleared so the previous goods' text cannot be reused if this request returns no unit
        // data.
        unitAssist = null;
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), goods.getGoodsDTO().getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {
            @Override
            public void onSuccess(List<ErpSkuUnitInfo> list) {
                if (list != null && list.size() > 0) {
                    // Converts the stock, as a BigDecimal, into a display string across the SKU's
                    // units using the main unit name.
                    unitAssist = UnitAssistShowUtil.calcUnitShow(list, BigDecimal.valueOf(goods.getStock().doubleValue()), goods.getGoodsDTO().getUnitName());
                    Util.playSuccess();
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            // The row is added here whether the unit request succeeded or failed, so a failure
            // still lists the goods.
            @Override
            public void onComplete() {
                if (TextUtils.isEmpty(unitAssist)) {
                    // Fallback text is the stock's string form followed directly by the unit name.
                    unitAssist = goods.getStock() + goods.getGoodsDTO().getUnitName();
                }
                goods.setUnitAssistShow(unitAssist);
                adapter.addData(goods);
                getView().showProgress(false);
                // The confirm button is made visible once at least one row is listed.
                getView().getConfirmBtn().setVisibility(View.VISIBLE);
            }
        });
    }

    private void bindingPosition() {
        final List<HashMap<String, String>> params = new ArrayList<>();
        List<CheckGoodsBean.DataBean> adapterList = adapter.getData();
        Set<String> skuIds = new HashSet<>();
        Set<String> ownerIds = new HashSet<>();
        for (CheckGoodsBean.DataBean dataBean : adapterList) {
            // Each row is keyed by skuId joined to its owner value, e.g. sku "A1" and owner "7"
            // give "A17", so one SKU under two owners counts as two keys.
            skuIds.add(dataBean.getGoodsDTO().getSkuId() + StringUtil.val(dataBean.getGoodsDTO().getOwnerId()));
            ownerIds.add(StringUtil.val(dataBean.getGoodsDTO().getOwnerId()));
        }
        // All rows must share one owner value; otherwise no request is sent.
        if (ownerIds.size() > 1) {
            ToastUtil.toastFail("一次只能绑定同种货主的货品！");
            return;
        }
        // One skuId/ownerId map per distinct key, taken from the first row with that key; the
        // order follows HashSet iteration, not row order.
        for (String skuId : skuIds) {
            for (CheckGoodsBean.DataBean dataBean : adapterList) {
                if (skuId.equals(dataBean.getGoodsDTO().getSkuId() + StringUtil.val(dataBean.getGoodsDTO().getOwnerId()))) {
                    HashMap<String, String> hashMap = new HashMap<>(16);
                    hashMap.put("skuId", dataBean.getGoodsDTO().getSkuId());
                    hashMap.put("ownerId", dataBean.getGoodsDTO().getOwnerId());
                    params.add(hashMap);
                    break;
                }
            }
        }
        getView().showProgress(true);
        // The first row's owner id is sent as the request's owner, which the check above makes
        // common to all rows.
        model.bindingPosition(params, positionId, adapterList.get(0).getGoodsDTO().getOwnerId(), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                // A non-200 code toasts the error and leaves the screen open; success returns
                // RESULT_OK to the caller and closes.
                if (response.getCode() != 200) {
                    ToastUtil.toastFail(ResponseUtil.error(response));
                    return;
                }
                ToastUtil.toastSuccess(ContextHolder.getString(R.string.sv_bind_position_bind_success));
                getView().getActivity().setResult(Activity.RESULT_OK);
                getView().getActivity().finish();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 获取批号列表
     */
    private String getBatchNoList(CheckGoodsBean.DataBean dataBean) {
        // Only "0" means no batch management; any other value, including null, goes on to collect
        // batch numbers.
        if ("0".equals(dataBean.getGoodsDTO().getIsBatchManagement())) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        List<String> batchNoList = new ArrayList<>();
        // Collects the distinct non-empty batch numbers in first-seen order, joined by commas,
        // e.g. B1, B2, B1 gives "B1,B2".
        for (CheckGoodsBean.DataBean.PdaPositionsStocksBean pdaPositionsStocksBean : dataBean.getPdaPositionsStocks()) {
            if (!TextUtils.isEmpty(pdaPositionsStocksBean.getBatchNo())) {
                // The first batch number is appended without a comma; later ones are appended only
                // if not already listed.
                if (TextUtils.isEmpty(result.toString())) {
                    result.append(pdaPositionsStocksBean.getBatchNo());
                    batchNoList.add(pdaPositionsStocksBean.getBatchNo());
                } else {
                    if (!batchNoList.contains(pdaPositionsStocksBean.getBatchNo())) {
                        result.append(",");
                        result.append(pdaPositionsStocksBean.getBatchNo());
                        batchNoList.add(pdaPositionsStocksBean.getBatchNo());
                    }
                }
            }
        }
        return result.toString();
    }

}
