package vn.pellano.sdk;

// Stands in for the Gimi SDK's deferred moment: saved once the session it waited for has started.
class DeferredSaveMoment implements GimiCallback {
    private final Gimi gimi;
    private final String momentId;
    private final String momentValue;
    private final SaveMomentCallback callback;

    DeferredSaveMoment(Gimi gimi, String momentId, String momentValue, SaveMomentCallback callback) {
        this.gimi = gimi;
        this.momentId = momentId;
        this.momentValue = momentValue;
        this.callback = callback;
    }

    @Override
    public void didStartSession(Gimi gimi, GMReward reward, Exception error) {
        if (error == null) {
            this.gimi.saveMoment(momentId, momentValue, callback);
        } else if (callback != null) {
            callback.onfailure(error);
        }
    }

    @Override
    public void didEndSession(Gimi gimi, Exception error) {
    }

    @Override
    public void didReceiveContent(String contentName, int contentType, String keyword, String bodyUrl) {
    }
}
