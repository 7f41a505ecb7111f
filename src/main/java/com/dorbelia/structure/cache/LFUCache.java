package com.dorbelia.structure.cache;

/**
 * Evicts the least often used entry; of equally used ones, the oldest put.
 */
public class LFUCache<K, V> extends AbstractCache<K, V> {

	public LFUCache(int size, int defaultTimeOut) {
		super(size, defaultTimeOut);
	}

	@Override
	protected K victim() {
		return leastBy(entry -> entry.accessCount);
	}
}
