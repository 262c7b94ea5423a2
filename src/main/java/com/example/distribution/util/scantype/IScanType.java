package com.example.distribution.util.scantype;

/**
 * Describe: 所有可扫描的类型参数
 */
public interface IScanType {


    /**
     * 是否能扫除关联单号
     *
     * @return true 能，false不能
     */
    boolean isCanScanAssociate();


    /**
     * 是否可以扫描车牌号软键盘
     *
     * @return true 可以，false 不能
     */
    boolean isCanScanCart();

    /**
     * 是否可以扫描入库单号
     *
     * @return true 可以，false 不能
     */
    boolean isCanScanInnerLogistic();

    /**
     * 是否可以扫描物流单号
     *
     * @return true 可以，false 不能
     */
    boolean isCanScanLogistic();

    /**
     * 是否可以扫描包裹号
     *
     * @return true 可以，false 不能
     */
    boolean isCanScanPack();
    /**
     * 是否可以扫描平台单号
     *
     * @return true 可以，false 不能
     */
    boolean isCanScanPlatOder();

    /**
     * 是否可以扫描订单号
     *
     * @return true 可以，false 不能
     */
    boolean isCanScanSender();

    /**
     * 获取汇总批次号扫描权限
     * @return true 可以，false 不能
     */
    default boolean isCanScanSummaryBatch(){
        // Implementations that don't override this method never report summary batch as scannable.
        // The default setter also discards its value, so refreshConfig changes nothing for such
        // implementations.
        return false;
    }

    /**
     * 是否可以扫描波次号
     *
     * @return true 可以，false 不能
     */
    boolean isCanScanWave();

    /**
     * 设置关联单号扫描参数
     *
     * @param canScanAssociate true 可以，false 不能
     */
    void setCanScanAssociate(boolean canScanAssociate);


    /**
     * 设置车牌号扫描参数
     *
     * @param canScanCart true 可以，false 不能
     */
    void setCanScanCart(boolean canScanCart);

    /**
     * 设置入库单号扫描参数
     *
     * @param canScanInnerLogistic true 可以，false 不能
     */
    void setCanScanInnerLogistic(boolean canScanInnerLogistic);

    /**
     * 设置物流单号扫描参数
     *
     * @param canScanLogistic true 可以，false 不能
     */
    void setCanScanLogistic(boolean canScanLogistic);

    /**
     * 设置包裹号扫描参数
     *
     * @param canScanPack true 可以，false 不能
     */
    void setCanScanPack(boolean canScanPack);
    /**
     * 设置平台单号扫描参数
     *
     * @param canScanPlatOder true 可以，false 不能
     */
    void setCanScanPlatOder(boolean canScanPlatOder);

    /**
     * 设置订单号扫描参数
     *
     * @param canScanSender true 可以，false 不能
     */
    void setCanScanSender(boolean canScanSender);

    /**
     * 设置汇总批次号扫描参数
     * @param canScanSummaryBatch true 可以扫描，false 不能扫描
     */
    default void setCanScanSummaryBatch(boolean canScanSummaryBatch){
    }
    /**
     * 设置波次号扫描参数
     *
     * @param canScanWave true 可以，false 不能
     */
    void setCanScanWave(boolean canScanWave);
}
