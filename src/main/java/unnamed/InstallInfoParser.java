/*
 * Turns an install reply stream into an InstallInfo carrying its channel_id, or null when the text
 * can't be read as JSON; the stream is closed in every case.
 */
package unnamed;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reads the install reply {"channel_id": ...}; null when it can't be read.
 */
public class InstallInfoParser implements ResponseParser<InstallInfo> {
    @Override
    public InstallInfo parse(InputStream in) {
        try {
            JSONObject jo = new JSONObject(IoUtil.readString(in));
            InstallInfo info = new InstallInfo();
            // A missing key leaves channelId null.
            info.channelId = jo.optString("channel_id", null);
            return info;
        } catch (Exception e) {
            return null;
        } finally {
            IoUtil.closeQuietly(in);
        }
    }
}
