package dormerix.raldeno;

/**
 * Screen to show when you are about to reset game progress.
 */
public final class ResetConfirmScreen extends Dialog {
	
	/** Mode: load championship. */
	public static final int MODE_LOAD_CHAMPIONSHIP = 1;

	/** Operating mode for this dialog. */
	private int mode = MODE_LOAD_CHAMPIONSHIP;
	
	
	public ResetConfirmScreen(int mode) {
		super(false);
		onEnter();

		final String body = Application.texts.get(OptionsScreen.languageIndex, "RESET_GAME_DATA");
		setMessage(body, "+");
		setIcons(Resources.iconOk, Resources.iconNext);
		setText(Application.texts.get(OptionsScreen.languageIndex, "ID_YES"), 
				Application.texts.get(OptionsScreen.languageIndex, "ID_NO"));
		setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "GAME_TYPE_CHAMPIONSHIPS")));
	}
	
	
	/**
	 * Cancel leaves saved progress untouched.
	 */
	protected void onCancel() {
		// Cancel, return to main menu
		Application.getMenuManager().setScreen(new MainMenuScreen());
	}
	
	protected void onConfirm() {
		// Delete game data and continue to name input
		if (mode == MODE_LOAD_CHAMPIONSHIP) {
			// Progress is reset before name input so the new championship starts empty.
			GameProgress.resetProgress();
			Application.getMenuManager().setScreen(new NameInputScreen());
		}
		// Otherwise goto options screen
		else {
			Application.getMenuManager().setScreen(new OptionsScreen());
		}
	}
}
