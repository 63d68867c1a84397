package vn.pellano.sdk;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

// Stands in for the Gimi SDK's saved-moment handler: a reward in the reply goes to the caller.
class SaveMomentResponseHandler implements Callback<ApiResponse> {
    private final Gimi gimi;
    private final SaveMomentCallback callback;

    SaveMomentResponseHandler(Gimi gimi, SaveMomentCallback callback) {
        this.gimi = gimi;
        this.callback = callback;
    }

    @Override
    public void onResponse(Response<ApiResponse> response, Retrofit retrofit) {
        GMReward reward = response.body().reward;
        if (reward != null && callback != null) {
            reward.setRewardListener(gimi.getRewardListener());
            callback.onReward(reward);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (callback != null) {
            callback.onfailure(new Exception(t));
        }
    }
}
