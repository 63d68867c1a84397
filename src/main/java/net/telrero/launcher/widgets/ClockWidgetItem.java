/*
 * Shows a clock, the date and a two-day weather summary as one launcher view, built through
 * create(), which inflates the layout and binds the child views before anything draws. Attaching
 * the view registers time, connectivity and weather-update receivers and may start a fetch;
 * detaching removes them along with any location updates. getWeatherData picks coordinates from
 * the last known fix, a saved location or fixed fallback coordinates. gettingWeatherData then
 * queries the weather client in the background, while GeocodeTask turns coordinates into a place
 * name. Results go into the "yolo_widget" shared preferences, and applyStoredWeather redraws from
 * those preferences on the UI thread.
 */
package net.telrero.launcher.widgets;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivano.weather.lib.provider.openweathermap.WeatherProviderType;
import com.survivingwithandroid.weather.lib.StandardHttpClient;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.DayForecast;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import net.telrero.launcher.R;
import unnamed.WeatherUtils;
import unnamed.WebGeocoder;

/**
 * Listens for location fixes itself, and handles short and long clicks on its weather views and
 * clock.
 */
public class ClockWidgetItem extends LinearLayout
        implements LocationListener, View.OnClickListener, View.OnLongClickListener {

    private SimpleDateFormat timeFormat;
    private SimpleDateFormat militaryTimeFormat;
    private SimpleDateFormat dateFormat;
    private BroadcastReceiver timeTickReceiver;
    private BroadcastReceiver connectivityReceiver;
    private TextView clockView;
    private TextView dateView;
    private TextView amPmView;
    private TextView todayTempView;
    private TextView tomorrowTempView;
    private ImageView todayConditionIcon;
    private ImageView tomorrowConditionIcon;
    private BroadcastReceiver weatherUpdateReceiver;
    private TextView locationView;
    private ImageView extraIconView;
    private TextView tomorrowTextView;
    /**
     * True once a forecast for tomorrow is stored; onClick uses it to decide whether a tap
     * refetches.
     */
    private boolean hasTomorrowWeather;
    private Intent launchClockIntent;
    private Location lastLocation;
    private Context context;
    /**
     * NaN means no known coordinate; GeocodeTask also resets both to NaN when geocoding fails.
     */
    private double latitude = Double.NaN;
    private double longitude = Double.NaN;
    private OnLongClickListener longClickDelegate;
    /**
     * Static, so the digit font loaded in create() is shared by every instance.
     */
    private static Typeface clockTypeface;

    public ClockWidgetItem(Context context) {
        super(context);
        init(context);
    }

    public ClockWidgetItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClockWidgetItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClockWidgetItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs from every constructor during inflation, before create() has bound the child views, so
     * it only prepares formats and receivers and touches no view.
     */
    private void init(Context context) {
        this.context = context;
        // "hh" gives a 12-hour clock, so 13:05 shows as 01:05, and updateClock supplies the am/pm
        // text separately.
        timeFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
        militaryTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("EEE MM/dd", Locale.getDefault());

        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // TIME_TICK arrives once a minute and TIME_CHANGED when the clock is set; both
                // redraw from the current time.
                if (action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIME_CHANGED)) {
                    // the time has changed — update the display
                    updateClock(Calendar.getInstance());
                }
            }
        };
        // Registered for provider and connectivity changes in onAttachedToWindow; it refetches
        // only when isWeatherStale reports old data.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isWeatherStale()) {
                    getWeatherData();
                }
            }
        };

        // Any broadcast of the custom update action forces a fetch, with no staleness check.
        weatherUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getWeatherData();
            }
        };
    }

    /**
     * Chooses coordinates in three tiers: the best enabled provider's last fix, then the location
     * saved by WeatherUtils, then fixed fallback coordinates. Each tier starts a weather fetch;
     * the first two also resolve a place name in the background.
     */
    private void getWeatherData() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria myCriteria = new Criteria();
        // An empty Criteria sets no constraints; passing true limits the answer to enabled
        // providers, and null means none is enabled.
        String bestProvider = locationManager.getBestProvider(myCriteria, true);
        if (bestProvider != null) {
            lastLocation = locationManager.getLastKnownLocation(bestProvider);
            if (lastLocation != null) {
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
                reverseGeocode(lastLocation);
                // Runs alongside the geocode task, so the place name arriving later has no effect
                // on this fetch's position.
                gettingWeatherData();
            } else {
                double[] bestLocation = WeatherUtils.getSavedLocation(context);
                // A first element of -1 marks that no location has been saved.
                if (bestLocation[0] != -1) {
                    latitude = bestLocation[0];
                    longitude = bestLocation[1];
                    new GeocodeTask().execute(new PlaceInfo(latitude, longitude));
                    gettingWeatherData();
                } else {
                    // no known location: fall back to Hanoi and wait for location updates
                    latitude = 21.0226967;
                    longitude = 105.8369637;
                    gettingWeatherData();
                    context.getSharedPreferences("yolo_widget", Context.MODE_PRIVATE)
                            .edit()
                            .putString("current_location", context.getResources().getString(R.string.hanoi_location))
                            .commit();
                    locationView.setText(R.string.hanoi_location);

                    // With no fix, this asks each enabled provider for updates, and
                    // onLocationChanged then geocodes and refetches. 60 * 60 * 1000 is 3,600,000
                    // ms, one hour between updates; GPS also waits for 10,000 m of movement, the
                    // others for none.
                    if (locationManager.getAllProviders().contains(
                            LocationManager.GPS_PROVIDER)
                            && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                60 * 60 * 1000, 10000.0f, ClockWidgetItem.this);
                    }
                    if (locationManager.getAllProviders()
                            .contains(LocationManager.NETWORK_PROVIDER)
                            && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        locationManager
                                .requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 60 * 1000, 0,
                                        ClockWidgetItem.this);
                    }
                    if (locationManager.getAllProviders()
                            .contains(LocationManager.PASSIVE_PROVIDER)
                            && locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                        locationManager
                                .requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 60 * 60 * 1000, 0,
                                        ClockWidgetItem.this);
                    }
                }
            }
        } else {
            // No provider is enabled at all, so the fallback coordinates are used without asking
            // for updates.
            latitude = 21.0226967;
            longitude = 105.8369637;
            gettingWeatherData();
            context.getSharedPreferences("yolo_widget", Context.MODE_PRIVATE)
                    .edit()
                    .putString("current_location", context.getResources().getString(R.string.hanoi_location))
                    .commit();
            locationView.setText(R.string.hanoi_location);
        }
    }

    /**
     * Must stay paired with onDetachedFromWindow, which unregisters all three receivers added
     * here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final SharedPreferences prefs = context.getSharedPreferences("yolo_widget", Context.MODE_PRIVATE);

        // Starts a fetch first, but the stored values drawn below stay on screen until the fetch's
        // callbacks redraw.
        if (isWeatherStale()) {
            getWeatherData();
        }

        applyStoredWeather(prefs);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        getContext().registerReceiver(timeTickReceiver, filter);
        // Long presses on the clock and weather views all go to onLongClick; taps on the weather
        // views go to onClick.
        clockView.setOnLongClickListener(this);
        todayConditionIcon.setOnLongClickListener(this);
        tomorrowConditionIcon.setOnLongClickListener(this);
        todayTempView.setOnLongClickListener(this);
        todayConditionIcon.setOnClickListener(this);
        tomorrowConditionIcon.setOnClickListener(this);
        todayTempView.setOnClickListener(this);
        IntentFilter networkChangeFilter = new IntentFilter();
        // These action strings are the platform's provider-change and connectivity-change
        // broadcasts.
        networkChangeFilter.addAction("android.location.PROVIDERS_CHANGED");
        networkChangeFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getContext().registerReceiver(connectivityReceiver, networkChangeFilter);
        getContext()
                .registerReceiver(weatherUpdateReceiver, new IntentFilter("action_update_weather"));
        WeatherUtils.scheduleWeatherUpdate(context);
    }

    /**
     * Redraws every weather view from preferences. post() queues the work on the view's UI thread,
     * so callers on a background thread, such as the weather callbacks, can use it. -100 marks a
     * missing temperature: today then reads "N/A", and a missing tomorrow minimum blanks
     * tomorrow's texts and shows a refresh icon.
     */
    private void applyStoredWeather(final SharedPreferences prefs) {
        post(new Runnable() {
            @Override
            public void run() {
                locationView.setText(prefs.getString("current_location", ""));
                int todayTemp = prefs.getInt("widget_weather_today", -100);
                String todayTempString = todayTemp == -100 ? "N/A"
                        : context.getString(R.string.temp_c,
                        todayTemp);
                todayTempView.setText(todayTempString);
                todayConditionIcon.setImageResource(
                        WeatherUtils.getConditionIcon(prefs.getInt("weather_condition_today", -1), true));
                int tomorowMin = prefs.getInt("weather_tomorow_min", -100);
                if (tomorowMin == -100) {
                    hasTomorrowWeather = false;
                    tomorrowTempView.setText("");
                    tomorrowConditionIcon.setImageResource(R.drawable.ic_weather_refresh);
                    tomorrowTextView.setText("");
                } else {
                    // Set only here on the UI thread, which is also where onClick reads it.
                    hasTomorrowWeather = true;
                    String tomorowString = tomorowMin == -100 ? ""
                            : context.getString(R.string.temp_tomorow,
                            tomorowMin,
                            prefs.getInt("weather_tomorow_max", -1));
                    tomorrowTempView.setText(tomorowString);
                    tomorrowConditionIcon.setImageResource(
                            WeatherUtils.getConditionIcon(prefs.getInt("weather_condition_tomorow", -1), false));
                    tomorrowTextView.setText(R.string.temp_tomorow_text);
                }
            }
        });
    }

    /**
     * Releases what onAttachedToWindow registered, plus any location updates requested in
     * getWeatherData. unregisterReceiver throws for a receiver that is not registered, so attach
     * and detach must stay balanced.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(timeTickReceiver);
        getContext().unregisterReceiver(connectivityReceiver);
        getContext().unregisterReceiver(weatherUpdateReceiver);
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    /**
     * Data counts as stale when the fallback coordinates are in use, when the force flag is set or
     * missing (it defaults to true), when no update time is stored, or once a whole day has
     * passed.
     */
    private boolean isWeatherStale() {
        if (latitude == 21.0226967 && longitude == 105.8369637) {
            return true;
        }
        SharedPreferences prefs = context.getSharedPreferences("yolo_widget", Context.MODE_PRIVATE);
        if (prefs.getBoolean("weather_force_update", true)) {
            return true;
        }
        long lastUpdateTimestamp = prefs.getLong("weather_updated_timestamp", -1);
        if (lastUpdateTimestamp <= 0) {
            return true;
        }
        // Counts whole days since the last update: 23 hours gives 0, which is fresh, and 30 hours
        // gives 1, which is stale. A stored time more than a day in the future also gives a
        // nonzero count.
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastUpdateTimestamp) != 0;
    }

    /**
     * Reads latitude and longitude once, when the task is queued. Both
     * requests share one client, and each writes its own preference keys.
     */
    private void gettingWeatherData() {
        final double requestLatitude = latitude;
        final double requestLongitude = longitude;
        // The network calls run off the UI thread; their callbacks write preferences and hand the
        // redrawing to applyStoredWeather.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    WeatherConfig weatherConfig = new WeatherConfig();
                    weatherConfig.ApiKey = "YOUR_WEATHER_API_KEY";
                    // Asks for text in the device's current language.
                    weatherConfig.lang = context.getResources().getConfiguration().locale.getLanguage();
                    weatherConfig.maxResult = 50;

                    WeatherClient weatherClient = new WeatherClient.ClientBuilder()
                            .attach(context)
                            .httpClient(StandardHttpClient.class)
                            .provider(new WeatherProviderType())
                            .config(weatherConfig)
                            .build();

                    // Both requests are built with longitude as the first argument and latitude as
                    // the second.
                    weatherClient.getForecastWeather(new WeatherRequest(requestLongitude, requestLatitude),
                            new WeatherClient.ForecastWeatherEventListener() {

                                @Override
                                public void onWeatherRetrieved(WeatherForecast forecastInfo) {
                                    forecastInfo.getForecast(0);
                                    // Index 1 is stored as tomorrow's forecast; its rounded max
                                    // and min, its condition id and the current time are written
                                    // in one commit.
                                    DayForecast weatherReport = forecastInfo.getForecast(1);
                                    final SharedPreferences prefs = context.getSharedPreferences("yolo_widget",
                                            Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("weather_tomorow_max", Math.round(weatherReport.forecastTemp.max));
                                    editor.putInt("weather_tomorow_min", Math.round(weatherReport.forecastTemp.min));
                                    // Only the forecast callback writes this timestamp, so a
                                    // current-conditions success on its own does not reset the
                                    // staleness clock.
                                    editor.putLong("weather_updated_timestamp", System.currentTimeMillis());
                                    editor.putInt("weather_condition_tomorow", weatherReport.weather.currentCondition.getWeatherId());
                                    editor.commit();
                                    applyStoredWeather(prefs);
                                }

                                // Either kind of failure sets the force flag, so the next
                                // isWeatherStale call returns true and a later attach or broadcast
                                // retries.
                                @Override
                                public void onWeatherError(WeatherLibException e) {
                                    context.getSharedPreferences("yolo_widget", Context.MODE_PRIVATE)
                                            .edit()
                                            .putBoolean("weather_force_update", true)
                                            .apply();
                                }

                                @Override
                                public void onConnectionError(Throwable t) {
                                    context.getSharedPreferences("yolo_widget", Context.MODE_PRIVATE)
                                            .edit()
                                            .putBoolean("weather_force_update", true)
                                            .apply();
                                }
                            });
                    weatherClient.getCurrentCondition(new WeatherRequest(requestLongitude, requestLatitude),
                            new WeatherClient.WeatherEventListener() {
                                @Override
                                public void onWeatherRetrieved(CurrentWeather object) {
                                    SharedPreferences prefs = context.getSharedPreferences("yolo_widget",
                                            Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Math.round keeps whole degrees, e.g. 27.5 becomes 28.
                                    editor.putInt("widget_weather_today", Math.round(object.weather.temperature.getTemp()));
                                    editor.putInt("weather_condition_today", object.weather.currentCondition.getWeatherId());
                                    editor.commit();
                                    applyStoredWeather(prefs);
                                }

                                @Override
                                public void onWeatherError(WeatherLibException e) {
                                    context.getSharedPreferences("yolo_widget", Context.MODE_PRIVATE)
                                            .edit()
                                            .putBoolean("weather_force_update", true)
                                            .apply();
                                }

                                @Override
                                public void onConnectionError(Throwable t) {
                                    context.getSharedPreferences("yolo_widget", Context.MODE_PRIVATE)
                                            .edit()
                                            .putBoolean("weather_force_update", true)
                                            .apply();
                                }
                            });
                } catch (Throwable e) {
                    // A failure while building the client or sending the requests is only printed;
                    // no flag is set, and the view keeps its stored values.
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * HOUR_OF_DAY runs from 0 to 23, so hours 12 and up pick the pm string and 0 to 11 the am
     * string. The views stay null until create() binds them, hence the check.
     */
    protected final void updateClock(Calendar calendar) {
        String time = timeFormat.format(calendar.getTime());
        int strIndex = calendar.get(Calendar.HOUR_OF_DAY);
        String amPm = strIndex >= 12 ? context.getString(R.string.clock_pm) : context.getString(R.string.clock_am);
        if (clockView != null) {
            clockView.setText(time);
            amPmView.setText(amPm);
            dateView.setText(toUpperEachWord(dateFormat.format(calendar.getTime())));
        }
    }

    /**
     * Tokenizing with the space returned as a delimiter keeps every space in the output, and
     * uppercasing a space leaves it unchanged, so only each word's first letter changes: "tue
     * 03/05" becomes "Tue 03/05". An empty input yields an empty string.
     */
    private String toUpperEachWord(String lowerCaseString) {
        StringTokenizer st = new StringTokenizer(lowerCaseString, " ", true);
        StringBuilder out = new StringBuilder();

        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            out.append(String.format("%s%s", Character.toUpperCase(token.charAt(0)), token.substring(1)));
        }
        return out.toString();
    }

    private void reverseGeocode(Location location) {
        new GeocodeTask().execute(new PlaceInfo(location));
    }

    /**
     * Resolves a PlaceInfo in the background, by name when one is set and otherwise by
     * coordinates. Back on the UI thread, it shows and stores the place name it found, or clears
     * the coordinates.
     */
    final class GeocodeTask extends AsyncTask<PlaceInfo, Integer, PlaceInfo> {
        /**
         * Created along with each task and built from the enclosing view's context.
         */
        private WebGeocoder geocoder = new WebGeocoder(context);

        @Override
        protected PlaceInfo doInBackground(PlaceInfo... args) {
            PlaceInfo place = args[0];
            PlaceInfo result = null;
            try {
                // A named place is looked up by name; the first match wins, and no match gives
                // null.
                if (!TextUtils.isEmpty(place.placeName)) {
                    List<Address> addresses = geocoder.findByName(place.placeName);
                    result = addresses.size() > 0 ? new PlaceInfo(addresses.get(0)) : null;
                } else if (! Double.isNaN(place.latitude) && ! Double.isNaN(place.longitude)) {
                    double lat = place.latitude;
                    double lng = place.longitude;
                    // Out-of-range coordinates throw, end up in the generic catch, and leave
                    // result null.
                    if (lat < -90.0 || lat > 90.0) {
                        throw new IllegalArgumentException("latitude == " + lat);
                    }
                    if (lng < -180.0 || lng > 180.0) {
                        throw new IllegalArgumentException("longitude == " + lng);
                    }
                    if (WebGeocoder.isUnavailable(geocoder.context)) {
                        throw new WebGeocoder.UnavailableException();
                    }
                    List<Address> addresses = new ArrayList<>();
                    // The query joins the coordinates and the default locale's language, e.g.
                    // latlng=10.5,20.25&language=en.
                    byte[] response = WebGeocoder.download(
                            "http://maps.googleapis.com/maps/api/geocode/json?sensor=true&latlng=" + lat + ","
                                    + lng + "&language=" + Locale.getDefault().getLanguage());
                    if (response != null) {
                        WebGeocoder.parseAddresses(addresses, response);
                    }
                    // With no parsed address the input is returned as is, so a coordinate-only
                    // request yields a PlaceInfo without a name. The input coordinates then
                    // overwrite any taken from the address, so the fetch position is kept.
                    result = addresses.size() > 0 ? new PlaceInfo(addresses.get(0)) : place;
                    result.latitude = place.latitude;
                    result.longitude = place.longitude;
                }
            } catch (IOException e) {
                // IOException quietly yields null; any other exception is printed and result keeps
                // its value, which is null for each throw above.
                result = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(PlaceInfo result) {
            // Null resets both coordinates to NaN, the unknown state.
            if (result == null) {
                latitude = Double.NaN;
                longitude = Double.NaN;
            } else {
                locationView.setText(result.placeName);
                context.getSharedPreferences("yolo_widget", Context.MODE_PRIVATE)
                        .edit()
                        .putString("current_location", result.placeName).commit();
                // Otherwise the view and "current_location" take the new name, and the coordinates
                // take the result's.
                latitude = result.latitude;
                longitude = result.longitude;
            }
        }
    }

    /**
     * Carries a place name and coordinates between GeocodeTask's background and UI steps; NaN
     * marks an unknown coordinate.
     */
    static final class PlaceInfo {
        String placeName = null;
        double latitude = Double.NaN;
        double longitude = Double.NaN;

        public PlaceInfo(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /**
         * Takes the first non-null of locality, feature name, admin area, postal code and country
         * name, then keeps the second-to-last comma-separated piece. "Old Town, Springfield,
         * Country" becomes "Springfield", while a single piece such as "Springfield" stays whole.
         */
        public PlaceInfo(Address address) {
            placeName = address.getLocality();
            if (placeName == null) {
                placeName = address.getFeatureName();
            }

            if (placeName == null) {
                placeName = address.getAdminArea();
            }

            if (placeName == null) {
                placeName = address.getPostalCode();
            }

            if (placeName == null) {
                placeName = address.getCountryName();
            }
            String[] split = placeName.split(",");
            if (split.length >= 2) {
                placeName = split[split.length - 2].trim();
            } else {
                placeName = split[split.length - 1].trim();
            }

            // Coordinates are copied only when the address has both; otherwise they stay NaN.
            if (address.hasLatitude() && address.hasLongitude()) {
                latitude = address.getLatitude();
                longitude = address.getLongitude();
            }
        }

        public PlaceInfo(Location location) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
        }
    }

    /**
     * The only place child views are bound, so the view must come from here rather than from a
     * constructor alone. The passed typeface styles the am/pm, clock and date texts. The clock
     * text is then switched to the bundled digit font, which also replaces the shared static.
     */
    public static ClockWidgetItem create(Context context, ViewGroup root, OnLongClickListener clockLongClickListener,
                                         Typeface clockTypeface) {
        ClockWidgetItem item = (ClockWidgetItem) LayoutInflater.from(context).inflate(R.layout.yolo_appwidget_clock, root, false);
        item.amPmView = (TextView) item.findViewById(R.id.tv_am);
        item.clockView = (TextView) item.findViewById(R.id.tv_clock);
        item.dateView = (TextView) item.findViewById(R.id.tv_date);
        item.locationView = (TextView) item.findViewById(R.id.tv_location);
        if (clockTypeface != null) {
            item.amPmView.setTypeface(clockTypeface);
            item.clockView.setTypeface(clockTypeface);
            item.dateView.setTypeface(clockTypeface);
        }
        item.todayTempView = (TextView) item.findViewById(R.id.tv_temp_today);
        item.tomorrowTempView = (TextView) item.findViewById(R.id.tv_temp_tomorow);
        item.tomorrowTextView = (TextView) item.findViewById(R.id.tv_temp_tomorow_text);
        item.todayConditionIcon = (ImageView) item.findViewById(R.id.iv_temp_condition);
        item.tomorrowConditionIcon = (ImageView) item.findViewById(R.id.iv_temp_condition_tomorow);
        // Draws the time once now, since the tick receiver is only registered on attach.
        item.updateClock(Calendar.getInstance());
        item.setOnLongClickListener(clockLongClickListener);
        ClockWidgetItem.clockTypeface = Typeface.createFromAsset(
                context.getAssets(), "fonts/lightnumber_digits.ttf");
        item.clockView.setTypeface(ClockWidgetItem.clockTypeface);
        item.longClickDelegate = clockLongClickListener;
        item.launchClockIntent =
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Known clock app packages, tried in array order.
        String[] possibleClockApps = new String[] {
                "com.htc.android.worldclock",
                "com.android.deskclock",
                "com.google.android.deskclock",
                "com.motorola.blur.alarmclock",
                "com.sec.android.app.clockpackage",
                "com.android.alarmclock",
                "com.asus.deskclock"
        };

        boolean foundClockie = false;
        // The loop does not stop at a hit, so when several are installed the last one in the array
        // sets the package. Index 4 is "com.sec.android.app.clockpackage", which also gets an
        // explicit activity class.
        for (int i = 0; i < possibleClockApps.length; i++) {
            String packageName = possibleClockApps[i];
            try {
                // getApplicationInfo throws for a package that is not installed, and the empty
                // catch skips it.
                item.getContext().getPackageManager().getApplicationInfo(packageName, 0);
                item.launchClockIntent.setPackage(packageName);
                if (i == 4) {
                    item.launchClockIntent.setClassName(packageName, "com.sec.android.app.clockpackage.ClockPackage");
                }
                foundClockie = true;
            } catch (Exception e) {
            }
        }

        // If no known clock app is installed, the clock and am/pm texts get no tap action.
        if (foundClockie) {
            item.amPmView.setOnClickListener(item.clockClickListener);
            item.clockView.setOnClickListener(item.clockClickListener);
            if (item.extraIconView != null) {
                item.extraIconView.setOnClickListener(item.clockClickListener);
            }
        }
        return item;
    }

    /**
     * Field initializers run during construction, so this is set before create() hands it to the
     * views; launch failures are printed and ignored.
     */
    private OnClickListener clockClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                getContext().startActivity(launchClockIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Receives the updates requested in getWeatherData; each fix refreshes the coordinates, the
     * place name and the weather.
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        latitude = lastLocation.getLatitude();
        longitude = lastLocation.getLongitude();
        reverseGeocode(lastLocation);
        gettingWeatherData();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    /**
     * A tap refetches only while no forecast for tomorrow is stored, which is when the tomorrow
     * icon shows the refresh image.
     */
    @Override
    public void onClick(View v) {
        if (!hasTomorrowWeather) {
            getWeatherData();
        }
    }

    /**
     * Passes the whole widget, not the pressed child, to the listener given to create().
     */
    @Override
    public boolean onLongClick(View paramView) {
        return this.longClickDelegate.onLongClick(this);
    }
}
