/*
 * Runs a repeating weather refresh. requestUpdate reports loading, then either connects the Google
 * API client or reads a location at once, and re-arms a one-shot alarm. Once connected,
 * loadLocation checks that location is on and permitted, then uses the last known fix or asks the
 * fused provider for updates. The first fix stops those updates and goes to the WeatherRequester,
 * whose loading, weather and failure events are passed on unchanged to listener. The nested
 * receiver calls onDone, which starts the next requestUpdate.
 */
package net.telrero.launcher.yoloweather;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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

import unnamed.DeviceUtils;
import unnamed.Logger;
import unnamed.WeatherChannel;
import unnamed.WeatherRequester;

public class YahooWeatherApiManager
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        WeatherRequester.EmptyCallback,
        WeatherRequester.WeatherListener {

    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    /**
     * Delay from a requestUpdate to the alarm it arms, counted on the elapsed-realtime clock.
     */
    private long intervalMillis;
    private WeatherRequester locationListener;
    private GoogleApiClient apiClient;
    /**
     * Held weakly so the manager does not keep the context alive. requestUpdate does nothing once
     * the context has been cleared.
     */
    private WeakReference<Context> contextRef;

    private WeatherRequester.WeatherListener listener;

    private Context getContext() {
        return contextRef.get();
    }

    /**
     * If the client is not yet connected, the location step runs later from onConnected rather
     * than here.
     */
    public void requestUpdate() {
        if (hasContext()) {
            Logger.debug("");
            onLoadingStarted();
            if (!apiClient.isConnected()) {
                apiClient.connect();
            } else {
                loadLocation();
            }
            // The alarm is re-armed even when this cycle fails, so periodic refreshes go on after
            // a failure.
            scheduleAlarm();
        }
    }

    private void loadLocation() {
        if (!DeviceUtils.isLocationEnabled(getContext())) {
            listener.onFailure();
        } else {
            // Either fine or coarse permission is enough; the cycle stops here only when both are
            // denied.
            if (ActivityCompat.checkSelfPermission(getContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                            getContext(),
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The context is cast to Activity, so this branch needs an Activity context; any
                // other context throws ClassCastException.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Logger.debug("shouldShowRequestPermissionRationale ");
                } else {
                    Logger.debug("requestPermissions ");
                    ActivityCompat.requestPermissions((Activity) getContext(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                            139);
                }
                listener.onFailure();
            } else {
                // A cached fix is used directly; a null result falls back to live updates, which
                // end at the first onLocationChanged.
                Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                Logger.debug("location " + location);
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
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, createLocationRequest(), this);
        }
    }

    /**
     * Asks for high-accuracy fixes every 10000 ms and accepts them as often as every 5000 ms.
     * Because the first fix removes the updates, only one fix per cycle is used.
     */
    protected LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000L);
        mLocationRequest.setFastestInterval(5000L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;
    }

    private void scheduleAlarm() {
        // Cancelling first leaves one pending alarm, so repeated calls push the time back. For
        // example, with intervalMillis 60000 it fires 60 s after the latest call.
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


    @Override
    public void onDone() {
        requestUpdate();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.debug("");
        loadLocation();
    }


    @Override
    public void onConnectionSuspended(int i) {
        listener.onFailure();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        listener.onFailure();
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.debug("location " + location);
        // Removing updates on the first fix means weather is requested once per fix source. This
        // line also runs for a cached fix, when no updates are active.
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        locationListener.requestWeather(location);
    }

    @Override
    public void onLoadingStarted() {
        listener.onLoadingStarted();
    }

    @Override
    public void onWeatherLoaded(WeatherChannel weather) {
        listener.onWeatherLoaded(weather);
    }

    @Override
    public void onFailure() {
        listener.onFailure();
    }

    /**
     * Turns an alarm broadcast into listener.onDone. listener must be assigned before the first
     * broadcast arrives.
     */
    public static class YahooWeatherReceiver extends BroadcastReceiver {
        WeatherRequester.EmptyCallback listener;

        @Override
        public void onReceive(Context context, Intent intent) {
            listener.onDone();
        }
    }
}
