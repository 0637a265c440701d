package co.rallaro.sdk;

/**
 * How the SDK's sign-in screens look: its own look, or branded with the host app's icon and color.
 */
public class ProxySDKUITheme {
    public enum ProxySDKUIThemeMode {
        DEFAULT,
        BRANDED
    }

    private final ProxySDKUIThemeMode mode;
    private final int color;

    /** @param color a color resource id; 0 keeps the SDK's accent */
    public ProxySDKUITheme(ProxySDKUIThemeMode mode, int color) {
        this.mode = mode;
        this.color = color;
    }

    public ProxySDKUIThemeMode getMode() {
        return mode;
    }

    public int getColor() {
        return color;
    }
}
