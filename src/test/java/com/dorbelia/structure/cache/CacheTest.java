/*
 * Checks the caches built by CacheManager: which entry LRU, LFU and FIFO evict when full, that
 * putting an existing key only replaces its value, expiry by default and per-entry timeouts, and
 * that eliminate removes only expired entries.
 */
package com.dorbelia.structure.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

class CacheTest {

    /** Puts a and b into a full cache of two, uses a twice and then b, and puts c. */
    private Set<String> keysAfterUse(Cache<String, Integer> cache) {
        cache.put("a", 1);
        cache.put("b", 2);
        assertTrue(cache.isFull());
        cache.get("a");
        cache.get("a");
        cache.get("b");
        cache.put("c", 3);
        // Putting c into the full cache evicted exactly one of a and b.
        assertEquals(2, cache.size());
        return cache.keySet();
    }

    @Test
    void eachPolicyEvictsItsOwnEntryWhenFull() {
        // LRU: a was used longest ago; LFU: b was used least often; FIFO: a was put first
        assertEquals(Set.of("b", "c"), keysAfterUse(CacheManager.LRUCache(2)));
        assertEquals(Set.of("a", "c"), keysAfterUse(CacheManager.LFUCache(2)));
        assertEquals(Set.of("b", "c"), keysAfterUse(CacheManager.FIFOCache(2)));
    }

    @Test
    void puttingAnExistingKeyIntoAFullCacheEvictsNothing() {
        Cache<String, Integer> cache = CacheManager.FIFOCache(2);
        cache.put("a", 1);
        cache.put("b", 2);
        // a is already present, so its value is replaced and b must not be evicted even though the
        // cache is full.
        cache.put("a", 3);
        assertEquals(Set.of("a", "b"), cache.keySet());
        assertEquals(3, cache.get("a"));
    }

    @Test
    void entriesExpireByTheDefaultTimeoutAndByTheirOwn() throws InterruptedException {
        // Capacity three with a default expiry of 100 ms.
        Cache<String, Integer> cache = CacheManager.LRUCache(3, 100);
        assertEquals(100, cache.getDefaultExpire());
        cache.put("default", 1);
        // A timeout of 0 keeps this entry past the 250 ms sleep below, where the default timeout
        // would have dropped it.
        cache.put("never", 2, 0);
        cache.put("own", 3, 2000);
        assertEquals(1, cache.get("default"));
        // 250 ms passes the 100 ms default but not the 2000 ms timeout given to "own".
        Thread.sleep(250);
        assertFalse(cache.contains("default"));
        assertNull(cache.get("default"));
        // The expired entry no longer counts toward the size.
        assertEquals(2, cache.size());
        assertEquals(2, cache.get("never"));
        assertEquals(3, cache.get("own"));
    }

    @Test
    void eliminateRemovesOnlyExpiredEntriesWhenAnyHaveExpired() throws InterruptedException {
        // A default expiry of 0 means "long" never expires.
        Cache<String, Integer> cache = CacheManager.LFUCache(2, 0);
        cache.put("short", 1, 50);
        cache.put("long", 2);
        Thread.sleep(150);
        // After 150 ms only "short" (50 ms) has expired, so eliminate removes and reports one
        // entry.
        assertEquals(1, cache.eliminate());
        assertEquals(Set.of("long"), cache.keySet());
        // nothing expired and not full: nothing to remove
        assertEquals(0, cache.eliminate());
    }
}
