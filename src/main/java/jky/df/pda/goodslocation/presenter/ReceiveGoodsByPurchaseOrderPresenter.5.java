package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PackageGoodsBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.CheckGoodsBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

/**
 * Presenter for receiving goods by scan. A scan is tried as goods, then as a box number, then as a
 * serial number or position. Matches are merged into the list adapter, newest first.
 */
public class ReceiveGoodsByPurchaseOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {
    private boolean lastBarcodeIsSn = false;
    private ReceiveGoodsModel model;
    private String ownerId;
    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    private String vedioStartTime; // 录像开始时间
    private List<SupplierBean> supplierBeanList;
    private int scanType;
    private String unitAssist;
    private List<String> boxNoList;
    private Set<String> skuidSet;
    private List<CheckGoodsBean.DataBean> goodsList;

    /**
     * 获取供应商列表
     */
    private void getSupplierList() {
        // The progress indicator shown here is hidden again in onComplete.
        getView().showProgress(true);
        model.getSuppliersList(new DFHttpCallBack<DFResponse<List<SupplierBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SupplierBean>> response) {
                // The view may be detached by the time a reply arrives, so each callback returns
                // early without touching it.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                supplierBeanList = response.getResult().getData();
                // The supplier popup opens only for a non-empty list; an empty one gets a fail
                // toast with the context id.
                if (supplierBeanList != null && supplierBeanList.size() > 0) {
                    showSuppliersPopWindow();
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.common_no_suppliers_available), response.getResult().getContextId());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * 获取商品明细
     */
    private void getGoodsDetail(final String barcode, final String scanBarcode, boolean snIsSearched) {
        getView().showProgress(true);
        model.getGoodsDetailByWms(barcode, ownerId, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> response) {
                if (response.getCode() == 200) {
                    // A code-200 reply from the goods lookup always clears the serial-number flag,
                    // whatever type it carries.
                    lastBarcodeIsSn = false;
                    CheckGoodsWrapperBean wrapperBean = response.getResult().getData();
                    if (wrapperBean != null && wrapperBean.getType() == 1) {
                        CheckGoodsBean checkGoodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
                        if (checkGoodsBean != null) {
                            // The video start time is set only once, from the context id of the
                            // first successful goods or box reply. Later scans keep it.
                            if (TextUtils.isEmpty(vedioStartTime)) {
                                vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                            }
                            goodsList = checkGoodsBean.getData();
                            setGoods(barcode);
                        } else {
                            // A reply that gives no goods only fails when scanType is 2. Any other
                            // scan type passes the raw scan to getVerifyPosition instead.
                            if (scanType == 2) {
                                onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                            } else {
                                getVerifyPosition(scanBarcode);
                            }
                        }
                    } else if (wrapperBean != null && wrapperBean.getType() == 2) {
                        // 先校验箱号是否已经扫描
                        if (boxNoList.size() > 0 && boxNoList.contains(barcode.toUpperCase())) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                            return;
                        }
                        // An empty BoxUtil.getBoxStr() means box numbers are not taken here. A box
                        // reply then gets the same fallback as an unknown barcode.
                        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
                            if (scanType == 2) {
                                onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                            } else {
                                getVerifyPosition(scanBarcode);
                            }
                        } else {
                            verifyBoxNo(barcode, scanBarcode);
                        }
                    } else {
                        if (scanType == 2) {
                            onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                        } else {
                            getVerifyPosition(scanBarcode);
                        }
                    }
                } else if ("0190250000".equals(response.getSubCode())) {
                    onError(ResponseUtil.error(response));
                } else {
                    // snIsSearched stops a loop. The first non-200 reply sends the scan to validSn
                    // for a serial-number lookup. If that lookup brings the scan back here and it
                    // fails again, "not found" is reported instead of searching again.
                    if (snIsSearched) {
                        onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                    } else {
                        validSn(scanBarcode, barcode, snIsSearched);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);

                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * 扫描商品后设置值
     */
    private void setGoods(String barcode) {
        // An empty or null goodsList does nothing, with no toast and no sound.
        if (goodsList != null && goodsList.size() > 0) {
            List<CheckGoodsBean.DataBean.GoodsDtoBean> newGoodsList = new ArrayList<>();
            boolean hasProp = false;
            for (CheckGoodsBean.DataBean dataBean : goodsList) {
                if (!TextUtils.isEmpty(dataBean.getGoodsDTO().getImgUrl())) {
                    dataBean.getGoodsDTO().setImg(GsonUtil.fromJson(dataBean.getGoodsDTO().getImgUrl(), ImageBean.class));
                }
                newGoodsList.add(dataBean.getGoodsDTO());
                //判断是否有批次或序列号管理
                if (!(Util.getString(R.string.common_zero).equals(dataBean.getGoodsDTO().getIsBatchManagement())
                        && Util.getString(R.string.common_zero).equals(dataBean.getGoodsDTO().getIsSerailManagement()))) {
                    hasProp = true;
                }
            }

            // A single match opens no selector. A package item (isPackageInfo 1) is expanded into
            // its member skus; any other item is set up directly.
            if (goodsList.size() == 1) {
                if (goodsList.get(0).getGoodsDTO().getIsPackageInfo() == 1) {
                    getPackageSkuDetail(goodsList.get(0).getGoodsDTO().getGoodsId());
                } else {
                    initGoods(goodsList.get(0).getGoodsDTO(), barcode);
                }
            } else {
                List<SelectGoodsBean> goodsBeanList = new ArrayList<>();
                List<SelectGoodsBean> uniqueGoodsBeanList = new ArrayList<>();
                for (CheckGoodsBean.DataBean.GoodsDtoBean item : newGoodsList) {
                    ImageBean convertImg = null;
                    if (!TextUtils.isEmpty(item.getImgUrl())) {
                        convertImg = GsonUtil.fromJson(item.getImgUrl(), ImageBean.class);
                    }
                    goodsBeanList.add(new SelectGoodsBean(convertImg, item.getMainBarcode(), item.getGoodsNo(), item.getGoodsName(), item.getSkuId(), null, item.getSkuBarcode(), null, item.getSkuName(), null, null, item.getOwnerName()));
                }
                // The selector gets one entry per sku id: the first one in server order. Ids that
                // differ only in case are kept apart by the set, but each one takes its first
                // case-insensitive match. Entries follow the set's iteration order, not server
                // order.
                skuidSet.clear();
                for (SelectGoodsBean item : goodsBeanList) {
                    skuidSet.add(item.getSkuId());
                }
                for (String id : skuidSet) {
                    for (SelectGoodsBean item : goodsBeanList) {
                        if (id.equalsIgnoreCase(item.getSkuId())) {
                            uniqueGoodsBeanList.add(item);
                            break;
                        }
                    }
                }

                if (hasProp) {
                    SelectGoodsActivity.start(getView().getActivity(), uniqueGoodsBeanList);
                } else {
                    SelectGoodsActivity.receiptStart(getView().getActivity(), uniqueGoodsBeanList);
                }
            }
        }
    }

    /**
     * 获取多码合一货品对应的货品列表
     */
    private void getPackageSkuDetail(String goodsId) {
        getView().showProgress(true);
        CommonModel.getPackageSkuDetail(goodsId, new DFHttpCallBack<DFResponse<List<PackageGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PackageGoodsBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<PackageGoodsBean> packageGoodsBeanList = response.getResult().getData();
                    if (packageGoodsBeanList != null && packageGoodsBeanList.size() > 0) {
                        packageGoodsToReceiveGoods(packageGoodsBeanList);
                    } else {
                        // An empty member list is reported through onError, which toasts the
                        // message and plays the fail sound.
                        onError(ResponseUtil.error(response));
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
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
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * 多码合一数据转化为收货列表的货品对象
     */
    private void packageGoodsToReceiveGoods(List<PackageGoodsBean> packageGoodsBeanList) {
        List<ReceiveGoods> receiveGoodsListTemp = new ArrayList<>();
        StringBuilder allSkuId = new StringBuilder();
        for (PackageGoodsBean item : packageGoodsBeanList) {
            ReceiveGoods goods = new ReceiveGoods();
            goods.setSkuId(item.getSkuId());
            goods.setGoodsName(item.getGoodsName());
            goods.setGoodsNo(item.getGoodsNo());
            goods.setImgUrl(item.getImgUrl());
            goods.setSkuBarcode(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());
            goods.setSkuName(item.getSkuProperitesName());
            goods.setMainBarcode(item.getMainBarcode());
            goods.setIsBatchManagement(item.getIsBatchManagement());
            goods.setIsSerailManagement(item.getIsSerailManagement());
            goods.setUnit(item.getUnitName());
            // -1 marks "no expiry management" until getGoodsMoreInfo fills in the real value.
            goods.setIsPeriodManage(-1);//有效期管理标识默认没有
            goods.setShelfLife(null);
            goods.setShelfLiftUnit(null);
            goods.setSkuAssBarcode(null);
            goods.setGoodsId(item.getGoodsId());
            // The package's own goods amount becomes the starting picked count of each member sku.
            goods.setPickedCount(NumberUtil.parseDouble(item.getGoodsAmount()));
            goods.setImg(GsonUtil.fromJson(item.getImgUrl(), ImageBean.class));
            receiveGoodsListTemp.add(goods);
            // The sku ids are joined with commas for a single detail request, e.g. skus 101 and
            // 102 give "101,102".
            if (TextUtils.isEmpty(allSkuId.toString())) {
                allSkuId.append(item.getSkuId());
            } else {
                allSkuId.append(",").append(item.getSkuId());
            }
        }
        getGoodsMoreInfo(allSkuId.toString(), receiveGoodsListTemp);
    }

    /**
     * 获取多码合一货品的详细信息
     */
    private void getGoodsMoreInfo(final String skuIds, final List<ReceiveGoods> receiveGoodsListTemp) {
        getView().showProgress(true);
        model.getGoodsDetail(skuIds, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> receiveGoodsList = response.getResult().getData();
                if (receiveGoodsList != null && receiveGoodsList.size() > 0) {
                    // Details are joined to the package rows by exact sku id. A row with no match
                    // keeps the defaults set during conversion (period flag -1, no shelf life, no
                    // unit list).
                    for (ReceiveGoods goodsTemp : receiveGoodsListTemp) {
                        for (ReceiveGoods goods : receiveGoodsList) {
                            if (goodsTemp.getSkuId().equals(goods.getSkuId())) {
                                goodsTemp.setIsPeriodManage(goods.getIsPeriodManage());
                                goodsTemp.setShelfLife(goods.getShelfLife());
                                goodsTemp.setShelfLiftUnit(goods.getShelfLiftUnit());
                                goodsTemp.setSkuAssBarcode(Util.assistBarcodeListToStr(goods));
                                goodsTemp.setErpSkuUnitInfo(goods.getUnitList());
                                List<ReceiveGoods.UnitInfo> unitinfos = new ArrayList<>();
                                for (ErpSkuUnitInfo unitItem : goods.getUnitList()) {
                                    unitinfos.add(new ReceiveGoods.UnitInfo(unitItem.getUnitId(), unitItem.getUnitName(), unitItem.getCountRate()));
                                }
                                goodsTemp.setUnitinfo(unitinfos);
                                break;
                            }
                        }
                    }
                    packageGoodsAddToList(receiveGoodsListTemp);
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 多码合一数据添加到列表
     */
    private void packageGoodsAddToList(List<ReceiveGoods> receiveGoodsListTemp) {
        for (ReceiveGoods item : receiveGoodsListTemp) {
            ReceiveGoods bean = null;
            List<ReceiveGoods> data = simpleAdapter.getData();
            for (ReceiveGoods beanTemp : data) {
                if (item.getSkuId().equals(beanTemp.getSkuId())) {
                    bean = beanTemp;
                    break;
                }
            }
            if (bean == null) {
                // A new batch- or serial-managed sku starts at 0, so no amount is counted before
                // its batch or serial data is entered. A recommended position is fetched only for
                // a count above 0.
                if (item.getIsBatchManagement() == 1 || item.getIsSerailManagement() == 1) {
                    item.setPickedCount(0.0);
                }
                simpleAdapter.getData().add(0, item);
                if (item.getPickedCount() > 0.0) {
                    String assitUnitDesc = UnitAssistShowUtil.calcUnitShow(item.getErpSkuUnitInfo(), BigDecimal.valueOf(item.getPickedCount()), item.getUnit());
                    // unitAssist always ends holding the description of the last row updated.
                    item.setUnitAssistShow(unitAssist = assitUnitDesc);
                    getRecommendPosition(item);
                }
            } else {
                // An existing sku without batch or serial management has the package amount
                // converted from the item's unit into the row's unit, then added to the row's
                // count. Batch- or serial-managed rows keep their count.
                if (item.getIsBatchManagement() != 1 && item.getIsSerailManagement() != 1) {
                    String currentSkuUnit = item.getUnit();
                    List<ErpSkuUnitInfo> erpSkuUnitInfos = bean.getErpSkuUnitInfo();
                    List<AssistBarcodeConvertBean.UnitListBean> unitListBeans = new ArrayList<>();
                    AssistBarcodeConvertBean convertBean = new AssistBarcodeConvertBean();
                    for (ErpSkuUnitInfo erpSkuUnitInfo : erpSkuUnitInfos) {
                        unitListBeans.add(new AssistBarcodeConvertBean.UnitListBean(erpSkuUnitInfo.getUnitName(),
                                erpSkuUnitInfo.getCountRate() + "", erpSkuUnitInfo.getpBaseUnit(), erpSkuUnitInfo.getSkuId()));
                    }
                    convertBean.setSkuId(bean.getSkuId());
                    convertBean.setUnitList(unitListBeans);
                    double currentSkuNum = BarcodeUtil.countConvert(convertBean, currentSkuUnit, bean.getUnit(), item.getPickedCount());
                    bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), currentSkuNum));
                    String assitUnitDesc = UnitAssistShowUtil.calcUnitShow(bean.getErpSkuUnitInfo(), BigDecimal.valueOf(bean.getPickedCount()), bean.getUnit());
                    bean.setUnitAssistShow(unitAssist = assitUnitDesc);
                    getRecommendPosition(bean);
                }
                // A matched row is always moved to the top, even when its count did not change.
                data.remove(bean);
                data.add(0, bean);
            }
        }
        // The button layout is shown once the first goods are added, and it stays visible.
        if (getView().getLayoutBtn().getVisibility() == View.GONE) {
            getView().getLayoutBtn().setVisibility(View.VISIBLE);
        }
        simpleAdapter.notifyDataSetChanged();
        refreshGoodsAmount();
        getView().getList().smoothScrollToPosition(0);
        Util.playSuccess();
    }

    /**
     * 校验箱号和获取箱号商品详情
     */
    private void verifyBoxNo(final String boxNo, final String scanBarcode) {
        getView().showProgress(true);
        // With no owner chosen, the box lookup falls back to the cached member id.
        String memberId = ownerId;
        if (memberId == null) {
            memberId = DFCacheHelper.getMemberId();
        }
        model.getBoxGoodsInfos(boxNo, memberId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                if (getView() == null) {
                    return;
                }
                // A non-200 box reply is handled like an empty box: scan type 2 fails, any other
                // type goes on to the position check.
                if (response.getCode() != 200) {
                    if (scanType == 2) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    } else {
                        getVerifyPosition(scanBarcode);
                    }
                    return;
                }

                //先校验sn是否重复
                List<ReceiveBoxBean> receiveBoxBeans = response.getResult().getData();
                // One serial number that already sits in a row's SN list rejects the whole box,
                // before any of its goods are added. The match ignores case.
                if (!CollectionUtil.isEmpty(receiveBoxBeans)) {
                    List<ReceiveGoods> bean = simpleAdapter.getData();
                    for (ReceiveBoxBean item : receiveBoxBeans) {
                        for (ReceiveGoods goods : bean) {
                            if (goods.getSnList() != null && item.getSnInoutList() != null) {
                                for (BoxBean.SnBean box : item.getSnInoutList()) {
                                    if (StringUtil.containsIgnoreCase(goods.getSnList(), box.getSn())) {
                                        Util.playFail();
                                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    if (TextUtils.isEmpty(vedioStartTime)) {
                        vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                    }
                    setBoxNo(receiveBoxBeans, boxNo);
                } else {
                    if (scanType == 2) {
                        ToastUtil.toastFail(Util.getString(R.string.location_goods_no_find), response.getResult().getContextId(), response.getSubCode());
                    } else {
                        getVerifyPosition(scanBarcode);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

}
