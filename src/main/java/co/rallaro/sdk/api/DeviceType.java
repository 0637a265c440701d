/*
 * Maps a reader's model string to a reader type.
 */
package co.rallaro.sdk.api;

/**
 * Reader models; the model characteristic names them.
 */
public enum DeviceType {
    PROXY_PRO,
    PROXY_EDGE,
    UNKNOWN;

    public static DeviceType fromModel(String model) {
        for (DeviceType type : values()) {
            // Case is ignored, so "proxy_pro" gives PROXY_PRO; no match, or a null model, gives
            // UNKNOWN.
            if (type.name().equalsIgnoreCase(model)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
