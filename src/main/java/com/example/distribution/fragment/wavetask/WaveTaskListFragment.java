/*
 * Lists wave picking tasks for one status filter in pages of 10, with pull-to-refresh and
 * load-more, and lets the user claim a task, bind a pick cart, open picking, or hand a task to
 * another picker. A tap, or a search that returns a single task, routes on the task status (0
 * leads to claiming, 1 to picking) and on whether cart binding can be skipped, which
 * initEditTextDialog decides once from user config. The shared EditTextDialog then calls
 * getWaveTask or bindingPickCart, and each opens WaveTaskPickActivity on success. The chosen task
 * is kept in waveTaskBean so the dialog and network callbacks can act on it later. Scanned search
 * codes pass through the host activity's static searchCode, which the next getTaskList reads and
 * clears.
 */
package com.example.distribution.fragment.wavetask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wavetask.WaveTaskFragmentActivity;
import com.example.distribution.activity.wavetask.WaveTaskPickActivity;
import com.example.distribution.adapter.wavetask.WaveTaskAdapter;
import com.example.distribution.bean.PositionlistallBean;
import com.example.distribution.bean.repairgoods.HandoverBean;
import com.example.distribution.bean.wavetask.BindPickCartBean;
import com.example.distribution.bean.wavetask.WaveTaskBean;
import com.example.distribution.bean.wavetask.WaveTaskSetBean;
import com.example.distribution.cache.HandoverCache;
import com.example.distribution.cache.WavePickTaskCache;
import com.example.distribution.dialog.ChooseHandoverDialog;
import com.example.distribution.model.wave.WavePickingModel;
import com.example.distribution.model.wave.WaveTaskModel;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

public class WaveTaskListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String EXTRA_TYPE = "extra_type";
    private final static int PAGE_SIZE = 10;
    /**
     * Compared with each position name in getRoleList to find the position id that getHandover
     * needs to fetch handover candidates.
     */
    private final static String WAVE_PICK = "配货";


    /**
     * Placeholder until onViewCreated reads the real filter from the arguments.
     */
    private String mType = "-1";
    private RecyclerView recycleview;
    private List<WaveTaskBean> datalist;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Zero-based page index: 0 replaces the shown list, and any higher value appends to it.
     */
    private int pageNo = 0;
    private View ivNoData;
    private EditTextDialog editTextDialog;
    /**
     * Read once at construction and again on every onResume, so changed task settings reach the
     * adapter when the user comes back to this page.
     */
    private WaveTaskSetBean mSetVo = WavePickTaskCache.getWaveTaskSet();//设置对象
    private WaveTaskModel waveTaskModel;
    private WaveTaskAdapter waveTaskAdapter;
    private WaitDialog waitDialog;
    /**
     * At most one of these two flags is set, in initEditTextDialog. Both stay false when wave cart
     * binding is switched off in config.
     */
    private boolean isHaveToBind;
    private boolean isIgnoreToBind;
    /**
     * Task that the open dialog, the handover picker and the network callbacks act on. It is set
     * before any of them is shown or called.
     */
    private WaveTaskBean waveTaskBean;
    /**
     * Handover candidates, fetched on the first handover tap and reused after that. An empty
     * result is fetched again on the next tap.
     */
    private List<HandoverBean> handoverBeans;
    private String wavePickId;

    public static WaveTaskListFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        WaveTaskListFragment fragment = new WaveTaskListFragment();
        bundle.putString(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_all_wave, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance.
        mType = getArguments().getString(EXTRA_TYPE);
        waveTaskModel = new WaveTaskModel();
        recycleview = view.findViewById(R.id.recycleview);
        waitDialog = new WaitDialog(getBaseActivity());
        mSwipeLayout = view.findViewById(R.id.pull_to_refresh);
        ivNoData = view.findViewById(R.id.bg_no_data);
        mSwipeLayout.setOnRefreshListener(this);
        // datalist must exist before initAdapter, because the adapter is built over this list and
        // item clicks read from it.
        datalist = new ArrayList<>();
        handoverBeans = new ArrayList<>();
        initAdapter();
        initEditTextDialog();
        // Finds wavePickId in the background. Until it arrives, getHandover returns at once, so a
        // handover tap does nothing.
        getRoleList();
    }


    @Override
    public void onResume() {
        super.onResume();
        mSetVo = WavePickTaskCache.getWaveTaskSet();
        waveTaskAdapter.setWaveTaskSet(mSetVo);
        // The cast requires the host to be WaveTaskFragmentActivity. The scan listener is set
        // again on every resume.
        WaveTaskFragmentActivity activity = (WaveTaskFragmentActivity) getActivity();
        activity.edtGoodsBarcode.setOnScanListener(searchCode -> {
            activity.edtGoodsBarcode.setText("");
            if (!TextUtils.isEmpty(searchCode)) {
                // A scan resets paging and stores the code in the activity's static field. If the
                // "all" tab is showing, this page loads at once. Otherwise the first tab is
                // selected and this page does not load.
                pageNo = 0;
                //通过静态变量传递搜索条件
                WaveTaskFragmentActivity.searchCode = searchCode;
                //当前是否在第一个tab（全部）
                if (activity.waveTypeFragment.getTabLayoutPosition() == 0) {
                    getTaskList();
                } else {
                    activity.waveTypeFragment.setTabLayout();
                }
            }
            return false;
        });
        // Every resume reloads from the first page, and that load also reads any pending search
        // code.
        pageNo = 0;
        getTaskList();
    }

    @Override
    public void onRefresh() {
        // Empties both the list and the adapter before reloading. The swipe spinner is stopped at
        // once, and the wait dialog shown by getTaskList marks the load instead.
        pageNo = 0;
        datalist.clear();
        if (waveTaskAdapter != null) {
            waveTaskAdapter.setNewData(datalist);
        } else {
            initAdapter();
            waveTaskAdapter.setNewData(datalist);
        }
        getTaskList();
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the next page. If the request fails, getTaskList rolls pageNo back so the next
        // attempt asks for the same page again.
        pageNo++;
        getTaskList();
    }

    private void initAdapter() {
        // The adapter is given datalist, and item clicks index into datalist, so both must refer
        // to the list that is shown. A page-0 load keeps them aligned by passing the new list to
        // setNewData.
        waveTaskAdapter = new WaveTaskAdapter(datalist);
        waveTaskAdapter.setWaveTaskSet(mSetVo);
        LinearLayoutManager manager = new LinearLayoutManager(getBaseActivity());
        recycleview.setLayoutManager(manager);
        waveTaskAdapter.openLoadAnimation();
        waveTaskAdapter.setOnLoadMoreListener(this, recycleview);
        recycleview.setAdapter(waveTaskAdapter);
        waveTaskAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Positions outside datalist are ignored.
            if (position >= 0 && position < datalist.size()) {
                waveTaskBean = datalist.get(position);
                // Status 1 (picking): with no cart bound, the task opens directly when binding can
                // be skipped; otherwise the dialog asks for a cart. With a cart it always opens.
                // Status 0: the task is claimed with an empty cart code, or the dialog asks for
                // one. Any other status does nothing.
                if (waveTaskBean.getTaskStatus() == 1) {
                    if (TextUtils.isEmpty(waveTaskBean.getPickCart())) {
                        if (isIgnoreToBind) {
                            //直接跳转拣货 详情页
                            toWaveTaskPicking();
                        } else {
                            editTextDialog.show();
                        }
                    } else {
                        //跳转拣货 详情页
                        toWaveTaskPicking();
                    }
                } else if (waveTaskBean.getTaskStatus() == 0) {
                    //领取任务
                    if (isIgnoreToBind) {
                        //获取任务
                        getWaveTask("");
                    } else {
                        editTextDialog.show();
                    }
                }
            }
        });
        // The handover button fetches candidates on the first tap, and the fetch then opens the
        // picker itself. Later taps reuse the cached list.
        waveTaskAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_handover) {
                waveTaskBean = datalist.get(position);
                if (CollectionUtil.isEmpty(handoverBeans)) {
                    getHandover();
                } else {
                    showChoosePicker();
                }
            }
        });
    }

    private void getRoleList() {
        // Keeps the id of the position whose name equals WAVE_PICK. If several positions match,
        // the last one wins. Failures only show a toast.
        WavePickingModel.getErpRoleList(new DFHttpCallBack<DFResponse<List<PositionlistallBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PositionlistallBean>> response) {
                if (response.getCode() == 200) {
                    List<PositionlistallBean> data = response.getResult().getData();
                    if (CollectionUtil.isEmpty(data)) {
                        return;
                    }
                    for (PositionlistallBean bean : data) {
                        if (bean.getPositionName().equals(WAVE_PICK)) {
                            wavePickId = bean.getPositionId();
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    private void getHandover() {
        if (TextUtils.isEmpty(wavePickId)) {
            return;
        }
        // Fetches users for the wave picking position. Each one is copied into picker and
        // pickerId, the fields that saveHandover sends, and the current user is removed so a task
        // cannot be handed to oneself.
        WavePickingModel.getPickerList(wavePickId, new DFHttpCallBack<DFResponse<List<HandoverBean>>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<HandoverBean>> response) {
                if (response.getCode() == 200) {
                    // Replaces the cached list. An empty result opens no picker and leaves the
                    // list empty, so the next tap fetches again.
                    handoverBeans = response.getResult().getData();
                    if (CollectionUtil.isEmpty(handoverBeans)) {
                        return;
                    }
                    for (HandoverBean handoverBean : handoverBeans) {
                        handoverBean.setPicker(handoverBean.getRealName());
                        handoverBean.setPickerId(handoverBean.getUserId());
                    }
                    //找到listbean中的自己并排除
                    for (HandoverBean handoverBean : handoverBeans) {
                        if (DFCacheHelper.getUserId().equals(handoverBean.getUserId())) {
                            // Only the first match is removed. The break is required because
                            // removing from a list while a for-each loop walks it would throw
                            // ConcurrentModificationException on the next step.
                            handoverBeans.remove(handoverBean);
                            break;
                        }
                    }
                    showChoosePicker();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFail(msg);
            }
        });
    }

    private void showChoosePicker() {
        new ChooseHandoverDialog<>(getBaseActivity(), handoverBeans, "wave", (dialog, bean) -> {
            // The dialog returns an untyped bean, and a JSON round trip turns it into a
            // HandoverBean. A null result leaves the dialog open.
            HandoverBean handoverBean = GsonUtil.gsonToBean(GsonUtil.toJson(bean), HandoverBean.class);
            if (handoverBean != null) {
                saveHandover(handoverBean);
                dialog.dismiss();
            }
        }).show();
    }

    private void saveHandover(final HandoverBean handoverBean) {
        waitDialog.show();
        // Sends the task id and number with the chosen picker. On code 200 it stores the new
        // picker and the current member name in HandoverCache, then reloads from page 0. Other
        // codes show the server message. The wait dialog closes in onComplete whatever the
        // outcome.
        waveTaskModel.taskHandover(waveTaskBean.getTaskId(), waveTaskBean.getTaskNo(), handoverBean.getPicker(), handoverBean.getPickerId(), new DFHttpCallBack<DFResponse<String>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_successfully_transferred));
                    HandoverBean handover = HandoverCache.getHandover();
                    handover.setPicker(handoverBean.getPicker());
                    handover.setPickerId(handoverBean.getPickerId());
                    handover.setMemberName(DFCacheHelper.getMemberName());
                    HandoverCache.putHandover(handover);
                    onRefresh();
                } else {
                    ToastUtil.toastFail(response.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Passes the task to the picking screen as JSON under "DATA_BEAN". With no task selected, it
     * plays the fail sound and shows a toast instead.
     */
    private void toWaveTaskPicking() {
        if (waveTaskBean != null) {
            Intent intent = new Intent(getBaseActivity(), WaveTaskPickActivity.class);
            intent.putExtra("DATA_BEAN", GsonUtil.gsonString(waveTaskBean));
            startActivity(intent);
        } else {
            Util.playFail();
            DFToast.toast(Util.getString(R.string.common_abnormal_data));
        }
    }

    private void initEditTextDialog() {
        editTextDialog = new EditTextDialog(getBaseActivity());
        // Binding applies only when the cart-enable value is "1" and the bind value contains
        // "task". A bind-pick-cart value of "0" then makes binding skippable; any other value
        // makes it required. For example "1", "task", "0" sets isIgnoreToBind.
        String waveBindCartConfig = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_WAVE_PICK_CART_ENABLE);
        String waveTaskBindConfig = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_BIND_PICK_CART_WAVE_TASK);
        String bindPickCart = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_BIND_PICK_CART);
        //开启了波次绑定配置
        if ("1".equals(waveBindCartConfig) && waveTaskBindConfig.contains("task")) {
            if ("0".equals(bindPickCart)) {
                //允许忽略绑定
                isIgnoreToBind = true;
            } else {
                //不允许忽略，进入必绑
                isHaveToBind = true;
            }
        }
        // When binding is required, the ignore button is labelled cancel and only closes the
        // dialog. When binding is skippable or off, the same button goes on without a cart: status
        // 1 opens picking and any other status claims with an empty code. isFirstClick stops a
        // double tap from repeating the action.
        if (isHaveToBind) {
            editTextDialog.setCancelText(Util.getString(R.string.common_cancel));
            editTextDialog.setIgnoreOnclicklistener(v -> editTextDialog.dismiss());
        } else {
            editTextDialog.setIgnoreOnclicklistener(v -> {
                if (OnClickUtils.isFirstClick()) {
                    if (waveTaskBean.getTaskStatus() == 1) {
                        //跳转拣货 详情页
                        toWaveTaskPicking();
                    } else {
                        //领取任务
                        getWaveTask("");
                    }
                    editTextDialog.dismiss();
                }
            });
        }
        // Empty input shows a toast and keeps the dialog open. Otherwise status 0 claims the task
        // with the typed code as its cart, and any other status binds that cart. The field is
        // cleared so the code is not reused for another task. The dialog closes even when the
        // click is rejected as a repeat.
        editTextDialog.setSubmitOnclicklistener(v -> {
            if (!TextUtils.isEmpty(editTextDialog.getEdittext())) {
                if (OnClickUtils.isFirstClick()) {
                    if (waveTaskBean.getTaskStatus() == 0) {
                        //领取任务
                        getWaveTask(editTextDialog.getEdittext());
                    } else {
                        //绑定小车
                        bindingPickCart(editTextDialog.getEdittext());
                    }
                    //避免dialog中的值未清空 影响其他task绑定
                    editTextDialog.setEditText("");
                }
                editTextDialog.dismiss();
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_input_pickup_truck));
            }
        });
    }

    /**
     * Loads page pageNo for mType. A pending search code overrides the filter with "0,1" and is
     * cleared at once, so only this one load uses it.
     */
    private void getTaskList() {
        waitDialog.show();
        //保存type，用来判断搜索的时候是否是全部类型
        String taskType = mType;

        //搜索条件
        final String searchCode = WaveTaskFragmentActivity.searchCode;
        WaveTaskFragmentActivity.searchCode = "";
        if (!TextUtils.isEmpty(searchCode)) {
            taskType = "0,1";
        }
        waveTaskModel.getWaveTaskList(taskType, searchCode, pageNo, PAGE_SIZE, new DFHttpCallBack<DFResponse<List<WaveTaskBean>>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WaveTaskBean>> response) {
                if (response.getCode() == 200) {
                    List<WaveTaskBean> data = response.getResult().getData();
                    // The shortcuts apply only to a search that returns exactly one task, and they
                    // are checked in order: a picking task whose cart equals the scanned code
                    // opens directly; a claimable task with isTaskFromOrder set is claimed; a
                    // picking task with isTaskFromOrder set that the current user operates opens,
                    // or first asks for a cart. Each shortcut returns before the list or the
                    // load-more state is changed.
                    if (!TextUtils.isEmpty(searchCode) && !CollectionUtil.isEmpty(data) && data.size() == 1) {
                        WaveTaskBean waveBean = data.get(0);
                        //搜索到拣货中且小车号匹配的 直接跳转
                        if (waveBean.getTaskStatus() == 1 && searchCode.equals(waveBean.getPickCart())) {
                            waveTaskBean = waveBean;
                            toWaveTaskPicking();//跳转拣货 详情页
                            return;
                        }
                        //搜索到待领取状态的订单 直接去领取
                        if (waveBean.isTaskFromOrder() && waveBean.getTaskStatus() == 0) {
                            waveTaskBean = waveBean;
                            if (isIgnoreToBind) {
                                getWaveTask("");
                            } else {
                                editTextDialog.show();
                            }
                            return;
                        }
                        //搜索到自己领取的 直接跳拣货详情页
                        if (waveBean.isTaskFromOrder() && waveBean.getTaskStatus() == 1 && ObjectUtil.equals(waveBean.getOperatorId(), DFCacheHelper.getUserId())) {
                            waveTaskBean = waveBean;
                            if (TextUtils.isEmpty(waveBean.getPickCart())) {
                                if (isIgnoreToBind) {
                                    //直接跳转拣货 详情页
                                    toWaveTaskPicking();
                                } else {
                                    editTextDialog.show();
                                }
                            } else {
                                toWaveTaskPicking();
                            }
                            return;
                        }
                        //搜索到其他状态的订单 继续展示列表
                    }
                    // The success sound plays even when the page is empty, since empty and
                    // abnormal data both reach this point.
                    Util.playSuccess();//数据异常与没有数据都会走下面 所以不能归类到播放异常里
                    // Page 0 replaces the list reference (an empty list when the response has
                    // none) and shows either the no-data view with a toast, or the list.
                    if (pageNo == 0) {
                        // The list reference is replaced with the response list, or with an
                        // empty list when the response list is null.
                        datalist = data != null ? data : new ArrayList<>();
                        waveTaskAdapter.setNewData(datalist);
                        if (CollectionUtil.isEmpty(datalist)) {
                            PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                            ivNoData.setVisibility(View.VISIBLE);
                        } else {
                            ivNoData.setVisibility(View.GONE);
                        }
                    } else {
                        if (data != null) {
                            waveTaskAdapter.addData(data);
                        }
                    }
                    // A full page of exactly PAGE_SIZE items leaves load-more open. A shorter or
                    // missing page ends it. For example, 7 items end paging, and 10 items allow
                    // pageNo to move on to the next page.
                    if (data != null && data.size() == PAGE_SIZE) {
                        waveTaskAdapter.loadMoreComplete();
                    } else {
                        waveTaskAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                // Only failed load-more requests roll back. A failed first page just shows the
                // toast.
                if (pageNo > 0) {
                    pageNo--;
                    waveTaskAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                waitDialog.dismiss();
            }
        });
    }


    //绑定小车
    private void bindingPickCart(String pickCart) {
        waitDialog.show();
        // On code 200 it records the cart on the selected task and opens picking. Other codes
        // close the wait dialog without a message.
        waveTaskModel.bindingPickCart(pickCart, waveTaskBean.getTaskId(), new DFHttpCallBack<DFResponse<BindPickCartBean>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<BindPickCartBean> response) {
                if (response.getCode() == 200) {
                    waveTaskBean.setPickCart(pickCart);
                    toWaveTaskPicking();//跳转拣货页面
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                waitDialog.dismiss();
            }
        });
    }

    private void getWaveTask(String cartCode) {
        waitDialog.show();
        //领取任务
        WaveTaskModel.getbindPickCart(cartCode, waveTaskBean.getTaskId(), waveTaskBean.getTaskNo(), new DFHttpCallBack<DFResponse<String>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    waveTaskBean.setPickCart(cartCode);
                    toWaveTaskPicking();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                waitDialog.dismiss();
            }
        });
    }

}
