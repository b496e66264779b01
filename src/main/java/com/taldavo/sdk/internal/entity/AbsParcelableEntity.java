package com.taldavo.sdk.internal.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Base class of the parcelable entities. An entity travels in a {@link Parcel} as its JSON form, with all of its
 * non-transient fields, whether they are exposed to the server or not.
 */
public abstract class AbsParcelableEntity implements Parcelable {

    private static final Gson PARCEL_GSON = new Gson();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The whole entity goes in as one JSON string, and createFromParcel must read back exactly
     * that one string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PARCEL_GSON.toJson(this));
    }

    /**
     * {@link Parcelable.Creator} that reads an entity of the given class from its JSON form.
     *
     * @param <T> the entity type
     */
    public static class EntityCreator<T extends AbsParcelableEntity> implements Parcelable.Creator<T> {

        private final Class<T> entityClass;

        public EntityCreator(Class<T> entityClass) {
            this.entityClass = entityClass;
        }

        @Override
        public T createFromParcel(Parcel source) {
            return PARCEL_GSON.fromJson(source.readString(), entityClass);
        }

        @Override
        @SuppressWarnings("unchecked")
        public T[] newArray(int size) {
            // Array.newInstance makes a real T[], so this cast holds. Casting an Object[] here
            // would fail at the caller.
            return (T[]) Array.newInstance(entityClass, size);
        }
    }
}
