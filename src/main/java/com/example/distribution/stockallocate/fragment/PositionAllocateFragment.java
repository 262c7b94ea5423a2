/*
 * Drives position-based stock allocation from scanner input. In the initial scan status, a scanned
 * code is looked up for the current owner, and the returned type picks a goods-based or
 * position-based state object, which is stored in mPositionsState. Later scans and the fragment's
 * action callbacks are forwarded to that object. When the lookup fails with the box sub code and
 * box support is configured, the code loads the box instead. It checks the box's owner, status and
 * warehouse, looks up the box goods by base barcode and matches them to position stock by SKU,
 * position and batch, then builds a goods-based state. setScanStatus switches the hint and
 * controls between the two statuses that mScanStatus tracks.
 */
package com.example.distribution.stockallocate.fragment;

import android.text.TextUtils;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.bean.AllocateGoodsBean;
import com.example.distribution.stockallocate.bean.PositionGoodsBean;
import com.example.distribution.stockallocate.presenter.PositionAllocatePresenter;
import com.example.distribution.stockallocate.state.BasePositionAllocateState;
import com.example.distribution.stockallocate.state.PositionAllocateByGoodsState;
import com.example.distribution.stockallocate.state.PositionAllocateByPositionState;
import com.example.distribution.stockallocate.util.AllocateGoodsUtil;
import com.example.distribution.stockallocate.view.PositionAllocateFragmentView;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PositionAllocateFragment extends BaseAllocateFragment implements PositionAllocateFragmentView {

    /**
     * Named scan statuses; onScanBarcode and setScanStatus compare mScanStatus against the
     * literals 0 and 1, which match these two values.
     */
    public static final int STATUS_INITIAL = 0;  //初始状态
    public static final int STATUS_PROCESS = 1;  //调拨中

    /**
     * Set only in init and only to true; when true, scanned goods get their unit lists fetched by
     * SKU before a state object is built.
     */
    private boolean allowSelectStorageUnit;   //是否允许选择仓库存储单位

    /**
     * 0 means the next scan starts a fresh lookup; any other value sends scans to mPositionsState.
     * The default of 0 makes the first scan a lookup.
     */
    private int mScanStatus;
    /**
     * Null until a lookup or box check succeeds, and set back to null in onReset; every forwarding
     * method skips when it is null.
     */
    private BasePositionAllocateState mPositionsState;

    private PositionAllocatePresenter mPresenter;

    @Override
    public void init() {
        // Only the exact value "1" enables storage-unit selection; any other value leaves the
        // default false.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        // This PDA type gets a hint without the SN entry; all other types get goods, SN and
        // position, each followed by the box text.
        if (PdaTypeUtil.isWdgjNormal()) {
            getScanEditText().setHint(HintUtil.hint(new Hint[]{Hint.GOODS, Hint.POSITION})+BoxUtil.getBoxStr());
        }else {
            getScanEditText().setHint(HintUtil.hint(new Hint[]{Hint.GOODS, Hint.SN, Hint.POSITION})+BoxUtil.getBoxStr());
        }
        // The position layout and button stay hidden until setScanStatus switches them for the
        // processing status.
        getPositionLayout().setVisibility(View.GONE);
        getButton().setVisibility(View.GONE);
        mPresenter = new PositionAllocatePresenter(this);
    }

    @Override
    public void onScanBarcode(final String result) {
        // Status 0 performs a server lookup of the raw scan for the owner; any other status hands
        // the scan to the existing state.
        if (mScanStatus == 0) {
            mPresenter.searchGoodsPosition(getOwnerBean().getId(), result, new CallBack<PositionGoodsBean>() {
                @Override
                public void onSuccess(PositionGoodsBean positionGoodsBean) {
                    List<PositionGoodsBean.PdaStockPositionGoodsListBean> pdaStockPositionGoodListBean = positionGoodsBean.getPdaStockPositionGoodsList();
                    // A null or empty goods list plays the fail sound and shows the no-goods
                    // message, leaving mPositionsState unchanged.
                    if (pdaStockPositionGoodListBean == null || pdaStockPositionGoodListBean.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_stock_allocate_no_goods, getContextId()));
                    } else {
                        String barcodeType = positionGoodsBean.getType();
                        // The response type decides the state; the flag passed to the converter is
                        // false for barcode and serial number scans and true for a position scan.
                        if ("barcode".equals(barcodeType) || "serialNo".equals(barcodeType)) {

                            List<AllocateGoodsBean> allocateGoodsBeanList = AllocateGoodsUtil.convertToAllocateGoodsBeans(pdaStockPositionGoodListBean, false);

                            //开启了选择仓库存储单位时，需先按skuId获取商品信息
                            if (allowSelectStorageUnit) {
                                // With storage units enabled, the state is created later in the
                                // request's onComplete, so mPositionsState keeps its old value
                                // until that callback runs.
                                getGoodsInfosBySkuIds(allocateGoodsBeanList, false, result, barcodeType);
                            } else {
                                mPositionsState = new PositionAllocateByGoodsState(PositionAllocateFragment.this, allocateGoodsBeanList, result, barcodeType);
                            }

                        } else if ("positionName".equals(barcodeType)) {  //按库位

                            List<AllocateGoodsBean> allocateGoodsBeanList = AllocateGoodsUtil.convertToAllocateGoodsBeans(pdaStockPositionGoodListBean, true);

                            if (allowSelectStorageUnit) {
                                getGoodsInfosBySkuIds(allocateGoodsBeanList, true, result, barcodeType);
                            } else {
                                mPositionsState = new PositionAllocateByPositionState(PositionAllocateFragment.this, allocateGoodsBeanList, result, barcodeType);
                            }

                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_stock_allocate_unknow_data_type, getContextId()));
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    // This fixed sub code is handled before the box check: the code shows a
                    // failure toast, using the forbidden-out text when the message has the
                    // keyword, and plays no separate fail sound.
                    if ("00512100167".equals(getSubCode())) {
                        //禁止仓储入出库
                        if (msg != null && msg.contains("禁止")) {
                            ToastUtil.toastFail(ResponseUtil.error(R.string.common_sn_forbidden_out, getContextId()));
                        } else {
                            ToastUtil.toastFail(msg);
                        }
                        return;
                    }

                    //判断条码是否是箱
                    if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && "0053320018".equals(getSubCode())) {
                        loadBoxInfo(result);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                }
            });
        } else {
            // Scans in the processing status are ignored when no state exists.
            if (mPositionsState != null) {
                mPositionsState.onScan(result);
            }
        }
    }

    /**
     * 获取物料信息根据skuIds
     */
    private void getGoodsInfosBySkuIds(final List<AllocateGoodsBean> goodsInfoBeans, final boolean isPosition, final String goodsName, final String barcodeType) {
        // The set removes duplicate SKU ids, so each id is requested once in the joined query
        // string.
        Set<String> skuIds = new HashSet<>(16);
        for (AllocateGoodsBean allocateGoodsBean : goodsInfoBeans) {
            skuIds.add(allocateGoodsBean.getSkuId());
        }

        // The progress indicator is turned off again in onComplete.
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                // Every goods bean is compared with every result; if several results share its
                // SKU, the last one's unit list wins, and with no match the unit list is left as
                // it was.
                for (AllocateGoodsBean allocateGoodsBean : goodsInfoBeans) {
                    for (AssistBarcodeAndUnitCountRateBean erpGoodsBean : erpGoodsBeanList) {
                        if (allocateGoodsBean.getSkuId().equals(erpGoodsBean.getSkuId())) {
                            allocateGoodsBean.setUnitList(erpGoodsBean.getUnitList());
                        }
                    }

                    // The position's original storage unit is saved before the lines below may
                    // overwrite storageUnit.
                    allocateGoodsBean.setPositionStorageUnit(allocateGoodsBean.getStorageUnit());

                    // An empty storage unit falls back to the base unit name. For example,
                    // storageUnit "" and unitName "pcs" give storageUnit and selectStorageUnit
                    // "pcs", while positionStorageUnit stays "".
                    if (TextUtils.isEmpty(allocateGoodsBean.getStorageUnit())) {
                        allocateGoodsBean.setStorageUnit(allocateGoodsBean.getUnitName());
                        allocateGoodsBean.setSelectStorageUnit(allocateGoodsBean.getUnitName());
                    } else {
                        allocateGoodsBean.setSelectStorageUnit(allocateGoodsBean.getStorageUnit());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
                if (isPosition) {
                    mPositionsState = new PositionAllocateByPositionState(PositionAllocateFragment.this, goodsInfoBeans, goodsName, barcodeType);
                } else {
                    mPositionsState = new PositionAllocateByGoodsState(PositionAllocateFragment.this, goodsInfoBeans, goodsName, barcodeType);
                }
            }
        });
    }

    /**
     * 加载箱信息
     */
    private void loadBoxInfo(final String boxNo) {
        CommonPresenter.getBoxInfo(getBaseActivity(), boxNo, new CallBack<BoxInfoBean>() {
            @Override
            public void onSuccess(BoxInfoBean boxInfoBean) {
                // A null response goes through this callback's own onFail, so the fail sound and
                // toast match the other errors.
                if (null == boxInfoBean) {
                    onFail(ResponseUtil.error(Util.getString(R.string.dis_no_data), getContextId()));
                    return;
                }

                BoxInfoBean.BoxBean boxBean = boxInfoBean.getBox();
                String boxOwnerId = boxBean.getOwnerId();
                //判断货主编码
                if (!ObjectUtil.equals(getOwnerBean().getId(), boxOwnerId)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.dis_box_not_belog_owner), getContextId()));
                    return;
                }

                //箱已打开校验
                if (boxBean.getBoxStatus() == 3) {
                    onFail(ResponseUtil.error(String.format(Util.getString(R.string.dis_box_opened), boxNo), getContextId()));
                    return;
                }

                String boxWareHouseId = boxBean.getWarehouseId();
                //获取箱的储位
                String positionName = boxBean.getPositionsName();

                //判断仓库编码
                if (NumberUtil.parseLong(boxWareHouseId) > 0 && !boxWareHouseId.equals(DFCacheHelper.getStore())) {
                    onFail(ResponseUtil.error(String.format(Util.getString(R.string.dis_box_not_belong_warehouse), boxNo), getContextId()));
                    return;
                }

                List<BoxGoodsBean> boxGoodsBeans = boxInfoBean.getDetailList();
                // A null or empty detail list is treated as no data, so the lookup is never sent
                // with an empty barcode set.
                if (null != boxGoodsBeans && boxGoodsBeans.size() != 0) {
                    loadBoxGoodsInfo(boxNo, positionName, boxGoodsBeans);
                } else {
                    onFail(ResponseUtil.error(Util.getString(R.string.dis_no_data), getContextId()));
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * 加载箱商品库位信息
     */
    private void loadBoxGoodsInfo(final String boxNo, final String positionName, final List<BoxGoodsBean> boxGoodsBeans) {
        // If any line's SN list fails the availability check, the whole box is abandoned before
        // the lookup, and this method shows no message of its own.
        for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
            List<BoxGoodsBean.SnInoutListBean> snList = boxGoodsBean.getSnInoutList();
            if (null != snList && snList.size() > 0) {
                if (!Util.isBoxGoodsSnAvailable(snList, getOwnerBean().getId(), boxGoodsBean.getGoodsName())) {
                    return;
                }
            }
        }

        // Barcodes are reduced to their base form and de-duplicated, so one lookup covers every
        // line in the box.
        Set<String> set = new HashSet<>();
        for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
            set.add(BarcodeUtil.baseBarcode(boxGoodsBean.getSkuBarcode()));
        }

        //请求服务拿到基础数据
        mPresenter.searchGoodsPosition(getOwnerBean().getId(), StringUtil.listToString(set), new CallBack<PositionGoodsBean>() {
            @Override
            public void onSuccess(PositionGoodsBean positionGoodsBean) {
                // A null response or null stock list is reported as no data; an empty list still
                // reaches checkBoxGoods, where every line fails the goods check.
                if (positionGoodsBean == null || positionGoodsBean.getPdaStockPositionGoodsList() == null) {
                    onFail(ResponseUtil.error(Util.getString(R.string.dis_no_data), getContextId()));
                    return;
                }

                checkBoxGoods(boxNo, positionName, boxGoodsBeans, positionGoodsBean.getPdaStockPositionGoodsList());
            }

            @Override
            public void onFail(String msg) {
                // The sub code is handled the same way as in onScanBarcode, but a box has no
                // further fallback.
                if ("00512100167".equals(getSubCode())) {
                    //禁止仓储入出库
                    if (msg != null && msg.contains("禁止")) {
                        ToastUtil.toastFail(ResponseUtil.error(R.string.common_sn_forbidden_out, getContextId()));
                    } else {
                        ToastUtil.toastFail(msg);
                    }
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * 校验箱商品
     */
    private void checkBoxGoods(String boxNo, String positionName, List<BoxGoodsBean> boxGoodsBeans, List<PositionGoodsBean.PdaStockPositionGoodsListBean> pdaStockPositionGoodsList) {

        // For each box line, this scans the returned stock rows with the same SKU. Any error
        // blocks the state from being created, but toasts already shown stay visible.
        boolean hasError = false;
        for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
            boolean hasGoods = false;
            for (PositionGoodsBean.PdaStockPositionGoodsListBean pdaStockPositionGoodsListBean : pdaStockPositionGoodsList) {
                if (!ObjectUtil.equals(boxGoodsBean.getSkuId(), pdaStockPositionGoodsListBean.getSkuId())) {
                    continue;
                }

                //箱没有储位时只校验商品是否存在
                if (TextUtils.isEmpty(positionName)) {
                    hasGoods = true;
                    continue;
                }

                boolean equalPosition = positionName.equalsIgnoreCase(pdaStockPositionGoodsListBean.getPositionsName());

                //再判断批次号
                boolean equalBatch;
                // Two empty batch numbers count as equal; otherwise StringUtil.equals decides, so
                // one empty batch against a set batch fails the match.
                if (TextUtils.isEmpty(boxGoodsBean.getBatchNo()) && TextUtils.isEmpty(pdaStockPositionGoodsListBean.getBatchNo())) {
                    equalBatch = true;
                } else {
                    equalBatch = StringUtil.equals(boxGoodsBean.getBatchNo(), pdaStockPositionGoodsListBean.getBatchNo());
                }

                if (equalPosition && equalBatch) {
                    hasGoods = true;
                    // If the box holds more than the row's stock, for example box count 10 against
                    // stock 8, the toast names the goods and the code leaves the inner loop.
                    // hasGoods is already true, so the outer loop goes on to later lines, and
                    // further toasts may follow.
                    if (boxGoodsBean.getBoxCount() > pdaStockPositionGoodsListBean.getStock()) {
                        hasError = true;
                        Util.playFail();
                        PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_goods_stcok_in_box_large_position_format), boxGoodsBean.getGoodsName(), positionName));
                        break;
                    }
                    // The box count becomes the row's initial count, and the box SNs are appended
                    // to the row. Every row matching the same position and batch receives them.
                    pdaStockPositionGoodsListBean.setInitCount(boxGoodsBean.getBoxCount());
                    List<BoxGoodsBean.SnInoutListBean> snList = boxGoodsBean.getSnInoutList();
                    if (null != snList && snList.size() > 0) {
                        for (BoxGoodsBean.SnInoutListBean sn : snList) {
                            pdaStockPositionGoodsListBean.getSnList().add(sn.getSn());
                        }
                    }
                }
            }

            // A line with no acceptable row stops checking any remaining lines.
            if (!hasGoods) {
                hasError = true;
                Util.playFail();
                PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_goods_stock_in_box_unavailable_format), boxGoodsBean.getGoodsName()));
                break;
            }
        }

        // The state is built from every returned row, including rows no box line matched. It uses
        // the box number and the constructor without a barcode type.
        if (!hasError) {
            List<AllocateGoodsBean> allocateGoodsBeanList = AllocateGoodsUtil.convertToAllocateGoodsBeans(pdaStockPositionGoodsList, false);
            mPositionsState = new PositionAllocateByGoodsState(this, allocateGoodsBeanList, boxNo);
        }
    }

    @Override
    public boolean hasData() {
        // Without a state there is never data, so the base fragment sees nothing pending.
        return mPositionsState != null && mPositionsState.hasData();
    }

    @Override
    protected void onReset() {
        // The state is reset before its reference is dropped; mScanStatus is not changed here.
        if (mPositionsState != null) {
            mPositionsState.onReset();
        }
        mPositionsState = null;
    }

    /**
     * Like the forwarding methods below, this is a no-op while no lookup has produced a state.
     */
    @Override
    protected void onInWarehouseChange(WareHouseBean newInWarehouseBean) {
        if (mPositionsState != null) {
            mPositionsState.onInWarehouseChange(newInWarehouseBean);
        }
    }

    @Override
    protected void stockAmount() {
        if (mPositionsState != null) {
            mPositionsState.stockAmount();
        }
    }

    /**
     * SN check results are handed to the active state together with the SKU they belong to.
     */
    @Override
    protected void onAddCheckSnResult(String checkSnSku, List<String> snList) {
        if (mPositionsState != null) {
            mPositionsState.onAddCheckSnResult(checkSnSku, snList);
        }
    }

    @Override
    protected void onSelectMainBarcodeGoodsResult(String skuId) {
        if (mPositionsState != null) {
            mPositionsState.onSelectMainBarcodeGoodsResult(skuId);
        }
    }

    /**
     * The allocation is carried out only through the active state; without a state, the action
     * does nothing.
     */
    @Override
    protected void doStockAllocate() {
        if (mPositionsState != null) {
            mPositionsState.doStockAllocate();
        }
    }

    @Override
    public void setScanStatus(int scanStatus) {
        // Status 0 hides the button and position layout, clears the position text and restores the
        // full hint. Status 1 shows the button, narrows the hint to goods (plus SN) and leaves the
        // position layout as it was. Any other value is only stored.
        mScanStatus = scanStatus;
        if (mScanStatus == 0) {
            getButton().setVisibility(View.GONE);
            getPositionLayout().setVisibility(View.GONE);
            getPositionView().setText("");
            if (PdaTypeUtil.isWdgjNormal()) {
                getScanEditText().setHint(HintUtil.hint(new Hint[]{Hint.GOODS, Hint.POSITION})+BoxUtil.getBoxStr());
            }else {
                getScanEditText().setHint(HintUtil.hint(new Hint[]{Hint.GOODS, Hint.SN, Hint.POSITION})+BoxUtil.getBoxStr());
            }
        } else if (mScanStatus == 1) {
            getButton().setVisibility(View.VISIBLE);
            if (PdaTypeUtil.isWdgjNormal()) {
                getScanEditText().setHint(HintUtil.hint(new Hint[]{Hint.GOODS})+BoxUtil.getBoxStr());
            }else {
                getScanEditText().setHint(HintUtil.hint(new Hint[]{Hint.GOODS, Hint.SN})+BoxUtil.getBoxStr());
            }
        }
    }
}
