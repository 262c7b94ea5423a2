/*
 * One header entry, exposed as a key and its value.
 */
package df.jky.pda.router.net.header;

/**
 * Http请求头
 */
public interface INetHeader<K, V> {
    K key();

    V value();
}
