/*
 * Lists the current owner's replenishment orders page by page, lets the user tick orders, merges
 * two or more of them on the server, and then routes the merged order to the put-away or pick-down
 * screen. onResume reads the cached filter and calls refreshList, and getPdaReplenishList fills
 * mList, which the adapter shares. Every tick change must go through notifyDataChanged so that
 * mCheckCount, which mergeOrder checks, stays current. After a merge, a dialog offers either to
 * keep merging (clear and reload) or to start work on the order. Starting work binds a car when
 * the order has no position, or otherwise asks the server which operation applies.
 */
package com.example.distribution.activity.replenishment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.ReplenishmentMergeAdapter;
import com.example.distribution.bean.ReplenishmentBean;
import com.example.distribution.bean.repairgoods.FilterReplenishmentOrderBean;
import com.example.distribution.bean.repairgoods.RepairSetBean;
import com.example.distribution.bean.repairgoods.RepairSetCache;
import com.example.distribution.dialog.PickUpDialog;
import com.example.distribution.dialog.ReplenishmentMergeDialog;
import com.example.distribution.model.repair.ReplenishmentMergeModel;

import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.OwnerView;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 补货单合并
 */
public class ReplenishmentMergeActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
  /**
   * A page shorter than this ends load-more; only a page of exactly this size advances mPageIndex.
   */
  private static final int PAGE_SIZE = 10;

  private ReplenishmentMergeAdapter mAdapter;
  /**
   * The same list object is handed to the adapter, so clearing or filling it and then notifying
   * the adapter updates the rows.
   */
  private final List<ReplenishmentBean> mList = new ArrayList<>();
  /**
   * Zero-based; it is reset by refreshList and incremented only after a full page arrives.
   */
  private int mPageIndex = 0;
  private final ReplenishmentMergeModel mModel = new ReplenishmentMergeModel();
  private String ownerId;
  private CheckBox checkUnCheckAll;
  private Button mergeOrder;
  /**
   * Recomputed from scratch by notifyDataChanged rather than adjusted step by step, so any path
   * that changes a tick must call it.
   */
  private int mCheckCount;
  private RepairSetBean repairSetBean;
  /**
   * A positions id of "0" marks an order with no pick position, which sends goToRepair down the
   * car-binding path.
   */
  private static final String POSITION_ID_0 = "0";

  private static final int MIN_MERGE_COUNT = 2;
  /**
   * Null until onResume finds a non-empty cached string; if the cache later becomes empty, the
   * filter from an earlier resume is kept.
   */
  private FilterReplenishmentOrderBean filterReplenishmentOrderBean;

  @Override
  public int renderUi() {
    return R.layout.dis_activity_replenishment_merge;
  }

  @Override
  public void init() {
    setTitleText(R.string.dis_merge_repair);
    OwnerView mOwnerView = findViewById(R.id.ownerView);
    RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
    SwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.pull_to_refresh);
    checkUnCheckAll = findViewById(R.id.checkUnCheckAll);
    mergeOrder = findViewById(R.id.mergeOrder);

    initAdapter(mRecyclerView);
    initOwner(mOwnerView);
    // Read once here; goToRepair and getPdaInsertcar use its default-car flag and number.
    repairSetBean = RepairSetCache.getRepairSet();
    mSwipeRefreshLayout.setOnRefreshListener(() -> {
      // The pull spinner stops at once because getPdaReplenishList shows its own progress
      // indicator.
      mSwipeRefreshLayout.setRefreshing(false);
      refreshList();
    });

    checkUnCheckAll.setText(R.string.dis_select_all);
    checkUnCheckAll.setOnClickListener(view -> {
      // With nothing loaded, the tick is undone so select-all cannot appear checked on an empty
      // list.
      if (mList.size() == 0) {
        checkUnCheckAll.setChecked(false);
        return;
      }
      // The click has already toggled the box, so its new state is copied to every row.
      boolean checked = ((CompoundButton) view).isChecked();
      for (ReplenishmentBean bean : mList) {
        bean.setChecked(checked);
      }
      mAdapter.notifyDataSetChanged();
      // Recounts so the label and button follow; for example, with 3 rows all ticked the box reads
      // unselect-all and the button shows "(3)".
      notifyDataChanged();
    });
    mergeOrder.setText(getString(R.string.dis_merge_relenishment_order));
    mergeOrder.setOnClickListener(view -> mergeOrder());

    UserEventManager.getInstance().saveUserAction(UserAction.REPLENISHMENT_MERGE);
  }

  private void notifyDataChanged() {
    mCheckCount = 0;
    for (ReplenishmentBean bean : mList) {
      if (bean.isChecked()) {
        mCheckCount++;
      }
    }
    // The mCheckCount > 0 guard stops an empty list (0 == 0) from showing as all selected.
    if (mCheckCount > 0 && mCheckCount == mList.size()) {
      checkUnCheckAll.setChecked(true);
      checkUnCheckAll.setText(R.string.dis_unselect_all);
    } else {
      checkUnCheckAll.setChecked(false);
      checkUnCheckAll.setText(R.string.dis_select_all);
    }
    mergeOrder.setText(getString(R.string.dis_merge_relenishment_order) + "(" + mCheckCount + ")");

  }

  private void mergeOrder() {
    // With fewer than two orders ticked, no request is sent; the user gets a fail sound and a
    // toast instead.
    if (mCheckCount < MIN_MERGE_COUNT) {
      Util.playFail();
      DFToast.toast(R.string.dis_merge_replenishment_order_less_tip);
      return;
    }
    List<Integer> positionList = new ArrayList<>();
    for (ReplenishmentBean bean : mList) {
      if (bean.isChecked()) {
        // Collects the ids of the ticked rows in list order; they are sent as a JSON array such as
        // [12,15].
        positionList.add(Integer.valueOf(bean.getRepId()));
      }
    }
    showProgress(true);
    mModel.mergeReplenishList(GsonUtil.toJson(positionList), new DFHttpCallBack<DFResponse<String>>(this) {
      @Override
      public void onSuccess(DFResponse<String> response) {
        showProgress(false);
        if (response.isSuccess()) {
          // The server returns the merged order's number, which is matched case-insensitively
          // against the loaded rows' repNo. A match is found only if the merged order is already
          // in mList.
          String data = response.getResult().getData();
          if (data != null) {
            ReplenishmentBean bean = null;
            for (ReplenishmentBean mergeBean : mList) {
              if (data.equalsIgnoreCase(mergeBean.getRepNo())) {
                bean = mergeBean;
                break;
              }
            }
            // If no loaded row matches, a failure is reported and no dialog opens.
            if (bean == null) {
              Util.playFail();
              DFToast.toast(ResponseUtil.error(R.string.dis_match_replenishment_order_fail, response));
              return;
            }
            Util.playSuccess();
            onMergeSuccess(bean);
          } else {
            // A successful response with null data goes through onError, so the progress indicator
            // is hidden and a fail sound plays.
            onError(ResponseUtil.errorNoData(response));
          }
        } else {
          onError(ResponseUtil.error(response));
        }
      }

      @Override
      public void onError(String msg) {
        showProgress(false);
        Util.playFail();
        DFToast.toast(msg);
      }
    });
  }

  private void onMergeSuccess(final ReplenishmentBean dataBean) {
    ReplenishmentMergeDialog mDialog = new ReplenishmentMergeDialog(this);
    // The bean captured at merge time is passed on, so starting work uses the matched row even if
    // the list reloads in the meantime.
    mDialog.setOnContinueMerge(v -> clearAndRefreshList());
    mDialog.setOnStartRepair(v -> goToRepair(dataBean));
    mDialog.show();
  }

  private void clearAndRefreshList() {
    mList.clear();
    mAdapter.notifyDataSetChanged();
    // Recounting right after clearing resets select-all and the button count before the reload
    // arrives.
    notifyDataChanged();
    refreshList();
  }

  private void goToRepair(final ReplenishmentBean dataBean) {
    if (POSITION_ID_0.equals(dataBean.getPositionsId())) {
      // 无拣货位：默认车开启且有默认车编号时直接绑定默认车，否则输入车牌号
      if (!repairSetBean.isDefaultCar() || TextUtils.isEmpty(repairSetBean.getDefaultCarContent())) {
        // Car binding happens directly only when the default-car setting is on and its number is
        // non-empty; otherwise the user types a car number.
        initBindCarDialog(dataBean);
        return;
      }
      getPdaInsertcar(dataBean, repairSetBean.getDefaultCarContent());
      return;
    }
    // For an order with a position, the server decides which screens are allowed.
    mModel.getReplenishtype("" + dataBean.getRepId(), new DFHttpCallBack<DFResponse<String>>(this) {
      @Override
      public void onSuccess(DFResponse<String> response) {
        if (response.getCode() == 200) {
          // 0: 补货上架，1: 拣货下架，2: 两者均可，由用户选择
          int type = NumberUtil.parseInt(response.getResult().getData(), 2);
          // Any value other than 0, 1 or 2 opens nothing.
          switch (type) {
            case 0:
              // The order travels as JSON in the DATABEAN extra, the same key used by every route
              // in this class.
              startActivity(new Intent(getActivity(), RepairActivity.class).putExtra("DATABEAN", GsonUtil.gsonString(dataBean)));
              break;
            case 1:
              startActivity(new Intent(getActivity(), PickUpActivity.class).putExtra("DATABEAN", GsonUtil.gsonString(dataBean)));
              break;
            case 2:
              PickUpDialog mPickUpDialog = new PickUpDialog(getActivity());
              mPickUpDialog.setPickUpListener(v -> {
                mPickUpDialog.dismiss();
                startActivity(new Intent(getActivity(), PickUpActivity.class).putExtra("DATABEAN", GsonUtil.gsonString(dataBean)));
              });
              mPickUpDialog.setRepairListener(v -> {
                mPickUpDialog.dismiss();
                startActivity(new Intent(getActivity(), RepairActivity.class).putExtra("DATABEAN", GsonUtil.gsonString(dataBean)));
              });
              mPickUpDialog.show();
              break;
            default:
              break;
          }
        } else {
          // A non-200 response only shows a toast; unlike onError, it does not reload the list.
          ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
        }
      }

      @Override
      public void onError(String msg) {
        ToastUtil.toastFailNoSpeak(msg);
        // A network failure clears and reloads the list.
        clearAndRefreshList();
      }
    });
  }

  private void initBindCarDialog(ReplenishmentBean dataBean) {
    final EditTextDialog mEditTextDialog = new EditTextDialog(getActivity());
    mEditTextDialog.setCancelText(Util.getString(R.string.dis_cancel));
    mEditTextDialog.setSubmitOnclicklistener(v -> {
      // Empty input keeps the dialog open with a prompt. Non-empty input is submitted, the text is
      // cleared for reuse, and the dialog closes.
      if (!TextUtils.isEmpty(mEditTextDialog.getEdittext())) {
        getPdaInsertcar(dataBean, mEditTextDialog.getEdittext());
        mEditTextDialog.setEditText("");
        mEditTextDialog.dismiss();
      } else {
        PrintUtil.toastMakeText(Util.getString(R.string.dis_input_pickup_truck));
      }
    });
    // Skipping the car entry abandons this order and reloads the list.
    mEditTextDialog.setIgnoreOnclicklistener(v -> {
      mEditTextDialog.setEditText("");
      mEditTextDialog.dismiss();
      clearAndRefreshList();
    });
    mEditTextDialog.show();
  }

  private void getPdaInsertcar(final ReplenishmentBean dataBean, final String positionsName) {
    showProgress(true);
    mModel.getPdaInsertcar("" + dataBean.getRepId(), positionsName, new DFHttpCallBack<DFResponse<String>>(getActivity(), false) {
      @Override
      public void onSuccess(DFResponse<String> response) {
        showProgress(false);
        if (response.getCode() == 200) {
          Util.playSuccess();
          // The id returned by the server is written into the bean before it is serialized, so the
          // pick-up screen receives the bound position.
          dataBean.setPositionsId(response.getResult().getData());
          startActivity(new Intent(getActivity(), PickUpActivity.class).putExtra("DATABEAN", GsonUtil.gsonString(dataBean)));
        } else {
          // 绑定默认车失败时，改为手动输入车牌号
          if (repairSetBean.isDefaultCar() && positionsName.equalsIgnoreCase(repairSetBean.getDefaultCarContent())) {
            // 输入车牌
            initBindCarDialog(dataBean);
          }

          ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
        }
      }

      @Override
      public void onError(String msg) {
        showProgress(false);
        PrintUtil.toastMakeText(msg);
        // On a network error the list is cleared and reloaded, the same as in goToRepair.
        ReplenishmentMergeActivity.this.clearAndRefreshList();
      }
    });
  }

  private void initAdapter(final RecyclerView recyclerView) {
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new ReplenishmentMergeAdapter(this, mList);
    mAdapter.openLoadAnimation();
    // Reaching the end of the list calls onLoadMoreRequested, which fetches the next page using
    // the current mPageIndex.
    mAdapter.setOnLoadMoreListener(this, recyclerView);
    recyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      // A row tap flips only that row's tick, redraws only that row, then recounts.
      ReplenishmentBean item = mList.get(position);
      item.setChecked(!item.isChecked());
      mAdapter.notifyItemChanged(position);
      notifyDataChanged();
    });

  }

  private void initOwner(final OwnerView mOwnerView) {
    // Uses the cached member id. If it is empty, the first owner in the list is chosen; the owner
    // selector is shown only when there is more than one owner.
    ownerId = DFCacheHelper.getMemberId();
    List<UserOwnerBean> mOwnerList = OwnerUtil.getAllOwner();
    if (mOwnerList.size() > 1) {
      mOwnerView.setVisibility(View.VISIBLE);
    } else {
      mOwnerView.setVisibility(View.GONE);
    }
    String ownerName = "";
    if (TextUtils.isEmpty(ownerId)) {
      if (mOwnerList.size() > 0) {
        ownerId = mOwnerList.get(0).getId();
        ownerName = mOwnerList.get(0).getName();
      }
    } else {
      // The loop has no break, so the last matching owner's name wins; with no match the name
      // stays empty.
      for (UserOwnerBean bean : mOwnerList) {
        if (StringUtil.equals(ownerId, bean.getId())) {
          ownerName = bean.getName();
        }
      }
    }
    mOwnerView.setText(StringUtil.val(ownerName));
    // Picking another owner resets the list and ticks, then reloads page 0 for that owner.
    mOwnerView.setOnClickListener(v -> DialogUtil.ownerPopupNew(mOwnerList, mOwnerView.getOwnerNameTextView(),
      mOwnerView.getOwnerNameTextView().getWidth(), userOwnerBean -> {
        ownerId = userOwnerBean.getId();
        mOwnerView.setText(StringUtil.val(userOwnerBean.getName()));
        mList.clear();
        mAdapter.notifyDataSetChanged();
        notifyDataChanged();
        refreshList();
      }));
  }

  @Override
  public BasePresenterImpl getPresenter() {
    return new BasePresenterImpl();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The filter is stored as JSON under this key; it is parsed only when a value is present.
    String cacheString = DFCacheHelper.getString("SCAN_REPLENISHMENT_CONDITION", "");
    if (!TextUtils.isEmpty(cacheString)) {
      filterReplenishmentOrderBean = GsonUtil.gsonToBean(cacheString, FilterReplenishmentOrderBean.class);
    }
    // The list reloads on every resume, so returning from the pick-up or repair screen shows fresh
    // data.
    refreshList();
  }

  private void refreshList() {
    // Resetting to page 0 makes the response replace mList instead of appending to it.
    mPageIndex = 0;
    getPdaReplenishList();
  }

  @Override
  public void onLoadMoreRequested() {
    getPdaReplenishList();
  }

  private void getPdaReplenishList() {
    // Null means no filter is sent; only non-empty id lists are passed, serialized as JSON
    // strings.
    String sourceAreaIdList = null;
    String repairAreaIdList = null;
    if (filterReplenishmentOrderBean != null) {
      if (!CollectionUtil.isEmpty(filterReplenishmentOrderBean.getSourceAreaIdList())) {
        sourceAreaIdList = GsonUtil.gsonString(filterReplenishmentOrderBean.getSourceAreaIdList());
      }
      if (!CollectionUtil.isEmpty(filterReplenishmentOrderBean.getRepairAreaList())) {
        repairAreaIdList = GsonUtil.gsonString(filterReplenishmentOrderBean.getRepairAreaList());
      }
    }
    showProgress(true);
    mModel.getPdareplenishList(ownerId, mPageIndex, PAGE_SIZE, sourceAreaIdList, repairAreaIdList, new DFHttpCallBack<DFResponse<List<ReplenishmentBean>>>(getActivity()) {
      @Override
      public void onSuccess(DFResponse<List<ReplenishmentBean>> response) {
        showProgress(false);
        if (response.getCode() == 200) {
          Util.playSuccess();
          List<ReplenishmentBean> list = response.getResult().getData();
          if (list == null) {
            list = new ArrayList<>();
          }
          // Page 0 replaces the list and warns when it is empty; later pages are added through the
          // adapter.
          if (mPageIndex == 0) {
            mList.clear();
            mList.addAll(list);
            if (CollectionUtil.isEmpty(mList)) {
              PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, response));
            }
            mAdapter.setNewData(mList);
          } else {
            mAdapter.addData(list);
          }
          notifyDataChanged();
          // For example, a page of 10 advances the index and allows more loading, while a page of
          // 7 ends it. A last page of exactly 10 costs one extra request that comes back empty and
          // then ends.
          if (list.size() != PAGE_SIZE) {
            mAdapter.loadMoreEnd();
          } else {
            mPageIndex++;
            mAdapter.loadMoreComplete();
          }
        } else {
          // On a non-200 response the load-more state is left unchanged.
          ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
        }
      }

      @Override
      public void onError(String msg) {
        showProgress(false);
        // Marking load-more as failed leaves the footer in its failed state.
        mAdapter.loadMoreFail();
        Util.playFail();
        PrintUtil.toastMakeText(msg);
      }
    });
  }

}
