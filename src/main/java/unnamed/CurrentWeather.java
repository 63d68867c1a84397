package unnamed;

/**
 * Payload passed to LocationListener2.onWeatherLoaded. Either field may be null if absent from the
 * reply.
 */
public class CurrentWeather {

	@bwt
	@bwv(a = "temperature")
	private Temperature temperature;

	@bwt
	@bwv(a = "weather_icon")
	private String weatherIcon;

	public Temperature getTemperature() {
		return temperature;
	}

	public String getWeatherIcon() {
		return weatherIcon;
	}
}
