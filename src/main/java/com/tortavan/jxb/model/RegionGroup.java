/*
 * Groups a province, a city and a district Region. It builds a space-separated description and
 * compares groups field by field. describe, equals and hashCode dereference all three fields, so
 * they need every region set, as createEmpty does. A group made with the plain constructor has
 * null regions.
 */
package com.tortavan.jxb.model;

import java.io.Serializable;

public class RegionGroup implements Serializable {
    public Region province;
    public Region city;
    public Region district;

    public static RegionGroup createEmpty() {
        RegionGroup regionGroup = new RegionGroup();
        Region province = new Region();
        province.clear();
        Region city = new Region();
        city.clear();
        Region district = new Region();
        district.clear();
        regionGroup.province = province;
        regionGroup.city = city;
        regionGroup.district = district;
        return regionGroup;
    }

    public String describe() {
        // For a group from createEmpty the names are empty, so the result is two spaces; names
        // "A", "B" and "C" give "A B C".
        return String.format("%s %s %s", province.regionName,
                city.regionName, district.regionName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RegionGroup that = (RegionGroup) o;

        if (!province.equals(that.province)) return false;
        if (!city.equals(that.city)) return false;
        return district.equals(that.district);

    }

    @Override
    public int hashCode() {
        // Combines the three region hashes, each equal to its regionId, with the multiplier 31;
        // ids 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        int result = province.hashCode();
        result = 31 * result + city.hashCode();
        result = 31 * result + district.hashCode();
        return result;
    }
}
