/*
 * Turns a list of any goods type into SelectGoodsBean objects by writing it to JSON with Gson and
 * parsing it back, so fields with matching JSON names carry over. It then fills skuId,
 * goodsBarcode and specification from the first non-empty of several alternative fields. Callers
 * can then read one field whatever shape the source objects had.
 */
package df.jky.pda.common.util;

import android.text.TextUtils;

import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.router.util.GsonUtil;

import java.util.List;

/**
 * 统一处理商品的多字段拼接问题
 */

public class GoodsManagementUtil {

    /**
     * 统一处理商品的多字段拼接问题
     */
    public static <T> List<SelectGoodsBean> getGoodsList(List<T> list) {
        // 先转成json，再解析为SelectGoodsBean列表
        List<SelectGoodsBean> goodsBeanList = GsonUtil.jsonToList(GsonUtil.gsonString(list), SelectGoodsBean.class);
        // Each bean is changed in place. getSkuId reads skuId before setSkuId replaces it, so a
        // non-empty skuId is kept.
        for (SelectGoodsBean selectGoodsBean : goodsBeanList) {
            selectGoodsBean.setSkuId(getSkuId(selectGoodsBean));
            selectGoodsBean.setGoodsBarcode(getSkuBarcode(selectGoodsBean));
            selectGoodsBean.setSpecification(getSpecification(selectGoodsBean));
        }
        return goodsBeanList;
    }

    /**
     * skuId , specId
     */
    private static String getSkuId(SelectGoodsBean goodsBean) {
        String skuId;
        // TextUtils.isEmpty treats both null and "" as empty. With skuId "" and specId "88" the
        // result is "88"; when both are empty the result is "".
        if (!TextUtils.isEmpty(goodsBean.getSkuId())) {
            skuId = goodsBean.getSkuId();
        } else if (!TextUtils.isEmpty(goodsBean.getSpecId())) {
            skuId = goodsBean.getSpecId();
        } else {
            skuId = "";
        }
        return skuId;
    }

    /**
     * barcode , skuBarcode
     */
    private static String getSkuBarcode(SelectGoodsBean goodsBean) {
        String skuBarcode;
        // barcode takes priority over skuBarcode; the winner is stored as goodsBarcode.
        if (!TextUtils.isEmpty(goodsBean.getBarcode())) {
            skuBarcode = goodsBean.getBarcode();
        } else if (!TextUtils.isEmpty(goodsBean.getSkuBarcode())) {
            skuBarcode = goodsBean.getSkuBarcode();
        } else {
            skuBarcode = "";
        }
        return skuBarcode;
    }

    /**
     * specNo , skuName, specName
     */
    private static String getSpecification(SelectGoodsBean goodsBean) {
        String specification;
        // Priority order is specNo, then skuName, then specName, with "" when all three are empty.
        if (!TextUtils.isEmpty(goodsBean.getSpecNo())) {
            specification = goodsBean.getSpecNo();
        } else if (!TextUtils.isEmpty(goodsBean.getSkuName())) {
            specification = goodsBean.getSkuName();
        } else if (!TextUtils.isEmpty(goodsBean.getSpecName())) {
            specification = goodsBean.getSpecName();
        } else {
            specification = "";
        }
        return specification;
    }

}
