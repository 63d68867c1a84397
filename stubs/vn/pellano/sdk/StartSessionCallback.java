package vn.pellano.sdk;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

// Stands in for the Gimi SDK's session-start handler: keeps the session, starts the event flush
// and tells the waiting callback, else the app's.
class StartSessionCallback implements Callback<ApiResponse> {
    private final Gimi gimi;
    private final GimiCallback callback;

    StartSessionCallback(Gimi gimi, GimiCallback callback) {
        this.gimi = gimi;
        this.callback = callback != null ? callback : gimi.getGimiCallback();
    }

    @Override
    public void onResponse(Response<ApiResponse> response, Retrofit retrofit) {
        gimi.session = response.body().session;
        gimi.startFlushTimer();
        if (callback != null) {
            callback.didStartSession(gimi, response.body().reward, null);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (callback != null) {
            callback.didStartSession(gimi, null, new Exception(t));
        }
    }
}
