package com.baidu.location;

/**
 * Stand-in for the location SDK's result. Empty (null province/city, 0 coordinates) when no
 * location was found.
 */
public class BDLocation {

    double latitude;
    double longitude;
    String province;
    String city;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
