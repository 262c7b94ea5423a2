/*
 * Removes duplicate goods from a list, keeping the first item for each getDistinctKey value and
 * the original order. A null or empty input gives a new empty list.
 */
package df.jky.pda.common.util;

import df.jky.pda.common.bean.IDistinctGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品工具类
 */

public class GoodsUtil {

    /**
     * 去掉列表中相同的货品
     */
    public static <T extends IDistinctGoods> List<T> distinct(final List<T> goodsList) {
        List<T> retGoodsList = new ArrayList<>();
        if (goodsList != null && goodsList.size() > 0) {
            Map<String, IDistinctGoods> existDistinctKey = new HashMap<String, IDistinctGoods>(16);

            for (T goods : goodsList) {
                // The stored values are the non-null goods themselves, so a null lookup means the
                // key has not been seen. Keys A, B, A keep the first A and B.
                if (existDistinctKey.get(goods.getDistinctKey()) == null) {
                    retGoodsList.add(goods);
                    existDistinctKey.put(goods.getDistinctKey(), goods);
                }
            }
        }
        return retGoodsList;
    }
}
