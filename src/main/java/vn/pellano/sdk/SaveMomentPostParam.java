package vn.pellano.sdk;

import java.util.List;

import unnamed.oi;
import unnamed.ok;

/**
 * Body for saving moments: the tracking data from BasicPostParam, the list of moments and the id
 * of the session they belong to.
 */
class SaveMomentPostParam extends BasicPostParam {
    public SaveMomentPostParam(TrackingData trackingData, List<Moment> moments, String sessionId) {
        super(trackingData);
        this.moments = moments;
        this.sessionId = sessionId;
    }

    private List<Moment> moments;

    @ok(a = "session_id")
    @oi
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
