package vn.pellano.sdk;

// Stands in for the Gimi SDK's teardown step: the session started while tearing down is ended.
class DestroyCallback implements GimiCallback {
    private final Gimi gimi;

    DestroyCallback(Gimi gimi) {
        this.gimi = gimi;
    }

    @Override
    public void didStartSession(Gimi gimi, GMReward reward, Exception error) {
        this.gimi.endSession();
    }

    @Override
    public void didEndSession(Gimi gimi, Exception error) {
    }

    @Override
    public void didReceiveContent(String contentName, int contentType, String keyword, String bodyUrl) {
    }
}
