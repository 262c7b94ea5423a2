package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.sncheckout.SnStatusUtil;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationBean;
import jky.df.pda.goodslocation.cache.OutStockBarcodeTypeCache;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {

    /**
     * Together with the batch-exchange print setting, this decides whether a batch-number scan can
     * select goods.
     */
    private boolean isStoreAccurate;//是否精准发货

    private List<String> serialList;

    private List<SelectGoodsBean> mList;//选货列表
    /**
     * Distinct skus matching the last scanned batch number, rebuilt on each scan.
     */
    private Set<String> goodsSet;

    private boolean selectGoodsByBatchNo;
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    // 单据信息参数
    private OutStoreGoodsBean mOrder;
    private String orderId;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;


    // 打印缓存信息
    private PrintBean settingBean;
    // 指定index刷新item
    private int index;

    private List<InvoiceInformationBean> scanedCodeTypeList;
    // 接口获取唯一标识条码规则
    private String judgeSerialType;

    /**
     * Set when a box holds more than the order still needs. In that case adding the box requires
     * confirmation.
     */
    private boolean boxCountMoreThanGoodsCount;//判断箱子中装的数量是否大于需要出库的数量

    /**
     * Enables the strict serial checks in checkSnAvailable and the rejection of unknown serials in
     * validSnList.
     */
    private boolean unExistSeriaUnCheckOut;

    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean,BaseViewHolder> simpleAdapter;


    private void addBoxBatchGoods(String barcode, List<BoxBean> boxBeanList, String snScanedTime) {
        List<OutStoreGoodsBean.GoodsListBean> newMaterialList = new ArrayList<>();
        for (BoxBean boxBeanNew : boxBeanList) {
            if (NumberUtil.parseDouble(boxBeanNew.getBoxCount()) <= 0) {
                continue;
            }
            OutStoreGoodsBean.GoodsListBean matchedGoods = null;
            for (OutStoreGoodsBean.GoodsListBean outStoreGoodsBean : mGoodsList) {
                // && binds tighter than ||, so a line is skipped when the sku differs, or when the
                // box item is a packing material but the line is not one.
                if (!boxBeanNew.getSkuId().equals(outStoreGoodsBean.getSkuId())
                        || !"1".equals(outStoreGoodsBean.getIsMaterial()) && boxBeanNew.getIsMaterial() == 1) {
                    //skuid不同，或箱中是包材而该货品不是，则忽略
                    continue;
                }

                // A material line adds the whole box count with no cap against sellCount, and
                // takes the box before any later line is tried.
                if ("1".equals(outStoreGoodsBean.getIsMaterial()) && boxBeanNew.getIsMaterial() == 1) {//包材直接累加拣货数量
                    outStoreGoodsBean.setPickedCount(DoubleUtil.doubleAdd(outStoreGoodsBean.getPickedCount(), NumberUtil.parseDouble(boxBeanNew.getBoxCount())));
                    matchedGoods = outStoreGoodsBean;
                    index = mGoodsList.indexOf(outStoreGoodsBean);


                    addGoodsBoxBeanToList(barcode, outStoreGoodsBean, null,
                            NumberUtil.parseDouble(boxBeanNew.getBoxCount()),
                            NumberUtil.parseDouble(boxBeanNew.getBoxCount()));
                    refreshData(false);
                    newMaterialList.add(matchedGoods);
                    break;

                }

                // Lines already fully picked are passed over, so a box goes to the first matching
                // line that still needs goods.
                if (outStoreGoodsBean.getPickedCount() >= outStoreGoodsBean.getSellCount()) {
                    continue;
                }
                // 批次也满足
                if (!("1".equals(outStoreGoodsBean.getIsBatch()) &&
                        !StringUtil.val(outStoreGoodsBean.getBatchNo()).equalsIgnoreCase(StringUtil.val(boxBeanNew.getBatchNo())))) {

                    if (matchedGoods == null) {
                        matchedGoods = outStoreGoodsBean;
                    }
                }

                if (matchedGoods == null) {
                    continue;
                }

                double packedCnt;

                // The quantity a line takes from a box is capped at what it still needs. For
                // example, with sell 10, picked 7 and box 5, packedCnt is 3 and picked becomes 10.
                // The full box count 5 is still passed on as the box total.
                if (DoubleUtil.doubleAdd(outStoreGoodsBean.getPickedCount(), NumberUtil.parseDouble(boxBeanNew.getBoxCount())) > outStoreGoodsBean.getSellCount()) {
                    packedCnt = outStoreGoodsBean.getSellCount() - outStoreGoodsBean.getPickedCount();
                    outStoreGoodsBean.setPickedCount(outStoreGoodsBean.getSellCount());
                } else {
                    packedCnt = NumberUtil.parseDouble(boxBeanNew.getBoxCount());
                    outStoreGoodsBean.setPickedCount(DoubleUtil.doubleAdd(outStoreGoodsBean.getPickedCount(), NumberUtil.parseDouble(boxBeanNew.getBoxCount())));

                }
                // Serials in the box are appended to the line's existing serial and sn/sn2 lists,
                // each stamped with the scan time. The box record keeps only this box's serials.
                if (boxBeanNew.getSnInoutList() != null) {
                    List<String> serialListNew;
                    if (outStoreGoodsBean.getSerialList() == null) {
                        serialListNew = new ArrayList<>();
                    } else {
                        serialListNew = outStoreGoodsBean.getSerialList();
                    }
                    List<String> goodsBoxSerialList = new ArrayList<>();
                    List<SerialAndSerial2Bean> serialAndSerial2List;
                    if (outStoreGoodsBean.getSnAndSn2List() == null) {
                        serialAndSerial2List = new ArrayList<>();
                    } else {
                        serialAndSerial2List = outStoreGoodsBean.getSnAndSn2List();
                    }
                    for (BoxBean.SnBean snInoutBean : boxBeanNew.getSnInoutList()) {
                        serialListNew.add(snInoutBean.getSn());
                        goodsBoxSerialList.add(snInoutBean.getSn());
                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snInoutBean.getSkuId(),
                                snInoutBean.getSn(), snInoutBean.getSn2(), snInoutBean.getBatchNo(), snInoutBean.getPositionsId());
                        serialAndSerial2Bean.setEntryTime(snScanedTime);
                        serialAndSerial2List.add(serialAndSerial2Bean);
                    }
                    outStoreGoodsBean.setSerialList(serialListNew);
                    outStoreGoodsBean.setSnAndSn2List(serialAndSerial2List);
                    addGoodsBoxBeanToList(barcode, outStoreGoodsBean, goodsBoxSerialList, packedCnt, NumberUtil.parseDouble(boxBeanNew.getBoxCount()));
                } else {
                    addGoodsBoxBeanToList(barcode, outStoreGoodsBean, null, packedCnt, NumberUtil.parseDouble(boxBeanNew.getBoxCount()));
                }

                index = mGoodsList.indexOf(outStoreGoodsBean);
                refreshData(false);
                break;
            }

            //添加新包材
            if (matchedGoods == null && boxBeanNew.getIsMaterial() == 1) {
                OutStoreGoodsBean.GoodsListBean materialInfo = new OutStoreGoodsBean.GoodsListBean();
                materialInfo.setIsMaterial("1");
                materialInfo.setGoodsName(boxBeanNew.getGoodsName());
                materialInfo.setSkuName(boxBeanNew.getSkuName());
                materialInfo.setUnit(boxBeanNew.getUnit());
                materialInfo.setSkuId(boxBeanNew.getSkuId());
                materialInfo.setOrderId(orderId);

                materialInfo.setGoodsNo(boxBeanNew.getGoodsNo());
                // Only the first of a comma-separated barcode list is kept.
                materialInfo.setSkuBarcode(boxBeanNew.getSkuBarcode().split(",")[0]);
                materialInfo.setPickedCount(NumberUtil.parseDouble(boxBeanNew.getBoxCount()));
                materialInfo.setOwnerId(mOrder.getOwnerId());

                addGoodsBoxBeanToList(barcode, materialInfo, null, NumberUtil.parseDouble(boxBeanNew.getBoxCount()),
                        NumberUtil.parseDouble(boxBeanNew.getBoxCount()));

                mGoodsList.add(materialInfo);
                simpleAdapter.notifyItemChanged(mGoodsList.size()-1);
                // -1 tells the end of this method to run checkAndComfirm instead of a targeted
                // refresh. index keeps its earlier value if no line matched this scan.
                index = -1;
                newMaterialList.add(materialInfo);

            }
        }

        //所有货品记录箱号和箱id
        for (OutStoreGoodsBean.GoodsListBean newGoodsCovered : mGoodsList) {
            List<String> goodsBoxNoList;
            if (newGoodsCovered.getBoxNoList() == null) {
                goodsBoxNoList = new ArrayList<>();
            } else {
                goodsBoxNoList = newGoodsCovered.getBoxNoList();
            }
            List<String> goodsBoxIdList;

            if (newGoodsCovered.getBoxIdList() == null) {
                goodsBoxIdList = new ArrayList<>();
            } else {
                goodsBoxIdList = newGoodsCovered.getBoxIdList();
            }
            goodsBoxNoList.add(barcode.toUpperCase());
            // The box id is taken from the first BoxBean, so boxBeanList must not be empty.
            goodsBoxIdList.add(boxBeanList.get(0).getBoxId());
            newGoodsCovered.setBoxNoList(goodsBoxNoList);
            newGoodsCovered.setBoxIdList(goodsBoxIdList);
        }

        // Packing-material stock is checked only when this box touched a material line.
        if (newMaterialList.size() > 0) {
            checkPmStock(newMaterialList);

        }
        Util.playSuccess();
        if (index > -1) {
            refreshData(true);
        } else {
            checkAndComfirm();
        }
    }


    /**
     * 为货品添加箱信息
     */
    private void addGoodsBoxBeanToList(String boxNo, OutStoreGoodsBean.GoodsListBean goodsInfo,
                                       List<String> snList, double boxPickedCount, double boxCount) {
        List<OutStoreGoodsBean.GoodsBoxBean> goodsBoxInfo = goodsInfo.getGoodsBoxInfos();
        // The line's existing box list is appended to in place. It is expected to be non-null.
        goodsBoxInfo.add(new OutStoreGoodsBean.GoodsBoxBean(boxNo, goodsInfo.getBatchNo(), boxPickedCount, snList, boxCount));
        goodsInfo.setGoodsBoxInfos(goodsBoxInfo);
    }

    /**
     * 处理箱信息中的数组信息
     */

    private void dealGoodsBoxInfo() {


        // Expects mGoodsList to be non-empty. The first line's box list stands for all lines
        // because every line gets each scanned box appended.
        List<String> boxNoList = mGoodsList.get(0).getBoxNoList();

        //【0】获取箱子条码列表
        if (CollectionUtil.isEmpty(boxNoList)) {
            return;
        }


        Map<String, Integer> boxSplited = new HashMap<>();

        for (String boxNoNew : boxNoList) {
            int split = 1;
            for (OutStoreGoodsBean.GoodsListBean singleGoods : mGoodsList) {
                if (CollectionUtil.isEmpty(singleGoods.getGoodsBoxInfos())) {
                    continue;
                }
                for (OutStoreGoodsBean.GoodsBoxBean goodsBoxInfo : singleGoods.getGoodsBoxInfos()) {
                    // A box counts as split (0) as soon as any line took fewer pieces than the box
                    // holds. It stays 1 only if every record for it took the whole box.
                    if (boxNoNew.equalsIgnoreCase(goodsBoxInfo.getBoxNo()) && goodsBoxInfo.getSkuCount() < goodsBoxInfo.getBoxMaxCount()) {
                        split = 0;
                        break;
                    }
                }
                if (split == 0) {
                    break;
                }
            }
            boxSplited.put(boxNoNew, split);

        }

        //到这里，得到了箱子列表中的哪些箱子被拆分

        for (OutStoreGoodsBean.GoodsListBean singleGoods : mGoodsList) {
            if (CollectionUtil.isEmpty(singleGoods.getGoodsBoxInfos())) {
                continue;
            }
            for (OutStoreGoodsBean.GoodsBoxBean goodsBoxInfo : singleGoods.getGoodsBoxInfos()) {
                // Map keys come from box numbers stored upper-cased in addBoxBatchGoods, so the
                // lookup upper-cases too. Duplicate box numbers collapse to one key with the same
                // result.
                goodsBoxInfo.setIsSplitBox(boxSplited.get(goodsBoxInfo.getBoxNo().toUpperCase()));
            }
        }

    }

    private List<OutStoreGoodsBean.GoodsBoxBean> getGoodsBoxBeanList(List<OutStoreGoodsBean.GoodsBoxBean> boxBeanList) {
        List<OutStoreGoodsBean.GoodsBoxBean> destList = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsBoxBean boxBean : boxBeanList) {
            // Drops box records that took no pieces. A zero or negative skuCount is left out.
            if (boxBean.getSkuCount() > 0) {
                destList.add(boxBean);
            }
        }
        return destList;
    }

    /**
     * @param barcode           箱唯一标识
     * @param snList            箱外货对应的sn
     * @param boxBeanList       箱中货对应的箱对象
     * @param isFromBatchGoods  是否是带批次的箱中货
     * @param snScanedTime      箱外货对应的sn的扫码时间
     */
    private void validSnList(final String barcode, List<String> snList, final List<BoxBean> boxBeanList,
                               final boolean isFromBatchGoods, final String snScanedTime) {
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snList, mOrder.getOwnerId(), mOrder.getWarehouseId(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                        // Any code other than 200 is treated as failure, even if the call itself
                        // succeeded.
                        if (response.getCode() != 200) {
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                            Util.playFail();
                            return;
                        }
                        List<SerizDetailBean> serizBeanList = response.getResult().getData();
                        if (serizBeanList == null || serizBeanList.size() == 0) {

                            // An empty result means none of the serials were found. In strict mode
                            // with a serial rule containing "1", the whole box is rejected. The
                            // message lists the serialList field.
                            if(unExistSeriaUnCheckOut && judgeSerialType.contains("1")){
                                PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no)+
                                        StringUtil.listToString(serialList)+ Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no_existed));
                                Util.playFail();
                            }else{
                                // When the box holds more than the order needs, adding it waits
                                // for user confirmation. Cancel only shows a failure toast and
                                // adds nothing.
                                if(boxCountMoreThanGoodsCount){
                                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_unpacking_or_not_promote),
                                            Util.getString(R.string.location_ok), view -> {
                                                if(isFromBatchGoods){
                                                    addBoxBatchGoods(barcode, boxBeanList,snScanedTime);
                                                }else {
                                                    addBoxGoods(barcode, boxBeanList,snScanedTime);
                                                }
                                            }, Util.getString(R.string.location_cancle), view -> ToastUtil.toastFail(Util.getString(R.string.location_box_count_more_error)));
                                }else{
                                    if(isFromBatchGoods){
                                        addBoxBatchGoods(barcode, boxBeanList,snScanedTime);
                                    }else {
                                        addBoxGoods(barcode, boxBeanList,snScanedTime);
                                    }
                                }
                            }

                        } else {
                            // 校验返回的序列号状态
                            checkSnAvailable(serizBeanList, barcode, boxBeanList,isFromBatchGoods,snScanedTime);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after both success and error, so the progress indicator is always
                        // hidden.
                        getView().showProgress(false);
                    }
                });
    }

    private void checkSnAvailable(final List<SerizDetailBean> serizBeanList, final String barcode,
                                  List<BoxBean> boxBeanList, boolean isFromBatchGoods, String snScanedTime) {
        // In strict mode a serial passes only if its residual quantity is 1 or its status allows
        // stock-out. The first serial that fails aborts the whole box, and nothing is added.
        if (unExistSeriaUnCheckOut) {
            for (SerizDetailBean serizBean : serizBeanList) {
                // 未出出库或者不允许出库直接走校验不通过
                if (!(NumberUtil.parseFloat(serizBean.getResidualQuantity()) == 1 ||
                        SnStatusUtil.snEnabledOut(judgeSerialType, serizBean.getResidualQuantity()))) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no) + serizBean.getSerialNo() +
                            SnStatusUtil.getStatusText(serizBean.getResidualQuantity()));
                    return;
                }

                // The strict branch compares warehouse ids ignoring case, while the branch below
                // compares them exactly. An empty warehouse id on a serial is not checked.
                if (!TextUtils.isEmpty(serizBean.getWarehouseId()) && !mOrder.getWarehouseId().equalsIgnoreCase(serizBean.getWarehouseId())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no) + serizBean.getSerialNo() +
                            Util.getString(df.jky.pda.common.R.string.common_sn_belongto_other_goods));
                    return;
                }
                if (serizBean.getLockedStatus() == 1) {
                    Util.playFail();
                    PrintUtil.toastMakeText("【" + serizBean.getSerialNo() + "】" + Util.getString(df.jky.pda.common.R.string.common_serial_prohibited_out_of_stock));
                    return;
                }
            }
            if(boxCountMoreThanGoodsCount){
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_unpacking_or_not_promote),
                        Util.getString(R.string.location_ok), view -> {
                            if(isFromBatchGoods){
                                addBoxBatchGoods(barcode, boxBeanList,snScanedTime);
                            }else {
                                addBoxGoods(barcode, boxBeanList,snScanedTime);
                            }
                        }, Util.getString(R.string.location_cancle), view -> ToastUtil.toastFail(Util.getString(R.string.location_box_count_more_error)));
            }else{
                if(isFromBatchGoods){
                    addBoxBatchGoods(barcode, boxBeanList,snScanedTime);
                }else {
                    addBoxGoods(barcode, boxBeanList,snScanedTime);
                }
            }
        } else {
            for (SerizDetailBean serizBean : serizBeanList) {
                if (!TextUtils.isEmpty(serizBean.getWarehouseId()) && !mOrder.getWarehouseId().equals(serizBean.getWarehouseId())) {
                    Util.playFail();
                    PrintUtil.toastMakeText("【" + serizBean.getSerialNo() + "】" + Util.getString(df.jky.pda.common.R.string.common_sn_belongto_other_goods));
                    return;
                }
                if (serizBean.getLockedStatus() == 1) {
                    Util.playFail();
                    PrintUtil.toastMakeText("【" + serizBean.getSerialNo() + "】" + Util.getString(df.jky.pda.common.R.string.common_serial_prohibited_out_of_stock));
                    return;
                }
            }
            if(boxCountMoreThanGoodsCount){
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_unpacking_or_not_promote),
                        Util.getString(R.string.location_ok), view -> {
                            if(isFromBatchGoods){
                                addBoxBatchGoods(barcode, boxBeanList,snScanedTime);
                            }else {
                                addBoxGoods(barcode, boxBeanList,snScanedTime);
                            }
                        }, Util.getString(R.string.location_cancle), view -> ToastUtil.toastFail(Util.getString(R.string.location_box_count_more_error)));
            }else{
                if(isFromBatchGoods){
                    addBoxBatchGoods(barcode, boxBeanList,snScanedTime);
                }else {
                    addBoxGoods(barcode, boxBeanList,snScanedTime);
                }
            }
        }
    }

    /**
     * 判断是否为包材或者需选货的货品
     */
    private void isBatchNoOrMaterial(final String barcode) {

        // Collects skus of batch-managed lines without serial tracking. The string is only tested
        // for being empty, so the comma join does not matter here.
        StringBuilder batchinfoSkuIds = new StringBuilder();
        for (OutStoreGoodsBean.GoodsListBean goodsInfo : mGoodsList) {
            if ("1".equals(goodsInfo.getIsBatch()) && !"1".equals(goodsInfo.getIsSn())) {//批次商品且不是唯一标识
                if (TextUtils.isEmpty(batchinfoSkuIds.toString())) {
                    batchinfoSkuIds.append(goodsInfo.getSkuId());
                } else {
                    batchinfoSkuIds.append(",").append(goodsInfo.getSkuId());
                }
            }
        }

        //只有存在批次货，才能走批次选货的方式。
        //没有批次货的话，直接走包材识别的方式。
        if (!TextUtils.isEmpty(batchinfoSkuIds.toString())) {

            // Each fallback below sends the scan to packing-material recognition. Batch selection
            // is tried only when batch data exists, accurate shipping allows batch exchange, and
            // batch numbers are a permitted scan type.
            if(batchList == null || batchList.size() == 0){
                //没有批次信息，就去验证包材。
                verifyMaterials(barcode);
                return;
            }

            if (isStoreAccurate && !settingBean.isExchangeBatch()) {
                //精准发货仓库，并且不能互换批次，
                //就走包材的方式进行识别。
                verifyMaterials(barcode);
                return;
            }

            if (!OutStockBarcodeTypeCache.codeCanScanByType("批次号", scanedCodeTypeList)) {
                //批次号不允许扫描的话，就走识别包材的方式。
                verifyMaterials(barcode);
                return;
            }

            setBatchGoodsPickedCount(barcode);

        } else {
            verifyMaterials(barcode);
        }
    }

    /**
     * 重新设置批次号的PickedCount
     */

    private void setBatchGoodsPickedCount(String barcode) {
        List<BatchSerialInfoBean.BatchinfoBean> newBatchInfoList = new ArrayList<>();

        // 获取和扫码批次号一致且有对应sku货品信息的批次（用以去处批次中存储了相同skuid，却与订单不对应的货品）

        for (BatchSerialInfoBean.BatchinfoBean batch : batchList) {
            // Keeps only batches whose number equals the scan, ignoring case, and whose sku
            // belongs to an unfinished batch-managed, non-serial line. A batch entry is added at
            // most once.
            if (barcode.equalsIgnoreCase(batch.getBatchNo())) {
                for (OutStoreGoodsBean.GoodsListBean goodsInfo : mGoodsList) {
                    if (batch.getSkuId().equalsIgnoreCase(goodsInfo.getSkuId()) && "1".equals(goodsInfo.getIsBatch())
                            && !"1".equals(goodsInfo.getIsSn()) && goodsInfo.getSellCount() > goodsInfo.getPickedCount()) {
                        newBatchInfoList.add(batch);
                        break;
                    }
                }
            }
        }

        if (newBatchInfoList.size() > 0) {

            // The set is rebuilt on every scan, so only skus from this barcode remain.
            goodsSet.clear();
            for (BatchSerialInfoBean.BatchinfoBean goodsBean : newBatchInfoList) {
                goodsSet.add(goodsBean.getSkuId());
            }

            // The same batch number is held by several skus, so the user must pick one.
            // selectGoodsByBatchNo marks that this selection came from a batch scan.
            if (goodsSet.size() > 1) {
                selectGoodsByBatchNo = true;
                mList.clear();
                for (String skuId : goodsSet) {
                    for (OutStoreGoodsBean.GoodsListBean goodsInfo : mGoodsList) {
                        // One entry per sku, built from the first order line with that sku.
                        if (skuId.equals(goodsInfo.getSkuId())) {
                            ImageBean imgInfo = null;
                            if (!TextUtils.isEmpty(goodsInfo.getImgUrl())) {
                                imgInfo = GsonUtil.fromJson(goodsInfo.getImgUrl(), ImageBean.class);
                            }
                            mList.add(new SelectGoodsBean(imgInfo, goodsInfo.getMainBarcode(), goodsInfo.getGoodsNo(),
                                    goodsInfo.getGoodsName(), goodsInfo.getSkuId(), null,
                                    goodsInfo.getSkuBarcode(), null, goodsInfo.getSkuName(),
                                    null, null, null));
                            break;
                        }
                    }
                }

                SelectGoodsActivity.start(getView().getActivity(), mList);

            } else {
                //存在此货品
                dealBatchNo(newBatchInfoList, barcode);
            }
        } else {
            // No usable batch for this barcode, so it is treated as a packing material.
            verifyMaterials(barcode);
        }

    }




}
