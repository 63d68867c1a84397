/*
 * Fetches current weather for a set of coordinates on a new thread. If there is no location fix it
 * uses the last coordinates saved in shared preferences. The result or failure is posted back
 * through a Handler to the thread that started the request.
 */
package unnamed;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;

import net.telrero.launcher.yolo.LauncherApplication;

import retrofit.Call;

public class LocationWeatherRequester {

    public interface LocationListener2 {

        void onWeatherLoaded(CurrentWeather currentWeather);

        void onLoadingStarted();

        void onFailure();
    }

    public interface DoneCallback {

        void onDone();
    }

    private LocationListener2 listener;

    public LocationWeatherRequester(LocationListener2 listener) {
        this.listener = listener;
    }

    public void requestWeatherForLocation(Location location) {
        // Each request gets its own new thread, and separate requests are not coordinated with one
        // another.
        LocationWeatherTask weatherTask = new LocationWeatherTask(location, listener);
        new Thread(weatherTask).start();
    }

    static class LocationWeatherTask implements Runnable {

        private Handler handler;
        private Location location;
        private LocationListener2 listener;

        public LocationWeatherTask(Location location, LocationListener2 listener) {
            this.location = location;
            this.listener = listener;
            // Handler() binds to the Looper of the thread that builds the task, so
            // requestWeatherForLocation must be called on a thread that has a Looper.
            handler = new Handler();
        }

        @Override
        public void run() {
            try {
                SharedPreferences preferences = LauncherApplication.getInstance().getPreferences();
                double lat;
                double lng;
                if (location != null) {
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    Logger.debug("lat: " + lat + " - long: " + lng);

                    // Coordinates are kept as floats, so near latitude 48 they are rounded to
                    // about 4e-6 degrees; each commit writes to disk synchronously on this worker
                    // thread.
                    preferences.edit().putFloat("LOCATION_LATITUDE", (float) lat).commit();
                    preferences.edit().putFloat("LOCATION_LONGITUDE", (float) lng).commit();
                } else if (preferences.contains("LOCATION_LATITUDE")) {
                    // Without a fix the last saved place is used.
                    lat = preferences.getFloat("LOCATION_LATITUDE", 0);
                    // The default of 0 applies only if latitude was saved without longitude.
                    lng = preferences.getFloat("LOCATION_LONGITUDE", 0);
                } else {
                    // With no fix and no saved place, no network call is made.
                    notifyFailure();
                    return;
                }

                Call<WeatherResponse> geocodingResponseCall = WeatherApi.yoloWeather2(lat, lng);
                // execute() blocks this worker thread until the reply arrives.
                WeatherResponse weatherResponse = geocodingResponseCall.execute().body();
                // A null body is reported as a failure.
                if (weatherResponse != null) {
                    // A reply that has no "data" object passes null to onWeatherLoaded.
                    CurrentWeather data = weatherResponse.getData();
                    notifySuccess(data);
                } else {
                    notifyFailure();
                }

            } catch (Exception e) {
                // Any exception, whether from preferences, the network or parsing, is reported as
                // onFailure.
                notifyFailure();
            }
        }

        private void notifyFailure() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the thread that built the task, not on the worker thread.
                    listener.onFailure();
                }
            });
        }

        private void notifySuccess(final CurrentWeather channel) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onWeatherLoaded(channel);
                }
            });
        }
    }
}
