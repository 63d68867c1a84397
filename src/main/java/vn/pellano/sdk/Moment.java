package vn.pellano.sdk;

import unnamed.oi;
import unnamed.ok;

/**
 * One moment for saveMoment: an id and its value, both strings, sent inside a list.
 */
class Moment {
    @oi
    @ok(a = "moment_id")
    private String momentId;
    @oi
    @ok(a = "moment_value")
    private String momentValue;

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
