/*
 * Gson model for the top-level geocoding reply: the "results" list, which stays empty when that
 * key is absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GoogleGeocodeResponse {

  @Expose
  @SerializedName("results")
  private List<GeocodeResult> results = new ArrayList<>();

  public List<GeocodeResult> getResults() {
    return results;
  }
}
