package com.dorbelia.structure.cache;

import java.util.Comparator;
import java.util.Map;

/**
 * Evicts the least recently used entry.
 */
public class LRUCache<K, V> extends AbstractCache<K, V> {

	public LRUCache(int size, int defaultTimeOut) {
		super(size, defaultTimeOut);
	}

	@Override
	protected K victim() {
		return cacheMap.entrySet().stream().min(Comparator.comparingLong(e -> e.getValue().lastAccess))
				.map(Map.Entry::getKey).orElse(null);
	}
}
