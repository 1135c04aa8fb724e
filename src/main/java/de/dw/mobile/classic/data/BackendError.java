/*
 * Pairs an ErrorType with a message. Both are fixed by the constructor, and either may be null
 * since nothing checks them.
 */
package de.dw.mobile.classic.data;

public class BackendError {

    private String mMessage;

    private ErrorType mType;

    public BackendError(ErrorType type, String message) {
        this.mType = type;
        this.mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public ErrorType getType() {
        return mType;
    }

    public enum ErrorType {
        NONE, WRONG_URL, WLAN_NOT_AUTHORIZED, TIMEOUT, INVALID_DATA, INVALID_CALL, NO_CONNECTION, EMPTY_DATA, UNKNOWN
    }
}
