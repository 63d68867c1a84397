/*
 * Gson model for the coordinate weather reply, whose "data" object LocationWeatherTask passes to
 * onWeatherLoaded.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeatherResponse {
	@Expose
	@SerializedName("data")
	private CurrentWeather data;

	public CurrentWeather getData() {
		return data;
	}
}
