/*
 * Pairs a scanned item (pickBean) with the goods detail it matches (detailBean) and records how
 * much of it can be picked, which serial numbers may be picked, and whether the scanned amount
 * goes past what is left of the batch in the box. The type parameters leave both sides open, so
 * the same pair can serve different scan and detail types.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

import java.util.List;

/**
 * 捡货和捡箱的配对数据
 */
public class FastOutBoxPickPairBean<T, D> {
    /**
     * true:扫出某一箱码捡货绑定的数量超过这箱商品剩余批次的数量
     */
    private boolean exceed = true;
    /**
     * 本次可以拆分的通用规格商品数量:可能是支数，箱数，kg数量
     */
    private double splitCount;
    /**
     * 本次扫描的超过一箱规格商品数量的部分原箱数量
     */
    private double exceedCount;
    /**
     * 当前扫描的箱
     */
    private T pickBean;
    /**
     * 当前扫描箱对应的商品信息
     */
    private D detailBean;
    /**
     * 可以捡货的数量
     */
    private double pickCount;
    /**
     * 可以捡货的序列号集合
     */
    private List<String> snList;

    /**
     * Stores the given list reference directly; snList may be null, and it is null whenever the
     * three-argument constructor is used.
     */
    public FastOutBoxPickPairBean(T pickBean, D detailBean, double pickCount, List<String> snList) {
        this.pickBean = pickBean;
        this.detailBean = detailBean;
        this.pickCount = pickCount;
        this.snList = snList;
    }

    /**
     * For pairs without serial numbers: delegates with snList null, while exceed stays at its
     * default of true and splitCount and exceedCount stay 0 until set.
     */
    public FastOutBoxPickPairBean(T pickBean, D detailBean, double pickCount) {
        this(pickBean, detailBean, pickCount, null);
    }

    public T getPickBean() {
        return pickBean;
    }

    public void setPickBean(T pickBean) {
        this.pickBean = pickBean;
    }

    public D getDetailBean() {
        return detailBean;
    }

    public void setDetailBean(D detailBean) {
        this.detailBean = detailBean;
    }

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    public List<String> getSnList() {
        return snList;
    }

    public void setSnList(List<String> snList) {
        this.snList = snList;
    }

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

    public void setExceedCount(double exceedOriginalCount) {
        this.exceedCount = exceedOriginalCount;
    }
}
