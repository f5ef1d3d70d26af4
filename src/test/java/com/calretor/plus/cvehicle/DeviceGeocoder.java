/*
 * Robolectric shadow for Geocoder that always reports a geocoder as present. It answers each
 * reverse lookup from the static address field, whatever the coordinates or maxResults are.
 */
package com.calretor.plus.cvehicle;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's geocoder: the address line the test gives for any fix (none when null). */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    /**
     * Static and shared by every Geocoder, so one test's value stays unless it is reset; null
     * makes each lookup return an empty list.
     */
    static String address;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (address != null) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, address);
            found.add(a);
        }
        return found;
    }
}
