// Stands in for the Maps SDK's nano message base (protobuf-nano's MessageNano, under the names the
// callers use): the cached size, writeTo, the size computation and the shallow copy.
package com.google.android.m4b.maps.proto;

public abstract class MessageInterface implements Cloneable {

    protected volatile int cachedSize = -1;

    public void writeTo(CodedOutputStream output) {
    }

    /**
     * Unlike MessageNano's, this never sets cachedSize.
     */
    protected int getSerializedSize() {
        return 0;
    }

    public MessageInterface copyAsInterface() throws CloneNotSupportedException {
        return (MessageInterface) super.clone();
    }
}
