/*
 * Parcelable value object for one tip type, holding the id, display strings and two flags. Only
 * the hint text, chat text and anonymous flag can change after construction. Equality compares id,
 * name, icon, hint text, chat text and both flags; mapIcon takes no part, and the hash depends on
 * the id alone.
 */
package com.dorralio.livesafesdk.tip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A kind of tip (event type) the organization accepts, e.g. 13 "Suspicious activity". value is
 * the server's eventTypeId; icon and mapIcon are the image names/URLs the server gives.
 * Organization customizations overwrite hint text, chat text and the anonymous switch.
 */
public final class TipType implements Parcelable {
    private long value;
    private String name;
    private String icon;
    private String mapIcon;
    private String hintText;
    private String chatText;
    private boolean anonymousDisabled;
    /**
     * Every constructor sets this explicitly; the six-argument one passes true.
     */
    private boolean visible = true;

    public TipType(long value, String name, String icon, String mapIcon, String hintText, String chatText) {
        // Defaults mean anonymous tips are allowed and the type is visible.
        this(value, name, icon, mapIcon, hintText, chatText, false, true);
    }

    public TipType(long value, String name, String icon, String mapIcon, String hintText, String chatText,
                   boolean anonymousDisabled, boolean visible) {
        this.value = value;
        this.name = name;
        this.icon = icon;
        this.mapIcon = mapIcon;
        this.hintText = hintText;
        this.chatText = chatText;
        this.anonymousDisabled = anonymousDisabled;
        this.visible = visible;
    }

    protected TipType(Parcel in) {
        // Java evaluates arguments left to right, so the reads follow writeToParcel's order
        // exactly: id, five strings, then the two flags as bytes.
        this(in.readLong(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readByte() != 0, in.readByte() != 0);
    }

    public long getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getMapIcon() {
        return mapIcon;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public String getChatText() {
        return chatText;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public boolean isAnonymousDisabled() {
        return anonymousDisabled;
    }

    public void setAnonymousDisabled(boolean anonymousDisabled) {
        this.anonymousDisabled = anonymousDisabled;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TipType)) return false;
        TipType other = (TipType) o;
        return value == other.value && eq(name, other.name) && eq(icon, other.icon)
                && eq(hintText, other.hintText) && eq(chatText, other.chatText)
                && anonymousDisabled == other.anonymousDisabled && visible == other.visible;
    }

    private static boolean eq(Object a, Object b) {
        // Null-tolerant comparison: two nulls are equal, but a null and a non-null are not.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Folds the long id into an int, e.g. 13 gives 13. Equal objects always share an id and so
        // a hash. Because the settable fields are ignored, changing the hint, chat text or
        // anonymous flag keeps the hash stable for an object already in a HashSet or HashMap.
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(value);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(mapIcon);
        dest.writeString(hintText);
        dest.writeString(chatText);
        // Each boolean is written as one byte, 1 or 0, and read back as true when not zero.
        dest.writeByte(anonymousDisabled ? (byte) 1 : (byte) 0);
        dest.writeByte(visible ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TipType> CREATOR = new Creator<TipType>() {
        @Override
        public TipType createFromParcel(Parcel in) {
            return new TipType(in);
        }

        @Override
        public TipType[] newArray(int size) {
            return new TipType[size];
        }
    };
}
