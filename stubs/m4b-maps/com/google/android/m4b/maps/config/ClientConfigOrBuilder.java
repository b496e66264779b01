// Stands in for the Maps SDK's ClientConfig accessor interface: the getters ClientConfig and its builder share.
package com.google.android.m4b.maps.config;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ClientConfigOrBuilder extends MessageLiteOrBuilder {

    boolean hasType();

    ClientConfig.ConfigType getType();

    boolean hasTimestamp();

    long getTimestamp();
}
