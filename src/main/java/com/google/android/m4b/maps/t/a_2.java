/*
 * Defines a lite protocol buffer message that holds eight int fields, plus a three-valued enum
 * whose lookup, map and verifier classes sit beside it in this package. The message's
 * dynamicMethod answers the protobuf runtime's requests for its schema, new instances, builders,
 * default instance and a lazily built parser.
 */
package com.google.android.m4b.maps.t;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class a_2 {

  public static final class a_3 extends GeneratedMessageLite<a_3, a_3.a_4> implements MessageLiteOrBuilder {
    private static final a_3 k = new a_3();
    private static volatile Parser<a_3> l;
    private int c;
    private int d;
    private int e;
    private int f;
    private int g;
    private int h;
    private int i;
    private int j;

    public static final class a_4 extends GeneratedMessageLite.Builder<a_3, a_4> implements MessageLiteOrBuilder {
      private a_4() {
        super(a_3.k);
      }

      a_4(byte ignored) {
        this();
      }
    }

    private a_3() {
    }

    static {
      // Runs after k is assigned, because static initializers run in textual order; registering
      // before that point would store null.
      GeneratedMessageLite.registerDefaultInstance(a_3.class, k);
    }

    // Dispatches on the ordinal of the requested operation.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          // Ordinal 0 asks whether the message is initialized, and returning 1 means it always is,
          // so parsing never fails for missing fields.
          return Byte.valueOf((byte) 1);
        case 1:
          return null;
        case 2: {
          // The enum verifier appears seven times, so each enum field it guards rejects numbers
          // other than 0, 1 and 2.
          Object[] objects = {"", "", b_2.b(), "", b_2.b(), "", b_2.b(), "", b_2.b(), "",
              b_2.b(), "", b_2.b(), "", b_2.b()};
          return GeneratedMessageLite.newMessageInfo(k, "", objects);
        }
        case 3:
          return new a_3();
        case 4:
          return new a_4((byte) 0);
        case 5:
          return k;
        case 6: {
          Parser parser = l;
          // Double-checked locking on the volatile l builds at most one parser, even when the
          // first calls arrive concurrently.
          if (parser == null) {
            synchronized (a_3.class) {
              parser = l;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(k);
                l = parser;
              }
            }
          }
          return parser;
        }
        default:
          throw new UnsupportedOperationException();
      }
    }

    public enum b_2 implements EnumLite {
      UNKNOWN(0),
      ON(1),
      OFF(2);

      private static final EnumLiteMap<b_2> d;
      private final int e;

      static {
        // The fully qualified name is needed because the nested enum b_2 shadows the top-level
        // class of the same name.
        d = new com.google.android.m4b.maps.t.b_2();
      }

      private b_2(int number) {
        this.e = number;
      }

      @Override
      public final int getNumber() {
        return this.e;
      }

      public static b_2 a(int number) {
        switch (number) {
          case 0:
            return UNKNOWN;
          case 1:
            return ON;
          case 2:
            return OFF;
          default:
            return null;
        }
      }

      public static EnumVerifier b() {
        return com.google.android.m4b.maps.t.c_2.a;
      }
    }
  }
}
