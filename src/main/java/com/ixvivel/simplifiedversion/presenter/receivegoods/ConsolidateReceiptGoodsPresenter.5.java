package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter for order-based receiving. It turns each scan into picked counts on the order lines
 * and builds the receipt that gets committed.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 初始化收货订单单据
     */
    private StockInOrderBean orderBean;
    private String ownerId;
    /**
     * 初始化收货订单商品
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * 空值商品
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private LogisticDetailBean mLogisticDetailBean;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private boolean isExist;
    private boolean isScanMainBarcode = false;
    private String mBarcode;
    private List<String> barcodes;
    private int mPosition;
    private boolean isContainBatch;
    private boolean scanAble = true;
    private boolean serialCheck = false;
    private boolean lastBarcodeIsSn = false;

    private List<SelectGoodsBean> mList;
    private String vedioStartTime;
    String positionId;//选择的货位
    private ReceivePrintBean settingBean;
    BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;

    /**
     * Builds the receipt to commit from lines with a picked count above zero. Returns null, after
     * a failure toast, when a line's serial count does not match its quantity, so callers must
     * handle null. It needs orderBean and settingBean set, and it reads the postage field from the
     * view.
     */
    private CommitReceiveGoods getCommitGoods() {
        List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxList = new ArrayList<>();
        double pickedSum = 0;
        HashMap<String,StockInOrderBean.StockInDetailViewsBean> filterMap;
        filterMap = new HashMap<>(16);
        //遍历商品
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            List<CommitReceiveGoods.GoodsBean.PositionBean> positionList = new ArrayList<>();
            //批次
            List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
            //单品单码
            List<SerialAndSerial2Bean> batchSnList = null;
            // Only the first line per skuId + isCertified + goodsIdentifyId key is committed and
            // added to pickedSum. Later lines with the same key are skipped, even if they were
            // picked.
            if (bean.getPickedCount() > 0 && filterMap.get(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId()) == null) {
                pickedSum = DoubleUtil.doubleAdd(pickedSum, bean.getPickedCount());
                filterMap.put(bean.getSkuId()+bean.getIsCertified()+bean.getGoodsIdentifyId(),bean);
                if (bean.getBatchList() != null && bean.getBatchList().size() > 0) {
                    // The batches are copied into a local list, so the removeAll below drops
                    // zero-amount batches from the commit only and leaves the line's own batch
                    // list untouched.
                    batchList.addAll(bean.getBatchList());
                    List<ReceiveGoods.BatchInfoBean> needDel = new ArrayList<>();
                    if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                        batchSnList = new ArrayList<>();
                    }
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : batchList) {
                        if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) == 0) {
                            needDel.add(batchInfoBean);
                        }
                        // Serials are gathered from every batch in the copy, including batches
                        // that are removed afterwards for having a zero amount. The sn2 at the
                        // same index is attached only when that index exists.
                        if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch()) && !CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                            for (int i = 0; i < batchInfoBean.getBatchSnList().size(); i++) {
                                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean();
                                serialAndSerial2Bean.setSn(batchInfoBean.getBatchSnList().get(i));
                                serialAndSerial2Bean.setBatchNo(batchInfoBean.getBatchNo());
                                if (batchInfoBean.getBatchSn2List() != null && i < batchInfoBean.getBatchSn2List().size()) {
                                    serialAndSerial2Bean.setSn2(batchInfoBean.getBatchSn2List().get(i));
                                }
                                if (batchSnList != null) {
                                    batchSnList.add(serialAndSerial2Bean);
                                }
                            }
                        }
                    }
                    if (needDel.size() > 0) {
                        // Batches with an amount that parses to 0 are left out of the committed
                        // position.
                        batchList.removeAll(needDel);
                    }
                }
                //单品单码
                if (bean.getSnList() != null && bean.getSnList().length > 0) {
                    // A line-level serial list replaces any serials gathered from batches above.
                    batchSnList = new ArrayList<>();
                    for (int i = 0; i < bean.getSnList().length; i++) {
                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean();
                        serialAndSerial2Bean.setSn(bean.getSnList()[i]);
                        if (bean.getSn2List() != null && bean.getSn2List().length > 0 && i < bean.getSn2List().length) {
                            serialAndSerial2Bean.setSn2(bean.getSn2List()[i]);
                        }
                        batchSnList.add(serialAndSerial2Bean);
                    }
                }
                //校验件转
                if (!CollectionUtil.isEmpty(batchSnList)) {
                    // With a count rate, the serial count must equal picked count × rate. For
                    // example, 2 picked at a rate of 6 needs 12 serials. Without a rate, it must
                    // equal the picked count. Any mismatch aborts the whole commit.
                    if (bean.getCountRate() > 0) {
                        if(bean.getPickedCount()*bean.getCountRate()!=batchSnList.size()){
                            ToastUtil.toastFail( "【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                            return null;
                        }
                    } else {
                        if (batchSnList.size() != bean.getPickedCount()) {
                            ToastUtil.toastFail("【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                            return null;
                        }
                    }
                }
                //推荐货位
                if (positionId == null && settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {
                    positionList.add(new CommitReceiveGoods.GoodsBean.PositionBean(bean.getRecommandHwId(), bean.getPickedCount(), bean.getGoodsRemarks(), batchList, batchSnList));
                } else {
                    positionList.add(new CommitReceiveGoods.GoodsBean.PositionBean(positionId, bean.getPickedCount(), bean.getGoodsRemarks(), batchList, batchSnList));
                }

                CommitReceiveGoods.GoodsBean goodsBean = new CommitReceiveGoods.GoodsBean(
                        bean.getSkuId(), bean.getUninnerCount(), bean.getInId(), bean.getInNo(), bean.getRelDataId(),
                        bean.getPickedCount(), bean.getUnitId() + "", bean.getUnitName(), bean.getGoodsNo(),
                        bean.getGoodsName(), bean.getSkuName(), bean.getInDetailId(), NumberUtil.parseInt(bean.getIsBatch()),
                        NumberUtil.parseInt(bean.getIsSerial()), positionList,
                        bean.getSource(), bean.getApprovalNo(),
                        bean.getProductionDepart(), bean.getIsCertified(),
                        StringUtil.val(bean.getVendName()), StringUtil.val(bean.getVendId()));
                // Every line carries the order's relDataId as its notice number.
                goodsBean.setNoticeNo(orderBean.getRelDataId());
                goodsList.add(goodsBean);
            }
        }

        if (orderBean.getBoxIdList() != null && !settingBean.isReceiveByRecommendPosition()) {//若是使用了推荐货位，就不使用标箱进行货位的区分，故不加载标箱号信息到收货list
            for (String s : orderBean.getBoxIdList()) {
                boxList.add(new CommitReceiveGoods.BoxBean(positionId, s));
            }
        }

        String operator = DFCacheHelper.getLoginName();
        String mainWarehouseId = orderBean.getInWarehouseId();
        CommitReceiveGoods commitReceiveGoods = new CommitReceiveGoods(
                orderBean.getOwnerId(), "", orderBean.getInType(), mainWarehouseId
                , TimeUtil.stampToDateHour(System.currentTimeMillis()), "", "",
                operator, CountUtil.countToDouble(pickedSum), "", mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "", "", goodsList, boxList);
        commitReceiveGoods.setIsStockin(1);
        // A null ownerId marks the receipt as same-member. Below, with a notice number, the
        // logged-in member id then stands in as owner.
        if (ownerId == null) {
            commitReceiveGoods.setIsSameMember(1);
        } else {
            commitReceiveGoods.setIsSameMember(0);
        }
        commitReceiveGoods.setNeedQc(0);
        commitReceiveGoods.setIsQcTestingNo(orderBean.getIsQcTestingNo());
        commitReceiveGoods.setIsNoticeNo(orderBean.getIsNoticeNo());
        commitReceiveGoods.setWarehouseName(orderBean.getInWarehouseName());
        commitReceiveGoods.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        commitReceiveGoods.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        //通知单号非空
        if (orderBean.getIsNoticeNo() == 1) {
            //无货主时默认操作人会员id
            commitReceiveGoods.setOwnerId(ownerId != null ? ownerId : DFCacheHelper.getMemberId());
        }
        //运费
        double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
        if (postage > 0) {
            commitReceiveGoods.setPostage(postage + "");
        }

        return commitReceiveGoods;
    }

    /**
     * 获取摄像头信息
     *
     * @return List<CameraCommitBean>
     */
    private List<CameraCommitBean> getCameraInfo() {
        // Returns null when the camera function is off. Otherwise it returns one entry stamped
        // with the device serial and the recorded start time.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> list = new ArrayList<>();
            CameraCommitBean bean = new CameraCommitBean();
            bean.setOperateStep("按单收货");
            bean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());//PDA sn 码
            CameraUtil.setCameraStands(settingBean, bean);
            bean.setStartTime(vedioStartTime);
            list.add(bean);
            return list;
        }
        return null;
    }

    private void scanSearch(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        dealGoodNo(text);
    }

    @Override
    public boolean onScan(String result) {
        if (!TextUtils.isEmpty(result) && scanAble) {
            scanSearch(result);
        }
        // The scan field is always cleared and refocused, even when the scan was ignored because
        // it was empty or scanning was disabled.
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        return false;
    }

    /**
     * 扫描结果处理
     */
    private void dealGoodNo(String s) {
        // Per-scan state is reset so that values from the previous scan cannot choose the branch
        // below.
        this.isExist = false;
        this.isScanMainBarcode = false;
        this.mPosition = -1;
        barcodes = null;
        isContainBatch = false;
        //获取主码
        mBarcode = InterceptUtil.interceptBarcode(s);
        boolean isSn = ergodic(mBarcode, s);
        // When ergodic returns true, the scan is fully handled here and lastBarcodeIsSn is
        // cleared.
        if(isSn){
            lastBarcodeIsSn = false;
            return;
        }
        if (!isExist && !isScanMainBarcode) {
            //扫码是否在空货商品中存在
            for (StockInOrderBean.StockInDetailViewsBean emptGood : emptGoods) {
                barcodes = null;
                if (emptGood.getSkuAssBarcode() != null) {
                    barcodes = Arrays.asList(emptGood.getSkuAssBarcode().toUpperCase().split(","));
                }
                if (verifyBarcodeExsit(emptGood, mBarcode, barcodes)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.sv_receive_goods_received);
                    return;
                }
            }

            //遍历指定批次商品，是否存在指定批次
            for(StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
                if (goodsBean.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean item : goodsBean.getBatchList()) {
                        //若扫码是指定批次
                        if (item.isAppointBatch() && item.getBatchNo().equalsIgnoreCase(s)) {
                            mGoods = goodsBean;
                            mBarcode = goodsBean.getSkuBarcode();
                            mPosition = initOrderGoods.indexOf(goodsBean);
                            // For serial goods under serialCheck, every other batch is locked so
                            // the serial page works only on the scanned batch.
                            if ("1".equals(mGoods.getIsSerial())&&serialCheck) {
                                for (ReceiveGoods.BatchInfoBean batch : goodsBean.getBatchList()) {
                                    batch.setLocked(true);
                                }
                                item.setLocked(false);
                                goToAddSnPage(mGoods);
                            } else {
                                resetBatch(item, 1);
                            }
                            return;
                        }
                    }
                }
            }
            // The scan is upper-cased before the lookup, so only upper-case entries in boxNoList
            // can match. An already-listed box is rejected.
            if (orderBean.getBoxNoList() != null && orderBean.getBoxNoList().contains(s.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            // The previous scan decides how an unmatched code is read: as a serial when it was a
            // serial, otherwise as a box number.
            if(lastBarcodeIsSn){
                validSn(s,false);
            }else{
                verifyBoxNo(s,false);
            }
        } else {
            //若获取到主码
            if (isScanMainBarcode) {
                mainBarcodeVerify(mBarcode);
            } else {
                getAssistBarcodeConvert(s, -1, null);
            }
        }
    }

    private void mainBarcodeVerify(String interceptBarcode) {
        List<StockInOrderBean.StockInDetailViewsBean> selGoodsList = new ArrayList<>();
        // Collects every order line whose main barcode matches, ignoring case.
        for (int j = 0; j < initOrderGoods.size(); j++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(j);
            //找出主码匹配的商品
            if (interceptBarcode.equalsIgnoreCase(goods.getMainBarcode())) {
                selGoodsList.add(goods);
            }
        }

        Set<String> skuIdSet = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : selGoodsList) {
            skuIdSet.add(goods.getSkuId());
        }
        List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
        // Keeps one line per SKU, the first matching one in order, so several lines for the same
        // SKU count as a single choice.
        for (String skuId:skuIdSet) {
            for (StockInOrderBean.StockInDetailViewsBean goods : selGoodsList) {
                if(goods.getSkuId().equals(skuId)){
                    goodsList.add(goods);
                    break;
                }
            }
        }
        //1个商品
        if (goodsList.size() == 1) {
            mGoods = goodsList.get(0);
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            verifyMainBarcodeGoodsType();
        } else {
            //多个商品 弹框
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean goods : goodsList) {
                mList.add(new SelectGoodsBean(goods.getImg(), goods.getMainBarcode(), goods.getGoodsNo(), goods.getGoodsName(), goods.getSkuId(), null, goods.getSkuBarcode(), null, goods.getSkuName(), null, null, null));
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }


    }

    /**
     * 商品是否多批次 是单品单码  纯扫描/辅助条码
     */
    private void verifyMainBarcodeGoodsType() {
        double currentPickedCount;
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
            //是批次
            if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                //商品有批次
                //判断是否有未锁定的批次
                for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                    // The first unlocked batch in list order receives the scan.
                    if (!batch.isLocked()) {
                        //有未锁定的批次
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            //多批次单品单码 去到添加批次序列号页面维护单品单码
                            mBatchItem = batch;
                            goToAddSnPage(mGoods);
                            return;
                        } else {
                            // currentPickedCount is the amount this scan adds, and it is what
                            // refreshGoods receives.
                            currentPickedCount = 1;
                            // In the scan-once mode, a line below its not-yet-arrived count is
                            // filled up in one scan. For example, with 10 not arrived and 3
                            // picked, both the batch and the line get 7 more and the line ends at
                            // 10. At or above that count, the scan adds 1 as usual.
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                               //小于未到货数量
                                currentPickedCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                batch.setBatchAmount(DoubleUtil.doubleAdd(currentPickedCount, NumberUtil.parseDouble(batch.getBatchAmount())) + "");
                                //直接加到未到货数量
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()),1) + "");
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                            }
                            mGoods.setScanBarcoded(true);
                            //listview更新
                            refreshGoods(currentPickedCount, batch.getBatchNo());
                            return;
                        }
                    }
                }
                //无未锁定批次 若需要选择批次
                if (settingBean.isChooseAppointedBatch()&&mGoods.getBatchList().get(0).isAppointBatch()) {
                    // A single batch is chosen and unlocked without asking.
                    if (mGoods.getBatchList().size() == 1) {
                        //仅一个批次 不用弹框选择
                        mBatchItem = mGoods.getBatchList().get(0);
                        mBatchItem.setLocked(false);
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(mGoods);
                        } else {
                            currentPickedCount = 1;
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                currentPickedCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(currentPickedCount, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), 1) + "");
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                            }
                            mGoods.setScanBarcoded(true);
                            refreshGoods(currentPickedCount, mBatchItem.getBatchNo());
                        }
                    } else {
                        //多批次 弹框可选
                        DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                            mBatchItem = mGoods.getBatchList().get(position);
                            mBatchItem.setLocked(false);
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                            } else {
                                double currentPickedCount1 = 1;
                                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                    currentPickedCount1 = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                    mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(currentPickedCount1, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                                } else {
                                    mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), 1) + "");
                                    mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                                }
                                mGoods.setScanBarcoded(true);
                                refreshGoods(currentPickedCount1, mBatchItem.getBatchNo());
                            }
                        });
                    }
                }
                else {
                    getGoodsDetail(mGoods);
                }
            } else {
                getGoodsDetail(mGoods);
            }
        } else if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
            goToAddSnPage(mGoods);
        } else {
            // For goods that are neither batch nor serial, only the scan-once fill-up is done
            // here. Every other case, including a normal +1 scan, goes to
            // startAssistBarcodeConvert.
            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                //小于未到货数量
                currentPickedCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                //直接加到未到货数量
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(currentPickedCount, null);
            } else {
                startAssistBarcodeConvert(-1, null, null);
            }
        }
    }

}
