// Stand-in for a device (JSR-256 acceleration sensor): the one 3-channel sensor, its presence,
// its current reading and the connections listening to it.
package org.microemu.cldc.sensor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;

/**
 * The acceleration sensor: channels "axis_x", "axis_y", "axis_z", TYPE_DOUBLE, scale 0, m/s^2,
 * range -20..20. Present with a first reading when the system property {@value #PROPERTY} is
 * "x,y,z"; a test may install, remove and change it. Readings outside the range are passed on as
 * given. All state and every delivery is guarded by one lock, so listeners get readings in order
 * and get none after removeDataListener() or close() returns.
 */
public final class AccelerationSensor {

	/** System property with the start reading "x,y,z"; absent means no sensor. */
	public static final String PROPERTY = "sensor.acceleration";
	public static final String QUANTITY = "acceleration";
	public static final String CONTEXT_TYPE = "user";
	public static final String URL = "sensor:" + QUANTITY + ";contextType=" + CONTEXT_TYPE;

	private static final Object LOCK = new Object();
	private static final MeasurementRange RANGE = new MeasurementRange(-20, 20, 0);
	private static final ChannelInfo[] CHANNELS = {
			new Channel("axis_x"), new Channel("axis_y"), new Channel("axis_z") };
	private static final SensorInfo INFO = new Info();

	// Guarded by LOCK.
	private static final List<Conn> listening = new ArrayList<Conn>();
	private static boolean present;
	private static double x, y, z;

	static {
		try {
			loadStartSetting();
		} catch (RuntimeException e) {
			System.err.println("AccelerationSensor: ignoring " + PROPERTY + ": " + e.getMessage());
		}
	}

	private AccelerationSensor() {
	}

	/**
	 * Reads {@value #PROPERTY} again: installs the sensor with that reading, or removes it if the
	 * property is absent or empty.
	 *
	 * @throws IllegalArgumentException if the value is not three comma-separated numbers
	 */
	public static void loadStartSetting() {
		String value = System.getProperty(PROPERTY);
		if (value == null || value.length() == 0) {
			remove();
			return;
		}
		String[] parts = value.split(",", -1);
		if (parts.length != 3) {
			throw new IllegalArgumentException("expected \"x,y,z\", got \"" + value + "\"");
		}
		double[] xyz = new double[3];
		for (int i = 0; i < 3; i++) {
			try {
				xyz[i] = Double.parseDouble(parts[i].trim());
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("expected \"x,y,z\", got \"" + value + "\"");
			}
		}
		install(xyz[0], xyz[1], xyz[2]);
	}

	/** Makes the sensor present with this reading and delivers it to listening connections. */
	public static void install(double newX, double newY, double newZ) {
		check(newX, newY, newZ);
		synchronized (LOCK) {
			present = true;
			store(newX, newY, newZ);
		}
	}

	/**
	 * Sets a new reading (m/s^2) and delivers it to every connection with a listener.
	 *
	 * @throws IllegalStateException if the sensor is not present
	 */
	public static void setReading(double newX, double newY, double newZ) {
		check(newX, newY, newZ);
		synchronized (LOCK) {
			if (!present) {
				throw new IllegalStateException("acceleration sensor not present");
			}
			store(newX, newY, newZ);
		}
	}

	/**
	 * Makes the sensor absent: findSensors finds nothing, open fails, nothing is delivered. Open
	 * connections stay open and hear again after install().
	 */
	public static void remove() {
		synchronized (LOCK) {
			present = false;
		}
	}

	public static boolean isPresent() {
		synchronized (LOCK) {
			return present;
		}
	}

	/** The current reading {x, y, z}, or null when the sensor is absent. */
	public static double[] getReading() {
		synchronized (LOCK) {
			return present ? new double[] { x, y, z } : null;
		}
	}

	/** The sensor's description, or null when it is absent. */
	public static SensorInfo getSensorInfo() {
		synchronized (LOCK) {
			return present ? INFO : null;
		}
	}

	static SensorConnection open(String url) throws IOException {
		String prefix = "sensor:";
		if (url == null || !url.startsWith(prefix)) {
			throw new IllegalArgumentException("not a sensor URL: " + url);
		}
		String rest = url.substring(prefix.length());
		int semi = rest.indexOf(';');
		String quantity = semi < 0 ? rest : rest.substring(0, semi);
		while (semi >= 0) {
			int next = rest.indexOf(';', semi + 1);
			String param = next < 0 ? rest.substring(semi + 1) : rest.substring(semi + 1, next);
			if (!param.equals("contextType=" + CONTEXT_TYPE)) {
				throw new ConnectionNotFoundException("no sensor matches " + url);
			}
			semi = next;
		}
		if (!quantity.equals(QUANTITY)) {
			throw new ConnectionNotFoundException("no sensor matches " + url);
		}
		synchronized (LOCK) {
			if (!present) {
				throw new ConnectionNotFoundException("acceleration sensor not present");
			}
			return new Conn();
		}
	}

	private static void check(double newX, double newY, double newZ) {
		if (!finite(newX) || !finite(newY) || !finite(newZ)) {
			throw new IllegalArgumentException("reading must be finite: " + newX + "," + newY
					+ "," + newZ);
		}
	}

	private static boolean finite(double d) {
		return !Double.isNaN(d) && !Double.isInfinite(d);
	}

	/** Caller holds LOCK. */
	private static void store(double newX, double newY, double newZ) {
		x = newX;
		y = newY;
		z = newZ;
		// Copy: a listener may add or remove listeners while being called.
		Conn[] targets = listening.toArray(new Conn[listening.size()]);
		for (int i = 0; i < targets.length; i++) {
			targets[i].deliver();
		}
	}

	private static final class Conn implements SensorConnection {

		// Guarded by LOCK.
		private DataListener listener;
		private boolean closed;

		public void setDataListener(DataListener newListener, int bufferSize) {
			if (newListener == null) {
				throw new NullPointerException("listener");
			}
			if (bufferSize < 1) {
				throw new IllegalArgumentException("bufferSize < 1: " + bufferSize);
			}
			synchronized (LOCK) {
				if (closed) {
					throw new IllegalStateException("connection closed");
				}
				listener = newListener;
				if (!listening.contains(this)) {
					listening.add(this);
				}
				deliver();
			}
		}

		public void removeDataListener() {
			synchronized (LOCK) {
				if (closed) {
					throw new IllegalStateException("connection closed");
				}
				listener = null;
				listening.remove(this);
			}
		}

		public void close() {
			synchronized (LOCK) {
				closed = true;
				listener = null;
				listening.remove(this);
			}
		}

		/** Caller holds LOCK. One Data per channel, one value each. */
		void deliver() {
			if (listener == null || !present) {
				return;
			}
			Data[] data = { new Value(CHANNELS[0], x), new Value(CHANNELS[1], y),
					new Value(CHANNELS[2], z) };
			listener.dataReceived(this, data, false);
		}
	}

	private static final class Value implements Data {

		private final ChannelInfo channel;
		private final double value;

		Value(ChannelInfo channel, double value) {
			this.channel = channel;
			this.value = value;
		}

		public ChannelInfo getChannelInfo() {
			return channel;
		}

		public int[] getIntValues() {
			throw new IllegalStateException(channel.getName() + " is TYPE_DOUBLE");
		}

		public double[] getDoubleValues() {
			return new double[] { value };
		}
	}

	private static final class Channel implements ChannelInfo {

		private final String name;

		Channel(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public int getDataType() {
			return TYPE_DOUBLE;
		}

		public int getScale() {
			return 0;
		}

		public MeasurementRange[] getMeasurementRanges() {
			return new MeasurementRange[] { RANGE };
		}
	}

	private static final class Info implements SensorInfo {

		public String getUrl() {
			return URL;
		}

		public ChannelInfo[] getChannelInfos() {
			return CHANNELS.clone();
		}
	}
}
