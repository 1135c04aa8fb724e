/*
 * Where a BasicDO's content came from; BasicDO starts at CACHE_TYPE_UNSET.
 */
package de.dw.mobile.classic.data;

public enum CacheType {
    CONTENT_SERVED_FROM_CACHE, CONTENT_SERVED_FROM_BACKEND, CONTENT_SERVED_FROM_CACHE_AFTER_ERROR, CONTENT_SERVED_FROM_CACHE_DUE_OFFLINE, CONTENT_LOAD_ERROR, CACHE_TYPE_UNSET
}
