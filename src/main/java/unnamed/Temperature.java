package unnamed;

/**
 * The metric reading nests a MetricValue. Getters return null when the field is absent.
 */
public class Temperature {

	@bwt
	@bwv(a = "metric")
	private MetricValue metric;

	public MetricValue getMetric() {
		return metric;
	}
}
