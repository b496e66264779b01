/*
 * Read access to an indexed list of ClientConfig messages and its size.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.MessageLiteOrBuilder;

public interface StyleCollection extends MessageLiteOrBuilder {
    ClientConfig getStyles(int i);

    int getStylesCount();
}
