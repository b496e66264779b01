package com.taldavo.android.member.entities.provider.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A type of visit a provider can provide
 *
 */
public class TopicType implements Parcelable {


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes cost, key and title as one Gson JSON string, which createFromParcel turns back
        // into a TopicType.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<TopicType> CREATOR = new Parcelable.Creator<TopicType>() {
        public TopicType createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), TopicType.class);
        }

        public TopicType[] newArray(int size) {
            return new TopicType[size];
        }
    };

    /**
     * Held as a float, so a cost such as 0.1 is stored only approximately. Compare costs with a
     * tolerance, not ==.
     */
    private float cost;

    private String key;

    private String title;

    /**
     * @return the cost
     */
    public float getCost() {
        return cost;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param cost the cost to set
     */
    public void setCost(float cost) {
        this.cost = cost;
    }

    /**
     * @param key the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
