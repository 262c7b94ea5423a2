/*
 * Declares an abstract base for fragments that show check-goods results of type T. Subclasses must
 * accept a scanned barcode, a full result and an appended result. The base adds one shared helper
 * that reorders the batch list inside each goods entry by a sort code, leaving the order of the
 * entries themselves unchanged.
 */
package com.ixvivel.simplifiedversion.fragment.checkgoodsallocation;

import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;

import df.jky.pda.common.bean.GoodsCodeSearchBean;
import df.jky.pda.common.util.sort.SortHelper;
import df.jky.pda.router.fragment.BaseFragment;

import java.util.List;

public abstract class BaseCheckGoodsFragment<T> extends BaseFragment{

    public abstract void setBarCode(final String barCode);

    public abstract void setData(final T t, boolean isScanBarCode, GoodsCodeSearchBean goodsCodeSearchBean, final String barCode);

    public abstract void addData(final T t);

    /**
     * 对商品列表进行排序
     *
     * @param goodsBeans
     */
    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    protected final void sortGoods(List<CheckGoodsBean.DataBean> goodsBeans, final String sortType) {
        // A null code or "0" leaves the list as it is. Any code other than 1, 2, 5, 6, 7 or 8
        // leaves all three flags false, so nothing is sorted either.
        if (sortType != null && !"0".equals(sortType)) {
            boolean isAsc = false, isSortProduction = false, isSortExpiration = false, isSortQTY = false;
            // Codes come in pairs, odd descending and even ascending: 1/2 sort by stock, 5/6 by
            // production date, 7/8 by expiration date. For example, "6" gives isAsc true with
            // isSortProduction.
            switch (sortType) {
                case "1":
                    isAsc = false;
                    isSortQTY = true;
                    break;
                case "2":
                    isAsc = true;
                    isSortQTY = true;
                    break;
                case "5":
                    isAsc = false;
                    isSortProduction = true;
                    break;
                case "6":
                    isAsc = true;
                    isSortProduction = true;
                    break;
                case "7":
                    isAsc = false;
                    isSortExpiration = true;
                    break;
                case "8":
                    isAsc = true;
                    isSortExpiration = true;
                    break;
            }

            // The switch can set at most one flag, so at most one of the three loops below runs.
            if (isSortProduction) {
                for (CheckGoodsBean.DataBean data : goodsBeans) {
                    SortHelper.sortByProductionDate(data.getBatchInfoDTO(), isAsc);
                }
            }

            if (isSortExpiration) {
                for (CheckGoodsBean.DataBean data : goodsBeans) {
                    SortHelper.sortByExpirationDate(data.getBatchInfoDTO(), isAsc);
                }
            }

            if (isSortQTY) {
                for (CheckGoodsBean.DataBean data : goodsBeans) {
                    SortHelper.sortByStock(data.getBatchInfoDTO(), isAsc);
                }
            }
        }
    }
}
