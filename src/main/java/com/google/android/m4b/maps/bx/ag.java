/*
 * Declares a protobuf-lite message with no fields and a nested enum of three numbered constants.
 * The message follows the usual dynamicMethod dispatch, with a default instance registered at
 * class load and a parser created once on first request. The enum turns wire numbers back into
 * constants through a static lookup, and exposes an EnumLiteMap (ah) and an EnumVerifier (ai) that
 * both call that lookup.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ag {

  public static final class a_2 extends GeneratedMessageLite<ag.a_2, ag.a_2.a_3> implements MessageLiteOrBuilder {
    private static final ag.a_2 c;
    private static volatile Parser<ag.a_2> d;

    private a_2() {}

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg, Object arg1) {
      Object result = null;
      switch (method.ordinal()) {
        case 0:
          result = (byte) 1;
          break;
        case 1:
          result = null;
          break;
        case 2:
          // The message has no fields, so the schema is built with a null object array.
          result = GeneratedMessageLite.newMessageInfo(c, "", null);
          break;
        case 3:
          result = new ag.a_2();
          break;
        case 4:
          result = new ag.a_2.a_3((byte) 0);
          break;
        case 5:
          result = c;
          break;
        case 6:
          // Parser created at most once under the class lock; the volatile field lets later calls
          // skip the lock.
          Parser<ag.a_2> parser = d;
          if (parser == null) {
            synchronized (ag.a_2.class) {
              parser = d;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<ag.a_2>(c);
                d = parser;
              }
            }
          }
          return parser;
        default:
          throw new UnsupportedOperationException();
      }
      return result;
    }

    static {
      ag.a_2 defaultInstance = new ag.a_2();
      c = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(ag.a_2.class, defaultInstance);
    }

    public static final class a_3 extends GeneratedMessageLite.Builder<ag.a_2, ag.a_2.a_3> implements MessageLiteOrBuilder {
      private a_3() {
        super(ag.a_2.c);
      }

      a_3(byte b) {
        this();
      }
    }

    /**
     * Enum with wire numbers 0, 1 and 2, kept in e and returned by getNumber.
     */
    public static enum b_2 implements EnumLite {
      NO_RESTRICTION(0),
      SIDEWINDER_DEVICE(1),
      LATCHSKY_DEVICE(2);

      private final int e;

      /**
       * Map handed to the protobuf runtime for number-to-constant lookups, backed by a below.
       */
      private static final EnumLiteMap<ag.a_2.b_2> d = new ah();

      @Override
      public final int getNumber() {
        return e;
      }

      /**
       * Maps a wire number to its constant, e.g. 1 gives SIDEWINDER_DEVICE; any other number, such
       * as 3 or -1, falls to the default and gives null, which callers treat as unknown.
       */
      public static ag.a_2.b_2 a(int value) {
        ag.a_2.b_2 result;
        switch(value) {
          case 0:
            result = NO_RESTRICTION;
            break;

          case 1:
            result = SIDEWINDER_DEVICE;
            break;

          case 2:
            result = LATCHSKY_DEVICE;
            break;

          default:
            result = null;
            break;
        }
        return result;
      }

      /**
       * Returns the verifier that accepts exactly the numbers a recognises, 0 through 2.
       */
      public static EnumVerifier b() {
        return ai.a;
      }

      private b_2(int value) {
        e = value;
      }
    }
  }
}
