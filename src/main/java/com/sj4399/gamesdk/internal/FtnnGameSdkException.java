/*
 * Unchecked exception for SDK errors; its constructors pass message and cause straight to
 * RuntimeException, so callers needn't declare it.
 */
package com.sj4399.gamesdk.internal;

public class FtnnGameSdkException extends RuntimeException {
    public FtnnGameSdkException() {
        super();
    }

    public FtnnGameSdkException(String message) {
        super(message);
    }

    public FtnnGameSdkException(String message, Throwable cause) {
        super(message, cause);
    }

    public FtnnGameSdkException(Throwable cause) {
        super(cause);
    }

}
