package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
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
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for consolidated receiving by quality check. It matches scans to order lines, builds
 * the commit payload and prints labels for received goods.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private String ownerId;
    private List<StockInOrderBean> orderList;
    private StockInOrderBean orderBean;
    private ReceivePrintBean settingBean;
    private boolean certifiedGoodsMode = true;
    private boolean isContainBatch;
    private boolean isExist;
    private String mBarcode;
    private PrintTagManager printTagManager;
    private LogisticDetailBean mLogisticDetailBean;
    private String vedioStartTime;
    private List<String> barcodes;
    private boolean serialCheck = false;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;

    /**
     * 打印标签
     */
    private void printGoods(CommitReceiveGoods commitReceiveGoods, ReceiveResultBean receiveResultBean) {
        List<PrintBarCodeBean> printTagList = new ArrayList<>();
        List<PrintBarCodeBean> printBarCodeList = new ArrayList<>();
        for (CommitReceiveGoods.GoodsBean goodsBean : commitReceiveGoods.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean bean = new PrintBarCodeBean();
                bean.setSkuId(goodsBean.getSkuId());
                // The label count is derived from the received amount. Tag and barcode entries are
                // built separately, one per goods line for each setting that is on.
                bean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                bean.setBatchNo("");
                bean.setGoodsNo(goodsBean.getGoodsNo());
                bean.setSkuName(goodsBean.getSkuName());
                bean.setFunctionName("收货");
                bean.setFunctionPrintType("15");
                bean.setOrderNo(receiveResultBean.getReceiveNo());
                bean.setOrderId(receiveResultBean.getReceiveId());
                printTagList.add(bean);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean bean = new PrintBarCodeBean();
                bean.setSkuId(goodsBean.getSkuId());
                bean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                bean.setBatchNo("");
                bean.setGoodsNo(goodsBean.getGoodsNo());
                bean.setSkuName(goodsBean.getSkuName());
                bean.setFunctionName("收货");
                bean.setFunctionPrintType("15");
                bean.setOrderNo(receiveResultBean.getReceiveNo());
                bean.setOrderId(receiveResultBean.getReceiveId());
                printBarCodeList.add(bean);

            }
        }
        // Both lists are passed even when a setting is off and its list is empty.
        printTagManager.receiptPrint(printTagList, printBarCodeList);
    }


    /**
     * Deducts the picked counts of a finished receipt from the order lines. Lines that are fully
     * received are removed, and the list and counter are refreshed.
     */
    private void deductionGoodsPicked() {
        Map<String, String> pickedMap = new HashMap<>(16);
        Map<String, String> pickedMap2 = new HashMap<>(16);
        Map<String, String> uninnerCountMap = new HashMap<>(16);
        Map<String, StockInOrderBean.StockInDetailViewsBean> batchGoodsMap = new HashMap<>(16);
        List<StockInOrderBean.StockInDetailViewsBean> removeGoodsList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getPickedCount() > 0) {
                double picked = goods.getPickedCount();
                // A line whose picked count reaches or passes its remaining count is queued for
                // removal instead of being reduced.
                if (picked >= NumberUtil.parseDouble(goods.getUninnerCount())) {
                    //单据某商品签收数量等于所有复核商品的数量时remove
                    pickedMap2.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), goods.getSkuId());
                } else {
                    // The remaining count is stored as the text of a double. For example, 10 minus
                    // 3 is stored as "7.0".
                    double uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), picked);
                    uninnerCountMap.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), uninnerCount + "");

                    if (goods.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> list = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unitListBean : goods.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo erpSkuUnitInfo = new ErpSkuUnitInfo(unitListBean.getUnitName(),
                                    new BigDecimal(unitListBean.getCountRate()), unitListBean.getGoodsId(), unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                            list.add(erpSkuUnitInfo);
                        }
                        if (list.size() > 0) {
                            //设置商品单位辅助显示
                            String assistName = UnitAssistShowUtil.calcUnitShow(list, new BigDecimal(uninnerCount), goods.getUnitName());
                            pickedMap.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), assistName);
                        }
                    }
                }
                if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                    batchGoodsMap.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), goods);
                }
            }
        }
        //重置所有
        resetAll(batchGoodsMap);
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (pickedMap2.containsKey(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId())) {
                // Removal is deferred until the loop ends, because removing from initOrderGoods
                // while iterating it would throw ConcurrentModificationException.
                removeGoodsList.add(goods);
            }
            if (pickedMap.containsKey(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId())) {
                //设置商品单位辅助显示
                goods.setUnitAssistShow(pickedMap.get(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId()));
            }
            if (uninnerCountMap.containsKey(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId())) {
                goods.setUninnerCount(uninnerCountMap.get(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId()));
            }
            // Remarks are cleared on every line that stays, so they do not carry into the next
            // receipt.
            goods.setGoodsRemarks(null);
        }
        if (removeGoodsList.size() > 0) {
            initOrderGoods.removeAll(removeGoodsList);
        }
        if (null != allGoodsLists && allGoodsLists.size() > 0) {
            setAdapterData();
        } else {
            simpleAdapter.setNewData(initOrderGoods);
        }
        // The counter restarts at zero over the new remaining total.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));
    }

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();


    /**
     * 后台接口数据转换 CommitReceiveGoods
     *
     * @return CommitReceiveGoods
     */
    private CommitReceiveGoods getCommitGoods() {
        // Cleared first so an earlier prompt never carries over to this commit.
        goodsStorageUnitDiffError = null;
        List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> list = new ArrayList<>();
        double picked = 0;
        Map<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>(16);
        List<StockInOrderBean.StockInDetailViewsBean> goodsList1 = new ArrayList<>();
        for (StockInOrderBean stockInOrderBean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean goods : stockInOrderBean.getStockInDetailView()) {
                // Only the first line for each skuId + isCertified + goodsIdentifyId key across
                // all orders is committed. Its picked count is added to the total once.
                if (goods.getPickedCount() > 0 && map.get(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId()) == null) {
                    picked = DoubleUtil.doubleAdd(picked, goods.getPickedCount());
                    map.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), goods);
                    List<SerialAndSerial2Bean> serialAndSerial2List = null;
                    List<CommitReceiveGoods.GoodsBean.PositionBean> positions = new ArrayList<>();
                    List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                    if (goods.getBatchList() != null && goods.getBatchList().size() > 0) {
                        batchInfoBeans.addAll(goods.getBatchList());
                        // 原始批次收货数量中有追加批次，去除这些追加批次
                        List<ReceiveGoods.BatchInfoBean> appendList = new ArrayList<>();
                        if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch())) {
                            serialAndSerial2List = new ArrayList<>();
                        }
                        // Serial codes are collected from every batch, including the zero-amount
                        // ones that are removed from batchInfoBeans afterwards.
                        for (ReceiveGoods.BatchInfoBean bean : batchInfoBeans) {
                            // A batch amount of zero marks a batch appended during receiving. It
                            // is dropped from the committed batch list but its codes are still
                            // kept.
                            if (NumberUtil.parseDouble(bean.getBatchAmount()) == 0) {
                                appendList.add(bean);
                            }
                            if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(bean.getBatchSnList())) {
                                for (int index = 0; index < bean.getBatchSnList().size(); index++) {
                                    SerialAndSerial2Bean serialAndSerial2 = new SerialAndSerial2Bean();
                                    serialAndSerial2.setSn(bean.getBatchSnList().get(index));
                                    serialAndSerial2.setBatchNo(bean.getBatchNo());
                                    // Second codes pair with first codes by index. A shorter or
                                    // null sn2 list leaves the rest without sn2.
                                    if (bean.getBatchSn2List() != null && index < bean.getBatchSn2List().size()) {
                                        serialAndSerial2.setSn2(bean.getBatchSn2List().get(index));
                                    }
                                    if (serialAndSerial2List != null) {
                                        serialAndSerial2List.add(serialAndSerial2);
                                    }
                                }
                            }
                            //若设置了首选存货单位，需要区分入库（收货）存货单位
                            if (allowSelectStorageUnit) {
                                bean.setStorageUnit(goods.getStorageUnit());
                            }
                        }
                        if (appendList.size() > 0) {
                            batchInfoBeans.removeAll(appendList);
                        }
                    }
                    // A line-level snList replaces any list built from batch serials above, so
                    // those batch codes are discarded.
                    if (goods.getSnList() != null && goods.getSnList().length > 0) {
                        serialAndSerial2List = new ArrayList<>();
                        for (int index = 0; index < goods.getSnList().length; index++) {
                            SerialAndSerial2Bean serialAndSerial2 = new SerialAndSerial2Bean();
                            serialAndSerial2.setSn(goods.getSnList()[index]);
                            if (goods.getSn2List() != null && goods.getSn2List().length > 0 && index < goods.getSn2List().length) {
                                serialAndSerial2.setSn2(goods.getSn2List()[index]);
                            }
                            serialAndSerial2List.add(serialAndSerial2);
                        }
                    }
                    if (!CollectionUtil.isEmpty(serialAndSerial2List)) {
                        if (goods.getCountRate() > 0) {
                            // With a unit rate, the expected number of codes is picked count times
                            // rate. For example, 2 picked at rate 12 needs 24 codes. The check is
                            // an exact double comparison, and a mismatch returns null so the whole
                            // commit is abandoned.
                            if (goods.getPickedCount() * goods.getCountRate() != serialAndSerial2List.size()) {
                                ToastUtil.toastFail("【" + goods.getGoodsName() + "(" + goods.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        } else {
                            if (serialAndSerial2List.size() != goods.getPickedCount()) {
                                ToastUtil.toastFail("【" + goods.getGoodsName() + "(" + goods.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        }
                    }
                    CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(goods.getRecommandHwId(),
                            goods.getPickedCount(), goods.getGoodsRemarks(), batchInfoBeans, serialAndSerial2List);

                    //若设置了首选存货单位，需要区分入库（收货）存货单位
                    if (allowSelectStorageUnit) {
                        positionBean.setStorageUnit(goods.getStorageUnit());
                    }
                    positions.add(positionBean);
                    CommitReceiveGoods.GoodsBean goodsBean = new CommitReceiveGoods.GoodsBean(goods.getSkuId(), goods.getUninnerCount(),
                            stockInOrderBean.getInId(), stockInOrderBean.getInNo(),
                            stockInOrderBean.getRelDataId(), goods.getPickedCount(), goods.getUnitId() + "", goods.getUnitName(),
                            goods.getGoodsNo(), goods.getGoodsName(), goods.getSkuName(), goods.getInDetailId(), NumberUtil.parseInt(goods.getIsBatch()),
                            NumberUtil.parseInt(goods.getIsSerial()), positions, stockInOrderBean.getSource(), goods.getApprovalNo(), goods.getProductionDepart(), goods.getIsCertified(),
                            StringUtil.val(stockInOrderBean.getVendName()), StringUtil.val(stockInOrderBean.getVendId()));
                    // The notice number comes from orderBean for every line, not from the order
                    // that owns the line.
                    goodsBean.setNoticeNo(orderBean.getRelDataId());
                    goodsList.add(goodsBean);
                    //需要提示的数据
                    if (allowSelectStorageUnit && !TextUtils.isEmpty(goods.getPositionStorageUnit())
                            && !goods.getStorageUnit().equals(goods.getPositionStorageUnit())) {
                        goodsList1.add(goods);
                    }
                }
            }

            if (stockInOrderBean.getBoxIdList() != null) {
                for (String boxNo : stockInOrderBean.getBoxIdList()) {
                    if (boxMap.get(boxNo) != null) {
                        list.add(new CommitReceiveGoods.BoxBean(boxMap.get(boxNo).getPositionsId(), boxNo));
                    } else {
                        // When a box number has no entry in boxMap, the box is filed under the
                        // presenter's positionBean field. The positionBean declared in the goods
                        // loop is out of scope here.
                        list.add(new CommitReceiveGoods.BoxBean(positionBean.getPositionsId(), boxNo));
                    }
                }
            }
        }

        //若设置了首选存货单位，需要区分入库（收货）存货单位
        if (allowSelectStorageUnit && goodsList1.size() > 0) {
            StringBuilder showGoodsStorageUnitError = new StringBuilder();
            for (StockInOrderBean.StockInDetailViewsBean goods : goodsList1) {
                // At most three lines are listed, and a trailing ",..." marks any more.
                if (goodsList1.indexOf(goods) == 3) {
                    break;
                }
                if (!TextUtils.isEmpty(showGoodsStorageUnitError.toString())) {
                    showGoodsStorageUnitError.append(",\r\n");
                }
                showGoodsStorageUnitError.append("当前").append(goods.getGoodsName()).append("货品在").append(goods.getRecommandHw()).append("货位的存储单位将从\"").append(goods.getPositionStorageUnit()).append("\"修改为\"").append(goods.getStorageUnit()).append("\"");
            }
            if (goodsList1.size() > 3) {
                showGoodsStorageUnitError.append(",...");
            }
            goodsStorageUnitDiffError = showGoodsStorageUnitError.append(",是否继续？").toString();
        }
        String operator = DFCacheHelper.getLoginName();
        CommitReceiveGoods bean = new CommitReceiveGoods(orderBean.getOwnerId(), "", orderBean.getInType(), orderBean.getInWarehouseId(),
                TimeUtil.stampToDateHour(System.currentTimeMillis()), "", "",
                operator, CountUtil.countToDouble(picked), "", mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "", "", goodsList, list);
        bean.setIsStockin(1);
        // A null ownerId is sent as the same member.
        if (ownerId == null) {
            bean.setIsSameMember(1);
        } else {
            bean.setIsSameMember(0);
        }
        bean.setNeedQc(0);//不需要质检
        bean.setIsQcTestingNo(1);//质检都通过
        bean.setIsNoticeNo(orderBean.getIsNoticeNo());
        bean.setWarehouseName(orderBean.getInWarehouseName());
        bean.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        bean.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        if (orderBean.getIsNoticeNo() == 1) {
            // For notice orders without an owner, the logged-in member is used as owner.
            bean.setOwnerId(ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
        }
        // Empty or unparsable input yields -1. Postage is only sent when it is above zero.
        double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
        if (postage > 0) {
            bean.setPostage(postage + "");
        }
        return bean;
    }

    /**
     * 录像信息
     */
    private List<CameraCommitBean> getCameraInfo() {
        // Returns null when camera recording is off, so callers must accept null.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraList = new ArrayList<>();
            CameraCommitBean cameraBean = new CameraCommitBean();
            cameraBean.setOperateStep("按单收货");
            cameraBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, cameraBean);
            cameraBean.setStartTime(vedioStartTime);
            cameraList.add(cameraBean);
            return cameraList;
        }
        return null;
    }


    private boolean scanAble = true;
    private StockInOrderBean.StockInDetailViewsBean mGoods;

    private String goodsStorageUnitDiffError;

    /**
     * 商品在列表中的位置
     */
    private int mPosition;


    private List<String> boxNoList;


    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;

    private boolean lastBarcodeIsSn = false;
    private PositionBean positionBean;
    private boolean allowSelectStorageUnit = false;

    private boolean isScanMainBarcode = false;


    @Override
    public boolean onScan(String barcode) {
        // Empty scans and scans made while scanning is blocked are ignored. The field is still
        // cleared and refocused either way.
        if (!TextUtils.isEmpty(barcode) && scanAble) {
            scanSearch(barcode);
        }

        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();

        return false;
    }


    /**
     * 扫描商品
     *
     * @param barcode
     */
    private void scanSearch(String barcode) {
        if(TextUtils.isEmpty(barcode))return;
        dealGoodNo(barcode);
    }


    /**
     * 处理商品号和条码
     */
    private void dealGoodNo(String barcode) {
        // Per-scan state is reset so nothing left over from the last scan steers this lookup.
        // mPosition -1 means no matched line.
        isExist = false;
        isScanMainBarcode = false;
        mPosition = -1;
        barcodes = null;
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        isContainBatch = false;
        // A match found in the order lists ends the lookup, and the next scan is no longer treated
        // as following a serial code.
        if (ergodic(mBarcode, barcode)) {
            lastBarcodeIsSn = false;
        } else if (!isExist && !isScanMainBarcode) {
            // Barcodes belonging to lines in emptGoods are rejected with the receive-complete
            // message before any other lookup.
            for (StockInOrderBean.StockInDetailViewsBean goods : emptGoods) {
                barcodes = null;
                if (goods.getSkuAssBarcode() != null) {
                    // Auxiliary barcodes are compared in upper case, one per comma-separated
                    // entry.
                    barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
                }
                if (verifyBarcodeExsit(goods, mBarcode, barcodes)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_complete));
                    return;
                }
            }
            // 在初始列表中查找指定批次
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (goods.getBatchList() == null) {
                    continue;
                }
                if (!getIsSameModeGoods(goods)){
                    continue;
                }
                for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                    // An appointed batch matches on the raw scanned text, ignoring case, not on
                    // the intercepted barcode.
                    if (batch.isAppointBatch() && batch.getBatchNo().equalsIgnoreCase(barcode)) {
                        // 唯一码商品质检不合格时不让收
                        if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                            ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                            return;
                        }
                        mGoods = goods;
                        mBarcode = mGoods.getSkuBarcode();
                        mPosition = initOrderGoods.indexOf(goods);
                        // 指定批次的商品如果是唯一码，则也需进入到唯一码页面
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            // 锁定其他批次，只保留当前批次可操作
                            for (ReceiveGoods.BatchInfoBean bat : goods.getBatchList()) {
                                bat.setLocked(true);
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

            // 箱号已扫描过
            if (boxNoList.contains(barcode.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }

            //判断上一次扫描是商品还是唯一码
            if (lastBarcodeIsSn) {
                validSn(barcode, false);
            } else {
                verifyBoxNo(barcode, false);
            }
        } else if (isScanMainBarcode) {
            mainBarcodeVerify(mBarcode);
        } else {
            //转换成辅助条码
            getAssistBarcodeConvert(barcode, -1.0, null);
        }
    }

    /**
     * 商品是否与当前合格品模式一致
     */
    private boolean getIsSameModeGoods(StockInOrderBean.StockInDetailViewsBean goods) {
        // && binds before ||, so certified lines match certified mode and all other lines match
        // the other mode.
        return goods.getIsCertified() == 1 && certifiedGoodsMode || goods.getIsCertified() != 1 && !certifiedGoodsMode;
    }

}
