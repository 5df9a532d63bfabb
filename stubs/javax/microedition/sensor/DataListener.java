// Stand-in for a device (JSR-256 acceleration sensor): receives readings.
package javax.microedition.sensor;

public interface DataListener {

	/** Called with one Data per channel. */
	void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
