/*
 * Lists the game modes, plus a link entry when linkNames has any, and turns a choice into the next
 * screen. onItemSelected stores a mode code in the static gameMode, resets mode-specific state and
 * opens the matching screen; onSelect handles the indices sent by the MainMenuView overlay's
 * arrows.
 */
package dormerix.raldeno;

public final class MainMenuScreen extends SelectorMenu {
	public static int gameMode;

	public MainMenuScreen() {
		// Probes for the Bluetooth API; the result is not used.
		try {
			Class.forName("javax.bluetooth.LocalDevice");
		} catch (ClassNotFoundException e) {
		}

		addText(Application.texts.get(OptionsScreen.languageIndex, "GAME_TYPE_CHAMPIONSHIPS"));
		addText(Application.texts.get(OptionsScreen.languageIndex, "GAME_TYPE_COMPETITION"));
		addText(Application.texts.get(OptionsScreen.languageIndex, "GAME_TYPE_TIMEATTACK"));
		addText(Application.texts.get(OptionsScreen.languageIndex, "GAME_TYPE_HOT_SEAT"));
		if (!Application.linkNames.isEmpty()) {
			// The link label is picked by languageIndex and converted with the font's
			// toGlyphString.
			addText(Application.font.toGlyphString((String)Application.linkNames.elementAt(OptionsScreen.languageIndex)));
		}

		setIcons(Resources.selectIcon, null);
		setText(Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_SELECT"), null);
		setOverlay(new MainMenuView(0, this));
	}

	/**
	 * Receives the overlay's arrow presses: 5 opens options, 2 opens the quit dialog, others are
	 * ignored.
	 */
	public final void onSelect(int index) {
		if (index == 5) {
			Application.getMenuManager().setScreen(new OptionsScreen());
		} else if (index == 2) {
			Application.getMenuManager().setScreen(new QuitDialog());
		}

	}

	public final void onItemSelected(int index) {
		switch(index) {
		case 0:
			// gameMode codes per mode: 3 championship, 2 competition, 1 time attack, 5 hot seat.
			MainMenuScreen.gameMode = 3;
			// Without a profile, name entry comes first.
			if (!Game.hasProfile()) {
				Application.getMenuManager().setScreen(new NameInputScreen());
				return;
			}

			Application.getMenuManager().setScreen(new ChampionshipMenuScreen());
			return;
		case 1:
			MainMenuScreen.gameMode = 2;
			Application.getMenuManager().setScreen(new TrackSelectScreen());
			return;
		case 2:
			MainMenuScreen.gameMode = 1;
			// Time attack clears checkpoint and car loader state; hot seat clears PlayerScreen
			// state instead.
			Checkpoint.reset();
			CarLoader.reset();
			Application.getMenuManager().setScreen(new TrackSelectScreen());
			return;
		case 3:
			PlayerScreen.reset();
			gameMode = 5;
			Application.getMenuManager().setScreen(new TrackSelectScreen());
			return;
		case 4:
			// Entries 4 and 5 both open the localized link URL, then end the midlet; any Throwable
			// is swallowed and the app keeps running.
			try {
				Application.midlet.platformRequest((String)Application.linkUrls.elementAt(OptionsScreen.languageIndex));
				Application.midlet.destroyApp(true);
				Application.midlet.notifyDestroyed();
				Application.midlet = null;
				return;
			} catch (Throwable e) {
				return;
			}
		case 5:
			try {
				Application.midlet.platformRequest((String)Application.linkUrls.elementAt(OptionsScreen.languageIndex));
				Application.midlet.destroyApp(true);
				Application.midlet.notifyDestroyed();
				Application.midlet = null;
				return;
			} catch (Throwable e) {
				break;
			}
		default:
			break;
		}
	}

	protected final void onCancel() {
	}

	protected final void onConfirm() {
		onItemSelected(selectedIndex);
	}
}
