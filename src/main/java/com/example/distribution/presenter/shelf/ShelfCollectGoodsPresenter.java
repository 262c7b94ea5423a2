/*
 * Drives a shelving screen that walks through a list of storage positions taken from the launching
 * intent, loading each position's goods lines and counting scanned quantities against each line's
 * planned amount. A scan is tried as a position name, then a goods or main barcode, then a batch
 * number, then a box code, and finally a serial number; after a serial scan the order starts with
 * the serial lookup instead. goodsList, onPosition, convert, match and the scan flags are shared
 * by every step of that chain. Picked lines are rebuilt by getPickUpGoods before any submission,
 * which goes through a cart-stock check and a position-stock check before the pick is posted.
 */
package com.example.distribution.presenter.shelf;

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
import com.example.distribution.activity.ontheshelf.ShelfByOrderActivity;
import com.example.distribution.adapter.ShelfCollectGoodsAdapter;
import com.example.distribution.bean.PositionListBean;
import com.example.distribution.bean.shelf.CollectGoodsBean;
import com.example.distribution.bean.shelf.PickUpGoodsBean;
import com.example.distribution.bean.shelf.ShelfPickUpGoodsBean;
import com.example.distribution.model.shelf.ShelfCollectGoodsModel;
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
import df.jky.pda.common.cache.StringKey;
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
import df.jky.pda.common.util.DoubleUtil;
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
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 收货单上架拣货单据详情
 */
public class ShelfCollectGoodsPresenter extends BasePresenter<ShelfCollectGoodsView> implements View.OnClickListener {
    /**
     * Tag put on hintDialog before showing the reset prompt; the submit listener in initView
     * resets only when the dialog carries this tag.
     */
    private static final String TAG_RESET_POSITION = "TAG_RESET_POSITION";
    /**
     * Request code for the serial input screen opened by jumpSerialInput; onActivityResult uses it
     * to merge the returned serial list into snGoodsBean.
     */
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    private final ShelfCollectGoodsModel collectGoodsModel = new ShelfCollectGoodsModel();
    /**
     * One page per entry of positionList; creating a page also starts loading that position's
     * goods lines.
     */
    private ShelfCollectGoodsPageAdapter collectGoodsPageAdapter;
    private ListPopupWindow listPopupWindow;
    /**
     * One map per position, in positionList order, with a "name" key and a "check" key holding
     * "yes" for the current position and "no" for the others.
     */
    private List<Map<String, String>> popupList;
    private List<PositionListBean> positionList;
    /**
     * Position whose lines are shown; set in initView, resultPosition and each time a page is
     * instantiated, and used to check box and serial positions.
     */
    private PositionListBean onPosition;
    /**
     * Position whose picks are submitted on a page change; set when a goods load succeeds and by
     * nextPosition before moving on.
     */
    private PositionListBean oldPosition;
    /**
     * Replaced by every instantiated page, so pick and refresh calls act on the list of the page
     * created most recently.
     */
    private RecyclerView disRecycleview;
    /**
     * Goods lines of the current position; getHaveYaken is the quantity counted so far and
     * getFetching the planned quantity. Each successful load replaces the list object.
     */
    private List<CollectGoodsBean> goodsList;
    private ShelfCollectGoodsAdapter listAdapter;
    private HintDialog hintDialog;
    private String receiveid;
    /**
     * 是否仅扫商品条码
     */
    private boolean isScanOnly;
    //主条码相关
    private List<CollectGoodsBean> mainGoodsList;
    /**
     * Batch choices for one SKU in the order shown by batchDialog, so a dialog item index maps
     * directly into this list.
     */
    private List<BatchBean> thisBatchList;
    /**
     * Units added per scan: set from the assist barcode conversion, reset to 1 for a serial scan,
     * and set to the serial count difference after the serial input screen returns.
     */
    private double convert = 1;
    /**
     * Result of BarcodeUtil.match for the latest goods barcode scan; 0 means no line matched, and
     * 2 makes a batch chosen in the dialog add convert units instead of 1.
     */
    private int match = 0;
    /**
     * When a main barcode fits several SKUs, picks the first with remaining quantity instead of
     * opening the goods selection screen.
     */
    private boolean isAutoMatchMainBarcode = false;
    /**
     * When false, every line is marked as confirmed as soon as it loads.
     */
    private boolean isNeedConfirmationGoods = false;
    /**
     * Lines with a counted quantity above zero, rebuilt by getPickUpGoods and serialized by
     * dpPickUpGoods.
     */
    private List<ShelfPickUpGoodsBean> pickUpGoodsBeanList;
    private ShelfSettingBean settingBean;
    /*---------------显示库存数量 begin-----------*/
    /**
     * 显示库存数量，0 不显示，1 显示
     */
    private String showGoodsAmount;
    /*---------------显示库存数量 end-----------*/
    private CollectGoodsBean snGoodsBean;
    /**
     * Upper-cased box codes already applied, so the same box cannot be counted twice; only
     * resultPosition clears it.
     */
    private List<String> boxList;
    private String ownerId;
    /**
     * Position id from the intent, used for the cart-stock lookup, the position-stock check and
     * the position map sent with each submission.
     */
    private String sourceId;
    private String sourceName;
    private BatchDialog<BatchBean> batchDialog;
    /**
     * finish 之后及时清除，采用hashSet保证不重复，保证Presenter可以重新走到
     */
    private Set<String> requestIds;
    /**
     * 上一次是否是用唯一码扫描
     */
    private boolean isLatestScanBySn = false;
    /**
     * True while the current scanGoodsPosition run was started by a serial lookup; copied into
     * isLatestScanBySn when a goods line matches.
     */
    private boolean scanFromSn = false;
    /**
     * 唯一码查找失败后，依然尝试搜索商品和货位
     */
    private boolean checkGoodsPositionIfFail = false;
    /**
     * 商品查找失败后，是否需要搜索唯一码
     */
    private boolean checkSnIfFail = false;

    /**
     * Order matters here: settingBean must be read before showGoodsAmount is chosen, and
     * positionList must be parsed from the intent before initView, which reads its first element
     * and so needs at least one position.
     */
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
        collectGoodsPageAdapter = new ShelfCollectGoodsPageAdapter();
        // showGoodsAmount becomes "1" only when both the goods detail and the genuine/defective
        // settings are on; it is passed to the goods query and to the list adapter.
        settingBean = ShelfSettingCache.getBean();
        if (settingBean.isGoodsDetail() && settingBean.isGenuineAndDefective()) {
            showGoodsAmount = "1";
        } else {
            showGoodsAmount = "0";
        }
        // Replaces the empty list created above with the positions passed as JSON by the launching
        // screen.
        positionList = GsonUtil.jsonToList(getView().getActivity().getIntent().getStringExtra("POSITION_LIST"), PositionListBean.class);
        receiveid = getView().getActivity().getIntent().getStringExtra("RECEIVEID");
        ownerId = getView().getActivity().getIntent().getStringExtra("OWNERID");
        listPopupWindow = new ListPopupWindow(popupList);
        listPopupWindow.initPope();
        sourceId = getView().getActivity().getIntent().getStringExtra("POSITIONID");
        sourceName = getView().getActivity().getIntent().getStringExtra("POSITIONNAME");
        initView();
        // Automatic main barcode matching needs the enable key to be "1" and the match key to
        // contain "shelf_by_order".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            String string = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH);
            isAutoMatchMainBarcode = string.contains("shelf_by_order");
        }
        // Determines whether each line must be confirmed by a barcode scan before it counts; read
        // when lines load.
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("shelve");
        search();
        // Builds the pick list with an empty position id only to learn whether anything was
        // counted; if so the user must confirm leaving, otherwise the screen closes at once.
        getView().getActivity().getBack().setOnClickListener(view -> {
            getPickUpGoods("");
            if (pickUpGoodsBeanList != null && pickUpGoodsBeanList.size() > 0) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_return_prompt_for_pick_up_by_order), view1 -> getView().getActivity().finish());
            } else {
                getView().getActivity().finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same check as the toolbar back button; returning true consumes the key so the activity
        // does not close on its own.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            getPickUpGoods("");
            if (pickUpGoodsBeanList != null && pickUpGoodsBeanList.size() > 0) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_return_prompt_for_pick_up_by_order), view -> getView().getActivity().finish());
            } else {
                getView().getActivity().finish();
            }
            return true;
        }
        return false;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Builds one popup entry per position and makes the first position current, before the
        // pager adapter is attached and starts instantiating pages.
        for (PositionListBean bean : positionList) {
            Map<String, String> map = new HashMap<>(16);
            map.put("name", bean.getPositionsName());
            map.put("check", "no");
            popupList.add(map);
        }
        popupList.get(0).put("check", "yes");
        getView().getDisTvOnLocation().setText("" + positionList.get(0).getPositionsName());
        onPosition = positionList.get(0);
        batchDialog = new BatchDialog<>(getView().getActivity());
        hintDialog = new HintDialog(getView().getActivity());
        // Attaching the adapter lets the pager instantiate pages; each instantiateItem call
        // overwrites onPosition, goodsList loading and listAdapter, so the page instantiated last
        // decides what those hold.
        getView().getViewPager().setAdapter(collectGoodsPageAdapter);
        getView().getBtConfirm().setOnClickListener(this);
        getView().getDisTvNextPosition().setOnClickListener(this);
        getView().getDisTvOnLocation().setOnClickListener(this);
        getView().getDisTvResetPosition().setOnClickListener(this);
        // The hint dialog is shared; only a dialog tagged with TAG_RESET_POSITION leads to a full
        // reset.
        hintDialog.setSubmitOnclicklistener(v -> {
            hintDialog.dismiss();
            if (TAG_RESET_POSITION.equals(v.getTag().toString())) {
                resultPosition();
            }
        });
        listPopupWindow.setOnItemClicklistener(position -> getView().getViewPager().setCurrentItem(position));
        // Finds the line whose skuId plus batchNo equals the chosen batch and counts on it.
        // Example: convert 6, counted 0, planned 10 passes the check; with match 2 the line gains
        // 6, otherwise it gains 1 even though the check used convert.
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            for (CollectGoodsBean bean : goodsList) {
                if ((bean.getSkuId() + bean.getBatchNo()).equals(thisBatchList.get(position).getSkuId() + thisBatchList.get(position).getBatchNo())) {
                    batchDialog.dismiss();
                    if ((bean.getHaveYaken() + convert) <= bean.getFetching()) {
                        if (match == 2) {
                            pickUpGoods(convert, bean.getSkuId(), bean.getBatchNo());
                        } else {
                            pickUpGoods(1, bean.getSkuId(), bean.getBatchNo());
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_out_of_order_quantity_hint));
                    }
                    break;
                }
            }
        });
        // Page changes report through this callback; it rebuilds the picks for oldPosition and
        // submits them with nextType "0", so the screen stays open after the submission.
        getView().getViewPager().setsCallback(new CustomViewPager.SlideCallback() {
            boolean isLeft = false;
            boolean isRight = false;

            @Override
            public void getCurrentPageIndex(int index) {
                //每次切换位置，提交上一个货位的拣货
                getPickUpGoods(oldPosition.getPositionsId());
                pickUpGoods(oldPosition.getPositionsId(), "0");
            }

            @Override
            public void changeView(boolean isLeft, boolean isRight) {
                this.isLeft = isLeft;
                this.isRight = isRight;
            }
        });
    }

    /**
     * 查询商品
     */
    private void search() {
        // Each scan clears the field and resets the fallback flags. After a serial scan the serial
        // lookup runs first and falls back to goods and positions; otherwise goods and positions
        // run first and fall back to the serial lookup. Because each route turns off the other
        // fallback, a failing scan ends after at most two lookups.
        getView().getEdtGoodsBarcode().setOnScanListener(barcode -> {
            getView().getEdtGoodsBarcode().setText("");
            if (!TextUtils.isEmpty(barcode)) {
                checkGoodsPositionIfFail = false;
                checkSnIfFail = false;
                scanFromSn = false;
                if (isLatestScanBySn) {
                    checkGoodsPositionIfFail = true;
                    checkSn(barcode);
                } else {
                    checkSnIfFail = true;
                    scanGoodsPosition(InterceptUtil.interceptBarcode(barcode), barcode, null);
                }
            }
            return false;
        });
    }

    /**
     * 搜索商品条码和货位
     *
     * @param goodBarcode 内码
     * @param result      原条码
     */
    private void scanGoodsPosition(final String goodBarcode, final String result, final SerialAndSerial2Bean serial) {
        // A scan equal to a position name, ignoring case, switches to that page unless it is
        // already current, and skips all goods matching.
        boolean canMatchGoods = false;
        for (int i = 0; i < positionList.size(); i++) {
            if (positionList.get(i).getPositionsName().equalsIgnoreCase(result)) {
                if (!onPosition.getPositionsName().equalsIgnoreCase(result)) {
                    getView().getViewPager().setCurrentItem(i);
                }
                canMatchGoods = true;
            }
        }
        // match is overwritten on each line checked, so after the loop it is nonzero only when the
        // loop stopped on a direct barcode match; lines reached before that stop whose main
        // barcode equals the scan are gathered in mainGoodsList, one per SKU barcode.
        if (!canMatchGoods) {
            CollectGoodsBean data = null;
            mainGoodsList.clear();
            match = 0;
            for (CollectGoodsBean myList : goodsList) {
                match = BarcodeUtil.match(myList.getSkuBarcode(), goodBarcode);
                if (match != 0) {
                    //匹配到就跳出循环
                    data = myList;
                    myList.setConfirmGoods(true);
                    break;
                } else {
                    if (!TextUtils.isEmpty(myList.getMainBarcode()) && goodBarcode.equalsIgnoreCase(myList.getMainBarcode())) {
                        myList.setConfirmGoods(true);
                        if (!CollectionUtil.isEmpty(mainGoodsList)) {
                            Set<String> skuBarcodes = new HashSet<>();
                            for (CollectGoodsBean mgb : mainGoodsList) {
                                skuBarcodes.add(mgb.getSkuBarcode());
                            }
                            //同一个商品条码只保存1条
                            if (!skuBarcodes.contains(myList.getSkuBarcode())) {
                                mainGoodsList.add(myList);
                            }
                        } else {
                            mainGoodsList.add(myList);
                        }
                    }

                }
            }
            // A main barcode hit is handled before a direct match found later in the same loop,
            // and it ends the scan.
            if (mainGoodsList != null && mainGoodsList.size() > 0) {
                isLatestScanBySn = scanFromSn;
                // With a single candidate, a batch-managed SKU (isBatch "1") goes through batch
                // selection; otherwise one unit is added if it still fits the planned quantity.
                if (mainGoodsList.size() == 1) {
                    CollectGoodsBean collectGoodsBean = mainGoodsList.get(0);
                    if ("1".equals(collectGoodsBean.getIsBatch())) {
                        selectBatch(collectGoodsBean);
                    } else {
                        if ((collectGoodsBean.getHaveYaken() + 1) <= (collectGoodsBean.getFetching())) {
                            pickUpGoods(1, collectGoodsBean.getSkuId(), "");
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.dis_out_of_order_quantity_hint));
                        }
                    }
                } else {
                    //自动选择
                    if (isAutoMatchMainBarcode) {
                        // Takes the first candidate whose counted quantity is below plan; when
                        // every candidate is full, the shortage message is shown and nothing is
                        // counted.
                        for (CollectGoodsBean bean : mainGoodsList) {
                            if (bean.getHaveYaken() < bean.getFetching()) {
                                data = bean;
                                break;
                            }
                        }
                        if (data == null) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_shortage_of_goods));
                            return;
                        }
                        pickUpGoods(1, data.getSkuId(), "");
                    } else {
                        SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
                    }
                }
                return;
            }
            // A box already applied to this position is rejected before the batch, box and serial
            // checks run.
            if (boxList.contains(result.toUpperCase())) {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                return;
            }
            // Reached only when checkSn passed a serial and set isLatestScanBySn, and a line
            // matched the serial's SKU barcode. A serial with a batch moves to the line with the
            // same skuId plus batch; a serial bound to a position is rejected if that line's
            // serial list already contains it. convert is reset so one serial adds one unit.
            if (serial != null && isLatestScanBySn && data != null) {//用唯一码扫描
                if (StringUtil.isNotEmpty(serial.getBatchNo())) {
                    //查找唯一码批次对应的商品
                    for (int i = 0; i < goodsList.size(); i++) {
                        if ((goodsList.get(i).getSkuId() + StringUtil.val(goodsList.get(i).getBatchNo())).equals(data.getSkuId() + StringUtil.val(serial.getBatchNo()))) {
                            data = goodsList.get(i);
                            break;
                        }
                    }
                }
                if (StringUtil.isNotEmpty(serial.getPositionsId())) {
                    boolean isExistSn = data.getSnList().contains(serial);
                    if (isExistSn) {
                        ToastUtil.toastFail(Util.getString(R.string.common_sn_has_scaned));
                        return;
                    }
                }
                convert = 1;
                shelfGoodSHint(data, serial);
                return;
            } else if (match == 0) {
                isBatchGoods(result);
                return;
            } else {
                isLatestScanBySn = scanFromSn;
                CollectGoodsBean finalData = data;
                // Asks how many base units the scanned barcode stands for in the line's unit. A
                // non-batch SKU is counted on the first line of that SKU with room for convert
                // units; if none has room, the matched line is used so shelfGoodSHint reports the
                // overflow.
                CommonPresenter.getAssistBarcodeConvert(goodBarcode, data.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList) {
                        convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeanList, finalData.getUnitName());
                        if (!"1".equals(finalData.getIsBatch())) {
                            boolean isYaken = false;
                            for (CollectGoodsBean collectGoodsBean : goodsList) {
                                if (finalData.getSkuId().equals(collectGoodsBean.getSkuId()) && (collectGoodsBean.getHaveYaken() + convert <= collectGoodsBean.getFetching())) {
                                    isYaken = true;
                                    shelfGoodSHint(collectGoodsBean, null);
                                    break;
                                }
                            }
                            if (!isYaken) {
                                shelfGoodSHint(finalData, null);
                            }
                        } else {
                            selectBatch(finalData);
                        }
                    }
                });
            }
        }
    }

    /**
     * Collects every line of the SKU as a batch choice and takes a locked line, meaning the one
     * counted most recently, as the target. Example: SKU A with batches B1 and B2 where the last
     * scan counted B2; scanning A again counts B2 without asking. The dialog opens only when
     * several batches exist and none is locked.
     */
    private void selectBatch(CollectGoodsBean data) {
        boolean isLocking = false;
        thisBatchList.clear();
        for (CollectGoodsBean bean : goodsList) {
            if (data.getSkuId().equals(bean.getSkuId())) {
                BatchBean beanAll = new BatchBean();
                beanAll.setBatchNo(bean.getBatchNo());
                beanAll.setBatchId(bean.getBatchId());
                beanAll.setSkuBarcode(bean.getSkuBarcode());
                beanAll.setLocking(bean.isLocking());
                beanAll.setPickCount(bean.getHaveYaken());
                beanAll.setSkuId(bean.getSkuId());
                beanAll.setPlanCount(bean.getFetching());
                thisBatchList.add(beanAll);
                if (bean.isLocking()) {
                    isLocking = true;
                    data = bean;
                }
            }
        }
        // With a single batch the line is counted directly, without showing the dialog.
        if (thisBatchList.size() > 1) {
            for (BatchBean bean : thisBatchList) {
                if (bean.isLocking()) {
                    if (!TextUtils.isEmpty(data.getBatchNo())) {
                        shelfGoodSHint(data, null);
                    }
                }
            }
            if (!isLocking) {
                batchDialog.setAdapter(thisBatchList);
                batchDialog.show();
            }
        } else {
            shelfGoodSHint(data, null);
        }
    }

    /**
     * Counts convert units only if they fit the plan. Example: counted 8, convert 2, planned 10
     * gives 10; with convert 3 the scan is refused. A serial is appended to the line, creating its
     * list when null, and its own batch is used to find the line to count.
     */
    private void shelfGoodSHint(CollectGoodsBean data, SerialAndSerial2Bean serial2Bean) {
        if ((data.getHaveYaken() + convert) <= (data.getFetching())) {
            if (serial2Bean != null) {
                if (data.getSnList() == null) {
                    data.setSnList(new ArrayList<>());
                }
                data.getSnList().add(serial2Bean);
                pickUpGoods(convert, data.getSkuId(), serial2Bean.getBatchNo());
            } else {
                pickUpGoods(convert, data.getSkuId(), data.getBatchNo());
            }
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_out_of_order_quantity_hint));
            // After an overflow every lock is cleared, so the next scan of a batch-managed SKU
            // shows the batch dialog again.
            for (CollectGoodsBean bean : goodsList) {
                bean.setLocking(false);
            }
        }
    }

    /**
     * 判断是否是批次
     *
     * @param result 批次
     */
    private void isBatchGoods(final String result) {
        boolean isMatchBatch = false;
        boolean isTrue = false;
        for (CollectGoodsBean bean : goodsList) {
            if (!TextUtils.isEmpty(bean.getBatchNo()) && result.equals(bean.getBatchNo())) {
                if (bean.getHaveYaken() + 1 <= bean.getFetching()) {
                    pickUpGoods(1, bean.getSkuId(), bean.getBatchNo());
                    isTrue = true;
                    isMatchBatch = true;
                    break;
                } else {
                    isMatchBatch = true;
                }
            }
        }
        if (!isMatchBatch) {
            searchBoxCode(result);
        } else if (!isTrue) {
            ToastUtil.toastFail(Util.getString(R.string.dis_out_of_order_quantity_hint));
        }
    }


    private void searchBoxCode(final String result) {
        // An empty box setting means box scans are not allowed, so the scan moves straight to the
        // failure path, which may still try a serial lookup.
        String enableSpace = BoxUtil.getBoxStr();
        //不允许非空箱
        if (TextUtils.isEmpty(enableSpace)) {
            searchBoxCodeFail(result, Util.getString(R.string.dis_no_space_or_goods));
            return;
        }

        CommonPresenter.getBoxInfo(getView().getActivity(), DFCacheHelper.getStore(), ownerId, result, new CallBack<List<BoxGoodsBean>>() {
            @Override
            public void onSuccess(List<BoxGoodsBean> data) {
                BoxGoodsBean data1 = data.get(0);
                // With the shelf box limit on, a box already bound to another position is
                // rejected, judged by its first entry.
                if (settingBean.isShelfBoxLimit()) {
                    if (!TextUtils.isEmpty(data1.getPositionsId()) && !data1.getPositionsId().equals(onPosition.getPositionsId())) {
                        searchBoxCodeFail(result, Util.getString(R.string.dis_no_space_or_goods) + Util.getString(R.string.common_box_code));
                        return;
                    }
                }
                // Null batch numbers become "" so they compare equal to lines without a batch, and
                // entries with a zero count are dropped so they neither count nor block the box.
                for (Iterator<BoxGoodsBean> iterator = data.listIterator(); iterator.hasNext(); ) {
                    BoxGoodsBean boxGoodsBean = iterator.next();
                    if (boxGoodsBean.getBatchNo() == null) {
                        boxGoodsBean.setBatchNo("");
                    }
                    if (DoubleUtil.equals(boxGoodsBean.getBoxCount(), 0.0)) {
                        iterator.remove();
                    }
                }
                // A box is applied only if every entry fits; existNum counts entries with a line
                // of the same skuId plus batch that has room for the whole entry count.
                int existNum = 0;
                List<Runnable> snAdds = new ArrayList<>();
                for (BoxGoodsBean box : data) {
                    for (CollectGoodsBean bean : goodsList) {
                        if ((box.getSkuId() + box.getBatchNo()).equals(bean.getSkuId() + StringUtil.val(bean.getBatchNo())) && (bean.getHaveYaken() + box.getBoxCount() <= bean.getFetching())) {
                            // When the gray-scale serial switch is on and the entry carries
                            // serials, each serial must be unbound, bound to "0" or bound to the
                            // current position; otherwise the inner loop stops before counting
                            // this entry, so the box is rejected.
                            if (GrayScaleCache.isStockPositionSnWhite() && box.getIsSn() == 1 && CollectionUtil.isNotEmpty(box.getSnInoutList())) {
                                List<SerialAndSerial2Bean> snList = new ArrayList<>();
                                SerialAndSerial2Bean sn;
                                for (BoxGoodsBean.SnInoutListBean snInoutListBean : box.getSnInoutList()) {
                                    sn = new SerialAndSerial2Bean(snInoutListBean.getSn(), snInoutListBean.getSn2(), snInoutListBean.getBatchNo(), "", snInoutListBean.getSkuId(), snInoutListBean.getPositionsId());
                                    if (TextUtils.isEmpty(snInoutListBean.getPositionsId()) || "0".equals(snInoutListBean.getPositionsId()) || (StringUtil.isNotEmpty(snInoutListBean.getPositionsId()) && snInoutListBean.getPositionsId().equals(onPosition.getPositionsId()))) {
                                        sn.setSearchSn1(true);
                                        snList.add(sn);
                                    }
                                }
                                if (box.getSnInoutList().size() != snList.size()) {
                                    break;
                                }
                                // Serial additions are deferred as runnables so no line changes
                                // unless the whole box is accepted.
                                snAdds.add(() -> bean.getSnList().addAll(snList));
                            }
                            existNum++;
                        }
                    }
                }
                // Example: a box with 3 of A and 2 of B against lines A 0/5 and B 1/2; A fits but
                // B would reach 3 against a plan of 2, so existNum is 1 of 2 and the box is
                // rejected.
                boolean isAllExit = existNum == data.size();
                if (isAllExit) {
                    for (Iterator<CollectGoodsBean> iterator = goodsList.iterator(); iterator.hasNext(); ) {
                        CollectGoodsBean bean = iterator.next();
                        bean.setLocking(false);
                    }
                    // pickUpGoodsBox takes the new total, so each matching line is set to its
                    // counted quantity plus the box entry count.
                    for (BoxGoodsBean box : data) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            if ((box.getSkuId() + box.getBatchNo()).equals(goodsList.get(i).getSkuId() + StringUtil.val(goodsList.get(i).getBatchNo()))) {
                                pickUpGoodsBox(goodsList.get(i).getHaveYaken() + box.getBoxCount(), goodsList.get(i));
                            }
                        }
                    }
                    for (Runnable snAdd : snAdds) {
                        snAdd.run();
                    }
                    Util.playSuccess();
                    // Recording the box here is what makes a second scan of it hit the repeat
                    // check in scanGoodsPosition.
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
     * End of the goods-first route: when the serial fallback is on, the scan is looked up as a
     * serial number; otherwise the given hint is shown.
     */
    private void searchBoxCodeFail(final String result, String hint) {
        if (checkSnIfFail) {
            checkSn(result);
        } else {
            ToastUtil.toastFail(hint);
        }
    }


    private void checkIsSn(final String result) {
        CommonPresenter.getGoodsInfoBySerialNo(getView().getActivity(), result, new DataCallBack<SnGoodsInfoBean>() {
            @Override
            public void onSuccess(SnGoodsInfoBean bean) {
                String skuBarCode = bean.getSkuBarcode();
                if (!TextUtils.isEmpty(skuBarCode)) {
                    checkSnIfFail = false;
                    scanFromSn = true;
                    scanGoodsPosition(skuBarCode, skuBarCode, null);
                } else {
                    onFail("");
                }
            }

            @Override
            public void onFail(String msg) {
                if (checkGoodsPositionIfFail) {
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
     * Verifies the scan as a serial for the owner and the current warehouse. An empty result or a
     * record without a SKU goes to onError, which falls back to goods and positions only when the
     * serial lookup ran first; a response code other than 200 shows the server message and stops.
     */
    private void checkSn(final String result) {
        String warehouseId = DFCacheHelper.getStore();
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(result), ownerId, warehouseId, new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> data) {
                int code = data.getCode();
                if (code == 200) {
                    List<SerizDetailBean> record = data.getResult().getData();
                    if (record == null || record.size() == 0) {
                        onError(ResponseUtil.errorNoData(data));
                        return;
                    } else {
                        SerizDetailBean bean = record.get(0);
                        if (TextUtils.isEmpty(bean.getSkuId())) {
                            onError(result);
                            return;
                        } else {
                            // A serial already bound to a position must sit on the current
                            // position, have a residual quantity of "1" and belong to the current
                            // warehouse.
                            if (StringUtil.isNotEmpty(bean.getPositionsId())) {
                                if (!onPosition.getPositionsId().equals(bean.getPositionsId())) {
                                    ToastUtil.toastFail(String.format("当前唯一码所在货位%s，无法上架！", bean.getPositionsName() == null ? "为空" : bean.getPositionsName()));
                                    return;
                                }
                                if (!"1".equals(bean.getResidualQuantity())) {
                                    ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + result + Util.getString(R.string.common_add_serial_serial_no_existed) + "/" + Util.getString(R.string.common_add_serial_serial_out), data.getResult().getContextId());
                                    return;
                                }

                                if (!DFCacheHelper.getStore().equals(bean.getWarehouseId())) {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                                    return;
                                }
                            }
                            // At least one line on this position must have the serial's SKU.
                            boolean isSameSku = false;
                            for (CollectGoodsBean goodsBean : goodsList) {
                                if (goodsBean.getSkuId().equals(bean.getSkuId())) {
                                    isSameSku = true;
                                    break;
                                }
                            }
                            if (!isSameSku) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                                return;
                            }
                            // Turning checkSnIfFail off stops the goods route from coming back
                            // here; setting both serial flags makes the next scan start with the
                            // serial lookup.
                            checkSnIfFail = false;
                            scanFromSn = true;
                            isLatestScanBySn = true;
                            SerialAndSerial2Bean serial2Bean = new SerialAndSerial2Bean(bean.getSerialNo(), bean.getSerialNo2(), bean.getBatchNo(), "", bean.getSkuId(), bean.getPositionsId());
                            // Records whether the scan equalled the first or the second serial
                            // number, ignoring case.
                            if (result.equalsIgnoreCase(bean.getSerialNo())) {
                                serial2Bean.setSearchSn1(true);
                            }
                            if (result.equalsIgnoreCase(bean.getSerialNo2())) {
                                serial2Bean.setSearchSn2(true);
                            }
                            // With the gray-scale serial switch on, a serial with a batch must
                            // match a line's skuId plus batch; only then is the serial itself
                            // passed on and added to that line. With the switch off, the serial is
                            // handled as a plain scan of its SKU barcode.
                            if (GrayScaleCache.isStockPositionSnWhite() && StringUtil.isNotEmpty(serial2Bean.getBatchNo())) {
                                boolean isSameBatch = false;
                                for (CollectGoodsBean goodsBean : goodsList) {
                                    if ((serial2Bean.getSkuId() + serial2Bean.getBatchNo()).equals(goodsBean.getSkuId() + goodsBean.getBatchNo())) {
                                        isSameBatch = true;
                                        break;
                                    }
                                }
                                if (!isSameBatch) {
                                    ToastUtil.toastFail("该唯一码批次不存在");
                                    return;
                                }
                            }
                            if (GrayScaleCache.isStockPositionSnWhite()) {
                                scanGoodsPosition(InterceptUtil.interceptBarcode(bean.getSkuBarcode()), bean.getSkuBarcode(), serial2Bean);
                            } else {
                                scanGoodsPosition(InterceptUtil.interceptBarcode(bean.getSkuBarcode()), bean.getSkuBarcode(), null);
                            }
                        }
                    }
                } else {
                    ToastUtil.toastFail(data.getMsgAndContextId());
                }
            }

            // Shared by a missing SKU, an empty result and request errors; a serial-first scan
            // falls back to goods and positions, otherwise the failure sound and message are
            // given.
            @Override
            public void onError(String msg) {
                if (checkGoodsPositionIfFail) {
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
     * 下一个货位
     */
    private void nextPosition() {
        // On the last page only a message is shown. Example: with 3 positions and current item 2,
        // 2 + 1 equals 3, so there is no next position.
        if ((getView().getViewPager().getCurrentItem() + 1) == positionList.size()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_next_location));
        } else {
            // The picks of the position being left are rebuilt before the page moves; the
            // SlideCallback in initView submits them for oldPosition.
            oldPosition = onPosition;
            //整理当前货位需要提交的商品
            getPickUpGoods(oldPosition.getPositionsId());
            getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
        }
    }

    /**
     * Only RESULT_OK results are handled. A selected goods result counts on the first line with
     * the returned SKU id, going through batch selection when that line has a batch; a serial
     * result updates the line opened by jumpSerialInput.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String contentId;
            if (requestCode == StringKey.REQUESTCODE) {
                contentId = data.getStringExtra("SELECT_GOODS");
                for (CollectGoodsBean b : goodsList) {
                    if (b.getSkuId().equals(contentId)) {
                        if (!TextUtils.isEmpty(b.getBatchNo())) {
                            thisBatchList.clear();
                            selectBatch(b);
                        } else {
                            if (b.getHaveYaken() + 1 <= b.getFetching()) {
                                pickUpGoods(1, b.getSkuId(), b.getBatchNo());
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.dis_out_of_order_quantity_hint));
                            }
                        }
                        break;
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                String serialListStr = data.getStringExtra("snList");
                if (StringUtil.isNotEmpty(serialListStr)) {
                    List<SerialAndSerial2Bean> serialList = GsonUtil.jsonToList(serialListStr, SerialAndSerial2Bean.class);
                    if (CollectionUtil.isEmpty(serialList)) {
                        serialList = new ArrayList<>();
                    }
                    // convert becomes the change in serial count, so the counted quantity follows
                    // the serial list. Example: 2 serials before and 5 returned gives 3 more
                    // units; 3 before and 1 returned gives −2, which lowers the count.
                    double diff = CollectionUtil.isNotEmpty(snGoodsBean.getSnList()) ? serialList.size() - snGoodsBean.getSnList().size() : serialList.size();
                    snGoodsBean.setSnList(serialList);
                    convert = diff;
                    shelfGoodSHint(snGoodsBean, null);
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 重置
     */
    private void resultPosition() {
        for (CollectGoodsBean bean : goodsList) {
            bean.setHaveYaken(0.0);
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
        getGoodsList(receiveid, onPosition.getPositionsId());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.bt_confirm) {
            getPickUpGoods(onPosition.getPositionsId());
            if (pickUpGoodsBeanList == null || pickUpGoodsBeanList.size() == 0) {
                Intent intent1 = new Intent(getView().getActivity(), ShelfByOrderActivity.class);
                intent1.putExtra("RECEIVEID", receiveid);
                intent1.putExtra("POSITION_SIZE", "2");
                intent1.putExtra("OWNERID", ownerId);
                intent1.putExtra("INTYPE", getView().getActivity().getIntent().getStringExtra("INTYPE"));
                intent1.putExtra("POSITIONID", getView().getActivity().getIntent().getStringExtra("POSITIONID"));

                getView().getActivity().startActivity(intent1);
                getView().getActivity().finish();
            } else {
                pickUpGoods(onPosition.getPositionsId(), "1");
            }
        } else if (id == R.id.dis_tv_next_position) {
            nextPosition();
        } else if (id == R.id.dis_tv_reset_position) {
            hintDialog.setTitle(Util.getString(R.string.dis_retake_and_reset_tips));
            hintDialog.setTag(TAG_RESET_POSITION);
            hintDialog.show();
        } else if (id == R.id.dis_tv_on_location) {
            //点击货位
            listPopupWindow.show(getView().getDisTvOnLocation());
        }
    }


    /**
     * 拣取货
     *
     * @param num         提货数量
     * @param skuId       商品id
     * @param batchCodeId 批次号
     */
    private void pickUpGoods(double num, String skuId, String batchCodeId) {
        Util.playSuccess();
        for (CollectGoodsBean bean : goodsList) {
            bean.setLocking(false);
        }
        boolean flag = true;
        for (CollectGoodsBean bean : goodsList) {
            if ((bean.getSkuId() + StringUtil.val(bean.getBatchNo())).equals(skuId + StringUtil.val(batchCodeId))) {
                bean.setHaveYaken(bean.getHaveYaken() + num);
                bean.setLocking(true);
                goodsList.remove(bean);
                goodsList.add(0, bean);
                break;
            }
        }
        disRecycleview.scrollToPosition(0);
        listAdapter.notifyDataSetChanged();
        // Compares counted and planned quantities as formatted strings; when every line matches,
        // or the list is empty, the screen advances to the next position.
        for (CollectGoodsBean bean : goodsList) {
            if (!CountUtil.countToStr(bean.getHaveYaken()).equals(CountUtil.countToStr(bean.getFetching()))) {
                flag = false;
                break;
            }
            flag = true;
        }
        if (flag) {
            nextPosition();
        }
    }



    /**
     * 按箱拣取货
     *
     * @param num            拣货后的数量
     * @param goodsListBeans 商品
     */
    private void pickUpGoodsBox(double num, CollectGoodsBean goodsListBeans) {
        goodsListBeans.setHaveYaken(num);
        boolean flag = true;
        {
            goodsListBeans.setLocking(true);
            goodsList.remove(goodsListBeans);
            goodsList.add(0, goodsListBeans);
        }
        disRecycleview.scrollToPosition(0);
        listAdapter.notifyDataSetChanged();
        for (CollectGoodsBean bean : goodsList) {
            if (!CountUtil.countToStr(bean.getHaveYaken()).equals(CountUtil.countToStr(bean.getFetching()))) {
                flag = false;
                break;
            }
            flag = true;
        }
        if (flag) {
            nextPosition();
        }
    }


    /**
     * 获取拣货列表
     *
     * @param positions 货位
     */
    private void getGoodsList(String orderId, String positions) {
        getView().showProgress(true);
        collectGoodsModel.getInventoryLocation(orderId, positions, showGoodsAmount, new DFHttpCallBack<DFResponse<List<CollectGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CollectGoodsBean>> data) {
                // oldPosition is updated on any response before the code is checked, so the next
                // page change submits for the position loaded last.
                oldPosition = onPosition;
                int code = data.getCode();
                if (code == 200) {
                    Util.playSuccess();
                    // An empty or null result becomes an empty list, the no-goods message is shown
                    // and spoken, and the adapter is cleared.
                    goodsList = data.getResult().getData();
                    if (goodsList == null) {
                        goodsList = new ArrayList<>();
                    }
                    if (goodsList == null || goodsList.size() == 0) {
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_take_delivery_on_location));
                        DFSpeeckUtil.speeck(Util.getString(R.string.dis_take_delivery_on_location));
                        if (listAdapter != null) {
                            listAdapter.setNewData(new ArrayList<>());
                        }
                        return;
                    }
                    // Every loaded line starts uncounted and unlocked, with a planned quantity of
                    // 0 when none is given.
                    for (CollectGoodsBean info : goodsList) {
                        if (info.getFetching() == null) {
                            info.setFetching(0.0);
                        }
                        info.setHaveYaken(0.0);
                        info.setLocking(false);
                        if (!isNeedConfirmationGoods) {
                            info.setConfirmGoods(true);
                        }
                    }
                    // The null check covers a response arriving before any page has created its
                    // adapter.
                    if (listAdapter != null) {
                        listAdapter.setNewData(goodsList);
                    }
                } else {
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId());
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
     * 提交拣取的货物
     */
    private void pickUpGoods(String oldPositionId, String nextType) {
        if (pickUpGoodsBeanList != null && pickUpGoodsBeanList.size() != 0) {
            getCartGoods(oldPositionId, nextType);
        }
    }

    private void confirmPick(String nextType) {
        checkPositionStock(nextType);
    }

    /**
     * Sends each pick with a positive quantity as a stock check against sourceId; a message
     * returned with the check is shown for confirmation before posting, otherwise the pick is
     * posted at once.
     */
    private void checkPositionStock(String nextType) {
        List<CheckPositionStockBean> checkPositionStockBean = new ArrayList<>();
        for (ShelfPickUpGoodsBean shelfPickUpGoodsBean : pickUpGoodsBeanList) {
            if (shelfPickUpGoodsBean.getStock() > 0) {
                checkPositionStockBean.add(new CheckPositionStockBean(shelfPickUpGoodsBean.getSkuId(), shelfPickUpGoodsBean.getStock(), sourceId));
            }
        }
        CommonPresenter.checkPositionStock(getView(), ownerId, DFCacheHelper.getStore(), checkPositionStockBean, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean data) {
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(getView().getActivity(), getMessage(), v -> dpPickUpGoods(nextType));
                } else {
                    dpPickUpGoods(nextType);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                ToastUtil.toastFailNoSpeak(errorMsg);
            }
        });
    }

    /**
     * The MD5 of the pick JSON acts as a request id: an identical payload already in flight is
     * ignored, and the id is removed on error and on completion so the same picks can be sent
     * again later.
     */
    private void dpPickUpGoods(String nextType) {
        String jsonString = GsonUtil.gsonString(pickUpGoodsBeanList);
        final String pdaRequestId = MD5Util.getMd5Value(jsonString);
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        collectGoodsModel.pickUpGoods(jsonString, getPositionMap(), receiveid, new DFHttpCallBack<DFResponse<PickUpGoodsBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PickUpGoodsBean> data) {
                int code = data.getCode();
                if (code == 200) {
                    if ("1".equals(nextType)) {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_purchase));
                        Intent intent1 = new Intent(getView().getActivity(), ShelfByOrderActivity.class);
                        intent1.putExtra("POSITION_SIZE", "2");
                        intent1.putExtra("RECEIVEID", receiveid);
                        intent1.putExtra("OWNERID", getView().getActivity().getIntent().getStringExtra("OWNERID"));
                        intent1.putExtra("INTYPE", getView().getActivity().getIntent().getStringExtra("INTYPE"));
                        intent1.putExtra("POSITIONID", getView().getActivity().getIntent().getStringExtra("POSITIONID"));
                        getView().getActivity().startActivity(intent1);
                        getView().getActivity().finish();
                    }
                } else {
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId());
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
     * Reads the stock already held at sourceId; each pick with a skuId plus batch already present
     * adds that cart entry to existGoodsList and triggers a confirmation, otherwise the pick
     * continues to the stock check.
     */
    private void getCartGoods(String oldPositionId, String nextType) {
        CommonModel.getCartStock(sourceId, new DFHttpCallBack<DFResponse<List<CartStockBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<CartStockBean>> data) {
                if (data.getCode() == 200) {
                    List<CartStockBean> stockBeanList = data.getResult().getData();
                    List<ShelfPickUpGoodsBean> myList = pickUpGoodsBeanList;
                    if (stockBeanList != null && stockBeanList.size() > 0) {
                        boolean isExist = false;
                        List<CartStockBean> existGoodsList = new ArrayList<>();
                        for (ShelfPickUpGoodsBean bean : myList) {
                            for (CartStockBean cartBatchBean : stockBeanList) {
                                if ((bean.getSkuId() + bean.getBatchNo()).equals(cartBatchBean.getSkuId() + cartBatchBean.getBatchNo())) {
                                    isExist = true;
                                    existGoodsList.add(cartBatchBean);
                                    break;
                                }
                            }
                        }
                        if (!isExist) {
                            confirmPick(nextType);
                        } else {
                            setConfirm(existGoodsList, oldPositionId, nextType);
                        }
                    } else {
                        confirmPick(nextType);
                    }
                } else {
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId());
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
     * Lists one line per distinct SKU, built from the first cart entry of that SKU in
     * existGoodsList, as "count unit \"goods-sku" joined by CRLF; the order of SKUs follows the
     * HashSet, which keeps no insertion order.
     */
    private void setConfirm(List<CartStockBean> existGoodsList, String oldPositionId, String nextType) {
        Set<String> goodsList = new HashSet<>();
        for (CartStockBean goodsSku : existGoodsList) {
            goodsList.add(goodsSku.getSkuId());
        }
        StringBuilder goodsStock = new StringBuilder();
        for (String goodsSkuId : goodsList) {
            for (CartStockBean goodsSku : existGoodsList) {
                if (goodsSkuId.equals(goodsSku.getSkuId())) {
                    if (!TextUtils.isEmpty(goodsStock.toString())) {
                        goodsStock.append("\r\n");
                    }
                    goodsStock.append(CountUtil.countToStr(goodsSku.getStock()));
                    goodsStock.append(" ");
                    goodsStock.append(Util.getText(goodsSku.getUnit()));
                    goodsStock.append(" ");
                    goodsStock.append("\"");
                    goodsStock.append(goodsSku.getGoodsName());
                    goodsStock.append("-");
                    goodsStock.append(goodsSku.getSkuName());
                    break;
                }
            }
        }
        String goodsKucun = Util.getString(R.string.dis_already_taken) + " " + goodsStock.toString() + "\"  " + Util.getString(R.string.dis_do_you_take_delivery);
        DialogUtil.confirm(getView().getActivity(), goodsKucun, view -> {
            // OnClickUtils.isFirstClick filters repeated taps on the confirm button so the pick is
            // not started twice.
            if (OnClickUtils.isFirstClick()) {
                confirmPick(nextType);
            }
        });

    }

    /**
     * 获取需要提交的商品
     */
    private String getPickUpGoods(String oldPositionId) {
        pickUpGoodsBeanList.clear();
        for (CollectGoodsBean bean : goodsList) {
            if (bean.getHaveYaken() > 0) {
                ShelfPickUpGoodsBean pickUpGoodsBean = new ShelfPickUpGoodsBean();
                pickUpGoodsBean.setPositionsId(oldPositionId);
                pickUpGoodsBean.setSkuId(bean.getSkuId());
                pickUpGoodsBean.setUnit(bean.getUnitName());
                pickUpGoodsBean.setGoodsName(bean.getGoodsName());
                pickUpGoodsBean.setSkuBarcode(bean.getSkuBarcode());
                pickUpGoodsBean.setBatchNo(bean.getBatchNo());
                pickUpGoodsBean.setStock(bean.getHaveYaken());
                pickUpGoodsBean.setId(bean.getId());
                if (CollectionUtil.isNotEmpty(bean.getSnList())) {
                    List<SerialAndSerial2Bean> snList = new ArrayList<>();
                    //只提交带有货位的唯一码
                    for (SerialAndSerial2Bean sn : bean.getSnList()) {
                        if (StringUtil.isNotEmptyByPositionId(sn.getPositionsId())) {
                            snList.add(sn);
                        }
                    }
                    pickUpGoodsBean.setSnDetailList(snList);
                }
                pickUpGoodsBeanList.add(pickUpGoodsBean);
            }
        }
        if (pickUpGoodsBeanList.size() > 0) {
            return GsonUtil.gsonString(pickUpGoodsBeanList);
        } else {
            return "";
        }
    }

    /**
     * Every submission carries the intent's source position id and name as a JSON object.
     */
    private String getPositionMap() {
        Map<String, String> thisMap = new HashMap<>(16);
        thisMap.put("positionsId", sourceId);
        thisMap.put("positionsName", sourceName);
        return GsonUtil.gsonString(thisMap);
    }

    /**
     * When the adapter reports a refresh, the list scrolls to the top and the same completion
     * check as pickUpGoods decides whether to advance.
     */
    private void setAdapter() {
        listAdapter.setRefreshCallBack(b -> {
            disRecycleview.scrollToPosition(0);
            boolean flag = true;
            for (CollectGoodsBean bean : goodsList) {
                if (!CountUtil.countToStr(bean.getHaveYaken()).equals(CountUtil.countToStr(bean.getFetching()))) {
                    flag = false;
                    break;
                }
                flag = true;
            }
            if (flag) {
                nextPosition();
            }
        });
        // The serial badge of a row opens serial input for the line at that index in goodsList.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CollectGoodsBean item = goodsList.get(position);
            if (view.getId() == R.id.snBatchFlag) {
                jumpSerialInput(item);
            }
        });
    }

    /**
     * snGoodsBean remembers the row so onActivityResult can update it; the allowed serial count is
     * the remaining quantity plus serials already entered. Example: planned 10, counted 4 and 2
     * serials allows 8.
     */
    private void jumpSerialInput(CollectGoodsBean item) {
        snGoodsBean = item;
        Util.getString(R.string.common_unique_code_inventory);
        String title = Util.getString(R.string.common_add_serial_title);
        double remainingQuantity = item.getFetching() - item.getHaveYaken();
        GoodsAddSerialByPositionActivity.start(getView().getActivity(), "上架", title, onPosition.getPositionsId(), item.getSkuId(), item.getBatchNo(),
                remainingQuantity + item.getSnList().size(), Util.getString(R.string.dis_out_of_order_quantity_hint), item.getSnList(), ownerId, REQUEST_CODE_ADD_SERIAL);
    }


    /**
     * Pages are plain inflated views; the count follows positionList, and creating a page loads
     * that position's goods.
     */
    public class ShelfCollectGoodsPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return positionList.size();
        }

        /**
         * 创建货位页面并加载该货位的商品
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The goods load is asynchronous, so the adapter created below starts from the current
            // goodsList and receives the loaded lines later through setNewData. The popup check
            // marks are matched by position name.
            getGoodsList(receiveid, positionList.get(position).getPositionsId());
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
            disRecycleview = view.findViewById(R.id.dis_recycleview);
            // Scan-only mode is looked up again for each page, using type "4" with the owner and
            // the current warehouse.
            isScanOnly = JudgeBarcodeUtil.isOnlyScanBarcode("4", ownerId, DFCacheHelper.getStore());
            listAdapter = new ShelfCollectGoodsAdapter(getView().getActivity(), goodsList, isScanOnly, showGoodsAmount);
            LinearLayoutManager layout = new LinearLayoutManager(getView().getActivity());
            disRecycleview.setLayoutManager(layout);
            disRecycleview.setAdapter(listAdapter);
            container.addView(view);
            setAdapter();
            return view;
        }

        /**
         * 删除界面
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the inflated view itself, so the same object is removed here
            // and compared by identity in isViewFromObject.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
