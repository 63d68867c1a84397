/*
 * A launcher widget that shows the current time, the date and the weather at the device's
 * location, with a reload button that spins the icon while a fetch runs. Time broadcasts from
 * TimeReceiver drive updateClock. GPS fixes, provider-enable events, network reconnects and reload
 * taps all feed YoloWeatherApiManager, which reports back through onLoadingStarted,
 * onWeatherLoaded and onFailure. Starting a load adds a FlipAnimator to the frame engine, and each
 * outcome, the animator's own end, or the minute check in updateClock removes it again. Receivers
 * and location updates are registered on attach and released on detach. The child views are looked
 * up only in onFinishInflate, so the widget must be inflated from XML.
 */
package net.telrero.launcher.yolowidget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.telrero.launcher.R;
import net.telrero.launcher.yoloreceiver.NetwokReceiver;
import net.telrero.launcher.yoloreceiver.TimeReceiver;
import net.telrero.launcher.yoloweather.YoloWeatherApiManager;

import unnamed.ActivityResultEvent;
import unnamed.Animation;
import unnamed.AnimationListener;
import unnamed.ConfirmDialog;
import unnamed.CurrentWeather;
import unnamed.DeviceUtils;
import unnamed.IconCache;
import unnamed.FlipAnimator;
import unnamed.FrameScheduler;
import unnamed.LocationWeatherRequester;
import unnamed.NetworkUtils;
import unnamed.SceneNode;
import unnamed.TimeTickListener;
import unnamed.ViewResultListener;

public class YoloWeatherWidget extends LinearLayout implements LocationListener, TimeTickListener,
        LocationWeatherRequester.LocationListener2, ViewResultListener, NetwokReceiver.NetworkChangeListener,
        FrameScheduler.Host
{

    private TextView timeView;
    private TextView dayView;
    private ImageView iconView;
    private TextView temperatureView;
    private FlipAnimator spinner;

    /**
     * Both formats use the locale that is the default at construction time, giving text such as
     * 09:05 and Tue, 3 May in an English locale.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());

    /**
     * Listening for a manual time change as well as the per-minute tick makes a clock adjustment
     * show up at once rather than at the next minute.
     */
    private final IntentFilter timeFilter = new IntentFilter();
    private final TimeReceiver timeReceiver = new TimeReceiver(this);

    private YoloWeatherApiManager weatherApiManager;
    /**
     * Wall-clock millis at the start of the current one-minute window checked in updateClock;
     * shouldRefresh marks that the next tick should open a new window.
     */
    long lastRefreshTime;
    boolean receiverRegistered = false;
    /**
     * True between startLoading and stopLoading, so updateClock stops the spinner only when one is
     * running.
     */
    boolean isRefreshing = false;
    boolean shouldRefresh = true;
    private ConfirmDialog gpsDialog;
    private final FrameScheduler engine;
    private NetwokReceiver networkReceiver;

    public YoloWeatherWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);

        // The widget passes itself as the listener that the manager reports to.
        weatherApiManager = new YoloWeatherApiManager(context, 3600000L, this);

        engine = new FrameScheduler(this);

        // Without fine location permission, this request does nothing, because
        // requestLocationUpdates checks the permission before asking for GPS.
        requestLocationUpdates();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeView = (TextView) findViewById(R.id.tickTime);
        dayView = (TextView) findViewById(R.id.day);
        iconView = (ImageView) findViewById(R.id.icon);
        temperatureView = (TextView) findViewById(R.id.temporary);

        // Created once and reused by the reload button; the isShowing check keeps it from being
        // re-shown while it is open.
        gpsDialog = new ConfirmDialog(getContext());
        // If the flip animation ends by itself, the listener calls stopLoading, which removes it
        // from the engine and resets the icon's rotation.
        spinner = new FlipAnimator(engine, iconView, new AnimationListener() {
            @Override
            public void onStart(SceneNode proxy, Animation SinkAnimation) {}

            @Override
            public void onProgress(SceneNode proxy, float progress, Animation SinkAnimation) {}

            @Override
            public void onEnd(SceneNode proxy, Animation SinkAnimation) {
                stopLoading();
            }
        });

        // A refresh starts only when location and network are both on; otherwise the dialog offers
        // to open system settings instead of fetching.
        findViewById(R.id.reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtils.isLocationEnabled(getContext()) && NetworkUtils.isNetworkAvailable(getContext())) {
                    weatherApiManager.refresh();
                } else {
                    // Captured as a final local so that the positive listener, which runs later
                    // inside the dialog, can start the settings activity.
                    final Context context = getContext();
                    if (!gpsDialog.isShowing()) {
                        gpsDialog.withTitle(getContext().getString(R.string.gps_title))
                                .withMessage(getContext().getString(R.string.gps_network_not_enabled))
                                .withNegativeText(getContext().getString(R.string.no))
                                .withPositiveText(getContext().getString(R.string.yes))
                                .withCancelable(true)
                                .withNegativeListener(new ConfirmDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .withPositiveListener(new ConfirmDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog) {
                                        dialog.dismiss();
                                        // ACTION_SETTINGS opens the top-level settings screen, not
                                        // a location or network page.
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        context.startActivity(intent);
                                    }
                                })
                                .show();
                    }
                }
            }
        });

        // The clock is filled at once instead of waiting up to a minute for the first tick. The
        // refresh comes last because its callbacks write into the views found above.
        updateClock();
        weatherApiManager.refresh();
    }

    /**
     * The reload drawable shows while loading, and the spinner is started and added to the engine
     * before the engine starts, so the engine's frames rotate the icon. onWeatherLoaded or
     * onFailure later set the final image.
     */
    private void startLoading() {
        iconView.setImageResource(R.drawable.i_newfeed_reload);
        spinner.start();
        engine.addAnimator(spinner);
        engine.start();
        isRefreshing = true;
    }

    private void requestLocationUpdates() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Requesting GPS updates without fine location permission would throw SecurityException.
        // Once granted, GPS reports at most every 35 000 ms or every 10 m moved.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 35000, 10, this);
        }
    }

    /**
     * Reverses startLoading and sets the rotation back to 0, so the next image is not left tilted
     * partway through a flip.
     */
    private void stopLoading() {
        spinner.stop();
        engine.removeAnimator(spinner);
        engine.stop();
        iconView.setRotation(0);
        isRefreshing = false;
    }

    /**
     * Each attach registers the time receiver, the manager and location updates. The
     * receiverRegistered flag guards the network receiver, so it is created and registered at most
     * once until the next detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(timeReceiver, timeFilter);
        weatherApiManager.register();
        requestLocationUpdates();
        if (!receiverRegistered) {
            networkReceiver = new NetwokReceiver(this);
            getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    /**
     * The time receiver is unregistered without a flag check, so a detach must follow an attach
     * that registered it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(timeReceiver);
        weatherApiManager.unregister();
        ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        if (receiverRegistered) {
            getContext().unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResult(ActivityResultEvent item, IconCache sink) {
        setTag(item);
    }

    @Override
    public void onViewReady(View v){

    }

    @Override
    public void updateClock() {
        // One Calendar snapshot serves the time text, the date text and the window check, so all
        // three agree.
        Calendar calendar = Calendar.getInstance();
        timeView.setText(timeFormat.format(calendar.getTime()));
        dayView.setText(dateFormat.format(calendar.getTime()));

        // Because the window restarts one tick after it expires, the check fires on every second
        // minute: a window opened at 10:00:00 fires at 10:01:00, reopens at 10:02:00 and fires
        // again at 10:03:00.
        if (shouldRefresh) {
            lastRefreshTime = calendar.getTimeInMillis();
            shouldRefresh = false;
        }

        // A tick at least 60 000 ms after lastRefreshTime stops a spinner that is still
        // running. For example, with lastRefreshTime at 10:00:00, a tick at 10:01:00 satisfies the
        // check.
        if (lastRefreshTime + 1000 * 60 <= calendar.getTimeInMillis()) {
            shouldRefresh = true;
            if (isRefreshing) {
                stopLoading();
            }
        }
    }

    @Override
    public void onLoadingStarted() {
        startLoading();
    }

    @Override
    public void onWeatherLoaded(CurrentWeather weather) {
        // A null result leaves the old icon and temperature in place but still stops the spinner.
        // An empty icon URL keeps the reload drawable that startLoading set.
        if (weather != null) {
            if (!TextUtils.isEmpty(weather.getWeatherIcon())) {
                Picasso.with(getContext()).load(weather.getWeatherIcon()).fit().centerCrop().into(iconView);
            }
            // The metric value is rounded to the nearest whole number before being formatted, so
            // 21.5 becomes 22 and 21.4 becomes 21.
            String temp = getResources().getString(R.string.temperature_output,
                    Math.round(weather.getTemperature().getMetric().getValue().doubleValue()));
            temperatureView.setText(temp);
        }
        stopLoading();
    }

    @Override
    public void onFailure() {
        // On failure, the reload drawable comes back and the no-location text takes the
        // temperature slot before the spinner stops.
        iconView.setImageResource(R.drawable.i_newfeed_reload);
        temperatureView.setText(R.string.no_location);
        stopLoading();
    }

    @Override
    public boolean advance(long time) {
        return false;
    }

    /**
     * Each GPS fix goes straight to the manager; the widget keeps no location of its own.
     */
    @Override
    public void onLocationChanged(Location location) {
        weatherApiManager.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Enabling any provider triggers a refresh, while disabling a provider or a status change is
     * ignored.
     */
    @Override
    public void onProviderEnabled(String provider) {
        weatherApiManager.refresh();
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Only a change to connected refreshes; losing the connection leaves the last weather shown.
     */
    @Override
    public void onNetWorkChange(boolean connected) {
        if (connected) {
            weatherApiManager.refresh();
        }
    }
}
