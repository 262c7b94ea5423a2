/*
 * Presenter for a stock-check screen: it turns each scan, history pick or event into a paged
 * search through CommonModel.checkGoodsInaccurate, then shows the location, goods or box fragment
 * that matches the result type the server returns. pageNo is the shared paging state: new searches
 * reset it to 0, load-more actions raise it, and a failed later page rolls it back. Search history
 * is kept per user and per warehouse in cacheHistoryList, written through SearchHistoryCache after
 * each successful search or deletion. init must run before any search, since it builds the history
 * list and popups and registers with EventBus, which onDestroy undoes.
 */
package com.ixvivel.simplifiedversion.presenter.checkgoodsallocation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckLocationBean;
import com.ixvivel.simplifiedversion.fragment.checkgoodsallocation.BaseCheckGoodsFragment;
import com.ixvivel.simplifiedversion.fragment.checkgoodsallocation.BoxFragment;
import com.ixvivel.simplifiedversion.fragment.checkgoodsallocation.GoodsFragment;
import com.ixvivel.simplifiedversion.fragment.checkgoodsallocation.LocationFragment;
import com.ixvivel.simplifiedversion.view.checkgoodsallocation.CheckGoodsView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.CheckBoxGoodsBean;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.GoodsCodeSearchBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.cache.PicHintBean;
import df.jky.pda.common.cache.PicHintCache;
import df.jky.pda.common.cache.SearchHistoryBean;
import df.jky.pda.common.cache.SearchHistoryCache;
import df.jky.pda.common.checkgoodsetting.CheckGoodsSetActivity;
import df.jky.pda.common.dialog.GoodsListDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.popupwindow.SearchHistoryPopupWindow;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckGoodsPresenter extends BasePresenter<CheckGoodsView> {

    /**
     * The three fragments are placed in the fragments array so that each index equals a search
     * type: 0 location, 1 goods, 2 box.
     */
    private final LocationFragment fragment0;
    private final GoodsFragment fragment1;
    private final BoxFragment fragment2;
    /**
     * Indexed by getView().getSearchType() in switchFragment and onError, so the order here must
     * match the type numbers used in showFragmentByBarocdeType.
     */
    private final BaseCheckGoodsFragment<?>[] fragments;

    private HeadPopupWindow popupWindow;
    private SearchHistoryPopupWindow historyPopupWindow;//搜索历史记录框
    private List<SearchHistoryBean> cacheHistoryList;
    /**
     * Zero-based page sent as pageIndex. At 0 a result replaces what is shown; above 0 it is
     * appended to the open list.
     */
    private int pageNo;
    private boolean scanBarcode;//是否按条码搜索
    private String codeType;//商品编码查询方式
    /**
     * Fixed at 99; onActivityResult refreshes the code type and hints only when a result comes
     * back with this code.
     */
    private final int REQUEST_CODE_CHECK_GOODS_SET;
    //搜索到的所有商品列表 用于切换商品
    private final List<CheckGoodsBean.DataBean> goodsListByName;
    private GoodsListDialog<CheckGoodsBean.DataBean.GoodsDtoBean> goodsListDialog;
    //为true时下一次搜索强制按条码搜索
    private boolean searchByBarcode;

    /**
     * Fragments are built here so the fields can be final; the view is not touched until init.
     */
    public CheckGoodsPresenter() {
        fragment0 = new LocationFragment();
        fragment1 = new GoodsFragment();
        fragment2 = new BoxFragment();
        fragments = new BaseCheckGoodsFragment[]{fragment0, fragment1, fragment2};
        pageNo = 0;
        scanBarcode = true;
        REQUEST_CODE_CHECK_GOODS_SET = 99;
        goodsListByName = new ArrayList<>();
        searchByBarcode = false;
    }

    @Override
    public void init() {
        cacheHistoryList = new ArrayList<>();
        // All three fragments are added once and hidden, so switchFragment only has to toggle
        // visibility and never re-adds them.
        getView().addFragment(R.id.fl_content, fragment0);
        getView().addFragment(R.id.fl_content, fragment1);
        getView().addFragment(R.id.fl_content, fragment2);
        getView().hideFragment(fragment0);
        getView().hideFragment(fragment1);
        getView().hideFragment(fragment2);
        // Empty scans are ignored. InterceptUtil runs only in the default barcode code type. Each
        // scan starts a new search from page 0, then clears the field for the next scan.
        getView().getScanEdit().setOnScanListener(barcode -> {
            if (!TextUtils.isEmpty(barcode)) {
                if ("货品条码".equals(codeType)) {
                    barcode = InterceptUtil.interceptBarcode(barcode);
                }
                pageNo = 0;
                searchData(barcode, null);
                getView().getScanEdit().setText("");
            }
            return false;
        });
        initView();
        //首次进入时显示提示图
        if (!PicHintCache.getPicHintBean().isFristCheck()) {
            PicHintBean picHintBean = PicHintCache.getPicHintBean();
            picHintBean.setFristCheck(true);
            PicHintCache.putPicHintBean(picHintBean);
            DialogUtil.setPicDialog(getView().getActivity(), R.mipmap.common_ic_check_position);
        }
        // Registered last, so an event can only arrive after the history popup and its listeners
        // exist.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Reloads the whole cached history; getHistoryList then narrows it to the current user and
        // warehouse.
        cacheHistoryList = SearchHistoryCache.getSearchHistory();
        historyPopupWindow = new SearchHistoryPopupWindow(getHistoryList());
        historyPopupWindow.initPope();
        // The hint text depends on the code type setting: one string for the goods-number type,
        // one for the default barcode type, and a name-or-location string for any other value.
        // onActivityResult repeats this mapping.
        codeType = DFCacheHelper.getString("GoodsCodeCheckType", "货品条码");
        if ("货品编号".equals(codeType)) {
            getView().getScanEdit().setHint(Util.getString(R.string.sv_check_goods_hint_1) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
            historyPopupWindow.getScanEditText().setHint(Util.getString(R.string.sv_check_goods_hint_1) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        } else if ("货品条码".equals(codeType)) {
            getView().getScanEdit().setHint(Util.getString(R.string.sv_check_goods_hint) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
            historyPopupWindow.getScanEditText().setHint(Util.getString(R.string.sv_check_goods_hint) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        } else {
            getView().getScanEdit().setHint(Util.getString(R.string.common_scan_name_or_position_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
            historyPopupWindow.getScanEditText().setHint(Util.getString(R.string.common_scan_name_or_position_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        }
        // The list is refreshed on each open, so entries added by searches since the last open
        // show up.
        getView().getScanEdit().setOnClickListener(v -> {
            historyPopupWindow.setNewData(getHistoryList());
            historyPopupWindow.show(getView().getLayoutPopup());
        });
        // Re-runs the saved search text as a new search from page 0.
        historyPopupWindow.setOnItemClicklistener(position -> {
            pageNo = 0;
            searchData(getHistoryList().get(position).getSearchContent(), null);
        });
        // The entry is removed from the list returned for this user and warehouse. saveDelete then
        // stores that list and persists the whole cache.
        historyPopupWindow.setOnDeleteClicklistener(position -> {
            List<SearchHistoryBean.WarehouseBean.HistoryBean> historyList = getHistoryList();
            historyList.remove(position);
            historyPopupWindow.setNewData(historyList);
            saveDelete(historyList);
        });
        // Unlike the main scan field, this one always passes the input through InterceptUtil,
        // whatever the code type is.
        historyPopupWindow.setOnScanListener(barcode -> {
            if (!TextUtils.isEmpty(barcode)) {
                barcode = InterceptUtil.interceptBarcode(barcode);
                pageNo = 0;
                searchData(barcode, null);
                getView().getScanEdit().setText("");
            }
        });
    }

    /**
     * The header popup is built lazily on first use with a single settings item. Picking it opens
     * CheckGoodsSetActivity for a result under REQUEST_CODE_CHECK_GOODS_SET.
     */
    public void showPopView(View menuView) {
        if (popupWindow == null) {
            List<String> list = new ArrayList<>();
            list.add(ContextHolder.getString(R.string.sv_check_goods_local_set));
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> getView().getActivity().startActivityForResult(new Intent(getView().getActivity(), CheckGoodsSetActivity.class), REQUEST_CODE_CHECK_GOODS_SET));
        }
        popupWindow.show(menuView);
    }

    /**
     * History length per user and warehouse; putSearchCache drops the last entry before adding a
     * new one when the list is full.
     */
    private static final int HISTORY_MAX_SIZE = 5;

    private static final String HW_REFRESH = "hw_refresh";//通知刷新并重新搜索
    /**
     * The event's payload is turned into a string with toString and searched again at the next
     * page.
     */
    private static final String PULL_DOWN = "pull_down";//加载下一页

    /**
     * Builds the request map. The type is "1" when the cached code type is the default barcode
     * type or searchByBarcode is set, "2" for the goods-number type and "3" otherwise. scanBarcode
     * records whether "1" was chosen and is passed on to the fragments. For example, with the
     * goods-number setting and a forced barcode search, the type is "1" and scanBarcode is true.
     */
    private void searchData(final String barcode, final GoodsCodeSearchBean goods) {
        Map<String, String> map = new ArrayMap<>();
        String warehouseId = DFCacheHelper.getStore();
        map.put("barCode", barcode);
        map.put("warehouseId", warehouseId);
        // Read from the cache on every search, so a change in the settings screen applies to the
        // next request without a restart.
        codeType = DFCacheHelper.getString("GoodsCodeCheckType", "货品条码");
        if ("货品条码".equals(codeType) || searchByBarcode) {
            scanBarcode = true;
            map.put("type", "1");
        } else {
            if ("货品编号".equals(codeType)) {
                map.put("type", "2");
                scanBarcode = false;
            } else {
                map.put("type", "3");
                scanBarcode = false;
            }
        }
        // Cleared whatever branch ran, so a forced barcode search never carries over to the next
        // one.
        searchByBarcode = false;
        map.put("pageIndex", pageNo + "");
        map.put("pageSize", "50");
        // Sends "1" to hide zero-stock goods and "0" otherwise; when the setting has never been
        // saved it defaults to "0".
        map.put("hide", BooleanCache.getBoolean("hide_zero_stock_goods", false) ? "1" : "0");
        getView().showProgress(true);
        CommonModel.checkGoodsInaccurate(map, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> result) {
                // Only code 200 with non-null data reaches the dispatcher. A null payload or any
                // other code goes through onError, so the failure sound and the page rollback
                // happen in one place.
                if (result.getCode() == 200) {
                    CheckGoodsWrapperBean data = result.getResult().getData();
                    if (data != null) {
                        int type = data.getType();
                        showFragmentByBarocdeType(barcode, goods, type, data, result.getResult().getContextId());
                    } else {
                        onError(ResponseUtil.errorNoData(result));
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                if (pageNo > 0) {
                    pageNo--;
                    if (goodsListDialog != null && goodsListDialog.isShowing()) {
                        goodsListDialog.loadMoreFail();
                    } else {
                        fragment0.loadMoreFail();
                    }
                } else {
                    CheckGoodsPresenter.this.getView().hideFragment(fragments[CheckGoodsPresenter.this.getView().getSearchType()]);
                }
            }

            @Override
            public void onComplete() {
                CheckGoodsPresenter.this.getView().showProgress(false);
            }
        });
    }

    /**
     * 根据返回的类型展示对应的页面
     * @param barcode       查询条件
     * @param goods         查询的商品信息
     * @param type          返回结果的类型
     * @param wrapperBean   返回的结果数据
     * @param contextId     上下文id
     */
    private void showFragmentByBarocdeType(String barcode, GoodsCodeSearchBean goods, int type, final CheckGoodsWrapperBean wrapperBean, final String contextId) {
        // A first-page result starts a new search, so name matches left from an earlier search are
        // dropped before any branch adds to them.
        if (pageNo == 0) {
            goodsListByName.clear();
        }
        // Type 0 is a location result. The first page replaces the fragment's data and later pages
        // append to it, and the barcode is set on every page.
        if (type == 0) {
            CheckLocationBean bean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckLocationBean.class);
            if (bean == null) {
                ToastUtil.toastFail(ResponseUtil.errorNoData(contextId));
                return;
            }
            getView().setSearchType(0);
            switchFragment();
            if (pageNo == 0) {
                fragment0.setData(bean, scanBarcode, goods, barcode);
            } else {
                fragment0.addData(bean);
            }
            fragment0.setBarCode(barcode);
            Util.playSuccess();
            putSearchCache(0, barcode);
        } else if (type == 1) {
            // A single-goods result is always treated as a first page, so a later failure will not
            // roll pageNo back or report a load-more failure.
            pageNo = 0;
            CheckGoodsBean bean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
            if (bean == null) {
                ToastUtil.toastFail(ResponseUtil.errorNoData(contextId));
                return;
            }
            getView().setSearchType(1);
            switchFragment();
            if (bean.getData() != null && bean.getData().size() > 0) {
                for (CheckGoodsBean.DataBean data : bean.getData()) {
                    // imgUrl holds JSON, which is parsed into an ImageBean so the fragment can
                    // show the picture.
                    if (!TextUtils.isEmpty(data.getGoodsDTO().getImgUrl())) {
                        data.getGoodsDTO().setImg(GsonUtil.fromJson(data.getGoodsDTO().getImgUrl(), ImageBean.class));
                    }
                }
                fragment1.setData(bean, scanBarcode, goods, barcode);
                Util.playSuccess();
                putSearchCache(1, barcode);
            } else {
                // An empty goods list plays the failure sound and does not save history, but the
                // goods fragment has already been switched in.
                PrintUtil.toastMakeText(ResponseUtil.errorNoData(contextId));
                Util.playFail();
            }
        } else if (type == 3) {
            // Type 3 is a list of candidate goods. History is saved before the list is checked, so
            // a search that returns no rows is still recorded.
            CheckGoodsBean bean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
            if (bean == null) {
                ToastUtil.toastFail(ResponseUtil.errorNoData(contextId));
                return;
            }
            putSearchCache(1, barcode);
            // Unlike the type 1 branch, there is no null or empty check on getData here before
            // looping.
            for (CheckGoodsBean.DataBean data : bean.getData()) {
                if (!TextUtils.isEmpty(data.getGoodsDTO().getImgUrl())) {
                    data.getGoodsDTO().setImg(GsonUtil.fromJson(data.getGoodsDTO().getImgUrl(), ImageBean.class));
                }
            }
            List<CheckGoodsBean.DataBean> data = bean.getData();
            // Exactly one match on the first page skips the picker and opens the goods fragment.
            // Otherwise rows are collected for the dialog: page 0 with three rows shows three, and
            // a load-more adds the next page to both goodsListByName and the dialog.
            if (data.size() == 1 && pageNo == 0) {
                getView().setSearchType(1);
                switchFragment();
                fragment1.setData(bean, scanBarcode, goods, barcode);
            } else {
                goodsListByName.addAll(data);
                if (!CollectionUtil.isEmpty(data)) {
                    List<CheckGoodsBean.DataBean.GoodsDtoBean> list = new ArrayList<>();
                    for (CheckGoodsBean.DataBean goodsDto : data) {
                        list.add(goodsDto.getGoodsDTO());
                    }
                    // The dialog is rebuilt for each first page but reused for later pages, so the
                    // rows already shown stay in place.
                    if (pageNo == 0 || goodsListDialog == null) {
                        goodsListDialog = new GoodsListDialog<>(getView().getActivity());
                    }
                    goodsListDialog.show();
                    goodsListDialog.setTitle(Util.getString(R.string.common_select_good));
                    // The position indexes goodsListByName, which spans all loaded pages; the
                    // bounds check stops a stale position from being used. The current page's list
                    // is cleared and reused to hold only the chosen row, wrapped in a new
                    // CheckGoodsBean of type 3.
                    goodsListDialog.setOnItemClicklistener((adapter, view, position) -> {
                        if (goodsListByName.size() > 0 && goodsListByName.size() > position) {
                            getView().setSearchType(1);
                            switchFragment();
                            CheckGoodsBean.DataBean dataBean = goodsListByName.get(position);
                            data.clear();
                            data.add(dataBean);
                            CheckGoodsBean checkDataBean = new CheckGoodsBean();
                            checkDataBean.setData(data);
                            checkDataBean.setType(type);
                            fragment1.setData(checkDataBean, scanBarcode, goods, barcode);
                            goodsListDialog.dismiss();
                        }
                    });
                    // Raises pageNo and repeats the same search text, so the reply comes back here
                    // with pageNo above 0 and is appended.
                    goodsListDialog.setOnLoadMoreListener(() -> {
                        pageNo++;
                        searchData(barcode, null);
                    });
                    // Closing the picker cancels any page request still running and hides
                    // progress, so a late reply does not reopen the dialog.
                    goodsListDialog.setOnDismissListener(dialog -> {
                        getView().getActivity().cancelPageCall();
                        getView().showProgress(false);
                    });
                    // The same first-page versus later-page rule as goodsListByName, so dialog
                    // positions stay in line with that list.
                    if (pageNo == 0) {
                        goodsListDialog.setData(list);
                    } else {
                        goodsListDialog.addData(list);
                    }
                }
            }
        } else if (type == 2) {
            // Type 2 is a box result, and its detail rows get the same imgUrl parsing as the goods
            // rows. A type value other than 0 to 3 matches no branch and leaves the screen
            // unchanged.
            CheckBoxGoodsBean bean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckBoxGoodsBean.class);
            if (bean == null) {
                ToastUtil.toastFail(ResponseUtil.errorNoData(contextId));
                return;
            }
            getView().setSearchType(2);
            switchFragment();
            for (CheckBoxGoodsBean.DataBean.DetailListBean detailListBean : bean.getData().getDetailList()) {
                if (!TextUtils.isEmpty(detailListBean.getImgUrl())) {
                    detailListBean.setImg(GsonUtil.fromJson(detailListBean.getImgUrl(), ImageBean.class));
                }
            }
            fragment2.setData(bean, scanBarcode, goods, barcode);
            fragment2.setBarCode(barcode);
            Util.playSuccess();
            putSearchCache(2, barcode);
        }
    }

    /**
     * Returns the history list of the entry whose user id matches the current user and whose
     * warehouse id matches the current store. If several entries match, the last one wins. With no
     * match it returns a new empty list, so callers can always add to the result.
     */
    private List<SearchHistoryBean.WarehouseBean.HistoryBean> getHistoryList() {
        List<SearchHistoryBean.WarehouseBean.HistoryBean> historyList = new ArrayList<>();
        for (SearchHistoryBean cacheBean : cacheHistoryList) {
            if (cacheBean.getUserId() != null && cacheBean.getUserId() != null  && cacheBean.getUserId().equals(DFCacheHelper.getUserId())) {
                for (SearchHistoryBean.WarehouseBean warehouseBean : cacheBean.getWarehouseList()) {
                    if (warehouseBean.getWarehouseId() != null && warehouseBean.getWarehouseId().equals(DFCacheHelper.getStore())) {
                        historyList = warehouseBean.getHistoryList();
                    }
                }
            }
        }
        return historyList;
    }

    /**
     * A repeated search text is moved to the front and keeps its old search type. The loop breaks
     * right after changing the list, so iteration does not go on over the modified list.
     */
    private void putSearchCache(int searchType, String barcode) {
        List<SearchHistoryBean.WarehouseBean.HistoryBean> historyList = getHistoryList();
        boolean isContainHistory = false;
        for (SearchHistoryBean.WarehouseBean.HistoryBean bean : historyList) {
            if (ObjectUtil.equals(bean.getSearchContent(), barcode)) {
                isContainHistory = true;
                historyList.remove(bean);
                historyList.add(0, bean);
                break;
            }
        }
        // A new entry goes in front. When five are already stored, the one at index 4 is removed
        // first: [a,b,c,d,e] plus f gives [f,a,b,c,d].
        if (historyList.size() == 0 || !isContainHistory) {
            SearchHistoryBean.WarehouseBean.HistoryBean historyBean = new SearchHistoryBean.WarehouseBean.HistoryBean();
            historyBean.setSearchContent(barcode);
            historyBean.setSearchType(searchType);
            if (historyList.size() >= HISTORY_MAX_SIZE) {
                historyList.remove(HISTORY_MAX_SIZE - 1);
            }
            historyList.add(0, historyBean);
        }
        // This single-warehouse bean for the current user is used only when the cache lacks that
        // user or that user lacks the current warehouse.
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        SearchHistoryBean.WarehouseBean warehouseListBean = new SearchHistoryBean.WarehouseBean();
        List<SearchHistoryBean.WarehouseBean> warehouseList = new ArrayList<>();
        warehouseListBean.setWarehouseId(DFCacheHelper.getStore());
        warehouseListBean.setHistoryList(historyList);
        warehouseList.add(warehouseListBean);
        searchHistoryBean.setUserId(DFCacheHelper.getUserId());
        searchHistoryBean.setWarehouseList(warehouseList);
        // For a matching user, the matching warehouse's history is replaced. If that user has no
        // entry for this warehouse, its warehouse list is set to the new one-element list. An
        // unknown user is added at the front, and an empty cache just receives the new bean.
        if (cacheHistoryList.size() > 0) {
            boolean isContainUser = false;
            for (SearchHistoryBean cacheBean : cacheHistoryList) {
                if (cacheBean.getUserId() != null && cacheBean.getUserId().equals(DFCacheHelper.getUserId())) {
                    isContainUser = true;
                    boolean isContainWarehouse = false;
                    for (SearchHistoryBean.WarehouseBean warehouseBean : cacheBean.getWarehouseList()) {
                        if (ObjectUtil.equals(warehouseBean.getWarehouseId(), DFCacheHelper.getStore())) {
                            isContainWarehouse = true;
                            warehouseBean.setHistoryList(historyList);
                        }
                    }
                    if (!isContainWarehouse) {
                        cacheBean.setWarehouseList(warehouseList);
                    }
                }
            }
            if (!isContainUser) {
                cacheHistoryList.add(0, searchHistoryBean);
            }
        } else {
            cacheHistoryList.add(searchHistoryBean);
        }
        SearchHistoryCache.putSearchHistory(cacheHistoryList);
    }

    /**
     * Writes the trimmed list into every matching user and warehouse entry, then persists the
     * whole cache. If nothing matches, the cache is saved unchanged.
     */
    private void saveDelete(List<SearchHistoryBean.WarehouseBean.HistoryBean> newHistoryBeanList) {
        for (SearchHistoryBean cacheBean : cacheHistoryList) {
            if (cacheBean.getUserId() != null && cacheBean.getUserId().equals(DFCacheHelper.getUserId())) {
                for (SearchHistoryBean.WarehouseBean warehouseBean : cacheBean.getWarehouseList()) {
                    if (ObjectUtil.equals(warehouseBean.getWarehouseId(), DFCacheHelper.getStore())) {
                        warehouseBean.setHistoryList(newHistoryBeanList);
                    }
                }
            }
        }
        SearchHistoryCache.putSearchHistory(cacheHistoryList);
    }

    /**
     * 订阅EventBus方法
     *
     * @param msg 接收到的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg msg) {
        if (msg != null) {
            switch (msg.getAction()) {
                case HW_REFRESH:
                    // The check-goods print flag is switched off before the refreshed search
                    // starts.
                    DFCacheHelper.setIsCheckGoodsPrint(false);
                    // A String payload starts a fresh first-page search forced to barcode mode.
                    // Any other payload is cast to GoodsCodeSearchBean and searched by its goods
                    // number, also from the first page.
                    if (msg.getData() instanceof String) {
                        pageNo = 0;
                        searchByBarcode = true;
                        searchData(msg.getData().toString(), null);
                    } else {
                        GoodsCodeSearchBean goodsCodeSearchBean = (GoodsCodeSearchBean) msg.getData();
                        pageNo = 0;
                        searchData(goodsCodeSearchBean.getGoodsNo(), goodsCodeSearchBean);
                    }
                    break;
                case PULL_DOWN:
                    // The next page is requested with the payload's text. If it fails, onError
                    // lowers pageNo again.
                    pageNo++;
                    searchData(msg.getData().toString(), null);
                    break;
            }
            EventBus.getDefault().removeAllStickyEvents();//清除粘性事件
        }
    }

    /**
     * Shows the fragment whose index is the current search type and hides the other two. Callers
     * therefore set the search type on the view before calling this.
     */
    private void switchFragment() {
        BaseCheckGoodsFragment targetFragment = fragments[getView().getSearchType()];
        getView().showFragment(targetFragment);
        for (BaseCheckGoodsFragment fragment : fragments) {
            if (!fragment.equals(targetFragment)) {
                getView().hideFragment(fragment);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the settings screen updates codeType and the hints of both
        // the main and the popup scan fields. The mapping is the same as in initView.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHECK_GOODS_SET) {
                codeType = DFCacheHelper.getString("GoodsCodeCheckType", "货品条码");
                if ("货品编号".equals(codeType)) {
                    getView().getScanEdit().setHint(Util.getString(R.string.sv_check_goods_hint_1) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
                    historyPopupWindow.getScanEditText().setHint(Util.getString(R.string.sv_check_goods_hint_1) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
                } else if ("货品条码".equals(codeType)) {
                    getView().getScanEdit().setHint(Util.getString(R.string.sv_check_goods_hint) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
                    historyPopupWindow.getScanEditText().setHint(Util.getString(R.string.sv_check_goods_hint) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
                } else {
                    getView().getScanEdit().setHint(Util.getString(R.string.common_scan_name_or_position_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
                    historyPopupWindow.getScanEditText().setHint(Util.getString(R.string.common_scan_name_or_position_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
