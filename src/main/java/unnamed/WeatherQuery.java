package unnamed;

/**
 * Middle level of the Yahoo reply. WeatherRequester reads getResults().getChannel() from it.
 */
public class WeatherQuery {

  @bwt
  @bwv(a = "results")
  private WeatherResults results;

  public WeatherResults getResults() {
    return results;
  }
}
