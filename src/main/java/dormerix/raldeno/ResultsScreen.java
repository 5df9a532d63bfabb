package dormerix.raldeno;

import java.util.Vector;

/**
 * Read-only table of rank, name and credits; rows cannot be selected.
 */
public final class ResultsScreen extends SelectorMenu {
	
	/** Screen shown when the player leaves the results. */
	private BaseScreen returnScreen;
	
	
	public ResultsScreen(BaseScreen returnScreen) {
		// Must be set before setup, which reads it to choose the right icon.
		this.returnScreen = returnScreen;
		
		setup();
	}

	public ResultsScreen() {
		setup();
	}
	
	private void setup() {
		// Column order defines the indexes 0, 1 and 2 passed to addItem.
		columns = new Vector<>();
		columns.addElement(new ItemColumn(0.1f, 4));
		columns.addElement(new ItemColumn(0.4f, 4));
		columns.addElement(new ItemColumn(0.45f, 1));

		// Empty header above the rank column.
		labels.addElement(Application.font.toGlyphString(""));
		labels.addElement(Application.texts.get(OptionsScreen.languageIndex, "ID_RESULTS_NICK"));
		labels.addElement(Application.texts.get(OptionsScreen.languageIndex, "ID_RESULTS_CREDITS"));
		
		headerVisible = true;
		interactive = false;
		highlighted = false;
		// Add banner
		setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "ID_CHAMPIONSHIPS_RESULTS")));
		
		buildRows();
		setIcons(
				Resources.iconOk, 
				returnScreen == null ? Resources.iconNext : null);
		setText(
				Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_EXIT"), 
				Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_NEXT"));
	}

	private void buildRows() {
		clearItems();
		
		// Stored results are available
		if (Game.results != null) {
			// Rank is the list order, starting at 1.
			for (int i = 0; i < Game.results.size(); i++) {
				GameObject kart = (GameObject) Game.results.elementAt(i);
				// Add position
				TextItem item = new TextItem(Application.font.toGlyphString((i + 1) + ". "));
				addItem(item, 0);
				// Add name
				addItem(new TextItem(kart.getName()), 1);
				// Add credits
				item = new TextItem(Application.font.toGlyphString(kart.credits + ""));
				addItem(item, 2);
			}
		// No stored results
		} else {
			// First is player
			TextItem item = new TextItem(Application.font.toGlyphString("1. "));
			// Without stored results the player is listed first, then RIDER_NAME_0 to RIDER_NAME_2
			// as ranks 2 to 4, all with 0 credits.
			addItem(item, 0);
			// Add name
			addItem(new TextItem(NameInputScreen.playerName), 1);
			// Add credits
			item = new TextItem(Application.font.toGlyphString("0"));
			addItem(item, 2);
			// Add rest of names
			for (int i = 0; i < 3; i++) {
				item = new TextItem(Application.font.toGlyphString((i + 2) + ". "));
				addItem(item, 0);
				// Name
				addItem(new TextItem(Application.texts.get(OptionsScreen.languageIndex, "RIDER_NAME_" + i)), 1);
				// Credits
				item = new TextItem(Application.font.toGlyphString("0"));
				addItem(item, 2);
			}
		}
	}

	public void onItemSelected(int index) { }

	/**
	 * Without a return screen the key does nothing.
	 */
	protected void onConfirm() {
		// Return to the given screen, if any
		if (returnScreen != null) Application.getMenuManager().setScreen(returnScreen);
	}

	protected void onCancel() { }
}
