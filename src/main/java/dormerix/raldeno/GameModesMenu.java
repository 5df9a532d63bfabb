/*
 * Builds a selector with one localized row per game mode. Choosing a row opens a Dialog titled
 * with that mode's name and showing the text stored under the same key with "HELP_" in front.
 * Backing out returns to HelpMenu.
 */
package dormerix.raldeno;

/**
 * Help on the game modes: one row per mode, each opening its text.
 */
public final class GameModesMenu extends SelectorMenu
{
    /**
     * Each key is used twice: as the row label, and with "HELP_" prepended as the help text key. A
     * row's index is its index in this array.
     */
    private static String[] modes = { "GAME_TYPE_CHAMPIONSHIPS", "GAME_TYPE_COMPETITION", "GAME_TYPE_TIMEATTACK", "GAME_TYPE_HOT_SEAT" };

    public GameModesMenu()
    {
        for (int i = 0; i < modes.length; i++)
        {
            addText(Application.texts.get(OptionsScreen.languageIndex, modes[i]));
        }
        setIcons(Resources.selectIcon, Resources.backIcon);
        setText(Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_SELECT"),
                Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_BACK"));
        setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "HELP_MENU_GAME_MODES")));
    }

    public final void onItemSelected(int index)
    {
        Dialog d = new Dialog(true, this);
        d.setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, modes[index])));
        d.setIcons(null, Resources.backIcon);
        // The empty left text goes with the null left icon above, so the dialog offers only Back.
        d.setText("", Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_BACK"));
        d.setMessage(Application.texts.get(OptionsScreen.languageIndex, "HELP_" + modes[index]), "+");
        Application.getMenuManager().setScreen(d);
    }

    protected final void onConfirm()
    {
        // The confirm key behaves exactly like choosing the highlighted row.
        onItemSelected(selectedIndex);
    }

    protected final void onCancel()
    {
        Application.getMenuManager().setScreen(new HelpMenu());
    }
}
