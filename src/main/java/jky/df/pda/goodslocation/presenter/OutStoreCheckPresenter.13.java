package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.PackageGoodsBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.AddrAndLogsticBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.RecommondMaterial;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.dialogs.MaterialListDialog;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {

    private OutStoreCheckModel model;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;

    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private OutStoreGoodsBean mOrder;

    private boolean isContainSerizGoods;
    private boolean isContainGift;
    private boolean isContainBatchGoods;

    private MaterialListDialog materialListDialog;//包材弹窗

    private PrintBean settingBean;
    private boolean printAuto;
    private String printOpp;
    private boolean isShowMaterials;
    private boolean stockManagerClose;//是否关闭库存管理
    private RecommondMaterial recommondMaterial;

    private String scanBarcode;   //记录扫描了的条码
    private String orderId;
    private List<OutStoreGoodsBean.GoodsListBean> materialGoodsList;


    /**
     * Turns a scanned barcode into package contents. With isMaterial the scan registers packing
     * materials; a non-null materials list is the open material dialog's data and is edited in
     * place instead of mGoodsList.
     */
    private void getPackageSkuDetail(String barcode, final boolean isMaterial, final List<OutStoreGoodsBean.GoodsListBean> materials) {
        getView().showProgress(true);
        CommonModel.getPackageSkuDetail(barcode, new DFHttpCallBack<DFResponse<List<PackageGoodsBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<PackageGoodsBean>> response) {
                // The response can arrive after the view is detached; nothing is touched then.
                if (getView() == null) {
                    return;
                }
                // A 200 code with an empty list is treated as a failure and shows the response's
                // error text.
                if (response.getCode() == 200 && !CollectionUtil.isEmpty(response.getResult().getData())) {
                    List<PackageGoodsBean> packageGoodsBeanList = response.getResult().getData();
                    //注册包材
                    if (isMaterial) {
                        //注册包材多次扫码，物料所有人验证必须保持一致
                        if (packageGoodsBeanList.get(0).getOwnerType() != 0 && mOrder != null && !packageGoodsBeanList.get(0).getOwnerId().equals(mOrder.getOwnerId())) {
                            ToastUtil.toastFail(Util.getString(R.string.common_material_owner_error));
                            return;
                        }
                        List<OutStoreGoodsBean.GoodsListBean> fixPackMaterialBeans = new ArrayList<>();
                        for (PackageGoodsBean bean : packageGoodsBeanList) {
                            OutStoreGoodsBean.GoodsListBean fixPackMaterialBean = new OutStoreGoodsBean.GoodsListBean();
                            fixPackMaterialBean.setIsMaterial("1");
                            fixPackMaterialBean.setGoodsName(bean.getGoodsName());
                            fixPackMaterialBean.setSkuName(bean.getSkuProperitesName());
                            fixPackMaterialBean.setUnit(bean.getUnitName());
                            fixPackMaterialBean.setSkuId(bean.getSkuId());
                            fixPackMaterialBean.setOrderId(orderId);
                            fixPackMaterialBean.setGoodsNo(bean.getGoodsNo());
                            // Only the first of several comma-separated barcodes is kept; "A,B"
                            // becomes "A".
                            fixPackMaterialBean.setSkuBarcode(TextUtils.isEmpty(bean.getSkuBarcode()) ? "" : (bean.getSkuBarcode().split(",")[0]));
                            fixPackMaterialBean.setPickedCount(NumberUtil.parseDouble(bean.getGoodsAmount()));
                            fixPackMaterialBean.setMainBarcode(bean.getMainBarcode());
                            fixPackMaterialBean.setIsPackageInfo(0);//物料
                            fixPackMaterialBean.setGoodsId(bean.getGoodsId());
                            fixPackMaterialBeans.add(fixPackMaterialBean);

                        }
                        //包材弹窗情况
                        if (materials != null) {
                            // Replace mode: if the scan has the same SKUs as the dialog, counts
                            // are added; otherwise the dialog list is replaced by this scan.
                            if (settingBean.isReplaceMaterials()) {
                                if (oldMaterialEquesNewMaterial(materials, fixPackMaterialBeans)) {//物料信息没有变化，只变化数量
                                    for (OutStoreGoodsBean.GoodsListBean goodsListBean : materials) {
                                        for (OutStoreGoodsBean.GoodsListBean fixPackMaterialBean : fixPackMaterialBeans) {
                                            if (goodsListBean.getSkuId().equals(fixPackMaterialBean.getSkuId())) {
                                                goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), fixPackMaterialBean.getPickedCount()));
                                                break;
                                            }
                                        }
                                    }
                                    materialListDialog.getGoodsAdapter().notifyDataSetChanged();
                                } else {
                                    materialListDialog.getGoodsAdapter().getData().clear();
                                    materialListDialog.setData(fixPackMaterialBeans);
                                }
                            } else {
                                //已扫的数量叠加
                                for (OutStoreGoodsBean.GoodsListBean fixPackMaterialBean : fixPackMaterialBeans) {
                                    boolean isExist = false;
                                    for (OutStoreGoodsBean.GoodsListBean goodsListBean : materials) {
                                        if (fixPackMaterialBean.getSkuId().equals(goodsListBean.getSkuId())) {
                                            goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), fixPackMaterialBean.getPickedCount()));
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    if (!isExist) {
                                        materials.add(fixPackMaterialBean);
                                    }
                                }
                                materialListDialog.getGoodsAdapter().notifyDataSetChanged();
                            }
                        } else {
                            //判断材料登记是否开启
                            //登记开启、覆盖登记
                            if (settingBean.isRegisterMaterials() && settingBean.isReplaceMaterials()) {
                                // Only rows flagged isMaterial "1" count as registered materials;
                                // goods rows are never replaced here.
                                List<OutStoreGoodsBean.GoodsListBean> oldMaterials = new ArrayList<>();
                                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                                    if ("1".equals(bean.getIsMaterial())) {
                                        oldMaterials.add(bean);
                                    }
                                }
                                if (oldMaterialEquesNewMaterial(oldMaterials, fixPackMaterialBeans)) {//物料信息没有变化，只变化数量
                                    for (OutStoreGoodsBean.GoodsListBean bean : oldMaterials) {
                                        for (OutStoreGoodsBean.GoodsListBean fixPackMaterialBean : fixPackMaterialBeans) {
                                            if (bean.getSkuId().equals(fixPackMaterialBean.getSkuId())) {
                                                bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), fixPackMaterialBean.getPickedCount()));
                                                break;
                                            }
                                        }
                                    }
                                    checkPmStock(oldMaterials);
                                } else {//物料信息有变化，替换原有包材
                                    // The previous material rows are dropped before the new ones
                                    // are added, so only the latest scan's materials remain.
                                    if (oldMaterials.size() > 0) {
                                        mGoodsList.removeAll(oldMaterials);
                                    }
                                    mGoodsList.addAll(fixPackMaterialBeans);
                                    checkPmStock(fixPackMaterialBeans);
                                }
                            } else {
                                //材料登记开启、叠加登记 ｜ 未开启材料登记
                                List<OutStoreGoodsBean.GoodsListBean> mNewList = new ArrayList<>();//新增列表
                                // mOldList ends up holding every row touched by this scan, updated
                                // or new, and only those rows are passed to checkPmStock.
                                List<OutStoreGoodsBean.GoodsListBean> mOldList = new ArrayList<>();//更新了数量的列表，校验要展示
                                for (OutStoreGoodsBean.GoodsListBean fixPackMaterialBean : fixPackMaterialBeans) {
                                    boolean isExist = false;
                                    for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                                        if ("1".equals(goodsListBean.getIsMaterial())
                                                && goodsListBean.getSkuId().equals(fixPackMaterialBean.getSkuId())) {
                                            goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), fixPackMaterialBean.getPickedCount()));
                                            mOldList.add(goodsListBean);
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    if (!isExist) {
                                        mNewList.add(fixPackMaterialBean);
                                    }
                                }
                                if (mNewList.size() > 0) {
                                    //部分包材新增，部分包材叠加
                                    mGoodsList.addAll(mNewList);
                                    mOldList.addAll(mNewList);
                                }
                                checkPmStock(mOldList);
                            }
                            simpleAdapter.notifyDataSetChanged();
                        }
                        // Material scans return here, so they never reach goods distribution or
                        // auto confirm.
                        Util.playSuccess();
                        return;
                    }

                    OutStoreGoodsBean.GoodsListBean scanGoodsBean = null; // 应该需要显示的商品， 置顶显示

                    // Verification runs before any count changes, so a package with any SKU that
                    // can't be fully covered leaves every row untouched.
                    if (!verifyPackageGoodsIsExsit(packageGoodsBeanList)) {
                        return;
                    }
                    double quickAmount;
                    List<OutStoreGoodsBean.GoodsListBean> skuList;
                    boolean isFind;
                    // For each package SKU, the amount fills that SKU's unfinished rows in order,
                    // and any overflow carries to the next row. Example: rows sell 3/picked 2 and
                    // sell 5/picked 0, amount 3: the first row becomes 3, the remaining 2 goes to
                    // the second row.
                    for (PackageGoodsBean packageGoodsBean : packageGoodsBeanList) {
                        for (String sku : goodsSet) {
                            skuList = goodsListMap.get(sku);
                            isFind = false;
                            if (packageGoodsBean.getSkuId().equals(sku)
                                    && !CollectionUtil.isEmpty(skuList)) {
                                quickAmount = NumberUtil.parseDouble(packageGoodsBean.getGoodsAmount());
                                for (OutStoreGoodsBean.GoodsListBean goodsBean : skuList) {

                                    // The test is strictly greater, so a row filled exactly to its
                                    // sell count ends the search as found.
                                    if (DoubleUtil.doubleAdd(quickAmount, goodsBean.getPickedCount()) > goodsBean.getSellCount()) {
                                        // 如果添加了仍然不能满足拣货需求，就继续循环，剩余数量给下一个商品
                                        quickAmount = DoubleUtil.doubleAdd(quickAmount, goodsBean.getPickedCount());
                                        quickAmount = DoubleUtil.sub(quickAmount, goodsBean.getSellCount());
                                        goodsBean.setPickedCount(goodsBean.getSellCount());
                                    } else {
                                        goodsBean.setPickedCount(DoubleUtil.doubleAdd(quickAmount, goodsBean.getPickedCount()));
                                        isFind = true;
                                        // Only the row that took the last of the amount is moved
                                        // to the top; with several package SKUs, the last one
                                        // found wins.
                                        scanGoodsBean = goodsBean;
                                        break;
                                    }

                                }
                            }
                            // 拣货满足， 就跳出循环
                            if (isFind) {
                                break;
                            }

                        }
                    }

                    Util.playSuccess();

                    if (scanGoodsBean != null) {
                        // Moving the row to index 0 and scrolling there keeps the row just picked
                        // in view.
                        mGoodsList.remove(scanGoodsBean);
                        mGoodsList.add(0, scanGoodsBean);
                    }
                    simpleAdapter.notifyDataSetChanged();
                    getView().getList().smoothScrollToPosition(0); // 滚动到第一个位置

                    // Every goods scan may confirm the order, so the last scan that completes
                    // picking confirms without another action.
                    checkAndComfirm();
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                // Progress is hidden here instead of in onSuccess, so it is also hidden when the
                // response is not 200.
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                // A null message shows no toast, but the fail sound still plays.
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    //旧包材是否等于新包材，返回结果决定包材登记的显示
    private boolean oldMaterialEquesNewMaterial(List<OutStoreGoodsBean.GoodsListBean> oldGoodsList, List<OutStoreGoodsBean.GoodsListBean> newGoodsList) {
        // Two empty lists have equal sizes but the loop never runs, so the result is false.
        // Membership is checked one way: every old skuId must appear among the new ones.
        if (oldGoodsList.size() != newGoodsList.size()) {
            return false;
        } else {
            boolean isEqual = false;
            for (OutStoreGoodsBean.GoodsListBean oldGoodsListBean : oldGoodsList) {
                for (OutStoreGoodsBean.GoodsListBean newGoodsListBean : newGoodsList) {
                    if (oldGoodsListBean.getSkuId().equals(newGoodsListBean.getSkuId())) {
                        isEqual = true;
                        break;
                    } else {
                        isEqual = false;
                    }
                }

                if (!isEqual) {
                    break;
                }
            }
            return isEqual;
        }
    }


    private Set<String> goodsSet; // 记录goodlist中的skuid
    private Map<String, List<OutStoreGoodsBean.GoodsListBean>> goodsListMap;

    /**
     * Rebuilds goodsSet and goodsListMap from mGoodsList on every call; the distribution loop in
     * onSuccess reads these same collections right after, so they must not change in between.
     */
    private boolean verifyPackageGoodsIsExsit(List<PackageGoodsBean> packageGoodsBeans) {
        goodsSet.clear();
        goodsListMap.clear();

        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
            goodsSet.add(goodsListBean.getSkuId());
        }

        for (String sku : goodsSet) {
            List<OutStoreGoodsBean.GoodsListBean> skuList = new ArrayList<>();
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (sku.equals(goodsListBean.getSkuId())
                        && goodsListBean.getSellCount() != goodsListBean.getPickedCount()) {
                    skuList.add(goodsListBean);
                }
            }
            goodsListMap.put(sku, skuList);
        }

        // 判断套装中的是否在单品中
        for (PackageGoodsBean packageGoodsBean : packageGoodsBeans) {
            boolean isExsit = false;
            for (String sku : goodsSet) {
                List<OutStoreGoodsBean.GoodsListBean> skuList = goodsListMap.get(sku);
                if (packageGoodsBean.getSkuId().equals(sku)
                        && !CollectionUtil.isEmpty(skuList)) {
                    // 根据skuId判断， 拿出套装中数得到， 然后判断单品满不满足它的拣货数量
                    double quickAmount = 0.0;
                    // Remaining need is the sum of sellCount minus pickedCount. Example: 3-2 plus
                    // 5-0 gives 6, so a package amount of 6 passes and 7 fails.
                    for (OutStoreGoodsBean.GoodsListBean goodsBean : skuList) {
                        // 遍历出来数量，最后看看满不满足拣货数
                        quickAmount = DoubleUtil.doubleAdd(quickAmount,
                                DoubleUtil.sub(goodsBean.getSellCount(), goodsBean.getPickedCount()));
                    }

                    if (quickAmount >= NumberUtil.parseDouble(packageGoodsBean.getGoodsAmount())) {
                        isExsit = true;
                    }

                }
            }

            // A single uncovered package SKU fails the whole scan.
            if (!isExsit) {

                // When verifyBarcodeIsQuickCode accepts scanBarcode, this returns false without
                // showing the exception dialog.
                if (verifyBarcodeIsQuickCode(scanBarcode)) {
                    // 只有套装码的情况下， 如果获取的拣货商品不匹配 直接返回false
                    return false;
                }

                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                return false;
            }

        }

        return true;
    }


    private void checkAndComfirm() {
        // 判断是否完全拣货， 完全拣货， 自动确认。
        if (reCaculateData()) {
            confirmOrder(1, 1);
        }
    }


    private void getOrderInfo(final String orderNo) {
        getOrderInfo(orderNo, false);
    }

    private void getOrderInfo(final String number, final boolean isRefreshData) {
        getView().showProgress(true);
        model.getOrderInfo(number, new DFHttpCallBack<DFResponse<OutStoreGoodsBean>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<OutStoreGoodsBean> response) {
                if (getView() == null) {
                    return;
                }
                // Print settings are read again on each order load, so a settings change applies
                // to the next order.
                printAuto = settingBean.isAutoPrint();
                printOpp = settingBean.getPrintOpp();
                // Flags are reset on every load, including failed ones, so they never carry over
                // from a previous order.
                isContainSerizGoods = false;
                isContainGift = false;
                isContainBatchGoods = false;
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    stockManagerClose = false;
                    getView().getLayoutProgress().setVisibility(View.VISIBLE);
                    List<OutStoreGoodsBean.GoodsListBean> list = response.getResult().getData().getGoodsList();
                    // An order with no goods rows only shows a toast and loads nothing.
                    if (list.isEmpty()) {
                        ToastUtil.toastFail(Util.getString(R.string.location__order_no_goods_data_promote), response.getResult().getContextId());
                    } else {
                        if (response.getResult().getData().getOrderInfoUpdateResponse() != null) {
                            AddrAndLogsticBean addrAndLogsticBean = response.getResult().getData().getOrderInfoUpdateResponse();
                            if (addrAndLogsticBean.isAddressAndLogisticUpdate()
                                    || addrAndLogsticBean.isLogisticUpdate()) {
                                // An address or logistics change stops loading here; further
                                // handling goes through the prompt, and dealData is not called.
                                showAddrOrLogsticUpdatePromote(addrAndLogsticBean, number, isRefreshData, response, response.getResult().getData().getOrderId());
                                Util.playFail();
                                return;
                            }
                        }
                        // With materials shown, dealData runs only after the recommended-material
                        // request completes.
                        if (!isShowMaterials) {
                            dealData(number, isRefreshData, response);
                        } else {
                            getOrderRecommondMaterials(response.getResult().getData().getOrderId(), number, isRefreshData, response, true);
                        }
                    }
                } else if (response.getCode() == 500) {

                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", ResponseUtil.error(response));

                    // Speech plays only when enabled; each known subCode maps to one spoken
                    // status, and any other code speaks nothing.
                    if (TtsSetCache.getOpenSpeech()) {
                        String code = response.getSubCode();
                        if ("0051610022".equals(code)) {
                            DFSpeeckUtil.speeck("不存在");
                        } else if ("00512100193".equals(code)) {
                            DFSpeeckUtil.speeck("待作业");
                        } else if ("00512100191".equals(code)) {
                            DFSpeeckUtil.speeck("已取消");
                        } else if ("00512100192".equals(code)) {
                            DFSpeeckUtil.speeck("已完成");
                        } else if ("0051210004".equals(code)) {
                            DFSpeeckUtil.speeck("冻结");
                        } else if ("00520100188".equals(code)) {
                            DFSpeeckUtil.speeck("异常发货单");
                        } else if ("00515100183".equals(code)) {
                            // 已验货
                            DFSpeeckUtil.speeck("已验货");
                        }
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    //获取订单推荐包材
    private void getOrderRecommondMaterials(String orderId, String orderNo, boolean isRefreshData,
                                            DFResponse<OutStoreGoodsBean> response, boolean showMaterials) {
        // In onComplete below, response is this method's order response parameter, not the
        // recommended-material response of onSuccess, so dealData always receives the order data.
        getView().showProgress(true);
        model.getRecommondMaterials(orderId, new DFHttpCallBack<DFResponse<RecommondMaterial>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<RecommondMaterial> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // recommondMaterial is replaced on every 200 response and read again in
                    // onComplete.
                    recommondMaterial = response.getResult().getData();
                    StringBuilder stringBuilder = new StringBuilder();
                    // One line per material, as count x name; the trailing newline is removed.
                    // Example: "2 x Box" and "1 x Tape" on two lines.
                    if (recommondMaterial.getPackMaterialList() != null) {
                        for (RecommondMaterial.MaterialBean bean : recommondMaterial.getPackMaterialList()) {
                            stringBuilder.append(CountUtil.countToStr(bean.getSkuCount()));
                            stringBuilder.append(" x ");
                            stringBuilder.append(StringUtil.val(bean.getGoodsName()));
                            stringBuilder.append("\n");
                        }
                    }
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    getView().getMaterials().setText(stringBuilder.toString());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                if (showMaterials) {
                    dealData(orderNo, isRefreshData, response);
                } else {
                    //推荐成功时转换推荐包材
                    if (recommondMaterial != null && recommondMaterial.getRecommendSuccess() == 1) {
                        materialBeanToGoodsBean();
                    }
                    //引用推荐包材登记时直接加入商品列表
                    if (isShowMaterials && "引用推荐包材登记".equals(settingBean.getMaterialsApply())) {
                        if (recommondMaterial != null && materialGoodsList != null) {
                            mGoodsList.addAll(materialGoodsList);
                            simpleAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }
}
