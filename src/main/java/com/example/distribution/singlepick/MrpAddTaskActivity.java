/*
 * Builds a manufacturing inbound task for one order line, together with the list of raw materials
 * requested for it. start() hands the order and goods to the screen through static fields, and
 * init() takes and clears them. init() then picks the starting material warehouse and wires up
 * scanning, the quantity dialogs, procedure choice and warehouse switching. Scans fill mList, and
 * in a warehouse with accurate storage a position has to be scanned before any goods. The create
 * button runs a chain of calls: a stock check when materials exist, then createInwareProcedure,
 * then createProcessFlag, and the screen finishes when that last call completes.
 */
package com.example.distribution.singlepick;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityMrpAddTaskBinding;
import com.example.distribution.singlepick.activityresult.MrpChooseProcedureContract;
import com.example.distribution.singlepick.adapter.MrpAddTaskAdapter;
import com.example.distribution.singlepick.bean.CheckGoodsWarehouseStockBean;
import com.example.distribution.singlepick.bean.GoodsWarehouseStockErrBean;
import com.example.distribution.singlepick.bean.MrpCreateInWarehouseTaskBean;
import com.example.distribution.singlepick.bean.MrpCreateInwareScanBean;
import com.example.distribution.singlepick.bean.MrpCreateProcessFlagBean;
import com.example.distribution.singlepick.bean.MrpGoodsBean;
import com.example.distribution.singlepick.bean.MrpProcedureBean;
import com.example.distribution.singlepick.bean.PdaSinglePickBean;
import com.example.distribution.singlepick.bean.SinglePickOrderBean;
import com.example.distribution.singlepick.presenter.MrpAddTaskPresenter;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * mrp制造
 */
public class MrpAddTaskActivity extends BaseViewBindingActivity<DisActivityMrpAddTaskBinding> {

    /**
     * Order taken from the static handoff in init(); every later method relies on it being
     * non-null, which init() ensures by finishing early otherwise.
     */
    private SinglePickOrderBean mOrderBean;
    /**
     * Private JSON copy of the passed goods line; its needPick becomes the task quantity sent to
     * both server calls.
     */
    private PdaSinglePickBean mGoodsBean;
    /**
     * Scanned material rows, with the newest inserted at index 0; each row keeps the warehouse and
     * position that were current when it was first scanned.
     */
    private final List<MrpGoodsBean> mList = new ArrayList<>();
    private MrpAddTaskAdapter mAdapter;
    private final MrpAddTaskPresenter mPresenter = new MrpAddTaskPresenter();
    /**
     * Assigned at the end of init(); the procedure click listener reads this field only when
     * clicked, so it is already set by then.
     */
    private ActivityResultLauncher<List<MrpProcedureBean>> mrpChooseProcedureLauncher;
    /**
     * Null until the first result arrives; it is passed back into the launcher as the current
     * selection and turned into procedure IDs on create.
     */
    private List<MrpProcedureBean> mChooseProcedures;
    /**
     * Warehouse that new scans are resolved against; it is replaced only through
     * showChooseWarehouse, followed by initWithWareHose.
     */
    private WareHouseBean mWarehouseBean;
    /**
     * Cache of all warehouses; while it is empty, a warehouse click fetches from the server again.
     */
    private final List<WareHouseBean> mWarehouseBeans = new ArrayList<>();
    /**
     * Derived in initWithWareHose from getIsPositonStock() == 1; it decides whether a position
     * must be scanned before goods.
     */
    private boolean isStoreAccurate;
    /**
     * Current position name and ID; both are cleared on every warehouse change, and in accurate
     * mode an empty ID routes the next scan to scanPosition.
     */
    private String mCurPositionName;
    private String mCurPositionId;

    /**
     * Returns a bare BasePresenterImpl; all of this screen's requests go through mPresenter
     * instead.
     */
    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_mrp_add_task_title);
        // The static is cleared right after reading so the class does not keep the order alive; a
        // second init() without start() would therefore finish immediately.
        mOrderBean = sOrderBean;
        sOrderBean = null;
        //深拷贝一份数据，避免此界面编辑数据影响到外部传入的对象
        mGoodsBean = GsonUtil.fromJson(GsonUtil.toJson(sGoodsBean), PdaSinglePickBean.class);
        sGoodsBean = null;
        ///判断是否有值,没有直接退出
        if (mOrderBean == null || mGoodsBean == null) {
            // Returns before any listener or adapter is set up, so nothing else in the screen may
            // run after this exit.
            finish();
            return;
        }
        mWarehouseBean = new WareHouseBean();
        //查找原料，以指定仓库优先。
        Long sourceWarehouseId = mGoodsBean.getSourceWarehouseId();
        // A null or non-positive source warehouse falls back to the order's warehouse, e.g.
        // sourceWarehouseId 0 → the order warehouse is used.
        if (sourceWarehouseId != null && sourceWarehouseId > 0) {
            mWarehouseBean.setWarehouseName(mGoodsBean.getSourceWarehouseName());
            mWarehouseBean.setWarehouseId(mGoodsBean.getSourceWarehouseId() + "");
        } else {
            mWarehouseBean.setWarehouseName(mOrderBean.getWarehouseName());
            mWarehouseBean.setWarehouseId(mOrderBean.getWarehouseId());
        }
        // The position-stock flag is always taken from the order, even when the goods' source
        // warehouse is chosen above.
        mWarehouseBean.setIsPositonStock(mOrderBean.getIsPositonStock());
        // Applies the starting warehouse: sets the scan hint, the position row visibility and the
        // warehouse text, and resets the position.
        initWithWareHose();
        //界面扫描回调
        viewBinding.scanLayout.edtGoodsBarcode.setOnScanListener(code -> {
            // Clears the field before handling the code so the next scan starts from an empty
            // input; blank codes are ignored.
            viewBinding.scanLayout.edtGoodsBarcode.setText("");
            if (!TextUtils.isEmpty(code)) {
                onScan(code);
            }
            return false;
        });
        //客服备注
        String sellerMemo = mOrderBean.getSellerMemo();
        if (!TextUtils.isEmpty(sellerMemo)) {
            viewBinding.customerServiceMemo.setVisibility(View.VISIBLE);
            viewBinding.customerServiceMemo.setText(getString(R.string.dis_seller_memo) + sellerMemo);
        } else {
            viewBinding.customerServiceMemo.setVisibility(View.GONE);
        }
        //先把值处理一下，保证数据正确
        mGoodsBean.setNeedPick(CountUtil.countToDouble2(mGoodsBean.getNeedPick()));
        //显示任务数量
        viewBinding.taskCount.setText(CountUtil.countToStr2(mGoodsBean.getNeedPick()));
        viewBinding.taskCount.setOnClickListener(v -> {
            Double needPick = mGoodsBean.getNeedPick();
            double min = 1d;
            double max = 99999999d;
            // Task quantity is limited to 1..99999999; the accepted value overwrites needPick,
            // which later becomes the inbound goods qty and the flag's sellCount.
            DialogUtil.setCount(this, needPick, max, min,
                    String.format(getString(R.string.dialog_less_tip_format), CountUtil.countToStr2(min)),
                    String.format(getString(R.string.dialog_large_tip_format), CountUtil.countToStr2(max)),
                    dialogCount -> {
                        Double aDouble = CountUtil.countToDouble2(dialogCount);
                        mGoodsBean.setNeedPick(aDouble);
                        viewBinding.taskCount.setText(CountUtil.countToStr2(aDouble));
                    });
        });
        //选工序
        viewBinding.procedure.setOnClickListener(v -> mrpChooseProcedureLauncher.launch(mChooseProcedures));
        //选仓库
        viewBinding.curWarehouse.setOnClickListener(v -> chooseWarehouse(viewBinding.curWarehouse));
        //创建任务
        viewBinding.button.setOnClickListener(v -> {
            // Creation always begins with the stock check; checkWarehouseStock goes straight to
            // creation when the list is empty.
            checkWarehouseStock();
        });
        //初始化列表
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        viewBinding.recyclerView.setLayoutManager(manager);
        mAdapter = new MrpAddTaskAdapter(mList);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The adapter position indexes mList directly, because the adapter was built on this
            // same list.
            MrpGoodsBean bean = mList.get(position);
            if (view.getId() == R.id.image) {
                //图片
                ImageBean imgUrl = bean.getImgUrl();
                ShowImageActivity.startActivity(getActivity(), imgUrl);
            } else if (view.getId() == R.id.goodsCount) {
                //数量
                DialogUtil.setCount(getActivity(), bean.getQtyApply(), 99999999d, 0d,
                        getString(R.string.common_input_can_not_less_0),
                        String.format(getString(R.string.common_set_count_max_format),
                                CountUtil.countToStr2(99999999d)),
                        dialogCount -> {
                            bean.setQtyApply(CountUtil.countToDouble2(dialogCount));
                            mAdapter.notifyItemChanged(position);
                        });
            }
        });
        viewBinding.recyclerView.setAdapter(mAdapter);
        //选择工序结果回调
        mrpChooseProcedureLauncher = registerForActivityResult(new MrpChooseProcedureContract(), chooseProcedures -> {
            // Each result replaces the whole previous selection rather than adding to it.
            MrpAddTaskActivity.this.mChooseProcedures = chooseProcedures;
            StringBuilder builder = new StringBuilder();
            // Joins names with "、" and then drops the trailing separator, e.g. A, B → "A、B、" →
            // "A、B"; an empty result leaves the text with just the label.
            for (MrpProcedureBean bean : chooseProcedures) {
                builder.append(bean.getName());
                builder.append("、");
            }
            //去除最后一个、
            if (builder.length() > 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            viewBinding.procedure.setText(getString(R.string.dis_mrp_add_task_process_name) + builder);
        });
    }

    /**
     * Sends one check entry per material row, using that row's own warehouse, SKU and qty.
     * Creation starts only from onSuccess; onFail shows the message and stops the chain.
     */
    private void checkWarehouseStock() {
        if (mList.size() > 0) {
            List<CheckGoodsWarehouseStockBean> list = new ArrayList<>();
            for (MrpGoodsBean bean : mList) {
                list.add(new CheckGoodsWarehouseStockBean(bean.getWarehouseId(), bean.getSkuId() + "", bean.getGoodsName(),
                        bean.getGoodsSpec(), bean.getQtyApply()));
            }
            showProgress(true);
            mPresenter.checkGoodsWarehouseStock(this, GsonUtil.toJson(list), new CallBack<GoodsWarehouseStockErrBean>() {
                @Override
                public void onSuccess(GoodsWarehouseStockErrBean bean) {
                    showProgress(false);
                    createInWarehouseTask();
                }

                @Override
                public void onFail(String msg) {
                    showProgress(false);
                    DFToast.toast(msg);
                }
            });
        } else {
            createInWarehouseTask();
        }
    }

    /**
     * Builds the create request: procedure IDs only when some are chosen, a single finished-goods
     * entry from mGoodsBean and one material entry per mList row. On success it continues to
     * createProcessFlag.
     */
    private void createInWarehouseTask() {
        MrpCreateInWarehouseTaskBean bean = new MrpCreateInWarehouseTaskBean();
        if (mChooseProcedures != null && mChooseProcedures.size() > 0) {
            List<Long> list = new ArrayList<>();
            for (MrpProcedureBean item : mChooseProcedures) {
                list.add(item.getId());
            }
            bean.setProcedureIds(list);
        }
        MrpCreateInWarehouseTaskBean.GoodsBean goodsBean = new MrpCreateInWarehouseTaskBean.GoodsBean();
        // Position ID is stored as a string on the goods line and converted here with
        // NumberUtil.parseLong.
        goodsBean.setCargoSpaceId(NumberUtil.parseLong(mGoodsBean.getPositionsId()));
        goodsBean.setCargoSpaceName(mGoodsBean.getPositionsName());
        goodsBean.setErpSkuId(mGoodsBean.getSkuId());
        goodsBean.setProductName(mGoodsBean.getGoodsName());
        goodsBean.setProductSkuBarcode(mGoodsBean.getSkuBarcode());
        goodsBean.setProductSkuName(mGoodsBean.getSkuName());
        goodsBean.setProductSn(mGoodsBean.getGoodsNo());
        goodsBean.setQty(mGoodsBean.getNeedPick());
        goodsBean.setRelateBillSn(mOrderBean.getOrderNo());
        goodsBean.setRelateDetailId(mGoodsBean.getDetailId());
        goodsBean.setRelateTypeSn(1);
        goodsBean.setOriginalBillSn(mOrderBean.getErporderNo());
        goodsBean.setUnitName(mGoodsBean.getUnit());
        //商品的入库仓
        Long sourceWarehouseId = mGoodsBean.getSourceWarehouseId();
        if (sourceWarehouseId != null && sourceWarehouseId > 0) {
            goodsBean.setWarehouseId(mGoodsBean.getSourceWarehouseId());
            goodsBean.setWarehouseName(mGoodsBean.getSourceWarehouseName());
        } else {
            goodsBean.setWarehouseId(NumberUtil.parseLong(mOrderBean.getWarehouseId()));
            goodsBean.setWarehouseName(mOrderBean.getWarehouseName());
        }
        bean.setProcedureTaskInwareCreateDTOList(CollectionUtil.toArrayList(goodsBean));
        List<MrpCreateInWarehouseTaskBean.MaterialBean> list = new ArrayList<>();
        for (MrpGoodsBean e : mList) {
            MrpCreateInWarehouseTaskBean.MaterialBean materialBean = new MrpCreateInWarehouseTaskBean.MaterialBean();
            materialBean.setErpSkuId(e.getSkuId());
            materialBean.setPositionId(NumberUtil.parseLong(e.getPositionId()));
            materialBean.setPositionName(e.getPositionName());
            materialBean.setQtyApply(e.getQtyApply());
            // The needed qty is sent equal to the applied qty for every material row.
            materialBean.setQtyNeed(e.getQtyApply());
            materialBean.setQtyUnitName(e.getQtyUnitName());
            materialBean.setWarehouseId(NumberUtil.parseLong(e.getWarehouseId()));
            materialBean.setWarehouseName(e.getWarehouseName());
            list.add(materialBean);
        }
        bean.setApplyStockInwareDetailCreateDTOList(list);
        showProgress(true);
        mPresenter.createInwareProcedure(this, bean, new CallBack<Object>() {
            @Override
            public void onSuccess(Object bean) {
                showProgress(false);
                // The success sound and toast come before the flag request; whatever that request
                // returns, the screen closes afterwards.
                Util.playSuccess();
                DFToast.toast(R.string.dis_mrp_add_task_success);
                createProcessFlag();
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * Flags the single order detail with the final needPick as its sell count. Only onComplete
     * calls finish(), so closing depends on that callback.
     */
    private void createProcessFlag() {
        MrpCreateProcessFlagBean mrpCreateProcessFlagBean = new MrpCreateProcessFlagBean();
        mrpCreateProcessFlagBean.setOrderId(mOrderBean.getOrderId());
        // The numeric detail ID is sent as a string here, while the create request passes the raw
        // value.
        mrpCreateProcessFlagBean.setDetailId(mGoodsBean.getDetailId() + "");
        mrpCreateProcessFlagBean.setGoodsName(mGoodsBean.getGoodsName());
        mrpCreateProcessFlagBean.setSkuName(mGoodsBean.getSkuName());
        mrpCreateProcessFlagBean.setSellCount(mGoodsBean.getNeedPick());
        showProgress(true);
        mPresenter.createProcessFlag(this, Collections.singletonList(mrpCreateProcessFlagBean),
                new CallBack<Object>() {
                    @Override
                    public void onSuccess(Object mrpProcedureBeans) {
                        showProgress(false);
                    }

                    @Override
                    public void onFail(String msg) {
                        showProgress(false);
                        DFToast.toast(msg);
                    }

                    @Override
                    public void onComplete() {
                        showProgress(false);
                        //不管标记成功还是失败都需要退出界面
                        finish();
                    }
                });
    }

    private void chooseWarehouse(TextView curWarehouse) {
        // Fetches only while the cache is empty; an empty server result leaves it empty, so the
        // next click fetches again.
        if (mWarehouseBeans.size() == 0) {
            getAllWarehouse(curWarehouse);
        } else {
            showChooseWarehouse(curWarehouse, mWarehouseBeans);
        }
    }

    private void getAllWarehouse(TextView curWarehouse) {
        showProgress(true);
        showProgress(true);
        mPresenter.getAllWarehouse(getActivity(), 0, 10000, new CallBack<List<WareHouseBean>>() {
            @Override
            public void onSuccess(List<WareHouseBean> wareHouseBeans) {
                showProgress(false);
                // The cache is replaced, not appended to, so repeated fetches never duplicate
                // warehouses.
                mWarehouseBeans.clear();
                mWarehouseBeans.addAll(wareHouseBeans);
                showChooseWarehouse(curWarehouse, wareHouseBeans);
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * Shows a searchable popup of warehouses. For a positive class ID the accurate-storage flag is
     * fetched first, and the switch happens only after that call succeeds. On failure the current
     * warehouse and position stay as they were.
     */
    private void showChooseWarehouse(TextView curWarehouse, final List<WareHouseBean> wareHouseBeans) {
        DialogUtil.popupSearch(wareHouseBeans, curWarehouse, item -> {
            //有分类仓时，先查询该仓库是否启用精准存
            String classId = item.getWarehouseClassId();
            if (!TextUtils.isEmpty(classId) && NumberUtil.parseLong(classId) > 0) {
                showProgress(true);
                mPresenter.getWarehouseInfo(this, classId, new DataCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        showProgress(false);
                        Util.playSuccess();
                        // The picked item itself becomes the current warehouse, and its
                        // position-stock flag is overwritten with the fetched value.
                        mWarehouseBean = item;
                        mWarehouseBean.setIsPositonStock(data);
                        initWithWareHose();
                    }

                    @Override
                    public void onFail(String msg) {
                        showProgress(false);
                        Util.playFail();
                        DFToast.toast(msg);
                    }
                });
            } else {
                Util.playSuccess();
                // Without a usable class ID, the item's own position-stock flag decides the mode.
                mWarehouseBean = item;
                initWithWareHose();
            }
        });
    }

    //初始化数据
    private void initWithWareHose() {
        isStoreAccurate = mWarehouseBean.getIsPositonStock() == 1;
        if (isStoreAccurate) {
            // The hint lists position then goods in accurate mode, matching the scan order onScan
            // enforces.
            viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(true, new Hint[]{Hint.POSITION,
                    Hint.GOODS}));
        } else {
            viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(true, new Hint[]{Hint.GOODS}));
        }
        if (isStoreAccurate) {
            viewBinding.positionLayout.setVisibility(View.VISIBLE);
        } else {
            viewBinding.positionLayout.setVisibility(View.GONE);
        }
        viewBinding.curWarehouse.setText(mWarehouseBean.getWarehouseName());
        mCurPositionName = null;
        mCurPositionId = null;
        viewBinding.curPosition.setText("");
    }

    /**
     * Routes a scan. In accurate mode the first scan goes to scanPosition; once a position is set,
     * later scans, including a new position code, go to scanGoods, which can also switch the
     * position. In other modes every scan goes to scanGoods with no position.
     */
    private void onScan(String barcode) {
        if (isStoreAccurate) {
            //精准存的话，先扫描库位再扫描商品条码
            if (TextUtils.isEmpty(mCurPositionId)) {
                scanPosition(barcode);
            } else {
                scanGoods(barcode, mCurPositionId);
            }
        } else {
            //不启用精准存时，不用扫描货位，直接扫描商品，没有货位码即可
            scanGoods(barcode, null);
        }
    }

    /**
     * Resolves a code as a position in the current warehouse and owner; any answer other than
     * returnType 0 with a position shows the scan-position error.
     */
    private void scanPosition(String barcode) {
        String ownerId = mOrderBean.getOwnerId();
        String warehouseId = mWarehouseBean.getWarehouseId();
        showProgress(true);
        mPresenter.createInwareScan(barcode, ownerId, warehouseId, null, new DFHttpCallBack<DFResponse<MrpCreateInwareScanBean>>(this) {
            @Override
            public void onSuccess(DFResponse<MrpCreateInwareScanBean> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    MrpCreateInwareScanBean bean = response.getResult().getData();
                    if (bean == null) {
                        // Calls this callback's own onError so every failure path shows the toast
                        // and plays the fail sound the same way.
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        //判断是否返回货位
                        if (bean.getReturnType() == 0) {
                            PositionBean positionBean = bean.getPosition();
                            if (positionBean == null) {
                                onError(ResponseUtil.errorNoData(response));
                                return;
                            }
                            Util.playSuccess();
                            mCurPositionName = positionBean.getPositionsName();
                            mCurPositionId = positionBean.getPositionsId();
                            // Sets the position that later goods scans are attached to and that
                            // new rows receive.
                            viewBinding.curPosition.setText(mCurPositionName);
                        } else {
                            onError(ResponseUtil.error(R.string.dis_mrp_add_task_scan_position_error, response));
                        }
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * First tries to merge with an existing row that has the same warehouse, the same position
     * (null matches null) and a matching barcode, where any non-zero BarcodeUtil.match result
     * counts. Example: scanning one barcode twice at one position → the server is asked once, the
     * row is created with 1 and then becomes 2. At a different position a separate row is
     * requested.
     */
    private void scanGoods(String barcode, String curPositionId) {
        //优先在已有列表中查找
        for (int i = 0; i < mList.size(); i++) {
            MrpGoodsBean item = mList.get(i);
            if (ObjectUtil.equals(mWarehouseBean.getWarehouseId(), item.getWarehouseId())
                    && ObjectUtil.equals(curPositionId, item.getPositionId())
                    && BarcodeUtil.match(item.getSkuBarcode(), barcode) != 0) {
                //已存在则不请求后台，简单累加数量即可
                item.setQtyApply(item.getQtyApply() + 1);
                mAdapter.notifyItemChanged(i);
                viewBinding.recyclerView.scrollToPosition(i);
                Util.playSuccess();
                return;
            }
        }
        String ownerId = mOrderBean.getOwnerId();
        String warehouseId = mWarehouseBean.getWarehouseId();
        // With no local match, the server decides whether the code is goods (1) or a position (0);
        // any other type is reported as an error.
        showProgress(true);
        mPresenter.createInwareScan(barcode, ownerId, warehouseId, curPositionId,
                new DFHttpCallBack<DFResponse<MrpCreateInwareScanBean>>(this) {
                    @Override
                    public void onSuccess(DFResponse<MrpCreateInwareScanBean> response) {
                        showProgress(false);
                        if (response.isSuccess()) {
                            MrpCreateInwareScanBean bean = response.getResult().getData();
                            if (bean == null) {
                                onError(ResponseUtil.errorNoData(response));
                                return;
                            }
                            //returnType 返回类型(0:返回货位,1:返回商品)
                            if (bean.getReturnType() == 1) {
                                MrpGoodsBean goodsBean = bean.getGoods();
                                if (goodsBean == null) {
                                    onError(ResponseUtil.errorNoData(response));
                                    return;
                                }
                                Util.playSuccess();
                                // A new row starts at 1 and is stamped with the current warehouse,
                                // position and mode, so later warehouse changes do not alter it.
                                goodsBean.setQtyApply(1d);
                                goodsBean.setPositionName(mCurPositionName);
                                goodsBean.setPositionId(mCurPositionId);
                                goodsBean.setWarehouseName(mWarehouseBean.getWarehouseName());
                                goodsBean.setWarehouseId(mWarehouseBean.getWarehouseId());
                                goodsBean.setStoreAccurate(isStoreAccurate);
                                // Inserted at the top, so list positions shift; any code holding
                                // an index across a scan would point at a different row.
                                mList.add(0, goodsBean);
                                mAdapter.notifyItemInserted(0);
                            } else if (bean.getReturnType() == 0) {
                                PositionBean positionBean = bean.getPosition();
                                if (positionBean == null) {
                                    onError(ResponseUtil.errorNoData(response));
                                    return;
                                }
                                Util.playSuccess();
                                // A position barcode scanned while a position is already set
                                // switches the current position, and later rows use the new one.
                                mCurPositionName = positionBean.getPositionsName();
                                mCurPositionId = positionBean.getPositionsId();
                                viewBinding.curPosition.setText(mCurPositionName);
                            } else {
                                onError(ResponseUtil.error(response));
                            }
                        } else {
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);
                        Util.playFail();
                        DFToast.toast(msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clears the handoff statics as well, in case this instance was created without init()
        // taking them.
        super.onDestroy();
        //防止内存异常
        sOrderBean = null;
        sGoodsBean = null;
    }

    //界面静态变量，外部一定不要持有此变量。
    private static SinglePickOrderBean sOrderBean;
    private static PdaSinglePickBean sGoodsBean;

    /**
     * Passes the data only through the statics, and the Intent carries no extras; if the statics
     * are empty when init() runs, the screen closes at once.
     */
    public static void start(final Activity activity, final SinglePickOrderBean orderBean,
                             final PdaSinglePickBean goodsBean) {
        sOrderBean = orderBean;
        sGoodsBean = goodsBean;
        activity.startActivity(new Intent(activity, MrpAddTaskActivity.class));
    }
}
