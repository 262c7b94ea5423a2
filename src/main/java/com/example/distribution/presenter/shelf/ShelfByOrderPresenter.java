/*
 * Drives a handheld shelving screen: goods received for an order, or for a wave, are counted up by
 * scanning and then posted onto a storage position. initView loads the rows into goodsList, which
 * the adapter draws. search routes each scan through serial checking (checkSn), SKU and main
 * barcode matching (scanGoods), batch numbers, position lookup and box lookup; the checkSnIfFail
 * and checkGoodsPositionIfFail flags decide which path is tried when another fails. An accepted
 * scan raises one row's haveYaken through onShelfGoods, which locks the row, moves it to the top
 * and refreshes progress and the recommended position. A scanned position then passes stock,
 * mixing and storage-unit checks before the counted rows are posted as JSON, with requestIds
 * holding back a second post of identical content while the first is in flight.
 */
package com.example.distribution.presenter.shelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.distribution.activity.R;
import com.example.distribution.activity.ontheshelf.ShelfCollectGoods;
import com.example.distribution.adapter.ShelfByOrderAdapter;
import com.example.distribution.bean.shelf.CollectGoodsBean;
import com.example.distribution.bean.shelf.ShelfByOrderGoodsBean;
import com.example.distribution.bean.shelf.ShelfPickUpGoodsBean;
import com.example.distribution.bean.shelf.ShelfSearchPositionBean;
import com.example.distribution.model.shelf.ShelfByOrderModel;
import com.example.distribution.view.ShelfByOrderView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.SnGoodsInfoBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.cache.ShelfSettingCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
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
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShelfByOrderPresenter extends BasePresenter<ShelfByOrderView> {

    /**
     * Rows shown by the adapter. A load replaces this reference with the response list and passes
     * it to setNewData; onShelfGoods reorders it in place by moving the counted row to index 0.
     */
    private List<ShelfByOrderGoodsBean> goodsList;
    /**
     * Rows whose main barcode equals the current scan, kept once per SKU barcode; scanGoods clears
     * it at the start of every scan.
     */
    private List<ShelfByOrderGoodsBean> mainGoodsList;
    /**
     * Batch choices for one SKU, built by isBatchGoods(ShelfByOrderGoodsBean); the batch dialog's
     * click handler reads it by the clicked position.
     */
    private List<BatchBean> thisBatchList;
    private BatchDialog<BatchBean> batchDialog;
    private ShelfByOrderAdapter shelfByOrderAdapter;
    private HintDialog hintDialog;
    /**
     * Share of counted over planned quantity, from 0 to 1, written by setProgress; the save
     * callbacks finish the screen when it equals 1 and reload it otherwise.
     */
    private float progress;
    /**
     * Read from the intent only in order mode and sent with each recommended-position request, so
     * it stays null in wave mode.
     */
    private String inType;
    private Intent intent;
    /**
     * When searchPosition gets a failure with this sub code it shows the server message; any other
     * failure sub code makes it retry the text as a box code.
     */
    private static final String CODE = "0050210013";
    /**
     * Tag put on hintDialog by the reset button; the dialog's submit handler resets only when it
     * sees this tag.
     */
    private static final String TAG_RESET = "TAG_RESET";
    //副条码换算数量
    private double convert = 1;
    /**
     * Result of BarcodeUtil.match for the last row tested in scanGoods; zero there sends the text
     * to batch-number matching, and the batch dialog steps by convert only when it is 2.
     */
    private int match = 0;
    private static final String IS_TRUE = "1";
    /** 是否必须手动输入拣货商品(扫描商品), true是;false否 */
    private boolean isNeedConfirmationGoods = false;
    /** 上一次扫描单个条码是否是sn(不是批次) */
    private boolean isLatestScanBySn = false;
    /** 从sn搜索货品 */
    private boolean scanFromSn;
    /** 上一次是扫描库位是否失败 */
    private boolean checkGoodsPositionIfFail = false;
    /** 上一次是当作sn是否失败 */
    private boolean checkSnIfFail = false;
    /** 记录实际上架货品 */
    private List<ShelfPickUpGoodsBean> pickUpGoodsBeanList;
    /**
     * Onshelf id of the first loaded row; when POSITION_SIZE is "1" the collect-goods callback
     * replaces it. It goes with each save and with every cancel request.
     */
    private String shelfId;
    /**
     * A non-empty wave number switches the screen to wave mode: rows load through
     * getReceiveWaveGoods and saves go through saveOnShelf.
     */
    private String waveNo;
    private String receiveid;
    /**
     * Source position from the intent's POSITIONID in order mode; pickUpSave rejects a target
     * equal to it, and the box-limit check compares box positions against it.
     */
    private String sourceId;
    /**
     * Last position found by searchPosition. checkPositionStock, doShelf, pickUpAndShelf and the
     * storage-unit check read its id, name and mixing flags, so they depend on a position scan
     * having succeeded first.
     */
    private ShelfSearchPositionBean searchPositionBean;
    /**
     * SKU of the latest recommended-position call, compared by getRecommendPosition to decide
     * between requesting at once and waiting.
     */
    private String currentSkuId;
    /**
     * Main-looper handler holding delayed recommendation requests; getRecommendPosition empties
     * its whole queue before posting a new one.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final ShelfByOrderModel shelfByOrderModel = new ShelfByOrderModel();
    /**
     * Upper-cased box codes already applied; scanGoods refuses them again, the save requests send
     * them, and reset clears them.
     */
    private List<String> boxList;
    /**
     * MD5 values of goods JSON whose save is in flight; a save with the same content is dropped
     * until its id is removed in onError or onComplete.
     */
    private Set<String> requestIds;
    /**
     * "1" only when both the goods-detail and genuine/defective settings are on; sent with the
     * load and shelf requests and handed to the adapter.
     */
    private String showGoodsAmount;
    private ShelfSettingBean settingBean;
    private String ownerId;
    /**
     * True when auto-matching is enabled and the match config lists "shelf_by_order"; isMainGoods
     * then picks the first row that still has room instead of opening the goods selection screen.
     */
    private boolean isAutoMatchMainBarcode;
    /**
     * Position that serials must sit at before they are accepted. Order mode takes it from the
     * intent; wave mode copies it from searchPositionBean at the end of initView.
     */
    private String positionId;
    /** 可操作条码单位和操作数量的库存单位 */
    private boolean allowSelectStorageUnit = false;
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    /**
     * Row whose serial-entry screen is open; onActivityResult replaces this row's serial list with
     * the returned one.
     */
    private ShelfByOrderGoodsBean snGoodsBean;


    @Override
    public void init() {
        initView();
    }


    /**
     * Creates the collections before any request starts. The load request begins before the
     * adapter is built, and its callback passes the new list to the adapter, so the adapter must
     * be assigned by the time the response arrives.
     */
    private void initView() {
        goodsList = new ArrayList<>();
        pickUpGoodsBeanList = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        mainGoodsList = new ArrayList<>();
        boxList = new ArrayList<>();
        requestIds = new HashSet<>();
        intent = getView().getActivity().getIntent();
        ShelfCollectGoods goods = new ShelfCollectGoods(getView().getActivity());
        hintDialog = new HintDialog(getView().getActivity());
        batchDialog = new BatchDialog<>(getView().getActivity());

        waveNo = intent.getStringExtra("wave");
        ownerId = intent.getStringExtra("OWNERID");

        // The multi-unit storage config turns on unit selection for the rest of the session; it is
        // read once here.
        if (IS_TRUE.equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }

        // A wave number picks the wave load. Without one, the receive id, source position and
        // in-type come from the intent and the order's rows are loaded.
        if (!TextUtils.isEmpty(waveNo)) {
            getReceiveWaveGoods();
        } else {
            receiveid = intent.getStringExtra("RECEIVEID");
            sourceId = intent.getStringExtra("POSITIONID");
            inType = intent.getStringExtra("INTYPE");
            getGoodsList(receiveid);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        getView().getDisShelfRecycler().setLayoutManager(manager);

        /*
        是否只允许扫描条码
         */
        boolean isOnlyScanBarcode = JudgeBarcodeUtil.isOnlyScanBarcode("4", ownerId, DFCacheHelper.getStore());
        // The adapter gets showGoodsAmount, so both settings must be read before it is built.
        settingBean = ShelfSettingCache.getBean();
        //当详情和商品实际数量开启的时候才需要
        if ((settingBean.isGoodsDetail() && settingBean.isGenuineAndDefective())) {
            showGoodsAmount = "1";
        } else {
            showGoodsAmount = "0";
        }
        shelfByOrderAdapter = new ShelfByOrderAdapter(getView().getActivity(), goodsList, isOnlyScanBarcode,
                showGoodsAmount, allowSelectStorageUnit);
        getView().getDisShelfRecycler().setAdapter(shelfByOrderAdapter);

        //获取保存的库位和货品信息
        goods.setOnGetGoodsListener((isSkip, postion, collectGoodsBeanList) -> {
            // The collect-goods screen reports whether to continue; on continue its positions and
            // goods go to pickUpSave with the position last scanned, which must already be set.
            if (isSkip) {
                pickUpSave(searchPositionBean.getPositionsId(), postion, collectGoodsBeanList);
            }
        });

        // After the adapter changes a row, progress and the recommended position are refreshed for
        // that row, and the list returns to the top.
        shelfByOrderAdapter.setRefreshCallBack(data -> {
            setProgress();
            getRecommendPosition(data);
            getView().getDisShelfRecycler().scrollToPosition(0);
        });
        shelfByOrderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Clicks on the unit areas open a unit picker, and a click on the serial flag opens
            // serial entry for that row.
            ShelfByOrderGoodsBean item = goodsList.get(position);
            //条码单位
            if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(item, view.findViewById(R.id.tv_unit), false, position);
                //存储单位
            } else if (view.getId() == R.id.ll_storage_unit) {
                showGoodsUnitPopWindow(item, view.findViewById(R.id.tv_storage_unit), true, position);
            } else if (view.getId() == R.id.snBatchFlag) {
                jumpSerialInput(item);
            }
        });

        //主条码匹配,配置逻辑
        if (IS_TRUE.equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            // The match config is read only when auto-matching is enabled; a missing entry leaves
            // isAutoMatchMainBarcode false.
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH)
                    .contains("shelf_by_order");
        }


        // When only barcode scans are allowed, the "shelve all" button is hidden.
        if (isOnlyScanBarcode) {
            getView().getShelfAll().setVisibility(View.GONE);
        } else {
            getView().getShelfAll().setVisibility(View.VISIBLE);
        }
        getView().getShelfAll().setOnClickListener(v -> {
            // "Shelve all" sets every row's counted quantity to its planned quantity, unless a
            // first scan is required; an empty list does nothing.
            if (isNeedConfirmationGoods) {
                ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                return;
            }
            if (goodsList == null || goodsList.size() <= 0) {
                return;
            }
            for (ShelfByOrderGoodsBean bean : goodsList) {
                bean.setHaveYaken(bean.getFetching());
            }
            setProgress();
            shelfByOrderAdapter.notifyDataSetChanged();
            Util.playSuccess();
        });

        // Read after the load has started; the load callbacks consult this flag when the response
        // arrives to decide whether rows start confirmed.
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("shelve");
        search();
        initDialog();
        if (!TextUtils.isEmpty(waveNo)) {
            // In wave mode the position is known only once a position has been scanned, so it is
            // usually null at this point.
            positionId = searchPositionBean != null ? searchPositionBean.getPositionsId() : null;
        } else {
            positionId = intent.getStringExtra("POSITIONID");
        }
    }

    private void initDialog() {
        hintDialog.setSubmitOnclicklistener(v -> {
            hintDialog.dismiss();
            // The dialog is shared, so only the reset tag leads to a reload; other submits just
            // close it.
            if (TAG_RESET.equals(v.getTag().toString())) {
                reset();
            }
        });
        // A batch pick finds the row whose skuId plus batchNo equals the picked entry's. It adds
        // convert when match is 2 and 1 otherwise, provided the result stays within the planned
        // quantity. Example: counted 4, convert 2, plan 5 gives 6 > 5, so the pick is rejected and
        // the row is unlocked.
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            for (ShelfByOrderGoodsBean bean : goodsList) {
                if ((bean.getSkuId() + bean.getBatchNo()).equals(thisBatchList.get(position).getSkuId() + thisBatchList.get(position).getBatchNo())) {
                    batchDialog.dismiss();
                    if (bean.getHaveYaken() + convert <= bean.getFetching()) {
                        if (match == 2) {
                            onShelfGoods(convert, bean.getSkuId(), bean.getBatchNo());
                        } else {
                            onShelfGoods(1D, bean.getSkuId(), bean.getBatchNo());
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
                        bean.setLocking(false);
                    }
                    break;
                }
            }
        });
        getView().getDisTvResetPosition().setOnClickListener(v -> {
            hintDialog.setTitle(Util.getString(R.string.dis_upper_shelf_reset_prompt));
            hintDialog.setTag(TAG_RESET);
            hintDialog.show();
        });
        // The title-bar back button uses the same debounced doBack as the hardware back key.
        getView().getActivity().getBack().setOnClickListener(view -> {
            if (OnClickUtils.isFirstClick()) {
                doBack();
            }
        });
    }

    private void showGoodsUnitPopWindow(ShelfByOrderGoodsBean item, TextView tv, boolean isStorageUnit,
                                        int position) {
        // Nothing happens when the picked unit equals the one shown. A storage-unit change only
        // redraws the row; a barcode-unit change also recomputes progress, because setProgress
        // converts counts into the selected unit.
        DialogUtil.popupNew(item.getUnitList(), tv, position1 -> {
            String unitName = item.getUnitList().get(position1).getUnitName();
            if (!StringUtil.val(tv.getText().toString()).equals(unitName)) {
                if (isStorageUnit) {
                    item.setSelectStorageUnit(unitName);
                    shelfByOrderAdapter.notifyItemChanged(position);
                    return;
                }
                item.setSelectUnit(unitName);
                shelfByOrderAdapter.notifyItemChanged(position);
                setProgress();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed even when the debounce drops the click, so the system never
        // handles it here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (OnClickUtils.isFirstClick()) {
                doBack();
            }
            return true;
        }
        return false;
    }

    /**
     * With a single position and no preset POSITIONID, the open shelf record is cancelled with an
     * empty goods list. If any row has a count, the user must confirm before the screen closes;
     * otherwise it closes at once.
     */
    private void doBack() {
        //退出时取消上架
        if ("1".equals(intent.getStringExtra("POSITION_SIZE"))
                && TextUtils.isEmpty(intent.getStringExtra("POSITIONID"))) {
            if (!TextUtils.isEmpty(shelfId)) {
                pickUpFail("", shelfId);
            }
        }
        if (!TextUtils.isEmpty(getPickUpGoods(""))) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_shelf_prompt),
                    view -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    private void search() {
        // Clears the field before handling the text. Both fallback flags are reset on each scan:
        // after a serial-based scan the text is checked as a serial first and falls back to goods
        // matching; otherwise goods matching runs first and a box failure falls back to the serial
        // check.
        getView().getEdtGoodsBarcode().setOnScanListener(edtText -> {
            getView().getEdtGoodsBarcode().setText("");
            if (!TextUtils.isEmpty(edtText)) {
                checkGoodsPositionIfFail = false;
                checkSnIfFail = false;
                scanFromSn = false;
                if (isLatestScanBySn) {
                    checkGoodsPositionIfFail = true;
                    checkSn(edtText);
                } else {
                    checkSnIfFail = true;
                    scanGoods(InterceptUtil.interceptBarcode(edtText), edtText, null);
                }
            }

            return false;
        });
    }


    private void scanGoods(String barcode, String showBarcode, SerialAndSerial2Bean snBean) {
        // Clearing first means mainGoodsList holds only hits from this scan.
        mainGoodsList.clear();
        ShelfByOrderGoodsBean thisDataBean = null;
        for (ShelfByOrderGoodsBean data : goodsList) {
            // A SKU-barcode match on a row without batches takes that row. A match on a batch row
            // prefers a locked row of the same SKU, the batch last worked on, and falls back to
            // the matching row.
            match = BarcodeUtil.match(data.getSkuBarcode(), barcode);
            if (match != 0) {
                // Records whether this match came from a serial, which decides the order of checks
                // on the next scan.
                isLatestScanBySn = scanFromSn;
                data.setConfirmGoods(true);
                //当前条码为sku条码
                if (!IS_TRUE.equals(data.getIsBatch())) {
                    thisDataBean = data;
                    break;
                } else {
                    //批次商品优先取已锁定的同sku数据
                    for (ShelfByOrderGoodsBean ld : goodsList) {
                        if (data.getSkuId().equals(ld.getSkuId()) && ld.isLocking()) {
                            thisDataBean = ld;
                            break;
                        }
                    }
                    if (thisDataBean == null) {
                        thisDataBean = data;
                    }
                }
            }
            //判断主条码是否匹配多个
            if (thisDataBean != null) {
                // The loop stops at the first SKU match, so main barcodes are compared only for
                // rows tested before it.
                break;
            }
            // Main barcodes are compared case-insensitively, and rows sharing one SKU barcode are
            // added once.
            if (!TextUtils.isEmpty(data.getMainBarcode()) && barcode.equalsIgnoreCase(data.getMainBarcode())) {
                data.setConfirmGoods(true);
                if (!CollectionUtil.isEmpty(mainGoodsList)) {
                    Set<String> set = new HashSet<>();
                    for (ShelfByOrderGoodsBean mainDataBean : mainGoodsList) {
                        set.add(mainDataBean.getSkuBarcode());
                    }
                    if (!set.contains(data.getSkuBarcode())) {
                        mainGoodsList.add(data);
                    }
                } else {
                    mainGoodsList.add(data);
                }
            }
        }

        // Any main-barcode hit takes over, even when a later row matched by SKU barcode; that row
        // is passed on as the fallback.
        if (mainGoodsList != null && mainGoodsList.size() > 0) {
            isLatestScanBySn = scanFromSn;
            isMainGoods(thisDataBean);
            return;
        }

        // A box code already applied in this session is refused before any further lookup.
        if (boxList.contains(showBarcode.toUpperCase())) {
            ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
            return;
        }
        // Serial path, taken only when checkSn passed a serial, the scan came from a serial and a
        // row matched. The serial's batch can redirect to the row with that SKU and batch; each
        // serial adds exactly 1 and is appended to the row's serial list.
        if (snBean != null && isLatestScanBySn && thisDataBean != null) {
            if (StringUtil.isNotEmpty(snBean.getBatchNo())) {
                for (ShelfByOrderGoodsBean bean : goodsList) {
                    if ((bean.getSkuId() + StringUtil.val(bean.getBatchNo()))
                            .equals(thisDataBean.getSkuId() + StringUtil.val(snBean.getBatchNo()))) {
                        thisDataBean = bean;
                        break;
                    }
                }
            }
            if (StringUtil.isNotEmpty(snBean.getPositionsId())) {
                // A serial that already has a position is refused if the row's list already
                // contains it.
                if (thisDataBean.getSnList().contains(snBean)) {
                    ToastUtil.toastFail(Util.getString(R.string.common_sn_has_scaned));
                    return;
                }
            }

            if (thisDataBean.getHaveYaken() + 1 <= thisDataBean.getFetching()) {
                thisDataBean.getSnList().add(snBean);
                onShelfGoods(1, thisDataBean.getSkuId(), snBean.getBatchNo());
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
            }
            return;
        }

        // No SKU match means the text may be a batch number, position or box. Otherwise the
        // assist-barcode rate for this row's unit is fetched: batch rows go to the batch chooser,
        // and other rows add the rate. Example: rate 12, counted 0, plan 24 gives a new count of
        // 12.
        if (match == 0) {
            isBatchGoods(showBarcode);
        } else {
            //判断条码是否为副条码
            ShelfByOrderGoodsBean data = thisDataBean;
            CommonPresenter.getAssistBarcodeConvert(barcode, thisDataBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> result) {
                    convert = BarcodeUtil.getAssistCodeConvert(result, data.getUnitName());
                    if (!TextUtils.isEmpty(data.getBatchNo())) {
                        thisBatchList.clear();
                        isBatchGoods(data);
                    } else {
                        if (data.getHaveYaken() + convert <= data.getFetching()) {
                            onShelfGoods(convert, data.getSkuId(), "");
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
                        }
                    }
                }
            });
        }
    }

    private void searchBoxCode(String boxCode) {
        // Without a configured box prefix string, box lookup is not tried and the scan fails, or
        // goes on to the serial check.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            searchBoxCodeFail(boxCode, Util.getString(R.string.dis_please_scan_correct_barcode));
            return;
        }
        CommonPresenter.getBoxInfo(getView().getActivity(), DFCacheHelper.getStore(),
                ownerId, boxCode, new CallBack<List<BoxGoodsBean>>() {
                    @Override
                    public void onSuccess(final List<BoxGoodsBean> boxGoodsBeans) {
                        if (boxGoodsBeans == null || boxGoodsBeans.size() == 0) {
                            onFail(ResponseUtil.errorNoData(getContextId()));
                            return;
                        }

                        BoxGoodsBean goodsBean = boxGoodsBeans.get(0);
                        // With the box-limit setting on, a box whose first line has a position
                        // other than the source is refused.
                        if (settingBean.isShelfBoxLimit() && !TextUtils.isEmpty(goodsBean.getPositionsId())&& !goodsBean.getPositionsId().equals(sourceId)) {
                            searchBoxCodeFail(boxCode, Util.getString(R.string.dis_no_space_or_goods));
                            return;
                        }
                        // Null batch numbers become "" so the skuId+batchNo key compares equal to
                        // rows read through StringUtil.val; lines with a zero box count are
                        // dropped.
                        for (Iterator<BoxGoodsBean> iterator = boxGoodsBeans.listIterator(); iterator.hasNext(); ) {
                            BoxGoodsBean bean = iterator.next();
                            if (bean.getBatchNo() == null) {
                                bean.setBatchNo("");
                            }
                            if (DoubleUtil.equals(bean.getBoxCount(), 0D)) {
                                iterator.remove();
                            }
                        }

                        int matchGoodsCount = 0;
                        List<Runnable> snAdds = new ArrayList<>();
                        for (BoxGoodsBean boxBean : boxGoodsBeans) {
                            for (ShelfByOrderGoodsBean ld : goodsList) {
                                // Each box line must find a row with the same key and room for its
                                // whole count. With the serial whitelist on, a serial line counts
                                // only if every one of its serials has no position ("0" or empty)
                                // or sits at positionId; otherwise the break skips it.
                                if ((boxBean.getSkuId() + boxBean.getBatchNo())
                                        .equals(ld.getSkuId() + StringUtil.val(ld.getBatchNo()))) {
                                    if (ld.getHaveYaken() + boxBean.getBoxCount() <= ld.getFetching()) {
                                        if (GrayScaleCache.isStockPositionSnWhite() && boxBean.getIsSn() == 1
                                                && CollectionUtil.isNotEmpty(boxBean.getSnInoutList())) {
                                            List<SerialAndSerial2Bean> snInfosBeans = new ArrayList<>();
                                            for (BoxGoodsBean.SnInoutListBean listBean : boxBean.getSnInoutList()) {
                                                SerialAndSerial2Bean snInfosBean = new SerialAndSerial2Bean(listBean.getSn(),
                                                        listBean.getSn2(), listBean.getBatchNo(), "",
                                                        listBean.getSkuId(), listBean.getPositionsId());
                                                if (TextUtils.isEmpty(listBean.getPositionsId())
                                                        || "0".equals(listBean.getPositionsId())) {
                                                    snInfosBean.setSearchSn1(true);
                                                    snInfosBeans.add(snInfosBean);
                                                } else if (StringUtil.isNotEmpty(listBean.getPositionsId())) {
                                                    if (listBean.getPositionsId().equals(positionId)) {
                                                        snInfosBean.setSearchSn1(true);
                                                        snInfosBeans.add(snInfosBean);
                                                    }
                                                }
                                            }
                                            if (boxBean.getSnInoutList().size() == snInfosBeans.size()) {
                                                // Serial additions are deferred as Runnables so a
                                                // box that is not fully accepted leaves every row's
                                                // serial list unchanged.
                                                snAdds.add(() -> ld.getSnList().addAll(snInfosBeans));
                                            } else {
                                                break;
                                            }
                                        }
                                        matchGoodsCount += 1;
                                    }
                                }
                            }
                        }

                        // The box is applied only when every remaining line matched. Example: 2
                        // lines with room gives 2 == 2 and the box is applied; one line over its
                        // plan gives 1 != 2 and the scan fails.
                        boolean matchSn = matchGoodsCount == boxGoodsBeans.size();
                        if (matchSn) {
                            // All rows are unlocked first; onShelfGoodsBox then locks each row the
                            // box fills, so every row filled by the box ends locked.
                            for (ShelfByOrderGoodsBean bean : goodsList) {
                                bean.setLocking(false);
                            }
                            for (BoxGoodsBean boxBean : boxGoodsBeans) {
                                for (ShelfByOrderGoodsBean ld : goodsList) {
                                    if ((boxBean.getSkuId() + boxBean.getBatchNo())
                                            .equals(ld.getSkuId() + StringUtil.val(ld.getBatchNo()))) {
                                        onShelfGoodsBox(ld.getHaveYaken() + boxBean.getBoxCount(), ld);
                                    }
                                }
                            }
                            for (Runnable snAdd : snAdds) {
                                snAdd.run();
                            }
                            Util.playSuccess();
                            boxList.add(boxCode.toUpperCase());
                            return;
                        }

                        searchBoxCodeFail(boxCode, Util.getString(R.string.dis_please_scan_correct_barcode)
                                + Util.getString(R.string.common_box_code));
                    }

                    @Override
                    public void onFail(String reason) {
                        super.onFail(reason);
                        searchBoxCodeFail(boxCode, Util.getString(R.string.dis_please_scan_correct_barcode)
                                + BoxUtil.getBoxStr());
                    }
                });

    }

    private void searchBoxCodeFail(String boxCode, String message) {
        // On the goods-first path a box failure is the last goods attempt, so the text is retried
        // as a serial; otherwise the message is shown.
        if (checkSnIfFail) {
            checkSn(boxCode);
        } else {
            ToastUtil.toastFail(message);
        }
    }

    private void checkIsSn(String barcode) {
        CommonPresenter.getGoodsInfoBySerialNo(getView().getActivity(), barcode, new DataCallBack<SnGoodsInfoBean>() {
            @Override
            public void onSuccess(final SnGoodsInfoBean data) {
                String skuBarcode = data.getSkuBarcode();
                if (TextUtils.isEmpty(skuBarcode)) {
                    onFail("");
                    return;
                }
                checkSnIfFail = false;
                scanFromSn = true;
                scanGoods(skuBarcode, skuBarcode, null);
            }

            @Override
            public void onFail(String reason) {
                if (checkGoodsPositionIfFail) {
                    checkSnIfFail = false;
                    scanGoods(InterceptUtil.interceptBarcode(barcode), barcode, null);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.dis_no_space_or_goods),
                            getContextId()));
                }
            }
        });
    }

    private void checkSn(String barcode) {
        // Sends the scan as a one-element serial list for stock-out verification in this owner's
        // store. A failed verification, empty data or a missing SKU goes to onError, which can
        // fall back to goods matching.
        List<String> snList = CollectionUtil.toArrayList(barcode);

        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snList, ownerId, DFCacheHelper.getStore(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {

                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                        if (response.getCode() == 200) {
                            List<SerizDetailBean> data = response.getResult().getData();
                            if (data == null || data.size() == 0) {
                                onError(ResponseUtil.errorNoData(response));
                                return;
                            }
                            SerizDetailBean bean = data.get(0);
                            if (TextUtils.isEmpty(bean.getSkuId())) {
                                onError(barcode);
                                return;
                            }
                            // A serial that already has a position must be at positionId, must
                            // show a residual quantity of exactly "1" and must belong to the
                            // current store.
                            if (StringUtil.isNotEmpty(bean.getPositionsId())) {
                                //校验库位
                                if (!bean.getPositionsId().equals(positionId)) {
                                    ToastUtil.toastFail(String.format("当前唯一码所在货位%s，无法上架！",
                                            bean.getPositionsName() == null ? "为空" : bean.getPositionsName()));
                                    return;
                                }
                                //可出库数量不是1，则不能上架
                                if (!"1".equals(bean.getResidualQuantity())) {
                                    ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + barcode
                                                    + Util.getString(R.string.common_add_serial_serial_no_existed) + "/"
                                                    + Util.getString(R.string.common_add_serial_serial_out),
                                            response.getResult().getContextId());
                                    return;
                                }
                                if (!DFCacheHelper.getStore().equals(bean.getWarehouseId())) {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                                    return;
                                }
                            }
                            // A serial is accepted only when some row in the list belongs to its
                            // SKU.
                            boolean hasSku = false;
                            for (ShelfByOrderGoodsBean data1 : goodsList) {
                                if (data1.getSkuId().equals(bean.getSkuId())) {
                                    hasSku = true;
                                    break;
                                }
                            }
                            if (!hasSku) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                                return;
                            }

                            // Marks the scan as serial-based so the next scan tries the serial
                            // path first once scanGoods matches.
                            checkSnIfFail = false;
                            scanFromSn = true;

                            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(bean.getSerialNo(),
                                    bean.getSerialNo2(), bean.getBatchNo(), "", bean.getSkuId(),
                                    bean.getPositionsId());
                            // Records whether the text matched the first or second serial number;
                            // both flags can be set.
                            if (barcode.equalsIgnoreCase(bean.getSerialNo())) {
                                serialAndSerial2Bean.setSearchSn1(true);
                            }
                            if (barcode.equalsIgnoreCase(bean.getSerialNo2())) {
                                serialAndSerial2Bean.setSearchSn2(true);
                            }
                            // With the serial whitelist on, a serial carrying a batch is accepted
                            // only if some row has that SKU and batch.
                            if (GrayScaleCache.isStockPositionSnWhite() && StringUtil.isNotEmpty(serialAndSerial2Bean.getBatchNo())) {
                                boolean hasBatch = false;
                                for (ShelfByOrderGoodsBean data1 : goodsList) {
                                    if ((serialAndSerial2Bean.getSkuId() + serialAndSerial2Bean.getBatchNo())
                                            .equals((data1.getSkuId() + data1.getBatchNo()))) {
                                        hasBatch = true;
                                        break;
                                    }
                                }
                                if (!hasBatch) {
                                    ToastUtil.toastFail("该唯一码批次不存在");
                                    return;
                                }
                            }

                            // The serial bean is passed on only with the whitelist on; without it
                            // the serial counts as a plain SKU-barcode scan, which can still add
                            // convert.
                            if (GrayScaleCache.isStockPositionSnWhite()) {
                                scanGoods(InterceptUtil.interceptBarcode(bean.getSkuBarcode()), bean.getSkuBarcode(),
                                        serialAndSerial2Bean);
                            } else {
                                scanGoods(InterceptUtil.interceptBarcode(bean.getSkuBarcode()), bean.getSkuBarcode(),
                                        null);
                            }
                        } else {
                            ToastUtil.toastFail(response.getMsgAndContextId());
                        }
                    }


                    @Override
                    public void onError(String reason) {
                        // On the serial-first path a failed serial check falls back to goods
                        // matching with the original text; otherwise it is the final failure.
                        if (checkGoodsPositionIfFail) {
                            checkSnIfFail = false;
                            scanGoods(InterceptUtil.interceptBarcode(barcode), barcode, null);
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_no_space_or_goods));
                        }
                    }
                });
    }


    private void isBatchGoods(String barcode) {
        boolean hasBatch = false;
        boolean hasArrStatus = false;
        // The first row whose batch number equals the text (case-insensitive) and has room gets 1.
        // Rows with the same batch that are full are passed over, and further rows are still
        // tried.
        for (ShelfByOrderGoodsBean bean : goodsList) {
            if (!TextUtils.isEmpty(bean.getBatchNo())) {
                //批次号匹配
                if (barcode.equalsIgnoreCase(bean.getBatchNo())) {
                    hasBatch = true;
                    //当前条件添加后还是在范围内
                    if (bean.getHaveYaken() + 1 <= bean.getFetching()) {
                        onShelfGoods(1D, bean.getSkuId(), bean.getBatchNo());
                        hasArrStatus = true;
                        break;
                    }
                }
            }
        }
        //没有匹配条码，查询接口
        if (!hasBatch) {
            // Text that is no batch number is looked up as a position, then as a box. The click
            // debounce can drop a rapid second lookup.
            if (OnClickUtils.isFirstClick()) {
                searchPosition(barcode);
            }
        } else {
            //匹配到批次但数量已满
            if (!hasArrStatus) {
                ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
            }
        }
    }

    private void isMainGoods(ShelfByOrderGoodsBean data) {

        // A single main-barcode hit on a batch SKU opens the batch flow. Otherwise it adds 1 if
        // that stays within the plan.
        if (mainGoodsList.size() == 1) {
            ShelfByOrderGoodsBean ld = mainGoodsList.get(0);
                if (IS_TRUE.equals(ld.getIsBatch())) {
                    isBatchGoods(ld);
                }else if (ld.getHaveYaken() + 1 <= ld.getFetching()) {
                    onShelfGoods(1D, ld.getSkuId(), ld.getBatchNo());
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
                }
        } else {
            //自动匹配第一个未满的货品
            if (isAutoMatchMainBarcode) {
                // With auto-matching, the first hit with counted below planned gets 1. If none has
                // room, the row passed in from the SKU match is used; when that is null too, the
                // scan is rejected.
                for (ShelfByOrderGoodsBean ld : mainGoodsList) {
                    if (ld.getHaveYaken() < ld.getFetching()) {
                        data = ld;
                        break;
                    }
                }
                if (data == null) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
                    return;
                }
                onShelfGoods(1D, data.getSkuId(), data.getBatchNo());
            } else {
                // Without auto-matching, the user picks from the hits on a selection screen.
                SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
            }
        }
    }

    private void isBatchGoods(ShelfByOrderGoodsBean data) {
        thisBatchList.clear();
        boolean isArrStatus = false;
        //有批次的时候，把所有相关的加进去
        if (IS_TRUE.equals(data.getIsBatch())) {
            // For a batch SKU, one BatchBean is listed per row of that SKU, with its lock state
            // and its counted and planned quantities.
            for (ShelfByOrderGoodsBean ld : goodsList) {
                if (data.getSkuId().equals(ld.getSkuId())) {
                    BatchBean batchBean = new BatchBean();
                    batchBean.setBatchNo(ld.getBatchNo());
                    batchBean.setBatchId(ld.getBatchId());
                    batchBean.setLocking(ld.isLocking());
                    batchBean.setSkuId(ld.getSkuId());
                    batchBean.setSkuBarcode(ld.getSkuBarcode());
                    batchBean.setPickCount(ld.getHaveYaken());
                    batchBean.setPlanCount(ld.getFetching());
                    thisBatchList.add(batchBean);
                }
            }
        }

        if (thisBatchList.size() > 1) {

            // If any batch of the SKU is locked, no chooser opens. The count goes up only when the
            // locked batch is this row's and this row is locked. Example: batches A (locked) and
            // B; a repeated SKU scan picks row A in scanGoods and keeps adding to A.
            for (BatchBean n : thisBatchList) {
                if (n.isLocking()) {
                    if (data.getBatchNo().equals(n.getBatchNo())) {
                        if (data.isLocking()) {
                            shelfGoodsHint(data);
                        }
                    }
                    isArrStatus = true;
                }
            }

            //未锁定任何批次时弹出批次选择
            if (!isArrStatus) {
                // No batch is locked, so the user chooses one in the dialog; its click handler
                // does the counting.
                if (IS_TRUE.equals(data.getIsBatch())) {
                    batchDialog.setAdapter(thisBatchList);
                    batchDialog.show();
                }
            }
        } else {
            boolean isBt = false;
            // With one batch or none, the first row of the SKU with room for convert gets it. If
            // none has room, shelfGoodsHint on the scanned row rejects the scan and unlocks all
            // rows.
            for (ShelfByOrderGoodsBean bean : goodsList) {
                if (data.getSkuId().equals(bean.getSkuId())) {
                    if (bean.getHaveYaken() + convert <= bean.getFetching()) {
                        shelfGoodsHint(bean);
                        isBt = true;
                        break;
                    }
                }
            }
            if (!isBt) {
                shelfGoodsHint(data);
            }
        }

    }

    private void shelfGoodsHint(ShelfByOrderGoodsBean data){
        // Adds convert if it fits within the plan; otherwise it unlocks every row, so the next
        // batch scan goes back to the batch chooser.
        if (data.getHaveYaken() + convert <= data.getFetching()) {
            onShelfGoods(convert, data.getSkuId(), data.getBatchNo());
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
            for (ShelfByOrderGoodsBean bean : goodsList) {
                bean.setLocking(false);
            }
        }
    }

    private void reset() {
        // Clears applied boxes and reloads from the server; the reload sets every new row's
        // counted quantity to 0.
        boxList.clear();
        //重新获取数据
        if (!TextUtils.isEmpty(waveNo)) {
            getReceiveWaveGoods();
        } else {
            getGoodsList(receiveid);
        }
    }

    private void onShelfGoods(double pd, String goodsId, String batchNo) {
        // Unlocks all rows and then locks only the one updated, so one row at most is locked
        // afterwards. The key treats a null batch as "", and pd may be negative when serials are
        // removed.
        Util.playSuccess();
        //释放所有货品的锁定
        for (ShelfByOrderGoodsBean data : goodsList) {
            data.setLocking(false);
        }
        //置顶,添加已拣数量
        for (ShelfByOrderGoodsBean data : goodsList) {
            //一定是相同的批次
            if ((data.getSkuId() + StringUtil.val(data.getBatchNo())).equals(goodsId + StringUtil.val(batchNo))) {
                // Example: rows [X, Y]; scanning Y with pd 1 takes Y from 3 to 4, and the list
                // becomes [Y, X]. If no row matches, only the redraw and progress run.
                data.setHaveYaken(data.getHaveYaken() + pd);
                data.setLocking(true);
                //获取推荐库位
                getRecommendPosition(data);
                goodsList.remove(data);
                goodsList.add(0, data);
                break;
            }
        }
        getView().getDisShelfRecycler().scrollToPosition(0);
        shelfByOrderAdapter.notifyDataSetChanged();
        setProgress();
    }


    private void onShelfGoodsBox(double pd, ShelfByOrderGoodsBean thisDataBean) {
        //设置已上架数量
        thisDataBean.setHaveYaken(pd);
        // Sets an absolute count instead of adding, and does not reorder the list; the caller has
        // already unlocked the other rows.
        thisDataBean.setLocking(true);
        //获取推荐库位
        getRecommendPosition(thisDataBean);
        getView().getDisShelfRecycler().scrollToPosition(0);
        shelfByOrderAdapter.notifyDataSetChanged();
        setProgress();
    }

    /**
     * 跳转sn上架
     */
    private void jumpSerialInput(ShelfByOrderGoodsBean data) {
        snGoodsBean = data;
        Util.getString(R.string.common_unique_code_inventory);
        String title = Util.getString(R.string.common_add_serial_title);
        // The limit passed is the remaining quantity plus the serials already counted, because the
        // screen returns the full list. Example: plan 10, counted 6, 4 serials gives a limit of 8.
        GoodsAddSerialByPositionActivity.start(getView().getActivity(), "上架", title,
                positionId, data.getSkuId(), data.getBatchNo(), data.getFetching() - data.getHaveYaken()
                        + data.getSnList().size(), "上架数量不能大于应上架数量", data.getSnList(), ownerId,
                REQUEST_CODE_ADD_SERIAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the goods-selection result (StringKey.REQUESTCODE with SELECT_GOODS) and the
        // serial-entry result; non-OK results only reach the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) {
                String skuId = data.getStringExtra("SELECT_GOODS");
                // The first row of the selected SKU is used: batch rows go to the batch chooser,
                // and other rows add the last convert rate if it fits the plan.
                for (ShelfByOrderGoodsBean ld : goodsList) {
                    if (ld.getSkuId().equals(skuId)) {
                        //判断是否是批次商品
                        if (!TextUtils.isEmpty(ld.getBatchNo())) {
                            thisBatchList.clear();
                            isBatchGoods(ld);
                        } else {
                            if (ld.getHaveYaken() + convert <= ld.getFetching()) {
                                onShelfGoods(convert, ld.getSkuId(), "");
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
                            }
                        }
                        break;
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                // An empty extra leaves the row unchanged. A list that cannot be parsed becomes
                // empty, which subtracts every serial already counted.
                String snList = data.getStringExtra("snList");
                if (StringUtil.isNotEmpty(snList)) {
                    List<SerialAndSerial2Bean> serialAndSerial2BeanList = GsonUtil.jsonToList(snList, SerialAndSerial2Bean.class);
                    if (CollectionUtil.isEmpty(serialAndSerial2BeanList)) {
                        serialAndSerial2BeanList = new ArrayList<>();
                    }
                    double pd;
                    if (CollectionUtil.isNotEmpty(snGoodsBean.getSnList())) {
                        // The count changes by the difference in list sizes. Example: 3 held, 5
                        // returned gives +2; 1 returned gives -2.
                        pd = serialAndSerial2BeanList.size() - snGoodsBean.getSnList().size();
                    } else {
                        pd = serialAndSerial2BeanList.size();
                    }
                    snGoodsBean.setSnList(serialAndSerial2BeanList);
                    onShelfGoods(pd, snGoodsBean.getSkuId(), snGoodsBean.getBatchNo());
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setProgress() {
        double pickNum = 0;
        double planNum = 0;
        for (ShelfByOrderGoodsBean bean : goodsList) {
            // In unit mode each row's counted and planned quantities are converted from its base
            // unit into its selected barcode unit before summing.
            if (allowSelectStorageUnit) {
                pickNum += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), bean.getHaveYaken());
                planNum += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), bean.getFetching());
            } else {
                pickNum += bean.getHaveYaken();
                planNum += bean.getFetching();
            }
        }
        // The scan hint switches once anything has been counted.
        if (pickNum > 0) {
            getView().getEdtGoodsBarcode().setHint(Util.getString(R.string.dis_scan_goods_or_location)
                    + BoxUtil.getBoxStr() + "/" + getString(Hint.SN.getHint()));
        } else {
            getView().getEdtGoodsBarcode().setHint(Util.getString(R.string.dis_please_scan_correct_barcode)
                    + BoxUtil.getBoxStr() + "/" + getString(Hint.SN.getHint()));
        }

        String text = Util.getString(R.string.dis_up_or_up) + CountUtil.countToStr(pickNum) + "/" + CountUtil.countToStr(planNum);
        getView().getDisShelfNum().setText(text);
        // A plan total shown as "0" gives progress 0, which avoids dividing by zero. Example: 3 of
        // 12 gives 0.25, so the bar shows 25.
        if ("0".equals(CountUtil.countToStr(planNum))) {
            progress = 0;
        } else {
            progress = (float) (pickNum * 1.0 / planNum);
        }
        getView().getPbProgress().setProgress(progress * 100);
    }

    /*
    获取拣货商品
     */
    private void getGoodsList(String receiveid) {
        getView().showProgress(true);
        // POSITION_SIZE "1" asks the server for the update form of the list.
        String isUpdate = "1".equals(intent.getStringExtra("POSITION_SIZE")) ? "1" : "0";
        shelfByOrderModel.onShelfGoods(receiveid, isUpdate, showGoodsAmount,
                new DFHttpCallBack<DFResponse<List<ShelfByOrderGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ShelfByOrderGoodsBean>> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    // An empty response keeps the current list and shows a toast.
                    if (response.getResult().getData() == null || response.getResult().getData().size() == 0) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_please_pick_up_the_goods_first));
                        return;
                    }
                    goodsList = response.getResult().getData();
                    //上架列表信息
                    shelfId = goodsList.get(0).getOnshelfId();
                    // Counts always start from 0, whatever the server sends. Rows start confirmed
                    // unless a first scan is required.
                    for (ShelfByOrderGoodsBean bean : goodsList) {
                        bean.setHaveYaken(0D);
                        if (!isNeedConfirmationGoods) {
                            bean.setConfirmGoods(true);
                        }
                    }
                    shelfByOrderAdapter.setNewData(goodsList);
                    setProgress();
                    // Unit mode fetches unit lists once for the distinct SKUs; rows show their
                    // base unit until the lists arrive.
                    if (allowSelectStorageUnit) {
                        Set<String> skuIdSet = new HashSet<>(16);
                        for (ShelfByOrderGoodsBean bean : goodsList) {
                            skuIdSet.add(bean.getSkuId());
                        }
                        getGoodsInfosBySkuIds(StringUtil.listToString(skuIdSet));
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String reason) {
                super.onError(reason);
                ToastUtil.toastFailNoSpeak(reason);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view may be gone by the time the request completes, so it is checked before
                // hiding progress.
                if (null != getView()) {
                    getView().showProgress(false);
                }
            }
        });
    }

    /*
    获取拣货商品-波次
     */
    private void getReceiveWaveGoods() {
        // Same row setup as getGoodsList, but without a progress spinner or unit lists, and a
        // non-200 response is silent.
        shelfByOrderModel.getReceiveWaveGoods(waveNo, new DFHttpCallBack<DFResponse<List<ShelfByOrderGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ShelfByOrderGoodsBean>> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    if (response.getResult().getData() == null || response.getResult().getData().size() == 0) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_please_pick_up_the_goods_first));
                    } else {
                        goodsList = response.getResult().getData();
                        //上架列表信息
                        shelfId = goodsList.get(0).getOnshelfId();
                        for (ShelfByOrderGoodsBean bean : goodsList) {
                            bean.setHaveYaken(0D);
                            if (!isNeedConfirmationGoods) {
                                bean.setConfirmGoods(true);
                            }
                        }
                        shelfByOrderAdapter.setNewData(goodsList);
                        setProgress();
                    }

                }
            }

            @Override
            public void onError(String reason) {
                super.onError(reason);
                ToastUtil.toastFail(reason);
            }
        });
    }

    private void getRecommendPosition(final ShelfByOrderGoodsBean data) {
        //比对两次数据保证只请求最后一次调用的时间
        if (ObjectUtil.equals(currentSkuId, data.getSkuId())) {
            // A repeat for the same SKU cancels the queued request and waits 1500 ms, so a burst
            // of scans ends in one request with the final count. A new SKU is requested at once
            // and does not cancel a request already queued for the previous SKU.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(() -> doGetRecommendPosition(data), 1500);
        } else {
            currentSkuId = data.getSkuId();
            doGetRecommendPosition(data);
        }
    }

    private void doGetRecommendPosition(ShelfByOrderGoodsBean data) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("ownerId", ownerId);
        Double val = data.getHaveYaken();
        if (allowSelectStorageUnit) {
            // The count goes from the selected unit back into the base unit, the opposite
            // direction to setProgress.
            double count = BarcodeUtil.countConvert(data.getUnitList(), data.getSelectUnit(), data.getUnitName(),
                    val);
            map.put("skuCount", CountUtil.countToStr(count));
        } else {
            map.put("skuCount", CountUtil.countToStr(val));
        }
        map.put("skuId", data.getSkuId());
        map.put("srcPositionsId", data.getSrcPositionsId());
        map.put("inType", inType);
        map.put("sourcePositionsId", data.getSrcPositionsId());
        map.put("isCertified", data.getIsCertified());
        // Only a null batch number counts as no batch; an empty string is sent with isBatch "1"
        // and an empty batchNo.
        if (TextUtils.isEmpty(data.getBatchNo()) && data.getBatchNo() == null) {
            map.put("isBatch", "0");
            map.put("batchNo", "0");
        } else {
            map.put("isBatch", "1");
            map.put("batchNo", data.getBatchNo());
        }
        shelfByOrderModel.getRecommendPosition(GsonUtil.gsonString(map), data.getSrcPositionsId(),
                new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                if (response.getCode() == 200) {
                    RecommendPositionBean bean = response.getResult().getData();
                    if (bean == null) {
                        DFToast.toast(ResponseUtil.error(response));
                        return;
                    }
                    for (ShelfByOrderGoodsBean ld : goodsList) {
                        // The recommendation is written to every row of the SKU, or to the rows of
                        // the SKU and batch when the batch is not null, then all rows are redrawn.
                        if (TextUtils.isEmpty(data.getBatchNo()) && data.getBatchNo() == null) {
                            if (data.getSkuId().equals(ld.getSkuId())) {
                                ld.setPositionId(bean.getRecommendPostionId());
                                ld.setPositionName(bean.getRecommendPostionName());
                            }
                        } else {
                            if (data.getSkuId().equals(ld.getSkuId())
                                    && data.getBatchNo().equals(ld.getBatchNo())) {
                                ld.setPositionId(bean.getRecommendPostionId());
                                ld.setPositionName(bean.getRecommendPostionName());
                            }
                        }
                    }
                    shelfByOrderAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String reason) {
                super.onError(reason);
                ToastUtil.toastFailNoSpeak(reason);
            }
        });
    }

    private void pickUpSave(final String positionId, final String positions,
                            final List<CollectGoodsBean> collectGoodsBeanList) {
        // Refuses to save when nothing has been counted.
        if (TextUtils.isEmpty(getPickUpGoods(positionId))) {
            ToastUtil.toastFail(Util.getString(R.string.dis_please_pick_up_the_goods_first));
            return;
        }
        // With a single position, the collected positions become shelfId and the detail ids are
        // copied by skuId+id. The goods JSON is rebuilt afterwards so it carries those ids.
        if ("1".equals(intent.getStringExtra("POSITION_SIZE"))) {
            shelfId = positions;
            for (CollectGoodsBean data : collectGoodsBeanList) {
                for (ShelfByOrderGoodsBean ld : goodsList) {
                    if ((data.getSkuId() + data.getId())
                            .equals(ld.getSkuId() + ld.getId())) {
                        ld.setOnshelfDetailId(data.getOnshelfDetailId());
                    }
                }
            }
        }
        String goods = getPickUpGoods(positionId);
        //判断如果相同，返回请重新输入
        if (!TextUtils.isEmpty(sourceId) && sourceId.equals(positionId)) {
            // Shelving onto the source position is refused, and in single-position mode the open
            // record is cancelled.
            ToastUtil.toastFail(Util.getString(R.string.dis_position_same_hint));
            //取消上架
            if ("1".equals(intent.getStringExtra("POSITION_SIZE"))) {
                pickUpFail(goods, shelfId);
            }
            return;
        }
        // The MD5 of the goods JSON identifies this save; identical counts and position give the
        // same id, so a repeat while in flight is dropped.
        String requestId = MD5Util.getMd5Value(goods);
        if (requestIds.contains(requestId)) {
            return;
        }
        // Unit mode first checks the position's existing storage units and may ask for
        // confirmation before saving.
        if (allowSelectStorageUnit) {
            //校验存储单位, 接口如果返回数据，提示用户是否继续
            getGoodsPositionStorageUnitList(requestId, goods);
        } else {
            saveData(requestId, goods, 0);
        }

    }

    private void saveData(String requestId, String goods, int checkSnCount) {
        // The id is registered before the request, and onComplete or onError removes it.
        requestIds.add(requestId);
        getView().showProgress(true);
        shelfByOrderModel.pickUpSave(goods, shelfId, sourceId, receiveid,
                StringUtil.listToString(boxList), checkSnCount,
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                    //返回1表示整单上架完成
                    if ("1".equals(response.getResult().getData())) {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_completion_of_shelves));
                        getView().getActivity().finish();
                    } else if (progress == 1) {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_on_the_shelf));
                        getView().getActivity().finish();
                    } else {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_on_the_shelf));
                        reset();
                    }
                } else {
                    // For this sub code the server message is shown, and confirming resends the
                    // same goods with checkSnCount 1; cancel does nothing.
                    if ("0052110021".equals(response.getSubCode())) {
                        String message = response.getMsg();
                        DialogUtil.confirm(getView().getActivity(),
                                StringUtil.val(message), Util.getString(R.string.common_add_serial_ok),
                                view -> saveData(requestId, goods, 1), Util.getString(R.string.common_cancel),
                                v -> {
                                });
                    } else {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    }
                }
            }

            @Override
            public void onError(String reason) {
                super.onError(reason);
                ToastUtil.toastFailNoSpeak(reason);
                // A failed save cancels the shelf record with the same goods.
                pickUpFail(goods, shelfId);
                requestIds.remove(requestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                requestIds.remove(requestId);
                getView().showProgress(false);
            }
        });
    }

    //取消上架
    private void pickUpFail(String positions, String shelfId) {
        // Cancels the shelf record for the given goods JSON and source; success needs no handling,
        // and failure plays the fail sound and shows the reason.
        shelfByOrderModel.pickUpSaveFail(positions, sourceId, shelfId,
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
                    @Override
                    public void onError(String reason) {
                        Util.playFail();
                        PrintUtil.toastMakeText(reason);
                        super.onError(reason);
                    }

                    @Override
                    public void onSuccess(DFResponse<Object> response) {

                    }
                });
    }


    private void searchPosition(final String positionsId) {
        getView().showProgress(true);
        shelfByOrderModel.getPosition(positionsId,
                new DFHttpCallBack<DFResponse<ShelfSearchPositionBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ShelfSearchPositionBean> response) {
                // A found position is kept in searchPositionBean and then checked against stock.
                if (response.getCode() == 200) {
                    searchPositionBean = response.getResult().getData();
                    checkPositionStock(searchPositionBean.getPositionsId());
                } else {
                    //如果查无此库位可能是箱码，再查询一次
                    if (CODE.equals(response.getSubCode())) {
                        // For CODE the server message is final; any other failure sub code retries
                        // the same text as a box code.
                        ToastUtil.toastFail(response.getMsg());
                    } else {
                        searchBoxCode(positionsId);
                    }
                }
            }

            @Override
            public void onError(String reason) {
                super.onError(reason);
                ToastUtil.toastFailNoSpeak(reason);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    private void checkPositionStock(final String positionsId) {
        List<CheckPositionStockBean> dataBeanList = new ArrayList<>();
        //只添加已上架数量大于0的货品
        for (ShelfByOrderGoodsBean ld : goodsList) {
            // Only rows with a count are checked against the position's stock; with none, the scan
            // is refused.
            if (ld.getHaveYaken() > 0) {
                dataBeanList.add(new CheckPositionStockBean(ld.getSkuId(), ld.getHaveYaken(), positionsId));
            }
        }
        if (CollectionUtil.isEmpty(dataBeanList)) {
            ToastUtil.toastFail(Util.getString(R.string.dis_please_pick_up_the_goods_first));
            return;
        }
        CommonPresenter.checkPositionStock(getView(), ownerId, DFCacheHelper.getStore(), dataBeanList, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean resultBean) {

                // A message from the stock check gives a warning dialog; confirming continues. The
                // optional position confirmation then applies on either path before doShelf.
                if (!TextUtils.isEmpty(getMessage())) {
                    Util.playFail();
                    DialogUtil.confirm(getView().getActivity(), getMessage(),
                            view -> {
                                if (settingBean.isConfirmShelf() && settingBean.isConfirmShelfsOnByOrder()) {
                                    DialogUtil.confirm(getView().getActivity(), String.format(Util.
                                            getString(R.string.common_confirm_shelf_by_position), searchPositionBean.getPositionsName()), view1 -> doShelf());
                                } else {
                                    doShelf();
                                }
                            });
                } else {
                    if (settingBean.isConfirmShelf() && settingBean.isConfirmShelfsOnByOrder()) {
                        DialogUtil.confirm(getView().getActivity(), String.
                                        format(Util.getString(R.string.common_confirm_shelf_by_position),
                                searchPositionBean.getPositionsName()), view -> doShelf());
                    } else {
                        doShelf();

                    }
                }
            }

            @Override
            public void onFail(String reason) {
                super.onFail(reason);
                ToastUtil.toastFailNoSpeak(reason);
            }
        });
    }

    private void doShelf(){
        // Called for its side effect: it refills pickUpGoodsBeanList with the counted rows for the
        // scanned position.
        getPickUpGoods(searchPositionBean.getPositionsId());
        boolean isMultiGoods = false;
        boolean isBatchMix = false;
        for (ShelfPickUpGoodsBean data : pickUpGoodsBeanList) {
            // A batch row and another row of the same SKU with a different batch number count as
            // batch mixing. Any two rows with different SKUs count as multiple goods. Example: SKU
            // A batch 1 and SKU A batch 2 are mixing but not multiple goods.
            if (IS_TRUE.equals(data.getIsBatch())) {
                for (ShelfPickUpGoodsBean ld : pickUpGoodsBeanList) {
                    // Only rows of the same SKU are compared: a batch row plus a row of that SKU
                    // with another batch number counts as mixing.
                    if (data.getSkuId().equals(ld.getSkuId())
                            && !(data.getSkuId() + data.getBatchNo()).equals(ld.getSkuId() + ld.getBatchNo())) {
                        isBatchMix = true;
                        break;
                    }
                }
            }
            for (ShelfPickUpGoodsBean ld : pickUpGoodsBeanList) {
                if (!data.getSkuId().equals(ld.getSkuId())) {
                    isMultiGoods = true;
                    break;
                }
            }
        }
        // A position flag of 0 forbids that kind of mixing. Otherwise single-position mode posts
        // pick-up and shelf together, and any other mode saves with an empty collect list.
        if (searchPositionBean.getIsMultiGoods() == 0 && isMultiGoods) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_mixed_goods));
        } else if (searchPositionBean.getIsBatchMix() == 0 && isBatchMix) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_batch_mixing));
        } else {
            if ("1".equals(intent.getStringExtra("POSITION_SIZE"))) {
                pickUpAndShelf(0);
            } else {
                pickUpSave(searchPositionBean.getPositionsId(),
                        "", new ArrayList<CollectGoodsBean>());
            }
        }
    }

    private void pickUpAndShelf(int checkSnCount) {

        // Wave mode targets the scanned position, order mode the intent's POSITIONID. Wave mode
        // then saves through saveOnShelf and skips the duplicate check made here.
        String goods = getPickUpGoods(!TextUtils.isEmpty(waveNo) ? searchPositionBean.getPositionsId() :
                intent.getStringExtra("POSITIONID"));
        if (TextUtils.isEmpty(goods)) {
            ToastUtil.toastFail(Util.getString(R.string.dis_please_pick_up_the_goods_first));
            return;
        }

        if (!TextUtils.isEmpty(waveNo)) {
            saveOnShelf(goods);
            return;
        }

        String requestId = MD5Util.getMd5Value(goods);
        if (requestIds.contains(requestId)) {
            return;
        }
        requestIds.add(requestId);
        // For the special sub code, confirming resends with checkSnCount 1. Data "1" or full
        // progress ends the screen; otherwise it reloads.
        shelfByOrderModel.pickUpAndShelf(goods, receiveid, searchPositionBean.getPositionsId()
                , StringUtil.listToString(boxList), showGoodsAmount, checkSnCount,
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                    //返回1表示整单上架完成
                    if ("1".equals(response.getResult().getData())) {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_completion_of_shelves));
                        getView().getActivity().finish();
                    } else if (progress == 1) {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_on_the_shelf));
                        getView().getActivity().finish();
                    } else {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_on_the_shelf));
                        reset();
                    }
                } else {
                    if ("0052110021".equals(response.getSubCode())) {
                        String message = response.getMsg();
                        DialogUtil.confirm(getView().getActivity(),
                                StringUtil.val(message), Util.getString(R.string.common_add_serial_ok),
                                view -> pickUpAndShelf(1), Util.getString(R.string.common_cancel),
                                v -> {
                                });
                    } else {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    }
                }
            }

            @Override
            public void onError(String reason) {
                super.onError(reason);
                ToastUtil.toastFailNoSpeak(reason);
                requestIds.remove(requestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                requestIds.remove(requestId);
            }
        });
    }

    private void saveOnShelf(String goods) {
        // This local source shadows the field and comes from the first row's srcPositionsId. It
        // stays "" when the list is empty.
        String sourceId = "";
        if (!CollectionUtil.isEmpty(goodsList)) {
            ShelfByOrderGoodsBean bean = goodsList.get(0);
            sourceId = bean.getSrcPositionsId();
        }

        String requestId = MD5Util.getMd5Value(goods);
        if (requestIds.contains(requestId)) {
            return;
        }
        requestIds.add(requestId);
        // The box list goes as a JSON array here but as a joined string in the other saves. A
        // non-200 response is silent, and the whole-order flag is not read.
        shelfByOrderModel.saveOnShelf(waveNo, goods, sourceId, GsonUtil.gsonString(boxList),
                new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> response) {
                        if (response.getCode() == 200) {
                            if (progress == 1) {
                                ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_on_the_shelf));
                                getView().getActivity().finish();
                            } else {
                                ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_on_the_shelf));
                                reset();
                            }
                        }
                    }

                    @Override
                    public void onError(String reason) {
                        super.onError(reason);
                        ToastUtil.toastFail(reason);
                        requestIds.remove(requestId);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        requestIds.remove(requestId);
                    }
                });
    }

    /*
    拿到已拣数量的货品放到数组实体当中
     */
    private String getPickUpGoods(String positionsId) {
        // Rebuilds the shared pickUpGoodsBeanList on each call and returns its JSON, or "" when
        // nothing has been counted; callers treat the empty string as nothing counted.
        pickUpGoodsBeanList.clear();
        for (ShelfByOrderGoodsBean data : goodsList) {
            if (data.getHaveYaken() > 0) {
                ShelfPickUpGoodsBean dataBean = new ShelfPickUpGoodsBean();
                dataBean.setBatchNo(data.getBatchNo());
                dataBean.setPositionsId(positionsId);
                dataBean.setSkuId(data.getSkuId());
                dataBean.setId(data.getId());
                dataBean.setIsBatch(data.getIsBatch());
                dataBean.setOnshelfDetailId(data.getOnshelfDetailId());
                dataBean.setStock(data.getHaveYaken());
                // Only serials that pass StringUtil.isNotEmptyByPositionId are sent with the row.
                if (CollectionUtil.isNotEmpty(data.getSnList())) {
                    List<SerialAndSerial2Bean> serialAndSerial2BeanList = new ArrayList<>();
                    for (SerialAndSerial2Bean serialAndSerial2Bean : data.getSnList()) {
                        if (StringUtil.isNotEmptyByPositionId(serialAndSerial2Bean.getPositionsId())) {
                            serialAndSerial2BeanList.add(serialAndSerial2Bean);
                        }
                    }
                    dataBean.setSnDetailList(serialAndSerial2BeanList);
                }
                pickUpGoodsBeanList.add(dataBean);
            }
        }
        if (pickUpGoodsBeanList.size() > 0) {
            return GsonUtil.gsonString(pickUpGoodsBeanList);
        }
        return "";
    }


    private void getGoodsInfosBySkuIds(String skuIds) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuIds, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                // Unit lists are matched by case-insensitive SKU. Both the barcode unit and the
                // storage unit are reset to the row's base unit, so earlier unit choices are lost.
                for (ShelfByOrderGoodsBean goodsBean : goodsList) {
                    for (AssistBarcodeAndUnitCountRateBean bean : erpGoodsBeanList) {
                        if (goodsBean.getSkuId().equalsIgnoreCase(bean.getSkuId())) {
                            goodsBean.setUnitList(bean.getUnitList());
                        }
                    }
                    goodsBean.setSelectUnit(goodsBean.getUnitName());
                    goodsBean.setSelectStorageUnit(goodsBean.getUnitName());
                }
                shelfByOrderAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFail(String reason) {
                // The failure path hides the progress itself as well as reporting the reason.
                getView().showProgress(false);
                Util.playFail();

                DFToast.toast(reason);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (null == getView()) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }


    private void getGoodsPositionStorageUnitList(String requestId, String stockPositionGoodslist) {
        // Collects the SKUs of counted rows to ask which storage units already exist at the
        // scanned position.
        List<String> skuIds = new ArrayList<>(16);
        for (ShelfByOrderGoodsBean bean : goodsList) {
            if (bean.getHaveYaken() > 0) {
                skuIds.add(bean.getSkuId());
            }
        }
        List<ShelfByOrderGoodsBean> storageDiffBeanList = new ArrayList<>();

        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(ownerId, DFCacheHelper.getStore(), GsonUtil.gsonString(skuIds), searchPositionBean.getPositionsId(),
                new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                        if (response.getCode() == 200) {
                            List<GoodsPositionStorageUnitBean> beans = response.getResult().getData();
                            if (CollectionUtil.isEmpty(beans)) {
                                return;
                            }
                            Map<String, GoodsPositionStorageUnitBean> positionStorageUnitBeanMap = new HashMap<>();
                            // Only the first entry per SKU is kept in the map.
                            for (GoodsPositionStorageUnitBean bean : beans) {
                                if (!positionStorageUnitBeanMap.containsKey(bean.getSkuId())) {
                                    positionStorageUnitBeanMap.put(bean.getSkuId(), bean);
                                }
                            }
                            // Every row whose SKU has an entry is checked. The first batch entry
                            // with a non-empty unit, the same batch (null read as "") and a unit
                            // different from the row's chosen storage unit marks the row as
                            // changing its storage unit.
                            for (ShelfByOrderGoodsBean goodsBean : goodsList) {
                                GoodsPositionStorageUnitBean storageUnitBean = positionStorageUnitBeanMap.get(goodsBean.getSkuId());
                                if (storageUnitBean == null
                                        || CollectionUtil.isEmpty(storageUnitBean.getBatchNoStorageUnitList())) {
                                    continue;
                                }

                                for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean storageUnitListBean : storageUnitBean.getBatchNoStorageUnitList()) {
                                    if (TextUtils.isEmpty(storageUnitListBean.getStorageUnit())) {
                                        continue;
                                    }
                                    if (StringUtil.val(storageUnitListBean.getBatchNo()).equals(StringUtil.val(goodsBean.getBatchNo()))
                                            && !goodsBean.getSelectStorageUnit().equals(storageUnitListBean.getStorageUnit())) {
                                        goodsBean.setPositionStorageUnit(storageUnitListBean.getStorageUnit());
                                        storageDiffBeanList.add(goodsBean);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Errors are ignored here; onComplete still runs the save.
                    @Override
                    public void onError(String reason) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (null == getView()) {
                            return;
                        }

                        ShelfByOrderPresenter.this.showProgress(false);
                        // The save runs in onComplete, so it goes ahead after errors and empty
                        // results too. Differences need confirmation first, and the dialog lists
                        // three at most. Example: 5 differing rows give three lines plus ",...".
                        if (allowSelectStorageUnit && storageDiffBeanList.size() > 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (ShelfByOrderGoodsBean bean : storageDiffBeanList) {
                                if (storageDiffBeanList.indexOf(bean) == 3) {
                                    break;
                                }
                                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                                    stringBuilder.append(",\r\n");
                                }

                                stringBuilder.append("当前");
                                stringBuilder.append(bean.getGoodsName());
                                stringBuilder.append("货品在");
                                stringBuilder.append(searchPositionBean.getPositionsName());
                                stringBuilder.append("货位的存储单位将从\"");
                                stringBuilder.append(bean.getPositionStorageUnit());
                                stringBuilder.append("\"修改为\"");
                                stringBuilder.append(bean.getSelectStorageUnit());
                                stringBuilder.append("\"");
                            }
                            if (storageDiffBeanList.size() > 3) {
                                stringBuilder.append(",...");
                            }
                            stringBuilder.append(",是否继续？");

                            DialogUtil.confirm(getView().getActivity(), "", stringBuilder.toString(),
                                    view -> saveData(requestId, stockPositionGoodslist, 0), null);
                        } else {
                            saveData(requestId, stockPositionGoodslist, 0);
                        }
                    }
                });
    }

}
