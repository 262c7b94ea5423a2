/*
 * Drives the check-goods settings screen: it loads the cached CheckGoodsSetBean, mirrors its flags
 * onto toggles and two check lists, and writes each user change back into that in-memory bean. The
 * bean is persisted only in onPause through CheckGoodsCache.putPrintBean, while the
 * hide-zero-stock flag and the scan type go to storage at once. init must run first, because
 * initView calls initPrint, which assigns checkGoodsSetBean before the back-button and
 * announce-toggle code reads it. Leaving through the back button or the hardware back key is
 * blocked while printing is on but no label type is checked.
 */
package df.jky.pda.common.checkgoodsetting.presenter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.flexbox.FlexboxLayoutManager;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.GroupMenuBean;
import df.jky.pda.common.bean.print.CheckGoodsCache;
import df.jky.pda.common.bean.print.CheckGoodsSetBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.cache.CacheUtil;
import df.jky.pda.common.checkgoodsetting.adapter.GoodsShowInfosAdapter;
import df.jky.pda.common.checkgoodsetting.view.CheckGoodsSetView;
import df.jky.pda.common.groupingcondition.adapter.GroupingConditionAdapter;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.FlowLayoutManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckGoodsSetPresenter extends BasePresenter<CheckGoodsSetView> {
    /**
     * These tags identify the label options in labelList; setLabelCache switches on them to pick
     * which print flag of the bean an option drives, so they must match the tags passed in
     * initPrint.
     */
    private static final String LOCATION = "货位";
    private static final String BARCODE = "普通条码";
    private static final String TAG_LABEL = "吊牌标签";

    /**
     * Shared between onClick and the popup's item listener, which reads entries by position, so
     * the three entries must stay in the order they are added.
     */
    private List<String> list;
    private List<GroupingConditionBean> labelList;
    private GroupingConditionAdapter<GroupingConditionBean> adapter;

    /**
     * Loaded once in initPrint and edited in place by every toggle and list below; written back
     * only in onPause.
     */
    private CheckGoodsSetBean checkGoodsSetBean;

    private GoodsShowInfosAdapter goodsInfoAdapter;
    private List<GroupMenuBean> showGoodsInfosBeanList;


    @Override
    public void init() {
        list = new ArrayList<>();
        labelList = new ArrayList<>();
        initView();
    }

    private void initView() {
        getView().getLayoutGoodsScanType().setOnClickListener(this);
        // The stored value is one of the three written in onClick, defaulting to the position-0
        // value; CacheUtil.getResString converts it before it is shown.
        getView().getTvGoodsScanType().setText(CacheUtil.getResString(DFCacheHelper.getString("GoodsCodeCheckType", "货品条码")));
        //隐藏0库存货品校验开关
        if (BooleanCache.getBoolean("hide_zero_stock_goods", false)) {
            getView().getHideZeroStock().setToggleOn();
        }
        // Written to BooleanCache on each change, unlike the bean-backed settings, which wait for
        // onPause.
        getView().getHideZeroStock().setOnToggleChanged(on -> {
            BooleanCache.putBoolean("hide_zero_stock_goods", on);
        });
        // Must run before the listeners below, since they dereference checkGoodsSetBean, which
        // initPrint assigns.
        initPrint();
        getView().getActivity().getBack().setOnClickListener(v -> {
            // Same rule as onKeyDown: with print on and all three label types unchecked, the
            // screen stays open with a failure toast; with print off, or at least one type
            // checked, it finishes with RESULT_OK.
            if (checkGoodsSetBean.isPrint() && !checkGoodsSetBean.isPrintBarCode()
                    && !checkGoodsSetBean.isPrintLocation() && !checkGoodsSetBean.isPrintTagLabel()) {
                ToastUtil.toastFail(R.string.common_must_set_one_tag_type_at_least);
            } else {
                getView().getActivity().setResult(Activity.RESULT_OK);
                getView().getActivity().finish();
            }
        });

        if (checkGoodsSetBean.isAnnouncePickingPosition())
            getView().getBtnAnnouncePickingPosition().setToggleOn();
        getView().getBtnAnnouncePickingPosition().setOnToggleChanged(isCheck -> {
            checkGoodsSetBean.setAnnouncePickingPosition(isCheck);
        });
    }

    private void initPrint() {
        checkGoodsSetBean = CheckGoodsCache.getPrint();
        // Each option starts from its bean flag; the order location, barcode, tag label is what
        // toastTip's positions 0, 1 and 2 depend on.
        labelList.add(new GroupingConditionBean(Util.getString(R.string.common_cargo_space), LOCATION, checkGoodsSetBean.isPrintLocation()));
        labelList.add(new GroupingConditionBean(Util.getString(R.string.common_ordinary_barcode), BARCODE, checkGoodsSetBean.isPrintBarCode()));
        labelList.add(new GroupingConditionBean(Util.getString(R.string.common_tag_label), TAG_LABEL, checkGoodsSetBean.isPrintTagLabel()));
        // The toggle is only switched on here; when the flag is false it is left in its initial
        // state.
        if (checkGoodsSetBean.isPrint()) getView().getBtnPrintLabel().setToggleOn();
        setLabelAdapter();
        // Label options are visible only while printing is enabled; the listener below applies the
        // same rule on every toggle.
        getView().getLabelLayout().setVisibility(checkGoodsSetBean.isPrint() ? View.VISIBLE : View.GONE);
        getView().getBtnPrintLabel().setOnToggleChanged(on -> {
            checkGoodsSetBean.setPrint(on);
            getView().getLabelLayout().setVisibility(checkGoodsSetBean.isPrint() ? View.VISIBLE : View.GONE);
        });

        //添加盘点显示商品信息
        if (checkGoodsSetBean.isShowGoodsInfo()) getView().getBtnShowGoodsInfo().setToggleOn();
        getView().getGoodsInfoLayout().setVisibility(checkGoodsSetBean.isShowGoodsInfo() ? View.VISIBLE : View.GONE);
        getView().getBtnShowGoodsInfo().setOnToggleChanged(on -> {
            checkGoodsSetBean.setShowGoodsInfo(on);
            getView().getGoodsInfoLayout().setVisibility(checkGoodsSetBean.isShowGoodsInfo() ? View.VISIBLE : View.GONE);
        });

        setShowGoodsInfoAdapter();
    }

    private void setShowGoodsInfoAdapter(){
        // The selectable goods-info fields are parsed from the JSON string held in the bean, so
        // earlier choices come back checked.
        showGoodsInfosBeanList = CheckGoodsCache.getShowGoodsInfos(checkGoodsSetBean.getShowGoodsInfoJsonStr());
        goodsInfoAdapter = new GoodsShowInfosAdapter(showGoodsInfosBeanList);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        getView().getGoodsInfoRecyclerView().setLayoutManager(flowLayoutManager);
        getView().getGoodsInfoRecyclerView().addItemDecoration(ItemDecorationUtil.spaceAll());
        getView().getGoodsInfoRecyclerView().setAdapter(goodsInfoAdapter);

        initAdapterClickListen();
    }

    private void initAdapterClickListen(){
        goodsInfoAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Flips the tapped field, redraws the list, then re-serializes the whole list into the
            // bean's JSON so onPause persists the new selection.
            GroupMenuBean groupMenuBean = showGoodsInfosBeanList.get(position);
            if (view.getId() == R.id.checkBox) {
                groupMenuBean.setCheck(!groupMenuBean.isCheck());
                goodsInfoAdapter.setNewData(showGoodsInfosBeanList);
                checkGoodsSetBean.setShowGoodsInfoJsonStr(GsonUtil.gsonString(showGoodsInfosBeanList));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clearing and refilling on every click keeps exactly three entries, so positions 0 to 2
        // in the popup listener always match the displayed items.
        list.clear();
        if (v.getId() == R.id.layout_goods_scan_type) {
            //货品查询方式
            list.add(Util.getString(R.string.common_check_goods_by_barcode));
            list.add(Util.getString(R.string.common_check_goods_by_code));
            list.add(Util.getString(R.string.common_g_name));
            HeadPopupWindow headPopupWindow = new HeadPopupWindow(list);
            headPopupWindow.initPope();
            headPopupWindow.show(getView().getTvGoodsScanType());
            // Each position stores a fixed value under "GoodsCodeCheckType", the key initView
            // reads; position 0 stores the same value initView uses as its default, and any other
            // position changes nothing.
            headPopupWindow.setOnItemClicklistener(position -> {
                switch (position) {
                    case 0:
                        getView().getTvGoodsScanType().setText(list.get(0));
                        DFCacheHelper.setPrefString("GoodsCodeCheckType", "货品条码");
                        break;
                    case 1:
                        getView().getTvGoodsScanType().setText(list.get(1));
                        DFCacheHelper.setPrefString("GoodsCodeCheckType", "货品编号");
                        break;
                    case 2:
                        getView().getTvGoodsScanType().setText(list.get(2));
                        DFCacheHelper.setPrefString("GoodsCodeCheckType", "货品名称");
                        break;
                }
            });
        }
        super.onClick(v);
    }


    /**
     * 设置标签数据
     */
    private void setLabelAdapter() {
        // The adapter is built lazily on the first call; later calls only redraw from labelList.
        if (adapter == null) {
            initLabelAdapter();
        }
        adapter.notifyDataSetChanged();
    }

    private void initLabelAdapter() {
        adapter = new GroupingConditionAdapter<>(labelList);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getView().getActivity());
        getView().getLabelRecyclerView().setLayoutManager(flexboxLayoutManager);
        getView().getLabelRecyclerView().addItemDecoration(ItemDecorationUtil.spaceAll());
        getView().getLabelRecyclerView().setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            GroupingConditionBean groupingConditionBean = labelList.get(position);
            // Flips the option, then setLabelCache copies all three states into the bean; the hint
            // toast appears only when an option is turned on, not off.
            groupingConditionBean.setCheck(!groupingConditionBean.isCheck());
            setLabelCache();
            if (groupingConditionBean.isCheck())
                toastTip(position);
        });
    }

    /**
     * position is the index in labelList, so 0 is location, 1 barcode and 2 tag label, as added in
     * initPrint; any other position shows nothing.
     */
    private void toastTip(int position) {
        switch (position) {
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
        // Copies each option's checked state into the bean flag whose tag matches; tags other than
        // the three constants are ignored.
        if (!CollectionUtil.isEmpty(labelList)) {
            for (GroupingConditionBean con : labelList) {
                switch (con.getGroupTag()) {
                    case LOCATION:
                        checkGoodsSetBean.setPrintLocation(con.isCheck());
                        break;
                    case BARCODE:
                        checkGoodsSetBean.setPrintBarCode(con.isCheck());
                        break;
                    case TAG_LABEL:
                        checkGoodsSetBean.setPrintTagLabel(con.isCheck());
                        break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here covers every way of leaving, including the finish() calls in this class and
        // moving to the background, since each passes through onPause.
        CheckGoodsCache.putPrintBean(checkGoodsSetBean);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false so they are handled elsewhere; back always returns true, so the
        // default back action never runs, whether or not the screen closes.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        if (checkGoodsSetBean.isPrint() && !checkGoodsSetBean.isPrintBarCode()
                && !checkGoodsSetBean.isPrintLocation() && !checkGoodsSetBean.isPrintTagLabel()) {
            ToastUtil.toastFail(R.string.common_must_set_one_tag_type_at_least);
        } else {
            getView().getActivity().setResult(Activity.RESULT_OK);
            getView().getActivity().finish();
        }
        return true;
    }

}
