/*
 * Runs the counting screen for one inventory task, whose task data arrives as JSON in the
 * launching intent. It loads the task's locations into a ViewPager with one page per location and
 * a matching popup list, then loads the goods rows of the selected location into one shared
 * adapter. Scans are matched against those rows by barcode, name or main barcode; a scan that
 * matches no row is tried as a serial number on the server and then as a box code. Each count
 * change is written back into a per-location JSON snapshot in locationGoodsList, keyed by the
 * visible location label. Submitting or pressing back rebuilds the upload list from those
 * snapshots plus serials from SerialNumCache and posts it once per identical payload.
 */
package com.example.distribution.presenter.inventory.inventorytask;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.inventory.SerialNumberActivity;
import com.example.distribution.adapter.inventory.HaveListTaskAdapter;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.inventory.InventoryCatchBean;
import com.example.distribution.bean.inventory.InventoryLocationBean;
import com.example.distribution.bean.inventory.InventoryTaskBean;
import com.example.distribution.bean.inventory.InventoryTaskGoodsBean;
import com.example.distribution.bean.inventory.TaskConfirmBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.model.HaveListModel;
import com.example.distribution.view.HaveListView;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.popupwindow.ListPopupWindow;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.AutoShowHideIcMoreListener;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OldTaskDetailPresenter extends BasePresenter<HaveListView> {

    /**
     * Serial entries whose stock status text equals this string go into a row's new-serial list
     * when back() builds the upload.
     */
    private final String NEW_ADD = Util.getString(R.string.dis_newly_added);
    /**
     * One adapter instance serves every ViewPager page; its data is swapped with setNewData
     * whenever goodsList is reassigned.
     */
    private HaveListTaskAdapter adapter;
    private ListPopupWindow listPopupWindow;
    private final HaveListModel haveListModel;
    /**
     * Locations of the task as returned by the server; an empty list replaces a null result, so
     * size() is always usable.
     */
    private List<InventoryLocationBean> locationList;
    /**
     * Rows of the location currently loaded. getLocationGoods replaces this reference on every
     * load, so code must read the field rather than hold an old list.
     */
    private List<InventoryTaskGoodsBean> goodsList;
    /**
     * Upper-cased box codes already applied in this session; a repeat scan of any of them is
     * rejected before the box lookup runs.
     */
    private List<String> boxList;
    /**
     * Rows whose main barcode equals the latest scan, ignoring case. It is cleared at the start of
     * every search and read again in onActivityResult when the goods picker returns.
     */
    private List<InventoryTaskGoodsBean> mainGoodsList;
    private RecyclerView activityRecycleView;
    /**
     * Number of rows in goodsList with isPd 0, recomputed by setNoPdGoodsCount; nextPosition uses
     * it to decide whether to ask about zero-filling.
     */
    private int noPdCount;
    /**
     * Stays false until the first goods load has attached the pager adapter; while true,
     * instantiateItem reloads goods for the page it builds.
     */
    private boolean isFirst = false;
    /**
     * One map per location with keys "name", "positionsId" and "check", where "check" is "yes" for
     * the selected entry and "no" for every other entry.
     */
    private List<Map<String, String>> popupList;
    private ListAdapter pagerAdapter;
    /**
     * Task parsed from the "DATA_BEAN" intent extra; its task id and owner id feed every server
     * call.
     */
    private InventoryTaskBean pDdataBean;
    /**
     * Snapshot cache: one entry per location label, each holding the rows as a JSON string, so
     * counts survive switching pages and reloading rows from the server.
     */
    private List<InventoryCatchBean> locationGoodsList;
    private List<GoodsSnBean> goodsSnList;
    private HintDialog hintDialog;
    /**
     * Counted and total items reported by the task-progress endpoint; the progress bar shows
     * (finish + newNum) / pdAll.
     */
    private int pdAll, finish;
    /**
     * How many rows this session has switched from isPd 0 to 1. Every path that sets isPd to 1
     * from 0 adds one here, except the RFID result.
     */
    private int newNum;
    private static final String TAG_RESET = "TAG_RESET";
    private static final String TAG_CONFIRM_INVENTORY = "TAG_CONFIRM_INVENTORY";
    /**
     * Upload rows built by back(); cleared before each build and again when a submit request ends.
     */
    private List<TaskConfirmBean.TasksGoodsBean> updateGoodsList;
    private BatchDialog<BatchBean> batchDialog;
    /**
     * Batch rows that share the scanned barcode or sku, rebuilt by each batch-aware path and shown
     * by the batch picker.
     */
    private List<BatchBean> thisBatchList;
    /**
     * Location id of the page last selected or instantiated; sent to the serial screen and stored
     * on new serial cache entries.
     */
    private String positionsId;
    /**
     * Row whose serial screen was opened last; onResume reads it to apply the serials collected
     * there.
     */
    private InventoryTaskGoodsBean snDataBean;
    /**
     * checkSn rejects a serial when the server's residual quantity equals this value or
     * mSnStatus2.
     */
    private final String mSnStatus0 = "0";
    private final String mSnStatus2 = "2";
    /**
     * Amount added per scan by the last assist-barcode scan, or by the scan that opened the batch
     * picker, starting at 1. The batch picker adds
     * this field rather than a per-scan value.
     */
    private double convert = 1;
    /**
     * MD5 hashes of submit payloads still in flight; an identical payload is dropped while its
     * hash is present.
     */
    private Set<String> requestIds;
    private boolean isShowStock;
    private boolean snInventoryMode;
    private boolean allowSelectStorageUnit;
    /**
     * Row the RFID screen was opened for; its sku selects the row that receives the tag count.
     */
    private InventoryTaskGoodsBean snGoodsBean;
    /**
     * Request code that marks the RFID screen's result in onActivityResult.
     */
    private static final int RFID_CODE = 17;
    /**
     * When true, rows stay unconfirmed after loading, so a quantity can be typed only after the
     * row's barcode has been scanned.
     */
    private boolean isNeedConfirmationGoods = false;

    public OldTaskDetailPresenter(HaveListModel haveListModel) {
        this.haveListModel = haveListModel;
    }

    @Override
    public void init() {
        // Serials left from an earlier screen would otherwise be merged into this task's upload in
        // back().
        SerialNumCache.clean();
        pDdataBean = GsonUtil.gsonToBean(getView().getActivity().getIntent().getStringExtra("DATA_BEAN"), InventoryTaskBean.class);

        // Without task data there is nothing to load, so the screen closes at once.
        if (pDdataBean == null) {
            getView().getActivity().finish();
            return;
        }
        // Only the string "0" shows stock; any other value, including null, hides it and makes the
        // quantity dialog start from 0.
        isShowStock = "0".equals(pDdataBean.getIsStockHide());

        //盘点是否允许多包装
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }

        snInventoryMode = "4".equals(pDdataBean.getPdType());// 序列号盘点标识
        // initView must run before initAdapter, because the adapter is built on the list instances
        // that initView creates. Both must run before the two requests start, because their
        // callbacks use the adapter and the dialogs.
        initView();
        initAdapter();
        getLocationList(pDdataBean.getTaskId());
        getPdProgress(pDdataBean.getTaskId());

        // Blank scans are ignored. The listener always returns false, and the scan field is
        // cleared again inside search.
        getView().getScanEditText().setOnScanListener(text -> {
            if (!TextUtils.isEmpty(text)) {
                search(InterceptUtil.interceptBarcode(text));
            }
            return false;
        });
        // 是否需要先扫描货号才允许输入数值
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("check");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back(true), so counted rows prompt for an upload instead of
        // closing the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(true);
            return true;
        }
        return false;
    }

    /**
     * Creates every collection before any callback can use them, builds the location popup and the
     * dialogs, and registers this presenter as the click listener for the toolbar controls.
     */
    private void initView() {
        boxList = new ArrayList<>();
        goodsSnList = new ArrayList<>();
        updateGoodsList = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        locationGoodsList = new ArrayList<>();

        locationList = new ArrayList<>();
        popupList = new ArrayList<>();
        goodsList = new ArrayList<>();
        mainGoodsList = new ArrayList<>();
        requestIds = new HashSet<>();
        listPopupWindow = new ListPopupWindow(popupList);
        listPopupWindow.initPope();
        initDialog();
        addButtonView();
        pagerAdapter = new ListAdapter();

        // Picking a popup entry marks only that entry as checked, shows its name, remembers its
        // id, loads its rows and moves the pager to the same index. This relies on popupList and
        // the pages sharing one order.
        listPopupWindow.setOnItemClicklistener(position -> {
            for (Map<String, String> s : popupList) {
                s.put("check", "no");
            }
            popupList.get(position).put("check", "yes");
            listPopupWindow.setNewData(popupList);
            getView().getTvOnLocation().setText(popupList.get(position).get("name"));
            positionsId = popupList.get(position).get("positionsId");
            getLocationGoods(pDdataBean.getTaskId(), popupList.get(position).get("positionsId"));
            getView().getViewPager().setCurrentItem(position);
        });
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getBtnNextPosition().setOnClickListener(this);
        getView().getTvOnLocation().setOnClickListener(this);
        getView().getBtnSubmit().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(this);
    }

    private void addButtonView() {
        // Adds a toolbar button that opens the shared inventory settings route.
        getView().addRightButton(R.mipmap.common_ic_set_blank, view -> ARouter.getInstance().build("/common/inventorySet").navigation(getView().getActivity()));
    }

    private void initAdapter() {
        // The adapter receives goodsList as it is now; later loads replace the field, so they hand
        // the new list over with setNewData.
        adapter = new HaveListTaskAdapter(goodsList, isShowStock, allowSelectStorageUnit);
        // Dispatches taps on the child views of a row; position indexes goodsList directly.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            InventoryTaskGoodsBean item = goodsList.get(position);
            if (view.getId() == R.id.btn_serial) {
                // Serial rows open the serial entry screen; onResume applies what was entered
                // there.
                jumpSerialInput(item);
            } else if (view.getId() == R.id.btn_rfid) {
                snGoodsBean = goodsList.get(position);
                // Opens the RFID reader with an empty preset list for the row's sku; the tag count
                // comes back in onActivityResult.
                RFIDActivity.startActivityForResult(getView().getActivity(), snGoodsBean.getSkuId(), Collections.emptyList(), RFID_CODE);
            } else if (view.getId() == R.id.iv_batch_lock) {
                if (goodsList.get(position).isLock()) {
                    goodsList.get(position).setLock(false);
                } else {
                    for (InventoryTaskGoodsBean goodsListBean : goodsList) {
                        goodsListBean.setLock(false);
                    }
                    goodsList.get(position).setLock(true);
                }
                adapter.setNewData(goodsList);
            } else if (view.getId() == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), goodsList.get(position).getImgUrl());
            } else if (view.getId() == R.id.tv_goods_num) {
                // 先扫货号再录入数量，有就判断
                if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    return;
                }
                // In serial mode, serial rows are counted only through the serial screen, never
                // typed.
                if (snInventoryMode && "1".equals(item.getIsSn())) {
                    jumpSerialInput(item);
                    return;
                }
                // 表头配置隐藏库存则默认数量为0
                double Num = isShowStock ? item.getInventoryCount() : 0;
                // 当前包装数量
                double countConvert = Num;
                // With multi-unit enabled, the dialog shows the count converted from the row's
                // unit into its selected storage unit.
                if (allowSelectStorageUnit) {
                    countConvert = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), Num);
                }
                double finalCountConvert = countConvert;
                // The entered value is turned back into the row's unit in one of three ways. If
                // countConvert maps 25 units to 2.5 storage units, entering 2.5 keeps exactly 25.
                // Entering 3 converts the whole value, giving 30. Entering 3.5 converts only the
                // 1.0 difference, which gives 10, and adds it to 25 for 35. Converting only the
                // difference keeps the original stock exact instead of passing it through a second
                // conversion.
                DialogUtil.showInventoryDialog(getView().getActivity(), countConvert, (number, value) -> {
                    if (allowSelectStorageUnit) {
                        // 如果 = 入口包装数量 按照入口包装上传 计算库存时从sku表算
                        if (value == finalCountConvert) {
                            value = Num;
                        } else if (finalCountConvert == 0 || NumberUtil.isInteger(value)) {
                            // 输入整数或入口包装数量为0 直接转换成单位数量
                            value = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), value);
                        } else { // 输入小数 把增量转换成单位数量后再加上库存

                            // 增量
                            double increment = DoubleUtil.sub(value, finalCountConvert);
                            // 当前包装计算的数量
                            double countConvert1 = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), increment);
                            // 单位上架数量 = 库存 + 增量
                            value = DoubleUtil.doubleAdd(Num, countConvert1);
                        }
                    }
                    // The result replaces the row's count; it is not added to it.
                    setCount(item, value);
                });
            } else if (view.getId() == R.id.tv_batch_detail) {//批次详情
                // Shows batch details for the row's batch, sku and the task owner.
                BatchDetailUtil.showBatchDetail(getView().getActivity(), item.getBatchNo(), item.getSkuId(), pDdataBean.getOwnerId());
            } else if (view.getId() == R.id.tv_remarks) {//备注
                // The remark is limited to 100 characters and is written to the snapshot at once,
                // so it is part of the next upload.
                DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getDetailRemark(), 100, content -> {
                    item.setDetailRemark(content);
                    adapter.notifyDataSetChanged();
                    Util.playSuccess();
                    updateCatch();
                });
            } else if (view.getId() == R.id.ll_unit) {
                // The unit popup is anchored on the label inside the tapped unit area.
                View viewById = view.findViewById(R.id.tv_select_unit);
                showGoodsUnitPopWindow(item, (TextView) viewById, position);
            }
        });
    }

    /**
     * 序列号录入
     */
    private void jumpSerialInput(InventoryTaskGoodsBean item) {
        // Stored so onResume can find this row after the serial screen closes.
        snDataBean = item;
        Map<String, String> map = new HashMap<>(16);
        map.put("ownerId", pDdataBean.getOwnerId());
        map.put("positionId", positionsId);
        map.put("batchNo", StringUtil.val(item.getBatchNo()));
        // The serial screen receives the row's barcode, the "inventory" type and the owner,
        // location and batch as a JSON map.
        getView().getActivity().startActivity(new Intent(getView().getActivity(), SerialNumberActivity.class)
                .putExtra("BARCODE", item.getSkuBarcode())
                .putExtra("TYPE", "inventory")
                .putExtra("map", GsonUtil.gsonString(map)));
    }


    /**
     * 显示商品包装单位弹窗
     *
     * @param goodsItem     当前选择商品
     * @param goodsPosition 选择商品的位置
     */
    private void showGoodsUnitPopWindow(InventoryTaskGoodsBean goodsItem, final View view, int goodsPosition) {
        // Only the selected storage unit changes, and only when it differs from the current one;
        // the row's count stays in the base unit and is not recalculated.
        DialogUtil.popupNew(goodsItem.getUnitList(), view, position -> {

            String clickStorageUnitName = goodsItem.getUnitList().get(position).getUnitName();
            // 当前选择的出库包装不等于 弹窗选择的包装 更新选择的出库包装名称
            if (!StringUtil.val(goodsItem.getStorageUnit()).equals(clickStorageUnitName)) {
                goodsItem.setStorageUnit(clickStorageUnitName);
                adapter.notifyItemChanged(goodsPosition);
            }
        });
    }

    /**
     * Both dialogs are built once and reused. The hint dialog's tag decides what its confirm
     * button does.
     */
    private void initDialog() {
        batchDialog = new BatchDialog<>(getView().getActivity());
        hintDialog = new HintDialog(getView().getActivity());
        // TAG_RESET clears the counts of the whole task; TAG_CONFIRM_INVENTORY submits without the
        // extra confirmation that back(true) asks for.
        hintDialog.setSubmitOnclicklistener(view -> {
            hintDialog.dismiss();
            String tag = view.getTag().toString();
            if (tag.equals(TAG_RESET)) {
                resultPosition();
            } else if (tag.equals(TAG_CONFIRM_INVENTORY)) {
                back(false);
            }
        });
        // Applies a pending scan to the batch chosen in the picker. The row whose batch number
        // plus sku string equals the choice is locked and every other row is unlocked. That row
        // receives the convert field stored when the picker opened, so an assist-barcode scan
        // still adds its own amount.
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            batchDialog.dismiss();
            BatchBean batchBean = thisBatchList.get(position);
            // 遍历结束后再刷新列表，避免遍历中修改列表
            InventoryTaskGoodsBean countedBean = null;
            for (InventoryTaskGoodsBean goodsListBean : goodsList) {
                if ((goodsListBean.getBatchNo() + goodsListBean.getSkuId()).equals(batchBean.getBatchNo() + batchBean.getSkuId())) {
                    goodsListBean.setLock(true);
                    // A serial row opens the serial screen and is neither counted nor moved to the
                    // top here.
                    if (snInventoryMode && "1".equals(goodsListBean.getIsSn())) {
                        jumpSerialInput(goodsListBean);
                        continue;
                    }
                    if (goodsListBean.getIsPd() == 0) {
                        goodsListBean.setIsPd(1);
                        newNum = newNum + 1;
                    }
                    goodsListBean.setInventoryCount(goodsListBean.getInventoryCount() + convert);
                    countedBean = goodsListBean;
                } else {
                    goodsListBean.setLock(false);
                }
            }
            // The list is refreshed only after the loop ends, because refreshAdapter moves the row
            // inside goodsList.
            if (countedBean != null) {
                refreshAdapter(countedBean);
            }
        });
    }

    /**
     * 根据扫码内容查找商品详情
     *
     * @param text1 扫码内容
     */
    private void search(final String text1) {
        getView().getScanEditText().setText("");
        // 是否选中货号
        mainGoodsList.clear();
        InventoryTaskGoodsBean dataBean = null;
        int skuIdentifyType = 0;
        // First pass: the first row whose barcode matches and that is batch-managed, has no batch
        // number, or is still below its stock is taken. A row whose name contains the scan is
        // taken when its own barcode did not match. Rows with an equal main barcode are collected
        // on the way. Every barcode match is marked as confirmed.
        for (InventoryTaskGoodsBean goodsListBean : goodsList) {
            // 识别货号数据
            skuIdentifyType = BarcodeUtil.match(goodsListBean.getSkuBarcode(), text1);
            if (skuIdentifyType != 0) {
                // 标记扫描确认货号
                goodsListBean.setConfirmGoods(true);
                if ("1".equals(goodsListBean.getIsBatch()) || TextUtils.isEmpty(goodsListBean.getBatchNo()) || goodsListBean.getInventoryCount() < goodsListBean.getStock()) {
                    dataBean = goodsListBean;
                    break;
                }
            }
            if (skuIdentifyType == 0 && !TextUtils.isEmpty(goodsListBean.getGoodsName()) && goodsListBean.getGoodsName().contains(text1)) {
                skuIdentifyType = 1;
                dataBean = goodsListBean;
                break;
            }
            // 同货号条码
            if (!TextUtils.isEmpty(goodsListBean.getMainBarcode())) {
                if (text1.equalsIgnoreCase(goodsListBean.getMainBarcode())) {
                    mainGoodsList.add(goodsListBean);
                }
            }
        }
        // After the first loop skuIdentifyType holds the last row's match result, not the best
        // one, so both conditions are checked before the second pass.
        if (skuIdentifyType == 0 || dataBean == null) {
            // Second pass: takes the first matching row that is not batch-managed but still
            // carries a batch number, the kind skipped above once its count reached stock. For
            // example, a row with count 5 and stock 5 is passed over first and picked here.
            for (InventoryTaskGoodsBean goodsListBean : goodsList) {
                int match = BarcodeUtil.match(goodsListBean.getSkuBarcode(), text1);
                // 标记扫描确认货号
                if (match != 0) {
                    goodsListBean.setConfirmGoods(true);
                    if (!"1".equals(goodsListBean.getIsBatch()) && !TextUtils.isEmpty(goodsListBean.getBatchNo())) {
                        dataBean = goodsListBean;
                        skuIdentifyType = match;
                        break;
                    }
                }
            }
        }
        // Main-barcode matches override the passes above. A single candidate is used directly,
        // adding 1; several candidates open the goods picker, and its result arrives in
        // onActivityResult.
        if (mainGoodsList != null && mainGoodsList.size() > 0) {
            if (mainGoodsList.size() == 1) {
                dataBean = mainGoodsList.get(0);
                skuIdentifyType = 1;
            } else {
                SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
                return;
            }
        }
        // With no match at all, the scan is tried as a serial number, then as a box code.
        if (skuIdentifyType == 0) {
            checkSn(text1, pDdataBean.getOwnerId());
        } else if (skuIdentifyType == 2) {
            InventoryTaskGoodsBean matchedGoodsBean = dataBean;
            CommonPresenter.getAssistBarcodeConvert(text1, dataBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                    convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, matchedGoodsBean.getUnit());
                    setSearchGoods(matchedGoodsBean, text1, convert);
                }
            });
        } else {
            setSearchGoods(dataBean, text1, 1);
        }
    }

    /**
     * 设置查询出来的数据
     *
     * @param dataBean1
     */
    private void setSearchGoods(InventoryTaskGoodsBean dataBean1, String text, double convert) {
        // A null batch flag sets the batch id tab to "0" but leaves the flag itself null, so the
        // row takes the non-batch path below.
        if (dataBean1.getIsBatch() == null) {
            dataBean1.setBatchIdTab("0");
        }
        if (dataBean1.getSnTab() == null) {
            dataBean1.setSnTab("0");
        }
        if ("1".equals(dataBean1.getIsBatch())) {
            thisBatchList.clear();

            boolean isLock = false;
            // Collects every batch-managed row whose base barcode equals the scan text, ignoring
            // case. A locked row among them becomes the target and is marked counted at once.
            for (InventoryTaskGoodsBean goodsListBean : goodsList) {
                if (BarcodeUtil.baseBarcode(goodsListBean.getSkuBarcode()).equalsIgnoreCase(text)) {
                    if ("1".equals(goodsListBean.getIsBatch())) {
                        BatchBean batchBean = new BatchBean();
                        batchBean.setBatchNo(goodsListBean.getBatchNo());
                        batchBean.setSkuId(goodsListBean.getSkuId());
                        batchBean.setLocking(goodsListBean.isLock());
                        thisBatchList.add(batchBean);

                        if (goodsListBean.isLock()) {
                            isLock = true;
                            dataBean1 = goodsListBean;
                            if (goodsListBean.getIsPd() == 0) {
                                goodsListBean.setIsPd(1);
                                newNum = newNum + 1;
                            }
                        }
                    }
                }
            }
            // With several batches and none locked, the user must choose one; the amount is kept
            // in this.convert for the picker's listener.
            if (thisBatchList.size() > 1) {
                if (!isLock) {
                    this.convert = convert;
                    batchDialog.setAdapter(thisBatchList);
                    batchDialog.show();
                    return;
                }
                if (snInventoryMode && "1".equals(dataBean1.getIsSn())) {
                    jumpSerialInput(dataBean1);
                    return;
                }
                // With a locked batch among several, isPd was already set in the loop above, so
                // only the amount is added here.
                dataBean1.setInventoryCount(dataBean1.getInventoryCount() + convert);
            } else {
                // 单批次多上架处理
                if (snInventoryMode && "1".equals(dataBean1.getIsSn())) {
                    jumpSerialInput(dataBean1);
                    return;
                }
                if (dataBean1.getIsPd() == 0) {
                    dataBean1.setIsPd(1);
                    newNum = newNum + 1;
                }
                // With one batch, or none collected, the row itself is locked and counted.
                dataBean1.setLock(true);
                dataBean1.setInventoryCount(dataBean1.getInventoryCount() + convert);
            }
        } else {
            if (snInventoryMode && "1".equals(dataBean1.getIsSn())) {
                jumpSerialInput(dataBean1);
                return;
            }
            if (dataBean1.getIsPd() == 0) {
                dataBean1.setIsPd(1);
                newNum = newNum + 1;
            }
            dataBean1.setInventoryCount(dataBean1.getInventoryCount() + convert);
        }
        // A counted scan also confirms the row, so its quantity can now be typed.
        dataBean1.setConfirmGoods(true);
        refreshAdapter(dataBean1);
    }

    /**
     * 刷新适配器
     *
     * @param dataBean100
     */
    private void refreshAdapter(InventoryTaskGoodsBean dataBean100) {
        Util.playSuccess();
        goodsList.remove(dataBean100);
        goodsList.add(0, dataBean100);
        setProgress(finish + newNum, pdAll);
        adapter.setNewData(goodsList);
        activityRecycleView.scrollToPosition(0);
        updateCatch();

        setNoPdGoodsCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) {
                // mainGoodsList still holds the candidates from the scan that opened the picker;
                // the chosen sku among them is counted with an amount of 1.
                final String clickGoodsId = data.getStringExtra("SELECT_GOODS");
                String s = data.getStringExtra("SELECT_GOODS_BARCODE");
                for (InventoryTaskGoodsBean dataBean : mainGoodsList) {
                    if (dataBean.getSkuId().equals(clickGoodsId)) {
                        setSearchGoods(dataBean, s, 1);
                        break;
                    }
                }
            } else if (requestCode == RFID_CODE) {
                // An empty tag list changes nothing. Otherwise the first row of the RFID sku gets
                // a count equal to the number of tags, replacing the old count. isPd is set
                // without raising newNum, so the progress bar is not updated here.
                List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
                if (!CollectionUtil.isEmpty(rfidList)) {
                    for (InventoryTaskGoodsBean dataBean : goodsList) {
                        if (dataBean.getSkuId().equals(snGoodsBean.getSkuId())) {
                            dataBean.setInventoryCount(rfidList.size());
                            dataBean.setIsPd(1);
                            goodsList.remove(dataBean);
                            goodsList.add(0, dataBean);
                            break;
                        }
                    }
                    //刷新适配器
                    adapter.notifyDataSetChanged();
                    updateCatch();
                    Util.playSuccess();
                    activityRecycleView.scrollToPosition(0);
                    setNoPdGoodsCount();
                }
            }
        }
    }

    /**
     * 设置盘点数量
     */
    private void setCount(InventoryTaskGoodsBean dataBean, double inventoryNum) {
        if (dataBean.getIsPd() == 0) {
            dataBean.setIsPd(1);
            newNum = newNum + 1;
        }
        // For a batch row with more than one batch of the same sku, locking this batch unlocks
        // every other row that has a different batch number plus sku string.
        if ("1".equals(dataBean.getIsBatch())) {
            thisBatchList.clear();
            for (InventoryTaskGoodsBean goodsListBean : this.goodsList) {
                if (goodsListBean.getSkuId().equalsIgnoreCase(dataBean.getSkuId())) {
                    if ("1".equals(goodsListBean.getIsBatch())) {
                        BatchBean batchBean = new BatchBean();
                        batchBean.setBatchNo(goodsListBean.getBatchNo());
                        batchBean.setBatchId(goodsListBean.getBatchId());
                        batchBean.setLocking(goodsListBean.isLock());
                        batchBean.setSkuId(goodsListBean.getSkuId());
                        batchBean.setPickCount(inventoryNum);
                        thisBatchList.add(batchBean);
                    }
                }
            }
            if (thisBatchList.size() > 1) {
                if (!dataBean.isLock()) {
                    dataBean.setLock(true);
                    for (InventoryTaskGoodsBean goodsListBean : this.goodsList) {
                        if (!(goodsListBean.getBatchNo() + goodsListBean.getSkuId()).equals(dataBean.getBatchNo() + dataBean.getSkuId())) {
                            goodsListBean.setLock(false);
                        }
                    }
                }
            }

            dataBean.setLock(true);
            dataBean.setInventoryCount(inventoryNum);
        } else {
            dataBean.setInventoryCount(inventoryNum);
        }
        // The row currently at the top is moved to the end when it already has a positive count.
        InventoryTaskGoodsBean dataBean2add = goodsList.get(0);
        if (dataBean2add.getInventoryCount() > 0) {
            goodsList.remove(dataBean2add);
            goodsList.add(goodsList.size(), dataBean2add);
        }
        // Moves the first row whose sku plus batch number equals the target's, ignoring case, to
        // the top. The loop breaks right after changing goodsList, so the for-each iterator is
        // never advanced over the modified list.
        for (InventoryTaskGoodsBean dataBean1 : goodsList) {
            if (dataBean1 == dataBean) {
                dataBean1.setLock(true);
            } else {
                dataBean1.setLock(false);
            }
            if ((dataBean1.getSkuId() + dataBean1.getBatchNo()).equalsIgnoreCase(dataBean.getSkuId() + dataBean.getBatchNo())) {
                goodsList.remove(dataBean1);
                goodsList.add(0, dataBean1);
                break;
            }

        }
        Util.playSuccess();
        setProgress(finish + newNum, pdAll);
        updateCatch();
        adapter.notifyDataSetChanged();
        activityRecycleView.scrollToPosition(0);

        setNoPdGoodsCount();
    }

    /**
     * 提交上传
     */
    private void back(boolean isBack) {
        //添加新的sn码
        goodsSnList = SerialNumCache.getGoodsSn();
        // Copies the cached serials onto every snapshot row with the same sku. snList gets all
        // serials, and newSnList gets those whose stock status equals NEW_ADD.
        if (goodsSnList.size() > 0) {
            for (InventoryCatchBean catchBean : locationGoodsList) {
                List<InventoryTaskGoodsBean> list = GsonUtil.jsonToList(catchBean.getGoodsList(), InventoryTaskGoodsBean.class);
                for (InventoryTaskGoodsBean taskGoodsBean : list) {
                    for (GoodsSnBean goodsSnBean : goodsSnList) {
                        if (taskGoodsBean.getSkuId().equals(goodsSnBean.getSkuId())) {
                            final ArrayList<String> newAddSnList = new ArrayList<>();
                            final ArrayList<String> oldSnList = new ArrayList<>();
                            for (int i = 0; i < goodsSnBean.getSnList().size(); i++) {
                                if (goodsSnBean.getSnList().get(i).getStockStatus().equals(NEW_ADD)) {
                                    newAddSnList.add(goodsSnBean.getSnList().get(i).getSn());
                                }
                                oldSnList.add(goodsSnBean.getSnList().get(i).getSn());
                            }
                            taskGoodsBean.setSnList(oldSnList);
                            taskGoodsBean.setNewSnList(newAddSnList);
                        }
                    }
                    catchBean.setGoodsList(GsonUtil.gsonString(list));
                }
            }
        }


        // 构造请求参数
        updateGoodsList.clear();
        // A row is uploaded only when isPd is 1 and its count is not negative. The amount sent is
        // the session count plus the row's pdAmount; with pdAmount 3 and count 2, the row uploads
        // 5.
        for (InventoryCatchBean catchBean : locationGoodsList) {
            List<InventoryTaskGoodsBean> list = GsonUtil.jsonToList(catchBean.getGoodsList(), InventoryTaskGoodsBean.class);
            for (InventoryTaskGoodsBean dataBean : list) {
                if (dataBean.getInventoryCount() >= 0 && dataBean.getIsPd() == 1) {
                    TaskConfirmBean.TasksGoodsBean upDataBean = new TaskConfirmBean.TasksGoodsBean();
                    upDataBean.setId(dataBean.getId());
                    upDataBean.setPdAmount(dataBean.getInventoryCount() + dataBean.getPdAmount());
                    upDataBean.setBoxIdList(dataBean.getBoxList());
                    upDataBean.setDetailRemark(dataBean.getDetailRemark());
                    upDataBean.setDetailId(dataBean.getDetailId());

                    // Serials are attached only in serial mode, only for serial rows, and only
                    // when the row has at least one serial; each becomes a bean with an empty
                    // second value and the row's batch number.
                    if ("1".equals(dataBean.getIsSn()) && snInventoryMode) {
                        if (!CollectionUtil.isEmpty(dataBean.getSnList())) {
                            upDataBean.setSnList(getSnBeanList(dataBean));
                        }
                    }

                    updateGoodsList.add(upDataBean);
                }
            }
            catchBean.setGoodsList(GsonUtil.gsonString(list));
        }
        // With nothing counted there is nothing to upload, so even the back key closes the screen
        // without asking.
        if (updateGoodsList != null && updateGoodsList.size() > 0) {
            if (isBack) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_inventory_prompt), v -> {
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
     * Wraps each serial of the row with an empty second serial and the row's batch number, in list
     * order.
     */
    private List<SerialAndSerial2Bean> getSnBeanList(InventoryTaskGoodsBean bean) {
        List<SerialAndSerial2Bean> serialAndSerial2BeanList = new ArrayList<>();
        for (int i = 0; i < bean.getSnList().size(); i++) {
            serialAndSerial2BeanList.add(new SerialAndSerial2Bean(bean.getSnList().get(i), "", bean.getBatchNo()));
        }
        return serialAndSerial2BeanList;
    }

    /**
     * Dispatches toolbar and footer clicks. Reset and submit both go through the hint dialog or
     * back(), and the superclass handler still runs afterwards for every click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reset_position) {
            hintDialog.setTitle(Util.getString(R.string.dis_inventory_reset_prompt));
            hintDialog.setTag(TAG_RESET);
            hintDialog.show();
        } else if (v.getId() == R.id.btnNextPosition) {
            nextPosition();
        } else if (v.getId() == R.id.iv_goods_pic) {
            ShowImageActivity.startActivity(getView().getActivity(), "");
        } else if (v.getId() == R.id.tv_on_location) {
            listPopupWindow.show(getView().getTvOnLocation());
        } else if (v.getId() == R.id.title_left_base) {
            back(true);
        } else if (v.getId() == R.id.btn_submit) {// 获取提交数据并提交
            // 防止极速点击
            getView().getBtnSubmit().setEnabled(false);
            // The button comes back after 500 ms, but only while the view still exists. Duplicate
            // payloads are also blocked by requestIds in updateList.
            new Handler().postDelayed(() -> {
                if (getView() != null) {
                    getView().getBtnSubmit().setEnabled(true);
                }
            }, 500);
            back(false);
        }
        super.onClick(v);
    }

    /**
     * Marks every uncounted row as counted with a count of 0, adding each one to newNum. The
     * progress bar and the snapshot are updated, but the list is not redrawn.
     */
    private void setNoPdGoods() {
        for (InventoryTaskGoodsBean dataBean : goodsList) {
            if (dataBean.getIsPd() == 0) {
                dataBean.setInventoryCount(0);
                dataBean.setIsPd(1);
                newNum = newNum + 1;
            }
        }
        setProgress(finish + newNum, pdAll);
        updateCatch();
    }

    /**
     * Throws away all counts, scanned boxes and cached serials of the task and reloads the first
     * location from the server. finish is kept, so the progress bar falls back to the
     * server-reported value.
     */
    private void resultPosition() {
        locationGoodsList.clear();
        goodsList.clear();
        newNum = 0;
        boxList.clear();
        isFirst = false;
        setProgress(finish + newNum, pdAll);
        adapter.setNewData(goodsList);
        thisBatchList.clear();
        updateGoodsList.clear();
        goodsSnList.clear();
        SerialNumCache.clean();
        // 重置后，所有货位状态变为未盘点状态

        for (Map<String, String> s : popupList) {
            s.put("check", "no");
        }
        if (popupList == null || popupList.size() == 0) {
            return;
        }
        popupList.get(0).put("check", "yes");
        listPopupWindow.setNewData(popupList);
        getView().getTvOnLocation().setText(popupList.get(0).get("name"));
        // locationGoodsList was just cleared, so this load builds a fresh snapshot from server
        // data.
        getLocationGoods(pDdataBean.getTaskId(), popupList.get(0).get("positionsId"));

    }

    /**
     * Moves to the next location page, warning on the last page. It offers zero-filling of
     * uncounted rows unless the default-zero setting is "1".
     */
    private void nextPosition() {
        if (getView().getViewPager().getCurrentItem() + 1 == locationList.size()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_next_location));
            return;
        }

        boolean isDef0 = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_INVENTORY_DEFAULT_DISK_0));
        if (noPdCount > 0 && !isDef0) {
            // Confirming zero-fills the current rows before moving on; cancelling moves on and
            // leaves those rows uncounted.
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_default_pd_0), v -> {
                setNoPdGoods();
                getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
            }, v -> {
                getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
            });
        } else {
            getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
        }
    }

    /**
     * Builds one page per location. Every page hosts a RecyclerView bound to the same adapter, and
     * activityRecycleView always points at the most recently built page.
     */
    private class ListAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return locationList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String positionsName = locationList.get(position).getPositionsName();
            // Building a page overwrites positionsId; ViewPager also builds neighbouring pages, so
            // the last page built decides the value.
            positionsId = locationList.get(position).getPositionsId();

            // After the first load, building a page checks the popup entry with the same name and
            // reloads goods for that index, which is how swiping loads a location.
            if (isFirst) {
                for (int i = 0; i < popupList.size(); i++) {
                    if (positionsName != null && positionsName.equals(popupList.get(i).get("name"))) {
                        popupList.get(i).put("check", "yes");
                    } else {
                        popupList.get(i).put("check", "no");
                    }
                }
                listPopupWindow.setNewData(popupList);
                getLocationGoods(pDdataBean.getTaskId(), popupList.get(position).get("positionsId"));
            }
            // The label shows the base-barcode form of the location name, and updateCatch uses
            // this text as the snapshot key.
            getView().getTvOnLocation().setText(BarcodeUtil.baseBarcode(positionsName));
            View viewLayout = LayoutInflater.from(getView().getActivity()).inflate(R.layout.dis_pick_fragment, null);
            activityRecycleView = viewLayout.findViewById(R.id.dis_recycleview);
            SnappingLinearLayoutManager mLinearLayoutManager = new SnappingLinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
            activityRecycleView.setLayoutManager(mLinearLayoutManager);
            activityRecycleView.setAdapter(adapter);
            activityRecycleView.addOnScrollListener(new AutoShowHideIcMoreListener(getView().getIcMore()));
            // 添加页卡视图
            container.addView(viewLayout);
            return viewLayout;
        }
    }

    /**
     * Counts rows with isPd 0; an empty goodsList gives 0.
     */
    private void setNoPdGoodsCount() {
        noPdCount = 0;
        for (InventoryTaskGoodsBean dataBean : goodsList) {
            if (dataBean.getIsPd() == 0) {
                noPdCount = noPdCount + 1;
            }
        }
    }

    /**
     * 更新缓存
     */
    private void updateCatch() {
        final String position = getView().getTvOnLocation().getText().toString();
        if (goodsList != null && goodsList.size() > 0) {
            for (InventoryCatchBean catchBean : locationGoodsList) {
                if (catchBean.getLocationName().equals(position)) {
                    for (InventoryTaskGoodsBean dataBean : goodsList) {
                        // The snapshot JSON is parsed again for each row and written back after
                        // it, so the changes of earlier rows carry into later ones.
                        List<InventoryTaskGoodsBean> list = GsonUtil.jsonToList(catchBean.getGoodsList(), InventoryTaskGoodsBean.class);
                        for (InventoryTaskGoodsBean taskGoodsBean : list) {
                            if ("1".equals(dataBean.getIsBatch())) {
                                if ((dataBean.getSkuId() + dataBean.getBatchNo()).equals(taskGoodsBean.getSkuId() + taskGoodsBean.getBatchNo())) {
                                    taskGoodsBean.setInventoryCount(dataBean.getInventoryCount());
                                    taskGoodsBean.setIsPd(dataBean.getIsPd());
                                    taskGoodsBean.setDetailRemark(dataBean.getDetailRemark());
                                }
                                continue;
                            } else {
                                if ((dataBean.getSkuId()).equals(taskGoodsBean.getSkuId())) {
                                    taskGoodsBean.setInventoryCount(dataBean.getInventoryCount());
                                    taskGoodsBean.setIsPd(dataBean.getIsPd());
                                    taskGoodsBean.setDetailRemark(dataBean.getDetailRemark());
                                }
                            }
                        }
                        catchBean.setGoodsList(GsonUtil.gsonString(list));
                    }
                }
            }
        }
    }

    /**
     * Looks the scan up as a serial on the server. A non-200 reply sends it on as a box code,
     * unless that box was already applied.
     */
    private void checkSn(final String snNo, String ownerId) {
        haveListModel.snSkuIdOld(snNo, ownerId, new DFHttpCallBack<DFResponse<List<InventoryTaskGoodsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<InventoryTaskGoodsBean>> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    InventoryTaskGoodsBean snGoodsBean = null;
                    // Only the first returned entry is used; an empty result with code 200 only
                    // plays the success sound.
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        snGoodsBean = response.getResult().getData().get(0);
                    }
                    if (snGoodsBean != null) {
                        // A residual quantity of "0" or "2" rejects the serial as already
                        // existing; any other value goes on to checkSnGoods with the sku from the
                        // reply.
                        if (mSnStatus0.equals(snGoodsBean.getResidualQuantity())
                                || mSnStatus2.equals(snGoodsBean.getResidualQuantity())
                        ) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + snNo
                                    + Util.getString(R.string.common_add_serial_serial_no_existed), response.getResult().getContextId());
                        } else {
                            checkSnGoods(snNo, snGoodsBean.getSkuId());
                        }
                    }
                } else {
                    if (boxList.contains(snNo.toUpperCase())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                        return;
                    }
                    searchBoxCode(snNo);
                }
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * Looks up a box code and adds every line of the box to the matching rows. The box is applied
     * only when every line matches a row and none of its serials has already been recorded.
     */
    private void searchBoxCode(final String boxCode) {
        // Without a configured box string the scan is reported as unknown and no request is sent.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
            return;
        }
        CommonPresenter.getBoxInfo(getView().getActivity(), DFCacheHelper.getStore(), pDdataBean.getOwnerId(), boxCode, new CallBack<List<BoxGoodsBean>>() {
            @Override
            public void onSuccess(List<BoxGoodsBean> boxGoodsBeans) {
                for (BoxGoodsBean dataBean : boxGoodsBeans) {
                    // A null batch number becomes "", so the sku plus batch number key does not
                    // end in "null".
                    if (dataBean.getBatchNo() == null) {
                        dataBean.setBatchNo("");
                    }
                }
                int count = 0;
                // Counts the pairs of box line and row whose keys match. A box with two lines that
                // each match one row gives 2, which equals the line count.
                for (BoxGoodsBean data1 : boxGoodsBeans) {
                    for (InventoryTaskGoodsBean dataBean : goodsList) {
                        if ((data1.getSkuId() + data1.getBatchNo()).equals(dataBean.getSkuId() + dataBean.getBatchNo())) {
                            count = count + 1;
                        }

                        // In serial mode a box serial already in a row's serial list or second
                        // serial list aborts the whole box before anything is changed.
                        if (snInventoryMode && "1".equals(dataBean.getIsSn())) {

                            if (!CollectionUtil.isEmpty(dataBean.getSnList()) && !CollectionUtil.isEmpty(data1.getSnInoutList())) {
                                for (BoxGoodsBean.SnInoutListBean snInoutListBean : data1.getSnInoutList()) {
                                    if (dataBean.getSnList().contains(StringUtil.val(snInoutListBean.getSn()))) {
                                        PrintUtil.toastMakeText(snInoutListBean.getSn() + ":" + ContextHolder.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
                                        Util.playFail();
                                        return;
                                    }
                                    if (!CollectionUtil.isEmpty(dataBean.getSn2List()) && dataBean.getSn2List().contains(StringUtil.val(snInoutListBean.getSn()))) {
                                        PrintUtil.toastMakeText(snInoutListBean.getSn() + ":" + ContextHolder.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
                                        Util.playFail();
                                        return;
                                    }
                                }
                            }

                        }
                    }
                }
                if (count == boxGoodsBeans.size()) {
                    for (BoxGoodsBean dataBean1 : boxGoodsBeans) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            InventoryTaskGoodsBean dataBean2 = goodsList.get(i);
                            if ((dataBean1.getSkuId() + dataBean1.getBatchNo()).equals(dataBean2.getSkuId() + dataBean2.getBatchNo())) {
                                // Adds the box quantity, records the box id on the row, and then
                                // passes the new total to setBoxGoodsCount for locking and
                                // progress.
                                dataBean2.setInventoryCount(dataBean2.getInventoryCount() + dataBean1.getBoxCount());
                                dataBean2.getBoxList().add(dataBean1.getBoxId());
                                setBoxGoodsCount(dataBean2, dataBean2.getInventoryCount());

                                if (snInventoryMode && "1".equals(dataBean2.getIsSn()) && !CollectionUtil.isEmpty(dataBean1.getSnInoutList())) {
                                    updateGoodsSnList(dataBean2, dataBean1);
                                }

                                goodsList.remove(dataBean2);
                                goodsList.add(0, dataBean2);
                            }

                        }
                    }
                    Util.playSuccess();
                    updateCatch();
                    // The box code is recorded in upper case, matching the upper-cased checks made
                    // before each lookup.
                    boxList.add(boxCode.toUpperCase());
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item), getContextId());
            }
        });
    }

    /**
     * Appends the box's serials to the row, reusing the row's list when it has one and starting a
     * new list otherwise.
     */
    private void updateGoodsSnList(InventoryTaskGoodsBean goodsListBean, BoxGoodsBean boxGoodsBean) {
        ArrayList<String> snList;
        if (!CollectionUtil.isEmpty(goodsListBean.getSnList())) {
            snList = goodsListBean.getSnList();
        } else {
            snList = new ArrayList<>();
        }
        for (BoxGoodsBean.SnInoutListBean snInoutListBean : boxGoodsBean.getSnInoutList()) {
            snList.add(snInoutListBean.getSn());
        }
        goodsListBean.setSnList(snList);                // 新增到sn对象上
    }

    /**
     * Same bookkeeping as setCount for a count coming from a box, but without reordering, sound or
     * a snapshot write; searchBoxCode does those. Every row but the target is unlocked.
     */
    private void setBoxGoodsCount(InventoryTaskGoodsBean goodsListBean, double inventoryNum) {
        if (goodsListBean.getIsPd() == 0) {
            goodsListBean.setIsPd(1);
            newNum = newNum + 1;
        }
        if ("1".equals(goodsListBean.getIsBatch())) {
            thisBatchList.clear();
            for (InventoryTaskGoodsBean dataBean : goodsList) {
                if (dataBean.getSkuId().equalsIgnoreCase(goodsListBean.getSkuId())) {
                    if ("1".equals(dataBean.getIsBatch())) {
                        BatchBean batchBean = new BatchBean();
                        batchBean.setBatchNo(dataBean.getBatchNo());
                        batchBean.setBatchId(dataBean.getBatchId());
                        batchBean.setLocking(dataBean.isLock());
                        batchBean.setSkuId(dataBean.getSkuId());
                        batchBean.setPickCount(inventoryNum);
                        thisBatchList.add(batchBean);
                    }
                }
            }
            if (thisBatchList.size() > 1) {
                if (!goodsListBean.isLock()) {
                    goodsListBean.setLock(true);
                    for (InventoryTaskGoodsBean dataBean : goodsList) {
                        if (!(dataBean.getBatchNo() + dataBean.getSkuId()).equals(goodsListBean.getBatchNo() + goodsListBean.getSkuId())) {
                            dataBean.setLock(false);
                        }
                    }
                }
            }

            goodsListBean.setLock(true);
            goodsListBean.setInventoryCount(inventoryNum);
        } else {
            goodsListBean.setInventoryCount(inventoryNum);
        }
        for (InventoryTaskGoodsBean dataBean : goodsList) {
            if (dataBean == goodsListBean) {
                dataBean.setLock(true);
            } else {
                dataBean.setLock(false);
            }
        }
        setProgress(finish + newNum, pdAll);
        adapter.setNewData(goodsList);
        activityRecycleView.scrollToPosition(0);
    }

    /**
     * Records a serial that the server tied to skuId on every row of that sku. Each such row gets
     * one more count and a cache entry keyed by barcode plus location id. A serial already cached
     * under that key stops the scan.
     */
    private void checkSnGoods(String snNo, String skuId) {
        boolean sq = false;
        List<GoodsSnBean.DataBean> dataBeans;
        for (int i = 0; i < goodsList.size(); i++) {
            InventoryTaskGoodsBean dataBean = goodsList.get(i);
            if (skuId.equals(dataBean.getSkuId())) {// 查看系统是否有该sn码的商品
                dataBean.setConfirmGoods(true);
                // The cache is read again for each matching row, so entries written for earlier
                // rows are seen.
                goodsSnList = SerialNumCache.getGoodsSn();
                boolean cf = false;
                for (GoodsSnBean sbean : goodsSnList) {
                    if ((sbean.getSkuBarcode() + sbean.getPositionId()).equals(dataBean.getSkuBarcode() + dataBean.getPositionsId())) {
                        for (GoodsSnBean.DataBean data : sbean.getSnList()) {
                            if (data.getSn().equals(snNo)) {
                                PrintUtil.toastMakeText(Util.getString(R.string.dis_sequence_number_repetition_tips));
                                Util.playFail();// 该码已被扫过
                                return;
                            }
                        }
                        cf = true;
                    }
                }
                // cf is true when the cache already holds an entry for this barcode and location;
                // the serial is appended to it. Otherwise a new entry is created with the current
                // positionsId.
                if (cf) {
                    for (GoodsSnBean sbean1 : goodsSnList) {
                        if ((sbean1.getSkuBarcode() + sbean1.getPositionId()).equals(dataBean.getSkuBarcode() + dataBean.getPositionsId())) {
                            GoodsSnBean.DataBean sdataBean = new GoodsSnBean.DataBean();
                            dataBeans = sbean1.getSnList();
                            sdataBean.setSn(snNo);
                            // The serial's status text depends on whether the row's stock status
                            // is "1".
                            sdataBean.setStockStatus(Util.getString("1".equals(dataBean.getStockStatus()) ? R.string.dis_in_library : R.string.dis_out_of_stock));
                            dataBeans.add(sdataBean);
                            sbean1.setSnList(dataBeans);
                        }
                    }
                } else {
                    dataBeans = new ArrayList<>();
                    GoodsSnBean.DataBean sdataBean1 = new GoodsSnBean.DataBean();
                    GoodsSnBean gsbean = new GoodsSnBean();
                    sdataBean1.setSn(snNo);
                    sdataBean1.setStockStatus(Util.getString("1".equals(dataBean.getStockStatus()) ? R.string.dis_in_library : R.string.dis_out_of_stock));
                    dataBeans.add(sdataBean1);
                    gsbean.setSnList(dataBeans);
                    gsbean.setPositionId(positionsId);
                    gsbean.setSkuBarcode(dataBean.getSkuBarcode());
                    gsbean.setSkuId(dataBean.getSkuId());
                    goodsSnList.add(gsbean);
                }
                if (dataBean.getIsPd() == 0) {
                    dataBean.setIsPd(1);
                    newNum = newNum + 1;
                }
                sq = true;
                dataBean.setInventoryCount(dataBean.getInventoryCount() + 1);
                SerialNumCache.putGoodsSn(goodsSnList);
                refreshAdapter(dataBean);
            }
        }

        // sq stays false when no row has the sku. The scan is then treated as a box code unless
        // that box was already applied.
        if (!sq) {
            if (boxList.contains(snNo.toUpperCase())) {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                return;
            }
            searchBoxCode(snNo);                        // 当箱码处治
        }
    }

    /**
     * Loads the locations and fills the popup in server order, with the first entry checked. It
     * shows the location count, hides the next button when there is only one location, and loads
     * the first location's rows.
     */
    private void getLocationList(String taskId) {
        getView().showProgress(true);
        haveListModel.taskPosition(taskId, new DFHttpCallBack<DFResponse<List<InventoryLocationBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<InventoryLocationBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    locationList = response.getResult().getData();
                    if (locationList == null) {
                        locationList = new ArrayList<>();
                    }
                    // With zero locations no goods load starts, so the pager adapter is never
                    // attached.
                    if (locationList != null && locationList.size() == 1) {
                        getView().getBtnNextPosition().setVisibility(View.GONE);
                    }
                    // 设置货位数量
                    getView().getTvCount().setText(String.valueOf(locationList.size()));
                    if (locationList != null) {
                        for (InventoryLocationBean positionsBean : locationList) {
                            Map<String, String> map = new HashMap<>(16);
                            map.put("name", positionsBean.getPositionsName());
                            map.put("positionsId", positionsBean.getPositionsId() + "");
                            map.put("check", "no");
                            popupList.add(map);
                        }
                    }
                    if (popupList != null && popupList.size() > 0) {
                        popupList.get(0).put("check", "yes");
                        getView().getTvOnLocation().setText(locationList.get(0).getPositionsName());
                    }
                    if (popupList != null && popupList.size() > 0) {
                        positionsId = popupList.get(0).get("positionsId");
                        getLocationGoods(pDdataBean.getTaskId(), popupList.get(0).get("positionsId"));
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.toastFailNoSpeak(error);
                super.onError(error);
            }

            @Override
            public void onComplete() {
                // The view may already be gone when the request ends, so it is checked before the
                // progress is hidden.
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }
        });
    }

    /**
     * 查询货位货品数据
     */
    private void getLocationGoods(String taskId, String positionsId) {
        getView().showProgress(true);
        haveListModel.taskPositionGoodsOld(taskId, positionsId, new DFHttpCallBack<DFResponse<List<InventoryTaskGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<InventoryTaskGoodsBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    goodsList = response.getResult().getData();
                    if (goodsList == null) {
                        goodsList = new ArrayList<>();
                    }
                    // When scanning first is not required, every row starts confirmed so
                    // quantities can be typed at once.
                    if (!isNeedConfirmationGoods) {
                        for (InventoryTaskGoodsBean bean : goodsList) {
                            bean.setConfirmGoods(true);
                        }
                    }
                    if (goodsList.size() > 1) {
                        getView().getIcMore().setVisibility(View.VISIBLE);
                    } else {
                        getView().getIcMore().setVisibility(View.GONE);
                    }

                    // getGoodsInfosBySkuIds does the snapshot merge and list refresh in its
                    // onComplete, so this branch does nothing more here.
                    if (allowSelectStorageUnit && !CollectionUtil.isEmpty(goodsList)) {
                        getGoodsInfosBySkuIds();
                    } else {
                        final String position = getView().getTvOnLocation().getText().toString();
                        boolean isContain = false;
                        // For a location already in the cache, each row's count is reset to 0 and
                        // then restored from the snapshot, so server counts never replace the
                        // session's counts. A location without a snapshot gets one built from the
                        // fresh rows.
                        if (locationGoodsList != null && locationGoodsList.size() > 0) {
                            for (InventoryCatchBean catchBean : locationGoodsList) {

                                if (catchBean.getLocationName().equals(getView().getTvOnLocation().getText().toString())) {
                                    for (InventoryTaskGoodsBean dataBean : goodsList) {
                                        dataBean.setInventoryCount(0);
                                        List<InventoryTaskGoodsBean> list = GsonUtil.jsonToList(catchBean.getGoodsList(), InventoryTaskGoodsBean.class);
                                        for (InventoryTaskGoodsBean taskGoodsBean : list) {

                                            if ("1".equals(dataBean.getIsBatch())) {

                                                if ((dataBean.getSkuId() + dataBean.getBatchNo()).equals(taskGoodsBean.getSkuId() + taskGoodsBean.getBatchNo())) {
                                                    dataBean.setInventoryCount(taskGoodsBean.getInventoryCount());
                                                    dataBean.setIsPd(taskGoodsBean.getIsPd());
                                                    dataBean.setDetailRemark(taskGoodsBean.getDetailRemark());
                                                }
                                                continue;
                                            } else {
                                                if ((dataBean.getSkuId()).equals(taskGoodsBean.getSkuId())) {
                                                    dataBean.setInventoryCount(taskGoodsBean.getInventoryCount());
                                                    dataBean.setIsPd(taskGoodsBean.getIsPd());
                                                    dataBean.setDetailRemark(taskGoodsBean.getDetailRemark());
                                                }

                                            }
                                        }
                                        catchBean.setGoodsList(GsonUtil.gsonString(list));

                                    }
                                    isContain = true;
                                }
                            }
                            if (!isContain) {
                                InventoryCatchBean catchBean = new InventoryCatchBean();
                                catchBean.setLocationName(position);
                                catchBean.setGoodsList(GsonUtil.gsonString(goodsList));
                                locationGoodsList.add(catchBean);
                            }
                        } else {
                            InventoryCatchBean catchBean = new InventoryCatchBean();
                            catchBean.setLocationName(position);
                            catchBean.setGoodsList(GsonUtil.gsonString(goodsList));
                            locationGoodsList.add(catchBean);
                        }
                        adapter.setNewData(goodsList);

                        // Attaching the pager adapter only once keeps later loads from rebuilding
                        // the pages.
                        if (!isFirst) {
                            getView().getViewPager().setAdapter(pagerAdapter);
                            isFirst = true;
                        }

                        setNoPdGoodsCount();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.toastFailNoSpeak(error);
                super.onError(error);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.refreshSet();
        }
        goodsSnList = SerialNumCache.getGoodsSn();
        if (snDataBean != null) {
            for (InventoryTaskGoodsBean dataBean : goodsList) {
                // All rows of that sku are unlocked first; the matching entry below locks the row
                // again.
                if (dataBean.getSkuId().equalsIgnoreCase(snDataBean.getSkuId())) {
                    dataBean.setLock(false);
                }
            }

            for (GoodsSnBean snBean : goodsSnList) {
                if ((snDataBean.getSkuBarcode() + snDataBean.getPositionsId()).equals(snBean.getSkuBarcode() + snBean.getPositionId())) {
                    // Batch numbers are compared ignoring case, with null treated through
                    // StringUtil.val. The row's count is set to pdAmount plus the number of
                    // serials, not added, so repeated resumes give the same value.
                    if (StringUtil.val(snDataBean.getBatchNo()).equalsIgnoreCase(StringUtil.val(snBean.getBatchNo()))) {
                        if (snDataBean.getIsPd() == 0) {
                            snDataBean.setIsPd(1);
                            newNum = newNum + 1;
                        }
                        snDataBean.setLock(true);
                        snDataBean.setInventoryCount(snDataBean.getPdAmount() + snBean.getSnList().size());
                        // Storing the sku on the cache entry lets back() attach these serials to
                        // the upload rows by sku.
                        snBean.setSkuId(snDataBean.getSkuId());
                    }
                }
            }
            // Only a non-empty cache saves, writes the snapshot and redraws; otherwise the rows
            // only lose their locks.
            if (!CollectionUtil.isEmpty(goodsSnList)) {
                SerialNumCache.putGoodsSn(goodsSnList);
                updateCatch();
                refreshAdapter(snDataBean);
            }
        }
    }

    /**
     * With finish 3, newNum 2 and pdAll 10 the bar shows 50; a total of 0 shows 100 instead of
     * dividing by zero.
     */
    private void setProgress(int newNum, int pdAll) {
        if (pdAll != 0) {
            getView().getProgressBar().setProgress(((float) newNum) / pdAll * 100);
        } else {
            getView().getProgressBar().setProgress(100);
        }
    }

    @Override
    public void onDestroy() {
        // Cached serials are dropped when the screen is destroyed, whether or not they were
        // submitted.
        super.onDestroy();
        SerialNumCache.clean();
    }

    // -------------------------------------------------上传------------------------------------------------

    /**
     * 提交上传 盘点商品
     */
    private void updateList(String json) {
        // The hash is taken over the payload serialized again, so identical payloads give
        // identical ids.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(json));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        haveListModel.wmsTaskConfirm(json, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                    SerialNumCache.clean();
                    getView().getActivity().finish();
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.toastFailNoSpeak(error);
                // Removing the id on error lets the same payload be sent again.
                requestIds.remove(pdaRequestId);
                super.onError(error);
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().showProgress(false);
                }
                // updateGoodsList is emptied here once a request ends, and again before back() builds its list. back() appends to it
                // on every call, so it has to be empty before the next submit builds its list.
                updateGoodsList.clear();
                requestIds.remove(pdaRequestId);
                super.onComplete();
            }
        });
    }

    /**
     * 查询盘点进度
     */
    private void getPdProgress(String taskId) {
        haveListModel.taskProgress(taskId, new DFHttpCallBack<DFResponse<List<Integer>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<Integer>> response) {
                if (response.getCode() == 200) {
                    List<Integer> data = response.getResult().getData();
                    if (data != null) {
                        pdAll = data.get(1);
                        finish = data.get(0);
                        setProgress(finish, pdAll);
                    } else {
                        // A 200 reply without data is reported through onError, which only shows a
                        // toast.
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    ToastUtil.toastFail(ResponseUtil.error(response));
                }

            }

            @Override
            public void onError(String error) {
                ToastUtil.toastFailNoSpeak(error);
            }
        });
    }

    /**
     * 根据商品id，筛选出可用包装
     */
    private void getGoodsInfosBySkuIds() {

        Set<String> skuIds = new HashSet<>(16);
        for (InventoryTaskGoodsBean erpGoodsBean : goodsList) {
            skuIds.add(erpGoodsBean.getSkuId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (InventoryTaskGoodsBean erpGoodsBean : goodsList) {
                    for (AssistBarcodeAndUnitCountRateBean erpGoodsBean1 : erpGoodsBeanList) {
                        if (erpGoodsBean.getSkuId().equals(erpGoodsBean1.getSkuId())) {
                            erpGoodsBean.setUnitList(erpGoodsBean1.getUnitList());
                        }
                    }
                    if (TextUtils.isEmpty(erpGoodsBean.getStorageUnit())) {
                        erpGoodsBean.setStorageUnit(erpGoodsBean.getUnit());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                Util.playFail();
                DFToast.toast(error);
            }

            // The snapshot merge and list refresh run here, so they happen even when the unit
            // request fails; rows then keep no unit list.
            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);

                final String position = getView().getTvOnLocation().getText().toString();
                boolean isContain = false;
                // Same merge as in getLocationGoods: counts are restored from an existing snapshot
                // for the label, or a snapshot is created from the fresh rows.
                if (locationGoodsList != null && locationGoodsList.size() > 0) {
                    for (InventoryCatchBean catchBean : locationGoodsList) {

                        if (catchBean.getLocationName().equals(getView().getTvOnLocation().getText().toString())) {
                            for (InventoryTaskGoodsBean dataBean : goodsList) {
                                dataBean.setInventoryCount(0);
                                List<InventoryTaskGoodsBean> list = GsonUtil.jsonToList(catchBean.getGoodsList(), InventoryTaskGoodsBean.class);
                                for (InventoryTaskGoodsBean taskGoodsBean : list) {

                                    if ("1".equals(dataBean.getIsBatch())) {

                                        if ((dataBean.getSkuId() + dataBean.getBatchNo()).equals(taskGoodsBean.getSkuId() + taskGoodsBean.getBatchNo())) {
                                            dataBean.setInventoryCount(taskGoodsBean.getInventoryCount());
                                            dataBean.setIsPd(taskGoodsBean.getIsPd());
                                            dataBean.setDetailRemark(taskGoodsBean.getDetailRemark());
                                        }
                                        continue;
                                    } else {
                                        if ((dataBean.getSkuId()).equals(taskGoodsBean.getSkuId())) {
                                            dataBean.setInventoryCount(taskGoodsBean.getInventoryCount());
                                            dataBean.setIsPd(taskGoodsBean.getIsPd());
                                            dataBean.setDetailRemark(taskGoodsBean.getDetailRemark());
                                        }

                                    }
                                }
                                catchBean.setGoodsList(GsonUtil.gsonString(list));

                            }
                            isContain = true;
                        }
                    }
                    if (!isContain) {
                        InventoryCatchBean catchBean = new InventoryCatchBean();
                        catchBean.setLocationName(position);
                        catchBean.setGoodsList(GsonUtil.gsonString(goodsList));
                        locationGoodsList.add(catchBean);
                    }
                } else {
                    InventoryCatchBean catchBean = new InventoryCatchBean();
                    catchBean.setLocationName(position);
                    catchBean.setGoodsList(GsonUtil.gsonString(goodsList));
                    locationGoodsList.add(catchBean);
                }
                adapter.setNewData(goodsList);

                if (!isFirst) {
                    getView().getViewPager().setAdapter(pagerAdapter);
                    isFirst = true;
                }

                setNoPdGoodsCount();
            }
        });


    }
}
