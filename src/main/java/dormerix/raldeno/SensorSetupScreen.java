package dormerix.raldeno;

/**
 * Turns on steering by the acceleration sensor: the sensor starts, and OK takes the phone's
 * present position as the rest position that tilts are measured from.
 */
public final class SensorSetupScreen extends Dialog
{
    public SensorSetupScreen()
    {
        super(false);
        setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "OPTIONS_SENSOR_ON")));
        setMessage(Application.texts.get(OptionsScreen.languageIndex, "SENSOR_SETUP_TEXT"), "+");
        setIcons(Resources.iconOk, Resources.backIcon);
        setText(Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_SELECT"),
                Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_BACK"));
        Application.startSensor();
    }

    protected final void onConfirm()
    {
        Game.accelBaseX = Game.accelX;
        Game.accelBaseY = Game.accelY;
        SensorControl.enabled = true;
        OptionsScreen.saveSettingsRecord();
        Application.getMenuManager().setScreen(new OptionsScreen());
    }

    protected final void onCancel()
    {
        Application.stopSensor();
        Application.getMenuManager().setScreen(new OptionsScreen());
    }
}
