/*
 * Base for response data objects that record how a request went: URLs, HTTP status, headers,
 * content length, error code and message, and where the content came from. Every field has a plain
 * getter and setter, except the cache status, which is set from a String.
 */
package de.dw.mobile.classic.data;

import java.util.List;
import java.util.Map;

public abstract class BasicDO {

    /**
     * Stays CACHE_TYPE_UNSET until setCacheStatus gets a string that names a CacheType constant.
     */
    private CacheType mCacheStatus = CacheType.CACHE_TYPE_UNSET;
    private int mContentLength;
    /**
     * Starts as null rather than ErrorType.NONE. Likewise, mHttpStatus and mContentLength start at
     * 0 and mRequestSuccess at false until they are set.
     */
    private BackendError.ErrorType mErrorCode;
    private String mErrorMessage;
    private Map<String, List<String>> mHeaderFields;
    private int mHttpStatus;
    private Object mObjectHolder;
    private String mRequestDate;
    private String mRequestedURL;
    private boolean mRequestSuccess;
    private String mResponseURL;

    public CacheType getCacheStatus() {
        return mCacheStatus;
    }

    public int getContentLenght() {
        return mContentLength;
    }

    public BackendError.ErrorType getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public Map<String, List<String>> getHeaderFields() {
        return mHeaderFields;
    }

    public int getHttpStatus() {
        return mHttpStatus;
    }

    public Object getObjectHolder() {
        return mObjectHolder;
    }

    public String getRequestDate() {
        return mRequestDate;
    }

    public String getRequestedURL() {
        return mRequestedURL;
    }

    public String getResponseURL() {
        return mResponseURL;
    }

    public boolean isRequestSuccess() {
        return mRequestSuccess;
    }

    /**
     * valueOf matches constant names exactly and case-sensitively. "CONTENT_SERVED_FROM_CACHE" is
     * stored, while "content_served_from_cache", an unknown name or null leaves the previous
     * status unchanged instead of throwing.
     */
    public void setCacheStatus(String cacheType) {
        if (cacheType != null) {
            try {
                mCacheStatus = CacheType.valueOf(cacheType);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    public void setContentLength(int value) {
        mContentLength = value;
    }

    public void setErrorCode(BackendError.ErrorType value) {
        mErrorCode = value;
    }

    public void setErrorMessage(String value) {
        mErrorMessage = value;
    }

    public void setHeaderFields(Map<String, List<String>> value) {
        mHeaderFields = value;
    }

    public void setHttpStatus(int value) {
        mHttpStatus = value;
    }

    public void setObjectHolder(Object holder) {
        mObjectHolder = holder;
    }

    public void setRequestDate(String value) {
        mRequestDate = value;
    }

    public void setRequestSuccess(boolean value) {
        mRequestSuccess = value;
    }

    public void setRequestedURL(String value) {
        mRequestedURL = value;
    }

    public void setResponseURL(String value) {
        mResponseURL = value;
    }
}
