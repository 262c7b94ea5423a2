package df.jky.pda.common.widget;

/**
 * 数据有无变化监听类
 */
public interface IDataChangeListenable {

    /**
     * 有数据量变化才回调
     */
    void setDataChangeListener(final IDataChangeListener listener);
}
