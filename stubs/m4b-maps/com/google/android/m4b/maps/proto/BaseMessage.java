// Stands in for the Maps SDK's extendable nano message base (protobuf-nano's ExtendableMessageNano,
// under the names the callers use): it keeps the unknown fields (protobuf-nano's FieldArray).
// Nothing here parses a message, so they stay empty and add nothing to the output.
package com.google.android.m4b.maps.proto;

import com.google.protobuf.nano.FieldArray;

public abstract class BaseMessage extends MessageInterface {

    protected FieldArray unknownFields;

    public BaseMessage copyAsBase() throws CloneNotSupportedException {
        BaseMessage copy = (BaseMessage) super.copyAsInterface();
        if (unknownFields != null) {
            copy.unknownFields = unknownFields.clone();
        }
        return copy;
    }

    @Override
    public MessageInterface copyAsInterface() throws CloneNotSupportedException {
        return copyAsBase();
    }
}
