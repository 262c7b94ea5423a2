package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * 合单收货功能
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private double amount;//收货总量
    private String ownerId;
    private ReceivePrintBean settingBean;
    private String fixedVal;//上限值
    private String percentVal;//百分比上限 页数
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private StockInOrderBean orderBean;
    private boolean isExist;

    private boolean lastBarcodeIsSn;//标识最后一个条码是否为sn码，true表示sn码，false表示箱码。
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;

    /**
     * 校验sn是否重复，查询该sn对应的商品，并把sn添加到该商品中
     */
    private void validSn(String sn, boolean sn_no_find) {

        // The duplicate check runs locally before any request, so an SN already held by any goods
        // line in this order never reaches the server.
        if (isSnRepeat(sn)) {
            PrintUtil.toastMakeText(sn + ":" +
                    Util.getString(R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        // The progress indicator is hidden again in onSuccess, onError and onComplete.
        getView().showProgress(true);
        List<String> list = new ArrayList<>();
        list.add(sn);
        // A single SN is sent as a JSON array, and only the first element of the reply is read.
        CommonModel.checkSerialNos(GsonUtil.gsonString(list), ownerId,
                new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<CheckSerialBean>> result) {
                        getView().showProgress(false);
                        if (result.getCode() == 200) {
                            DFResponseResult<List<CheckSerialBean>> resultM = result.getResult();

                            if (resultM.getData() != null && resultM.getData().size() > 0) {
                                CheckSerialBean csb = resultM.getData().get(0);

                                //校验sn码状态
                                int residualQuantity = csb.getResidualQuantity();
                                // Only residual quantities 0 and 3 go on to be received. Any other
                                // value shows the "SN exists" toast.
                                if (residualQuantity == 0 || residualQuantity == 3) {
                                    //添加到SKU中去
                                    StockInOrderBean.StockInDetailViewsBean goods = null;
                                    // The first order line whose skuId matches wins. Each line's
                                    // getSkuId must be non-null because equals is called on it.
                                    for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                                        if (item.getSkuId().equals(csb.getSkuId())) {
                                            goods = item;
                                            break;
                                        }
                                    }

                                    if (goods != null) {
                                        // These fields are set before the batch branching. dealSn
                                        // and the later steps read mGoods and mBatchItem rather
                                        // than the local goods.
                                        lastBarcodeIsSn = true;
                                        isExist = true;
                                        mGoods = goods;

                                        List<String> sn2List = new ArrayList<>();
                                        if ("1".equals(goods.getIsBatch())) {
                                            // For a batch item with no batches loaded yet, the
                                            // goods detail is fetched and this SN is not added on
                                            // this pass.
                                            if (CollectionUtil.isEmpty(goods.getBatchList())) {
                                                getGoodsDetail(mGoods);
                                            } else {
                                                //查找未锁定的批次
                                                mBatchItem = null;
                                                for (ReceiveGoods.BatchInfoBean batchListBean : goods.getBatchList()) {
                                                    if (!batchListBean.isLocked()) {
                                                        mBatchItem = batchListBean;
                                                        break;
                                                    }
                                                }
                                                if (mBatchItem != null) {
                                                    // The batch's own list object is passed, not a copy.
                                                    // dealSn casts it to ArrayList, so getBatchSnList
                                                    // must return an ArrayList.
                                                    List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ?
                                                            new ArrayList<>() :
                                                            mBatchItem.getBatchSnList();
                                                    sn2List = mBatchItem.getBatchSn2List() != null ?
                                                            mBatchItem.getBatchSn2List() :
                                                            sn2List;
                                                    dealSn((ArrayList<String>) snList, sn2List, csb);
                                                } else {
                                                    // This runs when all batches are locked. A batch is
                                                    // unlocked only when the appointed-batch setting is
                                                    // on and the first batch is flagged as appointed.
                                                    // Otherwise control falls through to getGoodsDetail.
                                                    if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {//扫入的商品批次是否指定批次
                                                        // With exactly one batch it is taken directly. With
                                                        // several, the user picks one in the dialog and the
                                                        // SN is handled inside the callback.
                                                        if (mGoods.getBatchList().size() == 1) {
                                                            mBatchItem = mGoods.getBatchList().get(0);
                                                            mBatchItem.setLocked(false);
                                                            List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ?
                                                                    new ArrayList<>() :
                                                                    mBatchItem.getBatchSnList();
                                                            sn2List = mBatchItem.getBatchSn2List() != null ?
                                                                    mBatchItem.getBatchSn2List() :
                                                                    sn2List;
                                                            dealSn((ArrayList<String>) snList, sn2List, csb);
                                                        } else {
                                                            DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(),
                                                                    (adapter, view, position) -> {
                                                                        mBatchItem = mGoods.getBatchList().get(position);
                                                                        mBatchItem.setLocked(false);
                                                                        List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ?
                                                                                new ArrayList<>() :
                                                                                mBatchItem.getBatchSnList();
                                                                        // Unlike the other paths, a missing sn2 list is
                                                                        // passed here as null, not as an empty list.
                                                                        List<String> sn2List2 = mBatchItem.getBatchSn2List() != null ?
                                                                                mBatchItem.getBatchSn2List() :
                                                                                null;

                                                                        dealSn((ArrayList<String>) snList, sn2List2, csb);
                                                                    });
                                                        }
                                                        // This return keeps getGoodsDetail below from
                                                        // running for both appointed-batch paths.
                                                        return;
                                                    }
                                                    getGoodsDetail(mGoods);
                                                }
                                            }

                                        } else {
                                            //非批次商品，取出已扫的sn
                                            List<String> sn1List = new ArrayList<>();
                                            // For a non-batch item a fresh list is built from the
                                            // goods' arrays, so dealSn works on a copy rather than
                                            // on the goods' own arrays.
                                            if (goods.getSnList() != null) {
                                                sn1List.addAll(Arrays.asList(goods.getSnList()));
                                            }
                                            if (goods.getSn2List() != null) {
                                                // mGoods is the same object as goods here, because
                                                // it was assigned just above.
                                                sn2List.addAll(Arrays.asList(mGoods.getSn2List()));
                                            }
                                            dealSn((ArrayList<String>) sn1List, sn2List, csb);
                                        }
                                    } else {
                                        // A skuId that is not in this order is refused. An empty
                                        // skuId means the server did not recognise the code as an
                                        // SN, so the code is tried as another kind of barcode.
                                        if(!TextUtils.isEmpty(csb.getSkuId())){
                                            Util.playFail();
                                            PrintUtil.toastMakeText(ResponseUtil
                                                    .error(R.string.location_goods_order_no_find,
                                                            result));
                                        }else {
                                            // When nothing has been received yet (amount == 0), an
                                            // unknown code is refused. Otherwise it is tried as a
                                            // location, using the mixed lookup when multiple
                                            // positions are enabled. When sn_no_find is false, the
                                            // code is tried as a box number instead.
                                            if(sn_no_find){
                                                if (amount == 0) {
                                                    Util.playFail();
                                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                                } else {
                                                    //先尝试进行箱货位
                                                    if(settingBean.isMultiplePositions()){
                                                        getVerifyPositionMix(sn);
                                                    }else {
                                                        getVerifyPosition(sn);
                                                    }
                                                }
                                            }else {
                                                verifyBoxNo(sn,true);
                                            }
                                        }
                                    }
                                } else {
                                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist),
                                            resultM.getContextId());
                                }

                            } else {
                                // An empty data list is routed through onError so that the fail
                                // sound and the toast still happen.
                                onError(ResponseUtil.error(result));
                            }
                        }
                    }

                    @Override
                    public void onError(String throwable) {
                        Util.playFail();
                        getView().showProgress(false);
                        PrintUtil.toastMakeText(throwable);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }
                });
    }

    /**
     * 查看该Sn是否已存在该订单
     */
    private boolean isSnRepeat(String sn) {
        // Only serial goods are searched, and the comparison ignores case. Batch items contribute
        // the SNs of every batch as well as the item-level snList.
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if ("1".equals(item.getIsSerial())) {//是序列号商品
                //批次扫码先判断是否扫码到该SN
                List<String> sn1List = new ArrayList<>();
                String[] sn2List = null;
                if (item.getSnList() != null) {
                    sn1List.addAll(Arrays.asList(item.getSnList()));
                }
                if ("1".equals(item.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(item.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean item1 : item.getBatchList()) {
                            if (item1.getBatchSnList() != null) {
                                sn1List.addAll(item1.getBatchSnList());
                            }
                            if (item1.getBatchSn2List() != null) {
                                sn2List = item1.getBatchSn2List().toArray(new String[]{});
                            }
                        }
                    }
                } else {
                    sn2List = item.getSn2List();
                }
                if (StringUtil.containsIgnoreCase(sn1List, sn)
                        || StringUtil.containsIgnoreCase(sn2List, sn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理sn码
     */
    private void dealSn(ArrayList<String> sn1List, List<String> sn2List, CheckSerialBean csb) {
        // A countRate of 0 means the conversion rate is not known yet. The rate is fetched first,
        // and the same limit check then runs in the callback.
        if (mGoods.getCountRate() == 0) {
            //未获取转换比时，需要查询出该辅助条码的基本单位转换比
            getOrderCountConvertToBaseCount(sn1List, sn2List, csb);
        } else {
            // A max of -1 means no over-receipt allowance is configured. Example: skuCount 100,
            // percentVal 10 gives 10; adding fixedVal 5 gives min(10, 5) = 5.
            double max = -1;
            if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                if (TextUtils.isEmpty(fixedVal)) {
                    max = NumberUtil.parseDouble(mGoods.getSkuCount()) *
                            NumberUtil.parseDouble(percentVal) * 1 / 100;
                } else if (TextUtils.isEmpty(percentVal)) {
                    max = NumberUtil.parseDouble(fixedVal);
                } else {
                    max = Math.min(
                            NumberUtil.parseDouble(mGoods.getSkuCount()) *
                                    NumberUtil.parseDouble(percentVal) * 1 / 100,
                            NumberUtil.parseDouble(fixedVal));
                }
            }

            // In this branch every SN counts as one base unit, and the stored rate is overwritten
            // with 1.
            mGoods.setCountRate(1);
            double currentUninnerCount;
            if (goodsIsBatchAndSn()) {
                //减去其它批次的收货量
                double amount = 0;
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    if (item != mBatchItem) {
                        amount = DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(item.getBatchAmount()));
                    }
                }
                //剩余可收货量 = 当前还可收货量 - (该商品已收货量 - 该批次已收货量)
                currentUninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), amount);
            } else {
                currentUninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }

            String limitCount_Extra_tips = Util.getString(R.string.location_goods_max_limit);
            // An in-type listed as count-limited forces max to 0. Any scan past the remaining
            // count is then refused, and the message includes that type's name.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                limitCount_Extra_tips = ReceiveGoodsUtil.getInstance()
                        .isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype);
                max = 0;
            }
            //cutMount = 该商品剩余可累计收货量 x 辅助条码转换比
            double cutMount = DoubleUtil.mul(1, currentUninnerCount);

            //maxMount = 收货提示页数 x 辅助条码转换比
            max = (DoubleUtil.mul(1, max)) < 0 ? max : DoubleUtil.mul(1, max);

            boolean hasMorePromote = mGoods.isHasMorePromote();
            // sn1List.size() + 1 is the count after this scan. Example: with cutMount 5 and 5
            // already scanned, 6 > 5 takes this path. With max 2, scans up to a total of 7 are
            // still accepted.
            if (sn1List.size() + 1 > cutMount) {//当前收货量提示超过上限
                if (max < 0) {//超过限发
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (max > 0) {//超过限提示
                    //超过限制
                    if ((sn1List.size() + 1) > cutMount + max) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else {
                        // The confirm dialog appears once per goods. After it is accepted, later
                        // over-limit scans within the allowance are added without asking. If it is
                        // dismissed, the SN is not added and the flag stays false.
                        if (!hasMorePromote) {//只提示一次
                            DialogUtil.confirm(getView().getActivity(),
                                    Util.getString(R.string.common_is_allow_get_more),
                                    v -> {
                                        mGoods.setHasMorePromote(true);
                                        addSnToList(sn1List, sn2List, csb);
                                    });
                        } else {
                            addSnToList(sn1List, sn2List, csb);
                        }
                    }
                } else {//上限为0，不允许收货
                    Util.playFail();
                    PrintUtil.toastMakeText(limitCount_Extra_tips);
                    DFSpeeckUtil.speeck(limitCount_Extra_tips);
                }
            } else {//当前收货量没有过上限，可直接增加收货量
                addSnToList(sn1List, sn2List, csb);
            }

        }
    }

    /**
     * 根据辅助条码获取转换比
     */
    private void getOrderCountConvertToBaseCount(ArrayList<String> sn1List, List<String> sn2List
            , CheckSerialBean csb ) {
        // This must end with the same limit check as dealSn, because dealSn hands the whole check
        // over to this callback when the rate is unknown.
        getView().showProgress(true);


        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(),
                new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(),
                        false) {
                    @Override
                    public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> result) {
                        // The view may already be detached when the response arrives.
                        if (getView() == null) {
                            return;
                        }
                        if (result.getCode() == 200 &&
                                result.getResult().getData() != null) {
                            List<AssistBarcodeConvertBean> data = result.getResult().getData();
                            List<AssistBarcodeConvertBean> data1 = new ArrayList<>();
                            for (AssistBarcodeConvertBean item : data) {
                                // Only the first entry matching this skuId is used.
                                if (item.getSkuId().equals(mGoods.getSkuId())) {
                                    data1.add(item);
                                    break;
                                }
                            }

                            if (data1.size() == 0) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(
                                        R.string.location_goods_unit_unexist));
                            } else {
                                // An existing unit bean is kept; the one from the response is used
                                // only when none is set.
                                if (mGoods.getUnitBean() == null) {
                                    mGoods.setUnitBean(data1.get(0));
                                }
                                double dbRate = BarcodeUtil.getAssistCodeSerialConvert(data1,
                                        mGoods.getUnitName(),
                                        2);
                                double max = -1;
                                if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                                    if (TextUtils.isEmpty(fixedVal)) {
                                        // Example: skuCount 100, percentVal 10 and dbRate 1 give
                                        // 10.
                                        max = NumberUtil.parseDouble(mGoods.getSkuCount()) *
                                                NumberUtil.parseDouble(percentVal) * dbRate / 100;
                                    } else if (TextUtils.isEmpty(percentVal)) {
                                        max = NumberUtil.parseDouble(fixedVal);
                                    } else {
                                        max = Math.min(
                                                NumberUtil.parseDouble(mGoods.getSkuCount()) *
                                                        NumberUtil.parseDouble(percentVal) * dbRate /
                                                        100,
                                                NumberUtil.parseDouble(fixedVal));
                                    }
                                }

                                // Once this rate is stored and non-zero, later scans of this goods
                                // take the synchronous branch in dealSn.
                                mGoods.setCountRate(dbRate);
                                double currentUninnerCount;
                                if (goodsIsBatchAndSn()) {
                                    double amount = 0;
                                    for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                                        if (item != mBatchItem) {
                                            amount = DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(item.getBatchAmount()));
                                        }
                                    }
                                    //剩余可收货量 = 当前还可收货量 - (该商品已收货量 - 该批次已收货量)
                                    currentUninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), amount);
                                } else {
                                    currentUninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                                }


                                String limitCount_Extra_tips = Util.getString(R.string.location_goods_max_limit);
                                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                    limitCount_Extra_tips = ReceiveGoodsUtil.getInstance()
                                            .isContainLimitCountInType(orderBean.getInType()).getName()
                                            + Util.getString(R.string.common_scan_much_limit_intype);
                                    max = 0;
                                }
                                //cutMount = 该商品剩余可累计收货量 x 辅助条码转换比
                                double cutMount = DoubleUtil.mul(dbRate, currentUninnerCount);

                                //maxMount = 收货提示页数 x 辅助条码转换比
                                max = (DoubleUtil.mul(dbRate, max)) < 0 ? max : DoubleUtil.mul(
                                        dbRate, max);

                                boolean hasMorePromote = mGoods.isHasMorePromote();
                                if (sn1List.size() + 1 > cutMount) {//当前收货量提示超过上限
                                    if (max < 0) {//超过限发
                                        ToastUtil.toastFail(Util.getString(
                                                df.jky.pda.common.R.string.common_scan_much_limit));
                                    } else if (max > 0) {//超过限提示
                                        //超过限制
                                        if ((sn1List.size() + 1) > cutMount + max) {
                                            ToastUtil.toastFail(
                                                    Util.getString(
                                                            df.jky.pda.common.R.string.common_scan_too_much));
                                        } else {
                                            if (!hasMorePromote) {//只提示一次
                                                DialogUtil.confirm(
                                                        getView().getActivity(),
                                                        Util.getString(R.string.common_is_allow_get_more),
                                                        v -> {
                                                            mGoods.setHasMorePromote(true);
                                                            addSnToList(sn1List, sn2List, csb);
                                                        });
                                            } else {
                                                addSnToList(sn1List, sn2List, csb);
                                            }
                                        }
                                    } else {//上限为0，不允许收货
                                        Util.playFail();
                                        PrintUtil.toastMakeText(limitCount_Extra_tips);
                                        DFSpeeckUtil.speeck(limitCount_Extra_tips);
                                    }
                                } else {//当前收货量没有过上限，可直接增加收货量
                                    addSnToList(sn1List, sn2List, csb);
                                }

                            }
                        } else {
                            // This also covers a 200 reply with null data, which is reported using
                            // the response message, context id and sub code.
                            ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(),
                                    result.getSubCode());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getView() == null) {
                            return;
                        }
                        getView().showProgress(false);
                    }

                    @Override
                    public void onError(String throwable) {
                        super.onError(throwable);
                        if (getView() == null) {
                            return;
                        }
                        if (throwable != null) {
                            PrintUtil.toastMakeText(throwable);
                        }
                        Util.playFail();
                    }
                });
    }
}
