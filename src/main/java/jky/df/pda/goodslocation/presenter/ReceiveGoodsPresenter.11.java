package jky.df.pda.goodslocation.presenter;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for receiving goods against a stock-in order. It tracks per-line unreceived quantities
 * and a separate list of received rows that is cached between sessions.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 采购单中所有的商品
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    private final List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList;

    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    /**
     * 是否启用了唯一码
     */
    private boolean serialCheck = false;


    /**
     * State of the goods currently being worked on. It must be set before a picker is opened,
     * because the results read it back.
     */
    private String mBarcode;
    private int mPosition;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) results are handled. Cancelled pickers leave the current goods,
        // batches and serial numbers untouched.
        if (resultCode == -1) {
            if (requestCode == 1) {
                ReceiveGoods.BatchInfoBean item = data.getParcelableExtra("batch");
                if (item != null) {
                    // In mixed batch and serial mode the batch just picked becomes the only
                    // unlocked one, and every other batch of the goods is locked. Batch numbers
                    // match case-insensitively, and the returned batch must carry a batch number.
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        //视为唯一码启用下的混合入库处理
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                        }
                        boolean changeLock = false;
                        for (ReceiveGoods.BatchInfoBean b : mGoods.getBatchList()) {
                            if (item.getBatchNo().equalsIgnoreCase(b.getBatchNo())) {
                                b.setLocked(false);
                                changeLock = true;
                            } else {
                                b.setLocked(true);
                            }
                        }
                        //如果批次列表中没有则新添加批次
                        if (!changeLock) {
                            item.setLocked(false);
                            // A batch not yet on the goods starts at amount "0", so it adds
                            // nothing to the received total until quantities are entered.
                            item.setBatchAmount("0");
                            mGoods.getBatchList().add(item);
                        }
                        refreshData(mGoods);
                        //保存数据，避免忘记保存
                        saveReceiveGoods();
                    } else {
                        //批次和唯一码非混合入库模式下
                        resetBatch(item, 1);
                    }
                }
            } else if (requestCode == 2) {
                ArrayList<String> snList = data.getStringArrayListExtra("snList");
                ArrayList<String> sn2List = data.getStringArrayListExtra("sn2List");

                // With no serial list, nothing changes. An empty or missing second list clears the
                // stored second serials rather than keeping old ones.
                if (snList == null) {
                    return;
                }

                if (goodsIsBatchAndSn()) {
                    if (sn2List != null && sn2List.size() > 0) {
                        mBatchItem.setBatchSn2List(sn2List);
                    } else {
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(snList);

                } else {
                    String[] sns = (String[]) snList.toArray(new String[0]);
                    if (sn2List != null && sn2List.size() > 0) {
                        mGoods.setSn2List((String[]) sn2List.toArray(new String[0]));
                    } else {
                        mGoods.setSn2List(null);
                    }
                    mGoods.setSnList(sns);
                }
                //是否有多个串号或批号
                boolean morePick = data.getBooleanExtra("morePick", false);
                mGoods.setHasMorePromote(morePick);
                resetBatch(null, 2);
            } else if (requestCode == 1089) {
                String skuId = data.getStringExtra("SELECT_GOODS");
                List<StockInOrderBean.StockInDetailViewsBean> goodsList = this.initOrderGoods;

                // The first order line with the chosen skuId wins. If none matches, the current
                // goods and position stay as they were.
                for (int j = 0; j < goodsList.size(); j++) {
                    StockInOrderBean.StockInDetailViewsBean item = goodsList.get(j);
                    if (item.getSkuId().equals(skuId)) {
                        mGoods = item;
                        // If the chosen line has no barcode, the previously scanned barcode is
                        // kept.
                        if (!TextUtils.isEmpty(item.getSkuBarcode()))
                            mBarcode = mGoods.getSkuBarcode();
                        // The index refers to initOrderGoods, the list the adapter rows are taken
                        // from.
                        mPosition = j;
                        verifyMainBarcodeGoodsType();
                        break;
                    }
                }
            } else if (requestCode == 66) {
                // A missing flag defaults to true, so only an explicit false is treated as a
                // finished order. That path clears the cache and closes the screen.
                if (data.getBooleanExtra("notCompletely", true)) {
                    String delGoodsList = data.getStringExtra("delGoodsList");
                    //采购单中所有的商品
                    Map<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>();
                    if (!TextUtils.isEmpty(delGoodsList)) {
                        List<StockInOrderBean.StockInDetailViewsBean> list = GsonUtil.jsonToList(delGoodsList, StockInOrderBean.StockInDetailViewsBean.class);
                        // In this branch every received row is discarded. Each deleted row's
                        // quantity is returned below to its order line.
                        this.receivedGoodsList.clear();
                        //缓存原始数据到map
                        for (StockInOrderBean.StockInDetailViewsBean itemBean : this.initOrderGoods) {
                            // Order lines are keyed by skuId + isCertified + goodsIdentifyId. The
                            // lookups below must build the key in the same order or nothing will
                            // match.
                            map.put(itemBean.getSkuId() + itemBean.getIsCertified() + itemBean.getGoodsIdentifyId(), itemBean);
                        }
                        //删除的已收货数量退回到原始商品的未收货数量中
                        for (StockInOrderBean.StockInDetailViewsBean itemBean : list) {
                            StockInOrderBean.StockInDetailViewsBean item = map.get(itemBean.getSkuId() + itemBean.getIsCertified() + itemBean.getGoodsIdentifyId());
                            if (item == null) {
                                itemBean.setSnList(null);
                                itemBean.setSn2List(null);
                                itemBean.setBatchList(null);
                                itemBean.setPositionsName(null);
                                itemBean.setPositionsId(null);
                                // A deleted row with no matching order line is re-added as a new
                                // line. Its picked quantity becomes the unreceived quantity and
                                // its picked count is reset to 0.
                                itemBean.setUninnerCount(itemBean.getPickedCount() + "");
                                itemBean.setPickedCount(0.0);
                                initOrderGoods.add(itemBean);
                            } else {
                                // Returns the deleted quantity to the line, e.g. unreceived 3 plus
                                // deleted 2 gives 5.
                                item.setUninnerCount((DoubleUtil.doubleAdd(NumberUtil.parseDouble(item.getUninnerCount()), itemBean.getPickedCount()) + ""));
                                itemBean = item;
                            }

                            if (itemBean.getUnitBean() != null) {
                                List<ErpSkuUnitInfo> unitList = new ArrayList<>();
                                for (AssistBarcodeConvertBean.UnitListBean bean : itemBean.getUnitBean().getUnitList()) {
                                    unitList.add(new ErpSkuUnitInfo(bean.getUnitName(), new BigDecimal(bean.getCountRate()), bean.getGoodsId(), bean.getPBaseUnit(), bean.getSkuId()));
                                }

                                if (unitList.size() > 0) {
                                    // The unreceived count goes into new BigDecimal(String), so it
                                    // must be a numeric string. An empty or null value throws.
                                    itemBean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(unitList, new BigDecimal(itemBean.getUninnerCount()), itemBean.getUnitName()));
                                }
                            }
                        }

                        setTotalAmount();
                        simpleAdapter.notifyDataSetChanged();

                        getView().getLayoutReceived().setVisibility(View.GONE);
                        RealmUtil.deleteString(getCacheDataKey());
                        RealmUtil.deleteString(getCacheDataKey() + "RECEIVED_GOODS");

                    } else {

                        String receivedGoodsListStr = data.getStringExtra("receivedGoodsList");

                        if (TextUtils.isEmpty(receivedGoodsListStr)) {
                            this.receivedGoodsList.clear();
                            getView().getLayoutReceived().setVisibility(View.GONE);
                            RealmUtil.deleteString(getCacheDataKey());
                            RealmUtil.deleteString(getCacheDataKey() + "RECEIVED_GOODS");

                        } else {
                            //之前传入的收货数据
                            if (!receivedGoodsListStr.equalsIgnoreCase(GsonUtil.gsonString(this.receivedGoodsList))) {

                                List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList = GsonUtil.jsonToList(receivedGoodsListStr, StockInOrderBean.StockInDetailViewsBean.class);

                                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                                    map.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), bean);
                                }
                                //是否有变化的数据
                                boolean dataChange = false;
                                for (StockInOrderBean.StockInDetailViewsBean itemBean : this.receivedGoodsList) {
                                    StockInOrderBean.StockInDetailViewsBean item = null;
                                    for (StockInOrderBean.StockInDetailViewsBean oldBean : receivedGoodsList) {
                                        // Received rows also include positionsId in the key. The
                                        // same goods placed at two locations are therefore
                                        // separate rows.
                                        String key1 = itemBean.getSkuId() + itemBean.getIsCertified() + itemBean.getGoodsIdentifyId() + itemBean.getPositionsId();
                                        String key2 = oldBean.getSkuId() + oldBean.getIsCertified() + oldBean.getGoodsIdentifyId() + oldBean.getPositionsId();
                                        if (key1.equalsIgnoreCase(key2)) {
                                            item = oldBean;
                                            break;
                                        }
                                    }
                                    if (item == null) {
                                        //返回的已收货数据中已被删除的商品
                                        dataChange = true;
                                        itemBean = itemBean.clone();
                                        itemBean.setPickedCount(itemBean.getPickedCount());
                                    } else {
                                        if (item.getPickedCount() != itemBean.getPickedCount()) {
                                            dataChange = true;
                                            //已收货数量需要做减法
                                            item.setUninnerCount(CountUtil.countToStr(item.getPickedCount()));
                                            itemBean = itemBean.clone();
                                            // Only the reduction goes back to the order line, e.g.
                                            // 5 received before and 3 now returns 2.
                                            itemBean.setPickedCount(DoubleUtil.sub(itemBean.getPickedCount(), item.getPickedCount()));
                                        } else {
                                            //两者一样 原始商品的未收货数量不需要重新计算
                                            itemBean = null;
                                        }
                                    }
                                    // Restored quantity is unassigned again, so serials, batches
                                    // and location are dropped from the copy before it is merged.
                                    if (itemBean != null) {
                                        itemBean.setSnList(null);
                                        itemBean.setSn2List(null);
                                        itemBean.setBatchList(null);
                                        itemBean.setPositionsName(null);
                                        itemBean.setPositionsId(null);
                                        StockInOrderBean.StockInDetailViewsBean item1 = map.get(itemBean.getSkuId() + itemBean.getIsCertified() + itemBean.getGoodsIdentifyId());
                                        if (item1 == null) {
                                            itemBean.setUninnerCount(itemBean.getPickedCount() + "");
                                            itemBean.setPickedCount(0.0);
                                            initOrderGoods.add(itemBean);
                                        } else {
                                            item1.setUninnerCount((DoubleUtil.doubleAdd(NumberUtil.parseDouble(item1.getUninnerCount()), itemBean.getPickedCount()) + ""));
                                            itemBean = item1;
                                        }
                                        if (itemBean.getUnitBean() != null) {
                                            List<ErpSkuUnitInfo> unitList = new ArrayList<>();
                                            for (AssistBarcodeConvertBean.UnitListBean bean : itemBean.getUnitBean().getUnitList()) {
                                                ErpSkuUnitInfo info = new ErpSkuUnitInfo(bean.getUnitName(), new BigDecimal(bean.getCountRate()), bean.getGoodsId(), bean.getPBaseUnit(), bean.getSkuId());
                                                unitList.add(info);
                                            }

                                            if (unitList.size() > 0) {
                                                itemBean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(unitList, new BigDecimal(itemBean.getUninnerCount()), itemBean.getUnitName()));
                                            }
                                        }

                                    }

                                }
                                if (dataChange) {
                                    setTotalAmount();
                                    simpleAdapter.notifyDataSetChanged();
                                }
                                // The local received list is replaced wholesale by the returned
                                // one and then persisted.
                                this.receivedGoodsList.clear();

                                if (receivedGoodsList.size() > 0) {
                                    this.receivedGoodsList.addAll(receivedGoodsList);
                                    getView().getReceivedSkuCount().setText(this.receivedGoodsList.size() + "");
                                } else {
                                    getView().getLayoutReceived().setVisibility(View.GONE);
                                }
                                saveReceiveGoods();
                            }
                        }
                    }

                } else {
                    //收货完全则销毁本地缓存
                    RealmUtil.deleteString(getCacheDataKey());
                    RealmUtil.deleteString(getCacheDataKey() + "RECEIVED_GOODS");

                    // Result code 1 tells the caller that receiving finished.
                    getView().getActivity().setResult(1);
                    getView().getActivity().finish();
                }
            } else if (requestCode == 17) {
                List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");

                // RFID tags already recorded are set aside as repeats. If no new tag remains, a
                // tip lists the repeats and nothing is validated.
                if (!CollectionUtil.isEmpty(rfidList)) {
                    List<String> repeat = new ArrayList<>();
                    List<String> sn = new ArrayList<>();
                    for (String item : rfidList) {
                        if (isSnRepeat(item)) {
                            repeat.add(item);
                        } else {
                            sn.add(item);
                        }
                    }

                    if (sn.size() > 0) {
                        validSn(sn, repeat);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        builder.append("当前不存在可用的唯一码\r\n");
                        if (repeat.size() > 0) {
                            builder.append("以下唯一码重复：" + StringUtil.listToString(repeat));
                        }
                        DialogUtil.tip(getView().getActivity(), builder.toString());
                    }
                }
            }
        }
    }

    /**
     * type 1：选择批次后  type 2：选择唯一码后
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batch, int type) {
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (type == 2) {
            if (!TextUtils.isEmpty(mBarcode) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            // The picked quantity converted to base units, e.g. 2 boxes at a rate of 12 gives 24.
            double pickedBaseCount = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            double snCount;
            if (goodsIsBatchAndSn()) {
                snCount = mBatchItem.getBatchSnList().size();
            } else {
                // Here the goods' serial array must be non-null. The batch item is cleared so a
                // stale batch is not passed on.
                snCount = mGoods.getSnList().length;
                mBatchItem = null;
            }
            // Serials are saved directly only when serial checking is off, the goods are not batch
            // plus serial, and the serial count does not exceed the base quantity. Otherwise the
            // quantity goes through unit conversion.
            if (!serialCheck && !(snCount > pickedBaseCount) && !goodsIsBatchAndSn()) {
                saveReceiveGoods();
            } else if (!TextUtils.isEmpty(mBarcode)) {
                getAssistBarcodeConvert(mBarcode, snCount, mBatchItem);
            } else {
                startAssistBarcodeConvert(snCount, mBatchItem, null);
            }
        } else {
            // The batch list is created first so the conversion step can add the chosen batch to
            // it.
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
            }
            if (!TextUtils.isEmpty(mBarcode)) {
                // -1.0 signals that no serial count applies on the batch path.
                getAssistBarcodeConvert(mBarcode, -1.0, batch);
            } else {
                startAssistBarcodeConvert(-1.0, batch, null);
            }
        }
    }
}
