/*
 * Confirmation dialog that wipes saved data. On yes it deletes four record stores, resets game
 * progress and best times, reloads settings from the application properties and saves a new
 * configuration with the default player name; both answers return to OptionsScreen.
 */
package dormerix.raldeno;

import javax.microedition.rms.RecordStore;

public final class ResetDataScreen extends Dialog
{
    public ResetDataScreen()
    {
        super(false);

        onEnter();
        setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "OPTIONS_RESETAPP_DATA")));

        String question = Application.texts.get(OptionsScreen.languageIndex, "RESET_APPLICATION_TB");
        setMessage(question, "+");
        setIcons(Resources.iconOk, Resources.cancelIcon);
        setText(Application.texts.get(OptionsScreen.languageIndex, "ID_YES"), Application.texts.get(OptionsScreen.languageIndex, "ID_NO"));
    }

    private static void deleteRecordStore(String storeName)
    {
        try
        {
            // Any failure, such as a store that does not exist yet, is ignored so the remaining
            // deletions still run.
            RecordStore.deleteRecordStore(storeName);
        }
        catch (Exception e) {}
    }

    protected final void onCancel()
    {
        Application.getMenuManager().setScreen(new OptionsScreen());
    }
    protected final void onConfirm()
    {
        deleteRecordStore("BestResults");
        deleteRecordStore("Configuration");
        deleteRecordStore("Replays");
        deleteRecordStore("GameState");
        GameProgress.resetAll();
        // Settings are reloaded before the default name is looked up, so the name comes from the
        // text table of the restored language.
        OptionsScreen.reloadSettings();
        // Reset the player's name, and write the default configuration back.
        NameInputScreen.playerName = Application.texts.get(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER");
        OptionsScreen.saveSettingsRecord();
        Application.bestTimes.resetAndSave();
        Application.getMenuManager().setScreen(new OptionsScreen());
    }
}
