package jky.df.pda.goodslocation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for consolidated receipt. It handles results from batch choice (1), serial scan (2),
 * goods pick (1089), received list (66) and RFID scan (17), and keeps pending and received goods
 * in step.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 服货商品数据集合
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * 监听通过其他入口进入扫描条码界面的条码
     */
    private String mBarcode;
    /**
     * 是否带出唯一码
     */
    private boolean serialCheck = false;
    /**
     * 当前需要录入唯一码的商品
     */
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * 待入库商品集合下标
     */
    private int mPosition;
    /**
     * 货主id
     */
    private String ownerId;
    /**
     * 批次item
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private final List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList;
    /**
     * 已收货的商品是否全部继续组合上架
     */
    private boolean isAllGoodsToRfid;
    private Set<String> skuidSet;
    private ReceivePrintBean settingBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Canceled screens leave all state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                ReceiveGoods.BatchInfoBean batchItem = data.getParcelableExtra("batch");
                if (batchItem != null) {
                    // 唯一码商品
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                        }
                        boolean exist = false;
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                            // Batch numbers are compared ignoring case, and the chosen batch must
                            // have a batch number.
                            if (batchItem.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                                bean.setLocked(false);
                                exist = true;
                            } else {
                                bean.setLocked(true);
                            }
                        }
                        // A batch not yet in the list is added unlocked with amount "0".
                        if (!exist) {
                            batchItem.setLocked(false);
                            batchItem.setBatchAmount("0");
                            mGoods.getBatchList().add(batchItem);
                        }
                        refreshData(mGoods);
                    } else {
                        resetBatch(batchItem, 1);
                    }
                }
            } else if (requestCode == 2) {
                // 扫唯一码
                ArrayList<String> list = data.getStringArrayListExtra("snList");
                ArrayList<String> sn2List = data.getStringArrayListExtra("sn2List");
                // Without a serial list the result is ignored, including the morePick flag.
                if (list == null) {
                    return;
                }
                // Batch plus serial goods keep serials on the current batch item. Other goods keep
                // them on the goods as arrays.
                if (goodsIsBatchAndSn()) {
                    // An empty second serial list is stored as null.
                    if (sn2List != null && sn2List.size() > 0) {
                        mBatchItem.setBatchSn2List(sn2List);
                    } else {
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(list);
                } else {
                    String[] snListArray = list.toArray(new String[0]);
                    if (sn2List != null && sn2List.size() > 0) {
                        mGoods.setSn2List(sn2List.toArray(new String[0]));
                    } else {
                        mGoods.setSn2List(null);
                    }
                    mGoods.setSnList(snListArray);
                }
                boolean hasMorePromote = data.getBooleanExtra("morePick", false);
                mGoods.setHasMorePromote(hasMorePromote);
                resetBatch(null, 2);
            } else if (requestCode == 1089) {
                // 扫描条码选择商品
                String skuId = data.getStringExtra("SELECT_GOODS");
                for (int i = 0; i < initOrderGoods.size(); i++) {
                    StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
                    // The first row with the selected sku becomes current, and its index is kept.
                    // If no row matches, nothing changes.
                    if (goods.getSkuId().equals(skuId)) {
                        mGoods = goods;
                        // A goods without its own barcode keeps the previously scanned barcode.
                        if (!TextUtils.isEmpty(goods.getSkuBarcode())) {
                            mBarcode = mGoods.getSkuBarcode();
                        }
                        mPosition = i;
                        verifyMainBarcodeGoodsType();
                        break;
                    }
                }
            } else if (requestCode == 66) {
                // The flag defaults to true when absent. Only an explicit false closes the screen
                // with RESULT_FIRST_USER.
                boolean notCompletely = data.getBooleanExtra("notCompletely", true);
                if (!notCompletely) {
                    getView().getActivity().setResult(Activity.RESULT_FIRST_USER);
                    getView().getActivity().finish();
                    return;
                }
                String delGoodsJson = data.getStringExtra("delGoodsList");
                // When a delete list comes back, every received row is dropped and its picked
                // count goes back to pending, so the received panel is hidden.
                if (!TextUtils.isEmpty(delGoodsJson)) {
                    List<StockInOrderBean.StockInDetailViewsBean> delGoodsList = GsonUtil.jsonToList(delGoodsJson, StockInOrderBean.StockInDetailViewsBean.class);
                    receivedGoodsList.clear();
                    Map<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>();
                    for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                        // Pending rows are keyed by sku id, certification flag and identify id
                        // joined as text. Deleted rows are merged back by the same key.
                        map.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), bean);
                    }
                    for (StockInOrderBean.StockInDetailViewsBean bean : delGoodsList) {
                        StockInOrderBean.StockInDetailViewsBean item = map.get(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId());
                        double mAmount = 0;
                        if (item == null) {
                            bean.setSnList(null);
                            bean.setSn2List(null);
                            bean.setBatchList(null);
                            bean.setPositionsName(null);
                            bean.setPositionsId(null);
                            mAmount = bean.getPickedCount();
                            bean.setUninnerCount(mAmount + "");
                            bean.setPickedCount(0.0);
                            initOrderGoods.add(bean);
                            item = bean;
                        } else {
                            mAmount = bean.getPickedCount();
                            item.setUninnerCount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(item.getUninnerCount()), mAmount) + "");
                        }
                        if (item.getUnitBean() != null) {
                            List<ErpSkuUnitInfo> list = new ArrayList<>();
                            for (AssistBarcodeConvertBean.UnitListBean unitListBean : item.getUnitBean().getUnitList()) {
                                ErpSkuUnitInfo o = new ErpSkuUnitInfo(unitListBean.getUnitName(), new BigDecimal(unitListBean.getCountRate()),
                                        unitListBean.getGoodsId(), unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                                list.add(o);
                            }
                            if (list.size() > 0) {
                                // The unit breakdown is recomputed from the new uninner count,
                                // which must parse as a BigDecimal.
                                item.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(list, new BigDecimal(item.getUninnerCount()), item.getUnitName()));
                            }
                        }
                    }
                    setTotalAmount();
                    simpleAdapter.notifyDataSetChanged();
                    getView().getLayoutReceived().setVisibility(View.GONE);
                } else {
                    String receivedGoodsJson = data.getStringExtra("receivedGoodsList");
                    if (TextUtils.isEmpty(receivedGoodsJson)) {
                        receivedGoodsList.clear();
                        getView().getLayoutReceived().setVisibility(View.GONE);
                    } else {
                        // If the returned list serializes the same as the current one, nothing
                        // changed and no recount is needed.
                        if (receivedGoodsJson.equalsIgnoreCase(GsonUtil.gsonString(receivedGoodsList))) {
                            return;
                        }
                        List<StockInOrderBean.StockInDetailViewsBean> list = GsonUtil.jsonToList(receivedGoodsJson, StockInOrderBean.StockInDetailViewsBean.class);
                        StockInOrderBean.StockInDetailViewsBean item;
                        StockInOrderBean.StockInDetailViewsBean tempGoods;
                        Map<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>();
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            map.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), bean);
                        }
                        boolean hasUnitChange = false;
                        for (StockInOrderBean.StockInDetailViewsBean bean : receivedGoodsList) {
                            tempGoods = null;
                            item = null;
                            for (StockInOrderBean.StockInDetailViewsBean bean1 : list) {
                                // Rows match on sku, certification, identify id and position,
                                // ignoring case, so the same goods on two positions are separate
                                // received rows.
                                if ((bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId() + bean.getPositionsId()).equalsIgnoreCase(bean1.getSkuId() + bean1.getIsCertified() + bean1.getGoodsIdentifyId() + bean1.getPositionsId())) {
                                    item = bean1;
                                    break;
                                }
                            }
                            // A received row missing from the returned list gives back its whole
                            // picked count. A row whose count changed gives back only the
                            // difference. Example: 5 received, 3 returned, so 2 goes back to
                            // pending.
                            if (item == null) {
                                tempGoods = bean.clone();
                                tempGoods.setPickedCount(bean.getPickedCount());
                            } else if (item.getPickedCount() != bean.getPickedCount()) {
                                item.setUninnerCount(CountUtil.countToStr(item.getPickedCount()));
                                tempGoods = bean.clone();
                                tempGoods.setPickedCount(DoubleUtil.sub(bean.getPickedCount(), item.getPickedCount()));
                            }
                            if (tempGoods != null) {
                                // Serials, batches and position are cleared so the returned
                                // quantity goes back to pending without its receiving details.
                                tempGoods.setSnList(null);
                                tempGoods.setSn2List(null);
                                tempGoods.setBatchList(null);
                                tempGoods.setPositionsName(null);
                                tempGoods.setPositionsId(null);
                                final StockInOrderBean.StockInDetailViewsBean temp = map.get(tempGoods.getSkuId() + tempGoods.getIsCertified() + tempGoods.getGoodsIdentifyId());
                                final StockInOrderBean.StockInDetailViewsBean bean1;
                                if (temp == null) {
                                    // A row with no pending match becomes a new pending row. Its
                                    // uninner count is the returned picked count (2.0 gives "2.0")
                                    // and its picked count is reset to 0.
                                    tempGoods.setUninnerCount(tempGoods.getPickedCount() + "");
                                    tempGoods.setPickedCount(0.0);
                                    initOrderGoods.add(tempGoods);
                                    bean1 = tempGoods;
                                } else {
                                    // An existing pending row adds the returned count to its
                                    // uninner count. Example: "3" plus 2 gives "5.0".
                                    temp.setUninnerCount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(temp.getUninnerCount()), tempGoods.getPickedCount()) + "");
                                    bean1 = temp;
                                }
                                if (bean1.getUnitBean() != null) {
                                    List<ErpSkuUnitInfo> unitInfoList = new ArrayList<>();
                                    for (AssistBarcodeConvertBean.UnitListBean unitListBean : bean1.getUnitBean().getUnitList()) {
                                        ErpSkuUnitInfo unitInfo = new ErpSkuUnitInfo(unitListBean.getUnitName(), new BigDecimal(unitListBean.getCountRate()), unitListBean.getGoodsId(),
                                                unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                                        unitInfoList.add(unitInfo);
                                    }
                                    if (unitInfoList.size() > 0) {
                                        bean1.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(unitInfoList, new BigDecimal(bean1.getUninnerCount()), bean1.getUnitName()));
                                    }
                                }
                                hasUnitChange = true;
                            }
                        }
                        // Totals and the list are refreshed only when some quantity went back to
                        // pending.
                        if (hasUnitChange) {
                            setTotalAmount();
                            simpleAdapter.notifyDataSetChanged();
                        }
                        receivedGoodsList.clear();
                        // An empty returned list hides the received panel. Otherwise the received
                        // row count is shown.
                        if (list.size() > 0) {
                            receivedGoodsList.addAll(list);
                            getView().getReceivedSkuCount().setText("" + receivedGoodsList.size());
                        } else {
                            getView().getLayoutReceived().setVisibility(View.GONE);
                        }
                    }
                }
            } else if (requestCode == 17) {
                List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
                if (!CollectionUtil.isEmpty(rfidList)) {
                    List<String> repeatSnList = new ArrayList<>();
                    List<String> validSnList = new ArrayList<>();
                    for (String sn : rfidList) {
                        // Serials already in use are set aside before the server check. If none
                        // are left, only the repeats are listed and no request is made.
                        if (isSnRepeat(sn)) {
                            repeatSnList.add(sn);
                            continue;
                        }
                        validSnList.add(sn);
                    }
                    if (validSnList.size() > 0) {
                        validSn(validSnList, repeatSnList);
                    } else {
                        StringBuilder result = new StringBuilder();
                        result.append("当前不存在可用的唯一码\r\n");
                        if (repeatSnList.size() > 0) {
                            result.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                        }
                        DialogUtil.tip(getView().getActivity(), result.toString());
                    }
                }
            }
        }
    }

    /**
     * 执行选择批次或者扫描唯一码后续业务
     *
     * @param batchInfo 批次item
     * @param requestCode 请求码
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batchInfo, int requestCode) {
        // Falls back to the goods barcode when no scanned barcode is held.
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (requestCode == 2) {
            if (!TextUtils.isEmpty(mBarcode)) {
                // 修改真实条码为当前选择商品条码
                if (!mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                    mBarcode = mGoods.getSkuBarcode();
                }
            }
            double pickedCount = mGoods.getPickedCount();
            // Picked count is in the goods' unit, so it is multiplied by countRate to compare with
            // the serial count. Example: 2 × 12 = 24.
            double pickedAmount = DoubleUtil.mul(pickedCount, mGoods.getCountRate());
            double snCount;
            if (goodsIsBatchAndSn()) {
                snCount = mBatchItem.getBatchSnList().size();
            } else {
                snCount = mGoods.getSnList().length;
                // mBatchItem is cleared for goods without batch serials so the later steps get no
                // batch.
                mBatchItem = null;
            }
            // Follow-up conversion runs only when serial checking is on, the goods are batch plus
            // serial, or more serials were scanned than the picked base quantity. Example: 2
            // picked at countRate 12 gives 24, so 25 serials triggers it and 24 does not.
            if (serialCheck || snCount > pickedAmount || goodsIsBatchAndSn()) {
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, snCount, mBatchItem);
                } else {
                    startAssistBarcodeConvert(snCount, mBatchItem, null);
                }
            }
        } else {
            // The batch list is created before conversion so later steps never see null.
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
            }
            if (!TextUtils.isEmpty(mBarcode)) {
                // The batch path passes -1.0 instead of a serial count.
                getAssistBarcodeConvert(mBarcode, -1.0, batchInfo);
            } else {
                startAssistBarcodeConvert(-1.0, batchInfo, null);
            }
        }
    }

    /**
     * Checks the serials against the server for the owner and splits them into valid and
     * unrecognized. Repeats found earlier are only reported.
     */
    private void validSn(final List<String> list, final List<String> repeatSnList) {
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(list), ownerId,
                new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(
                        getView().getActivity()) {
                    @Override
                    public void onSuccess(
                            DFResponse<List<CheckSerialBean>> data) {
                        getView().showProgress(false);
                        if (data.getCode() == 200) {
                            DFResponseResult<List<CheckSerialBean>> result = data.getResult();
                            if (result.getData() != null && result.getData().size() > 0) {
                                List<CheckSerialBean> snList = result.getData();
                                List<String> errorSnList = new ArrayList<>();
                                List<CheckSerialBean> validSnList = new ArrayList<>();
                                for (CheckSerialBean bean : snList) {
                                    // A serial the server returns without a sku is an error in
                                    // all-goods mode. Otherwise it is assigned to the current
                                    // goods and, if one is selected, the current batch.
                                    if (TextUtils.isEmpty(bean.getSkuId())) {
                                        if (isAllGoodsToRfid) {
                                            errorSnList.add(bean.getSerialNo());
                                            continue;
                                        } else {
                                            bean.setSkuId(mGoods.getSkuId());
                                            if (mBatchItem != null) {
                                                bean.setBatchNo(mBatchItem.getBatchNo());
                                            }
                                        }
                                    }
                                    boolean isFound = false;
                                    if (isAllGoodsToRfid) {
                                        // In all-goods mode every row with the serial's sku is
                                        // tried. A row whose appointed batches don't match lets
                                        // the search continue to the next row with that sku.
                                        for (StockInOrderBean.StockInDetailViewsBean goods :
                                                initOrderGoods) {
                                            if (goods.getSkuId().equals(bean.getSkuId())) {
                                                // For batch goods, when the appointed-batch setting
                                                // is on and the first batch of the goods is
                                                // appointed, the serial's batch must equal one of
                                                // the goods' batches, ignoring case. Otherwise any
                                                // batch is accepted.
                                                if (Util.getString(R.string.common_one).equals(goods.getIsBatch())) {
                                                    // A null batch number becomes "" so the
                                                    // case-insensitive comparison can run.
                                                    if (bean.getBatchNo() == null) {
                                                        bean.setBatchNo("");
                                                    }
                                                    if (settingBean.isChooseAppointedBatch() &&
                                                            !CollectionUtil.isEmpty(goods.getBatchList()) && goods.getBatchList().get(0).isAppointBatch()) {
                                                        for (ReceiveGoods.BatchInfoBean batchInfo : goods.getBatchList()) {
                                                            if (bean.getBatchNo().equalsIgnoreCase(batchInfo.getBatchNo())) {
                                                                isFound = true;
                                                                break;
                                                            }
                                                        }
                                                    } else {
                                                        isFound = true;
                                                        break;
                                                    }
                                                } else {
                                                    isFound = true;
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        if (mGoods.getSkuId().equals(bean.getSkuId())) {
                                            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                                                if (bean.getBatchNo() == null) {
                                                    bean.setBatchNo("");
                                                }
                                                if (settingBean.isChooseAppointedBatch() &&
                                                        !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                                                    for (ReceiveGoods.BatchInfoBean batchInfo : mGoods.getBatchList()) {
                                                        if (bean.getBatchNo().equalsIgnoreCase(batchInfo.getBatchNo())) {
                                                            isFound = true;
                                                            break;
                                                        }
                                                    }
                                                } else {
                                                    isFound = true;
                                                }
                                            } else {
                                                isFound = true;
                                            }
                                        }
                                    }
                                    if (!isFound) {
                                        errorSnList.add(bean.getSerialNo());
                                    } else {
                                        validSnList.add(bean);
                                    }
                                }
                                if (validSnList.size() == 0) {
                                    StringBuilder result = new StringBuilder();
                                    result.append("当前不存在可用的唯一码\r\n");
                                    if (repeatSnList.size() > 0) {
                                        result.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                                    }
                                    if (errorSnList.size() > 0) {
                                        // The message always starts with fixed text, so the
                                        // separator is always added before the error list.
                                        if (!TextUtils.isEmpty(result.toString())) {
                                            result.append("\r\n");
                                        }
                                        result.append("以下唯一码识别失败：" + StringUtil.listToString(errorSnList));
                                    }
                                    DialogUtil.tip(getView().getActivity(), result.toString());
                                } else {
                                    List<StockInOrderBean.StockInDetailViewsBean> tempList = new ArrayList<>();
                                    HashMap<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>();
                                    if (isAllGoodsToRfid) {
                                        // The sku set is rebuilt from the valid serials only.
                                        // tempList gets every order row with those skus, and the
                                        // map keeps the last row per sku.
                                        skuidSet.clear();
                                        for (CheckSerialBean bean : validSnList) {
                                            skuidSet.add(bean.getSkuId());
                                        }
                                        for (String skuid : skuidSet) {
                                            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                                                if (skuid.equals(goods.getSkuId())) {
                                                    tempList.add(goods);
                                                    map.put(goods.getSkuId(), goods);
                                                }
                                            }
                                        }
                                    } else {
                                        // In single-goods mode only the current goods is passed
                                        // and the map stays empty.
                                        tempList.add(mGoods);
                                    }
                                    getAssistBarcodeConvert(validSnList, tempList, errorSnList, repeatSnList, map);
                                }
                            } else {
                                // A 200 response with no data is reported through onError, which
                                // plays the fail sound and shows a toast.
                                onError(ResponseUtil.error(data));
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Util.playFail();
                        getView().showProgress(false);
                        PrintUtil.toastMakeText(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The progress indicator is hidden on completion as well as in each result
                        // path.
                        getView().showProgress(false);
                    }
                });
    }
}
