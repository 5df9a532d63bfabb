/*
 * Builds a two-item championship menu with a banner and select/back soft keys. Item 0 opens a
 * reset confirmation in load-championship mode. Item 1 tries to load the saved game, then opens
 * the career screen. onResize applies the same icons and labels as the constructor. Cancel returns
 * to the main menu.
 */
package dormerix.raldeno;

/**
 * Championship options.
 */
public final class ChampionshipMenuScreen extends SelectorMenu {
	
	public ChampionshipMenuScreen() {
		setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "GAME_TYPE_CHAMPIONSHIPS")));
		addText(Application.texts.get(OptionsScreen.languageIndex, "ID_START"));
		addText(Application.texts.get(OptionsScreen.languageIndex, "ID_CONTINUE"));
		
		setIcons(Resources.iconOk, Resources.backIcon);
		setText(
				Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_SELECT"), 
				Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_BACK"));
	}
	
	protected void onResize() {
		setIcons(Resources.iconOk, Resources.backIcon);
		setText(
				Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_SELECT"), 
				Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_BACK"));
	}
	
	public void onItemSelected(int index) {
		switch (index) {
		// First item, start championship
		case 0:
			// Starting a new championship goes through the reset confirmation instead of straight
			// into play.
			Application.getMenuManager().setScreen(new ResetConfirmScreen(ResetConfirmScreen.MODE_LOAD_CHAMPIONSHIP));
			break;
		// Second item, continue
		case 1:
			// Load saved game
			try {
				// Any exception from loading is caught and ignored, so CareerScreen opens with
				// whatever state Game already holds.
				Game.loadGame();
			} catch (Exception e) { }
			Application.getMenuManager().setScreen(new CareerScreen());
			break;
		}
	}

	protected void onCancel() {
		Application.getMenuManager().setScreen(new MainMenuScreen());
	}
	
	protected void onConfirm() {
		// The left soft key selects the highlighted item.
		onItemSelected(selectedIndex);
	}
}
