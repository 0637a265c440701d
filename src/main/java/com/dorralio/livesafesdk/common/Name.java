package com.dorralio.livesafesdk.common;

import com.google.gson.annotations.SerializedName;

/**
 * A user's first and last name as the user endpoints answer them.
 */
public final class Name {
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;

    public Name(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
