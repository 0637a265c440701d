// Stand-in for the Allegion access hub's device-registration answer
// (com.allegion.accesshub.models.RegisterDeviceResponse), which no registry serves: the id the hub gave the device.
package com.allegion.accesshub.models;

public class RegisterDeviceResponse {
    private final String id;

    public RegisterDeviceResponse(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
