/*
 * Picks as the eviction victim the first key that the inherited cacheMap yields when its key set
 * is iterated.
 */
package com.dorbelia.structure.cache;

/**
 * Evicts the oldest put entry.
 */
public class FIFOCache<K, V> extends AbstractCache<K, V> {

	public FIFOCache(int size, int defaultTimeOut) {
		super(size, defaultTimeOut);
	}

	@Override
	protected K victim() {
		return cacheMap.keySet().iterator().next();
	}
}
