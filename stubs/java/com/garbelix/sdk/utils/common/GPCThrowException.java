// Stand-in for the maker's SDK unchecked set-up error.
package com.garbelix.sdk.utils.common;

public class GPCThrowException extends RuntimeException {

    public GPCThrowException(String message) {
        super(message);
    }

    public GPCThrowException(String message, Throwable cause) {
        super(message, cause);
    }
}
