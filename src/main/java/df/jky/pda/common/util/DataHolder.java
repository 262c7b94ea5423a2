package df.jky.pda.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands large data (long serial lists) from one page to the next in memory, where an Intent's
 * Bundle would be too big. A value is taken once: getData removes it.
 */
public class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();
    private final Map<String, Object> mData = new HashMap<>();

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setData(String key, Object value) {
        mData.put(key, value);
    }

    public synchronized boolean contain(String key) {
        return mData.containsKey(key);
    }

    public synchronized Object getData(String key) {
        return mData.remove(key);
    }
}
