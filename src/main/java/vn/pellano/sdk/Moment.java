/*
 * One moment sent to the server as a pair of strings; Gimi.saveMoment builds it, and Gson writes
 * it under "moment_id" and "moment_value".
 */
package vn.pellano.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class Moment {
    @Expose
    @SerializedName("moment_id")
    private String momentId;
    @Expose
    @SerializedName("moment_value")
    private String momentValue;

    /**
     * Both values are stored as given, with no check for null or empty strings.
     */
    public Moment(String momentId, String momentValue) {
        this.momentId = momentId;
        this.momentValue = momentValue;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getMomentValue() {
        return momentValue;
    }

    public void setMomentValue(String momentValue) {
        this.momentValue = momentValue;
    }
}
