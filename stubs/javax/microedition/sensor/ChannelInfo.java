// Stand-in for a device (JSR-256 acceleration sensor): describes one channel.
package javax.microedition.sensor;

public interface ChannelInfo {

	int TYPE_DOUBLE = 1;
	int TYPE_INT = 2;
	int TYPE_OBJECT = 4;

	String getName();

	/** One of TYPE_DOUBLE, TYPE_INT, TYPE_OBJECT. */
	int getDataType();

	/** Power of ten the int values are scaled by (0 for double channels). */
	int getScale();

	MeasurementRange[] getMeasurementRanges();
}
