// Stands in for the Maps SDK's size helper that ConfigMessage uses for its Protos.Place and
// Protos.Meta fields; they are nano messages here, so it is CodedOutputStream.computeMessageSize.
package com.google.android.m4b.maps.lite;

import com.google.android.m4b.maps.proto.CodedOutputStream;
import com.google.android.m4b.maps.proto.MessageInterface;

public final class WireFormat {

    private WireFormat() {
    }

    public static int computeMessageSize(int field, MessageInterface value) {
        return CodedOutputStream.computeMessageSize(field, value);
    }
}
