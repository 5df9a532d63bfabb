// Stand-in for a device (JSR-256 acceleration sensor): a channel's value range.
package javax.microedition.sensor;

public class MeasurementRange {

	private final double smallest;
	private final double largest;

	/**
	 * @throws IllegalArgumentException if smallest > largest or resolution < 0
	 */
	public MeasurementRange(double smallest, double largest, double resolution) {
		if (!(smallest <= largest) || !(resolution >= 0)) {
			throw new IllegalArgumentException("bad range " + smallest + ".." + largest
					+ " resolution " + resolution);
		}
		this.smallest = smallest;
		this.largest = largest;
	}

	public double getSmallestValue() {
		return smallest;
	}

	public double getLargestValue() {
		return largest;
	}
}
