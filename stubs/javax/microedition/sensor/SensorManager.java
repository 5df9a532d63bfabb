// Stand-in for a device (JSR-256 acceleration sensor): finds the one sensor, if present.
package javax.microedition.sensor;

import org.microemu.cldc.sensor.AccelerationSensor;

public class SensorManager {

	private SensorManager() {
	}

	/**
	 * Returns the acceleration sensor when it is present and matches; otherwise an empty array.
	 * A null quantity or contextType matches any.
	 *
	 * @throws IllegalArgumentException if contextType is not null, "ambient", "device", "user"
	 *             or "vehicle"
	 */
	public static SensorInfo[] findSensors(String quantity, String contextType) {
		if (contextType != null && !contextType.equals("ambient") && !contextType.equals("device")
				&& !contextType.equals("user") && !contextType.equals("vehicle")) {
			throw new IllegalArgumentException("unknown contextType: " + contextType);
		}
		SensorInfo info = AccelerationSensor.getSensorInfo();
		if (info != null
				&& (quantity == null || quantity.equals(AccelerationSensor.QUANTITY))
				&& (contextType == null || contextType.equals(AccelerationSensor.CONTEXT_TYPE))) {
			return new SensorInfo[] { info };
		}
		return new SensorInfo[0];
	}
}
