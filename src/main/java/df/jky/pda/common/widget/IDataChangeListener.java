package df.jky.pda.common.widget;

/**
 * 数据量变化回调
 */
public interface IDataChangeListener {
    /**
     * 有数据量变化才回调
     *
     * @param dataCount 如果大于0，说明有数据，等于0，说明没数据了
     */
    void onDataChange(int dataCount);
}
