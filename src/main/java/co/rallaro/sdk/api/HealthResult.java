/*
 * Holds a reader's self-report. The four text fields are decoded once as UTF-8 in the constructor,
 * the health and receipt bytes are kept as given, and the device type is worked out from the model
 * on each call.
 */
package co.rallaro.sdk.api;

import java.nio.charset.StandardCharsets;

/**
 * What a reader reports about itself: the text characteristics decoded, the health and the
 * receipt of the last command as read.
 */
public class HealthResult {
    private final String model;
    private final String hwVersion;
    private final String fwVersion;
    private final String swVersion;
    private final byte[] health;
    private final byte[] receipt;

    /**
     * Each text argument must be non-null, since new String throws on a null array.
     */
    public HealthResult(byte[] model, byte[] hwVersion, byte[] fwVersion, byte[] swVersion, byte[] health, byte[] receipt) {
        this.model = new String(model, StandardCharsets.UTF_8);
        this.hwVersion = new String(hwVersion, StandardCharsets.UTF_8);
        this.fwVersion = new String(fwVersion, StandardCharsets.UTF_8);
        this.swVersion = new String(swVersion, StandardCharsets.UTF_8);
        // These arrays are stored and returned without copying, so a later change to them shows
        // here.
        this.health = health;
        this.receipt = receipt;
    }

    public String getModel() { return model; }

    public String getHwVersion() { return hwVersion; }

    public String getFwVersion() { return fwVersion; }

    public String getSwVersion() { return swVersion; }

    public byte[] getHealth() { return health; }

    public byte[] getReceipt() { return receipt; }

    public DeviceType getDeviceType() {
        // A model such as "Proxy_Edge" gives PROXY_EDGE; any model not named in the enum gives
        // UNKNOWN.
        return DeviceType.fromModel(model);
    }
}
