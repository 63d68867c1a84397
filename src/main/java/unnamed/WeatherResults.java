package unnamed;

/**
 * Innermost wrapper of the Yahoo reply. It holds the channel passed to onWeatherLoaded.
 */
public class WeatherResults {

  @bwt
  @bwv(a = "channel")
  private WeatherChannel channel;

  public WeatherChannel getChannel() {
    return channel;
  }
}
