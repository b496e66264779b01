/*
 * Defines three nested protobuf-lite message types, each with a registered default instance, a
 * parser created on first request and a copy-on-write builder. Callers get a builder from a static
 * factory, set fields through builder methods that copy the shared instance before delegating to
 * private setters, and then build. af.a_2 carries two longs, af.b_2 a long plus a repeated list of
 * af.a_2, and af.c_2 longs, strings, a repeated list of af.b_2 and a byte string. Setters record
 * field presence as bits in a mask kept beside the values.
 */
package com.google.android.m4b.maps.bx;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class af {

  /**
   * Message with a long in d and a repeated list of af.a_2 messages in f.
   */
  public static final class b_2 extends GeneratedMessageLite<af.b_2, af.b_2.a_2> implements MessageLiteOrBuilder {
    private static final af.b_2 g;
    private static volatile Parser<af.b_2> h;
    /**
     * Presence mask: bit 0x1 is set once d is assigned, so a stored zero can be told apart from a
     * field never set.
     */
    private int c;
    private String e = "";
    /**
     * Starts as the library's shared empty list, which is not modifiable, so the first add must
     * swap in a mutable copy.
     */
    private ProtobufList<af.a_2> f = GeneratedMessageLite.emptyProtobufList();
    private long d;

    private b_2() {}

    private void a(long value) {
      c |= 0x1;
      d = value;
    }

    private void a(af.a_2.a_3 builderForValue) {
      // Replace the list with a larger mutable copy before adding
      if (!f.isModifiable()) {
        // Capacity is 10 from empty and otherwise double the size, e.g. a list of 3 is copied with
        // room for 6 before the add.
        f = f.mutableCopyWithCapacity(f.size() == 0 ? 10 : f.size() * 2);
      }
      // Only the built message is stored in the list, not the builder passed in.
      f.add((af.a_2) builderForValue.build());
    }

    /**
     * Returns a fresh builder by asking the default instance for NEW_BUILDER, which lands in case
     * 4 below.
     */
    public static af.b_2.a_2 a() {
      return (af.b_2.a_2) g.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    /**
     * Dispatches on the ordinal of the library's MethodToInvoke enum, whose ordinals 0 to 6 are
     * the initialization check, memoizing that check, schema info, a new instance, a new builder,
     * the default instance and the parser.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg, Object arg1) {
      Object result = null;
      switch (method.ordinal()) {
        // Always reports the message as initialized, since no required fields are checked.
        case 0:
          result = (byte) 1;
          break;
        // Nothing is memoized, so the request to store the initialization result is ignored.
        case 1:
          result = null;
          break;
        // Builds the schema the runtime uses to parse and serialize; the class entry tells it the
        // element type of the repeated list.
        case 2:
          Object[] objects = {"", "", "", "", af.a_2.class};
          result = GeneratedMessageLite.newMessageInfo(g, "", objects);
          break;
        case 3:
          result = new af.b_2();
          break;
        case 4:
          result = new af.b_2.a_2((byte) 0);
          break;
        case 5:
          result = g;
          break;
        // Creates the parser at most once: the volatile read lets later calls skip the lock, and
        // the second check under the class lock stops two racing threads from both assigning.
        case 6:
          Parser<af.b_2> parser = h;
          if (parser == null) {
            synchronized (af.b_2.class) {
              parser = h;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<af.b_2>(g);
                h = parser;
              }
            }
          }
          return parser;
        // Ordinals outside 0 to 6 are not handled and throw.
        default:
          throw new UnsupportedOperationException();
      }
      return result;
    }

    static {
      // The default instance is registered by class so the runtime can find it when parsing or
      // creating builders.
      af.b_2 defaultInstance = new af.b_2();
      g = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(af.b_2.class, defaultInstance);
    }

    /**
     * Builder whose setters each call copyOnWrite first, so a message already returned by build is
     * not changed by later calls.
     */
    public static final class a_2 extends GeneratedMessageLite.Builder<af.b_2, af.b_2.a_2> implements MessageLiteOrBuilder {
      private a_2() {
        super(af.b_2.g);
      }

      public final af.b_2.a_2 a(long value) {
        copyOnWrite();
        ((af.b_2) instance).a(value);
        return this;
      }

      /**
       * Package-private entry used by case 4 of dynamicMethod; the byte argument only selects this
       * overload.
       */
      a_2(byte b) {
        this();
      }

      public final af.b_2.a_2 a(af.a_2.a_3 builderForValue) {
        copyOnWrite();
        ((af.b_2) instance).a(builderForValue);
        return this;
      }
    }
  }

  /**
   * Message with two long fields, d and e, whose presence is tracked by bits 0x1 and 0x2 of c.
   */
  public static final class a_2 extends GeneratedMessageLite<af.a_2, af.a_2.a_3> implements MessageLiteOrBuilder {
    private static final af.a_2 f;
    private static volatile Parser<af.a_2> g;
    private int c;
    private long d;
    private long e;

    private a_2() {}

    private void a(long value) {
      c |= 0x1;
      d = value;
    }

    private void b(long value) {
      c |= 0x2;
      e = value;
    }

    /**
     * Same NEW_BUILDER path as af.b_2.a(), returning an af.a_2.a_3 builder.
     */
    public static af.a_2.a_3 a() {
      return (af.a_2.a_3) f.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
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
          // Schema entries with no class entry, as this message holds no nested message field.
          Object[] objects = {"", "", ""};
          result = GeneratedMessageLite.newMessageInfo(f, "", objects);
          break;
        case 3:
          result = new af.a_2();
          break;
        case 4:
          result = new af.a_2.a_3((byte) 0);
          break;
        case 5:
          result = f;
          break;
        case 6:
          Parser<af.a_2> parser = g;
          if (parser == null) {
            synchronized (af.a_2.class) {
              parser = g;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<af.a_2>(f);
                g = parser;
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
      af.a_2 defaultInstance = new af.a_2();
      f = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(af.a_2.class, defaultInstance);
    }

    /**
     * Builder for af.a_2 in which a sets d and b sets e, each returning this builder so calls can
     * be chained.
     */
    public static final class a_3 extends GeneratedMessageLite.Builder<af.a_2, af.a_2.a_3> implements MessageLiteOrBuilder {
      private a_3() {
        super(af.a_2.f);
      }

      public final af.a_2.a_3 a(long value) {
        copyOnWrite();
        ((af.a_2) instance).a(value);
        return this;
      }

      public final af.a_2.a_3 b(long value) {
        copyOnWrite();
        ((af.a_2) instance).b(value);
        return this;
      }

      a_3(byte b) {
        this();
      }
    }
  }

  /**
   * Message holding two strings, two longs, a repeated list of af.b_2 and a byte string.
   */
  public static final class c_2 extends GeneratedMessageLite<af.c_2, af.c_2.a_2> implements MessageLiteOrBuilder {
    private static final af.c_2 j;
    private static volatile Parser<af.c_2> k;
    /**
     * Presence mask: bit 0x1 marks d as set and bit 0x4 marks g as set.
     */
    private int c;
    private String h = "";
    private String i = "";
    private long d;
    private long e;
    private ProtobufList<af.b_2> f = GeneratedMessageLite.emptyProtobufList();
    private com.google.protobuf.ByteString g = com.google.protobuf.ByteString.EMPTY;

    private c_2() {}

    private void a(long value) {
      c |= 0x1;
      d = value;
    }

    /**
     * Appends one af.b_2; a null element throws NullPointerException and never enters the list.
     */
    private void a(af.b_2 value) {
      if (value != null) {
        // Replace the list with a larger mutable copy before adding
        if (!f.isModifiable()) {
          // Same growth rule as in af.b_2: 10 slots from empty, otherwise double the current size.
          f = f.mutableCopyWithCapacity(f.size() == 0 ? 10 : f.size() * 2);
        }
        f.add(value);
      } else {
        throw new NullPointerException();
      }
    }

    /**
     * Stores the byte string and sets bit 0x4; a null throws before any state changes, so the mask
     * never marks a null value as present.
     */
    private void a(com.google.protobuf.ByteString value) {
      if (value != null) {
        c |= 0x4;
        g = value;
      } else {
        throw new NullPointerException();
      }
    }

    public static af.c_2.a_2 a() {
      return (af.c_2.a_2) j.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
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
          // Schema entries, with af.b_2.class naming the element type of the repeated list.
          Object[] objects = {"", "", "", af.b_2.class, "", "", "", ""};
          result = GeneratedMessageLite.newMessageInfo(j, "", objects);
          break;
        case 3:
          result = new af.c_2();
          break;
        case 4:
          result = new af.c_2.a_2((byte) 0);
          break;
        case 5:
          result = j;
          break;
        case 6:
          Parser<af.c_2> parser = k;
          if (parser == null) {
            synchronized (af.c_2.class) {
              parser = k;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<af.c_2>(j);
                k = parser;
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
      af.c_2 defaultInstance = new af.c_2();
      j = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(af.c_2.class, defaultInstance);
    }

    /**
     * Builder for af.c_2; every overload of a copies the shared instance first, so the null checks
     * in the delegated setters run on the copy.
     */
    public static final class a_2 extends GeneratedMessageLite.Builder<af.c_2, af.c_2.a_2> implements MessageLiteOrBuilder {
      private a_2() {
        super(af.c_2.j);
      }

      public final af.c_2.a_2 a(long value) {
        copyOnWrite();
        ((af.c_2) instance).a(value);
        return this;
      }

      a_2(byte b) {
        this();
      }

      public final af.c_2.a_2 a(af.b_2 value) {
        copyOnWrite();
        ((af.c_2) instance).a(value);
        return this;
      }

      public final af.c_2.a_2 a(com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((af.c_2) instance).a(value);
        return this;
      }
    }
  }
}
