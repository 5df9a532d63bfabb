package dormerix.raldeno;

/**
 * The in-race pause menu: resume, restart, help, options and back to the main menu.
 */
public final class PauseMenu
  extends SelectorMenu
{
	public PauseMenu() {
    addText(Application.texts.get(OptionsScreen.languageIndex, "ID_MENU_RESUME"));
		addText(Application.texts.get(OptionsScreen.languageIndex, "ID_MENU_RESTART"));
    addText(Application.texts.get(OptionsScreen.languageIndex, "ID_HELP"));
    addText(Application.texts.get(OptionsScreen.languageIndex, "ID_OPTIONS"));
		addText(Application.texts.get(OptionsScreen.languageIndex, "ID_MAIN_MENU"));
    setIcons(Resources.selectIcon, Resources.backIcon);
    setText(Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_SELECT"), Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_EXIT"));
		setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "ID_PAUSE_MENU")));
	}

	protected final void onResize() {
    setIcons(Resources.selectIcon, Resources.backIcon);
    setText(Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_SELECT"), Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_EXIT"));
	}

  /**
   * Item indexes follow the order of addText calls in the constructor; reordering items requires
   * changing these cases.
   */
  public final void onItemSelected(int i) {
    switch(i) {
      case 0: // Resume
        onCancel();
        break;


      case 1: // Restart
        // Restarting starts the current race again and then ends the pause through onCancel, so
        // the game resumes in the restarted race.
        Game.getInstance().start();
        onCancel();
        break;

      case 2: // Help
        Application.getMenuManager().setScreen(new HelpMenu());
        break;

      case 3: // Options
        Application.getMenuManager().setScreen(new OptionsScreen());
        break;

      case 4: // Quit
        Application.getMenuManager().setScreen(new QuitDialog());
        break;

      default:
        break;
    }
  }

	/**
	 * Ends the pause and clears the screen so gameplay is shown again.
	 */
	protected final void onCancel() {
		Game.resume();
	}

	protected final void onConfirm() {
    onItemSelected(selectedIndex);
  }

}
