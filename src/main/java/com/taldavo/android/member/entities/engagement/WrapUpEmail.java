/*
 * Holds one e-mail address offered in a selectable list, with flags for selection, read-only
 * state, validity and isPcp. Like the other entities, it is parcelled as a single Gson JSON
 * string, and CREATOR reads that string back.
 */
package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class WrapUpEmail implements Parcelable {
    
    private String email;
    private boolean selected;
    /**
     * These defaults hold after unparcelling as well, because Gson builds through the no-argument
     * constructor and leaves any field missing from the JSON at its initializer value.
     */
    private boolean readOnly = false;
    private boolean valid = false;
    private boolean isPcp = false;
    
    public WrapUpEmail() {
    }
    
    /**
     * Addresses built this way are marked read-only; the no-argument constructor leaves readOnly
     * false.
     */
    public WrapUpEmail(String email) {
        this.email = email;
        this.readOnly = true;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Equal when the email matches the other's lower-cased email and the selected states match.
     */
    public boolean equals(Object o) {
        if ((o != null) && (o instanceof WrapUpEmail)) {
            return
                    (getEmail().equals(((WrapUpEmail)o).getEmail().toLowerCase())
                    && (isSelected() == ((WrapUpEmail)o).isSelected()));
        } else {
            return false;
        }
    }    
    
    public String getEmail() {
        return this.email;
    }
    
    @Override
    public int hashCode() {
        return this.email.hashCode() * (this.selected ? Boolean.TRUE : Boolean.FALSE).hashCode();
    }
    
    public boolean isPcp() {
        return this.isPcp;
    }
    
    public boolean isReadOnly() {
        return this.readOnly;
    }
    
    public boolean isSelected() {
        return this.selected;
    }
    
    /**
     * Validity counts only while the address is selected. With selected false the result is true
     * whatever valid holds; with selected true and valid false the result is false.
     */
    public boolean isValid() {
        return !this.selected || this.valid; 
    }
    
    public void select(boolean isSelected) {
        this.selected = isSelected;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    public void setIsPcp(boolean isPcp) {
        this.isPcp = isPcp;
    }
    
    /**
     * Stores only the raw flag; isValid combines it with the selection state.
     */
    public void setValid(boolean isValid) {
        this.valid = isValid; 
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are ignored, and the whole object becomes one JSON string that CREATOR
        // reverses.
        Gson gson = new Gson();
        dest.writeString(gson.toJson(this));
    }
    
    public static final Creator<WrapUpEmail> CREATOR = new Creator<WrapUpEmail>() {            
        @Override
        public WrapUpEmail createFromParcel(Parcel source) {
            Gson gson = new Gson();
            return gson.fromJson(source.readString(), WrapUpEmail.class);
        }      
        @Override
        public WrapUpEmail[] newArray(int size) {
            return new WrapUpEmail[size];
        }
    };

}
