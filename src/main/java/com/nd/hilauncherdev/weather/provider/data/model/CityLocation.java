/*
 * Holds one city as returned by the city lookups: its server key, display names, coordinates and a
 * type. toDisplayName and parseDisplayName convert the three names to and from one comma-separated
 * string, and createFromDisplay rebuilds a city from a key plus that string. Identity is the key
 * alone.
 */
package com.nd.hilauncherdev.weather.provider.data.model;

public class CityLocation {

    private String key;
    private String name;

    private String adminArea;

    private String country;

    private double longitude;

    private double latitude;

    /**
     * 城市类型
     */
    private int type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static CityLocation create() {
        return new CityLocation();
    }

    /**
     * Null parts become empty, e.g. name "Lyon", adminArea null and country "France" give "Lyon, ,
     * France".
     */
    public String toDisplayName() {
        StringBuffer line = new StringBuffer();
        line.append(name == null ? "" : name).append(", ").append(adminArea == null ? "" : adminArea).append(", ")
                .append(country == null ? "" : country);
        return line.toString();
    }

    public void parseDisplayName(String displayName) {
        if (displayName == null) {
            return;
        }
        // Limit -1 keeps empty segments, so "Lyon, , France" still splits into three parts and
        // restores adminArea as an empty string, not null. A name containing ", " shifts the
        // parts, and fewer than three segments leave the city unchanged.
        String[] segs = displayName.split(", ", -1);
        if (segs.length >= 3) {
            setName(segs[0]);
            setAdminArea(segs[1]);
            setCountry(segs[2]);
        }
    }

    public static CityLocation createFromDisplay(String key, String displayName) {
        CityLocation city = null;
        if (key != null && displayName != null) {
            city = create();
            city.setKey(key);
            city.parseDisplayName(displayName);
        }
        return city;
    }

    /**
     * Uses only the admin area and country. A null admin area becomes a single space, and a null
     * country drops the separator.
     */
    public CharSequence getShortName() {
        StringBuffer cityName = new StringBuffer();
        cityName.append(adminArea == null ? " " : adminArea);
        if (country != null) {
            cityName.append(", ").append(country);
        }
        return cityName.toString();
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof CityLocation) {
            CityLocation obj = (CityLocation) object;
            // Objects without a key never equal anything, not even themselves.
            if (obj != null && key != null && obj.getKey() != null) return key.equals(obj.getKey());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
