/*
 * Pairs an ErrorType with a message, both set only in the constructor; ErrorType is also the type
 * BasicDO stores as its error code.
 */
package de.dw.mobile.data;

public class BackendError {
	
	public enum	 ErrorType {
		NONE,
		WRONG_URL,
		WLAN_NOT_AUTHORIZED,
		TIMEOUT,
		INVALID_DATA,
		INVALID_CALL,
		NO_CONNECTION,
		EMPTY_DATA,
		UNKNOWN
	}

	private BackendError.ErrorType	mType;
	private String					mMessage;

	public BackendError(ErrorType ContentType, String message) {
		mType = ContentType;
		mMessage = message;
	}
	
	public String getMessage() {
		return mMessage;
	}
	public ErrorType getType() {
		return mType;
	}
}
