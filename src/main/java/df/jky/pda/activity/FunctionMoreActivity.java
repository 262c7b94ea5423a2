/*
 * Lists the app's function labels in a four-column grid under section headers, with a "my
 * applications" section the user can edit and a search mode that filters the list. buildData fills
 * mFixItems with headers and items from the LabelManager and mMyItems with the saved common items,
 * then copies them into mAllItems, the list the adapter draws. The edit toggle, item clicks and
 * drags change mMyItems and mAllItems together at the same indices, and leaving edit mode saves
 * the common items. Task counts are fetched in growing batches of the first 16, 32 or 48 items as
 * the user scrolls. On resume it also checks for a newer app version.
 */
package df.jky.pda.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.R;
import df.jky.pda.adapter.FunctionMoreAdapter;
import df.jky.pda.bean.TaskCountBean;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.databinding.AppActivityFunctionMoreBinding;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManager;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.util.RouterUtil;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.upgrade.UpgradeManager;
import df.jky.pda.router.upgrade.UpgradeUrlUtil;
import df.jky.pda.router.upgrade.VersionCallBack;
import df.jky.pda.router.upgrade.bean.VersionBean;
import df.jky.pda.router.upgrade.dialog.UpgradeDialog;
import df.jky.pda.router.upgrade.model.UpgradeModel;
import df.jky.pda.router.util.TaskHelper;
import df.jky.pda.util.Cn2Spell;
import df.jky.pda.util.TaskCountUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 更多功能【搜索】
 */
public class FunctionMoreActivity extends BaseViewBindingActivity<AppActivityFunctionMoreBinding> implements
        FunctionMoreAdapter.OnItemClickListener, FunctionMoreAdapter.OnItemLongClickListener,
        CompoundButton.OnCheckedChangeListener {

    public static final String FUNC_RECENTLY_USED = "FUNC_RECENTLY_USED";
    public static final String FUNC_WAREHOUSING = "FUNC_WAREHOUSING";
    private static final int START_INDEX = 0;
    private static final int NUMBER_16 = 16;
    private static final int NUMBER_32 = 32;
    private static final int NUMBER_48 = 48;
    /**
     * Search edits hand the rebuild to this helper instead of calling buildData directly;
     * onDestroy cancels any task still pending.
     */
    private final TaskHelper mTaskHelper = new TaskHelper(500L);
    /**
     * Backing list shared with the adapter; it is only cleared and refilled, never reassigned. In
     * edit mode it holds mMyItems followed by mFixItems, so its first mMyItems.size() positions
     * match mMyItems index for index.
     */
    private List<LabelItemBean> mAllItems;
    /**
     * Header at index 0 followed by the common items; it stays empty while searching because
     * buildData clears it and skips the refill.
     */
    private List<LabelItemBean> mMyItems;
    /**
     * Fixed sections (recent, in, out, other), each a header followed by its items, which are
     * filtered while searching.
     */
    private List<LabelItemBean> mFixItems;
    private FunctionMoreAdapter mAdapter;
    private LabelManager mLabelManager;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * View type 1 spans all four columns, so headers take a full row; every other item takes one
     * column, giving four items per row.
     */
    private static final int SPAN_SIZE_HEADER = 1, SPAN_SIZE_ITEM = 4;
    private String mFilterKey;//搜索功能key
    private boolean isInSearch = false;//是否搜索
    private final LabelItemBean recentHeader = buildHeader(R.string.app_recently_used, FUNC_RECENTLY_USED);
    private final LabelItemBean inHeader = buildHeader(R.string.app_warehousing, FUNC_WAREHOUSING);
    private final LabelItemBean outHeader = buildHeader(R.string.app_out_of_stock, "");
    private final LabelItemBean otherHeader = buildHeader(R.string.app_other, "'");
    private final LabelItemBean myHeader = buildHeader(R.string.app_my_application, "");
    private boolean mIsChecked = false;//"编辑"是否选中
    private TaskCountBean mTaskCountBean;
    /**
     * Window of leading items whose task counts should be fetched; it is widened by onResume and
     * the scroll listener and read by getTaskCount.
     */
    private List<LabelItemBean> dataList;

    @Override
    public void init() {
        setTitleText(getString(R.string.app_all_applications));
        // Tapping the common-item strip toggles the edit switch, which runs onCheckedChanged.
        viewBinding.imageListView.setOnClickListener(view -> viewBinding.edit.performClick());
        mAllItems = new ArrayList<>();
        mMyItems = new ArrayList<>();
        mFixItems = new ArrayList<>();
        dataList = new ArrayList<>();
        mLabelManager = LabelManagerFactory.getLabelManager();
        mAdapter = new FunctionMoreAdapter(mAllItems);
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setAdapter(mAdapter);
        setGridLayoutManager();
        initItemDrag();
        viewBinding.edit.setOnCheckedChangeListener(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        //======================
        //搜素功能
        addRightButton(R.mipmap.common_ic_search, view -> onFuncSearch());
        viewBinding.searchEt.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mFilterKey = s == null ? null : s.toString();
                mTaskHelper.updateTask("", () -> buildData());
            }
        });
        viewBinding.clearText.setOnClickListener(view -> viewBinding.searchEt.setText(""));
    }

    private void onFuncSearch() {
        isInSearch = !isInSearch;
        if (isInSearch) {
            viewBinding.searchLayout.setVisibility(View.VISIBLE);
            viewBinding.myFuncLayout.setVisibility(View.GONE);
        } else {
            viewBinding.searchLayout.setVisibility(View.GONE);
            viewBinding.myFuncLayout.setVisibility(View.VISIBLE);
        }
        // Leaves edit mode first: performClick fires onCheckedChanged(false), which saves the
        // current common items before buildData replaces mMyItems.
        if (mIsChecked) {
            viewBinding.edit.performClick();
        }
        buildData();
    }

    /**
     * 条目拖动
     */
    private void initItemDrag() {
        mItemTouchHelper = new ItemTouchHelper(new AbstractItemTouchHelper() {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                //校验参数合法性：只在我的应用区内拖动
                boolean testSwap = (mIsChecked && fromPosition > 0 && fromPosition < mMyItems.size())
                        && (toPosition > 0 && toPosition < mMyItems.size());
                if (testSwap) {
                    // Adjacent swaps shift the dragged item one step at a time and keep the others
                    // in order; moving from 2 to 4 swaps 2↔3 then 3↔4, so items 3 and 4 each move
                    // up one.
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(mAllItems, i, i + 1);//右移
                            //同步我的应用
                            Collections.swap(mMyItems, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(mAllItems, i, i - 1);//左移
                            //同步我的应用
                            Collections.swap(mMyItems, i, i - 1);
                        }
                    }
                    mAdapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }
                return false;
            }
        });
        mItemTouchHelper.attachToRecyclerView(viewBinding.recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OnClickUtils.clearLastClickTime();
        buildData();
        getVersion();

        // buildData has just reset every fetched flag, so the first 16 items (or all of them, if
        // there are 16 or fewer) form the first batch that getTaskCount queries.
        if (!CollectionUtil.isEmpty(mAllItems)) {
            if (mAllItems.size() > 16) {
                dataList = mAllItems.subList(START_INDEX, NUMBER_16);
            } else {
                dataList = mAllItems;
            }
        }
        getTaskCount();
    }

    private void getVersion() {
        UpgradeModel.getVersion(this, new VersionCallBack() {
            @Override
            public void onNewVersion(@NonNull VersionBean versionBean, boolean isGray) {
                //设置apk是否是灰度版本
                UpgradeManager.setIsGray(isGray);

                //设置更新地址
                String url = UpgradeUrlUtil.buildUrl();
                updateApp(url, versionBean);
            }
        });
    }

    private void getTaskCount() {
        // Only items in dataList not yet marked as fetched are sent; if there are none, no request
        // is made. Every item in the window is marked before the request, so a later call sends
        // only items added to the window since.
        if (SPUtil.isOpenNotification()) {
            List<LabelItemBean> list = new ArrayList<>();
            for (LabelItemBean labelItemBean : dataList) {
                if (!labelItemBean.isGetTheQuantity()) {
                    list.add(labelItemBean);
                }
            }
            if (CollectionUtil.isEmpty(list)) {
                return;
            }
            for (LabelItemBean labelItemBean : dataList) {
                labelItemBean.setGetTheQuantity(true);
            }
            TaskCountUtil.getTaskCount(list, new CallBack<TaskCountBean>() {
                @Override
                public void onSuccess(TaskCountBean taskCountBean) {
                    if (null != taskCountBean) {
                        // The new result covers only the latest batch, so earlier counts are
                        // carried over before it replaces mTaskCountBean.
                        if (null != mTaskCountBean) {
                            keepPreviousCounts(taskCountBean);
                        }
                        mTaskCountBean = taskCountBean;
                        TaskCountUtil.setOrUpdateTaskCount(taskCountBean);
                        if (null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }, this);
        }
    }

    /**
     * Copies each count that was positive in the previous result into the new one, overwriting the
     * new value whatever it is: previous quality 3 and new 0 gives 3, and previous 3 and new 5
     * also gives 3. Counts that were zero before keep the new value.
     */
    private void keepPreviousCounts(TaskCountBean taskCountBean) {
        if (mTaskCountBean.getQualityCount() > 0) {
            taskCountBean.setQualityCount(mTaskCountBean.getQualityCount());
        }
        if (mTaskCountBean.getWavePickCount() > 0) {
            taskCountBean.setWavePickCount(mTaskCountBean.getWavePickCount());
        }
        if (mTaskCountBean.getOnshelfCount() > 0) {
            taskCountBean.setOnshelfCount(mTaskCountBean.getOnshelfCount());
        }
        if (mTaskCountBean.getPickReturnCount() > 0) {
            taskCountBean.setPickReturnCount(mTaskCountBean.getPickReturnCount());
        }
        if (mTaskCountBean.getReplenishCount() > 0) {
            taskCountBean.setReplenishCount(mTaskCountBean.getReplenishCount());
        }
        if (mTaskCountBean.getInventoryCount() > 0) {
            taskCountBean.setInventoryCount(mTaskCountBean.getInventoryCount());
        }
        if (mTaskCountBean.getInventoryTaskCount() > 0) {
            taskCountBean.setInventoryTaskCount(mTaskCountBean.getInventoryTaskCount());
        }
        if (mTaskCountBean.getSinglePickCount() > 0) {
            taskCountBean.setSinglePickCount(mTaskCountBean.getSinglePickCount());
        }
    }

    /**
     * 更新apk
     */
    private void updateApp(final String url, final VersionBean versionBean) {
        final BaseActivity activity = getActivity();
        // No dialog is shown once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        final UpgradeDialog dialog = new UpgradeDialog(activity);
        dialog.setContent(getString(R.string.app_find_version) + getString(R.string.app_update_hints));
        dialog.setPositiveListener(view -> {
            dialog.dismiss();
            //下载apk
            UpgradeManager.getInstance().loadPdaApk(activity, url, versionBean.getVersion());
        });
        // A forced update gets no cancel button and cannot be dismissed by back or by touching
        // outside, so the only way out is the download.
        if (versionBean.isForce()) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setNegativeListener(view -> dialog.dismiss());
        }
        dialog.show();
    }

    /**
     * 构造数据
     */
    private void buildData() {
        mMyItems.clear();
        mFixItems.clear();
        mAllItems.clear();//刷新
        //=============
        mFixItems.add(recentHeader);
        buildPartFunc(mLabelManager.getRecentCache());
        mFixItems.add(inHeader);
        buildPartFunc(mLabelManager.getIn());
        mFixItems.add(outHeader);
        buildPartFunc(mLabelManager.getOut());
        mFixItems.add(otherHeader);
        buildPartFunc(mLabelManager.getOthers());
        //=========
        if (!isInSearch) {
            mMyItems = mLabelManager.getCommonCache(); //重新给数据源
            for (LabelItemBean item : mMyItems) {
                item.setInCommon(true);
            }
            mMyItems.add(START_INDEX, myHeader);
            // In edit mode the my-applications block goes ahead of the fixed sections, matching
            // the layout onCheckedChanged builds.
            if (mIsChecked) {
                mAllItems.addAll(mMyItems);
            }
            List<LabelItemBean> trueCommonItems = getTrueCommonItems();
            viewBinding.imageListView.setList(trueCommonItems);
        }
        mAllItems.addAll(mFixItems);
        // Resets the fetched flag and the earlier counts so the next getTaskCount queries these
        // items again.
        for (LabelItemBean labelItemBean : mAllItems) {
            labelItemBean.setGetTheQuantity(false);
        }
        // With the earlier counts dropped, keepPreviousCounts has nothing to carry over into the
        // first result after a rebuild.
        mTaskCountBean = null;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 加载功能，搜索时过滤
     */
    private void buildPartFunc(final List<LabelItemBean> labelItemBeans) {
        // While searching only items matching mFilterKey are added, and the section header is
        // added even if none of its items match.
        if (isInSearch) {
            for (LabelItemBean item : labelItemBeans) {
                if (isFuncMachKey(item, mFilterKey)) {
                    mFixItems.add(item);
                }
            }
        } else {
            mFixItems.addAll(labelItemBeans);
        }
    }

    /**
     * 是否在功能搜索
     */
    private boolean isFuncMachKey(final LabelItemBean labelItemBean, final String filterKey) {
        // A null or blank key matches everything. Otherwise the key matches if, ignoring case, its
        // letters appear in order within the pinyin of the label text, or if it is a plain
        // substring of the label text.
        if (null == filterKey || filterKey.trim().isEmpty()) {
            return true;
        } else {
            final String itemStr = getString(labelItemBean.getLabelRes());
            if (!isSubSequence(Cn2Spell.getPinYin(itemStr).toUpperCase(),
                    filterKey.toUpperCase())) {
                return itemStr.toUpperCase().contains(filterKey.toUpperCase());
            }
            return true;
        }
    }

    /**
     * 检测子序列
     */
    private boolean isSubSequence(final String content, final String key) {
        // Greedy in-order scan, where i never moves back: for content "CHUKU" and key "CK", C is
        // found at 0 and K at 3, so the result is true. For key "KC", K is found at 3 and the
        // search for C starts at 4, so the result is false. A key longer than the content fails,
        // and one of equal length must be equal.
        int i = 0;
        if (key.length() > content.length()) {
            return false;
        } else if (key.length() == content.length()) {
            return key.equals(content);
        } else {
            final int keyLength = key.length();
            final int contentLength = content.length();
            for (int j = 0; j < keyLength; j++) {
                boolean flag = false;
                for (; i < contentLength; i++) {
                    if (key.charAt(j) == content.charAt(i)) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    return false;
                }
                if (j == keyLength - 1) {
                    return true;
                }
                // Moves past the character just matched so that the next key character must come
                // later in the content.
                i++;
            }
            return false;
        }
    }

    /**
     * A null code becomes an empty string; the returned item is flagged as a header.
     */
    private LabelItemBean buildHeader(int resId, String labelCode) {
        if (labelCode == null) {
            labelCode = "";
        }
        LabelItemBean item = new LabelItemBean(false, 0,
                labelCode, resId, "", "");
        item.setHeader(true);
        return item;
    }

    private void setGridLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(this, SPAN_SIZE_ITEM);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                final int type = mAdapter.getItemViewType(position);
                //头部占满一行
                if (type == 1) {
                    return SPAN_SIZE_ITEM;
                } else {
                    return SPAN_SIZE_HEADER;
                }
            }
        });
        viewBinding.recyclerView.setLayoutManager(manager);
        final GridLayoutManager layoutManager = manager;
        viewBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                final int position = layoutManager.findLastCompletelyVisibleItemPosition();
                // Runs when the scroll state changes and widens dataList from the last fully
                // visible position: below 16 nothing changes; from 16 to 31 the first 32 items are
                // used (all of them if there are 17 to 32); from 32 to 47 the first 48 (all of
                // them if there are 33 to 48); from 48 on, every item. For example, position 20
                // with 40 items gives items 0–31.
                if (position < NUMBER_16 || position >= NUMBER_48) {
                    //滚动到底部时处理逻辑(49按钮),进行赋值
                    if (position < NUMBER_48) {
                        return;
                    }
                    dataList = mAllItems;
                } else if (position < NUMBER_32) {
                    //(17按钮,32按钮)
                    if (!CollectionUtil.isEmpty(mAllItems)) {
                        if (mAllItems.size() > 32) {
                            dataList = mAllItems.subList(START_INDEX, NUMBER_32);
                        } else if (mAllItems.size() > 16) {
                            dataList = mAllItems.subList(START_INDEX, mAllItems.size());
                        }
                    }
                } else {
                    //(33,48按钮)
                    if (!CollectionUtil.isEmpty(mAllItems)) {
                        if (mAllItems.size() > 48) {
                            dataList = mAllItems.subList(START_INDEX, NUMBER_48);
                        }else if (mAllItems.size() > 32){
                            dataList = mAllItems.subList(START_INDEX, mAllItems.size());
                        }
                    }
                }
                getTaskCount();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onItemClick(boolean isEditState, int index) {
        // Out-of-range indices are ignored.
        if (!(index >= 0 && index < mAllItems.size())) {
            return;
        }
        LabelItemBean labelItemBean = mAllItems.get(index);
        if (isEditState) {//加入我的应用[只可以操作我的应用区]
            //如果是:编辑模式取消,否则:加入到"我的应用"
            final int indexOfMy = mMyItems.indexOf(labelItemBean);
            if (indexOfMy != -1) {
                labelItemBean.setInCommon(false);//将这个条目标记为未加入常用应用
                //======
                mMyItems.remove(indexOfMy);
                // The same index is valid in mAllItems because in edit mode the my-applications
                // block is its prefix.
                mAllItems.remove(indexOfMy);
                mAdapter.notifyItemRemoved(indexOfMy);
            } else {
                // mMyItems includes its header, so the limit of 12 leaves room for 11 common
                // items; the 12th addition plays the fail sound and shows a toast.
                if (mMyItems.size() >= 12) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.app_max_common_functions));
                    return;
                }
                labelItemBean.setInCommon(true);//将这个条目标记为加入常用应用
                //刷新当前位置
                mAdapter.notifyItemChanged(index);
                //添加到我的应用之位置
                final int indexOfLast = mMyItems.size();
                mMyItems.add(indexOfLast, labelItemBean);
                //=======
                mAllItems.add(indexOfLast, labelItemBean);//添加到全部之位置
                mAdapter.notifyItemInserted(indexOfLast);//添加到RecyclerView
            }
            // An item can appear twice in mAllItems, in the my-applications block and in its fixed
            // section, so both positions are redrawn to show the new mark.
            mAdapter.notifyItemChanged(mAllItems.indexOf(labelItemBean));
            mAdapter.notifyItemChanged(mAllItems.lastIndexOf(labelItemBean));
        } else {//跳转
            // Repeated taps are ignored; onResume clears the last click time so that the first tap
            // after returning works.
            if (OnClickUtils.isFirstClick()) {
                RouterUtil.go(labelItemBean, () -> refreshPermission(labelItemBean));
            }
        }
    }

    @Override
    public void onItemLongClick(boolean isEditState, int index, RecyclerView.ViewHolder vh) {
        if (isEditState) {//开始拖动时监听
            // Manual drag start, because long-press drag is turned off in AbstractItemTouchHelper;
            // only items past the header inside the my-applications block can be dragged.
            if (index > 0 && index < mMyItems.size()) {//我的应用之范围内
                mItemTouchHelper.startDrag(vh);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        mIsChecked = isChecked;
        // mAllItems is rebuilt in place, starting with mMyItems in edit mode and always ending
        // with mFixItems, and the adapter is told the new edit state.
        mAllItems.clear();
        if (isChecked) {//"编辑"
            compoundButton.setText(getString(R.string.app_complete));
            mAllItems.addAll(START_INDEX, mMyItems);
            viewBinding.imageListView.setVisibility(View.GONE);
            viewBinding.subTitle.setText(getString(R.string.app_edit_my_application));
        } else {
            compoundButton.setText(getString(R.string.app_edit));
            viewBinding.imageListView.setVisibility(View.VISIBLE);
            viewBinding.subTitle.setText(getString(R.string.app_my_application));
            //==========
            List<LabelItemBean> trueCommonItems = getTrueCommonItems();
            viewBinding.imageListView.setList(trueCommonItems);
            // Leaving edit mode saves the common items, without the header, in their current
            // order, including any drag reordering.
            mLabelManager.saveCommonItems(trueCommonItems);
        }
        mAllItems.addAll(mFixItems);
        if (null != mAdapter) {
            mAdapter.setEdit(isChecked);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 我的应用真实条目,去掉第一个头
     *
     * @return 不含头的条目
     */
    private List<LabelItemBean> getTrueCommonItems() {
        // Copy of mMyItems without header items, used for the common-item strip and for saving.
        List<LabelItemBean> commonItems = new ArrayList<>();
        for (LabelItemBean item : mMyItems) {
            if (!item.isHeader()) {
                commonItems.add(item);
            }
        }
        return commonItems;
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    protected boolean isShowUpdateInfo() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears the in-common mark on every item currently in mAllItems.
        clearCommonFlag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTaskHelper.cancelTask();
        //==========
        clearCommonFlag();
    }

    private void clearCommonFlag() {
        if (null != mAllItems) {
            for (LabelItemBean item : mAllItems) {
                item.setInCommon(false);
            }
        }
    }

    /**
     * Adapter条目拖动
     */
    public abstract static class AbstractItemTouchHelper extends ItemTouchHelper.Callback {
        /**
         * Grid layouts allow dragging in all four directions and other layouts only up and down;
         * the swipe flags are 0, so swiping is off.
         */
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            } else {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Drags start only through startDrag in onItemLongClick.
            return false;
        }
    }
}
