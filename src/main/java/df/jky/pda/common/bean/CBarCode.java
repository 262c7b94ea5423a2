package df.jky.pda.common.bean;

/**
 * Description: 条码类
 */
public interface CBarCode {


    /**
     * 主条码(箱码SFC/大包装码)
     */
    String getMainBarcode();



    /**
     * 商品SkuId 所有码都有 且可以唯一确认一个商品
     */
    String getSkuId();


    /**
     * 商品SkuBarcode
     */
    String getSkuBarcode();

    /**
     * 管控条码 多个码，表明物品可管控到多个级别且每个级别的实物都有其独立管理码；目前仅BATCH存在
     * @return
     */
    String getBatchNo();


    /**
     * 销售量/出库量
     *
     * @return
     */
    double getSellCount();
    /**
     * 销售量/出库量
     */
    void setSellCount(double count);


    /**
     * 拣货数
     *
     * @return
     */
    double getPickedCount();

    /**
     * 拣货数
     */
    void setPickedCount(double count);

    /**
     * 是否是最后一次操作记录
     * @return
     */
    boolean isLastDeal();

    /**
     * This sets the flag read by isLastDeal. The pick and sell counts above are doubles, so
     * fractional quantities are allowed.
     */
    void setLastDeal(boolean lastDeal);
}
