package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Desc 合单按单收货的逻辑
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private List<String> barcodes;
    private String mBarcode;//当前处理的条码
    //当前货品
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    //待收货的商品
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    //已收货的商品
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    //收货设置
    private ReceivePrintBean settingBean;

    //当前货品在待收货列表中的下标
    private int mPosition;
    //关联物流单
    private LogisticDetailBean mLogisticDetailBean;
    private boolean isExist;
    //拍照起始时间戳
    private String vedioStartTime;
    private String ownerId;
    private PositionBean positionBean;
    private boolean scanAble = true;//扫码是否可用
    private StockInOrderBean orderBean;
    private String goodsStorageUnitDiffError;
    private String positionId;//货位id
    //待选择的货品列表
    private List<SelectGoodsBean> mList;
    private boolean serialCheck = false;
    private boolean isContainBatch;

    private boolean allowSelectStorageUnit = false;//差异化存储单位
    //是否扫描的是主条码
    private boolean isScanMainBarcode = false;
    //记录最后一次扫码动作，true为SN，false为条形码
    private boolean lastBarcodeIsSn;


    /**
     * Builds the submission for every picked row, or returns null after a toast when an SN count
     * does not match or nothing can be submitted. It also refills goodsStorageUnitDiffError as a
     * side effect.
     */
    private CommitReceiveGoods getCommitGoods() {
        // Cleared first so a confirmation text from an earlier call never outlives the rows that
        // caused it.
        goodsStorageUnitDiffError = null;

        List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxList = new ArrayList<>();
        Map<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>(16);

        double totalCount = 0;
        List<StockInOrderBean.StockInDetailViewsBean> dataList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if (item.getPickedCount() > 0) {
                // Rows are keyed by skuId + isCertified + goodsIdentifyId. Only the first picked
                // row for a key is submitted. Later rows with the same key add nothing to
                // totalCount or goodsList.
                if (map.get(item.getSkuId() + item.getIsCertified() + item.getGoodsIdentifyId()) == null) {
                    totalCount = DoubleUtil.doubleAdd(totalCount, item.getPickedCount());

                    map.put(item.getSkuId() + item.getIsCertified() + item.getGoodsIdentifyId(), item);
                    List<CommitReceiveGoods.GoodsBean.PositionBean> positionList = new ArrayList<>();
                    List<SerialAndSerial2Bean> snList2 = null;
                    List<ReceiveGoods.BatchInfoBean> batchList2 = new ArrayList<>();
                    if (item.getBatchList() != null && item.getBatchList().size() > 0) {
                        batchList2.addAll(item.getBatchList());
                        List<ReceiveGoods.BatchInfoBean> result2 = new ArrayList<>();
                        // The SN list is built from batches only for goods that are both serial
                        // and batch. Otherwise it stays null here.
                        if ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())) {
                            snList2 = new ArrayList<>();
                        }
                        for (ReceiveGoods.BatchInfoBean snBean : batchList2) {
                            // Zero-amount batches are collected now and removed after the loop,
                            // since removing during iteration would throw
                            // ConcurrentModificationException. Their SNs and storage unit are
                            // still processed first.
                            if (NumberUtil.parseDouble(snBean.getBatchAmount()) == 0) {
                                result2.add(snBean);
                            }
                            if ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())) {
                                if (!CollectionUtil.isEmpty(snBean.getBatchSnList())) {
                                    for (int i = 0; i < snBean.getBatchSnList().size(); i++) {
                                        SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
                                        bean.setSn(snBean.getBatchSnList().get(i));
                                        bean.setBatchNo(snBean.getBatchNo());
                                        // sn2 is paired with sn by index. When the sn2 list is
                                        // shorter, the extra SNs go out without an sn2.
                                        if (snBean.getBatchSn2List() != null && i < snBean.getBatchSn2List().size()) {
                                            bean.setSn2(snBean.getBatchSn2List().get(i));
                                        }
                                        if (snList2 != null) {
                                            snList2.add(bean);
                                        }
                                    }
                                }
                            }

                            if (allowSelectStorageUnit) {
                                // addAll copies references, so this changes the storage unit on
                                // the row's own batch objects, not on copies.
                                snBean.setStorageUnit(item.getStorageUnit());
                            }

                        }
                        if (result2.size() > 0) {
                            batchList2.removeAll(result2);
                        }
                    }

                    // A row-level SN array replaces any SNs gathered from the batches above.
                    if (item.getSnList() != null && item.getSnList().length > 0) {
                        snList2 = new ArrayList<>();
                        for (int i = 0; i < item.getSnList().length; i++) {
                            SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
                            bean.setSn(item.getSnList()[i]);
                            if (item.getSn2List() != null && item.getSn2List().length > 0 && i < item.getSn2List().length) {
                                bean.setSn2(item.getSn2List()[i]);
                            }
                            snList2.add(bean);
                        }
                    }
                    if (!CollectionUtil.isEmpty(snList2)) {
                        if (item.getCountRate() > 0) {
                            // With a count rate, the SN count must equal picked count times rate.
                            // For example, 2 picked at rate 3 needs 6 SNs. One mismatch aborts the
                            // whole submission.
                            if (item.getPickedCount() * item.getCountRate() != snList2.size()) {
                                ToastUtil.toastFail("【" + item.getGoodsName() + "(" + item.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        } else {
                            if (snList2.size() != item.getPickedCount()) {
                                ToastUtil.toastFail("【" + item.getGoodsName() + "(" + item.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        }

                    }
                    // An explicit position wins. Otherwise the recommended position is used only
                    // when that setting is on and the row has one. If neither applies, the row is
                    // left out without a message.
                    if (positionId != null) {
                        CommitReceiveGoods.GoodsBean.PositionBean bean = new CommitReceiveGoods.GoodsBean.PositionBean(positionId, item.getPickedCount()
                                , item.getGoodsRemarks(), batchList2, snList2);
                        if (allowSelectStorageUnit) {
                            bean.setStorageUnit(item.getStorageUnit());
                        }

                        positionList.add(bean);
                    } else {
                        //是否按系统推荐货位收货，并且建议货位不为空
                        if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(item.getRecommandHw())) {
                            CommitReceiveGoods.GoodsBean.PositionBean bean = new CommitReceiveGoods.GoodsBean.PositionBean(item.getRecommandHwId(), item.getPickedCount(), item.getGoodsRemarks(), batchList2, snList2);
                            if (allowSelectStorageUnit) {
                                bean.setStorageUnit(item.getStorageUnit());
                            }
                            positionList.add(bean);
                        }
                    }

                    if (!CollectionUtil.isEmpty(positionList)) {
                        CommitReceiveGoods.GoodsBean bean = new CommitReceiveGoods.GoodsBean(item.getSkuId(), item.getUninnerCount(), item.getInId(), item.getInNo(),
                                item.getRelDataId()
                                , item.getPickedCount(), item.getUnitId() + "", item.getUnitName(),
                                item.getGoodsNo(), item.getGoodsName(), item.getSkuName(), item.getInDetailId(), NumberUtil.parseInt(item.getIsBatch()), NumberUtil.parseInt(item.getIsSerial()), positionList, item.getSource(), item.getApprovalNo(), item.getProductionDepart(), item.getIsCertified(), StringUtil.val(item.getVendName()), StringUtil.val(item.getVendId()));
                        bean.setNoticeNo(orderBean.getRelDataId());
                        goodsList.add(bean);

                        if (allowSelectStorageUnit) {
                            // Only rows that were actually submitted are checked. A differing,
                            // non-empty position storage unit queues a confirmation line.
                            // getStorageUnit must be non-null here.
                            if (!TextUtils.isEmpty(item.getPositionStorageUnit()) && !item.getStorageUnit().equals(item.getPositionStorageUnit())) {
                                dataList.add(item);
                            }
                        }
                    }
                }
            }
        }
        // This is reached when nothing was picked or no picked row had a usable position.
        if (CollectionUtil.isEmpty(goodsList)) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
            return null;
        }

        if (allowSelectStorageUnit) {
            if (dataList.size() > 0) {
                StringBuilder stringBuffer = new StringBuilder();
                for (StockInOrderBean.StockInDetailViewsBean item : dataList) {
                    // At most three rows are described. For five differing rows, three lines are
                    // written, then ",...".
                    if (dataList.indexOf(item) == 3) { //只拼接三个
                        break;
                    }
                    if (!TextUtils.isEmpty(stringBuffer.toString())) {
                        stringBuffer.append(",\r\n");

                    }
                    if (positionBean != null) {
                        stringBuffer.append("当前").append(item.getGoodsName()).append("货品在").append(positionBean.getPositionsName())
                                .append("货位的存储单位将从").append("\"").append(item.getPositionStorageUnit()).append("\"")
                                .append("修改为").append("\"").append(item.getStorageUnit()).append("\"");
                    } else {
                        // With neither a scanned position nor a recommended position, the row adds
                        // no text to the message.
                        if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(item.getRecommandHw())) {
                            stringBuffer.append("当前").append(item.getGoodsName()).append("货品在").append(item.getRecommandHw())
                                    .append("货位的存储单位将从").append("\"").append(item.getPositionStorageUnit()).append("\"")
                                    .append("修改为").append("\"").append(item.getStorageUnit()).append("\"");
                        }
                    }
                }

                if (dataList.size() > 3) {
                    stringBuffer.append(",...");
                }
                stringBuffer.append(",是否继续？");
                goodsStorageUnitDiffError = stringBuffer.toString();

            }
        }


        // Boxes are attached only when not receiving by recommended position. positionId may still
        // be null then.
        if (orderBean.getBoxIdList() != null && !settingBean.isReceiveByRecommendPosition()) {
            for (String item : orderBean.getBoxIdList()) {
                boxList.add(new CommitReceiveGoods.BoxBean(positionId, item));
            }
        }
        String warehouseId = orderBean.getInWarehouseId();
        String userName = DFCacheHelper.getLoginName();
        CommitReceiveGoods bean = new CommitReceiveGoods(orderBean.getOwnerId(), "", orderBean.getInType(), warehouseId, TimeUtil.stampToDateHour(System.currentTimeMillis())
                , "", "", userName, CountUtil.countToDouble(totalCount)
                , "", mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "", ""
                , goodsList, boxList);
        bean.setIsStockin(1);
        // A null ownerId marks the receipt as same-member.
        if (ownerId == null) {
            bean.setIsSameMember(1);
        } else {
            bean.setIsSameMember(0);
        }
        bean.setNeedQc(0);
        bean.setIsQcTestingNo(orderBean.getIsQcTestingNo());
        bean.setIsNoticeNo(orderBean.getIsNoticeNo());
        bean.setWarehouseName(orderBean.getInWarehouseName());
        bean.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        bean.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        // ownerId falls back to the logged-in member only for notice orders.
        if (orderBean.getIsNoticeNo() == 1) {
            bean.setOwnerId(ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
        }
        //邮资
        double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
        if (postage > 0) {
            bean.setPostage(postage + "");
        }
        return bean;
    }

    /**
     * 拍照信息
     *
     * @return
     */
    private List<CameraCommitBean> getCameraInfo() {
        // Returns null when the camera function is off, so callers must allow for null.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> list = new ArrayList<>();

            CameraCommitBean bean = new CameraCommitBean();
            bean.setOperateStep("按单收货");
            bean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, bean);
            bean.setStartTime(vedioStartTime);
            list.add(bean);

            return list;
        }
        return null;
    }

    /**
     * 扫码
     */
    private void scanSearch(String barcode) {
        if (TextUtils.isEmpty(barcode)) {
            return;
        }
        dealGoodNo(barcode);
    }


    @Override
    public boolean onScan(String code) {
        // Scans are dropped while scanAble is false, but the field is still cleared and refocused.
        if (!TextUtils.isEmpty(code) && scanAble) {
            scanSearch(code);
        }
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();

        return false;
    }

    private void dealGoodNo(String barcode) {
        // Per-scan state is reset so nothing from the previous barcode carries over.
        isExist = false;
        isScanMainBarcode = false;
        mPosition = -1;
        barcodes = null;
        isContainBatch = false;


        // mBarcode holds the intercepted code. The raw barcode is still used below for batch, box
        // number and SN matching.
        mBarcode = InterceptUtil.interceptBarcode(barcode);

        // With multiple positions, an empty pending list means everything is received.
        if (settingBean.isMultiplePositions() && CollectionUtil.isEmpty(initOrderGoods)) {
            ToastUtil.toastFail(Util.getString(R.string.location_goods_all_received_error));
            return;
        }

        // A true result means the scan was handled, and it is recorded as a barcode scan rather
        // than an SN.
        if (ergodic(mBarcode, barcode)) {
            lastBarcodeIsSn = false;
            return;
        }

        // Reached when the code matched neither a pending item nor a main barcode.
        if (!isExist && !isScanMainBarcode) {
            for (StockInOrderBean.StockInDetailViewsBean goods : emptGoods) {
                // Reset for each row, so one row's assist barcodes never apply to the next.
                barcodes = null;
                if (goods.getSkuAssBarcode() != null) {
                    barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
                }
                if (verifyBarcodeExsit(goods, mBarcode, barcodes)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_complete));
                    return;
                }

            }

            List<ReceiveGoods.BatchInfoBean> snList;
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (goods.getBatchList() != null) {
                    snList = goods.getBatchList();
                    for (ReceiveGoods.BatchInfoBean bean : snList) {
                        // Appointed batch numbers match the raw barcode case-insensitively. The
                        // first matching batch wins.
                        if (bean.isAppointBatch() && bean.getBatchNo().equalsIgnoreCase(barcode)) {

                            mGoods = goods;
                            mBarcode = goods.getSkuBarcode();
                            mPosition = initOrderGoods.indexOf(goods);

                            // All batches are locked first, then only the scanned one is unlocked.
                            // In the opposite order the scanned batch would end up locked too.
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                //先锁定所有批号
                                List<ReceiveGoods.BatchInfoBean> result2 = goods.getBatchList();
                                for (ReceiveGoods.BatchInfoBean snBean : result2) {
                                    snBean.setLocked(true);
                                }

                                //再解锁当前批号
                                bean.setLocked(false);
                                goToAddSnPage(mGoods);
                            } else {
                                resetBatch(bean, 1);
                            }

                            return;
                        }

                    }
                }
            }

            // Box numbers are compared against the upper-cased barcode, so the list must hold
            // upper-case values.
            if (orderBean.getBoxNoList() != null && orderBean.getBoxNoList().contains(barcode.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }

            // An unknown code is read as an SN if the last scan was an SN, otherwise as a box
            // number.
            if (lastBarcodeIsSn) {
                validSn(barcode, false);
            } else {

                verifyBoxNo(barcode, false);
            }
            return;
        }

        if (isScanMainBarcode) {
            //主条码可能对应多个商品
            mainBarcodeVerify(mBarcode);
            return;
        }
        getAssistBarcodeConvert(barcode, -1, null);
    }

    private void mainBarcodeVerify(String barcode) {

        List<StockInOrderBean.StockInDetailViewsBean> result1 = new ArrayList<>();

        // Main barcodes match case-insensitively.
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
            if (barcode.equalsIgnoreCase(goods.getMainBarcode())) {
                result1.add(goods);
            }
        }

        //去重：skuId相同
        List<StockInOrderBean.StockInDetailViewsBean> result2 = new ArrayList<>();
        // One row is kept per skuId, the first in list order. HashSet iteration means the
        // selection order need not follow initOrderGoods.
        Set<String> skuIdStr = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean item : result1) {
            skuIdStr.add(item.getSkuId());
        }

        for (String item : skuIdStr) {

            loop:
            for (StockInOrderBean.StockInDetailViewsBean item2 : result1) {
                if (item2.getSkuId().equals(item)) {
                    result2.add(item2);
                    break loop;
                }
            }
        }

        // Only a single SKU proceeds directly. Zero matches still clear mList and open the
        // selection page with an empty list.
        if (result2.size() == 1) {
            mGoods = result2.get(0);
            // The main barcode is kept as mBarcode when the SKU has no barcode of its own.
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            verifyMainBarcodeGoodsType();
        } else {
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean item : result2) {
                mList.add(new SelectGoodsBean(item.getImg(), item.getMainBarcode(), item.getGoodsNo(),
                        item.getGoodsName(), item.getSkuId(), null, item.getSkuBarcode(), null, item.getSkuName(), null, null, null));
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

}
