/*
 * Defines the contract for goods-check fragments, which receive search results through setData and
 * addData and keep the last scanned barcode through setBarCode. It also provides sortGoods, which
 * reorders each goods entry's position stock list by a sort code.
 */
package jky.df.pda.goodslocation.fragment;

import df.jky.pda.common.bean.GoodsCodeSearchBean;
import df.jky.pda.common.util.sort.SortHelper;
import df.jky.pda.router.fragment.BaseFragment;

import java.util.List;

import jky.df.pda.goodslocation.bean.CheckGoodsBean;

public abstract class BaseCheckGoodsFragment<T> extends BaseFragment {

    public abstract void setData(final T result, final boolean isScan, GoodsCodeSearchBean bean, String rightPallet);

    public abstract void addData(final T result);

    /**
     * 保持上次扫描的条码
     */
    public abstract void setBarCode(String barcode);

    /**
     * Sorts only within each entry's getPdaPositionsStocks list; the order of dataBeanList itself
     * is left unchanged. A null code or "0" returns at once.
     */
    protected final void sortGoods(List<CheckGoodsBean.DataBean> dataBeanList, final String sortStatus) {
        if (sortStatus == null || "0".equals(sortStatus)) {
            return;
        }

        boolean sortProductionDate = false;
        boolean sortExpirationDate = false;
        boolean sortStock = false;
        boolean sortAvailableStock = false;
        boolean desc = false;

        // Codes pair a key with a direction, odd ascending and even descending: 1 and 2 sort by
        // stock, 3 and 4 by available stock, 5 and 6 by production date, 7 and 8 by expiration
        // date. Any other code sets no flag, so nothing is sorted.
        switch (sortStatus) {
            case "1":
                sortStock = true;
                desc = false;
                break;
            case "2":
                sortStock = true;
                desc = true;
                break;
            case "3":
                sortAvailableStock = true;
                desc = false;
                break;
            case "4":
                sortAvailableStock = true;
                desc = true;
                break;
            case "5":
                sortProductionDate = true;
                desc = false;
                break;
            case "6":
                sortProductionDate = true;
                desc = true;
                break;
            case "7":
                sortExpirationDate = true;
                desc = false;
                break;
            case "8":
                sortExpirationDate = true;
                desc = true;
                break;
        }

        // Each code sets at most one flag, so at most one of these loops runs, once per entry.
        if (sortProductionDate) {
            for (CheckGoodsBean.DataBean dataBean : dataBeanList) {
                SortHelper.sortByProductionDate(dataBean.getPdaPositionsStocks(), desc);
            }
        }
        if (sortExpirationDate) {
            for (CheckGoodsBean.DataBean dataBean : dataBeanList) {
                SortHelper.sortByExpirationDate(dataBean.getPdaPositionsStocks(), desc);
            }
        }
        if (sortStock) {
            for (CheckGoodsBean.DataBean dataBean : dataBeanList) {
                SortHelper.sortByStock(dataBean.getPdaPositionsStocks(), desc);
            }
        }
        if (sortAvailableStock) {
            for (CheckGoodsBean.DataBean dataBean : dataBeanList) {
                SortHelper.sortByAvailableStock(dataBean.getPdaPositionsStocks(), desc);
            }
        }
    }
}
