package com.taldavo.android.member.entities;

import java.util.Arrays;

/**
 * <p>
 * Represents an entity whose equality and hash code are those of the values it names in
 * {@link #getHashable()}.
 * </p>
 */
public abstract class AbsHashableEntity extends AbsParcelableEntity {

    /**
     * @return the values that identify this entity
     */
    protected abstract Object[] getHashable();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes means two different subclasses are never equal, even with equal
        // hashables. This keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Elements are compared with their own equals. A nested array inside the hashables is
        // compared by reference.
        return Arrays.equals(getHashable(), ((AbsHashableEntity) obj).getHashable());
    }

    @Override
    public int hashCode() {
        // Built from the same array as equals, so equal entities always have equal hash codes.
        return Arrays.hashCode(getHashable());
    }
}
