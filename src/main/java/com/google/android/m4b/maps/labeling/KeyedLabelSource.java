/*
 * Wraps a parent label source together with a non-null key of any type, so that one source can be
 * split into keyed variants. Equality and the hash combine the parent, which is compared through
 * LabelSource.areEqual, with the key.
 */
package com.google.android.m4b.maps.labeling;

import com.google.android.m4b.maps.util.Checks;

/**
 * A {@link LabelSource} that wraps an existing {@link LabelSource} with an additional key.
 * @param <T> the type of the new key
 */
public final class KeyedLabelSource<T> extends LabelSource {
  private final LabelSource parent;
  private final T key;

  public KeyedLabelSource(LabelSource parent, T key, boolean shouldRetireOnClose) {
    // The key is converted before it is checked because the super call must come first, so a null
    // key reaches the superclass constructor as null.
    super(key != null ? key.toString() : null, shouldRetireOnClose);
    Checks.checkNotNull(key);
    this.parent = parent;
    this.key = key;
  }

  public T getKey() {
    return key;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    KeyedLabelSource<?> that = (KeyedLabelSource<?>) o;
    if (!LabelSource.areEqual(parent, that.parent)) {
      return false;
    }
    return key.equals(that.key);
  }

  @Override
  public int hashCode() {
    // A null parent contributes 0; for example, a null parent and a key hash of 7 give 31*0+7 = 7.
    int result = (parent != null ? parent.hashCode() : 0);
    result = 31 * result + key.hashCode();
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[KeyedLabelSource: ");
    if (parent != null) {
      sb.append(parent).append(", ");
    }
    sb.append(key).append("]");
    return sb.toString();
  }
}
