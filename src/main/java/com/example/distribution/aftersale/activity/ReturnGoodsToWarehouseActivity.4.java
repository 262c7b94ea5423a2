package com.example.distribution.aftersale.activity;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReturnGoodsToWBinding;
import com.example.distribution.aftersale.adapter.ReturnGoodsToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.bean.SaleChannelBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.model.OrderReturnToWarehouseModel;
import com.example.distribution.aftersale.model.ReturnGoodsToWarehouseModel;
import com.example.distribution.aftersale.util.BoxSnUtil;
import com.example.distribution.features.receipttask.bean.BoxBean;
import com.example.distribution.features.receipttask.bean.ReceiveBoxBean;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.ErpGoodsBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ReturnGoodsToWarehouseActivity extends BaseViewBindingActivity<DisActivityReturnGoodsToWBinding> implements View.OnClickListener {
   
    private final ReturnGoodsToWarehouseModel mModel = new ReturnGoodsToWarehouseModel();
    private ReturnGoodsToWarehouseAdapter mAdapter;
    private List<ErpDictionaryBean> mReasonBeans;
    private SaleChannelBean mSaleChannelBean;
    private List<SaleChannelBean> mSaleChannels;
    private boolean isOpen;
    private String ownerId;
    private final List<TradeAfterGoodsDtoArrBean> goodsList = new ArrayList<>();

    private void onMainBarcodeSelected(final String skuId) {
        if (skuId == null) {
            return;
        }
        //按规格查找主条码对应的货品
        TradeAfterGoodsDtoArrBean mainBean = null;
        // Candidates for the main barcode come from mainBeanList, matched on spec id without case.
        for (TradeAfterGoodsDtoArrBean b : mainBeanList) {
            if (skuId.equalsIgnoreCase(b.getSpecId())) {
                mainBean = b;
                break;
            }
        }
        if (mainBean == null) {
            return;
        }
        // A row already listed is reused, so counts and batches build up on it instead of on a
        // second row.
        int index = goodsList.indexOf(mainBean);
        if (index == -1) {
            // Package goods take their own path and get no count here.
            if (mainBean.getIsPackageInfo() == 1) {
                addPackageInfoGoods(mainBean);
                return;
            }
            // A new row starts with an empty batch list so that batch or SN entry can add to it.
            mainBean.setBatchInfoList(new ArrayList<>());
            goodsList.add(mainBean);
            mAdapter.notifyDataSetChanged();
        } else {
            mainBean = goodsList.get(index);
        }
        // In SN-only mode an SN-managed item adds no count directly, because the count comes from
        // SN entry. For batch goods the first unlocked batch is filled; if there is none, a batch
        // has to be chosen.
        if (isSnOnly && "1".equals(mainBean.getIsSn())) {
            if ("1".equals(mainBean.getIsBatch())) {
                BatchBean unlockedBatch = null;
                for (BatchBean batch : mainBean.getBatchInfoList()) {
                    if (!batch.isLock()) {
                        unlockedBatch = batch;
                        break;
                    }
                }
                if (unlockedBatch != null) {
                    goToAddBatchSn(mainBean, unlockedBatch);
                } else {
                    goToChooseBatch(mainBean, 1);
                }
            } else {
                goToAddSnPage(mainBean);
            }
            return;
        }
        addGoodsNo(mainBean, 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_to_bottom) {
            viewBinding.layoutUserDetail.setVisibility(View.VISIBLE);
            viewBinding.btnToBottom.setVisibility(View.GONE);
            // Tracks whether the detail panel is open; onPause saves it.
            isOpen = true;
        } else if (id == R.id.btn_to_top){
            viewBinding.layoutUserDetail.setVisibility(View.GONE);
            viewBinding.btnToBottom.setVisibility(View.VISIBLE);
            isOpen = false;
        } else if (id == R.id.tv_reset) {
            DialogUtil.confirm(getActivity(), getString(R.string.dis_return_goods_and_reset_tips), view -> resetPage());
        } else if (viewBinding.tvOrderReason == v) {
            showReturnReason(v);
        } else if (v == viewBinding.tvSalesChannels) {
            showChooseSalesChannel(v);
        }
    }

    private void showChooseSalesChannel(View v) {
        if (!CollectionUtil.isEmpty(mSaleChannels)) {
            popupShowChannels(v);
        } else {
            getSaleChannels(v);
        }
    }

    private void getSaleChannels(final View v) {
        showProgress(true);
        mModel.getSalesChannels(new DFHttpCallBack<DFResponse<List<SaleChannelBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SaleChannelBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<SaleChannelBean> saleChannelBeans = response.getResult().getData();
                    // An empty channel list is not kept, so the next tap asks the server again.
                    if (!CollectionUtil.isEmpty(saleChannelBeans)) {
                        mSaleChannels = saleChannelBeans;
                        popupShowChannels(v);
                    } else {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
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

    private void popupShowChannels(View v) {
        DialogUtil.popupSearch(mSaleChannels, v, bean -> {
            mSaleChannelBean = bean;
            viewBinding.tvSalesChannels.setText(mSaleChannelBean.getChannelName());
        });
    }

    private void showReturnReason(final View v) {
        // Reasons are fetched once and kept. An empty reply is an error and leaves the list empty,
        // so the next tap retries.
        if (mReasonBeans != null && mReasonBeans.size() > 0) {
            popupShowReason(mReasonBeans, v);
        } else {
            showProgress(true);
            mModel.getReturnReasons(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(getActivity()) {

                @Override
                public void onSuccess(DFResponse<List<ErpDictionaryBean>> response) {
                    showProgress(false);
                    if (response.getCode() == 200) {
                        List<ErpDictionaryBean> beans = response.getResult().getData();
                        if (beans == null || beans.size() == 0) {
                            onError(ResponseUtil.error(R.string.dis_no_data, response));
                            return;
                        }
                        mReasonBeans = beans;
                        popupShowReason(mReasonBeans, v);
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }

                @Override
                public void onError(String msg) {
                    showProgress(false);
                    Util.playFail();
                    PrintUtil.toastMakeText(msg);
                }
            });
        }
    }

    private void popupShowReason(final List<ErpDictionaryBean> reasonBeans, View v) {
        // Only the reason text is shown and no reason bean is kept.
        DialogUtil.popupSearch(reasonBeans, v,bean -> viewBinding.tvOrderReason.setText(bean.getText()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves whether the detail panel is open.
        SPUtil.setReturnInfoOpen(isOpen);
    }

    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();
    private final List<TradeAfterGoodsDtoArrBean> mainBeanList = new ArrayList<>();

    private void checkIsBox(final String originBarcode) {
        String boxStr = BoxUtil.getBoxStr();
        if (TextUtils.isEmpty(boxStr)) {
            //当前无绑定箱号，不是箱号
            checkIsLabelSn(originBarcode);
        } else if (StringUtil.containsIgnoreCase(boxNoList, originBarcode)) {
            Util.playFail();
            PrintUtil.toastMakeText(getString(R.string.common_box_no_scanned));
        } else {
            showProgress(true);
            // Queries under the return's owner when one is set, otherwise under the cached member.
            String memberId = ownerId != null ? ownerId : DFCacheHelper.getMemberId();
            OrderReturnToWarehouseModel.getBoxGoodsInfos(originBarcode, memberId, DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                    if (response.getCode() == 200) {
                        List<ReceiveBoxBean> receiveBoxBeans = response.getResult().getData();
                        // An empty or non-200 result means the barcode is not a box, and it goes
                        // on to the label check.
                        if (CollectionUtil.isEmpty(receiveBoxBeans)) {
                            //无数据，说明不是箱号，获取sn
                            checkIsLabelSn(originBarcode);
                        } else {
                            // Lines with a box count of zero or less are dropped. If none remain,
                            // the whole box is refused.
                            List<ReceiveBoxBean> beans = new ArrayList<>();
                            for (ReceiveBoxBean bean : receiveBoxBeans) {
                                if (NumberUtil.parseDouble(bean.getBoxCount()) > 0) {
                                    beans.add(bean);
                                }
                            }
                            if (CollectionUtil.isEmpty(beans)) {
                                ToastUtil.toastFail(ResponseUtil.error(R.string.dis_return_goods_all_box_count_is_zero, response));
                                return;
                            }
                            // If any SN in the box is already chosen on any row, the whole box is
                            // rejected before anything is merged.
                            for (ReceiveBoxBean bean : beans) {
                                for (TradeAfterGoodsDtoArrBean data : goodsList) {
                                    if (bean.getSnInoutList() != null) {
                                        for (BoxBean.SnBean item : bean.getSnInoutList()) {
                                            if (SnUtil.isSnExists(data.getChooseSnList(), item.getSn())) {
                                                Util.playFail();
                                                PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                            // The box is merged into the list only after the SNs are reported
                            // available.
                            BoxSnUtil.checkSnAvailable(beans, new DataCallBack<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    setBoxNo(beans, originBarcode);
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtil.toastFail(ResponseUtil.error("存在唯一码" + msg + "已在库，不能重复录入！", response));
                                }
                            });
                        }
                    } else {
                        checkIsLabelSn(originBarcode);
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

        }
    }

    private void setBoxNo(List<ReceiveBoxBean> beans, String barcode) {
        List<ReceiveBoxBean> addGoods = new ArrayList<>();
        TradeAfterGoodsDtoArrBean lastDtoArrBean = null;
        ReceiveBoxBean lastBeans = null;
        // Each box line is merged into every row with the same spec, and a line that matched no
        // row is collected for addBoxGoods. For example, a row with returnCount 2 and a box line
        // of 3 ends at 5.
        for (ReceiveBoxBean b : beans) {
            // Reset for each line so that a match on an earlier line does not keep this one out of
            // addGoods.
            lastBeans = null;
            for (TradeAfterGoodsDtoArrBean dtoArrBean : goodsList) {
                if (b.getSkuId().equals(dtoArrBean.getSpecId())) {
                    double boxCount = NumberUtil.parseDouble(b.getBoxCount());
                    double returnCount = DoubleUtil.doubleAdd(dtoArrBean.getReturnCount(), boxCount);
                    List<SerialAndSerial2Bean> serialAndSerial2BeanList = new ArrayList<>();
                    if (b.getSnInoutList() != null) {
                        for (BoxBean.SnBean item : b.getSnInoutList()) {
                            // Each SN carries the box line's batch number, which keeps it tied to
                            // that batch.
                            SerialAndSerial2Bean bean = new SerialAndSerial2Bean(item.getSn(), item.getSn2(), b.getBatchNo());
                            serialAndSerial2BeanList.add(bean);
                        }
                    }
                    //需要先判断包含批次的情况
                    if (!TextUtils.isEmpty(b.getBatchNo())) {
                        List<BatchBean> batchInfoList = dtoArrBean.getBatchInfoList();
                        boolean batchNoIsAdd = false;
                        // With the same batch number only the chosen count grows. A new batch
                        // number adds an unlocked batch holding this line's count and SNs.
                        for (BatchBean item : batchInfoList) {
                            if (item.getBatchNo().equals(b.getBatchNo())) {
                                item.setChooseCount(DoubleUtil.doubleAdd(item.getChooseCount(), boxCount));
                                batchNoIsAdd = true;
                                break;
                            }
                        }
                        if (!batchNoIsAdd) {
                            BatchBean bean = new BatchBean();
                            bean.setBatchNo(b.getBatchNo());
                            bean.setContain(0);
                            bean.setProductDate(b.getProductDate());
                            bean.setExpireDate(b.getExpireDate());
                            bean.setShelfLife(b.getShelfLife());
                            bean.setShelfLifeUnit(b.getShelfLifeUnit());
                            bean.setBatchNumber(null);
                            bean.setLock(false);
                            bean.setChooseCount(boxCount);
                            bean.getSnList().addAll(serialAndSerial2BeanList);
                            batchInfoList.add(bean);
                        }
                    } else {
                        // Without a batch the SNs go straight to the row's chosen SN list.
                        dtoArrBean.getChooseSnList().addAll(serialAndSerial2BeanList);
                    }
                    dtoArrBean.setReturnCount(returnCount);

                    lastBeans = b;
                    lastDtoArrBean = dtoArrBean;
                }
            }
            if (lastBeans == null) {
                addGoods.add(b);
            }
        }
        // The box barcode and id are recorded together. The id comes from the first line, so all
        // lines count as one box.
        boxNoList.add(barcode);
        boxIdList.add(beans.get(0).getBoxId());
        // New goods are inserted through addBoxGoods. Otherwise the last merged row moves to the
        // top and its assist unit is refreshed.
        if (addGoods.size() > 0) {
            addBoxGoods(addGoods);
        } else {
            if (lastDtoArrBean != null) {
                if (goodsList.size() > 1) {
                    goodsList.remove(lastDtoArrBean);
                    goodsList.add(0, lastDtoArrBean);
                    mAdapter.notifyDataSetChanged();
                    //滚动到最前面
                    viewBinding.recyclerview.smoothScrollToPosition(0);
                }
                getItemAssistUnit(lastDtoArrBean, null);
            }
        }
    }

    private void addBoxGoods(List<ReceiveBoxBean> addGoods) {
        // Lines are grouped by skuId, so a spec spread over several batches in one box gives a
        // single row. For example, batch A count 2 and batch B count 3 become one row with two
        // batches and returnCount 5. New rows follow HashSet order, not box order.
        Set<String> specIds = new HashSet<>();
        List<TradeAfterGoodsDtoArrBean> dtoArrBeans = new ArrayList<>();
        for (ReceiveBoxBean b : addGoods) {
            specIds.add(b.getSkuId());
        }
        for (String id : specIds) {
            TradeAfterGoodsDtoArrBean dto = new TradeAfterGoodsDtoArrBean();
            dto.setSpecId(id);
            dtoArrBeans.add(dto);
        }
        for (TradeAfterGoodsDtoArrBean dto : dtoArrBeans) {
            for (ReceiveBoxBean b : addGoods) {
                if (dto.getSpecId().equals(b.getSkuId())) {
                    dto.setSpecId(b.getSkuId());
                    // Shared fields are rewritten by each matching line, so the last line wins.
                    dto.setGoodsName(b.getGoodsName());
                    dto.setGoodsNo(b.getGoodsNo());

                    dto.setBarcode(b.getSkuBarcode());
                    dto.setSpecName(b.getSkuName());
                    dto.setMainBarcode(b.getMainBarcode());
                    // Stored as text so the "1".equals(...) checks against it work.
                    dto.setIsBatch("" + b.getIsBatch());
                    dto.setIsSn("" + b.getIsSn());
                    dto.setUnit(b.getUnit());
                    dto.setIsPeriodManage(b.getIsPeriodManage());
                    dto.setShelfLife(b.getShelfLife());
                    dto.setShelfLiftUnit(b.getShelfLifeUnit());

                    dto.setGoodsId(b.getGoodsId());
                    if (!TextUtils.isEmpty(b.getImgUrl())) {
                        dto.setImgUrl(GsonUtil.fromJson(b.getImgUrl(), ImageBean.class));
                    }
                    List<SerialAndSerial2Bean> snList = new ArrayList<>();
                    if (b.getSnInoutList() != null) {
                        for (BoxBean.SnBean item : b.getSnInoutList()) {
                            SerialAndSerial2Bean bean = new SerialAndSerial2Bean(item.getSn(), item.getSn2(), b.getBatchNo());
                            snList.add(bean);
                        }
                    }
                    //需要先判断包含批次的情况
                    if (!TextUtils.isEmpty(b.getBatchNo())) {
                        List<BatchBean> batchInfoList = dto.getBatchInfoList();
                        BatchBean batchBean = new BatchBean();
                        batchBean.setBatchNo(b.getBatchNo());
                        batchBean.setContain(0);
                        batchBean.setProductDate(b.getProductDate());
                        batchBean.setExpireDate(b.getExpireDate());
                        batchBean.setShelfLife(b.getShelfLife());
                        batchBean.setShelfLifeUnit(b.getShelfLifeUnit());
                        batchBean.setBatchNumber(null);
                        batchBean.setLock(false);
                        batchBean.setChooseCount(NumberUtil.parseDouble(b.getBoxCount()));
                        batchBean.getSnList().addAll(snList);
                        batchInfoList.add(batchBean);
                    } else {
                        dto.getChooseSnList().addAll(snList);
                    }
                    dto.setReturnCount(DoubleUtil.doubleAdd(dto.getReturnCount(), NumberUtil.parseDouble(b.getBoxCount())));
                }
            }
        }
        // New rows go to the top, ahead of the goods already listed.
        goodsList.addAll(0, dtoArrBeans);
        mAdapter.notifyDataSetChanged();
        for (TradeAfterGoodsDtoArrBean dto : dtoArrBeans) {
            getItemAssistUnit(dto, null);
        }
        Util.playSuccess();
    }

    /*判断是否为拉升码*/
    private void checkIsLabelSn(String originBarcode) {
        // Passes straight to the label lookup.
        checkIsLabel(originBarcode);
    }

    /**
     * When true, scanning an SN-managed main barcode opens SN entry instead of adding one unit.
     */
    private boolean isSnOnly = false;
    /*调用拉升码的接口，判断是否为拉升码*/
    private void checkIsLabel(final String originBarcode) {
        showProgress(true);
        String store = DFCacheHelper.getStore();
        mModel.scanLabel(originBarcode, store, new DFHttpCallBack<DFResponse<LabelBean>>(this,false) {

            // Set by every branch that handled the scan itself. onComplete then falls back to the
            // position lookup only when the label query gave nothing usable, such as a non-success
            // code or no label data.
            private boolean succeed = false;

            @Override
            public void onComplete() {
                if (!succeed) {
                    getPositionId(originBarcode);
                }
            }

            @Override
            public void onSuccess(DFResponse<LabelBean> response) {
                showProgress(false);
                //标签回收错误提示
                if (response.getCode()==500&&"0056310015".equals(response.getSubCode())){
                    succeed = true;
                    ToastUtil.toastFail(ResponseUtil.error(response));
                    return;
                }
                if (response.isSuccess()) {
                    LabelBean labelBean = response.getResult().getData();
                    if (labelBean != null) {
                        // Set before the skuId check so the direct getPositionId call below is the
                        // only one, and onComplete skips its own.
                        succeed = true;
                        String skuId = labelBean.getSkuId();
                        if (skuId==null) {
                            getPositionId(originBarcode);
                            return;
                        }
                        boolean isExists = false;
                        for (TradeAfterGoodsDtoArrBean b : goodsList) {
                            if (ObjectUtil.equals(b.getSpecId(), skuId)) {
                                // The label adds one unit, so the total must still fit under the
                                // return count. With returnCount 3 and 3 already chosen, 3 + 1 = 4
                                // > 3 and the label is refused.
                                if (b.getChoosedCount() + 1 > b.getReturnCount()) {
                                    ToastUtil.toastFail(ResponseUtil.error(R.string.dis_the_quantity_of_returns_exceeded, response));
                                } else if (b.getLabelList().contains(labelBean)) {
                                    ToastUtil.toastFail(ResponseUtil.error(R.string.dis_label_scaned, response));
                                } else {
                                    if (!TextUtils.isEmpty(labelBean.getLabelSn())) {
                                        // Label SNs are checked against mUsedSNs, which spans all
                                        // rows, so one SN cannot be claimed by two goods.
                                        boolean existsSn = SnUtil.isSnExists(mUsedSNs, labelBean.getLabelSn());
                                        if (existsSn) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_repeated_sn_prompt, response));
                                            return;
                                        }
                                        // The SN is recorded in both the shared used-SN list and
                                        // the row's own chosen list before the count is raised.
                                        SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean(labelBean.getLabelSn(), null, null);
                                        mUsedSNs.add(serialBean);
                                        b.getChooseSnList().add(serialBean);
                                    }
                                    addGoodsNo(b, 1, labelBean);
                                }
                                isExists = true;
                                break;
                            }
                        }
                        // Goods not yet on the list are fetched by skuId and built from the first
                        // returned entry.
                        if (!isExists) {
                            showProgress(true);
                            CommonModel.getGoodsDetailBySkuId(skuId,new DFHttpCallBack<DFResponse<List<ErpGoodsBean>>>(getActivity(),false) {
                                @Override
                                public void onSuccess(DFResponse<List<ErpGoodsBean>> response) {
                                    showProgress(false);
                                    if (response.isSuccess()) {
                                        List<ErpGoodsBean> erpGoodsBeans = response.getResult().getData();
                                        if (erpGoodsBeans != null && erpGoodsBeans.size() > 0) {
                                            buildNewData(erpGoodsBeans.get(0), labelBean);
                                        } else {
                                            onError(ResponseUtil.errorNoData(response));
                                        }
                                    } else {
                                        onError(ResponseUtil.error(response));
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    showProgress(false);
                                    ToastUtil.toastFail(msg);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Box barcodes scanned so far, used to refuse repeats. It is filled together with boxIdList.
     */
    private final List<String> boxNoList = new ArrayList<>();
    private final List<String> boxIdList = new ArrayList<>();
}
