/*
 * Central SDK object: init builds it with the app key, secret and application, which sets the
 * static instance, requests a server session and then initialises App360SDK. Events added by the
 * app wait in a list and are posted under the current session id when a Handler message fires
 * after the flush interval. onPause, onResume and onDestroy stop and restart the session, location
 * updates and the flush timer. saveMoment posts at once when a session exists and otherwise starts
 * a session first, passing the moment along with the start callback.
 */
package vn.pellano.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.belretro.app360.sdk.App360SDK;

public class Gimi {

    /**
     * Passed to sendMessageDelayed, which takes milliseconds, so the default wait is 30 seconds.
     */
    public static final int DEFAULT_FLUSH_INTERVAL = 30000;

    /**
     * Set by each constructor call, so it refers to the most recently built Gimi.
     */
    private static Gimi instance;

    public static final String TAG = "Gimi";

    private final ApiClient api;

    // User Infor
    private String birthday;
    private String shouldAutoRotate;
    private List<String> capabilities;
    private String userId;
    private String email;
    private String gender;
    private String phone;
    private String address;

    private String deviceIdentifier;
    private boolean testing;

    /**
     * App key and App Secret assigned to this application
     */
    protected String appKey;
    protected String appSecret;

    Context context;


    /**
     * Events waiting to be posted; cleared each time startSessionWith runs.
     */
    List<Event> events;


    /**
     * Null until a session is set; hasSession, uploadEvents and endSession test it before using
     * its id.
     */
    Session session;

    TrackingHelper trackingHelper;
    private LocationHelper locationHelper;

    private int flushInterval;
    protected List<String> blackList;

    public void setFixedCity(String cityName) {
        locationHelper.setFixedCity(cityName);
    }

    public Gimi(String appKey, String appSecret, Application application) {
        this.appKey = appKey;
        this.appSecret = appSecret;

        context = application;
        api = new ApiClient(context, appKey, appSecret);
        trackingHelper = new TrackingHelper();

        events = new ArrayList<Event>();

        //init location helper
        locationHelper = new LocationHelper(context);
        // Publishing this as the static instance lets getInstance, and through it FlushHandler and
        // scheduleFlush, reach this object.
        instance = this;
    }


    protected GimiCallback getGimiCallback() {
        return gimiCallback;
    }



    public GMReward.RewardListener getRewardListener() {
        return rewardListener;
    }

    public void setRewardListener(GMReward.RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    GMReward.RewardListener rewardListener;


    GimiCallback gimiCallback;


    public void addEvent(Event event) {
        events.add(event);
    }

    public static void init(String appKey, String appSecret,
                            Application application) {

        Gimi instance = new Gimi(appKey, appSecret, application);
        instance.startSession();

        // App360SDK is initialised after the session request is issued, not after the session
        // exists.
        App360SDK.initialize(appKey, appSecret, application,
                new InitCallback());
    }


    private FlushHandler flushHandler;

    /**
     * Holds Gimi weakly so a pending delayed message does not keep the SDK object alive; once it
     * is collected, the message is ignored.
     */
    public static class FlushHandler extends Handler {
        public static final int MSG_FLUSH = 1;
        private WeakReference<Gimi> gimi;

        public FlushHandler(Gimi gimi) {
            this.gimi = new WeakReference<Gimi>(gimi);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what value, or arriving after Gimi is gone, do nothing.
            if (gimi.get() != null && msg.what == MSG_FLUSH) {
                gimi.get().flushEvents();
            }
        }
    }

    /**
     * Resets the interval to the default, overriding any value given earlier with setFlushTime,
     * then queues the first flush.
     */
    final void startFlushTimer() {

        flushHandler = new FlushHandler(getInstance());

        flushInterval = DEFAULT_FLUSH_INTERVAL;

        scheduleFlush();
    }

    /**
     * Queues one delayed flush message, so each call yields one flush. The handler is built here
     * if startFlushTimer never ran, as when onResume comes first; the delay is then whatever
     * setFlushTime left, or 0, an immediate flush, if it was never set.
     */
    private void scheduleFlush() {

        if (flushHandler == null) {
            flushHandler = new FlushHandler(getInstance());
        }

        Message m = new Message();
        m.what = FlushHandler.MSG_FLUSH;
        // Reads the delay through getInstance, so it uses the latest Gimi's interval rather than
        // this object's when the two differ.
        flushHandler.sendMessageDelayed(m, getInstance().getFlushTime());
    }

    public int getFlushTime() {
        return flushInterval;
    }

    public void setFlushTime(int flushInterval) {
        this.flushInterval = flushInterval;
    }

    public void setGimiCallback(GimiCallback gimiCallback) {
        this.gimiCallback = gimiCallback;
    }

    private void flushEvents() {
        uploadEvents(new FlushCallback(this));
    }

    private void uploadEvents(final retrofit.Callback<ApiResponse> callback) {

        // With no events or no session nothing is sent and the callback is never called.
        if (events != null && events.size() > 0 && session != null) {
            api.postEvents(session.getId(), events, callback);
        }
    }

    /*
     * start session
     */
    private void startSession() {
        startSessionWith(null);
    }

    /**
     * Queued events are dropped before the new session is requested, so events added earlier are
     * not posted under it; the given callback, possibly null, goes to StartSessionCallback.
     */
    private void startSessionWith(GimiCallback gCallback) {
        if (events != null) {
            events.clear();
        }

        api.startSession(new StartSessionCallback(this, gCallback));
    }

    final boolean hasSession() {
        return session != null;
    }

    // ================Moment
    public void saveMoment(String momentId, String momentValue,
                           SaveMomentCallback callback) {

        if (hasSession()) {
            Moment moment = new Moment(momentId, momentValue);
            // The single moment is wrapped in a one-element list because the api call takes a
            // list.
            api.saveMoments(session.getId(), Arrays.asList(moment),
                    new SaveMomentResponseHandler(this, callback));
        } else {
            // Without a session, the id, value and callback are packed into the session-start
            // callback instead of being posted now.
            startSessionWith(new DeferredSaveMoment(this, momentId, momentValue,
                    callback));
        }
    }


    //## ============ Session =================/
    public void endSession() {
        if (session != null) {
            api.endSession(session.getId(), new EndSessionCallback(this));
        }
    }

    public Location getLocation() {
        locationHelper.refresh();
        return locationHelper.getLocation();
    }

    public void setLocation(Location location) {
        locationHelper.setLocation(location);
    }

    public static Gimi getInstance() {
        return instance;
    }


    public void onPause() {

        locationHelper.pause();

        this.endSession();

        // Passing null removes every pending message and callback, so no flush fires while paused.
        flushHandler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {

        flushHandler.removeCallbacksAndMessages(null);

        locationHelper.pause();

        // The new session request with DestroyCallback is issued before endSession reads the
        // session field.
        startSessionWith(new DestroyCallback(this));
        this.endSession();

    }

    public void onResume() {

        // A new session is requested first, then location and a flush message resume; every call
        // queues one more flush message.
        this.startSession();

        locationHelper.resume();
        scheduleFlush();
    }


    public String getShouldAutoRotate() {
        return shouldAutoRotate;
    }

    public void setShouldAutoRotate(String shouldAutoRotate) {
        this.shouldAutoRotate = shouldAutoRotate;
    }

    public List<String> getCapabilities() {
        return capabilities;
    }

    private void setCapabilities(List<String> capabilities) {
        this.capabilities = capabilities;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGender() {
        return gender;
    }

    /**
     * gender must not be null, because its string value is read; UNKNOWN stores an empty string.
     */
    public void setGender(GMGender gender) {
        this.gender = gender.value;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }


    public boolean isTesting() {
        // An emulator always counts as testing, whatever setTesting was given.
        return (Device.isEmulator() ? true : testing);
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public static enum GMGender {

        /**
         * Each constant carries the string setGender stores, e.g. FEMALE stores "female".
         */
        MALE("male"), FEMALE("female"), UNKNOWN("");

        String value;

        GMGender(String value) {
            this.value = value;
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<String> getBlackList() {
        return blackList;
    }

    public void setBlackList(List<String> blackList) {
        this.blackList = blackList;
    }

    public String getVersion() {
        return "1.0.8";
    }

    public GMModal.ModalListener getModalListener() {
        return modalListener;
    }

    public void setModalListener(GMModal.ModalListener modalListener) {
        this.modalListener = modalListener;
    }

    GMModal.ModalListener modalListener;

}
