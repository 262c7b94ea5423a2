/*
 * Pairs an item to pick with the quantity picked for it and an optional serial list, and also
 * carries split and excess amounts. The type parameters leave the item and serial types to the
 * caller.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class BoxPickPairBean<T, S> {
    /**
     * 需要拣货分批次的商品
     */
    private T pickBean;
    /**
     * 拣货数量
     */
    private double pickCount;
    private List<S> snList;


    /**
     * Stores the list as given; null is allowed.
     */
    public BoxPickPairBean(T pickBean, double pickCount, List<S> snList) {
        this.pickBean = pickBean;
        this.pickCount = pickCount;
        this.snList = snList;
    }

    /**
     * Leaves snList null, so getSnList returns null for pairs built this way.
     */
    public BoxPickPairBean(T pickBean, double pickCount) {
        this(pickBean, pickCount, null);
    }

    public T getPickBean() {
        return pickBean;
    }

    public void setPickBean(T pickBean) {
        this.pickBean = pickBean;
    }

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    public List<S> getSnList() {
        return snList;
    }

    public void setSnList(List<S> snList) {
        this.snList = snList;
    }


    /**
     * 是否超数
     */
    private boolean exceed = true;
    /**
     * 拆单数量
     */
    private double splitCount;
    /**
     * 超数量
     */
    private double exceedCount;

    /**
     * exceed starts true, so a pair counts as over the limit until setExceed(false) is called;
     * splitCount and exceedCount start at 0.
     */
    public boolean isExceed() {
        return exceed;
    }

    public void setExceed(boolean exceed) {
        this.exceed = exceed;
    }

    public double getSplitCount() {
        return splitCount;
    }

    public void setSplitCount(double splitCount) {
        this.splitCount = splitCount;
    }

    public double getExceedCount() {
        return exceedCount;
    }

    public void setExceedCount(double exceedCount) {
        this.exceedCount = exceedCount;
    }
}
