package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the first entry of the result list is used. An empty list leads to failure.
 */
public class GoogleGeocodeResponse {

  @bwt
  @bwv(a = "results")
  private List<GeocodeResult> results = new ArrayList<>();

  public List<GeocodeResult> getResults() {
    return results;
  }
}
