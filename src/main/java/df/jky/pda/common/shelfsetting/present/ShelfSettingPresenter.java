/*
 * Loads the cached shelving settings bean, shows its values on the source position field, three
 * toggle buttons and two chip lists, and writes each user change back into that same bean. The two
 * lists hold GroupingConditionBean items whose group tags are matched against the string constants
 * to copy check states into the bean's flags. The bean is put back into the cache only in onPause,
 * so changes reach the cache when the screen pauses. Building the adapters needs the lists to be
 * filled first, which is why the init helpers add items before creating them.
 */
package df.jky.pda.common.shelfsetting.present;

import android.text.TextUtils;
import android.view.View;

import com.google.android.flexbox.FlexboxLayoutManager;

import df.jky.pda.common.R;
import df.jky.pda.common.cache.ShelfSettingCache;
import df.jky.pda.common.groupingcondition.adapter.GroupingConditionAdapter;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.shelfsetting.bean.ShelfSettingBean;
import df.jky.pda.common.shelfsetting.view.ShelfSettingView;
import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ShelfSettingPresenter extends BasePresenter<ShelfSettingView> {

    /**
     * 自由上架
     */
    private static final String shelfs_on_by_free = "自由上架";
    /**
     * 正次品数量
     */
    private static final String GOODS_STOCK = "正次品数量";
    /**
     * 推荐上架
     */
    private static final String shelfs_on_by_recommand = "推荐上架";
    /**
     * 按单上架
     */
    private static final String shelfs_on_by_order = "按单上架";
    /**
     * 按任务上架
     */
    private static final String shelfs_on_by_task = "按任务上架";

    /**
     * Fetched from the cache once in initView; every listener mutates this one instance.
     */
    private ShelfSettingBean settingBean;

    /**
     * Holds a single item, the good/defective quantity chip.
     */
    private List<GroupingConditionBean> goodsDetailList;
    private GroupingConditionAdapter<GroupingConditionBean> adapter;

    /**
     * Always four items in the same order: free, recommended, by order, by task.
     */
    private List<GroupingConditionBean> functionList;
    private GroupingConditionAdapter<GroupingConditionBean> functionListAdapter;

    @Override
    public void init() {
        initView();
    }

    /**
     * The bean and both lists must exist before the listeners and the two init helpers below,
     * which read the bean and add items to the lists.
     */
    private void initView() {
        settingBean = ShelfSettingCache.getBean();
        goodsDetailList = new ArrayList<>();
        functionList = new ArrayList<>();

        String s = StringUtil.val(settingBean.getSourcePosition());
        if (!TextUtils.isEmpty(s)) {
            getView().getEtSourcePosition().setText(StringUtil.val(ShelfSettingCache.getBean().getSourcePosition()));
            // Puts the cursor after the restored text so a scan or typing appends to it.
            getView().getEtSourcePosition().setSelection(s.length());
        }

        // The saved state is applied before the toggle listener is attached, so restoring it
        // neither records a user action nor goes through the listener.
        if (settingBean.isConfirmShelf()) {
            getView().getBtnShelfToConfirm().setToggleOn();
            getView().getFunctionListView().setVisibility(View.VISIBLE);
        }
        if (settingBean.isGoodsDetail()) {
            getView().getBtnGoodsDetail().setToggleOn();
            getView().getRecyclerView().setVisibility(View.VISIBLE);
        }

        getView().getBtnShelfToConfirm().setOnToggleChanged(on -> {
            settingBean.setConfirmShelf(on);
            UserEventManager.getInstance().saveUserAction(UserAction.PDA_SHELF_BY_FREE_CONFIRM);
            if (on) {
                // Builds the adapter only if none exists; each build adds another item decoration,
                // so repeating it would stack spacing. In the normal init path initFunctionList
                // has already built it.
                if (functionListAdapter == null) {
                    initFunctionListAdapter();
                }
                getView().getFunctionListView().setVisibility(View.VISIBLE);
            } else {
                getView().getFunctionListView().setVisibility(View.GONE);
            }
        });

        if (settingBean.isShelfBoxLimit()) {
            getView().getBtnShelfBoxLimit().setToggleOn();
        }
        // This flag is only stored; nothing else on this screen reacts to it.
        getView().getBtnShelfBoxLimit().setOnToggleChanged(on -> {
            settingBean.setShelfBoxLimit(on);
        });

        getView().getBtnGoodsDetail().setOnToggleChanged(on -> {
            if (on) {
                if (adapter == null) {
                    initGoodsDetailAdapter();
                }
                getView().getRecyclerView().setVisibility(View.VISIBLE);
            } else {
                getView().getRecyclerView().setVisibility(View.GONE);
            }
            settingBean.setGoodsDetail(on);
        });

        //商品明细
        initWaveGoodsDetail();
        //上架功能
        initFunctionList();
    }

    /**
     * The chip's initial check state comes from the bean's good/defective flag, and its
     * GOODS_STOCK tag is what setGoodsDetailCache matches on.
     */
    private void initWaveGoodsDetail() {
        goodsDetailList.add(new GroupingConditionBean(
                Util.getString(R.string.common_genuine_and_defective_stock),
                GOODS_STOCK,
                settingBean.isGenuineAndDefective()));

        initGoodsDetailAdapter();
    }

    private void initGoodsDetailAdapter() {
        adapter = new GroupingConditionAdapter<>(goodsDetailList);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(manager);
        getView().getRecyclerView().addItemDecoration(ItemDecorationUtil.spaceAll());
        getView().getRecyclerView().setAdapter(adapter);

        // Flips the tapped item's check state, then copies it into the bean; the item is looked up
        // by position in goodsDetailList.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            GroupingConditionBean groupingConditionBean = goodsDetailList.get(position);
            groupingConditionBean.setCheck(!groupingConditionBean.isCheck());
            setGoodsDetailCache();
        });
    }

    /**
     * 上架功能
     */
    private void initFunctionList() {
        // Only the string's emptiness matters here; its JSON is not parsed. Example: confirmShelf
        // true with no saved string gives free checked and the other three unchecked; once any
        // item has been clicked, the four stored flags are used instead.
        if (!TextUtils.isEmpty(settingBean.getConfirmShelfFunctionListStr())) {
            functionList.add(new GroupingConditionBean(
                    Util.getString(R.string.common_put_shelfs_on_by_free),
                    shelfs_on_by_free,
                    settingBean.isConfirmShelfsOnByFree()));
            functionList.add(new GroupingConditionBean(
                    Util.getString(R.string.common_put_shelfs_on_by_recommand),
                    shelfs_on_by_recommand,
                    settingBean.isConfirmShelfsOnByRecommand()));
            functionList.add(new GroupingConditionBean(
                    Util.getString(R.string.common_put_shelfs_on_by_order),
                    shelfs_on_by_order,
                    settingBean.isConfirmShelfsOnByOrder()));
            functionList.add(new GroupingConditionBean(
                    Util.getString(R.string.common_put_shelfs_on_by_task),
                    shelfs_on_by_task,
                    settingBean.isConfirmShelfsOnByTask()));
        } else {
            functionList.add(new GroupingConditionBean(
                    Util.getString(R.string.common_put_shelfs_on_by_free),
                    shelfs_on_by_free,
                    settingBean.isConfirmShelf()));
            functionList.add(new GroupingConditionBean(
                    Util.getString(R.string.common_put_shelfs_on_by_recommand),
                    shelfs_on_by_recommand,
                    false));
            functionList.add(new GroupingConditionBean(
                    Util.getString(R.string.common_put_shelfs_on_by_order),
                    shelfs_on_by_order,
                    false));
            functionList.add(new GroupingConditionBean(
                    Util.getString(R.string.common_put_shelfs_on_by_task),
                    shelfs_on_by_task,
                    false));
        }

        initFunctionListAdapter();
    }

    private void initFunctionListAdapter() {
        functionListAdapter = new GroupingConditionAdapter<>(functionList);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getView().getActivity());
        getView().getFunctionListView().setLayoutManager(manager);
        getView().getFunctionListView().addItemDecoration(ItemDecorationUtil.spaceAll());
        getView().getFunctionListView().setAdapter(functionListAdapter);
        // Nested scrolling is turned off for this list.
        getView().getFunctionListView().setNestedScrollingEnabled(false);

        // Same pattern as the goods detail list: toggle the tapped item, then sync every function
        // flag and the JSON string into the bean.
        functionListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GroupingConditionBean functionBean = functionList.get(position);
            functionBean.setCheck(!functionBean.isCheck());
            setConfirmShelfCache();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Example: "  A01 " is saved as "A01"; a blank field is saved as an empty string, with no
        // user action recorded.
        String s = StringUtil.val(EditTextUtil.getString(getView().getEtSourcePosition())).trim();
        if (s.length() > 0) {
            UserEventManager.getInstance().saveUserAction(UserAction.PDA_SHELF_SET_SOURCE_POSITION);
        }
        settingBean.setSourcePosition(s);
        // The only place the bean is written back to the cache.
        ShelfSettingCache.putBean(settingBean);
    }

    private void setGoodsDetailCache() {
        if (!CollectionUtil.isEmpty(goodsDetailList)) {
            for (GroupingConditionBean goodsDetail : goodsDetailList) {
                // Matched by tag, not position, so reordering the list would not change which flag
                // is set.
                if (GOODS_STOCK.equals(goodsDetail.getGroupTag())) { //正次品数量
                    settingBean.setGenuineAndDefective(goodsDetail.isCheck());
                }
            }
        }
    }

    /**
     * Called only from a function item click, so switching shelving confirmation on without
     * clicking an item leaves the list string empty and the fallback seeding in initFunctionList
     * applies again next time.
     */
    private void setConfirmShelfCache() {
        if (!CollectionUtil.isEmpty(functionList)) {
            for (GroupingConditionBean function : functionList) {
                if (shelfs_on_by_free.equals(function.getGroupTag())) { //自由上架
                    settingBean.setConfirmShelfsOnByFree(function.isCheck());
                } else if (shelfs_on_by_recommand.equals(function.getGroupTag())) { //推荐上架
                    settingBean.setConfirmShelfsOnByRecommand(function.isCheck());
                } else if (shelfs_on_by_order.equals(function.getGroupTag())) { //按单上架
                    settingBean.setConfirmShelfsOnByOrder(function.isCheck());
                } else if (shelfs_on_by_task.equals(function.getGroupTag())) { //按任务上架
                    settingBean.setConfirmShelfsOnByTask(function.isCheck());
                }
            }
            // Writing the JSON makes the string non-empty, so the next initFunctionList reads the
            // four per-mode flags.
            settingBean.setConfirmShelfFunctionListStr(GsonUtil.gsonString(functionList));
        }
    }

}
