package vn.belretro.app360.sdk.scopedid;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * A logged-in user's data, plus the keys changed since it was loaded. The static currentUser holds
 * the one active user.
 */
public class ScopedUser {
    private static final String TAG = ScopedUser.class.getName();
    static ScopedUser currentUser;
    private static ScopedUserService service;
    private String token;
    /**
     * Keys in the order put() was called. The same key can appear more than once.
     */
    List<String> changedKeys;
    Profile facebookProfile;
    Profile googleProfile;
    ScopedUserService.ScopedUser data;

    ScopedUser(String token, ScopedUserService.ScopedUser data) {
        this.token = token;
        this.data = data;
        changedKeys = new ArrayList<String>();
    }

    /**
     * The request body for the social service looks like {social_identities: {google:
     * {access_token: "abc"}}}. JSONObject.quote escapes the token. socialService is inserted
     * unquoted, so it must be a bare word.
     */
    private void linkSocialIdentity(String socialService,
                                    String socialToken,
                                    final SaveCallback callback) {
        // The body is built as json and parsed into a Map before sending
        String jsonBody = String.format("{social_identities: {%s: " +
            "{access_token: %s}}}", socialService, JSONObject.quote(socialToken));
        Gson gson = new Gson();
        Map<String, Object> body = gson.fromJson(jsonBody, new MapTypeToken(this).getType());
        service.updateUser("me", body, new LinkServiceCallback(this, callback));
    }

    /**
     * Unlinking is sent as a link with an empty access token, i.e. access_token: "".
     */
    private void unlinkSocialIdentity(String socialService, SaveCallback callback) {
        linkSocialIdentity(socialService, "", callback);
    }

    /**
     * Sends only the keys recorded by put(), each with its current value. A key put twice is sent
     * once, with its latest value.
     */
    private HashMap<String, Object> toUpdateMap() {
        HashMap<String, Object> map = new HashMap<>();
        Iterator iterator = changedKeys.iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            map.put(key, data.get(key));
        }

        return map;
    }

    public static void clearUser() {
        // remove all user data from memory
        if (currentUser != null) {
            // The token and data are cleared on the object itself, so other code still holding
            // this instance loses them too.
            currentUser.token = null;
            currentUser.data = null;
            currentUser = null;
        }
    }

    /**
     * Returns a user object representing the currently logged-in user.
     *
     * @return A user object or {@code null} if there is no one currently logged in.
     */
    public static ScopedUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Initializes user service
     * @param scopedId the session id used to authorize requests
     */
    public static void initialize(String scopedId, InitCallback initCallback) {
        // Replaces the shared service. Every request then carries scopedId through the
        // interceptor. The callback receives the result of fetching "me".
        RequestInterceptor requestInterceptor = new RequestInterceptorImpl(scopedId);

        service = new RestAdapter.Builder().setEndpoint("https://api.service.example/scoped_id/v1/").
                setRequestInterceptor(requestInterceptor).build().create(ScopedUserService.class);

        service.getUser("me", new InitServiceCallback(scopedId, initCallback));
    }

    /**
     * Gets a key or {@code null}.
     *
     * @throws java.lang.IllegalArgumentException if {@code key} starts with an underscore.
     */
    public String get(String key) {
        // Keys starting with "_" are reserved, for example _metadata, and can be neither read nor
        // written through get/put.
        if (key.startsWith("_")) {
            throw new IllegalArgumentException("Cannot get key starting with underscore '_'");
        }

        return (String) data.get(key);
    }

    /**
     * Return Channel of the current user
     * @return The current user channel or null if there isn't
     */
    public String getChannel() {
        // Reads from the server-provided _metadata map.
        Map metaData = (Map) data.get("_metadata");
        return (String) metaData.get("channel");
    }

    public Profile getFacebookProfile() {
        return facebookProfile;
    }

    public Profile getGoogleProfile() {
        return googleProfile;
    }

    public String getId() {
        return data.getId();
    }

    /**
     * Return Sub Channel of the current user
     * @return The current user sub channel or null if there isn't
     */
    public String getSubChannel() {
        Map metaData = (Map) data.get("_metadata");
        return (String) metaData.get("sub_channel");
    }

    public String getToken() {
        return token;
    }

    /**
     * Link user to Facebook identity
     *
     * @param fbAccessToken Facebook access token
     * @param callback callback to notify current user status.
     */
    public void linkFacebook(String fbAccessToken, SaveCallback callback) {
        linkSocialIdentity("facebook", fbAccessToken, callback);
    }

    /**
     * Link user to Google identity
     *
     * @param googleToken Google access token
     * @param callback callback to notify current user status.
     */
    public void linkGoogle(String googleToken, SaveCallback callback) {
        linkSocialIdentity("google", googleToken, callback);
    }

    /**
     * Sets a key value pair.
     */
    public void put(String key, String value){
        if (key.startsWith("_")) {
            throw new IllegalArgumentException("Cannot set key starting with " +
                "underscore '_'");
        }

        // The change is recorded locally only. It is sent on the next save().
        data.put(key, value);
        changedKeys.add(key);
    }

    /**
     * Asynchronously saves any changes made to the ScopedUser object
     */
    public void save(SaveCallback callback){
        service.updateUser("me", toUpdateMap(), new SaveServiceCallback(this, callback));
    }

    /**
     * Un link user to Facebook identity
     *
     * @param callback callback to notify current user status.
     */
    public void unlinkFacebook(SaveCallback callback) {
        unlinkSocialIdentity("facebook", callback);
    }

    /**
     * Un link user to Google identity
     *
     * @param callback callback to notify current user status.
     */
    public void unlinkGoogle(SaveCallback callback) {
        unlinkSocialIdentity("google", callback);
    }

    interface InitCallback {
        void onSuccess();

        void onFailure(Exception ex);
    }
}
