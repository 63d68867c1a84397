/*
 * Downloads the trending search terms for the device's country and stores the reply's "data"
 * array, as a JSON string, in the launcher preferences. The work runs on the IntentService worker
 * thread, one intent at a time. Whether the fetch succeeds or throws, the intent is passed to
 * AlarmReceiver.completeWakefulIntent at the end.
 */
package net.telrero.launcher.service;

import android.app.IntentService;
import android.content.Intent;

import net.telrero.launcher.receiver.AlarmReceiver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PrefsHelper;

/**
 * Fetches the trending searches and keeps them in the launcher's preferences under
 * "search_trending" (a JSON array of terms).
 */
public class GetSearchTrendingService extends IntentService {
    static final String TRENDS_URL = "http://api.launcher.example/common/webstore/hottrends?hl=";

    public GetSearchTrendingService() {
        super("GetSearchTrendingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The country code is appended after hl=, so a default locale with no country sends an
            // empty value.
            final HttpURLConnection connection = (HttpURLConnection) new URL(TRENDS_URL
                    + Locale.getDefault().getCountry()).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream()) {
                final ByteArrayOutputStream body = new ByteArrayOutputStream();
                final byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, which ends the loop; the loop would also stop
                // on 0.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // Only the "data" array is kept. A reply that is not a JSON object, or has no
                // "data" array, throws JSONException, so nothing is written.
                final String trends = new JSONObject(body.toString("UTF-8")).getJSONArray("data").toString();
                PrefsHelper.getPreferences(this).edit().putString("search_trending", trends).apply();
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            // Offline or a bad reply: the trends kept from the last fetch stay.
        } finally {
            // This sits in finally so the intent is completed even when the request or the parsing
            // throws.
            AlarmReceiver.completeWakefulIntent(intent);
        }
    }
}
