package dormerix.raldeno;

/**
 * Championship options.
 */
public final class ChampionshipMenuScreen extends SelectorMenu {
	
	public ChampionshipMenuScreen() {
		setBanner(new TextBanner(Application.texts.get(OptionsScreen.language, "GAME_TYPE_CHAMPIONSHIPS")));
		addText(Application.texts.get(OptionsScreen.language, "ID_START"));
		addText(Application.texts.get(OptionsScreen.language, "ID_CONTINUE"));
		
		setIcons(Resources.iconOk, Resources.iconBack);
		setText(
				Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_SELECT"), 
				Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_BACK"));
	}
	
	/**
	 * Reapplies the constructor's icons and texts after a resize.
	 */
	protected void onResize() {
		setIcons(Resources.iconOk, Resources.iconBack);
		setText(
				Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_SELECT"), 
				Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_BACK"));
	}
	
	public void onItemSelected(int index) {
		switch (index) {
		// First item, start championship
		case 0:
			// Starting goes through the reset dialog, which wipes progress on confirm.
			Application.getMenuManager().show(new ResetConfirmScreen(ResetConfirmScreen.MODE_LOAD_CHAMPIONSHIP));
			break;
		// Second item, continue
		case 1:
			// Load saved game
			try {
				// Any load failure is swallowed, and the championship screen opens with whatever
				// state is loaded.
				CameraController.loadGame();
			} catch (Exception e) { }
			Application.getMenuManager().show(new ChampionshipScreen());
			break;
		}
	}

	protected void onLeftSoftKey() {
		Application.getMenuManager().show(new MainMenuScreen());
	}
	
	protected void onRightSoftKey() {
		// The right soft key selects the highlighted item.
		onItemSelected(selectedIndex);
	}
}
