/*
 * Fetches weather on a new thread in two steps. It first reverse-geocodes the coordinates to a
 * formatted address, then runs a Yahoo weather query for that address. The resulting channel, or a
 * failure, is posted through a Handler to the thread that created the task.
 */
package unnamed;

import android.location.Location;
import android.os.Handler;
import android.util.Log;

import java.util.List;

import retrofit.Call;

public class WeatherRequester {

	private String apiKey;
	private WeatherListener listener;

	public void requestWeather(Location location) {
		WeatherTask weatherTask = new WeatherTask(location, apiKey, listener);
		new Thread(weatherTask).start();
	}

	static class WeatherTask implements Runnable {
		private Handler handler;
		private Location location;
		private String apiKey;
		private WeatherListener listener;

		public WeatherTask(Location location, String apiKey, WeatherListener listener) {
			this.location = location;
			this.apiKey = apiKey;
			this.listener = listener;
			// Binds to the creating thread's Looper, so requestWeather needs a thread that has
			// one.
			handler = new Handler();
		}

		@Override
		public void run() {
			try {
				// Joins the coordinates with a comma; for example, 40.7 and -74.0 become
				// "40.7,-74.0". A null location throws here and ends in onFailure.
				final String latLong = location.getLatitude() + "," + location.getLongitude();
				Call<GoogleGeocodeResponse> geocodingResponseCall = WeatherApi.googleGeocode(latLong, apiKey);
				logDebug("geocodingResponseCall " + geocodingResponseCall);
				GoogleGeocodeResponse geocodingResponse = geocodingResponseCall.execute().body();
				if (geocodingResponse != null) {
					List<GeocodeResult> results = geocodingResponse.getResults();
					// Only the first result is used; an empty list throws
					// IndexOutOfBoundsException, which the catch turns into onFailure.
					String address = results.get(0).getFormattedAddress();
					Call<YahooWeatherResponse> yahooWeatherResponseCall = WeatherApi.yahooWeather2(address, apiKey);
					logDebug("yahooWeatherResponseCall " + yahooWeatherResponseCall);
					YahooWeatherResponse yahooWeatherResponse = yahooWeatherResponseCall.execute().body();
					if (yahooWeatherResponse != null) {
						// A missing query, results or channel throws NullPointerException, which
						// is also reported as failure.
						WeatherChannel channel = yahooWeatherResponse.getQuery().getResults().getChannel();
						notifySuccess(channel);
					}
				}

			} catch (Exception e) {
				logDebug("error " + e);
				notifyFailure();
			}
		}

		private void notifyFailure() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onFailure();
				}
			});
		}

		private void notifySuccess(final  WeatherChannel channel) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Runs on the task's Handler thread, not on the worker thread.
					listener.onWeatherLoaded(channel);
				}
			});
		}
	}

	private static void logDebug(String s) {
		Log.d(WeatherRequester.class.getName(), s);
	}

	public interface WeatherListener {
		void onWeatherLoaded(WeatherChannel channel);
		void onLoadingStarted();
		void onFailure();
	}
	public interface EmptyCallback {

		void onDone();
	}

}
