/*
 * Drives a handheld screen that moves goods from a source position to a destination position. A
 * scanned code is first matched against the goods already listed for the destination. Failing
 * that, server lookups try it as a goods barcode, a serial number or a box code. Each accepted
 * quantity is added to checkedGoodsList, which the adapter shows. srPositionData and
 * desPositionData come from the parent class; setting the destination builds a fresh
 * checkedGoodsList, pre-filled when it is the recommended position. Quantities are taken from
 * source rows through checkOutGoods and checkGoodsSuccess, and getPostData turns rows with a
 * positive count into submission lines. Most server replies re-enter this chain from callbacks,
 * and refreshListener is called after most list changes.
 */
package jky.df.pda.goodslocation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.cache.ShelfSettingCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.shelfsetting.bean.ShelfSettingBean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.DesPositionGoods;
import jky.df.pda.goodslocation.bean.PositionGoodsBean;
import jky.df.pda.goodslocation.bean.PostShelvesBean;
import jky.df.pda.goodslocation.bean.SourcePositionBean;
import jky.df.pda.goodslocation.model.GoodsPositionSetModel;
import jky.df.pda.goodslocation.presenter.helper.GoodsShelvesAdapter;

/**
 * Binds the parent's generic slots to SourcePositionBean for both positions, PositionGoodsBean for
 * list rows and PostShelvesBean for submitted lines; srPositionData and desPositionData are read
 * from the parent and gate most paths below.
 */
public class QuickShelvesGoodsFragment extends ShelvesGoodsFragment<SourcePositionBean, PositionGoodsBean, PostShelvesBean> implements View.OnClickListener {

    /**
     * Request code for the serial-input screen opened by jumpSerialInput; onActivityResult tells
     * it apart from StringKey.REQUESTCODE, which the goods selection screen returns with, so the
     * two values must stay different.
     */
    private static final int REQUEST_CODE_ADD_SERIAL = 0x02;
    private GoodsPositionSetModel model;
    private RecyclerView rlGoodsList;
    private GoodsShelvesAdapter adapter;
    /**
     * Name of the recommended destination position currently offered; computeSuggestPosition picks
     * it from sortSuggestPosition, shelvesPosition falls back to it, and setDesPositionData
     * compares the scanned destination name with it.
     */
    private String currentSuggest;
    /**
     * Recommended position names of the source goods, sorted as plain strings by createSurggestDes
     * and stepped through by computeSuggestPosition.
     */
    private List<String> sortSuggestPosition;
    /**
     * Maps each recommended position name to its id; only the key set is read here, to build
     * sortSuggestPosition, and rows sharing a name collapse to one entry with the last id put.
     */
    private Hashtable<String, String> suggestDesPosition;
    /**
     * Set by addGoods when the scan matched a row already listed; the reply in
     * getAssistBarcodeConvert reads it when it arrives, not when the request was sent, to choose
     * between the listed-row and new-goods branches.
     */
    private boolean isContain;//cpnName has contain

    private ShelvesGoodsFragment.OnRefreshListener refreshListener;
    private ShelvesGoodsFragment.OnCommitListener commitListener;
    /**
     * Raised just before a quantity is committed and lowered once the success sound has played,
     * either in checkGoodsSuccess or in the storage-unit request's onComplete, so one accepted
     * scan gives one sound after the list is redrawn.
     */
    private boolean playSuccess;
    /**
     * Goods chosen for the current destination and the data the adapter shows once
     * setDesPositionData calls setNewData; null until a destination has been set, and rebuilt each
     * time one is.
     */
    private DesPositionGoods checkedGoodsList;

    /**
     * Reloaded on every onResume; searchBoxCode reads isShelfBoxLimit from it to decide whether a
     * box must sit in the source position.
     */
    private ShelfSettingBean settingBean;
    /**
     * True when the server config enables main-barcode matching for this flow; a main barcode then
     * resolves to a SKU by itself, in addGoods and in mainBarcodeGoodsDeal, instead of opening the
     * goods selection screen.
     */
    private boolean mainBarcodeAutoAssign;
    /**
     * When true, the quantity dialog, the totals and the post data convert between the goods unit
     * and the storage unit, and the adapter is built in that mode.
     */
    private boolean allowSelectStorageUnit; // 启用存储单位

    /**
     * Scratch list holding the conversion entry for one SKU; it is cleared at the start of each
     * conversion reply and again for every row in startAssistBarcodeConvert, so it holds only the
     * SKU being converted.
     */
    private final List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
    /**
     * Row whose serials are being edited in the serial-input screen; set by jumpSerialInput and
     * read back in onActivityResult, so it must stay the same row while that screen is open.
     */
    private PositionGoodsBean snGoodsBean;
    /**
     * Candidates for a main-barcode scan, filled by verifyBarcodeType; mainBarcodeGoodsDeal picks
     * from it, and onActivityResult filters it again by the SKU chosen on the goods selection
     * screen.
     */
    private final List<PositionGoodsBean> ableMainBarcodeGoodsList = new ArrayList<>();
    private boolean isStockPositionSnWhite;
    /**
     * Serial taken from the current scan; when non-null, checkGoodsSuccess appends it to the row's
     * serial array. addGoods and jumpSerialInput clear it first so a serial from an earlier scan
     * is not recorded again.
     */
    private String sn;
    /**
     * Shared scratch set, cleared before each use: mainBarcodeGoodsDeal stores SKU ids in it,
     * while searchBoxCode stores the barcodes of the box's non-empty rows.
     */
    private final Set<String> skuidSet = new HashSet<>();
    /**
     * Copied from the goods last sent to goodsDetailFromPosition; it is true after a serial
     * lookup, and then the next scan that matches no listed row is checked as a serial before it
     * is tried as a barcode.
     */
    private boolean isLatestScanSn = false;
    /**
     * Keeps one batch dialog open at a time: showBatchList returns early while it is true, and it
     * is cleared when the dialog is dismissed or a batch is chosen without one.
     */
    private boolean batchListIsShow = false;
    /**
     * Codes are stored upper-cased, so searchBoxCode refuses a repeat in any letter case; a code
     * is added only after addBoxGoods has passed all its checks, and getBoxS hands this same list
     * to the parent.
     */
    private final List<String> scanedBoxCodeList = new ArrayList<>();//已添加的箱码

    @Override
    public int renderUi() {
        return R.layout.location_fragment_quick_shelves;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        // Must run before initAdapter, whose GoodsShelvesAdapter constructor takes
        // allowSelectStorageUnit as set here.
        initPdaSettingByWms();
        rlGoodsList = root.findViewById(R.id.rl_goods_list);
        model = new GoodsPositionSetModel();
        isStockPositionSnWhite = GrayScaleCache.isStockPositionSnWhite();
        initAdapter();
    }

    private void initAdapter() {
        // The adapter receives refreshListener as it is at this moment, so setRefreshListener has
        // to be called before the view is created for the adapter to see a listener.
        adapter = new GoodsShelvesAdapter(allowSelectStorageUnit);
        adapter.setRefreshListener(refreshListener);
        rlGoodsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rlGoodsList.setAdapter(adapter);
        // Tapping a row opens the quantity dialog for that row.
        adapter.setClickListen((goods, view, position) -> showDialog(goods));
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Child-click positions index checkedGoodsList, so clicks on an empty list or beyond
            // its size are ignored.
            if (CollectionUtil.isEmpty(checkedGoodsList.getGoodsList()) || position >= checkedGoodsList.getGoodsList().size()) {
                return;
            }
            PositionGoodsBean goods = checkedGoodsList.getGoodsList().get(position);
            if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(goods, view.findViewById(R.id.tv_unit), false, position);
            } else if (view.getId() == R.id.ll_storage_unit) {
                showGoodsUnitPopWindow(goods, view.findViewById(R.id.tv_storage_unit), true, position);
            } else if (view.getId() == R.id.iv_goods_image) {
                // Image taps pass on the value the adapter stored on the view under
                // router_image_tag.
                ShowImageActivity.startActivity(view.getContext(), view.getTag(R.id.router_image_tag).toString());
            } else if (view.getId() == R.id.iv_goods_locked) {
                // Locking toggles only while the row is not fully counted: with available stock 5,
                // a count of 3 can be locked or unlocked, a count of 5 cannot.
                if (goods.getCount() < NumberUtil.parseDouble(goods.getAvailableStock())) {
                    checkedGoodsList.changeLock(position);
                    adapter.notifyDataSetChanged();
                }
            } else if (view.getId() == R.id.snBatchFlag) {
                jumpSerialInput(goods);
            }
        });
    }

    /**
     * Opens the serial-input screen for one row. The upper limit adds back serials already
     * attached, since they are part of the current count: with available 10, count 4 and 2
     * serials, up to 10 - 4 + 2 = 8 serials may be listed. The result returns in onActivityResult
     * under REQUEST_CODE_ADD_SERIAL.
     */
    private void jumpSerialInput(PositionGoodsBean goods) {
        // Cleared so checkGoodsSuccess does not append a serial left from the last scan when this
        // screen's result is applied.
        sn = null;
        snGoodsBean = goods;
        String title = Util.getString(R.string.common_add_serial_title);
        double maxSerialInoutCount = NumberUtil.parseDouble(goods.getAvailableStock()) - goods.getCount() + goods.getSnList().size();
        GoodsAddSerialByPositionActivity.start(getActivity(), "上架", title, srPositionData.getPositionsId(), goods.getSkuId(), goods.getBatchNo(), maxSerialInoutCount, Util.getString(R.string.location_goods_shelf_count_limit), goods.getSnList(), srPositionData.getOwnerId(), REQUEST_CODE_ADD_SERIAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume so shelf settings changed on another screen take effect when the
        // user comes back.
        settingBean = ShelfSettingCache.getBean();
    }

    /**
     * The prompt follows the scanning order: source position or container first, then the
     * destination, then goods barcode, box code or serial.
     */
    public String getEditHitText() {
        if (srPositionData == null) {
            return Util.getString(R.string.location_scan_sourcehw_or_container);
        }
        if (desPositionData == null) {
            return Util.getString(R.string.location_scan_targethw_or_container);
        }
        return Util.getString(R.string.location_scan_goods_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(Hint.SN.getHint());
    }

    @Override
    public void onClick(View view) {

    }
    /**
     * Both flags start false and are only assigned true here. Main-barcode auto assignment needs
     * the enable key equal to "1" and the match setting to contain free_shelf; storage-unit
     * management needs its own key equal to "1".
     */
    private void initPdaSettingByWms() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE)) && UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("free_shelf")) {
            mainBarcodeAutoAssign = true;
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))){
            allowSelectStorageUnit = true;
        }
    }

    /**
     * 商品单位弹窗
     *
     * @param storageUnit true 变更存储单位，false变更商品单位
     */
    private void showGoodsUnitPopWindow(final PositionGoodsBean goods, final TextView tv, boolean storageUnit, int position) {
        // Uses the row's unit list as the menu and acts only when the chosen name differs from the
        // text in the tapped view. Choosing a storage unit writes selectStorageUnit, which
        // getPostData submits, and redraws just the row; choosing a goods unit writes storageUnit,
        // which showDialog and goodsCount use as the display unit, so the totals are refreshed as
        // well.
        DialogUtil.popupNew(goods.getUnitList(), tv, selectPosition -> {
            String selectName = goods.getUnitList().get(selectPosition).getUnitName();
            if (!StringUtil.val(tv.getText().toString()).equals(selectName)) {
                if (storageUnit) {
                    goods.setSelectStorageUnit(selectName);
                    adapter.notifyItemChanged(position);
                } else {
                    goods.setStorageUnit(selectName);
                    adapter.notifyItemChanged(position);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            }
        });
    }

    /**
     * Edits one row's quantity. With storage units on, the dialog shows and limits the count in
     * the row's storageUnit, converted from its goods unit, and the answer is converted back
     * before it is stored on the row.
     */
    private void showDialog(final PositionGoodsBean goodsBean) {
        String count = goodsBean.getCount() + "";
        double selectCount, maxCount;
        double initCount = TextUtils.isEmpty(count) || "1".equals(count) ? NumberUtil.parseDouble(goodsBean.getAvailableStock()) : NumberUtil.parseDouble(count);
        // Both the start value and the ceiling are converted so the dialog's bounds are in the
        // same unit the user sees.
        if (allowSelectStorageUnit) {
            selectCount = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(), initCount);
            maxCount = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(), NumberUtil.parseDouble(goodsBean.getAvailableStock()));
        } else {
            selectCount = initCount;
            maxCount = NumberUtil.parseDouble(goodsBean.getAvailableStock());
        }
        DialogUtil.setCount(getActivity(), selectCount, maxCount, 0.0, "", Util.getString(R.string.location_goods_shelf_count_limit), result -> {
            double finalResult;
            if (allowSelectStorageUnit) {
                // Mapping the answer back: an untouched value restores initCount and the ceiling
                // restores the full available stock, avoiding a round trip through the conversion.
                // A fractional answer converts only the change and adds it to initCount: if one
                // storage unit is ten goods units, 15 shows as 1.5, an answer of 2.5 differs by
                // 1.0, which converts to 10 and gives 25. Whole answers are converted in full.
                if (result == selectCount) {
                    finalResult = initCount;
                } else if (result == maxCount) {
                    finalResult = NumberUtil.parseDouble(goodsBean.getAvailableStock());
                } else if (selectCount != 0 && !NumberUtil.isInteger(result)) {
                    double resultByGoodsUnit = DoubleUtil.sub(result, selectCount);
                    finalResult = DoubleUtil.doubleAdd(initCount, BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(), goodsBean.getUnit(), resultByGoodsUnit));
                } else {
                    finalResult = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(), goodsBean.getUnit(), result);
                }
            } else {
                finalResult = result;
            }
            // A row carrying serials cannot go below its serial count; serials are removed in the
            // serial-input screen, which lowers the count there.
            if(!CollectionUtil.isEmpty(goodsBean.getSnList())){
                if(finalResult < goodsBean.getSnList().size()){
                    ToastUtil.toastFail("请至唯一码界面删除唯一码以减少数量");
                    return;
                }
            }
            goodsBean.setCount(finalResult);
            adapter.sourcePositionChange(goodsBean);
            int size = adapter.getData().size();
            // Moves the edited row to the top. A different top row that is fully counted first
            // goes to the bottom: for [A at 5 of 5, B, C], editing C gives [B, C, A] and then [C,
            // B, A].
            if (size > 1) {
                PositionGoodsBean firstGoods = adapter.getData().get(0);
                if (firstGoods != goodsBean) {
                    if(firstGoods.getCount() == NumberUtil.parseFloat(firstGoods.getAvailableStock())){
                        adapter.getData().remove(firstGoods);
                        adapter.getData().add(firstGoods);
                    }
                }
                adapter.getData().remove(goodsBean);
                adapter.getData().add(0, goodsBean);
                rlGoodsList.smoothScrollToPosition(0);
            }
            Util.playSuccess();
            adapter.notifyDataSetChanged();
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        });
    }

    /**
     * Builds one submission line per listed row with a positive count, the count sent as the text
     * of the double, such as "3.0". Storage-unit fields are added only in that mode: the chosen
     * unit as the new storage unit and the position's unit as the old one.
     */
    @Override
    public List<PostShelvesBean> getPostData() {
        List<PostShelvesBean> commitBeanList = new ArrayList<>();
        List<PositionGoodsBean> goodsList = checkedGoodsList.getGoodsList();
        for (PositionGoodsBean goods : goodsList) {
            if (goods.getCount() <= 0) {
                continue;
            }
            PostShelvesBean bean = new PostShelvesBean("" + goods.getCount(), goods.getBatchNo(), goods.getSkuId());
            if (allowSelectStorageUnit) {
                bean.setStorageUnit(goods.getSelectStorageUnit());
                bean.setOldStorageUnit(goods.getPositionStorageUnit());
                bean.setGoodsName(goods.getGoodsName());
            }
            if (!CollectionUtil.isEmpty(goods.getSnList())){
                List<SerialAndSerial2Bean> snInoutBeanList = new ArrayList<>();
                for (SerialAndSerial2Bean snInoutBean : goods.getSnList()) {
                    // Only serials whose position id parses above zero are sent; when none
                    // qualify, the line carries no serial list at all.
                    if (NumberUtil.parseDouble(snInoutBean.getPositionsId()) > 0) {
                        snInoutBeanList.add(snInoutBean);
                    }
                }
                if (snInoutBeanList.size() > 0) {
                    bean.setSnDetailList(snInoutBeanList);
                }
            }
            commitBeanList.add(bean);
        }
        return commitBeanList;
    }

    /**
     * These position accessors cope with a position not yet scanned: ids and owner fall back to an
     * empty string and sourcePosition to null.
     */
    @Override
    public String sourcePositionId() {
        return srPositionData == null ? "" : srPositionData.getPositionsId();
    }

    @Override
    public String sourceOwnerId() {
        return srPositionData == null ? "" : srPositionData.getOwnerId();
    }

    @Override
    public String desPositionId() {
        return desPositionData == null ? "" : desPositionData.getPositionsId();
    }

    @Override
    public String sourcePosition() {
        if (srPositionData == null) {
            return null;
        } else {
            return srPositionData.getPositionsName();
        }
    }

    @Override
    public String shelvesPosition() {
        // With no destination yet, the current recommendation serves as the shelving position; the
        // result is null when there is none.
        return desPositionData == null ? currentSuggest != null ? currentSuggest : null : desPositionData.getPositionsName();
    }

    @Override
    public boolean srcIsContainer() {
        // 9: 容器
        return srPositionData != null && srPositionData.getPosiType() == 9;
    }

    /**
     * Same posiType test as srcIsContainer, applied to the destination.
     */
    @Override
    public boolean desIsContainer() {
        return desPositionData != null && desPositionData.getPosiType() == 9;
    }

    @Override
    public String srcPositionTagName() {
        // The label switches to the container wording when the position type is 9 and stays on the
        // position wording when no source is set.
        return srPositionData == null ? Util.getString(R.string.location_goods_sourse_hw) : srPositionData.getPosiType() == 9 ? Util.getString(R.string.location_goods_sourse_container) : Util.getString(R.string.location_goods_sourse_hw);
    }

    @Override
    public String desPositionTagName() {
        // Before a destination is scanned the tag reads as the recommended position, matching
        // shelvesPosition's fallback to currentSuggest.
        return desPositionData == null ? Util.getString(R.string.location_goods_recommend_hw) : desPositionData.getPosiType() == 9 ? Util.getString(R.string.location_goods_target_container) : Util.getString(R.string.location_goods_target_hw);
    }

    /**
     * Totals the counts of every row the adapter shows, each converted into its row's storageUnit
     * when storage units are on; 0 before the adapter exists.
     */
    @Override
    public double goodsCount() {
        if (adapter == null) {
            return 0.0d;
        } else {
            double count = 0;
            for (PositionGoodsBean bean : adapter.getData()) {
                if (allowSelectStorageUnit) {
                    count = DoubleUtil.doubleAdd(count, BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getCount()));
                } else {
                    count = DoubleUtil.doubleAdd(count, bean.getCount());
                }
            }
            return count;
        }
    }

    /**
     * A null source clears the recommendations and runs reset(true); otherwise the adapter is
     * handed the new source.
     */
    @Override
    public void setSrPositionData(SourcePositionBean data) {
        super.setSrPositionData(data);
        if (data == null) {
            //重置
            suggestDesPosition = null;
            currentSuggest = null;
            reset(true);
            return;
        }
        adapter.setSourcePosition(data);
    }

    /**
     * Settles the list after a shelving is committed. In the merged case listed quantities move
     * into desPositionData through resetDesPositionData; otherwise each row's count is taken off
     * its available stock and zeroed, so available 8 with count 3 becomes "5.0" and 0.
     */
    @Override
    public void recaculateStock(boolean isShelvesAll) {
        List<PositionGoodsBean> goodsList = adapter.getData();
        if (isShelvesAll) {
            //移库商品合并一行，merage
            resetDesPositionData();
        } else {
            for (PositionGoodsBean bean : goodsList) {
                bean.setAvailableStock("" + DoubleUtil.sub(NumberUtil.parseDouble(bean.getAvailableStock()), bean.getCount()));
                bean.setCount(0);
            }
        }
    }

    /**
     * Sets every listed row to its full available stock; goods not yet in the list are untouched,
     * and nothing happens when the list is empty or unset.
     */
    @Override
    public void shelfAll() {
        if (checkedGoodsList == null || checkedGoodsList.getGoodsList() == null) {
            return;
        }
        List<PositionGoodsBean> goodsList = checkedGoodsList.getGoodsList();
        if (goodsList.size() > 0) {
            for (PositionGoodsBean goods : goodsList) {
                goods.setCount(NumberUtil.parseFloat(goods.getAvailableStock()));
                adapter.sourcePositionChange(goods);
            }
            adapter.notifyDataSetChanged();
            Util.playSuccess();
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    /**
     * 重置
     *
     */
    private void reset(boolean isResetAll) {
        // Empties the destination list. With a source and a non-empty list, isResetAll first
        // returns each listed count to source rows with the same SKU, letter case ignored, and
        // batch, a missing batch read as empty: a source row at 2 with 3 listed goes back to
        // "5.0". Listed rows with no source match return to the source with count 0.
        // refreshListener must be set, since it is called without a null check.
        if(srPositionData != null){
            if(checkedGoodsList != null && checkedGoodsList.getGoodsList().size() != 0){
                List<PositionGoodsBean> sourceGoods = srPositionData.getGoodsList();
                List<PositionGoodsBean> goodsList = adapter.getData();
                if (isResetAll){
                    for (PositionGoodsBean newgoods : goodsList) {
                        boolean hasFound = false;
                        for (PositionGoodsBean sourceGoodsBean : sourceGoods) {
                            if(!TextUtils.isEmpty(sourceGoodsBean.getSkuId()) && sourceGoodsBean.getSkuId().equalsIgnoreCase(newgoods.getSkuId())){
                                String batchNo1 = TextUtils.isEmpty(sourceGoodsBean.getBatchNo()) ? "" : sourceGoodsBean.getBatchNo();
                                if(batchNo1.equals(TextUtils.isEmpty(newgoods.getBatchNo()) ? "" : newgoods.getBatchNo())){
                                    hasFound = true;
                                    sourceGoodsBean.setAvailableStock("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(sourceGoodsBean.getAvailableStock()), newgoods.getCount()));
                                }
                            }
                        }
                        if(!hasFound){
                            //移库商品被删除
                            newgoods.setCount(0);
                            sourceGoods.add(newgoods);
                        }
                    }
                }
                // Both the adapter data and the list's own goods are cleared so nothing stale
                // stays shown or is submitted.
                goodsList.clear();
                checkedGoodsList.getGoodsList().clear();
                adapter.notifyDataSetChanged();
                refreshListener.onRefresh();
                return;
            }
        }
        if(checkedGoodsList != null){
            checkedGoodsList.getGoodsList().clear();
            adapter.notifyDataSetChanged();
        }
        refreshListener.onRefresh();
    }

    /**
     * 根据推荐库位下推荐货品
     */
    private void createDefaultSugeestGoods() {
        // Pre-fills the destination list with clones of the source rows recommended for
        // currentSuggest, each at count 0, so the user sees what belongs there without anything
        // counted; the source rows themselves keep their counts.
        List<PositionGoodsBean> suggestGoodsList = new ArrayList<>();
        for (PositionGoodsBean goodsBean : srPositionData.getGoodsList()) {
            if (goodsBean.getRecommendPostionName() != null && goodsBean.getRecommendPostionName().equals(currentSuggest)) {
                PositionGoodsBean tmpGoods = goodsBean.clone();
                tmpGoods.setCount(0);
                suggestGoodsList.add(tmpGoods);
            }
        }
        checkedGoodsList = new DesPositionGoods(suggestGoodsList);
    }

    /**
     * Collects the distinct non-blank recommended position names of the source goods, sorts them
     * as plain strings, so "A-10" comes before "A-2", and picks the next one to suggest.
     * srPositionData must be set.
     */
    @Override
    public void createSurggestDes() {
        suggestDesPosition = new Hashtable<>();
        List<PositionGoodsBean> sourceGoods = srPositionData.getGoodsList();
        for (PositionGoodsBean goodsBean : sourceGoods) {
            if (TextUtils.isEmpty(goodsBean.getRecommendPostionName())) {
                continue;
            }
            suggestDesPosition.put(goodsBean.getRecommendPostionName(), goodsBean.getRecommendPostionId());
        }
        sortSuggestPosition = new ArrayList<>(suggestDesPosition.keySet());
        Collections.sort(sortSuggestPosition, (s, t1) -> s.compareTo(t1));
        computeSuggestPosition();
    }

    /**
     * 获取下一个推荐货位
     */
    private void computeSuggestPosition() {
        // Steps through the sorted names: with no current suggestion it takes the first, otherwise
        // the first name sorting after it, wrapping to the start. For [A1, A2, B1], A2 is followed
        // by B1 and B1 by A1. A suggestion kept from an earlier source is stepped past rather than
        // restarted, and the listener is called only on this stepping path.
        if (sortSuggestPosition == null || sortSuggestPosition.isEmpty()) {
            currentSuggest = null;
            return;
        }
        if (TextUtils.isEmpty(currentSuggest)) {
            currentSuggest = sortSuggestPosition.size() > 0 ? sortSuggestPosition.get(0) : null;
            return;
        }
        boolean hasEmpty = false;
        for (String tmp : sortSuggestPosition) {
            if (tmp.compareTo(currentSuggest) > 0) {
                currentSuggest = tmp;
                hasEmpty = true;
                break;
            }
        }
        if (!hasEmpty) {
            currentSuggest = sortSuggestPosition.get(0);
        }
        refreshListener.onRefresh();
    }

    /**
     * Clearing the destination, or setting one with no source, goes to reset with the caller's
     * isShelvesAll. Otherwise a fresh list is built, pre-filled when the scanned position name
     * equals currentSuggest and empty if not, and installed as the adapter's data.
     */
    @Override
    public void setDesPositionData(SourcePositionBean data, boolean isShelvesAll) {
        super.setDesPositionData(data, isShelvesAll);
        if (data == null || srPositionData == null) {
            reset(isShelvesAll);
        } else {
            //目的货位有值
            if (!TextUtils.isEmpty(currentSuggest) && data.getPositionsName().equals(currentSuggest)) {
                createDefaultSugeestGoods();
            } else {
                checkedGoodsList = new DesPositionGoods(new ArrayList<PositionGoodsBean>());
            }
            adapter.setNewData(checkedGoodsList);
            refreshListener.onRefresh();
        }
    }


    /**
     * Goods are not scanned into the source on this screen; every code gets false.
     */
    @Override
    public boolean addSrcGoods(String code) {
        return false;
    }

    /**
     * Handles a goods-side scan. A code matching a listed row is settled locally or through
     * barcode conversion; anything else goes to the server, as a serial first when the previous
     * goods came from a serial, otherwise as a barcode at the source position, with box lookup as
     * a later fallback.
     */
    @Override
    public void addGoods(final String code) {
        sn = null;
        String cpnName = InterceptUtil.interceptBarcode(code);
        isContain = false;
        boolean hasAdd = false;
        boolean hasZeroCount = false; // 已在单据货品N件，不能上架
        PositionGoodsBean posGoodsBean = new PositionGoodsBean();
        posGoodsBean.setSkuBarcode(cpnName);

        // Looks for a listed row that still has room. PositionGoodsBean.equals decides whether a
        // row matches the code; a match that is full and not batch-managed only sets hasZeroCount
        // and the search goes on.
        if(this.checkedGoodsList != null && this.checkedGoodsList.getGoodsList().size() > 0){
            List<PositionGoodsBean> checkedGoods = this.checkedGoodsList.getGoodsList();
            for (PositionGoodsBean goodsBean : checkedGoods) {
                if (goodsBean.equals(cpnName)) {
                    if(goodsBean.getCount() < NumberUtil.parseFloat(goodsBean.getAvailableStock()) || goodsBean.getIsBatch() == 1){
                        // The first comma-separated barcode is dropped, so hasAdd is true only
                        // when the scan is one of the row's other barcodes: for "P1,B12,C24",
                        // scanning b12 sets it and scanning p1 does not. Such codes go through
                        // conversion, which decides the quantity.
                        List<String> arrCode = new ArrayList<>(Arrays.asList(goodsBean.getSkuBarcode().toUpperCase().split(",")));
                        arrCode.remove(0);
                        //code contain
                        isContain = true;
                        // Unit, SKU and stock are copied onto the probe because the conversion
                        // reply is matched by this SKU and converted with this unit.
                        posGoodsBean.setUnit(goodsBean.getUnit());
                        posGoodsBean.setSkuId(goodsBean.getSkuId());
                        hasAdd = arrCode.contains(cpnName.toUpperCase());
                        posGoodsBean.setAvailableStock(goodsBean.getAvailableStock());
                        break;
                    }else{
                        hasZeroCount = true;
                    }
                } else if(mainBarcodeAutoAssign && !TextUtils.isEmpty(goodsBean.getMainBarcode()) && goodsBean.getMainBarcode().equals(cpnName)) {
                    if(goodsBean.getCount() + 1 <= NumberUtil.parseFloat(goodsBean.getAvailableStock())){
                        posGoodsBean.setSkuBarcode(goodsBean.getSkuBarcode().split(",")[0]);
                        posGoodsBean.setSkuId(goodsBean.getSkuId());
                        isContain = true;
                        cpnName = goodsBean.getSkuBarcode().split(",")[0];
                        break;
                    }
                }
            }
        }

        if (isContain) {
            List<PositionGoodsBean> positionGoods = new ArrayList<>();
            // Source rows matching the code that still have stock left to move.
            for (PositionGoodsBean goodsBean : srPositionData.getGoodsList()) {
                if (goodsBean.equals(cpnName) && NumberUtil.parseFloat(goodsBean.getAvailableStock()) > goodsBean.getCount()) {
                    positionGoods.add(goodsBean);
                }
            }
            if (positionGoods.size() == 0) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                return;
            }
            // Goods that are not batch-managed keep only their first matching row, which skips the
            // batch choice.
            if(positionGoods.get(0).getIsBatch() != 1){
                PositionGoodsBean bachGoods = positionGoods.get(0);
                positionGoods.clear();
                positionGoods.add(bachGoods);
            }
            if(hasAdd){
                getAssistBarcodeConvert(posGoodsBean, null, null, positionGoods);
                return;
            }
            if (positionGoods.size() == 1) {
                posGoodsBean.setBatchNo(positionGoods.get(0).getBatchNo());
                checkOutGoods(posGoodsBean, 1);
            } else {
                showBatchList(posGoodsBean, positionGoods, 1);
            }
        } else {
            // Every matching listed row was full, so the goods are reported as fully shelved
            // rather than looked up again.
            if(hasZeroCount){
                //货品已上架完毕
                ToastUtil.toastFail(Util.getString(R.string.location_goods_all_shelf));
                return;
            }
            // Not in the list, so it is looked up on the server, as a serial first when the last
            // goods came from a serial scan.
            if(isLatestScanSn){
                verifySerialNo(posGoodsBean, code, true);
            }else{
                goodsDetailFromPosition(posGoodsBean, null, true);
            }
        }
    }

    /**
     * 请求来源库位商品数据接口
     */
    private void goodsDetailFromPosition(final PositionGoodsBean posGoodsBean, final String serialNo, final boolean isCptName) {
        // Asks for the goods matching the barcode at the source position and owner. isCptName is
        // true when the code came straight from a scan; a miss is then retried as a serial, whose
        // own miss comes back here with false. With false a miss goes on to box lookup, so a code
        // is tried as goods, serial and box at most once in either order.
        if (srPositionData == null) {
            LogUtil.e(getClass().getName(), "srPositionData is null");
            return;
        }
        // Remembers whether these goods were found through a serial, which steers the next
        // unmatched scan in addGoods.
        isLatestScanSn = posGoodsBean.isGoodsFromSn();
        showProgress(true);
        model.getGoodsFromPosition(posGoodsBean.getSkuBarcode(), srPositionData.getPositionsId(), srPositionData.getOwnerId(), new DFHttpCallBack<DFResponse<List<PositionGoodsBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<PositionGoodsBean>> response) {
                if (response.getCode() == 500) {
                    // A 500 carrying this one sub-code skips the serial check and goes straight to
                    // box lookup; other 500s follow the usual fallback.
                    if(!response.getSubCode().equals("0050290005")){
                        if (isCptName) {
                            verifySerialNo(posGoodsBean, posGoodsBean.getSkuBarcode(), false);
                        } else {
                            searchBoxCode(posGoodsBean.getSkuBarcode());
                        }
                    }else{
                        //0050290005 时不校验唯一码，直接查箱码
                        searchBoxCode(posGoodsBean.getSkuBarcode());
                    }
                } else if (response.getCode() == 200) {
                    List<PositionGoodsBean> goodList = response.getResult().getData();
                    // Null data is treated like a 500 miss and takes the same fallback.
                    if (goodList == null) {
                        //not find in position;
                        if (isCptName) {
                            verifySerialNo(posGoodsBean, posGoodsBean.getSkuBarcode(), false);
                        } else {
                            searchBoxCode(posGoodsBean.getSkuBarcode());
                        }
                        return;
                    }

                    // With storage units on, unit lists are loaded first and that request's
                    // completion calls verifyBarcodeType.
                    if (!allowSelectStorageUnit) {
                        verifyBarcodeType(posGoodsBean, serialNo, goodList);
                    } else {
                        getGoodsInfosBySkuIds(goodList, posGoodsBean, serialNo);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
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
     * 对返回的货品详情进行校验判断类型
     */
    private void verifyBarcodeType(PositionGoodsBean posGoodsBean, String serialNo, List<PositionGoodsBean> goodList) {
        // Splits found goods by how the code matched. When it equals the first returned row's main
        // barcode, ableMainBarcodeGoodsList is built, missing candidates are added to the source
        // data, and mainBarcodeGoodsDeal takes over; any other code goes to oneGoodsDeal.
        if (!TextUtils.isEmpty(goodList.get(0).getMainBarcode()) && posGoodsBean.getSkuBarcode().equalsIgnoreCase(goodList.get(0).getMainBarcode())) {
            List<PositionGoodsBean> scanedGoodsList = this.checkedGoodsList.getGoodsList();
            ableMainBarcodeGoodsList.clear();
            boolean isAbleGoods = false;
            // A returned row is a candidate when the first listed row with its SKU, and for
            // batched listed rows its batch, can take one more unit of the returned stock; once
            // such a listed row is found the returned row is settled, even if it failed. Rows not
            // listed yet qualify with positive stock. Listed at 4 against stock 4 fails, because 5
            // > 4.
            for (PositionGoodsBean posGoodsBea : goodList) {
                boolean sourceSnHasMainBarcode = false;
                for (PositionGoodsBean newGoodsBean : scanedGoodsList) {
                    if (TextUtils.isEmpty(newGoodsBean.getMainBarcode())) {
                        continue;
                    }
                    if (posGoodsBea.getSkuId().equals(newGoodsBean.getSkuId())) {
                        if (TextUtils.isEmpty(newGoodsBean.getBatchNo())) {
                            if (!TextUtils.isEmpty(newGoodsBean.getAvailableStock()) && newGoodsBean.getCount() + 1 <= NumberUtil.parseFloat(posGoodsBea.getAvailableStock())) {
                                ableMainBarcodeGoodsList.add(posGoodsBea);
                            }
                        } else {
                            String batchNo1 = newGoodsBean.getBatchNo() == null ? "" : newGoodsBean.getBatchNo();
                            String batchNo2 = posGoodsBea.getBatchNo() == null ? "" : posGoodsBea.getBatchNo();
                            if (batchNo1.equalsIgnoreCase(batchNo2)) {
                                if (!TextUtils.isEmpty(newGoodsBean.getAvailableStock()) && newGoodsBean.getCount() + 1 <= NumberUtil.parseFloat(posGoodsBea.getAvailableStock())) {
                                    ableMainBarcodeGoodsList.add(posGoodsBea);
                                }
                            } else {
                                continue;
                            }
                        }
                        sourceSnHasMainBarcode = true;
                        break;
                    }
                }

                if(!sourceSnHasMainBarcode && !TextUtils.isEmpty(posGoodsBea.getAvailableStock()) && NumberUtil.parseFloat(posGoodsBea.getAvailableStock()) > 0){
                    ableMainBarcodeGoodsList.add(posGoodsBea);
                }

                // isAbleGoods is true if any returned row has stock, candidate or not; only when
                // none has does this branch report unknown goods.
                if(!TextUtils.isEmpty(posGoodsBea.getAvailableStock()) && NumberUtil.parseFloat(posGoodsBea.getAvailableStock()) > 0){
                    isAbleGoods = true;
                }
            }
            if (!isAbleGoods) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                return;
            }
            // 来源货位中没有的主条码可用货品，新增至数据源中
            List<PositionGoodsBean> destGoods = srPositionData.getGoodsList();
            // Candidates absent from the source data are appended so checkOutGoods, which searches
            // the source list, can find them. A candidate without a batch counts as present when
            // any source row has its SKU; one with a batch also needs the same batch, letter case
            // ignored.
            List<PositionGoodsBean> tmpDestation = new ArrayList<>();
            for (PositionGoodsBean ableGoods: ableMainBarcodeGoodsList) {
                boolean hasMainBarcode = false;
                for (PositionGoodsBean destBean: destGoods) {
                    if(ableGoods.getSkuId().equals(destBean.getSkuId()) && (TextUtils.isEmpty(ableGoods.getBatchNo()) || !TextUtils.isEmpty(destBean.getBatchNo()) && ableGoods.getBatchNo().equalsIgnoreCase(destBean.getBatchNo()))) {
                        hasMainBarcode = true;
                        break;
                    }
                }
                if(!hasMainBarcode){
                    tmpDestation.add(ableGoods);
                }
            }
            if(tmpDestation.size() > 0){
                destGoods.addAll(tmpDestation);
            }
            srPositionData.setGoodsList(destGoods);
            // Checked after the append: stock exists but every candidate is already listed in
            // full, so the goods are reported as fully shelved.
            if (ableMainBarcodeGoodsList.size() == 0) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_all_shelf));
                Util.playFail();
                return;
            }
            mainBarcodeGoodsDeal(posGoodsBean);
        } else {
            oneGoodsDeal(posGoodsBean, serialNo, goodList);
        }
    }

    /**
     * 处理为一个有库存的货品
     */
    private void oneGoodsDeal(PositionGoodsBean posGoodsBean, String serialNo, List<PositionGoodsBean> goodList) {
        // Keeps rows with positive stock and sends them to barcode conversion with no
        // positionGoods, which routes the reply to startAssistBarcodeConvert.
        List<PositionGoodsBean> oneGoodsList = new ArrayList<>();
        for (PositionGoodsBean posGoodsBea : goodList) {
            if (!TextUtils.isEmpty(posGoodsBea.getAvailableStock()) && NumberUtil.parseFloat(posGoodsBea.getAvailableStock()) > 0) {
                oneGoodsList.add(posGoodsBea);
            }
        }
        if (oneGoodsList.size() == 0) {
            ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
        } else {
            getAssistBarcodeConvert(posGoodsBean, oneGoodsList, serialNo, null);
        }
    }

    /**
     * 主条码货品处理
     */
    private void mainBarcodeGoodsDeal(PositionGoodsBean posGoodsBean) {
        // Chooses the SKU for a main-barcode scan from ableMainBarcodeGoodsList: a single SKU is
        // used as is, several are settled by auto assignment or by the goods selection screen, and
        // the row or batch then goes through checkOutGoods or showBatchList with quantity 1.
        List<PositionGoodsBean> goodsList = new ArrayList<>();
        skuidSet.clear();
        for (PositionGoodsBean goodsBea : ableMainBarcodeGoodsList) {
            skuidSet.add(goodsBea.getSkuId());
            goodsList.add(goodsBea);
        }

        // Non-batch goods with several rows are cut down to their first row.
        if(goodsList.size() > 1 && goodsList.get(0).getIsBatch() != 1){
            PositionGoodsBean bachGoods = goodsList.get(0);
            goodsList.clear();
            goodsList.add(bachGoods);
        }

        if (skuidSet.size() == 1) {
            // The probe takes the candidate's first barcode so checkOutGoods can match source rows
            // with it.
            posGoodsBean.setSkuBarcode(ableMainBarcodeGoodsList.get(0).getSkuBarcode().split(",")[0]);
            if (goodsList.size() == 1) {
                posGoodsBean.setBatchNo(goodsList.get(0).getBatchNo());
                checkOutGoods(posGoodsBean, 1);
            } else {
                showBatchList(posGoodsBean, goodsList, 1);
            }
        } else {
            if (mainBarcodeAutoAssign) {
                //自动分配主条码库里对应的SKU
                goodsList.clear();
                // The SKU taken is whichever the HashSet yields first, which follows hash order
                // rather than list order; all its rows are then gathered for the batch decision.
                Iterator<String> it = skuidSet.iterator();
                if (it.hasNext()) {
                    String skuid = it.next();
                    for (PositionGoodsBean goodsBean : ableMainBarcodeGoodsList) {
                        if (skuid.equalsIgnoreCase(goodsBean.getSkuId())) {
                            goodsList.add(goodsBean);
                        }
                    }
                }
                posGoodsBean.setSkuBarcode(goodsList.get(0).getSkuBarcode().split(",")[0]);
                if (goodsList.size() == 1) {
                    posGoodsBean.setBatchNo(goodsList.get(0).getBatchNo());
                    checkOutGoods(posGoodsBean, 1);
                } else {
                    showBatchList(posGoodsBean, goodsList, 1);
                }
            } else {
                // One row per SKU is offered for choosing; the choice returns through
                // onActivityResult with StringKey.REQUESTCODE.
                goodsList.clear();
                //增加选择页面
                for (String sid : skuidSet) {
                    for (PositionGoodsBean posGoodsData : ableMainBarcodeGoodsList) {
                        if (sid.equalsIgnoreCase(posGoodsData.getSkuId())) {
                            goodsList.add(posGoodsData);
                            break;
                        }
                    }
                }
                SelectGoodsActivity.start(getActivity(), goodsList);
            }
        }
    }

    /**
     * Only RESULT_OK replies are handled: a SKU chosen after a main-barcode scan, or the edited
     * serial list for snGoodsBean.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == StringKey.REQUESTCODE){
                // The chosen SKU narrows ableMainBarcodeGoodsList and is settled as in
                // mainBarcodeGoodsDeal: one row directly, several through the batch dialog.
                String skuId=data.getStringExtra("SELECT_GOODS");
                List<PositionGoodsBean> goodsList = new ArrayList<>();
                PositionGoodsBean posGoodsBean = new PositionGoodsBean();
                for (PositionGoodsBean posGoodsData : ableMainBarcodeGoodsList) {
                    if(posGoodsData.getSkuId().equals(skuId)){
                        goodsList.add(posGoodsData);
                    }
                }
                posGoodsBean.setSkuBarcode(goodsList.get(0).getSkuBarcode().split(",")[0]);
                if (goodsList.size() == 1) {
                    posGoodsBean.setBatchNo(goodsList.get(0).getBatchNo());
                    checkOutGoods(posGoodsBean, 1);
                } else {
                    showBatchList(posGoodsBean, goodsList, 1);
                }
            }else if(requestCode == REQUEST_CODE_ADD_SERIAL){
                String serialData = data.getStringExtra("snList");
                if(StringUtil.isNotEmpty(serialData)){
                    List<SerialAndSerial2Bean> sn1List = GsonUtil.jsonToList(serialData, SerialAndSerial2Bean.class);
                    // An empty parse becomes an empty list. serialCount is then the change in
                    // serial count: 5 returned against 3 before gives 2, and 2 against 3 gives -1.
                    if (CollectionUtil.isEmpty(sn1List)) {
                        sn1List = new ArrayList<>();
                    }
                    //条码相关状态的更新
                    double serialCount = CollectionUtil.isNotEmpty(snGoodsBean.getSnList()) ? sn1List.size() - snGoodsBean.getSnList().size() : sn1List.size();
                    // A JSON round trip makes a separate copy carrying the new serials, so the
                    // row's own lists can be cleared below without losing them.
                    PositionGoodsBean newGoods = GsonUtil.gsonToBean(GsonUtil.gsonString(snGoodsBean), PositionGoodsBean.class);
                    newGoods.setSnList(sn1List);
                    List<String> snList = new ArrayList<>();
                    for (SerialAndSerial2Bean serialAndSerial2Bean : sn1List) {
                        snList.add(serialAndSerial2Bean.getSn());
                    }
                    // A row already at full stock just takes the new lists; if serials were
                    // removed its count drops by the same number and the row and totals are
                    // updated.
                    if (snGoodsBean.getCount() >= NumberUtil.parseDouble(snGoodsBean.getAvailableStock())) {
                        snGoodsBean.setSnList(sn1List);
                        snGoodsBean.setSnArray(snList);
                        if (serialCount < 0) {
                            //减少上架数量情况，修改货品信息以及汇总列表数据
                            snGoodsBean.setCount(DoubleUtil.doubleAdd(snGoodsBean.getCount(), serialCount));
                            adapter.notifyItemChanged(checkedGoodsList.getGoodsList().indexOf(snGoodsBean));
                            adapter.sourcePositionChange(snGoodsBean);
                        }
                    } else {
                        // Otherwise the row's lists are cleared and the copy, which keeps barcode
                        // and batch for matching, goes through checkOutGoods with serialCount as
                        // the quantity, so the count grows by the serials added.
                        snGoodsBean.getSnList().clear();
                        snGoodsBean.getSnArray().clear();
                        newGoods.setSnArray(snList);
                        checkOutGoods(newGoods,serialCount);
                    }
                }
            }
        }
    }

    /**
     * 唯一码校验可用性
     */
    private void verifySerialNo(final PositionGoodsBean posGoodsBean, final String serialNo, final boolean isCptNameFlag) {
        // Checks one code as a serial for the source owner and current store. An unknown serial
        // falls back like a miss in goodsDetailFromPosition: to the goods lookup when
        // isCptNameFlag is true, otherwise to box lookup.
        List<String> serialList = new ArrayList<>();
        serialList.add(serialNo);
        showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialList, srPositionData.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() != 200) {
                    if (response.getCode() == 500) {
                        if (isCptNameFlag) {
                            goodsDetailFromPosition(posGoodsBean, serialNo, false);
                        } else {
                            searchBoxCode(serialNo);
                        }
                    } else {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    }
                    return;
                }
                List<SerizDetailBean> detailBeanList = response.getResult().getData();
                // An empty reply, or one without a SKU, counts as an unknown serial.
                if (CollectionUtil.isEmpty(detailBeanList) || TextUtils.isEmpty(detailBeanList.get(0).getSkuId())) {
                    if (isCptNameFlag) {
                        goodsDetailFromPosition(posGoodsBean, serialNo, false);
                    } else {
                        searchBoxCode(serialNo);
                    }
                    return;
                }

                SerizDetailBean detailBean = detailBeanList.get(0);
                // A serial recorded at another position, with an id above zero that differs from
                // the source, cannot be shelved from here and is refused with that position's
                // name.
                if (NumberUtil.parseDouble(detailBean.getPositionsId()) > 0 && !srPositionData.getPositionsId().equals(detailBean.getPositionsId())) {
                    String positionName = detailBean.getPositionsName();
                    String msg = String.format("当前唯一码所在货位%s，无法上架！", positionName);
                    ToastUtil.toastFail(msg);
                    return;
                }
                verifySerialContain(serialNo, detailBeanList);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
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
     * 唯一码校验后置检查
     */
    private void verifySerialContain(final String serialNo, List<SerizDetailBean> detailBeanList) {
        // Applies a known serial. If its SKU is listed and has room or is batch-managed, it is
        // counted against a source row through the row's first barcode; a full listed row refuses
        // the scan; a SKU not listed yet has its goods fetched by SKU.
        boolean hasAdd = false;
        String cpnName = null;
        SerizDetailBean detailBean = detailBeanList.get(0);
        String skuId = detailBean.getSkuId();
        if(this.checkedGoodsList != null && this.checkedGoodsList.getGoodsList().size() > 0){
            List<PositionGoodsBean> checkedGoods = this.checkedGoodsList.getGoodsList();
            for (PositionGoodsBean goodsBean : checkedGoods) {
                if (!TextUtils.isEmpty(goodsBean.getSkuId()) && goodsBean.getSkuId().equals(skuId)) {
                    if(goodsBean.getCount() < NumberUtil.parseFloat(goodsBean.getAvailableStock()) || goodsBean.getIsBatch() == 1){
                        hasAdd = true;
                        cpnName = goodsBean.getSkuBarcode().split(",")[0];
                    }else{
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_all_shelf));
                        Util.playFail();
                        return;
                    }
                    break;
                }
            }
        }
        PositionGoodsBean posGoodsBean = new PositionGoodsBean();
        posGoodsBean.setSkuBarcode(cpnName);
        List<SerialAndSerial2Bean> serialAndSerial2BeanList = new ArrayList<>();
        // The serial entry flags which of its two numbers matched the scan, letter case ignored,
        // and records position and SKU for getPostData's position filter.
        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(detailBean.getSerialNo(), detailBean.getSerialNo2(), detailBean.getBatchNo());
        if (serialNo.equalsIgnoreCase(detailBean.getSerialNo())) {
            serialAndSerial2Bean.setSearchSn1(true);
        }
        if (serialNo.equalsIgnoreCase(detailBean.getSerialNo2())) {
            serialAndSerial2Bean.setSearchSn2(true);
        }
        serialAndSerial2Bean.setPositionsId(detailBean.getPositionsId());
        serialAndSerial2Bean.setSkuId(detailBean.getSkuId());
        serialAndSerial2BeanList.add(serialAndSerial2Bean);
        posGoodsBean.setSnList(serialAndSerial2BeanList);
        if (hasAdd) {
            // Kept so checkGoodsSuccess appends the serial to the row's serial array; on the
            // unlisted path it is set later, in startAssistBarcodeConvert.
            if (serialNo != null) {
                this.sn = serialNo;
            }
            List<PositionGoodsBean> positionGoods = new ArrayList<>();
            for (PositionGoodsBean goodsBean : srPositionData.getGoodsList()) {
                if (goodsBean.equals(cpnName) && NumberUtil.parseFloat(goodsBean.getAvailableStock()) > goodsBean.getCount()) {
                    positionGoods.add(goodsBean);
                }
            }
            if (positionGoods.size() == 0) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unexist));
                Util.playFail();
            } else  {
                if (positionGoods.size() == 1) {
                    posGoodsBean.setBatchNo(positionGoods.get(0).getBatchNo());
                    checkOutGoods(posGoodsBean, 1);
                } else {
                    showBatchList(posGoodsBean, positionGoods, 1);
                }
            }
        } else {
            getGoodsDetailBySkuId(detailBeanList.get(0), serialNo);
        }
    }

    /**
     * 根据skuId获取商品信息
     *
     */
    private void getGoodsDetailBySkuId(final SerizDetailBean detailBean, final String serialNo) {
        // Loads the goods for a serial whose SKU is not listed yet. The first row is marked as
        // coming from a serial and given the serial entry, then looked up at the source position
        // with isCptName false, so a miss goes on to box lookup and a hit carries the serial on to
        // startAssistBarcodeConvert.
        showProgress(true);
        model.getGoodsBySkuId(detailBean.getSkuId(), srPositionData.getOwnerId(), new DFHttpCallBack<DFResponse<List<PositionGoodsBean>>>(getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<PositionGoodsBean>> response) {
                if (response.getCode() != 200) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                List<PositionGoodsBean> goodList = response.getResult().getData();
                // Null data means the SKU is unknown to the server.
                if (goodList == null) {
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                    return;
                }
                goodList.get(0).setGoodsFromSn(true);
                List<SerialAndSerial2Bean> serialAndSerial2BeanList = new ArrayList<>();
                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(detailBean.getSerialNo(), detailBean.getSerialNo2(), detailBean.getBatchNo());
                if (serialNo.equalsIgnoreCase(detailBean.getSerialNo())) {
                    serialAndSerial2Bean.setSearchSn1(true);
                }
                if (serialNo.equalsIgnoreCase(detailBean.getSerialNo2())) {
                    serialAndSerial2Bean.setSearchSn2(true);
                }
                serialAndSerial2Bean.setPositionsId(detailBean.getPositionsId());
                serialAndSerial2Bean.setSkuId(detailBean.getSkuId());
                serialAndSerial2BeanList.add(serialAndSerial2Bean);
                goodList.get(0).setSnList(serialAndSerial2BeanList);
                goodsDetailFromPosition(goodList.get(0), serialNo, false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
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
     * Returns the field itself, so the caller sees and shares the fragment's own list of added box
     * codes.
     */
    @Override
    public List<String> getBoxS() {
        return scanedBoxCodeList;
    }

    /**
     * Settles a resolved scan against the source list: the matched row receives the scan's serial
     * list and array, playSuccess is raised, and checkGoodsSuccess applies count to that row by
     * index.
     */
    private void checkOutGoods(PositionGoodsBean posGoodsBean, double count) {
        List<PositionGoodsBean> positionGoods = srPositionData.getGoodsList();
        // The source row must match both the barcode and the batch, with a missing batch on
        // either side compared as an empty string. Only the first match is used; with no match
        // nothing happens.
        for (int i = 0; i < positionGoods.size(); i++) {
            PositionGoodsBean goodsBean = positionGoods.get(i);
            String batchNo = TextUtils.isEmpty(goodsBean.getBatchNo()) ? "" : goodsBean.getBatchNo();
            if(goodsBean.equals(posGoodsBean.getSkuBarcode()) && batchNo.equalsIgnoreCase(TextUtils.isEmpty(posGoodsBean.getBatchNo()) ? "" : posGoodsBean.getBatchNo())){
                playSuccess = true;
                goodsBean.setSnList(posGoodsBean.getSnList());
                goodsBean.setSnArray(posGoodsBean.getSnArray());
                checkGoodsSuccess(i, count);
                break;
            }
        }
    }

    /**
     * Applies count from source row i to the destination list. Counts above the row's available
     * stock are refused, for example 2 against 1.5, and the serials gathered for the scan are
     * dropped.
     */
    private void checkGoodsSuccess(int i, double count) {
        PositionGoodsBean sourceChecked = srPositionData.getGoodsList().get(i);
        if (count > NumberUtil.parseDouble(sourceChecked.getAvailableStock())) {
            sourceChecked.getSnList().clear();
            ToastUtil.toastFail(Util.getString(R.string.location_goods_all_shelf));
            return;
        }

        // Records the scanned serial on the source row before the row is passed to addGoods.
        if (this.sn != null) {
            List<String> snArray;
            if(sourceChecked.getSnArray() == null){
                snArray = new ArrayList<>();
            }else{
                snArray = sourceChecked.getSnArray();
            }
            snArray.add(this.sn);
            sourceChecked.setSnArray(snArray);
        }

        //set count
        this.checkedGoodsList.addGoods(sourceChecked, count);
        // The serial list is emptied after addGoods so entries from this scan do not reach the
        // next one.
        sourceChecked.getSnList().clear();
        // A source row whose available stock now reads zero is removed, which shifts later indexes
        // in the source list.
        if (NumberUtil.parseFloat(sourceChecked.getAvailableStock()) == 0) {
            srPositionData.getGoodsList().remove(i);
        }
        // Only the first listed row is examined here. In storage-unit mode a row without a
        // position storage unit fetches it first, and that request's onComplete does the scroll,
        // redraw, refresh and sound; otherwise they happen here. A row with no unit list also has
        // it loaded.
        PositionGoodsBean firstGood = this.checkedGoodsList.getGoodsList().get(0);
        if(allowSelectStorageUnit && TextUtils.isEmpty(firstGood.getPositionStorageUnit())){
            getGoodsPositionStorageUnitList(firstGood);
        }else{
            rlGoodsList.smoothScrollToPosition(0);
            adapter.notifyDataSetChanged();
            refreshListener.onRefresh();
            if (playSuccess) {
                playSuccess = false;
                Util.playSuccess();
            }
        }
        if(allowSelectStorageUnit && CollectionUtil.isEmpty(firstGood.getUnitList())){
            getGoodsInfosBySkuIds(firstGood);
        }
    }

    /**
     * 批号选择弹窗
     */
    private void showBatchList(final PositionGoodsBean posGoodsBean, final List<PositionGoodsBean> positionGoods, final double scanGoodsCount) {
        // Picks the batch for a scan worth scanGoodsCount units. When the list suggests a batch
        // that a candidate row with the scanned barcode carries, that batch is used without a
        // dialog: for candidates B1 and B2 with B2 suggested, B2 is taken.
        if (batchListIsShow) {
            return;
        }
        batchListIsShow = true;
        PositionGoodsBean suggestGoods = checkedGoodsList.suggestBatchNo(posGoodsBean); //满足扫码相同批号优先推荐
        if (suggestGoods != null) {
            boolean hasFound = false;
            String batchNo = "";
            for (PositionGoodsBean data : positionGoods) {
                if (!TextUtils.isEmpty(data.getSkuBarcode())) {
                    List<String> code = Arrays.asList(data.getSkuBarcode().toUpperCase().split(","));
                    // Compares the scan's first barcode, upper-cased, with every barcode of the
                    // candidate, also upper-cased.
                    if (code.contains(posGoodsBean.getSkuBarcode().split(",")[0].toUpperCase())) {
                        batchNo = TextUtils.isEmpty(data.getBatchNo()) ? "" : data.getBatchNo();
                        if (batchNo.equals(TextUtils.isEmpty(suggestGoods.getBatchNo()) ? "" : suggestGoods.getBatchNo())) {
                            hasFound = true;
                            break;
                        }
                    }
                }
            }
            if (hasFound) {
                posGoodsBean.setBatchNo(suggestGoods.getBatchNo());
                checkOutGoods(posGoodsBean, scanGoodsCount);
                batchListIsShow = false;
                return;
            }
        }
        final BatchDialog batchListDialog = new BatchDialog(requireActivity());
        batchListDialog.setAdapter(positionGoods);
        batchListDialog.setOnItemClicklistener((adapter, view, position) -> {
            batchListDialog.dismiss();
            PositionGoodsBean newData = positionGoods.get(position);
            // In the dialog a batch with too little stock is refused. A chosen row that already
            // has a count, on a single-unit scan, is applied at its own source index directly;
            // otherwise its batch is set on the probe and matched again in checkOutGoods.
            if (NumberUtil.parseDouble(positionGoods.get(position).getAvailableStock()) < scanGoodsCount) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_batch_count_limit));
            } else if (newData.getCount() != 0 && scanGoodsCount == 1) {
                int index = srPositionData.getGoodsList().indexOf(newData);
                playSuccess = true;
                checkGoodsSuccess(index, scanGoodsCount);
            } else {
                posGoodsBean.setBatchNo(positionGoods.get(position).getBatchNo());
                checkOutGoods(posGoodsBean, scanGoodsCount);
            }
        });
        // Dismissal, including the one at the start of a click, clears the guard.
        batchListDialog.setOnDismissListener(dialogInterface -> batchListIsShow = false);
        batchListDialog.show();
    }

    /**
     * Many paths call onRefresh without a null check, so a listener must be set before any goods
     * are handled.
     */
    @Override
    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void setCommitListener(OnCommitListener listener) {
        this.commitListener = listener;
    }

    /**
     * 商品上架确认
     */
    @Override
    public boolean resetSrcPosition() {
        // Tidies up after a confirmed shelving: listed rows with no stock left are removed from
        // the source data and the list is emptied. If the source then has no goods both positions
        // are cleared and true is returned; otherwise only the destination is cleared and false is
        // returned.
        List<PositionGoodsBean> listRemove = new ArrayList<>();
        List<PositionGoodsBean> goodList = adapter.getData();
        for (PositionGoodsBean goods : goodList) {
            if (NumberUtil.parseFloat(goods.getAvailableStock()) == 0) {
                listRemove.add(goods);
            }
        }
        if (listRemove.size() > 0) {
            checkedGoodsList.getGoodsList().clear();
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            srPositionData.getGoodsList().removeAll(listRemove);
        }
        if (srPositionData.getGoodsList() == null || srPositionData.getGoodsList().size() == 0) {
            setDesPositionData(null, false);
            setSrPositionData(null);
            return true;
        }
        // Passing false means reset does not return listed counts to the source.
        setDesPositionData(null, false);
        return false;
    }

    /**
     * 处理商品合并汇总时，直接修改目的货位（移库）
     */
    private void resetDesPositionData() {
        // Merges listed rows into desPositionData: a destination row with the same SKU and batch,
        // a missing batch read as empty, gains the listed count, so 4 plus 3 becomes "7.0". A
        // listed row with no match is itself moved into the destination with its count as
        // available stock and count 0. An empty destination first takes the source owner.
        if (desPositionData.getGoodsList().size() == 0) {
            desPositionData.setOwnerId(sourceOwnerId());
        }

        List<PositionGoodsBean> newDestGroos = adapter.getData();
        for (PositionGoodsBean good : newDestGroos) {
            boolean skuHasDest = false;
            for (PositionGoodsBean DesGoods : desPositionData.getGoodsList()) {
                if(good.getSkuId().equalsIgnoreCase(DesGoods.getSkuId())){
                    String destBatchNo = TextUtils.isEmpty(good.getBatchNo()) ? "": good.getBatchNo();
                    if( destBatchNo.equalsIgnoreCase(TextUtils.isEmpty(DesGoods.getBatchNo()) ? "" : DesGoods.getBatchNo())){
                        skuHasDest = true;
                        DesGoods.setAvailableStock("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(DesGoods.getAvailableStock()), good.getCount()));
                        break;
                    }
                }
            }
            if(!skuHasDest){
                good.setAvailableStock(good.getCount() + "");
                good.setCount(0);
                desPositionData.getGoodsList().add(good);
            }
        }
    }

    /**
     * 调用多码转换接口
     *
     */
    private void getAssistBarcodeConvert(final PositionGoodsBean posGoodsBean, final List<PositionGoodsBean> oneGoodsList, final String serialNo, final List<PositionGoodsBean> positionGoods) {
        // Converts the scanned barcode into per-SKU unit entries. When the scan matched a listed
        // row, with isContain set and positionGoods given, the entry for that row's SKU gives the
        // quantity one scan stands for; otherwise the reply goes to startAssistBarcodeConvert.
        CommonPresenter.getAssistBarcodeConvert(posGoodsBean.getSkuBarcode(), getBaseActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {

            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> assistConvertResultBeanList) {
                goodsUnitList.clear();
                if (assistConvertResultBeanList != null && assistConvertResultBeanList.size() > 0) {
                    if (isContain && positionGoods != null) {
                        for (AssistBarcodeConvertBean unitBean : assistConvertResultBeanList) {
                            if (unitBean.getSkuId().equals(posGoodsBean.getSkuId())) {
                                goodsUnitList.add(unitBean);
                                break;
                            }
                        }
                        if (goodsUnitList.size() == 0) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                            return;
                        }
                        // A single row checks this quantity against its stock; several rows take
                        // it into the batch dialog.
                        double count = BarcodeUtil.getAssistCodeConvert(goodsUnitList, posGoodsBean.getUnit());
                        if (positionGoods.size() == 1) {
                            if (count > NumberUtil.parseDouble(positionGoods.get(0).getAvailableStock())) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_under_stock));
                                return;
                            }
                            posGoodsBean.setBatchNo(positionGoods.get(0).getBatchNo());
                            checkOutGoods(posGoodsBean, count);
                        } else {
                            showBatchList(posGoodsBean, positionGoods, count);
                        }
                    } else {
                        startAssistBarcodeConvert(posGoodsBean, oneGoodsList, serialNo, assistConvertResultBeanList);
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                }
            }

            @Override
            public void onFail(String msg) {
                // Failures with a sub-code show it with the context id; others show the message,
                // if any, and play the failure sound.
                if(getSubCode() != null){
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                }else{
                    if (msg != null) {
                        PrintUtil.toastMakeText(msg);
                    }
                    Util.playFail();
                }
            }
        });
    }

    /**
     * 调用多码转换接口后，逻辑调用
     */
    private void startAssistBarcodeConvert(PositionGoodsBean posGoodsBean, List<PositionGoodsBean> oneGoodsList, String serialNo, List<AssistBarcodeConvertBean> assistConvertResultBeanList) {
        // Settles goods found on the server but not listed yet. Both oneGoodsList and
        // srPositionData must be set, or nothing happens.
        double sourceCount = 0;
        SourcePositionBean sourcePos = srPositionData;
        if (oneGoodsList != null && sourcePos != null) {
            // A row without a batch is moved to the front, so the single-row trimming below keeps
            // it.
            if(oneGoodsList.size() > 1){
                PositionGoodsBean newOnGood = null;
                for (PositionGoodsBean nog: oneGoodsList) {
                    if(TextUtils.isEmpty(nog.getBatchNo())){
                        newOnGood = nog;
                        break;
                    }
                }
                if(newOnGood != null && oneGoodsList.indexOf(newOnGood) != 0){
                    oneGoodsList.remove(newOnGood);
                    oneGoodsList.add(0, newOnGood);
                }
            }
            // sourceCount is recomputed for each row, so the conversion for the last row in
            // oneGoodsList is the one used.
            for (PositionGoodsBean oneGoods : oneGoodsList) {
                goodsUnitList.clear();
                for (AssistBarcodeConvertBean unitBean : assistConvertResultBeanList) {
                    if (unitBean.getSkuId().equals(oneGoods.getSkuId())) {
                        goodsUnitList.add(unitBean);
                        break;
                    }
                }
                sourceCount = BarcodeUtil.getAssistCodeConvert(goodsUnitList, oneGoods.getUnit());
            }
            // The rows are appended to the source data when no source row has the first row's SKU,
            // so checkOutGoods can find them.
            List<PositionGoodsBean> sourceGoodsList = sourcePos.getGoodsList();
            boolean has = false;
            if(sourceGoodsList != null){
                for (PositionGoodsBean sourceGoods : sourceGoodsList) {
                    if(sourceGoods.getSkuId().equals(oneGoodsList.get(0).getSkuId())){
                        has = true;
                        break;
                    }
                }
                if(!has){
                    sourceGoodsList.addAll(oneGoodsList);
                }
            }else{
                sourceGoodsList = oneGoodsList;
            }

            // A serial scan stands for one unit whatever the conversion gave, and the serial is
            // remembered for checkGoodsSuccess.
            if(serialNo != null){
                this.sn = serialNo;
                sourceCount = 1;
            }
            sourcePos.setGoodsList(sourceGoodsList);


            //汇总列表不存在此SKU及批号时，添加
            if(oneGoodsList.size() > 0 && oneGoodsList.get(0).getIsBatch() != 1){
                // For non-batch goods a clone of each row joins the list with its stock as the
                // count to check. The key is SKU plus batch as text, letter case ignored, a
                // missing batch reading as null on both sides; a key already listed returns from
                // the whole method, so nothing is checked out on that path.
                List<PositionGoodsBean> checkedGoods = this.checkedGoodsList.getGoodsList();
                for(PositionGoodsBean good: oneGoodsList){
                    for(PositionGoodsBean goodsBean: checkedGoods){
                        if((goodsBean.getSkuId() + goodsBean.getBatchNo()).equalsIgnoreCase(good.getSkuId() + good.getBatchNo())){
                            return;
                        }
                    }
                    PositionGoodsBean newGood = good.clone();
                    newGood.setShouldCheckCount(newGood.getAvailableStock());
                    checkedGoods.add(newGood);
                }
                this.checkedGoodsList.setGoodsList(checkedGoods);
            }

            List<PositionGoodsBean> positionGoodsBeanList = new ArrayList<>(oneGoodsList);

            // Several rows of non-batch goods are cut to the first, which after the move above is
            // a batchless row if there is one.
            if(positionGoodsBeanList.size() > 1 && positionGoodsBeanList.get(0).getIsBatch() != 1){

                PositionGoodsBean bachGoods = positionGoodsBeanList.get(0);
                positionGoodsBeanList.clear();
                positionGoodsBeanList.add(bachGoods);
            }

            if (positionGoodsBeanList.size() == 1) {
                if(sourceCount > NumberUtil.parseDouble(positionGoodsBeanList.get(0).getAvailableStock())){
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_under_stock));
                }else{
                    posGoodsBean.setBatchNo(positionGoodsBeanList.get(0).getBatchNo());
                    checkOutGoods(posGoodsBean, sourceCount);
                }
            } else {
                showBatchList(posGoodsBean, positionGoodsBeanList, sourceCount);
            }
        }
    }

    /**
     * 根据箱号查询商品
     */
    private void searchBoxCode(String boxCode) {
        // Looks the code up as a box. With an empty BoxUtil.getBoxStr() it is reported as unknown
        // goods, and a box already added is refused.
        if(TextUtils.isEmpty(BoxUtil.getBoxStr())){
            ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
            return;
        }
        if(scanedBoxCodeList.contains(boxCode.toUpperCase())){
            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
            Util.playFail();
            return;
        }
        showProgress(true);
        CommonModel.getBoxInfo(DFCacheHelper.getStore(), "0" , boxCode, new DFHttpCallBack<DFResponse<List<BoxGoodsBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<BoxGoodsBean>> response) {
                if (response.getCode() != 200) {
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                    return;
                }
                List<BoxGoodsBean> boxGoodList = response.getResult().getData();
                if (boxGoodList == null || boxGoodList.size() <= 0) {
                    ToastUtil.toastFail(Util.getString(R.string.location_data_none), response.getResult().getContextId(), response.getSubCode());
                } else {
                    // With the shelf box limit on, a box recorded at a named position other than
                    // the source is refused; a box without a position name passes.
                    if(settingBean.isShelfBoxLimit()){
                        String boxPositionName = boxGoodList.get(0).getPositionsName();
                        String sourcePositonName = sourcePosition();
                        if(!TextUtils.isEmpty(boxPositionName) && !sourcePositonName.equals(boxPositionName)) {
                            ToastUtil.toastFail(Util.getString(R.string.common_shelf_box_position_error), response.getResult().getContextId());
                            return;
                        }
                    }
                    StringBuilder skuBarcodeBuilder = new StringBuilder();
                    skuidSet.clear();
                    List<BoxGoodsBean> delBoxGoods = new ArrayList<>();
                    // Rows with a box count of zero are dropped, and if none remain the box is
                    // reported as opened. The remaining barcodes are joined with commas in set
                    // order for one source lookup: {A, B} becomes "A,B".
                    for (BoxGoodsBean boxGood : boxGoodList) {
                        if(boxGood.getBoxCount() > 0){
                            skuidSet.add(boxGood.getSkuBarcode());
                        }else{
                            delBoxGoods.add(boxGood);
                        }
                    }

                    if(delBoxGoods.size() > 0){
                        boxGoodList.removeAll(delBoxGoods);
                    }
                    if(boxGoodList.size() == 0){
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_box_opened), boxCode));
                        return;
                    }
                    for (String s : skuidSet) {
                        if(TextUtils.isEmpty(skuBarcodeBuilder.toString())){
                            skuBarcodeBuilder.append(s);
                        }else{
                            skuBarcodeBuilder.append(",").append(s);
                        }
                    }
                    goodsListDetailFromPosition(skuBarcodeBuilder.toString(), boxGoodList, boxCode);
                }
            }

            @Override
            public void onError(String msg) {
                // Callbacks that find the view gone return at once, before touching toasts or the
                // progress view.
                if (getView() == null) {
                    return;
                }
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                showProgress(false);
            }
        });
    }

    /**
     * 箱码-获取来源货位下的商品信息
     * @param skuBarCode 商品条码
     */
    private void goodsListDetailFromPosition(String skuBarCode, List<BoxGoodsBean> boxGoodList, String boxCode) {
        // Fetches source-position goods for all the box's barcodes in one request; a 500 or null
        // data reports unknown goods, and returned data goes to addBoxGoods.
        showProgress(true);
        model.getGoodsFromPosition(skuBarCode, srPositionData.getPositionsId(), srPositionData.getOwnerId(), new DFHttpCallBack<DFResponse<List<PositionGoodsBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<PositionGoodsBean>> response) {
                if (response.getCode() == 500) {
                    //not find in position;
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                } else if (response.getCode() == 200) {
                    List<PositionGoodsBean> goodList = response.getResult().getData();
                    if (goodList == null) {
                        //not find in position;
                        ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                        return;
                    }
                    addBoxGoods(goodList, boxGoodList, boxCode);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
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
     * 箱码- 添加上架货品
     * @param goodList 请求来源库位商品数据接口返回
     * @param boxGoodList 入参箱码对应的商品集合
     * @param boxCode 入参箱码
     */
    private void addBoxGoods(List<PositionGoodsBean> goodList, List<BoxGoodsBean> boxGoodList, String boxCode) {
        // Adds a whole box or nothing. A first pass checks every box row and returns on the first
        // failure, before any count changes and without recording the box; a second pass applies
        // each row; the box code is recorded last.
        List<PositionGoodsBean> checkedGoods = this.checkedGoodsList.getGoodsList();
        for (BoxGoodsBean boxGoodsBean: boxGoodList) {
            boolean hasFound = false;
            boolean countEnough = true;

            // A listed row with the same SKU, and the same batch when the box row has one, must
            // have room for the box count: listed 8 of 10 plus a box of 3 gives 11 and fails.
            for (PositionGoodsBean goodsBean: checkedGoods) {
                if(boxGoodsBean.getSkuId().equals(goodsBean.getSkuId())){
                    if(!TextUtils.isEmpty(boxGoodsBean.getBatchNo())){
                        if(!boxGoodsBean.getBatchNo().equals(goodsBean.getBatchNo())){
                            continue;
                        }
                        if(DoubleUtil.doubleAdd(goodsBean.getCount(), boxGoodsBean.getBoxCount()) > NumberUtil.parseDouble(goodsBean.getAvailableStock())){
                            countEnough = false;
                            hasFound = true;
                            break;
                        }
                    }else if(DoubleUtil.doubleAdd(goodsBean.getCount(), boxGoodsBean.getBoxCount()) > NumberUtil.parseDouble(goodsBean.getAvailableStock())){
                        countEnough = false;
                        break;
                    }
                    hasFound = true;
                }
            }

            // Serial-managed rows are refused if any of their serials sits at a position other
            // than the source.
            if(boxGoodsBean.getIsSn() == 1 && !CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())){
                List<BoxGoodsBean.SnInoutListBean> tmpSnInfos = boxGoodsBean.getSnInoutList();
                for (BoxGoodsBean.SnInoutListBean snInoutListBean : tmpSnInfos) {
                    String posId = srPositionData.getPositionsId();
                    if(NumberUtil.parseDouble(snInoutListBean.getPositionsId()) > 0 && !posId.equals(snInoutListBean.getPositionsId())){
                        ToastUtil.toastFail(Util.getString(R.string.location_qc_reg_scan_error_tip) + Util.getString(R.string.common_box_code));
                        return;
                    }
                }
            }

            if(!countEnough){
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_under_stock));
                return;
            }

            // Rows not listed yet need matching source-position goods with enough stock.
            if(!hasFound){
                boolean countInStock = true;
                boolean hasSourceGoods = false;
                for (PositionGoodsBean goodsBean: goodList) {
                    if(boxGoodsBean.getSkuId().equals(goodsBean.getSkuId())){
                        if(!TextUtils.isEmpty(boxGoodsBean.getBatchNo())){
                            if(!boxGoodsBean.getBatchNo().equals(goodsBean.getBatchNo())){
                                continue;
                            }
                            if(boxGoodsBean.getBoxCount() > NumberUtil.parseDouble(goodsBean.getAvailableStock())){
                                countInStock = false;
                                break;
                            }
                        }else if(boxGoodsBean.getBoxCount() > NumberUtil.parseDouble(goodsBean.getAvailableStock())){
                            countInStock = false;
                            break;
                        }
                        hasSourceGoods = true;
                    }
                }

                if(!countInStock){
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_under_stock));
                    return;
                }
                if(!hasSourceGoods){
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                    return;
                }
            }
        }
        playSuccess = true;
        // Second pass: each box row goes to its first listed match, or failing that to the
        // returned goods, then moves on through continue check.
        check:
        for (BoxGoodsBean boxGoodsBean: boxGoodList) {
            for (PositionGoodsBean goodsBean: checkedGoods) {
                if(boxGoodsBean.getSkuId().equals(goodsBean.getSkuId())){
                    if(!TextUtils.isEmpty(boxGoodsBean.getBatchNo())){
                        if(boxGoodsBean.getBatchNo().equals(goodsBean.getBatchNo())){

                            // For a batched row, serials are attached only when the row's isSn
                            // text equals the common_one string; for a batchless row any serial
                            // list is attached and its numbers also join the serial array.
                            if(Util.getString(R.string.common_one).equals(goodsBean.getIsSn()) && !CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())){
                                for (BoxGoodsBean.SnInoutListBean serialNoBean : boxGoodsBean.getSnInoutList()) {
                                    SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serialNoBean.getSkuId(), serialNoBean.getSn(), serialNoBean.getSn2(), boxGoodsBean.getBatchNo(), serialNoBean.getPositionsId());
                                    goodsBean.getSnList().add(serialAndSerial2Bean);
                                }
                            }
                            // Quantities go through checkGoodsSuccess by the row's index in the
                            // source list.
                            checkGoodsSuccess(srPositionData.getGoodsList().indexOf(goodsBean), boxGoodsBean.getBoxCount());
                        }else{
                            continue;
                        }
                    }else{
                        if(boxGoodsBean.getSnInoutList() != null){
                            List<String> snArray;
                            if(goodsBean.getSnArray() == null){
                                snArray = new ArrayList<>();
                            }else{
                                snArray = goodsBean.getSnArray();
                            }
                            for (BoxGoodsBean.SnInoutListBean snInoutListBean : boxGoodsBean.getSnInoutList()){
                                snArray.add(snInoutListBean.getSn());
                                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snInoutListBean.getSkuId(), snInoutListBean.getSn(), snInoutListBean.getSn2(), boxGoodsBean.getBatchNo(), snInoutListBean.getPositionsId());
                                goodsBean.getSnList().add(serialAndSerial2Bean);
                            }
                            goodsBean.setSnArray(snArray);
                        }
                        checkGoodsSuccess(srPositionData.getGoodsList().indexOf(goodsBean), boxGoodsBean.getBoxCount());
                    }

                    continue check;
                }
            }

            // 来源货位数据源中没有的货品，先加入数据源
            for (PositionGoodsBean goodsBean: goodList) {
                if(boxGoodsBean.getSkuId().equals(goodsBean.getSkuId())){
                    boolean isRepeat = false;
                    // Returned rows go to the front of the source data unless one with the same
                    // SKU and batch, a missing batch read as empty, is already there.
                    if(!CollectionUtil.isEmpty(srPositionData.getGoodsList())){
                        for (PositionGoodsBean sourceGoodList: srPositionData.getGoodsList()){
                            boolean isSkuId = (goodsBean.getSkuId() + (TextUtils.isEmpty(goodsBean.getBatchNo()) ? "" : goodsBean.getBatchNo())).equalsIgnoreCase(sourceGoodList.getSkuId() + (TextUtils.isEmpty(sourceGoodList.getBatchNo()) ? "" : sourceGoodList.getBatchNo()));
                            if(isSkuId){
                                isRepeat =true;
                                break;
                            }
                        }
                    }
                    if(!isRepeat){
                        srPositionData.getGoodsList().add(0,goodsBean);
                    }
                }
            }

            // Then the returned row is applied the same way as a listed one, by its index in the
            // source list.
            for (PositionGoodsBean goodsBean: goodList) {
                if(boxGoodsBean.getSkuId().equals(goodsBean.getSkuId())){
                    if(!TextUtils.isEmpty(boxGoodsBean.getBatchNo())){
                        if(boxGoodsBean.getBatchNo().equals(goodsBean.getBatchNo())){

                            if(Util.getString(R.string.common_one).equals(goodsBean.getIsSn()) && !CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())){
                                for (BoxGoodsBean.SnInoutListBean serialNoBean : boxGoodsBean.getSnInoutList()) {
                                    SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serialNoBean.getSkuId(), serialNoBean.getSn(), serialNoBean.getSn2(), boxGoodsBean.getBatchNo(), serialNoBean.getPositionsId());
                                    goodsBean.getSnList().add(serialAndSerial2Bean);
                                }
                            }

                            checkGoodsSuccess(srPositionData.getGoodsList().indexOf(goodsBean), boxGoodsBean.getBoxCount());
                            continue check;
                        }else{
                            continue;
                        }
                    }else{
                        if(boxGoodsBean.getSnInoutList() != null){
                            List<String> snArray;
                            if(goodsBean.getSnArray() == null){
                                snArray = new ArrayList<>();
                            }else{
                                snArray = goodsBean.getSnArray();
                            }
                            for (BoxGoodsBean.SnInoutListBean snInoutListBean : boxGoodsBean.getSnInoutList()){
                                snArray.add(snInoutListBean.getSn());
                                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snInoutListBean.getSkuId(), snInoutListBean.getSn(), snInoutListBean.getSn2(), boxGoodsBean.getBatchNo(), snInoutListBean.getPositionsId());
                                goodsBean.getSnList().add(serialAndSerial2Bean);
                            }
                            goodsBean.setSnArray(snArray);
                        }
                        checkGoodsSuccess(srPositionData.getGoodsList().indexOf(goodsBean), boxGoodsBean.getBoxCount());
                        continue check;
                    }
                }
            }
        }
        // Recorded only after every box row has been applied, which lets searchBoxCode refuse this
        // box next time.
        scanedBoxCodeList.add(boxCode.toUpperCase());
    }

    /**
     * 获取商品单位信息
     */
    private void getGoodsInfosBySkuIds(List<PositionGoodsBean> goodList, PositionGoodsBean posGoodsBean, String serialNo) {
        // Loads the unit list for the first returned row's SKU and attaches it to every returned
        // row with that SKU. Verification continues from onComplete rather than onSuccess, after
        // blank storage units have been defaulted to the goods unit.
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getActivity(), goodList.get(0).getSkuId(), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {

            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> dataList) {
                for (PositionGoodsBean good : goodList) {
                    if(dataList.get(0).getSkuId().equals(good.getSkuId())){
                        good.setUnitList(dataList.get(0).getUnitList());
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
                // Stops when the view is gone, which also ends this scan's chain.
                if (getView() == null) {
                    return;
                }
                showProgress(false);

                for (PositionGoodsBean posGood : goodList) {
                    if(TextUtils.isEmpty(posGood.getStorageUnit())){
                        posGood.setStorageUnit(posGood.getUnit());
                    }
                }

                verifyBarcodeType(posGoodsBean, serialNo, goodList);
            }
        });
    }

    /**
     * 获取商品单位信息
     */
    private void getGoodsInfosBySkuIds(PositionGoodsBean goods) {
        // Loads the unit list for a row just added to the list; on completion the row's storage
        // unit is reset to its goods unit and the list is redrawn.
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getActivity(), goods.getSkuId(), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {

            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> dataList) {
                goods.setUnitList(dataList.get(0).getUnitList());
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                showProgress(false);
                goods.setStorageUnit(goods.getUnit());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 货品可用存储单位
     */
    private void getGoodsPositionStorageUnitList(PositionGoodsBean posGoodsBean){
        // Looks up the storage unit this SKU already uses at the destination. The owner falls back
        // to the member id when the source has none, and the SKU id is sent as a JSON array such
        // as ["123"].
        String ownerId = TextUtils.isEmpty(sourceOwnerId()) ? DFCacheHelper.getMemberId() : sourceOwnerId();
        List<String> skuIds = new ArrayList<>(16);
        skuIds.add(posGoodsBean.getSkuId());
        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(ownerId, DFCacheHelper.getStore(), GsonUtil.gsonString(skuIds), desPositionId(), new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getActivity()) {

            @Override
            public void onError(String message) {

            }

            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                if (response.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> list = response.getResult().getData();
                    if(CollectionUtil.isEmpty(list)){
                        posGoodsBean.setSelectStorageUnit(posGoodsBean.getStorageUnit());
                        return;
                    }
                    // Only the first entry per SKU is kept. The selected unit defaults to the
                    // row's storage unit and is replaced, together with the position unit, by the
                    // entry whose batch equals the row's; with no such batch the position unit
                    // stays empty and checkGoodsSuccess asks again next time.
                    Map<String, GoodsPositionStorageUnitBean> mapGoodsPositionStorageUnitBean = new HashMap<>();
                    for (GoodsPositionStorageUnitBean goodsPositionStorageUnitBean : list) {
                        if (!mapGoodsPositionStorageUnitBean.containsKey(goodsPositionStorageUnitBean.getSkuId())) {
                            mapGoodsPositionStorageUnitBean.put(goodsPositionStorageUnitBean.getSkuId(), goodsPositionStorageUnitBean);
                        }
                    }
                    GoodsPositionStorageUnitBean goodsPositionStorageUnitBean = mapGoodsPositionStorageUnitBean.get(posGoodsBean.getSkuId());
                    posGoodsBean.setSelectStorageUnit(posGoodsBean.getStorageUnit());
                    if(goodsPositionStorageUnitBean != null && !CollectionUtil.isEmpty(goodsPositionStorageUnitBean.getBatchNoStorageUnitList())){
                        List<GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean> batchNoStorageUnitList = goodsPositionStorageUnitBean.getBatchNoStorageUnitList();
                        for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean storageUnitListBean : batchNoStorageUnitList) {
                            if(StringUtil.val(storageUnitListBean.getBatchNo()).equals(StringUtil.val(posGoodsBean.getBatchNo()))){
                                posGoodsBean.setPositionStorageUnit(storageUnitListBean.getStorageUnit());
                                posGoodsBean.setSelectStorageUnit(storageUnitListBean.getStorageUnit());
                                break;
                            }
                        }
                    }
                }
            }

            // Performs the refresh that checkGoodsSuccess deferred: scroll to the top, redraw,
            // notify the listener and play the pending success sound.
            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                showProgress(false);
                rlGoodsList.smoothScrollToPosition(0);
                adapter.notifyDataSetChanged();
                refreshListener.onRefresh();
                if (playSuccess) {
                    playSuccess = false;
                    Util.playSuccess();
                }
            }
        });
    }

}
