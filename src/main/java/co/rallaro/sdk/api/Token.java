package co.rallaro.sdk.api;

/**
 * The access token the credential cloud issues for a verified e-mail address.
 */
public class Token {
    private final String value;
    private final long expiresAt;

    public Token(String value, long expiresAt) {
        this.value = value;
        this.expiresAt = expiresAt;
    }

    public String getValue() {
        return value;
    }

    /** Expiry in epoch milliseconds. */
    public long getExpiresAt() {
        return expiresAt;
    }
}
