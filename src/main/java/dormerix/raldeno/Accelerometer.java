package dormerix.raldeno;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

/**
 * Reads a three-channel acceleration sensor on its own thread and writes scaled X and Y into
 * Game.
 */
public final class Accelerometer implements Runnable, DataListener {

	/** int accelerometer values storage array. */
	private int[] intValues = new int[3];

	/** double accelerometer values storage array. */
	private double[] 	  doubleValues 	= new double[3];
	/** Accelerometer channel names. */
	private String[] 	  channelNames 	= new String[3];
	/** URL of sensor. */
	private String 		  sensorUrl;
	/** Accelerometer connection. */
	private SensorConnection connection;

	/** Whether the next reading is the first one, stored as baseline. */
	private boolean first = true;
	
	/** Accelerometer channel data type. */
	private int dataType = -1;

	

	/** Finds a sensor, starts the sensor reading thread and receives data. */
	public boolean initSensor() {
		// Create channels list
		final SensorInfo[] sensorsInfo = SensorManager.findSensors("acceleration", "user");
		boolean sensorFound = sensorsInfo.length > 0;
		// For each sensor
		for (int i = 0; i < sensorsInfo.length; i++) {
			final SensorInfo si = sensorsInfo[i];
			// Each sensor overwrites the URL, so the last one checked is the one opened.
			sensorUrl = si.getUrl();
			// Retrieve its channels
			final ChannelInfo[] channelInfo = si.getChannelInfos();

			// A sensor without exactly three channels ends the search and makes initSensor return
			// false.
			if(channelInfo.length != 3) {
				sensorFound = false;
				break;
			}
			// Retrieve each of its channel features and units
			for (int j = 0; j < channelInfo.length; j++){
				ChannelInfo ci =  channelInfo[j];
				channelNames[j] = ci.getName();
				// The last channel's data type decides how dataReceived reads all channels.
				dataType = ci.getDataType();					
				final int scaleExponent = ci.getScale();

				// Reset per channel, so the scale kept is the last channel's. It is a power of
				// ten; e.g. -2 gives 0.01 and 3 gives 1000.
				Game.sensorScale = 1.0f;

				if (scaleExponent < 0) {
					for(int n = 0; n < -scaleExponent; n++)
						Game.sensorScale /= 10.0f;
				} else {
					for (int n = 0; n < scaleExponent; n++)
						Game.sensorScale *= 10.0f;
				}

				MeasurementRange[] mr = ci.getMeasurementRanges();

				for (int k = 0; k < mr.length; k++) {
					MeasurementRange measurementRange = mr[k];

					// Only channels 0 and 1 get ranges; when there are several ranges the last one
					// wins.
					if(j == 0) {
						Game.accelMinX = measurementRange.getSmallestValue() * Game.sensorScale;
						Game.accelMaxX = measurementRange.getLargestValue() * Game.sensorScale;
					} else if (j == 1) {
						Game.accelMinY = measurementRange.getSmallestValue() * Game.sensorScale;
						Game.accelMaxY = measurementRange.getLargestValue() * Game.sensorScale;
					}
				}
			}
		}
		// Start sensor reading thread
		if (sensorFound) {
			new Thread(this).start();
			return true;
		}
		return false;
	}

	/** Releases resources used by a sensor. */
	public void stopSensor() {
		// Release data listener and close the connection, if it was opened
		if (connection != null) {
			connection.removeDataListener();
			try {
				connection.close();
			} catch (IOException e) {
			}
		}
	}

	/** Opens the sensor connection and registers this class as listener. */
	public void run() {
		try {
			// If opening fails the thread just ends and no readings arrive. The listener buffer
			// size of 1 gives one value per channel per callback, read at index 0.
			connection = (SensorConnection) Connector.open(sensorUrl);

			// Register this class as Listener
			connection.setDataListener(this, 1);

		} catch (IOException e) {
			return;
		}	
	}

	/** Stores the latest channel values. */
	public void dataReceived(SensorConnection sensorConnection, Data[] sensorData, boolean isDataLost) {
		// Integer data
		if(dataType == ChannelInfo.TYPE_INT) {
			for (int i = 0; i < sensorData.length; i++) {
				// Channels are matched by name, not by their position in sensorData.
				if(sensorData[i].getChannelInfo().getName().compareTo(channelNames[0]) == 0) {
					intValues[0] = sensorData[i].getIntValues()[0];
				} else if (sensorData[i].getChannelInfo().getName().compareTo(channelNames[1]) == 0) {
					intValues[1] = sensorData[i].getIntValues()[0];
				} else if(sensorData[i].getChannelInfo().getName().compareTo(channelNames[2]) == 0) {
					intValues[2] = sensorData[i].getIntValues()[0];
				}
			}
			// Only X and Y are published, multiplied by the channel scale.
			Game.accelX = intValues[0] * Game.sensorScale;
			Game.accelY = intValues[1] * Game.sensorScale;

		} else if(dataType == ChannelInfo.TYPE_DOUBLE) {
			for (int i = 0; i < sensorData.length; i++) {
				if(sensorData[i].getChannelInfo().getName().compareTo(channelNames[0]) == 0) {
					doubleValues[0] = sensorData[i].getDoubleValues()[0];
				} else if (sensorData[i].getChannelInfo().getName().compareTo(channelNames[1]) == 0) {
					doubleValues[1] = sensorData[i].getDoubleValues()[0];
				} else if(sensorData[i].getChannelInfo().getName().compareTo(channelNames[2]) == 0) {
					doubleValues[2] = sensorData[i].getDoubleValues()[0];
				}
			}
			Game.accelX = (float)doubleValues[0] * Game.sensorScale;
			Game.accelY = (float)doubleValues[1] * Game.sensorScale;
		}

		// Store the first reading as baseline
		if (first) {
			// Only the first callback sets the base, and later readings never move it. With a data
			// type other than int or double, the first callback still copies the current accelX
			// and accelY.
			first = false;
			Game.accelBaseX = Game.accelX;
			Game.accelBaseY = Game.accelY;
		}
	}
}
