package com.google.android.m4b.maps.bx;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.bc;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;

public final class af {

  public static final class b_2 extends aq<af.b_2, af.b_2.a_2> implements cc {
    private static final af.b_2 g;
    private static volatile cj<af.b_2> h;
    private int c;
    private String e = "";
    private bc<af.a_2> f = aq.C();
    private long d;

    private b_2() {}

    private void a(long value) {
      c |= 0x1;
      d = value;
    }

    private void a(af.a_2.a_3 builderForValue) {
      // Replace the list with a larger mutable copy before adding
      if (!f.a()) {
        f = f.a(f.size() == 0 ? 10 : f.size() * 2);
      }
      f.add((af.a_2) builderForValue.l());
    }

    public static af.b_2.a_2 a() {
      return (af.b_2.a_2) g.a(aq.d_2.NEW_BUILDER, null);
    }

    @Override
    protected final Object a(aq.d_2 method, Object arg) {
      Object result = null;
      switch (method.ordinal()) {
        case 0:
          result = (byte) 1;
          break;
        case 1:
          result = null;
          break;
        case 2:
          Object[] objects = {"", "", "", "", af.a_2.class};
          result = aq.a(g, "", objects);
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
        case 6:
          cj<af.b_2> parser = h;
          if (parser == null) {
            synchronized (af.b_2.class) {
              parser = h;
              if (parser == null) {
                parser = new com.google.android.m4b.maps.br.d_2<af.b_2>(g);
                h = parser;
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
      af.b_2 defaultInstance = new af.b_2();
      g = defaultInstance;
      aq.a(af.b_2.class, defaultInstance);
    }

    public static final class a_2 extends aq.a_2<af.b_2, af.b_2.a_2> implements cc {
      private a_2() {
        super(af.b_2.g);
      }

      public final af.b_2.a_2 a(long value) {
        j();
        ((af.b_2) a).a(value);
        return this;
      }

      a_2(byte b) {
        this();
      }

      public final af.b_2.a_2 a(af.a_2.a_3 builderForValue) {
        j();
        ((af.b_2) a).a(builderForValue);
        return this;
      }
    }
  }

  public static final class a_2 extends aq<af.a_2, af.a_2.a_3> implements cc {
    private static final af.a_2 f;
    private static volatile cj<af.a_2> g;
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

    public static af.a_2.a_3 a() {
      return (af.a_2.a_3) f.a(aq.d_2.NEW_BUILDER, null);
    }

    @Override
    protected final Object a(aq.d_2 method, Object arg) {
      Object result = null;
      switch (method.ordinal()) {
        case 0:
          result = (byte) 1;
          break;
        case 1:
          result = null;
          break;
        case 2:
          Object[] objects = {"", "", ""};
          result = aq.a(f, "", objects);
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
          cj<af.a_2> parser = g;
          if (parser == null) {
            synchronized (af.a_2.class) {
              parser = g;
              if (parser == null) {
                parser = new com.google.android.m4b.maps.br.d_2<af.a_2>(f);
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
      aq.a(af.a_2.class, defaultInstance);
    }

    public static final class a_3 extends aq.a_2<af.a_2, af.a_2.a_3> implements cc {
      private a_3() {
        super(af.a_2.f);
      }

      public final af.a_2.a_3 a(long value) {
        j();
        ((af.a_2) a).a(value);
        return this;
      }

      public final af.a_2.a_3 b(long value) {
        j();
        ((af.a_2) a).b(value);
        return this;
      }

      a_3(byte b) {
        this();
      }
    }
  }

  public static final class c_2 extends aq<af.c_2, af.c_2.a_2> implements cc {
    private static final af.c_2 j;
    private static volatile cj<af.c_2> k;
    private int c;
    private String h = "";
    private String i = "";
    private long d;
    private long e;
    private bc<af.b_2> f = aq.C();
    private com.google.android.m4b.maps.br.m g = com.google.android.m4b.maps.br.m.a;

    private c_2() {}

    private void a(long value) {
      c |= 0x1;
      d = value;
    }

    private void a(af.b_2 value) {
      if (value != null) {
        // Replace the list with a larger mutable copy before adding
        if (!f.a()) {
          f = f.a(f.size() == 0 ? 10 : f.size() * 2);
        }
        f.add(value);
      } else {
        throw new NullPointerException();
      }
    }

    private void a(com.google.android.m4b.maps.br.m value) {
      if (value != null) {
        c |= 0x4;
        g = value;
      } else {
        throw new NullPointerException();
      }
    }

    public static af.c_2.a_2 a() {
      return (af.c_2.a_2) j.a(aq.d_2.NEW_BUILDER, null);
    }

    @Override
    protected final Object a(aq.d_2 method, Object arg) {
      Object result = null;
      switch (method.ordinal()) {
        case 0:
          result = (byte) 1;
          break;
        case 1:
          result = null;
          break;
        case 2:
          Object[] objects = {"", "", "", af.b_2.class, "", "", "", ""};
          result = aq.a(j, "", objects);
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
          cj<af.c_2> parser = k;
          if (parser == null) {
            synchronized (af.c_2.class) {
              parser = k;
              if (parser == null) {
                parser = new com.google.android.m4b.maps.br.d_2<af.c_2>(j);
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
      aq.a(af.c_2.class, defaultInstance);
    }

    public static final class a_2 extends aq.a_2<af.c_2, af.c_2.a_2> implements cc {
      private a_2() {
        super(af.c_2.j);
      }

      public final af.c_2.a_2 a(long value) {
        j();
        ((af.c_2) a).a(value);
        return this;
      }

      a_2(byte b) {
        this();
      }

      public final af.c_2.a_2 a(af.b_2 value) {
        j();
        ((af.c_2) a).a(value);
        return this;
      }

      public final af.c_2.a_2 a(com.google.android.m4b.maps.br.m value) {
        j();
        ((af.c_2) a).a(value);
        return this;
      }
    }
  }
}
