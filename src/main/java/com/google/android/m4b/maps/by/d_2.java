/*
 * A message with two strings, d as field 1 and e as field 2, that writes them to an a_2 buffer,
 * reports their encoded size, copies itself by cloning, and compares and hashes by value. Null or
 * empty strings are skipped both when writing and when sizing, so a() adds exactly the fields that
 * a(outputbuffer) emits. equals and hashCode treat a null a and an a whose b() is true alike,
 * which keeps the two consistent.
 */
package com.google.android.m4b.maps.by;

import com.google.android.m4b.maps.bs.h;

public final class d_2 extends com.google.android.m4b.maps.bs.c_2 implements Cloneable {
  private static volatile d_2[] c;
  private String d = "";
  private String e = "";
  
  public d_2() {
    this.a = null;
    this.b = -1;
  }
  
  // Shared empty array, created lazily.
  public static d_2[] e() {
    if (c == null) {
      // Locks on g.a and checks again inside, so concurrent first callers all publish one array
      // through the volatile field.
      synchronized (com.google.android.m4b.maps.bs.g.a) {
        if (c == null)
          c = new d_2[0]; 
      } 
    } 
    return c;
  }
  
  @Override
  public final void a(com.google.android.m4b.maps.bs.a_2 outputbuffer) {
    // With both strings empty, nothing is written here before super.a(outputbuffer) runs.
    if (this.d != null && !this.d.equals(""))
      outputbuffer.a(1, this.d); 
    if (this.e != null && !this.e.equals(""))
      outputbuffer.a(2, this.e); 
    super.a(outputbuffer);
  }
  
  @Override
  public final com.google.android.m4b.maps.bs.c_2 b() {
    // b(), c() and clone() all return f()'s copy, so every copy path shares one cloning rule.
    return f();
  }
  
  @Override
  public final h c() {
    return f();
  }
  
  @Override
  public final Object clone() {
    return f();
  }
  
  @Override
  public final boolean equals(Object obj) {
    if (obj == this)
      return true; 
    if (!(obj instanceof d_2))
      return false; 
    d_2 other = (d_2) obj;
    // Strings compare null-safely: null matches only null, otherwise String.equals decides.
    if (this.d == null) {
      if (other.d != null)
        return false; 
    } else if (!this.d.equals(other.d)) {
      return false;
    } 
    if (this.e == null) {
      if (other.e != null)
        return false; 
    } else if (!this.e.equals(other.e)) {
      return false;
    } 
    // A null a and an a whose b() is true count as equal, so two messages differ on a only when
    // one side has a non-null a with b() false.
    if (this.a == null || this.a.b())
      return other.a == null || other.a.b(); 
    return this.a.equals(other.a);
  }
  
  public final d_2 f() {
    try {
      // A CloneNotSupportedException from super.b() is rethrown as an unchecked AssertionError, so
      // callers of f() need no throws clause.
      return (d_2)super.b();
    } catch (CloneNotSupportedException cloneNotSupportedException) {
      throw new AssertionError(cloneNotSupportedException);
    } 
  }
  
  @Override
  public final int hashCode() {
    int j = 0;
    // Seeds with the class-name hash n, then folds in d, e and a, with null strings adding 0; with
    // d and e null and a null, the result is (n + 527) * 31 * 31 * 31.
    int i = (d_2.class.getName().hashCode() + 527) * 31;
    int k;
    if (this.d == null) {
      k = 0;
    } else {
      k = this.d.hashCode();
    } 
    k = (i + k) * 31;
    if (this.e == null) {
      i = 0;
    } else {
      i = this.e.hashCode();
    } 
    k = (k + i) * 31;
    i = j;
    // Adds 0 when a is null or a.b() is true, matching the rule in equals.
    if (this.a != null) {
      i = j;
      if (!this.a.b())
        i = this.a.hashCode(); 
    } 
    return k + i;
  }
  
  @Override
  protected final int a() {
    // Starts from super.a() and adds a_2.b(field, value) only for non-empty strings, mirroring the
    // checks in a(outputbuffer).
    int j = super.a();
    int i;
    if (this.d != null) {
      i = j;
      if (!this.d.equals(""))
        i = j + com.google.android.m4b.maps.bs.a_2.b(1, this.d); 
    } else {
      i = j;
    } 
    j = i;
    if (this.e != null) {
      j = i;
      if (!this.e.equals(""))
        j = i + com.google.android.m4b.maps.bs.a_2.b(2, this.e); 
    } 
    return j;
  }
}
