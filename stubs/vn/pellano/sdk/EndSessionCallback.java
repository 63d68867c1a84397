package vn.pellano.sdk;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

// Stands in for the Gimi SDK's session-end handler: forgets the session and tells the app.
class EndSessionCallback implements Callback<ApiResponse> {
    private final Gimi gimi;

    EndSessionCallback(Gimi gimi) {
        this.gimi = gimi;
    }

    @Override
    public void onResponse(Response<ApiResponse> response, Retrofit retrofit) {
        gimi.session = null;
        if (gimi.getGimiCallback() != null) {
            gimi.getGimiCallback().didEndSession(gimi, null);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (gimi.getGimiCallback() != null) {
            gimi.getGimiCallback().didEndSession(gimi, new Exception(t));
        }
    }
}
