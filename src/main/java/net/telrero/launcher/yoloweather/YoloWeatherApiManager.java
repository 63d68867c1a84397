/*
 * Keeps current weather refreshed on a timer. The constructor builds the Google API client, a
 * broadcast PendingIntent for the alarm, and an internal receiver, which it registers at once.
 * refresh reports loading, then either connects the client or loads a location, and re-arms a
 * one-shot alarm. loadLocation passes a fix, or null when location is off but the network is up,
 * to LocationWeatherRequester. That requester's events are forwarded to the listener given at
 * construction. register and unregister toggle the receiver, and unregister also stops location
 * updates and disconnects the client. A broadcast with the receiver's action reaches onDone, which
 * starts the next refresh.
 */
package net.telrero.launcher.yoloweather;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.lang.ref.WeakReference;

import net.telrero.launcher.yoloreceiver.YahooWeatherAlarmReceiver;

import unnamed.NetworkUtils;
import unnamed.CurrentWeather;
import unnamed.DeviceUtils;
import unnamed.LocationWeatherRequester;
import unnamed.Logger;

public class YoloWeatherApiManager
        implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        LocationWeatherRequester.DoneCallback,
        LocationWeatherRequester.LocationListener2 {

    private final long intervalMillis;
    private final AlarmManager alarmManager;
    private final PendingIntent alarmIntent;
    private final YoloWeatherReceiver weatherReceiver;
    private final IntentFilter receiverFilter;
    /**
     * Tracks whether weatherReceiver is registered, so unregister can be called repeatedly without
     * unregistering twice.
     */
    boolean registered = false;
    private LocationWeatherRequester locationListener;
    private GoogleApiClient client;
    private WeakReference<Context> contextRef;
    private LocationWeatherRequester.LocationListener2 listener;

    public YoloWeatherApiManager(Context context, long intervalMillis,
                                 LocationWeatherRequester.LocationListener2 weatherListener) {
        this.intervalMillis = intervalMillis;
        this.listener = weatherListener;
        // Weak reference: once the context is collected, refresh does nothing. register and
        // unregister, however, dereference it without checking.
        contextRef = new WeakReference<Context>(context);
        locationListener = new LocationWeatherRequester(this);
        // The client must exist before refresh or unregister, which call it without a null check;
        // building it here also requires a live context.
        getApiClient();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, YahooWeatherAlarmReceiver.class);
        alarmIntent.setAction("net.telrero.launcher.yoloreceiver.AlarmReceiver");
        // The alarm targets YahooWeatherAlarmReceiver with an explicit action. Request code 0 and
        // flags 0 make it the same PendingIntent on every construction with an equal Intent.
        this.alarmIntent =
                PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        weatherReceiver = new YoloWeatherReceiver(this);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("net.telrero.launcher.yoloreceiver.YoloWeatherReceiver");
        context.registerReceiver(weatherReceiver, receiverFilter);
        registered = true;
    }

    private Context getContext() {
        return contextRef.get();
    }

    public void register() {
        // Unregistering first prevents a double registration when register is called while the
        // receiver is already active.
        unregister();
        getContext().registerReceiver(weatherReceiver, receiverFilter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            // Location updates and the connection are dropped along with the receiver. The next
            // refresh therefore has to reconnect, and it reaches loadLocation through onConnected.
            if (client.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
                client.disconnect();
            }
            getContext().unregisterReceiver(weatherReceiver);
            registered = false;
        }
    }

    public void refresh() {
        if (hasContext()) {
            onLoadingStarted();
            if (!client.isConnected()) {
                client.connect();
            } else {
                loadLocation();
            }
            // The next alarm is armed whatever the outcome of this cycle, replacing any pending
            // one. For example, an interval of 1800000 ms fires 30 minutes after the latest
            // refresh.
            scheduleAlarm();
        }
    }

    private void scheduleAlarm() {
        cancelAlarm();
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + intervalMillis,
                alarmIntent);
    }

    private void cancelAlarm() {
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
    }

    private boolean hasContext() {
        return getContext() != null;
    }

    /**
     * Called by the internal receiver; each broadcast starts a full refresh, which in turn arms
     * the next alarm.
     */
    @Override
    public void onDone() {
        refresh();
    }

    @Override
    public void onLoadingStarted() {
        listener.onLoadingStarted();
    }

    @Override
    public void onWeatherLoaded(CurrentWeather weather) {
        listener.onWeatherLoaded(weather);
    }

    @Override
    public void onFailure() {
        listener.onFailure();
    }


    @Override
    public void onConnected(Bundle bundle) {
        loadLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates are not removed here. Once live updates are active, every new fix, arriving
        // every 5000–10000 ms, triggers another weather request until unregister stops them.
        locationListener.requestWeatherForLocation(location);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        listener.onFailure();
    }

    /**
     * Built lazily and only once. This manager handles both connection results and connection
     * failures for the client.
     */
    protected GoogleApiClient getApiClient() {
        if (client == null) {
            client = new GoogleApiClient.Builder(getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        return client;
    }

    private void loadLocation() {
        if (!DeviceUtils.isLocationEnabled(getContext())) {
            // Failure is reported first. With network available, weather is then still requested
            // with a null location, so the listener can receive onFailure followed by
            // onWeatherLoaded.
            listener.onFailure();
            if (NetworkUtils.isNetworkAvailable(getContext()))
                locationListener.requestWeatherForLocation(null);
        } else {
            // Only when both fine and coarse permission are missing does the cycle stop here.
            if (ActivityCompat.checkSelfPermission(getContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                            getContext(),
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Requires an Activity context; the cast throws ClassCastException for any other
                // Context.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Logger.debug("shouldShowRequestPermissionRationale ");
                } else {
                    Logger.debug("requestPermissions ");
                    // Only coarse permission is requested on this path, while
                    // requestLocationUpdates asks for fine. Either one satisfies the check above.
                    ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            139);
                }
                listener.onFailure();
            } else {
                Location location = LocationServices.FusedLocationApi.getLastLocation(client);
                Logger.debug("location " + location);
                // A null last location, with no cached fix available, falls back to live updates.
                if (location == null) {
                    requestLocationUpdates();
                } else {
                    onLocationChanged(location);
                }
            }
        }
    }

    private void requestLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                        getContext(),
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                Logger.debug("shouldShowRequestPermissionRationale ");
            } else {
                Logger.debug("requestPermissions ");
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        139);
            }
            listener.onFailure();
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(client, createLocationRequest(), this);
        }
    }

    protected LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000L);
        mLocationRequest.setFastestInterval(5000L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;
    }

    public static class YoloWeatherReceiver extends BroadcastReceiver {
        LocationWeatherRequester.DoneCallback listener;

        public YoloWeatherReceiver(LocationWeatherRequester.DoneCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            listener.onDone();
        }
    }
}
