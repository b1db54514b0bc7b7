/*
 * Base checked exception for the SDK, with the no-argument, message and cause constructors of
 * Exception.
 */
package com.sj4399.gamesdk.base.exception;

public class SdkException extends Exception {
    public SdkException() {
        super();
    }

    public SdkException(String message) {
        super(message);
    }

    public SdkException(Throwable cause) {
        super(cause);
    }

}
