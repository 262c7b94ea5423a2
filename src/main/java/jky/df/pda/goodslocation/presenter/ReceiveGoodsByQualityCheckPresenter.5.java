package jky.df.pda.goodslocation.presenter;

import android.content.Intent;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for receiving goods straight into stock without quality check: it builds the receive
 * payload from every loaded order, submits it once per distinct payload, then prints, prompts for
 * photos and either trims the list for partial receipt or closes the screen.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {



    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    private PositionBean positionBean;

    private StockInOrderBean orderBean;

    private ReceiveGoodsModel model;

    private List<StockInOrderBean> orderList;



    /**
     * MD5 keys of payloads currently being submitted; used by commitData to drop a second submit
     * of identical data.
     */
    private final Set<String> requestIds;

    /**
     * Keyed by box id; a box found here takes its position from the mapped row when building the
     * box list.
     */
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;

    private PrintTagManager printTagManager; //标签打印管理类

    private PrintCheckUtil printCheckUtil; //验货小票打印工具类

    private String vedioStartTime; //视频开始时间, 由contextId转换

    private String ownerId; //如果不为null,说明是跨集团收货

    private LogisticDetailBean mLogisticDetailBean;


    private ReceivePrintBean settingBean; //收货打印设置


    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    private String goodsStorageUnitDiffError; //允许单独设置存储单位时的提示error
    private boolean allowSelectStorageUnit = false; //是否允许单独设置存储单位


    /**
     * 提交收货的数据
     */
    private void commitData(final CommitReceiveGoods mCommitReceiveGoods) {
        // The key is the MD5 of the serialized payload, so any change in goods, counts or remarks
        // gives a new key and is submitted again.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(mCommitReceiveGoods));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        // The key is removed again in onError and onComplete, so the same data can be resent once
        // this request has ended.
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        model.confirmReceive(mCommitReceiveGoods, getCameraInfo(), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> result) {
                // The view may already be detached when the response arrives; nothing touches the
                // UI after that.
                if (getView() == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    vedioStartTime = TimeUtil.contextIdToTime(result.getResult().getContextId());
                    DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_receive_success));
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_success));

                    if (settingBean.isAutoPrint()) {
                        if (result.getResult().getData() != null) {
                            printCheckUtil.printReceipt(result.getResult().getData().getReceiveId());
                        }
                    }
                    //打开相机
                    if (settingBean.isOpenCamera()) {
                        if (result.getResult().getData() != null) {
                            ReceiveResultBean data = result.getResult().getData();
                            data.setOperateStep("收货入库");
                            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), v -> {
                                Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                                intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(data));
                                getView().getActivity().startActivity(intent);
                            });
                        }
                    }

                    //需要打印标签
                    if (settingBean.isPrintLabel()) {
                        if (result.getResult().getData() != null) {
                            printGoods(mCommitReceiveGoods, result.getResult().getData());
                        }
                    }

                    // The locally cached draft for this order is dropped only after a successful
                    // receive.
                    RealmUtil.deleteString(getCacheDataKey());

                    // Only a notice order that still has unreceived goods stays open and shows the
                    // rest; every other success sets result 1 and closes the screen.
                    if (isNotAllReceive() && orderBean.getIsNoticeNo() == 1) {
                        deductionGoodsPicked();
                    } else {

                        getView().getActivity().setResult(1);

                        getView().getActivity().finish();
                    }



                } else {
                    // Only this sub code gets a dialog with the unit error text appended; any
                    // other failure is shown as a toast with its context id.
                    if (result.getSubCode() != null && result.getSubCode().equals("0051430033")) {
                        String toShowString = StringUtil.val(result.getMsg()) + Util.getString(R.string.common_unit_error);
                        DialogUtil.tip(getView().getActivity(), toShowString, getString(R.string.common_confirm), 3, null);
                    } else {
                        ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                    }

                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(msg);
                Util.playFail();
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * 打印标签
     *
     * @param mCommitReceiveGoods
     * @param mReceiveResultBean: 服务器返回的结果
     */
    private void printGoods(CommitReceiveGoods mCommitReceiveGoods, ReceiveResultBean mReceiveResultBean) {
        // Both lists get the same fields and print type "15"; a list stays empty when its print
        // setting is off, and both are still passed to receiptPrint.
        List<PrintBarCodeBean> printTagLabelList = new ArrayList<>(); //吊牌
        List<PrintBarCodeBean> printBarCodeList = new ArrayList<>();

        PrintBarCodeBean bean;
        for (CommitReceiveGoods.GoodsBean goodsBean : mCommitReceiveGoods.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                bean = new PrintBarCodeBean();
                //吊牌打印模板
                bean.setSkuId(goodsBean.getSkuId());
                bean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                bean.setBatchNo("");
                bean.setGoodsNo(goodsBean.getGoodsNo());
                bean.setSkuName(goodsBean.getSkuName());
                bean.setFunctionName("收货");
                bean.setFunctionPrintType("15");

                bean.setOrderNo(mReceiveResultBean.getReceiveNo());
                bean.setOrderId(mReceiveResultBean.getReceiveId());
                printTagLabelList.add(bean);
            }

            if (settingBean.isPrintBarCode()) {
                bean = new PrintBarCodeBean();
                bean.setSkuId(goodsBean.getSkuId());
                bean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                bean.setBatchNo("");
                bean.setGoodsNo(goodsBean.getGoodsNo());
                bean.setSkuName(goodsBean.getSkuName());
                bean.setFunctionName("收货");
                bean.setFunctionPrintType("15");

                bean.setOrderNo(mReceiveResultBean.getReceiveNo());
                bean.setOrderId(mReceiveResultBean.getReceiveId());
                printBarCodeList.add(bean);
            }
        }


        printTagManager.receiptPrint(printTagLabelList, printBarCodeList);

    }


    /**
     * 部分收货成功后，扣减已收货数量，只显示未入库的商品；已全部入库的商品从列表中移除
     */
    private void deductionGoodsPicked() {
        // All four maps use skuId + isCertified + goodsIdentifyId joined as one string as the key,
        // the same key getCommitGoods uses to merge rows.
        final Map<String, String> arrriedAgainMap = new HashMap<>(16); // 需要刷新辅助单位显示的商品
        final Map<String, String> physicsInsideMap = new HashMap<>(16); // 已全部入库的商品
        final Map<String, String> physicsUninnerCountMap = new HashMap<>(16); // 部分入库的商品，刷新可入库数量
        final Map<String, StockInOrderBean.StockInDetailViewsBean> batchGoodsMap = new HashMap<>(16);

        List<StockInOrderBean.StockInDetailViewsBean> removeGoodsList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            // Rows with nothing picked keep their counts.
            double rcvAmount = goodsBean.getPickedCount();
            if (rcvAmount <= 0) {
                continue;
            }
            // Picked at or above the unreceived count means the row is fully received and is
            // removed below.
            if (rcvAmount >= NumberUtil.parseDouble(goodsBean.getUninnerCount())) {
                // 全部入库，隐藏商品
                physicsInsideMap.put(goodsBean.getSkuId() + goodsBean.getIsCertified() + goodsBean.getGoodsIdentifyId(), goodsBean.getSkuId());
            } else {
                // 部分入库，计算剩余可入库数量
                double uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(goodsBean.getUninnerCount()), rcvAmount);
                physicsUninnerCountMap.put(goodsBean.getSkuId() + goodsBean.getIsCertified() + goodsBean.getGoodsIdentifyId(), uninnerCount + "");
                if (goodsBean.getUnitBean() != null) {
                    String calcUnitShow;
                    List<ErpSkuUnitInfo> unitList = new ArrayList<>();
                    ErpSkuUnitInfo info;
                    for (AssistBarcodeConvertBean.UnitListBean unitBean : goodsBean.getUnitBean().getUnitList()) {
                        info = new ErpSkuUnitInfo(unitBean.getUnitName(), new BigDecimal(unitBean.getCountRate()), unitBean.getGoodsId(), unitBean.getPBaseUnit(), unitBean.getSkuId());
                        unitList.add(info);
                    }
                    // The assist unit text is only refreshed when the row has at least one unit
                    // conversion.
                    if (unitList.size() > 0) {
                        calcUnitShow = UnitAssistShowUtil.calcUnitShow(unitList, new BigDecimal(uninnerCount), goodsBean.getUnitName());
                        arrriedAgainMap.put(goodsBean.getSkuId() + goodsBean.getIsCertified() + goodsBean.getGoodsIdentifyId(), calcUnitShow);
                    }
                }


            }
            // 记录有批次信息的商品
            if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                batchGoodsMap.put(goodsBean.getSkuId() + goodsBean.getIsCertified() + goodsBean.getGoodsIdentifyId(), goodsBean);
            }
        }
        // 重置收货数据
        resetAll(batchGoodsMap);
        for (StockInOrderBean.StockInDetailViewsBean detailViewsBean : initOrderGoods) {
            if (physicsInsideMap.containsKey(detailViewsBean.getSkuId() + detailViewsBean.getIsCertified() + detailViewsBean.getGoodsIdentifyId())) {
                removeGoodsList.add(detailViewsBean);
            }
            if (arrriedAgainMap.containsKey(detailViewsBean.getSkuId() + detailViewsBean.getIsCertified() + detailViewsBean.getGoodsIdentifyId())) {
                detailViewsBean.setUnitAssistShow(arrriedAgainMap.get(detailViewsBean.getSkuId() + detailViewsBean.getIsCertified() + detailViewsBean.getGoodsIdentifyId()));
            }
            if (physicsUninnerCountMap.containsKey(detailViewsBean.getSkuId() + detailViewsBean.getIsCertified() + detailViewsBean.getGoodsIdentifyId())) {
                detailViewsBean.setUninnerCount(physicsUninnerCountMap.get(detailViewsBean.getSkuId() + detailViewsBean.getIsCertified() + detailViewsBean.getGoodsIdentifyId()));
            }
            // Remarks are cleared on every remaining row so they are not sent with the next
            // receive.
            detailViewsBean.setGoodsRemarks(null);
        }
        if (removeGoodsList.size() > 0) {
            // Rows are removed after the loop; removing inside the for-each would throw
            // ConcurrentModificationException.
            initOrderGoods.removeAll(removeGoodsList);
        }


        // Grouped lists are rebuilt through setAdapterData; without groups the flat list is shown
        // directly.
        if (allGoodsLists != null && allGoodsLists.size() > 0) {
            setAdapterData();
        } else {
            simpleAdapter.setNewData(initOrderGoods);
        }


        // The received side of the counter restarts at zero; the total is recalculated from the
        // remaining rows.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));

    }

    /**
     * 构建提交收货的数据
     *
     * @return
     */
    private CommitReceiveGoods getCommitGoods() {
        // Reset on every build so a warning from an earlier call is not shown again.
        goodsStorageUnitDiffError =  null;
        List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxList = new ArrayList<>();

        double receiveCount = 0;

        HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap = new HashMap<>(16);

        List<ReceiveGoods.BatchInfoBean> batchList;
        List<SerialAndSerial2Bean> snWithSn2List;
        SerialAndSerial2Bean bean;
        CommitReceiveGoods.GoodsBean goodsBean;
        List<CommitReceiveGoods.GoodsBean.PositionBean> post;

        List<StockInOrderBean.StockInDetailViewsBean> diffGoodsStorageUnitList = new ArrayList<>();//允许单独设置存储单位时存储单位与上架单位不一致的商品

        for (StockInOrderBean orderBean : orderList) {

            for (StockInOrderBean.StockInDetailViewsBean bodyBean : orderBean.getStockInDetailView()) {
                // Only the first picked row per key across all orders is sent; later rows with the
                // same key are skipped and their picked count is not added to receiveCount.
                if (bodyBean.getPickedCount() > 0 && goodsMap.get(bodyBean.getSkuId() + bodyBean.getIsCertified() + bodyBean.getGoodsIdentifyId()) == null) {
                    //实收数量
                    receiveCount = DoubleUtil.doubleAdd(receiveCount, bodyBean.getPickedCount());
                    goodsMap.put(bodyBean.getSkuId() + bodyBean.getIsCertified() + bodyBean.getGoodsIdentifyId(), bodyBean);

                    post = new ArrayList<>();
                    batchList = new ArrayList<>();
                    snWithSn2List = null;

                    if (bodyBean.getBatchList() != null && bodyBean.getBatchList().size() > 0) {
                        // A copy is filtered, so zero-amount batches are dropped from the payload
                        // but stay in the row's own batch list.
                        batchList.addAll(bodyBean.getBatchList());
                        List<ReceiveGoods.BatchInfoBean> deleteBatchList = new ArrayList<>();
                        if ("1".equals(bodyBean.getIsSerial()) && "1".equals(bodyBean.getIsBatch())) {
                            snWithSn2List = new ArrayList<>();
                        }
                        for (ReceiveGoods.BatchInfoBean tempBean : batchList) {
                            if (NumberUtil.parseDouble(tempBean.getBatchAmount()) == 0) {
                                deleteBatchList.add(tempBean);
                            }
                            if ("1".equals(bodyBean.getIsSerial()) && "1".equals(bodyBean.getIsBatch())) {
                                //批次商品独立库存，批次有序列号
                                if (!CollectionUtil.isEmpty(tempBean.getBatchSnList())) {
                                    for (int i = 0; i < tempBean.getBatchSnList().size(); i++) {
                                        bean = new SerialAndSerial2Bean();
                                        bean.setSn(tempBean.getBatchSnList().get(i));
                                        bean.setBatchNo(tempBean.getBatchNo());
                                        // Secondary codes are paired with serials by index; a
                                        // serial with no matching secondary code is sent without
                                        // one.
                                        if (tempBean.getBatchSn2List() != null && i < tempBean.getBatchSn2List().size()) {
                                            bean.setSn2(tempBean.getBatchSn2List().get(i));
                                        }
                                        if (snWithSn2List != null) {
                                            snWithSn2List.add(bean);
                                        }
                                    }
                                }
                            }
                            if (allowSelectStorageUnit) {
                                //如果设置允许单独设置存储单位，则需要对批次表体当前收货存储单位赋值
                                tempBean.setStorageUnit(bodyBean.getStorageUnit());
                            }
                        }
                        if (deleteBatchList.size() > 0) {
                            batchList.removeAll(deleteBatchList);
                        }
                    }

                    // Serials held on the row replace any list gathered from batches above.
                    if (bodyBean.getSnList() != null && bodyBean.getSnList().length > 0) {
                        //序列号次号
                        snWithSn2List = new ArrayList<>();
                        for (int i = 0; i < bodyBean.getSnList().length; i++) {
                            bean = new SerialAndSerial2Bean();
                            bean.setSn(bodyBean.getSnList()[i]);
                            if (bodyBean.getSn2List() != null && bodyBean.getSn2List().length > 0) {
                                if (i < bodyBean.getSn2List().length) {
                                    bean.setSn2(bodyBean.getSn2List()[i]);
                                }
                            }
                            snWithSn2List.add(bean);
                        }
                    }
                    //校验唯一码条数一致性
                    if (!CollectionUtil.isEmpty(snWithSn2List)) {
                        // Example: 2 boxes picked at a rate of 12 need exactly 24 unique codes;
                        // without a rate, codes must equal the picked count.
                        if (bodyBean.getCountRate() > 0) {
                            //整箱入库
                            if (bodyBean.getPickedCount() * bodyBean.getCountRate() != snWithSn2List.size()) {
                                ToastUtil.toastFail("【" + bodyBean.getGoodsName() + "(" + bodyBean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                // Returning null stops the whole submit; callers must check for
                                // null before committing.
                                return null;
                            }

                        } else {
                            if (snWithSn2List.size() != bodyBean.getPickedCount()) {
                                ToastUtil.toastFail("【" + bodyBean.getGoodsName() + "(" + bodyBean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        }
                    }

                    CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(bodyBean.getRecommandHwId(), bodyBean.getPickedCount(), bodyBean.getGoodsRemarks(), batchList, snWithSn2List);
                    if (allowSelectStorageUnit) {
                        //如果设置允许单独设置存储单位，则需要对货位表体当前收货存储单位赋值
                        positionBean.setStorageUnit(bodyBean.getStorageUnit());
                    }
                    post.add(positionBean);

                    // Order id, number and source come from the order being looped, while vendor
                    // name and notice number come from the field orderBean.
                    goodsBean = new CommitReceiveGoods.GoodsBean(bodyBean.getSkuId(), bodyBean.getUninnerCount(), orderBean.getInId(), orderBean.getInNo(), orderBean.getRelDataId(), bodyBean.getPickedCount(), bodyBean.getUnitId() + "", bodyBean.getUnitName(), bodyBean.getGoodsNo(), bodyBean.getGoodsName(), bodyBean.getSkuName(), bodyBean.getInDetailId(), NumberUtil.parseInt(bodyBean.getIsBatch()), NumberUtil.parseInt(bodyBean.getIsSerial()), post, orderBean.getSource(), bodyBean.getApprovalNo(), bodyBean.getProductionDepart(),bodyBean.getIsCertified(), StringUtil.val(this.orderBean.getVendName()),StringUtil.val(this.orderBean.getVendId()));
                    goodsBean.setNoticeNo(this.orderBean.getRelDataId());
                    goodsList.add(goodsBean);

                    // Only rows whose position already has a storage unit that differs from the
                    // chosen one are warned about.
                    if (allowSelectStorageUnit && !TextUtils.isEmpty(bodyBean.getPositionStorageUnit()) && !bodyBean.getStorageUnit().equals(bodyBean.getPositionStorageUnit())) {
                        //收集存储单位与条码表当前存在的存储单位不一致的商品
                        diffGoodsStorageUnitList.add(bodyBean);
                    }
                }
            }
            if (orderBean.getBoxIdList() != null) {
                for (String boxId : orderBean.getBoxIdList()) {
                    if (boxMap.get(boxId) != null) {
                        boxList.add(new CommitReceiveGoods.BoxBean(boxMap.get(boxId).getPositionsId(), boxId));
                    } else {
                        // This positionBean is the field, not the local declared inside the goods
                        // loop, which is out of scope here.
                        boxList.add(new CommitReceiveGoods.BoxBean(positionBean.getPositionsId(), boxId));
                    }
                }
            }
        }

        if (allowSelectStorageUnit && diffGoodsStorageUnitList.size() > 0) {
            //收集存储单位与条码表当前存在的存储单位不一致的商品
            StringBuilder tip = new StringBuilder();
            for (StockInOrderBean.StockInDetailViewsBean bodyBean : diffGoodsStorageUnitList) {
                // At most three goods are named; a fourth or later adds ",..." instead.
                if (diffGoodsStorageUnitList.indexOf(bodyBean) == 3) {
                    //商品列表只取前三个
                    break;
                }
                if (!TextUtils.isEmpty(tip.toString())) {
                    tip.append(",\r\n");
                }
                tip.append("当前").append(bodyBean.getGoodsName()).append("货品在").append(bodyBean.getRecommandHw()).append("货位的存储单位将从\"").append(bodyBean.getPositionStorageUnit()).append("\"修改为\"").append(bodyBean.getStorageUnit()).append("\"");
            }
            if (diffGoodsStorageUnitList.size() > 3) {
                tip.append(",...");
            }
            tip.append(",是否继续？");
            // A non-null value means the caller should ask the user to confirm before submitting.
            goodsStorageUnitDiffError = tip.toString();
        }

        // From here orderBean is the field again, so the header fields come from the current
        // order, with provider name used when the vendor name is empty.
        CommitReceiveGoods commitReceiveGoods = new CommitReceiveGoods(orderBean.getOwnerId(), orderBean.getInId(), orderBean.getInType(), orderBean.getInWarehouseId(), TimeUtil.stampToDateHour(System.currentTimeMillis()), "", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName(), DFCacheHelper.getLoginName(), CountUtil.countToDouble(receiveCount), EditTextUtil.getString(getView().getEtRemarks()).trim(), mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "", EditTextUtil.getString(getView().getEtLogsticNo()).trim(), goodsList, boxList);
        commitReceiveGoods.setIsStockin(1);

        //ownerId =  null 表示提交数据操作人和操作组织时从缓存中获取
        if (ownerId == null) {
            //提交数据操作人整个组织取本集团
            commitReceiveGoods.setIsSameMember(1);
        } else {
            //收货操作组织跨集团，和提交数据操作人整个组织取发货集团
            commitReceiveGoods.setIsSameMember(0);
        }
        // The provider id is used when the vendor id is empty, matching the name fallback above.
        commitReceiveGoods.setProviderId(TextUtils.isEmpty(orderBean.getVendId()) ? orderBean.getProviderId() : orderBean.getVendId());

        //不需要质检
        commitReceiveGoods.setNeedQc(0);
        commitReceiveGoods.setIsQcTestingNo(1);
        commitReceiveGoods.setIsNoticeNo(orderBean.getIsNoticeNo());
        commitReceiveGoods.setWarehouseName(orderBean.getInWarehouseName());
        commitReceiveGoods.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        commitReceiveGoods.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        // For notice orders the owner is replaced by the cross-group owner, or the logged-in
        // member id when ownerId is null.
        if(orderBean.getIsNoticeNo() == 1){
            commitReceiveGoods.setOwnerId(this.ownerId == null ? DFCacheHelper.getMemberId() : this.ownerId);
        }

        // Blank or unparsable input becomes -1, so with zero it is left out of the payload.
        double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
        //录入邮费大于0参数才传
        if (postage > 0) {
            commitReceiveGoods.setPostage(postage + "");
        }

        return commitReceiveGoods;
    }



}
