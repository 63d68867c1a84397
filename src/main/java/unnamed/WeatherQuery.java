/*
 * Gson model for the "query" object of the Yahoo reply, holding its "results" object.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeatherQuery {

  @Expose
  @SerializedName("results")
  private WeatherResults results;

  public WeatherResults getResults() {
    return results;
  }
}
