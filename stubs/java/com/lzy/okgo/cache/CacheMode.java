// Small working replacement for OkGo (com.lzy.okgo): how requests use the HTTP cache.
package com.lzy.okgo.cache;

/**
 * Only NO_CACHE here; OkGo defines several modes.
 */
public enum CacheMode {
    NO_CACHE
}
