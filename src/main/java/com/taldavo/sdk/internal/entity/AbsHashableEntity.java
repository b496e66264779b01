package com.taldavo.sdk.internal.entity;

import java.util.Arrays;

/**
 * Base class of the entities without an id, equal when the values they name in {@link #getHashable()} are.
 */
public abstract class AbsHashableEntity extends AbsSDKEntity {

    /**
     * @return the values that identify this entity
     */
    protected abstract Object[] getHashable();

    /**
     * Equal only for the same runtime class, so instances of two subclasses with equal values stay
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Arrays.equals(getHashable(), ((AbsHashableEntity) o).getHashable());
    }

    @Override
    public int hashCode() {
        // Uses the same array as equals, which keeps equal entities' hash codes equal.
        return Arrays.hashCode(getHashable());
    }
}
