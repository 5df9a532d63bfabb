/*
 * Drives a whole session through the emulated phone to check the accelerometer controls. It sets a
 * fake reading, calibrates a rest position from the options, and checks the assertions that
 * follow. In a race, changing the reading steers, brakes and boosts the kart. After the sensor is
 * switched off, the game's stored reading stops following the sensor. A phone whose sensor is
 * removed reports no sensor.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.cldc.sensor.AccelerationSensor;

public class SensorTest {

    @Test
    public void theSensorIsSetUpThenTiltsSteerBrakeAndBoostUntilItIsTurnedOff() throws Exception {
        // Set before the game starts. It differs from the reading set just before OK, so the base
        // values checked after OK can only come from that later reading.
        System.setProperty("sensor.acceleration", "0.5,0.3,9.8");
        Phone.startToMainMenu();
        Phone.action(Canvas.RIGHT);
        Phone.waitFor("the options", () -> Phone.screen() instanceof OptionsScreen);
        // From the main menu the options have six rows. The sensor row is index 4 and starts in
        // its off text.
        assertEquals(6, Phone.rows((OptionsScreen) Phone.screen()));
        assertEquals(Phone.text("OPTIONS_SENSOR_OFF"), Phone.row((OptionsScreen) Phone.screen(), 0, 4));

        // The set-up takes the phone's position when OK is pressed as its rest position.
        Phone.chooseOption(4);
        Phone.waitFor("the set-up", () -> Phone.screen() instanceof SensorSetupScreen);
        AccelerationSensor.setReading(0.6, 0.2, 9.8);
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the options", () -> Phone.screen() instanceof OptionsScreen);
        assertTrue(SensorControl.enabled);
        // Base X and Y are 0.6 and 0.2, the reading at OK, not the 0.5 and 0.3 from start-up.
        assertEquals(0.6, Game.accelBaseX, 0.001);
        assertEquals(0.2, Game.accelBaseY, 0.001);
        Phone.action(Canvas.LEFT);

        Phone.startRace(1);
        Kart kart = Phone.player();
        // Speed is negative while the kart drives forward, so the brake check below looks for
        // speed rising towards zero.
        Phone.waitFor("speed", () -> kart.speed < -1.0F);
        float heading = kart.heading;
        // X is 0.4 above the base 0.6, a sideways tilt, and the heading must fall by more than 3.
        AccelerationSensor.setReading(1.0, 0.2, 9.8);
        Phone.waitFor("a tilt turn", () -> kart.heading < heading - 3);
        // Y is 0.5 above the base 0.2, which brakes the kart. The next reading, 0.5 below the
        // base, fires the nitro.
        AccelerationSensor.setReading(0.6, 0.7, 9.8);
        Phone.waitFor("the tilt brake", () -> kart.speed > -0.3F);
        AccelerationSensor.setReading(0.6, -0.3, 9.8);
        Phone.withFullNitro("the tilt boost", () -> kart.isNitroUsed());

        // Turned off in the options, the sensor is no longer read.
        AccelerationSensor.setReading(0.6, 0.2, 9.8);
        Phone.press(Application.keyCancel);
        Phone.waitFor("the pause menu", () -> Phone.screen() instanceof PauseMenu);
        Phone.action(Canvas.UP);
        Phone.action(Canvas.UP);
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the options", () -> Phone.screen() instanceof OptionsScreen);
        // A race has no reset row, so the sensor row is the fourth.
        Phone.chooseOption(3);
        assertTrue(!SensorControl.enabled);
        // If the sensor were still read, accelX would follow this 2.0. It keeps the 0.6 it last
        // read while the sensor was on.
        AccelerationSensor.setReading(2.0, 2.0, 9.8);
        assertEquals(0.6, Game.accelX, 0.001);

        // A phone without the sensor: the set-up finds none.
        AccelerationSensor.remove();
        // With the sensor removed, initSensor reports false.
        assertFalse(new Accelerometer().initSensor());
    }
}
