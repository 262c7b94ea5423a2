package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.WeightUnitUtil;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.storage.DFCacheHelper;
import java.util.Arrays;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.RecommondMaterial;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationBean;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationCache;
import jky.df.pda.goodslocation.cache.OutStockBarcodeTypeCache;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.cache.PrintBeanCache;
import jky.df.pda.goodslocation.util.GoodsNotCheckUtil;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {
    private String orderNo;//订单号
    private String orderId;//订单id
    private String orderType;
    private RecommondMaterial recommondMaterial;
    private List<OutStoreGoodsBean.GoodsListBean> materialGoodsList, mGoodsList;
    private OutStoreGoodsBean mOrder;
    private GoodsNotCheckUtil goodsNotCheckUtil;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private final GoodsAttrSetResult mGoodsConfig;
    private List<BoxBean> boxMaterialList;
    private boolean printAuto, isAddPack, mustPackMaterial, firstScanBarcode, rfidRapidIdentification,
            isShowMaterials, isShowJobTag, isShowInspectionCount, isRegisterWeight, isOpenUnBoxing,
            allowSelectStorageUnit, isShowInvoiceInfo, notFillingInSerialSetting, countStrictCheck,
            unExistSeriaUnCheckOut, mainBarcodeAutoAssign, needToSelectGoods, imageModel, hasScanedBoxNo;
    private InterceptSetBean systemGoodsBarcodeIntercept;//商品条码拦截
    private PrintBean settingBean;
    private String printOpp;
    private String judgeSerialType;
    private String goodsNotCheckGoodTypes;
    private String notCheckType;
    private List<InvoiceInformationBean> scanedCodeTypeList;

    @Override
    public void onResume() {
        super.onResume();
        boolean isNeedNotifyRefresh = false;
        // settingBean still holds the settings from the previous resume here; every comparison
        // must run before it is replaced from PrintBeanCache below, or no change would ever be
        // detected.
        if (settingBean.isShowGoodsNumber() != PrintBeanCache.getPrint("OUTSTORE_PRINT").isShowGoodsNumber()) {
            isNeedNotifyRefresh = true;
        }
        if (settingBean.isShowGoodsNameType() != PrintBeanCache.getPrint("OUTSTORE_PRINT").isShowGoodsNameType() ||
                (PrintBeanCache.getPrint("OUTSTORE_PRINT").isShowGoodsNameType() && !settingBean.getGoodsNameSource().equals(PrintBeanCache.getPrint("OUTSTORE_PRINT").getGoodsNameSource()))) {
            isNeedNotifyRefresh = true;
        }
        if (settingBean.isShowJobTag() != PrintBeanCache.getPrint("OUTSTORE_PRINT").isShowJobTag()) {
            isNeedNotifyRefresh = true;
        }
        if (settingBean.isShowGoodsMark() != PrintBeanCache.getPrint("OUTSTORE_PRINT").isShowGoodsMark()) {
            isNeedNotifyRefresh = true;
        }
        // Kept from the old settings so the weight field can be cleared further down if the unit
        // or weight mode changed.
        String weightUnit = settingBean.getWeightUnit();
        String weightType = settingBean.getWeightType();
        settingBean = PrintBeanCache.getPrint("OUTSTORE_PRINT");
        orderType = settingBean.getPrintOrderType();
        printAuto = settingBean.isAutoPrint();
        isAddPack = settingBean.isAddPack();
        printOpp = settingBean.getPrintOpp();
        isShowMaterials = settingBean.isShowMaterials();
        isShowInvoiceInfo = settingBean.isShowInvoiceInfo();
        isShowJobTag = settingBean.isShowJobTag();
        setInvoiceInfoShow();
        isShowInspectionCount = settingBean.isShowInspectionCount();
        if (isShowMaterials && TextUtils.isEmpty(settingBean.getMaterialsApply())) {
            settingBean.setMaterialsApply("包材仅推荐不登记");
        }
        if (mGoodsList != null && mGoodsList.size() > 0) {
            if (isAddPack) {
                getView().getBtAddPack().setVisibility(View.VISIBLE);
            } else {
                getView().getBtAddPack().setVisibility(View.GONE);
            }
        }
        //如果出库物品勾选了不校验商品，则不加载包材
        boolean isCheckGoods = true;//商品是否需要校验
        // notCheckType is only read when goodsNotCheckGoodTypes is non-empty; both are assigned
        // together in initPdaSettingByWms.
        if ((!TextUtils.isEmpty(goodsNotCheckGoodTypes) && !notCheckType.contains("1")) && goodsNotCheckGoodTypes.contains("4")) {
            isCheckGoods = false;
        }
        if (isShowMaterials) {
            getView().getLayoutMaterials().setVisibility(View.VISIBLE);
            if (mGoodsList != null && mGoodsList.size() > 0) {
                if (recommondMaterial != null && materialGoodsList != null && isCheckGoods) {
                    // Recommended packing material rows are merged into the list only in this
                    // apply mode, and only while they are not all present already.
                    if ("引用推荐包材登记".equals(settingBean.getMaterialsApply()) && !mGoodsList.containsAll(materialGoodsList)) {
                        isNeedNotifyRefresh = true;
                        // With no box materials, the recommended rows are appended as they are.
                        // Otherwise a recommended row with the same skuId as an existing material
                        // row adds to its picked count (existing 2 plus recommended 1 gives 3),
                        // and only rows without a match are appended.
                        if (boxMaterialList.size() == 0) {
                            mGoodsList.addAll(materialGoodsList);
                        } else {
                            for (OutStoreGoodsBean.GoodsListBean bean : materialGoodsList) {
                                boolean isReapt = false;
                                for (OutStoreGoodsBean.GoodsListBean bean1 : mGoodsList) {
                                    if ("1".equals(bean1.getIsMaterial())) {
                                        if (bean.getSkuId().equals(bean1.getSkuId())) {
                                            bean1.setPickedCount(DoubleUtil.doubleAdd(bean1.getPickedCount(), bean.getPickedCount()));
                                            isReapt = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isReapt) {
                                    mGoodsList.add(bean);
                                }
                            }
                        }
                    }
                    // When the apply mode is switched away, the recommended rows are taken out
                    // again, but only if all of them are still in the list.
                    if (!"引用推荐包材登记".equals(settingBean.getMaterialsApply()) && mGoodsList.containsAll(materialGoodsList)) {
                        isNeedNotifyRefresh = true;
                        mGoodsList.removeAll(materialGoodsList);
                    }
                } else if (isCheckGoods) {
                    // No recommendation has been loaded for this order yet, so fetch it now.
                    getOrderRecommondMaterials(orderId, null, false, null, false);
                }
            }
        } else {
            if (materialGoodsList != null && mGoodsList != null && mGoodsList.size() > 0) {
                mGoodsList.removeAll(materialGoodsList);
                isNeedNotifyRefresh = true;
            }
            getView().getLayoutMaterials().setVisibility(View.GONE);
        }
        if (isNeedNotifyRefresh) {
            simpleAdapter.notifyDataSetChanged();
        }
        if (isShowInspectionCount) {
            getView().getLayoutInspectionedCount().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutInspectionedCount().setVisibility(View.GONE);
        }
        if (settingBean.isEnablePendingOrder()) {
            // The listener is set up and orders are fetched only while the pending order layout is
            // hidden, so this does not repeat on every resume once it is shown.
            if (getView().getPendingOrderLayout().getVisibility() == View.GONE) {
                setHangOrderDialogListen();
                takeOrders(true);
            }
        } else {
            getView().getPendingOrderLayout().setVisibility(View.GONE);
        }
        isRegisterWeight = settingBean.isRegisterWieght();
        if (isRegisterWeight) {
            //显示包装重量
            getView().getLayoutWeight().setVisibility(View.VISIBLE);
            getView().getWeightUnitView().setText(settingBean.getWeightUnit());
            // In estimated weight mode the weight comes from the order, so manual entry is turned
            // off.
            getView().getViewPackageWeight().setEnabled(!settingBean.getWeightType().equals("引用预估重量"));
            if (settingBean.getWeightType().equals("引用预估重量") && mOrder != null && !TextUtils.isEmpty(mOrder.getEstimateWeight())) {
                // The order's estimated weight is passed to gramWeightShowStr together with the
                // selected unit for display.
                double grossWeight = Double.parseDouble(mOrder.getEstimateWeight());
                String strGrossWeight = WeightUnitUtil.gramWeightShowStr(grossWeight, settingBean.getWeightUnit());
                getView().getViewPackageWeight().setText(CountUtil.countToStr(strGrossWeight));
            } else if (!weightUnit.equals(settingBean.getWeightUnit()) || weightType.equals("引用预估重量")) {
                getView().getViewPackageWeight().setText("");
            }
        } else {
            getView().getLayoutWeight().setVisibility(View.GONE);
        }
        //是否显示配货员
        getView().getLayoutRegistPicker().setVisibility(settingBean.isRegisterShipper() ? View.VISIBLE : View.GONE);
        //是否显示包装员
        getView().getLayoutRegistPacker().setVisibility(settingBean.isRegisterPacker() ? View.VISIBLE : View.GONE);
        // Changing the unboxing setting after a box was scanned reloads the whole order. The order
        // number is copied first so the same order is fetched after resetData.
        if (hasScanedBoxNo && isOpenUnBoxing != settingBean.isUnboxing()) {
            String orderNo = this.orderNo;
            resetData();
            getOrderInfo(orderNo);
        }
        // This is updated only after the comparison above, so the next resume compares against
        // this setting.
        isOpenUnBoxing = settingBean.isUnboxing();
        scanedCodeTypeList = OutStockBarcodeTypeCache.getScanedCodeType();
    }

    private void setInvoiceInfoShow() {
        // Every branch reads mOrder, so mOrder must be set whenever mGoodsList has rows and
        // invoice info is shown.
        if (isShowInvoiceInfo && mGoodsList.size() > 0) {
            List<InvoiceInformationBean> invoice = InvoiceInformationCache.getInvoiceInformation();
            for (InvoiceInformationBean invoice1 : invoice) {
                // Group tags not listed here leave their layouts unchanged.
                switch (invoice1.getGroupTag()) {
                    case "标记":
                        if (invoice1.isCheck() && !CollectionUtil.isEmpty(mOrder.getOrderFlagList())) {
                            getView().getLayoutOrderMark().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutOrderMark().setVisibility(View.GONE);
                        }
                        break;
                    case "配货员":
                        if (invoice1.isCheck() && !TextUtils.isEmpty(mOrder.getPicker())) {
                            getView().getTextViewPicker().setText(mOrder.getPicker());
                            getView().getLayoutPicker().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutPicker().setVisibility(View.GONE);
                        }
                        break;
                    case "客户备注":
                        if (invoice1.isCheck() && !TextUtils.isEmpty(mOrder.getBuyerMemo())) {
                            getView().getCustomerNoteView().setText(mOrder.getBuyerMemo());
                            getView().getLayoutCustomerNote().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutCustomerNote().setVisibility(View.GONE);
                        }
                        break;
                    case "客服备注":
                        if (invoice1.isCheck() && !TextUtils.isEmpty(mOrder.getSellerMemo())) {
                            getView().getCustomerServiceNotesView().setText(mOrder.getSellerMemo());
                            getView().getLayoutCustomerServiceNotes().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutCustomerServiceNotes().setVisibility(View.GONE);
                        }
                        break;
                    case "追加备注":
                        if (invoice1.isCheck() && mOrder.getAdditionalMemoList() != null && mOrder.getAdditionalMemoList().size() > 0) {
                            getView().getAdditionalNotesView().setText(StringUtil.listToString(mOrder.getAdditionalMemoList()));
                            getView().getLayoutAdditionalNotes().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutAdditionalNotes().setVisibility(View.GONE);
                        }
                        break;
                    case "特别提醒":
                        if (invoice1.isCheck() && !TextUtils.isEmpty(mOrder.getSpecialReminding())) {
                            getView().getSpecialReminderView().setText(mOrder.getSpecialReminding());
                            getView().getLayoutSpecialReminder().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutSpecialReminder().setVisibility(View.GONE);
                        }
                        break;
                    case "集货位":
                        if (invoice1.isCheck() && !TextUtils.isEmpty(mOrder.getGatherPosition())) {
                            getView().getCollectionPositionView().setText(mOrder.getGatherPosition());
                            getView().getLayoutCollectionPosition().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutCollectionPosition().setVisibility(View.GONE);
                        }
                        break;
                }
            }
        } else {
            getView().getLayoutPicker().setVisibility(View.GONE);
            getView().getLayoutCustomerNote().setVisibility(View.GONE);
            getView().getLayoutCustomerServiceNotes().setVisibility(View.GONE);
            getView().getLayoutAdditionalNotes().setVisibility(View.GONE);
            getView().getLayoutSpecialReminder().setVisibility(View.GONE);
            getView().getLayoutCollectionPosition().setVisibility(View.GONE);
            getView().getLayoutOrderMark().setVisibility(View.GONE);
        }
    }

    private void initPdaSettingByWms() {
        // Config values count as enabled only when they equal "1"; a missing or other value means
        // disabled.
        countStrictCheck = "1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_COUNT_TYPE));
        String unExistSeriaUnCheckOutStr = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT);
        judgeSerialType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE);
        // judgeSerialType is cleared when the unexisting-serial limit is off, so it only has a
        // value while the limit is on.
        if ("1".equals(unExistSeriaUnCheckOutStr)) {
            String goodsIds = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            //未配置仓库时对所有仓库生效，否则只对列出的仓库生效
            unExistSeriaUnCheckOut = TextUtils.isEmpty(goodsIds) || Arrays.asList(goodsIds.split(",")).contains(DFCacheHelper.getStore());
        } else {
            judgeSerialType = "";
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            // This and the flags below are only ever set to true here and never reset, so calling
            // this again cannot turn them off.
            if (UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("inspection")) {
                mainBarcodeAutoAssign = true;
            }
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BSAMEBARCODENEEDSELECT))) {
            needToSelectGoods = true;
        }
        systemGoodsBarcodeIntercept = InterceptUtil.getSystemGoodsBarcodeIntercept();
        // goodsNotCheckGoodTypes, notCheckType and goodsNotCheckUtil stay unset unless this config
        // is "1".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))) {
            goodsNotCheckGoodTypes = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            notCheckType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE);
            goodsNotCheckUtil = new GoodsNotCheckUtil(goodsNotCheckGoodTypes);
        }
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("examine");
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ISENABLEMUSTPACKMATERIAL))) {
            String scanMarterial = UserCache.getCfgValue(UserConfigKeys.KEY_ENABLE_MUST_PACK_MATERIAL_TYPE);
            // This is a substring check on the configured type list.
            if (!TextUtils.isEmpty(scanMarterial) && scanMarterial.contains("2")) {
                mustPackMaterial = true;
            }
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT))) {//是否允许无序列号出库
            notFillingInSerialSetting = true;
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
    }

    /**
     * When images are enabled, exactly one of the large or small image views is visible, chosen by
     * imageModel.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_image, mGoodsConfig.isShowImage() && imageModel);
        helper.setVisible(R.id.iv_image_small, mGoodsConfig.isShowImage() && !imageModel);
    }

}
