/*
 * Implements the stock-check settings screen, covering scan type, hiding zero-stock goods,
 * announcing picking position, batch stock sort order, label printing with its label types, and
 * which goods info fields are shown. init loads a CheckGoodsSetBean from CheckGoodsCache, and most
 * toggles and lists then edit that one bean in memory. onPause writes the bean back with
 * putPrintBean. Scan type and hide-zero-stock are different: they are written straight to
 * DFCacheHelper and BooleanCache when they change. Both the title back button and the hardware
 * back key refuse to close while printing is on and no label type is checked; otherwise they set
 * RESULT_OK and finish.
 */
package df.jky.pda.common.checkgoodsetting;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.flexbox.FlexboxLayoutManager;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.GroupMenuBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.print.CheckGoodsCache;
import df.jky.pda.common.bean.print.CheckGoodsSetBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.cache.CacheUtil;
import df.jky.pda.common.checkgoodsetting.adapter.GoodsShowInfosAdapter;
import df.jky.pda.common.databinding.CommonActivityCheckGoodsSetBinding;
import df.jky.pda.common.groupingcondition.adapter.GroupingConditionAdapter;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.sort.SortTypeHelper;
import df.jky.pda.common.widget.FlowLayoutManager;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description 盘点设置 界面
 */

public class CheckGoodsSetActivity extends BaseViewBindingActivity<CommonActivityCheckGoodsSetBinding> implements View.OnClickListener {

    /**
     * Option texts for the scan type popup, refilled on each click; the popup callback reads them
     * by position, so positions 0 to 2 must match the keys stored in onClick.
     */
    private List<String> list;
    /**
     * Holds three label entries in a fixed order: location, barcode, tag label; toastTip depends
     * on this order by index.
     */
    private List<GroupingConditionBean> labelList;
    private GroupingConditionAdapter<GroupingConditionBean> adapter;
    private SortTypeHelper sortTypeHelper;

    /**
     * These group tags are stored in each label entry, and setLabelCache switches on them to map
     * each entry back to its bean flag, so they must stay distinct.
     */
    private final static String LOCATION = "货位";
    private final static String BARCODE = "普通条码";
    private final static String TAG_LABEL = "吊牌标签";

    /**
     * Shared settings state that every toggle and list writes to; it is saved only in onPause.
     */
    private CheckGoodsSetBean checkGoodsSetBean;

    @Override
    public void init() {
        setTitleText(R.string.common_checkgoods_setting_tag);
        isLocalSettingActivity = true;
        list = new ArrayList<>();
        labelList = new ArrayList<>();
        sortTypeHelper = new SortTypeHelper();
        // Loaded before initView, because initView and initPrint read its flags to set the
        // starting UI state.
        checkGoodsSetBean = CheckGoodsCache.getPrint();
        initView();
    }

    private void initView() {
        viewBinding.layoutGoodsScanType.setOnClickListener(this);
        // Shows the saved scan type key, falling back to the barcode key when none is stored;
        // onClick writes the same three keys.
        viewBinding.tvGoodsScanType.setText(
                CacheUtil.getResString(
                        DFCacheHelper.getString("GoodsCodeCheckType",
                                "货品条码"))
        );

        // 盘点活动 隐藏0库存 状态控制
        if (BooleanCache.getBoolean("hide_zero_stock_goods", false))
            viewBinding.hideZeroStock.setToggleOn();

        // Saved at once on every change instead of waiting for onPause, because this flag is not
        // part of the bean.
        viewBinding.hideZeroStock.setOnToggleChanged(on -> {
            BooleanCache.putBoolean("hide_zero_stock_goods", on);
        });

        initPrint();

        // 标题栏 返回键
        getActivity().getBack().setOnClickListener(v -> {
            // 若开启打印标签，至少勾选一种标签类型
            if (checkGoodsSetBean.isPrint()
                    && !(checkGoodsSetBean.isPrintBarCode()
                    || checkGoodsSetBean.isPrintLocation()
                    || checkGoodsSetBean.isPrintTagLabel())) {
                // Returning without finishing keeps the user here until a label type is checked or
                // printing is turned off.
                ToastUtil.toastFail(R.string.common_must_set_one_tag_type_at_least);
                return;
            }
            // finish still leads to onPause, so the bean is saved on this path too.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        });

        // 广播拣货位置
        if (checkGoodsSetBean.isAnnouncePickingPosition())
            viewBinding.btnAnnouncePickingPosition.setToggleOn();
        viewBinding.btnAnnouncePickingPosition.setOnToggleChanged(on -> checkGoodsSetBean.setAnnouncePickingPosition(on));

        // 批号库存排序
        viewBinding.tvBatchSortType.setText(sortTypeHelper.getNameByType(checkGoodsSetBean.getSortType()));
        // Sort types are fetched again on each click; the popup index points into that same list,
        // so the stored value and the displayed name come from one entry.
        viewBinding.tvBatchSortType.setOnClickListener(v -> {
            List<MenuBean> batchStockSortTypes = sortTypeHelper.getBatchStockSortTypes();
            DialogUtil.popupNew(batchStockSortTypes, v, (index) -> {
                checkGoodsSetBean.setSortType(batchStockSortTypes.get(index).getValue());
                viewBinding.tvBatchSortType.setText(batchStockSortTypes.get(index).getName());
            });
        });
    }

    private void initPrint() {
        // Each entry starts checked or unchecked from the bean, so reopening the screen restores
        // earlier choices.
        labelList.add(new GroupingConditionBean(Util.getString(R.string.common_cargo_space), LOCATION, checkGoodsSetBean.isPrintLocation()));
        labelList.add(new GroupingConditionBean(Util.getString(R.string.common_ordinary_barcode), BARCODE, checkGoodsSetBean.isPrintBarCode()));
        labelList.add(new GroupingConditionBean(Util.getString(R.string.common_tag_label), TAG_LABEL, checkGoodsSetBean.isPrintTagLabel()));

        if (checkGoodsSetBean.isPrint())
            viewBinding.btnPrintLabel.setToggleOn();
        // Builds the label adapter the first time, so initLabelAdapter runs only once.
        setLabelAdapter();
        // The label section is visible only while printing is on; the toggle listener below keeps
        // it in step with the flag.
        viewBinding.labelLayout.setVisibility(checkGoodsSetBean.isPrint() ? View.VISIBLE : View.GONE);
        viewBinding.btnPrintLabel.setOnToggleChanged(on -> {
            checkGoodsSetBean.setPrint(on);
            viewBinding.labelLayout.setVisibility(checkGoodsSetBean.isPrint() ? View.VISIBLE : View.GONE);
        });

        if (checkGoodsSetBean.isShowGoodsInfo())
            viewBinding.btnShowGoodsInfo.setToggleOn();
        viewBinding.liGoodsInfoShow.setVisibility(checkGoodsSetBean.isShowGoodsInfo() ? View.VISIBLE : View.GONE);
        viewBinding.btnShowGoodsInfo.setOnToggleChanged(on -> {
            checkGoodsSetBean.setShowGoodsInfo(on);
            viewBinding.liGoodsInfoShow.setVisibility(checkGoodsSetBean.isShowGoodsInfo() ? View.VISIBLE : View.GONE);
        });

        setShowGoodsInfoAdapter();
    }


    private GoodsShowInfosAdapter goodsInfoAdapter;
    private List<GroupMenuBean> showGoodsInfosBeanList;

    private void setShowGoodsInfoAdapter() {
        // Parsed from the JSON string in the bean; the click handler writes the whole list back as
        // JSON, so the string always reflects the current checks.
        showGoodsInfosBeanList = CheckGoodsCache.getShowGoodsInfos(checkGoodsSetBean.getShowGoodsInfoJsonStr());
        goodsInfoAdapter = new GoodsShowInfosAdapter(showGoodsInfosBeanList);
        // 流式布局
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        viewBinding.goodsInfoRecycleview.setLayoutManager(flowLayoutManager);
        viewBinding.goodsInfoRecycleview.addItemDecoration(ItemDecorationUtil.spaceAll());
        viewBinding.goodsInfoRecycleview.setAdapter(goodsInfoAdapter);
        initAdapterClickListen();
    }

    private void initAdapterClickListen() {
        goodsInfoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GroupMenuBean publicMenuBean = showGoodsInfosBeanList.get(position);
            // Only taps on the checkbox child change state; other child clicks do nothing.
            if (view.getId() == R.id.checkBox) {
                // Flips the entry, refreshes the adapter, then re-serializes the full list; for
                // example, tapping an unchecked field stores it as checked in the bean's JSON.
                publicMenuBean.setCheck(!publicMenuBean.isCheck());
                goodsInfoAdapter.setNewData(showGoodsInfosBeanList);
                checkGoodsSetBean.setShowGoodsInfoJsonStr(GsonUtil.gsonString(showGoodsInfosBeanList));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cleared first so repeated clicks don't append a second set of three options to the
        // popup.
        list.clear();
        if (id == R.id.layout_goods_scan_type) {
            list.add(Util.getString(R.string.common_check_goods_by_barcode));
            list.add(Util.getString(R.string.common_check_goods_by_code));
            list.add(Util.getString(R.string.common_g_name));

            HeadPopupWindow headPopupWindow = new HeadPopupWindow(list);
            headPopupWindow.initPope();
            headPopupWindow.show(viewBinding.tvGoodsScanType);
            // Positions 0, 1 and 2 each store their own key and update the label; any other
            // position is ignored.
            headPopupWindow.setOnItemClicklistener(position -> {
                switch (position) {
                    case 0: // 条码
                        viewBinding.tvGoodsScanType.setText(list.get(0));
                        DFCacheHelper.setPrefString("GoodsCodeCheckType", "货品条码");
                        break;
                    case 1:
                        viewBinding.tvGoodsScanType.setText(list.get(1));
                        DFCacheHelper.setPrefString("GoodsCodeCheckType", "货品编号");
                        break;
                    case 2:
                        viewBinding.tvGoodsScanType.setText(list.get(2));
                        DFCacheHelper.setPrefString("GoodsCodeCheckType", "货品名称");
                        break;
                    default:
                        break;
                }
            });
        }
    }

    private void setLabelAdapter() {
        // Creates the adapter only when none exists; later calls just refresh it.
        if (adapter == null) {
            initLabelAdapter();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 标签
     */
    private void initLabelAdapter() {
        adapter = new GroupingConditionAdapter<>(labelList);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getActivity());
        viewBinding.labelRecyclerView.setLayoutManager(manager);
        viewBinding.labelRecyclerView.addItemDecoration(ItemDecorationUtil.spaceAll());
        viewBinding.labelRecyclerView.setAdapter(adapter);
        // Toggles the tapped entry, then rewrites all three bean flags from the list; the hint
        // appears only when a type is switched on.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // 切换选中状态
            GroupingConditionBean conditionBean = labelList.get(position);
            conditionBean.setCheck(!conditionBean.isCheck());
            setLabelCache();
            if (conditionBean.isCheck()) {
                toastTip(position);
            }
        });
    }

    /**
     * The index follows the labelList order, so 0 is location, 1 is barcode and 2 is tag label;
     * any other index shows nothing.
     */
    private void toastTip(int index) {
        switch (index) {
            case 0:
                PrintUtil.toastMakeText("扫描货位时才可打印货位标签");
                break;
            case 1:
                PrintUtil.toastMakeText("扫描货品或箱时才可打印普通条码");
                break;
            case 2:
                PrintUtil.toastMakeText("扫描货品或箱时才可打印吊牌标签");
                break;
        }
    }

    private void setLabelCache() {
        // Each entry sets the flag matching its tag; an entry with an unknown tag changes nothing.
        if (!CollectionUtil.isEmpty(labelList)) {
            for (GroupingConditionBean groupingConditionBean : labelList) {
                switch (groupingConditionBean.getGroupTag()) {
                    case LOCATION:
                        checkGoodsSetBean.setPrintLocation(groupingConditionBean.isCheck());
                        break;
                    case BARCODE:
                        checkGoodsSetBean.setPrintBarCode(groupingConditionBean.isCheck());
                        break;
                    case TAG_LABEL:
                        checkGoodsSetBean.setPrintTagLabel(groupingConditionBean.isCheck());
                        break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, both when the screen is finished and when it goes to the
        // background, so the bean's edits are saved in both cases.
        CheckGoodsCache.putPrintBean(checkGoodsSetBean);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same rule as the title back button and consumes the key in both branches;
        // for any other key it returns false without calling the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 若开启打印标签，至少勾选一种标签类型
            if (checkGoodsSetBean.isPrint()
                    && !(checkGoodsSetBean.isPrintBarCode()
                    || checkGoodsSetBean.isPrintLocation()
                    || checkGoodsSetBean.isPrintTagLabel())) {
                ToastUtil.toastFail(R.string.common_must_set_one_tag_type_at_least);
                return true;
            } else {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                return true;
            }
        } else {
            return false;
        }
    }
}
