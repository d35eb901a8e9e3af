/*
 * Turns a cache Key into a hex SHA-256 string that is safe to use as a disk cache file name.
 * Results are kept in a bounded LRU map. The key supplies its own bytes through
 * updateDiskCacheKey, and the 32-byte digest becomes 64 hex characters.
 */
package com.bumptech.glide.load.engine.cache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class SafeKeyGenerator {
    /**
     * Holds at most 1000 keys and drops the least recently used ones past that. Lookups use the
     * Key's equals and hashCode.
     */
    private final LruCache<Key, String> loadIdToSafeHash = new LruCache<Key, String>(1000);

    public String getSafeKey(final Key key) {
        String id;
        // Only the lookup and the store hold the cache's lock; hashing runs unlocked, so two threads
        // missing on the same key may both compute and store it.
        synchronized (this.loadIdToSafeHash) {
            id = this.loadIdToSafeHash.get(key);
        }
        if (id == null) {
            try {
                // If digest creation fails, id stays null and that null is stored and returned.
                final MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // The key writes its identifying bytes into the digest; equal keys must write
                // equal bytes to share a file.
                key.updateDiskCacheKey(digest);
                // 32 digest bytes become 64 hex characters.
                id = Util.sha256BytesToHex(digest.digest());
            }
            catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            catch (NoSuchAlgorithmException ex2) {
                ex2.printStackTrace();
            }
            synchronized (this.loadIdToSafeHash) {
                this.loadIdToSafeHash.put(key, id);
            }
            return id;
        }
        return id;
    }
}
