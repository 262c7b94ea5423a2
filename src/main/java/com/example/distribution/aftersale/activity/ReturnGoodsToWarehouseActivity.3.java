package com.example.distribution.aftersale.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReturnGoodsToWBinding;
import com.example.distribution.aftersale.adapter.ReturnGoodsToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.TaskHelper;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This screen scans goods being returned to the warehouse. It records quantities, batches and SNs
 * per goods, and keeps mUsedSNs so that no SN is used twice.
 */
public class ReturnGoodsToWarehouseActivity extends BaseViewBindingActivity<DisActivityReturnGoodsToWBinding> implements View.OnClickListener {

    private ReturnGoodsToWarehouseAdapter mAdapter;
    private ScanEditText scanEditText;
    private final List<TradeAfterGoodsDtoArrBean> goodsList = new ArrayList<>();
    /**
     * This is the total return quantity shown for the page. resetPage sets it back to zero.
     */
    private double returnAll = 0;
    private OrderReturnToWarehouseSetVo vo = OrderReturnCacheUtil.getVo();
    //正在选择批次的商品
    private TradeAfterGoodsDtoArrBean mChooseBatchBean;
    //正在录入sn的商品及批次
    private TradeAfterGoodsDtoArrBean mSnGoodsBean;
    private BatchBean mSnBatchBean;
    /**
     * In this mode, SN goods can be counted only by scanning SNs.
     */
    private boolean isSnOnly = false;//是否只能扫描sn
    private String ownerId;
    private final TaskHelper mTaskHelper = TaskHelper.getDefaultTask();
    private PrintTagManager printTagManager;
    /**
     * 是否允许选择存储单位
     */
    private boolean allowSelectStorageUnit = false;
    //已使用的sn,防止sn重复
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();
    private final List<String> boxNoList = new ArrayList<>();
    private final List<String> boxIdList = new ArrayList<>();
    /**
     * When the RFID flag is on and this launcher exists, SN entry goes through it instead of the
     * add-serial page.
     */
    private ActivityResultLauncher<Void> rfidRapidIdentificationLauncher;//rfid快速识别采集的SN的结果
    private boolean rfidRapidIdentification;//是否rfid快速识别扫Sn

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (2 == requestCode) {
                // The pending goods and batch are copied and both fields are cleared before
                // handling, so a later SN page without a batch cannot reuse this batch. A non-null
                // batch means the SNs belong to that batch; otherwise they belong to the goods.
                TradeAfterGoodsDtoArrBean snGoodsBean = mSnGoodsBean;
                BatchBean snBatchBean = mSnBatchBean;
                mSnGoodsBean = null;
                mSnBatchBean = null;
                if (snGoodsBean != null && snBatchBean != null) {
                    //批次内sn
                    onAddBatchSnResult(data, snGoodsBean, snBatchBean);
                } else if (snGoodsBean != null) {
                    //非批次内sn
                    onAddSnResult(data, snGoodsBean);
                }
            } else if (requestCode == 4) {
                // Request code 4 returns the batch chosen for mChooseBatchBean.
                onChooseBatchResult(data);
            }
        }
    }

    private void goToAddBatchSn(TradeAfterGoodsDtoArrBean goodsBean, BatchBean batchBean) {
        mSnBatchBean = batchBean;
        goToAddSnPage(goodsBean);
    }

    private void goToAddSnPage(final TradeAfterGoodsDtoArrBean dtoArrBean) {
        mSnGoodsBean = dtoArrBean;
        //rfid快速识别采集sn
        if (rfidRapidIdentification && rfidRapidIdentificationLauncher != null) {
            // The RFID path returns before the lists are built. Its SNs arrive through the
            // launcher, not through onActivityResult.
            rfidRapidIdentificationLauncher.launch(null);
            return;
        }
        ArrayList<String> snList = new ArrayList<>();
        ArrayList<String> sn2List = new ArrayList<>();
        //已录入的sn:批次内取批次的sn,否则取商品的sn
        List<SerialAndSerial2Bean> chosenList = mSnBatchBean != null ? mSnBatchBean.getSnList() : dtoArrBean.getChooseSnList();
        for (SerialAndSerial2Bean bean : chosenList) {
            snList.add(bean.getSn());
            if (!TextUtils.isEmpty(bean.getSn2())) {
                sn2List.add(bean.getSn2());
            }
        }
        //所有已使用的sn,用于查重
        Set<String> usedSet = new HashSet<>();
        for (SerialAndSerial2Bean bean : mUsedSNs) {
            if (!TextUtils.isEmpty(bean.getSn())) {
                usedSet.add(bean.getSn());
            }
            if (!TextUtils.isEmpty(bean.getSn2())) {
                usedSet.add(bean.getSn2());
            }
        }
        // Request code 2 must match the branch in onActivityResult.
        GoodsAddSerialActivity.start(getActivity(), dtoArrBean.getBarcode(), dtoArrBean.getSpecId(),
                dtoArrBean.getGoodsId(), snList, new ArrayList<>(usedSet), sn2List.toArray(new String[0]),
                ownerId, null, 2);
    }

    private void onAddBatchSnResult(Intent data, TradeAfterGoodsDtoArrBean snGoodsBean, BatchBean snBatchBean) {
        List<String> snList = data.getStringArrayListExtra("snList");
        // This returns only when the batch had no SNs and the page returned none. An empty result
        // for a batch that had SNs still replaces its list with nothing.
        boolean emptySnList = (snBatchBean.getSnList().size() == 0 && (snList == null || snList.size() == 0));
        if (emptySnList) {
            return;
        }
        List<String> sn2List = data.getStringArrayListExtra("sn2List");
        if (sn2List == null) {
            sn2List = new ArrayList<>();
        }
        List<SerialAndSerial2Bean> newList = new ArrayList<>();
        for (String sn : snList) {
            SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
            bean.setSn(sn);
            newList.add(bean);
        }
        // sn2 values are paired with SNs by index. sn2List must be no longer than snList, and SNs
        // past its end keep no sn2.
        for (int i = 0; i < sn2List.size(); i++) {
            SerialAndSerial2Bean bean = newList.get(i);
            bean.setSn2(sn2List.get(i));
        }
        snBatchBean.getSnList().clear();
        snBatchBean.getSnList().addAll(newList);
        //拷贝mUsedSNs列表
        mUsedSNs.clear();
        for (TradeAfterGoodsDtoArrBean temp : goodsList) {
            if (temp.getChooseSnList() != null && temp.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(temp.getChooseSnList());
            }
            List<BatchBean> tempBatchList = temp.getBatchInfoList();
            if (tempBatchList.size() > 0) {
                for (BatchBean tempBatch : tempBatchList) {
                    mUsedSNs.addAll(tempBatch.getSnList());
                }
            }
        }
        // The batch count equals the number of SNs entered for it.
        snBatchBean.setChooseCount(snList.size());

        List<BatchBean> tempBatch = snGoodsBean.getBatchInfoList();
        // The goods return count is the sum of its batch counts. For example, batches with 3 and 2
        // SNs give 5.
        snGoodsBean.setReturnCount(0);
        for (BatchBean bean : tempBatch) {
            snGoodsBean.setReturnCount(snGoodsBean.getReturnCount() + bean.getChooseCount());
        }

        Util.playSuccess();
        mAdapter.notifyDataSetChanged();

        //更新单位辅助算法
        getItemAssistUnit(snGoodsBean, snBatchBean);
    }

    private void onAddSnResult(Intent data, TradeAfterGoodsDtoArrBean snGoodsBean) {
        List<String> snList = data.getStringArrayListExtra("snList");
        if (snGoodsBean.getChooseSnList().size() == 0 && (snList == null || snList.size() == 0)) {
            return;
        }
        List<String> sn2List = data.getStringArrayListExtra("sn2List");
        if (sn2List == null) {
            sn2List = new ArrayList<>();
        }
        List<SerialAndSerial2Bean> newList = new ArrayList<>();
        for (String sn : snList) {
            SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
            bean.setSn(sn);
            newList.add(bean);
        }
        for (int i = 0; i < sn2List.size(); i++) {
            SerialAndSerial2Bean bean = newList.get(i);
            bean.setSn2(sn2List.get(i));
        }
        snGoodsBean.getChooseSnList().clear();
        snGoodsBean.getChooseSnList().addAll(newList);
        //拷贝mUsedSNs列表
        mUsedSNs.clear();
        for (TradeAfterGoodsDtoArrBean temp : goodsList) {
            if (temp.getChooseSnList() != null && temp.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(temp.getChooseSnList());
            }
            List<BatchBean> tempBatchList = temp.getBatchInfoList();
            if (tempBatchList.size() > 0) {
                for (BatchBean tempBatch : tempBatchList) {
                    mUsedSNs.addAll(tempBatch.getSnList());
                }
            }
        }
        // Labels whose SN is no longer in use anywhere are dropped. The list is replaced only when
        // at least one label was removed.
        if (snGoodsBean.getLabelList().size() > 0) {
            List<LabelBean> temp = new ArrayList<>();
            for (LabelBean bean : snGoodsBean.getLabelList()) {
                if (SnUtil.isSnExists(mUsedSNs, bean.getLabelSn())) {
                    temp.add(bean);
                }
            }
            //表示有标签sn需要剔除
            if (temp.size() != snGoodsBean.getLabelList().size()) {
                snGoodsBean.getLabelList().clear();
                snGoodsBean.getLabelList().addAll(temp);
            }
        }
        snGoodsBean.setReturnCount(snList.size());
        Util.playSuccess();
        mAdapter.notifyDataSetChanged();

        //更新单位辅助算法
        getItemAssistUnit(snGoodsBean, null);
    }

    private void onChooseBatchResult(Intent data) {
        ReceiveGoods.BatchInfoBean bean = data.getParcelableExtra("batch");
        if (bean != null && mChooseBatchBean != null) {
            // A missing batch number becomes a single space, so the comparison below never runs on
            // null.
            String batchNo = bean.getBatchNo() == null ? " " : bean.getBatchNo();
            BatchBean chooseBatch = null;
            for (BatchBean item : mChooseBatchBean.getBatchInfoList()) {
                // Every batch of the goods is locked, and only the chosen or newly created batch
                // is unlocked below.
                item.setLock(true);
                if (batchNo.equalsIgnoreCase(item.getBatchNo())) {
                    chooseBatch = item;
                }
            }
            // For SN goods in SN-only mode, the batch count comes from the SN page, which opens
            // next. No pending count is added here.
            if (isSnOnly && "1".equals(mChooseBatchBean.getIsSn())) {
                if (chooseBatch == null) {
                    chooseBatch = new BatchBean();
                    chooseBatch.setBatchNo(batchNo);
                    chooseBatch.setContain(bean.getContain());
                    chooseBatch.setProductDate(bean.getProductDate());
                    chooseBatch.setExpireDate(bean.getExpireDate());
                    chooseBatch.setShelfLife(bean.getShelfLife());
                    chooseBatch.setShelfLifeUnit(bean.getShelfLifeUnit());
                    chooseBatch.setBatchNumber(bean.getBatchNumber());
                    chooseBatch.setLock(false);
                    mChooseBatchBean.getBatchInfoList().add(chooseBatch);
                } else {
                    chooseBatch.setLock(false);
                }
                // The edited goods moves to the top of the list and is scrolled into view.
                goodsList.remove(mChooseBatchBean);
                goodsList.add(0, mChooseBatchBean);
                mAdapter.notifyDataSetChanged();
                viewBinding.recyclerview.scrollToPosition(0);
                goToAddBatchSn(mChooseBatchBean, chooseBatch);
            } else {
                if (chooseBatch == null) {
                    chooseBatch = new BatchBean();
                    chooseBatch.setBatchNo(batchNo);
                    chooseBatch.setContain(bean.getContain());
                    chooseBatch.setProductDate(bean.getProductDate());
                    chooseBatch.setExpireDate(bean.getExpireDate());
                    chooseBatch.setShelfLife(bean.getShelfLife());
                    chooseBatch.setShelfLifeUnit(bean.getShelfLifeUnit());
                    chooseBatch.setBatchNumber(bean.getBatchNumber());
                    chooseBatch.setLock(false);
                    // The pending scanned quantity goes to the batch and to the return count, then
                    // resets. For example, a pending 2 on a batch holding 3 gives 5, and a return
                    // count of 10 becomes 12.
                    chooseBatch.setChooseCount(mChooseBatchBean.getTempBatchCount());
                    mChooseBatchBean.getBatchInfoList().add(chooseBatch);
                } else {
                    chooseBatch.setLock(false);
                    chooseBatch.setChooseCount(chooseBatch.getChooseCount() + mChooseBatchBean.getTempBatchCount());
                }
                mChooseBatchBean.setReturnCount(mChooseBatchBean.getReturnCount() + mChooseBatchBean.getTempBatchCount());
                mChooseBatchBean.setTempBatchCount(0);
                goodsList.remove(mChooseBatchBean);
                goodsList.add(0, mChooseBatchBean);
                mAdapter.notifyDataSetChanged();
                viewBinding.recyclerview.scrollToPosition(0);
                Util.playSuccess();
                //更新单位辅助算法
                getItemAssistUnit(mChooseBatchBean, chooseBatch);
            }
        }
        // This is cleared on every result, even when no batch was returned.
        mChooseBatchBean = null;
    }

    private void initAdapter() {
        mAdapter = new ReturnGoodsToWarehouseAdapter(getActivity(), goodsList, isSnOnly, ownerId, allowSelectStorageUnit);
        mAdapter.setRecordGoodsRemark(vo.isRecordReturnInfo() && vo.isRecordGoodsRemark());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        viewBinding.recyclerview.setLayoutManager(manager);
        viewBinding.recyclerview.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(viewBinding.recyclerview);
        mAdapter.setOnItemChildClickListener((ad, v, position) -> {
            TradeAfterGoodsDtoArrBean itemData = goodsList.get(position);
            // Direct entry is refused for SN goods in SN-only mode and for batch goods. Their
            // counts must come from scanning.
            if (v.getId() == R.id.et_goods_num) {//直接输入框的退货数量
                if (isSnOnly && "1".equals(itemData.getIsSn())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_sn));
                    return;
                }
                if ("1".equals(itemData.getIsBatch())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_goods_barcode));
                    return;
                }
                //按所选单位换算当前退货数量
                double oldValue = itemData.getReturnCount();
                double oldStoreReturnValue = oldValue;
                if (allowSelectStorageUnit) {
                    oldStoreReturnValue = BarcodeUtil.countConvert(itemData.getUnitList(), itemData.getUnit(), itemData.getSelectUnit(), oldValue);
                }
                final double finalOldStoreReturnValue = oldStoreReturnValue;
                DialogUtil.setCount(getActivity(), finalOldStoreReturnValue, 0d, Util.getString(R.string.common_input_can_not_less_0), v1 -> {
                    double newValue = v1;
                    if (allowSelectStorageUnit) {
                        // An unchanged entry keeps the stored base-unit value instead of
                        // converting it back, which would round it.
                        if (newValue == finalOldStoreReturnValue) {
                            newValue = oldValue;
                        } else if (NumberUtil.isInteger(newValue)) {
                            newValue = BarcodeUtil.countConvert(itemData.getUnitList(), itemData.getSelectUnit(), itemData.getUnit(), newValue);
                        } else {
                            //小数点可能有误差
                            double detail = DoubleUtil.sub(newValue, finalOldStoreReturnValue);
                            newValue = DoubleUtil.doubleAdd(oldValue, BarcodeUtil.countConvert(itemData.getUnitList(), itemData.getSelectUnit(), itemData.getUnit(), detail));
                        }
                    }

                    //标签sn检查数量
                    if (newValue < itemData.getLabelList().size()) {
                        ToastUtil.toastFail(R.string.dis_return_count_cannot_less_than_labels);
                    } else {
                        Util.playSuccess();
                        itemData.setReturnCount(newValue);
                        //清空sn
                        mUsedSNs.removeAll(itemData.getChooseSnList());
                        itemData.getChooseSnList().clear();
                        for (BatchBean batch : itemData.getBatchInfoList()) {
                            batch.setChooseCount(0);
                            mUsedSNs.removeAll(batch.getSnList());
                            batch.getSnList().clear();
                        }
                        goodsList.remove(itemData);
                        goodsList.add(0, itemData);
                        viewBinding.recyclerview.scrollToPosition(0);
                        mAdapter.setNewData(goodsList);
                        //重新计算单位辅助算法
                        getItemAssistUnit(goodsList.get(0), null);
                    }
                });
            } else if (v.getId() == R.id.snFlag) {//有SN
                goToAddSnPage(itemData);
            } else if (v.getId() == R.id.btn_layout_print_label) {//打印标签
                mAdapter.notifyItemChanged(position);
                PrintBarCodeBean print = new PrintBarCodeBean(itemData.getSpecId(), "", "");
                // At least one label is printed even when the return count gives zero.
                int count = PrintTagManager.getPrintCount(itemData.getReturnCount());
                print.setPrintCount(count != 0 ? count : 1);
                print.setGoodsNo(itemData.getGoodsNo());
                print.setSkuName(itemData.getSpecName());
                print.setFunctionName("退货");
                print.setFunctionPrintType("14");
                printTagManager.printGoodsDialog(null, print);
            } else if (v.getId() == R.id.ll_unit) {
                //点击入库单位
                showGoodsUnitPopWindow(itemData, v.findViewById(R.id.tv_unit), false, position);
            } else if (v.getId() == R.id.ll_storage_unit) {
                //点击存储单位
                showGoodsUnitPopWindow(itemData, v.findViewById(R.id.tv_storage_unit), true, position);
            } else if (v.getId() == R.id.tv_check_goods_hw) {
                //查看货位
                ShowGoodsPositionAndStockUtil.showGoodsPositions(itemData.getSpecId(), this);
            }
        });
        mAdapter.setOnBatchSnClickListener((item, parent) -> goToAddBatchSn(item, parent));
        // SNs cleared from a batch in the adapter are also released from the used list.
        mAdapter.setOnBatchSnClearListener(mUsedSNs::removeAll);
        mAdapter.setOnChooseBatchNoListener((goodsBean, selectBatchInfoBean) -> goToChooseBatch(goodsBean, 0));
        mAdapter.refreshGoodsAmountListener((goodsBean, selectBatchInfoBean) -> getItemAssistUnit(goodsBean, selectBatchInfoBean));
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The confirm button shows only when the store is not in accurate mode and the
                // list has goods. Every full data change also recalculates the totals.
                if (!DFCacheHelper.isStoreAccurate() && goodsList.size() > 0) {
                    viewBinding.btSure.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.btSure.setVisibility(View.GONE);
                }
                //重新计算信息
                reCalReturnCount();
            }
        });
        // This runs the observer once, so the button state and totals match the initial list.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 显示商品单位弹窗
     *
     * @param item     商品
     * @param tvUnit   显示单位控件
     * @param isStore  是否是存储单位
     * @param position 商品在列表中的位置
     */
    private void showGoodsUnitPopWindow(final TradeAfterGoodsDtoArrBean item, final TextView tvUnit, boolean isStore, int position) {
        DialogUtil.popupNew(item.getUnitList(), tvUnit, position1 -> {
            String text = item.getUnitList().get(position1).getUnitName();
            // Picking the unit already shown does nothing.
            if (StringUtil.val(tvUnit.getText().toString()).equals(text)) {
                return;
            }
            if (isStore) {
                //修改所选的存储单位
                item.setStorageUnit(text);
                mAdapter.notifyItemChanged(position);
            } else {
                //修改所选的单位
                item.setSelectUnit(text);
                mAdapter.notifyItemChanged(position);
                // Only the selected unit changes the totals. A storage-unit change just redraws
                // the row.
                reCalReturnCount();
            }
        });
    }

    private void resetPage() {
        goodsList.clear();
        mAdapter.setNewData(goodsList);
        viewBinding.layoutBtn.setVisibility(View.GONE);
        // This clears all per-order state, including used SNs and box numbers, and focuses the
        // scan field for the next order.
        returnAll = 0;
        mUsedSNs.clear();
        viewBinding.tvPhoneNum.setText("");
        viewBinding.tvLogisticsNum.setText("");
        viewBinding.tvOrderNum.setText("");
        viewBinding.tvOrderUser.setText("");
        viewBinding.tvOrderAddress.setText("");
        viewBinding.tvOrderReason.setText("");
        viewBinding.tvReturnNum.setText("");
        boxNoList.clear();
        boxIdList.clear();
        setScanOrder();
        scanEditText.requestFocus();
        Util.playSuccess();
        setCameraOsd("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any running task is cancelled so it cannot update this screen after it is destroyed.
        mTaskHelper.cancelTask();
        setCameraOsd("");
    }
}
