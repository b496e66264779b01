/*
 * Lets entities cross a Parcel as a single JSON string: writeToParcel serializes the whole object
 * with Gson, and AbsParcelableCreator reads it back into a given class.
 */
package com.taldavo.android.member.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

public abstract class AbsParcelableEntity implements BaseEntity {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Plain Gson ignores @Expose, so every non-transient field of the runtime class is
        // written.
        dest.writeString(new Gson().toJson(this));
    }

    public static class AbsParcelableCreator<T extends AbsParcelableEntity> implements Parcelable.Creator {

        final Class<T> typeParameterClass;

        public AbsParcelableCreator(Class<T> tClass) {
            this.typeParameterClass = tClass;
        }

        @Override
        public T createFromParcel(Parcel source) {

            return new Gson().fromJson(source.readString(), this.typeParameterClass);
        }

        @Override
        public T[] newArray(int size) {
            // Array.newInstance builds an array of the real element type, which a generic T[]
            // cannot do directly.
            return (T[]) Array.newInstance(typeParameterClass, size);
        }
    }
}
