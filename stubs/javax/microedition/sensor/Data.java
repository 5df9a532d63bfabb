// Stand-in for a device (JSR-256 acceleration sensor): values of one channel.
package javax.microedition.sensor;

public interface Data {

	ChannelInfo getChannelInfo();

	/** @throws IllegalStateException if the channel's data type is not TYPE_INT */
	int[] getIntValues();

	/** @throws IllegalStateException if the channel's data type is not TYPE_DOUBLE */
	double[] getDoubleValues();
}
