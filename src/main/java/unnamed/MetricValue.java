/*
 * Gson model for a numeric "value", stored as a boxed Double so that it stays null when the value
 * is absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MetricValue {

	@Expose
	@SerializedName("value")
	private Double value;

	public Double getValue() {
		return value;
	}
}
