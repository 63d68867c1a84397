/*
 * Declares Retrofit calls to create and fetch sessions, with Session serving as both request body
 * and response. Session constructors fill in the identity fields and then attach metadata built
 * from App360Properties. Factory builds a client that gives the app id and secret to
 * SessionRequestInterceptor and parses dates with DateDeserializerAdapter.
 */
package vn.belretro.app360.sdk.scopedid;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import vn.belretro.app360.sdk.scopedid.data.App360Properties;
import vn.belretro.app360.sdk.scopedid.data.Campaign;

public interface SessionService {
    @POST("/sessions/")
    void createSession(@Body Session session,
                       Callback<Session> callback);

    @GET("/sessions/{session_id}")
    void getSession(@Path("session_id") String session_id,
                    Callback<Session> callback);

    /**
     * This Gson sets no naming policy, so every field is sent and read under its declared name,
     * for example scoped_id and is_valid.
     */
    static class Session {
        String _id;
        String scoped_id;
        Date ctime;
        Date etime;
        boolean is_valid;
        Map<String, String> _metadata;
        Map<String, Map<String, String>> social_identities;

        public Session(Context context) throws IOException {
            this(context, null);
        }

        /**
         * A null or empty scoped_id is replaced by a random UUID, and _id is set to the same
         * value.
         */
        public Session(Context context, String scoped_id) throws IOException {
            if (TextUtils.isEmpty(scoped_id)) {
                this.scoped_id = UUID.randomUUID().toString();
            } else {
                this.scoped_id = scoped_id;
            }
            this._id = this.scoped_id;

            buildMetaData(context);

        }

        /**
         * Leaves _id and scoped_id null, and Gson omits null fields by default. Only
         * social_identities and _metadata are sent, shaped as {social_identity: {"access_token":
         * token}}.
         */
        public Session(Context context, String social_identity, String social_access_token) throws IOException {

            HashMap<String, String> io = new HashMap<>();
            io.put("access_token", social_access_token);
            social_identities = new HashMap<>();
            social_identities.put(social_identity, io);

            buildMetaData(context);
        }

        /**
         * The IOException comes from reading App360Properties and aborts the constructor that
         * called this.
         */
        private void buildMetaData(Context context) throws IOException {

            //Build meta_data object
            App360Properties properties = App360Properties.getProperties(context);
            // _metadata always holds the same eight keys, and each value is whatever the
            // properties or campaign return, possibly null.
            final Campaign campaign = properties.getCampaign();

            _metadata = new HashMap<>();
            _metadata.put("channel", properties.getChannel());
            _metadata.put("sub_channel", properties.getSubChannel());
            _metadata.put("utm_origin", properties.getUtmOrigin());
            _metadata.put("utm_source", campaign.getUtmSource());
            _metadata.put("utm_medium", campaign.getUtmMedium());
            _metadata.put("utm_campaign", campaign.getUtmCampaign());
            _metadata.put("utm_term", campaign.getUtmTerm());
            _metadata.put("utm_content", campaign.getUtmContent());

        }

        @Override
        public String toString() {
            return String.format("[id=%s\u2026, scoped_id=%s\u2026, ctime=%s, etime=%s]",
                    _id, scoped_id, ctime, etime);
        }
    }

    static class Factory {
        public static SessionService createService(String app_id, String app_secret) {
            RequestInterceptor interceptor = new SessionRequestInterceptor(app_id, app_secret);

            // Define custom Deserializer for date
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Unlike App360Service, no field naming policy is set here, which is why Session
            // fields are declared in snake_case.
            GsonBuilder b = gsonBuilder
                    .registerTypeAdapter(Date.class, new DateDeserializerAdapter());

            Gson gson = b.create();

            RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint("https://api.service.example/scoped_id/v1/").
                    setRequestInterceptor(interceptor).
                    setConverter(new GsonConverter(gson));
            RestAdapter adapter = builder.build();

            SessionService service = adapter.create(SessionService.class);
            return service;
        }
    }
}
