package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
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
import jky.df.pda.goodslocation.bean.invoiceinformation.MultipleInspectionInvoiceInformationCache;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.cache.PrintBeanCache;
import jky.df.pda.goodslocation.util.GoodsNotCheckUtil;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * Presenter for multiple inspection; it reloads display and weight settings from the cached print
 * settings on each resume and reads system config flags.
 */
public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {

    //单据id
    private String orderId;
    //本地暂存模型
    private PrintBean settingBean;
    //商品集合
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    //推荐包材集合
    private List<OutStoreGoodsBean.GoodsListBean> materialGoodsList;
    //打印单据类型
    private String orderType;
    //是否自动打印面单
    private boolean printAuto;
    //是否可添加包装
    private boolean isAddPack;
    private String printOpp;
    //推荐包材
    private RecommondMaterial recommondMaterial;
    //商品适配器
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    //当前检测的单据
    private OutStoreGoodsBean mOrder;

    //大图模式：true 显示大图，false 显示小图
    private boolean imageModel = false;

    //是否登记重量
    private boolean isRegisterWeight;
    //箱数据集合
    private List<BoxBean> boxMaterialList;
    //是否显示单据信息
    private boolean isShowInvoiceInfo;
    //是否展示推荐包材
    private boolean isShowMaterials;
    //是否显示检测件数
    private boolean isShowInspectionCount;
    // wms参数
    // 判断数量是否严格相等
    private boolean countStrictCheck;
    //商品不检测配置
    private GoodsNotCheckUtil goodsNotCheckUtil;
    private String goodsNotCheckGoodTypes;
    private String notCheckType;
    //串号库存外出库限制
    private String judgeSerialType;
    /**
     * Set only when the limit config is "1"; otherwise it keeps its previous value.
     */
    private boolean unExistSeriaUnCheckOut;
    //是否需要先扫描条码
    private boolean firstScanBarcode;
    //是否开启主条码自动配对  true：开启
    private boolean mainBarcodeAutoAssign;

    /**
     * 同条码多商品时需要选择商品
     */
    private boolean needToSelectGoods;


    //系统商品条码拦截设置
    private InterceptSetBean systemGoodsBarcodeIntercept;

    //是否启用多单位
    private boolean allowSelectStorageUnit;

    //是否启用Rfid极速识别
    private boolean rfidRapidIdentification;

    private final GoodsAttrSetResult mGoodsConfig;




    @Override
    public void onResume() {
        super.onResume();
        // 商品编号、商品名显示设置是否变化
        boolean isGoodsShowCode = settingBean.isShowGoodsNumber();
        boolean isGoodsShowCode1 = PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY").isShowGoodsNumber();

        // The old settingBean must be read before it is replaced below; refresh is needed when
        // number display, name display or, with names shown, the name source differs from the
        // cache.
        boolean isNeedRefresh = (isGoodsShowCode != isGoodsShowCode1);
        boolean isShowGoodsNameType = settingBean.isShowGoodsNameType();
        boolean isShowGoodsNameType1 = PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY").isShowGoodsNameType();
        isNeedRefresh = (isNeedRefresh || (isShowGoodsNameType != isShowGoodsNameType1)
                || (isShowGoodsNameType1 && !(settingBean.getGoodsNameSource().equals(PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY").getGoodsNameSource()))));

        //纪录上次重量单位以及重量字段对比
        String mLastWeightUnit = settingBean.getWeightUnit();
        String mLastWeightType = settingBean.getWeightType();

        // From here on every flag comes from the freshly cached settings, so changes made on the
        // settings screen take effect on each resume.
        settingBean = PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY");
        orderType = settingBean.getPrintOrderType();
        printAuto = settingBean.isAutoPrint();
        isAddPack = settingBean.isAddPack();
        printOpp = settingBean.getPrintOpp();
        isShowMaterials = PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY").isShowMaterials();
        isShowInvoiceInfo = PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY").isShowInvoiceInfo();
        // Must follow the isShowInvoiceInfo assignment so visibility reflects the new setting.
        setInvoiceInfoShow();
        isShowInspectionCount = settingBean.isShowInspectionCount();

        // Showing materials with no apply mode chosen defaults to recommend only, without
        // registering.
        if (isShowMaterials && TextUtils.isEmpty(settingBean.getMaterialsApply())) {
            settingBean.setMaterialsApply("包材仅推荐不登记");
        }

        if (null != mGoodsList && mGoodsList.size() > 0) {
            if (isAddPack) {
                getView().getBtAddPack().setVisibility(View.VISIBLE);
            } else {
                getView().getBtAddPack().setVisibility(View.GONE);
            }
        }

        // Packing materials are hidden only when not-check types include "4" and the not-check
        // type lacks "1"; an empty or null type list keeps them shown.
        boolean showPack = true;
        if (TextUtils.isEmpty(goodsNotCheckGoodTypes)) {
        } else if (!notCheckType.contains("1") && goodsNotCheckGoodTypes.contains("4")) {
            // 包材商品可配置，不检测
            showPack = false;
        }

        if (isShowMaterials) {
            getView().getLayoutMaterials().setVisibility(View.VISIBLE);
            if (null != mGoodsList && mGoodsList.size() > 0) {
                // 推荐包材商品详情
                if (null != recommondMaterial && null != materialGoodsList && showPack) {
                    // 引用推荐包材登记
                    if ("引用推荐包材登记".equals(settingBean.getMaterialsApply()) && !this.mGoodsList.containsAll(materialGoodsList)) {
                        // 若单据无箱数据，包材默认拼接到goodlist
                        if (boxMaterialList.size() == 0) this.mGoodsList.addAll(materialGoodsList);
                            // 若单据有箱数据，则将包材与单据中已有包材对比合并
                        else {
                            // With box data, a recommended material whose SKU matches an existing
                            // material line ("1") adds to its picked count, e.g. 2 picked plus 1
                            // recommended gives 3; other materials are appended.
                            for (OutStoreGoodsBean.GoodsListBean goodsListBean1 : materialGoodsList) {
                                boolean isProcessBean = false;
                                for (OutStoreGoodsBean.GoodsListBean goodsListBean2 : this.mGoodsList) {
                                    if ("1".equals(goodsListBean2.getIsMaterial()) && goodsListBean1.getSkuId().equals(goodsListBean2.getSkuId())) {
                                        goodsListBean2.setPickedCount(DoubleUtil.doubleAdd(goodsListBean2.getPickedCount(),
                                                goodsListBean1.getPickedCount()));
                                        isProcessBean = true;
                                        break;
                                    }
                                }
                                if (!isProcessBean) {
                                    this.mGoodsList.add(goodsListBean1);
                                }
                            }
                        }
                        isNeedRefresh = true;
                    }
                    // When the apply mode is not the reference mode, recommended materials left in
                    // the list are taken out again.
                    if (!"引用推荐包材登记".equals(settingBean.getMaterialsApply()) && mGoodsList.containsAll(materialGoodsList)) {
                        // 不引用推荐包材登记，但包材还在goodslist里，将其剔除
                        this.mGoodsList.removeAll(materialGoodsList);
                        isNeedRefresh = true;
                    }

                } else if (showPack) {
                    // No recommendation has been loaded yet, so it is fetched for the current
                    // order.
                    getOrderRecommondMaterials(orderId, null, false, null, false);
                }
            }
        } else {
            // 不展示推荐包材商品详情
            if (null != materialGoodsList && null != mGoodsList && mGoodsList.size() > 0) {
                this.mGoodsList.removeAll(materialGoodsList);
                isNeedRefresh = true;
            }
            getView().getLayoutMaterials().setVisibility(View.GONE);
        }

        // The adapter is redrawn only when display settings or list contents changed.
        if (isNeedRefresh) {
            simpleAdapter.notifyDataSetChanged();
        }


        // 是否展示检测件数
        if (isShowInspectionCount) {
            getView().getLayoutInspectionedCount().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutInspectionedCount().setVisibility(View.GONE);
        }


        if (settingBean.isEnablePendingOrder()) {
            // Only acts while the pending layout is hidden, so the dialog listener and the order
            // fetch run once rather than on every resume.
            if (getView().getPendingOrderLayout().getVisibility() == View.GONE) {
                setHangOrderDialogListen();
                takeOrders(true);
            }
        } else {
            getView().getPendingOrderLayout().setVisibility(View.GONE);
        }

        // 是否显示并录入重量
        isRegisterWeight = settingBean.isRegisterWieght();
        if (isRegisterWeight) {
            getView().getLayoutWeight().setVisibility(View.VISIBLE);
            getView().getWeightUnitView().setText(settingBean.getWeightUnit());
            // 引用预估重量 显示并不可修改
            getView().getViewPackageWeight().setEnabled(!settingBean.getWeightType().equals("引用预估重量"));
            // The estimate is in grams and is converted to the configured unit; it must parse as a
            // number.
            if (settingBean.getWeightType().equals("引用预估重量") && null != mOrder && !TextUtils.isEmpty(mOrder.getEstimateWeight())) {
                String estimateWeightValue = WeightUnitUtil.gramWeightShowStr(Double.parseDouble(mOrder.getEstimateWeight()), settingBean.getWeightUnit());
                getView().getViewPackageWeight().setText(CountUtil.countToStr(estimateWeightValue));
            } else if (!mLastWeightUnit.equals(settingBean.getWeightUnit()) || mLastWeightType.equals("引用预估重量")) {
                // 重量单位变化或原先引用预估重量时，重置重量
                getView().getViewPackageWeight().setText("");
            }
        } else {
            getView().getLayoutWeight().setVisibility(View.GONE);
        }

        // 是否录入配货人、包装员
        getView().getLayoutRegistPicker().setVisibility(settingBean.isRegisterShipper() ? View.VISIBLE : View.GONE);
        getView().getLayoutRegistPacker().setVisibility(settingBean.isRegisterPacker() ? View.VISIBLE : View.GONE);
    }



    /**
     * 设置单据信息的显示
     */
    private void setInvoiceInfoShow() {
        // With the option off, or with no goods loaded, all six info rows are hidden; otherwise
        // each row is shown only if checked and the order has a value.
        if (isShowInvoiceInfo && null != mGoodsList && mGoodsList.size() > 0) {

            List<InvoiceInformationBean> invoiceInformationBeans = MultipleInspectionInvoiceInformationCache.getInvoiceInformation();

            for (InvoiceInformationBean invoiceInformationBean : invoiceInformationBeans) {
                // Tags not listed here are ignored and leave their rows unchanged.
                switch (invoiceInformationBean.getGroupTag()) {
                    case "配货员":
                        if (invoiceInformationBean.isCheck() && !TextUtils.isEmpty(mOrder.getPicker())) {
                            getView().getTextViewPicker().setText(mOrder.getPicker());
                            getView().getLayoutPicker().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutPicker().setVisibility(View.GONE);
                        }
                        break;
                    case "客服备注":
                        if (invoiceInformationBean.isCheck() && !TextUtils.isEmpty(mOrder.getSellerMemo())) {
                            getView().getCustomerServiceNotesView().setText(mOrder.getSellerMemo());
                            getView().getLayoutCustomerServiceNotes().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutCustomerServiceNotes().setVisibility(View.GONE);
                        }
                        break;
                    case "特别提醒":
                        if (invoiceInformationBean.isCheck() && !TextUtils.isEmpty(mOrder.getSpecialReminding())) {
                            getView().getSpecialReminderView().setText(mOrder.getSpecialReminding());
                            getView().getLayoutSpecialReminder().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutSpecialReminder().setVisibility(View.GONE);
                        }
                        break;
                    case "追加备注":
                        if (invoiceInformationBean.isCheck() && null != mOrder.getAdditionalMemoList() && mOrder.getAdditionalMemoList().size() > 0) {
                            getView().getAdditionalNotesView().setText(StringUtil.listToString(mOrder.getAdditionalMemoList()));
                            getView().getLayoutAdditionalNotes().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutAdditionalNotes().setVisibility(View.GONE);
                        }
                        break;
                    case "客户备注":
                        if (invoiceInformationBean.isCheck() && !TextUtils.isEmpty(mOrder.getBuyerMemo())) {
                            getView().getCustomerNoteView().setText(mOrder.getBuyerMemo());
                            getView().getLayoutCustomerNote().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutCustomerNote().setVisibility(View.GONE);
                        }
                        break;
                    case "集货位":
                        if (invoiceInformationBean.isCheck() && !TextUtils.isEmpty(mOrder.getGatherPosition())) {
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
        }

    }

    /**
     * 获取单据系统配置
     */
    private void initPdaSettingByWms() {
        // Strict count matching is on only when the config value is exactly "1".
        countStrictCheck = "1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_COUNT_TYPE));
        String mulItyLimitSerialCheckOut = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT);
        judgeSerialType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE);
        // Limit applies in every warehouse when the list is empty, otherwise only if the current
        // store is in the comma-separated list.
        if ("1".equals(mulItyLimitSerialCheckOut)) {
            String whsList = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            unExistSeriaUnCheckOut = TextUtils.isEmpty(whsList) ||
                    Arrays.asList(whsList.split(",")).contains(DFCacheHelper.getStore());
        } else {
            // With the limit off, the serial check type is cleared.
            judgeSerialType = "";
        }

        // Auto pairing needs both the enable flag and a match scope that contains "inspection".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE)) &&
                UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("inspection")) {
            mainBarcodeAutoAssign = true;
        }
        // These flags are only ever set to true here, never reset.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BSAMEBARCODENEEDSELECT))) {
            needToSelectGoods = true;
        }
        systemGoodsBarcodeIntercept = InterceptUtil.getSystemGoodsBarcodeIntercept();

        // The not-check helper and its type strings are set only when the feature is enabled;
        // otherwise they stay at their previous values.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))) {
            goodsNotCheckGoodTypes = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            notCheckType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE);

            goodsNotCheckUtil = new GoodsNotCheckUtil(goodsNotCheckGoodTypes);
        }
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("examine");
        // Multiple units need both the config and an accurate store.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))
                && DFCacheHelper.isStoreAccurate()) {
            allowSelectStorageUnit = true;
        }
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
    }



    // 按商品显示配置设置列表项字段的可见性
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_barcode, mGoodsConfig.isShowBarcode());
        // When images are shown exactly one of the large or small image is visible, chosen by
        // imageModel; both are hidden otherwise.
        helper.setVisible(R.id.iv_image, mGoodsConfig.isShowImage() && imageModel);
        helper.setVisible(R.id.iv_image_small, mGoodsConfig.isShowImage() && !imageModel);
    }
}
