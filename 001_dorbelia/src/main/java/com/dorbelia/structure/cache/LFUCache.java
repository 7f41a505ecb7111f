package com.dorbelia.structure.cache;

import java.util.Comparator;
import java.util.Map;

/**
 * Evicts the least often used entry; of equally used ones, the oldest put.
 */
public class LFUCache<K, V> extends AbstractCache<K, V> {

	public LFUCache(int size, int defaultTimeOut) {
		super(size, defaultTimeOut);
	}

	@Override
	protected K victim() {
		return cacheMap.entrySet().stream().min(Comparator.comparingLong(e -> e.getValue().accessCount))
				.map(Map.Entry::getKey).orElse(null);
	}
}
