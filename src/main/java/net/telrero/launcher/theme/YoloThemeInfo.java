/*
 * Extends the theme record with listing data (size, install count, screenshots, icon and banner
 * URLs) and marks itself as a yolo theme. fromJson builds an instance from a JSON object. The
 * parcel format is the parent's fields followed by this class's own, so both the constructor and
 * writeToParcel call super first, and both must keep the same order after that.
 */
package net.telrero.launcher.theme;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoloThemeInfo extends ThemeInfo implements Parcelable {
    Integer size;
    public String installs;
    private String thumbnail;
    List<String> screenshots = new ArrayList<>();
    private String iconUrl;
    public String bannerUrl;


    /**
     * The parcel constructor does not set yoloTheme; it gets the value back from the parent's flag
     * byte instead.
     */
    public YoloThemeInfo() {
        super();
        yoloTheme = true;
    }

    protected YoloThemeInfo(Parcel in) {
        super(in);
        // A 0 byte means null; otherwise the int follows. A size of 1024, for example, is written
        // as byte 1 and then 1024.
        size = in.readByte() == 0x00 ? null : in.readInt();
        installs = in.readString();
        thumbnail = in.readString();
        if (in.readByte() == 0x01) {
            screenshots = new ArrayList<String>();
            in.readList(screenshots, String.class.getClassLoader());
        } else {
            screenshots = null;
        }
        iconUrl = in.readString();
        bannerUrl = in.readString();
    }

    @Override
    public final String getId() {
        return id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        if (size == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(size);
        }
        dest.writeString(installs);
        dest.writeString(thumbnail);
        if (screenshots == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(screenshots);
        }
        dest.writeString(iconUrl);
        dest.writeString(bannerUrl);
    }

    /**
     * A separate CREATOR is needed here; the inherited one would build a plain ThemeInfo and drop
     * the listing fields.
     */
    public static final Parcelable.Creator<YoloThemeInfo> CREATOR = new Parcelable.Creator<YoloThemeInfo>() {
        @Override
        public YoloThemeInfo createFromParcel(Parcel in) {
            return new YoloThemeInfo(in);
        }

        @Override
        public YoloThemeInfo[] newArray(int size) {
            return new YoloThemeInfo[size];
        }
    };


    /**
     * Any missing key or wrongly typed value throws JSONException, so no partly filled theme is
     * returned. Screenshots are appended to the list that starts empty: ["a","b"] gives two
     * entries. id, category, description, thumbnail and the other URL fields stay null.
     */
    public static YoloThemeInfo fromJson(JSONObject themeObj) throws JSONException {
        YoloThemeInfo theme = new YoloThemeInfo();
        theme.size = (Integer) themeObj.getInt("size");
        theme.name = themeObj.getString("name");
        theme.installs= themeObj.getString("installs");
        theme.developer= themeObj.getString("developer_name");

        JSONArray jsonArray = themeObj.getJSONArray("screenshots");
        for(int i = 0; i < jsonArray.length(); i++) {
            String screenshot = jsonArray.getString(i);
            theme.screenshots.add(screenshot);
        }

        theme.iconUrl = themeObj.getString("icon");
        theme.bannerUrl = themeObj.getString("banner");
        theme.packageName = themeObj.getString("package_name");

        return theme;
    }


}
