package com.example.distribution.aftersale.activity;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.adapter.OrderReturnToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.MultiReturnConfigBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.model.OrderReturnToWarehouseModel;
import com.example.distribution.aftersale.util.MemoTextWatcher;
import com.example.distribution.dialog.ModifyLogisticDialog;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.receivebyquerygoods.QueryGoodsFragment;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.WarehouseFilterUtil;
import df.jky.pda.common.util.decrypt.TextHelper;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Screen for receiving an after-sale return order into a warehouse. It shows the searched order,
 * takes scanned or batch-filled quantities, and allows the return warehouse to be switched.
 */
public class OrderReturnToWarehouseActivity extends BaseViewBindingActivity<DisActivityOrderReturnToWBinding> implements ModifyLogisticDialog.OnOkListener,AppBaseView {

    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();
    private final List<TradeAfterGoodsDtoArrBean> receivedGoodsList = new ArrayList<>();
    /**
     * mDataBean是搜索退单后数据
     */
    private SearchReturnOrderBean mDataBean;
    private OrderReturnToWarehouseSetVo vo;
    private double returnAll = 0;//本次应收数量
    private double chooseAll = 0;//本次实收数量
    private String ownerId;
    private String contextId;
    /**
     * 是否包裹入库
     */
    private boolean isContainPackage = false;
    /**
     * 是否以sn号优先
     */
    private boolean isSnOnly = false;
    /**
     * 扫描商品时是否只能通过条形码录入SN
     */
    private boolean isScanOnly = false;
    /**
     * 是否先扫描条形码再录入数量
     */
    private boolean needScanBarcodeFirst = false;
    /**
     * 是不是要隐藏数量
     */
    private boolean isHideNum = false;
    /**
     * 允许多收比例
     */
    private double percentVal = 0;
    /**
     * 允许多收值
     */
    private double fixedVal = 0;
    /**
     * 是否是精准仓位
     */
    private boolean isOrderPositionAccurate = false;
    protected OrderReturnToWarehouseAdapter mAdapter;
    private boolean isOpen;
    private final List<WareHouseBean> mOwnerWarehouses = new ArrayList<>();
    /**
     * 是否允许添加非原单商品
     * true：允许添加新商品
     * false：不允许添加
     * null：还未赋值
     */
    private Boolean isAllowAddOtherGoods = null;

    /**
     * 是否多级仓位管理
     */
    private boolean isMultiplePositions;

    private boolean allowSelectStorageUnit;

    /**
     * Cleared on every rebuild of the goods list.
     */
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();

    /**
     * When unit information is still needed, this hands off to getGoodsInfosBySkuIds and leaves
     * mList untouched. Otherwise it replaces mList and recomputes the expected total.
     */
    private void buildShowGoods(List<TradeAfterGoodsDtoArrBean> noUnitsInfoGoodsList, boolean toGetGoodsUnitsInfo) {
        if (toGetGoodsUnitsInfo) {
            getGoodsInfosBySkuIds(noUnitsInfoGoodsList);
            return;
        }

        mList.clear();
        // returnAll and its label are recomputed only when there is at least one row. An empty
        // list leaves both at their previous values.
        int s = noUnitsInfoGoodsList.size();
        if (s > 0) {
            mList.addAll(noUnitsInfoGoodsList);

            returnAll = 0;
            for (TradeAfterGoodsDtoArrBean b : noUnitsInfoGoodsList) {
                if (allowSelectStorageUnit) {
                    // With unit selection, each return count is converted through the goods' unit
                    // list between its unit and its selected unit before it is summed.
                    returnAll += BarcodeUtil.countConvert(b.getUnitList(), b.getUnit(), b.getSelectUnit(), b.getReturnCount());
                } else {
                    returnAll = returnAll + b.getReturnCount();
                }
                // Set to true by any packaged row. This method never sets it back to false.
                if (b.getFromFit() == 1) {
                    isContainPackage = true;
                }
            }

            viewBinding.tvReturnNum.setText(CountUtil.countToStr(returnAll));
        }

        // The adapter gets unit selection only while positions are also accurate.
        mAdapter.setAllowSelectStorageUnit(allowSelectStorageUnit && isOrderPositionAccurate);

        //重置
        mUsedSNs.clear();
        // OMS and ERP orders show the list directly. Other orders are checked first using their
        // distinct after-sale ids; the set removes duplicates, and an empty set is sent as "".
        if ("OMS".equals(mDataBean.getOrderFrom()) || "ERP".equals(mDataBean.getOrderFrom())) {//OMS、ERP 不用检查
            mAdapter.notifyDataSetChanged();//列表更新
            viewBinding.rootLayout.setVisibility(View.VISIBLE);
            checkAutoFill();
        } else {
            Set<String> ids = new HashSet<>();
            for (TradeAfterGoodsDtoArrBean b : noUnitsInfoGoodsList) {
                ids.add(b.getTradeAfterId());
            }
            String orderIds = ids.size() <= 0 ? "" : StringUtil.listToString(ids);
            checkData(orderIds, false);
        }
    }

    /**
     * Reads the work configuration for the current owner and return warehouse. SN priority is
     * switched on only when every nested check passes: SN enabled, the operate type includes "1",
     * and the owner, warehouse and in-type lists are each either empty or contain the current
     * value.
     */
    private void initWorkConfig() {
        //配置
        String useSnAble = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN);
        if ("1".equals(useSnAble)) {//开启sn功能
            //退货类型判断
            String snOperateType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE);
            if (snOperateType.contains("1")) {//SN收货
                //关联货主
                String snRelationOwner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                // String.contains(null) throws NullPointerException, so a missing owner id is
                // replaced before the owner list is checked.
                if (ownerId == null) {
                    ownerId = "";
                }
                if (TextUtils.isEmpty(snRelationOwner) || snRelationOwner.contains(ownerId)) {
                    //关联仓库
                    String snRelationWarehose = mDataBean.getNewReturnWarehouseId();
                    String cfg = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                    if (TextUtils.isEmpty(cfg) || cfg.contains(snRelationWarehose)) {
                        //关联入库类型
                        String snRelationInType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                        if (TextUtils.isEmpty(snRelationInType) || snRelationInType.contains("105")) {
                            isSnOnly = true;//以sn为优先
                        }
                    }
                }
            }
        }

        //隐藏数量
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            isHideNum = true;
        }

        //扫描商品时是否只能通过条形码录入SN
        isScanOnly = JudgeBarcodeUtil.isOnlyScanBarcode("1", ownerId, mDataBean.getNewReturnWarehouseId());
        if(isScanOnly){//如果=1，则不显示 批量设为实际数量的按钮。
            viewBinding.batchSetCount.setVisibility(View.GONE);
        }

        //是否先扫描条形码再录入数量
        needScanBarcodeFirst = JudgeBarcodeUtil.needScanBarcodeFirst("reject");

        //多单位管理
        String cfgValue = UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE);
        // Multi-level positions take precedence and switch unit selection off. Otherwise unit
        // selection needs both the multi-unit setting and accurate positions.
        if (isMultiplePositions) {
            allowSelectStorageUnit = false;
        } else {
            if ("1".equals(cfgValue) && isOrderPositionAccurate) {//多单位管理 且是精准仓位
                allowSelectStorageUnit = true;
            }
        }

        //允许多退设置
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_RETURN_COUNT_JUDGE))) {
            fixedVal = NumberUtil.parseDouble(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_RETURN_ALLOW_MORE_COUNT), 0);
            percentVal = NumberUtil.parseDouble(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_RETURN_ALLOW_MORE_PERSENT), 0);
            String type = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_RETURN_ALLOW_MORE_TYPE);
            if ("Percent".equals(type)) {
                fixedVal = 0;
            } else if ("Fixed".equals(type)) {
                percentVal = 0;
            }
        }
    }

    private void initData() {
        viewBinding.tvLogisticsNum.setText(StringUtil.val(mDataBean.getMainPostid()));
        viewBinding.tvPhoneNum.setText(TextHelper.formatText(mDataBean.getPhone()));
        viewBinding.tvOrderNum.setText(StringUtil.val(mDataBean.getTradeNo()));
        viewBinding.tvSalesChannels.setText(StringUtil.val(mDataBean.getShopName()));

        viewBinding.tvOrderUser.setText(TextHelper.formatText(mDataBean.getSenderName()));
        viewBinding.tvOrderAddress.setText(TextHelper.formatText(mDataBean.getAddress()));

        // Orders received by order number that have no reason fall back to the locally stored
        // return reason.
        if (mDataBean.getReceiveFromOrderNo() == 1 && TextUtils.isEmpty(mDataBean.getReasonDesc())) {
            String orderReason = SPUtil.getReturnReason();
            viewBinding.tvOrderReason.setText(orderReason);
        } else {
            viewBinding.tvOrderReason.setText(StringUtil.val(mDataBean.getReasonDesc()));
        }
        viewBinding.tvReturnWarehouse.setText(StringUtil.val(mDataBean.getWarehouseName()));
    }

    private void initEvent() {
        viewBinding.cbOpen.setOnClickListener(v -> {
            isOpen = !isOpen;
            if (isOpen) {
                viewBinding.layoutUserDetail.setVisibility(View.VISIBLE);
                viewBinding.cbOpen.setRotation(180f);
            } else {
                viewBinding.layoutUserDetail.setVisibility(View.GONE);
                viewBinding.cbOpen.setRotation(0f);
            }
        });
        // The initial expanded state comes from SPUtil. The click handler above toggles it only in
        // memory, and a rotation of 180 marks the expanded state.
        isOpen = SPUtil.isReturnInfoOpen();
        if (isOpen) {
            viewBinding.layoutUserDetail.setVisibility(View.VISIBLE);
            viewBinding.cbOpen.setRotation(180f);
        } else {
            viewBinding.layoutUserDetail.setVisibility(View.GONE);
            viewBinding.cbOpen.setRotation(0f);
        }

        //扫描监听
        viewBinding.scanLayout.edtGoodsBarcode.setOnScanListener(barcode -> {
            // The field is cleared before processing so the next scan starts empty. processScan
            // receives both the intercepted and the raw barcode.
            viewBinding.scanLayout.edtGoodsBarcode.setText("");
            if (!TextUtils.isEmpty(barcode)) {
                String trimmedBarcode = InterceptUtil.interceptBarcode(barcode);//拦截
                processScan(trimmedBarcode, barcode);
            }
            return false;
        });
        //添加商品监听
        viewBinding.scanLayout.searchIv.setOnClickListener(v -> {
            //允许添加新商品的时候才允许
            if (isAllowAddOtherGoods != null && isAllowAddOtherGoods) {
                QueryGoodsFragment manager = new QueryGoodsFragment();
                manager.setOnItemClicklistener(this::addQueryGoods);
                // Added on the back stack so that Back removes the query fragment instead of
                // leaving this screen.
                getSupportFragmentManager().beginTransaction().add(R.id.rootLayout, manager).addToBackStack("queryGoods").commit();
            }
        });

        viewBinding.tvResetOrder.setOnClickListener(v -> {
            HintDialog dialog = new HintDialog(this);
            dialog.setTitle(Util.getString(R.string.dis_return_goods_and_reset_tips));
            dialog.setSubmitOnclicklistener(v1 -> {
                dialog.dismiss();
                resetData();
            });
            dialog.show();
        });
        getBack().setOnClickListener(v -> {
            showBackHintDialog();
        });
        viewBinding.btSure.setOnClickListener(v -> toDoReturn());
        viewBinding.tvLogisticsNum.setOnClickListener(v -> modifyLogisticInfo());
        viewBinding.tvOrderReason.setOnClickListener(this::showReturnReason);
        //批量数量监听
        viewBinding.batchSetCount.setOnClickListener(v -> {
            if (mList.size() > 0) {
                // The whole batch fill is refused when quantities may only follow a barcode scan.
                if (needScanBarcodeFirst) {
                    ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                    return;
                }
                for (TradeAfterGoodsDtoArrBean b : mList) {
                    // Manually added rows and, under SN priority, SN goods are skipped because
                    // their quantities must come from scanning.
                    if (b.getIsNewAdd() == 1 || (isSnOnly && "1".equals(b.getIsSn()))) {
                        continue;
                    }
                    if ("1".equals(b.getIsBatch())) {//批次商品
                        List<BatchBean> batchInfoList = b.getBatchInfoList();
                        if (CollectionUtil.isEmpty(batchInfoList)) {
                            continue;
                        }

                        double actualQty = 0;
                        for (BatchBean bb : batchInfoList) {
                            actualQty += bb.getBatchCount();
                        }

                        // Batch goods are filled only when DoubleUtil.e accepts the batch total
                        // against the return count. For example, with batches of 2 and 3 and a
                        // return count of 5, each batch takes its own count and the row gets 5. A
                        // batch with a count of 0 or less keeps its current choose count, but that
                        // count is still added to the row total.
                        if (DoubleUtil.e(actualQty, b.getReturnCount())) {
                            double getQty = 0;
                            for (BatchBean bb : batchInfoList) {
                                if (bb.getBatchCount() > 0) {
                                    bb.setChooseCount(bb.getBatchCount());//实收
                                }
                                getQty += bb.getChooseCount();
                            }
                            b.setChoosedCount(getQty);
                        }
                    } else {
                        b.setChoosedCount(b.getReturnCount());//实收数量赋予应收
                    }
                }
                mAdapter.notifyDataSetChanged();

                SoundUtil.playSuccess();
            }
        });

        //切换入库仓库
        viewBinding.tvReturnWarehouse.setOnClickListener(v -> {
            // A non-zero lock flag means the warehouse cannot be changed.
            if (mDataBean.getLockWarehouse() != 0) {//仓库已锁定，不允许切换
                return;
            }
            // Switching warehouse calls resetData, so entered quantities are lost. Ask for
            // confirmation only when something has changed.
            if (hasDataChange()) {
                DialogUtil.confirm(this, getString(R.string.dis_order_return_switch_in_warehouse_tip), v1 -> switchWarehouse());
            } else {
                //给出选择入库仓库的选择框
                switchWarehouse();
            }
        });

        viewBinding.memo.addTextChangedListener(new MemoTextWatcher(viewBinding.memo));

        viewBinding.tvReceivedDetail.setOnClickListener(v -> {
            if (receivedGoodsList.size() > 0) {
                AssReturnMultiPositionDetailActivity.start(getActivity(), mDataBean, ownerId, receivedGoodsList, buildConfig());
            }
        });
    }

    private MultiReturnConfigBean buildConfig() {
        MultiReturnConfigBean bean = new MultiReturnConfigBean();
        bean.setContextId(contextId);
        bean.setMemo(viewBinding.memo.getText().toString());
        bean.setReturnReason(viewBinding.tvOrderReason.getText().toString());
        bean.setOwnerId(ownerId);
        // An empty mList is reported as all goods returned.
        bean.setAllGoodsReturn(mList.size() == 0);
        return bean;
    }

    /**
     * The warehouse list is fetched once and then reused. Self-owned and third-party owners use
     * different requests.
     */
    private void switchWarehouse() {
        if (mOwnerWarehouses.size() > 0) {
            showChooseWarehouse(mOwnerWarehouses);
            return;
        }
        if (OwnerUtil.isSelfOwner(ownerId)) {
            getSelfWarehouses();
        } else {
            loadThirdPartWarehouses();
        }
    }

    private void getSelfWarehouses() {
        showProgress(true);
        OrderReturnToWarehouseModel.getSelfOwnerWarehouses(new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                showProgress(false);

                if (response.getCode() == 200) {
                    List<WareHouseBean> list = response.getResult().getData();
                    if (list != null && list.size() != 0) {
                        mOwnerWarehouses.clear();
                        // If filtering leaves no warehouses, no picker opens and no error is
                        // shown.
                        mOwnerWarehouses.addAll(WarehouseFilterUtil.warehouseFilter(list));
                        if (mOwnerWarehouses.size() > 0) {
                            showChooseWarehouse(mOwnerWarehouses);
                        }
                    } else {
                        // A null or empty list is reported as a no-data error.
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(error);
            }
        });
    }

    private void loadThirdPartWarehouses() {
        showProgress(true);
        OrderReturnToWarehouseModel.getThirdOwnerWarehouses(ownerId, new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                showProgress(false);

                if (response.getCode() == 200) {
                    List<WareHouseBean> warehouseBeans = response.getResult().getData();
                    if (warehouseBeans != null && warehouseBeans.size() != 0) {
                        mOwnerWarehouses.clear();
                        for (WareHouseBean w : warehouseBeans) {
                            // Only warehouses with type code "1" are offered for third-party
                            // owners.
                            if ("1".equals(w.getWarehouseTypeCode())) {
                                mOwnerWarehouses.add(w);
                            }
                        }
                        if (mOwnerWarehouses.size() > 0) {
                            showChooseWarehouse(mOwnerWarehouses);
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(error);
            }
        });
    }

    private void showChooseWarehouse(final List<WareHouseBean> warehouseBeans) {
        DialogUtil.popupSearch(warehouseBeans, viewBinding.tvReturnWarehouse, bean -> {
            // An entry without an id is rejected before mDataBean is changed.
            if (TextUtils.isEmpty(bean.getWarehouseId())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_return_warehouse_data_abnormal);
                return;
            }
            mDataBean.setNewReturnWarehouseName(bean.getWarehouseName());
            mDataBean.setNewReturnWarehouseId(bean.getWarehouseId());
            mDataBean.setIsPositonStock(bean.getIsPositonStock());
            viewBinding.tvReturnWarehouse.setText(StringUtil.val(bean.getWarehouseName()));

            //是否精准仓位、多级仓位
            isOrderPositionAccurate = mDataBean.getIsPositonStock() == 1;
            isMultiplePositions = isOrderPositionAccurate && vo.isMultiplePositions();

            setScanHint();

            //显示/隐藏确认按钮
            if (!isOrderPositionAccurate && chooseAll > 0) {
                viewBinding.btSure.setVisibility(View.VISIBLE);
            } else {
                viewBinding.btSure.setVisibility(View.GONE);
            }

            // These three flags are cleared first because initWorkConfig only ever sets them to
            // true. Without this, a true value from the previously chosen warehouse would carry
            // over to the new one.
            isSnOnly = false;
            isScanOnly = false;
            isHideNum = false;
            //每做一次清理，在init时自动赋值
            initWorkConfig();

            // resetData runs after initWorkConfig so the reset uses the new warehouse's settings.
            // The adapter is updated afterwards, and any rows still in mList then get their
            // attributes refreshed for the new warehouse id.
            resetData();
            //更新adapter配置
            mAdapter.updateConfig(isHideNum, isScanOnly, isSnOnly, isOrderPositionAccurate);

            if (mList.size() > 0) {
                updateGoodsAttr(mList, bean.getWarehouseId());
            }
        });
    }

}
