/*
 * Holds a country's name, dialing code, ISO code and emergency number, and passes them between
 * Android components as a Parcelable. Only the two constructors set the fields, and nothing in the
 * class changes them afterwards.
 */
package com.dorralio.livesafesdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public final class Country implements Parcelable {
    /**
     * Shared constant built with the three-argument constructor, so its emergency number is null.
     */
    public static final Country US;

    static {
        US = new Country("United States", "1", "US");
    }

    private String countrycode;
    private String countryname;
    private String emergencynumber;
    private String phonecode;

    /**
     * Leaves emergencynumber null; only an instance rebuilt from a Parcel can carry one.
     */
    public Country(String countryname, String phonecode, String countrycode) {
        this.countryname = countryname;
        this.phonecode = phonecode;
        this.countrycode = countrycode;
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    /**
     * Returns null for any instance made with the three-argument constructor, including US.
     */
    public String getEmergencyNumber() {
        return emergencynumber;
    }

    /**
     * Returns the countrycode field, for example "US" for the US constant.
     */
    public String getIsoCode() {
        return countrycode;
    }

    public String getName() {
        return countryname;
    }

    public String getPhoneCode() {
        return phonecode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is name, phone code, ISO code, emergency number. Country(Parcel) reads in this
        // same order, so change both together.
        dest.writeString(this.countryname);
        dest.writeString(this.phonecode);
        dest.writeString(this.countrycode);
        dest.writeString(this.emergencynumber);
    }

    public Country(Parcel in) {
        this.countryname = in.readString();
        this.phonecode = in.readString();
        this.countrycode = in.readString();
        this.emergencynumber = in.readString();
    }
}
