package jky.df.pda.goodslocation.presenter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveAndBoxingGoodsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiveAndBoxingGoodsPresenter extends BasePresenter<ReceiveAndBoxingGoodsView> implements
        ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ReceiveGoodsModel model;

    private StockInOrderBean orderBean;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * 扫码标识
     */
    private boolean scanAble = true;
    /**
     * 包装单位可编辑的验收
     **/
    private boolean allowSelectStorageUnit = false;
    /**
     * 加载更多使用
     **/
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    /**
     * 当前加载到的商品的下标（大list的）
     **/
    private int listIndex = 0;
    /**
     * 批号
     **/
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * 所带批次
     **/
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    /**
     * 有无启用批次
     **/
    private boolean isContainBatch;
    /**
     * 运单信息
     **/
    private LogisticDetailBean mLogisticDetailBean;
    /**
     * 运费金额
     **/
    private double amount;
    private String mBarcode;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private String positionId;
    private String lastGetRecommendPositionGoodsSku;
    private PositionBean positionBean;
    /**
     * 域Id
     **/
    private String ownerId;
    /**
     * 上一次扫的是否是SN码
     */
    private boolean lastBarcodeIsSn;
    private final Handler mHandler;

    /**
     * 初始化状态
     */
    private void resetAll() {
        positionId = null;
        positionBean = null;
        getView().getInPositionTxt().setText("");
        double uninnerCount = 0;
        if (initOrderGoods.size() > 0) {
            // Only appointed batches survive a reset. They are cleared, locked, and kept under
            // skuId + goodsIdentifyId while every row's batch list is set to null.
            HashMap<String, List<ReceiveGoods.BatchInfoBean>> tempMap = null;
            for (StockInOrderBean.StockInDetailViewsBean good : initOrderGoods) {
                // Rebuilds the "0/total" figure from uninnerCount. It is converted to the selected
                // unit only when allowSelectStorageUnit is set.
                uninnerCount = allowSelectStorageUnit ?
                        DoubleUtil.doubleAdd(uninnerCount, BarcodeUtil.countConvert(good.getUnitList(),
                                good.getUnitName(), good.getSelectUnit(),
                                NumberUtil.parseDouble(good.getUninnerCount())))
                        : DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(good.getUninnerCount()));
                good.setPickedCount(0);
                good.setSnList(null);
                good.setSn2List(null);
                good.setRecommandHw(null);
                good.setRecommandHwId(null);
                good.setScanBarcoded(false);
                good.setGoodsRemarks(null);
                if (good.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> temp = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean batchInfo : good.getBatchList()) {
                        if (batchInfo.isAppointBatch()) {
                            batchInfo.setBatchAmount("0");
                            batchInfo.setLocked(true);
                            batchInfo.setBatchSnList(null);
                            batchInfo.setBatchSn2List(null);
                            temp.add(batchInfo);
                        }
                    }
                    if (temp.size() > 0) {
                        if (tempMap == null) {
                            tempMap = new HashMap<>(16);
                        }
                        tempMap.put(good.getSkuId() + good.getGoodsIdentifyId(), temp);
                    }
                }
                good.setHasMorePromote(false);
                good.setBatchList(null);
            }
            // A second pass puts the kept batches back on every row with the same key. Rows with
            // no kept batches stay null.
            if (tempMap != null) {
                for (StockInOrderBean.StockInDetailViewsBean good : initOrderGoods) {
                    if (tempMap.get(good.getSkuId() + good.getGoodsIdentifyId()) != null) {
                        good.setBatchList(tempMap.get(good.getSkuId() + good.getGoodsIdentifyId()));
                    }
                }
            }
        }
        // Box ids and numbers are cleared along with the row state.
        orderBean.setBoxIdList(null);
        orderBean.setBoxNoList(null);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt()
                .setText(String.format(Util.getString(R.string.common_slash_count),
                        Util.getString(R.string.common_zero), CountUtil.countToStr(uninnerCount)));
        mBarcode = "";
        Util.playSuccess();
        amount = 0;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        // The remarks field goes back to the order memo, or empty when there is none.
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
    }

    /**
     * 重置待上架状态
     */
    private void resetHw() {
        // Unlike resetAll, this keeps the logistics fields, drops every batch including appointed
        // ones, hides the confirm button, and sums uninnerCount without unit conversion.
        double uninnerCount = 0;
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean good : initOrderGoods) {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(good.getUninnerCount()));
                good.setPickedCount(0);
                good.setBatchList(null);
                good.setSnList(null);
                good.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionId = null;
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt()
                .setText(String.format(Util.getString(R.string.common_slash_count),
                        Util.getString(R.string.common_zero), CountUtil.countToStr(uninnerCount)));

    }

    /**
     * 商品收货不完成
     */
    private void showCountLowDialog(int kypType, String msg) {
        Util.playFail();
        String message;
        // Type 1 puts msg in front of the single-item text. Other types use the generic text. Only
        // confirm goes on to commit, with true.
        if (kypType == 1){
            message = msg
                      + Util.getString(R.string.location_goods_receive_uncomplete);
        }else {
            message = Util.getString(R.string.location_more_goods_receive_uncomplete);
        }
        DialogUtil.confirm(getView().getActivity(), message,
                view -> verifyCommitData(true));
    }

    /**
     * 商品收货数量超出时弹框提示
     */
    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String count,
                                     final ReceiveGoods.BatchInfoBean batch, final double result) {
        Util.playFail();
        // Scanning stays blocked while the dialog is open. Both confirm and cancel set scanAble
        // back to true.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count),
                view -> {
                    item.setHasMorePromote(true);
                    mGoods = item;
                    // No batch and a zero result mean a plain count. For batch goods, only the
                    // difference between count and pickedCount goes to the first unlocked batch.
                    // For example, count 5 with 3 picked adds 2. getBatchList must be non-null
                    // when isBatch is "1".
                    if (batch == null && result == 0) {
                        //不是批次
                        if ("1".equals(item.getIsBatch())) {
                            for (ReceiveGoods.BatchInfoBean batchInfo : item.getBatchList()) {
                                if (!batchInfo.isLocked()) {
                                    double selectCount = DoubleUtil.sub(NumberUtil.parseDouble(count), item.getPickedCount());
                                    batchInfo.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfo.getBatchAmount()),
                                            selectCount) + "");
                                    break;
                                }

                            }
                        }
                    } else {
                        boolean haveChose = false;
                        if ("1".equals(item.getIsBatch()) && batch != null) {
                            for (ReceiveGoods.BatchInfoBean batchInfo : item.getBatchList()) {
                                if (batch.getBatchNo().equalsIgnoreCase(batchInfo.getBatchNo())) {
                                    // For batch-and-SN goods with batches not enabled, the amount
                                    // is replaced by result instead of added to it.
                                    if (goodsIsBatchAndSn() && !isContainBatch) {
                                        batchInfo.setBatchAmount(CountUtil.countToStr(result));
                                    } else {
                                        batchInfo.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfo.getBatchAmount()),
                                                result) + "");
                                    }
                                    batchInfo.setLocked(false);
                                    haveChose = true;
                                } else {
                                    // Every batch other than the matched one is locked, so only
                                    // one batch stays open.
                                    batchInfo.setLocked(true);
                                }
                            }
                        }
                        // If the scanned batch is not in the list yet, it is appended unlocked,
                        // with result added to its own amount.
                        if ("1".equals(item.getIsBatch()) && !haveChose && batch != null) {
                            batch.setLocked(false);
                            batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result) + "");
                            item.getBatchList().add(batch);
                        }
                    }
                    // pickedCount is set after the batch updates, because the no-batch branch
                    // above reads the old value.
                    item.setPickedCount(NumberUtil.parseDouble(count));
                    item.setScanBarcoded(true);
                    refreshData(item);
                    // A repeated scan of the same SKU with a nonzero result delays the position
                    // lookup by 1500 ms. removeCallbacksAndMessages(null) drops any lookup still
                    // pending on this handler, so only the last scan in a burst queries. Any other
                    // case records the SKU and queries at once.
                    if(result != 0 && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, item.getSkuId())){
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(() ->
                                getRecommendPosition(item, (item.getPickedCount() != 1),
                                        batch != null? batch.getBatchNo(): null), 1500);
                    }else{
                        lastGetRecommendPositionGoodsSku = item.getSkuId();
                        getRecommendPosition(item, (item.getPickedCount() != 1),
                                batch != null? batch.getBatchNo(): null);
                    }

                    if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;
                },
                view -> scanAble = true);
    }

    /**
     * 批次商品收货数量超出时弹框提示
     */
    private void showBatchCountMoreDialog(double count, StockInOrderBean.StockInDetailViewsBean mGoods,
                                          ReceiveGoods.BatchInfoBean mBatchItem) {
        Util.playFail();
        // Scanning stays blocked while the dialog is open. Both buttons set scanAble back to true.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count),
                view -> {
                    for (ReceiveGoods.BatchInfoBean batch1 : mGoods.getBatchList()) {
                        // Compared by reference: only the exact instance passed in stays unlocked.
                        if (mBatchItem != batch1) {
                            batch1.setLocked(true);
                        }
                    }
                    mBatchItem.setLocked(false);
                    mGoods.setHasMorePromote(true);
                    // Swaps this batch's old share of the picked total for count. For example,
                    // picked 10, old batch amount 4 and count 6 give 12. The batch amount is read
                    // here, before the next line overwrites it.
                    mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()),
                            NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    mGoods.setScanBarcoded(true);
                    mBatchItem.setBatchAmount(count + "");
                    refreshData(mGoods);
                    getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
                    if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;
                    // For serial goods, the batch's SN lists are cleared once its amount has been
                    // forced.
                    if ("1".equals(mGoods.getIsSerial())) {
                        mBatchItem.setBatchSn2List(null);
                        mBatchItem.setBatchSnList(null);
                    }
                },
                view -> scanAble = true);

    }

    /**
     * 更改货位属性（subcode为0051310002时允许批次混放，否则允许商品混放）
     */
    private void showExcptionDialog(String msg, final String subcode){
        DialogUtil.confirm(getView().getActivity(), msg + Util.getString(R.string.location_besure_change_position_attribute),
                view -> {
                        // Only this exact subcode switches to batch mixing. Any other subcode
                        // switches to goods mixing.
                        if("0051310002".equals(subcode)){
                            setPositionBatchMix();
                        }else {
                            setPositionGoodsMix();
                        }
                });
    }

    private void setPositionBatchMix(){
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> datas) {
                // The response can arrive after the view is detached, so nothing touches the UI
                // then.
                if (getView() == null) {
                    return;
                }
                if (datas.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(datas));
                    return;
                }
                // After the position attribute changes, the commit is retried with false.
                verifyCommitData(false);
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(code);
            }
        }, positionId);
    }

    private void setPositionGoodsMix(){
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> datas) {
                if (getView() == null) {
                    return;
                }
                if (datas.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(datas));
                    return;
                }
                verifyCommitData(false);
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(code);
            }
        }, positionId);
    }

    /**
     * 提示弹框
     *
     * @param type 0点击初始化/ 1点击待上架
     */
    private void showExcptionDialog(final int type) {
        String s = type == 0 ? Util.getString(R.string.location_reset_inorder) : Util.getString(R.string.location_move_reset_promote);
        DialogUtil.confirm(getView().getActivity(),
                s, view -> {
                    if (type == 0) {
                        resetAll();
                    } else {
                        resetHw();
                    }
                });
    }

    /**
     * 获取商品的详情
     */
    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goods) {
        getView().showProgress(true);
        // This local model shadows the field, and only this request uses it.
        ReceiveGoodsModel model = new ReceiveGoodsModel();
        model.getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> o) {
                if (getView() == null) return;
                if (o.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(o));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> receiveGoodsList = o.getResult().getData();
                if (receiveGoodsList == null || receiveGoodsList.size() <= 0) {
                    PrintUtil.toastMakeText(ResponseUtil.error(o));
                    Util.playFail();
                    return;
                }
                ReceiveGoods rg = null;
                for (ReceiveGoods receiveGoods : receiveGoodsList) {
                    // Only the response entry with the same skuId is used. If none matches, the
                    // method returns with no message.
                    if (goods.getSkuId().equals(((ReceiveGoods) receiveGoods).getSkuId())) {
                        rg = receiveGoods;
                        break;
                    }
                }
                if (rg == null) return;
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId", rg.getSkuId())
                        .withInt("isPeriodManage", rg.getIsPeriodManage())
                        .withString("shelfLife", rg.getShelfLife())
                        .withString("shelfLiftUnit", rg.getShelfLiftUnit())
                        .withString("ownerId", ownerId)
                        .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                        .withInt("isNoticeNo", orderBean.getIsNoticeNo())
                        .withParcelableArrayList("GSPBatchBean", (ArrayList) gspBatchMap.get(rg.getSkuId() + goods.getIsCertified()))
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo",rg.getGoodsNo())
                        .withString("goodsName",rg.getGoodsName())
                        .withString("skuName",rg.getSkuName())
                        .withString("goodsId",rg.getGoodsId())
                        .navigation(getView().getActivity(), 1);
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(code)) {
                    PrintUtil.toastMakeText(code);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Hides the progress on success and on error alike.
                getView().showProgress(false);
            }
        });
    }

    /**
     * 是否开启了批次
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean item) {
        // A batch counts as open when at least one batch is unlocked. A null or empty list means
        // no batch.
        if (item.getBatchList() == null || item.getBatchList().size() == 0) return false;
        for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
            if (batch.isLocked() == false) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the list into consecutive chunks of at most size rows. For example, 25 rows with size
     * 10 give chunks of 10, 10 and 5, and an empty list gives no chunks. size must be positive, or
     * the modulo throws ArithmeticException.
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> targe, int size) {
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArr = new ArrayList<List<StockInOrderBean.StockInDetailViewsBean>>();
        // This is a ceiling division: 20 rows give 2 cycles, and 21 rows give 2 + 1 = 3.
        int cycles = targe.size() % size == 0 ? targe.size() / size : targe.size() / size + 1;//计算循环次数
        for (int i = 0; i < cycles; i++) {
            List<StockInOrderBean.StockInDetailViewsBean> list = new ArrayList<>();
            for (int j = i * size; j <= size * (i + 1) - 1; j++) {
                // Skips indexes past the end, so only the last chunk can be shorter than size.
                if (j <= targe.size() - 1) {
                    list.add(targe.get(j));
                }
            }
            listArr.add(list);
        }
        return listArr;
    }


    @Override
    public void onLoadMoreRequested() {
        // Advances the page index and then posts an event, so the chunk is added in onMainEventBus
        // on the main thread.
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore",null));
    }

    //是否为批次加 SN 的商品
    private boolean goodsIsBatchAndSn() {
        // mGoods must be set before this is called.
        return "1".equals(mGoods.getIsSerial()) &&
                "1".equals(mGoods.getIsBatch()) && mBatchItem != null;
    }


    /**
     * 粘性事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            if ("loadMore".equals(bean.getAction()) && !CollectionUtil.isEmpty(allGoodsLists)) {
                // Adds at most one chunk per request, starting at listIndex and skipping empty
                // chunks.
                for (int i = listIndex; i < allGoodsLists.size(); i++) {
                    if (allGoodsLists.get(i).size() > 0) {
                        simpleAdapter.addData(allGoodsLists.get(i));
                        break;
                    }
                }
                // Loading ends once the adapter holds as many rows as initOrderGoods.
                if (simpleAdapter.getData().size() >= initOrderGoods.size())
                    simpleAdapter.loadMoreEnd();
                else
                    simpleAdapter.loadMoreComplete();

            } else if ("InOrders".equals(bean.getAction())) {
                // Replaces the list reference. resetAll and resetHw later iterate this new list.
                initOrderGoods = Util.castList(bean.getData(), StockInOrderBean.StockInDetailViewsBean.class);
                if (initOrderGoods != null && initOrderGoods.size() > 0) {
                    setBeLeftData();
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_data_none));
                    getView().getActivity().finish();
                }


            }
            // Clears every sticky event, not only this one, so the same order payload is not
            // delivered again on a later register.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * 设置剩下待上架数量
     * 过滤未入数量为0的数据
     */
    private void setBeLeftData() {
        // The adapter is dropped here because initAdapter builds it again at the end.
        simpleAdapter = null;
        List<StockInOrderBean.StockInDetailViewsBean> tempList = new ArrayList<>();
        double uninnerCount = 0;
        double pickedCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean initOrderGood : initOrderGoods) {
            //去掉未上架数量为零的
            if (TextUtils.isEmpty(initOrderGood.getUninnerCount()) || NumberUtil.parseFloat(initOrderGood.getUninnerCount()) == 0) {
                tempList.add(initOrderGood);
            } else if(allowSelectStorageUnit){
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, BarcodeUtil.countConvert(initOrderGood.getUnitList(),
                        initOrderGood.getUnitName(), initOrderGood.getSelectUnit(),
                        NumberUtil.parseDouble(initOrderGood.getUninnerCount())));
            }else {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(initOrderGood.getUninnerCount()));
            }

            // The picked total also counts rows that are removed later.
            pickedCount = allowSelectStorageUnit ?
                    DoubleUtil.doubleAdd(pickedCount, BarcodeUtil.countConvert(initOrderGood.getUnitList(),
                            initOrderGood.getUnitName(), initOrderGood.getSelectUnit(),
                            initOrderGood.getPickedCount())) :
                    DoubleUtil.doubleAdd(pickedCount, initOrderGood.getPickedCount());

            initOrderGood.setSnList(null);
            initOrderGood.setImg(GsonUtil.fromJson(initOrderGood.getImgUrl(), ImageBean.class));
            if(initOrderGood.getBatchList() != null){
                // Batch lists are kept only for batch goods when isNoticeNo is not 1. Each batch
                // is marked appointed with amount "0", so resetAll keeps exactly these. Other rows
                // lose their batch list.
                if("1".equals(initOrderGood.getIsBatch()) && orderBean.getIsNoticeNo() != 1){
                    for (ReceiveGoods.BatchInfoBean batchInfo : initOrderGood.getBatchList()) {
                        batchInfo.setExpireDate(batchInfo.getExpirationDate());
                        batchInfo.setProductDate(batchInfo.getProductionDate());
                        batchInfo.setBatchAmount("0");
                        batchInfo.setAppointBatch(true);
                        batchInfo.setBatchSnList(null);
                        batchInfo.setBatchSn2List(null);
                    }
                }else {
                    initOrderGood.setBatchList(null);
                }
            }
        }
        if(tempList.size() > 0) initOrderGoods.removeAll(tempList);
        getView().getUninnerCountTxt()
                .setText(String.format(Util.getString(R.string.common_slash_count),
                        CountUtil.countToStr(pickedCount), CountUtil.countToStr(uninnerCount)));
        getView().getInStorageTxt().setText(orderBean.getInNo());          //设置"入库单":
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        // Saves whether the last barcode was an SN under "SCAN_RECEIVE_WITH_ORDER", so the value
        // outlives this screen.
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER",lastBarcodeIsSn);
    }

}
