/*
 * A member record in the role of a dependent, adding an edit permission flag, a proxies string and
 * a display name built from the inherited name fields. The name depends on two app-wide settings
 * read through Utils. It is parceled as one Gson JSON string, and because Gson includes superclass
 * fields, the inherited member data goes along with it.
 */
package com.taldavo.android.member.entities.member;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Represents a dependent record.
 *
 */
@SuppressWarnings({"PMD.BooleanGetMethodName", "PMD.BeanMembersShouldSerialize"})
public class Dependent extends Member implements Parcelable {

    // Expects the single JSON string written by writeToParcel; both inherited and own fields are
    // restored by Gson reflection.
    public static final Parcelable.Creator<Dependent> CREATOR = new Parcelable.Creator<Dependent>() {
        @Override
        public Dependent createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), Dependent.class);
        }

        @Override
        public Dependent[] newArray(int size) {
            return new Dependent[size];
        }
    };

    private boolean canEditDependent;
    private String proxies;

    // Starts with a fresh Subscription in the inherited field, so a newly created dependent never
    // holds a null subscription.
    public Dependent() {
        super();
        this.subscription = new Subscription();
    }

    // Copies the member through the superclass constructor, then sets both dependent-only fields
    // to their defaults explicitly, so the copy starts without edit rights or proxies.
    public Dependent(Member member) {
        super(member);
        this.canEditDependent = false;
        this.proxies = null;
    }

    // Builds the name as first, an optional middle part, then last. The middle part is added only
    // when the setting is on and either middle field is non-empty. For example, first Ann, middle
    // name Beth, last Lee, with the middle-name setting on, gives "Ann B. Lee". With that setting
    // off and middle initial C, it gives "Ann C. Lee". With the feature off, it gives "Ann Lee".
    public String getFullName() {
        final StringBuilder builder = new StringBuilder();
        builder.append(getFirstName()).append(" ");
        if (Utils.isShowMiddleInitialOrNameEnabled() && (!TextUtils.isEmpty(getMiddleName()) || !TextUtils
                .isEmpty(getMiddleInitial()))) {
            if (Utils.isShowMiddleName()) {
                if (!TextUtils.isEmpty(getMiddleName())) {
                    // Only the first character of the middle name is used, so the output always
                    // ends up in initial form.
                    builder.append(getMiddleName().charAt(0));
                }
            } else {
                if (!TextUtils.isEmpty(getMiddleInitial())) {
                    builder.append(getMiddleInitial());
                }
            }
            builder.append(". ");
        }
        builder.append(getLastName());
        return builder.toString();
    }

    public String getProxies() {
        return proxies;
    }

    public boolean isCanEditDependent() {
        return canEditDependent;
    }

    public void setCanEditDependent(boolean canEditDependent) {
        this.canEditDependent = canEditDependent;
    }

    public void setProxies(String proxies) {
        this.proxies = proxies;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
