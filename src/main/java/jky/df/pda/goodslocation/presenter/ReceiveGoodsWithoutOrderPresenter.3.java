package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.ReceiveWithoutOrderWMSSettingBean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.ReasonListPopupWindow;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

// Presenter for receiving goods without an order: owner and in-storage type selection,
// batch and serial-number entry, quantity input dialogs, button clicks and logistics company lookup.
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    private boolean enableReceive;//true：不限制入库
    private boolean isExist;

    //列表中的商品
    private ReceiveGoods mGoods;
    //列表中商品的批次
    private ReceiveGoods.BatchInfoBean mBatchItem;
    //所有者集合
    private List<UserOwnerBean> ownerList;
    //所有者
    private UserOwnerBean ownerBean;
    //所有者id,供应商id
    private String ownerId;
    //入库类型列表
    private List<MenuBean> popInStorageTypeArray;
    /**
     * key：所有者名称，value：入库类型列表
     */
    private Map<String, List<MenuBean>> inBoundTypeMap;
    //入库类型
    private String entryType;
    //供应商列表
    private List<SupplierBean> supplierBeanList;

    private TextView tvBatchDetail;
    private TextView tvBatchAmount;
    private TextView tvSnFlag;
    private ImageView ivGoodsLocked;

    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private ReceivePrintBean settingBean;

    private List<LogisticDetailBean> logisticList;
    private LogisticDetailBean mLogisticDetailBean;
    private boolean serialCheck;
    private String mBarcode;

    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;
    private List<ReceiveWithoutOrderWMSSettingBean> mProcessConfigurationList;
    private String notAllowedReceiveType;
    private String positionId;
    private boolean showAll;
    private boolean zeroWeightOrVolumeReceivable;
    private boolean allowSelectStorageUnit;
    private boolean handInput;
    private final GoodsAttrSetResult mGoodsConfig;

    private void initBatchAdapter(final ReceiveGoods item) {
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.location_list_item_batch, item.getBatchList()) {
            @Override
            protected void convert(BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {
                //如果商品有批次信息就显示出来
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                //批次详情
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));
                helper.setVisible(R.id.snFlag, 1 == item.getIsSerailManagement() && item.getIsBatchManagement() == 1);

                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }
                // These fields are reassigned on every row bind, so they always point at the views
                // of the most recently bound row.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);
                // A null ownerId means the current member is the owner, so the member id is passed
                // instead.
                tvBatchDetail.setOnClickListener(v -> BatchDetailUtil.showBatchDetail(getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));
                tvBatchAmount.setOnClickListener(v -> {
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    isExist = true;
                    // Goods without an open batch go to the add-batch page (request code 1)
                    // instead of the quantity dialog.
                    if (!goodsHasOpenBatch(item)) {
                        ARouter.getInstance().build("/common/addBatch").withString("skuId", mGoods.getSkuId())
                                .withString("shelfLife", mGoods.getShelfLife())
                                .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                .withString("ownerId", ownerId).withBoolean("ReceiptActivity", true)
                                .withString("goodsNo", mGoods.getGoodsNo())
                                .withString("goodsName", mGoods.getGoodsName())
                                .withString("skuName", mGoods.getSkuName())
                                .withString("goodsId", mGoods.getGoodsId())
                                .navigation(getView().getActivity(), 1);
                    } else {
                        mBatchItem = batchItem;
                        // The serial page is used only when the goods are batch- and
                        // serial-managed and serialCheck is on. Otherwise the quantity dialog is
                        // shown.
                        if (goodsIsBatchAndSn(mGoods) && serialCheck) {
                            goToAddSnPage(item);
                        } else {
                            showBatchInputDialog();
                        }
                    }
                });
                // Opening serial entry makes this batch the only unlocked one.
                tvSnFlag.setOnClickListener(v -> {

                    isExist = true;
                    for (ReceiveGoods.BatchInfoBean goodsItem : item.getBatchList()) {
                        if (batchItem != goodsItem) {
                            goodsItem.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });

                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                // Toggles this batch's lock and always locks all the others, so at most one batch
                // is unlocked afterwards.
                ivGoodsLocked.setOnClickListener(v -> {
                    for (ReceiveGoods.BatchInfoBean goodsItem : item.getBatchList()) {
                        if (batchItem != goodsItem) {
                            goodsItem.setLocked(true);
                        }
                    }
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();
                });

            }
        };
    }

    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        //商品详情
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.ll_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    private void ownerLayout() {
        getView().getLayoutOwner().setVisibility(View.VISIBLE);

        // With no owners or receiving not allowed, the name is cleared and ownerId keeps whatever
        // value it had.
        if (this.ownerList == null || this.ownerList.size() == 0 || !enableReceive) {
            //无所有者列表或不允许收货
            getView().getTvOwnerName().setText("");
            return;
        }

        // The owner row is hidden when the only owner is the logged-in member.
        if (ownerList.size() == 1 && ownerList.get(0).getId().equalsIgnoreCase(DFCacheHelper.getMemberId())) {
            getView().getLayoutOwner().setVisibility(View.GONE);
        }


        // The member's own entry is preferred. If it is absent, an ownerBean set earlier is kept,
        // and only a null one falls back to the first owner.
        for (UserOwnerBean item : ownerList) {
            if (item.getId().equals(DFCacheHelper.getMemberId())) {
                ownerBean = item;
                break;
            }
        }
        if (ownerBean == null) {
            ownerBean = ownerList.get(0);
        }

        this.ownerId = ownerBean.getId();
        getView().getTvOwnerName().setText(ownerBean.getName());

    }


    private void showOwnerPopWindow() {

        DialogUtil.ownerPopupNew(ownerList, getView().getTvOwnerName(), getView().getTvOwnerName().getWidth(), ownerBean -> {
            //有变更
            this.ownerBean = ownerBean;
            if (!ownerBean.getName().equals(getView().getTvOwnerName().getText().toString())) {
                // The owner is switched directly only while no position is entered and the list is
                // empty. Otherwise received goods would belong to the previous owner, so
                // confirmation is asked.
                if (TextUtils.isEmpty(getView().getInPositionTxt().getText().toString()) && simpleAdapter.getData().size() <= 0) {
                    if (!this.ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                        this.ownerId = "" + this.ownerBean.getId();
                    } else {
                        // The current member is stored as null, matching the null fallback used
                        // for ownerId elsewhere.
                        this.ownerId = null;
                    }
                    getView().getTvOwnerName().setText(this.ownerBean.getName());
                    setIntypeValue(true);
                } else {
                    showOwnerChangeDialog();
                }
            }
        });
    }

    private void setIntypeValue(boolean getSn) {
        if (this.ownerBean == null) {
            getView().getInStorageTypeTxt().setText("");
            return;
        }
        // Inbound types are keyed by owner name, not id.
        popInStorageTypeArray = inBoundTypeMap.get(ownerBean.getName());
        // The saved type (default "101") is used if the owner offers it. Otherwise the owner's
        // first type is used.
        entryType = DFCacheHelper.getString("location_without_instorage_type", "101");
        MenuBean instorageType = null;
        for (MenuBean item : popInStorageTypeArray) {
            if (item.getValue().equalsIgnoreCase(entryType)) {
                instorageType = item;
                break;
            }
        }
        if (instorageType == null)
            instorageType = popInStorageTypeArray.get(0);
        entryType = instorageType.getValue();
        getView().getInStorageTypeTxt().setText(instorageType.getName());
        // getSn is false when only the inbound type display needs refreshing.
        if (getSn) {
            getSnCheckSetting();
        }
        setZeroWeightOrVolumeReceivable(instorageType.getValue());
    }


    private void setZeroWeightOrVolumeReceivable(String instorageType) {
        // An empty configuration list returns early and leaves both flags at their previous
        // values.
        if (CollectionUtil.isEmpty(mProcessConfigurationList)) return;
        // Owner matching falls back to the member id when ownerId is null.
        String temp = StringUtil.val(ownerId, DFCacheHelper.getMemberId());
        ReceiveWithoutOrderWMSSettingBean settingBean=null;
        for (ReceiveWithoutOrderWMSSettingBean item : mProcessConfigurationList) {
            if (!CollectionUtil.isEmpty(item.getOwnerIdList()) && item.getOwnerIdList().contains(temp)) {
                // Configured in-types are integers. An unparsable type becomes 0. The first
                // configuration matching both owner and type wins.
                if (!CollectionUtil.isEmpty(item.getInTypeList()) && item.getInTypeList().contains(NumberUtil.parseInt(instorageType,0))) {
                    settingBean=item;
                    break;
                }
            }
        }

        if (settingBean!=null) {
            // Only an enabled estimate setting forbids zero weight or volume.
            // notAllowedReceiveType is set only on this path and is not cleared on the others.
            if (settingBean.getEnableEstimateWeightVolume() == 1) {
                zeroWeightOrVolumeReceivable = false;
                notAllowedReceiveType = settingBean.getEstimateWeightVolume();
            } else {
                zeroWeightOrVolumeReceivable = true;
            }
        } else {
            zeroWeightOrVolumeReceivable = true;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that unsaved receiving can be confirmed before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPromptDialog() {  // 对话框是否退出框架

        // Confirmation is asked only when the list has goods. An empty list finishes at once.
        if (simpleAdapter != null && simpleAdapter.getData().size() > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), v -> getView().getActivity().finish());
        } else {

            getView().getActivity().finish();
        }
    }

    private void showDialog(final ReceiveGoods item) {
        String s = CountUtil.countToStr(item.getPickedCount());
        double validQuantity = 0.d;
        // A count string equal to the zero text is treated as 0 for the dialog's starting value.
        if (!TextUtils.isEmpty(s) && !s.equals(getString(R.string.common_zero))) {
            validQuantity = NumberUtil.parseDouble(s);
        }
        DialogUtil.setCount(getView().getActivity(), validQuantity, Double.MAX_VALUE, (double) 0, "", "", count -> {
            if (item.getIsBatchManagement() == 1) {
                double lockTotalQty = 0.d;
                for (ReceiveGoods.BatchInfoBean goodsItem : item.getBatchList()) {
                    if (goodsItem.isLocked()) {
                        lockTotalQty = DoubleUtil.doubleAdd(NumberUtil.parseDouble(goodsItem.getBatchAmount()), lockTotalQty);
                    }

                }
                // The total may not drop below the sum of the locked batches, since only unlocked
                // batches absorb the difference.
                if (count < lockTotalQty) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                    Util.playFail();
                    return;
                }
            }
            // Example: picked 10, locked batch A = 4, unlocked batch B = 6, new count 7. B becomes
            // 6 - (10 - 7) = 3. If every batch is locked, no batch changes but the picked count is
            // still updated.
            if (item.getIsBatchManagement() == 1) {
                // The difference goes to the first unlocked batch
                for (ReceiveGoods.BatchInfoBean batchItem : item.getBatchList()) {
                    if (batchItem.isLocked()) {
                        continue;
                    }
                    if (count > item.getPickedCount()) {
                        double subQty = DoubleUtil.sub(count, item.getPickedCount());
                        batchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchItem.getBatchAmount()), subQty));
                    } else {
                        double subQty = DoubleUtil.sub(item.getPickedCount(), count);
                        batchItem.setBatchAmount("" + DoubleUtil.sub(NumberUtil.parseDouble(batchItem.getBatchAmount()), subQty));
                    }
                    break;
                }
            }
            item.setPickedCount(count);
            // The edited goods move to the top of the list, but only when there is more than one
            // row.
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(item);
                simpleAdapter.getData().add(0, item);
                getView().getList().smoothScrollToPosition(0);
            }
            handInput = true;
            assistUnitConvert(item, false);
        });
    }

    private void showBatchInputDialog() {
        String s = CountUtil.countToStr(mBatchItem.getBatchAmount());
        double validQuantity = 0.d;
        if (!TextUtils.isEmpty(s)) {
            validQuantity = NumberUtil.parseDouble(s);
        }
        DialogUtil.setCount(getView().getActivity(), validQuantity, (double) Integer.MAX_VALUE, (double) 0, "", "", count -> {
            double subQty = DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            // Entering a batch quantity locks every other batch of the goods and unlocks this one.
            for (ReceiveGoods.BatchInfoBean goodsItem : mGoods.getBatchList()) {
                if (mBatchItem == goodsItem) {
                    continue;
                }
                goodsItem.setLocked(true);
            }
            mBatchItem.setLocked(false);
            mGoods.setPickedCount(subQty);
            if (goodsIsBatchAndSn(mGoods) && NumberUtil.parseDouble(mBatchItem.getBatchAmount()) != count) {
                mBatchItem.setBatchSn2List(null);
                mBatchItem.setBatchSnList(null);
            }
            mBatchItem.setBatchAmount("" + count);
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(mGoods);
                simpleAdapter.getData().add(0, mGoods);
                getView().getList().smoothScrollToPosition(0);
            }
            handInput = true;
            assistUnitConvert(mGoods, false);
        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled.
        InputMethodUtil.hideInput(getView().getInReasonEdt());
        int getId = v.getId();
        if (getId == R.id.li_instorage_type) {//入库类型
            if (enableReceive) {
                showInTypePopupWindow();
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_owner));
            }
        } else if (getId == R.id.li_suppliers) {//供应商列表
            if (this.supplierBeanList != null && this.supplierBeanList.size() > 0) {
                showSuppliersPopWindow();
            } else {
                getSupplierList();
            }
        } else if (getId == R.id.bt_confirm) {//上架确认
            // A position is required unless receiving goes by recommended position.
            if (TextUtils.isEmpty(getView().getInPositionTxt().getText().toString()) && !settingBean.isReceiveByRecommendPosition()) {
                ToastUtil.toastFail(Util.getString(R.string.location_empty_position_promote));
                return;
            }
            // Repeated taps are ignored so the confirm action runs once.
            if (OnClickUtils.isFirstClick()) {
                // Storage units are looked up only when selection is allowed and a position id is
                // known. Otherwise the data goes straight to verification.
                if (allowSelectStorageUnit &&   positionId != null) {
                    List<String> skuIdList = new ArrayList<>(16);
                    // Collects distinct SKU ids of goods with a positive count. In
                    // recommended-position mode, only goods without a recommended position are
                    // included.
                    for (ReceiveGoods item : simpleAdapter.getData()) {
                        if (item.getPickedCount() > 0) {
                            if (settingBean.isReceiveByRecommendPosition()) {
                                if (TextUtils.isEmpty(item.getRecommandHw())) {
                                    if (!skuIdList.contains(item.getSkuId())) {
                                        skuIdList.add(item.getSkuId());
                                    }
                                }
                            } else {
                                if (!skuIdList.contains(item.getSkuId())) {
                                    skuIdList.add(item.getSkuId());
                                }
                            }
                        }
                    }
                    getGoodsPositionStorageUnitList(skuIdList, positionId);
                } else {
                    verifyCommitData();
                }
            }
        } else if (getId == R.id.iv_initialize_position) {//无法上架按钮
            showExcptionDialog();
        } else if (getId == R.id.iv_show) {//显示商品信息
            // Both show and hide rebuild the receipt display from showAll.
            showAll = true;
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting();
        } else if (getId == R.id.iv_hide) {//隐藏商品信息
            showAll = false;
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting();
        } else if (getId == R.id.ll_logistics_company) {//物流公司
            // Logistics companies are fetched on first use and reused afterwards.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v.getId() == R.id.iv_reason_select) {
            listPopupWindow.show(getView().getInReasonEdt());

        }
    }

    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                // Only code 200 is handled. An empty result plays the fail sound and shows a
                // no-data message instead of an empty popup.
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                    if (logisticList == null || logisticList.size() <= 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                        return;
                    }
                    showLogisticListPopWindow();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.toastFailNoSpeak(error);
            }

            @Override
            public void onComplete() {
                // onComplete clears the progress indicator on both success and error.
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    private void showLogisticListPopWindow() {
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), (int position) -> {
            // The popup reports an index into logisticList.
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }
}
