/*
 * Runs the picking screen that ships one fast stock-out order, taking the order from static fields
 * that start fills and init reads once and clears. Each scanned barcode goes first to the order's
 * SKU barcodes, then to the remote serial lookup, then to the box lookup. Any pick that is
 * accepted raises both the pickNum of one BoxGoodsDetailBean and the pickCount of its
 * FastOutGoodsBean, and afterDoPickGoods then sets the submit button and may offer to finish.
 * Submitting runs the subclass stock check and may warn about partly picked boxes. It then posts
 * one JSON FastOutSaveCommitBean, and subclasses supply the adapter, the scan entry point,
 * position display, box-failure handling and the stock check.
 */
package df.jky.pda.common.fast_out_warehouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.R;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.databinding.CommonActivityDoFastOutWarehouseBinding;
import df.jky.pda.common.fast_out_warehouse.adapter.BaseDoFastOutWarehouseAdapter;
import df.jky.pda.common.fast_out_warehouse.bean.BoxGoodsDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.FastOutBoxPickPairBean;
import df.jky.pda.common.fast_out_warehouse.bean.FastOutGoodsBean;
import df.jky.pda.common.fast_out_warehouse.bean.FastStockOutOrderDTO;
import df.jky.pda.common.fast_out_warehouse.bean.GoodsStockBean;
import df.jky.pda.common.fast_out_warehouse.bean.PositionBean;
import df.jky.pda.common.fast_out_warehouse.bean.SkuStockBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.AssignDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.FastOutSaveCommitBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.FastOutSaveResultBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.OrderDTOBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.OrderFinishBean;
import df.jky.pda.common.fast_out_warehouse.dialog.FastOutOrderInfoPopupWindow;
import df.jky.pda.common.fast_out_warehouse.model.DoFastOutModel;
import df.jky.pda.common.fast_out_warehouse.util.DetailUtil;
import df.jky.pda.common.fast_out_warehouse.util.FastOutPickUtil;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 快速出库 - 出库 */
public abstract class BaseDoFastOutWarehouseActivity extends BaseViewBindingActivity<CommonActivityDoFastOutWarehouseBinding> {

    private static final String COMMA_SPLIT = ",";
    /**
     * Request code passed to the serial entry route in goToAddSnPage; onActivityResult only
     * applies a result that carries this code and RESULT_OK.
     */
    private static final int REQUEST_SERIAL_CHECK_OUT = 2;

    /**
     * Filled from configuration in initWmsWorkConfig and reset to an empty string when the feature
     * is off, so the contains("2") test in verifySerialIsExist can only pass while the setting is
     * enabled.
     */
    protected String judgeSerialType = "";//未校验序列号出库的判断类型
    /**
     * Computed once in initWmsWorkConfig. It is forwarded to the serial entry page as
     * unExistSerialAbleCheckOut and also gates the residual-quantity rejection in
     * verifySerialIsExist.
     */
    protected boolean unExistSeriaUnCheckOut;//允许未校验序列号出库
    /**
     * Goods and detail that goToAddSnPage remembers, so onActivityResult knows where to write the
     * returned serials. Both are cleared as soon as a matching result arrives.
     */
    private FastOutGoodsBean addSnGoodsBean;
    private BoxGoodsDetailBean addSnDetailBean;
    /**
     * Created in init from the subclass getAdapter. Every path that changes pick counts calls
     * notifyDataSetChanged on it, so it must be set before any scan is handled.
     */
    private BaseDoFastOutWarehouseAdapter mAdapter;

    /**
     * Hands the order over through static fields, not Intent extras, so the bean objects
     * themselves reach the new screen. Only the latest call before the target's init counts,
     * because init reads and then clears the fields. A null or finishing caller returns before the
     * fields are touched, so earlier values stay in place.
     */
    public static void start(Activity activity, Class<? extends BaseDoFastOutWarehouseActivity> clz,
                             String outType, List<String> orderDetails, FastStockOutOrderDTO data) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, clz);
        sOutType = outType;
        sData = data;
        sOrderDetails = orderDetails;
        activity.startActivity(intent);
    }

    protected FastStockOutOrderDTO mData;
    protected String mOutType;
    /**
     * Working copy of the order lines that every pick changes in place. The submit check,
     * afterDoPickGoods and commitData all read pick totals from here.
     */
    protected final List<FastOutGoodsBean> mBeans = new ArrayList<>();
    protected final DoFastOutModel mModel = new DoFastOutModel();
    /**
     * Current storage position, or null when none is chosen. Detail lookups, newly built details
     * and stock-unavailable messages all depend on it, and subclasses assign it.
     */
    protected PositionBean mPositionBean;
    /**
     * One-shot handoff slots filled by start and emptied by init. They are static, so they hold
     * the objects only until the next screen is set up.
     */
    private static FastStockOutOrderDTO sData;
    private static String sOutType;
    private static List<String> sOrderDetails;
    /**
     * Null means the order has not yet been checked for serial goods. checkIsSn fills it on the
     * first barcode that matches no SKU and never recomputes it.
     */
    private Boolean hasSnGoods = null;
    /**
     * Box barcodes whose contents were already added to the pick. checkIsBox rejects a repeat scan
     * by a case-insensitive lookup, and only fillPickBoxCount adds entries, so a box that was
     * refused or whose dialog was cancelled can be scanned again.
     */
    private final List<String> mScanBoxNos = new ArrayList<>();
    /** 输入量是否允许超过拣货 */
    protected boolean isAllowPickExceed = false;

    /**
     * Reads the static handoff into instance state, then checks it, wires the views and installs
     * the adapter. It ends the screen at once with a toast if the order is missing or has no
     * lines.
     */
    @Override
    public void init() {
        setTitleText(R.string.common_out_of_warehouse);
        mOutType = sOutType;
        final FastStockOutOrderDTO data = sData;
        mData = data;
        // The detail strings are copied into a local list that the order-info popup keeps, so
        // clearing sOrderDetails below does not empty what the popup shows.
        final List<String> tempDetails = new ArrayList<>();
        final List<String> details = sOrderDetails;
        if (null != details) {
            tempDetails.addAll(details);
        }
        // Statics are cleared before validation, so even a rejected launch leaves no stale order
        // behind for the next start.
        sOutType = null;
        sData = null;
        sOrderDetails = null;
        if (null == mData) {
            ToastUtil.toastFail(R.string.common_no_arguments);
            finish();
            return;
        }
        List<FastOutGoodsBean> tempBeans = data.getOrderDetailList();
        if (null == tempBeans || tempBeans.size() == 0) {
            ToastUtil.toastFail(R.string.common_order_no_goods_detail);
            finish();
            return;
        } else {
            // The same bean objects are kept in mBeans, so the owner id stamped here is visible
            // through mBeans as well.
            mBeans.addAll(tempBeans);
            for (FastOutGoodsBean item : tempBeans) {
                item.setOwnerId(data.getOwnerId());
            }
        }
        // Must run after mData is set, because the over-pick rules read the order's owner and
        // warehouse ids.
        initWmsWorkConfig();
        // The out type picks the label prefix for the order number; an unknown type shows a fixed
        // placeholder and no number.
        if ("OMS".equals(mOutType)) {
            viewBinding.saleNo.setText(getString(R.string.common_sale_no) + mData.getOrderNo());
        } else if ("WMS".equals(mOutType)) {
            viewBinding.saleNo.setText(getString(R.string.common_ship_order_no) + mData.getOrderNo());
        } else if ("ERP".equals(mOutType)) {
            viewBinding.saleNo.setText(getString(R.string.common_apply_out_order_no) + mData.getOrderNo());
        } else {
            viewBinding.saleNo.setText("--:--");
        }
        // The popup can edit the out reason and writes it back into mData, where buildCommitOrder
        // later reads it for the commit.
        viewBinding.saleNo.setOnClickListener(v -> {
            final FastOutOrderInfoPopupWindow popup = new FastOutOrderInfoPopupWindow(getActivity(), v, tempDetails,
                    mData.getOutReason(), outReason -> mData.setOutReason(outReason));
            popup.show(v, v.getWidth());
        });
        // Submitting when some line has pickCount below sellCount first asks the user to accept a
        // partial stock-out; when every line is full it goes straight to doConfirmOut.
        viewBinding.btnSubmit.setOnClickListener(v -> {
            boolean isAll = true;
            for (FastOutGoodsBean item : mBeans) {
                if (item.getPickCount() < item.getSellCount()) {
                    isAll = false;
                    break;
                }
            }
            if (isAll) {
                doConfirmOut();
            } else {
                DialogUtil.confirm(this, getString(R.string.common_fast_out_part_out_tip), button -> doConfirmOut());
            }
        });
        // The input is cleared before handling, so the next scan starts empty. An empty barcode
        // returns false and is not passed to onScan.
        viewBinding.scanLayout.edtGoodsBarcode.setOnScanListener(barcode -> {
            viewBinding.scanLayout.edtGoodsBarcode.setText("");
            if (barcode.length() > 0) {
                onScan(barcode);
                return true;
            }
            return false;
        });
        // The on-screen back button and the hardware back key both go through doBack, so both ask
        // before dropping picks.
        getBack().setOnClickListener(view -> doBack());
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = getAdapter();
        viewBinding.recyclerView.setAdapter(mAdapter);
    }

    /**
     * Derives two settings from user configuration. Unchecked serial out is on when its switch is
     * "1" and the warehouse list is empty or holds the current store. For example, list "A,B" with
     * store "B" turns it on, while store "C" leaves it off. Over-picking needs its switch at "1"
     * and must also pass an owner list and a warehouse list, where an empty list allows all.
     */
    private void initWmsWorkConfig() {
        // 序列号商品未校验出库配置
        String allowUnExistSerialCheckOut = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT);
        judgeSerialType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE);
        if ("1".equals(allowUnExistSerialCheckOut)) {
            String str = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            if (TextUtils.isEmpty(str)) {
                this.unExistSeriaUnCheckOut = true;
            } else {
                List<String> allZone = Arrays.asList(str.split(","));
                this.unExistSeriaUnCheckOut = allZone.contains(DFCacheHelper.getStore());
            }
        } else {
            // With the switch off the type string is cleared, so the residual-quantity rejection
            // in verifySerialIsExist is never reached.
            judgeSerialType = "";
        }
        // 允许超拣
        String allowOverOut = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWOVEROUT);
        isAllowPickExceed = "1".equals(allowOverOut);
        if (isAllowPickExceed) {
            String ownerId = mData.getOwnerId();
            // An order without an owner is checked against the logged-in member id instead, so the
            // owner list still has a value to match.
            if (ownerId == null) {
                ownerId = DFCacheHelper.getMemberId();
            }
            String ownerSet = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_BALLOWOVEROUT_OWNER);
            boolean isOwnerSetAllow = TextUtils.isEmpty(ownerSet) || StringUtil.contains(ownerSet.split(","), ownerId);
            String warehouseId = mData.getWarehouseId();
            String warehouseSet = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_BALLOWOVEROUT_WAREHOUSE);
            boolean isWarehouseSetAllow = TextUtils.isEmpty(warehouseSet) || StringUtil.contains(warehouseSet.split(","), warehouseId);
            // Both lists must allow the order. For example, owner list "1,2" with owner "3" turns
            // over-picking off even when the warehouse list is empty.
            isAllowPickExceed = isOwnerSetAllow && isWarehouseSetAllow;
        }
    }

    protected abstract BaseDoFastOutWarehouseAdapter getAdapter();

    protected abstract void onScan(String barcode);

    /**
     * Loads stock positions for one SKU and owner and passes them to the subclass
     * showPositionsInfo. An empty or null list goes to onError, so the user gets a failure toast
     * instead of an empty view. The progress indicator is switched off in onComplete.
     */
    protected final void viewAllPosition(final FastOutGoodsBean item, String skuId, String ownerId) {
        showProgress(true);
        mModel.listSkuStockPosition(skuId, ownerId, new DFHttpCallBack<DFResponse<List<SkuStockBean>>>(this, false) {
            @Override
            public void onSuccess(DFResponse<List<SkuStockBean>> response) {
                List<SkuStockBean> list = response.getResult().getData();
                if (list == null || list.size() == 0) {
                    onError(ResponseUtil.errorNoData(response));
                    return;
                }
                Util.playSuccess();
                showPositionsInfo(item, list);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFail(msg);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    protected abstract void showPositionsInfo(FastOutGoodsBean item, List<SkuStockBean> stockList);

    /**
     * Opens a count dialog whose starting value is the goods' current pickCount, and treats what
     * the user enters as the new goods total. doPickGoods receives the difference and adds it to
     * both the detail and the goods. Non-box lines are capped at sellCount - pickCount + this
     * detail's pickNum, or not capped when over-picking is allowed. For example, with sell 10,
     * pick 6 and this detail at 4, the cap is 8 and the floor is 2, and entering 7 passes addNo 1.
     */
    protected final void setGoodsCount(FastOutGoodsBean item, BoxGoodsDetailBean goodsDetail) {
        // A detail counts as boxed when its box number is non-null. Its cap is the packed box
        // count whatever the over-pick setting says.
        boolean isBoxGoods = goodsDetail.getBoxNo() != null;
        double maxPickCount;
        String msg;
        if (isBoxGoods) {
            // 箱内明细的拣货数量不能大于装箱数量
            maxPickCount = goodsDetail.getBoxCount();
            msg = getString(R.string.common_input_can_not_large_box_count);
        } else {
            if (isAllowPickExceed) {
                maxPickCount = Double.MAX_VALUE;
                msg = "";
            } else {
                maxPickCount = item.getSellCount() - item.getPickCount() + goodsDetail.getPickNum();
                msg = getString(R.string.common_pick_count_exceed);
            }
        }
        // The floor is what the goods' other details already hold, so the entered total cannot
        // fall below them.
        final double minStartCount = item.getPickCount() - goodsDetail.getPickNum();
        DialogUtil.setCount(getActivity(), item.getPickCount(), maxPickCount,
                minStartCount, getString(R.string.common_input_count_cannot_less_than_other_detail_total), msg,
                setCount -> doPickGoods(item, goodsDetail, setCount - item.getPickCount()));
    }

    protected final void processScanGoods(String barcode, String originBarcode) {
        scanNormalBarcode(barcode, originBarcode);
    }

    /**
     * Finds the first order line whose SKU barcode matches by intercept rule and remembers the
     * kind of match. Batch goods go to batch selection and serial goods to the serial page. Other
     * goods pick into the first box-less detail at the current position, creating one if needed. A
     * barcode that matches no line goes on to the serial and then the box lookup.
     */
    protected void scanNormalBarcode(String barcode, String originBarcode) {
        boolean isExist = false;
        int matchType = 0;
        FastOutGoodsBean item = null;
        for (FastOutGoodsBean goodsBean : mBeans) {
            matchType = BarcodeUtil.matchIntercept(goodsBean.getSkuBarcode(), barcode);
            if (matchType != BarcodeUtil.BARCODE_DIS_MATCH) {
                isExist = true;
                item = goodsBean;
                break;
            }
        }
        if (isExist) {
            if (item.getIsBatch() == 1) {
                processBatchGoods(barcode, matchType, item);
            } else if (item.getIsSn() == 1) {
                processSnGoods(item);
            } else {
                BoxGoodsDetailBean tempNoBoxDetail = null;
                List<BoxGoodsDetailBean> detailList = DetailUtil.getDetailList(mPositionBean, item);
                // Only a detail without a box number can take loose single-unit scans; boxed
                // details keep the exact count of their box.
                if (detailList.size() > 0) {
                    for (BoxGoodsDetailBean detail : detailList) {
                        if (TextUtils.isEmpty(detail.getBoxNo())) {
                            tempNoBoxDetail = detail;
                            break;
                        }
                    }
                }
                if (null == tempNoBoxDetail) {
                    tempNoBoxDetail = DetailUtil.buildDetailList(mPositionBean);
                    // New details go in at index 0, so the newest detail is listed first.
                    item.getBoxDetailList().add(0, tempNoBoxDetail);
                }
                // Called for both a reused and a new detail, so the chosen detail is unlocked
                // before the count is added.
                DetailUtil.unLockDetail(item, tempNoBoxDetail);
                pickNormalGoodsWithMatchType(barcode, item, tempNoBoxDetail, matchType);
            }
        } else {
            barcodeNoInList(originBarcode);
        }
    }

    /**
     * Picks the box-less detail at the current position, or builds one and puts it first, then
     * opens the serial entry page for it. A reused detail is not unlocked here, but goToAddSnPage
     * unlocks the detail it is given in any case.
     */
    protected final void processSnGoods(FastOutGoodsBean item) {
        BoxGoodsDetailBean tempNoBoxDetail = null;
        List<BoxGoodsDetailBean> detailList = DetailUtil.getDetailList(mPositionBean, item);
        for (BoxGoodsDetailBean detail : detailList) {
            if (TextUtils.isEmpty(detail.getBoxNo())) {
                tempNoBoxDetail = detail;
                break;
            }
        }
        if (null == tempNoBoxDetail) {
            tempNoBoxDetail = DetailUtil.buildDetailList(mPositionBean);
            DetailUtil.unLockDetail(item, tempNoBoxDetail);
            item.getBoxDetailList().add(0, tempNoBoxDetail);
        }
        goToAddSnPage(item, tempNoBoxDetail);
    }

    /**
     * Hands the callback a detail to put a typed count on. The loop has no break, so the last
     * unlocked detail in list order is used. When there are no details, or all are locked, the
     * user picks a batch from stock instead.
     */
    protected final void inputBatchGoodsCount(FastOutGoodsBean cacheGoods, DataCallBack<BoxGoodsDetailBean> callBack) {
        List<BoxGoodsDetailBean> detailList = DetailUtil.getDetailList(mPositionBean, cacheGoods);
        if (detailList.size() == 0) {
            chooseInputGoodsCountBatch(cacheGoods, callBack);
        } else {
            BoxGoodsDetailBean tempNoBoxDetail = null;
            for (BoxGoodsDetailBean detail : detailList) {
                if (!detail.isLocked()) {
                    tempNoBoxDetail = detail;
                }
            }
            if (tempNoBoxDetail != null) {
                callBack.onSuccess(tempNoBoxDetail);
            } else {
                chooseInputGoodsCountBatch(cacheGoods, callBack);
            }
        }
    }

    /**
     * With no stock list entries it only shows a toast, naming the current position when there is
     * one, and the callback is never called. Otherwise a batch dialog opens. The chosen batch
     * reuses a box-less detail with the same batch number or gets a new detail at index 0, which
     * is unlocked before being returned.
     */
    private void chooseInputGoodsCountBatch(FastOutGoodsBean cacheGoods, DataCallBack<BoxGoodsDetailBean> callBack) {
        List<GoodsStockBean> batchList = cacheGoods.getStockList();
        if (batchList.size() == 0) {
            if (null != mPositionBean) {
                ToastUtil.toastFail(String.format(getString(R.string.common_goods_position_stock_unavailable_format),
                        mPositionBean.getPositionsName()));
            } else {
                ToastUtil.toastFail(R.string.common_goods_position_stock_unavailable);
            }
        } else {
            DialogUtil.showBatch(this, batchList, (adapter, view, position) -> {
                GoodsStockBean batchStockBean = batchList.get(position);
                List<BoxGoodsDetailBean> detailList = DetailUtil.getDetailList(mPositionBean, cacheGoods);
                BoxGoodsDetailBean tempNoBoxDetail = null;
                for (BoxGoodsDetailBean detail : detailList) {
                    if (ObjectUtil.equals(detail.getBatchNo(), batchStockBean.getBatchNo())
                            && TextUtils.isEmpty(detail.getBoxNo())) {
                        tempNoBoxDetail = detail;
                        break;
                    }
                }
                if (null == tempNoBoxDetail) {
                    tempNoBoxDetail = DetailUtil.buildDetailList(mPositionBean, batchStockBean.getBatchNo());
                    cacheGoods.getBoxDetailList().add(0, tempNoBoxDetail);
                }
                DetailUtil.unLockDetail(cacheGoods, tempNoBoxDetail);
                callBack.onSuccess(tempNoBoxDetail);
            });
        }
    }

    /**
     * Same choice as inputBatchGoodsCount: the last unlocked detail, found without a break, takes
     * the scan. When there are no details or all are locked, a batch must be picked first. The
     * scan is then counted by its barcode match type.
     */
    protected final void processBatchGoods(String barcode, int matchType, FastOutGoodsBean item) {
        List<BoxGoodsDetailBean> detailList = DetailUtil.getDetailList(mPositionBean, item);
        if (detailList.size() == 0) {
            chooseBatch(item, barcode, matchType);
        } else {
            boolean isAllUsed = true;
            BoxGoodsDetailBean tempNoBoxDetail = null;
            for (BoxGoodsDetailBean detail : detailList) {
                if (!detail.isLocked()) {
                    isAllUsed = false;
                    tempNoBoxDetail = detail;
                }
            }
            if (isAllUsed) {
                chooseBatch(item, barcode, matchType);
            } else {
                processBatchWithMatchType(barcode, item, tempNoBoxDetail, matchType);
            }
        }
    }

    /**
     * Batch picker for scans. It looks for a box-less detail with the chosen batch and skips boxed
     * ones through continue, creating and prepending a detail when none fits. The unlocked detail
     * then takes the scan through processBatchWithMatchType, so a scan that shows the dialog only
     * counts after a batch is chosen.
     */
    private void chooseBatch(FastOutGoodsBean cacheGoods, String barcode, int matchType) {
        List<GoodsStockBean> batchList = cacheGoods.getStockList();
        if (batchList.size() == 0) {
            if (null != mPositionBean) {
                ToastUtil.toastFail(String.format(getString(R.string.common_goods_position_stock_unavailable_format),
                        mPositionBean.getPositionsName()));
            } else {
                ToastUtil.toastFail(R.string.common_goods_position_stock_unavailable);
            }
        } else {
            DialogUtil.showBatch(this, batchList, (adapter, view, position) -> {
                GoodsStockBean batchStockBean = batchList.get(position);
                List<BoxGoodsDetailBean> detailList = DetailUtil.getDetailList(mPositionBean, cacheGoods);
                BoxGoodsDetailBean tempNoBoxDetail = null;
                for (BoxGoodsDetailBean detail : detailList) {
                    if (ObjectUtil.equals(detail.getBatchNo(), batchStockBean.getBatchNo())) {
                        if (!TextUtils.isEmpty(detail.getBoxNo())) {
                            continue;
                        }
                        tempNoBoxDetail = detail;
                        break;
                    }
                }
                if (null == tempNoBoxDetail) {
                    tempNoBoxDetail = DetailUtil.buildDetailList(mPositionBean, batchStockBean.getBatchNo());
                    cacheGoods.getBoxDetailList().add(0, tempNoBoxDetail);
                }
                DetailUtil.unLockDetail(cacheGoods, tempNoBoxDetail);
                processBatchWithMatchType(barcode, cacheGoods, tempNoBoxDetail, matchType);
            });
        }
    }

    private void barcodeNoInList(String barcode) {
        checkIsSn(barcode);
    }

    /**
     * Tries a barcode that matched no SKU as a serial number, but only when some order line is
     * serial-managed. A serial hit goes to verifySerialIsExist. An empty result, or a failed
     * response with code 500, falls through to the box lookup. Any other failure ends with a
     * toast, and a transport error plays the fail sound.
     */
    private void checkIsSn(String barcode) {
        if (hasSnGoods == null) {
            boolean tempSn = false;
            for (FastOutGoodsBean item : mBeans) {
                if (item.getIsSn() == 1) {
                    tempSn = true;
                    break;
                }
            }
            hasSnGoods = tempSn;
        }
        if (hasSnGoods) {
            showProgress(true);
            GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(barcode), mData.getOwnerId(),
                    mData.getWarehouseId(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getActivity(), false) {
                        @Override
                        public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                            if (response.isSuccess()) {
                                List<SerizDetailBean> serialList = response.getResult().getData();
                                if (!CollectionUtil.isEmpty(serialList)) {
                                    verifySerialIsExist(serialList, barcode);
                                } else {
                                    checkIsBox(barcode);
                                }
                            } else {
                                if (response.getCode() == 500) {
                                    checkIsBox(barcode);
                                } else {
                                    ToastUtil.toastFail(ResponseUtil.error(response));
                                }
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            PrintUtil.toastMakeText(msg);
                            Util.playFail();
                        }

                        @Override
                        public void onComplete() {
                            showProgress(false);
                        }
                    });
        } else {
            checkIsBox(barcode);
        }
    }

    /**
     * Only the first returned serial is checked, and the checks run in order. A locked serial is
     * refused. A serial whose SKU id is empty or parses to 0 is tried as a box. With unchecked out
     * on and type containing "2", a residual quantity other than 1 is refused. Otherwise the
     * serial is matched to an order line and picked as one unit with its serial attached.
     */
    private void verifySerialIsExist(List<SerizDetailBean> serialList, final String barcode) {
        if (!CollectionUtil.isEmpty(serialList)) {
            // 检查序列号
            SerizDetailBean serial = serialList.get(0);
            if (serial.getLockedStatus() == 1) {
                // 已锁定
                ExceptionUtil.showException(getActivity(), "OUTBOUND_EXAMINE",
                        serial.getSerialNo() + Util.getString(R.string.common_serial_prohibited_out_of_stock));
            } else if (TextUtils.isEmpty(serial.getSkuId()) || NumberUtil.parseDouble(serial.getSkuId()) == 0) {//序列号没有对应的 SKU 时也判断是否为箱
                checkIsBox(barcode);
            } else if (unExistSeriaUnCheckOut && judgeSerialType.contains("2") && NumberUtil.parseFloat(serial.getResidualQuantity()) != 1f) {//序列号剩余数量不为 1
                if (!TextUtils.isEmpty(serial.getSkuId()) && NumberUtil.parseDouble(serial.getSkuId()) != 0) {
                    String msg = Util.getString(R.string.common_add_serial_serial_no) + serial.getSerialNo() + Util.getString(R.string.common_add_serial_serial_out);
                    ExceptionUtil.showException(getActivity(), "OUTBOUND_EXAMINE", msg);
                } else {
                    checkIsBox(barcode);
                }
            } else {
                // 未锁定
                FastOutGoodsBean matchBean = null;
                // A line matches when it is serial-managed and has the serial's SKU, and the
                // serial's warehouse is either empty or equal to the order's warehouse.
                for (FastOutGoodsBean item : mBeans) {
                    if (item.getIsSn() == 1
                            && StringUtil.val(item.getSkuId()).equals(serial.getSkuId())
                            && (mData.getWarehouseId().equals(serial.getWarehouseId()) ||
                            TextUtils.isEmpty(serial.getWarehouseId()))) {
                        matchBean = item;
                        break;
                    }
                }
                // 检测出库通知单是否含有序列号商品
                if (matchBean == null) {
                    ToastUtil.toastFail(R.string.common_sn_not_belong_order_goods);
                } else {
                    if (matchBean.getIsBatch() == 1) {
                        // 批次商品
                        String batchCode = serial.getBatchNo();
                        // Both sn and sn2 of every detail are gathered, and the scanned text,
                        // serialNo and serialNo2 are each compared ignoring case. A serial is
                        // therefore refused if it was recorded under either field on any detail.
                        List<String> scannedSns = new ArrayList<>();
                        for (BoxGoodsDetailBean boxGoodsDetailBean : matchBean.getBoxDetailList()) {
                            for (SerialAndSerial2Bean snBean : boxGoodsDetailBean.getSnList()) {
                                scannedSns.add(snBean.getSn());
                                scannedSns.add(snBean.getSn2());
                            }
                        }
                        if (StringUtil.containsIgnoreCase(scannedSns, barcode)
                                || StringUtil.containsIgnoreCase(scannedSns, serial.getSerialNo())
                                || StringUtil.containsIgnoreCase(scannedSns, serial.getSerialNo2())) {
                            ExceptionUtil.showException(getActivity(), "OUTBOUND_EXAMINE",
                                    getString(R.string.common_sn_has_scaned));
                            return;
                        }
                        // The available amount of the first stock entry with the same batch,
                        // compared ignoring case, is used. If no entry matches it stays 0 and the
                        // scan is refused.
                        double totalStock = 0;
                        for (GoodsStockBean stockBean : matchBean.getStockList()) {
                            if (StringUtil.equalsIgnoreCase(batchCode, stockBean.getBatchNo())) {
                                totalStock = stockBean.getAvailable();
                                break;
                            }
                        }
                        if (totalStock <= 0) {
                            // 检测商品是否存在库存
                            if (null != mPositionBean) {
                                ToastUtil.toastFail(String.format(getString(R.string.common_batch_stock_unavailable_format1),
                                        batchCode, mPositionBean.getPositionsName()));
                            } else {
                                ToastUtil.toastFail(String.format(getString(R.string.common_batch_stock_unavailable_format),
                                        batchCode));
                            }
                        } else {
                            // There is no break, so the last detail with the serial's batch takes
                            // the unit. The match ignores box number and position, and a new
                            // detail is built and prepended only when none matches.
                            List<BoxGoodsDetailBean> detailList = DetailUtil.getDetailList(mPositionBean, matchBean);
                            BoxGoodsDetailBean tempNoBoxDetail = null;
                            for (BoxGoodsDetailBean detail : detailList) {
                                if (StringUtil.equalsIgnoreCase(batchCode, detail.getBatchNo())) {
                                    tempNoBoxDetail = detail;
                                }
                            }
                            if (null == tempNoBoxDetail) {
                                tempNoBoxDetail = DetailUtil.buildDetailList(mPositionBean, batchCode);
                                matchBean.getBoxDetailList().add(0, tempNoBoxDetail);
                            }
                            DetailUtil.unLockDetail(matchBean, tempNoBoxDetail);
                            doPickSnGoods(matchBean, tempNoBoxDetail, 1, new SerialAndSerial2Bean(serial.getSerialNo(), serial.getSerialNo2(),
                                    serial.getBatchNo()));
                        }
                    } else {
                        // 普通商品
                        List<BoxGoodsDetailBean> detailList = matchBean.getBoxDetailList();
                        boolean isExist = false;
                        if (detailList.size() != 0) {
                            List<String> barcodes = new ArrayList<>();
                            for (BoxGoodsDetailBean boxGoodsDetailBean : detailList) {
                                for (SerialAndSerial2Bean snBean : boxGoodsDetailBean.getSnList()) {
                                    barcodes.add(snBean.getSn());
                                    barcodes.add(snBean.getSn2());
                                }
                            }
                            //1、sn 2、sn2
                            if (StringUtil.containsIgnoreCase(barcodes, barcode)
                                    || StringUtil.containsIgnoreCase(barcodes, serial.getSerialNo())
                                    || StringUtil.containsIgnoreCase(barcodes, serial.getSerialNo2())) {
                                isExist = true;
                            }
                            if (isExist) {
                                ExceptionUtil.showException(getActivity(), "OUTBOUND_EXAMINE",
                                        getString(R.string.common_sn_has_scaned));
                                return;
                            }
                        }
                        // With a position set, the first detail at that position is used. With no
                        // position, the first detail in the list is used whatever its box or
                        // batch. This path does not call DetailUtil.unLockDetail before picking.
                        List<BoxGoodsDetailBean> tempList = matchBean.getBoxDetailList();
                        BoxGoodsDetailBean temp = null;
                        if (null != mPositionBean) {
                            for (BoxGoodsDetailBean item : tempList) {
                                if (!ObjectUtil.equals(item.getPositionsId(), mPositionBean.getPositionsId())) {
                                    continue;
                                }
                                temp = item;
                                break;
                            }
                        } else {
                            if (tempList.size() > 0) {
                                temp = tempList.get(0);
                            }
                        }

                        if (null == temp) {
                            temp = DetailUtil.buildDetailList(mPositionBean);
                            matchBean.getBoxDetailList().add(0, temp);
                        }
                        doPickSnGoods(matchBean, temp, 1, new SerialAndSerial2Bean(serial.getSerialNo(),
                                serial.getSerialNo2(), serial.getBatchNo()));
                    }
                }
            }
        } else {
            checkIsBox(barcode);
        }
    }

    /**
     * Only runs when BoxUtil reports a non-empty box setting; otherwise, or when the lookup fails,
     * the barcode goes to the subclass loadBoxFail. A box already in mScanBoxNos is refused with a
     * fail sound. The box is also refused when it is missing, has status 3, has out-status 1 or
     * holds no goods. Each refusal toasts with the request context id.
     */
    protected final void checkIsBox(final String barcode) {
        if (!TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            if (StringUtil.containsIgnoreCase(mScanBoxNos, barcode)) {
                Util.playFail();
                PrintUtil.toastMakeText(String.format(getString(R.string.common_box_has_scaned), barcode));
                return;
            }
            showProgress(true);
            CommonPresenter.getBoxInfo(this, barcode, new CallBack<BoxInfoBean>() {
                @Override
                public void onSuccess(final BoxInfoBean boxInfoBean) {
                    showProgress(false);
                    BoxInfoBean.BoxBean boxBean = boxInfoBean.getBox();
                    if (boxBean == null) {
                        ToastUtil.toastFail(ResponseUtil.errorNoData(getContextId()));
                        return;
                    }
                    if (boxBean.getBoxStatus() == 3) {
                        String msg = String.format(Util.getString(R.string.common_box_opened), barcode);
                        ToastUtil.toastFail(ResponseUtil.error(msg, getContextId()));
                        return;
                    }
                    if (boxBean.getBoxOutStatus() == 1) {
                        String msg = String.format(Util.getString(R.string.common_box_outed), barcode);
                        ToastUtil.toastFail(ResponseUtil.error(msg, getContextId()));
                        return;
                    }
                    final List<BoxGoodsBean> boxGoodsBeans = boxInfoBean.getDetailList();
                    if (boxGoodsBeans == null || boxGoodsBeans.size() == 0) {
                        ToastUtil.toastFail(ResponseUtil.error(R.string.common_box_has_no_goods, getContextId()));
                        return;
                    }
                    // In store-accurate mode the box's bound position is checked against the
                    // current one. With no current position the box needs a bound position, which
                    // is then loaded. A different name, compared ignoring case, also reloads
                    // through loadPositionFromBoxInfo. The same name, or a box with no bound
                    // position while one is set, goes straight to processing.
                    if (isStoreAccurate()) {
                        // 校验箱绑定的库位与当前库位
                        PositionBean tempPositionBean = BaseDoFastOutWarehouseActivity.this.mPositionBean;
                        String boxPositionName = boxBean.getPositionsName();
                        if (tempPositionBean == null) {
                            if (TextUtils.isEmpty(boxPositionName)) {
                                ToastUtil.toastFail(ResponseUtil.error(R.string.common_box_no_bind_position, getContextId()));
                            } else {
                                loadPositionFromBoxInfo(barcode, boxPositionName, boxGoodsBeans);
                            }
                        } else {
                            if (!TextUtils.isEmpty(boxPositionName)) {
                                if (!boxPositionName.equalsIgnoreCase(tempPositionBean.getPositionsName())) {
                                    loadPositionFromBoxInfo(barcode, boxPositionName, boxGoodsBeans);
                                } else {
                                    processBoxGoodsData(boxGoodsBeans, barcode);
                                }
                            } else {
                                processBoxGoodsData(boxGoodsBeans, barcode);
                            }
                        }
                    } else {
                        processBoxGoodsData(boxGoodsBeans, barcode);
                    }
                }

                @Override
                public void onFail(String msg) {
                    showProgress(false);
                    loadBoxFail(barcode);
                }
            });
        } else {
            loadBoxFail(barcode);
        }
    }

    /**
     * Defaults to false, so the box position check above is skipped unless a subclass turns it on.
     */
    protected boolean isStoreAccurate() {
        return false;
    }

    /** 按箱绑定的库位加载库位信息，默认不处理 */
    protected void loadPositionFromBoxInfo(String barcode, String boxPositionName, List<BoxGoodsBean> boxGoodsBeans) {
    }

    /** 加载箱信息失败后操作 */
    protected abstract void loadBoxFail(String barcode);

    /** 处理扫码箱商品数据 */
    protected final void processBoxGoodsData(List<BoxGoodsBean> boxGoodsBeans, String barcode) {
        boolean isAllMatch = true;
        List<FastOutBoxPickPairBean<FastOutGoodsBean, BoxGoodsDetailBean>> excessPickList = new ArrayList<>();
        List<FastOutBoxPickPairBean<FastOutGoodsBean, BoxGoodsDetailBean>> normalPickList = new ArrayList<>();
        for (BoxGoodsBean item : boxGoodsBeans) {
            boolean isMatch = false;
            for (FastOutGoodsBean rfGoodsBean : mBeans) {
                if (!ObjectUtil.equals(item.getSkuId(), "" + rfGoodsBean.getSkuId())) {
                    continue;
                }
                isMatch = true;
                if (!TextUtils.isEmpty(item.getBatchNo())) {
                    //实际装货的件数
                    double tempBoxCount = item.getBoxCount();
                    //可拣数量，sell数量-pick数量（判断是否大于）
                    double maxPickCount = rfGoodsBean.getSellCount() - rfGoodsBean.getPickCount();
                    //构造一个拣货明细对象
                    BoxGoodsDetailBean itemDetail = DetailUtil.buildDetailList(mPositionBean, item.getBatchNo(), barcode, item.getBoxId(), tempBoxCount);
                    itemDetail.setPickNum(tempBoxCount);
                    if (item.getSnInoutList() != null) {
                        for (BoxGoodsBean.SnInoutListBean snInout : item.getSnInoutList()) {
                            itemDetail.getSnList().add(new SerialAndSerial2Bean(snInout.getSn(), snInout.getSn2(), snInout.getBatchNo()));
                        }
                    }
                    if (tempBoxCount <= maxPickCount) {
                        normalPickList.add(new FastOutBoxPickPairBean<>(rfGoodsBean, itemDetail, tempBoxCount));
                        break;
                    } else {
                        excessPickList.add(new FastOutBoxPickPairBean<>(rfGoodsBean, itemDetail, tempBoxCount));
                        break;
                    }
                } else {
                    //实际装货的件数
                    double tempBoxCount = item.getBoxCount();
                    //可拣数量，sell数量-pick数量（判断是否大于）
                    double maxPickCount = rfGoodsBean.getSellCount() - rfGoodsBean.getPickCount();
                    //构造一个拣货明细对象
                    BoxGoodsDetailBean itemDetail = DetailUtil.buildDetailList(mPositionBean, item.getBatchNo(), barcode, item.getBoxId(), tempBoxCount);
                    itemDetail.setPickNum(tempBoxCount);
                    if (item.getSnInoutList() != null) {
                        for (BoxGoodsBean.SnInoutListBean snInout : item.getSnInoutList()) {
                            itemDetail.getSnList().add(new SerialAndSerial2Bean(snInout.getSn(), snInout.getSn2(), snInout.getBatchNo()));
                        }
                    }
                    if (tempBoxCount <= maxPickCount) {
                        normalPickList.add(new FastOutBoxPickPairBean<>(rfGoodsBean, itemDetail, tempBoxCount));
                        break;
                    } else {
                        excessPickList.add(new FastOutBoxPickPairBean<>(rfGoodsBean, itemDetail, tempBoxCount));
                        break;
                    }
                }
            }

            // The message is the goods name followed by its batch number, when present, and then
            // the not-in-order text.
            if (!isMatch) {
                //构造一个warningMsg
                // 单据中不存在箱内商品时提示：商品名称 + 批次号 -- 提示语
                StringBuilder builder = new StringBuilder(item.getGoodsName());
                if (null != item.getBatchNo()) {
                    builder.append(item.getBatchNo());
                }
                builder.append("--").append(getString(R.string.common_fast_out_box_goods_not_in_order));
                Util.playFail();
                PrintUtil.toastMakeText(builder.toString());
                isAllMatch = false;
                break;
            }
        }

        // Excess pairs always pass through a dialog before anything is applied. When over-picking
        // is allowed the user may accept the excess or go to the split view; otherwise only the
        // split view is offered. Each confirming action ends in fillPickBoxCount with both lists.
        if (isAllMatch) {
            // 存在超拣时先提示
            if (excessPickList.size() > 0) {
                if (isAllowPickExceed) {
                    FastOutPickUtil.showBoxExcessPick(getActivity(), excessPickList,
                            v -> fillPickBoxCount(barcode, normalPickList, excessPickList),
                            v -> FastOutPickUtil.showSplitBoxPick(getActivity(), excessPickList,
                                    vv -> fillPickBoxCount(barcode, normalPickList, excessPickList)));
                } else {
                    FastOutPickUtil.showSplitBoxPick(getActivity(), excessPickList,
                            v -> fillPickBoxCount(barcode, normalPickList, excessPickList));
                }
            } else {
                fillPickBoxCount(barcode, normalPickList, excessPickList);
            }
        }
    }

    /** 填充拣货数量 */
    private void fillPickBoxCount(final String barcode,
                                  List<FastOutBoxPickPairBean<FastOutGoodsBean, BoxGoodsDetailBean>> normalPickList,
                                  List<FastOutBoxPickPairBean<FastOutGoodsBean, BoxGoodsDetailBean>> excessPickList) {
        for (FastOutBoxPickPairBean<FastOutGoodsBean, BoxGoodsDetailBean> itemPair : normalPickList) {
            FastOutGoodsBean matchBean = itemPair.getPickBean();
            matchBean.getBoxDetailList().add(0, itemPair.getDetailBean());
            DetailUtil.updateGoodsPickTotal(matchBean);
        }
        for (FastOutBoxPickPairBean<FastOutGoodsBean, BoxGoodsDetailBean> itemPair : excessPickList) {
            FastOutGoodsBean matchBean = itemPair.getPickBean();
            matchBean.getBoxDetailList().add(0, itemPair.getDetailBean());
            DetailUtil.updateGoodsPickTotal(matchBean);
        }
        mScanBoxNos.add(barcode);
        Util.playSuccess();
        mAdapter.notifyDataSetChanged();
        if (normalPickList.size() > 0) {
            FastOutBoxPickPairBean<FastOutGoodsBean, BoxGoodsDetailBean> data = normalPickList.get(0);
            afterDoPickGoods(data.getPickBean());
        } else if (excessPickList.size() > 0) {
            FastOutBoxPickPairBean<FastOutGoodsBean, BoxGoodsDetailBean> data = excessPickList.get(0);
            afterDoPickGoods(data.getPickBean());
        }
    }

    /** 按条码匹配类型拣选批次商品 */
    private void processBatchWithMatchType(final String barcode, final FastOutGoodsBean rfGoodsBean,
                                           final BoxGoodsDetailBean detailBean, int matchType) {
        if (rfGoodsBean.getIsSn() == 1) {
            goToAddSnPage(rfGoodsBean, detailBean);
        } else {
            if (matchType == BarcodeUtil.BARCODE_MATCH_MAIN) {
                doPickGoods(rfGoodsBean, detailBean, 1);
            } else if (matchType == BarcodeUtil.BARCODE_MATCH_ASSIST) {
                CommonPresenter.getAssistBarcodeConvert(barcode, String.valueOf(rfGoodsBean.getSkuId()), this,
                        new CallBack<List<AssistBarcodeConvertBean>>() {
                            @Override
                            public void onSuccess(List<AssistBarcodeConvertBean> assistCodeBean) {
                                double pickCount = BarcodeUtil.getAssistCodeConvert(assistCodeBean, rfGoodsBean.getUnit());
                                doPickGoods(rfGoodsBean, detailBean, pickCount);
                            }
                        });
            }
        }
    }

    /** 去录入序列号 */
    protected final void goToAddSnPage(FastOutGoodsBean rfGoodsBean, BoxGoodsDetailBean itemDetail) {
        addSnGoodsBean = rfGoodsBean;
        addSnDetailBean = itemDetail;
        InterceptSetBean systemGoodsBarcodeIntercept = InterceptUtil.getSystemGoodsBarcodeIntercept();
        ArrayList<String> allSn2List = new ArrayList<>();
        for (BoxGoodsDetailBean item : rfGoodsBean.getBoxDetailList()) {
            for (SerialAndSerial2Bean itemSn : item.getSnList()) {
                allSn2List.add(itemSn.getSn());
                allSn2List.add(itemSn.getSn2());
            }
        }
        ArrayList<String> snList = new ArrayList<>();
        for (SerialAndSerial2Bean sn : itemDetail.getSnList()) {
            snList.add(sn.getSn());
        }
        String[] barcodes = BarcodeUtil.barcodes(rfGoodsBean.getSkuBarcode(), true);
        String barcode = InterceptUtil.getSystemInterceptBarcode(barcodes[0], systemGoodsBarcodeIntercept);
        Bundle params = new Bundle();
        params.putString("skuId", rfGoodsBean.getSkuId());
        params.putString("goodsId", rfGoodsBean.getGoodsId());
        params.putString("ownerId", mData.getOwnerId());
        params.putString("warehouseId", DFCacheHelper.getStore());
        params.putBoolean("unExistSerialAbleCheckOut", unExistSeriaUnCheckOut);
        params.putString("barcode", barcode);
        params.putString("goodsBarcode", BarcodeUtil.baseBarcode(rfGoodsBean.getSkuBarcode()));
        DetailUtil.unLockDetail(rfGoodsBean, itemDetail);
        params.putStringArrayList("allSnList", allSn2List);
        params.putStringArrayList("snList", snList);
        // The cast requires the detail's serial list to be an ArrayList; any other List type would
        // throw ClassCastException here.
        params.putParcelableArrayList("snAndSn2List", (ArrayList<? extends Parcelable>) itemDetail.getSnList());
        double tempPickCount = rfGoodsBean.getSellCount() - rfGoodsBean.getPickCount() + itemDetail.getPickNum();
        params.putString("totalCount", "" + tempPickCount);
        //批次商品可携带批次号
        params.putString("batchNo", itemDetail.getBatchNo());
        ARouter.getInstance().build("/common/stockout_addSerial")
                .withBundle("snInfo", params)
                .navigation(getActivity(), REQUEST_SERIAL_CHECK_OUT);
    }

    /**
     * Replaces the remembered detail's serials with the returned list and sets its pickNum to the
     * list size. The goods' pickCount changes by the same difference; for example, an old pickNum
     * of 2 and 5 returned serials add 3. The remembered pair is cleared first, so a second result
     * cannot apply twice. This path skips doPickGoods, so no over-pick check or confirmation is
     * run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SERIAL_CHECK_OUT) {
            FastOutGoodsBean rfGoodsBean = addSnGoodsBean;
            BoxGoodsDetailBean itemDetail = addSnDetailBean;
            this.addSnGoodsBean = null;
            this.addSnDetailBean = null;
            if (null == rfGoodsBean || null == itemDetail) {
                return;
            }
            // The extra must be present: a null list would make addAll and size throw.
            ArrayList<SerialAndSerial2Bean> tempList = data.getParcelableArrayListExtra("snAndSn2List");
            itemDetail.getSnList().clear();
            itemDetail.getSnList().addAll(tempList);
            int realSize = tempList.size();
            double oldPickNum = itemDetail.getPickNum();
            itemDetail.setPickNum(tempList.size());
            rfGoodsBean.setPickCount(rfGoodsBean.getPickCount() + (realSize - oldPickNum));
            Util.playSuccess();
            mAdapter.notifyDataSetChanged();
            afterDoPickGoods(rfGoodsBean);
        }
    }

    /**
     * Counts one unit for a main-barcode match, or the server-converted quantity for an
     * assist-barcode match; other match types change nothing.
     */
    private void pickNormalGoodsWithMatchType(final String barcode,
                                              FastOutGoodsBean rfGoodsBean, BoxGoodsDetailBean detailBean, int matchType) {
        if (matchType == BarcodeUtil.BARCODE_MATCH_MAIN) {
            doPickGoods(rfGoodsBean, detailBean, 1);
        } else if (matchType == BarcodeUtil.BARCODE_MATCH_ASSIST) {
            CommonPresenter.getAssistBarcodeConvert(barcode, String.valueOf(rfGoodsBean.getSkuId()), this,
                    new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> assistCodeBean) {
                            double pickCount = BarcodeUtil.getAssistCodeConvert(assistCodeBean, rfGoodsBean.getUnit());
                            doPickGoods(rfGoodsBean, detailBean, pickCount);
                        }
                    });
        }
    }

    /** 确认拣货之前的判断流程 - 根据输入量才能实际判断 */
    protected final void doPickGoods(FastOutGoodsBean item, BoxGoodsDetailBean goodsDetail, double addNo) {
        if (item.getPickCount() + addNo > item.getSellCount()) {
            if (isAllowPickExceed) {
                DialogUtil.confirm(this, getString(R.string.common_fast_out_pick_exceed_tip), v -> executePickGoods(item, goodsDetail, addNo, null));
            } else {
                ToastUtil.toastFail(R.string.common_pick_count_exceed);
            }
        } else {
            executePickGoods(item, goodsDetail, addNo, null);
        }
    }

    /** 确认拣货 - 序列号商品 */
    private void doPickSnGoods(FastOutGoodsBean item, BoxGoodsDetailBean goodsDetail, double addNo, SerialAndSerial2Bean detail) {
        if (item.getPickCount() + addNo > item.getSellCount()) {
            if (isAllowPickExceed) {
                DialogUtil.confirm(this, getString(R.string.common_fast_out_pick_exceed_tip),
                        v -> executePickGoods(item, goodsDetail, addNo, detail));
            } else {
                ToastUtil.toastFail(R.string.common_pick_count_exceed);
            }
        } else {
            executePickGoods(item, goodsDetail, addNo, detail);
        }
    }

    /** 执行拣货回调 */
    private void executePickGoods(FastOutGoodsBean item, BoxGoodsDetailBean goodsDetail, double addNo,
                                  SerialAndSerial2Bean detail) {
        goodsDetail.setPickNum(goodsDetail.getPickNum() + addNo);
        if (null != detail) {
            goodsDetail.getSnList().add(detail);
        }
        item.setPickCount(item.getPickCount() + addNo);
        mAdapter.notifyDataSetChanged();
        Util.playSuccess();
        afterDoPickGoods(item);
    }

    /** 拣货之后的判断流程 */
    protected final void afterDoPickGoods(FastOutGoodsBean rfGoodsBean) {
        boolean isAll = true;
        if (rfGoodsBean.getPickCount() < rfGoodsBean.getSellCount()) {
            isAll = false;
        } else {
            for (FastOutGoodsBean item : mBeans) {
                if (item.getPickCount() < item.getSellCount()) {
                    isAll = false;
                    break;
                }
            }
        }
        if (isAll) {
            viewBinding.btnSubmit.setVisibility(View.VISIBLE);
            // 自动弹出确定
            DialogUtil.confirm(this, getString(R.string.common_fast_out_pick_finish), button -> doConfirmOut());
        } else {
            if (rfGoodsBean.getPickCount() >= 0) {
                viewBinding.btnSubmit.setVisibility(View.VISIBLE);
            } else {
                boolean flag = false;
                for (FastOutGoodsBean item : mBeans) {
                    if (item.getPickCount() > 0) {
                        flag = true;
                        break;
                    }
                }
                viewBinding.btnSubmit.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** 确定出库 - 提交之前的判断流程 */
    private void doConfirmOut() {
        checkStockBeforeCommit(mBeans, new CallBack<Object>() {
            @Override
            public void onSuccess(Object aBoolean) {
                if (needShowSplitBox(mBeans)) {
                    DialogUtil.confirm(getActivity(), true, getString(R.string.common_fast_out_need_split_box_tip),
                            getString(R.string.common_fast_out_continue),
                            v -> commitData(mBeans), getString(R.string.common_fast_out_cancel), v -> LogUtil.d("cancel"));
                } else {
                    commitData(mBeans);
                }
            }
        });
    }

    /** 提交数据 */
    protected final void commitData(final List<FastOutGoodsBean> mBeans) {
        showProgress(true);
        FastOutSaveCommitBean saveData = new FastOutSaveCommitBean();
        saveData.setRequestId(mData.getOrderId());
        saveData.setIsHasBill(1);//为0是无票，为1是有票 默认有票
        //WMS 出库时 orderFrom 固定为 WMS
        if ("WMS".equalsIgnoreCase(mOutType)) {
            saveData.setOrderFrom("WMS");
        } else {
            saveData.setOrderFrom(mData.getOrderFrom());
        }
        OrderDTOBean orderDTOBean = new OrderDTOBean();
        orderDTOBean.setOrder(buildCommitOrder(mData));
        orderDTOBean.setOrderDetailList(buildCommitOrderDetailList(mBeans));
        saveData.setOrderDTO(orderDTOBean);
        //assignDetailList
        ArrayList<AssignDetailBean> assignDetailBeans = new ArrayList<>();
        // The last argument is true for every out type except "WMS", and it changes how DetailUtil
        // builds the assign details.
        DetailUtil.goodsToAssignDetails(mData, mBeans, assignDetailBeans, !"WMS".equals(mOutType));
        saveData.setAssignDetailList(assignDetailBeans);
        // orderFinish
        OrderFinishBean finishBean = new OrderFinishBean();
        finishBean.setOrderId(mData.getOrderId());
        finishBean.setOrderNo(mData.getOrderNo());
        finishBean.setOwnerId(mData.getOwnerId());
        finishBean.setDetailList(DetailUtil.buildDetails(mBeans, true));
        finishBean.setGoodsList(DetailUtil.buildGoodsList(mBeans, true));
        saveData.setOrderFinish(finishBean);

        String json = GsonUtil.gsonString(saveData);
        mModel.fastOutSave(json, new DFHttpCallBack<DFResponse<FastOutSaveResultBean>>(this, false) {
            @Override
            public void onSuccess(DFResponse<FastOutSaveResultBean> response) {
                if (response.isSuccess()) {
                    FastOutSaveResultBean result = response.getResult().getData();
                    if (result == null) {
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        Util.playSuccess();
                        DFSpeeckUtil.speeck(getString(R.string.common_out_of_stock_success));
                        DFToast.toast(getString(R.string.common_out_of_stock_success) + "(" + result.getOrderNo() + ")\n" + response.getContextId());
                        finish();
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFail(msg);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    /** 构造detailList，按 detailId 合并明细行 */
    protected final List<OrderDTOBean.OrderDetailListBean> buildCommitOrderDetailList(List<FastOutGoodsBean> mBeans) {
        List<OrderDTOBean.OrderDetailListBean> result = new ArrayList<>();
        //浅度合并
        Map<String, List<FastOutGoodsBean>> temp_merge_map = new HashMap<>(16);
        for (FastOutGoodsBean rfGoodsBean : mBeans) {
            List<FastOutGoodsBean> temp_merge_list = temp_merge_map.get(rfGoodsBean.getDetailId());
            if (null == temp_merge_list) {
                temp_merge_list = new ArrayList<>();
                temp_merge_list.add(rfGoodsBean);
                temp_merge_map.put(rfGoodsBean.getDetailId(), temp_merge_list);
            } else {
                temp_merge_list.add(rfGoodsBean);
            }
        }
        for (Map.Entry<String, List<FastOutGoodsBean>> item : temp_merge_map.entrySet()) {
            List<FastOutGoodsBean> temp_list = item.getValue();
            FastOutGoodsBean first = temp_list.get(0);
            OrderDTOBean.OrderDetailListBean detail = new OrderDTOBean.OrderDetailListBean();
            detail.setDetailId(item.getKey());
            detail.setSkuId(first.getSkuId());
            for (FastOutGoodsBean itemR : temp_list) {
                detail.setSellCount(detail.getSellCount() + (itemR.getSellCount() / itemR.getCountRate()));
                detail.setActualCount(detail.getActualCount() + (itemR.getPickCount() / itemR.getCountRate()));
            }
            // OMS orders report the line's original unit, matching the divided counts above; other
            // types send the current unit.
            if ("OMS".equalsIgnoreCase(mOutType)) {
                detail.setUnit(first.getOriginalUnit());
            } else {
                detail.setUnit(first.getUnit());
            }
            detail.setGoodsNo(first.getGoodsNo());
            detail.setGoodsName(first.getGoodsName());
            detail.setSkuBarcode(first.getSkuBarcode());
            detail.setSkuName(first.getSkuName());
            detail.setCateCode(first.getCateCode());
            detail.setCateName(first.getCateName());
            detail.setIsCertified(first.getIsCertified());
            detail.setSourceWarehouseId(first.getSourceWarehouseId());
            detail.setSourceWarehouseName(first.getSourceWarehouseName());
            result.add(detail);
        }
        return result;
    }

    /** 构建提交的订单信息 */
    protected final OrderDTOBean.OrderBean buildCommitOrder(FastStockOutOrderDTO rawOder) {
        OrderDTOBean.OrderBean orderBean = new OrderDTOBean.OrderBean();
        orderBean.setOrderId(rawOder.getOrderId());
        orderBean.setOrderNo(rawOder.getOrderNo());
        orderBean.setErporderNo(rawOder.getErporderNo());
        orderBean.setOrderType(rawOder.getOrderType());
        orderBean.setOrderFrom(rawOder.getOrderFrom());
        orderBean.setOwnerId(rawOder.getOwnerId());
        orderBean.setWarehouseId(rawOder.getWarehouseId());
        orderBean.setWarehouseName(rawOder.getWarehouseName());
        orderBean.setSourceWarehouseId(null);
        orderBean.setSourceWarehouseName(null);
        orderBean.setShopId(rawOder.getShopId());
        orderBean.setShopName(rawOder.getShopName());
        orderBean.setLogisticId(rawOder.getLogisticId());
        orderBean.setLogisticName(rawOder.getLogisticName());
        orderBean.setLogisticCode(rawOder.getLogisticCode());
        orderBean.setLogisticType(rawOder.getLogisticType());
        orderBean.setLogisticNo(rawOder.getLogisticNo());
        orderBean.setFlagIds(rawOder.getFlagIds());
        orderBean.setOutReason(rawOder.getOutReason());
        return orderBean;
    }

    /** 确定是否要显示提示框。配合整件装货 */
    protected final boolean needShowSplitBox(final List<FastOutGoodsBean> changeBeans) {
        boolean isShow = false;
        Map<String, List<BoxGoodsDetailBean>> boxMap = new HashMap<>(16);
        for (FastOutGoodsBean goods : changeBeans) {
            List<BoxGoodsDetailBean> goodsDetailList = goods.getBoxDetailList();
            if (goodsDetailList.size() > 0) {
                for (BoxGoodsDetailBean boxGoodsDetail : goodsDetailList) {
                    if (!TextUtils.isEmpty(boxGoodsDetail.getBoxNo())) {
                        boxGoodsDetail.setNeedSplit(true);
                        addDetailToMap(boxMap, boxGoodsDetail);
                    }
                }
            }
        }
        Collection<List<BoxGoodsDetailBean>> boxGoodsList = boxMap.values();
        for (List<BoxGoodsDetailBean> detailList : boxGoodsList) {
            double boxCount = 0;
            double pickCount = 0;
            for (BoxGoodsDetailBean detail : detailList) {
                boxCount += detail.getBoxCount();
                pickCount += detail.getPickNum();
            }
            // 拣货数不为 0 且不等于装货数时才显示
            if (pickCount == 0 || pickCount == boxCount) {
                for (BoxGoodsDetailBean boxGoodsDetail : detailList) {
                    boxGoodsDetail.setNeedSplit(false);
                }
            } else {
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * Groups details by box number, so a box whose goods span several order lines is totalled as
     * one unit in needShowSplitBox.
     */
    private void addDetailToMap(Map<String, List<BoxGoodsDetailBean>> boxMap, BoxGoodsDetailBean detail) {
        List<BoxGoodsDetailBean> list = boxMap.get(detail.getBoxNo());
        if (list == null) {
            list = new ArrayList<>();
            boxMap.put(detail.getBoxNo(), list);
        }
        list.add(detail);
    }

    /**
     * The hardware back key is consumed and sent to doBack, so it cannot close the screen without
     * the unsaved-picks prompt.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The submit button is visible once anything has been picked, so its visibility decides
     * whether leaving needs a confirmation that discards the local picks.
     */
    private void doBack() {
        if (viewBinding.btnSubmit.getVisibility() == View.VISIBLE) {
            DialogUtil.confirm(this, getString(R.string.common_wew_back_hint), button -> finish());
        } else {
            finish();
        }
    }

    /** 提交前校验库存 */
    protected abstract void checkStockBeforeCommit(List<FastOutGoodsBean> mBeans, CallBack<Object> callBack);

}
