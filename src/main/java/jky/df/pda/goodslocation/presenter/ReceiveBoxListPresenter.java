/*
 * Drives a screen that lists the boxes packed for one receiving document and turns the selected
 * boxes into one receive submission. init reads the document number, the commit template and the
 * per-goods box breakdown from intent extras, then fetches the boxes. Scans narrow the list to one
 * box or, when boxes still lack a location, bind a scanned location to them. Row actions delete,
 * print or relocate a box. Submitting runs verifyCommitData, then processVolumeWeight, then
 * confirm, which either reloads the remaining boxes through getBoxBusinessRelListInfo and
 * getBoxList or closes the screen. mBoxList, allBoxList and mBoxGoodsList are shared by all of
 * these steps.
 */
package jky.df.pda.goodslocation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.common.cache.BluetoothSetCache;
import df.jky.pda.common.cache.PrintTypeCache;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.printManager.PrintByPcManager;
import df.jky.pda.common.printManager.bean.PrintByPcBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.receiveandboxingsetting.util.ReceiveBoxingSetCacheUtil;
import df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.ThreadPoolUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxAsReceiveBean;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.model.ReceiveBoxListModel;
import jky.df.pda.goodslocation.view.ReceiveBoxListView;

/**
 * Receives scanner input through onScan and handles clicks for the buttons that initialization
 * registers with this presenter.
 */
public class ReceiveBoxListPresenter extends BasePresenter<ReceiveBoxListView> implements ScanEditText.OnScanListener {

    /**
     * Boxes currently shown and submitted. After a fetch or a clear it holds every box; after a
     * matching scan it holds a single box. The same list instance is passed to the adapter through
     * setNewData, so changes to it show up on the next refresh.
     */
    private List<BoxBean>       mBoxList        ; // 显示集合
    private BaseQuickAdapter<BoxBean, BaseViewHolder> simpleAdapter;
    private int                 relType;
    private String              relNo;
    /**
     * When true, the continue button is shown and every submit goes through the incomplete-receipt
     * confirmation dialog, even if all boxes are selected.
     */
    private boolean             notCompletely;
    private String              ownerId;
    /**
     * Receive payload template from the intent. verifyCommitData works on a copy rebuilt from its
     * JSON and fills that copy, so this object keeps its original goods list between submits.
     */
    private CommitReceiveGoods  commitBean;
    /**
     * One entry per goods line, listing the boxes holding it with their amounts, batches, serial
     * numbers and position ids. Position binding updates it in place, and
     * getBoxBusinessRelListInfo replaces its contents after a delete or a partial receipt.
     */
    private List<BoxAsReceiveBean> mBoxGoodsList;
    /**
     * Turns on location binding. With it, submit is refused while any selected box has no position
     * name, and the location menu and text show on each row.
     */
    private boolean             isStoreAccurate;
    private PrintCheckUtil      printCheckUtil;
    /**
     * Set after a successful reload from the server. processBack passes it back to the calling
     * screen so that screen can refresh.
     */
    private boolean             dataChanged;
    /**
     * Print settings, read from PrintTypeCache on every printOrder call and read again by
     * printBoxInfo on the worker thread.
     */
    private PrintTypeSetBean    mPrintSetBean;
    private PrintByPcManager printByPcManager;
    /**
     * Boxing settings, loaded in onResume. confirm reads it to decide whether to print after a
     * successful receipt.
     */
    private ReceiveAndBoxingSetVo settingBean;
    /**
     * Every box from the last successful fetch. It stays null until a fetch returns data, which is
     * why searchBox guards against null.
     */
    private List<BoxBean> allBoxList;
    @Override
    public void init() {
        model = new ReceiveBoxListModel();
        // The default of 1 applies when the caller sets no relType extra. The value is sent both
        // to the box fetch and, as a string, to the goods reload.
        relType = getView().getActivity().getIntent().getIntExtra("relType", 1);
        relNo = getView().getActivity().getIntent().getStringExtra("relNo");
        notCompletely = getView().getActivity().getIntent().getBooleanExtra("notCompletely", false);
        // Falls back to the cached store setting when the caller does not pass a value.
        isStoreAccurate = getView().getActivity().getIntent().getBooleanExtra("isStoreAccurate", DFCacheHelper.isStoreAccurate());
        warehouseId = getView().getActivity().getIntent().getStringExtra("warehouseId");
        // Defaults to true, so goods with zero weight or volume may be received unless the caller
        // forbids it.
        zeroWeightOrVolumeReceivable = getView().getActivity().getIntent().getBooleanExtra("zeroWeightOrVolumeReceivable", true);
        notAllowedReceiveType = getView().getActivity().getIntent().getStringExtra("notAllowedReceiveType");
        String commitReceiveGoods = getView().getActivity().getIntent().getStringExtra("commitBean");
        String boxGoodsList = getView().getActivity().getIntent().getStringExtra("mBoxGoodsList");
        ownerId = getView().getActivity().getIntent().getStringExtra("ownerId");
        // Both payloads arrive as JSON strings. An empty extra leaves the field null, which the
        // next check catches for the goods list.
        if (!TextUtils.isEmpty(commitReceiveGoods)) {
            commitBean = GsonUtil.gsonToBean(commitReceiveGoods, CommitReceiveGoods.class);
        }
        if (!TextUtils.isEmpty(boxGoodsList)) {
            mBoxGoodsList = GsonUtil.jsonToList(boxGoodsList, BoxAsReceiveBean.class);
        }

        // Without a document number or box goods the method stops here, so no adapter, listeners,
        // print helpers or box request are set up.
        if (TextUtils.isEmpty(relNo) || CollectionUtil.isEmpty(mBoxGoodsList)) {
            ToastUtil.toastFail(Util.getString(R.string.common_abnormal_data));
            return;
        }

        // Starts as unchanged, so backing out without a reload returns no result to the caller.
        dataChanged = false;

        mBoxList = new ArrayList<>();
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printByPcManager = new PrintByPcManager(getView().getActivity());
        // Holds MD5 hashes of submitted payloads; confirm uses it to drop identical repeat
        // submissions.
        requestIds = new HashSet<>();
        getView().getBtnContinue().setVisibility(notCompletely ? View.VISIBLE
                : View.GONE);
        // initialization must run first because it creates simpleAdapter, which the getBoxList
        // callback fills through setNewData.
        initialization();
        getBoxList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取最新的设置值
        settingBean = ReceiveBoxingSetCacheUtil.getVo();
    }

    private void initialization() {
        // The adapter is built before it is attached to the RecyclerView below.
        initAdapter();
        getView().getList().setLayoutManager(
                new LinearLayoutManager(getView().getActivity(),
                        LinearLayoutManager.VERTICAL, false));
        getView().getList().setAdapter(simpleAdapter);
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getBtnContinue().setOnClickListener(this);
        getView().getBtnReceive().setOnClickListener(this);
        getView().getTvClearView().setOnClickListener(this);
        // 设置子控件点击事件监听
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_image_small) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        // Routes the toolbar back button through processBack so it reports dataChanged the same
        // way as the hardware back key.
        getView().getActivity().getBack().setOnClickListener(view -> processBack());
    }

    private ReceiveBoxListModel model;

    /**
     * True when at least one shown box has no position name. It switches the scan hint to ask for
     * a location and makes an unmatched scan in searchBox be treated as a location code.
     */
    private boolean mHasEmptyPositionBox;//判断：存在未绑定的有关联货位的箱子

    /**
     * 根据 收货关联单号获取关联箱子（初始化）
     */
    private void getBoxList() {
        // The progress indicator is hidden in onComplete, which also guards against a detached
        // view.
        getView().showProgress(true);
        model.getBoxList(relNo, relType, ownerId, new DFHttpCallBack<DFResponse<List<BoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<BoxBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // An empty result returns without touching the list. After a delete, the
                    // caller has already cleared mBoxList and hidden the buttons, so the screen
                    // then shows nothing.
                    if (CollectionUtil.isEmpty(response.getResult().getData())) {
                        return;
                    }
                    // mBoxList and allBoxList hold the same BoxBean objects, so setting a position
                    // on a shown box also updates it in allBoxList.
                    allBoxList = response.getResult().getData();
                    mBoxList.addAll(allBoxList);
                    simpleAdapter.setNewData(mBoxList);
                    getView().getLayoutBtn().setVisibility(View.VISIBLE);
                    getView().getBoxsCountView().setText(mBoxList.size() + "");
                    // Box weights are summed with DoubleUtil. For example, 120.5 and 80 give
                    // 200.5, and the text "200.5g" goes through NumberUtil.removeZero before
                    // display.
                    double boxsWeightTemp = 0;

                    for (BoxBean bb : mBoxList) {
                        boxsWeightTemp = DoubleUtil.doubleAdd(boxsWeightTemp, bb.getBoxWeight());
                        // Copies isCertified from the first goods entry whose comma-separated
                        // boxNos contains this box number, compared ignoring case. For example,
                        // boxNos "B1,B2" matches box "b2". getVerifyPosition later checks this
                        // flag against the location type.
                        for (BoxAsReceiveBean goods: mBoxGoodsList) {
                            if (StringUtil.containsIgnoreCase(goods.getBoxNos().split(","), bb.getBoxNo())) {
                                bb.setIsCertified(goods.getIsCertified());
                                break;
                            }
                        }
                    }

                    getView().getBoxsWeightView().setText(NumberUtil.removeZero(boxsWeightTemp + "g"));

                    //货位处理业务
                    if (isStoreAccurate) {
                        for (BoxBean bb : mBoxList) {
                            if (TextUtils.isEmpty(bb.getPositionsName())) {
                                mHasEmptyPositionBox = true;
                                break;
                            }
                        }
                        if (mHasEmptyPositionBox) {
                            getView().getScanEdit().setHint(Util.getString(R.string.common_please_scan_location_code) + Util.getString(R.string.common_box_code));
                        } else {
                            getView().getScanEdit().setHint(Util.getString(R.string.common_scan_box_no));
                        }
                    } else {
                        getView().getScanEdit().setHint(Util.getString(R.string.common_scan_box_no));
                    }
                } else {
                    // The message, context id and sub code from the response are shown together.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // Network errors show a toast and play the failure sound.
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    // 根据箱号查询
    @Override
    public boolean onScan(String content) {
        // Empty scans are ignored. Otherwise the field is cleared and refocused so the next scan
        // starts fresh. Returning false leaves the key handling to the widget.
        if (!TextUtils.isEmpty(content)) {
            searchBox(content);
            getView().getScanEdit().setText("");
            getView().getScanEdit().requestFocus();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed so the result can be set before the screen finishes.
            case KeyEvent.KEYCODE_BACK:
                processBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void processBack() {
        // A result is set only after a successful reload. Otherwise the screen finishes without
        // setting one.
        if (dataChanged) {
            Intent intent = new Intent();
            intent.putExtra("dataChanged", dataChanged);
            getView().getActivity().setResult(Activity.RESULT_OK, intent);
        }
        getView().getActivity().finish();
    }

    private void initAdapter() {
        // Each row shows the box number, goods summary, position and boxing time, and has swipe
        // actions for delete, box list, box label and location.
        simpleAdapter = new BaseQuickAdapter<BoxBean, BaseViewHolder>(R.layout.location_item_box_info) {

            @Override
            protected void convert(final BaseViewHolder helper, final BoxBean item) {
                helper.setText(R.id.tv_box_no, String.format(Util.getString(R.string.common_box_no), item.getBoxNo()));
                helper.setText(R.id.tv_good_summary, Util.getString(R.string.location_product_summary) + StringUtil.val(item.getBoxGoodsList()));
                helper.setText(R.id.tv_box_position, Util.getString(R.string.location_box_position_tag) + StringUtil.val(item.getPositionsName()));
                helper.setText(R.id.tv_boxing_date, Util.getString(R.string.location_boxing_date_tag) + StringUtil.val(item.getBoxTime()));
                SwipeMenuLayout swipeLayout = helper.getView(R.id.swipe);
                final LinearLayout delBoxLayout = helper.getView(R.id.layout_del_box);
                // Every swipe action first closes the menu and then acts only when
                // OnClickUtils.isFirstClick returns true.
                delBoxLayout.setOnClickListener(view -> {
                    swipeLayout.smoothClose();
                    if (OnClickUtils.isFirstClick()) {
                        deleteReceiveBox(item);
                    }
                });
                LinearLayout boxListLayout = helper.getView(R.id.layout_box_list);
                boxListLayout.setOnClickListener(view -> {
                    swipeLayout.smoothClose();
                    if (OnClickUtils.isFirstClick()) {
                        // Row printing wraps the single box in a list because printOrder and
                        // printBoxInfo take a list of boxes.
                        List<BoxBean> boxList = new ArrayList<>();
                        boxList.add(item);
                        printOrder(boxList, "Box_List");
                    }
                });
                LinearLayout boxMarkLayout = helper.getView(R.id.layout_box_labels);
                boxMarkLayout.setOnClickListener(view -> {
                    swipeLayout.smoothClose();
                    if (OnClickUtils.isFirstClick()) {
                        List<BoxBean> boxList = new ArrayList<>();
                        boxList.add(item);
                        printOrder(boxList, "Box_Mark");
                    }
                });
                LinearLayout boxPositionLayout = helper.getView(R.id.layout_box_position);
                boxPositionLayout.setOnClickListener(view -> {
                    swipeLayout.smoothClose();
                    if (OnClickUtils.isFirstClick()) {
                        updateBoxPosition(item);
                    }
                });
                // The relocate action and the position text appear only in location mode.
                boxPositionLayout.setVisibility(isStoreAccurate ? View.VISIBLE : View.GONE);
                helper.setVisible(R.id.tv_box_position, isStoreAccurate);
            }
        };
    }

    /**
     * 更新箱位置
     * @param appointBox 指定的箱子，为null时绑定所有无位置的箱子
     */
    private void updateBoxPosition(BoxBean appointBox) {
        // The dialog's title and hint use the same string resource.
        String title = Util.getString(R.string.location_swap_stock_dst_hint);
        String hint = Util.getString(R.string.location_swap_stock_dst_hint);
        // The first callback forwards the typed text as it is. The second one rejects empty text
        // with a failure sound before looking up the location. Both close the dialog after
        // starting the lookup.
        new ScanInputDialog(getView().getActivity(), title, hint, (dialog, viewId, text) -> {
            getVerifyPosition(text, appointBox);
            dialog.dismiss();
        }, (dialog, viewId, text) -> {
            if (TextUtils.isEmpty(text)) {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.location_boxing_scan_box_no));
            } else {
                getVerifyPosition(text, appointBox);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 删除箱子
     * @param boxBean  箱子bean
     */
    private void deleteReceiveBox(final BoxBean boxBean) {
        getView().showProgress(true);
        // Deletes on the server by box number.
        model.deleteReceiveBox(boxBean.getBoxNo(), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (null == getView()) {
                    return;
                }
                if (200 != response.getCode()) { //响应码
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                // After a successful delete, the buttons are hidden and the shown boxes cleared.
                // getBoxBusinessRelListInfo then reloads the goods breakdown and, through
                // getBoxList, the box list.
                getView().getLayoutBtn().setVisibility(View.GONE);
                mBoxList.clear();
                getBoxBusinessRelListInfo();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == getView()) {
                    return;
                }
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });
    }

    /**
     * Only the first box in allBoxList whose number matches the scan, ignoring case, is taken. For
     * example, with B1 and B2 loaded, scanning "b2" leaves only B2 shown.
     */
    private void searchBox(String boxNo) {
        List<BoxBean> boxList = new ArrayList<>();
        for (BoxBean box : allBoxList == null ? new ArrayList<BoxBean>() : allBoxList) {
            if (box.getBoxNo().equalsIgnoreCase(boxNo)) {
                boxList.add(box);
                break;
            }
        }
        if (boxList.size() > 0) {
            mBoxList.clear();
            mBoxList.addAll(boxList);
            // The empty-position flag is recomputed for the narrowed list, so the hint reflects
            // only the box now shown.
            mHasEmptyPositionBox = false;
            for (BoxBean boxBean : mBoxList) {
                if (TextUtils.isEmpty(boxBean.getPositionsName())) {
                    mHasEmptyPositionBox = true;
                    break;
                }
            }
            if (mHasEmptyPositionBox) {
                getView().getScanEdit().setHint(Util.getString(R.string.common_please_scan_location_code) + Util.getString(R.string.common_box_code));
            } else {
                getView().getScanEdit().setHint(Util.getString(R.string.common_scan_box_no));
            }
            simpleAdapter.setNewData(mBoxList);
        } else {
            // A scan that matches no box is treated as a location code only in location mode while
            // some shown box lacks a position. Passing null binds every such box. Otherwise the
            // scan is reported as an invalid box code.
            if (isStoreAccurate && mHasEmptyPositionBox) {
                getVerifyPosition(boxNo, null);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_invalid_box_code));
            }
        }
    }


    @Override
    public void onClick(View view) {
        // The soft keyboard is hidden before any click is handled. The click is then acted on only
        // when OnClickUtils.isFirstClick returns true.
        InputMethodUtil.hideInput(getView().getScanEdit());
        if (OnClickUtils.isFirstClick()) {
            int i = view.getId();
            if (i == R.id.bt_continue_boxing) {
                processBack();

            } else if (i == R.id.bt_receive) {//提交
                // Both the goods breakdown and the commit template are needed to build the
                // submission.
                if (CollectionUtil.isEmpty(mBoxGoodsList) || commitBean == null) {
                    ToastUtil.toastFail("装箱货品数据不能为空！");
                    return;
                }
                if (mBoxList.size() == 0) {
                    ToastUtil.toastFail("请选择箱进行收货！");
                    return;
                }

                // The confirmation dialog is skipped only for a full receipt: notCompletely is
                // false and every fetched box is shown. A scanned-down list or a screen opened
                // with notCompletely always asks first.
                if (!notCompletely && mBoxList.size() == allBoxList.size()) {
                    verifyCommitData();
                } else {
                    showCountLowDialog();
                }
            } else if (i == R.id.tv_clear) {//清空扫描
                // Clearing restores every fetched box and recomputes the empty-position flag and
                // hint for the full list.
                mBoxList.clear();
                mBoxList.addAll(allBoxList);
                mHasEmptyPositionBox = false;
                for (BoxBean boxBean : mBoxList) {
                    if (TextUtils.isEmpty(boxBean.getPositionsName())) {
                        mHasEmptyPositionBox = true;
                        break;
                    }
                }
                if (mHasEmptyPositionBox) {
                    getView().getScanEdit().setHint(Util.getString(R.string.common_please_scan_location_code) + Util.getString(R.string.common_box_code));
                } else {
                    getView().getScanEdit().setHint(Util.getString(R.string.common_scan_box_no));
                }
                simpleAdapter.setNewData(mBoxList);
            }
        }
    }

    private void showCountLowDialog() {
        // The failure sound warns that the receipt is incomplete. verifyCommitData runs only if
        // the user confirms.
        Util.playFail();
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_uncomplete), view -> {
            verifyCommitData();
        });
    }

    private void verifyCommitData() {
        // Builds the comma-separated box numbers for the payload, for example "B1,B2". In location
        // mode it stops at the first box without a position name, so nothing is submitted.
        StringBuilder boxNos = new StringBuilder();
        for (BoxBean box : mBoxList) {
            if (isStoreAccurate && TextUtils.isEmpty(box.getPositionsName())) {
                ToastUtil.toastFail("当前存在未扫描货位的箱码，请将所有箱码都绑定货位后收货！");
                return;
            }
            if (!TextUtils.isEmpty(boxNos.toString())) {
                boxNos.append(",");
            }
            boxNos.append(box.getBoxNo());
        }

        // Works on a copy rebuilt from JSON, so the pruning below leaves mBoxGoodsList intact for
        // later submits.
        List<BoxAsReceiveBean> goodsList = GsonUtil.jsonToList(GsonUtil.gsonString(mBoxGoodsList), BoxAsReceiveBean.class);
        double goodsAmount = 0;
        // For a partial receipt, only goods entries that touch a selected box are kept, and each
        // is cut down to its selected boxes.
        if (mBoxList.size() != allBoxList.size()) {//部分箱子收货
            List<BoxAsReceiveBean> showFilletBoxGoodsList = new ArrayList<>();
            Map<String, BoxBean> boxBeanMap = new HashMap<>();
            for (BoxBean boxBean : mBoxList) {
                for (BoxAsReceiveBean boxModel : goodsList) {
                    if (StringUtil.containsIgnoreCase(boxModel.getBoxNos().split(","), boxBean.getBoxNo())) {
                        // The contains check keeps an entry once even when several selected boxes
                        // hold it.
                        if (!showFilletBoxGoodsList.contains(boxModel)) {
                            showFilletBoxGoodsList.add(boxModel);
                        }
                    }
                }
                // Keyed by upper-cased box number so the per-box records below match ignoring
                // case.
                boxBeanMap.put(StringUtil.val(boxBean.getBoxNo()).toUpperCase(Locale.ROOT), boxBean);
            }

            for (BoxAsReceiveBean boxModel : showFilletBoxGoodsList) {
                List<BoxAsReceiveBean.BoxInfoBean> invalidBoxInfoList = new ArrayList<>();//无效箱子
                double totalAmounts = 0;
                // Boxes in an entry that were not selected are collected with their amounts. For
                // example, an entry of 10 spread as B1 6 and B2 4, with only B1 selected, removes
                // B2, lowers the amount to 6 and sets boxNos to "B1".
                for (BoxAsReceiveBean.BoxInfoBean boxInfoBean : boxModel.getBoxList()) {
                    BoxBean bean = boxBeanMap.get(StringUtil.val(boxInfoBean.getBoxNo()).toUpperCase(Locale.ROOT));
                    if (bean == null) {
                        invalidBoxInfoList.add(boxInfoBean);
                        totalAmounts = DoubleUtil.doubleAdd(totalAmounts, NumberUtil.parseDouble(boxInfoBean.getGoodsAmount()));
                    }
                }
                if (invalidBoxInfoList.size() > 0) {
                    boxModel.getBoxList().removeAll(invalidBoxInfoList);
                    boxModel.setGoodsAmount(DoubleUtil.sub(boxModel.getGoodsAmount(), totalAmounts));
                    List<String> boxNoList = new ArrayList<>();
                    for (BoxAsReceiveBean.BoxInfoBean boxInfoBean : boxModel.getBoxList()) {
                        boxNoList.add(boxInfoBean.getBoxNo());
                    }

                    boxModel.setBoxNos(StringUtil.listToString(boxNoList));

                    //重新赋值批次列表
                    if (!CollectionUtil.isEmpty(boxModel.getBatchList())) {
                        Map<String, ReceiveGoods.BatchInfoBean> bimap = new HashMap<>();
                        for (BoxAsReceiveBean.BoxInfoBean boxInfoBean : boxModel.getBoxList()) {
                            for (ReceiveGoods.BatchInfoBean batchBean : boxInfoBean.getBatchList()) {
                                ReceiveGoods.BatchInfoBean batchBeanTmp = bimap.get(StringUtil.val(batchBean.getBatchNo()));
                                if (batchBeanTmp != null) {
                                    batchBeanTmp.setBatchAmount((DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchBeanTmp.getBatchAmount())
                                            , NumberUtil.parseDouble(batchBean.getBatchAmount())) + ""));
                                } else {
                                    bimap.put(StringUtil.val(batchBean.getBatchNo()), GsonUtil.gsonToBean(GsonUtil.gsonString(batchBean), ReceiveGoods.BatchInfoBean.class));
                                }
                            }
                        }

                        // The rebuilt batch order follows HashMap iteration, not the order of the
                        // boxes.
                        List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                        Iterator<Map.Entry<String, ReceiveGoods.BatchInfoBean>> bimapIterator = bimap.entrySet().iterator();
                        while (bimapIterator.hasNext()) {
                            batchList.add(bimapIterator.next().getValue());
                        }
                        boxModel.setBatchList(batchList);
                    }

                    //重新赋值SN列表
                    if (!CollectionUtil.isEmpty(boxModel.getSnList())) {
                        List<SerialAndSerial2Bean> snList = new ArrayList<>();
                        for (BoxAsReceiveBean.BoxInfoBean boxInfoBean : boxModel.getBoxList()) {
                            snList.addAll(boxInfoBean.getSnList());
                        }
                        boxModel.setSnList(snList);
                    }
                }
            }
            // Entries that touch no selected box are dropped from the submission.
            goodsList = showFilletBoxGoodsList;
        }

        // The template is copied through JSON, and its goods lines are indexed by inDetailId.
        // Goods entries are joined to them through billDetailId, and an entry with no matching
        // line is left out.
        CommitReceiveGoods newCommitReceiveGoods = GsonUtil.gsonToBean(GsonUtil.gsonString(commitBean), CommitReceiveGoods.class);//修改提交bean
        Map<String, CommitReceiveGoods.GoodsBean> goodsBeanMap = new HashMap<>();
        for (CommitReceiveGoods.GoodsBean goodsBean : newCommitReceiveGoods.getGoodsList()) {
            goodsBeanMap.put(goodsBean.getInDetailId(), goodsBean);
        }

        List<CommitReceiveGoods.GoodsBean> commitGoodsList = new ArrayList<>();//收货后修改的数据list
        for (BoxAsReceiveBean boxModel : goodsList) {

            // Distinct position ids of this entry's boxes. Each becomes one position record.
            Set<String> posIdSet = new HashSet<>();

            List<CommitReceiveGoods.GoodsBean.PositionBean> positionList = new ArrayList<>();
            CommitReceiveGoods.GoodsBean goodsBean = goodsBeanMap.get(boxModel.getBillDetailId());
            if (goodsBean != null) {
                if (isStoreAccurate) {
                    for (BoxAsReceiveBean.BoxInfoBean boxInfoBean : boxModel.getBoxList()) {
                        posIdSet.add(boxInfoBean.getPositionsId());
                    }

                    // For each position, adds up the amounts of the boxes stored there, collects
                    // their serial numbers and merges batches with the same number. For example,
                    // B1 at P1 holding 6 and B2 at P2 holding 4 give two records, (P1, 6) and (P2,
                    // 4).
                    Iterator<String> iterator = posIdSet.iterator();
                    while (iterator.hasNext()) {
                        String posId = iterator.next();
                        List<SerialAndSerial2Bean> snList = new ArrayList<>();
                        List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                        double posAmount = 0;
                        for (BoxAsReceiveBean.BoxInfoBean boxInfoBean : boxModel.getBoxList()) {
                            if (posId.equals(boxInfoBean.getPositionsId())) {
                                posAmount = DoubleUtil.doubleAdd(posAmount, NumberUtil.parseDouble(boxInfoBean.getGoodsAmount()));
                                if (!CollectionUtil.isEmpty(boxInfoBean.getSnList())) {
                                    snList.addAll(boxInfoBean.getSnList());
                                }
                                if (!CollectionUtil.isEmpty(boxInfoBean.getBatchList())) {
                                    if (batchList.size() != 0) {
                                        for (final ReceiveGoods.BatchInfoBean batchBean : boxInfoBean.getBatchList()) {
                                            boolean hasBatch = false;
                                            for (ReceiveGoods.BatchInfoBean batchBeanTmp : batchList) {
                                                if (StringUtil.val(batchBeanTmp.getBatchNo()).equals(StringUtil.val(batchBean.getBatchNo()))) {
                                                    batchBeanTmp.setBatchAmount((DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchBeanTmp.getBatchAmount())
                                                            , NumberUtil.parseDouble(batchBean.getBatchAmount())) + ""));
                                                    hasBatch = true;
                                                    break;
                                                }
                                            }
                                            if (!hasBatch) {
                                                batchList.add(batchBean);
                                            }
                                        }
                                    } else {
                                        batchList.addAll(boxInfoBean.getBatchList());
                                    }
                                }

                            }
                        }
                        // Empty serial or batch lists are sent as null rather than as empty
                        // arrays.
                        List<SerialAndSerial2Bean> snListTmp = snList.size() == 0 ? null : snList;
                        List<ReceiveGoods.BatchInfoBean> batchListTmp = batchList.size() == 0 ? null : batchList;
                        CommitReceiveGoods.GoodsBean.PositionBean lastSubPos = new CommitReceiveGoods.GoodsBean.PositionBean(posId, posAmount, "", batchListTmp, snListTmp);
                        positionList.add(lastSubPos);
                    }

                } else {
                    List<SerialAndSerial2Bean> snList = new ArrayList<>();
                    List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                    double posAmount = 0;
                    for (BoxAsReceiveBean.BoxInfoBean boxInfoBean : boxModel.getBoxList()) {
                        posAmount = DoubleUtil.doubleAdd(posAmount, NumberUtil.parseDouble(boxInfoBean.getGoodsAmount()));
                        if (!CollectionUtil.isEmpty(boxInfoBean.getSnList())) {
                            snList.addAll(boxInfoBean.getSnList());
                        }
                        if (!CollectionUtil.isEmpty(boxInfoBean.getBatchList())) {
                            if (batchList.size() != 0) {
                                for (final ReceiveGoods.BatchInfoBean batchBean : boxInfoBean.getBatchList()) {
                                    boolean hasBatch = false;
                                    for (ReceiveGoods.BatchInfoBean batchBeanTmp : batchList) {
                                        if (StringUtil.val(batchBeanTmp.getBatchNo()).equals(StringUtil.val(batchBean.getBatchNo()))) {
                                            batchBeanTmp.setBatchAmount((DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchBeanTmp.getBatchAmount())
                                                    , NumberUtil.parseDouble(batchBean.getBatchAmount())) + ""));
                                            hasBatch = true;
                                            break;
                                        }
                                    }
                                    if (!hasBatch) {
                                        batchList.add(batchBean);
                                    }
                                }
                            } else {
                                batchList.addAll(boxInfoBean.getBatchList());
                            }
                        }
                    }
                    List<SerialAndSerial2Bean > snListTmp = snList.size() == 0 ? null : snList;
                    List<ReceiveGoods.BatchInfoBean> batchListTmp = batchList.size() == 0 ? null : batchList;
                    CommitReceiveGoods.GoodsBean.PositionBean lastSubPos = new CommitReceiveGoods.GoodsBean.PositionBean("", posAmount, "", batchListTmp, snListTmp);
                    positionList.add(lastSubPos);
                }
                // The received amount is the entry's possibly reduced goodsAmount, and the payload
                // total is the sum over all matched lines.
                goodsBean.setPosList(positionList);
                goodsBean.setRcvAmount(boxModel.getGoodsAmount());
                goodsAmount = DoubleUtil.doubleAdd(goodsAmount, boxModel.getGoodsAmount());
                commitGoodsList.add(goodsBean);
            }
        }

        //生成提交数据
        newCommitReceiveGoods.setIsReceiveCreateBox(1);
        // The receive time is the current time formatted by TimeUtil.stampToDateHour. It is part
        // of the payload that confirm hashes.
        newCommitReceiveGoods.setReceiveTime(TimeUtil.stampToDateHour(System.currentTimeMillis()));
        newCommitReceiveGoods.setBoxNos(boxNos.toString());
        newCommitReceiveGoods.setGoodsList(commitGoodsList);
        newCommitReceiveGoods.setGoodsAmount(goodsAmount);
        // Submission continues asynchronously through the volume and weight step.
        processVolumeWeight(newCommitReceiveGoods);
        return;
    }

    private void processVolumeWeight(CommitReceiveGoods receiveGoods) {
        getView().showProgress(true);
        // GoodsVolumeWeightUtil processes the payload and reports back through this callback. The
        // progress indicator is hidden in onComplete and onFail, and also right before the tip
        // dialog.
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), receiveGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods commitGoods) {
                // When zero weight or volume is not allowed, any goods named by
                // getZeroWeightOrVolumeGoodsStr block the submission with a tip dialog. The check
                // uses the callback's object, while confirm is given the object passed into this
                // method.
                if (!zeroWeightOrVolumeReceivable) {
                    String canNotGirthGoods = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(commitGoods, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(canNotGirthGoods)) {
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), canNotGirthGoods, getString(R.string.common_confirm), 3, null);
                        return;
                    }
                }
                confirm(receiveGoods);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * Warehouse id from the intent. It is sent with every location lookup.
     */
    private String warehouseId;

    private boolean zeroWeightOrVolumeReceivable;//体积为0、重量为0或者体积重量为0的物品是否能收货 true可以收货 false不可以收货
    private String notAllowedReceiveType;//不能收货的类型

    /**
     * 获取库存货位信息
     */
    private void getVerifyPosition(final String code, BoxBean appointBox) {
        getView().showProgress(true);
        // Looks up the scanned code in the warehouse. The code is passed as the last argument
        // after the callback.
        model.getInStoragePosition(warehouseId, new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                if (null == getView()) {
                    return;
                }
                if (200 != response.getCode()) { //响应码
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                PositionBean positionBean = response.getResult().getData();
                if (positionBean == null) {
                    return;
                }
                // Only position types "1" to "4" are accepted. Any other type is rejected before
                // any box is touched.
                if (!positionBean.getPosiType().equals("1") && !positionBean.getPosiType().equals("2") && !positionBean.getPosiType().equals("3") && !positionBean.getPosiType().equals("4")) {
                    ToastUtil.toastFail("请扫描拣货/暂存/中转/次品货位！");
                    return;
                }

                List<String> boxIdList = new ArrayList<>();
                List<BoxBean> boxBeanList = new ArrayList<>();
                // Without a specific box, every shown box lacking a position name is bound. They
                // must all share the same isCertified value, otherwise the set has more than one
                // element and the binding is refused.
                if (appointBox == null) {
                    for (BoxBean box : mBoxList) {
                        if (TextUtils.isEmpty(box.getPositionsName())) {
                            boxIdList.add(box.getBoxId());
                            boxBeanList.add(box);
                        }
                    }
                    Set<Integer> certifiedFlags = new HashSet<>();
                    for (BoxBean bean : boxBeanList) {
                        certifiedFlags.add(bean.getIsCertified());
                    }
                    if (certifiedFlags.size() > 1) {
                        ToastUtil.toastFail("正品和次品不能放在同一货位上！");
                        return;
                    }
                } else {
                    boxIdList.add(appointBox.getBoxId());
                    boxBeanList.add(appointBox);
                }

                // Nothing is sent when no box needs binding. Because the boxes share one
                // isCertified value, checking the first box stands for all of them: type "4"
                // refuses boxes with isCertified 1, and the other types refuse boxes with
                // isCertified 0.
                if (boxIdList.size() > 0) {
                    if (positionBean.getPosiType().equals("4")) {//次品
                        if (boxBeanList.get(0).getIsCertified() == 1) {
                            ToastUtil.toastFail("正品货品不能存放到次品货位！");
                            return;
                        }
                    } else {
                        if (boxBeanList.get(0).getIsCertified() == 0) {
                            ToastUtil.toastFail("次品货品不能存放到正品货位！");
                            return;
                        }
                    }
                    // Box ids are sent as a JSON array string.
                    String boxIds = GsonUtil.gsonString(boxIdList);
                    updateBoxPosition(boxIds, positionBean, boxBeanList);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == getView()) {
                    return;
                }
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }

        }, code);
    }

    /**
     * 更新箱位置
     *
     * @param boxIds 箱id的JSON数组
     * @param position   待更新的货位信息
     */
    private void updateBoxPosition(String boxIds, PositionBean position, final List<BoxBean> boxBeanList) {
        getView().showProgress(true);
        model.updateBoxPosition(boxIds, position.getPositionsId(), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (null == getView()) {
                    return;
                }
                if (200 != response.getCode()) { //响应码
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }

                // 刷新箱货位
                for (BoxBean bb : boxBeanList) {
                    bb.setPositionsName(position.getPositionsName());
                    if (!CollectionUtil.isEmpty(mBoxGoodsList)) {
                        for (BoxAsReceiveBean boxGoods : mBoxGoodsList) {
                            for (BoxAsReceiveBean.BoxInfoBean boxInfo : boxGoods.getBoxList()) {
                                if (bb.getBoxId().equals(boxInfo.getBoxId())) {
                                    boxInfo.setPositionsId(position.getPositionsId());
                                }
                            }
                        }
                    }
                }
                simpleAdapter.notifyDataSetChanged();
                // The hint is reset to box scanning only when no shown box still lacks a position.
                // Otherwise it keeps asking for a location.
                if (isStoreAccurate) {
                    mHasEmptyPositionBox = false;
                    for (BoxBean bb : mBoxList) {
                        if (TextUtils.isEmpty(bb.getPositionsName())) {
                            mHasEmptyPositionBox = true;
                            break;
                        }
                    }
                    if (!mHasEmptyPositionBox) {
                        getView().getScanEdit().setHint(Util.getString(R.string.common_scan_box_no));
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == getView()) {
                    return;
                }
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });
    }

    /**
     * 打印标签
     */
    private static final int PRINT_MARK = 0;

    /**
     * 打印清单
     */
    private static final int PRINT_LIST = 1;

    /**
     * 同时打印
     */
    private static final int PRINT_ALL = 2;

    /**
     * 正品箱标签
     */
    private static final int PRINT_TYPE_MARK = 6;

    /**
     * 正品箱清单
     */
    private static final int PRINT_TYPE_LIST = 7;
    /**
     * MD5 hashes of submitted payloads, kept for the presenter's lifetime and never removed, so an
     * identical payload is sent at most once.
     */
    private Set<String> requestIds;

    /**
     * 装箱管理打印
     *
     * @param boxBeanList 箱列表
     * @param buttonType 类别
     */
    private void printOrder(List<BoxBean> boxBeanList, String buttonType) {

        // Print settings are re-read on each call so printBoxInfo uses the current choice of PC or
        // direct printing.
        mPrintSetBean = PrintTypeCache.getPrint();
        // When the Bluetooth printer is off, PC printing is selected and no print service SN is
        // stored, the settings screen is opened through the package-name ".set_pc" action and
        // nothing prints.
        if (!BluetoothSetCache.getPrint().isOpen()) {
            if (mPrintSetBean.isPrintByPc()) {
                if (TextUtils.isEmpty(PrintServiceCache.getPrintService().getSn())) {
                    Intent intent = new Intent();
                    intent.setAction(getView().getActivity().getPackageName()+".set_pc");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    getView().getActivity().startActivity(intent);
                    return;
                }
            }
        }

        // An unrecognised button type leaves type at 0, which is PRINT_MARK. For example, a
        // settingBean order type other than the three strings prints a label.
        int type = 0;
        if ("Box_Mark".equals(buttonType)) {//箱标签(正品箱标签)
            type = PRINT_MARK;
        } else if ("Box_List".equals(buttonType)) {//箱清单(正品箱清单)
            type = PRINT_LIST;
        } else if ("Box_All".equals(buttonType)) {//同时打印
            type = PRINT_ALL;
        }
        heartBeatTest(boxBeanList, type);

    }

    /**
     * Sends the box ids to the PC print service with bill type "pack". The class name is set only
     * for the two print codes; any other code leaves it unset.
     */
    private void printPackByPc(String ids, int type) {
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillIds(ids);

        switch (type) {
            case PRINT_TYPE_MARK:
                printByPcBean.setClassName("shipping");
                break;
            case PRINT_TYPE_LIST:
                printByPcBean.setClassName("boxlist");
                break;
        }
        printByPcBean.setBillType("pack");
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    private void heartBeatTest(final List<BoxBean> boxBeanList, final int type) {
        // The print work runs on the shared thread pool. PRINT_ALL prints the label and then the
        // list, one after the other, in the same task.
        Runnable r = () -> {
            if (type == PRINT_MARK) {

                printBoxInfo(boxBeanList, PRINT_TYPE_MARK);

            } else if (type == PRINT_LIST) {

                printBoxInfo(boxBeanList, PRINT_TYPE_LIST);

            } else if (type == PRINT_ALL){

                printBoxInfo(boxBeanList, PRINT_TYPE_MARK);

                printBoxInfo(boxBeanList, PRINT_TYPE_LIST);

            }
        };
        ThreadPoolUtil.getInstance().execute(r);

    }

    /**
     *  打印正品箱信息
     * @param boxBeanList
     * @param printBoxType
     */
    private void printBoxInfo(final List<BoxBean> boxBeanList, int printBoxType) {
        // The print calls take box ids, not box numbers.
        List<String> ids = new ArrayList<>();
        for (BoxBean b : boxBeanList) {
            ids.add(b.getBoxId());
        }

        // When printCheckUtil.printPacking returns true, nothing else is sent for this request.
        if (printCheckUtil.printPacking(GsonUtil.gsonString(ids), printBoxType)) {
            return;
        }

        if (mPrintSetBean.isPrintByPc()) {
            printPackByPc(GsonUtil.gsonString(ids), printBoxType);
        } else {
            // printBoxMark returns JSON that is parsed into a PrintConnectBean. Code 200 means the
            // request was accepted; any other code, or an unparsable reply, shows the
            // print-service failure message and plays the failure sound.
            PrintConnectBean printConnectBean = GsonUtil.gsonToBean(PrintUtil.printBoxMark(ids.toArray(new String[0]), printBoxType + ""), PrintConnectBean.class);
            if (printConnectBean != null) {
                if (printConnectBean.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                } else {
                    PrintUtil.toastMakeText(getString(R.string.common_print_service_failed));
                    Util.playFail();
                }
            } else {
                PrintUtil.toastMakeText(getString(R.string.common_print_service_failed));
                Util.playFail();
            }
        }
    }

    /**
     * 刷新要收货的物品
     */
    private void refreshGoods(BoxBean goodsBean) {
        // The adapter is notified before the given box is moved to the top, and the list then
        // scrolls to the first row.
        simpleAdapter.notifyDataSetChanged();//先更新一下
        mBoxList.remove(goodsBean);
        mBoxList.add(0, goodsBean);
        getView().getList().smoothScrollToPosition(0);
    }

    /**
     * 箱收货
     *
     * @param commitReceiveGoods 提交的收货数据
     */
    private void confirm(final CommitReceiveGoods commitReceiveGoods) {
        // The payload is hashed as JSON. A hash that has been seen before returns at once, so
        // repeated taps or retries with identical data send nothing.
        String md5Value = MD5Util.getMd5Value(GsonUtil.toJson(commitReceiveGoods));
        if (!requestIds.contains(md5Value)) {
            requestIds.add(md5Value);
        } else {
            return;
        }
        getView().showProgress(true);
        model.confirm(GsonUtil.toJson(commitReceiveGoods), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> response) {
                if (null == getView()) {
                    return;
                }
                if (200 == response.getCode()) {
                    // Printing after receipt happens only when enabled and when the print occasion
                    // equals the literal "收货完成后". The printed boxes are new BoxBeans carrying just
                    // id and number.
                    if (settingBean.isPrintOrder() && "收货完成后".equals(settingBean.getPrintOpp())) {
                        List<BoxBean> boxList = new ArrayList<>();
                        for (BoxBean boxBean : mBoxList) {
                            boxList.add(new BoxBean(boxBean.getBoxId(), boxBean.getBoxNo()));
                        }
                        if (!CollectionUtil.isEmpty(boxList)) {
                            printOrder(boxList, settingBean.getOrderType());
                        }
                    }
                    // After a partial receipt, both lists are cleared and the remaining boxes are
                    // reloaded from the server. After a full receipt, the screen returns RESULT_OK
                    // and closes.
                    if (mBoxList.size() != allBoxList.size()) {
                        getView().getLayoutBtn().setVisibility(View.GONE);
                        allBoxList.clear();
                        mBoxList.clear();
                        getBoxBusinessRelListInfo();
                    } else {
                        getView().getActivity().setResult(Activity.RESULT_OK);
                        getView().getActivity().finish();
                    }
                } else { //响应码
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == getView()) {
                    return;
                }
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });
    }

    /**
     * 刷新箱数据
     *
     */
    private void getBoxBusinessRelListInfo() {
        getView().showProgress(true);
        // Reloads the per-goods box breakdown for the same document. Its success path then calls
        // getBoxList to rebuild the shown boxes.
        model.getBoxBusinessRelListInfo(relNo, relType + "", ownerId, new DFHttpCallBack<DFResponse<List<BoxAsReceiveBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<BoxAsReceiveBean>> response) {
                if (null == getView()) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<BoxAsReceiveBean> boxGoodsList = response.getResult().getData();
                    // Any successful response marks the data as changed, so processBack reports it
                    // even when no boxes remain.
                    dataChanged = true;
                    if (!CollectionUtil.isEmpty(boxGoodsList)) {
                        for (BoxAsReceiveBean boxGoods: boxGoodsList) {
                            // The reloaded entries get isCertified from the previous entry with
                            // the same billDetailId, compared ignoring case, because getBoxList
                            // copies the flag from these entries onto the boxes.
                            for (BoxAsReceiveBean originBoxGoods: mBoxGoodsList) {
                                if(boxGoods.getBillDetailId().equalsIgnoreCase(originBoxGoods.getBillDetailId())) {
                                    boxGoods.setIsCertified(originBoxGoods.getIsCertified());
                                    break;
                                }
                            }
                        }
                        // The contents are replaced in place instead of the list being reassigned.
                        mBoxGoodsList.clear();
                        mBoxGoodsList.addAll(boxGoodsList);
                        getBoxList();
                    } else {
                        // With no boxes left, the user is told so and the screen closes through
                        // processBack.
                        DFToast.toast("当前已不存在箱！");
                        processBack();
                    }
                } else { //响应码
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == getView()) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }
}
