package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsWithoutOrderView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.ReceiveWithoutOrderWMSSettingBean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.popupwindow.ReasonListPopupWindow;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {
    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;

    private String mBarcode;
    private ReceiveGoods mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private List<MenuBean> popInStorageTypeArray = new ArrayList<>();
    private UserOwnerBean ownerBean;
    private boolean isExist = false;

    private boolean serialCheck = false;// 标识商品是否检验sn

    private List<SupplierBean> supplierBeanList = new ArrayList<>();

    private List<UserOwnerBean> ownerList = new ArrayList<>();

    private boolean enableReceive = false;

    /**
     * 是否展示收货凭证或外部单据号
     */
    private boolean showAll;

    /**
     * 入库类型
     */
    private String entryType;

    /**
     * 货主ID
     */
    private String ownerId;

    private final Map<String, List<MenuBean>> inBoundTypeMap = new HashMap<>();

    private ImageView ivGoodsLocked;
    private TextView tvBatchDetail;
    private TextView tvBatchAmount;
    private TextView tvSnFlag;

    private void initBatchAdapter(final ReceiveGoods item) {
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean,
                BaseViewHolder>(R.layout.sv_list_item_batch, item.getBatchList()) {

            @Override
            protected void convert(BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {

                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));
                // The SN marker is shown only when the goods are both serial-managed and
                // batch-managed.
                helper.setVisible(R.id.snFlag, 1 == item.getIsSerailManagement() && item.getIsBatchManagement() == 1);
                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);

                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }

                // These fields are overwritten on every bind, so they point at the views of the
                // most recently bound row.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);

                // A null ownerId means the current member, so the member id is passed in its
                // place.
                tvBatchDetail.setOnClickListener(v -> BatchDetailUtil.showBatchDetail(getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));

                // 修改批次数量
                tvBatchAmount.setOnClickListener(v -> {
                    mGoods = item;
                    mBarcode = item.getSkuBarcode();
                    isExist = true;
                    // With no open batch, the add-batch page is opened with request code 1.
                    // Otherwise the existing batch is edited, either through the SN page or
                    // through the amount dialog.
                    if (!goodsHasOpenBatch(item)) {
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
                        mBatchItem = batchItem;
                        if (goodsIsBatchAndSn(mGoods) && serialCheck) {
                            goToAddSnPage(item);
                        } else {
                            showBatchInputDialog();
                        }
                    }
                });

                // 添加序列号
                tvSnFlag.setOnClickListener(v -> {
                    isExist = true;
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem == bean) {
                            continue;
                        }
                        bean.setLocked(true);
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });

                // 锁定 批次
                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                // Tapping a lock locks every other batch and toggles this one. At most one batch
                // can stay unlocked through this path.
                ivGoodsLocked.setOnClickListener(v -> {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem == bean) {
                            continue;
                        }
                        bean.setLocked(true);
                    }
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();
                });
            }
        };
    }

    private void ownerLayout() {
        getView().getLayoutOwner().setVisibility(View.VISIBLE);
        // The owner name is cleared, and nothing else is set up, when there are no owners or
        // receiving is not enabled.
        if (ownerList == null || ownerList.size() == 0 || !enableReceive) {
            getView().getTvOwnerName().setText("");
            return;
        }

        // The owner row is hidden when the only owner is the logged-in member.
        if (ownerList.size() == 1 && ownerList.get(0).getId().equalsIgnoreCase(DFCacheHelper.getMemberId())) {
            getView().getLayoutOwner().setVisibility(View.GONE);
        }
        // The member's own entry is preferred. The first owner is used only when ownerBean is
        // still null after the search.
        for (UserOwnerBean bean : ownerList) {
            if (bean.getId().equals(DFCacheHelper.getMemberId())) {
                ownerBean = bean;
                break;
            }
        }
        if (ownerBean == null) {
            ownerBean = ownerList.get(0);
        }
        ownerId = ownerBean.getId();
        getView().getTvOwnerName().setText(ownerBean.getName());
    }


    private void showOwnerPopWindow() {
        DialogUtil.ownerPopupNew(ownerList, getView().getTvOwnerName(), getView().getTvOwnerName().getWidth(), object -> {
            ownerBean = (UserOwnerBean) object;
            // A change is detected by comparing names, not ids.
            if (!ownerBean.getName().equals(getView().getTvOwnerName().getText().toString())) {
                //切换货主时改变入库类型
                if (TextUtils.isEmpty(getView().getInPositionTxt().getText().toString()) && simpleAdapter.getData().size() <= 0) {
                    //商品 货主判断
                    if (!ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                        // For the member's own entry ownerId is set to null, which callers read as
                        // "use the member id".
                        ownerId = "" + ownerBean.getId();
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

    private void setIntypeValue(boolean ownerChange) {
        if (ownerBean == null) {
            getView().getInStorageTypeTxt().setText("");
            return;
        }
        // The inbound types are keyed by owner name. The map must hold a non-empty list for the
        // selected owner's name, because it is iterated and its first entry is used as a fallback.
        popInStorageTypeArray = inBoundTypeMap.get(ownerBean.getName());
        // The cached type, with a default of "101", is kept if the owner offers it. Otherwise the
        // owner's first type is used.
        entryType = DFCacheHelper.getString("location_without_instorage_type", "101");
        MenuBean bean = null;
        for (MenuBean bean1 : popInStorageTypeArray) {
            if (bean1.getValue().equalsIgnoreCase(entryType)) {
                bean = bean1;
                break;
            }
        }
        if (bean == null) {
            bean = popInStorageTypeArray.get(0);
        }
        entryType = bean.getValue();
        getView().getInStorageTypeTxt().setText(bean.getName());
        // The SN check setting is reloaded only when the owner changed.
        if (ownerChange) {
            getSnCheckSetting();
        }
        setZeroWeightOrVolumeReceivable(bean.getValue());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that the exit goes through the prompt. The prompt asks for
        // confirmation only when goods are listed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPromptDialog() {
        if (simpleAdapter != null && simpleAdapter.getData().size() > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), v -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    private boolean zeroWeightOrVolumeReceivable = false;
    private String notAllowedReceiveType;
    private List<ReceiveWithoutOrderWMSSettingBean> mProcessConfigurationList;

    /**
     * 根据当前货主与入库类型匹配流程配置，设置是否允许零重零方收货
     *
     * @param inTypeValue 入库类型
     */
    private void setZeroWeightOrVolumeReceivable(String inTypeValue) {
        // With no process configuration the flag keeps its previous value, which starts as false.
        if (CollectionUtil.isEmpty(mProcessConfigurationList)) {
            return;
        }
        // The owner falls back to the member id, as elsewhere, when ownerId is null.
        String s = StringUtil.val(ownerId, DFCacheHelper.getMemberId());
        ReceiveWithoutOrderWMSSettingBean bean = null;
        for (ReceiveWithoutOrderWMSSettingBean bean1 : mProcessConfigurationList) {
            // The first configuration listing both this owner and the entry type is used. The type
            // is compared as an int, and an unparseable value becomes 0. A configuration with an
            // empty owner or type list never matches.
            if (CollectionUtil.isEmpty(bean1.getOwnerIdList()) || !bean1.getOwnerIdList().contains(s) ||
                    CollectionUtil.isEmpty(bean1.getInTypeList()) || !bean1.getInTypeList().contains(NumberUtil.parseInt(inTypeValue, 0))) {
                continue;
            }
            bean = bean1;
            break;
        }
        // With no matching configuration, zero weight or volume is allowed.
        if (bean == null) {
            zeroWeightOrVolumeReceivable = true;
            return;
        }
        // Only an enabled estimate setting blocks zero-value receiving and records which measure
        // is not allowed.
        if (bean.getEnableEstimateWeightVolume() == 1) {
            zeroWeightOrVolumeReceivable = false;
            this.notAllowedReceiveType = bean.getEstimateWeightVolume();
        } else {
            zeroWeightOrVolumeReceivable = true;
        }
    }

    /**
     * Opens the count dialog for a whole goods row. A result of "0" is treated as zero without
     * parsing, and there is no upper limit beyond Double.MAX_VALUE.
     */
    private void showDialog(final ReceiveGoods item) {
        String countStr = CountUtil.countToStr(item.getPickedCount());
        double currentCount = TextUtils.isEmpty(countStr) || countStr.equals(getString(R.string.common_zero)) ? 0 : NumberUtil.parseDouble(countStr);
        DialogUtil.setCount(getView().getActivity(), currentCount, Double.MAX_VALUE, 0d, "", "", editCount -> {
            double newCount = editCount;
            // 批次商品调用
            if (item.getIsBatchManagement() == 1) {
                // 计算绑定了批次的数量总和
                double total = 0d;
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    if (bean.isLocked()) {
                        total = DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), total);
                    }
                }

                if (newCount < total) {
                    PrintUtil.toastMakeText(R.string.sv_receive_input_count_cannot_less_exist_batchs);
                    Util.playFail();
                    return;
                }
                // 找到第一个未锁定的批次，把数量差额计入该批次
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    if (bean.isLocked()) {
                        continue;
                    }
                    // 更新指定批次的数量
                    if (newCount > item.getPickedCount()) {
                        double sub = DoubleUtil.sub(newCount, item.getPickedCount());
                        bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), sub) + "");
                    } else {
                        double sub = DoubleUtil.sub(item.getPickedCount(), newCount);
                        bean.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(bean.getBatchAmount()), sub) + "");
                    }
                    break;
                }
            }
            item.setPickedCount(newCount);
            // The edited row is moved to the top of the list and scrolled into view, but only when
            // there is more than one row.
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(item);
                simpleAdapter.getData().add(0, item);
                getView().getList().smoothScrollToPosition(0);
            }
            assistUnitConvert(item, false);
        });
    }


    /**
     * Edits the amount of one batch of mGoods. mGoods and mBatchItem must already be set by the
     * row click handlers.
     */
    private void showBatchInputDialog() {
        String countStr = CountUtil.countToStr(mBatchItem.getBatchAmount());
        double currentCount = TextUtils.isEmpty(countStr) ? 0 : NumberUtil.parseDouble(countStr);
        DialogUtil.setCount(getView().getActivity(), currentCount, (double) Integer.MAX_VALUE, 0d, "", "", editCount -> {
            double newCount = editCount;
            // 计算批次修改后的收货总数量
            double total = DoubleUtil.doubleAdd(newCount, mGoods.getPickedCount());
            // 减去该批次原来的数量
            double modifyTotal = DoubleUtil.sub(total, NumberUtil.parseDouble(mBatchItem.getBatchAmount()));

            // All other batches are locked and this one unlocked. A later whole-count edit in
            // showDialog then lands on this batch.
            for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                if (mBatchItem == bean) {
                    continue;
                }
                bean.setLocked(true);
            }
            mBatchItem.setLocked(false);
            mGoods.setPickedCount(modifyTotal);
            // 序列号商品的批次数量修改时，清空已输入的序列号
            if (goodsIsBatchAndSn(mGoods) && NumberUtil.parseDouble(mBatchItem.getBatchAmount()) != editCount.doubleValue()) {
                mBatchItem.setBatchSn2List(null);
                mBatchItem.setBatchSnList(null);
            }
            mBatchItem.setBatchAmount(editCount + "");
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(mGoods);
                simpleAdapter.getData().add(0, mGoods);
                getView().getList().smoothScrollToPosition(0);
            }

            assistUnitConvert(mGoods, false);
        });
    }

    @Override
    public void onClick(View v) {
        InputMethodUtil.hideInput(getView().getInReasonEdt());
        int i = v.getId();
        if (i == R.id.li_instorage_type) {
            if (enableReceive) {
                showInTypePopupWindow();
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_owner));
            }

        } else if (i == R.id.li_suppliers) {
            // The supplier list is fetched on the first tap and reused once it is non-empty.
            if (supplierBeanList != null && supplierBeanList.size() > 0) {
                showSuppliersPopWindow();
            } else {
                getSupplierList();
            }

        } else if (i == R.id.bt_confirm) {
            // isFirstClick guards against repeated taps submitting twice.
            if (OnClickUtils.isFirstClick()) {
                verifyCommitData();
            }

        } else if (i == R.id.iv_initialize_position) {
            showExcptionDialog();

        } else if (i == R.id.iv_show) {
            showAll = true;
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting();

        } else if (i == R.id.iv_hide) {
            showAll = false;
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting();

        } else if (v.getId() == R.id.ll_logistics_company) {
            // The logistics list is loaded on the first tap and cached. A successful load opens
            // the picker straight away.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v.getId() == R.id.iv_reason_select) {
            listPopupWindow.show(getView().getInReasonEdt());
        }
    }

    private LogisticDetailBean mLogisticDetailBean;
    private List<LogisticDetailBean> logisticList = new ArrayList<>();

    /**
     * 获取物流公司列表
     */
    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> result) {
                int code = result.getCode();
                // Codes other than 200 show nothing here; onComplete still hides the progress
                // indicator.
                if (code == 200) {
                    logisticList = result.getResult().getData();
                    if (logisticList == null || logisticList.size() <= 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(result));
                    } else {
                        showLogisticListPopWindow();
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.toastFailNoSpeak(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 显示物流公司选择窗口
     */
    private void showLogisticListPopWindow() {
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(),
                pos -> {
                    mLogisticDetailBean = logisticList.get(pos);
                    getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
                });
    }

}
