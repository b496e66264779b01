/*
 * Defines a lite protocol buffer message with an int, a long, an int and a boolean field. Its
 * dynamicMethod serves the protobuf runtime's requests for the schema, new instances, the builder,
 * the default instance and the parser.
 */
package com.google.android.m4b.maps.t;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class d_2 extends GeneratedMessageLite<d_2, d_2.a_2> implements MessageLiteOrBuilder {
  private static final d_2 g = new d_2();
  private static volatile Parser<d_2> h;
  private int c;
  private long d;
  private int e;
  private boolean f;

  public static final class a_2 extends GeneratedMessageLite.Builder<d_2, d_2.a_2> implements MessageLiteOrBuilder {
    private a_2() {
      super(d_2.g);
    }

    a_2(byte ignored) {
      this();
    }
  }

  private d_2() {
  }

  static {
    // Placed after the assignment of g, so a non-null default instance is registered.
    GeneratedMessageLite.registerDefaultInstance(d_2.class, g);
  }

  // Dispatches on the ordinal of the requested operation.
  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg, Object arg1) {
    switch (method.ordinal()) {
      case 0:
        return Byte.valueOf((byte) 1);
      case 1:
        return null;
      case 2: {
        Object[] objects = {"", "", "", ""};
        return GeneratedMessageLite.newMessageInfo(g, "", objects);
      }
      case 3:
        return new d_2();
      case 4:
        // The byte argument only selects the package-visible builder constructor, and its value is
        // ignored.
        return new d_2.a_2((byte) 0);
      case 5:
        return g;
      case 6: {
        Parser parser = h;
        // The parser is created once under the class lock, and the volatile read lets later calls
        // skip the lock.
        if (parser == null) {
          synchronized (d_2.class) {
            parser = h;
            if (parser == null) {
              parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(g);
              h = parser;
            }
          }
        }
        return parser;
      }
      default:
        throw new UnsupportedOperationException();
    }
  }
}
