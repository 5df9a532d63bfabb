package dormerix.raldeno;

/**
 * The championship hub: the next race, the standings, the kart the player drives and its
 * upgrades, which the score that races and cups earn pays for.
 */
public final class CareerScreen extends SelectorMenu {
	
	public CareerScreen() {
		buildRows();
		onResize();
	}
	
	/**
	 * Sets the soft keys' icons and texts, again after a resize.
	 */
	protected void onResize() {
		setIcons(Resources.iconOk, Resources.backIcon);
		setText(
				Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_SELECT"), 
				Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_BACK"));
	}
	
	/**
	 * The banner shows the score. Rows: next race 0, standings 1, kart 2, then one row per upgrade
	 * category of that kart with its level and the price of the next level.
	 */
	private void buildRows() {
		clearItems();
		setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "GAME_TYPE_CHAMPIONSHIPS")
				+ Application.font.toGlyphString(" - ") + Application.texts.get(OptionsScreen.languageIndex, "ID_SCORE")
				+ Application.font.toGlyphString(" " + GameProgress.score)));
		addText(Application.texts.get(OptionsScreen.languageIndex, "TRACK_INFO"));
		addText(Application.texts.get(OptionsScreen.languageIndex, "ID_CHAMPIONSHIPS_RESULTS"));
		addText(Application.texts.get(OptionsScreen.languageIndex, "ID_KART")
				+ Application.font.toGlyphString(" " + (GameProgress.selectedKart + 1)));
		
		for (int category = 0; category < 4; category++) {
			Reward next = GameProgress.getNextUpgrade(GameProgress.selectedKart, category);
			String row = Application.texts.get(OptionsScreen.languageIndex, "ID_UPGRADE_" + category)
					+ Application.font.toGlyphString(" " + (GameProgress.getUpgradeLevel(GameProgress.selectedKart, category) + 1)
							+ "/" + GameProgress.getRewards(GameProgress.selectedKart, category).length + ": ");
			
			if (next == null) {
				row += Application.texts.get(OptionsScreen.languageIndex, "ID_UPGRADE_MAX");
			} else {
				// Too low a score says what the level needs; nothing is bought then.
				row += Application.texts.get(OptionsScreen.languageIndex, next.cost > GameProgress.score ? "ID_UPGRADE_NEED" : "ID_UPGRADE_BUY")
						+ Application.font.toGlyphString(" " + next.cost);
			}
			addText(row);
		}
	}
	
	public void onItemSelected(int index) {
		switch (index) {
		case 0:
			// The current race of the cup, in track info mode
			Application.getMenuManager().setScreen(new TrackSelectScreen());
			return;
		case 1:
			Application.getMenuManager().setScreen(new ResultsScreen(this));
			return;
		case 2:
			// Steps on to the next unlocked kart; kart 0 is always unlocked.
			do {
				GameProgress.selectedKart = (GameProgress.selectedKart + 1) % 4;
			} while (!GameProgress.isUnlocked(GameProgress.selectedKart));
			Game.saveGame();
			break;
		default:
			// The new level, or -1 when fully upgraded, or -2 when the score is too low
			if (GameProgress.buyUpgrade(GameProgress.selectedKart, index - 3) >= 0) {
				Game.saveGame();
			}
		}
		buildRows();
	}

	protected void onCancel() {
		Application.getMenuManager().setScreen(new MainMenuScreen());
	}
	
	protected void onConfirm() {
		onItemSelected(selectedIndex);
	}
}
