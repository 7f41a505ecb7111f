package com.dorbelia.structure.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.ToLongFunction;

/**
 * What the three caches share: entries in put order, each with its own expiry, last use and use
 * count. A subclass only picks the entry to evict when the cache is full.
 */
public abstract class AbstractCache<K, V> implements Cache<K, V> {

	static class CacheObject<V> {
		final V value;
		/** Time in milliseconds when the entry expires; 0 never expires. */
		final long expireAt;
		long lastAccess;
		long accessCount;

		CacheObject(V value, long expire, long tick) {
			this.value = value;
			this.expireAt = expire > 0 ? System.currentTimeMillis() + expire : 0;
			this.lastAccess = tick;
		}

		boolean isExpired() {
			return expireAt > 0 && System.currentTimeMillis() >= expireAt;
		}
	}

	final Map<K, CacheObject<V>> cacheMap = new LinkedHashMap<>();

	private final int cacheSize;

	private final long defaultExpire;

	/** Counts puts and gets, so that the last use of entries is ordered even within a millisecond. */
	private long clock;

	protected AbstractCache(int cacheSize, long defaultExpire) {
		this.cacheSize = cacheSize;
		this.defaultExpire = defaultExpire;
	}

	/**
	 * The key that the cache's policy evicts from a full cache.
	 */
	protected abstract K victim();

	/**
	 * The key whose entry has the least measure; of equal ones, the oldest put.
	 */
	K leastBy(ToLongFunction<CacheObject<V>> measure) {
		K least = null;
		long min = Long.MAX_VALUE;
		for (Map.Entry<K, CacheObject<V>> entry : cacheMap.entrySet()) {
			long value = measure.applyAsLong(entry.getValue());
			if (value < min) {
				min = value;
				least = entry.getKey();
			}
		}
		return least;
	}

	@Override
	public int size() {
		return cacheMap.size();
	}

	@Override
	public long getDefaultExpire() {
		return defaultExpire;
	}

	@Override
	public boolean contains(K key) {
		CacheObject<V> cacheObject = cacheMap.get(key);
		return cacheObject != null && !cacheObject.isExpired();
	}

	@Override
	public void put(K key, V value) {
		put(key, value, defaultExpire);
	}

	@Override
	public void put(K key, V value, long expire) {
		if (!cacheMap.containsKey(key) && isFull()) {
			eliminate();
		}
		cacheMap.put(key, new CacheObject<>(value, expire, ++clock));
	}

	@Override
	public V get(K key) {
		CacheObject<V> cacheObject = cacheMap.get(key);
		if (cacheObject == null) {
			return null;
		}
		if (cacheObject.isExpired()) {
			cacheMap.remove(key);
			return null;
		}
		cacheObject.lastAccess = ++clock;
		cacheObject.accessCount++;
		return cacheObject.value;
	}

	/**
	 * Removes every expired entry and, when none had expired and the cache is full, the one its
	 * policy picks; returns how many were removed.
	 */
	@Override
	public int eliminate() {
		int count = 0;
		for (Iterator<CacheObject<V>> it = cacheMap.values().iterator(); it.hasNext();) {
			if (it.next().isExpired()) {
				it.remove();
				count++;
			}
		}
		if (count == 0 && isFull()) {
			cacheMap.remove(victim());
			count++;
		}
		return count;
	}

	@Override
	public boolean isFull() {
		return cacheMap.size() >= cacheSize;
	}

	@Override
	public void remove(K key) {
		cacheMap.remove(key);
	}

	@Override
	public void clear() {
		cacheMap.clear();
	}

	@Override
	public int getCacheSize() {
		return cacheSize;
	}

	@Override
	public boolean isEmpty() {
		return cacheMap.isEmpty();
	}

	@Override
	public Set<K> keySet() {
		return cacheMap.keySet();
	}
}
