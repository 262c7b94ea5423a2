package df.jky.pda.router.net.header;

/**
 * Http请求头帮助类
 * T 一般是String-String / String-List<String> map
 */
public interface INetHeaderHelper<T> {
    /**
     * The shown helpers return their own internal map, not a copy.
     */
    T value();
}
