/*
 * Counts goods moved from a source position onto a destination position and asks the server for a
 * recommended target position for each counted goods. A scan enters through addSrcGoods. A code
 * matching a checked row is counted against the source rows. Other codes go through a chain of
 * server lookups: goods at the source (goodsDetailFromPosition), serial (verifySeiz) and box
 * (searchBoxCode), ending in the host's position search; lastBarcodeIsSn and lastBarcodeIsBox
 * choose which lookup runs first. Scanned quantities are added in checkGoodsSuccess, which updates
 * the source row and checkedGoodsList and debounces getGoodsRecommendPosition. srPositionData and
 * desPositionData come from ShelvesGoodsFragment, getPostData turns the checked rows into the
 * commit payload, and the host listeners must be set before positions are assigned because several
 * paths call them without a null check.
 */
package jky.df.pda.goodslocation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import df.jky.pda.common.cache.BooleanCache;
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
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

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
import jky.df.pda.goodslocation.model.GoodsShelvesModel;
import jky.df.pda.goodslocation.presenter.helper.GoodsShelvesAdapter;

public class QuickRecommendShelvesGoodsFragment extends ShelvesGoodsFragment<SourcePositionBean, PositionGoodsBean, PostShelvesBean>
    implements View.OnClickListener {

    /**
     * Request code for GoodsAddSerialByPositionActivity. onActivityResult uses it to tell the
     * serial editor's result apart from the goods picker result, which arrives under
     * StringKey.REQUESTCODE.
     */
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    /**
     * Serial code of the latest serial scan. When non-null, checkGoodsSuccess appends it to the
     * counted row's snArray. addSrcGoods and jumpSerialInput clear it first, so an old serial is
     * not attached to a later plain-barcode or editor count.
     */
    private String sn;
    private RecyclerView rlGoodsList;
    private GoodsPositionSetModel mModel;
    private GoodsShelvesModel reconmendModel;
    private GoodsShelvesAdapter adapter;
    /**
     * Host callbacks. refreshListener is called without a null check in reset,
     * computeSuggestPosition, setDesPositionData and the recommendation callbacks, so the host
     * must set it before positions are assigned.
     */
    private OnRefreshListener refreshListener;
    /**
     * Called with 0 by checkBatchGoods when a destination is set without isChange.
     */
    private OnCommitListener commitListener;
    /**
     * Receives a code that matched no goods, serial or box, so the host can search for it as a
     * position.
     */
    private OnHwListener hwListener;
    /**
     * One-shot flag. It is set when a count is accepted and cleared by the first callback that
     * plays the success sound, either the recommendation success or the position storage-unit
     * completion. One scan therefore gives at most one success sound, even though two network
     * calls may follow it.
     */
    private boolean playSuccess;
    /**
     * Rows being shelved onto the destination, shown by the adapter. setDesPositionData and
     * createDefaultSugeestGoods replace the object, so code must read it from this field each time
     * instead of keeping an older reference.
     */
    private DesPositionGoods checkedGoodsList = new DesPositionGoods(new ArrayList<>());
    /**
     * Set by addSrcGoods when the scan matched a row already in checkedGoodsList. It is read later
     * inside the async getAssistBarcodeConvert callback, where it chooses between counting on that
     * row and handling the goods as new.
     */
    private boolean isContain;

    @Override
    public int renderUi() {
        return R.layout.location_fragment_quick_shelves;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Must run before initAdapter, because the adapter is built with allowSelectStorageUnit
        // and this call is what sets it.
        initPdaSettingByWms();
        rlGoodsList = rootView.findViewById(R.id.rl_goods_list);
        mModel = new GoodsPositionSetModel();
        reconmendModel = new GoodsShelvesModel();
        // Restores whether an earlier scan last resolved as a box. If so, addSrcGoods tries the
        // box lookup first for the next unknown barcode.
        lastBarcodeIsBox = BooleanCache.getBoolean("SCAN_Recommend_shelfves", false);
        isStockPositionSnWhite = GrayScaleCache.isStockPositionSnWhite();
        initAdapter();
    }

    private void initPdaSettingByWms() {
        // Main-barcode auto matching needs both the global switch set to "1" and this screen's key
        // recommend_shelf in the configured match list. Without it, several skus sharing one main
        // barcode open the goods picker in mainBarcodeGoodsDeal.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE)) && UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("recommend_shelf")) {
            mainBarcodeAutoAssign = true;
        }
        // Multi-unit storage management makes counts convert between each goods unit and its
        // storage unit in the editor, in goodsCount and in the commit payload.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
    }

    private void initAdapter() {
        adapter = new GoodsShelvesAdapter(allowSelectStorageUnit);
        // Passes the listener held at this moment; later calls to setRefreshListener only update
        // the field.
        adapter.setRefreshListener(refreshListener);
        adapter.setRecommend(true);
        rlGoodsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rlGoodsList.setAdapter(adapter);
        // The adapter starts on the initial empty list. setDesPositionData rebinds it whenever
        // checkedGoodsList is replaced.
        adapter.setNewData(checkedGoodsList);
        // Row tap: opens the count editor, prefilled from the row and capped at its available
        // stock, then writes the accepted value back as the row's count in goods units.
        adapter.setClickListen((goodsBean, editText, position) -> {
            String goodsCount = goodsBean.getCount() + "";
            // A count text that is empty or exactly "1" makes the editor start from the whole
            // available stock instead of the current count.
            final double tempCount = TextUtils.isEmpty(goodsCount) || "1".equals(goodsCount) ? NumberUtil.parseDouble(goodsBean.getAvailableStock()) : NumberUtil.parseDouble(goodsCount);
            double goodsStock = tempCount;
            double goodsAvailableStock = NumberUtil.parseDouble(goodsBean.getAvailableStock());
            // With multi-unit management the editor works in storage units, so both the start
            // value and the cap are converted from the goods unit into the storage unit.
            if (allowSelectStorageUnit) {
                //数量，可上数量， 转化为入库单位数量
                goodsStock = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(),
                    goodsBean.getStorageUnit(), tempCount);
                goodsAvailableStock = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(),
                    goodsBean.getStorageUnit(), NumberUtil.parseDouble(goodsBean.getAvailableStock()));
            }
            final double finalgoodsStock = goodsStock;
            final double finalgoodsAvailableStock = goodsAvailableStock;

            DialogUtil.setCount(getActivity(), finalgoodsStock, finalgoodsAvailableStock, 0d, "", Util.getString(R.string.location_goods_shelf_count_limit), value -> {
                if (allowSelectStorageUnit) {
                    //上架数量等于增加前数量，上架数量 == 可上，都不用乘拆零率
                    if (value == finalgoodsStock) {
                        value = tempCount;
                    } else if (value == finalgoodsAvailableStock) {
                        value = NumberUtil.parseDouble(goodsBean.getAvailableStock());
                    } else {
                        //如果是新的数量，但是本身是有数量的，先算出在上架栏的差异量，再算出叫新数量计算出的差异量
                        if (finalgoodsStock != 0 && !NumberUtil.isInteger(value)) {
                            double changeValue = DoubleUtil.sub(value, finalgoodsStock);
                            changeValue = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(),
                                goodsBean.getUnit(), changeValue);
                            value = DoubleUtil.doubleAdd(tempCount, changeValue);
                        } else {
                            value = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(),
                                goodsBean.getUnit(), value);
                        }
                    }
                }
                // A row holding serials cannot drop below its serial count here. For example, with
                // 3 serials attached, a new count of 2 is refused and the user is pointed to the
                // serial screen.
                if (CollectionUtil.isEmpty(goodsBean.getSnList()) || !(value < goodsBean.getSnList().size())) {
                    goodsBean.setCount(value);
                    // Keeps the edited row on top. The previous top row moves to the end when it
                    // is a different row and already fully counted (count equals available stock),
                    // then the edited row is put at index 0.
                    if (adapter.getData().size() > 1) {
                        PositionGoodsBean first = adapter.getData().get(0);
                        if (first != goodsBean && first.getCount() == NumberUtil.parseFloat(first.getAvailableStock())) {

                            adapter.getData().remove(first);
                            adapter.getData().add(first);
                        }
                        adapter.getData().remove(goodsBean);
                        adapter.getData().add(0, goodsBean);
                    }
                    // Updates the source view for this row, then requests a recommendation with
                    // the new count. The playSuccess flag set here makes that request play the
                    // success sound.
                    adapter.sourcePositionChange(goodsBean);
                    rlGoodsList.smoothScrollToPosition(0);
                    playSuccess = true;
                    getGoodsRecommendPosition(goodsBean, String.valueOf(value));
                } else {
                    ToastUtil.toastFail("请至唯一码界面删除唯一码以减少数量");
                }
            });

        });
        // position indexes checkedGoodsList, so taps past its end are ignored before any branch
        // runs.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (CollectionUtil.isEmpty(checkedGoodsList.getGoodsList()) || !(position < checkedGoodsList.getGoodsList().size())) {
                return;
            }
            PositionGoodsBean goodsBean = checkedGoodsList.getGoodsList().get(position);
            // The tv_unit row changes the row's storage unit, and the tv_storage_unit row changes
            // its selected target storage unit; showGoodsUnitPopWindow applies the choice.
            if (view.getId() == R.id.ll_unit) {
                TextView countCorrectionTv = view.findViewById(R.id.tv_unit);
                showGoodsUnitPopWindow(goodsBean, countCorrectionTv, false,position);
            } else if (view.getId() == R.id.ll_storage_unit) {
                TextView countCorrectionTv = view.findViewById(R.id.tv_storage_unit);
                showGoodsUnitPopWindow(goodsBean, countCorrectionTv, true,position);
            } else if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(view.getContext(), view.getTag(R.id.router_image_tag).toString());
            } else if (view.getId() == R.id.iv_goods_locked) {
                // Locking toggles only while the row is below its available stock; a fully counted
                // row ignores the tap.
                if (goodsBean.getCount() < NumberUtil.parseDouble(goodsBean.getAvailableStock())) {
                    checkedGoodsList.changeLock(position);
                    this.adapter.notifyDataSetChanged();
                }
            } else if (view.getId() == R.id.snBatchFlag) {
                jumpSerialInput(goodsBean);
            }
        });
    }

    /**
     * 显示商品单位弹框
     */
    private void showGoodsUnitPopWindow(PositionGoodsBean goodsDetailBean, TextView view,boolean storageUnit,int position) {
        // Lists the row's units; picking the unit already shown does nothing. With storageUnit
        // true the pick becomes the selected storage unit, which getPostData sends as the target
        // unit. Otherwise it replaces the storage unit that goodsCount converts into, so the host
        // is also refreshed to show the new total.
        DialogUtil.popupNew(goodsDetailBean.getUnitList(), view, index -> {
            String selectUnit = goodsDetailBean.getUnitList().get(index).getUnitName();
            if (StringUtil.val(view.getText().toString()).equals(selectUnit)) {
                return;
            }
            if (storageUnit) {
                goodsDetailBean.setSelectStorageUnit(selectUnit);
                adapter.notifyItemChanged(position);
            } else {
                goodsDetailBean.setStorageUnit(selectUnit);
                adapter.notifyItemChanged(position);
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * Multi-unit storage mode, fixed by initPdaSettingByWms before the adapter is created.
     */
    private boolean allowSelectStorageUnit;
    /**
     * Lets a main barcode shared by several skus be assigned to one sku automatically instead of
     * opening the goods picker.
     */
    private boolean mainBarcodeAutoAssign;
    /**
     * 唯一码详情
     */
    private PositionGoodsBean snGoodsBean;

    /**
     * Opens the serial editor for a row. The most serials that may be chosen is the stock not yet
     * counted plus the serials already attached. Example: available 10, count 4 and 3 serials
     * allow 10 - 4 + 3 = 9. The result returns under REQUEST_CODE_ADD_SERIAL.
     */
    private void jumpSerialInput(PositionGoodsBean position) {
        sn = null;
        snGoodsBean = position;
        String castTitle = Util.getString(R.string.common_add_serial_title);
        double condition = NumberUtil.parseDouble(position.getAvailableStock()) - position.getCount();
        condition = condition + position.getSnList().size();
        GoodsAddSerialByPositionActivity.start(getActivity(),
            "上架", castTitle, srPositionData.getPositionsId(),
            position.getSkuId(), position.getBatchNo(), condition,
            Util.getString(R.string.location_goods_shelf_count_limit), position.getSnList(), srPositionData.getOwnerId(), REQUEST_CODE_ADD_SERIAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so that isShelfBoxLimit in searchBoxCode follows setting
        // changes. searchBoxCode reads settingBean without a null check, so it depends on this
        // having run.
        settingBean = ShelfSettingCache.getBean();
    }

    @Override
    public List<PostShelvesBean> getPostData() {
        // Builds one commit item per checked row with a positive count; rows at zero or below are
        // left out. The count is sent as the text of the double.
        List<PostShelvesBean> result = new ArrayList<>();
        for (PositionGoodsBean positionGoodsBean : checkedGoodsList.getGoodsList()) {
            if (positionGoodsBean.getCount() <= 0) {
                continue;
            }
            PostShelvesBean postShelvesBean = new PostShelvesBean("" + positionGoodsBean.getCount(), positionGoodsBean.getBatchNo(), positionGoodsBean.getSkuId());
            //如果多库存单位库存
            if (allowSelectStorageUnit) {
                // The old storage unit is the one stored for the row's batch at the recommended
                // position, filled by getGoodsPositionStorageUnitList. The new one is the row's
                // selected storage unit.
                postShelvesBean.setOldStorageUnit(positionGoodsBean.getPositionStorageUnit());
                postShelvesBean.setStorageUnit(positionGoodsBean.getSelectStorageUnit());
                postShelvesBean.setGoodsName(positionGoodsBean.getGoodsName());
            }
            if (!CollectionUtil.isEmpty(positionGoodsBean.getSnList())) {
                List<SerialAndSerial2Bean> snList = new ArrayList<>();
                // Only serials tied to a position (positionsId above 0) are sent. If none remain,
                // the item carries no serial list at all rather than an empty one.
                for (SerialAndSerial2Bean serial : positionGoodsBean.getSnList()) {
                    if (NumberUtil.parseDouble(serial.getPositionsId()) > 0) {
                        snList.add(serial);
                    }
                }
                if (snList.size() > 0) {
                    postShelvesBean.setSnDetailList(snList);
                }
            }
            result.add(postShelvesBean);
        }
        return result;
    }

    @Override
    public String sourcePositionId() {
        // Unlike the neighbouring accessors this one has no null check, so it may only be called
        // while a source position is set.
        return srPositionData.getPositionsId();
    }

    @Override
    public String sourceOwnerId() {
        return srPositionData == null ? null : srPositionData.getOwnerId();
    }

    @Override
    public String desPositionId() {
        return desPositionData.getPositionsId();
    }

    @Override
    public String sourcePosition() {
        return srPositionData == null ? null : srPositionData.getPositionsName();
    }

    @Override
    public String shelvesPosition() {
        // Without a destination, the name of the current suggestion is returned, or null when
        // there is none.
        if (desPositionData == null) {
            if (currentSuggest != null) {
                return currentSuggest;
            } else {
                return null;
            }
        } else {
            return desPositionData.getPositionsName();
        }
    }

    @Override
    public boolean srcIsContainer() {
        // Position type 9 marks a container. The tag-name methods below choose the container or
        // position label by the same test.
        return srPositionData != null && srPositionData.getPosiType() == 9;
    }

    @Override
    public boolean desIsContainer() {
        return desPositionData != null && desPositionData.getPosiType() == 9;
    }

    @Override
    public String srcPositionTagName() {
        if (srPositionData == null) {
            return Util.getString(R.string.location_goods_sourse_hw);
        } else {
            return Util.getString(srPositionData.getPosiType() == 9 ? R.string.location_goods_sourse_container : R.string.location_goods_sourse_hw);
        }
    }

    @Override
    public String desPositionTagName() {
        if (desPositionData == null) {
            return Util.getString(R.string.location_goods_recommend_hw);
        }
        return Util.getString(desPositionData.getPosiType() == 9 ? R.string.location_goods_target_container : R.string.location_goods_target_hw);
    }

    @Override
    public double goodsCount() {
        // Returns zero before onViewCreated has built the adapter.
        if (adapter == null) {
            return 0;
        }
        List<PositionGoodsBean> goodsBeans = adapter.getData();
        double goodsCount = 0;
        // Sums all adapter rows. With multi-unit management each count is first converted from its
        // goods unit into its own storage unit, and the results are added as plain numbers even
        // when rows use different storage units.
        for (PositionGoodsBean goodsBean : goodsBeans) {
            //如果多库存单位库存
            if (allowSelectStorageUnit) {
                goodsCount = DoubleUtil.doubleAdd(goodsCount,
                    BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(),
                        goodsBean.getCount()));
            } else {
                goodsCount = DoubleUtil.doubleAdd(goodsCount, goodsBean.getCount());
            }
        }
        return goodsCount;
    }

    @Override
    public void addGoods(String dataCode) {

    }

    @Override
    public void setSrPositionData(SourcePositionBean srSourcePositionBean) {
        // A null source clears the suggestion state and empties both lists through reset. A new
        // source is handed to the adapter for its source view.
        super.setSrPositionData(srSourcePositionBean);
        if (srSourcePositionBean == null) {
            suggestDesPosition = null;
            currentSuggest = null;
            reset();
            return;
        }
        adapter.setSourcePosition(srSourcePositionBean);
    }

    @Override
    public void recaculateStock(boolean isClear) {
        // Zeroes every row's count after adjusting its available stock. Example with available 10
        // and count 4: with isClear false, available becomes 6. With isClear true, the counts are
        // first returned to the destination through resetDesPositionData, and available then
        // becomes 4.
        List<PositionGoodsBean> goodsBeans = adapter.getData();
        if (isClear) {
            resetDesPositionData();
        }
        for (PositionGoodsBean bean : goodsBeans) {
            if (isClear) {
                bean.setAvailableStock(bean.getCount() + "");
            } else {
                bean.setAvailableStock((DoubleUtil.sub(NumberUtil.parseDouble(bean.getAvailableStock()), bean.getCount())) + "");
            }
            bean.setCount(0d);
        }
    }

    @Override
    public void shelfAll() {
        // Sets every checked row's count to its full available stock (parsed as float) and updates
        // the source view per row, then redraws and refreshes once. An empty list does nothing,
        // not even the sound.
        if (checkedGoodsList != null && checkedGoodsList.getGoodsList() != null) {
            List<PositionGoodsBean> allGoods = checkedGoodsList.getGoodsList();
            if (allGoods.size() > 0) {
                for (PositionGoodsBean goods : allGoods) {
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

    }

    /**
     * Maps each recommended position name to its id. createSurggestDes rebuilds it from the source
     * goods.
     */
    private Hashtable<String, String> suggestDesPosition;
    /**
     * Name of the recommended position currently proposed. shelvesPosition returns it until a
     * destination is set, and setDesPositionData compares the scanned destination with it.
     */
    private String currentSuggest;
    /**
     * Names from suggestDesPosition in ascending String order; computeSuggestPosition steps
     * through this list.
     */
    private List<String> sortSuggestPosition;

    /**
     * Empties both the adapter data and checkedGoodsList and notifies the host; refreshListener
     * must be set.
     */
    private void reset() {
        adapter.getData().clear();
        checkedGoodsList.getGoodsList().clear();
        adapter.notifyDataSetChanged();
        refreshListener.onRefresh();
    }

    /**
     * Builds a fresh checked list from clone() of every source row recommended to currentSuggest,
     * each set to count 0. Source rows without a recommended name are skipped.
     */
    private void createDefaultSugeestGoods() {
        List<PositionGoodsBean> sugesst = new ArrayList<>();
        for (PositionGoodsBean goodsBean : srPositionData.getGoodsList()) {
            if (goodsBean.getRecommendPostionName() == null) {
                continue;
            }
            if (goodsBean.getRecommendPostionName().equals(currentSuggest)) {
                goodsBean = goodsBean.clone();
                goodsBean.setCount(0);
                sugesst.add(goodsBean);
            }
        }
        checkedGoodsList = new DesPositionGoods(sugesst);
    }

    @Override
    public void createSurggestDes() {
        // Rebuilds the name-to-id map from the source goods. Rows without a recommended name are
        // skipped, and a name that repeats keeps the id of its last row. The names are then sorted
        // by String.compareTo, which is case-sensitive, and the suggestion is advanced.
        suggestDesPosition = new Hashtable<>();
        for (PositionGoodsBean goodsBean : srPositionData.getGoodsList()) {
            if (TextUtils.isEmpty(goodsBean.getRecommendPostionName())) {
                continue;
            }
            suggestDesPosition.put(goodsBean.getRecommendPostionName(), goodsBean.getRecommendPostionId());
        }
        sortSuggestPosition = new ArrayList<>(suggestDesPosition.keySet());
        Collections.sort(sortSuggestPosition, (o1, o2) -> o1.compareTo(o2));
        computeSuggestPosition();
    }

    /**
     * Advances currentSuggest to the next name in sorted order, wrapping around. Example with
     * [A-01, A-02, B-01]: an empty current gives A-01, A-02 gives B-01, and B-01 wraps to A-01.
     * Only the advancing branch refreshes the host; the first pick does not.
     */
    private void computeSuggestPosition() {
        //当前货位
        if (sortSuggestPosition == null || sortSuggestPosition.isEmpty()) {
            currentSuggest = null;
            return;
        } else {
            if (TextUtils.isEmpty(currentSuggest)) {
                currentSuggest = sortSuggestPosition.size() > 0 ? sortSuggestPosition.get(0) : null;
                return;
            }
            boolean sign = false;
            for (String suggest : sortSuggestPosition) {
                if (suggest.compareTo(currentSuggest) > 0) {
                    currentSuggest = suggest;
                    sign = true;
                    break;
                }
            }
            if (!sign) {
                currentSuggest = sortSuggestPosition.get(0);
            }
            refreshListener.onRefresh();
        }

    }

    /**
     * Without isChange, setting a destination while a source exists triggers
     * commitListener.commit(0). With isChange the checked list is rebuilt: a destination named
     * like the current suggestion starts with that suggestion's rows at zero, and any other
     * destination starts empty. A null destination or a missing source empties everything through
     * reset, whatever isChange is.
     */
    @Override
    public void setDesPositionData(SourcePositionBean desSourcePositionBean, boolean isChange) {
        super.setDesPositionData(desSourcePositionBean, isChange);
        if (desSourcePositionBean != null && srPositionData != null) {
            if (!isChange) {
                checkOutGoods();
            } else {
                if (!TextUtils.isEmpty(currentSuggest) && desSourcePositionBean.getPositionsName().equals(currentSuggest)) {
                    createDefaultSugeestGoods();
                } else {
                    checkedGoodsList = new DesPositionGoods(new ArrayList<>());
                }
                adapter.setNewData(checkedGoodsList);
                refreshListener.onRefresh();
            }
        } else {
            reset();
        }
    }

    /**
     * Entry point for a scan. A code matching a checked row is counted against the source rows. A
     * code matching only rows that are fully counted and not batch-managed is rejected. Anything
     * else goes to the server lookups. Always returns true.
     */
    @Override
    public boolean addSrcGoods(String dataCode) {
        sn = null;
        String barcode = InterceptUtil.interceptBarcode(dataCode);
        isContain = false;
        // Carries the scanned code into the async lookups. The matching branches below also give
        // it the matched row's unit and sku.
        PositionGoodsBean positionGoodsBean = new PositionGoodsBean();
        positionGoodsBean.setSkuBarcode(barcode);
        boolean batchFalg = false;
        boolean isSkuBarcodeExits = false;
        List<String> suggetBarcode = new ArrayList<>();
        if (checkedGoodsList != null && checkedGoodsList.getGoodsList().size() > 0) {
            for (PositionGoodsBean goods : checkedGoodsList.getGoodsList()) {
                if (goods.equals(barcode)) {
                    // skuBarcode is a comma-separated list. The entries after the first are kept
                    // upper-cased, so a scan of one of them sets isSkuBarcodeExits and takes the
                    // conversion path. Example: "A1,P6" leaves [P6], and scanning P6 is converted
                    // rather than counted as 1.
                    suggetBarcode.addAll(Arrays.asList(goods.getSkuBarcode().toUpperCase().split(",")));
                    suggetBarcode.remove(0);
                    // 如果当前商品未完全上架
                    if ((goods.getCount() < NumberUtil.parseFloat(goods.getAvailableStock())) || goods.getIsBatch() == 1) {
                        isContain = true;
                        positionGoodsBean.setUnit(goods.getUnit());
                        positionGoodsBean.setSkuId(goods.getSkuId());
                        if (suggetBarcode.contains(barcode.toUpperCase())) {
                            isSkuBarcodeExits = true;
                        }
                        break;
                    } else {
                        batchFalg = true;
                    }
                } else if (mainBarcodeAutoAssign && !TextUtils.isEmpty(goods.getMainBarcode()) && goods.getMainBarcode().equals(barcode) && goods.getCount() + 1 <= NumberUtil.parseFloat(goods.getAvailableStock())) {
                    //支持主条码自动匹配，根据当前主条码自动匹配唯一一个skuid
                    //只有一个的话会自动走后面的代码
                    positionGoodsBean.setSkuBarcode(goods.getSkuBarcode().split(",")[0]);
                    // With auto-assign on, a scan of a checked row's main barcode is rewritten to
                    // that row's first sku barcode. This happens only while one more unit fits
                    // under the row's available stock. The rest of the method then treats the scan
                    // as that sku.
                    positionGoodsBean.setSkuId(goods.getSkuId());
                    barcode = goods.getSkuBarcode().split(",")[0];
                    isContain = true;
                    break;
                }
            }
        }
        if (isContain) {
            List<PositionGoodsBean> goodsBeans = new ArrayList<>();
            PositionGoodsBean selectSuggest = null;
            int position = -1;
            // Collects the source rows for the code that still have available stock; selectSuggest
            // and position end on the last of them.
            for (int i = 0; i < srPositionData.getGoodsList().size(); i++) {
                PositionGoodsBean srPositionGoodsBean = srPositionData.getGoodsList().get(i);
                if (srPositionGoodsBean.equals(barcode) && NumberUtil.parseFloat(srPositionGoodsBean.getAvailableStock()) > 0) {
                    goodsBeans.add(srPositionGoodsBean);
                    selectSuggest = srPositionGoodsBean;
                    position = i;
                }
            }
            if (goodsBeans.size() == 0) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
            } else if (isSkuBarcodeExits) {
                // A non-batch goods counts on one row only, so the list is cut to its first match
                // and position is pointed at that row.
                if (goodsBeans.get(0).getIsBatch() != 1) {
                    PositionGoodsBean poGoodsBean = goodsBeans.get(0);
                    goodsBeans.clear();
                    goodsBeans.add(poGoodsBean);
                    position = srPositionData.getGoodsList().indexOf(poGoodsBean);
                }
                getAssistBarcodeConvert(position, positionGoodsBean, null, null, goodsBeans);
            } else {
                // With several non-batch matches, verifyNum keeps only the first, so the index
                // passed must be that first row's. Otherwise the last match's index serves a
                // single match, and the batch choice decides for several batches.
                verifyNum(barcode, selectSuggest, goodsBeans, (goodsBeans.size() > 1 && goodsBeans.get(0).getIsBatch() != 1) ? srPositionData.getGoodsList().indexOf(goodsBeans.get(0)) : position, 1);
            }
        } else if (batchFalg) {
            ToastUtil.toastFail(Util.getString(R.string.location_goods_all_shelf));
        } else {
            // lastBarcodeIsSn and lastBarcodeIsBox choose the first lookup for an unknown code.
            // Each lookup falls through to the others on a miss, and the host's position search
            // comes last.
            if (lastBarcodeIsSn) {
                verifySeiz(positionGoodsBean, false, false);
            } else if (lastBarcodeIsBox) {
                searchBoxCode(barcode, false, false);
            } else {
                goodsDetailFromPosition(positionGoodsBean, null, false, false);
            }
        }
        return true;
    }

    @Override
    public List<String> getBoxS() {
        // Upper-cased box codes already shelved in this fragment.
        return scanedBoxCodeList;
    }

    /**
     * Counts count units onto the source row at index selectSuggest when one candidate is left, or
     * opens the batch choice when several are. A non-batch first candidate reduces the list to
     * that one. If a single candidate has less stock than count, the scan is refused and the
     * serials pending on positionGoodsBean are dropped.
     */
    private void verifyNum(String suggestBarCodeSkuId, PositionGoodsBean positionGoodsBean, final List<PositionGoodsBean> goodsBeans, int selectSuggest, double count) {
        if (goodsBeans.get(0).getIsBatch() != 1) {
            PositionGoodsBean poGoodsBean = goodsBeans.get(0);
            goodsBeans.clear();
            goodsBeans.add(poGoodsBean);
        }
        if (goodsBeans.size() == 1) {
            if (count > NumberUtil.parseDouble(goodsBeans.get(0).getAvailableStock())) {
                positionGoodsBean.getSnList().clear();
                ToastUtil.toastFail(Util.getString(R.string.location_goods_under_stock));
                return;
            }
            playSuccess = true;
            checkGoodsSuccess(selectSuggest, count);
        } else {
            showBatchList(positionGoodsBean, goodsBeans, positionGoodsBean.getRecommendPostionId(), positionGoodsBean.getRecommendPostionName(), count);
        }
    }

    /**
     * Looks up the scanned code among the goods of the source position. isBox and barCodeIsSn
     * record that the box and serial lookups were already tried, and a non-null snCode means the
     * goods came from a serial. Together they choose the next step on a miss: the position search,
     * the serial lookup, the box lookup, or an unexist toast.
     */
    private void goodsDetailFromPosition(final PositionGoodsBean positionGoodsBean, final String snCode,
                                         final boolean isBox, final boolean barCodeIsSn) {
        if (srPositionData == null) {
            return;
        }
        showProgress(true);
        mModel.getGoodsFromPosition(positionGoodsBean.getSkuBarcode(), srPositionData.getPositionsId(),
            srPositionData.getOwnerId(), new DFHttpCallBack<DFResponse<List<PositionGoodsBean>>>(getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<PositionGoodsBean>> response) {
                    // A 500 reply is treated as a miss. One sub code is reported at once; the
                    // others continue the fallback chain.
                    if (response.getCode() == 500) {
                        if (response.getSubCode().equals("0050290005")) {
                            ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                            return;
                        }
                        // A lookup that started from a serial and misses goes straight to the
                        // host's position search with the serial code.
                        if (snCode != null) {
                            hwListener.searchHw(snCode);
                            return;
                        }
                        if (!barCodeIsSn) {
                            verifySeiz(positionGoodsBean, isBox, true);
                        } else if (!isBox) {
                            searchBoxCode(positionGoodsBean.getSkuBarcode(), barCodeIsSn, true);
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                        }
                        return;
                    }
                    if (response.getCode() != 200) {
                        // Non-200 replies other than 500 end the scan with the server's message,
                        // context id and sub code.
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        Util.playFail();
                        return;
                    }
                    final List<PositionGoodsBean> goodsBeans = response.getResult().getData();
                    if (goodsBeans == null) {
                        if (!barCodeIsSn) {
                            verifySeiz(positionGoodsBean, isBox, true);
                        } else if (!isBox) {
                            searchBoxCode(positionGoodsBean.getSkuBarcode(), barCodeIsSn, true);
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                        }
                        return;
                    }
                    // Records that a goods code resolved, and whether it came through a serial, so
                    // the next unknown code starts with the same kind of lookup.
                    lastBarcodeIsBox = false;
                    lastBarcodeIsSn = positionGoodsBean.isGoodsFromSn();

                    // With multi-unit management the unit list is loaded first, and
                    // getGoodsInfosBySkuIds calls verifyBarcodeType when it completes.
                    if (!allowSelectStorageUnit) {
                        verifyBarcodeType(positionGoodsBean, snCode, goodsBeans);
                    } else {
                        getGoodsInfosBySkuIds(goodsBeans, positionGoodsBean,snCode);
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
     * Candidates for a main-barcode scan. verifyBarcodeType rebuilds the list and
     * mainBarcodeGoodsDeal consumes it.
     */
    private List<PositionGoodsBean> ableMainBarcodeGoodsList = new ArrayList<>();

    /**
     * Handles a resolved scan in one of two ways. If the code equals the first result's main
     * barcode (ignoring case), each result that can still take one more unit becomes a candidate,
     * and mainBarcodeGoodsDeal chooses the sku. Otherwise the results with available stock go
     * through the assist-barcode conversion.
     */
    private void verifyBarcodeType(PositionGoodsBean positionGoodsBean, String snCode, List<PositionGoodsBean> goodsBeans) {
        if (!TextUtils.isEmpty(goodsBeans.get(0).getMainBarcode()) && positionGoodsBean.getSkuBarcode().equalsIgnoreCase(goodsBeans.get(0).getMainBarcode())) {
            boolean sign = false;
            boolean ableMainSign = false;
            List<PositionGoodsBean> localShelfGoods = checkedGoodsList.getGoodsList();
            ableMainBarcodeGoodsList.clear();
            for (PositionGoodsBean positionGoodsBeanTemp : goodsBeans) {
                sign = false;
                for (PositionGoodsBean goodsBean : localShelfGoods) {
                    // Only checked rows of the same sku that carry a main barcode are compared.
                    if (TextUtils.isEmpty(goodsBean.getMainBarcode()) || !positionGoodsBeanTemp.getSkuId().equals(goodsBean.getSkuId())) {
                        continue;
                    }
                    // A checked row without a batch matches any result of its sku; a batched row
                    // matches only the result with the same batch, ignoring case. A match is a
                    // candidate while count + 1 fits the result's available stock: count 4 of 5
                    // qualifies, count 5 of 5 does not.
                    if (TextUtils.isEmpty(goodsBean.getBatchNo())) {
                        sign = true;
                        if (!TextUtils.isEmpty(goodsBean.getAvailableStock()) && goodsBean.getCount() + 1 <= NumberUtil.parseFloat(positionGoodsBeanTemp.getAvailableStock())) {
                            ableMainBarcodeGoodsList.add(positionGoodsBeanTemp);
                        }
                    } else if (!TextUtils.isEmpty(goodsBean.getBatchNo()) && !TextUtils.isEmpty(positionGoodsBeanTemp.getBatchNo()) && goodsBean.getBatchNo().equalsIgnoreCase(positionGoodsBeanTemp.getBatchNo())) {
                        sign = true;
                        if (!TextUtils.isEmpty(goodsBean.getAvailableStock()) && goodsBean.getCount() + 1 <= NumberUtil.parseFloat(positionGoodsBeanTemp.getAvailableStock())) {
                            ableMainBarcodeGoodsList.add(positionGoodsBeanTemp);
                        }
                    }
                    if (sign) {
                        break;
                    }
                }
                // Results with no matching checked row become candidates whenever they have stock.
                if (!sign && !TextUtils.isEmpty(positionGoodsBeanTemp.getAvailableStock()) && NumberUtil.parseFloat(positionGoodsBeanTemp.getAvailableStock()) > 0) {
                    ableMainBarcodeGoodsList.add(positionGoodsBeanTemp);
                }
                // ableMainSign only records that some result has stock. A result already fully
                // counted in the checked list keeps it true but adds no candidate, and
                // mainBarcodeGoodsDeal then reports all shelved.
                if (!TextUtils.isEmpty(positionGoodsBeanTemp.getAvailableStock()) && NumberUtil.parseFloat(positionGoodsBeanTemp.getAvailableStock()) > 0) {
                    ableMainSign = true;
                }
            }
            if (!ableMainSign) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                return;
            }
            mainBarcodeGoodsDeal(positionGoodsBean);
        } else {
            // Not a main barcode: results with stock go to the conversion together with snCode, so
            // a scan that came from a serial counts as 1.
            List<PositionGoodsBean> temp = new ArrayList<>();
            for (PositionGoodsBean positionGoodsBeanTemp : goodsBeans) {
                if (!TextUtils.isEmpty(positionGoodsBeanTemp.getAvailableStock()) && NumberUtil.parseFloat(positionGoodsBeanTemp.getAvailableStock()) > 0) {
                    temp.add(positionGoodsBeanTemp);
                }
            }
            if (temp.size() == 0) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
            } else {
                getAssistBarcodeConvert(0, positionGoodsBean, temp, snCode, null);
            }
        }
    }

    /**
     * Scratch set shared by mainBarcodeGoodsDeal (distinct sku ids) and searchBoxCode (distinct
     * sku barcodes); each clears it before use.
     */
    private Set<String> skuidSet = new HashSet<>();

    /**
     * Adds candidates that are missing from the source list, so later indexOf lookups find them. A
     * candidate counts as present when the sku matches and, if it has a batch, the batch matches
     * too. One unit is then counted: directly for a single sku, on an automatically taken sku when
     * mainBarcodeAutoAssign is on, or after the goods picker otherwise.
     */
    private void mainBarcodeGoodsDeal(PositionGoodsBean positionGoodsBean) {
        List<PositionGoodsBean> firstGoods = srPositionData.getGoodsList();
        boolean sign = false;
        List<PositionGoodsBean> temp = new ArrayList<>();
        for (PositionGoodsBean goodsBean : ableMainBarcodeGoodsList) {
            sign = false;
            for (PositionGoodsBean firstGoodBean : firstGoods) {
                if (goodsBean.getSkuId().equals(firstGoodBean.getSkuId()) && ((!TextUtils.isEmpty(goodsBean.getBatchNo()) && !TextUtils.isEmpty(firstGoodBean.getBatchNo()) && goodsBean.getBatchNo().equalsIgnoreCase(firstGoodBean.getBatchNo())) || (TextUtils.isEmpty(goodsBean.getBatchNo())))) {
                    sign = true;
                    break;
                }
            }
            if (!sign) {
                temp.add(goodsBean);
            }
        }
        if (temp.size() > 0) {
            firstGoods.addAll(temp);
        }
        srPositionData.setGoodsList(firstGoods);
        if (ableMainBarcodeGoodsList.size() == 0) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_all_shelf));
            Util.playFail();
        } else {
            List<PositionGoodsBean> goodsBeans = new ArrayList<>();
            int index = 0;
            // Source rows with this main barcode and stock left; index ends on the last of them.
            for (int i = 0; i < srPositionData.getGoodsList().size(); i++) {
                PositionGoodsBean srPositionGoodsBean = srPositionData.getGoodsList().get(i);
                if (!TextUtils.isEmpty(srPositionGoodsBean.getMainBarcode()) && srPositionGoodsBean.getMainBarcode().equalsIgnoreCase(positionGoodsBean.getSkuBarcode()) && NumberUtil.parseFloat(srPositionGoodsBean.getAvailableStock()) > 0) {
                    goodsBeans.add(srPositionGoodsBean);
                    index = i;
                }
            }

            // Several candidates of one sku (different batches) still count as a single sku and go
            // to verifyNum, which opens the batch choice.
            skuidSet.clear();
            for (PositionGoodsBean ableMainGoods : ableMainBarcodeGoodsList) {
                skuidSet.add(ableMainGoods.getSkuId());
            }
            if (!(ableMainBarcodeGoodsList.size() == 1 || skuidSet.size() == 1)) {
                //如果主条码匹配到多个 ，随机抽取一个然后自动上架
                if (mainBarcodeAutoAssign) {
                    // The sku taken is the first one the HashSet iterator yields, so it follows
                    // hash order, not list order. All of that sku's candidates are passed on, and
                    // index is the last source row of that sku with stock.
                    goodsBeans.clear();
                    Iterator<String> iterator = skuidSet.iterator();
                    if (iterator.hasNext()) {
                        String skuid = iterator.next();
                        for (PositionGoodsBean bean : ableMainBarcodeGoodsList) {
                            if (skuid.equalsIgnoreCase(bean.getSkuId())) {
                                goodsBeans.add(bean);
                            }
                        }
                        for (int i = 0; i < srPositionData.getGoodsList().size(); i++) {
                            PositionGoodsBean srcBean = srPositionData.getGoodsList().get(i);
                            if (skuid.equalsIgnoreCase(srcBean.getSkuId()) && NumberUtil.parseFloat(srcBean.getAvailableStock()) > 0) {
                                index = i;
                            }
                        }
                    }
                    // The scan is rewritten to the chosen sku's first barcode before counting.
                    positionGoodsBean.setSkuBarcode(goodsBeans.get(0).getSkuBarcode().split(",")[0]);
                    PositionGoodsBean positionGoodsBeanTemp = goodsBeans.get(0);
                    verifyNum(positionGoodsBean.getSkuBarcode(), positionGoodsBeanTemp, goodsBeans, index, 1);
                } else {
                    //需要去除多个商品相同的货品信息 ，上不同的批次情况
                    goodsBeans.clear();
                    for (String skuid : skuidSet) {
                        for (PositionGoodsBean bean : ableMainBarcodeGoodsList) {
                            if (skuid.equalsIgnoreCase(bean.getSkuId())) {
                                goodsBeans.add(bean);
                                break;
                            }
                        }
                    }
                    // One row per sku is shown. onActivityResult handles StringKey.REQUESTCODE by
                    // reading the sku id from SELECT_GOODS and counting one unit.
                    SelectGoodsActivity.start(getActivity(), goodsBeans);
                }

            } else if (goodsBeans.size() > 0) {
                // Single sku: the first candidate's first barcode becomes the scan, and one unit
                // is counted on the matching rows.
                positionGoodsBean.setSkuBarcode(ableMainBarcodeGoodsList.get(0).getSkuBarcode().split(",")[0]);
                PositionGoodsBean positionGoodsBeanTemp = ableMainBarcodeGoodsList.get(0);
                verifyNum(positionGoodsBean.getSkuBarcode(), positionGoodsBeanTemp, goodsBeans, index, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Goods picker result: the chosen sku's source rows with stock are collected, position
            // ends on the last of them, and one unit is counted through verifyNum.
            if (requestCode == StringKey.REQUESTCODE) {
                String selectGoods = data.getStringExtra("SELECT_GOODS");
                PositionGoodsBean selectSuggest;
                List<PositionGoodsBean> goodsBeans = new ArrayList<>();
                int position = 0;
                for (int i = 0; i < srPositionData.getGoodsList().size(); i++) {
                    PositionGoodsBean srPositionGoodsBean = srPositionData.getGoodsList().get(i);
                    if (!TextUtils.isEmpty(srPositionGoodsBean.getAvailableStock()) && srPositionGoodsBean.getSkuId().equalsIgnoreCase(selectGoods) && NumberUtil.parseFloat(srPositionGoodsBean.getAvailableStock()) > 0) {
                        goodsBeans.add(srPositionGoodsBean);
                        position = i;
                    }
                }
                selectGoods = goodsBeans.get(0).getSkuBarcode().split(",")[0];
                selectSuggest = goodsBeans.get(0);
                verifyNum(selectGoods, selectSuggest, goodsBeans, position, 1);
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                // Serial editor result: a JSON list holding the row's full serial selection, not
                // only the changes.
                String snListSting = data.getStringExtra("snList");
                if (StringUtil.isNotEmpty(snListSting)) {
                    List<SerialAndSerial2Bean> serialStrings = GsonUtil.jsonToList(snListSting, SerialAndSerial2Bean.class);
                    if (CollectionUtil.isEmpty(serialStrings)) {
                        serialStrings = new ArrayList<>();
                    }
                    // count is the change in the number of serials. Two before and five returned
                    // gives 3; five before and three returned gives -2. With no serials before, it
                    // is the full returned size.
                    double count = CollectionUtil.isNotEmpty(snGoodsBean.getSnList()) ? serialStrings.size() - snGoodsBean.getSnList().size() : serialStrings.size(); // 变化的数量
                    List<String> snArray = new ArrayList<>();
                    for (SerialAndSerial2Bean serial : serialStrings) {
                        snArray.add(serial.getSn());
                    }
                    // A fully counted row only takes the new list. Serials that were removed lower
                    // its count by the same number, and added serials leave the count unchanged.
                    if (snGoodsBean.getCount() >= NumberUtil.parseDouble(snGoodsBean.getAvailableStock())) {
                        snGoodsBean.setSnList(serialStrings);
                        snGoodsBean.setSnArray(snArray);
                        if (count < 0) {
                            snGoodsBean.setCount(DoubleUtil.doubleAdd(snGoodsBean.getCount(), count));
                            adapter.notifyItemChanged(checkedGoodsList.getGoodsList().indexOf(snGoodsBean));
                            adapter.sourcePositionChange(snGoodsBean);
                        }
                    } else {
                        // A row still below its stock drops its old serials. The returned list is
                        // set on the source row with the same batch and sku, and the difference is
                        // counted there through checkGoodsSuccess. sn was cleared by
                        // jumpSerialInput, so no extra serial is appended.
                        snGoodsBean.getSnList().clear();
                        snGoodsBean.getSnArray().clear();
                        for (int i = 0; i < srPositionData.getGoodsList().size(); i++) {
                            PositionGoodsBean positionGoodsBean = srPositionData.getGoodsList().get(i);
                            String oldSkuIdFlag = StringUtil.val(positionGoodsBean.getBatchNo()) + positionGoodsBean.getSkuId();
                            String newSkuIdFlag = StringUtil.val(snGoodsBean.getBatchNo()) + snGoodsBean.getSkuId();
                            if (oldSkuIdFlag.equals(newSkuIdFlag)) {
                                playSuccess = true;
                                positionGoodsBean.setSnList(serialStrings);
                                positionGoodsBean.setSnArray(snArray);
                                checkGoodsSuccess(i, count);
                                break;
                            }
                        }

                    }

                }


            }
        }
    }

    /**
     * Asks the serial service whether the code is a serial of the source owner in the current
     * store. A serial held at another position is refused with that position's name. A serial at
     * no position, or at the source, is passed to matchSn. A miss (no sku, or code 500) continues
     * the chain: the position search when isBox and barCodeIsSn are both set, otherwise the box
     * lookup or the goods lookup with the code as serial.
     */
    private void verifySeiz(final PositionGoodsBean positionGoodsBean, boolean isBox, final boolean barCodeIsSn) {
        List<String> snList = new ArrayList<>();
        snList.add(positionGoodsBean.getSkuBarcode());
        showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snList, srPositionData.getOwnerId(),
            DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                    // 匹配验证服务
                    if (response.getCode() == 200) {
                        List<SerizDetailBean> serizDetailBeans = response.getResult().getData();
                        if (!CollectionUtil.isEmpty(serizDetailBeans) && !TextUtils.isEmpty(serizDetailBeans.get(0).getSkuId())) {
                            SerizDetailBean serizDetailBean = serizDetailBeans.get(0);
                            if (NumberUtil.parseDouble(serizDetailBean.getPositionsId()) > 0) {
                                if (!(srPositionData.getPositionsId().equals(serizDetailBean.getPositionsId()))) {
                                    ToastUtil.toastFail(String.format("当前唯一码所在货位%s，无法上架！", serizDetailBean.getPositionsName()));
                                    return;
                                }
                            }
                            matchSn(positionGoodsBean, serizDetailBeans, isBox, true);
                        } else {
                            if (isBox && barCodeIsSn) {
                                hwListener.searchHw(positionGoodsBean.getSkuBarcode());
                            } else {
                                if (!isBox) {
                                    searchBoxCode(positionGoodsBean.getSkuBarcode(), barCodeIsSn, true);
                                } else {
                                    goodsDetailFromPosition(positionGoodsBean, positionGoodsBean.getSkuBarcode(), true, true);
                                }
                            }
                        }
                    } else if (response.getCode() == 500) {
                        // 匹配返回的是非商品sn
                        if (isBox && barCodeIsSn) {
                            hwListener.searchHw(positionGoodsBean.getSkuBarcode());
                        } else {
                            if (!isBox) {
                                searchBoxCode(positionGoodsBean.getSkuBarcode(), barCodeIsSn, true);
                            } else {
                                goodsDetailFromPosition(positionGoodsBean, positionGoodsBean.getSkuBarcode(), true, true);
                            }
                        }
                    } else {
                        // Replies other than 200 and 500 end the scan with the server's message,
                        // context id and sub code.
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(),
                            response.getSubCode());
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    showProgress(false);
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    PrintUtil.toastMakeText(msg);
                    Util.playFail();
                }
            });
    }

    /**
     * Links a found serial to a checked row of the same sku. If that row can still take units, or
     * is batch-managed, one unit is counted on the source row for its first barcode with the
     * serial attached. A fully counted non-batch row rejects the scan. Without a checked row of
     * that sku, the goods are fetched through getGoodsDetailBySkuId.
     */
    private void matchSn(PositionGoodsBean positionGoodsBean, List<SerizDetailBean> serizDetailBeans, final boolean isBox, final boolean barCodeBeanSn) {

        SerizDetailBean serizDetailBean = serizDetailBeans.get(0);
        boolean isSkuBarcodeExits = false;
        String suggetBarcode = null;
        if (checkedGoodsList != null && checkedGoodsList.getGoodsList().size() > 0) {
            for (PositionGoodsBean goods : checkedGoodsList.getGoodsList()) {
                if (goods.getSkuId().equals(serizDetailBean.getSkuId())) {
                    // 已经上完，走单品上架
                    if ((goods.getCount() < NumberUtil.parseFloat(goods.getAvailableStock())) || goods.getIsBatch() == 1) {
                        suggetBarcode = goods.getSkuBarcode().split(",")[0];
                        isSkuBarcodeExits = true;
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.location_goods_all_shelf));
                        return;
                    }
                    break;
                }
            }
        }
        PositionGoodsBean positionGoodsBeanSn = new PositionGoodsBean();
        positionGoodsBeanSn.setSkuBarcode(suggetBarcode);
        // sn is set here so that checkGoodsSuccess appends the scanned serial to the counted row's
        // snArray.
        sn = positionGoodsBean.getSkuBarcode();
        List<SerialAndSerial2Bean> serialAndSerial2Beans = new ArrayList<>();
        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serizDetailBean.getSerialNo(),
            serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo());
        // Marks which of the two serial fields the scan matched; both are set when the two are
        // equal ignoring case.
        if (positionGoodsBean.getSkuBarcode().equalsIgnoreCase(serizDetailBean.getSerialNo())) {
            serialAndSerial2Bean.setSearchSn1(true);
        }
        if (positionGoodsBean.getSkuBarcode().equalsIgnoreCase(serizDetailBean.getSerialNo2())) {
            serialAndSerial2Bean.setSearchSn2(true);
        }
        serialAndSerial2Bean.setPositionsId(serizDetailBean.getPositionsId());
        serialAndSerial2Bean.setSkuId(serizDetailBean.getSkuId());
        serialAndSerial2Beans.add(serialAndSerial2Bean);
        positionGoodsBeanSn.setSnList(serialAndSerial2Beans);
        if (isSkuBarcodeExits) {
            List<PositionGoodsBean> goodsBeans = new ArrayList<>();
            PositionGoodsBean selectSuggest = null;
            int position = -1;
            for (int i = 0; i < srPositionData.getGoodsList().size(); i++) {
                PositionGoodsBean goodsBean = srPositionData.getGoodsList().get(i);
                if (goodsBean.equals(suggetBarcode) && NumberUtil.parseFloat(goodsBean.getAvailableStock()) > 0) {
                    goodsBeans.add(goodsBean);
                    selectSuggest = goodsBean;
                    position = i;
                }
            }
            if (goodsBeans.size() == 0) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unexist));
                Util.playFail();
            } else {
                selectSuggest.setSnList(serialAndSerial2Beans);
                int num = 1;
                verifyNum(suggetBarcode, selectSuggest, goodsBeans, position, num);
            }
        } else {
            //查询商品详细信息
            getGoodsDetailBySkuId(serizDetailBean, sn, isBox, barCodeBeanSn);
        }
    }

    /**
     * Fetches the serial's goods by sku, marks the first result as coming from a serial and
     * attaches the serial to it. It then reruns goodsDetailFromPosition with snCode, so a miss
     * there goes to the position search.
     */
    private void getGoodsDetailBySkuId(final SerizDetailBean serizDetailBean, final String snCode,
                                       final boolean isBox, final boolean barCodeBeanSn) {
        showProgress(true);
        mModel.getGoodsBySkuId(serizDetailBean.getSkuId(), srPositionData.getOwnerId(),
            new DFHttpCallBack<DFResponse<List<PositionGoodsBean>>>(getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<PositionGoodsBean>> response) {
                    if (response.getCode() == 200) {
                        final List<PositionGoodsBean> goodsBeans = response.getResult().getData();
                        if (goodsBeans == null) {
                            ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                            return;
                        }
                        goodsBeans.get(0).setGoodsFromSn(true);
                        List<SerialAndSerial2Bean> serialAndSerial2Beans = new ArrayList<>();
                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(
                            serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo());
                        if (snCode.equalsIgnoreCase(serizDetailBean.getSerialNo())) {
                            serialAndSerial2Bean.setSearchSn1(true);
                        }
                        if (snCode.equalsIgnoreCase(serizDetailBean.getSerialNo2())) {
                            serialAndSerial2Bean.setSearchSn2(true);
                        }
                        serialAndSerial2Bean.setPositionsId(serizDetailBean.getPositionsId());
                        serialAndSerial2Bean.setSkuId(serizDetailBean.getSkuId());
                        serialAndSerial2Beans.add(serialAndSerial2Bean);
                        goodsBeans.get(0).setSnList(serialAndSerial2Beans);
                        goodsDetailFromPosition(goodsBeans.get(0), snCode, isBox, barCodeBeanSn);
                    } else {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(),
                            response.getSubCode());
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
     * Destination confirmed without a list change: the host commits with 0.
     */
    private void checkOutGoods() {
        checkBatchGoods();
    }

    private void checkBatchGoods() {
        commitListener.commit(0);
    }

    /**
     * Adds count to the source row at postion and records it in checkedGoodsList. The single count
     * added must not exceed that row's available stock. The serial in sn is appended to the row's
     * snArray, and the row's pending serial list is emptied after addGoods has received it.
     */
    private void checkGoodsSuccess(int postion, double count) {
        if (srPositionData == null || srPositionData.getGoodsList() == null) {
            return;
        }
        PositionGoodsBean positionGoodsBean = srPositionData.getGoodsList().get(postion);
        if (count > NumberUtil.parseDouble(positionGoodsBean.getAvailableStock())) {
            ToastUtil.toastFail(Util.getString(R.string.location_goods_all_shelf));
            return;
        }
        positionGoodsBean.setCount(DoubleUtil.doubleAdd(positionGoodsBean.getCount(), count));
        if (sn != null) {
            List<String> snArray;
            if (positionGoodsBean.getSnArray() == null) {
                snArray = new ArrayList<>();
            } else {
                snArray = positionGoodsBean.getSnArray();
            }
            snArray.add(sn);
            positionGoodsBean.setSnArray(snArray);
        }
        checkedGoodsList.addGoods(positionGoodsBean, count);
        positionGoodsBean.getSnList().clear();
        rlGoodsList.smoothScrollToPosition(0);
        adapter.notifyItemChanged(postion);
        // The recommendation is requested for the top checked row. Repeat scans of the same sku
        // are debounced: each one cancels the pending request and schedules a new one 1500 ms
        // later. Three scans 500 ms apart give one request, 1500 ms after the last. A different
        // sku is requested at once and becomes the remembered sku.
        PositionGoodsBean tempGoods = checkedGoodsList.getGoodsList().get(0);
        if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, tempGoods.getSkuId())) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(() -> getGoodsRecommendPosition(tempGoods, tempGoods.getCount() + ""), 1500);
        } else {
            //判断是否一个货品的数据
            lastGetRecommendPositionGoodsSku = tempGoods.getSkuId();
            getGoodsRecommendPosition(tempGoods, tempGoods.getCount() + "");
        }
        // A top row without a unit list loads it, so the multi-unit display can convert its count.
        if (allowSelectStorageUnit && CollectionUtil.isEmpty(tempGoods.getUnitList())) {
            getGoodsInfosBySkuIds(tempGoods);
        }

    }

    /**
     * Main-thread handler used only for the delayed recommendation request;
     * removeCallbacksAndMessages(null) clears every post pending on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Blocks a second batch choice while one is being shown or resolved.
     */
    private boolean batchListIsShow = false;

    /**
     * Resolves a scan that matched several batches. If checkedGoodsList suggests a batch, the
     * source row whose barcodes include the scan's first barcode and whose batch equals the
     * suggestion is counted at once, taking over the recommended position when a name is given.
     * Otherwise a dialog lists the candidates, and the chosen batch is counted if its stock covers
     * count.
     */
    private void showBatchList(final PositionGoodsBean positionGoodsBean, final List<PositionGoodsBean> goodsBeans,
                               final String recommendPositionId, final String recommendPositionName,
                               final double count) {     // 弹出批次选择框
        if (batchListIsShow) {
            return;
        }
        batchListIsShow = true;

        PositionGoodsBean suggestBatchNo = checkedGoodsList.suggestBatchNo(positionGoodsBean);
        if (suggestBatchNo != null) {
            for (int i = 0; i < srPositionData.getGoodsList().size(); i++) {
                PositionGoodsBean goodsBean = srPositionData.getGoodsList().get(i);
                String skuBarCodeStr = TextUtils.isEmpty(goodsBean.getSkuBarcode()) ? goodsBean.getSkuBarcode() : goodsBean.getSkuBarcode().toUpperCase();
                boolean exits = false;
                if (!TextUtils.isEmpty(skuBarCodeStr)) {
                    // Barcodes are compared upper-cased against the row's comma-separated list. A
                    // source row without a batch is compared as an empty batch.
                    String barcode = positionGoodsBean.getSkuBarcode().split(",")[0];
                    exits = Arrays.asList(skuBarCodeStr.split(",")).contains(barcode.toUpperCase());
                }
                //如果匹配好带拆零率的sku同时批次号相同 判断是从来自哪个货品
                String orginSkuId = "";
                orginSkuId = (TextUtils.isEmpty(goodsBean.getBatchNo()) ? "" : goodsBean.getBatchNo());
                String temp = suggestBatchNo.getBatchNo();
                if (exits && (orginSkuId).equals(temp)) {
                    if (!TextUtils.isEmpty(recommendPositionName)) {
                        goodsBean.setRecommendPostionName(recommendPositionName);
                        goodsBean.setRecommendPostionId(recommendPositionId);
                    }
                    playSuccess = true;
                    checkGoodsSuccess(i, count);
                    break;
                }
            }
            batchListIsShow = false;
            return;
        }

        BatchDialog<PositionGoodsBean> batchDialog = new BatchDialog<>(requireActivity());
        batchDialog.setAdapter(goodsBeans);
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            batchDialog.dismiss();
            PositionGoodsBean bean = goodsBeans.get(position);
            // The chosen batch takes over the scan's pending serials before counting.
            bean.setSnList(positionGoodsBean.getSnList());

            if (NumberUtil.parseDouble(goodsBeans.get(position).getAvailableStock()) < count) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_batch_count_limit));
            } else {
                checkGoodsSuccess(srPositionData.getGoodsList().indexOf(bean), count);
            }
        });
        // Dismissal, whether by a pick or a cancel, clears the flag so the next batch choice can
        // open.
        batchDialog.setOnDismissListener(dialog -> batchListIsShow = false);
        batchDialog.show();
    }

    /**
     * Counter changed by the add and minus buttons in onClick; minus does not take it below zero.
     */
    private int count;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add) {
            count++;
        } else if (v.getId() == R.id.tv_minus) {
            if (count <= 0) {
                return;
            }
            count--;
        }
    }

    /**
     * Sku of the last immediate recommendation request. checkGoodsSuccess compares the top row
     * against it to decide whether to debounce.
     */
    private String lastGetRecommendPositionGoodsSku;

    /**
     * Sends currentGoods as the request, with its quantity ("1" when none is given), store, owner
     * and source position filled in. The returned recommended position id and name are copied onto
     * it. onComplete then refreshes: with multi-unit management, a recommended position triggers
     * the storage-unit lookup; otherwise the selected storage unit falls back to the storage unit.
     */
    private void getGoodsRecommendPosition(final PositionGoodsBean currentGoods, String currentGoodsCount) {
        if (srPositionData == null) {
            return;
        }
        if (TextUtils.isEmpty(currentGoodsCount)) {
            currentGoods.setSkuCount("1");
        } else {
            currentGoods.setSkuCount(currentGoodsCount);
        }
        currentGoods.setWarehouseId(DFCacheHelper.getStore());
        currentGoods.setOwnerId(sourceOwnerId());
        currentGoods.setSourcePositionsId(srPositionData.getPositionsId());
        showProgress(true);
        reconmendModel.getGoodsRecommendPosition(new DFHttpCallBack<DFResponse<PositionGoodsBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionGoodsBean> response) {
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                PositionGoodsBean goodsBean = response.getResult().getData();
                // A 200 reply without data is routed to onError, so the failure sound and message
                // come from one place.
                if (goodsBean == null) {
                    onError(ResponseUtil.errorNoData(response));
                    return;
                }

                String recommendPostionId = goodsBean.getRecommendPostionId();
                String recommendPostionName = goodsBean.getRecommendPostionName();

                currentGoods.setRecommendPostionId(recommendPostionId);
                currentGoods.setRecommendPostionName(recommendPostionName);

                if (playSuccess) {
                    playSuccess = false;
                    Util.playSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Util.playFail();
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Skips UI work when the fragment has left its activity while the request ran.
                if (getActivity() == null) {
                    return;
                }
                showProgress(false);
                if (allowSelectStorageUnit) {
                    if (!TextUtils.isEmpty(currentGoods.getRecommendPostionId())) {
                        getGoodsPositionStorageUnitList(currentGoods);
                    } else {
                        currentGoods.setSelectStorageUnit(currentGoods.getStorageUnit());
                        adapter.notifyDataSetChanged();
                        refreshListener.onRefresh();
                    }
                } else {
                    adapter.notifyDataSetChanged();
                    refreshListener.onRefresh();
                }
            }
        }, currentGoods);
    }

    @Override
    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void setCommitListener(OnCommitListener commitListener) {
        this.commitListener = commitListener;
    }

    @Override
    public void setOnHwListener(OnHwListener onHwListener) {
        this.hwListener = onHwListener;
    }

    public GoodsShelvesAdapter getAdapter() {
        return adapter;
    }


    /**
     * Drops source rows whose available stock reached 0, checking only the rows shown in the
     * adapter. If the source is then empty, both destination and source are cleared and true is
     * returned. Otherwise only the destination is cleared and false is returned. Both calls with a
     * null destination end in reset.
     */
    @Override
    public boolean resetSrcPosition() {
        List<PositionGoodsBean> needRemoveList = new ArrayList<>();
        for (PositionGoodsBean goodsBean : adapter.getData()) {
            if (NumberUtil.parseFloat(goodsBean.getAvailableStock()) == 0) {
                needRemoveList.add(goodsBean);
            }
        }
        if (needRemoveList.size() > 0) {
            srPositionData.getGoodsList().removeAll(needRemoveList);// 移除源货位图
        }
        if (srPositionData.getGoodsList().size() == 0) {// 移除目的货位
            setDesPositionData(null, false);
            setSrPositionData(null);
            return true;
        } else {
            setDesPositionData(null, true);
            return false;
        }
    }

    /**
     * Returns the checked counts to the destination goods list. A matching sku and batch has its
     * available stock raised by the count. For an unmatched goods a copy is added with available
     * set to its count and count set to zero.
     */
    private void resetDesPositionData() {
        List<PositionGoodsBean> srcGoodsList = adapter.getData();
        for (PositionGoodsBean srcGoodsBean : srcGoodsList) {
            boolean isExits = false;
            for (PositionGoodsBean desGoodsBean : desPositionData.getGoodsList()) {
                String orginSkuIdCode = "";
                orginSkuIdCode = (TextUtils.isEmpty(srcGoodsBean.getBatchNo())
                    ? ""
                    : srcGoodsBean.getBatchNo());

                String compareSkuId = "";
                compareSkuId = (TextUtils.isEmpty(desGoodsBean.getBatchNo())
                    ? ""
                    : desGoodsBean.getBatchNo());
                // Rows match on sku and batch ignoring case, with a missing batch read as empty.
                // Example: a checked count of 3 for sku S without a batch raises destination S
                // (null batch) from 5 to 8.
                if (srcGoodsBean.getSkuId().equalsIgnoreCase(desGoodsBean.getSkuId()) && orginSkuIdCode.equalsIgnoreCase(compareSkuId)) {
                    desGoodsBean.setAvailableStock(DoubleUtil.doubleAdd(NumberUtil.parseDouble(desGoodsBean.getAvailableStock()), srcGoodsBean.getCount()) + "");
                    isExits = true;
                    break;
                }
            }
            if (!isExits) {
                PositionGoodsBean desGoods = srcGoodsBean.clone();
                desGoods.setAvailableStock(srcGoodsBean.getCount() + "");
                desGoods.setCount(0);
                desPositionData.getGoodsList().add(desGoods);
            }
        }
    }

    /**
     * Scratch list holding the conversion for one sku. getAssistBarcodeConvert and
     * startAssistBarcodeConvert clear it before each fill.
     */
    private List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();

    /**
     * @param goodsBean    扫描的条码
     */
    private void getAssistBarcodeConvert(final int position, final PositionGoodsBean goodsBean,
                                         final List<PositionGoodsBean> positionGoodsBeans,
                                         final String snCode, final List<PositionGoodsBean> allPositionGoodsBeans) {
        // Loads the conversions for the scanned code. If the scan hit an already checked row
        // (isContain set and allPositionGoodsBeans given), the count is the conversion for that
        // row's sku and unit, and it goes to verifyNum at the given position. Otherwise
        // startAssistBarcodeConvert handles the goods. An empty reply does nothing.
        CommonPresenter.getAssistBarcodeConvert(goodsBean.getSkuBarcode(), getBaseActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> data) {
                goodsUnitList.clear();
                if (data != null && data.size() > 0) {
                    // isContain is the field from the latest addSrcGoods call, read when this
                    // reply arrives.
                    if (isContain && allPositionGoodsBeans != null) {
                        for (AssistBarcodeConvertBean convertBean : data) {
                            if (convertBean.getSkuId().equals(goodsBean.getSkuId())) {
                                goodsUnitList.add(convertBean);
                                break;
                            }
                        }

                        if (goodsUnitList.size() == 0) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                            return;
                        }
                        double assistNum = BarcodeUtil.getAssistCodeConvert(goodsUnitList, goodsBean
                            .getUnit());
                        verifyNum(goodsBean.getSkuBarcode(), allPositionGoodsBeans.get(0),
                            allPositionGoodsBeans, position, assistNum);
                    } else {
                        startAssistBarcodeConvert(goodsBean, positionGoodsBeans, snCode, data);
                    }

                }
            }

            @Override
            public void onFail(String msg) {
                // Failures with a sub code are shown with their context id. Others show the
                // message, if any, and play the fail sound.
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    if (msg != null) {
                        PrintUtil.toastMakeText(msg);
                    }
                    Util.playFail();
                }

            }
        });
    }

    /**
     * Counts goods found by the lookup. The count is the conversion rate of the last candidate, or
     * 1 when snCode is set. Candidates are merged into the source list, and non-batch candidates
     * are also cloned into checkedGoodsList with shouldCheckCount set to their stock. verifyNum
     * then counts on the last source row for the code whose stock is above its count.
     */
    private void startAssistBarcodeConvert(PositionGoodsBean goodsBean,
                                           final List<PositionGoodsBean> positionGoodsBeans,
                                           final String snCode, List<AssistBarcodeConvertBean> data) {
        if (positionGoodsBeans == null) {
            return;
        }
        if (srPositionData == null) {
            return;
        }
        double countRate = 0;
        // countRate is overwritten for each candidate, so the last candidate's rate is the one
        // used.
        for (PositionGoodsBean goodsBeanTemp : positionGoodsBeans) {
            goodsUnitList.clear();
            for (AssistBarcodeConvertBean convertBean : data) {
                if (convertBean.getSkuId().equals(goodsBeanTemp.getSkuId())) {
                    goodsUnitList.add(convertBean);
                    break;
                }
            }
            countRate = BarcodeUtil.getAssistCodeConvert(goodsUnitList, goodsBeanTemp.getUnit());
        }
        // 需要检测是否存在，然后把goodsbeans加入到verify包含的地方
        List<PositionGoodsBean> firstGoods = srPositionData.getGoodsList();
        // Candidates join the source list only when the first candidate's sku is absent from it. A
        // missing source list is replaced by the candidates.
        if (firstGoods != null) {
            boolean sign = false;
            for (PositionGoodsBean threeGoodBean : firstGoods) {
                if (threeGoodBean.getSkuId().equals(positionGoodsBeans.get(0).getSkuId())) {
                    sign = true;
                    break;
                }
            }
            if (!sign) {
                firstGoods.addAll(positionGoodsBeans);
            }
        } else {
            firstGoods = positionGoodsBeans;
        }

        // A serial stands for one item whatever the conversion rate, and it is kept in sn for
        // checkGoodsSuccess.
        if (snCode != null) {
            sn = snCode;
            countRate = 1;
        }
        //需要设置srPositionData ,重置需要增加上条
        srPositionData.setGoodsList(firstGoods);
        List<PositionGoodsBean> goodsBeans = new ArrayList<>();
        int index = -1;
        PositionGoodsBean selectSuggest = null;
        // Only rows with available stock above their count qualify: available 5 with count 5 is
        // skipped, while count 4 qualifies.
        for (int i = 0; i < firstGoods.size(); i++) {
            PositionGoodsBean goodsBeanTemp = firstGoods.get(i);
            if (goodsBeanTemp.equals(goodsBean.getSkuBarcode()) && NumberUtil.parseFloat(goodsBeanTemp.getAvailableStock()) > goodsBeanTemp.getCount()) {
                goodsBeans.add(goodsBeanTemp);
                index = i;
                selectSuggest = goodsBeanTemp;
            }
        }
        //如果存在多个，排序上移到最顶（无批次号），包含批次号就走后面的录入批次
        if (positionGoodsBeans.size() > 1) {
            PositionGoodsBean positionGoodsBeanTemp = null;
            for (PositionGoodsBean positionGoodsBean : positionGoodsBeans) {
                if (TextUtils.isEmpty(positionGoodsBean.getBatchNo())) {
                    positionGoodsBeanTemp = positionGoodsBean;
                    break;
                }
            }
            if (positionGoodsBeanTemp != null && positionGoodsBeans.indexOf(positionGoodsBeanTemp) != 0) {
                positionGoodsBeans.remove(positionGoodsBeanTemp);
                positionGoodsBeans.add(0, positionGoodsBeanTemp);
            }
        }

        // For a non-batch first candidate, the index is pointed at that candidate's source row. If
        // any candidate's sku and batch are already checked, the method returns without counting.
        // Otherwise clones of the candidates are added to the checked list.
        if (positionGoodsBeans.size() > 0 && positionGoodsBeans.get(0).getIsBatch() != 1) {
            List<PositionGoodsBean> goodsBeans1 = checkedGoodsList.getGoodsList();
            index = srPositionData.getGoodsList().indexOf(positionGoodsBeans.get(0));
            for (PositionGoodsBean checkedGoodsBean : positionGoodsBeans) {
                for (PositionGoodsBean checkedGoodsBeanTemp : goodsBeans1) {
                    if ((checkedGoodsBeanTemp.getSkuId() + checkedGoodsBeanTemp.getBatchNo()).equalsIgnoreCase(checkedGoodsBean.getSkuId() + checkedGoodsBean.getBatchNo())) {
                        return;
                    }
                }
                PositionGoodsBean positionGoodsBeanTemp = checkedGoodsBean.clone();
                positionGoodsBeanTemp.setShouldCheckCount(positionGoodsBeanTemp.getAvailableStock());
                goodsBeans1.add(positionGoodsBeanTemp);
            }
            checkedGoodsList.setGoodsList(goodsBeans1);
            selectSuggest = positionGoodsBeans.get(0);
        }
        // selectSuggest can be set by the non-batch branch while goodsBeans is empty, so both are
        // tested before counting.
        if (selectSuggest != null && goodsBeans.size() > 0) {
            selectSuggest.setSnList(goodsBean.getSnList());
            verifyNum(goodsBean.getSkuBarcode(), selectSuggest, goodsBeans, index, countRate);
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unexist));
        }
    }

    //校验箱码
    private void searchBoxCode(String skuBarcode, final boolean goodsIsChecked, final boolean snIsChecked) {
        // goodsIsChecked and snIsChecked tell which of the goods and serial lookups already ran.
        // When BoxUtil.getBoxStr is empty, no box lookup is made and the chain continues: the
        // serial lookup if not yet tried, else the goods lookup, else the position search. An
        // empty list gives an unexist toast instead of the search.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            if (!snIsChecked) {
                PositionGoodsBean positionGoodsBean = new PositionGoodsBean();
                positionGoodsBean.setSkuBarcode(skuBarcode);
                verifySeiz(positionGoodsBean, true, goodsIsChecked);
            } else {
                if (!goodsIsChecked) {
                    PositionGoodsBean positionGoodsBean = new PositionGoodsBean();
                    positionGoodsBean.setSkuBarcode(skuBarcode);
                    goodsDetailFromPosition(positionGoodsBean, positionGoodsBean.getSkuBarcode(), true, true);
                } else {
                    if (adapter.getData().size() <= 0) {
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unexist));
                        Util.playFail();
                    } else {
                        hwListener.searchHw(skuBarcode);
                    }
                }
            }
            return;
        }
        // A box code already shelved in this fragment, compared upper-cased, is refused.
        if (scanedBoxCodeList.contains(skuBarcode.toUpperCase())) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
            Util.playFail();
            return;
        }

        showProgress(true);
        CommonModel.getBoxInfo(DFCacheHelper.getStore(), "0", skuBarcode,
            new DFHttpCallBack<DFResponse<List<BoxGoodsBean>>>(getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<BoxGoodsBean>> response) {
                    if (response.getCode() == 200) {
                        List<BoxGoodsBean> boxGoods = response.getResult().getData();
                        if (boxGoods != null && boxGoods.size() > 0) {
                            String boxPosition = boxGoods.get(0).getPositionsName();
                            // With the shelf setting's box limit on, a box recorded at a position
                            // other than the source is refused.
                            if (settingBean.isShelfBoxLimit() && !TextUtils.isEmpty(boxPosition)
                                && !boxPosition.equals(sourcePosition())) {
                                ToastUtil.toastFail(Util.getString(R.string.common_shelf_box_position_error),
                                    response.getResult().getContextId());
                                return;
                            }
                            StringBuilder stringBuilder = new StringBuilder();
                            // Box lines with a positive count are kept, and their distinct sku
                            // barcodes are joined with commas for a single goods query. Lines A,
                            // B, A give "A,B" in hash order. A box whose lines all have zero count
                            // is reported as opened.
                            skuidSet.clear();
                            List<BoxGoodsBean> temp = new ArrayList<>();
                            for (BoxGoodsBean boxGoodsBean : boxGoods) {
                                if (boxGoodsBean.getBoxCount() > 0) {
                                    skuidSet.add(boxGoodsBean.getSkuBarcode());
                                } else {
                                    temp.add(boxGoodsBean);
                                }
                            }
                            if (temp.size() > 0) {
                                boxGoods.removeAll(temp);
                            }
                            if (boxGoods.size() == 0) {
                                ToastUtil.toastFail(String.format(Util.getString(R.string.common_box_opened), skuBarcode));
                                return;
                            }
                            for (String skuid : skuidSet) {
                                if (TextUtils.isEmpty(stringBuilder.toString())) {
                                    stringBuilder.append(skuid);
                                } else {
                                    stringBuilder.append(",");
                                    stringBuilder.append(skuid);
                                }
                            }
                            goodsListDetailFromPosition(stringBuilder.toString(), boxGoods, skuBarcode);
                        } else {
                            // No box found: the same fallback as when no box lookup is made.
                            if (!snIsChecked) {
                                PositionGoodsBean positionGoodsBean = new PositionGoodsBean();
                                positionGoodsBean.setSkuBarcode(skuBarcode);
                                verifySeiz(positionGoodsBean, true, goodsIsChecked);
                            } else {
                                if (!goodsIsChecked) {
                                    PositionGoodsBean positionGoodsBean = new PositionGoodsBean();
                                    positionGoodsBean.setSkuBarcode(skuBarcode);
                                    goodsDetailFromPosition(positionGoodsBean, positionGoodsBean.getSkuBarcode(), true, true);
                                } else {
                                    if (adapter.getData().size() <= 0) {
                                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unexist));
                                        Util.playFail();
                                    } else {
                                        hwListener.searchHw(skuBarcode);
                                    }
                                }
                            }
                        }
                    } else {
                        // A failed box reply falls back the same way.
                        if (!snIsChecked) {
                            PositionGoodsBean positionGoodsBean = new PositionGoodsBean();
                            positionGoodsBean.setSkuBarcode(skuBarcode);
                            verifySeiz(positionGoodsBean, true, goodsIsChecked);
                        } else {
                            if (!goodsIsChecked) {
                                PositionGoodsBean positionGoodsBean = new PositionGoodsBean();
                                positionGoodsBean.setSkuBarcode(skuBarcode);
                                goodsDetailFromPosition(positionGoodsBean, positionGoodsBean.getSkuBarcode(), true, true);
                            } else {
                                if (adapter.getData().size() <= 0) {
                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unexist));
                                    Util.playFail();
                                } else {
                                    hwListener.searchHw(skuBarcode);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    // Callbacks that arrive after the view is gone do nothing.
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

    //上箱查詢貨品詳細信息
    private void goodsListDetailFromPosition(String skuBarcode, final List<BoxGoodsBean> boxGoodsBeanList, final String boxCode) {
        // Queries the source position for all the box's sku barcodes in one call. On success the
        // next unknown code starts with the box lookup.
        if (srPositionData == null) {
            return;
        }
        showProgress(true);
        mModel.getGoodsFromPosition(skuBarcode, srPositionData.getPositionsId(),
            srPositionData.getOwnerId(), new DFHttpCallBack<DFResponse<List<PositionGoodsBean>>>(getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<PositionGoodsBean>> response) {
                    if (response.getCode() == 500) {
                        ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                        return;
                    }
                    if (response.getCode() != 200) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(),
                            response.getSubCode());
                        return;
                    }
                    final List<PositionGoodsBean> goodsBeans = response.getResult().getData();
                    if (goodsBeans == null) {
                        ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                        return;
                    }
                    lastBarcodeIsBox = true;
                    lastBarcodeIsSn = false;
                    isEnableAddBoxGoods(goodsBeans, boxGoodsBeanList, boxCode);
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
     * Upper-cased box codes added by addBoxGoods; searchBoxCode refuses them and getBoxS returns
     * the list.
     */
    private List<String> scanedBoxCodeList = new ArrayList<>();
    /**
     * Shelf settings loaded in onResume and read by searchBoxCode.
     */
    private ShelfSettingBean settingBean;

    /**
     * Whether the last resolved code was a box. addSrcGoods then tries the box lookup first,
     * unless lastBarcodeIsSn is set.
     */
    private boolean lastBarcodeIsBox;

    /**
     * Whether the last resolved goods came from a serial. addSrcGoods then tries the serial lookup
     * first, ahead of the box flag.
     */
    private boolean lastBarcodeIsSn;

    private boolean isStockPositionSnWhite;

    //匹配商品信息
    private void isEnableAddBoxGoods(List<PositionGoodsBean> goodsBeans, List<BoxGoodsBean> boxGoodsBeanList, String boxCode) {
        // Checks the whole box before anything is counted, so a box is taken in full or not at
        // all. Checked rows of a line's sku (and batch, when the line has one) must fit count +
        // box count within available stock: count 8, available 10 and box count 3 give 11, and the
        // box is refused. Lines not in the checked list must fit the box count within a returned
        // goods row.
        List<PositionGoodsBean> currentGoodsBeans = checkedGoodsList.getGoodsList();
        boolean hasGoods = false;
        boolean canStock = false;
        for (BoxGoodsBean boxGoodsBean : boxGoodsBeanList) {
            hasGoods = false;
            canStock = true;
            for (PositionGoodsBean currentGoodsBeanTemp : currentGoodsBeans) {
                if (!boxGoodsBean.getSkuId().equals(currentGoodsBeanTemp.getSkuId())) {
                    continue;
                }
                if (!TextUtils.isEmpty(boxGoodsBean.getBatchNo())) {
                    if (!boxGoodsBean.getBatchNo().equals(currentGoodsBeanTemp.getBatchNo())) {
                        continue;
                    } else {
                        if (DoubleUtil.doubleAdd(currentGoodsBeanTemp.getCount(), boxGoodsBean.getBoxCount()) > NumberUtil.parseDouble(currentGoodsBeanTemp.getAvailableStock())) {
                            canStock = false;
                            break;
                        }
                    }
                } else {
                    if (DoubleUtil.doubleAdd(currentGoodsBeanTemp.getCount(), boxGoodsBean.getBoxCount()) > NumberUtil.parseDouble(currentGoodsBeanTemp.getAvailableStock())) {
                        canStock = false;
                        break;
                    }
                }
                hasGoods = true;
            }
            // 箱内唯一码须在当前源货位
            if (boxGoodsBean.getIsSn() == 1 && !CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())) {
                for (BoxGoodsBean.SnInoutListBean sn : boxGoodsBean.getSnInoutList()) {
                    if (NumberUtil.parseDouble(sn.getPositionsId()) > 0) {
                        // Box serials tied to a position must be at the source position; the first
                        // one elsewhere refuses the whole box.
                        if (!(srPositionData.getPositionsId().equals(sn.getPositionsId()))) {
                            ToastUtil.toastFail(Util.getString(R.string.location_qc_reg_scan_error_tip) + Util.getString(R.string.common_box_code));
                            return;
                        }
                    }
                }
            }
            if (!canStock) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_under_stock));
                return;
            } else if (!hasGoods) {
                //如果已上架的列表不存在该单品，再判断下大于可上架
                hasGoods = false;
                for (PositionGoodsBean goodsBeanTemp : goodsBeans) {
                    if (!boxGoodsBean.getSkuId().equals(goodsBeanTemp.getSkuId())) {
                        continue;
                    }
                    canStock = true;
                    if (!TextUtils.isEmpty(boxGoodsBean.getBatchNo())) {
                        if (!boxGoodsBean.getBatchNo().equals(goodsBeanTemp.getBatchNo())) {
                            continue;
                        } else {
                            if (boxGoodsBean.getBoxCount() > NumberUtil.parseDouble(goodsBeanTemp.getAvailableStock())) {
                                canStock = false;
                                break;
                            }
                        }
                    } else {
                        if (boxGoodsBean.getBoxCount() > NumberUtil.parseDouble(goodsBeanTemp.getAvailableStock())) {
                            canStock = false;
                            break;
                        }
                    }
                    hasGoods = true;
                }
            }
            // A line that matches neither a checked row nor a returned goods row with enough stock
            // is refused as unexist.
            if (!(hasGoods && canStock)) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_unexist));
                return;
            }
        }
        addBoxGoods(goodsBeans, boxGoodsBeanList, boxCode);
    }

    //添加箱内商品
    private void addBoxGoods(List<PositionGoodsBean> goodsBeans, List<BoxGoodsBean> boxGoodsBeanList, String boxCode) {
        // Counts each box line on the first checked row of its sku (and batch) and attaches the
        // box serials. If there is no such row, the returned goods row is added to the source list
        // when absent and counted there. The box code is recorded last, so a rescan is refused by
        // searchBoxCode.
        if (srPositionData == null) {
            return;
        }
        playSuccess = true;
        List<PositionGoodsBean> currentGoodsBeans = checkedGoodsList.getGoodsList();
        boolean hasGoods = false;
        for (BoxGoodsBean boxGoodsBeanTemp : boxGoodsBeanList) {
            hasGoods = false;
            for (PositionGoodsBean currentGoodsBeanTemp : currentGoodsBeans) {
                if (!boxGoodsBeanTemp.getSkuId().equals(currentGoodsBeanTemp.getSkuId())) {
                    continue;
                }
                if (!TextUtils.isEmpty(boxGoodsBeanTemp.getBatchNo())) {
                    if (!boxGoodsBeanTemp.getBatchNo().equals(currentGoodsBeanTemp.getBatchNo())) {
                        continue;
                    } else {
                        // With a batch, serials are attached only when the row's isSn equals the
                        // common_one string. Without a batch, any serial list is attached and its
                        // codes are also added to snArray.
                        if (Util.getString(R.string.common_one).equals(currentGoodsBeanTemp.getIsSn()) && !CollectionUtil.isEmpty(
                            boxGoodsBeanTemp.getSnInoutList())) {
                            for (BoxGoodsBean.SnInoutListBean snInOut : boxGoodsBeanTemp.getSnInoutList()) {
                                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(
                                    snInOut.getSkuId(),
                                    snInOut.getSn(), snInOut.getSn2(), boxGoodsBeanTemp.getBatchNo(), snInOut
                                    .getPositionsId());
                                currentGoodsBeanTemp.getSnList().add(serialAndSerial2Bean);
                            }
                        }
                        checkGoodsSuccess(
                            srPositionData.getGoodsList().indexOf(currentGoodsBeanTemp),
                            boxGoodsBeanTemp.getBoxCount());
                    }
                } else {
                    if (boxGoodsBeanTemp.getSnInoutList() != null) {
                        List<String> snArrays;
                        if (currentGoodsBeanTemp.getSnArray() == null) {
                            snArrays = new ArrayList<>();
                        } else {
                            snArrays = currentGoodsBeanTemp.getSnArray();
                        }
                        for (BoxGoodsBean.SnInoutListBean snInOut : boxGoodsBeanTemp.getSnInoutList()) {
                            snArrays.add(snInOut.getSn());
                            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snInOut.getSkuId(),
                                snInOut.getSn(), snInOut.getSn2(), boxGoodsBeanTemp.getBatchNo(), snInOut
                                .getPositionsId());
                            currentGoodsBeanTemp.getSnList().add(serialAndSerial2Bean);
                        }
                        currentGoodsBeanTemp.setSnArray(snArrays);
                    }
                    checkGoodsSuccess(srPositionData.getGoodsList().indexOf(currentGoodsBeanTemp), boxGoodsBeanTemp.getBoxCount());
                }
                hasGoods = true;
                break;
            }
            if (!hasGoods) {
                // 上架列表无该单品
                for (PositionGoodsBean goodsBeanTemp : goodsBeans) {
                    if (!boxGoodsBeanTemp.getSkuId().equals(goodsBeanTemp.getSkuId())) {
                        continue;
                    }
                    // Missing rows go to the head of the source list, so the indexOf in the
                    // counting call below finds them.
                    List<PositionGoodsBean> srcPositionGoodsBeans = srPositionData.getGoodsList();
                    boolean isExits = false;
                    if (!CollectionUtil.isEmpty(srcPositionGoodsBeans)) {
                        for (PositionGoodsBean srcPositionGoodsBean : srcPositionGoodsBeans) {
                            String temp = goodsBeanTemp.getSkuId() + StringUtil.val(goodsBeanTemp.getBatchNo());
                            String temp1 = srcPositionGoodsBean.getSkuId() + StringUtil.val(srcPositionGoodsBean.getBatchNo());
                            if (temp.equalsIgnoreCase(temp1)) {
                                isExits = true;
                                break;
                            }
                        }
                    }

                    if (!isExits) {
                        // 源货位不存在该单品时加入源货位
                        srcPositionGoodsBeans.add(0, goodsBeanTemp);
                    }
                }
                for (PositionGoodsBean goodsBeanTemp : goodsBeans) {
                    if (!boxGoodsBeanTemp.getSkuId().equals(goodsBeanTemp.getSkuId())) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(boxGoodsBeanTemp.getBatchNo())) {
                        if (!boxGoodsBeanTemp.getBatchNo().equals(goodsBeanTemp.getBatchNo())) {
                            continue;
                        } else {
                            if (Util.getString(R.string.common_one).equals(goodsBeanTemp.getIsSn()) && !CollectionUtil.isEmpty(
                                boxGoodsBeanTemp.getSnInoutList())) {
                                for (BoxGoodsBean.SnInoutListBean snInOut : boxGoodsBeanTemp.getSnInoutList()) {
                                    SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(
                                        snInOut.getSkuId(),
                                        snInOut.getSn(), snInOut.getSn2(), boxGoodsBeanTemp.getBatchNo(), snInOut
                                        .getPositionsId());
                                    goodsBeanTemp.getSnList().add(serialAndSerial2Bean);
                                }
                            }
                            checkGoodsSuccess(
                                srPositionData.getGoodsList().indexOf(goodsBeanTemp),
                                boxGoodsBeanTemp.getBoxCount());
                        }
                    } else {
                        if (boxGoodsBeanTemp.getSnInoutList() != null) {
                            List<String> snArrays;
                            if (goodsBeanTemp.getSnArray() == null) {
                                snArrays = new ArrayList<>();
                            } else {
                                snArrays = goodsBeanTemp.getSnArray();
                            }
                            for (BoxGoodsBean.SnInoutListBean snInOut : boxGoodsBeanTemp.getSnInoutList()) {
                                snArrays.add(snInOut.getSn());
                                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snInOut.getSkuId(),
                                    snInOut.getSn(), snInOut.getSn2(), boxGoodsBeanTemp.getBatchNo(), snInOut
                                    .getPositionsId());
                                goodsBeanTemp.getSnList().add(serialAndSerial2Bean);
                            }
                            goodsBeanTemp.setSnArray(snArrays);
                        }
                        checkGoodsSuccess(
                            srPositionData.getGoodsList().indexOf(goodsBeanTemp),
                            boxGoodsBeanTemp.getBoxCount());
                    }
                    // Only the first matching goods row takes the box line.
                    break;
                }
            }
        }
        scanedBoxCodeList.add(boxCode.toUpperCase());
    }

    //查詢單品信息
    private void getGoodsInfosBySkuIds(List<PositionGoodsBean> goodsBeans, PositionGoodsBean positionGoodsBean, String snCode) {
        // Loads the unit list for the first result's sku and sets it on every result of that sku.
        // onComplete then defaults empty storage units to the goods unit and continues the scan
        // with verifyBarcodeType.
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getActivity(), goodsBeans.get(0).getSkuId(), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> data) {
                for (PositionGoodsBean goodsBean : goodsBeans) {
                    if (data.get(0).getSkuId().equals(goodsBean.getSkuId())) {
                        goodsBean.setUnitList(data.get(0).getUnitList());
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
                if (getView() == null) {
                    return;
                }
                showProgress(false);
                for (PositionGoodsBean goodsBean : goodsBeans) {
                    if (TextUtils.isEmpty(goodsBean.getStorageUnit())) {
                        goodsBean.setStorageUnit(goodsBean.getUnit());
                    }
                }
                verifyBarcodeType(positionGoodsBean, snCode, goodsBeans);
            }
        });

    }

    //查詢單品信息
    private void getGoodsInfosBySkuIds(PositionGoodsBean goodsBean) {
        // Loads units for a checked row that had none. On completion the row's storage unit is set
        // to its goods unit and the list is redrawn.
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getActivity(), goodsBean.getSkuId(), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> data) {
                goodsBean.setUnitList(data.get(0).getUnitList());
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
                goodsBean.setStorageUnit(goodsBean.getUnit());
                adapter.notifyDataSetChanged();
            }
        });

    }

    //获取商品在货位上的入库单位
    private void getGoodsPositionStorageUnitList(PositionGoodsBean goodsBean) {

        // Uses the source owner, or the logged-in member id when the source has none, and asks for
        // the storage units of this one sku at the recommended position.
        String ownerId = TextUtils.isEmpty(sourceOwnerId()) ? DFCacheHelper.getMemberId() : sourceOwnerId();
        List<String> skuIds = new ArrayList<>(16);
        skuIds.add(goodsBean.getSkuId());
        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(
            ownerId,
            DFCacheHelper.getStore(),
            GsonUtil.gsonString(skuIds),
            goodsBean.getRecommendPostionId(),
            new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getActivity()) {
                @Override
                public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                    if (response.getCode() == 200) {
                        List<GoodsPositionStorageUnitBean> goodsPositionStorageUnitBeans = response.getResult()
                            .getData();
                        if (CollectionUtil.isEmpty(goodsPositionStorageUnitBeans)) {
                            goodsBean.setSelectStorageUnit(goodsBean.getStorageUnit());
                        } else {
                            Map<String, GoodsPositionStorageUnitBean> mapGoodsPositionStorageUnitBeans = new HashMap<>();
                            for (GoodsPositionStorageUnitBean bean : goodsPositionStorageUnitBeans) {
                                // The first entry per sku is kept. The selected storage unit
                                // defaults to the row's storage unit and becomes the stored unit
                                // of the matching batch, with batches compared after
                                // StringUtil.val. That unit is also kept as positionStorageUnit
                                // for getPostData.
                                if (!mapGoodsPositionStorageUnitBeans.containsKey(bean.getSkuId())) {
                                    mapGoodsPositionStorageUnitBeans.put(bean.getSkuId(), bean);
                                }
                            }
                            GoodsPositionStorageUnitBean bean = mapGoodsPositionStorageUnitBeans.get(goodsBean.getSkuId());
                            goodsBean.setSelectStorageUnit(goodsBean.getStorageUnit());
                            if (bean == null || CollectionUtil.isEmpty(bean.getBatchNoStorageUnitList())) {
                                return;
                            }
                            for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean batchNoStorageUnitListBean : bean.getBatchNoStorageUnitList()) {
                                if (StringUtil.val(batchNoStorageUnitListBean.getBatchNo()).equals(StringUtil.val
                                    (goodsBean.getBatchNo()))) {
                                    goodsBean.setPositionStorageUnit(batchNoStorageUnitListBean.getStorageUnit());
                                    goodsBean.setSelectStorageUnit(batchNoStorageUnitListBean.getStorageUnit());
                                    break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {
                    // Redraws, refreshes the host and plays the pending success sound once the
                    // position storage unit is settled.
                    super.onComplete();
                    if (getView() == null) {
                        return;
                    }
                    showProgress(false);
                    adapter.notifyDataSetChanged();
                    refreshListener.onRefresh();
                    if (playSuccess) {
                        playSuccess = false;
                        Util.playSuccess();
                    }
                }

                @Override
                public void onError(String msg) {
                }
            });
    }
}
