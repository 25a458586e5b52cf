/* Stand-in for OkGo 2.x (not served by any registry), written from the app's calls. */
package com.lzy.okgo.cache;

/**
 * Only two of OkGo's modes; the library also has DEFAULT, IF_NONE_CACHE_REQUEST and
 * FIRST_CACHE_THEN_REQUEST.
 */
public enum CacheMode {
    /** no cache */
    NO_CACHE,
    /** on a failed request, onError and then onCacheSuccess with the last good result of the same request */
    REQUEST_FAILED_READ_CACHE
}
