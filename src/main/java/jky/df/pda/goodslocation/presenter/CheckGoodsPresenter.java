/*
 * Runs a warehouse stock-check screen. A code that is scanned, typed or picked from a per-user,
 * per-warehouse search history is sent to CommonModel.checkGoods. The type in the response decides
 * whether the location, goods or box fragment shows the result, and a name search with several
 * matches opens a paged GoodsListDialog to choose from. searchData and showFragmentByType share
 * pageNo, scanBarcode and searchByBarcode, so each new search resets pageNo before calling
 * searchData. init must run first because it builds the lists, fragments and history popup the
 * other methods use, and onDestroy ends the EventBus subscription that init starts.
 */
package jky.df.pda.goodslocation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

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
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.CheckGoodsBean;
import jky.df.pda.goodslocation.bean.CheckLocationBean;
import jky.df.pda.goodslocation.fragment.BaseCheckGoodsFragment;
import jky.df.pda.goodslocation.fragment.BoxFragment;
import jky.df.pda.goodslocation.fragment.GoodsFragment;
import jky.df.pda.goodslocation.fragment.LocationFragment;
import jky.df.pda.goodslocation.view.CheckGoodsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter that keeps search state between a request and its response, and saves each successful
 * search into the cached history.
 */
public class CheckGoodsPresenter extends BasePresenter<CheckGoodsView> {
    /**
     * Cap on history entries per user and warehouse: when a new entry is added to a list of 5 or
     * more, the entry at index 4 is dropped first, so [A,B,C,D,E] plus F becomes [F,A,B,C,D].
     */
    private static final int HISTORY_MAX_SIZE = 5;
    private final LocationFragment locationFragment = new LocationFragment();
    private final GoodsFragment goodsFragment = new GoodsFragment();
    private final BoxFragment boxFragment = new BoxFragment();
    /**
     * Indexed by the view's search type, so the order must stay location 0, goods 1, box 2;
     * switchFragment and the first-page error path both look fragments up by that index.
     */
    private final BaseCheckGoodsFragment[] fragments = {locationFragment, goodsFragment, boxFragment};
    /**
     * Built in initView and reused by the scan-field click, the history callbacks and
     * onActivityResult.
     */
    private SearchHistoryPopupWindow historyPopupWindow;

    /**
     * 历史记录
     */
    private List<SearchHistoryBean> cacheHistoryList;

    /**
     * 开启分页，需要查询的页面
     */
    private int pageNo = 0;
    /**
     * 按条码查询
     */
    private boolean scanBarcode = true;
    /**
     * 扫码查询
     */
    private boolean searchByBarcode = false;

    /**
     * Header menu, created lazily on the first showPopView call.
     */
    private HeadPopupWindow popupWindow;

    /**
     * Stored "GoodsCodeCheckType" setting, default "货品条码"; it is re-read in initView, searchData
     * and onActivityResult so a changed setting takes effect.
     */
    private String codeType;
    /**
     * Name-search matches from every loaded page in order, so a dialog item position maps straight
     * into this list; cleared when a first-page response arrives.
     */
    private List<CheckGoodsBean.DataBean> goodsListByName;
    /**
     * 品名等扫码找货点检，可选择货品
     */
    private GoodsListDialog<CheckGoodsBean.DataBean.GoodsDtoBean> goodsListDialog;

    /**
     * Adds all three fragments to one container and hides them, so nothing is visible until a
     * search result selects one.
     */
    @Override
    public void init() {
        cacheHistoryList = new ArrayList<>();
        goodsListByName = new ArrayList<>();
        getView().addFragment(R.id.fl_content, locationFragment);
        getView().addFragment(R.id.fl_content, goodsFragment);
        getView().addFragment(R.id.fl_content, boxFragment);
        getView().hideFragment(locationFragment);
        getView().hideFragment(goodsFragment);
        getView().hideFragment(boxFragment);

        // Runs only after initView has set codeType. An empty scan is ignored; otherwise paging
        // restarts at 0, a goods-barcode setting passes the code through
        // InterceptUtil.interceptBarcode, and the field is cleared for the next scan.
        getView().getScanEdit().setOnScanListener(barcode -> {
            if (!TextUtils.isEmpty(barcode)) {
                pageNo = 0;
                barcode = codeType.equals("货品条码") ? InterceptUtil.interceptBarcode(barcode) : barcode;
                searchData(barcode, null);
                getView().getScanEdit().setText("");
            }
            return false;
        });
        // Must follow the fragment setup because initView builds historyPopupWindow and reads
        // codeType.
        initView();
        // The flag is saved before the picture dialog opens, so the hint image appears only on the
        // first visit.
        if (!PicHintCache.getPicHintBean().isFristCheckaccurate()) {//第一次进入时显示提示图
            PicHintBean picHintBean = PicHintCache.getPicHintBean();
            picHintBean.setFristCheckaccurate(true);
            PicHintCache.putPicHintBean(picHintBean);
            DialogUtil.setPicDialog(getView().getActivity(), R.mipmap.common_ic_check_position);
        }
        // Registers for onMainEventBus; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        //获取缓存历史记录
        cacheHistoryList = SearchHistoryCache.getSearchHistory();
        // Seeded with the current user's history for the current warehouse, or an empty list when
        // none exists.
        historyPopupWindow = new SearchHistoryPopupWindow(getHistoryList());
        historyPopupWindow.initPope();

        codeType = DFCacheHelper.getString("GoodsCodeCheckType", "货品条码");
        // Three hint variants: goods number, goods barcode, and any other value, which gets the
        // name-or-position hint; onActivityResult repeats the same mapping.
        if (codeType.equals("货品编号")) {
            //货品编号
            getView().getScanEdit().setHint(Util.getString(R.string.location_scan_code_or_hw) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
            historyPopupWindow.getScanEditText().setHint(Util.getString(R.string.location_scan_code_or_hw) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        } else if (codeType.equals("货品条码")) {
            //货品条码
            getView().getScanEdit().setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
            historyPopupWindow.getScanEditText().setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        } else {
            getView().getScanEdit().setHint(Util.getString(R.string.common_scan_name_or_position_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
            historyPopupWindow.getScanEditText().setHint(Util.getString(R.string.common_scan_name_or_position_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        }
        // The history is reloaded on every open because putSearchCache and deletions change it
        // after the popup is built.
        getView().getScanEdit().setOnClickListener(view -> {
            historyPopupWindow.setNewData(getHistoryList());
            historyPopupWindow.show(getView().getLayoutPopup());
        });

        // A history item is searched again exactly as stored, from page 0.
        historyPopupWindow.setOnItemClicklistener(position -> {
            pageNo = 0;
            searchData(getHistoryList().get(position).getSearchContent(), null);
        });
        // An out-of-range position leaves the list unchanged, but the list is still redisplayed
        // and saved through saveDelete.
        historyPopupWindow.setOnDeleteClicklistener(position -> {
            List<SearchHistoryBean.WarehouseBean.HistoryBean> removeList = getHistoryList();
            if (removeList == null) {
                removeList = new ArrayList<>();
            }
            if (removeList.size() > position) {
                removeList.remove(position);
            }
            historyPopupWindow.setNewData(removeList);
            saveDelete(removeList);
        });
        // Scans inside the popup always pass through interceptBarcode, whatever the code-type
        // setting.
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
     * The menu has one item. Choosing it opens CheckGoodsSetActivity with
     * REQUEST_CODE_SET_BARCODE_TYPE, and onActivityResult refreshes the hints when that screen
     * returns OK.
     */
    public void showPopView(View view) {
        if (popupWindow == null) {
            List<String> headStr = new ArrayList<>();
            headStr.add(Util.getString(R.string.location_checkgoods_local_setting));
            popupWindow = new HeadPopupWindow(headStr);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> getView().getActivity().startActivityForResult(new Intent(getView().getActivity(), CheckGoodsSetActivity.class), REQUEST_CODE_SET_BARCODE_TYPE));
        }
        popupWindow.show(view);
    }

    /**
     * goods, when given, is only passed through to the fragments' setData and is not part of the
     * request.
     */
    private void searchData(final String barcode, final GoodsCodeSearchBean goods) {
        Map<String, String> map = new ArrayMap<>();
        String wareHouseId = DFCacheHelper.getStore();
        map.put("barCode", barcode);
        map.put("warehouseId", wareHouseId);
        // The request type follows the setting: 1 for goods barcode or a forced barcode search, 2
        // for goods number, 3 otherwise (name, with paging). searchByBarcode only lasts for one
        // request.
        codeType = DFCacheHelper.getString("GoodsCodeCheckType", "货品条码");
        if ("货品条码".equals(codeType) || searchByBarcode) {
            //扫描货品条码点检->查询条码
            scanBarcode = true;
            map.put("type", "1");
        } else if ("货品编号".equals(codeType)) {
            //按货品编号点检
            map.put("type", "2");
            scanBarcode = false;
        } else {
            //扫描货品名称点检--->支持多页
            map.put("type", "3");
            scanBarcode = false;
        }
        searchByBarcode = false;
        // pageIndex is zero-based and pages hold 50 items, so pageNo 2 asks for items 100 to 149.
        map.put("pageIndex", pageNo + "");
        map.put("pageSize", "50");
        map.put("hide", BooleanCache.getBoolean("hide_zero_stock_goods", false) ? "1" : "0");
        getView().showProgress(true);
        // Only a code of 200 with non-null data reaches showFragmentByType; a missing payload or
        // another code goes through onError with the matching message.
        CommonModel.checkGoods(map, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> t) {
                if (t.getCode() == 200) {
                    CheckGoodsWrapperBean wrapperBean = t.getResult().getData();
                    if (wrapperBean != null) {
                        int type = wrapperBean.getType();
                        showFragmentByType(type, barcode, wrapperBean, t.getResult().getContextId(), goods);
                    } else {
                        onError(ResponseUtil.errorNoData(t));
                    }
                } else {
                    onError(ResponseUtil.error(t));
                }
            }

            @Override
            public void onError(String t) {
                super.onError(t);
                // The view may be detached by the time the response arrives, so no UI work is done
                // then.
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(t);

                // A failed later page rolls pageNo back, so the next load-more asks for the same
                // page again: a failed page 3 returns pageNo to 2, and the next load-more asks for
                // 3 again. The open name dialog, or else the location list, is told that loading
                // failed.
                if (pageNo > 0) {
                    pageNo--;
                    if (goodsListDialog != null && goodsListDialog.isShowing()) {
                        goodsListDialog.loadMoreFail();
                    } else {
                        locationFragment.loadMoreFail();
                    }
                } else {
                    // A failed first-page search hides the fragment for the current search type.
                    getView().hideFragment(fragments[getView().getSearchType()]);
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * type is the response's own type (0 location, 1 goods, 2 box, 3 name matches), which can
     * differ from the type that was requested.
     */
    private void showFragmentByType(int type, String barcode, final CheckGoodsWrapperBean wrapperBean, final String contextId, final GoodsCodeSearchBean goods) {
        if (pageNo == 0) {
            goodsListByName.clear();
        }
        // Location results page: page 0 replaces the list and later pages, requested through
        // "pull_down", append to it.
        if (type == 0) { //库位
            final CheckLocationBean locationBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckLocationBean.class);
            if (locationBean == null) {
                ToastUtil.toastFail(ResponseUtil.errorNoData(contextId));
                return;
            }
            getView().setSearchType(0);
            switchFragment();
            if (pageNo == 0) {
                locationFragment.setData(locationBean, scanBarcode, goods, barcode);
            } else {
                locationFragment.addData(locationBean);
            }
            locationFragment.setBarCode(barcode);
            Util.playSuccess();
            // The search is recorded in history with type 0.
            putSearchCache(0, barcode);

        } else if (type == 1) { //商品
            // A goods result is not paged, so paging starts over for the next request.
            pageNo = 0;
            CheckGoodsBean goodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
            if (goodsBean == null) {
                ToastUtil.toastFail(ResponseUtil.errorNoData(contextId));
                return;
            }
            getView().setSearchType(1);
            switchFragment();
            //解析货品图片
            for (CheckGoodsBean.DataBean dataBean : goodsBean.getData()) {
                if (!TextUtils.isEmpty(dataBean.getGoodsDTO().getImgUrl())) {
                    dataBean.getGoodsDTO().setImg(GsonUtil.fromJson(dataBean.getGoodsDTO().getImgUrl(), ImageBean.class));
                }
            }
            goodsFragment.setData(goodsBean, scanBarcode, goods, barcode);
            Util.playSuccess();
            putSearchCache(1, barcode);
        } else if (type == 3) {
            CheckGoodsBean goodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
            if (goodsBean == null) {
                ToastUtil.toastFail(ResponseUtil.errorNoData(contextId));
                return;
            }
            // Name searches are recorded with history type 1, before the result is shown.
            putSearchCache(1, barcode);
            //解析货品图片
            for (CheckGoodsBean.DataBean dataBean : goodsBean.getData()) {
                if (!TextUtils.isEmpty(dataBean.getGoodsDTO().getImgUrl())) {
                    dataBean.getGoodsDTO().setImg(GsonUtil.fromJson(dataBean.getGoodsDTO().getImgUrl(), ImageBean.class));
                }
            }
            List<CheckGoodsBean.DataBean> data = goodsBean.getData();
            // A first-page name search with exactly one match skips the picker and shows the goods directly.
            if (data.size() == 1 && pageNo == 0) {
                //只有一个，直接进入查询结果
                getView().setSearchType(1);
                switchFragment();
                goodsFragment.setData(goodsBean, scanBarcode, goods, barcode);
                return;
            }
            // An empty page adds nothing, opens no dialog and leaves any open dialog as it is.
            goodsListByName.addAll(data);
            if (!CollectionUtil.isEmpty(data)) {
                List<CheckGoodsBean.DataBean.GoodsDtoBean> searchGoods = new ArrayList<>();
                for (CheckGoodsBean.DataBean datum : data) {
                    searchGoods.add(datum.getGoodsDTO());
                }
                // A new dialog is made for a first page; later pages reuse the existing one so
                // addData can append to it.
                if (pageNo == 0 || goodsListDialog == null) {
                    goodsListDialog = new GoodsListDialog<>(getView().getActivity());
                }
                goodsListDialog.show();
                goodsListDialog.setTitle(Util.getString(R.string.common_select_good));
                // position counts across all loaded pages, which is why goodsListByName is indexed
                // rather than the current page. The chosen entry is placed into the current page's
                // data list, after it is cleared, and wrapped in a new CheckGoodsBean with the
                // response type.
                goodsListDialog.setOnItemClicklistener((adapter, view, position) -> {
                    if (goodsListByName.size() > 0 && goodsListByName.size() > position) {
                        getView().setSearchType(1);
                        switchFragment();
                        CheckGoodsBean.DataBean data1 = goodsListByName.get(position);
                        data.clear();
                        data.add(data1);
                        CheckGoodsBean goods1 = new CheckGoodsBean();
                        goods1.setData(data);
                        goods1.setType(type);
                        goodsFragment.setData(goods1, scanBarcode, goods, barcode);
                        goodsListDialog.dismiss();
                    }
                });
                // Loads the next page of the same search; a failure rolls pageNo back in onError.
                goodsListDialog.setOnLoadMoreListener(() -> {
                    pageNo++;
                    searchData(barcode, null);
                });
                // Closing the picker cancels any page request still running and hides the progress
                // indicator.
                goodsListDialog.setOnDismissListener(dialog -> {
                    getView().getActivity().cancelPageCall();
                    getView().showProgress(false);
                });
                if (pageNo == 0) {
                    goodsListDialog.setData(searchGoods);
                } else {
                    goodsListDialog.addData(searchGoods);
                }
            }
        } else if (type == 2) {
            // A box response holds one record whose detail lines each carry their own image JSON.
            CheckBoxGoodsBean boxGoodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckBoxGoodsBean.class);
            if (boxGoodsBean == null) {
                ToastUtil.toastFail(ResponseUtil.errorNoData(contextId));
                return;
            }
            getView().setSearchType(2);
            switchFragment();
            //解析货品图片
            for (CheckBoxGoodsBean.DataBean.DetailListBean datum : boxGoodsBean.getData().getDetailList()) {
                if (!TextUtils.isEmpty(datum.getImgUrl())) {
                    datum.setImg(GsonUtil.fromJson(datum.getImgUrl(), ImageBean.class));
                }
            }
            boxFragment.setData(boxGoodsBean, scanBarcode, goods, barcode);
            boxFragment.setBarCode(barcode);
            Util.playSuccess();

            putSearchCache(2, barcode);
        }
    }

    /**
     * Finds the history list whose user id equals the current user and whose warehouse id equals
     * the current store; if several match, the last one wins. With no match it returns a new empty
     * list that belongs to no cached bean.
     */
    private List<SearchHistoryBean.WarehouseBean.HistoryBean> getHistoryList() {
        List<SearchHistoryBean.WarehouseBean.HistoryBean> historyList = new ArrayList<>();
        for (SearchHistoryBean historyBean : cacheHistoryList) {
            if (historyBean.getUserId() != null && historyBean.getUserId() != null && historyBean.getUserId().equals(DFCacheHelper.getUserId())) {
                for (SearchHistoryBean.WarehouseBean warehouseBean : historyBean.getWarehouseList()) {
                    if (warehouseBean.getWarehouseId() != null && warehouseBean.getWarehouseId().equals(DFCacheHelper.getStore())) {
                        historyList = warehouseBean.getHistoryList();
                    }
                }
            }
        }
        return historyList;
    }

    /**
     * 保存历史记录
     */
    private void putSearchCache(int searchType, String searchContent) {
        //获取旧的历史记录list
        List<SearchHistoryBean.WarehouseBean.HistoryBean> historyList = getHistoryList();
        boolean hasSame = false;
        //是否重复搜索的记录
        for (SearchHistoryBean.WarehouseBean.HistoryBean history : historyList) {
            if (history.getSearchContent().equals(searchContent)) {
                hasSame = true;
                historyList.remove(history);
                historyList.add(0, history);
                // The loop stops right after the list is changed, so the for-each never runs over
                // the modified list.
                break;
            }
        }
        if (historyList.size() == 0 || !hasSame) {
            SearchHistoryBean.WarehouseBean.HistoryBean historyBean = new SearchHistoryBean.WarehouseBean.HistoryBean();
            historyBean.setSearchContent(searchContent);
            historyBean.setSearchType(searchType);
            if (historyList.size() >= HISTORY_MAX_SIZE) {
                historyList.remove(HISTORY_MAX_SIZE - 1);
            }
            historyList.add(0, historyBean);
        }
        // A complete user record for the current user and warehouse; it is only used when that
        // user or warehouse has no entry in the cache yet.
        SearchHistoryBean historyBean2 = new SearchHistoryBean();
        SearchHistoryBean.WarehouseBean warehouseBeanNow = new SearchHistoryBean.WarehouseBean();
        List<SearchHistoryBean.WarehouseBean> warehouseBeans = new ArrayList<>();
        warehouseBeanNow.setWarehouseId(DFCacheHelper.getStore());
        warehouseBeanNow.setHistoryList(historyList);
        warehouseBeans.add(warehouseBeanNow);
        historyBean2.setUserId(DFCacheHelper.getUserId());
        historyBean2.setWarehouseList(warehouseBeans);

        //缓存中已有记录
        if (cacheHistoryList.size() > 0) {
            boolean existUser = false;
            for (SearchHistoryBean oldHistoryBean : cacheHistoryList) {
                if (oldHistoryBean.getUserId() != null && oldHistoryBean.getUserId().equals(DFCacheHelper.getUserId())) {
                    existUser = true;
                    boolean existWarehouse = false;
                    for (SearchHistoryBean.WarehouseBean warehouseBean : oldHistoryBean.getWarehouseList()) {
                        if (warehouseBean.getWarehouseId().equals(DFCacheHelper.getStore())) {
                            existWarehouse = true;
                            warehouseBean.setHistoryList(historyList);
                        }
                    }
                    if (!existWarehouse) {
                        oldHistoryBean.getWarehouseList().add(warehouseBeanNow);
                    }
                }
            }
            if (!existUser) {
                cacheHistoryList.add(0, historyBean2);
            }
        } else {
            cacheHistoryList.add(historyBean2);
        }
        // The whole multi-user history is written back each time.
        SearchHistoryCache.putSearchHistory(cacheHistoryList);
    }

    /**
     * Stores the edited list on the current user's entry for the current warehouse and saves the
     * whole cache; with no such entry the cache is saved unchanged.
     */
    private void saveDelete(List<SearchHistoryBean.WarehouseBean.HistoryBean> historyList) {
        for (SearchHistoryBean oldHistoryBean : cacheHistoryList) {
            if (oldHistoryBean.getUserId() != null && oldHistoryBean.getUserId().equals(DFCacheHelper.getUserId())) {
                for (SearchHistoryBean.WarehouseBean warehouseBean : oldHistoryBean.getWarehouseList()) {
                    if (warehouseBean.getWarehouseId().equals(DFCacheHelper.getStore())) {
                        warehouseBean.setHistoryList(historyList);
                    }
                }
            }
        }
        SearchHistoryCache.putSearchHistory(cacheHistoryList);
    }

    /**
     * 切换fragment
     */
    private void switchFragment() {
        int searchType = getView().getSearchType();
        BaseCheckGoodsFragment baseFragment = fragments[searchType];
        getView().showFragment(baseFragment); //显示当前的
        for (BaseCheckGoodsFragment fragment : fragments) {
            if (!fragment.equals(baseFragment)) {
                getView().hideFragment(fragment);
            }
        }
    }

    /**
     * Runs on the main thread because it starts searches that update the UI. A null action is not
     * handled by this switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg eventMsg) {
        if (eventMsg != null) {
            String action = eventMsg.getAction();
            switch (action) {
                // Loads the next page of an earlier search, whose code comes with the event.
                case "pull_down":
                    pageNo++;
                    searchData(eventMsg.getData().toString(), null);
                    break;
                case "hw_refresh":
                    // Printing for stock checks is turned off before the refresh.
                    DFCacheHelper.setIsCheckGoodsPrint(false);
                    //传入字符串，按条码查询
                    if (eventMsg.getData() instanceof String) {
                        pageNo = 0;
                        searchByBarcode = true;
                        searchData(eventMsg.getData().toString(), null);
                    } else {
                        //传入货品对象
                        GoodsCodeSearchBean bean = (GoodsCodeSearchBean) eventMsg.getData();
                        pageNo = 0;
                        searchData(bean.getGoodsNo(), bean);
                    }
                    break;
            }
            // Sticky events are cleared after every event, handled or not, so an old one is not
            // delivered again on the next registration.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * Links the settings screen opened from showPopView to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_SET_BARCODE_TYPE = 99;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed return from the settings screen refreshes the hints, using the same
        // three-way mapping as initView; searchData re-reads the setting on its own.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SET_BARCODE_TYPE) {
                codeType = DFCacheHelper.getString("GoodsCodeCheckType", "货品条码");
                if (codeType.equals("货品编号")) {
                    //货品编号
                    getView().getScanEdit().setHint(Util.getString(R.string.location_scan_code_or_hw) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
                    historyPopupWindow.getScanEditText().setHint(Util.getString(R.string.location_scan_code_or_hw) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
                } else if (codeType.equals("货品条码")) {
                    //货品条码
                    getView().getScanEdit().setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
                    historyPopupWindow.getScanEditText().setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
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
        // Stops event delivery to a presenter whose view is gone and drops any sticky events left
        // behind.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }

}
