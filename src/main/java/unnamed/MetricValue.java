package unnamed;

/**
 * Value is a boxed Double, so callers must handle null.
 */
public class MetricValue {

	@bwt
	@bwv(a = "value")
	private Double value;

	public Double getValue() {
		return value;
	}
}
