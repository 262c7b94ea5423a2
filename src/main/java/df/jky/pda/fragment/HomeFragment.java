/*
 * Shows the home screen as a four-column grid of shortcut tiles, rebuilt on every resume from the
 * label manager's common list plus a fixed trailing 'more' tile. When the stored notification
 * switch is on, it also requests pending task counts and shows them as badges, rebinding the grid
 * when they arrive. Tapping the 'more' tile opens FunctionMoreActivity. Any other tile goes
 * through RouterUtil, whose fallback reloads the user's permissions from the server and then
 * routes once more.
 */
package df.jky.pda.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.R;
import df.jky.pda.activity.FunctionMoreActivity;
import df.jky.pda.bean.TaskCountBean;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.model.PDAPermissionModel;
import df.jky.pda.label.util.RouterUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.util.TaskCountUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list handed to the adapter; initData clears and refills this same object, so the
     * adapter and getTaskCount work on one shared list.
     */
    private final List<LabelItemBean> dataList = new ArrayList<>();
    private RecyclerView recyclerView;
    private BaseQuickAdapter<LabelItemBean, BaseViewHolder> adapter;

    private SwipeRefreshLayout mRefreshLayout;
    private TextView mTvHomeHint;

    /**
     * Re-read from SPUtil on each resume; it gates both the badge visibility in convert and every
     * task count request.
     */
    private boolean isShowTaskCount;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_fragment_main, container, false);
        recyclerView = view.findViewById(R.id.recycleview);
        mRefreshLayout = view.findViewById(R.id.pull_to_refresh);
        mTvHomeHint = view.findViewById(R.id.tv_home_hint);
        initView();
        return view;
    }


    /**
     * Runs from onCreateView, which comes before onResume, so adapter is set by the time onResume
     * calls setNewData.
     */
    private void initView() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        (adapter = new BaseQuickAdapter<LabelItemBean, BaseViewHolder>(R.layout.app_item_home_lable, dataList) {

            @Override
            protected void convert(BaseViewHolder helper, LabelItemBean item) {
                helper.setBackgroundRes(R.id.iv_image, item.getIconRes());
                helper.setText(R.id.tv_name, item.getLabelRes());
                int taskCount = item.getTaskCount();
                // A badge needs all three conditions: counts switched on, the tile available, and
                // a count above zero.
                helper.setVisible(R.id.taskCount, isShowTaskCount && item.isAvailable() && taskCount > 0);
                // Counts above 99 show TaskCountUtil.MAX_TASK_COUNT_TEXT instead of the number: 42
                // shows 42, while 120 shows that constant.
                helper.setText(R.id.taskCount, taskCount > 99 ? TaskCountUtil.MAX_TASK_COUNT_TEXT : String.valueOf(taskCount));
            }
        }).setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowTaskCount = SPUtil.isOpenNotification();
        initData();
        adapter.setNewData(dataList);
        if (dataList.size() == 0) {
            mTvHomeHint.setVisibility(View.VISIBLE);
        } else {
            mTvHomeHint.setVisibility(View.GONE);
        }
        if (isShowTaskCount) {
            getTaskCount();
        }
    }

    private void initData() {
        dataList.clear();
        dataList.addAll(LabelManagerFactory.getLabelManager().getCommonCache());
        // The 'more' tile goes last and carries APP_FUNC_MORE as its tag code, which is how
        // onItemClick recognises it.
        LabelItemBean bean = new LabelItemBean(true, R.mipmap.app_ic_func_more, APP_FUNC_MORE, R.string.app_more, "", "");
        dataList.add(bean);
    }

    private static final String APP_FUNC_MORE = "pda_app_func_more";

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (OnClickUtils.isFirstClick()) {
            // Reads through the field this.adapter, since the parameter of the same name shadows
            // it.
            LabelItemBean bean = this.adapter.getData().get(position);
            if (APP_FUNC_MORE.equals(bean.getTagCode())) {
                Intent intent = new Intent(getActivity(), FunctionMoreActivity.class);
                startActivity(intent);
            } else {
                // RouterUtil receives a callback that calls refreshPermission with the same tile.
                RouterUtil.go(bean, () -> refreshPermission(bean));
            }
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than when counts arrive; getTaskCount itself does
        // nothing when counts are switched off.
        mRefreshLayout.setRefreshing(false);
        getTaskCount();
    }


    /**
     * 获取待办任务数量
     */
    private void getTaskCount() {
        if (!isShowTaskCount) {
            return;
        }
        TaskCountUtil.getTaskCount(dataList, new CallBack<TaskCountBean>() {
            @Override
            public void onSuccess(TaskCountBean taskCountBean) {
                // A null result leaves the badges as they were. Otherwise the counts are handed to
                // TaskCountUtil and the whole grid is rebound, so convert reads each tile's
                // getTaskCount() again.
                if (taskCountBean != null) {
                    TaskCountUtil.setOrUpdateTaskCount(taskCountBean);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, getActivity());
    }

    /**
     * Shows progress and fetches permissions for the cached user id. On code 200 it reloads the
     * full permission config and routes the tile again, this time with noPermissionTip as the
     * fallback, so it does not loop back here.
     */
    private void refreshPermission(final LabelItemBean bean) {
        String userId = DFCacheHelper.getUserId();
        showProgress(true);
        //加载所有权限
        PDAPermissionModel.getByUserId(userId, new DFHttpCallBack<DFResponse<Object>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    PDAPermissionHelper.loadAllPermissionConfig(getBaseActivity(), true, new CallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            RouterUtil.go(bean, PDAPermissionHelper::noPermissionTip);
                        }

                        @Override
                        public void onFail(String msg) {
                            // Goes to the HTTP callback's onError, so a failed config load also
                            // hides progress and shows the no-permission tip.
                            onError(msg);
                        }
                    });
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String errorMsg) {
                showProgress(false);
                PDAPermissionHelper.noPermissionTip();
            }
        });
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }
}
