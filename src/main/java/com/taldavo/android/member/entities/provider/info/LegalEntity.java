/*
 * Holds a titled legal text with its content, an Identity and a publish time, and crosses Parcel
 * boundaries as one Gson JSON string written by writeToParcel and parsed back by CREATOR. The
 * publish time is kept as epoch milliseconds and only turned into a Date when read.
 */
package com.taldavo.android.member.entities.provider.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Identity;
import com.google.gson.Gson;

import java.util.Date;

public class LegalEntity implements Parcelable {


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<LegalEntity> CREATOR = new Parcelable.Creator<LegalEntity>() {
        public LegalEntity createFromParcel(Parcel in) {
            // Reads the single JSON string written by writeToParcel; its keys follow the field
            // names.
            return new Gson().fromJson(in.readString(), LegalEntity.class);
        }

        public LegalEntity[] newArray(int size) {
            return new LegalEntity[size];
        }
    };

    private String content;

    private Identity id;

    /**
     * Milliseconds since the epoch, serialized as a plain JSON number; stays 0 when never set.
     */
    private long publishDateMs;

    private String title;

    public LegalEntity() {
        super();
    }

    /**
     * @return the content
     */
    public String getContent() {
        return this.content;
    }

    /**
     * @return the id
     */
    public Identity getId() {
        return this.id;
    }

    /**
     * @return the publishDate
     */
    public Date getPublishDate() {
        // Builds a new Date on each call, so changing the returned Date leaves the field alone; an
        // unset value of 0 gives the epoch instant itself.
        return new Date(this.publishDateMs);
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * @param content the content to set
     */
    public void setContent(final String content) {
        this.content = content;
    }

    /**
     * @param id the id to set
     */
    public void setId(final Identity id) {
        this.id = id;
    }

    /**
     * @param publishDate the publishDate to set
     */
    public void setPublishDate(final long publishDate) {
        // Takes milliseconds, the same unit getPublishDate hands to the Date constructor.
        this.publishDateMs = publishDate;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(final String title) {
        this.title = title;
    }

}
