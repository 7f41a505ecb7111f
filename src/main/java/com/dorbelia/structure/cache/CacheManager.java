/*
 * Static factories for the LRU, LFU and FIFO caches. Each one-argument form passes 0 as the
 * default timeout. The private constructor keeps the class from being instantiated.
 */
package com.dorbelia.structure.cache;

public class CacheManager {
    private CacheManager(){}

    public static <K, V> LRUCache<K, V> LRUCache(int size) {
        return LRUCache(size, 0);
    }

    public static <K, V> LRUCache<K, V> LRUCache(int size, int defaultTimeOut) {
        return new LRUCache<>(size, defaultTimeOut);
    }

    public static <K, V> LFUCache<K, V> LFUCache(int size) {
        return LFUCache(size, 0);
    }

    public static <K, V> LFUCache<K, V> LFUCache(int size, int defaultTimeOut) {
        return new LFUCache<>(size, defaultTimeOut);
    }

    public static <K, V> FIFOCache<K, V> FIFOCache(int size) {
        // FIFOCacheCache is the two-argument FIFO factory, under its own name.
        return FIFOCacheCache(size, 0);
    }

    public static <K, V> FIFOCache<K, V> FIFOCacheCache(int size, int defaultTimeOut) {
        return new FIFOCache<>(size, defaultTimeOut);
    }
}
