/*
 * Base request body for tracking posts: it holds the tracking data, which Gson writes under
 * "tracking_data", and a time string that subclasses inherit.
 */
package vn.pellano.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class BasicPostParam {
    @Expose
    @SerializedName("tracking_data")
    private TrackingData trackingData;
    private String time;

    public BasicPostParam(TrackingData trackingData) {
        this.trackingData = trackingData;
    }


    public TrackingData getTrackingData() {
        return trackingData;
    }

    public void setTrackingData(TrackingData trackingData) {
        this.trackingData = trackingData;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
