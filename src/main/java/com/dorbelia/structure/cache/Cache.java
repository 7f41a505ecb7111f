/*
 * Contract for a bounded key-value cache with per-entry expiry, a default expiry, and an eliminate
 * step that returns an int.
 */
package com.dorbelia.structure.cache;

import java.util.Set;

public interface Cache<K, V> {

	int size();

	long getDefaultExpire();

	boolean contains(K key);

	void put(K key, V value);

	void put(K key, V value, long expire);

	V get(K key);

	int eliminate();

	boolean isFull();

	void remove(K key);

	void clear();

	int getCacheSize();

	boolean isEmpty();

	Set<K> keySet();

}
