package com.taldavo.android.member.host;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The geocoder (Google's, behind Android's {@link Geocoder}), as far as the app asks it: it knows the places the
 * phone has been at (the host's {@code location} action names each place's address: street, city, state, ZIP code,
 * country code), gives the address of the place at a location, and finds a place by its ZIP code or its city.
 */
@Implements(Geocoder.class)
public class GeocoderHost {

    /** How near a location must be to a known place to be at it. */
    private static final float NEAR_METRES = 100;

    private static final List<Address> PLACES = new ArrayList<>();

    @Resetter
    public static void reset() {
        PLACES.clear();
    }

    /** The place at that location has that address ({@code street, city, state, ZIP code, country code}). */
    static void addPlace(double latitude, double longitude, String address) {
        // Fields are split on commas with any spaces around them and taken from the end, so an
        // address without a street still works. Fewer than four fields throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = address.trim().split("\\s*,\\s*");
        int n = parts.length;
        Address place = new Address(Locale.US);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        place.setAddressLine(0, address.trim());
        // Only the fifth field from the end is the street. With more than five fields, the leading
        // ones appear only in the address line.
        place.setThoroughfare(n > 4 ? parts[n - 5] : null);
        place.setLocality(parts[n - 4]);
        place.setAdminArea(parts[n - 3]);
        place.setPostalCode(parts[n - 2]);
        place.setCountryCode(parts[n - 1]);
        synchronized (PLACES) {
            PLACES.add(place);
        }
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        float[] distance = new float[1];
        synchronized (PLACES) {
            for (Address place : PLACES) {
                Location.distanceBetween(latitude, longitude, place.getLatitude(), place.getLongitude(), distance);
                // The distance is in metres. Places are checked in the order they were added, so
                // the earliest near ones win once maxResults is reached, and maxResults 0 gives an
                // empty list.
                if (distance[0] <= NEAR_METRES && found.size() < maxResults) {
                    found.add(place);
                }
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        synchronized (PLACES) {
            for (Address place : PLACES) {
                // The ZIP code must match whole, ignoring case. A city matches only when followed
                // directly by a comma: "city, state" finds it, but the bare city name does not.
                if ((locationName.trim().equalsIgnoreCase(place.getPostalCode())
                        || locationName.trim().toLowerCase(Locale.US).startsWith(
                                place.getLocality().toLowerCase(Locale.US) + ","))
                        && found.size() < maxResults) {
                    found.add(place);
                }
            }
        }
        return found;
    }
}
