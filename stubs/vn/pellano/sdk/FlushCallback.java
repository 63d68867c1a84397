package vn.pellano.sdk;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

// Stands in for the Gimi SDK's flush handler: events the server took are dropped from the queue.
class FlushCallback implements Callback<ApiResponse> {
    private final Gimi gimi;

    FlushCallback(Gimi gimi) {
        this.gimi = gimi;
    }

    @Override
    public void onResponse(Response<ApiResponse> response, Retrofit retrofit) {
        gimi.events.clear();
    }

    @Override
    public void onFailure(Throwable t) {
    }
}
