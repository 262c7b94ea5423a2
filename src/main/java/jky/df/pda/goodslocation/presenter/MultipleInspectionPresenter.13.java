package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * 多品出库验货
 */

public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private int index;//选中的条目
    private String ownerId;
    private List<String> serialList;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private String unitAssistBatchA;
    private int isChangeBatchNo;
    private OutStoreGoodsBean mOrder;
    /**
     * When true, any order line may take a scanned serial; otherwise serials must belong to
     * mGoods.
     */
    private boolean isAllGoodsToRfid = false;
    private Set<String> goodsSet;
    private OutStoreGoodsBean.GoodsListBean mGoods;
    private boolean isAddPack;

    private void validSn(List<String> snList, List<String> repetitionSn) {
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(snList), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);

                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        List<CheckSerialBean> resultList = result.getData();

                        List<String> failList = new ArrayList<>();
                        List<CheckSerialBean> canUseList = new ArrayList<>();

                        //去掉不存在的要拣货的商品和主商品不存在的情况
                        boolean isExit;
                        for (CheckSerialBean bean : resultList) {
                            // A serial with no SKU is rejected in all-RFID mode. Otherwise it is
                            // assumed to belong to the current goods mGoods.
                            if (TextUtils.isEmpty(bean.getSkuId())) {
                                if (isAllGoodsToRfid) {
                                    failList.add(bean.getSerialNo());
                                    continue;
                                } else {
                                    bean.setSkuId(mGoods.getSkuId());
                                }
                            }
                            isExit = false;
                            // Lines are matched on batch + SKU. In all-RFID mode any line may
                            // match; otherwise only serials of mGoods's SKU can pass.
                            if (isAllGoodsToRfid) {
                                for (OutStoreGoodsBean.GoodsListBean m : mGoodsList) {
                                    if ((StringUtil.val(m.getBatchNo()) + m.getSkuId())
                                            .equals(StringUtil.val(bean.getBatchNo()) + bean.getSkuId())) {
                                        isExit = true;
                                        break;
                                    }
                                }
                            } else if (mGoods.getSkuId().equals(bean.getSkuId())) {
                                for (OutStoreGoodsBean.GoodsListBean m : mGoodsList) {
                                    if ((StringUtil.val(m.getBatchNo()) + m.getSkuId())
                                            .equals(StringUtil.val(bean.getBatchNo()) + bean.getSkuId())) {
                                        isExit = true;
                                        break;
                                    }
                                }
                            }

                            if (!isExit) {
                                failList.add(bean.getSerialNo());
                            } else {
                                canUseList.add(bean);
                            }
                        }

                        if (canUseList.size() == 0) {
                            StringBuilder error = new StringBuilder();
                            error.append("当前不存在可用的唯一码\r\n");
                            if (repetitionSn.size() > 0) {
                                error.append("以下唯一码重复：")
                                        .append(StringUtil.listToString(repetitionSn));
                            }
                            if (failList.size() > 0) {
                                if (!TextUtils.isEmpty(error.toString())) {
                                    error.append("\r\n");
                                }
                                error.append("以下唯一码识别失败：")
                                        .append(StringUtil.listToString(failList));
                            }

                            DialogUtil.tip(getView().getActivity(), error.toString());
                            return;
                        } else {
                            List<OutStoreGoodsBean.GoodsListBean> bigList = new ArrayList<>();

                            //主要是通过key来添加
                            HashMap<String, OutStoreGoodsBean.GoodsListBean> bigListMap = new HashMap<>();

                            // goodsSet is rebuilt on every check, keyed SKU + batch. That is the
                            // same key order used by bigListMap, eachList and addRfidSnList.
                            goodsSet.clear();
                            for (CheckSerialBean bean : canUseList) {
                                goodsSet.add(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
                            }
                            // Only the first order line with a given key is taken, so later
                            // duplicate lines never receive serials.
                            for (String mSkuId : goodsSet) {
                                for (OutStoreGoodsBean.GoodsListBean g : mGoodsList) {
                                    if (mSkuId.equals(g.getSkuId() + StringUtil.val(g.getBatchNo()))) {
                                        bigList.add(g);
                                        bigListMap.put(g.getSkuId() + StringUtil.val(g.getBatchNo()), g);
                                        break;
                                    }
                                }
                            }

                            List<CheckSerialBean> beanList;
                            HashMap<String, List<CheckSerialBean>> eachList = new HashMap<>();
                            for (CheckSerialBean bean : canUseList) {
                                beanList = eachList.get(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
                                if (beanList == null) {
                                    beanList = new ArrayList<>();
                                }
                                beanList.add(bean);
                                eachList.put(bean.getSkuId() + StringUtil.val(bean.getBatchNo()), beanList);
                            }

                            for (Map.Entry<String, List<CheckSerialBean>> bean : eachList.entrySet()) {
                                String skuId = bean.getKey();
                                List<CheckSerialBean> data = bean.getValue();
                                OutStoreGoodsBean.GoodsListBean list = bigListMap.get(skuId);
                                if (list == null) {
                                    continue;
                                }
                                // Remaining capacity is the ordered quantity minus the serials
                                // already on the line. For example, sellCount 5 with 3 serials
                                // gives remain 2, so with 4 new serials the ones at index 2 and 3
                                // are rejected; remain 0 or less rejects the whole group.
                                double remain = DoubleUtil.sub(DoubleUtil.doubleAdd(0, list.getSellCount()), CollectionUtil.isEmpty(list.getSerialList()) ? 0d : DoubleUtil.doubleAdd(0, list.getSerialList().size()));
                                if (remain > 0) {
                                    if (remain < data.size()) {
                                        for (int i = 0; i < data.size(); i++) {
                                            if (i >= remain) {
                                                canUseList.remove(data.get(i));
                                                failList.add(data.get(i).getSerialNo());
                                            }
                                        }
                                    }

                                } else {
                                    canUseList.removeAll(data);
                                    for (CheckSerialBean bean1 : data) {
                                        failList.add(bean1.getSerialNo());
                                    }
                                }
                                break;
                            }

                            StringBuilder error = new StringBuilder();
                            if (canUseList.size() == 0) {
                                error.append("当前不存在可用的唯一码\r\n");
                            }
                            if (repetitionSn.size() > 0) {
                                error.append("以下唯一码重复：")
                                        .append(StringUtil.listToString(repetitionSn));
                            }
                            if (failList.size() > 0) {
                                if (!TextUtils.isEmpty(error.toString())) {
                                    error.append("\r\n");
                                }
                                error.append("以下唯一码识别失败：")
                                        .append(StringUtil.listToString(failList));
                            }

                            // When there is a message, accepted serials are added only after the
                            // user closes the dialog. Without a message they are added at once.
                            if (!TextUtils.isEmpty(error.toString())) {
                                DialogUtil.tip(getView().getActivity(), error.toString(), null, dialog -> {
                                    if (canUseList.size() > 0) {
                                        addRfidSnList(canUseList, bigListMap);
                                    }
                                });
                            } else {
                                addRfidSnList(canUseList, bigListMap);
                            }
                        }
                    } else {
                        // A 200 response with no data is handled as an error.
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String detailErr) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(detailErr);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The progress indicator is hidden on completion as well as in each branch, so no
                // path leaves it showing.
                getView().showProgress(false);
            }
        });
    }

    private void addRfidSnList(List<CheckSerialBean> canUseList, HashMap<String, OutStoreGoodsBean.GoodsListBean> bigListMap) {
        for (CheckSerialBean bean : canUseList) {
            OutStoreGoodsBean.GoodsListBean g = bigListMap.get(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
            if (g != null) {
                g.setLastDeal(true);
                List<String> serialList;
                List<SerialAndSerial2Bean> snAndSn2List;
                if (g.getSerialList() != null) {
                    serialList = g.getSerialList();
                } else {
                    serialList = new ArrayList<>();
                }
                if (g.getSnAndSn2List() != null) {
                    snAndSn2List = g.getSnAndSn2List();
                } else {
                    snAndSn2List = new ArrayList<>();
                }
                serialList.add(bean.getSerialNo());
                // The picked count equals the number of serials on the line. currentSnList gets
                // its own copy of the list.
                g.setPickedCount(serialList.size());
                g.setSerialList(serialList);
                g.setCurrentSnList(new ArrayList<>(serialList));
                g.setCurrentPickedCount(serialList.size());
                snAndSn2List.add(new SerialAndSerial2Bean(bean.getSerialNo(), bean.getSerialNo2(), StringUtil.val(g.getBatchNo())));
                g.setSnAndSn2List(snAndSn2List);

                // index ends on the last updated line. Refresh runs only if that position is
                // valid.
                index = mGoodsList.indexOf(g);
                simpleAdapter.notifyItemChanged(index);
            }
        }

        if (index > -1) {
            refreshData(true);
        }
    }

    /**
     * 单个唯一码校验批次与货位后录入
     */
    private void singleVerifySnAndBatch(SerizDetailBean ser) {
        OutStoreGoodsBean.GoodsListBean g = null;
        int empityBatch = -1;
        // Empty batches on both sides are set to "" so that equalsIgnoreCase can compare them
        // without a null check.
        if (TextUtils.isEmpty(ser.getBatchNo())) {
            ser.setBatchNo("");
        }
        for (int i = 0; i < mGoodsList.size(); ++i) {
            OutStoreGoodsBean.GoodsListBean tp = mGoodsList.get(i);
            if (TextUtils.isEmpty(tp.getBatchNo())) {
                tp.setBatchNo("");
            }
            // A line is a candidate only if it has the same SKU, the scan's warehouse matches the
            // order's warehouse, and the line is not fully picked. An exact batch match
            // (case-insensitive) wins at once. Otherwise the first candidate index is kept in
            // empityBatch as a fallback.
            if (ser.getSkuId().equals(tp.getSkuId()) &&
                    mOrder.getWarehouseId().equals(ser.getWarehouseId()) &&
                    tp.getPickedCount() < tp.getSellCount()) {
                if (ser.getBatchNo().equalsIgnoreCase(tp.getBatchNo())) {
                    g = tp;
                    break;
                } else if (empityBatch == -1) {
                    empityBatch = i;
                }
            }
        }

        // No candidate at all means every line of this SKU is already fully picked.
        if (g == null && empityBatch == -1) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
            return;
        }

        boolean verifyTag = false;
        if (DFCacheHelper.isStoreAccurate()) {
            if (g == null) {
                // In accurate-stock mode, a line with a different batch is accepted only for a
                // serial that has no batch and whose residual quantity equals the common_zero
                // string.
                if (TextUtils.isEmpty(ser.getBatchNo()) && Util.getString(R.string.common_zero).equals(ser.getResidualQuantity())) {
                    g = mGoodsList.get(empityBatch);
                    if (isSnRepeat(ser)) {
                        return;
                    }
                    verifyTag = true;
                } else {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_button_sn) + ser.getSerialNo() + Util.getString(R.string.location_sn_batch_error));
                }
            } else {
                if (isSnRepeat(ser)) {
                    return;
                }
                verifyTag = true;
            }

            if (verifyTag) {
                // A result of 1 stops here without a message of its own; 2 is reported as a
                // location mismatch.
                int positionState = serialPositionIsOk(g, ser.getPositionsId(), ser.getBatchNo());
                if (positionState == 1) {
                    return;
                }
                if (positionState == 2) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", ser.getSerialNo()));
                    return;
                }
            }
        } else {
            if (g == null) {
                g = mGoodsList.get(empityBatch);
                if (isSnRepeat(ser)) {
                    return;
                }
                // A serial that has a batch or a non-zero residual quantity splits one unit off
                // the fallback line. For example, a line of 3 with no batch and a serial in batch
                // B leaves 2 on the old line and adds a new line of 1 for batch B. The old line is
                // removed when it reaches 0.
                if (!TextUtils.isEmpty(ser.getBatchNo()) || !Util.getString(R.string.common_zero).equals(ser.getResidualQuantity())) {
                    //拆出一个数量，按唯一码批次新建条目
                    g.setSellCount(DoubleUtil.sub(g.getSellCount(), 1));
                    if (g.getSellCount() == 0) {
                        mGoodsList.remove(g);
                    }

                    // The clone starts with no serials, a count of 1, nothing picked and the
                    // serial's batch, and is appended at the end of the list.
                    g = g.clone();
                    g.setSnAndSn2List(null);
                    g.setSerialList(null);
                    g.setSellCount(1);
                    g.setBatchNo(ser.getBatchNo());
                    g.setPickedCount(0);
                    mGoodsList.add(g);
                }
            } else if (isSnRepeat(ser)) {
                return;
            }

            // The location check runs only when the serial carries a position, and that position
            // must appear in the chosen line's position list.
            if (!TextUtils.isEmpty(ser.getPositionsId())) {
                boolean find = false;
                for (OutStoreGoodsBean.GoodsListBean.PositionListBean p : g.getPositionList()) {
                    if (p.getPositionId().equals(ser.getPositionsId())) {
                        find = true;
                        break;
                    }
                }

                if (!find) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", ser.getSerialNo()));
                    return;
                }
            }
            verifyTag = true;
        }

        if (verifyTag) {
            List<SerialAndSerial2Bean> snAndSn2List;
            if (g.getSnAndSn2List() == null) {
                snAndSn2List = new ArrayList<>();
            } else {
                snAndSn2List = g.getSnAndSn2List();
            }
            snAndSn2List.add(new SerialAndSerial2Bean(ser.getSerialNo(), ser.getSerialNo2(), g.getBatchNo()));
            List<String> serialList = getSn2List(snAndSn2List, false);

            // The picked count grows by one per scan and is not taken from the list size.
            g.setPickedCount(DoubleUtil.doubleAdd(g.getPickedCount(), 1));

            g.setSerialList(serialList);
            // currentSnList gets a copy unless the list is empty or the line had no current list;
            // in those cases it shares the serialList instance.
            boolean isChangeRfid = serialList.size() == 0 || g.getCurrentSnList() == null;
            if (!isChangeRfid) {
                g.setCurrentSnList(new ArrayList<>(serialList));
            } else {
                g.setCurrentSnList(serialList);
            }
            g.setCurrentPickedCount(serialList.size());
            g.setSnAndSn2List(snAndSn2List);

            // The list refresh, success sound and confirm check below run only when unit info is
            // already present.
            if (g.getUnitInfos() == null) {
                assistUnitConvert(g);
            } else {
                // The assist-unit display is recalculated for every line of the same SKU, since
                // splitting may have changed their counts.
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    if (goodsListBean.getSkuId().equalsIgnoreCase(g.getSkuId())) {
                        goodsListBean.setUnitInfos(goodsListBean.getUnitInfos());
                        unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goodsListBean.getUnitInfos(), BigDecimal.valueOf(goodsListBean.getSellCount()), goodsListBean.getUnit());
                        goodsListBean.setUnitAssistShow(unitAssistBatchA);
                    }
                }

                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                // isChangeBatchNo is set before checkAndComfirm runs.
                isChangeBatchNo = 1;
                checkAndComfirm();
                getView().getButtonLayout().setVisibility(View.VISIBLE);
                getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Both serialNo and serialNo2 are checked case-insensitively against lines of the same SKU
     * only. A hit shows the duplicate message and returns true.
     */
    private boolean isSnRepeat(SerizDetailBean serizDetailBean) {
        if (mGoodsList != null && mGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean mGood : mGoodsList) {
                if (mGood.getSkuId().equalsIgnoreCase(serizDetailBean.getSkuId())) {
                    List<String> serialList = mGood.getSerialList();
                    boolean aSerial = StringUtil.containsIgnoreCase(serialList, serizDetailBean.getSerialNo());
                    boolean aSerial2 = StringUtil.containsIgnoreCase(serialList, serizDetailBean.getSerialNo2());
                    if (aSerial || aSerial2) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_serial_exist));
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Unlike the overload above, this checks every line regardless of SKU, shows no message, and
     * returns false for an empty or null goods list.
     */
    private boolean isSnRepeat(String serialNo) {
        boolean exit = false;
        if (mGoodsList != null && mGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean mGood : mGoodsList) {
                List<String> serialList = mGood.getSerialList();
                if (!CollectionUtil.isEmpty(serialList) && StringUtil.containsIgnoreCase(serialList, serialNo)) {
                    exit = true;
                    break;
                }
            }
        }
        return exit;
    }


}
