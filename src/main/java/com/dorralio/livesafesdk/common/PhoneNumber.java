/*
 * Immutable phone number with its ISO and dialing country codes. Gson serializes it under the
 * names isoCountryCode, phone and countryCode, and it passes between components as a Parcelable.
 */
package com.dorralio.livesafesdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.utils.Validate;

public final class PhoneNumber implements Parcelable {

    @SerializedName("isoCountryCode")
    private final String isoCode;
    private final String countryCode;
    @SerializedName("phone")
    private final String phoneNumber;

    /**
     * Rejects null arguments through Validate before any field is set. It then strips every plus
     * sign from the dialing code, so "+44" is stored as "44".
     */
    public PhoneNumber(@NonNull String isoCode, @NonNull String countryCode, @NonNull String number) {
        Validate.notNull(isoCode, "isoCode");
        Validate.notNull(countryCode, "countryCode");
        Validate.notNull(number, "number");
        this.countryCode = countryCode.replace("+", "");
        this.phoneNumber = number;
        this.isoCode = isoCode;
    }

    public String getNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phoneNumber);
        dest.writeString(this.isoCode);
        dest.writeString(this.countryCode);
    }

    /**
     * Skips validation and plus-sign stripping. It relies on writeToParcel having written the
     * values in the order number, ISO code, country code.
     */
    public PhoneNumber(Parcel in) {
        this.phoneNumber = in.readString();
        this.isoCode = in.readString();
        this.countryCode = in.readString();
    }

    public static final Parcelable.Creator<PhoneNumber> CREATOR = new Parcelable.Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel source) {
            return new PhoneNumber(source);
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };
}
