/*
 * Runs the put-away-by-task screen: it loads the task's goods lines, turns each scan into a higher
 * shelved count on one line, and submits the shelved lines to a scanned target position. A scan is
 * tried in order as a SKU barcode, a main barcode, a batch number, a position, a box code and
 * finally a serial number, with the serial path tried first when the previous hit came from a
 * serial. Each line's shelved count (haveYaken) may not pass its planned count (fetching), and the
 * line just changed is locked, moved to the top and given a recommended position. Submission
 * checks position stock and mixing rules, then saves either directly or as a pick-up-and-shelf
 * call, as chosen by the POSITION_SIZE extra. Shared fields such as goodsList, match, convert, the
 * fallback flags and requestIds link the asynchronous callbacks, so the list must be loaded by
 * getGoodsList before scans can match anything.
 */
package com.example.distribution.presenter.shelftask;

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
import com.example.distribution.model.shelftask.ShelfByTaskModel;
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
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 按任务上架
 */
public class ShelfByTaskPresenter extends BasePresenter<ShelfByOrderView> {
    /**
     * Launch intent; OWNERID, TASKID, POSITIONID and INTYPE are read once in initView, while
     * POSITION_SIZE is read again each time a list load or a submission needs it.
     */
    private Intent intent;
    /**
     * Lines bound to the adapter. getGoodsList replaces the whole list and hands it to the adapter
     * with setNewData, and onShelfGoods reorders it by moving the changed line to index 0.
     */
    private List<ShelfByOrderGoodsBean> goodsList;
    private final ShelfByTaskModel shelfByOrderModel = new ShelfByTaskModel();
    private ShelfByOrderAdapter shelfByOrderAdapter;
    /**
     * Lines whose main barcode equals the current scan, kept unique by SKU barcode; scanGoods
     * clears it at the start of every scan.
     */
    private List<ShelfByOrderGoodsBean> mainGoodsList;
    /**
     * Batch choices for one SKU built by isBatchGoods(bean); the batch dialog's click position
     * indexes straight into this list, so it must not change while the dialog is shown.
     */
    private List<BatchBean> thisBatchList;
    /**
     * Box codes already applied, stored upper-cased so a rescan in any letter case is rejected;
     * sent with each submission and cleared by reset.
     */
    private List<String> boxList;
    private BatchDialog<BatchBean> batchDialog;
    /**
     * Rows to submit, rebuilt by every getPickUpGoods call; doShelf relies on that call having
     * filled it just before the mixing checks.
     */
    private List<ShelfPickUpGoodsBean> pickUpGoodsBeanList;
    private HintDialog hintDialog;
    /**
     * Ratio of shelved to planned quantity, from 0 to 1, set by setProgress; the submit callbacks
     * finish the screen when it equals 1 and reload the task otherwise.
     */
    private float progress;
    /**
     * "1" only when the shelf settings enable both goods detail and genuine/defective; passed to
     * the adapter, the task query and pickUpAndShelf.
     */
    private String showGoodsAmount;
    private String ownerId;
    private String taskId;
    private String sourceId;
    /**
     * Shelf id sent by saveData; taken from the first loaded line's onshelfId, then replaced by
     * the collected shelf id in pickUpSave when POSITION_SIZE is "1".
     */
    private String shelfId;
    private String inType;
    /**
     * SKU of the last recommended-position request; getRecommendPosition uses it to delay repeated
     * requests for the same SKU.
     */
    private String currentSkuId;
    /**
     * Sub-code that makes searchPosition show the server message instead of trying the scanned
     * text as a box code.
     */
    private static final String CODE = "0050210013";
    private static final String TAG_RESET = "TAG_RESET";
    /**
     * True when goods must be scanned before they count; blocks the shelve-all button and, when
     * false, getGoodsList marks every loaded line as confirmed.
     */
    private boolean isNeedConfirmationGoods;
    /**
     * Auto-pick for a main barcode shared by several lines; true only when auto matching is
     * enabled with "1" and the match setting contains "shelf_by_order".
     */
    private boolean isAutoMatchMainBarcode;
    /**
     * MD5 hashes of submission payloads in flight; a payload whose hash is present is dropped, and
     * each callback removes its hash on error or completion.
     */
    private Set<String> requestIds;
    /**
     * Target position found by the last successful searchPosition call; doShelf, pickUpSave from
     * the collect listener and the storage-unit lookup all read it.
     */
    private ShelfSearchPositionBean searchPositionBean;
    /**
     * Request code for the serial entry page; onActivityResult matches it to apply the returned
     * serial list.
     */
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    /**
     * Line whose serial entry page was last opened; onActivityResult updates this line with the
     * returned serials.
     */
    private ShelfByOrderGoodsBean snGoodsBean;
    /**
     * 是否允许多存储单位管理的限定 1允许
     */
    private final static String IS_TRUE = "1";
    /**
     * When true, quantities are converted by the selected unit for progress and recommendations,
     * unit lists are loaded and storage units are checked before saving.
     */
    private boolean allowSelectStorageUnit = false;
    /**
     * 条码匹配转换率
     */
    private double convert = 1;
    /**
     * 条码匹配后的类型表示
     */
    private int match = 0;
    private boolean isStockPositionSnWhite = false;
    /**
     * 是否最新的扫码精确到sn
     */
    private boolean isLatestScanBySn = false;
    /**
     * 是否通过sn的接口找到的
     */
    private boolean scanFromSn = false;

    /**
     * When set, a failed serial lookup in checkSn or checkIsSn falls back to the barcode path
     * instead of showing an error; search sets it per scan.
     */
    private boolean checkGoodsPositionIfFail = false;
    /**
     * When set, a failed box-code lookup retries the text as a serial; it is cleared once a serial
     * lookup succeeds so the two fallbacks cannot call each other in a loop.
     */
    private boolean checkSnIfFail = false;

    @Override
    public void init() {
        initView();
    }

    /**
     * 界面初始化
     */
    private void initView() {
        // The collections are created before getGoodsList starts, because the asynchronous
        // callbacks and the adapter write into them.
        goodsList = new ArrayList<>();
        pickUpGoodsBeanList = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        mainGoodsList = new ArrayList<>();
        boxList = new ArrayList<>();
        requestIds = new HashSet<>();
        intent = getView().getActivity().getIntent();
        // Collect helper; its listener submits to the last searched position only when isOpen is
        // true, using the shelf id and goods it returns.
        ShelfCollectGoods getGood = new ShelfCollectGoods(getView().getActivity());
        hintDialog = new HintDialog(getView().getActivity());
        batchDialog = new BatchDialog<>(getView().getActivity());
        ownerId = intent.getStringExtra("OWNERID");
        // Storage-unit mode is on only when the multi-unit configuration value is exactly "1".
        if (IS_TRUE.equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        taskId = intent.getStringExtra("TASKID");
        sourceId = intent.getStringExtra("POSITIONID");
        inType = intent.getStringExtra("INTYPE");
        // Starts the asynchronous task load; the rest of initView sets up the adapter and
        // listeners, which the load's callback fills later.
        getGoodsList(taskId);
        isStockPositionSnWhite = GrayScaleCache.isStockPositionSnWhite();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getDisShelfRecycler().setLayoutManager(linearLayoutManager);
        // The same flag is passed to the adapter and hides the shelve-all button below, so only
        // per-item scanning is offered when it is true.
        boolean isOnlyScanMainBarcode = JudgeBarcodeUtil.isOnlyScanBarcode("4", ownerId, DFCacheHelper.getStore());
        //系统配置管理是否显示数量维度
        settingBean = ShelfSettingCache.getBean();
        // Both settings must be on for the quantity dimension to be shown; any other combination
        // gives "0".
        if (settingBean.isGoodsDetail() && settingBean.isGenuineAndDefective()) {
            showGoodsAmount = "1";
        } else {
            showGoodsAmount = "0";
        }
        shelfByOrderAdapter = new ShelfByOrderAdapter(getView().getActivity(), goodsList, isOnlyScanMainBarcode, showGoodsAmount, allowSelectStorageUnit);
        getView().getDisShelfRecycler().setAdapter(shelfByOrderAdapter);
        // Collected goods go to pickUpSave with the position from searchPositionBean, so a
        // position must have been resolved before this listener fires with isOpen true.
        getGood.setOnGetGoodsListener((isOpen, shelfId, goodsBeanList) -> {
            if (isOpen) {
                pickUpSave(searchPositionBean.getPositionsId(), shelfId, goodsBeanList);
            }
        });
        //列表刷新回调：更新进度并重新获取推荐货位
        shelfByOrderAdapter.setRefreshCallBack(item -> {
            // The adapter calls this after an item's count is edited, so progress and the
            // recommended position follow the new quantity.
            setProgress();
            getRecommendPosition(item);
            getView().getDisShelfRecycler().scrollToPosition(0);
        });

        //子控件监听
        shelfByOrderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The adapter position indexes goodsList directly, which holds because the same list
            // is bound to the adapter.
            ShelfByOrderGoodsBean goodsItem = goodsList.get(position);
            if (view.getId() == R.id.ll_unit) { // 计量单位选择
                TextView textView = view.findViewById(R.id.tv_unit);
                showGoodsUnitPopWindow(goodsItem, textView, false, position);
            } else if (view.getId() == R.id.ll_storage_unit) { // 存储单位选择
                TextView textView = view.findViewById(R.id.tv_storage_unit);
                showGoodsUnitPopWindow(goodsItem, textView, true, position);
            } else if (view.getId() == R.id.snBatchFlag) { // 唯一编码录入
                jumpSerialInput(goodsItem);
            }
        });
        // Both configuration checks must pass; a match setting without "shelf_by_order" leaves
        // auto matching off.
        if (IS_TRUE.equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            String barcodeMatch = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH);
            String value = "shelf_by_order";
            isAutoMatchMainBarcode = barcodeMatch.contains(value);
        }

        if (isOnlyScanMainBarcode) {
            getView().getShelfAll().setVisibility(View.GONE);
        } else {
            getView().getShelfAll().setVisibility(View.VISIBLE);
        }

        //全部按钮点击事件
        getView().getShelfAll().setOnClickListener(v -> {
            // Shelve-all is refused when goods must be scanned first; otherwise every line's
            // haveYaken is set to its fetching, so the whole task counts as shelved at once.
            if (isNeedConfirmationGoods) {
                ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                return;
            }
            if (goodsList != null && goodsList.size() > 0) {
                for (ShelfByOrderGoodsBean data : goodsList) {
                    data.setHaveYaken(data.getFetching());
                }
                setProgress();
                shelfByOrderAdapter.notifyDataSetChanged();
                Util.playSuccess();
            }
        });

        //是否需要先扫码确认商品
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("shelve");
        //初始化搜索
        search();
        //初始化弹框
        initDialog();
    }

    /**
     * 初始化弹框
     */
    private void initDialog() {
        //重置弹框确认按钮点击事件
        hintDialog.setSubmitOnclicklistener(view -> {
            // The dialog is shared, so its tag decides the action; only the TAG_RESET tag reloads
            // the task.
            hintDialog.dismiss();
            if (TAG_RESET.equals(view.getTag().toString())) {
                reset();
            }
        });
        //批次选择弹框点击监听
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            // A line matches the chosen batch when skuId+batchNo are equal. Room is always checked
            // with convert, but convert is added only when match is 2 and 1 otherwise: with
            // haveYaken 3, convert 6 and fetching 12, the check 9 <= 12 passes and the new count
            // is 9 for match 2 or 4 for any other match.
            for (ShelfByOrderGoodsBean listData : goodsList) {
                String thisSkuId = listData.getSkuId() + listData.getBatchNo();
                String clickSkuId = thisBatchList.get(position).getSkuId() + thisBatchList.get(position).getBatchNo();
                if (thisSkuId.equals(clickSkuId)) {
                    batchDialog.dismiss();
                    if (listData.getHaveYaken() + convert <= listData.getFetching()) {
                        if (match == 2) {
                            onShelfGoods(listData.getHaveYaken() + convert, listData.getSkuId(), listData.getBatchNo());
                        } else {
                            onShelfGoods(listData.getHaveYaken() + 1, listData.getSkuId(), listData.getBatchNo());
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
                        // Unlocking the line on overflow stops later scans of the SKU from being
                        // routed to this full batch.
                        listData.setLocking(false);
                    }
                    break;
                }
            }
        });
        //重置点击事件
        getView().getDisTvResetPosition().setOnClickListener(view -> {
            hintDialog.setTitle(Util.getString(R.string.dis_upper_shelf_reset_prompt));
            hintDialog.setTag(TAG_RESET);
            hintDialog.show();
        });
        //返回按钮监听
        getView().getActivity().getBack().setOnClickListener(v -> {
            if (OnClickUtils.isFirstClick()) {
                doBack();
            }
        });
    }

    /**
     * 跳转到录入页面
     *
     * @param goodsItem 录入唯一码的商品
     */
    private void jumpSerialInput(ShelfByOrderGoodsBean goodsItem) {
        // Kept so onActivityResult knows which line the returned serials belong to.
        snGoodsBean = goodsItem;

        String title = Util.getString(R.string.common_add_serial_title);
        // The serial limit is the remaining quantity plus serials already recorded, because the
        // entry page edits the whole list: fetching 10, haveYaken 4 and 3 serials give 6 + 3 = 9.
        double shelfNum = snGoodsBean.getFetching() - snGoodsBean.getHaveYaken();
        Double maxSerialCount = shelfNum + goodsItem.getSnList().size();
        String msg = "上架数量不能大于应上架数量";

        GoodsAddSerialByPositionActivity.start(getView().getActivity(), "上架", title,
                sourceId,
                goodsItem.getSkuId(),
                goodsItem.getBatchNo(),
                maxSerialCount,
                msg,
                snGoodsBean.getSnList(), ownerId, REQUEST_CODE_ADD_SERIAL);
    }

    /**
     * 单位选择弹出
     *
     * @param goodsItem         商品信息
     * @param tv                点击的view
     * @param updateStorageUnit 是否更新存储单位
     * @param goodsPosition     更新的商品index
     */
    private void showGoodsUnitPopWindow(final ShelfByOrderGoodsBean goodsItem, final TextView tv, boolean updateStorageUnit, int goodsPosition) {
        // Selecting the unit already shown does nothing. A storage-unit change only redraws the
        // row, while a measuring-unit change also recomputes progress, because setProgress
        // converts counts by the selected unit.
        DialogUtil.popupNew(goodsItem.getUnitList(), tv, (i) -> {
            String unit = goodsItem.getUnitList().get(i).getUnitName();
            if (!StringUtil.val(tv.getText().toString()).equals(unit)) {
                if (updateStorageUnit) {
                    goodsItem.setSelectStorageUnit(unit);
                    shelfByOrderAdapter.notifyItemChanged(goodsPosition);
                } else {
                    goodsItem.setSelectUnit(unit);
                    shelfByOrderAdapter.notifyItemChanged(goodsPosition);
                    setProgress();
                }
            }
        });
    }

    /**
     * 物理返回键、返回监听
     *
     * @param keyCode 触发的键值
     * @param event   事件类型
     * @return 是否消费、
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; isFirstClick drops fast repeat presses so doBack cannot
        // open two dialogs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (OnClickUtils.isFirstClick()) {
                doBack();
            }
            return true;
        }
        return false;
    }

    private void doBack() {
        // The payload is built only to test whether any line has a count above 0; the empty
        // position id does not matter here.
        String info = getPickUpGoods("");
        if (!TextUtils.isEmpty(info)) {//有已上架数量时确认是否放弃
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_shelf_prompt), view -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * @Description: 扫码搜索
     */
    private void search() {
        // Each scan clears the field and the fallback flags. After a serial-based hit the serial
        // path runs first with the barcode path as fallback; otherwise the barcode path runs first
        // and a failed box lookup falls back to the serial check.
        getView().getEdtGoodsBarcode().setOnScanListener(code -> {
            getView().getEdtGoodsBarcode().setText("");
            if (!TextUtils.isEmpty(code)) {
                checkGoodsPositionIfFail = false;
                checkSnIfFail = false;
                scanFromSn = false;
                if (isLatestScanBySn) {
                    checkGoodsPositionIfFail = true;
                    checkSn(code);
                } else {
                    checkSnIfFail = true;
                    scanGoods(InterceptUtil.interceptBarcode(code), code, null);
                }
            }
            return false;
        });
    }

    /**
     * @Description: 扫码判断条码类型
     */
    private void scanGoods(final String code, final String originCode, SerialAndSerial2Bean sn2) {
        // Walks the lines in order; BarcodeUtil.match stores the match type in the match field. A
        // non-batch hit is used at once, while a batch hit prefers a locked line of the same SKU
        // so repeat scans keep filling the batch in use.
        mainGoodsList.clear();
        ShelfByOrderGoodsBean thisDataBean = null;
        for (ShelfByOrderGoodsBean listData : goodsList) {

            // Because the loop stops on the first SKU barcode hit, match is non-zero after the
            // loop only when such a hit was found.
            if ((match = BarcodeUtil.match(listData.getSkuBarcode(), code)) != 0) {
                // Remembers whether this hit came from a serial lookup, which decides the order
                // tried for the next scan.
                isLatestScanBySn = scanFromSn;
                listData.setConfirmGoods(true);
                if (!"1".equals(listData.getIsBatch())) {
                    thisDataBean = listData;
                    break;
                }
                for (ShelfByOrderGoodsBean listData2 : goodsList) {
                    if (listData.getSkuId().equals(listData2.getSkuId()) && listData2.isLocking()) {
                        thisDataBean = listData2;
                        break;
                    }
                }
                if (thisDataBean == null) {
                    thisDataBean = listData;
                }
            }
            // A SKU barcode hit ends the walk, so main barcodes of later lines are never compared.
            if (thisDataBean != null) {//如果一码是SKU的，就不需要判断是不是主条码了
                break;
            }
            // Main barcodes are compared ignoring case, and a line whose SKU barcode is already in
            // the list is not added twice.
            if (!TextUtils.isEmpty(listData.getMainBarcode())) {
                if (code.equalsIgnoreCase(listData.getMainBarcode())) {
                    listData.setConfirmGoods(true);
                    if (!CollectionUtil.isEmpty(mainGoodsList)) {
                        Set<String> goodsIds = new HashSet<>();
                        for (ShelfByOrderGoodsBean item : mainGoodsList) {
                            goodsIds.add(item.getSkuBarcode());
                        }
                        if (!goodsIds.contains(listData.getSkuBarcode())) {
                            mainGoodsList.add(listData);
                        }
                    } else {
                        mainGoodsList.add(listData);
                    }
                }
            }
        }
        // Main barcode hits collected before the loop stopped take priority, and the SKU hit, if
        // any, is passed along to isMainGoods.
        if (mainGoodsList != null && mainGoodsList.size() > 0) {
            isLatestScanBySn = scanFromSn;
            isMainGoods(thisDataBean);
        } else {
            //商品盒子码校验
            if (boxList.contains(originCode.toUpperCase())) {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                return;
            }

            // A serial-based hit adds the serial to the line and counts exactly one unit, provided
            // one more still fits under fetching.
            if (sn2 != null && isLatestScanBySn && thisDataBean != null) {
                if (thisDataBean.getHaveYaken() + 1 <= thisDataBean.getFetching()) {
                    thisDataBean.getSnList().add(sn2);
                    onShelfGoods(thisDataBean.getHaveYaken() + 1L, thisDataBean.getSkuId(), thisDataBean.getBatchNo());
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
                }
            } else {
                // With no barcode hit the text may still be a batch number, a position or a box
                // code, which isBatchGoods(String) tries in that order.
                if (match == 0) {//非SKU条码、主条码
                    isBatchGoods(originCode);
                } else {
                    ShelfByOrderGoodsBean finalThisDataBean = thisDataBean;
                    // An assist barcode may stand for several base units, so its conversion rate
                    // is fetched before counting.
                    CommonPresenter.getAssistBarcodeConvert(code, thisDataBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> data) {
                            // convert is only set here and keeps its value for the next scans, so
                            // isBatchGoods, shelfGoodsHint and onActivityResult reuse the rate of
                            // the last assist-barcode scan. With convert 12, haveYaken 0 and
                            // fetching 24, the line becomes 12.
                            convert = BarcodeUtil.getAssistCodeConvert(data, finalThisDataBean.getUnitName());
                            if (!TextUtils.isEmpty(finalThisDataBean.getBatchNo())) {
                                thisBatchList.clear();
                                isBatchGoods(finalThisDataBean);
                            } else {
                                if (finalThisDataBean.getHaveYaken() + convert <= finalThisDataBean.getFetching()) {
                                    onShelfGoods(finalThisDataBean.getHaveYaken() + convert, finalThisDataBean.getSkuId(), "");
                                } else {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 查询盒子码
     *
     * @param boxCode 盒子码
     */
    private void searchBoxCode(final String boxCode) {
        // With no box code format configured the text cannot be a box, so it goes straight to the
        // fail path, which may retry it as a serial.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            searchBoxCodeFail(boxCode, Util.getString(R.string.dis_please_scan_correct_barcode));
            return;
        }
        CommonPresenter.getBoxInfo(getView().getActivity(), DFCacheHelper.getStore(), ownerId, boxCode, new CallBack<List<BoxGoodsBean>>() {
            @Override
            public void onSuccess(List<BoxGoodsBean> goodsBeanList) {
                if (goodsBeanList == null || goodsBeanList.size() == 0) {
                    onFail(ResponseUtil.errorNoData(getContextId()));
                    return;
                }

                BoxGoodsBean goodsBean = goodsBeanList.get(0);
                // With the box-limit setting on, a box already tied to a position other than the
                // source position is refused.
                if (settingBean.isShelfBoxLimit() && !TextUtils.isEmpty(goodsBean.getPositionsId()) && !goodsBean.getPositionsId().equals(sourceId)) {
                    searchBoxCodeFail(boxCode, Util.getString(R.string.dis_no_space_or_goods));
                    return;
                }
                // A null batch becomes "" so the skuId+batchNo key matches lines keyed with
                // StringUtil.val; entries with a box count of 0 or less are dropped, and when none
                // remain the box is reported as opened.
                List<BoxGoodsBean> temp = new ArrayList<>();
                for (BoxGoodsBean data : goodsBeanList) {
                    if (data.getBatchNo() == null) {
                        data.setBatchNo("");
                    }
                    if (data.getBoxCount() <= 0) {
                        temp.add(data);
                    }
                }
                if (temp.size() > 0) {
                    goodsBeanList.removeAll(temp);
                }
                if (goodsBeanList.size() == 0) {
                    String boxErrTip = Util.getString(R.string.common_box_opened);
                    ToastUtil.toastFail(String.format(boxErrTip, boxCode));
                    return;
                }
                List<String> serialList = new ArrayList<>();
                boolean isRight = false;
                int matchCount = 0;
                // matchCount counts box entries whose line has room for the whole box count;
                // applying the box needs every entry to fit. For a box with two entries where one
                // would pass fetching, 1 != 2 and the whole box is refused.
                for (BoxGoodsBean goods : goodsBeanList) {
                    for (ShelfByOrderGoodsBean listData : goodsList) {
                        String BoxId = goods.getSkuId() + goods.getBatchNo();
                        String listId = listData.getSkuId() + StringUtil.val(listData.getBatchNo());
                        if (BoxId.equals(listId)) {
                            if (listData.getHaveYaken() + goods.getBoxCount() <= listData.getFetching()) {
                                matchCount++;
                            }
                        }
                        if (!CollectionUtil.isEmpty(listData.getSnList())) {
                            for (SerialAndSerial2Bean serialInfo : listData.getSnList()) {
                                if (!TextUtils.isEmpty(serialInfo.getSn())) {
                                    serialList.add(serialInfo.getSn());
                                }
                                if (!TextUtils.isEmpty(serialInfo.getSn2())) {
                                    serialList.add(serialInfo.getSn2());
                                }
                            }
                        }
                    }
                    // A serial goods entry whose serial is in a position other than the source
                    // position refuses the whole box.
                    if (goods.getIsSn() == 1 && !CollectionUtil.isEmpty(goods.getSnInoutList())) {
                        for (BoxGoodsBean.SnInoutListBean snInoutListBean : goods.getSnInoutList()) {
                            if (NumberUtil.parseDouble(snInoutListBean.getPositionsId()) > 0 && !sourceId.equals(snInoutListBean.getPositionsId())) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                                return;
                            }
                        }
                    }
                }

                if (matchCount == goodsBeanList.size()) {
                    isRight = true;
                }
                if (isRight) {
                    // Each entry raises its line by the box count, and the box code is then
                    // recorded upper-cased so it cannot be applied twice.
                    for (BoxGoodsBean goods : goodsBeanList) {
                        for (ShelfByOrderGoodsBean listData : goodsList) {
                            String BoxId = goods.getSkuId() + goods.getBatchNo();
                            String listId = listData.getSkuId() + StringUtil.val(listData.getBatchNo());
                            if (BoxId.equals(listId)) {
                                onShelfGoodsBox(listData.getHaveYaken() + goods.getBoxCount(), listData.getSkuId(), goods);
                            }
                        }
                    }
                    Util.playSuccess();
                    boxList.add(boxCode.toUpperCase());
                } else {
                    String boxFailTip = Util.getString(R.string.dis_please_scan_correct_barcode);
                    searchBoxCodeFail(boxCode, boxFailTip + Util.getString(R.string.common_box_code));
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // A failed box lookup gets the box code format appended to the message, unless the
                // serial fallback runs instead.
                searchBoxCodeFail(boxCode, Util.getString(R.string.dis_please_scan_correct_barcode) + BoxUtil.getBoxStr());
            }
        });
    }

    /**
     * When checkSnIfFail is set the text is retried as a serial instead of showing msg.
     */
    private void searchBoxCodeFail(String originCode, String msg) {
        if (checkSnIfFail) {
            checkSn(originCode);
        } else {
            ToastUtil.toastFail(msg);
        }
    }

    /**
     * On a hit the serial's SKU id is scanned as both code and original code; on a miss the
     * barcode path runs when checkGoodsPositionIfFail is set, otherwise the no-position-or-goods
     * error is shown.
     */
    private void checkIsSn(final String originCode) {
        List<String> serialNoList = new ArrayList<>();
        serialNoList.add(originCode);
        showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialNoList, ownerId, DFCacheHelper.getStore(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> responseDto) {
                        if (responseDto.getCode() == 200 && responseDto.getResult() != null
                                && !CollectionUtil.isEmpty(responseDto.getResult().getData())) {
                            String code = responseDto.getResult().getData().get(0).getSkuId();
                            checkSnIfFail = false;
                            scanFromSn = true;
                            scanGoods(code, code, null);
                        } else {
                            if (checkGoodsPositionIfFail) {
                                checkSnIfFail = false;
                                scanGoods(InterceptUtil.interceptBarcode(originCode), originCode, null);
                            } else {
                                Util.playFail();
                                PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.dis_no_space_or_goods), responseDto.getContextId()));
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        PrintUtil.toastMakeText(msg);
                        Util.playFail();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        showProgress(false);
                    }
                });
    }

    /**
     * Verifies the scanned text as a serial. An empty result or a missing SKU goes through
     * onError, so the position-path fallback still applies when checkGoodsPositionIfFail is set.
     */
    private void checkSn(final String code) {
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(code), ownerId, DFCacheHelper.getStore(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> responseDto) {
                        if (responseDto.getCode() == 200) {
                            List<SerizDetailBean> result = responseDto.getResult().getData();
                            if (result == null || result.size() == 0) {
                                onError(ResponseUtil.errorNoData(responseDto));
                                return;
                            }
                            SerizDetailBean serizDetailBean = result.get(0);
                            if (TextUtils.isEmpty(serizDetailBean.getSkuId())) {
                                onError(code);
                                return;
                            }

                            // A serial whose position id parses above 0 and differs from the
                            // source position is refused with that position's name.
                            if (NumberUtil.parseDouble(serizDetailBean.getPositionsId()) > 0 && !sourceId.equals(serizDetailBean.getPositionsId())) {
                                if (TextUtils.isEmpty(serizDetailBean.getSkuId())) {
                                    onError(code);
                                    return;
                                }
                                ToastUtil.toastFail(String.format("当前唯一码所在货位%s，无法上架！", serizDetailBean.getPositionsName()));
                                return;
                            }

                            // Clearing checkSnIfFail stops a later box-code failure from starting
                            // another serial lookup, and scanFromSn marks the coming hit as
                            // serial-based.
                            checkSnIfFail = false;
                            scanFromSn = true;

                            // The bean marks which of the two serial fields equals the scanned
                            // text, ignoring case, and scanGoods is re-entered with the serial's
                            // SKU barcode so the normal matching picks the line.
                            SerialAndSerial2Bean sn2 = new SerialAndSerial2Bean(serizDetailBean.getSkuId(),
                                    serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo(), serizDetailBean.getPositionsId());
                            if (code.equalsIgnoreCase(serizDetailBean.getSerialNo())) {
                                sn2.setSearchSn1(true);
                            }
                            if (code.equalsIgnoreCase(serizDetailBean.getSerialNo2())) {
                                sn2.setSearchSn2(true);
                            }
                            sn2.setPositionsId(serizDetailBean.getPositionsId());
                            scanGoods(InterceptUtil.interceptBarcode(serizDetailBean.getSkuBarcode()), serizDetailBean.getSkuBarcode(), sn2);
                        } else {
                            ToastUtil.toastFail(responseDto.getMsgAndContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure the text is tried as a barcode only when the serial path ran
                        // first; otherwise the error is shown.
                        if (checkGoodsPositionIfFail) {
                            checkSnIfFail = false;
                            scanGoods(InterceptUtil.interceptBarcode(code), code, null);
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_no_space_or_goods));
                        }
                    }
                });
    }


    /**
     * 判断条码是否为批次条码
     *
     * @param data 商品条码
     */
    private void isBatchGoods(String data) {
        // A batch-number match gives the first line of that batch with room one more unit.
        // isSuccess stays true only when a batch matched but every such line was full, which shows
        // the over-quantity message; no batch match at all searches for a position or box.
        boolean isSuccess = true;
        boolean isBatchGoods = false;
        for (ShelfByOrderGoodsBean listData : goodsList) {
            if (!TextUtils.isEmpty(listData.getBatchNo()) && data.equalsIgnoreCase(listData.getBatchNo())) {
                isBatchGoods = true;
                if (listData.getHaveYaken() + 1 <= listData.getFetching()) {
                    onShelfGoods(listData.getHaveYaken() + 1, listData.getSkuId(), listData.getBatchNo());
                    isSuccess = false;
                    break;
                }
            }
        }
        if (!isBatchGoods) {
            // isFirstClick drops a quick repeat scan so the position search is not started twice.
            if (OnClickUtils.isFirstClick()) {
                searchPosition(data);
            }
        } else if (isSuccess) {
            ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
        }
    }

    /**
     * 判断是否为单一主条码
     *
     * @param thisDataBean 选择的商品
     */
    private void isMainGoods(ShelfByOrderGoodsBean thisDataBean) {
        // One main-barcode line is counted directly, or through batch selection when it is a batch
        // SKU. Several lines either go to the first one with room (auto match) or to a selection
        // page whose result arrives in onActivityResult under REQUESTCODE.
        if (mainGoodsList.size() == 1) {
            ShelfByOrderGoodsBean isData = mainGoodsList.get(0);
            if ("1".equals(isData.getIsBatch())) {
                isBatchGoods(isData);
            } else {
                if ((isData.getHaveYaken() + 1) <= isData.getFetching()) {
                    onShelfGoods(isData.getHaveYaken() + 1, isData.getSkuId(), isData.getBatchNo());
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
                }
            }
        } else {
            if (isAutoMatchMainBarcode) {
                for (ShelfByOrderGoodsBean mainData : mainGoodsList) {
                    if (mainData.getHaveYaken() < mainData.getFetching()) {
                        thisDataBean = mainData;
                        break;
                    }
                }
                if (thisDataBean == null) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
                } else {
                    onShelfGoods(thisDataBean.getHaveYaken() + 1, thisDataBean.getSkuId(), thisDataBean.getBatchNo());
                }
            } else {
                SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
            }
        }
    }

    /**
     * 判断商品是否有多个批次
     *
     * @param data 商品信息
     */
    private void isBatchGoods(ShelfByOrderGoodsBean data) {
        // Builds one batch choice per line of the same SKU, carrying lock state and counts; the
        // list stays empty for non-batch goods.
        thisBatchList.clear();
        if ("1".equals(data.getIsBatch())) {
            for (ShelfByOrderGoodsBean arrivalGoods : goodsList) {
                if (data.getSkuId().equals(arrivalGoods.getSkuId())) {
                    BatchBean batchBean = new BatchBean();
                    batchBean.setBatchNo(arrivalGoods.getBatchNo());
                    batchBean.setBatchId(arrivalGoods.getBatchId());
                    batchBean.setLocking(arrivalGoods.isLocking());
                    batchBean.setSkuId(arrivalGoods.getSkuId());
                    batchBean.setSkuBarcode(arrivalGoods.getSkuBarcode());
                    batchBean.setPickCount(arrivalGoods.getHaveYaken());
                    batchBean.setPlanCount(arrivalGoods.getFetching());
                    thisBatchList.add(batchBean);
                }
            }
        }
        // With one batch or none, the first line of the SKU with room for convert is counted; if
        // none has room, shelfGoodsHint on the scanned line shows the over-quantity message.
        if (thisBatchList.size() <= 1) {
            boolean isRight = false;
            for (ShelfByOrderGoodsBean goods : goodsList) {
                if (data.getSkuId().equals(goods.getSkuId())) {
                    if (goods.getHaveYaken() + convert <= goods.getFetching()) {
                        shelfGoodsHint(goods);
                        isRight = true;
                        break;
                    }
                }
            }
            if (!isRight) {
                shelfGoodsHint(data);
            }
        } else {
            // With several batches, a locked batch means the operator already chose one, so only a
            // scan of that locked line is counted; the dialog opens only when no batch is locked.
            boolean isRight = false;
            for (BatchBean batch : thisBatchList) {
                if (batch.isLocking()) {
                    if (data.getBatchNo().equals(batch.getBatchNo()) && data.isLocking()) {
                        shelfGoodsHint(data);
                    }
                    isRight = true;
                }
            }
            if (!isRight) {
                if ("1".equals(data.getIsBatch())) {
                    batchDialog.setAdapter(thisBatchList);
                    batchDialog.show();
                }
            }
        }
    }

    /**
     * 上架提示
     *
     * @param data 商品信息
     */
    private void shelfGoodsHint(ShelfByOrderGoodsBean data) {
        // An overflow clears every lock, so the next scan of the SKU asks for a batch again.
        if ((data.getHaveYaken() + convert) <= data.getFetching()) {
            onShelfGoods(data.getHaveYaken() + convert, data.getSkuId(), data.getBatchNo());
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
            for (ShelfByOrderGoodsBean goods : goodsList) {
                goods.setLocking(false);
            }
        }
    }

    /**
     * @Description: 重置
     */
    private void reset() {
        // The reload sets every haveYaken back to 0, so applied boxes are forgotten too.
        boxList.clear();
        getGoodsList(taskId);
    }

    /**
     * @param goodsNum 商品已上架数量
     * @param skuId    商品skuId
     * @Description: 上架商品
     */
    private void onShelfGoods(double goodsNum, String skuId, String batchNo) {
        // goodsNum is the new total for the line, not an increment. Only the target line stays
        // locked, so later batch scans of its SKU go to it; it is also moved to index 0 and gets a
        // new recommended position.
        Util.playSuccess();
        for (ShelfByOrderGoodsBean resetData : goodsList) {
            resetData.setLocking(false);
        }
        for (ShelfByOrderGoodsBean thisData : goodsList) {
            String listId = thisData.getSkuId() + thisData.getBatchNo();
            String scanId = skuId + batchNo;
            if (listId.equals(scanId)) {
                thisData.setHaveYaken(goodsNum);
                thisData.setLocking(true);
                getRecommendPosition(thisData);
                goodsList.remove(thisData);
                goodsList.add(0, thisData);
                break;
            }
        }
        getView().getDisShelfRecycler().scrollToPosition(0);
        shelfByOrderAdapter.notifyDataSetChanged();
        setProgress();
    }

    /**
     * 上架商品箱子
     *
     * @param goodsNum 商品已上架数量
     * @param skuId    商品skuId
     */
    private void onShelfGoodsBox(double goodsNum, String skuId, BoxGoodsBean boxGoods) {
        // Unlike onShelfGoods, the line keeps its place in the list. Serial lines get one entry
        // per serial in the box, marked as matched on the first serial field.
        for (ShelfByOrderGoodsBean reset : goodsList) {
            reset.setLocking(false);
        }
        for (ShelfByOrderGoodsBean thisData : goodsList) {
            String listId = thisData.getSkuId() + StringUtil.val(thisData.getBatchNo());
            String scanId = skuId + boxGoods.getBatchNo();
            if (listId.equals(scanId)) {
                if (Util.getString(R.string.common_one).equals(thisData.getIsSn())) {
                    if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                        for (BoxGoodsBean.SnInoutListBean snInoutListBean : boxGoods.getSnInoutList()) {
                            SerialAndSerial2Bean item = new SerialAndSerial2Bean(snInoutListBean.getSkuId(),
                                    snInoutListBean.getSn(), snInoutListBean.getSn2(), boxGoods.getBatchNo(), snInoutListBean.getPositionsId());
                            item.setSearchSn1(true);
                            thisData.getSnList().add(item);
                        }
                    }
                }
                thisData.setHaveYaken(goodsNum);
                thisData.setLocking(true);
                getRecommendPosition(thisData);
                break;
            }
        }
        getView().getDisShelfRecycler().scrollToPosition(0);
        shelfByOrderAdapter.notifyDataSetChanged();
        setProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The selected SKU is counted with the current convert, or goes through batch
            // selection when the line has a batch number.
            if (requestCode == StringKey.REQUESTCODE) {//单一主条码，多个商品，选择具体的商品信息
                String skuId = data.getStringExtra("SELECT_GOODS");
                for (ShelfByOrderGoodsBean goods : goodsList) {
                    if (goods.getSkuId().equals(skuId)) {
                        if (!TextUtils.isEmpty(goods.getBatchNo())) {
                            thisBatchList.clear();
                            isBatchGoods(goods);
                        } else {
                            if (goods.getHaveYaken() + convert <= goods.getFetching()) {
                                onShelfGoods(goods.getHaveYaken() + convert, goods.getSkuId(), "");
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.dis_number_over_cue));
                            }
                        }
                        break;
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                // The page returns the full edited list, so only the change in size is added: 3
                // serials before and 5 after add 2, and removing serials lowers the count.
                String result = data.getStringExtra("snList");
                if (StringUtil.isNotEmpty(result)) {
                    List<SerialAndSerial2Bean> snList = GsonUtil.jsonToList(result, SerialAndSerial2Bean.class);
                    if (CollectionUtil.isEmpty(snList)) {
                        snList = new ArrayList<>();
                    }
                    double thisCount = 0;
                    if (CollectionUtil.isNotEmpty(snGoodsBean.getSnList())) {
                        thisCount = snList.size() - snGoodsBean.getSnList().size();
                    } else {
                        thisCount = snList.size();
                    }
                    snGoodsBean.setSnList(snList);
                    onShelfGoods(snGoodsBean.getHaveYaken() + thisCount, snGoodsBean.getSkuId(), snGoodsBean.getBatchNo());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 设置上架进度
     */
    private void setProgress() {
        // With storage units enabled both sums are converted from the base unit to each line's
        // selected unit, so the progress text follows the units shown in the rows.
        double countNum = 0;
        double sumNum = 0;
        for (ShelfByOrderGoodsBean goodsItem : goodsList) {
            if (allowSelectStorageUnit) {
                countNum += BarcodeUtil.countConvert(goodsItem.getUnitList(), goodsItem.getUnitName(), goodsItem.getSelectUnit(), goodsItem.getHaveYaken());
                sumNum += BarcodeUtil.countConvert(goodsItem.getUnitList(), goodsItem.getUnitName(), goodsItem.getSelectUnit(), goodsItem.getFetching());
            } else {
                countNum += goodsItem.getHaveYaken();
                sumNum += goodsItem.getFetching();
            }

        }
        // The input hint changes once anything has been shelved.
        if (countNum > 0) {
            getView().getEdtGoodsBarcode().setHint(Util.getString(R.string.dis_scan_goods_or_location)
                    + BoxUtil.getBoxStr() + "/" + getString(Hint.SN.getHint()));
        } else {
            getView().getEdtGoodsBarcode().setHint(Util.getString(R.string.dis_please_scan_correct_barcode)
                    + BoxUtil.getBoxStr() + "/" + getString(Hint.SN.getHint()));
        }
        String progressShowString = Util.getString(R.string.dis_up_or_up) + CountUtil.countToStr(countNum) + "/" + CountUtil.countToStr(sumNum);
        getView().getDisShelfNum().setText(progressShowString);
        // A planned total shown as "0" gives progress 0 instead of a division by zero; for example
        // 3 of 12 gives 0.25, shown as 25.
        if ("0".equals(CountUtil.countToStr(sumNum))) {
            progress = 0;
        } else {
            progress = (float) (countNum * 1.0 / sumNum);
        }
        getView().getPbProgress().setProgress(progress * 100);

    }

    /**
     * 查询任务列表
     *
     * @param taskId 任务Id
     */
    private void getGoodsList(final String taskId) {
        getView().showProgress(true);

        // The list query gets "1" only when POSITION_SIZE is "1", and "0" for any other value or
        // when it is absent.
        String positionSize = intent.getStringExtra("POSITION_SIZE");
        String onShelfSize = "1".equals(positionSize) ? "1" : "0";
        shelfByOrderModel.onShelfGoods(taskId, onShelfSize, showGoodsAmount,
                new DFHttpCallBack<DFResponse<List<ShelfByOrderGoodsBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<ShelfByOrderGoodsBean>> responseDto) {
                        if (responseDto.getCode() == 200) {
                            Util.playSuccess();
                            if (responseDto.getResult().getData() == null || responseDto.getResult().getData().size() == 0) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_please_pick_up_the_goods_first));
                                return;
                            }
                            // Loaded lines start with haveYaken 0 and fetching equal to their
                            // goods amount; the shelf id comes from the first line, and an empty
                            // result leaves the previous list in place.
                            goodsList = responseDto.getResult().getData();
                            shelfId = goodsList.get(0).getOnshelfId();
                            for (ShelfByOrderGoodsBean data : goodsList) {
                                data.setHaveYaken(0d);
                                if (!isNeedConfirmationGoods) {
                                    data.setConfirmGoods(true);
                                }
                                data.setFetching(data.getGoodsAmount());
                            }
                            shelfByOrderAdapter.setNewData(goodsList);
                            setProgress();
                            // Unit lists are fetched once per distinct SKU, since lines of
                            // different batches share a SKU.
                            if (allowSelectStorageUnit) {
                                Set<String> payIds = new HashSet<>(16);
                                for (ShelfByOrderGoodsBean data : goodsList) {
                                    payIds.add(data.getSkuId());
                                }
                                getGoodsInfosBySkuIds(StringUtil.listToString(payIds));
                            }
                        } else {
                            ToastUtil.toastFail(responseDto.getMsg(), responseDto.getResult().getContextId());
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
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                    }
                });
    }

    /**
     * 申请货位，同一商品连续变动时延迟请求
     *
     * @param data 单条商品信息
     */
    private void getRecommendPosition(final ShelfByOrderGoodsBean data) {
        // Repeated changes to the same SKU are debounced: pending posts are cancelled and the
        // request runs after 1500 ms. A different SKU is requested at once without cancelling what
        // is already posted.
        if (ObjectUtil.equals(currentSkuId, data.getSkuId())) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(() -> doGetRecommendPosition(data), 1500);
        } else {
            currentSkuId = data.getSkuId();
            doGetRecommendPosition(data);
        }
    }

    /**
     * 获取推荐货位
     *
     * @param data 单条商品信息
     */
    private void doGetRecommendPosition(ShelfByOrderGoodsBean data) {
        Map<String, Object> pListMap = new HashMap<>(16);
        pListMap.put("warehouseId", DFCacheHelper.getStore());
        pListMap.put("ownerId", ownerId);
        Double currentCount = data.getHaveYaken();
        // In storage-unit mode the count is converted from the selected unit back to the base unit
        // before it is sent.
        String newCount = CountUtil.countToStr(
                allowSelectStorageUnit ? Double.valueOf(BarcodeUtil.countConvert(data.getUnitList(), data.getSelectUnit(), data.getUnitName(), currentCount.doubleValue())) : currentCount
        );
        pListMap.put("skuCount", newCount);
        pListMap.put("skuId", data.getSkuId());
        pListMap.put("srcPositionsId", data.getSrcPositionsId());
        pListMap.put("inType", inType);
        pListMap.put("sourcePositionsId", data.getSrcPositionsId());
        pListMap.put("isCertified", data.getIsCertified());
        // The batch fields are sent whenever batchNo is not null, including an empty batch number;
        // only a null batch sends isBatch "0" and batchNo "0".
        if (!TextUtils.isEmpty(data.getBatchNo()) || data.getBatchNo() != null) {
            pListMap.put("isBatch", "1");
            pListMap.put("batchNo", data.getBatchNo());
        } else {
            pListMap.put("isBatch", "0");
            pListMap.put("batchNo", "0");
        }
        shelfByOrderModel.getRecommendPosition(GsonUtil.gsonString(pListMap), data.getSrcPositionsId(),
                new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<RecommendPositionBean> responseDto) {
                        if (responseDto.getCode() == 200) {
                            RecommendPositionBean recommendPositionBean = responseDto.getResult().getData();
                            if (recommendPositionBean == null) {
                                DFToast.toast(ResponseUtil.error(responseDto));
                                return;
                            }
                            // The recommendation is copied to every line of the SKU when the batch
                            // is null, or only to lines with the same SKU and batch otherwise.
                            for (ShelfByOrderGoodsBean thisData : goodsList) {
                                if (TextUtils.isEmpty(data.getBatchNo()) && data.getBatchNo() == null) {
                                    if (data.getSkuId().equals(thisData.getSkuId())) {
                                        thisData.setPositionId(recommendPositionBean.getRecommendPostionId());
                                        thisData.setPositionName(recommendPositionBean.getRecommendPostionName());
                                    }
                                } else {
                                    if (data.getSkuId().equals(thisData.getSkuId()) && data.getBatchNo().equals(thisData.getBatchNo())) {
                                        thisData.setPositionId(recommendPositionBean.getRecommendPostionId());
                                        thisData.setPositionName(recommendPositionBean.getRecommendPostionName());
                                    }
                                }
                            }
                            shelfByOrderAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.toastFail(responseDto.getMsg(), responseDto.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                    }
                });
    }

    /**
     * 商品上架
     *
     * @param positionId    货位Id
     * @param newShelfId    新上架Id
     * @param goodsBeanList 采集返回的商品数据
     */
    private void pickUpSave(final String positionId, String newShelfId, List<CollectGoodsBean> goodsBeanList) {
        // Nothing shelved means nothing to submit. When POSITION_SIZE is "1", collected detail ids
        // are copied onto lines whose skuId+id match, and the payload is rebuilt afterwards so it
        // carries them.
        String info = getPickUpGoods(positionId);
        if (TextUtils.isEmpty(info)) {
            ToastUtil.toastFail(Util.getString(R.string.dis_please_pick_up_the_goods_first));
            return;
        }
        if ("1".equals(intent.getStringExtra("POSITION_SIZE"))) {
            shelfId = newShelfId;
            for (CollectGoodsBean param : goodsBeanList) {
                for (ShelfByOrderGoodsBean listGoods : goodsList) {
                    String paramId = param.getSkuId() + param.getId();
                    String listId = listGoods.getSkuId() + listGoods.getId();
                    if (paramId.equals(listId)) {
                        listGoods.setOnshelfDetailId(param.getOnshelfDetailId());
                    }
                }
            }
        }
        info = getPickUpGoods(positionId);
        // Shelving to the source position itself is refused.
        if (!TextUtils.isEmpty(sourceId) && sourceId.equals(positionId)) {
            ToastUtil.toastFail(Util.getString(R.string.dis_position_same_hint));
            return;
        }
        // An identical payload already in flight is dropped, so a double trigger sends one
        // request.
        String md5 = MD5Util.getMd5Value(info);
        if (requestIds.contains(md5)) {
            return;
        }
        if (allowSelectStorageUnit) {
            // 提交前查询商品在目标货位的存储单位
            getGoodsPositionStorageUnitList(md5, info);
        } else {
            saveData(md5, info, 0);
        }
    }

    /**
     * 实际上传数据
     *
     * @param md5  请求Id
     * @param info 数据
     * @param flag 是否替换批次
     */
    private void saveData(String md5, String info, int flag) {
        // The hash is held until the call completes. A result of "1" means the task is complete;
        // otherwise the screen finishes when progress is 1 and reloads the task when it is not.
        requestIds.add(md5);
        getView().showProgress(true);
        shelfByOrderModel.pickUpSave(info, shelfId, sourceId, taskId, StringUtil.listToString(boxList), flag, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> responseDto) {
                if (responseDto.getCode() == 200) {
                    if ("1".equals(responseDto.getResult().getData())) {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_completion_of_shelves));
                        getView().getActivity().finish();
                    } else {
                        if (progress == 1) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_on_the_shelf));
                            getView().getActivity().finish();
                        } else {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_on_the_shelf));
                            reset();
                        }
                    }
                } else {
                    // This sub-code shows the server message in a confirm dialog, and confirming
                    // resends the same payload with flag 1; the hash was removed on completion, so
                    // the resend is not blocked.
                    if ("0052110021".equals(responseDto.getSubCode())) {
                        String tip = responseDto.getMsg();
                        DialogUtil.confirm(getView().getActivity(), StringUtil.val(tip), Util.getString(R.string.common_add_serial_ok),
                                view -> saveData(md5, info, 1), Util.getString(R.string.common_cancel), view -> {
                                });
                    } else {
                        ToastUtil.toastFail(responseDto.getMsg(), responseDto.getResult().getContextId(),
                                responseDto.getSubCode());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
                requestIds.remove(md5);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                requestIds.remove(md5);
                getView().showProgress(false);
            }
        });
    }


    /**
     * 搜索货位
     *
     * @param positionName 货位名称
     */
    private void searchPosition(final String positionName) {
        // A found position moves on to the stock check. A failure with the CODE sub-code shows the
        // server message, and any other failure treats the text as a box code.
        getView().showProgress(true);
        shelfByOrderModel.getPosition(positionName, new DFHttpCallBack<DFResponse<ShelfSearchPositionBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ShelfSearchPositionBean> responseDto) {
                if (responseDto.getCode() == 200) {
                    searchPositionBean = responseDto.getResult().getData();
                    checkPositionStock(searchPositionBean.getPositionsId());
                } else {
                    if (CODE.equals(responseDto.getSubCode())) {
                        ToastUtil.toastFail(responseDto.getMsg());
                    } else {
                        searchBoxCode(positionName);
                    }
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
     * 货位校验
     */
    private void checkPositionStock(final String positionsId) {
        // Only lines with a count above 0 are checked; with none the operator is told to shelve
        // goods first.
        List<CheckPositionStockBean> param = new ArrayList<>();
        for (ShelfByOrderGoodsBean data : goodsList) {
            if (data.getHaveYaken() > 0) {
                param.add(new CheckPositionStockBean(data.getSkuId(), data.getHaveYaken(), positionsId));
            }
        }
        if (CollectionUtil.isEmpty(param)) {
            ToastUtil.toastFail(Util.getString(R.string.dis_please_pick_up_the_goods_first));
            return;
        }

        CommonPresenter.checkPositionStock(getView(), ownerId, DFCacheHelper.getStore(), param, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean remark) {
                // A non-empty message from the stock check is shown as a warning that the operator
                // must confirm. With both confirm settings on, a second dialog asks to confirm the
                // position by name before doShelf.
                if (!TextUtils.isEmpty(getMessage())) {
                    Util.playFail();
                    DialogUtil.confirm(getView().getActivity(), getMessage(), view -> {
                        if (settingBean.isConfirmShelf() && settingBean.isConfirmShelfsOnByTask()) {
                            DialogUtil.confirm(getView().getActivity(), String.format(Util.getString(R.string.common_confirm_shelf_by_position), searchPositionBean.getPositionsName()), view1 -> doShelf());
                        } else {
                            doShelf();
                        }
                    });
                } else {
                    if (settingBean.isConfirmShelf() && settingBean.isConfirmShelfsOnByTask()) {
                        DialogUtil.confirm(getView().getActivity(), String.format(Util.getString(R.string.common_confirm_shelf_by_position), searchPositionBean.getPositionsName()), view -> doShelf());
                    } else {
                        doShelf();
                    }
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
     * Rebuilds pickUpGoodsBeanList for the target position so the mixing checks see exactly what
     * would be submitted.
     */
    private void doShelf() {
        getPickUpGoods(searchPositionBean.getPositionsId());
        //根据货位不同混放商品信息，判断商品混放、批次混放
        boolean isMultiGoodsMix = false;
        boolean isBatchGoodsMix = false;
        for (ShelfPickUpGoodsBean pickUpGoodsBean : pickUpGoodsBeanList) {
            if ("1".equals(pickUpGoodsBean.getIsBatch())) {
                for (ShelfPickUpGoodsBean bean : pickUpGoodsBeanList) {
                    // A batch row counts as mixed when a row of the same SKU in the submission has a
                    // different batch number.
                    if (pickUpGoodsBean.getSkuId().equals(bean.getSkuId()) && !(pickUpGoodsBean.getSkuId() + pickUpGoodsBean.getBatchNo()).equals(bean.getSkuId() + bean.getBatchNo())) {
                        isBatchGoodsMix = true;
                        break;
                    }
                }
            }
            // Goods count as mixed when any two submitted rows have different SKUs.
            for (ShelfPickUpGoodsBean bean : pickUpGoodsBeanList) {
                if (!pickUpGoodsBean.getSkuId().equals(bean.getSkuId())) {
                    isMultiGoodsMix = true;
                    break;
                }
            }
        }
        // Each mix is refused only when the position's flag is 0, and the goods check comes before
        // the batch check, so only one message is shown.
        if (searchPositionBean.getIsMultiGoods() == 0 && isMultiGoodsMix) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_mixed_goods));
        } else if (searchPositionBean.getIsBatchMix() == 0 && isBatchGoodsMix) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_batch_mixing));
        } else {
            if ("1".equals(intent.getStringExtra("POSITION_SIZE"))) {
                pickUpAndShelf(0);
            } else {
                pickUpSave(searchPositionBean.getPositionsId(), "", new ArrayList<>());
            }
        }
    }

    /**
     * 拣货并上架
     */
    private void pickUpAndShelf(int flag) {
        // Rows carry the source position from POSITIONID while the target position is sent as its
        // own argument; duplicate payloads are dropped as in pickUpSave.
        String info = getPickUpGoods(intent.getStringExtra("POSITIONID"));
        if (TextUtils.isEmpty(info)) {
            ToastUtil.toastFail(Util.getString(R.string.dis_please_pick_up_the_goods_first));
            return;
        }
        String md5 = MD5Util.getMd5Value(info);
        if (requestIds.contains(md5)) {
            return;
        }
        requestIds.add(md5);
        shelfByOrderModel.pickUpAndShelf(info, taskId, searchPositionBean.getPositionsId(), StringUtil.listToString(boxList), showGoodsAmount, flag, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> responseDto) {
                if (responseDto.getCode() == 200) {
                    if ("1".equals(responseDto.getResult().getData())) {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_completion_of_shelves));
                        getView().getActivity().finish();
                    } else {
                        if (progress == 1) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_on_the_shelf));
                            getView().getActivity().finish();
                        } else {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_on_the_shelf));
                            reset();
                        }
                    }
                } else {
                    if ("0052110021".equals(responseDto.getSubCode())) {
                        String tip = responseDto.getMsg();
                        DialogUtil.confirm(getView().getActivity(), StringUtil.val(tip), Util.getString(R.string.common_add_serial_ok),
                                view -> pickUpAndShelf(1), Util.getString(R.string.common_cancel), view -> {
                                });
                    } else {
                        ToastUtil.toastFail(responseDto.getMsg(), responseDto.getResult().getContextId(),
                                responseDto.getSubCode());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
                requestIds.remove(md5);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                requestIds.remove(md5);
            }
        });
    }

    /**
     * 获取商品List
     *
     * @param positionId 上架的货位
     * @return 商品json格式化后的string
     */
    private String getPickUpGoods(String positionId) {
        // Only lines with a count above 0 become rows, and only serials whose position id parses
        // above 0 are attached. An empty result is returned as "" rather than "[]", which callers
        // treat as nothing shelved.
        pickUpGoodsBeanList.clear();
        for (ShelfByOrderGoodsBean data : goodsList) {
            if (data.getHaveYaken() > 0) {
                ShelfPickUpGoodsBean shelfPickUpGoodsBean = new ShelfPickUpGoodsBean();
                shelfPickUpGoodsBean.setBatchNo(data.getBatchNo());
                shelfPickUpGoodsBean.setPositionsId(positionId);
                shelfPickUpGoodsBean.setSkuId(data.getSkuId());
                shelfPickUpGoodsBean.setId(data.getId());
                shelfPickUpGoodsBean.setIsBatch(data.getIsBatch());
                shelfPickUpGoodsBean.setOnshelfDetailId(data.getOnshelfDetailId());
                shelfPickUpGoodsBean.setStock(data.getHaveYaken());
                shelfPickUpGoodsBean.setTaskDetailId(data.getTaskDetailId());
                shelfPickUpGoodsBean.setReceivePositionsId(data.getPositionsId());


                if (!CollectionUtil.isEmpty(data.getSnList())) {
                    List<SerialAndSerial2Bean> snList = new ArrayList<>();
                    for (SerialAndSerial2Bean item : data.getSnList()) {
                        if (NumberUtil.parseDouble(item.getPositionsId()) > 0) {
                            snList.add(item);
                        }
                    }
                    if (snList.size() > 0) {
                        shelfPickUpGoodsBean.setSnDetailList(snList);
                    }
                }

                pickUpGoodsBeanList.add(shelfPickUpGoodsBean);
            }
        }
        if (pickUpGoodsBeanList.size() > 0) {
            return GsonUtil.gsonString(pickUpGoodsBeanList);
        } else {
            return "";
        }
    }

    /**
     * @param skuIds 商品列表skuId逗号分隔
     * @Description: 通过skuId批量查询单位信息
     */
    private void getGoodsInfosBySkuIds(String skuIds) {
        // Unit lists are matched to lines by SKU ignoring case, and every line's selected and
        // storage units are reset to its base unit, even when no unit list was found.
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuIds, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> assistBarcodeAndUnitCountRateBeans) {
                for (ShelfByOrderGoodsBean item : goodsList) {
                    for (AssistBarcodeAndUnitCountRateBean goodsInfo : assistBarcodeAndUnitCountRateBeans) {
                        if (item.getSkuId().equalsIgnoreCase(goodsInfo.getSkuId())) {
                            item.setUnitList(goodsInfo.getUnitList());
                        }
                    }
                    item.setSelectUnit(item.getUnitName());
                    item.setSelectStorageUnit(item.getUnitName());
                }
                shelfByOrderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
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

    /**
     * 根据货位查询商品存储单位
     *
     * @param stockPositionGoodslist 提交的商品信息
     */
    private void getGoodsPositionStorageUnitList(String md5, String stockPositionGoodslist) {
        // Only SKUs with a count above 0 are queried at the target position, and the first entry
        // returned per SKU is used.
        List<String> skuIds = new ArrayList<>(16);
        for (ShelfByOrderGoodsBean goodsItem : goodsList) {
            if (goodsItem.getHaveYaken() > 0) {
                skuIds.add(goodsItem.getSkuId());
            }
        }
        List<ShelfByOrderGoodsBean> storageUnitDiffGoodsList = new ArrayList<>();
        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(ownerId, DFCacheHelper.getStore(), GsonUtil.gsonString(skuIds),
                searchPositionBean.getPositionsId(),
                new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> responseDto) {
                        if (responseDto.getCode() == 200) {
                            List<GoodsPositionStorageUnitBean> data = responseDto.getResult().getData();
                            if (!CollectionUtil.isEmpty(data)) {
                                Map<String, GoodsPositionStorageUnitBean> goodsStorageMap = new HashMap<>();
                                for (GoodsPositionStorageUnitBean item : data) {
                                    if (!goodsStorageMap.containsKey(item.getSkuId())) {
                                        goodsStorageMap.put(item.getSkuId(), item);
                                    }
                                }
                                for (ShelfByOrderGoodsBean goodsItem : goodsList) {
                                    GoodsPositionStorageUnitBean goodsPositionStorageUnitBean = goodsStorageMap.get(goodsItem.getSkuId());
                                    if (goodsPositionStorageUnitBean != null && !CollectionUtil.isEmpty(goodsPositionStorageUnitBean.getBatchNoStorageUnitList())) {
                                        for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean storageItem : goodsPositionStorageUnitBean.getBatchNoStorageUnitList()) {
                                            // A line differs when the position has a non-empty
                                            // storage unit for the same batch, with null read as
                                            // "", that is not the unit selected in the row.
                                            if (!TextUtils.isEmpty(storageItem.getStorageUnit())
                                                    && StringUtil.val(storageItem.getBatchNo()).equals(StringUtil.val(goodsItem.getBatchNo()))
                                                    && !goodsItem.getSelectStorageUnit().equals(storageItem.getStorageUnit())) {
                                                goodsItem.setPositionStorageUnit(storageItem.getStorageUnit());
                                                storageUnitDiffGoodsList.add(goodsItem);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() == null) {
                            return;
                        }
                        showProgress(false);
                        // 存储单位有变化时先提示确认再提交
                        if (allowSelectStorageUnit && storageUnitDiffGoodsList.size() > 0) {
                            StringBuilder msg = new StringBuilder();
                            for (ShelfByOrderGoodsBean item : storageUnitDiffGoodsList) {
                                if (storageUnitDiffGoodsList.indexOf(item) == 3) {
                                    break;
                                }
                                if (!TextUtils.isEmpty(msg.toString())) {
                                    msg.append(",\r\n");
                                }
                                msg.append("当前").append(item.getGoodsName()).append("货品在")
                                        .append(searchPositionBean.getPositionsName()).append("货位的存储单位将从\"")
                                        .append(item.getPositionStorageUnit()).append("\"修改为\"")
                                        .append(item.getSelectStorageUnit()).append("\"");
                            }
                            if (storageUnitDiffGoodsList.size() > 3) {
                                msg.append(",...");
                            }
                            msg.append(",是否继续？");
                            DialogUtil.confirm(getView().getActivity(), "", msg.toString(), view -> saveData(md5, stockPositionGoodslist, 0), null);
                        } else {
                            saveData(md5, stockPositionGoodslist, 0);
                        }
                    }
                });
    }

    /**
     * Shelf settings loaded in initView; read later for the box limit and the confirm-before-shelf
     * dialogs.
     */
    private ShelfSettingBean settingBean;
    /**
     * Main-looper handler for the recommended-position debounce; removeCallbacksAndMessages(null)
     * clears everything posted on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
}
