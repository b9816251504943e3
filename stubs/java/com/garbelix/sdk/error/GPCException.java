// Stand-in for the maker's SDK error type: a code (empty = none), a base code and an underlying error.
package com.garbelix.sdk.error;

public class GPCException extends Exception {
    private final String code;
    private final String baseErrorCode;
    private final GPCException underlying;

    private GPCException(String code, String baseErrorCode, GPCException underlying) {
        super(code.isEmpty() ? "none" : "GPCException(" + code + ")");
        this.code = code;
        this.baseErrorCode = baseErrorCode;
        this.underlying = underlying;
    }

    public static GPCException noneException() {
        return new GPCException("", "", null);
    }

    public static GPCException exception(String code) {
        return new GPCException(code, code, null);
    }

    /** An error whose cause is another error (for example a server code under a module code). */
    public static GPCException exception(String code, GPCException underlying) {
        return new GPCException(code, underlying.getBaseErrorCode(), underlying);
    }

    public boolean isNone() {
        return code.isEmpty();
    }

    public boolean isOccurred() {
        return !isNone();
    }

    public String getCode() {
        return code;
    }

    public int getCodeInteger() {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getBaseErrorCode() {
        return baseErrorCode;
    }

    public GPCException getUnderlyingException() {
        return underlying;
    }
}
