/*
 * Confirmation dialog for leaving a running game. Confirm ends the game and switches to the main
 * menu, and cancel resumes play. The constructor calls onEnter, installs a MainMenuView overlay
 * built with mode 5 and this dialog, and fills the message, yes/no labels and confirm/cancel
 * icons. The texts are looked up in the current language. Icon touches reach onConfirm and
 * onCancel through BaseScreen.onTouch.
 */
package dormerix.raldeno;

public final class QuitDialog extends Dialog
{
    public QuitDialog()
    {
        super(false);
        
        onEnter();
        
        setOverlay(new MainMenuView(5, this));
        
        String message = Application.texts.get(OptionsScreen.languageIndex, "ABORT_GAME_TEXT");
        
        setMessage(message, "+");

        String yes = Application.texts.get(OptionsScreen.languageIndex, "ID_YES");
		String no = Application.texts.get(OptionsScreen.languageIndex, "ID_NO");
	
        setText(yes, no);
        setIcons(Resources.confirmIcon, Resources.cancelIcon);
    }

    protected final void onConfirm()
    {
        // The game is ended first, and only then does the main menu screen replace this dialog.
        Game.getInstance().end();
        Application.getMenuManager().setScreen(new MainMenuScreen());
    }

    protected final void onCancel()
    {
        Game.resume();
    }

    /**
     * Overlay selections in mode 3: 5 goes to the main menu like confirm, 2 opens the about
     * screen, and any other value does nothing.
     */
    public final void onSelect(int i)
    {
        if (Application.canvas.state != 3) return;

        if (i == 5) 
        {
            Application.getMenuManager().setScreen(new MainMenuScreen());
            return;
        }
        
        if (i == 2) 
        {
            Application.getMenuManager().setScreen(new AboutScreen());
        }
    }
}
