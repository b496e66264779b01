// Stands in for the Maps SDK's MapDisplayOptions accessor interface: the getters the message and its builder share.
package com.google.android.m4b.maps.config;

import com.google.protobuf.MessageLiteOrBuilder;

public interface MapDisplayOptionsOrBuilder extends MessageLiteOrBuilder {

    boolean hasEnabled();

    boolean getEnabled();

    boolean hasVisible();

    boolean getVisible();

    boolean hasLabeled();

    boolean getLabeled();

    boolean hasExtras();

    Descriptor getExtras();
}
