/*
 * Keeps the process-wide session and its persisted token. getSession restores a session from the
 * token saved in private SharedPreferences, and createSession defers session creation through
 * waitingCampaignPref, which runs on a Timer. When a session arrives, SessionServiceCallback
 * records it in currentSession, saves its id, initializes ScopedUser with that id and then syncs
 * the installation. The caller's SessionCallback is notified through ScopedUser's init callback,
 * not directly.
 */
package vn.belretro.app360.sdk.scopedid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import vn.belretro.app360.sdk.App360SDK;

public class SessionManager {
    /**
     * Rebuilt on every getSession call from the app id and secret.
     */
    static SessionService sessionService;
    private static final int MAX_RETRIES = 10;
    /**
     * Read by App360Service.Factory.getService to decide whether to build an authenticated client.
     */
    private static SessionService.Session currentSession;

    /**
     * clear session token of the current user
     */
    public static void clearSession() {
        // Memory is cleared before the stored token, so getCurrentSession returns null even while
        // apply is still writing the removal.
        currentSession = null;
        SharedPreferences preferences = App360SDK.getContext().getSharedPreferences(
                App360SDK.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("session_token");
        editor.apply();
    }

    public static void createSession(String socialService,
                                     String socialToken,
                                     final SessionCallback callback) {
        waitingCampaignPref(new CreateSessionWithTokenTask(socialService,
                socialToken, callback));
    }

    public static void createSession(final String scopedId, final SessionCallback callback) {
        waitingCampaignPref(new CreateSessionTask(scopedId, callback));
    }

    public static SessionService.Session getCurrentSession() {
        return currentSession;
    }

    public interface OnWaitingCampaignPrefListener {
        public void onFinish(boolean finish);
    }

    /**
     * Runs the task at once and then every 100 ms on the Timer's background thread. The Timer is
     * handed to WaitingCampaignTask together with the task.
     */
    public static void waitingCampaignPref(final OnWaitingCampaignPrefListener task) {
        Timer timer = new Timer();
        TimerTask timerTask = new WaitingCampaignTask(task, timer);
        timer.schedule(timerTask, 0, 100);
    }

    private static String readStoredToken() {
        SharedPreferences preferences = App360SDK.getContext().
                getSharedPreferences(App360SDK.class.getName(), Context.MODE_PRIVATE);
        return preferences.getString("session_token", null);
    }

    private static void storeToken(String token) {
        SharedPreferences preferences = App360SDK.getContext().
                getSharedPreferences(App360SDK.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("session_token", token);
        editor.apply();
    }

    public static void getSession(final SessionCallback sessionCallback) {
        // A missing or empty token means there is no previous session to restore.
        String token = readStoredToken();

        // Created on each call, so changed app credentials take effect on the next getSession.
        sessionService = SessionService.Factory.
                createService(App360SDK.getAppId(), App360SDK.getAppSecret());
        if (!TextUtils.isEmpty(token)) {
            sessionService.getSession(token, new SessionServiceCallback(sessionCallback));
        } else {
            // Without a stored token the caller is told of success at once and currentSession is
            // left unchanged, so sessionCallback must not be null on this path.
            sessionCallback.onSuccess();
        }
    }

    public static interface SessionCallback {
        public void onSuccess();

        public void onFailure(Exception ex);
    }

    static class ScopedUserInitCallback implements ScopedUser.InitCallback {
        private final SessionCallback callback;

        public ScopedUserInitCallback(SessionCallback sessionCallback) {
            this.callback = sessionCallback;
        }

        @Override
        public void onSuccess() {
            // The null checks let a session be restored when no caller is listening.
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        }

        @Override
        public void onFailure(Exception ex) {
            if (this.callback != null) {
                this.callback.onFailure(ex);
            }
        }
    }

    static class SessionServiceCallback implements Callback {
        private final SessionCallback sessionCallback;

        public SessionServiceCallback(SessionCallback sessionCallback) {
            this.sessionCallback = sessionCallback;
        }

        public void onSessionCreated(SessionService.Session session, Response response) {
            // Set before ScopedUser and the installation sync run, so code that reads
            // getCurrentSession from here on sees the new id.
            currentSession = session;
            // The id saved here is what the next getSession reads back.
            storeToken(session._id);
            // Initialize scoped user
            ScopedUser.initialize(session._id, new ScopedUserInitCallback(this.sessionCallback));
            // A properties read failure during sync is only logged. The session is kept, and the
            // caller still hears back through ScopedUser initialization.
            try {
                InstallationManager.syncInstallation();
            } catch (IOException e) {
                Log.w("SessionServiceCallback", "fail to read properties");
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if (this.sessionCallback != null) {
                this.sessionCallback.onFailure(retrofitError);
            }
        }

        @Override
        public void success(Object o, Response response) {
            // The raw Callback delivers an Object, which is cast to Session, and any other type
            // would throw ClassCastException.
            onSessionCreated((SessionService.Session) o, response);
        }

    }

}
