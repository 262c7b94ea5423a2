package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.PositionBean;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ReceivePrintBean settingBean;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private StockInOrderBean orderBean;
    private LogisticDetailBean mLogisticDetailBean;
    //待收货商品
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    //已完成收货商品
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private List<SelectGoodsBean> mList; // 显示多个可选列表
    private String positionId;
    private String ownerId;
    private boolean isExist;
    private boolean scanAble = true;
    private String vedioStartTime;
    /**
     * 序列号校验
     */
    private boolean serialCheck = false;
    private String mBarcode;
    private boolean isScanMainBarcode = false;
    private boolean lastBarcodeIsSn = false;
    //barcodes 表示辅助条码
    private List<String> barcodes;
    private int mPosition;
    private boolean isContainBatch;

    /**
     * Builds the receipt commit payload from the goods being received. Returns null, after a
     * failure toast, when a serial-tracked line's serial count does not match its received
     * quantity, so callers must treat null as "do not submit".
     */
    private CommitReceiveGoods getCommitGoods() {
        List<CommitReceiveGoods.GoodsBean> goodsBeans = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxBeans = new ArrayList<>();

        HashMap<String, StockInOrderBean.StockInDetailViewsBean> checkMap = new HashMap<>(16);
        List<CommitReceiveGoods.GoodsBean.PositionBean> positionBeans;
        CommitReceiveGoods.GoodsBean.PositionBean positionBean;
        CommitReceiveGoods commitReceiveGoods;
        double allCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            positionBeans = new ArrayList<>();
            List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
            List<SerialAndSerial2Bean> serialAndSerial2Beans = null;
            // Only lines with a received quantity are sent. Lines sharing the same SKU,
            // certification flag and identify id are sent once: the first one wins, and later
            // duplicates add nothing to the total.
            if (bean.getPickedCount() > 0 && checkMap.get(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId()) == null) {
                allCount = DoubleUtil.doubleAdd(allCount, bean.getPickedCount());
                checkMap.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), bean);
                if (bean.getBatchList() != null && bean.getBatchList().size() > 0) {
                    // batchList is a fresh list, so dropping zero-amount batches below leaves the
                    // line's own batch list untouched.
                    batchList.addAll(bean.getBatchList());
                    List<ReceiveGoods.BatchInfoBean> batchList1 = new ArrayList<>();
                    if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                        serialAndSerial2Beans = new ArrayList<>();
                    }
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : batchList) {
                        // Zero-amount batches are collected here and removed after the loop,
                        // because removing while iterating would throw
                        // ConcurrentModificationException.
                        if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) == 0) {
                            batchList1.add(batchInfoBean);
                        }
                        if (("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) && !CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                            for (int j = 0; j < batchInfoBean.getBatchSnList().size(); j++) {
                                SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean();
                                serialBean.setSn(batchInfoBean.getBatchSnList().get(j));
                                serialBean.setBatchNo(batchInfoBean.getBatchNo());
                                // The second serial is paired by index and only when present, so a
                                // shorter second list leaves the trailing serials without one.
                                if (batchInfoBean.getBatchSn2List() != null && j < batchInfoBean.getBatchSn2List().size())
                                    serialBean.setSn2(batchInfoBean.getBatchSn2List().get(j));
                                if (serialAndSerial2Beans != null)
                                    serialAndSerial2Beans.add(serialBean);
                            }
                        }
                    }
                    if (batchList1.size() > 0) {
                        batchList.removeAll(batchList1);
                    }
                }
                //序列号给值
                if (bean.getSnList() != null && bean.getSnList().length > 0) {
                    // A line-level serial list replaces any serials gathered from the batches
                    // above.
                    serialAndSerial2Beans = new ArrayList<>();
                    for (int i = 0; i < bean.getSnList().length; i++) {
                        SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean();
                        serialBean.setSn(bean.getSnList()[i]);
                        if (bean.getSn2List() != null && bean.getSn2List().length > 0) {
                            if (i < bean.getSn2List().length) {
                                serialBean.setSn2(bean.getSn2List()[i]);
                            }
                        }
                        serialAndSerial2Beans.add(serialBean);
                    }
                }
                if (!CollectionUtil.isEmpty(serialAndSerial2Beans)) {
                    // With a count rate, each received unit carries that many serials: 2 received
                    // at rate 6 needs exactly 12 serials. Without a rate the serial count must
                    // equal the received quantity.
                    if (bean.getCountRate() > 0) {
                        if (bean.getPickedCount() * bean.getCountRate() != serialAndSerial2Beans.size()) {
                            ToastUtil.toastFail("【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                            return null;
                        }
                    } else {
                        if (serialAndSerial2Beans.size() != bean.getPickedCount()) {
                            ToastUtil.toastFail("【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                            return null;
                        }
                    }

                }
                //这里如果是按推荐库位收货的暂时不走原来逻辑
                if (positionId == null && settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {
                    positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(bean.getRecommandHwId(), bean.getPickedCount(), bean.getGoodsRemarks(), batchList, serialAndSerial2Beans);
                } else {
                    positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(positionId, bean.getPickedCount(),
                            bean.getGoodsRemarks(), batchList, serialAndSerial2Beans);
                }
                positionBeans.add(positionBean);
                CommitReceiveGoods.GoodsBean goodsBean = new CommitReceiveGoods.GoodsBean(bean.getSkuId(), bean.getUninnerCount(), orderBean.getInId(),
                        orderBean.getInNo(), orderBean.getRelDataId(), bean.getPickedCount(), bean.getUnitId() + "", bean.getUnitName(), bean
                        .getGoodsNo(), bean.getGoodsName(), bean.getSkuName(), bean.getInDetailId(), NumberUtil.parseInt(bean.getIsBatch()),
                        NumberUtil.parseInt(bean.getIsSerial()), positionBeans, orderBean.getSource(), bean.getApprovalNo(), bean.getProductionDepart(), bean.getIsCertified(), StringUtil.val(orderBean.getVendName()), StringUtil.val(orderBean.getVendId()));
                goodsBean.setNoticeNo(orderBean.getRelDataId());
                goodsBeans.add(goodsBean);
            }
        }
        // Boxes are attached only when not receiving by recommended position, and all of them go
        // to the chosen position.
        if (orderBean.getBoxIdList() != null && !settingBean.isReceiveByRecommendPosition()) {
            for (String s : orderBean.getBoxIdList()) {
                CommitReceiveGoods.BoxBean boxBean = new CommitReceiveGoods.BoxBean(positionId, s);
                boxBeans.add(boxBean);
            }
        }
        String loginName = DFCacheHelper.getLoginName();
        String warehouseId = orderBean.getInWarehouseId();
        // The logistic record id is sent only when one has been selected; otherwise an empty
        // string goes with the typed logistic number.
        if (mLogisticDetailBean != null) {
            commitReceiveGoods = new CommitReceiveGoods(orderBean.getOwnerId(), orderBean.getInId(), orderBean.getInType(), warehouseId, TimeUtil
                    .stampToDateHour(System.currentTimeMillis()), "", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() :
                    orderBean.getVendName(), loginName, CountUtil.countToDouble(allCount), EditTextUtil.getString(getView().getEtRemarks())
                    .trim(), mLogisticDetailBean.getId(), EditTextUtil.getString(getView().getEtLogsticNo()).trim(), goodsBeans, boxBeans);
        } else {
            commitReceiveGoods = new CommitReceiveGoods(orderBean.getOwnerId(), orderBean.getInId(), orderBean.getInType(), warehouseId, TimeUtil
                    .stampToDateHour(System.currentTimeMillis()), "", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() :
                    orderBean.getVendName(), loginName, CountUtil.countToDouble(allCount), EditTextUtil.getString(getView().getEtRemarks())
                    .trim(), "", EditTextUtil.getString(getView().getEtLogsticNo()).trim(), goodsBeans, boxBeans);
        }
        commitReceiveGoods.setIsStockin(1);
        // A null owner marks the receipt as belonging to the logged-in member.
        if (ownerId == null) {
            commitReceiveGoods.setIsSameMember(1);
        } else {
            commitReceiveGoods.setIsSameMember(0);
        }
        commitReceiveGoods.setProviderId(TextUtils.isEmpty(orderBean.getVendId()) ? orderBean.getProviderId() : orderBean.getVendId());
        commitReceiveGoods.setNeedQc(0);
        commitReceiveGoods.setIsQcTestingNo(orderBean.getIsQcTestingNo());
        commitReceiveGoods.setIsNoticeNo(orderBean.getIsNoticeNo());
        commitReceiveGoods.setWarehouseName(orderBean.getInWarehouseName());
        commitReceiveGoods.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        commitReceiveGoods.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        // For notice-number orders the owner is overwritten, falling back to the logged-in member
        // when no owner was picked.
        if (orderBean.getIsNoticeNo() == 1) {
            commitReceiveGoods.setOwnerId((ownerId == null ? DFCacheHelper.getMemberId() : ownerId));
        }
        // Unparseable input yields -1, so blank, zero or invalid postage is left out of the
        // payload.
        double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
        if (postage > 0) {
            commitReceiveGoods.setPostage(postage+"");
        }
        return commitReceiveGoods;
    }

    /**
     * Returns null when the camera function is off. Otherwise returns one record for this step,
     * identified by the device serial with a "PDA_" prefix.
     */
    private List<CameraCommitBean> getCameraInfo() {
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraBeans = new ArrayList<>();
            CameraCommitBean bean = new CameraCommitBean();
            bean.setOperateStep("按单收货");
            bean.setCameraIp(("PDA_" + DeviceUtil.getSerialNo()));
            CameraUtil.setCameraStands(settingBean, bean);
            bean.setStartTime(vedioStartTime);
            cameraBeans.add(bean);
            return cameraBeans;
        }
        return null;
    }

    /**
     * 条码搜索
     */
    private void scanSearch(String barcode) {
        if (TextUtils.isEmpty(barcode)) return;
        dealGoodNo(barcode);
    }

    @Override
    public boolean onScan(String data) {
        if (!TextUtils.isEmpty(data)) {
            if (scanAble) scanSearch(data);
        }
        // The scan field is cleared and refocused on every scan, even when scanning is disabled or
        // the data is empty, so the next scan starts from an empty field.
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        return false;
    }

    /**
     * 处理商品 条码/箱码
     */
    private void dealGoodNo(String barcode) {
        // Per-scan state is reset first so a match from the previous scan cannot leak into this
        // one.
        isExist = false;
        isScanMainBarcode = false;
        mPosition = -1;//每次读码之前坐标初始化
        barcodes = null;//为了消除上次保存的有效序列号码表
        isContainBatch = false;
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        //进入流程按商品本身的sku 去查询商品 sku条码，赠品sku条码，辅助条码 识别条码
        if (!ergodic(mBarcode, barcode)) {
            if (!isExist && !isScanMainBarcode) {//没找到  判断是否是已经收货完成
                for (StockInOrderBean.StockInDetailViewsBean bean : emptGoods) {
                    // Reset per item so one item's assist barcodes are not checked against the
                    // next.
                    barcodes = null;
                    if (bean.getSkuAssBarcode() != null)
                        barcodes = Arrays.asList(bean.getSkuAssBarcode().toUpperCase().split(","));
                    if (verifyBarcodeExsit(bean, mBarcode, barcodes)) {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.sv_receive_goods_received);
                        return;
                    }
                }
                //切换条码无说明再验证下批次码,外层循环是order跳过外跳出条码相等的商品
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    if (bean.getBatchList() != null) {
                        for (ReceiveGoods.BatchInfoBean batch : bean.getBatchList()) {
                            //批次号和 扫上来码的一样
                            if (batch.isAppointBatch() && batch.getBatchNo().equalsIgnoreCase(barcode)) {
                                mGoods = bean;
                                mBarcode = bean.getSkuBarcode();
                                mPosition = initOrderGoods.indexOf(bean);
                                // For serial goods all other batches are locked, so the serials
                                // entered next land on the scanned batch.
                                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {//序列号
                                    //锁定其他批次，只保留扫到的批次
                                    for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                                        batchInfoBean.setLocked(true);
                                    }
                                    batch.setLocked(false);
                                    goToAddSnPage(mGoods);
                                } else {
                                    resetBatch(batch, 1);
                                }
                                return;
                            }
                        }
                    }
                }

                // The scan is upper-cased before the check, so it matches only box numbers stored
                // in upper case.
                if (orderBean.getBoxNoList() != null && orderBean.getBoxNoList().contains(barcode.toUpperCase())) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                    Util.playFail();
                    return;
                }
                // After a serial scan the next unknown code is tried as a serial first; otherwise
                // it is tried as a box number.
                if (lastBarcodeIsSn) {
                    validSn(barcode, false);//如果前一个扫的是唯一码则默认第二次扫的还是唯一码，不然就查箱码,false表示非暂存箱号调到序列号
                } else {
                    verifyBoxNo(barcode, false);
                }
            } else {
                if (isScanMainBarcode) {//如果扫到的是当前商品
                    mainBarcodeVerify(mBarcode);
                } else {
                    getAssistBarcodeConvert(barcode, -1, null);
                }
            }
        } else {
            // A match through the normal lookup ends any serial run, so the next unknown code is
            // tried as a box number.
            lastBarcodeIsSn = false;
        }
    }

    /**
     * 主条码校验
     */
    private void mainBarcodeVerify(String barcode) {
        List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean bean = initOrderGoods.get(i);
            if (barcode.equalsIgnoreCase(bean.getMainBarcode())) {
                goodsList.add(bean);
            }
        }
        // HashSet order is not defined, so the order of SKUs offered for selection may differ
        // between scans.
        Set<String> set = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : goodsList) {
            set.add(bean.getSkuId());
        }
        List<StockInOrderBean.StockInDetailViewsBean> newGoodList = new ArrayList<>();
        for (String element : set) {
            for (StockInOrderBean.StockInDetailViewsBean bean : goodsList) {
                if (bean.getSkuId().equals(element)) {
                    // Only the first line of each SKU is kept; later lines with the same SKU are
                    // ignored here.
                    newGoodList.add(bean);
                    break;
                }
            }
        }
        if (newGoodList.size() == 1) {//只有一样货品
            mGoods = newGoodList.get(0);
            //扫码主条码相同的时候将当前条码设置为当前码
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode()))
                mBarcode = mGoods.getSkuBarcode();
            verifyMainBarcodeGoodsType();
        } else {//多样货品
            // mList is shared and refilled on each scan that matches several SKUs.
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean bean : newGoodList) {
                mList.add(new SelectGoodsBean(bean.getImg(), bean.getMainBarcode(), bean.getGoodsNo(), bean.getGoodsName(),
                        bean.getSkuId(), null, bean.getSkuBarcode(), null, bean.getSkuName(), null, null, null));
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

    /**
     * 主条码校验的时候，判断商品种类，批次商品->有批次进批次，唯一码商品->跳输入序列号，其他商品->成功
     */
    private void verifyMainBarcodeGoodsType() {
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
            //批次商品
            //先找未锁定的批次
            if (mGoods.getBatchList() != null) {
                for (final ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                    // The first unlocked batch takes the scan; locked batches are skipped.
                    if (!batch.isLocked()) {
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = batch;
                            goToAddSnPage(mGoods);
                        } else {
                            double count = 1.0;
                            // In scan-once mode one scan fills the remaining quantity: 10 expected
                            // with 3 received adds 7 to the batch and sets received to 10. Once
                            // the line is full, each scan adds 1 again.
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                batch.setBatchAmount(DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(batch.getBatchAmount())) + "");
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), 1.0) + "");
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                            }

                            mGoods.setScanBarcoded(true);
                            // refreshGoods gets the amount this scan added, which is 1.0 unless
                            // scan-once filled the remainder.
                            refreshGoods(count, batch.getBatchNo());
                            saveReceiveGoods();
                        }
                        return;
                    }
                }
                // Reached only when every batch is locked. Only the first batch's appointed flag
                // is checked before the appointed batches are offered.
                if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
                    if (mGoods.getBatchList().size() == 1) {
                        mBatchItem = mGoods.getBatchList().get(0);
                        mBatchItem.setLocked(false);
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(mGoods);
                        } else {
                            double count = 1.0;
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), 1.0) + "");
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1.0));
                            }
                            mGoods.setScanBarcoded(true);//扫码成功的保存
                            refreshGoods(count, mBatchItem.getBatchNo());
                            saveReceiveGoods();
                        }
                    } else {
                        //多个指定批次，弹框选择
                        DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (helper, view, position) -> {
                            mBatchItem = mGoods.getBatchList().get(position);
                            mBatchItem.setLocked(false);
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                            } else {
                                double count = 1.0;
                                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil
                                        .parseDouble(mGoods.getUninnerCount())) {
                                    count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                    mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                                } else {
                                    mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), 1.0) + "");
                                    mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                                }

                                mGoods.setScanBarcoded(true);//扫码成功的保存
                                refreshGoods(count, mBatchItem.getBatchNo());
                                saveReceiveGoods();
                            }
                        });
                    }
                    return;
                }
            }
            // Reached when no batch list exists or no appointed batch can be offered, so the goods
            // detail is fetched instead.
            getGoodsDetail(mGoods);
        } else {//非批次商品
            if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
            } else {
                // Scan-once fills the remainder directly. Otherwise, including when the line is
                // already full, the quantity goes through assist barcode conversion.
                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);//扫码成功的保存
                    refreshGoods(count, null);
                    saveReceiveGoods();
                } else {
                    startAssistBarcodeConvert(-1, null, null);
                }
            }
        }
    }


}
