/*
 * Dialog shown while hosting a game: it displays the localized searching-for-clients message and
 * only a Back soft key.
 */
package dormerix.raldeno;

public final class HostGameScreen extends Dialog {
	private boolean initialized = false;

	public HostGameScreen() {
		super(false);
		clearContent();
		setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "ID_HOST_GAME_SCREEN")));
		String message = Application.texts.get(OptionsScreen.languageIndex, "BLUETOOTH_SEARCHING_CLIENTS");
		setMessage(message, "+");
		setIcons(null, Resources.backIcon);
		setText(null, Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_BACK"));
		initialized = true;
	}

	/**
	 * Back opens a fresh main menu.
	 */
	protected final void onCancel() {
		Application.getMenuManager().setScreen(new MainMenuScreen());
	}

	protected final void onConfirm() {
	}
}
