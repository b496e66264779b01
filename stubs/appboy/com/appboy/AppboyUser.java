// Stands in for the Braze (Appboy) SDK's AppboyUser, which no registry serves.
// A plain stand-in: it keeps the user id and the attributes it is given.
package com.appboy;

import com.appboy.enums.Gender;

import java.util.HashMap;
import java.util.Map;

public class AppboyUser {

    private String userId;
    private Gender gender;
    private String homeCity;
    private final Map<String, Object> customAttributes = new HashMap<>();

    public String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean setGender(Gender gender) {
        this.gender = gender;
        return true;
    }

    public boolean setHomeCity(String homeCity) {
        this.homeCity = homeCity;
        return true;
    }

    public boolean setCustomUserAttribute(String key, String value) {
        customAttributes.put(key, value);
        return true;
    }

    public boolean setCustomUserAttribute(String key, int value) {
        customAttributes.put(key, value);
        return true;
    }
}
