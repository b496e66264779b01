// Stands in for the Maps SDK's shaded extendable nano message base (protobuf-nano's
// ExtendableMessageNano): a holds the unknown fields. Nothing here parses a message, so no message
// has any (a stays null) and they add nothing to the output.
package com.google.android.m4b.maps.bs;

public abstract class c_2 extends h {

    // The unknown-field set as the callers use it: b() tells whether it is empty.
    public interface UnknownFields {
        boolean b();
    }

    protected UnknownFields a;

    public c_2 b() throws CloneNotSupportedException {
        return (c_2) super.c();
    }

    @Override
    public h c() throws CloneNotSupportedException {
        return b();
    }
}
