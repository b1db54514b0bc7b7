/*
 * SdkException that only wraps an underlying cause and has no message of its own.
 */
package com.sj4399.gamesdk.net.exception;

import com.sj4399.gamesdk.base.exception.SdkException;

public class NetworkException extends SdkException {
    public NetworkException(Throwable cause) {
        super(cause);
    }

}
