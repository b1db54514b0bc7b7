/*
 * A mutable width and height pair, in pixels when DeviceInfoHelper builds it.
 */
package com.ixvator.sdk.util;

public final class ImageSize {
    public int width;
    public int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
