// Stand-in for a device (JSR-256 acceleration sensor): MicroEmulator's Connector loads this
// class for "sensor:" URLs.
package org.microemu.cldc.sensor;

import java.io.IOException;

// ClosedConnection is deprecated in MicroEmulator 2.0.4 but is what ConnectorImpl still calls.
@SuppressWarnings("deprecation")
public class Connection implements org.microemu.cldc.ClosedConnection {

	public Connection() {
	}

	/**
	 * Opens "sensor:acceleration" (optionally ";contextType=user").
	 *
	 * @throws IllegalArgumentException if name is not a "sensor:" URL
	 * @throws javax.microedition.io.ConnectionNotFoundException if the sensor is absent or the
	 *             URL names another sensor
	 */
	public javax.microedition.io.Connection open(String name) throws IOException {
		return AccelerationSensor.open(name);
	}
}
