/*
 * Abstract base holding the metadata of one request and its response: HTTP status, success flag,
 * length, error, date, URLs, headers and cache status, plus an untyped object slot. Every field is
 * filled through setters. Unset fields keep Java defaults of 0, false or null, except the cache
 * status, which starts as CACHE_TYPE_UNSET.
 */
package de.dw.mobile.data;

import java.util.List;
import java.util.Map;

public abstract class BasicDO {

	private int							mHttpStatus;
	private boolean						mRequestSuccess;
	private int							mContentLength;
	private String						mErrorMessage;
	private BackendError.ErrorType		mErrorCode;
	private String						mRequestDate;
	private String						mRequestedURL;
	private String						mResponseURL;
	private Map<String, List<String>>	mHeaderFields;
	
	private CacheType					mCacheStatus		= CacheType.CACHE_TYPE_UNSET;
	private Object						mObjectHolder;

	public int getHttpStatus() {
		return mHttpStatus;
	}
	public boolean isRequestSuccess() {
		return mRequestSuccess;
	}
	public int getContentLenght() {
		return mContentLength;
	}
	public String getErrorMessage() {
		return mErrorMessage;
	}
	public BackendError.ErrorType getErrorCode() {
		return mErrorCode;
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
	public CacheType getCacheStatus() {
		return mCacheStatus;
	}

	public void setHttpStatus(int status) {
		this.mHttpStatus = status;
	}
	public void setRequestSuccess(boolean requestSuccess) {
		this.mRequestSuccess = requestSuccess;
	}
	public void setContentLength(int contentLength) {
		this.mContentLength = contentLength;
	}
	public void setErrorMessage(String errorMessage) {
		this.mErrorMessage = errorMessage;
	}
	public void setErrorCode(BackendError.ErrorType errorCode) {
		this.mErrorCode = errorCode;
	}
	public void setRequestDate(String requestDate) {
		this.mRequestDate = requestDate;
	}
	public void setRequestedURL(String requestedURL) {
		this.mRequestedURL = requestedURL;
	}
	public void setResponseURL(String responseURL) {
		this.mResponseURL = responseURL;
	}
	/**
	 * Parses the name with CacheType.valueOf, which needs an exact match. "CONTENT_LOAD_ERROR"
	 * sets that constant, while null or an unknown name such as "content_load_error" is ignored
	 * and the previous value stays.
	 */
	public void setCacheStatus(String cacheStatus) {
		try {
			if (cacheStatus != null) {
				this.mCacheStatus = CacheType.valueOf(cacheStatus);
			}
		}
		catch (IllegalArgumentException e) {
		}
	}
	public Object getObjectHolder() {
		return mObjectHolder;
	}
	/**
	 * Accepts any object; callers of getObjectHolder must cast it back to the type they stored.
	 */
	public void setObjectHolder(Object objectHolder) {
		this.mObjectHolder = objectHolder;
	}

	public void setHeaderFields(Map<String, List<String>> headerFields) {
		mHeaderFields = headerFields;
	}
	
	public Map<String, List<String>> getHeaderFields() {
		return mHeaderFields;
	}
	
}
