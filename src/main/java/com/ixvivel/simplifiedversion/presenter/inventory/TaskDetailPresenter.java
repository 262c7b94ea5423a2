/*
 * Runs a stock-count task screen. It loads the task's goods as groups, each holding per-batch
 * rows, and shows one group per ViewPager page through one shared RecyclerView adapter. A scan
 * goes through search, which tries the current location label, then each group's barcode, SKU id
 * or name, then a serial-number lookup in checkSn, then a box lookup in searchBoxCode; matches end
 * in setCount or setBoxGoodsCount. Those update the row in goodsList (the page's rows) and the
 * same SKU-and-batch row in allGoodsList, mark it counted and rebuild updateGoodsList, which back
 * and updateList send as JSON. init must run first, because initView creates the lists, adapter
 * and dialogs that every callback uses.
 */
package com.ixvivel.simplifiedversion.presenter.inventory;

import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.inventory.InventoryBean;
import com.ixvivel.simplifiedversion.bean.inventory.InventoryGoodsBean;
import com.ixvivel.simplifiedversion.bean.inventory.TaskConfirmBean;
import com.ixvivel.simplifiedversion.model.inventory.HaveListModel;
import com.ixvivel.simplifiedversion.view.inventory.HaveListView;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.SerialNoBean;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.function.inventory.bean.InventorySetCache;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.ListPopupWindow;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 盘点 Presenter
 */
public class TaskDetailPresenter extends BasePresenter<HaveListView> {

    /**
     * Supplies the network calls used here: the goods list, task progress, the serial-number
     * lookup and task submission.
     */
    private final HaveListModel haveListModel;
    /**
     * 存储货品数据Bean的集合
     */
    private List<InventoryGoodsBean.GoodslistBean> goodsList;

    /**
     * 所有货品详情的集合,包含各个货品在各个库位的所有货品信息
     */
    private List<InventoryGoodsBean> allGoodsList;

    /**
     * 盘点中的列表货品信息
     */
    private List<TaskConfirmBean.TasksGoodsBean> updateGoodsList;
    /**
     * One adapter shared by every ViewPager page; ListAdapter attaches it to each new page's
     * RecyclerView and swaps in that group's rows.
     */
    private BaseQuickAdapter<InventoryGoodsBean.GoodslistBean, BaseViewHolder> adapter;
    /**
     * Lets the user pick a batch when a scanned batch-managed SKU has several rows and none is
     * locked; its items come from thisBatchList.
     */
    private BatchDialog<BatchBean> batchDialog;
    private HintDialog hintDialog;
    /**
     * Cached count settings; the adapter reads isInputRemark from it each time a row is bound, and
     * onResume refreshes it.
     */
    private InventorySetBean inventorySetBean;
    /**
     * True only when the task's isStockHide is "0"; it decides whether expected stock is shown and
     * whether the input dialogs start from the current count.
     */
    private boolean isShowStock;
    /**
     * RecyclerView of the page most recently built by ListAdapter; the count methods scroll it
     * back to the top after each update.
     */
    private RecyclerView activityRecycleView;
    //弹出窗
    private ListPopupWindow listPopupWindow;
    /**
     * 保存 name：货位标签、check：是否选中 hashmap集合
     */
    private List<Map<String, String>> popupList;

    private ListAdapter pagerAdapter;
    /**
     * Quantity added per barcode scan; search resets it to 1 and an assist-barcode lookup may
     * replace it with a conversion factor.
     */
    private double convert = 1;
    /**
     * Total and finished counts from getPdProgress; the progress bar shows (finish + newNum) out
     * of pdAll.
     */
    private int pdAll;
    private int finish;
    //盘点单详情
    private InventoryBean pDdataBean;
    /**
     * Batch choices shown in batchDialog; the dialog's click position indexes this list, so it
     * must not change while the dialog is open.
     */
    private List<BatchBean> thisBatchList;

    /**
     * Upper-cased box codes already counted in this session; search refuses any scan found here.
     */
    private List<String> boxList;

    /**
     * 每次盘点时新增的盘点数
     */
    private int newNum;

    /**
     * When true, getGoodsList leaves rows unconfirmed, so their quantity cells stay gray and
     * locked until the row's barcode is scanned.
     */
    private boolean isNeedConfirmationGoods = false;

    /**
     * Marks a scan coming from the scanner; only such scans may fall back to a serial-number
     * lookup, so the re-search after a serial match cannot loop back into checkSn.
     */
    private final String searchType = "search";
    /**
     * MD5 ids of submissions already sent, used by updateList to drop an identical payload.
     */
    private Set<String> requestIds;
    /**
     * Tag values read by the hint dialog's confirm button to choose between submitting and
     * reloading.
     */
    private static final String TAG_INVENTORY = "TAG_INVENTORY";
    private static final String TAG_RESET = "TAG_RESET";

    public TaskDetailPresenter(HaveListModel haveListModel) {
        this.haveListModel = haveListModel;
    }

    @Override
    public void init() {
        // The task arrives as JSON in the DATA_BEAN extra; without it there is nothing to count,
        // so the screen closes at once.
        pDdataBean = GsonUtil.gsonToBean(getView().getActivity().getIntent().getStringExtra("DATA_BEAN"), InventoryBean.class);
        if (pDdataBean == null) {
            getView().getActivity().finish();
            return;
        }
        isShowStock = !TextUtils.isEmpty(pDdataBean.getIsStockHide()) && "0".equals(pDdataBean.getIsStockHide());
        // initView must run before the two requests so the lists, adapter and dialogs their
        // callbacks touch already exist.
        initView();
        getGoodsList(pDdataBean.getTaskId());
        getPdProgress(pDdataBean.getTaskId());
        //扫描
        getView().getScanEditText().setOnScanListener(s -> {
            // Empty scans are ignored; others are trimmed by InterceptUtil and looked up as a
            // scanner search.
            if (!TextUtils.isEmpty(s)) {
                search(searchType, InterceptUtil.interceptBarcode(s));
            }
            return false;
        });
        getView().getBtnSubmit().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(this);

        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("check");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Compares references: the adapter is redrawn only when the cache hands back a different
        // settings object than the one held.
        if (inventorySetBean != InventorySetCache.getInventorySet()) {
            inventorySetBean = InventorySetCache.getInventorySet();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title back button, asking before it
        // leaves with counted data.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(true);
            return true;
        }
        return false;
    }

    /**
     * Creates the per-session collections, the popup, the pager adapter, the row adapter and the
     * dialogs, then wires the buttons; submit and next-location stay hidden until there is counted
     * data or more than one group.
     */
    private void initView() {
        updateGoodsList = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        popupList = new ArrayList<>();
        goodsList = new ArrayList<>();
        allGoodsList = new ArrayList<>();
        boxList = new ArrayList<>();
        requestIds = new HashSet<>();
        listPopupWindow = new ListPopupWindow(popupList);
        listPopupWindow.initPope();
        pagerAdapter = new TaskDetailPresenter.ListAdapter();
        initAdapter();
        initDialog();
        addButtonView();
        //点击popWindow条目切换货品
        listPopupWindow.setOnItemClicklistener(position -> getView().getViewPager().setCurrentItem(position));
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getTvNextPosition().setOnClickListener(this);
        getView().getTvOnLocation().setOnClickListener(this);
        getView().getBtnSubmit().setVisibility(View.GONE);
        getView().getTvNextPosition().setVisibility(View.GONE);

        // Child clicks on a row: the lock icon, the picture, the two quantity cells, batch details
        // and remarks, each addressed by its position in goodsList.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            InventoryGoodsBean.GoodslistBean item = goodsList.get(position);
            if (view.getId() == R.id.iv_batch_lock) {
                // Tapping a locked row unlocks it; tapping an unlocked one unlocks every row
                // first, so at most one row of the page is locked, and inventoryGoods sends later
                // scans of that SKU straight to it.
                if (goodsList.get(position).isLock()) {
                    goodsList.get(position).setLock(false);
                } else {
                    for (InventoryGoodsBean.GoodslistBean goodsListBean : goodsList) {
                        goodsListBean.setLock(false);
                    }
                    goodsList.get(position).setLock(true);
                }
                this.adapter.setNewData(goodsList);
            } else if (view.getId() == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), goodsList.get(position).getImgUrl());
            } else if (view.getId() == R.id.et_goods_num) {
                // A row with a barcode must be confirmed by scanning before a count can be typed;
                // rows without a barcode can be typed directly.
                if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    return;
                }
                double num = 0;
                // The dialog starts at the current count only when stock is shown; otherwise it
                // starts at 0.
                if (isShowStock && goodsList.get(position).getCertifiedCount() != null) {
                    num = goodsList.get(position).getCertifiedCount();
                }
                DialogUtil.showInventoryDialog(getView().getActivity(), num, (dialog, inventoryNum) -> {
                    // Typed values replace rather than add: the count is zeroed and setCount then
                    // adds the input, so a count of 5 with input 3 ends at 3. A null count stays
                    // null, so setCount treats the row as newly counted and raises newNum.
                    if (item.getCertifiedCount() != null) {
                        item.setCertifiedCount(0d);
                    }
                    setCount(item, inventoryNum, true);

                });


            } else if (view.getId() == R.id.tv_defective_goods_num) {
                // The defective cell needs a confirmed row even when the row has no barcode.
                if (!item.isConfirmGoods()) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_order_inventory_hint));
                    return;
                }
                double num = 0;
                if (isShowStock && goodsList.get(position).getDefectiveCount() != null) {
                    num = goodsList.get(position).getDefectiveCount();
                }
                DialogUtil.showInventoryDialog(getView().getActivity(), num, (dialog, inventoryNum) -> {
                    if (item.getDefectiveCount() != null) {
                        item.setDefectiveCount(0d);
                    }
                    setCount(item, inventoryNum, false);
                });
            } else if (view.getId() == R.id.tv_batch_detail) {
                InventoryGoodsBean.GoodslistBean listBean = goodsList.get(position);
                BatchDetailUtil.showBatchDetail(getView().getActivity(), listBean.getBatchNo(), listBean.getSkuId(), pDdataBean.getOwnerId());
            } else if (view.getId() == R.id.tv_remarks) {
                // The remark is stored on the row and updateGoodsList is rebuilt at once;
                // setPdGoodsList copies only rows whose pd flag is 1.
                DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getDetailRemark(), 100, content -> {
                    item.setDetailRemark(content);
                    this.adapter.notifyDataSetChanged();
                    Util.playSuccess();
                    setPdGoodsList();
                });
            }
        });

    }

    private void addButtonView() {
        // The right title button opens the count settings screen; onResume picks up any changed
        // settings on return.
        getView().addRightButton(R.mipmap.common_ic_set_blank, view -> ARouter.getInstance().build("/common/inventorySet").navigation(getView().getActivity()));
    }

    @Override
    public void onClick(View view) {
        // Reset asks first; the hint dialog's confirm handler reads TAG_RESET and calls
        // resultPosition.
        if (view.getId() == R.id.tv_reset_position) {//重置货位
            hintDialog.setTitle(ContextHolder.getString(R.string.sv_inventory_reset_tip));
            hintDialog.setTag(TAG_RESET);
            hintDialog.show();
        } else if (view.getId() == R.id.tv_next_position) {//下一个货位
            nextPosition();
        } else if (view.getId() == R.id.iv_goods_pic) {
            ShowImageActivity.startActivity(getView().getActivity(), "");
        } else if (view.getId() == R.id.tv_on_location) { //弹出当前货位
            listPopupWindow.show(getView().getTvOnLocation());
        } else if (view.getId() == R.id.btn_submit) { //提交任务
            // The button is disabled for 500 ms to absorb repeated taps, and back(false) submits
            // without asking; updateList also drops a payload identical to one already sent.
            getView().getBtnSubmit().setEnabled(false);
            new Handler().postDelayed(() -> {
                // The view may already be detached when the delay ends.
                if (getView() != null) {
                    getView().getBtnSubmit().setEnabled(true);
                }
            }, 500);
            back(false);
        } else if (view.getId() == R.id.title_left_base) {
            back(true);
        }
        super.onClick(view);
    }


    /**
     * 结果提示框
     */
    private void initDialog() {
        batchDialog = new BatchDialog<>(getView().getActivity());
        hintDialog = new HintDialog(getView().getActivity());
        // The confirm button acts on the tag set before show(): TAG_INVENTORY submits, TAG_RESET
        // reloads the task, and any other tag only closes the dialog.
        hintDialog.setSubmitOnclicklistener(view -> {
            hintDialog.dismiss();
            switch (view.getTag().toString()) {
                case TAG_INVENTORY:
                    back(false);
                    break;
                case TAG_RESET:
                    resultPosition();
                    break;
                default:
                    break;
            }
        });
        // The chosen batch is found among the page's rows by SKU id joined with batch number and
        // counted as 1 in the quality picked by the OK/NG checkbox.
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            batchDialog.dismiss();
            BatchBean bean = thisBatchList.get(position);
            boolean isCertified = getView().getCheckBoxOkNg().isChecked();
            for (InventoryGoodsBean.GoodslistBean goodsListBean : goodsList) {
                if ((goodsListBean.getSkuId() + goodsListBean.getBatchNo()).equals(bean.getSkuId() + bean.getBatchNo())) {
                    setCount(goodsListBean, 1, isCertified);
                    break;
                }
            }
        });
    }


    /**
     * Resolves scanned or searched text to rows and counts them. Text equal to the current
     * location label counts within the shown page. Otherwise groups are tried in order by barcode,
     * then by exact SKU id or name substring, and a match switches the pager to that group. Text
     * that matches nothing goes to checkSn when a group checked so far is serial-managed and the
     * call came from the scanner, else to searchBoxCode.
     */
    private void search(String from, String text) {
        // Clearing the field readies it for the next scan, and convert returns to 1 so an earlier
        // assist factor does not carry over.
        getView().getScanEditText().setText("");
        convert = 1;
        // The label holds the base barcode of the shown group, so scanning it again confirms the
        // first row whose barcode matches and counts on the current page.
        if (getView().getTvOnLocation().getText().toString().equals(text)) {
            List<InventoryGoodsBean.GoodslistBean> newList = new ArrayList<>(goodsList);
            InventoryGoodsBean.GoodslistBean goodsBean = null;
            int type = 0;
            for (InventoryGoodsBean.GoodslistBean listBean : goodsList) {
                type = BarcodeUtil.match(listBean.getSkuBarcode(), text);
                if (type != 0) {
                    listBean.setConfirmGoods(true);
                    goodsBean = listBean;
                    break;
                }
            }
            if (type == 2) {
                InventoryGoodsBean.GoodslistBean finalGoodsBean = goodsBean;
                // Match kind 2 needs a unit conversion from the server; counting waits for its
                // success callback, so without a success nothing is counted.
                CommonPresenter.getAssistBarcodeConvert(text, goodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                        convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, finalGoodsBean.getUnitName());
                        inventoryGoods(newList, convert);
                    }
                });

            } else {
                inventoryGoods(newList, convert);
            }
            return;
        }
        List<InventoryGoodsBean.GoodslistBean> newList = new ArrayList<>();
        InventoryGoodsBean goodsListBean = null;
        int type = 0, sn = 0;
        for (int i = 0; i < allGoodsList.size(); i++) {
            // Only the first row of each group is checked for the serial flag and barcode; sn
            // stays 1 once any checked group is serial-managed.
            if ("1".equals(allGoodsList.get(i).getGoodslist().get(0).getIsSn())) {
                sn = 1;
            }
            type = BarcodeUtil.match(allGoodsList.get(i).getGoodslist().get(0).getSkuBarcode(), text);
            if (type != 0) {
                goodsListBean = allGoodsList.get(i);
                getView().getViewPager().setCurrentItem(i);
                newList.addAll(allGoodsList.get(i).getGoodslist());
                break;
            }

            // Fallback match on an exact SKU id or any part of the group name, treated as match
            // kind 1 with a factor of 1.
            if (allGoodsList.get(i).getSkuId().equals(text) || (!TextUtils.isEmpty(allGoodsList.get(i).getGoodsName()) && allGoodsList.get(i).getGoodsName().contains(text))) {
                goodsListBean = allGoodsList.get(i);
                getView().getViewPager().setCurrentItem(i);
                newList.addAll(allGoodsList.get(i).getGoodslist());
                type = 1;
                break;
            }
        }

        // This check runs before any counting, so an already counted box is refused even when the
        // text also matched goods above.
        if (boxList.contains(text.toUpperCase())) {
            ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
            return;
        }
        if (type == 2) {
            InventoryGoodsBean finalGoodsBean = goodsListBean;
            CommonPresenter.getAssistBarcodeConvert(text, goodsListBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                    convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, newList.get(0).getUnitName());
                    inventoryGoods(finalGoodsBean.getGoodslist(), convert);
                }
            });
        } else if (type == 1) {
            inventoryGoods(goodsListBean.getGoodslist(), convert);
        } else {
            // from is "sn" when checkSn re-enters search with a serial's SKU id, so a second miss
            // goes to the box lookup instead of another serial request.
            if (sn != 0 && searchType.equals(from)) {
                checkSn(text);
            } else {
                searchBoxCode(text);
            }
        }
    }

    /**
     * Picks the row to count: non-batch goods and single-row batch goods use the first row; with
     * several batch rows a locked row is counted directly, otherwise the batches are offered in
     * batchDialog and counting happens on the user's pick.
     */
    private void inventoryGoods(List<InventoryGoodsBean.GoodslistBean> newList, double convert) {
        // The OK/NG checkbox decides whether the scan adds to the certified or the defective
        // count.
        boolean isCertified = getView().getCheckBoxOkNg().isChecked();
        if ("1".equals(newList.get(0).getIsBatch())) {
            if (newList.size() != 1) {
                // Rebuilt for each scan so the dialog positions follow this SKU's rows in order.
                thisBatchList.clear();
                boolean isBreak = false;
                for (InventoryGoodsBean.GoodslistBean goodslistBean : newList) {
                    if (goodslistBean.isLock()) {
                        isBreak = true;
                        setCount(goodslistBean, convert, isCertified);
                        break;
                    }
                    BatchBean batchBean = new BatchBean();
                    batchBean.setSkuId(goodslistBean.getSkuId());
                    batchBean.setBatchNo(goodslistBean.getBatchNo());
                    batchBean.setBatchId(goodslistBean.getBatchId());
                    batchBean.setLocking(goodslistBean.isLock());
                    thisBatchList.add(batchBean);
                }
                if (!isBreak) {
                    batchDialog.setAdapter(thisBatchList);
                    batchDialog.show();
                }
            } else {
                setCount(newList.get(0), convert, isCertified);
            }
        } else {
            setCount(newList.get(0), convert, isCertified);
        }
    }

    /**
     * Attribute display settings read once in initAdapter; rows show or hide picture, name,
     * number, spec, unit and barcode by them.
     */
    private GoodsAttrSetResult config;

    private void initAdapter() {
        config = GoodsAttrSetManager.getInstance().getAllConfig();
        adapter = new BaseQuickAdapter<InventoryGoodsBean.GoodslistBean, BaseViewHolder>(R.layout.sv_item_inventory_goods, goodsList) {

            @Override
            protected void convert(final BaseViewHolder helper, final InventoryGoodsBean.GoodslistBean item) {
                helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
                helper.setVisible(R.id.tv_goods_name, config.isShowName());
                helper.setVisible(R.id.tv_goods_no, config.isShowNo());
                helper.setVisible(R.id.tv_rule, config.isShowSpec());
                helper.setVisible(R.id.tv_company, config.isShowUnit());
                helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());
                // The quality flag hides one input: "0" hides the certified cell and "1" the
                // defective cell, the same flags setCount refuses.
                helper.setVisible(R.id.layout_authentic, !"0".equals(item.getQualityFlag()));
                helper.setVisible(R.id.layout_defective, !"1".equals(item.getQualityFlag()));

                ImageView iv_goods = helper.getView(R.id.iv_goods_pic);

                ImageUtil.setImage(iv_goods, ImageBeanUtil.getUrl(item.getImgUrl()));
                helper.addOnClickListener(R.id.iv_goods_pic);
                //货品名称
                helper.setText(R.id.tv_goods_name, item.getGoodsName() == null ? "" : item.getGoodsName());
                //货品规则
                helper.setText(R.id.tv_rule, ContextHolder.getString(R.string.sv_order_for_goods_spec) + (item.getSkuName() == null ? "" : item.getSkuName()));
                //单位
                helper.setText(R.id.tv_company, ContextHolder.getString(R.string.sv_unit_colon) + (item.getUnitName() == null ? "" : item.getUnitName()));
                //重量
                if (!TextUtils.isEmpty(item.getGoodsWeight())) {
                    helper.setVisible(R.id.tv_weight, true);
                    helper.setText(R.id.tv_weight, Util.getString(R.string.common_weight) + "：" + CountUtil.countToStr(item.getGoodsWeight()) + " g");
                }
                //位置名称
                helper.setText(R.id.tv_position, item.getPositionsName());
                //抬头条码
                ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
                //批号
                if (!PdaTypeUtil.isWdgjNormal()) {
                    // Batch and serial controls appear only when PdaTypeUtil.isWdgjNormal() is
                    // false; lock and details only for batch-managed rows, and details only with a
                    // batch number.
                    helper.setVisible(R.id.tv_batch, true);
                }
                helper.setText(R.id.tv_batch, ContextHolder.getString(R.string.sv_batch_colon) + item.getBatchNo());
                //批号锁定按钮
                if (!PdaTypeUtil.isWdgjNormal() && "1".equals(item.getIsBatch())) {
                    helper.setVisible(R.id.iv_batch_lock, true);
                    if (!TextUtils.isEmpty(item.getBatchNo())) {
                        helper.setVisible(R.id.tv_batch_detail, true);
                    }
                } else {
                    helper.setVisible(R.id.iv_batch_lock, false);
                    helper.setVisible(R.id.tv_batch_detail, false);
                }
                if (!PdaTypeUtil.isWdgjNormal() && "1".equals(item.getIsSn())) {
                    helper.setVisible(R.id.btn_serial, true);
                } else {
                    helper.setVisible(R.id.btn_serial, false);
                }
                // The top row is highlighted because setCount moves each counted row to position
                // 0.
                if (helper.getAdapterPosition() == 0) {
                    helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
                } else {
                    helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
                }
                helper.addOnClickListener(R.id.iv_batch_lock);
                helper.addOnClickListener(R.id.et_goods_num);
                helper.addOnClickListener(R.id.et_goods_num);
                helper.addOnClickListener(R.id.tv_batch_detail);
                helper.addOnClickListener(R.id.tv_defective_goods_num);
                //盘点数量
                if (item.isPd() == 1 && item.getCertifiedCount() != null) {
                    helper.setText(R.id.et_goods_num, CountUtil.countToStr(item.getCertifiedCount()));
                } else {
                    helper.setText(R.id.et_goods_num, "");
                }
                //残次品数量
                if (item.isPd() == 1 && item.getDefectiveCount() != null) {
                    helper.setText(R.id.tv_defective_goods_num, CountUtil.countToStr(item.getDefectiveCount()));
                } else {
                    helper.setText(R.id.tv_defective_goods_num, "");
                }
                //总盘数量
                helper.setText(R.id.tv_all_num, " / " + (isShowStock ? CountUtil.countToStr(item.getCertifiedStock()) : "XXX"));
                //总残次品数量
                helper.setText(R.id.tv_all_defective_num, " / " + (isShowStock ? CountUtil.countToStr(item.getDefectiveStock()) : "XXX"));
                helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                helper.setBackgroundRes(R.id.tv_defective_goods_num, R.drawable.common_bg_red_circle);
                // Gray cells mark a row that still needs its barcode scanned, the same rule the
                // click handler enforces.
                if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                    helper.setBackgroundRes(R.id.tv_defective_goods_num, R.drawable.common_btn_gray);
                }

                // Remarks appear and become clickable only when the count settings allow them.
                if (TaskDetailPresenter.this.inventorySetBean.isInputRemark()) {
                    helper.setVisible(R.id.layout_remarks, true);
                    helper.addOnClickListener(R.id.tv_remarks);
                    helper.setText(R.id.tv_remarks, item.getDetailRemark());
                } else {
                    helper.setVisible(R.id.layout_remarks, false);
                }
            }

        };
    }

    /**
     * 单个货品盘点
     *
     * @param item      扫描到的货品
     * @param quantity  扫描到的货品数量
     * @param isCertified 是否为正品
     */
    private void setCount(final InventoryGoodsBean.GoodslistBean item, double quantity, boolean isCertified) {
        // Rows whose quality flag forbids the chosen quality are refused with a toast before
        // anything changes; any other flag value allows both qualities.
        switch (item.getQualityFlag()) {
            case "0":
                if (isCertified) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_inventory_no_authentic));
                    return;
                }
                break;
            case "1":
                if (!isCertified) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_inventory_no_defective));
                    return;
                }
                break;
            default:
                break;
        }
        // The new amount is added to the existing count; a null count means the row has no count
        // in that quality yet, so newNum grows by one. Example: a certified count of 4 plus a scan
        // of 1 gives 5; a null count with a factor of 12 gives 12 and raises newNum by 1.
        if (isCertified) {
            if (item.getCertifiedCount() == null) {
                ++newNum;
            } else {
                quantity += item.getCertifiedCount();
            }
        } else {
            if (item.getDefectiveCount() == null) {
                ++newNum;
            } else {
                quantity += item.getDefectiveCount();
            }
        }
        //更新盘点数量,锁定当前批次并取消其他的锁定
        for (InventoryGoodsBean.GoodslistBean goodsListBean : goodsList) {
            // Rows match by SKU id joined with batch number; the matched row is locked if
            // batch-managed and every other row of the page is unlocked, so repeat scans of that
            // SKU skip the batch dialog.
            if ((item.getSkuId() + item.getBatchNo()).equals(goodsListBean.getSkuId() + goodsListBean.getBatchNo())) {
                if (isCertified) {
                    goodsListBean.setCertifiedCount(quantity);
                } else {
                    goodsListBean.setDefectiveCount(quantity);
                }
                if ("1".equals(item.getIsBatch())) {
                    goodsListBean.setLock(true);
                }
            } else {
                goodsListBean.setLock(false);
            }
        }
        //盘点后的货品移到列表第一个条目
        if (goodsList.size() > 1) {
            // Moving the counted row to the front makes it the highlighted first item; the loop
            // stops right after changing the list it iterates.
            for (InventoryGoodsBean.GoodslistBean goodsListBean : goodsList) {
                if ((item.getSkuId() + item.getBatchNo()).equals(goodsListBean.getSkuId() + goodsListBean.getBatchNo())) {
                    goodsList.remove(goodsListBean);
                    goodsList.add(0, goodsListBean);
                    break;
                }
            }
        }
        //所有的货品详情数据拿到最新一个货品数据添加到所有货品的首个条目显示盘点数量或者残次品数量
        for (InventoryGoodsBean inventoryLocationBean : allGoodsList) {
            // The same SKU-and-batch row in allGoodsList gets the count, the row's box ids and pd
            // flag 1, which setPdGoodsList uses to pick rows for submission, and moves to the
            // front of its group.
            if (inventoryLocationBean.getSkuId().equals(item.getSkuId())) {
                for (InventoryGoodsBean.GoodslistBean locationBean : inventoryLocationBean.getGoodslist()) {
                    if ((locationBean.getSkuId() + locationBean.getBatchNo()).equals(item.getSkuId() + item.getBatchNo())) {
                        if (isCertified) {
                            locationBean.setCertifiedCount(quantity);
                        } else {
                            locationBean.setDefectiveCount(quantity);
                        }
                        locationBean.setBoxIdList(item.getBoxIdList());
                        locationBean.setPd(1);
                        inventoryLocationBean.getGoodslist().remove(locationBean);
                        inventoryLocationBean.getGoodslist().add(0, locationBean);
                        break;
                    }
                }
            }
        }
        Util.playSuccess();

        // Progress adds this session's new rows to the server's finished count: finish 3, newNum 2
        // and pdAll 10 show 50%.
        setProgress(finish + newNum, pdAll);
        adapter.notifyDataSetChanged();
        activityRecycleView.scrollToPosition(0);
        setPdGoodsList();
        // The submit button appears once at least one counted row exists.
        if (updateGoodsList != null && updateGoodsList.size() > 0) {
            getView().getBtnSubmit().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回
     */
    private void back(boolean isFinish) {
        // updateGoodsList is rebuilt first so both the decision and the payload reflect the latest
        // counts.
        setPdGoodsList();
        if (updateGoodsList != null && updateGoodsList.size() > 0) {
            // With counted data, leaving by back asks for confirmation and then submits, while the
            // submit button path sends at once; with nothing counted the screen simply closes.
            if (isFinish) {
                DialogUtil.confirm(getView().getActivity(), ContextHolder.getString(R.string.common_cancle_inventory_prompt),
                        v -> {
                            TaskConfirmBean taskConfirmBean = new TaskConfirmBean();
                            taskConfirmBean.setTaskId(pDdataBean.getTaskId());
                            taskConfirmBean.setDetailList(updateGoodsList);
                            updateList(GsonUtil.gsonString(taskConfirmBean));
                        });
            } else {
                TaskConfirmBean taskConfirmBean = new TaskConfirmBean();
                taskConfirmBean.setTaskId(pDdataBean.getTaskId());
                taskConfirmBean.setDetailList(updateGoodsList);
                updateList(GsonUtil.gsonString(taskConfirmBean));
            }
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * 重置货位
     */
    private void resultPosition() {
        // Discards this session's counts and reloads the task and its progress; popupList must be
        // emptied because setPopupList appends to it.
        goodsList.clear();
        newNum = 0;
        thisBatchList.clear();
        updateGoodsList.clear();
        popupList.clear();
        boxList.clear();
        getGoodsList(pDdataBean.getTaskId());
        getPdProgress(pDdataBean.getTaskId());
        getView().getBtnSubmit().setVisibility(View.GONE);
    }

    /**
     * 到下一个货位
     */
    private void nextPosition() {
        // At the last group a message is shown and spoken instead of moving.
        if (getView().getViewPager().getCurrentItem() + 1 >= allGoodsList.size()) {
            PrintUtil.toastMakeText(R.string.sv_inventory_no_next_goods);
            DFSpeeckUtil.speeck(ContextHolder.getString(R.string.sv_inventory_no_next_goods));
        } else {
            getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
        }
    }

    /**
     * 保存所有盘点过的数据
     */
    private void setPdGoodsList() {
        // Rebuilt from scratch on each call from allGoodsList, taking only rows with pd flag 1 and
        // copying counts, box ids and remark; a null count is passed on as null.
        updateGoodsList.clear();
        for (InventoryGoodsBean inventoryLocationBean : allGoodsList) {
            for (InventoryGoodsBean.GoodslistBean listBean : inventoryLocationBean.getGoodslist()) {
                if (listBean.isPd() == 1) {
                    TaskConfirmBean.TasksGoodsBean tasksGoodsBean = new TaskConfirmBean.TasksGoodsBean();
                    tasksGoodsBean.setSkuId(listBean.getSkuId());
                    tasksGoodsBean.setBatchNo(listBean.getBatchNo());
                    tasksGoodsBean.setCertifiedPdAmount(listBean.getCertifiedCount());
                    tasksGoodsBean.setDefectivePdAmount(listBean.getDefectiveCount());
                    tasksGoodsBean.setBoxIdList(listBean.getBoxIdList());
                    tasksGoodsBean.setDetailRemark(listBean.getDetailRemark());
                    updateGoodsList.add(tasksGoodsBean);
                }
            }
        }
    }

    /**
     * 匹配序列号
     */
    private void checkSn(final String snNo) {
        // Asks the server which SKU a serial number belongs to for the task's owner; on code 200
        // that SKU id is searched again with from set to "sn".
        haveListModel.snSkuId(snNo, pDdataBean.getOwnerId(), new DFHttpCallBack<DFResponse<SerialNoBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<SerialNoBean> response) {
                if (response.getCode() == 200) {
                    TaskDetailPresenter.this.search("sn", response.getResult().getData().getSkuId());
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                // An error text containing the scan-again message makes the code be tried as a box
                // code instead of being shown.
                if (error.contains(ContextHolder.getString(R.string.sv_inventory_scan_again))) {
                    searchBoxCode(snNo);
                } else {
                    PrintUtil.toastMakeText(error);
                }
                super.onError(error);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * 盘点箱
     */
    private void searchBoxCode(final String code) {
        // Box lookups run only when BoxUtil.getBoxStr() is not empty; otherwise the text is
        // reported as not in the list.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            ToastUtil.toastFail(Util.getString(R.string.sv_inventory_goods_not_in_list));
            return;
        }
        CommonPresenter.getBoxInfo(getView().getActivity(), code, new CallBack<BoxInfoBean>() {

            @Override
            public void onSuccess(BoxInfoBean boxGoodsBeans) {
                // Null batch numbers become empty so the SKU-plus-batch key is the SKU id alone,
                // not the SKU id followed by the text "null" that string joining gives for a null
                // value.
                for (BoxGoodsBean goodsBean : boxGoodsBeans.getDetailList()) {
                    if (goodsBean.getBatchNo() == null) {
                        goodsBean.setBatchNo("");
                    }
                }

                // A box whose owner differs from the task's owner is refused.
                if (!boxGoodsBeans.getBox().getOwnerId().equals(pDdataBean.getOwnerId())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_invalid_box_code));
                    return;
                }
                boolean isAll = false;
                int num = 0;
                // Every box line must match a row on the shown page: num counts matching pairs and
                // must equal the number of box lines, so a box with 2 lines both on this page
                // passes, while 1 match out of 2 rejects the whole box.
                for (BoxGoodsBean goodsBean : boxGoodsBeans.getDetailList()) {
                    for (InventoryGoodsBean.GoodslistBean listBean : goodsList) {
                        if ((goodsBean.getSkuId() + goodsBean.getBatchNo()).equals(listBean.getSkuId() + listBean.getBatchNo())) {
                            num++;
                        }
                    }
                }
                if (num == boxGoodsBeans.getDetailList().size()) {
                    isAll = true;
                }
                if (isAll) {
                    for (BoxGoodsBean goodsBean : boxGoodsBeans.getDetailList()) {
                        for (InventoryGoodsBean.GoodslistBean listBean : goodsList) {
                            if ((goodsBean.getSkuId() + goodsBean.getBatchNo()).equals(listBean.getSkuId() + listBean.getBatchNo())) {
                                boolean isCertified = getView().getCheckBoxOkNg().isChecked();
                                // Each matched row records the box id and adds the box quantity;
                                // the success sound then plays once for the whole box, and its
                                // code is stored upper-cased to block a rescan.
                                listBean.getBoxIdList().add(goodsBean.getBoxId());
                                setBoxGoodsCount(listBean, goodsBean.getBoxCount(), isCertified);
                            }
                        }
                    }
                    Util.playSuccess();
                    boxList.add(code.toUpperCase());
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.sv_inventory_goods_not_in_list));
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.toastFail(Util.getString(R.string.sv_inventory_goods_not_in_list), getContextId());
            }
        });
    }

    /**
     * 箱内单个货品盘点
     */
    private void setBoxGoodsCount(final InventoryGoodsBean.GoodslistBean item, double count, boolean isCertified) {
        // Same quality check and accumulation as setCount, except rows are not moved to the front
        // and no sound plays here, as searchBoxCode may call it once per box line.
        switch (item.getQualityFlag()) {
            case "0":
                if (isCertified) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_inventory_no_authentic));
                    return;
                }
                break;
            case "1":
                if (!isCertified) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_inventory_no_defective));
                    return;
                }
                break;
            default:
                break;
        }
        if (isCertified) {
            if (item.getCertifiedCount() == null) {
                ++newNum;
            } else {
                count += item.getCertifiedCount();
            }
        } else {
            if (item.getDefectiveCount() == null) {
                ++newNum;
            } else {
                count += item.getDefectiveCount();
            }
        }
        //更新盘点数量,锁定当前批次并取消其他的锁定
        for (InventoryGoodsBean.GoodslistBean goodsListBean : goodsList) {
            if ((item.getSkuId() + item.getBatchNo()).equals(goodsListBean.getSkuId() + goodsListBean.getBatchNo())) {
                if (isCertified) {
                    goodsListBean.setCertifiedCount(count);
                } else {
                    goodsListBean.setDefectiveCount(count);
                }
                if ("1".equals(item.getIsBatch())) {
                    goodsListBean.setLock(true);
                }
            } else {
                goodsListBean.setLock(false);
            }
        }

        //所有的货品详情数据同步最新的盘点数量或者残次品数量
        for (InventoryGoodsBean inventoryLocationBean : allGoodsList) {
            // allGoodsList rows get the count, box ids and pd flag in place, keeping their order.
            if (inventoryLocationBean.getSkuId().equals(item.getSkuId())) {
                for (InventoryGoodsBean.GoodslistBean locationBean : inventoryLocationBean.getGoodslist()) {
                    if ((locationBean.getSkuId() + locationBean.getBatchNo()).equals(item.getSkuId() + item.getBatchNo())) {
                        if (isCertified) {
                            locationBean.setCertifiedCount(count);
                        } else {
                            locationBean.setDefectiveCount(count);
                        }
                        locationBean.setBoxIdList(item.getBoxIdList());
                        locationBean.setPd(1);
                        break;
                    }
                }
            }
        }
        setProgress(finish + newNum, pdAll);
        adapter.notifyDataSetChanged();
        activityRecycleView.scrollToPosition(0);
        setPdGoodsList();
        if (updateGoodsList != null && updateGoodsList.size() > 0) {
            getView().getBtnSubmit().setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取商品列表
     */
    private void getGoodsList(String id) {
        // Loads the task's goods groups, replacing allGoodsList; the shown page starts on the
        // first group.
        getView().showProgress(true);
        haveListModel.getTaskGoodsList(id, new DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<InventoryGoodsBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    allGoodsList = response.getResult().getData();
                    // An empty task leaves the page empty and the pager without an adapter.
                    if (CollectionUtil.isEmpty(allGoodsList)) {
                        return;
                    }
                    if (allGoodsList.size() > 1) {
                        getView().getTvNextPosition().setVisibility(View.VISIBLE);
                    } else {
                        getView().getTvNextPosition().setVisibility(View.GONE);
                    }
                    goodsList = allGoodsList.get(0).getGoodslist();
                    // Each group takes the name of its first row for name search, and each row
                    // starts with an empty box-id set and null counts, so the first count of each
                    // quality raises newNum; rows start confirmed unless barcode confirmation is
                    // required.
                    for (InventoryGoodsBean inventoryLocationBeans : allGoodsList) {
                        if (!CollectionUtil.isEmpty(inventoryLocationBeans.getGoodslist())) {
                            inventoryLocationBeans.setGoodsName(inventoryLocationBeans.getGoodslist().get(0).getGoodsName());
                        }
                        for (InventoryGoodsBean.GoodslistBean listBean : inventoryLocationBeans.getGoodslist()) {
                            listBean.setBoxIdList(new HashSet<String>());
                            listBean.setCertifiedCount(null);
                            listBean.setDefectiveCount(null);
                            if (!isNeedConfirmationGoods) {
                                listBean.setConfirmGoods(true);
                            }
                        }
                    }
                    getView().getTvOnLocation().setText(BarcodeUtil.baseBarcode(goodsList.get(0).getSkuBarcode()));
                    setPopupList(allGoodsList);
                    adapter.setNewData(goodsList);
                    // The pager adapter is attached only once data is ready, because its page
                    // count and pages read allGoodsList.
                    getView().getViewPager().setAdapter(pagerAdapter);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.toastFailNoSpeak(error);
                super.onError(error);
            }

            @Override
            public void onComplete() {
                if (getView() != null)
                    getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * 设置点击货位标签时显示的条码列表
     */
    private void setPopupList(List<InventoryGoodsBean> listBeans) {
        // Appends one entry per group holding its base barcode and an unchecked flag, then checks
        // the first entry and shows it as the location label.
        if (listBeans != null) {
            for (InventoryGoodsBean listBean : listBeans) {
                Map<String, String> map = new HashMap<>(16);
                map.put("name", BarcodeUtil.baseBarcode(listBean.getSkuBarcode()));
                map.put("check", "no");
                popupList.add(map);
            }
        }
        if (popupList != null && popupList.size() > 0) {
            popupList.get(0).put("check", "yes");
            getView().getTvOnLocation().setText(popupList.get(0).get("name"));
        }
    }


    private void setProgress(int check, int total) {
        // Percent as a float: check 3 of total 10 gives 30; a total of 0 shows a full bar instead
        // of dividing by zero.
        if (total != 0) {
            getView().getProgressBar().setProgress((float) check * 1.0F / (float) total * 100.0F);
        } else {
            getView().getProgressBar().setProgress(100.0F);
        }
    }

    /**
     * 一键盘点提交数据
     */
    private void updateList(final String id) {
        // The MD5 of the JSON payload serves as the request id, so an identical payload is sent
        // only once. onError, which also receives a non-200 reply, removes the id to allow a retry.
        final String pdaRequestId = MD5Util.getMd5Value(id);
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);

        haveListModel.wmsTaskConfirm(id, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                getView().showProgress(false);
                // Only code 200 closes the screen; any other code keeps it open with the server's
                // error.
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    PrintUtil.toastMakeText(R.string.sv_inventory_success);
                    DFSpeeckUtil.speeck(ContextHolder.getString(R.string.sv_inventory_success));
                    getView().getActivity().finish();
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                PrintUtil.toastMakeText(error);
                requestIds.remove(pdaRequestId);
                super.onError(error);
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().showProgress(false);
                }
                // updateGoodsList is cleared after every outcome; back and the submit button
                // rebuild it from allGoodsList, so a retry still sends all counts.
                updateGoodsList.clear();
                super.onComplete();
            }
        });
    }


    /**
     * 进度汇总获取
     */
    private void getPdProgress(String taskId) {
        haveListModel.taskProgress(taskId, new DFHttpCallBack<DFResponse<List<Integer>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<Integer>> response) {
                // The reply lists the finished count first and the total second, so [3, 10] shows
                // 30%; setCount later adds newNum to the finished part.
                if (response.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        pdAll = response.getResult().getData().get(1);
                        finish = response.getResult().getData().get(0);
                        setProgress(finish, pdAll);
                    }
                } else {
                    ToastUtil.toastFail(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    /**
     * 盘点详情展示 adapter
     */
    private class ListAdapter extends PagerAdapter {

        /**
         * One page per group in allGoodsList.
         */
        @Override
        public int getCount() {
            return allGoodsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Building a page checks the popup entry whose name equals the group's barcode,
            // unchecks the rest and shows that barcode as the location label.
            for (int r = 0; r < popupList.size(); r++) {
                if (ObjectUtil.equals(allGoodsList.get(position).getSkuBarcode(), popupList.get(r).get("name"))) {
                    popupList.get(r).put("check", "yes");
                } else {
                    popupList.get(r).put("check", "no");
                }
            }
            listPopupWindow.setNewData(popupList);
            getView().getTvOnLocation().setText(BarcodeUtil.baseBarcode((allGoodsList.get(position).getSkuBarcode())));
            // Each page inflates its own RecyclerView but binds the one shared adapter, and
            // goodsList is switched to this group's rows, so the count methods act on the most
            // recently built page.
            View view = LayoutInflater.from(getView().getActivity()).inflate(R.layout.sv_pick_fragment, null);
            activityRecycleView = view.findViewById(R.id.dis_recycleview);
            SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
            activityRecycleView.setLayoutManager(layoutManager);
            activityRecycleView.setAdapter(adapter);
            goodsList = allGoodsList.get(position).getGoodslist();
            adapter.setNewData(goodsList);
            Util.playSuccess();
            container.addView(view);
            return view;
        }

    }
}
