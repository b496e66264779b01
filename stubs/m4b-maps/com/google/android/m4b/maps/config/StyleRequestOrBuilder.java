// Stands in for the Maps SDK's StyleRequest accessor interface: the getters the message and its builder share.
package com.google.android.m4b.maps.config;

import com.google.protobuf.MessageLiteOrBuilder;

public interface StyleRequestOrBuilder extends MessageLiteOrBuilder {

    int getStylesCount();

    ClientConfig getStyles(int index);

    boolean hasDisplayOptions();

    MapDisplayOptions getDisplayOptions();
}
