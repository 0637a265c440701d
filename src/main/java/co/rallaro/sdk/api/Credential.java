package co.rallaro.sdk.api;

/**
 * One of the signed-in user's credentials, as the cloud lists them.
 */
public class Credential {
    private final String id;
    private final String name;
    private final String photo;
    private final String value;

    public Credential(String id, String name, String photo, String value) {
        this.id = id;
        this.name = name;
        this.photo = photo;
        this.value = value;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    /** The card image URL, or null. */
    public String getPhoto() { return photo; }

    /** What a reader is shown to open (see Session). */
    public String getValue() { return value; }
}
