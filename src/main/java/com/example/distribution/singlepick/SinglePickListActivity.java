/*
 * Entry screen for picking by order. A scanned code is looked up either as packs or as orders,
 * depending on the locally cached settings. For orders, the chain runs loadOrders,
 * chooseOrderOrGoToPickGoods, loadOrderGoods, an optional unit lookup, the refund check, the
 * status check and finally showOrderGoodsList, which opens one of three picking screens. Tapping
 * an order in the list fragment enters this chain at loadOrderGoods. Pack lookups go straight from
 * the pack's goods to showOrderGoodsList with pickByPack true. mSetVo and the hosted fragment are
 * refreshed in onResume so changes made on the settings screen take effect. Each lookup sends
 * along the type of the previous lookup's first result.
 */
package com.example.distribution.singlepick;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivitySinglePickListBinding;
import com.example.distribution.dialog.chooseorder.ChooseOrderDialog;
import com.example.distribution.singlepick.bean.PdaSinglePickBean;
import com.example.distribution.singlepick.bean.SinglePickLocalSetVo;
import com.example.distribution.singlepick.bean.SinglePickOrderBean;
import com.example.distribution.singlepick.bean.SinglePickScanOrderBean;
import com.example.distribution.singlepick.bean.SinglePickScanPackBean;
import com.example.distribution.singlepick.fragment.PackPickFragment;
import com.example.distribution.singlepick.fragment.SinglePickListFragment;
import com.example.distribution.singlepick.model.SinglePickListModel;
import com.example.distribution.singlepick.util.SinglePickCache;
import com.example.distribution.singlepick.util.SinglePickCanScanTypesUtil;
import com.example.distribution.singlepick.util.SinglePickPositionHelper;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Route(path = "/dis/pickingByOrder")
public class SinglePickListActivity extends BaseViewBindingActivity<DisActivitySinglePickListBinding> implements ScanEditText.OnScanListener {
    /**
     * Compared with the order's status in checkOrderStatus; any other status needs the user's
     * confirmation before picking opens.
     */
    private static final int ORDER_STATUS_BE_DISTRIBUTION = 1;
    private PackPickFragment packPickFragment;
    private SinglePickListFragment singlePickListFragment;
    private ScanEditText mScanEditText;

    private SinglePickLocalSetVo mSetVo;
    /**
     * Type of the first result of the last order lookup, sent with the next lookup; null until one
     * succeeds.
     */
    private String mLastScanType;
    /**
     * Same as mLastScanType, but for pack lookups.
     */
    private String mLastScanPackType;

    /**
     * Set once in init when the config value is "1"; when true, unit lists are fetched before the
     * refund check.
     */
    private boolean allowSelectStorageUnit;

    @Override
    public void init() {
        setTitleText(getString(R.string.dis_sorting_by_order));
        mSetVo = SinglePickCache.getLocalSetVo();
        // Paired with flushData in onDestroy.
        SinglePickPositionHelper.initData();
        // The settings screen; what it changes is read back in onResume.
        addRightButton(R.mipmap.common_ic_set_blank, v -> startActivity(new Intent(this, SinglePickSetActivity.class)));

        mScanEditText = viewBinding.scanLayout.edtGoodsBarcode;
        mScanEditText.setOnScanListener(this);
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }

    }

    @Override
    protected void onResume() {
        // Re-read on every resume because the settings screen may have changed the mode.
        mSetVo = SinglePickCache.getLocalSetVo();
        if (mSetVo.isPackPick()) {
            mScanEditText.setHint(HintUtil.hint(new Hint[]{Hint.PACK, Hint.LOGISTIC, Hint.INNER_LOGISTIC}));
            // A fragment is created only when missing, and the other mode's reference is dropped,
            // so switching modes back and forth replaces the container each time.
            if (packPickFragment == null) {
                packPickFragment = new PackPickFragment();
                replaceFragment(R.id.container, packPickFragment);
            }
            singlePickListFragment = null;

        } else {
            mScanEditText.setHint(SinglePickCanScanTypesUtil.getHintByScanTypes(mSetVo));
            if (singlePickListFragment == null) {
                singlePickListFragment = new SinglePickListFragment();
                // Tapping an order skips the scan lookup and loads its goods directly.
                singlePickListFragment.setOnOrderClickListener(bean -> loadOrderGoods(bean.getOrderNo()));
                replaceFragment(R.id.container, singlePickListFragment);
            }
            packPickFragment = null;
        }

        super.onResume();
        // Keeps the scan field focused with the soft keyboard hidden, ready for the next hardware
        // scan.
        InputMethodUtil.hideInput(mScanEditText);
        mScanEditText.setFocusable(true);
        mScanEditText.requestFocus();
    }

    @Override
    public boolean onScan(String barcode) {
        // The field is cleared first, so it is empty for the next scan even when this one is
        // ignored because a request is still running.
        mScanEditText.setText("");
        if (isProgressing()) {
            return false;
        }

        // The intercepted value, not the raw barcode, is what gets looked up in either mode.
        String orderNo = InterceptUtil.interceptOrder(barcode);
        if (!TextUtils.isEmpty(barcode)) {
            if (mSetVo.isPackPick()) {
                loadPacks(orderNo);

            } else {
                loadOrders(orderNo);
            }
        }
        // Returns false on every path.
        return false;
    }

    /**
     * 拣货，按箱，查找箱内商品列表
     */
    private void loadPacks(final String barcode) {
        showProgress(true);
        SinglePickListModel.loadPacks(barcode, mLastScanPackType, new DFHttpCallBack<DFResponse<List<SinglePickScanPackBean>>>(this, false) {
            @Override
            public void onSuccess(DFResponse<List<SinglePickScanPackBean>> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    List<SinglePickScanPackBean> dataList = response.getResult().getData();
                    if (dataList != null && !dataList.isEmpty()) {
                        // The first pack's type is remembered for the next lookup even when
                        // several are returned.
                        mLastScanPackType = dataList.get(0).getType();
                        // With several packs the user picks one from a list dialog; a single pack
                        // is opened at once.
                        if (dataList.size() > 1) {
                            Util.playSuccess();
                            DialogUtil.showList(getActivity(), dataList, getString(R.string.dis_order_pick_choose_pack), bean -> getPackDetail(bean));

                        } else {
                            // 只有一个箱
                            getPackDetail(dataList.get(0));
                        }

                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(message);

            }
        });
    }

    /**
     * 拣货，按箱，查找箱内商品列表，获取箱内详情
     */
    private void getPackDetail(final SinglePickScanPackBean scanPackBean) {
        showProgress(true);
        // Pack mode goes straight to showOrderGoodsList with pickByPack true, with no refund
        // check, status check or unit lookup.
        SinglePickListModel.loadGoodsByPack(this, scanPackBean.getPackId(), mSetVo.getGoodsSortType(), new CallBack<SinglePickOrderBean>() {
            @Override
            public void onSuccess(SinglePickOrderBean bean) {
                showProgress(false);
                if (bean != null) {
                    showOrderGoodsList(bean, true);
                } else {
                    onFail(ResponseUtil.errorNoData(getContextId()));
                }
            }

            @Override
            public void onFail(String message) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }
        });
    }

    /**
     * 按订单拣货，扫单
     */
    private void loadOrders(String barcode) {
        showProgress(true);
        // The scan types enabled in settings are sent as a JSON array.
        String canScanTypes = GsonUtil.toJson(SinglePickCanScanTypesUtil.getCanScanTypeValues(mSetVo));
        SinglePickListModel.loadOrders(this, barcode, mLastScanType, canScanTypes, new CallBack<List<SinglePickScanOrderBean>>() {
            @Override
            public void onSuccess(List<SinglePickScanOrderBean> scanOrderBeans) {
                showProgress(false);
                if (scanOrderBeans == null || scanOrderBeans.size() == 0) {
                    onFail(ResponseUtil.errorNoData(getContextId()));
                } else {
                    // Only the first result's type is kept, even when several orders match.
                    mLastScanType = scanOrderBeans.get(0).getType();
                    chooseOrderOrGoToPickGoods(scanOrderBeans);
                }
            }

            @Override
            public void onFail(String message) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }
        });
    }

    /**
     * 按订单拣货，扫单，选择订单
     */
    private void chooseOrderOrGoToPickGoods(final List<SinglePickScanOrderBean> data) {
        // A single match loads directly. Otherwise the dialog's click position indexes the same
        // data list the dialog was given.
        if (data.size() == 1) {
            // 查询单个订单出库记录
            loadOrderGoods(data.get(0).getOrderNo());

        } else {
            ChooseOrderDialog dialog = new ChooseOrderDialog(this);
            dialog.setData(data);
            dialog.setOnItemClicklistener((adapter, view, position) -> {
                Util.playSuccess();
                dialog.dismiss();
                loadOrderGoods(data.get(position).getOrderNo());
            });
            dialog.show();
        }
    }

    /**
     * 查询单个订单出库记录
     */
    private void loadOrderGoods(final String orderNo) {
        showProgress(true);
        SinglePickListModel.loadGoodsByOrder(this, orderNo, mSetVo.getGoodsSortType(), new CallBack<SinglePickOrderBean>() {
            @Override
            public void onSuccess(final SinglePickOrderBean bean) {
                showProgress(false);
                // A null bean, a null goods list and an empty goods list all count as no data; the
                // flow stops with a fail sound and message.
                if (bean == null || bean.getPdaSinglePickDTOS() == null || bean.getPdaSinglePickDTOS().size() == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.errorNoData(getContextId()));
                    return;
                }

                PrintUtil.toastMakeText(getString(R.string.dis_successful_reception));

                // With storage-unit management on, unit lists are attached first, and
                // getGoodsInfosBySkuIds then continues to loadGoodsSuccess.
                if (!allowSelectStorageUnit) {
                    loadGoodsSuccess(bean);
                } else {
                    getGoodsInfosBySkuIds(bean);
                }
            }

            @Override
            public void onFail(String message) {
                showProgress(false);
                // For this one sub code, a local broadcast with this action is also sent so
                // registered receivers can refresh, before the usual failure handling.
                if ("0052610003".equals(getSubCode())) {
                    Intent intent = new Intent();
                    intent.setAction("Action.single.pick.refresh");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
                loadGoodsFail(message);
            }
        });
    }

    private void loadGoodsSuccess(final SinglePickOrderBean bean) {
        doOrderRefundCheck(bean);
    }

    private void loadGoodsFail(String message) {
        Util.playFail();
        if (!TextUtils.isEmpty(message)) {
            PrintUtil.toastMakeText(message);
        }
    }

    /**
     * 查询退款
     */
    private void doOrderRefundCheck(final SinglePickOrderBean bean) {
        // The refund check covers only this order's number.
        List<String> tradeNoArray = new ArrayList<>();
        tradeNoArray.add(bean.getOrderNo());
        showProgress(true);
        RefundCheckUtil.orderRefundCheck(this, 0, tradeNoArray, new CallBack<List<RefundOrderBean>>() {
            @Override
            public void onSuccess(List<RefundOrderBean> refundOrderBeanList) {
                showProgress(false);
                showRefundTips(refundOrderBeanList, bean);
            }

            @Override
            public void onFail(String message) {
                showProgress(false);
                Util.playFail();
                // After a failed refund check the user sees a dialog, and picking continues only
                // if it reports true; false or null ends the flow.
                RefundCheckUtil.showRefundFail(SinglePickListActivity.this, message, new CallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean != null && aBoolean) {
                            checkOrderStatus(bean);
                        }
                    }
                });
            }
        });
    }

    private void showRefundTips(List<RefundOrderBean> refundOrderBeanList, final SinglePickOrderBean bean) {
        // True moves on to the status check, and onRetry runs the whole refund check again for the
        // same order.
        RefundCheckUtil.showRefundTips(this, refundOrderBeanList, false, true, new RefundCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    checkOrderStatus(bean);
                }
            }

            @Override
            public void onRetry() {
                doOrderRefundCheck(bean);
            }
        });
    }

    /**
     * 检查订单是否可以拣货
     */
    private void checkOrderStatus(final SinglePickOrderBean bean) {
        // The success sound plays before both branches, including the confirmation dialog.
        Util.playSuccess();
        // A matching status opens picking at once. Any other status shows its text in a confirm
        // dialog, and the null second listener means cancelling simply stops.
        if (bean.getOrderStatus() == ORDER_STATUS_BE_DISTRIBUTION) {
            showOrderGoodsList(bean, false);

        } else {
            DialogUtil.confirm(SinglePickListActivity.this, getString(R.string.dis_current_invoice) + "\"" + bean.getOrderStatusString() + "\"," + getString(R.string.dis_distribution_tips), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrderGoodsList(bean, false);
                }
            }, null);
        }
    }

    /**
     * 显示订单商品列表
     */
    private void showOrderGoodsList(final SinglePickOrderBean bean, final boolean pickByPack) {
        // 1：精准
        if (bean.getIsPositonStock() == 1) {
            // Only an IsPositonStock value of 1 reaches the by-goods or by-position screens,
            // chosen by the cached pickGoodsType. That value is read fresh from the cache rather
            // than from mSetVo. Any other value opens the imprecise screen.
            if ("byGoods".equals(SinglePickCache.getLocalSetVo().getPickGoodsType())) {
                SinglePickByGoodsActivity.start(this, SinglePickByGoodsActivity.class, bean, pickByPack);

            } else {
                SinglePickByPositionActivity.start(this, SinglePickByPositionActivity.class, bean, pickByPack);
            }

        } else {
            ImpreciseSinglePickActivity.start(this, ImpreciseSinglePickActivity.class, bean, pickByPack);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the position helper's data set up in init.
        SinglePickPositionHelper.flushData();
    }

    /**
     * 按 skuId 查询商品单位信息
     */
    private void getGoodsInfosBySkuIds(final SinglePickOrderBean singlePickOrderBean) {
        // The set removes duplicate sku ids, so each sku is requested once even if several goods
        // lines share it.
        Set<String> set = new HashSet<>(16);
        for (PdaSinglePickBean dto : singlePickOrderBean.getPdaSinglePickDTOS()) {
            set.add(dto.getSkuId() + "");
        }

        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(this, StringUtil.listToString(set), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (PdaSinglePickBean dto : singlePickOrderBean.getPdaSinglePickDTOS()) {
                    for (AssistBarcodeAndUnitCountRateBean inventoryBean : erpGoodsBeanList) {
                        // The long skuId is compared with the parsed server value. Every matching
                        // line gets the unit list, so lines sharing a sku all receive it.
                        if (dto.getSkuId() == NumberUtil.parseLong(inventoryBean.getSkuId())) {
                            dto.setUnitList(inventoryBean.getUnitList());
                        }
                    }
                }
            }

            @Override
            public void onFail(String message) {
                // Only reports the error; hiding progress and moving on to the refund check happen
                // in onComplete.
                Util.playFail();
                DFToast.toast(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
                // Lines with no storage unit fall back to their plain unit before the refund
                // check, whether or not unit lists were attached.
                for (PdaSinglePickBean dto : singlePickOrderBean.getPdaSinglePickDTOS()) {
                    if (TextUtils.isEmpty(dto.getStorageUnit())) {
                        dto.setStorageUnit(dto.getUnit());
                    }
                }
                loadGoodsSuccess(singlePickOrderBean);
            }
        });
    }
}
