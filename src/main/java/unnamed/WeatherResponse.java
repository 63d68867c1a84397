package unnamed;

/**
 * Root of the coordinate weather reply. getData may return null.
 */
public class WeatherResponse {
	@bwt
	@bwv(a = "data")
	private CurrentWeather data;

	public CurrentWeather getData() {
		return data;
	}
}
