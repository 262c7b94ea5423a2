/*
 * Shows inbound orders in a list with pull-to-refresh and paging, and lets the user scan a code to
 * find one. While ownerId is null, scans, refreshes and load-more go through
 * getAllInStorageOrders. That path pages its results and, when a search finds nothing, moves the
 * term through mBarcode, inNo, relDataId and then logisticNos. Once an external owner is picked,
 * getWmsInStorageOrders runs one unpaged query with a shorter chain of fallbacks. When a search
 * term yields exactly one order, the detail screen opens directly, and returning from it refreshes
 * the list through onActivityResult.
 */
package jky.df.pda.goodslocation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.util.ChooseLogisticUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;

/**
 * 入仓登记列表界面
 *
 */

@SuppressWarnings({"unused", "RedundantSuppression"})
public class AppOrderArrivalFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    // Request code for the detail screen; onActivityResult refreshes the list when a result comes
    // back under this code.
    private static final int REQUEST_CODE_DERAIL = 1;
    private SwipeRefreshLayout pullToRefresh;
    private RecyclerView rlGoodsList;
    private BaseQuickAdapter<StockInOrderBean, BaseViewHolder> simpleAdapter;
    // Zero-based page index for the own-owner search only: onLoadMoreRequested increments it, and
    // onError steps it back when a later page fails.
    private int pageNo = 0;
    // Handed to the adapter with setNewData; it is cleared when a search starts again from page 0,
    // and rows are appended through the adapter on later pages.
    private final List<StockInOrderBean> orderList = new ArrayList<>();
    private final ReceiveGoodsModel mModel = new ReceiveGoodsModel();
    private ScanEditText scanEditText;
    // First search term of a scan, taken from interceptInOrder's result; the fallback chains move
    // it into the other term fields.
    private String mBarcode;
    private ChooseItemView chooseLogisticView;
    /**
     * 选择的货主id
     */
    private String ownerId;
    /**
     * 所有货主
     */
    private List<UserOwnerBean> ownerList;
    private LinearLayout layoutOwner;
    private TextView tvOwnerName;
    /**
     * wms入仓单号
     */
    private String inNo;
    /**
     * 关联单据号
     */
    private String relDataId;
    /**
     * 物流出仓单号
     */
    private String logisticNos;
    // Owner entry shown in the picker; ownerLayout presets it to the entry whose id equals the
    // member id.
    private UserOwnerBean ownerBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_fragment_app_order_arrival, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init(view);
    }

    /**
     * 方法描述：初始化view
     */
    public void init(final View view) {
        scanEditText = view.findViewById(R.id.edt_goods_barcode);
        rlGoodsList = view.findViewById(R.id.recycleview_orders);
        pullToRefresh = view.findViewById(R.id.pull_to_refresh);
        layoutOwner = view.findViewById(R.id.layout_owner);
        tvOwnerName = view.findViewById(R.id.tv_owner_name);
        chooseLogisticView = view.findViewById(R.id.chooseLogisticView);

        // Fills ownerList before any picker click can use it; the fetch on the next line has
        // callbacks that use simpleAdapter, which initAdapter assigns just after it.
        ownerLayout();
        getAllInStorageOrders(pageNo);
        initAdapter();

        layoutOwner.setOnClickListener(view1 -> showOwnerPopWindow());

        scanEditText.requestFocus();
        scanEditText.setOnScanListener(code -> {
            if (!TextUtils.isEmpty(code)) {
                // The tag of the logistics chooser (set through ChooseLogisticUtil) is passed with
                // the raw code, and the returned value becomes the first term to try.
                mBarcode = InterceptUtil.interceptInOrder(chooseLogisticView.getTag(), code);
                scanEditText.setText("");
                // With no external owner, the code starts the local chain at page 0; with one, it
                // starts the WMS chain as inNo, and mBarcode is cleared so the query holds only
                // that term.
                if (ownerId == null) {
                    pageNo = 0;
                    getAllInStorageOrders(0);
                } else {
                    //选择wms
                    inNo = mBarcode;
                    mBarcode = null;
                    getWmsInStorageOrders();
                }
            }
            return false;
        });
        scanEditText.setHint(Util.getString(R.string.location_instorage_orders_scan_tag) + "/" + Util.getString(R.string.location_logistics_number));

        chooseLogisticView.setOnClickListener(v -> ChooseLogisticUtil.chooseLogistic(chooseLogisticView));
    }

    /**
     * 显示货主
     */
    private void showOwnerPopWindow() {
        DialogUtil.ownerPopupNew(ownerList, tvOwnerName, tvOwnerName.getWidth(), ownerBean -> {
            AppOrderArrivalFragment.this.ownerBean = ownerBean;
            //重置条码
            mBarcode = null;
            // All search terms are cleared so that a change of owner lists that owner's orders
            // rather than repeating the last scan.
            inNo = null;
            relDataId = null;
            logisticNos = null;
            // An entry with a null id, or with the member's own id, counts as the own owner. Going
            // from an external owner back to the own owner clears ownerId and reloads page 0.
            // Picking the own owner while already on it only updates the label.
            if (ownerBean.getId() != null && !ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                //保存当前货主id
                ownerId = AppOrderArrivalFragment.this.ownerBean.getId();
                getWmsInStorageOrders();
            } else {
                //当前模式：本货主搜索
                if (ownerId != null) {
                    //上一次搜索的是外部货主，切换为自己的货主时需要清空自动重置一次
                    ownerId = null;
                    pageNo = 0;
                    getAllInStorageOrders(0);
                }
            }
            tvOwnerName.setText(AppOrderArrivalFragment.this.ownerBean.getName());
        });
    }

    /**
     * 方法描述：初始化列表的adapter
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean, BaseViewHolder>(R.layout.location_item_arrival_reg_order) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean item) {
                helper.setText(R.id.tv_order_no, item.getInNo());
                // Status "1" shows as waiting for storage, and any other value shows as partly
                // stored.
                helper.setText(R.id.tv_order_status, Util.getString("1".equals(item.getInStatus()) ?
                        R.string.location_receive_wait_instorage : R.string.location_receive_part_instorage));
                helper.setText(R.id.tv_order_num, CountUtil.countToStr(Double.valueOf(item.getSkuCount())));
                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(Double.valueOf(item.getGoodsCount())));

                helper.setText(R.id.tv_in_type, TextUtils.isEmpty(item.getInTypeName()) ? item.getInTypeMsg() : item.getInTypeName());
                helper.setText(R.id.tv_supply, TextUtils.isEmpty(item.getVendName()) ? item.getProviderName() : item.getVendName());
                helper.setText(R.id.tv_in_reason, Util.getString(R.string.common_storage_reason) + (TextUtils.isEmpty(item.getInReason()) ? "" : item.getInReason()));
                // The apply date is read as a numeric timestamp and shown to the hour; an empty
                // value leaves only the label.
                helper.setText(R.id.tv_creat_date, Util.getString(R.string.location_receive_apply_time) + (TextUtils.isEmpty(item.getApplyDate()) ? "" : TimeUtil.stampToDateHour(NumberUtil.parseLong(item.getApplyDate()))));
                // The reason row shows only for in-type "104" with a non-empty reason, even though
                // its text is set for every row.
                helper.setVisible(R.id.tv_in_reason, "104".equals(item.getInType()) && !TextUtils.isEmpty(item.getInReason()));
                helper.setText(R.id.tv_memo, !TextUtils.isEmpty(item.getMemo()) ? item.getMemo() : "");
                helper.setVisible(R.id.tv_memo, !TextUtils.isEmpty(item.getMemo()));
                helper.setVisible(R.id.tv_memo_tag, !TextUtils.isEmpty(item.getMemo()));
                // The supplier row and its tag show when either the vendor or the provider name is
                // present; the text prefers the vendor name.
                helper.setVisible(R.id.tv_supply, !TextUtils.isEmpty(item.getVendName()) || !TextUtils.isEmpty(item.getProviderName()));
                helper.setVisible(R.id.tv_supply_tag, (!TextUtils.isEmpty(item.getVendName()) || !TextUtils.isEmpty(item.getProviderName())));
                helper.setText(R.id.tv_supply_tag, Util.getString(R.string.location_suppliers));

            }
        };

        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                // The image URL is read from a view tag stored under router_image_tag, not from
                // the item itself.
                ShowImageActivity.startActivity(getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });

        rlGoodsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rlGoodsList.addItemDecoration(ItemDecorationUtil.spaceBottom());
        simpleAdapter.openLoadAnimation();
        rlGoodsList.setAdapter(simpleAdapter);
        simpleAdapter.setNewData(orderList);
        pullToRefresh.setOnRefreshListener(this);
        simpleAdapter.setOnLoadMoreListener(this, rlGoodsList);
        // ownerId is null for the own owner, so the detail screen gets no owner for local orders;
        // noType is always 1 from this screen.
        simpleAdapter.setOnItemClickListener((adapter, view, position) -> {
            StockInOrderBean item = orderList.get(position);
            ARouter.getInstance().build("/goods/arrival_registration_detail")
                    .withString("inNo", item.getInNo())
                    .withString("ownerId", ownerId)
                    .withInt("noType", 1)
                    .navigation(getActivity(), REQUEST_CODE_DERAIL);
        });
    }

    /**
     * 方法描述：初始化货主选择布局
     */
    private void ownerLayout() {
        // An empty cached owner string returns early and leaves ownerList null. The picker row
        // shows only when there is more than one owner, and entries with a null id are skipped
        // when matching the member id.
        String ownerString = OwnerUtil.getAllOwnerString();
        if (TextUtils.isEmpty(ownerString)) return;
        ownerList = OwnerUtil.getAllOwner();
        if (ownerList.size() > 1) {
            layoutOwner.setVisibility(View.VISIBLE);
            String memberId = DFCacheHelper.getMemberId();
            for (UserOwnerBean ownerBean : ownerList) {
                if (ownerBean.getId() == null) continue;
                if (ownerBean.getId().equals(memberId)) {
                    this.ownerBean = ownerBean;
                    tvOwnerName.setText(ownerBean.getName());
                    break;
                }
            }
        }
    }

    /**
     * 方法描述：本货主搜索
     */
    private void getAllInStorageOrders(final int pageNo) {
        // The pageNo parameter hides the field, so the callbacks see the page that was requested
        // here, not later changes to the field.
        showProgress(true);
        mModel.getOrders(pageNo, mBarcode, inNo, relDataId, logisticNos, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                // A 500 response moves the term one step and asks again for page 0. The mBarcode
                // and inNo shifts return at once. The relDataId to logisticNos shift does not
                // return, so the error toast below also shows. A 500 with no term set goes
                // straight to that error.
                if (response.getCode() == 500) {
                    //重新搜索
                    if (!TextUtils.isEmpty(mBarcode)) {
                        inNo = mBarcode;
                        mBarcode = null;
                        getAllInStorageOrders(0);
                        return;
                    }
                    if (!TextUtils.isEmpty(inNo)) {
                        //搜索关联单号
                        relDataId = inNo;
                        inNo = null;
                        getAllInStorageOrders(0);
                        return;
                    }
                    if (!TextUtils.isEmpty(relDataId)) {
                        //物流单号搜索
                        logisticNos = relDataId;
                        relDataId = null;
                        getAllInStorageOrders(0);
                    }
                }
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                FragmentActivity activity = getActivity();
                // The empty view is inflated once, on the first successful response while the
                // fragment is attached.
                if (simpleAdapter.getEmptyView() == null && activity != null) {
                    simpleAdapter.setEmptyView(activity.getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
                }
                final List<StockInOrderBean> orderBean = response.getResult().getData();
                if (orderBean != null && orderBean.size() != 0) {
                    // A non-empty page goes to verifyErpOrders, which decides between opening the
                    // detail screen and adding rows.
                    verifyErpOrders(orderBean, pageNo);
                } else {
                    // Example: scanning "A" with no match queries with mBarcode="A", then
                    // inNo="A", then relDataId="A", then logisticNos="A". If the last query is
                    // also empty, a not-found toast shows and logisticNos is cleared.
                    if (!TextUtils.isEmpty(mBarcode)) {
                        inNo = mBarcode;
                        mBarcode = null;
                        getAllInStorageOrders(0);
                    } else if (!TextUtils.isEmpty(inNo)) {
                        relDataId = inNo;
                        inNo = null;
                        getAllInStorageOrders(0);
                    } else if (!TextUtils.isEmpty(relDataId)) {
                        logisticNos = relDataId;
                        relDataId = null;
                        getAllInStorageOrders(0);
                    } else if (!TextUtils.isEmpty(logisticNos)) {
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, response));
                        Util.playFail();
                        logisticNos = null;
                    } else {
                        // With no term set, an empty later page while rows exist means the end of
                        // the data. Otherwise nothing matched, so the list is cleared.
                        if (orderList.size() > 0 && pageNo != 0) {
                            PrintUtil.toastMakeText(Util.getString(R.string.location_load_all));
                        } else {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_data_none, response));
                            orderList.clear();
                            simpleAdapter.notifyDataSetChanged();
                        }
                        Util.playFail();
                        simpleAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    PrintUtil.toastMakeText(errorMessage);
                }
                Util.playFail();
                //清除搜索条件
                inNo = null;
                relDataId = null;
                logisticNos = null;
                // Stepping the field back lets the next load-more ask for the same page again. For
                // example, a failed page 3 sets the field to 2, and the next load-more increments
                // it back to 3.
                if (pageNo > 0) {
                    AppOrderArrivalFragment.this.pageNo = pageNo - 1;
                    simpleAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                // Runs after either outcome, so the spinner and the pull-to-refresh indicator stop
                // even when a request fails.
                showProgress(false);
                pullToRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * 验证本地货主单据
     */
    private void verifyErpOrders(final List<StockInOrderBean> orderBean, int pageNo) {
        // True when this result came from a scan or a fallback step rather than a plain listing.
        // Only logisticNos is cleared here; the other terms stay set until a refresh, an owner
        // change or an error.
        boolean autoSearch = !TextUtils.isEmpty(mBarcode) || !TextUtils.isEmpty(inNo) || !TextUtils.isEmpty(relDataId) || !TextUtils.isEmpty(logisticNos);
        //自动搜索条件清除
        logisticNos = null;
        // One match for a search term opens its detail directly and leaves the list as it was; the
        // refresh after returning then reloads it.
        if (autoSearch && orderBean.size() == 1) {
            ARouter.getInstance().build("/goods/arrival_registration_detail")
                    .withString("inNo", orderBean.get(0).getInNo())
                    .withString("ownerId", ownerId)
                    .withInt("noType", 1)
                    .navigation(getActivity(), REQUEST_CODE_DERAIL);
            return;
        }
        //注意：此处需要先判断是否是重新搜索而不是加载下一页数据
        if (pageNo == 0) {
            orderList.clear();
        }
        simpleAdapter.addData(orderBean);

        // The page size is taken as 10. For example, 7 rows end load-more, while exactly 10 allow
        // another request; if that next page is empty, it hits the end-of-data branch in
        // getAllInStorageOrders.
        if (orderBean.size() != 10) {
            simpleAdapter.loadMoreEnd();
        } else {
            simpleAdapter.loadMoreComplete();
        }
        Util.playSuccess();
    }

    /**
     * 方法描述：WMS的入仓单
     */
    private void getWmsInStorageOrders() {
        showProgress(true);
        // This query has no page number and no relDataId, so each call fetches a full result that
        // replaces the list.
        mModel.getWmsOrders(ownerId, mBarcode, inNo, logisticNos, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                FragmentActivity activity = getActivity();
                if (simpleAdapter.getEmptyView() == null && activity != null) {
                    simpleAdapter.setEmptyView(activity.getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
                }
                final List<StockInOrderBean> orderBean = response.getResult().getData();
                if (orderBean != null && orderBean.size() > 0) {
                    //当只有一条数据时，自动跳转到入仓登记界面
                    if (orderBean.size() == 1 && (!TextUtils.isEmpty(inNo) || !TextUtils.isEmpty(mBarcode) || !TextUtils.isEmpty(logisticNos))) {
                        //自动搜索条件清除
                        logisticNos = null;
                        //直接跳转到入仓单
                        ARouter.getInstance().build("/goods/arrival_registration_detail")
                                .withString("inNo", orderBean.get(0).getInNo())
                                .withString("ownerId", ownerId)
                                .withInt("noType", 1)
                                .navigation(getActivity(), REQUEST_CODE_DERAIL);
                        return;
                    }
                    orderList.clear();
                    simpleAdapter.addData(orderBean);
                    Util.playSuccess();
                } else {
                    // With the WMS path, scanning "B" with no match tries inNo="B", then
                    // mBarcode="B", then logisticNos="B". When the last query is also empty, it
                    // ends with a not-found toast.
                    if (!TextUtils.isEmpty(inNo)) {
                        mBarcode = inNo;
                        inNo = null;
                        getWmsInStorageOrders();
                    } else if (!TextUtils.isEmpty(mBarcode)) {
                        //自动搜索物流单号
                        logisticNos = mBarcode;
                        mBarcode = null;
                        getWmsInStorageOrders();
                    } else {
                        Util.playFail();
                        // A non-null logisticNos here means the chain ran to its last step, so the
                        // message is "not found" rather than "no data". In that case the current
                        // list is kept.
                        if (logisticNos != null) {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, response));
                        } else {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_data_none, response));
                            orderList.clear();
                            simpleAdapter.notifyDataSetChanged();
                        }
                        logisticNos = null;
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    PrintUtil.toastMakeText(errorMessage);
                }
                Util.playFail();
                //清除搜索条件
                mBarcode = null;
                inNo = null;
                logisticNos = null;
            }

            @Override
            public void onComplete() {
                showProgress(false);
                // Load-more is always ended because this path has no further pages.
                simpleAdapter.loadMoreEnd();
                pullToRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Terms are cleared first, so a refresh always lists orders rather than repeating a
        // search.
        mBarcode = null;
        inNo = null;
        relDataId = null;
        logisticNos = null;
        // The local path resets the page and empties the list at once, while the WMS path keeps
        // the old rows until the response replaces them.
        if (ownerId == null) {
            pageNo = 0;
            orderList.clear();
            simpleAdapter.notifyDataSetChanged();
            getAllInStorageOrders(pageNo);
        } else {
            getWmsInStorageOrders();
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more applies only to the own-owner path; for an external owner it does nothing.
        if (ownerId == null) {
            pageNo++;
            getAllInStorageOrders(pageNo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list refreshes on any return from the detail screen, whatever the result code.
        if (requestCode == REQUEST_CODE_DERAIL) {
            onRefresh();
        }
    }
}
