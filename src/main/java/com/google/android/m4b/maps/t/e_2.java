/*
 * Defines a lite protocol buffer message with int, string, boolean, long and enum fields, along
 * with two enums and a builder. Each builder setter calls copyOnWrite and then a private setter on
 * the message, which stores the value and sets one bit in the presence mask c. Enum values are
 * stored as their wire numbers. The enum lookups, maps and verifiers in this package let the
 * runtime reject unknown numbers when parsing.
 */
package com.google.android.m4b.maps.t;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class e_2 {

  public static final class a_2 extends GeneratedMessageLite<e_2.a_2, e_2.a_2.a_3> implements MessageLiteOrBuilder {

    private static volatile Parser<e_2.a_2> s;
    private static final e_2.a_2 r = new e_2.a_2();

    static {
      GeneratedMessageLite.registerDefaultInstance(e_2.a_2.class, r);
    }

    /**
     * Presence mask: each private setter sets its own bit, from 0x1 for d up to 0x1000 for p, and
     * no setter here sets 0x400.
     */
    private int c;
    private int f;
    private int h;
    private int i_3;
    private int j;
    private boolean k;
    private int m;
    private long n;
    private boolean o;
    private int p;
    /**
     * Defaults to 1 rather than 0, so a() returns 1 on a message where this field was never set.
     */
    private int d = 1;
    private String e = "";
    private String g_3 = "";
    private String l = "";
    private String q = "";

    private a_2() {
    }

    public enum c_2 implements EnumLite {
      UNKNOWN_RENDERER(0),
      GMM6(1),
      MIRTH(2),
      LITE_MODE(3),
      ROCKET(4),
      HENNA(5),
      PHOENIX(6);

      private static final EnumLiteMap<c_2> h =
          new h();

      private final int i_3;

      private c_2(int value) {
        this.i_3 = value;
      }

      @Override
      public final int getNumber() {
        return this.i_3;
      }

      /**
       * Returns null for any number outside 0 to 6, and the verifier i treats that number as out
       * of range.
       */
      public static c_2 a(int value) {
        switch (value) {
          case 0: return UNKNOWN_RENDERER;
          case 1: return GMM6;
          case 2: return MIRTH;
          case 3: return LITE_MODE;
          case 4: return ROCKET;
          case 5: return HENNA;
          case 6: return PHOENIX;
          default: return null;
        }
      }

      public static EnumVerifier
          b() {
        return i.a;
      }
    }
    public enum b_2 implements EnumLite {
      UNKNOWN_DEVICE_TYPE(0),
      PHONE(1),
      TABLET(2),
      WEARABLE(3),
      IPOD_LIKE(4);

      private static final EnumLiteMap<b_2> f =
          new f_2();

      private final int g_3;

      private b_2(int value) {
        this.g_3 = value;
      }

      @Override
      public final int getNumber() {
        return this.g_3;
      }

      /**
       * Device types follow the same scheme: 0 to 4 map to constants, any other number gives null,
       * and g rejects it.
       */
      public static b_2 a(int value) {
        switch (value) {
          case 0: return UNKNOWN_DEVICE_TYPE;
          case 1: return PHONE;
          case 2: return TABLET;
          case 3: return WEARABLE;
          case 4: return IPOD_LIKE;
          default: return null;
        }
      }

      public static EnumVerifier
          b() {
        return g.a;
      }
    }


    // Dispatches on the ordinal of the requested operation.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg, Object arg1) {
      switch (method.ordinal()) {
        case 0: {
          return Byte.valueOf((byte) 1);
        }
        case 1: {
          return null;
        }
        case 2: {
          // Three verifiers are passed, for c_2, for b_2 and for an enum from package bp, so
          // parsed numbers for those fields are checked against their enums.
          Object[] objects = {"", "", "", "", c_2.b(), "", "", "", "", "", "", "",
              b_2.b(), "", "", "", com.google.android.m4b.maps.bp.a_2.a_3.b_2.b(), ""};
          return GeneratedMessageLite.newMessageInfo(r, "",
              objects);
        }
        case 3: {
          return new e_2.a_2();
        }
        case 4: {
          return new a_3((byte) 0);
        }
        case 5: {
          return r;
        }
        case 6: {
          Parser parser = s;
          if (parser == null) {
            synchronized (e_2.a_2.class) {
              parser = s;
              if (parser == null) {
                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(r);
                s = parser;
              }
            }
          }
          return parser;
        }
      }
      // Reached for any ordinal outside 0 to 6, because the switch has no default case.
      throw new UnsupportedOperationException();
    }

    public static a_3 b() {
      // Goes through case 4 of dynamicMethod to get a fresh builder over the default instance.
      return (a_3) r.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }
    public final int a() {
      return d;
    }
    private final void a(int value) {
      c |= 0x00000001;
      d = value;
    }

    private final void a(String value) {
      // A null string throws NullPointerException before the mask or the field changes.
      if (value == null) {
        throw new NullPointerException();
      }
      c |= 2;
      e = value;
    }

    private final void a(c_2 value) {
      if (value == null) {
        throw new NullPointerException();
      }
      c |= 4;
      // Stores the constant's number rather than the constant itself; for example, MIRTH is kept
      // as 2.
      f = value.getNumber();
    }

    private final void b(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      c |= 8;
      g_3 = value;
    }

    private final void b(int value) {
      c |= 0x00000010;
      h = value;
    }

    private final void d(int value) {
      c |= 0x00000020;
      i_3 = value;
    }

    private final void e(int value) {
      c |= 0x00000040;
      j = value;
    }

    private final void a(boolean value) {
      c |= 0x00000080;
      k = value;
    }

    private final void c(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      c |= 0x100;
      l = value;
    }

    private final void a(b_2 value) {
      if (value == null) {
        throw new NullPointerException();
      }
      c |= 0x200;
      m = value.getNumber();
    }

    private final void b(boolean value) {
      c |= 0x800;
      o = value;
    }

    private final void a(com.google.android.m4b.maps.bp.a_2.a_3.b_2 value) {
      if (value == null) {
        throw new NullPointerException();
      }
      c |= 0x00001000;
      p = value.getNumber();
    }

    /**
     * Every mutator calls copyOnWrite first, so a message already returned by build is not
     * changed, and the builder then works on its own copy.
     */
    public static final class a_3 extends GeneratedMessageLite.Builder<e_2.a_2, a_3>
        implements MessageLiteOrBuilder {
      private a_3() {
        super(e_2.a_2.r);
      }

      a_3(byte ignored) {
        this();
      }

      public final int a() {
        // Reads from the builder's current instance, so the result reflects setters already
        // applied, or is 1 if d was never set.
        return ((e_2.a_2) instance).a();
      }

      public final a_3 a(int value) {
        copyOnWrite();
        ((e_2.a_2) instance).a(value);
        return this;
      }

      public final a_3 a(String value) {
        // If the value is null, the copy has still been made but no field or bit has changed.
        copyOnWrite();
        ((e_2.a_2) instance).a(value);
        return this;
      }

      public final a_3 a(c_2 value) {
        copyOnWrite();
        ((e_2.a_2) instance).a(value);
        return this;
      }

      public final a_3 b(String value) {
        copyOnWrite();
        ((e_2.a_2) instance).b(value);
        return this;
      }

      public final a_3 b(int value) {
        copyOnWrite();
        ((e_2.a_2) instance).b(value);
        return this;
      }

      public final a_3 c(int value) {
        // Builder c(int) forwards to the message's d(int), which sets i_3 under bit 0x20.
        copyOnWrite();
        ((e_2.a_2) instance).d(value);
        return this;
      }

      public final a_3 d(int value) {
        // Builder d(int) forwards to the message's e(int), which sets j under bit 0x40.
        copyOnWrite();
        ((e_2.a_2) instance).e(value);
        return this;
      }

      public final a_3 a(boolean value) {
        copyOnWrite();
        ((e_2.a_2) instance).a(value);
        return this;
      }

      public final a_3 c(String value) {
        copyOnWrite();
        ((e_2.a_2) instance).c(value);
        return this;
      }

      public final a_3 a(b_2 value) {
        copyOnWrite();
        ((e_2.a_2) instance).a(value);
        return this;
      }

      public final a_3 b(boolean value) {
        copyOnWrite();
        ((e_2.a_2) instance).b(value);
        return this;
      }

      public final a_3 a(com.google.android.m4b.maps.bp.a_2.a_3.b_2 value) {
        copyOnWrite();
        ((e_2.a_2) instance).a(value);
        return this;
      }
    }
  }

}
