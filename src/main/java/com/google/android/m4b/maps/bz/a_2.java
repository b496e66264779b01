/*
 * Defines a_3, a protobuf-lite message with seven string fields that all start empty plus an int
 * c, and its builder a_4. The lite runtime drives every operation through dynamicMethod, choosing
 * the action by the ordinal of MethodToInvoke. The registered default instance k is the template
 * for new builders, the parser and the message info.
 */
package com.google.android.m4b.maps.bz;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class a_2 {
  public static final class a_3 extends GeneratedMessageLite<a_3, a_3.a_4> implements MessageLiteOrBuilder {
    private static final a_3 k = new a_3();
    
    private static volatile Parser<a_3> l;
    
    private int c;
    
    private String d = "";
    
    private String e = "";
    
    private String f = "";
    
    private String g = "";
    
    private String h = "";
    
    private String i = "";
    
    private String j = "";
    
    static {
      // Registering k lets the runtime find the default instance by class before any parse or
      // build.
      GeneratedMessageLite.registerDefaultInstance(a_3.class, k);
    }
    
    private a_3() {}
    
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          // Answers is-initialized with 1 (true) every time, so no field has to be set for the
          // message to count as complete.
          return Byte.valueOf((byte)1);
        case 1:
          return null;
        case 2:
          return GeneratedMessageLite.newMessageInfo(k, "", new Object[] { 
                "", "", "", "", "", "", "", "" });
        case 3:
          return new a_3();
        case 4:
          return new a_4();
        case 5:
          return k;
        case 6:
          // Parser is created lazily with double-checked locking.
          Parser cachedParser = l;
          if (cachedParser == null)
            synchronized (a_3.class) {
              cachedParser = l;
              if (cachedParser == null) {
                cachedParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(k);
                l = cachedParser;
              } 
            }  
          return cachedParser;
        default:
          throw new UnsupportedOperationException();
      } 
    }
    
    public static final class a_4 extends GeneratedMessageLite.Builder<a_3, a_4> implements MessageLiteOrBuilder {
      /**
       * Builders start from k; the private constructor leaves creation to case 4 of dynamicMethod.
       */
      private a_4() {
        super(a_2.a_3.k);
      }
    }
  }
}
