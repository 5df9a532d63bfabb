// Stand-in for a device (JSR-256 acceleration sensor): describes one sensor.
package javax.microedition.sensor;

public interface SensorInfo {

	/** URL to pass to javax.microedition.io.Connector.open. */
	String getUrl();

	/** The sensor's channels. */
	ChannelInfo[] getChannelInfos();
}
