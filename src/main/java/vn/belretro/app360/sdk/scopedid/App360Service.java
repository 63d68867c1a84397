/*
 * Declares the asynchronous Retrofit calls for installation records and version lookups, each
 * reporting its result through a Callback. Factory.getService builds a fresh client on every call
 * and reads the current session from SessionManager each time, so a session created later is used
 * by the next service built.
 */
package vn.belretro.app360.sdk.scopedid;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;

import vn.belretro.app360.sdk.App360SDK;
import vn.belretro.app360.sdk.scopedid.data.DateDeserializer;
import vn.belretro.app360.sdk.scopedid.data.Installation;
import vn.belretro.app360.sdk.scopedid.data.UpdateUrl;
import vn.belretro.app360.sdk.scopedid.data.Version;

public interface App360Service {
    // Installation
    @POST("/installations/")
    void createInstallation(@Body Installation installation,
                            Callback<Installation> callback);

    @PATCH("/installations/{uid}")
    void updateInstallation(@Path("uid") String scoped_id,
                            @Body Installation installation,
                            Callback<Installation> callback);

    @GET("/installations/{uid}/update_url")
    void getUpdateUrl(@Path("uid") String scoped_id,
                      Callback<UpdateUrl> callback);

    @GET("/versions/newest")
    void getNewestVersion(Callback<Version> callback);

    static class Factory {
        public static App360Service getService() {
            SessionService.Session currentSession = SessionManager.getCurrentSession();
            // A null session and an empty session id both pass an empty token to buildService,
            // which then picks the anonymous interceptor.
            if (currentSession != null && !TextUtils.isEmpty(currentSession._id)) {
                return buildService(currentSession._id);
            } else {
                return buildService("");
            }
        }

        private static App360Service buildService(String token) {
            RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint("https://api.service.example/scoped_id/v1/");
            // The user agent joins the SDK version with the device OS version and goes to
            // whichever interceptor is chosen.
            String userAgent = String.format("app360/%s android/%s", App360SDK.getVersion(), DeviceHelper.getOsVersion());
            RequestInterceptor interceptor;
            if (!TextUtils.isEmpty(token)) {
                interceptor = new AuthenticatedInterceptor(token, userAgent);
            } else {
                interceptor = new AnonymousInterceptor(userAgent);
            }
            builder.setRequestInterceptor(interceptor);

            // Define custom Deserializer for date
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Underscore naming maps a Java field such as updateUrl to the JSON key update_url,
            // both when sending and when reading.
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            // Dates in responses go through DateDeserializer rather than Gson's default date
            // parsing.
            GsonBuilder b = gsonBuilder.registerTypeAdapter(Date.class,
                    new DateDeserializer());
            Gson gson = b.create();
            builder.setConverter(new GsonConverter(gson));
            RestAdapter adapter = builder.build();

            App360Service service = adapter.create(App360Service.class);
            return service;
        }
    }
}
