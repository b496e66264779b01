/*
 * Integer ids of data-binding variables; DataBinderMapperImpl maps these ids back to their names.
 */
package com.taldavo.android.member;

public class BR {
  public static final int _all = 0;

  public static final int chatItem = 1;

  public static final int connectingData = 2;

  public static final int viewModel = 3;
}
