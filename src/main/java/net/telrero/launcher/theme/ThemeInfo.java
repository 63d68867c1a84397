/*
 * Holds the data and display state of a single theme and lets it travel between Android components
 * as a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor
 * reads them back in exactly that order, so any field added, removed or moved must change in both
 * places at once. CREATOR rebuilds instances through that constructor. Each list is preceded by a
 * presence byte so that a null list comes back as null rather than empty, and each boolean takes
 * one byte.
 */
package net.telrero.launcher.theme;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Wrapper around a Theme Object
 */
public class ThemeInfo implements Parcelable {
    public String packageName;
    public String id;
    public String name;
    public String category;
    public String description;
    public String developer;
    public int versionCode;
    public String previewUrl;
    public String thumbnailUrl;
    /**
     * Starts as an empty list, but an instance rebuilt from a parcel can hold null here, as can
     * relatedIds, so readers must handle null.
     */
    public ArrayList<Integer> tagIds = new ArrayList<>();
    public int minSdk;
    public ArrayList<Integer> relatedIds = new ArrayList<>();
    public int priority;
    public boolean downloaded = false;
    public boolean applied;
    public boolean enabled = true;
    public boolean liked = false;
    public boolean premium = false;
    public boolean paid = false;
    public boolean yoloTheme = false;
    public boolean hidden = false;
    /**
     * The padding values are private but still written to and read from the parcel, so they
     * survive a round trip.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;

    /**
     * Leaves the defaults in place: both lists empty, enabled true, and every other flag false.
     */
    public ThemeInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; one mismatch shifts every later read
     * and corrupts the remaining fields.
     */
    protected ThemeInfo(Parcel in) {
        packageName = in.readString();
        id = in.readString();
        name = in.readString();
        category = in.readString();
        description = in.readString();
        developer = in.readString();
        previewUrl = in.readString();
        thumbnailUrl = in.readString();
        versionCode = in.readInt();
        minSdk = in.readInt();
        priority = in.readInt();
        // A presence byte of 1 means the list contents follow; any other value gives null and
        // reads no list data.
        if (in.readByte() == 0x01) {
            tagIds = new ArrayList<Integer>();
            in.readList(tagIds, Integer.class.getClassLoader());
        } else {
            tagIds = null;
        }
        if (in.readByte() == 0x01) {
            relatedIds = new ArrayList<Integer>();
            in.readList(relatedIds, Integer.class.getClassLoader());
        } else {
            relatedIds = null;
        }
        // Any nonzero byte reads as true; the writer only ever writes 0 or 1.
        downloaded = in.readByte() != 0x00;
        enabled = in.readByte() != 0x00;
        liked = in.readByte() != 0x00;
        premium = in.readByte() != 0x00;
        paid = in.readByte() != 0x00;
        yoloTheme = in.readByte() != 0x00;
        hidden = in.readByte() != 0x00;
        applied = in.readByte() != 0x00;
        paddingLeft = in.readInt();
        paddingTop = in.readInt();
        paddingRight = in.readInt();
    }

    public String getId() {
        return id;
    }

    @Override
    public final String toString() {
        // Falls back to id when name is null: name "Dark" with id "t1" gives "Dark", while a null
        // name gives "t1". Being final, subclasses cannot change this.
        return name != null ? name : id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(category);
        dest.writeString(description);
        dest.writeString(developer);
        dest.writeString(previewUrl);
        dest.writeString(thumbnailUrl);
        dest.writeInt(versionCode);
        dest.writeInt(minSdk);
        dest.writeInt(priority);
        // A null list writes only a 0 byte; a non-null list writes 1 followed by its contents,
        // which matches the check at the reader's presence byte.
        if (tagIds == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(tagIds);
        }
        if (relatedIds == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(relatedIds);
        }
        dest.writeByte((byte) (downloaded ? 0x01 : 0x00));
        dest.writeByte((byte) (enabled ? 0x01 : 0x00));
        dest.writeByte((byte) (liked ? 0x01 : 0x00));
        dest.writeByte((byte) (premium ? 0x01 : 0x00));
        dest.writeByte((byte) (paid ? 0x01 : 0x00));
        dest.writeByte((byte) (yoloTheme ? 0x01 : 0x00));
        dest.writeByte((byte) (hidden ? 0x01 : 0x00));
        dest.writeByte((byte) (applied ? 0x01 : 0x00));
        dest.writeInt(paddingLeft);
        dest.writeInt(paddingTop);
        dest.writeInt(paddingRight);

    }

    /**
     * The Parcelable contract needs this public static CREATOR; Parcel uses it to rebuild
     * instances through the protected constructor.
     */
    public static final Parcelable.Creator<ThemeInfo> CREATOR = new Parcelable.Creator<ThemeInfo>() {
        @Override
        public ThemeInfo createFromParcel(Parcel in) {
            return new ThemeInfo(in);
        }

        @Override
        public ThemeInfo[] newArray(int size) {
            return new ThemeInfo[size];
        }
    };
}
