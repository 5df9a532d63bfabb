/*
 * Keeps the game's option values in static fields and shows them as a one-column menu of toggle
 * rows. The values come either from the application's properties through loadDefaults or from
 * record 1 of the "Configuration" record store through readSettingsRecord. saveSettingsRecord
 * writes them back in the same field order. Each selection flips one value, opens another screen
 * or advances the language, then rebuilds the rows with rebuildOptions and saves at once. Canvas
 * state 3 adds a reset row and changes the header, the icons and cancel handling, so row numbers
 * differ between the two states.
 */
package dormerix.raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class OptionsScreen extends SelectorMenu
{
    public static boolean vibrationEnabled;
    /**
     * Index into the loaded text table and into languageNames; other screens also pass it to
     * Application.texts.get.
     */
    public static int languageIndex;
    public static boolean gfxEnabled = true;
    /**
     * Row numbers that onItemSelected compares against after its state-3 shift. The constructor
     * sets them to 4 and 5 when a sensor is supported, or to -1 and 4 when it is not, so -1 never
     * matches a row.
     */
    private static int sensorItemIndex = 4;
    private static int languageItemIndex = 5;
    /**
     * These are text keys, not display names. rebuildOptions looks up languageNames[languageIndex]
     * in the loaded texts, so languageIndex has to stay below the six entries here.
     */
    public static String[] languageNames = {"ID_LANGUAGE_ENGLISH", "ID_LANGUAGE_FRENCH", "ID_LANGUAGE_GERMAN", "ID_LANGUAGE_ITALIAN", "ID_LANGUAGE_SPANISH", "ID_LANGUAGE_PORTUGUESE"};

    /**
     * Starting values before any settings are loaded: vibration off, language 1 and an empty
     * results URL.
     */
    static
    {
        vibrationEnabled = false;
        languageIndex = 1;
        netResultsUrl = new String();
    }

    private static String netResultsUrl;

    public OptionsScreen()
    {
        columns = new Vector();
        columns.addElement(new ItemColumn(1.0F, 1));

        // In state 3 the header is a MainMenuView built with this screen; otherwise it is a titled
        // banner, and only that branch gets a back icon below.
        if (Application.canvas.state == 3)
        {
            setOverlay(new MainMenuView(MainMenuView.optionsItem, this));
        }
        else
        {
            setOverlay(new TextBanner(Application.texts.get(languageIndex, "ID_OPTIONS")));
        }

        rebuildOptions();
        setIcons(Resources.iconOk, (Application.canvas.state == 3) ? null : Resources.backIcon);
        setText(Application.texts.get(languageIndex, "SOFT_BUTTON_SELECT"), null);

        if (Application.sensorSupported)
        {
            sensorItemIndex = 4;
            languageItemIndex = 5;
        }
        else
        {
            sensorItemIndex = -1;
            languageItemIndex = 4;
        }
    }

    /**
     * Re-reads settings from the application properties. The text table is reloaded only when the
     * language index actually changed, so an unchanged language skips the reload.
     */
    public static void reloadSettings()
    {
        int previousLanguage = languageIndex;
        loadDefaults();

        if (previousLanguage != languageIndex)
        {
            Application.texts = TextLoader.load("/gameTexts.EEE", languageIndex);
        }
    }
    public static void loadDefaults()
    {
        // Each get supplies the value used when the property is absent; -1 for the language is a
        // marker that is then replaced by 1.
        gfxEnabled = Application.getInstance().get("Options_GFXOnOff", false);
        vibrationEnabled = Application.getInstance().get("Options_Vibration", false);
        languageIndex = Application.getInstance().get("Options_Language", -1);
        if (languageIndex == -1) languageIndex = 1;
        netResultsUrl = Application.getInstance().get("netResultsURL", "http://results.example:8080/");
    }

    /**
     * Reads the record field by field in the order saveSettingsRecord writes them. The store is
     * opened without creating it, so a missing store, a missing record or a short record throws
     * and falls back to loadDefaults. The result only reports closing: it is true after a fallback
     * too, and false only when closeRecordStore throws.
     */
    public static boolean readSettingsRecord()
    {
        RecordStore store = null;

        try
        {
            store = RecordStore.openRecordStore("Configuration", false);
            store.enumerateRecords(null, null, true);
            byte[] bytes = store.getRecord(1);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            DataInputStream input = new DataInputStream(byteStream);
            gfxEnabled = input.readBoolean();
            vibrationEnabled = input.readBoolean();
            languageIndex = input.readInt();
            netResultsUrl = input.readUTF();
            NameInputScreen.playerName = input.readUTF();
            ExtraSettings.read(input);
        }
        catch (Exception e)
        {
            // loadDefaults resets graphics, vibration, language and URL but not
            // NameInputScreen.playerName or ExtraSettings, so fields read before the failure keep
            // their new values.
            loadDefaults();
        }

        try
        {
            if (store != null)
            {
                store.closeRecordStore();
            }

            return true;
        }
        catch (Exception closeException)
        {
            return false;
        }
    }

    /**
     * Writes the whole configuration as a single record with ID 1. RMS gives the first record
     * added to a new store ID 1, so add and set address the same record. Write and store errors
     * are ignored; the store is closed either way.
     */
    public static void saveSettingsRecord()
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(byteStream);

        try
        {
            // The order and types written here are the record format. readSettingsRecord must read
            // the same sequence, so any new field has to be added to both at the same place.
            output.writeBoolean(gfxEnabled);
            output.writeBoolean(vibrationEnabled);
            output.writeInt(languageIndex);
            output.writeUTF(netResultsUrl);
            output.writeUTF(NameInputScreen.playerName);
            ExtraSettings.write(output);
        }
        catch (IOException e) {}

        byte[] bytes = byteStream.toByteArray();
        RecordStore store = null;

        try
        {
            store = RecordStore.openRecordStore("Configuration", true);

            // A non-empty store already holds record 1 from an earlier save, so that record is
            // overwritten in place rather than a second record being added.
            if (store.getNumRecords() != 0)
            {
                store.setRecord(1, bytes, 0, bytes.length);
            }
            else
            {
                store.addRecord(bytes, 0, bytes.length);
            }

            store.closeRecordStore();
        }
        catch (RecordStoreException storeException)
        {
            try
            {
                if (store != null) store.closeRecordStore();
            }
            catch (RecordStoreException closeException) {}
        }
    }

    private void addOption(String text)
    {
        // Every row goes into column 0, the only column this screen creates.
        addItem(new TextItem(text), 0);
    }

    /**
     * Rebuilds all rows in a fixed order: sound 0, graphics 1, vibration 2, reset 3 (only in mode
     * 3), sensor 4 (only when supported), language last.
     */
    private void rebuildOptions()
    {
        clearItems();

        // TextLoader.loadedLanguage says which language the table holds. After a language change
        // the table is reloaded first, so the header, the soft-key text and every row below use
        // the new language.
        if (languageIndex != TextLoader.loadedLanguage)
        {
            Application.texts = TextLoader.load("/gameTexts.EEE", languageIndex);

            if (Application.canvas.state == 3)
            {
                setOverlay(new MainMenuView(MainMenuView.optionsItem, this));
            }
            else
            {
                setOverlay(new TextBanner(Application.texts.get(languageIndex, "ID_OPTIONS")));
            }

            setIcons(Resources.iconOk, (Application.canvas.state == 3) ? null : Resources.backIcon);
            setText(Application.texts.get(languageIndex, "SOFT_BUTTON_SELECT"), null);
            setText(Application.texts.get(languageIndex, "SOFT_BUTTON_SELECT"), null);
        }

        if (Application.soundManager.isEnabled())
        {
            addOption(Application.texts.get(languageIndex, "OPTIONS_SOUND_ON"));
        }
        else
        {
            addOption(Application.texts.get(languageIndex, "OPTIONS_SOUND_OFF"));
        }

        if (gfxEnabled)
        {
            addOption(Application.texts.get(languageIndex, "OPTIONS_GFX_ON"));
        }
        else
        {
            addOption(Application.texts.get(languageIndex, "OPTIONS_GFX_OFF"));
        }

        if (vibrationEnabled)
        {
            addOption(Application.texts.get(languageIndex, "OPTIONS_VIBRATION_ON"));
        }
        else
        {
            addOption(Application.texts.get(languageIndex, "OPTIONS_VIBRATION_OFF"));
        }

        if (Application.canvas.state == 3)
        {
            addOption(Application.texts.get(languageIndex, "OPTIONS_RESETAPP_DATA"));
        }

        if (Application.sensorSupported)
        {
            if (SensorControl.enabled)
            {
                addOption(Application.texts.get(languageIndex, "OPTIONS_SENSOR_ON"));
            }
            else
            {
                addOption(Application.texts.get(languageIndex, "OPTIONS_SENSOR_OFF"));
            }
        }

        // The language row is the label text followed directly by the language's name, both taken
        // from the current table.
        addOption((new StringBuffer()).append(Application.texts.get(languageIndex, "ID_LANGUAGE")).append(Application.texts.get(languageIndex, languageNames[languageIndex])).toString());
    }

    /**
     * Outside mode 3 there is no reset row, so a selection of row 3 or later is handled as the next
     * row.
     */
    public final void onItemSelected(int itemIndex)
    {
        if (Application.canvas.state != 3)
        {
            if (itemIndex >= 3)
            {
                itemIndex++;
            }
        }

        // After the shift, 0 to 3 are fixed rows, and the sensor and language rows are matched by
        // the indices set in the constructor. Example outside state 3 with a sensor: row 3 becomes
        // 4 and toggles the sensor, and row 4 becomes 5 and changes the language.
        if (itemIndex == 0)
        {
            // Sound is toggled through the sound manager, passing the current canvas state, rather
            // than through a field here; rebuildOptions reads isEnabled to label the row.
            Application.soundManager.handleEvent(Application.soundManager.isEnabled() ? 16 : 15, new Integer(Application.canvas.state));
        }
        else if (itemIndex == 1)
        {
            gfxEnabled = !gfxEnabled;
        }
        else if (itemIndex == 2)
        {
            vibrationEnabled = !vibrationEnabled;

            // vibrate(50) runs only when vibration has just been turned on, never when it is
            // turned off.
            if (vibrationEnabled)
            {
                Application.vibrate(50);
            }
        }
        else if (itemIndex == 3)
        {
            Application.getMenuManager().setScreen(new ResetDataScreen());
        }
        else if (itemIndex == sensorItemIndex)
        {
            // The sensor is turned off directly here; turning it on goes through SensorSetupScreen
            // instead of setting the flag.
            if (SensorControl.enabled)
            {
                SensorControl.enabled = false;
                Application.stopSensor();
            }
            else
            {
                Application.getMenuManager().setScreen(new SensorSetupScreen());
            }
        }
        else if (itemIndex == languageItemIndex)
        {
            if (Application.languageSelectable)
            {
                // The language only ever advances, and the wrap below takes the last one back to
                // 0. Example with six languages: 5 becomes 6, then 0.
                languageIndex++;
            }
        }

        // Both bounds are checked on every selection, so an out-of-range index that was loaded
        // from settings is also pulled back into range here.
        if (languageIndex < 0)
        {
            languageIndex = Application.texts.getLanguageCount() - 1;
        }

        if (languageIndex >= Application.texts.getLanguageCount())
        {
            languageIndex = 0;
        }

        // Every selection, including one that opens another screen, rebuilds the rows and writes
        // the record.
        rebuildOptions();
        saveSettingsRecord();
    }

    /**
     * Acts only in state 3, where item 5 opens HelpMenu and item 2 opens MainMenuScreen; every
     * other index or state does nothing.
     */
    public final void onSelect(int itemIndex)
    {
        if (Application.canvas.state == 3)
        {
            if (itemIndex == 5)
            {
                Application.getMenuManager().setScreen(new HelpMenu());
            }
            else if (itemIndex == 2)
            {
                Application.getMenuManager().setScreen(new MainMenuScreen());
            }
        }
    }

    protected final void onCancel()
    {
        // In state 3 cancel does nothing, and no back icon is set there; in any other state it
        // opens PauseMenu.
        if (Application.canvas.state != 3)
        {
            Application.getMenuManager().setScreen(new PauseMenu());
        }
    }

    protected final void onConfirm()
    {
        // Confirm takes the same path as a direct selection, using the highlighted row.
        onItemSelected(selectedIndex);
    }
}
