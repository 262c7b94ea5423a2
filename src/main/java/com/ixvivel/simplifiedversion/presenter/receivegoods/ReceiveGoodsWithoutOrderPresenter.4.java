package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsWithoutOrderView;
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

public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener{
    BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    private boolean isAllGoodsToRfid = false;
    private List<MenuBean> popInStorageTypeArray = new ArrayList<>();
    private List<SupplierBean> supplierBeanList = new ArrayList<>();
    private SupplierBean supplierBean;
    private String entryType;
    private HeadPopupWindow popupWindow;
    private String ownerId;
    private boolean assistBarcode = false;
    private String mBarcode;
    private ReceiveGoods mGoods;
    private boolean isExist = false;
    private String unitAssist;
    private boolean serialCheck = false;
    private boolean rfidRapidIdentification;
    private boolean enableReceive = false;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private boolean lastBarcodeIsSn = false;
    public void showPopView(View anchor) {
        if (popupWindow == null) {
            final List<String> menuList = new ArrayList<>();
            menuList.add(getString(R.string.common_receive_goods_by_order));
            menuList.add(getString(R.string.common_receive_goods_without_order));
            if (!"1".equals(DFCacheHelper.getWarehouseCategoryType())) {
                menuList.add(getString(R.string.common_receive_goods_by_purchase));
            }
            menuList.add(getString(R.string.common_consolidated_receipt));
            menuList.add(Util.getString(R.string.common_local_setting));
            if(RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification){
                menuList.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            // The menu is built only once. Later changes to the warehouse type or the RFID
            // settings do not change the entries until the presenter is recreated.
            popupWindow =
                    new HeadPopupWindow(menuList);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                // Index 0 is always the by-order entry. The other entries are matched by label
                // because the purchase and RFID entries are optional, which shifts their
                // positions. The without-order label has no branch, so picking it does nothing.
                if (position == 0) {
                    // 跳转到入库订单收货页面
                    ARouter.getInstance().build("/sv/instorage_orders").navigation();
                } else if (menuList.get(position).equals(getString(R.string.common_receive_goods_by_purchase))){
                    if (BooleanCache.getBoolean("STARTING_RECEIVE_BY_PURCHASE", false)) {
                        ARouter.getInstance().build("/goods/receivegoods_by_purchase").navigation();
                    } else {
                        DialogUtil.tip(
                                getView().getActivity(),
                                Util.getString(R.string.common_receive_by_purchase_promote),
                                null,
                                dialog -> ARouter.getInstance().build("/goods/receivegoods_by_purchase").navigation());
                    }
                } else if (menuList.get(position).equals(getString(R.string.common_local_setting))) {
                    Intent intent = new Intent(getView().getActivity(), ReceiveGoodsSetActivity.class);
                    // Tells the settings page whether the list already has rows.
                    intent.putExtra("hasData",simpleAdapter.getData().size() > 0 ? true : false);
                    getView().getActivity().startActivity(intent);
                } else if (menuList.get(position).equals(getString(R.string.common_consolidated_receipt))) {
                    ARouter.getInstance().build("/sv/consolidated_receipt").navigation();
                } else if (menuList.get(position).equals(ContextHolder.getString(R.string.rfid_rfid_identify))){
                    // Request code 17 is shared with goToAddSnPage. This flag tells the result
                    // handler whether the whole list is being identified (true) or serials for one
                    // goods (false).
                    isAllGoodsToRfid = true;
                    RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);
                }
            });
        }
        popupWindow.show(anchor);
    }

    public void showInTypePopupWindow() {
        DialogUtil.popupNew(popInStorageTypeArray, getView().getInStorageTypeTxt(), position -> {
            getView().getInStorageTypeTxt().setText(popInStorageTypeArray.get(position).getName());
            // The entry type is assigned and persisted before the two calls below, which depend on
            // the newly selected type.
            DFCacheHelper.setPrefString("location_without_instorage_type", entryType = popInStorageTypeArray.get(position).getValue());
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

    /**单位切换的Selector**/
    private void showGoodsUnitPopWindow(final ReceiveGoods goods, final TextView tvGoodsUnitAssist, int position) {
        DialogUtil.popupNew(goods.getUnitinfo(), tvGoodsUnitAssist, position1 -> {
           final String currentUnit = ((ReceiveGoods.UnitInfo) goods.getUnitinfo().get(position1)).getUnitName();
            if (tvGoodsUnitAssist.getText().toString().equals(currentUnit)) return;
            String convertFromUnit = goods.getUnit();
            List<ErpSkuUnitInfo> unitList = goods.getErpSkuUnitInfo();
            double lastCount = goods.getPickedCount();
            List<AssistBarcodeConvertBean.UnitListBean> unitListTmp = new ArrayList<>();
            AssistBarcodeConvertBean dto = new AssistBarcodeConvertBean();
            for (ErpSkuUnitInfo bean : unitList) {
                AssistBarcodeConvertBean.UnitListBean unitListBeanTmp = new AssistBarcodeConvertBean.UnitListBean(bean.getUnitName(), "" + bean.getCountRate(), bean.getpBaseUnit(), bean.getSkuId());
                unitListTmp.add(unitListBeanTmp);
            }
            dto.setSkuId(goods.getSkuId());
            dto.setUnitList(unitListTmp);
            // A result of 0 is taken to mean the SKU lacks rate data for one of the two units. The
            // switch is then refused before the unit, count or batches are touched, so the row
            // stays consistent.
            double convertLastCount = BarcodeUtil.countConvert(dto, convertFromUnit, currentUnit, lastCount);
            if (convertLastCount == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                return;
            }
            // The unit must be set before the assist-unit text is computed below, because
            // calcUnitShow reads goods.getUnit().
            goods.setUnit(currentUnit);
            goods.setPickedCount(NumberUtil.parseDouble(convertLastCount + ""));
            List<ReceiveGoods.BatchInfoBean> batchList = goods.getBatchList();
            /**切换单位后批次单位也做相应的增减转化**/
            if (batchList != null && batchList.size() > 0) {
                for (ReceiveGoods.BatchInfoBean batch : batchList) {
                    String batchQty = batch.getBatchAmount();
                    // Batches with no amount entered are left as they are rather than converted.
                    if (TextUtils.isEmpty(batchQty)) continue;
                    double lastBatchQty = BarcodeUtil.countConvert(dto, convertFromUnit, currentUnit, NumberUtil.parseDouble(batchQty));
                    batch.setBatchAmount(lastBatchQty + "");
                }
            }
            //切换副单位
            List<ErpSkuUnitInfo> erpSkuUnitInfo = goods.getErpSkuUnitInfo();
            BigDecimal valueOf = BigDecimal.valueOf(goods.getPickedCount());
            String assitShow = UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfo, valueOf, goods.getUnit());
            goods.setUnitAssistShow(assitShow);
            unitAssist = assitShow;
            simpleAdapter.notifyItemChanged(position);
            refreshGoodsAmount();
        });
    }

    @Override
    public boolean onScan(String barcode) {
        // Scanning is blocked until receiving is enabled. The field is cleared so the rejected
        // code is not left for the next scan.
        if(!enableReceive){
            getView().getScanEdit().setText("");
            ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_owner));
            return false;
        }
        // 扫描枪/摄像头扫描条码
        if (!TextUtils.isEmpty(barcode)) {
            scanSearch(barcode);
            getView().getScanEdit().setText("");
        }
        // Always returns false, including after a successful lookup.
        return false;
    }

    public void scanSearch(String barcode){
        verifyBarcode(barcode);
    }

    /**扫描枪扫描条码**/
    private void verifyBarcode(String barcode) {
        List<String> assistBarcode = new ArrayList<>();
        //截取自定义条码
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        this.assistBarcode = true;
        isExist = false;
        if (simpleAdapter.getData() != null && simpleAdapter.getData().size() > 0) {
            for (ReceiveGoods goods : simpleAdapter.getData()) {
                assistBarcode.clear();
                if(goods.getSkuAssBarcode() != null){
                    // Assist barcodes are stored as one comma-separated string and compared
                    // upper-cased. When the SKU also has a main barcode, the first entry is
                    // dropped, so only the later entries count as assist barcodes.
                    assistBarcode.addAll(Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(",")));
                    if (!TextUtils.isEmpty(goods.getSkuBarcode())) {
                        assistBarcode.remove(0);
                    }
                }
                // The raw scanned barcode is matched against existing rows, while a new-goods
                // lookup uses the intercepted mBarcode.
                if(assistBarcode.contains(barcode.toUpperCase())){
                    this.assistBarcode = true;
                }
                if(verifyBarcodeExsit(goods, barcode, assistBarcode)) {
                    isExist = true;
                    break;
                }
            }
        }
        if (isExist) {
            // 商品已存在
            dealGoodNo(barcode);
        } else {
            // A barcode that matches no row is treated as a serial number when the previous scan
            // was one, and is not looked up as goods.
            if(lastBarcodeIsSn){
                validSn(barcode, mBarcode, false);
                return;
            }
            //搜索新商品
            getGoodsDetail(mBarcode, barcode , false);
        }
    }

    private boolean verifyBarcodeExsit(ReceiveGoods mGoods1, String barcode, List<String> assistBarcode) {
        return ((mGoods1.getSkuBarcode() != null && mGoods1.getSkuBarcode().equalsIgnoreCase(barcode)) ||
                (assistBarcode != null && assistBarcode.contains(barcode.toUpperCase())));
    }

    /***模糊查询/convert转化的商品在列表中增加**/
    private void addQueryGoods(FuzzyQueryGoodsBean item) {
        isExist = false;
        ReceiveGoods tempGoods = QueryGoodsHelper.toReturnGoodsBean(item);
        ReceiveGoods masterGoodsT = null;
        // A labelled break leaves the search at the first row with the same skuId. That row is
        // reused so counts accumulate on it instead of on a duplicate row.
        outter:if (!CollectionUtil.isEmpty(simpleAdapter.getData())) {
            for (ReceiveGoods mGoodsTmp : simpleAdapter.getData()) {
                if (ObjectUtil.equals(tempGoods.getSkuId(), mGoodsTmp.getSkuId())) {
                    masterGoodsT = mGoodsTmp;
                    break outter;
                }
            }
        }
        // 列表中已有相同SKU的商品时沿用该商品
        if(masterGoodsT != null){
            mGoods = masterGoodsT;
            isExist = true;
        } else {
            mGoods = tempGoods;
        }
        if (mGoods.getIsBatchManagement() == 1) {//商品是批次管理
            if (mGoods.getBatchList() != null && mGoods.getBatchList().size() != 0) {//商品已有批次
                List<ReceiveGoods.BatchInfoBean> batchList = mGoods.getBatchList();
                for (ReceiveGoods.BatchInfoBean bean : batchList) {
                    // Locked batches are never counted into. Only the first unlocked batch
                    // receives the +1, and the method returns right after it.
                    if(bean.isLocked()) continue;
                    mBatchItem = bean;
                    if(goodsIsBatchAndSn(mGoods) && serialCheck){
                        // Goods under both batch and serial control, with serial checking on, get
                        // their count from the serial page rather than by +1 here.
                        goToAddSnPage(mGoods);
                    } else {
                        double nowPickCount = NumberUtil.parseDouble(bean.getBatchAmount());
                        nowPickCount++;
                        bean.setBatchAmount("" + nowPickCount);
                        double pickedCount = mGoods.getPickedCount();
                        pickedCount++;
                        mGoods.setPickedCount(pickedCount);
                        // Serial lists are cleared whenever a batch is counted up without serial
                        // entry.
                        bean.setBatchSnList(null);
                        bean.setBatchSn2List(null);
                        refreshGoods();
                    }
                    return;
                }
                // 可能出现全部锁住的情况 需要添加新批次
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId",mGoods.getSkuId())
                        .withString("shelfLife",mGoods.getShelfLife())
                        .withString("shelfLiftUnit",mGoods.getShelfLiftUnit())
                        .withInt("isPeriodManage",mGoods.getIsPeriodManage())
                        .withString("ownerId",ownerId)
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo",mGoods.getGoodsNo())
                        .withString("goodsName",mGoods.getGoodsName())
                        .withString("skuName",mGoods.getSkuName())
                        .withString("goodsId",mGoods.getGoodsId())
                        .navigation(getView().getActivity(), 1);

            } else {
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId",mGoods.getSkuId())
                        .withString("shelfLife",mGoods.getShelfLife())
                        .withString("shelfLiftUnit",mGoods.getShelfLiftUnit())
                        .withInt("isPeriodManage",mGoods.getIsPeriodManage())
                        .withString("ownerId",ownerId)
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo",mGoods.getGoodsNo())
                        .withString("goodsName",mGoods.getGoodsName())
                        .withString("skuName",mGoods.getSkuName())
                        .withString("goodsId",mGoods.getGoodsId())
                        .navigation(getView().getActivity(), 1);
            }
        } else if(mGoods.getIsSerailManagement() == 1 && serialCheck){
            goToAddSnPage(mGoods);
        }else {
            double pickedCount = mGoods.getPickedCount();
            pickedCount++;
            mGoods.setPickedCount(pickedCount);
            refreshGoods();
        }
    }

    /***不需要模糊搜接口查询获取信息的商品添加到列表中**/
    private void addGoods(String barcode, ReceiveGoods mGoods) {
        // 校验批次/序列号，通过后加入列表
        if(verifyGoods(mGoods, barcode)){
            simpleAdapter.getData().add(0, mGoods);
            assistUnitConvert(mGoods, false);
            // The bottom buttons appear with the first row.
            if (simpleAdapter.getData().size() == 1) {
                getView().getLayoutBtn().setVisibility(View.VISIBLE);
            }
        }
        String goodsNum = (simpleAdapter.getData().size() + 1) + "";
        getView().getTvGoodsAmount().setText(goodsNum);
    }

    /**
     * Returns true only when the count was incremented synchronously here. It returns false
     * whenever the flow continues elsewhere: the serial page, assist-barcode conversion or the
     * add-batch page.
     */
    private boolean verifyGoods(ReceiveGoods mGoods, String barcode) {
        boolean assistBarcodeConversion = false;
        if (mGoods.getIsBatchManagement() == 1) {//商品是批次管理
            if (mGoods.getBatchList() != null && mGoods.getBatchList().size() != 0) {
                boolean batchFlag = false;
                final List<ReceiveGoods.BatchInfoBean> batchList = mGoods.getBatchList();
                for (ReceiveGoods.BatchInfoBean bean : batchList) {
                    if(bean.isLocked()) continue;
                    mBatchItem = bean;
                    // mBatchItem is set before any branch, so the serial page and the conversion
                    // callback know which batch to fill.
                    if(goodsIsBatchAndSn(mGoods) && serialCheck){
                        goToAddSnPage(mGoods);
                        return false;
                    } else if(assistBarcode){
                        // Assist-barcode scans are counted by the conversion result and not by +1,
                        // starting from a serial count of 0.
                        getAssistBarcodeConvert(barcode, 0, bean, mGoods);
                        return false;
                    } else {
                        bean.setBatchAmount((NumberUtil.parseDouble(bean.getBatchAmount())+ 1.0) + "");
                        mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                        bean.setBatchSnList(null);
                        bean.setBatchSn2List(null);
                        batchFlag = true;
                        break;
                    }
                }
                if (!batchFlag) {
                    // 可能出现全部锁住的情况 需要添加新批次
                    ARouter.getInstance().build("/common/addBatch")
                            .withString("skuId",mGoods.getSkuId())
                            .withString("shelfLife",mGoods.getShelfLife())
                            .withString("shelfLiftUnit",mGoods.getShelfLiftUnit())
                            .withInt("isPeriodManage",mGoods.getIsPeriodManage())
                            .withString("ownerId",ownerId)
                            .withBoolean("ReceiptActivity", true)
                            .withString("goodsNo",mGoods.getGoodsNo())
                            .withString("goodsName",mGoods.getGoodsName())
                            .withString("skuName",mGoods.getSkuName())
                            .withString("goodsId",mGoods.getGoodsId())
                            .navigation(getView().getActivity(), 1);
                }
                assistBarcodeConversion = batchFlag;
            } else {
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId",mGoods.getSkuId())
                        .withString("shelfLife",mGoods.getShelfLife())
                        .withString("shelfLiftUnit",mGoods.getShelfLiftUnit())
                        .withInt("isPeriodManage",mGoods.getIsPeriodManage())
                        .withString("ownerId",ownerId)
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo",mGoods.getGoodsNo())
                        .withString("goodsName",mGoods.getGoodsName())
                        .withString("skuName",mGoods.getSkuName())
                        .withString("goodsId",mGoods.getGoodsId())
                        .navigation(getView().getActivity(), 1);
            }
        } else if(mGoods.getIsSerailManagement() == 1 && serialCheck){
            // The count stays false here, so the row is added only after serial entry returns.
            goToAddSnPage(mGoods);
        }else {
            if(assistBarcode){
                getAssistBarcodeConvert(barcode, 0, null, mGoods);
                return false;
            }
            mGoods.setPickedCount(mGoods.getPickedCount() + 1);
            assistBarcodeConversion = true;
        }
        return assistBarcodeConversion;
    }

    private void goToAddSnPage(ReceiveGoods mGoods) {
        this.mGoods = mGoods;
        // The serial page is keyed by the SKU barcode. An empty or different scanned code (for
        // example an assist barcode) is replaced with it.
        if(TextUtils.isEmpty(mBarcode) || !mBarcode.equalsIgnoreCase(this.mGoods.getSkuBarcode())){
            mBarcode = this.mGoods.getSkuBarcode();
        }
        // With RFID quick identification enabled, serials are read by RFID instead, on the same
        // request code 17 as the whole-list identification.
        if(RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification){
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);
            return;
        }
        // Serials already taken by other rows go into hasAddSn, which is passed to the serial page
        // alongside the serials the goods already has. Rows are compared by identity, so the goods
        // itself is excluded.
        ArrayList<String> hasAddSn = new ArrayList<>();
        for (ReceiveGoods goodsTmp : simpleAdapter.getData()) {
            if(goodsTmp.getSnList() != null && goodsTmp != mGoods){
                hasAddSn.addAll(Arrays.asList(goodsTmp.getSnList()));
                if(goodsTmp.getSn2List() != null){
                    hasAddSn.addAll(Arrays.asList(goodsTmp.getSn2List()));
                }
            }
            if(goodsTmp != mGoods){
                // Batch-level serials of other rows are gathered only when the current goods is
                // under both batch and serial control.
                if(1 == this.mGoods.getIsSerailManagement() && this.mGoods.getIsBatchManagement() == 1 && goodsTmp.getBatchList() != null){
                    for (ReceiveGoods.BatchInfoBean bean : goodsTmp.getBatchList()) {
                        if(bean.getBatchSnList() != null){
                            hasAddSn.addAll(bean.getBatchSnList());
                        }
                        if(bean.getBatchSn2List() != null){
                            hasAddSn.addAll(bean.getBatchSn2List());
                        }
                    }
                }
            }
        }
        ArrayList<String> referSnList = new ArrayList<>();
        if(mGoods.getSnList() != null){
            referSnList.addAll(Arrays.asList(mGoods.getSnList()));
        }
        String[] serialNo2List = null;
        // For batch and serial goods, only the current batch's serials are its own. Serials of its
        // other batches join hasAddSn. mBatchItem must be one of this goods' batches and must not
        // be null here.
        if(goodsIsBatchAndSn(this.mGoods)){
            for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                if(bean == mBatchItem){
                    if(mBatchItem.getBatchSnList() != null){
                        referSnList.addAll(mBatchItem.getBatchSnList());
                    }
                } else {
                    if(bean.getBatchSnList() != null){
                        hasAddSn.addAll(bean.getBatchSnList());
                    }
                    if(bean.getBatchSn2List() != null){
                        hasAddSn.addAll(bean.getBatchSn2List());
                    }
                    continue;
                }
            }
            if(mBatchItem.getBatchSn2List() != null){
                serialNo2List = mBatchItem.getBatchSn2List().toArray(new String[]{});
            }
        } else {
            serialNo2List = this.mGoods.getSn2List();
        }
        // Request code 2 is the serial-entry result.
        GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(), referSnList, hasAddSn,
                serialNo2List, ownerId, "RECEIVE_GOODS", 2);
    }

    private void getAssistBarcodeConvert(final String barcode, final double serialCount, final ReceiveGoods.BatchInfoBean batch, final ReceiveGoods mGoods) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> data) {
                // Only the first conversion result whose skuId equals this goods is kept. An empty
                // list means no result matched, and null means the service returned nothing.
                if (data != null && data.size() > 0) {
                    // 只保留与当前商品SKU一致的转换结果
                    List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                    for (AssistBarcodeConvertBean bean : data) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            goodsUnitList.add(bean);
                            break;
                        }
                    }
                    startAssistBarcodeConvert(goodsUnitList, serialCount, batch, mGoods);
                    return;
                }
                startAssistBarcodeConvert(null, serialCount, batch, mGoods);
            }

            @Override
            public void onFail(String message) {
                Util.playFail();
                String subCode = getSubCode();
                // With a sub-code, the list is redrawn and the failure is shown with the context
                // id. Otherwise the plain message is shown if there is one.
                if (subCode != null) {
                    simpleAdapter.notifyDataSetChanged();
                    ToastUtil.toastFail(getMessage(), getContextId(), subCode);

                } else if (message != null){
                    PrintUtil.toastMakeText(message);
                }
            }
        });
    }

}
