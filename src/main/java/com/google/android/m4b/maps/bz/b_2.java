package com.google.android.m4b.maps.bz;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;
import com.google.android.m4b.maps.br.ax;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;

public final class b_2 extends aq<b_2, b_2.a_2> implements cc {
  private static final b_2 G = new b_2();
  
  private static volatile cj<b_2> H;
  
  private boolean B;
  
  private b_2.c_2 C;
  
  private int c;
  
  private int j;
  
  private boolean k;
  
  private boolean l;
  
  private boolean m;
  
  private boolean n;
  
  private int o;
  
  private boolean p;
  
  private int q;
  
  private int r;
  
  private b_2.d_2 u;
  
  private int w;
  
  private long x;
  
  private long y;
  
  private boolean z;
  
  private String d = "";
  
  private String e = "";
  
  private String f = "";
  
  private String g = "";
  
  private String h_3 = "";
  
  private String i = "";
  
  private String s = "";
  
  private String t = "";
  
  private String v = "";
  
  private String A = "";
  
  private String D = "";
  
  private String E = "";
  
  private String F = "";
  
  static {
    aq.a(b_2.class, G);
  }
  
  private b_2() {}
  
  @Override
  protected final Object a(aq.d_2 method, Object arg) {
    switch (method.ordinal()) {
      case 0:
        return Byte.valueOf((byte)1);
      case 1:
        return null;
      case 2:
        return aq.a(G, "", new Object[] { 
              "", "", "", "", "", "", "", "", e_2.b(), "", 
              "", "", "", b_3.b(), "", "", "", "", "", "", 
              "", "", "", "", "", "", "", "", "", "", 
              "", "" });
      case 3:
        return new b_2();
      case 4:
        return new b_2.a_2();
      case 5:
        return G;
      case 6:
        // Parser is created lazily with double-checked locking.
        cj cachedParser = H;
        if (cachedParser == null)
          synchronized (b_2.class) {
            cachedParser = H;
            if (cachedParser == null) {
              cachedParser = new com.google.android.m4b.maps.br.d_2<>(G);
              H = cachedParser;
            } 
          }  
        return cachedParser;
      default:
        throw new UnsupportedOperationException();
    } 
  }
  
  public enum e_2 implements av {
    PHONE(0),
    TABLET(1);
    
    private static final aw<e_2> c = new g();
    
    private final int d;
    
    e_2(int value) {
      this.d = value;
    }
    
    @Override
    public final int a() {
      return this.d;
    }
    
    public static e_2 a(int number) {
      switch (number) {
        default:
          return null;
        case 0:
          return PHONE;
        case 1:
          break;
      } 
      return TABLET;
    }
    
    public static ax b() {
      return h.a;
    }
  }
  
  public enum b_3 implements av {
    UNKNOWN(0),
    GMM_ANDROID(1),
    GMM_IOS(2),
    MAPS_ANDROID_API(3),
    MAPS_IOS_SDK(4),
    NAV_API_ANDROID(5),
    NAV_API_IOS(6),
    GSA_IOS(7);
    
    private static final aw<b_3> i = new com.google.android.m4b.maps.bz.c_2();
    
    private final int j;
    
    b_3(int value) {
      this.j = value;
    }
    
    @Override
    public final int a() {
      return this.j;
    }
    
    public static b_3 a(int number) {
      switch (number) {
        default:
          return null;
        case 0:
          return UNKNOWN;
        case 1:
          return GMM_ANDROID;
        case 2:
          return GMM_IOS;
        case 3:
          return MAPS_ANDROID_API;
        case 4:
          return MAPS_IOS_SDK;
        case 5:
          return NAV_API_ANDROID;
        case 6:
          return NAV_API_IOS;
        case 7:
          break;
      } 
      return GSA_IOS;
    }
    
    public static ax b() {
      return com.google.android.m4b.maps.bz.d_2.a;
    }
  }
  
  public static final class c_2 extends aq<b_2.c_2, b_2.c_2.a_2> implements cc {
    private static final b_2.c_2 f = new b_2.c_2();
    
    private static volatile cj<b_2.c_2> g;
    
    private int c;
    
    private boolean d;
    
    private long e;
    
    static {
      aq.a(b_2.c_2.class, f);
    }
    
    private c_2() {}
    
    @Override
    protected final Object a(aq.d_2 method, Object arg) {
      switch (method.ordinal()) {
        case 0:
          return Byte.valueOf((byte)1);
        case 1:
          return null;
        case 2:
          return aq.a(f, "", new Object[] { "", "", "" });
        case 3:
          return new b_2.c_2();
        case 4:
          return new b_2.c_2.a_2();
        case 5:
          return f;
        case 6:
          cj cachedParser = g;
          if (cachedParser == null)
            synchronized (b_2.c_2.class) {
              cachedParser = g;
              if (cachedParser == null) {
                cachedParser = new com.google.android.m4b.maps.br.d_2<>(f);
                g = cachedParser;
              } 
            }  
          return cachedParser;
        default:
          throw new UnsupportedOperationException();
      } 
    }
    
    public static final class a_2 extends aq.a_2<b_2.c_2, b_2.c_2.a_2> implements cc {
      private a_2() {
        super(b_2.c_2.f);
      }
    }
  }
  
  public static final class d_2 extends aq<b_2.d_2, b_2.d_2.a_2> implements cc {
    private static final b_2.d_2 f = new b_2.d_2();
    
    private static volatile cj<b_2.d_2> g;
    
    private int c;
    
    private int d;
    
    private int e;
    
    static {
      aq.a(b_2.d_2.class, f);
    }
    
    private d_2() {}
    
    @Override
    protected final Object a(aq.d_2 method, Object arg) {
      switch (method.ordinal()) {
        case 0:
          return Byte.valueOf((byte)1);
        case 1:
          return null;
        case 2:
          return aq.a(f, "", new Object[] { "", "", "", b_3.b() });
        case 3:
          return new b_2.d_2();
        case 4:
          return new b_2.d_2.a_2();
        case 5:
          return f;
        case 6:
          cj cachedParser = g;
          if (cachedParser == null)
            synchronized (b_2.d_2.class) {
              cachedParser = g;
              if (cachedParser == null) {
                cachedParser = new com.google.android.m4b.maps.br.d_2<>(f);
                g = cachedParser;
              } 
            }  
          return cachedParser;
        default:
          throw new UnsupportedOperationException();
      } 
    }
    
    public static final class a_2 extends aq.a_2<b_2.d_2, b_2.d_2.a_2> implements cc {
      private a_2() {
        super(b_2.d_2.f);
      }
    }
    
    public enum b_3 implements av {
      UNKNOWN_SCALE(0),
      SCALE_1X(1),
      SCALE_2X(2),
      SCALE_3X(3);
      
      private static final aw<b_3> e = new com.google.android.m4b.maps.bz.e_2();
      
      private final int f;
      
      b_3(int value) {
        this.f = value;
      }
      
      @Override
      public final int a() {
        return this.f;
      }
      
      public static b_3 a(int number) {
        switch (number) {
          default:
            return null;
          case 0:
            return UNKNOWN_SCALE;
          case 1:
            return SCALE_1X;
          case 2:
            return SCALE_2X;
          case 3:
            break;
        } 
        return SCALE_3X;
      }
      
      public static ax b() {
        return f_2.a;
      }
    }
  }
  
  public static final class a_2 extends aq.a_2<b_2, b_2.a_2> implements cc {
    private a_2() {
      super(b_2.G);
    }
  }
}
