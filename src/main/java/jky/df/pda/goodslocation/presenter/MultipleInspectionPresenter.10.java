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
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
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

public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {

    private OutStoreCheckModel model;

    private PrintBean settingBean;
    private MaterialListDialog materialListDialog;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private RecommondMaterial recommondMaterial;
    private boolean isContainSerizGoods;
    private boolean isShowMaterials;
    private List<OutStoreGoodsBean.GoodsListBean> materialGoodsList;
    private boolean isContainGift;

    private boolean printAuto;
    private String printOpp;
    private Set<String> goodsSet;
    private Map<String, List<OutStoreGoodsBean.GoodsListBean>> goodsListMap;
    private String scanBarcode;

    private void getPackageSkuDetail(String barcode, final boolean isMaterial, final List<OutStoreGoodsBean.GoodsListBean> materialData) {
        getView().showProgress(true);
        CommonModel.getPackageSkuDetail(barcode, new DFHttpCallBack<DFResponse<List<PackageGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PackageGoodsBean>> response) {
                // The view may have been detached before the response arrives, so each callback
                // stops when it is null.
                if (getView() == null) {
                    return;
                }
                // Success needs code 200 and a non-empty list. Anything else shows the error and
                // plays the fail sound.
                if (response.getCode() == 200 && !CollectionUtil.isEmpty(response.getResult().getData())) {  // 出库复核 商品列表查询成功
                    List<PackageGoodsBean> packageGoodsBeanList = response.getResult().getData();
                    if (isMaterial) {
                        List<OutStoreGoodsBean.GoodsListBean> MaterialList = new ArrayList<>();  // 包装明细的包材信息列表
                        for (PackageGoodsBean packageGoodsBean : packageGoodsBeanList) {
                            OutStoreGoodsBean.GoodsListBean goodsBean = new OutStoreGoodsBean.GoodsListBean();
                            goodsBean.setIsMaterial("1"); // 包材标记
                            goodsBean.setGoodsName(packageGoodsBean.getGoodsName());
                            goodsBean.setSkuName(packageGoodsBean.getSkuProperitesName());
                            goodsBean.setUnit(packageGoodsBean.getUnitName());
                            goodsBean.setSkuId(packageGoodsBean.getSkuId());
                            goodsBean.setOrderId(orderId);
                            goodsBean.setGoodsNo(packageGoodsBean.getGoodsNo());
                            // Keep only the first of several comma-separated barcodes, or an empty
                            // string when there is none.
                            goodsBean.setSkuBarcode(TextUtils.isEmpty(packageGoodsBean.getSkuBarcode()) ? "" : packageGoodsBean.getSkuBarcode().split(",")[0]);
                            goodsBean.setPickedCount(NumberUtil.parseDouble(packageGoodsBean.getGoodsAmount()));
                            goodsBean.setMainBarcode(packageGoodsBean.getMainBarcode());
                            goodsBean.setIsPackageInfo(0);
                            goodsBean.setGoodsId(packageGoodsBean.getGoodsId());

                            MaterialList.add(goodsBean);
                        }

                        if (materialData != null) {    // 包材弹框打开了
                            if (settingBean.isReplaceMaterials()) {  // 管理包材
                                // Same skuId set as the open dialog: add the scanned counts onto
                                // the existing rows. A different set replaces the dialog's whole
                                // list below.
                                if (oldMaterialEquesNewMaterial(materialData, MaterialList)) {  // 包材列表有重复

                                    for (OutStoreGoodsBean.GoodsListBean oldMaterial : materialData) {
                                        for (OutStoreGoodsBean.GoodsListBean newMaterial : MaterialList) {
                                            if (oldMaterial.getSkuId().equals(newMaterial.getSkuId())) {
                                                oldMaterial.setPickedCount(DoubleUtil.doubleAdd(oldMaterial.getPickedCount(), newMaterial.getPickedCount()));
                                                break;  // 找到重复的
                                            }
                                        }
                                    }

                                    // Rows were changed in place, so the adapter is only notified,
                                    // not given new data.
                                    materialListDialog.getGoodsAdapter().notifyDataSetChanged();  // 刷新列表

                                } else {  // 包材记录集没有重复的
                                    // Clear the adapter data before setData, so the previous
                                    // materials do not remain beside the new set.
                                    materialListDialog.getGoodsAdapter().getData().clear();
                                    materialListDialog.setData(MaterialList);  // 新的进行包材记录
                                }

                            } else {
                                // Without replacement, merge by skuId. A known sku adds its count
                                // to the existing row, and an unknown sku is appended as a new
                                // row.
                                for (OutStoreGoodsBean.GoodsListBean goodsBean : MaterialList) {
                                    boolean isSameSkuId = false;  // 初始假设不同
                                    for (OutStoreGoodsBean.GoodsListBean oldMaterialBean : materialData) {
                                        if (goodsBean.getSkuId().equals(oldMaterialBean.getSkuId())) {
                                            isSameSkuId = true;  // 相同的
                                            oldMaterialBean.setPickedCount(DoubleUtil.doubleAdd(oldMaterialBean.getPickedCount(), goodsBean.getPickedCount()));
                                            break;  // 直接就是一条一条累加了
                                        }
                                    }
                                    if (!isSameSkuId) {  // 没有相同的 直接添加包材
                                        materialData.add(goodsBean);
                                    }
                                }
                                materialListDialog.getGoodsAdapter().notifyDataSetChanged();
                            }
                        } else {
                            // 登记包材与管理包材未同时开启时：相同的包材累加数量，不同的追加到列表
                            if (!settingBean.isRegisterMaterials() || !settingBean.isReplaceMaterials()) {
                                List<OutStoreGoodsBean.GoodsListBean> diffrenctdatas = new ArrayList<>();
                                List<OutStoreGoodsBean.GoodsListBean> samedatas = new ArrayList<>();
                                for (OutStoreGoodsBean.GoodsListBean newMaterial : MaterialList) {
                                    boolean isSame = false;
                                    for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                                        if ("1".equals(goods.getIsMaterial()) && goods.getSkuId().equals(newMaterial.getSkuId())) {
                                            isSame = true;
                                            goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(), newMaterial.getPickedCount()));
                                            samedatas.add(goods);
                                            break;
                                        }
                                    }
                                    if (!isSame) {
                                        diffrenctdatas.add(newMaterial);
                                    }
                                }
                                if (diffrenctdatas.size() > 0) {
                                    mGoodsList.addAll(diffrenctdatas);
                                    samedatas.addAll(diffrenctdatas);
                                }
                                checkPmStock(samedatas);
                            } else {

                                // Both switches on: collect the material rows already in the goods
                                // list so they can be merged or replaced as one set.
                                List<OutStoreGoodsBean.GoodsListBean> oldPackMaterials = new ArrayList<>();
                                for (OutStoreGoodsBean.GoodsListBean oldMaterial : mGoodsList) {
                                    if ("1".equals(oldMaterial.getIsMaterial())) {
                                        oldPackMaterials.add(oldMaterial);
                                    }
                                }

                                if (oldMaterialEquesNewMaterial(oldPackMaterials, MaterialList)) {  // 包材列表有重复

                                    for (OutStoreGoodsBean.GoodsListBean oldMaterial : oldPackMaterials) {
                                        for (OutStoreGoodsBean.GoodsListBean newMaterial : MaterialList) {
                                            if (oldMaterial.getSkuId().equals(newMaterial.getSkuId())) {
                                                oldMaterial.setPickedCount(DoubleUtil.doubleAdd(oldMaterial.getPickedCount(), newMaterial.getPickedCount()));
                                                break;  // 找到重复的
                                            }
                                        }
                                    }

                                    checkPmStock(oldPackMaterials);

                                } else {  // 包材记录集没有重复的
                                    // A different material set replaces the old material rows in
                                    // mGoodsList instead of adding to them.
                                    if (oldPackMaterials.size() > 0) {
                                        mGoodsList.removeAll(oldPackMaterials);
                                    }
                                    mGoodsList.addAll(MaterialList);
                                    checkPmStock(MaterialList);
                                }

                            }
                            simpleAdapter.notifyDataSetChanged();
                        }
                        Util.playSuccess();
                        // Material scans end here. They never reach the goods distribution or
                        // checkAndComfirm.
                        return;
                    }
                    // This also rebuilds goodsSet and goodsListMap from mGoodsList. The
                    // distribution loop below reads both, so it must run after this check.
                    if (!verifyPackageGoodsIsExsit(packageGoodsBeanList)) {
                        return;
                    }
                    OutStoreGoodsBean.GoodsListBean fixPackMaterialBean = null;
                    for (PackageGoodsBean packageGoodsBean : packageGoodsBeanList) {
                        for (String skuId : goodsSet) {  // 同一sku可能对应多条商品记录
                            boolean isEqual = false;
                            List<OutStoreGoodsBean.GoodsListBean> goodsList = goodsListMap.get(skuId);
                            if (packageGoodsBean.getSkuId().equals(skuId) && !CollectionUtil.isEmpty(goodsList)) {
                                double currentGoodsAmount = NumberUtil.parseDouble(packageGoodsBean.getGoodsAmount());  // 当前商品的数量
                                for (OutStoreGoodsBean.GoodsListBean goodsBean : goodsList) {
                                    // Fill this record only if the scanned amount fits within its
                                    // sell count. Otherwise fill it to the sell count and carry
                                    // the rest to the next record of the same skuId. Example:
                                    // amount 5 against records (sell 3, picked 1) and (sell 4,
                                    // picked 0) leaves the first at 3 and carries 3, and the
                                    // second becomes 3 and is the match.
                                    if (DoubleUtil.doubleAdd(currentGoodsAmount, goodsBean.getPickedCount()) <= goodsBean.getSellCount()) {  // 匹配的商品列表中的当前拣货量
                                        goodsBean.setPickedCount(DoubleUtil.doubleAdd(currentGoodsAmount, goodsBean.getPickedCount()));
                                        isEqual = true;
                                        // If several package lines match, the last matched record
                                        // is the one moved to the top.
                                        fixPackMaterialBean = goodsBean;
                                        break;
                                    }
                                    // Surplus is what overflows this record. For example, 5 + 1 -
                                    // 3 gives 2 + 1 = 3 carried forward, since the first record
                                    // already held 1.
                                    double surplusGoodsAmount = DoubleUtil.sub(DoubleUtil.doubleAdd(currentGoodsAmount, goodsBean.getPickedCount()), goodsBean.getSellCount());
                                    goodsBean.setPickedCount(goodsBean.getSellCount());
                                    // 商品如果有拆单情况，此时要累计添加剩余量在剩下的商品列表中累加
                                    currentGoodsAmount = surplusGoodsAmount;
                                }
                            }
                            if (isEqual) {
                                break;
                            }
                        }
                    }

                    Util.playSuccess();
                    if (fixPackMaterialBean != null) {
                        // 把匹配的商品移到列表最上面
                        mGoodsList.remove(fixPackMaterialBean);
                        mGoodsList.add(0, fixPackMaterialBean);
                    }
                    simpleAdapter.notifyDataSetChanged();
                    getView().getList().smoothScrollToPosition(0);

                    // Runs only after every package line has passed the check and been
                    // distributed.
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
                getView().showProgress(false);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                if (errorMsg != null) {
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Returns true only when both lists have the same size and every old skuId appears in the new
     * list. Two empty lists return false because the loop never sets isSame. Only old-in-new is
     * checked, so [A, A] against [A, B] also returns true.
     */
    private boolean oldMaterialEquesNewMaterial(List<OutStoreGoodsBean.GoodsListBean> oldMaterialList, List<OutStoreGoodsBean.GoodsListBean> newMaterialList) {
        if (oldMaterialList.size() != newMaterialList.size()) {  // 数量不相同 返回false
            return false;
        }
        boolean isSame = false;  // 假设两个包材列表中，新旧不相等
        for (OutStoreGoodsBean.GoodsListBean oldMaterial : oldMaterialList) {
            isSame = false;
            for (OutStoreGoodsBean.GoodsListBean newMaterial : newMaterialList) {  // 遍历新的包材列表
                if (oldMaterial.getSkuId().equals(newMaterial.getSkuId())) {
                    isSame = true;
                    break;
                }
            }
            if (!isSame) {  // 如果没有 直接出去这个for
                break;   // 如果isSame ==false
            }
        }
        return isSame;
    }

    //验证当前扫描的商品是否存在
    private boolean verifyPackageGoodsIsExsit(List<PackageGoodsBean> packageGoodsBeanList) {
        goodsSet.clear();
        goodsListMap.clear();
        for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
            goodsSet.add(goodsBean.getSkuId());
        }
        for (String goodsId : goodsSet) {
            List<OutStoreGoodsBean.GoodsListBean> goodsBeanList = new ArrayList<>();
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                // Only records whose picked count differs exactly from the sell count are kept.
                // Fully picked records can take no more of the scanned amount.
                if (goodsId.equals(goodsBean.getSkuId()) && goodsBean.getSellCount() != goodsBean.getPickedCount()) {
                    goodsBeanList.add(goodsBean);
                }
            }
            goodsListMap.put(goodsId, goodsBeanList);
        }
        for (PackageGoodsBean packageGoodsBean : packageGoodsBeanList) {
            boolean isEqual = false;
            for (String skuId : goodsSet) {
                List<OutStoreGoodsBean.GoodsListBean> goodsBeanList = goodsListMap.get(skuId);
                if (packageGoodsBean.getSkuId().equals(skuId) && !CollectionUtil.isEmpty(goodsBeanList)) {
                    // Remaining is summed over all unpicked records of this skuId, because a split
                    // order spreads one sku over several records.
                    double totalRemaining = 0;//某个商品剩余总量
                    for (OutStoreGoodsBean.GoodsListBean goodsBean : goodsBeanList) {
                        totalRemaining = DoubleUtil.doubleAdd(totalRemaining, DoubleUtil.sub(goodsBean.getSellCount(), goodsBean.getPickedCount()));
                    }
                    double currentGoodsAmount = NumberUtil.parseDouble(packageGoodsBean.getGoodsAmount());  // 当前商品的数量
                    // Each package line is compared to the remaining total on its own. Earlier
                    // lines of the same call do not reduce it.
                    if (totalRemaining >= currentGoodsAmount) {   // 剩余量 大于等于 当前商品量  存在
                        isEqual = true;
                    }
                }
            }
            if (!isEqual) {  // 不存在时，进行提示 直接返回
                // A quick-code barcode fails the check without the exception dialog.
                if (verifyBarcodeIsQuickCode(scanBarcode)) {
                    return false;
                }
                String msg = Util.getString(R.string.location_post_trade_goods_no_find);
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", msg);
                return false;
            }
        }
        return true;
    }


    private void checkAndComfirm() {
        // The order is confirmed only when reCaculateData returns true.
        boolean isSerazial = reCaculateData();
        if (isSerazial) {
            confirmOrder(1, 1);  // 开启退款检测和过期检测
        }
    }


    /**
     * 获取订单中的商品信息
     */
    private void getOrderInfo(final String barcode) {
        getOrderInfo(barcode, false);
    }

    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private boolean stockManagerClose;
    private String orderId;

    private void getOrderInfo(final String barcode, final boolean isRefreshData) {
        getView().showProgress(true);
        model.getMultistepOrderInfo(barcode, new DFHttpCallBack<DFResponse<OutStoreGoodsBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<OutStoreGoodsBean> outStoreGoodsBeanDFResponse) {
                if (getView() == null) {  // 同步问题
                    return;
                }

                // Print settings are read again on every order response, so changes made between
                // scans take effect.
                printAuto = settingBean.isAutoPrint();
                printOpp = settingBean.getPrintOpp();

                // These flags are reset before the response code is checked, so a failed lookup
                // also clears them.
                isContainSerizGoods = false;//先默认不包含序列号商品
                isContainGift = false;//先默认库位复核不包含赠品

                if (outStoreGoodsBeanDFResponse.getCode() == 200 && outStoreGoodsBeanDFResponse.getResult().getData() != null) {   // 请求成功

                    // The zero-stock switch is reset only for a successful response with data.
                    stockManagerClose = false;// 关闭零库存管控开关初始化
                    getView().getLayoutProgress().setVisibility(View.VISIBLE);

                    // An order with no goods stops here. The progress layout has already been made
                    // visible.
                    if (outStoreGoodsBeanDFResponse.getResult().getData().getGoodsList().isEmpty()) {
                        ToastUtil.toastFail(Util.getString(R.string.location__order_no_goods_data_promote), outStoreGoodsBeanDFResponse.getResult().getContextId());
                        return;
                    }

                    if (outStoreGoodsBeanDFResponse.getResult().getData().getOrderInfoUpdateResponse() != null) {
                        AddrAndLogsticBean addrAndLogsticBean = outStoreGoodsBeanDFResponse.getResult().getData().getOrderInfoUpdateResponse();
                        // When the address or logistics changed, the prompt takes over and the
                        // goods are not processed in this call.
                        if (addrAndLogsticBean.isAddressAndLogisticUpdate() || addrAndLogsticBean.isLogisticUpdate()) {
                            showAddrOrLogsticUpdatePromote(addrAndLogsticBean, barcode, isRefreshData, outStoreGoodsBeanDFResponse,
                                    outStoreGoodsBeanDFResponse.getResult().getData().getOrderId());
                            Util.playFail();
                            return;
                        }
                    }

                    // 获取商品信息成功后再判断是否显示推荐包材
                    if (!isShowMaterials) { //不显示包材信息
                        // With materials shown, dealData runs only after the recommendation
                        // request, from its onComplete.
                        dealData(barcode, isRefreshData, outStoreGoodsBeanDFResponse);
                    } else {  // 显示包材信息
                        getOrderRecommondMaterials(outStoreGoodsBeanDFResponse.getResult().getData().getOrderId(), barcode, isRefreshData, outStoreGoodsBeanDFResponse, true);
                    }
                } else if (outStoreGoodsBeanDFResponse.getCode() == 500) {  // 部分系统异常展示错误码
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", ResponseUtil.error(outStoreGoodsBeanDFResponse));
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(outStoreGoodsBeanDFResponse));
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
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                if (errorMsg != null) {
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }
        });
    }

    // 根据订单id获取推荐包材
    private void getOrderRecommondMaterials(final String orderId, final String barcode, final boolean isRefreshData, final DFResponse<OutStoreGoodsBean> outStoreGoodsBeanDFResponse, final boolean isClickStartButton) {
        getView().showProgress(true);
        model.getRecommondMaterials(orderId, new DFHttpCallBack<DFResponse<RecommondMaterial>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommondMaterial> recommondMaterialDFResponse) {
                if (getView() == null) {
                    return;
                }
                if (recommondMaterialDFResponse.getCode() == 200) {
                    // Kept in a field so onComplete can convert it into material rows later.
                    recommondMaterial = recommondMaterialDFResponse.getResult().getData();

                    // 推荐包材按“数量 x 名称”逐行拼接显示
                    StringBuilder stringBuilder = new StringBuilder();
                    if (recommondMaterial.getPackMaterialList() != null) {
                        for (RecommondMaterial.MaterialBean materialBean : recommondMaterial.getPackMaterialList()) {
                            stringBuilder.append(CountUtil.countToStr(materialBean.getSkuCount())).append(" x ")
                                    .append(StringUtil.val(materialBean.getGoodsName())).append("\n");
                        }
                    }
                    if (stringBuilder.length() > 0) {
                        // Remove the trailing newline. "2 x A\n1 x B\n" becomes "2 x A\n1 x B".
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    getView().getMaterials().setText(stringBuilder.toString());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(recommondMaterialDFResponse));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {  // 同步问题
                    return;
                }
                getView().showProgress(false);
                // dealData sits in onComplete, not inside the 200 branch, so order data is
                // processed even when the recommendation response is not 200.
                if (isClickStartButton) {  // 获取推荐包材后再处理订单商品数据
                    dealData(barcode, isRefreshData, outStoreGoodsBeanDFResponse);
                } else {

                    // Conversion happens only when a recommendation was stored and its success
                    // flag is 1.
                    if (recommondMaterial != null && recommondMaterial.getRecommendSuccess() == 1) {  // 进行材料转换拣货列表记录
                        materialBeanToGoodsBean();
                    }

                    // 引用推荐包材登记时，把推荐包材加入商品列表
                    if (isShowMaterials && "引用推荐包材登记".equals(settingBean.getMaterialsApply()) && recommondMaterial != null && materialGoodsList != null) {
                        mGoodsList.addAll(materialGoodsList);
                        simpleAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {  // 同步问题
                    return;
                }
                if (errorMsg != null) {
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }
        });
    }


}
