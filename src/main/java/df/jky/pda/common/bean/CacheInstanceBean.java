/*
 * Single-slot cache: put replaces the key and the weakly held value, and get returns the value
 * only for an equal key while it has not been collected.
 */
package df.jky.pda.common.bean;

import java.lang.ref.WeakReference;

/**
 * Description: 缓存实例bean
 */
public class CacheInstanceBean<K, V> {
    private K key;
    private WeakReference<V> mReference;

    /**
     * requestKey must be non-null, since equals is called on it; returns null before any put.
     */
    public synchronized V get(final K requestKey) {
        if (mReference != null && requestKey.equals(key)) {
            return mReference.get();
        } else {
            return null;
        }
    }

    public synchronized void put(final K key, final V value) {
        this.key = key;
        mReference = new WeakReference<>(value);
    }
}
