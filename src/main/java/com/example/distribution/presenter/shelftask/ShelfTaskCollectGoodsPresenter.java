/*
 * Runs a shelving screen where the goods planned for each storage position are counted up by
 * scanning, one ViewPager page per position. init reads the positions, task and owner from the
 * launching Intent; each page's instantiateItem loads that position's rows into goodsList through
 * getGoodsList, and every scan flows from search into scanGoodsPosition. Depending on the code,
 * the scan then switches position, matches a SKU or main barcode, a batch number, a box code or a
 * serial number, and pickUpGoods or pickUpGoodsBox sets the new count on a row. Once every row's
 * count equals its planned count, the screen moves to the next position. Submitting goes in a
 * fixed order: getPickUpGoods snapshots the counted rows, getCartGoods warns about stock already
 * in the cart, checkPositionStock validates, and dpPickUpGoods posts the snapshot, with an MD5 key
 * that blocks an identical request while one is still running.
 */
package com.example.distribution.presenter.shelftask;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.example.distribution.activity.R;
import com.example.distribution.activity.shelftask.ShelfByTaskActivity;
import com.example.distribution.adapter.ShelfCollectGoodsAdapter;
import com.example.distribution.bean.PositionListBean;
import com.example.distribution.bean.shelf.CollectGoodsBean;
import com.example.distribution.bean.shelf.PickUpGoodsBean;
import com.example.distribution.bean.shelf.ShelfPickUpGoodsBean;
import com.example.distribution.model.shelftask.ShelfTaskCollectGoodsModel;
import com.example.distribution.view.ShelfCollectGoodsView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.CartStockBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.SnGoodsInfoBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.cache.ShelfSettingCache;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.popupwindow.ListPopupWindow;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.shelfsetting.bean.ShelfSettingBean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the click listener for the confirm, next-position, current-position and reset views
 * registered in initView, and keeps all per-position scan state in the fields below.
 */
public class ShelfTaskCollectGoodsPresenter extends BasePresenter<ShelfCollectGoodsView> implements View.OnClickListener {

    /**
     * Set on hintDialog before it is shown, so its submit listener can tell that the user
     * confirmed a reset.
     */
    private static final String TAG_RESET_POSITION = "TAG_RESET_POSITION";
    private ShelfCollectGoodsAdapter listAdapter;
    private RecyclerView disRecycleview;
    /**
     * Parsed from the POSITION_LIST extra and used as the page list. initView and resultPosition
     * read index 0, so at least one position is required.
     */
    private List<PositionListBean> positionList;
    /**
     * The position whose goods are being counted. It is set by initView, by resultPosition and by
     * each instantiateItem call, and is compared with the positions of boxes and serials.
     */
    private PositionListBean onPosition;
    /**
     * The position whose counts are still waiting to be submitted. It is set when a goods list
     * arrives and in nextPosition, and the page-change callback submits against it.
     */
    private PositionListBean oldPosition;
    /**
     * One map per position, in positionList order, holding "name" and a "check" flag of "yes" or
     * "no"; the popup's item index therefore equals the page index.
     */
    private List<Map<String, String>> popupList;
    /**
     * Rows of the current position. getGoodsList replaces this reference, and pickUpGoods reorders
     * it so the row picked last sits at index 0.
     */
    private List<CollectGoodsBean> goodsList;
    private String taskId;
    private String ownerId;
    private boolean isScanOnly; //是否只能扫码

    private ListPopupWindow listPopupWindow;
    private HintDialog hintDialog;
    private String sourceId;          // 当前位置id
    private String sourceName;        // 当前位置名称
    /**
     * Quantity added by the next accepted scan. It is set by assist-barcode conversion, by the
     * serial entry result and to 1 for serial scans and main-barcode scans of batch goods.
     */
    private double convert = 1;       // 当前扫码数量
    /**
     * Result of BarcodeUtil.match for the last scan. Zero means no SKU barcode matched, which
     * sends the code on to the batch, box and serial lookups. The batch dialog adds convert only
     * when this is 2.
     */
    private int match = 0;
    private boolean isAutoMatchMainBarcode = false;     //是否开启自动匹配主条码
    /**
     * Rows whose main barcode equals the scanned code, kept to one row per SKU barcode.
     */
    private List<CollectGoodsBean> mainGoodsList;           //主条码相同的商品集合
    private BatchDialog<BatchBean> batchDialog;
    /**
     * Batch choices for the SKU being counted, rebuilt by selectBatch. The batch dialog's click
     * position indexes into this list.
     */
    private List<BatchBean> thisBatchList;

    /** 是否需要先扫码确认商品才能拣货 */
    private boolean isNeedConfirmationGoods;
    /**
     * "1" only when the settings enable both goods detail and genuine/defective display. The value
     * is passed to the goods request and to the list adapter.
     */
    private String showGoodsAmount;
    /**
     * The row whose serial entry screen was opened by jumpSerialInput; onActivityResult applies
     * the returned serial list to it.
     */
    private CollectGoodsBean snGoodsBean;
    private boolean isStockPositionSnWhite = false;
    private boolean isLatestScanBySn = false;       // 当前扫码是否唯一码
    private boolean scanFromSn = false;             // 扫码SKU_Code是否通过唯一码查询到的
    private boolean checkGoodsPositionIfFail = false;       //如果唯一码查询失败，按货位或商品条码处理当前码
    private boolean checkSnIfFail = false;                  //如果货位、商品、批次、箱码都查询不到，查询当前码是否唯一码

    private final ShelfTaskCollectGoodsModel collectGoodsModel;
    {
        // Built in an instance initializer, so the model exists before init and every request
        // method can use it.
        collectGoodsModel = new ShelfTaskCollectGoodsModel();
    }

    private ShelfSettingBean settingBean;

    /**
     * Snapshot of the counted rows, rebuilt by getPickUpGoods. The submit chain reads it and
     * serialises it, and the back handling checks whether it is empty.
     */
    private List<ShelfPickUpGoodsBean> pickUpGoodsBeanList;
    /**
     * MD5 keys of submit payloads whose requests have not finished; dpPickUpGoods drops a submit
     * whose key is still present.
     */
    private Set<String> requestIds;

    /**
     * Stored upper-cased, so the repeat check in scanGoodsPosition ignores case; resultPosition
     * clears it.
     */
    private List<String> boxList;         //存放箱码的集合

    private ShelfCollectGoodsPageAdapter collectGoodsPageAdapter;

    @Override
    public void init() {
        positionList = new ArrayList<>();
        popupList = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        pickUpGoodsBeanList = new ArrayList<>();
        goodsList = new ArrayList<>();
        mainGoodsList = new ArrayList<>();
        boxList = new ArrayList<>();
        requestIds = new HashSet<>();
        // The page adapter must exist before initView attaches it to the ViewPager.
        collectGoodsPageAdapter = new ShelfCollectGoodsPageAdapter();
        settingBean = ShelfSettingCache.getBean();
        // Example: with goods detail on and genuine/defective on, "1" is sent; if either setting
        // is off, "0" is sent.
        if (settingBean.isGoodsDetail() && settingBean.isGenuineAndDefective()) {
            showGoodsAmount = "1";
        } else {
            showGoodsAmount = "0";
        }

        // Replaces the empty list created above. Every other launch value is also read from the
        // Intent extras, and a missing extra gives null.
        positionList = GsonUtil.jsonToList(getView().getActivity().getIntent().getStringExtra("POSITION_LIST"), PositionListBean.class);
        taskId = getView().getActivity().getIntent().getStringExtra("TASKID");
        ownerId = getView().getActivity().getIntent().getStringExtra("OWNERID");

        // Created before initView, which registers the item click listener on it.
        listPopupWindow = new ListPopupWindow(popupList);
        listPopupWindow.initPope();

        sourceId = getView().getActivity().getIntent().getStringExtra("POSITIONID");
        sourceName = getView().getActivity().getIntent().getStringExtra("POSITIONNAME");

        // initView also attaches the page adapter. Its instantiateItem is what loads each
        // position's goods, so no separate first load is made here.
        initView();

        // Auto-matching applies only when the feature flag is "1" and the match-scope config
        // contains "shelf_by_order"; otherwise it stays false.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            //开启自动匹配主条码时，校验是否适用于上架 shelf_by_order
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("shelf_by_order");
        }

        // When this is false, getGoodsList marks every loaded row as confirmed, so no row waits
        // for a confirming scan.
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("shelve");
        isStockPositionSnWhite = GrayScaleCache.isStockPositionSnWhite();
        search();

        // getPickUpGoods("") is called only to learn whether anything has been counted. If so, the
        // user must confirm leaving, and the counts are not submitted.
        getView().getActivity().getBack().setOnClickListener(v -> {
            getPickUpGoods("");
            if (pickUpGoodsBeanList != null && pickUpGoodsBeanList.size() > 0) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_return_prompt_for_pick_up),
                        view -> getView().getActivity().finish());
            } else {
                getView().getActivity().finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles hardware back in the same way as the toolbar back button and consumes the event;
        // every other key returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            getPickUpGoods("");
            if (pickUpGoodsBeanList != null && pickUpGoodsBeanList.size() > 0) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_return_prompt_for_pick_up),
                        view -> getView().getActivity().finish());
            } else {
                getView().getActivity().finish();
            }
            return true;
        }
        return false;
    }

    private void initView() {
        // Entries are added in positionList order, which keeps the popup index and the page index
        // the same.
        for (PositionListBean li : positionList) {
            Map<String, String> map = new HashMap<>(16);
            map.put("name", li.getPositionsName());
            map.put("check", "no");
            popupList.add(map);
        }
        // The first position starts out checked, matching the first page shown.
        popupList.get(0).put("check", "yes");

        getView().getDisTvOnLocation().setText("" + positionList.get(0).getPositionsName());
        onPosition = positionList.get(0);

        batchDialog = new BatchDialog<>(getView().getActivity());

        hintDialog = new HintDialog(getView().getActivity());

        getView().getViewPager().setAdapter(collectGoodsPageAdapter);
        getView().getBtConfirm().setOnClickListener(this);
        getView().getDisTvNextPosition().setOnClickListener(this);
        getView().getDisTvOnLocation().setOnClickListener(this);
        getView().getDisTvResetPosition().setOnClickListener(this);

        // The dialog is shared, so the tag decides the action; only the reset tag leads to
        // resultPosition.
        hintDialog.setSubmitOnclicklistener(view -> {
            hintDialog.dismiss();
            if (TAG_RESET_POSITION.equals(view.getTag().toString())) {
                resultPosition();
            }
        });

        // Choosing a popup entry only changes the page; instantiateItem then loads goods and
        // updates onPosition and the checks.
        listPopupWindow.setOnItemClicklistener(position -> getView().getViewPager().setCurrentItem(position));

        // Finds the row of the chosen batch by comparing skuId plus batchNo strings, then closes
        // the dialog and adds to the first match. Example: haveYaken 2, convert 6, fetching 10:
        // with match 2 the row becomes 8, otherwise it becomes 3.
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            for (CollectGoodsBean collectGoodsBean : goodsList) {
                if ((collectGoodsBean.getSkuId() + collectGoodsBean.getBatchNo()).equals(thisBatchList.get(position).getSkuId() + thisBatchList.get(position).getBatchNo())) {
                    batchDialog.dismiss();
                    // The limit check always uses convert, even when only 1 is added below.
                    if (collectGoodsBean.getHaveYaken() + convert <= collectGoodsBean.getFetching()) {
                        // 匹配类型为2时按转换数量加，否则只加一个
                        if (match == 2) {
                            pickUpGoods(collectGoodsBean.getHaveYaken() + convert, collectGoodsBean.getSkuId(),
                                    collectGoodsBean.getBatchNo());
                        } else {
                            pickUpGoods(collectGoodsBean.getHaveYaken() + 1, collectGoodsBean.getSkuId(), collectGoodsBean.getBatchNo());
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_out_of_order_quantity_hint));
                    }
                    break;
                }
            }
        });

        // The slide flags are only stored by changeView; the page index callback is what triggers
        // a submit.
        getView().getViewPager().setsCallback(new CustomViewPager.SlideCallback() {

            boolean isLeft = false;
            boolean isRight = false;

            @Override
            public void changeView(boolean left, boolean right) {
                isLeft = left;
                isRight = right;
            }

            @Override
            public void getCurrentPageIndex(int ids) {
                getPickUpGoods(oldPosition.getPositionsId());
                pickUpGoods(oldPosition.getPositionsId(), "0");
            }
        });
    }


    private void search() {
        // Each scan clears the input and resets the fallback flags. If the last accepted scan came
        // from a serial number, the serial check runs first and falls back to the goods and
        // position lookup; otherwise that lookup runs first and the serial check is the final
        // fallback.
        getView().getEdtGoodsBarcode().setOnScanListener(s -> {
            getView().getEdtGoodsBarcode().setText("");
            if (!TextUtils.isEmpty(s)) {
                checkGoodsPositionIfFail = false;
                checkSnIfFail = false;
                scanFromSn = false;
                if (isLatestScanBySn) {
                    checkGoodsPositionIfFail = true;
                    checkSn(s);
                } else {
                    checkSnIfFail = true;
                    scanGoodsPosition(InterceptUtil.interceptBarcode(s), s, null);
                }
            }
            return false;
        });
    }

    /**
     * bar is the intercepted code used for barcode matching, and code is the raw scan used for
     * positions, boxes and batches. serialBean is non-null only when checkSn has resolved a serial
     * to its SKU barcode.
     */
    private void scanGoodsPosition(final String bar, final String code, final SerialAndSerial2Bean serialBean) {
        boolean isMovePos = false;
        // Position names are compared without case. If the code names a position, the page
        // switches (unless already there) and no goods handling follows.
        for (int i = 0; i < positionList.size(); i++) {
            if (positionList.get(i).getPositionsName().equalsIgnoreCase(code)) {
                //切换到扫码的货位
                if (!onPosition.getPositionsName().equalsIgnoreCase(code)) {
                    getView().getViewPager().setCurrentItem(i);
                }
                isMovePos = true;
            }
        }
        if (!isMovePos) {
            mainGoodsList.clear();
            CollectGoodsBean collectGoodsBean = null;
            // Stops at the first row whose SKU barcode matches. Rows visited before it whose main
            // barcode equals bar have already been collected into mainGoodsList.
            match = 0;         // 当前条码是否匹配明细
            for (CollectGoodsBean goods : goodsList) {
                match = BarcodeUtil.match(goods.getSkuBarcode(), bar);
                if (match != 0) {
                    // Marks the row as confirmed by scan, which matters when
                    // isNeedConfirmationGoods holds.
                    goods.setConfirmGoods(true);
                    collectGoodsBean = goods;
                    break;
                } else {
                    if (!TextUtils.isEmpty(goods.getMainBarcode())) {
                        if (bar.equalsIgnoreCase(goods.getMainBarcode())) {
                            // 收集主条码相同的商品，按商品条码去重
                            goods.setConfirmGoods(true);
                            // Keeps one row per SKU barcode. Example: two batch rows of one SKU
                            // share a barcode, so only the first is kept and selectBatch later
                            // offers the batches.
                            if (!CollectionUtil.isEmpty(mainGoodsList)) {
                                Set<String> skuIdSet = new HashSet<>();
                                for (CollectGoodsBean goodsBean : mainGoodsList) {
                                    skuIdSet.add(goodsBean.getSkuBarcode());
                                }
                                if (!skuIdSet.contains(goods.getSkuBarcode())) {
                                    mainGoodsList.add(goods);
                                }
                            } else {
                                mainGoodsList.add(goods);
                            }
                        }
                    }
                }
            }

            // 选择商品并拣货
            if (mainGoodsList != null && mainGoodsList.size() > 0) {
                // Remembers whether this goods code came from a serial lookup, so the next scan
                // tries the serial check first.
                isLatestScanBySn = scanFromSn;
                // With a single candidate, a batch row goes to batch selection with a quantity of
                // 1, and any other row gets +1 if it stays within its planned count.
                if (mainGoodsList.size() == 1) {
                    CollectGoodsBean main = mainGoodsList.get(0);
                    if ("1".equals(main.getIsBatch())) {
                        // 批次商品
                        convert = 1;
                        selectBatch(main);
                    } else {
                        // 非批次商品
                        if (main.getHaveYaken() + 1 <= main.getFetching()) {
                            pickUpGoods(main.getHaveYaken() + 1, main.getSkuId(),"");
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.dis_out_of_order_quantity_hint));
                        }
                    }
                } else {
                    // With several candidates, auto-match takes the first row not yet full and
                    // toasts a shortage when every row is full; without auto-match the user picks
                    // a SKU, and the result comes back in onActivityResult.
                    if (isAutoMatchMainBarcode) {
                        for (CollectGoodsBean goods : mainGoodsList) {
                            if ((goods.getHaveYaken() < goods.getFetching())) {
                                collectGoodsBean = goods;
                                break;
                            }
                        }
                        if (collectGoodsBean == null) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_shortage_of_goods));
                            return;
                        } else {
                            pickUpGoods(collectGoodsBean.getHaveYaken() + 1, collectGoodsBean.getSkuId(), "");
                        }
                    } else {
                        SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
                    }
                }
                return;
            }

            // 扫码箱码
            if (boxList.contains(code.toUpperCase())) {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                return;
            }

            // 扫码唯一码
            if (serialBean != null && isLatestScanBySn && collectGoodsBean != null) {
                convert = 1;
                shelfGoodSHint(collectGoodsBean, serialBean);
                return;
            }

            // 扫码箱码或批次号
            if (match == 0) {
                isBatchGoods(code);
                return;
            }

            // 重新获取convert
            isLatestScanBySn = scanFromSn;
            final CollectGoodsBean data = collectGoodsBean;
            // Asks for the assist-barcode conversion of bar for the matched SKU, and sets convert
            // to the quantity one scan represents in the row's unit.
            CommonPresenter.getAssistBarcodeConvert(bar, collectGoodsBean.getSkuId(), getView(),
                    new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                            convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, data.getUnitName());
                            // For a non-batch SKU, the first row of that SKU with room for convert
                            // units is used. If none has room, the matched row is passed on so
                            // shelfGoodSHint shows the over-quantity toast.
                            if (!"1".equals(data.getIsBatch())) {       //1是批次
                                boolean isMatch = false;
                                for (CollectGoodsBean goodsBean : goodsList) {
                                    if (data.getSkuId().equals(goodsBean.getSkuId()) && goodsBean.getHaveYaken()
                                            + convert <= goodsBean.getFetching()) {
                                        shelfGoodSHint(goodsBean, null);
                                        isMatch = true;
                                        break;
                                    }
                                }
                                if (!isMatch) {
                                    shelfGoodSHint(data, null);
                                }
                            } else {
                                selectBatch(data);
                            }
                        }
                    });
        }
    }

    /**
     * Lists every row of data's SKU as a batch choice. A locked row, which is the one counted
     * last, becomes the target. Example: batches A (locked) and B mean the scan adds to A without
     * a dialog; with neither locked, the dialog opens.
     */
    private void selectBatch(CollectGoodsBean data) {
        boolean isBatchLock = false;
        thisBatchList.clear();
        for (CollectGoodsBean goodsBean : goodsList) {
            if (data.getSkuId().equals(goodsBean.getSkuId())) {
                BatchBean bean = new BatchBean();
                bean.setBatchNo(goodsBean.getBatchNo());
                bean.setBatchId(goodsBean.getBatchId());
                bean.setSkuBarcode(goodsBean.getSkuBarcode());
                bean.setLocking(goodsBean.isLocking());
                bean.setPickCount(goodsBean.getHaveYaken());
                bean.setSkuId(goodsBean.getSkuId());
                bean.setPlanCount(goodsBean.getFetching());
                thisBatchList.add(bean);
                if (goodsBean.isLocking()) {
                    isBatchLock = true;
                    data = goodsBean;
                }
            }
        }
        // With one row for the SKU there is nothing to choose, so the quantity goes straight to
        // data.
        if (thisBatchList.size() > 1) {
            for (BatchBean bean : thisBatchList) {
                // Adds to data once for each locked entry, and only when data has a batch number.
                if (bean.isLocking() && !TextUtils.isEmpty(data.getBatchNo())) {
                    shelfGoodSHint(data, null);
                }
            }
            if (!isBatchLock) {
                batchDialog.setAdapter(thisBatchList);
                batchDialog.show();
            }
        } else {
            shelfGoodSHint(data, null);
        }
    }

    /**
     * Adds convert to the row if the total stays within fetching, attaching the serial first when
     * there is one. Example: haveYaken 4, convert 2, fetching 5 gives 6, which is over 5, so the
     * count is refused.
     */
    private void shelfGoodSHint(CollectGoodsBean data, SerialAndSerial2Bean serialBean) {
        if (data.getHaveYaken() + convert <= data.getFetching()) {
            // Ensures a serial list exists, since getPickUpGoods and jumpSerialInput read it.
            if(data.getSnList() == null) {
                data.setSnList(new ArrayList<>());
            }
            if (serialBean != null) {
                data.getSnList().add(serialBean);
            }
            pickUpGoods(data.getHaveYaken() + convert, data.getSkuId(), data.getBatchNo());
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_out_of_order_quantity_hint));
            // 超出数量 去掉选择效果
            for (CollectGoodsBean goodsBean : goodsList) {
                // Unlocking every row means the next batch scan of this SKU opens the batch dialog
                // instead of reusing the last row.
                goodsBean.setLocking(false);
            }
        }
    }

    /**
     * Treats the scan as a batch number. Every row with that exact batchNo and room for one more
     * gets +1, so equal batch numbers on several SKUs all advance.
     */
    private void isBatchGoods(String result) {
        boolean isBatch = false;
        boolean isPick = false;
        // Iterates over a copy because pickUpGoods moves rows inside goodsList.
        for (CollectGoodsBean goods : new ArrayList<>(goodsList)) {
            if (!TextUtils.isEmpty(goods.getBatchNo())) {
                if (result.equals(goods.getBatchNo())) {
                    isBatch = true;
                    if (goods.getHaveYaken() + 1 <= goods.getFetching()) {
                        pickUpGoods(goods.getHaveYaken() + 1, goods.getSkuId(), goods.getBatchNo());
                        isPick = true;
                    }
                }
            }
        }
        // No row has the batch, so the box lookup follows. If the batch exists but every such row
        // is full, the over-quantity toast is shown instead.
        if (!isBatch) {
            searchBoxCode(result);
        } else if (!isPick) {
            ToastUtil.toastFail(Util.getString(R.string.dis_out_of_order_quantity_hint));
        }
    }


    /**
     * Treats the scan as a box code. The box is accepted whole or not at all, and each accepted
     * entry adds the full box count to its row.
     */
    private void searchBoxCode(final String result) {
        // An empty box string from BoxUtil means no box query is made, and the scan falls through
        // to the serial fallback or the failure toast.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            searchBoxCodeFail(result, Util.getString(R.string.dis_no_space_or_goods));
            return;
        }
        CommonPresenter.getBoxInfo(getView().getActivity(), DFCacheHelper.getStore(), ownerId, result,
                new CallBack<List<BoxGoodsBean>>() {
                    @Override
                    public void onSuccess(List<BoxGoodsBean> boxGoodsBeans) {
                        BoxGoodsBean first = boxGoodsBeans.get(0);
                        // With the box limit enabled, a box recorded on a different position
                        // fails; only the first entry's position is checked.
                        if (settingBean.isShelfBoxLimit()) {
                            if (!TextUtils.isEmpty(first.getPositionsId())) {
                                if (!first.getPositionsId().equals(onPosition.getPositionsId())) {
                                    searchBoxCodeFail(result, Util.getString(R.string.dis_no_space_or_goods) + Util.getString(R.string.common_box_code));
                                    return;
                                }
                            }
                        }
                        // 去掉箱内数量为0的商品
                        List<BoxGoodsBean> delList = new ArrayList<>();
                        for (BoxGoodsBean beans : boxGoodsBeans) {
                            if (beans.getBatchNo() == null) {
                                beans.setBatchNo("");
                            }
                            if (beans.getBoxCount() <= 0) {
                                delList.add(beans);
                            }
                        }
                        if (delList.size() > 0) {
                            boxGoodsBeans.removeAll(delList);
                        }
                        if (boxGoodsBeans.size() == 0) {
                            ToastUtil.toastFail(String.format(Util.getString(R.string.common_box_opened), result));
                            return;
                        }
                        boolean isPick = false;
                        int matchCount = 0;
                        // Counts pairs of box entry and row that share a key where the row has
                        // room for the whole box count. Example: a box of two SKUs, each matched
                        // by one row with room, gives 2, which equals the entry count, so the box
                        // is accepted.
                        for (BoxGoodsBean boxGoods : boxGoodsBeans) {
                            for (CollectGoodsBean goods : goodsList) {
                                if ((boxGoods.getSkuId() + boxGoods.getBatchNo()).equals((goods.getSkuId() + StringUtil.val(goods.getBatchNo()))) && (goods.getHaveYaken() + boxGoods.getBoxCount() <= goods.getFetching())) {
                                    matchCount = matchCount + 1;
                                }
                            }
                            // 判断库位限制
                            if (boxGoods.getIsSn() == 1 && !CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                for (BoxGoodsBean.SnInoutListBean bean : boxGoods.getSnInoutList()) {
                                    if (NumberUtil.parseDouble(bean.getPositionsId()) > 0) {
                                        if (!onPosition.getPositionsId().equals(bean.getPositionsId())) {
                                            ToastUtil.toastFail(Util.getString(R.string.dis_please_scan_correct_barcode) + Util.getString(R.string.common_box_code));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        if (matchCount == boxGoodsBeans.size()) {
                            isPick = true;
                        }
                        if (isPick) {
                            // Iterates over a copy because pickUpGoodsBox reorders goodsList. The
                            // success sound plays once for the box, and the code is stored to
                            // block a repeat scan.
                            for (BoxGoodsBean boxGoods : boxGoodsBeans) {
                                for (CollectGoodsBean goods : new ArrayList<>(goodsList)) {
                                    if ((boxGoods.getSkuId() + boxGoods.getBatchNo()).equals((goods.getSkuId() + StringUtil.val(goods.getBatchNo())))) {
                                        pickUpGoodsBox(goods.getHaveYaken() + boxGoods.getBoxCount(), goods.getSkuId(), boxGoods);
                                    }
                                }
                            }
                            Util.playSuccess();
                            boxList.add(result.toUpperCase());
                        } else {
                            searchBoxCodeFail(result, Util.getString(R.string.dis_no_space_or_goods));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        searchBoxCodeFail(result, Util.getString(R.string.dis_no_space_or_goods) + BoxUtil.getBoxStr());
                    }
                });
    }

    /**
     * End of the goods lookup chain: when the scan began there, the serial check runs last;
     * otherwise the given message is shown.
     */
    private void searchBoxCodeFail(String result, String msg) {
        if(checkSnIfFail) {
            checkSn(result);
        } else {
            ToastUtil.toastFail(msg);
        }
    }

    /**
     * Resolves the scan through the goods-info-by-serial call. A non-empty SKU barcode reruns
     * scanGoodsPosition marked as coming from a serial, and an empty barcode is handled as a
     * failure.
     */
    private void checkIsSn(String result) {
        CommonPresenter.getGoodsInfoBySerialNo(getView().getActivity(), result, new DataCallBack<SnGoodsInfoBean>() {
            @Override
            public void onSuccess(SnGoodsInfoBean goodsInfoBean) {
                String skuBarcode = goodsInfoBean.getSkuBarcode();
                if(!TextUtils.isEmpty(skuBarcode)) {
                    checkSnIfFail = false;
                    scanFromSn = true;
                    scanGoodsPosition(skuBarcode, skuBarcode, null);
                } else {
                    onFail("");
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure, serial-first scans fall back to the goods lookup with checkSnIfFail
                // cleared so they do not loop; other scans play the fail sound and toast.
                if(checkGoodsPositionIfFail) {
                    checkSnIfFail = false;
                    scanGoodsPosition(InterceptUtil.interceptBarcode(result), result, null);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.dis_no_space_or_goods), getContextId()));
                }
            }
        });
    }

    /**
     * Checks that the scan is a serial available for stock-out for this owner and store, then
     * reruns scanGoodsPosition with that serial's SKU barcode and a SerialAndSerial2Bean, so the
     * serial branch there adds one unit.
     */
    private void checkSn(String result) {
        List<String> serialNoList = CollectionUtil.toArrayList(result);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialNoList, ownerId, DFCacheHelper.getStore(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                        // A non-200 code only toasts the server message and does not try the goods
                        // lookup.
                        if (response.getCode() == 200) {
                            List<SerizDetailBean> serialBeans = response.getResult().getData();
                            // An empty result or a missing skuId goes to onError, which decides
                            // whether to fall back.
                            if (serialBeans == null || serialBeans.size() == 0) {
                                onError(ResponseUtil.errorNoData(response));
                                return;
                            }
                            SerizDetailBean serialBean = serialBeans.get(0);
                            if(TextUtils.isEmpty(serialBean.getSkuId())) {
                                onError(result);
                                return;
                            }
                            // A serial stored at another position is refused with a toast naming
                            // that position, without any fallback.
                            if (NumberUtil.parseDouble(serialBean.getPositionsId()) > 0) {
                                if (!onPosition.getPositionsId().equals(serialBean.getPositionsId())) {
                                    if(TextUtils.isEmpty(serialBean.getSkuId())) {
                                        onError(result);
                                        return;
                                    }
                                    ToastUtil.toastFail(String.format("当前唯一码所在货位%s，无法上架！", serialBean.getPositionsName()));
                                    return;
                                }
                            }
                            // Clearing checkSnIfFail stops the rerun from coming back here, and
                            // setting isLatestScanBySn makes the next scan try the serial check
                            // first.
                            checkSnIfFail = false;
                            scanFromSn = true;
                            isLatestScanBySn = true;
                            SerialAndSerial2Bean sn2Bean = new SerialAndSerial2Bean(serialBean.getSkuId(), serialBean.getSerialNo(),
                                    serialBean.getSerialNo2(), serialBean.getBatchNo(), serialBean.getPositionsId());
                            // Records which of the two serial fields the scan matched; both are
                            // compared without case.
                            if(result.equalsIgnoreCase(serialBean.getSerialNo())) {
                                sn2Bean.setSearchSn1(true);
                            }
                            if(result.equalsIgnoreCase(serialBean.getSerialNo2())) {
                                sn2Bean.setSearchSn2(true);
                            }
                            scanGoodsPosition(InterceptUtil.interceptBarcode(serialBean.getSkuBarcode()), serialBean.getSkuBarcode(), sn2Bean);
                        } else {
                            ToastUtil.toastFail(response.getMsgAndContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Used for empty results as well as request errors; the fallback only
                        // applies when the serial check ran first.
                        if(checkGoodsPositionIfFail) {
                            checkSnIfFail = false;
                            scanGoodsPosition(InterceptUtil.interceptBarcode(result), result, null);
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_no_space_or_goods));
                        }
                    }
                });
    }

    /**
     * On the last page it only toasts. Otherwise the current position becomes oldPosition and its
     * counts are snapshotted before the page changes, so the page-change callback submits them.
     */
    private void nextPosition() {
        if (getView().getViewPager().getCurrentItem() + 1 == positionList.size()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_next_location));
        } else {
            oldPosition = onPosition;
            getPickUpGoods(oldPosition.getPositionsId());
            getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Reads the chosen skuId from the SELECT_GOODS extra and handles the first row with
            // that skuId. A row with a batch goes through batch selection; any other row gets +1
            // if it stays within its planned count.
            if (requestCode == 1024 + 65) {
                String skuId = data.getStringExtra("SELECT_GOODS");
                for (CollectGoodsBean goodsBean : goodsList) {
                    if (goodsBean.getSkuId().equals(skuId)) {
                        if (!TextUtils.isEmpty(goodsBean.getBatchNo())) {               //存在批次
                            thisBatchList.clear();
                            selectBatch(goodsBean);
                        } else {
                            if (goodsBean.getHaveYaken() + 1 <= goodsBean.getFetching()) {
                                pickUpGoods(goodsBean.getHaveYaken() + 1, goodsBean.getSkuId(), goodsBean.getBatchNo());
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.dis_out_of_order_quantity_hint));
                            }
                        }
                        break;
                    }
                }

            } else if (requestCode == 2) {
                String snList = data.getStringExtra("snList");
                // An empty or missing snList extra changes nothing.
                if (StringUtil.isNotEmpty(snList)) {
                    List<SerialAndSerial2Bean> serialBeans = GsonUtil.jsonToList(snList, SerialAndSerial2Bean.class);
                    if (CollectionUtil.isEmpty(serialBeans)) {
                        serialBeans = new ArrayList<>();
                    }
                    double count;
                    if(CollectionUtil.isNotEmpty(snGoodsBean.getSnList())) {
                        count = serialBeans.size() - snGoodsBean.getSnList().size();
                    } else {
                        count = serialBeans.size();
                    }
                    snGoodsBean.setSnList(serialBeans);
                    convert = count;
                    shelfGoodSHint(snGoodsBean, null);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Zeroes every count, returns to the first page and its popup check, forgets scanned boxes and
     * reloads the first position's goods.
     */
    private void resultPosition() {
        for (CollectGoodsBean goodsBean : goodsList) {
            goodsBean.setHaveYaken(0D);
        }
        getView().getViewPager().setCurrentItem(0);
        for (int i = 0; i < popupList.size(); i++) {
            popupList.get(i).put("check", "no");
        }
        boxList.clear();
        popupList.get(0).put("check", "yes");
        getView().getDisTvOnLocation().setText(positionList.get(0).getPositionsName());
        onPosition = positionList.get(0);
        listPopupWindow.setNewData(popupList);
        getGoodsList(taskId, onPosition.getPositionsId());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // With counts on the current position, they are submitted with nextType "1", which leaves
        // the screen after success; with none, it goes straight to ShelfByTaskActivity with the
        // same extras the submit path sends.
        if (id == R.id.bt_confirm) {
            getPickUpGoods(onPosition.getPositionsId());
            if (pickUpGoodsBeanList != null && pickUpGoodsBeanList.size() != 0) {
                pickUpGoods(onPosition.getPositionsId(), "1");
            } else {
                Intent intent = new Intent(getView().getActivity(), ShelfByTaskActivity.class);
                intent.putExtra("TASKID", taskId);
                intent.putExtra("POSITION_SIZE", "2");
                intent.putExtra("OWNERID", ownerId);
                intent.putExtra("INTYPE", getView().getActivity().getIntent().getStringExtra("INTYPE"));
                intent.putExtra("POSITIONID", getView().getActivity().getIntent().getStringExtra("POSITIONID"));
                getView().getActivity().startActivity(intent);
                getView().getActivity().finish();
            }
        } else if (id == R.id.dis_tv_next_position) {
            nextPosition();
        } else if (id == R.id.dis_tv_reset_position) {
            // The reset waits for hintDialog, whose submit listener matches this tag.
            hintDialog.setTitle(Util.getString(R.string.dis_retake_and_reset_tips));
            hintDialog.setTag(TAG_RESET_POSITION);
            hintDialog.show();
        } else if (id == R.id.dis_tv_on_location) {
            listPopupWindow.show(getView().getDisTvOnLocation());
        }
    }

    /**
     * barcode receives a skuId and number a batchNo; together they form the key of the row to
     * update. count is the new total, not an increment, and the row is locked and moved to the
     * top.
     */
    private void pickUpGoods(double count, String barcode, String number) {       //拣货直接渲染列表
        Util.playSuccess();
        for (CollectGoodsBean collectGoodsBean : goodsList) {
            collectGoodsBean.setLocking(false);
        }
        boolean isFlag = true;
        for (CollectGoodsBean collectGoodsBean : goodsList) {
            if ((collectGoodsBean.getSkuId() + collectGoodsBean.getBatchNo()).equals(barcode + number)) {
                collectGoodsBean.setHaveYaken(count);
                collectGoodsBean.setLocking(true); // 最新拣货商品置为选择状态
                // Removing and reinserting during the for-each is followed at once by break, so
                // the loop never continues over the changed list.
                goodsList.remove(collectGoodsBean);
                goodsList.add(0, collectGoodsBean);
                break;
            }
        }

        disRecycleview.scrollToPosition(0);
        listAdapter.notifyDataSetChanged();

        // 这里加数量是否==派工数量，如果相等则跳到下一个位置
        for (CollectGoodsBean li : goodsList) {
            if (!CountUtil.countToStr(li.getHaveYaken()).equals(CountUtil.countToStr(li.getFetching()))) {
                isFlag = false;
            }
        }
        if (isFlag) {
            nextPosition();
        }
    }

    /**
     * Same update as pickUpGoods for one box entry, without a sound. A serial-managed row also
     * receives the box's serials with the box batch number.
     */
    private void pickUpGoodsBox(double count, String barcode, BoxGoodsBean boxGoodsBean) {       //拣货直接渲染列表

        for (CollectGoodsBean collectGoodsBean : goodsList) {
            collectGoodsBean.setLocking(false);
        }
        boolean isFlag = true;
        for (CollectGoodsBean collectGoodsBean : goodsList) {
            if ((collectGoodsBean.getSkuId() + StringUtil.val(collectGoodsBean.getBatchNo())).equals((barcode + boxGoodsBean.getBatchNo()))) {
                // 如果是唯一码
                if (Util.getString(R.string.common_one).equals(collectGoodsBean.getIsSn()) && !CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())) {
                    if (collectGoodsBean.getSnList() == null) {
                        collectGoodsBean.setSnList(new ArrayList<>());
                    }
                    for (BoxGoodsBean.SnInoutListBean bean : boxGoodsBean.getSnInoutList()) {
                        SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean(bean.getSkuId(), bean.getSn(), bean.getSn2(), boxGoodsBean.getBatchNo(), bean.getPositionsId());
                        collectGoodsBean.getSnList().add(serialBean);
                    }
                }
                collectGoodsBean.setHaveYaken(count);
                collectGoodsBean.setLocking(true); // 最新拣货商品置为选择状态
                goodsList.remove(collectGoodsBean);
                goodsList.add(0, collectGoodsBean);
                break;
            }
        }

        disRecycleview.scrollToPosition(0);
        listAdapter.notifyDataSetChanged();

        // 这里加数量是否==派工数量，如果相等则跳到下一个位置
        for (CollectGoodsBean li : goodsList) {
            if (!CountUtil.countToStr(li.getHaveYaken()).equals(CountUtil.countToStr(li.getFetching()))) {
                isFlag = false;
            }
        }
        if (isFlag) {
            nextPosition();
        }
    }

    /**
     * Loads the goods planned for a position and resets every row to zero picked and unlocked,
     * with a null planned count set to 0.
     */
    private void getGoodsList(String taskId, final String positionId) {
        getView().showProgress(true);
        collectGoodsModel.getInventoryLocation(taskId, positionId, showGoodsAmount,
                new DFHttpCallBack<DFResponse<List<CollectGoodsBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<CollectGoodsBean>> response) {
                        // Set before the response code is checked, so oldPosition follows
                        // onPosition even when the load fails.
                        oldPosition = onPosition;
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            // Replaces the list reference; the adapter only receives the new rows
                            // through setNewData.
                            goodsList = response.getResult().getData();
                            // An empty position is reported both on screen and by speech, and the
                            // list is cleared.
                            if (goodsList == null || goodsList.size() == 0) {
                                PrintUtil.toastMakeText(Util.getString(R.string.dis_take_delivery_on_location));
                                DFSpeeckUtil.speeck(Util.getString(R.string.dis_take_delivery_on_location));
                                if (null != listAdapter) {
                                    listAdapter.setNewData(new ArrayList<>());
                                }
                            } else {
                                for (CollectGoodsBean bean : goodsList) {
                                    if (bean.getFetching() == null) {
                                        bean.setFetching((double) 0);
                                    }
                                    bean.setHaveYaken((double) 0);
                                    bean.setLocking(false);
                                    if (!isNeedConfirmationGoods) {
                                        bean.setConfirmGoods(true);
                                    }
                                }
                                if (null != listAdapter) {
                                    listAdapter.setNewData(goodsList);
                                }
                            }
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }
                });
    }


    /**
     * Submits only when the snapshot has rows; the cart check always comes first.
     */
    private void pickUpGoods(final String positionId, final String nextType) {
        if (pickUpGoodsBeanList != null && pickUpGoodsBeanList.size() != 0) {
            getCartGoods(positionId, nextType);
        }
    }

    private void confirmPick(String nextType) {
        checkPositionStock(nextType);
    }

    /**
     * Sends each snapshot row with a positive quantity, using sourceId from the launching Intent
     * as the position. A non-empty message from the check needs the user's confirmation before
     * submitting.
     */
    private void checkPositionStock(final String nextType) {
        List<CheckPositionStockBean> goodsList = new ArrayList<>();
        for (ShelfPickUpGoodsBean bean : pickUpGoodsBeanList) {
            if (bean.getStock() > 0) {
                goodsList.add(new CheckPositionStockBean(bean.getSkuId(), bean.getStock(), sourceId));
            }
        }
        CommonPresenter.checkPositionStock(getView(), ownerId, DFCacheHelper.getStore(), goodsList,
                new CallBack<PositionPlanningDetailBean>() {

                    @Override
                    public void onSuccess(PositionPlanningDetailBean bean) {
                        if (!TextUtils.isEmpty(getMessage())) {
                            DialogUtil.confirm(getView().getActivity(), getMessage(),
                                    view -> dpPickUpGoods(nextType));
                        } else {
                            dpPickUpGoods(nextType);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                    }
                });
    }

    /**
     * The MD5 of the serialised snapshot is the request id, so an identical snapshot cannot be
     * posted again until the first request finishes. The id is removed on error and on completion.
     */
    private void dpPickUpGoods(final String nextType) {
        String positionBeans = GsonUtil.gsonString(pickUpGoodsBeanList);
        final String pdaRequestId = MD5Util.getMd5Value(positionBeans);
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        collectGoodsModel.pickUpGoods(positionBeans, sourceId, taskId, new DFHttpCallBack<DFResponse<PickUpGoodsBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PickUpGoodsBean> response) {
                if (response.getCode() == 200) {
                    // nextType "1" leaves for the task screen after success; "0" stays, as used by
                    // the page-change submit.
                    if ("1".equals(nextType)) {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_purchase));
                        Intent intent = new Intent(getView().getActivity(), ShelfByTaskActivity.class);
                        intent.putExtra("POSITION_SIZE", "2");
                        intent.putExtra("TASKID", taskId);
                        intent.putExtra("OWNERID", getView().getActivity().getIntent().getStringExtra("OWNERID"));
                        intent.putExtra("INTYPE", getView().getActivity().getIntent().getStringExtra("INTYPE"));
                        intent.putExtra("POSITIONID", getView().getActivity().getIntent().getStringExtra("POSITIONID"));
                        getView().getActivity().startActivity(intent);
                        getView().getActivity().finish();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                requestIds.remove(pdaRequestId);
                getView().showProgress(false);
            }
        });
    }

    /**
     * 查询货位上的商品 跟现有的存在交集：参数为现有的量
     */
    private void getCartGoods(final String positionId, final String nextType) {
        // Fetches cart stock for sourceId. If any entry shares skuId plus batchNo with a snapshot
        // row, the user must confirm through setConfirm; an empty cart, or one with no overlap,
        // submits directly.
        CommonModel.getCartStock(sourceId, new DFHttpCallBack<DFResponse<List<CartStockBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<CartStockBean>> response) {
                if (response.getCode() == 200) {
                    List<CartStockBean> cartList = response.getResult().getData();
                    // This is the field list itself, not a copy, so it is the snapshot as it
                    // stands when the response arrives.
                    List<ShelfPickUpGoodsBean> goodsList = pickUpGoodsBeanList;
                    if (cartList != null && cartList.size() > 0) {
                        boolean is = false;
                        List<CartStockBean> b = new ArrayList<>();
                        for (ShelfPickUpGoodsBean collectedGoodsBean : goodsList) {
                            for (CartStockBean combineGoodsBean : cartList) {
                                if ((collectedGoodsBean.getSkuId() + collectedGoodsBean.getBatchNo()).equals((combineGoodsBean.getSkuId() + combineGoodsBean.getBatchNo()))) {
                                    is = true;
                                    b.add(combineGoodsBean);
                                    break;
                                }
                            }
                        }
                        if (!is) {
                            confirmPick(nextType);
                        } else {
                            setConfirm(b, positionId, nextType);
                        }
                    } else {
                        confirmPick(nextType);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * Builds one line per distinct skuId from the first cart entry of that SKU: quantity, unit and
     * goods-SKU name, with lines joined by CRLF. Example: two batches of one SKU give a single
     * line showing the first batch's stock.
     */
    private void setConfirm(List<CartStockBean> cartStockBeanS, final String positionId, final String nextType) {
        Set<String> goodsId = new HashSet<>();
        for (CartStockBean b : cartStockBeanS) {
            goodsId.add(b.getSkuId());
        }
        StringBuilder message = new StringBuilder();
        for (String id : goodsId) {
            for (CartStockBean bean : cartStockBeanS) {
                if (id.equals(bean.getSkuId())) {
                    if (!TextUtils.isEmpty(message.toString())) {
                        message.append("\r\n");
                    }
                    message.append(CountUtil.countToStr(bean.getStock()));
                    message.append(" ");
                    message.append(Util.getText(bean.getUnit()));
                    message.append(" ");
                    message.append("\"");
                    message.append(bean.getGoodsName());
                    message.append("-");
                    message.append(bean.getSkuName());
                    break;
                }
            }
        }
        String msg = Util.getString(R.string.dis_already_taken) + " " + message.toString() + "\"  " + Util.getString(R.string.dis_do_you_take_delivery);
        DialogUtil.confirm(getView().getActivity(), msg, view -> {
            // isFirstClick keeps a double tap from starting two submits.
            if (OnClickUtils.isFirstClick()) {
                confirmPick(nextType);
            }
        });
    }

    /**
     * Rebuilds the snapshot from every row with a positive count, stamped with positionId; the
     * back handling passes "". Only serials whose position id parses above zero are sent, and the
     * method returns the snapshot as JSON, or "" when there is none.
     */
    private String getPickUpGoods(String positionId) {
        pickUpGoodsBeanList.clear();
        for (CollectGoodsBean collectGoodsBean : goodsList) {
            if (collectGoodsBean.getHaveYaken() > 0) {
                ShelfPickUpGoodsBean pickUpGoodsBean = new ShelfPickUpGoodsBean();
                pickUpGoodsBean.setPositionsId(positionId);
                pickUpGoodsBean.setSkuId(collectGoodsBean.getSkuId());
                pickUpGoodsBean.setUnit(collectGoodsBean.getUnitName());
                pickUpGoodsBean.setGoodsName(collectGoodsBean.getGoodsName());
                pickUpGoodsBean.setSkuBarcode(collectGoodsBean.getSkuBarcode());
                pickUpGoodsBean.setBatchNo(collectGoodsBean.getBatchNo());
                pickUpGoodsBean.setStock(collectGoodsBean.getHaveYaken());
                pickUpGoodsBean.setId(collectGoodsBean.getId());
                pickUpGoodsBean.setTaskDetailId(collectGoodsBean.getTaskDetailId());
                if(!CollectionUtil.isEmpty(collectGoodsBean.getSnList())) {
                    List<SerialAndSerial2Bean> snList = new ArrayList<>();

                    for(SerialAndSerial2Bean bean : collectGoodsBean.getSnList()) {
                        if(NumberUtil.parseDouble(bean.getPositionsId()) > 0) {
                            snList.add(bean);
                        }
                    }

                    if(snList.size() > 0) {
                        pickUpGoodsBean.setSnDetailList(snList);
                    }
                }
                pickUpGoodsBeanList.add(pickUpGoodsBean);
            }
        }
        String json = "";
        if (pickUpGoodsBeanList.size() > 0) {
            json = GsonUtil.gsonString(pickUpGoodsBeanList);
        }
        return json;
    }

    /**
     * Serialises sourceId and sourceName into a positions JSON object.
     */
    private String getPositionMap() {
        Map<String, String> params = new HashMap<>(16);
        params.put("positionsId", sourceId);
        params.put("positionsName", sourceName);
        return GsonUtil.gsonString(params);
    }

    /**
     * Remembers the row for onActivityResult and opens serial entry with a limit of the remaining
     * quantity plus the serials already held. Example: fetching 10, haveYaken 4 and 3 serials give
     * a limit of 9.
     */
    private void jumpSerialInput(CollectGoodsBean data) {
        snGoodsBean = data;
        if (data.getSnList() == null) {
            data.setSnList(new ArrayList<>());
        }
        String title = Util.getString(R.string.common_unique_code_inventory);
        String type = Util.getString(R.string.common_add_serial_title);
        GoodsAddSerialByPositionActivity.start(getView().getActivity(), "上架", type, onPosition.getPositionsId(),
                data.getSkuId(), data.getBatchNo(), data.getFetching() - data.getHaveYaken() + data.getSnList().size(), Util.getString(R.string.dis_out_of_order_quantity_hint), data.getSnList(), ownerId, 2);
    }

    /**
     * One page per position. Instantiating a page loads its goods, moves the popup check, sets
     * onPosition, and builds a new RecyclerView and adapter that replace disRecycleview and
     * listAdapter.
     */
    public class ShelfCollectGoodsPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return positionList.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            getGoodsList(taskId, positionList.get(position).getPositionsId());
            for (int i = 0; i < popupList.size(); i++) {
                if (popupList.get(i).get("name").equals(positionList.get(position).getPositionsName())) {
                    popupList.get(i).put("check", "yes");
                } else {
                    popupList.get(i).put("check", "no");
                }
            }
            listPopupWindow.setNewData(popupList);
            getView().getDisTvOnLocation().setText(positionList.get(position).getPositionsName());
            onPosition = positionList.get(position);
            View view = LayoutInflater.from(getView().getActivity()).inflate(R.layout.dis_pick_fragment, null);
            disRecycleview = (RecyclerView) view.findViewById(R.id.dis_recycleview);
            // Read again for each page from owner and store, and passed to the adapter.
            isScanOnly = JudgeBarcodeUtil.isOnlyScanBarcode("4", ownerId, DFCacheHelper.getStore()); //是否只能扫码
            listAdapter = new ShelfCollectGoodsAdapter(getView().getActivity(), goodsList, isScanOnly, showGoodsAmount);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
            disRecycleview.setLayoutManager(layoutManager);
            disRecycleview.setAdapter(listAdapter);
            container.addView(view);
            // Count changes made through the adapter use the same rule as pickUpGoods: when every
            // row's formatted picked count equals its planned count, move on.
            listAdapter.setRefreshCallBack(isRefresh -> {
                disRecycleview.scrollToPosition(0);
                boolean isFlag = true;

                for (CollectGoodsBean li : goodsList) {
                    if (!CountUtil.countToStr(li.getHaveYaken()).equals(CountUtil.countToStr(li.getFetching()))) {
                        isFlag = false;
                    }
                }

                if (isFlag) {
                    nextPosition();
                }
            });

            // Tapping the snBatchFlag child of a row opens serial entry for that row.
            listAdapter.setOnItemChildClickListener((adapter, view1, position1) -> {
                CollectGoodsBean data = goodsList.get(position1);
                int id = view1.getId();
                if (id == R.id.snBatchFlag) {
                    jumpSerialInput(data);
                }
            });

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object given to destroyItem is the inflated page view returned by
            // instantiateItem, which isViewFromObject relies on.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
