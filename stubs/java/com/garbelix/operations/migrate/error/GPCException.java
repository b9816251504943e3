// Stand-in for the operations SDK's error type: a numeric code string and an optional underlying error.
package com.garbelix.operations.migrate.error;

public class GPCException {
    private final String code;
    private final GPCException underlying;

    public GPCException(String code, GPCException underlying) {
        this.code = code;
        this.underlying = underlying;
    }

    public static GPCException noneException() {
        return new GPCException("0", null);
    }

    public static GPCException exception(String code) {
        return new GPCException(code, null);
    }

    public String getCode() {
        return code;
    }

    public GPCException getUnderlyingException() {
        return underlying;
    }

    @Override
    public String toString() {
        return "GPCException(" + code + (underlying != null ? ", " + underlying : "") + ")";
    }
}
