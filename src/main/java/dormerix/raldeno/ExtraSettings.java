package dormerix.raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The settings stored after the player name in the Configuration record: sensor steering.
 */
public final class ExtraSettings
{
    public static void read(DataInputStream input) throws IOException
    {
        SensorControl.enabled = input.readBoolean();
    }

    public static void write(DataOutputStream output) throws IOException
    {
        output.writeBoolean(SensorControl.enabled);
    }
}
