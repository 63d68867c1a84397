/*
 * Top-level Gson model for the Yahoo reply; WeatherRequester reads
 * getQuery().getResults().getChannel() from it.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YahooWeatherResponse {

  @Expose
  @SerializedName("query")
  private WeatherQuery query;

  public WeatherQuery getQuery() {
    return query;
  }
}
