package com.google.android.m4b.maps.bz;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;

public final class a_2 {
  public static final class a_3 extends aq<a_3, a_3.a_4> implements cc {
    private static final a_3 k = new a_3();
    
    private static volatile cj<a_3> l;
    
    private int c;
    
    private String d = "";
    
    private String e = "";
    
    private String f = "";
    
    private String g = "";
    
    private String h = "";
    
    private String i = "";
    
    private String j = "";
    
    static {
      aq.a(a_3.class, k);
    }
    
    private a_3() {}
    
    @Override
    protected final Object a(aq.d_2 method, Object arg) {
      switch (method.ordinal()) {
        case 0:
          return Byte.valueOf((byte)1);
        case 1:
          return null;
        case 2:
          return aq.a(k, "", new Object[] { 
                "", "", "", "", "", "", "", "" });
        case 3:
          return new a_3();
        case 4:
          return new a_4();
        case 5:
          return k;
        case 6:
          // Parser is created lazily with double-checked locking.
          cj cachedParser = l;
          if (cachedParser == null)
            synchronized (a_3.class) {
              cachedParser = l;
              if (cachedParser == null) {
                cachedParser = new com.google.android.m4b.maps.br.d_2<>(k);
                l = cachedParser;
              } 
            }  
          return cachedParser;
        default:
          throw new UnsupportedOperationException();
      } 
    }
    
    public static final class a_4 extends aq.a_2<a_3, a_4> implements cc {
      private a_4() {
        super(a_2.a_3.k);
      }
    }
  }
}
