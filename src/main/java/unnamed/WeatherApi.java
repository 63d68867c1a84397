/*
 * Static helpers that build Retrofit calls against three hosts through ApiServiceFactory. The
 * calls are only built here and must be executed by the caller, as the requester tasks do.
 */
package unnamed;

import net.telrero.launcher.yoloweather.service.YahooWeatherApi;
import net.telrero.launcher.yoloweather.service.YoloWeatherApi;

import retrofit.Call;

public class WeatherApi {

	public static Call<GoogleGeocodeResponse> googleGeocode(String latLong, String apiKey) {
		return ApiServiceFactory.create(YahooWeatherApi.class, "https://maps.googleapis.com/", true)
				.googleMapGeocoding(latLong, apiKey);
	}

	public static Call<YahooWeatherResponse> yahooWeather2(String place, String apiKey) {
		// Backslashes are escaped before quotes, so the backslash added before each quote is not
		// doubled; for example, O'Hare becomes O\'Hare inside the quoted YQL text.
		String yql = String.format("select item from weather.forecast where woeid in (select woeid from geo.places(1) where text='%s') ", place.replace("\\", "\\\\").replace("'", "\\'"));
		Logger.debug(yql);
		return ApiServiceFactory.create(YahooWeatherApi.class, "https://query.yahooapis.com/", true)
				.yahooWeather(yql, "json");
	}

	public static Call<WeatherResponse> yoloWeather2(double lat, double lng) {
		return ApiServiceFactory.create(YoloWeatherApi.class, "http://api.launcher.example/", true)
				.yoloWeather(lat, lng);
	}

}
