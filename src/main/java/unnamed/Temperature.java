/*
 * Gson model wrapping the "metric" object; a temperature reading is reached through
 * getMetric().getValue().
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Temperature {

	@Expose
	@SerializedName("metric")
	private MetricValue metric;

	public MetricValue getMetric() {
		return metric;
	}
}
