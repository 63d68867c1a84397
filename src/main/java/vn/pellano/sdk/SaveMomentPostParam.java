/*
 * Request body for saving moments: the inherited tracking data plus the moment list and the id of
 * the session they belong to, which Gson writes as "session_id".
 */
package vn.pellano.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class SaveMomentPostParam extends BasicPostParam {
    public SaveMomentPostParam(TrackingData trackingData, List<Moment> moments, String sessionId) {
        super(trackingData);
        this.moments = moments;
        this.sessionId = sessionId;
    }

    private List<Moment> moments;

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    public List<Moment> getMoments() {
        return moments;
    }

    public void setMoments(List<Moment> moments) {
        this.moments = moments;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
