/*
 * Lets the user edit two locally cached bulk sorting settings: the group upper limit kept in
 * PickSetCache and the grouping conditions kept in GroupingConditionCache. init only binds the
 * views. The anonymous presenter's init then loads both caches into the label and a flow-laid
 * RecyclerView, and calls initClick. initClick must come after the adapter exists, because it
 * registers a listener on it. Each edit is written back to its cache at once, with no separate
 * save step.
 */
package com.example.distribution.activity.bulksorting;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.bean.bulksorting.GroupingConditionCache;

import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.groupingcondition.adapter.GroupingConditionAdapter;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.FlowLayoutManager;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class BulkSortingSetActivity extends BaseActivity {
    /**
     * Fallback limit shown while the cached value is not above 1. Once a cached value replaces it,
     * it keeps that value for later reads.
     */
    private Double defaultNum = 20.00;
    private TextView tvGroupUpperLimit;
    private GroupingConditionAdapter<GroupingConditionBean> adapter;
    private RecyclerView recyclerView;
    private List<GroupingConditionBean> conditionBeanList = new ArrayList<>();

    @Override
    public int renderUi() {
        return R.layout.dis_activity_bulk_sorting_set;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_bulk_sorting_set));
        isLocalSettingActivity = true;
        recyclerView = findViewById(R.id.recycleview);
        tvGroupUpperLimit = findViewById(R.id.tv_group_upper_limit);
    }

    @Override
    public BasePresenter<BulkSortingSetActivity> getPresenter() {
        return new BasePresenter<BulkSortingSetActivity>() {
            @Override
            public void init() {
                // Only a cached limit of 2 or more replaces the default; for example, a stored 0
                // or 1 still shows 20.
                if (PickSetCache.getPickSetBean().getGroupGpperLimit()>1 ){
                    defaultNum = (double) PickSetCache.getPickSetBean().getGroupGpperLimit();
                }
                tvGroupUpperLimit.setText(CountUtil.countToStr(defaultNum));//分组上限

                // The field and the adapter both start from this list. The click handler edits the
                // field's items, then pushes the list back with setNewData and saves it.
                conditionBeanList = GroupingConditionCache.getGroupingCondition();//获取缓存数据
                adapter = new GroupingConditionAdapter<>(conditionBeanList);
                // 设置布局管理器
                FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                recyclerView.setLayoutManager(flowLayoutManager);
                //设置item之间的间隔
                recyclerView.addItemDecoration(ItemDecorationUtil.spaceAll());
                recyclerView.setAdapter(adapter);
                // Must run after the adapter is assigned above, since initClick calls
                // adapter.setOnItemChildClickListener.
                initClick();//设置页面监听
            }
        };
    }

    /**
     * 设置页面监听
     */
    private void initClick() {
        //分组上限
        tvGroupUpperLimit.setOnClickListener(v -> {
            // The cache is read again on each click because saving in the callback does not update
            // defaultNum, so the dialog starts from the last saved limit.
            if (PickSetCache.getPickSetBean().getGroupGpperLimit()>1 ){
                defaultNum =(double) PickSetCache.getPickSetBean().getGroupGpperLimit();
            }
            // The callback's count is saved after intValue truncation, so 12.7 is stored as 12,
            // while the label shows count as returned.
            DialogUtil.setCount(this, defaultNum, Double.MAX_VALUE, 1.0, "", "", count -> {
                Util.playSuccess();
                PickSetBean pickSetBean = PickSetCache.getPickSetBean();
                pickSetBean.setGroupGpperLimit(count.intValue());
                PickSetCache.putPickSetBean(pickSetBean);
                tvGroupUpperLimit.setText(CountUtil.countToStr(count));//设置
            });
        });

        // Only taps on the checkBox child change state; other child ids leave the list untouched.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Reads the item from the field list by adapter position, so both must hold the items
            // in the same order.
            GroupingConditionBean itemBean = conditionBeanList.get(position);
            if (view.getId() == R.id.checkBox) {
                if (itemBean.isCheck()) {
                    itemBean.setCheck(false);
                    //取消同库区时一并取消下标为5的条件
                    if (getResources().getString(R.string.dis_same_reservoir_area).equals(itemBean.getGroupName())) {
                        // Index 5 is fixed, so the cached list needs at least six entries or get
                        // throws IndexOutOfBoundsException.
                        conditionBeanList.get(5).setCheck(false);
                    }
                } else {
                    itemBean.setCheck(true);
                    // Matching compares the stored group name with the current string resource
                    // text, so the link only fires when the two are identical.
                    if (getResources().getString(R.string.dis_samechannel).equals(itemBean.getGroupName())) {
                        //选中同通道时一并选中下标为4的条件
                        conditionBeanList.get(4).setCheck(true);
                        //toast提示
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_same_channel_prompt));
                    }
                    // Checking same reservoir area only shows a hint and links no other condition,
                    // unlike same channel.
                    if (getResources().getString(R.string.dis_same_reservoir_area).equals(itemBean.getGroupName())) {
                        //toast提示
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_similar_reservoir_hints));
                    }
                }
                // Refreshes the list before saving it, so the cache holds the state just shown,
                // including any linked change at index 4 or 5.
                adapter.setNewData(conditionBeanList);
                GroupingConditionCache.putGroupingCondition(conditionBeanList);
            }
        });
    }

}
