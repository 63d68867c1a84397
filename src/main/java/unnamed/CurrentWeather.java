/*
 * Gson model for the current-weather payload, holding a nested "temperature" object and the
 * "weather_icon" string.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentWeather {

	@Expose
	@SerializedName("temperature")
	private Temperature temperature;

	@Expose
	@SerializedName("weather_icon")
	private String weatherIcon;

	public Temperature getTemperature() {
		return temperature;
	}

	public String getWeatherIcon() {
		return weatherIcon;
	}
}
