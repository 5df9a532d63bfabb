// Stand-in for a device (JSR-256 acceleration sensor): an open sensor connection.
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {

	/**
	 * Sets the listener (replacing any earlier one); the current reading is delivered at once.
	 *
	 * @throws NullPointerException if listener is null
	 * @throws IllegalArgumentException if bufferSize < 1
	 * @throws IllegalStateException if the connection is closed
	 */
	void setDataListener(DataListener listener, int bufferSize);

	/**
	 * Stops delivery to the listener.
	 *
	 * @throws IllegalStateException if the connection is closed
	 */
	void removeDataListener();
}
