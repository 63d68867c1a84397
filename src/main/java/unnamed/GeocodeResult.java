package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the formatted address is read. It is sent as the place text for the weather query.
 */
public class GeocodeResult {
  @bwt
  @bwv(a = "address_components")
  private List<Object> addressComponents = new ArrayList<>();

  @bwt
  @bwv(a = "formatted_address")
  private String formattedAddress;

  @bwt
  @bwv(a = "types")
  private List<String> types = new ArrayList<>();

  public String getFormattedAddress() {
    return formattedAddress;
  }

}
