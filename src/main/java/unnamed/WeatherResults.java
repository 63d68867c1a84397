/*
 * Gson model for the "results" object holding the weather "channel" that WeatherRequester passes
 * to its listener.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeatherResults {

  @Expose
  @SerializedName("channel")
  private WeatherChannel channel;

  public WeatherChannel getChannel() {
    return channel;
  }
}
