package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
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
import jky.df.pda.goodslocation.bean.BoxCreateReqBean;
import jky.df.pda.goodslocation.view.ReceiveAndBoxingGoodsView;

public class ReceiveAndBoxingGoodsPresenter extends BasePresenter<ReceiveAndBoxingGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private StockInOrderBean orderBean;//入库信息
    private String ownerId;
    private String ownerName;
    private String mBarcode;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private List<SelectGoodsBean> mList;
    private boolean isExist;
    private int mPosition;
    private List<String> barcodes;
    private boolean isContainBatch;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();//有转运码
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();//没有转运码
    private boolean scanAble = true;
    private boolean serialCheck = false;//扫序列号序列号查重
    private boolean isScanMainBarcode = false;//判断是否扫描主条码相同
    private boolean allowSelectStorageUnit = false; //是否允许选择库位
    private boolean lastBarcodeIsSn;
    private List<StockInOrderBean.StockInDetailViewsBean> boxFinishGoodsList;//需要装箱的完成的商品
    private List<StockInOrderBean.StockInDetailViewsBean> goodsFinishBoxedList;//已经装箱的完成的商品
    private String orderSource;
    private LogisticDetailBean mLogisticDetailBean;

    /**
     * 创建箱码commitGoods
     */
    private BoxCreateReqBean getCommitGoods() {
        // Only rows with pickedCount > 0 count here. Two or more distinct isCertified values among
        // them block box creation.
        Set<String> types = new HashSet<>();//判断次品
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getPickedCount() > 0) {
                types.add(goods.getIsCertified());
            }
        }
        if (types.size() > 1) {
            ToastUtil.toastFail("正品和次品不能混装！");
            return null;
        }
        // ERP and WMS orders use source type 5 and relType 1 with the inbound number. All other
        // sources use 6 and 3 with relDataId.
        int boxSourceType;
        if ("ERP".equals(orderSource) || "WMS".equals(orderSource)) {
            boxSourceType = 5;
        } else {
            boxSourceType = 6;
        }
        List<BoxCreateReqBean.BoxDetailBean> boxDetailList = new ArrayList<>();
        Map<String, StockInOrderBean.StockInDetailViewsBean> goodsMap = new HashMap<>(16);
        double boxPickCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean g : initOrderGoods) {
            // Rows are keyed by skuId + isCertified + goodsIdentifyId. Only the first picked row
            // per key is boxed. Later rows with the same key are skipped, and their counts are not
            // added to boxPickCount.
            if (g.getPickedCount() > 0 && goodsMap.get(g.getSkuId() + g.getIsCertified() + g.getGoodsIdentifyId()) == null) {
                boxPickCount = DoubleUtil.doubleAdd(boxPickCount, g.getPickedCount());
                goodsMap.put(g.getSkuId() + g.getIsCertified() + g.getGoodsIdentifyId(), g);
                List<BoxCreateReqBean.BoxRelBean> boxRelList = new ArrayList<>();
                List<ReceiveGoods.BatchInfoBean> batchInfoList = new ArrayList<>();
                List<SerialAndSerial2Bean> serialSerial2List = null;
                if (g.getBatchList() != null && g.getBatchList().size() > 0) {
                    batchInfoList.addAll(g.getBatchList());
                    List<ReceiveGoods.BatchInfoBean> removeDatas = new ArrayList<>();
                    if ("1".equals(g.getIsSerial()) && "1".equals(g.getIsBatch())) {
                        serialSerial2List = new ArrayList<>();
                    }
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : batchInfoList) {
                        double batchAmount = NumberUtil.parseDouble(batchInfoBean.getBatchAmount());
                        if (batchAmount == 0) {
                            removeDatas.add(batchInfoBean);
                        }
                        if ("1".equals(g.getIsSerial()) && "1".equals(g.getIsBatch()) && !CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                            for (int i = 0; i < batchInfoBean.getBatchSnList().size(); i++) {
                                SerialAndSerial2Bean serialAndS = new SerialAndSerial2Bean();
                                serialAndS.setSn(batchInfoBean.getBatchSnList().get(i));
                                serialAndS.setBatchNo(batchInfoBean.getBatchNo());
                                // sn2 is paired with sn by index. When the sn2 list is shorter,
                                // the remaining entries get no sn2.
                                if (batchInfoBean.getBatchSn2List() != null && i < batchInfoBean.getBatchSn2List().size()) {
                                    serialAndS.setSn2(batchInfoBean.getBatchSn2List().get(i));
                                }
                                if (serialSerial2List != null) {
                                    serialSerial2List.add(serialAndS);
                                }
                            }
                        }
                        // addAll copies references, so this also sets the storage unit on the
                        // batch beans held by the goods row.
                        if (allowSelectStorageUnit) {
                            batchInfoBean.setStorageUnit(g.getStorageUnit());
                        }
                    }
                    // Zero-amount batches are removed only after the loop, because removing while
                    // iterating with for-each throws ConcurrentModificationException. They leave
                    // only the copy, not g.getBatchList().
                    if (removeDatas.size() > 0) {
                        batchInfoList.removeAll(removeDatas);
                    }
                }
                // A row-level serial list replaces any list built from batches above, so batch
                // serials are dropped when snList is present.
                if (g.getSnList() != null && g.getSnList().length > 0) {
                    serialSerial2List = new ArrayList<>();
                    for (int i = 0; i < g.getSnList().length; i++) {
                        SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
                        bean.setSn(g.getSnList()[i]);
                        if (g.getSn2List() != null && g.getSn2List().length > 0 && i < g.getSn2List().length) {
                            bean.setSn2(g.getSn2List()[i]);
                        }
                        serialSerial2List.add(bean);
                    }
                }
                if (!CollectionUtil.isEmpty(serialSerial2List)) {
                    // Serial count must equal pickedCount × countRate when a rate is set. For
                    // example, 2 picked × rate 6 needs 12 serials. Otherwise it must equal
                    // pickedCount. The comparison is exact, so a fractional pickedCount never
                    // matches.
                    if (g.getCountRate() > 0) {
                        if (g.getPickedCount() * g.getCountRate() != serialSerial2List.size()) {
                            ToastUtil.toastFail("【" + g.getGoodsName() + "(" + g.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                            return null;
                        }
                    } else {
                        if (serialSerial2List.size() != g.getPickedCount()) {
                            ToastUtil.toastFail("【" + g.getGoodsName() + "(" + g.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                            return null;
                        }
                    }
                }
                String relId;
                String realRelId;
                // ERP and WMS orders link to the inbound order and its detail. Other sources link
                // to the notice and notice detail.
                if ("ERP".equals(orderSource)) {
                    relId = orderBean.getInId();
                    realRelId = g.getInDetailId();
                } else if ("WMS".equals(orderSource)) {
                    relId = orderBean.getInId();
                    realRelId = g.getInDetailId();
                } else {
                    relId = g.getNoticeId();
                    realRelId = g.getNoticeDetailId();
                }
                boxRelList.add(new BoxCreateReqBean.BoxRelBean(relId, realRelId, g.getPickedCount(), g.getUnitName(), boxSourceType, batchInfoList, serialSerial2List));
                // Deep copy through a JSON round trip: the box detail batches are converted to
                // basic units, while boxRelList keeps batchInfoList in the picked unit. Converting
                // batchInfoList in place would change both.
                List<ReceiveGoods.BatchInfoBean> batchList = GsonUtil.jsonToList(GsonUtil.gsonString(batchInfoList), ReceiveGoods.BatchInfoBean.class);
                for (ReceiveGoods.BatchInfoBean batch : batchList) {
                    batch.setBatchAmount(g.getUnitBean() == null ? batch.getBatchAmount() : BarcodeUtil.assistToBasic(g.getUnitBean(), g.getUnitName(), NumberUtil.parseDouble(batch.getBatchAmount())) + "");
                }
                boxDetailList.add(new BoxCreateReqBean.BoxDetailBean(g.getGoodsNo(), g.getGoodsName(), g.getSkuId(), g.getSkuName(), g.getSkuBarcode(), "", g.getBaseUnit(),
                        g.getUnitBean() == null ? g.getPickedCount() : BarcodeUtil.assistToBasic(g.getUnitBean(), g.getUnitName(), g.getPickedCount()), g.getIsCertified(), batchList, serialSerial2List, boxRelList));
            }
        }
        // Nothing picked, so no box is created.
        if (CollectionUtil.isEmpty(boxDetailList)) {
            ToastUtil.toastFail(Util.getString(R.string.common_receive_scan_goods));
            return null;
        }
        BoxCreateReqBean data = new BoxCreateReqBean();
        data.setBoxCount(1);
        data.setBoxDetailList(boxDetailList);
        // With no owner chosen, the logged-in member id is the owner. Its name is looked up in the
        // cached owner list.
        data.setOwnerId(ownerId != null ? ownerId : DFCacheHelper.getMemberId());
        // When no owner list is cached, ownerName is used as it stands.
        if (ownerId == null && !TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
            for (UserOwnerBean owner : OwnerUtil.getAllOwner()) {
                if (owner.getId().equals(DFCacheHelper.getMemberId())) {
                    data.setOwnerName(owner.getName());
                    break;
                }
            }
        } else {
            data.setOwnerName(ownerName);
        }
        data.setOperateFrom("pda");
        data.setIsReceiveCreateBox(1);
        data.setIsBatchMix(1);
        data.setIsGoodMix(1);
        data.setRelNos("ERP".equals(orderSource) || "WMS".equals(orderSource) ? orderBean.getInNo() : orderBean.getRelDataId());
        data.setRelType("ERP".equals(orderSource) || "WMS".equals(orderSource) ? 1 : 3);
        data.setWarehouseId(orderBean.getInWarehouseId());
        data.setWarehouseName(orderBean.getInWarehouseName());
        data.setCamera(GsonUtil.gsonString(getCameraInfo()));
        return data;
    }

    /**
     * 收货入库commitGoods
     */
    private CommitReceiveGoods getReceiveCommitBean() {
        // The commit covers initOrderGoods plus both finished lists. Both finished lists must be
        // non-null here.
        List<StockInOrderBean.StockInDetailViewsBean> commitGoods = new ArrayList<>();
        commitGoods.addAll(initOrderGoods);
        if (boxFinishGoodsList.size() > 0) {
            commitGoods.addAll(boxFinishGoodsList);
        }
        if (goodsFinishBoxedList.size() > 0) {
            commitGoods.addAll(goodsFinishBoxedList);
        }
        List<CommitReceiveGoods.GoodsBean> goodsBeanList = new ArrayList<>();
        CommitReceiveGoods commitReceiveGoods;
        for (StockInOrderBean.StockInDetailViewsBean g : commitGoods) {
            CommitReceiveGoods.GoodsBean goodsBean = new CommitReceiveGoods.GoodsBean(g.getSkuId(), g.getUninnerCount(),
                    orderBean.getInId(), orderBean.getInNo(), orderBean.getRelDataId(), 0, g.getUnitId() + "", g.getUnitName(), g.getGoodsNo(), g.getGoodsName(),
                    g.getSkuName(), g.getInDetailId(), NumberUtil.parseInt(g.getIsBatch()), NumberUtil.parseInt(g.getIsSerial()), null, orderBean.getSource(), g.getApprovalNo(), g.getProductionDepart(), g.getIsCertified(), StringUtil.val(orderBean.getVendName()),
                    StringUtil.val(orderBean.getVendId()));
            // Overrides the detail id passed to the constructor. ERP and WMS orders use
            // inDetailId, other sources use noticeDetailId.
            if ("ERP".equals(orderSource) || "WMS".equals(orderSource)) {
                goodsBean.setInDetailId(g.getInDetailId());
            } else {
                goodsBean.setInDetailId(g.getNoticeDetailId());
            }
            goodsBeanList.add(goodsBean);
        }
        String warehouseId = orderBean.getInWarehouseId();
        String operator = DFCacheHelper.getLoginName();

        commitReceiveGoods = new CommitReceiveGoods(orderBean.getOwnerId(), orderBean.getInId(),
                orderBean.getInType(), warehouseId, TimeUtil.stampToDateHour(System.currentTimeMillis()), "",
                TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName(),
                operator, 0, EditTextUtil.getString(getView().getEtRemarks()).trim(),
                mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "",
                EditTextUtil.getString(getView().getEtLogsticNo()).trim(), goodsBeanList, null);
        commitReceiveGoods.setIsStockin(1);
        // With no owner chosen, the goods are committed as belonging to the same member.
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
        //商品归属信息
        if (orderBean.getIsNoticeNo() == 1) {//如果是无通知单，把入库单的归属带入
            commitReceiveGoods.setOwnerId(ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
        }
        return commitReceiveGoods;
    }

    /**
     * 扫描搜索
     */
    private void scanSearch(String scanText) {
        if (TextUtils.isEmpty(scanText)) {
            return;
        }
        dealGoodNo(scanText);
    }

    @Override
    public boolean onScan(String result) {
        // Even an ignored scan (empty, or scanning disabled) clears the input and returns focus to
        // it.
        if (!TextUtils.isEmpty(result) && scanAble) {
            scanSearch(result);
        }
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        return false;
    }

    /**
     * 不同的条码的处理
     *
     * @param barcode ,根据条码查询商品信息，根据商品信息skuId，如果是序列号，skuId和批次查询，找出唯一的对应商品信息，必须保证是收货的商品信息
     * <p>
     * 1 货号
     * 2 sku条码
     * 3 sku辅条码
     * 4 转运码
     * 5 全称
     * 6 序列号
     */
    private void dealGoodNo(String barcode) {
        // Per-scan state is reset first. The checks after ergodic read these fields, so values
        // from the previous scan must not carry over.
        isExist = false;//重置检查
        isScanMainBarcode = false;
        mPosition = -1;
        barcodes = null;
        isContainBatch = false;
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        // A true result means the scan was fully handled here.
        if (ergodic(mBarcode, barcode)) {
            lastBarcodeIsSn = false;
            return;
        }
        if (isExist || isScanMainBarcode) {//商品存在
            // 扫描主条码
            if (isScanMainBarcode) {
                mainBarcodeVerify(mBarcode);
                return;
            }
            //聚合转运码的其它转运码（有转运码）
            getAssistBarcodeConvert(barcode, -1, null);
            return;
        }
        //初始的选中（没有转运码）
        for (StockInOrderBean.StockInDetailViewsBean goods : emptGoods) {
            //sku主条码校验
            barcodes = null;
            if (goods.getSkuAssBarcode() != null) {
                // Assist barcodes are stored comma-separated and matched in upper case.
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }
            // A match among rows without a transfer code ends the scan with the failure sound and
            // the completed-receipt message.
            if (verifyBarcodeExsit(goods, mBarcode, barcodes)) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_complete));
                return;
            }
        }

        //根据一物一码入库来取sku下批次
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getBatchList() == null) {
                continue;
            }
            //查批次，批次存在
            for (ReceiveGoods.BatchInfoBean batchItem : goods.getBatchList()) {
                // Only appointed batches match. The raw scan is compared ignoring case, not the
                // intercepted mBarcode.
                if (batchItem.isAppointBatch() && batchItem.getBatchNo().equalsIgnoreCase(barcode)) {
                    //批次存在
                    mGoods = goods;
                    // From here on mBarcode holds the sku barcode, not the scanned batch number.
                    mBarcode = goods.getSkuBarcode();//设置当前转运码对应的skubarcode
                    mPosition = initOrderGoods.indexOf(goods);//设置position
                    if (!"1".equals(mGoods.getIsSerial()) || !serialCheck) {//不是序列号品或不校验序列号
                        resetBatch(batchItem, 1);
                    } else {//批次自带序列号
                        // All batches of the row are locked and only the scanned one is unlocked.
                        // verifyMainBarcodeGoodsType skips locked batches, so later scans land on
                        // this batch.
                        for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                            batch.setLocked(true);
                        }
                        batchItem.setLocked(false);
                        goToAddSnPage(mGoods);
                    }
                    return;
                }
            }
        }
        //序列号（校验通知单货id下的所有商品批次序列号是否重复）
        validSn(barcode);
    }

    /**
     * 扫描主条码
     *
     * @param interceptBarcode 截取后的条码
     */
    private void mainBarcodeVerify(String interceptBarcode) {
        List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
            if (interceptBarcode.equalsIgnoreCase(goods.getMainBarcode())) {
                goodsList.add(goods);
            }
        }
        // Matches are reduced to one row per skuId. With exactly one sku the goods is picked
        // directly, otherwise a selection page opens. HashSet order is not defined, so the list
        // order is arbitrary.
        Set<String> ids = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : goodsList) {
            ids.add(bean.getSkuId());
        }
        List<StockInOrderBean.StockInDetailViewsBean> goodsBeans = new ArrayList<>();
        for (String skuId : ids) {
            for (StockInOrderBean.StockInDetailViewsBean bean : goodsList) {
                if (bean.getSkuId().equals(skuId)) {
                    goodsBeans.add(bean);
                    break;
                }
            }
        }
        if (goodsBeans.size() == 1) {
            mGoods = goodsBeans.get(0);
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            verifyMainBarcodeGoodsType();
        } else {
            // mList is cleared, not created, so it must already be initialised.
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean main : goodsBeans) {
                mList.add(new SelectGoodsBean(main.getImg(), main.getMainBarcode(), main.getGoodsNo(), main.getGoodsName(),
                        main.getSkuId(), null, main.getSkuBarcode(), null, main.getSkuName(), null, null,
                        null));
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

    /**
     * 主条码类型验证
     */
    private void verifyMainBarcodeGoodsType() {
        // Batch goods: the first unlocked batch gets +1, or the serial page when serials are
        // checked. With no batch list, or every batch locked, goods details are fetched instead.
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {//是否是批号
            if (mGoods.getBatchList() != null) {
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    if (item.isLocked()) {
                        continue;
                    }
                    //序列号品且需校验序列号时进入序列号页面，否则数量加一
                    if (!"1".equals(mGoods.getIsSerial()) || !serialCheck) {
                        item.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(item.getBatchAmount()), 1) + "");
                        mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                        mGoods.setScanBarcoded(true);
                        refreshData(mGoods);
                        saveReceiveGoods();
                    } else {
                        //进入序列号商品
                        mBatchItem = item;
                        goToAddSnPage(mGoods);
                    }
                    return;
                }
            }
            getGoodsDetail(mGoods);
        } else {
            // Non-batch serial goods go to the serial page only when serialCheck is on. Otherwise
            // they take the assist barcode conversion path.
            if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
                return;
            }
            //自定义sku条码
            startAssistBarcodeConvert(-1, null, null);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData(StockInOrderBean.StockInDetailViewsBean goods) {
        Util.playSuccess();
        if (simpleAdapter.getData().size() > 1) {
            // The goods may sit in a page not yet loaded into the adapter. It is moved from that
            // page into the adapter so it can be shown at the top.
            if (!simpleAdapter.getData().contains(goods) && !CollectionUtil.isEmpty(allGoodsLists)) {//表明已经加载更多过了
                List<StockInOrderBean.StockInDetailViewsBean> dataList = null;
                for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {
                    if (list.contains(goods)) {
                        dataList = list;
                        break;
                    }
                }
                if (dataList != null) {
                    dataList.remove(goods);
                    simpleAdapter.addData(goods);
                }
            }
            // When the previous top row is fully received (picked equals uninnerCount), it is sent
            // to the end before the scanned goods are put at position 0.
            StockInOrderBean.StockInDetailViewsBean one = simpleAdapter.getData().get(0);
            if (one != goods) {//不是同一个
                if (one.getPickedCount() == NumberUtil.parseFloat(one.getUninnerCount())) {//移除已完成
                    simpleAdapter.getData().remove(one);
                    simpleAdapter.getData().add(one);
                }
            }
            simpleAdapter.getData().remove(goods);
            simpleAdapter.getData().add(0, goods);
            getView().getList().smoothScrollToPosition(0);
        }
        setTotalAmount();
        // The adapter data list is edited directly above, so the whole list has to be refreshed.
        simpleAdapter.notifyDataSetChanged();
    }
}
