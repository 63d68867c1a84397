/*
 * Gson model for one geocoding result, of which only the formatted address is read. The two lists
 * stay empty when their keys are absent from the JSON.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {
  @Expose
  @SerializedName("address_components")
  private List<Object> addressComponents = new ArrayList<>();

  @Expose
  @SerializedName("formatted_address")
  private String formattedAddress;

  @Expose
  @SerializedName("types")
  private List<String> types = new ArrayList<>();

  public String getFormattedAddress() {
    return formattedAddress;
  }

}
