/*
 * Declares a protobuf-lite message holding a repeated list of nested entry messages, each with a
 * presence mask, an int, a string and two longs. Messages are read from bytes through a static
 * parse method that uses the registered default instance as its prototype, and callers then walk
 * the entries through getters. Both types follow the usual dynamicMethod dispatch, with default
 * instances registered at class load and parsers created once on first request.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class aj {

  public static final class a_2 extends
      GeneratedMessageLite<aj.a_2, aj.a_2.a_3> implements MessageLiteOrBuilder {
    private static final aj.a_2 d;
    private static volatile Parser<aj.a_2> e;

    /**
     * Entries in the order they appear in the input; starts as the library's empty list and is
     * filled by the parser.
     */
    private ProtobufList<aj.a_2.b_2> c = GeneratedMessageLite.emptyProtobufList();

    private a_2() {}

    /**
     * Returns the stored list itself rather than a copy, so callers see the same list object.
     */
    public final List<aj.a_2.b_2> a() {
      return c;
    }

    /**
     * Default instance: an empty message whose list holds no entries.
     */
    public static aj.a_2 b() {
      return d;
    }

    /**
     * Parses a whole serialized message from data with the default instance as prototype;
     * malformed bytes throw InvalidProtocolBufferException.
     */
    public static aj.a_2 a(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(d, data);
    }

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
          // The class entry tells the runtime the element type of the repeated list.
          Object[] objects = {"", aj.a_2.b_2.class};
          result = GeneratedMessageLite.newMessageInfo(d, "", objects);
          break;
        case 3:
          result = new aj.a_2();
          break;
        case 4:
          result = new aj.a_2.a_3((byte) 0);
          break;
        case 5:
          result = d;
          break;
        case 6:
          // Parser created at most once; the volatile read and the second check under the class
          // lock keep racing threads from building two.
          Parser<aj.a_2> parser = e;
          if (parser == null) {
            synchronized (aj.a_2.class) {
              parser = e;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<aj.a_2>(d);
                e = parser;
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
      aj.a_2 defaultInstance = new aj.a_2();
      d = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(aj.a_2.class, defaultInstance);
    }

    public static final class a_3 extends
        GeneratedMessageLite.Builder<aj.a_2, aj.a_2.a_3> implements MessageLiteOrBuilder {
      private a_3() {
        super(aj.a_2.d);
      }

      a_3(byte b) {
        this();
      }
    }

    /**
     * Entry message in which c holds presence bits, d an int, e a string and f and g longs, each
     * left at its default when absent from the input.
     */
    public static final class b_2 extends
        GeneratedMessageLite<aj.a_2.b_2, aj.a_2.b_2.a_3> implements MessageLiteOrBuilder {
      private static final aj.a_2.b_2 h;
      private static volatile Parser<aj.a_2.b_2> i;

      private int c;
      private int d;
      private String e = "";
      private long f;
      private long g;

      private b_2() {}

      /**
       * True only when presence bit 0x1 was set during parsing; the getters below return 0 or an
       * empty string for absent fields, so this bit is how a caller tells a value that was missing
       * from one parsed as zero.
       */
      public final boolean a() {
        return (c & 0x1) == 0x1;
      }

      public final int b() {
        return d;
      }

      public final String c() {
        return e;
      }

      public final long d() {
        return f;
      }

      public final long e() {
        return g;
      }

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
            // Five schema entries and no class entry, since no field of this entry holds another
            // message.
            Object[] objects = {"", "", "", "", ""};
            result = GeneratedMessageLite.newMessageInfo(h, "", objects);
            break;
          case 3:
            result = new aj.a_2.b_2();
            break;
          case 4:
            result = new aj.a_2.b_2.a_3((byte) 0);
            break;
          case 5:
            result = h;
            break;
          case 6:
            Parser<aj.a_2.b_2> parser = i;
            if (parser == null) {
              synchronized (aj.a_2.b_2.class) {
                parser = i;
                if (parser == null) {
                  parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<aj.a_2.b_2>(h);
                  i = parser;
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
        // Default instance registered so the runtime can look it up by class when parsing entries
        // of the outer list.
        aj.a_2.b_2 defaultInstance = new aj.a_2.b_2();
        h = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(aj.a_2.b_2.class, defaultInstance);
      }

      /**
       * Builder with no setters of its own; it is created through case 4 of dynamicMethod.
       */
      public static final class a_3 extends
        GeneratedMessageLite.Builder<aj.a_2.b_2, aj.a_2.b_2.a_3> implements MessageLiteOrBuilder {
        private a_3() {
          super(aj.a_2.b_2.h);
        }

        a_3(byte b) {
          this();
        }
      }
    }
  }
}
