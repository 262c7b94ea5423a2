/*
 * Immutable name and value pair for one request header, fixed at construction and read through
 * INetHeader's key() and value().
 */
package df.jky.pda.router.net.header;

/**
 * 一个字符串请求头
 */
public class DFNetHeader implements INetHeader<String, String> {

    private final String key;
    private final String value;

    public DFNetHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public String value() {
        return value;
    }
}
