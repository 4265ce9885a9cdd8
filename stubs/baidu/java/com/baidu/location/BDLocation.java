// Stand-in for the Baidu location SDK (com.baidu.location), which cannot be had here: only the
// members the app calls, under their real names.
package com.baidu.location;

/** A location fix as LocationClient reports it. */
public class BDLocation {
    private final String province;
    private final String city;
    private final String district;
    private final double latitude;
    private final double longitude;

    BDLocation(String province, String city, String district, double latitude, double longitude) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
