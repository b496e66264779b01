/*
 * Defines b_2, a protobuf-lite message with many string, boolean, int and long fields, two enum
 * fields backed by e_2 and b_3, and two nested messages c_2 and d_2, each with its own builder.
 * Every message's dynamicMethod selects the action from the MethodToInvoke ordinal and builds
 * fresh instances, builders and a lazily cached parser from its registered default instance. Each
 * enum maps wire numbers to constants through a(int), returning null for numbers it does not
 * define, and hands the runtime an EnumVerifier through b() for range checks.
 */
package com.google.android.m4b.maps.bz;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class b_2 extends GeneratedMessageLite<b_2, b_2.a_2> implements MessageLiteOrBuilder {
  /**
   * Default instance registered in the static block and reused for builders, the parser and
   * newMessageInfo.
   */
  private static final b_2 G = new b_2();
  
  private static volatile Parser<b_2> H;
  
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
    GeneratedMessageLite.registerDefaultInstance(b_2.class, G);
  }
  
  private b_2() {}
  
  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg, Object arg1) {
    switch (method.ordinal()) {
      case 0:
        return Byte.valueOf((byte)1);
      case 1:
        return null;
      case 2:
        // The field list carries the verifiers from e_2.b() and b_3.b(), so the runtime can check
        // the numbers of those two enum fields.
        return GeneratedMessageLite.newMessageInfo(G, "", new Object[] { 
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
        Parser cachedParser = H;
        if (cachedParser == null)
          synchronized (b_2.class) {
            cachedParser = H;
            if (cachedParser == null) {
              cachedParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(G);
              H = cachedParser;
            } 
          }  
        return cachedParser;
      default:
        throw new UnsupportedOperationException();
    } 
  }
  
  public enum e_2 implements EnumLite {
    PHONE(0),
    TABLET(1);
    
    private static final EnumLiteMap<e_2> c = new g();
    
    private final int d;
    
    e_2(int value) {
      this.d = value;
    }
    
    @Override
    public final int getNumber() {
      return this.d;
    }
    
    /**
     * Maps 0 to PHONE and 1 to TABLET through the break, and any other number to null; h relies on
     * that null as its range test.
     */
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
    
    /**
     * Returns the shared h instance, which accepts a number exactly when a(number) is non-null.
     */
    public static EnumVerifier b() {
      return h.a;
    }
  }
  
  public enum b_3 implements EnumLite {
    UNKNOWN(0),
    GMM_ANDROID(1),
    GMM_IOS(2),
    MAPS_ANDROID_API(3),
    MAPS_IOS_SDK(4),
    NAV_API_ANDROID(5),
    NAV_API_IOS(6),
    GSA_IOS(7);
    
    /**
     * Fully qualified because the plain name c_2 here would resolve to the nested message b_2.c_2,
     * not to this package's map class.
     */
    private static final EnumLiteMap<b_3> i = new com.google.android.m4b.maps.bz.c_2();
    
    private final int j;
    
    b_3(int value) {
      this.j = value;
    }
    
    @Override
    public final int getNumber() {
      return this.j;
    }
    
    /**
     * Numbers 0 through 6 return directly and 7 breaks out to GSA_IOS; a(7) gives GSA_IOS, while
     * a(8) or a(-1) gives null.
     */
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
    
    public static EnumVerifier b() {
      // Qualified for the same reason: plain d_2 would resolve to the nested message b_2.d_2.
      return com.google.android.m4b.maps.bz.d_2.a;
    }
  }
  
  /**
   * Nested message with a boolean d and a long e plus an int c; it follows the same
   * default-instance and dynamicMethod pattern as b_2.
   */
  public static final class c_2 extends GeneratedMessageLite<b_2.c_2, b_2.c_2.a_2> implements MessageLiteOrBuilder {
    private static final b_2.c_2 f = new b_2.c_2();
    
    private static volatile Parser<b_2.c_2> g;
    
    private int c;
    
    private boolean d;
    
    private long e;
    
    static {
      GeneratedMessageLite.registerDefaultInstance(b_2.c_2.class, f);
    }
    
    private c_2() {}
    
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return Byte.valueOf((byte)1);
        case 1:
          return null;
        case 2:
          return GeneratedMessageLite.newMessageInfo(f, "", new Object[] { "", "", "" });
        case 3:
          return new b_2.c_2();
        case 4:
          return new b_2.c_2.a_2();
        case 5:
          return f;
        case 6:
          Parser cachedParser = g;
          if (cachedParser == null)
            synchronized (b_2.c_2.class) {
              cachedParser = g;
              if (cachedParser == null) {
                cachedParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(f);
                g = cachedParser;
              } 
            }  
          return cachedParser;
        default:
          throw new UnsupportedOperationException();
      } 
    }
    
    public static final class a_2 extends GeneratedMessageLite.Builder<b_2.c_2, b_2.c_2.a_2> implements MessageLiteOrBuilder {
      private a_2() {
        super(b_2.c_2.f);
      }
    }
  }
  
  /**
   * Nested message with three int fields, whose own field list supplies the enum verifier for its
   * enum field.
   */
  public static final class d_2 extends GeneratedMessageLite<b_2.d_2, b_2.d_2.a_2> implements MessageLiteOrBuilder {
    private static final b_2.d_2 f = new b_2.d_2();
    
    private static volatile Parser<b_2.d_2> g;
    
    private int c;
    
    private int d;
    
    private int e;
    
    static {
      GeneratedMessageLite.registerDefaultInstance(b_2.d_2.class, f);
    }
    
    private d_2() {}
    
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return Byte.valueOf((byte)1);
        case 1:
          return null;
        case 2:
          // Here b_3 resolves to the nested scale enum d_2.b_3, not b_2.b_3, because a class's own
          // member types shadow those of the enclosing class, so the verifier comes from f_2.a.
          return GeneratedMessageLite.newMessageInfo(f, "", new Object[] { "", "", "", b_3.b() });
        case 3:
          return new b_2.d_2();
        case 4:
          return new b_2.d_2.a_2();
        case 5:
          return f;
        case 6:
          Parser cachedParser = g;
          if (cachedParser == null)
            synchronized (b_2.d_2.class) {
              cachedParser = g;
              if (cachedParser == null) {
                cachedParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(f);
                g = cachedParser;
              } 
            }  
          return cachedParser;
        default:
          throw new UnsupportedOperationException();
      } 
    }
    
    public static final class a_2 extends GeneratedMessageLite.Builder<b_2.d_2, b_2.d_2.a_2> implements MessageLiteOrBuilder {
      private a_2() {
        super(b_2.d_2.f);
      }
    }
    
    public enum b_3 implements EnumLite {
      UNKNOWN_SCALE(0),
      SCALE_1X(1),
      SCALE_2X(2),
      SCALE_3X(3);
      
      /**
       * Qualified because e_2 alone would name the outer enum b_2.e_2.
       */
      private static final EnumLiteMap<b_3> e = new com.google.android.m4b.maps.bz.e_2();
      
      private final int f;
      
      b_3(int value) {
        this.f = value;
      }
      
      @Override
      public final int getNumber() {
        return this.f;
      }
      
      /**
       * 0 to 3 map to the scale constants, with 3 reaching SCALE_3X through the break; any other
       * number gives null.
       */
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
      
      public static EnumVerifier b() {
        return f_2.a;
      }
    }
  }
  
  /**
   * Builder for b_2, seeded with the default instance G; within this class only case 4 of
   * dynamicMethod creates it.
   */
  public static final class a_2 extends GeneratedMessageLite.Builder<b_2, b_2.a_2> implements MessageLiteOrBuilder {
    private a_2() {
      super(b_2.G);
    }
  }
}
