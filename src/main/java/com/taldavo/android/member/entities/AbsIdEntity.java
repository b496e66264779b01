package com.taldavo.android.member.entities;

import androidx.annotation.VisibleForTesting;

/**
 * <p>
 * Represents an entity with an {@link Identity}.
 * </p>
 */
public abstract class AbsIdEntity extends AbsEntity {

	/**
	 * The {@link Identity} of the entity.
	 */
	@com.google.gson.annotations.Expose
	private Identity id;

	@Override
	public boolean equals(Object obj) {

		// Equality rests on persistentId alone. Both entities need an Identity, and the other
		// entity's persistentId must be non-null, or this throws.
		if (obj == null || !(obj instanceof AbsIdEntity)) {
			return false;
		}
		return ((AbsIdEntity) obj).getId().getPersistentId().equals(getId().getPersistentId());
	}

	/**
	 * Retrieve the entity's Identity
	 * 
	 * @return the entity's Identity
	 */
	public Identity getId() {
		return id;
	}

	@Override
	public int hashCode() {
		return this.getId().hashCode();
	}

    /**
     * Set the entity's Identity
     *
     * @param id the entity's Identity
     */
	@VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public void setId(Identity id) {
        this.id = id;
    }
}
