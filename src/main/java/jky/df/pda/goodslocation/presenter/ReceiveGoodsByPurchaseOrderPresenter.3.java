package jky.df.pda.goodslocation.presenter;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.ReceiveWithoutOrderWMSSettingBean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.dialog.GoodsUpdateBarcodeDetailsDialog;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.popupwindow.ReasonListPopupWindow;
import df.jky.pda.common.receivegoodssetting.ReceiveGoodsSetActivity;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

/**
 * Presenter for receiving goods against purchases. It handles scans, owner and inbound type, batch
 * and SN counts, unit changes and the header menu.
 */
public class ReceiveGoodsByPurchaseOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {
    private boolean showAll = false;  // 是否显示更多信息
    private SupplierBean supplierBean;              // 供应商信息
    private HeadPopupWindow popupWindow;            // 头部菜单pop
    private List<MenuBean> popInStorageTypeArray;   //入库类型数据
    private String entryType;                       //入库类型
    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;
    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    private List<SupplierBean> supplierBeanList;    //供应商数据集合
    private UserOwnerBean ownerBean;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog; //修改物品条码
    private List<LogisticDetailBean> logisticList; //物流公司数据
    private LogisticDetailBean mLogisticDetailBean;//物流公司
    private ReceivePrintBean settingBean; //选中设置
    private String ownerId; //货主ID
    private Map<String, List<MenuBean>> inBoundTypeMap;//货主入库类型类型
    private List<UserOwnerBean> ownerList;           //货主列表
    private List<ReceiveWithoutOrderWMSSettingBean> mProcessConfigurationList;
    //是否允许预估数货物入库，enableEstimateWeightVolume 为1 的时候不允许收货
    private boolean zeroWeightOrVolumeReceivable;
    //不允许收货的时候需要传not_allow_receive_type
    private String notAllowedReceiveType;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private ReceiveGoods mGoods;
    private boolean allowSelectStorageUnit;// 允许选择存储单位
    private String unitAssist;//辅助单位文本
    private boolean handInput;

    /**
     * 货主列表
     */
    private void showOwnerPopWindow(){
        DialogUtil.ownerPopupNew(ownerList, getView().getTvOwnerName(), getView().getTvOwnerName().getWidth(), bean -> {
            ownerBean = bean;
            // Picking the owner already shown does nothing.
            if(!ownerBean.getName().equals(getView().getTvOwnerName().getText().toString())){
                // The owner switches at once only while no position is entered and no goods are
                // listed. Otherwise the change has to be confirmed.
                if(TextUtils.isEmpty(getView().getInPositionTxt().getText().toString()) && simpleAdapter.getData().size() <= 0){
                    // A null ownerId stands for the logged-in member itself, which the setting
                    // lookup falls back to.
                    if(!ownerBean.getId().equals(DFCacheHelper.getMemberId())){
                        ownerId = ownerBean.getId()+"";
                    } else {
                        ownerId = null;
                    }
                    getView().getTvOwnerName().setText(ownerBean.getName());
                    setIntypeValue(true);
                } else {
                    showOwnerChangeDialog();
                }
            }
        });
    }

    /**
     * 货主更换 入库类型
     * @param owner 是否重新获取SN校验设置
     */
    private void setIntypeValue(boolean owner) {
        if(ownerBean == null){
            getView().getInStorageTypeTxt().setText("");
            return;
        }
        // Inbound types are looked up by owner name, not by id.
        popInStorageTypeArray = inBoundTypeMap.get(ownerBean.getName());
        // The entry type is always the purchase type, whatever the owner's type list holds.
        MenuBean menuBean1 = ReceiveGoodsUtil.getInstance().getTypeName(Util.getString(R.string.common_purchase_goods_in));
        entryType = menuBean1.getValue();
        getView().getInStorageTypeTxt().setText(menuBean1.getName());
        // The flag only controls whether the SN check setting is fetched again.
        if(owner){
            getSnCheckSetting();
        }
        setZeroWeightOrVolumeReceivable(menuBean1.getValue());
    }

    /**
     * 是否允许预估数货物入库
     * @param inType 入库类型
     */
    private void setZeroWeightOrVolumeReceivable(String inType) {
        //enableEstimateWeightVolume 为1 的时候才不允许收货
        if (!CollectionUtil.isEmpty(mProcessConfigurationList)) {
            //设置了配置
            String ownerIdNew = StringUtil.val(ownerId,DFCacheHelper.getMemberId());
            // The first setting whose owner list contains the owner and whose type list contains
            // the entry type wins. A non-numeric type is parsed as 0.
            ReceiveWithoutOrderWMSSettingBean matchSetting = null;
            for (ReceiveWithoutOrderWMSSettingBean setting : mProcessConfigurationList) {
                if (!CollectionUtil.isEmpty(setting.getOwnerIdList()) && setting.getOwnerIdList().contains(ownerIdNew)
                        && !CollectionUtil.isEmpty(setting.getInTypeList()) && setting.getInTypeList().contains(NumberUtil.parseInt(inType, 0))) {
                    matchSetting = setting;
                    break;
                }
            }
            if (matchSetting != null) {
                // notAllowedReceiveType is only written here, so after a later non-blocking match
                // it keeps its previous value.
                if (matchSetting.getEnableEstimateWeightVolume() == 1) {
                    zeroWeightOrVolumeReceivable = false;
                    notAllowedReceiveType = matchSetting.getEstimateWeightVolume();
                } else {
                    zeroWeightOrVolumeReceivable = true;
                }
            } else {
                zeroWeightOrVolumeReceivable = true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that leaving can be confirmed while goods are listed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPromptDialog() {
        // The confirmation is only needed when there are goods that would be lost.
        if(simpleAdapter != null && simpleAdapter.getData().size() > 0){
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), view -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    private void showDialog(ReceiveGoods item) {
        String amount = CountUtil.countToStr(item.getPickedCount());
        // A count shown as "0" is taken as 0 without parsing.
        double pickedCount = TextUtils.isEmpty(amount) || amount.equals(getString(R.string.common_zero)) ? 0 : NumberUtil.parseDouble(amount);
        DialogUtil.setCount(getView().getActivity(), pickedCount, Double.MAX_VALUE, 0.0d, "", "", value -> {
            if(item.getIsBatchManagement() == 1){
                //批次管理
                double subCount = 0;
                for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                    if(batchInfoBean.isLocked()){
                        //锁定
                        subCount = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), subCount);
                    }
                }
                // The new total may not fall below the sum of locked batches. With locked batches
                // of 3 and 2, entering 4 is rejected.
                if(value < subCount){
                    PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                    Util.playFail();
                    return;
                }
                // The whole difference goes to the first unlocked batch only. Raising the total
                // from 10 to 12 turns that batch's 4 into 6. If every batch is locked, only the
                // total changes.
                for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                    if(!batchInfoBean.isLocked()){
                        if(value > item.getPickedCount()){
                            //增加
                            double addCount = DoubleUtil.sub(value, item.getPickedCount());
                            batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), addCount) + "");
                        } else {
                            //减少
                            double subCountTemp = DoubleUtil.sub(item.getPickedCount(), value);
                            batchInfoBean.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), subCountTemp) + "");
                        }
                        break;
                    }
                }
            }
            // This is set only after the batch loop, because that loop measures the difference
            // against the old picked count.
            item.setPickedCount(value);
            //刷新列表
            if(simpleAdapter.getData().size() > 1){
                simpleAdapter.getData().remove(item);
                simpleAdapter.getData().add(0, item);
                getView().getList().smoothScrollToPosition(0);
            }
            // Marks the count as entered by hand before the assist-unit conversion runs.
            handInput = true;
            assistUnitConvert(item,false);
        });
    }

    /**
     * 批次、SN弹窗
     */
    private void showBatchInputDialog() {
        String amount = CountUtil.countToStr(mBatchItem.getBatchAmount());
        double pickedCount = TextUtils.isEmpty(amount) ? 0 :  NumberUtil.parseDouble(amount);
        // The upper bound is Integer.MAX_VALUE here, while the total dialog allows
        // Double.MAX_VALUE.
        DialogUtil.setCount(getView().getActivity(), pickedCount, (double) Integer.MAX_VALUE, 0.0d, "", "", value -> {
            double mgoodsCount = DoubleUtil.sub(DoubleUtil.doubleAdd(value,mGoods.getPickedCount()),NumberUtil.parseDouble(mBatchItem.getBatchAmount()));//批次修改，需要批次数量差与总数量的差做加减
            // Every other batch is locked and this one unlocked, so a later total edit in
            // showDialog adjusts only this batch.
            for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                if (mBatchItem != batch){
                    batch.setLocked(true);
                }
            }
            mBatchItem.setLocked(false);
            mGoods.setPickedCount(mgoodsCount);
            // The comparison uses the old amount, so it has to run before setBatchAmount. Entered
            // serial numbers are dropped only when a batch-and-SN item's amount actually changes.
            if (goodsIsBatchAndSn(mGoods)&&NumberUtil.parseDouble(mBatchItem.getBatchAmount()) != value){
                mBatchItem.setBatchSn2List(null);
                mBatchItem.setBatchSnList(null);
            }
            mBatchItem.setBatchAmount(""+String.valueOf(value));
            if(simpleAdapter.getData().size() > 1){
                simpleAdapter.getData().remove(mGoods);
                simpleAdapter.getData().add(0, mGoods);
                getView().getList().smoothScrollToPosition(0);
            }
            handInput = true;
            assistUnitConvert(mGoods,false);
        });

    }

    /**
     * 修改条码请求
     */
    private void getFunByUserId(ReceiveGoods item) {
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()){
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> listDFResponse) {
                // The view can be gone by the time the response arrives.
                if(getView() == null) return;
                if (listDFResponse.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(listDFResponse));
                    return;
                }
                if(!CollectionUtil.isEmpty(listDFResponse.getResult().getData())){
                    for (FuncBean bean : listDFResponse.getResult().getData()) {
                        // The barcode dialog opens only if the user holds this function code,
                        // compared case-insensitively. Otherwise a permission error is shown.
                        if("goods_managet_query_update".equalsIgnoreCase(bean.getFunCode())){
                            showUpdateGoodsBarcodeDialog(item);
                            return;
                        }
                    }
                }
                ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error),listDFResponse.getResult().getContextId());
            }
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if(getView() == null) return;
                if (!TextUtils.isEmpty(errorMsg)) {
                    PrintUtil.toastMakeText(errorMsg);
                }
            }
            @Override
            public void onComplete() {
                super.onComplete();
                if(getView() == null) return;
                showProgress(false);
            }
        });
    }

    /**
     * 单个物品 修改物品条码弹窗
     */
    private void showUpdateGoodsBarcodeDialog(ReceiveGoods item) {
        String title = Util.getString(R.string.location_scan_goods_barcode);
        String hint = Util.getString(R.string.location_scan_goods_barcode);
        ScanInputDialog dialog = new ScanInputDialog(getView().getActivity(), title, hint,
                (tDialog, s, result) -> {
                    tDialog.dismiss();
                    // Confirming closes the scan dialog. The second callback keeps it open and
                    // ignores empty results.
                    updateBarcodeDetailsDialog.setMessage(item, result);
                }, (tDialog,s,result) ->{
                    if(!TextUtils.isEmpty(result)){
                        updateBarcodeDetailsDialog.setMessage(item,result);
                    }
        });
        dialog.show();
        updateBarcodeDetailsDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        InputMethodUtil.hideInput(getView().getInReasonEdt());
        //点击事件放这里
        if (v.getId() == R.id.li_suppliers) { // 供应商（按采购单入库）
            // The supplier list is fetched once, and later taps reuse it.
            if(supplierBeanList != null && supplierBeanList.size() > 0){
                //弹窗显示供应商
                showSuppliersPopWindow();
            } else {
                //请求供应商列表
                getSupplierList();
            }

        } else if(v.getId() == R.id.bt_confirm){
            // A position is required unless receiving by the recommended position is enabled.
            // isFirstClick blocks repeated submits.
            if(TextUtils.isEmpty(getView().getInPositionTxt().getText().toString()) && !settingBean.isReceiveByRecommendPosition()){
                ToastUtil.toastFail(Util.getString(R.string.location_empty_position_promote));
            } else {
                if(OnClickUtils.isFirstClick()){
                    verifyCommitData();
                }
            }

        } else if (v.getId() == R.id.iv_initialize_position){
            //重置位置
            showExcptionDialog();

        } else if(v.getId() == R.id.iv_show){
            //点击显示更多
            showAll = true;
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            // showAll has to be set before the receipt information is rebuilt.
            initReceiptInformationSetting();
        } else if(v.getId() == R.id.iv_hide){
            //点击隐藏信息
            showAll = false;
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting();
        } else if(v.getId() == R.id.ll_logistics_company){
            //物流公司
            if(logisticList == null || logisticList.size() == 0){
                //没有数据
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if(v.getId() == R.id.iv_reason_select){
            listPopupWindow.show(getView().getInReasonEdt());
        }
    }

    /**
     * 物流公司列表
     */
    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> listDFResponse) {
                // A non-200 code neither shows the popup nor warns. An empty list plays the fail
                // sound.
                if (listDFResponse.getCode() == 200) {
                    logisticList = listDFResponse.getResult().getData();
                    if (logisticList != null && logisticList.size() > 0 ) {
                        showLogisticListPopWindow();
                    }  else {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(listDFResponse));
                    }
                }
            }
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                ToastUtil.toastFailNoSpeak(errorMsg);
            }
            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    private void showLogisticListPopWindow() {
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), position -> {
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    /**
     * 显示pop：采购单入库  无单入库  按采购收货  合并收货  入库设置
     */
    public void showPopView(View pointView){
        // The header popup is built only once and reused.
        if (popupWindow == null) {
            List<String> headBeanList = new ArrayList<>();
            headBeanList.add(getString(R.string.common_receive_goods_by_order));
            headBeanList.add(getString(R.string.common_receive_goods_without_order));
            headBeanList.add(getString(R.string.common_receive_goods_by_purchase));
            headBeanList.add(getString(R.string.common_consolidated_receipt));
            headBeanList.add(Util.getString(R.string.location_checkgoods_local_setting));
            popupWindow = new HeadPopupWindow(headBeanList);
            // 首页头部选择监听
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                // Position 2 has no handler in this listener.
                if (position == 0) {
                    // 采购单入库
                    ARouter.getInstance().build("/goods/instorage_orders").navigation();
                } else if (position == 1) {
                    // 无单入库
                    ARouter.getInstance().build("/goods/receivegoods_withoutorder").navigation();
                } else if (position == 4) {
                    // 入库设置
                    Intent intent = new Intent(getView().getActivity(), ReceiveGoodsSetActivity.class);
                    //是否已有收货物品
                    intent.putExtra("hasData", simpleAdapter.getData().size() > 0);
                    getView().getActivity().startActivity(intent);
                } else if(headBeanList.get(position).equals(getString(R.string.common_consolidated_receipt))){
                    //合并收货
                    ARouter.getInstance().build("/goods/consolidated_receipt").navigation();
                }
            });
        }
        popupWindow.show(pointView);
    }

    /**
     * 显示供应商列表
     */
    private void showSuppliersPopWindow() {
        DialogUtil.popupNew(supplierBeanList, getView().getSupplierTxt(), position -> {
            supplierBean = supplierBeanList.get(position);
            getView().getSupplierTxt().setText(supplierBeanList.get(position).getCustvendName());
        });
    }

    /**
     * 根据物品单位的选择， 物品数量及单位的切换，重新赋值，刷新列表,
     * @param item
     * @param tvUnit 单位
     */
    private void showGoodsUnitPopWindow(ReceiveGoods item, TextView tvUnit, boolean isReceivable,int goodsPosition) {
        DialogUtil.popupNew(item.getUnitinfo(), tvUnit, position -> {
            String unit = item.getUnitinfo().get(position).getUnitName();
            // Choosing the unit already shown is ignored.
            if(tvUnit.getText().toString().equals(unit)){
                return;
            }
            // For a receivable row only the storage unit changes, and the quantities stay as they
            // are.
            if(isReceivable){
                item.setStorageUnit(unit);
                simpleAdapter.notifyItemChanged(goodsPosition);
            }else {
                //单位转换
                String goodsUnit = item.getUnit();
                List<ErpSkuUnitInfo> skuUnitInfoList = item.getErpSkuUnitInfo();
                List<AssistBarcodeConvertBean.UnitListBean> unitListBeans = new ArrayList<>();
                AssistBarcodeConvertBean assistBarcodeConvertBean = new AssistBarcodeConvertBean();
                for (int i = 0; i < skuUnitInfoList.size(); i++) {
                    ErpSkuUnitInfo unitInfo = skuUnitInfoList.get(i);
                    AssistBarcodeConvertBean.UnitListBean unitListBean = new AssistBarcodeConvertBean.UnitListBean(unitInfo.getUnitName(),unitInfo.getCountRate()+"",unitInfo.getpBaseUnit(),unitInfo.getSkuId());
                    unitListBeans.add(unitListBean);
                }
                assistBarcodeConvertBean.setSkuId(item.getSkuId());
                assistBarcodeConvertBean.setUnitList(unitListBeans);
                //未收货的数量转换
                double count = BarcodeUtil.countConvert(assistBarcodeConvertBean,goodsUnit,unit,item.getPickedCount());
                if (count != 0){
                item.setUnit(unit);
                item.setPickedCount(NumberUtil.parseDouble(count+""));
                if (item.getBatchList() != null && item.getBatchList().size() > 0){
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                        // Batch amounts are converted with the same rule as the total. Empty
                        // amounts are skipped.
                        if (!TextUtils.isEmpty(batchInfoBean.getBatchAmount())){
                            double amount = BarcodeUtil.countConvert(assistBarcodeConvertBean,goodsUnit,unit,NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                            batchInfoBean.setBatchAmount(""+amount);
                        }
                    }
                }
                // The assist-unit text is also kept in unitAssist.
                item.setUnitAssistShow(unitAssist = UnitAssistShowUtil.calcUnitShow(item.getErpSkuUnitInfo(), BigDecimal.valueOf(item.getPickedCount()), item.getUnit()));
                simpleAdapter.notifyItemChanged(goodsPosition);
                refreshGoodsAmount();
                }else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                }

            }
        });
    }

    private void scanSearch(String barcode) {
        verifyBarcode(barcode);
    }

    @Override
    public boolean onScan(String result) {
        if (!TextUtils.isEmpty(result)) {
            scanSearch(result);
            // The scan field is cleared and refocused so the next scan starts empty. false is
            // returned either way.
            getView().getScanEdit().setText("");
            getView().getScanEdit().requestFocus();
            return false;
        }
        return false;
    }
}
