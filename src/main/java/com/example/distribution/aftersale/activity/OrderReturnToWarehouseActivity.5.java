package com.example.distribution.aftersale.activity;

import android.text.TextUtils;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.adapter.OrderReturnToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.presenter.OrderReturnToWarehousePresenter;
import com.example.distribution.dialog.ModifyLogisticDialog;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.GoodsAttrBean;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.decrypt.DyHelper;
import df.jky.pda.common.util.decrypt.bean.DecResultBean;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * Loads returned goods for warehouse return, matches them against received goods,
 * auto-fills counts and batch or serial choices, and decrypts sensitive order
 * fields for display.
 */
public class OrderReturnToWarehouseActivity extends BaseViewBindingActivity<DisActivityOrderReturnToWBinding> implements ModifyLogisticDialog.OnOkListener,AppBaseView {
    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();
    protected OrderReturnToWarehouseAdapter mAdapter;

    private final OrderReturnToWarehousePresenter mPresenter = new OrderReturnToWarehousePresenter();
    private SearchReturnOrderBean mDataBean;
    private double returnAll = 0;
    private boolean needScanBarcodeFirst = false;//是否要求先校验商品条码
    private boolean isSnOnly = false;//是否是只有sn商品
    private boolean isScanOnly = false;//是否是只有扫码入库的商品
    private boolean allowSelectStorageUnit = false;//是否允许选择存储单位

    private boolean isHideNum = false;//是否隐藏数量

    private OrderReturnToWarehouseSetVo vo;//页面code内参

    /**
     * The spec ids are collected in a set, so each SKU is requested only once even when several
     * return rows share it.
     */
    private void updateGoodsAttr(final List<TradeAfterGoodsDtoArrBean> list,final String warehouseId) {
        Set<String> goodss = new HashSet<>();
        for (TradeAfterGoodsDtoArrBean bean : list) {
            goodss.add(bean.getSpecId());
        }

        showProgress(true);
        CommonModel.getGoodsInfos(StringUtil.listToString(goodss), warehouseId, new DFHttpCallBack<DFResponse<List<GoodsAttrBean>>>(this,false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsAttrBean>> result) {
                showProgress(false);
                if (result.isSuccess()) {
                    List<GoodsAttrBean> attrBeans = result.getResult().getData();
                    if (attrBeans == null || attrBeans.size() == 0) {
                        onError(ResponseUtil.errorNoData(result));
                    } else {
                        for (TradeAfterGoodsDtoArrBean bean : list) {
                            for (GoodsAttrBean beanAttr : attrBeans) {
                                // The first attribute with a matching SKU id wins, and later
                                // duplicates are ignored.
                                if (bean.getSpecId().equals(beanAttr.getSkuId())) {
                                    // The flags are stored as strings; doAutoFill compares them
                                    // with "1".
                                    bean.setIsSn("" + beanAttr.getIsSerailManagement());
                                    bean.setIsBatch("" + beanAttr.getIsBatchManagement());
                                    //设置保质期管理参数
                                    bean.setIsPeriodManage(beanAttr.getIsPeriodManage());
                                    bean.setShelfLife(beanAttr.getShelfLife());
                                    bean.setSelectUnit(beanAttr.getShelfLiftUnit());
                                    break;
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // Passing false means no scan-first toast is shown on this refresh.
                        doAutoFill(false);
                    }
                } else {
                    onError(result.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String errMgs) {
                showProgress(false);
                Util.playSuccess();
                DFToast.toast(errMgs);
            }
        });
    }
    /**
     * Loads what has already been received for these stockin ids and deducts it from the return
     * counts. Any load error closes the screen, and the sound and toast are given only on the
     * first load, not on a reload.
     */
    private void checkData(String stockinIds, final boolean isReLoadData) {
        showProgress(true);
        mPresenter.getHasReceiveGoods(stockinIds, new DFHttpCallBack<DFResponse<List<HasReceiveGoods>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<HasReceiveGoods>> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    List<HasReceiveGoods> hasReceiveGoodsList = result.getResult().getData();
                    if (hasReceiveGoodsList != null && hasReceiveGoodsList.size() > 0) {
                        calOrderData(hasReceiveGoodsList,isReLoadData);
                    }else {
                        // Nothing has been received yet, so the full return list is shown
                        // unchanged.
                        mAdapter.notifyDataSetChanged();
                        viewBinding.rootLayout.setVisibility(View.VISIBLE);

                        checkAutoFill();
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String errMgs) {
                showProgress(false);
                if (!isReLoadData) {
                    Util.playFail();
                    PrintUtil.toastMakeText(errMgs);
                }
                finish();
            }
        });
    }

    /**
     * Deducts received quantities from the return counts per document and SKU. Rows in the same
     * unit are deducted here, and rows in a different unit are collected for conversion first.
     */
    private void calOrderData(List<HasReceiveGoods> hasReceiveGoodsList,final boolean isReLoadData){
        List<HasReceiveGoods.GoodsListBean> needTransUnits = new ArrayList<>();
        //求出单位不一致的商品与对应的条码用于转换
        for (HasReceiveGoods list : hasReceiveGoodsList) {
            List<HasReceiveGoods.GoodsListBean> goodsList = list.getGoodsList();
            if (goodsList != null && goodsList.size() > 0) {
                for (HasReceiveGoods.GoodsListBean bean : goodsList) {
                    for (TradeAfterGoodsDtoArrBean beanReturn : mList) {
                        // Received rows are tied to return rows by matching the receipt's stockin
                        // id against the return's trade-after id; rows from other documents are
                        // skipped.
                        if (!StringUtil.equals(list.getStockinId(), beanReturn.getTradeAfterId())) {
                            continue;
                        }
                        if ("0".equals(bean.getHadReceiveCount())) {
                            break;
                        }
                        boolean isSameSKuId = StringUtil.equals(bean.getSkuId(), beanReturn.getSpecId());
                        if (!isSameSKuId) {
                            continue;
                        }
                        boolean isEqualUnit = StringUtil.equals(bean.getUnitName(), beanReturn.getUnit());
                        if (isEqualUnit) {
                            // Same unit, so the received amount is taken straight off the return
                            // count. For example, received 3 and return 5 leaves return 2 and
                            // received "0". Received 5 and return 3 leaves received "2.0" and
                            // return 0, and the 2 left over can be taken by a later return row
                            // with the same SKU.
                            double receive = NumberUtil.parseDouble(bean.getHadReceiveCount());
                            double returnCount = beanReturn.getReturnCount();
                            if (receive < returnCount) {
                                beanReturn.setReturnCount(returnCount - receive);
                                bean.setHadReceiveCount("0");
                            } else {
                                bean.setHadReceiveCount(String.valueOf(receive - returnCount));
                                beanReturn.setReturnCount(0);
                            }
                        } else {
                            // When the units differ, the target unit and stockin id are stored on
                            // the received bean, because the conversion callback matches rows by
                            // these without the parent receipt.
                            bean.setNewUnit(beanReturn.getUnit());
                            bean.setStockinId(list.getStockinId());
                            needTransUnits.add(bean);
                        }
                    }
                }
            }
        }

        if (needTransUnits.size() > 0) {
            Set<String> barcodeSet = new HashSet<>();
            for (HasReceiveGoods.GoodsListBean bean : needTransUnits) {
                barcodeSet.add(bean.getSkuBarcode());
            }
            // Unit conversion is asynchronous, so totals, list pruning and finishing continue in
            // getUnitsAndProcessData instead of here.
            getUnitsAndProcessData(needTransUnits, StringUtil.listToString(barcodeSet));
        } else {
            // Only rows with a positive count left stay in mList, and returnAll is rebuilt from
            // zero on every run.
            List<TradeAfterGoodsDtoArrBean> returnList = new ArrayList<>();
            //商品可退货数量
            returnAll = 0;
            for (TradeAfterGoodsDtoArrBean bean : mList) {
                if (bean.getReturnCount() > 0) {
                    returnList.add(bean);
                    // With storage-unit selection on, the total is summed in each row's selected
                    // unit rather than its return unit.
                    if(allowSelectStorageUnit) {
                        double convertCount = BarcodeUtil.countConvert(bean.getUnitList() ,bean.getUnit(), bean.getSelectUnit(), bean.getReturnCount());
                        returnAll = returnAll + convertCount;
                    }else {
                        returnAll = returnAll + bean.getReturnCount();
                    }
                }
            }
            if (returnList.size() > 0) {
                viewBinding.tvReturnNum.setText(CountUtil.countToStr(returnAll));
                mList.clear();
                mList.addAll(returnList);
                mAdapter.notifyDataSetChanged();
                viewBinding.rootLayout.setVisibility(View.VISIBLE);
                checkAutoFill();
            } else {
                // Everything has already been received, so there is nothing to return and the
                // screen closes. The sound and toast are given only when this is not a reload.
                if(!isReLoadData) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_quality_inspection_tips));
                }
                finish();
            }
        }
    }

    private void getUnitsAndProcessData(final List<HasReceiveGoods.GoodsListBean> beanList, String skuBarcodes) {
        mPresenter.getBatchAssistBarcodeConvert(skuBarcodes, this, new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                //转成需要退货的单位的数量
                for (HasReceiveGoods.GoodsListBean bean : beanList) {
                    for (AssistBarcodeConvertBean singleRsp : assistBarcodeConvertBeans) {
                        if (StringUtil.equals(bean.getSkuId(), singleRsp.getSkuId())) {
                            // Converts the received count from the basic unit into the return
                            // row's unit before it is deducted, so both sides of the subtraction
                            // use the same unit.
                            double convert = BarcodeUtil.basicToAssist(singleRsp, bean.getNewUnit(), NumberUtil.parseDouble(bean.getHadReceiveCount()));
                            bean.setHadReceiveCount(String.valueOf(convert));
                            break;
                        }
                    }
                }

                //遍历所有商品，求出的差量数量
                for (HasReceiveGoods.GoodsListBean bean : beanList) {
                    for (TradeAfterGoodsDtoArrBean beanReturn : mList) {
                        if (!StringUtil.equals(bean.getStockinId(), beanReturn.getTradeAfterId())) {
                            continue;
                        }
                        if ("0".equals(bean.getHadReceiveCount())) {
                            break;
                        }
                        boolean isSameSKuId = StringUtil.equals(bean.getSkuId(), beanReturn.getSpecId());
                        if (!isSameSKuId) {
                            continue;
                        }
                        // The deduction is the same as the same-unit case in calOrderData, but it
                        // runs on the converted received counts.
                        double receive = NumberUtil.parseDouble(bean.getHadReceiveCount());
                        double returnCount = beanReturn.getReturnCount();
                        if (receive < returnCount) {
                            beanReturn.setReturnCount(returnCount - receive);
                            bean.setHadReceiveCount("0");
                        } else {
                            bean.setHadReceiveCount(String.valueOf(receive - returnCount));
                            beanReturn.setReturnCount(0);
                        }
                    }
                }

                List<TradeAfterGoodsDtoArrBean> returnList = new ArrayList<>();
                //商品可退货数量
                returnAll = 0;
                for (TradeAfterGoodsDtoArrBean bean : mList) {
                    if (bean.getReturnCount() > 0) {
                        returnList.add(bean);
                        if(allowSelectStorageUnit) {
                            double convertCount = BarcodeUtil.countConvert(bean.getUnitList() ,bean.getUnit(), bean.getSelectUnit(), bean.getReturnCount());
                            returnAll = returnAll + convertCount;
                        }else {
                            returnAll = returnAll + bean.getReturnCount();
                        }
                    }
                }
                if (returnList.size() > 0) {
                    viewBinding.tvReturnNum.setText(CountUtil.countToStr(returnAll));
                    mList.clear();
                    mList.addAll(returnList);
                    mAdapter.notifyDataSetChanged();
                    viewBinding.rootLayout.setVisibility(View.VISIBLE);
                    checkAutoFill();
                } else {
                    // Unlike calOrderData, this path always plays the sound and shows the toast
                    // before closing.
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_quality_inspection_tips));
                    finish();
                }
            }
        });
    }
    /**
     * 是否需要自动填数
     */
    private void checkAutoFill() {
        // Passing true lets the scan-first requirement show its toast once the list appears.
        doAutoFill(true);
        viewBinding.scanLayout.edtGoodsBarcode.setFocusable(true);
        viewBinding.scanLayout.edtGoodsBarcode.requestFocus();

        // Sensitive fields are decrypted only after the goods list is shown.
        checkNeedDecSensitiveData(mDataBean);
    }

    /**
     * 自动填数
     */
    private void doAutoFill(boolean showErr){
        //配置项没有开启自动填数则不走自动填数逻辑
        if(!isHideNum && !isScanOnly && vo.isAutoFillCount()){
            //要求先扫描商品条码才能自动填数
            if(needScanBarcodeFirst){
                //第一次先手动扫描
                if(showErr) {
                    ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                }
            }else {
                //条码校验成功后或则不需要校验条码则直接自动填数
                for (TradeAfterGoodsDtoArrBean bean : mList) {
                    // For SN plus batch goods, batches are filled to their full batch count only
                    // when the screen is not SN-only.
                    if ("1".equals(bean.getIsSn()) && "1".equals(bean.getIsBatch())) {//sn和批次
                        if (!isSnOnly) {
                            List<BatchBean> beans = bean.getBatchInfoList();
                            // With no batch info, the row's chosen count is left unfilled.
                            if (beans.size() > 0) {
                                for (BatchBean beanBatch : beans) {
                                    beanBatch.setChooseCount(beanBatch.getBatchCount());
                                }
                                bean.setChoosedCount(bean.getReturnCount());
                            }
                        }
                    } else if ("1".equals(bean.getIsSn())) {
                        //该商品只扫描sn码,商品上用于显示的数量不能填写
                        if (!isSnOnly) {
                            bean.setChoosedCount(bean.getReturnCount());
                        }
                    } else if ("1".equals(bean.getIsBatch())) {
                        List<BatchBean> beans = bean.getBatchInfoList();
                        if (beans.size() > 0) {
                            for (BatchBean beanBatch : beans) {
                                beanBatch.setChooseCount(beanBatch.getBatchCount());
                            }
                            bean.setChoosedCount(bean.getReturnCount());
                        }
                    } else {
                        // Goods with no SN and no batch are filled with their whole return count.
                        bean.setChoosedCount(bean.getReturnCount());
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void checkNeedDecSensitiveData(SearchReturnOrderBean dataBean){
        // With no order bean or no source trade number, no decryption is attempted.
        if (dataBean == null) {
            return;
        }
        String orderId = dataBean.getSourceTradeNo();
        // 对订单Id做校验
        if(TextUtils.isEmpty(orderId)) {
            return;
        }
        // 判断是否是fxg，lub的订单
        String channel = dataBean.getPlatTypeCode();
        // Only orders whose platform code is fxg or lub, in any letter case, go on to decryption.
        boolean isNeedDec = "fxg".equalsIgnoreCase(channel) ||
                "lub".equalsIgnoreCase(channel);
        if(!isNeedDec) {
            return;
        }

        String recevierName = dataBean.getPhone();
        String smsReceiver = dataBean.getSenderName();
        String address = dataBean.getAddress();
        // The fields are read as shown and checked for markers. The request is skipped when none
        // of them carries one.
        boolean needReq = isNeedDecFields(recevierName, smsReceiver, address);
        if(!needReq) {
            return;
        }

        // 准备需要解密的字段
        List<String> decFields = new ArrayList<>();
        decFields.add("receiverName");
        decFields.add("address");
        decFields.add("mobile");
        decFields.add("phone");

        showProgress(true);

        // 解密
        final ArrayList<String> orderIds = CollectionUtil.toArrayList(orderId);
        // A single order id is sent, so only the first result is read.
        DyHelper.decSelfOrder(this, orderIds, decFields, true, new CallBack<List<DecResultBean>>() {
            @Override
            public void onSuccess(List<DecResultBean> values) {
                showProgress(false);
                if(values != null && values.size() > 0) {
                    DecResultBean decResultBean = values.get(0);
                    viewBinding.tvOrderUser.setFuzzyText(StringUtil.val(decResultBean.getReceiverName()));
                    viewBinding.tvOrderAddress.setFuzzyText(StringUtil.val(decResultBean.getAddress()));
                    // Phone and mobile are shown together, joined by one space.
                    viewBinding.tvPhoneNum.setFuzzyText(StringUtil.val(decResultBean.getPhone()) + " " + StringUtil.val(decResultBean.getMobile()));
                }
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });

        // 加载监听器
        ArrayList<String> decUser = CollectionUtil.toArrayList("receiverName");
        // Each view gets its own listener that decrypts only its own fields. The listeners are
        // attached even before the bulk decryption returns.
        viewBinding.tvOrderUser.setDecFuzzyClickListener(new AbstractDecFuzzyListener(decUser, orderIds, viewBinding.tvOrderUser) {
            @Override
            protected String getNoFuzzyText(DecResultBean decResultBean) {
                return StringUtil.val(decResultBean.getReceiverName());
            }
        });

        ArrayList<String> decAddress = CollectionUtil.toArrayList("address");
        viewBinding.tvOrderAddress.setDecFuzzyClickListener(new AbstractDecFuzzyListener(decAddress, orderIds, viewBinding.tvOrderAddress) {
            @Override
            protected String getNoFuzzyText(DecResultBean decResultBean) {
                return StringUtil.val(decResultBean.getAddress());
            }
        });

        ArrayList<String> decPhone = new ArrayList<>();
        decPhone.add("mobile");
        decPhone.add("phone");
        viewBinding.tvPhoneNum.setDecFuzzyClickListener(new AbstractDecFuzzyListener(decPhone, orderIds, viewBinding.tvPhoneNum) {
            @Override
            protected String getNoFuzzyText(DecResultBean decResultBean) {
                return StringUtil.val(decResultBean.getPhone()) + " " + StringUtil.val(decResultBean.getMobile());
            }
        });
    }

    private boolean isNeedDecFields(String... fields) {
        if(fields != null) {
            for(String data : fields) {
                if(data != null) {
                    // Decryption is requested only if at least one field carries one of these
                    // platform markers. Null fields are skipped, and a null array returns false.
                    if(data.contains("/fxg/~1~~") || data.contains("/lub/~1~~")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
