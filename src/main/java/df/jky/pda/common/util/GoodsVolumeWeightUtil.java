/*
 * Computes estimated weight and volume for receiving documents and purchase stock-in documents,
 * and builds the message that blocks stock-in when goods have zero estimates. Each
 * processVolumeWeight collects the distinct skuIds and fetches goods details through
 * CommonPresenter.getGoodsDetailBySkuId. It then writes per-line values and document totals onto
 * the passed object and hands that object to the callback. The getZeroWeightOrVolumeGoodsStr
 * overloads read the per-line values that processVolumeWeight writes. Each pair repeats the same
 * logic, once for CommitReceiveGoods and once for PurchaseGoodsCommitBean.
 */
package df.jky.pda.common.util;

import android.content.Context;
import android.text.TextUtils;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ErpGoodsBean;
import df.jky.pda.common.bean.PurchaseGoodsCommitBean;
import df.jky.pda.router.callback.CallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoodsVolumeWeightUtil {

    /**
     * 单据明细货品的体积、重量处理
     */
    public static void processVolumeWeight(final Context context, final CommitReceiveGoods goods, final CallBack<CommitReceiveGoods> callBack) {
        final List<CommitReceiveGoods.GoodsBean> goodsList = goods.getGoodsList();

        // The set drops repeated skuIds, so each one is requested only once.
        Set<String> skuIdSet = new HashSet<>(16);
        for (CommitReceiveGoods.GoodsBean goodsBean : goodsList) {
            skuIdSet.add(goodsBean.getSkuId());
        }
        String skuIdStr = StringUtil.listToString(skuIdSet);

        // The result arrives through the callback; goods is changed only inside onSuccess.
        CommonPresenter.getGoodsDetailBySkuId(context, skuIdStr, new CallBack<List<ErpGoodsBean>>() {
            @Override
            public void onSuccess(final List<ErpGoodsBean> skuIdGoodsList) {
                // Keyed by skuId; if the response holds duplicates, the last one wins.
                Map<String, ErpGoodsBean> skuIdMap = new HashMap<>(16);
                for (ErpGoodsBean erpGoodsBean : skuIdGoodsList) {
                    skuIdMap.put(erpGoodsBean.getSkuId(), erpGoodsBean);
                }

                double allWeightTotal = 0D;
                double allVolumeTotal = 0D;
                for (CommitReceiveGoods.GoodsBean db : goodsList) {
                    ErpGoodsBean erpGoodsBean = skuIdMap.get(db.getSkuId());
                    // A line whose skuId is missing from the response keeps its existing detail
                    // values and adds nothing to the totals.
                    if (erpGoodsBean == null) {
                        continue;
                    }
                    // Unit weight 0.5 with a received amount of 4 gives weightDetail 2.0; volume
                    // is worked out the same way.
                    double weightTotal = erpGoodsBean.getSkuWeight() * db.getRcvAmount();
                    double volumeTotal = erpGoodsBean.getVolume() * db.getRcvAmount();

                    db.setWeightDetail(weightTotal);
                    db.setVolumeDetail(volumeTotal);

                    allWeightTotal += weightTotal;
                    allVolumeTotal += volumeTotal;
                }

                // Totals replace any earlier values and cover only the matched lines.
                goods.setWeightTotal(allWeightTotal);
                goods.setVolumeTotal(allVolumeTotal);

                callBack.onSuccess(goods);
            }

            @Override
            public void onFail(final String msg) {
                // The failure message is passed on unchanged, and goods is left untouched.
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 获取禁止收货的商品列表字符串
     *
     * @param commitGoods            收货提交数据
     * @param notAllowedReceiveType  配置项中的禁止收货类型
     * @return 禁止收货的商品列表字符串
     */
    public static String getZeroWeightOrVolumeGoodsStr(CommitReceiveGoods commitGoods, String notAllowedReceiveType) {
        // retErrorSb collects every flagged goods line. errorSb is reused for each goods line and
        // cleared with setLength(0).
        StringBuilder retErrorSb = new StringBuilder();
        StringBuilder errorSb = new StringBuilder();
        List<String> skuIdList = new ArrayList<>();
        for (CommitReceiveGoods.GoodsBean goodsBean : commitGoods.getGoodsList()) {
            // skuIdList grows only when a SKU is flagged. A SKU already reported is skipped, while
            // a SKU whose first line passed is checked again on later lines.
            if (!skuIdList.contains(goodsBean.getSkuId())) {
                String goodsName = "【" + goodsBean.getGoodsName() + "】【" + StringUtil.val(goodsBean.getSkuName()) + "】";
                errorSb.setLength(0);

                // Type "1" skips the weight test and type "2" skips the volume test; any other
                // value tests both. For example, type "1" with zero weight and zero volume reports
                // only the volume message.
                if (goodsBean.getWeightDetail() == 0D && !"1".equals(notAllowedReceiveType)) {
                    errorSb.append("预估重量为0");
                }
                if (goodsBean.getVolumeDetail() == 0D && !"2".equals(notAllowedReceiveType)) {
                    // A comma is added only when the weight message is already present.
                    if (!TextUtils.isEmpty(errorSb)) {
                        errorSb.append(",");
                    }
                    errorSb.append("预估体积为0");
                }

                if (!TextUtils.isEmpty(errorSb)) {
                    retErrorSb.append(goodsName);
                    retErrorSb.append(errorSb);
                    // Each flagged goods line ends with CRLF.
                    retErrorSb.append(",禁止入库。\r\n");

                    skuIdList.add(goodsBean.getSkuId());
                }
            }
        }

        // The footer is added only when at least one goods line was flagged. It names the active
        // limit using the same type mapping: "2" means weight, "1" means volume, and anything else
        // means both.
        if (!TextUtils.isEmpty(retErrorSb.toString())) {
            String storageLimitSetStr = "预估重量/预估体积为0";
            if ("2".equals(notAllowedReceiveType)) {
                storageLimitSetStr = "预估重量为0";
            } else if ("1".equals(notAllowedReceiveType)) {
                storageLimitSetStr = "预估体积为0";
            }

            retErrorSb.append("已开启");
            retErrorSb.append(storageLimitSetStr);
            retErrorSb.append("不允许入库限制，若需要关闭此限制，可在电脑端作业配置中关闭此选项。");
        }

        // An empty string means no goods are blocked.
        return retErrorSb.toString();
    }

    /**
     * 采购单明细货品的体积、重量处理
     */
    public static void processVolumeWeight(final Context context, final PurchaseGoodsCommitBean goods, final CallBack<PurchaseGoodsCommitBean> callBack) {
        // Same flow as the receiving overload, but the lines come from getStockInDetailViews.
        final List<PurchaseGoodsCommitBean.GoodsBean> goodsList = goods.getStockInDetailViews();

        Set<String> skuIdSet = new HashSet<>(16);
        for (PurchaseGoodsCommitBean.GoodsBean goodsBean : goodsList) {
            skuIdSet.add(goodsBean.getSkuId());
        }
        String skuIdStr = StringUtil.listToString(skuIdSet);

        CommonPresenter.getGoodsDetailBySkuId(context, skuIdStr, new CallBack<List<ErpGoodsBean>>() {
            @Override
            public void onSuccess(final List<ErpGoodsBean> skuIdGoodsList) {
                Map<String, ErpGoodsBean> skuIdMap = new HashMap<>(16);
                for (ErpGoodsBean erpGoodsBean : skuIdGoodsList) {
                    skuIdMap.put(erpGoodsBean.getSkuId(), erpGoodsBean);
                }

                double allWeightTotal = 0D;
                double allVolumeTotal = 0D;
                for (PurchaseGoodsCommitBean.GoodsBean db : goodsList) {
                    ErpGoodsBean erpGoodsBean = skuIdMap.get(db.getSkuId());
                    if (erpGoodsBean == null) {
                        continue;
                    }
                    // The quantity here is getSkuCount. Unit volume 0.2 with a count of 5 gives
                    // volumeDetail 1.0.
                    double weightTotal = erpGoodsBean.getSkuWeight() * db.getSkuCount();
                    double volumeTotal = erpGoodsBean.getVolume() * db.getSkuCount();

                    db.setWeightDetail(weightTotal);
                    db.setVolumeDetail(volumeTotal);

                    allWeightTotal += weightTotal;
                    allVolumeTotal += volumeTotal;
                }

                goods.setWeightTotal(allWeightTotal);
                goods.setVolumeTotal(allVolumeTotal);

                callBack.onSuccess(goods);
            }

            @Override
            public void onFail(final String msg) {
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 获取禁止收货的商品列表字符串
     *
     * @param commitGoods            收货提交数据
     * @param notAllowedReceiveType  配置项中的禁止收货类型
     * @return 禁止收货的商品列表字符串
     */
    public static String getZeroWeightOrVolumeGoodsStr(PurchaseGoodsCommitBean commitGoods, String notAllowedReceiveType) {
        // Mirrors the receiving overload over the stock-in detail lines, with the same type
        // mapping and deduplication by reported skuId.
        StringBuilder retErrorSb = new StringBuilder();
        StringBuilder errorSb = new StringBuilder();
        List<String> skuIdList = new ArrayList<>();
        for (PurchaseGoodsCommitBean.GoodsBean goodsBean : commitGoods.getStockInDetailViews()) {
            if (!skuIdList.contains(goodsBean.getSkuId())) {
                String goodsName = "【" + goodsBean.getGoodsName() + "】【" + StringUtil.val(goodsBean.getSkuName()) + "】";
                errorSb.setLength(0);

                if (goodsBean.getWeightDetail() == 0D && !"1".equals(notAllowedReceiveType)) {
                    errorSb.append("预估重量为0");
                }
                if (goodsBean.getVolumeDetail() == 0D && !"2".equals(notAllowedReceiveType)) {
                    if (!TextUtils.isEmpty(errorSb)) {
                        errorSb.append(",");
                    }
                    errorSb.append("预估体积为0");
                }

                if (!TextUtils.isEmpty(errorSb)) {
                    retErrorSb.append(goodsName);
                    retErrorSb.append(errorSb);
                    retErrorSb.append(",禁止入库。\r\n");

                    skuIdList.add(goodsBean.getSkuId());
                }
            }
        }

        if (!TextUtils.isEmpty(retErrorSb.toString())) {
            String storageLimitSetStr = "预估重量/预估体积为0";
            if ("2".equals(notAllowedReceiveType)) {
                storageLimitSetStr = "预估重量为0";
            } else if ("1".equals(notAllowedReceiveType)) {
                storageLimitSetStr = "预估体积为0";
            }

            retErrorSb.append("已开启");
            retErrorSb.append(storageLimitSetStr);
            retErrorSb.append("不允许入库限制，若需要关闭此限制，可在电脑端作业配置中关闭此选项。");
        }

        return retErrorSb.toString();
    }
}
