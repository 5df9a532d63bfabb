/*
 * Asks whether to abandon the race, with header, message and yes/no buttons taken from localized
 * texts; cancelling shows a new PauseMenu, while aborting clears the current screen and starts a
 * race.
 */
package Raldeno;

public final class AbortGameDialog extends Dialog {
    public AbortGameDialog() {
        super(false);
        reset();
        addPanel(new InfoBar(Application_kart.texts.get("ABORT_GAME_HEADER")));
        String abortMessage = Application_kart.texts.get("ABORT_GAME_TEXT");
        addText(abortMessage, "+");
        setButtons(Application_kart.texts.get("ID_YES"), Application_kart.texts.get("ID_NO"));
        setButtonIcons(Assets.iconYes, Assets.iconNo);
    }

    /**
     * Returns to the pause menu.
     */
    protected final void onCancel() {
        Application_kart.getScreenManager().setScreen(new PauseMenu());
    }

    /**
     * Handles abort action after confirmation.
     */
    protected final void onAbort() {
        // Race mode 3 also abandons the cup before the restart.
        if (QuitConfirmScreen.raceMode == 3) GameFlow.abortCup();
        Application_kart.getScreenManager().setScreen((BaseScreen)null);
        Application_kart.startRace();
    }

}
