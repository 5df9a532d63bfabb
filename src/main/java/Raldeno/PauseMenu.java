package Raldeno;

public final class PauseMenu
  extends Screen
{
	public PauseMenu() {
    addItem(Application_kart.texts.getText("ID_MENU_RESUME"));
		addItem(Application_kart.texts.getText("ID_MENU_RESTART"));
    addItem(Application_kart.texts.getText("ID_HELP"));
    addItem(Application_kart.texts.getText("ID_OPTIONS"));
		addItem(Application_kart.texts.getText("ID_MAIN_MENU"));
    setSoftKeys(Assets.softKeyLeft, Assets.softKeyRight);
    setOptions(Application_kart.texts.getText("SOFT_BUTTON_SELECT"), Application_kart.texts.getText("SOFT_BUTTON_EXIT"));
		setInfo(new InfoBar(Application_kart.texts.getText("ID_PAUSE_MENU")));
	}

	protected final void setSoftKeys() {
    setSoftKeys(Assets.softKeyLeft, Assets.softKeyRight);
    setOptions(Application_kart.texts.getText("SOFT_BUTTON_SELECT"), Application_kart.texts.getText("SOFT_BUTTON_EXIT"));
	}

  /**
   * Item indexes follow the order of addItem calls in the constructor; reordering items requires
   * changing these cases.
   */
  public final void onCommand(int i) {
    switch(i) {
      case 0: // Resume
        onCancel();
        break;


      case 1: // Restart
        Application_kart.getCurrentMode().setLevel(GameFlow.currentLevel);
        // Restarting starts the current level again and then ends the pause through onCancel, so
        // the game resumes in the restarted level.
        Application_kart.getCurrentMode().start(new PauseScreen(GameFlow.currentLevel));
        onCancel();
        break;

      case 2: // Help
        Application_kart.getScreenManager().show(new AboutScreen());
        break;

      case 3: // Options
        Application_kart.getScreenManager().show(new GameConfig());
        break;

      case 4: // Quit
        Application_kart.getScreenManager().show(new AbortGameDialog());
        break;

      default:
        break;
    }
  }

	/**
	 * Ends the pause on the current mode and clears the screen so gameplay is shown again.
	 */
	protected final void onCancel() {
		Application_kart.getCurrentMode().end();
		Application_kart.getScreenManager().show(null);
	}

	protected final void onConfirm() {
    onCommand(selectedIndex);
  }

}
