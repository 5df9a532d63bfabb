/*
 * Accepting the sound question enables the sound manager and sends it event 0 before the main menu
 * opens; declining disables it. A language change reloads every text, saves the setting and
 * rebuilds all three lines in place.
 */
package dormerix.raldeno;

/**
 * The first screen: asks whether to play with sound. UP and DOWN change the language shown on
 * its last line; either answer leads to the main menu.
 */
public final class IntroScreen extends Menu
{
    public IntroScreen()
    {
        super(Application.texts.get(OptionsScreen.languageIndex, "GAME_TITLE"),
                Application.texts.get(OptionsScreen.languageIndex, "SPLASH_ENABLESOUND"),
                Application.texts.get(OptionsScreen.languageIndex, OptionsScreen.languageNames[OptionsScreen.languageIndex]),
                0, "/sndTube", 1, 100L);
    }

    public final void onAccept()
    {
        Application.soundManager.enable();
        Application.soundManager.handleEvent(0, null);
        showMainMenu();
    }

    public final void onCancel()
    {
        Application.soundManager.disable();
        showMainMenu();
    }

    public final void onSelectPrevious()
    {
        // Stepping by count minus one goes back one place without a negative remainder: with 3
        // languages, from 0 it is (0 + 2) % 3 = 2.
        changeLanguage(OptionsScreen.languageNames.length - 1);
    }

    public final void onSelectNext()
    {
        changeLanguage(1);
    }

    private void changeLanguage(int step)
    {
        // When language choice is switched off, UP and DOWN do nothing.
        if (Application.languageSelectable)
        {
            OptionsScreen.languageIndex = (OptionsScreen.languageIndex + step) % OptionsScreen.languageNames.length;
            // The texts are reloaded before setItems so that the rebuilt lines come out in the new
            // language.
            Application.texts = TextLoader.load("/gameTexts.EEE", OptionsScreen.languageIndex);
            OptionsScreen.saveSettingsRecord();
            setItems(Application.texts.get(OptionsScreen.languageIndex, "GAME_TITLE"),
                    Application.texts.get(OptionsScreen.languageIndex, "SPLASH_ENABLESOUND"),
                    Application.texts.get(OptionsScreen.languageIndex, OptionsScreen.languageNames[OptionsScreen.languageIndex]));
        }
    }

    private static void showMainMenu()
    {
        Application.canvas.setState(3);
        Application.getMenuManager().setScreen(new MainMenuScreen());
    }
}
