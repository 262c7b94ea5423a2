package jky.df.pda.goodslocation.presenter;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.common.receivebyquerygoods.util.QueryGoodsHelper;
import df.jky.pda.common.receivegoodssetting.ReceiveGoodsSetActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

/**
 * Presenter for the receive-without-order screen. It handles scanned barcodes, builds the cart in
 * simpleAdapter and routes goods to the batch, serial or RFID entry pages.
 */
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {
    /**
     * When true, serial-managed goods go to the serial entry page instead of being counted up
     * directly.
     */
    private boolean serialCheck;
    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    //是否具备无订单入库权限
    private boolean enableReceive;
    // 是否为RFID快识
    private boolean rfidRapidIdentification;
    private String ownerId;
    private HeadPopupWindow popupWindow;

    /**
     * The menu is built only once, on first open, so the purchase and RFID entries reflect the
     * settings at that moment.
     */
    public void showPopView(View menuView) {
        if (popupWindow == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_receive_goods_by_order));
            list.add(getString(R.string.common_receive_goods_without_order));
            if (!"1".equals(DFCacheHelper.getWarehouseCategoryType())) {
                list.add(getString(R.string.common_receive_goods_by_purchase));
            }
            list.add(getString(R.string.common_consolidated_receipt));
            list.add(Util.getString(R.string.common_local_setting));
            // The RFID entry needs both the global RFID config and this screen's
            // rapid-identification flag.
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                list.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                // Only the first entry is matched by index. The rest are matched by text because
                // the purchase and RFID entries may be absent, which shifts the positions. The
                // entry for this screen matches no branch and does nothing.
                if (position == 0) {
                    ARouter.getInstance().build("/goods/instorage_orders").navigation();
                } else if (list.get(position).equals(getString(R.string.common_receive_goods_by_purchase))) {
                    // Until STARTING_RECEIVE_BY_PURCHASE is set, a prompt dialog is shown first
                    // and navigation happens only from its callback.
                    if (BooleanCache.getBoolean("STARTING_RECEIVE_BY_PURCHASE", false)) {
                        ARouter.getInstance().build("/goods/receivegoods_by_purchase").navigation();
                    } else {
                        DialogUtil.tip(getView().getActivity(), Util.getString(R.string.common_receive_by_purchase_promote), null, dialog -> {
                            ARouter.getInstance().build("/goods/receivegoods_by_purchase").navigation();
                        });
                    }
                } else if (list.get(position).equals(getString(R.string.common_local_setting))) {
                    Intent intent = new Intent(getView().getActivity(), ReceiveGoodsSetActivity.class);
                    // Tells the settings page whether the cart already holds rows.
                    intent.putExtra("hasData", simpleAdapter.getData().size() > 0);
                    getView().getActivity().startActivity(intent);
                } else if (list.get(position).equals(getString(R.string.common_consolidated_receipt))) {
                    ARouter.getInstance().build("/goods/consolidated_receipt").navigation();
                } else if (list.get(position).equals(ContextHolder.getString(R.string.rfid_rfid_identify))) {
                    // True marks an RFID session opened from the menu. goToAddSnPage opens the
                    // same request code 17 with false.
                    isAllGoodsToRfid = true;
                    RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);
                }
            });
        }
        popupWindow.show(menuView);
    }

    private List<MenuBean> popInStorageTypeArray;
    private List<SupplierBean> supplierBeanList;
    private boolean assistBarcode;
    private boolean isExist;
    private SupplierBean supplierBean;
    private String entryType;
    /**
     * Distinguishes an RFID result for all goods (menu) from one for a single serial-managed item.
     */
    private boolean isAllGoodsToRfid;

    /**
     * The chosen entry type is stored under location_without_instorage_type. The serial-check and
     * zero weight/volume settings are then reloaded for that type, so both depend on it being set
     * first.
     */
    private void showInTypePopupWindow() {
        DialogUtil.popupNew(popInStorageTypeArray, getView().getInStorageTypeTxt(), position -> {
            getView().getInStorageTypeTxt().setText(popInStorageTypeArray.get(position).getName());
            entryType = popInStorageTypeArray.get(position).getValue();
            DFCacheHelper.setPrefString("location_without_instorage_type", entryType);
            getSnCheckSetting();
            setZeroWeightOrVolumeReceivable(entryType);
        });
    }

    private void showSuppliersPopWindow() {
        DialogUtil.popupNew(supplierBeanList, getView().getSupplierTxt(), position -> {
            supplierBean = supplierBeanList.get(position);
            getView().getSupplierTxt().setText(supplierBeanList.get(position).getCustvendName());
        });
    }

    /**
     * The item currently being added. goToAddSnPage and the query path overwrite it.
     */
    private ReceiveGoods mGoods;
    private String unitAssist;
    private String mBarcode;

    private void showGoodsUnitPopWindow(ReceiveGoods item, TextView tvUnit, boolean updateStorageUnit, int goodsPosition) {
        DialogUtil.popupNew(item.getUnitinfo(), tvUnit, position1 -> {
            String changeUnit = ((ReceiveGoods.UnitInfo) item.getUnitinfo().get(position1)).getUnitName();
            // Picking the unit already shown changes nothing.
            if (!tvUnit.getText().toString().equals(changeUnit)) {
                //只修改入库单位，不修改单位、数量
                if (updateStorageUnit) {
                    item.setStorageUnit(changeUnit);
                    simpleAdapter.notifyItemChanged(goodsPosition);
                    return;
                }
                String srcUnitName = item.getUnit();
                List<ErpSkuUnitInfo> erpSkuUnitInfo = item.getErpSkuUnitInfo();
                List<AssistBarcodeConvertBean.UnitListBean> unitList = new ArrayList<>();
                AssistBarcodeConvertBean bean = new AssistBarcodeConvertBean();
                // Rebuilds a conversion bean from the SKU's ERP units so the count can be
                // converted without a server call.
                for (ErpSkuUnitInfo skuUnitInfo : erpSkuUnitInfo) {
                    unitList.add(new AssistBarcodeConvertBean.UnitListBean(skuUnitInfo.getUnitName(),
                            skuUnitInfo.getCountRate() + "", skuUnitInfo.getpBaseUnit(), skuUnitInfo.getSkuId()));
                }
                bean.setSkuId(item.getSkuId());
                bean.setUnitList(unitList);
                // The unit bean is stored before the conversion result is checked, so it stays set
                // even when the switch is rejected.
                item.setUnitBean(bean);
                double countNew = BarcodeUtil.countConvert(bean, srcUnitName, changeUnit, item.getPickedCount());
                // A zero result is treated as "unit not found". Unit and count are left unchanged.
                if (countNew == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                    return;
                }
                item.setUnit(changeUnit);
                // The converted value goes through a string round-trip before being stored as the
                // picked count.
                item.setPickedCount(NumberUtil.parseDouble(countNew + ""));
                // Each non-empty batch amount is converted with the same source and target units,
                // keeping batch amounts in the new unit.
                if (item.getBatchList() != null && item.getBatchList().size() > 0) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean: item.getBatchList()) {
                        if (!TextUtils.isEmpty(batchInfoBean.getBatchAmount())) {
                            double batchCountNew = BarcodeUtil.countConvert(bean, srcUnitName, changeUnit,
                                    NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                            batchInfoBean.setBatchAmount(batchCountNew + "");
                        }
                    }
                }
                unitAssist = UnitAssistShowUtil.calcUnitShow(item.getErpSkuUnitInfo(), BigDecimal.valueOf(item.getPickedCount()), item.getUnit());
                item.setUnitAssistShow(unitAssist);
                simpleAdapter.notifyItemChanged(goodsPosition);
                refreshGoodsAmount();
            }
        });
    }

    /**
     * The batch currently receiving the scan. It must be set before goToAddSnPage, which reads its
     * serial lists.
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * When true, a scan that matches nothing in the cart goes straight to serial validation
     * instead of a goods lookup.
     */
    private boolean lastBarcodeIsSn;

    private void scanSearch(String scanText) {
        verifyBarcode(scanText);
    }

    @Override
    public boolean onScan(String result) {
        // Without permission to receive without an order, every scan is cleared and rejected.
        if (!enableReceive) {
            getView().getScanEdit().setText("");
            ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_owner));
            return false;
        }
        // Empty scans are ignored and the field is left as is.
        if (!TextUtils.isEmpty(result)) {
            scanSearch(result);
            getView().getScanEdit().setText("");
            getView().getScanEdit().requestFocus();
        }
        // Always returns false.
        return false;
    }

    /**
     * 验证是否存在该条码商品
     * @param barcode 条码
     */
    private void verifyBarcode(String barcode) {
        // The intercepted barcode is used for matching. The raw scan is still passed on to validSn
        // and getGoodsDetail.
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        List<String> barcodeList = new ArrayList<>();
        assistBarcode = true;
        isExist = false;

        if (simpleAdapter.getData() != null && simpleAdapter.getData().size() > 0) {
            for (ReceiveGoods receiveGoods : simpleAdapter.getData()) {
                barcodeList.clear();
                if (receiveGoods.getSkuAssBarcode() != null) {
                    // Assistant barcodes are upper-cased and split on commas. When the SKU has a
                    // main barcode, the first entry is removed from this list before matching.
                    barcodeList.addAll(Arrays.asList(receiveGoods.getSkuAssBarcode().toUpperCase().split(",")));
                    if (!TextUtils.isEmpty(receiveGoods.getSkuBarcode())) {
                        barcodeList.remove(0);
                    }
                }
                if (barcodeList.contains(mBarcode.toUpperCase())) {
                    assistBarcode = true;
                }
                // The loop stops at the first row whose main or assistant barcode matches. The
                // main barcode is compared ignoring case.
                isExist = verifyBarcodeExsit(receiveGoods, mBarcode, barcodeList);
                if (isExist) {
                    break;
                }
            }
        }
        // Order matters: a cart match is counted locally first, then a pending serial scan is
        // validated, and only otherwise is the server asked.
        if (isExist) {
            //购物车已存在，直接加商品
            dealGoodNo(mBarcode);
        } else if (lastBarcodeIsSn) {
            //上一次扫描的是SN，直接到后台校验
            validSn(barcode, mBarcode, false);
        } else {
            //请求后台是否存在该条码商品
            getGoodsDetail(mBarcode, barcode, false);
        }
    }

    /**
     * 验证扫描的条码和商品是否匹配
     * @param barcodeList 辅助码集合
     */
    private boolean verifyBarcodeExsit(ReceiveGoods mGoods, String barcode, List<String> barcodeList) {
        return (mGoods.getSkuBarcode() != null && mGoods.getSkuBarcode().equalsIgnoreCase(barcode))
                || (barcodeList != null && barcodeList.contains(barcode.toUpperCase()));
    }

    /**
     * 查询商品添加到列表
     *
     * @param fuzzyQueryGoodsBean 要添加的商品
     */
    private void addQueryGoods(FuzzyQueryGoodsBean fuzzyQueryGoodsBean) {
        // Rows are matched by skuId. A match reuses the existing row, so its batches and counts
        // are added to.
        isExist = false;
        ReceiveGoods goodsBean = QueryGoodsHelper.toReturnGoodsBean(fuzzyQueryGoodsBean);
        ReceiveGoods existGoods = null;
        //验证商品已存在
        if (!CollectionUtil.isEmpty(simpleAdapter.getData())) {
            for (ReceiveGoods goods : simpleAdapter.getData()) {
                if (ObjectUtil.equals(goodsBean.getSkuId(), goods.getSkuId())) {
                    existGoods = goods;
                    break;
                }
            }
        }

        if (existGoods != null) {
            isExist = true;
            mGoods = existGoods;
        } else {
            mGoods = goodsBean;
        }

        // A batch-managed item with no batches, or with every batch locked, goes to the add-batch
        // page (request code 1) instead of being counted.
        if (mGoods.getIsBatchManagement() == 1) {
            if (mGoods.getBatchList() == null || mGoods.getBatchList().size() == 0) {
                // 跳转输入批次信息页
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId", mGoods.getSkuId())
                        .withString("shelfLife", mGoods.getShelfLife())
                        .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                        .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                        .withString("ownerId", ownerId)
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo", mGoods.getGoodsNo())
                        .withString("goodsName", mGoods.getGoodsName())
                        .withString("skuName", mGoods.getSkuName())
                        .withString("goodsId", mGoods.getGoodsId())
                        .navigation(getView().getActivity(), 1);
            } else {
                boolean hasNoBatch = false;
                //找到任意一个批号没有加锁的添加商品
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (batchInfoBean.isLocked()) {
                        continue;
                    }
                    hasNoBatch = true;
                    mBatchItem = batchInfoBean;
                    if (goodsIsBatchAndSn(mGoods) && serialCheck) {
                        goToAddSnPage(mGoods);
                    } else {
                        batchInfoBean.setBatchAmount((NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) + 1) + "");
                        mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                        batchInfoBean.setBatchSnList(null);
                        batchInfoBean.setBatchSn2List(null);
                        refreshGoods();
                    }
                    break;
                }
                //商品批号都已加锁
                if (!hasNoBatch) {
                    // 跳转输入批次信息页
                    ARouter.getInstance().build("/common/addBatch")
                            .withString("skuId", mGoods.getSkuId())
                            .withString("shelfLife", mGoods.getShelfLife())
                            .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                            .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                            .withString("ownerId", ownerId)
                            .withBoolean("ReceiptActivity", true)
                            .withString("goodsNo", mGoods.getGoodsNo())
                            .withString("goodsName", mGoods.getGoodsName())
                            .withString("skuName", mGoods.getSkuName())
                            .withString("goodsId", mGoods.getGoodsId())
                            .navigation(getView().getActivity(), 1);
                }
            }
        } else if (mGoods.getIsSerailManagement() == 1 && serialCheck) {
            goToAddSnPage(mGoods);
        } else {
            mGoods.setPickedCount(mGoods.getPickedCount() + 1);
            refreshGoods();
        }
    }

    /**
     * 添加扫描商品到购物车
     * @param barcode 条码
     * @param mGoods 商品
     */
    private void addGoods(String barcode, ReceiveGoods mGoods) {
        // A row is inserted only when verifyGoods counted it synchronously. Newest rows go to the
        // top.
        if (verifyGoods(mGoods ,barcode)) {
            simpleAdapter.getData().add(0, mGoods);
            assistUnitConvert(mGoods, false);
            //如果是列表增加是0到1有一个按钮的过程，需要显示按钮
            if (simpleAdapter.getData().size() == 1) {
                getView().getLayoutBtn().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 刷新商品总数量
     */
    private void refreshGoodsAmount() {
        // Both branches add up to a plain sum, e.g. rows of 2, 0.5 and 3 show 5.5.
        double totalAmount = 0d;
        for (ReceiveGoods goods : simpleAdapter.getData()) {
            if (totalAmount == 0d) {
                totalAmount = goods.getPickedCount();
            } else {
                totalAmount = totalAmount + goods.getPickedCount();
            }
        }
        getView().getTvGoodsAmount().setText(CountUtil.countToStr(totalAmount));
    }

    /**
     * 校验商品料号
     *
     * @param mGoods 扫描商品
     * @param originBarcode 原始值，如果是sku barcode则与之相同，如果是辅助码则进行单位转换时需要该值
     */
    private boolean verifyGoods(ReceiveGoods mGoods, String originBarcode) {
        // Returns true only when the count was raised here. Any navigation to the batch or serial
        // page, or an assistant-code conversion, returns false and leaves adding to the later
        // result.
        boolean createNew = false;
        // 如果是批次管理商品
        if (mGoods.getIsBatchManagement() == 1) {
            if (mGoods.getBatchList() == null || mGoods.getBatchList().size() == 0) {
                // 跳转输入批次信息页
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId", mGoods.getSkuId())
                        .withString("shelfLife", mGoods.getShelfLife())
                        .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                        .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                        .withString("ownerId", ownerId)
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo", mGoods.getGoodsNo())
                        .withString("goodsName", mGoods.getGoodsName())
                        .withString("skuName", mGoods.getSkuName())
                        .withString("goodsId", mGoods.getGoodsId())
                        .navigation(getView().getActivity(), 1);
            } else {
                //找到任意一个批号没有加锁的添加商品
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (batchInfoBean.isLocked()) {
                        continue;
                    }

                    mBatchItem = batchInfoBean;
                    if (goodsIsBatchAndSn(mGoods) && serialCheck) {
                        // 跳转输入序列号页
                        goToAddSnPage(mGoods);
                        return false;
                    } else if (assistBarcode) {
                        getAssistBarcodeConvert(originBarcode, 0, batchInfoBean, mGoods);
                        return false;
                    } else {
                        batchInfoBean.setBatchAmount((NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) + 1) + "");
                        mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                        batchInfoBean.setBatchSnList(null);
                        batchInfoBean.setBatchSn2List(null);
                        createNew = true;
                        break;
                    }
                }
                //商品批号都锁了
                if (!createNew) {
                    // 跳转输入批次信息页
                    ARouter.getInstance().build("/common/addBatch")
                            .withString("skuId", mGoods.getSkuId())
                            .withString("shelfLife", mGoods.getShelfLife())
                            .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                            .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                            .withString("ownerId", ownerId)
                            .withBoolean("ReceiptActivity", true)
                            .withString("goodsNo", mGoods.getGoodsNo())
                            .withString("goodsName", mGoods.getGoodsName())
                            .withString("skuName", mGoods.getSkuName())
                            .withString("goodsId", mGoods.getGoodsId())
                            .navigation(getView().getActivity(), 1);
                }
            }
        } else if (mGoods.getIsSerailManagement() == 1 && serialCheck) {
            // 跳转输入序列号页
            goToAddSnPage(mGoods);
        } else {
            if (assistBarcode) {
                getAssistBarcodeConvert(originBarcode, 0, null, mGoods);
                return false;
            } else {
                mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                createNew = true;
            }
        }
        return createNew;
    }

    /**
     * 跳转单号序列号录入页
     *
     * @param goods 原序列号数据bean对象
     */
    private void goToAddSnPage(ReceiveGoods goods) {
        mGoods = goods;
        // The serial page always receives the main barcode. A missing or non-main scan is replaced
        // by the item's main barcode.
        if (TextUtils.isEmpty(mBarcode) || !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
            //如果当前输入的条码不是主条码，则使用当前商品的主条码
            mBarcode = mGoods.getSkuBarcode();
        }
        // With RFID rapid identification on, serials come from the RFID page (request code 17) and
        // none of the lists below are built.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            //RFID序列号录入
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);
            return;
        }
        List<String> rfidSn = new ArrayList<>();
        List<String> batchSN2 = null;
        //已添加商品的序列号
        for (ReceiveGoods tempGoods : simpleAdapter.getData()) {
            // Another row's second serial list is read only when its first list is non-null.
            if (tempGoods.getSnList() != null && tempGoods != goods) {
                for (String s : tempGoods.getSnList()) {
                    rfidSn.add(s);
                }
                if (tempGoods.getSn2List() != null) {
                    for (String s : tempGoods.getSn2List()) {
                        rfidSn.add(s);
                    }
                }
            }

            // Other rows' batch serials are gathered only when the current item is both serial and
            // batch managed.
            if (tempGoods != goods
                    && 1 == mGoods.getIsSerailManagement()
                    && mGoods.getIsBatchManagement() == 1 && tempGoods.getBatchList() != null) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : tempGoods.getBatchList()) {
                    if (batchInfoBean.getBatchSnList() != null) {
                        for (String s : batchInfoBean.getBatchSnList()) {
                            rfidSn.add(s);
                        }
                    }
                    if (batchInfoBean.getBatchSn2List() != null) {
                        for (String s : batchInfoBean.getBatchSn2List()) {
                            rfidSn.add(s);
                        }
                    }
                }

            }
        }
        List<String> listSn = new ArrayList<>();
        //当前选择产品的序列号
        if (goods.getSnList() != null) {
            for (String s : goods.getSnList()) {
                listSn.add(s);
            }
        }

        // Serials of the current batch (mBatchItem) go to listSn. Serials of the item's other
        // batches go to rfidSn. This needs a non-null batch list and mBatchItem set by the caller.
        if (goodsIsBatchAndSn(mGoods)) {
            for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                //当前批次信息才放序列号
                if (batchInfoBean == mBatchItem) {
                    if (mBatchItem.getBatchSnList() != null) {
                        for (String s : mBatchItem.getBatchSnList()) {
                            listSn.add(s);
                        }
                    }
                } else {
                    if (batchInfoBean.getBatchSnList() != null) {
                        for (String s : batchInfoBean.getBatchSnList()) {
                            rfidSn.add(s);
                        }
                    }
                    if (batchInfoBean.getBatchSn2List() != null) {
                        for (String s : batchInfoBean.getBatchSn2List()) {
                            rfidSn.add(s);
                        }
                    }
                }
            }
            // The second serial list is taken from the current batch for batch items, otherwise
            // from the item itself. It stays null when absent.
            if (mBatchItem.getBatchSn2List() != null) {
                batchSN2 = new ArrayList<>(Arrays.asList(mBatchItem.getBatchSn2List().toArray(new String[0])));
            }
        } else if (mGoods.getSn2List() != null) {
            batchSN2 = new ArrayList<>(Arrays.asList(mGoods.getSn2List()));
        }
        String[] batchSN2Arr = null;
        if (batchSN2 != null) {
            batchSN2Arr = new String[batchSN2.size()];
            batchSN2.toArray(batchSN2Arr);
        }
        // 跳转输入序列号页
        GoodsAddSerialActivity.start(getView().getActivity(), goods.getSkuBarcode(), goods.getSkuId(), goods.getGoodsId(),
                listSn, rfidSn, batchSN2Arr, ownerId, "RECEIVE_GOODS", 2);
    }

    private void getAssistBarcodeConvert(String barcode, double startSN, ReceiveGoods.BatchInfoBean batchItem, ReceiveGoods goods) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                // Only the first converted entry whose skuId equals the item's is kept. If none
                // match, an empty list is passed. An empty or null response passes null.
                if (assistBarcodeConvertBeans != null && assistBarcodeConvertBeans.size() > 0) {
                    List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(assistBarcodeConvertBeans)) {
                        for (AssistBarcodeConvertBean goodsUnitInfo : assistBarcodeConvertBeans) {
                            if (goodsUnitInfo.getSkuId().equals(goods.getSkuId())) {
                                goodsUnitList.add(goodsUnitInfo);
                                break;
                            }
                        }
                    }
                    startAssistBarcodeConvert(goodsUnitList, startSN, batchItem, goods);
                } else {
                    startAssistBarcodeConvert(null, startSN, batchItem, mGoods);
                }
            }

            @Override
            public void onFail(String message) {
                Util.playFail();
                String subCode = getSubCode();
                // With a sub-code, the list is refreshed and the coded message is shown. Otherwise
                // the plain message is shown, and nothing is shown when it is null.
                if (subCode != null) {
                    simpleAdapter.notifyDataSetChanged();
                    ToastUtil.toastFail(getMessage(), getContextId(), subCode);
                } else if (message != null) {
                    PrintUtil.toastMakeText(message);
                }
            }
        });
    }

}
