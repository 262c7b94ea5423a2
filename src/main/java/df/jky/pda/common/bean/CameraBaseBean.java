package df.jky.pda.common.bean;

/**
 * <p>
 * 摄像头视频操作明细基本Bean对象接口
 */
public interface CameraBaseBean {

    /**
     * 获取监控频道
     *
     * @return 频道
     */
    String getVideoPosition();

    /**
     * 获取摄像头摆放位置
     *
     * @return 位置
     */
    String getCameraPosition();

    /**
     * 获取摄像走动点位
     *
     * @return 点位
     */
    String getToCameraPosition();

    /**
     * 巷道id
     *
     * @return id
     */
    String getAisleId();

    /**
     * 巷道
     *
     * @return 巷道
     */
    String getAisle();

    /**
     * 摄像头类型
     *
     * @return 类型
     */
    String getCameraType();
}
