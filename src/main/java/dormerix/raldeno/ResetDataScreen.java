package dormerix.raldeno;

import javax.microedition.rms.RecordStore;

/**
 * Confirmation dialog that erases all stored records and restores default settings.
 */
public final class ResetDataScreen extends Dialog
{
    public ResetDataScreen()
    {
        super(false);

        onEnter();
        setOverlay(new TextBanner(Application.texts.getText(OptionsScreen.languageIndex, "OPTIONS_RESETAPP_DATA")));

        String question = Application.texts.getText(OptionsScreen.languageIndex, "RESET_APPLICATION_TB");
        String extra = "+";
        setMessage(question, extra);
        setIcons(Sprites.okIcon, Sprites.cancelIcon);
        setText(Application.texts.getText(OptionsScreen.languageIndex, "ID_YES"), Application.texts.getText(OptionsScreen.languageIndex, "ID_NO"));
    }

    /**
     * Exceptions are swallowed, so a store that does not exist is skipped without error.
     */
    private static void deleteRecordStore(String recordName)
    {
        try
        {
            RecordStore.deleteRecordStore(recordName);
        }
        catch (Exception e) {}
    }

    protected final void onCancel()
    {
        Application.getMenuManager().show(new OptionsScreen());
    }
    protected final void onConfirm()
    {
        // The stores are deleted before settings are reloaded and results reset, so the state
        // rebuilt afterwards is not read back from the old records.
        deleteRecordStore("BestResults");
        deleteRecordStore("Configuration");
        deleteRecordStore("Replays");
        deleteRecordStore("GameState");
        GameProgress.newGame();
        OptionsScreen.reloadSettings();
        Application.results.reset();
        Application.getMenuManager().show(new OptionsScreen());
    }
}
