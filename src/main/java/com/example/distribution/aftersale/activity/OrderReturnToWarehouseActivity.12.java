package com.example.distribution.aftersale.activity;
import android.text.TextUtils;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.adapter.OrderReturnToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.bean.TradeAfterReceiverDtoBean;
import com.example.distribution.dialog.ModifyLogisticDialog;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.NumberUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderReturnToWarehouseActivity extends BaseViewBindingActivity<DisActivityOrderReturnToWBinding> implements ModifyLogisticDialog.OnOkListener, AppBaseView {

    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();
    protected OrderReturnToWarehouseAdapter mAdapter;
    private SearchReturnOrderBean mDataBean;
    private OrderReturnToWarehouseSetVo vo;
    /**
     * 是否是仅管理SN的货品管理模式
     */
    private boolean isSnOnly = false;
    private String positionId;//暂存货位id
    private String vedioStartTime;//开始录像时间
    private PositionBean positionBean;//货位信息
    /**
     * 多货位退货开关，个性化配置
     */
    private boolean isMultiplePositions;
    private String goodsStorageUnitDiffError;
    /**
     * 货主id
     */
    private String ownerId;
    /**
     * 是否校验货位库存
     */
    private boolean isOrderPositionAccurate = false;
    private final List<String> boxIdList = new ArrayList<>();
    /**
     * 是否提示过快递单匹配dialog,true表示已提示过一次
     */
    private boolean hasShowLogisticReceivedDialog = false;
    /**
     * 是否允许选择存储单位，个性化配置
     */
    private boolean allowSelectStorageUnit;

    /**
     * 给已存在的货品增加数量：有批次管理时取最后一个未锁定的批次，没有则进入选择批次页面
     */
    private void processQueryGoods(final TradeAfterGoodsDtoArrBean existGoodsBean, final double delta) {
        // This runs only when isBatch is exactly "1". Any other value, null included, goes to the
        // non-batch branch.
        if ("1".equals(existGoodsBean.getIsBatch())) {//该货品有批次管理
            BatchBean chooseBatchBean = null;
            // There is no break, so the last unlocked batch in the list is chosen.
            for (BatchBean batchBean : existGoodsBean.getBatchInfoList()) {
                //取最后一个未锁定的批次
                if (!batchBean.isLock()) {
                    chooseBatchBean = batchBean;
                }
            }
            // If every batch is locked, or the list is empty, the user has to pick a batch.
            if (chooseBatchBean != null) {
                if ("1".equals(existGoodsBean.getIsSn())) {//有序列号管理
                    goToAddBatchSn(existGoodsBean, chooseBatchBean);
                } else {//无序列号管理
                    Util.playSuccess();
                    chooseBatchBean.setChooseCount(chooseBatchBean.getChooseCount() + delta);
                    existGoodsBean.setChoosedCount(existGoodsBean.getChoosedCount() + delta);
                    //将选过的移动到最顶部
                    mList.remove(existGoodsBean);
                    mList.add(0, existGoodsBean);
                    mAdapter.notifyDataSetChanged();
                    viewBinding.recyclerview.scrollToPosition(0);
                    getRecommendPosition(existGoodsBean, chooseBatchBean);
                }
            } else {//进选择批次页面
                goToChooseBatchPage(existGoodsBean, delta);
            }
        } else {//无批次管理
            if ("1".equals(existGoodsBean.getIsSn())) {//有序列号管理
                goToAddSnPage(existGoodsBean);
            } else {//无SN管理
                Util.playSuccess();
                existGoodsBean.setChoosedCount(existGoodsBean.getChoosedCount() + delta);
                //将选过的移动到最顶部
                mList.remove(existGoodsBean);
                mList.add(0, existGoodsBean);
                mAdapter.notifyDataSetChanged();
                viewBinding.recyclerview.scrollToPosition(0);
                getRecommendPosition(existGoodsBean, null);
            }
        }
    }

    /**
     * String.valueOf on a null Long gives "null". That is not empty to TextUtils.isEmpty, so it
     * passes the position checks as an id.
     */
    private void buildCommitData(Long positionId) {
        buildCommitData(String.valueOf(positionId));
    }

    /**
     * 需要时先校验货位库存，再组装提交数据
     *
     * @param positionId 货位id
     */
    private void buildCommitData(final String positionId) {
        if (isOrderPositionAccurate) {//是否校验货位(SWMS)
            List<CheckPositionStockBean> checkPositionStockList = new ArrayList<>();
            for (TradeAfterGoodsDtoArrBean bean : mList) {
                // Only goods with a return count above 0 are checked, and the check uses the
                // return count, not the chosen count. Goods with no recommended position and no
                // scanned position are left out.
                if (bean.getReturnCount() > 0) {
                    if (isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {//有推荐货位
                        checkPositionStockList.add(new CheckPositionStockBean(bean.getSpecId(), bean.getReturnCount(),
                                bean.getRecommandHwId()));
                    } else if (!TextUtils.isEmpty(positionId)) {
                        checkPositionStockList.add(new CheckPositionStockBean(bean.getSpecId(),
                                bean.getReturnCount(), positionId));
                    }
                }
            }
            // No goods could be paired with a position, so nothing is sent to the server and the
            // submit stops here.
            if (CollectionUtil.isEmpty(checkPositionStockList)) {
                ToastUtil.toastFail("请先扫描货位！");
                return;
            }
            CommonPresenter.checkPositionStock(this, ownerId, mDataBean.getNewReturnWarehouseId(),
                    checkPositionStockList, new CallBack<PositionPlanningDetailBean>() {
                        @Override
                        public void onSuccess(PositionPlanningDetailBean bean) {
                            String msg = getMessage();
                            // A non-empty message from the check is a warning. The user has to
                            // confirm before building continues. On failure the flow stops with a
                            // toast.
                            if (msg != null && msg.length() > 0) {
                                Util.playFail();
                                DialogUtil.confirm(OrderReturnToWarehouseActivity.this, msg, view -> buildData(positionId));
                            } else {
                                buildData(positionId);
                            }
                        }

                        @Override
                        public void onFail(String s) {
                            super.onFail(s);
                            ToastUtil.toastFailNoSpeak(s);
                        }
                    });
        } else {
            buildData(positionId);
        }
    }

    private boolean isReceiveByRecommendPosition() {
        // && binds tighter than ||, so this is the config flag, or a QC return when multiple
        // positions are off.
        return vo.isReceiveByRecommendPosition() || isQcReturn() && !isMultiplePositions;
    }

    /**
     * 组装CommitReceiveGoods并提交
     *
     * @param positionId 货位id
     */
    private void buildData(String positionId) {
        // Stored for later steps of the submit. The storage-unit message below also relies on it.
        this.positionId = positionId;
        // Cleared on every build so that a warning from an earlier attempt is not shown again.
        goodsStorageUnitDiffError = null;
        List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();
        TradeAfterReceiverDtoBean tradeAfterReceiverDto = mDataBean.getTradeAfterReceiverDto();
        List<TradeAfterGoodsDtoArrBean> storageUnitNeedChangedBeans = new ArrayList<>();
        String providerId = null, providerName = null;
        if (tradeAfterReceiverDto != null) {
            providerId = tradeAfterReceiverDto.getCustomerId();
            providerName = tradeAfterReceiverDto.getCustomerName();
        }
        //已收商品
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            List<BatchBean> batchInfoList = bean.getBatchInfoList();
            if (bean.getChoosedCount() > 0) {
                //仅管理SN且管理批次时，按照已选SN来分配批次及批次数量
                if (isSnOnly && "1".equals(bean.getIsSn()) && "1".equals(bean.getIsBatch()) &&
                        bean.getSnList().size() > 0) {
                    ArrayList<SerialAndSerial2Bean> chooseSnList = bean.getChooseSnList();
                    //给已选SN补上批次号
                    for (SerialAndSerial2Bean snBean : bean.getSnList()) {
                        for (SerialAndSerial2Bean chooseSn : chooseSnList) {
                            if (snBean.equals(chooseSn)) {
                                chooseSn.setBatchNo(snBean.getBatchNo());
                                break;
                            }
                        }
                    }
                    // Ratio of chosen SNs to the chosen count, kept at 4 decimals. With 3 SNs and
                    // a chosen count of 6 it is 0.5000, so a batch holding 2 of those SNs gets
                    // 1.0. The divisor is never zero because this branch runs only when the chosen
                    // count is above 0.
                    BigDecimal picsPerSn = new BigDecimal(chooseSnList.size()).divide(
                            BigDecimal.valueOf(bean.getChoosedCount()), 4, RoundingMode.HALF_UP);
                    for (BatchBean batchBean : batchInfoList) {
                        int pics = 0;
                        for (SerialAndSerial2Bean chooseSn : chooseSnList) {
                            //统计批次号一致的SN数
                            if (batchBean.getBatchNo() != null &&
                                    batchBean.getBatchNo().equalsIgnoreCase(chooseSn.getBatchNo())) {
                                pics++;
                            }
                        }
                        // This overwrites every batch's chooseCount, including batches with no
                        // matching SN. Those get 0 and are dropped by the loop below.
                        batchBean.setChooseCount(new BigDecimal(pics).multiply(picsPerSn).setScale(4,
                                RoundingMode.HALF_UP).doubleValue());
                    }
                }
                //Map<batchNo,batchInfo>
                Map<String, ReceiveGoods.BatchInfoBean> batchInfoBeanMap = new HashMap<>(16);
                for (BatchBean batchBean : batchInfoList) {
                    if (batchBean.getChooseCount() <= 0) continue;
                    ReceiveGoods.BatchInfoBean infoBean = batchInfoBeanMap.get(batchBean.getBatchNo());
                    if (infoBean == null) {
                        infoBean = new ReceiveGoods.BatchInfoBean(String.valueOf(batchBean.getBatchId()),
                                batchBean.getBatchNo(), batchBean.getProductDate(), batchBean.getExpireDate(),
                                String.valueOf(batchBean.getChooseCount()), batchBean.getShelfLife(),
                                batchBean.getShelfLifeUnit());
                        infoBean.setBatchNumber(batchBean.getBatchNumber());
                        batchInfoBeanMap.put(batchBean.getBatchNo(), infoBean);
                    } else {
                        infoBean.setBatchAmount(NumberUtil.toBigDecimal(infoBean.getBatchAmount())
                                .add(NumberUtil.toBigDecimal(batchBean.getChooseCount())).toString());
                    }
                }
                List<ReceiveGoods.BatchInfoBean> batchInfoBeanList = new ArrayList<>(batchInfoBeanMap.values());
                List<SerialAndSerial2Bean> snListChecked = new ArrayList<>(bean.getChooseSnList());
                // The SN list sent is the chosen SNs plus every batch's own SNs. Each batch SN is
                // stamped with its batch number in place, so the beans in batchInfoList are
                // changed too.
                for (BatchBean batchBean : batchInfoList) {
                    for (SerialAndSerial2Bean snBean : batchBean.getSnList()) {
                        snBean.setBatchNo(batchBean.getBatchNo());
                        snListChecked.add(snBean);
                    }
                    if (allowSelectStorageUnit) {
                        //将货品的存储单位同时也写到批次上去
                        batchBean.setStorageUnit(bean.getStorageUnit());
                    }
                }
                List<CommitReceiveGoods.GoodsBean.PositionBean> positionList = new ArrayList<>();
                // The recommended position wins when it is enabled and present. Otherwise the
                // scanned position is used. When the position check is off, a goods entry is built
                // even if positionId is empty. In every other case positionList stays empty and
                // the goods is skipped below.
                if (isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {//按推荐货位收货
                    CommitReceiveGoods.GoodsBean.PositionBean positionBean =
                            new CommitReceiveGoods.GoodsBean.PositionBean(bean.getRecommandHwId(),
                                    bean.getChoosedCount(), batchInfoBeanList, snListChecked);
                    positionBean.setMemo(bean.getGoodsRemarks());
                    if (allowSelectStorageUnit && isOrderPositionAccurate) {
                        positionBean.setStorageUnit(bean.getStorageUnit());
                    }
                    positionList.add(positionBean);
                } else if (!TextUtils.isEmpty(positionId) || !isOrderPositionAccurate) {
                    CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(
                            positionId, bean.getChoosedCount(), batchInfoBeanList, snListChecked);
                    positionBean.setMemo(bean.getGoodsRemarks());
                    if (allowSelectStorageUnit && isOrderPositionAccurate) {
                        positionBean.setStorageUnit(bean.getStorageUnit());
                    }
                    positionList.add(positionBean);
                }
                int isBatch = NumberUtil.parseInt(bean.getIsBatch());
                int isSn = NumberUtil.parseInt(bean.getIsSn());
                // When receiving by order trade number, the after-sale id and number are sent as
                // empty strings.
                boolean isReceiveByOrderTradeNo = mDataBean.getReceiveFromOrderNo() == 1;
                boolean isNoticeNo = mDataBean.getIsNoticeNo() == 1;
                // The goods' notice number is used only for notice-number orders. Otherwise the
                // trade number is used.
                String noticeNo = isNoticeNo ? bean.getNoticeNo() : mDataBean.getTradeNo();//非通知单时使用订单号
                CommitReceiveGoods.GoodsBean goods = new CommitReceiveGoods.GoodsBean(bean.getSpecId(),
                        String.valueOf(bean.getChoosedCount()), isReceiveByOrderTradeNo ? "" : StringUtil.val(bean.getTradeAfterId()),
                        isReceiveByOrderTradeNo ? "" : StringUtil.val(bean.getTradeAfterNo()), noticeNo, bean.getChoosedCount(), "",
                        bean.getUnit(), bean.getGoodsNo(), bean.getGoodsName(), bean.getSpecName(),
                        bean.getStockinDetailId(), isBatch, isSn, positionList, mDataBean.getOrderFrom(),
                        bean.getFromFit(), mDataBean.getTradeNo(), bean.getSubTradeId(),
                        mDataBean.getTradeAfterOnlineId(), mDataBean.getSourceTradeAfterNo(), providerName, providerId);
                goods.setNoticeNo(bean.getNoticeNo());
                goods.setIsCertified(bean.getIsCertified());
                goods.setIsNewAdd(bean.getIsNewAdd());
                goods.setShopName(mDataBean.getShopName());
                goods.setShopId(mDataBean.getShopId());

                // Goods without a position are left out of the commit and out of the storage-unit
                // warning.
                if (!CollectionUtil.isEmpty(positionList)) {
                    goodsList.add(goods);
                    // A storage-unit change is reported only when the position already has a unit
                    // and it differs from the goods' unit.
                    if (allowSelectStorageUnit && !TextUtils.isEmpty(bean.getPositionStorageUnit()) &&
                            !bean.getStorageUnit().equals(bean.getPositionStorageUnit())) {
                        storageUnitNeedChangedBeans.add(bean);
                    }
                }
            }
        }

        // Nothing chosen with a position means a silent return, with no toast and no request.
        if (CollectionUtil.isEmpty(goodsList)) return;

        if (allowSelectStorageUnit && storageUnitNeedChangedBeans.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (TradeAfterGoodsDtoArrBean bean : storageUnitNeedChangedBeans) {
                // The message names at most the first three beans. A bean skipped by the continue
                // below still uses up one of the three slots.
                if (storageUnitNeedChangedBeans.indexOf(bean) == 3) break;
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(",\r\n");
                }
                if (isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {
                    stringBuilder.append("当前").append(bean.getGoodsName()).append("货品在")
                            .append(bean.getRecommandHw()).append("货位的存储单位将从").append("\"")
                            .append(bean.getPositionStorageUnit()).append("\"")
                            .append("修改为\"").append(bean.getStorageUnit()).append("\"");
                } else if (TextUtils.isEmpty(positionId) && isOrderPositionAccurate) {
                    continue;
                } else {
                    stringBuilder.append("当前").append(bean.getGoodsName()).append("货品在")
                            .append(positionBean != null ? positionBean.getPositionsName() : "")
                            .append("货位的存储单位将从").append("\"").append(bean.getPositionStorageUnit()).append("\"")
                            .append("修改为\"").append(bean.getStorageUnit()).append("\"");
                }
            }
            // More than three beans only adds ",...". The hidden beans are still committed.
            if (storageUnitNeedChangedBeans.size() > 3) {
                stringBuilder.append(",...");
            }
            stringBuilder.append(",是否继续？");
            goodsStorageUnitDiffError = stringBuilder.toString();
        }

        List<CommitReceiveGoods.BoxBean> boxList = new ArrayList<>();
        if (boxIdList.size() > 0) {
            // This checks the raw config flag, not isReceiveByRecommendPosition(). Boxes are left
            // out whenever the recommend-position setting is on, and otherwise they carry the
            // scanned positionId, which may be empty.
            if (!vo.isReceiveByRecommendPosition()) {
                for (String boxNo : boxIdList) {
                    boxList.add(new CommitReceiveGoods.BoxBean(positionId, boxNo));
                }
            }
        }
        // Only orders from OMS or ERP are marked for stock-in.
        boolean isStockin = "OMS".equals(mDataBean.getOrderFrom()) || "ERP".equals(mDataBean.getOrderFrom()) ? true : false;
        String userName = DFCacheHelper.getLoginName();
        // An empty login name falls back to "admin".
        if (TextUtils.isEmpty(userName)) userName = "admin";
        String finalWhId = mDataBean.getNewReturnWarehouseId();
        String memo = viewBinding.memo.getText().toString();
        double totalAmount = 0;
        for (CommitReceiveGoods.GoodsBean goodsBean : goodsList) {
            totalAmount += NumberUtil.parseDouble(goodsBean.getGoodsAmount());
        }
        // The receive time is the device's local time in this format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //货主ID
        CommitReceiveGoods commitReceiveGoods = new CommitReceiveGoods(ownerId,
                mDataBean.getTradeAfterId(),
                "105",
                finalWhId,
                sdf.format(new Date()),
                "", "",
                userName, totalAmount, memo, mDataBean.getLogisticId(), mDataBean.getMainPostid(), goodsList,
                boxList);
        commitReceiveGoods.setHandlerOperator(DFCacheHelper.getRealName());
        commitReceiveGoods.setHandlerOperatorId(DFCacheHelper.getUserId());
        commitReceiveGoods.setWarehouseName(mDataBean.getNewReturnWarehouseName());
        // The apply warehouse is sent only when the return goes back to the original warehouse.
        // getWarehouseId() must be non-null here. Otherwise both fields are cleared.
        if (mDataBean.getWarehouseId().equals(mDataBean.getNewReturnWarehouseId())) {
            commitReceiveGoods.setApplyWarehouseId(mDataBean.getApplyWarehouseId());
            commitReceiveGoods.setApplyWarehouseName(mDataBean.getApplyWarehouseName());
        } else {
            commitReceiveGoods.setApplyWarehouseId(null);
            commitReceiveGoods.setApplyWarehouseName(null);
        }
        commitReceiveGoods.setShopName(mDataBean.getShopName());
        commitReceiveGoods.setShopId(mDataBean.getShopId());
        commitReceiveGoods.setProviderId(providerId);
        commitReceiveGoods.setProviderName(providerName);
        commitReceiveGoods.setIsStockin(isStockin ? 1 : 0);
        commitReceiveGoods.setTradeAfterNo(StringUtil.val(mDataBean.getTradeAfterNo()));
        commitReceiveGoods.setReceiveFromOnlineTradeAfter(mDataBean.getReceiveFromOnlineTradeAfter());
        String currentCustomerId = DFCacheHelper.getMemberId();//当前登录会员ID
        // A null ownerId counts as cross-store receiving.
        if (ownerId != null && ownerId.equals(currentCustomerId)) {
            commitReceiveGoods.setIsSameMember(1);//1是同店收货，0是跨店收货
        } else {
            commitReceiveGoods.setIsSameMember(0);
        }
        commitReceiveGoods.setNeedQc(0);//是否需要质检（0表示不需要，1表示需要）
        commitReceiveGoods.setSenderName(mDataBean.getSenderName());
        commitReceiveGoods.setSenderPhone(mDataBean.getPhone());
        String _address = mDataBean.getAddress();
        String[] addresses;
        if (_address != null) {
            // Splits on runs of whitespace. "A B C D E" gives province A, city B, district C and
            // address E. Middle tokens such as D are not sent.
            addresses = _address.split("[\\s]+");
            if (addresses.length >= 1) commitReceiveGoods.setSenderProvince(addresses[0]);
            if (addresses.length >= 2) commitReceiveGoods.setSenderCity(addresses[1]);
            if (addresses.length >= 3) commitReceiveGoods.setSenderDistrict(addresses[2]);
            if (addresses.length >= 4)
                commitReceiveGoods.setSenderAddress(addresses[addresses.length - 1]);
        }
        commitReceiveGoods.setReturnReason(viewBinding.tvOrderReason.getText().toString());//退货原因

        List<Long> labelIdList = new ArrayList<>();//标签id集合
        // Labels are collected from every goods in the list, including those not committed, and
        // duplicates are kept.
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            for (LabelBean labelBean : bean.getLabelList()) {
                labelIdList.add(labelBean.getLabelId());
            }
        }
        commitReceiveGoods.setLabelIdList(labelIdList);
        commitReceiveGoods.setIsNoticeNo(mDataBean.getIsNoticeNo());
        commitReceiveGoods.setIsQcTestingNo(mDataBean.getIsQcTestingNo());
        // When a storage-unit change is pending, submitting waits for the user to confirm.
        // Cancelling drops this commit.
        if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
            DialogUtil.confirm(getActivity(), "", goodsStorageUnitDiffError,
                    view -> processVolumeWeight(commitReceiveGoods), null);
        } else {
            processVolumeWeight(commitReceiveGoods);
        }
    }

    //补全货品体积重量后提交
    private void processVolumeWeight(CommitReceiveGoods commitReceiveGoods) {
        showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getActivity(), commitReceiveGoods,
                new CallBack<CommitReceiveGoods>() {
                    @Override
                    public void onSuccess(CommitReceiveGoods goods) {
                        showProgress(false);
                        // The logistic number is checked only until its dialog has been shown
                        // once.
                        commitData(goods, !hasShowLogisticReceivedDialog);
                    }

                    @Override
                    public void onFail(String msg) {
                        showProgress(false);
                        Util.playFail();
                        DFToast.toast(msg);
                    }
                });
    }

    private List<CameraCommitBean> getCameraInfo() {
        // Returns null, not an empty list, when the camera function is off.
        if (vo.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraCommitBeans = new ArrayList<>();
            CameraCommitBean cameraCommitBean = new CameraCommitBean();
            // The step name and the "PDA_" prefix plus the device serial identify where this
            // recording came from.
            cameraCommitBean.setOperateStep("按单退货");
            cameraCommitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(vo, cameraCommitBean);
            cameraCommitBean.setStartTime(vedioStartTime);
            cameraCommitBeans.add(cameraCommitBean);
            return cameraCommitBeans;
        }
        return null;
    }

    private void commitData(CommitReceiveGoods commitReceiveGoods, boolean checkLogisticNo) {
        commitData(commitReceiveGoods, checkLogisticNo, null);
    }
}
