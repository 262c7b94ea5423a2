/*
 * Keeps HTTP headers in one HashMap keyed by header key; subclasses add entries through addHeader,
 * and value() hands out that same map, so later adds, removals or clear() show through any
 * reference already returned.
 */
package df.jky.pda.router.net.header;

import java.util.HashMap;
import java.util.Map;

/**
 * Http请求头
 */
public abstract class BaseNetHeaderHelper<K, V> implements INetHeaderHelper<Map<K, V>> {

    final Map<K, V> headers = new HashMap<>();

    BaseNetHeaderHelper() {
    }

    void addHeader(INetHeader<K, V> header) {
        // A second header with the same key replaces the first.
        headers.put(header.key(), header.value());
    }

    public void removeHeader(INetHeader<K, V> header) {
        headers.remove(header.key());
    }

    V getHeader(K key) {
        return headers.get(key);
    }

    public void removeHeader(K key) {
        headers.remove(key);
    }

    /** 清空请求头 */
    public void clear() {
        headers.clear();
    }

    @Override
    public Map<K, V> value() {
        return headers;
    }
}
