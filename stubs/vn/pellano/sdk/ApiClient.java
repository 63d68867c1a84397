package vn.pellano.sdk;

import android.content.Context;

import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.Response;

// Stands in for the Gimi rewards SDK's server client (its host is not known): a plain stand-in
// that answers in-process, at once. Sessions get a fresh id, posts are accepted, and no moment
// earns a reward.
class ApiClient {

    ApiClient(Context context, String appKey, String appSecret) {
    }

    void startSession(Callback<ApiResponse> callback) {
        ApiResponse reply = new ApiResponse();
        reply.session = new Session(UUID.randomUUID().toString());
        callback.onResponse(Response.success(reply), null);
    }

    void postEvents(String sessionId, List<Event> events, Callback<ApiResponse> callback) {
        callback.onResponse(Response.success(new ApiResponse()), null);
    }

    void saveMoments(String sessionId, List<Moment> moments, Callback<ApiResponse> callback) {
        callback.onResponse(Response.success(new ApiResponse()), null);
    }

    void endSession(String sessionId, Callback<ApiResponse> callback) {
        callback.onResponse(Response.success(new ApiResponse()), null);
    }
}
