package android.support.v4.util;

import android.util.LruCache;

/** Stands in for the support library's LruCache: a(key) gets, a(key, value) puts. */
public class h<K, V> extends LruCache<K, V> {

    public h(int maxSize) {
        super(maxSize);
    }

    public final V a(K key) {
        return get(key);
    }

    public final V a(K key, V value) {
        return put(key, value);
    }
}
