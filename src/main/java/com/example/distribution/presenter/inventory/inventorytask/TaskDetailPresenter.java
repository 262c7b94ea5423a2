/*
 * Runs the screen for counting one inventory task: it reads the task from the launching intent,
 * loads the task's storage positions, and for the chosen position loads the goods rows that the
 * operator counts. Scanned text goes through search, which matches rows by barcode, goods name or
 * main barcode, then falls back to a serial-number check and then to a box-code lookup; each hit
 * raises a row's count and marks it counted. Counts for every visited position are kept as JSON
 * snapshots in locationGoodsList, keyed by position name, which updateCatch writes and
 * getLocationGoods reads back on reload, while serial numbers also live in SerialNumCache. back
 * gathers the counted rows from all snapshots into one confirm request, and updateList sends it at
 * most once while an identical payload is in flight.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.HaveListAdapter;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.inventory.InventoryCatchBean;
import com.example.distribution.bean.inventory.InventoryGoodsBean;
import com.example.distribution.bean.inventory.InventoryLocationBean;
import com.example.distribution.bean.inventory.InventoryTaskBean;
import com.example.distribution.bean.inventory.TaskConfirmBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.model.HaveListModel;
import com.example.distribution.view.HaveListView;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.popupwindow.ListPopupWindow;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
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
import df.jky.pda.rfid.RFIDManager;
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
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All state below is per screen and is only valid after init has parsed the task; the view is
 * always reached through getView(), so callbacks that can arrive after the screen closes guard
 * against a null view only in some places.
 */
public class TaskDetailPresenter extends BasePresenter<HaveListView> {
    private final String NEW_ADD = Util.getString(R.string.dis_newly_added);
    /**
     * Tags set on hintDialog before it is shown, so its single submit listener in initDialog can
     * tell a position reset from a direct submit.
     */
    private static final String TAG_RESET = "TAG_RESET";
    private static final String TAG_CONFIRM_INVENTORY = "TAG_CONFIRM_INVENTORY";
    /**
     * Task parsed from the "DATA_BEAN" intent extra; init finishes the activity when parsing
     * yields null, so every later method reads it without a null check.
     */
    private InventoryTaskBean pDdataBean;
    /**
     * Reassigned on every ListAdapter.instantiateItem call, so it refers to the RecyclerView of
     * the most recently inflated page; all pages share the one adapter below.
     */
    private RecyclerView activityRecycleView;
    private HaveListAdapter adapter;
    /**
     * Bound to the ViewPager only once, on the first successful goods load, guarded by isFirst.
     */
    private ListAdapter pagerAdapter;
    private BatchDialog<BatchBean> batchDialog;
    private HintDialog hintDialog;
    /**
     * Rows of the current position; getLocationGoods replaces the whole list with each response,
     * which is why it is pushed back into the adapter with setNewData afterwards.
     */
    private List<InventoryGoodsBean> goodsList;
    private List<String> boxList;
    /**
     * One entry per visited position, found by comparing its location name with the position
     * label's text; the goods are held as a JSON string, so every read or write parses and
     * reserialises it.
     */
    private List<InventoryCatchBean> locationGoodsList;
    private List<InventoryLocationBean> locationList;
    /**
     * Confirm details rebuilt from the snapshots by back and cleared again when the submit request
     * completes.
     */
    private List<TaskConfirmBean.TasksGoodsBean> updateGoodsList;
    private List<BatchBean> thisBatchList; //当前扫描的商品批次
    private List<GoodsSnBean> goodsSnList;
    /**
     * Quantity added per scan: 1 for a plain barcode, or the rate returned for an assist barcode;
     * kept in a field so a later pick in the batch dialog adds the same amount.
     */
    private double convert = 1;
    /**
     * Rows whose main barcode equals the scanned text; kept after search returns because the
     * goods-selection result in onActivityResult looks the chosen sku up here.
     */
    private List<InventoryGoodsBean> mainGoodsList;
    /**
     * False until the ViewPager adapter is bound; instantiateItem only reloads goods once it is
     * true, and resultPosition sets it back to false.
     */
    private boolean isFirst = false;
    private ListPopupWindow listPopupWindow;
    private List<Map<String, String>> popupList; //弹框列表数据
    private HeadPopupWindow headPopupWindow;
    private int noPdCount; //没扫描的商品数量
    /**
     * Rows moved from uncounted (isPd 0) to counted during this session; progress is shown as
     * finish + newNum out of pdAll.
     */
    private int newNum; //新增已盘商品数
    /**
     * Filled from the task progress request: pdAll from index 1 and finish from index 0 of the
     * returned list.
     */
    private int pdAll, finish;
    private String positionsId; //当前盘点库位的id
    /**
     * Row targeted by serial entry or by RFID on a single row; it is set to null for the menu's
     * RFID action, which makes onActivityResult spread the tags over rows by their own sku.
     */
    private InventoryGoodsBean snGoodsBean;
    private HaveListModel haveListModel;
    /**
     * MD5 keys of submit payloads whose request is in flight, so a repeated identical submit is
     * dropped.
     */
    private Set<String> requestIds;
    /**
     * 是否显示库存
     */
    private boolean isShowStock;
    /**
     * Read from the user configuration; together with the RFID config it decides whether the
     * header menu gets its RFID item.
     */
    private boolean rfidRapidIdentification;
    private static final int RFID_CODE = 17;//RFID requestCode
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    /**
     * 是盘点SN的模式吗
     */
    private boolean snInventoryMode;
    /**
     * Values of residualQuantity that make checkSn(sn, ownerId) report the serial as already
     * existing.
     */
    private final String mSnStatus0 = "0";
    private final String mSnStatus2 = "2";
    /**
     * When false, every row loaded by getLocationGoods is pre-confirmed, so manual count entry
     * works without scanning the goods first.
     */
    private boolean isNeedConfirmationGoods = false;
    /**
     * Set from the multi-unit storage-unit config; when true, rows get their unit lists loaded and
     * manual counts are converted between the base unit and the selected storage unit.
     */
    private boolean allowSelectStorageUnit;

    /**
     * The model carries every network call of this presenter except the shared serial-verify, box,
     * assist-barcode and goods-info helpers.
     */
    public TaskDetailPresenter(HaveListModel haveListModel) {
        this.haveListModel = haveListModel;
    }

    /**
     * The flags are read before initView and initAdapter because addButtonView reads
     * rfidRapidIdentification and the adapter is built with isShowStock and
     * allowSelectStorageUnit; the serial cache is cleared first so serials from an earlier task
     * cannot leak into this one.
     */
    @Override
    public void init() {
        SerialNumCache.clean();
        String stringExtra = getView().getActivity().getIntent().getStringExtra("DATA_BEAN");
        pDdataBean = GsonUtil.gsonToBean(stringExtra, InventoryTaskBean.class);
        if (pDdataBean == null) {
            getView().getActivity().finish();
            return;
        }
        // Stock is shown only when the task's isStockHide is exactly "0"; any other value,
        // including null, hides it.
        isShowStock = "0".equals(pDdataBean.getIsStockHide());
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        // snInventoryMode holds only when the task's pdType is "4"; in that mode a scan on a
        // serial-managed row opens serial entry instead of adding to the count.
        snInventoryMode = "4".equals(pDdataBean.getPdType());

        initView();
        initAdapter();
        getLocationList(pDdataBean.getTaskId()); //根据taskId获取盘点库位
        getPdProgress(pDdataBean.getTaskId());
        // Empty scans are ignored; every other scan is trimmed by InterceptUtil before search, and
        // the listener returns false.
        getView().getScanEditText().setOnScanListener(barcode -> {
            if (!TextUtils.isEmpty(barcode)) {
                search(InterceptUtil.interceptBarcode(barcode));
            }
            return false;
        });
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("check");
    }

    /**
     * The hardware back key goes through back(true), which asks before submitting when anything
     * was counted and simply closes the screen otherwise.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(true);
            return true;
        }
        return false;
    }

    /**
     * The lists must exist before the popup, dialogs and pager adapter are built, since those hold
     * and read them. Picking a position in the popup unchecks every entry, checks the chosen one,
     * updates the label and positionsId, loads that position's goods and moves the pager to the
     * same index; popup entries and pager pages are both built from locationList in order, so the
     * indexes line up.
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
        //选择库位
        listPopupWindow.setOnItemClicklistener(position -> {
            for (Map<String, String> map : popupList) {
                map.put("check", "no");
            }
            popupList.get(position).put("check", "yes");
            listPopupWindow.setNewData(popupList);
            getView().getTvOnLocation().setText(popupList.get(position).get("name"));
            // 当前的库位id
            positionsId = popupList.get(position).get("positionsId");
            // 商品信息
            getLocationGoods(pDdataBean.getTaskId(), popupList.get(position).get("positionsId"));
            getView().getViewPager().setCurrentItem(position);
        });
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getBtnNextPosition().setOnClickListener(this);
        getView().getTvOnLocation().setOnClickListener(this);
        getView().getBtnSubmit().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(this);
    }

    /**
     * 右上角菜单按钮
     */
    private void addButtonView() {
        // Item 0 is always the local settings entry; item 1 exists only when RFID is configured
        // and fast identification is on, so position 1 in the listener always means RFID. The RFID
        // action clears snGoodsBean so the returned tags are assigned by sku rather than to one
        // row.
        List<String> btnList = new ArrayList<>();
        btnList.add(Util.getString(R.string.common_local_setting));
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            btnList.add(ContextHolder.getString(R.string.rfid_rfid_identify));
        }
        headPopupWindow = new HeadPopupWindow(btnList);
        headPopupWindow.initPope();
        getView().addRightButton(R.mipmap.common_ic_menu, view -> headPopupWindow.show(view));
        headPopupWindow.setOnItemClicklistener(position -> {
            if (position == 0) {
                ARouter.getInstance().build("/common/inventorySet").navigation(getView().getActivity());
            } else if (position == 1) {
                snGoodsBean = null;
                RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
            }
        });
    }

    /**
     * Child clicks are dispatched by view id, and each handler takes its row from goodsList at the
     * clicked position.
     */
    private void initAdapter() {
        adapter = new HaveListAdapter(goodsList, isShowStock, allowSelectStorageUnit);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            InventoryGoodsBean bean = goodsList.get(position);
            if (view.getId() == R.id.btn_serial) {
                //添加串号
                jumpSerialInput(bean);
            } else if (view.getId() == R.id.btn_rfid) {
                //RFID
                snGoodsBean = goodsList.get(position);
                RFIDActivity.startActivityForResult(getView().getActivity(), snGoodsBean.getSkuId(), Collections.emptyList(), RFID_CODE);
            } else if (view.getId() == R.id.iv_batch_lock) {
                //批次锁定
                if (goodsList.get(position).isLock()) {
                    goodsList.get(position).setLock(false);
                } else {
                    for (InventoryGoodsBean goodsListBean : goodsList) {
                        goodsListBean.setLock(false);
                    }
                    goodsList.get(position).setLock(true);
                }
                this.adapter.setNewData(goodsList);
            } else if (view.getId() == R.id.iv_goods_pic) {
                //显示图片
                ShowImageActivity.startActivity(getView().getActivity(), goodsList.get(position).getImgUrl());
            } else if (view.getId() == R.id.tv_goods_num) {
                // Manual count entry is allowed only on a row already confirmed by a scan, or
                // pre-confirmed at load, or on a row without a sku barcode; in serial mode a
                // serial row opens serial entry instead.
                if (bean.isConfirmGoods() || TextUtils.isEmpty(bean.getSkuBarcode())) {
                    if (snInventoryMode && "1".equals(bean.getIsSn())) {
                        jumpSerialInput(bean);
                    } else {
                        // The dialog's starting value is the stock when stock is shown, else 0,
                        // converted from the base unit into the row's storage unit when multi-unit
                        // management is on.
                        double stock = isShowStock ? bean.getInventoryCount() : 0;
                        double inventoryCount;
                        if (allowSelectStorageUnit) {
                            inventoryCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), stock);
                        } else {
                            inventoryCount = stock;
                        }
                        DialogUtil.showInventoryDialog(getView().getActivity(), inventoryCount, (value, num) -> {
                            // The entered value is converted back to the base unit. An unchanged
                            // value returns the exact stock so rounding in the dialog cannot alter
                            // it; a fractional value adds only the converted difference to the
                            // stock, so if 24 base units show as 2, entering 2.5 gives 24 plus the
                            // converted 0.5; a whole number is converted as a whole.
                            if (allowSelectStorageUnit) {
                                //因为判断值的范围，这里浮点数保留位数引起错误，则修改为原来的对应的浮点数
                                if (num == inventoryCount) {
                                    num = stock;
                                } else if (inventoryCount != 0 && !NumberUtil.isInteger(num)) {
                                    double diff = DoubleUtil.sub(num, inventoryCount);
                                    num = DoubleUtil.doubleAdd(stock,
                                            BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnit(), diff));
                                } else {
                                    num = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnit(), num);
                                }
                            }
                            // setCount stores the entered value as the row's absolute count rather
                            // than adding it.
                            setCount(bean, num);
                        });
                    }
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                }
            } else if (view.getId() == R.id.tv_batch_detail) {
                BatchDetailUtil.showBatchDetail(getView().getActivity(), bean.getBatchNo(), bean.getSkuId(), pDdataBean.getOwnerId());
            } else if (view.getId() == R.id.tv_remarks) {
                // Remarks are limited to 100 characters; after a change updateCatch writes the
                // remark into the position snapshot so it survives reloads and is sent on submit.
                DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks),
                        bean.getDetailRemark(), 100, (String remark) -> {
                            bean.setDetailRemark(remark);
                            this.adapter.notifyDataSetChanged();
                            Util.playSuccess();
                            updateCatch();
                        });
            } else if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(bean, view.findViewById(R.id.tv_select_unit), position);
            }
        });
    }

    /**
     * The row is remembered in snGoodsBean so the REQUEST_CODE_ADD_SERIAL result can find it
     * again; the maximum passed is Double.MAX_VALUE, so the entry screen gets no quantity cap, and
     * the row's current serials are handed in as the starting list.
     */
    private void jumpSerialInput(InventoryGoodsBean item) {
        snGoodsBean = item;
        String taskType = Util.getString(R.string.common_unique_code_inventory);
        GoodsAddSerialByPositionActivity.start(getView().getActivity(), "盘点", taskType,
                "", item.getSkuId(), item.getBatchNo(), Double.MAX_VALUE, "",
                item.getSnList(), pDdataBean.getOwnerId(), REQUEST_CODE_ADD_SERIAL);
    }

    /**
     * 选购商品单位
     */
    private void showGoodsUnitPopWindow(InventoryGoodsBean item, final View view, final int lastPos) {
        // Only the row's storage unit changes here, never its count, and the row is redrawn only
        // when the chosen unit differs from the current one.
        DialogUtil.popupNew(item.getUnitList(), view, (index) -> {
            // 已经选择的单位
            String oldUnit = StringUtil.val(item.getStorageUnit());
            // 新选择的单位
            String newUnit = item.getUnitList().get(index).getUnitName();
            if (!oldUnit.equals(newUnit)) {
                item.setStorageUnit(newUnit);
                adapter.notifyItemChanged(lastPos);
            }
        });
    }

    /**
     * The hint dialog is dismissed before its tag is read; the reset tag clears and reloads
     * positions, while the confirm tag submits straight away without the back prompt.
     */
    private void initDialog() {
        batchDialog = new BatchDialog<>(getView().getActivity());
        hintDialog = new HintDialog(getView().getActivity());
        hintDialog.setSubmitOnclicklistener(view -> {
            hintDialog.dismiss();
            String tag = view.getTag().toString();
            if (tag.equals(TAG_RESET)) {
                resultPosition();
            } else if (tag.equals(TAG_CONFIRM_INVENTORY)) {

                back(false);
            }
        });
        // Picking a batch locks the row whose batch number plus sku matches the pick and unlocks
        // all others; in serial mode a serial row opens serial entry, otherwise the row is marked
        // counted and grows by convert.
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            batchDialog.dismiss();
            BatchBean scanBatchBean = thisBatchList.get(position);
            for (InventoryGoodsBean goodsListBean : goodsList) {
                if ((goodsListBean.getBatchNo() + goodsListBean.getSkuId())
                        .equals(scanBatchBean.getBatchNo() + scanBatchBean.getSkuId())) {
                    goodsListBean.setLock(true);
                    if (snInventoryMode && "1".equals(goodsListBean.getIsSn())) {
                        jumpSerialInput(goodsListBean);
                    } else {
                        if (goodsListBean.getIsPd() == 0) {
                            goodsListBean.setIsPd(1);
                            newNum++;
                        }
                        // convert holds the amount of the scan that opened the dialog, 1 for a
                        // plain barcode.
                        goodsListBean.setInventoryCount(goodsListBean.getInventoryCount() + convert);
                        refreshAdapter(goodsListBean);
                    }
                } else {
                    goodsListBean.setLock(false);
                }
            }
        });
    }

    //扫码搜索商品
    private void search(final String sku) {
        // The input field is cleared first so the next scan does not append to this one.
        getView().getScanEditText().setText("");

        // state is the BarcodeUtil.match result: 0 means no match, 2 is handled below as an assist
        // barcode with a conversion rate, and any other non-zero value adds 1. It is overwritten
        // for every row, so when the loop ends without a break it holds the result for the last
        // row.
        int state = 0;
        InventoryGoodsBean goodsListBean = null;
        mainGoodsList.clear();
        // The first pass takes a matching row only if it is batch-managed, has no batch number, or
        // is still counted below its stock; failing a barcode match, a row whose name contains the
        // scanned text is taken with state 1. Main-barcode matches are collected only for rows
        // reached before a break.
        for (InventoryGoodsBean tempGoodsBean : goodsList) {
            state = BarcodeUtil.match(tempGoodsBean.getSkuBarcode(), sku);
            if (state != 0) {
                tempGoodsBean.setConfirmGoods(true);
                if ("1".equals(tempGoodsBean.getIsBatch()) || TextUtils.isEmpty(tempGoodsBean.getBatchNo()) || tempGoodsBean.getInventoryCount() < tempGoodsBean.getStock()) {
                    goodsListBean = tempGoodsBean;
                    break;
                }
            }
            if (state == 0 && !TextUtils.isEmpty(tempGoodsBean.getGoodsName()) && tempGoodsBean.getGoodsName().contains(sku)) {
                //按商品名称匹配
                goodsListBean = tempGoodsBean;
                state = 1;
                break;
            }
            if (!TextUtils.isEmpty(tempGoodsBean.getMainBarcode()) && sku.equalsIgnoreCase(tempGoodsBean.getMainBarcode())) {
                mainGoodsList.add(tempGoodsBean);
            }
        }

        // The second pass catches matching rows the first pass skipped: rows that are not
        // batch-managed, carry a batch number and are already counted up to their stock.
        if (state == 0 || goodsListBean == null) {
            for (InventoryGoodsBean tempGoodsBean : goodsList) {
                int result = BarcodeUtil.match(tempGoodsBean.getSkuBarcode(), sku);
                if (result != 0) {
                    tempGoodsBean.setConfirmGoods(true);
                    if (!"1".equals(tempGoodsBean.getIsBatch()) && !TextUtils.isEmpty(tempGoodsBean.getBatchNo())) {
                        goodsListBean = tempGoodsBean;
                        state = result;
                        break;
                    }
                }
            }
        }
        // Main-barcode matches override the rows found above: a single one is used directly with
        // state 1, while several open the goods-selection screen, whose result comes back through
        // onActivityResult with StringKey.REQUESTCODE.
        if (mainGoodsList != null && mainGoodsList.size() > 0) {
            if (mainGoodsList.size() == 1) {
                //主条码只有一条
                goodsListBean = mainGoodsList.get(0);
                state = 1;
            } else {
                SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
                return;
            }
        }
        // The row is captured in temp because the conversion rate arrives in a callback; the rate
        // is looked up for the row's unit and becomes the amount added.
        if (state == 2) {
            //辅助条码，按换算率增加数量
            InventoryGoodsBean temp = goodsListBean;
            CommonPresenter.getAssistBarcodeConvert(sku, goodsListBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList) {
                    convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeanList, temp.getUnit());
                    setSearchGoods(temp, sku, convert);
                }
            });
        } else if (state == 0) {
            checkSn(sku);
        } else {
            setSearchGoods(goodsListBean, sku, 1);
        }
    }

    /**
     * convert is saved in the field so a later batch pick in the dialog adds the same amount as
     * this scan.
     */
    private void setSearchGoods(InventoryGoodsBean dataBean, String sku, double convert) {
        this.convert = convert;
        if (dataBean.getIsBatch() == null) {
            dataBean.setBatchIdTab("0");
        }
        if (dataBean.getSnTab() == null) {
            dataBean.setSnTab("0");
        }
        // For batch-managed goods every batch row whose base barcode equals the scanned text is
        // collected, and a locked one becomes the target. For example, with batches A and B and
        // none locked the batch dialog opens; with B locked, B grows by convert; with a single
        // batch row the row from search is locked and grows.
        if ("1".equals(dataBean.getIsBatch())) { //启用批次
            thisBatchList.clear();
            boolean isHave = false; //是否有已锁定的批次
            for (InventoryGoodsBean tempGoodsBean : goodsList) {
                if (BarcodeUtil.baseBarcode(tempGoodsBean.getSkuBarcode()).equalsIgnoreCase(sku) && "1".equals(tempGoodsBean.getIsBatch())) {
                    BatchBean scanBatchBean = new BatchBean();
                    scanBatchBean.setBatchNo(tempGoodsBean.getBatchNo());
                    scanBatchBean.setSkuId(tempGoodsBean.getSkuId());
                    scanBatchBean.setLocking(tempGoodsBean.isLock());
                    thisBatchList.add(scanBatchBean);
                    if (tempGoodsBean.isLock()) {
                        isHave = true;
                        dataBean = tempGoodsBean;
                        if (tempGoodsBean.getIsPd() == 0) {
                            tempGoodsBean.setIsPd(1);
                            newNum++;
                        }
                    }
                }
            }
            // The return paths skip the confirm and refresh below; the dialog pick or the serial
            // entry result does that work later.
            if (thisBatchList.size() > 1) {
                if (!isHave) {
                    batchDialog.setAdapter(thisBatchList);
                    batchDialog.show();
                    return;
                } else if (snInventoryMode && "1".equals(dataBean.getIsSn())) {
                    jumpSerialInput(dataBean);
                    return;
                } else {
                    dataBean.setInventoryCount(dataBean.getInventoryCount() + convert);
                }
            } else if (snInventoryMode && "1".equals(dataBean.getIsSn())) {
                jumpSerialInput(dataBean);
                return;
            } else {
                if (dataBean.getIsPd() == 0) {
                    dataBean.setIsPd(1);
                    newNum++;
                }
                dataBean.setLock(true);
                dataBean.setInventoryCount(dataBean.getInventoryCount() + convert);
            }
        } else {
            if (snInventoryMode && "1".equals(dataBean.getIsSn())) {
                jumpSerialInput(dataBean);
                return;
            } else {
                if (dataBean.getIsPd() == 0) {
                    dataBean.setIsPd(1);
                    newNum++;
                }
                dataBean.setInventoryCount(dataBean.getInventoryCount() + convert);
            }
        }
        // Confirming the row here is what later allows manual count entry on it.
        dataBean.setConfirmGoods(true);
        refreshAdapter(dataBean);
    }

    /**
     * The row is moved to the top and the list scrolled there so the last counted goods are
     * visible; the uncounted total is recomputed last because nextPosition reads it.
     */
    private void refreshAdapter(InventoryGoodsBean dataBean) {
        Util.playSuccess();
        goodsList.remove(dataBean);
        goodsList.add(0, dataBean);
        setProgress(finish + newNum, pdAll);
        adapter.setNewData(goodsList);
        activityRecycleView.scrollToPosition(0);
        // The scanned count goes into the position's cache, which the submit (back) reads.
        updateCatch();
        setNoPdGoodsCount();
    }

    /**
     * Only RESULT_OK results are handled. The goods-selection result adds 1 to the chosen row from
     * mainGoodsList; RFID tags go to checkSnListRfid when a target row was set, otherwise to
     * checkSnList.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) {
                //选择商品返回
                String skuId = data.getStringExtra("SELECT_GOODS");
                String barcode = data.getStringExtra("SELECT_GOODS_BARCODE");
                for (InventoryGoodsBean goodsListBean : mainGoodsList) {
                    if (goodsListBean.getSkuId().equals(skuId)) {
                        setSearchGoods(goodsListBean, barcode, 1);
                        break;
                    }
                }
            } else if (requestCode == RFID_CODE) {
                //RFID录入
                ArrayList<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
                if (!CollectionUtil.isEmpty(rfidList)) {
                    if (snGoodsBean != null) {
                        checkSnListRfid(rfidList, snGoodsBean);
                    } else {
                        checkSnList(rfidList);
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                //添加串号
                String snListStr = data.getStringExtra("snList");
                if (StringUtil.isNotEmpty(snListStr)) {
                    List<SerialAndSerial2Bean> snList = GsonUtil.jsonToList(snListStr, SerialAndSerial2Bean.class);
                    for (int i = 0; i < goodsList.size(); i++) {
                        InventoryGoodsBean goodsListBean = goodsList.get(i);
                        String rowKey = goodsListBean.getSkuId() + goodsListBean.getBatchNo();
                        String snKey = snGoodsBean.getSkuId() + snGoodsBean.getBatchNo();
                        if (rowKey.equals(snKey)) {
                            double changeCount = snList.size() - goodsListBean.getSnList().size();
                            goodsListBean.setSnList(snList);
                            setCount(goodsListBean, goodsListBean.getInventoryCount() + changeCount);
                        }
                    }
                    goodsSnList = SerialNumCache.getGoodsSn();
                    if (CollectionUtil.isNotEmpty(goodsSnList)) {
                        for (GoodsSnBean userBean : goodsSnList) {
                            String beanKey = userBean.getSkuId() + StringUtil.val(userBean.getBatchNo()) + userBean.getPositionId();
                            String outBeanKey = snGoodsBean.getSkuId() + StringUtil.val(snGoodsBean.getBatchNo()) + snGoodsBean.getPositionsId();
                            if (beanKey.equals(outBeanKey)) {
                                userBean.setNewSnList(snList);
                                break;
                            }
                        }
                    }
                    SerialNumCache.putGoodsSn(goodsSnList);
                }
            }
        }
    }

    /**
     * Sets the row's count to inventoryNum rather than adding, marks it counted, and for batch
     * goods locks this row and unlocks its other batches. The row is then moved to the top, the
     * snapshot updated and the uncounted total recomputed.
     */
    private void setCount(InventoryGoodsBean item, double inventoryNum) {
        if (item.getIsPd() == 0) {
            item.setIsPd(1);
            newNum++;
        }
        if ("1".equals(item.getIsBatch())) { //启用批次
            thisBatchList.clear();
            for (InventoryGoodsBean tempGoodsBean : goodsList) {
                if (tempGoodsBean.getSkuId().equalsIgnoreCase(item.getSkuId()) && "1".equals(tempGoodsBean.getIsBatch())) {
                    BatchBean scanBatchBean = new BatchBean();
                    scanBatchBean.setBatchNo(tempGoodsBean.getBatchNo());
                    scanBatchBean.setBatchId(tempGoodsBean.getBatchId());
                    scanBatchBean.setLocking(tempGoodsBean.isLock());
                    scanBatchBean.setSkuId(tempGoodsBean.getSkuId());
                    scanBatchBean.setPickCount(inventoryNum);
                    thisBatchList.add(scanBatchBean);
                }
            }
            if (thisBatchList.size() > 1 && !item.isLock()) {
                item.setLock(true);
                for (InventoryGoodsBean tempGoodsBean : goodsList) {
                    if (!(tempGoodsBean.getBatchNo() + tempGoodsBean.getSkuId()).equals(item.getBatchNo() + item.getSkuId())) {
                        tempGoodsBean.setLock(false);
                    }
                }
            }
            item.setLock(true);
            item.setInventoryCount(inventoryNum);
        } else {
            item.setInventoryCount(inventoryNum);
        }
        // 首条已盘数量大于0的商品移到末尾
        InventoryGoodsBean tempGoodsBean = goodsList.get(0);
        if (tempGoodsBean.getInventoryCount() > 0) {
            goodsList.remove(tempGoodsBean);
            goodsList.add(goodsList.size(), tempGoodsBean);
        }

        // The loop breaks right after changing goodsList, which keeps the for-each iterator from
        // being advanced over a modified list; rows after the match are not visited, so their lock
        // flags stay as set above.
        for (InventoryGoodsBean date : goodsList) {
            date.setLock(date == item);
            if ((date.getSkuId() + date.getBatchNo()).equalsIgnoreCase(item.getSkuId() + item.getBatchNo())) {
                goodsList.remove(date);
                goodsList.add(0, date);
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
     * Rebuilds the submit payload from every position snapshot, not just the current one. Serials
     * in SerialNumCache are first copied into every snapshot row with the same sku; then each
     * counted row with a count of zero or more becomes a detail whose pdAmount is the scanned
     * count plus the row's existing pdAmount, so 2 scanned on a row holding 3 sends 5.
     */
    private void back(boolean isBack) {
        goodsSnList = SerialNumCache.getGoodsSn();
        if (goodsSnList.size() > 0) {
            for (InventoryCatchBean inventoryCatchBean : locationGoodsList) {
                List<InventoryGoodsBean> goodsListBeanCatch = GsonUtil.jsonToList(inventoryCatchBean.getGoodsList(), InventoryGoodsBean.class);
                for (InventoryGoodsBean goodsListBean : goodsListBeanCatch) {
                    for (GoodsSnBean userBean : goodsSnList) {
                        if (goodsListBean.getSkuId().equals(userBean.getSkuId())) {
                            List<SerialAndSerial2Bean> snListTab = new ArrayList<>();
                            for (int i = 0; i < userBean.getNewSnList().size(); i++) {
                                snListTab.add(userBean.getNewSnList().get(i));
                            }
                            goodsListBean.setNewSnList(snListTab);
                        }
                    }
                    inventoryCatchBean.setGoodsList(GsonUtil.gsonString(goodsListBeanCatch));
                }
            }
        }

        updateGoodsList.clear();
        for (InventoryCatchBean catchBean : locationGoodsList) {
            List<InventoryGoodsBean> goodsListBeanCatch = GsonUtil.jsonToList(catchBean.getGoodsList(), InventoryGoodsBean.class);
            for (InventoryGoodsBean goodsListBean : goodsListBeanCatch) {
                if (goodsListBean.getInventoryCount() >= 0 && goodsListBean.getIsPd() == 1) {
                    TaskConfirmBean.TasksGoodsBean inventoryTask = new TaskConfirmBean.TasksGoodsBean();
                    inventoryTask.setId(goodsListBean.getId());
                    inventoryTask.setPdAmount(goodsListBean.getInventoryCount() + goodsListBean.getPdAmount());
                    inventoryTask.setBoxIdList(goodsListBean.getBoxList());
                    inventoryTask.setDetailRemark(goodsListBean.getDetailRemark());
                    inventoryTask.setDetailId(goodsListBean.getDetailId());
                    // Serial details are sent only in serial mode, and only the serials that pass
                    // StringUtil.isNotEmptyByPositionId on their position id.
                    if ("1".equals(goodsListBean.getIsSn()) && snInventoryMode && !CollectionUtil.isEmpty(goodsListBean.getNewSnList())) {
                        List<SerialAndSerial2Bean> snList = new ArrayList<>();
                        for (SerialAndSerial2Bean snBean : goodsListBean.getNewSnList()) {
                            if (StringUtil.isNotEmptyByPositionId(snBean.getPositionsId())) {
                                snList.add(snBean);
                            }
                        }
                        inventoryTask.setSnDetailList(snList);
                    }
                    updateGoodsList.add(inventoryTask);
                }
            }
            catchBean.setGoodsList(GsonUtil.gsonString(goodsListBeanCatch));
        }

        // With nothing counted the screen simply closes; the back path asks for confirmation
        // before submitting, while the submit path sends at once.
        if (updateGoodsList != null && updateGoodsList.size() > 0) {
            //是否提交盘点
            if (isBack) {
                //是否盘点
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_inventory_prompt), v -> {
                    TaskConfirmBean inventoryConfirmBean = new TaskConfirmBean();
                    inventoryConfirmBean.setTaskId(pDdataBean.getTaskId());
                    inventoryConfirmBean.setDetailList(updateGoodsList);
                    String goodsList = GsonUtil.gsonString(inventoryConfirmBean);
                    updateList(goodsList);
                });
                return;
            }
            TaskConfirmBean inventoryConfirmBean = new TaskConfirmBean();
            inventoryConfirmBean.setTaskId(pDdataBean.getTaskId());
            inventoryConfirmBean.setDetailList(updateGoodsList);
            String goodsList = GsonUtil.gsonString(inventoryConfirmBean);
            updateList(goodsList);
        } else {
            getView().getActivity().finish();
        }
    }

    private List<SerialAndSerial2Bean> getSnBeanList(InventoryGoodsBean dataBean) {
        return dataBean.getSnList();
    }

    /**
     * The submit button is disabled for 500 ms to absorb double taps, and updateList also drops a
     * payload identical to one in flight; super.onClick runs after every branch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset_position) {
            hintDialog.setTitle(Util.getString(R.string.dis_inventory_reset_prompt));
            hintDialog.setTag(TAG_RESET);
            hintDialog.show();
        } else if (id == R.id.btnNextPosition) {
            nextPosition();
        } else if (id == R.id.iv_goods_pic) {
            ShowImageActivity.startActivity(getView().getActivity(), "");
        } else if (id == R.id.tv_on_location) {
            listPopupWindow.show(getView().getTvOnLocation());
        } else if (id == R.id.title_left_base) {
            back(true);
        } else if (id == R.id.btn_submit) {
            //完成
            getView().getBtnSubmit().setEnabled(false);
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
     * 默认盘点商品结果为0，切换
     */
    private void setNoPdGoods() {
        // Every row still uncounted gets a count of 0 and is marked counted, raising newNum by one
        // per row, and the snapshot is updated so those zeros are submitted too.
        for (InventoryGoodsBean goodsListBean : goodsList) {
            if (goodsListBean.getIsPd() == 0) {
                goodsListBean.setInventoryCount(0);
                goodsListBean.setIsPd(1);
                newNum++;
            }
        }
        setProgress(finish + newNum, pdAll);
        updateCatch();
    }

    /**
     * 重置库位
     */
    private void resultPosition() {
        // Clears snapshots for all positions, the session counts, the box list and the serial
        // cache, then selects the first position and reloads its goods; isFirst goes back to false
        // so the next load binds the pager adapter again.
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
        for (Map<String, String> map : popupList) {
            map.put("check", "no");
        }
        if (popupList == null || popupList.size() == 0) {
            return;
        }
        popupList.get(0).put("check", "yes");
        listPopupWindow.setNewData(popupList);
        getView().getTvOnLocation().setText(popupList.get(0).get("name"));
        getLocationGoods(pDdataBean.getTaskId(), popupList.get(0).get("positionsId"));
    }

    /**
     * On the last page only a toast is shown. When every row is counted, or the default-to-zero
     * config is "1", the pager simply advances; otherwise the operator is asked whether uncounted
     * rows should be set to 0, and either answer advances. Page changes rely on instantiateItem to
     * load goods.
     */
    private void nextPosition() {
        if (getView().getViewPager().getCurrentItem() + 1 == locationList.size()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_next_location));
            return;
        }

        boolean isPdDefalut0 = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_INVENTORY_DEFAULT_DISK_0));

        if (noPdCount <= 0 || isPdDefalut0) {
            getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
            return;
        }

        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_default_pd_0),
                v -> {
                    setNoPdGoods();
                    getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
                },
                v -> getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1)
        );
    }

    //获取没有扫描的商品数量
    private void setNoPdGoodsCount() {
        // nextPosition reads this total to decide whether to ask about uncounted rows before
        // moving on.
        noPdCount = 0;
        for (InventoryGoodsBean goodsListBean : goodsList) {
            if (goodsListBean.getIsPd() == 0) {
                noPdCount++;
            }
        }
    }

    //更新
    private void updateCatch() {
        // Finds the snapshot whose name equals the label text and copies each live row's count,
        // counted flag and remark into the matching snapshot rows: batch goods by sku plus batch,
        // other goods by sku, which also copy the serial list. Nothing is written when no snapshot
        // carries the label's name, and the snapshot is parsed and reserialised once per live row.
        String positionName = getView().getTvOnLocation().getText().toString();
        if (goodsList != null && goodsList.size() > 0) {
            for (InventoryCatchBean bean : locationGoodsList) {
                if (bean.getLocationName().equals(positionName)) {
                    for (InventoryGoodsBean inv : goodsList) {
                        List<InventoryGoodsBean> clist = GsonUtil.jsonToList(bean.getGoodsList(), InventoryGoodsBean.class);
                        for (InventoryGoodsBean inv2 : clist) {
                            if ("1".equals(inv.getIsBatch())) {
                                if ((inv.getSkuId() + inv.getBatchNo()).equals(inv2.getSkuId() + inv2.getBatchNo())) {
                                    inv2.setInventoryCount(inv.getInventoryCount());
                                    inv2.setIsPd(inv.getIsPd());
                                    inv2.setDetailRemark(inv.getDetailRemark());
                                }
                            } else {
                                if (inv.getSkuId().equals(inv2.getSkuId())) {
                                    inv2.setInventoryCount(inv.getInventoryCount());
                                    inv2.setIsPd(inv.getIsPd());
                                    inv2.setDetailRemark(inv.getDetailRemark());
                                    inv2.setSnList(inv.getSnList());
                                    inv2.setNewSnList(inv.getSnList());
                                }
                            }
                        }
                        bean.setGoodsList(GsonUtil.gsonString(clist));
                    }
                }
            }
        }
    }

    /**
     * Looks up goods by serial number for an owner. A 200 response plays the success tone and,
     * when the first result's residualQuantity is "0" or "2", reports the serial as already
     * existing; any other code falls back to the box-code lookup.
     */
    private void checkSn(final String sn, String ownerId) {
        haveListModel.snSkuId(sn, ownerId, new DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<InventoryGoodsBean>> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    InventoryGoodsBean dataBean = null;
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        dataBean = response.getResult().getData().get(0);
                    }
                    if (dataBean != null && (mSnStatus0.equals(dataBean.getResidualQuantity()) || mSnStatus2.equals(dataBean.getResidualQuantity()))) {
                        ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) +
                                sn + Util.getString(R.string.common_add_serial_serial_no_existed), response.getResult().getContextId());
                    }
                } else {
                    searchBoxCode(sn);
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
     * 校验扫描的唯一码，查不到时再查询箱码
     *
     * @param searchKey 扫码Sn
     */
    private void checkSn(final String searchKey) {
        // Verifies one scanned text as a serial for the task's owner and current store. An empty
        // result or one without a sku goes to onError, which tries it as a box code; a serial on a
        // position in another warehouse is rejected with a toast; otherwise the serial is built
        // with flags for whether the text matched serial 1 or serial 2 and passed to checkSnGoods.
        // A non-200 code only shows its message.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(searchKey), pDdataBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() == 200) {
                    List<SerizDetailBean> resultList = response.getResult().getData();
                    if (resultList == null || resultList.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    SerizDetailBean data = resultList.get(0);
                    if (TextUtils.isEmpty(data.getSkuId())) {
                        //1.SN未录入或不存在于仓库里
                        onError(searchKey);
                        return;
                    } else if (StringUtil.isNotEmpty(data.getPositionsId())) {
                        //0.出库SN出现在库位
                        if (!TextUtils.isEmpty(data.getWarehouseId())) {
                            //判断本仓库
                            if (!DFCacheHelper.getStore().equals(data.getWarehouseId())) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                                return;
                            }
                        }
                    }
                    SerialAndSerial2Bean snBean = new SerialAndSerial2Bean(data.getSerialNo(), data.getSerialNo2(),
                            data.getBatchNo(), "", data.getSkuId(), data.getPositionsId());
                    if (searchKey.equalsIgnoreCase(data.getSerialNo())) {
                        snBean.setSearchSn1(true);
                    }
                    if (searchKey.equalsIgnoreCase(data.getSerialNo2())) {
                        snBean.setSearchSn2(true);
                    }
                    checkSnGoods(searchKey, snBean);
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                //2.再查询箱码
                searchBoxCode(searchKey);
            }
        });
    }

    /**
     * RFID识别的唯一码录入到指定商品
     */
    private void checkSnListRfid(final List<String> snList, InventoryGoodsBean snGoodsBean) {
        // Assigns RFID tags to the target row. A tag whose result has the row's sku is added; a
        // tag known under another sku is listed as a failure; a tag with no sku in any result is
        // still added. For tags A (row's sku), B (other sku) and C (unknown) the row gets [A, C],
        // count 2, and B is reported.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snList, pDdataBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() == 200) {
                    List<SerizDetailBean> resultList = response.getResult().getData();
                    if (resultList == null || resultList.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    Set<String> rfidSet = new HashSet<>();
                    List<SerialAndSerial2Bean> snNewList = new ArrayList<>();
                    for (String sn : snList) {
                        //是否属于当前商品
                        boolean isContainStorage = false;
                        //在整个库存里面是否存在这个SN
                        boolean isContainSn = false;
                        for (SerizDetailBean serizDetailBean : resultList) {
                            if (sn.equalsIgnoreCase(serizDetailBean.getSerialNo())
                                    || sn.equalsIgnoreCase(serizDetailBean.getSerialNo2())) {
                                if (!TextUtils.isEmpty(serizDetailBean.getSkuId())) {
                                    isContainSn = true;
                                }
                                if (!TextUtils.isEmpty(serizDetailBean.getSkuId()) && snGoodsBean.getSkuId().equalsIgnoreCase(serizDetailBean.getSkuId())) {
                                    isContainStorage = true;
                                    snNewList.add(new SerialAndSerial2Bean(sn, "", snGoodsBean.getBatchNo(), "", snGoodsBean.getSkuId(), snGoodsBean.getPositionsId()));
                                    break;
                                }
                            }
                        }
                        if (!isContainStorage && isContainSn) {
                            rfidSet.add(sn);
                        }
                        if (!isContainSn) {
                            snNewList.add(new SerialAndSerial2Bean(sn, "", snGoodsBean.getBatchNo(), "", snGoodsBean.getSkuId(), snGoodsBean.getPositionsId()));
                        }
                    }
                    // The first row with the target's sku has its count set to the number of
                    // assigned tags, replacing any earlier count and serial list, is marked
                    // counted and moved to the top; the loop breaks at once because goodsList was
                    // just changed.
                    for (InventoryGoodsBean inv : goodsList) {
                        if (inv.getSkuId().equals(snGoodsBean.getSkuId())) {
                            inv.setInventoryCount(snNewList.size());
                            inv.setSnList(snNewList);
                            inv.setIsPd(1);
                            goodsList.remove(inv);
                            goodsList.add(0, inv);
                            break;
                        }
                    }
                    updateCatch();
                    Util.playSuccess();
                    adapter.notifyDataSetChanged();
                    activityRecycleView.scrollToPosition(0);
                    if (CollectionUtil.isNotEmpty(rfidSet)) {
                        DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(rfidSet));
                    }
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * RFID识别的唯一码按所属商品录入
     */
    private void checkSnList(final List<String> snList) {
        // Spreads RFID tags over rows by their own goods. A tag with no result carrying a sku is
        // reported as failed; each result with a sku goes to checkSnGoods only when a row in the
        // current position has the same sku plus batch, and otherwise its serial is reported too.
        // All failures are shown together in one dialog.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snList, pDdataBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() == 200) {
                    List<SerizDetailBean> resultList = response.getResult().getData();
                    if (resultList == null || resultList.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    Set<String> barcodeSet = new HashSet<>();
                    for (String sn : snList) {
                        boolean isContain = false;
                        for (SerizDetailBean goodsListBean : resultList) {
                            if (!TextUtils.isEmpty(goodsListBean.getSkuId()) && (sn.equalsIgnoreCase(goodsListBean.getSerialNo()) || sn.equalsIgnoreCase(goodsListBean.getSerialNo2()))) {
                                isContain = true;
                                break;
                            }
                        }
                        if (!isContain) {
                            barcodeSet.add(sn);
                        }
                    }
                    List<SerizDetailBean> newResultList = new ArrayList<>();
                    for (SerizDetailBean serizDetailBean : resultList) {
                        if (!TextUtils.isEmpty(serizDetailBean.getSkuId())) {
                            newResultList.add(serizDetailBean);
                        }
                    }
                    for (SerizDetailBean goodsListBean : newResultList) {
                        SerialAndSerial2Bean serial = new SerialAndSerial2Bean(goodsListBean.getSerialNo(),
                                goodsListBean.getSerialNo2(), goodsListBean.getBatchNo(), "",
                                goodsListBean.getSkuId(), goodsListBean.getPositionsId());
                        boolean isExist = false;
                        for (InventoryGoodsBean inv : goodsList) {
                            if (ObjectUtil.equalsIgnoreCase(goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo()),
                                    inv.getSkuId() + StringUtil.val(inv.getBatchNo()))) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            barcodeSet.add(serial.getSn());
                            continue;
                        }
                        checkSnGoods(serial.getSn(), serial);
                    }
                    if (CollectionUtil.isNotEmpty(barcodeSet)) {
                        DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(barcodeSet));
                    }
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * 箱码盘点
     */
    private void searchBoxCode(final String searchKey) {
        // An empty box setting stops the lookup with a fail toast, and a box code already counted
        // on this screen is rejected; codes are compared in upper case, so a code scanned once in
        // lower case and once in upper case counts as a repeat.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
            return;
        }
        if (boxList.contains(searchKey.toUpperCase())) {
            ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
            return;
        }
        CommonPresenter.getBoxInfo(getView().getActivity(), DFCacheHelper.getStore(), pDdataBean.getOwnerId(), searchKey, new CallBack<List<BoxGoodsBean>>() {
            @Override
            public void onSuccess(List<BoxGoodsBean> boxGoodsBeans) {
                // A null batch number becomes "" so the sku plus batch key built for the box line
                // does not contain the text null; lines with a box count of 0 are dropped before
                // matching.
                Iterator<BoxGoodsBean> iterator = boxGoodsBeans.listIterator();
                while (iterator.hasNext()) {
                    BoxGoodsBean goodsBean = iterator.next();
                    if (goodsBean.getBatchNo() == null) {
                        goodsBean.setBatchNo("");
                    }
                    if (DoubleUtil.equals(goodsBean.getBoxCount(), 0.0)) {
                        iterator.remove();
                    }
                }
                // numTemp counts the box lines that match a row; for serial goods a line counts
                // only if none of its serials is already on the row, and any such serial stops the
                // whole box with a toast. The box is accepted only when every line matched: a box
                // of two lines with one sku absent from this position gives 1, not 2, and is
                // rejected.
                int numTemp = 0;
                for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                    for (InventoryGoodsBean goodsListBean : goodsList) {
                        if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(goodsListBean.getSkuId() + goodsListBean.getBatchNo())) {
                            if (snInventoryMode && boxGoodsBean.getIsSn() == 1 && CollectionUtil.isNotEmpty(boxGoodsBean.getSnInoutList())) {
                                List<SerialAndSerial2Bean> snList = new ArrayList<>();
                                for (BoxGoodsBean.SnInoutListBean snInoutListBean : boxGoodsBean.getSnInoutList()) {
                                    SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snInoutListBean.getSn(),
                                            snInoutListBean.getSn2(), snInoutListBean.getBatchNo(), "",
                                            snInoutListBean.getSkuId(), snInoutListBean.getPositionsId());
                                    if (!CollectionUtil.isEmpty(goodsListBean.getSnList())) {
                                        if (goodsListBean.getSnList().contains(serialAndSerial2Bean)) {
                                            ToastUtil.toastFail("唯一码" + snInoutListBean.getSn() + "已扫描！");
                                            return;
                                        }
                                    }
                                    serialAndSerial2Bean.setSearchSn1(true);
                                    snList.add(serialAndSerial2Bean);
                                }
                                if (boxGoodsBean.getSnInoutList().size() == snList.size()) {
                                    numTemp++;
                                }
                            } else {
                                numTemp++;
                            }
                        }
                    }
                }
                if (numTemp == boxGoodsBeans.size()) {
                    // Each matching row records the box id; serial rows take the box's serials one
                    // by one through updateGoodsSnList, while other rows add the box count and are
                    // locked through setBoxGoodsCount. The box code is stored last, so a rejected
                    // box can be scanned again.
                    for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            InventoryGoodsBean item = goodsList.get(i);
                            if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(item.getSkuId() + item.getBatchNo())) {
                                item.getBoxList().add(boxGoodsBean.getBoxId());
                                if (snInventoryMode && "1".equals(item.getIsSn()) && !CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())) {
                                    updateGoodsSnList(item, boxGoodsBean);
                                } else {
                                    item.setInventoryCount(item.getInventoryCount() + boxGoodsBean.getBoxCount());
                                    setBoxGoodsCount(item, item.getInventoryCount());
                                }
                                goodsList.remove(item);
                                goodsList.add(0, item);
                            }
                        }
                    }
                    boxList.add(searchKey.toUpperCase());
                    updateCatch();
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item), getContextId());
            }
        });
    }

    /**
     * Each serial in the box line goes through checkSnGoods, which rejects serials already in the
     * cache and adds 1 to the row per accepted serial, so the row grows by the number of new
     * serials rather than by the box count.
     */
    private void updateGoodsSnList(InventoryGoodsBean item, BoxGoodsBean boxGoodsBean) {
        List<SerialAndSerial2Bean> snList = CollectionUtil.isNotEmpty(item.getSnList()) ? item.getSnList() : new ArrayList<>();
        for (BoxGoodsBean.SnInoutListBean snInoutListBean : boxGoodsBean.getSnInoutList()) {
            SerialAndSerial2Bean snBean = new SerialAndSerial2Bean(snInoutListBean.getSn(), snInoutListBean.getSn2(), snInoutListBean.getBatchNo(), "", snInoutListBean.getSkuId(), snInoutListBean.getPositionsId());
            checkSnGoods(snInoutListBean.getSn(), snBean);
        }
    }

    /**
     * Stores inventoryNum as the row's absolute count, which the caller has already summed, marks
     * the row counted and leaves it the only locked row. Unlike setCount it neither reorders rows
     * nor writes the snapshot, which searchBoxCode does once for the whole box.
     */
    private void setBoxGoodsCount(InventoryGoodsBean item, double inventoryNum) {
        if (item.getIsPd() == 0) {
            item.setIsPd(1);
            newNum++;
        }
        if ("1".equals(item.getIsBatch())) { //启用批次
            thisBatchList.clear();
            for (InventoryGoodsBean tempGoodsBean : goodsList) {
                if (tempGoodsBean.getSkuId().equalsIgnoreCase(item.getSkuId()) && "1".equals(tempGoodsBean.getIsBatch())) {
                    BatchBean scanBatchBean = new BatchBean();
                    scanBatchBean.setBatchNo(tempGoodsBean.getBatchNo());
                    scanBatchBean.setBatchId(tempGoodsBean.getBatchId());
                    scanBatchBean.setLocking(tempGoodsBean.isLock());
                    scanBatchBean.setSkuId(tempGoodsBean.getSkuId());
                    scanBatchBean.setPickCount(inventoryNum);
                    thisBatchList.add(scanBatchBean);
                }
            }
            if (thisBatchList.size() > 1 && !item.isLock()) {
                item.setLock(true);
                for (InventoryGoodsBean tempGoodsBean : goodsList) {
                    if (!(tempGoodsBean.getBatchNo() + tempGoodsBean.getSkuId()).equals(item.getBatchNo() + item.getSkuId())) {
                        tempGoodsBean.setLock(false);
                    }
                }
            }
            item.setLock(true);
            item.setInventoryCount(inventoryNum);
        } else {
            item.setInventoryCount(inventoryNum);
        }
        for (InventoryGoodsBean date : goodsList) {
            date.setLock(date == item);
        }
        setProgress(finish + newNum, pdAll);
        adapter.setNewData(goodsList);
        activityRecycleView.scrollToPosition(0);
    }

    /**
     * 验证缓存数据
     *
     * @param sn           串号内容
     * @param updateSnBean 单品信息
     */
    private void checkSnGoods(String sn, SerialAndSerial2Bean updateSnBean) {
        // Adds one serial to the row whose sku plus batch matches it, with null batches read
        // through Util.getText. Cache entries are matched by sku barcode plus position id; a
        // serial already in a matching entry, as serial 1 or 2, plays the fail tone and stops
        // without counting. Otherwise the serial is appended to the existing entry or a new entry
        // is made for the current position, and the row grows by 1.
        boolean isExist = false;
        List<SerialAndSerial2Bean> snList;
        for (int j = 0; j < goodsList.size(); j++) {
            InventoryGoodsBean inv = goodsList.get(j);
            if ((updateSnBean.getSkuId() + Util.getText(updateSnBean.getBatchNo())).equals(inv.getSkuId() + Util.getText(inv.getBatchNo()))) {
                isExist = true;
                inv.setConfirmGoods(true);
                boolean isExistSn = false;
                goodsSnList = SerialNumCache.getGoodsSn();
                for (GoodsSnBean userBean : goodsSnList) {
                    if ((userBean.getSkuBarcode() + userBean.getPositionId()).equals(inv.getSkuBarcode() + inv.getPositionsId())) {
                        snList = userBean.getNewSnList();
                        boolean isContainSn = false;
                        for (SerialAndSerial2Bean goodsSnBean : snList) {
                            if (ObjectUtil.equalsIgnoreCase(sn, goodsSnBean.getSn())
                                    || ObjectUtil.equalsIgnoreCase(sn, goodsSnBean.getSn2())) {
                                isContainSn = true;
                                break;
                            }
                        }
                        if (isContainSn) {
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_sequence_number_repetition_tips));
                            Util.playFail();
                            return;
                        }
                        isExistSn = true;
                    }
                }
                if (isExistSn) {
                    for (GoodsSnBean userBean : goodsSnList) {
                        if ((userBean.getSkuBarcode() + userBean.getPositionId()).equals(inv.getSkuBarcode() + inv.getPositionsId())) {
                            GoodsSnBean.DataBean snInfo = new GoodsSnBean.DataBean();
                            List<GoodsSnBean.DataBean> snInfoList = userBean.getSnList();
                            snInfo.setSn(sn);
                            // The status shown for the serial is the in-library text when the
                            // row's stockStatus is "1", and the out-of-stock text for any other
                            // value.
                            String status = "1".equals(inv.getStockStatus()) ? Util.getString(R.string.dis_in_library) : Util.getString(R.string.dis_out_of_stock);
                            snInfo.setStockStatus(status);
                            snInfoList.add(snInfo);
                            userBean.getNewSnList().add(updateSnBean);
                            userBean.setSnList(snInfoList);
                            inv.getSnList().add(updateSnBean);
                        }
                    }
                } else {
                    List<GoodsSnBean.DataBean> snInfoList = new ArrayList<>();
                    GoodsSnBean.DataBean snInfo = new GoodsSnBean.DataBean();
                    GoodsSnBean newGoodsSn = new GoodsSnBean();
                    snInfo.setSn(sn);
                    String status = "1".equals(inv.getStockStatus()) ? Util.getString(R.string.dis_in_library) : Util.getString(R.string.dis_out_of_stock);
                    snInfo.setStockStatus(status);
                    snInfoList.add(snInfo);
                    newGoodsSn.setSnList(snInfoList);
                    newGoodsSn.setPositionId(positionsId);
                    newGoodsSn.setSkuBarcode(inv.getSkuBarcode());
                    newGoodsSn.setSkuId(inv.getSkuId());
                    newGoodsSn.setNewSnList(new ArrayList<>());
                    newGoodsSn.getNewSnList().add(updateSnBean);
                    goodsSnList.add(newGoodsSn);

                    // The row gets a serial list here if it has none, so the add below cannot meet
                    // a null list.
                    if (inv.getSnList() == null) {
                        inv.setSnList(new ArrayList<>());//确保SnList不为空
                    }
                    inv.getSnList().add(updateSnBean);
                }
                if (inv.getIsPd() == 0) {
                    inv.setIsPd(1);
                    newNum++;
                }
                inv.setInventoryCount(inv.getInventoryCount() + 1);
                SerialNumCache.putGoodsSn(goodsSnList);

                refreshAdapter(inv);
            }
        }
        // With no matching row the text is tried as a box code; otherwise the snapshot is updated
        // once after all matching rows were counted.
        if (!isExist) {
            searchBoxCode(sn);
        } else {
            updateCatch();
        }
    }

    /**
     * 获取对应任务的所有库位
     */
    private void getLocationList(String taskId) {
        // Builds the popup entries from the positions in the order returned, hides the
        // next-position button when there is only one, shows the position count and loads the
        // goods of the first position. A null list is treated as empty, so getCount and
        // nextPosition can always read its size.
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
                    if (locationList != null && locationList.size() == 1) {
                        getView().getBtnNextPosition().setVisibility(View.GONE);
                    }
                    getView().getTvCount().setText(String.valueOf(locationList.size()));
                    if (locationList != null) {
                        for (InventoryLocationBean locationBean : locationList) {
                            Map<String, String> map = new HashMap<>(16);
                            map.put("name", locationBean.getPositionsName());
                            map.put("positionsId", "" + locationBean.getPositionsId());
                            map.put("check", "no");
                            popupList.add(map);
                        }
                    }
                    if (popupList != null && popupList.size() > 0) {
                        popupList.get(0).put("check", "yes");
                        getView().getTvOnLocation().setText(locationList.get(0).getPositionsName());
                        // 当前的库位id
                        positionsId = popupList.get(0).get("positionsId");
                        getLocationGoods(pDdataBean.getTaskId(), popupList.get(0).get("positionsId"));
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }
        });
    }

    /**
     * 查询商品
     */
    private void getLocationGoods(String taskId, String positionId) {
        // Replaces goodsList with the server rows and, when multi-unit management is on, first
        // fetches unit lists and continues in that callback. A position seen before has each row's
        // count reset to 0 and then restored from its snapshot with count, counted flag and
        // remark, so returning to a position keeps its earlier counts; a new position gets a
        // snapshot of the fresh rows.
        getView().showProgress(true);
        haveListModel.taskPositionGoods(taskId, positionId, new DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<InventoryGoodsBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    goodsList = response.getResult().getData();
                    if (goodsList == null) {
                        goodsList = new ArrayList<>();
                    }
                    if (!isNeedConfirmationGoods) {
                        for (InventoryGoodsBean goodsBean : goodsList) {
                            goodsBean.setConfirmGoods(true);
                        }
                    }
                    // The more-indicator is shown only when there is more than one row to scroll
                    // through.
                    if (goodsList.size() > 1) {
                        getView().getIcMore().setVisibility(View.VISIBLE);
                    } else {
                        getView().getIcMore().setVisibility(View.GONE);
                    }
                    if (allowSelectStorageUnit && !CollectionUtil.isEmpty(goodsList)) {
                        getGoodsInfosBySkuIds();
                        return;
                    }
                    String positionName = getView().getTvOnLocation().getText().toString();

                    if (locationGoodsList == null || locationGoodsList.size() <= 0) {
                        InventoryCatchBean inventoryCatchBean = new InventoryCatchBean();
                        inventoryCatchBean.setLocationName(positionName);
                        inventoryCatchBean.setGoodsList(GsonUtil.gsonString(goodsList));

                        locationGoodsList.add(inventoryCatchBean);
                    } else {
                        boolean isExist = false;
                        for (InventoryCatchBean inventoryCatchBean : locationGoodsList) {
                            if (inventoryCatchBean.getLocationName().equals(getView().getTvOnLocation().getText().toString())) {
                                isExist = true;
                                for (InventoryGoodsBean goodsListBean : goodsList) {
                                    goodsListBean.setInventoryCount(0);
                                    List<InventoryGoodsBean> clist = GsonUtil.jsonToList(inventoryCatchBean.getGoodsList(), InventoryGoodsBean.class);
                                    for (InventoryGoodsBean list : clist) {
                                        if ("1".equals(goodsListBean.getIsBatch())) {
                                            if ((goodsListBean.getSkuId() + goodsListBean.getBatchNo()).equals(list.getSkuId() + list.getBatchNo())) {
                                                goodsListBean.setInventoryCount(list.getInventoryCount());
                                                goodsListBean.setIsPd(list.getIsPd());
                                                goodsListBean.setDetailRemark(list.getDetailRemark());
                                            }
                                        } else {
                                            if (goodsListBean.getSkuId().equals(list.getSkuId())) {
                                                goodsListBean.setInventoryCount(list.getInventoryCount());
                                                goodsListBean.setIsPd(list.getIsPd());
                                                goodsListBean.setDetailRemark(list.getDetailRemark());
                                            }
                                        }
                                    }
                                    inventoryCatchBean.setGoodsList(GsonUtil.gsonString(clist));
                                }
                            }
                        }
                        if (!isExist) {
                            InventoryCatchBean inventoryCatchBean = new InventoryCatchBean();
                            inventoryCatchBean.setLocationName(positionName);
                            inventoryCatchBean.setGoodsList(GsonUtil.gsonString(goodsList));
                            locationGoodsList.add(inventoryCatchBean);
                        }
                    }
                    // The pager adapter is bound after the first load, so instantiateItem never
                    // runs before goodsList and locationList are filled; from then on each page it
                    // creates reloads goods itself.
                    adapter.setNewData(goodsList);
                    if (!isFirst) {
                        //绑定一次viewPage
                        getView().getViewPager().setAdapter(pagerAdapter);
                        isFirst = true;
                    }
                    setNoPdGoodsCount();

                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * Runs on each return to the screen, including from the settings, serial entry, RFID and
     * goods-selection screens started here; the serial list is reread from SerialNumCache so this
     * presenter sees what those screens stored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.refreshSet();
        }
        goodsSnList = SerialNumCache.getGoodsSn();
    }


    /**
     * One page per storage position; each page inflates its own RecyclerView, but every page
     * shares the one row adapter, so a page shows whichever position's rows were loaded last.
     */
    private class ListAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return locationList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //库位名称
            String positionsName = locationList.get(position).getPositionsName();
            // Creating a page sets positionsId to that page's position, and once isFirst is set it
            // also checks the matching popup entry by name and loads the goods for that page
            // index.
            positionsId = locationList.get(position).getPositionsId();
            if (isFirst) {
                for (int i = 0; i < popupList.size(); i++) {
                    if (positionsName != null && positionsName.equals(popupList.get(i).get("name"))) {
                        popupList.get(i).put("check", "yes");
                    } else {
                        popupList.get(i).put("check", "no");
                    }
                }
                listPopupWindow.setNewData(popupList);
                // 当前的库位id
                getLocationGoods(pDdataBean.getTaskId(), popupList.get(position).get("positionsId"));
            }
            getView().getTvOnLocation().setText(BarcodeUtil.baseBarcode(positionsName));
            View view = LayoutInflater.from(getView().getActivity()).inflate(R.layout.dis_pick_fragment, null);
            activityRecycleView = view.findViewById(R.id.dis_recycleview);
            SnappingLinearLayoutManager manager1 = new SnappingLinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false);
            activityRecycleView.setLayoutManager(manager1);
            activityRecycleView.setAdapter(adapter);
            activityRecycleView.addOnScrollListener(new AutoShowHideIcMoreListener(getView().getIcMore()));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Progress is a percentage: 3 finished before this session plus 2 new, out of 10, gives 50.
     * Multiplying by 1.0f forces float division, since 5 / 10 in integers would give 0, and a
     * total of 0 shows 100 rather than dividing by zero.
     */
    private void setProgress(int finish, int pdAll) {
        if (pdAll != 0) {
            getView().getProgressBar().setProgress(finish * 1.0f / pdAll * 100);
        } else {
            getView().getProgressBar().setProgress(100);
        }
    }

    /**
     * The serial cache is cleared on close as well as in init, so serials never carry over to the
     * next task.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SerialNumCache.clean();
    }

    /**
     * The request id is the MD5 of the payload serialised once more through Gson; while a request
     * with the same id is in flight a second submit returns at once. A 200 response clears the
     * serial cache and closes the screen; error and completion remove the id again, so a failed or
     * rejected submit can be retried.
     */
    private void updateList(String goodsList) {
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(goodsList));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        //提交盘点结果
        haveListModel.wmsTaskConfirm(goodsList, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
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
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                requestIds.remove(pdaRequestId);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().showProgress(false);
                }
                // Clearing here means the next submit always rebuilds the details from the
                // snapshots.
                updateGoodsList.clear();
                requestIds.remove(pdaRequestId);
                super.onComplete();
            }
        });
    }

    /**
     * The response list holds the finished count at index 0 and the total at index 1; a null list
     * is reported through onError.
     */
    private void getPdProgress(String taskId) {
        haveListModel.taskProgress(taskId, new DFHttpCallBack<DFResponse<List<Integer>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<Integer>> response) {
                if (response.getCode() == 200) {
                    List<Integer> tempList = response.getResult().getData();
                    if (tempList != null) {
                        pdAll = tempList.get(1);
                        finish = tempList.get(0);
                        setProgress(finish, pdAll);
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    ToastUtil.toastFail(ResponseUtil.error(response));
                }
            }


            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * Collects the distinct sku ids of the current rows, fetches their unit lists and gives each
     * row the list for its sku; a row without a storage unit gets its base unit. The snapshot
     * merge and list binding then run in onComplete, the same steps getLocationGoods uses when
     * multi-unit management is off.
     */
    private void getGoodsInfosBySkuIds() {
        Set<String> strings = new HashSet<>(16);
        for (InventoryGoodsBean goodsListBean : goodsList) {
            strings.add(goodsListBean.getSkuId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(strings), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (InventoryGoodsBean goodsListBean : goodsList) {
                    for (AssistBarcodeAndUnitCountRateBean erpGoodsBean : erpGoodsBeanList) {
                        if (goodsListBean.getSkuId().equals(erpGoodsBean.getSkuId())) {
                            goodsListBean.setUnitList(erpGoodsBean.getUnitList());
                        }
                    }
                    if (TextUtils.isEmpty(goodsListBean.getStorageUnit())) {
                        goodsListBean.setStorageUnit(goodsListBean.getUnit());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
                String positionName = getView().getTvOnLocation().getText().toString();
                if (locationGoodsList == null || locationGoodsList.size() <= 0) {
                    InventoryCatchBean inventoryCatchBean = new InventoryCatchBean();
                    inventoryCatchBean.setLocationName(positionName);
                    inventoryCatchBean.setGoodsList(GsonUtil.gsonString(goodsList));

                    locationGoodsList.add(inventoryCatchBean);
                } else {
                    boolean isExist = false;
                    for (InventoryCatchBean inventoryCatchBean : locationGoodsList) {
                        if (inventoryCatchBean.getLocationName().equals(getView().getTvOnLocation().getText().toString())) {
                            isExist = true;
                            for (InventoryGoodsBean goodsListBean : goodsList) {
                                goodsListBean.setInventoryCount(0);
                                List<InventoryGoodsBean> clist = GsonUtil.jsonToList(inventoryCatchBean.getGoodsList(), InventoryGoodsBean.class);
                                for (InventoryGoodsBean list : clist) {
                                    if ("1".equals(goodsListBean.getIsBatch())) {
                                        if ((goodsListBean.getSkuId() + goodsListBean.getBatchNo()).equals(list.getSkuId() + list.getBatchNo())) {
                                            goodsListBean.setInventoryCount(list.getInventoryCount());
                                            goodsListBean.setIsPd(list.getIsPd());
                                            goodsListBean.setDetailRemark(list.getDetailRemark());
                                        }
                                    } else {
                                        if (goodsListBean.getSkuId().equals(list.getSkuId())) {
                                            goodsListBean.setInventoryCount(list.getInventoryCount());
                                            goodsListBean.setIsPd(list.getIsPd());
                                            goodsListBean.setDetailRemark(list.getDetailRemark());
                                        }
                                    }
                                }
                                inventoryCatchBean.setGoodsList(GsonUtil.gsonString(clist));
                            }
                        }
                    }
                    if (!isExist) {
                        InventoryCatchBean inventoryCatchBean = new InventoryCatchBean();
                        inventoryCatchBean.setLocationName(positionName);
                        inventoryCatchBean.setGoodsList(GsonUtil.gsonString(goodsList));
                        locationGoodsList.add(inventoryCatchBean);
                    }
                }
                adapter.setNewData(goodsList);
                if (!isFirst) {
                    //绑定一次viewPage
                    getView().getViewPager().setAdapter(pagerAdapter);
                    isFirst = true;
                }
                setNoPdGoodsCount();
            }
        });

    }
}
