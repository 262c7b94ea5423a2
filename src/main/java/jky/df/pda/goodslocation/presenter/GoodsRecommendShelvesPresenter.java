/*
 * Runs a scan-driven shelving screen. The user scans a source position or container, adds goods to
 * a QuickRecommendShelvesGoodsFragment, then picks a destination and submits. Each scan goes
 * through scanSearch, which calls model.scanSearch; verifyScanType then uses the returned
 * SearchResult index to treat the data as the source or as a destination candidate. A destination
 * candidate must pass owner and stock checks first. commitData deduplicates the fragment's post
 * data, may compare storage units, then calls saveData; requestIds blocks an identical payload
 * while it is in flight. After a successful save, the old source is searched again so work can
 * continue.
 */
package jky.df.pda.goodslocation.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.ShelfSettingCache;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.shelfsetting.bean.ShelfSettingBean;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.PostShelvesBean;
import jky.df.pda.goodslocation.bean.SourcePositionBean;
import jky.df.pda.goodslocation.fragment.QuickRecommendShelvesGoodsFragment;
import jky.df.pda.goodslocation.fragment.ShelvesGoodsFragment;
import jky.df.pda.goodslocation.model.DesPositionModel;
import jky.df.pda.goodslocation.model.GoodsShelvesModel;
import jky.df.pda.goodslocation.view.GoodsShelvesView;
import jky.df.pda.goodslocation.widget.ScanTextWatch;

public class GoodsRecommendShelvesPresenter extends BasePresenter<GoodsShelvesView> implements ScanEditText.OnScanListener, ShelvesGoodsFragment.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ShelvesGoodsFragment.OnCommitListener, ShelvesGoodsFragment.OnHwListener {
    /**
     * Server sub-codes that saveData maps to its own mixed-goods and mixed-batch messages instead
     * of showing the server text.
     */
    private static final String GOODS_FIX_ERROR = "0051410002";
    private static final String BATCH_FIX_ERROR = "0051410003";
    private GoodsShelvesModel model;
    private QuickRecommendShelvesGoodsFragment fragment;
    private BaseQuickAdapter<SourcePositionBean, BaseViewHolder> sourceAdapter;
    /**
     * Paging state for the source suggestion list. pageIndex is zero-based, and loadMore tells
     * getSourcePositions to ask for the next page rather than page 0. isLoadding blocks
     * overlapping requests, and haveMore turns false once a short page arrives.
     */
    private final int pageSize = 10;
    private int pageIndex = 0;
    private boolean loadMore = false;
    private boolean isLoadding = false;
    private boolean haveMore = true;
    private HeadPopupWindow popupWindow;
    /**
     * Result of the latest model.scanSearch call; verifyScanType compares its index with the
     * source index, so it must belong to the scan whose callback is running.
     */
    private GoodsShelvesModel.SearchResult result = null;
    /**
     * Set while a lookup started by scanSearch is pending; scanSearch ignores new barcodes until
     * that callback's onComplete clears it.
     */
    private boolean isScanning = false;
    /**
     * Reloaded from ShelfSettingCache in every onResume; commit reads its confirm flags.
     */
    private ShelfSettingBean settingBean;
    /**
     * MD5 ids of payloads being saved. saveData adds an id, and the callback removes it in
     * onComplete or onError; commitData skips any payload whose id is present.
     */
    private Set<String> requestIds;
    /**
     * Sub-codes that scanSearch hides only when it re-searches a source after a successful save.
     */
    private static final String POSITION_EMPT = "0050290010"; //货位不存在
    private static final String POSITION_RELEASED = "0050290009";//货位已释放
    private static final String POSITION_EMPT_STOCK = "0050290005";//暂无库存
    /**
     * Set only in init when the config value is "1"; it makes commitData check storage units
     * before saving.
     */
    private boolean allowSelectStorageUnit;//是否允许切换存储单位

    @Override
    public void init() {
        fragment = new QuickRecommendShelvesGoodsFragment();
        getView().replaceFragment(R.id.fl_content, fragment);
        fragment.setRefreshListener(this);
        fragment.setCommitListener(this);
        fragment.setOnHwListener(this);
        model = new GoodsShelvesModel();
        // Must exist before any commit, since commitData and saveData read and write it.
        requestIds = new HashSet<>();
        String value = UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE);
        if ("1".equals(value)) {
            allowSelectStorageUnit = true;
        }
        // searchHw inserts a DesPositionModel at index 1 for each destination lookup; any entry
        // there is dropped so that scanning starts without a destination slot.
        if (model.getActionList().size() > 1) {
            model.getActionList().remove(1);
        }

        // Suggestion rows show only the position name of each SourcePositionBean.
        sourceAdapter = new BaseQuickAdapter<SourcePositionBean, BaseViewHolder>(R.layout.location_item_source_position) {

            @Override
            protected void convert(BaseViewHolder helper, SourcePositionBean item) {
                helper.setText(R.id.location_tv_source_postion, item.getPositionsName());
            }
        };
        getView().getSourcesView().setAdapter(sourceAdapter);
        // Picking a suggestion hides the list, clears the typed text and searches that name as an
        // ordinary scan, with continueScan set to false.
        sourceAdapter.setOnItemClickListener((adapter, view, position) -> {
            getView().getSourcesView().setVisibility(View.GONE);
            getView().getScanEdit().setText("");
            scanSearch(sourceAdapter.getItem(position).getPositionsName(), false);
        });
        // Load-more is bound to the suggestion list; onLoadMoreRequested fetches the next page for
        // the current scan text.
        sourceAdapter.setEnableLoadMore(true);
        sourceAdapter.setOnLoadMoreListener(this, getView().getSourcesView());
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        // The watcher drives the suggestion list while the user types; see onChanged for when it
        // loads.
        getView().getScanEdit().addTextChangedListener(watcher);
        getView().getShelfAll().setVisibility(View.VISIBLE);
        getView().getShelfAll().setOnClickListener(v -> fragment.shelfAll());
        initMenue();
        // Renders the initial state from the fragment, which is empty at this point.
        refreshData();
        getView().getScanEdit().setHint(Util.getString(R.string.location_scan_sourcehw_or_container));
        getView().getBtnConfirmContinue().setVisibility(View.GONE);
        // The toolbar back button uses the same exit check as the hardware back key.
        getView().getActivity().getBack().setOnClickListener(v -> exitPromptDialog());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key (returning true) stops the activity from closing without going
        // through exitPromptDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPromptDialog() {
        // A confirmation is asked only once a source position has been set; with no source the
        // screen closes at once.
        if (fragment.srPositionData != null) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_shelf_prompt), view -> {
                getView().getActivity().finish();
            });
        } else {
            getView().getActivity().finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are reloaded on every resume, so commit uses values changed while the screen
        // was hidden.
        settingBean = ShelfSettingCache.getBean();
        // When no source is chosen yet and a default source position is configured, that position
        // is scanned automatically.
        if (fragment.srPositionData == null && !TextUtils.isEmpty(ShelfSettingCache.getBean().getSourcePosition())) {
            onScan(ShelfSettingCache.getBean().getSourcePosition());
        }
    }

    public void showPopView(View v) {
        // The popup is built once and reused. Item 1 has no branch, so choosing it does nothing,
        // while the other items open their routes.
        if (popupWindow == null) {
            List<String> list = new ArrayList<>();
            list.add(Util.getString(R.string.common_put_shelfs_on_by_free));
            list.add(Util.getString(R.string.common_put_shelfs_on_by_recommand));
            list.add(Util.getString(R.string.common_put_shelfs_on_by_order));
            list.add(Util.getString(R.string.common_put_shelfs_on_by_task));
            list.add(Util.getString(R.string.common_local_setting));
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                if (position == 0) {
                    ARouter.getInstance()
                            .build("/goods/shelves").navigation();
                } else if (position == 2) {
                    ARouter.getInstance()
                            .build("/dis/shelf_by_order").navigation();
                } else if (position == 3) {
                    ARouter.getInstance()
                            .build("/dis/shelf_by_task").navigation();
                } else if (position == 4) {
                    ARouter.getInstance()
                            .build("/common/shelf_setting").navigation();
                }
            });
        }

        popupWindow.show(v);
    }

    private void initMenue() {
        // The presenter itself handles both buttons; onClick dispatches by view id.
        getView().getBtnConfirm().setOnClickListener(this);
        getView().getBtnConfirmContinue().setOnClickListener(this);
    }

    private final ScanTextWatch watcher = new ScanTextWatch() {
        @Override
        public void onChanged(int s, String keyword) {
            // Returns at once when s is positive and no more pages remain. Otherwise, with
            // non-empty text and s at most 1, suggestions load only if a source or destination is
            // already set. Empty text or a larger s hides the list.
            if (s > 0 && !haveMore) return;
            if (!TextUtils.isEmpty(EditTextUtil.getString(getView().getScanEdit())) && s <= 1) {
                if (fragment.desPositionData != null || fragment.srPositionData != null) {
                    getView().getSourcesView().setVisibility(View.VISIBLE);
                    getSourcePositions(keyword);
                }
            } else {
                getView().getSourcesView().setVisibility(View.GONE);
            }
        }
    };

    private void getSourcePositions(String keyword) {
        // The flag guards against a second request starting before onComplete releases it.
        if (isLoadding) {
            return;
        }
        isLoadding = true;
        if (loadMore) {
            pageIndex++;
        }
        // A fresh search always restarts at page 0. For example, with loadMore true and pageIndex
        // 0 the call asks for page 1, but with loadMore false it asks for page 0.
        pageIndex = loadMore ? pageIndex : 0;
        model.getSourcePositionList(keyword, pageSize, pageIndex, new DFHttpCallBack<DFResponse<List<SourcePositionBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SourcePositionBean>> response) {
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    // Stepping back undoes the increment, so the next load-more asks for the same
                    // page again.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    return;
                }
                // An empty page shows the no-data message and leaves the list and paging flags
                // unchanged.
                if (CollectionUtil.isEmpty(response.getResult().getData())) {
                    PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                    return;
                }
                // Page 0 replaces the adapter contents; later pages are appended.
                if (!loadMore) {
                    sourceAdapter.setNewData(response.getResult().getData());
                } else {
                    sourceAdapter.addData(response.getResult().getData());
                }
                // A page shorter than pageSize ends paging. For example, 4 rows against a size of
                // 10 disables load-more and sets haveMore false, which also stops the watcher from
                // reloading. A full page of 10 sets loadMore so the next call increments
                // pageIndex.
                if (response.getResult().getData().size() != pageSize) {
                    sourceAdapter.loadMoreEnd(true);
                    sourceAdapter.setEnableLoadMore(false);
                    loadMore = false;
                    haveMore = false;
                } else {
                    loadMore = true;
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                PrintUtil.toastMakeText(msg);
                // As in onSuccess, a failed page is rolled back so it is requested again.
                if (pageIndex > 0) {
                    pageIndex--;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                // Releases the lock set at the start of getSourcePositions and ends the adapter's
                // loading indicator.
                isLoadding = false;
                sourceAdapter.loadMoreComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset_source_position) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_move_reset_promote), view -> {
                // The destination slot is reset only when the action list holds a second entry.
                // The source slot, fragment data and boxes are cleared in every case.
                if (model.getActionList().size() > 1) {
                    model.resetPosition(model.getDesIndex());
                }
                fragment.setDesPositionData(null,false);
                fragment.getBoxS().clear();
                model.resetPosition(model.getSrcIndex());
                fragment.setSrPositionData(null);
                getView().getScanEdit().setHint(Util.getString(R.string.location_scan_sourcehw_or_container));
                Util.playSuccess();
            });
        } else if (id == R.id.bt_confirm) {
            // The confirm button asks again, showing the destination name from
            // fragment.shelvesPosition(); the continue button commits without a prompt.
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_shelf_pre) + fragment.shelvesPosition() + Util.getString(R.string.location_goods_shelf_last),
                    view -> {
                        commitData();
                    });
        } else if (id == R.id.bt_confirm_continue) {
            commitData();
        }
    }

    private void commitData() {
        // The id is the MD5 of the full post data before deduplication, so a repeated tap with
        // unchanged data returns here while the first save is still pending.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(fragment.getPostData()));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        List<PostShelvesBean> commitData = fragment.getPostData();
        Set<String> batchsFamilySet = new HashSet<>();
        Map<String, PostShelvesBean> batchsFamilyMap = new HashMap<>(16);
        for (PostShelvesBean postShelvesBean : commitData) {
            //去重数据key
            String key = postShelvesBean.getBatchNo() + postShelvesBean.getOnshelfAmount() + postShelvesBean.getSkuId();
            batchsFamilySet.add(key);
            batchsFamilyMap.put(key, postShelvesBean);
        }
        List<PostShelvesBean> needCommitData = new ArrayList<>();
        // Rows are rebuilt in HashSet iteration order, so the order of the fragment's post data is
        // not kept.
        for (String batchsFamilyStr : batchsFamilySet) {
            PostShelvesBean postShelvesBean = batchsFamilyMap.get(batchsFamilyStr);
            if (postShelvesBean != null) {
                needCommitData.add(postShelvesBean);
            }
        }
        // With storage-unit switching enabled, the save waits until changed storage units on the
        // destination have been reported and confirmed.
        if (allowSelectStorageUnit) {//允许切换存储单位时获取同批次货品下其他货位存储单位
            getGoodsPositionStorageUnitList(pdaRequestId, needCommitData);
        } else {
            saveData(pdaRequestId, needCommitData, 0);
        }
    }

    /**
     * 提交数据
     */
    private void saveData(String pdaRequestId, List<PostShelvesBean> commitData, int isReplaceBatch) {
        // The id is registered before the request so that commitData drops duplicate taps while it
        // runs.
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        model.commitPositionGoods(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    // Sub-codes are compared on the response object without a null check, so a
                    // failed response is expected to carry one.
                    if (response.getSubCode().equals(GOODS_FIX_ERROR)) {
                        ToastUtil.toastFail(Util.getString(R.string.location_no_mixed_goods), response.getResult().getContextId(), response.getSubCode());
                    } else if (response.getSubCode().equals(BATCH_FIX_ERROR)) {
                        ToastUtil.toastFail(Util.getString(R.string.location_no_batch_mixing), response.getResult().getContextId(), response.getSubCode());
                    } else if ("0052110021".equals(response.getSubCode())) {
                        String msg = response.getMsg();
                        DialogUtil.confirm(getView().getActivity(), StringUtil.val(msg), Util.getString(R.string.common_add_serial_ok), v -> {
                            //执行同批货替换逻辑
                            saveData(pdaRequestId, commitData, 1);
                        }, Util.getString(R.string.common_cancel), v -> {

                        });
                    } else {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        // Other failures show the server text and blank the destination label.
                        getView().getDesName().setText("");
                    }
                    return;
                }
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_shelf_success));
                DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_shelf_success));
                // The source name is captured before the fragment and slots are cleared, so it can
                // be searched again below.
                String currentSourcePosition = fragment.srPositionData.getPositionsName();
                // The fragment's stock is recalculated first, then the source slot is reset and
                // any destination slot dropped. Fragment source, destination and boxes are cleared
                // after that, so the re-search starts from an empty state.
                fragment.recaculateStock(false);
                model.resetPosition(model.getSrcIndex());
                if (model.getActionList().size() > 1) {
                    model.getActionList().remove(1);
                }
                fragment.setSrPositionData(null);
                fragment.setDesPositionData(null,true);
                fragment.getBoxS().clear();
                getView().getScanEdit().setHint(Util.getString(R.string.location_scan_sourcehw_or_container));
                //上架后重新搜索原来现场
                scanSearch(currentSourcePosition, true);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
                // Clearing the id lets the same data be submitted again, for example after a
                // failure.
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                // A transport error blanks the destination label and plays the fail sound; the
                // toast appears only when a message is present.
                getView().getDesName().setText("");
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
                requestIds.remove(pdaRequestId);
            }
        }, fragment.sourcePositionId(), fragment.desPositionId(), commitData, fragment.sourceOwnerId(),
                "1", StringUtil.listToString(fragment.getBoxS())
                 , isReplaceBatch);
    }

    private void refreshData() {
        // All values come from the fragment. The confirm button shows only when the destination
        // label just written is non-empty, so it follows fragment.shelvesPosition().
        getView().getPositionContent().setVisibility(TextUtils.isEmpty(fragment.sourcePosition()) ? View.GONE : View.VISIBLE);
        getView().getSourceName().setText(TextUtils.isEmpty(fragment.sourcePosition()) ? "" : fragment.sourcePosition());
        getView().getDesName().setText(!TextUtils.isEmpty(fragment.shelvesPosition()) ? fragment.shelvesPosition() : "");
        getView().getBtnConfirm().setVisibility(!TextUtils.isEmpty(getView().getDesName().getText().toString()) ? View.VISIBLE : View.GONE);
        getView().getGoodsCount().setText(CountUtil.countToStr(fragment.goodsCount()));
        showSoftInputFromWindow(getView().getScanEdit());
    }

    private void showSoftInputFromWindow(EditText editText) {
        // Focus returns to the scan field. showSoftInput runs only when the system returns an
        // InputMethodManager, and InputMethodUtil.hideInput is called afterwards in either case.
        getView().getScanEdit().requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
        InputMethodUtil.hideInput(editText);
    }

    private void scanSearch(String barcode, final boolean continueScan) {
        // Empty barcodes and scans made while a lookup is pending are dropped with no message.
        if (isScanning || TextUtils.isEmpty(barcode)) return;
        result = model.scanSearch(barcode, new DFHttpCallBack<DFResponse<SourcePositionBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<SourcePositionBean> response) {
                if (response.getCode() != 200) {
                    // On failure the pending slot is undone: an index 1 destination slot is
                    // removed if present, otherwise slot 0 is reset.
                    if (model.getActionList().size() > 1) {
                        model.getActionList().remove(1);
                    } else {
                        model.resetPosition(0);
                    }
                    String subErrorCode = response.getSubCode();
                    // The three position sub-codes stay silent only on the re-search started by
                    // saveData (continueScan true); a manual scan still shows the error.
                    boolean isPositionValidate = continueScan && (POSITION_EMPT.equals(subErrorCode)
                            || POSITION_RELEASED.equals(subErrorCode)
                            || POSITION_EMPT_STOCK.equals(subErrorCode));
                    if (isPositionValidate) {//上架后货位已更新为无库存状态
                        return;
                    }
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), subErrorCode);
                    return;
                }
                // A true result means verifyScanType already handled a rejection, so the screen is
                // not refreshed.
                if (verifyScanType(response)) {
                    return;
                }
                refreshData();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Util.playFail();
                // A transport error undoes the slot in the same way as a failed response, then
                // plays the fail sound and toasts any message.
                if (model.getActionList().size() > 1) {
                    model.getActionList().remove(1);
                } else {
                    model.resetPosition(0);
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
            }

            @Override
            public void onComplete() {
                // This is the only place that clears isScanning, so new scans are accepted again
                // once the callback finishes.
                getView().showProgress(false);
                isScanning = false;
            }
        });
        // A useable result is handled at once: the barcode goes to the fragment as goods and no
        // progress is shown. Otherwise progress is shown and isScanning blocks further scans. The
        // hint asks for a target position once the fragment holds goods, and for a position or
        // goods barcode before that.
        if (result.useable) {
            if (fragment.goodsCount() > 0) {
                getView().getScanEdit().setHint(Util.getString(R.string.location_scan_targethw_or_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(Hint.SN.getHint()));
            } else {
                getView().getScanEdit().setHint(Util.getString(R.string.location_scan_hw_or_goods_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(Hint.SN.getHint()));
            }
            getView().showProgress(false);
            fragment.addSrcGoods(barcode);
        } else {
            getView().showProgress(true);
            isScanning = true;
        }
    }

    private boolean verifyScanType(DFResponse<SourcePositionBean> response) {
        // Returns true only for no data or an owner mismatch; every other path returns false so
        // that scanSearch refreshes the view.
        if (response.getResult().getData() == null) {
            PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
            return true;
        }
        // A hit on the source slot becomes the new source, any destination slot is dropped, and
        // the hint moves on to goods or position scanning.
        if (result.index == model.getSrcIndex()) {
            SourcePositionBean positionBean = response.getResult().getData();
            Util.playSuccess();
            fragment.setSrPositionData(positionBean);
            if (model.getActionList().size() > 1) {
                model.getActionList().remove(1);
            }
            getView().getScanEdit().setHint(Util.getString(R.string.location_scan_hw_or_goods_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(Hint.SN.getHint()));
        } else {
            // A destination must differ by name from the current source. This branch also falls to
            // the else below when no source name is set.
            if (!TextUtils.isEmpty(fragment.sourcePosition())
                    && !fragment.sourcePosition().equals(response.getResult().getData().getPositionsName())) {
                // Owners conflict only when both owner ids are non-empty and differ; a missing
                // owner on either side passes. On conflict that slot is reset and the destination
                // is rejected.
                if (!TextUtils.isEmpty(response.getResult().getData().getOwnerId())
                        && !TextUtils.isEmpty(fragment.srPositionData.getOwnerId())
                        && !fragment.srPositionData.getOwnerId().equals(response.getResult().getData().getOwnerId())) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_different_owner_goods_error));
                    model.resetPosition(result.index);
                    Util.playFail();
                    return true;
                }
                // The destination is set only after the stock check in checkPositionStock
                // succeeds.
                checkPositionStock(response.getResult().getData());
            } else {
                // A destination equal to the source resets the destination slot and reports the
                // limit both by speech and by toast.
                model.resetPosition(model.getDesIndex());
                Util.playFail();
                DFSpeeckUtil.speeck(Util.getString(R.string.location_scan_targethw_sameas_sourcehw_limit));
                PrintUtil.toastMakeText(Util.getString(R.string.location_scan_targethw_sameas_sourcehw_limit));
            }
        }
        return false;
    }

    @Override
    public boolean onScan(String result) {
        // Hardware scans clear the field, hide suggestions and re-enable load-more for the next
        // typed search. Returning false leaves further handling to the caller.
        scanSearch(result, false);
        getView().getScanEdit().setText("");
        getView().getSourcesView().setVisibility(View.GONE);
        sourceAdapter.setEnableLoadMore(true);
        return false;
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void commit(int commitType) {
        // A confirm dialog is shown only when both shelf-confirm settings are on; settingBean must
        // have been loaded by onResume.
        if (settingBean.isConfirmShelf() && settingBean.isConfirmShelfsOnByRecommand()) {
            DialogUtil.confirm(getView().getActivity(), String.format(Util.getString(R.string.common_confirm_shelf_by_position), fragment.shelvesPosition())
                    , view -> {
                        commitData();
                    });
        } else {
            commitData();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page uses the current scan text as its keyword.
        getSourcePositions(EditTextUtil.getString(getView().getScanEdit()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fixed label string is stored through LabelCacheHelper when the screen is destroyed.
        LabelCacheHelper.setGoodsShelvesModel("\u63a8\u8350\u4e0a\u67b6");
    }

    @Override
    public void searchHw(String hw) {
        // A destination lookup needs at least one post-data row; without one it fails with the
        // goods-missing message.
        if (this.fragment.getPostData().size() < 1) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unexist));
            return;
        }
        // OnClickUtils.isFirstClick drops a repeat trigger, so two destination slots are not
        // inserted.
        final boolean clicked = OnClickUtils.isFirstClick();
        if (!clicked) return;
        // The destination slot is inserted at index 1 before the lookup; scanSearch and
        // verifyScanType remove or reset it when the lookup fails or is rejected.
        model.getActionList().add(1, new DesPositionModel());
        scanSearch(hw, false);
    }

    /**
     * 库存校验
     */
    private void checkPositionStock(final SourcePositionBean positionBean) {
        List<CheckPositionStockBean> checkPositionStockBeans = new ArrayList<>();
        // Only rows whose on-shelf amount parses above zero are checked. For example, "0" is
        // skipped while "2.5" is sent as 2.5 with the candidate's position id.
        for (PostShelvesBean shelvesBean : fragment.getPostData()) {
            if (NumberUtil.parseDouble(shelvesBean.getOnshelfAmount()) > 0) {
                checkPositionStockBeans.add(new CheckPositionStockBean(shelvesBean.getSkuId(), NumberUtil.parseDouble(shelvesBean.getOnshelfAmount()), positionBean.getPositionsId()));
            }
        }
        CommonPresenter.checkPositionStock(getView(), fragment.sourceOwnerId(), DFCacheHelper.getStore(), checkPositionStockBeans, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean callBack) {
                // A non-empty message from the check must be confirmed before the destination is
                // set; with no message it is set directly.
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(getView().getActivity(), getMessage(), view -> {
                        fragment.setDesPositionData(positionBean,false);
                    });
                } else {
                    fragment.setDesPositionData(positionBean,false);
                }
            }

            @Override
            public void onFail(String message) {
                // On failure the destination stays unset and the message is shown without speech.
                super.onFail(message);
                ToastUtil.toastFailNoSpeak(message);
            }
        });
    }

    /**
     * 获取同批次货品下其他货位存储单位
     */
    private void getGoodsPositionStorageUnitList(String pdaRequestId, List<PostShelvesBean> commitData) {
        // The owner falls back to the current member id when the source has no owner.
        String infoOwnerId = TextUtils.isEmpty(fragment.sourceOwnerId()) ? DFCacheHelper.getMemberId() : fragment.sourceOwnerId(); //货主ID
        List<String> skuIds = new ArrayList<>(16);//货品ID数组
        for (PostShelvesBean commitDatum : commitData) {
            // Sku ids are sent once each, keeping first-seen order.
            if (!skuIds.contains(commitDatum.getSkuId())) {
                skuIds.add(commitDatum.getSkuId());
            }
        }
        List<PostShelvesBean> storageUnitDiffGoodsList = new ArrayList<>();
        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(infoOwnerId, DFCacheHelper.getStore(), GsonUtil.gsonString(skuIds), fragment.desPositionId(), new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                if (response.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> data = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(data)) {
                        Map<String, GoodsPositionStorageUnitBean> goodsPositionStorageUnitMap = new HashMap<>();
                        for (GoodsPositionStorageUnitBean positionStorageUnitBean : data) {
                            // Only the first entry returned for each sku is used; later entries
                            // for the same sku are ignored.
                            if (!goodsPositionStorageUnitMap.containsKey(positionStorageUnitBean.getSkuId())) {
                                goodsPositionStorageUnitMap.put(positionStorageUnitBean.getSkuId(), positionStorageUnitBean);
                            }
                        }
                        for (PostShelvesBean commitDatum : commitData) {
                            GoodsPositionStorageUnitBean storageUnitBean = goodsPositionStorageUnitMap.get(commitDatum.getSkuId());
                            if (storageUnitBean != null && !CollectionUtil.isEmpty(storageUnitBean.getBatchNoStorageUnitList())) {
                                for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean batchNoStorageUnitListBean : storageUnitBean.getBatchNoStorageUnitList()) {
                                    // A row counts as changed when an entry for its batch has a
                                    // non-empty storage unit different from the row's own. Only
                                    // the first such entry is used, and its unit is stored on the
                                    // row as the old unit. Because the row object sits in
                                    // commitData, that old unit is included in the saved data.
                                    if (!TextUtils.isEmpty(batchNoStorageUnitListBean.getStorageUnit()) && StringUtil.val(batchNoStorageUnitListBean.getBatchNo()).equals(StringUtil.val(commitDatum.getBatchNo())) && !batchNoStorageUnitListBean.getStorageUnit().equals(commitDatum.getStorageUnit())) {
                                        storageUnitDiffGoodsList.add(commitDatum);
                                        commitDatum.setOldStorageUnit(batchNoStorageUnitListBean.getStorageUnit());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Errors show nothing here; whether to save is decided in onComplete.
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                GoodsRecommendShelvesPresenter.this.showProgress(false);
                if (allowSelectStorageUnit && storageUnitDiffGoodsList.size() > 0) {
                    StringBuilder msgStringBuilder = new StringBuilder();
                    for (PostShelvesBean goodsShelvesBean : storageUnitDiffGoodsList) {
                        // At most three changed rows are written into the message. For example,
                        // with five rows, three are listed and ",..." is appended after them.
                        if (storageUnitDiffGoodsList.indexOf(goodsShelvesBean) == 3) {
                            break;
                        }
                        if (!TextUtils.isEmpty(msgStringBuilder.toString())) {
                            msgStringBuilder.append(",\r\n");
                        }
                        msgStringBuilder.append("\u5f53\u524d")
                                .append(goodsShelvesBean.getGoodsName()).append("\u8d27\u54c1\u5728");
                        msgStringBuilder.append(fragment.shelvesPosition())
                                .append("\u8d27\u4f4d\u7684\u5b58\u50a8\u5355\u4f4d\u5c06\u4ece\"")
                                .append(goodsShelvesBean.getOldStorageUnit())
                                .append("\"\u4fee\u6539\u4e3a\"")
                                .append(goodsShelvesBean.getStorageUnit())
                                .append("\"");
                    }
                    if (storageUnitDiffGoodsList.size() > 3) {
                        msgStringBuilder.append(",...");
                    }
                    msgStringBuilder.append(",\u662f\u5426\u7ee7\u7eed\uff1f");
                    String msg = msgStringBuilder.toString();
                    // Confirming saves with isReplaceBatch 0. Cancelling resets the destination
                    // slot and blanks the destination label, so a new destination has to be
                    // chosen.
                    DialogUtil.confirm(getView().getActivity(), "", msg, view -> {
                        saveData(pdaRequestId, commitData, 0);
                    }, view -> {
                        model.resetPosition(model.getDesIndex());
                        getView().getDesName().setText("");
                    });
                } else {
                    // With no storage-unit differences the save goes ahead without asking.
                    saveData(pdaRequestId, commitData, 0);
                }
            }
        });
    }
}
