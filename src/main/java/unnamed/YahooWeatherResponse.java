package unnamed;

/**
 * Root of the Yahoo reply. A null query throws inside WeatherTask and reports failure.
 */
public class YahooWeatherResponse {

  @bwt
  @bwv(a = "query")
  private WeatherQuery query;

  public WeatherQuery getQuery() {
    return query;
  }
}
