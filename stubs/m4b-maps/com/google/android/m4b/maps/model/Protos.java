// Stands in for the Maps SDK's proto holder of the Meta and Place messages that ConfigMessage
// carries. The callers read none of their fields, so they have none; they compare and write like
// the other nano messages.
package com.google.android.m4b.maps.model;

import com.google.android.m4b.maps.proto.BaseMessage;

public final class Protos {

    private Protos() {
    }

    public static final class Meta extends BaseMessage implements Cloneable {

        public Meta() {
            this.unknownFields = null;
            this.cachedSize = -1;
        }

        @Override
        public boolean equals(Object that) {
            if (that == this) {
                return true;
            }
            if (!(that instanceof Meta)) {
                return false;
            }
            Meta other = (Meta) that;
            if (unknownFields == null || unknownFields.isEmpty()) {
                return other.unknownFields == null || other.unknownFields.isEmpty();
            }
            return unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int result = 527 + Meta.class.getName().hashCode();
            return 31 * result + (unknownFields == null || unknownFields.isEmpty() ? 0 : unknownFields.hashCode());
        }
    }

    public static final class Place extends BaseMessage implements Cloneable {

        public Place() {
            this.unknownFields = null;
            this.cachedSize = -1;
        }

        @Override
        public boolean equals(Object that) {
            if (that == this) {
                return true;
            }
            if (!(that instanceof Place)) {
                return false;
            }
            Place other = (Place) that;
            if (unknownFields == null || unknownFields.isEmpty()) {
                return other.unknownFields == null || other.unknownFields.isEmpty();
            }
            return unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int result = 527 + Place.class.getName().hashCode();
            return 31 * result + (unknownFields == null || unknownFields.isEmpty() ? 0 : unknownFields.hashCode());
        }
    }
}
