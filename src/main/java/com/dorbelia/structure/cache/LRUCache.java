package com.dorbelia.structure.cache;

/**
 * Evicts the least recently used entry.
 */
public class LRUCache<K, V> extends AbstractCache<K, V> {

	public LRUCache(int size, int defaultTimeOut) {
		super(size, defaultTimeOut);
	}

	@Override
	protected K victim() {
		return leastBy(entry -> entry.lastAccess);
	}
}
