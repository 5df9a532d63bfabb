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

		final String body = Application.texts.get(OptionsScreen.language, "RESET_GAME_DATA");
		setBody(body, "+");
		setIcons(Resources.iconOk, Resources.iconNext);
		setText(Application.texts.get(OptionsScreen.language, "ID_YES"), 
				Application.texts.get(OptionsScreen.language, "ID_NO"));
		setBanner(new TextBanner(Application.texts.get(OptionsScreen.language, "GAME_TYPE_CHAMPIONSHIPS")));
	}
	
	
	/**
	 * Cancel leaves saved progress untouched.
	 */
	protected void onLeftSoftKey() {
		// Cancel, return to main menu
		Application.getMenuManager().show(new MainMenuScreen());
	}
	
	protected void onRightSoftKey() {
		// Delete game data and continue to name input
		if (mode == MODE_LOAD_CHAMPIONSHIP) {
			// Progress is reset before name input so the new championship starts empty.
			GameProgress.resetProgress();
			Application.getMenuManager().show(new NameInputScreen());
		}
		// Otherwise goto options screen
		else {
			Application.getMenuManager().show(new OptionsScreen());
		}
	}
}
