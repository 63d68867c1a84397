/*
 * Reads the whole stream as text and fills a TrackingResponse from the JSON keys first_run,
 * session_id and action. Errors never escape: any failure returns the partly or wholly default
 * object, never null.
 */
package unnamed;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingResponseParser implements ResponseParser {
    @Override
    public TrackingResponse parse(InputStream in) {
        TrackingResponse tr = new TrackingResponse();
        try {
            String content = IoUtil.readString(in);
            JSONObject jo = new JSONObject(content);
            long fr = 0;
            try {
                // A non-numeric first_run is caught here, so the other keys are still read.
                if (jo.has("first_run"))
                    fr = jo.getLong("first_run");
            } catch (JSONException jsonException) {}
            tr.firstRun = fr;
            tr.sessionId = jo.has("session_id") ? jo.getString("session_id") : null;
            tr.action = jo.has("action") ? jo.getString("action") : null;
        } catch (Exception e){}
        return tr;
    }
}
