package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationBean;
import jky.df.pda.goodslocation.cache.OutStockBarcodeTypeCache;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * Presenter for the outbound check screen. mGoodsList is the list shown by simpleAdapter, so every
 * reorder or count change here must be followed by a notify call on the rows it touched.
 */
public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {

    private OutStoreCheckModel model;
    private OutStoreGoodsBean mOrder;
    private String orderId;
    private String ownerId;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private boolean isContainSerizGoods;//明细中是否包含序列号商品
    private boolean isAddPack;//是否显示添加包材按钮
    private boolean isContainBatchGoods; //明细中是否包含批次商品
    private List<String> boxSnList;//该箱作为序列号商品使用，添加到该数组
    private boolean boxCountMoreThanGoodsCount;//箱中数量大于商品数量
    /**
     * Position in mGoodsList of the row changed last. refreshData moves this row to the top, and
     * -1 makes addBoxGoods skip that move and the scroll.
     */
    private int index;
    private List<SelectGoodsBean> mList;
    /**
     * 主码匹配到多个商品时是否直接取第一个
     */
    private boolean mainBarcodeAutoAssign;
    /**
     * Reused for each scan. It is cleared before it is filled, so it only ever holds the SKU ids
     * of the current barcode's matches.
     */
    private Set<String> goodsSet;
    private PrintBean settingBean;

    private List<InvoiceInformationBean> scanedCodeTypeList;

    //为 true 时序列号商品不跳转序列号录入
    private boolean notFillingInSerial;

    //系统商品条码拦截规则
    private InterceptSetBean systemGoodsBarcodeIntercept;


    /**
     * 主码识别
     * @param barcode
     */
    private void mainBarcodeLogic(String barcode) {
        // Candidates are non-material rows still short of their sell count, plus material rows
        // whatever their count, because material rows have no upper limit.
        List<OutStoreGoodsBean.GoodsListBean> goodsList = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
            if (!TextUtils.isEmpty(goods.getMainBarcode()) && goods.getMainBarcode().equalsIgnoreCase(barcode)) {
                if (!"1".equals(goods.getIsMaterial()) && goods.getPickedCount() < goods.getSellCount()) {
                    goodsList.add(goods);
                } else if ("1".equals(goods.getIsMaterial())) {
                    goodsList.add(goods);
                }
            }
        }
        // Empty means no row has this main barcode, or every matching row is already fully picked.
        if (goodsList.size() == 0) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
        } else if (goodsList.size() == 1 || mainBarcodeAutoAssign) {
            OutStoreGoodsBean.GoodsListBean goods = goodsList.get(0);
            // Serial goods are not counted here. The count is left to the serial entry flow,
            // unless notFillingInSerial makes them count like plain goods.
            if ("1".equals(goods.getIsSn()) && !notFillingInSerial) {
                //去输入序列号
                index = mGoodsList.indexOf(goods);
                // Only the first of the comma-separated SKU barcodes is used, uppercased and then
                // cut by the system intercept rule. For example, "ab1,ab2" becomes "AB1" before
                // interception.
                jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(goods.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept), goods);
            } else {
                //非序列号
                goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(), 1));
                // index must be set before refreshData, which moves this row to the top.
                index = mGoodsList.indexOf(goods);
                goods.setScanBarcoded(true);
                refreshData(true);//刷新数据
            }
        } else {
            // Several rows that all share one SKU are treated as a single match, and the first row
            // takes the scan.
            goodsSet.clear();
            for (OutStoreGoodsBean.GoodsListBean goods : goodsList) {
                goodsSet.add(goods.getSkuId());
            }
            if (goodsSet.size() == 1) {
                OutStoreGoodsBean.GoodsListBean goods = goodsList.get(0);
                if ("1".equals(goods.getIsSn()) && !notFillingInSerial) {//序列号
                    //去输入序列号
                    index = mGoodsList.indexOf(goods);
                    jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(goods.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept), null);
                } else {
                    //非序列号
                    goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(), 1));
                    index = mGoodsList.indexOf(goods);
                    goods.setScanBarcoded(true);
                    refreshData(true);//刷新数据
                }
            } else {
                // The SKUs differ, so the user picks one. Each SKU gets one entry, built from its
                // first matching row.
                mList.clear();
                for (String skuId : goodsSet) {
                    for (OutStoreGoodsBean.GoodsListBean goods : goodsList) {
                        if (skuId.equals(goods.getSkuId())) {
                            ImageBean bean = null;
                            if (!TextUtils.isEmpty(goods.getImgUrl())) {
                                // imgUrl holds JSON for an ImageBean. An empty value leaves the
                                // image null.
                                bean = GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class);
                            }
                            mList.add(new SelectGoodsBean(bean, goods.getMainBarcode(), goods.getGoodsNo(), goods.getGoodsName(), goods.getSkuId(), null, goods.getSkuBarcode(), null, goods.getSkuName(), null, null, null));
                            break;
                        }
                    }
                }
                SelectGoodsActivity.start(getView().getActivity(), mList);
            }
        }
    }
    /**
     * 商品列表刷新，滑动、更新等
     * @param play  是否需要滑到列表第一条并刷新数据
     */
    private void refreshData(boolean play) {
        // The scanned row and the first row swap places. For example, [A,B,C,D] with index 2
        // becomes [C,B,A,D].
        if (mGoodsList.size() > 1 && index > 0 && play) {
            OutStoreGoodsBean.GoodsListBean firstBean = mGoodsList.get(0);
            OutStoreGoodsBean.GoodsListBean indexBean = mGoodsList.get(index);
            mGoodsList.remove(indexBean);
            mGoodsList.add(0, indexBean);
            mGoodsList.remove(firstBean);
            mGoodsList.add(index, firstBean);
            simpleAdapter.notifyItemChanged(index);
            // If the row pushed down to index is already complete, an unfinished row from the
            // bottom takes its place, and the complete row goes to that bottom slot. For example,
            // [C,B,A,D] with A complete and D unfinished becomes [C,B,D,A].
            if (firstBean.getPickedCount() == firstBean.getSellCount()) {
                int from = -1;
                // The loop stops above position 0, so the freshly scanned top row is never chosen.
                for (int i = mGoodsList.size() - 1; i > 0; i--) {
                    if (mGoodsList.get(i) != firstBean && (mGoodsList.get(i).getPickedCount() < mGoodsList.get(i).getSellCount())) {
                        from = i;
                        break;
                    }
                }
                if (from > 0) {
                    OutStoreGoodsBean.GoodsListBean fromBean = mGoodsList.get(from);
                    mGoodsList.remove(firstBean);
                    mGoodsList.add(from, firstBean);

                    mGoodsList.remove(fromBean);
                    mGoodsList.add(index, fromBean);

                    simpleAdapter.notifyItemChanged(index);
                    simpleAdapter.notifyItemChanged(from);
                }
            }
        }
        // Only a play refresh scrolls, sounds and checks for completion. Otherwise just the row at
        // index is redrawn.
        if (play) {
            getView().getList().smoothScrollToPosition(0);
            simpleAdapter.notifyItemChanged(0);//刷新第一项
            Util.playSuccess();//扫码成功音乐提示
            checkAndComfirm();//检查是否全部完成扫码
        } else {
            simpleAdapter.notifyItemChanged(index);
        }
        getView().getButtonLayout().setVisibility(View.VISIBLE);
        getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);//添加辅包材按钮
    }

    /**
     * 验证箱码是否可用
     * @param barcode  扫描输入的条码
     */
    private void verifyBoxNo(final String barcode) {
        // A box lookup happens only when a box setting exists and this order allows the box code
        // type. Every other scan goes to the serial, batch or material path.
        if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && OutStockBarcodeTypeCache.codeCanScanByType("箱码", scanedCodeTypeList)) {
            getView().showProgress(true);//显示进度条
            String request;
            // For this member name the barcode is always cut. Other members have it cut only when
            // the character-after rule is on. Later steps still use the uncut barcode.
            if ("510828".equals(DFCacheHelper.getMemberName())) {
                //特定会员的箱码拦截
                request = InterceptUtil.interceptBarcode(barcode);
            } else {
                if (InterceptUtil.interceptByCharacterAfter()) {
                    //按字符规则截取箱码
                    request = InterceptUtil.interceptBarcode(barcode);
                } else {
                    request = barcode;
                }
            }
            model.getBoxGoodsInfos(request, ownerId, mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<BoxBean>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<BoxBean>> response) {
                    // The response can arrive after the view is gone.
                    if (getView() == null) {
                        return;
                    }
                    //根据请求结果进行显示 箱码存在 显示部分
                    if (response.getCode() == 200) { // 箱码查到，箱中商品转换为各个拣货商品进行处理
                        List<BoxBean> boxBeanList = response.getResult().getData();
                        if (!CollectionUtil.isEmpty(boxBeanList)) {
                            boxSnList.clear();
                            List<BoxBean> removeBeanList = new ArrayList<>();
                            boolean isBach = false;
                            boolean isPosition = false;
                            for (BoxBean boxBean : boxBeanList) {
                                // Lines with a box count of zero or less are dropped. The batch
                                // and position flags come only from the lines that remain.
                                if (NumberUtil.parseDouble(boxBean.getBoxCount()) > 0) {
                                    if (boxBean.getIsBatch() == 1) {
                                        isBach = true;
                                    }
                                    if (NumberUtil.parseDouble(boxBean.getPositionsId()) > 0) {
                                        isPosition = true;
                                    }
                                } else {
                                    removeBeanList.add(boxBean);
                                }
                            }
                            if (removeBeanList.size() > 0) {
                                boxBeanList.removeAll(removeBeanList);
                            }
                            if (boxBeanList.size() == 0) {
                                ToastUtil.toastFail("该箱已全部拆箱！");
                                return;
                            }
                            // When unboxing is on, the order has batch goods, the box holds batch
                            // goods and the box has no position, the batch check takes over
                            // completely.
                            if (settingBean.isUnboxing() && isContainBatchGoods && isBach && !isPosition) {
                                checkBoxBatchGoods(barcode, boxBeanList, TimeUtil.contextIdToTime(response.getResult().getContextId()));
                                return;
                            }

                            List<BoxBean> checkBoxBeanList;
                            if (settingBean.isUnboxing() && !isPosition) {
                                checkBoxBeanList = checkBoxGoodsAsUnboxing(boxBeanList);
                            } else {
                                checkBoxBeanList = checkBoxGoods(boxBeanList);
                            }
                            // A null result means the check refused the box and has already told
                            // the user.
                            if (checkBoxBeanList == null) {
                                return;
                            }

                            // boxSnList is cleared above and filled by the check methods. A
                            // non-empty list routes the box through serial validation instead of
                            // adding it directly.
                            if (!CollectionUtil.isEmpty(boxSnList)) {//表示该箱为序列号商品的箱码,有可能是混装箱码，不允许直接添加到该里面
                                validSnList(barcode, boxSnList, checkBoxBeanList, false, TimeUtil.contextIdToTime(response.getResult().getContextId()));
                                return;
                            }
                            // This flag is set by the check methods. Cancel only reports the error
                            // and adds nothing.
                            if (boxCountMoreThanGoodsCount) {
                                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_unpacking_or_not_promote), Util.getString(R.string.location_ok), v -> addBoxGoods(barcode, checkBoxBeanList, TimeUtil.contextIdToTime(response.getResult().getContextId()))
                                        , Util.getString(R.string.location_cancle), v -> ToastUtil.toastFail(Util.getString(R.string.location_box_count_more_error)));
                            } else {
                                addBoxGoods(barcode, checkBoxBeanList, TimeUtil.contextIdToTime(response.getResult().getContextId()));
                            }
                        } else {//找不到箱码信息，按序列号或批次/原材料处理
                            if (isContainSerizGoods) {//包含序列号商品，需要进行序列号类的验证
                                verifySeiz(barcode);
                            } else {
                                isBatchNoOrMaterial(barcode);
                            }
                        }
                    } else {//找不到箱码信息，按序列号或批次/原材料处理
                        if (isContainSerizGoods) {//包含序列号商品，需要进行序列号类的验证
                            verifySeiz(barcode);
                        } else {
                            isBatchNoOrMaterial(barcode);
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    PrintUtil.toastMakeText(msg);
                    Util.playFail();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (getView() == null) {
                        return;
                    }
                    getView().showProgress(false);//隐藏进度条
                }
            });
        } else {//未启用箱码或当前单据不允许扫箱码
            //按序列号或批次/原材料处理
            if (isContainSerizGoods) {//包含序列号商品，需要进行序列号类的验证
                // QR parsing is tried only when no box lookup happens.
                if (Util.isQrCode(barcode)) {
                    //二维码解析序列号
                    analysisQrCode(barcode);
                } else {
                    verifySeiz(barcode);
                }
            } else {
                isBatchNoOrMaterial(barcode);
            }
        }
    }

    /**
     * 将箱中商品转换为各个拣货商品进行处理
     *
     * @param barcode
     * @param boxBeanList 该箱中商品明细
     * @param snScanedTime
     */
    private void addBoxGoods(String barcode, List<BoxBean> boxBeanList, String snScanedTime) {
        List<OutStoreGoodsBean.GoodsListBean> materiaGoodsList = new ArrayList<>(); // 存放原材料商品
        double beyondCount = 0;//本次从箱中补足需求的数量
        for (BoxBean boxBean : boxBeanList) {
            OutStoreGoodsBean.GoodsListBean beUsedBean = null;
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                // Only box lines with count left are used. The loop keeps going over rows, so in
                // the non-unboxing branch the unused remainder of a line can fill a later row of
                // the same SKU.
                if (boxBean.getSkuId().equals(goods.getSkuId()) && NumberUtil.parseDouble(boxBean.getBoxCount()) > 0) {
                    // A material box line fills only material rows.
                    if (!"1".equals(goods.getIsMaterial()) && boxBean.getIsMaterial() == 1) {
                        continue;
                    } else if ("1".equals(goods.getIsMaterial()) && boxBean.getIsMaterial() == 1) {
                        // A material row takes the whole box count with no cap, and only the first
                        // such row does.
                        goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(), NumberUtil.parseDouble(boxBean.getBoxCount())));
                        index = mGoodsList.indexOf(goods);
                        if (settingBean.isUnboxing()) {
                            addGoodsBoxBeanToList(barcode, goods, null, NumberUtil.parseDouble(boxBean.getBoxCount()), NumberUtil.parseDouble(boxBean.getBoxCount()));
                        }
                        refreshData(false);
                        materiaGoodsList.add(goods);
                        beUsedBean = goods;
                        break;
                    } else if (goods.getPickedCount() < goods.getSellCount()) {
                        double pickCount;
                        if (settingBean.isUnboxing()) {
                            // The count is capped at the sell count. pickCount is the amount
                            // actually taken: sell 5, picked 3, box 4 gives pickCount 2 and picked
                            // 5.
                            if (DoubleUtil.doubleAdd(goods.getPickedCount(), NumberUtil.parseDouble(boxBean.getBoxCount())) > goods.getSellCount()) {
                                pickCount = goods.getSellCount() - goods.getPickedCount();
                                goods.setPickedCount(goods.getSellCount());
                            } else {
                                pickCount = NumberUtil.parseDouble(boxBean.getBoxCount());
                                goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(), NumberUtil.parseDouble(boxBean.getBoxCount())));
                            }

                            // Every serial in the box line is recorded, even when pickCount is
                            // less than the box count.
                            if (boxBean.getSnInoutList() != null) {//商品为序列号时
                                List<String> snList = null;
                                if (goods.getSerialList() == null) {
                                    snList = new ArrayList<>();
                                } else {
                                    snList = goods.getSerialList();
                                }
                                List<String> boxSns = new ArrayList<>();
                                List<SerialAndSerial2Bean> serialAndSerial2BeanList = null;
                                if (goods.getSnAndSn2List() == null) {
                                    serialAndSerial2BeanList = new ArrayList<>();
                                } else {
                                    serialAndSerial2BeanList = goods.getSnAndSn2List();
                                }

                                for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                    snList.add(snBean.getSn());
                                    boxSns.add(snBean.getSn());
                                    SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snBean.getSkuId(), snBean.getSn(), snBean.getSn2(), snBean.getBatchNo(), snBean.getPositionsId());
                                    serialAndSerial2Bean.setEntryTime(snScanedTime);
                                    serialAndSerial2BeanList.add(serialAndSerial2Bean);
                                }
                                goods.setSerialList(snList);
                                goods.setSnAndSn2List(serialAndSerial2BeanList);
                                addGoodsBoxBeanToList(barcode, goods, boxSns, pickCount, NumberUtil.parseDouble(boxBean.getBoxCount()));
                            } else {//非序列商品
                                addGoodsBoxBeanToList(barcode, goods, null, pickCount, NumberUtil.parseDouble(boxBean.getBoxCount()));
                            }
                        } else {
                            // The taken part is removed from the box line. Sell 5, picked 3, box 4
                            // leaves box 2 and beyondCount 2, with picked at 5.
                            if (DoubleUtil.doubleAdd(goods.getPickedCount(), NumberUtil.parseDouble(boxBean.getBoxCount())) > goods.getSellCount()) {
                                boxBean.setBoxCount(DoubleUtil.sub(NumberUtil.parseDouble(boxBean.getBoxCount()), DoubleUtil.sub(goods.getSellCount(), goods.getPickedCount())) + "");
                                beyondCount = goods.getSellCount() - goods.getPickedCount();
                                goods.setPickedCount(goods.getSellCount());
                            } else {
                                goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(), NumberUtil.parseDouble(boxBean.getBoxCount())));
                                boxBean.setBoxCount("0");
                            }

                            if (boxBean.getSnInoutList() != null) {//商品为序列号时
                                List<String> snList = null;
                                if (goods.getSerialList() == null) {
                                    snList = new ArrayList<>();
                                } else {
                                    snList = goods.getSerialList();
                                }
                                List<SerialAndSerial2Bean> serialAndSerial2BeanList = null;
                                if (goods.getSnAndSn2List() == null) {
                                    serialAndSerial2BeanList = new ArrayList<>();
                                } else {
                                    serialAndSerial2BeanList = goods.getSnAndSn2List();
                                }
                                // When the whole line was consumed, all its serials move to this
                                // row. The list is then nulled so no later row picks them up
                                // again.
                                if (NumberUtil.parseDouble(boxBean.getBoxCount()) == 0) {
                                    for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                        snList.add(snBean.getSn());
                                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snBean.getSkuId(), snBean.getSn(), snBean.getSn2(), snBean.getBatchNo(), snBean.getPositionsId());
                                        serialAndSerial2Bean.setEntryTime(snScanedTime);
                                        serialAndSerial2BeanList.add(serialAndSerial2Bean);
                                    }
                                    boxBean.setSnInoutList(null);
                                } else {
                                    // Otherwise exactly beyondCount serials are moved, taken from
                                    // the head of the box's list.
                                    for (int i = 0; i < beyondCount; i++) {
                                        snList.add(boxBean.getSnInoutList().get(0).getSn());
                                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(boxBean.getSnInoutList().get(0).getSkuId(), boxBean.getSnInoutList().get(0).getSn(),
                                                boxBean.getSnInoutList().get(0).getSn2(), boxBean.getSnInoutList().get(0).getBatchNo(), boxBean.getSnInoutList().get(0).getPositionsId());
                                        serialAndSerial2BeanList.add(serialAndSerial2Bean);
                                        serialAndSerial2Bean.setEntryTime(snScanedTime);
                                        boxBean.getSnInoutList().remove(0);
                                    }
                                }
                                goods.setSerialList(snList);
                                goods.setSnAndSn2List(serialAndSerial2BeanList);
                            }
                        }
                        index = mGoodsList.indexOf(goods);
                        refreshData(false);//刷新数据
                        beUsedBean = goods;
                    }
                }
            }
            // A material box line that matched no row becomes a new material row at the end. index
            // is set to -1 so it is not moved.
            if (beUsedBean == null && boxBean.getIsMaterial() == 1) {
                OutStoreGoodsBean.GoodsListBean newBean = new OutStoreGoodsBean.GoodsListBean();
                newBean.setIsMaterial("1");//原材料
                newBean.setGoodsName(boxBean.getGoodsName());
                newBean.setSkuName(boxBean.getSkuName());
                newBean.setUnit(boxBean.getUnit());
                newBean.setSkuId(boxBean.getSkuId());
                newBean.setOrderId(orderId);
                newBean.setGoodsNo(boxBean.getGoodsNo());
                newBean.setSkuBarcode(boxBean.getSkuBarcode().split(",")[0]);
                newBean.setPickedCount(NumberUtil.parseDouble(boxBean.getBoxCount()));
                //箱码商品带上货主id
                newBean.setOwnerId(mOrder.getOwnerId());
                if (settingBean.isUnboxing()) {
                    addGoodsBoxBeanToList(barcode, newBean, null, NumberUtil.parseDouble(boxBean.getBoxCount()), NumberUtil.parseDouble(boxBean.getBoxCount()));
                }
                mGoodsList.add(newBean);
                simpleAdapter.notifyItemChanged(mGoodsList.size() - 1);
                index = -1;//不需要处理排序问题
                materiaGoodsList.add(newBean);
            }
        }
        // Every row of the order gets this box number and the first line's box id, not only the
        // rows filled from the box. Scanning the same box again appends them again.
        for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
            List<String> boxNoList = null;
            List<String> boxIdList = null;
            if (goods.getBoxNoList() == null) {
                boxNoList = new ArrayList<>();
            } else {
                boxNoList = goods.getBoxNoList();
            }
            if (goods.getBoxIdList() == null) {
                boxIdList = new ArrayList<>();
            } else {
                boxIdList = goods.getBoxIdList();
            }
            boxNoList.add(barcode.toUpperCase());
            // get(0) requires boxBeanList to be non-empty.
            boxIdList.add(boxBeanList.get(0).getBoxId());
            goods.setBoxNoList(boxNoList);
            goods.setBoxIdList(boxIdList);
        }
        if (materiaGoodsList.size() > 0) {
            //检查原材料商品库存
            checkPmStock(materiaGoodsList);
        }
        Util.playSuccess();//播放成功提示音
        // index reflects the last step. If that step added a new material row, only the
        // completeness check runs.
        if (index > -1) {
            refreshData(true);
        } else {
            checkAndComfirm();
        }
    }



}
